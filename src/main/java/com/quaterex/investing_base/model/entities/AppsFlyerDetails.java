/*
 * Plain holder of public string fields about a campaign, ad set, ad, click, install and device,
 * with no methods. Every field starts null, and nothing here checks or converts a value.
 */
package com.quaterex.investing_base.model.entities;

public class AppsFlyerDetails {
	public String campaign;
	public String af_siteid;
	public String af_sub1;
	public String af_sub2;
	public String af_sub3;
	public String af_sub4;
	public String af_sub5;
	public String adset;
	public String adset_id;
	public String ad_id;
	public String c;
	public String af_message;
	public String af_mp;
	public String af_status;
	public String clickid;
	public String click_time;
	public String agency;
	public String af_prt;
	public String is_fb;
	public String adgroup;
	public String adgroup_id;
	public String pid;
	public String campaign_id;
	public String media_source;
	public String install_time;
	public String appsFlyerDeviceId;
	public String appsFlyerSource;
}
