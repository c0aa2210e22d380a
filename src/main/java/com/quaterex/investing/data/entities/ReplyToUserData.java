/*
 * Carries the user being replied to (id, name and profile link) between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same three-string order, or
 * values land in the wrong fields.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyToUserData implements Parcelable {

	public String user_ID;
	public String user_name;
	public String member_profile_href;

	protected ReplyToUserData(Parcel in) {
		user_ID = in.readString();
		user_name = in.readString();
		member_profile_href = in.readString();
	}

	/**
	 * Android rebuilds instances from a Parcel through this static CREATOR field.
	 */
	public static final Creator<ReplyToUserData> CREATOR = new Creator<ReplyToUserData>() {
		@Override
		public ReplyToUserData createFromParcel(Parcel in) {
			return new ReplyToUserData(in);
		}

		@Override
		public ReplyToUserData[] newArray(int size) {
			return new ReplyToUserData[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(user_ID);
		dest.writeString(user_name);
		dest.writeString(member_profile_href);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
