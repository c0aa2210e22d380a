package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import static host.StartApp.visibleTexts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.adapters.CommentsAdapter;
import com.quaterex.investing.ui.activities.CommentsActivity;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;
import server.StandInServer;

/**
 * An instrument's Comments tab (Markets > Commodities > Gold > Comments): the comments of the
 * instrument with their author, text, reply count and votes; tapping a comment's reply count opens
 * its thread screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class CommentsScreenTest {

    @Test
    public void instrumentCommentsListAndOpenTheirReplies() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            View[] found = new View[1];
            assertTrue(settle(() -> (found[0] = shownText(decor, "Commodities")) != null));
            found[0].performClick();
            assertTrue(settle(() -> (found[0] = shownText(decor, "Gold")) != null));
            View row = found[0];
            while (!(row instanceof Quote)) {
                row = (View) row.getParent();
            }
            row.performClick();
            // The tab row is built again once the instrument's data is in: wait for the laid-out tab.
            assertTrue(settle(() -> shownText(decor, "Comments") != null && ((View) shownText(decor, "Comments").getParent()).getWidth() > 0));
            AnalysisScreenTest.tap(shownText(decor, "Comments"));

            RecyclerView[] list = new RecyclerView[1];
            assertTrue(settle(() -> (list[0] = commentsList(decor)) != null));
            // Two comments and the loading footer.
            assertEquals(3, list[0].getAdapter().getItemCount());
            assertTrue(settle(() -> visibleTexts(live).contains("Gold is holding above 2,300.")));
            assertTrue(visibleTexts(live).contains("Sam Trader"));
            // The first comment's reply count, likes and dislikes.
            assertTrue(visibleTexts(live).containsAll(java.util.List.of("(1)", "4", "1")));
            list[0].scrollToPosition(1);
            assertTrue(settle(() -> visibleTexts(live).contains("Central banks keep buying.")));

            list[0].scrollToPosition(0);
            assertTrue(settle(() -> shownText(decor, "(1)") != null));
            AnalysisScreenTest.tap(shownText(decor, "(1)"));
            Activity replies = AnalysisScreenTest.nextScreen(live, CommentsActivity.class);
            // The comment's thread opens in its own screen (the replies list there is not shown yet).
            assertTrue(replies instanceof CommentsActivity);
        } finally {
            server.stop();
        }
    }

    /** The comments list of the Comments tab (the Overview's preview list has no adapter until it has comments). */
    private static RecyclerView commentsList(View view) {
        if (view.getId() == R.id.comments_recycler_view && ((RecyclerView) view).getAdapter() instanceof CommentsAdapter
                && ((RecyclerView) view).getAdapter().getItemCount() > 1) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = commentsList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
