/*
 * Opens a deep-link URL inside a WebView that has JavaScript, window opening, DOM storage, pinch
 * zoom without on-screen zoom buttons, and a user agent from AppUtils.getUserAgent(true). It hides
 * the progress bar when loading settles, using the same pageFinished and urlOverridden tracking in
 * its WebViewClient. Analytics events in the "External Link Iframe" category are labelled with the
 * URL: onStart sends "iFrame Opened" and the close button sends "X Tapped - iFrame Closed" before
 * finishing. The action bar has a close slot and a logo slot, and only the close slot acts.
 */
package com.quaterex.investing.view.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.k.h.AnalyticsTracker2;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class ExternalDeepLinkActivity extends BaseActivity {

    private WebView webView; // web browser
    private ProgressBar progressBar;
    /**
     * Read in onCreate and refilled in onStart if empty; it is the label for both analytics
     * events.
     */
    private String deepLinkUrl;

    /**
     * Set to false when a page starts or a link is followed, and back to true in onPageFinished
     * only when no override is pending; urlOverridden marks a link followed before the previous
     * page finished.
     */
    boolean pageFinished = true;
    boolean urlOverridden = false;

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder requestBuilder) {

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deepLinkUrl = getIntent().getStringExtra("DEEP_LINK_URL");

        webView = findViewById(R.id.external_deep_link);
        progressBar = findViewById(R.id.content_progress_bar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Zoom is enabled through gestures while the zoom buttons are hidden, so the user can
        // pinch without any overlay controls.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUserAgentString(AppUtils.getUserAgent(true));

        webView.setWebViewClient(new WebViewClient() {

            // When a link interrupts a load, the old page's finish only clears urlOverridden and
            // leaves the bar visible; the next finish with no override hides it.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!urlOverridden) {
                    pageFinished = true;
                }
                if (pageFinished && !urlOverridden) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    urlOverridden = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                pageFinished = false;
            }

            // Every link is loaded by this client in the same WebView and true is returned, so
            // navigation never leaves the screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!pageFinished) {
                    urlOverridden = true;
                }
                pageFinished = false;
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(deepLinkUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, mApp);


        if (getSupportActionBar() != null){

            // Slot 0 holds the close icon and slot 1 the logo; both get listeners, but only a slot
            // whose drawable id is ic_close sends the event and closes.
            final View customView = actionBarBuilder.initItems(new int[] {R.drawable.ic_close,R.drawable.logo});

            for (int i = 0; i < actionBarBuilder.getButtonCount(); i++) {

                if (actionBarBuilder.getButton(i) != null) {
                    final int index = i;
                    actionBarBuilder.getButton(i).setOnClickListener(view -> {
                        if (actionBarBuilder.getButtonIdAt(index)==R.drawable.ic_close){
                            // The close event is sent before finish, so it carries the URL that
                            // was open.
                            AnalyticsTracker2 mAnalyticsTracker = new AnalyticsTracker2(ExternalDeepLinkActivity.this);
                            mAnalyticsTracker.setCategory("External Link Iframe");
                            mAnalyticsTracker.setAction("X Tapped - iFrame Closed");
                            mAnalyticsTracker.setLabel(deepLinkUrl);
                            mAnalyticsTracker.sendEvent();
                            finish();
                        }

                    });
                }
            }

            getSupportActionBar().setCustomView(customView);

        }

        return true;
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.external_deep_link_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rereads the extra if the field is null or empty, so the event label is taken from the
        // intent whenever possible.
        if (TextUtils.isEmpty(deepLinkUrl)) {
            deepLinkUrl = getIntent().getStringExtra("DEEP_LINK_URL");
        }

        AnalyticsTracker2 mAnalyticsTracker = new AnalyticsTracker2(ExternalDeepLinkActivity.this);
        mAnalyticsTracker.setCategory("External Link Iframe");
        mAnalyticsTracker.setAction("iFrame Opened");
        mAnalyticsTracker.setLabel(deepLinkUrl);
        mAnalyticsTracker.sendEvent();
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }
}
