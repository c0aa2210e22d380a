// Stand-in for Amazon Mobile Ads' banner view (com.amazon.device.ads.AdLayout; the Amazon ads SDK is refused).
// A real, empty FrameLayout that keeps its listener; loadAd loads no ad: it posts onAdFailedToLoad(this, NO_FILL)
// to the main looper and returns true (the request was accepted). After destroy() a pending callback is dropped.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdLayout(Activity activity) {
        super(activity);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.NO_FILL, "No ad available"));
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
