/*
 * Declares Realm's getter and setter pairs for a stored country entry: an int id, a name, a
 * selection flag and three flags for which calendars include the country.
 */
package io.realm;

public interface com_quaterex_investing_data_realm_realm_objects_RealmCountryDataRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$countryName();
    public void realmSet$countryName(String value);
    /**
     * All four flags are primitive booleans, so an unset flag reads false, never null.
     */
    public boolean realmGet$isSelected();
    public void realmSet$isSelected(boolean value);
    public boolean realmGet$isEarningsCalendar();
    public void realmSet$isEarningsCalendar(boolean value);
    public boolean realmGet$isEconomicCalendar();
    public void realmSet$isEconomicCalendar(boolean value);
    public boolean realmGet$isIpoCalendar();
    public void realmSet$isIpoCalendar(boolean value);
}
