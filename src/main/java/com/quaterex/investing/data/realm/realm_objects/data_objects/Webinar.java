/*
 * A plain data holder for one webinar's details, every value kept as a String, that can be passed
 * between Android components inside a Parcel. The fields are public and are filled either directly
 * or by Gson from JSON keys that match the field names, except for webinarStatus, whose key is
 * renamed. writeToParcel writes the fields in one fixed sequence and the Parcel constructor reads
 * them back in that same sequence. CREATOR is the hook the framework calls to rebuild an instance
 * or an array from a Parcel.
 */
package com.quaterex.investing.data.realm.realm_objects.data_objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Webinar implements Parcelable {
    public String      webinar_ID;
    public String      webinar_title;
    public String      webinar_description;
    public String      webinar_expert_user_ID;
    public String      master_user_ID;
    public String      webinar_start_date;
    public String      webinar_end_date;
    public String      gotowebinar_url;
    public String      gotowebinar_pass;
    public String      expertImage;
    public String      companyName;
    public String      company_href;
    public String      fullExpertName;
    public String      expertHref;
    public String      webinarHref;
    public String      start_timestemp;
    public String      end_timestemp;
    public String      users_cnt;
    public String      userRegistrations;
    public String      webinar_registration;
    public String      webinar_type;
    public String      broker_deal_id;
    /**
     * Gson binds the JSON key "active_status" to this field rather than to the field's own name.
     */
    @SerializedName("active_status")
    public String      webinarStatus;
    /**
     * The Android framework looks up this static field by name to unparcel Webinars;
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<Webinar> CREATOR = new Creator<Webinar>() {
        @Override
        public Webinar createFromParcel(Parcel in) {
            return new Webinar(in);
        }

        @Override
        public Webinar[] newArray(int size) {
            return new Webinar[size];
        }
    };

    /**
     * Leaves every field null so that callers or Gson can fill the public fields afterwards.
     */
    public Webinar() {
    }

    /**
     * The write sequence here must match the read sequence in Webinar(Parcel) exactly; a new field
     * must be added at the same position in both, or every later field is read into the wrong
     * slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.webinar_ID);
        dest.writeString(this.webinar_title);
        dest.writeString(this.webinar_description);
        dest.writeString(this.webinar_expert_user_ID);
        dest.writeString(this.master_user_ID);
        dest.writeString(this.webinar_start_date);
        dest.writeString(this.webinar_end_date);
        dest.writeString(this.gotowebinar_url);
        dest.writeString(this.gotowebinar_pass);
        dest.writeString(this.expertImage);
        dest.writeString(this.companyName);
        dest.writeString(this.company_href);
        dest.writeString(this.fullExpertName);
        dest.writeString(this.expertHref);
        dest.writeString(this.webinarHref);
        dest.writeString(this.start_timestemp);
        dest.writeString(this.end_timestemp);
        dest.writeString(this.users_cnt);
        dest.writeString(this.userRegistrations);
        dest.writeString(this.webinar_registration);
        dest.writeString(this.webinar_type);
        dest.writeString(this.broker_deal_id);
        dest.writeString(this.webinarStatus);
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are placed in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; a null written by writeString
     * comes back as null, so unset fields survive the round trip.
     */
    public Webinar(Parcel in) {
        this.webinar_ID = in.readString();
        this.webinar_title = in.readString();
        this.webinar_description = in.readString();
        this.webinar_expert_user_ID = in.readString();
        this.master_user_ID = in.readString();
        this.webinar_start_date = in.readString();
        this.webinar_end_date = in.readString();
        this.gotowebinar_url = in.readString();
        this.gotowebinar_pass = in.readString();
        this.expertImage = in.readString();
        this.companyName = in.readString();
        this.company_href = in.readString();
        this.fullExpertName = in.readString();
        this.expertHref = in.readString();
        this.webinarHref = in.readString();
        this.start_timestemp = in.readString();
        this.end_timestemp = in.readString();
        this.users_cnt = in.readString();
        this.userRegistrations = in.readString();
        this.webinar_registration = in.readString();
        this.webinar_type = in.readString();
        this.broker_deal_id = in.readString();
        this.webinarStatus = in.readString();
    }
}
