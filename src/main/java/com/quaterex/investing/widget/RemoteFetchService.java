/*
 * Supplies the home-screen widget's list views: each factory request copies the login,
 * text-direction and theme flags from the application into static fields, then returns a new
 * PortfolioWidgetFactory.
 */
package com.quaterex.investing.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.quaterex.investing.InvestingApplication;

public class RemoteFetchService extends RemoteViewsService {
    InvestingApplication app;

    // App state read by the widget factory.
    public static boolean isLoggedIn = false;
    public static boolean isRtl = false;

    public static boolean isDarkTheme = true;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Refreshed on every call, so the statics hold app state as of the latest factory request.
        app = (InvestingApplication) getApplication();
        isLoggedIn = app.isLoggedIn();
        isRtl = app.isRtl();
        isDarkTheme = app.isDarkTheme();

        return new PortfolioWidgetFactory(getApplicationContext());
    }
}
