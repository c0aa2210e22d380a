/*
 * Builds a sign-up prompt from a server LoginStage passed in the arguments. On first view creation
 * it stores the plan and stage ids in preferences, reads skip_time as a number of seconds, and
 * fills the layout with the server's HTML, colours and button texts. A one-second countdown on a
 * Handler then reveals either a skip button or a close icon, and both run skipListener, which
 * tracks the event and finishes the activity with RESULT_MOVE_TO_APP. onStop cancels any pending
 * tick and onStart restarts the countdown from the seconds still left, so it only advances while
 * the fragment is started.
 */
package com.quaterex.investing.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.responses.LoginStageResponse;
import com.quaterex.investing.helpers.AuthManager;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.activities.MandatorySignupActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseLandingPage;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AnalyticsConsts;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investingCN.R;

import java.util.HashMap;

public class WebViewMandatorySignupFragment extends BaseLandingPage {

	private WebView contentHtml;
	private int waitingTime;
	private Handler countingHandler;
	private Runnable countingRunnable;
	private TextViewExtended skipButton;
	private LoginStageResponse.LoginStage serverResponse;
	private AppCompatImageView closeButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Everything inside this block runs only once per instance, because later calls reuse the
		// stored rootView.
		if (null == rootView) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			AppUtils.trackEvent("Mandatory Registraion PopUp");

			serverResponse = (LoginStageResponse.LoginStage) getArguments().getSerializable("INTENT_MANDATORY_LOGIN_SCREEN");

			// The deal id is applied only when it is present and non-empty, and it is read as a
			// decimal integer.
			if (serverResponse != null && !TextUtils.isEmpty(serverResponse.dealId)) {
				setBrokerDealId(Integer.parseInt(serverResponse.dealId));
				logBrokerDealId();
			}

			// save the plan and registration stage
			if (serverResponse != null) {
				mApp.setStringPrefRes(R.string.pref_plan_id, serverResponse.ga_plan_ID);
				mApp.setStringPrefRes(R.string.pref_registration_stage, serverResponse.ga_stage_ID);
				mApp.onRegistrationStageSaved();
			}

			// Any exception, such as a null serverResponse or a non-numeric skip_time, sets
			// waitingTime to 0. With 0, the first tick lowers it to -1 and the skip control
			// appears after one second. With "3", the ticks give 2, 1, 0 and then -1, so the
			// control appears after four seconds.
			try {
				waitingTime = Integer.valueOf(serverResponse.skip_time);
			} catch (Exception e) {
				waitingTime = 0;
			}

			findViews();
			initUI();
			initListeners();

			// if waiting time is defined show the skip button after
			// the time has passed
			if (waitingTime >= 0) {
				initCounting();
			}

			initSocialButtons();

			sendScreenAnalytics();
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (contentHtml != null) {
			contentHtml.destroy();
			contentHtml = null;
		}
		serverResponse = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// restart the countdown while the skip button has not been shown yet
		if (waitingTime >= 0) {
			if (skipButton.getText() == null) {
				return;
			}
			if (!skipButton.getText().equals(serverResponse.skip_button)) {
				initCounting();
			}
		}

	}

	/**
	 * We need to reset waiting posts when fragment is stopped
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Clearing the handler and runnable here lets initCounting start a fresh countdown on the
		// next onStart.
		if (countingRunnable != null) {
			countingHandler.removeCallbacks(countingRunnable);
			countingRunnable = null;
			countingHandler = null;
		}
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.mandatory_signup_layout;
	}

	@Override
	protected void findViews() {
		super.findViews();
		contentHtml = (WebView) rootView.findViewById(R.id.content);
		emailSignIn = (TextViewExtended) rootView.findViewById(R.id.email_login);
		signUpButton = (TextViewExtended) rootView.findViewById(R.id.sign_up_button);
		skipButton = (TextViewExtended) rootView.findViewById(R.id.skip_button);
		closeButton = (AppCompatImageView) rootView.findViewById(R.id.close_button);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		emailSignIn.setOnClickListener(v -> handleSignUpClick());
	}

	/**
	 * Starts a countdown that ticks once per second on a Handler created on the calling thread,
	 * after first cancelling any countdown already pending.
	 */
	private void initCounting() {
		if (countingRunnable != null) {
			countingHandler.removeCallbacks(countingRunnable);
			countingRunnable = null;
			countingHandler = null;
		}

		countingHandler = new Handler();
		// Each tick lowers waitingTime by one and posts itself again. Once the value drops below
		// zero it reveals the skip control instead of posting again, which ends the chain.
		countingRunnable = () -> {
			try {
				waitingTime--;
				if (waitingTime < 0) {
					// an "x" skip button shows the close icon instead
					if (serverResponse.skip_button.equals("x")) {
						skipButton.setVisibility(View.GONE);
						closeButton.setVisibility(View.VISIBLE);
						closeButton.setOnClickListener(skipListener);
					} else {
						// else show the skip button with the server's text and colour
						skipButton.setVisibility(View.VISIBLE);
						// When the skip button is shown, the close icon appears beside it only if
						// the remote flag is on.
						closeButton.setVisibility(RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowMandatorySkip") ? View.VISIBLE : View.GONE);
						skipButton.setText(serverResponse.skip_button);
						skipButton.setOnClickListener(skipListener);
						skipButton.setBackgroundColor(Color.parseColor(serverResponse.skip_button_bgr_clr));
					}
				} else {
					countingHandler.postDelayed(countingRunnable, 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();

				if (serverResponse == null) {
					Crashlytics.setBool("serverResponse_null", true);
				} else {
					Crashlytics.setBool("serverResponse.skip_button_null", serverResponse.skip_button == null);
				}

				Crashlytics.setBool("Background", AppUtils.isAppInBackground);
				Crashlytics.logException(e);
			}
		};
		countingHandler.postDelayed(countingRunnable, 1000);
	}

	/**
	 * Needs a non-null serverResponse whose background_clr can be parsed by Color.parseColor.
	 */
	private void initUI() {
		// set background color
		rootView.findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor(serverResponse.background_clr));
		contentHtml.setBackgroundColor(Color.parseColor(serverResponse.background_clr));
		// set the html text
		contentHtml.getSettings().setDefaultTextEncodingName("utf-8");
		// The server's define field is loaded as UTF-8 HTML with no base URL.
		contentHtml.loadDataWithBaseURL(null, serverResponse.define, "text/html", "utf-8", null);

		// social section or sign up button
		if (serverResponse.button != null) {

			// The value "social" shows the e-mail and social sign-in options. Any other text hides
			// them and shows a single sign-up button labelled with that text.
			if ("social".equals(serverResponse.button)) {
				emailSignIn.setVisibility(View.VISIBLE);
				socialSection.setVisibility(View.VISIBLE);
				signUpButton.setVisibility(View.GONE);
			} else {
				emailSignIn.setVisibility(View.GONE);
				socialSection.setVisibility(View.GONE);
				signUpButton.setVisibility(View.VISIBLE);
				signUpButton.setText(serverResponse.button);
			}

		}

		// the sign up button background
		if (serverResponse.button_background_clr != null && signUpButton.getVisibility() == View.VISIBLE) {
			GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.login_stage_button);
			gradientDrawable.setColor(Color.parseColor(serverResponse.button_background_clr));
			signUpButton.setBackgroundDrawable(gradientDrawable);
		}

		// social buttons state
		if (socialSection.getVisibility() == View.VISIBLE) {
			initSocialButtonsView();

			AuthManager authManager = new AuthManager();
			authManager.setClickableTerms(getActivity(), (TextView) rootView.findViewById(R.id.terms_agreement), meta.getTerm(R.string.new_terms_and_conditions));
		} else {
			rootView.findViewById(R.id.terms_agreement).setVisibility(View.GONE);
		}

		// the button text color
		if (serverResponse.button_clr != null) {
			int textColor = Color.parseColor(serverResponse.button_clr);
			if (emailSignIn.getVisibility() == View.VISIBLE) {
				emailSignIn.setTextColor(textColor);
			} else {
				signUpButton.setTextColor(textColor);
			}
		}

		// skip button text color
		if (serverResponse.skip_button_clr != null && skipButton.getVisibility() == View.VISIBLE) {
			skipButton.setTextColor(Color.parseColor(serverResponse.skip_button_clr));
		}
		// Without a button text colour, the e-mail button falls back to the skip text colour.
		if (serverResponse.skip_button_clr != null && serverResponse.button_clr == null) {
			emailSignIn.setTextColor(Color.parseColor(serverResponse.skip_button_clr));
		}
		// With the remote flag on, the close icon is usable at once, without waiting for the
		// countdown.
		if (RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowMandatorySkip")) {
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(skipListener);
		}
	}

	/**
	 * The skip close button listener
	 */
	private View.OnClickListener skipListener = v -> {
		// send GA close event
		new Tracking(getActivity()).setCategory("Registrations").setAction("Registration Pop Up")
				.setLabel("Remind Me Later").sendEvent();
		// close the mandatory login
		((MandatorySignupActivity) getActivity()).finishWithResult(AppConsts.RESULT_MOVE_TO_APP);
	};

	/**
	 * Sends the screen view with the plan, stage and stage_calls values as custom dimensions.
	 */
	private void sendScreenAnalytics() {
		HashMap<Integer, String> customDimensionsMap = new HashMap<>();
		customDimensionsMap.put(AnalyticsConsts.CD_POP_UP_PLAN, serverResponse.ga_plan_ID);
		customDimensionsMap.put(AnalyticsConsts.CD_POP_UP_STAGE, serverResponse.ga_stage_ID);
		customDimensionsMap.put(AnalyticsConsts.CD_POP_UP_STEP, serverResponse.stage_calls);
		new Tracking(getActivity()).setScreenName("Registration Pop Up").setCustomDimensions(customDimensionsMap).sendScreen();
	}
}
