package com.quaterex.investing.ui.fragments;

import static com.quaterex.investing.ui.fragments.MenuScreenTest.clickable;
import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.prefs.LangaugePreferenceActivity;
import com.quaterex.investing.ui.activities.prefs.PortfolioLandingPreferenceActivity;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.StartApp;
import server.StandInServer;

/**
 * Settings: the menu's Settings row opens the settings list with its sections and entries (the
 * language row's summary is the current language of the server's list); the theme entry opens its
 * choice dialog, the language entry the language screen with the server's languages, and the
 * portfolio-landing entry its screen. Signed in, the portfolio picked on that screen is the one the
 * Portfolio tab opens, also after another portfolio was opened and left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class SettingsScreenTest {

    /** Starts the app, and opens Settings from the More menu. */
    static Activity openSettings(StandInServer server) throws Exception {
        Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
        View decor = live.getWindow().getDecorView();
        clickable(decor, "More").performClick();
        clickable(decor, "Settings").performClick();
        return StartApp.nextActivity(live);
    }

    @Test
    public void settingsListsItsEntriesAndEachOpens() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity settings = openSettings(server);
            View sd = settings.getWindow().getDecorView();
            settle(() -> shownText(sd, "Customize") != null);
            assertTrue(settle(() -> shownText(sd, "Settings") != null));
            assertNotNull(shownText(sd, "English"));
            assertNotNull(shownText(sd, "Markets tabs order"));

            clickable(sd, "Theme").performClick();
            Dialog theme = ShadowDialog.getLatestDialog();
            assertTrue(theme.isShowing());
            theme.dismiss();

            clickable(sd, "Language").performClick();
            Activity language = StartApp.nextActivity(settings);
            assertEquals(LangaugePreferenceActivity.class, language.getClass());
            View lang = language.getWindow().getDecorView();
            assertTrue(settle(() -> shownText(lang, "Deutsch") != null));
            // the current language's row is marked, the others not
            ImageView english = ((View) shownText(lang, "English").getParent()).findViewById(R.id.checked);
            assertTrue(english.isShown() && english.getDrawable() != null);
            assertFalse(((View) shownText(lang, "Deutsch").getParent()).findViewById(R.id.checked).isShown());

            RecyclerView list = settings.findViewById(R.id.settings_recycler_view);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The Version row reads the manifest's version.
            assertTrue(settle(() -> shownText(sd, "6.3.5") != null));
            clickable(sd, "Default portfolio").performClick();
            assertEquals(PortfolioLandingPreferenceActivity.class, StartApp.nextActivity(settings).getClass());
        } finally {
            server.stop();
        }
    }

    @Test
    public void thePortfolioTabLandsOnThePortfolioChosenInTheLandingSetting() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            LiveActivity live = (LiveActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            PortfolioScreenTest.signInFromMore(live);
            // My Holdings opened from the Portfolio tab's list and left, so its landing has been shown
            live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
            PortfolioScreenTest.tap(decor, "My Holdings");
            assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Acme Corp beats quarterly estimates, raises outlook") != null));
            live.onBackPressed();
            assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Commodities") != null));
            clickable(decor, "More").performClick();

            clickable(decor, "Settings").performClick();
            Activity settings = PortfolioScreenTest.open(live);
            RecyclerView list = settings.findViewById(R.id.settings_recycler_view);
            assertTrue(settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            clickable(settings.getWindow().getDecorView(), "Default portfolio").performClick();
            Activity landing = PortfolioScreenTest.open(settings);
            View ld = landing.getWindow().getDecorView();
            // the server's portfolios, after the row that keeps the list
            assertTrue(StartApp.visibleTexts(landing).toString(), settle(() -> shownText(ld, "Commodities") != null));
            assertNotNull(shownText(ld, "My Holdings"));
            PortfolioScreenTest.tap(ld, "Commodities");
            landing.onBackPressed();
            PortfolioScreenTest.back(landing, settings);
            settings.onBackPressed();
            PortfolioScreenTest.back(settings, live);

            live.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
            assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Gold") != null));
            assertNotNull(shownText(decor, "Commodities"));
            assertNull(shownText(decor, "My Watchlist"));
        } finally {
            server.stop();
        }
    }
}
