/*
 * Shows AlertFeedFilterFragment in its container under a fixed tag and sends an "Alert Feed
 * Filters" screen view when created. It targets the footer ad with the alerts-feed server code.
 * Its toolbar has a title and a back button that finishes the activity.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.AlertFeedFilterFragment;
import com.quaterex.investing_base.util.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AlertsFeedFilterActivity extends BaseActivity {
    @Override
    protected int getActivityLayout() {
        return com.quaterex.investingCN.R.layout.activity_alerts_feed_filter;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {
        // Concatenating with "" turns the server code into a String for the custom targeting
        // value.
        adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.ALERTS_FEED.getServerCode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AlertFeedFilterFragment alertFeedFragment = new AlertFeedFilterFragment();

        final FragmentTransaction trans = getSupportFragmentManager().a();
        // This is the only screen here that adds its fragment with a tag,
        // "tag_alert_feed_fragment".
        trans.b(com.quaterex.investingCN.R.id.alert_feed_container, alertFeedFragment, "tag_alert_feed_fragment");
        trans.b();

        // The screen view is sent from onCreate, even though getAnalyticsScreenName returns null.
        AnalyticsTracker2 mTracker = new AnalyticsTracker2(this);
        mTracker.setScreenName("Alert Feed Filters");
        mTracker.sendScreenView();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        final ActionBarBuilder actionBar = new ActionBarBuilder(this, mApp);

        final View toolbarView = actionBar.buildActionBar(new int[]{com.quaterex.investingCN.R.drawable.btn_back, -1});

        // Index 1 is the -1 slot; the cast assumes it holds a TextViewExtended.
        final TextViewExtended titleText = (TextViewExtended) actionBar.getItemView(1);

        // getString turns the resource id into text first, so metaData.getTerm receives a String
        // here instead of an id.
        titleText.setText(metaData.getTerm(getString(com.quaterex.investingCN.R.string.alerts_feed_filters)));

        // Index 0 is the back drawable, and its click finishes the activity directly.
        actionBar.getItemView(0).setOnClickListener(v -> AlertsFeedFilterActivity.this.finish());

        getSupportActionBar().setCustomView(toolbarView);

        // The toolbar is rebuilt on every menu preparation, and returning true keeps the menu
        // shown.
        return true;
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    public void onHomeActionClick() {
        // do not implements this method
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
