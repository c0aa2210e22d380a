/*
 * Shows the language settings screen. onPostCreate puts a LanguagePreferenceFragment into the
 * preference layout, and onCreateOptionsMenu replaces the action bar with a custom view that has a
 * back item and a localized title. The back item, the system back key and the home action all end
 * the activity with finish.
 */
package com.quaterex.investing.ui.activities.prefs;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.datafragments.LanguagePreferenceFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class LangaugePreferenceActivity extends BaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Creating action bar, and set the back button

        super.onPrepareOptionsMenu(menu);

        try {
            // A new manager is built each time the menu is created. Each click listener below
            // captures this instance and queries it when the item is tapped.
            final ActionBarManager actionBarMenu = new ActionBarManager(this, mApp);

            if (getSupportActionBar() != null) {
                View view = actionBarMenu.initItems(R.drawable.btn_back, -1);
                for (int i = 0; i < actionBarMenu.getItemsCount(); i++) {
                    if (actionBarMenu.getItemView(i) != null) {
                        // The loop index is copied into an effectively final local so the lambda
                        // can read it. Every non-null item gets a listener, but only the item
                        // whose drawable is btn_back calls finish.
                        final int position = i;
                        actionBarMenu.getItemView(i).setOnClickListener(v -> {
                            if (actionBarMenu.getItemResourceId(position) == R.drawable.btn_back) finish();
                        });
                    }

                }

                ((TextViewExtended) actionBarMenu.getItemView(1)).setText(metaData.getTerm(R.string.settings_language_title));

                // This line runs only if setting the title did not throw. If item view 1 is null,
                // setText raises a NullPointerException, the catch skips this line, and the
                // default action bar stays.
                getSupportActionBar().setCustomView(view);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Returns true even after a caught exception, so the menu is still displayed.
        return true;
    }


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_main_preference;
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of running the base back handling.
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
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // onPostCreate runs on every creation, including recreation, so a fresh fragment replaces
        // whatever the container holds. No tag is given, so this fragment cannot be found with
        // findFragmentByTag.
        fragmentTransaction.replace(R.id.fragment_container, new LanguagePreferenceFragment());
        fragmentTransaction.commit();
    }

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

}
