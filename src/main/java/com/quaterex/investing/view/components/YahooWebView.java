/*
 * Sets up a WebView with JavaScript on and zoom off, then loads either a URL or HTML data. When
 * the hosting Context is an IFrameActivity, its WebViewClient shows a progress dialog while pages
 * load. The same client intercepts links marked "#close" or "#open" to finish that activity or
 * hand the link to another app. The shouldFinish flag links these two parts: it is set on "#open"
 * and acted on in onPageFinished. JavaScript alerts are confirmed at once without showing
 * anything.
 */
package com.quaterex.investing.view.components;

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
import com.quaterex.investing.view.activities.IFrameActivity;
import app.log.AppLogger;

public class YahooWebView extends WebView {

	Context context;
	String htmlData;
	/**
	 * Set by the "#open" branch; the next onPageFinished then finishes the IFrameActivity.
	 */
	public boolean shouldFinish = false;
	boolean isYahoo = false;
	public YahooWebView(Context context, String url) {
		super(context);
		this.context = context;
		setupAndLoad(url, false);
		// The flag disables the "#close"/"#open" handling and the host check in
		// shouldOverrideUrlLoading.
		if(url.toLowerCase().contains("yahoo"))
			isYahoo=true;

	}

	@SuppressLint("SetJavaScriptEnabled")
	boolean setupAndLoad(String url, boolean loadData) {
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus(View.FOCUS_DOWN);

		final WebSettings settings = getSettings();
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);

		settings.setUseWideViewPort(false);
		// Focus is requested on each down and up so page inputs can take the keyboard; returning
		// false leaves the event to the WebView.
		setOnTouchListener((v, event) -> {

			final int action = event.getAction();
			if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_UP)) {
				if (!v.hasFocus()) {
					v.requestFocus();
				}
			}

			return false;
		});

		setWebViewClient(new WebViewClient() {

			// A single dialog per client is reused for every page load.
			ProgressDialog progressDialog = new ProgressDialog(context);

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (context != null && progressDialog != null)
					progressDialog.cancel();

				if (shouldFinish && context instanceof IFrameActivity)
					((IFrameActivity) context).finish();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The dialog is shown only inside a live IFrameActivity; any exception from
				// showing it is printed and logged, not thrown.
				if (progressDialog != null && context instanceof IFrameActivity && !((IFrameActivity) context).isFinishing())
					try {
						AppLogger.tag("EDEN").debug(url);
						progressDialog.setMessage("Loading...");
						progressDialog.setIndeterminate(true);
						progressDialog.setCancelable(true);
						progressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
						Crashlytics.logException(e);
					}
			}

			// capture url before loading page
			// because shouldOverideUrlLoading is always called before onPageStarted
			// so for checking close command we'll check here for word #close
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				AppLogger.tag("EDEN").debug(url);
				// Links handled here ("#close" and "#open") return true and are not loaded, and so,
				// without isYahoo, do links containing the fixed host fragment; all others are
				// followed by the WebView.
				if (isYahoo || !url.contains("app.plus500")) {
					if (!isYahoo && url.contains("#close")) {
						if (context instanceof IFrameActivity) {
							((IFrameActivity) context).finish();
							// After finishing the activity, background work is queued with a wake
							// lock through this intent action.
							WakefulIntentService.sendWakefulWork(YahooWebView.this.context, new Intent("com.quaterex.investing.ACTION_SEND_BROKER_DEAL"));
						}
						return true;
					} else if (!isYahoo && url.contains("#open")) {
						final Intent invest = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// The "#open" link is opened by whichever app handles ACTION_VIEW, and the
						// page is not loaded here.
						context.startActivity(invest);
						shouldFinish = true;
						return true;
					}
					// Returning false lets the WebView load the URL itself.
					return false;
				}
				return true;
			}
		});

		setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Confirming at once lets the script continue; returning true suppresses the
				// default alert dialog.
				result.confirm();

				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}

		});

		if (loadData) {
			loadData(url, "text/html", htmlData);
		} else {
			AppLogger.tag("2709").debug("url:" + url);
			loadUrl(url);
		}

		return true;
	}

	public YahooWebView(Context context, String url, String htmlData) {
		super(context);
		this.context = context;
		this.htmlData = htmlData;
		setupAndLoad(url, true);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		// Reporting a text editor lets the input method attach to this view so web form fields can
		// get a soft keyboard.
		return true;
	}
}
