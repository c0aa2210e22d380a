/*
 * Serializable holder of public fields, mostly strings, with no behavior; numeric-looking values
 * such as spreads and minimumDeposit are kept as text.
 */
package com.quaterex.investing_base.model.entities;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime derives one from the class shape, so adding or
 * removing a field stops older serialized instances from being read.
 */
public class Brokers implements Serializable {
	public String default_name;
	public String company_name;
	public String langs;
	public String premium;
	public String aff_urls;
	public int broker_type;
	public int insert_order;
	public String trd_free_demo_account;
	public String company_profile_mobile_logo;
	public String minimumDeposit;
	public String sponsored;
	public String usedPlatforms;
	public String regulators;
	public long user_ID;
	public String user_supports_binary_options;
	public String user_supports_forex;
	public String broker_btc_usd_spread;
	public String broker_spread_eur_usd;
	public String broker_spread_gbp_usd;
	public String broker_spread_usd_jpy;
	/**
	 * is_overview is the only field with an explicit initializer, and it stays false until a
	 * caller sets it.
	 */
	public boolean is_overview = false;
}
