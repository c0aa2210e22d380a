/*
 * Stores an ICO category as a Realm object that can also be parsed from JSON and passed in a
 * Parcel. Its public getters and setters go through the realmGet$/realmSet$ methods instead of the
 * fields, so a RealmObjectProxy subclass can supply its own storage. A plain instance reads and
 * writes the fields below. Only id and displayName travel in the Parcel; isChecked does not.
 */
package com.quaterex.investing_base.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaterex.investing_base.model.realm.InvestingIgnore;
import com.quaterex.investing_base.model.realm.InvestingPrimaryKey;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_base_model_responses_IcoCategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class IcoCategory extends RealmObject implements Parcelable,
        com_quaterex_investing_base_model_responses_IcoCategoryRealmProxyInterface {

    /**
     * category_id becomes the Realm primary key, so each stored category needs a distinct id.
     */
    @SerializedName("category_id")
    @InvestingPrimaryKey
    @PrimaryKey
    private String id;


    @SerializedName("category_name")
    private String displayName;

    /**
     * Has no SerializedName, so it is filled only by setChecked or by a JSON key literally named
     * isChecked, and otherwise defaults to false.
     */
    private boolean isChecked;

    /**
     * Realm's Ignore keeps CREATOR from being treated as a stored field.
     */
    @Ignore
    @InvestingIgnore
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

    public IcoCategory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public IcoCategory(String id, String displayName) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setId(id);
        this.setDisplayName(displayName);
        this.setChecked(false);
    }

    protected IcoCategory(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Reads in the order writeToParcel writes, id then displayName. isChecked is never read,
        // so a category sent as (id "5", checked true) arrives as (id "5", checked false).
        this.setId(in.readString());
        this.setDisplayName(in.readString());
    }

    public String getId() {
        return this.realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getDisplayName() {
        return realmGet$displayName();
    }

    public void setDisplayName(String displayName) {
        this.realmSet$displayName(displayName);
    }

    public boolean isChecked() {
        return realmGet$isChecked();
    }

    public void setChecked(boolean checked) {
        this.realmSet$isChecked(checked);
    }



    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$id());
        dest.writeString(realmGet$displayName());
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$displayName() {
        return this.displayName;
    }

    @Override
    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean realmGet$isChecked() {
        return this.isChecked;
    }

    @Override
    public void realmSet$isChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
