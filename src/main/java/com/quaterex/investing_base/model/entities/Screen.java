/*
 * Container for one screen's payload with no logic, where each public field holds one section such
 * as news, events, brokers, technical data or quote pairs. Sections the payload omits stay null,
 * and the primitives hasMoreHistory and pair_updatetime default to false and 0.
 */
package com.quaterex.investing_base.model.entities;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData;
import com.quaterex.investing_base.model.responses.CryptoExchange;

import java.util.ArrayList;
import java.util.List;

public class Screen {
	/**
	 * Boxed Integer, so an absent next page reads as null rather than 0.
	 */
	public Integer next_page;
	public List<Ecal> events_data;
	public ArrayList<News> news;
	public ArrayList<Video> videos;
	public AuthorInfo authors_info;
	public List<IndexCurrency> additional_currencies;
	public EventData event_data;
	public ArrayList<RealmAnalysis> analysis;
	public ArrayList<BrokerSection> brokers_type_map;
	public ArrayList<Brokers> brokers_data;
	public ArrayList<TechnicalData> technical_data;
	public  ArrayList<TradeNow> tradenow;
	public boolean hasMoreHistory;
	public EntitiesList<Pairs_data> pairs_data;
	public EntitiesList<Pairs_attr> pairs_attr;
	public EntitiesList<Pairs_data> pairs_additional;
	public FedMonitorData fedMonitorData;
	public List<EarningScreenData> historicalData;

	public long pair_updatetime;


	public List<Earning> earning_data;
	public List<HolidayData> holiday_data;
	public String preserve_order;
	public List<CryptoExchange> market_pair_list;
    public List<CategoryObject> pairs_data_category_mapping;

}
