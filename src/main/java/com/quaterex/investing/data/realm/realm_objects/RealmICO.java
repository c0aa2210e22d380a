/*
 * Holds one ICO record as a Realm row keyed by a numeric id, with every other attribute kept as
 * raw text, and lets the same object be passed between Android components in a Parcel. Getters and
 * setters only copy values, and no field is parsed or checked. writeToParcel and the Parcel
 * constructor form a pair that must move the same sixteen fields in the same order. CREATOR is the
 * entry point Android uses to rebuild an instance from that stream.
 */
package com.quaterex.investing.data.realm.realm_objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaterex.investing.data.realm.InvestingIgnore;
import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class RealmICO extends RealmObject implements Parcelable {

	/**
	 * Every attribute except the id is a String, so any arithmetic on supply, percent or date
	 * values needs parsing by the caller; a null simply stays null through the accessors and
	 * through a parcel round trip.
	 */
	private String sponsored_type;
	private String ico_token_name;
	private String ico_category;
	private String total_supply;
	private String ico_percent;
	private String token_sale_link;
	private String token_symbol;
	private String ico_flag;
	private String related_days;
	private String ico_enddate;
	/**
	 * Realm primary key: two stored rows cannot share an ico_id, and because it is a primitive
	 * long an id that was never set reads as 0.
	 */
	@InvestingPrimaryKey
	@PrimaryKey
	private long ico_id;
	private String ico_startdate;
	private String ico_status_text;
	private String ico_complete_pct;
	private String ico_funds_raised;
	private String ico_percent_color;

	@SuppressWarnings("WeakerAccess")
	public String getIco_category() {
		return ico_category;
	}

	@SuppressWarnings("unused")
	public String getIco_complete_pct() {
		return ico_complete_pct;
	}

	@SuppressWarnings("unused")
	public String getIco_enddate() {
		return ico_enddate;
	}

	@SuppressWarnings("unused")
	public String getIco_flag() {
		return ico_flag;
	}

	@SuppressWarnings("unused")
	public String getIco_funds_raised() {
		return ico_funds_raised;
	}

	@SuppressWarnings("WeakerAccess")
	public long getIco_id() {
		return ico_id;
	}

	@SuppressWarnings("unused")
	public String getIco_percent() {
		return ico_percent;
	}

	@SuppressWarnings("unused")
	public String getIco_percent_color() {
		return ico_percent_color;
	}

	@SuppressWarnings("unused")
	public String getIco_startdate() {
		return ico_startdate;
	}

	@SuppressWarnings("unused")
	public String getIco_status_text() {
		return ico_status_text;
	}

	@SuppressWarnings("unused")
	public String getIco_token_name() {
		return ico_token_name;
	}

	@SuppressWarnings("unused")
	public String getRelated_days() {
		return related_days;
	}

	@SuppressWarnings("unused")
	public String getSponsored_type() {
		return sponsored_type;
	}
	@SuppressWarnings("unused")
	public String getToken_sale_link() {
		return token_sale_link;
	}

	@SuppressWarnings("unused")
	public String getToken_symbol() {
		return token_symbol;
	}

	@SuppressWarnings("unused")
	public String getTotal_supply() {
		return total_supply;
	}

	@SuppressWarnings("unused")
	public void setIco_category(String ico_category) {
		this.ico_category = ico_category;
	}

	@SuppressWarnings("unused")
	public void setIco_complete_pct(String ico_complete_pct) {
		this.ico_complete_pct = ico_complete_pct;
	}

	@SuppressWarnings("unused")
	public void setIco_enddate(String ico_enddate) {
		this.ico_enddate = ico_enddate;
	}

	@SuppressWarnings("unused")
	public void setIco_flag(String ico_flag) {
		this.ico_flag = ico_flag;
	}

	@SuppressWarnings("unused")
	public void setIco_funds_raised(String ico_funds_raised) {
		this.ico_funds_raised = ico_funds_raised;
	}

	@SuppressWarnings("unused")
	public void setIco_id(long ico_id) {
		this.ico_id = ico_id;
	}

	@SuppressWarnings("unused")
	public void setIco_percent(String ico_percent) {
		this.ico_percent = ico_percent;
	}

	@SuppressWarnings("unused")
	public void setIco_percent_color(String ico_percent_color) {
		this.ico_percent_color = ico_percent_color;
	}

	@SuppressWarnings("unused")
	public void setIco_startdate(String ico_startdate) {
		this.ico_startdate = ico_startdate;
	}

	@SuppressWarnings("unused")
	public void setIco_status_text(String ico_status_text) {
		this.ico_status_text = ico_status_text;
	}

	@SuppressWarnings("unused")
	public void setIco_token_name(String ico_token_name) {
		this.ico_token_name = ico_token_name;
	}

	@SuppressWarnings("unused")
	public void setRelated_days(String related_days) {
		this.related_days = related_days;
	}

	@SuppressWarnings("unused")
	public void setSponsored_type(String sponsored_type) {
		this.sponsored_type = sponsored_type;
	}

	@SuppressWarnings("unused")
	public void setToken_sale_link(String token_sale_link) {
		this.token_sale_link = token_sale_link;
	}

	@SuppressWarnings("unused")
	public void setToken_symbol(String token_symbol) {
		this.token_symbol = token_symbol;
	}

	@SuppressWarnings("unused")
	public void setTotal_supply(String total_supply) {
		this.total_supply = total_supply;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the long id first, then fifteen strings. The Parcel constructor reads them back by
	 * position with no tags, so adding, removing or reordering a field here without the same
	 * change there shifts every later value into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.ico_id);
		dest.writeString(this.sponsored_type);
		dest.writeString(this.ico_token_name);
		dest.writeString(this.ico_category);
		dest.writeString(this.total_supply);
		dest.writeString(this.ico_percent);
		dest.writeString(this.token_sale_link);
		dest.writeString(this.ico_flag);
		dest.writeString(this.related_days);
		dest.writeString(this.ico_enddate);
		dest.writeString(this.ico_startdate);
		dest.writeString(this.ico_complete_pct);
		dest.writeString(this.ico_funds_raised);
		dest.writeString(this.ico_percent_color);
		// token_symbol is written here, so a parceled copy keeps its token_symbol.
		dest.writeString(this.token_symbol);
		dest.writeString(this.ico_status_text);
	}

	/**
	 * Realm needs this public no-argument constructor to create instances; it leaves every string
	 * null and the id at 0.
	 */
	public RealmICO() {
	}

	/**
	 * Reads in exactly the order writeToParcel wrote: the first readLong is the id, the fourteenth
	 * readString is token_symbol and the fifteenth is ico_status_text. The object built here is a
	 * plain unmanaged instance, not attached to any Realm.
	 */
	protected RealmICO(Parcel in) {
		this.ico_id = in.readLong();
		this.sponsored_type = in.readString();
		this.ico_token_name = in.readString();
		this.ico_category = in.readString();
		this.total_supply = in.readString();
		this.ico_percent = in.readString();
		this.token_sale_link = in.readString();
		this.ico_flag = in.readString();
		this.related_days = in.readString();
		this.ico_enddate = in.readString();
		this.ico_startdate = in.readString();
		this.ico_complete_pct = in.readString();
		this.ico_funds_raised = in.readString();
		this.ico_percent_color = in.readString();
		this.token_symbol = in.readString();
		this.ico_status_text = in.readString();
	}

	/**
	 * Both ignore annotations keep this static creator out of the stored schema. Android looks it
	 * up by the name CREATOR, so it must stay public static final under that exact name.
	 */
	@InvestingIgnore
	@Ignore
	public static final Parcelable.Creator<RealmICO> CREATOR = new Parcelable.Creator<RealmICO>() {
		@Override
		public RealmICO createFromParcel(Parcel source) {
			return new RealmICO(source);
		}

		@Override
		public RealmICO[] newArray(int size) {
			return new RealmICO[size];
		}
	};
}
