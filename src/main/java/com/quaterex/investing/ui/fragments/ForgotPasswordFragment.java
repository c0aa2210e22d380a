/*
 * Lets the user request a password reset by email: the send button is enabled only while the text
 * is a valid email, and a tap starts an authentication job through WakefulIntentService. The
 * result comes back as a local broadcast on the same action string, which this fragment listens
 * for only between onResume and onPause. A success with status 1 moves to the password-received
 * screen, which is a tablet fragment or a phone activity method; any other outcome shows a
 * snackbar, and the send button is restored in every case.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.enums.AuthenticationTypeEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.ForgotPasswordActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

/**
 * Forgot password fragment
 */
public class ForgotPasswordFragment extends BaseFragment {

    private View rootView;

    private EditTextExtended emailField;

    private TextViewExtended sendButton;

    private ProgressBar sendLoader;

    public ForgotPasswordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is cached, so the UI setup and the text watcher registration run once per
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            initUI();
        }

        return rootView;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.signin_forgot_password_fragment;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Forgot Password";
    }

    private void initUI() {

        emailField = (EditTextExtended) rootView.findViewById(com.quaterex.investingCN.R.id.email);

        sendButton = (TextViewExtended) rootView.findViewById(R.id.send_button);
        sendLoader = (ProgressBar) rootView.findViewById(R.id.send_loader);

        sendButton.setOnClickListener(v -> {

            // The loader replaces the button text and the button is disabled until the broadcast
            // receiver restores it.
            sendLoader.setVisibility(View.VISIBLE);
            sendButton.setText("");
            sendButton.setBackground(getResources().getDrawable(R.drawable.c421));
            sendButton.setEnabled(false);

            sendDataToServer();

            new Tracking(getActivity())
                    .setCategory("User management")
                    .setAction("Forgot Password")
                    .setLabel("Tap on send button")
                    .sendEvent();
        });

        emailField.setHint(meta.getTerm(R.string.sign_in_screen_email_hint_text));
        emailField.addTextChangedListener(emailValidator);
    }

    private void onPasswordReceived() {
        Bundle passwordReceivedArgs = new Bundle();
        passwordReceivedArgs.putString("ARGS_EMAIL", emailField.getText().toString());
        // The entered email is passed on under "ARGS_EMAIL"; the cast target depends on the device
        // type, so the host activity must match it.
        if (AppUtils.isTablet) {
            ((LiveActivityTablet)getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.PASSWORD_RECEIVED_FRAGMENT, passwordReceivedArgs);
        } else {
            ((ForgotPasswordActivity) getActivity()).showPasswordReceivedFragment(passwordReceivedArgs);
        }
    }

    private BroadcastReceiver forgotPasswordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The success flag defaults to false, so a broadcast without it is treated as a
            // failure.
            boolean isSuccess = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);

            if (isSuccess) {
                int status = intent.getIntExtra("status", 0);

                // Only status 1 counts as sent; a missing status reads as 0 and shows the server
                // message.
                if (status == 1) {
                    /* display password received fragment */
                    onPasswordReceived();
                } else {
                    String message = intent.getStringExtra("display_message");
                    showServerError(message);
                }
            } else {
                // Failure shows the generic valid-email message rather than a server message.
                mApp.showSnackbar(rootView, meta.getTerm(R.string.validation_vaid_email));
            }

            // This reset runs after every outcome, including a successful navigation.
            sendLoader.setVisibility(View.GONE);
            sendButton.setText(meta.getTerm(R.string.forgot_screen_send_button));
            sendButton.setBackgroundColor(getResources().getColor(R.color.c293));
            sendButton.setEnabled(true);
        }
    };

    /**
     * {@link TextWatcher} validating email field text as user type
     */
    private TextWatcher emailValidator = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Once any text is entered, drawables on the field are cleared.
            if (s.length() > 0) {
                emailField.setCompoundDrawablesRelative(null, null, null, null);
            }

            // Every keystroke re-evaluates the email, so deleting characters from a valid address
            // disables the button again.
            if (AppUtils.isValidEmail(s.toString())) {
                sendButton.setBackgroundColor(getResources().getColor(R.color.c293));
                sendButton.setTextColor(getResources().getColor(R.color.c8));
                sendButton.setEnabled(true);
            } else {
                sendButton.setBackground(getResources().getDrawable(R.drawable.c421));
                sendButton.setTextColor(getResources().getColor(R.color.c268));
                sendButton.setEnabled(false);
            }
        }
    };

    /**
     * Send data to server
     */
    private void sendDataToServer() {
        // The action string must match the IntentFilter registered in onResume for the result to
        // reach this fragment.
        String wakeFulIntentServiceAction = "com.quaterex.investing.ACTION_AUTHENTICATE";
        Intent authenticateIntent = new Intent(wakeFulIntentServiceAction);
        authenticateIntent.putExtra("email", emailField.getText().toString());
        authenticateIntent.putExtra("authentication_type", AuthenticationTypeEnum.FORGOT_PASSWORD.getType());
        WakefulIntentService.sendWakefulWork(getContext(), authenticateIntent);
    }

    /**
     * Display server error to user.
     */
    private void showServerError(String errorMessage) {
        String messageToDisplay = meta.getTerm(R.string.validation_exisitng_email_pop_up_title);

        // A server message is used as a term key, and "@EMAIL@" in the looked-up text is replaced
        // with the entered email; an empty message falls back to the generic title.
        if (!TextUtils.isEmpty(errorMessage)) {
            // set message to display to server errorMessage
            messageToDisplay = meta.getTerm(errorMessage).replace("@EMAIL@", emailField.getText().toString());
        }

        mApp.showSnackbar(rootView, messageToDisplay);
    }

    @Override
    public void onPause() {
        // Unregistering here means a result broadcast sent while the fragment is paused is not
        // delivered to it.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(forgotPasswordReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration happens after super.onResume, pairing with the unregister in onPause.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(forgotPasswordReceiver,
                new IntentFilter("com.quaterex.investing.ACTION_AUTHENTICATE"));
    }

}
