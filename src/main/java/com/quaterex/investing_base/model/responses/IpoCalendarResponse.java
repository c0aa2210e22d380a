/*
 * Holds a parsed IPO calendar response and prepares its event list for display. addHeaders
 * converts each event's time from seconds to milliseconds and inserts a day-header marker before
 * the first event of each calendar day. addFooterAd appends one trailing marker. Markers are plain
 * IpoEvent objects told apart only by a negative pairId (-1 for headers, -3 for the footer).
 */
package com.quaterex.investing_base.model.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class IpoCalendarResponse extends BaseResponse<ArrayList<IpoCalendarResponse.Data>> implements
		Serializable {


	public class Data {
		public String screen_ID;
		public ScreenData screen_data;

	}

	public class ScreenData {
		@SerializedName("ipoData")
		public List<IpoEvent> data;

		/**
		 * Rebuilds data with header markers. Timestamps are scaled in place, so each call
		 * multiplies them by 1000 again. Example: events at day 1 10:00, day 1 15:00 and day 2
		 * 09:00 give header, e1, e2, header, e3. The first event always gets a header unless it
		 * falls on the same local day as epoch 0. A null data list throws.
		 */
		public ScreenData addHeaders() {
			long lastTime = 0;
			LinkedList<IpoEvent> result = new LinkedList<>();
			for (IpoEvent ipoEvent : data) {
				// Converts seconds to milliseconds before the day comparison, which works on
				// java.util.Date.
				ipoEvent.timestamp = ipoEvent.timestamp * 1000;
				if (isDifferentDays(lastTime, ipoEvent.timestamp)) {
					IpoEvent headerEvent = new IpoEvent();
					// -1 marks a header row. It carries only the timestamp of the first event of
					// its day.
					headerEvent.pairId = -1;
					headerEvent.timestamp = ipoEvent.timestamp;
					result.add(headerEvent);
					lastTime = ipoEvent.timestamp;
				}
				result.add(ipoEvent);
			}
			data = result;
			return this;
		}

		/**
		 * Two times are on different days when the local-time-zone day of year or the year
		 * differs. Checking the year keeps the same day of year in two different years apart.
		 */
		private boolean isDifferentDays(long timeA, long timeB) {
			Calendar caltimeA = Calendar.getInstance();
			Calendar caltimeB = Calendar.getInstance();
			caltimeA.setTime(new Date(timeA));
			caltimeB.setTime(new Date(timeB));
			return caltimeA.get(Calendar.DAY_OF_YEAR) != caltimeB.get(Calendar.DAY_OF_YEAR) || caltimeA.get(Calendar.YEAR) != caltimeB.get(Calendar.YEAR);
		}

		/**
		 * Appends one -3 marker only when the list is non-empty, so an empty calendar gets no
		 * footer. The list must be mutable.
		 */
		public ScreenData addFooterAd() {
			if (data.size() == 0) {
				return this;
			}
			IpoEvent event = new IpoEvent();
			event.pairId = -3;
			data.add(event);
			return this;
		}
	}

	public class IpoEvent {
		@SerializedName("ts1")
		public String ts1;
		@SerializedName("ipo_date")
		public long timestamp;
		@SerializedName("ipo_date2")
		public String stracturedDate;
		@SerializedName("ipo_company_name")
		public String companyName;
		@SerializedName("exchange_name")
		public String exchangeName;
		@SerializedName("company_symbol")
		public String companySymbol;
		@SerializedName("exchange_id")
		public String exchangeId;
		@SerializedName("exchange_country_ID")
		public String countryId;
		@SerializedName("pair_ID")
		public long pairId;
		@SerializedName("ipo_value")
		public String value;
		@SerializedName("ipo_price")
		public String price;
		@SerializedName("last_price")
		public String lastPrice;
	}
}
