/*
 * Shows the main settings screen and keeps a reference to its SettingsFragment. onPostCreate
 * creates and installs the fragment, and onActivityResult forwards each result to that same
 * instance. onCreateOptionsMenu builds a custom action bar with a back item and a localized title.
 * The back item, the back key and the home action all finish the activity.
 */
package com.quaterex.investing.ui.activities.prefs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.datafragments.SettingsFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class SettingsActivity extends BaseActivity {

    /**
     * Holds the fragment most recently installed by onPostCreate, which is where onActivityResult
     * sends results. It stays null until onPostCreate has run.
     */
    private SettingsFragment settingsFragment;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_main_preference;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Creating action bar, and set the back button

        super.onPrepareOptionsMenu(menu);

        try {
            final ActionBarManager actionBarMenu = new ActionBarManager(this, mApp);

            if (getSupportActionBar() != null) {
                View view = actionBarMenu.initItems(R.drawable.btn_back, -1);
                for (int i = 0; i < actionBarMenu.getItemsCount(); i++) {
                    if (actionBarMenu.getItemView(i) != null) {
                        final int position = i;
                        actionBarMenu.getItemView(i).setOnClickListener(v -> {
                            // The loop index is captured through a final local. Only the item with
                            // the btn_back drawable finishes the activity.
                            if (actionBarMenu.getItemResourceId(position) == R.drawable.btn_back) finish();
                        });
                    }

                }
                ((TextViewExtended) actionBarMenu.getItemView(1)).setText(metaData.getTerm(R.string.settings_main_title));

                // Skipped when setting the title throws a NullPointerException, so the default
                // action bar stays.
                getSupportActionBar().setCustomView(view);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return true;

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the base back handling.
        finish();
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

        // The instance is stored before the transaction, so forwarded results reach the fragment
        // that is actually shown. Each recreation replaces both the field and the displayed
        // fragment.
        settingsFragment = new SettingsFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, settingsFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the request code, result code and data on unchanged, after the base class has
        // handled them.
        settingsFragment.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public String getAnalyticsScreenName() {
		// Returns null, so these settings screens report no analytics screen name.
		return null;
	}
}
