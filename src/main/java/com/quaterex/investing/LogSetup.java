package com.quaterex.investing;

import android.content.Context;
import android.content.res.Configuration;

import com.quaterex.investing_base.BaseInvestingApplication;

import java.util.Locale;

/**
 * Sets up an activity's base context in the app language (the ISO code the metadata or the
 * language settings stored), so its resources and layout direction follow that language rather
 * than the device's.
 */
public class LogSetup {

	private final Context base;

	public LogSetup(Context base) {
		this.base = base;
	}

	/**
	 * @return a context on the base whose configuration has the app language's locale
	 */
	public Context wrap() {
		BaseInvestingApplication application = (BaseInvestingApplication) base.getApplicationContext();
		Configuration configuration = new Configuration(base.getResources().getConfiguration());
		configuration.setLocale(new Locale(application.getLanguageKey()));
		return base.createConfigurationContext(configuration);
	}
}
