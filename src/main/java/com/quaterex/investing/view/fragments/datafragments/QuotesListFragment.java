/*
 * Shows a scrollable list of quotes for one of four origins: markets, trending, ETF or a stock
 * section. The origin and screen id come from the arguments set by newInstance and read in
 * onAttach. onCreateView builds the view once, and getQuotesData posts a screen-data request; its
 * callback goes to onFinish, which refills dataList, and refreshQuotes then switches between the
 * list and the no-data layout. Picking a country stores it in mApp, then reloads or asks the
 * parent pager to refresh. Between onStart and onStop, EventBus events push live price and
 * exchange-status changes into the adapter.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.adapters.QuotesAdapter;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.CountryChooserDialog;
import com.quaterex.investing.view.components.Quote;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.TradeNowView;
import com.quaterex.investing.view.fragments.MarketsPagerFragment;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.network.ImpressionTracker;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing_base.events.ExchangeStatusEvent;
import com.quaterex.investing_base.events.QuoteUpdateEvent;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.Lang;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.SectionHeaderTypesEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.entities.Country;
import com.quaterex.investing_base.model.entities.CountryData;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing_base.model.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.utils.analytics.PathBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuotesListFragment extends BaseFragment2 implements CountryChooserDialog.CountrySelectionListener, MarketsPagerFragment.MarketsParentListener {

	/**
	 * Holds the newest request; it is null before the first load and after onPause, and onResume
	 * checks for that.
	 */
	private Call<ScreenDataResponse> request;
	ListView listView;
	RelativeLayout noDataLayout;
	RelativeLayout countriesChooserLayout;
	RelativeLayout loadingLayout;

	/**
	 * True while the list is moving (not idle); onEvent(QuoteUpdateEvent) copies it into the
	 * scrollbar's enabled state.
	 */
	private boolean scrolling;
	/**
	 * True once the first visible row is past position 0, counting header views; scrollToTop uses
	 * it to decide whether to scroll.
	 */
	private boolean isScrolled;

	/**
	 * Read from the "screen_id" argument (0 if absent); it is sent as screen_ID for TRENDING and
	 * passed to the adapter and the ad banner.
	 */
	public int screenId;
	private CountryChooserDialog chooseCountryDialog;
	private ImageView flagImage;
	/**
	 * Set in onAttach for ETF and STOCK_INNER_SECTION, in onResume for TRENDING, and on each
	 * country pick; it stays 0 for MARKETS.
	 */
	private int countryId;
	private TextViewExtended headerCountryName;
	public QuotesAdapter adapter;
	private Origin origin;
	private View bottomBannerLayout;
	private TradeNowView tradeNowHeader;
	private View listCountriesHeader;
	private TradeNow tradeNowData;
	private Dialog sortTypesDialog;
	/**
	 * Five server sort values indexed by currSortPosition, in the same order as SortAdapter's
	 * labels. For example, picking the second row sends sort=PERC_DN.
	 */
	private final String[] sortServerParams = { "", "PERC_DN", "PERC_UP", "CHG_DN", "CHG_UP" };
	private int currSortPosition = 0;

	/**
	 * Only STOCK_INNER_SECTION sets this, from a separate CATEGORY_TYPE argument that newInstance
	 * does not put.
	 */
	private SectionHeaderTypesEnum categoryType = null;
	View rootView;
	/**
	 * The same list object is handed to the adapter, and onFinish refills it in place rather than
	 * replacing it.
	 */
	private List<QuoteComponent> dataList = new LinkedList<>();
	/**
	 * These guards keep initHeadersAndFooters from adding header or footer views to the ListView a
	 * second time.
	 */
	private boolean isHeaderAdded = false;
	private boolean isFooterAdded = false;
	/**
	 * Set after the trade-now header is shown for the first time. After that, initTradeNow takes
	 * its hide-and-pad branch.
	 */
	private boolean isTradeNowInitiated = false;
	/**
	 * True only while a row animates a live update; onFinish will not swap data in during that
	 * window.
	 */
	private boolean isBlinking = false;

	/**
	 * Chosen at creation, the origin decides the request parameters, which headers are added, the
	 * country chooser mode and when data is loaded.
	 */
	public enum Origin {
		MARKETS, TRENDING, ETF, STOCK_INNER_SECTION
	}

	/**
	 * Each call inflates and adds one more padding header, so repeated calls stack up more space.
	 */
	private void addSpaceIfNoTradeNow() {
		View tempView = LayoutInflater.from(getContext()).inflate(R.layout.list_header, listView, false);
		listView.addHeaderView(tempView);
	}

	/**
	 * Called from onCreateView only for STOCK_INNER_SECTION and TRENDING; showSortingDialog shows
	 * the dialog built here.
	 */
	private void buildSortingDialog() {
		View layout = getActivity().getLayoutInflater().inflate(R.layout.sort_chooser, null);
		TextView tvCancel = (TextView) layout.findViewById(R.id.tvCancelButton);

		sortTypesDialog = new Dialog(getActivity());
		sortTypesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sortTypesDialog.setContentView(layout);
		sortTypesDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		tvCancel.setOnClickListener(v -> sortTypesDialog.dismiss());

		// This local ListView is the dialog's list and hides the fragment's listView field inside
		// this method.
		ListView listView = (ListView) layout.findViewById(R.id.lvSortsTypes);
		SortAdapter adapter = new SortAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Hides any no-data layout, builds the query for the origin, then replaces any earlier
	 * request. The reply reaches onFinish.
	 */
	private void getQuotesData() {

		if (noDataLayout != null && noDataLayout.getVisibility() == View.VISIBLE) {
			noDataLayout.setVisibility(View.GONE);
		}

		Map<String, String> map = new HashMap<>();
		map.put("v2", "1");

		// Only two origins add parameters; MARKETS and ETF send just v2=1.
		switch (origin) {
			case STOCK_INNER_SECTION: {
				map.put("screen_ID", String.valueOf(ScreenType.MARKETS_STOCKS.getScreenId()));
				// The stocks section reads its country from mApp, not from countryId; -1 there
				// leaves the country out.
				if (mApp.getStocksCountryId() != -1) {
					map.put("countryID", String.valueOf(mApp.getStocksCountryId()));
				}
				if (categoryType != null){
					map.put("section", categoryType.getServerValue());
				}
				break;
			}
			case TRENDING: {
				map.put("screen_ID", String.valueOf(screenId));
				if (countryId != -1) {
					// For example, choosing the worldwide entry sends worldwide=true, and any
					// other id sends countryID=<id>.
					if (countryId == Lang.WORLDWIDE.getCountryId()) {
						map.put("worldwide", "true");
					} else {
						map.put("countryID", "" + countryId);
					}
				}
				map.put("sort", sortServerParams[currSortPosition]);

				break;
			}
		}

		// Kept in a field so onPause can cancel a request still in flight. A former request is
		// cancelled first, so an older reply cannot overwrite a newer one.
		if (request != null) {
			request.cancel();
		}
		request = ServiceFactory.createService(mApp, PortfolioApi.class, false).getScreenData(map);
		request.enqueue(new Callback<ScreenDataResponse>() {

			@Override
			public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
				// Empty or missing data also goes to onFinish, whose empty branch shows the no-data
				// state.
				onFinish(response.body() != null ? response.body().getData() : null);
			}

			@Override
			public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
				// Retrofit calls onFailure for cancelled calls too; skipping them keeps a
				// superseded or paused load from showing the no-data screen.
				if (!call.isCanceled()) {
					onFinish(null);
				}
			}
		});
	}

	/**
	 * Maps the section to the path segment used by sendScreenAnalytics; values not listed give an
	 * empty segment.
	 */
	private String getScreenCategory(SectionHeaderTypesEnum shte) {
		switch (shte) {
			case TOP_GAINERS:
				return "Top Stock Gainers";
			case TOP_LOSERS:
				return "Top Stock Losers";
			case MOST_ACTIVE:
				return "Most Active Stocks";
			case WEEKS_HIGH:
				return "52 Weeks High";
			case WEEKS_LOW:
				return "52 Weeks Low";
			default:
				return "";
		}
	}

	/**
	 * Binds the flag, name and click-to-choose dialog for the current origin onto the given header
	 * view. For MARKETS, or when the stored country is absent from the markets map
	 * (STOCK_INNER_SECTION), c stays null and the flag and name are left unset.
	 */
	final void initCountriesChooser(View view) {
		flagImage = (ImageView) view.findViewById(R.id.flag);
		headerCountryName = (TextViewExtended) view.findViewById(R.id.country_name);

		// The header and its separator are made visible here, so the no-data layout and the list
		// header both show the chooser when bound.
		view.setVisibility(View.VISIBLE);
		view.findViewById(R.id.header_separator).setVisibility(View.VISIBLE);

		CountryData c = null;
		CountryChooserDialog.CountryChooserMode mode = null;
		switch (origin) {
			case STOCK_INNER_SECTION:
				mode = CountryChooserDialog.CountryChooserMode.INNER_STOCKS;
				c = meta.getMarketsCountries().get(mApp.getStocksCountryId());
				break;
			case TRENDING:
				mode = CountryChooserDialog.CountryChooserMode.TRENDING;
				// TRENDING falls back to a built worldwide entry, and ETF falls back to the
				// English-language country entry.
				if (meta.getMarketsCountries().containsKey(mApp.getTrendingCountryId())) {
					c = meta.getMarketsCountries().get(mApp.getTrendingCountryId());
				} else {
					c = new CountryData(Lang.WORLDWIDE.getCountryId(), "worldwide", meta.getTerm(R.string.worldwide), "", "");
				}
				break;
			case ETF:
				mode = CountryChooserDialog.CountryChooserMode.ETFS;
				if (meta.getMarketsCountries().containsKey(mApp.getEtfsCountryId())) {
					c = meta.getMarketsCountries().get(mApp.getEtfsCountryId());
				} else {
					c = meta.getMarketsCountries().get(Lang.ENGLISH.getCountryId());
				}
				break;
		}

		if (c != null) {
			// The flag drawable is looked up by name, "d" plus the country code, in the app
			// package.
			flagImage.setImageResource(mApp.getResources().getIdentifier("d" + c.getCountryCode(), "drawable", mApp.getPackageName()));
			headerCountryName.setText(c.getCountryNameTranslated());
		}

		// A new dialog is made on every bind, and the click listener is replaced to open it.
		chooseCountryDialog = new CountryChooserDialog(getContext(), mApp, mode, this);
		view.setOnClickListener(v -> chooseCountryDialog.showDialog());
	}

	/**
	 * ListView shows headers in the order added, so the trade-now row or spacer comes before the
	 * country header. The adapter is attached later, in refreshQuotes.
	 */
	private void initHeadersAndFooters() {

		LayoutInflater inflater = LayoutInflater.from(getContext());

		if (!isHeaderAdded) {
			isHeaderAdded = true;

			// custom headers and footers
			if (!origin.equals(Origin.TRENDING)) {
				// If trade now is not shown, add transparent header to compensate
				if (mApp.isTradeNowDisabled()) {
					// When trade-now is disabled, MARKETS and ETF get a spacer and the stocks
					// section gets none.
					if (origin != Origin.STOCK_INNER_SECTION) {
						addSpaceIfNoTradeNow();
					}

				} else {
					// Add trade Now item
					View tradeNowTempHeader = inflater.inflate(R.layout.trade_now_markets_header, listView, false);
					tradeNowHeader = (TradeNowView) tradeNowTempHeader.findViewById(R.id.trade_now_view);
					// tradeNowHeader is assigned first so initTradeNow sees it; with no stored
					// data yet, it hides the row and adds a spacer.
					initTradeNow(null);
					listView.addHeaderView(tradeNowTempHeader);
				}
			}

			// Every origin except MARKETS gets the country chooser header inside the list.
			if (!origin.equals(Origin.MARKETS)) {
				listCountriesHeader = inflater.inflate(R.layout.market_section_header, listView, false);
				listView.addHeaderView(listCountriesHeader);
			}
		}

		if (!isFooterAdded) {
			isFooterAdded = true;

			bottomBannerLayout = inflater.inflate(R.layout.ads_framelayout, listView, false);
			// The ad footer is added as not selectable, so taps on it are not list item clicks.
			listView.addFooterView(bottomBannerLayout, null, false);
		}
	}

	/**
	 * The title parameter is stored as the screen id. For example, newInstance(id,
	 * Origin.TRENDING) lets onAttach read both values back.
	 */
	public static QuotesListFragment newInstance(int title, Origin o) {
		Bundle args = new Bundle();
		args.putInt("screen_id", title);
		args.putSerializable("QUOTE_LIST_ORIGIN", o);
		QuotesListFragment fragment = new QuotesListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * With data, it creates the adapter once and later only swaps data, then shows the list and
	 * rebinds the in-list chooser. With no data, it shows the no-data layout with its own chooser
	 * so a country can still be picked.
	 */
	private void refreshQuotes() {
		if (dataList.size() > 0) {
			// Country-select mode is on only for TRENDING while the worldwide id is chosen.
			boolean isCountrySelectMode = origin == Origin.TRENDING && countryId == Lang.WORLDWIDE.getCountryId();
			if (adapter == null) {
				adapter = new QuotesAdapter(getContext(), this.dataList, meta, mApp, getActivity(), true, screenId, isCountrySelectMode);

				listView.setAdapter(adapter);
			} else {
				adapter.setData(this.dataList, isCountrySelectMode);
			}

			loadingLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			countriesChooserLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);

			if (listCountriesHeader != null) {
				initCountriesChooser(listCountriesHeader);
			}

		} else {
			loadingLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			countriesChooserLayout.setVisibility(View.VISIBLE);
			initCountriesChooser(countriesChooserLayout);
		}
	}

	/**
	 * Builds a path such as "/<stocks screen>/trending-stocks/<country>" and sends it as a screen
	 * view. ETF and MARKETS send only the base segment.
	 */
	private void sendScreenAnalytics(int countryID) {
		PathBuilder pathBuilder = new PathBuilder("/");
		pathBuilder.append(ScreenType.MARKETS_STOCKS.getScreenName()); // market

		final AnalyticsTracker2 mGaTool = new AnalyticsTracker2(getContext());
		CountryData countryData = meta.getMarketsCountries().get(countryID);

		switch (origin) {
			case STOCK_INNER_SECTION:
				pathBuilder.append(getScreenCategory(categoryType));
				// The country is added as a query only when it differs from the language's default
				// country and is in the markets map.
				if (Lang.getCountryIdByLangId(mApp.getLanguageId()) != countryID && countryData != null) {
					pathBuilder.append("?country=" + countryData.getCountryName());
				}

				break;
			case TRENDING:
				pathBuilder.append("trending-stocks");

				// An id that is not in the markets map, such as worldwide, is logged with the
				// worldwide language code.
				if (countryData == null) {
					pathBuilder.append(Lang.WORLDWIDE.getLangCode());
				} else {
					pathBuilder.append(countryData.getCountryName());
				}
				break;
		}

		mGaTool.setScreenName(pathBuilder.toString());
		mGaTool.sendScreen();
	}

	/**
	 * The -1 entry leaves an empty slot between back and search. The title needs categoryType to
	 * be set.
	 */
	public View getActionBarView(ActionBarBuilder actionBarBuilder) {
		if (actionBarBuilder == null) {
			actionBarBuilder = new ActionBarBuilder(getActivity(), mApp);
		}

		View parent = actionBarBuilder.buildActionBar(new int[] { R.drawable.btn_back, -1, R.drawable.btn_search });
		// sets the title
		actionBarBuilder.setTitle(meta.getTerm(categoryType.getCode()));

		return parent;
	}

	public String getCategoryName() {
		return categoryType != null ? meta.getTerm(categoryType.getCode()) : "";
	}

	public int getCountryId() {
		return countryId;
	}

	/**
	 * Handles clicks on the actionBar
	 *
	 * @param id
	 *            Id of the clicked button
	 */
	public void handleActionBarClicks(int id) {
		// The ids are the drawable ids given to buildActionBar, so a click is matched by the icon
		// it came from.
		switch (id) {
			case R.drawable.btn_back:
				getActivity().onBackPressed();
				break;

			case R.drawable.btn_search:
				// check if it's tablet or not, and load the multisearch fragment accordingly
				if (AppUtils.isTablet) {
					Bundle b = new Bundle();
					b.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, b);
				} else {
					moveTo(FragmentTag.MULTI_SEARCH, null);
				}
				break;
		}
	}
	
	/**
	 * Initiate trade now header, update trade now data if valid data is sent
	 * 
	 * @param tradeNow
	 *            new trade now data, or null to keep the current one
	 */
	public void initTradeNow(TradeNow tradeNow) {
		if (tradeNow != null){
			tradeNowData = tradeNow;
		}
		
		try {
			if (tradeNowHeader != null) {
				// The row is shown only once, and only when the header exists, broker and URL are
				// present, and the fragment is attached.
				if (!isTradeNowInitiated && tradeNowData != null && tradeNowData.AND_Broker != null && tradeNowData.AND_URL != null && getActivity() != null) {
					RealmTradeNow realmTradeNow = new RealmTradeNow();
					realmTradeNow.entityToRealmObject(tradeNowData);
					View tradeNowView = tradeNowHeader.showTradeNow(realmTradeNow, mApp);
					// A null view leaves the header's visibility unchanged and sets no listener.
					if (tradeNowView == null) {
						return;
					}
					// The target URL is built on each click, so it uses the current tracking and
					// device parameters.
					View.OnClickListener tradeNowListener = view -> mApp.openUrl(tradeNowData.AND_T_URL + "&" + mApp.getTrackingParams() + AppUtils.getDeviceParams((BaseInvestingApplication) mApp));
					tradeNowView.setOnClickListener(tradeNowListener);

					// check if there is a pixel beacon that should be invoked
					if (tradeNowData.AND_PIXEL != null && tradeNowData.AND_PIXEL.length() > 0) {
						// The impression pixel fires once, at the moment the row is first shown.
						ImpressionTracker.sendPixel(mApp, tradeNowData.AND_PIXEL, null);
					}
					tradeNowHeader.setVisibility(View.VISIBLE);
					isTradeNowInitiated = true;
				} else {
					tradeNowHeader.setVisibility(View.GONE);
					addSpaceIfNoTradeNow();
				}
			}
		} catch (NullPointerException e) {
			// Any NullPointerException while binding hides the row instead of crashing the list.
			tradeNowHeader.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);

		this.screenId = getArguments().getInt("screen_id", 0);

		this.origin = (Origin) getArguments().getSerializable("QUOTE_LIST_ORIGIN");
		// TRENDING takes its country in onResume; MARKETS keeps the default 0.
		if (origin != null) {
			switch (origin) {
				case ETF:
					this.countryId = mApp.getEtfsCountryId();
					break;
				case STOCK_INNER_SECTION:
					categoryType = (SectionHeaderTypesEnum) getArguments().getSerializable(IntentExtras.CATEGORY_TYPE);
					this.countryId = mApp.getStocksCountryId();
					break;

			}
		}

	}

	@Override
	public void onCountrySelected(Country country) {
		countryId = country.getCountryId();
		// This lookup keys the drawable by numeric id, and resId is 0 when none exists. INVISIBLE
		// keeps the flag's space so the name does not shift.
		int resId = getContext().getResources().getIdentifier("d" + country.getCountryId(), "drawable", getContext().getPackageName());

		if (resId != 0) {
			flagImage.setImageResource(resId);
			flagImage.setVisibility(View.VISIBLE);
		} else {
			flagImage.setVisibility(View.INVISIBLE);
		}
		headerCountryName.setText(country.getName());

		// Each origin stores the choice in mApp so it survives; the stocks section and trending
		// then reload directly.
		switch (origin) {
			case STOCK_INNER_SECTION:
				mApp.setStocksCountryId(country.getCountryId());
				getQuotesData();

				final AnalyticsTracker2 mGaTool1 = new AnalyticsTracker2(getContext());
				mGaTool1.setCategory("Markets");
				mGaTool1.setAction("Select Market");
				mGaTool1.setLabel(country.getCountryId() + "");
				mGaTool1.sendEvent();

				sendScreenAnalytics(country.getCountryId());

				break;
			case TRENDING:
				mApp.setTrendingCountryId(country.getCountryId());
				getQuotesData();
				sendScreenAnalytics(country.getCountryId());
				break;
			case ETF:
				mApp.setEtfsCountryId(country.getCountryId());

				PathBuilder pathBuilder = new PathBuilder("/");
				pathBuilder.append(ScreenType.MARKETS_ETFS.getScreenName()); // market

				if (Lang.getCountryIdByLangId(mApp.getLanguageId()) != country.getCountryId()) {
					pathBuilder.append(meta.getMarketsCountries().get(country.getCountryId()).getCountryName());
				}

				AnalyticsTracker2 mGaTool = new AnalyticsTracker2(getActivity());
				mGaTool.setScreenName(pathBuilder.toString());
				mGaTool.sendScreen();
				((MarketsPagerFragment) getParentFragment()).refreshScreen(ScreenType.MARKETS_ETFS.getScreenId());
				break;
		}

		// The list stays hidden behind the loading layout until the reply reaches onFinish and
		// refreshQuotes.
		initCountriesChooser(countriesChooserLayout);
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The root view is kept across view recreation, so headers, dialogs and the first load
		// happen once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			listView = (ListView) rootView.findViewById(R.id.quote_list);
			loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
			noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_to_show_layout);
			countriesChooserLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_header);

			// The stocks section loads at once with a spinner; TRENDING loads in onResume; MARKETS
			// does nothing here.
			switch (origin) {
				case STOCK_INNER_SECTION:
					getQuotesData();
					loadingLayout.setVisibility(View.VISIBLE);

					buildSortingDialog();
					break;
				case TRENDING:

					buildSortingDialog();
					break;
				case ETF:
					// adding margin between action bar and the title
					RelativeLayout.LayoutParams textlp = (RelativeLayout.LayoutParams) countriesChooserLayout.getLayoutParams();
					textlp.setMargins(0, (int) AppUtils.dpToPx(getContext(), 10), 0, 0);
					countriesChooserLayout.setLayoutParams(textlp);
					break;
			}

			// This must run before the banner call, because it inflates bottomBannerLayout.
			initHeadersAndFooters();

			initAdBottomBanner300x250((FrameLayout) bottomBannerLayout, "" + screenId, "" + ScreenType.getByScreenId(screenId).getMMT(), // MMT
					AppUtils.getAdSection(mApp, "" + ScreenType.getByScreenId(screenId).getMMT()),
					"Quotes List");
		}

		return rootView;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(QuoteUpdateEvent event) {
		// Only rows currently on screen have a view, so updates for off-screen quotes are skipped
		// entirely, adapter included.
		Quote quote = AppUtils.findQuoteView(listView, event.pairId);

		if (quote != null) {
			listView.setVerticalScrollBarEnabled(scrolling);

			isBlinking = true;
			// do this only if we have visible views
			quote.animateUpdate(event, listView);
			adapter.updateQuote(event);
			isBlinking = false;
		}
	}

	@Override
	public void onFinish(List<QuoteComponent> quotes) {
		// A reply arriving after the fragment is detached is dropped before it touches the views.
		if (!isAdded()) {
			return;
		}

		// Empty or null input clears the list and shows the no-data state. It is then treated as
		// an empty list, so the next branch is skipped.
		if (quotes == null || quotes.isEmpty()) {
			quotes = new ArrayList<>();
			dataList.clear(); // clean dataList
			refreshQuotes();
		}

		// Contents are replaced in place, except while a row is animating.
		if (quotes.size() > 0 && !isBlinking) {
			dataList.clear(); // adding dataLists elements
			dataList.addAll(quotes);

			refreshQuotes();
		}
	}

	@Override
	public void onPause() {
		if (request != null) {
			request.cancel();
			// Cleared so that onResume can tell this load was cancelled.
			request = null;
		}

		super.onPause();

		switch (origin) {
			case TRENDING:
				// Only TRENDING unsubscribes from the socket here.
				socketUnsubscribe();
				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		switch (origin) {
			case STOCK_INNER_SECTION:
				// Reissues a first load that onPause cancelled before any data arrived.
				if (request == null && dataList.isEmpty()) {
					getQuotesData();
				}
				sendScreenAnalytics(countryId);
				break;
			case TRENDING:
				mApp.setCurrentEntityType(EntitiesTypesEnum.TRENDING_STOCKS.getServerCode());

				countryId = mApp.getTrendingCountryId();
				getQuotesData();

				sendScreenAnalytics(countryId);
				break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with onStop, so live events reach this fragment only while it is
		// started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, firstVisibleItem 3 gives true; at the top, the first header is item
				// 0, giving false.
				isScrolled = visibleItemCount > 0 && firstVisibleItem > 0;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrolling = scrollState != SCROLL_STATE_IDLE;
			}
		});

	}

	/**
	 * Returns whether a scroll was started, so the caller knows if the tap was used.
	 */
	public boolean scrollToTop() {
		if (isScrolled) {
			listView.smoothScrollToPosition(0);
			return true;
		} else {
			return false;
		}
	}

	public void showInfoDialog() {
		int theme;
		// The Holo dialog theme follows the app's dark setting; the dialog can only be closed with
		// its button.
		if (mApp.isDarkTheme()) {
			theme = android.R.style.Theme_Holo_Dialog;
		} else {
			theme = android.R.style.Theme_Holo_Light_Dialog;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), theme));
		builder.setTitle(meta.getTerm(getString(R.string.trending_stocks)));
		builder.setMessage(meta.getTerm(getString(R.string.trending_stocks_info))).setCancelable(false).setPositiveButton(meta.getTerm(getString(R.string.close)), (dialog, which) -> dialog.dismiss());
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showSortingDialog() {
		sortTypesDialog.show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeStatusEvent event) {
		// Each id is parsed with Long.parseLong, which throws NumberFormatException on a
		// non-numeric id. Events that arrive before the adapter exists are ignored.
		for (String pid : event.pairIds) {
			if (adapter != null) {
				adapter.updateExchangeStatus(Long.parseLong(pid), event.status);
			}
		}
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.realm_quote_list_frag;
	}

	/**
	 * A custom adapter to show the sort types in the pop up dialog
	 */
	class SortAdapter extends BaseAdapter {

		/**
		 * The labels follow the same order as sortServerParams, so a row's position is also the
		 * index of its server value.
		 */
		String[] sortStrings = new String[] { meta.getTerm(R.string.sort_by_trending), meta.getTerm(R.string.sort_by_change_percentage_hl), meta.getTerm(R.string.sort_by_change_percentage_lh),
				meta.getTerm(R.string.sort_by_change_hl), meta.getTerm(R.string.sort_by_change_lh) };

		final String[] sortAnalytics = new String[] { "Trending", "Change% - High to Low", "Change% - Low to High", "Change - High to Low", "Change - Low to High" };

		@Override
		public int getCount() {
			return  sortStrings.length;
		}

		@Override
		public Object getItem(int index) {
			// The item is just its position; the click handler uses the captured position, not
			// getItem.
			return index;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(final int position, View cv, ViewGroup pv) {

			View view;
			// Recycled rows are rebound fully, including the checked state, so reuse cannot leave
			// a stale radio selection.
			if (cv != null) {
				view = cv;
			} else {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.sort_item, pv, false);
			}

			RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.mainPanel);
			TextView sortTitle = (TextViewExtended) view.findViewById(R.id.tvSortName);
			RadioButton sortRB = (AppCompatRadioButton) view.findViewById(R.id.rbSort);

			//set strings
			sortTitle.setText(sortStrings[position]);

			// set itemChecked
			boolean checked = position == currSortPosition;
			sortRB.setChecked(checked);
			
			//set onClick action
			itemLayout.setOnClickListener(v -> {
				// Storing the index before getQuotesData makes the new request carry the new sort
				// value.
				currSortPosition = position;

				getQuotesData();

				final AnalyticsTracker2 mGaTool = new AnalyticsTracker2(getActivity());
				mGaTool.setCategory("Trending Stocks");
				mGaTool.setAction("Sort Trending Stocks List");
				mGaTool.setLabel(sortAnalytics[position]);
				mGaTool.sendEvent();

				sortTypesDialog.dismiss();
			});

			return view;
		}
	}
}
