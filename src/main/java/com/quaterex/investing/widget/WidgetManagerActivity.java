/*
 * Routes taps and configuration requests from the home-screen portfolio widget to the matching app
 * screen, then finishes itself. onCreate first records whether the device counts as a landscape
 * tablet, because every branch of openScreen picks LiveActivityTablet or a phone activity from
 * that flag. A launcher configure request sets the result for the new widget id and, for signed-in
 * users, opens the settings screen; any other launch passes its WIDGET_ACTION code to openScreen.
 * The Realm helpers look up the portfolio marked as the widget's, each opening and closing its own
 * default Realm. Adding an instrument is started for a result so onActivityResult can broadcast a
 * widget refresh.
 */
package com.quaterex.investing.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.MetaDataLoadingType;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SearchOrigin;
import com.quaterex.investing.data.enums.WidgetPortfolioScreensEnum;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SearchActivity;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import io.realm.Realm;

public class WidgetManagerActivity extends AppCompatActivity {

	private InvestingApplication app;
	/**
	 * Last portfolio found by a lookup helper; every helper overwrites it.
	 */
	private RealmPortfolioItem widgetPortfolio;
	/**
	 * Widget ids passed by the provider; only forwarded to the phone settings screen and to the
	 * refresh broadcast, never read here.
	 */
	private int[] widgetIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_manager_layout);


        app = (InvestingApplication) getApplication();
        app.initLogger();


		// Null if the launching intent has no such extra.
		widgetIds = getIntent().getIntArrayExtra(WidgetProvider.widgetIdKey);

		// Detect tablet layout
		try {
			// Tablet mode needs both tablet-size resource flags and landscape; the result is
			// stored globally in AppUtils and on the application for other screens.
			if (getResources().getBoolean(R.bool.isTabletWidth) && getResources().getBoolean(R.bool.isTabletHight) && app.isLandscapeMode()) {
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

		if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(getIntent().getAction())) {
			// Getting extras from intent
			Bundle extras = getIntent().getExtras();
			// Stays -1 only when the intent has no extras; with extras but no id, the lookup
			// yields INVALID_APPWIDGET_ID instead.
			int mAppWidgetId = -1;
			if (extras != null) {
				mAppWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
				app.setWidgetIds(new int[]{mAppWidgetId});
			}

			if (mAppWidgetId != -1) {
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				// Returning RESULT_OK with the id tells the launcher to keep the newly placed
				// widget.
				setResult(RESULT_OK, resultValue);
			}

			// Signed-out users get no settings screen; the activity finishes either way.
			if (app.isLoggedIn()) {
				openScreen(WidgetPortfolioScreensEnum.SETTINGS.getCode(), true);
			}
			finish();
		} else {
			// Regular widget taps carry their target as a WIDGET_ACTION code, or -1 if the extra
			// is absent.
			openScreen(getIntent().getIntExtra("WIDGET_ACTION", -1), false);
		}
	}

	/**
	 * openWatchlistDialog asks the settings screen to open the watchlist dialog; other cases ignore it.
	 */
	private void openScreen(int action, boolean openWatchlistDialog) {
		// Id and name come from the widget portfolio unless it is missing or a holdings portfolio,
		// in which case both stay null; each call here runs a fresh Realm query.
		String portfolioID = null, portfolioName = null;
		if (getWidgetPortfolioInfo() != null) {
			portfolioID = getWidgetPortfolioInfo()[0];
			portfolioName = getWidgetPortfolioInfo()[1];
		}

		// Stays null when a case finishes on its own or has nothing to open; the tail then just
		// finishes.
		Intent i = null;

		switch (WidgetPortfolioScreensEnum.getByCode(action)) {

			case PORTFOLIO:
				// Tracking
				new Tracking(this).setCategory("Widget").setAction("Widget Load More").sendEvent();
				// With a widget watchlist, open it directly by id; the id string was built from
				// getId, so parseLong accepts it.
				if (portfolioID != null) {
					if (AppUtils.isTablet) {
						i = new Intent(this, LiveActivityTablet.class);
					} else {
						i = new Intent(this, LiveActivity.class);
					}
					i.putExtra("ARGS_PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
					i.putExtra("args_portfolio_name", portfolioName);
					i.putExtra("args_portfolio_id", Long.parseLong(portfolioID));
					i.putExtra("mmt", EntitiesTypesEnum.PORTFOLIO.getServerCode());
					i.putExtra("WIDGET_SCREEN_ENTERY", true);
					i.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.PORTFOLIO.getCode());
					i.putExtra("FROM_WIDGET_KEY", true);

					putPortfolioExtras(i);
				} else if (!app.isLoggedIn()) {
					if (AppUtils.isTablet) {
						i = new Intent(this, LiveActivityTablet.class);
					} else {
						i = new Intent(this, LiveActivity.class);
					}
					i.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.PORTFOLIO.getCode());
					i.putExtra("WIDGET_SCREEN_ENTERY", true);
					i.putExtra("mmt", EntitiesTypesEnum.PORTFOLIO.getServerCode());
					i.putExtra("FROM_WIDGET_KEY", true);
					i.putExtra("ARGS_PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
					putPortfolioExtras(i);
				} else {
					// Logged in without a widget portfolio - finish current Activity and stay on Widget.
					finish();
				}
				break;

			case INSTRUMENT:
				// Instrument taps carry a bundle with instrument_name (used for tracking) and
				// item_id; without it there is nothing to open.
				if (getIntent() != null && getIntent().getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE") != null) {
					new Tracking(this).setCategory("Widget").setAction("Widget Instrument").setLabel(getIntent().getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE").getString("instrument_name")).sendEvent();
					if (AppUtils.isTablet) {
						i = new Intent(this, LiveActivityTablet.class);
					} else {
						i = new Intent(this, LiveActivity.class);
					}
					i.putExtra("mmt", ScreenType.INSTRUMENTS_OVERVIEW.getMMT());
					i.putExtra("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
					i.putExtra("FROM_WIDGET_KEY", true);
					// Portfolio context is attached only when a widget watchlist exists.
					if (portfolioID != null) {
						i.putExtra("args_portfolio_name", portfolioName);
						i.putExtra("args_portfolio_id", Long.parseLong(portfolioID));
					}
					i.putExtra("item_id", getIntent().getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE").getLong("item_id"));
				} else {
					finish();
				}
				break;

			// Adding is refused once the portfolio checked by isPortfolioLimitReached holds 8 or
			// more quotes.
			case SEARCH:
				// Check for portfolio items overlimit
				if (isPortfolioLimitReached()) {
					// Show toast with error message
					Toast.makeText(app, MetaDataHelper.getInstance(this, new MetaDataLoadingType[]{MetaDataLoadingType.TERMS}).getTerm(R.string.widget_limit), Toast.LENGTH_SHORT).show();
					finish();
					return;
				}

				// Tracking
				new Tracking(this).setCategory("Widget").setAction("Add Instrument From Widget").sendEvent();

				Intent widgetIntent;
				// Tablets route search through LiveActivityTablet with a WIDGET_ACTION code;
				// phones open SearchActivity scoped to one portfolio.
				if (app.isLoggedIn()) {
					if (portfolioID != null) {
						if (AppUtils.isTablet) {
							widgetIntent = new Intent(this, LiveActivityTablet.class);
							widgetIntent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.SEARCH.getCode());
							widgetIntent.putExtra("FROM_WIDGET_KEY", true);
							widgetIntent.putExtra("WIDGET_SCREEN_ENTERY", true);
							widgetIntent.putExtra("portfolio_id", Long.parseLong(portfolioID));
						} else {
							widgetIntent = SearchActivity.newIntentWithOrigin(SearchOrigin.SPECIFIC_PORTFOLIO, this);
							widgetIntent.putExtra("portfolio_id", Long.parseLong(portfolioID));
							widgetIntent.putExtra("WIDGET_SCREEN_ENTERY", true);
							widgetIntent.putExtra("FROM_WIDGET_KEY", true);
						}
					} else {
						// No usable widget watchlist: fall back to the widget portfolio if it has
						// quotes, else the first non-local watchlist.
						portfolioID = getWidgetPortfolioId();
						if (portfolioID != null) {
							if (AppUtils.isTablet) {
								widgetIntent = new Intent(this, LiveActivityTablet.class);
								widgetIntent.putExtra("FROM_WIDGET_KEY", true);
								widgetIntent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.SEARCH.getCode());
								widgetIntent.putExtra("WIDGET_SCREEN_ENTERY", true);
								widgetIntent.putExtra("portfolio_id", Long.parseLong(portfolioID));
							} else {
								widgetIntent = SearchActivity.newIntentWithOrigin(SearchOrigin.SPECIFIC_PORTFOLIO, this);
								widgetIntent.putExtra("portfolio_id", Long.parseLong(portfolioID));
								widgetIntent.putExtra("WIDGET_SCREEN_ENTERY", true);
								widgetIntent.putExtra("FROM_WIDGET_KEY", true);
							}
							widgetIntent.setData(getIntent().getData());
							// Started without a result, so onActivityResult will not broadcast a
							// widget refresh on this path.
							startActivity(widgetIntent);
							finish();
							return;
						} else {
							Toast.makeText(app, MetaDataHelper.getInstance(this, new MetaDataLoadingType[]{MetaDataLoadingType.TERMS}).getTerm(R.string.no_portfolios_found), Toast.LENGTH_SHORT).show();
							// If we try open search screen, but portfolio list is empty - open manage portfolio screen.
							openScreen(WidgetPortfolioScreensEnum.SETTINGS.getCode(), true);
							finish();
							return;
						}
					}
				} else {
					// Signed-out users search without a portfolio id, using the general portfolio
					// origin on phones.
					if (AppUtils.isTablet) {
						widgetIntent = new Intent(this, LiveActivityTablet.class);
						widgetIntent.putExtra("FROM_WIDGET_KEY", true);
						widgetIntent.putExtra("WIDGET_SCREEN_ENTERY", true);
						widgetIntent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.SEARCH.getCode());
					} else {
						widgetIntent = SearchActivity.newIntentWithOrigin(SearchOrigin.PORTFOLIO, this);
						widgetIntent.putExtra("WIDGET_SCREEN_ENTERY", true);
						widgetIntent.putExtra("FROM_WIDGET_KEY", true);
					}
				}
				// Request code 1 makes onActivityResult broadcast a widget update once the screen
				// returns RESULT_OK.
				startActivityForResult(widgetIntent, 1);
				// Returns before the tail so this activity stays alive to receive the result.
				return;

			case SETTINGS:
				// Tracking
				new Tracking(this).setCategory("Widget").setAction("Widget Plus Icon").sendEvent();
				if (AppUtils.isTablet) {
					i = new Intent(this, LiveActivityTablet.class);
					// Tablet settings start in a fresh task, clearing any existing one.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtra("FROM_WIDGET_KEY", true);
					i.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.SETTINGS.getCode());
					i.putExtra("WIDGET_SCREEN_ENTERY", true);
					if (openWatchlistDialog) {
						i.putExtra("WIDGET_OPEN_WATCHLIST_DIALOG", true);
					}
				} else {
					// Phones use the dedicated settings activity, which receives the widget ids.
					i = new Intent(this, WidgetSettingsActivity.class);
					i.putExtra(WidgetProvider.widgetIdKey, widgetIds);
					if (openWatchlistDialog) {
						i.putExtra("WIDGET_OPEN_WATCHLIST_DIALOG", true);
					}
				}
				break;

			// Unknown codes leave i null, so the tail simply finishes.
			default:

				break;
		}


		// Open the chosen screen, if any
		if (i != null) {
			// Forward the widget's intent data to the screen
			i.setData(getIntent().getData());
			startActivity(i);
			// Finishing right after the start keeps this routing activity out of the back stack.
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Returns the widget portfolio's id only when it holds at least one quote; a missing or empty
	 * one falls through to getDefaultWatchlistId. Example: a widget portfolio with 0 quotes yields
	 * the default watchlist id, or null if no watchlist exists.
	 */
	private String getWidgetPortfolioId() {
		try (Realm realm = Realm.getDefaultInstance()) {
			widgetPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();
			String portfolioId = null;
			if (widgetPortfolio != null && widgetPortfolio.getQuotesIds().size() > 0) {
				portfolioId = widgetPortfolio.getId() + "";
			} else {
				return getDefaultWatchlistId();
			}
			return portfolioId;
		}
	}

	private String getDefaultWatchlistId() {
		try (Realm realm = Realm.getDefaultInstance()) {
			// First watchlist with isLocal false; null if there is none.
			widgetPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isLocal", false).equalTo("type", PortfolioTypesEnum.WATCHLIST.name()).findFirst();
			String portfolioId;
			if (widgetPortfolio != null) {
				portfolioId = widgetPortfolio.getId() + "";
			} else {
				portfolioId = null;
			}
			return portfolioId;
		}
	}

	private String[] getWidgetPortfolioInfo() {
		try (Realm realm = Realm.getDefaultInstance()) {
			widgetPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();
			String[] portfolio = null;
			// Holdings portfolios are excluded, so callers treat them like having no widget
			// portfolio.
			if (widgetPortfolio != null && !PortfolioTypesEnum.HOLDINGS.toString().equals(widgetPortfolio.getType())) {
				portfolio = new String[2];
				portfolio[0] = widgetPortfolio.getId() + "";
				portfolio[1] = widgetPortfolio.getName();
			}
			return portfolio;
		}
	}

	private boolean isPortfolioLimitReached() {
		boolean limitReached = false;
		try (Realm realm = Realm.getDefaultInstance()) {
			RealmPortfolioItem portfolioItem;

			// Signed-out users are checked against the first local portfolio, signed-in users
			// against the widget portfolio.
			if (!app.isLoggedIn()) {
				portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
			} else {
				portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();
			}

			if (portfolioItem != null) {
				// With 7 quotes the add proceeds, with 8 or more it is refused; no portfolio found
				// means no limit.
				if (portfolioItem.getQuotesIds().size() >= 8) {
					limitReached = true;
				}
			}
		}

		return limitReached;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result just closes this activity.
		if (resultCode == RESULT_OK) {
			// 101 means the terms were accepted: the terms version is saved, then openScreen(-1)
			// routes as for an unknown action, which finishes.
			if (requestCode == 101) {
			    // Save Term version as accepted
                app.setStringPrefRes(R.string.pref_user_agreed_terms_version,
                        MetaDataHelper.getInstance(this, new MetaDataLoadingType[]{MetaDataLoadingType.TERMS}).getTerm(R.string.privacy_text_version));
                openScreen(-1, false);

			} else if (requestCode == 1) {
				// update widget after add an instrument
				Intent intent = new Intent(this, WidgetProvider.class);
				// Explicit broadcast to WidgetProvider with its update action, carrying the
				// current app flags and the widget ids so the widget can redraw.
				intent.setAction("com.quaterex.investingCN.WIDGET_ACTION_UPDATE");
				// Send current login status, theme and text direction to the widget.
				intent.putExtra("WIDGET_INTENT_APP_IS_LOGGED_IN", app.isLoggedIn());
				intent.putExtra("WIDGET_INTENT_APP_IS_DARK_THEME", app.isDarkTheme());
				intent.putExtra("WIDGET_INTENT_APP_IS_RTL", app.isRtl());
				intent.putExtra(WidgetProvider.widgetIdKey, widgetIds);
				getApplicationContext().sendBroadcast(intent);

				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Adds additional information about Portfolio to filled Intent.
	 *
	 * @param intent - filled Intent
	 */
	private void putPortfolioExtras(Intent intent) {
		try (Realm realm = Realm.getDefaultInstance()) {
			// Unlike getWidgetPortfolioInfo, this does not skip holdings portfolios; the id goes
			// in as a string, separate from the long args_portfolio_id.
			widgetPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();
			String portfolioId = null;
			// No widget portfolio or a null intent leaves the intent unchanged.
			if (widgetPortfolio != null) {
				portfolioId = widgetPortfolio.getId() + "";
				// Adds additional information about Portfolio to filled Intent
				if (intent != null) {
					intent.putExtra("WIDGET_INTENT_PORTFOLIO_ID", portfolioId);
					intent.putExtra("WIDGET_INTENT_PORTFOLIO_NAME", widgetPortfolio.getName());
				}
			}
		}
	}
}
