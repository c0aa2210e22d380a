/*
 * Catalogues the app's language editions as enum constants, each carrying locale parts, a code, a
 * numeric ID, a display name, a country number, a virtual flag and a domain, and offers linear
 * lookups over values() by code, ID, country number or domain. getLocale reads the current
 * language ID from the InvestingApplication and turns the matching constant into a
 * java.util.Locale, caching the matching index in the static langPosition between calls. Lookups
 * that find nothing fall back to 0, false, ENGLISH or the default locale rather than throwing.
 */
package com.quaterex.investing.data.enums;

import android.content.Context;

import com.quaterex.investing.InvestingApplication;

import java.util.Locale;

public enum Lang {

    /**
     * Arguments are positional in constructor order: language locale, country locale, langCode,
     * langID, display name, countryId, isVirtual, domain; several entries share a langCode,
     * countryId, langID or domain, so the first-match lookups below depend on declaration order.
     */
    ENGLISH("en", "us","en", 1, "English", 5, false, "en" ),
    HEBREW("he", "IL","il", 2, "עברית", 23 , false, "il"),
    ARABIC("ar", "SA","ar", 3, "العربية\u200f", 52, false, "ar"),
    SPANISH("es", "ES","es", 4, "Español", 26 , false, "es"),
    FRENCH("fr", "FR","fr", 5,"Français", 22 , false, "fr"),
    CHINESE("zh", "CN","zh", 6, "中文" ,37 , false, "cn"),
    RUSSIAN("ru", "RU","ru", 7, "Русский",56,  false, "ru"),
    GERMAN("de", "DE","de", 8, "Deutsch",17,  false, "de"),
    ITALIAN("it", "IT","it",9, "Italiano",10, false, "it"),
    TURKISH( "tr","TR","tr", 10, "Türkçe",63,  false, "tr"),
    JAPANESE( "ja","JP","ja", 11, "日本語", 35, false, "jp"),
    PORTUGUESE_BRAZIL("pt", "BR","pt", 12, "Português (Brasil)", 32,  false, "br"),
    SWEDISH("sv","SE","sv", 13, "Svenska", 9 , false, "se"),
    GREEK("el","GR","el" , 14, "ελληνικά", 51 , false, "gr" ),
    POLISH("pl","PL","pl", 15, "Polski",53 , false, "pl"),
    DUTCH("nl","NL","nl",16, "Nederlands", 21, false, "nl"),
    FINNISH("fi", "FI","fi", 17 ,"Suomi", 71, false, "fi"),
    KOREAN("ko", "KR","ko", 18, "한국어", 11, false, "kr"),
    SPANISH_MEXICO("es","MX","es",   49 , "Español (México)", 7 , false, "mx"),
    PORTUGUESE_PORTUGAL("pt","PT","pt",  50 , "Português (Portugal)", 38, false, "pt" ),

    ENGLISH_UNITED_KINGDOM("en", "GB", "uk",51,"English (United Kingdom)",4, false, "uk"),
    VIETNAMESE("vi", "VN", "vn",52,"Tiếng Việt",178,false, "vn"),
    THAI("th", "TH", "th",53,"ไทย",41,false, "th"),
    INDONESIAN("id", "ID", "id",54,"Bahasa Indonesia",48,false, "id"),
    CHINESE_HK("zh", "HK", "hk",55,"香港",39,false, "hk"),
    ENGLISH_INDIA("en","IN", "in", 56 , "English (India)", 14 , false, "hi"),

    SPANISH_COLOMBIA("es", "CO","es", 57 , "Español (Colombia)", 122, true, ""),
    MALAYSIAN("ms", "MY", "ms",58,"Bahasa Melayu" , 42 , false, "ms"),
    SPANISH_CHILE("es", "CL", "es",59, "Español (Chile)", 27, true, ""),
    SPANISH_PERU("es", "PE", "es", 60,"Español (Perú)",125,true, ""),
    SPANISH_ARGENTINA("es", "AR", "es",61, "Español (Argentina)", 29, true, ""),
    ENGLISH_PHILIPPINES("en","PH", "en", 62,"English (Philippines)",45,true, ""),
    GERMAN_AUSTRIA("de", "AT", "de",63, "Deutsch (Österreich)",54,true, ""),
    GERMAN_SCHWEIZ("de","CH",  "de",64, "Deutsch (Schweiz)",12,true, ""),
    FRENCH_BELGIUM("fr", "BE","fr", 66, "Français (Belgique)",  34 ,true, ""),
    FRENCH_CANADA("fr", "CA","fr", 67, "Français (Canada)", 6 , true, ""),

    ENGLISH_CANADA("en", "CA","en", 68, "English (Canada)", 6 , false, "ca"),
    ENGLISH_PAKISTAN("en","PK", "en",69, "English (Pakistan)", 44, true, ""),
    ENGLISH_AUSTRALIA("en", "AU","en", 70, "English (Australia)", 25, false, "au"),
    ENGLISH_SOUTH_AFRICA("en", "ZA", "en",71,"English (South Africa)", 110,false, "za"),
    ENGLISH_NIGERIA("en","NG", "en", 72, "English (Nigeria)", 20, true, "ng"),

    HINDI("hi","IN","hi",73,"Hindi",14,false, "hi"),
    DEFINES("en", "us","define", 888, "@Defines", 5, true, ""),
    WORLDWIDE("en", "us", "worldwide",888, "@Defines", 0, true, "");

    private String langForeign;
    private String langCode;
    private int langID;
    private int countryId;
    /**
     * Package-visible rather than private; isCountryAvailableInRealEditions reads it directly to
     * skip entries flagged true.
     */
    boolean isVirtual;
    private String languageLocale;
    private String countryLocale;
    private String domain;

    /**
     * Cached index in values() of the application's current language, -1 until resolved.
     */
    private static int langPosition = -1;

    Lang (String languageLocale, String countryLocale, String langCode, int langID, String langForeign, int countryId, boolean isVirtual, String domain){
        this.langCode = langCode;
        this.languageLocale = languageLocale;
        this.countryLocale =countryLocale;
        this.langID = langID;
        this.langForeign = langForeign;
        this.countryId = countryId;
        this.isVirtual = isVirtual;
        this.domain = domain;
    }

    /**
     * Returns the langID, not the countryId, of the first constant whose langCode equals the
     * argument ignoring case, or 0 when none does or the argument is null; for "es" SPANISH is
     * reached before SPANISH_MEXICO, giving 4.
     */
    public static int getCountryIdByLandCode(String landCode){
        for (Lang lang : Lang.values()){
            if(lang.getLangCode().equalsIgnoreCase(landCode)) {
                return lang.getId();
            }
        }
        return 0;
    }

    /**
     * First match wins: langID 888 is held by DEFINES and WORLDWIDE, so it yields DEFINES's
     * countryId 5, never WORLDWIDE's 0; an unknown ID gives 0.
     */
    public static int getCountryIdByLangId(int langId){
        for (Lang lang : Lang.values()){
            if(lang.getId() == langId) {
                return lang.getCountryId();
            }
        }
        return 0;
    }

    public int getLangID() {
        return langID;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getDomain() {
        return domain;
    }

    public static Locale getLocale(Context context){
        // The application context must be an InvestingApplication, otherwise this cast throws
        // ClassCastException.
        int langId = ((InvestingApplication) context.getApplicationContext()).getLanguageId();
        // Rescans only when nothing is cached yet or the app's language ID no longer matches the
        // cached constant; for example ID 12 finds PORTUGUESE_BRAZIL at index 11 and yields the
        // locale pt_BR.
        if(langPosition == -1 || langId != values()[langPosition].getId()){
            for(int i = 0; i < Lang.values().length; i++){
                if(Lang.values()[i].getId() == langId){
                    langPosition = i;
                    break;
                }
            }
        }
        // Still -1 only when no scan has ever matched, in which case the device default locale is
        // used.
        if(langPosition != -1){
            Lang lang = values()[langPosition];
            return new Locale(lang.languageLocale,lang.countryLocale);
        }else {
            return Locale.getDefault();
        }
    }

    public String getLangForeign() {
        return langForeign;
    }

    public int getCountryId() {
        return countryId;
    }

    /**
     * True when any non-virtual constant uses the country number: 6 passes through ENGLISH_CANADA
     * although FRENCH_CANADA is virtual, while 27 appears only on the virtual SPANISH_CHILE and
     * gives false.
     */
    public static boolean isCountryAvailableInRealEditions(int countryId){
        for (Lang lang : Lang.values()){
            if(lang.getCountryId() == countryId && !lang.isVirtual) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches domain ignoring case and returns the first hit, so "hi" gives ENGLISH_INDIA before
     * HINDI; no match, including a null argument, falls back to ENGLISH.
     */
    public static Lang getLangByDomain(String domain){
        for (Lang lang: Lang.values()) {
            if(lang.domain.equalsIgnoreCase(domain)){
                return lang;
            }
        }
        return Lang.ENGLISH;
    }

    @Override
    public String toString() {
        return "Lang{" +
                "langForeign='" + langForeign + '\'' +
                ", langCode='" + langCode + '\'' +
                ", langID=" + langID +
                '}';
    }

    /**
     * Same value as getLangID; the lookups in this enum use this accessor.
     */
    public int getId() {
        return langID;
    }
}
