/*
 * Shows one tab of the alert center, chosen by the position argument (0 instrument alerts, 1
 * earnings alerts, 2 economic event alerts, 3 author alerts), and fills it from the local content
 * provider. On the first view creation it reads the position, builds the adapter, loads the
 * matching table for a signed-in user, registers a local broadcast receiver for that tab's actions
 * and asks MainService for fresh data through a wakeful intent. Each reply broadcast hides the
 * spinner and reads the provider again. Every reload ends in checkLoginAndNotificationState, which
 * shows either a sign-in prompt, an empty-state button or the list with pull-to-refresh. The
 * empty-state button carries an integer tag that onClick maps to navigation, with separate tablet
 * and phone paths. Lifecycle callbacks keep a second receiver, for instrument list failures,
 * registered only between onResume and onPause, and request data again when the fragment returns
 * from a pause.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.Author;
import com.quaterex.investing.data.entities.EarningsEventAlert;
import com.quaterex.investing.data.entities.EconimicEventAlert;
import com.quaterex.investing.data.entities.InstrumentEventAlert;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.SearchOrigin;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SearchActivity;
import com.quaterex.investing.ui.activities.prefs.NotificationPreferenceActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationsListFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Created once in initUI with the tab position. Each load method pushes its list into it, and
	 * its row count decides whether the empty state is shown.
	 */
	public NotificationsCenterListAdapter adapter;
	private ListView list;
	/**
	 * Bundle key for the tab index. newInstance writes it and onCreateView reads it.
	 */
	public static String POSITION_NUMBER = "POSITION_NUMBER";
	private List<InstrumentEventAlert> instrumentAlertsList = new ArrayList<>();
	private List<EconimicEventAlert> calendarAlertsList = new ArrayList<>();
	private List<EarningsEventAlert> earningsAlerts = new ArrayList<>();
	private List<Author> authorAlertsList = new ArrayList<>();
	/**
	 * Declared as ArrayList so the lists can be put into an Intent through the Serializable
	 * overload of putExtra in goGetMissingEconomics and goGetMissingInstruments. They hold the IDs
	 * of alert rows whose joined event data was absent.
	 */
	private ArrayList<String> missingCalendars = new ArrayList<>();
	private ArrayList<String> missingInstruments = new ArrayList<>();
	/**
	 * Stays -1 when no arguments were set. Then no per-tab branch in this class matches: nothing
	 * is loaded or requested, and only the force-push action is registered.
	 */
	public int position = -1;
	/**
	 * When true, initListsData loads nothing and the adapter keeps its current data. editMode and
	 * disableEditMode flip it and ask the adapter to redraw.
	 */
	public boolean isInEditMode = false;
	/**
	 * Set to true when the sign-in prompt is shown. onResume clears it once dismissButtons has set
	 * isDismissed.
	 */
	public boolean isNeedToSignInOrNotificationsOff = false;
	public boolean needRecreate = true;
	public boolean isDismissed = false;
	/**
	 * These guards add the header and footer to the ListView only once, because initPullToRefresh
	 * runs on every non-empty state check.
	 */
	private boolean isHeaderAdded = false;
	private boolean isFooterAdded = false;
	/**
	 * Set in onPause and consumed in onResume. Data is requested again only after a pause, not on
	 * the first resume, because onCreateView already sent the request.
	 */
	private boolean needToRefresh = false;
	private TextViewExtended title;
	private RelativeLayout errorsLayout;
	private RelativeLayout listLayout;
	private TextViewExtended errorButton;
	private RelativeLayout spinnerLayout;
	private View rootView;
	/**
	 * Tags that checkLoginAndNotificationState stores on errorButton and onClick dispatches on.
	 * The values only need to be distinct.
	 */
	private static final int SIGN_IN = 0;
	private static final int TURN_ON_NOTIFICATION = 1;
	private static final int OPEN_ANALYSIS = 2;
	private static final int OPEN_ECONOMICS = 3;
	private static final int CREATE_ALERT = 4;
	private static final int CREATE_EARNINGS_ALERT = 5;
	private CustomSwipeRefreshLayout listViewLayout;

	/**
	 * Puts the tab index into the arguments bundle, which the framework keeps when it re-creates
	 * the fragment.
	 */
	public static NotificationsListFragment newInstance(int number) {
		Bundle args = new Bundle();
		args.putInt(POSITION_NUMBER, number);
		NotificationsListFragment fragment = new NotificationsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.notifications_center_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in rootView and returned unchanged on later calls. Setup,
		// loading, receiver registration and the refresh request therefore run once per fragment
		// instance, not every time onCreateView is called.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			// The position must be read before initUI, because the adapter is constructed with it.
			if (getArguments() != null) {
				//noinspection ConstantConditions
				position = getArguments().getInt(POSITION_NUMBER);
			}

			initUI();

			// Local data is read only for a signed-in user. Otherwise the sign-in prompt appears
			// through the state check in onResume.
			if (mApp.isLoggedIn()) {
				initListsData();
			}
			initReceiver();

			checkForNew();
		}

		return rootView;
	}

	/**
	 * Asks MainService, through a wakeful intent, to refresh this tab's data. The reply arrives as
	 * one of the broadcasts handled by notificationsReceiver. Does nothing when signed out.
	 * Positions 0, 2 and 3 also set EXTRA_SEND_UPDATE, position 1 does not, and any other position
	 * sends nothing.
	 */
	private void checkForNew(){
		if(!mApp.isLoggedIn()){
			return;
		}

		if(position == 0) {
			Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESH");
			intent.putExtra("EXTRA_SEND_UPDATE", true);
			WakefulIntentService.sendWakefulWork(getContext(), intent);
		} else if (position == 2) {
			Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_EC_ALERTS_REFRESH");
			intent.putExtra("EXTRA_SEND_UPDATE", true);
			WakefulIntentService.sendWakefulWork(getContext(), intent);
		} else if (position == 3) {
			Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_AUTHORS_REFRESH");
			intent.putExtra("EXTRA_SEND_UPDATE", true);
			WakefulIntentService.sendWakefulWork(getContext(), intent);
		} else if (position == 1) {
			Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_EARNINGS_REFRESH");
			WakefulIntentService.sendWakefulWork(getContext(), intent);
		}
	}

	/**
	 * Enables swipe-to-refresh, adds the header and footer once, attaches the adapter again and
	 * binds the swipe gesture to checkForNew. When the reply arrives, notificationsReceiver stops
	 * the indicator with refreshComplete.
	 */
	private void initPullToRefresh() {

		listViewLayout.setEnabled(true);

		if (!isHeaderAdded) {
			isHeaderAdded = true;
			View listHeader = LayoutInflater.from(getContext()).inflate(R.layout.list_header, list, false);
			listHeader.setBackgroundResource(R.color.c214);
			// Passing false for isSelectable keeps the header from acting like a data row. The
			// header shifts ListView positions by one relative to adapter indexes.
			list.addHeaderView(listHeader, null, false);
		}

		if (!isFooterAdded) {
			isFooterAdded = true;
			View listFooter = LayoutInflater.from(getContext()).inflate(R.layout.alert_center_footer, list, false);
			listFooter.setBackgroundResource(R.drawable.pager_bg);
			list.addFooterView(listFooter, null, false);
		}

		// Set after the header and footer are added, because older platform versions reject
		// addHeaderView once an adapter has been set.
		list.setAdapter(adapter);

		listViewLayout.setOnRefreshListener(this::checkForNew);
	}

	// Unregisters itself, clears the instrument alerts and re-evaluates the screen state
	private BroadcastReceiver refreshList = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// After the first delivery, further failure broadcasts are ignored until onResume
			// registers this receiver again.
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshList);
			instrumentAlertsList.clear();
			adapter.setInstrumentData(instrumentAlertsList);

			// With the instrument list now empty, the state check shows the tab 0 create-alert
			// prompt whenever the adapter reports no rows.
			if (getActivity() != null) {
				checkLoginAndNotificationState();
			}
		}
	};

	/**
	 * Handles the service replies registered in initReceiver, and every delivery hides the loading
	 * spinner first. A REFRESHED action stops the swipe indicator and reads the provider again for
	 * the matching tab. Notification-state responses show a snackbar built from the state extra. A
	 * force push requests the instrument alerts again.
	 */
	private BroadcastReceiver notificationsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			spinnerLayout.setVisibility(View.GONE);

			switch (intent.getAction()) {

				case "com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESHED":
					listViewLayout.refreshComplete();
					initInstrumentAlertsList();
					break;

				case "com.quaterex.investing.ACTION_EC_ALERTS_REFRESHED":
					listViewLayout.refreshComplete();
					initEconomicAlertsList();
					break;

				case "com.quaterex.investing.ACTION_AUTHORS_REFRESHED":
					listViewLayout.refreshComplete();
					initAuthorAlertsList();
					break;

				case "com.quaterex.ACTION_CHANGE_INSTRUMENT_NOTIFICATION_STATE_RESPONSE":
				case "com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE_RESPONSE":
				case "com.quaterex.ACTION_CHANGE_AUTHOR_NOTIFICATION_STATE_RESPONSE":
					// A missing extra yields -1, which showToast turns into empty snackbar text.
					int state = intent.getIntExtra("state", -1);
					showToast(state);
					break;

				// Every tab registers this action, but the ACTION_INSTRUMENT_ALERTS_REFRESHED
				// reply is only in the filter of tab 0. Other tabs only send the request.
				case "com.quaterex.investing.ACTION_INSTRUMENT_FORCE_PUSH":
					Intent pushIntent = MainService.getIntent("com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESH");
					pushIntent.putExtra("EXTRA_SEND_UPDATE", true);
					WakefulIntentService.sendWakefulWork(getContext(), pushIntent);
					break;

				// Earnings replies are matched on the same action string that checkForNew uses for
				// the earnings request.
				case "com.quaterex.investing.ACTION_EARNINGS_REFRESH":
					listViewLayout.refreshComplete();
					initEarningsAlertsList();
					break;
			}

		}
	};

	/**
	 * Marks the prompt as dismissed and resets the host's action bar: hidden on
	 * LiveActivityTablet, rebuilt on LiveActivity. Any other host only gets the flag.
	 */
	private void dismissButtons() {
		isDismissed = true;

		if (getActivity() instanceof LiveActivityTablet) {
			((LiveActivityTablet) getActivity()).hideActionBarItems();
		} else if (getActivity() instanceof LiveActivity){
			((LiveActivity) getActivity()).setActionBarItems();
		}
	}

	/**
	 * On tablets the host is cast to LiveActivityTablet, so a tablet build must host this fragment
	 * in that activity.
	 */
	private void openNotificationSettings() {
		if(AppUtils.isTablet) {
			((LiveActivityTablet) getActivity()).showNotificationPreference();
		}else {
			Intent intent = new Intent(getActivity(), NotificationPreferenceActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The tablet path requires the menu fragment to be registered under MENU_FRAGMENT_TAG, since
	 * the lookup result is used without a null check.
	 */
	private void openEconomics() {
		if (AppUtils.isTablet) {

			TabletMenuFragment fragment = (TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromNotification", true);
			fragment.showOtherFragment(TabletFragmentTagEnum.CALENDAR_CONTAINER, bundle);

		} else {
			// The phone path starts LiveActivity from the activity with request code 123, so the
			// result goes to the activity's onActivityResult, not to this fragment.
			EntitiesTypesEnum entity = EntitiesTypesEnum.EVENTS;
			Intent intent = new Intent(getActivity(), LiveActivity.class);
			intent.putExtra("mmt", entity.getServerCode());
			intent.putExtra("isFromNotification", true);
			getActivity().startActivityForResult(intent, 123);
		}
	}

	/**
	 * Records the sign-in source before navigating. On phones a flag is passed in the bundle given
	 * to moveToSignInActivity.
	 */
	private void signIn() {
		AppUtils.setSignInSource("Alerts Center");

		if(AppUtils.isTablet) {
			((LiveActivityTablet) getActivity()).showLoginFragment();
		}else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("NOTIFICATION_SETTINGS_START_SIGN_IN_DIALOG", true);
			moveToSignInActivity(bundle);
		}
	}

	/**
	 * Both paths send isFromNotification. The tablet path names the ANALYSIS screen inside the
	 * bundle, while the phone path passes it to moveTo.
	 */
	private void openAnalysis() {

		if (AppUtils.isTablet) {

			TabletMenuFragment fragment = (TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromNotification", true);
			bundle.putSerializable("SCREEN_TAG", FragmentTag.ANALYSIS);
			fragment.showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);

		} else {

			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromNotification", true);
			moveTo(FragmentTag.ANALYSIS, bundle);

		}


	}

	@SuppressWarnings("ConstantConditions")
	private void initUI() {
		list = (ListView) rootView.findViewById(R.id.notifications_list);
		listViewLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.notifications_list_layout);
		title = (TextViewExtended) rootView.findViewById(R.id.notification_center_list_title);
		errorsLayout = (RelativeLayout) rootView.findViewById(R.id.error_layout);
		errorButton = (TextViewExtended) rootView.findViewById(R.id.error_button);
		listLayout = (RelativeLayout) rootView.findViewById(R.id.list_layout);

		adapter = new NotificationsCenterListAdapter(position, getActivity(), getActivity().getSupportFragmentManager(), meta, this);

		spinnerLayout = (RelativeLayout) rootView.findViewById(R.id.alerts_spinner_layout);
	}

	/**
	 * Registers notificationsReceiver for this tab's reply actions plus the force-push action, so
	 * a fragment never reloads another tab's data. It stays registered until onDestroy, across
	 * pauses, so replies that arrive while paused still update the list.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		if (position == 3) {
			filter.addAction("com.quaterex.investing.ACTION_AUTHORS_REFRESHED");
			filter.addAction("com.quaterex.ACTION_CHANGE_AUTHOR_NOTIFICATION_STATE_RESPONSE");
		} else if (position == 2) {
			filter.addAction("com.quaterex.investing.ACTION_EC_ALERTS_REFRESHED");
			filter.addAction("com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE_RESPONSE");
		} else if (position == 0) {
			filter.addAction("com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESHED");
			filter.addAction("com.quaterex.ACTION_CHANGE_INSTRUMENT_NOTIFICATION_STATE_RESPONSE");
		} else if (position == 1) {
			filter.addAction("com.quaterex.investing.ACTION_EARNINGS_REFRESH");
		}
		filter.addAction("com.quaterex.investing.ACTION_INSTRUMENT_FORCE_PUSH");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notificationsReceiver, filter);
	}

	private void initListsData() {
		if (position == 0 && !isInEditMode) {
			initInstrumentAlertsList();
		} else if (position == 2 && !isInEditMode) {
			initEconomicAlertsList();	
		} else if (position == 3 && !isInEditMode) {
			initAuthorAlertsList();
		} else if (position == 1 && !isInEditMode) {
			initEarningsAlertsList();
		}
	}

	/**
	 * Chooses one of three screens. Signed out: the title and button ask the user to sign in, the
	 * list is hidden and swipe is off. Signed in with an empty adapter: a tab-specific prompt
	 * (create alert for tabs 0 and 1, open the calendar for 2, open analysis for 3) and swipe is
	 * turned off. Otherwise: the list with pull-to-refresh, and the spinner is hidden. The
	 * button's tag, not its text, decides what onClick does.
	 */
	public void checkLoginAndNotificationState() {

		listViewLayout.setEnabled(mApp.isLoggedIn());

		if (!mApp.isLoggedIn()) {
			title.setVisibility(View.VISIBLE);
			title.setText(meta.getTerm(R.string.alerts_sign_in_alert_center));
			errorButton.setText(meta.getTerm(R.string.sign_in));
			errorButton.setTag(SIGN_IN);
			isNeedToSignInOrNotificationsOff = true;

			dismissButtons();
			showList(false);
			spinnerLayout.setVisibility(View.GONE);
		} else if (adapter.getCount() == 0) {
			if (position == 0) {
				title.setVisibility(View.VISIBLE);
				title.setText(meta.getTerm(R.string.alerts_tap_create_alert));
				errorButton.setText(meta.getTerm(R.string.create_alert));
				errorButton.setTag(CREATE_ALERT);
				errorButton.setOnClickListener(this);
			} else if (position == 2) {
				title.setVisibility(View.VISIBLE);
				title.setText(meta.getTerm(R.string.economic_events_alerts_empty));
				errorButton.setText(meta.getTerm(R.string.economic_events_alerts_empty_button));
				errorButton.setTag(OPEN_ECONOMICS);
				errorButton.setOnClickListener(this);
			} else if (position == 3) {
				title.setVisibility(View.VISIBLE);
				title.setText(meta.getTerm(R.string.authors_alerts_empty));
				errorButton.setText(meta.getTerm(R.string.authors_alerts_empty_button));
				errorButton.setTag(OPEN_ANALYSIS);
				errorButton.setOnClickListener(this);
			} else if (position == 1) {
				title.setVisibility(View.VISIBLE);
				title.setText(meta.getTerm(R.string.alerts_tap_create_alert));
				errorButton.setText(meta.getTerm(R.string.create_alert));
				errorButton.setTag(CREATE_EARNINGS_ALERT);
				errorButton.setOnClickListener(this);
			}
			showList(false);
			listViewLayout.setEnabled(false);
		} else {
			showList(true);
			initPullToRefresh();
			spinnerLayout.setVisibility(View.GONE);
		}

		// Set on every path, including the signed-out one, where the branch itself does not attach
		// the listener.
		errorButton.setOnClickListener(this);
	}

	/**
	 * Exactly one of the error layout and the list layout is visible after this call.
	 */
	private void showList(boolean show) {
		errorsLayout.setVisibility(show ? View.GONE : View.VISIBLE);
		listLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Rebuilds the instrument alert list from the provider's alerts-with-events query. A row is
	 * shown only when its joined pair_name is present and alert_active is non-empty. Otherwise its
	 * pair ID is queued once in missingInstruments. Example: rows (pair 5, no name), (pair 5, no
	 * name), (pair 7, named, active non-empty) give one shown alert for pair 7 and
	 * missingInstruments [5].
	 */
	public void initInstrumentAlertsList() {
		Cursor cursor = null;
		try {
			// Both lists are cleared first, so each call reflects only the current cursor.
			instrumentAlertsList.clear();

			missingInstruments.clear();
			cursor = getActivity().getContentResolver().query(InvestingContract.AlertDirectoryDict.CONTENT_URI_WITH_EVENTS, null, null, new String[] {}, null);

			if (cursor != null && cursor.moveToFirst()) {

				InstrumentEventAlert alert = new InstrumentEventAlert();

				alert.active = cursor.getString(cursor.getColumnIndex("alert_active"));
				alert.alert_trigger = cursor.getString(cursor.getColumnIndex("alert_trigger"));
				alert.frequency = cursor.getString(cursor.getColumnIndex("alert_frequency"));
				alert.row_ID = cursor.getString(cursor.getColumnIndex("alert_row_id"));
				alert.pair_ID = cursor.getString(cursor.getColumnIndex("alert_pairID"));
				alert.threshold = cursor.getString(cursor.getColumnIndex("alert_threshold"));
				alert.order = cursor.getInt(cursor.getColumnIndex("alert_order"));
				alert.value = cursor.getString(cursor.getColumnIndex("alert_value"));
				alert.backend_active = cursor.getString(cursor.getColumnIndex("alert_backend_active"));
				alert.email_alert = cursor.getString(cursor.getColumnIndex("alert_email"));

				alert.name = cursor.getString(cursor.getColumnIndex("pair_name"));
				alert.numberOfDigits = cursor.getString(cursor.getColumnIndex("decimal_precision"));

				// The loop below repeats the same mapping and filter for every later row.
				if(alert.name != null && alert.active!= null && alert.active.length()>0){
					instrumentAlertsList.add(alert);
				}
				else{
					if(!missingInstruments.contains(alert.pair_ID))	{
						missingInstruments.add(alert.pair_ID);
					}
				}

				while (cursor.moveToNext()) {
					alert = new InstrumentEventAlert();

					alert.active = cursor.getString(cursor.getColumnIndex("alert_active"));
					alert.alert_trigger = cursor.getString(cursor.getColumnIndex("alert_trigger"));
					alert.frequency = cursor.getString(cursor.getColumnIndex("alert_frequency"));
					alert.row_ID = cursor.getString(cursor.getColumnIndex("alert_row_id"));
					alert.pair_ID = cursor.getString(cursor.getColumnIndex("alert_pairID"));
					alert.threshold = cursor.getString(cursor.getColumnIndex("alert_threshold"));
					alert.order = cursor.getInt(cursor.getColumnIndex("alert_order"));
					alert.value = cursor.getString(cursor.getColumnIndex("alert_value"));
					alert.backend_active = cursor.getString(cursor.getColumnIndex("alert_backend_active"));
					alert.email_alert = cursor.getString(cursor.getColumnIndex("alert_email"));

					alert.name = cursor.getString(cursor.getColumnIndex("pair_name"));
					alert.numberOfDigits = cursor.getString(cursor.getColumnIndex("decimal_precision"));

					if(alert.name != null && alert.active!= null && alert.active.length()>0){
						instrumentAlertsList.add(alert);
					}
					else{
						if(!missingInstruments.contains(alert.pair_ID))	{
							missingInstruments.add(alert.pair_ID);
						}
					}
				}
			}

			// The request goes out before the adapter update. Alerts for missing pairs are absent
			// from this pass.
			if(missingInstruments.size() > 0) {
				goGetMissingInstruments();
			}

			adapter.setInstrumentData(instrumentAlertsList);
			checkLoginAndNotificationState();
		} catch (IndexOutOfBoundsException e) {

		} finally {
			// If an IndexOutOfBoundsException is thrown earlier, the adapter and screen state are
			// left unchanged. The cursor is still closed here.
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Rebuilds the economic alert list the same way. A row counts as missing only when flag, name
	 * and currency are all null, and its event ID then goes once into missingCalendars for
	 * goGetMissingEconomics. order is the zero-based cursor position, counted over skipped rows
	 * too: if row 0 is missing and row 1 is kept, the kept alert has order 1. Any exception thrown
	 * before the adapter update is printed and skips that update.
	 */
	public void initEconomicAlertsList() {
		Cursor cursor = null;
		try {
			calendarAlertsList.clear();
			missingCalendars.clear();

			cursor = getActivity().getContentResolver().query(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI_WITH_EVENTS, null, null, new String[] {}, null);

			if (cursor != null && cursor.moveToFirst()) {
				EconimicEventAlert alert = new EconimicEventAlert();

				alert.active = cursor.getString(cursor.getColumnIndex("active"));
				alert.event_ID = cursor.getString(cursor.getColumnIndex("event_ID"));
				alert.frequency = cursor.getString(cursor.getColumnIndex("frequency"));
				alert.row_ID = cursor.getString(cursor.getColumnIndex("row_ID"));
				alert.imgUrl = cursor.getString(cursor.getColumnIndex("event_flag"));
				alert.name = cursor.getString(cursor.getColumnIndex("event_name"));
				alert.currency = cursor.getString(cursor.getColumnIndex("event_currency"));
				alert.countryId = cursor.getString(cursor.getColumnIndex("event_country_ID"));
				alert.pre_reminder_time = cursor.getString(cursor.getColumnIndex("pre_reminder_time"));
				alert.order = cursor.getPosition();

				if(alert.imgUrl==null && alert.name==null && alert.currency==null){
					if(alert.event_ID != null && !missingCalendars.contains(alert.event_ID))
						missingCalendars.add(alert.event_ID);
				}else{
					calendarAlertsList.add(alert);
				}

				while (cursor.moveToNext()) {
					alert = new EconimicEventAlert();

					alert.active = cursor.getString(cursor.getColumnIndex("active"));
					alert.event_ID = cursor.getString(cursor.getColumnIndex("event_ID"));
					alert.frequency = cursor.getString(cursor.getColumnIndex("frequency"));
					alert.row_ID = cursor.getString(cursor.getColumnIndex("row_ID"));
					alert.imgUrl = cursor.getString(cursor.getColumnIndex("event_flag"));
					alert.name = cursor.getString(cursor.getColumnIndex("event_name"));
					alert.currency = cursor.getString(cursor.getColumnIndex("event_currency"));
					alert.countryId = cursor.getString(cursor.getColumnIndex("event_country_ID"));
					alert.pre_reminder_time = cursor.getString(cursor.getColumnIndex("pre_reminder_time"));
					alert.order = cursor.getPosition();
					if(alert.imgUrl==null && alert.name==null && alert.currency==null){
						if(!missingCalendars.contains(alert.event_ID))
							missingCalendars.add(alert.event_ID);
					}
					else{
						calendarAlertsList.add(alert);
					}
				}
			}

			if(missingCalendars.size() > 0){
				goGetMissingEconomics();
			}

			adapter.setEconimicEventData(calendarAlertsList);
			checkLoginAndNotificationState();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Keeps only authors whose domain_ID parses to the app's current language ID. With language 1,
	 * rows with domain_ID "1" are kept and rows with "2" are dropped. order is the cursor
	 * position, so the kept authors can have gaps in their order values. Authors are not checked
	 * for missing data and no fetch is requested.
	 */
	@SuppressWarnings("ConstantConditions")
	public void initAuthorAlertsList() {
		Cursor cursor = null;
		try {
			authorAlertsList.clear();
			cursor = getActivity().getContentResolver().query(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, null, null, new String[] {}, null);
			if (cursor.moveToFirst()) {
				Author author = new Author();
				author.active = cursor.getString(cursor.getColumnIndex("active"));
				author.author_ID = cursor.getString(cursor.getColumnIndex("author_ID"));
				author.domain_ID = cursor.getString(cursor.getColumnIndex("domain_ID"));
				author.row_ID = cursor.getString(cursor.getColumnIndex("row_ID"));
				author.Name = cursor.getString(cursor.getColumnIndex("author_name"));
				author.Img = cursor.getString(cursor.getColumnIndex("author_img"));
				author.order = cursor.getPosition();

				if (mApp.getLanguageId() == Integer.parseInt(author.domain_ID)) {
					authorAlertsList.add(author);
				}

				while (cursor.moveToNext()) {
					author = new Author();
					author.active = cursor.getString(cursor.getColumnIndex("active"));
					author.author_ID = cursor.getString(cursor.getColumnIndex("author_ID"));
					author.domain_ID = cursor.getString(cursor.getColumnIndex("domain_ID"));
					author.row_ID = cursor.getString(cursor.getColumnIndex("row_ID"));
					author.Name = cursor.getString(cursor.getColumnIndex("author_name"));
					author.Img = cursor.getString(cursor.getColumnIndex("author_img"));
					author.order = cursor.getPosition();

					if (mApp.getLanguageId() == Integer.parseInt(author.domain_ID))
						authorAlertsList.add(author);
				}
			}

			adapter.setAuthorsData(authorAlertsList);
			checkLoginAndNotificationState();

		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Maps every earnings alert row without filtering. moveToNext starts from before the first
	 * row, so each row is visited once. A null cursor yields an empty list that is still pushed to
	 * the adapter.
	 */
	public void initEarningsAlertsList() {
		Cursor cursor = null;
		try {
			earningsAlerts.clear();
			cursor = getActivity().getContentResolver().query(InvestingContract.EarningsAlertsDict.CONTENT_URI, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				EarningsEventAlert alert = new EarningsEventAlert();
				alert.row_ID = cursor.getString(cursor.getColumnIndex("row_id"));
				alert.pair_ID = cursor.getString(cursor.getColumnIndex("pair_id"));
				alert.frequency = cursor.getString(cursor.getColumnIndex("frequency"));
				alert.pre_reminder_time = cursor.getString(cursor.getColumnIndex("pre_reminder"));
				alert.active = cursor.getString(cursor.getColumnIndex("active"));
				alert.company = cursor.getString(cursor.getColumnIndex("company_name"));
				alert.currency = cursor.getString(cursor.getColumnIndex("currency"));
				alert.country_ID = cursor.getString(cursor.getColumnIndex("country_id"));
				alert.flag = cursor.getString(cursor.getColumnIndex("flag_name"));
				alert.flag_mobile = cursor.getString(cursor.getColumnIndex("flag_url"));
				earningsAlerts.add(alert);
			}
			adapter.setEarningsEventData(earningsAlerts);
			checkLoginAndNotificationState();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Unlike editMode, this does not check the adapter for null, so it must only be called after
	 * onCreateView has built it.
	 */
	public void disableEditMode() {
		isInEditMode = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Redraws only when the view, and with it the adapter, has been created.
	 */
	public void editMode() {
		isInEditMode = true;
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Sends the deduplicated pair IDs collected by initInstrumentAlertsList to MainService.
	 */
	private void goGetMissingInstruments() {
		Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_MISSING_INSTRUMENTS_EVENTS");
		intent.putExtra("MISSING_INSTRUMENTS_EVENTS", missingInstruments);
		WakefulIntentService.sendWakefulWork(getContext(), intent);
	}

	private void goGetMissingEconomics() {
		Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_MISSING_ECONOMIC_EVENTS");
		intent.putExtra("MISSING_ECONOMIC_EVENTS", missingCalendars);
		WakefulIntentService.sendWakefulWork(getContext(), intent);
	}

	/**
	 * Evaluates the screen again first, picking up any login change, then requests new data if the
	 * fragment was paused. The state check runs before the isDismissed test, so a signed-out
	 * resume sets isNeedToSignInOrNotificationsOff to true and then straight back to false. The
	 * failure receiver is registered here and removed in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();

		checkLoginAndNotificationState();

		if (needToRefresh) {
			checkForNew();
			needToRefresh = false;
		}

		if (isDismissed) {
			isNeedToSignInOrNotificationsOff = false;
		}

		IntentFilter filter = new IntentFilter();

		filter.addAction("com.quaterex.investing.ACTION_INSTRUMENT_NOTIFICATION_LIST_FAIL");

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshList, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Tells the next onResume to request fresh data.
		needToRefresh = true;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshList);
	}

	@Override
	public void onDestroy() {
		// Only `notificationsReceiver` is unregistered here. `refreshList` is removed in `onPause`.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notificationsReceiver);
		super.onDestroy();
	}

	// state: 0 = active, 1 = inactive, 2 = error
	private void showToast(int state) {


		String text;

		switch (state) {
			case 0:
				text = meta.getTerm(R.string.alert_active);
				break;
			case 1:
				text = meta.getTerm(R.string.alert_inactive);
				break;
			case 2:
				text = "Error";
				break;
			// Any other value, including -1 when the response had no state extra, gives empty
			// snackbar text.
			default:
				text = "";
				break;
		}

		mApp.showSnackbar(getView(), text);

	}

	/**
	 * Reads the int tag that checkLoginAndNotificationState set on errorButton. A view without an
	 * Integer tag would fail the cast.
	 */
	@Override
	public void onClick(View v) {

		int tag = (int) v.getTag();

		switch (tag) {
			case SIGN_IN:
				needRecreate = false;
				signIn();
				break;
			case TURN_ON_NOTIFICATION:
				openNotificationSettings();
				break;
			case OPEN_ANALYSIS:
				openAnalysis();
				break;
			case OPEN_ECONOMICS:
				openEconomics();
				break;
			// On phones, SearchActivity is started from the activity with SHOW_TOAST_REQUEST_CODE,
			// so the result goes to the activity. On tablets the menu fragment shows search, and
			// the regular search origin is added only for tab 0.
			case CREATE_ALERT:

				if(!AppUtils.isTablet){
					Intent intent = SearchActivity.newIntent(getActivity());
					intent.putExtra("isFromNotification", true);
					getActivity().startActivityForResult(intent, IntentConsts.SHOW_TOAST_REQUEST_CODE);
				}else{
					TabletMenuFragment fragment = (TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
					Bundle bundle = new Bundle();

					if (position == 0) {
						bundle.putSerializable("INTENT_SEARCH_ORIGIN", SearchOrigin.REGULAR);
					}
					bundle.putBoolean("isFromNotification", true);
					fragment.showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, bundle);
				}
				break;
			// Works like CREATE_ALERT, but both paths always pass the earnings search origin.
			case CREATE_EARNINGS_ALERT:

				if(!AppUtils.isTablet){
					Intent intent = SearchActivity.newIntentWithOrigin(SearchOrigin.EARNINGS,getActivity());
					intent.putExtra("isFromNotification", true);
					getActivity().startActivityForResult(intent, IntentConsts.SHOW_TOAST_REQUEST_CODE);
				}else{
					TabletMenuFragment fragment = (TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
					Bundle bundle = new Bundle();
					bundle.putBoolean("isFromNotification", true);
					bundle.putSerializable("INTENT_SEARCH_ORIGIN", SearchOrigin.EARNINGS);
					fragment.showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, bundle);
				}

				break;
			default:
				break;
		}
	}
}
