/*
 * Shows the portfolio landing settings screen: onPostCreate puts a
 * PortfolioLandingPreferenceFragment into the shared preference layout, and onCreateOptionsMenu
 * builds a custom action bar with a back button and a translated title. The back button and the
 * home action both call finish(), and the back key keeps the base class behaviour. The screen
 * turns off the drawer, reports no analytics screen name and skips the footer ad.
 */
package com.quaterex.investing.view.activities.prefs;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.datafragments.PortfolioLandingPreferenceFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class PortfolioLandingPreferenceActivity extends BaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        try {
            final ActionBarBuilder bar = new ActionBarBuilder(this, mApp);

            // If there is no action bar, the custom view is skipped, and the method still returns
            // true.
            final ActionBar actionBar = getSupportActionBar();

            // setting the layout view and settings
            if (actionBar != null) {
                // back button followed by the title text view (-1)
                View vww = bar.createActionBarView(new int[]{R.drawable.btn_back, -1});

                // Each non-null slot gets a lambda that reads its own drawable id when clicked,
                // through the captured final index. Only the back slot calls finish().
                for (int i = 0; i < bar.getButtonCount(); i++) {
                    if (bar.getButton(i) != null) {
                        final int index = i;
                        bar.getButton(i).setOnClickListener(v -> {
                            if (bar.getButtonId(index) == R.drawable.btn_back) {
                                finish();
                            }
                        });
                    }
                }

                // The title is set through the builder's setTitle, so no cast of slot 1 is needed.
                bar.setTitle(metaData.getTerm(R.string.landing_portfolio_settings));

                actionBar.setCustomView(vww);
            }
        } catch (NullPointerException e) {
            // A NullPointerException during the bar setup is only logged, and the method still
            // returns true.
            e.printStackTrace();
        }

        return true;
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
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adReq) {
        // do nothing, no ads here
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in fragment_container. The "FRAGMENT_TAG" tag is
        // the same string the markets screen uses, but nothing in this file looks it up.
        fragmentManager.replace(R.id.fragment_container, new PortfolioLandingPreferenceFragment(), "FRAGMENT_TAG");
        fragmentManager.commit();
    }

    @Override
    protected int getActivityLayout() {
        // This layout must contain the fragment_container view filled above.
        return R.layout.activity_main_preference;
    }

}
