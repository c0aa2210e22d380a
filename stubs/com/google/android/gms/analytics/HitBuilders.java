// Stand-in for Google Analytics v4's HitBuilders (com.google.android.gms.analytics.HitBuilders;
// play-services-analytics is refused). Each builder collects the parameters set on it under the Measurement
// Protocol keys (&t hit type, &ec/&ea/&el/&ev event fields, &cdN/&cmN custom dimensions/metrics, campaign
// fields from a URL's utm_* query) and build() returns them as a map for Tracker.send.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds hit maps: each builder puts its fields in one map under Measurement Protocol keys,
 * starting with the hit type in &t, and build() returns a copy. Unlike the library, where set is
 * public, set here is package-private.
 */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> params = new HashMap<>();

        HitBuilder(String hitType) {
            params.put("&t", hitType);
        }

        final T set(String key, String value) {
            params.put(key, value);
            return self();
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        public T setCustomMetric(int index, float metric) {
            return set("&cm" + index, Float.toString(metric));
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            super("screenview");
        }

        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url.contains("?") ? url : "?" + url);
            String[][] keys = {{"utm_source", "&cs"}, {"utm_medium", "&cm"}, {"utm_campaign", "&cn"},
                    {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"utm_id", "&ci"}, {"gclid", "&gclid"}};
            for (String[] key : keys) {
                String value = uri.getQueryParameter(key[0]);
                if (value != null) {
                    set(key[1], value);
                }
            }
            return this;
        }
    }
}
