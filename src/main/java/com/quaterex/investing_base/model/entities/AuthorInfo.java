/*
 * Carries an author's description, trader type, preferred approach and URL, and crosses Android
 * component boundaries as a Parcelable. writeToParcel and the Parcel constructor handle the four
 * strings in the same order, and CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class AuthorInfo extends BaseEntity implements Parcelable{
    public String description;
    public String trader_type;
    public String preferred_approach;
    public String author_url;

    /**
     * The no-argument constructor leaves all four fields null.
     */
    public AuthorInfo() {
    }

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in AuthorInfo(Parcel); swapping two lines would
	 * silently swap those values on the receiving side.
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

	/**
	 * Returns null, so no database row is built for this type here.
	 */
	@Override
	public ContentValues toContentValues() {
		return null;
	}
}
