/*
 * Carries an author's description, trader type, preferred approach and URL between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the four strings in
 * one fixed order, and CREATOR lets the platform rebuild instances from that order.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class AuthorInfo extends BaseEntity implements Parcelable {

    public String description;
    public String trader_type;
    public String preferred_approach;
    public String author_url;

    public AuthorInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four fields are written in the same order the Parcel constructor reads them. Adding or
     * reordering a field in one method without the other shifts every later value into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.trader_type);
        dest.writeString(this.preferred_approach);
        dest.writeString(this.author_url);
    }

    protected AuthorInfo(Parcel in) {
        this.description = in.readString();
        this.trader_type = in.readString();
        this.preferred_approach = in.readString();
        this.author_url = in.readString();
    }

    /**
     * The Parcelable contract requires this static CREATOR field; the platform looks it up by name
     * to turn parcels and arrays back into AuthorInfo.
     */
    public static final Creator<AuthorInfo> CREATOR = new Creator<AuthorInfo>() {
        @Override
        public AuthorInfo createFromParcel(Parcel source) {
            return new AuthorInfo(source);
        }

        @Override
        public AuthorInfo[] newArray(int size) {
            return new AuthorInfo[size];
        }
    };

    @Override
    public ContentValues toContentValues() {
        return null;
    }
}
