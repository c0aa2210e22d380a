/*
 * Hosts the ICO calendar filter screens in one fragment container, switching between the main
 * filter fragment and a custom list fragment tracked by the static customListShown flag.
 * onPostCreate fills the container with a new filter fragment. onCreateOptionsMenu rebuilds the
 * action bar with a back item, plus a checked or unchecked item while the custom list is shown.
 * Item clicks go to onBackPressed or to the list fragment's checkAllCategories. Back from the
 * custom list returns to the filter fragment; otherwise the activity finishes.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.ui.fragments.datafragments.IcoFilterCustomListFragment;
import com.quaterex.investing.ui.fragments.datafragments.IcoFilterFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class IcoFilterPreferencesActivity extends BaseActivity {

    /**
     * Static, so the value is shared by every instance and outlives the activity; in this class it
     * is only reset, to false, on back from the custom list.
     */
    public static boolean customListShown;

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the flag picks between going back to the filter
        // fragment and finishing.
        super.onBackPressed();
        if (customListShown) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.b(R.id.fragment_container, new IcoFilterFragment());
            ft.a();
            // Clearing the flag makes the next back press take the finish branch and drops the
            // check item when the menu is rebuilt.
            customListShown = false;
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, mApp);

        if (getSupportActionBar() != null) {

            View screenAdsCustomView;
            if (customListShown) {

                // The third icon mirrors the list fragment's isSelected: checked only when the
                // container holds an IcoFilterCustomListFragment that is selected; unchecked when
                // it is empty, holds another fragment, or is not selected.
                if (getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container) != null && getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container) instanceof IcoFilterCustomListFragment && ((IcoFilterCustomListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container)).isSelected) {
                    screenAdsCustomView = actionBarBuilder.buildView(new int[]{R.drawable.btn_back, -1, R.drawable.checked});
                } else {
                    screenAdsCustomView = actionBarBuilder.buildView(new int[]{R.drawable.btn_back, -1, R.drawable.unchecked});
                }

            } else {
                // Outside the custom list the bar has no check item, so the click loop below never
                // reaches the cast to the list fragment.
                screenAdsCustomView = actionBarBuilder.buildView(new int[]{R.drawable.btn_back, -1});
            }
            getSupportActionBar().setCustomView(
                    screenAdsCustomView,
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }

        actionBarBuilder.setTitle(metaData.getTerm(R.string.mobile_app_ico_calendar_filter));

        // Items may be null, so each slot is checked before a listener is attached.
        for (int i = 0; i < actionBarBuilder.getItemsCount(); i++) {
            if (actionBarBuilder.getItemView(i) != null) {
                // The loop counter is copied into a final local because the lambda captures it.
                final int index = i;
                actionBarBuilder.getItemView(index).setOnClickListener((v) -> {
                    // Clicks are dispatched by the item's drawable id rather than its position, so
                    // the same handler serves both the two-item and three-item bars; either check
                    // icon calls checkAllCategories on the fragment in the container.
                    final int drawableId = actionBarBuilder.getItemResourceId(index);
                    if (drawableId == R.drawable.btn_back) {
                        onBackPressed();
                    } else if (drawableId == R.drawable.checked || drawableId == R.drawable.unchecked) {
                        ((IcoFilterCustomListFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.fragment_container)).checkAllCategories();
                    }
                });
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs on every creation, including recreation after a configuration change, so the
        // container always starts from a new filter fragment whatever customListShown holds.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.b(R.id.fragment_container, new IcoFilterFragment());
        ft.a();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_main_preference;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {

    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onHomeActionClick() {

    }

    @Override
    public boolean displayDrawer() {
        return false;
    }
}
