package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;

import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;
import server.StandInServer;

import static host.StartApp.settle;
import static host.StartApp.shownText;

/**
 * The Portfolio tab of the started app: signed out it shows the local watchlist, and the instruments
 * the user picks in the search it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class PortfolioScreenTest {

	private StandInServer server;
	private LiveActivity live;
	private View decor;

	@Before
	public void setUp() throws Exception {
		StandInServer.trustStandIn();
		server = StandInServer.start(0);
		live = (LiveActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());
		decor = live.getWindow().getDecorView();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the shown view with this text (see shownAnywhere), or the nearest parent that takes the tap. */
	static void tap(View root, String text) throws Exception {
		View[] found = new View[1];
		boolean ok = settle(() -> (found[0] = shownAnywhere(root, text)) != null);
		assertTrue(text, ok);
		clickable(found[0]).performClick();
	}

	/** The activity from started, in front of from, which the system stops meanwhile. */
	static Activity open(Activity from) throws Exception {
		StartApp.controller(from).pause().stop();
		return StartApp.nextActivity(from);
	}

	/** Once activity finishes, brings back the one below it, with the result it asked for. */
	static void back(Activity activity, Activity to, Intent started) throws Exception {
		assertTrue(settle(activity::isFinishing));
		StartApp.controller(to).restart();
		shadowOf(to).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		StartApp.controller(to).resume().postResume();
	}

	@Test
	public void signedOutTheTabShowsTheLocalWatchlistWithThePickedInstruments() throws Exception {
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		assertTrue(settle(() -> live.findViewById(R.id.local_portfolio_no_items) != null
				&& live.findViewById(R.id.local_portfolio_no_items).isShown()));

		live.findViewById(R.id.local_portfolio_no_items).findViewById(R.id.add_symbol).performClick();
		Intent started = shadowOf(live).peekNextStartedActivity();
		Activity search = open(live);
		((EditText) search.findViewById(R.id.menuSearchEditText)).setText("us 500");
		View list = search.findViewById(R.id.result_list);
		tap(list, "US 500");
		tap(list, "US 500 Futures");
		search.onBackPressed();
		back(search, live, started);

		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "US 500 Futures") != null));
		assertNotNull(shownText(decor, "US 500"));
		assertNotNull(shownText(decor, "5,480.25"));
	}

	@Test
	public void signedInAWatchlistIsCreatedAndItsInstrumentsReachTheServer() throws Exception {
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		assertTrue(settle(() -> live.findViewById(R.id.create_advanced_portfolio) != null
				&& live.findViewById(R.id.create_advanced_portfolio).isShown()));
		live.findViewById(R.id.create_advanced_portfolio).performClick();
		Intent startedAdd = shadowOf(live).peekNextStartedActivity();
		Activity add = open(live);

		// a blank name turns the create button off
		((EditText) add.findViewById(R.id.portfolio_name)).setText(" ");
		assertFalse(add.findViewById(R.id.create_button).isEnabled());

		((EditText) add.findViewById(R.id.portfolio_name)).setText("Tech");
		add.findViewById(R.id.create_button).performClick();
		// signed out, creating asks to sign in first
		Intent startedSignIn = shadowOf(add).peekNextStartedActivity();
		Activity signIn = open(add);
		assertTrue(settle(() -> signIn.findViewById(R.id.send_login_button) != null));
		((EditText) signIn.findViewById(R.id.email)).setText("demo@example.com");
		((EditText) signIn.findViewById(R.id.password)).setText("demo1234");
		signIn.findViewById(R.id.send_login_button).performClick();
		back(signIn, add, startedSignIn);

		add.findViewById(R.id.create_button).performClick();
		back(add, live, startedAdd);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> live.findViewById(R.id.watchlist_no_items).isShown()));

		// two instruments added in the search the empty watchlist opens
		live.findViewById(R.id.watchlist_no_items).findViewById(R.id.add_symbol).performClick();
		Intent started = shadowOf(live).peekNextStartedActivity();
		Activity search = open(live);
		((EditText) search.findViewById(R.id.menuSearchEditText)).setText("us 500");
		tap(search.findViewById(R.id.result_list), "US 500");
		tap(search.findViewById(R.id.result_list), "US 500 Futures");
		search.onBackPressed();
		back(search, live, started);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "US 500 Futures") != null));
		assertNotNull(shownText(decor, "US 500"));

		// one removed in the search of the action bar's add button; the list comes back from the server
		tapActionItem(live, R.drawable.btn_add_to_portfolio);
		started = shadowOf(live).peekNextStartedActivity();
		Activity again = open(live);
		((EditText) again.findViewById(R.id.menuSearchEditText)).setText("us 500");
		tap(again.findViewById(R.id.result_list), "US 500 Futures");
		again.onBackPressed();
		back(again, live, started);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "US 500 Futures") == null));
		assertNotNull(shownText(decor, "US 500"));

		// the first portfolio was made the default; its menu clears that and sets it again
		InvestingApplication app = (InvestingApplication) live.getApplication();
		assertEquals("Tech", app.getDefaultPortfolio().getName());
		MetaDataHelper meta = MetaDataHelper.getInstance(live);
		tapActionItem(live, R.drawable.icn_more);
		tap(null, meta.getTerm(R.string.my_default_portfolio));
		assertNull(app.getDefaultPortfolio());
		tapActionItem(live, R.drawable.icn_more);
		tap(null, meta.getTerm(R.string.set_as_default_portfolio));
		assertEquals("Tech", app.getDefaultPortfolio().getName());

		// deleted from its menu, after the confirmation
		tapActionItem(live, R.drawable.icn_more);
		tap(null, meta.getTerm(R.string.delete_portfolio));
		tap(null, meta.getTerm(R.string.portfolio_edit_delete_popup_yes));
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "US 500") == null && shownText(decor, "Tech") == null));
	}

	@Test
	public void signedInAPositionIsAddedToAHoldingsPortfolio() throws Exception {
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		assertTrue(settle(() -> live.findViewById(R.id.create_advanced_portfolio) != null
				&& live.findViewById(R.id.create_advanced_portfolio).isShown()));
		live.findViewById(R.id.create_advanced_portfolio).performClick();
		Intent startedAdd = shadowOf(live).peekNextStartedActivity();
		Activity add = open(live);
		add.findViewById(R.id.holdings).performClick();
		((EditText) add.findViewById(R.id.portfolio_name)).setText("Long term");
		add.findViewById(R.id.create_button).performClick();
		Intent startedSignIn = shadowOf(add).peekNextStartedActivity();
		Activity signIn = open(add);
		assertTrue(settle(() -> signIn.findViewById(R.id.send_login_button) != null));
		((EditText) signIn.findViewById(R.id.email)).setText("demo@example.com");
		((EditText) signIn.findViewById(R.id.password)).setText("demo1234");
		signIn.findViewById(R.id.send_login_button).performClick();
		back(signIn, add, startedSignIn);
		add.findViewById(R.id.create_button).performClick();
		back(add, live, startedAdd);
		assertTrue(settle(() -> live.findViewById(R.id.no_items) != null && live.findViewById(R.id.no_items).isShown()));
		assertNotNull(shownText(decor, "Long term"));

		live.findViewById(R.id.no_items).findViewById(R.id.add_symbol).performClick();
		Intent startedSearch = shadowOf(live).peekNextStartedActivity();
		Activity search = open(live);
		((EditText) search.findViewById(R.id.menuSearchEditText)).setText("gold");
		tap(search.findViewById(R.id.result_list), "Gold");
		assertTrue(settle(() -> shadowOf(search).peekNextStartedActivity() != null));
		Intent startedPosition = shadowOf(search).peekNextStartedActivity();
		Activity position = open(search);
		assertTrue(settle(() -> position.findViewById(R.id.amount_value) != null));
		// no amount: the add button stays off
		assertFalse(position.findViewById(R.id.send_button).isEnabled());
		((EditText) position.findViewById(R.id.amount_value)).setText("2");
		assertTrue(position.findViewById(R.id.send_button).isEnabled());
		position.findViewById(R.id.send_button).performClick();
		back(position, search, startedPosition);
		back(search, live, startedSearch);

		// the row and the totals: 2 at 2,331.60, last 2,331.60 up 12.70 on the day
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "2 @ 2,331.60") != null));
		assertNotNull(shownText(decor, "$4,663"));
		assertNotNull(shownText(decor, "$+25 ((+0.55%))"));
		assertNotNull(shownText(decor, "$+0 ((+0.00%))"));
	}

	/** Taps the action bar's button that shows the drawable res. */
	static void tapActionItem(Activity activity, int res) throws Exception {
		View[] item = new View[1];
		assertTrue(settle(() -> (item[0] = imageOf(activity.getWindow().getDecorView(), res)) != null));
		clickable(item[0]).performClick();
	}

	private static View imageOf(View view, int res) {
		if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
				&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == res) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = imageOf(((ViewGroup) view).getChildAt(i), res);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View clickable(View view) {
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The shown view with this text in root, or with root null in the topmost window that has one (popups, dialogs). */
	private static View shownAnywhere(View root, String text) {
		if (root != null) {
			return shownText(root, text);
		}
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] names = windows.getViewRootNames();
		for (int i = names.length - 1; i >= 0; i--) {
			View found = shownText(windows.getRootView(names[i]), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
