package com.quaterex.investing.utilities.misc;

import com.quaterex.investing.InvestingApplication;

import java.util.concurrent.TimeUnit;

/**
 * Counts the App sessions and handles it
 */
public class SessionCounter {
    /**
     * Thirty minutes in milliseconds: 1,800,000.
     */
    private final static long THIRTY_MINUTES = 30 * 1000 * 60;

    private static InvestingApplication app;

    private static void increaseSessionCounter() {
        // store the current timestamp
        app.setLastSessionTimestamp(System.currentTimeMillis());
        final int currentSessionNumber = app.getSessionCounter() + 1;
        app.setSessionCounter(currentSessionNumber);
    }

    /**
     * @return session counter number
     */
    public static int getSessionCounter(InvestingApplication application) {
        return application.getSessionCounter();
    }

    /**
     * Checks if this is a new session and counts it
     *
     * @param app the application object
     */
    public static void initSession(final InvestingApplication app) {
        // The app is stored in a static field so that increaseSessionCounter can use it.
        SessionCounter.app = app;
        final long lastSessionTimestamp = SessionCounter.app.getLastSessionTimestamp();

        // sessions are counted per day
        if (lastSessionTimestamp == 0 || !isSameDay(lastSessionTimestamp)) {
            increaseSessionCounter();
        } else if ((System.currentTimeMillis() - lastSessionTimestamp) > THIRTY_MINUTES) { // new session after 30 minutes
            increaseSessionCounter();
        } else {
            // Staying inside the window only refreshes the timestamp, so the 30 minutes run from
            // the last launch.
            SessionCounter.app.setLastSessionTimestamp(System.currentTimeMillis());
        }
    }

    private static boolean isSameDay(final long lastSessionTimestamp) {
        // Days are counted in UTC epoch days, not local time, so the day can change at a local
        // hour other than midnight.
        return TimeUnit.MILLISECONDS.toDays(lastSessionTimestamp) == TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
    }
}
