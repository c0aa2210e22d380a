/*
 * Carries a reply target's user name, id and profile link between Android components as a
 * Parcelable.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyToUserData implements Parcelable
{

	public String user_name;
	public String user_ID;
	public String member_profile_href;

	protected ReplyToUserData( Parcel in )
	{
		// Reads in the exact order writeToParcel writes, id then name then link, which differs
		// from the order the fields are declared in; changing one order without the other swaps
		// the values.
		user_ID = in.readString();
		user_name = in.readString();
		member_profile_href = in.readString();
	}

	public static final Creator<ReplyToUserData> CREATOR = new Creator<ReplyToUserData>()
	{
		@Override
		public ReplyToUserData createFromParcel(Parcel in)
		{
			return new ReplyToUserData( in );
		}

		@Override
		public ReplyToUserData[] newArray(int size)
		{
			return new ReplyToUserData[ size ];
		}
	};

	@Override
	public int describeContents()
	{
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString( user_ID );
		dest.writeString( user_name );
		dest.writeString( member_profile_href );
	}
}
