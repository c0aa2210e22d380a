/*
 * Shows the language settings screen: onPostCreate places a LanguagePreferenceFragment in the
 * shared preference layout, and onCreateOptionsMenu builds a custom action bar with a back button
 * and a translated title. The back key, the home action and the bar's back button each close the
 * activity with finish(). The screen also turns off the drawer, reports no analytics screen name
 * and skips the footer ad.
 */
package com.quaterex.investing.view.activities.prefs;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.datafragments.LanguagePreferenceFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class LangaugePreferenceActivity extends BaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        try {
            final ActionBarBuilder bar = new ActionBarBuilder(this, mApp);

            // If the activity has no action bar, the custom view step is skipped and the method
            // still returns true.
            final ActionBar actionBar = getSupportActionBar();

            // setting the layout view and settings
            if (actionBar != null) {
                // back button followed by the title text view (-1)
                View vww = bar.createActionBarView(new int[]{R.drawable.btn_back, -1});

                // Each non-null slot gets a listener. The loop index is copied to a final local so
                // the lambda can look up this slot's drawable id when clicked. Only the back slot
                // reacts; the title slot's -1 matches nothing.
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

                ((TextViewExtended) bar.getButton(1)).setText(metaData.getTerm(R.string.settings_language_title));

                // The title set just above sits in slot 1 because the -1 marker is second in the
                // array, and the cast assumes that slot is a TextViewExtended.
                actionBar.setCustomView(vww);
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the bar setup, such as a missing slot 1, is only
            // logged, and the method still returns true.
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
        // Keeps the navigation drawer off for this screen.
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
        // replace is used rather than add, so any fragment already in fragment_container is
        // swapped out instead of stacked on top.
        fragmentManager.replace(R.id.fragment_container, new LanguagePreferenceFragment());
        fragmentManager.commit();
    }

    @Override
    protected int getActivityLayout() {
        // This layout must contain the fragment_container view that onPostCreate fills.
        return R.layout.activity_main_preference;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of going through the default back handling.
        finish();
    }

}
