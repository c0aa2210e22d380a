package com.quaterex.investing.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.SplashSplitter;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.StartApp;
import server.StandInServer;

import static host.StartApp.settle;
import static host.StartApp.shownText;

/**
 * Links a user taps outside the app: the package manager hands them to SplashSplitter (the
 * manifest's VIEW filters), which forwards them to DeepLinkManager; links it can't place itself go
 * to the server's link_info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "w360dp-h740dp")
public class DeepLinkTest {

    private StandInServer server;
    private Activity live;

    @Before
    public void setUp() throws Exception {
        StandInServer.trustStandIn();
        server = StandInServer.start(0);
        live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen the app ends on after the system resolved and started a VIEW intent for link. */
    public static View open(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(SplashSplitter.class.getName(), target.activityInfo.name);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return StartApp.follow(view).getWindow().getDecorView();
    }

    @Test
    public void siteLinksEndOnTheCalendarTheArticleAndTheStartScreen() throws Exception {
        View calendar = open("https://www.host.example/economic-calendar/");
        assertTrue(settle(() -> shownText(calendar, "Economic Calendar") != null));
        assertNotNull(shownText(calendar, "Economic Calendar"));
        assertNotNull(shownText(calendar, "Tomorrow"));

        View article = open("https://www.host.example/news/stock-market-news/stocks-edge-higher-5000");
        assertTrue(article.findViewById(R.id.articleScroll).isShown());

        View unknown = open("https://www.host.example/no-such-page");
        // The app's own start: its tabs, on no linked screen.
        assertNotNull(shownText(unknown, "Markets"));
        assertTrue(unknown.findViewById(R.id.articleScroll) == null || !unknown.findViewById(R.id.articleScroll).isShown());
    }

    @Test
    public void linksTheServerPlacesOpenTheInstrumentAndTheMarketsScreen() throws Exception {
        View instrument = open("https://www.host.example/commodities/gold");
        assertTrue(settle(() -> shownText(instrument, "Overview") != null));
        assertNotNull(shownText(instrument, "Overview"));
        assertNotNull(shownText(instrument, "2,331.60"));

        View futures = open("https://www.host.example/markets/indices-futures");
        assertTrue(settle(() -> shownText(futures, "US 500 Futures") != null));
        assertNotNull(shownText(futures, "US 500 Futures"));
    }

    /** Markets left on Indices (its pause remembers that page), the equities link still lists the Stocks page's rows. */
    @Test
    public void theEquitiesLinkListsStocksAfterMarketsWasLeftOnIndices() throws Exception {
        assertTrue(settle(() -> shownText(live.getWindow().getDecorView(), "US 500") != null));
        StartApp.controller(live).pause().stop();

        View stocks = open("https://www.host.example/equities");
        assertTrue(settle(() -> shownText(stocks, "Acme Corp") != null));
        assertNotNull(shownText(stocks, "Globex Inc"));
        assertNotNull(shownText(stocks, "Initech"));
    }

    /**
     * The earnings calendar link opens the Earnings Calendar in the Calendar tab: handed in-app to the activity on
     * the Calendar tab (as a footer banner's tap does), and from outside, where the app starts on Markets.
     */
    @Test
    public void earningsCalendarLinkOpensItFromTheCalendarAndTheMarketsTab() throws Exception {
        String link = "https://www.host.example/earnings-calendar/";
        View decor = live.getWindow().getDecorView();
        calendarTab(decor).performClick();
        assertTrue(settle(() -> shownText(decor, "Economic Calendar") != null));
        new DeepLinkManager(Uri.parse(link), (InvestingApplication) live.getApplication(), ((LiveActivity) live)::initNewIntent);
        assertTrue(settle(() -> shownText(decor, "Globex Inc GLBX") != null && shownText(decor, "Earnings Calendar") != null));

        View fromMarkets = open(link);
        assertTrue(settle(() -> shownText(fromMarkets, "Globex Inc GLBX") != null && shownText(fromMarkets, "Earnings Calendar") != null));
        assertTrue(calendarTab(fromMarkets).isSelected());
    }

    /** The bottom bar's Calendar tab. */
    private static View calendarTab(View decor) {
        View tab = shownText(decor.findViewById(R.id.tabs_container), "Calendar");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        return tab;
    }
}
