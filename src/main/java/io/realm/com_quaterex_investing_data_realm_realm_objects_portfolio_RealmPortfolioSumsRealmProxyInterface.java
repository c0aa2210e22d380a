/*
 * Declares fifteen getter/setter pairs for a RealmPortfolioSums row, which Realm's generated proxy
 * implements to read and write the stored fields; all are String except portfolioID, an int.
 */
package io.realm;

/**
 * Accessor contract of RealmPortfolioSums: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface {
    public String realmGet$ClosedPLSum();
    public void realmSet$ClosedPLSum(String value);
    public String realmGet$ClosedPLSumColor();
    public void realmSet$ClosedPLSumColor(String value);
    public String realmGet$currSign();
    public void realmSet$currSign(String value);
    /**
     * Figures come in families: dailyPL and openPL each have Color, Perc and Short companions,
     * while ClosedPLSum has only a Color one and marketValue only a Short one, so code walking
     * these families must handle those two apart.
     */
    public String realmGet$dailyPL();
    public void realmSet$dailyPL(String value);
    public String realmGet$dailyPLColor();
    public void realmSet$dailyPLColor(String value);
    public String realmGet$dailyPLPerc();
    public void realmSet$dailyPLPerc(String value);
    public String realmGet$dailyPLShort();
    public void realmSet$dailyPLShort(String value);
    public String realmGet$marketValue();
    public void realmSet$marketValue(String value);
    public String realmGet$marketValueShort();
    public void realmSet$marketValueShort(String value);
    public String realmGet$openPL();
    public void realmSet$openPL(String value);
    public String realmGet$openPLColor();
    public void realmSet$openPLColor(String value);
    public String realmGet$openPLPerc();
    public void realmSet$openPLPerc(String value);
    public String realmGet$openPLShort();
    public void realmSet$openPLShort(String value);
    /**
     * The only non-text field; as an int it reads as 0 when unset rather than null.
     */
    public int realmGet$portfolioID();
    public void realmSet$portfolioID(int value);
    public String realmGet$positionType();
    public void realmSet$positionType(String value);
}
