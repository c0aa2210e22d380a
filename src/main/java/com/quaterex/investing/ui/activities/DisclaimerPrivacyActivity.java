/*
 * Shows the privacy disclaimer screen inside the base activity's layout. onCreate fixes the
 * orientation, then puts a DisclaimerPrivacyFragment with an empty argument bundle into the main
 * container. onPrepareOptionsMenu builds a custom toolbar whose back item closes the screen.
 * animationZoomIn is called both when the screen opens and after finish, so opening and closing
 * use the same transition call. No footer ad is configured.
 */
package com.quaterex.investing.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.DisclaimerPrivacyFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class DisclaimerPrivacyActivity extends BaseActivity {

    /**
     * Left empty, so this screen adds nothing to the footer ad request.
     */
    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that it applies to the closing transition rather than being
        // skipped.
        animationZoomIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Orientation is requested before super.onCreate, so it is in place before the base class
        // sets up the layout. Tablets get landscape that the user can flip, and phones get fixed
        // portrait.
        if (AppUtils.isTablet) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        DisclaimerPrivacyFragment fragment = new DisclaimerPrivacyFragment();

        // The fragment gets a new empty Bundle rather than the intent extras, so nothing from the
        // caller reaches it.
        Bundle b = new Bundle();
        fragment.setArguments(b);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main, fragment);
        ft.commit();

        animationZoomIn();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The whole toolbar setup is guarded by a NullPointerException catch. A null anywhere in
        // it only logs the stack trace, and the method still returns true.
        try {
            ActionBarManager actionBarManager = new ActionBarManager(this, mApp);

            if (getSupportActionBar() != null) {
                final View toolbarView = actionBarManager.initItems(R.drawable.btn_back, -1);
                actionBarManager.removeWeightFromFirstElement();
                // Every non-null item view gets a listener, but only the item whose resource id is
                // btn_back calls finish. Any other item is clickable and does nothing.
                for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
                    final int position = i;
                    if (actionBarManager.getItemView(i) != null) {
                        actionBarManager.getItemView(i).setOnClickListener(v -> {
                            if (actionBarManager.getItemResourceId(position) == R.drawable.btn_back) {
                                finish();
                            }
                        });
                    }
                }
                actionBarManager.setTitleText(metaData.getTerm(R.string.more_menu_privacy));
                getSupportActionBar().setCustomView(toolbarView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.disclaimer_privacy_activity;
    }

    @Override
    public void onHomeActionClick() {
        // Unlike the toolbar back item, the home action goes through onBackPressed rather than
        // calling finish directly.
        onBackPressed();
    }

    @Override
    public String getAnalyticsScreenName() {
        // Screen name reported to analytics for this page.
        return "about-us";
    }
}
