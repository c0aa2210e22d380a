/*
 * Shows one portfolio's positions in a list under a header of totals, with a paged grid of related
 * news below it. onResume registers positionsReceiver and calls refreshData, which sends a wakeful
 * ACTION_GET_POSITIONS request carrying the portfolio id, the chosen view and the saved sort. When
 * a matching broadcast comes back, the receiver reads the positions and sums from the UI Realm in
 * getDataFromDB, then setHeaderView and setHoldingEmpty redraw the screen. Two shared selectors
 * drive most of the code: selectedItem (summary, open or closed list) and selectedValuesItem
 * (daily or open P/L tab). They decide what is requested, which figures each row shows and which
 * labels the header uses. News pages are fetched by getNews through the page counter and loading
 * flag, and a failed news call is kept in fallback so onResume can send it again.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import androidx.annotation.NonNull;
import android.support.v4.app.WakefulIntentService;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.adapters.NewsRecyclerAdapter;
import com.quaterex.investing.adapters.decoration.SpacingItemDecoration;
import com.quaterex.investing.view.components.AutoResizeTextView;
import com.quaterex.investing.view.components.ConfirmDialogParams;
import com.quaterex.investing.view.components.ExtendedImageView;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.components.receivers.NewsDataReceiver;
import com.quaterex.investing.view.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.view.fragments.PortfolioFragment;
import com.quaterex.investing.view.fragments.QuitConfirmDialog;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.view.fragments.containers.MainPagerFragment;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;
import com.quaterex.investing_base.model.responses.PortfolioCurrenciesResponse;
import com.quaterex.investing_base.model.responses.PortfolioRelatedArticlesResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investingCN.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Shows the holdings of a portfolio with their totals and related news.
 */
public class HoldingsFragment extends BaseFragment2 {

	/**
	 * Holds the long argument args_portfolio_id as a string. It is parsed back to a long in
	 * getDataFromDB, refreshData and the add-symbol click, so it must stay numeric once set.
	 */
	public String portfolioId;
	public String portfolioName;
	protected View footerView;
	public View rootView, pageSpinner, newsLoadingLayout, headerView;
	/**
	 * Set only by onFailure of a news call that was not cancelled. It is cleared at the start of
	 * getNews and after onResume re-enqueues it, so it pairs with request and holds at most one
	 * pending retry.
	 */
	Callback<PortfolioRelatedArticlesResponse> fallback;

	/**
	 * Detached copies of the portfolio's main positions, refilled by getDataFromDB.
	 * PositionsAdapter reads this list by index, and the analytics helpers read its size and
	 * names.
	 */
	public ArrayList<RealmPositionItem> positions = new ArrayList<>();
	/**
	 * The same list instance is handed to NewsRecyclerAdapter and NewsDataReceiver, so appending
	 * to it in getNews changes what the news grid shows once notified.
	 */
	private List<RealmNews> news = new ArrayList<>();
	private List<PortfolioCurrenciesResponse.PortfolioCurrenciesInfo> currencies = new ArrayList<>();
	public CustomSwipeRefreshLayout listViewLayout;

	// Data
	public PositionsAdapter adapter;
	private NewsRecyclerAdapter newsRecyclerAdapter;
	public RecyclerView holdingsRecycler;
	public RecyclerView newsRecycler;
	NewsDataReceiver newsDataReceiver;

	/**
	 * Filled with formatted strings by getDataFromDB and pushed into the header views by
	 * setHeaderView. dailyValueColor is written as a side effect of getClosedOpenPl.
	 */
	public HeaderViewData headerViewData = new HeaderViewData();
	public AlertDialog viewOptionDialog;
	private HeaderViewHolder headerViewHolder;
	/**
	 * The list view in use. Its ordinal is the row position in the view dialog, and its name is
	 * sent as INTENT_POSITION_TYPE on every positions and currency request.
	 */
	public ViewOptions selectedItem = ViewOptions.SUMMARY;
	/**
	 * Either DAILY or OPEN. Outside the CLOSED view it chooses which P/L value, percentage and
	 * colour each row shows, and whether refreshData adds the DAILY_ prefix to the sort.
	 */
	private int selectedValuesItem = 0;
	public static final int DAILY = 0;
	public static final int OPEN = 1;

	/**
	 * Updated from each successful ACTION_GET_POSITIONS broadcast and read by setHoldingEmpty to
	 * pick an empty-state message. The options menu is invalidated after they change.
	 */
	public boolean hasOpenItems = false;
	public boolean hasClosedItems = false;
	/**
	 * The last BROADCAST_NO_SCREEN_DATA flag received. The news callback reuses it when it calls
	 * setHeaderView again.
	 */
	private boolean isEmpty = false;
	private View noItemsLayout, noClosedPositionsLayout;
	private NestedScrollView scrollView;
	/**
	 * The next news page to request, starting at 1. It grows by one for each non-null news
	 * response, and onStop resets it only when no news has loaded. The positions receiver starts
	 * the news feed only while it is still 1.
	 */
	int page = 1;
	Call<PortfolioRelatedArticlesResponse> request;

	/**
	 * When true, the next successful positions broadcast skips the screen analytics call; the
	 * receiver then sets it back to false in every case.
	 */
	public boolean isFromSort = false;

	/**
	 * Declaration order is significant: getByCode indexes values() by dialog row, so rows 0, 1 and
	 * 2 map to SUMMARY, OPEN and CLOSED. optionsStrings and analyticsList must keep that same
	 * order.
	 */
	public enum ViewOptions {
		SUMMARY("summary"),
		OPEN("open"),
		CLOSED("closed");

		private String mValue;

		ViewOptions(String value) {
			mValue = value;
		}

		public String getName() {
			return mValue;
		}

		/**
		 * Returns null when code is at or past the number of constants, for example 3 gives null
		 * and 2 gives CLOSED. A negative code would throw ArrayIndexOutOfBoundsException.
		 */
		public static ViewOptions getByCode(int code) {
			if (ViewOptions.values().length <= code) {
				return null;
			}
			return ViewOptions.values()[code];
		}
	}

	/**
	 * The codes 0, 1 and 2 are the row positions of the long-press dialog and the indexes into
	 * longPressOptionsStrings.
	 */
	public enum PositionOptions {
		CLOSE(0),
		DELETE(1),
		ENTER(2);

		private int mValue;

		PositionOptions(int value) {
			mValue = value;
		}

		public int getCode() {
			return mValue;
		}

		/**
		 * A linear search over the three constants that returns null for any unmatched code, for
		 * example 5.
		 */
		public static PositionOptions getByCode(int code) {
			for (PositionOptions option : PositionOptions.values()) {
				if (option.getCode() == code) {
					return option;
				}
			}
			return null;
		}
	}

	/**
	 * Registered in onResume for the positions and currency-update actions and unregistered in
	 * onPause. Broadcasts for any other portfolio id are ignored.
	 */
	private BroadcastReceiver positionsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (portfolioId.equals(intent.getStringExtra("PORTFOLIO_ID"))) {
				// The spinner is hidden and the list and header are shown only on success. The
				// currency and news steps below still run when the success extra is false.
				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
					pageSpinner.setVisibility(View.GONE);
					holdingsRecycler.setVisibility(View.VISIBLE);
					headerView.setVisibility(View.VISIBLE);


					// getDataFromDB has to run before setHeaderView, because setHeaderView reads
					// the headerViewData strings and colours it fills.
					if ("com.quaterex.investing.ACTION_GET_POSITIONS".equals(intent.getAction())) {
						isEmpty = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
						boolean hasClosedPositions = intent.getBooleanExtra("HAS_CLOSED_POSITIONS", false);
						getDataFromDB();

						setHeaderView(isEmpty);
						setHoldingEmpty(isEmpty, hasClosedPositions);

						// If the portfolio has already been deleted, the screen is left before the
						// flags and menu are touched.
						if (intent.getBooleanExtra("PORTFOLIO_ALREADY_DELETED", false) && getActivity() != null) {
							getActivity().onBackPressed();
							return;
						}

						// A SUMMARY reply reports on both open and closed positions. An OPEN or
						// CLOSED reply describes only its own list, so only that flag is updated.
						switch (selectedItem) {
							case SUMMARY:
								hasClosedItems = hasClosedPositions;
								hasOpenItems = !isEmpty;
								break;
							case OPEN:
								hasOpenItems = !isEmpty;
								break;
							case CLOSED:
								hasClosedItems = !isEmpty;
								break;
							default:
								break;
						}
						getActivity().invalidateOptionsMenu();
					}

					if (!isFromSort) {
						fireAnalytics();
					}
					isFromSort = false;

				}


				// After a successful currency change, the positions are requested again so the
				// list and sums come back in the new currency. This check does not depend on the
				// success extra.
				if ("com.quaterex.investing.ACTION_UPDATE_CURRENCY_ACTION_UPDATE_SUCCESS".equals(intent.getAction())) {
					refreshData();
				}

				// The news block is shown only while the holdings list has rows. With page still 1
				// no page has arrived yet, so the first page is requested here; later pages come
				// from scrolling.
				if (adapter.getItemCount() > 0) {
					if (page == 1) {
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
	 * Blanks the header figures so no stale text shows before the first positions reply.
	 */
	private void clearUIXmlValues() {
		headerViewHolder.tvMarketValue.setText("");
		headerViewHolder.tvDailyPl.setText("");
		headerViewHolder.tvOpenPl.setText("");
	}

	/**
	 * Must run first in setup, because initRefreshLayout and initRecyclers use the views found
	 * here. The list and header stay hidden until a successful positions broadcast shows them.
	 */
	private void initViews() {
		pageSpinner = rootView.findViewById(R.id.list_spinner);
		newsLoadingLayout = rootView.findViewById(R.id.news_loading_layout);
		listViewLayout = rootView.findViewById(R.id.dataList_layout);
		holdingsRecycler = rootView.findViewById(R.id.dataList);
		newsRecycler = rootView.findViewById(R.id.news_list);
		newsRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		pageSpinner.setVisibility(View.VISIBLE);
		holdingsRecycler.setVisibility(View.GONE);
		scrollView = rootView.findViewById(R.id.lists_scroll);

		// headerView is looked up only when it is not already set, so a value assigned earlier is
		// kept.
		if (headerView == null) {
			headerView = rootView.findViewById(R.id.holdings_summary);
		}

		headerView.setVisibility(View.GONE);

		headerViewHolder = new HeaderViewHolder(headerView);

		TextViewExtended addSymbol = headerView.findViewById(R.id.add_symbol);
		noItemsLayout = headerView.findViewById(R.id.no_items);
		noClosedPositionsLayout = headerView.findViewById(R.id.no_closed_positions);

		clearUIXmlValues();


		// The Daily tab restyles both tabs, switches selectedValuesItem to DAILY and requests the
		// positions again. The rows then switch to daily P/L, and refreshData can add the DAILY_
		// sort prefix.
		headerViewHolder.dailyButton.setOnClickListener(view -> {
			AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
			analyticsTracker2.setCategory("Portfolio");
			analyticsTracker2.setSection("Holdings");
			analyticsTracker2.setAction(" Tab Tapped" + "Daily");
			analyticsTracker2.trackEvent();

			headerViewHolder.dailyButton.setBackgroundColor(getResources().getColor(R.color.c540));
			headerViewHolder.openButton.setBackground(getResources().getDrawable(R.drawable.border));


			headerViewHolder.dailyText.setTextColor(getResources().getColor(R.color.c527));
			headerViewHolder.openText.setTextColor(getResources().getColor(R.color.c528));

			headerViewHolder.dailyText.setTypeface(null, Typeface.BOLD);
			headerViewHolder.openText.setTypeface(null, Typeface.NORMAL);
			selectedValuesItem = DAILY;
			refreshData();
		});

		// This mirrors the Daily tab: it swaps the styling, selects OPEN P/L and requests the data
		// again.
		headerViewHolder.openButton.setOnClickListener(view -> {
			AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
			analyticsTracker2.setCategory("Portfolio");
			analyticsTracker2.setSection("Holdings");
			analyticsTracker2.setAction(" Tab Tapped" + "Open");
			analyticsTracker2.trackEvent();

			headerViewHolder.openButton.setBackgroundColor(getResources().getColor(R.color.c540));
			headerViewHolder.dailyButton.setBackground(getResources().getDrawable(R.drawable.border));


			headerViewHolder.openText.setTextColor(getResources().getColor(R.color.c527));
			headerViewHolder.dailyText.setTextColor(getResources().getColor(R.color.c528));

			headerViewHolder.openText.setTypeface(null, Typeface.BOLD);
			headerViewHolder.dailyText.setTypeface(null, Typeface.NORMAL);
			selectedValuesItem = OPEN;
			refreshData();
		});

		// This assumes the parent fragment is a PortfolioFragment; any other parent makes the cast
		// throw. portfolioId must parse as a long.
		addSymbol.setOnClickListener(view -> ((PortfolioFragment) getParentFragment()).openAddSymbol(Long.parseLong(portfolioId)));

		headerViewHolder.viewButton.setOnClickListener(view -> showViewSortDialog());

		headerViewHolder.arrowButton.setOnClickListener(view -> showViewSortDialog());

		// Pull-to-refresh is enabled only when the scroll view is at the top, so a downward swipe
		// lower on the page scrolls instead of refreshing.
		scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			if (scrollY == 0) {
				listViewLayout.setEnabled(true);
			} else {
				listViewLayout.setEnabled(false);
			}
			// The bottom is reached when scrollY equals the content height minus the viewport
			// height. For example, 3000 minus 1200 gives 1800. At that point the next news page is
			// requested unless a request is running or paging has stopped.
			if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
				// scroll view is at bottom
				if(!loading) {
					getNews();
				}
			}
		});

	}

	/**
	 * Guards against overlapping news requests. It is also left true for good when a page comes
	 * back empty or NewsDataReceiver reports no more data, which stops further paging from
	 * scrolling.
	 */
	boolean loading = false;

	/**
	 * Builds a JSON body with the current page number and sends it asynchronously. Paging state
	 * changes only inside the callbacks.
	 */
	private void getNews() {
		if (TextUtils.isEmpty(portfolioId)) {
			return;
		}
		loading = true;
		// Drops any retained retry so onResume cannot enqueue an old call while this new one is in
		// flight.
		fallback = null;
		JsonObject json = new JsonObject();
		json.addProperty("action", "get_news_analysis");
		json.addProperty("portfolioid", portfolioId);
		json.addProperty("content_type", "news");
		json.addProperty("page", Integer.toString(page));
		json.addProperty("set_partial", "Yes".toLowerCase());
		PortfolioApi portfolioApi = ServiceFactory.createService(mApp, PortfolioApi.class, false);

		request = portfolioApi.fetchNewsAnalysis(json.toString());
		request.enqueue(new Callback<PortfolioRelatedArticlesResponse>() {
			@Override
			public void onResponse(@NonNull Call<PortfolioRelatedArticlesResponse> call, @NonNull retrofit2.Response<PortfolioRelatedArticlesResponse> response) {

				// A null body clears loading without advancing page, so the next scroll to the
				// bottom asks for the same page again.
				if (response.body() == null) {
					loading = false;
					return;
				}

				// page is advanced before the items are appended, so the next request asks for the
				// following page.
				page++;

				news.addAll(response.body().news);
				newsRecyclerAdapter.notifyDataSetChanged();

				loading = false;
				// Redraws the header and resets the holdings adapter using the last isEmpty
				// received from the positions broadcast.
				setHeaderView(isEmpty);
				// An empty page leaves loading true, so scrolling no longer triggers requests for
				// this fragment.
				if (response.body().news.size() == 0) {
					loading = true;
				}
			}

			@Override
			public void onFailure(@NonNull Call<PortfolioRelatedArticlesResponse> call, Throwable t) {
				loading = false;
				// Calls cancelled by onPause are not kept. Any other failure stores a new, unsent
				// copy of the call and this callback for onResume to enqueue.
				if (!call.isCanceled()) {
					// a failed call can't be enqueued again, so keep a fresh one for the retry on resume
					request = portfolioApi.fetchNewsAnalysis(json.toString());
					fallback = this;
				}
			}
		});
	}

	/**
	 * Must run after initViews and before the NewsDataReceiver is built in onCreateView, which
	 * needs newsRecyclerAdapter.
	 */
	private void initRecyclers() {
		adapter = new PositionsAdapter();
		newsRecyclerAdapter = new NewsRecyclerAdapter(getContext(), news, mApp, meta, getActivity());

		holdingsRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
		holdingsRecycler.setNestedScrollingEnabled(false);
		holdingsRecycler.setAdapter(adapter);

		final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		// Items whose view type is 3 take one of the two columns, so two of them sit side by side;
		// every other type spans both columns.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return newsRecyclerAdapter.getItemViewType(position) == 3 ? 1 : 2;
			}
		});

		newsRecycler.setLayoutManager(gridLayoutManager);
		newsRecycler.setHasFixedSize(true);

		newsRecycler.setNestedScrollingEnabled(false);
		newsRecycler.setFocusable(false);
		newsRecycler.setAdapter(newsRecyclerAdapter);
		newsRecycler.addItemDecoration(new SpacingItemDecoration(newsRecyclerAdapter, getResources().getDimensionPixelSize(R.dimen.news_padding)));
	}

	/**
	 * The swipe gesture requests the positions again, and the last-updated text is set here before
	 * any data arrives.
	 */
	private void initRefreshLayout() {

		holdingsRecycler.setBackgroundResource(R.drawable.pager_bg);
		listViewLayout.setOnRefreshListener(() -> refreshData());
		setLastUpdatedListLabel();

	}

	/**
	 * Opens a dialog listing the three list views. Choosing a different one clears the rows,
	 * switches selectedItem, requests new data and updates the filter label.
	 */
	private void showViewSortDialog() {
		int theme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), theme));

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View dialogView = inflater.inflate(R.layout.generic_dialog_layout, null);
		dialogView.findViewById(R.id.tvDialogTitle).setVisibility(View.GONE);
		dialogView.findViewById(R.id.tvDialogTitleSeperator).setVisibility(View.GONE);
		alertDialogBuilder.setView(dialogView);


		// Indexed by the tapped row, in the same order as ViewOptions.
		String[] analyticsList = new String[]{
				"Open Positions Summary",
				"Open Positions",
				"Closed Positions"
		};

		// Init the list
		ListView lv = dialogView.findViewById(R.id.lvGeneric);

		// Init data
		lv.setAdapter(new PositionDropdownAdapter(false));

		// Set item click
		lv.setOnItemClickListener((parent, v, position, id) -> {


			AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
			analyticsTracker2.setCategory("Portfolio");
			analyticsTracker2.setSection("Holdings");
			analyticsTracker2.setAction(" Tapped" + analyticsList[position]);
			analyticsTracker2.trackEvent();

			// Only a real change does anything. The P/L figures are hidden until setHeaderView
			// makes them visible again with the new data.
			if (selectedItem != ViewOptions.getByCode(position)) {
				headerViewHolder.tvDailyPl.setVisibility(View.INVISIBLE);
				headerViewHolder.tvOpenPl.setVisibility(View.INVISIBLE);
				selectedItem = ViewOptions.getByCode(position);
				// Before the rows are cleared, this records whether the list had any rows.
				// setHoldingEmpty uses that to choose between the no-items and no-closed-positions
				// messages.
				if (selectedItem == ViewOptions.CLOSED) {
					hasOpenItems = !positions.isEmpty();

				}

				// The old rows are cleared at once so they never appear under the new view's
				// header while the request runs.
				positions.clear();
				adapter.notifyDataSetChanged();
				refreshData();
				headerViewHolder.tvViewFilter.setText(getFilterText());
				// The Daily/Open tabs are hidden in CLOSED, where rows show net P/L whatever tab
				// is set. INVISIBLE keeps their space in the layout.
				headerView.findViewById(R.id.values_tabs).setVisibility(selectedItem == ViewOptions.CLOSED ? View.INVISIBLE : View.VISIBLE);
			}
			viewOptionDialog.dismiss();
		});

		viewOptionDialog = alertDialogBuilder.show();
		viewOptionDialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * This is a substring test, and PL_DN and PL_UP also match the PERC_ forms, so any sort term
	 * containing PL_UP or PL_DN qualifies. A null term would throw, so refreshData checks for null
	 * first.
	 */
	public static boolean isDailyCandidate(String sortTerm) {
		return sortTerm.contains("PERC_PL_DN") || sortTerm.contains("PERC_PL_UP") || sortTerm.contains("PL_DN") || sortTerm.contains("PL_UP");
	}

	/**
	 * Serves two dialogs. With isLongPress false it lists the three list views and marks the
	 * selected one; with true it lists close, delete and quote actions for one position. Both
	 * modes report three rows.
	 */
	class PositionDropdownAdapter extends BaseAdapter {
		private String[] optionsStrings = {meta.getTerm(R.string.open_position_sum), meta.getTerm(R.string.open_positions_full), meta.getTerm(R.string.closed_poistion_full)};
		boolean isLongPress;
		String symbolName;
		String openLabel, openValue;
		String pairId, positionId, leverage, pointValue;
		RealmPositionItem positionItem;

		/**
		 * Copies the position fields that the actions need. The third label is replaced with the
		 * detailed-quote term. Field initializers run before a constructor body, so
		 * longPressOptionsStrings already exists when it is written here.
		 */
		public PositionDropdownAdapter(boolean b, String seletedItem, RealmPositionItem positionItem) {
			isLongPress = b;
			this.symbolName = seletedItem;
			this.positionItem = positionItem;
			pairId = positionItem.getPairId();
			positionId = positionItem.getPositionId();
			leverage = positionItem.getLeverage() + "";
			pointValue = positionItem.getPointValue();
			openLabel = positionItem.getType();
			openValue = positionItem.getAmountShort() + " @ " + positionItem.getOpenPrice();
			longPressOptionsStrings[2] = meta.getTerm(R.string.detailed_quote);
		}

		public PositionDropdownAdapter(boolean b) {
			isLongPress = b;
		}

		/**
		 * Used only in long-press mode. The one-argument constructor leaves the third entry
		 * unchanged.
		 */
		private String[] longPressOptionsStrings = {meta.getTerm(R.string.close_position), meta.getTerm(R.string.delete_position_title), " Quote"};


		@Override
		public int getCount() {
			// Three rows in both modes, which also matches the three ViewOptions that
			// optionsStrings covers.
			return PositionOptions.values().length;
		}

		@Override
		public Object getItem(int i) {
			return PositionOptions.getByCode(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int itemPosition, View view, ViewGroup parent) {
			View itemView;
			if (isLongPress) {

				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				itemView = inflater.inflate(R.layout.position_sort_dropdown_item, null);
				TextViewExtended itemName = itemView.findViewById(R.id.position_option_name);
				RelativeLayout container = itemView.findViewById(R.id.option_item);

				itemName.setText(longPressOptionsStrings[itemPosition]);

				// Each action ends by dismissing viewOptionDialog, which the long-press handler in
				// PositionsAdapter sets to this dialog.
				container.setOnClickListener(view1 -> {
					Bundle extras = new Bundle();
					switch (PositionOptions.getByCode(itemPosition)) {
						case CLOSE:
							// Opens the close-position screen inside the portfolio container with
							// the position's data. FROM_LONG_PRESS marks where the request came
							// from.
							extras.putString("ARGS_POSITION_ID", positionId);
							extras.putString("item_id", pairId);
							extras.putString("portfolio_id", portfolioId);
							extras.putString(IntentExtras.LEVERAGE, leverage);
							extras.putString(IntentExtras.POINT_VALUE, pointValue);
							extras.putString("POSITION_OPEN_LABEL", openLabel);
							extras.putString("POSITION_OPEN_VALUE", openValue);
							extras.putString("POSITION_OPEN_LABEL_ORIGINAL", openLabel);
							extras.putLong("POSITION_OPEN_DATE", positionItem.getOpenTime());
							extras.putDouble("POSITION_AMOUNT", positionItem.getAmount());
							extras.putBoolean("ARGS_CLOSE_FLAG", false);
							extras.putBoolean("ARGS_REMOVE_FROM_BACK_STACK", false);
							extras.putBoolean("FROM_LONG_PRESS", true);
							getPortfolioContainer().showOtherFragment(FragmentTag.CLOSE_POSITION_FRAGMENT_TAG, extras);
							break;
						case DELETE:
							initDeleteDialog();
							break;
						case ENTER:
							// On tablets the instrument opens in the markets container through
							// LiveActivityTablet's menu fragment; on phones a new LiveActivity is
							// started. Either way pairId must parse as a long.
							if (AppUtils.isTablet) {
								extras.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
								extras.putLong("item_id", Long.parseLong(pairId));
								extras.putBoolean("isFromEarning", false);
								extras.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
								((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, extras);
							} else {
								Intent goToInstrumentScreen = LiveActivity.createIntent(getContext(), FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, EntitiesTypesEnum.INSTRUMENTS, ScreenType.INSTRUMENTS_OVERVIEW.getScreenId(), Long.parseLong(pairId));
								startActivity(goToInstrumentScreen);
							}
							break;
					}
					viewOptionDialog.dismiss();
				});

			} else {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				itemView = inflater.inflate(R.layout.position_sort_dropdown_item, null);
				TextViewExtended itemName = itemView.findViewById(R.id.position_option_name);

				itemName.setText(optionsStrings[itemPosition]);

				// Highlights the row whose ViewOptions name equals the selected one and greys the
				// others.
				if (ViewOptions.getByCode(itemPosition) != null && ViewOptions.getByCode(itemPosition).getName() != null && ViewOptions.getByCode(itemPosition).getName().equals(selectedItem.getName())) {
					itemView.findViewById(R.id.option_indicator).setVisibility(View.VISIBLE);
					itemName.setTextColor(getResources().getColor(R.color.c201));
				} else {
					itemView.findViewById(R.id.option_indicator).setVisibility(View.GONE);
					itemName.setTextColor(getResources().getColor(R.color.popup_item_disabled));
				}
			}
			return itemView;
		}

		/**
		 * Shows a confirmation dialog. On confirm it sends a wakeful ACTION_DELETE_POSITION
		 * request for this position with position type open.
		 */
		private void initDeleteDialog() {

			String message = meta.getTerm(R.string.delete_position_confirm);
			String yes = meta.getTerm(R.string.portfolio_edit_delete_popup_yes);
			String cancel = meta.getTerm(R.string.settings_dialog_cancel);

			QuitConfirmDialog confirmDialog = QuitConfirmDialog.newInstance(
					new ConfirmDialogParams("Delete Confirmation", message, yes, cancel));

			confirmDialog.setConfirmAction(() -> {
				final Intent intent = new Intent("com.quaterex.investing.ACTION_DELETE_POSITION");
				intent.putExtra("portfolio_id", portfolioId);
				intent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", ViewOptions.OPEN.getName());
				intent.putExtra("INTENT_ROW_ID", positionId);
				WakefulIntentService.sendWakefulWork(getContext(), intent);
			});
			confirmDialog.show(Objects.requireNonNull(getActivity().getSupportFragmentManager()), "quit_conformation_dialog");
		}


	}

	/**
	 * Relies on this fragment's grandparent being a MainPagerFragment; any other arrangement makes
	 * the cast fail.
	 */
	private MainPagerFragment getPortfolioContainer() {
		return (MainPagerFragment) getParentFragment().getParentFragment();
	}

	/**
	 * A currency picker list. Each row shows a currency's full and short names and a flag looked
	 * up by its country id.
	 */
	public class CurrencyAdapter extends BaseAdapter {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		CurrencyAdapter() {
		}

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

			convertView = inflater.inflate(R.layout.currency_item, parent, false);

			TextViewExtended name = convertView.findViewById(R.id.countryName);
			TextViewExtended phone = convertView.findViewById(R.id.countryPhone);
			ExtendedImageView icon = convertView.findViewById(R.id.countryflag);

			name.setText(currencies.get(position).fullName);
			phone.setText(currencies.get(position).currency_short_name);
			// getIdentifier returns 0 when no drawable has that name, for example "d5" for country
			// id 5. In that case the icon is left as inflated.
			int resID = getContext().getResources().getIdentifier("d" + currencies.get(position).countryId, "drawable", getContext().getPackageName());
			if (resID != 0) {
				icon.setImageResource(resID);
			}

			return convertView;
		}
	}

	/**
	 * Does nothing while hidden. The success broadcast for this request is handled by
	 * positionsReceiver, which then calls refreshData.
	 */
	protected void refreshDataWithChangeCurrency(String currency) {
		if (isHidden()) {
			return;
		}

		final Intent intent = new Intent("com.quaterex.investing.ACTION_UPDATE_CURRENCY");
		intent.putExtra("portfolio_id", portfolioId);
		intent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", selectedItem.getName());
		intent.putExtra("com.quaterex.investing.INTENT_POSITION_CURRENCY", currency);
		WakefulIntentService.sendWakefulWork(getActivity(), intent);
	}

	/**
	 * The receiver is registered before the request is sent so the reply cannot arrive unheard. It
	 * unregisters itself on the first reply, so each call needs a fresh registration like this.
	 */
	public void getCurrencies() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_SUCCESSED");
		intentFilter.addAction("com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_FAILED");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(portfolioCurrenciesReceiver, intentFilter);
		Intent intent = new Intent("com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_REQUEST");
		intent.putExtra("portfolio_id", portfolioId);
		WakefulIntentService.sendWakefulWork(getActivity(), intent);

	}

	private BroadcastReceiver portfolioCurrenciesReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Unregistering first makes the receiver handle exactly one reply per request.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);


			switch (intent.getAction()) {
				case "com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_SUCCESSED":

					@SuppressWarnings("unchecked")
					PortfolioCurrenciesResponse response = (PortfolioCurrenciesResponse) intent.getSerializableExtra("PortfolioCurrencies");
					currencies.clear();
					// Takes the list from the first data entry's screen data and replaces any
					// earlier currencies before showing the picker.
					currencies.addAll(response.data.get(0).screen_data.currencies);
					chooseCurrency();
					break;
				case "com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_FAILED":
					mApp.showSnackbar(rootView, meta.getTerm(R.string.general_update_failure));
					break;
			}

		}
	};

	/**
	 * Builds a title-less dialog with a transparent background over CurrencyAdapter. Picking a row
	 * sends the currency change and closes the dialog.
	 */
	private void chooseCurrency() {

		LayoutInflater inflaterDialog = LayoutInflater.from(getContext());
		final View dialogView = inflaterDialog.inflate(R.layout.portfolio_currency_dialog,
				null, false);
		ListView currencyList = dialogView.findViewById(R.id.listViewCountries);

		final Dialog dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(dialogView);

		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);

		currencyList.setOnItemClickListener((parent, view, position, id) -> {
			refreshDataWithChangeCurrency(currencies.get(position).currency_ID);
			dialog.dismiss();
		});

		currencyList.setAdapter(new CurrencyAdapter());

		View closeButton = dialogView.findViewById(R.id.tvCancelButton);

		closeButton.setOnClickListener(view -> dialog.dismiss());

		// The back key is consumed and closes the dialog; other keys are passed on.
		dialog.setOnKeyListener((arg0, keyCode, arg2) -> {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				arg0.dismiss();
				return true;
			}
			return false;
		});
		dialog.show();
	}


	@Override
	public int getFragmentLayout() {
		return R.layout.holding_fragment_layout;
	}



	/**
	 * Rows read positions, selectedItem and selectedValuesItem at bind time, so callers call
	 * notifyDataSetChanged after changing any of them.
	 */
	public class PositionsAdapter extends RecyclerView.Adapter<PositionsAdapter.PositionViewHolder> {

		@Override
		public PositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(getContext()).inflate(R.layout.positions_list_item, parent, false);
			return new PositionViewHolder(v);
		}

		@Override
		public void onBindViewHolder(PositionViewHolder holder, int position) {
			RealmPositionItem positionItem = positions.get(position);
			// An empty symbol hides the symbol and separator; a non-empty one shows both and also
			// forces the name visible.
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
			holder.buySellValue.setText(positionItem.getAmountShort() + " @ " + positionItem.getOpenPrice());
			// The open date is shown in the OPEN and CLOSED views and hidden in SUMMARY.
			holder.buySellDate.setVisibility(selectedItem == ViewOptions.SUMMARY ? View.GONE : View.VISIBLE);

			int leverage = positionItem.getLeverage();
			String pointValue = positionItem.getPointValue();
			holder.leverageOrPointLabel.setVisibility(View.VISIBLE);
			holder.leverageOrPointValue.setVisibility(View.VISIBLE);
			// Currency positions show leverage, for example leverage 50 gives "1:50". Other
			// positions show the point value unless it is empty or zero in either
			// decimal-separator form, in which case both fields are hidden.
			if (positionItem.isCurrency()) {
				holder.leverageOrPointLabel.setText(meta.getTerm(R.string.Leverage));
				holder.leverageOrPointValue.setText("1:" + leverage);
			} else if (TextUtils.isEmpty(pointValue) || pointValue.equals("0.00") || pointValue.equals("0,00")) {
				holder.leverageOrPointLabel.setVisibility(View.GONE);
				holder.leverageOrPointValue.setVisibility(View.GONE);

			} else {
				holder.leverageOrPointLabel.setText(meta.getTerm(R.string.point_value));
				holder.leverageOrPointValue.setText(pointValue);
			}


			// The closed-only fields are reset on every bind because holders are recycled, and a
			// holder last bound in CLOSED would otherwise keep them visible.
			holder.closedLabel.setVisibility(View.GONE);
			holder.closedValue.setVisibility(View.GONE);
			holder.closeDate.setVisibility(View.GONE);
			// Only the OPEN view gets a long-press menu. The other views clear the listener so a
			// recycled holder cannot keep one.
			switch (selectedItem) {
				case SUMMARY:
					holder.mainInfo.setOnLongClickListener(null);
					break;
				case OPEN:
					holder.mainInfo.setOnLongClickListener(view -> {
						int theme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
						final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), theme));

						LayoutInflater inflater = LayoutInflater.from(getActivity());
						View dialogView = inflater.inflate(R.layout.generic_dialog_layout, null);
						dialogView.findViewById(R.id.tvDialogTitle).setVisibility(View.GONE);
						dialogView.findViewById(R.id.tvDialogTitleSeperator).setVisibility(View.GONE);
						alertDialogBuilder.setView(dialogView);

						// Init the list
						ListView lv = dialogView.findViewById(R.id.lvGeneric);

						// Init data
						lv.setAdapter(new PositionDropdownAdapter(true, holder.positionSymbol.getText().toString(), positionItem));
						// Kept in viewOptionDialog so the long-press adapter's actions can dismiss
						// it.
						viewOptionDialog = alertDialogBuilder.show();
						viewOptionDialog.setCanceledOnTouchOutside(true);
						// Returns true, so the long press is consumed.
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


			// Taps are routed by view. A SUMMARY row holding more than one position opens the
			// positions-summary screen with preformatted header strings; every other tap opens the
			// position details screen.
			holder.mainInfo.setOnClickListener(view -> {

				// Send analytics
				AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
				analyticsTracker2.setCategory("Portfolio");
				analyticsTracker2.setSection("Holdings");
				analyticsTracker2.setAction("Holdings Position Tapped");
				analyticsTracker2.trackEvent();

				Bundle args = new Bundle();
				switch (selectedItem) {
					case SUMMARY:
						if (positionItem.getNumberOfPositions() > 1) {
							//open holdings summary
							args.putString("ARGS_POSITION_ID", positionItem.getRowId());
							args.putString("ARGS_POSITION_NAME", positionItem.getName());
							args.putString("ARGS_PORTFOLIO_ID", portfolioId);
							args.putString("ARGS_PAIR_ID", positionItem.getPairId());
							args.putString(IntentExtras.TYPE, positionItem.getType());
							args.putString(IntentExtras.LEVERAGE, positionItem.getLeverage() + "");
							args.putString(IntentExtras.POINT_VALUE, positionItem.getPointValue());
							args.putString(IntentExtras.POINT_VALUE_RAW, positionItem.getPointValueRaw());
							args.putBoolean("IS_CURRENCY", positionItem.isCurrency());

							String openPLColor = positionItem.getOpenPLColor();
							String dailyPLColor = positionItem.getPositionDailyPLColor();
							String dailyPL = Html.fromHtml(positionItem.getPositionDailyPL()).toString()
									+ " " + "(" + positionItem.getPositionDailyPLPerc() + ")";
							String openPL = Html.fromHtml(positionItem.getOpenPL()).toString() + " (" + positionItem.getOpenPLPerc() + ")";
							String marketValue = Html.fromHtml(positionItem.getPositionMarketValueShort()).toString();
							// The order follows the app setting. For example, amount 10 and
							// average price 5.2 give "5.2 @ 10" when price comes first, or "10 @
							// 5.2" otherwise.
							String amountAtPrice = mApp.isPriceBeforeAmount() ? positionItem.getAvgPrice() + " @ " + positionItem.getAmountShort() :
									positionItem.getAmountShort() + " @ " + positionItem.getAvgPrice();
							args.putString(IntentExtras.OPEN_PL_COLOR, openPLColor);
							args.putString(IntentExtras.DAILY_PL_COLOR, dailyPLColor);
							args.putString(IntentExtras.DAILY_PL, dailyPL);
							args.putString(IntentExtras.OPEN_PL, openPL);
							args.putString(IntentExtras.MARKET_VALUE, marketValue);
							args.putString(IntentExtras.AMOUNT_PRICE, amountAtPrice);
							getPortfolioContainer().showOtherFragment(FragmentTag.HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG, args);
						} else {
							//open holdings pair
							args.putString("ARGS_POSITION_ID", positionItem.getRowId());
							args.putString("ARGS_PORTFOLIO_ID", portfolioId);
							args.putString("ARGS_PAIR_ID", positionItem.getPairId());
							args.putString("ARGS_POSITION_LOCAL_ID", positionItem.getPositionId());
							args.putString("args_portfolio_name", positionItem.getName());
							getPortfolioContainer().showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, args);
						}
						break;
					case OPEN:
						args.putString("ARGS_POSITION_ID", positionItem.getRowId());
						args.putString("ARGS_PORTFOLIO_ID", portfolioId);
						args.putString("ARGS_PAIR_ID", positionItem.getPairId());
						getPortfolioContainer().showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, args);
						break;
					case CLOSED:
						args.putString("ARGS_POSITION_ID", positionItem.getRowId());
						args.putString("ARGS_PORTFOLIO_ID", portfolioId);
						args.putString("ARGS_PAIR_ID", positionItem.getPairId());
						args.putBoolean("ARGS_IS_FROM_CLOSED", true);
						getPortfolioContainer().showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, args);
						break;
				}
			});


		}

		@Override
		public int getItemCount() {
			return positions.size();
		}

		class PositionViewHolder extends RecyclerView.ViewHolder {

			AutoResizeTextView positionName;
			TextViewExtended positionSymbol, positionValue, positionPercentage;
			RelativeLayout mainInfo;
			View separator;
			TextViewExtended buySellLabel, buySellValue, buySellDate;
			TextViewExtended closedLabel, closedValue, closeDate;
			TextViewExtended leverageOrPointLabel, leverageOrPointValue;
			TextViewExtended positionMarket;

			public PositionViewHolder(View positionView) {
				super(positionView);
				positionName = positionView.findViewById(R.id.position_name);
				positionMarket = positionView.findViewById(R.id.position_market);
				positionSymbol = positionView.findViewById(R.id.position_symbol);
				positionValue = positionView.findViewById(R.id.position_value);
				positionPercentage = positionView.findViewById(R.id.position_percentage);
				buySellLabel = positionView.findViewById(R.id.buy_sell_label);
				buySellValue = positionView.findViewById(R.id.buy_sell_value);
				buySellDate = positionView.findViewById(com.quaterex.investingCN.R.id.date);
				closedLabel = positionView.findViewById(R.id.closed_label);
				closedValue = positionView.findViewById(R.id.closed_value);
				closeDate = positionView.findViewById(R.id.close_date);
				leverageOrPointLabel = positionView.findViewById(R.id.point_value_or_leverage_label);
				leverageOrPointValue = positionView.findViewById(R.id.point_value_or_leverage_value);
				mainInfo = positionView.findViewById(R.id.mainInfo);
				separator = positionView.findViewById(R.id.separator);
			}
		}

	}

	/**
	 * Builds the screen path from the view name with its first letter capitalised, so "open"
	 * becomes "Open". It sends custom dimensions 3 and 4 from the helpers below.
	 */
	private void fireAnalytics() {

		String axis2 = (selectedItem.getName().substring(0, 1).toUpperCase() + selectedItem.getName().substring(1));

		PathBuilder builder = new PathBuilder();
		builder.addSegment("Portfolio List");
		builder.addSegment("Holdings");
		builder.addSegment(axis2);

		HashMap<Integer, String> dimensions = new HashMap<>();
		dimensions.put(3, getAnalyticsIsPortfolioActive());
		dimensions.put(4, getAnalyticsPortfolioList());

		AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());

		analyticsTracker2.setScreenName(builder.toString());
		analyticsTracker2.setCustomDimensions(dimensions);
		analyticsTracker2.trackScreen();

	}

	/**
	 * Returns "Yes" for a logged-in user with positions, "No" for a logged-in user without
	 * positions, and an empty string when logged out.
	 */
	private String getAnalyticsIsPortfolioActive() {
		if (mApp.isLoggedIn() && positions.size() > 0) {
			return "Yes";
		} else if (mApp.isLoggedIn() && positions.isEmpty()) {
			return "No";
		} else {
			return "";
		}
	}

	/**
	 * Joins at most the first ten position names with commas; for example, 12 positions report
	 * only the first 10.
	 */
	private String getAnalyticsPortfolioList() {
		if (positions.size() > 0) {
			List<String> names = new ArrayList<>();
			int counter = (positions.size() < 10) ? positions.size() : 10;
			for (int i = 0; i < counter; i++) {
				names.add(positions.get(i).getName());
			}
			return TextUtils.join(", ", names);
		} else {
			return "";
		}
	}

	/**
	 * The inflated root is kept across view recreation, so view setup, listeners and receiver
	 * creation run once per fragment instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			if (getArguments() != null) {
				portfolioId = Long.toString(getArguments().getLong("args_portfolio_id"));
				portfolioName = getArguments().getString("args_portfolio_name");

				//flag when this portfolio is the current portfolio
				if (mApp.getActivePortfolio() != null && Long.valueOf(mApp.getActivePortfolio().getId()) == getArguments().getLong("args_portfolio_id", 0)) {
					AppUtils.isCurrentPortfolio = true;
				}
			}

			initViews();
			initRefreshLayout();
			initRecyclers();

			// Built with the same news list and adapter. Its callbacks hide the loading block,
			// show or hide the grid, and set loading to stop or allow paging.
			if (newsDataReceiver == null)
				newsDataReceiver = new NewsDataReceiver(news, newsRecyclerAdapter, new NewsDataReceiver.DataListener() {
					@Override
					public void gotData(boolean hasData) {
						newsLoadingLayout.setVisibility(View.GONE);
						if (hasData) {
							newsRecycler.setVisibility(View.VISIBLE);
							loading = false;
						} else {
							newsRecycler.setVisibility(View.GONE);
						}
					}

					@Override
					public void noMoreData() {
						loading = true;
					}
				});
		}
		return rootView;
	}

	/**
	 * Cancelling the news call makes its onFailure see isCanceled, so no retry is kept across the
	 * pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(positionsReceiver);
		if (request != null) {
			request.cancel();
		}
	}


	/**
	 * The receiver is registered before refreshData so the reply is not missed. A retained failed
	 * news call is then sent once with its original callback.
	 */
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_POSITIONS");
		intentFilter.addAction("com.quaterex.investing.ACTION_UPDATE_CURRENCY_ACTION_UPDATE_SUCCESS");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(positionsReceiver, intentFilter);

		refreshData();

		if (request != null && fallback != null) {
			request.enqueue(fallback);
			fallback = null;
		}
	}

	/**
	 * page is reset only when no news has loaded, so the next positions broadcast requests page 1
	 * again; otherwise paging continues from where it stopped.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (news.size() == 0)
			page = 1;
	}

	/**
	 * CLOSED uses net P/L percent; the other views use daily or open percent depending on the
	 * selected tab.
	 */
	public String getPositionPercentage(RealmPositionItem positionItem) {
		if (selectedItem == ViewOptions.CLOSED) {
			return positionItem.getNetPLPerc();
		} else if(selectedValuesItem == DAILY) {
			return positionItem.getPositionDailyPLPerc();
		} else {
			return positionItem.getOpenPLPerc();
		}
	}

	/**
	 * Chooses the colour string in the same way as the percentage. Color.parseColor throws on a
	 * string it cannot parse.
	 */
	public int getPositionValueColor(RealmPositionItem positionItem) {
		return Color.parseColor(selectedItem == ViewOptions.CLOSED ? positionItem.getNetPLPercColor() : (selectedValuesItem == DAILY) ? positionItem.getPositionDailyPLColor()
				: positionItem.getOpenPLColor());
	}

	/**
	 * Strips HTML from the chosen P/L text. Any exception, such as one from a null value, yields
	 * an empty string.
	 */
	public String getPositionValue(RealmPositionItem positionItem) {
		try {
			if (selectedItem == ViewOptions.CLOSED) {
				return Html.fromHtml(positionItem.getNetPLShort()).toString();
			} else if (selectedValuesItem == DAILY) {
				return Html.fromHtml(positionItem.getPositionDailyPLShort()).toString();
			} else {
				return Html.fromHtml(positionItem.getOpenPLShort()).toString();
			}
		} catch (Exception e) {
			return "";
		}
	}

	private String getFilterText() {
		switch (selectedItem) {
			case SUMMARY:
				return meta.getTerm(R.string.Technical_summary_text);
			case OPEN:
				return meta.getTerm(R.string.open_positions);
			case CLOSED:
				return meta.getTerm(R.string.closed_positions);
			default:
				return meta.getTerm(R.string.Technical_summary_text);
		}
	}

	/**
	 * The stored time is in seconds and is multiplied by 1000 to get milliseconds for formatting;
	 * for example, 1,000,000 becomes 1,000,000,000.
	 */
	public String getCloseDate(RealmPositionItem positionItem) {
		return AppUtils.formatDate(positionItem.getCloseDate() * 1000L, "MMM dd, yyyy");

	}

	public String getBuySellDate(RealmPositionItem positionItem) {
		return AppUtils.formatDate(positionItem.getOpenTime() * 1000L, "MMM dd, yyyy");

	}

	/**
	 * Any type other than exactly "BUY" is labelled SELL; a null type throws.
	 */
	public String getBuySellLabel(RealmPositionItem positionItem) {
		if (positionItem.getType().equals("BUY")) {
			return meta.getTerm(R.string.BUY);
		} else {
			return meta.getTerm(R.string.SELL);
		}
	}

	/**
	 * When the reply is empty in CLOSED, the header hides only if there are neither closed nor
	 * open positions. With open positions it shows the no-closed-positions message instead of
	 * no-items. In SUMMARY the header stays only if closed positions exist.
	 */
	private void setHoldingEmpty(boolean empty, boolean hasClosedPositions) {
		if (empty) {
			switch (selectedItem) {
				case CLOSED:
					headerView.findViewById(R.id.mainInfo).setVisibility(!hasClosedPositions && !hasOpenItems ? View.GONE : View.VISIBLE);
					headerView.findViewById(R.id.last_updated).setVisibility(!hasClosedPositions && !hasOpenItems ? View.GONE : View.VISIBLE);
					noItemsLayout.setVisibility(hasOpenItems ? View.GONE : View.VISIBLE);
					noClosedPositionsLayout.setVisibility(hasOpenItems ? View.VISIBLE : View.GONE);
					break;
				case OPEN:
					headerView.findViewById(R.id.mainInfo).setVisibility(View.VISIBLE);
					headerView.findViewById(R.id.last_updated).setVisibility(View.VISIBLE);
					noItemsLayout.setVisibility(View.VISIBLE);
					noClosedPositionsLayout.setVisibility(View.GONE);
					break;
				case SUMMARY:
					headerView.findViewById(R.id.mainInfo).setVisibility(hasClosedPositions ? View.VISIBLE : View.GONE);
					headerView.findViewById(R.id.last_updated).setVisibility(hasClosedPositions ? View.VISIBLE : View.GONE);
					noItemsLayout.setVisibility(View.VISIBLE);
					noClosedPositionsLayout.setVisibility(View.GONE);
					break;
				default:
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
	 * Header strings produced by getDataFromDB, with the currency sign and percentage already
	 * added.
	 */
	public class HeaderViewData {
		public String dailyValue;
		public String dailyValueColor;
		public String marketValue;
		public String openValue;
		public String openValueColor;
	}

	/**
	 * Holds the header views found once in initViews, so the tab handlers and setHeaderView avoid
	 * repeated lookups.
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
			dailyButton = view.findViewById(R.id.daily_button);
			openButton = view.findViewById(R.id.open_button);
			dailyText = view.findViewById(R.id.daily_text);
			openText = view.findViewById(R.id.open_text);
			viewButton = view.findViewById(R.id.summary_button);
			arrowButton = view.findViewById(R.id.arrow_button);
			tvMarketValue = view.findViewById(R.id.market_value);
			tvDailyPlLabel = view.findViewById(R.id.daily_label);
			tvDailyPl = view.findViewById(R.id.daily_value);
			tvOpenPlLabel = view.findViewById(R.id.open_label);
			tvOpenPl = view.findViewById(R.id.open_value);
			tvViewFilter = view.findViewById(R.id.summary_text);
			lastUpdatedStrip = view.findViewById(R.id.last_updated);

		}
	}

	/**
	 * Requires the portfolio row to exist in the UI Realm; a missing row makes the sums calls
	 * throw. Positions are copied out of Realm, so the list no longer depends on that Realm.
	 */
	private void getDataFromDB() {

		RealmPortfolioItem portfolioItem = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("id", Long.parseLong(portfolioId)).findFirst();

		positions.clear();

		positions.addAll(RealmManager.getUIRealm().copyFromRealm(portfolioItem.getMainPositions()));

		headerViewData.marketValue = Html.fromHtml(portfolioItem.getSums().getMarketValueShort()).toString();
		headerViewData.dailyValue = getClosedOpenPl(portfolioItem.getSums());
		String dailyPl = portfolioItem.getSums().getDailyPLPerc();

		headerViewData.openValue = Html.fromHtml(portfolioItem.getSums().getOpenPLShort()).toString();
		String openPl = portfolioItem.getSums().getOpenPLPerc();
		headerViewData.openValueColor = portfolioItem.getSums().getOpenPLColor();

		// The sign goes after any minus. For example, "-1,234" with "$" becomes "-$1,234", then
		// the percentage is appended in brackets.
		String sign = Html.fromHtml(portfolioItem.getSums().getCurrSign()).toString();
		if (headerViewData.marketValue != null) {
			if (headerViewData.marketValue.startsWith("-")) {
				// replace removes every minus in the string, not only the leading one, before a
				// single minus is put back in front.
				headerViewData.marketValue = "-" + sign + headerViewData.marketValue.replace("-", "");
			} else {
				headerViewData.marketValue = sign + headerViewData.marketValue;
			}
		}

		if (headerViewData.dailyValue != null) {
			if (headerViewData.dailyValue.startsWith("-")) {
				headerViewData.dailyValue = "-" + sign + headerViewData.dailyValue.replace("-", "");
			} else {
				headerViewData.dailyValue = sign + headerViewData.dailyValue;
			}
			headerViewData.dailyValue = headerViewData.dailyValue.concat(" (" + dailyPl + ")");
		}

		if (headerViewData.openValue != null) {
			if (headerViewData.openValue.startsWith("-")) {
				headerViewData.openValue = "-" + sign + headerViewData.openValue.replace("-", "");
			} else {
				headerViewData.openValue = sign + headerViewData.openValue;
			}
			headerViewData.openValue = headerViewData.openValue.concat(" (" + openPl + ")");
		}

	}

	/**
	 * CLOSED uses the closed P/L sum and its colour; SUMMARY and OPEN use the daily P/L. The
	 * colour is stored as a side effect for setHeaderView to read.
	 */
	private String getClosedOpenPl(RealmPortfolioSums realmPortfolioSums) {
		switch (selectedItem) {
			case CLOSED:
				headerViewData.dailyValueColor = realmPortfolioSums.getClosedPLSumColor();
				return Html.fromHtml(realmPortfolioSums.getClosedPLSum()).toString();
			case SUMMARY:
			case OPEN:
				headerViewData.dailyValueColor = realmPortfolioSums.getDailyPLColor();
				return Html.fromHtml(realmPortfolioSums.getDailyPLShort()).toString();

		}
		return "";
	}


	/**
	 * An empty reply detaches the adapter so no rows show. The colour strings must parse, or
	 * Color.parseColor throws. The swipe spinner is stopped at the end.
	 */
	private void setHeaderView(boolean empty) {
		setLastUpdatedListLabel();

		holdingsRecycler.setAdapter(empty ? null : adapter);
		adapter.notifyDataSetChanged();

		headerViewHolder.tvMarketValue.setText(headerViewData.marketValue);
		headerViewHolder.tvDailyPl.setText(headerViewData.dailyValue);
		headerViewHolder.tvDailyPl.setTextColor(Color.parseColor(headerViewData.dailyValueColor));
		headerViewHolder.tvDailyPl.setVisibility(View.VISIBLE);
		headerViewHolder.tvOpenPl.setVisibility(View.VISIBLE);
		headerViewHolder.tvDailyPlLabel.setText(meta.getTerm(selectedItem == ViewOptions.CLOSED ? R.string.closed_pl : R.string.dailyPL));
		headerViewHolder.tvOpenPlLabel.setText(meta.getTerm(selectedItem == ViewOptions.CLOSED ? R.string.total_pl : R.string.openPL));
		headerViewHolder.tvOpenPl.setText(headerViewData.openValue);
		headerViewHolder.tvOpenPl.setTextColor(Color.parseColor(headerViewData.openValueColor));
		listViewLayout.stopRefreshing();
	}

	/**
	 * Skipped while hidden. With sort "PL_UP", the daily tab and the OPEN view, the request
	 * carries "DAILY_PL_UP"; in CLOSED, or when "DAILY" is already present, the term is sent
	 * unchanged.
	 */
	public void refreshData() {
		if (isHidden()) {
			return;
		}
		final Intent intent = new Intent("com.quaterex.investing.ACTION_GET_POSITIONS");
		intent.putExtra("portfolio_id", portfolioId);
		intent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", selectedItem.getName());

		// portfolioId must parse as a long for the saved-sort lookup.
		String sortOrder = AppUtils.getPortfolioSort(Long.valueOf(portfolioId));
		if (sortOrder != null && sortOrder.length() > 0 && isDailyCandidate(sortOrder) && (selectedValuesItem == DAILY) &&
				!sortOrder.contains("DAILY") && selectedItem != ViewOptions.CLOSED) {
			sortOrder = "DAILY_" + sortOrder;
		}
		if (sortOrder != null && sortOrder.length() > 0) {
			intent.putExtra("INTENT_PORTFOLIO_SORT", sortOrder);
		}
		WakefulIntentService.sendWakefulWork(getActivity(), intent);
	}

	/**
	 * Reads a single preference key with no portfolio id in it, so every portfolio shows the same
	 * time. A value of 0 or less shows the no-items text.
	 */
	private void setLastUpdatedListLabel() {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		long time = sharedPreferences.getLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", 0);

		String pullViewMsg;

		if (time <= 0) {
			pullViewMsg = meta.getTerm(R.string.pull_no_items);
		} else {
			String timeMsg = AppUtils.formatDate(time, "MMM dd, yyyy");
			String formatPattern = meta.getTerm(R.string.pull_last_updated);
			pullViewMsg = formatPattern + " " + timeMsg;
		}
		headerViewHolder.lastUpdatedStrip.setText(pullViewMsg);
	}

}
