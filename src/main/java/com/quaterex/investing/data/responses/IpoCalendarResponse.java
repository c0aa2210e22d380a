/*
 * Gson-mapped IPO calendar payload whose ScreenData list is turned into a display list. Call
 * addHeaders first and then addFooterAd. addHeaders converts each event's timestamp from seconds
 * to milliseconds and puts a header entry before the first event of each local day. addFooterAd
 * then appends one footer entry if the list is not empty.
 */
package com.quaterex.investing.data.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class IpoCalendarResponse extends BaseResponse<ArrayList<IpoCalendarResponse.Data>> implements Serializable {

	public class Data {

		public String                       screen_ID;
		public ScreenData                   screen_data;
	}

	public class ScreenData {

		@SerializedName("ipoData")
		public List<IpoEvent>               data;

		/**
		 * Must run once per parsed list and needs data to be non-null, because it scales
		 * timestamps in place; a second call would multiply them by 1000 again.
		 */
		public ScreenData addHeaders() {

			final LinkedList<IpoCalendarResponse.IpoEvent> list = new LinkedList<>();

			// Starting from 0 means the first event gets a header, unless it falls on the same
			// local day as epoch 0.
			long last = 0;

			for (IpoEvent ipoEvent : data) {

				// Seconds to milliseconds: 3,600 becomes 3,600,000, the unit that Date and
				// isDifferentDays expect.
				ipoEvent.timestamp *= 1000;

				// Events must arrive grouped by day: two events an hour apart on one local day
				// share a single header, but a day that shows up again after another day gets a
				// second header.
				if (isDifferentDays(last, ipoEvent.timestamp)) {

					IpoEvent header = new IpoEvent();

					// pairId -1 marks the header; its timestamp is that of the day's first event.
					header.pairId = -1;
					header.timestamp = ipoEvent.timestamp;

					list.add(header);

					last = ipoEvent.timestamp;
				}

				list.add(ipoEvent);
			}

			// The original list is replaced by the new one, which holds the headers followed by
			// the events in their incoming order.
			data = list;

			return this;
		}

		public ScreenData addFooterAd() {

			// An empty list stays empty so that the footer is never the only entry.
			if (data.size() == 0) {
				return this;
			}

			IpoEvent footer = new IpoEvent();

			// The footer entry is marked by pairId -3 and has no other fields set.
			footer.pairId = -3;

			data.add(footer);

			return this;
		}

		/**
		 * Compares day-of-year and year in the device's default time zone. The year check keeps
		 * the same day-of-year in two different years apart.
		 */
		private boolean isDifferentDays(long time1, long time2) {

			final Calendar calendar1 = Calendar.getInstance();
			final Calendar calendar2 = Calendar.getInstance();
			calendar1.setTime(new Date(time1));
			calendar2.setTime(new Date(time2));

			return calendar1.get(Calendar.DAY_OF_YEAR) != calendar2.get(Calendar.DAY_OF_YEAR) ||
					calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR);
		}
	}

	public class IpoEvent {

		@SerializedName("pair_ID")
		public long   pairId;
		@SerializedName("ipo_date")
		public long   timestamp;
		@SerializedName("ipo_company_name")
		public String companyName;
		@SerializedName("company_symbol")
		public String companySymbol;
		@SerializedName("ipo_date2")
		public String stracturedDate;
		@SerializedName("ipo_value")
		public String value;
		@SerializedName("ipo_price")
		public String price;
		@SerializedName("exchange_name")
		public String exchangeName;
		@SerializedName("exchange_country_ID")
		public String countryId;
		@SerializedName("exchange_id")
		public String exchangeId;
		@SerializedName("last_price")
		public String lastPrice;
		@SerializedName("ts1")
		public String ts1;
	}
}
