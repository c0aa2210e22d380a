/*
 * A country identified by countryCode, with a name and an optional translated name, phone code and
 * image URL. equals and hashCode use only the code, so two instances with the same code but
 * different names count as one in sets and maps. toString returns the untranslated name.
 */
package com.quaterex.investing_base.model.entities;

public class CountryData {

	private int countryCode;

	private String countryName;

	private String ImageUrl;

	private String phoneCode;

	private String countryNameTranslated;

	/**
	 * The short constructor leaves the translated name, phone code and image URL null.
	 */
	public CountryData(int countryCode, String countryName) {
		this.countryCode = countryCode;
		this.countryName = countryName;
	}

	public CountryData(int countryCode, String countryName, String countryNameTranslated, String phoneCode, String imageUrl) {
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.countryNameTranslated = countryNameTranslated;
		this.phoneCode = phoneCode;
		ImageUrl = imageUrl;
	}

	/**
	 * Only countryCode is compared. A null or non-CountryData argument is not equal.
	 * hashCode is consistent with equals.
	 */
	@Override
	public boolean equals(Object object2) {
		if (!(object2 instanceof CountryData)) {
			return false;
		}
		CountryData c2 = (CountryData) object2;
		return this.countryCode == c2.countryCode;
	}

	@Override
	public int hashCode() {
		// The code itself serves as the hash, for example code 44 hashes to 44.
		return countryCode;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCountryNameTranslated() {
		return countryNameTranslated;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	@Override
	public String toString() {
		// Returns null when countryName is null; the translated name is never used here.
		return countryName;
	}
}
