package com.quaterex.investing_base.model.entities;

/**
 * Country entry whose identity is only countryCode.
 */
public class CountryData {

	private int countryCode;

	private String countryName;

	private String ImageUrl;

	private String phoneCode;

	private String countryNameTranslated;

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
	 * Only countryCode is compared. The cast throws for a non-CountryData argument, and a null
	 * argument throws NullPointerException. hashCode is not overridden, so hash-based collections
	 * will not treat equal instances as equal.
	 */
	@Override
	public boolean equals(Object object2) {
		CountryData c2 = (CountryData) object2;
		return this.countryCode == c2.countryCode;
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

	/**
	 * Returns countryName, which may be null if it was never set.
	 */
	@Override
	public String toString() {
		return countryName;
	}
}
