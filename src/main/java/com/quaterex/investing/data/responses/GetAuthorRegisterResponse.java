/*
 * Wraps a list of screen entries, each pairing a screen_ID with the AuthorRegister entity given as
 * its screen_data.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.AuthorRegister;

import java.util.ArrayList;

public class GetAuthorRegisterResponse extends BaseResponse<ArrayList<GetAuthorRegisterResponse.data>> {


	private static final long serialVersionUID = 5201535597770962323L;

	public static class data {
		public String screen_ID;
		public AuthorRegister screen_data;
	}

}
