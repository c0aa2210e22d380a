// Stand-in for Google Ad Manager's PublisherAdRequest (com.google.android.gms.ads.doubleclick.PublisherAdRequest;
// play-services-ads is refused). The Builder keeps the custom targeting key/values it is given, in order; the built
// request carries them as a Bundle (getCustomTargeting), as the app reads them back.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

public final class PublisherAdRequest {

    private final Bundle customTargeting;

    private PublisherAdRequest(Builder builder) {
        customTargeting = new Bundle(builder.customTargeting);
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    public static final class Builder {

        private final Bundle customTargeting = new Bundle();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
