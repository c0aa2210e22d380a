package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.ui.components.twoDirectionScrollView.TableFixHeaders;
import com.quaterex.investing.ui.components.twoDirectionScrollView.adapters.HistoricalDataMultiScrollAdapter;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import host.StartApp;
import server.StandInServer;

import static host.StartApp.actionItem;
import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.robolectric.Shadows.shadowOf;

/**
 * The instrument screen's tabs, reached as a user does: Markets tab, a section page, an instrument's row, then
 * the tab's title; each tab shows what it computed from the stand-in server's answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "w360dp-h740dp")
public class InstrumentTabsTest {

    private StandInServer server;
    private Activity live;

    @Before
    public void start() throws Exception {
        StandInServer.trustStandIn();
        server = StandInServer.start(0);
        live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the instrument of the row named name on the markets page titled section. */
    private void openInstrument(String section, String name) throws Exception {
        View decor = live.getWindow().getDecorView();
        View[] found = new View[1];
        settle(() -> (found[0] = shownText(decor, section)) != null);
        found[0].performClick();
        openRow(decor, name);
    }

    /** Taps the row named name below root and waits for its instrument's Overview table. */
    private void openRow(View root, String name) throws Exception {
        View[] found = new View[1];
        settle(() -> (found[0] = shownText(root, name)) != null);
        View row = found[0];
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        View before = live.findViewById(R.id.table_replace);
        row.performClick();
        // The instrument screen shows with its Overview tab's table.
        settle(() -> live.findViewById(R.id.table_replace) != before && live.findViewById(R.id.table_replace) != null
                && shownText(live.findViewById(R.id.table_replace), "Open") != null);
    }

    /** Taps the instrument tab titled title; returns the pager page that shows it. */
    private View openTab(String title) throws Exception {
        TextView tab = shownText(live.findViewById(R.id.indicator), title);
        assertNotNull("no tab " + title, tab);
        tab.performClick();
        return live.findViewById(R.id.pager);
    }

    /** The view's left edge on the screen. */
    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    /** The count, kept from now on, of the app's local broadcasts of the action. */
    private int[] counted(String action) {
        int[] count = new int[1];
        LocalBroadcastManager.getInstance(live).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count[0]++;
            }
        }, new IntentFilter(action));
        return count;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view has a size and lies within the height of the instrument's pages (which lie side by side, so only the height tells). */
    private boolean withinThePage(View view) {
        View pages = live.findViewById(R.id.pager);
        int[] at = new int[2];
        int[] pagesAt = new int[2];
        view.getLocationOnScreen(at);
        pages.getLocationOnScreen(pagesAt);
        return view.getWidth() > 0 && view.getHeight() > 0 && at[1] >= pagesAt[1] && at[1] + view.getHeight() <= pagesAt[1] + pages.getHeight();
    }

    /** Drags the page that holds view up ten times from near view's shown bottom, as a finger would, once the pager rests on it. */
    private void dragUp(View view) throws Exception {
        dragUp(view, () -> false);
    }

    /** Drags as dragUp(view) does, stopping once end holds after a drag. */
    private void dragUp(View view, BooleanSupplier end) throws Exception {
        View pages = view;
        while (!(pages instanceof ViewPager)) {
            pages = (View) pages.getParent();
        }
        View pager = pages;
        View decor = live.getWindow().getDecorView();
        Rect shown = new Rect();
        // (the host draws no frames, so each step moves the pager's scroll on as a frame would)
        assertTrue(settle(() -> {
            pager.computeScroll();
            return view.getGlobalVisibleRect(shown) && shown.left == 0;
        }));
        for (int drag = 0; drag < 10 && !end.getAsBoolean(); drag++) {
            view.getGlobalVisibleRect(shown);
            long down = SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, shown.bottom - 5, 0));
            for (int step = 1; step <= 10; step++) {
                decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 30 * step, MotionEvent.ACTION_MOVE, 100, shown.bottom - 5 - 30 * step, 0));
            }
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 100, shown.bottom - 305, 0));
            // a second on, a frame moves the page's scroll on, so its fling has ended when the finger comes back
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (View scrolling = view; scrolling != pager; scrolling = (View) scrolling.getParent()) {
                scrolling.computeScroll();
            }
        }
    }

    /** The view lies whole on the screen: inside the pages, above the bottom bars. */
    private static boolean wholeOnScreen(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.width() == view.getWidth();
    }

    /** Each row's first cell (the header's too) lies whole on the screen. */
    private static void assertEveryRowWholeOnScreen(TableFixHeaders table) {
        int rows = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i).getLeft() == 0) {
                assertTrue("row cell " + i, wholeOnScreen(table.getChildAt(i)));
                rows++;
            }
        }
        assertEquals(table.getAdapter().getRowCount() + 1, rows);
    }

    /** Taps the middle of view, which must lie whole on the screen. */
    private void tapWholeOnScreen(View view) {
        assertTrue(wholeOnScreen(view));
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        View decor = live.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Overview shows the price, change and time above the pages, and every row of its table: a label with its value beside. */
    private void assertPriceAboveThePagesAndEveryTableRow() throws Exception {
        View info = live.findViewById(R.id.info);
        assertTrue(settle(() -> info.isShown() && text(info, R.id.instrumentValue).length() > 0));
        int[] infoAt = new int[2];
        int[] pagesAt = new int[2];
        info.getLocationOnScreen(infoAt);
        live.findViewById(R.id.instrumentPager).getLocationOnScreen(pagesAt);
        assertTrue(infoAt[1] + info.getHeight() <= pagesAt[1]);
        for (int id : new int[]{R.id.instrumentValue, R.id.instrumentDataChange, R.id.instrumentInfoTime}) {
            assertTrue(text(info, id), text(info, id).length() > 0 && info.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        ListView table = live.findViewById(R.id.table_replace);
        assertEquals(table.getAdapter().getCount(), table.getChildCount());
        for (int i = 0; i < table.getChildCount(); i++) {
            View label = table.getChildAt(i).findViewById(R.id.label);
            View value = table.getChildAt(i).findViewById(R.id.value);
            assertTrue(text(label, R.id.label), label.getHeight() > 0 && label.getTop() == value.getTop() && label.getRight() <= value.getLeft());
        }
    }

    /** The dividends table lists its ex-dividend dates newest first and the chart's bars run oldest to newest. */
    private static void assertDividendsInDateOrder(TableFixHeaders table, BarChart chart) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        List<String> bars = chart.getData().getXVals();
        for (int row = 1; row < table.getAdapter().getRowCount(); row++) {
            String newer = text(table.getAdapter().getView(row - 1, -1, null, table), R.id.value);
            String older = text(table.getAdapter().getView(row, -1, null, table), R.id.value);
            assertTrue(newer + " then " + older, format.parse(newer).after(format.parse(older)));
            assertTrue(bars.toString(), format.parse(bars.get(row - 1)).before(format.parse(bars.get(row))));
        }
    }

    @Test
    public void technicalTabShowsTheAnalysisOfTwoTimeframes() throws Exception {
        openInstrument("Commodities", "Gold");
        View page = openTab("Technical");
        settle(() -> shownText(page, "MA200") != null);
        assertEquals("5 Min", text(page, R.id.timeOne));
        // the sections carry the time of the answer's analysis
        String today = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.ENGLISH).format(new java.util.Date());
        assertTrue(StartApp.visibleTexts(page).stream().anyMatch(t -> t.startsWith(today + " ")));
        assertNotNull(shownText(page, "Moving Averages"));
        // the summaries show on the page, and each row the tab adds spans it, one below the other
        assertTrue(withinThePage(page.findViewById(R.id.mainSummary)) && withinThePage(page.findViewById(R.id.maSummaryText)));
        ViewGroup container = page.findViewById(R.id.technical_data_container);
        assertTrue(settle(() -> java.util.stream.IntStream.range(1, container.getChildCount()).allMatch(i -> container.getChildAt(i).getLeft() == 0
                && container.getChildAt(i).getWidth() == container.getWidth() && container.getChildAt(i).getTop() >= container.getChildAt(i - 1).getBottom())));
        assertTrue(shownText(container, "MA200").getWidth() > 0);
        String fiveMinutes = text(page, R.id.maSummaryText) + text(page, R.id.maSummaryBuy) + text(page, R.id.maSummerySell);
        assertTrue(fiveMinutes, fiveMinutes.matches("(Buy|Sell|Neutral)\\d+\\d+"));

        // Another timeframe: the rows show that timeframe's figures.
        View rows = page.findViewById(R.id.technical_data_container);
        String fiveMinutePivot = text(rows, R.id.simpleBox);
        page.findViewById(R.id.timeTwo).performClick();
        settle(() -> !fiveMinutePivot.equals(text(rows, R.id.simpleBox)));
        assertEquals("15 Min", text(page, R.id.timeTwo));
        assertTrue(!fiveMinutePivot.equals(text(rows, R.id.simpleBox)));

        // The chooser offers the longer timeframes; the picked one takes the fourth place.
        page.findViewById(R.id.ivTimeFramesChooser).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lvGeneric);
        assertEquals("Daily", choices.getAdapter().getItem(0));
        shadowOf(choices).performItemClick(1);
        assertEquals("Weekly", text(page, R.id.timeFour));
        // away to the Overview and back, the tab asks for its analysis again and the picked timeframe keeps its label
        int asked = server.screenAsks(25);
        openTab("Overview");
        openTab("Technical");
        assertTrue(settle(() -> server.screenAsks(25) > asked));
        long second = System.currentTimeMillis() + 2000;
        settle(() -> !"Weekly".equals(text(page, R.id.timeFour)) || System.currentTimeMillis() > second);
        assertEquals("Weekly", text(page, R.id.timeFour));
    }

    @Test
    public void technicalTimeframeWithOtherCountsShowsItsOwnRows() throws Exception {
        openInstrument("Commodities", "Gold");
        View page = openTab("Technical");
        assertTrue(settle(() -> shownText(page, "MA200") != null));
        // Weekly has third pivot levels
        page.findViewById(R.id.ivTimeFramesChooser).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvGeneric)).performItemClick(1);
        assertTrue(settle(() -> shownText(page, "R3") != null));
        // Monthly has no 200-month average: its rows end with MA100 and its summary
        page.findViewById(R.id.ivTimeFramesChooser).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvGeneric)).performItemClick(2);
        assertEquals("Monthly", text(page, R.id.timeFour));
        assertTrue(settle(() -> shownText(page, "MA100") != null && shownText(page, "MA200") == null));
    }

    @Test
    public void actionBarStarAddsTheInstrumentToTheWatchlistAndRemovesIt() throws Exception {
        openInstrument("Commodities", "Gold");
        View decor = live.getWindow().getDecorView();
        actionItem(decor, R.drawable.ic_star_empty).performClick();
        settle(() -> shownText(decor, "Quote added") != null);
        assertNotNull(shownText(decor, "Quote added"));
        assertNotNull(actionItem(decor, R.drawable.ic_star_full));

        actionItem(decor, R.drawable.ic_star_full).performClick();
        settle(() -> shownText(decor, "Quote removed") != null);
        assertNotNull(actionItem(decor, R.drawable.ic_star_empty));
    }

    @Test
    public void overviewChartAndChartTabOpenTheInstrumentsCharts() throws Exception {
        openInstrument("Commodities", "Gold");
        // The Overview's chart opens the full chart screen, which draws the candles it asked for.
        assertTrue(settle(() -> live.findViewById(R.id.overview_small_chart).hasOnClickListeners()));
        live.findViewById(R.id.overview_small_chart).performClick();
        Activity full = StartApp.nextActivity(live);
        com.github.mikephil.charting.charts.CandleStickChart candles = full.findViewById(R.id.full_screen_candle_chart);
        settle(() -> candles.getData() != null && candles.getData().getXValCount() > 0);
        assertTrue(candles.getData() != null && candles.getData().getXValCount() > 0);
        // The line chart it shows first has height; another timeframe of the strip redraws it with that
        // timeframe's candles, and a tap on the one selected asks for nothing.
        com.github.mikephil.charting.charts.LineChart line = full.findViewById(R.id.full_screen_line_chart);
        assertTrue(settle(() -> line.getData() != null));
        assertTrue(line.isShown() && line.getHeight() > 0);
        Object fiveMinutes = line.getData();
        java.util.List<String> times = new java.util.ArrayList<>(line.getData().getXVals());
        View loading = full.findViewById(R.id.loading_data_layout);
        shownText(full.findViewById(R.id.chartActivityTimeFramesList), "15 Min").performClick();
        settle(() -> line.getData() != fiveMinutes && loading.getVisibility() == View.GONE);
        assertTrue(!times.equals(line.getData().getXVals()));
        shownText(full.findViewById(R.id.chartActivityTimeFramesList), "15 Min").performClick();
        assertEquals(View.GONE, loading.getVisibility());
        // 1 Min, then 5 Min tapped while 1 Min's answer is slow: 1 Min's answer, coming last, leaves 5 Min's candles
        Object fifteenMinutes = line.getData();
        server.holdCharts("60");
        shownText(full.findViewById(R.id.chartActivityTimeFramesList), "1 Min").performClick();
        shownText(full.findViewById(R.id.chartActivityTimeFramesList), "5 Min").performClick();
        assertTrue(settle(() -> line.getData() != fifteenMinutes && loading.getVisibility() == View.GONE));
        Object fiveMinutesAgain = line.getData();
        server.holdCharts(null);
        long second = System.currentTimeMillis() + 2000;
        settle(() -> line.getData() != fiveMinutesAgain || System.currentTimeMillis() > second);
        assertSame(fiveMinutesAgain, line.getData());

        openTab("Chart");
        live.findViewById(R.id.ivFlipPhone).performClick();
        Activity chart = StartApp.nextActivity(live);
        String url = shadowOf((WebView) chart.findViewById(R.id.chart_web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://127.0.0.1:" + server.port() + "/chart.php?"));
        assertTrue(url, url.contains("&pair_ID=8830&"));
    }

    @Test
    public void aChartRequestThatFailsTakesTheLoadingOverlayAway() throws Exception {
        openInstrument("Commodities", "Gold");
        assertTrue(settle(() -> live.findViewById(R.id.overview_small_chart).hasOnClickListeners()));
        live.findViewById(R.id.overview_small_chart).performClick();
        Activity full = StartApp.nextActivity(live);
        View loading = full.findViewById(R.id.loading_data_layout);
        assertTrue(settle(() -> loading.getVisibility() == View.GONE));
        // the server is gone, so another timeframe's request fails
        server.stop();
        shownText(full.findViewById(R.id.chartActivityTimeFramesList), "15 Min").performClick();
        assertTrue(settle(() -> loading.getVisibility() == View.GONE));
    }

    @Test
    public void fullChartRunsOldestToNewestAndALiveTickMovesItsNewestPoint() throws Exception {
        openInstrument("Indices", "US 500");
        assertPriceAboveThePagesAndEveryTableRow();
        // the bar's title shows its name whole, after the back item, which keeps its room,
        TextView title = live.findViewById(R.id.instrumentFirstLine);
        Rect shown = new Rect();
        assertTrue("US 500".equals(title.getText().toString()) && title.getGlobalVisibleRect(shown) && shown.width() == title.getWidth() && shown.height() == title.getHeight());
        View back = actionItem(live.getWindow().getDecorView(), R.drawable.btn_back);
        assertTrue(back.getWidth() >= back.getMinimumWidth() && left(back) + back.getWidth() <= left(title));
        // in the bar's text colour
        assertEquals(live.getResources().getColor(R.color.c201), title.getCurrentTextColor());
        assertTrue(settle(() -> live.findViewById(R.id.overview_small_chart).hasOnClickListeners()));
        live.findViewById(R.id.overview_small_chart).performClick();
        Activity full = StartApp.nextActivity(live);
        com.github.mikephil.charting.charts.LineChart line = full.findViewById(R.id.full_screen_line_chart);
        assertTrue(settle(() -> line.getData() != null));
        // the newest candle, last on the line, closes at US 500's last price
        List<? extends com.github.mikephil.charting.data.Entry> points = line.getData().getDataSets().get(0).getYVals();
        com.github.mikephil.charting.data.Entry newest = points.get(points.size() - 1);
        float oldest = points.get(0).getVal();
        assertEquals(5480.25f, newest.getVal(), 0.001f);
        // a live tick moves the newest point, by a step of 0.05%, and leaves the oldest as it was
        assertTrue(settle(() -> newest.getVal() != 5480.25f));
        assertEquals(5480.25f, newest.getVal(), 5480.25f * 0.0011f);
        assertTrue(newest.getVal() != 5480.25f);
        assertEquals(oldest, points.get(0).getVal(), 0f);
        // paused and resumed without a stop (a system dialog takes the focus a moment), it asks for its candles again, and a tick moves their newest point
        Object ticked = line.getData();
        StartApp.controller(full).pause().resume();
        assertTrue(settle(() -> line.getData() != ticked && full.findViewById(R.id.loading_data_layout).getVisibility() == View.GONE));
        List<? extends com.github.mikephil.charting.data.Entry> again = line.getData().getDataSets().get(0).getYVals();
        com.github.mikephil.charting.data.Entry reloaded = again.get(again.size() - 1);
        assertTrue(settle(() -> reloaded.getVal() != 5480.25f));
    }

    /**
     * US 500 opened first from a fresh start, a live tick reaching its header before the page's answer is
     * stored (the app's jobs wait meanwhile, as behind a slow answer): the line under the time reads its exchange.
     */
    @Test
    public void aTickBeforeThePagesAnswerLeavesTheExchangeLine() throws Exception {
        View decor = live.getWindow().getDecorView();
        View[] found = new View[1];
        assertTrue(settle(() -> (found[0] = shownText(decor, "Indices")) != null));
        found[0].performClick();
        assertTrue(settle(() -> (found[0] = shownText(decor, "US 500")) != null));
        View row = found[0];
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        View info = live.findViewById(R.id.info);
        for (long deadline = System.currentTimeMillis() + 10_000; "5,480.25".equals(text(info, R.id.instrumentValue)) && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotEquals("5,480.25", text(info, R.id.instrumentValue));
        assertTrue(text(info, R.id.instrumentInfoText), settle(() -> "NYSE - Real-time Data. Currency in USD".equals(text(info, R.id.instrumentInfoText))));
    }

    @Test
    public void analysisTabListsTheInstrumentsAnalysisAndTheHeaderOpensItsSiblings() throws Exception {
        int[] siblingAnswers = counted("com.quaterex.investing.ACTION_GET_SIBLINGS");
        openInstrument("Indices", "US 500");
        openTab("Analysis");
        settle(() -> live.findViewById(R.id.analysis_list) != null
                && shownText(live.findViewById(R.id.analysis_list), "Weekly outlook: indices near resistance") != null);
        assertNotNull(shownText(live.findViewById(R.id.analysis_list), "Weekly outlook: indices near resistance"));

        // The header offers the index's siblings (its arrow shows), asked for a bounded number of times.
        View arrow = live.findViewById(R.id.dropdownArrow);
        assertTrue(settle(() -> arrow.isShown() && arrow.getWidth() > 0));
        long later = System.currentTimeMillis() + 2000;
        assertTrue(settle(() -> siblingAnswers[0] > 3 || System.currentTimeMillis() > later));
        assertTrue("asked " + siblingAnswers[0] + " times", siblingAnswers[0] <= 3);
        // A tap lists them; a pick opens US 500 Futures' page.
        live.findViewById(R.id.siblingsPanel).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView list = chooser.findViewById(R.id.lvGeneric);
        assertTrue(settle(() -> list.getChildCount() == 2));
        assertNotNull(shownText(list, "US500"));
        // the shown one is ticked
        assertTrue(list.getChildAt(0).findViewById(R.id.selectedInstrument).isShown() && !list.getChildAt(1).findViewById(R.id.selectedInstrument).isShown());
        TextView futures = shownText(list, "US500F");
        View row = futures;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.indexOfChild(row), list.getAdapter().getItemId(list.indexOfChild(row)));
        assertTrue(settle(() -> !chooser.isShowing() && text(live.getWindow().getDecorView(), R.id.instrumentFirstLine).equals("US 500 Futures")));
    }

    @Test
    public void historicalDataTabShowsTheChosenRangeAndRefusesAFromDateAfterTheToDate() throws Exception {
        openInstrument("Commodities", "Gold");
        openTab("Historical Data");
        settle(() -> live.findViewById(R.id.historical_data_table) != null
                && ((TableFixHeaders) live.findViewById(R.id.historical_data_table)).getAdapter() != null);
        TableFixHeaders table = live.findViewById(R.id.historical_data_table);
        int monthRows = table.getAdapter().getRowCount();
        // the summary shows each of its cells
        View summary = live.findViewById(R.id.summary_layout);
        assertTrue(settle(() -> shownText(summary, "Lowest") != null && withinThePage(shownText(summary, "Lowest"))));
        assertTrue(withinThePage(shownText(summary, "Highest")));
        // the header row stands on its own background
        int headerColor = live.getResources().getColor(R.color.historical_data_table_col_color);
        for (int i = 0; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i);
            assertTrue(cell.getTop() > 0 || (cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell.getBackground()).getColor() == headerColor));
        }
        // Dragged up to its end, the page shows the oldest row whole on the screen.
        Object[][] monthTable = ((HistoricalDataMultiScrollAdapter<?>) table.getAdapter()).getTable();
        dragUp(table);
        String oldestDay = monthTable[monthTable.length - 1][0].toString();
        Rect oldestShown = new Rect();
        assertTrue(settle(() -> shownText(table, oldestDay) != null && shownText(table, oldestDay).getGlobalVisibleRect(oldestShown)
                && oldestShown.height() == shownText(table, oldestDay).getHeight()));

        // From the Monday one to two weeks back: the oldest row is that day.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -7);
        while (from.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            from.add(Calendar.DAY_OF_MONTH, -1);
        }
        live.findViewById(R.id.historical_data_picker_block).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // the range dialog names itself and its kinds, shows each column of its picker, and has a labelled Done and a close
        View done = picker.findViewById(R.id.dialog_done);
        assertTrue(settle(() -> done.getHeight() > 0 && shownText(done, "Done") != null));
        assertNotNull(shownText(picker.getWindow().getDecorView(), "Choose a time frame"));
        assertNotNull(shownText(picker.getWindow().getDecorView(), "Monthly"));
        assertTrue(((ImageView) picker.findViewById(R.id.closeButton)).getDrawable() != null && picker.findViewById(R.id.closeButton).getWidth() > 0);
        assertTrue(picker.findViewById(R.id.date_picker_start).findViewById(Resources.getSystem().getIdentifier("year", "id", "android")).getWidth() > 0);
        ((DatePicker) picker.findViewById(R.id.date_picker_start)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.dialog_done).performClick();
        settle(() -> table.getAdapter().getRowCount() < monthRows);
        Object[][] rows = ((HistoricalDataMultiScrollAdapter<?>) table.getAdapter()).getTable();
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(from.getTime()), rows[rows.length - 1][0]);
        // The table's last row is that oldest day (rows[0] is the header).
        assertEquals(rows.length - 1, table.getAdapter().getRowCount());
        assertEquals(rows[rows.length - 1][0], text(table.getAdapter().getView(rows.length - 2, -1, null, table), R.id.value));

        // A from-date after the to-date: the picker says so and stays open.
        live.findViewById(R.id.historical_data_picker_block).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) again.findViewById(R.id.date_picker_end)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        ((DatePicker) again.findViewById(R.id.date_picker_start)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        again.findViewById(R.id.dialog_done).performClick();
        assertTrue(again.isShowing());
        assertTrue(again.findViewById(R.id.date_picker_not_valid_date).getVisibility() == View.VISIBLE);
        assertEquals("Choose a start date before the end date, at most one year apart, for daily data",
                ((TextView) again.findViewById(R.id.date_picker_not_valid_date)).getText().toString());
        // the close leaves the range as it was
        again.findViewById(R.id.closeButton).performClick();
        assertTrue(!again.isShowing());
    }

    @Test
    public void stockTabsShowItsProfileFinancialsEarningsAndDividends() throws Exception {
        // The index's components list its stocks; a component's row opens the stock.
        openInstrument("Indices", "US 500");
        openTab("Components");
        settle(() -> shownText(live.findViewById(R.id.pager), "Acme Corp") != null);
        assertNotNull(shownText(live.findViewById(R.id.pager), "Globex Inc"));
        openRow(live.findViewById(R.id.pager), "Acme Corp");

        openTab("Profile");
        settle(() -> shownText(live.findViewById(R.id.top_executives_container), "Wile E. Coyote") != null);
        assertEquals("Technology", text(live.getWindow().getDecorView(), R.id.instrument_profile_sector_content));
        assertNotNull(shownText(live.findViewById(R.id.pager), "Contact Information"));

        // Financials: the income statement's key figures of the last quarter.
        openTab("Financials");
        settle(() -> shownText(live.findViewById(R.id.income_container), "16.08%") != null);
        assertNotNull(shownText(live.findViewById(R.id.income_container), "Net Profit Margin (MRQ)"));
        // its periods have their words, and Annual shows the yearly statement
        View income = live.findViewById(R.id.income_container);
        assertNotNull(shownText(income, "Quarterly"));
        shownText(income, "Annual").performClick();
        assertTrue(settle(() -> shownText(income, "31/12/2025") != null));
        // the cash flow table's dates head their columns
        assertTrue(settle(() -> shownText(live.findViewById(R.id.cash_flow_container), "Period Ending") != null));
        // the annual cash flow, the page dragged to its end, shows its last row, "Net change in cash", whole
        View cashFlow = live.findViewById(R.id.cash_flow_container);
        shownText(cashFlow, "Annual").performClick();
        assertTrue(settle(() -> shownText(cashFlow, "1,800") != null));
        View financials = cashFlow;
        while (!(financials instanceof ScrollView)) {
            financials = (View) financials.getParent();
        }
        dragUp(financials);
        TableFixHeaders cashFlowTable = cashFlow.findViewById(R.id.scrollable_data);
        for (String cell : new String[]{"Net change in cash", "1,800", "1,500"}) {
            assertTrue(cell, wholeOnScreen((View) shownText(cashFlowTable, cell).getParent()));
        }

        // Earnings: the last release's EPS leads, and each released quarter has a row (below a separator).
        openTab("Earnings");
        settle(() -> ((ViewGroup) live.findViewById(R.id.historyTable)).getChildCount() == 8);
        assertEquals("1.42", text(live.findViewById(R.id.eps_revenue_table), R.id.tvEPS));
        assertEquals("1.21", text(((ViewGroup) live.findViewById(R.id.historyTable)).getChildAt(3), R.id.tvActualEps));
        // the row's figures stand under their titles: release and period under the date's, EPS and revenue under actual and forecast
        View release = ((ViewGroup) live.findViewById(R.id.historyTable)).getChildAt(1);
        assertTrue(settle(() -> release.getWidth() > 0 && !release.isLayoutRequested()));
        assertEquals(left(live.findViewById(R.id.tvHeaderDateHeader)), left(release.findViewById(R.id.tvDate)));
        assertEquals(left(live.findViewById(R.id.tvHeaderActualHeader)), left(release.findViewById(R.id.tvActualEps)));
        assertEquals(left(live.findViewById(R.id.tvHeaderForcastHeader)), left(release.findViewById(R.id.tvForcastEps)));

        // Dividends: a page of the four last dividends in the table and the chart, and the yearly payout of the last one.
        View pager = openTab("Dividends");
        TableFixHeaders dividends = live.findViewById(R.id.table);
        settle(() -> dividends.getAdapter() != null && dividends.getAdapter().getRowCount() == 4
                && shownText(live.findViewById(R.id.summary), "0.96") != null);
        assertEquals(4, dividends.getAdapter().getRowCount());
        assertEquals(4, ((BarChart) live.findViewById(R.id.chart)).getData().getXValCount());
        assertNotNull(shownText(live.findViewById(R.id.summary), "0.96"));
        assertDividendsInDateOrder(dividends, live.findViewById(R.id.chart));
        // Show more adds the page before (the two oldest) to both, offers no more and scrolls the page down to them.
        View page = dividends;
        while (!(page instanceof NestedScrollView)) {
            page = (View) page.getParent();
        }
        View scrolled = page;
        // its Show more reads the metadata's term
        assertNotNull(shownText(scrolled.findViewById(R.id.show_more_button), MetaDataHelper.getInstance(live).getTerm(R.string.show_more)));
        // once the pager rests on it, the page lies whole below the price block, its end not cut off
        assertTrue(settle(() -> {
            pager.computeScroll();
            return wholeOnScreen(scrolled);
        }));
        // dragged up, the page shows it whole on the screen, and a tap on it is taken
        dragUp(scrolled);
        tapWholeOnScreen(scrolled.findViewById(R.id.show_more_button));
        // (the host draws no frames, so each step moves the page's scroll on as a frame would)
        assertTrue(settle(() -> {
            scrolled.computeScroll();
            return dividends.getAdapter().getRowCount() == 6 && scrolled.getScrollY() > 0;
        }));
        assertEquals(6, ((BarChart) scrolled.findViewById(R.id.chart)).getData().getXValCount());
        assertTrue(scrolled.getScrollY() > 0 && !scrolled.findViewById(R.id.show_more_button).isShown());
        // Both keep their date order with the page added.
        assertDividendsInDateOrder(dividends, scrolled.findViewById(R.id.chart));
        // dragged to its end, the page shows the six rows whole
        dragUp(scrolled);
        assertEveryRowWholeOnScreen(dividends);
    }

    @Test
    public void futureAndFundShowTheirContractsAndHoldings() throws Exception {
        openInstrument("Indices Futures", "US 500 Futures");
        // it has no comments, so its Overview's comments preview asks for the first
        assertTrue(settle(() -> shownText(live.findViewById(R.id.comments_preview_layout), "Be the first to comment") != null));
        openTab("Contracts");
        // One row a contract, the next four quarters' months.
        LocalDate month = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1);
        View months = live.findViewById(R.id.main_contract_layout);
        settle(() -> shownText(months, month.plusMonths(3).format(DateTimeFormatter.ofPattern("MMM yy", Locale.ENGLISH))) != null);
        assertNotNull(shownText(months, month.plusMonths(12).format(DateTimeFormatter.ofPattern("MMM yy", Locale.ENGLISH))));
        // each column's title, moved above the scrolling rows, stands over its column and is as wide
        ViewGroup header = live.findViewById(R.id.header_row);
        assertTrue(settle(() -> header.getChildCount() == 1 && header.getWidth() > 0 && !header.isLayoutRequested()));
        ViewGroup titles = (ViewGroup) header.getChildAt(0);
        ViewGroup first = (ViewGroup) ((ViewGroup) live.findViewById(R.id.content_table)).getChildAt(0);
        assertEquals(first.getChildCount(), titles.getChildCount());
        for (int column = 0; column < titles.getChildCount(); column++) {
            assertEquals(left(first.getChildAt(column)), left(titles.getChildAt(column)));
            assertEquals(first.getChildAt(column).getWidth(), titles.getChildAt(column).getWidth());
        }
        live.onBackPressed();

        openInstrument("Funds", "Acme Growth Fund");
        openTab("Holdings");
        settle(() -> shownText(live.findViewById(R.id.top_holdings_table), "ACME") != null);
        assertNotNull(shownText(live.findViewById(R.id.top_holdings_table), "31.20"));
        // its sections have their titles; the fund holds no bonds, so only the equities toggles show, picked
        View holdings = live.findViewById(R.id.top_holdings_table).getRootView();
        for (String title : new String[]{"Investment strategy", "Asset allocation", "Region allocation", "Sector allocation", "Top holdings"}) {
            assertNotNull(title, shownText(holdings, title));
        }
        for (int toggle : new int[]{R.id.region_allocation_equities_toggle, R.id.sector_allocation_equities_toggle}) {
            assertEquals("Equities", text(holdings, toggle));
            assertTrue(holdings.findViewById(toggle).isShown() && holdings.findViewById(toggle).isSelected());
        }
        assertTrue(!holdings.findViewById(R.id.region_allocation_bonds_toggle).isShown());
    }

    @Test
    public void cryptoMarketsTabListsTheExchangesOfThePairFoundBySearch() throws Exception {
        View decor = live.getWindow().getDecorView();
        SearchScreenTest.tapActionItem(decor, R.drawable.btn_search);
        settle(() -> live.findViewById(R.id.menuSearchEditText) != null);
        ((EditText) live.findViewById(R.id.menuSearchEditText)).setText("bitcoin");
        openRow(decor, "Bitcoin/USD");
        openTab("Markets");
        // the pair's currency heads the list, then one row an exchange
        settle(() -> live.findViewById(R.id.exchanges) != null && shownText(live.findViewById(R.id.exchanges), "USD") != null
                && StartApp.visibleTexts(live.findViewById(R.id.exchanges)).stream().anyMatch(t -> t.endsWith("Kraken")));
        List<String> rows = StartApp.visibleTexts(live.findViewById(R.id.exchanges));
        assertNotNull(shownText(live.findViewById(R.id.exchanges), "USD"));
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.endsWith("Coinbase")) && rows.stream().anyMatch(t -> t.endsWith("Kraken")));
        // a row's change and volume stand apart
        View change = live.findViewById(R.id.exchanges).findViewById(R.id.change);
        View volume = ((View) change.getParent()).findViewById(R.id.volume);
        assertTrue(settle(() -> change.getWidth() > 0 && !change.isLayoutRequested()));
        assertTrue(left(volume) - left(change) - change.getWidth() >= 8);
        // the exchanges fill more than the phone's page: the list is asked for once, and again once scrolled to its last row
        RecyclerView exchanges = live.findViewById(R.id.exchanges);
        Object answered = exchanges.getAdapter();
        long second = System.currentTimeMillis() + 2000;
        assertTrue(settle(() -> exchanges.getAdapter() != answered || System.currentTimeMillis() > second));
        assertSame(answered, exchanges.getAdapter());
        int last = exchanges.getAdapter().getItemCount() - 1;
        assertTrue(((LinearLayoutManager) exchanges.getLayoutManager()).findLastVisibleItemPosition() < last);
        // dragged to its end, it asks screen 86 again once; Back then leaves no answer in flight to fail on the gone page
        int asked = server.screenAsks(86);
        int[] unsubscribed = counted("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
        dragUp(exchanges, () -> server.screenAsks(86) > asked);
        int before = unsubscribed[0];
        assertTrue(settle(() -> exchanges.getAdapter() != answered));
        // Back right after the answer, before its resubscribe handshake's work has run: the handshake ends with no page to answer
        live.onBackPressed();
        long later = System.currentTimeMillis() + 2000;
        assertTrue(settle(() -> System.currentTimeMillis() > later));
        assertTrue(unsubscribed[0] > before);
        assertEquals(asked + 1, server.screenAsks(86));
    }

    @Test
    public void earningsShowMorePagesToOlderReleases() throws Exception {
        openInstrument("Stocks", "Acme Corp");
        openTab("Earnings");
        ViewGroup history = live.findViewById(R.id.historyTable);
        settle(() -> history.getChildCount() == 8);
        // Show more reads the metadata's term
        assertNotNull(shownText(live.findViewById(R.id.show_more_button), MetaDataHelper.getInstance(live).getTerm(R.string.show_more)));
        // dragged up, the page shows it whole on the screen, and a tap on it is taken
        dragUp((View) history.getParent());
        tapWholeOnScreen(live.findViewById(R.id.show_more_button));
        // the page before, the two oldest releases, under the four shown, below the last release's figures
        assertTrue(settle(() -> history.getChildCount() == 12));
        assertEquals("1.42", text(history.getChildAt(1), R.id.tvActualEps));
        assertEquals("0.97", text(history.getChildAt(9), R.id.tvActualEps));
        assertEquals("0.88", text(history.getChildAt(11), R.id.tvActualEps));
        assertEquals("1.42", text(live.findViewById(R.id.eps_revenue_table), R.id.tvEPS));
        // nothing older: the six releases stay, each once
        live.findViewById(R.id.show_more_button).performClick();
        assertTrue(settle(() -> live.findViewById(R.id.btnHistoryShowMore).isShown()));
        Set<String> dates = new HashSet<>();
        for (int row = 1; row < history.getChildCount(); row += 2) {
            dates.add(text(history.getChildAt(row), R.id.tvDate));
        }
        assertEquals(12, history.getChildCount());
        assertEquals(6, dates.size());
    }

    @Test
    public void dividendsShownAgainKeepTheirPage() throws Exception {
        openInstrument("Stocks", "Acme Corp");
        openTab("Earnings");
        assertTrue(settle(() -> ((ViewGroup) live.findViewById(R.id.historyTable)).getChildCount() == 8));
        openTab("Dividends");
        TableFixHeaders dividends = live.findViewById(R.id.table);
        assertTrue(settle(() -> dividends.getAdapter() != null && dividends.getAdapter().getRowCount() == 4));
        // Away to Earnings and back: the same four dividends, the page before them not added unasked.
        openTab("Earnings");
        openTab("Dividends");
        long second = System.currentTimeMillis() + 2000;
        settle(() -> dividends.getAdapter().getRowCount() != 4 || System.currentTimeMillis() > second);
        assertEquals(4, dividends.getAdapter().getRowCount());
    }

    @Test
    public void earningsTabsBellCreatesAnEarningsAlertOnceSignedIn() throws Exception {
        openInstrument("Stocks", "Acme Corp");
        openTab("Earnings");
        settle(() -> ((ViewGroup) live.findViewById(R.id.historyTable)).getChildCount() > 0);
        PortfolioScreenTest.tapActionItem(live, R.drawable.ic_bell_empty);
        Activity alert = PortfolioScreenTest.open(live);
        // opened from the Earnings tab of a stock with earnings to come, the earnings type is picked
        settle(() -> alert.findViewById(R.id.create_button) != null && shownText(alert.getWindow().getDecorView(), "Earnings") != null);
        // its reminder row is labelled with the metadata's term
        assertNotNull(shownText(alert.findViewById(R.id.earnings_reminder_layout), MetaDataHelper.getInstance(alert).getTerm(R.string.alert_earnings_reminder)));
        assertNotNull(shownText(alert.findViewById(R.id.volume_button), "Earnings"));
        // the further types' button says what it is; the Create bar reads "Create alert"
        assertNotNull(shownText(alert.findViewById(R.id.more_button), MetaDataHelper.getInstance(alert).getTerm(R.string.more_menu_title)));
        assertNotNull(shownText(alert.findViewById(R.id.create_button), MetaDataHelper.getInstance(alert).getTerm(R.string.create_alert)));
        // the labelled recurring and reminder ticks start ticked; a tap draws the reminder's other state
        assertEquals(MetaDataHelper.getInstance(alert).getTerm(R.string.alert_recurring), ((TextView) alert.findViewById(R.id.recurring_text)).getText().toString());
        assertTrue(alert.findViewById(R.id.reccuring_alerts).isSelected() && alert.findViewById(R.id.earnings_reminder).isSelected());
        ImageView reminder = alert.findViewById(R.id.earnings_reminder);
        Drawable ticked = reminder.getDrawable().getCurrent();
        reminder.performClick();
        assertNotSame(ticked, reminder.getDrawable().getCurrent());
        alert.findViewById(R.id.create_button).performClick();
        // signed out, the alert screen asks to sign in first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> shadowOf(alert).peekNextStartedActivity() != null);
        PortfolioScreenTest.signIn(alert);
        alert.findViewById(R.id.create_button).performClick();
        PortfolioScreenTest.back(alert, live);
        assertEquals(MetaDataHelper.getInstance(live).getTerm(R.string.alert_confirmation), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("6408"), server.earningsAlerts("demo@example.com"));
    }

    @Test
    public void profileSectorOpensTheStockScreenerOnThatSector() throws Exception {
        openInstrument("Stocks", "Acme Corp");
        assertPriceAboveThePagesAndEveryTableRow();
        // the exchange its quote names
        String exchange = text(live.getWindow().getDecorView(), R.id.instrumentSecondLine).replace("ACME | ", "");
        assertEquals("NYSE", exchange);
        openTab("Profile");
        settle(() -> shownText(live.findViewById(R.id.pager), "Technology") != null);
        live.findViewById(R.id.instrument_profile_sector_content).performClick();
        // the screener's criteria hold the sector and the stock's exchange (the first one), and its search finds the stock
        settle(() -> live.findViewById(R.id.total_matches) != null && live.findViewById(R.id.total_matches).isShown()
                && text(live.getWindow().getDecorView(), R.id.total_matches).startsWith("1 "));
        assertTrue(text(live.getWindow().getDecorView(), R.id.total_matches).startsWith("1 "));
        assertNotNull(shownText(live.getWindow().getDecorView(), "Technology"));
        assertNotNull(shownText(live.getWindow().getDecorView(), exchange));
        // the results are asked for once the screener's searches have all come back (a later answer meets the results screen before its view)
        assertTrue(settle(() -> StartApp.JobRunner.idle() && shadowOf(Looper.getMainLooper()).isIdle()));
        live.findViewById(R.id.screen_layout).performClick();
        assertTrue(settle(() -> shownText(live.getWindow().getDecorView(), "Acme Corp") != null));
        assertNotNull(shownText(live.getWindow().getDecorView(), "Acme Corp"));
    }

    @Test
    public void profileIndustryOpensTheStockScreenerWhereTheIndustryIsChanged() throws Exception {
        openInstrument("Stocks", "Acme Corp");
        openTab("Profile");
        assertTrue(settle(() -> shownText(live.findViewById(R.id.pager), "Software") != null));
        live.findViewById(R.id.instrument_profile_industry_content).performClick();
        // the industry's criterion opens its list; picking another industry shows it and searches again
        View decor = live.getWindow().getDecorView();
        assertTrue(settle(() -> live.findViewById(R.id.stock_screener_list) != null && shownText(live.findViewById(R.id.stock_screener_list), "Software") != null
                && !live.findViewById(R.id.refreshing_data).isShown() && live.findViewById(R.id.total_matches).isShown()));
        View row = shownText(live.findViewById(R.id.stock_screener_list), "Software");
        while (row.getId() != R.id.criteria_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(settle(() -> live.findViewById(R.id.criterias_list) != null && shownText(live.findViewById(R.id.criterias_list), "Machinery") != null));
        View pick = shownText(live.findViewById(R.id.criterias_list), "Machinery");
        while (pick.getId() != R.id.main_layout) {
            pick = (View) pick.getParent();
        }
        pick.performClick();
        assertTrue(settle(() -> live.findViewById(R.id.stock_screener_list) != null && shownText(live.findViewById(R.id.stock_screener_list), "Machinery") != null
                && live.findViewById(R.id.total_matches).isShown() && text(decor, R.id.total_matches).startsWith("1 ")));
        assertNotNull(shownText(decor, "NYSE"));
    }
}
