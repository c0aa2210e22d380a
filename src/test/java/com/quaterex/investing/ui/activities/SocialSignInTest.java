/*
 * Drives the app from its launcher start, against a StandInServer on the port the server reports,
 * through the mandatory sign-up gate into the sign-up form. It then checks which social buttons
 * show and what a Facebook tap leaves on screen.
 */
package com.quaterex.investing.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;
import server.StandInServer;

import static host.StartApp.settle;

/**
 * The sign-up form's social buttons: the metadata offers Facebook and Google; Google stays hidden
 * on a device without Play services, and a Facebook sign-in the SDK refuses ends in the app's own
 * message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class SocialSignInTest {

    @Test
    public void aRefusedFacebookSignInShowsTheAppsMessage() throws Exception {
        StandInServer.trustStandIn();
        // start(0) is followed by port(), so the app gets whatever port the server reports and no
        // fixed port is assumed; finally stops the server even when an assertion fails.
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            Activity gate = UserVerificationTest.openSignUp(live);
            // The form fills in after openSignUp's click, so the Facebook button is awaited before
            // any assertion reads the form.
            settle(() -> gate.findViewById(R.id.facebook_button) != null && gate.findViewById(R.id.facebook_button).isShown());

            // No test here installs a Play services package (AccountMenuTest installs one by
            // hand), so a hidden Google button is the expected state.
            assertFalse(gate.findViewById(R.id.google_button).isShown());
            gate.findViewById(R.id.facebook_button).performClick();
            // The refusal appears as a Material snackbar, so the wait is for its text view to
            // exist.
            settle(() -> gate.findViewById(com.google.android.material.R.id.snackbar_text) != null);
            assertEquals("Could not sign in with this account",
                    ((TextView) gate.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
            // The Facebook button stays shown after the failure, which leaves the form open for
            // another try.
            assertTrue(gate.findViewById(R.id.facebook_button).isShown());
        } finally {
            server.stop();
        }
    }
}
