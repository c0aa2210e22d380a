/*
 * Groups callback contracts as nested interfaces: back presses, ad request builders, and tab
 * scroll-to-top or pager reset.
 */
package com.quaterex.investing.utilities.misc;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public interface FragmentCallbacks {

    boolean onBackPressed();

    interface AdCallbacks {
        void onDfpAdRequest(PublisherAdRequest.Builder dfpRequestBuilder);
    }

    interface TabsCallbacks {
        boolean onScrollToTop();

        void onResetPagerPosition();
    }

}
