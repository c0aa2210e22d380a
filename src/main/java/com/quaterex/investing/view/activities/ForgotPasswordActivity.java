/*
 * Runs a password reset flow in a single frame, sign_in_forgot_password_fragment_frame. onCreate
 * hands a ForgotPasswordFragment, tagged "FORGOT_PASSWORD", to a transaction for that frame.
 * showNewPasswordFragment does the same with a NewPasswordFragment tagged "NEW_PASSWORD" and its
 * caller's arguments. Orientation is locked before super.onCreate: user-landscape on tablets,
 * portrait otherwise. Back presses close the activity after the default handling; the home action
 * closes it and sends a "Tap on back button" analytics event.
 */
package com.quaterex.investing.view.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.ui.fragments.ForgotPasswordFragment;
import com.quaterex.investing.view.fragments.NewPasswordFragment;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.k.h.AnalyticsTracker2;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class ForgotPasswordActivity extends BaseActivity {


    /**
     * Uses the same frame id as onCreate, so the new-password step targets the container of the
     * first step; args are attached to the fragment as given.
     */
    public void showNewPasswordFragment(Bundle args) {
        Fragment newPasswordFragment = new NewPasswordFragment();
        newPasswordFragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.b(R.id.sign_in_forgot_password_fragment_frame, newPasswordFragment, "NEW_PASSWORD");
        fragmentTransaction.a();
    }

    @Override
    public void onBackPressed() {

        // finish follows the default back handling, so a back press closes the activity.
        super.onBackPressed();

        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (AppUtils.isTablet) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.b(R.id.sign_in_forgot_password_fragment_frame, new ForgotPasswordFragment(), "FORGOT_PASSWORD");
        fragmentTransaction.a();

        enterAnimationSlideIn();
    }

    @Override
    public void onHomeActionClick() {
        finish();
        // finish does not stop this method, so the analytics event is still built and sent after
        // the call.
        AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(this);
        analyticsTracker.setCategory("User management");
        analyticsTracker.setAction("Forgot Password Success Screen");
        analyticsTracker.setLabel("Tap on back button");
        analyticsTracker.sendEvent();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        if (getSupportActionBar() != null) {
            ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, mApp);
           View custom = actionBarBuilder.initItems(new int[]{R.drawable.btn_back, -1});
            actionBarBuilder.initTitle();
            // The custom view is attached before the title is set; setTitle then updates the
            // builder's view, which is already on the bar.
            getSupportActionBar().setCustomView(custom);
            // put title
            actionBarBuilder.setTitle(metaData.getTerm(R.string.forgot_screen_title));

            // put on click listeners
            if (actionBarBuilder.getButton(0) != null) {
                // Only slot 0 gets a listener, with no drawable id check; it goes through
                // onBackPressed, so the toolbar button behaves like the system back key.
                actionBarBuilder.getButton(0).setOnClickListener(view -> onBackPressed());
            }

            return true;

        } else {
            // Returns false when there is no action bar, which tells the platform not to show the
            // menu.
            return false;
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.sign_in_forgot_password_activity;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder requestBuilder) {

    }

    @Override
    public boolean displayDrawer() {
        return false;
    }


}
