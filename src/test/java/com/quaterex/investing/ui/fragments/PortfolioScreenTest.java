package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

	/** Taps the first shown view with this text, or the nearest parent that takes the tap. */
	private static void tap(View root, String text) throws Exception {
		View[] found = new View[1];
		assertTrue(text, settle(() -> (found[0] = shownText(root, text)) != null));
		View view = found[0];
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The activity from started, in front of from, which the system stops meanwhile. */
	private static Activity open(Activity from) throws Exception {
		StartApp.controller(from).pause().stop();
		return StartApp.nextActivity(from);
	}

	/** Once activity finishes, brings back the one below it, with the result it asked for. */
	private static void back(Activity activity, Activity to, Intent started) throws Exception {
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
	}
}
