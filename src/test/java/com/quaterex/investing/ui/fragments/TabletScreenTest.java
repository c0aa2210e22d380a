package com.quaterex.investing.ui.fragments;

import static com.quaterex.investing.ui.fragments.MenuScreenTest.clickable;
import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.service.PushNotificationTest;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SplashSplitter;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import host.StartApp;
import server.StandInServer;

/**
 * Tablet: on a tablet-sized screen used with the portrait app type, choosing the landscape app type in Settings
 * restarts the app into LiveActivityTablet, which shows the markets, and its menu opens the economic calendar and
 * an instrument from the markets list, the News list and the Analysis list, and from an instrument's page the markets
 * again. The menu and the screens end above the recent quotes' band, which names itself "Recently viewed", opens and
 * closes at a tap on its bar and, dragged up, opens on the instrument opened before. A search that matches nothing reads the no-results term; signed in, the
 * side menu's and the Alerts Center's bells show its unread count. Back from Pre-Market, the first menu tap, shows the markets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "sw800dp-w800dp-h1280dp-port")
public class TabletScreenTest {

	@Test
	public void landscapeAppTypeRestartsIntoTheTabletLayout() throws Exception {
		StandInServer.trustStandIn();
		StandInServer server = StandInServer.start(0);
		try {
			// the user chose the portrait app type before
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString(RuntimeEnvironment.getApplication().getString(R.string.app_type), "portrait").commit();
			Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
			assertEquals(LiveActivity.class, live.getClass());
			View decor = live.getWindow().getDecorView();
			clickable(decor, "More").performClick();
			clickable(decor, "Settings").performClick();
			Activity settings = StartApp.nextActivity(live);
			clickable(settings.getWindow().getDecorView(), "Screen orientation").performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			shadowOf(dialog.getListView()).performItemClick(0);
			Intent restart = shadowOf(settings).getNextStartedActivity();
			assertEquals(SplashSplitter.class.getName(), restart.getComponent().getClassName());

			// for the landscape app type the user holds the tablet in landscape
			RuntimeEnvironment.setQualifiers("+land");
			Activity tablet = StartApp.follow(restart);
			assertEquals(LiveActivityTablet.class, tablet.getClass());
			View td = tablet.getWindow().getDecorView();
			assertTrue(settle(() -> shownText(td, "US 500") != null));
			// the menu's entries each show their word (and an icon) beside the screen
			int[] ids = {R.id.signInMenuButton, R.id.signUpMenuButton, R.id.qoutesButton, R.id.newsButton, R.id.eventsButton,
					R.id.opinionButton, R.id.portfolioButton, R.id.trending_button, R.id.premarket_button, R.id.currency_converter,
					R.id.webinarsButton, R.id.settingsButton, R.id.savedItemsButton};
			String[] words = {"Sign in", "Sign up", "Markets", "News", "Economic Calendar", "Analysis", "Portfolio", "Trending Stocks",
					"Pre-Market", "Currency Converter", "Webinars", "Settings", "Saved Items"};
			for (int i = 0; i < ids.length; i++) {
				assertTrue(words[i], shownText(tablet.findViewById(ids[i]), words[i]).getWidth() > 0);
			}
			// the recent quotes' band at the bottom names itself as the phone's sheet does, and the menu, scrolled to
			// its end, shows its last row whole above it
			View band = tablet.findViewById(R.id.bottom_quotes_drawer);
			assertTrue(shownText(band, "Recently viewed").getHeight() > 0);
			ScrollView menu = tablet.findViewById(R.id.menu_fragment);
			menu.scrollTo(0, menu.getChildAt(0).getHeight());
			ViewGroup rows = (ViewGroup) menu.getChildAt(0);
			int last = rows.getChildCount() - 1;
			while (!rows.getChildAt(last).isShown()) {
				last--;
			}
			assertTrue(above(rows.getChildAt(last), band));
			// a tap on the band's bar opens it, and another closes it
			View bar = (View) shownText(band, "Recently viewed").getParent();
			bar.performClick();
			assertTrue(settle(() -> BottomSheetBehavior.from(band).getState() == BottomSheetBehavior.STATE_EXPANDED));
			bar.performClick();
			assertTrue(settle(() -> BottomSheetBehavior.from(band).getState() == BottomSheetBehavior.STATE_COLLAPSED));

			// Gold opened from the start's markets, Pre-Market as the first menu tap: the bar's back arrow shows the markets
			clickable(td, "Commodities").performClick();
			View row = clickable(td, "Gold");
			while (!(row instanceof Quote)) {
				row = (View) row.getParent();
			}
			row.performClick();
			assertTrue(settle(() -> tablet.findViewById(R.id.instrumentPager) != null && shownText(td, "Prev. Close") != null));
			backFromPreMarket(tablet, () -> SearchScreenTest.tapActionItem(td, R.drawable.btn_back), "Crude Oil WTI");

			clickable(tablet.findViewById(R.id.eventsButton), "Economic Calendar").performClick();
			assertTrue(settle(() -> shownText(td, "German Ifo Business Climate") != null));

			// the News list, and the Analysis list, whose rows the same adapter binds with an ad separator row
			// between the data set's first and last analysis
			clickable(tablet.findViewById(R.id.newsButton), "News").performClick();
			assertTrue(settle(() -> shownText(td, "Stocks edge higher as traders await inflation data") != null));
			// its image-first rows are list rows: scrolled, two of them show whole at once
			View list = shownText(td, "Stocks edge higher as traders await inflation data");
			while (!(list instanceof RecyclerView)) {
				list = (View) list.getParent();
			}
			RecyclerView news = (RecyclerView) list;
			assertTrue(settle(() -> {
				news.scrollBy(0, 50);
				return whole(news, "Bitcoin rebounds above 64,000") && whole(news, "Globex shares slide on guidance cut");
			}));
			// scrolled to its end, its last row lies whole above the band
			assertTrue(settle(() -> {
				news.scrollBy(0, 200);
				return !news.canScrollVertically(1);
			}));
			View lastNews = news.getChildAt(news.getChildCount() - 1);
			assertEquals(news.getAdapter().getItemCount() - 1, news.getChildAdapterPosition(lastNews));
			assertTrue(above(lastNews, band));
			// dragged up, the band opens on the recently viewed Gold
			int[] at = new int[2];
			band.getLocationOnScreen(at);
			long down = SystemClock.uptimeMillis();
			td.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 600, at[1] + 20, 0));
			for (int step = 1; step <= 10; step++) {
				td.dispatchTouchEvent(MotionEvent.obtain(down, down + 30 * step, MotionEvent.ACTION_MOVE, 600, at[1] + 20 - 40 * step, 0));
			}
			td.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, 600, at[1] - 380, 0));
			assertTrue(settle(() -> BottomSheetBehavior.from(band).getState() == BottomSheetBehavior.STATE_EXPANDED));
			Rect gold = new Rect();
			assertTrue(settle(() -> shownText(band, "Gold") != null && shownText(band, "Gold").getGlobalVisibleRect(gold)
					&& gold.height() == shownText(band, "Gold").getHeight()));
			// Gold's page opened from the band, Markets shows the markets pager too
			View recent = shownText(band, "Gold");
			while (!recent.hasOnClickListeners()) {
				recent = (View) recent.getParent();
			}
			recent.performClick();
			marketsFromGoldsPage(tablet, td);
			clickable(tablet.findViewById(R.id.opinionButton), "Analysis").performClick();
			// scrolled as a finger does (the pager's titles stand above the list)
			boolean[] seen = new boolean[2];
			assertTrue(settle(() -> {
				View analysis = tablet.findViewById(R.id.analysis_list);
				if (analysis == null) {
					return false;
				}
				seen[0] |= shownText(analysis, "Weekly outlook: indices near resistance") != null;
				seen[1] |= shownText(analysis, "Crypto: momentum returns") != null;
				analysis.scrollBy(0, 50);
				return seen[0] && seen[1];
			}));

			// a search from the bar's magnifier that matches nothing reads the no-results term
			SearchScreenTest.tapActionItem(td, R.drawable.btn_search);
			assertTrue(settle(() -> tablet.findViewById(R.id.menuSearchEditText) != null));
			((EditText) tablet.findViewById(R.id.menuSearchEditText)).setText("zzqx");
			assertTrue(settle(() -> StartApp.visibleTexts(SearchScreenTest.tabPage(tablet)).equals(List.of("No results found"))));

			articleBarCountsItsComments(tablet, td);

			// the menu's Send feedback: a filled question is sent, and the app says so
			clickable(tablet.findViewById(R.id.sendFeedBackButton), "Send feedback").performClick();
			clickable(td, "Ask a question").performClick();
			assertTrue(settle(() -> tablet.findViewById(R.id.zendesk_description_et) != null));
			((EditText) tablet.findViewById(R.id.zendesk_email_et)).setText("sam@example.com");
			((EditText) tablet.findViewById(R.id.zendesk_subject_et)).setText("Charts");
			((EditText) tablet.findViewById(R.id.zendesk_description_et)).setText("The chart does not load");
			tablet.findViewById(R.id.zendesk_submit_btn).performClick();
			assertTrue(settle(() -> shownText(td, "Your message was sent") != null));

			// the menu's Sign in opens the sign-in form beside it
			clickable(tablet.findViewById(R.id.signInMenuButton), "Sign in").performClick();
			assertTrue(settle(() -> shownText(td, "Forgot password?") != null));
			watchlistCountOnBack(tablet, td);
		} finally {
			server.stop();
		}
	}

	/**
	 * Signed in on the tablet, a watchlist created from the portfolio list's add item opens beside the menu with its name
	 * in the bar, as on the phone, and Back from it shows the list (now with it), not the create form again.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void signedInANewWatchlistOpensFromTheListAndBackShowsTheList() throws Exception {
		StandInServer.trustStandIn();
		StandInServer server = StandInServer.start(0);
		try {
			LiveActivityTablet tablet = (LiveActivityTablet) StartApp.startFromLauncher("127.0.0.1:" + server.port());
			View td = tablet.getWindow().getDecorView();
			// Pre-Market as the first menu tap after the start, Back shows the markets
			assertTrue(settle(() -> shownText(td, "US 500") != null));
			backFromPreMarket(tablet, tablet::onBackPressed, "Germany 40");
			clickable(tablet.findViewById(R.id.signInMenuButton), "Sign in").performClick();
			assertTrue(settle(() -> tablet.findViewById(R.id.send_login_button) != null));
			((EditText) tablet.findViewById(R.id.email)).setText("demo@example.com");
			((EditText) tablet.findViewById(R.id.password)).setText("demo1234");
			tablet.findViewById(R.id.send_login_button).performClick();
			assertTrue(settle(() -> tablet.findViewById(R.id.signOut).isShown() && shownText(td, "US 500") != null));
			// signed in, the Alerts Center's bell counts the three unseen triggered alerts (before the stand-in's event
			// released 30 s after its start adds a fourth)
			assertTrue(settle(() -> ((InvestingApplication) tablet.getApplication()).getAlertsFeedCounter() > 0));
			// the side menu's bell reads it too, on its own colour (not a Material button's inset background)
			Button menuBell = tablet.findViewById(R.id.alert_counter_button);
			assertTrue(settle(() -> menuBell.isShown() && "3".contentEquals(menuBell.getText())));
			assertTrue(menuBell.getBackground() instanceof GradientDrawable
					&& ((GradientDrawable) menuBell.getBackground()).getColor().getDefaultColor() != menuBell.getCurrentTextColor());
			// an alert push counts on the bell at once
			PushNotificationTest.push("MMT", "1", "ID", "8830", "screen_ID", "22", "ALERT", "true", "display_message", "Gold is above 2310");
			assertTrue(settle(() -> "4".contentEquals(menuBell.getText())));
			clickable(tablet.findViewById(R.id.notificationCenter), "Alerts Center").performClick();
			AlertsCenterScreenTest.countReadsOnTheBell(td, "4");
			clickable(tablet.findViewById(R.id.portfolioButton), "Portfolio").performClick();
			PortfolioScreenTest.tap(td, "Add a new portfolio");
			assertTrue(settle(() -> tablet.findViewById(R.id.portfolio_name) != null));
			((EditText) tablet.findViewById(R.id.portfolio_name)).setText("Tech");
			tablet.findViewById(R.id.create_button).performClick();
			// the new, empty watchlist, its name in the bar
			assertTrue(StartApp.visibleTexts(tablet).toString(), settle(() -> tablet.findViewById(R.id.watchlist_no_items) != null
					&& tablet.findViewById(R.id.watchlist_no_items).isShown() && shownText(tablet.getSupportActionBar().getCustomView(), "Tech") != null));
			tablet.onBackPressed();
			assertTrue(StartApp.visibleTexts(tablet).toString(), settle(() -> shownText(tablet.getSupportActionBar().getCustomView(), "My portfolios") != null
					&& shownText(td, "My Watchlist") != null && shownText(td, "Tech") != null));
			assertNull(shownText(td, "Select type"));
		} finally {
			server.stop();
		}
	}

	/** Pre-Market as the first menu tap shows its rows; back from it shows the markets pager with the quote. */
	private static void backFromPreMarket(Activity tablet, Runnable back, String quote) throws Exception {
		clickable(tablet.findViewById(R.id.premarket_button), "Pre-Market").performClick();
		assertTrue(settle(() -> tablet.findViewById(R.id.recyclerView) != null && shownText(tablet.findViewById(R.id.recyclerView), "Most Active") != null));
		back.run();
		assertTrue(StartApp.visibleTexts(tablet).toString(), settle(() -> tablet.findViewById(R.id.recyclerView) == null
				&& tablet.findViewById(R.id.instrumet_pager) != null && shownText(tablet.getWindow().getDecorView(), quote) != null));
	}

	/** Once Gold's page shows, Markets tapped in the menu shows the markets pager with its quotes again. */
	private static void marketsFromGoldsPage(Activity tablet, View td) throws Exception {
		assertTrue(settle(() -> tablet.findViewById(R.id.instrumentPager) != null && shownText(td, "Prev. Close") != null));
		clickable(tablet.findViewById(R.id.qoutesButton), "Markets").performClick();
		assertTrue(settle(() -> tablet.findViewById(R.id.instrumentPager) == null && tablet.findViewById(R.id.instrumet_pager) != null
				&& shownText(td, "Crude Oil WTI") != null));
	}

	/** Signed in on the form shown, My Watchlist (4) takes two instruments in its search: Back to the list, its row reads 6. */
	private static void watchlistCountOnBack(Activity tablet, View td) throws Exception {
		((EditText) tablet.findViewById(R.id.email)).setText("demo@example.com");
		((EditText) tablet.findViewById(R.id.password)).setText("demo1234");
		tablet.findViewById(R.id.send_login_button).performClick();
		assertTrue(settle(() -> ((InvestingApplication) tablet.getApplication()).isLoggedIn()));
		clickable(tablet.findViewById(R.id.portfolioButton), "Portfolio").performClick();
		PortfolioScreenTest.tap(td, "My Watchlist");
		PortfolioScreenTest.tapActionItem(tablet, R.drawable.btn_add_to_portfolio);
		assertTrue(settle(() -> tablet.findViewById(R.id.menuSearchEditText) != null));
		((EditText) tablet.findViewById(R.id.menuSearchEditText)).setText("gl");
		PortfolioScreenTest.tap(tablet.findViewById(R.id.result_list), "Globex Inc");
		PortfolioScreenTest.tap(tablet.findViewById(R.id.result_list), "Global Growth Fund");
		tablet.onBackPressed();
		assertTrue(StartApp.visibleTexts(tablet).toString(), settle(() -> tablet.findViewById(R.id.result_list) == null && shownText(td, "Global Growth Fund") != null));
		tablet.onBackPressed();
		assertTrue(StartApp.visibleTexts(tablet).toString(), settle(() -> PortfolioScreenTest.rowReads(td, "My Watchlist", "6")));
	}

	/** A news article's bar shows its count of comments, as many as its page lists, centred on a shown bubble (the host measures text without glyph widths). */
	private static void articleBarCountsItsComments(Activity tablet, View td) throws Exception {
		clickable(tablet.findViewById(R.id.newsButton), "News").performClick();
		clickable(td, "Stocks edge higher as traders await inflation data").performClick();
		assertTrue(settle(() -> shownText(td, "CPI will decide the week.") != null && shownText(td, "Futures look calm so far.") != null));
		TextView count = tablet.findViewById(R.id.action_bar_comment_bubble_text);
		Rect bubble = new Rect();
		Rect number = new Rect();
		assertTrue(count.isShown() && tablet.findViewById(R.id.action_bar_comment_bubble_image).getGlobalVisibleRect(bubble)
				&& count.getGlobalVisibleRect(number));
		assertEquals("2", count.getText().toString());
		assertTrue(bubble + " " + number, bubble.contains(number.centerX(), number.centerY()));
	}

	/** The view ends above the top of the other one (on the screen). */
	private static boolean above(View view, View other) {
		int[] at = new int[2];
		int[] otherAt = new int[2];
		view.getLocationOnScreen(at);
		other.getLocationOnScreen(otherAt);
		return view.getHeight() > 0 && at[1] + view.getHeight() <= otherAt[1];
	}

	/** The list's row showing the text lies whole inside the list. */
	private static boolean whole(RecyclerView list, String text) {
		View row = shownText(list, text);
		while (row != null && row.getParent() != list) {
			row = (View) row.getParent();
		}
		return row != null && row.getTop() >= 0 && row.getBottom() <= list.getHeight();
	}
}
