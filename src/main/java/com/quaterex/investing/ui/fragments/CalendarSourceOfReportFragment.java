/*
 * Shows a report source page in a web view. onCreateView reads a name and an address from the
 * arguments bundle, loads the address when there is one, and turns on JavaScript with a plain
 * WebViewClient so that pages open inside the view. Without arguments the web view stays blank.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;

public class CalendarSourceOfReportFragment extends BaseFragment {

    private WebView mWebView;

    /**
     * These fields are static, so the last values read are shared by every instance and stay after
     * the fragment is gone.
     */
    public static String fragmentTitle;
    public static String fragmentUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayout(), container, false);
        //the webView
        mWebView = view.findViewById(R.id.sourceOfReportWebView);

        //get and parse the received data
        if (getArguments() != null) {
            fragmentTitle = getArguments().getString("calendar_source_of_report_name");
            fragmentUrl = getArguments().getString("calendar_source_of_report_url");
            // A missing address leaves the view empty, but the settings below are still applied.
            if (fragmentUrl != null) {
                mWebView.loadUrl(fragmentUrl);
            }
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient());

        }

        return view;
    }

    //set the fragment layout for base
    @Override
    public int getFragmentLayout() {
        return R.layout.calendar_source_of_report_fragment;
    }

}
