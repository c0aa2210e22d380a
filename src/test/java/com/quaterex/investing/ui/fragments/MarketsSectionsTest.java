package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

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

import host.StartApp;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import server.StandInServer;

/**
 * Markets: the section pages of the markets pager list the quotes the stand-in answers for their
 * screen, and the Stocks page lists the stocks of the country picked in its country chooser; Back
 * from an instrument opened from a page returns to a pager whose titles and Back still work.
 * (A tall screen, so the list's headers leave room for the rows.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "h1600dp")
public class MarketsSectionsTest {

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
        settle(() -> shownText(decor, "Acme Corp") != null);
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
}
