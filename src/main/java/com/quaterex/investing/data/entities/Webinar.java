/*
 * Holds one webinar's details, its expert's details, a registration string and a user count as
 * public fields.
 */
package com.quaterex.investing.data.entities;

public class Webinar {

	public String webinar_ID;
	public String webinar_title;
	public String webinar_description;
	public String webinar_start_date;
	public String webinar_end_date;
	public String webinar_type;
	public String gotowebinar_pass;
	public String gotowebinar_url;

	public String webinar_expert_user_ID;
	public String master_user_ID;

	public String registered;

	/**
	 * These are boxed Longs, so either timestamp can be null when no value was set, unlike a
	 * primitive long.
	 */
	public Long start_timestemp;
	public Long end_timestemp;

	//expert fields
	public String fullExpertName;
	public String companyName;
	public String company_href;
	public String expertImage;
	public String expertHref;
	public String webinarHref;

	public Integer users_cnt;
}
