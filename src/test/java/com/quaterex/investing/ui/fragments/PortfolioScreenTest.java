package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investingCN.R;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import host.StartApp;

import static host.StartApp.settle;
import static host.StartApp.shownText;

/**
 * The Portfolio tab of the started app: signed out it shows the local watchlist, and the instruments
 * the user picks in the search it opens; signed in, the list's edit mode renames a portfolio, and an
 * instrument's star adds it to the watchlists picked, and holdings rows count the instruments of their open positions
 * (phone and tablet). Its helpers (tap, open, back, signIn, tapActionItem) drive the
 * other portfolio and alert screen tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class PortfolioScreenTest extends StartedAppTest {

	/** Taps the shown view with this text (see shownAnywhere), or the nearest parent that takes the tap. */
	static void tap(View root, String text) throws Exception {
		View[] found = new View[1];
		boolean ok = settle(() -> (found[0] = shownAnywhere(root, text)) != null);
		assertTrue(text, ok);
		clickable(found[0]).performClick();
	}

	/** The intent each activity opened by open was started with, for the result back delivers. */
	private static final Map<Activity, Intent> startedWith = new HashMap<>();

	/** The activity from started, in front of from, which the system stops meanwhile. */
	static Activity open(Activity from) throws Exception {
		Intent started = shadowOf(from).peekNextStartedActivity();
		StartApp.controller(from).pause().stop();
		Activity opened = StartApp.nextActivity(from);
		startedWith.put(opened, started);
		return opened;
	}

	/** Once activity finishes, brings back the one below it, with the result it asked for. */
	static void back(Activity activity, Activity to) throws Exception {
		assertTrue(settle(activity::isFinishing));
		StartApp.controller(to).restart();
		shadowOf(to).receiveResult(startedWith.get(activity), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		StartApp.controller(to).resume().postResume();
	}

	/** Signed out, the Portfolio tab's empty local watchlist opens the create-portfolio screen. */
	static Activity openCreatePortfolio(LiveActivity live) throws Exception {
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		assertTrue(settle(() -> live.findViewById(R.id.create_advanced_portfolio) != null
				&& live.findViewById(R.id.create_advanced_portfolio).isShown()));
		tap(live.findViewById(R.id.local_portfolio_no_items), "Create a new portfolio");
		return open(live);
	}

	/** Signs in as the stand-in's user on the sign-in screen that from has just started, and returns to from. */
	static void signIn(Activity from) throws Exception {
		Activity signIn = open(from);
		assertTrue(settle(() -> signIn.findViewById(R.id.send_login_button) != null));
		((EditText) signIn.findViewById(R.id.email)).setText("demo@example.com");
		((EditText) signIn.findViewById(R.id.password)).setText("demo1234");
		signIn.findViewById(R.id.send_login_button).performClick();
		back(signIn, from);
	}

	/**
	 * Back from the portfolio opened from the list shows the list (listed, one of its rows) and stays there: the list's
	 * answer, the portfolio shown, drops the landing portfolio and opens it no more. The portfolio then opens again.
	 */
	static void backShowsTheListAndStays(LiveActivity live, String portfolio, String listed, String content) throws Exception {
		View decor = live.getWindow().getDecorView();
		InvestingApplication app = (InvestingApplication) live.getApplication();
		assertEquals(portfolio, app.getLandingPortfolio().getName());
		live.onBackPressed();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> app.getLandingPortfolio() == null && shownText(decor, listed) != null));
		assertNull(shownText(decor, content));
		tap(decor, portfolio);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, content) != null));
	}

	/** The shown row of the portfolios list named name reads count, its number of instruments. */
	static boolean rowReads(View root, String name, String count) {
		TextView row = shownText(root, name);
		return row != null && shownText((View) row.getParent(), count) != null;
	}

	/** Signs in through the More menu's sign-in row, and leaves the More menu shown. */
	static void signInFromMore(LiveActivity live) throws Exception {
		MenuScreenTest.clickable(live.getWindow().getDecorView(), "More").performClick();
		assertTrue(settle(() -> live.findViewById(R.id.signInMenuText) != null && live.findViewById(R.id.signInMenuText).isShown()));
		live.findViewById(R.id.signInMenuText).performClick();
		signIn(live);
	}

	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void signedOutTheTabShowsTheLocalWatchlistWithThePickedInstruments() throws Exception {
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		assertTrue(settle(() -> live.findViewById(R.id.local_portfolio_no_items) != null
				&& live.findViewById(R.id.local_portfolio_no_items).isShown()));

		tap(live.findViewById(R.id.local_portfolio_no_items), "Add to watchlist");
		Activity search = open(live);
		((EditText) search.findViewById(R.id.menuSearchEditText)).setText("us 500");
		View list = search.findViewById(R.id.result_list);
		tap(list, "US 500");
		tap(list, "US 500 Futures");
		search.onBackPressed();
		back(search, live);

		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "US 500 Futures") != null));
		assertNotNull(shownText(decor, "US 500"));
		assertNotNull(shownText(decor, "5,480.25"));
		// below the list, the words of its sync and add buttons
		assertNotNull(shownText(decor, "Sync watchlist"));
		assertNotNull(shownText(decor, "Add a new portfolio"));

		// Sync, then an e-mail sign-in: the server holds a new watchlist of both, which the tab lists
		tap(decor, "Sync watchlist");
		tap(null, MetaDataHelper.getInstance(live).getTerm(R.string.portfolio_sign_in_popup_button));
		assertTrue(settle(() -> shadowOf(live).peekNextStartedActivity() != null));
		signIn(live);
		// the new watchlist is listed with the server's count of its instruments, and opened shows both
		View[] row = new View[1];
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> {
			ListView portfolios = live.findViewById(R.id.dataList);
			for (int i = 0; portfolios != null && i < portfolios.getChildCount(); i++) {
				View r = portfolios.getChildAt(i);
				row[0] = shownText(r, "My Watchlist") != null && shownText(r, "2") != null ? r : row[0];
			}
			return row[0] != null;
		}));
		tap(row[0], "My Watchlist");
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "US 500 Futures") != null));
		assertNotNull(shownText(decor, "US 500"));
	}

	@Test
	public void signedInTheListRenamesAPortfolioInEditModeAndTheServerRefusesAnEmptyName() throws Exception {
		signInFromMore(live);
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Commodities") != null));
		assertNotNull(shownText(decor, "My Watchlist"));

		rename(live, "Commodities", "Metals");
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Metals") != null));
		assertNotNull(shownText(decor, "My Watchlist"));
		assertNull(shownText(decor, "Commodities"));

		// an empty name: the server refuses the change, and the list keeps the name it holds
		rename(live, "Metals", "");
		MetaDataHelper meta = MetaDataHelper.getInstance(live);
		assertTrue(settle(() -> shownText(decor, meta.getTerm(R.string.not_all_operations_were_executed_successfully)) != null));
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Metals") != null));
	}

	/** Saved in edit mode, the app goes to the background before the server answers: back, the save has ended. */
	@Test
	public void anEditSavedJustBeforeTheAppGoesToTheBackgroundEndsOnTheReturn() throws Exception {
		signInFromMore(live);
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Commodities") != null));
		rename(live, "Commodities", "Metals");
		StartApp.controller(live).pause().stop();
		assertTrue(settle(StartApp.JobRunner::idle));
		shadowOf(Looper.getMainLooper()).idle();
		StartApp.controller(live).restart().resume();
		// the saving dialog is gone and the list, out of edit mode, shows the new name
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> !ShadowDialog.getLatestDialog().isShowing()
				&& live.findViewById(R.id.edit_list) == null && shownText(decor, "Metals") != null));
	}

	/**
	 * Signed in with two watchlists, an instrument's star asks which of them take it: both ticked in
	 * the picker's rows, the server's answer is told and the instrument is in both.
	 */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void theStarAddsTheInstrumentToThePickedWatchlists() throws Exception {
		signInFromMore(live);
		live.tabManager.getTabByTag(TabsTypesEnum.MARKETS).getTabButton().performClick();
		tap(decor, "Indices");
		tap(decor, "Germany 40");
		tapActionItem(live, R.drawable.ic_star_empty);
		// the picker's rows: a watchlist is ticked by its check box
		View[] list = new View[1];
		assertTrue(settle(() -> {
			for (String window : WindowManagerGlobal.getInstance().getViewRootNames()) {
				View found = WindowManagerGlobal.getInstance().getRootView(window).findViewById(R.id.portfolios_list);
				list[0] = found != null && found.isShown() ? found : list[0];
			}
			return list[0] != null && shownText(list[0], "Commodities") != null;
		}));
		// the create row is one labelled line, no taller than a watchlist's row, with no tick of its own
		View create = (View) shownText(list[0], "+ Create watchlist").getParent();
		assertTrue(create.getHeight() <= ((View) shownText(list[0], "My Watchlist").getParent()).getHeight());
		assertNull(create.findViewById(R.id.item_checkbox));
		assertNull(create.findViewById(R.id.item_radio_button));
		for (String name : new String[]{"My Watchlist", "Commodities"}) {
			((View) shownText(list[0], name).getParent()).findViewById(R.id.item_checkbox).performClick();
		}
		MetaDataHelper meta = MetaDataHelper.getInstance(live);
		tap(null, meta.getTerm(R.string.portfolio_add_popup_done));
		assertTrue(settle(() -> shownText(decor, meta.getTerm(R.string.portfolio_update_success)) != null));
		for (String name : new String[]{"My Watchlist", "Commodities"}) {
			assertTrue(name, settle(() -> Realm.getDefaultInstance().where(RealmPortfolioItem.class).equalTo("name", name)
					.findFirst().getQuotesIds().contains(172L)));
		}
	}

	/**
	 * In edit mode a portfolio is deleted (after its confirmation; Cancel keeps it) and another
	 * dragged to the top by its handle: the saved list shows so at once and after the tab is reopened.
	 */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void signedInEditModeDeletesAPortfolioAndReordersTheList() throws Exception {
		signInFromMore(live);
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Commodities") != null));
		MetaDataHelper meta = MetaDataHelper.getInstance(live);
		tapActionItem(live, R.drawable.btn_edit);
		RecyclerView list = live.findViewById(R.id.edit_list);
		assertTrue(settle(() -> shownText(list, "My Holdings") != null));
		for (String answer : new String[]{meta.getTerm(R.string.portfolio_edit_delete_popup_cancel), meta.getTerm(R.string.portfolio_edit_delete_popup_yes)}) {
			assertNotNull(shownText(list, "Commodities"));
			((View) shownText(list, "Commodities").getParent()).findViewById(R.id.removeHandleIcon).performClick();
			tap(null, answer);
		}
		assertTrue(settle(() -> shownText(list, "Commodities") == null && !list.isAnimating() && !list.isLayoutRequested()));

		// My Holdings dragged by its handle (an image) above My Watchlist
		View row = (View) shownText(list, "My Holdings").getParent();
		View handle = row.findViewById(R.id.handle);
		assertNotNull(((ImageView) handle).getDrawable());
		float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
		float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
		float dy = ((View) shownText(list, "My Watchlist").getParent()).getTop() - row.getTop() - handle.getHeight();
		long t = android.os.SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y + dy * Math.min(i, 4) / 4, 0));
			settle(() -> !list.isLayoutRequested());
		}
		tapActionItem(live, R.drawable.btn_save);

		for (int open = 0; open < 2; open++) {
			assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> live.findViewById(R.id.edit_list) == null && shownText(decor, "My Holdings") != null && shownText(decor, "Commodities") == null
					&& StartApp.visibleTexts(live).indexOf("My Holdings") < StartApp.visibleTexts(live).indexOf("My Watchlist")));
			live.tabManager.getTabByTag(TabsTypesEnum.MARKETS).getTabButton().performClick();
			assertTrue(settle(() -> shownText(decor, "US 500") != null));
			live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		}
	}

	/** Holdings rows count the instruments of their open positions: My Holdings (Acme Corp) 2 once Initech joins, a new one 1. */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void signedInHoldingsRowsCountTheInstrumentsOfTheirPositions() throws Exception {
		if (live != null) {
			signInFromMore(live);
			live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		} else {
			MenuScreenTest.clickable(started.findViewById(R.id.signInMenuButton), "Sign in").performClick();
			assertTrue(settle(() -> started.findViewById(R.id.send_login_button) != null));
			((EditText) started.findViewById(R.id.email)).setText("demo@example.com");
			((EditText) started.findViewById(R.id.password)).setText("demo1234");
			started.findViewById(R.id.send_login_button).performClick();
			assertTrue(settle(() -> ((InvestingApplication) started.getApplication()).isLoggedIn()));
			MenuScreenTest.clickable(started.findViewById(R.id.portfolioButton), "Portfolio").performClick();
		}
		tap(decor, "My Holdings");
		tapActionItem(started, R.drawable.btn_add_to_portfolio);
		addPosition("initech", "Initech");
		started.onBackPressed();
		assertTrue(StartApp.visibleTexts(started).toString(), settle(() -> rowReads(decor, "My Holdings", "2")));
		tap(decor, "Add a new portfolio");
		Activity add = live == null ? started : open(live);
		assertTrue(settle(() -> add.findViewById(R.id.portfolio_name) != null));
		add.findViewById(R.id.holdings).performClick();
		((EditText) add.findViewById(R.id.portfolio_name)).setText("Long term");
		add.findViewById(R.id.create_button).performClick();
		if (live != null) {
			back(add, live);
		}
		assertTrue(settle(() -> started.findViewById(R.id.no_items) != null && started.findViewById(R.id.no_items).isShown()));
		started.findViewById(R.id.no_items).findViewById(R.id.add_symbol).performClick();
		addPosition("gold", "Gold");
		started.onBackPressed();
		assertTrue(StartApp.visibleTexts(started).toString(), settle(() -> rowReads(decor, "Long term", "1")));
	}

	/** The same on the tablet, whose search and forms open beside its menu. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void signedInOnTheTabletHoldingsRowsCountTheInstrumentsOfTheirPositions() throws Exception {
		signedInHoldingsRowsCountTheInstrumentsOfTheirPositions();
	}

	/** In the search just asked for, picks the instrument and adds a position of 100 in it (on the phone, each in its activity). */
	private void addPosition(String query, String instrument) throws Exception {
		Activity search = live == null ? started : open(live);
		assertTrue(settle(() -> search.findViewById(R.id.menuSearchEditText) != null));
		((EditText) search.findViewById(R.id.menuSearchEditText)).setText(query);
		tap(search.findViewById(R.id.result_list), instrument);
		assertTrue(settle(() -> live == null || shadowOf(search).peekNextStartedActivity() != null));
		Activity position = live == null ? started : open(search);
		// the form is filled once its instrument's data has come
		assertTrue(settle(() -> shownText(position.findViewById(R.id.position_name), instrument) != null));
		((EditText) position.findViewById(R.id.amount_value)).setText("100");
		position.findViewById(R.id.send_button).performClick();
		if (live != null) {
			back(position, search);
			back(search, live);
		}
		assertTrue(StartApp.visibleTexts(started).toString(), settle(() -> started.findViewById(R.id.amount_value) == null && shownText(decor, instrument) != null));
	}

	/** Renames the portfolio named from in the list's edit mode and saves. */
	private static void rename(LiveActivity live, String from, String to) throws Exception {
		tapActionItem(live, R.drawable.btn_edit);
		View[] name = new View[1];
		assertTrue(settle(() -> (name[0] = shownText(live.findViewById(R.id.edit_list), from)) != null));
		((EditText) name[0]).setText(to);
		tapActionItem(live, R.drawable.btn_save);
	}

	static View shownCloseButton(View view) {
		if (view instanceof TextView && view.getId() == R.id.close_button && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shownCloseButton(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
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
