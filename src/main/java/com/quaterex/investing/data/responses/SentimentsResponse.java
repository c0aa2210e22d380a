/*
 * Response whose payload is a list of screens, each pairing a screen_ID with sentiment entries and
 * an instrument_map of mappings from an id to a translated name and a type.
 */
package com.quaterex.investing.data.responses;

import java.util.List;

public class SentimentsResponse extends BaseResponse<List<SentimentsResponse.Data>> {

    /**
     * One sentiment entry on an instrument: the bullish and bearish figures, the open and close
     * rates and the change all arrive as strings, while start_date and end_date are longs.
     */
    public static class Sentiment {
        public int pair_type;
        public String bullish;
        public String bearish;
        public String change_color;
        public String call_type;
        public String change;
        public String pair_id;
        public String id;
        public String status;
        public String pair_name;
        public long start_date;
        public long end_date;
        public String close_rate;
        public String open_rate;
    }

    public static class Mapping {
        public int id;
        public String translated;
        public String type;
    }

    public static class ScreenData {
        public List<Sentiment> data;
        public List<Mapping> instrument_map;
    }

    public static class Data {
        public String screen_ID;
        public ScreenData screen_data;
    }
}
