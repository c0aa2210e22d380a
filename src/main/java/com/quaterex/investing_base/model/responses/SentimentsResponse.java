/*
 * Maps market sentiment screens. Each screen has an instrument_map of translated type labels and a
 * list of Sentiment calls with pair, rates, change, bullish and bearish values and start and end
 * times.
 */
package com.quaterex.investing_base.model.responses;

import java.util.List;

public class SentimentsResponse extends BaseResponse<List<SentimentsResponse.Data>> {

	public static class Data {
		public String screen_ID;
		public ScreenData screen_data;
	}

	public static class ScreenData {
		/**
		 * Entries pair an int id with a translated label and a type string. The numeric pair_type
		 * of each Sentiment looks like the matching key.
		 */
		public List<Mapping> instrument_map;
		public List<Sentiment> data;
	}

	public static class Mapping {
		public String translated;
		public String type;
		public int id;
	}

	public static class Sentiment {
		public int pair_type;
		public String change_color;
		public String open_rate;
		public String change;
		public String pair_id;
		public String pair_name;
		public String bearish;
		public String bullish;
		public long end_date;
		public String status;
		public String call_type;
		public String id;
		public long start_date;
		public String close_rate;
	}
}
