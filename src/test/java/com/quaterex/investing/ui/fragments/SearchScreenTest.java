package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import static host.StartApp.visibleTexts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import host.StartApp;

import static host.StartApp.actionItem;
import server.StandInServer;

/**
 * Search from the action bar's magnifier (LiveActivity.openSearch opens the multi search), whose bar
 * shows back and the query field: the instruments tab lists the instruments matching the typed text; the News tab shows the popular
 * searches under the header the screen adds for an empty query, the matching headlines with their
 * provider and date line for a query, and its no-result panel's term for a query matching nothing (as the
 * Instruments tab does); the Economic Events, Analysis and Authors tabs list their matches, and the
 * Authors tab drops the answer to a query cleared before it came in. With the
 * query emptied, the Instruments tab lists the last three instruments opened from it, newest first. A
 * search the server cannot answer ends its spinner on the tab's no-result panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class SearchScreenTest {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void eachSearchTabListsWhatTheQueryMatches() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            tapActionItem(decor, R.drawable.btn_search);
            assertTrue(settle(() -> shownText(decor, "Instruments") != null && live.findViewById(R.id.menuSearchEditText) != null));
            EditText query = live.findViewById(R.id.menuSearchEditText);
            // the bar: back and the query field, on screen
            assertTrue(CalendarScreenTest.whollyOnScreen(actionItem(decor, R.drawable.btn_back)) && CalendarScreenTest.whollyOnScreen(query));
            // The five section titles stand above the pages, on screen; a tab's page holds no row views of its own (no switch).
            for (String title : List.of("Instruments", "News", "Analysis", "Economic Events", "Authors")) {
                int[] at = new int[2];
                shownText(decor, title).getLocationInWindow(at);
                assertTrue(title, at[1] > 0 && at[1] + shownText(decor, title).getHeight() < decor.getHeight() / 4);
            }
            assertNull(tabPage(live).findViewById(R.id.notification_on_off));
            // Before anything is typed, the Instruments tab shows the instruments it suggests.
            assertTrue(visibleTexts(live).toString(), settle(() -> tabTexts(live).containsAll(List.of("Popular Searches", "US 500"))));
            // The News tab loaded the popular searches when the screen opened.
            shownText(decor, "News").performClick();
            assertTrue(settle(() -> tabTexts(live).contains("Popular Searches")));
            query.setText("stocks");
            assertTrue(settle(() -> tabTexts(live).contains("European stocks mixed ahead of PMI data")));
            List<String> texts = tabTexts(live);
            assertTrue(texts.toString(), texts.contains("Stocks edge higher as traders await inflation data"));
            assertTrue(texts.stream().anyMatch(t -> t.startsWith("Stand-in Wire | ")));
            query.setText("zzz");
            assertTrue(settle(() -> !tabTexts(live).contains("European stocks mixed ahead of PMI data") && tabTexts(live).contains("No results found")));

            // A tab opened reruns the last query there; the next one is typed once that answer is in.
            shownText(decor, "Economic Events").performClick();
            pause();
            query.setText("in");
            // The event's cycle suffix is added in brackets to its name.
            assertTrue(settle(() -> tabTexts(live).contains("Crude Oil Inventories (M)")));
            assertTrue(tabTexts(live).contains("German Ifo Business Climate"));
            assertFalse(tabTexts(live).contains("Nonfarm Payrolls"));
            query.setText("resistance");
            pause();

            shownText(decor, "Analysis").performClick();
            assertTrue(settle(() -> tabTexts(live).contains("Gold's path of least resistance is up")));
            assertTrue(tabTexts(live).contains("Weekly outlook: indices near resistance"));
            assertFalse(tabTexts(live).contains("EUR/USD: range trade favoured"));
            query.setText("a");
            pause();

            shownText(decor, "Authors").performClick();
            assertTrue(settle(() -> tabTexts(live).containsAll(List.of("Dana Analyst", "Lee Macro"))));
            // "lee" is sent, then cleared before its answer is in: the late answer does not replace the recents
            query.setText("lee");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            query.setText("");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(settle(StartApp.JobRunner::idle));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(tabTexts(live).toString(), tabTexts(live).contains("Lee Macro"));
            query.setText("us 500");
            pause();

            shownText(decor, "Instruments").performClick();
            assertTrue(settle(() -> tabTexts(live).contains("US 500 Futures")));
            assertTrue(tabTexts(live).contains("US 500"));
            assertFalse(tabTexts(live).contains("Gold"));
            query.setText("zzqx");
            assertTrue(settle(() -> tabTexts(live).equals(List.of("No results found"))));
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void recentSearchesListTheLastThreeOpenedNewestFirst() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            tapActionItem(decor, R.drawable.btn_search);
            for (String name : List.of("Gold", "Initech", "Globex Inc", "Kraftwerk AG")) {
                assertTrue(settle(() -> live.findViewById(R.id.instrumentPager) == null && live.findViewById(R.id.menuSearchEditText) != null));
                pause();
                ((EditText) live.findViewById(R.id.menuSearchEditText)).setText(name);
                View[] row = new View[1];
                assertTrue(name, settle(() -> (row[0] = shownText(tabPage(live), name)) != null));
                while (!row[0].hasOnClickListeners()) {
                    row[0] = (View) row[0].getParent();
                }
                row[0].performClick();
                // the instrument's Overview saves it among the recent searches
                assertTrue(settle(() -> live.findViewById(R.id.comments_preview_layout) != null));
                live.onBackPressed();
            }
            assertTrue(settle(() -> live.findViewById(R.id.instrumentPager) == null && live.findViewById(R.id.menuSearchEditText) != null));
            pause();
            ((EditText) live.findViewById(R.id.menuSearchEditText)).setText("");
            assertTrue(settle(() -> tabTexts(live).contains("My Recent Searches") && tabTexts(live).contains("Popular Searches")));
            List<String> texts = tabTexts(live);
            List<String> recent = texts.subList(texts.indexOf("My Recent Searches") + 1, texts.indexOf("Popular Searches"));
            assertEquals(List.of("Kraftwerk AG", "Globex Inc", "Initech"),
                    recent.stream().filter(List.of("Gold", "Initech", "Globex Inc", "Kraftwerk AG")::contains).toList());
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aSearchTheServerCannotAnswerEndsItsSpinnerOnTheNoResultPanel() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            tapActionItem(decor, R.drawable.btn_search);
            assertTrue(settle(() -> shownText(decor, "News") != null && live.findViewById(R.id.menuSearchEditText) != null));
            shownText(decor, "News").performClick();
            assertTrue(settle(() -> tabTexts(live).contains("Popular Searches")));
            // with the server gone, the News search fails: the spinner ends and the list shows the no-result panel
            server.stop();
            ((EditText) live.findViewById(R.id.menuSearchEditText)).setText("stocks");
            View page = tabPage(live);
            assertTrue(settle(() -> !page.findViewById(R.id.loading_data).isShown() && page.findViewById(R.id.result_list).isShown()
                    && tabTexts(live).contains("No results found")));
        } finally {
            server.stop();
        }
    }

    /**
     * The shown texts of the selected tab's own page: the pager keeps the pages next to it built
     * and shown too (the Analysis page beside News shows its own popular searches).
     */
    private static List<String> tabTexts(Activity live) {
        return visibleTexts(tabPage(live));
    }

    static View tabPage(Activity live) {
        MultiSearchFragment search = added(((FragmentActivity) live).getSupportFragmentManager().getFragments(), MultiSearchFragment.class);
        assertNotNull(search);
        return ((Fragment) search.getCurrentSection()).getView();
    }

    /** The added fragment of the type among fragments or their child fragments (a tab's container holds it). */
    static <T> T added(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T found = fragment.isAdded() ? added(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void pause() throws Exception {
        long until = System.currentTimeMillis() + 1500;
        settle(() -> System.currentTimeMillis() > until);
    }

    /** Taps the action bar item that shows the given drawable. */
    static void tapActionItem(View view, int drawable) {
        View item = actionItem(view, drawable);
        assertNotNull(item);
        item.performClick();
    }
}
