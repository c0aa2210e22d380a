/*
 * Shows one webinar in WebinarsItemFragment, which is built from either an item id or a webinar
 * parcelable. The activity adds a back/title/share action bar, where share calls the fragment, and
 * tags footer ads with the webinars directory's server code.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Webinar;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.WebinarsItemFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class WebinarsItemActivity extends BaseActivity {
	
	private WebinarsItemFragment webinarsFragment;
	
	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {
		// The empty-string concatenation turns the numeric server code into the string value that
		// the targeting call needs.
		adRequest.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An item_id extra makes the fragment read the whole extras bundle; otherwise it gets the
		// parcelable webinar and the phone-verification flag, which defaults to false.
		if (getIntent().hasExtra("item_id")) {
			webinarsFragment = WebinarsItemFragment.newInstance(getIntent().getExtras());
		} else {
			webinarsFragment = WebinarsItemFragment.newInstance((Webinar)getIntent().getParcelableExtra("WEBINARS_DATA"), getIntent().getBooleanExtra("NEED_VERIFY_PHONE", false));
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.webinars_item_container, webinarsFragment);
		fragmentTransaction.commit();
		// The slide-in transition is started after the fragment transaction is committed.
		enterAnimationSlideIn();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try{
			View view;
			final ActionBarManager amManager = new ActionBarManager(this, mApp);
			if (getSupportActionBar() != null) {
				// The three slots are back, a title view (-1, read back at index 1) and share.
				int[] drawables = { R.drawable.btn_back, -1, R.drawable.btn_share };
				view = amManager.initItems(drawables);

				for (int i = 0; i < amManager.getItemsCount(); i++) {
					if (amManager.getItemView(i) != null) {
						final int position = i;
						amManager.getItemView(i).setOnClickListener((v) -> {
                            switch (amManager.getItemResourceId(position)) {

                                // Share is handed to the fragment, which must already be set;
                                // onCreate sets it before the menu is built.
                                case R.drawable.btn_share:
                                    webinarsFragment.shareWebinar();
                                    break;
                                case R.drawable.btn_back:
                                    WebinarsItemActivity.this.finish();
                            }
                        });
					}
				}
				
				final TextViewExtended title = (TextViewExtended) amManager.getItemView(1);
				title.setText(metaData.getTerm(R.string.webinars_title));
				
				getSupportActionBar().setCustomView(view);
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	public void onHomeActionClick() {
		// The home action closes the screen, just like the back item.
		finish();
	}
	
	@Override
	protected int getActivityLayout() {
		return R.layout.webinars_item_activity;
	}
	
	@Override
	public String getAnalyticsScreenName() {
		return "Specific Webinar: ";
	}
	
}
