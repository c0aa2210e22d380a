/*
 * Shows the add-portfolio screen. onCreate passes seven intent extras to
 * AddPortfolioFragment.newInstance and places the fragment in the container frame layout. The
 * action bar uses the fragment's headerName as title when it is set, otherwise a localized
 * default. Its back item finishes the activity through onHomeActionClick.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.AddPortfolioFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AddPortfolioActivity extends BaseActivity {

    AddPortfolioFragment addPortfolioFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to defaults: PAIR_ID becomes -1, the booleans become false, and
        // the strings and the pair id list become null.
        addPortfolioFragment = AddPortfolioFragment.newInstance(
                getIntent().getStringExtra("PORTFOLIO_TYPE"),
                getIntent().getLongExtra("PAIR_ID", -1),
                getIntent().getBooleanExtra("SINGLE_CHOICE_PORTFOLIO", false),
                getIntent().getCharSequenceArrayListExtra("pairids"),
                getIntent().getBooleanExtra("from_stocks_screener", false),
                getIntent().getStringExtra("ANALYTICS_ORIGIN_PORTFOLIO_TYPE"),
                getIntent().getStringExtra("ANALYTICS_ORIGIN_CATEGORY")
        );

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.container_framelayout, addPortfolioFragment);
        t.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final ActionBarManager actionBarManager = new ActionBarManager(this, mApp);
        if (getSupportActionBar() != null) {
            View mCustomActionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
            // Reads headerName from the fragment created in onCreate; a null value falls back to
            // the localized create-portfolio title.
            String title = addPortfolioFragment.headerName == null ? metaData.getTerm(R.string.portfolio_create_popup_title) : addPortfolioFragment.headerName;
            actionBarManager.setTitleText(title);
            getSupportActionBar().setCustomView(mCustomActionBarView);

            // Only the back resource reacts to clicks; any other item's listener ignores them.
            for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
                if (actionBarManager.getItemView(i) != null) {
                    final int position = i;
                    actionBarManager.getItemView(i).setOnClickListener(v -> {
                        final int resId = actionBarManager.getItemResourceId(position);
                        if (resId == R.drawable.btn_back)
                            onHomeActionClick();
                    });
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.empty_activity;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {

    }

}
