/*
 * Places one of two feedback fragments into zendesk_container based on the FEEDBACK_CATEGORY int
 * extra. Category 2 gets a FeedbackFragment with the category passed on. Any other value,
 * including a missing extra read as -1, gets a FeedbackPreviewFragment and the slide-in animation.
 * No footer ad is configured.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.fragments.FeedbackFragment;
import com.quaterex.investing.ui.fragments.FeedbackPreviewFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Activity that holds the feedback fragments.
 */

public class FeedBackActivity extends BaseActivity {

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

    }

    /**
     * A missing extra defaults to -1, so only an explicit 2 selects the broker path. The result is
     * a boxed Boolean.
     */
    private Boolean isBrokerFeedbackCategory() {
        return getIntent().getIntExtra("FEEDBACK_CATEGORY", -1) == 2;
    }

    private void showZendeskFeedbackFragment() {

        Bundle bundle = new Bundle();
        // The category is written as a fixed 2 rather than copied from the intent, which matches
        // the only value that reaches this method.
        bundle.putInt("FEEDBACK_CATEGORY", 2);

        Fragment zendeskFragment = new FeedbackFragment();
        zendeskFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The two paths use different tags, "zendesk_fragment_tag" and
        // "zendesk_preview_fragment_tag", in the same container.
        transaction.replace(R.id.zendesk_container, zendeskFragment, "zendesk_fragment_tag");
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isBrokerFeedbackCategory()) {
            showZendeskFeedbackFragment();
        } else {
            // The slide-in animation runs only on the preview path, not on the broker path.
            enterAnimationSlideIn();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            FeedbackPreviewFragment fragment = new FeedbackPreviewFragment();
            transaction.replace(R.id.zendesk_container, fragment, "zendesk_preview_fragment_tag");
            transaction.commit();
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.zendesk_activity;
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

}
