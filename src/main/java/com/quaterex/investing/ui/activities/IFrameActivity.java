/*
 * Shows a broker iframe. A YahooWebView built from mApp.getIframeData() is added to
 * web_view_container at runtime, with optional broker text from preferences shown above it. The
 * close button finishes the screen and sends ACTION_SEND_BROKER_DEAL through WakefulIntentService.
 * onPause finishes the activity once the web view's isFinished flag is set. IFrameReceiver starts
 * this activity when it receives a broadcast.
 */
package com.quaterex.investing.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.support.v4.app.WakefulIntentService;

import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.YahooWebView;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class IFrameActivity extends BaseActivity {

    FrameLayout webViewContainer;
    YahooWebView webView;
    ImageView closeButton;
    TextViewExtended iframeText;

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

    }

    /**
     * Left empty, so the home action does nothing on this screen.
     */
    @Override
    public void onHomeActionClick() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewContainer = findViewById(R.id.web_view_container);
        closeButton = findViewById(R.id.close_button);
        iframeText = findViewById(R.id.iframe_text);

        // An empty or missing preference hides the text view instead of showing blank text.
        String brokerText = mApp.getPrefString(R.string.pref_iframe_text, "");

        closeButton.setOnClickListener(view -> {
            finish();
            // finish only schedules the close, so the wakeful broadcast is still sent from this
            // listener.
            WakefulIntentService.sendWakefulWork(this, new Intent("com.quaterex.investing.ACTION_SEND_BROKER_DEAL"));
        });

        if (TextUtils.isEmpty(brokerText)) {
            iframeText.setVisibility(View.GONE);
        } else {
            iframeText.setText(brokerText);
        }


        // The web view is created in code rather than inflated, because it takes the iframe data
        // as a constructor argument.
        webView = new YahooWebView(this, mApp.getIframeData());
        webView.getSettings().setUserAgentString(AppUtils.getUserAgent(true));
        webView.getSettings().setJavaScriptEnabled(true);
        webViewContainer.addView(webView);
        // Third-party cookies are allowed for this one WebView instance only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Checked on every pause. Once the flag is set, the activity closes instead of staying in
        // the back stack.
        if (webView.isFinished){
            finish();
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.i_frame_activity_layout;
    }

    public static class IFrameReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent(context, IFrameActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity and
            // cannot start one in an existing task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
