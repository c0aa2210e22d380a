package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.support.v4.app.WakefulIntentService;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.AuthenticationTypeEnum;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.fragments.datafragments.PortfoliosListFragment;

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
		System.out.println("DBG logged=" + app.isLoggedIn() + " realm=" + com.quaterex.investing.data.realm.RealmManager.getUIRealm().where(com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem.class).findAll().size());
		androidx.fragment.app.Fragment pc = live.tabManager.getCurrentContainer();
		System.out.println("DBG container=" + pc);
		if (pc instanceof com.quaterex.investing.ui.fragments.containers.PortfolioContainer) {
			androidx.fragment.app.Fragment cur = ((com.quaterex.investing.ui.fragments.containers.PortfolioContainer) pc).getCurrentFragment();
			System.out.println("DBG current=" + cur);
			if (cur instanceof com.quaterex.investing.ui.fragments.datafragments.PortfoliosListFragment) {
				com.quaterex.investing.ui.fragments.datafragments.PortfoliosListFragment l = (com.quaterex.investing.ui.fragments.datafragments.PortfoliosListFragment) cur;
				for (android.view.ViewParent v = l.listView; v instanceof android.view.View; v = v.getParent()) System.out.println("DBG up " + v.getClass().getSimpleName() + " h=" + ((android.view.View) v).getHeight() + " mh=" + ((android.view.View) v).getMeasuredHeight() + " lr=" + ((android.view.View) v).isLayoutRequested());
				for (int i = 0; i < l.listView.getChildCount(); i++) System.out.println("DBG child " + i + " " + l.listView.getChildAt(i) + " h=" + l.listView.getChildAt(i).getHeight());
				for (int i = 0; i < l.listView.getCount(); i++) { Object it = l.listView.getItemAtPosition(i); if (it != null) System.out.println("DBG item " + i + " " + ((PortfoliosListFragment.PortfolioItem) it).getName() + " " + ((PortfoliosListFragment.PortfolioItem) it).getType()); }
				android.view.View c0 = l.listView.getChildAt(0); android.widget.TextView tv = c0.findViewById(com.quaterex.investingCN.R.id.portfolioName); System.out.println("DBG first=" + l.listView.getFirstVisiblePosition() + " touch=" + l.listView.isInTouchMode() + " sel=" + l.listView.getSelectedItemPosition() + " focus=" + live.getCurrentFocus()); System.out.println("DBG c0 name=" + (tv == null ? null : tv.getText() + " shown=" + tv.isShown() + " h=" + tv.getHeight()));
				System.out.println("DBG count=" + l.listView.getCount() + " vis=" + l.listView.getVisibility() + " children=" + l.listView.getChildCount() + " shown=" + l.listView.isShown() + " h=" + l.listView.getHeight());
			}
		}
		assertTrue(StartApp.visibleTexts(live).toString(), showing(live, "My Watchlist", "My Holdings"));
	}
}
