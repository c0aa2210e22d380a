/*
 * Company profile read by Gson: a summary text, stock-screener sector and industry, common data,
 * contact information and a list of top executives. SerializedName maps JSON keys to fields, for
 * example summary to description and officer_name to name. Every class here implements
 * Serializable, so the whole profile, nested objects included, can go through Java serialization.
 */
package com.quaterex.investing.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InstrumentProfile implements Serializable{

	public @SerializedName("summary") String description;
	public @SerializedName("stock_screener") StockScreener stockScreener;
	public @SerializedName("common_data") CommonData commonData;
	public @SerializedName("contact_info") ContactInfo contactInfo;
	public @SerializedName("top_executives") ArrayList<TopExecutive> topExecutives;


	public class CommonData implements Serializable{
		public @SerializedName("employes_number")
		String employees;
		public String sector;
		public String industry;
	}

	public class StockScreener implements Serializable{
		public String sector;
		public String industry;
		public String action;
	}

	public class ContactInfo  implements Serializable{
		public @SerializedName("addr1") String address1;
		public @SerializedName("addr2") String address2;
		public String country;
		public String phone;
		public String url;
	}

	public class TopExecutive implements Serializable{
		public @SerializedName("officer_name") String name;
		public @SerializedName("officer_title") String title;
	}
}
