package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.ui.activities.SearchActivity;
import com.quaterex.investingCN.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import server.StandInServer;

/**
 * The search screen as the program opens it (SearchActivity.newIntent: the multi search with the
 * instruments tab first): text typed into the action bar's search field reaches the instruments
 * tab after the typing pause, which asks the stand-in server (NetworkClient.getInstruments), and the
 * result rows show the matching instruments only.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        StandInServer.trustStandIn();
        server = StandInServer.start(0);
        InvestingApplication app = (InvestingApplication) RuntimeEnvironment.getApplication();
        app.setStringPrefRes(R.string.api_domain, "localhost:" + server.port());
        Realm.init(app);
        RealmManager.incrementCount();
    }

    @After
    public void tearDown() {
        RealmManager.decrementCount();
        server.stop();
    }

    @Test
    public void typedQueryListsTheServersMatchingInstruments() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText search = activity.findViewById(R.id.menuSearchEditText);
        search.setText("us 500");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ListView results = activity.findViewById(R.id.result_list);
        List<String> texts = new ArrayList<>();
        for (long deadline = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < deadline; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collectTexts(results, texts);
            if (results.isShown() && !texts.isEmpty()) {
                break;
            }
        }

        assertEquals(2, results.getAdapter().getCount());
        assertTrue(texts.toString(), texts.contains("US 500"));
        assertTrue(texts.toString(), texts.contains("US 500 Futures"));
        assertFalse(texts.toString(), texts.contains("Gold"));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
