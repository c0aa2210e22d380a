package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.WakefulIntentService;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.AuthenticationTypeEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.components.CustomSlidingDrawer;
import com.quaterex.investing.ui.components.DrawerCategory;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investingCN.R;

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
 * The recently-viewed drawer, signed in as the data set's user: Crude Oil WTI and Gold opened from the
 * Commodities page (Gold twice) are listed when the drawer's bar is tapped, and its "Add to watchlist"
 * adds them to the watchlist picked in the import dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "w360dp-h740dp")
public class RecentlyViewedDrawerTest {

    /**
     * Climbs from view through its parents until one is an instance of type, and returns that
     * view; it expects such an ancestor to exist.
     */
    private static View up(View view, Class<?> type) {
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void openAndGoBack(LiveActivity live, String name) throws Exception {
        View decor = live.getWindow().getDecorView();
        View[] found = new View[1];
        // The one-slot array lets the lambda keep the view it found, because a lambda cannot
        // assign a local variable.
        settle(() -> (found[0] = shownText(decor, "Commodities")) != null);
        found[0].performClick();
        settle(() -> (found[0] = shownText(decor, name)) != null);
        // The tap goes to the enclosing Quote row, which is what opens the instrument, rather than
        // to the text view itself.
        up(found[0], Quote.class).performClick();
        // the instrument's Overview tab saves it as recently viewed
        settle(() -> live.findViewById(R.id.comments_preview_layout) != null);
        // and its price (the Overview reads it back when it is left)
        assertTrue(settle(() -> ((TextView) decor.findViewById(R.id.instrumentValue)).length() > 0));
        // Waiting for the pager to go means the next call starts again from the list, not from the
        // instrument screen.
        live.onBackPressed();
        settle(() -> live.findViewById(R.id.instrumentPager) == null);
    }

    private static boolean inWatchlist(long pairId) {
        RealmPortfolioItem watchlist = RealmManager.getUIRealm().where(RealmPortfolioItem.class)
                .equalTo("name", "My Watchlist").findFirst();
        // Returns false when the portfolio is missing or has no id list yet, so a poll with settle
        // keeps waiting instead of failing.
        return watchlist != null && watchlist.getQuotesIds() != null && watchlist.getQuotesIds().contains(pairId);
    }

    @Test
    public void drawerListsTheOpenedInstrumentsAndAddsThemToAWatchlist() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            // The launcher start is pointed at the server's loopback address and the port it
            // reports.
            LiveActivity live = (LiveActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());
            InvestingApplication app = (InvestingApplication) live.getApplication();
            Intent login = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
            login.putExtra("email", "demo@example.com");
            login.putExtra("password", "demo1234");
            login.putExtra("authentication_type", AuthenticationTypeEnum.LOGIN.getType());
            WakefulIntentService.sendWakefulWork(app, login);
            settle(app::isLoggedIn);
            WakefulIntentService.sendWakefulWork(app, new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIOS"));
            // A positive portfolio_quotes_limit is the sign that the portfolios answer has been
            // stored, which the watchlist dialog later needs.
            settle(() -> app.getIntPref("portfolio_quotes_limit", 0) > 0);

            // Gold is opened twice, so there are three visits but only two distinct instruments,
            // which is why the list below expects exactly two rows.
            openAndGoBack(live, "Gold");
            openAndGoBack(live, "Crude Oil WTI");
            openAndGoBack(live, "Gold");
            // The id is absent before the drawer is used, so finding it later shows that the
            // drawer added it.
            assertTrue(!inWatchlist(8849));

            CustomSlidingDrawer drawer = live.findViewById(R.id.drawer);
            // closed, the drawer's handle lies below the tab's content, over none of it
            View content = live.findViewById(R.id.fragment_container);
            int[] contentAt = new int[2];
            int[] handleAt = new int[2];
            content.getLocationInWindow(contentAt);
            up(shownText(drawer, "Recently viewed"), DrawerCategory.class).getLocationInWindow(handleAt);
            // For example, with content at y=100 and height 500, the handle must start at y 600 or
            // below.
            assertTrue(handleAt[1] > contentAt[1] && contentAt[1] + content.getHeight() <= handleAt[1]);
            up(shownText(drawer, "Recently viewed"), DrawerCategory.class).performClick();
            View recent = drawer.findViewById(R.id.quote_list);
            settle(() -> drawer.isOpened() && shownText(recent, "Crude Oil WTI") != null && shownText(recent, "Gold") != null);
            assertTrue(drawer.isOpened());
            assertTrue(shownText(recent, "Crude Oil WTI") != null && shownText(recent, "Gold") != null);
            // on the phone's screen the list has height and lays out a row for each of the two instruments
            assertTrue(recent.getHeight() > 0 && ((ListView) recent).getChildCount() == 2);

            ((View) shownText(drawer, "Add to watchlist").getParent()).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            settle(() -> shownText(dialog.getWindow().getDecorView(), "My Watchlist") != null);
            ListView portfolios = dialog.getListView();
            // Climbing to the class of the list's first child finds the row that holds "My
            // Watchlist".
            View row = up(shownText(portfolios, "My Watchlist"), portfolios.getChildAt(0).getClass());
            portfolios.performItemClick(row, portfolios.getPositionForView(row), 0);

            settle(() -> inWatchlist(8849) && inWatchlist(8830));
            assertTrue(inWatchlist(8849));
            assertTrue(inWatchlist(8830));
        } finally {
            // The server is stopped even when an assertion above fails.
            server.stop();
        }
    }
}
