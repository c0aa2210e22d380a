/*
 * Tablet splash screen that gives the shared BaseSplashActivity logic LiveActivityTablet as its
 * live activity class.
 */
package com.quaterex.investing.ui.activities;

import com.quaterex.investing.ui.activities.base.BaseSplashActivity;

/**
 * Initial splash activity
 */

public class SplashActivityTablet extends BaseSplashActivity {

	@Override
	public Class getLiveActivity() {
		return LiveActivityTablet.class;
	}
}
