/*
 * Hosts a SentimentsPagerFragment that receives the launching Intent's extras as its arguments and
 * owns the toolbar. The fragment builds the bar view, and each item click is passed back to it by
 * drawable resource id. Because onResume invalidates the options menu, the bar is rebuilt each
 * time the screen returns to the foreground. Back presses go to the fragment first, and every
 * finish plays the slide-out animation.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.quaterex.investingCN.R;
import com.quaterex.investing.view.activities.base.BaseSlidingActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.datafragments.SentimentsPagerFragment;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class SentimentsActivity extends BaseSlidingActivity {

    private SentimentsPagerFragment pagerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerFragment = new SentimentsPagerFragment();
        // The extras are handed over as they are; with no extras, the fragment gets null
        // arguments.
        pagerFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().a().b(R.id.container_framelayout, pagerFragment).c();
        enterAnimationSlideIn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            ActionBarBuilder builder = new ActionBarBuilder(this, mApp);

            if (getSupportActionBar() != null) {
                // The fragment fills the builder, so listeners can be attached only after this
                // call has created the items.
                View barManagerCustomView = pagerFragment.getBarManagerCustomView(builder);

                for (int i = 0; i < builder.getItemsCount(); i++) {
                    if (builder.getItemView(i) != null) {
                        int position = i;
                        // position is a per-iteration copy the lambda can capture. The same
                        // builder is captured so the index can be mapped back to a resource id.
                        builder.getItemView(i).setOnClickListener(view -> handleActionItemClick(builder, position, view));
                    }
                }
                getSupportActionBar().setCustomView(barManagerCustomView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private void handleActionItemClick(ActionBarBuilder builder, int i, View view) {
        pagerFragment.handleActionBarClicks(builder.getItemResourceId(i));
    }

    @Override
    public void finish() {
        super.finish();
        exitAnimationSlideOut();
    }

    @Override
    public void onBackPressed() {
        // Finishes when there is no fragment or when the fragment did not consume the back press.
        if (pagerFragment == null || !pagerFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {
        adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.SENTIMENTS.getServerCode());
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public boolean displayDrawer() {
        return true;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.empty_drawer_activity;
    }
}
