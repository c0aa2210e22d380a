/*
 * Carries a list of entries whose screen_data nests one comments container. The container holds a
 * status, ids, a type, a total count and the list of InstrumentComment items.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.InstrumentComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of comments
 */
public class InstrumentCommentResponse extends BaseResponse<ArrayList<InstrumentCommentResponse.InstrumentCommentData>> {

    private static final long serialVersionUID = 5291595596770962823L;

    public static class InstrumentCommentData {
        public String screen_ID;
        public InstrumentCommentScreenData screen_data;
    }

    public static class InstrumentCommentScreenData {
        public InstrumentCommentContainer comments;
    }

    public static class InstrumentCommentContainer {
        public String commentStatus;
        public String comment_ID;
        public String type;
        public String contentID;
        /**
         * totalComments is a String kept apart from data, so nothing here makes it equal
         * data.size().
         */
        public String totalComments;
        public List<InstrumentComment> data;
    }

}
