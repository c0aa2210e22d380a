/*
 * Shows the economic-event alert fragment, with the intent's extras as its arguments. Its toolbar
 * holds back, a title and, when the intent's economic_event_show_delete extra is true, a delete
 * button that forwards to the fragment. Back presses go through onBackPressed, while the home
 * action is ignored.
 */
package com.quaterex.investing.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.AddEconomicAlertFragment;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AddEconomicAlertActivity extends BaseActivity {

    private AddEconomicAlertFragment economicEventFragment;

    @Override
    protected int getActivityLayout() {
        return com.quaterex.investingCN.R.layout.activity_add_economic_alert;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {
        // nothing to add to the ad request
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This may be null when the intent has no extras; it is passed to the fragment unchanged.
        Bundle data = getIntent().getExtras();

        economicEventFragment = new AddEconomicAlertFragment();

        economicEventFragment.setArguments(data);

        FragmentTransaction trans = getSupportFragmentManager().a();
        trans.b(com.quaterex.investingCN.R.id.add_economic_event_frame, economicEventFragment);
        trans.a();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, mApp);
        if (getSupportActionBar() != null) {

            Intent data = getIntent();
            // This flag is read from the same intent extras the fragment received, so the delete
            // button and the fragment's arguments agree.
            boolean deleteFromSwitcher = data.getBooleanExtra("economic_event_show_delete", false);
            View actionBar;

            if (deleteFromSwitcher) {
                int[] buttonsArray = new int[]{com.quaterex.investingCN.R.drawable.btn_back, -1, com.quaterex.investingCN.R.drawable.delete_alert};
                actionBar = actionBarBuilder.buildActionBar(buttonsArray);
            } else {
                int[] buttonsArray = new int[]{com.quaterex.investingCN.R.drawable.btn_back, -1};
                actionBar = actionBarBuilder.buildActionBar(buttonsArray);
            }

            // Index 1 is the -1 slot of the button array. The cast assumes that slot is a
            // TextViewExtended, and any other view type would throw a ClassCastException.
            TextViewExtended titleText = (TextViewExtended) actionBarBuilder.getItemView(1);
            titleText.setText(metaData.getTerm(com.quaterex.investingCN.R.string.economic_event_alert_title));

            // Each non-null item gets a listener that switches on its resource id: back calls
            // onBackPressed, delete calls the fragment, and any other id does nothing.
            for (int i = 0 ; i < actionBarBuilder.getItemsCount() ; i++ ) {
                if (actionBarBuilder.getItemView(i) != null) {
                    final int index = i;
                    actionBarBuilder.getItemView(i).setOnClickListener(v -> {
                        int imageId = actionBarBuilder.getItemResourceId(index);

                        switch (imageId) {
                            case com.quaterex.investingCN.R.drawable.btn_back:
                                onBackPressed();
                                break;
                            case com.quaterex.investingCN.R.drawable.delete_alert:
                                // The fragment was created in onCreate, which runs before the
                                // options menu is built.
                                economicEventFragment.deleteAlert();
                                break;
                        }
                    });
                }
            }
            getSupportActionBar().setCustomView(actionBar);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Ignored here; leaving the screen goes through the toolbar back button, which calls
     * onBackPressed.
     */
    @Override
    public void onHomeActionClick() {
        // do not implements this method
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }
}
