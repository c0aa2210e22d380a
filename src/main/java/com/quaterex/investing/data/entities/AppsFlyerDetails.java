/*
 * Holds attribution details as public string fields with no behavior, so every value is nullable
 * text and any field not filled in stays null. The last two fields are named in camel case, unlike
 * the snake-case fields above them.
 */
package com.quaterex.investing.data.entities;

public class AppsFlyerDetails {
    public String ad_id;

    public String campaign_id;
    public String adset_id;
    public String adgroup_id;

    public String clickid;
    public String campaign;
    public String media_source;
    public String af_sub1;
    public String af_sub2;
    public String af_sub3;
    public String af_sub4;
    public String af_sub5;
    public String adset;
    public String adgroup;

    public String install_time;
    public String click_time;
    public String af_mp;

    public String is_fb;
    public String af_prt;
    public String pid;
    public String af_message;
    public String af_siteid;
    public String af_status;
    public String agency;
    public String c;

    public String appsFlyerDeviceId;
    public String appsFlyerSource;
}
