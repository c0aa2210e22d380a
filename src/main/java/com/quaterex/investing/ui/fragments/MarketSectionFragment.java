/*
 * Shows one market screen's quote list for the parent QuotesFragment, which hands data back
 * through onFinish, onTradeNowArrived and onPremarketUpdate. Between onStart and onStop, price
 * ticks and exchange open/close events arrive on the EventBus; they patch the matching
 * QuoteComponent in screenData and refresh the row on screen. Header rows and a bottom banner
 * footer are added once, guarded by flags, and flagImage and headerCountryName are assigned only
 * there, then rewritten by onFinish and onCountrySelected. Picking a country saves it in the app,
 * shows the loading layout and asks the parent to reload through updateScreen, whose result comes
 * back through onFinish.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.entities.Country;
import com.quaterex.investing.data.entities.CountryData;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.events.QuoteClockEvent;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.AdManager;
import com.quaterex.investing.ui.components.ChooseCountryDialog;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.adapters.QuoteListAdapter;
import com.quaterex.investingCN.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketSectionFragment extends BaseRealmFragment implements ChooseCountryDialog.ChooseCountryDialogListener, QuotesFragment.RequestCallback {

	/**
	 * Created by refreshQuotes on the first non-empty data and reused afterwards through
	 * setComponents.
	 */
	public QuoteListAdapter adapter;
	/**
	 * Screen type id, also kept in the arguments; ScreenType lookups and ad parameters are built
	 * from it.
	 */
	public int screenId;
	/**
	 * True while the list is not idle; blink handling enables the scrollbar only in that state.
	 */
	private boolean scrolling;
	private ListView listView;
	private View rootView;
	private RelativeLayout loadingLayout;
	private ImageView flagImage;
	private TextViewExtended headerCountryName;
	/**
	 * Last list passed to onFinish; updateQuote and updateQuoteClock change its entries in place
	 * rather than replacing them.
	 */
	private List<QuoteComponent> screenData;
	/**
	 * Seeded from the app's stocks country in onAttach and replaced when a country is picked.
	 */
	private int countryId;
	private ViewGroup tradeNowAdContainer;
	private TradeNow tradeNowData;

	private ChooseCountryDialog chooseCountryDialog;

	/**
	 * These flags make header, footer and trade-now setup run at most once per fragment.
	 */
	private boolean isHeaderAdded = false;
	private boolean isFooterAdded = false;
	private boolean isTradeNowInitiated = false;
	private boolean isBlinking = false;
	private View bottomBannerLayout;
	/**
	 * True when the first visible row index is above zero, which makes scrollToTop act.
	 */
	private boolean isScrolled;

	/**
	 * screenId goes both into the field and the arguments, so a recreated fragment can restore it
	 * in onAttach.
	 */
	public static MarketSectionFragment newInstance(int screenId) {

		Bundle args = new Bundle();
		args.putInt("screen_id", screenId);

		MarketSectionFragment fragment = new MarketSectionFragment();
		fragment.screenId = screenId;
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getArguments() != null) {
			// The current field is the default, so it is kept if the key is absent.
			screenId = getArguments().getInt("screen_id", screenId);
		}
		countryId = mApp.getStocksCountryId();

		mApp.refreshAdFreeState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The root view is built once and kept, so the list, its adapter and its added headers
		// survive view recreation; it is inflated without a parent because the container attaches
		// it.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), null, false);
			listView = (ListView) rootView.findViewById(R.id.quote_list);
			loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);

		} else if (rootView.getParent() != null) {
			// Back from a screen that replaced the pager's: the kept view is still in the pager.
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state other than idle, such as touch scrolling or fling, counts as
				// scrolling.
				scrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: with the first visible row at index 3, isScrolled is true; at index 0
				// it is false.
				isScrolled = visibleItemCount > 0 && firstVisibleItem > 0;
			}
		});

	}

	private void refreshQuotes() {

		if (adapter == null) {
			adapter = new QuoteListAdapter(getContext(), screenData);
			listView.setAdapter(adapter);
		} else {
			adapter.setComponents(screenData);
		}

	}

	@Override
	public int getFragmentLayout() {
		return R.layout.realm_quote_list_frag;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(QuoteBlinkEvent quoteBlinkEvent) {
		// findQuote searches only rows on screen, so screenData is patched only when the quote's
		// row is found.
		Quote quote = AppUtils.findQuote(listView, quoteBlinkEvent.id);
		if (quote != null && adapter != null) {
			listView.setVerticalScrollBarEnabled(scrolling);
			quote.blink(quoteBlinkEvent, listView);
			updateQuote(quoteBlinkEvent);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(QuoteClockEvent quoteClockEvent) {
		// Ids arrive as strings and are parsed to long; a non-numeric id throws
		// NumberFormatException.
		for (String quoteId : quoteClockEvent.quoteIds) {
			Quote quote = AppUtils.findQuote(listView, Long.parseLong(quoteId));
			if (quote != null && adapter != null) {
				updateQuoteClock(Long.parseLong(quoteId), quoteClockEvent.isOpen);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Socket subscriptions end on pause, while the EventBus stays registered until onStop.
		socketUnsubscribe();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so quote events reach this fragment
		// only while it is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Copies a tick into the stored component; only the first matching id is updated, so duplicate
	 * ids after it keep old values.
	 */
	private void updateQuote(QuoteBlinkEvent quoteBlinkEvent) {

		if (screenData != null && screenData.size() > 0) {

			for (QuoteComponent quote : screenData) {
				if (quote.getComponentId() == quoteBlinkEvent.id) {
					quote.setLast(quoteBlinkEvent.lastValue);
					quote.setChange(quoteBlinkEvent.changeValue);
					// The percent is wrapped in parentheses, e.g. "+1.2%" becomes "(+1.2%)".
					quote.setChange_precent("(" + quoteBlinkEvent.changePercent + ")");
					// Milliseconds become seconds by integer division, e.g. 5500 becomes 5.
					quote.setLast_timestamp(quoteBlinkEvent.timeStamp / 1000L);
					// The mask drops the alpha byte and formats six hex digits, e.g. 0xFF00C853
					// becomes "#00C853".
					quote.setPair_change_color(String.format("#%06X", (0xFFFFFF & quoteBlinkEvent.fontColor)));
					break;
				}
			}
		}
	}

	private void updateQuoteClock(long quoteId, boolean isOpen) {
		if (screenData != null && screenData.size() > 0) {
			for (QuoteComponent quote : screenData) {
				if (quote.getComponentId() == quoteId) {
					quote.setExchange_is_open(isOpen);
					// Unlike the blink path, where Quote.blink redraws the row, the open/closed
					// change needs the adapter to redraw the list.
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	public void onFinish(final List<QuoteComponent> screenData) {
		// Results can come back after the fragment is detached; they are dropped then.
		if (!isAdded()) {
			return;
		}

		// Stored before the size check, so an empty or null result also replaces the previous
		// list.
		this.screenData = screenData;
		if (screenData != null && screenData.size() > 0) {
			refreshQuotes();
			final CountryData countryData = meta.getMarketsCountries().get(mApp.getStocksCountryId());
			if (countryData != null) {
				int resId = AppUtils.getCountryFlagResource(Integer.toString(countryData.getCountryCode()), getContext());

				// A resource id of 0 means no bundled flag drawable, so the image is loaded from
				// the country's URL instead.
				if (resId == 0) {
					loadImage(flagImage, countryData.getImageUrl());
				} else {
					flagImage.setImageResource(resId);
				}
				headerCountryName.setText(countryData.getCountryNameTranslated());
			}

		}

		// Example: a null or zero-size list passes true and shows the no-data views; any other
		// list shows the list.
		handleNoData(screenData == null || screenData.size() == 0);

	}

	private void handleNoData(boolean show) {
		// The no-data layout's first child is taken to be its message text view.
		RelativeLayout noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_recent_quotes);
		final TextViewExtended noDataTextView = (TextViewExtended) noDataLayout.getChildAt(0);
		if (show) {
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);

			noDataTextView.setText(meta.getTerm(R.string.earnings_no_data));

			final View headerLayout = rootView.findViewById(R.id.no_data_header);
			headerLayout.setVisibility(View.VISIBLE);

			ImageView noDataFlagImage = (ImageView) headerLayout.findViewById(R.id.flag);
			TextViewExtended noDataCountryName = (TextViewExtended) headerLayout.findViewById(R.id.country_name);

			// Data of the selected markets country, for its flag and name
			CountryData countryData = meta.getMarketsCountries().get(mApp.getStocksCountryId());

			if (countryData != null) {
				int resId = AppUtils.getCountryFlagResource(Integer.toString(countryData.getCountryCode()), getContext());
				if (resId == 0) {
					loadImage(noDataFlagImage, countryData.getImageUrl());
				} else {
					noDataFlagImage.setImageResource(resId);
				}
				noDataCountryName.setText(countryData.getCountryNameTranslated());
			}

			// Each tap builds a new dialog whose selection comes back through onCountrySelected.
			headerLayout.setOnClickListener(v -> new ChooseCountryDialog(getActivity(), mApp, ChooseCountryDialog.ChooseCountryOrigin.STOCKS, MarketSectionFragment.this).show());

		} else {
			listView.setVisibility(View.VISIBLE);
			// The loading layout is hidden in both branches, so any result ends the loading state.
			loadingLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			rootView.findViewById(R.id.no_data_header).setVisibility(View.GONE);
		}
	}

	public int getCountryId() {
		return countryId;
	}

	public void setTradeNowData(TradeNow tradeNowData) {
		this.tradeNowData = tradeNowData;
	}

	@Override
	public void onTradeNowArrived(final TradeNow tradeNowData) {
		this.tradeNowData = tradeNowData;
		if (getContext() != null) {
			addHeadersAndFooters();
		}
	}

	private void addHeadersAndFooters() {

		LayoutInflater inflater = LayoutInflater.from(getContext());

		if (!isHeaderAdded) {
			isHeaderAdded = true;

			// Paid users get a plain list header; others get the trade-now container, filled only
			// once trade-now data exists.
			if (mApp.isPaidUser()) {
				View statusBar = inflater.inflate(R.layout.list_header, listView, false);
				listView.addHeaderView(statusBar);
			} else {
				tradeNowAdContainer = (ViewGroup) inflater.inflate(R.layout.trade_now_markets_header, listView, false);
				if (tradeNowData != null) {
					initTradNow();
				}
				listView.addHeaderView(tradeNowAdContainer);
			}

			//Inflate header
			View chooseCountryLayout = inflater.inflate(R.layout.market_section_header, listView, false);

			flagImage = (ImageView) chooseCountryLayout.findViewById(R.id.flag);
			headerCountryName = (TextViewExtended) chooseCountryLayout.findViewById(R.id.country_name);

			// -1 stands for no stocks country chosen, and the header is then left unfilled.
			if (mApp.getStocksCountryId() != -1) {
				try {
					// Data of the selected markets country, for its flag and name
					CountryData countryData = meta.getMarketsCountries().get(mApp.getStocksCountryId());

					int resId = AppUtils.getCountryFlagResource(Integer.toString(countryData.getCountryCode()), getContext());
					if (resId == 0) {
						loadImage(flagImage, countryData.getImageUrl());
					} else {
						flagImage.setImageResource(resId);
					}
					headerCountryName.setText(countryData.getCountryNameTranslated());
				} catch (Exception e) {
					// A missing country entry throws when its fields are read; the id and the map
					// size, or -1 for a null map, are logged instead of crashing.
					Crashlytics.log(1, "Stocks countries", "Country id: " + mApp.getStocksCountryId() + " Meta countries size: " + (meta.getMarketsCountries() != null ? meta.getMarketsCountries().size() : -1));
				}
			}

			chooseCountryDialog = new ChooseCountryDialog(getActivity(), mApp, ChooseCountryDialog.ChooseCountryOrigin.STOCKS, this);
			chooseCountryLayout.setOnClickListener(v -> chooseCountryDialog.show());

			// Passing false makes the header non-selectable as a list item, while its own click
			// listener still opens the dialog.
			listView.addHeaderView(chooseCountryLayout, null, false);
		}

		if (!isFooterAdded) {
			isFooterAdded = true;

			bottomBannerLayout = inflater.inflate(R.layout.ads_framelayout, listView, false);
			listView.addFooterView(bottomBannerLayout, null, false);
			// The ad's screen, MMT and section values are the same ones initDFPData builds for
			// trade-now.
			initAdBottomBanner300x250((FrameLayout) bottomBannerLayout, screenId + "", ScreenType.getByScreenId(screenId).getMMT() + "", AppUtils.getAdSection(mApp, ScreenType.getByScreenId(screenId).getMMT() + ""), "Market Section");
		}

	}

	private void initTradNow() {

		// Data is replaced by the parent's copy, so the parent must be a QuotesFragment; if
		// neither branch below applies, the flag stays false and a later call may try again.
		if (!isTradeNowInitiated && tradeNowData != null) {
			tradeNowData = ((QuotesFragment) getParentFragment()).getTradeNowData();

			// The DFP ad is used when DFP is enabled and the remote flag is on; otherwise the API
			// path needs a broker, a URL and an attached activity.
			if (!AppUtils.isDfpDisabled() && RemoteConfigHelper.getRemoteBoolean(mApp, "androidDfpTradNow")) {

				String unitId = tradeNowData.unitId;
				AdManager.getInstance(Objects.requireNonNull(getContext())).showTradeNowDFP(tradeNowAdContainer, initDFPData(), unitId);
				isTradeNowInitiated = true;
			} else if (tradeNowData.AND_Broker != null && tradeNowData.AND_URL != null && getActivity() != null) {

				RealmTradeNow realmTradeNow = new RealmTradeNow();
				// The API path takes a RealmTradeNow, so the entity is copied into one first.
				realmTradeNow.entityToRealmObject(tradeNowData);

				AdManager.getInstance(Objects.requireNonNull(getContext())).showTradeNowFromApi(getActivity(), realmTradeNow, tradeNowAdContainer, "Markets Trade Now", null);
				isTradeNowInitiated = true;
			}
		}
	}

	/**
	 * Custom targeting keys for the DFP ad; e.g. screenId 5 gives Screen_ID "5" and MMT_ID from
	 * ScreenType for screen 5.
	 */
	private HashMap<String, String> initDFPData() {
		HashMap<String, String> dfpCustomParams = new HashMap<>();
		dfpCustomParams.put("Screen_ID", screenId + "");
		dfpCustomParams.put("MMT_ID", ScreenType.getByScreenId(screenId).getMMT() + "");
		dfpCustomParams.put("Section", AppUtils.getAdSection(mApp, ScreenType.getByScreenId(screenId).getMMT() + ""));
		dfpCustomParams.put("ad_title", "Market Section");

		return dfpCustomParams;
	}

	@Override
	public void onCountrySelected(Country country) {
		new Tracking(getActivity()).setCategory("Markets").setAction("Select Market").setLabel(country.getCountryId() + "").sendEvent();

		// Get new Screen Name and update ga tracker
		ScreenNameBuilder builder = new ScreenNameBuilder("/");
		builder.add(ScreenType.MARKETS_STOCKS.getScreenName());

		// Add the country name unless it is the country of the app's language
		if (Lang.getCountryIdByLangId(mApp.getLanguageId()) != country.getCountryId()) {
			builder.add(meta.getMarketsCountries().get(country.getCountryId()).getCountryName());
		}
		new Tracking(getActivity()).setScreenName(builder.toString()).sendScreen();

		// Clears any no-data views before the loading layout is shown for the new country.
		handleNoData(false);

		int resId = AppUtils.getCountryFlagResource(Integer.toString(country.getCountryId()), getContext());

		if (resId == 0) {
			loadImage(flagImage, country.getFlagUrl());
		} else {
			flagImage.setImageResource(resId);
		}
		headerCountryName.setText(country.getName());
		// The app-wide stocks country is updated before the reload, since onFinish reads it back
		// to fill the header.
		mApp.setStocksCountryId(country.getCountryId());

		countryId = country.getCountryId();

		loadingLayout.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the list's layout space while loading covers it.
		listView.setVisibility(View.INVISIBLE);

		((QuotesFragment) getParentFragment()).updateScreen(screenId);

	}

	/**
	 * Returns false when the list is already at its top, telling the caller nothing was scrolled.
	 */
	public boolean scrollToTop() {
		if (isScrolled) {
			listView.smoothScrollToPosition(0);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onPremarketUpdate(boolean enabled) {

		if (!isAdded()) {
			return;
		}

		// The popup's presence among the list headers is the only state kept, so it is added at
		// most once and removed only if present.
		View premarketPopup = listView.findViewById(R.id.premarket_popup);

		// Remove popup
		if (!enabled && premarketPopup != null) {
			listView.removeHeaderView(premarketPopup);
		}
		// Add popup
		else if (enabled && premarketPopup == null) {
			View popup = LayoutInflater.from(getContext()).inflate(R.layout.premarket_popup, listView, false);

			View openPremarket = popup.findViewById(R.id.premarket_popup_button);
			View closePremarket = popup.findViewById(R.id.premarket_popup_close_img);

			openPremarket.setOnClickListener(v -> {
				// Send GA event
				sendPremarketClickEventAnalytics();
				openPremarketPage();
			});
			closePremarket.setOnClickListener(v -> {
				listView.removeHeaderView(popup);
				// Closing removes the popup and records the close time in the app.
				mApp.setPremarketPopupCloseTime(System.currentTimeMillis());
			});

			listView.addHeaderView(popup);
		}
	}

	private void openPremarketPage() {
		// Tablets open the premarket page in the general container of the menu fragment; phones
		// navigate with moveTo.
		if (AppUtils.isTablet) {
			Bundle args = new Bundle();
			args.putSerializable("SCREEN_TAG", FragmentTag.PREMARKET);
			((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
		} else {
			moveTo(FragmentTag.PREMARKET, null);
		}
	}

	private void sendPremarketClickEventAnalytics() {
		new Tracking(getContext()).setCategory("Pre-Market").setAction("Pre-Market strip - Tap on View button").setLabel("Equities").sendEvent();
	}
}
