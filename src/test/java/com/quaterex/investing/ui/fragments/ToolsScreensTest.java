package com.quaterex.investing.ui.fragments;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.WakefulIntentService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.AuthenticationTypeEnum;

import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.components.rangeSeekBar.RangeSeekBar;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.StartApp;
import server.StandInServer;

/**
 * The More menu's tools, each opened as its menu row opens it, showing what the stand-in server
 * computes from its data set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class ToolsScreensTest {

    private StandInServer server;
    private LiveActivity live;
    private View decor;

    @Before
    public void start() throws Exception {
        StandInServer.trustStandIn();
        server = StandInServer.start(0);
        live = (LiveActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());
        decor = live.getWindow().getDecorView();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** What the tool's More-menu row does (MenuFragment.onClick). */
    private void openTool(FragmentTag tool) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CLICKED_FROM_MENU", true);
        live.tabManager.openFragment(tool, bundle);
    }

    private View waitFor(String text) throws Exception {
        View[] found = new View[1];
        settle(() -> (found[0] = shownText(decor, text)) != null);
        assertNotNull(text + " is not shown", found[0]);
        return found[0];
    }

    @Test
    public void fedRateMonitorShowsTheChancesOfEachRange() throws Exception {
        openTool(FragmentTag.FED_RATE_MONITOR);
        // implied rate 100 - 94.70 = 5.30: 70% on 5.25-5.50 and 30% on 5.00-5.25; yesterday 94.68 -> 78/22
        waitFor("70.0%");
        assertNotNull(shownText(decor, "94.7"));
        assertNotNull(shownText(decor, "78.0%"));
        assertNotNull(shownText(decor, "22.0%"));
        // ranges with no chance are listed in the table but left out of the chart
        ViewGroup chart = live.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_chart);
        assertEquals(2, chart.getChildCount());
        ViewGroup table = live.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_table_data);
        assertEquals(4, table.getChildCount());
    }

    @Test
    public void cryptoListsCoinsAndFiltersThem() throws Exception {
        // the menu row moves to the crypto pager with no arguments
        live.tabManager.openFragment(FragmentTag.CRYPTO_PAGER, null);
        waitFor("Litecoin");
        assertNotNull(shownText(decor, "Bitcoin"));
        assertNotNull(shownText(decor, "64,210.50"));
        assertNotNull(shownText(decor, "-1.05%"));

        // filter by market cap: steps 6.15B .. 1.265T in quarters; from the second step on
        actionBarItem(R.drawable.btn_filter_off_down).performClick();
        settle(() -> live.findViewById(R.id.filters_list) != null
                && shownText(live.findViewById(R.id.filters_list), "Market Cap") != null);
        View row = shownText(live.findViewById(R.id.filters_list), "Market Cap");
        while (row.getId() != R.id.data_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RangeSeekBar) dialog.findViewById(R.id.seekbar)).setValue(1, 4);
        dialog.findViewById(R.id.done_button).performClick();

        live.onBackPressed();
        settle(() -> shownText(decor, "Litecoin") == null && shownText(decor, "Bitcoin") != null);
        assertNull(shownText(decor, "Litecoin"));
        assertNotNull(shownText(decor, "Ethereum"));
        assertNotNull(shownText(decor, "Bitcoin"));
    }

    /** The shown action bar button whose image is the given drawable. */
    private View actionBarItem(int drawable) {
        View[] found = new View[1];
        find(decor, drawable, found);
        assertNotNull(found[0]);
        return found[0];
    }

    private static void find(View view, int drawable, View[] found) {
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            found[0] = view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && found[0] == null; i++) {
                find(((ViewGroup) view).getChildAt(i), drawable, found);
            }
        }
    }

    @Test
    public void currencyConverterConvertsBetweenTwoPairs() throws Exception {
        openTool(FragmentTag.CURRENCY_CONVERTER);
        // the rates come from the EUR/USD (1.08412) and USD/JPY (157.212) quotes
        settle(() -> shownText(decor, "0.9224 EUR") != null);
        TextView result = live.findViewById(R.id.currency_calculator_result);
        assertEquals("0.9224 EUR", result.getText().toString());
        EditText amount = live.findViewById(R.id.currency_calculator_amount);
        amount.setText("100");
        assertEquals("92.2407 EUR", result.getText().toString());

        Spinner from = live.findViewById(R.id.currency_calculator_from);
        Spinner to = live.findViewById(R.id.currency_calculator_to);
        from.setSelection(1);
        to.setSelection(2);
        amount.setText("250");
        settle(() -> shownText(decor, "42609.17 JPY") != null);
        assertEquals("42609.17 JPY", result.getText().toString());

        // an amount that is not a number converts to nothing
        amount.setText("");
        assertEquals("", result.getText().toString());
    }

    @Test
    public void webinarsListTwoAndOneEnrols() throws Exception {
        // signed in as the sign-in screen does it
        InvestingApplication app = (InvestingApplication) live.getApplication();
        Intent login = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
        login.putExtra("email", "demo@example.com");
        login.putExtra("password", "demo1234");
        login.putExtra("authentication_type", AuthenticationTypeEnum.LOGIN.getType());
        WakefulIntentService.sendWakefulWork(app, login);
        settle(app::isLoggedIn);

        openTool(FragmentTag.WEBINARS);
        View row = waitFor("Reading the economic calendar");
        assertNotNull(shownText(decor, "Chart patterns for beginners"));
        assertNotNull(shownText(decor, "Lee Macro"));
        while (row.findViewById(R.id.list_enroll) == null) {
            row = (View) row.getParent();
        }
        assertEquals("Enroll", ((TextView) row.findViewById(R.id.enroll_text)).getText().toString());
        row.findViewById(R.id.list_enroll).performClick();
        waitFor("Enrolled");
        assertNotNull(shownText(decor, "Enroll"));
    }

    @Test
    public void brokersListByTypeAndABrokerOpens() throws Exception {
        openTool(FragmentTag.TOP_BROKER);
        waitFor("Example Brokerage");
        assertNotNull(shownText(decor, "Forex Brokers"));
        assertNotNull(shownText(decor, "Placeholder Trading"));

        shownText(live.findViewById(R.id.indicator), "Stock Brokers").performClick();
        settle(() -> shownText(decor, "Example Brokerage") == null);
        assertNotNull(shownText(decor, "Sample Markets"));
        View row = waitFor("Placeholder Trading");
        while (row.getId() != R.id.mainBrokerInfo) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor("English");
        assertNotNull(shownText(decor, "500"));
        assertNotNull(shownText(decor, "Another regulator"));
    }

    @Test
    public void aBrokersPageWhoseRequestFailsStopsItsSpinner() throws Exception {
        openTool(FragmentTag.TOP_BROKER);
        waitFor("Example Brokerage");
        server.stop();
        shownText(live.findViewById(R.id.indicator), "Stock Brokers").performClick();
        settle(() -> shownText(decor, "No brokers") != null);
        assertNotNull(shownText(decor, "No brokers"));
    }
}
