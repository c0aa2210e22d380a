/*
 * Serializable snapshot of a QuoteComponent. The constructor copies seventeen fields out of a
 * quote, and parseObjectToQuote builds a new QuoteComponent from them. The round trip therefore
 * keeps exactly those fields and returns a fresh object, not the one the snapshot came from.
 * Adding a field needs a change in three places: the field declaration, the constructor and
 * parseObjectToQuote. Otherwise the field is silently dropped on the way through.
 */
package com.quaterex.investing.data.enums;

import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;

import java.io.Serializable;

public class SerializibleQuoteComponent implements Serializable{
	private int pair_ID;
	private String last;
	private String change_precent;
	private String change;
	private String pair_change_color;
	private String localized_last_step_arrow;
	private boolean exchange_is_open;
	private long last_timestamp;
	private boolean is_cfd;
	private String earning_alert;
	private String exchange_name;
	private String pair_name;
	private String pair_table_row_main_subtext;
	private String pair_innerpage_quote_subtext;
	private String currency_in;
	/**
	 * Kept as a String, separate from the boolean exchange_is_open, and copied verbatim in both
	 * directions with no conversion.
	 */
	private String zmqIsOpen;
	private String exchange_ID;
	
	/**
	 * Needs a non-null quote, because every field is read from it straight away. String fields
	 * share the quote's references, which is harmless because strings are immutable.
	 */
	public SerializibleQuoteComponent(QuoteComponent quote){
		pair_ID = quote.getPair_ID();
		last = quote.getLast();
		change_precent = quote.getChange_precent();
		change = quote.getChange();
		pair_change_color = quote.getPair_change_color();
		localized_last_step_arrow = quote.getLocalized_last_step_arrow();
		exchange_is_open = quote.isExchange_is_open();
		last_timestamp = quote.getLast_timestamp();
		is_cfd = quote.is_cfd();
		earning_alert = quote.getEarning_alert();
		exchange_name = quote.getExchange_name();
		pair_name = quote.getPair_name();
		pair_table_row_main_subtext = quote.getPair_table_row_main_subtext();
		pair_innerpage_quote_subtext = quote.getPair_innerpage_quote_subtext();
		currency_in = quote.getCurrency_in();
		zmqIsOpen = quote.getZmqIsOpen();
		exchange_ID = quote.getExchange_ID();
	}
	
	/**
	 * Each call builds a new QuoteComponent and sets every stored field on it. Setting the fields
	 * in a different order changes nothing, because the setters are independent.
	 */
	public QuoteComponent parseObjectToQuote(){
		QuoteComponent quote = new QuoteComponent();
		quote.setPair_ID(pair_ID);
		quote.setLast(last);
		quote.setChange_precent(change_precent);
		quote.setChange(change);
		quote.setPair_change_color(pair_change_color);
		quote.setLocalized_last_step_arrow(localized_last_step_arrow);
		quote.setExchange_is_open(exchange_is_open);
		quote.setLast_timestamp(last_timestamp);
		quote.setIs_cfd(is_cfd);
		quote.setEarning_alert(earning_alert);
		quote.setExchange_name(exchange_name);
		quote.setPair_name(pair_name);
		quote.setPair_table_row_main_subtext(pair_table_row_main_subtext);
		quote.setPair_innerpage_quote_subtext(pair_innerpage_quote_subtext);
		quote.setCurrency_in(currency_in);
		quote.setZmqIsOpen(zmqIsOpen);
		quote.setExchange_ID(exchange_ID);
		return quote;
	}

	public String getChange() {
		return change;
	}

	public String getChange_precent() {
		return change_precent;
	}

	public String getCurrency_in() {
		return currency_in;
	}

	public String getEarning_alert() {
		return earning_alert;
	}

	public String getExchange_ID() {
		return exchange_ID;
	}

	public String getExchange_name() {
		return exchange_name;
	}

	public String getLast() {
		return last;
	}

	public long getLast_timestamp() {
		return last_timestamp;
	}

	public String getLocalized_last_step_arrow() {
		return localized_last_step_arrow;
	}

	public int getPair_ID() {
		return pair_ID;
	}

	public String getPair_change_color() {
		return pair_change_color;
	}

	public String getPair_innerpage_quote_subtext() {
		return pair_innerpage_quote_subtext;
	}

	public String getPair_name() {
		return pair_name;
	}

	public String getPair_table_row_main_subtext() {
		return pair_table_row_main_subtext;
	}

	public String getZmqIsOpen() {
		return zmqIsOpen;
	}

	public boolean isExchange_is_open() {
		return exchange_is_open;
	}

	public boolean isIs_cfd() {
		return is_cfd;
	}
}
