package com.quaterex.investing.data.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.entities.EventData;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investingCN.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Sort;
import server.StandInServer;

/**
 * The economic event screen's articles: EconomicEventFragment asks for the event (get_screen), has the
 * articles it lacks fetched by NetworkUtil.fetchMissingArticles, which stores them with
 * RealmInitManager.insertNewsArticles, and shows the event's news by its Realm query (initNews).
 */
@RunWith(RobolectricTestRunner.class)
public class EventArticlesRealmTest {

    private StandInServer server;
    private InvestingApplication app;

    @Before
    public void setUp() throws Exception {
        StandInServer.trustStandIn();
        // Port 0 lets the system pick a free port; port() reports the chosen one, which goes into
        // api_domain below.
        server = StandInServer.start(0);
        app = (InvestingApplication) RuntimeEnvironment.getApplication();
        app.setStringPrefRes(R.string.api_domain, "localhost:" + server.port());
        // Balanced by decrementCount in tearDown; getUIRealm is used only between the two.
        RealmManager.incrementCount();
    }

    @After
    public void tearDown() {
        RealmManager.decrementCount();
        server.stop();
    }

    /** Runs the fetch as the screen does and waits for its callback on the main looper. */
    private void fetchMissingArticles(List<String> newsIds, List<String> analysisIds) throws InterruptedException {
        // One-slot array so the lambda can write the result; null means the callback has not run
        // yet.
        final Boolean[] done = new Boolean[1];
        NetworkUtil.fetchMissingArticles(app, newsIds, analysisIds, -1, success -> done[0] = success);
        // Waits at most 500 rounds of 10 ms, about 5 s, idling the main looper each round so
        // callbacks posted there run; a timeout leaves null and fails the assert below just as
        // false would.
        for (int i = 0; i < 500 && done[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, done[0]);
    }

    @Test
    public void eventNewsAreStoredAndReadBackNewestFirst() throws Exception {
        // news articles opened before: 5000 (not the event's, the newest) and 5009 (the event's oldest)
        fetchMissingArticles(Arrays.asList("5000", "5009"), Collections.emptyList());

        // EconomicEventFragment.requestEventData: Nonfarm Payrolls (its attribute id, as the calendar rows send it)
        Map<String, String> params = new HashMap<>();
        params.put("screen_ID", "" + ScreenType.CALENDAR_OVERVIEW.getScreenId());
        params.put("event_ID", "227");
        params.put("v", "2");
        EventData eventData = RetrofitService.getRetrofitInstance(app, RequestClient.class, true)
                .getScreen(params).execute().body().data.get(0).screen_data.event_data;
        assertEquals(Arrays.asList("5005", "5009"), eventData.news.data);

        // 5009 is already stored, so of the event's two news ids only 5005 is new here.
        fetchMissingArticles(eventData.news.data, eventData.analysis.data);

        // EconomicEventFragment.initNews
        Long[] newsIDArray = eventData.news.data.stream().map(Long::valueOf).toArray(Long[]::new);
        // The in filter applies before the sort and limit: 5000, though stored, is left out, and
        // limit(3) cuts nothing from the two matches.
        List<RealmNews> newsList = RealmManager.getUIRealm().where(RealmNews.class)
                .in("id", newsIDArray)
                .sort("last_updated_uts", Sort.DESCENDING)
                .limit(3)
                .findAll();

        assertEquals(2, newsList.size());
        assertEquals(5005, newsList.get(0).getId());
        assertEquals(5009, newsList.get(1).getId());
        assertEquals("Central bank holds rates steady, signals patience", newsList.get(0).getHEADLINE());
        assertTrue(newsList.get(0).getLast_updated_uts() > newsList.get(1).getLast_updated_uts());
        // Three rows in all, 5000, 5009 and 5005: fetching 5009 a second time added no duplicate.
        assertEquals(3, RealmManager.getUIRealm().where(RealmNews.class).findAll().size());
    }
}
