/*
 * Shares one static Realm by reference count: the first incrementCount opens the default instance,
 * and decrementCount closes and clears it when the count falls to zero; getUIRealm returns null
 * while none is open.
 */
package com.quaterex.investing_base.model.realm;

import app.log.AppLogger;

import io.realm.Realm;

public class RealmManager {

	private static final String LOG_TAG = "realm";

	static Realm realm;
	private static int fragmentCount;

	public static void decrementCount() {

		AppLogger.tag(LOG_TAG).debug("decrement reference count from " + fragmentCount + " to: " + (fragmentCount - 1));
		fragmentCount--;

		// Closing at zero or below and resetting to zero keeps extra decrements from driving the
		// count negative.
		if (fragmentCount <= 0) {

			fragmentCount = 0;
			realm.close();
			realm = null;
		}
	}

	public static Realm getUIRealm() {
		return realm;
	}

	public static void incrementCount() {
		AppLogger.tag(LOG_TAG).debug("increment reference count from " + fragmentCount + " to: " + (fragmentCount + 1));

		if (fragmentCount == 0){
			if (null != realm &&  !realm.isClosed()){
				realm.close();
			}
			RealmManager.realm = Realm.getDefaultInstance();
		}

		fragmentCount++;
	}

	public static void refreshRealmInstance(){
		if(realm != null){
			realm.refresh();
		}
	}
}
