/*
 * Accessor pairs for a premarket quote. The price, change, percent, colour and time values are all
 * held as strings. The pair identifier is the only field of a boxed numeric type.
 */
package io.realm;

public interface com_quaterex_investing_data_realm_realm_objects_data_objects_PremarketQuoteRealmProxyInterface {
    public String realmGet$change();
    public String realmGet$changeColor();
    public String realmGet$changePercent();
    public String realmGet$exchangeName();
    public String realmGet$marketStatus();
    /**
     * Long rather than long, so a quote can carry a null pair identifier.
     */
    public Long realmGet$pairId();
    public String realmGet$pairName();
    public String realmGet$price();
    public String realmGet$time();
    public void realmSet$change(String value);
    public void realmSet$changeColor(String value);
    public void realmSet$changePercent(String value);
    public void realmSet$exchangeName(String value);
    public void realmSet$marketStatus(String value);
    public void realmSet$pairId(Long value);
    public void realmSet$pairName(String value);
    public void realmSet$price(String value);
    public void realmSet$time(String value);
}
