/*
 * Picks the next screen on every launch, starts it with the launch intent's data and extras copied
 * over, and finishes itself. Launches without a true FROM_WIDGET_KEY extra go to the phone or
 * tablet splash screen. A widget launch goes straight to WidgetManagerActivity, unless the terms
 * must be agreed again or the widget logo was tapped; then it goes to a splash screen with extra
 * widget flags added. Each splash route writes the chosen device type to both the static
 * AppUtils.isTablet and the application, and later screens read the static value.
 */
package com.quaterex.investing.ui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.WidgetPortfolioScreensEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.widget.WidgetManagerActivity;
import com.quaterex.investing.widget.WidgetProvider;
import com.quaterex.investingCN.R;

/**
 * Entry activity that routes a launch to the phone or tablet splash screen, or to the widget manager.
 */
public class SplashSplitter extends AppCompatActivity {
	
	/**
	 * A missing WIDGET_ACTION extra reads as -1, so the result depends only on whether LOGO's code
	 * equals the value that was passed.
	 */
	private boolean isLogoWidgetAction(){
		return WidgetPortfolioScreensEnum.LOGO.getCode() == getIntent().getIntExtra("WIDGET_ACTION", -1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_splitter);
		InvestingApplication mApp = (InvestingApplication) getApplication();
		mApp.setBackgroundTime(0);
		mApp.initLogger();

		// Widget ids are stored on the application only when the extra is present, and the logo
		// tap event is sent only in that case too.
		if (getIntent().hasExtra(WidgetProvider.widgetIdKey)) {
			mApp.setWidgetIds(getIntent().getIntArrayExtra(WidgetProvider.widgetIdKey));
		if (getIntent().hasExtra("WIDGET_ACTION")){
			if (isLogoWidgetAction()){
				Tracking tracker = new Tracking(this);
				tracker.setCategory("Widget").setAction("Widget Homepage Icon").sendEvent();
			}
		}
		}
		// True only when the terms checksum changed and the stored agreed version is empty or
		// equals that exact sentinel string; a user who agreed to any other version is not asked
		// again.
		boolean termsReAgree = AppUtils.isTermsChanged(mApp, MetaDataHelper.getInstance(this, true).getTerm(R.string.terms_md5))
		                      && (TextUtils.isEmpty(mApp.getPrefString(R.string.pref_user_agreed_terms_version, "")) ||
				mApp.getPrefString(R.string.pref_user_agreed_terms_version, "").equals("trems never agreed before"));
		// Because && binds tighter than ||, this reads (!termsReAgree && !logo) || !fromWidget:
		// every non-widget launch enters, and a widget launch enters only with no re-agreement and
		// no logo tap. For example, fromWidget true and logo true goes to the else branch.
		if (!termsReAgree && !isLogoWidgetAction() || !getIntent().getBooleanExtra("FROM_WIDGET_KEY", false)) {
			if (getIntent().getBooleanExtra("FROM_WIDGET_KEY", false)) {
				Intent intent = new Intent(this, WidgetManagerActivity.class);
				intent.putExtra("WIDGET_ACTION", getIntent().getIntExtra("WIDGET_ACTION", -1));
				intent.putExtra(WidgetProvider.widgetIdKey, getIntent().getIntArrayExtra(WidgetProvider.widgetIdKey));
				if (getIntent().getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE") != null) {
					intent.putExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE", getIntent().getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE"));
				}
				intent.putExtra(WidgetProvider.widgetIdKey, getIntent().getIntArrayExtra(WidgetProvider.widgetIdKey));
				// NEW_TASK with CLEAR_TASK makes the target the root of a fresh task, so Back
				// cannot return to this activity or to older screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setData(getIntent().getData());
				Bundle bundle = getIntent().getExtras();
				if ( bundle != null ) {
					intent.putExtras(bundle);
				}
				startActivity(intent);
				finish();
			} else {
				Intent intent;
				// The tablet splash needs both a tablet device and the application in landscape
				// mode; a tablet in portrait gets the phone splash.
				if (AppUtils.isTablet(this) && mApp.isLandscapeMode()) {
					intent = new Intent(this, SplashActivityTablet.class);
					AppUtils.isTablet = true;
					mApp.setDeviceType(true);
				} else {
					intent = new Intent(this, SplashActivity.class);
					AppUtils.isTablet = false;
					mApp.setDeviceType(false);
				}
				intent.setData(getIntent().getData());
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					intent.putExtras(bundle);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		} else {  // widget launch that needs the terms screen or comes from the widget logo
			try {
				Intent intent;
				if(AppUtils.isTablet(this) && mApp.isLandscapeMode()){
					intent = new Intent(SplashSplitter.this, SplashActivityTablet.class);
					AppUtils.isTablet = true;
					mApp.setDeviceType(true);
				}else if ( !mApp.isLandscapeMode() && !mApp.getPrefString(R.string.app_type, "").equals("") || !getResources().getBoolean(R.bool.isTabletWidth) || !getResources().getBoolean(R.bool.isTabletHight) ) {
					intent = new Intent(SplashSplitter.this, SplashActivity.class);
					AppUtils.isTablet = false;
					mApp.setDeviceType(false);
				}else{
					intent = new Intent(SplashSplitter.this, SplashActivityTablet.class);
					AppUtils.isTablet = true;
					mApp.setDeviceType(true);
				}
				intent.setData(getIntent().getData());
				Bundle bundle = getIntent().getExtras();
				if ( bundle != null ) {
					intent.putExtras(bundle);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// These puts come after putExtras, so they override any same-named extras copied
				// from the launch intent.
				intent.putExtra("WIDGET_ACTION", getIntent().getIntExtra("WIDGET_ACTION", -1));
				intent.putExtra("FROM_WIDGET_KEY", true);
				intent.putExtra("WIDGET_ACTION_FIRST_LAUNCH", true);
				intent.putExtra(WidgetProvider.widgetIdKey, getIntent().getIntArrayExtra(WidgetProvider.widgetIdKey));
				startActivity(intent);
				finish();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				// fall back to the phone splash screen
				Intent intent = new Intent(SplashSplitter.this, SplashActivity.class);
				AppUtils.isTablet = false;
				mApp.setDeviceType(false);
				intent.setData(getIntent().getData());
				Bundle bundle = getIntent().getExtras();
				if ( bundle != null ) {
					intent.putExtras(bundle);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("FROM_WIDGET_KEY", true);
				intent.putExtra("WIDGET_ACTION_FIRST_LAUNCH", true);
				intent.putExtra("WIDGET_ACTION", getIntent().getIntExtra("WIDGET_ACTION", -1));
				intent.putExtra(WidgetProvider.widgetIdKey, getIntent().getIntArrayExtra(WidgetProvider.widgetIdKey));
				startActivity(intent);
				finish();
			}
		}
	}
}
