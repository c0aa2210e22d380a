package com.quaterex.investing.utilities.misc;

import java.util.concurrent.TimeUnit;

/**
 * US session times measured from the day's pre-market opening (4:00 New York time): the
 * pre-market runs 5.5 hours, to 9:30, and the regular market then runs 6.5 hours, to 16:00.
 */
public class NewParser {

    private static final long PRE_MARKET_LENGTH = TimeUnit.MINUTES.toMillis(330);
    private static final long MARKET_LENGTH = TimeUnit.MINUTES.toMillis(390);

    /**
     * @param preMarketOpenTimestamp the pre-market's opening, in seconds since the epoch.
     */
    public static boolean isPreMarketOpen(long preMarketOpenTimestamp) {
        long open = TimeUnit.SECONDS.toMillis(preMarketOpenTimestamp);
        long now = System.currentTimeMillis();
        return now >= open && now < open + PRE_MARKET_LENGTH;
    }

    /**
     * @param preMarketOpenTimestamp the pre-market's opening, in seconds since the epoch.
     */
    public static boolean isMarketOpen(long preMarketOpenTimestamp) {
        long marketOpen = TimeUnit.SECONDS.toMillis(preMarketOpenTimestamp) + PRE_MARKET_LENGTH;
        long now = System.currentTimeMillis();
        return now >= marketOpen && now < marketOpen + MARKET_LENGTH;
    }
}
