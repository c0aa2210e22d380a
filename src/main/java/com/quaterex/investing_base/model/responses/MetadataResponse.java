/*
 * Maps the app's startup metadata response and writes it to local storage in one pass.
 * insertAllToContentResolver bulk-inserts terms, settings, screen metadata, languages, country
 * info and menu-type names through the ContentResolver. It merges the economic-calendar, IPO and
 * earnings country lists into one set of RealmCountryData records, keyed by country id, and writes
 * phone-country and country records to Realm. It also pushes selected-country filters and default
 * country ids into the application object. The steps run in a fixed order because the IPO and
 * earnings passes look up records created by the economic pass.
 */
package com.quaterex.investing_base.model.responses;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.SparseArray;

import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.data.content_provider.InvestingContract;
import app.log.AppLogger;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.entities.BaseEntity;
import com.quaterex.investing_base.model.entities.BottomMenuItem;
import com.quaterex.investing_base.model.entities.DefaultCountryData;
import com.quaterex.investing_base.model.entities.LangaugeData;
import com.quaterex.investing_base.model.entities.ScreenData;
import com.quaterex.investing_base.model.entities.ScreenMetadata;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetadataResponse extends BaseResponse<MetadataResponse.Data> {

	private static final long serialVersionUID = 428496548270529196L;

	public static class Data {
		public List<CountryData> earn_countries_list;
		public List<CountryData> ecal_countries_list;
		public List<Integer> default_ipo_countries;
		public String	countries_popular;
		public String	countries_market;
		public List<Countries_info> countries;
		public List<LangaugeData> all_langs;
		public List<ScreenMetadata> screens;
		public Map<String, String> settings;
		public Map<String, String> terms;
		public List<ScreenData> mmt;
		public Map<String, String> ManufacturerDeal;
		public Map<String, String> zmq_settings;
		public Map<String, String> dfp_sections;
		public DefaultCountryData market_default_country;
		public List<Integer> ipo_countries;
		public List<BottomMenuItem> bottom_menu_items_v3;
		public String edition_currency_id;
		public String edition_currency_short_name;
		public String ga_sample_group;

		/**
		 * Only the terms step is wrapped in try/catch, so a null terms map is logged and skipped.
		 * A null settings, screens, all_langs, ecal_countries_list, ipo_countries,
		 * default_ipo_countries, mmt or market_default_country throws and stops the remaining
		 * steps. The latter two only matter when countries is non-null.
		 */
		public void insertAllToContentResolver(ContentResolver contentResolver, final BaseInvestingApplication app) {
			try {
				final ContentValues[] termsValues = new ContentValues[terms.size()];
				int index = 0;
				for (Map.Entry<String, String> entry : terms.entrySet()) {
					ContentValues termsValue = new ContentValues();
					termsValue.put("key", entry.getKey());
					termsValue.put("value", entry.getValue());
					termsValues[index++] = termsValue;
				}
				contentResolver.bulkInsert(InvestingContract.TermsDict.CONTENT_URI, termsValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ContentValues[] settingsValues = new ContentValues[settings.size()];
			int settingsIndex = 0;
			for (Map.Entry<String, String> entry : settings.entrySet()) {
				ContentValues settingsValue = new ContentValues();
				settingsValue.put("key", entry.getKey());
				settingsValue.put("value", entry.getValue());
				settingsValues[settingsIndex++] = settingsValue;
			}
			contentResolver.bulkInsert(InvestingContract.SettingsDict.CONTENT_URI, settingsValues);
			ContentValues[] screensValues = new ContentValues[screens.size()];
			int screenValuesIndex = 0;
			for (ScreenMetadata screenMetadata : screens) {
				screensValues[screenValuesIndex++] = screenMetadata.toContentValues();

				// Instrument screens also store their display text as a term keyed by screen_ID.
				// Each one is inserted individually, not in the bulk call.
				if (screenMetadata.app_mmt_ID == EntitiesTypesEnum.INSTRUMENTS.getServerCode()) {
					ContentValues screenNameValue = new ContentValues();
					screenNameValue.put("key", screenMetadata.screen_ID);
					screenNameValue.put("value", screenMetadata.display_text);
					contentResolver.insert(InvestingContract.TermsDict.CONTENT_URI, screenNameValue);
				}
			}
			contentResolver.bulkInsert(InvestingContract.ScreenMetadataDict.CONTENT_URI, screensValues);
			ContentValues[] langValues = new ContentValues[all_langs.size()];
			int langIndex = 0;
			for (LangaugeData langaugeData : all_langs) {
				// The post-increment passes each language its list position: 0, 1, 2 and so on.
				// The same position is used as the array slot.
				langValues[langIndex] = langaugeData.toContentValues(langIndex++);
			}
			contentResolver.bulkInsert(InvestingContract.LangaugeDict.CONTENT_URI, langValues);

			final Set<Integer> economicCountries = new HashSet<>();
			final Set<Integer> earningsCountries = new HashSet<>();

			// Indexes every country record by id. Later passes update the existing record instead
			// of creating a duplicate when an id appears in several lists.
			final SparseArray<RealmCountryData> countryDataSparseArray = new SparseArray<>();

			final RealmList<RealmCountryData> realmCountryDataList = new RealmList<>();

			// Every economic-calendar country gets a new record with the economic flag set. Only
			// the ones marked selected go into the filter set.
			for (CountryData realmCountry : ecal_countries_list) {
				RealmCountryData countryData = new RealmCountryData();
				countryData.setId(realmCountry.ci);
				countryData.setCountryName(realmCountry.cname_trans);
				countryData.setSelected(realmCountry.selected);
				countryData.setEconomicCalendar(true);
				realmCountryDataList.add(countryData);
				countryDataSparseArray.put(realmCountry.ci, countryData);
				if (realmCountry.selected) {
					economicCountries.add(realmCountry.ci);
				}
			}
			app.setEconomicCountriesFilter(economicCountries);

			// Phone countries, IPO country records and the countries-info table are only written
			// when countries is present.
			if (countries != null) {

				final RealmList<RealmPhoneCountry> realmPhoneCountryList = new RealmList<>();
				final RealmList<RealmCountryData> calendarCountries = new RealmList<>();

				HashSet<Integer> defaultIpoCountries = new HashSet<>(default_ipo_countries);

				ContentValues[] countriesValues = new ContentValues[countries.size()];
				int countriesIndex = 0;
				for (Countries_info countries_info : countries) {
					RealmPhoneCountry realmPhoneCountry = new RealmPhoneCountry();
					realmPhoneCountry.setId(countries_info.ci);
					realmPhoneCountry.setShortName(countries_info.cc);
					realmPhoneCountry.setName(countries_info.cname);
					realmPhoneCountry.setTranslatedName(countries_info.country_name_translated);
					realmPhoneCountry.setPhoneCode(countries_info.country_international_phone_code);
					realmPhoneCountry.setImage(countries_info.flag_image_32x32);
					realmPhoneCountryList.add(realmPhoneCountry);


					// IPO records are created only for ids present in both countries and
					// ipo_countries. An ipo_countries id missing from countries gets no record. ci
					// is a string here, so a non-numeric value throws NumberFormatException.
					if (ipo_countries.contains(Integer.parseInt(countries_info.ci))) {
						boolean found = countryDataSparseArray.indexOfKey(Integer.parseInt(countries_info.ci)) >= 0;

						if (!found) {

							RealmCountryData realmCountryData = new RealmCountryData();
							realmCountryData.setId(Integer.parseInt(countries_info.ci));
							realmCountryData.setCountryName(countries_info.country_name_translated);
							// A new IPO-only country starts selected only if it is in
							// default_ipo_countries. Example: id 9 listed in ipo_countries but
							// absent from the economic list gets a record with only the IPO flag
							// set.
							realmCountryData.setSelected(default_ipo_countries.contains(Integer.parseInt(countries_info.ci)));
							realmCountryData.setIpoCalendar(true);
							// New IPO-only countries go into the combined country list and are
							// registered in the index, so later earnings entries for them modify
							// that same record.
							realmCountryDataList.add(realmCountryData);
							countryDataSparseArray.put(Integer.parseInt(countries_info.ci), realmCountryData);
						} else {
							// The indexOf/get pair returns the same instance held in the sparse
							// array, so the IPO flag is set on the record already queued. Example:
							// id 7 in both the economic and IPO lists ends up as one record with
							// both flags set.
							realmCountryDataList.get(realmCountryDataList.indexOf(countryDataSparseArray.get(Integer.parseInt(countries_info.ci)))).setIpoCalendar(true);
						}
					}

					countriesValues[countriesIndex++] = countries_info.toContentValues();
				}
				app.setDefaultIpoCountries(defaultIpoCountries);

				// Phone countries are written in their own transaction. The Realm instance is
				// closed by try-with-resources.
				try (Realm realm = Realm.getDefaultInstance()) {
					realm.executeTransaction(realm2 -> realm2.insertOrUpdate(realmPhoneCountryList));
				}

				contentResolver.bulkInsert(InvestingContract.CountriesInfoDict.CONTENT_URI, countriesValues);
			}

			if (earn_countries_list != null) {
				for (CountryData realmCountry : earn_countries_list) {
					// Earnings countries reuse any record from the economic or IPO passes. New ids
					// get a record with only the earnings flag.
					boolean found = countryDataSparseArray.indexOfKey(realmCountry.ci) >= 0;
					if (!found) {
						RealmCountryData countryData = new RealmCountryData();
						countryData.setId(realmCountry.ci);
						countryData.setCountryName(realmCountry.cname_trans);
						countryData.setSelected(realmCountry.selected);
						countryData.setEarningsCalendar(true);
						realmCountryDataList.add(countryData);
						countryDataSparseArray.put(realmCountry.ci, countryData);
					} else {
						realmCountryDataList.get(realmCountryDataList.indexOf(countryDataSparseArray.get(realmCountry.ci))).setEarningsCalendar(true);
					}

					if (realmCountry.selected) {
						earningsCountries.add(realmCountry.ci);
					}
				}
				// The same set is passed as both the earnings filter and the earnings default.
				app.setEarningsCountriesFilter(earningsCountries);
				app.setDefaultEarningsCountries(earningsCountries);
				// The combined country list from all three sources is persisted only here. When
				// earn_countries_list is null, no RealmCountryData is written in this call.
				try(Realm realm = Realm.getDefaultInstance()) {
					realm.executeTransaction(realm2 -> realm2.insertOrUpdate(realmCountryDataList));
				}
			} else {
				AppLogger.tag("MetaData").debug("No earnings countries arrived");
			}
			ContentValues[] screenDataValues = new ContentValues[mmt.size()];
			int counter = 0;
			for (ScreenData screenData : mmt) {
				ContentValues screenValue = new ContentValues();
				screenValue.put("key", screenData.mmt_ID);
				screenValue.put("value", screenData.display_text);
				screenDataValues[counter++] = screenValue;
			}
			contentResolver.bulkInsert(InvestingContract.MmtsDict.CONTENT_URI, screenDataValues);

			if (bottom_menu_items_v3 != null) {
				RealmInitManager.initBottomMenuItems(bottom_menu_items_v3);
			}

			// A country_ID of 0 falls back to 5. The result seeds each calendar's country only
			// where the app still reports -1, so an id already set is kept.
			int countryId = market_default_country.country_ID == 0 ? 5 : market_default_country.country_ID;
			if (app.getEconomicCountryId() == -1) {
				app.setEconomicCountryId(countryId);
			}
			if (app.getIpoCountryId() == -1) {
				app.setIpoCountryId(countryId);
			}
			if (app.getEarningsCountryId() == -1) {
				app.setEarningsCountryId(countryId);
			}

			// True only for "Yes" in any letter case. Null or any other value gives false.
			app.setGaSampleGroup("Yes".equalsIgnoreCase(ga_sample_group));
		}

		/**
		 * ci is numeric here but a string in Countries_info. The IPO step parses between the two
		 * forms.
		 */
		public static class CountryData {
			public int ci;
			public String cname_trans;
			public boolean selected;
		}

		public static class Countries_info extends BaseEntity {
			public String ci;
			public String cc;
			public String cname;
			public String country_name_translated;
			public String country_international_phone_code;
			public String flag_image_32x32;

			@Override
			public ContentValues toContentValues() {
				ContentValues entityValue = new ContentValues();
				// The country id string becomes the row's _id. The 32x32 flag URL is stored under
				// flag_image.
				entityValue.put("_id", ci);
				entityValue.put("cc", cc);
				entityValue.put("cname", cname);
				entityValue.put("country_name_translated", country_name_translated);
				entityValue.put("country_international_phone_code", country_international_phone_code);
				entityValue.put("flag_image", flag_image_32x32);
				return entityValue;
			}
		}
	}
}
