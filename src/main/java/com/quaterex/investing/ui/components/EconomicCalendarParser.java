/*
 * Turns a list of economic events and a list of holidays into one flat row list for a calendar
 * screen, built once in the constructor. Before building, it loads display attributes for each
 * event's attribute ID from the local content provider, fetches any that are absent from the
 * network and writes them back to the database. Day screens get one date header, then all
 * holidays, then the events. Week screens insert a header row whenever the day changes and slot
 * holidays under the matching day. Header rows use row_ID -1 and the current-time separator uses
 * -2.
 */
package com.quaterex.investing.ui.components;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.CalendarAttr;
import com.quaterex.investing.data.entities.Ecal;
import com.quaterex.investing.data.entities.HolidayData;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.data.responses.BaseResponse;
import com.quaterex.investing.data.responses.CalendarAttrResponse;
import com.quaterex.investing.helpers.AppUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class EconomicCalendarParser {
  private Context context;
  /**
   * Attributes read from the database first, then any fetched from the network.
   */
  private LinkedList<CalendarAttr> attributes;
  private LinkedList<Ecal> screenData;
  /**
   * Every holiday row added to screenData, keyed by its row_id string, so a row's row_ID can be
   * mapped back to its HolidayData.
   */
  private HashMap<String, HolidayData> holidaysMap;
  private ScreenType screen;
  private InvestingApplication mApp;
  private List<Ecal> eventsList;
  private List<HolidayData> holidaysData;
  private boolean timeSeparatorAdded = false;
  /**
   * Read position in holidaysData shared by both build paths; it only moves forward, so each
   * holiday is emitted at most once.
   */
  private int holidayIndex = 0;
  /**
   * Index of the -2 separator row in screenData; stays 0 when no separator was added.
   */
  private int timeSeparatorPosition = 0;
  private MetaDataHelper metaData;

  public EconomicCalendarParser(Context context, ScreenType screenType, List<Ecal> eventsList, List<HolidayData> holidaysData) {
    attributes = new LinkedList<>();
    screenData = new LinkedList<>();
    holidaysMap = new HashMap<>();
    this.eventsList = eventsList;
    this.holidaysData = holidaysData;
    this.screen = screenType;
    this.context = context;
    mApp = ((InvestingApplication) context.getApplicationContext());
    metaData = MetaDataHelper.getInstance(mApp);

    // queryAttributes builds its ID list from eventsList and needs it non-empty, hence the check.
    if (eventsList != null && eventsList.size() > 0) {
      queryAttributes();
    }

    // Screen types not listed below leave screenData empty.
    if ((holidaysData != null && !holidaysData.isEmpty()) || (eventsList != null && !eventsList.isEmpty())) {
      switch (screenType) {
        case CALENDAR_YESTERDAY:
        case CALENDAR_TODAY:
        case CALENDAR_TOMORROW:
        case HOLIDAY_CALENDAR_YESTERDAY:
        case HOLIDAY_CALENDAR_TODAY:
        case HOLIDAY_CALENDAR_TOMORROW:
          buildDayDataSet();
          break;

        case CALENDAR_THIS_WEEK:
        case CALENDAR_NEXT_WEEK:
        case HOLIDAY_CALENDAR_THIS_WEEK:
        case HOLIDAY_CALENDAR_NEXT_WEEK:
          buildWeekDataSet();
          break;
      }
    }
  }

  /**
   * Appends a header row (row_ID -1) whose event_timestamp is in seconds, as the * 1000L shows,
   * and whose name is the formatted date, e.g. "Monday, March 04" in an English locale.
   */
  private Ecal addDayHeader(long event_timestamp) {
    Ecal tempEcal = new Ecal();
    tempEcal.row_ID = -1;
    tempEcal.event_timestamp = event_timestamp;
    tempEcal.name = AppUtils.formatDate(tempEcal.event_timestamp * 1000L, "EEEE, MMMM dd", Lang.getLocale(mApp));
    screenData.add(tempEcal);

    return tempEcal;
  }

  /**
   * Appends holidays from holidayIndex onward while each one's start day of month matches that of
   * timeStamp (milliseconds), stopping at the first mismatch. With firstItem true no date check is
   * made, so every remaining holiday is appended. row_id and holiday_id are parsed as numbers, so
   * non-numeric values throw NumberFormatException.
   */
  private void addHolidaysToScreen(long timeStamp, boolean firstItem) {
    while (holidaysData != null && holidayIndex < holidaysData.size()) {
      String date1 = AppUtils.formatDate(holidaysData.get(holidayIndex).holiday_start_timestamp * 1000, "dd");
      String date2 = AppUtils.formatDate(timeStamp, "dd");
      if (firstItem || date2.equals(date1)) {
        Ecal tempEcal = new Ecal();
        tempEcal.row_ID = Long.parseLong(holidaysData.get(holidayIndex).row_id);
        tempEcal.event_timestamp = holidaysData.get(holidayIndex).holiday_start_timestamp;
        tempEcal.event_attr_ID = Integer.parseInt(holidaysData.get(holidayIndex).holiday_id);
        screenData.add(tempEcal);
        holidaysMap.put(holidaysData.get(holidayIndex).row_id, holidaysData.get(holidayIndex));
        holidayIndex++;
      } else {
        break;
      }
    }
  }

  /**
   * Reuses tempEcal when it is still the last row, i.e. a header with nothing under it yet, so an
   * empty day leaves no dangling header; otherwise appends a new header. timeStamp is in
   * milliseconds and is stored divided by 1000.
   */
  private Ecal addWeekDayHeader(Ecal tempEcal, long timeStamp) {
    if (screenData.getLast() != tempEcal) {
      tempEcal = new Ecal();
      screenData.add(tempEcal);
    }

    tempEcal.row_ID = -1;
    tempEcal.event_timestamp = timeStamp / 1000;
    tempEcal.name = AppUtils.formatDate(timeStamp, "EEEE, MMMM dd", Lang.getLocale(mApp));

    return tempEcal;
  }

  /**
   * Day layout: one header dated from the earliest first item, then every holiday, then all events
   * with their term references resolved. On the today screen a -2 separator also goes before the
   * first event later than now.
   */
  private void buildDayDataSet() {
    Ecal tempEcal = addDayHeader(getMinTimestamp(0, 0));
    if (holidaysData != null) {
      addHolidaysToScreen(tempEcal.event_timestamp, true);
    }
    if (eventsList != null) {
      for (int i = 0; i < eventsList.size(); i++) {
        String reference = eventsList.get(i).event_ref;
        // A resolved term containing "*" leaves the reference as is; otherwise the reference
        // becomes the term in brackets with a leading space, e.g. " (Q2)".
        if (!TextUtils.isEmpty(reference) && !metaData.getTerm(reference).contains("*")) {
          eventsList.get(i).event_ref = " (" + metaData.getTerm(reference) + ")";// add brackets to term
        }
        // Only the first event later than now triggers the separator, so it sits between past and
        // upcoming events.
        if (screen == ScreenType.CALENDAR_TODAY && !timeSeparatorAdded && eventsList.get(i).getTimeStamp() > System.currentTimeMillis()) {
          // add fake ecal which indicate the current time
          tempEcal = new Ecal();
          tempEcal.row_ID = -2;
          screenData.add(tempEcal);
          timeSeparatorAdded = true;
          timeSeparatorPosition = screenData.indexOf(tempEcal);
        }
        screenData.add(eventsList.get(i));
      }
    }
    if (screenData.size() == 1) { // if only date is in screenData ==> clear it
      screenData.clear();
    }
  }

  /**
   * Week screens insert a header whenever the day changes, merging events and holidays by
   * getMinTimestamp. As in the day view, either list may be null here.
   */
  private void buildWeekDataSet() {
    Ecal tempEcal = addDayHeader(getMinTimestamp(0, 0));
    for (int i = 0; eventsList != null && i < eventsList.size(); i++) {
      // Earlier of the current event and the next unplaced holiday, in seconds; e.g. an event at
      // 1700100000 and a holiday at 1700000000 give the holiday's time, so the holiday's day
      // header comes first.
      long minTimestamp = getMinTimestamp(i, holidayIndex);
      long lastItemTimeStamp = screenData.getLast().getTimeStamp();
      long timeStamp = minTimestamp * 1000;
      // A header is added when that earliest item falls on another day than the last row.
      if (isDifferentDayTimeStamp(timeStamp, lastItemTimeStamp)) {
        tempEcal = addWeekDayHeader(tempEcal, timeStamp);
      }
      // doing this check here set holidays only under correct event date
      addHolidaysToScreen(timeStamp, false);
      String reference = eventsList.get(i).event_ref;
      if (!TextUtils.isEmpty(reference) && !metaData.getTerm(reference).contains("*")) {
        eventsList.get(i).event_ref = " (" + metaData.getTerm(reference) + ")";
      }
      // On this-week, the separator goes before the first event that is later than now and shares
      // today's day of month; its event_timestamp is now in seconds.
      if (screen == ScreenType.CALENDAR_THIS_WEEK) {
        // compare days
        String eventDate = AppUtils.formatDate(eventsList.get(i).getTimeStamp(), "dd");
        String todayDate = AppUtils.formatDate(System.currentTimeMillis(), "dd");
        if (!timeSeparatorAdded && eventsList.get(i).getTimeStamp() > System.currentTimeMillis() && eventDate.equals(todayDate)) {
          // put current timestamp
          Ecal timeSeparator = new Ecal();
          timeSeparator.row_ID = -2;
          timeSeparator.event_timestamp = System.currentTimeMillis() / 1000;
          screenData.add(timeSeparator);
          timeSeparatorAdded = true;
          timeSeparatorPosition = screenData.indexOf(timeSeparator);
        }
      }
      // The event may fall on a later day than the holiday that set the header above, so its day
      // is checked again against the last row before it is appended.
      long currentItemTimeStamp = screenData.getLast().getTimeStamp();
      long nextItemTimeStamp = eventsList.get(i).getTimeStamp();
      if (isDifferentDayTimeStamp(nextItemTimeStamp, currentItemTimeStamp)) {
        tempEcal = addWeekDayHeader(tempEcal, nextItemTimeStamp);
        // check if there are holidays date is between current and next event date
        addHolidaysToScreen(nextItemTimeStamp, false);
      }
      screenData.add(eventsList.get(i));
    }
    // check if there are holidays after last event for this week
    while (holidaysData != null && holidayIndex < holidaysData.size()) {
      HolidayData holidayData = holidaysData.get(holidayIndex);
      long holidayTimeStamp = holidayData.holiday_start_timestamp * 1000;
      long lastEventTimeStamp = screenData.getLast().getTimeStamp();
      if (isDifferentDayTimeStamp(holidayTimeStamp, lastEventTimeStamp)) {
        tempEcal = addWeekDayHeader(tempEcal, holidayTimeStamp);
      }
      Ecal holidayEcal = new Ecal();
      holidayEcal.row_ID = Long.parseLong(holidayData.row_id);
      holidayEcal.event_attr_ID = Integer.parseInt(holidayData.holiday_id);
      holidayEcal.event_timestamp = holidayData.holiday_start_timestamp;
      screenData.add(holidayEcal);
      holidaysMap.put(holidaysData.get(holidayIndex).row_id, holidaysData.get(holidayIndex));
      holidayIndex++;
    }
  }

  /**
   * An empty list makes no request. Otherwise the returned attributes join the attributes list and
   * are bulk inserted into CalenderAttrDict, so the next queryAttributes finds them locally. A
   * null response, data or events_attr leaves everything unchanged.
   */
  private void fetchMissingAttributes(LinkedList<String> list) {
    if (!list.isEmpty()) {
      NetworkClient investingApi = new NetworkClient(context);
      BaseResponse<CalendarAttrResponse.Data> calendarAttrs = investingApi.getCalendarAttr(list);
      if (calendarAttrs != null && calendarAttrs.data != null && calendarAttrs.data.events_attr != null) {
        attributes.addAll(calendarAttrs.data.events_attr);
        ContentValues[] contentValues = calendarAttrs.data.events_attr.toContentValuesArray();
        // insert values to DataBase
        context.getContentResolver().bulkInsert(InvestingContract.CalenderAttrDict.CONTENT_URI, contentValues);
      }
    }
  }

  /**
   * Returns the earlier start time (seconds) of eventsList[dataIndex] and
   * holidaysData[holidayIndex], the one that exists when only one index is in range, or
   * Long.MIN_VALUE when neither is.
   */
  private long getMinTimestamp(int dataIndex, int holidayIndex) {
    if (eventsList != null && eventsList.size() > dataIndex) {
      if (holidaysData != null && holidaysData.size() > holidayIndex) {
        return Math.min(eventsList.get(dataIndex).event_timestamp, holidaysData.get(holidayIndex).holiday_start_timestamp);
      } else {
        return eventsList.get(dataIndex).event_timestamp;
      }
    } else {
      if (holidaysData != null && holidaysData.size() > holidayIndex) {
        return holidaysData.get(holidayIndex).holiday_start_timestamp;
      } else {
        return Long.MIN_VALUE;
      }
    }
  }

  /**
   * Compares only the two-digit day of month of two millisecond timestamps, so e.g. 3 March and 3
   * April count as the same day.
   */
  private boolean isDifferentDayTimeStamp(long timeStamp1, long timeStamp2) {
    String date1 = AppUtils.formatDate(timeStamp1, "dd");
    String date2 = AppUtils.formatDate(timeStamp2, "dd");
    return !date1.equals(date2);
  }

  /**
   * Here we get all the needed attributes. Check if we have them saved to DB and check if we are missing any
   */
  private void queryAttributes() {
    Cursor calendarAttributes = null;
    LinkedList<String> missingAttributes = new LinkedList<>();
    // Comma-separated IDs for the SQL IN clause; e.g. IDs 12 and 15 give "12,15" once the trailing
    // comma is dropped.
    StringBuilder ids = new StringBuilder();
    // eventsList is non-empty here because the constructor checks it, so there is always a comma
    // to drop; an empty list would make lastIndexOf return -1 and delete throw.
    for (Ecal o : eventsList) {
      ids.append(o.event_attr_ID).append(",");
      // Every ID starts as missing; each row read back removes one copy of its ID, and whatever
      // remains is fetched from the network.
      missingAttributes.add(o.event_attr_ID + "");
    }
    // drop the trailing comma
    ids.delete(ids.lastIndexOf(","), ids.length());
    try {
      calendarAttributes = context.getContentResolver()
          .query(InvestingContract.CalenderAttrDict.CONTENT_URI,
              null,
              "event_attr_ID IN (" + ids + ")",
              null,
              null);
      if (calendarAttributes != null) {
        while (calendarAttributes.moveToNext()) {
          CalendarAttr calendarAttr = new CalendarAttr();
          // Columns are looked up by name; event_country_ID fills both country and
          // event_country_ID, and event_has_no_numbers is true only for the string "1".
          calendarAttr.event_ID = calendarAttributes.getString(calendarAttributes.getColumnIndex("event_attr_ID"));
          calendarAttr.event_name = calendarAttributes.getString(calendarAttributes.getColumnIndex("event_name"));
          calendarAttr.event_importance = calendarAttributes.getString(calendarAttributes.getColumnIndex("event_importance"));
          calendarAttr.event_cycle_suffix = calendarAttributes.getString(calendarAttributes.getColumnIndex("event_cycle_suffix"));
          calendarAttr.event_currency = calendarAttributes.getString(calendarAttributes.getColumnIndex("event_currency"));
          calendarAttr.event_is_speech = calendarAttributes.getString(calendarAttributes.getColumnIndex("event_is_speech"));
          calendarAttr.event_mark = calendarAttributes.getString(calendarAttributes.getColumnIndex("event_mark"));
          calendarAttr.flag_link = calendarAttributes.getString(calendarAttributes.getColumnIndex("event_flag"));
          calendarAttr.country = calendarAttributes.getString(calendarAttributes.getColumnIndex("event_country_ID"));
          calendarAttr.event_country_ID = calendarAttributes.getString(calendarAttributes.getColumnIndex("event_country_ID"));
          calendarAttr.event_has_no_numbers = "1".equals(calendarAttributes.getString(calendarAttributes.getColumnIndex("event_has_no_numbers")));

          attributes.add(calendarAttr);
          missingAttributes.remove(calendarAttr.event_ID);
        }
      }

    } catch (Exception e) {
      // A failed query is only logged; IDs not read by then stay missing and are fetched from the
      // network below.
      e.printStackTrace();
    } finally {
      if (calendarAttributes != null) {
        // Closed in finally so the cursor is released even when reading a row throws.
        calendarAttributes.close();
      }
    }
    fetchMissingAttributes(missingAttributes);
  }

  public LinkedList<CalendarAttr> getAttributes() {
    return attributes;
  }

  public HashMap<String, HolidayData> getHolidaysMap() {
    return holidaysMap;
  }

  /**
   * Returns the live list, not a copy, as the other getters do; callers share the parser's state.
   */
  public LinkedList<Ecal> getScreenData() {
    return screenData;
  }

  public int getTimeSeparatorPosition() {
    return timeSeparatorPosition;
  }

  /**
   * True when screenId maps to the screen type this parser was built for.
   */
  public boolean isSameScreen(int screenId) {
    return ScreenType.getByScreenId(screenId) == screen;
  }
}
