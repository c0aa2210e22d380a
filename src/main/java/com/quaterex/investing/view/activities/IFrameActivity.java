/*
 * Shows a web page inside a web view built at runtime from the app's iframe data, with an optional
 * caption taken from preferences above it. onCreate adds the web view to the layout container,
 * turns on JavaScript and cookies, and wires the close button. The close button finishes the
 * screen and queues a wakeful broker-deal work intent. onPause may end the screen depending on a
 * flag on the web view, and the nested receiver opens this activity from a broadcast.
 */
package com.quaterex.investing.view.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.support.v4.app.WakefulIntentService;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.YahooWebView;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Activity which shows to user a web page.
 */
public class IFrameActivity extends BaseActivity {

	YahooWebView webView;
	FrameLayout webViewContainer;
	ImageView   closeButton;
	TextViewExtended iframeText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webViewContainer = findViewById(R.id.web_view_container);
		closeButton = findViewById(R.id.close_button);
		iframeText = findViewById(R.id.iframe_text);

		// An empty default means the caption view is hidden when the preference was never set.
		final String text = mApp.getPrefString(R.string.pref_iframe_text, "");

		// The wakeful work is sent after finish(), so the broker-deal action is still queued while
		// the screen closes.
		closeButton.setOnClickListener((view) -> {
			finish();
			WakefulIntentService.sendWakefulWork(IFrameActivity.this, new Intent("com.quaterex.investing.ACTION_SEND_BROKER_DEAL"));
		});
		if (TextUtils.isEmpty(text)) {
			iframeText.setVisibility(View.GONE);
		} else {
			iframeText.setText(text);
		}
		// The web view is created in code rather than inflated, so it exists only once onCreate
		// has run; onPause relies on this field being set.
		webView = new YahooWebView(this, mApp.getIframeData());
		webView.getSettings().setUserAgentString(AppUtils.getUserAgent(true));
		webView.getSettings().setJavaScriptEnabled(true);
		webViewContainer.addView(webView);
		// setAcceptThirdPartyCookies exists only from Lollipop (API 21); older versions get only
		// the global cookie switch.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		} else {
			CookieManager.getInstance().setAcceptCookie(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The web view's shouldFinishOnPause flag decides whether leaving the screen closes it for
		// good instead of keeping it for return.
		if (webView.shouldFinishOnPause) {
			finish();
		}
	}

	@Override
	public boolean displayDrawer() {
		return false;
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.i_frame_activity_layout;
	}

	@Override
	protected void loadFooterAdDFP(com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder builder) {

	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	@Override
	public void onHomeActionClick() {

	}

	public static class IFrameReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent openFrame = new Intent(context, IFrameActivity.class);
			// NEW_TASK is needed because a receiver's context is not an activity, and starting an
			// activity from it otherwise fails.
			openFrame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(openFrame);
		}
	}
}
