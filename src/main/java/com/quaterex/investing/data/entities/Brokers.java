/*
 * Describes one broker as public fields, most of them strings such as spreads, deposits and
 * supported platforms. It is Serializable, so an instance can be passed whole as a serialized
 * object.
 */
package com.quaterex.investing.data.entities;

import java.io.Serializable;

public class Brokers implements Serializable {

    public int insert_order;
    public int broker_type;
    /**
     * This flag starts false, so it only becomes true when something sets it after construction.
     */
    public boolean is_overview = false;
    public long user_ID;

    public String company_name;
    public String trd_free_demo_account;
    public String default_name;
    public String premium;
    public String user_supports_forex;
    public String user_supports_binary_options;
    public String minimumDeposit;
    public String broker_btc_usd_spread;
    public String broker_spread_eur_usd;
    public String broker_spread_gbp_usd;
    public String broker_spread_usd_jpy;
    public String company_profile_mobile_logo;
    public String aff_urls;
    public String sponsored;
    public String usedPlatforms;
    public String langs;
    public String regulators;
}
