/*
 * Shows the notification settings screen: onPostCreate puts a NotificationSettingsFragment into
 * the shared preference layout, and onCreateOptionsMenu builds a custom action bar with a back
 * button and a translated title. The bar's back button and the home action close the activity with
 * finish(). The back key instead goes through the default handling. The screen turns off the
 * drawer, reports no analytics screen name and skips the footer ad.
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
import com.quaterex.investing.view.fragments.datafragments.NotificationSettingsFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class NotificationPreferenceActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // Uses the default back handling, unlike the sibling screens, which call finish()
        // directly.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        try {
            final ActionBarBuilder bar = new ActionBarBuilder(this, mApp);

            // If the activity has no action bar, nothing below is built, and the method still
            // returns true.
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

                ((TextViewExtended) bar.getButton(1)).setText(metaData.getTerm(R.string.settings_notification_title));

                // The title set just above sits in slot 1 because the -1 marker is second in the
                // array, and the cast assumes that slot is a TextViewExtended.
                actionBar.setCustomView(vww);
            }
        } catch (NullPointerException e) {
            // A NullPointerException during the bar setup is only logged, so the screen still
            // opens.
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
        // The tag "NotificationFragment" lets the fragment be found by name. replace swaps out
        // anything already in the container.
        fragmentManager.replace(R.id.fragment_container, new NotificationSettingsFragment(), "NotificationFragment");
        fragmentManager.commit();
    }

    @Override
    protected int getActivityLayout() {
        // This layout must contain fragment_container for the transaction in onPostCreate.
        return R.layout.activity_main_preference;
    }

}
