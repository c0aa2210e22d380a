/*
 * Holds a saved article's id and timestamp as a Parcelable, so it can be placed in Android bundles
 * and intents. The only constructor rebuilds it from a Parcel.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedArticle implements Parcelable {

    /**
     * Android looks up this field by the name CREATOR when unparceling, so it must stay public and
     * static.
     */
    public static final Creator<SavedArticle> CREATOR = new Creator<SavedArticle>() {
        @Override
        public SavedArticle createFromParcel(Parcel in) {
            return new SavedArticle(in);
        }

        @Override
        public SavedArticle[] newArray(int size) {
            return new SavedArticle[size];
        }
    };
    private long id;
    private long ts;

    /**
     * Reads id and then ts, the same order writeToParcel writes them; swapping either side would
     * mix the two values.
     */
    protected SavedArticle(Parcel in) {
        id = in.readLong();
        ts = in.readLong();
    }

    public long getId() {
        return id;
    }

    public long getTimeStamp() {
        return ts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(ts);
    }
}
