/*
 * Shows the portfolio landing settings screen. onPostCreate places a
 * PortfolioLandingPreferenceFragment tagged "FRAGMENT_TAG" into the preference layout, and
 * onCreateOptionsMenu sets a custom action bar with a back item and a localized title. The back
 * item and the home action call finish. The system back key is not overridden here.
 */
package com.quaterex.investing.ui.activities.prefs;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.datafragments.PortfolioLandingPreferenceFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class PortfolioLandingPreferenceActivity extends BaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Creating action bar, and set the back button

        super.onPrepareOptionsMenu(menu);

        try {
            // Each click listener captures this manager and checks the tapped item's drawable id.
            final ActionBarManager actionBarMenu = new ActionBarManager(this, mApp);

            if (getSupportActionBar() != null) {
                View view = actionBarMenu.initItems(R.drawable.btn_back, -1);
                for (int i = 0; i < actionBarMenu.getItemsCount(); i++) {
                    if (actionBarMenu.getItemView(i) != null) {
                        // The loop index is copied into a final local for the lambda. Null item
                        // views are skipped, so they get no listener.
                        final int position = i;
                        actionBarMenu.getItemView(i).setOnClickListener(v -> {
                            if (actionBarMenu.getItemResourceId(position) == R.drawable.btn_back) finish();
                        });
                    }

                }

                // If any call in this block throws a NullPointerException, the catch skips
                // setCustomView and the default action bar remains.
                actionBarMenu.setTitleText(metaData.getTerm(R.string.landing_portfolio_settings));

                getSupportActionBar().setCustomView(view);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Returns true in every path, so the menu is shown even after a caught exception.
        return true;
    }


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_main_preference;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder paramBuilder) {
        // No footer ad on this screen.
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // This runs again on every recreation, replacing any restored fragment with a new one
        // under the same tag.
        fragmentTransaction.replace(R.id.fragment_container, new PortfolioLandingPreferenceFragment(), "FRAGMENT_TAG");
        fragmentTransaction.commit();
    }

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

}
