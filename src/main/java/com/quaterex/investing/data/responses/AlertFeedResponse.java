/*
 * Models one page of an alert feed: the payload lists screens, each with a status and a list of
 * alerts. Each alert can turn itself into a ContentValues row, or build marker entries for a list.
 * The header marker carries oid -5 and the footer marker -4, so a list that mixes them with real
 * alerts can tell them apart by oid.
 */
package com.quaterex.investing.data.responses;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

public class AlertFeedResponse extends BaseResponse<ArrayList<AlertFeedResponse.Data>>{
    
    /** Paging cursor of the feed: the next page is asked for from this timestamp on. */
    public long last_timestamp;
    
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
        /**
         * Timestamp text in seconds; toContentValues appends three zeros to it, so "12" is stored
         * as "12000".
         */
        public String ts;
        public String txt;
        public String lang_id;
        public int mmt;

        /** The alert_feed row of this alert; the server oid is the row's _id. */
        public ContentValues toContentValues() {
            ContentValues cv = new ContentValues();
            cv.put("_id", oid);
            cv.put("alert_type", type);
            cv.put("mmt", mmt);
            cv.put("alert_title", title);
            cv.put("alert_text", txt);
            // seconds to milliseconds
            cv.put("alert_timestamp", ts + "000");
            cv.put("alert_lang_id", lang_id);
            cv.put("screen_id", screen_id);
            return cv;
        }


        /**
         * Builds a fresh header marker with oid -5 and the given title, leaving every other field
         * at its default; the receiver's own fields are never read.
         */
        public AlertCounterData getHeaderObject(String title) {
            AlertCounterData header = new AlertCounterData();
            header.oid = -5;
            header.title = title;

            return header;
        }


        /**
         * Builds a footer marker with oid -4 and nothing else set; like the header builder, it
         * ignores the receiver's fields.
         */
        public AlertCounterData getFooterObject() {
            AlertCounterData footer = new AlertCounterData();
            footer.oid = -4;

            return footer;
        }

    }
}
