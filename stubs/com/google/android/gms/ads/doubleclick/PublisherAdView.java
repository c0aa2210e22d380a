// Stand-in for Google Ad Manager's banner view (com.google.android.gms.ads.doubleclick.PublisherAdView;
// play-services-ads is refused). A real, empty FrameLayout: it keeps its ad unit id, sizes and listener, and
// loadAd loads no ad: the listener's onAdFailedToLoad(ERROR_CODE_NO_FILL) is posted to the main looper, as the
// app's failure handling expects. After destroy() a pending callback is dropped.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoController;

public class PublisherAdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoController videoController = new VideoController();
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        adListener = null;
    }
}
