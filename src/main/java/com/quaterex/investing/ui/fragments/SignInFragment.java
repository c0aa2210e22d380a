/*
 * Runs one screen that switches between an email sign-in form and a sign-up form, plus Google and
 * Facebook buttons, and hands credentials to an AuthManager, mostly as ACTION_AUTHENTICATE
 * intents. Views are found and set up once in onCreateView. Each onResume registers the
 * AuthManager receiver with this fragment as listener, resolves the broker promotion and attaches
 * field listeners, and onPause detaches them. Each form field's tag holds a Boolean validity flag:
 * validateField writes it, and the text watcher and renderSignupButtonState read it to enable or
 * grey out the submit buttons. Results come back through the AuthListener callbacks, which clear
 * loaders, show field errors or dialogs, and move on to phone verification, the previous tablet
 * screen or finishing the activity.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import androidx.core.view.ViewCompat;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.enums.SocialNetworksEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry;
import com.quaterex.investing.data.responses.AuthenticationResponse;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.AuthManager;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.activities.ForgotPasswordActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.MandatorySignupActivity;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.CustomTypefaceSpan;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.RestorePurchaseManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.utilities.analytics.AnalyticsController;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.LoginScreenController;
import com.quaterex.investingCN.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SignInFragment extends BaseRealmFragment implements AuthManager.AuthListener {

    /**
     * Inflated once and kept across view recreations; onCreateView returns this same instance, so
     * findView and initUI run only on the first call and typed values and tags survive.
     */
    private View rootView;
    /**
     * Set from the parent fragment in onAttach. If the parent is not a LoginScreenController the
     * cast fails, the error is logged and this stays null; it is still passed as-is to AuthManager
     * calls and to back handling.
     */
    private LoginScreenController fragmentController;
    /**
     * Created in onAttach. Login, registration, social token requests, receiver registration and
     * message dialogs all go through it, and registerReceiver is given this fragment as the
     * AuthListener.
     */
    private AuthManager signInUtils;
    /**
     * Which form is on screen. It picks the validation branch, the button and loader pair that
     * callbacks reset, the button label and the action bar title. showSignIn and showSignUp keep
     * it in step.
     */
    private boolean isSignUp = false;
    /**
     * True only when the DISABLE_BACK_BUTTON argument is set and the remote flag
     * androidLockSignInBackdoor is on. On phones it removes the back icon from the action bar.
     */
    private boolean disableBackBtn = false;

    //social UI elements
    private RelativeLayout facebookButton;
    private RelativeLayout googleButton;
    private TextViewExtended facebookButtonText;
    private TextViewExtended googleButtonText;
    private ProgressBar facebookLoader;
    private ProgressBar googleLoader;
    private TextViewExtended emailHeader;
    private View emailSection;

    //sign in UI elements
    private EditTextExtended loginEmail;
    private EditTextExtended loginPassword;
    private TextViewExtended sendSignInButton;
    private TextViewExtended signUpButton;
    private TextViewExtended forgotPasswordButton;
    private ProgressBar signInLoader;

    //sign up UI elements
    private View signUpSection;
    private EditTextExtended firstName;
    private TextViewExtended firstNameError;
    private EditTextExtended lastName;
    private TextViewExtended lastNameError;
    private EditTextExtended signUpEmail;
    private TextViewExtended signUpEmailError;
    private EditTextExtended signUpPassword;
    private TextViewExtended signUpPasswordError;
    private TextViewExtended sendSignUpButton;
    /**
     * Package-visible so RestorePurchaseSpan and RestorePurchaseAccountCallback can swap this link
     * with restorePurchaseLoader.
     */
    TextViewExtended restorePurchase;
    ProgressBar restorePurchaseLoader;
    private TextViewExtended signInLink;
    private ProgressBar signUpLoader;
    private CheckBox brokerConsent;
    private TextViewExtended brokerPromotion;
    private ProgressBar brokerPromotionLoader;

    //countries phones views
    private View phoneSection;
    private AppCompatImageView countryFlag;
    private TextViewExtended countryPrefix;
    private EditTextExtended phoneNumber;
    private TextViewExtended signUpPhoneError;

    private TextViewExtended termsText;
    private CheckBox termsCheckbox;

    // class parameters
    private View focusedView;

    /**
     * Raw deal_id argument. Any value other than empty or "0" overrides the server's deal id and
     * marks auth requests with is_from_webinar. It is parsed with Integer.parseInt, so it must
     * hold a plain integer.
     */
    private String brokerDealIdFromWebinars;

    /**
     * Stays -1 until onBrokerNameReceived sets it; only values above 0 are sent as broker_deal_id.
     */
    private int brokerDealId = -1;
    /**
     * Null until the first click on the restore link, when RestorePurchaseSpan creates it;
     * onActivityResult forwards request code 159 results to it.
     */
    RestorePurchaseManager restorePurchaseManager;

    // social
    private CallbackManager facebookCallbackManager;
    /**
     * Built only when Google is listed in social_nets and Play services are available; only the
     * Google button listener and its sign-out use it.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Holds the Google account between the sign-in result in onActivityResult and
     * onGoogleTokenReceived, which passes it to onGooglePlusFinished; that method sets it back to
     * null.
     */
    private GoogleSignInAccount account;

    //watcher for edit texts
    private TextWatcher fieldsValidator = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            // A change can reach the watcher for a field other than focusedView. When the changing
            // text's hash code differs from focusedView's, switchFocus points focusedView at the
            // field whose text has that hash, so afterTextChanged validates the field that is
            // actually being edited.
            if (focusedView != null && ((EditText) focusedView).getText().hashCode() != text.hashCode()) {
                switchFocus(text.hashCode());
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            // Re-validates the current field, then recomputes the submit button for the form on
            // screen. Sign-up goes through renderSignupButtonState; sign-in enables the button
            // with c293 and c8 colors only when both loginEmail and loginPassword are tagged true.
            validateField(focusedView);
            if (isSignUp) {
                renderSignupButtonState();
            } else {
                // Unboxing the tags relies on initUI having set every field's tag to false first;
                // a null tag would throw a NullPointerException here.
                if ((boolean) loginEmail.getTag() && (boolean) loginPassword.getTag()) {
                    sendSignInButton.setBackgroundColor(getResources().getColor(R.color.c293));
                    sendSignInButton.setTextColor(getResources().getColor(R.color.c8));
                    sendSignInButton.setEnabled(true);
                } else {
                    sendSignInButton.setBackgroundColor(getResources().getColor(R.color.c525));
                    sendSignInButton.setTextColor(getResources().getColor(R.color.c268));
                    sendSignInButton.setEnabled(false);
                }
            }
        }
    };

    // focus listener for edit texts
    private View.OnFocusChangeListener focusListener = (view, hasFocus) -> {
        // Gaining focus records the view, clears the compound drawables on the four email and
        // password fields, hides the sign-up email or password error text and resets the tint.
        // Losing focus runs validateField, which can then reveal errors because the view is no
        // longer focused.
        if (hasFocus) {
            focusedView = view;
            if (view == loginEmail || view == loginPassword || view == signUpEmail || view == signUpPassword) {
                // reset icon
                ((EditTextExtended) view).setCompoundDrawablesRelative(null, null, null, null);
            }
            if (focusedView == signUpEmail) {
                signUpEmailError.setVisibility(View.GONE);
            } else if (focusedView == signUpPassword) {
                signUpPasswordError.setVisibility(View.GONE);
            }
            // With false, showHideFieldError always picks the c420 color, so a field that gains
            // focus loses its error coloring whatever its validity.
            showHideFieldError(false, (EditTextExtended) focusedView);


        } else {
            // Validates the view that lost focus, even when focusedView already points at another
            // field.
            validateField(view);
        }
    };

    @Override
    public int getFragmentLayout() {
        return R.layout.sign_in_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Arguments normally come from newInstance. Without any, the defaults stay: the sign-in
        // form, the back button enabled and no webinar deal id (null rather than empty).
        if (getArguments() != null) {
            // A null deal_id stored by newInstance comes back as "" because Bundle.getString
            // returns the default for a null value.
            brokerDealIdFromWebinars = getArguments().getString("deal_id", "");
            isSignUp = getArguments().getBoolean(IntentConsts.SIGN_UP, false);
            disableBackBtn = getArguments().getBoolean("DISABLE_BACK_BUTTON", false) && RemoteConfigHelper.getRemoteBoolean(mApp, "androidLockSignInBackdoor");
            // Asks the host activity to rebuild its options menu once the mode and back-button
            // flags are read.
            getActivity().invalidateOptionsMenu();
        }
        try {
            // getParentFragment may return null, and that cast succeeds silently, leaving
            // fragmentController null with no log; only a parent of the wrong type is logged.
            fragmentController = (LoginScreenController) getParentFragment();
        } catch (ClassCastException e) {
            timber.log.Timber.e("Parent fragment should implement LoginScreenController");
        }
        signInUtils = new AuthManager();
    }

    /**
     * find all views in the page
     */
    private void findView() {
        // social
        facebookButton = rootView.findViewById(R.id.facebook_button);
        googleButton = rootView.findViewById(R.id.google_button);
        facebookButtonText = rootView.findViewById(R.id.facebook_button_text);
        googleButtonText = rootView.findViewById(R.id.google_button_text);
        facebookLoader = rootView.findViewById(R.id.facebook_loader);
        googleLoader = rootView.findViewById(R.id.google_loader);
        emailHeader = rootView.findViewById(R.id.email_header);
        emailSection = rootView.findViewById(R.id.email_section);

        // sign in
        loginEmail = rootView.findViewById(R.id.email);
        loginPassword = rootView.findViewById(R.id.password);
        sendSignInButton = rootView.findViewById(R.id.send_login_button);
        signUpButton = rootView.findViewById(R.id.sign_up_button);
        forgotPasswordButton = rootView.findViewById(R.id.forgot_password_button);
        signInLoader = rootView.findViewById(R.id.sign_in_loader);

        // sign up
        signUpSection = rootView.findViewById(R.id.sign_up_section);
        firstName = rootView.findViewById(R.id.first_name);
        firstNameError = rootView.findViewById(R.id.first_name_error);
        lastName = rootView.findViewById(R.id.last_name);
        lastNameError = rootView.findViewById(R.id.last_name_error);
        signUpEmail = rootView.findViewById(R.id.sign_up_email);
        signUpEmailError = rootView.findViewById(R.id.sign_up_email_error);
        signUpPassword = rootView.findViewById(R.id.sign_up_password);
        signUpPasswordError = rootView.findViewById(R.id.sign_up_password_error);
        sendSignUpButton = rootView.findViewById(R.id.sign_up_send_button);

        restorePurchase = rootView.findViewById(R.id.restore_purchase);
        signInLink = rootView.findViewById(R.id.sign_up_sign_in);
        restorePurchaseLoader = rootView.findViewById(R.id.purchase_loader);

        signUpLoader = rootView.findViewById(R.id.sign_up_loader);
        brokerConsent = rootView.findViewById(R.id.broker_promotion);
        brokerPromotion = rootView.findViewById(R.id.broker_promotion_text);
        brokerPromotionLoader = rootView.findViewById(R.id.promotional_loader);

        // phone
        phoneSection =  rootView.findViewById(R.id.phone_section);
        countryFlag = rootView.findViewById(R.id.country_flag);
        countryPrefix = rootView.findViewById(R.id.phone_prefix);
        phoneNumber = rootView.findViewById(R.id.phone_field);
        signUpPhoneError = rootView.findViewById(R.id.phone_error);

        termsText = rootView.findViewById(R.id.terms_agreement);
        termsCheckbox = rootView.findViewById(R.id.terms_checkbox);

    }

    /**
     * initiate UI elements, including texts, element visibility and other UI attributes
     */
    private void initUI() {

        // Choosing the form first means sign-up also runs initTermsCheckbox before the buttons are
        // disabled below.
        if (isSignUp) {
            showSignUp();
        } else {
            showSignIn();
        }
        //disable buttons - they will be enabled when the fields are valid
        sendSignInButton.setEnabled(false);
        sendSignUpButton.setEnabled(false);


        // static text
        firstName.setHint(meta.getTerm(R.string.sign_up_screen_first_hint_text));
        lastName.setHint(meta.getTerm(R.string.sign_up_screen_last_hint_text));
        loginPassword.setHint(meta.getTerm(R.string.sign_in_screen_password_hint_text));
        signUpPassword.setHint(meta.getTerm(R.string.sign_in_screen_password_hint_text));
        loginEmail.setHint(meta.getTerm(R.string.sign_in_screen_email_hint_text));
        signUpEmail.setHint(meta.getTerm(R.string.sign_in_screen_email_hint_text));

        phoneNumber.setHint(meta.getTerm(R.string.sign_up_phone_hint));


        // initiate validation tags, need to be first set to false
        firstName.setTag(false);
        lastName.setTag(false);
        signUpEmail.setTag(false);
        signUpPassword.setTag(false);
        loginEmail.setTag(false);
        loginPassword.setTag(false);
        phoneNumber.setTag(false);


        initSocialButtons();
        initPurchaseButton();
        initSignInLink();

        // terms & conditions. initiate link replacements.
        signInUtils.setClickableTerms(getActivity(), termsText, meta.getTerm(R.string.new_terms_and_conditions));

    }


    //region initiations and listeners
    private void initListeners() {

        // switch form to sign up.
        signUpButton.setOnClickListener(v -> {
            // Switching forms does not re-check tags; the sign-up button state is recomputed only
            // on the next text change or terms checkbox toggle.
            showSignUp();
            new Tracking(getActivity()).setCategory("User management").setAction("Sign In").setLabel("Tap on Sign Up").sendEvent();
        });

        forgotPasswordButton.setOnClickListener(view -> {
            new Tracking(getActivity()).setCategory("User management").setAction("Sign In").setLabel("Tap on Forgot Password").sendEvent();
            // Inside the tablet live activity, the forgot-password screen opens through the menu
            // fragment; on any other host it starts its own activity.
            if (getActivity() instanceof LiveActivityTablet) {
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.FORGOT_PASSWORD_FRAGMENT, null);
            } else {
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
            }
        });

        // clicking sign in button
        sendSignInButton.setOnClickListener(view -> {
            // Hides the keyboard, swaps the button for its loader and sends email and password in
            // an ACTION_AUTHENTICATE intent. The outcome comes back through an AuthListener
            // callback, which restores the button.
            AppUtils.hideKeyboard(getContext(), focusedView);
            showHideLoadingOnButton(true, sendSignInButton, signInLoader);
            Intent intent = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
            intent.putExtra("email", loginEmail.getText().toString());
            intent.putExtra("password", loginPassword.getText().toString());
            signInUtils.startLogin(getContext(), intent);
            new Tracking(getActivity()).setCategory("User management").setAction("Sign In").setLabel("Tap on Sign in with email").sendEvent();
        });

        //clicking sign up button
        sendSignUpButton.setOnClickListener(view -> {
            // Checks run in order and stop at the first failure: the password rule, then broker
            // consent while the checkbox is not GONE, then the request. Because validateField
            // always tags the sign-up password as valid, this is the only place a weak password
            // blocks submission.
            if (!AppUtils.isValidPassword(signUpPassword.getText().toString())) {
                signUpPasswordError.setVisibility(View.VISIBLE);
            } else if (brokerConsent.getVisibility() != View.GONE && !brokerConsent.isChecked()) {
                // broker consent
                brokerPromotion.setTextColor(getResources().getColor(R.color.c430));
                brokerConsent.setButtonDrawable(R.drawable.icn_checkbox_error);
                // The listener only restores normal colors when the box becomes checked.
                // Unchecking it later does not mark the error again until the next submit attempt.
                brokerConsent.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    if (isChecked) {
                        brokerPromotion.setTextColor(getResources().getColor(R.color.c277));
                        brokerConsent.setButtonDrawable(R.drawable.broker_checkbox_selector);
                    }
                });
            } else {
                AppUtils.hideKeyboard(getContext(), focusedView);
                showHideLoadingOnButton(true, sendSignUpButton, signUpLoader);
                Intent intent = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
                intent.putExtra("email", signUpEmail.getText().toString());
                intent.putExtra("firstname", firstName.getText().toString());
                intent.putExtra("lastname", lastName.getText().toString());
                intent.putExtra("password", signUpPassword.getText().toString());

                // Phone data is sent only while the phone section is visible, which
                // onCountrySelected makes it. The prefix name is the country short name kept in
                // countryPrefix's tag.
                if (phoneSection.getVisibility() == View.VISIBLE){
                    intent.putExtra(IntentConsts.PHONE_NUMBER, phoneNumber.getText().toString());
                    intent.putExtra(IntentConsts.PHONE_PREFIX_CODE, countryPrefix.getText().toString());
                    intent.putExtra(IntentConsts.PHONE_PREFIX_NAME, (String)countryPrefix.getTag());
                }
                // Zero and negative ids, including the initial -1, are left out of the request.
                if (brokerDealId > 0) {
                    intent.putExtra("broker_deal_id", brokerDealId);
                }

                // For example, deal_id "123" adds is_from_webinar=true, while "" or "0" adds
                // nothing.
                if (!TextUtils.isEmpty(brokerDealIdFromWebinars) && !brokerDealIdFromWebinars.equals("0")) {
                    intent.putExtra("is_from_webinar", true);
                }

                signInUtils.startRegister(getContext(), intent);
                new Tracking(getActivity()).setCategory("User management").setAction("Sign Up").setLabel("Tap on Sign up with email").sendEvent();

            }
        });

        // Casts the host to BaseActivity, so this screen must be hosted by one for the chooser to
        // open.
        phoneSection.setOnClickListener(view -> signInUtils.showCountryChooser((BaseActivity)getActivity()));

        // set fields listeners
        setFieldListeners(loginPassword);
        setFieldListeners(loginEmail);
        setFieldListeners(signUpEmail);
        setFieldListeners(signUpPassword);
        setFieldListeners(firstName);
        setFieldListeners(lastName);
        // initListeners runs on every onResume and onPause removes these listeners, so a field
        // holds the watcher once per resume. phoneNumber is attached here only if its section is
        // already visible; otherwise onCountrySelected attaches it when it reveals the section.
        if (phoneSection.getVisibility() == View.VISIBLE) {
            setFieldListeners(phoneNumber);
        }
    }

    // restore purchases
    private void initPurchaseButton(){
        if (!mApp.isPurchaseSupported()) {
            mApp.shouldHideGoogleSignIn();
        }
        // The restore link starts hidden in every case; the purchase-support check above does not
        // change its visibility.
        restorePurchase.setVisibility(View.GONE);
    }

    // sign in link
    private void initSignInLink(){
        // Only the part after the prefix is clickable and bold, because both spans start at the
        // prefix length. For example, a 20-character prefix plus the added space gives 21, so the
        // spans cover characters 21 to the end, i.e. just the sign-in title.
        String signUpPrefix = meta.getTerm(R.string.sign_up_screen_dont_text).concat(" ");
        SpannableString content = new SpannableString(signUpPrefix.concat(meta.getTerm(R.string.sign_in_screen_title)));
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showSignIn();
                new Tracking(getActivity()).setCategory("User management").setAction("Sign Up").setLabel("Tap on Sign In").sendEvent();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.c305));
            }
        }, signUpPrefix.length(), content.length(), 0);

        FontManager fontManager = FontManager.getInstance(getActivity().getAssets(), mApp.getLanguageKey());
        Typeface mediumFont = fontManager.getFont(FontManager.FontType.ROBOTO_BOLD);
        content.setSpan(new CustomTypefaceSpan("", mediumFont), signUpPrefix.length(), content.length(), 0);

        signInLink.setText(content);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        signInLink.setMovementMethod(LinkMovementMethod.getInstance());

    }

    // initialize social buttons, google and facebook
    private void initSocialButtons() {
        // social_nets is a comma-separated list of codes: GP enables Google and FB enables
        // Facebook. An empty split or an empty setting hides both buttons and makes the email
        // header invisible while keeping its space.
        List<String> selected = Arrays.asList(meta.getSetting(R.string.social_nets).split(","));

        // check if login/registration through social network is possible. hide when applicable.
        if (selected.size() == 0 || TextUtils.isEmpty(meta.getSetting(R.string.social_nets))) {
            emailHeader.setVisibility(View.INVISIBLE);
            googleButton.setVisibility(View.GONE);
            facebookButton.setVisibility(View.GONE);
        } else {
            //hide loading indicators
            showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.GONE);
            showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);

            // initiate google sign in and hide google button if needed
            if (mApp.isGooglePlayServicesAvailable2() && selected.contains("GP")) {
                googleSignInClient = signInUtils.getGoogleSignInClient(getContext());
                googleButton.setOnClickListener(v -> {
                    showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.VISIBLE);
                    new Tracking(getActivity()).setCategory("User management").setAction("Social Authentication").setLabel("Tap on Social - G+").sendEvent();

                    // force choose account
                    if (GoogleSignIn.getLastSignedInAccount(getContext()) != null) {
                        Auth.GoogleSignInApi.signOut(googleSignInClient.asGoogleApiClient());
                    }

                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    signInIntent.putExtra("networkId", SocialNetworksEnum.GOOGLE);
                    // The intent is started through the activity with GOOGLE_SIGN_IN_CODE, so the
                    // result reaches this fragment only if the host forwards it to
                    // onActivityResult, where the full code is compared.
                    getActivity().startActivityForResult(signInIntent, AppConsts.GOOGLE_SIGN_IN_CODE);
                });
            } else {
                googleButton.setVisibility(View.GONE);
            }
            // initiate sign in through facebook, and hide facebook button if needed
            if (selected.contains("FB")) {

                facebookButton.setOnClickListener(view -> {
                    showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.VISIBLE);
                    new Tracking(getActivity()).setCategory("User management").setAction("Social Authentication").setLabel("Tap on Social - Facebook").sendEvent();

                    handleFacebookClick();
                });
            } else {
                facebookButton.setVisibility(View.GONE);
            }
        }

        // This runs after the branches above, so it can hide the Google button even when GP is
        // listed and Play services are present.
        if (mApp.shouldHideGoogleSignIn()) {
            googleButton.setVisibility(View.GONE);
        }
    }

    // sign in with facebook
    private void handleFacebookClick() {
        // A current, unexpired token skips the login dialog and goes straight to AuthManager.
        // Otherwise a fresh CallbackManager is registered and the login dialog opens; its result
        // reaches the callback only through onActivityResult.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null && !accessToken.isExpired()) { //check for current session
            signInUtils.loginWithFacebook(getContext(), accessToken);
        } else { // initiate facebook session, if no current exist

            // Replaced on every click that lacks a valid token; onActivityResult forwards Facebook
            // results only when this is non-null.
            facebookCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(facebookCallbackManager,
                    new FacebookCallback<LoginResult>() {

                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            signInUtils.loginWithFacebook(getContext(), loginResult.getAccessToken());
                        }

                        @Override
                        public void onCancel() {
                            showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);
                            // The login failure is reported to the user, analytics and
                            // Crashlytics, and the Facebook button is re-enabled first.
                            showToast(R.string.email_missing_failed_title);
                            new Tracking(getActivity()).setCategory("User management").setAction("Social Authentication").setLabel("Facebook authentication failure").sendEvent();
                            Crashlytics.setString("login_failed", "facebook");
                            Crashlytics.logException(exception);
                        }
                    });

            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email", "public_profile"));
        }
    }

    // initialize terms checkbox
    private void initTermsCheckbox(){
       // When no agreement is required, the box is hidden but checked so the terms condition in
       // renderSignupButtonState passes. When it is required, it starts unchecked on every
       // showSignUp.
       if (AppUtils.isTermsAgreementRequired()){
           termsCheckbox.setVisibility(View.VISIBLE);
           termsCheckbox.setChecked(false);
        } else {
           termsCheckbox.setVisibility(View.GONE);
           termsCheckbox.setChecked(true);
        }

        // Toggling the box re-renders the sign-up button at once, without waiting for a text
        // change.
        termsCheckbox.setOnCheckedChangeListener((compoundButton, b) -> renderSignupButtonState());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed with attachToRoot false because the fragment manager adds the
        // returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            findView();
            initUI();
        }
        return rootView;
    }

    /**
     * set fragment listeners. they are removed on pause, so they are attached again on resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause. With no webinar deal id the broker promotion
        // is requested; with one, onBrokerNameReceived runs at once with a null name, which hides
        // the promotion and its checkbox and parses the webinar id into brokerDealId.
        signInUtils.registerReceiver(getContext(), this);
        // get deal id and broker promotion text
        if (TextUtils.isEmpty(brokerDealIdFromWebinars)) {
            signInUtils.requestBrokerName(getContext());
        } else {
            onBrokerNameReceived(null, brokerDealId);
        }
        initListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        signInUtils.unregisterReceiver(getContext());
        // phoneNumber is detached unconditionally, even when initListeners skipped it because the
        // phone section was hidden.
        removeFieldListeners(loginPassword);
        removeFieldListeners(loginEmail);
        removeFieldListeners(signUpEmail);
        removeFieldListeners(signUpPassword);
        removeFieldListeners(firstName);
        removeFieldListeners(lastName);
        removeFieldListeners(phoneNumber);
    }

    private void showToast(int messageTextId) {
        // Shows the term for the given string id as a snackbar anchored on rootView.
        mApp.showSnackbar(rootView, meta.getTerm(messageTextId));
    }

    @Override
    public void onErrorReceived(String errorMessage, int errorCode, User user) {
        // Restores the button and loader of the form currently shown, chosen by isSignUp; social
        // loaders are left as they are. Follow-up handling, including any popup through showPopup,
        // is left to AuthManager.
        showHideLoadingOnButton(false, isSignUp ? sendSignUpButton : sendSignInButton, isSignUp ? signUpLoader : signInLoader);
        signInUtils.handleLoginMessage(errorCode, user, this, fragmentController);
    }

    @Override
    public void onErrorsListReceived(List<AuthenticationResponse.Data.Errors> errorList) {
        // A visible social loader is treated as a social attempt, so both social buttons are
        // restored; otherwise the current form's button is.
        if (isSocialLoading()) {
            showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.GONE);
            showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);
        } else {
            showHideLoadingOnButton(false, isSignUp ? sendSignUpButton : sendSignInButton, isSignUp ? signUpLoader : signInLoader);
        }

        // Inline errors from an earlier list are hidden before the new list is applied; the
        // sign-up password and phone errors are not part of this reset.
        firstNameError.setVisibility(View.GONE);
        lastNameError.setVisibility(View.GONE);
        signUpEmailError.setVisibility(View.GONE);
        TextView errorField;
        for (AuthenticationResponse.Data.Errors e : errorList) {
            errorField = null;
            // getByServerName maps any unmatched or null field name to EMAIL_PASSWORD. For
            // example, an error for "user_phone" opens the generic sign-in dialog instead of
            // showing inline text.
            switch (Errors.getByServerName(e.fieldName)) {
                case FIRST_NAME:
                    errorField = firstNameError;
                    break;
                case LAST_NAME:
                    errorField = lastNameError;
                    break;
                case EMAIL:
                    errorField = signUpEmailError;
                    break;
                case EMAIL_PASSWORD:
                    signInUtils.showMessageDialog(getActivity(), meta.getTerm(R.string.sign_in_screen_pop_up_title), meta.getTerm(R.string.sign_in_screen_pop_up_text), meta.getTerm(R.string.sign_in_screen_pop_up_action));
                    break;
                case GENERAL:
                    // For GENERAL, the server's fieldName becomes the dialog title and fieldError
                    // its text.
                    signInUtils.showMessageDialog(getActivity(), e.fieldName, e.fieldError, meta.getTerm(R.string.sign_in_screen_pop_up_action));
                    break;
                default:
                    mApp.showSnackbar(rootView, "Error");
                    break;
            }
            // Only the first name, last name and sign-up email cases set errorField; the dialog
            // cases leave it null.
            if (errorField != null) {
                errorField.setText(e.fieldError);
                errorField.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNextActionReceived(String nextActionName, String nextActionData, User user) {
        // Clears every loader, email and social alike, before resolving the action.
        showHideLoadingOnButton(false, isSignUp ? sendSignUpButton : sendSignInButton, isSignUp ? signUpLoader : signInLoader);
        showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.GONE);
        showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);

        // resolveNextAction runs for every action name. pair.first is passed on as the new-user
        // flag and pair.second as the maximum attempts. nextActionName must be non-null or the
        // equals call throws.
        Pair<Boolean, Integer> pair = signInUtils.resolveNextAction(nextActionName, nextActionData, user, fragmentController);
        if (!nextActionName.equals("save_incomplete")) {
            showConfirmationScreen(user, pair.second, pair.first);
        }
    }

    @Override
    public void onEmailAlreadyExists() {
        // The text stays until the email field regains focus or a new errors list arrives.
        signUpEmailError.setText(meta.getTerm(R.string.validation_exisitng_email_pop_up_text));
        signUpEmailError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSignInComplete() {
        timber.log.Timber.d("onSignInComplete");
        // When the fragment is detached, only the error log runs; no user data, tracker or
        // navigation is updated.
        if (getActivity() != null) {
            mApp.updateUserData();

            signInUtils.updateSignedInUser(mApp);
            AnalyticsController.getInstance(mApp).updateTrackerWithUserId();

            // On the tablet live activity, the menu fragment returns to the previous screen with
            // the new login state; any other host is finished.
            if (getActivity() instanceof LiveActivityTablet) {
                TabletMenuFragment newFragment = ((LiveActivityTablet) getActivity()).getMenuFragment();
                newFragment.setUserLoggedIn(mApp.isLoggedIn());
                newFragment.showPreviousFragment();
                // if the current fragment asked for a holding insert, perform it.
                Fragment currentFragment = newFragment.getCurrentFragment();
                if (currentFragment != null && currentFragment.getArguments() != null && currentFragment.getArguments().getBoolean("handle_holding_insert")) {
                    // The flag is cleared before delivery so that the same fragment is not handed
                    // BACK_FROM_REGISTARTION again on a later sign-in.
                    currentFragment.getArguments().putBoolean("handle_holding_insert", false);
                    currentFragment.onActivityResult(AppConsts.BACK_FROM_REGISTARTION, Activity.RESULT_OK, null);
                }
            } else {
                getActivity().finish();
            }
        } else {
            timber.log.Timber.e("Operation couldn't finish properly, probably fragment not attached");
        }
    }

    /**
     * A logged-in user whose phone is verified and who needs no confirmation just goes back.
     * Everyone else gets phone verification, with userData's phone number replaced by the typed
     * one when the phone field is not empty.
     */
    @Override
    public void showConfirmationScreen(User userData, int maxAttempts, boolean isNewUser) {
        // if user is returning user
        if (mApp.isLoggedIn() && !mApp.getUserDetails().activeUserWithUnVerifiedPhone && !AppUtils.isConfirmationRequired(mApp)) {
            onBackPressed();
        } else {
            if (!TextUtils.isEmpty(phoneNumber.getText())){
                userData.phoneNumber = phoneNumber.getText().toString();
            }
            signInUtils.showPhoneVerification(userData, maxAttempts, isNewUser, fragmentController);
        }
    }

    @Override
    public void onEmailConfirmationSent() {
        showToast(R.string.resend_email_toast);
    }

    @Override
    public void onBroadcastFailed() {
        showHideLoadingOnButton(false, isSignUp ? sendSignUpButton : sendSignInButton, isSignUp ? signUpLoader : signInLoader);
        showToast(R.string.validation_exisitng_email_pop_up_title);
    }

    @Override
    public void onFacebookFinished(User userData) {
        // Builds the same request shape as onGooglePlusFinished, with the Facebook network code,
        // and adds the broker and webinar extras under the same rules as email sign-up.
        Intent intent = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
        intent.putExtra("user_id", userData.userId);
        intent.putExtra("firstname", userData.firstName);
        intent.putExtra("lastname", userData.lastName);
        intent.putExtra("email", userData.email);
        intent.putExtra("image_url", userData.imageUrl);
        intent.putExtra("AUTH_NETWORK_ID", SocialNetworksEnum.FACEBOOK.getCode());
        intent.putExtra("token", userData.token);

        if (brokerDealId > 0) {
            intent.putExtra("broker_deal_id", brokerDealId);
        }

        if (!TextUtils.isEmpty(brokerDealIdFromWebinars) && !brokerDealIdFromWebinars.equals("0")) {
            intent.putExtra("is_from_webinar", true);
        }

        signInUtils.startSocialRegister(getContext(), intent);
        new Tracking(getActivity()).setCategory("User management").setAction("Social Authentication").setLabel("Facebook Sign in success").sendEvent();
    }

    @Override
    public void onCountrySelected(RealmPhoneCountry selectedCountry) {
        // A positive resource id is a bundled flag drawable; 0 or less falls back to loading the
        // country's image.
        int drawableResourceIndex = AppUtils.getCountryFlagResource(selectedCountry.getId(), getContext());
        if (drawableResourceIndex > 0) {
            countryFlag.setImageResource(drawableResourceIndex);
        } else {
            loadImage(countryFlag, selectedCountry.getImage());
        }
        countryPrefix.setText(selectedCountry.getPhoneCode());
        // This short name is what validateField passes to isValidPhoneNumber and what sign-up
        // sends as PHONE_PREFIX_NAME.
        countryPrefix.setTag(selectedCountry.getShortName());
        phoneSection.setVisibility(View.VISIBLE);
        // Removed before adding so repeated country picks do not stack a second copy of the
        // watcher on phoneNumber.
        removeFieldListeners(phoneNumber);
        setFieldListeners(phoneNumber);
    }

    /**
     * handle the results of the facebook login, the google sign in and the restore purchase flows.
     *
     * @param requestCode request code. the lower 16 bits are checked for facebook.
     * @param resultIntent   data that include in it server response.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Only Facebook compares the low 16 bits; for example, 0x1000E and 0xE both give 0xE.
        // Google and 159 compare the full request code.
        int requestCodeShort = 0xffff & requestCode;
        // Any cancelled result, whatever its request code, restores both social buttons before the
        // code-specific handling below.
        if (resultCode == Activity.RESULT_CANCELED) {
            showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);
            showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.GONE);
        }

        if (requestCodeShort == AppConsts.FACEBOOK_SIGN_IN_CODE) {
            if (facebookCallbackManager != null) {
                // The full, unmasked request code is handed on to the Facebook callback manager.
                facebookCallbackManager.onActivityResult(requestCode, resultCode, resultIntent);
            }
        } else if (requestCode == AppConsts.GOOGLE_SIGN_IN_CODE) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(resultIntent);
            try {
                // On ApiException the Google loader is hidden so the user can try again.
                account = task.getResult(ApiException.class);
                // The account is kept in the field until the token arrives through
                // onGoogleTokenReceived.
                signInUtils.requestGoogleToken(getContext(), account.getEmail());
            } catch (ApiException e) {
                showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.GONE);
                // Every failure restores the Google button and is logged to Crashlytics, but the
                // snackbar appears only when the result was not cancelled.
                if (resultCode != Activity.RESULT_CANCELED) {
                    showToast(R.string.email_missing_failed_title);
                }
                e.printStackTrace();
                Crashlytics.setString("login_failed", "google");
                Crashlytics.logException(e);
            }
        } else if (requestCode == 159) {
            // Relies on restorePurchaseManager having been created by a click on the restore link;
            // before that it is null.
            restorePurchaseManager.handleActivityResult(resultIntent);
        }
    }

    /**
     * Build the authentication request from the google account and its token and send it.
     */
    private void onGooglePlusFinished(GoogleSignInAccount account, String googleAuthToken) {
        // A missing photo URL is sent as an empty string rather than being left out.
        String imageUrlString = (account.getPhotoUrl() != null) ? account.getPhotoUrl().toString() : "";

        Intent intent = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
        intent.putExtra("user_id", account.getId());
        intent.putExtra("firstname", account.getGivenName());
        intent.putExtra("lastname", account.getFamilyName());
        intent.putExtra("email", account.getEmail());
        intent.putExtra("image_url", imageUrlString);
        intent.putExtra("AUTH_NETWORK_ID", SocialNetworksEnum.GOOGLE.getCode());
        intent.putExtra("token", googleAuthToken);

        if (brokerDealId > 0) {
            intent.putExtra("broker_deal_id", brokerDealId);
        }

        if (!TextUtils.isEmpty(brokerDealIdFromWebinars) && !brokerDealIdFromWebinars.equals("0")) {
            intent.putExtra("is_from_webinar", true);
        }

        signInUtils.startSocialRegister(getContext(), intent);

        // Cleared after sending, so the next token pairs only with an account from a new Google
        // result.
        this.account = null;
        new Tracking(getActivity()).setCategory("User management").setAction("Social Authentication").setLabel("G+ Sign in success").sendEvent();
    }

    @Override
    public void onGoogleTokenReceived(String token) {
        // Expects account to have been set by a successful Google result in onActivityResult.
        onGooglePlusFinished(account, token);
    }

    /**
     * change action bar title according to action bar item
     **/
    @Override
    public View getBarManagerCustomView(ActionBarManager actionBarManager) {
        View customView;

        // Tablets show the logo inside the live activity and a back icon elsewhere. Phones show a
        // back icon unless disableBackBtn is set, in which case no drawable is passed.
        if (AppUtils.isTablet) {
            customView = getActivity() instanceof LiveActivityTablet ? actionBarManager.initItems(R.drawable.logo, -1) : actionBarManager.initItems(R.drawable.btn_back, -1);
        } else {
            customView = disableBackBtn ? actionBarManager.initItems(-1) : actionBarManager.initItems(R.drawable.btn_back, -1);
        }

        // set action bar click listener
        for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
            // Each handler looks up its item's resource id at click time; only the back icon acts,
            // sending the controller back to MAIN_SCREEN.
            if (actionBarManager.getItemView(i) != null) {
                final int finalI = i;
                actionBarManager.getItemView(i).setOnClickListener(v -> {
                    if (actionBarManager.getItemResourceId(finalI) == R.drawable.btn_back) {
                        fragmentController.onBackPressed(LoginContainer.CurrentScreen.MAIN_SCREEN);
                    }

                });
            }
        }


        // meta can still be null when the action bar is built, so it is fetched here because the
        // title lookup below needs it.
        if (meta == null) {
            meta = MetaDataHelper.getInstance(getContext());
        }
        // initiate screen title.
        if (isSignUp) {
            actionBarManager.setTitleText(meta.getTerm(R.string.sign_up_screen_title));
        } else {
            actionBarManager.setTitleText(meta.getTerm(R.string.sign_in_screen_title));
        }

        if (getActivity() instanceof MandatorySignupActivity) {
            ((MandatorySignupActivity) getActivity()).resetActionBar();
        }

        return customView;
    }

    /**
     * Checks if all needed fields were filled correctly in order to activate the sign up button.
     */
    private void renderSignupButtonState(){
        // Reads only the name, sign-up email and password tags and the terms box. Since the
        // password tag is always true, valid names and email with the box unchecked still leave
        // the button disabled in c525.
        if ((boolean) firstName.getTag() && (boolean)lastName.getTag() &&
                (boolean)signUpEmail.getTag() && (boolean)signUpPassword.getTag()
                && termsCheckbox.isChecked()){
            sendSignUpButton.setBackgroundColor(getResources().getColor(R.color.c293));
            sendSignUpButton.setTextColor(getResources().getColor(R.color.c8));
            sendSignUpButton.setEnabled(true);

        } else {
            sendSignUpButton.setBackgroundColor(getResources().getColor(R.color.c525));
            sendSignUpButton.setTextColor(getResources().getColor(R.color.c268));
            sendSignUpButton.setEnabled(false);
        }
    }

    /**
     * Set listeners for an edit text
     *
     * @param editText edit text
     */
    private void setFieldListeners(EditTextExtended editText) {
        // setOnFocusChangeListener replaces any previous listener, but addTextChangedListener
        // appends. Callers that may re-add the watcher remove it first, as onCountrySelected does.
        editText.setOnFocusChangeListener(focusListener);
        editText.addTextChangedListener(fieldsValidator);
    }

    /**
     * Remove listeners for an edit text
     *
     * @param editText edit text
     */
    private void removeFieldListeners(EditTextExtended editText) {
        editText.setOnFocusChangeListener(null);
        editText.removeTextChangedListener(fieldsValidator);
    }

    /**
     * validate a field and mark it with a valid / invalid tag
     *
     * @param focusView field to validate
     */
    private void validateField(View focusView) {
        // focusedView is null until a field first gains focus, so an early call from the watcher
        // does nothing.
        if (focusView == null){
            return;
        }
        // set field as invalid until it passing the validations.
        // this is important for button state handling, if all fields are filled properly with tag true
        focusView.setTag(false);

        // Any field that does not belong to the form on screen keeps the false tag set above.
        if (isSignUp) {
            // validate sign up form
            if (focusView == firstName) {
                // check the first name
                if (AppUtils.isValidName(firstName.getText().toString())) {
                    focusView.setTag(true);
                }
            } else if (focusView == lastName) {
                // check the last name
                if (AppUtils.isValidName(lastName.getText().toString())) {
                    focusView.setTag(true);
                }
            } else if (focusView == signUpEmail) {
                // check the email
                if (AppUtils.isValidEmail(signUpEmail.getText().toString())) {
                    focusView.setTag(true);
                } else {
                    // Errors appear only for a field that has lost focus, so they do not show
                    // while the user is still typing.
                    if (!focusView.isFocused()) {
                        signUpEmailError.setVisibility(View.VISIBLE);
                    }
                }
            } else if (focusView == signUpPassword) {
                // the password field is always tagged as valid, only the error is shown or hidden
                focusView.setTag(true);
                // Here validity only toggles the error text; submission is blocked by the check in
                // the sign-up click handler.
                if (AppUtils.isValidPassword(signUpPassword.getText().toString())) {
                    signUpPasswordError.setVisibility(View.GONE);
                } else {
                    if (!focusView.isFocused()) {
                        signUpPasswordError.setVisibility(View.VISIBLE);
                    }
                }
            } else if (focusView == phoneNumber){
                // The country short name in countryPrefix's tag selects the numbering rules; it is
                // null until a country has been chosen.
                boolean isNumberValid = signInUtils.isValidPhoneNumber(phoneNumber.getText().toString(), (String)countryPrefix.getTag());
                if (isNumberValid){
                    signUpPhoneError.setVisibility(View.GONE);
                } else {
                    if (!focusView.isFocused()){
                        signUpPhoneError.setVisibility(View.VISIBLE);
                    }
                }
                focusView.setTag(isNumberValid);
            }
        } else {
            // validate sign in form
            if (focusView == loginEmail) {
                if (AppUtils.isValidEmail(loginEmail.getText().toString())) {
                    focusView.setTag(true);
                }
            } else if (focusView == loginPassword) {
                // Sign-in only needs a non-empty password, not the sign-up password rule.
                if (!TextUtils.isEmpty(loginPassword.getText().toString())) {
                    focusView.setTag(true);
                }
            }
        }

        // get edit text from view.
        showHideFieldError(!(boolean) focusView.getTag(), (EditTextExtended) focusedView);
    }

    /**
     * set the focused view to the field whose text has the given hash code
     *
     * @param textHashCode hash code of text
     */
    private void switchFocus(int textHashCode) {

        // Only the two name fields and the two sign-in fields are matched, in this order; a change
        // in any other field leaves focusedView unchanged. If two of these texts share a hash, for
        // example both empty, the first one in this order wins.
        if (Objects.requireNonNull(firstName.getText()).hashCode() == textHashCode) focusedView = (firstName);
        else if (Objects.requireNonNull(lastName.getText()).hashCode() == textHashCode) focusedView = (lastName);
        else if (Objects.requireNonNull(loginEmail.getText()).hashCode() == textHashCode) focusedView = (loginEmail);
        else if (Objects.requireNonNull(loginPassword.getText()).hashCode() == textHashCode) focusedView = (loginPassword);
    }

    /**
     * change sign in section visibility in sign in/up, according to current selected item. Update UI elements accordingly.
     */
    private void showSignIn() {
        // Also hides the terms box. Sign-up field values, tags and errors stay as they were.
        emailSection.setVisibility(View.VISIBLE);
        signUpSection.setVisibility(View.GONE);
        termsCheckbox.setVisibility(View.GONE);
        isSignUp = false;
        getActivity().invalidateOptionsMenu();
        new Tracking(getActivity()).setScreenName("Sign In").sendScreen();
    }

    /**
     * change sign up section visibility in sign in/up, according to current selected item. Update UI elements accordingly.
     */
    private void showSignUp() {
        // Ends with initTermsCheckbox, which unchecks the box again whenever terms agreement is
        // required.
        signUpSection.setVisibility(View.VISIBLE);
        emailSection.setVisibility(View.GONE);
        isSignUp = true;
        getActivity().invalidateOptionsMenu();
        new Tracking(getActivity()).setScreenName("Sign Up").sendScreen();
        initTermsCheckbox();
    }

    /**
     * @return true social buttons are currently loading.
     */
    private boolean isSocialLoading() {
        // Lets onErrorsListReceived tell a failed social attempt from a failed form submission.
        return googleLoader.getVisibility() == View.VISIBLE || facebookLoader.getVisibility() == View.VISIBLE;
    }

    /**
     * hide or show social button loading
     *
     * @param visibility hide / show loader and button status
     */
    private void showHideSocialLoading(SocialNetworksEnum socialNetwork, @Visibility int visibility) {
        // GONE restores the "continue with" label and enables the button. VISIBLE clears the label
        // and disables the button so it cannot be tapped again while loading.
        switch (socialNetwork) {
            case FACEBOOK:
                if (visibility == View.GONE) {
                    facebookButtonText.setText(meta.getTerm(R.string.sign_in_screen_continue_with).concat(" Facebook"));
                } else {
                    facebookButtonText.setText("");
                }
                facebookButton.setEnabled(visibility != View.VISIBLE);
                facebookLoader.setVisibility(visibility);
                break;
            case GOOGLE:
                if (visibility == View.GONE) {
                    googleButtonText.setText(meta.getTerm(R.string.sign_in_screen_continue_with).concat(" Google"));
                } else {
                    googleButtonText.setText("");
                }
                googleButton.setEnabled(visibility != View.VISIBLE);
                googleLoader.setVisibility(visibility);
                break;
        }
    }

    private void showHideLoadingOnButton(boolean isLoading, TextViewExtended button, ProgressBar loader) {
        // When loading stops, the button has just been enabled, so the color check always picks
        // c293. The label is the email button text for the current form.
        int backgroundColor = getResources().getColor(R.color.c525);
        int textId = isSignUp ? R.string.sign_up_screen_email_button : R.string.sign_in_screen_email_button;

        // set button interactable, color and loader visibility
        button.setEnabled(!isLoading);
        // Loading clears the text so only the loader shows, and keeps the c525 color set above.
        if (isLoading) {
            // show
            button.setText("");
            loader.setVisibility(View.VISIBLE);
        } else {
            // hide
            backgroundColor = button.isEnabled() ? getResources().getColor(R.color.c293) : getResources().getColor(R.color.c525);
            button.setText(meta.getTerm(textId));

            loader.setVisibility(View.GONE);
        }
        button.setBackgroundColor(backgroundColor);
    }

    /**
     * show or hide field error. change tint and text colors.
     *
     * @param isDisplayed indicate if error should be displayed or not
     * @param focusedView current focused view
     */
    private void showHideFieldError(boolean isDisplayed, EditTextExtended focusedView) {
        if (focusedView == null) {
            return;
        }

        // get editText error resource
        int errorColor = getResources().getColor(R.color.c420);
        // An error is colored c430 only on a field that is not focused; a focused field always
        // shows c420.
        if (isDisplayed && !focusedView.isFocused()) {
            errorColor = getResources().getColor(R.color.c430);
        }

        // The background tint, hint and text share one color, so every part of the field shows the
        // same state.
        ViewCompat.setBackgroundTintList(focusedView, ColorStateList.valueOf(errorColor));
        focusedView.setHintTextColor(errorColor);
        focusedView.setTextColor(errorColor);
    }

    /**
     * Lets the host read whether the back button was locked by the arguments and the remote flag.
     */
    public boolean shouldDisableBack() {
        return disableBackBtn;
    }


    /**
     * switch between the sign in and sign up screens
     */
    public void changeScreenMode(boolean isChangeToSignUp) {
        // Does nothing when already in the requested mode; otherwise the matching show method runs
        // and also updates the visibility, tracking and, for sign-up, the terms box.
        if (isChangeToSignUp != isSignUp) {
            isSignUp = isChangeToSignUp;
            if (isSignUp) {
                showSignUp();
            } else {
                showSignIn();
            }
        }
    }

    @Override
    public void showPopup(int titleId, int descriptionId, int actionId) {
        signInUtils.showMessageDialog(getActivity(), meta.getTerm(titleId), meta.getTerm(descriptionId), meta.getTerm(actionId));
    }

    @Override
    public void onBrokerNameReceived(String brokerName, int dealId) {
        // A webinar deal id other than "0" replaces the dealId argument; for example, deal_id "42"
        // with dealId 7 leaves brokerDealId at 42.
        brokerPromotionLoader.setVisibility(View.GONE);
        brokerDealId = dealId;
        if (!TextUtils.isEmpty(brokerDealIdFromWebinars) && !brokerDealIdFromWebinars.equals("0")) {
            brokerDealId = Integer.parseInt(brokerDealIdFromWebinars);
        }
        //for showing DFP testing info
        if (mApp.getBooleanPref(R.string.pref_show_deal_id, false)) {
            // Runs only when the pref_show_deal_id preference is on: the final deal id is logged
            // and broadcast locally as get_dfp_log.
            timber.log.Timber.tag("sign_in_deal_id ").d("DealId > " + brokerDealId);
            Intent intent = new Intent("get_dfp_log");
            intent.putExtra("log", "DealId = " + brokerDealId);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        // show broker's name in promo text, otherwise hide text and checkbox
        if (!TextUtils.isEmpty(brokerName)) {
            // The term's %BROKERNAME% placeholder is replaced with the received name.
            String text = meta.getTerm(R.string.broker_deal_agree_text).replace("%BROKERNAME%", brokerName);
            brokerPromotion.setText(text);
            brokerPromotion.setVisibility(View.VISIBLE);
        } else {
            // A null or empty name hides both the promotion text and the consent checkbox. This
            // also turns off the consent check in the sign-up click handler, since that check
            // applies only while the box is not GONE.
            brokerPromotion.setVisibility(View.GONE);
            brokerConsent.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the back button enabled.
     */
    public static SignInFragment newInstance(boolean isSignUp, String brokerDealId) {
        return newInstance(isSignUp, brokerDealId, false);
    }

    /**
     * @param isSignUp           true - sign up screen will be shown. false - sign in screen will be shown
     * @param brokerDealId       deal id if this screen was opened from a webinar
     * @param disableBackButton  whether the back button should be hidden
     */
    public static SignInFragment newInstance(boolean isSignUp, String brokerDealId, boolean disableBackButton) {
        // The keys here must match those read in onAttach; deal_id may be null, which onAttach
        // turns into "".
        Bundle bundle = new Bundle();
        bundle.putBoolean(IntentConsts.SIGN_UP, isSignUp);
        bundle.putString("deal_id", brokerDealId);
        bundle.putBoolean("DISABLE_BACK_BUTTON", disableBackButton);
        SignInFragment fragment = new SignInFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maps server error field names to how onErrorsListReceived reports them: inline for the three
     * sign-up fields, a dialog for the other two.
     */
    enum Errors {

        FIRST_NAME("user_firstname"),
        LAST_NAME("user_lastname"),
        EMAIL("user_email"),
        EMAIL_PASSWORD("email+password"),
        GENERAL("general");
        String serverName;

        Errors(String serverName) {
            this.serverName = serverName;
        }

        /**
         * Scans the five constants in order. Any unmatched or null name returns EMAIL_PASSWORD, so
         * the sign-in dialog is the fallback.
         */
        public static Errors getByServerName(String name) {
            for (Errors error : values()) {
                if (error.serverName.equals(name)) {
                    return error;
                }
            }
            return Errors.EMAIL_PASSWORD;
        }
    }

    /**
     * Limits showHideSocialLoading's visibility argument to VISIBLE or GONE. With source retention
     * the annotation serves only static checks.
     */
    @IntDef(value = {
            View.VISIBLE,
            View.GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }
}
