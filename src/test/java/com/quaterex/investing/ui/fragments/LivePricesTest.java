package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import server.StandInServer;

/**
 * Live prices: the Commodities page's rows subscribe to the quotes socket whose address the server's
 * answers carry (zmq); the stand-in's first tick for Gold (2,331.60 less one 0.05% step, still above
 * the 2,318.90 close) reaches the Gold row, its change painted in the metadata's green (zmq_settings
 * greenFont #0ea600).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class LivePricesTest {

    @Test
    public void aSocketTickChangesTheShownRow() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View decor = live.getWindow().getDecorView();
            View[] found = new View[1];
            settle(() -> (found[0] = shownText(decor, "Commodities")) != null);
            found[0].performClick();
            settle(() -> (found[0] = shownText(decor, "Gold")) != null);
            View row = found[0];
            while (!(row instanceof Quote)) {
                row = (View) row.getParent();
            }
            TextView last = row.findViewById(R.id.quotLastValue);
            assertEquals("2,331.60", last.getText().toString());

            settle(() -> !"2,331.60".equals(last.getText().toString()));
            assertEquals("2,330.43", last.getText().toString());
            TextView change = row.findViewById(R.id.quotChangeValue);
            assertEquals("+11.53 (+0.50%)", change.getText().toString());
            assertEquals(Color.parseColor("#0ea600"), change.getCurrentTextColor());
        } finally {
            server.stop();
        }
    }
}
