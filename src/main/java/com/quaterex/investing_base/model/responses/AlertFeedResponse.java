package com.quaterex.investing_base.model.responses;

import java.util.ArrayList;
import java.util.List;

/**
 * Models an alert feed reply as a list of screens, each holding a status and a list of alert rows.
 * The two factory methods build placeholder rows that share the row type but carry a sentinel oid.
 */
public class AlertFeedResponse extends BaseResponse<ArrayList<AlertFeedResponse.Data>> {


    public class Data {
        public String screen_ID;
        public AlertCounterEntity screen_data;
    }

    public class AlertCounterEntity {
        public String status;
        public List<AlertCounterData> data;
    }

    public class AlertCounterData {
        public String type;
        public long oid;
        public int mmt;
        public String ts;
        public int screen_id;
        public String lang_id;
        public String txt;
        public String title;

        // Header rows are marked by oid -5
        public AlertCounterData getHeaderObject(String title) {
            AlertCounterData alertCounterData = new AlertCounterData();
            alertCounterData.oid = -5L;
            alertCounterData.title = title;
            return alertCounterData;
        }

        // Footer rows are marked by oid -4
        public AlertCounterData getFooterObject() {
            // As with the header, the receiver is untouched and title stays null.
            AlertCounterData alertCounterData = new AlertCounterData();
            alertCounterData.oid = -4L;
            return alertCounterData;
        }
    }
}
