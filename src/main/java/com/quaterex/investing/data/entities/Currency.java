/*
 * Represents one currency entry in a list, or a header row in that list, told apart by the Type
 * enum. The two regular constructors set the descriptive fields and mark the entry REGULAR. The
 * header constructor uses a single label for the short name, id and full name. Price-related
 * values are not passed in at construction; basic, digits and reverse stay at 0 until their
 * setters are called.
 */
package com.quaterex.investing.data.entities;

public class Currency {
    private String shortName;
    private String image;
    private String fullName;
    private String id;
    /**
     * convertionPairId is public, has no getter and is not set by any constructor, so it stays
     * null until assigned directly.
     */
    public String convertionPairId;
    private String currencySymbol;
    private String countryID;
    private Type type;
    private boolean isCrypto;


    // basic price for this object
    private double basic;
    // should specify signs count after point
    private int digits;
    // price in reverse for this object
    private double reverse;


    /**
     * isCrypto keeps its default of false with this form.
     */
    public Currency(String shortName, String image, String fullName, String id, String currencySymbol, String countryID) {
        this.shortName = shortName;
        this.image = image;
        this.fullName = fullName;
        this.id = id;
        this.currencySymbol = currencySymbol;
        this.countryID = countryID;
        this.type = Type.REGULAR;
    }

    /**
     * Identical to the previous constructor except that it also sets isCrypto.
     */
    public Currency(String shortName, String image, String fullName, String id, String currencySymbol, String countryID, boolean isCrypto) {
        this.shortName = shortName;
        this.image = image;
        this.fullName = fullName;
        this.id = id;
        this.currencySymbol = currencySymbol;
        this.countryID = countryID;
        this.type = Type.REGULAR;
        this.isCrypto = isCrypto;
    }

    /**
     * Builds a HEADER entry: the label becomes shortName, id and fullName, while image,
     * currencySymbol and countryID stay null, and isCrypto stays false.
     */
    public Currency(String header) {
        shortName=header;
        type = Type.HEADER;
        id = header;
        fullName = header;
    }

    public double getBasic() {
        return basic;
    }

    public String getCountryID() {
        return countryID;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public int getDigits() {
        return digits;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public double getReverse() {
        return reverse;
    }

    public String getShortName() {
        return shortName;
    }

    public Type getType() {
        return type;
    }

    public boolean isCrypto() {
        return isCrypto;
    }

    public void setBasic(double basic) {
        this.basic = basic;
    }

    public void setCrypto(boolean crypto) {
        isCrypto = crypto;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public void setReverse(double reverse) {
        this.reverse = reverse;
    }

    /**
     * HEADER marks section rows built from a label; REGULAR marks real currencies built by the
     * other constructors.
     */
    public enum Type {
        HEADER, REGULAR
    }
}
