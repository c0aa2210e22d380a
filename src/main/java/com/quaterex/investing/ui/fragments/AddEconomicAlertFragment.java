/*
 * Builds the screen for creating or editing an alert on one economic event. setData reads the
 * event's name, flag, currency and item id from the arguments, plus the stored reminder and
 * frequency in edit mode, then seeds the two checkboxes and snapshots their first values. The
 * create button either sends a wakeful work intent with the frequency and reminder minutes, or
 * opens a sign-in popup when the user is logged out. Results come back as local broadcasts, heard
 * only while the fragment is resumed. On success the alert row is written to the content provider,
 * and the toast text goes back to a target fragment or as activity result 543 before the screen
 * closes.
 */
package com.quaterex.investing.ui.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.EconimicEventAlert;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.AddEconomicAlertActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminder choice is kept as reminderPosition, an index into minutesArray, and the dialog
 * adapter, tracking label, work intent and stored row all read it through that array.
 */
public class AddEconomicAlertFragment extends BaseFragment {

    /**
     * Reminder lead times in minutes: position 0, 1 and 2 map to "15", "30" and "60" everywhere
     * the reminder is shown, sent or stored.
     */
    private static final String[] minutesArray = new String[]{"15", "30", "60"};

    private RelativeLayout createButton;
    private RelativeLayout timeLayout;
    private ImageView recurringCheckbox;
    private ImageView arrowDropDownImage;
    private ImageView reminderCheckbox;
    private ImageView economicEventFlag;
    private AlertDialog mAlertDialog;
    private TextViewExtended timeText;
    private TextViewExtended economicEventName;
    private TextViewExtended economicCurrencyName;
    private TextViewExtended createText;
    private View dropDownSaperator;
    private View rootView;
    private String flag;
    private String currency;
    private String name;
    /**
     * Starts at 0 (15 minutes) and is set only from a dialog row position or from the switch in
     * setData, so it stays between 0 and 2.
     */
    private int reminderPosition = 0;
    /**
     * Snapshot of the first reminder and recurring state, taken in setData and compared by
     * isChanged; in create mode positionOriginal stays at its default 0.
     */
    private int positionOriginal;
    private boolean reccuringOriginal, reminderOriginal;
    /**
     * When true, setData keeps the text for the current reminderPosition and leaves both
     * checkboxes alone, then clears the flag so the next call takes the default create path.
     */
    public boolean fromSighInOut = false;
    public boolean isFromNotificationCenter = false;
    /**
     * Set to true only in edit mode hosted by LiveActivityTablet or AddEconomicAlertActivity; it
     * turns the button into "save changes" and lets an unchanged edit skip the request.
     */
    public boolean needShowDelete = false;
    public static final String TAG_STARTED_FROM_ADD_ECONOMIC_ALERT_FRAGMENT = "TAG_STARTED_FROM_ADD_ECONOMIC_ALERT_FRAGMENT";
    /**
     * Toggles the reminder checkbox. Deselecting it disables the time row, greys its text and
     * hides the separator and arrow, so the minutes dialog cannot open; selecting it restores
     * them. setData applies the same disabled look in edit mode when no reminder is stored.
     */
    private View.OnClickListener checkBoxListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.isSelected()){
                v.setSelected(false);
                timeLayout.setEnabled(false);
                timeText.setTextColor(getResources().getColor(R.color.c25));
                dropDownSaperator.setVisibility(View.INVISIBLE);
                arrowDropDownImage.setVisibility(View.INVISIBLE);
            } else {
                v.setSelected(true);
                timeLayout.setEnabled(true);
                timeText.setTextColor(getResources().getColor(R.color.c201));
                dropDownSaperator.setVisibility(View.VISIBLE);
                arrowDropDownImage.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Registered in onResume and unregistered in onPause, so results that arrive while the
     * fragment is paused are not handled here.
     */
    BroadcastReceiver economicAlertsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            switch (intent.getAction()) {
                case "com.quaterex.investing.ACTION_ECONOMIC_ALERT_CREATED":
                    new Tracking(getActivity()).setCategory("Calendar").setAction("Economic Events").setLabel("Alert created successfully").sendEvent();

                    // The local row is written before handleReturn runs, because handleReturn
                    // finishes the activity or pops the fragment, and addOrUpdateData still reads
                    // the checkboxes and the button tag.
                    addOrUpdateData();

                    Bundle bundle = new Bundle();
                    // The server row id is passed on unchanged to whoever receives the result.
                    bundle.putString("rowId", intent.getStringExtra("rowId"));

                    handleReturn(meta.getTerm(R.string.alert_confirmation), "com.quaterex.investing.ACTION_ECONOMIC_ALERT_CREATED", bundle);
                    break;
                case "com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED":
                    handleReturn(meta.getTerm(R.string.general_update_failure), "com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED", null);
                    break;
                case "com.quaterex.investing.ACTION_UNFOLLOWED_EVENT":
                    // Only a true status is reported back; a false or missing status leaves the
                    // screen open with no toast.
                    if (intent.getBooleanExtra("INTENT_EVENT_STATUS", false)) {
                        Bundle unfollowExtras = new Bundle();
                        unfollowExtras.putBoolean("INTENT_EVENT_STATUS", intent.getBooleanExtra("INTENT_EVENT_STATUS", false));
                        handleReturn(meta.getTerm(R.string.Alert_deleted_successfully), "com.quaterex.investing.ACTION_UNFOLLOWED_EVENT", unfollowExtras);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing rootView is reused, so a re-created view keeps its inflated widgets and
        // their selection state; initUI, initListeners and setData still run each time.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
        }

        ScreenNameBuilder params = new ScreenNameBuilder();
        params.add("Economic Events");
        // The screen name depends only on the show_delete argument, not on the host activity check
        // used for needShowDelete.
        params.add(getArguments().getBoolean("economic_event_show_delete") ?
                "Edit Alert" : "Create Alert");

        new Tracking(getActivity()).setScreenName(params.toString()).sendScreen();

        // initUI must find the views first, because the listeners and setData both use them.
        initUI();
        initListeners();
        setData();

        return rootView;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.add_economic_alert_fragment;
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(economicAlertsReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_CREATED");
        intentFilter.addAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
        intentFilter.addAction("com.quaterex.investing.ACTION_UNFOLLOWED_EVENT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(economicAlertsReceiver, intentFilter);
    }

    private void initListeners() {
        reminderCheckbox.setOnClickListener(checkBoxListener);

        recurringCheckbox.setOnClickListener(v -> {
            new Tracking(getActivity()).setCategory("Calendar").setAction("Economic Events").setLabel("Recurring Alert").sendEvent();
            v.setSelected(!v.isSelected());
        });

        timeLayout.setOnClickListener(v -> {
            // Prevents a second dialog from stacking on one that is already showing.
            if (mAlertDialog == null || !mAlertDialog.isShowing()) {
                int themeStyle;
                if (mApp.isDarkTheme()) {
                    themeStyle = android.R.style.Theme_Holo_Dialog;
                } else {
                    themeStyle = android.R.style.Theme_Holo_Light_Dialog;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), themeStyle));
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.generic_dialog_layout, null);
                builder.setView(dialogView);

                TextViewExtended title = (TextViewExtended) dialogView.findViewById(R.id.tvDialogTitle);
                title.setText(meta.getTerm(R.string.ec_alert_reminder));

                // The adapter reads reminderPosition when it binds each row, so the current choice
                // gets the tick when the list is filled.
                mAlertDialog = builder.create();
                mAlertDialog.show();

                ListView lvGeneric = (ListView) dialogView.findViewById(R.id.lvGeneric);
                AlertsAdapter adapter = new AlertsAdapter();
                lvGeneric.setAdapter(adapter);

                lvGeneric.setOnItemClickListener((parent, view, position, id) -> {
                    // The time text is copied from the tapped row's label, so it matches the
                    // dialog wording exactly.
                    String time = ((TextViewExtended) view.findViewById(R.id.action_text)).getText().toString();
                    timeText.setText(time);
                    reminderPosition = position;
                    mAlertDialog.dismiss();
                });

            }
        });


        createButton.setOnClickListener(v -> {

            if (mApp.isLoggedIn()) {
                if (reminderCheckbox.isSelected()) {
                    // Only tracked when a reminder is on; for example reminderPosition 1 gives the
                    // label "Create Alert - 30 Min".
                    new Tracking(getActivity()).setCategory("Calendar").setAction("Economic Events").setLabel("Create Alert - %min% Min".replace("%min%", minutesArray[reminderPosition])).sendEvent();
                }
                sendEconomicEventAlert();
            } else {//אם המשתמש ניסה ליצור התראת מאקרו ולא מחובר
                AppUtils.trackEvent("\"Create Economic Event Alert\"");
                List<Pair<String, Object>> extras = new ArrayList<>();

                // Phones get an extra action pair; both phone and tablet pass the event id held in
                // the button tag as ALERT_PAIR_ID.
                if (!AppUtils.isTablet) {
                    extras.add(new Pair<>("com.quaterex.investing.ACTION_CREATE_ALERT", "SET_ACTION"));
                }

                extras.add(new Pair<>("ALERT_PAIR_ID", createButton.getTag()));

                mApp.showSignInPopup(getActivity(), meta, false, TAG_STARTED_FROM_ADD_ECONOMIC_ALERT_FRAGMENT, extras,
                        R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "",
                        new int[]{R.string.sign_in_pop_up_text_a, R.string.sign_in_pop_up_text_b, R.string.sign_in_pop_up_text_c});
            }
        });
    }

    private void initUI(){
        economicEventName = (TextViewExtended)rootView.findViewById(R.id.economic_event_name);
        economicEventFlag = (ImageView)rootView.findViewById(R.id.event_flag);
        economicCurrencyName = (TextViewExtended) rootView.findViewById(R.id.event_currency_name);
        reminderCheckbox = (ImageView)rootView.findViewById(R.id.reminder_checkbox);
        recurringCheckbox = (ImageView) rootView.findViewById(R.id.reccuring_alerts);
        timeLayout = (RelativeLayout) rootView.findViewById(R.id.alert_type);
        timeText = (TextViewExtended)rootView.findViewById(R.id.alerts_text);
        createButton = (RelativeLayout) rootView.findViewById(R.id.create_button);
        createText = (TextViewExtended) rootView.findViewById(R.id.create_text);
        dropDownSaperator = rootView.findViewById(R.id.top_seperator);
        arrowDropDownImage = (ImageView) rootView.findViewById(R.id.arrow_image);
    }

    private void addOrUpdateData() {
        EconimicEventAlert alert = new EconimicEventAlert();
        // The button tag holds the item_id set in setData, and it serves as the event_ID key for
        // the stored row.
        alert.event_ID = createButton.getTag().toString();
        alert.currency = currency;
        alert.countryId = flag;
        alert.name = name;
        alert.active = "Yes";

        if (recurringCheckbox.isSelected()) {
            alert.frequency = "Recurring";
        } else {
            alert.frequency = "Once";
        }

        if (reminderCheckbox.isSelected()) {
            // Uses the same index-to-minutes mapping as the work intent, so the stored row matches
            // what was sent.
            alert.pre_reminder_time = minutesArray[reminderPosition];
        } else {
            alert.pre_reminder_time = "none";
        }

        Cursor c = null;

        try {

            // The lookup by event_ID decides between update and insert, so repeated saves for one
            // event change one row instead of adding more.
            c = getActivity().getContentResolver().query(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, null, "event_ID = ?", new String[]{createButton.getTag().toString()}, null);
            // moveToNext is true when at least one row already exists for this event.
            if (c.moveToNext()) {
                getActivity().getContentResolver().update(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, alert.toContentValues(), "event_ID = ?", new String[]{createButton.getTag().toString()});
            } else {
                getContext().getContentResolver().insert(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, alert.toContentValues());
            }

        } catch (IndexOutOfBoundsException e) {
            // ignored, the cursor is closed below
        } finally {
            if (c != null)
                c.close();
        }
    }

    private boolean isChanged() {
        // True if any of the three values differs from the snapshot. Example: an alert stored with
        // 30 minutes has positionOriginal 1; choosing 60 sets reminderPosition to 2, so this
        // returns true.
        return (reccuringOriginal != recurringCheckbox.isSelected()) || (reminderOriginal != reminderCheckbox.isSelected()) || (positionOriginal != reminderPosition);
    }

    private void sendEconomicEventAlert() {

        // Every create sends the request, since needShowDelete is false then; an edit is sent only
        // when isChanged is true, and an unchanged edit just goes back with the confirmation
        // toast.
        if (isChanged() || !needShowDelete) {

            Intent createIntent = new Intent("com.quaterex.investing.ACTION_CREATE_ECONOMIC_ALERT");
            createIntent.putExtra("item_id", createButton.getTag().toString());
            if (recurringCheckbox.isSelected()) {
                createIntent.putExtra("ECONOMIC_EVENT_TYPE", "Recurring");
            } else {
                createIntent.putExtra("ECONOMIC_EVENT_TYPE", "Once");
            }
            if (reminderCheckbox.isSelected()) {
                createIntent.putExtra("economic_event_reminder", minutesArray[reminderPosition]);
            } else {
                createIntent.putExtra("economic_event_reminder", "none");
            }
            // The outcome arrives later as one of the broadcasts handled by
            // economicAlertsReceiver.
            WakefulIntentService.sendWakefulWork(getActivity(), createIntent);
        }else{
            handleBack(meta.getTerm(R.string.alert_confirmation));
        }
    }

    private void setData() {
        name = getArguments().getString("economic_event_name");
        flag = getArguments().getString("economic_event_flag");
        currency = getArguments().getString("economic_event_currency");
        economicEventName.setText(name);
        economicCurrencyName.setText(currency);
        createButton.setTag(getArguments().getString("item_id"));

        // A flag shorter than 4 characters is looked up as a country drawable, and a result of 0
        // leaves the image as it was; longer values go to loadImage.
        if (flag.length() < 4) {
            int currId = AppUtils.getCountryFlagResource(flag, getContext());

            if (currId != 0) {
                economicEventFlag.setImageResource(currId);
            }

        } else {
            loadImage(economicEventFlag, flag);
        }

        // Both branches need the show_delete argument together with one of the two host
        // activities; any other host stays in create mode.
        if(getActivity() instanceof LiveActivityTablet && getArguments().getBoolean("economic_event_show_delete")){
            needShowDelete = true;
        } else if (getActivity() instanceof AddEconomicAlertActivity && getArguments().getBoolean("economic_event_show_delete")){
            needShowDelete = true;
        }

        String alertMsg = meta.getTerm(R.string.ec_alert_x_minutes_before);

        if (needShowDelete) {
            createText.setText(meta.getTerm(R.string.save_changes));
            // A non-null reminder other than "none" selects the checkbox and puts the stored
            // minutes into the text.
            if (getArguments().getString("economic_event_reminder") != null && !getArguments().getString("economic_event_reminder").equals("none")) {
                timeText.setText(alertMsg.replace("%MINUTES%", getArguments().getString("economic_event_reminder")));
                reminderCheckbox.setSelected(true);

                String eventReminder = getArguments().getString("economic_event_reminder");

                // Maps the stored minutes back to an index; any other value leaves
                // reminderPosition as it was, 0 by default, while the text shows the raw value.
                switch (eventReminder) {
                    case "15":
                        reminderPosition = 0;
                        break;
                    case "30":
                        reminderPosition = 1;
                        break;
                    case "60":
                        reminderPosition = 2;
                        break;
                }

            }else{
                // No stored reminder: the time row gets the same disabled look as
                // checkBoxListener, with the 15-minute text ready in case it is turned on.
                timeLayout.setEnabled(false);
                timeText.setTextColor(getResources().getColor(R.color.c25));
                dropDownSaperator.setVisibility(View.INVISIBLE);
                arrowDropDownImage.setVisibility(View.INVISIBLE);
                reminderCheckbox.setSelected(false);
                timeText.setText(alertMsg.replace("%MINUTES%", minutesArray[0]));
            }
            if(getArguments().getString("economic_event_frequency") != null && getArguments().getString("economic_event_frequency").equals("Recurring")){
                recurringCheckbox.setSelected(true);
            }else{
                recurringCheckbox.setSelected(false);
            }
            // The snapshot is taken only after all seeding, so later user changes are what
            // isChanged measures.
            positionOriginal = reminderPosition;
            reccuringOriginal = recurringCheckbox.isSelected();
            reminderOriginal = reminderCheckbox.isSelected();

        }else{

            // Create mode: both options default to on, with the 15-minute text.
            if (fromSighInOut) {
                timeText.setText(alertMsg.replace("%MINUTES%", minutesArray[reminderPosition]));
                fromSighInOut = false;
            } else {
                timeText.setText(alertMsg.replace("%MINUTES%", minutesArray[0]));
                reminderCheckbox.setSelected(true);//לסמן את אפשרות התזכורת
                recurringCheckbox.setSelected(true);
                reccuringOriginal = true;
                reminderOriginal = true;
            }
        }
    }

    /**
     * Asks the work service to remove the alert for the item_id argument; the result comes back as
     * ACTION_UNFOLLOWED_EVENT to the receiver.
     */
    public void deleteAlert() {
        new Tracking(getActivity()).setCategory("Calendar").setAction("Economic Events").setLabel("Delete Alert via Trash Bin").sendEvent();
        Intent createIntent = new Intent("com.quaterex.investing.ACTION_UNFOLLOW_EVENT");
        createIntent.putExtra("ALERT_PAIR_ID", getArguments().getString("item_id"));
        WakefulIntentService.sendWakefulWork(getContext(), createIntent);
    }

    /**
     * On phones the toast goes back as result 543 and the activity finishes; on tablets the search
     * fragment is shown again if the screen was opened from search, otherwise back is pressed.
     */
    private void handleBack(String toast) {
        if (!AppUtils.isTablet) {
            Intent returnIntent = new Intent(String.valueOf(123));
            returnIntent.putExtra("toast_message", toast);
            getActivity().setResult(543, returnIntent);
            getActivity().finish();
        } else {
            if(getArguments().getBoolean("intent_is_from_search_economic")){
                ((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment(TabletFragmentTagEnum.SEARCH_ECONOMIC_EVENT.name());
            }else{
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * The result intent's action is the broadcast type, so the receiver can tell created, failed
     * and deleted apart. On a tablet with a target fragment the result is delivered to it directly
     * and the fragment is popped; otherwise it becomes the activity result and the activity
     * finishes.
     */
    private void handleReturn(String toast, String type, Bundle bundle) {
        Intent returnIntent = new Intent(type);
        returnIntent.putExtra("toast_message", toast);
        if (bundle != null) {
            returnIntent.putExtras(bundle);
        }
        if (AppUtils.isTablet && getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), 543, returnIntent);
            getActivity().onBackPressed();
        } else {
            getActivity().setResult(543, returnIntent);
            getActivity().finish();
        }
    }

    /**
     * Lists one row per minutesArray entry; both getItem and getItemId return the row position.
     */
    private final class AlertsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return minutesArray.length;
        }

        @Override
        public Object getItem(int index) {
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View itemView = convertView;

            if (itemView == null) {
                itemView = getActivity().getLayoutInflater().inflate(R.layout.alert_type_menu_item, parent, false);
            }

            TextViewExtended textView = (TextViewExtended) itemView.findViewById(R.id.action_text);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.ticker);

            // For example position 2 replaces %MINUTES% with "60" in the term text.
            String item = meta.getTerm(R.string.ec_alert_x_minutes_before).replace("%MINUTES%", minutesArray[position]);

            textView.setText(item);

            // Only the row at the current reminderPosition gets the tick and the selected colour.
            if(reminderPosition == position) {
                iconView.setVisibility(View.VISIBLE);
                textView.setTextColor(getResources().getColor(R.color.sibling_selected_color));
            }else{
                iconView.setVisibility(View.GONE);
                textView.setTextColor(getResources().getColor(R.color.c201));
            }

            return itemView;
        }

    }

}
