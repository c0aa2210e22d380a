/*
 * Builds one request for the comments feature. A constructor fixes the comment type, then one
 * setter picks the action from the nested enum and fills in the fields that action uses. The
 * setters never clear fields, so a reused instance keeps values from earlier calls; for example,
 * setGetSavedComment called after setGetCommentsRequest still carries the old fromId and
 * navigation. Fields that no call sets stay null.
 */
package com.quaterex.investing.data.requests;

public class InstrumentCommentsRequest {

    /**
     * A Boolean object, so it stays null unless setAddCommentRequest sets it.
     */
    public Boolean commentAgreement;
    public String action;
    public String commentType;
    public String contentID;
    public String fromId;
    public String parentCommentId;
    public String navigation;
    public String commentTxt;
    public String replyToID;
    public String replyToName;
    public String like;
    public String flagType;

    /**
     * Leaves commentType null; only the int constructor sets it.
     */
    public InstrumentCommentsRequest() {
    }

    /**
     * Any value other than -1 becomes its decimal string, so 12 gives "12".
     */
    public InstrumentCommentsRequest(int commentTypeInt) {
        if (commentTypeInt == -1) {
            // no own comment type given, fall back to type "5"
            this.commentType = "5";
        } else {
            this.commentType = commentTypeInt + "";
        }
    }

    /**
     * Sets up the getComment action for contentID, starting at fromId; moreBtnPressed true gives
     * navigation "next", false gives "prev".
     */
    public void setGetCommentsRequest(String contentID, String fromId, boolean moreBtnPressed) {
        action = commentActionType.GET_COMMENT.getAction();
        this.contentID = contentID;
        this.fromId = fromId;
        navigation = moreBtnPressed ? "next" : "prev";
    }

    public void setGetSavedComment(String contentID) {
        action = commentActionType.GET_SAVED_COMMENT.getAction();
        this.contentID = contentID;
    }

    /**
     * fromId is always "0" here, and the boolean argument is boxed into commentAgreement.
     */
    public void setAddCommentRequest(String contentID, String parentCommentId, String commentTxt, boolean commentAgreement, String replyToName, String replyToID) {
        action = commentActionType.ADD_COMMENT.getAction();
        this.contentID = contentID;
        this.parentCommentId = parentCommentId;
        this.fromId = "0";
        this.commentTxt = commentTxt;
        this.commentAgreement = commentAgreement;
        this.replyToName = replyToName;
        this.replyToID = replyToID;

    }

    public void setGetUserVotes() {
        action = commentActionType.GET_USER_VOTES.getAction();
    }

    public void setSendUserVotes(String like, String contentID) {
        action = commentActionType.SET_USER_VOTES.getAction();
        this.contentID = contentID;
        this.like = like;
    }

    /**
     * Uses the flagComment action, so reports go through the same request type as reading and
     * posting.
     */
    public void setReportComment(String flagType, String contentID) {
        action = commentActionType.REPORT_COMMENT.getAction();
        this.flagType = flagType;
        this.contentID = contentID;
    }

    /**
     * Uses the same getComment action as setGetCommentsRequest; only the added parentCommentId
     * tells the two requests apart.
     */
    public void setGetRepliesRequest(String contentID, String parentCommentId, String fromId,
                                     boolean moreBtnPressed) {
        action = commentActionType.GET_COMMENT.getAction();
        this.contentID = contentID;
        this.parentCommentId = parentCommentId;
        this.fromId = fromId;
        this.navigation = moreBtnPressed ? "next" : "prev";
    }

    /**
     * Quotes the string fields up to commentTxt; the fields from commentAgreement on print without
     * quotes, so a null in those fields shows as a bare null.
     */
    @Override
    public String toString() {
        return
                "InstrumentCommentsRequest{" +
                        "action='" + action + '\'' +
                        ", commentType='" + commentType + '\'' +
                        ", contentID='" + contentID + '\'' +
                        ", fromId='" + fromId + '\'' +
                        ", parentCommentId='" + parentCommentId + '\'' +
                        ", navigation='" + navigation + '\'' +
                        ", commentTxt='" + commentTxt + '\'' +
                        ", commentAgreement=" + commentAgreement +
                        ", like=" + like +
                        ", flagType=" + flagType +
                        ", replyToID=" + replyToID +
                        ", replyToName=" + replyToName +
                        '}';
    }

    /**
     * Maps each action to the string the request sends in its action field; for example,
     * REPORT_COMMENT gives "flagComment".
     */
    public enum commentActionType{
        GET_COMMENT("getComment"),
        GET_SAVED_COMMENT("getCommentData"),
        ADD_COMMENT("add"),
        GET_USER_VOTES("getUserVotes"),
        SET_USER_VOTES("setUserVotes"),
        REPORT_COMMENT("flagComment");


        private String action;

        commentActionType(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }
}
