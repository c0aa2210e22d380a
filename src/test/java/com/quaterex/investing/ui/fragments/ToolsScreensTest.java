package com.quaterex.investing.ui.fragments;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.WakefulIntentService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.AuthenticationTypeEnum;
import com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl;

import com.quaterex.investing.ui.components.rangeSeekBar.RangeSeekBar;
import com.quaterex.investing.ui.fragments.datafragments.BrokersPagerFragment;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import host.StartApp;
import io.realm.Realm;
import server.StandInServer;

/**
 * The More menu's tools, each opened as its menu row opens it, showing what the stand-in server
 * computes from its data set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class ToolsScreensTest {

    private StandInServer server;
    private Activity live;
    private View decor;

    @Before
    public void start() throws Exception {
        StandInServer.trustStandIn();
        server = StandInServer.start(0);
        live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
        decor = live.getWindow().getDecorView();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The user taps More and then the tool's row of the menu. */
    private void openTool(String row) throws Exception {
        MenuScreenTest.clickable(decor, "More").performClick();
        MenuScreenTest.clickable(decor, row).performClick();
    }

    /** The view of the given id that holds view. */
    private static View ancestor(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Waits until the shown count of matches under root starts with count. */
    private static void matches(View root, String count) throws Exception {
        int id = root.findViewById(R.id.matches_count) != null ? R.id.matches_count : R.id.total_matches;
        settle(() -> root.findViewById(id) != null && root.findViewById(id).isShown()
                && ((TextView) root.findViewById(id)).getText().toString().startsWith(count));
        assertTrue(((TextView) root.findViewById(id)).getText().toString().startsWith(count));
    }

    private View waitFor(String text) throws Exception {
        View[] found = new View[1];
        settle(() -> (found[0] = shownText(decor, text)) != null);
        assertNotNull(text + " is not shown in " + StartApp.visibleTexts(live), found[0]);
        return found[0];
    }

    @Test
    public void stockScreenerListsStocksForTwoCriteriaSetsAndSavesAScreen() throws Exception {
        openTool("Stock Screener");
        // the default criteria: United States, NYSE, Technology
        matches(decor, "1 ");
        live.findViewById(R.id.screen_layout).performClick();
        waitFor("Acme Corp");
        assertNull(shownText(decor, "Globex Inc"));
        live.onBackPressed();

        // the exchange becomes NASDAQ, once the screen has searched again
        settle(() -> !live.findViewById(R.id.refreshing_data).isShown() && live.findViewById(R.id.total_matches).isShown());
        ancestor(waitFor("NYSE"), R.id.criteria_layout).performClick();
        settle(() -> live.findViewById(R.id.criterias_list) != null && shownText(live.findViewById(R.id.criterias_list), "NASDAQ") != null);
        ancestor(shownText(live.findViewById(R.id.criterias_list), "NASDAQ"), R.id.main_layout).performClick();
        waitFor("NASDAQ");
        matches(decor, "1 ");
        live.findViewById(R.id.screen_layout).performClick();
        waitFor("Globex Inc");
        assertNull(shownText(decor, "Acme Corp"));
        live.onBackPressed();

        // a range criterion: its dialog shows the field's range over the country's stocks
        settle(() -> !live.findViewById(R.id.refreshing_data).isShown() && live.findViewById(R.id.total_matches).isShown());
        ancestor(waitFor("+ Add criteria"), R.id.add_criteria_layout).performClick();
        settle(() -> live.findViewById(R.id.result_list) != null && shownText(live.findViewById(R.id.result_list), "Market Cap") != null);
        // the search field's clear button stays hidden while there is nothing to clear
        assertFalse(live.findViewById(R.id.screener_search_layout).findViewById(R.id.menuSearchClear).isShown());
        ancestor(shownText(live.findViewById(R.id.result_list), "Market Cap"), R.id.add_criteria_layout).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View range = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // NASDAQ's technology stocks: Globex Inc alone; the country's market caps run from 12B
        matches(range, "1 ");
        settle(() -> shownText(range, "12B") != null);
        assertNotNull(shownText(range, "Market Cap"));
        // the range runs from its low end on the left to its high end on the right, over the histogram of the stocks
        assertEquals("12B", StartApp.visibleTexts(range).get(1));
        assertTrue(range.findViewById(R.id.histogram).getHeight() > 0);
        ShadowDialog.getLatestDialog().dismiss();
        live.onBackPressed();

        // the screen is saved under a name and listed among the user's saved screens
        signIn();
        settle(() -> live.findViewById(R.id.stock_screener_list) != null && live.findViewById(R.id.stock_screener_list).isShown());
        actionBarItem(R.drawable.btn_save).performClick();
        settle(() -> live.findViewById(R.id.screen_name) != null);
        ((EditText) live.findViewById(R.id.screen_name)).setText("Tech on NASDAQ");
        live.findViewById(R.id.screen_save).performClick();
        settle(() -> live.findViewById(R.id.screen_name) == null && live.findViewById(R.id.stock_screener_list) != null);
        actionBarItem(R.drawable.icn_more).performClick();
        StockScreenerContainer.getInstance().listPopupWindow.performItemClick(1);
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tech on NASDAQ") != null);
        assertNotNull(shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tech on NASDAQ"));
    }

    @Test
    public void fedRateMonitorShowsTheChancesOfEachRange() throws Exception {
        openTool("Fed Rate Monitor");
        // implied rate 100 - 94.70 = 5.30: 70% on 5.25-5.50 and 30% on 5.00-5.25; yesterday 94.68 -> 78/22
        waitFor("70.0%");
        assertNotNull(shownText(decor, "94.7"));
        assertNotNull(shownText(decor, "78.0%"));
        assertNotNull(shownText(decor, "22.0%"));
        // ranges with no chance are listed in the table but left out of the chart
        ViewGroup chart = live.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_chart);
        assertEquals(2, chart.getChildCount());
        ViewGroup table = live.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_table_data);
        assertEquals(4, table.getChildCount());
        // the countdown's figures and the table's columns are labelled
        List<String> shown = StartApp.visibleTexts(live);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Weeks", "Days", "Hours", "Minutes"))
                && Collections.indexOfSubList(shown, Arrays.asList("Target rate", "Now", "Yesterday", "1 week ago", "4.75 - 5.00")) >= 0);
    }

    /** The tablet's side menu has the Cryptocurrency entry (the phone's More menu never shows its row). */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void cryptoListsCoinsAndFiltersThem() throws Exception {
        MenuScreenTest.clickable(live.findViewById(R.id.crypto_button), "Cryptocurrency").performClick();
        waitFor("Litecoin");
        assertNotNull(shownText(decor, "Bitcoin"));
        assertNotNull(shownText(decor, "64,210.50"));
        assertNotNull(shownText(decor, "-1.05%"));
        // the market's totals under their labels, the table on screen under them, a coin's flag beside its name
        List<String> shown = StartApp.visibleTexts(live);
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, Arrays.asList("Market Cap", "$2.02T", "24h Vol", "$58.53B", "Dominance", "BTC: 62.5%")) >= 0);
        View table = live.findViewById(R.id.table);
        assertTrue(shownText(table, "Litecoin").getGlobalVisibleRect(new Rect()));
        TextView bitcoin = shownText(table, "Bitcoin");
        assertTrue(((View) bitcoin.getParent()).findViewById(R.id.crypto_flag).getRight() <= bitcoin.getLeft());
        // dragged to its end, the table pages in the next coins (each step once the search's list, asked after each
        // load, has come: the screen's one receiver takes one answer and leaves)
        BooleanSupplier quiet = () -> StartApp.JobRunner.idle() && shadowOf(Looper.getMainLooper()).isIdle();
        assertTrue(settle(quiet));
        dragUp(table);
        dragUp(table);
        assertTrue(settle(() -> shownText(table, "XRP") != null));
        assertTrue(settle(quiet));

        // search from the table's corner: "bit" finds its two coins with their values, "Ether" one, "zzz" none
        MenuScreenTest.clickable(table, "Name").performClick();
        EditText search = live.findViewById(R.id.search_text);
        search.setText("bit");
        assertTrue(settle(() -> shownText(table, "Bitcoin Cash") != null && shownText(table, "XRP") == null));
        assertNotNull(shownText(table, "1.27T"));
        search.setText("Ether");
        assertTrue(settle(() -> shownText(table, "Ethereum") != null && shownText(table, "Bitcoin") == null));
        assertNotNull(shownText(table, "410.00B"));
        search.setText("zzz");
        View page = (View) table.getParent().getParent();
        assertTrue(settle(() -> shownText(page, "No data to show") != null));
        // its back button leaves the search for the whole table
        live.findViewById(R.id.search_layout).findViewById(R.id.back_button).performClick();
        assertTrue(settle(() -> shownText(table, "Litecoin") != null && !live.findViewById(R.id.search_layout).isShown()));
        // a row's tap opens its coin's page: its name, symbol and the price the table lists
        for (String[] coin : new String[][]{{"Ethereum", "Ethereum/USD", "ETH/USD | Crypto", "3,412.80"}, {"Litecoin", "Litecoin/USD", "LTC/USD | Crypto", "82.40"}}) {
            MenuScreenTest.clickable(table, coin[0]).performClick();
            waitFor(coin[1]);
            assertNotNull(shownText(decor, coin[2]));
            assertNotNull(shownText(decor, coin[3]));
            // left once its answers have come (the chart's, coming after, stops the tablet's app)
            assertTrue(settle(quiet));
            live.onBackPressed();
            assertTrue(settle(() -> shownText(table, "Litecoin") != null));
        }
        assertTrue(settle(quiet));

        // filter by market cap: steps 6.15B .. 1.265T in quarters; from the second step on
        filterMarketCap(1, 4, "320.86B - 1.26T");

        // the price's title picks another currency: the prices and totals in euros
        assertTrue(settle(quiet));
        MenuScreenTest.clickable(table, "Price (USD)").performClick();
        View currencies = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(shownText(currencies, "Change currency"));
        assertNotNull(shownText(currencies, "Cancel"));
        MenuScreenTest.clickable(currencies, "Euro").performClick();
        assertTrue(settle(() -> shownText(table, "3,147.99") != null && shownText(table, "Price (EUR)") != null));
        assertNotNull(shownText(decor, "\u20ac1.87T"));
        // the market-cap filter over all its steps in euros keeps Bitcoin, whose cap is its high end
        assertTrue(settle(quiet));
        filterMarketCap(0, 4, "5.67B - 1.17T");
        assertTrue(settle(quiet));
        assertNotNull(shownText(table, "Bitcoin"));

        // the News and Analysis tabs list the crypto news and analysis
        View tabs = ((View) ancestor(table, R.id.pager).getParent()).findViewById(R.id.indicator);
        for (String[] tab : new String[][]{{"News", "Bitcoin rebounds above 64,000"}, {"Analysis", "Crypto: momentum returns"}}) {
            assertTrue(shownText(tabs, tab[0]).getHeight() > 0);
            shownText(tabs, tab[0]).performClick();
            waitFor(tab[1]);
        }
    }

    /** Sets the crypto filters' Market Cap range from step to step; back at the table once the filters list shows the range. */
    private void filterMarketCap(int from, int to, String range) throws Exception {
        actionBarItem(R.drawable.btn_filter_off_down).performClick();
        assertTrue(settle(() -> live.findViewById(R.id.filters_list) != null
                && shownText(live.findViewById(R.id.filters_list), "Market Cap") != null));
        ancestor(shownText(live.findViewById(R.id.filters_list), "Market Cap"), R.id.data_layout).performClick();
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.seekbar) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RangeSeekBar) dialog.findViewById(R.id.seekbar)).setValue(from, to);
        dialog.findViewById(R.id.done_button).performClick();
        // the filters list shows the range chosen
        assertTrue(settle(() -> shownText(live.findViewById(R.id.filters_list), range) != null));
        live.onBackPressed();
    }

    /** A finger drags the view's content up by 400 px, slowly (no fling). */
    private void dragUp(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * step, MotionEvent.ACTION_MOVE, x, y - 40 * step, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The shown action bar button whose image is the given drawable. */
    private View actionBarItem(int drawable) {
        View[] found = new View[1];
        find(decor, drawable, found);
        assertNotNull(found[0]);
        return found[0];
    }

    private static void find(View view, int drawable, View[] found) {
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            found[0] = view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && found[0] == null; i++) {
                find(((ViewGroup) view).getChildAt(i), drawable, found);
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void currencyConverterConvertsBetweenTwoPairs() throws Exception {
        openTool("Currency Converter");
        // the rates come from the EUR/USD (1.08412) and USD/JPY (157.212) quotes
        settle(() -> shownText(decor, "0.9224 EUR") != null);
        TextView result = live.findViewById(R.id.currency_calculator_result);
        assertEquals("0.9224 EUR", result.getText().toString());
        // the flags of the currencies' countries that the app has no picture of came from the server
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("https://127.0.0.1:" + server.port() + "/flags/eu.png", realm.where(RealmFlagUrl.class).equalTo("id", 72L).findFirst().getUrl());
            assertEquals("https://127.0.0.1:" + server.port() + "/flags/jp.png", realm.where(RealmFlagUrl.class).equalTo("id", 35L).findFirst().getUrl());
        }
        EditText amount = live.findViewById(R.id.currency_calculator_amount);
        amount.setText("100");
        assertEquals("92.2407 EUR", result.getText().toString());

        Spinner from = live.findViewById(R.id.currency_calculator_from);
        Spinner to = live.findViewById(R.id.currency_calculator_to);
        from.setSelection(1);
        to.setSelection(2);
        amount.setText("250");
        settle(() -> shownText(decor, "42609.17 JPY") != null);
        assertEquals("42609.17 JPY", result.getText().toString());

        // an amount that is not a number converts to nothing
        amount.setText("");
        assertEquals("", result.getText().toString());
    }

    /** Signs in as the sign-in screen does it. */
    private void signIn() throws Exception {
        InvestingApplication app = (InvestingApplication) live.getApplication();
        Intent login = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
        login.putExtra("email", "demo@example.com");
        login.putExtra("password", "demo1234");
        login.putExtra("authentication_type", AuthenticationTypeEnum.LOGIN.getType());
        WakefulIntentService.sendWakefulWork(app, login);
        settle(app::isLoggedIn);
    }

    @Test
    public void webinarsListTwoAndOneEnrols() throws Exception {
        signIn();
        openTool("Webinars");
        View row = waitFor("Reading the economic calendar");
        assertNotNull(shownText(decor, "Chart patterns for beginners"));
        assertNotNull(shownText(decor, "Lee Macro"));
        while (row.findViewById(R.id.list_enroll) == null) {
            row = (View) row.getParent();
        }
        assertEquals("Enroll", ((TextView) row.findViewById(R.id.enroll_text)).getText().toString());
        row.findViewById(R.id.list_enroll).performClick();
        waitFor("Enrolled");
        assertNotNull(shownText(decor, "Enroll"));
    }

    /**
     * Signed in through More > Sign in (the main screen stops meanwhile and comes back), each
     * webinar's page shows its own webinar, opening one enrols no one, and a commercial webinar is
     * enrolled through its consent screen, which refuses to go on until its box is ticked.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void webinarPagesShowTheirOwnAndACommercialOneEnrolsThroughConsent() throws Exception {
        openTool("Sign in");
        Activity signIn = PortfolioScreenTest.open(live);
        settle(() -> signIn.findViewById(R.id.send_login_button) != null);
        ((EditText) signIn.findViewById(R.id.email)).setText("demo@example.com");
        ((EditText) signIn.findViewById(R.id.password)).setText("demo1234");
        signIn.findViewById(R.id.send_login_button).performClick();
        PortfolioScreenTest.back(signIn, live);
        openTool("Webinars");
        // each row shows its webinar's picture
        waitFor("Chart patterns for beginners");
        assertTrue(settle(() -> ((ImageView) row("Chart patterns for beginners").findViewById(R.id.webinarImage)).getDrawable() instanceof BitmapDrawable));

        Activity item = openWebinar("Chart patterns for beginners");
        assertEquals("Chart patterns for beginners", ((TextView) item.findViewById(R.id.webinar_header)).getText().toString());
        // its host, expert and registered count are on screen beside their labels
        assertTrue(settle(() -> Collections.indexOfSubList(AnalysisScreenTest.onScreen(item.getWindow().getDecorView()),
                Arrays.asList("Hosted by", "Stand-in Academy", "Expert", "Dana Analyst", "Registered", "17")) >= 0));
        item.onBackPressed();
        PortfolioScreenTest.back(item, live);

        Activity commercial = openWebinar("Trading with a broker's platform");
        assertEquals("Trading with a broker's platform", ((TextView) commercial.findViewById(R.id.webinar_header)).getText().toString());
        commercial.findViewById(R.id.webinar_signup).performClick();
        Activity consent = PortfolioScreenTest.open(commercial);
        assertTrue(settle(() -> shownText(consent.getWindow().getDecorView(), "I agree to be contacted by Example Brokerage") != null));
        consent.findViewById(R.id.webinar_active_consent_btn).performClick();
        assertEquals("Please tick the box to go on", ShadowToast.getTextOfLatestToast());
        consent.findViewById(R.id.webinar_active_consent_agreement).performClick();
        consent.findViewById(R.id.webinar_active_consent_btn).performClick();
        PortfolioScreenTest.back(consent, commercial);
        assertEquals("Enrolled", ((TextView) commercial.findViewById(R.id.enroll_text)).getText().toString());
        // back on the list, only the commercial webinar is enrolled: opening a page enrols no one
        commercial.onBackPressed();
        PortfolioScreenTest.back(commercial, live);
        settle(() -> "Enrolled".equals(enrollText("Trading with a broker's platform")));
        assertEquals("Enroll", enrollText("Chart patterns for beginners"));
    }

    /**
     * Signed out, a commercial webinar's Enroll asks to sign in first; signed in there and enrolled
     * through its consent screen, the page, whose details are fetched again on the way back, still
     * shows the user enrolled.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aCommercialWebinarEnrolledAfterSigningInFromItsPageStaysEnrolled() throws Exception {
        openTool("Webinars");
        Activity commercial = openWebinar("Trading with a broker's platform");
        commercial.findViewById(R.id.webinar_signup).performClick();
        PortfolioScreenTest.tap(null, MetaDataHelper.getInstance(live).getTerm(R.string.portfolio_sign_in_popup_button));
        assertTrue(settle(() -> shadowOf(commercial).peekNextStartedActivity() != null));
        PortfolioScreenTest.signIn(commercial);
        WebinarsItemFragment page = FragmentManager.findFragment(commercial.findViewById(R.id.webinar_signup));
        Object signedOutDetails = page.webinarData;
        assertTrue(settle(() -> page.webinarData != signedOutDetails));
        commercial.findViewById(R.id.webinar_signup).performClick();
        Activity consent = PortfolioScreenTest.open(commercial);
        assertTrue(settle(() -> shownText(consent.getWindow().getDecorView(), "I agree to be contacted by Example Brokerage") != null));
        consent.findViewById(R.id.webinar_active_consent_agreement).performClick();
        consent.findViewById(R.id.webinar_active_consent_btn).performClick();
        Object signedInDetails = page.webinarData;
        PortfolioScreenTest.back(consent, commercial);
        assertTrue(settle(() -> page.webinarData != signedInDetails));
        assertEquals("Enrolled", ((TextView) commercial.findViewById(R.id.enroll_text)).getText().toString());
    }

    /** Taps the webinar's row of the list and waits until its page has the server's answer. */
    private Activity openWebinar(String title) throws Exception {
        waitFor(title);
        row(title).performClick();
        Activity item = PortfolioScreenTest.open(live);
        settle(() -> shownText(item.getWindow().getDecorView(), "Enroll") != null);
        return item;
    }

    /** The webinars list's row that shows the title, or null. */
    private View row(String title) {
        View row = shownText(decor, title);
        while (row != null && row.getId() != R.id.webinars_recycler_view && ((View) row.getParent()).getId() != R.id.webinars_recycler_view) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The enroll button's text of the webinar's row. */
    private String enrollText(String title) {
        View row = row(title);
        return row == null ? null : ((TextView) row.findViewById(R.id.enroll_text)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void brokersListByTypeAndABrokerOpens() throws Exception {
        openTool("Brokers");
        View broker = ancestor(waitFor("Example Brokerage"), R.id.mainBrokerInfo);
        assertNotNull(shownText(decor, "Forex Brokers"));
        assertNotNull(shownText(decor, "Placeholder Trading"));
        // each row shows its broker's logo
        assertTrue(settle(() -> ((ImageView) broker.findViewById(R.id.brokerImage)).getDrawable() instanceof BitmapDrawable));

        View indicator = live.findViewById(R.id.indicator);
        ViewPager pager = ((View) indicator.getParent()).findViewById(R.id.pager);
        BrokersPagerFragment brokers = FragmentManager.findFragment(pager);
        // (the host draws no frames, so each step moves the pager's scroll on as a frame would)
        IntPredicate restsOn = page -> {
            pager.computeScroll();
            return pager.getCurrentItem() == page && pager.getScrollX() == page * (pager.getWidth() + pager.getPageMargin());
        };
        shownText(indicator, "Stock Brokers").performClick();
        assertTrue(settle(() -> restsOn.test(2)));
        assertNotNull(shownText(decor, "Sample Markets"));
        // the highlight follows the page shown, and the pager's own listener still notes the page
        assertTrue(shownText(indicator, "Stock Brokers").isSelected());
        assertFalse(shownText(indicator, "Overview").isSelected());
        assertEquals(2, brokers.currentPosition);
        // two swipes to the right turn back to Overview
        Rect shown = new Rect();
        pager.getGlobalVisibleRect(shown);
        for (int page = 1; page >= 0; page--) {
            long down = SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, shown.left + 20, shown.centerY(), 0));
            for (int step = 1; step <= 10; step++) {
                decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, shown.left + 20 + step * shown.width() / 15f, shown.centerY(), 0));
            }
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, shown.left + 20 + shown.width() * 2 / 3f, shown.centerY(), 0));
            int at = page;
            assertTrue(settle(() -> restsOn.test(at)));
        }
        assertTrue(shownText(indicator, "Overview").isSelected());
        assertFalse(shownText(indicator, "Stock Brokers").isSelected());
        assertEquals(0, brokers.currentPosition);
        shownText(indicator, "Stock Brokers").performClick();
        assertTrue(settle(() -> restsOn.test(2)));
        ancestor(waitFor("Placeholder Trading"), R.id.mainBrokerInfo).performClick();
        waitFor("English");
        assertNotNull(shownText(decor, "500"));
        assertNotNull(shownText(decor, "Another regulator"));
        // each value is under its label
        List<List<String>> labelled = Arrays.asList(Arrays.asList("Minimum deposit", "500"), Arrays.asList("Regulated by", "Another regulator"),
                Arrays.asList("Free demo account", "Yes"), Arrays.asList("Supported languages", "English"), Arrays.asList("Trading platforms", "Web"));
        assertTrue(settle(() -> labelled.stream().allMatch(pair -> Collections.indexOfSubList(StartApp.visibleTexts(live), pair) >= 0)));
        // its apply button opens the broker's own link; a broker with no link has no button
        live.findViewById(R.id.apply_broker_now_btn).performClick();
        assertEquals("https://example.org/open-account/placeholder", shadowOf(live).getNextStartedActivity().getDataString());
        live.onBackPressed();
        ancestor(waitFor("Sample Markets"), R.id.mainBrokerInfo).performClick();
        waitFor("English, German");
        assertFalse(live.findViewById(R.id.apply_broker_now_btn).isShown());
    }

    @Test
    public void aBrokersPageWhoseRequestFailsStopsItsSpinner() throws Exception {
        openTool("Brokers");
        waitFor("Example Brokerage");
        server.stop();
        shownText(live.findViewById(R.id.indicator), "Stock Brokers").performClick();
        settle(() -> shownText(decor, "No brokers") != null);
        assertNotNull(shownText(decor, "No brokers"));
    }
}
