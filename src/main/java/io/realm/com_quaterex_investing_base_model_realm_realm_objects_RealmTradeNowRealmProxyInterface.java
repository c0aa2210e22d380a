/*
 * Declares the thirteen getter/setter pairs through which Realm's generated proxy reads and writes
 * a RealmTradeNow row; every value is a String except isPairName, which is a boolean. Adding,
 * renaming or retyping a pair here must be matched in the model class and its proxy, or the
 * classes implementing this interface stop compiling.
 */
package io.realm;

/**
 * Accessor contract of RealmTradeNow: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_base_model_realm_realm_objects_RealmTradeNowRealmProxyInterface {
    public String realmGet$ANDtradenowID();
    public void realmSet$ANDtradenowID(String value);
    public String realmGet$aND_Broker();
    public void realmSet$aND_Broker(String value);
    public String realmGet$aND_PIXEL();
    public void realmSet$aND_PIXEL(String value);
    public String realmGet$aND_T_URL();
    public void realmSet$aND_T_URL(String value);
    public String realmGet$aND_URL();
    public void realmSet$aND_URL(String value);
    public String realmGet$bgcol();
    public void realmSet$bgcol(String value);
    /**
     * The only boolean pair; the other fields are text, so they can read as null but this one
     * cannot.
     */
    public boolean realmGet$isPairName();
    public void realmSet$isPairName(boolean value);
    public String realmGet$riskText();
    public void realmSet$riskText(String value);
    public String realmGet$secondButtonBackground();
    public void realmSet$secondButtonBackground(String value);
    public String realmGet$secondButtonText();
    public void realmSet$secondButtonText(String value);
    public String realmGet$secondButtonTextColor();
    public void realmSet$secondButtonTextColor(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$txtcol();
    public void realmSet$txtcol(String value);
}
