/*
 * Shows the user's non-local portfolios in a ListView whose rows use one of two layouts, holdings
 * or watchlist. Each resume and each pull-to-refresh sends a request. On success the answer goes
 * into Realm, and the rows are rebuilt as PortfolioItem copies sorted by order. Then a remembered
 * landing or new portfolio is opened once, or else the list or empty state is redrawn. The
 * portfolios list is written only by the Realm reload and read by position by the adapter, so a
 * reload must be followed by refreshView to notify it. The pending request is cancelled on pause.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.PortfolioObject;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmInitManager;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums;
import com.quaterex.investing.data.responses.GetPortfoliosResponse;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.PortfolioContainer;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.gson.JsonObject;

import io.realm.RealmResults;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;

public class PortfoliosListFragment extends BaseRealmFragment implements FragmentCallbacks.TabsCallbacks {

	/**
	 * True after a refresh that found no portfolios; refreshView and setNoDataView both write it.
	 */
	public boolean isEmpty = false;

	/**
	 * Filled only by fromRealmObjectsToAdapterSlimObjects and read by position in
	 * PortfolioAdapter; getCount, getItem and getView all index into it directly.
	 */
	private final LinkedList<PortfolioItem> portfolios = new LinkedList<>();
	private View emptyLayout;
	public PortfolioAdapter adapter;
	public ListView listView;
	/**
	 * Visible from findViews until the first refreshView; a failed request never hides it.
	 */
	ProgressBar spinner;
	public CustomSwipeRefreshLayout listViewLayout;
	protected View adBottomBanner;
	protected View newPortfolioFooter;
	protected View footerView;
	protected View headerBackground;
	private View rootView;
	public static final String INTENT_FRAGMENT_TYPE = "INTENT_FRAGMENT_TYPE";
	private static final String ANALYTICS_SCREEN_NAME = "Portfolio List->All";
	/**
	 * getView switches on getItemViewType's result against these two values, so they must equal
	 * the codes PortfolioTypesEnum.getCode() returns for HOLDINGS and WATCHLIST.
	 */
	private static final int HOLDINGS = 0;
	private static final int WATCHLIST = 1;
	/**
	 * The latest pending call, kept so onPause can cancel it; each fetch replaces it.
	 */
	private Call<GetPortfoliosResponse> request;
	/**
	 * Written by the scroll listener and read by onScrollToTop.
	 */
	private boolean isScrolled;

	/**
	 * Called from onResume and from pull-to-refresh. It asks for all portfolios with their pairs,
	 * but without sums or pair attributes.
	 */
	private void fetchPortfolios(){
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("action", "get_all_portfolios_new");
		jsonObject.addProperty("bring_sums", false);
		jsonObject.addProperty("include_pair_attr", false);
		jsonObject.addProperty("include_pairs", true);

		// The request body is a JSON array holding one action object. The callback updates the
		// list's views, so it takes the client whose callbacks run on the main thread.
		RequestClient retrofit = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);
		request = retrofit.getPortfoliosScreen("[" + jsonObject.toString() + "]");

		request.enqueue(new Callback<GetPortfoliosResponse>() {
			@Override
			public void onResponse(Call<GetPortfoliosResponse> call, Response<GetPortfoliosResponse> response) {
				// Only a successful non-empty body triggers a reload from Realm. The answer's
				// portfolios are stored first as the sync stores them (their counts and quotes;
				// sums only where it carries them). Failures are only logged, and the spinner stays
				// visible.
				if (response.isSuccessful() && response.body() != null) {
					// Only the first data entry's screen_data.portfolio is stored. If any link in
					// that chain is missing, Realm is left as it was, but the list is still
					// reloaded from whatever Realm already holds.
					ArrayList<GetPortfoliosResponse.data> answer = response.body().data;
					if (answer != null && !answer.isEmpty() && answer.get(0).screen_data != null && answer.get(0).screen_data.portfolio != null) {
						RealmInitManager.initPortfolios(answer.get(0).screen_data.portfolio, true, mApp);
					}
					fromRealmObjectsToAdapterSlimObjects();
					// When a landing portfolio is opened instead, refreshView is skipped, so the
					// list views keep their previous state.
					if (!showLandingPortfolio()) {
						refreshView();
					}
				}
			}

			@Override
			public void onFailure(Call<GetPortfoliosResponse> call, Throwable t) {
				// A call cancelled in onPause also ends here, so cancellations are logged too.
				Crashlytics.logException(t);
			}
		});
	}

	/**
	 * Needs rootView to be inflated first. The footers are inflated detached (attachToRoot false)
	 * so they can be added to the list later with addFooterView. The fragment starts in a loading
	 * state: list hidden, spinner shown.
	 */
	private void findViews(LayoutInflater inflater) {

		listView = (ListView) rootView.findViewById(R.id.dataList);
		listViewLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.dataList_layout);
		newPortfolioFooter = inflater.inflate(R.layout.portfolios_footer, listView, false);
		footerView = inflater.inflate(R.layout.list_footer, listView, false);
		adBottomBanner = inflater.inflate(R.layout.ads_framelayout, listView, false);
		adBottomBanner.setBackgroundColor(Color.TRANSPARENT);
		// setPadding takes pixels, so this top gap is 48 pixels rather than 48 dp.
		adBottomBanner.setPadding(0, 48, 0, 0);
		emptyLayout = rootView.findViewById(R.id.portfolio_no_items);
		// In the empty layout the create button is routed to the parent container as an add click;
		// the parent must be a PortfolioContainer, or the cast throws.
		rootView.findViewById(R.id.create_portfolio).setOnClickListener(view -> ((PortfolioContainer) getParentFragment())
				.handleActionBarClicks(null, R.drawable.btn_add_to_portfolio));

		spinner = (ProgressBar) rootView.findViewById(R.id.list_spinner);

		listView.setVisibility(View.GONE);
		spinner.setVisibility(View.VISIBLE);


		// hide the footer shadow
		footerView.findViewById(R.id.footer_shadow).setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the row list from Realm: only rows with isLocal false, sorted by order ascending.
	 * It does not notify the adapter; callers follow it with refreshView.
	 */
	final void fromRealmObjectsToAdapterSlimObjects() {

		RealmManager.refreshRealmInstance();

		RealmResults<RealmPortfolioItem> realmResults = RealmManager.getUIRealm().where(RealmPortfolioItem.class)
				.equalTo("isLocal", false)
				.findAll()
				.sort("order");


		// Clearing before refilling means an empty query leaves an empty list, which refreshView
		// then shows as the empty layout.
		portfolios.clear();
		for (RealmPortfolioItem realmItem : realmResults) {

			portfolios.add(new PortfolioItem(realmItem.getId(), realmItem.getName(), realmItem.getType(),
					realmItem.getSymbols(), realmItem.getLastUpdated(), realmItem.getSums(), realmItem.getTradenow(), realmItem.getOrder()));

		}


	}

	/**
	 * Stores the type argument in the arguments bundle under INTENT_FRAGMENT_TYPE.
	 */
	public static PortfoliosListFragment newInstance(String type) {
		Bundle bundle = new Bundle();
		bundle.putString(INTENT_FRAGMENT_TYPE, type);

		PortfoliosListFragment fragment = new PortfoliosListFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Plain row holder filled from one RealmPortfolioItem. The name is stored raw and URL-decoded
	 * each time getName reads it.
	 */
	public static class PortfolioItem {
		private long id;
		private String name;
		private String type;
		private String symbols;
		private long lastUpdated;
		private RealmPortfolioSums sums;
		private RealmTradeNow tradeNow;
		private int order;

		public PortfolioItem(long id, String name, String type, String symbols, long lastUpdated, RealmPortfolioSums sums, RealmTradeNow tradeNow, int order) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.symbols = symbols;
			this.lastUpdated = lastUpdated;
			this.sums = sums;
			this.tradeNow = tradeNow;
			this.order = order;
		}

		/**
		 * Shallow copy: sums and tradeNow refer to the same objects as the source item.
		 */
		public PortfolioItem(PortfolioItem item) {
			this.id = item.id;
			this.name = item.name;
			this.type = item.type;
			this.symbols = item.symbols;
			this.lastUpdated = item.lastUpdated;
			this.sums = item.sums;
			this.tradeNow = item.tradeNow;
			this.order = item.order;
		}

		/**
		 * Escapes stray percent signs and pluses, then URL-decodes. Example: "A%20B+C 50%" becomes
		 * "A%20B+C 50%25", then "A%20B%2BC 50%25", then decodes to "A B+C 50%". On any exception
		 * the string from the last completed step is returned.
		 */
		private static String replacer(StringBuffer outStr) {
			String stringStr = outStr.toString();
			try {
				// changing each occurrence of % that is not part of an
				// escaped sequence (%XX, with X hexa digit [0-9a-fA-F])
				stringStr = stringStr.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
				// escaping a plus so it is kept as is
				stringStr = stringStr.replaceAll("\\+", "%2B");
				stringStr = URLDecoder.decode(stringStr, "utf-8");
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			return stringStr;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setSymbols(String symbols) {
			this.symbols = symbols;
		}

		public void setLastUpdated(long lastUpdated) {
			this.lastUpdated = lastUpdated;
		}

		public void setSums(RealmPortfolioSums sums) {
			this.sums = sums;
		}

		public void setTradenow(RealmTradeNow tradeNow) {
			this.tradeNow = tradeNow;
		}

		public void setOrder(int order) {
			this.order = order;
		}

		public long getId() {
			return id;
		}

		/**
		 * name must not be null, since the StringBuffer constructor rejects null.
		 */
		public String getName() {
			//to fix special chars that are encoded
			StringBuffer outStr = new StringBuffer(name);
			return replacer(outStr);
		}

		public String getType() {
			return type;
		}

		public String getSymbols() {
			return symbols;
		}

		public long getLastUpdated() {
			return lastUpdated;
		}

		public RealmPortfolioSums getSums() {
			return sums;
		}

		public RealmTradeNow getTradenow() {
			return tradeNow;
		}

		public int getOrder() {
			return order;
		}
	}

	/**
	 * Builds the daily change label. Example: currSign "$", short "-1.2K", percent "-0.5%" gives
	 * "-$1.2K (-0.5%)". The replace drops every minus sign, not only the first. A null short value
	 * returns null and ignores the percent. sums must be non-null; getView's try block catches the
	 * failure otherwise.
	 */
	private String getDailyText(PortfolioItem item, String currSign) {
		String plShort = item.getSums().getDailyPLShort();
		String plPercent = item.getSums().getDailyPLPerc();

		if (plShort != null) {
			if (plShort.startsWith("-")) {
				plShort = "-" + currSign + plShort.replace("-", "");
			} else {
				plShort = currSign + plShort;
			}

			plShort = plShort.concat(" (" + plPercent + ")");
		}

		return plShort;
	}

	/**
	 * Binds portfolios rows to one of two layouts; holders are cached in each row's tag.
	 */
	private class PortfolioAdapter extends BaseAdapter {

		class HoldingsViewHolder {
			RelativeLayout mainInfo;
			TextViewExtended holdingName;
			TextViewExtended overallPrice;
			TextViewExtended symbols;
			TextViewExtended dailyChange;

			public HoldingsViewHolder(View view) {
				mainInfo = (RelativeLayout) view.findViewById(R.id.mainInfo);
				holdingName = (TextViewExtended) view.findViewById(R.id.holding_name);
				overallPrice = (TextViewExtended) view.findViewById(R.id.overall_price);
				symbols = (TextViewExtended) view.findViewById(R.id.symbols);
				dailyChange = (TextViewExtended) view.findViewById(R.id.daily_change);
			}
		}

		class WatchlistViewHolder {
			RelativeLayout mainInfo;
			TextViewExtended watchlistName;
			TextViewExtended symbols;

			public WatchlistViewHolder(View view) {
				mainInfo = (RelativeLayout) view.findViewById(R.id.mainInfo);
				watchlistName = (TextViewExtended) view.findViewById(R.id.portfolioName);
				symbols = (TextViewExtended) view.findViewById(R.id.symbols);
			}
		}

		@Override
		public int getCount() {
			return portfolios.size();
		}

		@Override
		public Object getItem(int position) {
			return portfolios.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position, not the portfolio id; the click handlers use item.getId()
			// instead.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// ListView keeps separate recycle pools per view type, so a recycled convertView
			// always carries the holder class its type's branch expects.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {

			// A null type is reported, and the row is then rendered as holdings by the fallback
			// below.
			if (portfolios.get(position).getType() == null) {
				Crashlytics.setString("PortfolioAdapter", "a portfolio named: " + portfolios.get(position).name + " arrived with null type");
				Crashlytics.logException(new Exception());
			}

			// Case-sensitive match on the enum name; any other value, including null, maps to
			// HOLDINGS.
			return (PortfolioTypesEnum.WATCHLIST.name().equals(portfolios.get(position).getType()) ? PortfolioTypesEnum.WATCHLIST : PortfolioTypesEnum.HOLDINGS)
					.getCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int type = getItemViewType(position);
			final PortfolioItem item = portfolios.get(position);

			switch (type) {
				case HOLDINGS:
					HoldingsViewHolder holdingsViewHolder;
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.holdings_list_item, parent, false);
						holdingsViewHolder = new HoldingsViewHolder(convertView);
						convertView.setTag(holdingsViewHolder);
					} else {
						holdingsViewHolder = (HoldingsViewHolder) convertView.getTag();
					}

					// The listener is set again on every bind because recycled rows would
					// otherwise open the previous item. The item is recorded as the landing
					// portfolio for later launches before it opens, so the opened fragment marks
					// it shown and the list's next refresh does not open it again.
					holdingsViewHolder.mainInfo.setOnClickListener((view) -> {
						mApp.setLandingPortfolio(new PortfolioObject(item.getName(), "" + item.getId(), item.getType()));
						openPortfolio(false, item.getId(), item.getName(), false);
					});

					// The currency sign is read first, so missing sums aborts the whole bind
					// before any text is set. Any exception, including an unparsable color string,
					// is only logged.
					try {
						// The sign may arrive as HTML-escaped text; fromHtml turns it into the
						// plain characters shown.
						String currSign = Html.fromHtml(item.getSums().getCurrSign()).toString();
						String totalVal = currSign + item.getSums().getMarketValueShort();

						holdingsViewHolder.holdingName.setText(item.getName());
						holdingsViewHolder.symbols.setText(item.getSymbols());
						holdingsViewHolder.overallPrice.setText(totalVal);
						holdingsViewHolder.dailyChange.setText(getDailyText(item, currSign));
						holdingsViewHolder.dailyChange.setTextColor(Color.parseColor(item.getSums().getDailyPLColor()));
					} catch (Exception e) {
						e.printStackTrace();
						Crashlytics.logException(e);
					}
					break;

				case WATCHLIST:
					WatchlistViewHolder watchlistViewHolder;
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.watchlist_list_item, parent, false);
						watchlistViewHolder= new WatchlistViewHolder(convertView);
						convertView.setTag(watchlistViewHolder);
					} else {
						watchlistViewHolder = (WatchlistViewHolder) convertView.getTag();
					}

					// Same landing bookkeeping as holdings rows, but it opens with isWatchlist
					// true. This branch has no try block.
					watchlistViewHolder.mainInfo.setOnClickListener((view) -> {
						mApp.setLandingPortfolio(new PortfolioObject(item.getName(), "" + item.getId(), item.getType()));
						openPortfolio(true, item.getId(), item.getName(), false);
					});

					watchlistViewHolder.watchlistName.setText(item.getName());
					watchlistViewHolder.symbols.setText(item.getSymbols());
					break;
			}

			return convertView;
		}
	}

	/**
	 * Sets up header, footers and the pull-to-refresh action. The background header is added only
	 * when the list already has exactly one header and the device is not a tablet.
	 */
	private void initSwipeRefreshLayout(LayoutInflater inflater) {

		listViewLayout.setEnabled(true);
		listView.setBackgroundResource(R.drawable.pager_bg);

		headerBackground = inflater.inflate(R.layout.list_header, listView, false);
		headerBackground.setBackgroundResource(R.color.c214);

		if (listView.getHeaderViewsCount() == 1 && !AppUtils.isTablet)
			listView.addHeaderView(headerBackground, null, false);

		ImageView imageViewAddPortfolio = (ImageView) newPortfolioFooter.findViewById(R.id.imageViewAddPortfolio);
		imageViewAddPortfolio.setImageResource(R.drawable.list_add_to_pf);
		TextViewExtended add_portfolio_text = (TextViewExtended) newPortfolioFooter.findViewById(R.id.add_portfolio_text);
		add_portfolio_text.setText(meta.getTerm(R.string.portfolio_add_popup_new));
		newPortfolioFooter.setOnClickListener(view -> ((PortfolioContainer) getParentFragment()).handleActionBarClicks(null, R.drawable.btn_add_to_portfolio));
		// This listener replaces the one set on the line above, so a tap only sends the tracking
		// event and starts the add flow.
		newPortfolioFooter.setOnClickListener(view -> {
			new Tracking(getActivity())
					.setCategory("Portfolio")
					.setAction("Main List")
					.setLabel("Taps On New Portfolio Button")
					.sendEvent();
			((PortfolioContainer) getParentFragment()).startAddPortfolioFromPortfolioList();
		});

		// Footers are added once. The new-portfolio and ad footers join only if portfolios already
		// has rows; otherwise handleListFooters adds them after data arrives, as footerView is
		// always present.
		if (listView.getFooterViewsCount() == 0) {

			if (portfolios.size() > 0) {
				listView.addFooterView(newPortfolioFooter);
				listView.addFooterView(adBottomBanner);
			}

			listView.addFooterView(footerView);
		}

		// Stopping the refresh indicator depends on refreshView calling refreshComplete, which
		// does not happen after a failed request.
		listViewLayout.setOnRefreshListener(() -> fetchPortfolios());

	}

	/**
	 * On tablets the portfolio opens inside the parent container; on phones it opens through
	 * LiveActivity's tab manager. Under any other activity nothing opens.
	 */
	final void openPortfolio(boolean isWatchlist, long id, String name, boolean enterEditPortfolio) {
		Bundle bundle = new Bundle();
		bundle.putLong("args_portfolio_id", id);
		bundle.putString("args_portfolio_name", name);
		bundle.putBoolean("ENTER_EDIT_PORTFOLIO", enterEditPortfolio);

		FragmentTag fragmentTag;

		if (isWatchlist) {
			fragmentTag = FragmentTag.WATCHLIST_FRAGMENT_TAG;
		} else {
			fragmentTag = FragmentTag.HOLDINGS_FRAGMENT_TAG;
		}

		// if is tablet
		if (AppUtils.isTablet) {
			((PortfolioContainer) getParentFragment()).showOtherFragment(fragmentTag, bundle);
		} else if (getActivity() instanceof LiveActivity) {
			((LiveActivity) getActivity()).tabManager.openFragment(fragmentTag, bundle);
		}
	}

	/**
	 * Does nothing if the activity is gone or finishing, since the network callback can arrive
	 * late. Every run that passes the check hides the spinner, rebuilds footers and ends the
	 * refresh indicator.
	 */
	final void refreshView() {
		if (getActivity() != null && !getActivity().isFinishing()) {

			isEmpty = (portfolios == null) || (portfolios.size() == 0);
			if (isEmpty) {
				setNoDataView();
			} else {
				// Swipe is disabled here and enabled again below only when an existing adapter has
				// rows. Example: with 3 portfolios and the adapter from onCreateView, it ends
				// enabled.
				listViewLayout.setEnabled(false);
				if (adapter == null) {
					adapter = new PortfolioAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
					listViewLayout.setEnabled(adapter.getCount() != 0);
				}
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				// Rebuilds the options menu after isEmpty may have changed.
				getActivity().invalidateOptionsMenu();
			}

			spinner.setVisibility(View.GONE);
			handleListFooters();

			listViewLayout.refreshComplete();
		}
	}

	// set relevant views for the case when there is no saved portfolios
	final void setNoDataView() {
		// isEmpty is set here too, since this method can be called on its own.
		listViewLayout.setEnabled(false);
		isEmpty = true;
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		getActivity().invalidateOptionsMenu();

	}

	/**
	 * Needs adapter to be non-null; onCreateView creates it. Removing and re-adding keeps the
	 * order new-portfolio, ad, plain footer. Removing a footer that is not attached just returns
	 * false. With no rows, only the plain footer stays.
	 */
	private void handleListFooters() {
		if (adapter.getCount() > 0) {
			if (listView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(newPortfolioFooter);
				listView.removeFooterView(footerView);
				listView.removeFooterView(adBottomBanner);

				if (portfolios.size() > 0) {
					listView.addFooterView(newPortfolioFooter);
					listView.addFooterView(adBottomBanner);
				}

				listView.addFooterView(footerView);
			}
		} else {
			listView.removeFooterView(newPortfolioFooter);
			listView.removeFooterView(adBottomBanner);
		}
	}

	/**
	 * rootView is kept across view recreation, so views, adapter, footers and the ad are set up
	 * once; later calls return the same view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			findViews(inflater);
			initSwipeRefreshLayout(inflater);

			adapter = new PortfolioAdapter();
			listView.setAdapter(adapter);

			// The bottom ad is set up only when the remote config flag is on.
			if (RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowPortfoliosListAd")) {
				initAdBottomBanner300x250((FrameLayout) adBottomBanner, "" + ScreenType.PORTFOLIO.getScreenId(), "" + ScreenType.PORTFOLIO.getMMT(),
						AppUtils.getAdSection(mApp, "" + ScreenType.PORTFOLIO.getMMT()), "Portfolios List");
			}

			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// firstVisibleItem counts header views, so any scroll past the first list
					// position sets this.
					isScrolled = visibleItemCount > 0 && firstVisibleItem > 0;
				}
			});
		}

		return rootView;
	}

	/**
	 * Returns true only when it opened a portfolio. A landing match stops the search at once. A
	 * new-portfolio match is kept while a landing one might still follow. Example: landing 5, new
	 * 7, list ids [7, 5]: 7 is picked, then 5 replaces it, and the new portfolio is not cleared.
	 * If neither id is in the list, both are cleared. The ids must parse as longs.
	 */
	final boolean showLandingPortfolio() {
		PortfolioObject portfolioObject = mApp.getLandingPortfolio();
		PortfolioObject newPortfolioObject = mApp.getNewPortfolio();

		if (portfolioObject != null || newPortfolioObject != null) {

			PortfolioObject portfolioToShow = null;

			// checking if the id of a saved portfolio is in the list
			for (PortfolioItem item : portfolios) {
				if (portfolioObject != null && item.id == Long.parseLong(portfolioObject.getId())) {
					portfolioToShow = portfolioObject;
					break;
				} else if (newPortfolioObject != null && item.id == Long.parseLong(newPortfolioObject.getId())) {
					if (portfolioObject == null) {
						portfolioToShow = newPortfolioObject;
						break;
					} else {
						portfolioToShow = newPortfolioObject;
					}
				}
			}

			// to delete old saved portfolio
			if (portfolioToShow == newPortfolioObject) {
				mApp.setNewPortfolio(null);
			}

			if (portfolioToShow != null) {
				// Process-wide flag: once set here, later calls clear the landing portfolio
				// instead of opening it again.
				if (!AppUtils.landingPortfolioShown) {
					openPortfolio(PortfolioTypesEnum.getName(PortfolioTypesEnum.WATCHLIST).equalsIgnoreCase(portfolioToShow.getType()),
							Long.parseLong(portfolioToShow.getId()), portfolioToShow.getName(), false);
					AppUtils.landingPortfolioShown = true;
					return true; // open only once
				} else {
					mApp.setLandingPortfolio(null); // remove the landing portfolio
				}
			} else {
				mApp.setNewPortfolio(null);
				mApp.setLandingPortfolio(null); // remove the landing portfolio
			}

		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches again every time the fragment resumes, so returning from a portfolio reloads the
		// list.
		mApp.setCurrentEntityType(EntitiesTypesEnum.PORTFOLIO.getServerCode());
		fetchPortfolios();
		new Tracking(getActivity()).setScreenName(ANALYTICS_SCREEN_NAME).sendScreen();
	}

	@Override
	public void onPause() {
		// Cancelling stops a late response from updating the views after pause. Nulling lets
		// onResume start a fresh call.
		if(request != null) {
			request.cancel();
			request = null;
		}
		super.onPause();
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.data_list_portfolios;
	}

	@Override
	public void onResetPagerPosition() {

	}

	@Override
	public boolean onScrollToTop() {

		if (isScrolled && listView != null) {
			listView.smoothScrollToPosition(0);
			return true;
		}
		return false;
	}
}
