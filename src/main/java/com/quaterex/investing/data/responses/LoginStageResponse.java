/*
 * Login-stage display payload nested as DataObject, then UserData, then LoginStage. Colours,
 * button labels and skip time are all kept as raw strings, and deal_id is mapped to dealId.
 */
package com.quaterex.investing.data.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * display settings for the current loginStage
 */
public class LoginStageResponse extends BaseResponse<LoginStageResponse.DataObject>{

	public class DataObject implements Serializable{

		public UserData user_data;
	}
	public class UserData implements Serializable{

		public LoginStage login_stage;
	}
	public class LoginStage implements Serializable{

		public String stage_calls;
		public String ga_plan_ID;
		public String ga_stage_ID;
		public String background_clr;
		public String button_background_clr;
		public String button_clr;
		public String button;
		public String define;
		public String skip_button;
		public String skip_button_clr;
		public String skip_button_bgr_clr;
		/**
		 * skip_time is a string; parse it before using it as a duration.
		 */
		public String skip_time;
		@SerializedName("deal_id")
		public String dealId;
	}
}
