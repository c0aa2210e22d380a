package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.Quote;
import com.quaterex.investing.data.entities.Screen;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response whose payload is a list of screens, each carrying its id, screen content and a layout
 * string. Asked with v2=1, a markets screen also answers its rows as quotes, each quote's session
 * data in quote_data, and its trade-now offers.
 */
public class ScreenDataResponse extends BaseResponse<ArrayList<ScreenDataResponse.Data>> implements Serializable {

    public List<QuoteComponent> quotes;
    public List<Quote> quote_data;
    public List<TradeNow> trade_now;

    public static class Data
    {
        public String screen_ID;
        public Screen screen_data;
        public String screen_layout;
    }
}
