/*
 * Shows a third-party news or analysis article in a WebView, loading the URL passed in the intent.
 * The IS_ANALYSIS_ARTICLE extra selects both the toolbar title and the MMT_ID ad targeting value.
 * Three flags are shared between the WebViewClient callbacks to track redirects. They keep the
 * progress bar visible until the last page of a redirect chain has finished loading.
 */
package com.quaterex.investing.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class ExternalArticleActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Starts true so that a navigation intercepted before any page has started is not counted as a
     * redirect.
     */
    boolean pageFinished = true;
    /**
     * Set when a navigation is intercepted while a page is still loading, and cleared by the next
     * onPageFinished that sees it.
     */
    boolean redirecting = false;
    /**
     * Copied from the intent in onCreate and read by both the ad targeting and the toolbar title.
     */
    boolean isAnalysisArticle = false;

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {
        // Targeting uses the server code of ANALYSIS or NEWS, turned into a string by
        // concatenating it with an empty string.
        adRequest.addCustomTargeting("MMT_ID", (isAnalysisArticle ? EntitiesTypesEnum.ANALYSIS : EntitiesTypesEnum.NEWS).getServerCode() + "");
        adRequest.addCustomTargeting("3rd_party_News_Articles", "true");
        mApp.addAdTargeting(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This local shadows the field. The next line copies it into the field, which is the value
        // the other methods read.
        boolean isAnalysisArticle = getIntent().getBooleanExtra("IS_ANALYSIS_ARTICLE", false);
        this.isAnalysisArticle = isAnalysisArticle;

        progressBar = findViewById(R.id.content_progress_bar);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);

        webView = findViewById(R.id.wv_external_article);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            // The progress bar is hidden only when a page finished loading without a pending redirect
            @Override
            public void onPageFinished(WebView view, String url) {
                // Trace: page A starts, so pageFinished is false. A jump to B is intercepted
                // before A finishes, so redirecting becomes true. When A finishes, pageFinished
                // stays false and the else branch clears redirecting. When B finishes,
                // pageFinished becomes true and the bar is hidden.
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
                // A navigation requested before the current page has finished is treated as a
                // redirect.
                if (!pageFinished) {
                    redirecting = true;
                }
                pageFinished = false;
                // Loading the URL in this same WebView and returning true keeps every link and
                // redirect inside this activity instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        // The article URL comes from the INTENT_EXTERNAL_ARTICLE_URL extra.
        webView.loadUrl(getIntent().getStringExtra(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final ActionBarManager actionBarManager = new ActionBarManager(this, mApp);
        if (getSupportActionBar() != null) {
            final View toolbarView = actionBarManager.initItems(R.drawable.btn_back, -1);
            for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
                final int position = i;

                if (actionBarManager.getItemView(i) != null) {
                    actionBarManager.getItemView(i).setOnClickListener(v -> {

                        if (actionBarManager.getItemResourceId(position) == R.drawable.btn_back) {
                            finish();
                        }
                    });
                }
            }

            // The title follows the same flag as the ad targeting: the analysis term for analysis
            // articles, otherwise the news term.
            actionBarManager.setTitleText(isAnalysisArticle ? metaData.getTerm(R.string.analysis) : metaData.getTerm(R.string.news));

            getSupportActionBar().setCustomView(toolbarView);
        }

        return true;
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.external_article_activity;
    }

    @Override
    public String getAnalyticsScreenName() {
        // Returns no screen name for this screen.
        return null;
    }
}
