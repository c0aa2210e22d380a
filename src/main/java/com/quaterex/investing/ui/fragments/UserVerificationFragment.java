/*
 * Drives a phone or e-mail verification screen: the user requests a one-time code by SMS, voice
 * call or e-mail, then types it back. Clicks build intents that are handed to
 * WakefulIntentService. Results return as local broadcasts to a receiver that is registered in
 * onResume and removed in onPause, and it switches the layout between request mode (button tag
 * "1") and code-entry mode (tag "2"). A server-supplied delay starts a Timer whose ticks post
 * countdown text to the main thread; its end time is saved on pause and restored on resume. A
 * cursor-backed country dialog supplies the region used to parse and send the number.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.events.ShowPromotionEvent;
import com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.AuthManager;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.holders.Holder;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.MandatorySignupActivity;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.activities.UserVerificationActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.CustomEditText;
import com.quaterex.investing.ui.components.CustomImageView;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.LoginScreenController;
import com.quaterex.investingCN.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Timer;
import java.util.TimerTask;

import app.log.AppLogger;
import org.greenrobot.eventbus.EventBus;

/**
 * Screen state lives in fields shared by the click listeners, the receiver and the timer
 * runnables. Every UI change here assumes the views bound in initUI exist, so onCreateView must
 * have run first.
 */
public class UserVerificationFragment extends BaseRealmFragment {

	/**
	 * The two values of verificationType. setUiType handles only these two, so any other "type"
	 * argument picks neither layout.
	 */
	public static final int PHONE_VERIFICATION = 1;
	public static final int EMAIL_VERIFICATION = 2;
	/**
	 * The value stoptimertask writes back into timerEndTime. onResume replaces it with a saved
	 * absolute end time when that time lies in the future.
	 */
	private static final long INITIAL_TIMER_END_TIME = 15000;
	/**
	 * Read from the "type" argument in onCreateView. The receiver switches it to
	 * EMAIL_VERIFICATION when the server names an e-mail step next, and most handlers branch on
	 * it.
	 */
	private int verificationType;
	private LinearLayout phoneCodeLayout;
	private LinearLayout phoneNumberLayout;
	private View rootView;
	private RelativeLayout phoneVerification;
	private RelativeLayout emailVerification;
	private TextViewExtended title;
	private TextViewExtended codeText;
	private EditTextExtended codeEdittext;
	private RelativeLayout codeRequestButton;
	private RelativeLayout errorReceiveCodeButton;
	private TextViewExtended timerText;
	private CustomEditText phoneNumber;
	/**
	 * Localized text with a "{x}" placeholder, which every countdown update fills with the
	 * remaining time.
	 */
	private String timerOriginalString;
	private String smsMsg;
	private String emailMsg;
	private String originalTitle = "";
	private String textMeACode;
	private String verifyCode;
	private String limitString;
	/**
	 * Non-null while a countdown runs. On code-request results the receiver starts a countdown
	 * only when this is null; stoptimertask and removeTimerText reset it.
	 */
	private Timer timer;
	private ImageView typeImage;
	private TextViewExtended viaText;
	private TimerTask timerTask;
	/**
	 * Focus sink: focus moves here before the keyboard is hidden, so the phone field no longer
	 * holds it.
	 */
	private EditTextExtended removeFocus;
	private CustomImageView countryChosen;
	private TextViewExtended phoneError;
	private TextViewExtended mailError;
	private CustomEditText mailVerification;
	private RelativeLayout callLayout;
	private LinearLayout subTitle;
	private TextViewExtended callText;
	private ProgressBar loading;
	private View underCodeLine;
	private TextViewExtended codeErrorMsg;
	private String emailMsgAlmostDone;

	/**
	 * Compared with 1 in the didn't-receive handler to choose between showing the countdown and
	 * showing the request-limit message.
	 */
	private int smsSendCount = 0;
	/**
	 * Region code used as the default region when parsing the number, and sent with SMS code
	 * requests. It is set by setDefaultCountry and again when a country is picked in the dialog.
	 */
	private String countryCode;
	public String phonePrefix;
	private TextViewExtended userFullName;
	private RelativeLayout accountPresentLayout;
	private TextViewExtended goToSignIn;

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the fragment. The Timer thread reaches the views only through it.
	 */
	private Handler handler = new Handler();
	/**
	 * Absolute end time restored from mApp in onResume. The didn't-receive handler derives its
	 * remaining seconds from this value.
	 */
	long timerEndTime = INITIAL_TIMER_END_TIME;
	/**
	 * End of the running countdown in epoch milliseconds. updateText and the timer task read it,
	 * and onPause saves it to mApp.
	 */
	private long endTimestamp = 0;
	/**
	 * Taken from the "networkId" argument and sent with every code check.
	 */
	private int networkId = 0;
	private AuthManager signInUtils;
	private LoginScreenController fragmentController;
	private String phonePrefixName;

	/**
	 * Puts the type into the given bundle itself, so a caller's bundle is modified. That bundle
	 * must also carry the "token" string that every request sends. It may carry networkId,
	 * showVerifyViews, the prefix name, the phone number and the e-mail that onCreateView reads.
	 */
	public static UserVerificationFragment newInstance(int type, Bundle args) {

		UserVerificationFragment fragment = new UserVerificationFragment();

		if (args == null) {
			args = new Bundle();
		}

		args.putInt("type", type);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Handler for the main button. The view's tag chooses between requesting a code ("1") and
	 * submitting the typed code (any other tag), and verificationType chooses the phone or e-mail
	 * extras. Every request shows the spinner and disables the button; the receiver undoes both
	 * when any broadcast arrives.
	 */
	private View.OnClickListener verifyButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (verificationType == PHONE_VERIFICATION) {

				if (v.getTag().toString().equals("1")) {

					// send analytics
					new Tracking(getActivity())
							.setCategory("Registration Process")
							.setAction("Phone Verification")
							.setLabel("Text Me The Code")
							.sendEvent();

					mApp.setWaitingForCode(true);
					// Focus moves to the sink view before the keyboard is hidden, so the phone
					// field gives up focus first.
					removeFocus.requestFocus();
					AppUtils.hideKeyboard(getContext(), removeFocus);
					// With an invalid number nothing is sent, and the field is made unfocusable.
					if (phoneNumber.isValid()) {

						loading.setVisibility(View.VISIBLE);
						disableButton(true);

						AppLogger.tag(TAG).debug("onClick: " + countryCode);

						Intent intent = new Intent("com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST");
						intent.putExtra("PHONE_VERIFICATION_BY", "phone");
						intent.putExtra("PHONE_VERIFICATION_AREA", countryChosen.getPhoneCode());
						intent.putExtra("PHONE_VERIFICATION_PHONE_NUMBER", phoneNumber.text.getText().toString());
						intent.putExtra("token", getArguments().getString("token"));
						intent.putExtra("PHONE_VERIFICATION_SERVICE", "sms");
						intent.putExtra("PHONE_VERIFICATION_COUNTRY_CODE", countryCode);
						// Any previously typed code is cleared before the new request goes out.
						codeEdittext.setText("");
						// The result of this request comes back later as one of the broadcast
						// actions that receiver listens for.
						WakefulIntentService.sendWakefulWork(getContext(), intent);
					}
					else {
						phoneNumber.setFocusable(false);
					}
				}
				else {
					// send analytics
					new Tracking(getActivity())
							.setCategory("Registration Process")
							.setAction("Phone Verification")
							.setLabel("Verify Phone Code")
							.sendEvent();

					loading.setVisibility(View.VISIBLE);
					disableButton(true);

					// The code check carries networkId but no country or number; the server
					// matches it through the token.
					Intent intent = new Intent("com.quaterex.investing.ACTION_VERIFICATION_PINCODE");
					intent.putExtra("PHONE_VERIFICATION_BY", "phone");
					intent.putExtra("PHONE_VERIFICATION_CODE", codeEdittext.getText().toString());
					intent.putExtra("token", getArguments().getString("token"));
					intent.putExtra("networkId", networkId);
					intent.putExtra("PHONE_VERIFICATION_SERVICE", "sms");
					WakefulIntentService.sendWakefulWork(getContext(), intent);
				}
			}
			else if (verificationType == EMAIL_VERIFICATION) {
				mailError.setVisibility(View.GONE);
				if (v.getTag().toString().equals("1")) {

					// Resend analytics fire only when the button currently shows the resend label.
					// The didn't-receive handler sets that label for e-mail.
					if (codeText.getText().toString().equals(meta.getTerm(R.string.forgot_success_screen_resend_text))) {
						String screenLabel = new ScreenNameBuilder()
								.add("Email Verification")
								.add("Resend Email")
								.toString();

						new Tracking(getActivity())
								.setScreenName(screenLabel)
								.sendScreen();
						new Tracking(getActivity())
								.setCategory("Registration Process")
								.setAction("Email Confirmation")
								.setLabel("Resend Email")
								.sendEvent();

					}

					mApp.setWaitingForCode(true);
					mailVerification.text.requestFocus();
					AppUtils.hideKeyboard(getContext(), mailVerification.text);
					// An address that fails AppUtils.isValidEmail sends nothing and shows
					// mailError instead.
					if (AppUtils.isValidEmail(mailVerification.text.getText().toString())) {

						loading.setVisibility(View.VISIBLE);
						disableButton(true);
						Intent intent = new Intent("com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST");
						intent.putExtra("PHONE_VERIFICATION_BY", "email");
						intent.putExtra("PHONE_VERIFICATION_MAIL", mailVerification.text.getText().toString());
						intent.putExtra("token", getArguments().getString("token"));
						// The e-mail request also carries the current countryCode, the same as SMS
						// requests do.
						intent.putExtra("PHONE_VERIFICATION_COUNTRY_CODE", countryCode);
						WakefulIntentService.sendWakefulWork(getContext(), intent);
					}
					else {
						mailError.setVisibility(View.VISIBLE);
					}
				}
				else {
					// send analytics
					new Tracking(getActivity())
							.setCategory("Registration Process")
							.setAction("Email Confirmation")
							.setLabel("Verify Email Code")
							.sendEvent();


					loading.setVisibility(View.VISIBLE);
					disableButton(true);

					Intent intent = new Intent("com.quaterex.investing.ACTION_VERIFICATION_PINCODE");
					intent.putExtra("PHONE_VERIFICATION_BY", "email");
					intent.putExtra("PHONE_VERIFICATION_CODE", codeEdittext.getText().toString());
					intent.putExtra("token", getArguments().getString("token"));
					intent.putExtra("networkId", networkId);
					WakefulIntentService.sendWakefulWork(getContext(), intent);
				}
			}
		}
	};
	/**
	 * The last broadcast action seen. setRegisteredUser attaches it to crash reports.
	 */
	private String lastIntentAction = "";
	/**
	 * Handles verification results. Every broadcast, whatever its action, first hides the spinner
	 * and re-enables the button. An action that matches no case, such as ACTION_CREATE_PORTFOLIO
	 * from the filter, stops there. Any exception is logged and passed to
	 * setRegisteredUser(false), which still runs its navigation but skips onUserRegistered.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				// A detached fragment returns here, before any view is touched.
				if (isDetached()) {
					return;
				}

				loading.setVisibility(View.GONE);
				enableButton();

				// This check comes after the spinner and button reset, so those views are reset
				// even without an activity.
				if (getActivity() == null) {
					return;
				}

				lastIntentAction = intent.getAction();

				switch (intent.getAction()) {

					case "com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_SUCCESS":
					case "com.quaterex.investing.ACTION_VERIFICATION_PINCODE_SUCCESS":

						// The confirmation snackbar appears only when a code was accepted, not
						// when a code was sent.
						if ("com.quaterex.investing.ACTION_VERIFICATION_PINCODE_SUCCESS".equals(intent.getAction())) {

							if (verificationType == EMAIL_VERIFICATION) {
								mApp.showSnackbar(rootView, meta.getTerm(R.string.phone_verified_confirmation_email));
							}
							else {
								mApp.showSnackbar(rootView, meta.getTerm(R.string.phone_verified_confirmation));
							}
						}

						// A sent code starts a countdown only if none is running. endTime is now
						// plus the delay in seconds times 1000, so a delay of 30 ends 30 000 ms
						// from now. A delay of 0 ends at once, and the first tick then runs
						// removeTimerText.
						if (timer == null && intent.getAction().equals("com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_SUCCESS")) {
							long endTime = System.currentTimeMillis() + (intent.getLongExtra("PHONE_VERIFICATION_DELAY", 0) * 1000);
							startTimer(endTime);
						}
						// A nextAction extra stops any countdown and ends this case. Only the
						// three e-mail actions change the screen; any other value is just logged.
						if (intent.getStringExtra("nextAction") != null) {
							String nextAction = intent.getStringExtra("nextAction");
							stoptimertask();
							if (nextAction.equals("email_verification") || nextAction.equals("email_activation_code_verification") ||
									nextAction.equals("email_pincode_verification")) {
								AppLogger.tag(TAG).debug("nextAction: " + nextAction);
								userFullName.setText(intent.getStringExtra("fullName"));
								mailVerification.setText(intent.getStringExtra("email"));
								codeEdittext.setText("");
								codeText.setText(textMeACode);
								errorReceiveCodeButton.setVisibility(View.GONE);
								phoneNumberLayout.setVisibility(View.VISIBLE);
								subTitle.setVisibility(View.GONE);
								phoneCodeLayout.setVisibility(View.GONE);
								title.setText(emailMsgAlmostDone);
								// initEmailVerification swaps in the envelope icon and the e-mail
								// layout before verificationType changes. The tags and labels set
								// next are then overwritten by showVerifyViews, which leaves the
								// screen in e-mail code-entry mode with tag "2".
								initEmailVerification();
								verificationType = UserVerificationFragment.EMAIL_VERIFICATION;

								codeRequestButton.setTag("1");
								callLayout.setTag("1");
								enableButton();

								codeEdittext.setHint(meta.getTerm(R.string.code));
								if (getActivity() instanceof LiveActivityTablet) {
									((LiveActivityTablet) getActivity()).screenTitle = meta.getTerm(R.string.email_verification_title);
								}
								getActivity().invalidateOptionsMenu();

								showVerifyViews();
							}
							else {
								AppLogger.tag(TAG).debug("nextAction: " + nextAction);
							}
							// Both branches end with break, so the success actions never fall
							// through into the failure case below.
							break;
						}
						else {
							// Both success actions reach this test when there is no nextAction. A
							// true success flag completes registration; otherwise a code was sent
							// and the screen switches to code entry.
							if (intent.getBooleanExtra("PHONE_VERIFICATION_SUCCESS", false)) {
								signInUtils.uploadLocalPortfolio(mApp);
								setRegisteredUser(true);
								// Under a webinar consent parent, that parent is told the code was
								// accepted. setRegisteredUser leaves the tablet menu in place for
								// this parent.
								if (getParentFragment() != null && getParentFragment() instanceof WebinarActiveConsentFragment) {
									((WebinarActiveConsentFragment) getParentFragment()).onPhoneCodeEntered();
									AppUtils.hideKeyboard(getContext(),rootView);
								}
							}
							else {
								showVerifyViews();
							}
							break;
						}

					// Puts the screen back in request mode with the button locked. A countdown
					// starts only when none is running.
					case "com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_FAIL":
						if (timer == null) {
							long endTime = System.currentTimeMillis() + (intent.getLongExtra("PHONE_VERIFICATION_DELAY", 0) * 1000);
							startTimer(endTime);
						}
						disableButton(false);
						codeRequestButton.setClickable(false);
						callLayout.setBackgroundResource(R.drawable.phone_verification_invalid_layout_border);
						callText.setTextColor(getResources().getColor(R.color.c525));
						codeText.setText(verificationType == PHONE_VERIFICATION ? textMeACode : meta.getTerm(R.string.send_email));
						errorReceiveCodeButton.setVisibility(View.GONE);
						phoneNumberLayout.setVisibility(View.VISIBLE);
						phoneCodeLayout.setVisibility(View.GONE);
						title.setText(originalTitle);
						timerText.setVisibility(View.VISIBLE);
						// The expression reduces to the delay in whole seconds. A delay of 30
						// shows 30, or 29 if the clock advances between the two reads.
						timerText.setText(timerOriginalString.replace("{x}", "" + (int) (((System.currentTimeMillis() + intent.getLongExtra("PHONE_VERIFICATION_DELAY", 0) * 1000) - System.currentTimeMillis()) / 1000)));
						codeRequestButton.setBackgroundColor(getResources().getColor(R.color.c525));
						codeText.setTextColor(getResources().getColor(R.color.c268));
						String errorMsg = intent.getStringExtra("PHONE_VERIFICATION_ERROR_MESSAGE");
						// The server message goes under the field that matches verificationType.
						if (errorMsg != null && errorMsg.length() > 0) {
							if (verificationType == PHONE_VERIFICATION) {
								phoneError.setText(errorMsg);
								phoneError.setVisibility(View.VISIBLE);
							}
							else {
								mailError.setText(errorMsg);
								mailError.setVisibility(View.VISIBLE);
							}
						}
						// A "general" error that comes with a positive delay hides both error
						// labels again, so only the countdown text remains.
						if (!TextUtils.isEmpty(intent.getStringExtra("PHONE_VERIFICATION_ERROR_TYPE"))) {
							if (intent.getStringExtra("PHONE_VERIFICATION_ERROR_TYPE").equals("general")) {
								if (intent.getLongExtra("PHONE_VERIFICATION_DELAY", 0) > 0) {
									mailError.setVisibility(View.GONE);
									phoneError.setVisibility(View.GONE);
								}
							}
						}
						break;

					case "com.quaterex.investing.ACTION_VERIFICATION_PINCODE_FAIL":
						// a delay means further attempts are blocked until the timer ends
						if (intent.getLongExtra("PHONE_VERIFICATION_DELAY", 0) > 0) {
							// startTimer cancels any running timer, so each failed attempt that
							// carries a delay restarts the countdown from the new end time.
							startTimer(System.currentTimeMillis() + (intent.getLongExtra("PHONE_VERIFICATION_DELAY", 0) * 1000));
							disableButton(false);
							codeRequestButton.setClickable(false);
							timerText.setVisibility(View.VISIBLE);
							timerText.setText(timerOriginalString.replace("{x}", "" + (int) (((System.currentTimeMillis() + intent.getLongExtra("PHONE_VERIFICATION_DELAY", 0) * 1000) - System.currentTimeMillis()) / 1000)));
							codeRequestButton.setBackgroundColor(getResources().getColor(R.color.c525));
							codeText.setTextColor(getResources().getColor(R.color.c268));
						}
						// Kept in its own try so that a failure here is handled here and not by the
						// outer catch. A missing error type is treated as a non-general error.
						try {
							String errorMsgPincode = intent.getStringExtra("PHONE_VERIFICATION_ERROR_MESSAGE");
							// The code field and its underline take the error styling before the
							// message is chosen.
							codeEdittext.setTextColor(getResources().getColor(R.color.c430));
							underCodeLine.setBackgroundColor(getResources().getColor(R.color.c430));
							// A "general" type leaves the message hidden and only logs. Any other
							// or missing type shows the server message, or the fallback text when
							// there is none.
							if ("general".equals(intent.getStringExtra("PHONE_VERIFICATION_ERROR_TYPE"))) {
								AppLogger.tag(TAG).debug("onReceive: ");
							}
							else {
								codeErrorMsg.setVisibility(View.VISIBLE);
								codeErrorMsg.setText(errorMsgPincode == null ? "Wrong pincode!" : errorMsgPincode);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
							// Same handling as the outer catch, so a styling failure still runs
							// the registration navigation.
							setRegisteredUser(false);
							Crashlytics.logException(e);
						}

						break;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				setRegisteredUser(false);
				Crashlytics.logException(e);
			}
		}
	};

	/**
	 * Switches to code-entry mode. It sends a screen view, sets both buttons' tags to "2" so the
	 * next click submits a code, hides the number and call views, and shows the code field. The
	 * placeholder in the localized title is replaced with an empty string. viaText shows the
	 * destination: the prefix, a space and the number, or the e-mail address.
	 */
	private void showVerifyViews() {
		ScreenNameBuilder screenLabelBuilder = new ScreenNameBuilder();
		if (verificationType == PHONE_VERIFICATION) {
			screenLabelBuilder.add("Phone Verification");
			screenLabelBuilder.add("Code Verification");
		}
		else {
			screenLabelBuilder.add("Email Verification");
			screenLabelBuilder.add("Code Verification");
		}

		new Tracking(getActivity())
				.setScreenName(screenLabelBuilder.toString())
				.sendScreen();

		// disableButton(false) keeps the label visible. The code TextWatcher enables the button
		// once four characters are typed.
		disableButton(false);
		subTitle.setVisibility(View.VISIBLE);
		codeRequestButton.setTag("2");
		callLayout.setTag("2");
		codeText.setText(verifyCode);
		errorReceiveCodeButton.setVisibility(View.VISIBLE);
		phoneNumberLayout.setVisibility(View.GONE);
		callLayout.setVisibility(View.GONE);
		phoneCodeLayout.setVisibility(View.VISIBLE);
		if (verificationType == PHONE_VERIFICATION) {
			title.setText(smsMsg.replace("%phone_number%", ""));
		}
		else {
			title.setText(emailMsg.replace("%email%", ""));
		}
		viaText.setText(verificationType == PHONE_VERIFICATION ? countryChosen.getPhoneCode() + " " + phoneNumber.getText() : mailVerification.getText());
	}

	/**
	 * Greys both buttons and makes the main one unclickable; passing true also hides its label
	 * while a request is in flight. The call layout keeps its click listener, so only its look
	 * changes.
	 */
	private void disableButton(boolean disableCodeText) {
		callLayout.setBackgroundResource(R.drawable.phone_verification_invalid_layout_border);
		callText.setTextColor(getResources().getColor(R.color.c525));
		codeRequestButton.setBackgroundColor(getResources().getColor(R.color.c525));
		codeText.setTextColor(getResources().getColor(R.color.c268));
		if (disableCodeText) {
			codeText.setVisibility(View.INVISIBLE);
		}
		codeRequestButton.setClickable(false);
	}

	/**
	 * Restores the active colours and the label, makes the main button clickable and reattaches
	 * verifyButtonListener to it.
	 */
	private void enableButton() {
		callLayout.setBackgroundResource(R.drawable.phone_verification_layout_border);
		callText.setTextColor(getResources().getColor(R.color.c293));
		codeRequestButton.setBackgroundColor(getResources().getColor(R.color.c293));
		codeText.setTextColor(getResources().getColor(R.color.c249));
		codeText.setVisibility(View.VISIBLE);
		codeRequestButton.setClickable(true);
		codeRequestButton.setOnClickListener(verifyButtonListener);
	}

	/**
	 * The skip link appears only for phone verification, and only when the remote flag
	 * "androidShowSkipPhoneVerification" is true. An UnderlineSpan running from 0 to the text
	 * length underlines the whole label.
	 */
	private void handleSkipButton() {
		if (verificationType == PHONE_VERIFICATION && RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowSkipPhoneVerification")) {
			TextView skipButton = (TextViewExtended) rootView.findViewById(R.id.skip_button);
			skipButton.setVisibility(View.VISIBLE);
			String skipText = meta.getTerm(R.string.skip);
			SpannableString underlinedText = new SpannableString(skipText);
			underlinedText.setSpan(new UnderlineSpan(), 0, skipText.length(), 0);
			skipButton.setText(underlinedText);
		}
	}

	/**
	 * Sets the envelope icon and the e-mail title, and swaps the phone block for the e-mail block.
	 */
	private void initEmailVerification() {
		typeImage.setImageResource(R.drawable.envelope);
		title.setText(emailMsgAlmostDone);
		phoneVerification.setVisibility(View.GONE);
		emailVerification.setVisibility(View.VISIBLE);
	}

	/**
	 * Wires the code field, the call button, the main button and the didn't-receive button. The
	 * views must already be bound by initUI.
	 */
	private void initListeners() {

		//set listener for code EditText
		codeEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// A single-space hint is set while the field is focused, and the localized
					// hint comes back when focus leaves.
					codeEdittext.setHint(" ");
					codeEdittext.setCursorVisible(true);
					// The keyboard is requested 200 ms later, and only if the fragment is still
					// visible by then.
					codeEdittext.postDelayed(() -> {
						if (isVisible()) {
							InputMethodManager imm = (InputMethodManager)
									getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(codeEdittext, 0);
						}
					}, 200);
				}
				else {
					codeEdittext.setHint(meta.getTerm(R.string.code));
				}
			}
		});

		// Follows the same request/verify split as the phone branch of verifyButtonListener, but
		// with service "voice", and the request omits the country code extra. The call analytics
		// event is sent on every click, before the tag is checked.
		callLayout.setOnClickListener(v -> {
			// send analytics
			new Tracking(getActivity())
					.setCategory("Registration Process")
					.setAction("Phone Verification")
					.setLabel("Call Me With The Code")
					.sendEvent();

			if (v.getTag().toString().equals("1")) {
				mApp.setWaitingForCode(true);
				removeFocus.requestFocus();
				AppUtils.hideKeyboard(getContext(), removeFocus);
				if (phoneNumber.isValid()) {
					loading.setVisibility(View.VISIBLE);
					disableButton(true);

					Intent intent = new Intent("com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST");
					intent.putExtra("PHONE_VERIFICATION_BY", "phone");
					intent.putExtra("PHONE_VERIFICATION_AREA", countryChosen.getPhoneCode());
					intent.putExtra("PHONE_VERIFICATION_PHONE_NUMBER", phoneNumber.text.getText().toString());
					intent.putExtra("token", getArguments().getString("token"));
					intent.putExtra("PHONE_VERIFICATION_SERVICE", "voice");
					WakefulIntentService.sendWakefulWork(getContext(), intent);
				}
				else {
					phoneNumber.setFocusable(false);
				}
			}
			else {
				// send analytics
				new Tracking(getActivity())
						.setCategory("Registration Process")
						.setAction("Phone Verification")
						.setLabel("Verify Phone Code")
						.sendEvent();

				loading.setVisibility(View.VISIBLE);
				disableButton(true);
				Intent intent = new Intent("com.quaterex.investing.ACTION_VERIFICATION_PINCODE");
				intent.putExtra("PHONE_VERIFICATION_BY", "phone");
				intent.putExtra("PHONE_VERIFICATION_CODE", codeEdittext.getText().toString());
				intent.putExtra("token", getArguments().getString("token"));
				intent.putExtra("networkId", networkId);
				intent.putExtra("PHONE_VERIFICATION_SERVICE", "voice");
				WakefulIntentService.sendWakefulWork(getContext(), intent);
			}
		});
		codeRequestButton.setOnClickListener(verifyButtonListener);
		// Returns from code entry to request mode. It clears the code error styling, resets both
		// tags to "1", shows the call option for phone and stops waiting for a code. While a timer
		// runs the request stays locked. With no timer, removeTimerText re-enables it, because the
		// tag is now "1".
		errorReceiveCodeButton.setOnClickListener(v -> {
			underCodeLine.setBackgroundColor(getResources().getColor(R.color.c419));
			codeErrorMsg.setVisibility(View.GONE);
			codeEdittext.setTextColor(getResources().getColor(R.color.c201));
			codeRequestButton.setTag("1");
			callLayout.setTag("1");
			if (verificationType == PHONE_VERIFICATION) {
				callLayout.setVisibility(View.VISIBLE);
			}
			subTitle.setVisibility(View.GONE);
			disableButton(false);
			mApp.setWaitingForCode(false);

			// Refreshes the countdown text at once instead of waiting for the next tick.
			handler.post(updateText);
			if (timer != null) {
				codeRequestButton.setClickable(false);
				callLayout.setBackgroundResource(R.drawable.phone_verification_invalid_layout_border);
				callText.setTextColor(getResources().getColor(R.color.c525));

				// Below one, the countdown stays visible. At one or more, the phone field is
				// dimmed to 0.2 alpha and locked, the timer is stopped, and the limit text
				// replaces the countdown.
				if (smsSendCount < 1) {
					codeText.setText(textMeACode);
					errorReceiveCodeButton.setVisibility(View.GONE);
					phoneNumberLayout.setVisibility(View.VISIBLE);
					phoneCodeLayout.setVisibility(View.GONE);
					title.setText(originalTitle);
					timerText.setVisibility(View.VISIBLE);
					// The remaining seconds here come from timerEndTime, not endTimestamp.
					timerText.setText(timerOriginalString.replace("{x}", "" + (int) ((timerEndTime - System.currentTimeMillis()) / 1000)));
					codeRequestButton.setBackgroundColor(getResources().getColor(R.color.c525));
					codeText.setTextColor(getResources().getColor(R.color.c268));
				}
				else {
					codeText.setText(textMeACode);
					errorReceiveCodeButton.setVisibility(View.GONE);
					phoneNumberLayout.setVisibility(View.VISIBLE);
					phoneCodeLayout.setVisibility(View.GONE);
					title.setText(originalTitle);
					phoneNumberLayout.setAlpha((float) 0.2);
					phoneNumber.text.setEnabled(false);
					phoneNumber.text.setInputType(InputType.TYPE_NULL);
					codeRequestButton.setBackgroundColor(getResources().getColor(R.color.c525));
					codeText.setTextColor(getResources().getColor(R.color.c268));
					stoptimertask();
					timerText.setVisibility(View.VISIBLE);
					timerText.setText(limitString);
				}
			}
			else {
				// The request-mode layout is restored only when the number layout is currently
				// hidden.
				if (phoneNumberLayout.getVisibility() == View.GONE) {
					codeText.setText(textMeACode);
					errorReceiveCodeButton.setVisibility(View.GONE);
					phoneNumberLayout.setVisibility(View.VISIBLE);
					phoneCodeLayout.setVisibility(View.GONE);
					title.setText(originalTitle);
				}
				handler.post(removeTimerText);
			}
			// For e-mail, the button becomes a resend button and the title invites changing the
			// address. These run last, so they override the labels set above.
			if (verificationType == EMAIL_VERIFICATION) {
				codeText.setText(meta.getTerm(R.string.forgot_success_screen_resend_text));
				title.setText(meta.getTerm(R.string.change_email_text));
				if (getActivity() instanceof LiveActivityTablet) {
					((LiveActivityTablet) getActivity()).screenTitle = meta.getTerm(R.string.forgot_success_screen_resend_text);
				}
				getActivity().invalidateOptionsMenu();

			}
		});

		// Calling setText inside afterTextChanged fires this watcher again. So the method returns
		// after stripping spaces, and the second pass sets the button state. For example, "12 34"
		// becomes "1234", whose length of 4 enables the button; three or fewer characters disable
		// it.
		codeEdittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().contains(" ")) {
					codeEdittext.setText(s.toString().replace(" ", ""));
					return;
				}
				if (s.length() > 3) {
					enableButton();
				}
				else {
					disableButton(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});
	}

	/**
	 * Tablets get logo and back items; phones get only back. On a tablet, every back item shows
	 * the previous menu fragment; on a phone it asks the controller to go back.
	 */
	@Override
	public View getBarManagerCustomView(final ActionBarManager actionBarManager) {
		View customView;
		if (AppUtils.isTablet) {
			customView = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1);
		}
		else {
			customView = actionBarManager.initItems(R.drawable.btn_back, -1);
		}

		for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
			if (actionBarManager.getItemView(i) != null) {
				final int itemIndex = i;
				actionBarManager.getItemView(i).setOnClickListener(v -> {

					if (actionBarManager.getItemResourceId(itemIndex) == R.drawable.btn_back) {
						if (AppUtils.isTablet) {
							((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
						}
						else {
							if (fragmentController != null) {
								fragmentController.onBackPressed(LoginContainer.CurrentScreen.PHONE_VERIFICATION);
							}
						}
					}
				});
			}
		}

		// meta can still be null when the bar is built, so it is fetched before the title lookup.
		if (meta == null) {
			meta = MetaDataHelper.getInstance(getContext());
		}

		actionBarManager.setTitleText(verificationType == PHONE_VERIFICATION ? meta.getTerm(R.string.phone_verification_title) : meta
				.getTerm(R.string.email_verification_title));

		// This runs after the loop. Outside UserVerificationActivity and with a controller
		// present, it replaces the listener set above, so back always goes through the controller,
		// on tablets too.
		if (!(getActivity() instanceof UserVerificationActivity) && fragmentController != null) {
			actionBarManager.getItemViewById(R.drawable.btn_back)
					.setOnClickListener(v -> fragmentController.onBackPressed(LoginContainer.CurrentScreen.PHONE_VERIFICATION));
		}
		return customView;
	}

	/**
	 * A webinar consent parent gets a different title colour. The phone listeners are attached
	 * only on this path.
	 */
	private void initPhoneVerification() {
		typeImage.setImageResource(R.drawable.phone);
		title.setText(originalTitle);
		if (getParentFragment() != null && getParentFragment() instanceof WebinarActiveConsentFragment) {
			title.setTextColor(getResources().getColor(R.color.c533));
		}
		phoneVerification.setVisibility(View.VISIBLE);
		emailVerification.setVisibility(View.GONE);
		initPhoneVerificationListeners();
	}

	private void initPhoneVerificationListeners() {
		// Any editor action moves focus to the sink and hides the keyboard. Returning true
		// consumes the action.
		phoneNumber.text.setOnEditorActionListener((v, actionId, event) -> {
			removeFocus.requestFocus();
			AppUtils.hideKeyboard(getContext(), removeFocus);
			return true;
		});

		// Shows or hides phoneError to match each validation result.
		phoneNumber.setValidationHandler(new CustomEditText.ValidationHandler() {
			@Override
			public boolean isValid(String text) {
				boolean isValid = isPhoneValid(text);
				if (isValid) {
					phoneError.setVisibility(View.GONE);

				}
				else {

					phoneError.setText(meta.getTerm(R.string.lead_error_toast_phone));
					phoneError.setVisibility(View.VISIBLE);
				}
				return isValid;
			}

			@Override
			public void showValidationError(int messageID) {

			}
		});
		countryChosen.setOnClickListener(v -> countriesListClick());
	}

	/**
	 * Parses with countryCode as the default region, so a number without a leading + is read as
	 * local to the chosen country. A parse failure leaves phoneNumber null and yields false. A
	 * number must also pass isValidNumber and be longer than five characters, so "12345" fails in
	 * any region.
	 */
	public boolean isPhoneValid(String number) {

		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		PhoneNumber phoneNumber = null;

		try {
			phoneNumber = phoneUtil.parse(number, countryCode);
		}
		catch (NumberParseException e) {
			System.err.println("NumberParseException was thrown: " + e.toString());
		}

		boolean isValid = phoneNumber != null && phoneUtil.isValidNumber(phoneNumber) && number.length() > 5;

		return isValid;
	}

	/**
	 * Binds every view field from rootView, then applies the default country. That step needs
	 * phonePrefixName to be read beforehand.
	 */
	private void initUI() {
		phoneVerification = (RelativeLayout) rootView.findViewById(R.id.signinPhone);
		emailVerification = (RelativeLayout) rootView.findViewById(R.id.signinMail);
		codeEdittext = (EditTextExtended) rootView.findViewById(R.id.code_ed);
		codeRequestButton = (RelativeLayout) rootView.findViewById(R.id.verify_code_layout);
		errorReceiveCodeButton = (RelativeLayout) rootView.findViewById(R.id.didnt_recive_layout);
		phoneNumber = (CustomEditText) rootView.findViewById(R.id.EditTextPhone);
		title = (TextViewExtended) rootView.findViewById(R.id.title);
		codeText = (TextViewExtended) rootView.findViewById(R.id.verify_code_text);
		phoneNumberLayout = (LinearLayout) rootView.findViewById(R.id.phone_layout);
		phoneCodeLayout = (LinearLayout) rootView.findViewById(R.id.code_layout);
		countryChosen = (CustomImageView) rootView.findViewById(R.id.countryChoosenId);
		timerText = (TextViewExtended) rootView.findViewById(R.id.timer);
		removeFocus = (EditTextExtended) rootView.findViewById(R.id.remove_focus);
		phoneError = (TextViewExtended) rootView.findViewById(R.id.phone_error);
		mailError = (TextViewExtended) rootView.findViewById(R.id.mail_error);
		mailVerification = (CustomEditText) rootView.findViewById(R.id.mail_verification);
		callLayout = (RelativeLayout) rootView.findViewById(R.id.call_layout);
		subTitle = (LinearLayout) rootView.findViewById(R.id.sub_title);
		typeImage = (ImageView) rootView.findViewById(R.id.sub_icon);
		viaText = (TextViewExtended) rootView.findViewById(R.id.sub_text);
		callText = (TextViewExtended) rootView.findViewById(R.id.call_text);
		loading = (ProgressBar) rootView.findViewById(R.id.verifiction_loading);
		underCodeLine = rootView.findViewById(R.id.below_code_line);
		codeErrorMsg = (TextViewExtended) rootView.findViewById(R.id.error_msg_code);
		userFullName = (TextViewExtended) rootView.findViewById(R.id.user_full_name);
		accountPresentLayout = (RelativeLayout) rootView.findViewById(R.id.signUpDontTextWrapper);
		goToSignIn = (TextViewExtended) rootView.findViewById(R.id.signIn);
		codeEdittext.setHint(meta.getTerm(R.string.code));

		setDefaultCountry();
	}

	/**
	 * signInUtils is created before the cast, so it exists even when the parent is not a
	 * LoginScreenController. In that case the ClassCastException is logged and fragmentController
	 * stays null, and each use of it checks for null. A null parent casts to null without an
	 * exception.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		try {
			signInUtils = new AuthManager();
			fragmentController = (LoginScreenController) getParentFragment();
		}
		catch (Exception e) {
			AppLogger.tag(TAG).error("Parent fragment should implement LoginScreenController");
		}
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.phone_verification_fragment;
	}

	/**
	 * An already inflated rootView is reused. Arguments and localized strings are loaded before
	 * initUI, setUiType and the listeners, which all use them. In particular, phonePrefixName must
	 * be set before initUI calls setDefaultCountry.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
		}

		boolean showVerifyViews = getArguments().getBoolean("showVerifyViews");

		phonePrefixName = getArguments().getString(IntentConsts.PHONE_PREFIX_NAME);

		originalTitle = meta.getTerm(R.string.phone_verification_explanation_text);
		emailMsgAlmostDone = meta.getTerm(R.string.almost_done_text_email);
		smsMsg = meta.getTerm(R.string.enter_code_explanation_text_phone);
		emailMsg = meta.getTerm(R.string.enter_code_explanation_text_email);
		textMeACode = meta.getTerm(R.string.text_code);
		verifyCode = meta.getTerm(R.string.verify_code);
		timerOriginalString = meta.getTerm(R.string.wait_before_try_again);
		limitString = meta.getTerm(R.string.code_request_Limit);
		networkId = getArguments().getInt("networkId");
		verificationType = getArguments().getInt("type");

		initUI();

		// method to set email or phone verification UI
		setUiType();

		initListeners();

		// The sign-in link is wired when no account is present or user data exists; otherwise its
		// container is hidden.
		if (!mApp.isAccountPresent() || AppUtils.hasUserData(mApp)) {
			goToSignIn.setOnClickListener(v -> {
				if (getActivity() instanceof UserVerificationActivity) {
					Intent signIn = new Intent(getContext(), SignInOutActivity.class);
					getActivity().finish();
					startActivityForResult(signIn, AppConsts.BACK_FROM_REGISTARTION);
				}
				else {
					if (fragmentController != null) {
						fragmentController.onNewFragmentRequired(LoginContainer.CurrentScreen.MAIN_SCREEN,
								SignInFragment.newInstance(false, null));
					}

					if (getActivity() instanceof LiveActivityTablet) {
						((LiveActivityTablet) getActivity()).screenTitle = "";
					}
					getActivity().invalidateOptionsMenu();
				}
			});
		}
		else {
			accountPresentLayout.setVisibility(View.GONE);
		}

		if (verificationType == PHONE_VERIFICATION) {
			new Tracking(getActivity()).setScreenName("Phone Verification").sendScreen();
			codeText.setText(textMeACode);
			phoneNumber.setText(getArguments().getString(IntentConsts.USER_PHONE));
		}
		else if (verificationType == EMAIL_VERIFICATION) {

			mailVerification.setText(getArguments().getString("userEmail"));
			userFullName.setText(getArguments().getString("ARGS_USER_ID") != null ? getArguments().getString("ARGS_USER_ID") : "");
			new Tracking(getActivity()).setScreenName("Email Verification").sendScreen();
			codeText.setText(meta.getTerm(R.string.send_email));
			callLayout.setVisibility(View.GONE);
		}

		phoneError.setVisibility(View.GONE);

		setBackButtonIfNeed(verificationType);
		// With the showVerifyViews argument set, the screen opens straight in code-entry mode.
		if (showVerifyViews) {
			showVerifyViews();
		}
		codeEdittext.setCursorVisible(false);
		return rootView;

	}

	/**
	 * Sets the tablet activity's screen title for the given type, then invalidates the options
	 * menu so the menu is recreated.
	 */
	private void setBackButtonIfNeed(int type) {
		if (getActivity() instanceof LiveActivityTablet) {
			((LiveActivityTablet) getActivity()).screenTitle = type == PHONE_VERIFICATION ? meta.getTerm(R.string.phone_verification_title) :
					meta.getTerm(R.string.email_verification_title);
		}
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * The receiver is unregistered first, so no broadcast reaches the views while paused; results
	 * that arrive before the next onResume are not seen here. A running countdown is stopped, and
	 * its end time is saved to mApp for onResume.
	 */
	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
		super.onPause();
		signInUtils.unregisterReceiver(getContext());
		if (timer != null) {
			stoptimertask();
			mApp.setVerificationEndTime(endTimestamp);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof LiveActivityTablet) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// A saved countdown resumes only if it ends in the future and the button is not showing
		// the verify label, that is, the screen is not in code-entry mode. The request button
		// stays locked until the countdown ends.
		if (mApp.getVerificationEndTime() > 0 && mApp.getVerificationEndTime() > System.currentTimeMillis() && !codeText.getText().equals(verifyCode)) {

			timerEndTime = mApp.getVerificationEndTime();
			startTimer(timerEndTime);

			if (timerText.getVisibility() == View.GONE) {
				timerText.setVisibility(View.VISIBLE);
			}
			codeRequestButton.setClickable(false);
			codeRequestButton.setBackgroundColor(getResources().getColor(R.color.c25));
			codeText.setTextColor(getResources().getColor(R.color.c268));
		}

		// The filter also includes ACTION_CREATE_PORTFOLIO; it only triggers the common spinner
		// and button reset at the top of onReceive.
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_SUCCESS");
		filter.addAction("com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_FAIL");
		filter.addAction("com.quaterex.investing.ACTION_VERIFICATION_PINCODE_SUCCESS");
		filter.addAction("com.quaterex.investing.ACTION_VERIFICATION_PINCODE_FAIL");
		filter.addAction("com.quaterex.investing.ACTION_CREATE_PORTFOLIO");

		LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
		signInUtils.registerReceiver(getContext(), null);

	}

	/**
	 * Returns the tablet window to pan mode, undoing the resize mode set in onResume.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (getActivity() instanceof LiveActivityTablet) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	/**
	 * Formats endTimestamp minus now, leaving out hours and minutes when they are zero. For
	 * example, 3 725 000 ms gives 3725 s, 62 min and 1 h; minutes become 2 and seconds become
	 * (3725 − 120) % 60 = 5, so the text is "01:02:05". 45 000 ms shows "45".
	 */
	private Runnable updateText = new Runnable() {

		@Override
		public void run() {
			long millisUntilFinished = endTimestamp - System.currentTimeMillis();

			long seconds = millisUntilFinished / 1000;
			long minutes = seconds / 60;
			int hours = (int) (minutes / 60);
			minutes = (int) (minutes % 60);
			seconds = (seconds - (minutes * 60)) % 60;
			StringBuilder builder = new StringBuilder("");

			if (hours > 0) {
				builder.append(hours >= 10 ? hours + ":" : "0" + hours + ":");
			}
			if (minutes > 0) {
				builder.append(minutes >= 10 ? minutes + ":" : "0" + minutes + ":");
			}
			builder.append(seconds >= 10 ? seconds : "0" + seconds);
			timerText.setText(timerOriginalString.replace("{x}", builder.toString()));
		}
	};
	/**
	 * Runs on the main thread when a countdown ends. In request mode (tag "1") it restores the
	 * active colours, makes the button clickable and hides the subtitle. In code-entry mode it
	 * clears the code error styling, and re-enables the button only if four or more characters are
	 * typed. Both branches clear timer.
	 */
	private Runnable removeTimerText = new Runnable() {

		@Override
		public void run() {
				timerText.setVisibility(View.GONE);
				if (codeRequestButton.getTag().toString().equals("1")) {
					codeRequestButton.setBackgroundColor(getResources().getColor(R.color.c293));
					callLayout.setBackgroundResource(R.drawable.phone_verification_layout_border);
					callText.setTextColor(getResources().getColor(R.color.c293));
					codeText.setTextColor(getResources().getColor(R.color.c249));
					codeRequestButton.setClickable(true);
					subTitle.setVisibility(View.GONE);
					timer = null;
				}
				else {
					codeErrorMsg.setVisibility(View.GONE);
					codeEdittext.setTextColor(getResources().getColor(R.color.c201));
					underCodeLine.setBackgroundColor(getResources().getColor(R.color.c419));

					if ( codeEdittext.getText().length() > 3) {
						callLayout.setBackgroundResource(R.drawable.phone_verification_layout_border);
						codeRequestButton.setBackgroundColor(getResources().getColor(R.color.c293));
						codeText.setTextColor(getResources().getColor(R.color.c249));
						codeRequestButton.setClickable(true);
					}

					timer = null;
				}
		}
	};

	/**
	 * Opens a title-less dialog that lists countries from the content provider, sorted by
	 * translated name; the search field re-queries through searchCountriesWatcher. Every way out
	 * closes countriesCursor: picking an item, cancel, the back key and dismiss. The watcher may
	 * have replaced that cursor with a filtered one.
	 */
	private void countriesListClick() {
		// custom dialog
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final View countriesView = inflater.inflate(R.layout.countries_chooser, null);
		final ListView listViewCountries = (ListView) countriesView.findViewById(R.id.listViewCountries);
		final TextView title = (TextView) countriesView.findViewById(R.id.title);
		title.setText(meta.getTerm(R.string.sign_up_phone_choose_country_screen_title));

		final TextView searchCountries = (TextView) countriesView.findViewById(R.id.searchCountry);
		searchCountries.setHint(meta.getTerm(R.string.sign_up_phone_choose_country_search_hint));

		TextView tvCancelButton = (TextView) countriesView.findViewById(R.id.tvCancelButton);
		tvCancelButton.setText(meta.getTerm(R.string.sign_up_phone_choose_country_cancel));
		// The EditText for searching the desired country
		EditText filterEdit = (EditText) countriesView.findViewById(R.id.searchCountry);
		View searchMenuItemClear = countriesView.findViewById(R.id.menuSearchClear);
		searchMenuItemClear.setOnClickListener(new ClearClickedListener(filterEdit));

		// recognize when the user presses a letter
		filterEdit.addTextChangedListener(new searchCountriesWatcher(searchMenuItemClear));
		// custom dialog
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(countriesView);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		try {
			// A failed query is ignored, and countriesCursor keeps its previous value.
			countriesCursor = getActivity().getContentResolver().query(InvestingContract.CountriesInfoDict.CONTENT_URI, null, null, null, "country_name_translated ASC");
		}
		catch (Exception e1) {
		}
		countriesAdapter = new CountriesAdapter(getContext(), countriesCursor, 0);

		// position indexes the adapter's current cursor, so the pick matches the filtered list on
		// screen. id is that row's _id, which selects the bundled flag; when there is no such
		// resource, the flag is left unchanged.
		listViewCountries.setOnItemClickListener((parent, itemView, position, id) -> {
			// apply the chosen country code and phone prefix
			countryCode = countriesAdapter.getCountryCode(position);
			phonePrefix = countriesAdapter.getCountryPhoneCode(position);
			countryChosen.setCountryPhoneCode(phonePrefix);

			// load the flag from resources when one exists
			final int imageRes = AppUtils.getCountryFlagResource(Long.toString(id), getContext());
			if (imageRes != 0) {
				countryChosen.setCountryFlagFromAssets(imageRes);
			}
			if (countriesCursor != null) {
				countriesCursor.close();
			}
			dialog.dismiss();
		});

		listViewCountries.setAdapter(countriesAdapter);

		tvCancelButton.setOnClickListener(v -> {

			if (countriesCursor != null) {
				countriesCursor.close();
			}
			dialog.dismiss();
		});
		dialog.setOnDismissListener(d -> {
			if (countriesCursor != null) {
				countriesCursor.close();
			}
		});
		dialog.show();
		// The key listener is set after show. It handles back by closing the cursor and dismissing
		// the dialog, and returning true stops the default handling.
		dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (countriesCursor != null) {
					countriesCursor.close();
				}
				dialogInterface.dismiss();

				return true;
			}
			return false;
		});
	}

	/**
	 * Shared by the dialog and the search watcher. The watcher swaps in new cursors through
	 * changeCursor, which closes the previous one.
	 */
	private Cursor countriesCursor;
	private CountriesAdapter countriesAdapter;

	/*-------- Countries cursor adapter - set the cursor to correct view---------*/
	public class CountriesAdapter extends CursorAdapter {

		/**
		 * Binds country rows through a Holder stored as the view tag in newView. The cursor must
		 * supply the _id, country_name_translated, country_international_phone_code, flag_image
		 * and cc columns.
		 */
		public CountriesAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Holder holder = (Holder) view.getTag();

			holder.titleView.setText(cursor.getString(cursor.getColumnIndex("country_name_translated")));
			holder.subtitleView.setText(cursor.getString(cursor.getColumnIndex("country_international_phone_code")));

			// load the flag from resources when one exists, otherwise from its image url
			final int imageRes = AppUtils.getCountryFlagResource(cursor.getString(cursor.getColumnIndex("_id")), UserVerificationFragment.this.getContext());
			// A missing bundled flag falls back to loading the row's flag_image value.
			if (imageRes != 0) {
				holder.iconView.setImageResource(imageRes);
			}
			else {
				loadImage(holder.iconView, cursor.getString(cursor.getColumnIndex("flag_image")));
			}
		}

		// method to get the country code by cursor position
		public String getCountryCode(int position) {
			// Moves the adapter's cursor to position and reads "cc". It returns null when there is
			// no cursor or the position is out of range.
			Cursor countriesCursor = getCursor();
			if (countriesCursor != null && countriesCursor.moveToPosition(position)) {
				return countriesCursor.getString(countriesCursor.getColumnIndex("cc"));
			}
			return null;
		}

		// method to get the country phone prefix by cursor position
		public String getCountryPhoneCode(int position) {
			// Same lookup as getCountryCode, but reads the international phone code column.
			Cursor countriesCursor = getCursor();
			if (countriesCursor != null && countriesCursor.moveToPosition(position)) {
				return countriesCursor.getString(countriesCursor.getColumnIndex("country_international_phone_code"));
			}
			return null;
		}

		/**
		 * Each new row view gets a Holder that keeps its name, phone and flag views, so bindView
		 * skips findViewById.
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			final View view = inflater.inflate(R.layout.country_item, parent, false);
			final Holder holder = new Holder();

			holder.titleView = (TextViewExtended) view.findViewById(R.id.countryName);
			holder.subtitleView = (TextViewExtended) view.findViewById(R.id.countryPhone);
			holder.iconView = (ExtendedImageView) view.findViewById(R.id.countryflag);

			view.setTag(holder);
			return view;
		}

	}

	/* ClearClickedListener clears the search text */
	class ClearClickedListener implements View.OnClickListener {

		EditText searchedCountry;

		public ClearClickedListener(EditText searchedCountry) {
			this.searchedCountry = searchedCountry;
		}

		/**
		 * Clearing the text fires searchCountriesWatcher, which hides the clear button and
		 * restores the full list.
		 */
		@Override
		public void onClick(View v) {
			searchedCountry.setText("");
		}
	}

	/**
	 * Each text change re-queries. Empty text loads all countries; anything else matches names
	 * that start with the text through LIKE, so "Ger" becomes "Ger%". The new cursor is stored in
	 * countriesCursor and handed to the adapter.
	 */
	class searchCountriesWatcher implements TextWatcher {

		View clearSearchView;

		public searchCountriesWatcher(View clearSearchView) {
			this.clearSearchView = clearSearchView;
		}

		@Override
		public void afterTextChanged(Editable s) {
			ContentResolver cr = getActivity().getContentResolver();
			if (s.toString().length() == 0) { // nothing typed in the search
				// hide the X button
				clearSearchView.setVisibility(View.GONE);
				// reset the cursor, and bring all options
				try {
					countriesCursor = getActivity().getContentResolver().query(InvestingContract.CountriesInfoDict.CONTENT_URI, null, null, null, "country_name_translated ASC");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				clearSearchView.setVisibility(View.VISIBLE); // show the X button
				String searchCountriesTerm = s.toString() + "%";
				try {
					countriesCursor = cr.query(InvestingContract.CountriesInfoDict.CONTENT_URI, null, "country_name_translated LIKE ?", new String[]{searchCountriesTerm}, "country_name_translated ASC");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			// changeCursor closes the adapter's previous cursor, so only the newest one stays
			// open.
			countriesAdapter.changeCursor(countriesCursor); // refresh the countries

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	/**
	 * Only the two known type values select a layout; any other value leaves both blocks as the
	 * layout defines them.
	 */
	private void setUiType() {
		if (verificationType == PHONE_VERIFICATION) {
			initPhoneVerification();
		}
		else if (verificationType == EMAIL_VERIFICATION) {
			initEmailVerification();
		}
	}

	/**
	 * When no prefix name was passed, it falls back to the stored geo preference, with "US" as the
	 * default, and uses that value as countryCode. The flag comes from a bundled resource when
	 * getCountryFlagResource returns a positive id, and otherwise from the country's image.
	 */
	public void setDefaultCountry() {

		if (TextUtils.isEmpty(phonePrefixName)) {
			phonePrefixName = mApp.getPrefString(R.string.pref_geo_loaction, "US");
		}

		//get default country-code
		countryCode = phonePrefixName;

		RealmPhoneCountry country = signInUtils.findCountry(countryCode);
		// load the flag from resources when one exists, otherwise from its image
		final int imageRes = AppUtils.getCountryFlagResource(country.getId(), getContext());
		if (imageRes > 0) {
			countryChosen.setCountryFlagFromAssets(imageRes);
		}
		else {
			countryChosen.setCountryFlag(country.getImage());
		}
		countryChosen.setCountryPhoneCode(country.getPhoneCode());
	}

	/**
	 * notify decides whether mApp.onUserRegistered runs. On a tablet the menu fragment is marked
	 * logged in, the keyboard is hidden and, unless the parent is the webinar consent fragment,
	 * the previous fragment is shown. In the sign-in, mandatory sign-up or verification
	 * activities, a sticky ShowPromotionEvent is posted and the activity finishes.
	 */
	private void setRegisteredUser(boolean notify) {
		try {
			if (notify) {
				mApp.onUserRegistered();
			}
			if (getActivity() instanceof LiveActivityTablet) {
				// The menu fragment is looked up by its enum tag name in the activity's support
				// fragment manager.
				final TabletMenuFragment menuFragment = (TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
				menuFragment.setUserLoggedIn(true);
				AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
				//for webinar don't close
				if (!(getParentFragment() != null && getParentFragment() instanceof WebinarActiveConsentFragment)) {
					menuFragment.showPreviousFragment();
				}
			}

			else if (getActivity() instanceof SignInOutActivity || getActivity() instanceof MandatorySignupActivity) {
				EventBus.getDefault().postSticky(new ShowPromotionEvent(R.string.registration_process));
				getActivity().finish();
			}
			else if (getActivity() instanceof UserVerificationActivity) {
				EventBus.getDefault().postSticky(new ShowPromotionEvent(R.string.registration_process));
				getActivity().finish();
			}
		}
		catch (Exception e) {
			// Crash reports carry the last broadcast action and the language id as context.
			Crashlytics.setString("Action", lastIntentAction);
			Crashlytics.setInt("langID", mApp.getLanguageId());
			Crashlytics.logException(e);
			e.printStackTrace();
		}

	}

	// counts down to endTime, refreshing the timer text every second
	public void startTimer(long endTime) {
		// endTimestamp is set before the new Timer is built. initializeTimerTask must run after
		// timer is reassigned, because the task captures it. The first tick runs immediately.
		endTimestamp = endTime;
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		initializeTimerTask();
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Runs on the Timer thread. While time remains it posts updateText. Once past the end, it
	 * cancels its own Timer and posts the cleanup, which runs only if timer still refers to that
	 * Timer, so the expiry of a replaced timer cannot stop a newer countdown.
	 */
	public void initializeTimerTask() {
		final Timer owner = timer;
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (endTimestamp > System.currentTimeMillis()) {
					handler.post(updateText);
				}
				else {

					owner.cancel();

					handler.post(() -> {
						if (timer == owner) {
							stoptimertask();
							removeTimerText.run();
						}
					});
				}
			}
		};
	}

	/**
	 * Cancels and drops the timer. updateText posts already queued on the handler may still run
	 * once afterwards.
	 */
	public void stoptimertask() {
		// stop the timer if it is running
		if (timer != null) {
			timer.cancel();
			timer = null;

		}
		// timerEndTime goes back to INITIAL_TIMER_END_TIME whether or not a timer was running.
		timerEndTime = INITIAL_TIMER_END_TIME;
	}

	/**
	 * The same screen name is reported for phone and e-mail verification.
	 */
	@Override
	public String getAnalyticsScreenName() {
		return "Phone Verification";
	}
}
