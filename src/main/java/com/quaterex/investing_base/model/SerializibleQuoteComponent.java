/*
 * Holds a copy of a QuoteComponent as a Serializable object, so a quote can be stored or passed in
 * serialized form. The constructor reads all seventeen fields through the source's getters.
 * parseObjectToQuote rebuilds a fresh QuoteComponent through its setters, so the two form a round
 * trip. The class has no setters, so its state is fixed once it is built, and later changes to the
 * source quote don't reach it.
 */
package com.quaterex.investing_base.model;

import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;

import java.io.Serializable;

public class SerializibleQuoteComponent implements Serializable {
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
	private String zmqIsOpen;
	private String exchange_ID;

	/**
	 * Dereferences quoteComponent at once, so a null argument throws NullPointerException before
	 * any field is set. Any field added here must also be added to parseObjectToQuote, or it is
	 * lost on the round trip.
	 */
	public SerializibleQuoteComponent(QuoteComponent quoteComponent) {
		this.pair_ID = quoteComponent.getPair_ID();
		this.last = quoteComponent.getLast();
		this.change_precent = quoteComponent.getChange_precent();
		this.change = quoteComponent.getChange();
		this.pair_change_color = quoteComponent.getPair_change_color();
		this.localized_last_step_arrow = quoteComponent.getLocalized_last_step_arrow();
		this.exchange_is_open = quoteComponent.isExchange_is_open();
		this.last_timestamp = quoteComponent.getLast_timestamp();
		this.is_cfd = quoteComponent.is_cfd();
		this.earning_alert = quoteComponent.getEarning_alert();
		this.exchange_name = quoteComponent.getExchange_name();
		this.pair_name = quoteComponent.getPair_name();
		this.pair_table_row_main_subtext = quoteComponent.getPair_table_row_main_subtext();
		this.pair_innerpage_quote_subtext = quoteComponent.getPair_innerpage_quote_subtext();
		this.currency_in = quoteComponent.getCurrency_in();
		this.zmqIsOpen = quoteComponent.getZmqIsOpen();
		this.exchange_ID = quoteComponent.getExchange_ID();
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

	/**
	 * Returns a new, separate QuoteComponent on every call rather than the original one. It copies
	 * the same seventeen values the constructor read, in the same order, so a quote copied in and
	 * parsed back carries equal values. Calling it twice yields two independent objects.
	 */
	public QuoteComponent parseObjectToQuote(){
		QuoteComponent res = new QuoteComponent();
		res.setPair_ID(this.pair_ID);
		res.setLast(this.last);
		res.setChange_precent(this.change_precent);
		res.setChange(this.change);
		res.setPair_change_color(this.pair_change_color);
		res.setLocalized_last_step_arrow(this.localized_last_step_arrow);
		res.setExchange_is_open(this.exchange_is_open);
		res.setLast_timestamp(this.last_timestamp);
		res.setIs_cfd(this.is_cfd);
		res.setEarning_alert(this.earning_alert);
		res.setExchange_name(this.exchange_name);
		res.setPair_name(this.pair_name);
		res.setPair_table_row_main_subtext(this.pair_table_row_main_subtext);
		res.setPair_innerpage_quote_subtext(this.pair_innerpage_quote_subtext);
		res.setCurrency_in(this.currency_in);
		res.setZmqIsOpen(this.zmqIsOpen);
		res.setExchange_ID(this.exchange_ID);
		return res;
	}
}
