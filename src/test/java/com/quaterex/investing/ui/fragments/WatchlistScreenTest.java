package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investingCN.R;

import java.util.function.BooleanSupplier;
import java.util.function.ToIntBiFunction;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;

import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.back;
import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.open;
import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.signIn;
import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.tap;
import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.tapActionItem;
import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.robolectric.Shadows.shadowOf;

/**
 * A watchlist, signed in through the sign-in screen the Portfolio tab's create button asks for: it is
 * created (a blank name leaves the create button off), two instruments are added and one removed
 * through its search, the default portfolio is cleared and set from its menu, and it is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
// the Realm stand-in keeps its store for the process: the watchlist created first is made the default only before the account's portfolios are stored
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WatchlistScreenTest extends StartedAppTest {

	@Test
	public void signedInAWatchlistIsCreatedAndItsInstrumentsReachTheServer() throws Exception {
		Activity add = PortfolioScreenTest.openCreatePortfolio(live);

		// a blank name turns the create button off
		((EditText) add.findViewById(R.id.portfolio_name)).setText(" ");
		assertFalse(add.findViewById(R.id.create_button).isEnabled());

		((EditText) add.findViewById(R.id.portfolio_name)).setText("Tech");
		add.findViewById(R.id.create_button).performClick();
		// signed out, creating asks to sign in first
		signIn(add);

		add.findViewById(R.id.create_button).performClick();
		back(add, live);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> live.findViewById(R.id.watchlist_no_items).isShown()));

		// two instruments added in the search the empty watchlist opens
		live.findViewById(R.id.watchlist_no_items).findViewById(R.id.add_symbol).performClick();
		Activity search = open(live);
		((EditText) search.findViewById(R.id.menuSearchEditText)).setText("us 500");
		tap(search.findViewById(R.id.result_list), "US 500");
		tap(search.findViewById(R.id.result_list), "US 500 Futures");
		search.onBackPressed();
		back(search, live);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "US 500 Futures") != null));
		assertNotNull(shownText(decor, "US 500"));

		// one removed in the search of the action bar's add button; the list comes back from the server
		tapActionItem(live, R.drawable.btn_add_to_portfolio);
		Activity again = open(live);
		((EditText) again.findViewById(R.id.menuSearchEditText)).setText("us 500");
		tap(again.findViewById(R.id.result_list), "US 500 Futures");
		again.onBackPressed();
		back(again, live);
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
	@Config(qualifiers = "w360dp-h740dp")
	public void signedInAWatchlistListsTheNewsOfItsInstruments() throws Exception {
		PortfolioScreenTest.signInFromMore(live);
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		// My Watchlist (4) takes two instruments in its search: Back, its row reads the server's 6
		tap(decor, "My Watchlist");
		tapActionItem(live, R.drawable.btn_add_to_portfolio);
		Activity search = open(live);
		((EditText) search.findViewById(R.id.menuSearchEditText)).setText("gl");
		tap(search.findViewById(R.id.result_list), "Globex Inc");
		tap(search.findViewById(R.id.result_list), "Global Growth Fund");
		search.onBackPressed();
		back(search, live);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Global Growth Fund") != null));
		live.onBackPressed();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> PortfolioScreenTest.rowReads(decor, "My Watchlist", "6")));
		tap(decor, "Commodities");
		// Gold's and Crude Oil's news, not the news of instruments it does not hold
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Gold climbs to two-week high on rate-cut bets") != null));
		assertNotNull(shownText(decor, "Oil falls as inventories build for a third week"));
		assertNull(shownText(decor, "Acme Corp beats quarterly estimates, raises outlook"));
		PortfolioScreenTest.backShowsTheListAndStays(live, "Commodities", "My Watchlist", "Gold climbs to two-week high on rate-cut bets");

		// the sort dialog's Alphabetical puts Crude Oil WTI above Gold; its Default brings back the stored order
		ToIntBiFunction<RecyclerView, String> top = (rows, name) -> rows.findContainingItemView(shownText(rows, name)).getTop();
		RecyclerView quotes = live.findViewById(R.id.quote_list);
		for (int term : new int[]{R.string.sort_by_alphabetical, R.string.earnings_sort_default}) {
			tapActionItem(live, R.drawable.sort);
			AlertsCenterScreenTest.pickInPopup(MetaDataHelper.getInstance(live).getTerm(term));
			boolean byName = term == R.string.sort_by_alphabetical;
			assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(quotes, "Gold") != null && shownText(quotes, "Crude Oil WTI") != null
					&& top.applyAsInt(quotes, "Crude Oil WTI") < top.applyAsInt(quotes, "Gold") == byName));
		}

		// its edit mode lists its quotes, each with its remove icon: Gold is removed. Each price tick redraws the
		// edit list, which ends a drag, so the ticks are held and the rows are dragged once the app is quiet.
		server.holdTicks(true);
		tapActionItem(live, R.drawable.icn_more);
		tap(null, MetaDataHelper.getInstance(live).getTerm(R.string.edit_portfolio));
		RecyclerView list = live.findViewById(R.id.edit_quote_list);
		BooleanSupplier quiet = () -> StartApp.JobRunner.idle() && shadowOf(Looper.getMainLooper()).isIdle() && !list.isLayoutRequested();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(list, "Gold") != null && shownText(list, "Crude Oil WTI") != null && quiet.getAsBoolean()));
		assertTrue(top.applyAsInt(list, "Gold") < top.applyAsInt(list, "Crude Oil WTI"));

		// Gold is dragged below Crude Oil WTI as a finger does; the order shows in edit mode and, saved, in the quote list
		drag(list, "Gold", 2.5f);
		assertTrue(settle(() -> top.applyAsInt(list, "Crude Oil WTI") < top.applyAsInt(list, "Gold")));
		tapActionItem(live, R.drawable.btn_save);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> !list.isShown() && shownText(quotes, "Gold") != null && shownText(quotes, "Crude Oil WTI") != null
				&& top.applyAsInt(quotes, "Crude Oil WTI") < top.applyAsInt(quotes, "Gold")));
		tapActionItem(live, R.drawable.icn_more);
		tap(null, MetaDataHelper.getInstance(live).getTerm(R.string.edit_portfolio));
		assertTrue(settle(() -> quiet.getAsBoolean() && shownText(list, "Gold") != null && top.applyAsInt(list, "Crude Oil WTI") < top.applyAsInt(list, "Gold")));

		// dragged back above it, Gold is the row its remove icon takes out
		drag(list, "Gold", -2.5f);
		assertTrue(settle(() -> top.applyAsInt(list, "Gold") < top.applyAsInt(list, "Crude Oil WTI")));
		View remove = ((View) shownText(list, "Gold").getParent()).findViewById(R.id.removeHandleIcon);
		assertTrue(remove.getWidth() > 0 && remove.getHeight() > 0);
		remove.performClick();
		assertTrue(settle(() -> shownText(list, "Gold") == null && shownText(list, "Crude Oil WTI") != null));
		tapActionItem(live, R.drawable.btn_save);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> !list.isShown() && shownText(decor, "Crude Oil WTI") != null && shownText(decor, "Gold") == null));
		server.holdTicks(false);

		// the next start (a new process, whose flag starts false) opens Commodities, the landing portfolio, first
		AppUtils.landingPortfolioShown = false;
		LiveActivity next = (LiveActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());
		next.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		assertTrue(StartApp.visibleTexts(next).toString(), settle(() -> shownText(next.getWindow().getDecorView(), "Oil falls as inventories build for a third week") != null));
		assertNull(shownText(next.getWindow().getDecorView(), "My Watchlist"));
	}

	/** Drags the edit list's row named name by rows row heights as a finger does, until the row is let go. */
	private static void drag(RecyclerView list, String name, float rows) throws Exception {
		View row = list.findContainingItemView(shownText(list, name));
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y + i * rows * row.getHeight() / 5f, 0));
			assertTrue(settle(() -> !list.isLayoutRequested()));
		}
		// the held row is drawn as dragged until it is let go
		Drawable held = row.getBackground();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + rows * row.getHeight(), 0));
		assertTrue(settle(() -> held != null && row.getBackground() != held));
	}
}
