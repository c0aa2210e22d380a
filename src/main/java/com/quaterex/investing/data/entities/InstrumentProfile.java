package com.quaterex.investing.data.entities;

import com.google.gson.n.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so the whole profile, including nested classes, can be passed as one object; JSON
 * keys differ from several field names.
 */
public class InstrumentProfile implements Serializable{

	public @c_2("summary") String description;
	public @c_2("stock_screener") StockScreener stockScreener;
	public @c_2("common_data") CommonData commonData;
	public @c_2("contact_info") ContactInfo contactInfo;
	public @c_2("top_executives") ArrayList<TopExecutive> topExecutives;


	/**
	 * Inner (non-static) classes, so each instance keeps a reference to its outer
	 * InstrumentProfile, and serializing one also serializes that outer object.
	 */
	public class CommonData implements Serializable{
		public @c_2("employes_number")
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
		public @c_2("addr1") String address1;
		public @c_2("addr2") String address2;
		public String country;
		public String phone;
		public String url;
	}

	public class TopExecutive implements Serializable{
		public @c_2("officer_name") String name;
		public @c_2("officer_title") String title;
	}
}
