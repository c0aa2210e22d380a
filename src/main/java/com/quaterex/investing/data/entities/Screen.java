/*
 * Plain container that Gson fills with the sections of one screen response: instrument lists,
 * technical data, news, videos, analysis, brokers, events, earnings, holidays, premarket data and
 * more. Most fields map to JSON keys by their own names, and @SerializedName renames the rest. A
 * section missing from the response stays null, and primitive fields stay false or 0.
 */
package com.quaterex.investing.data.entities;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData;
import com.quaterex.investing.data.responses.CryptoExchange;
import com.quaterex.investing.data.responses.PreMarketResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Screen {
	/**
	 * Declared as Integer, so a missing value is null rather than 0.
	 */
	public Integer								next_page;
	public EntitiesList<Pairs_data>				pairs_data;
	public EntitiesList<Pairs_data>				pairs_additional;
	public List<CryptoExchange>					market_pair_list;
	public ArrayList<TechnicalData>				technical_data;
	public ArrayList<News>						news;
	public ArrayList<Video>						videos;
	public ArrayList<RealmAnalysis>						analysis;
	public ArrayList<TradeNow>					tradenow;
	public ArrayList<Brokers>					brokers_data;
	public ArrayList<BrokerSection>				brokers_type_map;
	public EventData							event_data;
	public ArrayList<Contract>					contracts;
	public InstrumentProfile					instrument_profile;
	public AuthorInfo					authors_info;
	/**
	 * A primitive long, so an absent value reads as 0.
	 */
	public long									pair_updatetime;
	public List<Earning>						earning_data;
	public List<HolidayData>					holiday_data;
	public List<EarningScreenData>				historicalData;
	public boolean								hasMoreHistory;
	public String								preserve_order;
	public EntitiesList<Pairs_attr>				pairs_attr;
	/**
	 * Read from the JSON key premarket_data.
	 */
	@SerializedName("premarket_data")
	public PreMarketResponse					premarketData;
	@SerializedName("market_status")
	public String								marketStatus;
	public List<IndexCurrency>					additional_currencies;
	public boolean                              isPremarketOpen;
	@SerializedName("holdings_info")
	public InstrumentHoldings					holdingsInfo;
	public FedMonitorData										fedMonitorData;
	public List<Ecal> events_data;
	public List<CategoryObject> pairs_data_category_mapping;
	public String ob;
}
