/*
 * Carries a status or error result between Android components: an error type, code and message, an
 * int delay and a next action. It writes itself into a Parcel and is rebuilt from one through
 * CREATOR.
 */
package com.quaterex.investing_base.model.realm.realm_objects.data_objects;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStatus implements Parcelable {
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

    public String errorType;
    public String errorCode;
    public String errorMessage;
    public int delay;
    public String nextAction;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering or adding a field
     * on only one side would shift every later value.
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

    @Override
    public int describeContents() {
        // Zero states that the parcel holds no file descriptors.
        return 0;
    }

}
