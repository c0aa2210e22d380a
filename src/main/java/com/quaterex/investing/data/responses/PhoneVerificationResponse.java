/*
 * Phone-verification payload with a token and the user's email and names.
 */
package com.quaterex.investing.data.responses;

import android.text.TextUtils;

public class PhoneVerificationResponse extends BaseResponse<PhoneVerificationResponse.Data> {

	public static class Data {

		public String token;
		public String user_email;
		public String user_firstname;
		public String user_lastname;

		/**
		 * Joins the names with one space only when both are non-empty; first name "Ann" with an
		 * empty last name gives "".
		 */
		public String getFullName(){
			if (!TextUtils.isEmpty(user_firstname)&&!TextUtils.isEmpty(user_lastname)){
				return user_firstname+" "+user_lastname;
			}
			return "";
		}
	}


}
