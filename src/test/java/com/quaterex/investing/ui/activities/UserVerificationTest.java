package com.quaterex.investing.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.StartApp;
import server.StandInServer;

import static host.StartApp.settle;

/**
 * A new user signs up from the mandatory sign-up page; the server asks the new account to confirm
 * its e-mail, the verification screen has a code sent, refuses a wrong code and accepts the one sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class UserVerificationTest {

    @Test
    public void aNewUserConfirmsTheEmailWithTheCodeSent() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            Activity gate = openSignUp(live);

            // The server's broker deal asks for the user's consent, which the user gives.
            settle(() -> gate.findViewById(R.id.sign_up_send_button) != null && gate.findViewById(R.id.sign_up_send_button).isShown()
                    && StartApp.shownText(gate.getWindow().getDecorView(), "I agree to receive offers from Example Brokerage") != null);
            ((CheckBox) gate.findViewById(R.id.broker_promotion)).setChecked(true);
            ((EditText) gate.findViewById(R.id.first_name)).setText("Lee");
            ((EditText) gate.findViewById(R.id.last_name)).setText("Macro");
            ((EditText) gate.findViewById(R.id.sign_up_email)).setText("lee@example.com");
            ((EditText) gate.findViewById(R.id.sign_up_password)).setText("secret12");
            gate.findViewById(R.id.sign_up_send_button).performClick();

            assertTrue(settle(() -> gate.findViewById(R.id.code_layout) != null && gate.findViewById(R.id.code_layout).isShown()));
            // the code screen's way to sign in instead reads its word; no loading spinner stays over it
            assertShown(gate, R.id.signIn, "Sign in");
            assertFalse(gate.findViewById(R.id.full_screen_loading_spinner).isShown());

            ((EditText) gate.findViewById(R.id.code_ed)).setText("wrong");
            gate.findViewById(R.id.verify_code_layout).performClick();
            settle(() -> gate.findViewById(R.id.error_msg_code).isShown());
            assertEquals("The code is not correct", ((TextView) gate.findViewById(R.id.error_msg_code)).getText().toString());

            ((EditText) gate.findViewById(R.id.code_ed)).setText(server.sentCode("lee@example.com"));
            gate.findViewById(R.id.verify_code_layout).performClick();
            InvestingApplication app = (InvestingApplication) RuntimeEnvironment.getApplication();
            settle(() -> app.isLoggedIn() && "verified".equals(app.getUserDetails().email_status));
            assertEquals("lee@example.com", app.getUserDetails().email);
            assertEquals("verified", app.getUserDetails().email_status);
        } finally {
            server.stop();
        }
    }

    /** The sign-up form's own checks: with the names empty and a short password, the password's error reads the server's term. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void signUpWithEmptyNamesAndAShortPasswordShowsTheErrors() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity gate = openSignUp(StartApp.startFromLauncher("127.0.0.1:" + server.port()));
            settle(() -> gate.findViewById(R.id.sign_up_send_button) != null && gate.findViewById(R.id.sign_up_send_button).isShown());
            gate.findViewById(R.id.sign_up_password).requestFocus();
            ((EditText) gate.findViewById(R.id.sign_up_password)).setText("abc");
            gate.findViewById(R.id.first_name).requestFocus();
            assertShown(gate, R.id.sign_up_password_error, "At least 6 characters, with a letter and a digit");
            // the names are not checked on the form (their lines show a server's errors only)
            assertFalse(gate.findViewById(R.id.first_name_error).isShown());
            assertFalse(gate.findViewById(R.id.last_name_error).isShown());
            ((EditText) gate.findViewById(R.id.sign_up_password)).setText("secret12");
            gate.findViewById(R.id.sign_up_password).requestFocus();
            gate.findViewById(R.id.first_name).requestFocus();
            assertFalse(gate.findViewById(R.id.sign_up_password_error).isShown());
        } finally {
            server.stop();
        }
    }

    private static void assertShown(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertTrue(view.isShown());
        assertEquals(text, view.getText().toString());
    }

    /** Search, signed out, opens the mandatory sign-up gate; its sign-up button opens the form. */
    static Activity openSignUp(Activity live) throws Exception {
        settle(() -> StartApp.actionItem(live.getWindow().getDecorView(), R.drawable.btn_search) != null);
        StartApp.actionItem(live.getWindow().getDecorView(), R.drawable.btn_search).performClick();
        settle(() -> shadowOf(live).peekNextStartedActivity() != null);
        Activity gate = StartApp.nextActivity(live);
        settle(() -> gate.findViewById(R.id.sign_up_button) != null && gate.findViewById(R.id.sign_up_button).isShown());
        gate.findViewById(R.id.sign_up_button).performClick();
        return gate;
    }
}
