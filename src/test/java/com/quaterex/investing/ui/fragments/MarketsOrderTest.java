package com.quaterex.investing.ui.fragments;

import static com.quaterex.investing.ui.fragments.MenuScreenTest.clickable;
import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investingCN.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;
import server.StandInServer;

/**
 * Markets order: Settings' markets-tabs row opens the order screen listing the server's markets
 * screens; dragging Indices by its handle below Indices Futures and saving restarts the app, whose
 * markets pager then shows Indices Futures first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class MarketsOrderTest {

    @Test
    public void movingATabReordersTheMarketsPager() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity settings = SettingsScreenTest.openSettings(server);
            clickable(settings.getWindow().getDecorView(), "Markets tabs order").performClick();
            Activity order = StartApp.nextActivity(settings);
            View od = order.getWindow().getDecorView();
            // Waits until the server's screens are listed, so the list has laid-out rows to drag.
            settle(() -> shownText(od, "Indices Futures") != null);

            RecyclerView list = order.findViewById(R.id.drag_sort_list);
            View first = list.getChildAt(0);
            View handle = first.findViewById(R.id.handle);
            // The handle's left edge is relative to its row, so the row's left is added to get
            // list coordinates; with the row at 0 and a 48px handle at 600, x is 624.
            float x = handle.getLeft() + first.getLeft() + handle.getWidth() / 2f;
            float y = first.getTop() + first.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // Six moves of a quarter row each carry the touch 1.5 rows down; for a 100px row that
            // is y+25 up to y+150, and the release stays at that depth.
            for (int step = 1; step <= 6; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() / 4f, 0));
                // Idling after each move runs the queued drag callbacks before the next event
                // arrives.
                shadowOf(Looper.getMainLooper()).idle();
            }
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + 1.5f * first.getHeight(), 0));
            shadowOf(Looper.getMainLooper()).idle();

            saveButton(((AppCompatActivity) order).getSupportActionBar().getCustomView()).performClick();

            // The save restarts the app: splash, metadata, then the markets tab again.
            Activity current = order;
            // Each pass waits for the next started activity; the assertion fails if the restart
            // chain stalls before the live screen.
            while (!(current instanceof LiveActivity)) {
                Activity from = current;
                assertTrue(settle(() -> shadowOf(from).peekNextStartedActivity() != null));
                current = StartApp.nextActivity(from);
            }
            View ld = current.getWindow().getDecorView();
            settle(() -> shownText(ld, "Indices") != null);
            List<String> texts = StartApp.visibleTexts(current);
            // Passes only when Indices Futures sits directly before Indices in on-screen text
            // order.
            assertEquals(texts.indexOf("Indices") - 1, texts.indexOf("Indices Futures"));
        } finally {
            server.stop();
        }
    }

    /** The action bar's save icon. */
    private static View saveButton(View view) {
        // Matches on the resource the drawable was created from, via Robolectric's shadow; the
        // null check skips image views without a drawable.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.btn_save) {
            return view;
        }
        // Depth-first search in child order, so the first match wins; returns null when nothing
        // matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = saveButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
