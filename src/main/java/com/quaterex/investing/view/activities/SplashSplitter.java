/*
 * Entry activity that picks which screen opens next and forwards the launch intent to it. It
 * clears the last-session timestamp, prepares the launch, records any widget ids, and logs an
 * analytics event for a logo-widget tap. A first launch judged by the terms, a logo widget action,
 * or any launch without FROM_WIDGET_KEY goes to a phone or tablet splash. Every other widget
 * launch goes to WidgetManagerActivity. Each splash route writes its phone or tablet choice to
 * both AppUtils.tabletMode and the application's device type, and every route starts a cleared new
 * task and finishes this activity.
 */
package com.quaterex.investing.view.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.controller.PortfolioWidgetProvider;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.WidgetPortfolioScreensEnum;

public class SplashSplitter extends AppCompatActivity {

    private boolean isLogoWidgetAction(){
        // The -1 default applies when WIDGET_ACTION is missing, so this is true only when the
        // intent carries the LOGO code.
        return WidgetPortfolioScreensEnum.LOGO.getCode() == getIntent().getIntExtra("WIDGET_ACTION",-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_splitter);

        BaseInvestingApplication application = (InvestingApplication) getApplication();
        // The timestamp is set to 0 before prepareLaunch, on every launch that passes through
        // here.
        application.setLastSessionTimestamp(0L);
        application.prepareLaunch();

        if (getIntent().hasExtra(PortfolioWidgetProvider.PORTFOLIO_WIDGET_ID)) {
            // Widget ids are stored only when their extra is present, and the logo analytics event
            // needs both that extra and WIDGET_ACTION.
            application.setWidgetIds(getIntent().getIntArrayExtra(PortfolioWidgetProvider.PORTFOLIO_WIDGET_ID));

            if (getIntent().hasExtra("WIDGET_ACTION")) {
                if (isLogoWidgetAction()) {
                    AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(this);
                    analyticsTracker.setCategory("Widget");
                    analyticsTracker.setAction("Widget Homepage Icon");
                    analyticsTracker.sendEvent();
                }
            }
        }

        // Both parts must hold: isTermsChanged must report a change for the terms_md5 term, and
        // the stored agreed-terms version must be empty or equal to the "trems never agreed
        // before" value.
        boolean isFirstLaunch = AppUtils.isTermsChanged(application, MetaDataHelper.getInstance(this, true).getTerm(R.string.terms_md5))
                && (TextUtils.isEmpty(application.getPrefString(R.string.pref_user_agreed_terms_version, "")) || application.getPrefString(R.string.pref_user_agreed_terms_version, "").equals("trems never agreed before"));
        // Example: a widget launch with a non-logo action and already agreed terms fails every
        // test and goes to WidgetManagerActivity, while the same launch with the logo action
        // enters this branch.
        if (isFirstLaunch || isLogoWidgetAction() || !getIntent().getBooleanExtra("FROM_WIDGET_KEY", false)) {
            // Widget launches here may detect tablet mode from the width and height resources,
            // while ordinary launches use only isTablet and the stored device type.
            if (getIntent().getBooleanExtra("FROM_WIDGET_KEY", false)) {
                try {
                    //Create intent for launch the next Activity

                    Intent mainIntent;

                    // The tablet splash is chosen directly only when both AppUtils.isTablet and
                    // the stored device type say tablet; otherwise the resource flags decide
                    // below.
                    if (!AppUtils.isTablet(this) || !application.isDeviceTypeTablet()) {
                        // Example: with no app_type preference and both isTabletWidth and
                        // isTabletHight true, the tablet splash is chosen and tablet is saved as
                        // the device type. If either flag is false, the phone splash and phone
                        // type are used.
                        if ((application.isDeviceTypeTablet() || application.getPrefString(R.string.app_type, "").equals(""))
                                && getResources().getBoolean(R.bool.isTabletWidth)
                                && getResources().getBoolean(R.bool.isTabletHight))
                        {
                            mainIntent = new Intent(SplashSplitter.this, SplashActivityTablet.class);

                            AppUtils.tabletMode = true;
                            application.setDeviceType(true);
                        } else {
                            mainIntent = new Intent(SplashSplitter.this, SplashActivity.class);

                            AppUtils.tabletMode = false;
                            application.setDeviceType(false);
                        }
                    } else {
                        mainIntent = new Intent(SplashSplitter.this, SplashActivityTablet.class);
                        AppUtils.tabletMode = true;
                        application.setDeviceType(true);
                    }
                    // The data and all original extras are copied first, then the widget keys are
                    // put again, so FROM_WIDGET_KEY and WIDGET_ACTION_FIRST_LAUNCH are true
                    // whatever the source intent held.
                    mainIntent.setData(getIntent().getData());
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        mainIntent.putExtras(extras);
                    }

                    // NEW_TASK together with CLEAR_TASK makes the splash the root of a fresh task,
                    // so this splitter is not left underneath it.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    //Append intent with data

                    mainIntent.putExtra("WIDGET_ACTION", getIntent().getIntExtra("WIDGET_ACTION", -1));
                    mainIntent.putExtra("FROM_WIDGET_KEY", true);
                    mainIntent.putExtra("WIDGET_ACTION_FIRST_LAUNCH", true);
                    mainIntent.putExtra(PortfolioWidgetProvider.PORTFOLIO_WIDGET_ID, getIntent().getIntArrayExtra(PortfolioWidgetProvider.PORTFOLIO_WIDGET_ID));
                    startActivity(mainIntent);

                    finish();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    Intent mainIntent = new Intent(SplashSplitter.this, SplashActivity.class);
                    //Indicates that this is not a tablet
                    AppUtils.tabletMode = false;
                    application.setDeviceType(false);

                    mainIntent.setData(getIntent().getData());
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        mainIntent.putExtras(extras);
                    }

                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    //Append intent with data
                    mainIntent.putExtra("FROM_WIDGET_KEY", true);
                    mainIntent.putExtra("WIDGET_ACTION_FIRST_LAUNCH", true);
                    mainIntent.putExtra("WIDGET_ACTION", getIntent().getIntExtra("WIDGET_ACTION", -1));
                    mainIntent.putExtra(PortfolioWidgetProvider.PORTFOLIO_WIDGET_ID, getIntent().getIntArrayExtra(PortfolioWidgetProvider.PORTFOLIO_WIDGET_ID));
                    startActivity(mainIntent);
                    finish();
                }
            } else {
                // No resource check is made on this path. For example, a tablet whose stored
                // device type is phone opens the phone splash.
                Intent mainIntent;
                //Check if dualPane is enabled and is actually a tablet .
                if (!AppUtils.isTablet(this) || !application.isDeviceTypeTablet()) {

                    mainIntent = new Intent(SplashSplitter.this, SplashActivity.class);
                    //Indicates that this is not a tablet
                    AppUtils.tabletMode = false;
                    application.setDeviceType(false);
                } else {
                    mainIntent = new Intent(SplashSplitter.this, SplashActivityTablet.class);
                    AppUtils.tabletMode = true;
                    AppUtils.tabletMode = true;
                    application.setDeviceType(true);
                }
                mainIntent.setData(getIntent().getData());
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    mainIntent.putExtras(extras);
                }

                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
            }
        } else {
            // WIDGET_ACTION falls back to -1 when it is absent, and the instrument bundle is
            // copied only when it is present.
            Intent intent = new Intent(this, WidgetManagerActivity.class);
            // send extra bundle
            intent.putExtra("WIDGET_ACTION", getIntent().getIntExtra("WIDGET_ACTION", -1));
            intent.putExtra(PortfolioWidgetProvider.PORTFOLIO_WIDGET_ID, getIntent().getIntArrayExtra(PortfolioWidgetProvider.PORTFOLIO_WIDGET_ID));
            if (getIntent().getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE") != null)
                intent.putExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE", getIntent().getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE"));
            intent.putExtra(PortfolioWidgetProvider.PORTFOLIO_WIDGET_ID, getIntent().getIntArrayExtra(PortfolioWidgetProvider.PORTFOLIO_WIDGET_ID));

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(getIntent().getData());

            Bundle extras = getIntent().getExtras();
            // The original extras are merged last, so any same-named keys from the launching
            // intent replace the values put above.
            if (extras != null) {
                intent.putExtras(extras);
            }

            startActivity(intent);
            finish();
        }
    }
}
