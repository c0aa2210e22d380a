package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;
import java.util.function.ToIntFunction;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.StartApp;

import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.back;
import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.open;
import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.signIn;
import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.tap;
import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.tapActionItem;
import static host.StartApp.settle;
import static host.StartApp.shownText;

/**
 * A holdings portfolio, created from the Portfolio tab after signing in: a position is added through
 * its search and the add-position screen (no amount leaves the add button off), edited and closed,
 * and the row and the totals follow each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class HoldingsScreenTest extends StartedAppTest {

	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void signedInAPositionIsAddedToAHoldingsPortfolio() throws Exception {
		Activity add = PortfolioScreenTest.openCreatePortfolio(live);
		add.findViewById(R.id.holdings).performClick();
		((EditText) add.findViewById(R.id.portfolio_name)).setText("Long term");
		add.findViewById(R.id.create_button).performClick();
		signIn(add);
		add.findViewById(R.id.create_button).performClick();
		back(add, live);
		assertTrue(settle(() -> live.findViewById(R.id.no_items) != null && live.findViewById(R.id.no_items).isShown()));
		assertNotNull(shownText(decor, "Long term"));

		live.findViewById(R.id.no_items).findViewById(R.id.add_symbol).performClick();
		Activity search = open(live);
		((EditText) search.findViewById(R.id.menuSearchEditText)).setText("gold");
		tap(search.findViewById(R.id.result_list), "Gold");
		assertTrue(settle(() -> shadowOf(search).peekNextStartedActivity() != null));
		Activity position = open(search);
		assertTrue(settle(() -> position.findViewById(R.id.amount_value) != null));
		// labelled fields and add button, BUY and SELL in their buttons
		MetaDataHelper meta = MetaDataHelper.getInstance(live);
		for (int term : new int[]{R.string.amount, R.string.price, R.string.commission, R.string.date, R.string.add_position_button}) {
			assertNotNull(shownText(position.getWindow().getDecorView(), meta.getTerm(term)));
		}
		assertNotNull(shownText(position.findViewById(R.id.buy_button), meta.getTerm(R.string.BUY)));
		assertNotNull(shownText(position.findViewById(R.id.sell_button), meta.getTerm(R.string.SELL)));
		// no amount: the add button stays off
		assertFalse(position.findViewById(R.id.send_button).isEnabled());
		((EditText) position.findViewById(R.id.amount_value)).setText("2");
		assertTrue(position.findViewById(R.id.send_button).isEnabled());
		position.findViewById(R.id.send_button).performClick();
		back(position, search);
		back(search, live);

		// the row and the totals: 2 at 2,331.60, last 2,331.60 up 12.70 on the day
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "2 @ 2,331.60") != null));
		assertNotNull(shownText(decor, "$4,663"));
		assertNotNull(shownText(decor, "$+25 (+0.55%)"));
		assertNotNull(shownText(decor, "$+0 (+0.00%)"));
		assertNotNull(shownText(decor, "Daily P/L"));

		// the row opens the position, whose edit button opens the edit screen
		tap(decor, "2 @ 2,331.60");
		assertTrue(settle(() -> live.findViewById(R.id.edit_button) != null && live.findViewById(R.id.edit_button).isShown()));
		// its values are labelled
		for (int term : new int[]{R.string.market_value, R.string.dailyPL, R.string.openPL, R.string.cost}) {
			assertNotNull(shownText(live.findViewById(R.id.open_position_details), meta.getTerm(term)));
		}
		live.findViewById(R.id.edit_button).performClick();
		Activity edit = open(live);
		assertTrue(settle(() -> edit.findViewById(R.id.amount_value) != null));
		for (int term : new int[]{R.string.amount, R.string.price, R.string.commission, R.string.date, R.string.portfolio_save_changes}) {
			assertNotNull(shownText(edit.getWindow().getDecorView(), meta.getTerm(term)));
		}
		assertNotNull(edit.findViewById(R.id.send_button).getBackground());
		((EditText) edit.findViewById(R.id.amount_value)).setText("3");
		edit.findViewById(R.id.send_button).performClick();
		assertTrue(settle(() -> edit.findViewById(R.id.send_button).isEnabled()));
		edit.onBackPressed();
		back(edit, live);
		tapActionItem(live, R.drawable.btn_back);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "3 @ 2,331.60") != null));
		assertNotNull(shownText(decor, "$6,995"));

		// closed from the position's close button at 2,400
		tap(decor, "3 @ 2,331.60");
		assertTrue(settle(() -> live.findViewById(R.id.close_button) != null && live.findViewById(R.id.close_button).isShown()));
		live.findViewById(R.id.close_button).performClick();
		View[] close = new View[1];
		assertTrue(settle(() -> (close[0] = shownCloseButton(decor)) != null));
		for (int term : new int[]{R.string.amount, R.string.price, R.string.commission, R.string.date, R.string.close_position}) {
			assertNotNull(shownText((View) close[0].getParent(), meta.getTerm(term)));
		}
		((EditText) live.findViewById(R.id.price_value)).setText("2400");
		close[0].performClick();
		// no open position is left: the holdings show their empty state
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> live.findViewById(R.id.no_items) != null && live.findViewById(R.id.no_items).isShown()));
		assertNull(shownText(decor, "3 @ 2,331.60"));
		assertNull(shownText(decor, "$6,995"));

		// the view chooser's Closed positions: the closed P/L, 3 x (2,400 - 2,331.60), and the closed position
		live.findViewById(R.id.summary_button).performClick();
		AlertsCenterScreenTest.pickInPopup(meta.getTerm(R.string.closed_poistion_full));
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, meta.getTerm(R.string.closed_pl)) != null && shownText(decor, "3 @ 2,331.60") != null));
		TextView closedPL = ((View) shownText(decor, meta.getTerm(R.string.closed_pl)).getParent()).findViewById(R.id.daily_value);
		assertTrue(closedPL.getText().toString(), closedPL.getText().toString().startsWith("$+205.20"));
	}

	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void signedInHoldingsListTheirNewsAndSumAPositionInAnotherCurrencyInTheirOwn() throws Exception {
		PortfolioScreenTest.signInFromMore(live);
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		tap(decor, "My Holdings");
		// Acme Corp's 10 at 150.00, last 182.35: its news and the totals in dollars
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Acme Corp beats quarterly estimates, raises outlook") != null));
		assertNotNull(shownText(decor, "Stocks edge higher as traders await inflation data"));
		assertNotNull(shownText(decor, "$1,824"));
		PortfolioScreenTest.backShowsTheListAndStays(live, "My Holdings", "Commodities", "Acme Corp beats quarterly estimates, raises outlook");
		// the view chooser's word, and each label apart from its value (the totals' and the row's)
		assertNotNull(shownText(decor, "Summary"));
		for (int[] pair : new int[][]{{R.id.daily_label, R.id.daily_value}, {R.id.open_label, R.id.open_value}, {R.id.buy_sell_label, R.id.buy_sell_value}}) {
			assertTrue(live.findViewById(pair[0]).getRight() < live.findViewById(pair[1]).getLeft());
		}
		// the sort dialog's options, and its Cancel closes it
		tapActionItem(live, R.drawable.sort);
		Dialog sort = ShadowDialog.getLatestDialog();
		MarketsSectionsTest.assertAllOptionsShown(sort);
		tap(sort.getWindow().getDecorView(), "Cancel");
		assertFalse(sort.isShowing());

		// 10 Kraftwerk AG at 64.20 euros join at the data set's 1.08412 dollars a euro, and Gold x 0
		for (String[] add : new String[][]{{"kraftwerk", "Kraftwerk AG", "10"}, {"gold", "Gold", "0"}}) {
			tapActionItem(live, R.drawable.btn_add_to_portfolio);
			Activity search = open(live);
			((EditText) search.findViewById(R.id.menuSearchEditText)).setText(add[0]);
			tap(search.findViewById(R.id.result_list), add[1]);
			assertTrue(settle(() -> shadowOf(search).peekNextStartedActivity() != null));
			Activity position = open(search);
			assertTrue(settle(() -> position.findViewById(R.id.amount_value) != null));
			((EditText) position.findViewById(R.id.amount_value)).setText(add[2]);
			position.findViewById(R.id.send_button).performClick();
			back(position, search);
			back(search, live);
		}
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "$2,520") != null && shownText(decor, "10 @ 64.20") != null
				&& shownText(decor, "0 @ 2,331.60") != null));
		// the sort dialog's P/L (Low to High), of the daily P/L shown: Kraftwerk AG's -9.00 comes above Acme Corp's +25.50
		tapActionItem(live, R.drawable.sort);
		AlertsCenterScreenTest.pickInPopup(MetaDataHelper.getInstance(live).getTerm(R.string.sort_by_pl_lh));
		RecyclerView rows = live.findViewById(R.id.dataList);
		ToIntFunction<String> top = text -> rows.findContainingItemView(shownText(rows, text)).getTop();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(rows, "10 @ 64.20") != null && shownText(rows, "10 @ 150.00") != null
				&& top.applyAsInt("10 @ 64.20") < top.applyAsInt("10 @ 150.00")));
		// P/L % (high to low): Gold's 0.00% between Acme Corp's +1.42% and Kraftwerk AG's loss
		tapActionItem(live, R.drawable.sort);
		AlertsCenterScreenTest.pickInPopup(MetaDataHelper.getInstance(live).getTerm(R.string.sort_by_pl_percentage_hl));
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(rows, "0 @ 2,331.60") != null && shownText(rows, "10 @ 150.00") != null
				&& top.applyAsInt("10 @ 150.00") < top.applyAsInt("0 @ 2,331.60") && top.applyAsInt("0 @ 2,331.60") < top.applyAsInt("10 @ 64.20")));

		// in euros, from the menu's Change currency
		tapActionItem(live, R.drawable.icn_more);
		tap(null, MetaDataHelper.getInstance(live).getTerm(R.string.change_currency));
		assertTrue(settle(() -> ShadowDialog.getLatestDialog() != sort && ShadowDialog.getLatestDialog().isShowing()));
		// the currencies on a panel of their own, with a Cancel
		Dialog currencies = ShadowDialog.getLatestDialog();
		assertEquals(255, ((ColorDrawable) ((View) currencies.findViewById(R.id.listViewCountries).getParent()).getBackground()).getAlpha());
		assertNotNull(shownText(currencies.getWindow().getDecorView(), "Cancel"));
		AlertsCenterScreenTest.pickInPopup("Euro");
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "€2,324") != null));
		// each headline once, however many answers came in meanwhile
		assertEquals(1, Collections.frequency(StartApp.visibleTexts(live), "Stocks edge higher as traders await inflation data"));

		// Kraftwerk AG closed at 88.08: the Closed view's value is Acme Corp's, its Closed P/L 238.80 euros
		// of 642, its Total P/L Acme Corp's open P/L (322.50 dollars) and the closed one together, of both costs
		tap(decor, "10 @ 64.20");
		assertTrue(settle(() -> live.findViewById(R.id.close_button) != null && live.findViewById(R.id.close_button).isShown()));
		live.findViewById(R.id.close_button).performClick();
		View[] close = new View[1];
		assertTrue(settle(() -> (close[0] = shownCloseButton(decor)) != null));
		((EditText) live.findViewById(R.id.price_value)).setText("88.08");
		close[0].performClick();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "10 @ 150.00") != null && shownText(decor, "10 @ 64.20") == null));
		live.findViewById(R.id.summary_button).performClick();
		AlertsCenterScreenTest.pickInPopup(MetaDataHelper.getInstance(live).getTerm(R.string.closed_poistion_full));
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "10 @ 64.20") != null));
		assertEquals("€+238.80 (+37.20%)", ((TextView) live.findViewById(R.id.daily_value)).getText().toString());
		assertEquals("€1,682", ((TextView) live.findViewById(R.id.market_value)).getText().toString());
		assertEquals("€+536 (+26.47%)", ((TextView) live.findViewById(R.id.open_value)).getText().toString());
	}

	/** Left while it loads and come back to, the add-position screen shows its form. */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void addPositionLeftWhileLoadingShowsItsFormOnReturn() throws Exception {
		PortfolioScreenTest.signInFromMore(live);
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		tap(decor, "My Holdings");
		assertTrue(settle(() -> shownText(decor, "$1,824") != null));
		tapActionItem(live, R.drawable.btn_add_to_portfolio);
		Activity search = open(live);
		((EditText) search.findViewById(R.id.menuSearchEditText)).setText("gold");
		tap(search.findViewById(R.id.result_list), "Gold");
		assertTrue(settle(() -> shadowOf(search).peekNextStartedActivity() != null));
		Activity position = open(search);
		// the user leaves before the instrument's data comes in, and returns once it has
		StartApp.controller(position).pause();
		assertTrue(settle(StartApp.JobRunner::idle));
		StartApp.controller(position).resume();
		assertTrue(settle(() -> position.findViewById(R.id.amount_value) != null));
	}

	/** Left while a close is sent and come back to, the close screen shows its result. */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void closeLeftWhileSendingShowsItsResultOnReturn() throws Exception {
		PortfolioScreenTest.signInFromMore(live);
		live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
		tap(decor, "My Holdings");
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "10 @ 150.00") != null));
		tap(decor, "10 @ 150.00");
		assertTrue(settle(() -> live.findViewById(R.id.close_button) != null && live.findViewById(R.id.close_button).isShown()));
		live.findViewById(R.id.close_button).performClick();
		View[] close = new View[1];
		assertTrue(settle(() -> (close[0] = shownCloseButton(decor)) != null));
		close[0].performClick();
		// the user leaves before the close's answer comes in, and returns once it has
		StartApp.controller(live).pause();
		assertTrue(settle(StartApp.JobRunner::idle));
		shadowOf(Looper.getMainLooper()).idle();
		StartApp.controller(live).resume();
		// no open position is left: the holdings show their empty state
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> live.findViewById(R.id.no_items) != null && live.findViewById(R.id.no_items).isShown()));
	}

	private static View shownCloseButton(View view) {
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
}
