/*
 * Shows the main settings screen: onPostCreate puts a SettingsFragment into the shared preference
 * layout and keeps a reference to it, so that activity results can be passed on to it.
 * onCreateOptionsMenu builds a custom action bar with a back button and a translated title. The
 * back key, the home action and the bar's back button each close the activity with finish(). The
 * screen turns off the drawer, reports no analytics screen name and skips the footer ad.
 */
package com.quaterex.investing.view.activities.prefs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.datafragments.SettingsFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class SettingsActivity extends BaseActivity {

    /**
     * This field is set only in onPostCreate. onActivityResult relies on it being non-null, so a
     * result must arrive after onPostCreate has run.
     */
    private SettingsFragment settingsFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on unchanged, after the base class has handled it.
        settingsFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of going through the default back handling.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        try {
            final ActionBarBuilder bar = new ActionBarBuilder(this, mApp);

            final ActionBar actionBar = getSupportActionBar();

            // setting the layout view and settings
            if (actionBar != null) {
                // back button followed by the title text view (-1)
                View vww = bar.createActionBarView(new int[]{R.drawable.btn_back, -1});

                // The loop index is copied to a final local so each lambda checks its own slot's
                // drawable id. Only the back slot acts.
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

                ((TextViewExtended) bar.getButton(1)).setText(metaData.getTerm(R.string.settings_main_title));

                // The title set just above sits in slot 1 because the -1 marker is second in the
                // array, and the cast assumes that slot is a TextViewExtended.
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
        // A new fragment is created and stored on every onPostCreate, so the field points at the
        // fragment that replace puts into the container.
        settingsFragment = new SettingsFragment();
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.fragment_container, settingsFragment);
        fragmentManager.commit();
    }

    @Override
    protected int getActivityLayout() {
        // This layout must contain the fragment_container view that the transaction fills.
        return R.layout.activity_main_preference;
    }

}
