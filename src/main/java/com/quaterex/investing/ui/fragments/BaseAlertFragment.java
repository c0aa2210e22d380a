/*
 * Holds the shared view bindings, instrument data and request plumbing for screens that create,
 * edit or delete an instrument alert, with subclasses supplying updateUI. Instrument data comes
 * either from launch arguments and intent extras (initData) or from the content provider
 * (getScreenData). On a cache miss, getScreenData registers searchDataReceiver and asks
 * MainService for the data, and the receiver runs getScreenData again when the broadcast arrives.
 * initViews has to run before initData, getScreenData and the show methods, because they write to
 * the views it binds. Alert changes go out as wakeful intents whose extras come from the checkbox
 * states that showEmail, showRecurring and showReminder set, while typeOfAlert and fromWhere
 * choose the trigger, the hint format and whether to create or update.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.datafragments.PortfolioUtils;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Abstract base class; getScreenData calls the subclass's updateUI only after it has filled the
 * instrument fields from the cache.
 */
public abstract class BaseAlertFragment extends BaseFragment {
    protected String hintValue;
    protected String instrumentAverageVolume;
    protected String instrumentDataChangePercent;
    /**
     * Stays -1 when no item_id is passed to initData; sendDataToServer sends it as ALERT_PAIR_ID.
     */
    protected long instrumentId;
    protected String instrumentName;
    /**
     * Raw price text as passed in or cached, possibly with locale grouping characters;
     * initEditTextValue rewrites those characters only for the hint.
     */
    protected String instrumentValue;
    protected int percentageColor;
    /**
     * Identifies an existing alert or earnings event; it is sent on update and delete, and a new
     * alert does not send it.
     */
    protected String rowId;
    protected ScrollView scrollView;
    protected View rootView = null;
    protected ImageView recurringAlertCheckbox = null;
    protected TextViewExtended recurringText = null;
    protected RelativeLayout reminderAlertLayout = null;
    protected ImageView reminderAlertCheckbox = null;
    protected RelativeLayout emailAlertLayout = null;
    protected ImageView emailAlertCheckbox = null;
    protected TextViewExtended instrumentNameTextView = null;
    protected RelativeLayout alertType = null;
    protected TextViewExtended alertTypeText = null;
    protected ImageView arrowImage = null;
    protected RelativeLayout createButton = null;
    protected TextViewExtended priceText = null;
    protected TextViewExtended volumeText = null;
    protected TextViewExtended createText = null;
    protected EditTextExtended alertValue = null;
    protected TextViewExtended lastValue = null;
    protected TextViewExtended lastValueText = null;
    protected ImageView clearText = null;
    protected ProgressBar spinner = null;
    protected ProgressBar creationLoader = null;
    /**
     * True when the locale uses a comma as decimal separator; initViews and initEditTextValue both
     * recompute it.
     */
    protected boolean isEurope = false;
    /**
     * A value of 2 makes sendDataToServer update instead of create and makes initEditTextValue
     * show the value unchanged; 4 sends alertDelete down the earnings-event path and makes
     * getLastData skip its request.
     */
    protected int fromWhere = -1;
    /**
     * 0 is price, 1 is change percent and 3 is earnings; getAlertTrigger maps every other value,
     * including 2, to volume.
     */
    protected int typeOfAlert = 0;
    protected boolean showingMoreButton = false;
    protected boolean isEarningsVisible = false;
    protected boolean isFirstTime = false;
    protected AlertDialog alertDialog = null;
    protected boolean isButtonEnabled = false;
    protected boolean isShortTable = false;
    protected boolean isFromEarningsNotificationPopup = false;
    protected String threshold = "over";
    protected String trigger = "price";
    protected boolean isOnChange = false;
    protected boolean mInEdit = false;
    public boolean needShowDelete = false;
    /**
     * Volume hint built by moveToAmericanFormat and shown for type 2 when not editing; it stays
     * null until that method finds a comma to strip.
     */
    protected String mInstrumentDataChangeHint;
    /**
     * On a tablet the activity stays open: it confirms the deletion with a snackbar and shows the
     * alert center for the same instrument in the general container. On a phone it returns the
     * message as RESULT_OK with toast_message and finishes the activity. Any exception is printed
     * and swallowed, which leaves the screen as it was.
     */
    protected BroadcastReceiver deletionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (AppUtils.isTablet) {
                    AppUtils.hideKeyboard(BaseAlertFragment.this.getActivity(), BaseAlertFragment.this.getActivity().getCurrentFocus());
                    BaseAlertFragment.this.mApp.showSnackbar(BaseAlertFragment.this.rootView, BaseAlertFragment.this.meta.getTerm(R.string.Alert_deleted_successfully));
                    Bundle bundle = new Bundle();
                    bundle.putLong("item_id", BaseAlertFragment.this.instrumentId);
                    bundle.putBoolean("isFromEarning", false);
                    bundle.putSerializable("SCREEN_TAG", FragmentTag.ALERT_CENTER);
                    ((LiveActivityTablet) BaseAlertFragment.this.getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
                    // Returning here keeps the phone path from also finishing the tablet activity.
                    return;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("toast_message", BaseAlertFragment.this.meta.getTerm(R.string.Alert_deleted_successfully));
                BaseAlertFragment.this.getActivity().setResult(Activity.RESULT_OK, resultIntent);
                BaseAlertFragment.this.getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    protected BroadcastReceiver searchDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // one answer a request: getScreenData registers again on a miss, and its cached path
            // asks for the data again (getLastData), which must not come back here
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            BaseAlertFragment.this.getScreenData();
        }
    };

    protected abstract void updateUI();

    /**
     * Example: typeOfAlert 1 gives "change_percent", 3 gives "earnings", and 2 or any unlisted
     * value falls through to "volume".
     */
    private String getAlertTrigger() {
        if (this.typeOfAlert == 0) {
            return "price";
        }
        if (this.typeOfAlert == 1) {
            return "change_percent";
        }
        return this.typeOfAlert == 3 ? "earnings" : "volume";
    }

    /**
     * The alert type as the analytics events name it: the server trigger name ("price",
     * "change_percent", "volume", "earnings").
     */
    protected String getAlertTypeForGA(String trigger) {
        return trigger;
    }

    /**
     * The analytics event is sent before either request. Both branches identify the target by
     * rowId; for an instrument alert that row id travels under ALERT_PAIR_ID, the key that
     * sendDataToServer uses for the instrument id.
     */
    public void alertDelete() {
        new Tracking(getActivity()).setCategory("Alerts").setAction("Delete Alert").setLabel("Delete via Trash Bin").sendEvent();
        if (this.fromWhere == 4) {
            Intent intent = new Intent("com.quaterex.investing.ACTION_DELETE_EARNINGS_EVENT");
            intent.putExtra("INTENT_ROW_ID", this.rowId);
            WakefulIntentService.sendWakefulWork(getContext(), intent);
            return;
        }
        Intent deleteIntent = new Intent("com.quaterex.investing.ACTION_DELETE_INSTRUMENT_NOTIFICATION");
        deleteIntent.putExtra("ALERT_PAIR_ID", this.rowId);
        WakefulIntentService.sendWakefulWork(getContext(), deleteIntent);
    }

    @Override
    public int getFragmentLayout() {
        return 0;
    }

    /**
     * Earnings alerts (type 3) have no threshold value, so the type picker, separators, value
     * input and last-value label are hidden for them and shown for all other types.
     */
    protected void changeEarningsLayoutVisibility() {
        int visibility = this.typeOfAlert != 3 ? View.VISIBLE : View.GONE;
        this.alertType.setVisibility(visibility);
        this.rootView.findViewById(R.id.top_seperator).setVisibility(visibility);
        this.rootView.findViewById(R.id.bottom_seperator).setVisibility(visibility);
        this.alertValue.setVisibility(visibility);
        this.clearText.setVisibility(visibility);
        // INVISIBLE rather than GONE keeps the last-value row's space, so the layout does not
        // shift when switching to earnings.
        this.lastValue.setVisibility(visibility == View.GONE ? View.INVISIBLE : visibility);
        this.lastValueText.setVisibility(visibility);
        // The spinner is hidden for every type, whatever the earnings state.
        this.spinner.setVisibility(View.GONE);
        showEmail(visibility != View.GONE);
    }

    public int fromWhere() {
        return this.fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    /**
     * On a tablet every value comes from the fragment arguments. On a phone the id, popup flag and
     * "value" come from the arguments and the rest from the activity intent. In both cases the
     * name and last-value views are filled, and hintValue starts equal to instrumentValue.
     */
    protected void initData() {
        if (AppUtils.isTablet) {
            Bundle arguments = getArguments();
            this.instrumentId = arguments.getLong("item_id", -1L);
            this.isFromEarningsNotificationPopup = arguments.getBoolean("isFromEarningNotification");
            this.instrumentName = arguments.getString("instrument_name");
            // A non-empty "value" wins over the last price: "value" = "1.25" with last "1.30"
            // gives "1.25", while a missing or empty "value" falls back to "1.30".
            if (!TextUtils.isEmpty(arguments.getString("value"))) {
                this.instrumentValue = arguments.getString("value");
            } else {
                this.instrumentValue = arguments.getString(IntentConsts.INTENT_INSTRUMENT_LAST_VALUE);
            }
            this.instrumentDataChangePercent = arguments.getString(IntentConsts.INTENT_INSTRUMENT_DATA_CHANGE_PRECENT);
            this.instrumentAverageVolume = arguments.getString("INTENT_INSTRUMENT_AVG_VOLUME");
            // Without a colour extra, the percentage colour defaults to the c512 resource.
            this.percentageColor = arguments.getInt(IntentConsts.INTENT_INSTRUMENT_PERCENTAGE_COLOR, getResources().getColor(R.color.c512));
            this.instrumentNameTextView.setText(this.instrumentName);
            this.hintValue = this.instrumentValue;
            this.lastValueText.setText(this.instrumentValue);
        } else if (getActivity().getIntent().getExtras() != null) {
            this.isFromEarningsNotificationPopup = getArguments().getBoolean("isFromEarningNotification");
            this.instrumentId = getArguments().getLong("item_id", -1L);
            this.instrumentName = getActivity().getIntent().getStringExtra("instrument_name");
            if (!TextUtils.isEmpty(getArguments().getString("value"))) {
                this.instrumentValue = getArguments().getString("value");
            } else {
                this.instrumentValue = getActivity().getIntent().getStringExtra(IntentConsts.INTENT_INSTRUMENT_LAST_VALUE);
            }
            this.instrumentDataChangePercent = getActivity().getIntent().getStringExtra(IntentConsts.INTENT_INSTRUMENT_DATA_CHANGE_PRECENT);
            this.instrumentAverageVolume = getActivity().getIntent().getStringExtra("INTENT_INSTRUMENT_AVG_VOLUME");
            this.percentageColor = getActivity().getIntent().getIntExtra(IntentConsts.INTENT_INSTRUMENT_PERCENTAGE_COLOR, getResources().getColor(R.color.c512));
            this.instrumentNameTextView.setText(this.instrumentName);
            this.hintValue = this.instrumentValue;
            this.lastValueText.setText(this.instrumentValue);
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    /**
     * Binds every view the other methods use, then picks the clear and arrow icons from theme and
     * layout direction: dark or light, each with a mirrored arrow for right-to-left, giving four
     * icon combinations.
     */
    protected void initViews(View view) {
        this.instrumentNameTextView = (TextViewExtended) view.findViewById(R.id.instrument_name);
        this.alertType = (RelativeLayout) view.findViewById(R.id.alert_type);
        this.alertTypeText = (TextViewExtended) view.findViewById(R.id.alerts_text);
        this.alertValue = (EditTextExtended) view.findViewById(R.id.instrument_value);
        this.createButton = (RelativeLayout) view.findViewById(R.id.create_button);
        this.priceText = (TextViewExtended) view.findViewById(R.id.price_text);
        this.volumeText = (TextViewExtended) view.findViewById(R.id.volume_text);
        this.createText = (TextViewExtended) view.findViewById(R.id.create_text);
        this.arrowImage = (ImageView) view.findViewById(R.id.arrow_image);
        this.lastValue = (TextViewExtended) view.findViewById(R.id.last_value);
        this.lastValueText = (TextViewExtended) view.findViewById(R.id.last_value_text);
        this.scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        this.spinner = (ProgressBar) view.findViewById(R.id.alert_spinner);
        this.clearText = (ImageView) view.findViewById(R.id.delete_line);
        this.recurringAlertCheckbox = (ImageView) view.findViewById(R.id.reccuring_alerts);
        this.recurringText = (TextViewExtended) view.findViewById(R.id.recurring_text);
        this.reminderAlertLayout = (RelativeLayout) view.findViewById(R.id.earnings_reminder_layout);
        this.reminderAlertCheckbox = (ImageView) view.findViewById(R.id.earnings_reminder);
        this.emailAlertLayout = (RelativeLayout) view.findViewById(R.id.email_layout);
        this.emailAlertCheckbox = (ImageView) view.findViewById(R.id.email_alerts);
        this.creationLoader = (ProgressBar) view.findViewById(R.id.loader);
        if (this.mApp.isDarkTheme()) {
            this.clearText.setImageResource(R.drawable.x_dark);
            if (this.mApp.isRtl()) {
                this.arrowImage.setImageResource(R.drawable.triangular_rtl_dark);
            } else {
                this.arrowImage.setImageResource(R.drawable.triangular_dark);
            }
        } else {
            this.clearText.setImageResource(R.drawable.x_light);
            if (this.mApp.isRtl()) {
                this.arrowImage.setImageResource(R.drawable.triangular_rtl_light);
            } else {
                this.arrowImage.setImageResource(R.drawable.triangular_light);
            }
        }
        this.isEurope = AppUtils.usesCommaDecimalSeparator(this.mApp);
    }

    /**
     * Skips the request for fromWhere 4. It only asks the service and does not register a
     * receiver.
     */
    protected void getLastData() {
        if (this.fromWhere != 4) {
            // INVISIBLE hides the old price text but keeps its space while fresh data is
            // requested.
            this.lastValueText.setVisibility(View.INVISIBLE);
            requestMissingInstrument(this.instrumentId + "");
        }
    }

    /**
     * Reads the quote and the instrument row for the same id from the content provider; when both
     * exist it fills the fields and views and calls updateUI, otherwise it waits for the service.
     */
    protected void getScreenData() {
        String itemId;
        if (AppUtils.isTablet) {
            // Arguments.getLong without a default yields 0 when item_id is absent, while the phone
            // intent path yields -1.
            itemId = String.valueOf(getArguments().getLong("item_id"));
        } else {
            itemId = String.valueOf(getActivity().getIntent().getLongExtra("item_id", -1L));
        }
        Cursor quoteCursor = getContext().getContentResolver().query(InvestingContract.QuoteDict.CONTENT_URI, new String[0], "_id = ?", new String[]{itemId}, null);
        Cursor instrumentCursor = getContext().getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, new String[0], "_id = ?", new String[]{itemId}, null);
        try {
            // A missing or empty cursor on either table counts as a miss, even if the other row is
            // cached.
            if (quoteCursor == null || !quoteCursor.moveToFirst() || instrumentCursor == null || !instrumentCursor.moveToFirst()) {
                // Data not cached yet: wait for the service to deliver it, then reload
                IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.searchDataReceiver, intentFilter);
                requestMissingInstrument(itemId);
            } else {
                this.instrumentId = Long.parseLong(itemId);
                this.instrumentName = instrumentCursor.getString(instrumentCursor.getColumnIndex("pair_table_row_main_text"));
                // instrumentValue and lastText read the same "last" column, so the label and the
                // field start equal.
                this.instrumentValue = quoteCursor.getString(quoteCursor.getColumnIndex("last"));
                String lastText = quoteCursor.getString(quoteCursor.getColumnIndex("last"));
                this.instrumentDataChangePercent = quoteCursor.getString(quoteCursor.getColumnIndex("change_precent"));
                this.instrumentAverageVolume = quoteCursor.getString(quoteCursor.getColumnIndex("avg_volume"));
                // Color.parseColor throws IllegalArgumentException on unrecognised text; the catch
                // below then skips updateUI, and the name and price views stay unset.
                this.percentageColor = Color.parseColor(quoteCursor.getString(quoteCursor.getColumnIndex("extended_change_color")));
                this.instrumentNameTextView.setText(this.instrumentName);
                this.lastValueText.setText(lastText);
                updateUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (quoteCursor != null) {
                quoteCursor.close();
            }
            if (instrumentCursor != null) {
                instrumentCursor.close();
            }
        }
    }

    /**
     * Chooses the input hint from typeOfAlert, fromWhere and the locale separator. Only the
     * non-editing price hint differs between the two separator styles; types 1 and 2 behave the
     * same in both, and type 3 leaves the hint unchanged.
     */
    protected void initEditTextValue() {
        this.isEurope = AppUtils.usesCommaDecimalSeparator(this.mApp);
        if (this.isEurope) {
            if (this.typeOfAlert != 0) {
                if (this.typeOfAlert == 1) {
                    if (this.fromWhere == 2) {
                        // Example: when editing, "-2.5" becomes the hint "2.5%"; a new change
                        // alert gets the fixed "10%".
                        this.alertValue.setHint(this.instrumentValue.replace("-", "") + "%");
                    } else {
                        this.alertValue.setHint("10%");
                    }
                } else if (this.typeOfAlert == 2) {
                    if (this.fromWhere == 2) {
                        this.alertValue.setHint(this.instrumentValue);
                    } else {
                        this.alertValue.setHint(this.mInstrumentDataChangeHint);
                    }
                }
            } else if (this.fromWhere == 2) {
                this.alertValue.setHint(this.instrumentValue);
            } else {
                // Converts a comma-decimal price to dot form: "1.234,5" loses "." to give
                // "1234,5", then "," becomes "." to give "1234.5".
                this.alertValue.setHint(this.instrumentValue.replace(".", "").replace(",", "."));
            }
        } else {
            if (this.typeOfAlert != 0) {
                if (this.typeOfAlert != 1) {
                    if (this.typeOfAlert == 2) {
                        if (this.fromWhere == 2) {
                            this.alertValue.setHint(this.instrumentValue);
                        } else {
                            this.alertValue.setHint(this.mInstrumentDataChangeHint);
                        }
                    }
                } else if (this.fromWhere == 2) {
                    this.alertValue.setHint(this.instrumentValue.replace("-", "") + "%");
                } else {
                    this.alertValue.setHint("10%");
                }
            } else if (this.fromWhere == 2) {
                this.alertValue.setHint(this.instrumentValue);
            } else {
                // Strips grouping commas: "1,234.5" becomes "1234.5".
                this.alertValue.setHint(this.instrumentValue.replace(",", ""));
            }
        }
    }

    /**
     * Sends the request through a wakeful intent to MainService; getScreenData listens for a local
     * broadcast with the same action string.
     */
    protected void requestMissingInstrument(String itemId) {
        Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
        // Long.parseLong throws NumberFormatException if itemId is not a whole number.
        intent.putExtra("item_id", Long.parseLong(itemId));
        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }

    /**
     * Showing only takes effect when the app does not hide email; the checkbox then toggles its
     * own selected state on each tap.
     */
    protected void showEmail(boolean show) {
        if (show) {
            if (!AppUtils.shouldHideEmail(this.mApp)) {
                this.emailAlertLayout.setVisibility(View.VISIBLE);
                this.emailAlertCheckbox.setOnClickListener(view -> {
                    ImageView imageView = this.emailAlertCheckbox;
                    imageView.setSelected(!imageView.isSelected());
                });
                return;
            }
            // When email is hidden app-wide, this returns without changing the layout's current
            // visibility or listener.
            return;
        }
        // Hiding also drops the listener, and sendDataToServer then leaves out ALERT_EMAIL.
        this.emailAlertLayout.setVisibility(View.GONE);
        this.emailAlertCheckbox.setOnClickListener(null);
    }

    /**
     * When hidden, the checkbox is cleared so a hidden option sends "Once". When shown, it starts
     * checked unless RECURRING_ALERT is false.
     */
    protected void showRecurring(boolean show) {
        if (!show) {
            this.recurringAlertCheckbox.setVisibility(View.GONE);
            this.recurringText.setVisibility(View.GONE);
            this.recurringAlertCheckbox.setSelected(false);
        } else {
            this.recurringAlertCheckbox.setVisibility(View.VISIBLE);
            this.recurringText.setVisibility(View.VISIBLE);
            // The arguments are checked before the activity intent, and a missing key counts as
            // true in both.
            if (getArguments() != null && !getArguments().getBoolean(IntentConsts.RECURRING_ALERT, true)) {
                this.recurringAlertCheckbox.setSelected(false);
            } else if (getActivity() != null && getActivity().getIntent() != null && !getActivity().getIntent().getBooleanExtra(IntentConsts.RECURRING_ALERT, true)) {
                this.recurringAlertCheckbox.setSelected(false);
            } else {
                this.recurringAlertCheckbox.setSelected(true);
            }
        }
    }

    /**
     * The selected state follows visibility, so a hidden reminder is always sent as "none" and a
     * newly shown one starts checked.
     */
    protected void showReminder(boolean show) {
        this.reminderAlertLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        this.reminderAlertCheckbox.setSelected(show);
    }

    /**
     * Builds a Holo dialog themed dark or light, keeps it in alertDialog so the caller can dismiss
     * it, and returns its empty ListView for the caller to fill.
     */
    protected ListView showGenericDialog(String title) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.generic_dialog_layout, null);
        TextViewExtended titleView = (TextViewExtended) dialogView.findViewById(R.id.tvDialogTitle);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), this.mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog));
        builder.setView(dialogView);
        titleView.setText(title);
        this.alertDialog = builder.create();
        // The dialog is already on screen before the caller sets the list's adapter.
        this.alertDialog.show();
        return (ListView) dialogView.findViewById(R.id.lvGeneric);
    }

    @Override
    public void onPause() {
        // Stops a pending cache-miss wait from running getScreenData while the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.searchDataReceiver);
        super.onPause();
    }

    /**
     * When fromWhere is 2, this updates the alert identified by rowId. Otherwise it creates a new
     * alert.
     */
    protected void sendDataToServer(String threshold, String value) {
        boolean isUpdate = this.fromWhere == 2;
        // The create and update requests differ only in their action and the extra rowId; every
        // other extra is the same.
        Intent intent = new Intent(isUpdate ? "com.quaterex.investing.ACTION_UPDATE_INSTRUMENT_NOTIFICATION" : "com.quaterex.investing.ACTION_CREATE_ALERT");
        if (isUpdate) {
            intent.putExtra("rowId", this.rowId);
        }
        intent.putExtra("ALERT_PAIR_ID", this.instrumentId + "");
        intent.putExtra("ALERT_TRIGGER", getAlertTrigger());
        intent.putExtra("ALERT_THRESHOLD", threshold);
        intent.putExtra("ALERT_VALUE", value);
        // Earnings alerts use "add_earnings_alert" and all others use "add", on updates as well as
        // creates.
        intent.putExtra("ALERT_ACTION", this.typeOfAlert == 3 ? "add_earnings_alert" : "add");
        // These extras come from the checkbox selection states, which showReminder and
        // showRecurring clear when they hide their options.
        intent.putExtra("ALERT_REMINDER", this.reminderAlertCheckbox.isSelected() ? "day" : "none");
        intent.putExtra("ALERT_FREQUENCY", this.recurringAlertCheckbox.isSelected() ? "Recurring" : "Once");
        if (this.emailAlertLayout.getVisibility() == View.VISIBLE) {
            if (!isUpdate) {
                // The app-wide email preference is stored from this screen only when creating; an
                // update sends the choice without saving it.
                this.mApp.setEmailAlertsEnabled(this.emailAlertCheckbox.isSelected());
            }
            intent.putExtra("ALERT_EMAIL", this.emailAlertCheckbox.isSelected() ? "Yes" : "No");
        }
        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }

    protected void showLoadingOnButton() {
        // The loader swap only happens when the app enables button loaders, otherwise the button
        // looks the same while the request runs.
        if (this.mApp.isButtonLoaderEnabled()) {
            this.creationLoader.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the button's size while the loader replaces its label.
            this.createText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the volume hint as 110% of the average volume. The text is passed through
     * PortfolioUtils.convertToRegularNumber and parsed as a double, so unparsable text throws
     * NumberFormatException.
     */
    protected void moveToAmericanFormat() {
        if (this.instrumentAverageVolume != null && !TextUtils.isEmpty(this.instrumentAverageVolume)) {
            Double averageVolume = Double.valueOf(Double.parseDouble(PortfolioUtils.convertToRegularNumber(getContext(), this.instrumentAverageVolume)));
            // Example: an average of 2,000,000 gives 2,200,000, formatted in US currency style as
            // "$2,200,000" with up to four fraction digits.
            Double raisedVolume = Double.valueOf(averageVolume.doubleValue() * 1.1d);
            NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.US);
            currencyInstance.setMinimumFractionDigits(0);
            currencyInstance.setMaximumFractionDigits(4);
            String format = currencyInstance.format(raisedVolume);
            // The hint is only set when the formatted text has a grouping comma: "$2,200,000"
            // becomes "$2200000", while 500 gives "$550" and the hint keeps its earlier value.
            if (format != null && format.contains(",")) {
                this.mInstrumentDataChangeHint = format.replace(",", "");
            }
        }
    }
}
