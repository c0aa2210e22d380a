/*
 * Shows the component instruments of one instrument as a list that updates live. Becoming visible,
 * or being created after a deferred visibility hint, triggers refreshData. Its response refills
 * pairsData, appends a -2 marker row and hands the list to PairsListAdapter; the pair IDs then go
 * to the socket service for quote updates. EventBus quote-blink and market-clock events, received
 * between onStart and onStop, update rows in place. Pausing cancels a started request and
 * unsubscribes from the socket, and resuming subscribes again once an adapter exists.
 */
package com.quaterex.investing.ui.fragments.realmfragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;

import app.log.AppLogger;

import com.quaterex.investingCN.R;
import com.quaterex.investing.adapters.PairsListAdapter;
import com.quaterex.investing.data.entities.Pairs_data;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.events.QuoteClockEvent;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.datafragments.InstrumentPagerFragment;
import com.quaterex.investing.utilities.misc.AdLayoutCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComponentsFragment extends BaseRealmFragment {
	/**
	 * Bundle key for the instrument ID; onCreateView reads it with -1 as the default when the
	 * argument is absent.
	 */
	private static final String INSTRUMENT_ID = "INSTRUMENT_ID";
	private View rootView;
	private long instrumentId;
	private RecyclerView componentsList;
	private RelativeLayout loadingLayout;
	/**
	 * True while the list is dragging or settling; the blink handler uses it to show the vertical
	 * scrollbar only during scrolling.
	 */
	private boolean scrolling;
	LinkedList<Pairs_data> pairsData = new LinkedList<>();
	private PairsListAdapter adapter;
	private Call<ScreenDataResponse> request;
	/**
	 * Set when the fragment becomes visible before it has a Context, so onCreateView sends the
	 * deferred request; refreshData clears it again.
	 */
	private boolean shouldSendRequest = false;
	/**
	 * Given to the adapter to fill an ad layout. The section comes from the fragment arguments and
	 * falls back to the section AppUtils derives from the screen's MMT value when the argument is
	 * null or empty.
	 */
	private AdLayoutCallback adLoader = (layout)-> {
		Bundle bundle = getArguments();
		String section = bundle.getString( "instrument_ad_dfp_instrument_section" );
		if (TextUtils.isEmpty( section )) section = AppUtils.getAdSection( mApp, "" + ScreenType.INSTRUMENTS_COMPONENTS.getMMT() );
		initAdBottomBanner300x250( layout, "" + ScreenType.INSTRUMENTS_COMPONENTS.getScreenId(), "" + ScreenType.INSTRUMENTS_COMPONENTS.getMMT(), section, "Components" );
	};

	/**
	 * Called from onResponse after pairsData has been refilled. The marker row goes at the end, so
	 * three returned pairs end up as [p1, p2, p3, marker].
	 */
	final void initAdapterData() {
		Pairs_data row = new Pairs_data();
		row.pair_ID = -2;
		pairsData.add( row );
		// The adapter keeps the list it was built with. onResponse refills pairsData in place,
		// so later refreshes notify an adapter that sees the new rows.
		if (adapter == null) {
			adapter = new PairsListAdapter( getContext(), pairsData, adLoader );
			componentsList.setAdapter( adapter );
		}
		else {
			adapter.notifyDataSetChanged();
		}

		// Subscribes every ID except -1 and the -2 marker row.
		subscribeToSocket();
		loadingLayout.setVisibility( View.GONE );
	}

	private void initScrollListener() {
		componentsList.addOnScrollListener( new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged( recyclerView, newState );

				// Any state other than idle, whether dragging or settling, counts as scrolling.
				scrolling = !(newState == RecyclerView.SCROLL_STATE_IDLE);

			}
		} );

	}

	private void initUI() {
		loadingLayout = (RelativeLayout) rootView.findViewById( R.id.loading_layout );

		componentsList = (RecyclerView) rootView.findViewById( R.id.components_list );
		LinearLayoutManager layoutManager = new LinearLayoutManager( getContext() );
		componentsList.setLayoutManager( layoutManager );
		componentsList.setHasFixedSize( true );
		initScrollListener();
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.realm_components;
	}

	/**
	 * Arguments are kept by the framework across fragment recreation, so the instrument ID and ad
	 * section are stored in the Bundle.
	 */
	public static ComponentsFragment newInstance(long instrumentID, String ad_dfp_instrument_section) {
		ComponentsFragment fragment = new ComponentsFragment();

		Bundle args = new Bundle();
		args.putLong( INSTRUMENT_ID, instrumentID );
		args.putString( "instrument_ad_dfp_instrument_section", ad_dfp_instrument_section );
		fragment.setArguments( args );

		return fragment;
	}

	/**
	 * Acts only when the parent is an InstrumentPagerFragment; any other parent is ignored.
	 */
	private void showOnGoogleSearch() {
		if (getParentFragment() instanceof InstrumentPagerFragment) {
			InstrumentPagerFragment parent = (InstrumentPagerFragment) getParentFragment();
			parent.startAppIndex( "components", ScreenType.INSTRUMENTS_COMPONENTS.getScreenId() );
		}
	}

	private void subscribeToSocket() {

		ArrayList<Long> pairsIds = new ArrayList<>();
		for (Pairs_data data : pairsData) {
			// The -1 ID and the -2 marker row are filtered here.
			if (data.pair_ID != -1 && data.pair_ID != -2) {
				pairsIds.add( data.pair_ID );
			}
		}

		// The IDs travel as an ArrayList extra on the subscribe action.
		Intent socketServiceIntent = new Intent( "com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES" );
		socketServiceIntent.putExtra( "INTENT_SOCKET_QUOTE_IDS", pairsIds );
		WakefulIntentService.sendWakefulWork( getActivity(), socketServiceIntent );
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so a later onCreateView reuses it and skips initUI and the
		// argument read.
		if (rootView == null) {
			rootView = inflater.inflate( getFragmentLayout(), container, false );

			instrumentId = getArguments().getLong( INSTRUMENT_ID, -1 );

			initUI();
		}

		// Completes a refresh that setUserVisibleHint deferred while no Context was attached.
		if (shouldSendRequest) {
			refreshData();
			showOnGoogleSearch();
		}

		return rootView;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(QuoteBlinkEvent event) {
		// Finds the Quote row on screen for the event's ID. Nothing happens when that row isn't
		// shown or when no data has loaded yet.
		Quote quote = AppUtils.findQuote( componentsList, event.id );

		if (quote != null && adapter != null) {
			componentsList.setVerticalScrollBarEnabled( scrolling );

			quote.blink( event, componentsList );
			adapter.updateQuote( event );
		}
	}

	@Override
	public void onPause() {
		// isExecuted becomes true once enqueue has run, so only a started request is cancelled.
		// Clearing the reference stops a second pause from cancelling it again.
		if (request != null && request.isExecuted()) {
			request.cancel();
			request = null;
		}

		super.onPause();

		// Pairs with the subscribeToSocket call in onResume, so quotes are subscribed only while
		// the fragment is resumed.
		socketUnsubscribe();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter exists only after the first successful response; before that there are no
		// IDs to subscribe.
		if (adapter != null) {
			subscribeToSocket();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration lasts from onStart to onStop, so both onEvent handlers run only while the
		// fragment is started, and they run on the main thread.
		EventBus.getDefault().register( this );
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister( this );
		super.onStop();
	}

	public void refreshData() {
		final Map<String, String> requestObject = new HashMap<>();
		// instrumentId is -1 when the argument was missing, and it is sent as it is.
		requestObject.put( "pair_ID", "" + instrumentId );
		requestObject.put( "structured", "1" );
		requestObject.put( "screen_ID", "" + ScreenType.INSTRUMENTS_COMPONENTS.getScreenId() );

		RequestClient client = RetrofitService.getRetrofitInstance( this.mApp, RequestClient.class, false );
		// Kept in a field so onPause can cancel it.
		request = client.getScreen( requestObject );

		request.enqueue( new Callback<ScreenDataResponse>() {
			@Override
			public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
				ScreenDataResponse responseData = response.body();
				// A response without a body leaves the loading layout visible and the list
				// unchanged.
				if (responseData == null) return;
				loadingLayout.setVisibility( View.GONE );
				// Copies into the existing list. The response's own list is not mutated when the
				// marker row is appended.
				pairsData.clear();
				// Only the screen data of the first data entry is used.
				pairsData.addAll( responseData.data.get(0).screen_data.pairs_data );

				initAdapterData();
			}

			@Override
			public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
			}
		} );

		// Cleared right after enqueueing, not when the response arrives, so onCreateView doesn't
		// resend a request that later fails.
		shouldSendRequest = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint( isVisibleToUser );
		// Hiding the fragment sends nothing. Each time it becomes visible a fresh request goes
		// out, or is deferred to onCreateView when getContext is null.
		if (isVisibleToUser) {
			if (getContext() == null) {
				shouldSendRequest = true;
			}
			else {
				refreshData();
				showOnGoogleSearch();
			}

		}

		AppLogger.debug( ComponentsFragment.class.getName() + " visible: " + isVisibleToUser );

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final QuoteClockEvent clockEvent) {
		// IDs arrive as strings and are parsed to long; an ID that isn't numeric throws
		// NumberFormatException.
		for (String id : clockEvent.quoteIds) {
			if (adapter != null) adapter.updateExchangeOpen( Long.parseLong( id ), clockEvent.isOpen );
   
		}
	}
}
