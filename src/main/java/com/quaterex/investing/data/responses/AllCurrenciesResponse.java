/*
 * Response model for currency lists: the payload is a list of lists of named, ordered groups. Each
 * group holds a trade-now block and currency descriptions, and each description carries a list of
 * rate entries.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.TradeNow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllCurrenciesResponse extends BaseResponse<List<List<AllCurrenciesResponse.CurrenciesList>>> implements
		Serializable {

    /**
     * Fixed serialization ID, so Java serialization keeps reading stored instances as long as the
     * class shape is unchanged.
     */
    private static final long serialVersionUID = 5201535597770962323L;

	public class CurrenciesList {
		public String name;
		public int order;
		public ScreenDataTNow screen_data;
		public List<CurrenciesInfo> data;
	}

	public static class ScreenDataTNow{
		public TradeNow tradenow;
	}

	public static class CurrenciesInfo{
		public String currency_ID;
		public ArrayList<CurrenciesData> basicRates;
		public String country_id;
		public String fullname;
		public String major;
		public String countryId;
		public String currency_symbol;
		public String flag_image_32x32;
		public String flag_image_32x32_flat;
		public String currency_short_name;

	}
	
	/**
	 * One rate entry holding a currency ID, basic and reverse rates and a digit count.
	 */
	public static class CurrenciesData {
		
		public int currency_ID;
		public double basic;
		public double reverse;
		public int digits;
		
		/**
		 * Copies its four arguments, mapping basic_rate to basic and reverse_rate to reverse.
		 */
		public CurrenciesData(int currency_id, double basic_rate, double reverse_rate, int digits){
			
			this.currency_ID = currency_id;
			this.basic = basic_rate;
			this.reverse = reverse_rate;
			this.digits = digits;
		}
	}
}
