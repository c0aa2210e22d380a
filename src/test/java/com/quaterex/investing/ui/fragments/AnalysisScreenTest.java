package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.fragments.datafragments.AnalysisPagerFragment;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import host.StartApp;
import server.StandInServer;

/**
 * Analysis from the News tab's analysis component ("View all" opens the analysis pager): the Latest
 * page and the Stock Markets page list their articles; an article opens with its author and the
 * count of the author's articles; following the author asks a guest to sign in, and once signed in
 * follow and unfollow change the button as the server answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class AnalysisScreenTest {

    private static final String OUTLOOK = "Weekly outlook: indices near resistance";

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void analysisPagesListArticlesAndTheAuthorIsFollowed() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            FragmentActivity live = openAnalysis(server);
            View decor = live.getWindow().getDecorView();
            assertTrue(settle(() -> pageTexts(live).contains("EUR/USD: range trade favoured")));
            // Each row's info line: the author, the date and the comment count.
            assertTrue(pageTexts(live).stream().anyMatch(t -> t.startsWith("Lee Macro | ") && t.endsWith(" | 3")));
            // the category titles are on screen above the pages, and a tap on one turns the page
            NewsScreenTest.titlesAbovePages(shownText(decor, "Stock Markets"));
            MarketsScreenTest.tapTitle(shownText(decor, "Stock Markets"));
            assertTrue(settle(() -> pageTexts(live).contains("Acme Corp: valuation check after the rally")));
            assertTrue(pageTexts(live).contains(OUTLOOK));
            assertFalse(pageTexts(live).contains("EUR/USD: range trade favoured"));

            tap(onScreenText(decor, OUTLOOK));
            assertTrue(settle(() -> onScreen(decor).contains(OUTLOOK + ". Sample analysis text.")));
            // The author's line: the count of the author's articles, and the follow button.
            assertTrue(onScreen(decor).contains("Articles (3)"));

            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            tap(onScreenText(decor, "+ Follow"));
            assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
            AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
            // The popup's texts are the server's terms.
            assertEquals("Sign in to continue", shadowOf(signIn).getTitle().toString());
            assertTrue(shadowOf(signIn).getMessage().toString().startsWith("Follow authors and read their new articles first\n"));
            signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Activity[] screen = {nextScreen(live, SignInOutActivity.class)};
            assertTrue(settle(() -> screen[0].findViewById(R.id.send_login_button) != null));
            ((EditText) screen[0].findViewById(R.id.email)).setText("demo@example.com");
            ((EditText) screen[0].findViewById(R.id.password)).setText("demo1234");
            screen[0].findViewById(R.id.send_login_button).performClick();
            assertTrue(settle(screen[0]::isFinishing));

            tap(onScreenText(decor, "+ Follow"));
            assertTrue(settle(() -> onScreen(decor).contains("Following")));
            tap(onScreenText(decor, "Following"));
            assertTrue(settle(() -> onScreen(decor).contains("+ Follow")));
            assertFalse(onScreen(decor).contains("Following"));
            NewsScreenTest.actionsBesideTheText(live, onScreenText(decor, OUTLOOK + ". Sample analysis text."), OUTLOOK);
        } finally {
            server.stop();
        }
    }

    /** Starts the app and opens the analysis pager from the News tab's analysis component ("View all"). */
    static FragmentActivity openAnalysis(StandInServer server) throws Exception {
        FragmentActivity live = (FragmentActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());
        View decor = live.getWindow().getDecorView();
        TabManagerFragment tabs = (TabManagerFragment) live.getSupportFragmentManager().findFragmentByTag("TABS_MANAGER");
        tabs.getTabByTag(TabsTypesEnum.NEWS).getTabButton().performClick();
        assertTrue(settle(() -> shownText(decor, "Stocks edge higher as traders await inflation data") != null));
        // The latest news carry the analysis component after two headlines; its last row opens the list.
        ((RecyclerView) live.findViewById(R.id.grid_recycler_view)).scrollToPosition(6);
        assertTrue(settle(() -> shownText(decor, "View all") != null));
        tap(shownText(decor, "View all"));
        return live;
    }

    /** Texts shown on the analysis pager's current page. */
    private static List<String> pageTexts(FragmentActivity live) {
        ViewPager pager = live.findViewById(R.id.pager);
        if (pager == null || !(pager.getAdapter() instanceof AnalysisPagerFragment.AnalysisPagerAdapter)) {
            return new ArrayList<>();
        }
        View page = ((AnalysisPagerFragment.AnalysisPagerAdapter) pager.getAdapter()).fragments[pager.getCurrentItem()].getView();
        List<String> texts = new ArrayList<>();
        if (page != null) {
            collect(page, texts, null, false);
        }
        return texts;
    }

    /** The screen of the given type that from starts next (others it started before are passed over). */
    static Activity nextScreen(Activity from, Class<? extends Activity> type) throws Exception {
        Activity[] next = new Activity[1];
        assertTrue(settle(() -> {
            Intent started;
            while (next[0] == null && (started = shadowOf(from).getNextStartedActivity()) != null) {
                if (type.getName().equals(started.getComponent().getClassName())) {
                    next[0] = Robolectric.buildActivity(type, started).setup().get();
                }
            }
            return next[0] != null;
        }));
        return next[0];
    }

    /** Taps the view, or the first clickable view holding it. */
    static void tap(View view) {
        assertNotNull(view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Texts of the shown text views inside the window's bounds (not the pager's pages beside the current one). */
    static List<String> onScreen(View decor) {
        List<String> texts = new ArrayList<>();
        collect(decor, texts, null, true);
        return texts;
    }

    static TextView onScreenText(View decor, String text) {
        List<TextView> found = new ArrayList<>();
        collect(decor, new ArrayList<>(), v -> {
            if (v.getText().toString().trim().equals(text)) {
                found.add(v);
            }
        }, true);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, List<String> texts, java.util.function.Consumer<TextView> each, boolean inWindow) {
        if (!view.isShown() || inWindow && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
            if (each != null) {
                each.accept((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, each, inWindow);
            }
        }
    }
}
