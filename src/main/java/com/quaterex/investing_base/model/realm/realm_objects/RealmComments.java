/*
 * Groups the comments loaded for one content id and type, with a total count and a list of linked
 * comment objects.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmComments extends RealmObject {

    private String type;
    private long contentID;
    /**
     * Set independently of data, so it can differ from data.size() and is not updated when
     * comments are added.
     */
    private int totalComments;
    private RealmList<RealmCommentData> data;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setContentID(long contentID) {
        this.contentID = contentID;
    }

    public long getContentID() {
        return contentID;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getTotalComments() {
        return totalComments;
    }

  public void setData(RealmList<RealmCommentData> data) {
    this.data = data;
  }

  public RealmList<RealmCommentData> getData() {
    return data;
  }
}
