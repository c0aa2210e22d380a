/*
 * Shows the disclaimer and privacy text in a DisclaimerFragment inside the main container. Screen
 * orientation is locked before super.onCreate: user-landscape on tablets, portrait otherwise. A
 * zoom animation plays on entry, and it plays again on every finish call because finish is
 * overridden. The action bar is rebuilt in onPrepareOptionsMenu with a back button and the privacy
 * title. Analytics reports this screen as "about-us".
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
import com.quaterex.investing.view.fragments.DisclaimerFragment;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class DisclaimerPrivacyActivity extends BaseActivity {

    @Override
    public void finish() {
        // The animation runs after super.finish, so the back listener below and any other finish
        // call get the same exit transition.
        super.finish();
        animationZoomIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is chosen before super.onCreate runs.
        if (AppUtils.isTablet) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        Fragment curFragment = new DisclaimerFragment();

        // The fragment gets an empty argument bundle, so any argument it looks up will be absent.
        Bundle args = new Bundle();
        curFragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.b(R.id.main, curFragment);
        fragmentTransaction.a();

        animationZoomIn();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // A NullPointerException raised while building the bar is caught and printed, and the
        // method still returns true.
        try {

            ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, mApp);

            if (getSupportActionBar() != null) {

                View customView = actionBarBuilder.initItems(new int[] {R.drawable.btn_back, -1});
                // initTitle runs first; the setTitle call after the listener loop then puts the
                // localized privacy term into that title.
                actionBarBuilder.initTitle();


                for (int i = 0; i < actionBarBuilder.getButtonCount(); i++) {

                    if (actionBarBuilder.getButton(i) != null) {
                        final int index = i;

                        // Only the slot whose drawable id is btn_back finishes the activity; the
                        // -1 slot gets a listener that never acts.
                        actionBarBuilder.getButton(i).setOnClickListener(view -> {
                            if (actionBarBuilder.getButtonIdAt(index)==R.drawable.btn_back){
                                finish();
                            }
                        });
                    }
                }

                actionBarBuilder.setTitle(metaData.getTerm(R.string.more_menu_privacy));

                getSupportActionBar().setCustomView(customView);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onHomeActionClick() {
        // The home action goes through onBackPressed rather than calling finish directly.
        onBackPressed();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "about-us";
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.disclaimer_privacy_activity;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder requestBuilder) {

    }

    @Override
    public boolean displayDrawer() {
        return false;
    }
}
