package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.Quote;
import com.quaterex.investing.data.entities.Screen;
import com.quaterex.investing.data.entities.TechnicalData;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Response whose payload is a list of screens, each carrying its id, screen content and a layout
 * string. Asked with v2=1, a markets screen also answers its rows as quotes, each quote's session
 * data in quote_data, and its trade-now offers. Asked with v=2, an article screen also answers the
 * page's articles in news and analysis, whether the query was served, whether no more pages follow,
 * when the screen was last updated and its layout (activity_title).
 */
public class ScreenDataResponse extends BaseResponse<ArrayList<ScreenDataResponse.Data>> implements Serializable {

    public List<QuoteComponent> quotes;
    public List<Quote> quote_data;
    public List<TradeNow> trade_now;
    public boolean query_is_ok;
    public boolean no_more_articles;
    public Long update_time;
    public LinkedList<RealmNews> news;
    public LinkedList<RealmAnalysis> analysis;
    public String activity_title;

    /** The name of the first screen's instrument. */
    public String getPairName() {
        return data.get(0).screen_data.pairs_data.get(0).pair_name;
    }

    /** When the first screen's instrument data was last updated. */
    public long getLastUpdate() {
        return data.get(0).screen_data.pair_updatetime;
    }

    /** The first screen's technical data. */
    public ArrayList<TechnicalData> getTechnicalData() {
        return data.get(0).screen_data.technical_data;
    }

    public static class Data
    {
        public String screen_ID;
        public Screen screen_data;
        public String screen_layout;
    }
}
