/*
 * Lists a pair's markets in a RecyclerView, loaded from the screen API and then kept live by
 * socket quote updates. requestData fetches the list, builds a new PairsAdapter and starts a
 * socket handshake: subscribeListToSocket asks for an unsubscribe, and when that finishes the
 * broadcast receiver subscribes every listed pair plus the page's own pair. QuoteBlinkEvents on
 * the main thread patch single rows with a short colour blink. The fragment and adapter share
 * pairsList, which holds null placeholders for an optional currency header and a loading footer.
 * Choosing a currency or scrolling to the footer clears the rows and reloads.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.entities.IndexCurrency;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.CryptoExchange;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ChooseCurrencyDialog;
import com.quaterex.investing.ui.components.FlagImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.adapters.listeners.LoadingViewHolder;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CryptoIndexFragment extends BaseFragment {

	RecyclerView exchangesList;
	ProgressBar loadingSpinner;

	/**
	 * Read from the arguments in onAttach; it is sent as pair_ID and is always added to the socket
	 * subscription.
	 */
	private long pairId;

	/**
	 * Set when the tab becomes visible before the fragment has a context; onCreateView then sends
	 * the request, and requestData clears the flag.
	 */
	private boolean shouldSendRequest = false;

	List<CryptoExchange> pairsList;
	List<IndexCurrency> currencies;
	/**
	 * Null until findCurrency matches a code; while it is null the list has no header row and
	 * requests send no cur2.
	 */
	private IndexCurrency selectedCurrency;

	PairsAdapter adapter;
	private View rootView;
	private ChooseCurrencyDialog currenciesDialog;
	Call<ScreenDataResponse> request;

	private BroadcastReceiver socketUnSubscribeReceiver = new BroadcastReceiver() { //Broadcast Receiver handling future action after service has finished
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE".equals(action)) {
				// Unregistering itself here makes each registration answer one unsubscribe
				// broadcast, so each subscribeListToSocket call leads to one subscribe request.
				LocalBroadcastManager.getInstance(context).unregisterReceiver(socketUnSubscribeReceiver);

				Intent subscribeIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");

				ArrayList<Long> ids = new ArrayList<>();
				// Null entries are the header and footer placeholders, so they are skipped. For
				// example, a header, pairs 5 and 7, a footer and a pairId of 1 give ids [5, 7, 1].
				for (CryptoExchange exchange : pairsList) {
					if (exchange != null) {
						ids.add(exchange.pairId);
					}
				}
				ids.add(pairId);

				subscribeIntent.putExtra("INTENT_SOCKET_QUOTE_IDS", ids);
				WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), subscribeIntent);
			}
		}
	};

	public static CryptoIndexFragment newInstance(long pairId, String currencyIn) {
		Bundle args = new Bundle();
		args.putLong("PAIR_ID", pairId);
		args.putString("INTENT_CURRENCY_IN", currencyIn);
		CryptoIndexFragment fragment = new CryptoIndexFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		pairId = getArguments().getLong("PAIR_ID");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view and currency dialog are built once and reused when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			findViews();

			// This is only reachable from the header row, which exists only after a response has
			// built the adapter. A pick redraws the header at position 0, clears the rows through
			// setLoading(true) and reloads with the new cur2.
			currenciesDialog = new ChooseCurrencyDialog(getActivity(), selectedCurrency -> {
				this.selectedCurrency = selectedCurrency;
				adapter.notifyItemChanged(0);
				adapter.setLoading(true);
				requestData();
			});
		}

		// Sends the request that setUserVisibleHint postponed because no context existed yet.
		if (shouldSendRequest) {
			requestData();
		}
		return rootView;
	}

	private void findViews() {

		exchangesList = rootView.findViewById(R.id.exchanges);
		loadingSpinner = rootView.findViewById(R.id.spinner);
	}

	private void requestData() {
		Map<String, String> option = new HashMap<>();
		option.put("screen_ID", "" + ScreenType.INSTRUMENTS_MARKETS.getScreenId());
		option.put("pair_ID", pairId + "");
		option.put("TRACKING_FIRED", "true");
		// cur2 is added only once a currency is selected, so the first load sends none.
		if (selectedCurrency != null) option.put("cur2", selectedCurrency.id + "");

		RequestClient retrofitService = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);

		// The call is kept so onPause can cancel it.
		request = retrofitService.getScreen(option);
		request.enqueue(new Callback<ScreenDataResponse>() {
			@Override
			public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
				if (response.isSuccessful() && response.body() != null) {
					loadingSpinner.setVisibility(View.GONE);

					ScreenDataResponse cryptoIndexResponse = response.body();
					// Only the first data entry is read. findCurrency runs before pairsList is
					// replaced, so the new adapter decides on the header using the freshly matched
					// currency.
					currencies = cryptoIndexResponse.data.get(0).screen_data.additional_currencies;
					findCurrency();
					pairsList = cryptoIndexResponse.data.get(0).screen_data.market_pair_list;

					for (CryptoExchange exchange : pairsList) {
						// An empty timestamp becomes the current epoch seconds, because binding
						// parses lastUpdated as a long. For example, a clock reading of 1234567 ms
						// gives "1234".
						if (exchange != null && "".equals(exchange.lastUpdated)) {
							exchange.lastUpdated = System.currentTimeMillis() / 1000L + "";
						}
					}

					// Each success builds a fresh adapter, and its constructor inserts the header
					// and footer placeholders into pairsList.
					adapter = new PairsAdapter();
					exchangesList.setAdapter(adapter);
					exchangesList.setLayoutManager(new LinearLayoutManager(getContext()));
					// Restarts the socket handshake so that the subscription matches the new rows.
					subscribeListToSocket();
					// Reaching the last row, which is the footer, clears the list and sends the
					// same request again, once: until its answer builds the next adapter, the
					// loading one asks nothing more.
					exchangesList.addOnScrollListener(new RecyclerView.OnScrollListener() {

						@Override
						public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
							super.onScrolled(recyclerView, dx, dy);

							int totalItemCount = recyclerView.getLayoutManager().getItemCount();
							int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
							// dy > 0 limits this to downward scrolls, and the isLoading check
							// stops a second reload while one is pending.
							if (dy > 0 && lastVisibleItem == totalItemCount - 1 && !adapter.isLoading) {

								adapter.setLoading(true);
								requestData();
							}
						}
					});
				} else {
					// Unsuccessful or empty responses fall through to onFailure, which hides
					// the spinners and ends the loading state.
					onFailure(null, null);
				}
			}

			@Override
			public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
				loadingSpinner.setVisibility(View.GONE);
				// If a reload was pending, the footer, which is the last row, is rebound so its
				// progress bar hides. After setLoading(true) the list holds only the placeholders.
				if (adapter != null && adapter.isLoading) {
					adapter.setLoading(false);
					adapter.notifyItemChanged(adapter.getItemCount() - 1);
				}
			}
		});

		// Cleared on every call, including direct ones, so a later onCreateView does not request
		// again.
		shouldSendRequest = false;
	}

	final void subscribeListToSocket() {

		// Registering before the unsubscribe work is sent ensures its completion broadcast is
		// caught.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(socketUnSubscribeReceiver, new IntentFilter("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE")); // Waits for UnSubscribe to be final (Broadcast)

		Intent intent = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
		WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), intent);
	}

	/**
	 * Matches the selected currency's code, or before any selection the code passed in
	 * newInstance. If nothing matches, selectedCurrency keeps
	 * its previous value, and it stays null on the first load.
	 */
	final void findCurrency() {
		if (currencies == null || currencies.isEmpty()) {
			return;
		}

		String code = selectedCurrency != null ? selectedCurrency.getCurrencyCode() : getArguments().getString("INTENT_CURRENCY_IN");

		for (IndexCurrency currency : currencies) {
			if (currency.getCurrencyCode().equals(code)) {
				selectedCurrency = currency;
				break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(QuoteBlinkEvent event) {
		// Events can arrive before the first response has filled the list.
		if (pairsList == null || pairsList.isEmpty()) {
			return;
		}
		for (CryptoExchange exchange : pairsList) {
			// Only the first row with a matching pair id blinks.
			if (exchange != null && exchange.pairId == event.id) {
				exchangesList.setVerticalScrollBarEnabled(false);
				// Passing the event as a payload routes this to the partial bind, which updates
				// only that row's price, change and time.
				adapter.notifyItemChanged(pairsList.indexOf(exchange), event);

				// After 700 ms the "RESET" payload clears the blink background and the scrollbar
				// comes back. The row index is looked up again at that time.
				new Handler().postDelayed(() -> {
					exchangesList.setVerticalScrollBarEnabled(true);
					adapter.notifyItemChanged(pairsList.indexOf(exchange), "RESET");
				}, 700);

				break;
			}
		}
	}

	/**
	 * Stops quote events and the resubscribe handshake, and cancels any request in flight while the
	 * fragment is paused.
	 */
	@Override
	public void onPause() {
		EventBus.getDefault().unregister(this);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(socketUnSubscribeReceiver);
		super.onPause();

		if (request != null) {
			request.cancel();
			request = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Resubscribes only after a response has filled the list; the first load subscribes from
		// requestData.
		if (pairsList != null && pairsList.size() > 0)
			subscribeListToSocket();

		// Balances the unregister in onPause.
		EventBus.getDefault().register(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// Without a context, the request is handed to onCreateView through the flag.
			if (getContext() == null) {
				shouldSendRequest = true;
			} else {
				requestData();
			}
		}
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.crypto_index_fragment;
	}

	/**
	 * Adapter over pairsList that shows null entries as placeholder rows: an optional currency
	 * chooser header at position 0 and a progress footer at the end. isLoading marks a reload in
	 * progress and drives the footer's spinner.
	 */
	class PairsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		LayoutInflater inflater;
		private boolean isLoading;

		PairsAdapter() {
			addHeaderAndFooter();

			inflater = LayoutInflater.from(getContext());
		}

		final void addHeaderAndFooter() {
			// The header is added only while a currency is known, so data rows start at position 1
			// with a header and at position 0 without one.
			if (selectedCurrency != null)
				pairsList.add(0, null);//header item

			pairsList.add(null);//footer item for progressBar
		}

		@Override
		public int getItemCount() {
			return pairsList.size();
		}

		@Override
		public int getItemViewType(int position) {
			// A null at position 0 counts as the header only while a currency is selected; any
			// other null is the footer.
			if (position == 0 && pairsList.get(position) == null && selectedCurrency != null) {
				return ViewTypes.COUNTRY_SPINNER.ordinal();//header item
			} else if (pairsList.get(position) == null) {
				return ViewTypes.FOOTER.ordinal();//footer for progressBar item
			} else {
				return ViewTypes.DATA.ordinal();//data item
			}
		}



		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			switch (ViewTypes.values()[getItemViewType(position)]) {
				case COUNTRY_SPINNER:
					ChooserHolder chooserHolder = (ChooserHolder) holder;
					chooserHolder.currencyCode.setText(selectedCurrency.getCurrencyCode());
					final int flagResource = AppUtils.getCountryFlagResource(selectedCurrency.countryId, getContext());
					// A flag resource of 0 means no match, so the global flag is shown instead.
					chooserHolder.flag.setImageResource(flagResource == 0 ? R.drawable.d0global : flagResource);
					holder.itemView.setOnClickListener(v -> {
						currenciesDialog.setCurrencies(currencies);
						currenciesDialog.setSelectedCountry(selectedCurrency.countryId);
						currenciesDialog.show();
					});
					break;
				case DATA:
					PairViewHolder dataHolder = (PairViewHolder) holder;

					final CryptoExchange exchange = pairsList.get(position);

					dataHolder.name.setText(exchange.name);
					dataHolder.change.setText(getString(R.string.change_value, exchange.changePercent));
					dataHolder.change.setTextColor(Color.parseColor(exchange.changeColor));
					dataHolder.price.setBackgroundColor(Color.TRANSPARENT);
					dataHolder.price.setText(exchange.last);
					// lastUpdated holds seconds, so it is scaled to milliseconds before
					// formatting.
					dataHolder.timeAndExchange.setText(getString(R.string.quote_date_type, AppUtils.formatDate(Long.parseLong(exchange.lastUpdated) * 1000), exchange.exchange));
					dataHolder.volume.setText(exchange.volume);
					dataHolder.itemView.setOnClickListener(v -> {
						Bundle bundle = new Bundle();
						bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
						bundle.putLong("item_id", exchange.pairId);
						bundle.putString("instrument_name", exchange.name);
						// Tablets open the instrument in the menu fragment's markets container,
						// and phones open it through the tab manager; both receive the pair id and
						// name.
						if (AppUtils.isTablet) {
							((LiveActivityTablet) getContext()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
						} else {
							((LiveActivity) getContext()).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
						}
					});

					break;
				case FOOTER:
					if(isLoading) {
						((LoadingViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
						break;
					}
					((LoadingViewHolder)holder).progressBar.setVisibility(View.INVISIBLE);
					break;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// viewType is a ViewTypes ordinal, as returned by getItemViewType.
			switch (ViewTypes.values()[viewType]) {
				case DATA:
					return new PairViewHolder(inflater.inflate(R.layout.crypto_index_item, parent, false));
				case FOOTER:
					return new LoadingViewHolder(inflater.inflate(R.layout.lazy_loading_progress_bar, parent, false));
				case COUNTRY_SPINNER:
					return new ChooserHolder(inflater.inflate(R.layout.market_section_header, parent, false));
				default:
					return null;
			}
		}

		public void setLoading(boolean isLoading) {
			this.isLoading = isLoading;
			// Only true changes the rows. Setting false just clears the flag, and callers rebind
			// the footer themselves.
			if(this.isLoading) {
				// The count excludes the header, when present, and footer. For example, 12 entries
				// with a header remove 10 rows starting at position 1.
				int headerCount = selectedCurrency != null ? 1 : 0;
				int oldListSize = pairsList.size() - 1 - headerCount;
				pairsList.clear();
				addHeaderAndFooter();
				notifyItemRangeRemoved(headerCount, oldListSize);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
			// The base implementation does a full bind first, and the payload then overrides the
			// blinked fields.
			super.onBindViewHolder(holder, position, payloads);
			if (payloads.isEmpty()) return;

			if (payloads.get(0) instanceof QuoteBlinkEvent) {
				QuoteBlinkEvent event = (QuoteBlinkEvent) payloads.get(0);

				// The row's data is updated as well, so later full binds show the new quote.
				pairsList.get(position).last = event.lastValue;
				pairsList.get(position).change = event.changeValue;
				pairsList.get(position).changePercent = event.changePercent;
				pairsList.get(position).lastUpdated = event.timeStamp / 1000 + "";//stored in seconds, like the value parsed on bind

				PairViewHolder dataHolder = (PairViewHolder) holder;
				dataHolder.price.setBackgroundColor(event.blinkColor);
				dataHolder.price.setText(event.lastValue);
				dataHolder.change.setText(getString(R.string.change_value, event.changePercent));
				dataHolder.change.setTextColor(event.fontColor);
				dataHolder.timeAndExchange.setText(getString(R.string.quote_date_type, AppUtils.formatDate(event.timeStamp), pairsList.get(position).exchange));
			} else if (payloads.get(0) instanceof String) {
				PairViewHolder dataHolder = (PairViewHolder) holder;
				dataHolder.price.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	class ChooserHolder extends RecyclerView.ViewHolder {
		FlagImageView flag;
		TextViewExtended currencyCode;

		ChooserHolder(View view) {
			super(view);
			flag = view.findViewById(R.id.flag);
			currencyCode = view.findViewById(R.id.country_name);
			view.findViewById(R.id.header_separator).setVisibility(View.VISIBLE);
		}
	}

	class PairViewHolder extends RecyclerView.ViewHolder {
		TextViewExtended name;
		TextViewExtended timeAndExchange;
		TextViewExtended change;
		TextViewExtended price;
		TextViewExtended volume;

		PairViewHolder(View view) {
			super(view);

			name = view.findViewById(R.id.name);
			timeAndExchange = view.findViewById(R.id.time_and_exchange);
			change = view.findViewById(R.id.change);
			price = view.findViewById(R.id.price);
			volume = view.findViewById(R.id.volume);
		}
	}

	/**
	 * Ordinals serve as view type ids, so getItemViewType and onCreateViewHolder stay in step
	 * through this enum's order.
	 */
	enum ViewTypes {
		DATA,
		FOOTER,
		COUNTRY_SPINNER
	}
}
