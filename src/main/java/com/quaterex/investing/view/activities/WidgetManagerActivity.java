/*
 * Acts as a pass-through screen opened from the portfolio home-screen widget. It turns the widget
 * action code into a destination: an instrument overview, a watchlist, widget settings, or a
 * search for adding an instrument. AppUtils.isTablet decides between tablet and phone activities,
 * and the activity finishes once it has started the next screen. Portfolio data comes from Realm
 * lookups of the portfolio flagged isWidgetPortfolio; each lookup opens and closes its own default
 * instance and stores what it found in widgetPortfolio. Under the widget configure action it
 * returns the widget id as its result. After a search started for a result succeeds, it broadcasts
 * an update to PortfolioWidgetProvider so the widget redraws.
 */
package com.quaterex.investing.view.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.controller.PortfolioWidgetProvider;
import com.quaterex.investingCN.R;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.MetaDataLoadingType;
import com.quaterex.investing_base.model.PortfolioTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.SearchOrigin;
import com.quaterex.investing_base.model.WidgetPortfolioScreensEnum;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;

import io.realm.Realm;

/**
 * this activity is opened from the widget and opens the right activity according to the action you want.
 */
public class WidgetManagerActivity extends AppCompatActivity {
    /**
     * Read from the PortfolioWidgetProvider.WIDGET_IDS extra in onCreate. It is forwarded to the
     * phone settings screen and to the update broadcast, and it is null when the extra is absent.
     */
    private int[] widgetIds;
    /**
     * Set in onCreate before openScreen runs, because every branch that checks login state reads
     * it.
     */
    private InvestingApplication app;
    /**
     * Overwritten by each Realm helper with the last portfolio it found; each helper reads it
     * inside its own try-with-resources block.
     */
    private RealmPortfolioItem widgetPortfolio;

    /**
     * The action is a WidgetPortfolioScreensEnum code, and isWidgetInSettings only adds the
     * WIDGET_OPEN_WATCHLIST_DIALOG flag in the settings case. Most paths fall through to the
     * shared tail at the end. The search paths return early after starting their own activity.
     */
    private void openScreen(int action, boolean isWidgetInSettings) {
        Intent intent = null;
        String portfolioId = null;
        String portfolioName = null;
        // The lookup returns null when there is no widget portfolio or when it is a holdings
        // portfolio, so both id and name stay null in that case. Each call opens Realm again.
        if (getWidgetPortfolioIdAndName() != null) {
            portfolioId = getWidgetPortfolioIdAndName()[0];
            portfolioName = getWidgetPortfolioIdAndName()[1];
        }
        switch (WidgetPortfolioScreensEnum.getByCode(action)) {
            case INSTRUMENT:
                // The instrument case needs the "WIDGET_INTENT_INSTRUMENT_BUNDLE" extra. Without
                // it the activity finishes and intent stays null, so nothing is started.
                if (getIntent() != null && getIntent().getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE") != null) {
                    AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(this);
                    analyticsTracker2.setCategory("Widget");
                    analyticsTracker2.setAction("Widget Instrument");
                    analyticsTracker2.setLabel(getIntent().getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE").getString("instrument_name"));
                    analyticsTracker2.sendEvent();
                    // The destination is the instruments overview, found by its MMT and screen id.
                    // Portfolio id and name are added only when a non-holdings widget portfolio
                    // exists. Its id was turned into a string and is parsed back to a long here.
                    intent = new Intent(this, AppUtils.isTablet ? LiveActivityTablet.class : LiveActivity.class);
                    intent.putExtra("mmt", ScreenType.INSTRUMENTS_OVERVIEW.getMMT());
                    intent.putExtra("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
                    intent.putExtra("FROM_WIDGET_KEY", true);

                    if (portfolioId != null) {
                        intent.putExtra("args_portfolio_name", portfolioName);
                        intent.putExtra("args_portfolio_id", Long.parseLong(portfolioId));
                    }

                    // Bundle.getLong returns 0 when "item_id" is missing from the bundle.
                    intent.putExtra("item_id", getIntent().getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE").getLong("item_id"));
                } else {
                    finish();
                }
                break;
            // The analytics event is sent before any check. With a widget portfolio, the watchlist
            // screen opens for that id. Without one, a logged-out user still gets the watchlist
            // screen with no id. A logged-in user gets nothing, and the activity just closes.
            case PORTFOLIO:
                AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(this);
                analyticsTracker.setCategory("Widget");
                analyticsTracker.setAction("Widget Load More");
                analyticsTracker.sendEvent();
                if (portfolioId != null) {
                    intent = AppUtils.isTablet ? new Intent(this,
                                                     LiveActivityTablet.class) : new Intent(this, LiveActivity.class);
                    intent.putExtra("ARGS_PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
                    intent.putExtra("args_portfolio_name", portfolioName);
                    intent.putExtra("args_portfolio_id", Long.parseLong(portfolioId));
                    intent.putExtra("mmt", EntitiesTypesEnum.PORTFOLIO.getServerCode());
                    intent.putExtra("WIDGET_SCREEN_ENTERY", true);
                    intent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.PORTFOLIO.getCode());
                    intent.putExtra("FROM_WIDGET_KEY", true);

                    // The helper runs a separate Realm query and adds the widget portfolio id as a
                    // string under WIDGET_INTENT_PORTFOLIO_ID, unlike the long in
                    // args_portfolio_id.
                    addWidgetPortfolioExtras(intent);
                } else {
                    if (!app.isLoggedIn()) {
                        intent = AppUtils.isTablet ? new Intent(this, LiveActivityTablet.class) : new Intent(this, LiveActivity.class);
                        intent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.PORTFOLIO.getCode());
                        intent.putExtra("WIDGET_SCREEN_ENTERY", true);
                        intent.putExtra("mmt", EntitiesTypesEnum.PORTFOLIO.getServerCode());
                        intent.putExtra("FROM_WIDGET_KEY", true);
                        intent.putExtra("ARGS_PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());

                        addWidgetPortfolioExtras(intent);
                    } else {
                        finish();
                    }
                }

                break;
            // On tablets, NEW_TASK | CLEAR_TASK starts LiveActivityTablet in a fresh task with the
            // settings action. Phones open WidgetSettingsActivity directly and pass along the
            // widget ids.
            case SETTINGS:
                AnalyticsTracker2 analyticsTracker22 = new AnalyticsTracker2(this);
                analyticsTracker22.setCategory("Widget");
                analyticsTracker22.setAction("Widget Plus Icon");
                analyticsTracker22.sendEvent();
                if (AppUtils.isTablet) {
                    intent = new Intent(this, LiveActivityTablet.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("FROM_WIDGET_KEY", true);
                    intent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.SETTINGS.getCode());
                    intent.putExtra("WIDGET_SCREEN_ENTERY", true);
                    if (isWidgetInSettings) {
                        intent.putExtra("WIDGET_OPEN_WATCHLIST_DIALOG", true);
                    }
                } else {
                    intent = new Intent(this, WidgetSettingsActivity.class);
                    intent.putExtra(PortfolioWidgetProvider.WIDGET_IDS, widgetIds);
                    if (isWidgetInSettings) {
                        intent.putExtra("WIDGET_OPEN_WATCHLIST_DIALOG", true);
                    }
                }

                break;
            case SEARCH:
                // The search path first enforces the instrument limit; a full portfolio shows a
                // toast and closes without starting anything.
                if (isPortfolioFull()) {
                    Toast.makeText(app, MetaDataHelper.getInstance(this, new MetaDataLoadingType[]{MetaDataLoadingType.TERMS}).getTerm(R.string.widget_limit), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else {
                    AnalyticsTracker2 analyticsTracker3 = new AnalyticsTracker2(this);
                    analyticsTracker3.setCategory("Widget");
                    analyticsTracker3.setAction("Add Instrument From Widget");
                    analyticsTracker3.sendEvent();
                    // Logged in with a usable widget portfolio: the intent is built here and
                    // started for result further down. The tablet route carries the SEARCH action
                    // code, and the phone route goes straight to SearchActivity for that
                    // portfolio.
                    if (app.isLoggedIn()) {
                        if (portfolioId != null) {
                            if (AppUtils.isTablet) {
                                intent = new Intent(this, LiveActivityTablet.class);
                                intent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.SEARCH.getCode());
                                intent.putExtra("FROM_WIDGET_KEY", true);
                                intent.putExtra("WIDGET_SCREEN_ENTERY", true);
                                intent.putExtra("portfolio_id", Long.parseLong(portfolioId));
                            } else {
                                intent = SearchActivity.createIntentForOrigin(SearchOrigin.SPECIFIC_PORTFOLIO, this);
                                intent.putExtra("portfolio_id", Long.parseLong(portfolioId));
                                intent.putExtra("WIDGET_SCREEN_ENTERY", true);
                                intent.putExtra("FROM_WIDGET_KEY", true);
                            }

                        } else {
                            // Fallback lookup: the widget portfolio if it has quotes, otherwise
                            // the first non-local watchlist. This route uses startActivity rather
                            // than a request code, so no widget update broadcast follows it.
                            portfolioId = getWidgetPortfolioId();
                            if (portfolioId != null) {
                                if (AppUtils.isTablet) {
                                    intent = new Intent(this, LiveActivityTablet.class);
                                    intent.putExtra("FROM_WIDGET_KEY", true);
                                    intent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.SEARCH.getCode());
                                    intent.putExtra("WIDGET_SCREEN_ENTERY", true);
                                    intent.putExtra("portfolio_id", Long.parseLong(portfolioId));
                                } else {
                                    intent = SearchActivity.createIntentForOrigin(SearchOrigin.SPECIFIC_PORTFOLIO, this);
                                    intent.putExtra("portfolio_id", Long.parseLong(portfolioId));
                                    intent.putExtra("WIDGET_SCREEN_ENTERY", true);
                                    intent.putExtra("FROM_WIDGET_KEY", true);
                                }
                                intent.setData(getIntent().getData());
                                startActivity(intent);
                                finish();
                            } else {
                                // no watchlist found, open the widget settings instead
                                Toast.makeText(app, MetaDataHelper.getInstance(this, new MetaDataLoadingType[]{MetaDataLoadingType.TERMS}).getTerm(R.string.no_portfolios_found), Toast.LENGTH_SHORT).show();
                                // With no watchlist at all, the method recurses with the settings
                                // code and isWidgetInSettings true, which opens settings with the
                                // watchlist dialog flag.
                                openScreen(WidgetPortfolioScreensEnum.SETTINGS.getCode(), true);
                                finish();
                            }
                            // Returning here skips the shared tail, which would otherwise start an
                            // intent a second time.
                            return;
                        }

                    } else {
                        // Logged-out users search without a portfolio id; the phone route uses
                        // SearchOrigin.PORTFOLIO instead of SPECIFIC_PORTFOLIO.
                        if (AppUtils.isTablet) {
                            intent = new Intent(this, LiveActivityTablet.class);
                            intent.putExtra("FROM_WIDGET_KEY", true);
                            intent.putExtra("WIDGET_SCREEN_ENTERY", true);
                            intent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.SEARCH.getCode());
                        } else {
                            intent = SearchActivity.createIntentForOrigin(SearchOrigin.PORTFOLIO, this);
                            intent.putExtra("WIDGET_SCREEN_ENTERY", true);
                            intent.putExtra("FROM_WIDGET_KEY", true);
                        }
                    }

                    // Request code 1 matches the onActivityResult branch that refreshes the
                    // widget, and the activity stays open until the result arrives.
                    startActivityForResult(intent, 1);
                    return;
                }
            default:
                break;
        }

        // Shared tail: the widget intent's data URI is copied onto the new intent before it
        // starts, and the activity finishes in both branches.
        if (intent != null) {
            intent.setData(getIntent().getData());
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Example: a widget portfolio with zero quotes counts as missing, so the first non-local
     * watchlist's id is returned. If neither exists, the result is null.
     */
    private String getWidgetPortfolioId() {
        try (Realm realm = Realm.getDefaultInstance()) {
            widgetPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();
            if (widgetPortfolio == null || widgetPortfolio.getQuotesIds().size() == 0) {
                widgetPortfolio = realm.where(RealmPortfolioItem.class)
                                       .equalTo("isLocal", false)
                                       .equalTo("type", PortfolioTypesEnum.WATCHLIST.name())
                                       .findFirst();
                if (widgetPortfolio != null) {
                    return widgetPortfolio.getId() + "";
                }
            } else {
                return widgetPortfolio.getId() + "";
            }
            return null;
        }
    }

    /**
     * This func will check for the widget portfolio, if its full (8 instruments in the portfolio)
     *
     * @return true if the portfolio is full, false otherwise.
     */
    private boolean isPortfolioFull() {

        // When logged out, the first local portfolio is checked; when logged in, the widget
        // portfolio is checked. No portfolio counts as not full. With 8 quotes the result is true,
        // with 7 it is false.
        try (Realm mRealm = Realm.getDefaultInstance()) {
            RealmPortfolioItem currentPortfolio;
            if (!app.isLoggedIn()) {
                currentPortfolio = mRealm.where(RealmPortfolioItem.class)
                                         .equalTo("isLocal", true)
                                         .findFirst();
            } else {
                currentPortfolio = mRealm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();
            }
            return currentPortfolio != null && currentPortfolio.getQuotesIds().size() >= 8;
        }
    }

    /**
     * Request 101 stores the agreed terms version from metadata, then reruns openScreen with code
     * -1. Request 1 refreshes the widget and closes. Any result other than RESULT_OK closes the
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                app.setStringPrefRes(R.string.pref_user_agreed_terms_version, MetaDataHelper.getInstance(this, new MetaDataLoadingType[]{MetaDataLoadingType.TERMS}).getTerm(R.string.privacy_text_version));
                openScreen(-1, false);
            } else if (requestCode == 1) {
                Intent widgetUpdateIntent = new Intent(this, PortfolioWidgetProvider.class);
                // The broadcast names PortfolioWidgetProvider by class and carries the current
                // login, dark-theme and RTL state along with the widget ids.
                widgetUpdateIntent.setAction("com.quaterex.investingCN.WIDGET_ACTION_UPDATE");

                widgetUpdateIntent.putExtra("WIDGET_INTENT_APP_IS_LOGGED_IN", app.isLoggedIn());
                widgetUpdateIntent.putExtra("WIDGET_INTENT_APP_IS_DARK_THEME", app.isDarkTheme());
                widgetUpdateIntent.putExtra("WIDGET_INTENT_APP_IS_RTL", app.isRtl());

                widgetUpdateIntent.putExtra(PortfolioWidgetProvider.WIDGET_IDS, widgetIds);
                getApplicationContext().sendBroadcast(widgetUpdateIntent);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * initApplication runs before anything reads app state. Tablet mode needs both resource
     * booleans and the app's tablet device type to be true. A missing resource falls back to phone
     * mode, and the choice is written to both AppUtils.isTablet and the application.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_manager_layout);
        app = (InvestingApplication) getApplication();

        app.initApplication();
        widgetIds = getIntent().getIntArrayExtra(PortfolioWidgetProvider.WIDGET_IDS);
        int widgetId = -1;
        boolean isWidgetInSettings = false;
        try {
            if (getResources().getBoolean(R.bool.isTabletWidth) && getResources().getBoolean(R.bool.isTabletHight) && app.isDeviceTypeTablet()) {
                AppUtils.isTablet = true;
                app.setDeviceType(true);
            } else {
                AppUtils.isTablet = false;
                app.setDeviceType(false);
            }
        } catch (Resources.NotFoundException e) {
            AppUtils.isTablet = false;
            app.setDeviceType(false);
        }

        // Configure flow: "appWidgetId" is the same key as AppWidgetManager.EXTRA_APPWIDGET_ID. It
        // defaults to 0 when extras exist without it, so widgetId stays -1 only when there are no
        // extras, and only then is no result set.
        if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(getIntent().getAction())) {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                widgetId = extras.getInt("appWidgetId", 0);
                // This stores a single-element array that holds the widget id.
                app.setWidgetIds(new int[]{widgetId});
            }
            if (widgetId != -1) {
                Intent resultValue = new Intent();
                resultValue.putExtra("appWidgetId", widgetId);
                setResult(RESULT_OK, resultValue);
            }

            // Only logged-in users are sent to the settings screen; otherwise the activity just
            // finishes with its result set.
            if (app.isLoggedIn()) {

                openScreen(WidgetPortfolioScreensEnum.SETTINGS.getCode(), true);
            }

            finish();

        } else {
            // Any other launch reads the action code from the "WIDGET_ACTION" extra (-1 if absent)
            // and never asks for the watchlist dialog.
            widgetId = getIntent().getIntExtra("WIDGET_ACTION", -1);
            openScreen(widgetId, isWidgetInSettings);
        }

    }

    /**
     * Does nothing when no widget portfolio exists or when intent is null. The id is added as a
     * string.
     */
    private void addWidgetPortfolioExtras(Intent intent) {

        try (Realm realm = Realm.getDefaultInstance()) {
            widgetPortfolio = realm.where(RealmPortfolioItem.class)
                                   .equalTo("isWidgetPortfolio", true)
                                   .findFirst();
            if (widgetPortfolio != null) {
                String portfolioId = widgetPortfolio.getId() + "";

                if (intent != null) {
                    intent.putExtra("WIDGET_INTENT_PORTFOLIO_ID", portfolioId);
                    intent.putExtra("WIDGET_INTENT_PORTFOLIO_NAME", widgetPortfolio.getName());
                }
            }
        }
    }

    /**
     * Returns null for a missing or holdings portfolio; otherwise index 0 holds the id as a string
     * and index 1 holds the name.
     */
    private String[] getWidgetPortfolioIdAndName() {
        try (Realm realm = Realm.getDefaultInstance()) {
            widgetPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();

            String[] result;
            if (widgetPortfolio == null || PortfolioTypesEnum.HOLDINGS.toString().equals(widgetPortfolio.getType())) {
                result = null;
            } else {
                result = new String[2];
                result[0] = widgetPortfolio.getId() + "";
                result[1] = widgetPortfolio.getName();

            }
            return result;
        }
    }
}
