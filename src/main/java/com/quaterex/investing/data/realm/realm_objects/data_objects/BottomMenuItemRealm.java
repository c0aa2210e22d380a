/*
 * Realm model that pairs an int primary key, mmt, with a tab name. Both the plain getters and
 * setters and the realmGet$/realmSet$ accessors of the proxy interface act on these two fields.
 */
package com.quaterex.investing.data.realm.realm_objects.data_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class BottomMenuItemRealm extends RealmObject
		implements com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxyInterface {

    /**
     * As an int, mmt is 0 until it is set, so every unset item carries the same key value.
     */
    @InvestingPrimaryKey
	@PrimaryKey
    private int mmt;
	private String tabName;

	public BottomMenuItemRealm() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int getMmt() {
		return mmt;
	}

	public String getTabName() {
		return tabName;
	}

	public void setMmt(int mmt) {
		this.mmt = mmt;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	@Override
	public int realmGet$mmt() {
		return mmt;
	}

	@Override
	public String realmGet$tabName() {
		return tabName;
	}

	@Override
	public void realmSet$mmt(int mmt) {
		this.mmt = mmt;
	}

	@Override
	public void realmSet$tabName(String tabName) {
		this.tabName = tabName;
	}
}
