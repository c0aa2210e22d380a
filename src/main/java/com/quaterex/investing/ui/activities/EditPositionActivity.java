/*
 * Hosts EditPositionFragment in the empty_activity layout and passes the launching intent's extras
 * straight through as the fragment's arguments. onPrepareOptionsMenu builds a custom toolbar with
 * a back item and the edit-position title. Both that back item and the home action call finish.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.datafragments.EditPositionFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class EditPositionActivity extends BaseActivity {

    /**
     * Empty, so no footer ad targeting is added for this screen.
     */
    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimationSlideIn();
        EditPositionFragment fragment = new EditPositionFragment();
        // getExtras returns null when the intent carries no extras, and the fragment then receives
        // null arguments.
        Bundle bundle = this.getIntent().getExtras();
        fragment.setArguments(bundle);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // container_framelayout must exist in the layout returned by getActivityLayout, which is
        // empty_activity.
        ft.replace(R.id.container_framelayout, fragment);
        ft.commit();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // A new ActionBarManager and toolbar view are built every time the menu is prepared, so
        // each menu invalidation rebuilds the toolbar.
        final ActionBarManager actionBarManager = new ActionBarManager(this, mApp);

        if (getSupportActionBar() != null) {
            final View toolbarView = actionBarManager.initItems(R.drawable.btn_back, -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.portfolio_edit_position));
            // Only the item whose resource id is btn_back reacts to clicks, and it closes the
            // screen.
            for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
                final int position = i;

                if (actionBarManager.getItemView(i) != null) {
                    actionBarManager.getItemView(i).setOnClickListener(v -> {
                        if (actionBarManager.getItemResourceId(position) == R.drawable.btn_back) {
                            finish();
                        }
                    });
                }
            }
            getSupportActionBar().setCustomView(toolbarView);
        }
        // Returns true even when there is no action bar, so the menu is still shown.
        return true;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.empty_activity;
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Holding Positions";
    }
}
