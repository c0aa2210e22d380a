/*
 * Immutable country entry; every value is set once by the constructor and only read through
 * getters afterward.
 */
package com.quaterex.investing.data.entities;

public class Country {
    private int countryId;
    private String name;
    private boolean isPopular;
    private boolean isHeader;
    private String flagUrl;

    /**
     * The parameter order is name, then countryId, which differs from the field order, so callers
     * must pass the name first.
     */
    public Country(String name, int countryId, boolean isPopular, boolean isHeader, String flagUrl) {
        this.name = name;
        this.countryId = countryId;
        this.isPopular = isPopular;
        this.isHeader = isHeader;
        this.flagUrl = flagUrl;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isPopular() {
        return isPopular;
    }
}
