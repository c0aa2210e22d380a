/*
 * Hosts RateUsFragment in the shared container of the empty_activity layout, under a custom action
 * bar that has a close item. Tapping close first sends an analytics event and then leaves through
 * onHomeActionClick, which finishes the screen. The ad footer and the analytics screen name are
 * both turned off for this screen.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.ui.fragments.RateUsFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class RateUsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.a();
        // A new RateUsFragment is put into container_framelayout on each onCreate.
        ft.b(R.id.container_framelayout, new RateUsFragment());
        ft.a();
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBarBuilder toolbarBuilder = new ActionBarBuilder(this, mApp);
        if (getSupportActionBar() != null) {
            // The item array has three slots with the close drawable last, which is why the
            // listener below looks up the item at getItemCount() - 1.
            View mCustomView = toolbarBuilder.initItems(new int[]{-1, -2, R.drawable.ic_close});
            toolbarBuilder.setTitle(metaData.getTerm(R.string.rateus_title));
            toolbarBuilder.getItemView(toolbarBuilder.getItemCount() - 1).setOnClickListener(view -> {

                // Category, label and action are all set before sendEvent, so the event carries
                // them. The screen closes only after the event is sent.
                AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(mApp);
                analyticsTracker.setCategory("New Rate-Us Mechanism");
                analyticsTracker.setLabel("\"Rate US\" Screen");
                analyticsTracker.setAction("x clicked");
                analyticsTracker.sendEvent();

                onHomeActionClick();
            });
            getSupportActionBar().a(mCustomView);
        }

        // The custom view is set only when an action bar exists, but super's result is returned in
        // both cases.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.empty_activity;
    }

}
