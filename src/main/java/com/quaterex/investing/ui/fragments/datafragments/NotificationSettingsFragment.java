/*
 * Shows and edits the user's notification preferences. When the fragment resumes, it asks a
 * background service for the email-alert status with a wakeful intent and waits for the answer on
 * a local broadcast receiver. It then shows or hides each section according to login state,
 * restricted-user status and the Android version. Sound and vibration icons flip stored signal
 * flags through `onClick`. The list adapter and the watchlist switch write boolean preferences
 * directly. Before each email request the receiver is registered for that request's action; it is
 * unregistered on the first reply or on pause, and the email switch stays hidden behind a spinner
 * while a request is pending.
 */
package com.quaterex.investing.ui.fragments.datafragments;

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

import com.quaterex.investing.data.enums.NotificationSignalTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

public class NotificationSettingsFragment extends BaseFragment implements android.view.View.OnClickListener {


    /**
     * Inflated once in `onCreateView` and kept across view re-creations; `switchSettingsMode` and
     * `onCreateView` test it for null to tell whether the views exist yet.
     */
    private View rootView;
    /**
     * List of the five in-app notification switches, backed by `NotificationAdapter`; on Android O
     * and later its whole section is hidden by `setChannelsViews`.
     */
    private ListView list;
    private RelativeLayout signOutLayout;
    private RelativeLayout instrumentLayout;
    private RelativeLayout economicEventLayout;
    private RelativeLayout authorsLayout;
    private RelativeLayout webinarsLayout;
    private LinearLayout userAlertsContainer;
    private RelativeLayout notificationChannelLayout;
    private RelativeLayout emailAlertLayout;
    private SwitchCompat emailAlertToggle;
    private ProgressBar emailAlertSpinner;

    /**
     * Flipped by the adapter on each change to the matching switch rather than set, so changing
     * the same switch twice returns it to false.
     */
    private boolean isEconomicChanged=false;
    private boolean isBreakingChanged=false;
    private boolean isEarningsChanged=false;
    public boolean isFromNotificationCenter=false;
    /**
     * Email-alert value last received from a status reply or last requested by the user; the
     * set-status reply re-applies it to the switch.
     */
    private boolean emailChecked = false;

    /*
     * Broadcast receiver that is informed when request of client is finished.
     */
    BroadcastReceiver emailNotificationReceiver = new BroadcastReceiver() {

        // Runs for replies to both the get-status and set-status requests, since the same receiver
        // is registered with whichever action was last sent.
        @Override
        public void onReceive(Context context, Intent intent) {

            // The receiver is unregistered on any broadcast, but only a successful one is handled;
            // any other broadcast leaves the spinner showing.
            // UNREGISTER THIS RECEIVER - FINISHED
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            // A reply without the success extra, or a null intent, falls through here, so neither
            // the switch nor its listener is touched.
            if (intent != null && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {

                if ("com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS".equals(intent.getAction())) {
                    emailAlertSpinner.setVisibility(View.GONE);
                    emailChecked = intent.getBooleanExtra("INTENT_EMAIL_SUBSCRIBED",false);
                    // The listener is removed before `setChecked` so that showing the fetched
                    // value does not count as a user change and send a new set request, which
                    // would loop.
                    emailAlertToggle.setOnCheckedChangeListener(null);
                    emailAlertToggle.setChecked(emailChecked);
                    emailAlertToggle.setVisibility(View.VISIBLE);
                } else if ("com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS".equals(intent.getAction())) {
                    // On a successful set, the switch keeps the value the user chose, because
                    // `changeEmailNotificationStatus` already stored it in `emailChecked`.
                    emailAlertToggle.setOnCheckedChangeListener(null);
                    emailAlertToggle.setChecked(emailChecked);
                    emailAlertSpinner.setVisibility(View.GONE);
                    emailAlertToggle.setVisibility(View.VISIBLE);
                }

                // The listener is attached only after a successful reply. Until then the user
                // cannot change the email setting, and each change hides the switch behind the
                // spinner until the next reply arrives.
                emailAlertToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    changeEmailNotificationStatus(isChecked);
                    emailAlertToggle.setVisibility(View.GONE);
                    emailAlertSpinner.setVisibility(View.VISIBLE);
                });
            }
        }
    };

    /**
     * Handles taps on the sign-in prompt shown to logged-out users. Any other view id does
     * nothing.
     */
    View.OnClickListener ClickListener = v -> {
        switch (v.getId()) {
            case R.id.my_alert_sign_out:

                // On a tablet in tablet orientation, the login screen opens inside the current
                // activity through its menu fragment. This cast requires the host activity to be
                // `LiveActivityTablet`. Elsewhere a separate sign-in activity is started.
                if (AppUtils.isTablet && AppUtils.isTabletOrientation(getActivity())) {
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
                } else {
                    moveToSignInActivity(null);
                }

            default:
                break;
        }
    };

    /**
     * Stores the requested value first, then registers the receiver for the set action before
     * sending the work. Registering first means a fast reply cannot arrive before anyone listens.
     * If the reply is not successful, the receiver is still unregistered and the spinner stays
     * visible.
     */
    private void changeEmailNotificationStatus(boolean isChecked) {
        emailChecked = isChecked;
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(emailNotificationReceiver, new IntentFilter("com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS"));

        Intent emailIntent = new Intent("com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS");
        emailIntent.putExtra(IntentConsts.EMAIL_ALERT, isChecked);
        WakefulIntentService.sendWakefulWork(getContext(), emailIntent);
    }

    /**
     * Must run before any method that touches these fields; `onCreateView` calls it once, right
     * after inflating `rootView`.
     */
    private void findViews() {

        signOutLayout = rootView.findViewById(R.id.my_alert_sign_out);
        instrumentLayout = rootView.findViewById(R.id.my_alert_instrument);
        economicEventLayout = rootView.findViewById(R.id.my_alert_economic_event);
        authorsLayout = rootView.findViewById(R.id.my_alert_authors);
        webinarsLayout = rootView.findViewById(R.id.webinars_alerts);
        userAlertsContainer = rootView.findViewById(R.id.my_alert_container);
        notificationChannelLayout = rootView.findViewById(R.id.channel_settings);
        emailAlertLayout = rootView.findViewById(R.id.email_alerts_layout);
        emailAlertToggle = rootView.findViewById(R.id.email_alert_toggle);
        emailAlertSpinner = rootView.findViewById(R.id.email_alert_spinner);
        list = rootView.findViewById(R.id.notification_list);
    }

    /**
     * Registers the receiver for the get action before sending the request so that the reply is
     * caught. It is called on every resume, so the status is fetched again each time the screen
     * returns.
     */
    private void initEmailNotification() {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(emailNotificationReceiver, new IntentFilter("com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS"));

        Intent emailIntent = new Intent("com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS");
        WakefulIntentService.sendWakefulWork(getContext(), emailIntent);
    }

    /**
     * Adds a suffix to the label according to the new state. For example, label "X" with `true`
     * becomes "X - Enable", and with `false` becomes "X - Disable".
     */
    private void sendAnalytics(String label, boolean any) {
        String finalLabel;
        if(any){
            finalLabel = label + " - Enable";
        } else {
            finalLabel = label +  " - Disable";
        }
        new Tracking(getActivity())
                .setCategory("Push Notifications")
                .setAction("Notification settings")
                .setLabel(finalLabel)
                .sendEvent();
    }

    /**
     * set settings list depends on the user type
     */
    private void setChannelsViews() {
        // On Android O and later the in-app switch list is always hidden. Logged-in users also
        // lose the per-category container and see instead an entry that opens the system
        // notification settings, while logged-out users keep the container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rootView.findViewById(R.id.notification_list_layout).setVisibility(View.GONE);
            if (mApp.isLoggedIn()) {
                userAlertsContainer.setVisibility(View.GONE);
                notificationChannelLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The switch starts from the stored preference, which defaults to true when unset. Each change
     * writes the preference at once and sends an Enable or Disable analytics event.
     */
    private void setWatchlistAlertsToggle() {
        SwitchCompat watchlistAlertToggle = rootView.findViewById(R.id.watchlist_alert_toggle);
        watchlistAlertToggle.setChecked(mApp.getBooleanPref(R.string.pref_notification_is_show_watchlist_alerts, true));
        watchlistAlertToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mApp.setBoolPref(R.string.pref_notification_is_show_watchlist_alerts, isChecked);

            sendAnalytics("watch_list - Watchlist notifications", isChecked);
        });
    }

    /**
     * Logged-in users see the four category rows, each with a sound icon and a vibration icon that
     * reflect the stored signal flags. Restricted users then lose the authors and economic-event
     * rows. Logged-out users see only the sign-in row; that branch also hides the email row,
     * overriding the visibility `onResume` set just before.
     */
    private void switchSettingsMode() {
        if (rootView != null) {
            if (mApp.isLoggedIn()) {

                signOutLayout.setVisibility(View.GONE);
                instrumentLayout.setVisibility(View.VISIBLE);
                economicEventLayout.setVisibility(View.VISIBLE);
                authorsLayout.setVisibility(View.VISIBLE);
                webinarsLayout.setVisibility(View.VISIBLE);

                //Instrument container settings
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND)) {
                    AppCompatImageView view = instrumentLayout.findViewById(R.id.instrument_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_on);
                } else {
                    AppCompatImageView view = instrumentLayout.findViewById(R.id.instrument_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_off);
                }

                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION)) {
                    AppCompatImageView view = instrumentLayout.findViewById(R.id.instrument_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_on);
                } else {
                    AppCompatImageView view = instrumentLayout.findViewById(R.id.instrument_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_off);
                }

                //Economic event settings
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND)) {
                    AppCompatImageView view = economicEventLayout.findViewById(R.id.economic_event_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_on);
                } else {
                    AppCompatImageView view = economicEventLayout.findViewById(R.id.economic_event_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_off);
                }

                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION)) {
                    AppCompatImageView view = economicEventLayout.findViewById(R.id.economic_event_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_on);
                } else {
                    AppCompatImageView view = economicEventLayout.findViewById(R.id.economic_event_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_off);
                }

                //Authors settings
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND)) {
                    AppCompatImageView view = authorsLayout.findViewById(R.id.authors_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_on);

                } else {
                    AppCompatImageView view = authorsLayout.findViewById(R.id.authors_sound_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_off);
                }

                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION)) {
                    AppCompatImageView view = authorsLayout.findViewById(R.id.authors_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_on);
                } else {
                    AppCompatImageView view = authorsLayout.findViewById(R.id.authors_vibration_icon);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_off);
                }

                // Webinar settings
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_SOUND)) {
                    AppCompatImageView view = webinarsLayout.findViewById(R.id.webinars_sound);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_on);

                } else {
                    AppCompatImageView view = webinarsLayout.findViewById(R.id.webinars_sound);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.snd_off);
                }

                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_VIBRATION)) {
                    AppCompatImageView view = webinarsLayout.findViewById(R.id.webinars_vibration);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_on);
                } else {
                    AppCompatImageView view = webinarsLayout.findViewById(R.id.webinars_vibration);
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.vib_off);
                }

                if (AppUtils.isRestrictedUser()) {
                    authorsLayout.setVisibility(View.GONE);
                    economicEventLayout.setVisibility(View.GONE);

                }

            } else {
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
     * Called after a flag has been flipped. It reads the stored value back rather than trusting
     * the click, and it redraws only the icon for the given signal. Turning any vibration flag on
     * also vibrates the device for 200 ms as feedback; turning it off, or changing a sound flag,
     * does not. The vibrator is fetched on every call, so this needs an attached activity.
     */
    private void updateIconView(NotificationSignalTypesEnum notificationSignalTypesEnum) {
        AppCompatImageView sound;
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        switch (notificationSignalTypesEnum) {
            case INSTRUMENT_SOUND:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND)) {
                    sound = instrumentLayout.findViewById(R.id.instrument_sound_icon);
                    sound.setImageResource(R.drawable.snd_on);
                } else {
                    sound = instrumentLayout.findViewById(R.id.instrument_sound_icon);
                    sound.setImageResource(R.drawable.snd_off);
                }
                break;

            case INSTRUMENT_VIBRATION:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION)) {
                    sound = instrumentLayout.findViewById(R.id.instrument_vibration_icon);
                    sound.setImageResource(R.drawable.vib_on);
                    v.vibrate(200);
                } else {
                    sound = instrumentLayout.findViewById(R.id.instrument_vibration_icon);
                    sound.setImageResource(R.drawable.vib_off);
                }
                break;
            case ECONOMIC_EVENT_SOUND:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND)) {
                    sound = economicEventLayout.findViewById(R.id.economic_event_sound_icon);
                    sound.setImageResource(R.drawable.snd_on);
                } else {
                    sound = economicEventLayout.findViewById(R.id.economic_event_sound_icon);
                    sound.setImageResource(R.drawable.snd_off);
                }
                break;
            case ECONOMIC_EVENT_VIBRATION:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION)) {
                    sound = economicEventLayout.findViewById(R.id.economic_event_vibration_icon);
                    sound.setImageResource(R.drawable.vib_on);
                    v.vibrate(200);
                } else {
                    sound = economicEventLayout.findViewById(R.id.economic_event_vibration_icon);
                    sound.setImageResource(R.drawable.vib_off);
                }
                break;
            case AUTHOR_SOUND:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND)) {
                    sound = authorsLayout.findViewById(R.id.authors_sound_icon);
                    sound.setImageResource(R.drawable.snd_on);
                } else {
                    sound = authorsLayout.findViewById(R.id.authors_sound_icon);
                    sound.setImageResource(R.drawable.snd_off);
                }
                break;
            case AUTHOR_VIBRATION:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION)) {
                    sound = authorsLayout.findViewById(R.id.authors_vibration_icon);
                    sound.setImageResource(R.drawable.vib_on);
                    v.vibrate(200);
                } else {
                    sound = authorsLayout.findViewById(R.id.authors_vibration_icon);
                    sound.setImageResource(R.drawable.vib_off);
                }
                break;
            case WEBINAR_SOUND:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_SOUND)) {
                    sound = webinarsLayout.findViewById(R.id.webinars_sound);
                    sound.setImageResource(R.drawable.snd_on);
                } else {
                    sound = webinarsLayout.findViewById(R.id.webinars_sound);
                    sound.setImageResource(R.drawable.snd_off);
                }
                break;
            case WEBINAR_VIBRATION:
                if (mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_VIBRATION)) {
                    sound = webinarsLayout.findViewById(R.id.webinars_vibration);
                    sound.setImageResource(R.drawable.vib_on);
                    v.vibrate(200);
                } else {
                    sound = webinarsLayout.findViewById(R.id.webinars_vibration);
                    sound.setImageResource(R.drawable.vib_off);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every icon click negates the stored flag and then redraws that one icon. The instrument,
     * economic-event and author cases also send a tracking event; the webinar cases only toggle
     * and redraw.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.instrument_sound_icon:
                mApp.setSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND));
                updateIconView(NotificationSignalTypesEnum.INSTRUMENT_SOUND);

                new Tracking(getContext()).
                        setCategory("Notifications")
                        .setAction("Instrument Sound Changed In Outer Screen")
                        .sendEvent();
                break;
            case R.id.instrument_vibration_icon:
                mApp.setSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION));
                updateIconView(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION);

                new Tracking(getContext()).
                        setCategory("Notifications")
                        .setAction("Instrument Vibration Changed In Outer Screen")
                        .sendEvent();
                break;
            case R.id.economic_event_sound_icon:
                mApp.setSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND));
                updateIconView(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND);

                new Tracking(getContext()).
                        setCategory("Notifications")
                        .setAction("Economic Sound Changed In Outer Screen")
                        .sendEvent();
                break;
            case R.id.economic_event_vibration_icon:
                mApp.setSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION));
                updateIconView(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION);

                new Tracking(getContext()).
                        setCategory("Notifications")
                        .setAction("Economic Vibration Changed In Outer Screen")
                        .sendEvent();
                break;
            case R.id.authors_sound_icon:
                mApp.setSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND));
                updateIconView(NotificationSignalTypesEnum.AUTHOR_SOUND);

                new Tracking(getContext()).
                        setCategory("Notifications")
                        .setAction("Author Sound Changed In Outer Screen")
                        .sendEvent();
                break;
            case R.id.authors_vibration_icon:
                mApp.setSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION));
                updateIconView(NotificationSignalTypesEnum.AUTHOR_VIBRATION);

                new Tracking(getContext()).
                        setCategory("Notifications")
                        .setAction("Author Vibration Changed In Outer Screen")
                        .sendEvent();
                break;
            case R.id.webinars_sound:
                mApp.setSignalEnabled(NotificationSignalTypesEnum.WEBINAR_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_SOUND));
                updateIconView(NotificationSignalTypesEnum.WEBINAR_SOUND);
                break;
            case R.id.webinars_vibration:
                mApp.setSignalEnabled(NotificationSignalTypesEnum.WEBINAR_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_VIBRATION));
                updateIconView(NotificationSignalTypesEnum.WEBINAR_VIBRATION);
                break;
        }
    }

    /**
     * Adapts two parallel arrays, titles and values, whose index order must match the numbered
     * cases in the switch listener. For restricted users the first row, economic events, is
     * skipped by shifting every position by one.
     */
    private class NotificationAdapter extends BaseAdapter {

        /**
         * Titles are resolved once when the adapter is built, which happens once per view in
         * `onCreateView`.
         */
        String[] settings = new String[]{
                meta.getTerm(R.string.settings_notification_economic_events),
                meta.getTerm(R.string.settings_notification_breaking_news),
                meta.getTerm(R.string.earnings_reports),
                meta.getTerm(R.string.settings_notification_sound),
                meta.getTerm(R.string.settings_notification_vibrate),
        };

        /**
         * Values are read once when the adapter is built and updated when a switch changes, so a
         * rebound row shows the value just chosen.
         */
        boolean[] settingsValues = new boolean[]{
                mApp.getBooleanPref(R.string.pref_notification_is_show_economic_events, true),
                mApp.getBooleanPref(R.string.pref_notification_is_show_breaking_news, true),
                mApp.getBooleanPref(R.string.pref_notification_is_show_earnings_reports, true),
                mApp.getBooleanPref(R.string.pref_notification_settings_is_sound, false),
                mApp.getBooleanPref(R.string.pref_notification_settings_is_vibrate, false),
        };

        /**
         * Example: a restricted user gets 5 - 1 = 4 rows, and an unrestricted user gets all 5.
         */
        @Override
        public int getCount() {
            return AppUtils.isRestrictedUser() ? settings.length - 1 : settings.length;
        }

        /**
         * Applies the same offset as `getView`, so a restricted user's position 0 maps to index 1,
         * the breaking-news title.
         */
        @Override
        public Object getItem(int position) {
            return AppUtils.isRestrictedUser() ? settings[position + 1] : settings[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row is looked up through the array index `pos`, not the list position, so the
         * titles, stored values and preference keys stay aligned for restricted users.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Example: for a restricted user, list position 3 becomes index 4, the vibrate
            // setting; without the shift, position 0 would wrongly show economic events.
            final int pos = AppUtils.isRestrictedUser() ? position + 1 : position;
            ViewHolder holder = null;
            View row = convertView;
            // A new row is inflated and its child views cached in a `ViewHolder` tag. A recycled
            // row reuses its cached holder.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.notification_row_layout, null);
                holder = new ViewHolder();
                holder.settingTitle = row.findViewById(R.id.setting_title);
                holder.settingSwitch = row.findViewById(R.id.setting_switch);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            holder.settingTitle.setText(settings[pos]);

            // A recycled row still carries the listener for its old index. Clearing it before
            // `setChecked` keeps that listener from writing this row's value into another
            // preference.
            holder.settingSwitch.setOnCheckedChangeListener(null);

            holder.settingSwitch.setChecked(settingsValues[pos]);


            // A final copy of the index is captured by the listener, so each switch always writes
            // to the setting it was bound to.
            final int settingIndex = pos;
            holder.settingSwitch.setOnCheckedChangeListener((buttonView, checked) -> {
                settingsValues[settingIndex] = checked;
                // Cases 0 to 2 write the category preference, flip that category's changed flag
                // and send analytics. Cases 3 and 4, sound and vibrate, only write their
                // preference.
                switch (settingIndex) {
                    case 0:
                        mApp.setBoolPref(R.string.pref_notification_is_show_economic_events, checked);
                        isEconomicChanged = !isEconomicChanged;

                        sendAnalytics("Editor's Pick - Economic Events", checked);
                        break;
                    case 1:
                        mApp.setBoolPref(R.string.pref_notification_is_show_breaking_news, checked);
                        isBreakingChanged = !isBreakingChanged;

                        sendAnalytics("Editor's Pick - News & Analysis", checked);
                        break;
                    case 2:
                        mApp.setBoolPref(R.string.pref_notification_is_show_earnings_reports, checked);
                        isEarningsChanged = !isEarningsChanged;

                        sendAnalytics("Editor's Pick - Earnings Reports", checked);
                        break;
                    case 3:
                        mApp.setBoolPref(R.string.pref_notification_settings_is_sound, checked);
                        break;
                    case 4:
                        mApp.setBoolPref(R.string.pref_notification_settings_is_vibrate, checked);
                        break;
                    default:
                        break;
                }
            });

            return row;
        }

        /**
         * Caches a row's title and switch so that rebinding a recycled row skips the
         * `findViewById` lookups.
         */
        class ViewHolder {
            TextViewExtended settingTitle;
            SwitchCompat settingSwitch;
        }
    }

    /**
     * Sends the screen-view event once per fragment creation, not on every resume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen name is built from the parts "settings" and "notifications" with "/" as the
        // separator.
        ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder("/");

        screenNameBuilder.add("settings");
        screenNameBuilder.add("notifications");
        String fullScreenName = screenNameBuilder.toString();

        new Tracking(getContext()).
                setScreenName(fullScreenName).
                sendScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners and adapter are set up only the first time. Later calls
        // return the same view, so the current switch values and listener wiring are kept.
        if (rootView == null) {
            rootView = inflater.inflate(
                    getFragmentLayout(),
                    container, false);

            findViews();

            //Instrument container settings
            instrumentLayout.findViewById(R.id.instrument_sound_icon).setOnClickListener(this);
            instrumentLayout.findViewById(R.id.instrument_vibration_icon).setOnClickListener(this);

            //Economic event settings
            economicEventLayout.findViewById(R.id.economic_event_sound_icon).setOnClickListener(this);
            economicEventLayout.findViewById(R.id.economic_event_vibration_icon).setOnClickListener(this);

            //Authors settings
            authorsLayout.findViewById(R.id.authors_sound_icon).setOnClickListener(this);
            authorsLayout.findViewById(R.id.authors_vibration_icon).setOnClickListener(this);

            //Webinar settings
            webinarsLayout.findViewById(R.id.webinars_sound).setOnClickListener(this);
            webinarsLayout.findViewById(R.id.webinars_vibration).setOnClickListener(this);


            signOutLayout.setOnClickListener(ClickListener);


            // The adapter reads all five stored values at this point. If a preference is changed
            // elsewhere, the list does not show it until a new adapter is built.
            list.setAdapter(new NotificationAdapter());

            setWatchlistAlertsToggle();

            // Opens the system notification settings screen that `AppUtils` builds for this
            // context; this entry is shown only to logged-in users on Android O and later.
            notificationChannelLayout.setOnClickListener(view -> {
                startActivity(AppUtils.getNotificationSettingsIntent(getContext()));
            });
        }
        return rootView;
    }

    /**
     * Runs on every pause, after the base class's own pause handling.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Called each time the screen is left, after the user may have changed notification
        // settings.
        mApp.registerAmazonPush();
        // Stops any pending email reply from updating views while the screen is paused. A reply
        // that would have arrived is lost, and `onResume` asks again.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(emailNotificationReceiver);
    }

    /**
     * The email row's visibility is set before `switchSettingsMode`, which can hide the row again
     * for logged-out users. Calling them in the other order would show the email row to users who
     * are not logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Recheck if email notification is active
        if (!AppUtils.shouldHideEmail(mApp)) {
            // The request is sent on every resume, and the switch stays hidden behind the spinner
            // until a successful reply arrives.
            initEmailNotification();
            emailAlertLayout.setVisibility(View.VISIBLE);
        } else {
            emailAlertLayout.setVisibility(View.GONE);
        }

        // Visibility is recomputed on each resume, so logging in or out elsewhere is shown when
        // the user returns. `setChannelsViews` runs last so its Android O rules override what the
        // earlier calls set.
        switchSettingsMode();
        setChannelsViews();
    }

    /**
     * Read by `onCreateView` when the root view is first inflated.
     */
    @Override
    public int getFragmentLayout() {
        return R.layout.notification_preference_layout;
    }
}
