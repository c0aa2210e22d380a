/*
 * Uses the same nesting as the comment reply: a list of entries whose screen_data holds one
 * comments container. This container has no contentID field.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.InstrumentComment;

import java.util.ArrayList;
import java.util.List;

public class InstrumentReplyResponse extends BaseResponse<ArrayList<InstrumentReplyResponse.InstrumentCommentData>> {

    /**
     * Shares its serialization id with InstrumentCommentResponse; each class checks only its own,
     * so the shared value causes no clash.
     */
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
        public String totalComments;
        public List<InstrumentComment> data;
    }

}
