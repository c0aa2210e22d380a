/*
 * Hosts a MarketsPagerPreferenceFragment under an action bar with back and save buttons. On save,
 * it reads the fragment's pages, stores them as the markets_pager_order_list list preference and
 * then restarts through metaData. The save listener finds the fragment by the tag "FRAGMENT_TAG",
 * so that tag and the one given in onPostCreate must stay identical. The back button and the home
 * action both end the activity with finish().
 */
package com.quaterex.investing.view.activities.prefs;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.datafragments.MarketsPagerPreferenceFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class MarketsPagerPreferenceActivity extends BaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        try {
            final ActionBarBuilder bar = new ActionBarBuilder(this, mApp);

            // With no action bar, no buttons or listeners are created and the screen has no save
            // action.
            final ActionBar actionBar = getSupportActionBar();

            // setting the layout view and settings
            if (actionBar != null) {

                // back button, title text view (-1) and save button
                View vww = bar.createActionBarView(new int[]{R.drawable.btn_back, -1, R.drawable.btn_save});

                // Each listener reads its slot's drawable id at click time, so one lambda handles
                // both back and save. The title slot's id matches neither and does nothing.
                for (int i = 0; i < bar.getButtonCount(); i++) {
                    if (bar.getButton(i) != null) {
                        final int index = i;
                        bar.getButton(i).setOnClickListener(v -> {
                            int button = bar.getButtonId(index);
                            if (button == R.drawable.btn_back) {
                                finish();
                            } else if (button == R.drawable.btn_save) {
                                // This lookup runs at click time, after onPostCreate has committed
                                // the fragment under this tag. findFragmentByTag returns null when
                                // no fragment carries the tag.
                                MarketsPagerPreferenceFragment fragment = (MarketsPagerPreferenceFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
                                // The pages field is stored exactly as it stands when save is
                                // tapped, and the restart call comes only after it is stored.
                                mApp.setListPreference(R.string.markets_pager_order_list, fragment.pages);
                                metaData.restartMetaAndStartActivity(this, false);
                            }
                        });
                    }
                }

                // The title is set through the builder's setTitle rather than by casting slot 1.
                bar.setTitle(metaData.getTerm(R.string.market_tabs_title));

                actionBar.setCustomView(vww);
            }
        } catch (NullPointerException e) {
            // Only a NullPointerException thrown while building the bar is caught here. Exceptions
            // thrown later inside the click listeners fall outside this try block.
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
        // This tag is the one the save listener looks up, so changing it here means changing it
        // there too.
        fragmentManager.replace(R.id.fragment_container, new MarketsPagerPreferenceFragment(), "FRAGMENT_TAG");
        fragmentManager.commit();
    }

    @Override
    protected int getActivityLayout() {
        // This layout must contain the fragment_container view that the transaction above fills.
        return R.layout.activity_main_preference;
    }

}
