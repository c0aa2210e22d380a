/*
 * Builds the notification settings screen: per-category sound and vibration icons for signed-in
 * users, a sign-in row for everyone else, an email-alert toggle, and a list of four preference
 * switches. onCreateView inflates the layout once and wires the six icons to onClick and the
 * sign-in row to ClickListener. Each onResume snapshots two preferences, registers for
 * registration results, starts an email-status request answered by broadcast, then sets visibility
 * with switchSettingsMode and, after it, setChannelsViews. onPause unregisters both receivers.
 * Icon taps flip a signal through mApp and redraw it with updateIconView.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.SwitchCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.activities.SignInOutActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.analytics.AnalyticsEvent;
import com.quaterex.investing_base.controller.analytics.AnalyticsEventBuilder;
import com.quaterex.investing_base.model.NotificationSignalTypesEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;

/**
 * Notification Preference Fragmet
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class NotificationPreferenceFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Shown only when no user is logged in; tapping it opens sign-in through ClickListener.
	 */
	private RelativeLayout SignOutLayout;

	/**
	 * The instrument, economic event and authors rows each hold a sound icon and a vibration icon,
	 * and all three are hidden while logged out.
	 */
	private RelativeLayout InstrumentLayout;

	private RelativeLayout EconomicEventLayout;

	private RelativeLayout AuthorsLayout;
	/**
	 * Made visible in onResume unless AppUtils.shouldHideEmail is true, then hidden again by
	 * switchSettingsMode when logged out.
	 */
	private RelativeLayout emailAlertLayout;

	/**
	 * Swapped with emailAlertToggle: the spinner shows while an email request is in flight and the
	 * toggle shows once a response arrives.
	 */
	ProgressBar emailAlertSpinner;

	/**
	 * On API 26 and above with a logged-in user, setChannelsViews hides this container and shows
	 * notificationChannelLayout in its place.
	 */
	private LinearLayout userAlertsContainer;
	private RelativeLayout notificationChannelLayout;
	private ListView list;

	/**
	 * Flipped on every change of switch 0 or 1, so each is true after an odd number of changes
	 * since the adapter was bound.
	 */
	private boolean mEconomicIsChanged = false;
	private boolean mBreakingIsChanged = false;

	/**
	 * Copies of the breaking-news and economic-event preferences taken at each onResume; the exit
	 * button of the registration-failure dialog writes them back.
	 */
	boolean mEconomicLastState;
	boolean mBreakingLastState;

	public boolean isFromNotificationCenter = false;

	/**
	 * Cached so onCreateView inflates and wires the views only on its first call;
	 * switchSettingsMode does nothing while it is null.
	 */
	private View rootView;
	protected AlertDialog settingsDialog;
	/**
	 * Dismissed by mRegistrationReceiver on a successful registration, only when it is non-null.
	 */
	protected ProgressDialog mProgressDialog;

	SwitchCompat emailAlertToggle;
	/**
	 * Holds the last email state received or chosen by the user; a set-status response puts this
	 * value back on the toggle.
	 */
	boolean emailChecked = false;

	/**
	 * Handles both the get and set email-status responses, but only when the success extra is
	 * true; on success it unregisters itself, so each request registers it again before sending.
	 * On a failed result nothing changes and the receiver stays registered until onPause.
	 */
	BroadcastReceiver emailNotificationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
				if ("com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS".equals(intent.getAction())) {
					// The listener is detached before setChecked so the programmatic change does
					// not start a new set request.
					emailAlertToggle.setOnCheckedChangeListener(null);
					emailAlertSpinner.setVisibility(View.GONE);
					// A missing extra counts as not subscribed.
					emailChecked = intent.getBooleanExtra("INTENT_EMAIL_SUBSCRIBED", false);
					emailAlertToggle.setChecked(emailChecked);

					emailAlertToggle.setVisibility(View.VISIBLE);
				} else if ("com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS".equals(intent.getAction())) {
					// Re-applies the value stored by changeEmailNotificationStatus, the one the
					// user chose.
					emailAlertToggle.setOnCheckedChangeListener(null);
					emailAlertToggle.setChecked(emailChecked);

					emailAlertSpinner.setVisibility(View.GONE);
					emailAlertToggle.setVisibility(View.VISIBLE);

				}
				// Reattached after each successful response; a user flip sends a set request and
				// shows the spinner in place of the toggle until the response comes back.
				emailAlertToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
					changeEmailNotificationStatus(isChecked);
					emailAlertToggle.setVisibility(View.GONE);
					emailAlertSpinner.setVisibility(View.VISIBLE);
				});

			}

		}
	};
	/**
	 * Listens for registration results while the fragment is resumed; a missing status extra
	 * counts as success.
	 */
	BroadcastReceiver mRegistrationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_REGISTRATION_STATUS", true)) { // then it succeeded
				if (mProgressDialog != null) mProgressDialog.dismiss();
				// Unregisters only on success, so after a failure it keeps listening until
				// onPause.
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationReceiver);
			} else { // creating registration failed

				// On failure the retry button just closes the dialog, while the exit button
				// restores the preference snapshot taken in onResume.
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog));
				builder.setMessage(getResources().getString(R.string.notification_settings_change_failed_msg)).setTitle(getResources().getString(R.string.notification_settings_change_failed_title))
						.setPositiveButton(R.string.notification_settings_change_failed_retry, (dialog, which) -> {
						})
						.setNegativeButton(R.string.notification_settings_change_failed_exit, (dialog, which) -> {
							// Writes back the values read in onResume, undoing any switch changes
							// made since then.
							mApp.setBoolPref(R.string.pref_notification_is_show_breaking_news, mBreakingLastState);
							mApp.setBoolPref(R.string.pref_notification_is_show_economic_events, mEconomicLastState);
						});

				settingsDialog = builder.create();
				// Any exception from show is logged to Crashlytics instead of propagating out of
				// onReceive.
				try {
					settingsDialog.show();
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The event is created with "/" and given the settings and notification terms, and its
		// toString is sent as the screen name.
		AnalyticsEvent analyticsEvent = new AnalyticsEvent("/");
		analyticsEvent.add(getString(R.string.analytics_event_settings));
		analyticsEvent.add(getString(R.string.analytics_event_settings_notification));
		new AnalyticsEventBuilder(getContext()).setScreenName(analyticsEvent.toString()).sendScreen();
	}

	// inflate the view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and wiring happen only on the first call; later calls return the same cached
		// view.
		if(rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			SignOutLayout = (RelativeLayout) rootView.findViewById(R.id.my_alert_sign_out);
			InstrumentLayout = (RelativeLayout) rootView.findViewById(R.id.my_alert_instrument);
			EconomicEventLayout = (RelativeLayout) rootView.findViewById(R.id.my_alert_economic_event);
			AuthorsLayout = (RelativeLayout) rootView.findViewById(R.id.my_alert_authors);
			userAlertsContainer = (LinearLayout) rootView.findViewById(R.id.my_alert_container);
			notificationChannelLayout = (RelativeLayout) rootView.findViewById(R.id.channel_settings);

			// All six icons share this fragment as listener, and onClick tells them apart by view
			// id.
			InstrumentLayout.findViewById(R.id.instrument_sound_icon).setOnClickListener(this);
			InstrumentLayout.findViewById(R.id.instrument_vibration_icon).setOnClickListener(this);
			EconomicEventLayout.findViewById(R.id.economic_event_sound_icon).setOnClickListener(this);
			EconomicEventLayout.findViewById(R.id.economic_event_vibration_icon).setOnClickListener(this);
			AuthorsLayout.findViewById(R.id.authors_sound_icon).setOnClickListener(this);
			AuthorsLayout.findViewById(R.id.authors_vibration_icon).setOnClickListener(this);


			// The sign-in row uses the separate ClickListener lambda instead of onClick.
			this.SignOutLayout.setOnClickListener(ClickListener);

			emailAlertLayout = (RelativeLayout) rootView.findViewById(R.id.email_alerts_layout);
			emailAlertToggle = (SwitchCompat) rootView.findViewById(R.id.email_alert_toggle);
			emailAlertSpinner = (ProgressBar) rootView.findViewById(R.id.email_alert_spinner);


			list = (ListView) rootView.findViewById(R.id.notification_list);
			// The adapter reads its titles and preference values when constructed, so they are
			// taken once per inflation.
			list.setAdapter(new NotificationAdapter());
			// Opens the settings intent built by AppUtils for this context.
			notificationChannelLayout.setOnClickListener(v -> startActivity(AppUtils.getNotificationSettingsIntent(getContext())));
		}
		return rootView;
	}

	/**
	 * On API 26 and above the switch list is hidden; with a logged-in user the icon rows are
	 * replaced by the channel row. It runs after switchSettingsMode in onResume, so its hiding is
	 * applied last.
	 */
	private void setChannelsViews() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			rootView.findViewById(R.id.notification_list_layout).setVisibility(View.GONE);
			if(mApp.isLoggedIn()) {
				userAlertsContainer.setVisibility(View.GONE);
				notificationChannelLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume and paired with the unregister in onPause.
		IntentFilter mRegistrationFilter = new IntentFilter();
		mRegistrationFilter.addAction("com.quaterex.investing.ACTION_UPDATE_USER_REGISTRATION");

		// Set up a listener for registration response
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationReceiver, mRegistrationFilter);
		// Both preferences default to true when never set, matching the defaults the adapter uses.
		mBreakingLastState = mApp.getBooleanPref(R.string.pref_notification_is_show_breaking_news, true);
		mEconomicLastState = mApp.getBooleanPref(R.string.pref_notification_is_show_economic_events, true);

		// initEmailNotification runs only when the email row is shown, so no email request goes
		// out when it is hidden.
		if (!AppUtils.shouldHideEmail(mApp)) {
			initEmailNotification();

			emailAlertLayout.setVisibility(View.VISIBLE);
		} else {
			emailAlertLayout.setVisibility(View.GONE);
		}

		// switchSettingsMode must run after the email row is made visible, because it hides that
		// row again for logged-out users.
		switchSettingsMode();
		setChannelsViews();
	}


	@Override
	public void onPause() {
		// Remove the registration/update response listener
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(emailNotificationReceiver);
	}

	/**
	 * The receiver is registered before the request is sent so that the response broadcast cannot
	 * arrive with no listener. WakefulIntentService.sendWakefulWork carries the request, and the
	 * answer comes back through emailNotificationReceiver.
	 */
	private void initEmailNotification() {
		IntentFilter mEmailAlertFilter = new IntentFilter();
		mEmailAlertFilter.addAction("com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS");

		// Set up a listener for the email alerts status response
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(emailNotificationReceiver, mEmailAlertFilter);

		Intent emailIntent = new Intent("com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS");

		WakefulIntentService.sendWakefulWork(getContext(), emailIntent);
	}


	/**
	 * Stores the requested state first, because emailNotificationReceiver reads this field when
	 * the set response arrives. It then registers for the set action and sends the new state in an
	 * extra.
	 */
	final void changeEmailNotificationStatus(boolean emailChecked) {
		this.emailChecked = emailChecked;

		IntentFilter mEmailAlertFilter = new IntentFilter();
		mEmailAlertFilter.addAction("com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS");
		// Set up a listener for the email alerts status response
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(emailNotificationReceiver, mEmailAlertFilter);

		Intent emailIntent = new Intent("com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS");
		emailIntent.putExtra(IntentKeys.INTENT_EMAIL_ALERTS_CHECKED, emailChecked);

		WakefulIntentService.sendWakefulWork(getContext(), emailIntent);
	}

	/**
	 * Reacts only to the sign-in row's id. In a tablet live activity it shows the login fragment
	 * inside the activity's container; otherwise it starts SignInOutActivity.
	 */
	View.OnClickListener ClickListener = v -> {
		if (v.getId() == R.id.my_alert_sign_out) {
			if(AppUtils.isTablet && AppUtils.isLiveActivityTablet(getActivity())) {
				((LiveActivityTablet) getActivity()).getFragmentContainer()
						.showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
			}else {
				Intent signIntent = new Intent(getActivity(), SignInOutActivity.class);
				NotificationPreferenceFragment.this.getActivity().startActivity(signIntent);
			}

		}
	};


	/**
	 * Called by onClick after the signal has already been flipped, so it reads the new state and
	 * sets the matching on or off image. Vibration cases also vibrate for 200 ms when turned on as
	 * feedback; sound cases only change the image.
	 */
	private void updateIconView(NotificationSignalTypesEnum notificationSignalTypesEnum) {
		Vibrator vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

		switch (notificationSignalTypesEnum) {
			case INSTRUMENT_SOUND:
				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND)) {
					((ImageView) InstrumentLayout.findViewById(R.id.instrument_sound_icon)).setImageResource(R.drawable.snd_on);
				} else {
					((ImageView) InstrumentLayout.findViewById(R.id.instrument_sound_icon)).setImageResource(R.drawable.snd_off);
				}
				break;
			case INSTRUMENT_VIBRATION:
				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION)) {
					((ImageView) InstrumentLayout.findViewById(R.id.instrument_vibration_icon)).setImageResource(R.drawable.vib_on);
					vib.vibrate(200);
				} else {
					((ImageView) InstrumentLayout.findViewById(R.id.instrument_vibration_icon)).setImageResource(R.drawable.vib_off);
				}
				break;
			case ECONOMIC_EVENT_SOUND:
				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND)) {
					((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_sound_icon)).setImageResource(R.drawable.snd_on);
				} else {
					((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_sound_icon)).setImageResource(R.drawable.snd_off);
				}
				break;
			case ECONOMIC_EVENT_VIBRATION:
				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION)) {
					((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_vibration_icon)).setImageResource(R.drawable.vib_on);
					vib.vibrate(200);
				} else {
					((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_vibration_icon)).setImageResource(R.drawable.vib_off);
				}
				break;
			case AUTHOR_SOUND:
				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND)) {
					((ImageView) AuthorsLayout.findViewById(R.id.authors_sound_icon)).setImageResource(R.drawable.snd_on);
				} else {
					((ImageView) AuthorsLayout.findViewById(R.id.authors_sound_icon)).setImageResource(R.drawable.snd_off);
				}
				break;
			case AUTHOR_VIBRATION:
				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION)) {
					((ImageView) AuthorsLayout.findViewById(R.id.authors_vibration_icon)).setImageResource(R.drawable.vib_on);
					vib.vibrate(200);
				} else {
					((ImageView) AuthorsLayout.findViewById(R.id.authors_vibration_icon)).setImageResource(R.drawable.vib_off);
				}
				break;
		}

	}

	/**
	 * Logged in: the three category rows are shown and every icon is made visible with the image
	 * for its stored signal state. Logged out: only the sign-in row stays, and the category rows
	 * and email row are hidden.
	 */
	private void switchSettingsMode() {
		if (rootView != null) {
			if (mApp.isLoggedIn()) {
				this.SignOutLayout.setVisibility(View.GONE);
				this.InstrumentLayout.setVisibility(View.VISIBLE);
				this.EconomicEventLayout.setVisibility(View.VISIBLE);
				this.AuthorsLayout.setVisibility(View.VISIBLE);

				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND)) {
					ImageView instrumentSound = (ImageView) InstrumentLayout.findViewById(R.id.instrument_sound_icon);
					// A click sound is played only for the instrument sound icon, and only when
					// that signal is enabled.
					instrumentSound.playSoundEffect(SoundEffectConstants.CLICK);
					instrumentSound.setVisibility(View.VISIBLE);
					((ImageView) InstrumentLayout.findViewById(R.id.instrument_sound_icon)).setImageResource(R.drawable.snd_on);
				} else {
					ImageView instrumentSound = ((ImageView) InstrumentLayout.findViewById(R.id.instrument_sound_icon));
					instrumentSound.setVisibility(View.VISIBLE);
					((ImageView) InstrumentLayout.findViewById(R.id.instrument_sound_icon)).setImageResource(R.drawable.snd_off);
				}
				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION)) {
					ImageView instrumentVibration = ((ImageView) InstrumentLayout.findViewById(R.id.instrument_vibration_icon));
					instrumentVibration.setVisibility(View.VISIBLE);
					((ImageView) InstrumentLayout.findViewById(R.id.instrument_vibration_icon)).setImageResource(R.drawable.vib_on);
				} else {
					ImageView instrumentVibration = ((ImageView) InstrumentLayout.findViewById(R.id.instrument_vibration_icon));
					instrumentVibration.setVisibility(View.VISIBLE);
					((ImageView) InstrumentLayout.findViewById(R.id.instrument_vibration_icon)).setImageResource(R.drawable.vib_off);
				}

				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND)) {
					ImageView economicSound =((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_sound_icon));
					economicSound.setVisibility(View.VISIBLE);
					((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_sound_icon)).setImageResource(R.drawable.snd_on);
				} else {
					ImageView economicSound =((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_sound_icon));
					economicSound.setVisibility(View.VISIBLE);
					((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_sound_icon)).setImageResource(R.drawable.snd_off);
				}
				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION)) {
					ImageView economicVibration = ((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_vibration_icon));
					economicVibration.setVisibility(View.VISIBLE);
					((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_vibration_icon)).setImageResource(R.drawable.vib_on);
				} else {
					ImageView economicVibration = ((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_vibration_icon));
					economicVibration.setVisibility(View.VISIBLE);
					((ImageView) EconomicEventLayout.findViewById(R.id.economic_event_vibration_icon)).setImageResource(R.drawable.vib_off);
				}
				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND)) {
					ImageView authorSound = ((ImageView) AuthorsLayout.findViewById(R.id.authors_sound_icon));
					authorSound.setVisibility(View.VISIBLE);
					((ImageView) AuthorsLayout.findViewById(R.id.authors_sound_icon)).setImageResource(R.drawable.snd_on);
				} else {
					ImageView authorSound = ((ImageView) AuthorsLayout.findViewById(R.id.authors_sound_icon));
					authorSound.setVisibility(View.VISIBLE);
					((ImageView) AuthorsLayout.findViewById(R.id.authors_sound_icon)).setImageResource(R.drawable.snd_off);
				}
				if (mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION)) {
					ImageView authorVibe = ((ImageView) AuthorsLayout.findViewById(R.id.authors_vibration_icon));
					authorVibe.setVisibility(View.VISIBLE);
					((ImageView) AuthorsLayout.findViewById(R.id.authors_vibration_icon)).setImageResource(R.drawable.vib_on);
				} else {
					ImageView authorVibe = ((ImageView) AuthorsLayout.findViewById(R.id.authors_vibration_icon));
					authorVibe.setVisibility(View.VISIBLE);
					((ImageView) AuthorsLayout.findViewById(R.id.authors_vibration_icon)).setImageResource(R.drawable.vib_off);
				}

				// In reduced mode only the instrument row stays visible among the three
				// categories.
				if (AppUtils.isReducedNotificationMode()) {
					AuthorsLayout.setVisibility(View.GONE);
					EconomicEventLayout.setVisibility(View.GONE);
				}

			} else {
				this.SignOutLayout.setVisibility(View.VISIBLE);
				this.InstrumentLayout.setVisibility(View.GONE);
				this.EconomicEventLayout.setVisibility(View.GONE);
				this.AuthorsLayout.setVisibility(View.GONE);
				// This overrides the visibility onResume just gave the email row.
				emailAlertLayout.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Each case writes the negation of the current signal state, redraws that icon, and sends one
	 * analytics event. For example, with INSTRUMENT_SOUND enabled a tap stores false, and
	 * updateIconView then shows snd_off.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.instrument_sound_icon:
				mApp.setSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND));
				updateIconView(NotificationSignalTypesEnum.INSTRUMENT_SOUND);
				new AnalyticsEventBuilder(getContext())
						.setCategory(getString(R.string.analytics_event_notifications))
						.setAction(getString(R.string.analytics_event_notifications_outerinstrumentsound))
						.sendEvent();
				break;
			case R.id.instrument_vibration_icon:
				mApp.setSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION));
				updateIconView(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION);
				new AnalyticsEventBuilder(getContext())
						.setCategory(getString(R.string.analytics_event_notifications))
						.setAction(getString(R.string.analytics_event_notifications_outerinstrumentvibration))
						.sendEvent();
				break;
			case R.id.economic_event_sound_icon:
				mApp.setSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND));
				updateIconView(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND);
				new AnalyticsEventBuilder(getContext())
						.setCategory(getString(R.string.analytics_event_notifications))
						.setAction(getString(R.string.analytics_event_notifications_outereconomicsound))
						.sendEvent();
				break;
			case R.id.economic_event_vibration_icon:
				mApp.setSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION));
				updateIconView(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION);
				new AnalyticsEventBuilder(getContext())
						.setCategory(getString(R.string.analytics_event_notifications))
						.setAction(getString(R.string.analytics_event_notifications_outereconomicvibration))
						.sendEvent();
				break;
			case R.id.authors_sound_icon:
				mApp.setSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND, !mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND));
				updateIconView(NotificationSignalTypesEnum.AUTHOR_SOUND);
				new AnalyticsEventBuilder(getContext())
						.setCategory(getString(R.string.analytics_event_notifications))
						.setAction(getString(R.string.analytics_event_notifications_outerauthorsound))
						.sendEvent();
				break;
			case R.id.authors_vibration_icon:
				mApp.setSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION, !mApp.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION));
				updateIconView(NotificationSignalTypesEnum.AUTHOR_VIBRATION);
				new AnalyticsEventBuilder(getContext())
						.setCategory(getString(R.string.analytics_event_notifications))
						.setAction(getString(R.string.analytics_event_notifications_outerauthorvibration))
						.sendEvent();
				break;
		}
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.notification_preference_layout;
	}

	/**
	 * Backs the list with four fixed settings, indexed 0 economic events, 1 breaking news, 2 sound
	 * and 3 vibrate. In reduced mode the economic-events entry is dropped by shifting every
	 * position up by one.
	 */
	private class NotificationAdapter extends BaseAdapter {

		String settings[] = {
				meta.getTerm(R.string.settings_notification_economic_events),
				meta.getTerm(R.string.settings_notification_breaking_news),
				meta.getTerm(R.string.settings_notification_sound),
				meta.getTerm(R.string.settings_notification_vibrate)
		};

		/**
		 * Read once when the adapter is built; the defaults are true for the two news types and
		 * false for sound and vibrate.
		 */
		boolean settingsValues[] = new boolean[] {
				mApp.getBooleanPref(R.string.pref_notification_is_show_economic_events, true),
				mApp.getBooleanPref(R.string.pref_notification_is_show_breaking_news, true),
				mApp.getBooleanPref(R.string.pref_notification_settings_is_sound, false),
				mApp.getBooleanPref(R.string.pref_notification_settings_is_vibrate, false)
		};

		/**
		 * The switch tag holds the setting index. Indexes 0 and 1 store the preference and call
		 * syncNotificationPreferences; 2 and 3 only store the preference.
		 */
		CompoundButton.OnCheckedChangeListener switchListener = (buttonView, isChacked) -> {
			switch ((int) buttonView.getTag()) {
				case 0://EconomicEvent
					mApp.setBoolPref(R.string.pref_notification_is_show_economic_events, isChacked);
					mEconomicIsChanged = !mEconomicIsChanged;
					mApp.syncNotificationPreferences();
					break;
				case 1://Breaking News
					mApp.setBoolPref(R.string.pref_notification_is_show_breaking_news, isChacked);
					mBreakingIsChanged = !mBreakingIsChanged;
					mApp.syncNotificationPreferences();
					break;
				case 2://Sound
					mApp.setBoolPref(R.string.pref_notification_settings_is_sound, isChacked);
					break;
				case 3://Vibrate
					mApp.setBoolPref(R.string.pref_notification_settings_is_vibrate, isChacked);
					break;
			}
		};

		private NotificationAdapter() {
		}

		@Override
		public int getCount() {
			// For example, in reduced mode the count is 4 - 1 = 3, giving breaking news, sound and
			// vibrate.
			return 	AppUtils.isReducedNotificationMode() ? settings.length-1 : settings.length;
		}

		@Override
		public Object getItem(int position) {
			// Uses the same shift as getView, so position 0 in reduced mode returns settings[1].
			return AppUtils.isReducedNotificationMode() ? settings[position + 1]  :  settings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// the first setting is skipped in reduced mode
			position = AppUtils.isReducedNotificationMode() ? position+1 : position;

			ViewHolder holder;
			// A recycled row reuses its ViewHolder, and every field is rebound below, so no state
			// from the old position remains.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.notification_row_layout, null);
				holder = new ViewHolder();
				holder.settingTitle = (TextViewExtended) convertView.findViewById(R.id.setting_title);
				holder.settingSwitch = (SwitchCompat) convertView.findViewById(R.id.setting_switch);
				// The tag is the switch's setting index (0 economic, 1 breaking, 2 sound, 3
				// vibrate) and is set again each time a row is bound, so a recycled row takes
				// the index of its new position.
				holder.settingSwitch.setTag(position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.settingTitle.setText(settings[position]);
			holder.settingSwitch.setTag(position);
			// The listener is cleared before setChecked so binding a row does not write
			// preferences or trigger a sync.
			holder.settingSwitch.setOnCheckedChangeListener(null);
			holder.settingSwitch.setChecked(settingsValues[position]);
			holder.settingSwitch.setOnCheckedChangeListener(switchListener);

			return convertView;
		}

		/**
		 * Caches a row's title and switch so a recycled row does not need to look them up again.
		 */
		class ViewHolder {
			TextViewExtended settingTitle;
			SwitchCompat settingSwitch;
		}
	}
}
