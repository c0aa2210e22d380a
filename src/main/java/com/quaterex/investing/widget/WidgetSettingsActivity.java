/*
 * Shows the widget settings screen inside the widget_settings_activity layout, with a custom
 * action bar that has a back button and the Widget_Settings term as its title. The activity
 * finishes on back, on the home action and whenever it is paused, so it does not stay behind once
 * the user leaves it. It reports no analytics screen name, loads no footer ad and shows no drawer.
 */
package com.quaterex.investing.widget;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Hosts the widget settings screen.
 */
public class WidgetSettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimationSlideIn();

        final String WIDGET_SETTINGS_FRAGMENT_TAG = "WIDGET_SETTINGS_FRAGMENT_TAG";
        // The fragment is looked up by tag, and the replace runs only when one is already
        // registered under that tag; on first creation this code adds nothing.
        WidgetSettingsFragment widgetSettingsFragment = (WidgetSettingsFragment) getSupportFragmentManager().findFragmentByTag(WIDGET_SETTINGS_FRAGMENT_TAG);
        if (widgetSettingsFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.widget_settings_fragment, widgetSettingsFragment, WIDGET_SETTINGS_FRAGMENT_TAG);
            transaction.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        ActionBarManager actionBarBuilder = new ActionBarManager(this, this.mApp);
        if (this.getSupportActionBar() != null) {
            // Slot 0 is the back button and slot 1 (-1) is the title, which is set through
            // setTitleText rather than by casting a view.
            View actionBarView = actionBarBuilder.initItems(new int[]{ R.drawable.btn_back, -1 });

            actionBarBuilder.setTitleText(metaData.getTerm(R.string.Widget_Settings));

            for (int i = 0; i < actionBarBuilder.getItemsCount(); i++) {
                if (actionBarBuilder.getItemView(i) != null) {
                    final int itemIndex = i;
                    View itemView = actionBarBuilder.getItemView(i);
                    itemView.setOnClickListener(v -> {
                        // The resource id is resolved at click time, and only the back slot
                        // reacts, by calling onHomeActionClick.
                        if (actionBarBuilder.getItemResourceId(itemIndex) == R.drawable.btn_back) {
                            onHomeActionClick();
                        }
                    });
                }
            }
            this.getSupportActionBar().setCustomView(actionBarView);
        }

        return true;
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    /**
     * Finishing on every pause closes the screen as soon as another activity or the home screen
     * takes over.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    @Override
    public String getAnalyticsScreenName() {
        // Returns null, so no analytics screen name is given for this screen.
        return null;
    }

    public boolean displayDrawer() {
        return false;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adBuilder) {}

    @Override
    protected int getActivityLayout() {
        return R.layout.widget_settings_activity;
    }

}
