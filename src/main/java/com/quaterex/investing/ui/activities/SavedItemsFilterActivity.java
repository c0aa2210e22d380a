/*
 * Hosts SavedItemsFilterFragment under the tag "SAVED_ITEMS_FILTERS", below a custom action bar
 * with a back button and a title. Footer ad requests are targeted with the saved-items entity
 * server code.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.SavedItemsFilterFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class SavedItemsFilterActivity extends BaseActivity {

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_saved_items_filter;
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {
		// Concatenating with "" turns the numeric server code into the String that custom
		// targeting takes.
		adRequest.addCustomTargeting("MMT_ID", EntitiesTypesEnum.SAVED_ITEMS.getServerCode() + "");
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	@Override

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SavedItemsFilterFragment fragment = new SavedItemsFilterFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The tag lets other code find this fragment later through findFragmentByTag.
		transaction.replace(R.id.container_framelayout, fragment, "SAVED_ITEMS_FILTERS");
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		ActionBarManager actionBarManager = new ActionBarManager(this, mApp);

		if (getSupportActionBar() != null) {

			// init action bar menu
			View actionBarView = actionBarManager.initItems(R.drawable.btn_back, ActionBarManager.ACTION_ITEM_TEXT_VIEW);

			// The back drawable is passed first to initItems, so index 0 is the back button, and
			// tapping it finishes.
			actionBarManager.getItemView(0).setOnClickListener(v -> finish());

			actionBarManager.setTitleText(metaData.getTerm(R.string.saved_items_filters));

			// Show the custom action bar view.
			getSupportActionBar().setCustomView(actionBarView);
		}

		// Returns true whether or not an action bar exists, so the menu is kept either way.
		return true;
	}

	@Override
	public void onHomeActionClick() {
	}

}
