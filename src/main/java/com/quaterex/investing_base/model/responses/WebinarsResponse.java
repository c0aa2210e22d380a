/*
 * Webinar response: payload entries pair a screen ID with screen data wrapping one Webinars
 * object, which groups a UserStatus, a list of integer registrations and a list of Webinar
 * records.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing.data.realm.realm_objects.data_objects.Webinar;

import java.util.ArrayList;
import java.util.List;

public class WebinarsResponse extends BaseResponse<ArrayList<WebinarsResponse.WebinarsData>> {


	private static final long serialVersionUID = 5291595596770962823L;
	
	public static class WebinarsData{
		public String screen_ID;
		public WebinarsScreenData screen_data;
	}
	public static class WebinarsScreenData{
		public Webinars webinar_data;
	}
	public static class Webinars {
		public UserStatus userStatus;
		public List<Integer> userRegistrations;
		public List<Webinar> webinarsList;
	}
}
