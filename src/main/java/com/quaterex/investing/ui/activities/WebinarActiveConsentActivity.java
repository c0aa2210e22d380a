/*
 * Hosts WebinarActiveConsentFragment for one webinar and builds a custom action bar with a back
 * button and a localized title. The fragment gets the webinar parcelable and the
 * phone-verification flag from the intent.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Webinar;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.WebinarActiveConsentFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class WebinarActiveConsentActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// NEED_VERIFY_PHONE defaults to false when absent; a missing WEBINARS_DATA reaches the
		// fragment as null.
		WebinarActiveConsentFragment webinarContractFragment = WebinarActiveConsentFragment.newInstance((Webinar) getIntent().getParcelableExtra("WEBINARS_DATA"), getIntent().getBooleanExtra("NEED_VERIFY_PHONE", false));
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The fragment is tagged with the enum constant's name, so it can be found again by that
		// tag.
		fragmentTransaction.replace(R.id.webinar_active_consent_container, webinarContractFragment, TabletFragmentTagEnum.WEBINAR_ACTIVE_CONSENT_TAG.name());
		fragmentTransaction.commit();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		View view;
		final ActionBarManager amManager = new ActionBarManager(this, mApp);
		if (getSupportActionBar() != null) {
			// Slot 0 is the back button; slot 1, given -1, is later cast to TextViewExtended and
			// used as the title.
			int[] drawables = { R.drawable.btn_back, -1 };
			view = amManager.initItems(drawables);

			for (int i = 0; i < amManager.getItemsCount(); i++) {
				if (amManager.getItemView(i) != null) {
					final int position = i;
					amManager.getItemView(i).setOnClickListener((v) -> {
                        // Only the back resource is handled, so a tap on any other item does
                        // nothing.
                        switch (amManager.getItemResourceId(position)) {

                            case R.drawable.btn_back:
                                WebinarActiveConsentActivity.this.finish();
                                break;
                        }
                    });
				}
			}
			
			final TextViewExtended title = (TextViewExtended) amManager.getItemView(1);
			// The title text is looked up in metaData, using the enrollment string resource as the
			// key.
			title.setText(metaData.getTerm(getString(R.string.enrollment)));
			
			getSupportActionBar().setCustomView(view);
			
		}
		return true;
	}
	
	@Override
	public String getAnalyticsScreenName() {
		return "Active Consent";
	}
	
	/**
	 * Sends no custom targeting for this screen's footer ad.
	 */
	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

	}
	
	@Override
	public void onHomeActionClick() {
	}
	
	@Override
	protected int getActivityLayout() {
		return R.layout.webinar_active_consent_activity;
	}
	
}
