/*
 * Shows one economic-calendar screen as a list that is filled from a background service and then
 * kept live. When the page becomes visible, it asks MainService for the screen's data. The reply
 * comes back as a local broadcast to dataReceiver, which builds or refreshes the CalendarAdapter
 * and sends the visible row ids for socket subscription. Socket updates then arrive as EventBus
 * SocketEvents. The same receiver also takes per-minute time ticks so the time separator row is
 * redrawn; those ticks are unregistered in onDestroy.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.quaterex.investing.adapters.CalendarAdapter;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.data.entities.CalendarAttr;
import com.quaterex.investing.data.entities.Ecal;
import com.quaterex.investing.data.entities.HolidayData;
import com.quaterex.investing.data.entities.SocketEvent;
import com.quaterex.investing.data.enums.CalendarTypes;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that shows calendar events.
 * 
 */

public class EconomicCalendarListFragment  extends BaseFragment {
	
	/**
	 * Kept across onCreateView calls so the layout is inflated and initUI runs only once per
	 * fragment instance.
	 */
	private View rootView;
	private RecyclerView eventsList;
	private View noDataView;
	
	private ProgressBar dataLoader;
	private CalendarAdapter adapter;
	private int screenId;
	/**
	 * Adapter index of the time separator, taken from the reply's INDEX_TO_SCROLL extra. A value
	 * of 0 means no automatic scroll and no time-tick registration.
	 */
	private int timeSeparatorPosition;
	/**
	 * Maps a row_ID to that row's event_attr_ID as a string; onEvent uses it to turn a socket
	 * event id into the attribute id the adapter expects.
	 */
	private LongSparseArray<String> eventsRowsAndIds = new LongSparseArray<>();
	/**
	 * Row ids in screenData order, as strings, sent as the socket subscription list.
	 */
	private LinkedList<String> eventsIds = new LinkedList<>();
	/**
	 * Set when the page became visible before a context existed; onCreateView then sends the
	 * deferred request.
	 */
	private boolean shouldSendRequest = false;
	/**
	 * The context the time-tick receiver was registered on, kept so onDestroy unregisters it from
	 * that same context.
	 */
	private Context timeTickContext;


	/**
	 * its function is to create new instance of the fragment.
	 *
	 * @param screenId
	 *            the screen id of this fragment
	 * @return EconomicCalendarListFragment
	 */
	public static EconomicCalendarListFragment newInstance(int screenId) {
		Bundle args = new Bundle();
		args.putInt("ARGS_SCREEN_ID", screenId);
		EconomicCalendarListFragment frag = new EconomicCalendarListFragment();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(getArguments() != null) {
			// With arguments but no screen id, the screen falls back to the today calendar; with
			// no arguments at all, screenId stays 0.
			screenId = getArguments().getInt("ARGS_SCREEN_ID", ScreenType.CALENDAR_TODAY.getScreenId());
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The isRegistered checks here and in onResume/onPause keep the two lifecycle paths from
		// registering the fragment with EventBus twice.
		if (isVisibleToUser) {
			if(!EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().register(this);
			}
			if(getContext() != null){
				requestDataFromServer();
			}
			else {
				shouldSendRequest = true;
			}

		}
		else if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a recreated view the cached rootView is returned as is, so the list keeps its
		// adapter.
		if(rootView == null){
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			initUI();
		}
		if(shouldSendRequest){
			requestDataFromServer();
		}
		return rootView;
	}

	private void initUI() {

		eventsList = (RecyclerView)rootView.findViewById(R.id.events_list);
		dataLoader = (ProgressBar)rootView.findViewById(R.id.loader);
		noDataView = rootView.findViewById(R.id.no_data);

		eventsList.setHasFixedSize(false);
	}

	public void requestDataFromServer(){
		// The reply is a local broadcast with this same action, which onResume's filter listens
		// for.
		Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_ECONOMIC_CALENDAR");
		intent.putExtra(IntentConsts.INTENT_SCREEN_ID, screenId);
		WakefulIntentService.sendWakefulWork(getContext(), intent);

		// Cleared so onCreateView does not send the same request a second time.
		shouldSendRequest = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_GET_ECONOMIC_CALENDAR");
		// Between onPause and onResume the fragment is off both channels, so replies and socket
		// events arriving then are not applied.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataReceiver, filter);
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataReceiver);
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}


	BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			switch (intent.getAction()){
				case Intent.ACTION_TIME_TICK:
					// Only reachable after the first data load, because the time-tick registration
					// happens right after the adapter is created.
					adapter.notifyItemChanged(timeSeparatorPosition);
					break;
				default:
					// Replies for other screens share this action; the screen id check drops them,
					// and failed loads leave the loader spinning.
					if(intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)
							&& intent.getIntExtra(IntentConsts.INTENT_SCREEN_ID, 0) == screenId) {

						dataLoader.setVisibility(View.GONE);

						boolean showNoData = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
						showHideNoData(showNoData);
						if(!showNoData) {

							LinkedList<Ecal> screenData = (LinkedList<Ecal>) intent.getSerializableExtra("INTENT_SCREEN_DATA");
							LinkedList<CalendarAttr> attribute = (LinkedList<CalendarAttr>) intent.getSerializableExtra("INTENT_SCREEN_ATTRIBUTES");
							HashMap<String, HolidayData> holidaysData = (HashMap<String, HolidayData>) intent.getSerializableExtra("HOLIDAYS_DATA");
							timeSeparatorPosition = intent.getIntExtra("INDEX_TO_SCROLL", 0);

							// An empty attribute list (and no holidays) shows the no-data view and
							// returns before the adapter, the id maps or the socket subscription are
							// touched.
							if (attribute.size() == 0 && holidaysData == null) {
								showHideNoData(true);
								return;
							}

							LongSparseArray<CalendarAttr> attrs = new LongSparseArray<>();
							// Cleared before the rebuild so rows from an earlier load no longer
							// map to socket updates.
							eventsRowsAndIds.clear();
							eventsIds.clear();
							for (int i = 0; i < attribute.size(); i++) {
								// Keyed by the numeric event_ID; if two attributes share an id,
								// the later one replaces the earlier.
								attrs.put(Long.parseLong(attribute.get(i).event_ID), attribute.get(i));
							}
							// Each row is mapped to its own attribute. Rows with row_ID of zero or
							// less (the day header, the time separator) are kept in the adapter but
							// get no socket mapping.
							for (Ecal row : screenData) {
								if(row.row_ID > 0) {
									eventsRowsAndIds.put(row.row_ID, "" + row.event_attr_ID);
									eventsIds.add("" + row.row_ID);
								}
							}

							// The first load creates and attaches the adapter; its last flag is
							// true when the stored calendar type preference is HOLIDAYS. Later
							// loads swap the data in place.
							if (adapter == null) {
								adapter = new CalendarAdapter(getContext(), screenData, attrs, holidaysData, null,
										CalendarTypes.HOLIDAYS.name().equals(mApp.getPrefString(R.string.pref_calendar_type, CalendarTypes.ECONOMIC.name())));
								eventsList.setAdapter(adapter);

								if((timeSeparatorPosition) > 0){
									try {
										// The scroll waits for layout because the visible range
										// used by getPositionToScroll(true) is only known once the
										// list has a height.
										eventsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
											@Override
											public void onGlobalLayout() {

												// Runs once the list has been measured, then removes itself
												if (eventsList.getMeasuredHeight() > 0) {
													eventsList.scrollToPosition(getPositionToScroll(true));
													eventsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
												}
											}
										});
									}
									catch (Exception ex){
										// If the listener cannot be added, it scrolls at once
										// using the fixed three-row offset.
										eventsList.scrollToPosition(getPositionToScroll(false));
									}

									// ACTION_TIME_TICK is a system broadcast that only
									// context-registered receivers get, so it is registered here
									// rather than on LocalBroadcastManager.
									context.registerReceiver(dataReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
									timeTickContext = context;
								}
							} else {
								adapter.setCalendarAttrs(attrs);
								adapter.setEcalEvents(screenData);
								adapter.setHolidays(holidaysData);
								adapter.notifyDataSetChanged();
							}

							subscribeToSocket();
						}
					}
					break;
			}

		}
	};

	/**
	 * The row to scroll to around the time separator. With a measured list, half the visible row
	 * count is added so the separator lands near mid-screen, e.g. separator 40 with rows 10..20
	 * visible scrolls to 45; without one, the separator is placed three rows from the top.
	 */
	private int getPositionToScroll(boolean isListMeasured) {
		if (isListMeasured) {
			final int firstPosition = ((LinearLayoutManager) eventsList.getLayoutManager()).findFirstVisibleItemPosition();
			final int lastPosition = ((LinearLayoutManager) eventsList.getLayoutManager()).findLastVisibleItemPosition();
			int scrollToPosition = timeSeparatorPosition + ((lastPosition - firstPosition) / 2);
			// Clamped to the last row. For example, with 30 rows, separator 28 and rows 10..20
			// visible, the target is 33, which becomes 29.
			if (scrollToPosition >= eventsList.getAdapter().getItemCount())
				scrollToPosition = eventsList.getAdapter().getItemCount() - 1;
			return scrollToPosition;
		}
		// For example, separator 10 scrolls to 7, while separator 2 would give -1, so it scrolls
		// to 2 itself.
		if((timeSeparatorPosition - 3) >= 0){
			return timeSeparatorPosition - 3;
		}
		else{
			return timeSeparatorPosition;
		}
	}

	/**
	 * Returns true only when a scroll to the top was started. It returns false when the list is
	 * already at the top or when any exception occurs, such as before the list exists.
	 */
	public boolean scrollToTop() {
		try {
			if (((LinearLayoutManager) eventsList.getLayoutManager()).findFirstVisibleItemPosition() > 0) {
				eventsList.smoothScrollToPosition(0);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void showHideNoData(boolean showNoData) {
		noDataView.setVisibility((showNoData)?View.VISIBLE:View.GONE);
		eventsList.setVisibility((showNoData)?View.GONE:View.VISIBLE);
	}

	private void subscribeToSocket(){
		// Only screen ids that ScreenType marks as socket-subscribed send a subscription; the
		// others show static data.
		if(ScreenType.isSocketSubscribedCalendarScreen(screenId)){
			Intent intentEvents = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_EVENTS");
			intentEvents.putExtra("socket_screen_id", screenId);
			// Sends a copy of the current ids, so later clears of eventsIds do not change the
			// request.
			intentEvents.putExtra("INTENT_SOCKET_EVENTS_IDS", new ArrayList<>(eventsIds));
			WakefulIntentService.sendWakefulWork(getActivity(), intentEvents);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SocketEvent event) {
		Log.d(TAG, "onEvent: event received");
		if ((adapter != null) && (event != null) && (event.event_ID != null)) {
			Log.d(TAG, "adapter is not null");
			// The socket event_ID is looked up as a row id in eventsRowsAndIds, and the stored
			// attribute id is passed to the adapter.
			adapter.updateEvent(event, Long.parseLong(eventsRowsAndIds.get(Long.parseLong(event.event_ID))));

		}
	}



	@Override
	public void onDestroy() {
		if (timeTickContext != null) {
			timeTickContext.unregisterReceiver(dataReceiver);
			timeTickContext = null;
		}
		super.onDestroy();
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.data_list_calendar;
	}

}
