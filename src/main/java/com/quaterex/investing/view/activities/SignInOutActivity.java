/*
 * Wraps a LoginFragment and hands most of the screen's duties to it: the custom action bar view,
 * back handling and activity results all go to the fragment. The fragment is built in onCreate
 * from two intent extras, the alarm flag and deal_id. A later onNewIntent updates only the alarm
 * flag on that same fragment instance.
 */
package com.quaterex.investing.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.LoginFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.utils.IntentConstants;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * A screen to show user log in / sign off
 */
public class SignInOutActivity extends BaseActivity {

    private LoginFragment signInFragment;

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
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
    protected boolean shouldShowPhoneVerification() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called here, so results reach only the fragment, which must already exist
        // from onCreate.
        signInFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the fragment does not consume back, the activity finishes with result code 7273 for
        // the caller.
        if (!signInFragment.onBackPressed()) {
            setResult(7273);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extras are missing, the alarm flag defaults to false and deal_id is null.
        signInFragment = LoginFragment.newInstance(getIntent().getBooleanExtra(IntentConstants.NEED_TO_SHOW_LOGIN_FROM_ALARM, false),getIntent().getStringExtra("deal_id"));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.a();
        ft.b(R.id.container_framelayout, signInFragment);
        ft.b();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The fragment builds the custom view from the builder. When there is no action bar, false
        // is returned, so no options menu is shown.
        if (getSupportActionBar() != null) {
            ActionBarBuilder toolbarBuilder = new ActionBarBuilder(this, mApp);
            View customView = signInFragment.getBarManagerCustomView(toolbarBuilder);
            getSupportActionBar().a(customView);
            return true;
        }
        return false;
    }

    @Override
    public void onHomeActionClick() {
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.empty_activity;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean login_from_alarm = intent.getBooleanExtra(IntentConstants.NEED_TO_SHOW_LOGIN_FROM_ALARM, false);
        // The existing fragment is kept, and only its alarm flag changes; deal_id from the new
        // intent is not read.
        signInFragment.setFromAlarm(login_from_alarm);
    }
}
