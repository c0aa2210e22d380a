package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import host.StartApp;
import server.StandInServer;

/**
 * Markets: after the start, the Commodities page of the markets pager lists the quotes the stand-in
 * server answers; tapping the Gold row opens the instrument screen, whose data MainService fetches
 * (ACTION_GET_INSTRUMENT_DATA) and the screen shows with its pager of instrument tabs, whose Overview
 * tab resumes and shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class MarketsScreenTest {

    @Test
    public void quoteRowOpensTheInstrumentWithTheServersData() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();

            View[] found = new View[1];
            settle(() -> (found[0] = shownText(decor, "Commodities")) != null);
            found[0].performClick();
            settle(() -> (found[0] = shownText(decor, "Gold")) != null);
            assertNotNull(shownText(decor, "2,331.60"));

            View row = found[0];
            while (!(row instanceof Quote)) {
                row = (View) row.getParent();
            }
            row.performClick();
            settle(() -> live.findViewById(R.id.instrumentPager) != null
                    && ((ViewGroup) live.findViewById(R.id.instrumentPager)).getChildCount() > 0);

            assertNotNull(shownText(decor, "Overview"));

            // The Overview tab resumes and its comments preview gets the server's answer.
            settle(() -> live.findViewById(R.id.comments_preview_layout) != null
                    && live.findViewById(R.id.comments_preview_layout).findViewById(R.id.comments_progressbar) != null
                    && !live.findViewById(R.id.comments_preview_layout).findViewById(R.id.comments_progressbar).isShown());
            assertTrue(live.findViewById(R.id.table_replace).isShown());
            assertEquals("2,331.60", ((TextView) live.findViewById(R.id.instrumentValue)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper's tasks one by one and the jobs the screens hand to their services, until
     * done() or 20 s.
     */
    private static void settle(BooleanSupplier done) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            if (looper.getNextScheduledTaskTime().toMillis() > 0) {
                looper.runOneTask();
            } else {
                StartApp.JobRunner.runEnqueuedWork();
                Thread.sleep(20);
            }
        }
    }

    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
