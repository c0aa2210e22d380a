package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import host.StartApp;
import io.realm.Realm;
import server.StandInServer;

/**
 * The sign-in screen as the side menu opens it (SignInOutActivity, sign-up off): the e-mail and
 * password typed into its fields and sent with its sign-in button go through MainService to the
 * stand-in server; the signed-in user is stored and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class AccountScreenTest {

    private StandInServer server;
    private InvestingApplication app;

    @Before
    public void setUp() throws Exception {
        StandInServer.trustStandIn();
        // Port 0 lets the server pick a free port; port() reads back the one it took, so parallel
        // runs don't collide.
        server = StandInServer.start(0);
        app = (InvestingApplication) RuntimeEnvironment.getApplication();
        app.setStringPrefRes(R.string.api_domain, "localhost:" + server.port());
        RetrofitService.resetRetrofitInstances();
        Realm.init(app);
        // Paired with the decrement in tearDown, so each test leaves the count where it found it.
        RealmManager.incrementCount();
    }

    @After
    public void tearDown() {
        // Runs before the server stops, in the reverse order of setUp.
        RealmManager.decrementCount();
        server.stop();
    }

    /** Runs the app's queued jobs and main-thread work until done holds, or 20 s pass. */
    private static void settle(BooleanSupplier done) throws Exception {
        // There is no failure on timeout; the test's own assertions then report what did not
        // happen.
        long deadline = System.currentTimeMillis() + 20_000;
        // A do-while runs at least one pass even if done already holds, so queued work still gets
        // flushed once.
        do {
            StartApp.JobRunner.runEnqueuedWork();
            // The sleep gives the server's replies time to arrive before the main looper delivers
            // their callbacks; 20 s allows about 400 passes.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    @Test
    public void emailSignInStoresTheServersUserAndClosesTheScreen() throws Exception {
        Intent open = new Intent(app, SignInOutActivity.class);
        open.putExtra(IntentConsts.SIGN_UP, false);
        SignInOutActivity activity = Robolectric.buildActivity(SignInOutActivity.class, open).setup().get();
        // The button can appear only after queued setup work runs, so finding it is waited on, not
        // assumed.
        settle(() -> activity.findViewById(R.id.send_login_button) != null);

        ((EditText) activity.findViewById(R.id.email)).setText("demo@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("demo1234");
        activity.findViewById(R.id.send_login_button).performClick();
        // Stops as soon as the screen starts finishing, which happens only after the sign-in reply
        // is handled.
        settle(activity::isFinishing);

        assertTrue(app.isLoggedIn());
        assertEquals("demo@example.com", app.getUserDetails().email);
        assertEquals("Sam", app.getUserDetails().firstName);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheSignInPopup() throws Exception {
        Intent open = new Intent(app, SignInOutActivity.class);
        open.putExtra(IntentConsts.SIGN_UP, false);
        SignInOutActivity activity = Robolectric.buildActivity(SignInOutActivity.class, open).setup().get();
        settle(() -> activity.findViewById(R.id.send_login_button) != null);

        ((EditText) activity.findViewById(R.id.email)).setText("demo@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("wrong-one");
        activity.findViewById(R.id.send_login_button).performClick();
        // A refused sign-in shows a dialog instead of closing, so the wait is for the latest alert
        // dialog.
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup != null && popup.isShowing());
        // The expected text comes from the metadata term, as the screen itself reads it, not from
        // a literal string.
        assertEquals(MetaDataHelper.getInstance(app).getTerm(R.string.sign_in_screen_pop_up_text), shadowOf(popup).getMessage().toString());
        assertFalse(app.isLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
