/*
 * Same nesting as the instrument comment payload (screen entry, screen data, comment container),
 * used for replies; its container has no contentID field.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.InstrumentComment;

import java.util.ArrayList;
import java.util.List;

public class InstrumentReplyResponse extends BaseResponse<ArrayList<InstrumentReplyResponse.InstrumentCommentData>> {

	private static final long serialVersionUID = 5291595596770962823L;

	public static class InstrumentCommentData {

		public String                       screen_ID;
		public InstrumentCommentScreenData  screen_data;
	}

	public static class InstrumentCommentScreenData {

		public InstrumentCommentContainer  comments;
	}

	public static class InstrumentCommentContainer {

		public String                  commentStatus;
		public String                  comment_ID;
		public String                  type;
		/**
		 * totalComments stays a string here as well; data carries the reply comments as
		 * InstrumentComment objects.
		 */
		public String                  totalComments;
		public List<InstrumentComment> data;
	}
}
