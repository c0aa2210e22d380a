/*
 * Models an economic event search reply as a list of events. An event converts either into Android
 * ContentValues or into a Realm EconomicSearch object carrying the same six fields.
 */
package com.quaterex.investing_base.model.responses;

import android.content.ContentValues;

import com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch;

import java.io.Serializable;
import java.util.ArrayList;

public class EconomicSearchResultResponse extends BaseResponse<EconomicSearchResultResponse.Data> implements Serializable {

    public class Data {
        public ArrayList<Event> ec_event;
    }

    public class Event {
        public String event_ID;
        public String event_currency;
        public String event_translated;
        public String event_cycle_suffix;
        public String event_h1;
        public String event_country_ID;
        public boolean isFromRecentSearch;


        /**
         * Keys match the field names exactly, so a table consuming these values must use those
         * names as columns. isFromRecentSearch is left out.
         */
        public ContentValues toContentValue() {
            ContentValues contentValues = new ContentValues();
            contentValues.put("event_ID", event_ID);
            contentValues.put("event_currency", event_currency);
            contentValues.put("event_translated", event_translated);
            contentValues.put("event_cycle_suffix", event_cycle_suffix);
            contentValues.put("event_h1", event_h1);
            contentValues.put("event_country_ID", event_country_ID);
            return contentValues;
        }

        /**
         * Sets the same six fields as toContentValue on a new object; isFromRecentSearch is again
         * not copied.
         */
        public EconomicSearch toRealmObject() {
            EconomicSearch economicSearch = new EconomicSearch();
            economicSearch.setEvent_ID(event_ID);
            economicSearch.setEvent_currency(event_currency);
            economicSearch.setEvent_translated(event_translated);
            economicSearch.setEvent_cycle_suffix(event_cycle_suffix);
            economicSearch.setEvent_h1(event_h1);
            economicSearch.setEvent_country_ID(event_country_ID);
            return economicSearch;
        }
    }
}
