/*
 * Shows the alerts-feed filter screen. onCreate adds an AlertsFeedFilterFragment under a tag and
 * reports the "Alert Feed Filters" screen through Tracking. The footer ad request is targeted with
 * the alerts-feed entity's server code. The action bar gets a localized title and a back item that
 * finishes the activity.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.AlertsFeedFilterFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AlertsFeedFilterActivity extends BaseActivity {

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_alerts_feed_filter;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {
        // Concatenating with an empty string turns the server code into the String value that
        // custom targeting takes.
        adRequestBuilder.addCustomTargeting("MMT_ID", "" + (EntitiesTypesEnum.ALERTS_FEED.getServerCode()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doWhenActivtyIsActive();
    }

    private void doWhenActivtyIsActive() {

        AlertsFeedFilterFragment alertsFeedFilterFragment = new AlertsFeedFilterFragment();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.alert_feed_container, alertsFeedFilterFragment, "tag_alert_feed_fragment");
        // Unlike commit, this does not throw if the activity state is already saved, but the
        // transaction can then be lost.
        t.commitAllowingStateLoss();

        Tracking tracking = new Tracking(this);
        tracking.setScreenName("Alert Feed Filters").sendScreen();
    }

    @Override
    public void onHomeActionClick() {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        ActionBarManager actionBarManager = new ActionBarManager(this, mApp);

        // Item 0 is the back view and item 1, the slot passed as -1, is cast to TextViewExtended
        // to take the title.
        View mCustomActionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
        ((TextViewExtended) actionBarManager.getItemView(1)).setText(metaData.getTerm(getString(R.string.alerts_feed_filters)));

        actionBarManager.getItemView(0).setOnClickListener((v) -> {
            finish();
        });


        getSupportActionBar().setCustomView(mCustomActionBarView);

        // Returning true keeps the menu shown each time it is prepared.
        return true;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
