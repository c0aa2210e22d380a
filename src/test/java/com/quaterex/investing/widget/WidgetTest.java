/*
 * Drives the home-screen widget end to end under Robolectric against a local server that is
 * started and stopped around the one test. The test configures a widget while signed out, signs
 * in, and adds a second widget whose settings pick a watchlist. It then builds the list factory's
 * rows, pulls a row's fill-in intent out of its RemoteViews and merges it into the provider's
 * click template to open the instrument. Finally it checks the header's layout and buttons and
 * switches to another watchlist. The helpers read the provider's XML meta-data, bind widgets
 * through the shadow AppWidgetManager and sum view offsets.
 */
package com.quaterex.investing.widget;

import static host.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.WidgetPortfolioScreensEnum;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.ui.activities.SearchActivity;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.activities.SplashSplitter;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import host.StartApp;
import server.StandInServer;

/**
 * The home-screen widget: adding it opens its configuration (nothing to pick while signed out); signed in, picking
 * a watchlist makes the factory give that watchlist's rows, and a row's tap opens its instrument's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class WidgetTest {

	/**
	 * Started before each test and stopped after it, so each run gets its own server, whose port
	 * becomes the app's API domain.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		StandInServer.trustStandIn();
		server = StandInServer.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void configuredWidgetShowsThePickedWatchlistAndOpensItsInstruments() throws Exception {
		// startFromLauncher points the app at this server, drops the socket, event bus and local
		// broadcasts a former start left, and follows activities until one stays quiet on screen.
		Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
		InvestingApplication app = (InvestingApplication) live.getApplication();

		// signed out, the configuration only confirms the widget
		Intent configure = configureIntent(app, addWidget(app));
		Activity configured = Robolectric.buildActivity(WidgetManagerActivity.class, configure).setup().get();
		// Finishing with RESULT_OK and starting nothing means the signed-out configuration accepts
		// the widget without showing any settings.
		assertTrue(configured.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(configured).getResultCode());
		assertNull(shadowOf(configured).getNextStartedActivity());

		Intent open = new Intent(app, SignInOutActivity.class).putExtra(IntentConsts.SIGN_UP, false);
		SignInOutActivity signIn = Robolectric.buildActivity(SignInOutActivity.class, open).setup().get();
		((EditText) signIn.findViewById(R.id.email)).setText("demo@example.com");
		((EditText) signIn.findViewById(R.id.password)).setText("demo1234");
		signIn.findViewById(R.id.send_login_button).performClick();
		// settle runs main-looper tasks and queued job work until the condition holds or 20 s
		// pass, and returns false on timeout so the assertion fails.
		assertTrue(settle(app::isLoggedIn));
		// the account's watchlists are synced into Realm after the sign-in, before the user goes on
		assertTrue(settle(() -> Realm.getDefaultInstance().where(RealmPortfolioItem.class).equalTo("type", "WATCHLIST").equalTo("isLocal", false).findAll().size() == 2));

		// A new widget id, distinct from the first one, configured now that the user is signed in.
		int widgetId = addWidget(app);
		Activity settings = StartApp.follow(configureIntent(app, widgetId));
		assertTrue(settings instanceof WidgetSettingsActivity);
		// The dialog and its list appear asynchronously, so this waits until the list shows both
		// synced watchlists.
		assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 2));
		ListView watchlists = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals("Commodities", watchlists.getAdapter().getItem(1));
		shadowOf(watchlists).performItemClick(1);
		// the watchlist's quotes are fetched, then the widget is told to update
		assertTrue(settle(() -> "103".equals(app.getWidgetPortfolioId()) && shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.quaterex.investingCN.WIDGET_ACTION_UPDATE".equals(i.getAction()))));

		// The factory is built with the widget id extra, as the host would build it; onCreate and
		// then onDataSetChanged run before the count and rows are read.
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(RemoteFetchService.class).create().get()
				.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		factory.onCreate();
		factory.onDataSetChanged();
		List<RemoteViews> rows = new ArrayList<>();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < factory.getCount(); i++) {
			rows.add(factory.getViewAt(i));
			// apply inflates each row into a real view under a detached parent, and collectTexts
			// gathers its texts in row order.
			collectTexts(rows.get(i).apply(app, new FrameLayout(app)), texts);
		}
		assertEquals(2, rows.size());
		assertTrue(texts.toString(), texts.contains("Gold") && texts.contains("Crude Oil WTI"));

		// a row's tap: the row's intent names the instrument it shows, for SplashSplitter to open
		Intent tap = fillInIntent(rows.get(texts.indexOf("Gold") < texts.indexOf("Crude Oil WTI") ? 0 : 1));
		assertEquals(WidgetPortfolioScreensEnum.INSTRUMENT.getCode(), tap.getIntExtra("WIDGET_ACTION", -1));
		assertEquals(8830L, tap.getBundleExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE").getLong("item_id"));

		// the host fills the list's template (the provider's, opening SplashSplitter) with it: the instrument opens
		PendingIntent template = PendingIntent.getActivity(app, widgetId, new Intent(app, SplashSplitter.class),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
		// A copy, so fillIn does not alter the PendingIntent's saved intent.
		Intent opened = new Intent(shadowOf(template).getSavedIntent());
		// With flags 0 the tap's extras are merged in, while fields the template already sets are
		// kept.
		opened.fillIn(tap, 0);
		Activity shown = StartApp.follow(opened);
		View decor = shown.getWindow().getDecorView();
		assertTrue(StartApp.visibleTexts(shown).toString(), settle(() -> shown.findViewById(R.id.instrumentPager) != null
				&& StartApp.shownText(decor, "Gold") != null));

		// the widget's header, above its list: the watchlist's name, search, settings and the app's logo
		View[] widget = {null};
		// The one-element array lets the lambda store the host's view for the widget, retried
		// until an update has set the watchlist's name.
		assertTrue(settle(() -> (widget[0] = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)) != null
				&& widget[0].findViewById(R.id.portfolio_name) != null
				&& "Commodities".contentEquals(((TextView) widget[0].findViewById(R.id.portfolio_name)).getText())));
		// A fixed 360×300 size gives the header and list real bounds to compare.
		widget[0].measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		widget[0].layout(0, 0, 360, 300);
		View toolbar = widget[0].findViewById(R.id.widget_toolbar);
		// The header ends at the toolbar's bottom in widget coordinates: a top of 0 and a height
		// of 56 give 56, and the list must start at or below it.
		int header = top(toolbar, widget[0]) + toolbar.getHeight();
		assertTrue(toolbar.getHeight() > 0 && top(widget[0].findViewById(R.id.widget_list), widget[0]) >= header);
		for (int id : new int[]{R.id.widget_logo, R.id.portfolio_name, R.id.widget_add_to_portfolio, R.id.widget_settings}) {
			View item = widget[0].findViewById(id);
			assertTrue(item.getWidth() > 0 && item.getHeight() > 0 && top(item, widget[0]) + item.getHeight() <= header);
		}
		// four rows fit below the header
		View row = rows.get(0).apply(app, new FrameLayout(app));
		// UNSPECIFIED lets the row take its natural height: rows of 60 need a list at least 240
		// high.
		row.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertTrue(4 * row.getMeasuredHeight() <= widget[0].findViewById(R.id.widget_list).getHeight());
		// its settings open the widget's settings, its search the search for the watchlist
		widget[0].findViewById(R.id.widget_settings).performClick();
		// Widget clicks start activities from the application context, so the next started
		// activity is read from the application's shadow.
		Activity again = StartApp.follow(shadowOf(app).getNextStartedActivity());
		assertTrue(again instanceof WidgetSettingsActivity);
		widget[0].findViewById(R.id.widget_add_to_portfolio).performClick();
		Activity search = StartApp.follow(shadowOf(app).getNextStartedActivity());
		assertTrue(search instanceof SearchActivity);
		assertEquals(103L, search.getIntent().getLongExtra("portfolio_id", -1));

		// the settings' watchlist button names the widget's watchlist and picks another
		View button = again.findViewById(R.id.watchlist_btn);
		assertTrue(button.getHeight() > 0 && StartApp.shownText(button, "Commodities") != null);
		assertFalse(again.findViewById(R.id.progress_bar).isShown());
		// Kept so settle can tell the dialog opened by the button apart from the earlier one.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog() != first));
		// Item 0 is "My Watchlist"; the widget's watchlist id then leaves 103 and the button shows
		// the new name.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
		assertTrue(settle(() -> !"103".equals(app.getWidgetPortfolioId()) && StartApp.shownText(button, "My Watchlist") != null));
	}

	/** The view's top within root. */
	private static int top(View view, View root) {
		// Adds getTop up the parent chain until root, which must be an ancestor of view: a list at
		// top 10 inside a container at top 56 gives 66.
		return view == root ? 0 : view.getTop() + top((View) view.getParent(), root);
	}

	/** The intent a row fills into the list's template when tapped (what the host's list reads from the row). */
	private static Intent fillInIntent(RemoteViews row) throws Exception {
		// Reads RemoteViews' private action list and takes the first SetOnClickResponse action,
		// whose response holds the fill-in intent; an AssertionError is thrown if there is none.
		Field actions = RemoteViews.class.getDeclaredField("mActions");
		actions.setAccessible(true);
		for (Object action : (List<?>) actions.get(row)) {
			if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
				Field response = action.getClass().getDeclaredField("mResponse");
				response.setAccessible(true);
				Object remoteResponse = response.get(action);
				Field fillIn = remoteResponse.getClass().getDeclaredField("mFillIntent");
				fillIn.setAccessible(true);
				return (Intent) fillIn.get(remoteResponse);
			}
		}
		throw new AssertionError("The row sets no fill-in intent");
	}

	/** The launcher binds a new widget of the app's provider. */
	private static int addWidget(Context app) {
		// Binds the provider with widget_loading_layout as its first layout and returns the new
		// widget id.
		return shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_loading_layout);
	}

	/** The configuration activity the provider's info names, as the launcher starts it for a new widget. */
	private static Intent configureIntent(Context app, int widgetId) throws Exception {
		PackageManager pm = app.getPackageManager();
		// GET_META_DATA is needed for loadXmlMetaData to find the provider's appwidget XML.
		ActivityInfo provider = pm.getReceiverInfo(new ComponentName(app, WidgetProvider.class), PackageManager.GET_META_DATA);
		XmlResourceParser info = provider.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
		// The loop body is empty: it only advances the parser to the first start tag, the root
		// provider element.
		while (info.next() != XmlPullParser.START_TAG) {
			// to the provider element
		}
		// The configure attribute lives in the android namespace, and its value is passed to
		// setClassName as it stands.
		String configure = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
		return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configure)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	}

	/**
	 * Unlike StartApp's collectTexts, this one keeps every TextView, shown or not, since rows are
	 * applied into a parent that is never attached.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof android.widget.TextView) {
			texts.add(((android.widget.TextView) view).getText().toString());
		}
		// The ViewGroup check sits in the loop condition, so a leaf view runs no iterations.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
		}
	}
}
