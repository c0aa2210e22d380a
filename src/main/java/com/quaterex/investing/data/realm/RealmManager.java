/*
 * Shares one Realm instance through a reference count: incrementCount opens the default instance
 * on the first reference, and decrementCount closes it and clears the field when the count reaches
 * zero. Calls must be paired, and getUIRealm returns null while no reference is held.
 */
package com.quaterex.investing.data.realm;

import timber.log.Timber;

import io.realm.Realm;

public class RealmManager {

    static Realm realm;
    private static int fragmentCount;


    public static Realm getUIRealm() {
        return realm;
    }

    public static void incrementCount() {
        Timber.d("increment reference count from " + fragmentCount + " to: " + (fragmentCount + 1));
        // A leftover open instance is closed before the field is replaced, so it is not left open.
        if (fragmentCount == 0) {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
            //first reference: open a new instance with default configurations
            realm = Realm.getDefaultInstance();
        }
        fragmentCount += 1;
    }

    public static void decrementCount() {
        Timber.d("decrement reference count from " + fragmentCount + " to: " + (fragmentCount - 1));
        fragmentCount -= 1;

        // Resets to zero so an unmatched decrement cannot leave a negative count.
        if (fragmentCount <= 0) {
            fragmentCount = 0;
            realm.close();
            realm = null;
        }
    }

    /**
     * refreshes the shared instance if one is open
     */
    public static void refreshRealmInstance() {
        if (realm != null)
            realm.refresh();
    }

}
