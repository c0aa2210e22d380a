/*
 * Loads an external article URL from the intent into a WebView that has JavaScript, window opening
 * and DOM storage enabled, and shows an indeterminate progress bar until loading settles. A
 * WebViewClient keeps every link inside the same view. Two flags shared across its callbacks let a
 * redirect-interrupted load leave the bar visible. isAnalysisArticle, read from the intent, picks
 * both the footer ad's MMT_ID targeting (ANALYSIS or NEWS) and the action bar title (analysis or
 * news term).
 */
package com.quaterex.investing.view.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing_base.k.IntentExtras;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class ExternalArticleActivity extends BaseActivity {

    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Starts true and is set to false whenever a page starts or a link is followed; onPageFinished
     * sets it back to true only when no override is pending.
     */
    boolean pageFinished = true;
    /**
     * Set when a link is followed before the current page finished, so the finish callback of the
     * interrupted load does not hide the progress bar.
     */
    boolean urlOverridden = false;
    /**
     * Stays false until onCreate reads "IS_ANALYSIS_ARTICLE"; loadFooterAdDFP and the title both
     * read it.
     */
    boolean isAnalysisArticle = false;

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder requestBuilder) {
        final EntitiesTypesEnum mmtId;
        if (isAnalysisArticle) {
            mmtId = EntitiesTypesEnum.ANALYSIS;
        } else {
            mmtId = EntitiesTypesEnum.NEWS;
        }
        // The server code is turned into a string by concatenating it with an empty string; the
        // third-party flag is added as "true", and then the app's shared targeting is appended.
        requestBuilder.addCustomTargeting("MMT_ID", mmtId.getServerCode() + "");
        requestBuilder.addCustomTargeting("3rd_party_News_Articles", "true");
        mApp.addAdTargeting(requestBuilder);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isAnalysisArticle = getIntent().getBooleanExtra("IS_ANALYSIS_ARTICLE", false);

        progressBar = findViewById(R.id.content_progress_bar);
        // The bar is shown as indeterminate because no load percentage is tracked; it is hidden
        // only in onPageFinished.
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);

        webView = findViewById(R.id.wv_external_article);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            // Trace: onPageStarted sets pageFinished to false; a tap before that page finishes
            // sets urlOverridden to true. The old page's finish then only resets urlOverridden, so
            // the bar stays visible. The new page's finish sees no override, sets pageFinished to
            // true and hides the bar.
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

            // Returning true after loadUrl means this client loads every link itself in the same
            // WebView instead of leaving it to the default handling.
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

        // The URL comes from the IntentExtras.URL extra and is loaded once the client is
        // installed, so the first load already goes through the callbacks above.
        webView.loadUrl(getIntent().getStringExtra(IntentExtras.URL));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, mApp);

        if (getSupportActionBar() != null) {

            final View customView = actionBarBuilder.initItems(new int[] {R.drawable.btn_back,-1});
            for (int i = 0; i < actionBarBuilder.getButtonCount(); i++) {
                if (actionBarBuilder.getButton(i) != null) {
                    final int index = i;

                    actionBarBuilder.getButton(i).setOnClickListener(view -> {
                        if (actionBarBuilder.getButtonIdAt(index)==R.drawable.btn_back){
                            finish();
                        }
                    });
                }
            }


            // The title depends on isAnalysisArticle, which onCreate has set by the time the menu
            // is created.
            actionBarBuilder
                    .setTitle(isAnalysisArticle ? metaData
                            .getTerm(R.string.analysis) : metaData
                            .getTerm(R.string.news));


            getSupportActionBar().setCustomView(customView);
        }

        return true;
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.external_article_activity;
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }
}
