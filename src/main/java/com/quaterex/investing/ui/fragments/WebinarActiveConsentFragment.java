/*
 * Asks the user to consent to contact from a webinar's broker before enrolling. newInstance packs
 * the webinar and a phone-verification flag into the arguments, and onCreateView reads them, binds
 * the views and fills in the broker texts. A tappable row toggles isAgreeChecked. The enroll
 * button then sends a wakeful enroll request for a logged-in user, opens a sign-in popup for a
 * guest, or shows an error if consent is unchecked. The enroll outcome arrives as a local
 * broadcast caught by enrollReceiver, which is registered only between onResume and onPause. While
 * phone verification is needed, a child verification fragment replaces the consent controls until
 * onPhoneCodeEntered restores them.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.realm.realm_objects.data_objects.Webinar;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

public class WebinarActiveConsentFragment extends BaseFragment {

	private View rootView;

	private Webinar webinarData;
	private boolean isAgreeChecked = false;
	private boolean needVerifyPhone;

	private ImageView webinarImage;
	private TextViewExtended webinarConsentTitle;

	private RelativeLayout consentAgreementLayout;
	private TextViewExtended webinarConsentAgreementText;
	private ImageView consentAgreementCheckBox;

	private RelativeLayout completeEnrollmentButton;
	private FrameLayout phoneVerificationContainer;
	private TextViewExtended completeEnrollmentText;
	private ProgressBar completeEnrollmentSpinner;

	/**
	 * The argument keys must match the ones onCreateView reads.
	 */
	public static WebinarActiveConsentFragment newInstance(Webinar webinarData, boolean needVerifyPhone) {
		WebinarActiveConsentFragment webinarActiveConsentFragment = new WebinarActiveConsentFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("WEBINARS_DATA", webinarData);
		bundle.putBoolean("NEED_VERIFY_PHONE", needVerifyPhone);

		webinarActiveConsentFragment.setArguments(bundle);

		return webinarActiveConsentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view and its listeners are built once, and later calls return the same view.
		if (null == rootView) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			webinarData = getArguments().getParcelable("WEBINARS_DATA");
			needVerifyPhone = getArguments().getBoolean("NEED_VERIFY_PHONE");

			initView();

			// Without webinar data no texts or click listeners are set, so taps on the consent row
			// and button do nothing.
			if (webinarData != null) {
				setDataToView();
			}

			sendScreenAnalytics();
		}

		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.webinar_active_consent_fragment;
	}

	/**
	 * Marks the consent as missing with the checkbox error icon, the c430 text colour and a toast.
	 */
	private void showErrorToast() {
		consentAgreementCheckBox.setImageResource(R.drawable.icn_checkbox_error);
		webinarConsentAgreementText.setTextColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(getContext(), R.color.c430));
		mApp.showToast(rootView, meta.getTerm(R.string.validation_check_box));
	}

	public void initView() {
		webinarImage = rootView.findViewById(R.id.webinar_active_consent_image);
		webinarConsentTitle = rootView.findViewById(R.id.webinar_active_consent_text);

		consentAgreementLayout = rootView.findViewById(R.id.webinar_active_consent_agreement);
		webinarConsentAgreementText = rootView.findViewById(R.id.webinar_active_consent_agreement_text);
		consentAgreementCheckBox = rootView.findViewById(R.id.webinar_active_consent_agreement_checkbox);

		completeEnrollmentButton = rootView.findViewById(R.id.webinar_active_consent_btn);
		phoneVerificationContainer = rootView.findViewById(R.id.phone_verification_container);
		completeEnrollmentSpinner = rootView.findViewById(R.id.enroll_spinner);
		completeEnrollmentText = rootView.findViewById(R.id.webinar_consent_button_text);
	}

	public void setDataToView() {
		loadImage(webinarImage, webinarData.expertImage);
		String brokerText = meta.getTerm(R.string.webinars_contact_agree);
		// The %BROKER_NAME% placeholder in each translated term is replaced with the webinar's
		// company name.
		brokerText = brokerText.replace("%BROKER_NAME%", webinarData.companyName);
		webinarConsentTitle.setText(brokerText);

		brokerText = meta.getTerm(R.string.webinars_sponsor_optin_broker);
		brokerText = brokerText.replace("%BROKER_NAME%", webinarData.companyName);
		webinarConsentAgreementText.setText(brokerText);


		// Each tap flips the consent and its checkbox icon, and resets the text colour to c533,
		// which clears any error colour set by showErrorToast.
		consentAgreementLayout.setOnClickListener(v -> {
			webinarConsentAgreementText.setTextColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(getContext(), R.color.c533));
			if (isAgreeChecked) {
				isAgreeChecked = false;
				consentAgreementCheckBox.setImageResource(R.drawable.unchecked);
			} else {
				isAgreeChecked = true;
				consentAgreementCheckBox.setImageResource(R.drawable.checked);
			}
		});

		// A logged-in user who still needs phone verification sees only the embedded verification
		// fragment in place of the consent row and button.
		if (mApp.isLoggedIn() && needVerifyPhone) {
			consentAgreementLayout.setVisibility(View.GONE);
			completeEnrollmentButton.setVisibility(View.GONE);
			phoneVerificationContainer.setVisibility(View.VISIBLE);
			UserVerificationFragment userVerificationFragment = UserVerificationFragment.newInstance(1, null);

			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(phoneVerificationContainer.getId(), userVerificationFragment);
			transaction.commit();
		}

		// Consent is required on both paths. A logged-in user starts the enrollment and sees the
		// spinner. A guest gets the sign-in popup instead, and no enrollment is sent.
		completeEnrollmentButton.setOnClickListener(v -> {
			if (mApp.isLoggedIn()) {
				if (isAgreeChecked) {
					completeEnrollmentSpinner.setVisibility(View.VISIBLE);
					completeEnrollmentText.setVisibility(View.GONE);
					AppUtils.trackEvent("Enroll to Webinar");
					new Tracking(getActivity())
							.setCategory("Webinars")
							.setAction("Enroll Now Button")
							.setLabel("Active Consent Given")
							.sendEvent();
					// The spinner stays visible until enrollReceiver gets the result.
					uploadEnrolledWebinarToServer(webinarData.webinar_ID);
				} else {
					showErrorToast();
				}
			} else {
				if (isAgreeChecked) {
					AppUtils.trackEvent("Enroll to Webinar");
					int[] loginPopUpTerms = new int[]{R.string.webinars_popup_text1, R.string.webinars_popup_text2};

					// The popup tag passed depends on whether the webinars list is currently open.
					if (AppUtils.isWebinarsListOpen) {
						mApp.showSignInPopup(getActivity(), meta,
								false,
								"TAG_STARTED_FROM_WEBINARS_LIST_FRAGMENT", null, R.string.portfolio_sign_in_popup_title,
								R.string.portfolio_sign_in_popup_button, "",
								loginPopUpTerms);
					} else {
						mApp.showSignInPopup(getActivity(), meta,
								false,
								"TAG_STARTED_FROM_WEBINARS_ITEM_FRAGMENT", null, R.string.portfolio_sign_in_popup_title,
								R.string.portfolio_sign_in_popup_button, "",
								loginPopUpTerms);
					}
				} else {
					showErrorToast();
				}
			}
		});
	}

	/**
	 * The request is sent with a wake lock. enrollReceiver listens for a local broadcast with this
	 * same action string.
	 */
	private void uploadEnrolledWebinarToServer(String webinarId) {
		final Intent enrollIntent = new Intent("com.quaterex.investing.ACTION_ENROLL_WEBINAR");
		enrollIntent.putExtra("WEBINAR_ID", webinarId);
		WakefulIntentService.sendWakefulWork(getActivity(), enrollIntent);
	}

	/**
	 * Registered only while the fragment is resumed, so an outcome that arrives while paused is
	 * not handled here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// register Webinar enroll receiver
		final IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_ENROLL_WEBINAR");
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(enrollReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(enrollReceiver);
		super.onPause();
	}


	/**
	 * Unregisters itself first so each outcome is handled once. On success, a tablet returns to
	 * the previous menu fragment and a phone finishes the activity with IS_WEBINAR_REGISTERED set
	 * to true. On failure it restores the button text and registers again so a retry can be
	 * received.
	 */
	BroadcastReceiver enrollReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// unregister the enroll receiver
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(enrollReceiver);

			// Check if the enroll went OK
			if ("com.quaterex.investing.ACTION_ENROLL_WEBINAR".equals(intent.getAction())) {
				// A missing success extra counts as a failure.
				boolean isEnrolled = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
				if (isEnrolled) {
					if (AppUtils.isTablet) {
						((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
					} else {
						Intent result = new Intent();
						result.putExtra("IS_WEBINAR_REGISTERED", true);
						getActivity().setResult(Activity.RESULT_OK, result);
						getActivity().finish();
					}
				} else {
					completeEnrollmentSpinner.setVisibility(View.GONE);
					completeEnrollmentText.setVisibility(View.VISIBLE);
					LocalBroadcastManager.getInstance(getContext()).registerReceiver(enrollReceiver,
							new IntentFilter("com.quaterex.investing.ACTION_ENROLL_WEBINAR"));
				}
			}
		}
	};

	/**
	 * Restores the consent row and button after the phone code is entered. On a phone it also sets
	 * an activity result with NEED_VERIFY_PHONE false, but does not finish the activity.
	 */
	void onPhoneCodeEntered() {
		phoneVerificationContainer.setVisibility(View.GONE);
		consentAgreementLayout.setVisibility(View.VISIBLE);
		completeEnrollmentButton.setVisibility(View.VISIBLE);
		needVerifyPhone = false;

		if (!AppUtils.isTablet) {
			Intent result = new Intent();
			result.putExtra("NEED_VERIFY_PHONE", false);
			getActivity().setResult(Activity.RESULT_OK, result);
		}
	}


	/**
	 * The screen name is sent with the quotation marks as part of the string.
	 */
	private void sendScreenAnalytics() {
		new Tracking(getActivity()).setScreenName("\"Active Consent\"").sendScreen();
	}
}
