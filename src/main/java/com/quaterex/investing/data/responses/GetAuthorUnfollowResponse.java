/*
 * Wraps a list of screen entries, each pairing a screen_ID with the AuthorUnfollow entity given as
 * its screen_data.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.AuthorUnfollow;

import java.util.ArrayList;

public class GetAuthorUnfollowResponse extends BaseResponse<ArrayList<GetAuthorUnfollowResponse.data>> {


	private static final long serialVersionUID = 5201535597770962323L;

	public static class data {
		public String screen_ID;
		public AuthorUnfollow screen_data;
	}

}
