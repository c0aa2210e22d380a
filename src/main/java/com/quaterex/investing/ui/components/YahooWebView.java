/*
 * A WebView that loads either a URL or an inline HTML string, with JavaScript on and focus kept
 * for text input. Its client shows a progress dialog while a page loads inside an IFrameActivity.
 * For views without the isYahoo flag, it also handles link fragments: "#close" finishes the
 * activity and sends a broker-deal intent, and "#open" opens the link in an external browser.
 * After an "#open", isFinished makes the next onPageFinished close the activity.
 */
package com.quaterex.investing.ui.components;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.support.v4.app.WakefulIntentService;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.ui.activities.IFrameActivity;

import app.log.AppLogger;

public class YahooWebView extends WebView {

  Context mContext;

  boolean isYahoo = false;
  public boolean isFinished = false;
  String encoding;

  public YahooWebView(Context context, String data) {

    super(context);

    mContext = context;

    // isYahoo is set after loading has started. It is read only inside the later
    // shouldOverrideUrlLoading callbacks.
    setWebViewClient(data, false);
    if (data.toLowerCase().contains("yahoo")) {
      isYahoo = true;
    }

  }

  public YahooWebView(Context context, String data, String encoding) {

    super(context);

    mContext = context;
    // The encoding is assigned before setWebViewClient, because the data branch passes it to
    // loadData. The isYahoo flag stays false in this mode.
    this.encoding = encoding;
    setWebViewClient(data, true);

  }

  @SuppressLint("SetJavaScriptEnabled")
  boolean setWebViewClient(String data, boolean asData) {
    setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus(FOCUS_DOWN);
    WebSettings webSettings = getSettings();
    webSettings.setSavePassword(true);
    webSettings.setSaveFormData(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setSupportZoom(false);
    webSettings.setUseWideViewPort(false);

    // Touches only request focus, so inputs on the page can take the keyboard. Returning false
    // lets the WebView handle the event as usual.
    this.setOnTouchListener((v, event) -> {
      int action = event.getAction();

      if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
        if (!v.hasFocus()) {
          v.requestFocus();
        }
      }

      return false;
    });

    setWebViewClient(new WebViewClient() {

      // The dialog is created once per client with mContext and is reused for every page load.
      ProgressDialog dialog = new ProgressDialog(mContext);

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

      }

      @Override
      public void onPageFinished(WebView view, String url) {
        if (mContext != null && dialog != null) {
          dialog.cancel();
        }
        if ((isFinished) && (mContext instanceof IFrameActivity))
          ((IFrameActivity) mContext).finish();

      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // The dialog is shown only on an IFrameActivity that is not finishing. Any failure to show
        // it is logged, and loading continues.
        if (dialog == null || !(mContext instanceof IFrameActivity) || ((IFrameActivity) mContext).isFinishing()) {
          return;
        }
        try {
          AppLogger.tag("NOVA").debug("NOVA", url);
          dialog.setMessage("Loading...");
          dialog.setIndeterminate(true);
          dialog.setCancelable(true);
          dialog.show();
        } catch (Exception e) {
          e.printStackTrace();
          Crashlytics.logException(e);
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        AppLogger.tag("NOVA").debug(url);

        // This check comes first, so a URL containing this host fragment is dropped, even if it
        // also carries "#close" or "#open". Returning true stops the WebView from loading it.
        if (!isYahoo && url.contains("app.broker.example")) {
          return true;
        }
        if (!isYahoo && url.contains("#close")) {

          if (mContext instanceof IFrameActivity) {
            ((IFrameActivity) mContext).finish();
            // After the activity is finished, the deal work is handed off through
            // WakefulIntentService.sendWakefulWork.
            Intent intent = new Intent("com.quaterex.investing.ACTION_SEND_BROKER_DEAL");
            WakefulIntentService.sendWakefulWork(mContext, intent);
          }
          return true;
        } else if (!isYahoo && url.contains("#open")) {

          // Open the link in an external browser
          Intent externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          mContext.startActivity(externalIntent);

          // The page finishes loading later, and onPageFinished then closes the IFrameActivity.
          isFinished = true;
          return true;
        }
        // Other links are followed by the WebView.
        return false;
      }
    });
    setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is confirmed at once, so no dialog appears and the script continues.
        result.confirm();
        return true;
      }

      @Override
      public void onProgressChanged(WebView view, int progress) {

      }
    });

    if (asData) {
      loadData(data, "text/html", encoding);
    } else {
      AppLogger.tag("2709").debug("url:" + data);
      loadUrl(data);
    }

    return true;
  }

  @Override
  public boolean onCheckIsTextEditor() {

    // Reporting true lets the input method treat this view as a text editor.
    return true;
  }
}
