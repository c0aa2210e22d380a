/*
 * Shows UserVerificationFragment full-screen and lets that fragment build the action bar's custom
 * view. The fragment is created in onCreate, before the options menu is built, so the field is set
 * when onCreateOptionsMenu reads it.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.UserVerificationFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class UserVerificationActivity extends BaseActivity {
	
	private UserVerificationFragment verificationFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// state 2 for e-mail verification, 1 otherwise
		verificationFragment = UserVerificationFragment.newInstance(getIntent().getStringExtra("nextAction").equals("email_verification") || getIntent().getStringExtra("nextAction").equals("email_pincode_verification") ? 2 : 1, getIntent().getExtras());
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.phone_verificaion_activity_framelayout, verificationFragment);
		fragmentTransaction.commit();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (getSupportActionBar() != null) {
			View view;
			ActionBarManager amManager = new ActionBarManager(this, mApp);
			view = verificationFragment.getBarManagerCustomView(amManager);
	
			getSupportActionBar().setCustomView(view);

			// Item 0 of the fragment's bar, when it exists, acts as back; the fragment decides
			// which items exist.
			if(amManager.getItemView(0) != null){
				amManager.getItemView(0).setOnClickListener((v) -> onBackPressed());
			}
			
		} else {
			// Returning false means the options menu is not shown.
			return false;
		}

		return true;
	}
	
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_phone_verification;
	}
	
	@Override
	public void onHomeActionClick() {
	}
	
	@Override
	public String getAnalyticsScreenName() {
		return null;
	}
	
	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

	}
}
