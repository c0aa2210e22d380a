/*
 * Pairs each search tab with its position index and the query parameter sent for it, with lookups
 * from a tablet container tag or from a position.
 */
package com.quaterex.investing_base.model;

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
     * Only the markets, news and calendar containers map specifically; every other tag gives
     * QUOTES, and a null tag throws NullPointerException from the enum switch.
     */
    public static SearchType getTypeByFragment(TabletFragmentTagEnum tag) {
        switch (tag) {
            case MARKETS_CONTAINER:
                return QUOTES;
            case NEWS_CONTAINER:
                return NEWS;
            case CALENDAR_CONTAINER:
                return ECONOMIC;
            default:
                return QUOTES;
        }
    }

    /**
     * Positions outside 0 to 4 fall back to QUOTES.
     */
    public static SearchType getTypeFromPosition(int position) {
        for (SearchType st : SearchType.values()) {
            if (st.getPosition() == position) {
                return st;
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
