/*
 * Runs a two-step rate-us flow: showRateUsPopup asks whether the user is happy with the app, and
 * handleRateUsChoice then sends a yes to a store-rating prompt and a no to the feedback screen.
 * The yes branch uses either an in-place dialog or RateUsActivity, depending on
 * AppUtils.rateUsAsDialog. Every tap, cancel and the popup's appearance are sent through Tracking.
 * The user's answers are stored as preferences: a never-show-again flag and a "maybe later"
 * timestamp. Callers must pass a BaseActivity whose application context is InvestingApplication,
 * because both are cast.
 */
package com.quaterex.investing.helpers;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.ui.activities.FeedBackActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.RateUsActivity;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

public class RateUsDialogs {

    /**
     * Both rate and "no thanks" set the never-show-again flag, while "maybe later" stores the
     * current time in milliseconds instead.
     */
    private void showRateAppDialog(final Context context) {
        final View dialogView = ((BaseActivity) context).getLayoutInflater()
                .inflate(R.layout.rate_us_fragment, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Padding values are raw pixels, so they are not scaled for screen density.
        dialogView.setPadding(50, 32, 50, 32);
        final TextViewExtended rateAppButton = dialogView.findViewById(R.id.rate_app_button);
        final TextViewExtended maybeLaterButton = dialogView.findViewById(R.id.maybe_later_button);
        final TextViewExtended noThanksButton = dialogView.findViewById(R.id.no_thanks_button);

        rateAppButton.setOnClickListener(view -> {
            ((InvestingApplication) context.getApplicationContext()).setBoolPref(R.string.pref_rateus_never_show_again, true);
            try {
                // The market: scheme is opened by an installed store app; the flag is saved before
                // this call, so it stays set even if no app can open the link.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // No store app is installed to handle the link.
            }
            dialog.dismiss();
        });

        maybeLaterButton.setOnClickListener(view -> {
            ((InvestingApplication) context.getApplicationContext()).putPrefLong(R.string.pref_rateus_later_key, System.currentTimeMillis());
            dialog.dismiss();
        });

        noThanksButton.setOnClickListener(view -> {
            ((InvestingApplication) context.getApplicationContext()).setBoolPref(R.string.pref_rateus_never_show_again, true);
            dialog.dismiss();
        });

        // Assumes the no-thanks button sits directly inside a ConstraintLayout, because its layout
        // params are cast to that type.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) noThanksButton.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        noThanksButton.setLayoutParams(params);
        noThanksButton.setPadding(0, 32, 0, 0);
        dialog.show();
    }

    public void showRateUsPopup(String from, final Context context) {

        final InvestingApplication application = (InvestingApplication) context.getApplicationContext();

        // Clears any earlier "later" timestamp and the show flag as soon as the popup opens,
        // before the user picks anything.
        application.getPreferences().edit().remove(application.getString(R.string.pref_rateus_later_key)).apply();
        application.setShowRateUs(false);

        final View dialogView = ((BaseActivity) context).getLayoutInflater()
                .inflate(R.layout.rate_us_dialog_layout, null);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        final TextViewExtended yesButton = dialogView.findViewById(R.id.yes_button);
        final TextViewExtended noButton = dialogView.findViewById(R.id.no_button);

        // One bundle is shared by all four events, and each event overwrites GA_event_action
        // before sending, so it always carries the action of the event being sent.
        final Bundle bundle = new Bundle();

        bundle.putString("gtm_trigger", "gtmEventTrigger");
        bundle.putString("GA_event_category", "New Rate-Us Mechanism");

        yesButton.setOnClickListener(view -> {

            bundle.putString("GA_event_action", "Yes tapped");

            new Tracking(application).setCategory("New Rate-Us Mechanism")
                    .setLabel("\"Are You Happy\" Screen")
                    .setAction("Yes tapped")
                    .addFirebaseEvent("\"Are You Happy\" Screen", bundle)
                    .sendEvent();

            handleRateUsChoice(true, context);
            dialog.dismiss();
        });

        noButton.setOnClickListener(view -> {
            // Only "no" sets never-show-again here; after "yes" the flag is set later, and only if
            // the user chooses rate or "no thanks" in the rating dialog.
            application.setBoolPref(R.string.pref_rateus_never_show_again, true);

            bundle.putString("GA_event_action", "No tapped");

            new Tracking(application).setCategory("New Rate-Us Mechanism")
                    .setLabel("\"Are You Happy\" Screen")
                    .setAction("No tapped")
                    .addFirebaseEvent("\"Are You Happy\" Screen", bundle)
                    .sendEvent();

            handleRateUsChoice(false, context);
            dialog.dismiss();
        });

        // Fires on a tap outside the popup or the back key; no preference is written, and the
        // "later" timestamp stays cleared.
        dialog.setOnCancelListener(dialogInterface -> {
            bundle.putString("GA_event_action", "outside the popup clicked");

            new Tracking(application).setCategory("New Rate-Us Mechanism")
                    .setLabel("\"Are You Happy\" Screen")
                    .setAction("Outside the popup clicked")
                    .addFirebaseEvent("\"Are You Happy\" Screen", bundle)
                    .sendEvent();
        });
        dialog.show();

        // The "shown" event is sent after show() returns, so it follows the dialog appearing.
        bundle.putString("GA_event_action", "Pop-up shown");

        new Tracking(application).setCategory("New Rate-Us Mechanism")
                .setLabel("\"Are You Happy\" Screen")
                .setAction("Pop-up shown")
                .addFirebaseEvent("\"Are You Happy\" Screen", bundle)
                .sendEvent();
    }

    private void handleRateUsChoice(boolean happyWithApp, Context context) {
        if (happyWithApp) {
            if (AppUtils.rateUsAsDialog) {
                showRateAppDialog(context);
            } else {
                Intent rateUSOverlay = new Intent(context, RateUsActivity.class);
                ((BaseActivity) context).startActivityForResult(rateUSOverlay, 5512);
            }
        } else {
            openFeedback(context);
        }
    }

    private void openFeedback(Context context) {
        // Nothing happens for contexts that are not BaseActivity; tablet activities open feedback
        // as a fragment instead of a new activity.
        if (context instanceof BaseActivity) {
            if (context instanceof LiveActivityTablet) {
                ((LiveActivityTablet) context).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.FEEDBACK_PREVIEW_FRAGMENT, null);
            } else {
                Intent activityIntent = new Intent(context, FeedBackActivity.class);
                context.startActivity(activityIntent);
            }
        }
    }
}
