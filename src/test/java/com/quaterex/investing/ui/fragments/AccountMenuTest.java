/*
 * Runs the app against a StandInServer started fresh for each test, reaching LiveActivity from the
 * launcher, and then drives the More tab's account screens by tapping views and following the
 * activities each tap starts. Shared helpers find tabs by their shown text, wait through settle,
 * follow started activities, sign in with a demo account and attach a file through the feedback
 * form's permission and picker steps. State is shared by the server, the current activity and the
 * InvestingApplication, whose login, paid, ads-free and rate-prompt flags several tests read.
 * setUp must start the server before the app, since the app is given the server's address only at
 * its start.
 */
package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.ui.activities.DisclaimerPrivacyActivity;
import com.quaterex.investing.ui.activities.ForgotPasswordActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.RateUsActivity;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.components.DeepLinkTest;
import com.quaterex.investing.ui.components.RestorePurchaseManager;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import host.StartApp;
import server.StandInServer;
import zendesk.support.Request;
import zendesk.support.Support;
import zendesk.support.UploadResponse;

import static host.StartApp.settle;
import static host.StartApp.shownText;

/**
 * The account jobs the More menu opens: forgot password from the sign-in screen, privacy and
 * disclaimer, feedback, the ad-free purchase screen (buying, restoring), and sign-out; and the rate
 * prompt of a returning user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class AccountMenuTest {

    /**
     * Started in setUp and stopped in tearDown, so each test talks to its own server.
     */
    private StandInServer server;
    /**
     * The activity the launcher start ends on; signOutReturnsTheMenuToSignedOut replaces it with
     * the next started activity, which later helpers then use.
     */
    private Activity live;
    /**
     * Kept once, cast from the Robolectric application, so tests can read and set login, purchase
     * and rate-prompt state without going through screens.
     */
    private InvestingApplication app;

    @Before
    public void setUp() throws Exception {
        StandInServer.trustStandIn();
        server = StandInServer.start(0);
        app = (InvestingApplication) RuntimeEnvironment.getApplication();
        // The server must already be running here, since the address built from its port is handed
        // to the start.
        live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the bottom tab with the text. */
    private void tab(String text) throws Exception {
        // A one-element array because the lambda given to settle can only write into an
        // effectively final variable; it keeps the view the last poll found.
        View[] tab = new View[1];
        settle(() -> (tab[0] = shownText(live.getWindow().getDecorView(), text)) != null);
        View clickable = tab[0];
        // The matched text view may not be the click target, so parents are climbed until one has
        // a click listener. If none up to the decor view listens, the cast of the window's
        // non-View parent fails.
        while (!clickable.hasOnClickListeners()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
    }

    /** Taps the More tab and waits for the menu. */
    private void openMore() throws Exception {
        tab("More");
        // menu_person being shown marks that the More screen has replaced the previous tab.
        settle(() -> live.findViewById(R.id.menu_person) != null && live.findViewById(R.id.menu_person).isShown());
    }

    /** The view's rectangle in its window, asserting the whole view is shown there. */
    private static Rect onScreen(View view) {
        Rect shown = new Rect();
        // Equal width and height between the visible rectangle and the view mean nothing is
        // clipped; e.g. a view 48 pixels high with only 30 visible fails.
        assertTrue(view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        return shown;
    }

    /** Taps the shown view with the id and returns the activity the app started. */
    private static Activity tapAndFollow(Activity from, int id) throws Exception {
        // Screens fill in after their data arrives, so the view is awaited before the tap.
        settle(() -> from.findViewById(id) != null && from.findViewById(id).isShown());
        from.findViewById(id).performClick();
        // peekNextStartedActivity leaves the intent queued, so StartApp.nextActivity can still
        // take it afterwards.
        settle(() -> shadowOf(from).peekNextStartedActivity() != null);
        return StartApp.nextActivity(from);
    }

    /** The shown texts below view that hold a term's key in stars, as the app shows a term the metadata lacks. */
    private static List<String> shownKeys(View view) {
        List<String> keys = new ArrayList<>();
        // (?s) lets the dot cross line breaks, and \w+ needs at least one word character between
        // the stars; "Save *draft* now" counts, while "**" with nothing between does not.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().matches("(?s).*\\*\\w+\\*.*")) {
            keys.add(((TextView) view).getText().toString());
        }
        // Recurses into every child; hidden subtrees are walked too, but their texts fail isShown.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                keys.addAll(shownKeys(((ViewGroup) view).getChildAt(i)));
            }
        }
        return keys;
    }

    /** Taps Add attachment, allows the storage the form asks for and picks the file in the picker it opens. */
    private static void attach(Activity feedback, File picture) throws Exception {
        // The first activity started for a result is the permission request. Answering it with
        // PERMISSION_GRANTED in the request-permissions results extra lets the form go on to its
        // picker.
        feedback.findViewById(R.id.zendesk_upload_file_btn).performClick();
        Intent asked = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(asked, Activity.RESULT_OK,
                new Intent(asked).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        // The picker is started only after the permission result, so the two
        // getNextStartedActivityForResult calls must come in this order.
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picked item comes back as a file Uri to the file the test wrote.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The delete icon showing marks that the upload finished and the attachment row was built.
        assertTrue(settle(() -> feedback.findViewById(R.id.zendesk_delete_file_icn).isShown()));
    }

    /**
     * Returns null when no snackbar text view is in the window, so callers can both wait for a
     * snackbar and assert that none appeared.
     */
    private static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Signs in with the stand-in's demo account through More > Sign in. */
    private void signIn() throws Exception {
        openMore();
        Activity signIn = tapAndFollow(live, R.id.signInMenuText);
        // Only the login button's existence is awaited; the fields are part of the same form.
        settle(() -> signIn.findViewById(R.id.send_login_button) != null);
        ((EditText) signIn.findViewById(R.id.email)).setText("demo@example.com");
        ((EditText) signIn.findViewById(R.id.password)).setText("demo1234");
        signIn.findViewById(R.id.send_login_button).performClick();
        // The sign-in screen finishes on success, so isFinishing marks that the request completed
        // before the login flag is checked.
        settle(signIn::isFinishing);
        assertTrue(app.isLoggedIn());
    }

    /** Installs Play services (the purchase screen asks the store only then) and signs in. */
    private void signInWithPlayServices() throws Exception {
        // Only a package record is added to Robolectric's package manager; no code is installed
        // with it.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        signIn();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void forgotPasswordIsSentForAKnownEmailAndAnEmptyOneIsRefused() throws Exception {
        openMore();
        Activity signIn = tapAndFollow(live, R.id.signInMenuText);
        assertEquals(SignInOutActivity.class, signIn.getClass());
        // The terms line's links (its first one starts it: the host measures text without widths) open the terms screen.
        TextView terms = signIn.findViewById(R.id.terms_agreement);
        assertTrue(settle(() -> terms.getLayout() != null));
        assertTrue(terms.getText().toString().startsWith("Terms and Conditions and Privacy Policy"));
        float y = (terms.getLayout().getLineTop(0) + terms.getLayout().getLineBottom(0)) / 2f + terms.getTotalPaddingTop();
        // A link span reacts to touch events rather than to performClick, so the tap is built from
        // a down and an up at the same point, 10 ms apart.
        terms.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, terms.getTotalPaddingLeft(), y, 0));
        terms.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, terms.getTotalPaddingLeft(), y, 0));
        // The terms screen is taken from the sign-in screen's started activities; the sign-in
        // screen stays, so forgot password is tapped on it next.
        Activity termsScreen = StartApp.nextActivity(signIn);
        assertEquals(DisclaimerPrivacyActivity.class, termsScreen.getClass());
        assertTrue(settle(() -> termsScreen.findViewById(R.id.contentText) != null && termsScreen.findViewById(R.id.contentText).isShown()));
        assertEquals("Stand-in privacy text.", ((TextView) termsScreen.findViewById(R.id.contentText)).getText().toString());
        Activity forgot = tapAndFollow(signIn, R.id.forgot_password_button);
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());
        settle(() -> forgot.findViewById(R.id.email) != null);
        assertTrue(settle(() -> shownText(forgot.getWindow().getDecorView(), "Forgot password?") != null));

        // Sent with the e-mail field still empty, which the screen refuses with a snackbar and no
        // message view.
        forgot.findViewById(R.id.send_button).performClick();
        settle(() -> snackbar(forgot) != null);
        assertEquals("Please enter a valid e-mail address", snackbar(forgot));

        ((EditText) forgot.findViewById(R.id.email)).setText("demo@example.com");
        forgot.findViewById(R.id.send_button).performClick();
        settle(() -> forgot.findViewById(R.id.message) != null && forgot.findViewById(R.id.message).isShown());
        assertEquals("We sent a link to reset your password to demo@example.com",
                ((TextView) forgot.findViewById(R.id.message)).getText().toString());
        assertEquals("Resend", ((TextView) forgot.findViewById(R.id.resend_email)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void signInAndSignUpEachShowOnlyTheirFormAndAnErrorLineOnlyForAMistake() throws Exception {
        // The five error lines of the sign-up form; neither form may show any of them before
        // input.
        int[] errorLines = {R.id.first_name_error, R.id.last_name_error, R.id.sign_up_email_error, R.id.sign_up_password_error, R.id.phone_error};
        openMore();
        Activity signIn = tapAndFollow(live, R.id.signInMenuText);
        assertTrue(settle(() -> signIn.findViewById(R.id.send_login_button).isShown()));
        assertTrue(signIn.findViewById(R.id.email).isShown());
        assertFalse(signIn.findViewById(R.id.first_name).isShown());
        assertFalse(signIn.findViewById(R.id.sign_up_send_button).isShown());
        assertTrue(signIn.findViewById(R.id.terms_agreement).isShown());
        assertFalse(signIn.findViewById(R.id.terms_checkbox).isShown());
        for (int line : errorLines) {
            assertFalse(signIn.findViewById(line).isShown());
        }
        // the form's buttons each read their word
        assertEquals("Sign in", ((TextView) signIn.findViewById(R.id.send_login_button)).getText().toString());
        assertEquals("Sign up", ((TextView) signIn.findViewById(R.id.sign_up_button)).getText().toString());
        assertEquals("Forgot password?", ((TextView) signIn.findViewById(R.id.forgot_password_button)).getText().toString());

        // Tapped on live, whose More menu is still open behind the sign-in screen.
        Activity signUp = tapAndFollow(live, R.id.signUpMenuText);
        assertTrue(settle(() -> signUp.findViewById(R.id.sign_up_send_button).isShown()));
        assertTrue(signUp.findViewById(R.id.first_name).isShown());
        assertFalse(signUp.findViewById(R.id.email).isShown());
        assertFalse(signUp.findViewById(R.id.send_login_button).isShown());
        for (int line : errorLines) {
            assertFalse(signUp.findViewById(line).isShown());
        }
        // The check runs when focus leaves the field, so focus goes in, the text is set, and focus
        // moves to first_name before the error is read.
        signUp.findViewById(R.id.sign_up_email).requestFocus();
        ((EditText) signUp.findViewById(R.id.sign_up_email)).setText("sam@");
        signUp.findViewById(R.id.first_name).requestFocus();
        assertTrue(signUp.findViewById(R.id.sign_up_email_error).isShown());
        assertEquals("Please enter a valid e-mail address", ((TextView) signUp.findViewById(R.id.sign_up_email_error)).getText().toString());
        assertFalse(signUp.findViewById(R.id.first_name_error).isShown());
        assertEquals("Sign up", ((TextView) signUp.findViewById(R.id.sign_up_send_button)).getText().toString());
        // the terms tick (Sign up waits for it) stands in one row before the terms line it agrees to
        View tick = signUp.findViewById(R.id.terms_checkbox);
        View termsLine = signUp.findViewById(R.id.terms_agreement);
        assertTrue(tick.isShown() && termsLine.isShown());
        int[] tickAt = new int[2], termsAt = new int[2];
        tick.getLocationInWindow(tickAt);
        termsLine.getLocationInWindow(termsAt);
        // The tick's right edge at or before the terms line's left edge puts it ahead of the line.
        // The next check requires their vertical ranges to overlap; e.g. tick at y 100 height 40
        // and line at y 110 height 20 give 100 < 130 and 110 < 140.
        assertTrue(tickAt[0] + tick.getWidth() <= termsAt[0]);
        assertTrue(tickAt[1] < termsAt[1] + termsLine.getHeight() && termsAt[1] < tickAt[1] + tick.getHeight());

        // A tap on the phone prefix opens the country chooser; after a pick, a short number shows its error.
        View phoneSection = signUp.findViewById(R.id.phone_section);
        assertNotNull(phoneSection.findViewById(R.id.phone_prefix));
        // The click goes to the whole phone section, not to the prefix view, so the section's own
        // listener opens the chooser.
        phoneSection.performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // the chooser on screen: its title, the search with its small clear button, the list, Cancel, one under another
        ListView countries = chooser.findViewById(R.id.listViewCountries);
        // The country list fills in afterwards, so rows are awaited before any layout is measured.
        assertTrue(settle(() -> countries.getChildCount() > 0));
        // density converts dp to pixels, so 48 * dp is a 48dp bound at any density; e.g. 144
        // pixels at density 3.
        float dp = countries.getResources().getDisplayMetrics().density;
        // The dialog must fit within the screen height that the 740dp qualifier sets.
        assertTrue(chooser.getWindow().getDecorView().getHeight() <= countries.getResources().getDisplayMetrics().heightPixels);
        Rect title = onScreen(chooser.findViewById(R.id.title)), search = onScreen(chooser.findViewById(R.id.searchCountry)),
                clear = onScreen(chooser.findViewById(R.id.menuSearchClear)), list = onScreen(countries),
                cancel = onScreen(chooser.findViewById(R.id.tvCancelButton));
        assertEquals("Choose your country", ((TextView) chooser.findViewById(R.id.title)).getText().toString());
        assertEquals("Cancel", ((TextView) chooser.findViewById(R.id.tvCancelButton)).getText().toString());
        // Title above search, search left of the clear button, the clear button at most 48dp wide,
        // both above the list, and the list above Cancel.
        assertTrue(title.bottom <= search.top && search.right <= clear.left && clear.width() <= 48 * dp
                && Math.max(search.bottom, clear.bottom) <= list.top && list.bottom <= cancel.top);
        // a row: a small flag before the country's name on one line
        View row = countries.getChildAt(0);
        Rect flag = onScreen(row.findViewById(R.id.countryflag)), name = onScreen(row.findViewById(R.id.countryName));
        assertEquals("United States", ((TextView) row.findViewById(R.id.countryName)).getText().toString());
        assertTrue(flag.width() <= 48 * dp && flag.height() <= 48 * dp && flag.right <= name.left);
        // One line means the country name did not wrap beside its flag.
        assertEquals(1, ((TextView) row.findViewById(R.id.countryName)).getLineCount());
        assertTrue(row.getHeight() <= 64 * dp);
        // Picks the first row, United States, whose dialling prefix 1 is then shown in the form.
        shadowOf((ListView) chooser.findViewById(R.id.listViewCountries)).performItemClick(0);
        assertEquals("1", ((TextView) signUp.findViewById(R.id.phone_prefix)).getText().toString());
        signUp.findViewById(R.id.phone_field).requestFocus();
        ((EditText) signUp.findViewById(R.id.phone_field)).setText("123");
        signUp.findViewById(R.id.first_name).requestFocus();
        assertTrue(signUp.findViewById(R.id.phone_error).isShown());
        assertEquals("Enter a valid phone number", ((TextView) signUp.findViewById(R.id.phone_error)).getText().toString());
    }

    @Test
    public void privacyTabShowsTheStoredPrivacyText() throws Exception {
        openMore();
        Activity privacy = tapAndFollow(live, R.id.privacy_disclaimer);
        settle(() -> privacy.findViewById(R.id.contentText) != null && privacy.findViewById(R.id.contentText).isShown());
        assertEquals("Stand-in privacy text.", ((TextView) privacy.findViewById(R.id.contentText)).getText().toString());

        // The disclaimer button changes the text of the same contentText view without starting an
        // activity, so it is read with no wait.
        privacy.findViewById(R.id.disclaimerButton).performClick();
        assertEquals("Stand-in disclaimer text.", ((TextView) privacy.findViewById(R.id.contentText)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void feedbackWithTextReachesZendeskAndAnEmptyOneIsMarked() throws Exception {
        openMore();
        Activity feedback = tapAndFollow(live, R.id.send_feedback);
        assertTrue(settle(() -> shownText(feedback.getWindow().getDecorView(), "Ask a question") != null));
        shownText(feedback.getWindow().getDecorView(), "Ask a question").performClick();
        assertTrue(settle(() -> feedback.findViewById(R.id.zendesk_submit_btn) != null && feedback.findViewById(R.id.zendesk_submit_btn).isShown()));
        // An empty list means no label on the form fell back to its starred key.
        assertEquals(Collections.emptyList(), shownKeys(feedback.getWindow().getDecorView()));
        assertNotNull(shownText(feedback.getWindow().getDecorView(), "I would like to*"));
        assertNotNull(shownText(feedback.getWindow().getDecorView(), "Add attachment"));
        Spinner choices = feedback.findViewById(R.id.zendesk_spinner1);
        assertEquals(Arrays.asList("Ask a general question", "Ask a technical question", "Other"),
                Arrays.asList(choices.getItemAtPosition(0), choices.getItemAtPosition(1), choices.getItemAtPosition(2)));

        // Request count before any submit: the empty submit must leave it unchanged, and the
        // filled one adds its ticket at this index.
        int sent = Support.INSTANCE.requests().size();
        feedback.findViewById(R.id.zendesk_submit_btn).performClick();
        // A condition that never holds keeps settle from returning early, giving any work the tap
        // started its time before the checks.
        settle(() -> false);
        // The description field is marked by its background switching to the error-border
        // drawable; getCreatedFromResId reports the resource that drawable came from.
        assertEquals(R.drawable.zendesk_edit_error_border_bg,
                shadowOf(feedback.findViewById(R.id.zendesk_description_et).getBackground()).getCreatedFromResId());
        assertNull(snackbar(feedback));
        assertEquals(sent, Support.INSTANCE.requests().size());

        ((EditText) feedback.findViewById(R.id.zendesk_email_et)).setText("sam@example.com");
        ((EditText) feedback.findViewById(R.id.zendesk_subject_et)).setText("Charts");
        ((EditText) feedback.findViewById(R.id.zendesk_description_et)).setText("The chart does not load");
        // a picked picture is uploaded: its row shows its name with the delete icon; deleted, the stand-in drops it
        File picture = new File(feedback.getCacheDir(), "chart.png");
        // Four bytes written into the activity's cache directory; the uploaded bytes are compared
        // with this file's content at the end.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        int held = Support.INSTANCE.uploads().size();
        attach(feedback, picture);
        assertEquals("chart.png", ((TextView) feedback.findViewById(R.id.zendesk_upload_file_title)).getText().toString());
        // Exactly one upload more than before the attach.
        assertEquals(held + 1, Support.INSTANCE.uploads().size());
        feedback.findViewById(R.id.zendesk_delete_file_icn).performClick();
        // Deleting the row removes the upload from Support's list after the tap, so the count
        // going back is awaited.
        assertTrue(settle(() -> Support.INSTANCE.uploads().size() == held));
        assertNotNull(shownText(feedback.getWindow().getDecorView(), "Add attachment"));
        // Attached again so the sent ticket carries one attachment.
        attach(feedback, picture);
        feedback.findViewById(R.id.zendesk_submit_btn).performClick();
        assertTrue(settle(() -> snackbar(feedback) != null));
        assertEquals("Your message was sent", snackbar(feedback));
        // The new ticket sits at the index given by the count taken before the first submit.
        Request ticket = Support.INSTANCE.requests().get(sent);
        UploadResponse attached = ticket.getAttachments().get(0);
        assertEquals(Arrays.asList("chart.png", "image/*"), Arrays.asList(attached.getFileName(), attached.getContentType()));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), attached.getBytes());
        assertEquals(Arrays.asList("Charts", "sam@example.com"), Arrays.asList(ticket.getSubject(), ticket.getEmail()));
        assertTrue(ticket.getDescription().startsWith("The chart does not load\n"));
        // The first spinner choice, never changed, is sent as a custom field value.
        assertTrue(ticket.getCustomFields().stream().anyMatch(field -> "ask_general_question".equals(field.getValue())));
        // the form is reset for the next message, the e-mail kept
        assertEquals(Arrays.asList("sam@example.com", "", ""), Arrays.asList(((EditText) feedback.findViewById(R.id.zendesk_email_et)).getText().toString(),
                ((EditText) feedback.findViewById(R.id.zendesk_subject_et)).getText().toString(), ((EditText) feedback.findViewById(R.id.zendesk_description_et)).getText().toString()));
    }

    @Test
    public void purchaseScreenListsTheServersProductsAndBuyingOrRestoringLeavesTheAppUnpaid() throws Exception {
        // Play services and a signed-in user must both be in place before the purchase screen is
        // opened.
        signInWithPlayServices();

        openMore();
        live.findViewById(R.id.remove_ads).performClick();
        // Prices arrive after the products load, so the wait is on a non-empty price text, not on
        // the button.
        settle(() -> live.findViewById(R.id.monthly_button) != null
                && ((TextView) live.findViewById(R.id.monthly_button).findViewById(R.id.price)).getText().length() > 0);
        assertEquals("-40%", ((TextView) live.findViewById(R.id.save_percent)).getText().toString());
        // The shown prices end with a space, which the expected strings keep.
        assertEquals("4.99 ", ((TextView) live.findViewById(R.id.monthly_button).findViewById(R.id.price)).getText().toString());
        assertEquals("2.99 ", ((TextView) live.findViewById(R.id.yearly_button).findViewById(R.id.price)).getText().toString());

        live.findViewById(R.id.monthly_button).findViewById(R.id.select).performClick();
        // Waits without an early exit; the purchase the tap starts must not leave the user paid or
        // ads-free.
        settle(() -> false);
        assertFalse(app.isPaidUser());
        assertFalse(app.isAdsFree());

        // Restoring: the account picked in the picker the app asked for is checked with the server.
        live.findViewById(R.id.restore_purchase).performClick();
        // Other activities may have been started for a result before the account chooser; the loop
        // drops them until the request code matches CHOOSE_ACCOUNT_CODE, and would fail on a null
        // entry if none did.
        ShadowActivity.IntentForResult picker = shadowOf(live).getNextStartedActivityForResult();
        while (picker.requestCode != RestorePurchaseManager.CHOOSE_ACCOUNT_CODE) {
            picker = shadowOf(live).getNextStartedActivityForResult();
        }
        // authAccount is the platform's account-manager extra for the chosen account name.
        shadowOf(live).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("authAccount", "demo@example.com"));
        settle(() -> false);
        assertFalse(app.isPaidUser());
        // The restore entry stays shown, so the user can try again.
        assertTrue(live.findViewById(R.id.restore_purchase).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void adsFreeLinkShowsTheStoresPricesAndBuyingYearlyLeavesTheUserUnpaid() throws Exception {
        signInWithPlayServices();
        // Opened as an outside link through SplashSplitter, landing on the purchase screen without
        // the More menu.
        View purchase = DeepLinkTest.open("https://www.host.example/adsfree");
        View yearly = purchase.findViewById(R.id.yearly_button);
        settle(() -> ((TextView) yearly.findViewById(R.id.price)).getText().length() > 0);
        assertEquals("4.99 ", ((TextView) purchase.findViewById(R.id.monthly_button).findViewById(R.id.price)).getText().toString());
        assertEquals("2.99 ", ((TextView) yearly.findViewById(R.id.price)).getText().toString());
        assertEquals("$", ((TextView) yearly.findViewById(R.id.price_label)).getText().toString());
        // with the tabs and the ad hidden, the screen holds the plans: the yearly one lies whole in the window
        int[] at = new int[2];
        yearly.getLocationInWindow(at);
        // The yearly plan's bottom must lie within the window; e.g. a top at 1800 and a height of
        // 300 need a window at least 2100 tall.
        assertTrue(yearly.getHeight() > 0 && at[1] + yearly.getHeight() <= purchase.getHeight());
        assertTrue(purchase.findViewById(R.id.fragment_container).getHeight() > purchase.getHeight() / 2);

        // Buying the yearly plan is checked the same way as the monthly one in the previous test.
        yearly.findViewById(R.id.select).performClick();
        settle(() -> false);
        assertFalse(app.isPaidUser());
        assertFalse(app.isAdsFree());
    }

    @Test
    public void ratePromptOfAReturningUserOpensTheRateScreenAndLaterWaitsAMonth() throws Exception {
        // Fifteen days and five sessions after the first start, the user starts the app again.
        app.putPrefLong(R.string.pref_rateus_app_age_key, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15));
        app.setSessionCounter(5);
        // A second launch, because the age and session values are written after setUp's start.
        LiveActivity returning = (LiveActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());
        // The Portfolio tab is opened through the tab manager and a symbol is added through
        // search.
        returning.tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton().performClick();
        settle(() -> returning.findViewById(R.id.local_portfolio_no_items) != null && returning.findViewById(R.id.local_portfolio_no_items).isShown());
        returning.findViewById(R.id.local_portfolio_no_items).findViewById(R.id.add_symbol).performClick();
        Activity search = PortfolioScreenTest.open(returning);
        ((EditText) search.findViewById(R.id.menuSearchEditText)).setText("us 500");
        PortfolioScreenTest.tap(search.findViewById(R.id.result_list), "US 500");
        // The search screen is closed and the test follows back to returning, where the prompt is
        // awaited.
        search.onBackPressed();
        PortfolioScreenTest.back(search, returning);

        // The latest dialog is taken as the rate prompt once it shows.
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
        Activity rate = StartApp.nextActivity(returning);
        assertEquals(RateUsActivity.class, rate.getClass());
        settle(() -> shownText(rate.getWindow().getDecorView(), "Maybe later") != null);
        assertNotNull(shownText(rate.getWindow().getDecorView(), "Rate the app"));
        assertFalse(rate.findViewById(R.id.full_screen_loading_spinner).isShown());
        shownText(rate.getWindow().getDecorView(), "Maybe later").performClick();
        // Maybe later finishes the rate screen at once, so no wait is needed.
        assertTrue(rate.isFinishing());

        // Asked again within a month of "later", the prompt stays off.
        StartApp.startFromLauncher("127.0.0.1:" + server.port());
        // The activity from this third launch is not needed; only the flag the application keeps
        // is read.
        assertFalse(app.isRateUsEnabled());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void signOutReturnsTheMenuToSignedOut() throws Exception {
        // The device's registration that the sign-in sends (register_user) is answered as a success.
        boolean[] registered = new boolean[1];
        // Registered before signIn so the broadcast sent after sign-in is not missed; the array
        // lets the anonymous receiver set a flag the test reads.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as false, so only a broadcast marked successful sets the
                // flag.
                registered[0] = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
            }
        }, new IntentFilter("com.quaterex.investing.ACTION_UPDATE_USER_REGISTRATION"));
        signIn();
        assertTrue(settle(() -> registered[0]));
        // More is left for Markets and opened anew, so its contents are read after sign-in.
        tab("Markets");
        openMore();
        settle(() -> live.findViewById(R.id.sign_out).isShown());
        assertEquals("Sam Trader", ((TextView) live.findViewById(R.id.loginName)).getText().toString());

        live.findViewById(R.id.sign_out).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that goes ahead with the sign-out here; the login flag is
        // then awaited.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(() -> !app.isLoggedIn());
        assertFalse(app.isLoggedIn());
        // signed out, the menu offers removing the ads again
        assertNotNull(shownText(live.findViewById(R.id.remove_ads), "Remove ads"));

        // Sign-out starts a new activity, which replaces live so that openMore acts on it.
        live = StartApp.nextActivity(live);
        openMore();
        // On the new activity the menu shows the sign-in entry and no sign-out.
        assertTrue(live.findViewById(R.id.signInMenuText).isShown());
        assertFalse(live.findViewById(R.id.sign_out).isShown());
    }
}
