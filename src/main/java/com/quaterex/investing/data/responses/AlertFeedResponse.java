package com.quaterex.investing.data.responses;

import java.util.ArrayList;
import java.util.List;

public class AlertFeedResponse extends BaseResponse<ArrayList<AlertFeedResponse.Data>>{
    
    
    /**
     * One per-screen entry of the feed; non-static inner class, so instances are tied to an outer
     * response.
     */
    public class Data {
        public String screen_ID;
        public AlertCounterEntity screen_data;
    }

    public class AlertCounterEntity {
        public String status;
        public List<AlertCounterData> data;
    }

    public class AlertCounterData {
        public long oid;
        public String title;
        public int screen_id;
        public String type;
        public String ts;
        public String txt;
        public String lang_id;
        public int mmt;


        /**
         * Builds a separate row flagged by oid -5 with only the title set; the receiver's own
         * fields are not read.
         */
        public AlertCounterData getHeaderObject(String title) {
            AlertCounterData header = new AlertCounterData();
            header.oid = -5;
            header.title = title;

            return header;
        }


        /**
         * Builds a separate row flagged by oid -4 with no other field set, so all strings are null
         * and numbers zero.
         */
        public AlertCounterData getFooterObject() {
            AlertCounterData footer = new AlertCounterData();
            footer.oid = -4;

            return footer;
        }

    }
}
