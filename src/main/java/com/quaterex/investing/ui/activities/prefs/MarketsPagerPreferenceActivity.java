/*
 * Lets the user set the order of the market tabs. onPostCreate adds a
 * MarketsPagerPreferenceFragment under the tag "FRAGMENT_TAG", and the custom action bar offers
 * back and save items. Save looks up that fragment by the same tag, stores its pages list as the
 * tab-order preference, then asks metaData to restart and start the activity. Back and the home
 * action just call finish.
 */
package com.quaterex.investing.ui.activities.prefs;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.datafragments.MarketsPagerPreferenceFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class MarketsPagerPreferenceActivity extends BaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Creating action bar, and set the back button

        super.onPrepareOptionsMenu(menu);

        try {
            final ActionBarManager actionBarMenu = new ActionBarManager(this, mApp);

            if (getSupportActionBar() != null) {

                // The save drawable adds a third item. Every listener reads its own item's
                // drawable id when tapped, and that id decides whether the tap finishes or saves.
                View view = actionBarMenu.initItems(R.drawable.btn_back, -1, R.drawable.btn_save);
                for (int i = 0; i < actionBarMenu.getItemsCount(); i++) {
                    if (actionBarMenu.getItemView(i) != null) {
                        final int position = i;
                        actionBarMenu.getItemView(i).setOnClickListener(v -> {
                            int drawableResourceId = actionBarMenu.getItemResourceId(position);
                            if (drawableResourceId == R.drawable.btn_back) {
                                finish();
                            } else if (drawableResourceId == R.drawable.btn_save) {

                                // Save action.
                                MarketsPagerPreferenceFragment fragment =
                                        ((MarketsPagerPreferenceFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG"));
                                // The tag must equal the one passed to replace in onPostCreate.
                                // findFragmentByTag returns null when no fragment carries that
                                // tag.
                                mApp.setListPreference(R.string.markets_pager_order_list, fragment.pages);

                                // This call comes after the list is written, so the new order is
                                // already stored when metaData restarts.
                                metaData.restartMetaAndStartActivity(MarketsPagerPreferenceActivity.this, false);
                            }
                        });
                    }

                }

                // This screen sets its title through setTitleText, not by casting item view 1 as
                // the language and notification screens do.
                actionBarMenu.setTitleText(metaData.getTerm(R.string.market_tabs_title));

                getSupportActionBar().setCustomView(view);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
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
        // This tag is what the save handler searches for. Changing it here without changing it
        // there breaks save.
        fragmentTransaction.replace(R.id.fragment_container, new MarketsPagerPreferenceFragment(), "FRAGMENT_TAG");
        fragmentTransaction.commit();
    }

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

}
