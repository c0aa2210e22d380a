package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.StartApp;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import server.StandInServer;

/**
 * Markets: the section pages of the markets pager list the quotes the stand-in answers for their
 * screen, and the Stocks page lists the stocks of the country picked in its country chooser; Back
 * from an instrument opened from a page returns to a pager whose titles and Back still work; a quote
 * tick from the stand-in's socket (whose address the answers carry in zmq) reaches a shown row. From
 * the More menu, Trending Stocks lists the server's shares by the size of their move and its sort
 * dialog asks for another order; Pre-Market lists the US shares by section (most active, top gainers,
 * top losers) under the US indices, and its index chooser asks for ETFs.
 * (A tall screen, so the list's headers leave room for the rows.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "h3000dp")
public class MarketsSectionsTest {

    private static final List<String> STOCKS = Arrays.asList("Acme Corp", "Globex Inc", "Initech", "Kraftwerk AG");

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

    /** Taps the title, then waits for the text to show below root; the shown view. */
    static View tapAndWait(View titleRoot, String title, View root, String text) throws Exception {
        View[] found = new View[1];
        settle(() -> (found[0] = shownText(titleRoot, title)) != null);
        found[0].performClick();
        settle(() -> (found[0] = shownText(root, text)) != null);
        assertNotNull(text, found[0]);
        return found[0];
    }

    @Test
    public void bondsEtfsAndFundsListTheirQuotes() throws Exception {
        tapAndWait(decor, "Bonds", decor, "US 10Y");
        assertNotNull(shownText(decor, "4.312"));
        tapAndWait(decor, "ETFs", decor, "Broad Market ETF");
        tapAndWait(decor, "Funds", decor, "Global Growth Fund");
    }

    @Test
    public void stocksListTheChosenCountrysStocks() throws Exception {
        View header = tapAndWait(decor, "Stocks", decor, "United States");
        View page = header;
        while (!(page instanceof ListView)) {
            page = (View) page.getParent();
        }
        View stocksPage = (View) page.getParent();
        assertTrue(settle(() -> shownText(decor, "Acme Corp") != null));
        assertNotNull(shownText(decor, "Initech"));
        assertNull(shownText(decor, "Kraftwerk AG"));

        ((View) header.getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View[] germany = new View[1];
        settle(() -> (germany[0] = shownText(dialog.getWindow().getDecorView(), "Germany")) != null);
        ((View) germany[0].getParent()).performClick();

        settle(() -> shownText(decor, "Kraftwerk AG") != null);
        assertNotNull(shownText(decor, "Kraftwerk AG"));
        assertNull(shownText(decor, "Acme Corp"));

        // Japan has no stocks in the data set: the page shows its no-data view under Japan's header.
        ((View) shownText(decor, "Germany").getParent()).performClick();
        View[] japan = new View[1];
        settle(() -> (japan[0] = shownText(dialog.getWindow().getDecorView(), "Japan")) != null);
        ((View) japan[0].getParent()).performClick();
        settle(() -> stocksPage.findViewById(R.id.no_recent_quotes).isShown());
        assertNull(shownText(decor, "Kraftwerk AG"));
        assertNotNull(shownText(stocksPage.findViewById(R.id.no_data_header), "Japan"));

        // That header opens the chooser too, and United States lists its stocks again.
        stocksPage.findViewById(R.id.no_data_header).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        View[] us = new View[1];
        assertTrue(settle(() -> again.isShowing() && (us[0] = shownText(again.getWindow().getDecorView(), "United States")) != null));
        ((View) us[0].getParent()).performClick();
        assertTrue(settle(() -> shownText(decor, "Acme Corp") != null));
        assertNotNull(shownText(decor, "Initech"));
        assertFalse(stocksPage.findViewById(R.id.no_recent_quotes).isShown());
    }

    @Test
    public void backFromAnInstrumentLeavesThePagerWorking() throws Exception {
        View row = tapAndWait(decor, "Commodities", decor, "Gold");
        while (!(row instanceof Quote)) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle(() -> live.findViewById(R.id.instrumentPager) != null);
        live.onBackPressed();
        settle(() -> live.findViewById(R.id.instrumentPager) == null && shownText(decor, "Bonds") != null);

        tapAndWait(decor, "Bonds", decor, "US 10Y");
        ViewPager pager = live.findViewById(R.id.instrumet_pager);
        assertEquals("Bonds", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // Back on a page other than the first returns to the first.
        live.onBackPressed();
        settle(() -> pager.getCurrentItem() == 0);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * The stand-in's first tick for Gold (2,331.60 less one 0.05% step, still above the 2,318.90
     * close) reaches the Gold row, its change painted in the metadata's green (zmq_settings
     * greenFont #0ea600).
     */
    @Test
    public void aSocketTickChangesTheShownRow() throws Exception {
        View row = tapAndWait(decor, "Commodities", decor, "Gold");
        while (!(row instanceof Quote)) {
            row = (View) row.getParent();
        }
        TextView last = row.findViewById(R.id.quotLastValue);
        assertEquals("2,331.60", last.getText().toString());

        settle(() -> !"2,331.60".equals(last.getText().toString()));
        assertEquals("2,330.43", last.getText().toString());
        TextView change = row.findViewById(R.id.quotChangeValue);
        assertEquals("+11.53 (+0.50%)", change.getText().toString());
        assertEquals(Color.parseColor("#0ea600"), change.getCurrentTextColor());
    }

    /** Waits for the text below root and taps the view that handles taps on it. */
    private static void tap(View root, String text) throws Exception {
        View[] found = new View[1];
        settle(() -> (found[0] = shownText(root, text)) != null);
        assertNotNull(text, found[0]);
        View v = found[0];
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The stock names shown, in screen order. */
    private List<String> shownStocks() {
        List<String> shown = new ArrayList<>(StartApp.visibleTexts(live));
        shown.retainAll(STOCKS);
        return shown;
    }

    private static View imageOf(View view, int drawable) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = imageOf(((ViewGroup) view).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The sort dialog shows its title, every option on screen and a Cancel. */
    static void assertAllOptionsShown(Dialog sort) throws Exception {
        ListView options = sort.findViewById(R.id.lvSortsTypes);
        assertTrue(settle(() -> options.getChildCount() > 0 && !options.isLayoutRequested()));
        assertEquals(options.getCount(), options.getChildCount());
        assertTrue(options.getChildAt(options.getChildCount() - 1).getBottom() <= options.getHeight());
        assertNotNull(shownText(sort.getWindow().getDecorView(), "Sort by"));
        assertNotNull(shownText(sort.getWindow().getDecorView(), "Cancel"));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void trendingStocksListsTheSharesAndSortsThem() throws Exception {
        tap(decor, "More");
        tap(decor, "Trending Stocks");
        assertTrue(settle(() -> shownStocks().size() == 4));
        assertEquals(Arrays.asList("Acme Corp", "Kraftwerk AG", "Globex Inc", "Initech"), shownStocks());
        assertNotNull(shownText(decor, "Trending stocks"));

        imageOf(decor, R.drawable.sort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        assertAllOptionsShown(sort);
        tap(sort.getWindow().getDecorView(), "Change (low to high)");
        List<String> byChange = Arrays.asList("Globex Inc", "Kraftwerk AG", "Initech", "Acme Corp");
        settle(() -> shownStocks().equals(byChange));
        assertEquals(byChange, shownStocks());
    }

    @Test
    public void preMarketListsTheSharesBySectionAndIndex() throws Exception {
        tap(decor, "More");
        tap(decor, "Pre-Market");
        View list = live.findViewById(R.id.recyclerView);
        settle(() -> list != null && shownText(list, "Top Losers") != null);
        List<String> shown = StartApp.visibleTexts(live);
        int indices = shown.indexOf("Indices");
        int gainers = shown.indexOf("Top Gainers");
        int losers = shown.indexOf("Top Losers");
        assertEquals("US 500", shown.get(indices + 1));
        assertEquals("Acme Corp", shown.get(gainers + 1));
        assertEquals("Globex Inc", shown.get(losers + 1));

        tap(list, "All US Shares");
        Dialog indexes = ShadowDialog.getLatestDialog();
        tap(indexes.getWindow().getDecorView(), "ETFs");
        settle(() -> shownText(list, "Broad Market ETF") != null);
        assertNotNull(shownText(list, "Broad Market ETF"));
    }
}
