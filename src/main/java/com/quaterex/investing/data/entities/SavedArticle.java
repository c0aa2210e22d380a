/*
 * Parcelable record of a saved article's id and a ts value, read through getters.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedArticle implements Parcelable {
	private long id;
	private long ts;

	/**
	 * Reads id before ts, the order writeToParcel writes them; if either order changes, the two
	 * longs swap.
	 */
	protected SavedArticle(Parcel in) {
		id = in.readLong();
		ts = in.readLong();
	}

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
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(ts);
	}
}
