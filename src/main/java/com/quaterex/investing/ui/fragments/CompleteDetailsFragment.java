/*
 * Collects the details a social sign-up still lacks (first and last name, an email when the
 * account has none, and a phone number once a country is picked), validates them as the user types
 * and submits them as an authentication intent through AuthManager. Each field's validity is kept
 * as a Boolean view tag; the focus listener, the text watcher and the consent checkbox listener
 * update those tags and enable the send button only when the required tags are true. AuthManager
 * reports back through the AuthListener callbacks here, which update the form or hand navigation
 * to the parent LoginScreenController. Arguments from newInstance must be in place before
 * onAttach, the receiver lives between onResume and onPause, and the text watchers are detached in
 * onStop and reattached in onStart.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.enums.SocialNetworksEnum;
import com.quaterex.investing.data.events.ShowPromotionEvent;
import com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry;
import com.quaterex.investing.data.responses.AuthenticationResponse;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.helpers.AuthManager;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.CustomTypefaceSpan;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.LoginScreenController;
import com.quaterex.investingCN.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompleteDetailsFragment extends BaseRealmFragment implements AuthManager.AuthListener {

	/**
	 * Cast from the parent fragment in onAttach; when that cast throws, the error is logged and
	 * this stays unassigned.
	 */
	private LoginScreenController fragmentController;
	private AuthManager signInUtils;
	private EditTextExtended firstName;
	private EditTextExtended lastName;
	private EditTextExtended emailField;
	private TextViewExtended emailError;
	private TextViewExtended userEmail;
	private TextViewExtended screenSubText;
	private TextViewExtended brokerConsentText;
	private TextViewExtended sendButton;
	private TextViewExtended signInButton;
	private ProgressBar sendLoader;
	private CheckBox brokerConsent;
	private TextViewExtended termsAncConditionsText;
	private ProgressBar brokerLoader;
	private TextViewExtended firstNameError;
	private TextViewExtended lastNameError;
	/**
	 * Read from the arguments; supplies the prefilled names and email, plus the id, token, image
	 * URL and network id sent on submit.
	 */
	private User userData;
	/**
	 * When true the editable email field is shown, the typed address replaces userData.email on
	 * submit and "active" is sent as "incompleted".
	 */
	private boolean isMissingEmail = false;
	private SocialNetworksEnum socialNetwork;
	private String socialData;
	private View rootView;
	/**
	 * Set by onBrokerNameReceived and sent as broker_deal_id; it is 0 until that callback arrives.
	 */
	private int brokerDealId;
	private View phoneSection;
	private AppCompatImageView countryFlag;
	private TextViewExtended countryPrefix;
	private EditTextExtended phoneNumber;
	private TextViewExtended phoneError;
	/**
	 * Last view that gained focus; the text watcher validates this view rather than the edited
	 * one, and the checkbox listener points it at the checkbox.
	 */
	private View focusedView;
	/**
	 * On focus gain the field is repainted in the normal colour and the email error is cleared; on
	 * focus loss the field is validated, so errors appear only after the user leaves a field.
	 */
	private View.OnFocusChangeListener focusListener = (view, hasFocus) -> {
		if (hasFocus) {
			focusedView = view;
			if (view == emailField){
				emailField.setCompoundDrawablesRelative(null, null, null, null);
				emailError.setVisibility(View.GONE);
			}

			// The cast holds because setFieldListeners, the only place this listener is attached,
			// accepts only EditTextExtended.
			showHideFieldError(false, ((EditTextExtended) focusedView));

		} else {
			validateField(view);
		}
	};
	/**
	 * After each edit, revalidates the focused field and enables the send button only if all four
	 * field tags are true.
	 */
	private TextWatcher fieldsValidator = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// If no field has gained focus yet, focusedView is null and validateField just logs
			// and returns.
			validateField(focusedView);

			// Each tag must already hold a Boolean for these casts; initUI sets all four before
			// any watcher is attached.
			if ((boolean) firstName.getTag() && (boolean) lastName.getTag() && (boolean) emailField.getTag() && (boolean) phoneNumber.getTag()) {

				setButtonActive(true);

			} else {

				setButtonActive(false);
			}

		}
	};

	/**
	 * Checking the box restores the normal checkbox look that signInClickListener may have swapped
	 * for the error drawable; unchecking changes nothing.
	 */
	CompoundButton.OnCheckedChangeListener checkBoxListener = (buttonView, isChecked) -> {
		if (isChecked) {
			buttonView.setButtonDrawable(R.drawable.broker_checkbox_selector);
			buttonView.setTextColor(getResources().getColor(R.color.c277));

			// With neither email nor phone shown, the names are the only inputs, so the button can
			// be enabled here without any typing.
			if (emailField.getVisibility() == View.GONE && phoneSection.getVisibility() == View.GONE) {
				// Pointing focusedView at the checkbox makes validateField skip its final
				// recolouring step, which only runs for EditTextExtended.
				focusedView = buttonView;
				validateField(firstName);
				validateField(lastName);

				if ((boolean) firstName.getTag() && (boolean) lastName.getTag()) {

					setButtonActive(true);
				}
			}
		}
	};

	/**
	 * Packs the arguments under the keys onAttach reads back.
	 */
	public static CompleteDetailsFragment newInstance(boolean isMissingEmail, String socialData, User userData){
		Bundle args = new Bundle();
		args.putBoolean("MISSING_EMAIL", isMissingEmail);
		args.putSerializable("USER_DATA", userData);
		args.putString("SOCIAL_DATA", socialData);
		CompleteDetailsFragment fragment = new CompleteDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (getArguments() != null) {
			userData = (User) getArguments().getSerializable("USER_DATA");
			isMissingEmail = getArguments().getBoolean("MISSING_EMAIL", false);
			// The network comes from the user's networkId and drives the sub-text in initUI and
			// AUTH_NETWORK_ID on submit.
			socialNetwork = SocialNetworksEnum.getByCode(userData.networkId);
			socialData = getArguments().getString("SOCIAL_DATA");
		}
		try {
			fragmentController = (LoginScreenController) getParentFragment();
		} catch (ClassCastException e) {
			timber.log.Timber.tag(TAG).e("Parent fragment should implement LoginScreenController");
		}

		signInUtils = new AuthManager();
	}

	@Override
	public void onBroadcastFailed() {
		showHideLoadingOnButton(false);
		mApp.showSnackbar(rootView, meta.getTerm(R.string.validation_exisitng_email_pop_up_title));
	}

	/**
	 * Replaces the %BROKERNAME% placeholder in the consent term with the name; an empty name hides
	 * the checkbox and its text, and signInClickListener checks consent only while the box is
	 * visible.
	 */
	@Override
	public void onBrokerNameReceived(String brokerName, int dealId) {
		brokerLoader.setVisibility(View.GONE);
		brokerDealId = dealId;
		if (!TextUtils.isEmpty(brokerName)) {
			String brokerAgreementText = meta.getTerm(R.string.broker_deal_agree_text);
			brokerAgreementText = brokerAgreementText.replace("%BROKERNAME%", brokerName);
			brokerConsentText.setText(brokerAgreementText);
		} else {
			brokerConsentText.setVisibility(View.GONE);
			brokerConsent.setVisibility(View.GONE);
		}
	}

	/**
	 * Prefers a bundled flag drawable (resource id above 0) and otherwise loads the country's
	 * image.
	 */
	@Override
	public void onCountrySelected(RealmPhoneCountry country) {

		int countryFlagResId = AppUtils.getCountryFlagResource(country.getId(), getContext());
		if (countryFlagResId > 0) {
			countryFlag.setImageResource(countryFlagResId);
		} else {
			loadImage(countryFlag, country.getImage());
		}

		countryPrefix.setText(country.getPhoneCode());
		// The country short name kept in this tag is what validateField and completeSignUp use for
		// the phone prefix.
		countryPrefix.setTag(country.getShortName());
		// Showing the phone section makes the phone mandatory: its tag goes false and the button
		// is disabled until a valid number is typed.
		phoneSection.setVisibility(View.VISIBLE);
		phoneNumber.setTag(false);
		setFieldListeners(phoneNumber);
		phoneNumber.setTag(false);
		setButtonActive(false);
	}

	@Override
	public void onEmailAlreadyExists() {
		emailError.setText(meta.getTerm(R.string.validation_exisitng_email_pop_up_text));
		emailError.setVisibility(View.VISIBLE);
		showHideLoadingOnButton(false);
	}

	@Override
	public void onEmailConfirmationSent() {
	}

	/**
	 * AuthManager decides what to show for the message and may call back into this listener.
	 */
	@Override
	public void onErrorReceived(String button, int message, User userData) {

		showHideLoadingOnButton(false);

		signInUtils.handleLoginMessage(message, userData, this, fragmentController);
	}

	/**
	 * Only the first error is shown; its server field name selects the matching error label,
	 * EMAIL_PASSWORD opens a dialog, and any other name gives a generic snackbar.
	 */
	@Override
	public void onErrorsListReceived(List<AuthenticationResponse.Data.Errors> errorList) {
		showHideLoadingOnButton(false);
		AuthenticationResponse.Data.Errors error = errorList.get(0);

		TextViewExtended errorField = null;

		switch (SignInFragment.Errors.getByServerName(error.fieldName)) {

			case FIRST_NAME:
				errorField = firstNameError;
				break;

			case LAST_NAME:
				errorField = lastNameError;
				break;

			case EMAIL:
				errorField = emailError;
				break;

			case EMAIL_PASSWORD:
				signInUtils.showMessageDialog(getActivity(),
				                              meta.getTerm(R.string.sign_in_screen_pop_up_title),
				                              meta.getTerm(R.string.sign_in_screen_pop_up_text),
				                              meta.getTerm(R.string.sign_in_screen_pop_up_action));
				break;

			default:
				mApp.showSnackbar(rootView, "Error");
				break;
		}

		// No field is set for the dialog and default cases, so nothing more is shown.
		if (errorField != null) {
			errorField.setText(error.fieldError);
			errorField.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFacebookFinished(User userData) {
		// Not in use
	}

	@Override
	public void onGoogleTokenReceived(String tokenKey) {
		// Not in use
	}

	/**
	 * Both resolver values are passed to showPhoneVerification in the same order that
	 * showConfirmationScreen passes its loginAttempts and isSuccess.
	 */
	@Override
	public void onNextActionReceived(String status, String nextAction, User userData) {

		showHideLoadingOnButton(false);

		Pair<Boolean, Integer> nextActionResolver = signInUtils.resolveNextAction(status, nextAction, userData, fragmentController);
		// For "save_incomplete" nothing follows the resolver call; any other status either closes
		// the screen when confirmation can be skipped or opens phone verification.
		if (!status.equals("save_incomplete")) {

			if (mApp.shouldSkipConfirmation() && !AppUtils.isConfirmationRequired(mApp)) {

				onBackPressed();

			} else {
				// The typed phone overrides the user's stored number so verification uses what was
				// entered here.
				if (!TextUtils.isEmpty(phoneNumber.getText())){
					userData.phoneNumber = phoneNumber.getText().toString();

				}

				signInUtils.showPhoneVerification(userData, nextActionResolver.second, nextActionResolver.first, fragmentController);

			}

		}

	}

	/**
	 * On tablets the menu returns to its previous fragment; elsewhere a sticky ShowPromotionEvent
	 * is posted, so a subscriber that registers later still receives it, before the activity
	 * finishes.
	 */
	@Override
	public void onSignInComplete() {

		mApp.onSignInCompleted();

		if (AppUtils.isTablet) {
			((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
		} else {
			EventBus.getDefault().postSticky(new ShowPromotionEvent(R.string.registration_process));
			getActivity().finish();
		}

	}

	/**
	 * When the consent box is visible but unchecked it is marked with the error drawable and
	 * colour and nothing is sent; otherwise the spinner shows, old errors clear, the form is
	 * submitted and a tracking event is sent.
	 */
	private View.OnClickListener signInClickListener = v -> {
		if (brokerConsent.getVisibility() == View.VISIBLE && !brokerConsent.isChecked()) {
			brokerConsent.setButtonDrawable(R.drawable.icn_checkbox_error);
			brokerConsentText.setTextColor(getResources().getColor(R.color.c430));

		} else {

			showHideLoadingOnButton(true);
			hideErrorsFields();
			completeSignUp();

			new Tracking(getActivity()).setCategory("User management").setAction("Sign Up").setLabel("Tap on Sign up with email").sendEvent();
		}
	};

	/**
	 * Builds the ACTION_AUTHENTICATE intent from userData and the form; the phone extras are added
	 * only while the phone section is visible.
	 */
	private void completeSignUp() {

		String email = userData.email;

		if (isMissingEmail) {
			email = emailField.getText().toString();
		}

		Intent signIn = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
		signIn.putExtra("user_id", userData.userId);
		signIn.putExtra("firstname", firstName.getText().toString());
		signIn.putExtra("lastname", lastName.getText().toString());
		signIn.putExtra("email", email);
		signIn.putExtra("image_url", userData.imageUrl);
		signIn.putExtra("AUTH_NETWORK_ID", socialNetwork.getCode());
		signIn.putExtra("broker_deal_id", brokerDealId);
		signIn.putExtra("social_user_data", socialData);
		signIn.putExtra("token", userData.token);

		if (phoneSection.getVisibility() == View.VISIBLE) {

			signIn.putExtra(IntentConsts.PHONE_NUMBER, phoneNumber.getText().toString());
			signIn.putExtra(IntentConsts.PHONE_PREFIX_CODE, countryPrefix.getText().toString());
			signIn.putExtra(IntentConsts.PHONE_PREFIX_NAME, (String) countryPrefix.getTag());

		}

		if (isMissingEmail){
			signIn.putExtra("active", "incompleted");

		} else {

			signIn.putExtra("active", "active");
		}

		// Results come back through the AuthListener callbacks, which only arrive while the
		// receiver registered in onResume is active.
		signInUtils.startSocialSaveIncomplete(getContext(), signIn);

	}

	/**
	 * The inflated view is cached, so a recreated view keeps its field contents and findView and
	 * initUI run only once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {

			rootView = inflater.inflate(getFragmentLayout(), container, false);

			findView();
			initUI();
			fireStartScreenAnalytics();
		}

		return rootView;

	}

	private void findView() {
		firstName = (EditTextExtended) rootView.findViewById(R.id.first_name);
		lastName = (EditTextExtended) rootView.findViewById(R.id.last_name);
		emailField = (EditTextExtended) rootView.findViewById(R.id.email_field);
		emailError = (TextViewExtended) rootView.findViewById(R.id.email_error);
		userEmail = (TextViewExtended) rootView.findViewById(R.id.email);
		screenSubText = (TextViewExtended) rootView.findViewById(R.id.instructions_text);
		brokerConsentText = (TextViewExtended) rootView.findViewById(R.id.broker_consent_text);
		sendButton = (TextViewExtended) rootView.findViewById(R.id.send_button);
		signInButton = (TextViewExtended) rootView.findViewById(R.id.sign_in_button);
		sendLoader = (ProgressBar) rootView.findViewById(R.id.send_loader);
		brokerConsent = (CheckBox) rootView.findViewById(R.id.broker_consent);
		termsAncConditionsText = (TextViewExtended) rootView.findViewById(R.id.terms_agreement_text);
		brokerLoader = (ProgressBar) rootView.findViewById(R.id.broker_loader);
		firstNameError = (TextViewExtended) rootView.findViewById(R.id.first_name_error);
		lastNameError = (TextViewExtended) rootView.findViewById(R.id.last_name_error);
		phoneSection = rootView.findViewById(R.id.phone_section);
		countryFlag = (AppCompatImageView) rootView.findViewById(R.id.country_flag);
		countryPrefix = (TextViewExtended) rootView.findViewById(R.id.phone_prefix);
		phoneNumber = (EditTextExtended) rootView.findViewById(R.id.phone_field);
		phoneError = (TextViewExtended) rootView.findViewById(R.id.phone_error);
	}

	/**
	 * Tags are set and the names filled in before the listeners are attached, so these setText
	 * calls do not trigger fieldsValidator.
	 */
	private void initUI() {

		if (isMissingEmail) {
			userEmail.setVisibility(View.GONE);
			emailField.setVisibility(View.VISIBLE);
			emailField.setHint(meta.getTerm(R.string.sign_in_screen_email_hint_text));
			setFieldListeners(emailField);
		} else {
			userEmail.setText(userData.email);
		}

		phoneNumber.setHint(meta.getTerm(R.string.sign_up_phone_hint));

		// Email counts as valid when it comes from the account and must be typed otherwise.
		emailField.setTag(!isMissingEmail);
		firstName.setTag(!TextUtils.isEmpty(userData.firstName));
		lastName.setTag(!TextUtils.isEmpty(userData.lastName));
		// Phone starts valid because its section stays hidden until a country is chosen.
		phoneNumber.setTag(true);

		firstName.setText(userData.firstName);
		lastName.setText(userData.lastName);

		// There is no default case; other networks leave the sub-text as laid out.
		switch (socialNetwork) {

			case FACEBOOK:
				screenSubText.setText(meta.getTerm(R.string.complete_facebook_registration));
				break;

			case GOOGLE:
				screenSubText.setText(meta.getTerm(R.string.complete_google_registration));
				break;
		}

		brokerConsent.setOnCheckedChangeListener(checkBoxListener);
		setFieldListeners(lastName);
		setFieldListeners(firstName);

		sendButton.setOnClickListener(signInClickListener);

		// The chosen country comes back through onCountrySelected.
		phoneSection.setOnClickListener(v -> signInUtils.showCountryChooser((BaseActivity) getActivity()));

		initSignInLink();

		signInUtils.setClickableTerms(getActivity(), termsAncConditionsText, meta.getTerm(R.string.new_terms_and_conditions));

		// Lets prefilled social data enable the button without any typing.
		isSocialComplete();
	}

	/**
	 * The link text is the prefix term, a space and the sign-in title; both spans start at the
	 * prefix length plus the space, so with a 20-character prefix they cover index 21 to the end,
	 * the title only.
	 */
	private void initSignInLink() {


		String signInPartText = meta.getTerm(R.string.sign_up_screen_dont_text);

		signInPartText += " ";

		String signInLink = signInPartText + meta.getTerm(R.string.sign_in_screen_title);

		final SpannableString signInSpan = new SpannableString(signInLink);

		// Click detector

		signInSpan.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				// Tapping the title replaces this screen with the sign-in screen.
				fragmentController.onNewFragmentRequired(LoginContainer.CurrentScreen.MAIN_SCREEN,
				                                         SignInFragment.newInstance(false, null));
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(getResources().getColor(R.color.c305));
			}

		}, signInPartText.length(), signInSpan.length(), 0);

		// Bold part

		FontManager fm = FontManager.getInstance(getActivity().getAssets(), mApp.getLanguageKey());

		signInSpan.setSpan(new CustomTypefaceSpan("", fm.getFont(FontManager.FontType.ROBOTO_BOLD)),
		                   signInPartText.length(), signInSpan.length(), 0);

		signInButton.setText(signInSpan);
		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		signInButton.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Returns when no email is shown and none is typed, or when both names are empty; otherwise it
	 * enables the button directly, or, with the phone section visible, only updates the phone tag.
	 */
	private void isSocialComplete() {

		if (userEmail.getVisibility() != View.VISIBLE && emailField.getText().length() < 1) {

			return;

		}

		if (firstName.getText().length() < 1 && lastName.getText().length() < 1) {

			return;
		}

		if (phoneSection.getVisibility() == View.VISIBLE) {

			validateField(phoneNumber);

		} else {

			setButtonActive(true);
		}

	}

	/**
	 * A field gets the error colour only when an error is requested and it is not focused, so a
	 * focused field always shows the normal colour.
	 */
	private void showHideFieldError(boolean showError, EditTextExtended fieldView) {

		int errorColor = getResources().getColor(R.color.c420);

		if (showError && !fieldView.isFocused()) {
			errorColor = getResources().getColor(R.color.c430);
		}

		ViewCompat.setBackgroundTintList(fieldView, ColorStateList.valueOf(errorColor)); // line color
		fieldView.setHintTextColor(errorColor);
		fieldView.setTextColor(errorColor);
	}

	private void setFieldListeners(EditTextExtended field) {

		field.clearFocus();
		field.setOnFocusChangeListener(focusListener);
		field.addTextChangedListener(fieldsValidator);

	}

	private void fireStartScreenAnalytics() {

		// send screen name
		ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder();
		screenNameBuilder.add("Sign Up");
		screenNameBuilder.add("Missing Details");

		new Tracking(getActivity()).setScreenName(screenNameBuilder.toString()).sendScreen();
	}

	private void hideErrorsFields() {
		emailError.setVisibility(View.GONE);
		firstNameError.setVisibility(View.GONE);
		lastNameError.setVisibility(View.GONE);

	}

	/**
	 * Active uses the selector drawable and one text colour, inactive a flat background and
	 * another; either way the enabled state follows the flag.
	 */
	private void setButtonActive(boolean active) {

		if (active) {
			sendButton.setBackground(getResources().getDrawable(R.drawable.btn_orange_selector));
			sendButton.setTextColor(getResources().getColor(R.color.c8));
			sendButton.setEnabled(true);
		} else {
			sendButton.setBackgroundColor(getResources().getColor(R.color.c525));
			sendButton.setTextColor(getResources().getColor(R.color.c268));
		}
		sendButton.setEnabled(active);
	}

	/**
	 * The tag is reset to false and set true only for a valid value; the error labels are shown
	 * only for unfocused fields, so an error appears once the user leaves the field.
	 */
	private void validateField(View view) {

		if (view == null) {
			Crashlytics.logException(new Exception("validateField_View_null"));
			return;
		}

		view.setTag(false);

		if (view == firstName) {

			if (AppUtils.isValidName(firstName.getText().toString())) {
				view.setTag(true);
			}

		} else if (view == lastName) {

			if (AppUtils.isValidName(lastName.getText().toString())) {
				view.setTag(true);

			}
		} else if (view == emailField) {

			if (AppUtils.isValidEmail(emailField.getText().toString())) {

				view.setTag(true);

			} else {
				if (!view.isFocused()) {
					emailError.setVisibility(View.VISIBLE);
				}
			}

		} else if (view == phoneNumber) {

			// Validity depends on the country short name that onCountrySelected stores in the
			// prefix tag.
			boolean isValid = signInUtils.isValidPhoneNumber(phoneNumber.getText().toString(), (String) countryPrefix.getTag());
			if (isValid) {
				phoneError.setVisibility(View.GONE);
			} else {
				if (!view.isFocused()) {
					phoneError.setVisibility(View.VISIBLE);
				}
			}

			view.setTag(isValid);
		}

		// The recolouring applies to the focused field but uses the tag of the validated view, and
		// is skipped when focus is on the checkbox.
		if (focusedView instanceof EditTextExtended) {
			showHideFieldError(!(boolean) view.getTag(), ((EditTextExtended) focusedView));

		}
	}

	/**
	 * Leaving the loading state re-enables the button and restores its label regardless of the
	 * field tags.
	 */
	private void showHideLoadingOnButton(boolean isLoading) {

		sendLoader.setVisibility(isLoading ? View.VISIBLE : View.GONE);

		if (isLoading) {
			setButtonActive(false);

			sendButton.setText("");

		} else {
			setButtonActive(true);

			sendButton.setText(meta.getTerm(R.string.sign_in_screen_sign_up));

		}
	}

	@Override
	public void onPause() {
		// Unregisters before super, mirroring the registration in onResume.
		signInUtils.unregisterReceiver(getContext());
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		signInUtils.registerReceiver(getContext(), this);
		// Requests broker data on every resume; the answer arrives in onBrokerNameReceived.
		signInUtils.handleBrokerData(userData);
	}

	/**
	 * Removing before adding keeps one watcher per field; email and phone are reattached only when
	 * visible, matching where setFieldListeners attached them.
	 */
	@Override
	public void onStart() {
		super.onStart();

		reattachValidator(firstName);
		reattachValidator(lastName);
		if (emailField.getVisibility() == View.VISIBLE) {
			reattachValidator(emailField);
		}
		if (phoneSection.getVisibility() == View.VISIBLE) {
			reattachValidator(phoneNumber);
		}
	}

	private void reattachValidator(EditTextExtended field) {
		field.removeTextChangedListener(fieldsValidator);
		field.addTextChangedListener(fieldsValidator);
	}

	@Override
	public void onStop() {
		super.onStop();

		// The validators are removed on stop and attached again in onStart.
		phoneNumber.removeTextChangedListener(fieldsValidator);
		firstName.removeTextChangedListener(fieldsValidator);
		lastName.removeTextChangedListener(fieldsValidator);
		emailField.removeTextChangedListener(fieldsValidator);

	}

	/**
	 * Follows the same skip-or-verify choice as onNextActionReceived, then takes the button out of
	 * its loading state.
	 */
	@Override
	public void showConfirmationScreen(User userData, int loginAttempts, boolean isSuccess) {

		if (mApp.shouldSkipConfirmation() && !AppUtils.isConfirmationRequired(mApp)) {

			onBackPressed();

		} else {
			if (!TextUtils.isEmpty(phoneNumber.getText())){
				userData.phoneNumber = phoneNumber.getText().toString();

			}

			signInUtils.showPhoneVerification(userData, loginAttempts, isSuccess, fragmentController);
		}

		showHideLoadingOnButton(false);

	}

	@Override
	public int getFragmentLayout() {
		return R.layout.complete_details_fragment;
	}

	/**
	 * On tablets the logo takes item 0, so the back button is item 1; on phones it is item 0.
	 */
	@Override
	public View getBarManagerCustomView(ActionBarManager actionBarManager) {

		View myView;

		if (AppUtils.isTablet) {
			myView = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1);
			actionBarManager.getItemView(1).setOnClickListener(view -> fragmentController.onBackPressed(LoginContainer.CurrentScreen.COMPLETE_DETAILS));

		} else {
			myView = actionBarManager.initItems(R.drawable.btn_back, -1);
			actionBarManager.getItemView(0).setOnClickListener(view -> fragmentController.onBackPressed(LoginContainer.CurrentScreen.COMPLETE_DETAILS));
		}

		// meta can still be null when the action bar is built, so the shared helper is fetched
		// here.
		if (meta == null){
			meta = MetaDataHelper.getInstance(getContext());
		}
		actionBarManager.setTitleText(meta.getTerm(R.string.sign_up_screen_title));

		return myView;
	}

	/**
	 * The three ids are resolved to terms through meta before the dialog is shown.
	 */
	@Override
	public void showPopup(int title, int text, int action) {

		showHideLoadingOnButton(false);

		signInUtils.showMessageDialog(getActivity(),
		                              meta.getTerm(title),
		                              meta.getTerm(text),
		                              meta.getTerm(action));

	}
}
