/*
 * Startup metadata, and the work of writing it into local storage. insertAllToContentResolver
 * bulk-inserts the terms, settings, screen, language, country and mmt dictionaries through a
 * ContentResolver. It also builds Realm country records and hands the selected-country sets and
 * default country IDs to the application object. Country records are keyed by ID, so a country
 * that appears in the economic-calendar, IPO and earnings lists ends up as one record carrying
 * several calendar flags. All of those records are written in one Realm transaction once the three
 * lists are merged.
 */
package com.quaterex.investing.data.responses;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.SparseArray;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.BaseEntity;
import com.quaterex.investing.data.entities.BottomMenuItem;
import com.quaterex.investing.data.entities.DefaultCountryData;
import com.quaterex.investing.data.entities.LangaugeData;
import com.quaterex.investing.data.entities.ScreenData;
import com.quaterex.investing.data.entities.ScreenMetadata;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry;

import timber.log.Timber;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetadataResponse extends BaseResponse<MetadataResponse.Data> {

	private static final long                      serialVersionUID = 428496548270529196L;

	public static class Data {

		public Map<String, String>       ManufacturerDeal;
		public Map<String, String>       settings;
		public List<ScreenMetadata>       screens;
		public List<ScreenData>          mmt;
		public Map<String, String>       terms;
		public List<Data.Countries_info> countries;
		public List<Integer>             ipo_countries;
		public List<Integer>             default_ipo_countries;
		public String                     countries_popular;
		public String                     countries_market;
		public List<LangaugeData> all_langs;
		public List<CountryData>  ecal_countries_list;
		public List<CountryData>  earn_countries_list;
		public List<BottomMenuItem> bottom_menu_items_v3;
		public String edition_currency_id;
		public String edition_currency_short_name;
		public String                     ga_sample_group;
		public Map<String, String>        zmq_settings;
		public DefaultCountryData market_default_country;
		public Map<String, String> dfp_sections;
		public Map<String, String> video;

		/**
		 * Needs settings, screens, all_langs, ecal_countries_list, mmt and market_default_country
		 * to be non-null. countries, earn_countries_list and bottom_menu_items_v3 may be null;
		 * their steps are then skipped.
		 */
		public void insertAllToContentResolver(ContentResolver contentResolver, InvestingApplication investingApp) {
			try {
				ContentValues values;
				// The array is sized to the map, so each entry fills exactly one slot before
				// bulkInsert.
				ContentValues[] values_array = new ContentValues[terms.size()];
				int index = 0;

				for (Map.Entry<String, String> entry : terms.entrySet())
				{
					values = new ContentValues();
					values.put("key", entry.getKey());
					values.put("value", entry.getValue());
					values_array[index] = values;
					index++;
				}

				contentResolver.bulkInsert(InvestingContract.TermsDict.CONTENT_URI, values_array);
			} catch (Exception e) {
				e.printStackTrace();
			}

			ContentValues values;
			int index = 0;
			ContentValues[] values_array = new ContentValues[settings.size()];
			for (Map.Entry<String, String> entry : settings.entrySet())
			{
				values = new ContentValues();
				values.put("key", entry.getKey());
				values.put("value", entry.getValue());
				values_array[index] = values;
				index++;
			}
			contentResolver.bulkInsert(InvestingContract.SettingsDict.CONTENT_URI, values_array);

			index = 0;
			values_array = new ContentValues[screens.size()];
			for (ScreenMetadata screen : screens) {
				values_array[index] = screen.toContentValues();
				index++;
				// Instrument screens also get a terms entry (screen_ID to display_text), inserted
				// one at a time alongside the screen bulk insert.
				if (screen.app_mmt_ID == EntitiesTypesEnum.INSTRUMENTS.getServerCode()) {
					values = new ContentValues();
					values.put("key", screen.screen_ID);
					values.put("value", screen.display_text);
					contentResolver.insert(InvestingContract.TermsDict.CONTENT_URI, values);
				}
			}

			contentResolver.bulkInsert(InvestingContract.ScreenMetadataDict.CONTENT_URI, values_array);

			values_array = new ContentValues[all_langs.size()];
			index = 0;
			for (LangaugeData language : all_langs) {
				// Each language receives its position in all_langs, so the stored rows keep the
				// server's order.
				values_array[index] = language.toContentValues(index);
				index++;
			}
			contentResolver.bulkInsert(InvestingContract.LangaugeDict.CONTENT_URI, values_array);

			Set<Integer> selectedCountries = new HashSet<>();
			Set<Integer> selectedEarningCountries = new HashSet<>();
			// Maps each country ID to the single record made for it. The IPO and earnings passes
			// look a country up here and set a flag on the existing record instead of adding a
			// duplicate.
			final SparseArray<RealmCountryData> realmCountries = new SparseArray<>();
			final RealmList<RealmCountryData> realmEcalCountries = new RealmList<>();
			for (CountryData ecountry : ecal_countries_list) {
				final RealmCountryData realmCountry = new RealmCountryData();
				realmCountry.setId(ecountry.ci);
				realmCountry.setCountryName(ecountry.cname_trans);
				realmCountry.setSelected(ecountry.selected);
				realmCountry.setEconomicCalendar(true);
				realmEcalCountries.add(realmCountry);

				realmCountries.put(ecountry.ci, realmCountry);
				if (ecountry.selected) {
					selectedCountries.add(ecountry.ci);
				}
			}
			investingApp.setEconomicCountriesFilter(selectedCountries);
			// The same set of selected economic-calendar countries serves as both the current
			// filter and the default.
			investingApp.setDefaultCountriesSet(selectedCountries);

			if(countries != null) {

				final RealmList<RealmPhoneCountry> realmCoutries = new RealmList<>();
				final RealmList<RealmCountryData> realmIpoCountries = new RealmList<>();

				Set<Integer> defaultIpoCounties = new HashSet<>();
				// Copied into a set and handed to the application as the default IPO countries
				// once the loop ends.
				for (int i = 0; i < default_ipo_countries.size(); i++) {
					defaultIpoCounties.add(default_ipo_countries.get(i));
				}


				values_array = new ContentValues[countries.size()];
				index = 0;
				for (Data.Countries_info country : countries) {
					final RealmPhoneCountry realmCountry = new RealmPhoneCountry();
					realmCountry.setId(country.ci);
					realmCountry.setShortName(country.cc);
					realmCountry.setName(country.cname);
					realmCountry.setTranslatedName(country.country_name_translated);
					realmCountry.setPhoneCode(country.country_international_phone_code);
					realmCountry.setImage(country.flag_image_32x32);
					realmCoutries.add(realmCountry);

					// ci is a string here and is parsed to int, so a non-numeric ci throws
					// NumberFormatException. Example: ci "5" listed in ipo_countries reuses an
					// existing economic-calendar record for 5; otherwise it creates a new record,
					// selected only if 5 is in default_ipo_countries.
					if (ipo_countries.contains(Integer.parseInt(country.ci))) {
						if (realmCountries.indexOfKey(Integer.parseInt(country.ci)) < 0) {
							final RealmCountryData realmCountryIpo = new RealmCountryData();
							realmCountryIpo.setId(Integer.parseInt(country.ci));
							realmCountryIpo.setCountryName(country.country_name_translated);
							realmCountryIpo.setSelected(default_ipo_countries.contains(Integer.parseInt(country.ci)));
							realmCountryIpo.setIpoCalendar(true);
							// IPO-only records also go into realmEcalCountries, so they get
							// persisted along with the ecal ones.
							realmIpoCountries.add(realmCountryIpo);
							realmEcalCountries.add(realmCountryIpo);

							realmCountries.put(Integer.parseInt(country.ci), realmCountryIpo);
						} else {
							// Finds the record already stored for this ID in realmEcalCountries
							// and adds the IPO flag to it.
							realmEcalCountries.get(realmEcalCountries.indexOf(realmCountries.get(Integer.parseInt(country.ci)))).setIpoCalendar(true);
						}
					}
					values_array[index] = country.toContentValues();
					index++;
				}

				investingApp.setDefaultIpoCountries(defaultIpoCounties);

				// The phone-country list is written in its own transaction. Try-with-resources
				// closes the Realm instance afterwards.
				try (Realm realm = Realm.getDefaultInstance()) {
					realm.executeTransaction(realm1 -> realm1.insertOrUpdate(realmCoutries));
				}
				contentResolver.bulkInsert(InvestingContract.CountriesInfoDict.CONTENT_URI, values_array);
			}

			if (earn_countries_list != null) {
				for (CountryData ecountry : earn_countries_list) {

					// Same merge as the IPO pass: a new earnings-only record when the ID is
					// unseen, otherwise the earnings flag is added to the existing record.
					if (realmCountries.indexOfKey(ecountry.ci) < 0) {
						final RealmCountryData realmCountry = new RealmCountryData();
						realmCountry.setId(ecountry.ci);
						realmCountry.setCountryName(ecountry.cname_trans);
						realmCountry.setSelected(ecountry.selected);
						realmCountry.setEarningsCalendar(true);
						realmEcalCountries.add(realmCountry);

						realmCountries.put(ecountry.ci, realmCountry);
					} else {
						realmEcalCountries.get(realmEcalCountries.indexOf(realmCountries.get(ecountry.ci))).setEarningsCalendar(true);
					}

					if (ecountry.selected) {
						selectedEarningCountries.add(ecountry.ci);
					}
				}
				investingApp.setDefaultEarningsCountries(selectedEarningCountries);
				investingApp.setEarningsCountriesFilter(selectedEarningCountries);
            } else {
				// When the list is missing, the earnings defaults and filter are left as they
				// were.
				Timber.tag("MetaData").e("No earnings countries arrived");
			}

            try (Realm realm = io.realm.Realm.getDefaultInstance()) {
                // The ecal, IPO-only and earnings country records are written together.
                realm.executeTransaction(realm1 -> realm1.insertOrUpdate(realmEcalCountries));
            }

			index = 0;
			ContentValues values_run;
			values_array = new ContentValues[mmt.size()];
			// The loop variable shadows the field; this.mmt is the list being read.
			for (ScreenData mmt : this.mmt) {
				values_run = new ContentValues();
				values_run.put("key", mmt.mmt_ID);
				values_run.put("value", mmt.display_text);
				values_array[index] = values_run;
				index++;
			}
			contentResolver.bulkInsert(InvestingContract.MmtsDict.CONTENT_URI, values_array);
			
			if (bottom_menu_items_v3 != null) {
				RealmInitManager.initBottomMenuItems(bottom_menu_items_v3);
			}
            
			// country 5 is used when the server sends no default market country
			int defCountryId = market_default_country.country_ID == 0 ? 5 : market_default_country.country_ID;

			// Each default is filled only while the application reports -1. Example: country_ID 0
			// gives 5, but a stocks country already set to 12 stays 12.
			if (investingApp.getIndicesCountryId() == -1)
				investingApp.setIndicesCountryId(defCountryId);
			if (investingApp.getStocksCountryId() == -1)
				investingApp.setStocksCountryId(defCountryId);
			if (investingApp.getStockScreenerCountry() == -1)
				investingApp.setStockScreenerDefaultCountry(defCountryId);
            
            // Matches "yes" in any letter case; null or any other value gives false.
            investingApp.setGaSampleGroup("Yes".equalsIgnoreCase(ga_sample_group));
        }

		/**
		 * Country entry for the countries dictionary. ci (a string) becomes the _id column and
		 * flag_image_32x32 is stored under flag_image.
		 */
		public static class Countries_info extends BaseEntity {
			public String cc;
			public String cname;
			public String ci;
			public String country_name_translated;
			public String country_international_phone_code;
			public String flag_image_32x32;

			/**
			 * method extract ContentValues from the Countries_info
			 */
			@Override
			public ContentValues toContentValues() {
				ContentValues contentValues = new ContentValues();
				contentValues.put("_id", ci);
				contentValues.put("cc", cc);
				contentValues.put("cname", cname);
				contentValues.put("country_name_translated", country_name_translated);
				contentValues.put("country_international_phone_code", country_international_phone_code);
				contentValues.put("flag_image", flag_image_32x32);

				return contentValues;
			}
		}

		/**
		 * List entry for the economic-calendar and earnings lists; unlike Countries_info, its ci
		 * is already an int.
		 */
		public static class CountryData {

			public boolean selected;
			public int ci;
			public String cname_trans;
		}
	}
}
