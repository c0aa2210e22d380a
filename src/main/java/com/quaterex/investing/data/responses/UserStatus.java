/*
 * Parcelable error status carrying an error type, code and message, a next action and an integer
 * delay, rebuilt from a Parcel through CREATOR.
 */
package com.quaterex.investing.data.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStatus implements Parcelable {
    public String errorType, errorCode, errorMessage, nextAction;
    public int delay;

    /**
     * Reads fields in the exact order that writeToParcel writes them, with delay between
     * errorMessage and nextAction; reordering either side alone shifts and corrupts every later
     * field.
     */
    protected UserStatus(Parcel in) {
        errorType = in.readString();
        errorCode = in.readString();
        errorMessage = in.readString();
        delay = in.readInt();
        nextAction = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorType);
        dest.writeString(errorCode);
        dest.writeString(errorMessage);
        dest.writeInt(delay);
        dest.writeString(nextAction);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserStatus> CREATOR = new Parcelable.Creator<UserStatus>() {
        @Override
        public UserStatus createFromParcel(Parcel in) {
            return new UserStatus(in);
        }

        @Override
        public UserStatus[] newArray(int size) {
            return new UserStatus[size];
        }
    };
}
