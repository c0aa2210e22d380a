package com.quaterex.investing.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;
import server.StandInServer;

import static host.StartApp.actionItem;
import static host.StartApp.settle;

/**
 * The mandatory sign-up gate: the metadata turns the login stage on, so a signed-out user's next
 * navigation (the Markets search button) asks the server for the stage, and the stage it answers
 * opens MandatorySignupActivity with the stage's text and button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class MandatorySignUpTest {

    @Test
    public void aSignedOutUsersNavigationOpensTheServersSignUpStage() throws Exception {
        StandInServer.trustStandIn();
        StandInServer server = StandInServer.start(0);
        try {
            Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
            View[] search = new View[1];
            settle(() -> (search[0] = actionItem(live.getWindow().getDecorView(), R.drawable.btn_search)) != null);
            search[0].performClick();
            settle(() -> shadowOf(live).peekNextStartedActivity() != null);

            Activity gate = StartApp.nextActivity(live);
            assertEquals(MandatorySignupActivity.class, gate.getClass());
            settle(() -> gate.findViewById(R.id.sign_up_button) != null && gate.findViewById(R.id.sign_up_button).isShown());
            assertEquals("Sign up free", ((TextView) gate.findViewById(R.id.sign_up_button)).getText().toString());
            assertTrue(gate.findViewById(R.id.content).isShown());
            assertFalse(gate.findViewById(R.id.full_screen_loading_spinner).isShown());
        } finally {
            server.stop();
        }
    }
}
