package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import host.StartApp;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import server.StandInServer;

/**
 * Markets: after the start, the Commodities page of the markets pager lists the quotes the stand-in
 * server answers; tapping the Gold row opens the instrument screen, whose data MainService fetches
 * (ACTION_GET_INSTRUMENT_DATA) and the screen shows with its pager of instrument tabs, whose Overview
 * tab resumes and shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "w360dp-h740dp")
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
            tapTitle((TextView) found[0]);
            settle(() -> (found[0] = shownText(decor, "Gold")) != null);
            assertNotNull(shownText(decor, "2,331.60"));

            View row = found[0];
            while (!(row instanceof Quote)) {
                row = (View) row.getParent();
            }
            // a quote row is one line of the list: the last price stands beside the name, and the row
            // is two text lines high, so six fit the phone's page beside the footer banner
            View list = (View) row.getParent().getParent();
            int[] name = new int[2];
            int[] last = new int[2];
            row.findViewById(R.id.instrumentName).getLocationOnScreen(name);
            row.findViewById(R.id.quotLastValue).getLocationOnScreen(last);
            assertEquals(name[1], last[1]);
            assertTrue(row.getHeight() + " of " + list.getHeight(), row.getHeight() > 0 && 6 * row.getHeight() <= list.getHeight());
            row.performClick();
            settle(() -> live.findViewById(R.id.instrumentPager) != null
                    && ((ViewGroup) live.findViewById(R.id.instrumentPager)).getChildCount() > 0);

            assertNotNull(shownText(decor, "Overview"));

            // The Overview tab resumes and its comments preview gets the server's answer.
            settle(() -> live.findViewById(R.id.comments_preview_layout) != null
                    && live.findViewById(R.id.comments_preview_layout).findViewById(R.id.comments_progressbar) != null
                    && !live.findViewById(R.id.comments_preview_layout).findViewById(R.id.comments_progressbar).isShown());
            // The overview table lists the day's figures the server computed from Gold's quote.
            settle(() -> shownText(live.findViewById(R.id.table_replace), "Day's Range") != null);
            assertNotNull(shownText(live.findViewById(R.id.table_replace), "2,318.90"));
            assertNotNull(shownText(live.findViewById(R.id.table_replace), "2,309.62 - 2,340.93"));
            // the header shows the price, which the stand-in's socket moves on from the answer's 2,331.60
            String value = ((TextView) live.findViewById(R.id.instrumentValue)).getText().toString();
            assertTrue(value, value.matches("2,3\\d\\d\\.\\d\\d"));
            // the instrument pager's titles stand apart too, and a tap on the next one turns its page
            ViewGroup instrumentTitles = (ViewGroup) shownText(decor, "Overview").getParent();
            tapTitle((TextView) instrumentTitles.getChildAt(instrumentTitles.indexOfChild(shownText(decor, "Overview")) + 1));
        } finally {
            server.stop();
        }
    }

    /** The Stocks page's header shows the markets country with its flag, the picture its country's data names. */
    @Test
    public void theStocksPageHeaderShowsTheCountrysFlag() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            View[] found = new View[1];
            assertTrue(settle(() -> (found[0] = shownText(decor, "Stocks")) != null));
            found[0].performClick();
            assertTrue(settle(() -> (found[0] = shownText(decor, "United States")) != null
                    && ((View) found[0].getParent()).findViewById(R.id.flag) instanceof ImageView
                    && ((ImageView) ((View) found[0].getParent()).findViewById(R.id.flag)).getDrawable() instanceof BitmapDrawable));
        } finally {
            server.stop();
        }
    }

    /**
     * A pager's titles: each in its own box, in one row, its padding between it and the next; a tap on
     * one turns the pager to its page, and that title shows selected in a colour of its own.
     */
    static void tapTitle(TextView title) throws Exception {
        ViewGroup titles = (ViewGroup) title.getParent();
        ViewPager pager = ReflectionHelpers.getField(titles.getParent().getParent().getParent(), "viewPager");
        int page = titles.indexOfChild(title);
        assertNotEquals(page, pager.getCurrentItem());
        assertTrue(title.getText() + " on screen", title.getGlobalVisibleRect(new Rect()));
        int[] before = new int[2];
        int[] at = new int[2];
        for (int i = 1; i < titles.getChildCount(); i++) {
            TextView previous = (TextView) titles.getChildAt(i - 1);
            TextView next = (TextView) titles.getChildAt(i);
            previous.getLocationOnScreen(before);
            next.getLocationOnScreen(at);
            assertEquals(before[1], at[1]);
            assertTrue(previous.getText() + " | " + next.getText(), before[0] + previous.getWidth() <= at[0]
                    && previous.getTotalPaddingRight() > 0 && next.getTotalPaddingLeft() > 0);
        }
        title.performClick();
        assertTrue(settle(() -> pager.getCurrentItem() == page && title.isSelected()));
        View other = titles.getChildAt(page == 0 ? 1 : 0);
        assertFalse(other.isSelected());
        assertNotEquals(colour(title), colour(other));
    }

    private static int colour(View title) {
        return ((GradientDrawable) title.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** An unpaid user's footer shows the house banner the server answers, on each tab; a tap opens its page. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void theFooterShowsTheHouseBannerOnEachTab() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            ViewGroup footer = live.findViewById(R.id.ad);
            assertTrue(settle(() -> footer.getChildCount() == 1 && footer.getChildAt(0) instanceof ImageView
                    && ((ImageView) footer.getChildAt(0)).getDrawable() != null));

            // the News tab loads it again
            MenuScreenTest.clickable(decor, "News").performClick();
            assertTrue(settle(() -> footer.getChildCount() == 1 && footer.getChildAt(0) instanceof ImageView));
            footer.getChildAt(0).performClick();
            Intent opened = shadowOf(live.getApplication()).getNextStartedActivity();
            assertEquals("https://127.0.0.1:" + server.port() + "/promo/ads-free", opened.getDataString());
        } finally {
            server.stop();
        }
    }

    /**
     * An unpaid user back within 30 minutes of leaving the app gets no full-screen ad; one back after more than 30
     * minutes away sees the splash while the ad is asked for, and the page again once the ad stand-in fails to load
     * one (before the splash's 5-second limit).
     */
    @Test
    public void aReturnAfterHalfAnHourAwayAsksForTheInterstitial() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            View splash = live.findViewById(R.id.splashLayout);
            ActionBar bar = ((AppCompatActivity) live).getSupportActionBar();

            awayFor(live, 10);
            assertFalse(splash.isShown());
            assertTrue(bar.isShowing());

            awayFor(live, 31);
            assertTrue(splash.isShown());
            assertFalse(bar.isShowing());
            // The ad is asked for under the unit id the server's settings give.
            assertEquals("/standin/interstitial_back_from_background",
                    ((BaseActivity) live).metaData.getAdUnitId(R.string.ad_interstial_unit_id));
            long asked = SystemClock.uptimeMillis();
            assertTrue(settle(() -> !splash.isShown() && bar.isShowing()));
            assertTrue(SystemClock.uptimeMillis() - asked < 5000);
            assertNotNull(shownText(decor, "US 500"));
        } finally {
            server.stop();
        }
    }

    /**
     * The user leaves the app and comes back minutes later: the screen stops and the app hears it went to the
     * background (what its BackgroundManager reports once no screen is left; in this JVM that singleton is the first
     * test's) and notes the time. The app reads the wall clock, so the time away moves the noted time back.
     */
    private static void awayFor(Activity live, long minutes) throws Exception {
        InvestingApplication app = (InvestingApplication) live.getApplication();
        StartApp.controller(live).pause().stop();
        app.onBecameBackground();
        assertTrue(app.getBackgroundTime() > 0);
        app.setBackgroundTime(app.getBackgroundTime() - TimeUnit.MINUTES.toMillis(minutes));
        StartApp.controller(live).restart();
        StartApp.controller(live).resume().postResume();
    }
}
