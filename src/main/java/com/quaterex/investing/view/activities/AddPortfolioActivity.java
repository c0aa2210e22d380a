/*
 * Builds an AddPortfolioFragment from seven intent extras and shows it in the container. Its
 * toolbar has a back button and a title, taken from the fragment's title field or, when that is
 * null, from a default create-portfolio term.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.ui.fragments.AddPortfolioFragment;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AddPortfolioActivity extends BaseActivity {
    AddPortfolioFragment portfolioFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back as follows: PAIR_ID is -1, the three booleans are false, and
        // the string and list extras are null.
        portfolioFragment = AddPortfolioFragment.newInstance(getIntent().getStringExtra("PORTFOLIO_TYPE"),
            getIntent().getLongExtra("PAIR_ID", -1), getIntent().getBooleanExtra("SINGLE_CHOICE_PORTFOLIO", false),
            getIntent().getCharSequenceArrayListExtra("pairids"), getIntent().getBooleanExtra("from_stocks_screener", false), getIntent().getStringExtra("ANALYTICS_ORIGIN_PORTFOLIO_TYPE"), getIntent().getStringExtra("ANALYTICS_ORIGIN_CATEGORY"));

        FragmentTransaction trans = getSupportFragmentManager().a();
        trans.b(com.quaterex.investingCN.R.id.container_framelayout, portfolioFragment);
        trans.a();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBarBuilder actionBar = new ActionBarBuilder(this, mApp);
        if (getSupportActionBar() != null) {
            View actionBarButtons = actionBar.buildActionBar(new int[]{com.quaterex.investingCN.R.drawable.btn_back, -1});
            getSupportActionBar().setCustomView(actionBarButtons);

            // portfolioFragment is set in onCreate, before the menu is built; when its title is
            // null the default popup title is used.
            String title = portfolioFragment.title;
            if (title == null)
               title = metaData.getTerm(com.quaterex.investingCN.R.string.portfolio_create_popup_title);
            actionBar.setTitle(title);

            for (int i = 0 ; i < actionBar.getItemsCount() ; i++ ) {
                if (actionBar.getItemView(i) != null) {
                    final int index = i;
                    actionBar.getItemView(i).setOnClickListener(v -> {
                        int imageId = actionBar.getItemResourceId(index);

                        // Back here calls onHomeActionClick, which finishes the activity directly
                        // rather than going through onBackPressed.
                        if (imageId == com.quaterex.investingCN.R.drawable.btn_back) {
                            onHomeActionClick();
                        }
                    });
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onHomeActionClick() {
        // Both the toolbar back button and the home action end the activity here.
        finish();
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected int getActivityLayout() {
        return com.quaterex.investingCN.R.layout.empty_activity;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {
        // nothing to add to the ad request
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }
}
