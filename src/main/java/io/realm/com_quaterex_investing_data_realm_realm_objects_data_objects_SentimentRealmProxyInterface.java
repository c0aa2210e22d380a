/*
 * Accessor pairs for a sentiment call on a trading pair, covering its open and close rates,
 * change, status, analytics value and bear vote count. Rates and change stay strings, while the
 * two dates are primitive longs.
 */
package io.realm;

public interface com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxyInterface {
    public String realmGet$analyticsValue();
    /**
     * Primitive int, so the vote count cannot be null.
     */
    public int realmGet$bearVotes();
    public String realmGet$callType();
    public String realmGet$change();
    public String realmGet$changeColor();
    public String realmGet$closeRate();
    public long realmGet$endDate();
    public String realmGet$id();
    public String realmGet$openRate();
    /**
     * pairId is a String here, whereas the premarket quote accessors use a Long for a field with
     * the same name.
     */
    public String realmGet$pairId();
    public String realmGet$pairName();
    public String realmGet$pairType();
    /**
     * Like endDate, this is a primitive long and cannot hold null.
     */
    public long realmGet$startDate();
    public String realmGet$status();
    public void realmSet$analyticsValue(String value);
    public void realmSet$bearVotes(int value);
    public void realmSet$callType(String value);
    public void realmSet$change(String value);
    public void realmSet$changeColor(String value);
    public void realmSet$closeRate(String value);
    public void realmSet$endDate(long value);
    public void realmSet$id(String value);
    public void realmSet$openRate(String value);
    public void realmSet$pairId(String value);
    public void realmSet$pairName(String value);
    public void realmSet$pairType(String value);
    public void realmSet$startDate(long value);
    public void realmSet$status(String value);
}
