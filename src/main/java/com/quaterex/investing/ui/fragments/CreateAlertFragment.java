/*
 * Runs the screen that creates an instrument alert or edits an earnings alert. The user picks a
 * kind of alert (price, percent change, volume or earnings) from tab buttons or a type dialog,
 * picks a condition and a value, and submits. Click handlers, the text watcher and the broadcast
 * receiver all share the base-class state: typeOfAlert (0 price, 1 change, 2 volume, 3 earnings,
 * as the handlers set it), threshold, trigger, isOnChange and isButtonEnabled. onCreateView routes
 * by fromWhere: 0, 1 and 5 call getScreenData, and 4 builds the earnings editor through initUI and
 * then updateEarningsUI. Server results arrive through alertsReceiver, which is registered in
 * onResume and unregistered in onPause; on a tablet it shows a snackbar and navigates, and on a
 * phone it finishes the activity with a result intent.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;

import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.events.ShowPromotionEvent;
import com.quaterex.investing.data.objects.AlertTypeItem;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.adapters.AlertTypeAdapter;
import com.quaterex.investing.adapters.AlertConditionAdapter;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateAlertFragment extends BaseAlertFragment {

    /**
     * Dispatches local broadcasts by action: created, failed, and instrument-data updates. A
     * registered action with no case here falls through the switch and does nothing.
     */
    protected BroadcastReceiver alertsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Switching on a null String throws NullPointerException, so an intent without an
            // action is dropped first.
            if (action == null) return;
            switch (action) {

                case "com.quaterex.investing.ACTION_ALERT_CREATED":

                    String message;

                    // Tells an edit from a create by the button label: updateEarningsUI sets the
                    // save-changes term when editing an existing earnings alert. An edit only gets
                    // the "updated" message and sends no tracking event.
                    if (createText.getText().toString().equals(meta.getTerm(R.string.save_changes))) {
                        message = meta.getTerm(R.string.alert_updated);
                    } else {

                        String alertTrigger = intent.getStringExtra("ALERT_TRIGGER");
                        // fromWhere selects the screen label sent as custom dimension 115: 0 gives
                        // instrument screen, 1 gives alerts center, and 4 takes its label from an
                        // argument. For 2 and any other value, no dimension is sent. For example,
                        // fromWhere 4 with "Earnings notifications" true sends "Earnings
                        // notification".
                        switch (fromWhere) {
                            case 0:
                                new Tracking(getActivity()).setCategory("Alerts")
                                        .setAction("Alert Created Successfully")
                                        .setLabel(alertTrigger)
                                        .setCustomDimension(115, "Instrument screen")
                                        .setAppsFlyerEventName("af_instrument_alert_created")
                                        .sendEvent();
                                break;

                            case 1:
                                new Tracking(getActivity()).setCategory("Alerts")
                                        .setAction("Alert Created Successfully")
                                        .setLabel(alertTrigger)
                                        .setCustomDimension(115, "Alerts Center")
                                        .setAppsFlyerEventName("af_instrument_alert_created")
                                        .sendEvent();
                                break;

                            case 2:
                                new Tracking(getActivity()).setCategory("Alerts")
                                        .setAction("Alert Created Successfully")
                                        .setLabel(alertTrigger)
                                        .setAppsFlyerEventName("af_instrument_alert_created")
                                        .sendEvent();
                                break;

                            case 4:

                                // Reads the fragment arguments directly, so this branch expects
                                // arguments to have been set when the fragment was created.
                                boolean fromCalendar = getArguments().getBoolean("Earnings notifications", false);
                                String label = fromCalendar ? "Earnings notification" : "Alerts Center";

                                new Tracking(getActivity()).setCategory("Alerts")
                                        .setAction("Alert Created Successfully")
                                        .setLabel(alertTrigger)
                                        .setCustomDimension(115, label)
                                        .setAppsFlyerEventName("af_instrument_alert_created")
                                        .sendEvent();
                                break;

                            default:
                                new Tracking(getActivity()).setCategory("Alerts")
                                        .setAction("Alert Created Successfully")
                                        .setLabel(alertTrigger)
                                        .setAppsFlyerEventName("af_instrument_alert_created")
                                        .sendEvent();
                                break;
                        }

                        // show message
                        message = meta.getTerm(R.string.alert_confirmation);
                    }

                    // Tablets stay in the same activity and swap fragments. Phones end this
                    // activity and hand the message back to the caller.
                    if (AppUtils.isTablet) {
                        AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());

                        mApp.showSnackbar(getActivity().findViewById(android.R.id.content), message);

                        // navigate away from the alert screen
                        Bundle bundle = new Bundle();
                        // isFromEarning is true only for the earnings entry point (fromWhere 4).
                        // An alert created from the instrument screen (fromWhere 0) goes back
                        // instead of opening the alerts center.
                        bundle.putLong("item_id", instrumentId);
                        bundle.putBoolean("isFromEarning", (fromWhere == 4));
                        if (fromWhere != 0) {
                            bundle.putSerializable("SCREEN_TAG", FragmentTag.ALERT_CENTER);
                            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
                        } else {
                            getActivity().onBackPressed();
                        }
                    } else {
                        // use eventBus post sticky
                        EventBus.getDefault().postSticky(new ShowPromotionEvent(R.string.add_alert));
                        // The caller reads the fixed "result" code, the toast text and the rate-us
                        // flag from this intent once the activity finishes with RESULT_OK.
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("result", 5512);
                        resultIntent.putExtra("toast_message", message);
                        resultIntent.putExtra("RATE_US_POPUP", true);
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        getActivity().finish();
                    }
                    break;

                case "com.quaterex.investing.ACTION_UPDATE_INSTRUMENT_NOTIFICATION":
                    // Earnings alerts (type 3) show no live value, so instrument updates are
                    // ignored while that tab is active.
                    if (typeOfAlert != 3) {

                        lastValueText.setVisibility(View.VISIBLE);
                        // With fromWhere 2 the last value is refreshed on every broadcast. With
                        // any other origin it is refreshed only while isFirstTime is false.
                        // Because the branch sets it to true, that is at most once.
                        if (((fromWhere == 2) || (!isFirstTime))) {
                            isFirstTime = true;

                            // Each trigger reads its own extra. The text is replaced only when the
                            // extra is non-empty and the current text does not already contain it.
                            // For example, with trigger "price", extra "101.5" and displayed
                            // "101.5", nothing changes.
                            if (("price".equals(trigger)) && (!TextUtils.isEmpty(intent.getStringExtra("price"))) && (!lastValueText.getText().toString().contains(intent.getStringExtra("price")))) {
                                lastValueText.setText(intent.getStringExtra("price"));
                            } else if ("volume".equals(trigger)) {
                                if ((!TextUtils.isEmpty(intent.getStringExtra("volume"))) && (!lastValueText.getText().toString().contains(intent.getStringExtra("volume")))) {
                                    lastValueText.setText(intent.getStringExtra("volume"));
                                }
                            } else if (("percentage".equals(trigger)) && (!TextUtils.isEmpty(intent.getStringExtra("percentage"))) && (!lastValueText.getText().toString().contains(intent.getStringExtra("percentage")))) {
                                lastValueText.setText(intent.getStringExtra("percentage"));
                                // pair_change_color must be a string Color.parseColor accepts,
                                // such as "#RRGGBB", or the call throws.
                                lastValueText.setTextColor(Color.parseColor(intent.getStringExtra("pair_change_color")));
                            }
                        }

                        // A missing or "0" volume switches to the short two-button layout. The
                        // steps match the short-table branch of initValues: hide the volume tab,
                        // set the weight sum to 2, give the change button a full border, and pull
                        // the price button in by -0.5dp top and bottom.
                        if (TextUtils.isEmpty(intent.getStringExtra("volume")) || intent.getStringExtra("volume").equals("0")) {
                            isShortTable = true;
                            volumeButton.setVisibility(View.GONE);
                            categoriesTable.setWeightSum(2);
                            // For a change alert (type 1), the change button keeps its selected
                            // background, so only the other alert types reset it to a plain
                            // border.
                            if (typeOfAlert != 1) {
                                changeButton.setBackground(getResources().getDrawable(R.drawable.border));
                                categoriesTable.setBackground(getResources().getDrawable(R.drawable.border));
                            }
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) changeButton.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, 0);
                            changeButton.setLayoutParams(layoutParams);
                            LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams) priceButton.getLayoutParams();
                            priceLayoutParams.setMargins(0, AppUtils.dpToPx(getContext(), -0.5f), 0, AppUtils.dpToPx(getContext(), -0.5f));
                            priceButton.setLayoutParams(priceLayoutParams);
                        } else {
                            // The volume is stored before moveToAmericanFormat runs, so later
                            // volume-tab clicks use it as the hint.
                            instrumentAverageVolume = intent.getStringExtra("volume");
                            moveToAmericanFormat();
                        }
                        // The spinner stays up until instrument data arrives through this branch
                        // or initValues finds data already present.
                        spinner.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    break;

                case "com.quaterex.investing.ACTION_ALERT_FAILED":

                    // On a tablet, an earnings alert returns to the previous fragment, and any
                    // other alert opens the instrument's market screen with its id. On a phone,
                    // the activity finishes with RESULT_OK and only a toast_message extra, with no
                    // "result" code.
                    String failed_messege = meta.getTerm(R.string.general_update_failure);
                    if (AppUtils.isTablet) {
                        AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                        mApp.showSnackbar(getActivity().findViewById(android.R.id.content), failed_messege);

                        // navigate away from the alert screen
                        if (typeOfAlert == 3) {
                            ((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putLong("item_id", instrumentId);
                            bundle.putBoolean("isFromEarning", false);
                            bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
                            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
                        }

                    } else {
                        Intent result = new Intent();
                        result.putExtra("toast_message", failed_messege);
                        getActivity().setResult(Activity.RESULT_OK, result);
                        getActivity().finish();
                    }
                    break;
            }
        }
    };

    /**
     * The row that holds the type tabs. Its weight sum is 2 when the volume tab is hidden and 3.35
     * when the more button is shown.
     */
    private LinearLayout categoriesTable;
    private RelativeLayout priceButton;
    private RelativeLayout changeButton;
    private RelativeLayout volumeButton;
    private RelativeLayout moreButton;
    private TextViewExtended changeText;

    /**
     * Enables the create button whenever the value field has text. For percent-change alerts it
     * keeps a trailing "%". addRemoveTextWatcher and initListeners attach it only while the alert
     * type is not earnings.
     */
    TextWatcher valueTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // isButtonEnabled, set here, is the gate the create button's click handler checks, so
            // clearing the field also blocks submission.
            if (s.length() > 0) {
                createButton.setBackgroundColor(getResources().getColor(R.color.c293));
                if (mApp.isDarkTheme()) {
                    createText.setTextColor(getResources().getColor(R.color.c201));
                } else {
                    createText.setTextColor(getResources().getColor(R.color.c8));
                }
                isButtonEnabled = true;
            } else {
                createButton.setBackgroundColor(getResources().getColor(R.color.c525));
                if (mApp.isDarkTheme()) {
                    createText.setTextColor(getResources().getColor(R.color.c524));
                } else {
                    createText.setTextColor(getResources().getColor(R.color.c8));
                }
                isButtonEnabled = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The setText below fires this watcher again; mInEdit stops the nested call from
            // re-editing the text. For example, typing "5" gives "5%" with the cursor at index 1,
            // before the sign. Deleting the digit leaves "%" (length 1), which is cleared to "".
            if (isOnChange && !mInEdit && !TextUtils.isEmpty(s.toString())) {
                mInEdit = true;
                alertValue.setText(s.toString().replaceAll("%", "") + "%");
                alertValue.setSelection(alertValue.length() - 1);
                if (alertValue.getText().toString().length() == 1) {
                    alertValue.setText("");
                }
                mInEdit = false;
            }

            // The clear button is shown exactly while the field has text, whatever the alert type.
            if (s.toString().length() > 0) {
                clearText.setVisibility(View.VISIBLE);
            } else {
                clearText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Must run before typeOfAlert is changed, because it compares the current type with the next
     * one. Leaving earnings (3) attaches the watcher, and entering earnings detaches it. Moving
     * between price, change and volume changes nothing, because the watcher is already attached.
     */
    private void addRemoveTextWatcher(int nextType) {

        if (typeOfAlert == 3 && nextType != 3) {
            alertValue.addTextChangedListener(valueTextWatcher);
        } else if (nextType == 3) {
            alertValue.removeTextChangedListener(valueTextWatcher);
        }
    }

    private void initListeners() {

        // The watcher is attached only for non-earnings types; addRemoveTextWatcher keeps that
        // rule when the type changes later.
        clearText.setOnClickListener(v -> alertValue.setText(""));
        if (typeOfAlert != 3) {
            alertValue.addTextChangedListener(valueTextWatcher);
        }

        // The type dialog lists items with ids 0, 1, 3, 2. Picking one triggers the matching tab's
        // click handler, so every type change goes through the same styling code. Volume and
        // earnings share volumeButton, so isEarningsVisible is set first to choose which branch of
        // that handler runs.
        moreButton.setOnClickListener(view -> {
            ListView listView = showGenericDialog(meta.getTerm(R.string.choose_alert_type));
            AlertTypeItem[] alertTypeItems = {new AlertTypeItem(meta.getTerm(R.string.price), 0),
                    new AlertTypeItem(meta.getTerm(R.string.change_in_percent), 1),
                    new AlertTypeItem(meta.getTerm(R.string.earnings), 3),
                    new AlertTypeItem(meta.getTerm(R.string.alerts_volume), 2)
            };

            AlertTypeAdapter alertTypeAdapter = new AlertTypeAdapter(getActivity(), alertTypeItems, typeOfAlert);
            alertTypeAdapter.setOnTypeSelectedListener(type -> {
                // select alert type
                alertDialog.dismiss();
                switch (type) {
                    case 0:
                        priceButton.performClick();
                        break;
                    case 2:
                        isEarningsVisible = false;
                        volumeText.setText(meta.getTerm(R.string.alerts_volume));
                        volumeButton.performClick();
                        break;
                    case 1:
                        changeButton.performClick();
                        break;
                    case 3:
                        isEarningsVisible = true;
                        volumeText.setText(meta.getTerm(R.string.earnings));
                        volumeButton.performClick();
                        break;
                }
                // Dropping this argument means a later initUI no longer preselects the earnings
                // tab because of the earnings-page entry.
                getArguments().remove("INTENT_INSTRUMENT_IS_ON_EARNING_PAGE");
            });
            listView.setAdapter(alertTypeAdapter);
        });

        // Price alert: typeOfAlert 0, threshold "over", the instrument's current value as hint,
        // and no recurring option. isOnChange false keeps the watcher from adding "%".
        priceButton.setOnClickListener(view -> {

            addRemoveTextWatcher(0);
            typeOfAlert = 0;
            changeEarningsLayoutVisibility();
            showRecurring(false);
            showReminder(false);
            alertValue.setCursorVisible(false);
            priceButton.setBackgroundColor(getResources().getColor(R.color.c540));
            // When the volume tab is hidden, change is the last button in the row and needs a full
            // border instead of the middle one.
            changeButton.setBackground(getResources().getDrawable(isShortTable ? R.drawable.border : R.drawable.middle_border));
            if (showingMoreButton) {
                volumeButton.setBackground(getResources().getDrawable(R.drawable.middle_border));
            } else {
                volumeButton.setBackground(getResources().getDrawable(R.drawable.border));
            }
            priceText.setTextColor(getResources().getColor(R.color.c8));
            changeText.setTextColor(getResources().getColor(R.color.c420));
            volumeText.setTextColor(getResources().getColor(R.color.c420));
            priceText.setTypeface(null, Typeface.BOLD);
            changeText.setTypeface(null, Typeface.NORMAL);
            volumeText.setTypeface(null, Typeface.NORMAL);
            arrowImage.setVisibility(View.VISIBLE);
            alertTypeText.setText(meta.getTerm(R.string.above));
            hintValue = instrumentValue;
            lastValue.setText(meta.getTerm(R.string.last_price));
            lastValueText.setText(instrumentValue);
            lastValueText.setTextColor(getResources().getColor(R.color.c512));
            // Clearing the field before initEditTextValue means the new hint shows instead of the
            // previous type's value.
            alertValue.setText("");
            initEditTextValue();
            threshold = "over";
            isOnChange = false;
        });

        // Percent-change alert: threshold "both" (gains and losses), hint "10", and isOnChange
        // true, so typed values get a "%" suffix that is stripped again before sending.
        changeButton.setOnClickListener(view -> {

            addRemoveTextWatcher(1);
            typeOfAlert = 1;
            showRecurring(true);
            showReminder(false);
            changeEarningsLayoutVisibility();
            alertValue.setCursorVisible(false);
            priceButton.setBackground(getResources().getDrawable(R.drawable.border));
            if (showingMoreButton) {
                volumeButton.setBackground(getResources().getDrawable(R.drawable.middle_border));
            } else {
                volumeButton.setBackground(getResources().getDrawable(R.drawable.border));
            }
            changeButton.setBackground(getResources().getDrawable(R.drawable.middle_border_colored));
            changeText.setTextColor(getResources().getColor(R.color.c8));
            priceText.setTextColor(getResources().getColor(R.color.c420));
            volumeText.setTextColor(getResources().getColor(R.color.c420));
            priceText.setTypeface(null, Typeface.NORMAL);
            changeText.setTypeface(null, Typeface.BOLD);
            volumeText.setTypeface(null, Typeface.NORMAL);
            arrowImage.setVisibility(View.VISIBLE);
            alertTypeText.setText(getString(R.string.gains_and_loses_template, meta.getTerm(R.string.gains), meta.getTerm(R.string.loses)));
            hintValue = "10";
            initEditTextValue();
            threshold = "both";
            lastValue.setText(meta.getTerm(R.string.last_change));
            lastValueText.setText(instrumentDataChangePercent);
            lastValueText.setTextColor(percentageColor);
            alertValue.setText("");
            isOnChange = true;
        });

        // This handler serves both volume and earnings; isEarningsVisible decides which. Earnings
        // needs no value, so the create button is enabled at once. Volume uses threshold "over",
        // hides the direction arrow and uses the stored average volume as hint.
        volumeButton.setOnClickListener(view -> {

            showRecurring(true);
            alertValue.setCursorVisible(false);
            if (showingMoreButton) {
                volumeButton.setBackground(getResources().getDrawable(R.drawable.middle_border_colored));
            } else {
                volumeButton.setBackgroundColor(getResources().getColor(R.color.c540));
            }
            changeButton.setBackground(getResources().getDrawable(isShortTable ? R.drawable.border : R.drawable.middle_border));
            priceButton.setBackground(getResources().getDrawable(R.drawable.border));
            volumeText.setTextColor(getResources().getColor(R.color.c8));
            changeText.setTextColor(getResources().getColor(R.color.c420));
            priceText.setTextColor(getResources().getColor(R.color.c420));
            priceText.setTypeface(null, Typeface.NORMAL);
            changeText.setTypeface(null, Typeface.NORMAL);
            volumeText.setTypeface(null, Typeface.BOLD);
            if (isEarningsVisible) {
                // earnings
                addRemoveTextWatcher(3);
                typeOfAlert = 3;
                showReminder(true);
                changeEarningsLayoutVisibility();
                createButton.setBackgroundColor(getResources().getColor(R.color.c293));
                if (mApp.isDarkTheme()) {
                    createText.setTextColor(getResources().getColor(R.color.c201));
                } else {
                    createText.setTextColor(getResources().getColor(R.color.c8));
                }
                isButtonEnabled = true;
            } else {
                // volume
                addRemoveTextWatcher(2);
                typeOfAlert = 2;
                changeEarningsLayoutVisibility();
                showReminder(false);
                arrowImage.setVisibility(View.GONE);
                alertTypeText.setText(meta.getTerm(R.string.exceeds));
                // instrumentAverageVolume is filled from the instrument-update broadcast or the
                // screen data, so the hint is empty until one of those has arrived.
                hintValue = instrumentAverageVolume;
                lastValueText.setText(hintValue);
                lastValue.setText(meta.getTerm(R.string.volume));
                lastValueText.setTextColor(getResources().getColor(R.color.c512));
                alertValue.setText("");
                initEditTextValue();
                threshold = "over";
                isOnChange = false;
            }
        });

        // Opens the condition picker for every type except volume, and only when no dialog is
        // showing. Row indexes map to thresholds: a change alert (unless fromWhere is 2) maps 0
        // both, 1 over, 2 under, and the others map 0 over, 1 under. For example, tapping the
        // second row of a price alert sets "under".
        alertType.setOnClickListener(v -> {

            if (typeOfAlert != 2 && (alertDialog == null || !alertDialog.isShowing())) {
                ListView listView = showGenericDialog(meta.getTerm(R.string.select_condition));
                listView.setAdapter(new AlertConditionAdapter(getActivity(), typeOfAlert, threshold, fromWhere, meta));
                listView.setOnItemClickListener((adapterView, view, i, l) -> {

                    if ((typeOfAlert == 1) && (fromWhere != 2)) { //in case when the alert have to ask user for gain\loss\both
                        if (i == 0) {
                            threshold = "both";
                        } else if (i == 1) {
                            threshold = "over";
                        } else if (i == 2) {
                            threshold = "under";
                        }
                    } else {
                        if (i == 0) { //for alerts that ask user for over/under only
                            threshold = "over";
                        } else if (i == 1) {
                            threshold = "under";
                        }
                    }

                    // The visible condition label is copied from the tapped row, so it always
                    // matches the adapter's wording.
                    String name = ((TextViewExtended) view.findViewById(R.id.action_text)).getText().toString();
                    alertTypeText.setText(name);
                    alertDialog.dismiss();
                });
            }
        });

        // On first tap into an empty field, the hint is copied in as a starting value. When
        // isEurope is set, a comma in the hint is first changed to a dot, so "1,25" becomes
        // "1.25". The scroll runs after 500 ms. A NullPointerException in this block, such as from
        // a null getActivity(), is logged instead of crashing.
        alertValue.setOnClickListener(view -> {
            try {
                alertValue.setTypeface(FontManager.getInstance(getActivity().getApplicationContext().getAssets(), mApp.getLanguageKey()).getFont(FontManager.FontType.ROBOTO_REGULAR));
                if (!TextUtils.isEmpty(alertValue.getHint()) && TextUtils.isEmpty(alertValue.getText())) {
                    if (isEurope && alertValue.getHint().toString().contains(",")) {
                        alertValue.setHint(alertValue.getHint().toString().replace(",", "."));
                    }
                    alertValue.append(alertValue.getHint());
                }

                new Handler().postDelayed(() -> scrollView.fullScroll(View.FOCUS_DOWN), 500);

                alertValue.setCursorVisible(true);
            } catch (NullPointerException e) {
                timber.log.Timber.e("exception in alertValue onClick");
            }
        });

        // Each tap submits at most once, because isButtonEnabled is cleared after a send or a
        // sign-in prompt. The "%" suffix is removed, so "5%" is sent as "5". Signed-out users get
        // the sign-in popup, which carries the pending alert.
        createButton.setOnClickListener(view -> {
            if (isButtonEnabled) {
                showLoadingOnButton();
                if (mApp.isLoggedIn()) {
                    sendDataToServer(threshold, alertValue.getText().toString().replaceAll("%", ""));
                } else {
                    showSignInDialog();
                }
                isButtonEnabled = false;
            }
        });
    }

    /**
     * Sets up checkboxes and tabs for the entry point. The email checkbox follows the app default,
     * except for fromWhere 2, which uses the EMAIL_ALERT argument. fromWhere 4 stops right after
     * the checkbox listeners, because updateEarningsUI lays out the rest.
     */
    private void initUI() {

        if (AppUtils.shouldHideEmail(mApp)) {
            showEmail(false);
        }

        boolean emailAlert = getArguments().getBoolean(IntentConsts.EMAIL_ALERT, false);
        emailAlertCheckbox.setSelected(fromWhere != 2 ? mApp.isEmailAlertDefault() : emailAlert);

        recurringAlertCheckbox.setOnClickListener(v -> {
            new Tracking(getActivity()).setCategory("Alerts").setAction("Recurring Alert").setLabel("Recurring Box Checked").sendEvent();
            recurringAlertCheckbox.setSelected(!recurringAlertCheckbox.isSelected());
        });
        reminderAlertCheckbox.setOnClickListener(v -> reminderAlertCheckbox.setSelected(!reminderAlertCheckbox.isSelected()));

        if (fromWhere == 4) return;

        priceText.setTypeface(null, Typeface.BOLD);
        boolean instrumentIsFromEarning = getArguments().getBoolean("INTENT_INSTRUMENT_IS_ON_EARNING_PAGE");


        // ALERTS_IS_EARNINGS shows the more button with weight 0.35 and widens the weight sum to
        // 3.35 to hold it. The third tab is then labelled earnings.
        showingMoreButton = getArguments().getBoolean("ALERTS_IS_EARNINGS", false);
        if (showingMoreButton) {
            moreButton.setVisibility(View.VISIBLE);
            categoriesTable.setWeightSum(3.35f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0.35f;
            layoutParams.setMargins(0, AppUtils.dpToPx(getActivity(), 1),
                    0, AppUtils.dpToPx(getActivity(), 1));
            moreButton.setLayoutParams(layoutParams);
            volumeButton.setBackground(getResources().getDrawable(R.drawable.middle_border));

            LinearLayout.LayoutParams volumeLayoutParams = (LinearLayout.LayoutParams) volumeButton.getLayoutParams();
            volumeLayoutParams.setMargins(0, 0, 0, 0);
            changeButton.setLayoutParams(volumeLayoutParams);

            volumeText.setText(meta.getTerm(R.string.earnings));
            isEarningsVisible = true;

            // Opened from the earnings page: the earnings tab is preselected with the same styling
            // and state as the earnings branch of the volume tab's click handler, and the create
            // button is enabled at once.
            if (instrumentIsFromEarning) {
                volumeButton.setBackground(getResources().getDrawable(R.drawable.middle_border_colored));
                changeButton.setBackground(getResources().getDrawable(isShortTable ? R.drawable.border : R.drawable.middle_border));
                priceButton.setBackground(getResources().getDrawable(R.drawable.border));
                volumeText.setTextColor(getResources().getColor(R.color.c8));
                changeText.setTextColor(getResources().getColor(R.color.c420));
                priceText.setTextColor(getResources().getColor(R.color.c420));
                priceText.setTypeface(null, Typeface.NORMAL);
                changeText.setTypeface(null, Typeface.NORMAL);
                volumeText.setTypeface(null, Typeface.BOLD);
                typeOfAlert = 3;
                showReminder(true);
                showRecurring(true);
                changeEarningsLayoutVisibility();
                createButton.setBackgroundColor(getResources().getColor(R.color.c293));
                if (mApp.isDarkTheme()) {
                    createText.setTextColor(getResources().getColor(R.color.c201));
                } else {
                    createText.setTextColor(getResources().getColor(R.color.c8));
                }
                isButtonEnabled = true;
            }
        } else {
            volumeText.setText(meta.getTerm(R.string.alerts_volume));
            isEarningsVisible = false;
        }

        // An empty instrumentName means the instrument details have not been loaded, so initData
        // is called to load them.
        if (TextUtils.isEmpty(instrumentName)) {
            initData();
        }

        // Recurring is offered for every type except price, so it is hidden when the price tab is
        // the starting one.
        if (!instrumentIsFromEarning && (typeOfAlert == 0)) {
            showRecurring(false);
        }

        if (!(typeOfAlert == 3) && (fromWhere != 2)) {
            showEmail(true);
        }

        initValues();
    }

    private void initValues() {

        // The volume tab is dropped when there is no volume. With volume "0", it is dropped only
        // when the table is not already short and fromWhere is 0 or -1. For example, fromWhere 1
        // with "0" keeps the tab and skips moveToAmericanFormat.
        if (TextUtils.isEmpty(instrumentAverageVolume) || (instrumentAverageVolume.equals("0") && !isShortTable && (fromWhere == 0 || fromWhere == -1))) {
            isShortTable = true;
            volumeButton.setVisibility(View.GONE);
            categoriesTable.setWeightSum(2);
            instrumentNameTextView.setText(instrumentName);
            changeButton.setBackground(getResources().getDrawable(R.drawable.border));
            categoriesTable.setBackground(getResources().getDrawable(R.drawable.border));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) changeButton.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            changeButton.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams) priceButton.getLayoutParams();
            priceLayoutParams.setMargins(0, AppUtils.dpToPx(getContext(), -0.5f), 0, AppUtils.dpToPx(getContext(), -0.5f));
            priceButton.setLayoutParams(priceLayoutParams);
        } else {
            if (!TextUtils.isEmpty(instrumentAverageVolume) && !instrumentAverageVolume.equals("0")) {
                moveToAmericanFormat();
            }
        }

        initEditTextValue();

        // "TEMP" in the last-value label marks data not yet loaded. The label is reset, the
        // trigger becomes price and getLastData is called. The spinner stays visible here; the
        // update-notification branch of the receiver hides it.
        if (lastValueText.getText().toString().equals("TEMP")) {
            lastValueText.setText(": ");
            trigger = "price";
            getLastData();
        } else {
            // set view
            spinner.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Packs the pending alert (pair id, trigger, threshold, raw value) into pairs for the sign-in
     * popup. Only phones add the SET_ACTION pair. Closing the popup restores the create button's
     * look and re-enables it, undoing the loading state set on click.
     */
    private void showSignInDialog() {
        AppUtils.trackEvent("Create Instrument Alert - " + getAlertTypeForGA(trigger));
        // start sign in flow with action
        List addToBundle = new ArrayList<>();
        if (!AppUtils.isTablet) {
            addToBundle.add(new androidx.core.util.Pair("com.quaterex.investing.ACTION_CREATE_ALERT", "SET_ACTION"));
        }
        addToBundle.add(new androidx.core.util.Pair("ALERT_PAIR_ID", Long.valueOf(instrumentId)));
        addToBundle.add(new androidx.core.util.Pair("ALERT_TRIGGER", trigger));
        addToBundle.add(new androidx.core.util.Pair("ALERT_THRESHOLD", threshold));
        addToBundle.add(new androidx.core.util.Pair("ALERT_VALUE", alertValue.getText().toString()));
        mApp.showSignInPopup(getActivity(), meta, false, "TAG_STARTED_FROM_ADD_ALERT_FRAGMENT", addToBundle, R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "", new int[]{R.string.sign_in_pop_up_text_a, R.string.sign_in_pop_up_text_b, R.string.sign_in_pop_up_text_c})
                // when dialog is dismissed return state to Create Alert button instead of loading
                .setOnDismissListener(dialog -> {
                    createButton.setBackgroundColor(getResources().getColor(R.color.c293));
                    createText.setTextColor(getResources().getColor(R.color.c8));
                    isButtonEnabled = true;
                });
    }

    /**
     * Earnings-only layout: the type row is hidden and reminder and recurring are shown. The name
     * and row id come from the arguments on a tablet and from the activity intent on a phone.
     * Unless it was opened from search, this is an edit: the checkboxes are prefilled and the
     * button reads save-changes, which the receiver uses to tell an update from a create. Replaces
     * any click listener already set on createButton.
     */
    private void updateEarningsUI() {

        boolean fromSearchEarning = getArguments().getBoolean("ALERTS_SEARCH_EARNINGS", false);
        scrollView.setVisibility(View.VISIBLE);
        categoriesTable.setVisibility(View.GONE);
        showReminder(true);
        showRecurring(true);
        changeEarningsLayoutVisibility();

        if (AppUtils.isTablet) {
            instrumentNameTextView.setText(getArguments().getString("instrument_name"));
            rowId = getArguments().getString("INTENT_ROW_ID");
        } else {
            instrumentNameTextView.setText(getActivity().getIntent().getStringExtra("instrument_name"));
            rowId = getActivity().getIntent().getStringExtra("INTENT_ROW_ID");
        }

        if (!fromSearchEarning) {
            boolean isRecurring = getArguments().getBoolean(IntentConsts.RECURRING_ALERT, false);
            boolean isReminder = AppUtils.isTablet ? getArguments().getBoolean("ALERT_REMINDER", false) : getActivity().getIntent().getBooleanExtra("ALERT_REMINDER", false);
            recurringAlertCheckbox.setSelected(isRecurring);
            reminderAlertCheckbox.setSelected(isReminder);
            createText.setText(meta.getTerm(R.string.save_changes));
        }

        createButton.setBackgroundColor(getResources().getColor(R.color.c293));
        if (mApp.isDarkTheme()) {
            createText.setTextColor(getResources().getColor(R.color.c201));
        } else {
            createText.setTextColor(getResources().getColor(R.color.c8));
        }
        isButtonEnabled = true;

        createButton.setOnClickListener(view -> {
            if (isButtonEnabled) {
                showLoadingOnButton();
                // Creating from search sends empty threshold and value, because an earnings alert
                // has neither. The instrument id comes from item_id, defaulting to -1.
                if (fromSearchEarning) {
                    instrumentId = getArguments().getLong("item_id", -1);
                    if (mApp.isLoggedIn()) {
                        sendDataToServer("", "");
                    } else {
                        showSignInDialog();
                    }
                    isButtonEnabled = false;
                } else {
                    // An edit is not sent through sendDataToServer. An ACTION_EARNINGS_EDITED
                    // intent with frequency, reminder, active state and, if the email row is
                    // visible, the email choice goes to WakefulIntentService.sendWakefulWork.
                    Intent intent = new Intent("com.quaterex.investing.ACTION_EARNINGS_EDITED");
                    intent.putExtra("INTENT_ROW_ID", rowId);
                    intent.putExtra("ALERT_FREQUENCY", recurringAlertCheckbox.isSelected() ? "Recurring" : "Once");
                    intent.putExtra("ALERT_REMINDER", reminderAlertCheckbox.isSelected());
                    intent.putExtra("ALERT_ACTIVE_STATE", AppUtils.isTablet ? getArguments().getBoolean("ALERT_ACTIVE", false) : getActivity().getIntent().getBooleanExtra("ALERT_ACTIVE", false));
                    if (emailAlertLayout.getVisibility() == View.VISIBLE) {
                        intent.putExtra("ALERT_EMAIL", emailAlertCheckbox.isSelected() ? "Yes" : "No");
                    }
                    WakefulIntentService.sendWakefulWork(getActivity(), intent);
                }
                isButtonEnabled = false;
            }
        });
    }

    /**
     * initialize views
     */
    @Override
    protected void initViews(View view) {
        // Base views are bound first, then this screen's tab buttons and the row that holds them.
        super.initViews(view);
        priceButton = view.findViewById(R.id.price_button);
        changeButton = view.findViewById(R.id.change_button);
        volumeButton = view.findViewById(R.id.volume_button);
        moreButton = view.findViewById(R.id.more_button);
        changeText = view.findViewById(R.id.change_text);
        categoriesTable = view.findViewById(R.id.categories);
    }

    /**
     * True when the value field holds any text, including a hint copied in on tap.
     */
    public boolean isTextChanged() {
        return !TextUtils.isEmpty(alertValue.getText());
    }

    @Override
    protected void updateUI() {
        // initUI runs first because the listeners read state it sets, such as showingMoreButton
        // and typeOfAlert.
        initUI();
        initListeners();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.alert_create_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The screen name is "Earnings" or "Instruments" followed by "Create Alert", depending on
        // whether the screen was opened from earnings search.
        boolean fromSearchEarning = getArguments().getBoolean("ALERTS_SEARCH_EARNINGS", false);

        ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder();
        //add base screen
        if (fromSearchEarning) {
            screenNameBuilder.add("Earnings");
        } else {
            screenNameBuilder.add("Instruments");
        }
        //add specific screen
        screenNameBuilder.add("Create Alert");

        new Tracking(getActivity()).setScreenName(screenNameBuilder.toString()).sendScreen();

        // handle menu in tablet views
        if (AppUtils.isTablet) {
            // On a tablet, this rebuilds the host activity's options menu for this screen.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in rootView and inflated only once, so the fragment's views are not
        // rebound when its view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initViews(rootView);
        }

        // fromWhere 0, 1 and 5 load data through getScreenData. 4 configures the earnings editor
        // directly with typeOfAlert 3. Any other value, such as 2, does nothing here.
        switch (fromWhere) {
            case 0:
            case 1:
                getScreenData();
                break;
            case 4:
                typeOfAlert = 3;
                this.initUI();
                this.updateEarningsUI();
                break;
            case 5:
                getScreenData();
                break;
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Pairs with the registrations in onResume, so no broadcast reaches the fragment while it
        // is paused.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(alertsReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(deletionReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        IntentFilter alertsIntentFilter = new IntentFilter();
        alertsIntentFilter.addAction("com.quaterex.investing.ACTION_UPDATE_INSTRUMENT_NOTIFICATION");
        alertsIntentFilter.addAction("com.quaterex.investing.ACTION_EARNINGS_EDITED");
        alertsIntentFilter.addAction("com.quaterex.investing.ACTION_ALERT_CREATED");
        alertsIntentFilter.addAction("com.quaterex.investing.ACTION_ALERT_FAILED");
        alertsIntentFilter.addAction("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");

        IntentFilter deletionIntentFilter = new IntentFilter();
        deletionIntentFilter.addAction("com.quaterex.investing.ACTION_DELETE_EARNINGS_EVENT");
        deletionIntentFilter.addAction("com.quaterex.investing.ACTION_DELETE_INSTRUMENT_NOTIFICATION_SUCCSES");

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deletionReceiver, deletionIntentFilter);

        // The earnings editor (fromWhere 4) needs no instrument data. Any other entry point
        // requests the instrument before alertsReceiver is registered in the next step.
        if (fromWhere != 4) requestMissingInstrument(instrumentId + "");

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(alertsReceiver, alertsIntentFilter);
    }
}
