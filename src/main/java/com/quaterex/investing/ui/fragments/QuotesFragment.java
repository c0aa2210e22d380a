/*
 * Shows the markets screens as pages of a ViewPager, one child list fragment per screen, and loads
 * the quotes for whichever screen is selected. prepareFrags builds parallel lists of tab names,
 * screen ids and child fragments from the user's saved tab order, and the pager adapter reads
 * those lists by index. Page selection, resume and goToScreenId move currPosition and screenId
 * together. updateScreen then requests that screen and hands the reply to the child at
 * currPosition through RequestCallback. Screen-view analytics are sent on each page selection, and
 * a pending one is sent by onResume when needToFireAnalytics is set.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.data.Meta;
import com.quaterex.investing.data.entities.CountryData;
import com.quaterex.investing.data.entities.Quote;
import com.quaterex.investing.data.entities.ScreenMetadata;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.enums.AnalyticsScreens;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitError;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.network.retrofit.ServerErrorHelper;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.datafragments.QuotesListFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AnalyticsConsts;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investing.utilities.misc.NewParser;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.CacheControl;
import retrofit2.Callback;
import retrofit2.Response;

public class QuotesFragment extends BaseFragment implements FragmentCallbacks.AdCallbacks, FragmentCallbacks.TabsCallbacks {

	public QuotesListsPagerAdapter adapter;
	public ViewPager quotesListsPager;
	private View rootView;
	/**
	 * Filled by prepareFrags with one entry per page in pager order; idsList and marketsIdsList
	 * hold the same screen ids, and namesList holds the tab title at the same index.
	 */
	private List<Integer> idsList;
	private List<Integer> marketsIdsList;
	private List<String> marketSectionList;
	private List<String> namesList;
	/**
	 * Id of the selected screen, or -1 before any page is chosen; sent as screen_ID and saved as
	 * the last markets screen in onPause.
	 */
	private int screenId = -1;
	/**
	 * The screen request in flight; it is cancelled before each new request, on page change and on
	 * pause, so only the latest request stays live.
	 */
	retrofit2.Call<ScreenDataResponse> request;
	private final List<Fragment> listsFragments = new ArrayList<>();
	/**
	 * Id passed to goToScreenId before the pages existed; onCreateView applies it and resets it to
	 * -1.
	 */
	private int targetScreenId = -1;
	/**
	 * Index of the selected page, or -1 until getPagerPosition first runs.
	 */
	int currPosition = -1;
	private boolean needToFireAnalytics = false;
	/**
	 * In RTL the first onPageSelected call is skipped once, and this flag then turns false for
	 * good.
	 */
	private boolean falseFirstPageSelected = true;
	/**
	 * First trade-now entry of the last reply, or null when that reply had none for the current
	 * page.
	 */
	TradeNow tradeNowData;

	/**
	 * Builds the tracked name from the lowercased screen type name, joined with "/". On stocks and
	 * ETFs pages it adds the country name when that country is not the one tied to the app
	 * language.
	 */
	private void fireAnalytics() {
		AnalyticsScreens analyticsScreen = AnalyticsScreens.getByScreenId(screenId);
		Bundle params = null;
		// Firebase parameters exist only for screens with an analytics mapping; otherwise only the
		// screen view is sent.
		if (analyticsScreen != null) {
			params = new Bundle();
			params.putString("screen_id", "" + screenId);
			params.putString("screen_url", analyticsScreen.getScreenName());
		}

		ScreenType screenType = ScreenType.getByScreenId(screenId);

		ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder("/");
		screenNameBuilder.add(screenType.getScreenName().toLowerCase());

		Fragment currFragment = adapter.getItem(currPosition);
		if (screenType == ScreenType.MARKETS_STOCKS || screenType == ScreenType.MARKETS_ETFS) {
			int countryId = -1;
			if (currFragment instanceof MarketSectionFragment){
				// A child country id of 0 means none was chosen, so the app-wide country is used
				// instead; e.g. a stocks page returning 0 while the app holds 5 looks up country
				// 5.
				countryId = ((MarketSectionFragment)currFragment).getCountryId() != 0 ? ((MarketSectionFragment)currFragment).getCountryId() : mApp.getStocksCountryId();
			} else if (currFragment instanceof QuotesListFragment) {
				countryId = ((QuotesListFragment)currFragment).getCountryId() != 0 ? ((QuotesListFragment)currFragment).getCountryId() : mApp.getEtfsCountryId();
			}
			CountryData countryData = null;
            if(countryId != -1){
                countryData = meta.getMarketsCountries().get(countryId);
            }

	        // A country that matches the language's home country, or that meta cannot find, adds
	        // nothing, so the name stays as just the screen type.
	        if (Lang.getCountryIdByLangId(mApp.getLanguageId()) != countryId && countryData != null)
	        {
		        screenNameBuilder.add(countryData.getCountryName());
	        }
		}

		Tracking tracking = new Tracking(getActivity()).setScreenName(screenNameBuilder.toString())
				.setCustomDimension(AnalyticsConsts.CD_SHOW_EYE_ICON, RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowRemoveAdsEyeIcon") ? "true" : "false");
		if (params != null) {
			tracking.addFirebaseEvent("general_screenView", params);
		}
		tracking.sendScreen();

		// Cleared so onResume does not send the same screen view again.
		needToFireAnalytics = false;
	}

	/**
	 * Linear search that returns -1 when the pages are not built yet, when the id is -1, or when
	 * no page has the id.
	 */
	private int getCategoryScreenIndex(long categoryScreenId) {
		if (marketsIdsList != null && categoryScreenId != -1){
			for (int i = 0; i < marketsIdsList.size(); i++) {
				if (categoryScreenId == marketsIdsList.get(i)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Starts from currPosition, or from the first page in reading order when none is set (the last
	 * index in RTL). A matching "screen_id" argument overrides that and is then overwritten with
	 * -1, so it is used only once. The result is also stored in currPosition.
	 */
	private int getPagerPosition() {

		int position = currPosition;

		if (position == -1) {
			position = mApp.isRtl() ? listsFragments.size() - 1 : 0;
		}
		final Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey("screen_id")) {
			int screenIndex = getCategoryScreenIndex(arguments.getInt("screen_id"));
			if (screenIndex != -1) {
				position = screenIndex;
				arguments.putInt("screen_id", -1);
			}
		} else if (getCategoryScreenIndex(mApp.getLastMarketsScreenId()) != -1) {
			position = getCategoryScreenIndex(mApp.getLastMarketsScreenId());
		}

		currPosition = position;

		return position;
	}

	/**
	 * Returns the pages in the user's saved order, with the saved order repaired against the
	 * current metadata.
	 */
	private List<ScreenMetadata> getScreensList() {
		List<String> orderedScreensList = mApp.getPrefList(R.string.markets_pager_order_list);
		if (orderedScreensList == null || orderedScreensList.size() == 0) {
			// The meta list is already reversed for RTL, and it is shared, so it is used as is.
			return meta.sQuotesCategories;
		} else {

			List<String> missingScreens = new LinkedList<>();
			List<String> notOrderedScreens = new LinkedList<>();
			LinkedHashMap<String, ScreenMetadata> metaMap = new LinkedHashMap<>();
			List<ScreenMetadata> screensList = new LinkedList<>();

			// Metadata with the same display_text collapse into the later entry, since the map is
			// keyed by that text.
			for (ScreenMetadata screenMetadata : meta.sQuotesCategories) {
				metaMap.put(screenMetadata.display_text, screenMetadata);
				if (!orderedScreensList.contains(screenMetadata.display_text)) {
					notOrderedScreens.add(screenMetadata.display_text);
				}
			}
			for (String displayName : orderedScreensList) {
				if (!metaMap.containsKey(displayName)) {
					missingScreens.add(displayName);
				}
			}
			// Example: saved [B, X, A] with meta [A, B, C] drops X, which meta no longer has, and
			// appends C, which was never ordered, giving [B, A, C].
			orderedScreensList.removeAll(missingScreens);
			orderedScreensList.addAll(notOrderedScreens);

			for (String displayName : orderedScreensList) {
				screensList.add(metaMap.get(displayName));
			}
			if (mApp.isRtl()) {
				Collections.reverse(screensList);
			}
			// The repaired order is saved before any RTL reversal, because only the returned list
			// is reversed.
			mApp.setListPreference(R.string.markets_pager_order_list, orderedScreensList);

			return screensList;
		}
	}

	/*
	 * create the fragments for the ViewPager adapter
	 */
	private void prepareFrags() {
		// Cleared so a rebuild does not append a second set of pages.
		listsFragments.clear();

		List<ScreenMetadata> filteredScreensList = getScreensList();

		idsList = new ArrayList<>();
		marketsIdsList = new ArrayList<>();
		marketSectionList = new ArrayList<>();
		namesList = new ArrayList<>();

		// The cryptocurrency screen is left out of every list, so it never gets a page even when
		// it appears in the saved order.
		for (ScreenMetadata screenMetadata : filteredScreensList) {
			if (screenMetadata.screen_ID != ScreenType.MARKETS_CRYPTOCURRENCY.getScreenId()){
				namesList.add(screenMetadata.display_text);
				marketsIdsList.add(screenMetadata.screen_ID);
				idsList.add(screenMetadata.screen_ID);
			}
		}

		// Only the stocks id is in marketSectionList, so only the stocks page becomes a
		// MarketSectionFragment. Every other id becomes a QuotesListFragment whose origin comes
		// from its id, and listsFragments stays index-aligned with namesList.
		marketSectionList.add(Integer.toString(ScreenType.MARKETS_STOCKS.getScreenId()));
		for (Integer id : marketsIdsList) {
			if (marketSectionList.contains("" + id)) {
				listsFragments.add(MarketSectionFragment.newInstance(id));
			} else {
				QuotesListFragment.Origin origin = id == ScreenType.MARKETS_ETFS.getScreenId() ? QuotesListFragment.Origin.ETF
						: id == ScreenType.MARKETS_FUNDS.getScreenId() ? QuotesListFragment.Origin.FUNDS : QuotesListFragment.Origin.MARKETS;
				listsFragments.add(QuotesListFragment.newInstance(id, origin));
			}
		}
	}

	public static QuotesFragment newInstance() {
		return new QuotesFragment();
	}

	/**
	 * Serves pages straight from the fragment's lists, so page i is the i-th screen built by
	 * prepareFrags.
	 */
	public class QuotesListsPagerAdapter extends FragmentPagerAdapter {

		public QuotesListsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return namesList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null while no pages are built.
			if (listsFragments.size() > 0 && listsFragments.size() >= position) {
				return listsFragments.get(position);
			} else {
				return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return namesList.get(position);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mApp.ensureRealmInitialized();

		// The view, pages and listener are built only once and the same root is returned on later
		// calls.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			prepareFrags();

			quotesListsPager = (ViewPager) rootView.findViewById(R.id.instrumet_pager);
			quotesListsPager.setPageMargin(2);
			quotesListsPager.setPageMarginDrawable(R.color.component_fragment_separator);

			adapter = new QuotesListsPagerAdapter(getChildFragmentManager());

			quotesListsPager.setAdapter(adapter);

			// Keeps one page on each side of the current page alive.
			quotesListsPager.setOffscreenPageLimit(1);
			TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
			if (indicator != null) {
				indicator.setViewPager(quotesListsPager);
				indicator.setHorizontalFadingEdgeEnabled(false);
			}
			// Sets screenId from the start page before the listener is attached, so the first
			// fetch has an id without waiting for a selection event.
			if (idsList.size() > 0) {
				screenId = idsList.get(getPagerPosition());
				// The first analytics fire is left to onResume, since RTL swallows the first page
				// selection.
				needToFireAnalytics = true;
			}

			// Each counted selection cancels the pending request, moves screenId and currPosition,
			// fetches the new screen and sends a screen view.
			quotesListsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					if (falseFirstPageSelected && mApp.isRtl()) {
						falseFirstPageSelected = false;
						return;
					}

					if (request != null) {
						request.cancel();
					}

					screenId = idsList.get(position);
					currPosition = position;

					updateScreen(screenId);
					fireAnalytics();

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

			});

			// The earlier getPagerPosition call already consumed any "screen_id" argument by
			// setting it to -1, so this call keeps the position stored in currPosition.
			quotesListsPager.setCurrentItem(getPagerPosition(), false);

			/*
			 * hide the tab indicator when there is only one page
			 */
			if (adapter != null) {
				// With a single page the tabs and their fades are hidden, and the pager margins
				// are cleared so it fills the freed space.
				if (indicator != null && adapter.getCount() <= 1) {
					indicator.setVisibility(View.GONE);
					rootView.findViewById(R.id.left_fade).setVisibility(View.GONE);
					rootView.findViewById(R.id.right_fade).setVisibility(View.GONE);
					RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) quotesListsPager.getLayoutParams();
					margins.setMargins(0, 0, 0, 0);
				}
			}

			// Applies a goToScreenId call that arrived before idsList existed.
			if (targetScreenId != -1) {
				goToScreenId(targetScreenId);
				targetScreenId = -1;
			}
		}
		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.realm_instruments_pager;
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder builder) {

		// Tags each ad request from this screen with the server code of the quotes entity type.
		builder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.QUOTES.getServerCode());
	}

	private void setTargetScreenId(String screenIdData) {

		try {
			// Text that does not parse leaves targetScreenId unchanged.
			targetScreenId = Integer.parseInt(screenIdData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getSelectedScreenID() {
		return screenId;
	}

	public void goToPage(int position) {
		// Before the view exists the pager is null; the NullPointerException is caught before
		// currPosition changes, so the call has no effect.
		try {
			if (quotesListsPager.getCurrentItem() != position) {
				currPosition = position;
				quotesListsPager.setCurrentItem(position);
				quotesListsPager.dispatchSetSelected(true);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An id not in the list goes to the first page. If idsList is still null, the id is stored and
	 * applied in onCreateView. The id becomes the remembered markets screen, which onResume returns to.
	 */
	public void goToScreenId(int id) {
		// A null idsList throws before setLastMarketsScreenId, so the remembered screen is not
		// updated on that path.
		try {
			final int pageIndex = idsList.indexOf(id);
			goToPage(pageIndex < 0 ? 0 : pageIndex);
			mApp.setLastMarketsScreenId(id);
		} catch (Exception e) {
			setTargetScreenId(Integer.toString(id));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again marks quotes as the current entity type.
		if(!hidden) {
			mApp.setCurrentEntityType(EntitiesTypesEnum.QUOTES.getServerCode());
		}
	}

	@Override
	public void onPause() {
		if (request != null) {
			request.cancel();
			request = null;
		}

		isFromOnPause = true;

		// The screen is remembered only when arguments exist and the fragment was not opened from
		// market movers; a fragment created only through newInstance has no arguments, so nothing
		// is saved.
		final Bundle arguments = getArguments();
		if (arguments != null) {
			final boolean fromMarketMovers = arguments.getBoolean("from_market_movers", false);
			if (!fromMarketMovers) {
				mApp.setLastMarketsScreenId(screenId);
			}
		}

		super.onPause();

		// Makes the next onResume send a screen view again.
		needToFireAnalytics = true;
	}

	@Override
	public boolean onBackPressed() {
		// Back first returns to the first page in reading order, which is the last index in RTL.
		// It returns false when already there or when no pager exists.
		if (quotesListsPager == null) {
			return false;
		}
		if (mApp.isRtl()) {
			if (quotesListsPager.getCurrentItem() == adapter.getCount() - 1) {
				return false;
			} else {
				quotesListsPager.setCurrentItem(adapter.getCount() - 1);
				return true;
			}
		} else {
			if (quotesListsPager.getCurrentItem() == 0) {
				return false;
			} else {
				quotesListsPager.setCurrentItem(0);
				return true;
			}
		}
	}

	@Override
	public boolean onScrollToTop() {
		// Delegates to the current page's own scrollToTop, and returns false for any other page
		// type.
		final Fragment item = adapter.getItem(currPosition);
		if (item instanceof MarketSectionFragment) {
			return ((MarketSectionFragment) item).scrollToTop();
		}
		if (item instanceof QuotesListFragment) {
			return ((QuotesListFragment) item).scrollToTop();
		}
		return false;
	}

	@Override
	public void onResetPagerPosition() {
		goToPage(mApp.isRtl() ? adapter.getCount() - 1 : 0);
	}

	@Override
	public void onStop() {
		super.onStop();

		socketUnsubscribe();
	}

	/**
	 * Sends a pending screen view, refetches the current screen when its page exists, and moves to
	 * the page chosen by getPagerPosition.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (needToFireAnalytics) {
			fireAnalytics();
		}

		if (adapter != null && adapter.getItem(currPosition) != null) {
			updateScreen(screenId);
		}
		mApp.setCurrentEntityType(EntitiesTypesEnum.QUOTES.getServerCode());

		goToPage(getPagerPosition());
	}

	public TradeNow getTradeNowData() {
		return tradeNowData;
	}

	/**
	 * The reply is handed to the page at currPosition when it arrives, and that page is cast to
	 * RequestCallback.
	 */
	public void updateScreen(int newScreenId) {

		screenId = newScreenId;

		// A cancelled call reaches onFailure with isCanceled true, and that check ignores it.
		if (request != null) {
			request.cancel();
		}

		Map<String, String> params = new HashMap<>();
		params.put("screen_ID", newScreenId + "");
		params.put("v2", "1");

		// Example: stocks with stocks country 5 sends screen_ID, v2=1, countryID=5, section=ALL
		// and structured=1; ETFs and funds add only countryID, and other screens add no filter.
		if (ScreenType.getByScreenId(newScreenId) == ScreenType.MARKETS_STOCKS && mApp.getStocksCountryId() != -1) {
			params.put("countryID", String.valueOf(mApp.getStocksCountryId()));
			params.put("section", "ALL");
			params.put("structured", "1");
		} else if (ScreenType.getByScreenId(newScreenId) == ScreenType.MARKETS_ETFS && mApp.getEtfsCountryId() != -1) {
			params.put("countryID", String.valueOf(mApp.getEtfsCountryId()));
		} else if (ScreenType.getByScreenId(newScreenId) == ScreenType.MARKETS_FUNDS && mApp.getFundsCountryId() != -1) {
			params.put("countryID", String.valueOf(mApp.getFundsCountryId()));
		}

		RequestClient requestClient = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);
		request = requestClient.getScreen(params);

		request.enqueue(new Callback<ScreenDataResponse>() {
			@Override
			public void onResponse(retrofit2.Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
				if (response.body() != null) {

					// Trade-now data is kept only for a market-section page showing the country
					// tied to the app language; otherwise it is null, which also clears any
					// earlier value.
					boolean isMarketSection = adapter.getItem(currPosition) instanceof MarketSectionFragment;
					TradeNow tradeNow = null;
					if (isMarketSection && response.body().trade_now != null && response.body().trade_now.size() > 0 &&
							((MarketSectionFragment) adapter.getItem(currPosition)).getCountryId() == Lang.getCountryIdByLangId(mApp.getLanguageId())) {
						tradeNow = response.body().trade_now.get(0);
					}
					tradeNowData = tradeNow;
					if (isMarketSection) {
						((MarketSectionFragment) adapter.getItem(currPosition)).setTradeNowData(tradeNowData);
						((MarketSectionFragment) adapter.getItem(currPosition)).onTradeNowArrived(tradeNowData);
					}

					List<QuoteComponent> instrumentList = response.body().quotes;
					((RequestCallback) adapter.getItem(currPosition)).onFinish(instrumentList);

					// The zone starts as the device default. When the user kept the default
					// time-zone preference, a quote that uses its default zone and does not show
					// original time replaces it, and the replacement carries over to later quotes.
					String defTimeZone = TimeZone.getDefault().getID();
					for (Quote quote : response.body().quote_data) {
						if (quote != null) {
							if (mApp.mTimeZoneID == Meta.PREFERENCE_TIMEZONE_DEFAULT_VALUE && quote.defaul_time_zone && !quote.display_original_time) {
								defTimeZone = quote.default_time_zone_name;
							}
							// Pre-market is true only for a zone string that looks US Eastern,
							// with the pre-market open but the market not yet open at the quote's
							// numeric pre-market timestamp. Each non-null quote sends its own
							// update, so the last quote decides.
							boolean premarket = ((defTimeZone.contains("New_York") || defTimeZone.contains("America") || defTimeZone.contains("EST") || defTimeZone
									.contains("US/") || defTimeZone.contains("Eastern") || defTimeZone.contains("-5"))
									&& (NewParser.isPreMarketOpen(Long.parseLong(quote.pre_market_open_timestamp)) && !NewParser.isMarketOpen(Long
											.parseLong(quote.pre_market_open_timestamp))));
							((RequestCallback) adapter.getItem(currPosition)).onPremarketUpdate(premarket);
						}
					}
				}
			}

			@Override
			public void onFailure(retrofit2.Call<ScreenDataResponse> call, Throwable t) {
				// cancelled requests are ignored
				if (call.isCanceled()) {
					return;
				}

				RetrofitError retrofitError = RetrofitError.unexpectedError(call.request().url().toString(), t);
				// Network and HTTP failures retry the same parameters with FORCE_CACHE and reuse
				// this callback, so a cached copy can be shown; other errors are only logged.
				if (retrofitError.getKind() == RetrofitError.Kind.NETWORK || retrofitError.getKind() == RetrofitError.Kind.HTTP) {
					request = requestClient.getScreen(params, CacheControl.FORCE_CACHE);
					request.enqueue(this);
				} else {
					ServerErrorHelper.logException(retrofitError);
				}
			}
		});
	}

	/** Hands a market screen's quotes to the list that asked for them. */
	public static class RequestCompletionCallback implements Callback<ScreenDataResponse> {

		private final RequestCallback callback;

		public RequestCompletionCallback(RequestCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse(retrofit2.Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
			// A reply without a body is handed on as no quotes, so the list shows its no-data state.
			callback.onFinish(response.body() != null ? response.body().quotes : null);
		}

		@Override
		public void onFailure(retrofit2.Call<ScreenDataResponse> call, Throwable t) {
			// A cancelled call reports nothing. Any other failure is logged and passed on as no
			// quotes.
			if (!call.isCanceled()) {
				ServerErrorHelper.logException(RetrofitError.unexpectedError(call.request().url().toString(), t));
				callback.onFinish(null);
			}
		}
	}

	/**
	 * Implemented by the pager's pages; updateScreen casts the current page to this type without a
	 * check.
	 */
	public interface RequestCallback {

		void onFinish(List<QuoteComponent> instrumentsList);

		void onPremarketUpdate(boolean premarketOpen);

		void onTradeNowArrived(TradeNow value);
	}

	@Override
	public String getAnalyticsScreenName() {
		return "Markets";
	}
}
