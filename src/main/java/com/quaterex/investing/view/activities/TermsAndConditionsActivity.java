/*
 * Shows the terms screen, asks a background service to fetch the terms, and renders them when a
 * local broadcast with the same action arrives. The terms text is read from MetaDataHelper when
 * that broadcast comes in. The receiver is registered only between onResume and onPause, so
 * pausedWhileLoading makes onResume request the fetch again if the text had not arrived yet. Agree
 * copies the received-terms pref into the agreed-terms pref and finishes with RESULT_OK. Disagree
 * records a flag and an analytics event, then opens a dialog whose quit button finishes with
 * RESULT_CANCELED and whose back button returns to the screen.
 */
package com.quaterex.investing.view.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.analytics.AnalyticsEventBuilder;
import com.quaterex.investing_base.controller.analytics.AppSessionManager;
import com.quaterex.investing.data.content_provider.MetaDataHelper;

import java.util.Locale;

/**
 * This activity represent the Terms and conditions on the app, And handle the disagree and agree logic
 */
public class TermsAndConditionsActivity extends AppCompatActivity {

	/**
	 * Fixed English sentence shown under the terms once they load; it does not follow the app
	 * language.
	 */
	private static final String AGREE_SHORT = "By clicking \"Agree\", I confirm that I read and agree to the above "
            + "Terms and Conditions and Privacy Policy.";

	private TextView titleView;
	private TextView longAgreementView;
	private View agreeButton;
	private View disagreeButton;
	private View progressBar;
	private Dialog dialog;
	private BaseInvestingApplication app;
	private AppSessionManager appSession;

	private MetaDataHelper metaDataHelper;

	/**
	 * True when the activity paused while the progress bar was still visible, meaning the terms
	 * had not been rendered yet.
	 */
	private boolean pausedWhileLoading;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The extra defaults to false, so a caller that omits it gets the portrait lock.
		boolean isTablet = getIntent().getBooleanExtra("IS_TABLET", false);
		if (isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.terms_and_conditions);
		app = (BaseInvestingApplication) getApplication();
		appSession = AppSessionManager.getInstance(app);
		metaDataHelper = MetaDataHelper.getInstance(this);
		app = (BaseInvestingApplication) getApplication();
		bindViews();

		new AnalyticsEventBuilder(this)
				.setScreenName(getString(R.string.analytics_screen_terms_and_conditions))
				.sendScreen();

		app.setTermsDisagreed(app.isTermsDisagreed());

		// The fetched terms are not returned here; they are announced by the broadcast that
		// termsReceiver handles.
		fetchTerms();

		agreeButton.setOnClickListener(this::onAgreeClicked);
		disagreeButton.setOnClickListener(this::onDisagreeClicked);
	}

	private void onAgreeClicked(View view) {
		// Must run before the agreed pref is written below, because it detects a first agreement
		// by that pref still being empty.
		trackNewUser();

		app.onTermsAgreed();
		// Stores the value last saved under the received-terms pref as the agreed one, falling
		// back to the literal default when nothing was received.
		app.setStringPrefRes(R.string.pref_md5_terms_and_condition_agreed,
            app.getPrefString(R.string.pref_md5_terms_and_condition_received,
            "9d3ddc117e99baaec64fc8d7322119692f29b70d58164ca41dac07cf88aa759c7bd40ac4d13c3da4adfc1c8388d1b3fc-110"));
		// The agree-after-disagree event fires only if the user disagreed earlier, and the flag is
		// cleared so it is not sent twice.
		if (app.isTermsDisagreed()) {
            new AnalyticsEventBuilder(this)
					.setCategory(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree))
					.setAction(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree_events))
					.setLabel(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree_events_agreeafterdisagree))
					.sendEvent();
			app.setTermsDisagreed(false);
		}
		setResult(RESULT_OK, null);
		finish();
	}

	private void onDisagreeClicked(View view) {
		// Disagreeing does not close the screen; the dialog lets the user go back or quit.
		app.setTermsDisagreed(true);
        new AnalyticsEventBuilder(this)
				.setCategory(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree))
				.setAction(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree_events))
				.setLabel(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree_events_disagree))
				.sendEvent();
		showTermsDialog();
	}

	private void bindViews() {
		progressBar = findViewById(R.id.term_progress_bar);
		titleView = (TextView) findViewById(R.id.titleText);
		longAgreementView = (TextView) findViewById(R.id.long_agreement);
		agreeButton = findViewById(R.id.agree);
		disagreeButton = findViewById(R.id.disagree);
	}

    @Override
    protected void onResume() {
        super.onResume();
        new AnalyticsEventBuilder(this)
                .setCategory(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree))
                .setAction(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree_events))
                .setLabel(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree_events_tcscreenshowen))
                .sendEvent();

        // Listens for the same action string that fetchTerms sends, and only while the activity is
        // resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(termsReceiver,
                new IntentFilter("com.quaterex.investing.ACTION_FETCH_TERMS_AND_CONDITION"));
        // A broadcast sent while paused is not seen, so the fetch is requested again.
        if (pausedWhileLoading) {
            pausedWhileLoading = false;
            fetchTerms();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(termsReceiver);
        // A visible progress bar means showTermsText has not run yet, because it is the only place
        // that hides the bar.
        pausedWhileLoading = progressBar.getVisibility() == View.VISIBLE;
    }

	private void showTermsDialog() {
		// The dialog cannot be dismissed by touching outside it, so the user must pick back or
		// quit.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
		builder.setMessage(getString(R.string.terms_message))
				.setTitle(getString(R.string.terms_title))
				.setPositiveButton(getString(R.string.terms_back), this::onDialogBackClicked)
				.setNegativeButton(getString(R.string.terms_quit), this::onDialogQuitClicked);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// The dialog is shown only while the activity is not finishing, and any failure from
		// show() is logged to Crashlytics instead of crashing.
		if (!this.isFinishing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
	}

	private void onDialogBackClicked(DialogInterface di, int which) {
		dialog.dismiss();
	}

	private void onDialogQuitClicked(DialogInterface di, int which) {
		dialog.dismiss();
		// Close activity with result cancel
		setResult(RESULT_CANCELED, null);
		finish();
	}

	private void fetchTerms() {
		Intent intent = new Intent("com.quaterex.investing.ACTION_FETCH_TERMS_AND_CONDITION");
		// Hands the fetch intent to WakefulIntentService; completion is signalled by a broadcast
		// with this same action.
		WakefulIntentService.sendWakefulWork(this, intent);
	}

	BroadcastReceiver termsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTermsText();
        }
    };

    private void showTermsText(){
        // The text is stored under the privacy_text key and is parsed as HTML, so markup inside it
        // is rendered as formatting.
        String terms = metaDataHelper.getTerm(R.string.privacy_text);

        titleView.setText(R.string.splash_terms_and_conditions_title);
        longAgreementView.setText(Html.fromHtml(terms));
        ((TextViewExtended) findViewById(R.id.short_agreement)).setText(
                AGREE_SHORT);
        // Hiding the bar also tells onPause that loading is done.
        progressBar.setVisibility(View.GONE);
    }

	private void trackNewUser() {
		// An empty agreed pref means the user never agreed before. The event label is the session
		// counter formatted with a fixed locale, so a counter of 3 gives the label "3".
		if (TextUtils.isEmpty(app.getPrefString(R.string.pref_md5_terms_and_condition_agreed, ""))) {
			new AnalyticsEventBuilder(this).setCategory(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree))
					.setAction(getString(R.string.analytics_event_TermsAndConditionsAgreeAndDisagree_events_new_user))
					.setLabel(String.format(Locale.UK, "%d", app.getSessionCounter()))
					.sendEvent();
		}
	}
}
