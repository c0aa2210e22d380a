/*
 * Shows the confirmation screen after a forgot-password request: a message naming the email from
 * the ARGS_EMAIL argument, a resend link and a sign-in link. onCreateView inflates the layout once
 * and calls initUI. initUI fills the message, wires the resend tap to resendEmail and builds the
 * sign-in link. Screen views and taps are sent to analytics.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.WakefulIntentService;

import com.quaterex.investing.data.enums.AuthenticationTypeEnum;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

public class PasswordReceivedFragment extends BaseFragment {

	private View rootView;
	/**
	 * Read from the arguments in onCreateView before initUI runs, which uses it for the message
	 * and for the resend request.
	 */
	private String email;
	private TextViewExtended signInButton;

	private void initUI() {
		TextViewExtended messageTV = rootView.findViewById(R.id.message);
		signInButton = rootView.findViewById(R.id.sign_in_button);
		TextViewExtended resendEmailTV = rootView.findViewById(R.id.resend_email);

		// The placeholder address in the term is replaced by the user's email wrapped in bold
		// tags, and the result is parsed as HTML.
		messageTV.setText(Html.fromHtml(meta.getTerm(R.string.forgot_success_screen_top_text).replace("XXX@YYY.ZZZ", "<b>" + email + "</b>")));

		resendEmailTV.setOnClickListener(v -> {
			resendEmail();
			// send analytics
			new Tracking(getActivity()).setCategory("User management").setAction("Forgot Password Success Screen").setLabel("Tap on Resend Email").sendEvent();
		});

		initSignInLink();
	}

	/**
	 * Builds "<go-to text> <sign-in title>" with only the title clickable; a tap goes back through
	 * the activity's back handling and logs an event.
	 */
	private void initSignInLink() {
		String part1 = meta.getTerm(R.string.sign_up_success_screen_go_to_text);
		String part1withSpace = part1 + " ";
		final String part2 = meta.getTerm(R.string.sign_in_screen_title);

		SpannableString textSpan = new SpannableString(part1withSpace + part2);

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
				getActivity().onBackPressed();
				//send analytics
				new Tracking(getActivity()).setCategory("User management").setAction("Forgot Password Success Screen").setLabel("Tap on Sign In").sendEvent();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(getResources().getColor(R.color.c305));
			}
		};

		// The span starts after part1 and its space and runs to the end; for example, a
		// 9-character part1 makes the span cover index 10 onward.
		textSpan.setSpan(clickableSpan, part1withSpace.length(), textSpan.length(), 0);

		signInButton.setText(textSpan);
		// LinkMovementMethod is required for the ClickableSpan to receive taps.
		signInButton.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Sends the forgot-password authentication action with the email through WakefulIntentService,
	 * then shows the snackbar at once without waiting for any outcome.
	 */
	private void resendEmail() {
		final Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
		serviceIntent.putExtra("email", email);
		serviceIntent.putExtra("authentication_type", AuthenticationTypeEnum.FORGOT_PASSWORD.getType());
		WakefulIntentService.sendWakefulWork(getContext(), serviceIntent);

		mApp.showSnackbar(rootView, meta.getTerm(R.string.resend_email_toast));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and reused, so the arguments are read and the listeners set up only on the
		// first call.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			email = getArguments().getString("ARGS_EMAIL");

			initUI();
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// send screen to analytics
		new Tracking(getActivity()).setScreenName(getAnalyticsScreenName()).sendScreen();
	}

	@Override
	public String getAnalyticsScreenName() {
		return "Forgot Password Success Screen";
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.password_received_fragment;
	}
}
