/*
 * Typed payload for instrument comments: a list of screen entries, each with a screen ID and
 * screen data that wrap one comment container holding status, IDs, type, a total count and the
 * InstrumentComment list.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.InstrumentComment;

import java.util.ArrayList;
import java.util.List;

public class InstrumentCommentResponse extends BaseResponse<ArrayList<InstrumentCommentResponse.InstrumentCommentData>> {

	private static final long  serialVersionUID = 5291595596770962823L;

	public static class InstrumentCommentData {

		public String                       screen_ID;
		public InstrumentCommentScreenData  screen_data;
	}

	public static class InstrumentCommentScreenData {

		public InstrumentCommentContainer  comments;
	}

	public static class InstrumentCommentContainer {

		/**
		 * Every container field except data is a string, including totalComments, so a caller must
		 * parse it before using it as a number.
		 */
		public String                       commentStatus;
		public String                       comment_ID;
		public String                       type;
		public String                       totalComments;
		public String                       contentID;
		public List<InstrumentComment>      data;
	}
}
