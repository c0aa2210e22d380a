/*
 * Names every screen a container can host and maps each one to the tab type it belongs to.
 * Containers use a constant's name() as both the child fragment tag and the back stack entry name,
 * and getTagByName turns those strings back into constants. getTypesEnum is the lookup that can
 * redirect ICO_CALENDAR and CURRENCY_CONVERTER to their own tab types when the matching AppUtils
 * flags are on.
 */
package com.quaterex.investing.ui.fragments.containers;

import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.helpers.AppUtils;

public enum FragmentTag {

    // Markets
    MARKETS_QUOTES_LIST_FRAGMENT(TabsTypesEnum.MARKETS),
    MARKETS_INSTRUMENT_FRAGMENT_TAG(TabsTypesEnum.MARKETS),
    MARKETS_SECTION_ITEM_TAG(TabsTypesEnum.MARKETS),
    PREMARKET(TabsTypesEnum.MARKETS),

    // News
    NEWS_PAGER_FRAGMENT(TabsTypesEnum.NEWS),
    NEWS_ARTICLE_FRAGMENT_TAG(TabsTypesEnum.NEWS),
    NEWS_ANALYSIS_FRAGMENT_TAG(TabsTypesEnum.NEWS),

    // Calendar
    CALENDAR_ECONOMIC_PAGER_FRAGMENT(TabsTypesEnum.CALENDAR),
    CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG(TabsTypesEnum.CALENDAR),
    EARNINGS(TabsTypesEnum.CALENDAR),
    IPO_CALENDAR(TabsTypesEnum.CALENDAR),
    DIVIDEND_CALENDAR(TabsTypesEnum.CALENDAR),

    // Crypto
    CRYPTO_PAGER(TabsTypesEnum.CRYPTO_CURRENCY),
    CRYPTO_FILTERS_FRAGMENT(TabsTypesEnum.CRYPTO_CURRENCY),

    // Portfolio
    PORTFOLIOS_LIST_FRAGMENT_TAG(TabsTypesEnum.PORTFOLIO),
    HOLDINGS_FRAGMENT_TAG(TabsTypesEnum.PORTFOLIO),
    HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG(TabsTypesEnum.PORTFOLIO),
    HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG(TabsTypesEnum.PORTFOLIO),
    PORTFOLIO_LIST_EDIT_FRAGMENT_TAG(TabsTypesEnum.PORTFOLIO),
    CLOSE_POSITION_FRAGMENT_TAG(TabsTypesEnum.PORTFOLIO),
    WATCHLIST_FRAGMENT_TAG(TabsTypesEnum.PORTFOLIO),
    EDIT_POSITION_FRAGMENT_TAG(TabsTypesEnum.PORTFOLIO),

    // General stuff
    ANALYSIS_ARTICLE_FRAGMENT_TAG(TabsTypesEnum.GENERAL),
    MULTI_SEARCH(TabsTypesEnum.GENERAL),
    ALERT_FEED(TabsTypesEnum.GENERAL),
    SAVED_ITEMS(TabsTypesEnum.GENERAL),
    SENTIMENTS(TabsTypesEnum.GENERAL),
    TRENDING_STOCKS(TabsTypesEnum.GENERAL),
    WEBINARS(TabsTypesEnum.GENERAL),
    STOCK_SCREENER(TabsTypesEnum.GENERAL),
    FED_RATE_MONITOR(TabsTypesEnum.GENERAL),
    CURRENCY_CONVERTER(TabsTypesEnum.GENERAL),
    TOP_BROKER(TabsTypesEnum.GENERAL),
    TOP_BROKER_ITEM(TabsTypesEnum.GENERAL),
    ANALYSIS(TabsTypesEnum.GENERAL),
    ALERT_CENTER(TabsTypesEnum.GENERAL),

    STOCK_SCREENER_MAIN(TabsTypesEnum.GENERAL),
    STOCK_SCREENER_SEARCH_TAG(TabsTypesEnum.GENERAL),
    STOCK_SCREENER_QUOTES_TAG(TabsTypesEnum.GENERAL),
    STOCK_SCREENER_SAVE_SCREEN(TabsTypesEnum.GENERAL),
    STOCK_SCREENER_CHOOSE_CRITERIA(TabsTypesEnum.GENERAL),
    ICO_CALENDAR(TabsTypesEnum.GENERAL),
    AUTHOR_PROFILE_PAGER_FRAGMENT_TAG(TabsTypesEnum.GENERAL),
    BUY_SUBSCRIPTION(TabsTypesEnum.GENERAL),
    PRIVACY_DISCLAIMER(TabsTypesEnum.GENERAL),
    WEBINAR_ITEM(TabsTypesEnum.GENERAL),

    MENU(TabsTypesEnum.GENERAL);

    /**
     * Tab type fixed at declaration; getTypesEnum may report a different one.
     */
    private TabsTypesEnum typesEnum;

    FragmentTag(TabsTypesEnum typesEnum) {
        this.typesEnum = typesEnum;
    }

    public static TabsTypesEnum getByFragment(FragmentTag fragmentTag) {
        // Returns the stored type without the flag switch in getTypesEnum; a null argument matches
        // no constant and gives null.
        FragmentTag[] fragmentTags = FragmentTag.values();
        for (FragmentTag tag : fragmentTags) {
            if (tag == fragmentTag) {
                return tag.typesEnum;
            }
        }
        return null;
    }

    public static FragmentTag getTagByName(String fragmentTag) {
        // Exact, case-sensitive match on name(); an unknown or null name gives null. Renaming a
        // constant changes the strings that containers store and look up.
        FragmentTag[] fragmentTags = FragmentTag.values();
        for (FragmentTag tag : fragmentTags) {
            if (tag.name().equals(fragmentTag)) {
                return tag;
            }
        }

        return null;
    }

    public TabsTypesEnum getTypesEnum() {
        // Example: with isIcoCalendarEnabled true, ICO_CALENDAR reports TabsTypesEnum.ICO_CALENDAR
        // rather than GENERAL; with the flag false it reports GENERAL. The flags are read on each
        // call.
        if (this == ICO_CALENDAR && AppUtils.isIcoCalendarEnabled){
            return TabsTypesEnum.ICO_CALENDAR;
        } else if(this == CURRENCY_CONVERTER && AppUtils.isCurrencyConverterEnabled){
            return TabsTypesEnum.CURRENCY_CONVERTER;
        }

        return typesEnum;
	}
}
