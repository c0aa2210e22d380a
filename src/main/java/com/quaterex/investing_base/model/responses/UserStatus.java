/*
 * Holds an error type, code and message, an int delay and a next-action string, and can be passed
 * between Android components as a Parcelable. writeToParcel flattens the five fields, and CREATOR
 * rebuilds an object through the protected Parcel constructor, which reads them back in the same
 * order.
 */
package com.quaterex.investing_base.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStatus implements Parcelable {

    public String errorType;
    public String errorCode;
    public String errorMessage;
    public int delay;
    public String nextAction;

    public static final Creator<UserStatus> CREATOR = new Creator<UserStatus>() {
        @Override
        public UserStatus createFromParcel(Parcel source) {
            return new UserStatus(source);
        }

        @Override
        public UserStatus[] newArray(int size) {
            return new UserStatus[size];
        }
    };

    /**
     * Reads must follow the exact order and types used in writeToParcel; swapping two readString
     * calls would silently swap those fields.
     */
    protected UserStatus(Parcel in) {
        this.errorType = in.readString();
        this.errorCode = in.readString();
        this.errorMessage = in.readString();
        this.delay = in.readInt();
        this.nextAction = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorType);
        dest.writeString(this.errorCode);
        dest.writeString(this.errorMessage);
        dest.writeInt(this.delay);
        dest.writeString(this.nextAction);
    }

}
