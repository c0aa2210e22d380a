/*
 * Shows one page of trending quotes, either the worldwide set or the edition set, chosen by an
 * enum passed in the fragment arguments. Each time the view is created it loads every row of the
 * matching Realm table into a detached list, asks the socket service to unsubscribe and then
 * subscribe to those pair ids, and binds the list to TrendingAdapter. While started, it takes
 * quote and market-status events from EventBus, redraws the matching visible row and patches the
 * copied row in place. Tapping a row opens the instrument screen, as a fragment on tablets or an
 * activity otherwise.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.view.QuoteViewHolder;
import com.quaterex.investing.view.activities.InstrumentActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.Quote;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.view.fragments.datafragments.TrendingPagerFragment.TrendingTypesEnum;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.a.MarketStatusEvent;
import com.quaterex.investing_base.a.QuoteUpdateEvent;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing_base.model.realm.realm_objects.EditionTrendingQuoteObject;
import com.quaterex.investing_base.model.realm.realm_objects.RealmInstrumentAttribute;
import com.quaterex.investing_base.model.realm.realm_objects.RealmInstrumentData;
import com.quaterex.investing_base.model.realm.realm_objects.WorldwideTrendingQuoteObject;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrendingQuotesListFragment extends BaseFragment2 {

	/**
	 * Argument key under which newInstance stores the TrendingTypesEnum; onAttach and initData
	 * read it back.
	 */
	public static final String PAGE_TYPE = "PAGE_TYPE";

	private ListView list;
	private TrendingAdapter adapter;
	/**
	 * True while the list is being dragged or flung; onEvent uses it to show the scrollbar only
	 * during a scroll.
	 */
	private boolean scrolling;

	/**
	 * Every branch treats any value other than WORLDWIDE as the edition page.
	 */
	public TrendingTypesEnum pagerType;

	/**
	 * Only the list that matches pagerType is filled; the other stays null. Both hold
	 * copyFromRealm copies, so the setters in updateQuote change memory only, not the database.
	 */
	private List<WorldwideTrendingQuoteObject> worldwideQuotes;
	private List<EditionTrendingQuoteObject> editionQuotes;

	/**
	 * Kept across view recreations, so inflation and the header and footer setup run only once.
	 */
	private View rootView;
	public boolean isShowed = false;

	/**
	 * When true, onCreateView shows the empty state instead of loading data.
	 */
	public boolean noData = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), null, false);
			initUI(inflater);
		}
		// Runs on every onCreateView, so the quotes are reloaded and resubscribed each time the
		// view is returned.
		if (noData) {
			showNoData();
		} else {
			initData();
		}

		return rootView;
	}

	private void initUI(LayoutInflater inflater) {

		list = (ListView) rootView.findViewById(R.id.quote_list);

		View header = inflater.inflate(R.layout.list_header, list, false);
		header.setBackgroundResource(R.color.quote_list_item_bg);
		View footer = inflater.inflate(R.layout.positions_footer, list, false);
		footer.setEnabled(false);

		// Header and footer are added before initData calls setAdapter, which older ListView
		// versions require.
		list.addHeaderView(header);
		list.addFooterView(footer);

		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrolling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ? false : true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
			                     int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public static TrendingQuotesListFragment newInstance(TrendingTypesEnum pageMode) {
		final Bundle args = new Bundle();
		args.putSerializable(PAGE_TYPE, pageMode);
		final TrendingQuotesListFragment f = new TrendingQuotesListFragment();
		f.setArguments(args);

		return f;
	}


	/**
	 * Does nothing if there are no arguments; the list then keeps its previous contents and
	 * visibility.
	 */
	public void initData() {
		Bundle bundle = getArguments();

		if (bundle != null) {

			pagerType = (TrendingTypesEnum) bundle.getSerializable(PAGE_TYPE);

			if (TrendingTypesEnum.WORLDWIDE.equals(pagerType)) {
				worldwideQuotes = new ArrayList<WorldwideTrendingQuoteObject>();
				RealmResults<WorldwideTrendingQuoteObject> worldwideResult = RealmManager.getUIRealm().where(WorldwideTrendingQuoteObject.class).findAll();
				if (worldwideResult != null)
					worldwideQuotes = RealmManager.getUIRealm().copyFromRealm(worldwideResult);
			} else {
				editionQuotes = new ArrayList<EditionTrendingQuoteObject>();
				RealmResults<EditionTrendingQuoteObject> editionResult = RealmManager.getUIRealm().where(EditionTrendingQuoteObject.class).findAll();
				if (editionResult != null)
					editionQuotes = RealmManager.getUIRealm().copyFromRealm(editionResult);
			}

			// Must follow the load, since the subscription ids are read from the list just filled.
			subscribeToSocket();

			// The adapter reads the fields on every call, so after the first load replacing the
			// list only needs a refresh.
			if (adapter == null) {
				adapter = new TrendingAdapter();
				list.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			list.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.no_recent_quotes).setVisibility(View.GONE);
			rootView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so updates are handled only while the
		// fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(QuoteUpdateEvent event) {

		// Acts only when a row for the pair is on screen; updates for rows scrolled off leave the
		// copied data unchanged until the next load.
		Quote updateQuote = AppUtils.findQuoteView(list, event.pairId);
		if (updateQuote != null) {
			list.setVerticalScrollBarEnabled(scrolling);

			// The view is redrawn from the event first, then the row's data is patched so a later
			// rebind shows the same values.
			updateQuote.updateFromEvent(event, list);
			updateQuote(event);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MarketStatusEvent event) {
		for (String pairId : event.ids) {
			// Ids arrive as strings; a non-numeric id throws NumberFormatException here.
			if (AppUtils.findQuoteView(list, Long.parseLong(pairId)) != null) {
				if (adapter != null) {
					updateQuoteClock(Long.parseLong(pairId), event.isOpen);
				}
			}
		}
	}

	/**
	 * Patches the first row whose pair id matches, then stops. The percent is wrapped in brackets,
	 * so "+1.25%" is stored as "(+1.25%)", and the millisecond timestamp is divided by 1000 with
	 * integer division, so 12345678 becomes 12345.
	 */
	private void updateQuote(QuoteUpdateEvent event) {

		if (TrendingTypesEnum.WORLDWIDE.equals(pagerType)) {
			for (Object object : worldwideQuotes) {

				if (((WorldwideTrendingQuoteObject) object).getPair_ID() == event.pairId) {
					((WorldwideTrendingQuoteObject) object).setLast(event.last);
					((WorldwideTrendingQuoteObject) object).setChange(event.change);
					((WorldwideTrendingQuoteObject) object).setChange_precent("(" + event.changePercent + ")");
					((WorldwideTrendingQuoteObject) object).setLast_timestamp(event.timestamp / 1000);
					break;
				}
			}
		} else {
			for (Object object : editionQuotes) {
				if (((EditionTrendingQuoteObject) object).getPair_ID() == event.pairId) {
					((EditionTrendingQuoteObject) object).setLast(event.last);
					((EditionTrendingQuoteObject) object).setChange(event.change);
					((EditionTrendingQuoteObject) object).setChange_precent("(" + event.changePercent + ")");
					((EditionTrendingQuoteObject) object).setLast_timestamp(event.timestamp / 1000);
					break;
				}
			}
		}
	}

	/**
	 * Sets the open flag on the first row with this pair id, then redraws the whole list even when
	 * no row matched.
	 */
	private void updateQuoteClock(long pairId, boolean isOpen) {
		if (TrendingTypesEnum.WORLDWIDE.equals(pagerType)) {
			for (Object object : worldwideQuotes) {
				if (((WorldwideTrendingQuoteObject) object).getPair_ID() == pairId) {
					((WorldwideTrendingQuoteObject) object).setExchange_is_open(isOpen);
					break;
				}
			}
		} else {
			for (Object object : editionQuotes) {
				if (((EditionTrendingQuoteObject) object).getPair_ID() == pairId) {
					((EditionTrendingQuoteObject) object).setExchange_is_open(isOpen);
					break;
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Hides the loading view and the list and shows the empty-state view.
	 */
	public void showNoData() {
		rootView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
		list.setVisibility(View.GONE);

		rootView.findViewById(R.id.no_recent_quotes).setVisibility(View.VISIBLE);
	}


	@Override
	public int getFragmentLayout() {
		return R.layout.trending_quote_list_fragment;
	}

	/**
	 * Each method picks its list from pagerType on each call, so positions index straight into
	 * worldwideQuotes or editionQuotes.
	 */
	class TrendingAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			return pagerType.equals(TrendingTypesEnum.WORLDWIDE) ? worldwideQuotes.size() : editionQuotes.size();
		}

		@Override
		public Object getItem(int position) {
			return pagerType.equals(TrendingTypesEnum.WORLDWIDE) ? worldwideQuotes.get(position) : editionQuotes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids are not stable if the list changes order.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			QuoteViewHolder holder;
			// The holder is created once per inflated row and stored as its tag, so recycled rows
			// skip creating it again.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.realm_item, parent, false);
				holder = getViewHolder(convertView.findViewById(R.id.components_quote));
				convertView.setTag(holder);
			} else {
				holder = (QuoteViewHolder) convertView.getTag();
			}
			Quote instrument = (Quote) (convertView.findViewById(R.id.components_quote));
			if(pagerType.equals(TrendingTypesEnum.WORLDWIDE)) {
				// Both Realm wrappers are built from the same copied row, giving the Quote view
				// its price data and its display attributes.
				instrument.bind(getContext(), new RealmInstrumentData((WorldwideTrendingQuoteObject)worldwideQuotes.get(position)), new RealmInstrumentAttribute((WorldwideTrendingQuoteObject)worldwideQuotes.get(position)), holder, "Trending");
			}else {
				instrument.bind(getContext(), new RealmInstrumentData((EditionTrendingQuoteObject)editionQuotes.get(position)), new RealmInstrumentAttribute((EditionTrendingQuoteObject)editionQuotes.get(position)), holder, "Trending");
			}
			// The listener is set again on every bind and captures this position, so a recycled
			// row opens the quote it now shows.
			instrument.setOnClickListener(view -> {
				// On tablets the activity is cast to LiveActivityTablet and the instrument opens
				// as a fragment, with the pair id under "INTENT_INSTRUMENT_ID".
				if (AppUtils.isTablet) {
					final Bundle extras = new Bundle();
					extras.putInt(IntentKeys.SCREEN_ID, ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
					extras.putLong("INTENT_INSTRUMENT_ID", (pagerType.equals(TrendingTypesEnum.WORLDWIDE) ? ((WorldwideTrendingQuoteObject) worldwideQuotes.get(position)).getPair_ID() : ((EditionTrendingQuoteObject) editionQuotes.get(position)).getPair_ID()));
					extras.putString("ARGS_ANALYTICS_ORIGIN", "Trending Stocks");
					extras.putBoolean("isFromEarning", false);
					extras.putBoolean("BACK_STACK_TAG", true);
					((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.INSTRUMENT_FRAGMENT_TAG, extras);
				} else {
					if (pagerType.equals(TrendingTypesEnum.WORLDWIDE)) {
						startActivity(InstrumentActivity.createIntentWithOrigin(getActivity(), ((WorldwideTrendingQuoteObject) worldwideQuotes.get(position)).getPair_ID(), "Trending"));
					} else {
						startActivity(InstrumentActivity.createIntentWithOrigin(getActivity(), ((EditionTrendingQuoteObject) editionQuotes.get(position)).getPair_ID(), "Trending"));
					}
				}
			});
			instrument.setVisibility(View.VISIBLE);
			return convertView;
		}

		private QuoteViewHolder getViewHolder(View view) {
			return new QuoteViewHolder(view);
		}

	}

	/**
	 * Reads pagerType as soon as the fragment is attached, so the fragment must be made with
	 * newInstance or getArguments returns null and this line throws.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mApp.onFragmentAttach();

		Bundle bundle = getArguments();
		pagerType = (TrendingTypesEnum) bundle.getSerializable(PAGE_TYPE);
	}

	/**
	 * Builds one string id per row, in list order; an empty list gives an empty array, and then
	 * only the unsubscribe is sent.
	 */
	private void subscribeToSocket() {
		String[] quotesIds;

		if (TrendingTypesEnum.WORLDWIDE.equals(pagerType)) {
			quotesIds = new String[worldwideQuotes.size()];
			for (int i = 0; i < worldwideQuotes.size(); i++) {
				quotesIds[i] = "" + ((WorldwideTrendingQuoteObject) worldwideQuotes.get(i)).getPair_ID();
			}

		} else {
			quotesIds = new String[editionQuotes.size()];
			for (int i = 0; i < editionQuotes.size(); i++) {
				quotesIds[i] = "" + ((EditionTrendingQuoteObject) editionQuotes.get(i)).getPair_ID();
			}

		}

		unsubscribeWithSubscribeCallback(quotesIds);

	}

	public void showLoadingView() {
		rootView.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);

	}

	/**
	 * Needs initData to have run first, since adapter is null until then.
	 */
	public int getAdapterCount() {
		return adapter.getCount();
	}

	// Unsubscribes from the socket; once that is confirmed, subscribes to the given quotes.
	public void unsubscribeWithSubscribeCallback(final String[] quotesIds) {

		// The receiver is registered before the unsubscribe request is sent, so the confirmation
		// broadcast cannot arrive before anyone is listening.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");

		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {

					if ("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE".equals(intent.getAction())) {

						// The receiver removes itself on the first confirmation, so each call
						// subscribes at most once.
						LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
						if (quotesIds != null && quotesIds.length > 0) {
							Intent subscribeIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
							subscribeIntent.putExtra("INTENT_SOCKET_QUOTE_IDS", quotesIds);
							WakefulIntentService.sendWakefulWork(context.getApplicationContext(), subscribeIntent);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}
			}
		}, filter);

		// Sent through WakefulIntentService, which keeps the device awake until the service
		// handles the request.
		Intent intent = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
		WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), intent);
	}
}
