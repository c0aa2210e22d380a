/*
 * Shows an external web page inside a WebView: on view creation it reads a title and a URL from
 * the fragment arguments, turns on JavaScript and DOM storage, keeps followed links inside the
 * same view, and loads the URL. getTitle returns null until onCreateView has read the arguments.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

public class ThirdPartyArticleFragment extends BaseFragment {

    private WebView articleWebView;
    private View rootView;
    private String title;
    private String externalUrl;

    /**
     * Return Article Title
     */
    public String getTitle(){
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused if the view is created again, but the
        // web view setup below still runs on every call.
        if(null == rootView){

            rootView = inflater.inflate(getFragmentLayout(),container,false);
        }

        //*** Article Web View **//
        articleWebView = rootView.findViewById(R.id.wv_external_article);

        // *** Bundle retrieve ***//
        title = getArguments().getString("activity_title", "");

        // *** Bundle retrieve ***//
        externalUrl = getArguments().getString(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL);

        // *** Init web view ***//
        articleWebView.getSettings().setJavaScriptEnabled(true);
        articleWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        articleWebView.getSettings().setDomStorageEnabled(true);
        articleWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every followed link in this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        articleWebView.loadUrl(externalUrl);

        return rootView;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.external_article_activity;
    }
}
