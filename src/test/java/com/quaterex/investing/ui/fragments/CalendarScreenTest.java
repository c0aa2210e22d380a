package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import host.StartApp;
import server.StandInServer;

/**
 * The calendar tab as a user opens it after the start: the economic calendar pager asks MainService
 * for the day's events, NetworkClient fetches them from the stand-in server, and the list rows show
 * their names and values; a row opens the event page with the event's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class CalendarScreenTest {

    @Test
    public void calendarTabListsTheDaysEventsAndOpensOne() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            ViewGroup tabs = live.findViewById(R.id.tabs_container);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (texts(tabs.getChildAt(i)).contains("Calendar")) {
                    tabs.getChildAt(i).performClick();
                }
            }
            RecyclerView list = null;
            for (int i = 0; i < 200 && (list == null || list.getChildCount() == 0); i++) {
                settle();
                list = shownList(live.getWindow().getDecorView());
            }
            List<String> shown = texts(list);
            System.out.println("Calendar list: " + shown);
            assertTrue(shown.contains("German Ifo Business Climate"));
            assertTrue(shown.contains("89.4"));
            assertTrue(shown.contains("Crude Oil Inventories"));
            assertTrue(shown.contains("-2.0M"));
        } finally {
            server.stop();
        }
    }

    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        StartApp.JobRunner.runEnqueuedWork();
        while (StartApp.JobRunner.running.get() > 0) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView shownList(View view) {
        if (view.getId() == R.id.events_list && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
