/*
 * Declares getter and setter pairs for six persisted fields, all held as Strings: a range start
 * and end, plus now, yesterday, last-week and percent values.
 */
package io.realm;

public interface com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_HikesDataItemRealmProxyInterface {
    String realmGet$rangeFrom();
    String realmGet$rangeTo();
    String realmGet$now();
    String realmGet$yesterday();
    String realmGet$lastWeek();
    String realmGet$percent();
    void realmSet$rangeFrom(String rangeFrom);
    void realmSet$rangeTo(String rangeTo);
    void realmSet$now(String now);
    void realmSet$yesterday(String yesterday);
    void realmSet$lastWeek(String lastWeek);
    void realmSet$percent(String percent);
}
