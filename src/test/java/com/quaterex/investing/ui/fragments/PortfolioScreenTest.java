package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.AuthenticationTypeEnum;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.ui.activities.LiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import host.StartApp;
import server.StandInServer;

/**
 * The portfolio tab of the started app, signed in as the data set's user: the list shows the
 * server's portfolios, and tapping the watchlist row opens the watchlist with its quotes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class PortfolioScreenTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		StandInServer.trustStandIn();
		server = StandInServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the app's queued jobs and main-thread work until done holds, or 20 s pass. */
	private static void settle(BooleanSupplier done) throws Exception {
		long deadline = System.currentTimeMillis() + 20_000;
		do {
			StartApp.JobRunner.runEnqueuedWork();
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		} while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
	}

	private static TextView textView(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = textView(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean showing(Activity activity, String... texts) {
		return StartApp.visibleTexts(activity).containsAll(Arrays.asList(texts));
	}

	@Test
	public void portfolioTabShowsTheWatchlistsAndAWatchlistsQuotes() throws Exception {
		// a device used by touch, as the user's
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		LiveActivity live = (LiveActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());

		// signed in as the sign-in screen does it, then the portfolios fetched after sign-in
		InvestingApplication app = (InvestingApplication) live.getApplication();
		Intent login = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
		login.putExtra("email", "demo@example.com");
		login.putExtra("password", "demo1234");
		login.putExtra("authentication_type", AuthenticationTypeEnum.LOGIN.getType());
		WakefulIntentService.sendWakefulWork(app, login);
		settle(app::isLoggedIn);
		WakefulIntentService.sendWakefulWork(app, new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIOS"));
		settle(() -> app.getIntPref("portfolio_quotes_limit", 0) > 0);

		// the user taps the portfolio tab
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		settle(() -> showing(live, "My Watchlist", "My Holdings"));
		assertTrue(StartApp.visibleTexts(live).toString(), showing(live, "My Watchlist", "My Holdings"));

		// the user taps the watchlist's row
		((View) textView(live.getWindow().getDecorView(), "My Watchlist").getParent()).performClick();
		String[] quotes = {"US 500", "5,480.25", "Acme Corp", "182.35", "EUR/USD", "1.08412", "Gold", "2,331.60"};
		settle(() -> showing(live, quotes));
		assertTrue(StartApp.visibleTexts(live).toString(), showing(live, quotes));
	}
}
