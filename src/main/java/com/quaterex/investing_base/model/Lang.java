/*
 * Maps each supported edition to its locale parts, codes, numeric ids, native name, country id,
 * virtual flag and domain, and offers static lookups over those values. Every lookup scans
 * values() in declaration order and stops at the first hit, with a fixed fallback (0, false,
 * ENGLISH or the device locale) when nothing matches. getLocale reads the language id from the
 * application object and keeps the matching index in a static field, so later calls skip the scan
 * until that id changes.
 */
package com.quaterex.investing_base.model;

import android.content.Context;

import com.quaterex.investing_base.BaseInvestingApplication;

import java.util.Locale;

public enum Lang {
    /**
     * Arguments follow constructor order; language codes, country ids and domains repeat across
     * constants, so lookups on them resolve to the earliest matching constant.
     */
    ENGLISH("en", "us", "en", 1, "English", 5, false, "en"),
    HEBREW("he", "IL", "il", 2, "עברית", 23, false, "il"),
    ARABIC("ar", "SA", "ar", 3, "العربية\u200f", 52, false, "ar"),
    SPANISH("es", "ES", "es", 4, "Español", 26, false, "es"),
    FRENCH("fr", "FR", "fr", 5, "Français", 22, false, "fr"),
    CHINESE("zh", "CN", "zh", 6, "中文", 37, false, "cn"),
    RUSSIAN("ru", "RU", "ru", 7, "Русский", 56, false, "ru"),
    GERMAN("de", "DE", "de", 8, "Deutsch", 17, false, "de"),
    ITALIAN("it", "IT", "it", 9, "Italiano", 10, false, "it"),
    TURKISH("tr", "TR", "tr", 10, "Türkçe", 63, false, "tr"),
    JAPANESE("ja", "JP", "ja", 11, "日本語", 35, false, "jp"),
    PORTUGUESE_BRAZIL("pt", "BR", "pt", 12, "Português (Brasil)", 32, false, "br"),
    SWEDISH("sv", "SE", "sv", 13, "Svenska", 9, false, "se"),
    GREEK("el", "GR", "el", 14, "ελληνικά", 51, false, "gr"),
    POLISH("pl", "PL", "pl", 15, "Polski", 53, false, "pl"),
    DUTCH("nl", "NL", "nl", 16, "Nederlands", 21, false, "nl"),
    FINNISH("fi", "FI", "fi", 17, "Suomi", 71, false, "fi"),
    KOREAN("ko", "KR", "ko", 18, "한국어", 11, false, "kr"),
    SPANISH_MEXICO("es", "MX", "es", 49, "Español (México)", 7, false, "mx"),
    PORTUGUESE_PORTUGAL("pt", "PT", "pt", 50, "Português (Portugal)", 38, false, "pt"),
    ENGLISH_UNITED_KINGDOM("en", "GB", "uk", 51, "English (United Kingdom)", 4, false, "uk"),
    VIETNAMESE("vi", "VN", "vn", 52, "Tiếng Việt", 178, false, "vn"),
    THAI("th", "TH", "th", 53, "ไทย", 41, false, "th"),
    INDONESIAN("id", "ID", "id", 54, "Bahasa Indonesia", 48, false, "id"),
    CHINESE_HK("zh", "HK", "hk", 55, "香港", 39, false, "hk"),
    ENGLISH_INDIA("en", "IN", "in", 56, "English (India)", 14, false, "hi"),
    /**
     * Virtual editions such as this have an empty domain and never count in
     * isCountryAvailableInRealEditions.
     */
    SPANISH_COLOMBIA("es", "CO", "es", 57, "Español (Colombia)", 122, true, ""),
    MALAYSIAN("ms", "MY", "ms", 58, "Bahasa Melayu", 42, false, "ms"),
    SPANISH_CHILE("es", "CL", "es", 59, "Español (Chile)", 27, true, ""),
    SPANISH_PERU("es", "PE", "es", 60, "Español (Perú)", 125, true, ""),
    SPANISH_ARGENTINA("es", "AR", "es", 61, "Español (Argentina)", 29, true, ""),
    ENGLISH_PHILIPPINES("en", "PH", "en", 62, "English (Philippines)", 45, true, ""),
    GERMAN_AUSTRIA("de", "AT", "de", 63, "Deutsch (Österreich)", 54, true, ""),
    GERMAN_SCHWEIZ("de", "CH", "de", 64, "Deutsch (Schweiz)", 12, true, ""),
    FRENCH_BELGIUM("fr", "BE", "fr", 66, "Français (Belgique)", 34, true, ""),
    FRENCH_CANADA("fr", "CA", "fr", 67, "Français (Canada)", 6, true, ""),
    ENGLISH_CANADA("en", "CA", "en", 68, "English (Canada)", 6, false, "ca"),
    ENGLISH_PAKISTAN("en", "PK", "en", 69, "English (Pakistan)", 44, true, ""),
    ENGLISH_AUSTRALIA("en", "AU", "en", 70, "English (Australia)", 25, false, "au"),
    ENGLISH_SOUTH_AFRICA("en", "ZA", "en", 71, "English (South Africa)", 110, false, "za"),
    ENGLISH_NIGERIA("en", "NG", "en", 72, "English (Nigeria)", 20, true, "ng"),
    HINDI("hi", "IN", "hi", 73, "Hindi", 14, false, "hi"),
    /**
     * DEFINES and WORLDWIDE share language id 888, so getCountryIdByLangId(888) returns DEFINES'
     * country id, 5.
     */
    DEFINES("en", "us", "define", 888, "@Defines", 5, true, ""),
    WORLDWIDE("en", "us", "worldwide", 888, "@Defines", 0, true, "");

    private String languageLocale;
    private String countryLocale;
    private String langCode;
    private int langID;
    private String langForeign;
    boolean isVirtual;
    private String domain;
    private int countryId;
    /**
     * Index into values() of the last language getLocale resolved; it is -1 until a match is
     * found, and being static it is shared by every caller.
     */
    private static int langPosition = -1;

    Lang(String languageLocale, String countryLocale, String langCode, int langID, String langForeign, int countryId, boolean isVirtual, String domain) {
        this.languageLocale = languageLocale;
        this.countryLocale = countryLocale;
        this.langCode = langCode;
        this.langID = langID;
        this.langForeign = langForeign;
        this.countryId = countryId;
        this.isVirtual = isVirtual;
        this.domain = domain;
    }

    /**
     * Matches the language code case-insensitively and returns the matched constant's language id;
     * for example "es" hits SPANISH first and yields 4, never SPANISH_MEXICO's 49, and an unknown
     * code yields 0.
     */
    public static int getCountryIdByLandCode(String language_code) {
        for (Lang language : Lang.values()) {
            String lang_code = language.getLangCode();
            if (lang_code.equalsIgnoreCase(language_code)) {
                return language.getId();
            }
        }
        return 0;
    }

    /**
     * Returns the country id of the first constant whose language id equals id, or 0 when none
     * does.
     */
    public static int getCountryIdByLangId(int id) {
        for (Lang langEnum : Lang.values()) {
            if (langEnum.getId() == id) {
                return langEnum.getCountryId();
            }
        }
        return 0;
    }

    /**
     * Case-insensitive domain match; "hi" belongs to both ENGLISH_INDIA and HINDI, and
     * ENGLISH_INDIA wins because it is declared first. A null or unknown domain returns ENGLISH,
     * since equalsIgnoreCase(null) is false.
     */
    public static Lang getLangByDomain(String domain) {
        for (Lang langEnum : Lang.values()) {
            if (langEnum.domain.equalsIgnoreCase(domain)) {
                return langEnum;
            }
        }
        return Lang.ENGLISH;
    }

    public static Locale getLocale(Context context) {
        // Throws ClassCastException unless the application context is a BaseInvestingApplication.
        BaseInvestingApplication app = (BaseInvestingApplication) context.getApplicationContext();
        int langId = app.getLanguageId();
        // the cached position is refreshed only when the application's language changed
        if (langPosition == -1 || langId != Lang.values()[langPosition].getId()) {
            for (int i = 0; i < Lang.values().length; i++) {
                if (Lang.values()[i].getId() == langId) {
                    langPosition = i;
                    break;
                }
            }
        }

        // Example: a language id of 12 resolves to PORTUGUESE_BRAZIL and yields Locale("pt",
        // "BR"); if no constant has ever matched, the device default locale is returned instead.
        if (langPosition != -1) {
            return new Locale(Lang.values()[langPosition].languageLocale, Lang.values()[langPosition].countryLocale);
        }
        return Locale.getDefault();
    }

    /**
     * True when at least one non-virtual constant uses this country id; 6 is true through
     * ENGLISH_CANADA even though FRENCH_CANADA is virtual, while 122 is false because only the
     * virtual SPANISH_COLOMBIA carries it.
     */
    public static boolean isCountryAvailableInRealEditions(int countryId) {
        for (Lang lang : Lang.values()) {
            if (lang.getCountryId() == countryId && !lang.isVirtual) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get Country ID
     *
     * @return countryId
     */
    public int getCountryId() {
        return countryId;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Get Lang ID
     *
     * @return id
     */
    public int getId() {
        return langID;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getLangForeign() {
        return langForeign;
    }

    @Override
    public String toString() {
        return "Lang{" +
                "langForeign='" + langForeign + '\'' +
                ", langCode='" + langCode + '\'' +
                ", langID=" + langID +
                '}';
    }
}
