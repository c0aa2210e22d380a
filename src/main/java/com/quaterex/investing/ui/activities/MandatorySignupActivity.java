/*
 * Shows a LoginContainer fragment as a sign-up screen. The fragment gets the caller's extras plus
 * an IS_MANDATORY_SIGN_UP flag, the action bar is hidden and the orientation is locked. Back
 * presses and activity results go to the fragment, and the activity finishes only when the
 * fragment does not handle back itself. Leaving through finish() reports result code 222, while
 * finishWithResult lets the caller choose the code.
 */
package com.quaterex.investing.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.LoginContainer;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class MandatorySignupActivity extends BaseActivity {

	LoginContainer loginContainer;

	/**
	 * Calls super.finish() directly so the overridden finish() cannot replace the caller's code
	 * with 222.
	 */
	public void finishWithResult(int code) {
		setResult(code);
		super.finish();
	}

	/**
	 * Shows the action bar again, undoing the hide done in onCreate.
	 */
	public void resetActionBar() {

		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
		}
	}

	@Override
	public void finish() {
		// every other way of leaving the sign-up screen reports this result code
		setResult(222);
		super.finish();
	}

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
		loginContainer.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		// The fragment returns true when it handled back itself; only false closes the activity,
		// which then reports 222 through finish().
		boolean backPressedRes = loginContainer.onBackPressed();

		if (!backPressedRes) {
			finish();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing IS_TABLET extra counts as false, so the default is portrait; tablets get
		// user-controlled landscape.
		if (getIntent().getBooleanExtra("IS_TABLET", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		loginContainer = LoginContainer.newInstance(false, "0");
		// Copies every caller extra into the fragment arguments before adding the mandatory flag,
		// so the fragment sees both.
		Bundle bundle = new Bundle(getIntent().getExtras());
		bundle.putBoolean("IS_MANDATORY_SIGN_UP", true);
		loginContainer.setArguments(bundle);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container_framelayout, loginContainer);
		// Unlike commit(), commitAllowingStateLoss() does not throw if the activity state has
		// already been saved.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false hides the options menu when there is no action bar; otherwise the
		// fragment builds the custom bar view.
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
	public void onHomeActionClick() {

	}

}
