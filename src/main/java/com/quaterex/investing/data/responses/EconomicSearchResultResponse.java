/*
 * Holds the parsed result of an economic-event search: a Data payload carries a list of Event
 * entries under ec_event. Each Event can become ContentValues for a database insert or an
 * EconomicSearch Realm object, and both conversions copy the same six string fields.
 */
package com.quaterex.investing.data.responses;

import android.content.ContentValues;

import com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch;

import java.io.Serializable;
import java.util.ArrayList;

public class EconomicSearchResultResponse extends BaseResponse<EconomicSearchResultResponse.Data> implements Serializable {

    public class Data {
        public ArrayList<EconomicSearchResultResponse.Event> ec_event;


    }

    public class Event {

        public String event_ID;
        public String event_currency;
        public String event_translated;
        public String event_cycle_suffix;
        public String event_h1;
        public String event_country_ID;
        /**
         * Neither conversion below copies this flag, so it is lost once an event is stored through
         * them.
         */
        public boolean isFromRecentSearch;

        /**
         * Keys match the field names exactly, so an event_ID of "42" becomes the entry "event_ID"
         * -> "42"; a null field is put as a null value.
         */
        public ContentValues toContentValue() {
            ContentValues values = new ContentValues();
            values.put("event_ID", event_ID);
            values.put("event_currency", event_currency);
            values.put("event_translated", event_translated);
            values.put("event_cycle_suffix", event_cycle_suffix);
            values.put("event_h1", event_h1);
            values.put("event_country_ID", event_country_ID);
            return values;
        }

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
