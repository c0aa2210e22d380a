package com.quaterex.investing.utilities.analytics;

/**
 * Enum used to identify the tracker that needs to be used for tracking.
 */
public enum TrackerName {
    // Tracker used only in this app.
    DEFAULT_TRACKER,
    // Tracker shared across all sites.
    DEFAULT_TRACKER_ALL_SITES,
    //Platform specific tracker
    PLATFORM_SPECIFIC_TRACKER
}
