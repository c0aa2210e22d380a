package com.quaterex.investing.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import com.google.gson.GsonBuilder;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.entities.Portfolios;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.requests.PortfoliosRequest;
import com.quaterex.investing.data.responses.GetPortfoliosResponse;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import server.StandInServer;

/**
 * Creates a watchlist and reads the portfolios back through the program's Retrofit client
 * (RetrofitService + RequestClient, requests built with PortfoliosRequest as MainService does),
 * against the stand-in server in this process.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        StandInServer.trustStandIn();
        server = StandInServer.start(0);
        InvestingApplication app = (InvestingApplication) RuntimeEnvironment.getApplication();
        app.setStringPrefRes(R.string.api_domain, "localhost:" + server.port());
        RetrofitService.resetRetrofitInstances();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String data(PortfoliosRequest request) {
        ArrayList<PortfoliosRequest> list = new ArrayList<>();
        list.add(request);
        return new GsonBuilder().disableHtmlEscaping().create().toJson(list);
    }

    @Test
    public void createdWatchlistIsReadBack() throws Exception {
        InvestingApplication app = (InvestingApplication) RuntimeEnvironment.getApplication();
        RequestClient client = RetrofitService.getRetrofitInstance(app, RequestClient.class, false);

        PortfoliosRequest create = new PortfoliosRequest();
        List<CharSequence> pairIds = Arrays.asList("166", "172");
        create.setCreatePortfolio("Round trip", pairIds, "watchlist");
        Response<GetPortfoliosResponse> created = client.handlePortfolioData(data(create)).execute();
        assertEquals("ok", created.body().system.status);
        Portfolios made = null;
        for (Portfolios p : created.body().data.get(0).screen_data.portfolio) {
            if (p.new_portfolio) {
                made = p;
            }
        }
        assertNotNull(made);

        PortfoliosRequest getAll = new PortfoliosRequest();
        getAll.setGetAllPortfolios(true);
        Response<GetPortfoliosResponse> all = client.getPortfoliosScreen(data(getAll)).execute();
        Portfolios read = null;
        for (Portfolios p : all.body().data.get(0).screen_data.portfolio) {
            if (p.portfolio_id == made.portfolio_id) {
                read = p;
            }
        }
        assertNotNull(read);
        assertEquals("Round trip", read.portfolio_name);
        assertEquals("watchlist", read.portfolioType);
        assertEquals("2", read.num_of_instruments);
        assertFalse(read.new_portfolio);
    }
}
