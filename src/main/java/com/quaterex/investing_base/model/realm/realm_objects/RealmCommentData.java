/*
 * Represents one comment as a Realm object keyed by its id, holding author details, text, image,
 * posting time, reply count and vote counts. Because commentId is the primary key, an
 * insert-or-update of a comment that already exists overwrites the stored copy. Every list that
 * links to that comment then sees the new values.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmCommentData extends RealmObject {

    /**
     * Realm does not allow changing the primary key of a managed object, so set commentId before
     * the object is stored.
     */
    @PrimaryKey
    @InvestingPrimaryKey
    private String commentId;

    private int totalReplies;
    private String userId;
    private String userName;
    private String userImage;
    private String commentText;
    private String commentImage;
    /**
     * No unit or time zone is applied here; the long is stored as given.
     */
    private long commentDate;
    /**
     * Vote counts are strings, not numbers, so sorting or adding them needs parsing in the caller.
     */
    private String likesNum;
    private String dislikesNum;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setTotalReplies(int totalReplies) {
        this.totalReplies = totalReplies;
    }

    public int getTotalReplies() {
        return totalReplies;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentImage(String commentImage) {
        this.commentImage = commentImage;
    }

    public String getCommentImage() {
        return commentImage;
    }

    public void setCommentDate(long commentDate) {
        this.commentDate = commentDate;
    }

    public long getCommentDate() {
        return commentDate;
    }

    public String getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(String likesNum) {
        this.likesNum = likesNum;
    }

    public String getDislikesNum() {
        return dislikesNum;
    }

    public void setDislikesNum(String dislikesNum) {
        this.dislikesNum = dislikesNum;
    }
}
