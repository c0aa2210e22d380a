package com.quaterex.investing.ui.fragments;

import static com.quaterex.investing.ui.fragments.AnalysisScreenTest.onScreen;
import static com.quaterex.investing.ui.fragments.AnalysisScreenTest.onScreenText;
import static com.quaterex.investing.ui.fragments.AnalysisScreenTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static host.StartApp.settle;
import static host.StartApp.shownText;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.StartApp;
import server.StandInServer;

/**
 * The author profile from an analysis article's author block: the bio page shows the author's
 * description, trader type and approach; the articles page lists the author's articles only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "w360dp-h740dp")
public class AuthorProfileScreenTest {

    @Test
    public void authorPageShowsBioAndTheAuthorsArticles() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            FragmentActivity live = AnalysisScreenTest.openAnalysis(server);
            View decor = live.getWindow().getDecorView();
            assertTrue(settle(() -> shownText(decor, "Stock Markets") != null));
            tap(shownText(decor, "Stock Markets"));
            // Turning the page is asynchronous, so the article title is awaited before it is
            // tapped.
            assertTrue(settle(() -> onScreenText(decor, "Weekly outlook: indices near resistance") != null));
            tap(onScreenText(decor, "Weekly outlook: indices near resistance"));
            // The author's name shows once the article page has loaded.
            assertTrue(settle(() -> onScreenText(decor, "Dana Analyst") != null));

            tap(onScreenText(decor, "Dana Analyst"));
            assertTrue(settle(() -> onScreen(decor).contains("Covers equities and indices.")));
            // The trader type, the approach and the link label all show on the bio page.
            assertTrue(onScreen(decor).containsAll(Arrays.asList("Swing", "Technical", "Website")));

            tap(onScreenText(decor, "Articles"));
            assertTrue(settle(() -> pageTexts(live).contains("Gold's path of least resistance is up")));
            assertTrue(pageTexts(live).contains("Acme Corp: valuation check after the rally"));
            // The EUR/USD article is listed under another author, so its absence shows the list
            // holds this author's articles only.
            assertFalse(pageTexts(live).contains("EUR/USD: range trade favoured"));
        } finally {
            server.stop();
        }
    }

    /** Texts of the author pager's current page (the pager keeps its other page beside it). */
    private static List<String> pageTexts(FragmentActivity live) {
        // While the profile fragment is not yet added or its adapter is unset, an empty list is
        // returned, so settle keeps polling instead of failing with a null dereference.
        AuthorProfilePagerFragment profile = SearchScreenTest.added(live.getSupportFragmentManager().getFragments(), AuthorProfilePagerFragment.class);
        return profile == null || profile.adapter == null ? new ArrayList<>()
                : StartApp.visibleTexts(profile.adapter.fragments.get(profile.pager.getCurrentItem()).getView());
    }
}
