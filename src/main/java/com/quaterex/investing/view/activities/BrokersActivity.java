/*
 * Shows a BrokerItemFragment that receives all of the launch extras as its arguments. The toolbar
 * is rebuilt on each menu preparation with a back button and a title taken from the fragment's
 * static title field. The back button and the back key both finish with the zoom animation, with
 * no drawer or menu check first.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.quaterex.investing.view.activities.base.BaseSlidingActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.BrokerItemFragment;
import com.quaterex.investingCN.R;
import app.log.AppLogger;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class BrokersActivity extends BaseSlidingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrokerItemFragment instrumentPager = new BrokerItemFragment();
        // The launch extras are handed to the fragment as its arguments; if there are none, the
        // arguments are null.
        instrumentPager.setArguments(getIntent().getExtras());

        // Added under a fixed tag on every onCreate, including after recreation.
        getSupportFragmentManager().a().b(R.id.content, instrumentPager, "BROKERS_PAGER_FRAGMENT_TAG").c();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ActionBarBuilder toolbar;
        super.onPrepareOptionsMenu(menu);
        try {
            toolbar = new ActionBarBuilder(this, mApp);

            if (getSupportActionBar() != null) {
                final View btnView = toolbar.initItems(new int[]{R.drawable.btn_back, -1});


                ((TextViewExtended) toolbar.getItemView(1)).setText(BrokerItemFragment.title);

                for (int i = 0; i < toolbar.getItemsCount(); i++) {
                    if (toolbar.getItemView(i) != null) {
                        int index = i;
                        toolbar.getItemView(i).setOnClickListener((View v) -> handleToolbarClick(toolbar, index, v));
                    }
                }

                getSupportActionBar().setCustomView(btnView);

            }

        } catch (Exception e) {
            // Any exception during toolbar setup is logged by message only, and the method still
            // returns true.
            AppLogger.tag(TAG).error(e.getMessage());
        }

        return true;
    }

    private void handleToolbarClick(ActionBarBuilder toolbar, int i, View v) {
        switch (toolbar.getItemResourceId(i)) {
            case R.drawable.btn_back:
                // Goes through onBackPressed, which here simply finishes.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Overridden to finish directly, skipping the base back handling.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        animationZoomIn();
    }

    @Override
    public void OnAlertCounterUpdate(int alertCount) {
        // Unlike the analysis screen, this forwards the update and rebuilds the menu for any
        // logged-in user, whatever the counter value.
        if (mApp.isLoggedIn()) {
            super.OnAlertCounterUpdate(alertCount);
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
        builder.a("MMT_ID", "" + EntitiesTypesEnum.BROKERS_DIRECTORY.getServerCode());

    }

    @Override
    public boolean displayDrawer() {
        return true;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.brokers_activity;
    }

    @Override
    public String getAnalyticsScreenName() {
        // Provides a fixed screen name, where the other screens here return null.
        return "Top Brokers";
    }
}
