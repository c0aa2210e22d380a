/*
 * Shows one portfolio's holdings: a header with the market value and the daily/open (or
 * closed/total) P&L sums, a list of positions, and a two-column grid of related news under them.
 * Position data never come back directly. refreshData sends a request intent to a wakeful
 * background service, the service answers with a local broadcast, and positionsReceiver then
 * reloads positions and sums from Realm, rebuilds the header and switches the empty-state views.
 * Two shared selections steer every request and every bound row: selectedItem (summary, open or
 * closed view) and selectedValuesItem (daily or open P&L figures). Receivers are registered in
 * onResume and removed in onPause, while news pages are fetched through Retrofit, counted by page
 * and guarded by the loading flag.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.adapters.NewsListAdapter2;
import com.quaterex.investing.adapters.decoration.SpacingItemDecoration;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;
import com.quaterex.investing.data.responses.PortfolioCurrenciesResponse;
import com.quaterex.investing.data.responses.PortfolioRelatedArticlesResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.AutoResizeTextView;
import com.quaterex.investing.ui.components.ConfirmationDialogComponents;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.receivers.NewsDataReceiver;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.ConfirmationDialogFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.PortfolioContainer;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on mApp (app services, toasts, theme and login state) and meta (localized terms by string
 * resource), which are inherited rather than declared here, along with the fragment lifecycle of
 * the base class.
 */
public class HoldingsFragment extends BaseRealmFragment {
	/**
	 * DAILY and OPEN are the two values of selectedValuesItem. They decide which P&L figures rows
	 * and percentages show, and DAILY can add a DAILY_ prefix to the sort key in refreshData.
	 */
	public static final int DAILY=0;
	public static final int OPEN=1;

	/**
	 * Holds whichever option dialog is showing, the view picker or the long-press menu, so their
	 * row handlers can dismiss it after a choice.
	 */
	public AlertDialog viewOptionDialog;
	/**
	 * Detached copies of the portfolio's main positions, refilled by getDataFromDB on every
	 * successful positions broadcast. PositionsAdapter binds from it and the analytics helpers
	 * read it; it is cleared when the view option changes so old rows vanish before new data
	 * arrive.
	 */
	public ArrayList<RealmPositionItem> positions = new ArrayList<>();
	/**
	 * Display-ready strings built by getDataFromDB and pushed into the header views by
	 * setHeaderView; the object is reused, not replaced.
	 */
	public HeaderViewData headerViewData = new HeaderViewData();

	public View headerView;
	public CustomSwipeRefreshLayout listViewLayout;
	public RecyclerView holdingsRecycler;
	public RecyclerView newsRecycler;
	public View pageSpinner;
	public View newsLoadingLayout;
	/**
	 * Once set, later onCreateView calls return this same hierarchy and skip all view, recycler
	 * and receiver setup.
	 */
	public View rootView;
	/**
	 * Starts at SUMMARY. Its ordinal doubles as the row index of the view picker, because
	 * ViewOptions.getByCode indexes values().
	 */
	public ViewOptions selectedItem = ViewOptions.SUMMARY;

	/**
	 * Both flags are set from the positions and delete broadcasts, and each update is followed by
	 * invalidateOptionsMenu so the activity menu can read them.
	 */
	public boolean hasOpenItems = false;
	public boolean hasClosedItems = false;
	public String portfolioName;
	public String portfolioId;
	public PositionsAdapter adapter;
	/**
	 * While true, the next successful positions broadcast skips fireAnalytics; the receiver sets
	 * it back to false after every successful broadcast.
	 */
	public boolean isFromSort = false;
	private NewsListAdapter2 newsRecyclerAdapter;
	private View noItemsLayout;
	/**
	 * The same list instance is handed to NewsListAdapter2 and NewsDataReceiver, so pages the
	 * receiver adds show up in the adapter; its size also drives the page reset in onStop.
	 */
	private List<RealmNews> news = new ArrayList<>();
	/**
	 * Filled only by portfolioCurrenciesReceiver; CurrencyAdapter rows and the chooseCurrency
	 * click handler index into it by position.
	 */
	private List<PortfolioCurrenciesResponse.PortfolioCurrenciesInfo> currencies = new ArrayList<>();
	private NestedScrollView scrollView;
	private HeaderViewHolder headerViewHolder;


	/**
	 * Built once in onCreateView and fed each news page by getNews; its callbacks show or hide the
	 * news grid and manage the loading flag.
	 */
	NewsDataReceiver newsDataReceiver;
	protected View footerView;
	private View noClosedPositionsLayout;

	/**
	 * Starts at DAILY; changed only by the two header tabs, each of which then calls refreshData.
	 */
	private int selectedValuesItem = DAILY;


	/**
	 * Handles both positions replies and currency-change replies, but only for broadcasts whose
	 * PORTFOLIO_ID extra equals this fragment's portfolioId, so updates for other portfolios are
	 * ignored.
	 */
	private BroadcastReceiver positionsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (portfolioId.equals(intent.getStringExtra("PORTFOLIO_ID"))) {
				// Only on success are the list and header revealed; initViews keeps them hidden
				// behind the spinner until the first good reply.
				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {

					pageSpinner.setVisibility(View.GONE);
					holdingsRecycler.setVisibility(View.VISIBLE);
					headerView.setVisibility(View.VISIBLE);

					if ("com.quaterex.investing.ACTION_GET_POSITIONS".equals(intent.getAction())) {

						// Stored in the field, not a local, because updateDataAndChangeState and
						// the flag switch below both read it.
						isEmpty = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);

						boolean isHasClosedPositions = intent.getBooleanExtra("HAS_CLOSED_POSITIONS", false);

						// Realm data and the header are rebuilt before the deleted-portfolio
						// check, so the header is refreshed even if the screen is then left.
						updateDataAndChangeState(isHasClosedPositions);

						boolean isPortfolioAlreadyDeleted = intent.getBooleanExtra("PORTFOLIO_ALREADY_DELETED", false);

						// When the service reports that the portfolio no longer exists, the screen
						// backs out and skips the flags, analytics and news handling below.
						if (isPortfolioAlreadyDeleted && getActivity() != null) {
							getActivity().onBackPressed();
							return;
						}
						// What "empty" means depends on the view: in CLOSED it speaks about closed
						// positions, in OPEN about open ones, and in SUMMARY it covers open ones
						// while the closed flag comes from the separate extra.
						switch (selectedItem) {
							case CLOSED:
								hasClosedItems = !isEmpty;
								break;
							case OPEN:
								hasOpenItems = !isEmpty;
								break;
							case SUMMARY:
								hasClosedItems = isHasClosedPositions;
								hasOpenItems = !isEmpty;
								break;
						}

						// Rebuilds the activity menu so it reflects the flags just set.
						getActivity().invalidateOptionsMenu();
					}
					// Screen analytics fire once per successful reply unless the reply was
					// triggered by a sort change.
					if (!isFromSort) {
						fireAnalytics();
					}

					isFromSort = false;
				}

				// Checked outside the success test. A currency change triggers a fresh positions
				// request, whose reply comes back through this same receiver as
				// ACTION_GET_POSITIONS.
				if ("com.quaterex.investing.ACTION_UPDATE_CURRENCY_ACTION_UPDATE_SUCCESS".equals(intent.getAction())) {
					refreshData();
				}

				// Related news is shown only while the holdings list has rows. Only the first page
				// is requested here, while no request is out; later pages are loaded by the scroll listener.
				if (adapter.getItemCount() > 0) {
					if (page == 1 && !loading) {
						getNews();
					}
					newsRecycler.setVisibility(View.VISIBLE);

				} else {
					newsLoadingLayout.setVisibility(View.GONE);
					newsRecycler.setVisibility(View.GONE);
				}
			}
		}
	};
	/**
	 * Registered only by getCurrencies and unregistered as its first step, so each getCurrencies
	 * call is answered at most once; a failure shows a toast and nothing else.
	 */
	private BroadcastReceiver portfolioCurrenciesReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			switch (intent.getAction()) {
				case "com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_FAILED":
					mApp.showToast(rootView, meta.getTerm(R.string.general_update_failure));
					break;
				case "com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_SUCCESSED":
					// Only the first data entry's currency list is used. The list is cleared
					// before the refill, so repeated requests do not duplicate rows, and
					// chooseCurrency runs only after the list is filled.
					PortfolioCurrenciesResponse portfolioCurrenciesResponse = (PortfolioCurrenciesResponse) intent.getSerializableExtra("PortfolioCurrencies");

					currencies.clear();
					currencies.addAll(portfolioCurrenciesResponse.data.get(0).screen_data.currencies);
					chooseCurrency();
					break;
			}
		}
	};

	/**
	 * The news call in flight, or after a failure the fresh call that onResume will send again; it
	 * is null once a response has arrived.
	 */
	Call<PortfolioRelatedArticlesResponse> request;
	/**
	 * Callback stored only after a failure, so onResume can re-enqueue the stored call with the
	 * same handling; cleared on any response.
	 */
	Callback<PortfolioRelatedArticlesResponse> fallback;
	/**
	 * Next news page to ask for, starting at 1. It grows only on a successful response and goes
	 * back to 1 in onStop when no news was loaded.
	 */
	int page = 1;
	/**
	 * True while a news request is out or after NewsDataReceiver reports no more data; the scroll
	 * listener and positionsReceiver request news only when it is false.
	 */
	boolean loading = false;

	/**
	 * Handles the reply to the delete intent sent from the long-press menu; active only between
	 * onResume and onPause.
	 */
	private BroadcastReceiver deletePositionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.quaterex.investing.ACTION_DELETE_POSITION".equals(intent.getAction())) {
				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
					isEmpty = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
					// The delete reply carries no closed-positions extra, so the last known
					// hasClosedItems decides the empty-state layout.
					updateDataAndChangeState(hasClosedItems);
					adapter.notifyDataSetChanged();
					hasOpenItems = !isEmpty;
					getActivity().invalidateOptionsMenu();
					// With no positions left the news area is hidden too, matching
					// positionsReceiver, which shows news only while the list has rows.
					if (isEmpty) {
						newsLoadingLayout.setVisibility(View.GONE);
						newsRecycler.setVisibility(View.GONE);
					}
					mApp.showToast(getActivity().findViewById(android.R.id.content), meta.getTerm(R.string.delete_position_confirmation));
				} else {

					mApp.showToast(getActivity().findViewById(android.R.id.content), meta.getTerm(R.string.something_went_wrong_text));
				}
			}
		}
	};
	/**
	 * Set from the BROADCAST_NO_SCREEN_DATA extra of the last positions or delete reply; false
	 * until the first reply.
	 */
	private boolean isEmpty = false;

	/**
	 * Shows a dialog listing the currencies received for this portfolio. Tapping a row sends a
	 * currency change with that row's currency_ID and closes the dialog; Cancel and the back key
	 * only close it. It must run after currencies has been filled, which is why only
	 * portfolioCurrenciesReceiver calls it.
	 */
	private void chooseCurrency() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());

		View promptView = layoutInflater.inflate(R.layout.portfolio_currency_dialog, null, false);
		ListView lvUpdateCurrency = (ListView) promptView.findViewById(R.id.listViewCountries);
		final Dialog alert = new Dialog(getActivity());
		// Android requires window features to be requested before setContentView, so this call has
		// to stay ahead of it.
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

		alert.setContentView(promptView);
		// The dialog window's own background is made transparent so only the inflated layout's
		// background is drawn.
		alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		lvUpdateCurrency.setOnItemClickListener((parent, view, position, id) -> {
			refreshDataWithChangeCurrency(currencies.get(position).currency_ID);
			alert.dismiss();
		});

		//initial ListView
		lvUpdateCurrency.setAdapter(new CurrencyAdapter());
		View tvCancel = promptView.findViewById(R.id.tvCancelButton);
		tvCancel.setOnClickListener(v -> alert.dismiss());
		// Back is consumed and closes the dialog; any other key is left to default handling by
		// returning false.
		alert.setOnKeyListener((dialog, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
				return true;
			} else {
				return false;
			}
		});
		alert.show();
	}

	/**
	 * Builds the hierarchy only on the first call and keeps it in rootView, so returning from the
	 * back stack reuses the same views, adapters and receiver instead of rebuilding them.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			//get the id from the arguments.
			if (getArguments() != null) {
				// The numeric argument is kept as a decimal string; other methods parse it back
				// with Long.parseLong or Long.valueOf, so an argument of 42 becomes "42" and then
				// 42 again.
				portfolioId = Long.toString(getArguments().getLong("args_portfolio_id"));
				portfolioName = getArguments().getString("args_portfolio_name");
				// Sets the global flag when this screen shows the landing portfolio; the IDs are
				// compared as numbers after unboxing.
				if (mApp.getLandingPortfolio() != null && Long.valueOf(mApp.getLandingPortfolio().getId()) == getArguments().getLong("args_portfolio_id", 0)) {
					AppUtils.landingPortfolioShown = true;
				}
			}


			// Order matters: initViews finds the views that initRefreshLayout and initRecyclers
			// use, and initRecyclers creates newsRecyclerAdapter before NewsDataReceiver is given
			// it below.
			initViews();
			initRefreshLayout();

			initRecyclers();

			//Define listener that react to incoming data
			if (newsDataReceiver == null) {
				// The receiver gets the shared news list and adapter, so it can add a page and
				// refresh the grid itself; this callback only handles visibility and the loading
				// flag.
				newsDataReceiver = new NewsDataReceiver(news, newsRecyclerAdapter, new NewsDataReceiver.DataReceived() {
					//Implement the DataReceive interface
					@Override
					public void gotData(boolean hasData) {
						newsLoadingLayout.setVisibility(View.GONE);

						if (hasData) {
							newsRecycler.setVisibility(View.VISIBLE);
							// loading is cleared only when a page brings data. With no data the
							// grid is hidden and the flag stays as getNews left it.
							loading = false;
						} else {
							newsRecycler.setVisibility(View.GONE);
						}
					}

					// Setting loading to true for good stops both the bottom-of-scroll trigger and
					// the positionsReceiver trigger from requesting further pages.
					@Override
					public void noMoreData() {
						loading = true;
					}
				});
			}
		}


		return rootView;
	}

	/**
	 * Creates both adapters and attaches them. The holdings list is a plain vertical list; the
	 * news list is a two-span grid.
	 */
	private void initRecyclers() {

		adapter = new PositionsAdapter();
		newsRecyclerAdapter = new NewsListAdapter2(getContext(), news, mApp, meta, getActivity());
		holdingsRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
		// Nested scrolling is off on both lists because the outer NestedScrollView does the
		// scrolling, and its listener drives refresh and news paging.
		holdingsRecycler.setNestedScrollingEnabled(false);
		holdingsRecycler.setAdapter(adapter);


		// Span sizes out of 2: for example, two items of view type 3 share one row, while any
		// other type fills a whole row on its own.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// items of view type 3 take half of the row
				return newsRecyclerAdapter.getItemViewType(position) == 3 ? 1 : 2;
			}
		});

		newsRecycler.setLayoutManager(layoutManager);
		// Fixed size tells RecyclerView that adapter changes do not resize the list view itself.
		newsRecycler.setHasFixedSize(true);
		newsRecycler.setNestedScrollingEnabled(false);
		newsRecycler.setFocusable(false);
		newsRecycler.setAdapter(newsRecyclerAdapter);
		// Spacing is set from the news_padding dimension, and the decoration is given the adapter
		// as well as the size.
		newsRecycler.addItemDecoration(new SpacingItemDecoration(newsRecyclerAdapter, getResources().getDimensionPixelSize(R.dimen.news_padding)));

	}

	/**
	 * Pull-to-refresh re-sends the positions request. The label call needs headerViewHolder, so
	 * this must run after initViews.
	 */
	private void initRefreshLayout() {

		holdingsRecycler.setBackgroundResource(R.drawable.pager_bg);
		listViewLayout.setOnRefreshListener(this::refreshData);

		setLastUpdatedListLabel();
	}

	/**
	 * Finds and prepares every view of the screen and wires the header controls. The list and
	 * header start hidden behind the spinner and stay so until positionsReceiver gets its first
	 * successful reply.
	 */
	private void initViews() {
		pageSpinner = rootView.findViewById(R.id.list_spinner);
		newsLoadingLayout = rootView.findViewById(R.id.news_loading_layout);
		listViewLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.dataList_layout);
		holdingsRecycler = (RecyclerView) rootView.findViewById(R.id.dataList);
		newsRecycler = (RecyclerView) rootView.findViewById(R.id.news_list);
		newsRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		pageSpinner.setVisibility(View.VISIBLE);
		holdingsRecycler.setVisibility(View.GONE);

		scrollView = (NestedScrollView) rootView.findViewById(R.id.lists_scroll);

		// An existing headerView is kept; only the first call looks it up.
		if (headerView == null) {
			headerView = rootView.findViewById(R.id.holdings_summary);
		}
		headerView.setVisibility(View.GONE);
		headerViewHolder = new HeaderViewHolder(headerView);
		TextView addSymbol = (TextViewExtended) headerView.findViewById(R.id.add_symbol);
		noItemsLayout = headerView.findViewById(R.id.no_items);
		noClosedPositionsLayout = headerView.findViewById(R.id.no_closed_positions);

		// Header values start blank so no layout placeholder text shows before data arrive.
		clearUIXmlValues();

		// Daily tab: highlights itself, dims the open tab, switches the figures to daily and
		// re-requests positions, so the sort can pick up the DAILY_ prefix.
		headerViewHolder.dailyButton.setOnClickListener(v -> {
			new Tracking(getActivity()).setCategory("Portfolio").setAction("Holdings").setLabel(" Tab Tapped" + "Daily").sendEvent();
			headerViewHolder.dailyButton.setBackgroundColor(getResources().getColor(R.color.c540));
			headerViewHolder.openButton.setBackground(getResources().getDrawable(R.drawable.border));
			headerViewHolder.dailyText.setTextColor(getResources().getColor(R.color.c8));
			headerViewHolder.openText.setTextColor(getResources().getColor(R.color.c420));
			headerViewHolder.dailyText.setTypeface(null, Typeface.BOLD);
			headerViewHolder.openText.setTypeface(null, Typeface.NORMAL);
			selectedValuesItem=DAILY;
			refreshData();
		});
		// Open tab: the mirror of the daily tab; switching to OPEN values also stops refreshData
		// from adding the DAILY_ prefix.
		headerViewHolder.openButton.setOnClickListener(v -> {
			new Tracking(getActivity()).setCategory("Portfolio").setAction("Holdings").setLabel(" Tab Tapped" + "Open").sendEvent();
			headerViewHolder.openButton.setBackgroundColor(getResources().getColor(R.color.c540));
			headerViewHolder.dailyButton.setBackground(getResources().getDrawable(R.drawable.border));
			headerViewHolder.openText.setTextColor(getResources().getColor(R.color.c8));
			headerViewHolder.dailyText.setTextColor(getResources().getColor(R.color.c420));
			headerViewHolder.openText.setTypeface(null, Typeface.BOLD);
			headerViewHolder.dailyText.setTypeface(null, Typeface.NORMAL);
			selectedValuesItem=OPEN;
			refreshData();
		});

		// Adding a symbol is handed to the parent PortfolioContainer with the numeric portfolio
		// ID.
		addSymbol.setOnClickListener(v -> ((PortfolioContainer) getParentFragment()).searchPositionToAdd(Long.parseLong(portfolioId)));
		headerViewHolder.viewButton.setOnClickListener(v -> showViewSortDialog());
		headerViewHolder.arrowButton.setOnClickListener(v -> showViewSortDialog());

		// Pull-to-refresh is enabled only while the scroll view is at the very top.
		scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

			listViewLayout.setEnabled(scrollY == 0);
			// load the next news page once the bottom is reached
			if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !loading) {
				getNews();
			}
		});
	}

	/**
	 * Requests the current page of news related to this portfolio and hands the result to
	 * NewsDataReceiver. Nothing is sent without a portfolio ID. loading is set before sending, so
	 * the scroll and broadcast triggers skip duplicate requests until a response or failure clears
	 * it.
	 */
	private void getNews() {
		if (TextUtils.isEmpty(portfolioId)) {
			return;
		}
		loading = true;
		JsonObject params = new JsonObject();
		params.addProperty("action", "get_news_analysis");
		params.addProperty("portfolioid", portfolioId);
		params.addProperty("content_type", "news");
		// The page is sent as a string; set_partial is sent as "yes".
		params.addProperty("page", Integer.toString(page));
		params.addProperty("set_partial", "Yes".toLowerCase());
		RequestClient requestClient = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);
		request = requestClient.getPortfolioRelatedNews(params.toString());
		request.enqueue(new Callback<PortfolioRelatedArticlesResponse>() {
			@Override
			public void onResponse(Call<PortfolioRelatedArticlesResponse> call, Response<PortfolioRelatedArticlesResponse> response) {
				// Any response clears the stored call and callback, so onResume has nothing to
				// re-send.
				fallback = null;
				request = null;
				newsLoadingLayout.setVisibility(View.GONE);
				if (response.isSuccessful() && response.body() != null) {
					// The page advances only on a successful response with a body: after page 1
					// succeeds the next request asks for page 2, while an error response asks for
					// the same page again.
					page++;
				}
				loading = false;
				// the page's news go to the receiver, which lists them (or hides an empty list)
				RetrofitService.parseCallback(call, response, RetrofitService.PORTFOLIO_RELATED_API_URL, result -> {
					if (result != null) {
						newsDataReceiver.onReceiveImplementation(result);
					} else {
						newsDataReceiver.noData();
					}
				});
			}

			@Override
			public void onFailure(Call<PortfolioRelatedArticlesResponse> call, Throwable t) {
				// keep a fresh call so that onResume can retry it
				fallback = this;
				// A fresh Call is built because a Retrofit Call can be enqueued only once; loading
				// is cleared so scrolling to the bottom can also retry.
				request = requestClient.getPortfolioRelatedNews(params.toString());
				loading = false;
			}
		});
	}

	/**
	 * Open time is in seconds and is scaled to milliseconds for formatting: 1,000,000 becomes
	 * 1,000,000,000.
	 */
	public String getBuySellDate(RealmPositionItem positionItem) {
		return AppUtils.formatDate(positionItem.getOpenTime() * 1000L, "MMM dd, yyyy");
	}

	/**
	 * Only the exact type "BUY" gets the buy label; any other value, including lower case, shows
	 * the sell label.
	 */
	public String getBuySellLabel(RealmPositionItem positionItem) {
		String label;

		if (positionItem.getType().equals("BUY")) {
			label = meta.getTerm(R.string.BUY);
		} else {
			label = meta.getTerm(R.string.SELL);
		}
		return label;
	}

	/**
	 * Close date is in seconds, scaled to milliseconds like the open date.
	 */
	public String getCloseDate(RealmPositionItem item) {
		return AppUtils.formatDate(item.getCloseDate() * 1000L, "MMM dd, yyyy");
	}

	/**
	 * Registers the one-shot currencies receiver before sending the request, so the reply cannot
	 * arrive before anyone listens; the request itself goes through the wakeful service.
	 */
	public void getCurrencies() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_SUCCESSED");
		filter.addAction("com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_FAILED");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(portfolioCurrenciesReceiver,
				filter);

		Intent intent = new Intent("com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_REQUEST");
		intent.putExtra("portfolio_id", portfolioId);
		WakefulIntentService.sendWakefulWork(getActivity(), intent);
	}

	/**
	 * CLOSED always shows the net P&L percentage whatever the daily/open tab says; otherwise the
	 * tab picks daily or open.
	 */
	public String getPositionPercentage(RealmPositionItem positionItem) {
		String positionPercentage;

		if (selectedItem == ViewOptions.CLOSED) {
			positionPercentage = positionItem.getNetPLPerc();
		} else if (selectedValuesItem==DAILY) {
			positionPercentage = positionItem.getPositionDailyPLPerc();
		} else {
			positionPercentage = positionItem.getOpenPLPerc();
		}

		return positionPercentage;
	}

	/**
	 * Same choice as getPositionPercentage, with HTML markup in the short value turned into plain
	 * text; any exception leaves the empty string.
	 */
	public String getPositionValue(RealmPositionItem positionItem) {
		String positionValue = "";
		try {
			if (selectedItem == ViewOptions.CLOSED) {
				positionValue = Html.fromHtml(positionItem.getNetPLShort()).toString();
			} else if (selectedValuesItem==DAILY) {
				positionValue = Html.fromHtml(positionItem.getPositionDailyPLShort()).toString();
			} else {
				positionValue = Html.fromHtml(positionItem.getOpenPLShort()).toString();
			}
		} catch (Exception e) {
		}
		return positionValue;
	}

	/**
	 * Picks the colour matching the value getPositionValue chose. Color.parseColor accepts
	 * #RRGGBB, #AARRGGBB or a named colour, and throws IllegalArgumentException for anything else.
	 */
	public int getPositionValueColor(RealmPositionItem positionItem) {
		return Color.parseColor(selectedItem == ViewOptions.CLOSED ? positionItem.getNetPLPercColor()
				: (selectedValuesItem==DAILY ? positionItem.getPositionDailyPLColor() : positionItem.getOpenPLColor()));
	}

	/**
	 * Label for the current view option, shown in the header by showViewSortDialog.
	 */
	private String getFilterText() {
		String filterText;
		switch (selectedItem) {
			case SUMMARY:
				filterText = meta.getTerm(R.string.Technical_summary_text);
				break;
			case OPEN:
				filterText = meta.getTerm(R.string.open_positions);
				break;
			case CLOSED:
				filterText = meta.getTerm(R.string.closed_positions);
				break;
			default:
				filterText = meta.getTerm(R.string.Technical_summary_text);
				break;
		}
		return filterText;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.holding_fragment_layout;
	}

	/**
	 * Both receivers are removed here and re-registered in onResume, so broadcasts sent while
	 * paused are not seen. A pending news call is cancelled and dropped.
	 */
	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				positionsReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				deletePositionReceiver);
		if (request != null) {
			request.cancel();
			request = null;
		}
		super.onPause();
	}

	/**
	 * Registers both receivers before calling refreshData, so the reply to that request cannot be
	 * missed. Afterwards a news call that failed earlier is sent again with its stored callback.
	 */
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter positionsFilter = new IntentFilter(
				"com.quaterex.investing.ACTION_GET_POSITIONS");
		positionsFilter.addAction("com.quaterex.investing.ACTION_UPDATE_CURRENCY_ACTION_UPDATE_SUCCESS");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				positionsReceiver, positionsFilter);

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				deletePositionReceiver,
				new IntentFilter(
						"com.quaterex.investing.ACTION_DELETE_POSITION"));
		refreshData();
		if (request != null) {
			if (fallback != null) {
				request.enqueue(fallback);
			}
		}
	}

	/**
	 * The news page goes back to 1 only when nothing was loaded; with news on screen paging
	 * continues where it stopped.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (news.size() == 0) {
			page = 1;
		}
	}

	/**
	 * Asks the background service for this portfolio's positions for the current view, with the
	 * saved sort; the reply comes back to positionsReceiver. A hidden fragment sends nothing.
	 */
	public void refreshData() {

		if (isHidden()) {
			return;
		}

		Intent msgIntent = new Intent("com.quaterex.investing.ACTION_GET_POSITIONS");
		msgIntent.putExtra("portfolio_id", portfolioId);
		msgIntent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", selectedItem.getName());

		String sort = AppUtils.getPortfolioSort(Long.valueOf(portfolioId));
		if (sort != null && sort.length() > 0) {
			// A P&L sort gets the DAILY_ prefix only while daily values are shown, outside CLOSED,
			// and when the key lacks DAILY: "PL_UP" in SUMMARY becomes "DAILY_PL_UP", but stays
			// "PL_UP" in CLOSED or with the open tab.
			if (isDailyCandidate(sort)) {
				if (selectedValuesItem==DAILY) {
					if (!sort.contains("DAILY")) {
						if (selectedItem != ViewOptions.CLOSED) {
							sort = "DAILY_" + sort;
						}
					}
				}
			}
		}
		// A null or empty sort adds no sort extra to the intent at all.
		if (sort != null && sort.length() > 0) {
			msgIntent.putExtra("INTENT_PORTFOLIO_SORT", sort);
		}

		WakefulIntentService.sendWakefulWork(getActivity(), msgIntent);

	}

	/**
	 * Asks the service to switch the portfolio's currency. Its success broadcast is handled by
	 * positionsReceiver, which then calls refreshData; a hidden fragment sends nothing.
	 */
	protected void refreshDataWithChangeCurrency(String currency) {
		if (isHidden()) {
			return;
		}
		Intent msgIntent = new Intent("com.quaterex.investing.ACTION_UPDATE_CURRENCY");
		msgIntent.putExtra("portfolio_id", portfolioId);
		msgIntent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", selectedItem.getName());
		msgIntent.putExtra("com.quaterex.investing.INTENT_POSITION_CURRENCY", currency);
		WakefulIntentService.sendWakefulWork(getActivity(), msgIntent);

	}

	/**
	 * Blanks the three header values until the first data arrive.
	 */
	private void clearUIXmlValues() {


		headerViewHolder.tvMarketValue.setText("");
		headerViewHolder.tvDailyPl.setText("");
		headerViewHolder.tvOpenPl.setText("");

	}

	/**
	 * Sends a screen view whose last part is the view name with its first letter in upper case, so
	 * "closed" becomes "Closed", plus custom dimensions 3 (whether the portfolio is active) and 4
	 * (up to ten position names).
	 */
	private void fireAnalytics() {
		String eventName = selectedItem.getName().substring(0, 1).toUpperCase() + selectedItem.getName().substring(1);
		ScreenNameBuilder builder = new ScreenNameBuilder();
		builder.add("Portfolio List");
		builder.add("Holdings");
		builder.add(eventName);

		HashMap<Integer, String> custom = new HashMap<>();

		custom.put(3, getAnalyticsIsPortfolioActive());
		custom.put(4, getAnalyticsPortfolioList());

		new Tracking(getActivity()).setScreenName(builder.toString()).setCustomDimensions(custom).sendScreen();
	}

	/**
	 * "Yes" or "No" only for a logged-in user, depending on whether any positions are loaded;
	 * otherwise an empty string.
	 */
	private String getAnalyticsIsPortfolioActive() {
		String value = "";
		if (mApp.isLoggedIn() && positions.size() > 0) {
			value = "Yes";
		} else if (mApp.isLoggedIn() && positions.isEmpty()) {
			value = "No";
		} else {
			value = "";
		}

		return value;
	}

	/**
	 * Joins at most the first ten position names with ", ": 12 positions give 10 names, 3 give 3,
	 * none gives "".
	 */
	private String getAnalyticsPortfolioList() {
		String stringList = "";

		if (positions.size() > 0) {

			List<String> list = new ArrayList<>();
			int maxValues = positions.size() < 10 ? positions.size() : 10;

			for (int i = 0; i < maxValues; i++) {
				list.add(positions.get(i).getName());
			}

			stringList = TextUtils.join(", ", list);
		}
		return stringList;
	}

	private PortfolioContainer getPortfolioContainer() {
		return (PortfolioContainer) getParentFragment();
	}

	/**
	 * Reads the stored last-update time; 0 or a missing value shows the "no items" pull text,
	 * otherwise the formatted date after the "last updated" term.
	 */
	private void setLastUpdatedListLabel() {

		long lastUpdated = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", 0);
		String intro = lastUpdated <= 0 ? meta.getTerm(R.string.pull_no_items)
				: meta.getTerm(R.string.pull_last_updated) + " " + AppUtils.formatDate(lastUpdated, "MMM dd, yyyy");

		headerViewHolder.lastUpdatedStrip.setText(intro);

	}

	/**
	 * Shows the summary/open/closed picker in a Holo dialog matching the app theme. The tapped row
	 * index maps to ViewOptions by ordinal; optionsStrings only feeds the tracking label.
	 */
	private void showViewSortDialog() {

		int holoTheme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), holoTheme));

		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.generic_dialog_layout, null);

		View dialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
		View dialogTitleSeparator = dialogView.findViewById(R.id.tvDialogTitleSeperator);

		dialogTitle.setVisibility(View.GONE);
		dialogTitleSeparator.setVisibility(View.GONE);

		builder.setView(dialogView);

		String[] optionsStrings = new String[]{"Open Positions Summary", "Open Positions", "Closed Positions"};

		ListView lvOptions = (ListView) dialogView.findViewById(R.id.lvGeneric);
		lvOptions.setAdapter(new PositionDropdownAdapter(false));

		lvOptions.setOnItemClickListener((parent, view, position, id) -> {

			new Tracking(getActivity()).setCategory("Portfolio").setAction("Holdings").setLabel(" Tapped" + optionsStrings[position]).sendEvent();

			// Choosing the option already shown only closes the dialog; a different one resets the
			// list and requests new data.
			if (selectedItem != ViewOptions.getByCode(position)) {
				// P&L values are hidden until setHeaderView shows them again with figures for the
				// new view.
				headerViewHolder.tvDailyPl.setVisibility(View.INVISIBLE);
				headerViewHolder.tvOpenPl.setVisibility(View.INVISIBLE);
				selectedItem = ViewOptions.getByCode(position);

				// Must run before positions.clear(): on entering CLOSED it records whether open
				// positions were loaded, which setHoldingEmpty uses to choose the empty message
				// for CLOSED.
				if (selectedItem == ViewOptions.CLOSED) {
					hasOpenItems = !positions.isEmpty();
				}

				positions.clear();
				adapter.notifyDataSetChanged();
				refreshData();

				headerViewHolder.tvViewFilter.setText(getFilterText());

				// The daily/open tabs are hidden in CLOSED because closed figures ignore that
				// toggle.
				headerView.findViewById(R.id.values_tabs).setVisibility(selectedItem == ViewOptions.CLOSED ? View.INVISIBLE : View.VISIBLE);

			}

			viewOptionDialog.dismiss();
		});

		// builder.show() returns the dialog, which is stored so the row handler can dismiss it.
		viewOptionDialog = builder.show();
		viewOptionDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Realm data are loaded first so the header and empty-state views read fresh values and flags.
	 */
	private void updateDataAndChangeState(boolean isHasClosedPositions) {

		getDataFromDB();
		setHeaderView(isEmpty);
		setHoldingEmpty(isEmpty, isHasClosedPositions);
	}

	/**
	 * Loads the portfolio positions and the header sums from Realm.
	 */
	private void getDataFromDB() {

		// The portfolio row is looked up by the numeric form of portfolioId, and its main
		// positions are copied out of Realm with copyFromRealm, giving unmanaged objects for the
		// list.
		RealmPortfolioItem portfolioItem = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("id", Long.parseLong(portfolioId)).findFirst();

		positions.clear();
		positions.addAll(RealmManager.getUIRealm().copyFromRealm(portfolioItem.getMainPositions()));

		this.headerViewData.marketValue = Html.fromHtml(portfolioItem.getSums().getMarketValueShort()).toString();
		this.headerViewData.dailyValue = getClosedOpenPl(portfolioItem.getSums());
		// This percentage is appended to the second header value in every view, including CLOSED,
		// where the value itself is the closed P&L sum.
		String dailyPLPerc = portfolioItem.getSums().getDailyPLPerc();
		this.headerViewData.openValue = Html.fromHtml(portfolioItem.getSums().getOpenPLShort()).toString();
		String openPLPerc = portfolioItem.getSums().getOpenPLPerc();
		this.headerViewData.openValueColor = portfolioItem.getSums().getOpenPLColor();

		// The currency sign goes after a leading minus: "-1,234.5" with "$" becomes "-$1,234.5",
		// and "1,234.5" becomes "$1,234.5". replace removes every "-" in the value, not only the
		// first.
		String currencySign = Html.fromHtml(portfolioItem.getSums().getCurrSign()).toString();
		if (this.headerViewData.marketValue != null) {
			if (this.headerViewData.marketValue.startsWith("-")) {
				this.headerViewData.marketValue = "-" + currencySign + this.headerViewData.marketValue.replace("-", "");
			} else {
				this.headerViewData.marketValue = currencySign + this.headerViewData.marketValue;
			}
		}
		if (this.headerViewData.dailyValue != null) {
			if (this.headerViewData.dailyValue.startsWith("-")) {
				this.headerViewData.dailyValue = "-" + currencySign + this.headerViewData.dailyValue.replace("-", "");
			} else {
				this.headerViewData.dailyValue = currencySign + this.headerViewData.dailyValue;
			}
			// The percentage goes in brackets after the value, for example "-$12.3 (-1.2%)".
			headerViewData.dailyValue = headerViewData.dailyValue.concat(" (" + dailyPLPerc + ")");
		}
		if (this.headerViewData.openValue != null) {
			if (this.headerViewData.openValue.startsWith("-")) {
				this.headerViewData.openValue = "-" + currencySign + this.headerViewData.openValue.replace("-", "");
			} else {
				this.headerViewData.openValue = currencySign + this.headerViewData.openValue;
			}
			headerViewData.openValue = headerViewData.openValue.concat(" (" + openPLPerc + ")");
		}
	}

	/**
	 * Returns the plain text for the header's second value and, as a side effect, sets its colour:
	 * the closed P&L sum in CLOSED, the daily P&L in OPEN and SUMMARY.
	 */
	private String getClosedOpenPl(RealmPortfolioSums portfolioSum) {
		String closedOpenPlValue = "";

		switch (selectedItem) {
			case CLOSED:
				closedOpenPlValue = portfolioSum.getClosedPLSum();
				this.headerViewData.dailyValueColor = portfolioSum.getClosedPLSumColor();
				closedOpenPlValue = Html.fromHtml(closedOpenPlValue).toString();
				break;
			case OPEN:
			case SUMMARY:
				closedOpenPlValue = portfolioSum.getDailyPLShort();
				this.headerViewData.dailyValueColor = portfolioSum.getDailyPLColor();
				closedOpenPlValue = Html.fromHtml(closedOpenPlValue).toString();
				break;
		}

		return closedOpenPlValue;
	}

	/**
	 * Chooses which header parts and which empty message to show. With data everything is shown
	 * and both messages are hidden. When empty in CLOSED with hasOpenItems true, the header info
	 * stays, the no-closed-positions message shows and the general no-items message is hidden.
	 */
	private void setHoldingEmpty(boolean isEmpty, boolean isHasClosedPositions) {

		if (isEmpty) {
			switch (selectedItem) {
				case SUMMARY:
					// In SUMMARY the header info stays visible only when closed positions exist.
					headerView.findViewById(R.id.mainInfo).setVisibility(isHasClosedPositions ? View.VISIBLE : View.GONE);
					headerView.findViewById(R.id.last_updated).setVisibility(isHasClosedPositions ? View.VISIBLE : View.GONE);
					noItemsLayout.setVisibility(View.VISIBLE);
					noClosedPositionsLayout.setVisibility(View.GONE);
					break;
				case OPEN:
					headerView.findViewById(R.id.mainInfo).setVisibility(View.VISIBLE);
					headerView.findViewById(R.id.last_updated).setVisibility(View.VISIBLE);
					noItemsLayout.setVisibility(View.VISIBLE);
					noClosedPositionsLayout.setVisibility(View.GONE);
					break;
				case CLOSED:
					headerView.findViewById(R.id.mainInfo).setVisibility(isHasClosedPositions || hasOpenItems ? View.VISIBLE : View.GONE);
					headerView.findViewById(R.id.last_updated).setVisibility(isHasClosedPositions || hasOpenItems ? View.VISIBLE : View.GONE);
					noItemsLayout.setVisibility(hasOpenItems ? View.GONE : View.VISIBLE);
					noClosedPositionsLayout.setVisibility(hasOpenItems ? View.VISIBLE : View.GONE);
					break;
			}
		} else {
			headerView.findViewById(R.id.mainInfo).setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.last_updated).setVisibility(View.VISIBLE);
			noItemsLayout.setVisibility(View.GONE);
			noClosedPositionsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Plain substring test. Since "PL_UP" and "PL_DN" also occur inside the PERC keys, any sort
	 * key containing either one qualifies, for example "PERC_PL_DN" or "DAILY_PL_UP".
	 */
	public static boolean isDailyCandidate(String sort) {
		return sort.contains("PERC_PL_DN") || sort.contains("PERC_PL_UP")||sort.contains("PL_DN") || sort.contains("PL_UP") ;
	}

	/**
	 * Pushes headerViewData into the header and ends the swipe refresh. When empty the adapter is
	 * detached, so the list draws no rows even though positions may still hold items.
	 */
	private void setHeaderView(boolean isEmpty) {
		setLastUpdatedListLabel();
		holdingsRecycler.setAdapter(isEmpty ? null : adapter);

		adapter.notifyDataSetChanged();
		headerViewHolder.tvMarketValue.setText(headerViewData.marketValue);
		headerViewHolder.tvDailyPl.setText(headerViewData.dailyValue);
		headerViewHolder.tvDailyPl.setTextColor(Color.parseColor(headerViewData.dailyValueColor));
		headerViewHolder.tvDailyPl.setVisibility(View.VISIBLE);
		headerViewHolder.tvOpenPl.setVisibility(View.VISIBLE);
		// Labels switch to closed and total P&L in CLOSED, and to daily and open P&L otherwise.
		headerViewHolder.tvDailyPlLabel.setText(meta.getTerm(selectedItem == ViewOptions.CLOSED ? R.string.closed_pl : R.string.dailyPL));
		headerViewHolder.tvOpenPlLabel.setText(meta.getTerm(selectedItem == ViewOptions.CLOSED ? R.string.total_pl : R.string.openPL));
		headerViewHolder.tvOpenPl.setText(headerViewData.openValue);
		headerViewHolder.tvOpenPl.setTextColor(Color.parseColor(headerViewData.openValueColor));

		// Called on every successful positions reply, whether it came from pull-to-refresh or not.
		listViewLayout.refreshComplete();
	}


	/**
	 * Declaration order matters: getByCode indexes values(), and the picker rows 0, 1 and 2 map to
	 * SUMMARY, OPEN and CLOSED. getName is sent to the service as the position type and checked in
	 * the picker rows.
	 */
	public enum ViewOptions {
		SUMMARY("summary"),
		OPEN("open"),
		CLOSED("closed");

		private String mValue;

		ViewOptions(String value) {
			mValue = value;
		}

		/**
		 * Codes at or above the number of constants give null; otherwise the constant at that
		 * ordinal.
		 */
		public static ViewOptions getByCode(int code) {
			if (values().length <= code) {
				return null;
			}
			return values()[code];
		}

		public String getName() {
			return mValue;
		}
	}

	/**
	 * Codes match the rows of the long-press menu: 0 closes, 1 deletes, 2 opens the instrument
	 * quote.
	 */
	public enum PositionOptions {
		CLOSE(0),
		DELETE(1),
		ENTER(2);

		private int mValue;

		PositionOptions(int value) {
			mValue = value;
		}

		/**
		 * Linear search by code; an unknown code gives null.
		 */
		public static PositionOptions getByCode(int code) {
			for (PositionOptions operation : values()) {
				if (operation.getCode() == code) {
					return operation;
				}
			}
			return null;
		}

		public int getCode() {
			return mValue;
		}
	}

	/**
	 * The colour fields must be strings Color.parseColor accepts, since setHeaderView parses them
	 * directly.
	 */
	public class HeaderViewData {
		public String marketValue;
		public String dailyValue;
		public String dailyValueColor;
		public String openValue;
		public String openValueColor;
	}

	/**
	 * Binds positions to rows; what a row shows and what a tap or long press does depend on
	 * selectedItem and selectedValuesItem.
	 */
	public class PositionsAdapter extends RecyclerView.Adapter<PositionsAdapter.PositionViewHolder> {

		@Override
		public int getItemCount() {
			return positions.size();
		}

		@Override
		public void onBindViewHolder(PositionViewHolder holder, int position) {

			RealmPositionItem positionItem = positions.get(position);

			// An empty symbol hides both the symbol and its separator; the name view is made
			// visible only in the else branch.
			if (positionItem.getStockSymbol().length() == 0) {
				holder.separator.setVisibility(View.GONE);
				holder.positionSymbol.setVisibility(View.GONE);
			} else {
				holder.positionName.setVisibility(View.VISIBLE);
				holder.separator.setVisibility(View.VISIBLE);
				holder.positionSymbol.setText(positionItem.getStockSymbol());
				holder.positionSymbol.setVisibility(View.VISIBLE);
			}

			holder.positionMarket.setText(positionItem.getExchangeName());
			holder.positionName.setText(positionItem.getName());
			holder.positionValue.setText(getPositionValue(positionItem));
			holder.positionValue.setTextColor(getPositionValueColor(positionItem));
			holder.positionPercentage.setText(getPositionPercentage(positionItem));
			holder.positionPercentage.setTextColor(getPositionValueColor(positionItem));
			holder.buySellLabel.setText(getBuySellLabel(positionItem));
			holder.buySellDate.setText(getBuySellDate(positionItem));
			// Shows the amount and the open price, for example "10 @ 25.3".
			holder.buySellValue.setText(positionItem.getAmountShort() + " @ " + positionItem.getOpenPrice());
			// The open date is hidden in SUMMARY and shown in OPEN and CLOSED.
			holder.buySellDate.setVisibility(selectedItem == ViewOptions.SUMMARY ? View.GONE : View.VISIBLE);

			int leverage = positionItem.getLeverage();
			String pointValue = positionItem.getPointValue();

			// A recycled holder may carry the hidden state of another row.
			holder.leverageOrPointLabel.setVisibility(View.VISIBLE);
			holder.leverageOrPointValue.setVisibility(View.VISIBLE);
			if (positionItem.isCurrency()) {
				holder.leverageOrPointLabel.setText(meta.getTerm(R.string.Leverage));
				holder.leverageOrPointValue.setText("1:" + leverage);
			} else if (AppUtils.isNotEmpty(pointValue) && !pointValue.equals("0.00") && !pointValue.equals("0,00")) {
				holder.leverageOrPointLabel.setText(meta.getTerm(R.string.point_value));
				holder.leverageOrPointValue.setText(pointValue);
			} else {
				// Without a point value, or with a zero one ("0.00" or "0,00"), both the label and
				// the value are hidden.
				holder.leverageOrPointLabel.setVisibility(View.GONE);
				holder.leverageOrPointValue.setVisibility(View.GONE);
			}

			// The closed-position views are reset on every bind because holders are recycled, and
			// shown again only in CLOSED.
			holder.closedLabel.setVisibility(View.GONE);
			holder.closedValue.setVisibility(View.GONE);
			holder.closeDate.setVisibility(View.GONE);
			switch (selectedItem) {
				case SUMMARY:
					// The long-press listener is cleared outside OPEN so a recycled holder cannot
					// keep the one set for an open row.
					holder.mainInfo.setOnLongClickListener(null);
					break;
				case OPEN:
					// In OPEN a long press shows the close/delete/quote menu for this row; the
					// choices are handled in the PositionDropdownAdapter rows, not by the
					// ListView.
					holder.mainInfo.setOnLongClickListener(v -> {
						int holoTheme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
						AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), holoTheme));

						View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.generic_dialog_layout, null);

						View dialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
						View dialogTitleSeparator = dialogView.findViewById(R.id.tvDialogTitleSeperator);

						dialogTitle.setVisibility(View.GONE);
						dialogTitleSeparator.setVisibility(View.GONE);

						builder.setView(dialogView);

						ListView lvOptions = (ListView) dialogView.findViewById(R.id.lvGeneric);
						lvOptions.setAdapter(new PositionDropdownAdapter(true, holder.positionSymbol.getText().toString(), positionItem));
						viewOptionDialog = builder.show();
						viewOptionDialog.setCanceledOnTouchOutside(true);
						// Returning true consumes the long click.
						return true;
					});
					break;
				case CLOSED:
					holder.mainInfo.setOnLongClickListener(null);
					holder.closedValue.setText(positionItem.getAmountShort() + " @ " + positionItem.getClosePrice());
					holder.closeDate.setText(getCloseDate(positionItem));
					holder.closedLabel.setVisibility(View.VISIBLE);
					holder.closedValue.setVisibility(View.VISIBLE);
					holder.closeDate.setVisibility(View.VISIBLE);
					break;
			}

			// The lambda reads selectedItem when tapped, not at bind time, so the current view
			// decides which screen opens.
			holder.mainInfo.setOnClickListener(v -> {
				new Tracking(getActivity()).setCategory("Portfolio").setAction("Holdings").setLabel("Holdings Position Tapped").sendEvent();

				Bundle bundle = new Bundle();

				switch (selectedItem) {
					case SUMMARY:
						// A summary row that groups more than one position opens the positions
						// summary with texts worked out here; a single position opens its details.
						if (positionItem.getNumberOfPositions() > 1) {
							bundle.putString("ARGS_POSITION_ID", positionItem.getRowId());
							bundle.putString("ARGS_POSITION_NAME", positionItem.getName());
							bundle.putString("ARGS_PORTFOLIO_ID", portfolioId);
							bundle.putString("ARGS_PAIR_ID", positionItem.getPairId());
							bundle.putString(IntentConsts.POSITION_OPERATION, positionItem.getType());
							bundle.putString(IntentConsts.POSITION_LEVERAGE, String.valueOf(positionItem.getLeverage()));
							bundle.putString(IntentConsts.POSITION_POINT_VALUE, positionItem.getPointValue());
							bundle.putString(IntentConsts.POSITION_POINT_VALUE_RAW, positionItem.getPointValueRaw());
							bundle.putBoolean("IS_CURRENCY", positionItem.isCurrency());

							String openColor = positionItem.getOpenPLColor();
							String dailyColor = positionItem.getPositionDailyPLColor();
							String dailyText = Html.fromHtml(positionItem.getPositionDailyPL()).toString() + " (" + positionItem.getPositionDailyPLPerc() + ")";
							String openText = Html.fromHtml(positionItem.getOpenPL()).toString() + " (" + positionItem.getOpenPLPerc() + ")";
							String marketText = Html.fromHtml(positionItem.getPositionMarketValueShort()).toString();
							// In right-to-left layouts the average price and amount swap places
							// around " @ ".
							String avgText = mApp.isRtl()
									? positionItem.getAvgPrice() + " @ " + positionItem.getAmountShort()
									: positionItem.getAmountShort() + " @ " + positionItem.getAvgPrice();

							bundle.putString(IntentConsts.POSITION_OPEN_COLOR, openColor);
							bundle.putString(IntentConsts.POSITION_DAILY_COLOR, dailyColor);
							bundle.putString(IntentConsts.POSITION_DAILY_TEXT, dailyText);
							bundle.putString(IntentConsts.POSITION_OPEN_TEXT, openText);
							bundle.putString(IntentConsts.POSITION_MARKET_TEXT, marketText);
							bundle.putString(IntentConsts.POSITION_AVERAGE_TEXT, avgText);
							getPortfolioContainer().showOtherFragment(FragmentTag.HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG, bundle);
						} else {
							bundle.putString("ARGS_POSITION_ID", positionItem.getRowId());
							bundle.putString("ARGS_PORTFOLIO_ID", portfolioId);
							bundle.putString("ARGS_PAIR_ID", positionItem.getPairId());
							bundle.putString("ARGS_POSITION_LOCAL_ID", positionItem.getPositionId());
							bundle.putString("args_portfolio_name", positionItem.getName());

							getPortfolioContainer().showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, bundle);
						}
						break;
					case OPEN:
						bundle.putString("ARGS_POSITION_ID", positionItem.getRowId());
						bundle.putString("ARGS_PORTFOLIO_ID", portfolioId);
						bundle.putString("ARGS_PAIR_ID", positionItem.getPairId());
						getPortfolioContainer().showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, bundle);
						break;
					case CLOSED:
						bundle.putString("ARGS_POSITION_ID", positionItem.getRowId());
						bundle.putString("ARGS_PORTFOLIO_ID", portfolioId);
						bundle.putString("ARGS_PAIR_ID", positionItem.getPairId());
						bundle.putBoolean("ARGS_IS_FROM_CLOSED", true);
						getPortfolioContainer().showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, bundle);
						break;
				}

			});
		}

		/**
		 * Inflates one position row into the list parent without attaching it; RecyclerView
		 * attaches it.
		 */
		@Override
		public PositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.positions_list_item, parent, false);

			return new PositionViewHolder(itemView);
		}

		/**
		 * Keeps references to a row's views, looked up once when the holder is created.
		 */
		class PositionViewHolder extends RecyclerView.ViewHolder {
			AutoResizeTextView positionName;
			TextViewExtended positionMarket;
			TextViewExtended positionSymbol;
			TextViewExtended positionValue;
			TextViewExtended positionPercentage;
			TextViewExtended buySellLabel;
			TextViewExtended buySellValue;
			TextViewExtended buySellDate;
			TextViewExtended closedLabel;
			TextViewExtended closedValue;
			TextViewExtended closeDate;
			TextViewExtended leverageOrPointLabel;
			TextViewExtended leverageOrPointValue;
			RelativeLayout mainInfo;
			View separator;


			public PositionViewHolder(View itemView) {
				super(itemView);

				positionName = (AutoResizeTextView) itemView.findViewById(R.id.position_name);
				positionMarket = (TextViewExtended) itemView.findViewById(R.id.position_market);
				positionSymbol = (TextViewExtended) itemView.findViewById(R.id.position_symbol);
				positionValue = (TextViewExtended) itemView.findViewById(R.id.position_value);
				positionPercentage = (TextViewExtended) itemView.findViewById(R.id.position_percentage);
				buySellLabel = (TextViewExtended) itemView.findViewById(R.id.buy_sell_label);
				buySellValue = (TextViewExtended) itemView.findViewById(R.id.buy_sell_value);
				buySellDate = (TextViewExtended) itemView.findViewById(R.id.date);
				closedLabel = (TextViewExtended) itemView.findViewById(R.id.closed_label);
				closedValue = (TextViewExtended) itemView.findViewById(R.id.closed_value);
				closeDate = (TextViewExtended) itemView.findViewById(R.id.close_date);
				leverageOrPointLabel = (TextViewExtended) itemView.findViewById(R.id.point_value_or_leverage_label);
				leverageOrPointValue = (TextViewExtended) itemView.findViewById(R.id.point_value_or_leverage_value);
				mainInfo = (RelativeLayout) itemView.findViewById(R.id.mainInfo);
				separator = itemView.findViewById(R.id.separator);
			}
		}
	}


	/**
	 * Serves two menus: the view picker (isLongPress false), whose clicks are handled by the
	 * picker dialog's ListView, and the long-press menu of an open position, whose rows handle
	 * their own clicks.
	 */
	class PositionDropdownAdapter extends BaseAdapter {
		String[] longPressOptionsStrings;
		String[] optionsStrings;
		String symbolName;
		boolean isLongPress;
		RealmPositionItem positionItem;
		String pairId;
		String positionId;
		String leverage;
		String pointValue;
		String openLabel;
		String openValue;

		/**
		 * Picker constructor. The long-press labels are built but left unused in this mode.
		 */
		public PositionDropdownAdapter(boolean isLongPress) {
			this.isLongPress = isLongPress;
			String[] longPressOptionsStringLabels = {
					meta.getTerm(R.string.close_position),
					meta.getTerm(R.string.delete_position_title),
					" Quote"
			};
			String[] optionsStringLabels = {
					meta.getTerm(R.string.open_position_sum),
					meta.getTerm(R.string.open_positions_full),
					meta.getTerm(R.string.closed_poistion_full)
			};
			this.longPressOptionsStrings = longPressOptionsStringLabels;
			this.optionsStrings = optionsStringLabels;
		}

		/**
		 * Long-press constructor: copies the position fields needed by the close, delete and quote
		 * actions, and replaces the third label with the detailed-quote term.
		 */
		public PositionDropdownAdapter(boolean isLongPress, String symbol, RealmPositionItem positionItem) {
			this.isLongPress = isLongPress;
			String[] longPressOptionsStringLabels = {
					meta.getTerm(R.string.close_position),
					meta.getTerm(R.string.delete_position_title),
					" Quote"
			};
			this.longPressOptionsStrings = longPressOptionsStringLabels;
			this.symbolName = symbol;
			this.positionItem = positionItem;
			this.pairId = positionItem.getPairId();
			this.positionId = positionItem.getPositionId();
			String[] optionsStringLabels = {
					meta.getTerm(R.string.open_position_sum),
					meta.getTerm(R.string.open_positions_full),
					meta.getTerm(R.string.closed_poistion_full)
			};
			leverage = positionItem.getLeverage() + "";
			pointValue = positionItem.getPointValue();
			openLabel = positionItem.getType();
			openValue = positionItem.getAmountShort() + " @ " + positionItem.getOpenPrice();

			longPressOptionsStrings[2] = meta.getTerm(R.string.detailed_quote);
			this.optionsStrings = optionsStringLabels;
		}

		/**
		 * Three rows in both modes, the number of PositionOptions, which also matches the three
		 * picker labels.
		 */
		@Override
		public int getCount() {
			return PositionOptions.values().length;
		}

		@Override
		public Object getItem(int position) {
			return PositionOptions.getByCode(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on each call; convertView is not reused. Picker rows mark the
		 * current view with the indicator and a highlight colour.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row;
			if (isLongPress) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.position_sort_dropdown_item, null);
				TextView textView = (TextViewExtended) row.findViewById(R.id.position_option_name);
				RelativeLayout optionItem = (RelativeLayout) row.findViewById(R.id.option_item);
				textView.setText(longPressOptionsStrings[position]);
				optionItem.setOnClickListener(v -> {
					Bundle bundle = new Bundle();
					// CLOSE opens the close-position screen with the open details; DELETE asks for
					// confirmation; ENTER opens the instrument overview for the pair.
					switch (PositionOptions.getByCode(position)) {
						case CLOSE:
							bundle.putString("ARGS_POSITION_ID", positionId);
							bundle.putString("item_id", pairId);
							bundle.putString("portfolio_id", portfolioId);
							bundle.putString(IntentConsts.POSITION_LEVERAGE, leverage);
							bundle.putString(IntentConsts.POSITION_POINT_VALUE, pointValue);
							bundle.putString("POSITION_OPEN_LABEL", openLabel);
							bundle.putString("POSITION_OPEN_VALUE", openValue);
							bundle.putString("POSITION_OPEN_LABEL_ORIGINAL", openLabel);
							bundle.putLong("POSITION_OPEN_DATE", positionItem.getOpenTime());
							bundle.putDouble("POSITION_AMOUNT", positionItem.getAmount());
							bundle.putBoolean("ARGS_CLOSE_FLAG", false);
							bundle.putBoolean("ARGS_REMOVE_FROM_BACK_STACK", false);
							bundle.putBoolean("FROM_LONG_PRESS", true);
							getPortfolioContainer().showOtherFragment(FragmentTag.CLOSE_POSITION_FRAGMENT_TAG, bundle);
							break;
						case DELETE:
							initDeleteDialog();
							break;
						case ENTER:

							if (AppUtils.isTablet) {

								bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
								// pairId is parsed as a long for both the tablet and phone paths.
								bundle.putLong("item_id", Long.parseLong(pairId));
								bundle.putBoolean("isFromEarning", false);
								bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
								((LiveActivityTablet)getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
							} else {

								Intent intent = LiveActivity.createIntent(getContext(), FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, EntitiesTypesEnum.INSTRUMENTS, ScreenType.INSTRUMENTS_OVERVIEW.getScreenId(), Long.parseLong(pairId));
								startActivity(intent);
							}
							break;
					}
					// The menu closes after every choice; the delete confirmation is a separate
					// dialog fragment and stays open.
					viewOptionDialog.dismiss();
				});
			} else {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				row = inflater.inflate(R.layout.position_sort_dropdown_item, null);
				TextView textView = (TextViewExtended) row.findViewById(R.id.position_option_name);
				textView.setText(optionsStrings[position]);
				// The null checks keep a row with no matching ViewOptions from being treated as
				// selected.
				if (ViewOptions.getByCode(position) != null && ViewOptions.getByCode(position).getName() != null && ViewOptions.getByCode(position).getName().equals(selectedItem.getName())) {
					row.findViewById(R.id.option_indicator).setVisibility(View.VISIBLE);
					textView.setTextColor(getResources().getColor(R.color.c201));
				} else {
					row.findViewById(R.id.option_indicator).setVisibility(View.GONE);
					textView.setTextColor(getResources().getColor(R.color.sibling_selected_color));
				}
			}
			return row;
		}

		/**
		 * Asks for confirmation and, on yes, sends a delete for this row's position ID with
		 * position type "open". The reply is handled by deletePositionReceiver while the fragment
		 * is resumed.
		 */
		private void initDeleteDialog() {
			String deletePopupMessage = meta.getTerm(R.string.delete_position_confirm);
			String yesString = meta.getTerm(R.string.portfolio_edit_delete_popup_yes);
			String noString = meta.getTerm(R.string.settings_dialog_cancel);

			ConfirmationDialogFragment deleteConformationDialog = ConfirmationDialogFragment.newInstance(
					new ConfirmationDialogComponents("Delete Confirmation", deletePopupMessage, yesString, noString)
			);
			deleteConformationDialog.setOnPositiveClicked(() -> {

				Intent msgIntent = new Intent("com.quaterex.investing.ACTION_DELETE_POSITION");
				msgIntent.putExtra("portfolio_id", portfolioId);
				msgIntent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", "open");
				msgIntent.putExtra("INTENT_ROW_ID", positionId);
				WakefulIntentService.sendWakefulWork(getContext(), msgIntent);
			});
			deleteConformationDialog.show(Objects.requireNonNull(getActivity().getSupportFragmentManager()), "quit_conformation_dialog");
		}
	}

	/**
	 * Lists currencies by full and short name with a country flag; a new row view is inflated for
	 * each position.
	 */
	public class CurrencyAdapter extends BaseAdapter {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		CurrencyAdapter() {}

		@Override
		public int getCount() {
			return currencies.size();
		}

		@Override
		public Object getItem(int position) {
			return currencies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.currency_item, parent, false);
			TextViewExtended tvCountryName = (TextViewExtended) view.findViewById(R.id.countryName);
			TextViewExtended tvCountryPhone = (TextViewExtended) view.findViewById(R.id.countryPhone);
			ExtendedImageView imgCountryFlag = (ExtendedImageView) view.findViewById(R.id.countryflag);

			tvCountryName.setText(currencies.get(position).fullName);
			tvCountryPhone.setText(currencies.get(position).currency_short_name);
			// A result of 0 means no flag resource, and the image is left as the layout set it.
			int flagImage = AppUtils.getCountryFlagResource(currencies.get(position).countryId, getContext());
			if (flagImage != 0) {
				imgCountryFlag.setImageResource(flagImage);
			}
			return view;
		}
	}

	/**
	 * Holds the header views found once in initViews; the tab, view-picker, value and label fields
	 * are used by the click handlers and setHeaderView.
	 */
	public class HeaderViewHolder {

		public RelativeLayout dailyButton;
		public RelativeLayout openButton;
		public TextViewExtended dailyText;
		public TextViewExtended openText;
		public RelativeLayout viewButton;
		public RelativeLayout arrowButton;
		public TextViewExtended tvMarketValue;
		public TextViewExtended tvDailyPlLabel;
		public TextViewExtended tvDailyPl;
		public TextViewExtended tvOpenPlLabel;
		public TextViewExtended tvOpenPl;
		public TextViewExtended tvViewFilter;
		public TextViewExtended lastUpdatedStrip;

		public HeaderViewHolder(View view) {

			dailyButton = (RelativeLayout) view.findViewById(R.id.daily_button);
			openButton= (RelativeLayout) view.findViewById(R.id.open_button);

			dailyText = (TextViewExtended) view.findViewById(R.id.daily_text);
			openText= (TextViewExtended) view.findViewById(R.id.open_text);

			viewButton = (RelativeLayout) view.findViewById(R.id.summary_button);
			arrowButton = (RelativeLayout) view.findViewById(R.id.arrow_button);
			tvMarketValue = (TextViewExtended) view.findViewById(R.id.market_value);
			tvDailyPlLabel = (TextViewExtended) view.findViewById(R.id.daily_label);
			tvDailyPl = (TextViewExtended) view.findViewById(R.id.daily_value);
			tvOpenPlLabel = (TextViewExtended) view.findViewById(R.id.open_label);
			tvOpenPl = (TextViewExtended) view.findViewById(R.id.open_value);
			tvViewFilter = (TextViewExtended) view.findViewById(R.id.summary_text);
			lastUpdatedStrip = (TextViewExtended) view.findViewById(R.id.last_updated);
		}
	}

}
