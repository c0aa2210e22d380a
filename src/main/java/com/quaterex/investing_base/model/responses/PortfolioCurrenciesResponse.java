/*
 * Maps a list of screen entries, each carrying the currencies available for a portfolio, with id,
 * short name, country and full name.
 */
package com.quaterex.investing_base.model.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class PortfolioCurrenciesResponse extends BaseResponse<ArrayList<PortfolioCurrenciesResponse.data>> implements Serializable {

	private static final long serialVersionUID = 5201535597770962323L;

	/**
	 * The lowercase name is used as the element type of the response list.
	 */
	public static class data {
		public String screen_ID;
		public String imp;
		public PortfolioCurrenciesData screen_data;

	}
	
	public static class PortfolioCurrenciesData {
		public ArrayList<PortfolioCurrenciesInfo> currencies;
	}

	public static class PortfolioCurrenciesInfo {
		public String currency_ID;
		public String currency_short_name;
		public String countryId;
		public String fullName;
	}

}
