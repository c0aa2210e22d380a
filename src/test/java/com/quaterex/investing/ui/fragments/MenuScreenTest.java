package com.quaterex.investing.ui.fragments;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.quaterex.investing.ui.activities.WhatsNewActivity;
import com.quaterex.investing.ui.activities.prefs.SettingsActivity;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;
import server.StandInServer;

/**
 * More menu: the More tab shows the menu with the tools the server's metadata names (its mmts) as
 * rows, leaving out those that have a bottom tab (Markets); What's new opens its page; a tool row
 * opens its screen in the menu's container, and after going back to the menu through another tab, the Settings row opens
 * the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class MenuScreenTest {

    /** The clickable view holding the shown text. */
    static View clickable(View root, String text) throws Exception {
        View[] found = new View[1];
        settle(() -> (found[0] = shownText(root, text)) != null);
        assertNotNull(text + " is not shown", found[0]);
        View v = found[0];
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void moreShowsTheMenuAndItsRowsOpenTheirScreens() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            View more = clickable(decor, "More");
            more.performClick();

            clickable(decor, "Stock Screener");
            assertNotNull(shownText(decor, "Alerts Center"));
            assertNull("Markets has a bottom tab, so no menu row", live.findViewById(R.id.quotes_pairs).isShown() ? "shown" : null);

            // What's new: its screen shows its page, with the texts the server's terms give.
            clickable(decor, "What's new").performClick();
            Activity whatsNew = StartApp.nextActivity(live);
            assertEquals(WhatsNewActivity.class, whatsNew.getClass());
            View page = whatsNew.getWindow().getDecorView();
            assertTrue(settle(() -> shownText(page, "Pre-Market") != null));

            clickable(decor, "Currency Converter").performClick();
            settle(() -> live.findViewById(R.id.menu_scroll_view) == null);
            assertNull(live.findViewById(R.id.menu_scroll_view));

            // Back to the menu, to Markets and back to More: the menu comes back with its rows.
            live.onBackPressed();
            clickable(decor, "Currency Converter");
            clickable(decor, "Markets").performClick();
            settle(() -> shownText(decor, "Commodities") != null);
            more.performClick();
            clickable(decor, "Settings").performClick();
            assertEquals(SettingsActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
