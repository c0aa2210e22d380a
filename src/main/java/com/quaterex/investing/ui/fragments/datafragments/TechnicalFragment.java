/*
 * Shows an instrument's technical analysis screen: a main verdict, then pivot point, moving
 * average and indicator tables, with one set of data per timeframe. Becoming visible starts a
 * fetch; if the fragment has no context yet, shouldSendRequest hands that fetch to onCreateView.
 * The Retrofit callback stores the list in technicalData and passes it to initScreenData. That
 * method labels the timeframe tabs, builds the rows once and fills them from the entry at
 * currentTimeFrame. Tab clicks and the chooser dialog later change that index and refill the same
 * rows through selectTimeFrame and updateData.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.entities.TechnicalData;
import com.quaterex.investing.data.entities.TechnicalIndicatorSummary;
import com.quaterex.investing.data.entities.TechnicalIndicators;
import com.quaterex.investing.data.entities.TechnicalMovingAverageSummary;
import com.quaterex.investing.data.entities.TechnicalMovingAverages;
import com.quaterex.investing.data.entities.TechnicalPivotPoints;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.components.AdManager;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.InstrumentFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdSize;

import app.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Also acts as the item listener of the chooser dialog's list, so onItemClick receives the
 * positions of the extra timeframes.
 */
public class TechnicalFragment extends BaseRealmFragment implements AdapterView.OnItemClickListener {

	// UI
	private RelativeLayout mTechnicalContainer;
	/**
	 * Header views that setSummaryData refills for whichever timeframe is selected.
	 */
	private TextViewExtended mMainSummary;
	private TextViewExtended mMaSummaryText;
	private TextViewExtended mMaSummarySell;
	private TextViewExtended mMaSummaryBuy;
	private TextViewExtended mTiSummaryText;
	private TextViewExtended mTiSummarySell;
	private TextViewExtended mTiSummaryBuy;
	private ImageView timeFramesChooser;

	// Technical listviews containers
	private List<View> maListViews = new ArrayList<>();
	/**
	 * Each list holds one table's rows in server order, so row i shows element i. The moving
	 * average and indicator lists end with one extra summary row, so their sizes are the data size
	 * plus one, which updateData checks before reusing them.
	 */
	private List<View> mTiListViews = new ArrayList<>();
	private List<View> mSrListViews = new ArrayList<>();
	private TextViewExtended mTimeFour;
	private TextViewExtended mFirstTimeFrame;
	private TextViewExtended mSecondTimeFrame;
	private TextViewExtended mThirdTimeFrame;
	/**
	 * Kept as a field because the fourth tab is the only tab whose target index changes: it starts
	 * at 3, and onItemClick points it at 4 plus the chosen dialog position.
	 */
	private TimeframeClick timeFrameFourClick;
	private LinearLayout mTechnicalDataContainer;
	/**
	 * Index into technicalData of the timeframe on screen; it stays the same across refreshes
	 * unless the new list is too short for it.
	 */
	private int currentTimeFrame = 0;
	private FrameLayout bottomBannerLayout;
	private RelativeLayout loadingLayout;
	/**
	 * Tabs in index order, so initTimeFrameSwitcher can label and show tab i for entry i when
	 * there are fewer than five timeframes.
	 */
	private TextViewExtended[] timeFrameStaticViews;
	/**
	 * Chooser dialog labels for list entries 4 onward; null until a response with five or more
	 * timeframes arrives.
	 */
	private String[] timeSpinnerItems;

	private String dfpSection;
	private String dfpInstrumentSection;
	/**
	 * Read from the arguments each time the fragment turns visible, and sent as pair_ID.
	 */
	private long instrumentId = 0;
	private FrameLayout tradeNowView;
	private boolean needToSendPix = false;
	private AlertDialog timesDialog;
	CustomSwipeRefreshLayout pullToRefresh;
	private View rootView;
	/**
	 * Static, so the flag is shared by every instance of this fragment; sendTechnicalPix sends
	 * nothing unless it is true.
	 */
	public static boolean sendTradeNowPix;

	private String pairName = "";
	/**
	 * True from a visible hint that arrived without a context until the next refreshData call
	 * clears it.
	 */
	private boolean shouldSendRequest = false;
	/**
	 * Read by initTradNow and sendTechnicalPix; both do nothing while it is null.
	 */
	RealmTradeNow tradeNowData;
	/**
	 * Latest screen call, kept so onPause can cancel it; each refreshData call replaces it.
	 */
	private Call<ScreenDataResponse> request;
	/**
	 * Timeframe list from the latest successful response, in server order; tab and dialog indices
	 * point into it.
	 */
	ArrayList<TechnicalData> technicalData;

	/**
	 * Last update time from the response, multiplied by 1000 before it is formatted.
	 */
	long updateTime;
	/**
	 * Formatted date followed by an HH:mm time; createCategoryTitle copies it into each section
	 * title.
	 */
	String technicalUpdateDate;
	boolean isUIReady = false;


	/**
	 * Packs the arguments under the keys that onCreateView and setUserVisibleHint read back.
	 * pairName itself is filled in later from each server response.
	 */
	public static TechnicalFragment newInstance(long instrumentId, String pairName, String dfpSection, String dfpInstrumentSection){
		TechnicalFragment technicalFragment = new TechnicalFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("item_id", instrumentId);
		bundle.putString("instrument_name", pairName);
		bundle.putString("DFP_SECTION", dfpSection);
		bundle.putString("instrument_ad_dfp_instrument_section", dfpInstrumentSection);
		technicalFragment.setArguments(bundle);

		return technicalFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// init the main layout
		if(rootView == null) {
			// rootView is kept when the view is recreated, so views, listeners and the bottom
			// banner are set up only on the first call; later calls return the same tree.
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			// init UI Objects
			initUI();

			// init pull to refresh
			initPullToRefresh();

			// An empty section argument falls back to the section derived from the technical
			// screen's MMT id, and an empty instrument section becomes "0".
			dfpSection = getArguments().getString("DFP_SECTION");
			dfpInstrumentSection = getArguments().getString("instrument_ad_dfp_instrument_section");

			if(TextUtils.isEmpty(dfpSection)){
				dfpSection = AppUtils.getAdSection(mApp, "" + ScreenType.INSTRUMENTS_TECHNICAL.getMMT());
			}

			if(TextUtils.isEmpty(dfpInstrumentSection)){
				dfpInstrumentSection = "0";
			}
		}

		// This runs the fetch that was put off because the fragment had no context, now that the
		// views exist; refreshData clears the flag so it runs once.
		if(shouldSendRequest){
			realEntranceFlow();
		}

		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.technical_fragment;
	}

	/**
	 * Must run after rootView is inflated and before any data arrives, since every later method
	 * writes into these views. It starts with the loading layout showing, selects the first tab,
	 * binds the four tabs to indices 0 to 3 and binds the arrow to the chooser dialog.
	 */
	final void initUI() {
		// get views
		mTechnicalContainer = (RelativeLayout) rootView.findViewById(R.id.technicalData);
		mTimeFour = (TextViewExtended) rootView.findViewById(R.id.timeFour);
		mFirstTimeFrame = (TextViewExtended) rootView.findViewById(R.id.timeOne);
		mSecondTimeFrame = (TextViewExtended) rootView.findViewById(R.id.timeTwo);
		mThirdTimeFrame = (TextViewExtended) rootView.findViewById(R.id.timeThree);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);

		timeFramesChooser = (ImageView) rootView.findViewById(R.id.ivTimeFramesChooser);

		pullToRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.pull_refresh_scrollview);
		// main view slide attribute
		mMainSummary = (TextViewExtended) rootView.findViewById(R.id.mainSummary);
		mMaSummaryText = (TextViewExtended) rootView.findViewById(R.id.maSummaryText);
		mMaSummarySell = (TextViewExtended) rootView.findViewById(R.id.maSummerySell);
		mMaSummaryBuy = (TextViewExtended) rootView.findViewById(R.id.maSummaryBuy);
		mTiSummaryText = (TextViewExtended) rootView.findViewById(R.id.tiSummaryText);
		mTiSummarySell = (TextViewExtended) rootView.findViewById(R.id.tiSummarySell);
		mTiSummaryBuy = (TextViewExtended) rootView.findViewById(R.id.tiSummaryBuy);
		//containers
		mTechnicalDataContainer = (LinearLayout) rootView.findViewById(R.id.technical_data_container);
		tradeNowView = (FrameLayout) rootView.findViewById(R.id.trade_now_view);

		// initialize arrays and views
		hideScreen();
		// Tabs one to three always select the same list index; only the fourth tab's listener is
		// kept so its index can change.
		mFirstTimeFrame.setOnClickListener(new TimeframeClick(0));
		mSecondTimeFrame.setOnClickListener(new TimeframeClick(1));
		mThirdTimeFrame.setOnClickListener(new TimeframeClick(2));
		timeFrameFourClick = new TimeframeClick(3);
		mTimeFour.setOnClickListener(timeFrameFourClick);
		timeFrameStaticViews = new TextViewExtended[]{mFirstTimeFrame, mSecondTimeFrame, mThirdTimeFrame, mTimeFour};

		timeFramesChooser.setClickable(true);

		bottomBannerLayout = (FrameLayout) rootView.findViewById(R.id.bottom_ad_banner);
		// The first tab starts selected, matching currentTimeFrame's starting value of 0.
		mFirstTimeFrame.setSelected(true);
		mFirstTimeFrame.setTypeface(FontManager.getInstance(getActivity().getAssets(), mApp.getLanguageKey()).getFont(FontManager.FontType.ROBOTO_MEDIUM));

		timeFramesChooser.setOnClickListener(view -> {
			// Prevents a second dialog from opening on repeated taps while one is showing.
			if (timesDialog == null || !timesDialog.isShowing()) {
				new Tracking(getActivity()).setCategory("Technical").setAction("Timeframes").setLabel("Timeframe tap on arrow").sendEvent();

				int dialogTheme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), dialogTheme));
				LayoutInflater inflater = LayoutInflater.from(getActivity());

				View dialogBody = inflater.inflate(R.layout.generic_dialog_layout, null);
				((TextViewExtended)dialogBody.findViewById(R.id.tvDialogTitle))
						.setText(meta.getTerm(R.string.select_time_frame));

				builder.setView(dialogBody);
				ListView menuList = (ListView) dialogBody.findViewById(R.id.lvGeneric);
				// The fourth tab's current label is passed to the adapter as the selected entry;
				// taps on the list come back to onItemClick on this fragment.
				menuList.setAdapter(new TechnicalTimeFrameMenuAdapter(getActivity(), R.layout.string_and_selected, timeSpinnerItems, mTimeFour.getText().toString()));
				menuList.setOnItemClickListener(this);
				timesDialog = builder.create();
				timesDialog.show();
			}
		});

		initAdBottomBanner300x250(bottomBannerLayout, "" + ScreenType.INSTRUMENTS_TECHNICAL.getScreenId(), "" + ScreenType.INSTRUMENTS_TECHNICAL.getMMT(), dfpSection, "Technical");
		isUIReady = true;
	}

	/**
	 * Fills the whole screen from one response. The date string is built first because
	 * createLayout copies it into the section titles. selectTimeFrame reads the field
	 * technicalData, which refreshData sets just before calling this method.
	 */
	final void initScreenData(ArrayList<TechnicalData> technicalData){

		if (technicalData != null) {
			technicalUpdateDate = AppUtils.formatDate(updateTime * 1000, new Locale("en"));
			String timeStr = AppUtils.formatDate(updateTime * 1000, "HH:mm");
			technicalUpdateDate = technicalUpdateDate.concat(" ").concat(timeStr);

			initTimeFrameSwitcher(technicalData);

			// `currentTimeFrame` survives refreshes. A new list shorter than the last selected index
			// goes back to the first timeframe, and the fourth tab back to its own entry.
			if (currentTimeFrame >= technicalData.size()) selectTimeFrame(mFirstTimeFrame, 0);
			if (timeFrameFourClick.timeFrame >= technicalData.size()) timeFrameFourClick.setTimeFramePosition(3);
			// An index left too large by the previous list has been reset above. For example,
			// entry 5 was selected and the new list has 4 entries, so the index goes back to 0.
			TechnicalData technicalObj = technicalData.get(currentTimeFrame);
			if (technicalObj != null) {

				// init the summary
				setSummaryData(technicalObj);

				// create the layout
				if (mTechnicalDataContainer.getChildCount() == 0) {
					// Rows are built only on the first fill. Later calls reuse them, and
					// updateData rebuilds them itself when the counts differ.
					createLayout(technicalObj);
				}

				// update the layout
				updateData(technicalObj);

			}

		}
		// The trade now unit and the data container are shown even when the argument is null,
		// which replaces the loading layout.
		initTradNow();
		showScreen();
	}

	/**
	 * Up to four timeframes get one fixed tab each and no chooser. Five or more fill three tabs
	 * plus a fourth tab whose entry can be swapped through the chooser dialog, which lists entries
	 * 4 onward.
	 */
	private void initTimeFrameSwitcher(ArrayList<TechnicalData> technicalData) {
		int totalTimeFrames = technicalData.size();
		// With three entries, for example, all tabs and the arrow are hidden, then tabs one to
		// three are labelled and shown, and the fourth tab stays hidden.
		if (totalTimeFrames < 5) {
			mFirstTimeFrame.setVisibility(View.GONE);
			mSecondTimeFrame.setVisibility(View.GONE);
			mThirdTimeFrame.setVisibility(View.GONE);
			mTimeFour.setVisibility(View.GONE);
			timeFramesChooser.setVisibility(View.GONE);

			for (int i = 0; i < technicalData.size(); i++) {
				timeFrameStaticViews[i].setText(meta.getTerm("Technical_" + technicalData.get(i).getTimeframe() + "_text"));
				timeFrameStaticViews[i].setVisibility(View.VISIBLE);
			}
		} else if (technicalData.size() > 4) {
			mFirstTimeFrame.setText(meta.getTerm("Technical_" + technicalData.get(0).getTimeframe() + "_text"));
			mSecondTimeFrame.setText(meta.getTerm("Technical_" + technicalData.get(1).getTimeframe() + "_text"));
			mThirdTimeFrame.setText(meta.getTerm("Technical_" + technicalData.get(2).getTimeframe() + "_text"));

			// The fourth tab's label defaults to entry 3's timeframe, or to entry 4's name when
			// entry 3's name is empty. The tab still selects index 3 unless the chooser has moved
			// it.
			String term = TextUtils.isEmpty(technicalData.get(3).getTimeframe()) ? technicalData.get(4).getTimeframe() : technicalData.get(3).getTimeframe();
			// A fourth tab pointed at a chooser entry that the new list still has keeps that entry's label.
			if (timeFrameFourClick.timeFrame > 3 && timeFrameFourClick.timeFrame < technicalData.size()) term = technicalData.get(timeFrameFourClick.timeFrame).getTimeframe();
			mTimeFour.setText(meta.getTerm("Technical_" + term + "_text"));

			// The spinner labels are built again only when a response has another number of
			// timeframes, so each dialog position maps to entry `4 + position` of the new list.
			if (timeSpinnerItems == null || timeSpinnerItems.length != technicalData.size() - 4) {
				// Seven entries, for example, give three labels, taken from entries 4, 5 and 6.
				timeSpinnerItems = new String[technicalData.size() - 4];
				for (int i = 0, j = 4; i < timeSpinnerItems.length; i++, j++) {
					timeSpinnerItems[i] = meta.getTerm("Technical_" + technicalData.get(j).getTimeframe() + "_text");
				}
			}
		}
	}

	/**
	 * Makes list index pos current and restyles the tabs so only v is bold and selected. It then
	 * refills the summary and tables from technicalData, so it needs a response to have arrived.
	 * Row views are reused, or rebuilt by updateData if this timeframe has other counts.
	 */
	private void selectTimeFrame(View v, int pos) {
		currentTimeFrame = pos;
		unSelectAllTimeFrames();

		Typeface robotoBold = FontManager.getInstance(getActivity().getAssets(), mApp.getLanguageKey()).getFont(FontManager.FontType.ROBOTO_BOLD);
		if (v instanceof TextViewExtended) {
			((TextViewExtended) v).setTypeface(robotoBold);
			v.setSelected(true);
		}
		TechnicalData technicalObj = technicalData.get(currentTimeFrame);
		if (technicalObj != null) {

			// init the summary
			setSummaryData(technicalObj);

			// update the layout
			updateData(technicalObj);
		}
	}

	/**
	 * Resets all four tabs to regular weight and unselected, so the caller can then mark exactly
	 * one.
	 */
	private void unSelectAllTimeFrames() {
		Typeface robotoRegular = FontManager.getInstance(getActivity().getAssets(), mApp.getLanguageKey()).getFont(FontManager.FontType.ROBOTO_REGULAR);
		mFirstTimeFrame.setSelected(false);
		mFirstTimeFrame.setTypeface(robotoRegular);
		mSecondTimeFrame.setSelected(false);
		mSecondTimeFrame.setTypeface(robotoRegular);
		mThirdTimeFrame.setSelected(false);
		mThirdTimeFrame.setTypeface(robotoRegular);
		mTimeFour.setSelected(false);
		mTimeFour.setTypeface(robotoRegular);
	}

	private void initPullToRefresh() {

		// allow pull to refresh on this fragment
		// init the pull to refresh functionality
		pullToRefresh.setOnRefreshListener(this::refreshData);

		// set the grandparent fragment as the scroll up handler
		try{
			// The grandparent fragment is cast to InstrumentFragment. A missing parent or a parent
			// of another type throws, and the exception is swallowed; pull to refresh still works,
			// just without a scroll up handler.
			pullToRefresh.setScrollUpHandler((InstrumentFragment)getParentFragment().getParentFragment());
		}catch (Exception ignored){
		}
	}

	/**
	 * Phones with the androidDfpTradNow remote flag get an ad unit from tradeNowData with the
	 * targeting map from initDFPData. Everything else is drawn from the API data with the current
	 * pairName. Objects.requireNonNull throws if the fragment has no context at that moment.
	 */
	private void initTradNow() {
		if (tradeNowData != null) {

			if(!AppUtils.isTablet && RemoteConfigHelper.getRemoteBoolean(mApp, "androidDfpTradNow")) {
				String id = tradeNowData.getUnitId();
				AdManager.getInstance(Objects.requireNonNull(getContext())).showTradeNowDFP(tradeNowView, initDFPData(), id);
			}else{
				AdManager.getInstance(Objects.requireNonNull(getContext())).showTradeNowFromApi(getContext(), tradeNowData, tradeNowView, "Tap on button", pairName);
			}
		}
	}

	/**
	 * Builds a new targeting map on each call from the technical screen's ids and the two ad
	 * sections read in onCreateView.
	 */
	private HashMap<String, String> initDFPData() {
		HashMap<String, String> dfpData = new HashMap<>();

		dfpData.put("Screen_ID", "" + ScreenType.INSTRUMENTS_TECHNICAL.getScreenId());
		dfpData.put("MMT_ID", "" + ScreenType.INSTRUMENTS_TECHNICAL.getMMT());
		dfpData.put("Section", dfpSection);
		dfpData.put("ad_title", dfpInstrumentSection);
		dfpData.put("Crypto_Instrument", AppUtils.getCryptoInstrument(dfpSection));

		return dfpData;
	}

	/**
	 * Dialog position p stands for list entry 4 + p, matching how initTimeFrameSwitcher built
	 * timeSpinnerItems; for example, position 2 of a seven entry list selects entry 6. The fourth
	 * tab is repointed first, so a later tap on that tab selects the same entry.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		int timeFrame = 4 + position;
		timeFrameFourClick.setTimeFramePosition(timeFrame);
		mTimeFour.setText(timeSpinnerItems[position]);
		selectTimeFrame(mTimeFour, timeFrame);

		// timesDialog is the dialog that holds this list, because it is assigned right after this
		// listener is attached.
		timesDialog.dismiss();
	}

	/**
	 * Reports app indexing only when the parent is an InstrumentPagerFragment; with any other
	 * parent it does nothing.
	 */
	private void showOnGoogleSearch() {

		if (getParentFragment() instanceof InstrumentPagerFragment) {
			((InstrumentPagerFragment) getParentFragment()).startAppIndex("technical", ScreenType.INSTRUMENTS_TECHNICAL.getScreenId());
		}

	}

	/**
	 * Runs each time the fragment turns visible with a context, or once from onCreateView when it
	 * was put off. It starts a fetch, app indexing, the trade now pixel and a 360x202 promotion
	 * targeted by the two sections.
	 */
	private void realEntranceFlow() {
		refreshData();
		showOnGoogleSearch();
		sendTechnicalPix();
		Map<String, String> dfpData = new HashMap<>();
		dfpData.put("Section", dfpSection);
		dfpData.put("SectionInstrument", dfpInstrumentSection);

		if (getActivity() != null)
			AdManager.getInstance(mApp).showPromotion(getActivity(), new AdSize(360, 202), getString(R.string.technical_tab), dfpData);
	}

	@Override
	public void onPause() {
		// isExecuted is true once enqueue has run. Cancelling a fetch that is still in flight
		// makes Retrofit report it through onFailure. The field is cleared so a second pause does
		// nothing.
		if(request != null && request.isExecuted()){
			request.cancel();
			request = null;
		}
		super.onPause();
	}

	// handle the timeframes clicks
	public class TimeframeClick implements View.OnClickListener {
		private int timeFrame;

		public TimeframeClick(int pos) {
			this.timeFrame = pos;
		}

		@Override
		public void onClick(View v) {
			selectTimeFrame(v, timeFrame);
		}

		/**
		 * Called only on the fourth tab's instance, by onItemClick and by initScreenData when a
		 * shorter list drops the chosen entry.
		 */
		public void setTimeFramePosition(int position) {
			timeFrame = position;
		}

	}



	/**
	 * Requests the technical screen for instrumentId with the extra timeframes flag, and keeps the
	 * call so onPause can cancel it. It is also the pull to refresh listener, so it can run while
	 * an earlier call is still pending; each call replaces the field.
	 */
	public void refreshData() {

		Map<String, String> requestBody = new HashMap<>();
		requestBody.put("additionalTimeframes", "Yes");
		requestBody.put("pair_ID", "" + instrumentId);
		requestBody.put("screen_ID", "" + ScreenType.INSTRUMENTS_TECHNICAL.getScreenId());
		request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getScreen(requestBody);

		request.enqueue(new Callback<ScreenDataResponse>() {
			@Override
			public void onResponse(Call<ScreenDataResponse> call, retrofit2.Response<ScreenDataResponse> response) {
				// Any response, including an error code, stops the spinner before anything else
				// happens.
				pullToRefresh.setRefreshing(false); // stop refresh animation

				if (response.isSuccessful()) {

					ScreenDataResponse screenDataResponse = response.body();

					assert screenDataResponse != null;
					// pairName and updateTime are stored before initScreenData because the date
					// string and the trade now unit read them.
					pairName = screenDataResponse.getPairName();
					updateTime = screenDataResponse.getLastUpdate();

					// A response without technical data leaves the current screen unchanged, or
					// the loading layout on the first load.
					boolean isEverythingFilledProperly = true;
					if(screenDataResponse.getTechnicalData() == null){
						isEverythingFilledProperly = false;
					}

					if(isEverythingFilledProperly) {
						// init data from server request
						technicalData = screenDataResponse.getTechnicalData();
						initScreenData(technicalData);
					}
				}
			}

			@Override
			public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
				// Network failures, including a cancel from onPause, go to showServerError with
				// the data container.
				showServerError(t, call, mTechnicalContainer);
			}
		});

		// Cleared right after enqueue, before any response arrives, so the put off fetch in
		// onCreateView runs only once.
		shouldSendRequest = false;
	}

	/**
	 * Swaps the loading layout for the data container; hideScreen, called from initUI, does the
	 * reverse.
	 */
	private void showScreen() {
		mTechnicalContainer.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The pager calls this method. Each time the fragment turns visible it reads instrumentId
		// again and fetches again, so returning to the page refreshes the data.
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			instrumentId = getArguments().getLong("item_id");
			// send request after UI is ready
			if(getContext() == null){
				// Before onCreateView the fragment may have no context, so the fetch is left to
				// onCreateView through this flag.
				shouldSendRequest = true;
			}else{
				realEntranceFlow();
			}
		}

		AppLogger.tag("EDEN").debug("setUserVisible");
	}

	private void hideScreen() {
		mTechnicalContainer.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	// update Moving avarage view
	private void updateMovingAverageRow(View rootView, TechnicalMovingAverages ma) {
		// Fills one moving average row: the name, then the exponential and simple boxes, each
		// formatted from a value and an action. A color is applied only when it is non-null, so a
		// null color keeps what the row showed before. Color.parseColor throws
		// IllegalArgumentException on a string it cannot parse.
		TextView textView = (TextViewExtended) rootView.findViewById(R.id.avarageName);
		TextView expoView = (TextViewExtended) rootView.findViewById(R.id.expoBox);
		TextView simpleView = (TextViewExtended) rootView.findViewById(R.id.simpleBox);
		textView.setText(ma.getText());
		expoView.setText(getString(R.string.moving_avarage_box, ma.getExponential(), ma.getExponential_action()));
		if (ma.getExponential_text_color() != null)
			expoView.setTextColor(Color.parseColor(ma.getExponential_text_color()));
		if (ma.getExponential_text_bg() != null)
			expoView.setBackgroundColor(Color.parseColor(ma.getExponential_text_bg()));
		simpleView.setText(getString(R.string.moving_avarage_box, ma.getSimple(), ma.getSimple_action()));
		if (ma.getSimple_text_color() != null)
			simpleView.setTextColor(Color.parseColor(ma.getSimple_text_color()));
		if (ma.getSimple_text_bg() != null)
			simpleView.setBackgroundColor(Color.parseColor(ma.getSimple_text_bg()));
	}

	private void updateMovingAverageSummary(View rootView, TechnicalMovingAverageSummary maSummary) {

		// The summary row's value box uses the same two-argument format, filled with the buy and
		// sell counts. The spacing and 10 px top padding are set on every update, and setting them
		// again gives the same result.
		TextView valueView = (TextViewExtended) rootView.findViewById(R.id.maSummaryValue);
		TextView actionView = (TextViewExtended) rootView.findViewById(R.id.maSummaryAction);
		valueView.setLineSpacing(10f, 1f);
		valueView.setPadding(0, 10, 0, 0);
		valueView.setText(getString(R.string.moving_avarage_box, maSummary.getMa_buy(), maSummary.getMa_sell()));

		actionView.setText(maSummary.getMa_text());
		if (maSummary.getMa_text_color() != null)
			actionView.setTextColor(Color.parseColor(maSummary.getMa_text_color()));
		if (maSummary.getMa_bg_color() != null)
			actionView.setBackgroundColor(Color.parseColor(maSummary.getMa_bg_color()));

	}

	// update Pivot points values
	private void updateSrRow(View rootView, TechnicalPivotPoints si) {
		// A pivot row has two value boxes, and each is set to empty text when its guard field is
		// null, so values from another timeframe do not linger. Colors are applied only when
		// present.
		TextView textView = (TextViewExtended) rootView.findViewById(R.id.avarageName);
		TextView expoView = (TextViewExtended) rootView.findViewById(R.id.expoBox);
		TextView simpleView = (TextViewExtended) rootView.findViewById(R.id.simpleBox);
		textView.setText(si.getText());
		if (si.getValue_class() != null)
			expoView.setText(si.getValue_fib());
		else
			expoView.setText("");
		if (si.getColor_class_text() != null)
			expoView.setTextColor(Color.parseColor(si.getColor_class_text()));
		if (si.getColor_class_bg() != null)
			expoView.setBackgroundColor(Color.parseColor(si.getColor_class_bg()));
		if (si.getValue_fib() != null)
			simpleView.setText(si.getValue_class());
		else
			simpleView.setText("");
		if (si.getColor_fib_text() != null)
			simpleView.setTextColor(Color.parseColor(si.getColor_fib_text()));
		if (si.getColor_fib_bg() != null)
			simpleView.setBackgroundColor(Color.parseColor(si.getColor_fib_bg()));
	}

	// update Technical indicators values
	private void updateTechnicalIndicatorsRow(View rootView, TechnicalIndicators ti) {
		// In an indicator row the expoBox shows the action and the simpleBox shows the value; only
		// the action box gets a background color.
		TextView textView = (TextViewExtended) rootView.findViewById(R.id.avarageName);
		TextView actionView = (TextViewExtended) rootView.findViewById(R.id.expoBox);
		TextView valueView = (TextViewExtended) rootView.findViewById(R.id.simpleBox);
		textView.setText(ti.getText());
		valueView.setText(ti.getValue());
		actionView.setText(ti.getAction());
		if (ti.getAction_color_text() != null)
			actionView.setTextColor(Color.parseColor(ti.getAction_color_text()));
		if (ti.getAction_color_bg() != null)
			actionView.setBackgroundColor(Color.parseColor(ti.getAction_color_bg()));
		if (ti.getValue_color_text() != null)
			valueView.setTextColor(Color.parseColor(ti.getValue_color_text()));
	}

	// update Technical indicators summary
	private void updateTechnicalIndicatorSummary(View rootView, TechnicalIndicatorSummary tiSummary) {
		// Writes the buy, neutral and sell counts into the summary row's value box through the
		// technical_indicators_summary format.
		TextView valueView = (TextViewExtended) rootView.findViewById(R.id.maSummaryValue);
		TextView actionView = (TextViewExtended) rootView.findViewById(R.id.maSummaryAction);
		valueView.setText(getString(R.string.technical_indicators_summary, tiSummary.getTi_buy(), tiSummary.getTi_neutral(), tiSummary.getTi_sell()));

		actionView.setText(tiSummary.getTi_text());
		if (tiSummary.getTi_text_color() != null)
			actionView.setTextColor(Color.parseColor(tiSummary.getTi_text_color()));
		if (tiSummary.getTi_bg_color() != null)
			actionView.setBackgroundColor(Color.parseColor(tiSummary.getTi_bg_color()));
	}

	/**
	 * Sends the trade now pixel when the static flag is set and tradeNowData is valid with a
	 * non-empty pixel. The pair name is attached only when the data asks for it; otherwise the
	 * name sent is null.
	 */
	private void sendTechnicalPix() {
		if (sendTradeNowPix && tradeNowData != null && tradeNowData.isValid() && tradeNowData.getAND_PIXEL() != null && tradeNowData.getAND_PIXEL().length() > 0) {
			if (sendTradeNowPix && tradeNowData != null && tradeNowData.getAND_PIXEL() != null && tradeNowData.getAND_PIXEL().length() > 0) {
				String name = null;
				if (tradeNowData.isPairName()) {
					name = pairName;
				}
				NetworkUtil.sendPixel(mApp, tradeNowData.getAND_PIXEL(), name);
				needToSendPix = false;
				return;
			}
			needToSendPix = true;
		}
	}

	// update summary values main,Moving avarage,Technical idicators
	private void setSummaryData(TechnicalData technicalObj) {
		// Copies the main verdict with its optional colors, and the moving average and indicator
		// counts, into the header. main_summary, ma_summary and ti_summary are read without null
		// checks, so they must be present.
		mMainSummary.setText(technicalObj.getMain_summary().getText());
		if (technicalObj.getMain_summary().getText_color() != null)
			mMainSummary.setTextColor(Color.parseColor(technicalObj.getMain_summary().getText_color()));
		if (technicalObj.getMain_summary().getBg_color() != null)
			mMainSummary.setBackgroundColor(Color.parseColor(technicalObj.getMain_summary().getBg_color()));
		mMaSummaryText.setText(technicalObj.getMa_summary().getMa_text());
		mMaSummarySell.setText(technicalObj.getMa_summary().getMa_sell());
		mMaSummaryBuy.setText(technicalObj.getMa_summary().getMa_buy());
		mTiSummaryText.setText(technicalObj.getTi_summary().getTi_text());
		mTiSummarySell.setText(technicalObj.getTi_summary().getTi_sell());
		mTiSummaryBuy.setText(technicalObj.getTi_summary().getTi_buy());
	}

	// create the layout, categorys and rows
	private void createLayout(TechnicalData technicalObj) {
		// Create Sr Category Title
		mTechnicalDataContainer.addView(createCategoryTitle(meta.getTerm(R.string.pivot_tool_pivot_point), meta.getTerm(R.string.Technical_level), meta.getTerm(R.string.pivot_tool_classic), meta.getTerm(R.string.pivot_tool_fibonacci)));
		// Create Pivot Points Rows
		if (technicalObj.getPivot_points() != null && technicalObj.getPivot_points().size() > 0) {
			// Appends three sections, each a category title followed by rows; the titles are not
			// kept in the row lists. For example, 4 pivots, 12 averages and 9 indicators give 30
			// child views, with list sizes of 4, 13 and 10.
			for (int i = 0; i <= technicalObj.getPivot_points().size(); i++) {
				// The loop runs to size inclusive but skips i == size, so it adds one row per
				// pivot point; the last row hides its delimiter.
				if (i != technicalObj.getPivot_points().size()) {
					View row = getRow();
					// A row that fails to inflate is skipped, so its list ends up shorter than the
					// data, and updateData sees the mismatch and rebuilds.
					if (row != null) {
						if (i == technicalObj.getPivot_points().size() - 1)
							row.findViewById(R.id.delimeter).setVisibility(View.GONE);

						mTechnicalDataContainer.addView(row);
						mSrListViews.add(row);
					}
				}
			}
		}
		// Create Moving Ava Category Title
		mTechnicalDataContainer.addView(createCategoryTitle(meta.getTerm(R.string.Technical_moving_averages_text), "", meta.getTerm(R.string.Technical_Simple_text), meta.getTerm(R.string.Technical_Exponential_text)));
		// Create Moving Ava Technical Rows + Summery view
		for (int i = 0; i <= technicalObj.getMa().size(); i++) {
			View row;
			// The extra pass at i == size appends the summary row, so 12 averages give 13 views
			// with the summary last, where updateData expects it.
			if (i == technicalObj.getMa().size())
				row = getSummaryRow();
			else
				row = getRow();

			if (row != null) {
				mTechnicalDataContainer.addView(row);
				maListViews.add(row);
			}
		}
		// Create Technical Indicators Category Title
		mTechnicalDataContainer.addView(createCategoryTitle(meta.getTerm(R.string.Technical_technical_indicator_text), meta.getTerm(R.string.Technical_Symbol_text), meta.getTerm(R.string.Technical_Value_text), meta.getTerm(R.string.Technical_Action_text)));
		// Create Technical Indicators Technical Rows + Summery view
		for (int i = 0; i <= technicalObj.getTi().size(); i++) {
			View row;
			// Indicators follow the same pattern: one row per indicator, then the summary row at
			// index size.
			if (i == technicalObj.getTi().size())
				row = getSummaryRow();
			else
				row = getRow();

			if (row != null) {
				mTechnicalDataContainer.addView(row);
				mTiListViews.add(row);
			}
		}
	}

	/**
	 * Inflates against the container without attaching it, so the row gets the container's layout
	 * params and the caller adds it. Returns null on failure, and callers skip that row.
	 */
	private View getRow() {
		View view;
		try {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.technical_row, mTechnicalDataContainer, false);
		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}
		return view;
	}

	private View getSummaryRow() {
		View view;
		try {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.technical_summary_row, mTechnicalDataContainer, false);
		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}
		return view;
	}

	/**
	 * Works like getRow but also reports the failure to Crashlytics before returning null.
	 */
	private View getCategoryTitle() {
		View view;
		try {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.technical_category_title, mTechnicalDataContainer, false);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
			view = null;
		}
		return view;
	}

	/**
	 * Builds a non-clickable section header with a main title and three column names. Its
	 * timeframe slot shows technicalUpdateDate as it was when the layout was built, and keeps that
	 * date until updateData rebuilds the layout.
	 */
	private View createCategoryTitle(String titleMain, String titleFirst, String titleSecond, String titleThird) {
		View view = getCategoryTitle();
		Category category = (Category) view.findViewById(R.id.technical_category_view);
		TextView textViewFirst = (TextViewExtended) view.findViewById(R.id.technical_category_first_column_name);
		TextView textViewSecond = (TextViewExtended) view.findViewById(R.id.technical_category_second_column_name);
		TextView textViewThird = (TextViewExtended) view.findViewById(R.id.technical_category_third_column_name);
		category.setTimeFrame(String.valueOf(technicalUpdateDate));
		category.setClickable(false);
		category.setCategoryTitle(titleMain);
		textViewFirst.setText(titleFirst);
		textViewSecond.setText(titleSecond);
		textViewThird.setText(titleThird);

		return view;
	}

	// update data into layout + summary
	private void updateData(TechnicalData technicalData) {
		// Rows built for another count of pivot points, averages or indicators are built again for this data.
		if (mSrListViews.size() != (technicalData.getPivot_points() == null ? 0 : technicalData.getPivot_points().size())
				|| maListViews.size() != technicalData.getMa().size() + 1 || mTiListViews.size() != technicalData.getTi().size() + 1) {
			// Suppose the current layout has 4 pivot rows and the new timeframe sends 3: the
			// container is emptied, the lists are cleared and all three sections are built again,
			// titles included.
			mTechnicalDataContainer.removeAllViews();
			mSrListViews.clear();
			maListViews.clear();
			mTiListViews.clear();
			createLayout(technicalData);
		}
		// Update Pivot Points
		if (technicalData.getPivot_points() != null && technicalData.getPivot_points().size() > 0 && mSrListViews != null && mSrListViews.size() > 0) {
			// The pivot list is indexed by position; the rows were built above for the current pivot count.
			for (int i = 0; i <= technicalData.getPivot_points().size(); i++) {
				// Skipping i == size gives one update per pivot point, using the same index the
				// row was created with.
				if (i != technicalData.getPivot_points().size()) {
					updateSrRow(mSrListViews.get(i), technicalData.getPivot_points().get(i));
				}
			}
		}

		// Update Mo Ava
		for (int i = 0; i <= technicalData.getMa().size(); i++) {
			if (i == technicalData.getMa().size()) {
				// The last moving average view is the summary row, which createLayout placed at
				// index size.
				updateMovingAverageSummary(maListViews.get(i), technicalData.getMa_summary());
			} else {
				updateMovingAverageRow(maListViews.get(i), technicalData.getMa().get(i));
			}
		}

		// Update Technical Indicators
		for (int i = 0; i <= technicalData.getTi().size(); i++) {
			if (i == technicalData.getTi().size()) {
				// Likewise, the last indicator view is the summary row, which takes ti_summary.
				updateTechnicalIndicatorSummary(mTiListViews.get(i), technicalData.getTi_summary());
			} else {
				updateTechnicalIndicatorsRow(mTiListViews.get(i), technicalData.getTi().get(i));
			}
		}
	}
}
