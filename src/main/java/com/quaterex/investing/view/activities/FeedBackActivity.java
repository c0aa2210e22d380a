/*
 * Hosts a FeedbackPreviewFragment under a fixed tag in its layout's container, with a slide-in
 * animation on create. It closes on the home action, adds no ad targeting, shows no drawer and
 * reports no analytics screen name.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.ui.fragments.FeedbackPreviewFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class FeedBackActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimationSlideIn();

        // The fragment is created with no arguments.
        FeedbackPreviewFragment fragment = new FeedbackPreviewFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
        // The tag is passed together with the fragment so that it can later be found by that name.
        fragmentTransaction.b(R.id.zendesk_container, fragment, "zendesk_preview_fragment_tag");
        fragmentTransaction.a();
    }


    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder requestBuilder) {

    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.zendesk_activity;
    }
}
