package com.quaterex.investing.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.GsonBuilder;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.requests.PortfoliosRequest;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Arrays;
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
 * The portfolios screen's request (ACTION_GET_PORTFOLIOS) run by MainService against the stand-in
 * server in this process: the answering local broadcast reports success, the watchlist made on
 * the server is in Realm, where the portfolios list reads its name and symbol count, and the
 * server's quotes limit is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    private StandInServer server;
    private InvestingApplication app;

    @Before
    public void setUp() throws Exception {
        StandInServer.trustStandIn();
        server = StandInServer.start(0);
        app = (InvestingApplication) RuntimeEnvironment.getApplication();
        app.setStringPrefRes(R.string.api_domain, "localhost:" + server.port());
        // Reset after api_domain changes, and again in tearDown, so instances made in the test use
        // this server's port and none carry it into later tests.
        RetrofitService.resetRetrofitInstances();
        // Realm must be initialized with a context before any Realm is opened, so this comes
        // before incrementCount.
        Realm.init(app);
        RealmManager.incrementCount();
    }

    @After
    public void tearDown() {
        RealmManager.decrementCount();
        server.stop();
        RetrofitService.resetRetrofitInstances();
    }

    @Test
    public void portfoliosActionStoresTheServersWatchlists() throws Exception {
        PortfoliosRequest create = new PortfoliosRequest();
        List<CharSequence> pairIds = Arrays.asList("166", "172");
        create.setCreatePortfolio("From the service", pairIds, "watchlist");
        ArrayList<PortfoliosRequest> list = new ArrayList<>();
        list.add(create);
        RetrofitService.getRetrofitInstance(app, RequestClient.class, false)
                .handlePortfolioData(new GsonBuilder().disableHtmlEscaping().create().toJson(list)).execute();

        final Intent[] answer = new Intent[1];
        // Registered before the intent is handled so the answering broadcast cannot be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer[0] = intent;
            }
        }, new IntentFilter("com.quaterex.investing.ACTION_GET_PORTFOLIOS"));

        MainService service = Robolectric.buildService(MainService.class).create().get();
        service.handleWakefulIntent(new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIOS"));
        // LocalBroadcastManager delivers ordinary broadcasts from a main-looper handler, so idling
        // the looper is what reaches onReceive.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(answer[0]);
        // Default false, so a missing extra fails the same as a reported failure.
        assertTrue(answer[0].getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false));

        RealmPortfolioItem stored = RealmManager.getUIRealm().where(RealmPortfolioItem.class)
                .equalTo("name", "From the service").findFirst();
        assertNotNull(stored);
        // symbols is text; "2" matches the two pair ids, 166 and 172, sent when the watchlist was
        // created.
        assertEquals("2", stored.getSymbols());
        // Default 0 makes a limit that was never saved fail.
        assertEquals(50, app.getIntPref("portfolio_quotes_limit", 0));
    }
}
