/*
 * ICO category entry that serves at once as a Gson target, a Realm model keyed by id and a
 * Parcelable. The keys category_id and category_name fill id and displayName, and isChecked is a
 * flag that the two-argument constructor sets to false.
 */
package com.quaterex.investing.data.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaterex.investing.data.realm.InvestingIgnore;
import com.quaterex.investing.data.realm.InvestingPrimaryKey;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class IcoCategory extends RealmObject implements Parcelable {

    public IcoCategory(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
        this.isChecked = false;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {

        return isChecked;
    }

    /**
     * The primary key must be unique among stored IcoCategory objects.
     */
    @InvestingPrimaryKey
    @SerializedName("category_id")
    @PrimaryKey
    private String id;

    @SerializedName("category_name")
    private String displayName;

    private boolean isChecked;

    /**
     * Realm needs a public no-argument constructor to build instances, and isChecked keeps its
     * default of false here.
     */
    public IcoCategory(){
        //For Realm
    }

    @InvestingIgnore
    @Ignore
    public static final Creator<IcoCategory> CREATOR = new Creator<IcoCategory>() {
        @Override
        public IcoCategory createFromParcel(Parcel in) {
            return new IcoCategory(in);
        }

        @Override
        public IcoCategory[] newArray(int size) {
            return new IcoCategory[size];
        }
    };

    /**
     * Reads id and then displayName, the same order writeToParcel writes them, and swapping one
     * order without the other swaps the values; isChecked is not written, so an unparceled copy is
     * unchecked.
     */
    protected IcoCategory(Parcel in) {
        this.id = in.readString();
        this.displayName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.displayName);
    }





}
