/*
 * Stores a saved article in Realm, keyed by its id, together with a long timestamp and an int type
 * code.
 */
package com.quaterex.investing.data.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmSavedArticle extends RealmObject {
  /**
   * As the Realm primary key, id allows only one stored row per article id.
   */
  @SuppressWarnings("unused")
  @PrimaryKey
  @InvestingPrimaryKey
  private long id;
  private long timeStamp;
  private int type;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
