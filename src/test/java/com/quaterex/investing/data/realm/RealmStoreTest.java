package com.quaterex.investing.data.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaterex.investing.data.realm.realm_objects.CryptoItem;
import com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Writes as RealmInitManager.initCryptoData and MetadataResponse do (copyToRealmOrUpdate / insertOrUpdate of a
 * RealmList inside executeTransaction) and reads back with the screens' queries on RealmManager's UI realm.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmStoreTest {

    @Before
    public void openUiRealm() {
        Realm.init(RuntimeEnvironment.getApplication());
        RealmManager.incrementCount();
    }

    @After
    public void closeUiRealm() {
        RealmManager.decrementCount();
    }

    private static CryptoItem crypto(String id, String name, String priceUsd, int order) {
        CryptoItem item = new CryptoItem();
        item.setId(id);
        item.setName(name);
        item.setPriceUsd(priceUsd);
        item.setOrder(order);
        return item;
    }

    @Test
    public void cryptoItemsComeBackInOrderAndTheSameIdIsReplaced() {
        RealmList<CryptoItem> realmlist = new RealmList<>();
        realmlist.add(crypto("1057391", "Bitcoin", "64210.5", 1));
        realmlist.add(crypto("1061443", "Ethereum", "3120.2", 0));
        realmlist.add(crypto("1061794", "Ripple", "0.52", 2));
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((r) -> r.copyToRealmOrUpdate(realmlist));
        }

        // CryptoCurrencyFragment.prepareData
        RealmResults<CryptoItem> allCryptoItems = RealmManager.getUIRealm().where(CryptoItem.class).findAll().sort("order");
        List<CryptoItem> tableData = RealmManager.getUIRealm().copyFromRealm(allCryptoItems);
        assertEquals("Ethereum", tableData.get(0).getName());
        assertEquals("Bitcoin", tableData.get(1).getName());
        assertEquals("Ripple", tableData.get(2).getName());

        RealmList<CryptoItem> update = new RealmList<>();
        update.add(crypto("1057391", "Bitcoin", "65000.0", 5));
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((r) -> r.copyToRealmOrUpdate(update));
        }

        assertEquals(3, allCryptoItems.size());
        assertEquals("Bitcoin", allCryptoItems.get(2).getName());
        assertEquals("65000.0", allCryptoItems.get(2).getPriceUsd());
        assertEquals(5, RealmManager.getUIRealm().where(CryptoItem.class).max("order").intValue());
    }

    @Test
    public void phoneCountryIsFoundByShortName() {
        RealmList<RealmPhoneCountry> realmCoutries = new RealmList<>();
        for (String[] country : new String[][]{{"5", "US", "United States", "1"}, {"4", "GB", "United Kingdom", "44"}}) {
            RealmPhoneCountry realmCountry = new RealmPhoneCountry();
            realmCountry.setId(country[0]);
            realmCountry.setShortName(country[1]);
            realmCountry.setName(country[2]);
            realmCountry.setPhoneCode(country[3]);
            realmCoutries.add(realmCountry);
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> realm1.insertOrUpdate(realmCoutries));
        }

        // AuthManager: countries by short name
        RealmPhoneCountry found = RealmManager.getUIRealm().where(RealmPhoneCountry.class).equalTo("shortName", "GB").findFirst();
        assertEquals("44", found.getPhoneCode());
        assertNull(RealmManager.getUIRealm().where(RealmPhoneCountry.class).equalTo("shortName", "FR").findFirst());
    }
}
