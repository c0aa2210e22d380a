/*
 * Hosts LoginContainer in the mode set by the SIGN_UP extra and passes along the deal_id extra.
 * Back presses, activity results and the action bar's custom view are all handed to the fragment.
 * A new intent sent to a running instance switches the fragment's mode instead of creating a new
 * fragment.
 */
package com.quaterex.investing.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.LoginContainer;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class SignInOutActivity extends BaseActivity {

	private LoginContainer loginContainer;

	@Override
	protected int getActivityLayout() {
		return R.layout.empty_activity;
	}

	@Override
	protected boolean shouldShowPhoneVerification() {
		return false;
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called, so results go only to the login container.
		loginContainer.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The return value is ignored; the activity does not finish itself here, so leaving is up
		// to the fragment.
		loginContainer.onBackPressed();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getStringExtra returns null when deal_id was not supplied, and that null is passed to
		// the fragment.
		loginContainer = LoginContainer.newInstance(getIntent().getBooleanExtra(IntentConsts.SIGN_UP, false), getIntent().getStringExtra("deal_id"));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container_framelayout, loginContainer);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (getSupportActionBar() == null) {
			return false;
		}

		// init action bar menu
		ActionBarManager actionBarManager = new ActionBarManager(this, mApp);

		View customView = loginContainer.getBarManagerCustomView(actionBarManager);
		getSupportActionBar().setCustomView(customView);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing SIGN_UP extra gives false, and the existing fragment switches mode in place.
		boolean showRegister = intent.getBooleanExtra(IntentConsts.SIGN_UP, false);
		loginContainer.changeScreenMode(showRegister);
	}

	@Override
	public void onHomeActionClick() {

	}
}
