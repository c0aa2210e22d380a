/*
 * Country entry whose identity is its numeric code. equals and hashCode both use only countryCode,
 * and toString returns the plain name.
 */
package com.quaterex.investing.data.entities;

public class CountryData {

    private String countryName;
    private int countryCode;
    private String countryNameTranslated;
    private String phoneCode;
    private String ImageUrl;

    /**
     * This shorter form leaves the translated name, phone code and image URL null.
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
     * Two instances with the same code are equal even when their names differ. For example, code
     * 33 with name "A" equals code 33 with name "B", so a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CountryData)) {
            return false;
        }
        return (this.countryCode == ((CountryData) o).countryCode);
    }

    /**
     * Returning the code keeps hashCode consistent with equals: equal objects always share the
     * same code, so they share the same hash.
     */
    @Override
    public int hashCode() {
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

    /**
     * String concatenation or any other text rendering of this object shows only countryName.
     */
    @Override
    public String toString() {
        return countryName;
    }
}
