/*
 * Runs the password-recovery flow in a single frame. onCreate shows ForgotPasswordFragment, and
 * showPasswordReceivedFragment later swaps in PasswordReceivedFragment with the data it is given.
 * Back presses from the toolbar's first item or the system end in finish. Orientation is locked
 * before super.onCreate.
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
import com.quaterex.investing.ui.fragments.ForgotPasswordFragment;
import com.quaterex.investing.ui.fragments.PasswordReceivedFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class ForgotPasswordActivity extends BaseActivity {

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

    }

    /**
     * The transaction is not added to the back stack, so back does not return to the form. It
     * leaves the screen.
     */
    public void showPasswordReceivedFragment(Bundle data) {

        PasswordReceivedFragment fragment = new PasswordReceivedFragment();
        fragment.setArguments(data);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.sign_in_forgot_password_fragment_frame, fragment, "NEW_PASSWORD");
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // finish is called even if super.onBackPressed handled the press some other way, so a
        // single back press always closes the activity.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate. Tablets get landscape that the user can flip, and phones get
        // fixed portrait.
        if (AppUtils.isTablet) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.sign_in_forgot_password_fragment_frame, new ForgotPasswordFragment(), "FORGOT_PASSWORD");
        ft.commit();
        // The slide-in animation is started after the fragment transaction is committed.
        enterAnimationSlideIn();
    }

    @Override
    public void onHomeActionClick() {
        finish();
        // The tracking event is sent after finish and is labelled as a back tap on the success
        // screen, whichever fragment is showing.
        new Tracking(this).setCategory("User management").setAction("Forgot Password Success Screen").setLabel("Tap on back button").sendEvent();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (getSupportActionBar() != null) {
            // Initialize view object
            final ActionBarManager actionBarManager = new ActionBarManager(this, mApp);
            final View toolbarView = actionBarManager.initItems(R.drawable.btn_back, -1);
            actionBarManager.removeWeightFromFirstElement();
            getSupportActionBar().setCustomView(toolbarView);

            actionBarManager.setTitleText(metaData.getTerm(R.string.forgot_screen_title));
            // Only the first toolbar item gets a listener. It goes through onBackPressed, which
            // finishes the activity.
            final View firstContainer = actionBarManager.getItemView(0);

            if (firstContainer != null) {
                firstContainer.setOnClickListener(v -> onBackPressed());
            }

            return true;
        }

        // Returns false when there is no action bar, so no menu is shown.
        return false;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.sign_in_forgot_password_activity;
    }
}
