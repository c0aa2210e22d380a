/*
 * Stores one phone-country entry as a Realm row keyed by a string id. Its name, translated name,
 * phone code, short name and image are all held as plain strings that the accessors copy without
 * checks. It does not implement Parcelable, so it has no Parcel support of its own.
 */
package com.quaterex.investing.data.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPhoneCountry extends RealmObject {

	/**
	 * String primary key: Realm keeps at most one row per distinct id. The position of the other
	 * fields among the getters has no effect on what is stored.
	 */
	@InvestingPrimaryKey
	@PrimaryKey
	private String id;
	private String name;

	@SuppressWarnings("unused")
	public String getImage() {
		return image;
	}

	private String translatedName;

	@SuppressWarnings("unused")
	public String getPhoneCode() {
		return phoneCode;
	}

	private String phoneCode;
	private String shortName;
	private String image;

	@SuppressWarnings("unused")
	public String getId() {
		return id;
	}

	@SuppressWarnings("unused")
	public String getName() {
		return name;
	}

	@SuppressWarnings("unused")
	public String getShortName() {
		return shortName;
	}

	@SuppressWarnings("unused")
	public String getTranslatedName() {
		return translatedName;
	}

	@SuppressWarnings("unused")
	public void setId(String id) {
		this.id = id;
	}

	@SuppressWarnings("unused")
	public void setImage(String image) {
		this.image = image;
	}

	@SuppressWarnings("unused")
	public void setName(String name) {
		this.name = name;
	}

	@SuppressWarnings("unused")
	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	@SuppressWarnings("unused")
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	@SuppressWarnings("unused")
	public void setTranslatedName(String translatedName) {
		this.translatedName = translatedName;
	}
}
