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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.WhatsNewActivity;
import com.quaterex.investing.ui.activities.prefs.SettingsActivity;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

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

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        StandInServer.trustStandIn();
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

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
        // its bar is titled, and its picture shows
        assertNotNull(shownText(page, "What's new"));
        ImageView picture = whatsNew.findViewById(R.id.description_view);
        assertTrue(settle(() -> picture.getDrawable() != null && picture.getHeight() > 0));
        // its bar's back closes it
        StartApp.actionItem(page, R.drawable.btn_back).performClick();
        assertTrue(whatsNew.isFinishing());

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
    }

    /** More > Pre-Market, the More tab again: the menu shows, and Back leaves the More tab for Markets. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void backAfterPreMarketLeavesTheMenu() throws Exception {
        Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
        View decor = live.getWindow().getDecorView();
        View more = clickable(decor, "More");
        more.performClick();
        clickable(decor, "Pre-Market").performClick();
        assertTrue(settle(() -> shownText(decor, "Top Gainers") != null));
        more.performClick();
        clickable(decor, "Stock Screener");
        live.onBackPressed();
        assertTrue(settle(() -> shownText(decor, "Commodities") != null));
        more.performClick();
        assertNotNull(clickable(decor, "Stock Screener"));
    }

    /**
     * Sign out: signed in through the menu's Sign in screen, the menu shows the user and the Sign
     * out row; its dialog's Yes signs the user out and restarts the main screen, whose menu offers
     * Sign in again.
     */
    @Test
    public void signOutRowSignsTheUserOut() throws Exception {
        Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
        View decor = live.getWindow().getDecorView();
        View more = clickable(decor, "More");
        more.performClick();
        assertNull(shownText(decor, "Sign out"));
        clickable(decor, "Sign in").performClick();
        Activity signIn = StartApp.nextActivity(live);
        settle(() -> signIn.findViewById(R.id.send_login_button) != null);
        ((EditText) signIn.findViewById(R.id.email)).setText("demo@example.com");
        ((EditText) signIn.findViewById(R.id.password)).setText("demo1234");
        signIn.findViewById(R.id.send_login_button).performClick();
        assertTrue(settle(signIn::isFinishing));

        // Back on the main screen: to Markets and back to More, which shows the signed-in user.
        clickable(decor, "Markets").performClick();
        more.performClick();
        settle(() -> shownText(decor, "Sam Trader") != null);
        assertNotNull(shownText(decor, "Sam Trader"));
        clickable(decor, "Sign out").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sign out", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        InvestingApplication app = (InvestingApplication) live.getApplication();
        settle(() -> !app.isLoggedIn());
        assertFalse(app.isLoggedIn());
        Activity restarted = StartApp.nextActivity(live);
        assertEquals(LiveActivity.class, restarted.getClass());
        View again = restarted.getWindow().getDecorView();
        clickable(again, "More").performClick();
        assertNotNull(clickable(again, "Sign in"));
        assertNull(shownText(again, "Sign out"));
    }
}
