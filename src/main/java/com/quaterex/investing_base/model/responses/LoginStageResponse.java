/*
 * Models the login-stage response as the nesting DataObject → UserData → LoginStage, where the
 * stage holds display strings such as colors, button texts and timing.
 */
package com.quaterex.investing_base.model.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginStageResponse extends BaseResponse<LoginStageResponse.DataObject> {

	public class DataObject implements Serializable {
		public UserData user_data;
	}

	public class UserData implements Serializable {
		public LoginStage login_stage;
	}

	public class LoginStage implements Serializable {
		public String define;
		public String ga_plan_ID;
		public String ga_stage_ID;
		public String skip_time;
		public String background_clr;
		public String button_background_clr;
		public String stage_calls;
		public String skip_button;
		public String skip_button_bgr_clr;
		public String button;
		public String button_clr;
		public String skip_button_clr;
		/**
		 * The only field with an explicit JSON name. The others are matched by their field names
		 * as written.
		 */
		@SerializedName("deal_id")
		public String dealId;
	}
}
