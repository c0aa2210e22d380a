/*
 * Shows and edits the notification preferences screen. It covers a list of five on/off switches
 * stored as boolean prefs, per-category sound and vibration icons for signed-in users, and an
 * email alert switch whose state is fetched and changed through background work and local
 * broadcasts. On API 26 and above it adds a row that opens the system notification settings.
 * onResume drives each refresh: it snapshots three prefs, starts the email status request, then
 * runs switchSettingsMode and setChannelsViews in that order. Icon taps flip a stored signal flag
 * and redraw from the stored value; list switches write prefs directly from the adapter.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.activities.SignInOutActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investing_base.model.NotificationSignalTypesEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;

/**
 * Serves as the click listener for the eight sound and vibration icons; the sign-in row and the
 * channel row use separate listeners.
 */
public class NotificationSettingsFragment extends BaseFragment implements View.OnClickListener {

    private AlertDialog settingsDialog;
    /**
     * Snapshots of the breaking news, economic events and earnings prefs, refreshed in onResume
     * with true as the default when unset.
     */
    private boolean breakingLastState;
    private boolean economicLastState;
    private boolean earningsLastState;
    /**
     * Each is flipped by every change of the matching list switch, so two changes leave the flag
     * false again.
     */
    private boolean isEconomicChanged = false;
    private boolean isBreakingChanged = false;
    private boolean isEarningsChanged = false;
    public boolean isFromNotificationCenter = false;
    private ListView list;
    private RelativeLayout notificationChannelLayout;
    private RelativeLayout emailAlertLayout;
    private ProgressBar emailAlertSpinner;
    private RelativeLayout signOutLayout;
    private RelativeLayout instrumentLayout;
    private RelativeLayout economicEventLayout;
    private RelativeLayout authorsLayout;
    private RelativeLayout webinarsLayout;
    private LinearLayout userAlertsContainer;
    private SwitchCompat emailAlertToggle;
    /**
     * Last email subscription value, taken from the GET reply or from the choice just sent; the
     * SET reply puts it back on the switch.
     */
    private boolean emailChecked = false;
    /**
     * Inflated once and kept for the fragment's life; onCreateView returns the same view on later
     * calls, so the listeners and adapter are attached only once.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the screen view once per fragment creation, not on each resume, using a path
        // built from the settings and notifications segments.
        PathBuilder pathBuilder = new PathBuilder("/");
        pathBuilder.add("settings");
        pathBuilder.add("notifications");
        AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
        tracker.setScreenPath(pathBuilder.toString());
        tracker.sendScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // Must run before the listener setup below, which dereferences the layout fields it
            // fills.
            findViews();

            // Each icon in the four sections routes to onClick, which tells them apart by view id.
            instrumentLayout.findViewById(R.id.instrument_sound_icon).setOnClickListener(this);
            instrumentLayout.findViewById(R.id.instrument_vibration_icon).setOnClickListener(this);

            economicEventLayout.findViewById(R.id.economic_event_sound_icon).setOnClickListener(this);
            economicEventLayout.findViewById(R.id.economic_event_vibration_icon).setOnClickListener(this);

            authorsLayout.findViewById(R.id.authors_sound_icon).setOnClickListener(this);
            authorsLayout.findViewById(R.id.authors_vibration_icon).setOnClickListener(this);

            webinarsLayout.findViewById(R.id.webinars_sound).setOnClickListener(this);
            webinarsLayout.findViewById(R.id.webinars_vibration).setOnClickListener(this);

            // The sign-in row uses the lambda field ClickListener rather than onClick, which
            // handles only icon ids.
            signOutLayout.setOnClickListener(ClickListener);

            // The adapter reads its five switch values when constructed here, which happens once
            // per root view.
            list.setAdapter(new NotificationAdapter());

            // This row is shown only on API 26 and above for signed-in users, by setChannelsViews,
            // and hands off to the intent built by AppUtils.getNotificationSettingsIntent.
            notificationChannelLayout.setOnClickListener( view -> {
                Intent intent =AppUtils.getNotificationSettingsIntent(getContext());
                startActivity(intent);
            });

        }
        return rootView;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.notification_preference_layout;
    }

    /**
     * Fills the view fields from rootView; each lookup expects the id in
     * notification_preference_layout, since findViewById returns null otherwise and later calls on
     * the field would throw.
     */
    private void findViews() {
        signOutLayout = (RelativeLayout) rootView.findViewById(R.id.my_alert_sign_out);
        instrumentLayout = (RelativeLayout) rootView.findViewById(R.id.my_alert_instrument);
        economicEventLayout = (RelativeLayout) rootView.findViewById(R.id.my_alert_economic_event);
        authorsLayout = (RelativeLayout) rootView.findViewById(R.id.my_alert_authors);
        webinarsLayout = (RelativeLayout) rootView.findViewById(R.id.webinars_alerts);
        userAlertsContainer = (LinearLayout) rootView.findViewById(R.id.my_alert_container);
        notificationChannelLayout=  (RelativeLayout) rootView.findViewById(R.id.channel_settings);
        emailAlertLayout = (RelativeLayout) rootView.findViewById(R.id.email_alerts_layout);
        emailAlertToggle = (SwitchCompat) rootView.findViewById(R.id.email_alert_toggle);
        emailAlertSpinner = (ProgressBar) rootView.findViewById(R.id.email_alert_spinner);
        list = (ListView) rootView.findViewById(R.id.notification_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Prefs default to true when never set, so a fresh install counts as all three categories
        // on.
        breakingLastState = mApp.getBooleanPref(R.string.pref_notification_is_show_breaking_news, true);
        economicLastState = mApp.getBooleanPref(R.string.pref_notification_is_show_economic_events, true);
        earningsLastState = mApp.getBooleanPref(R.string.pref_notification_is_show_earnings_reports, true);
        // The email status request is sent only when the email row is to be shown; the row may
        // still be hidden below for a signed-out user.
        if (!AppUtils.shouldHideEmail(mApp)) {
            initEmailNotification();
            emailAlertLayout.setVisibility(View.VISIBLE);
        } else {
            emailAlertLayout.setVisibility(View.GONE);
        }
        // Order matters: switchSettingsMode can hide the email row just made visible, and
        // setChannelsViews then hides the alert container that switchSettingsMode may have shown.
        switchSettingsMode();
        setChannelsViews();

        // On API 26 and above the prefs are synced on every resume as well as after each category
        // switch change.
        if(Build.VERSION.SDK_INT >= 26){
            mApp.syncNotificationPreferences();
        }
    }

    @Override
    public void onPause() {
        // Unregistering removes every filter this receiver holds, GET and SET alike, so a reply
        // arriving while paused is dropped; onResume registers again.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(emailNotificationReceiver);
        super.onPause();
    }

    /**
     * Only the sign-in row is bound here. On a tablet using the tablet layout, the host activity
     * is cast to LiveActivityTablet and its menu fragment shows the login fragment; otherwise the
     * sign-in activity is started.
     */
    View.OnClickListener ClickListener = view -> {
        if (view.getId() == R.id.my_alert_sign_out) {
                    if (AppUtils.isTablet && AppUtils.isTabletLayout(getActivity())) {
                        ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
                    } else {
                        // Start SignInOutActivity activity
                        Intent intent = new Intent(getActivity(), SignInOutActivity.class);
                        getActivity().startActivity(intent);
                    }
        }
    };

    /**
     * Registers the receiver before starting the request so the reply broadcast cannot arrive
     * before anyone is listening. Each call adds a registration for the GET action; the receiver
     * removes itself after a successful reply and when the screen pauses.
     */
    private void initEmailNotification() {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(emailNotificationReceiver,
                new IntentFilter("com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS"));
        Intent intent = new Intent("com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS");
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }

    /**
     * Handles replies to both GET and SET requests. A reply without the success extra set true is
     * ignored and leaves the receiver registered until onPause, with the spinner and toggle as
     * they were.
     */
    BroadcastReceiver emailNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                // Unregistered before the views are updated, so one successful reply is handled
                // once.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
                if ("com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS".equals(intent.getAction())) {
                    emailAlertSpinner.setVisibility(View.GONE);
                    emailChecked = intent.getBooleanExtra("INTENT_EMAIL_SUBSCRIBED", false);
                    // The listener is detached before setChecked so that checking the switch in
                    // code does not send a new SET request.
                    emailAlertToggle.setOnCheckedChangeListener(null);
                    emailAlertToggle.setChecked(emailChecked);
                    emailAlertToggle.setVisibility(View.VISIBLE);
                } else if ("com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS".equals(intent.getAction())) {
                    emailAlertToggle.setOnCheckedChangeListener(null);
                    emailAlertToggle.setChecked(emailChecked);
                    emailAlertSpinner.setVisibility(View.GONE);
                    emailAlertToggle.setVisibility(View.VISIBLE);
                }

                // Reattached after each successful reply. Example: switching on stores true, hides
                // the switch behind the spinner and sends the SET request; the SET reply then
                // shows the switch again, checked.
                emailAlertToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    changeEmailNotificationStatus(isChecked);
                    emailAlertToggle.setVisibility(View.GONE);
                    emailAlertSpinner.setVisibility(View.VISIBLE);
                });
            }
        }
    };

    /**
     * Stores the choice before sending so the SET reply can restore it, and registers for the SET
     * action before sending so the reply is not missed.
     */
    private void changeEmailNotificationStatus(boolean bChecked) {
        emailChecked = bChecked;
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(emailNotificationReceiver,
                new IntentFilter("com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS"));
        Intent intent = new Intent("com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS");
        intent.putExtra(IntentExtras.INTENT_EMAIL_ALERT_STATUS, bChecked);
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }

    /**
     * Picks the signed-in or signed-out layout and, when signed in, redraws the eight icons from
     * the stored signal flags. It does nothing before the root view exists.
     */
    private void switchSettingsMode() {

        if (rootView != null) {
            if (mApp.isLoggedIn()) {
                signOutLayout.setVisibility(View.GONE);
                instrumentLayout.setVisibility(View.VISIBLE);
                economicEventLayout.setVisibility(View.VISIBLE);
                authorsLayout.setVisibility(View.VISIBLE);
                webinarsLayout.setVisibility(View.VISIBLE);
                // The sound icon state is read from the stored signal flag on every resume, so it
                // reflects changes made outside this screen.
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND)) {
                    AppCompatImageView view = (AppCompatImageView) instrumentLayout.findViewById(R.id.instrument_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_on);
                } else {
                    AppCompatImageView view = (AppCompatImageView) instrumentLayout.findViewById(R.id.instrument_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_off);
                }
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION)) {
                    AppCompatImageView view = (AppCompatImageView) instrumentLayout.findViewById(R.id.instrument_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_on);
                } else {
                    AppCompatImageView view = (AppCompatImageView) instrumentLayout.findViewById(R.id.instrument_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_off);
                }
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND)) {
                    AppCompatImageView view = (AppCompatImageView) economicEventLayout.findViewById(R.id.economic_event_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_on);
                } else {
                    AppCompatImageView view = (AppCompatImageView) economicEventLayout.findViewById(R.id.economic_event_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_off);
                }
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION)) {
                    AppCompatImageView view = (AppCompatImageView) economicEventLayout.findViewById(R.id.economic_event_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_on);
                } else {
                    AppCompatImageView view = (AppCompatImageView) economicEventLayout.findViewById(R.id.economic_event_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_off);
                }
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND)) {
                    AppCompatImageView view = (AppCompatImageView) authorsLayout.findViewById(R.id.authors_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_on);
                } else {
                    AppCompatImageView view = (AppCompatImageView) authorsLayout.findViewById(R.id.authors_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_off);
                }
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION)) {
                    AppCompatImageView view = (AppCompatImageView) authorsLayout.findViewById(R.id.authors_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_on);
                } else {
                    AppCompatImageView view = (AppCompatImageView) authorsLayout.findViewById(R.id.authors_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_off);
                }
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_SOUND)) {
                    AppCompatImageView view = (AppCompatImageView) webinarsLayout.findViewById(R.id.webinars_sound);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_on);
                } else {
                    AppCompatImageView view = (AppCompatImageView) webinarsLayout.findViewById(R.id.webinars_sound);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_off);
                }
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_VIBRATION)) {
                    AppCompatImageView view = (AppCompatImageView) webinarsLayout.findViewById(R.id.webinars_vibration);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_on);
                } else {
                    AppCompatImageView view = (AppCompatImageView) webinarsLayout.findViewById(R.id.webinars_vibration);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_off);
                }

                // This runs after the sections were made visible above. When economic events are
                // hidden, the authors and economic sections end up gone, though their icons were
                // still refreshed.
                if (AppUtils.isEconomicEventsHidden()) {
                    authorsLayout.setVisibility(View.GONE);
                    economicEventLayout.setVisibility(View.GONE);
                }
            } else {
                // Signed-out users see only the sign-in row; the email row is hidden here even if
                // onResume has just shown it.
                signOutLayout.setVisibility(View.VISIBLE);
                instrumentLayout.setVisibility(View.GONE);
                economicEventLayout.setVisibility(View.GONE);
                authorsLayout.setVisibility(View.GONE);
                emailAlertLayout.setVisibility(View.GONE);
                webinarsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On API 26 and above the in-app switch list is hidden, and for signed-in users the
     * per-category icons give way to the channel settings row. Below API 26 this changes nothing.
     */
    private void setChannelsViews() {
        if( Build.VERSION.SDK_INT >= 26){
            rootView.findViewById(R.id.notification_list_layout).setVisibility(View.GONE);
            if (mApp.isLoggedIn()) {
                userAlertsContainer.setVisibility(View.GONE);
                notificationChannelLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws one icon after onClick has flipped its flag, reading the stored value back instead
     * of assuming the flip. Turning a vibration flag on also gives a 200 ms vibration as feedback;
     * sound flags play nothing.
     */
    private void updateIconView(NotificationSignalTypesEnum notificationSignalTypeEnum) {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        switch (notificationSignalTypeEnum) {
            case INSTRUMENT_SOUND:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND)) {
                    ((AppCompatImageView) instrumentLayout.findViewById(R.id.instrument_sound_icon)).setImageResource(R.drawable.snd_on);
                } else {
                    ((AppCompatImageView) instrumentLayout.findViewById(R.id.instrument_sound_icon)).setImageResource(R.drawable.snd_off);
                }
                break;
            case INSTRUMENT_VIBRATION:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION)) {
                    ((AppCompatImageView) instrumentLayout.findViewById(R.id.instrument_vibration_icon)).setImageResource(R.drawable.vib_on);
                    v.vibrate(200);
                } else {
                    ((AppCompatImageView) instrumentLayout.findViewById(R.id.instrument_vibration_icon)).setImageResource(R.drawable.vib_off);
                }
                break;
            case ECONOMIC_EVENT_SOUND:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND)) {
                    ((AppCompatImageView) economicEventLayout.findViewById(R.id.economic_event_sound_icon)).setImageResource(R.drawable.snd_on);

                } else {
                    ((AppCompatImageView) economicEventLayout.findViewById(R.id.economic_event_sound_icon)).setImageResource(R.drawable.snd_off);
                }
                break;
            case ECONOMIC_EVENT_VIBRATION:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION)) {
                    ((AppCompatImageView) economicEventLayout.findViewById(R.id.economic_event_vibration_icon)).setImageResource(R.drawable.vib_on);
                    v.vibrate(200);
                } else {
                    ((AppCompatImageView) economicEventLayout.findViewById(R.id.economic_event_vibration_icon)).setImageResource(R.drawable.vib_off);
                }
                break;
            case AUTHOR_SOUND:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND)) {
                    ((AppCompatImageView) authorsLayout.findViewById(R.id.authors_sound_icon)).setImageResource(R.drawable.snd_on);

                } else {
                    ((AppCompatImageView) authorsLayout.findViewById(R.id.authors_sound_icon)).setImageResource(R.drawable.snd_off);
                }
                break;
            case AUTHOR_VIBRATION:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION)) {
                    ((AppCompatImageView) authorsLayout.findViewById(R.id.authors_vibration_icon)).setImageResource(R.drawable.vib_on);
                    v.vibrate(200);
                } else {
                    ((AppCompatImageView) authorsLayout.findViewById(R.id.authors_vibration_icon)).setImageResource(R.drawable.vib_off);
                }
                break;
            case WEBINAR_SOUND:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_SOUND)) {
                    ((AppCompatImageView) webinarsLayout.findViewById(R.id.webinars_sound)).setImageResource(R.drawable.snd_on);

                } else {
                    ((AppCompatImageView) webinarsLayout.findViewById(R.id.webinars_sound)).setImageResource(R.drawable.snd_off);
                }
                break;
            case WEBINAR_VIBRATION:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_VIBRATION)) {
                    ((AppCompatImageView) webinarsLayout.findViewById(R.id.webinars_vibration)).setImageResource(R.drawable.vib_on);
                    v.vibrate(200);
                } else {
                    ((AppCompatImageView) webinarsLayout.findViewById(R.id.webinars_vibration)).setImageResource(R.drawable.vib_off);
                }
                break;
        }

    }

    /**
     * Backs the in-app switch list with five fixed rows: economic events, breaking news, earnings
     * reports, sound and vibrate. Titles and values are read once at construction, and index 0 is
     * the economic events row that may be hidden.
     */
    private class NotificationAdapter extends BaseAdapter {
        String[] settings = {meta.getTerm(R.string.settings_notification_economic_events),
                meta.getTerm(R.string.settings_notification_breaking_news),
                meta.getTerm(R.string.earnings_reports),
                meta.getTerm(R.string.settings_notification_sound),
                meta.getTerm(R.string.settings_notification_vibrate),
        };
        /**
         * Values follow the order of settings; the three category prefs default to true, while
         * sound and vibrate default to false.
         */
        boolean[] settingsValues = {mApp.getBooleanPref(R.string.pref_notification_is_show_economic_events, true),
                mApp.getBooleanPref(R.string.pref_notification_is_show_breaking_news, true),
                mApp.getBooleanPref(R.string.pref_notification_is_show_earnings_reports, true),
                mApp.getBooleanPref(R.string.pref_notification_settings_is_sound, false),
                mApp.getBooleanPref(R.string.pref_notification_settings_is_vibrate, false)};


        @Override
        public int getCount() {
            // Hiding economic events drops the first row, giving 4 rows instead of 5.
            return AppUtils.isEconomicEventsHidden() ? settings.length - 1 : settings.length;
        }

        @Override
        public Object getItem(int i2) {
            // Shifts by one when hidden, so position 0 returns the breaking news title at index 1.
            return AppUtils.isEconomicEventsHidden() ? settings[i2 + 1] : settings[i2];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {

            ViewHolder holder;
            // The economic events row is skipped when it is hidden
            int i2 = AppUtils.isEconomicEventsHidden() ? pos + 1 : pos;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; the holder caches both child views so recycled rows
                // skip the lookups.
                v = vi.inflate(R.layout.notification_row_layout, null);
                holder = new ViewHolder();
                holder.settingTitle = (TextViewExtended) v.findViewById(R.id.setting_title);
                holder.settingSwitch = (SwitchCompat) v.findViewById(R.id.setting_switch);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.settingTitle.setText(settings[i2]);
            // Detached before setChecked so that rebinding a recycled row does not write its old
            // value into another row's pref.
            holder.settingSwitch.setOnCheckedChangeListener(null);
            // settingsValues is updated when a switch changes, so a row that is scrolled away and
            // rebound shows the value just chosen.
            holder.settingSwitch.setChecked(settingsValues[i2]);
            holder.settingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                settingsValues[i2] = isChecked;
                // Cases use the shifted index i2, so each pref matches its title. Example: with
                // economic events hidden, position 0 maps to i2 = 1 and writes the breaking news
                // pref.
                switch (i2) {
                    // The three category switches also call syncNotificationPreferences; sound and
                    // vibrate only store the pref.
                    case 0:
                        mApp.setBoolPref(R.string.pref_notification_is_show_economic_events, isChecked);
                        isEconomicChanged = !isEconomicChanged;
                        mApp.syncNotificationPreferences();
                        break;
                    case 1:
                        mApp.setBoolPref(R.string.pref_notification_is_show_breaking_news, isChecked);
                        isBreakingChanged = !isBreakingChanged;
                        mApp.syncNotificationPreferences();
                        break;
                    case 2:
                        mApp.setBoolPref(R.string.pref_notification_is_show_earnings_reports, isChecked);
                        isEarningsChanged = !isEarningsChanged;
                        mApp.syncNotificationPreferences();
                        break;
                    case 3:
                        mApp.setBoolPref(R.string.pref_notification_settings_is_sound, isChecked);
                        break;
                    case 4:
                        mApp.setBoolPref(R.string.pref_notification_settings_is_vibrate, isChecked);
                        break;
                }
            });

            return v;
        }

        /**
         * Holds the row's title and switch so getView finds them without searching the row again.
         */
        class ViewHolder {

            TextViewExtended settingTitle;
            SwitchCompat settingSwitch;

        }
    }

    /**
     * Toggles the signal for the tapped icon by writing the inverse of its stored value, then
     * redraws that icon. The instrument, economic and author icons also send an analytics event in
     * the Notifications category; the webinar icons send none.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.instrument_sound_icon) {
            mApp.setSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND));
            updateIconView(NotificationSignalTypesEnum.INSTRUMENT_SOUND);
            AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
            tracker.setCategory("Notifications");
            tracker.setAction("Instrument Sound Changed In Outer Screen");
            tracker.sendEvent();
        } else if (i == R.id.instrument_vibration_icon) {
            mApp.setSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION));
            updateIconView(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION);
            AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
            tracker.setCategory("Notifications");
            tracker.setAction("Instrument Vibration Changed In Outer Screen");
            tracker.sendEvent();
        } else if (i == R.id.economic_event_sound_icon) {
            mApp.setSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND));
            updateIconView(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND);
            AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
            tracker.setCategory("Notifications");
            tracker.setAction("Economic Sound Changed In Outer Screen");
            tracker.sendEvent();
        } else if (i == R.id.economic_event_vibration_icon) {
            mApp.setSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION));
            updateIconView(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION);
            AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
            tracker.setCategory("Notifications");
            tracker.setAction("Economic Vibration Changed In Outer Screen");
            tracker.sendEvent();
        } else if (i == R.id.authors_sound_icon) {
            mApp.setSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND));
            updateIconView(NotificationSignalTypesEnum.AUTHOR_SOUND);
            AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
            tracker.setCategory("Notifications");
            tracker.setAction("Author Sound Changed In Outer Screen");
            tracker.sendEvent();
        } else if (i == R.id.authors_vibration_icon) {
            mApp.setSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION));
            updateIconView(NotificationSignalTypesEnum.AUTHOR_VIBRATION);
            AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
            tracker.setCategory("Notifications");
            tracker.setAction("Author Vibration Changed In Outer Screen");
            tracker.sendEvent();
        } else if (i == R.id.webinars_sound) {
            mApp.setSignalEnabled(NotificationSignalTypesEnum.WEBINAR_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_SOUND));
            updateIconView(NotificationSignalTypesEnum.WEBINAR_SOUND);
        } else if (i == R.id.webinars_vibration) {
            mApp.setSignalEnabled(NotificationSignalTypesEnum.WEBINAR_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_VIBRATION));
            updateIconView(NotificationSignalTypesEnum.WEBINAR_VIBRATION);
        }
    }
}
