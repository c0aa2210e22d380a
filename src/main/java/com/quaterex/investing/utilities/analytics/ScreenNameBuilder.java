package com.quaterex.investing.utilities.analytics;

import android.text.TextUtils;

/**
 * A builder class that helps in creating screen name for the google analytics.
 */
public class ScreenNameBuilder {

    private String screenName;
    private String separator = "->";

    public ScreenNameBuilder() {
    }

    public ScreenNameBuilder(String separator) {
        this.separator = separator;
    }

    /**
     * Strips one trailing separator, if present.
     */
    private String removeLastSeparator(String separatedScreenName) {
        if (separatedScreenName.endsWith(separator)) {
            return separatedScreenName.substring(0, separatedScreenName.length() - separator.length());
        }
        return separatedScreenName;
    }

    /**
     * Adds a name segment in screen name; automatically adds separator after each segment.
     *
     * @param nameSegment a segment of the screen name.
     */
    public ScreenNameBuilder add(String nameSegment) {
        // Each non-empty segment adds itself plus a separator; empty and null segments are
        // skipped.
        if (screenName == null) screenName = "";

        if (!TextUtils.isEmpty(nameSegment)) {
            nameSegment = removeLastSeparator(nameSegment);
            screenName += nameSegment + separator;
        }
        return this;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    @Override
    public String toString() {

        // toString formats the stored name and restores it before returning, so it can be called
        // repeatedly without changing later results.
        String storedName = screenName;
        if (screenName == null) screenName = "";

        // matches() needs the whole string to equal "/", so only a plain "/" separator takes the
        // path form.
        if (separator.matches("/")) {
            // path-like name: leading '/', lowercase, dashes instead of spaces and '&'
            screenName = separator + screenName;
            screenName = screenName.replace("&", "-");
            // Removes the double slash that appears when the first segment already starts with
            // "/".
            screenName = screenName.replace("//", "/");
            screenName = screenName.replace(separator + "?", "?");
            screenName = screenName.toLowerCase();
            screenName = screenName.replace(" ", "-");
            // Counts separators by length difference, valid since "/" is one character. E.g.
            // "/markets/stocks/" has 3, so the trailing slash goes; "/home/" has 2 and keeps it.
            int occurs = screenName.length() - screenName.replace(separator, "").length();
            if (occurs > 2)
                screenName = removeLastSeparator(screenName);

        } else {
            screenName = removeLastSeparator(screenName);
        }
        String result = screenName;
        screenName = storedName;
        return result;
    }
}
