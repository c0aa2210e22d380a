/*
 * Declares the getter and setter pair for each of two persisted fields: a long update time and a
 * Realm list of FedInfoItem entries.
 */
package io.realm;

import com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem;

public interface com_quaterex_investing_data_realm_realm_objects_fed_rate_monitor_tool_FedMonitorDataRealmProxyInterface {
    long realmGet$updatedTime();
    RealmList<FedInfoItem> realmGet$fedInfo();
    void realmSet$updatedTime(long updatedTime);
    void realmSet$fedInfo(RealmList<FedInfoItem> fedInfo);
}
