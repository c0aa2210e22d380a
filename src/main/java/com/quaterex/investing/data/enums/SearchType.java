/*
 * Search categories, each pairing a tab position with a query parameter string. Both lookups fall
 * back to QUOTES when nothing matches.
 */
package com.quaterex.investing.data.enums;

public enum SearchType {

    QUOTES(0, "quotes"),
    NEWS(1, "news"),
    ANALYSIS(2, "articles"),
    ECONOMIC(3, "ec_event"),
    AUTHOR(4, "authors");

    private int position;
    private String queryParam;

    SearchType(int position, String queryParam) {
        this.position = position;
        this.queryParam = queryParam;
    }

    /**
     * Every tag other than the news and calendar containers falls through default to QUOTES. A
     * null tag throws NullPointerException at the switch.
     */
    public static SearchType getTypeByFragment(TabletFragmentTagEnum type) {
        switch (type) {
            default:
            case MARKETS_CONTAINER:
                return QUOTES;
            case NEWS_CONTAINER:
                return NEWS;
            case CALENDAR_CONTAINER:
                return ECONOMIC;
        }
    }

    /**
     * Positions outside 0 to 4, such as 7 or -1, return QUOTES.
     */
    public static SearchType getTypeFromPosition(int position) {
        for (SearchType type : SearchType.values()) {
            if (type.getPosition() == position) {
                return type;
            }
        }
        return QUOTES;
    }

    public int getPosition() {
        return position;
    }

    public String getQueryParam() {
        return queryParam;
    }
}
