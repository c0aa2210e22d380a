/*
 * Hosts the ICO calendar filter settings in one fragment container, starting with
 * IcoFilterFragment once the activity is created. The static customListShown flag records whether
 * the container shows the custom list. Back handling and the action bar both read it, and back
 * clears it. The action bar always gets a back item; while the custom list is shown it also gets a
 * checked or unchecked item that mirrors the fragment's isSelected. Clicks on these items route
 * either to onBackPressed or to the fragment's checkAllCategories.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.datafragments.IcoFilterCustomListFragment;
import com.quaterex.investing.ui.fragments.datafragments.IcoFilterFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class IcoFilterPreferencesActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance and outlives activity recreation within the
	 * process; it decides both the back behaviour and which action bar items are built.
	 */
	public static boolean customListShown = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// custom list is shown: go back to the filter fragment
		if (customListShown) {

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The transaction is not added to the back stack, so resetting the flag here is what
			// makes the next back press close the activity.
			fragmentTransaction.replace(R.id.fragment_container, new IcoFilterFragment());
			fragmentTransaction.commit();
			customListShown = false;
		}
		// otherwise close the activity
		else {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The click listeners below capture this manager, so their lookups use the items built in
		// this call.
		ActionBarManager actionBarMgr = new ActionBarManager(this, mApp );

		if (getSupportActionBar() != null) {
			View view;

			// custom list shown: add a select-all item reflecting the current selection
			if (customListShown &&
					     (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) &&
					     (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof IcoFilterCustomListFragment) &&
					     (((IcoFilterCustomListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).isSelected)) {
				// Reached only after confirming the container holds an
				// IcoFilterCustomListFragment, so the cast and the isSelected read are guarded.
				view = actionBarMgr.initItems(R.drawable.btn_back, -1, R.drawable.checked);
			}
			else if (customListShown) {
				view = actionBarMgr.initItems(R.drawable.btn_back, -1, R.drawable.unchecked);
			}else {
				view = actionBarMgr.initItems(R.drawable.btn_back, -1);
			}
			// MATCH_PARENT in both directions lets the custom view fill the whole action bar.
			getSupportActionBar().setCustomView(view,
			                             new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
			                                                               ActionBar.LayoutParams.MATCH_PARENT));
		}

		actionBarMgr.setTitleText(metaData.getTerm(R.string.mobile_app_ico_calendar_filter));

		for (int i = 0; i < actionBarMgr.getItemsCount(); i++) {
			if (actionBarMgr.getItemView(i) != null) {
				final int position = i;
				actionBarMgr.getItemView(i).setOnClickListener(v -> {
					// Items are told apart by drawable id rather than by index, so one handler
					// serves both layouts; either checkbox icon assumes the container holds the
					// custom list fragment.
					int resId = actionBarMgr.getItemResourceId(position);
					if (resId == R.drawable.btn_back) {
						onBackPressed();
					}
					else if ((resId == R.drawable.checked) || (resId == R.drawable.unchecked)) {
						((IcoFilterCustomListFragment ) getSupportFragmentManager().findFragmentById(
								R.id.fragment_container)).checkAllCategories();
					}

			});
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected int getActivityLayout() {
		// The layout must provide R.id.fragment_container, which every transaction here targets.
		return R.layout.activity_main_preference;
	}

	/**
	 * Empty, so the home action does nothing; navigation goes through the custom back item.
	 */
	@Override
	public void onHomeActionClick() {

	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Replace rather than add keeps a single fragment in the container.
		super.onPostCreate(savedInstanceState);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, new IcoFilterFragment());
		fragmentTransaction.commit();
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}
}
