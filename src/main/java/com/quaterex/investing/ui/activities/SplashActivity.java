/*
 * Phone splash screen that gives the shared BaseSplashActivity logic LiveActivity as its live
 * activity.
 */
package com.quaterex.investing.ui.activities;

import com.quaterex.investing.ui.activities.base.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {

	@Override
	public  Class getLiveActivity() {
		return LiveActivity.class;
	}
}
