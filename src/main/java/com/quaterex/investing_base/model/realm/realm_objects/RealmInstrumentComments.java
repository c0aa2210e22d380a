/*
 * Stores comments for one id in Realm: a totalComments count, an int type and a linked list of
 * RealmCommentData. The id is the primary key, so each id has at most one such object.
 * totalComments is stored separately from the list, so nothing here keeps it equal to the size of
 * commentDatas unless the caller sets both.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmInstrumentComments extends RealmObject {
    @InvestingPrimaryKey
    @PrimaryKey
    private long id;

    private int totalComments;
    private int type;

    private RealmList<RealmCommentData> commentDatas;

    public RealmInstrumentComments() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RealmList<RealmCommentData> getCommentDatas() {
        return commentDatas;
    }

    public void setCommentDatas(RealmList<RealmCommentData> commentDatas) {
        this.commentDatas = commentDatas;
    }
}
