/*
 * Shows a LoginFragment marked as a mandatory sign-up in a drawerless screen and reports the
 * outcome to its caller through the result code. Back presses, activity results and the action bar
 * view are all delegated to that fragment. Every close path sets a result before finishing, either
 * 222 or the code given to finishWithResult.
 */
package com.quaterex.investing.view.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.LoginFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class MandatorySignupActivity extends BaseActivity {

	/**
	 * Created in onCreate; onActivityResult, onBackPressed and onCreateOptionsMenu dereference it,
	 * so they require onCreate to have run.
	 */
	LoginFragment signupFragment;

	/**
	 * Calls super.finish() directly to bypass this class's finish(), which would overwrite the
	 * result with 222.
	 */
	public void finishWithResult(int resultCode) {
		setResult(resultCode);
		super.finish();
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {

	}

	@Override
	protected int getActivityLayout() {
		return R.layout.empty_activity;
	}

	public void refreshActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().n();
		}
	}

	@Override
	public boolean displayDrawer() {
		return false;
	}

	@Override
	public void onHomeActionClick() {
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	@Override
	public void finish() {
		// Every finish sets result 222, except the one in finishWithResult, which keeps its
		// resultCode.
		setResult(222);
		super.finish();
	}

	@Override
	protected boolean shouldShowPhoneVerification() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called, so results reach only the fragment.
		signupFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the first chance to handle back. If it does not consume the press,
		// finish() closes the screen with result 222.
		if (!signupFragment.onBackPressed()) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// IS_TABLET selects user-rotatable landscape; any other caller gets portrait.
		if (getIntent().getBooleanExtra("IS_TABLET", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// setting up action bar
		if (getSupportActionBar() != null) {
			getSupportActionBar().j();
		}

		signupFragment = LoginFragment.newInstance(false, "0");

		// The fragment's arguments are the caller's extras plus IS_MANDATORY_SIGN_UP set to true.
		Bundle bundle = new Bundle(getIntent().getExtras());
		bundle.putBoolean("IS_MANDATORY_SIGN_UP", true);
		signupFragment.setArguments(bundle);

		FragmentTransaction ft = getSupportFragmentManager().a();
		ft.b(R.id.container_framelayout, signupFragment);
		ft.b();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// ///////////////////////////////
		// ActionBar customized View set
		// ///////////////////////////////

		if (getSupportActionBar() != null) {

			ActionBarBuilder titleView = new ActionBarBuilder(this, mApp);

			// Setup Action Bar items
			View customView = signupFragment.getBarManagerCustomView(titleView);
			getSupportActionBar().a(customView);

			return true;
		} else {
			return false;
		}
	}
}
