package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.WakefulIntentService;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.enums.AuthenticationTypeEnum;
import com.quaterex.investing.ui.components.OnBoardingsManager;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import host.StartApp;

import static host.StartApp.actionItem;
import server.StandInServer;

/**
 * The calendar tab as a user opens it after the start: the economic calendar's today page asks
 * MainService for its events, NetworkClient fetches them from the stand-in server, and the rows
 * show each event's time, currency, name and values; tapping a row opens the event page, which
 * shows the event the server returns for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "h1050dp")
public class CalendarScreenTest {

    @Test
    public void calendarTabListsTodaysEventsAndOpensOne() throws Exception {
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
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < 100 && rows.size() < 2; i++) {
                settle();
                rows = rowTexts(live.getWindow().getDecorView());
            }

            // by name: the data set's live release (see below) falls anywhere in the day
            String ifo = String.join(" ", texts(rowView(live.getWindow().getDecorView(), "German Ifo Business Climate")));
            assertTrue(ifo, ifo.contains("German Ifo Business Climate") && ifo.contains("EUR") && ifo.contains(todayAt(8, 0))
                    && ifo.contains("89.4") && ifo.contains("88.6"));
            String oil = String.join(" ", texts(rowView(live.getWindow().getDecorView(), "Crude Oil Inventories")));
            assertTrue(oil, oil.contains("Crude Oil Inventories") && oil.contains("USD") && oil.contains(todayAt(14, 30))
                    && oil.contains("-2.0M") && oil.contains("3.6M"));

            rowView(live.getWindow().getDecorView(), "German Ifo Business Climate").performClick();
            List<String> page = new ArrayList<>();
            for (int i = 0; i < 100 && !page.contains("Ifo Institute"); i++) {
                settle();
                Thread.sleep(20);
                page = StartApp.visibleTexts(live);
            }
            assertTrue(page.toString(), page.contains("German Ifo Business Climate") && page.contains("Ifo Institute")
                    && page.contains("Germany") && page.contains("EUR"));
            // The history table: the released rows, newest first: today's (89.3) once it is out at 08:00, else four weeks ago's (88.6).
            ViewGroup history = live.findViewById(R.id.history_table);
            String newest = LocalTime.now(ZoneOffset.UTC).isBefore(LocalTime.of(8, 0)) ? "88.6" : "89.3";
            String table = String.join(" ", texts(history));
            assertEquals(table, newest, ((TextView) history.getChildAt(1).findViewById(R.id.actual)).getText().toString());
            assertTrue(history.getChildAt(1).isShown());
        } finally {
            server.stop();
        }
    }

    /**
     * Crude Oil Inventories, released today at 14:30: its row shows its flag, and its page (back, its title, the bell and
     * share on the bar) the figures beside their labels, release date and history of its past weekly releases at any hour
     * (before today's release the newest of them heads it).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void crudeOilInventoriesPageShowsItsPastReleases() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = openCalendarTab(server);
            View decor = live.getWindow().getDecorView();
            // the list is scrolled as a finger does until the row shows (the hour decides how far down it is)
            assertTrue(StartApp.settle(() -> {
                View row = rowView(decor, "Crude Oil Inventories");
                if (row == null && live.findViewById(R.id.events_list) != null) {
                    live.findViewById(R.id.events_list).scrollBy(0, 200);
                }
                return row != null && ((ImageView) row.findViewById(R.id.flag)).getDrawable() instanceof BitmapDrawable;
            }));

            rowView(decor, "Crude Oil Inventories").performClick();
            assertTrue(StartApp.settle(() -> StartApp.visibleTexts(live).contains("Energy Information Administration")
                    && ((ViewGroup) live.findViewById(R.id.history_table)).getChildCount() >= 2
                    && ((ImageView) live.findViewById(R.id.country_flag)).getDrawable() instanceof BitmapDrawable));
            // the bar: back, the title, the bell and share, all on screen
            assertTrue(AnalysisScreenTest.onScreenText(decor, "Economic event") != null);
            for (int item : new int[]{R.drawable.btn_back, R.drawable.icn_alert_dialog_plus, R.drawable.btn_share}) {
                assertTrue(whollyOnScreen(actionItem(decor, item)));
            }
            // each figure beside its label
            for (int cell : new int[]{R.id.actual_cell, R.id.forecast_cell, R.id.previous_cell}) {
                View header = live.findViewById(cell).findViewById(R.id.cell_header);
                View value = live.findViewById(cell).findViewById(R.id.cell_value);
                assertTrue(header.getRight() < value.getLeft() && header.getTop() == value.getTop());
            }
            // last week's actual heads the page before today's release, and is today's previous after it
            String figures = texts(live.findViewById(R.id.actual_cell)) + " " + texts(live.findViewById(R.id.previous_cell));
            assertTrue(figures, figures.contains("3.6M"));
            assertTrue(((TextView) live.findViewById(R.id.release_date_value)).getText().toString().endsWith("14:30"));
            // the releases of the last two weeks
            String table = String.join(" ", texts(live.findViewById(R.id.history_table)));
            assertTrue(table, table.contains("3.6M") && table.contains("1.1M") && table.contains("-4.2M") && table.contains("-1.5M"));
            // its show more adds the older weeks, then none, each release once, down to the oldest (11 weeks back)
            RecyclerView history = live.findViewById(R.id.history_table);
            assertTrue(history.getChildAt(history.getChildCount() - 1).findViewById(R.id.show_more) != null);
            // the list is told of each row that show more adds, and of its own row that it drops once none is left:
            // the kinds of the rows (header, event, show more) as the list was told of them
            RecyclerView.Adapter<?> adapter = history.getAdapter();
            List<Integer> told = kinds(adapter);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override public void onItemRangeChanged(int start, int count) {
                    assertTrue(start + "+" + count + " of " + told.size(), start + count <= told.size());
                    for (int i = start; i < start + count; i++) told.set(i, adapter.getItemViewType(i));
                }
                @Override public void onItemRangeInserted(int start, int count) {
                    for (int i = start; i < start + count; i++) told.add(i, adapter.getItemViewType(i));
                }
                @Override public void onItemRangeRemoved(int start, int count) {
                    for (int i = 0; i < count; i++) told.remove(start);
                }
            });
            history.getChildAt(history.getChildCount() - 1).performClick();
            assertTrue(StartApp.settle(() -> history.getAdapter().getItemCount() > 8
                    && history.getChildAt(history.getChildCount() - 1).findViewById(R.id.show_more) != null));
            assertEquals(kinds(adapter), told);
            history.getChildAt(history.getChildCount() - 1).performClick();
            assertTrue(StartApp.settle(() -> history.findViewById(R.id.show_more) == null && !history.isAnimating()));
            assertEquals(kinds(adapter), told);
            List<String> dates = new ArrayList<>();
            for (int i = 1; i < history.getChildCount(); i++) {
                dates.add(((TextView) history.getChildAt(i).findViewById(R.id.release_date)).getText().toString());
            }
            assertTrue(dates.toString(), dates.size() >= 11 && dates.size() == new java.util.HashSet<>(dates).size()
                    && dates.contains(LocalDate.now(ZoneOffset.UTC).minusDays(77).toString()));
        } finally {
            server.stop();
        }
    }

    /** The event page left (the app goes to the back) while its answer is on its way: back in front, it shows the event. */
    @Test
    public void eventPagePausedWhileLoadingShowsTheEventOnResume() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = openCalendarTab(server);
            View decor = live.getWindow().getDecorView();
            assertTrue(StartApp.settle(() -> rowView(decor, "German Ifo Business Climate") != null));
            server.holdScreen(12);
            int asked = server.screenAsks(12);
            rowView(decor, "German Ifo Business Climate").performClick();
            assertTrue(StartApp.settle(() -> server.screenAsks(12) > asked));
            StartApp.controller(live).pause().resume();
            server.holdScreen(0);
            assertTrue(StartApp.settle(() -> StartApp.visibleTexts(live).contains("Ifo Institute")));
        } finally {
            server.stop();
        }
    }

    /** The event page whose request fails (the server is gone): it stops loading and shows its no-data state. */
    @Test
    public void eventPageWhoseRequestFailsStopsLoading() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = openCalendarTab(server);
            View decor = live.getWindow().getDecorView();
            assertTrue(StartApp.settle(() -> rowView(decor, "German Ifo Business Climate") != null));
            server.stop();
            rowView(decor, "German Ifo Business Climate").performClick();
            assertTrue(StartApp.settle(() -> live.findViewById(R.id.event_title) != null
                    && !((View) live.findViewById(R.id.event_title).getParent()).findViewById(R.id.calendar_spinner).isShown()));
            assertTrue(StartApp.visibleTexts(live).contains("No data to show"));
        } finally {
            server.stop();
        }
    }

    /**
     * The event page's show more left (the app goes to the back) while its answer is on its way, then asked when the
     * server is gone: each time its row stops loading and offers show more again.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void eventPageShowMoreLeftOrFailedCanBeTappedAgain() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = openCalendarTab(server);
            View decor = live.getWindow().getDecorView();
            assertTrue(StartApp.settle(() -> rowView(decor, "German Ifo Business Climate") != null));
            rowView(decor, "German Ifo Business Climate").performClick();
            assertTrue(StartApp.settle(() -> live.findViewById(R.id.history_table) != null
                    && live.findViewById(R.id.history_table).findViewById(R.id.show_more) != null));
            RecyclerView history = live.findViewById(R.id.history_table);
            java.util.function.BooleanSupplier offered = () -> !history.isAnimating()
                    && history.findViewById(R.id.show_more).isShown() && !history.findViewById(R.id.show_more_spinner).isShown();
            server.holdScreen(12);
            int asked = server.screenAsks(12);
            ((View) history.findViewById(R.id.show_more).getParent()).performClick();
            assertTrue(StartApp.settle(() -> server.screenAsks(12) > asked));
            StartApp.controller(live).pause().resume();
            server.holdScreen(0);
            assertTrue(StartApp.settle(offered));
            server.stop();
            ((View) history.findViewById(R.id.show_more).getParent()).performClick();
            assertTrue(history.findViewById(R.id.show_more_spinner).isShown());
            assertTrue(StartApp.settle(offered));
        } finally {
            server.stop();
        }
    }

    private static List<Integer> kinds(RecyclerView.Adapter<?> adapter) {
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) kinds.add(adapter.getItemViewType(i));
        return kinds;
    }

    /**
     * A live release: today's CPI row, which the stand-in releases 30 s after its start, shows no
     * actual value when the tab opens; at its release the socket's event message brings the actual
     * value, which then shows on the row.
     */
    @Test
    public void aReleasedEventsActualArrivesOverTheSocket() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            View decor = openCalendarTab(server).getWindow().getDecorView();
            StartApp.settle(() -> rowView(decor, "CPI (YoY)") != null);
            String cpi = String.join(" ", texts(rowView(decor, "CPI (YoY)")));
            assertTrue(cpi, cpi.contains("3.3%") && !cpi.contains("3.1%"));
            for (int i = 0; i < 3 && !StartApp.settle(() -> String.join(" ", texts(rowView(decor, "CPI (YoY)"))).contains("3.1%")); i++) {
                // the release is up to 30 s away
            }
            assertTrue(String.join(" ", texts(rowView(decor, "CPI (YoY)"))).contains("3.1%"));
            // in the colour the socket sent with it
            Spanned values = (Spanned) ((TextView) rowView(decor, "CPI (YoY)").findViewById(R.id.data_values)).getText();
            int at = values.toString().indexOf("3.1%");
            assertEquals(Color.RED, values.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor());
        } finally {
            server.stop();
        }
    }

    /**
     * The economic filter (the action bar's filter icon, a screen with its title and back): custom countries
     * United States and Japan (Germany off) and one importance (Medium) reach the calendar request, so today's
     * German event goes and the US one stays; the ticks show the chosen option, countries and importances; the
     * last importance can't be turned off (its check).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void economicFilterNarrowsTodaysEvents() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = openCalendarTab(server);
            waitForRows(live, 2);
            actionItem(live.getWindow().getDecorView(), R.drawable.btn_filter_off_down).performClick();
            ReflectionHelpers.callInstanceMethod(live, "performPause");
            Activity filters = StartApp.nextActivity(live);
            settle();
            View decor = filters.getWindow().getDecorView();
            // its title and back on the bar; the chosen option (the default countries) ticked
            assertTrue(AnalysisScreenTest.onScreenText(decor, "Economic calendar filters") != null && whollyOnScreen(actionItem(decor, R.drawable.btn_back)));
            assertTrue(whollyOnScreen(filters.findViewById(R.id.default_ticker)) && !filters.findViewById(R.id.all_ticker).isShown()
                    && !filters.findViewById(R.id.custom_ticker).isShown());
            filters.findViewById(R.id.custom_countries).performClick();
            settle();
            // the search above the list, the economic filter's title on the bar; the default countries (United States, Germany) ticked, Japan not
            assertTrue(AnalysisScreenTest.onScreenText(decor, "Economic calendar filters") != null);
            assertTrue(filters.findViewById(R.id.filterSearchEditText).getBottom() <= filters.findViewById(R.id.countries_list).getTop());
            View germany = tick(decor, "Germany");
            assertTrue(germany.isSelected() && !tick(decor, "Japan").isSelected() && tickColour(germany) != tickColour(tick(decor, "Japan")));
            tapRow(decor, "Germany");
            tapRow(decor, "Japan");
            assertTrue(!tick(decor, "Germany").isSelected() && tick(decor, "Japan").isSelected());
            actionItem(decor, R.drawable.btn_back).performClick();
            settle();
            assertTrue(whollyOnScreen(filters.findViewById(R.id.custom_ticker)) && !filters.findViewById(R.id.default_ticker).isShown());
            // each importance on one row, its bulls side by side, all three ticked
            View low = tick(decor, "Low");
            View bulls = ((ViewGroup) low.getParent()).findViewById(R.id.filterImportance);
            assertTrue(low.isSelected() && tick(decor, "High").isSelected() && whollyOnScreen(low) && bulls.findViewById(R.id.firstBull).getTop() == bulls.findViewById(R.id.thirdBull).getTop());
            tapRow(decor, "Low");
            tapRow(decor, "High");
            assertTrue(!tick(decor, "Low").isSelected() && tick(decor, "Medium").isSelected());
            tapRow(decor, "Medium");
            settle();
            assertTrue(StartApp.visibleTexts(filters).toString(), ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            filters.finish();
            ReflectionHelpers.callInstanceMethod(filters, "performPause");
            ReflectionHelpers.callInstanceMethod(live, "performResume", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));

            StartApp.settle(() -> rowTexts(live.getWindow().getDecorView()).size() == 1);
            List<String> rows = rowTexts(live.getWindow().getDecorView());
            assertEquals(1, rows.size());
            assertTrue(rows.get(0), rows.get(0).contains("Crude Oil Inventories"));
        } finally {
            server.stop();
        }
    }

    /**
     * The event page's bell opens the alert form; Create while signed out asks to sign in (its
     * check); signed in, Create makes the alert on the server, which then lists it to the app.
     */
    @Test
    public void eventAlertAsksSignInThenIsCreatedAndListed() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = openCalendarTab(server);
            waitForRows(live, 2);
            rowView(live.getWindow().getDecorView(), "German Ifo Business Climate").performClick();
            StartApp.settle(() -> StartApp.visibleTexts(live).contains("Ifo Institute"));
            actionItem(live.getWindow().getDecorView(), R.drawable.icn_alert_dialog_plus).performClick();
            Activity form = StartApp.nextActivity(live);
            settle();
            assertTrue(StartApp.visibleTexts(form).contains("German Ifo Business Climate"));
            form.findViewById(R.id.create_button).performClick();
            settle();
            assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();

            InvestingApplication app = (InvestingApplication) live.getApplication();
            Intent login = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
            login.putExtra("email", "demo@example.com");
            login.putExtra("password", "demo1234");
            login.putExtra("authentication_type", AuthenticationTypeEnum.LOGIN.getType());
            WakefulIntentService.sendWakefulWork(app, login);
            StartApp.settle(app::isLoggedIn);
            form.findViewById(R.id.create_button).performClick();
            StartApp.settle(form::isFinishing);

            WakefulIntentService.sendWakefulWork(app, new Intent("com.quaterex.investing.ACTION_EC_ALERTS_REFRESH"));
            String[] listed = new String[1];
            StartApp.settle(() -> {
                try (Cursor c = app.getContentResolver().query(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, null, "event_ID = ?", new String[]{"128"}, null)) {
                    return c != null && c.moveToFirst() && (listed[0] = c.getString(c.getColumnIndex("frequency"))) != null;
                }
            });
            assertEquals("Recurring", listed[0]);
        } finally {
            server.stop();
        }
    }

    /**
     * Signed in, an event alert made from the event page (its related articles right after its history) with its form's
     * Create, whose ticks show their state, is deleted from its form, which closes with the program's message.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void eventAlertIsDeletedAndItsFormClosesWithTheMessage() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            LiveActivity live = (LiveActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());
            PortfolioScreenTest.signInFromMore(live);
            MenuScreenTest.clickable(live.getWindow().getDecorView(), "Calendar").performClick();
            waitForRows(live, 2);
            rowView(live.getWindow().getDecorView(), "German Ifo Business Climate").performClick();
            // the page's related news are in before the form stops it
            assertTrue(StartApp.settle(() -> live.findViewById(R.id.related_articles_news) != null
                    && ((ViewGroup) live.findViewById(R.id.related_articles_news)).getChildCount() > 0));
            // the related analysis follows the history table (and the ad's place, empty here)
            assertEquals(live.findViewById(R.id.history_table).getBottom() + live.findViewById(R.id.bottom_ad).getHeight(),
                    live.findViewById(R.id.related_articles_analysis).getTop());
            PortfolioScreenTest.tapActionItem(live, R.drawable.icn_alert_dialog_plus);
            Activity form = PortfolioScreenTest.open(live);
            settle();
            // a new alert's form: the currency apart from the name, its ticks on and showing it, the time's arrow, Create
            View decor = form.getWindow().getDecorView();
            assertTrue(form.findViewById(R.id.event_currency_name).getRight() < form.findViewById(R.id.economic_event_name).getLeft());
            View recurring = form.findViewById(R.id.reccuring_alerts);
            View reminder = form.findViewById(R.id.reminder_checkbox);
            int on = tickColour(reminder);
            assertTrue(recurring.isSelected() && reminder.isSelected() && tickColour(recurring) == on);
            reminder.performClick();
            assertTrue(!reminder.isSelected() && tickColour(reminder) != on && !form.findViewById(R.id.arrow_image).isShown());
            reminder.performClick();
            assertTrue(reminder.isSelected() && whollyOnScreen(form.findViewById(R.id.arrow_image)));
            assertTrue(AnalysisScreenTest.onScreenText(decor, "Create alert") != null);
            form.findViewById(R.id.create_button).performClick();
            PortfolioScreenTest.back(form, live);
            // the user's first event alert brings the dialog, which closes on its "Got it"
            assertTrue(StartApp.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.got_it) != null));
            TextView gotIt = ShadowDialog.getLatestDialog().findViewById(R.id.got_it);
            assertTrue(gotIt.isShown());
            assertEquals("Got it", gotIt.getText().toString());
            gotIt.performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // the bell now opens the alert's form, whose delete the server confirms
            PortfolioScreenTest.tapActionItem(live, R.drawable.icn_alert_added);
            Activity again = PortfolioScreenTest.open(live);
            PortfolioScreenTest.tapActionItem(again, R.drawable.delete_alert);
            assertTrue(StartApp.settle(again::isFinishing));
            assertEquals(MetaDataHelper.getInstance(live).getTerm(R.string.Alert_deleted_successfully),
                    shadowOf(again).getResultIntent().getStringExtra("toast_message"));
            // back on the event page, which shows the message and offers a new alert
            PortfolioScreenTest.back(again, live);
            assertEquals(MetaDataHelper.getInstance(live).getTerm(R.string.Alert_deleted_successfully), ShadowToast.getTextOfLatestToast());
            assertTrue(StartApp.settle(() -> actionItem(live.getWindow().getDecorView(), R.drawable.icn_alert_dialog_plus) != null));
        } finally {
            server.stop();
        }
    }

    /**
     * Holiday calendar (the calendar chooser): tomorrow's exchange holidays of the metadata's default
     * countries (United States, Germany; not Japan), which the request carries; its filter's custom
     * countries screen names the holiday filter.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void holidayCalendarListsTomorrowsHolidays() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = openCalendar(server, "Holiday Calendar", "Tomorrow", "Xetra");
            List<String> shown = StartApp.visibleTexts(live);
            assertTrue(shown.toString(), shown.contains("New York Stock Exchange") && shown.contains("Bank holiday")
                    && !shown.contains("Tokyo Stock Exchange"));
            // each row with its country's flag
            assertTrue(StartApp.settle(() -> ((ImageView) rowView(live.getWindow().getDecorView(), "Xetra").findViewById(R.id.flag)).getDrawable() instanceof BitmapDrawable));
            actionItem(live.getWindow().getDecorView(), R.drawable.btn_filter_off_down).performClick();
            Activity filters = StartApp.nextActivity(live);
            filters.findViewById(R.id.custom_countries).performClick();
            settle();
            View decor = filters.getWindow().getDecorView();
            assertTrue(StartApp.visibleTexts(filters).toString(), AnalysisScreenTest.onScreenText(decor, "Holiday calendar filter") != null
                    && AnalysisScreenTest.onScreenText(decor, "Economic calendar filters") == null);
        } finally {
            server.stop();
        }
    }

    /** Earnings calendar: today's report, under its time of day and with its country's flag; its green and red figures read clearly on the list (contrast 3:1 at least). */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void earningsCalendarListsTodayAndYesterday() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = openCalendar(server, "Earnings Calendar", null, "Globex Inc");
            View decor = live.getWindow().getDecorView();
            assertTrue(StartApp.settle(() -> StartApp.shownText(decor, "Globex Inc GLBX") != null));
            // released at 12:00 UTC, before New York opens
            assertTrue(StartApp.visibleTexts(live).toString(), StartApp.visibleTexts(live).contains("Before the open"));
            View row = StartApp.shownText(decor, "Globex Inc GLBX");
            while (row.findViewById(R.id.eps_header) == null) {
                row = (View) row.getParent();
            }
            ImageView flag = row.findViewById(R.id.flag);
            assertTrue(StartApp.settle(() -> flag.getDrawable() instanceof BitmapDrawable));
            // each figure stands apart from its title ("EPS/Forecast 1.42/1.35")
            for (int[] pair : new int[][] {{R.id.eps_header, R.id.eps_value}, {R.id.revenue_header, R.id.revenue_value}}) {
                assertTrue(row.findViewById(pair[0]).getRight() < row.findViewById(pair[1]).getLeft());
            }
            View list = StartApp.shownText(live.getWindow().getDecorView(), "11.8B/12.1B");
            while (!(list instanceof ListView)) {
                list = (View) list.getParent();
            }
            float background = Color.luminance(((ColorDrawable) list.getBackground()).getColor());
            for (String font : new String[] {"font_color_green", "font_color_red"}) {
                float text = Color.luminance(Color.parseColor(((InvestingApplication) live.getApplication()).getPrefString(font, null)));
                assertTrue(font, (background + 0.05f) / (text + 0.05f) >= 3f);
            }
        } finally {
            server.stop();
        }
    }

    /** IPO calendar: the upcoming IPOs only (the recent one is another category). */
    @Test
    public void ipoCalendarListsTheUpcomingIpos() throws Exception {
        List<String> shown = chooseCalendar("IPO Calendar", "Wayne Robotics");
        assertTrue(shown.toString(), String.join(" ", shown).contains("Umbrella Labs") && !String.join(" ", shown).contains("Stark Mobility"));
    }

    /** Dividend calendar: today's two ex-dividend rows. */
    @Test
    public void dividendCalendarListsTodaysDividends() throws Exception {
        List<String> shown = chooseCalendar("Dividend Calendar", "0.05 0.20%");
        assertTrue(shown.toString(), String.join(" ", shown).contains("Umbrella Labs") && shown.contains("0.24 0.53%"));
    }

    /** Dividend calendar paused (the screen leaves the front) while today's answer is on its way: back in front, it lists today's rows. */
    @Test
    public void dividendCalendarPausedWhileLoadingListsTodaysDividendsOnResume() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = openCalendarTab(server);
            waitForRows(live, 2);
            AnalysisScreenTest.tap(live.findViewById(R.id.calendar_name));
            settle();
            int asked = server.screenAsks(119);
            tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Dividend Calendar");
            assertTrue(StartApp.settle(() -> server.screenAsks(119) > asked));
            StartApp.controller(live).pause().resume();
            assertTrue(StartApp.settle(() -> StartApp.visibleTexts(live).contains("Umbrella Labs UMBR")));
        } finally {
            server.stop();
        }
    }

    /**
     * Dividend calendar: tomorrow's rows, each with its own pay date (its ex-date plus its wait);
     * its countries filter refuses to leave no country chosen.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void dividendCalendarShowsEachRowsPayDate() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = openCalendar(server, "Dividend Calendar", "Tomorrow", "Globex Inc GLBX");
            List<String> shown = StartApp.visibleTexts(live);
            assertTrue(shown.toString(), shown.contains("Initech INTC1") && shown.contains(payDate(11)) && shown.contains(payDate(29))
                    && !shown.contains("Jan 1, 1970"));

            actionItem(live.getWindow().getDecorView(), R.drawable.btn_filter_off_down).performClick();
            View filter = StartApp.nextActivity(live).getWindow().getDecorView();
            MenuScreenTest.clickable(filter, "Custom").performClick();
            MenuScreenTest.clickable(filter, "Germany");
            MenuScreenTest.clickable(filter, "United States").performClick();
            assertTrue(StartApp.settle(() -> ShadowDialog.getLatestDialog() != null
                    && StartApp.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Keep at least one of the choices selected") != null));
        } finally {
            server.stop();
        }
    }

    /** The date the given number of days from today (UTC), as the dividend rows show it. */
    private static String payDate(int days) {
        return new SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(new Date(LocalDate.now(ZoneOffset.UTC).plusDays(days).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()));
    }

    /** ICO calendar (a More menu row): the upcoming and the ongoing tabs each list their own ICOs, the ongoing tab's two rows at once; the empty completed tab says it has none. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void icoCalendarListsEachTabsIcos() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            MenuScreenTest.clickable(decor, "More").performClick();
            MenuScreenTest.clickable(decor, "ICO Calendar").performClick();
            StartApp.settle(() -> StartApp.shownText(decor, "Harbor Chain (HBR)") != null && StartApp.shownText(decor, "Quarry Coin (QRY)") != null);
            List<String> shown = StartApp.visibleTexts(live);
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ledger Loop (LLP)", "Quarry Coin (QRY)")) && shown.indexOf("Harbor Chain (HBR)") == shown.lastIndexOf("Harbor Chain (HBR)"));
            // the Completed tab has no ICO and says so
            MarketsScreenTest.tapTitle(StartApp.shownText(live.findViewById(R.id.indicator), "Completed"));
            assertTrue(StartApp.settle(() -> StartApp.shownText(decor, "No data to show") != null));
            // its filter (of categories) tells of no countries
            actionItem(decor, R.drawable.btn_filter_off_down).performClick();
            List<String> filter = StartApp.visibleTexts(StartApp.nextActivity(live));
            assertTrue(filter.toString(), filter.contains("ICO calendar filter") && !String.join(" ", filter).toLowerCase().contains("countries"));
        } finally {
            server.stop();
        }
    }

    /** The feature hints: a fresh start points at More once, and the Calendar tab's title gets the calendar hint. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void freshStartShowsTheMenuHintOnceAndTheCalendarTabItsHint() throws Exception {
        // A fresh start is a new process, so the hints' manager (one a process) starts anew.
        ReflectionHelpers.setStaticField(OnBoardingsManager.class, "instance", null);
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            String more = "All the tools of the app are under More";
            StartApp.startFromLauncher("127.0.0.1:" + server.port());
            assertTrue(StartApp.settle(() -> hints(more) == 1));
            // Started again, the app shows the Calendar tab's hint but not the menu's again.
            openCalendarTab(server);
            assertTrue(StartApp.settle(() -> hints("Tap the title to switch between the calendars") == 1));
            assertEquals(1, hints(more));
        } finally {
            server.stop();
        }
    }

    /** How many windows (the activities' and the popups') show the text. */
    private static int hints(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        int shown = 0;
        for (String name : windows.getViewRootNames()) {
            shown += StartApp.shownText(windows.getRootView(name), text) == null ? 0 : 1;
        }
        return shown;
    }

    /** Calendar tab, the chooser in the action bar, the calendar's row; the texts shown once one reads text. */
    private static List<String> chooseCalendar(String calendar, String text) throws Exception {
        return chooseCalendar(calendar, null, text);
    }

    /** As above, on the calendar's page of the given title. */
    private static List<String> chooseCalendar(String calendar, String page, String text) throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            return StartApp.visibleTexts(openCalendar(server, calendar, page, text));
        } finally {
            server.stop();
        }
    }

    /**
     * Calendar tab, the chooser (the calendar's name on the action bar), the calendar's row, whose name the bar then shows
     * (and page); the main screen once it shows text.
     */
    private static Activity openCalendar(StandInServer server, String calendar, String page, String text) throws Exception {
        Activity live = openCalendarTab(server);
        waitForRows(live, 2);
        TextView name = live.findViewById(R.id.calendar_name);
        assertEquals("Economic Calendar", name.getText().toString());
        assertTrue(whollyOnScreen(name));
        AnalysisScreenTest.tap(name);
        settle();
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), calendar);
        assertTrue(StartApp.settle(() -> calendar.equals(((TextView) live.findViewById(R.id.calendar_name)).getText().toString())));
        if (page != null) {
            MenuScreenTest.clickable(live.getWindow().getDecorView(), page).performClick();
        }
        StartApp.settle(() -> String.join(" ", StartApp.visibleTexts(live)).contains(text));
        return live;
    }

    private static Activity openCalendarTab(StandInServer server) throws Exception {
        Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
        ViewGroup tabs = live.findViewById(R.id.tabs_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains("Calendar")) {
                tabs.getChildAt(i).performClick();
            }
        }
        return live;
    }

    private static List<String> waitForRows(Activity live, int count) throws Exception {
        StartApp.settle(() -> rowTexts(live.getWindow().getDecorView()).size() >= count);
        return rowTexts(live.getWindow().getDecorView());
    }


    /** The view is shown, more than 0 px, and its whole width inside its window (a bar's icons are cut to its padding). */
    static boolean whollyOnScreen(View view) {
        Rect shown = new Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() > 0 && shown.width() == view.getWidth();
    }

    /** The tick of the filter list's row that shows the text. */
    private static View tick(View view, String text) {
        return ((View) StartApp.shownText(view, text).getParent()).findViewById(R.id.filterItemSelected);
    }

    /** The colour a tick's placeholder shows in its state. */
    private static int tickColour(View tick) {
        return ((GradientDrawable) ((ImageView) tick).getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** Taps the list row (a list's child) that shows the text. */
    private static void tapRow(View view, String text) {
        View row = StartApp.shownText(view, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        if (!row.performClick()) {
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
    }

    private static String todayAt(int hour, int minute) {
        return new SimpleDateFormat("HH:mm").format(new Date(LocalDate.now(ZoneOffset.UTC).atTime(hour, minute).toInstant(ZoneOffset.UTC).toEpochMilli()));
    }

    /** Runs the work the screens handed to MainService until it is done and its answers shown. */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        StartApp.JobRunner.runEnqueuedWork();
        while (StartApp.JobRunner.running.get() > 0) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** The texts of each event row (rows with a name and values) of the calendar lists. */
    private static List<String> rowTexts(View view) {
        List<String> rows = new ArrayList<>();
        if (view.getId() == R.id.events_list) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.data_values) != null) {
                    rows.add(String.join(" ", texts(list.getChildAt(i))));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows.addAll(rowTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }

    /** The event row of the calendar lists that shows the given name. */
    private static View rowView(View view, String name) {
        if (view.getId() == R.id.events_list) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowView(((ViewGroup) view).getChildAt(i), name);
                if (row != null) {
                    return row;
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
