/*
 * Opens the URL from the DEEP_LINK_URL extra in a zoomable WebView with the app's user agent. It
 * reports the screen opening and closing to analytics under the "External Link Iframe" category.
 * It uses the same pageFinished and redirecting flags as the article screen, so the progress bar
 * stays until a redirect chain ends. The toolbar shows a close item and a logo. Only the close
 * item acts: it sends a tracking event and then finishes.
 */
package com.quaterex.investing.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class ExternalDeepLinkActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Starts true so that a navigation intercepted before any page has started is not treated as a
     * redirect.
     */
    boolean pageFinished = true;
    boolean redirecting = false;
    /**
     * Read in onCreate and read again in onStart if it is still empty. It is the label on both
     * tracking events.
     */
    private String deepLinkUrl;

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deepLinkUrl = getIntent().getStringExtra("DEEP_LINK_URL");

        webView = findViewById(R.id.external_deep_link);
        progressBar = findViewById(R.id.content_progress_bar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Pinch zoom is enabled through the built-in controls, while the on-screen zoom buttons
        // are hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUserAgentString(AppUtils.getUserAgent(true));
        webView.setWebViewClient(new WebViewClient() {

            // The progress bar is hidden only when a page finished loading without a pending redirect
            @Override
            public void onPageFinished(WebView view, String url) {
                // A page that finishes while redirecting is set keeps pageFinished false and only
                // clears the flag. The bar is hidden only when the next page finishes with no
                // redirect pending.
                if (!redirecting) {
                    pageFinished = true;
                }
                if (pageFinished && !redirecting) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    redirecting = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFinished = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation arriving before the current page finishes marks a redirect. The
                // page is then reloaded in this WebView, so it never leaves the activity.
                if (!pageFinished) {
                    redirecting = true;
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
        final ActionBarManager actionBarManager = new ActionBarManager(this, mApp);
        if (getSupportActionBar() != null) {
            // The toolbar gets a close icon and the logo. Only the item whose resource id is
            // ic_close is given behavior.
            final View toolbarView = actionBarManager.initItems(R.drawable.ic_close, R.drawable.logo);

            for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
                final int position = i;

                if (actionBarManager.getItemView(i) != null) {
                    actionBarManager.getItemView(i).setOnClickListener(v -> {

                        if (actionBarManager.getItemResourceId(position) == R.drawable.ic_close) {
                            // The close event is sent before finish, with the deep-link URL as its
                            // label.
                            new Tracking(ExternalDeepLinkActivity.this).setCategory("External Link Iframe")
                                    .setAction("X Tapped - iFrame Closed")
                                    .setLabel(deepLinkUrl)
                                    .sendEvent();
                            finish();
                        }
                    });
                }
            }

            getSupportActionBar().setCustomView(toolbarView);
        }

        return true;
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and again each time the activity returns to the foreground.
        // The "iFrame Opened" event is therefore sent on every start, not only the first.
        if (TextUtils.isEmpty(deepLinkUrl)) {
            deepLinkUrl = getIntent().getStringExtra("DEEP_LINK_URL");
        }
        new Tracking(this).setCategory("External Link Iframe").setAction("iFrame Opened").setLabel(deepLinkUrl).sendEvent();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.external_deep_link_activity;
    }

    @Override
    public String getAnalyticsScreenName() {
        // Returns no screen name for this screen.
        return null;
    }
}
