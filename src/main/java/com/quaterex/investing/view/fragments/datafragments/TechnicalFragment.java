/*
 * Shows technical analysis for one instrument: pivot point levels, moving averages and technical
 * indicators, each with a summary, across several time frames, with a trade-now button and a
 * bottom ad. refreshData requests the screen data, and its callback stores the time frame list,
 * the update time and the trade-now record, then calls initScreenData. initScreenData labels the
 * time frame tabs, fills the summary header, builds the table rows and shows the content. Tapping
 * a tab, or picking an entry from the time frame dialog, calls selectTimeFrame. It redraws from
 * the stored list without a new request. The row views sit in three lists whose order matches the
 * data entries, so updateData can fill them by index.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.Color;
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
import com.quaterex.investing.view.components.Category;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.TradeNowView;
import com.quaterex.investing.view.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.view.fragments.ScrollUpHandlerFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.network.ImpressionTracker;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.fonts.FontManager;
import app.log.AppLogger;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.TechnicalData;
import com.quaterex.investing_base.model.entities.TechnicalIndicatorSummary;
import com.quaterex.investing_base.model.entities.TechnicalIndicators;
import com.quaterex.investing_base.model.entities.TechnicalMovingAverageSummary;
import com.quaterex.investing.data.entities.TechnicalMovingAverages;
import com.quaterex.investing.data.entities.TechnicalPivotPoints;
import com.quaterex.investing_base.model.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;

import base.common.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass. Use the {@link TechnicalFragment#newInstance} factory method to create an instance of this fragment.
 */

public class TechnicalFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

	/**
	 * Hidden while loading and shown once the first reply has been drawn (see hideScreen and
	 * showScreen).
	 */
	private RelativeLayout mTechnicalContainer;
	private RelativeLayout loadingLayout;
	private LinearLayout mTechnicalDataContainer;
	private ImageView timeFramesChooser;
	/**
	 * The call in flight. Each refreshData replaces it, and onPause cancels it.
	 */
	private Call<ScreenDataResponse> request;

	// TRADE NOW
	RealmTradeNow tradeNowData;
	private TradeNowView tradeNowView;
	/**
	 * Static, so one flag is shared by every instance of this fragment. It is set after a
	 * successful reply or when the trade-now view turns out visible, and sendTechnicalPix does
	 * nothing until it is true.
	 */
	public static boolean sendTradeNowPix = false;

	/**
	 * Text views representing the different time frames of Technical data
	 */
	private TextViewExtended mTimeFour;
	private TextViewExtended mFirstTimeFrame;
	private TextViewExtended mSecondTimeFrame;
	private TextViewExtended mThirdTimeFrame;
	/**
	 * The tabs in the order first, second, third, fourth. initTimeFrameSwitcher uses this order to
	 * label tabs by data index when there are fewer than five time frames.
	 */
	private TextViewExtended [] timeFrameStaticViews;

	private AlertDialog timesDialog;
	/**
	 * Kept in a field because, unlike the other three tabs, the data index of the fourth tab
	 * changes when the user picks an entry from the dialog. It starts at 3.
	 */
	private TimeframeClick timeFrameFourClick;

	private FrameLayout bottomBannerLayout;
	/**
	 * Moving Average Summary
	 */
	private TextViewExtended mMaSummaryText;
	private TextViewExtended mMaSummaryBuy;
	private TextViewExtended mMaSummarySell;
	private TextViewExtended mMainSummary;

	/**
	 * Technical Indicators Summary
	 */
	private TextViewExtended mTiSummaryText;
	private TextViewExtended mTiSummaryBuy;
	private TextViewExtended mTiSummarySell;

	/**
	 * Lists for each type of rows
	 */
	private List<View> maListViews = new ArrayList<View>(); // moving averages
	/**
	 * The moving average and indicator lists each hold one row per data entry plus a summary row
	 * at the end. The pivot list holds one row per pivot point. updateData relies on these counts.
	 */
	private List<View> mTiListViews = new ArrayList<View>(); // technical indicators
	private List<View> mSrListViews = new ArrayList<View>(); // support and resistance


	/**
	 * One entry per time frame, from the last successful reply. selectTimeFrame reads this field,
	 * so it must hold a reply before any tab is tapped.
	 */
	ArrayList<TechnicalData> technicalData;

	/**
	 * Index into technicalData of the time frame now shown. Tabs 0 to 2 map to indexes 0 to 2, and
	 * the fourth tab maps to 3 or to a dialog entry at index 4 or above.
	 */
	private int currentTimeFrame = 0;
	CustomSwipeRefreshLayout pullToRefresh;
	/**
	 * Dialog labels for time frames at data index 4 and above. Position p maps to data index p +
	 * 4.
	 */
	private String[] timeSpinnerItems;

	/**
	 * Read again from the arguments each time the fragment becomes visible, and sent as pair_ID.
	 */
	private long instrumentId = 0;
	private boolean needToSendPix = false;
    /**
     * Set when the fragment becomes visible before it has a context. onCreateView then sends the
     * deferred request, and refreshData clears the flag.
     */
    private boolean shouldSendRequest = false;

	/**
	 * Date and time text built in initScreenData, shown in every category title.
	 */
	String technicalUpdateDate;
	/**
	 * Seconds, as the reply gives it; initScreenData multiplies it by 1000 to get milliseconds.
	 */
	long updateTime;

	/**
	 * Read from the arguments in initTradeNow. It goes into the trade-now URL and the pixel only
	 * when the trade-now record asks for the pair name.
	 */
	private String pairName = "";
	boolean isUIReady = false;

	/**
	 * Cached so that a second onCreateView returns the same view with its rows already built,
	 * instead of inflating and wiring it again.
	 */
	private View rootView;

	/**
	 * The three argument keys set here are read later: item_id in setUserVisibleHint,
	 * instrument_name in initTradeNow, and the ad section in initUI.
	 */
	public static TechnicalFragment newInstance(long instrumentId, String pairName, String locationForAd) {
		TechnicalFragment fragment = new TechnicalFragment();
		Bundle args = new Bundle();
		args.putLong("item_id", instrumentId);
		args.putString("instrument_name", pairName);
		args.putString("instrument_ad_dfp_instrument_section", locationForAd);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The fragment framework needs a public no-argument constructor to recreate fragments. Data
	 * comes only through the arguments bundle.
	 */
	public TechnicalFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater infalter, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated and wired only the first time. Later calls skip initUI, so
		// listeners and rows are not duplicated.
		if (rootView == null) {

			rootView = infalter.inflate(getFragmentLayout(), container, false);

			initUI();
			initPullToRefresh();
		}

		// Runs the request that setUserVisibleHint had to put off because there was no context
		// yet.
		if (shouldSendRequest) {
			showOnGoogleSearch();
			refreshData();
			sendTechnicalPix();
		}

		return rootView;
	}

	/**
	 * A swipe refreshes the data from the network. The scroll-up handler is the grandparent
	 * fragment. If there is no parent, or the cast fails, the exception is swallowed and refresh
	 * still works without that handler.
	 */
	private void initPullToRefresh() {

		pullToRefresh.setOnRefreshListener(() -> TechnicalFragment.this.refreshData());
		try{
			pullToRefresh.setScrollUpHandler((ScrollUpHandlerFragment) getParentFragment().getParentFragment());
		}catch (Exception ex){

		}

	}


	/**
	 * The pager calls this method. Only a visible page loads data. If the fragment has no context
	 * yet, the load waits for onCreateView.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			instrumentId = getArguments().getLong("item_id");
            if (getContext() == null){
                shouldSendRequest = true;
            } else {
                refreshData();
                sendTechnicalPix();
                showOnGoogleSearch();
            }
		}
		AppLogger.tag("TECHNICAL").debug("setUserVisible");
	}


	/**
	 * Binds the views, hides the content until data arrives, and wires the four tabs to data
	 * indexes 0 to 3. It also wires the dialog chooser and sets up the ad banner. This must run
	 * before any reply is handled, because initScreenData uses timeFrameFourClick and the tab
	 * views.
	 */
	final void initUI() {

		mTechnicalContainer = (RelativeLayout) rootView.findViewById(R.id.technicalData);
		mTimeFour = (TextViewExtended) rootView.findViewById(R.id.timeFour);
		mFirstTimeFrame = (TextViewExtended) rootView.findViewById(R.id.timeOne);
		mSecondTimeFrame = (TextViewExtended) rootView.findViewById(R.id.timeTwo);
		mThirdTimeFrame = (TextViewExtended) rootView.findViewById(R.id.timeThree);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
		timeFramesChooser = (ImageView) rootView.findViewById(R.id.ivTimeFramesChooser);
		pullToRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.pull_refresh_scrollview);

		mMainSummary = (TextViewExtended) rootView.findViewById(R.id.mainSummary);

		mMaSummaryText = (TextViewExtended) rootView.findViewById(R.id.maSummaryText);
		mMaSummarySell = (TextViewExtended) rootView.findViewById(R.id.maSummerySell);
		mMaSummaryBuy = (TextViewExtended) rootView.findViewById(R.id.maSummaryBuy);

		mTiSummaryText = (TextViewExtended) rootView.findViewById(R.id.tiSummaryText);
		mTiSummarySell = (TextViewExtended) rootView.findViewById(R.id.tiSummarySell);
		mTiSummaryBuy = (TextViewExtended) rootView.findViewById(R.id.tiSummaryBuy);

		mTechnicalDataContainer = (LinearLayout) rootView.findViewById(R.id.technical_data_container);

		tradeNowView = (TradeNowView) rootView.findViewById(R.id.trade_now_view);

		// fill the layout data
		hideScreen();

		mFirstTimeFrame.setOnClickListener(new TimeframeClick(0));
		mSecondTimeFrame.setOnClickListener(new TimeframeClick(1));
		mThirdTimeFrame.setOnClickListener(new TimeframeClick(2));
		// The fourth tab's listener is kept so that onItemClick and initScreenData can point it at
		// another data index.
		timeFrameFourClick = new TimeframeClick(3);
		mTimeFour.setOnClickListener(timeFrameFourClick);
		timeFrameStaticViews = new TextViewExtended[] {mFirstTimeFrame, mSecondTimeFrame, mThirdTimeFrame, mTimeFour};

		timeFramesChooser.setClickable(true);

		bottomBannerLayout = (FrameLayout)rootView.findViewById(R.id.bottom_ad_banner);

		// Matches the default currentTimeFrame of 0.
		mFirstTimeFrame.setSelected(true);

		mFirstTimeFrame.setTypeface(FontManager.getInstance(getActivity().getAssets(), mApp.getLanguageKey()).getTypeface(FontManager.FontWeight.ROBOTO_MEDIUM));

		// Only one dialog opens at a time. The dialog's list uses timeSpinnerItems and receives
		// the fourth tab's current label as the selected item. Clicks on it go to onItemClick.
		timeFramesChooser.setOnClickListener(v -> {
            if (timesDialog == null || !timesDialog.isShowing()) {

                AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
                tracker.setCategory("Technical");
                tracker.setAction("Timeframes");
                tracker.setLabel("Timeframe tap on arrow");
                tracker.send();

                // The Holo dialog theme follows the app's dark theme setting.
                int theme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog
                        : android.R.style.Theme_Holo_Light_Dialog;

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                        getActivity(), theme));
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.generic_dialog_layout, null);

                TextViewExtended title = (TextViewExtended) view.findViewById(R.id.tvDialogTitle);
                title.setText(meta.getTerm(R.string.select_time_frame));
                builder.setView(view);

                ListView list = (ListView) view.findViewById(R.id.lvGeneric);
                list.setAdapter(new TechnicalTimeFrameMenuAdapter(getActivity(), R.layout.string_and_selected,
                        timeSpinnerItems, mTimeFour.getText().toString()));
                list.setOnItemClickListener(TechnicalFragment.this);

                timesDialog = builder.create();
                timesDialog.show();
            }

        });

		// An ad section passed in through newInstance wins. Otherwise one is looked up by the
		// technical screen's MMT.
		String adDfpInstrumentSection = getArguments().getString("instrument_ad_dfp_instrument_section");
		if (StringUtils.isEmpty(adDfpInstrumentSection)) {
			adDfpInstrumentSection = AppUtils.getAdSection(mApp, ScreenType.INSTRUMENTS_TECHNICAL.getMMT() + "");
		}
		initAdBottomBanner300x250(bottomBannerLayout,
				ScreenType.INSTRUMENTS_TECHNICAL.getScreenId() + "",
				ScreenType.INSTRUMENTS_TECHNICAL.getMMT() + "",
				adDfpInstrumentSection, "Technical");

		isUIReady = true;
	}

	/**
	 * Hides the button when the broker or URL is missing or trade-now is turned off. Otherwise it
	 * shows the view from TradeNowView and wires its click. When that view is flagged visible, the
	 * pixel may be sent. Any exception is printed and leaves the view as it was.
	 */
	private void initTradeNow(final RealmTradeNow tradeNowData) {

        if ((tradeNowData.getAND_Broker() == null) || (tradeNowData.getAND_URL() == null) || mApp.isTradeNowDisabled()) {
            tradeNowView.setVisibility(View.GONE);
            return;
        }

        try {

            pairName = getArguments().getString("instrument_name");

            View view = tradeNowView.showTradeNow(tradeNowData, mApp);
            if (view != null) {
                view.setOnClickListener(v -> {

                    String urlBuild = "";
                    AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(getActivity());
                    analyticsTracker.setCategory("Trade Now");
					analyticsTracker.setAction("Technical screen");
                    analyticsTracker.setLabel("Tap on button");
                    analyticsTracker.send();

					AnalyticsTracker2 eventTracker = new AnalyticsTracker2(getActivity());
					eventTracker.setCategory("Trade Now");
					eventTracker.setAction("Trade Now Events");
					eventTracker.setLabel("Instrument Trade Now");
					eventTracker.send();

                    try {
                        PackageInfo pInfo = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0);
                        // Gives "&build=<versionCode>", plus "&pne=<pairName>" when the record
                        // asks for the pair name. If the package lookup throws, urlBuild stays
                        // empty and the URL still opens, just without these parameters.
                        urlBuild = "&build=" + pInfo.versionCode + (tradeNowData.isPairName() ? "&pne=" + pairName : "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The final URL is the tracking URL, then urlBuild, then "&", then the
                    // tracking parameters and the device parameters.
                    String gaParams = mApp.getTrackingParams() + AppUtils.getDeviceParams((BaseInvestingApplication) mApp);
                    mApp.openUrl(tradeNowData.getAND_T_URL(mApp) + urlBuild + "&" + gaParams);
                });
                // A visible button allows pixels from now on. A pixel put off earlier is sent now.
                if (tradeNowView.getVisibleFlag()) {
                    sendTradeNowPix = true;
                    if (needToSendPix) {
                        sendTechnicalPix();
                    }
                    tradeNowView.setVisibility(View.VISIBLE);
                } else {
                    tradeNowView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * Builds the update date text, labels the tabs, fills the summary header, and builds or
	 * updates the rows for the current time frame. It then sets up trade-now and reveals the
	 * content. Trade-now and showScreen run even when technicalData is null.
	 */
	final void initScreenData(ArrayList<TechnicalData> technicalData) {

		if (technicalData != null) {

			// updateTime is in seconds. The date uses an English locale and the time uses HH:mm,
			// which gives text like "<date> 14:05".
			technicalUpdateDate = AppUtils.formatDate(updateTime * 1000, new Locale("en"));

			String tempString = AppUtils.formatTime(updateTime * 1000, "HH:mm");

			// concatenate date and hour to one string
			technicalUpdateDate = technicalUpdateDate.concat(" ").concat(tempString);

			initTimeFrameSwitcher(technicalData);

			// currentTimeFrame survives refreshes, so a reload keeps the time frame the user
			// picked. A new list shorter than that index goes back to the first time frame, and the
			// fourth tab back to its own entry.
			if (currentTimeFrame >= technicalData.size()) selectTimeFrame(mFirstTimeFrame, 0);
			if (timeFrameFourClick.timeFrame >= technicalData.size()) timeFrameFourClick.setTimeFramePosition(3);
			TechnicalData newTechnicalData = technicalData.get(currentTimeFrame);

			if (newTechnicalData != null) {
				this.setSummaryData(newTechnicalData);
				// Rows are built only into an empty container. When it already has rows,
				// updateData reuses them and rebuilds only if the counts changed.
				if (mTechnicalDataContainer.getChildCount() == 0) {
					createLayout(newTechnicalData);
				}
				updateData(newTechnicalData);
			}
		}

		// The record comes either from the reply or from the stored Realm record.
		if (tradeNowData != null) {
			initTradeNow(tradeNowData);
		}

				showScreen();
	}

	/**
	 * With fewer than five time frames, every tab and the dialog chooser are hidden, and one tab
	 * is shown per entry. For example, 3 entries show the first three tabs only. With five or
	 * more, the first three tabs take entries 0 to 2, the fourth tab takes its own entry, and the
	 * rest go to the dialog. Labels are terms looked up as "Technical_" + timeframe + "_text".
	 */
	private void initTimeFrameSwitcher(ArrayList<TechnicalData> data) {
		// initializing the text views and menu list
		if (data.size() < 5) {
			mFirstTimeFrame.setVisibility(View.GONE);
			mSecondTimeFrame.setVisibility(View.GONE);
			mThirdTimeFrame.setVisibility(View.GONE);
			mTimeFour.setVisibility(View.GONE);
			timeFramesChooser.setVisibility(View.GONE);

			for (int i = 0; i < data.size(); i++) {
				timeFrameStaticViews[i].setText(meta.getTerm("Technical_" + data.get(i).getTimeframe() + "_text"));
				timeFrameStaticViews[i].setVisibility(View.VISIBLE);
			}

		}
		else if (data.size() > 4) {
			mFirstTimeFrame.setText(meta.getTerm("Technical_"
					+ data.get(0).getTimeframe() + "_text"));
			mSecondTimeFrame.setText(meta.getTerm("Technical_"
					+ data.get(1).getTimeframe() + "_text"));
			mThirdTimeFrame.setText(meta.getTerm("Technical_"
					+ data.get(2).getTimeframe() + "_text"));

			// a fourth tab pointed at a dialog entry that the new list still has keeps that entry's
			// label; else use the fifth time frame when the fourth one is empty
			if (timeFrameFourClick.timeFrame > 3 && timeFrameFourClick.timeFrame < data.size()) {
				mTimeFour.setText(meta.getTerm("Technical_"
						+ data.get(timeFrameFourClick.timeFrame).getTimeframe() + "_text"));
			} else if(TextUtils.isEmpty(data.get(3).getTimeframe())){
				mTimeFour.setText(meta.getTerm("Technical_"
						+ data.get(4).getTimeframe() + "_text"));
			}else{
				mTimeFour.setText(meta.getTerm("Technical_"
						+ data.get(3).getTimeframe() + "_text"));
			}

			// set the time frames to the list
			if (timeSpinnerItems == null || timeSpinnerItems.length != data.size() - 4) {
				// The dialog lists the entries from index 4 onward. For example, 7 time frames
				// give 3 items, which are data indexes 4, 5 and 6. onItemClick adds 4 to map a
				// list position back to a data index. The list is built again only when a reply
				// has another number of time frames.
				timeSpinnerItems = new String[data.size() - 4];
				for (int i = 0, j = 4; i < timeSpinnerItems.length; i++, j++) {
					timeSpinnerItems[i] = meta.getTerm("Technical_"
							+ data.get(j).getTimeframe() + "_text");
				}
			}
		}
	}

	// inflate a new row in a category
	private View getRow() {
		Activity activity = getActivity();
		try {
			return LayoutInflater.from(activity).inflate(R.layout.technical_row, mTechnicalDataContainer, false);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * The layout for the last row of the moving average and indicator tables. It fails the same
	 * way getRow does.
	 */
	private View getSummaryRow() {
		Activity activity = getActivity();
		try {
			return LayoutInflater.from(activity).inflate(R.layout.technical_summary_row, mTechnicalDataContainer, false);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Like getRow, but the exception is also sent to Crashlytics.
	 */
	private View getCategoryTitle() {
		Activity activity = getActivity();
		try {
			return LayoutInflater.from(activity).inflate(R.layout.technical_category_title, mTechnicalDataContainer, false);
		}catch (Exception e){
			e.printStackTrace();
			Crashlytics.logException(e);
			return null;
		}
		}

	/**
	 * Builds a table header: the title, the update date text from initScreenData, and three column
	 * names.
	 */
	private View createCategoryTitle(String title, String text1, String text2, String text3){

		View cell = getCategoryTitle();
		Category category = (Category) cell.findViewById(R.id.technical_category_view);
		TextView cat1name = (TextViewExtended) cell.findViewById(R.id.technical_category_first_column_name);
		TextView cat2name = (TextViewExtended) cell.findViewById(R.id.technical_category_second_column_name);
		TextView cat3name = (TextViewExtended) cell.findViewById(R.id.technical_category_third_column_name);

		category.setTimeFrame(technicalUpdateDate + "");
		category.setClickable(false);
		category.setCategoryTitle(title);
		cat1name.setText(text1);
		cat2name.setText(text2);
		cat3name.setText(text3);

		return cell;
	}

	/**
	 * Appends, in this order: the pivot title and one row per pivot point; the moving average
	 * title, one row per average and a summary row; the indicator title, one row per indicator and
	 * a summary row. Each row also goes into its list. For example, 7 points, 12 averages and 9
	 * indicators give 3 titles and 7 + 13 + 10 rows. The pivot title is added even when there are
	 * no pivot points.
	 */
	private void createLayout(TechnicalData newTechnicalData) {

		mTechnicalDataContainer.addView(createCategoryTitle(meta.getTerm(R.string.pivot_tool_pivot_point), meta.getTerm(R.string.Technical_level), meta.getTerm(R.string.pivot_tool_classic), meta.getTerm(R.string.pivot_tool_fibonacci)));

		if (newTechnicalData.getPivot_points() != null && newTechnicalData.getPivot_points().size() > 0) {

			// add support and resistance table
			for (int i = 0; i <= newTechnicalData.getPivot_points().size(); i++) {

				if (i != newTechnicalData.getPivot_points().size()) {
					View row = getRow();
					// before inflating the new row check if its valid
					if (row != null) {
						if (i == newTechnicalData.getPivot_points().size() - 1)
							row.findViewById(R.id.delimeter).setVisibility(View.GONE);
						mTechnicalDataContainer.addView(row);
						mSrListViews.add(row);
					}
				}
			}
		}

		mTechnicalDataContainer.addView(createCategoryTitle(meta.getTerm(R.string.Technical_moving_averages_text), "", meta.getTerm(R.string.Technical_Simple_text), meta.getTerm(R.string.Technical_Exponential_text)));

		// add moving averages table
		for (int i = 0; i <= newTechnicalData.getMa().size(); i++) {
			View row;
			if (i == newTechnicalData.getMa().size()) {
				row = getSummaryRow();

			} else {
				row = getRow();

			}
			// before inflating the new row, check if its valid
			if (row != null) {

				mTechnicalDataContainer.addView(row);
				maListViews.add(row);

			}
		}

		mTechnicalDataContainer.addView(createCategoryTitle(meta.getTerm(R.string.Technical_technical_indicator_text), meta.getTerm(R.string.Technical_Symbol_text), meta.getTerm(R.string.Technical_Value_text), meta.getTerm(R.string.Technical_Action_text)));

		// add technical indicators table
		for (int i = 0; i <= newTechnicalData.getTi().size(); i++) {

			View row;

			if (i == newTechnicalData.getTi().size()) {
				row = getSummaryRow();

			} else {
				row = getRow();

			}
			if (row != null) {
				mTechnicalDataContainer.addView(row);
				mTiListViews.add(row);
			}
		}
	}

	/**
	 * Checks the row counts against this data: n pivot rows, and n + 1 rows for averages and for
	 * indicators. Any mismatch clears everything and rebuilds. For example, a previous frame with
	 * 6 averages left 7 rows; new data with 5 averages expects 6, so the layout is rebuilt. The
	 * rows are then filled by index, with the summaries at the last index.
	 */
	private void updateData(TechnicalData newTechnicalData) {

		// rows built for another count of pivot points, averages or indicators are built again for this data
		if (mSrListViews.size() != (newTechnicalData.getPivot_points() == null ? 0 : newTechnicalData.getPivot_points().size())
				|| maListViews.size() != newTechnicalData.getMa().size() + 1 || mTiListViews.size() != newTechnicalData.getTi().size() + 1) {
			mTechnicalDataContainer.removeAllViews();
			mSrListViews.clear();
			maListViews.clear();
			mTiListViews.clear();
			createLayout(newTechnicalData);
		}

		// update support and resistance
		if (newTechnicalData.getPivot_points() != null && newTechnicalData.getPivot_points().size() > 0 && mSrListViews != null
				&& mSrListViews.size() > 0) {
			for (int i = 0; i <= newTechnicalData.getPivot_points().size(); i++) {
				if (i != newTechnicalData.getPivot_points().size()) {
					updateSrRow(mSrListViews.get(i), newTechnicalData.getPivot_points().get(i));
				}
			}
		}

		// update moving averages
		for (int i = 0; i <= newTechnicalData.getMa().size(); i++) {

			if (i == newTechnicalData.getMa().size()) {
				updateMovingAverageSummary(maListViews.get(i), newTechnicalData.getMa_summary());
			} else {

				updateMovingAverageRow(maListViews.get(i), newTechnicalData.getMa().get(i));
			}
		}

		// update technical indicators
		for (int i = 0; i <= newTechnicalData.getTi().size(); i++) {
			if (i == newTechnicalData.getTi().size()) {
				updateTechnicalIndicatorSummary(mTiListViews.get(i), newTechnicalData.getTi_summary());
			} else {
				updateTechnicalIndicatorsRow(mTiListViews.get(i), newTechnicalData.getTi().get(i));
			}
		}

	}

	/**
	 * Fills a pivot row. Colors come as strings for Color.parseColor. A null color leaves the
	 * color the row already had, which may be left from an earlier time frame, since rows are
	 * reused.
	 */
	private void updateSrRow(View row, TechnicalPivotPoints technicalDataPoint) {

		TextView avarageName = (TextViewExtended) row.findViewById(R.id.avarageName);
		TextView expoBox = (TextViewExtended) row.findViewById(R.id.expoBox);
		TextView simpleBox = (TextViewExtended) row.findViewById(R.id.simpleBox);
		// UPDATE THE VIEWS
		avarageName.setText(technicalDataPoint.getText());

		if (technicalDataPoint.getValue_class() != null) {
			expoBox.setText(technicalDataPoint.getValue_fib());

		} else {
			expoBox.setText("");

		}
		if (technicalDataPoint.getColor_class_text() != null) {
			expoBox.setTextColor(Color.parseColor(technicalDataPoint.getColor_class_text()));
		}
		if (technicalDataPoint.getColor_class_bg() != null) {
			expoBox.setBackgroundColor(Color.parseColor(technicalDataPoint.getColor_class_bg()));
		}

		if (technicalDataPoint.getValue_fib() != null) {
			simpleBox.setText(technicalDataPoint.getValue_class());

		} else {
			simpleBox.setText("");
		}
		if (technicalDataPoint.getColor_fib_text() != null) {
			simpleBox.setTextColor(Color.parseColor(technicalDataPoint.getColor_fib_text()));
		}
		if (technicalDataPoint.getColor_fib_bg() != null) {
			simpleBox.setBackgroundColor(Color.parseColor(technicalDataPoint.getColor_fib_bg()));
		}

	}

	/**
	 * Each box shows the value and its action through the moving_avarage_box format string. Text
	 * and background colors are applied only when given, so a reused row keeps its earlier color
	 * otherwise.
	 */
	private void updateMovingAverageRow(View row, TechnicalMovingAverages maData) {

		// GET THE VIEWS
		TextView avarageName = (TextViewExtended) row.findViewById(R.id.avarageName);
		TextView expoBox = (TextViewExtended) row.findViewById(R.id.expoBox);
		TextView simpleBox = (TextViewExtended) row.findViewById(R.id.simpleBox);
		// UPDATE THE VIEWS
		avarageName.setText(maData.getText());

		// EXPONENTIAL
		expoBox.setText(getString(R.string.moving_avarage_box, maData
				.getExponential(), maData.getExponential_action()));
		if (maData.getExponential_text_color() != null) {
			expoBox.setTextColor(Color.parseColor(maData.getExponential_text_color()));
		}
		if (maData.getExponential_text_bg() != null) {
			expoBox.setBackgroundColor(Color.parseColor(maData.getExponential_text_bg()));
		}

		// SIMPLE
		simpleBox.setText(getString(R.string.moving_avarage_box, maData
				.getSimple(), maData.getSimple_action()));
		if (maData.getSimple_text_color() != null) {
			simpleBox.setTextColor(Color.parseColor(maData.getSimple_text_color()));
		}
		if (maData.getSimple_text_bg() != null) {
			simpleBox.setBackgroundColor(Color.parseColor(maData.getSimple_text_bg()));
		}
	}

	/**
	 * Shows the buy and sell counts through the same moving_avarage_box format, and the summary
	 * action text with its colors. The spacing and padding are set again on each update with the
	 * same values, so repeating them changes nothing.
	 */
	private void updateMovingAverageSummary(View row, TechnicalMovingAverageSummary maSummary) {

		TextView mamValueBox = (TextViewExtended) row.findViewById(R.id.maSummaryValue);
		TextView maSummaryAction = (TextViewExtended) row.findViewById(R.id.maSummaryAction);
		// UPDATE THE VIEWS
		mamValueBox.setLineSpacing(10, 1);
		mamValueBox.setPadding(0, 10, 0, 0);
		mamValueBox.setText(getString(R.string.moving_avarage_box, maSummary
				.getMa_buy(), maSummary.getMa_sell()));

		maSummaryAction.setText(maSummary.getMa_text());

		if (maSummary.getMa_text_color() != null) {
			maSummaryAction.setTextColor(Color.parseColor(maSummary.getMa_text_color()));
		}
		if (maSummary.getMa_bg_color() != null) {
			maSummaryAction.setBackgroundColor(Color.parseColor(maSummary.getMa_bg_color()));
		}

	}

	/**
	 * Reuses the columns of technical_row: the name column holds the indicator name, expoBox holds
	 * the action and simpleBox holds the value. The value gets only a text color; the action also
	 * gets a background.
	 */
	private void updateTechnicalIndicatorsRow(View row, TechnicalIndicators technicalIndicatorData) {

		// GET THE VIEWS
		TextView indicatorName = (TextViewExtended) row.findViewById(R.id.avarageName);
		TextView indicatorAction = (TextViewExtended) row.findViewById(R.id.expoBox);
		TextView indicatorValue = (TextViewExtended) row.findViewById(R.id.simpleBox);

		// SET TEXT
		indicatorName.setText(technicalIndicatorData.getText());
		indicatorValue.setText(technicalIndicatorData.getValue());
		indicatorAction.setText(technicalIndicatorData.getAction());

		if (technicalIndicatorData.getAction_color_text() != null) {
			indicatorAction.setTextColor(Color.parseColor(technicalIndicatorData.getAction_color_text()));
		}
		if (technicalIndicatorData.getAction_color_bg() != null) {
			indicatorAction.setBackgroundColor(Color.parseColor(technicalIndicatorData.getAction_color_bg()));
		}
		if (technicalIndicatorData.getValue_color_text() != null) {
			indicatorValue.setTextColor(Color.parseColor(technicalIndicatorData.getValue_color_text()));
		}

	}

	/**
	 * Formats the buy, neutral and sell counts into the technical_indicators_summary string. The
	 * action text and its colors work like the moving average summary.
	 */
	private void updateTechnicalIndicatorSummary(View row, TechnicalIndicatorSummary tiSummary) {

		TextView tisValueBox = (TextViewExtended) row.findViewById(R.id.maSummaryValue);
		TextView tiSummaryAction = (TextViewExtended) row.findViewById(R.id.maSummaryAction);

		// UPDATE THE VIEWS
		tisValueBox.setText(getString(R.string.technical_indicators_summary, tiSummary.getTi_buy(), tiSummary
				.getTi_neutral(), tiSummary.getTi_sell()));

		tiSummaryAction.setText(tiSummary.getTi_text());
		if (tiSummary.getTi_text_color() != null) {
			tiSummaryAction.setTextColor(Color.parseColor(tiSummary.getTi_text_color()));
		}
		if (tiSummary.getTi_bg_color() != null) {
			tiSummaryAction.setBackgroundColor(Color.parseColor(tiSummary.getTi_bg_color()));
		}
	}

	/**
	 * Fills the header summaries above the tables. It dereferences the main, moving average and
	 * indicator summaries, so every entry must carry all three.
	 */
	private void setSummaryData(TechnicalData newTechnicalData) {

		// set data to summary tables
		mMainSummary.setText(newTechnicalData.getMain_summary().getText());
		if (newTechnicalData.getMain_summary().getText_color() != null) {
			mMainSummary.setTextColor(Color.parseColor(newTechnicalData.getMain_summary().getText_color()));
		}
		if (newTechnicalData.getMain_summary().getBg_color() != null) {
			mMainSummary.setBackgroundColor(Color.parseColor(newTechnicalData.getMain_summary().getBg_color()));
		}

		mMaSummaryText.setText(newTechnicalData.getMa_summary().getMa_text());
		mMaSummarySell.setText(newTechnicalData.getMa_summary().getMa_sell());
		mMaSummaryBuy.setText(newTechnicalData.getMa_summary().getMa_buy());

		mTiSummaryText.setText(newTechnicalData.getTi_summary().getTi_text());
		mTiSummarySell.setText(newTechnicalData.getTi_summary().getTi_sell());
		mTiSummaryBuy.setText(newTechnicalData.getTi_summary().getTi_buy());

	}

	/**
	 * Registers app indexing for this screen only when the parent is InstrumentPagerFragment.
	 */
	private void showOnGoogleSearch() {
		if (getParentFragment() instanceof InstrumentPagerFragment) {
			((InstrumentPagerFragment) getParentFragment())
					.startAppIndex("technical", ScreenType.INSTRUMENTS_TECHNICAL.getScreenId());
		}
	}

	/**
	 * Maps a dialog position to a data index by adding 4. For example, position 1 selects time
	 * frame 5. The fourth tab takes that index and label, so tapping it later reopens the same
	 * time frame.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		timeFrameFourClick.setTimeFramePosition(position + 4);

		mTimeFour.setText(timeSpinnerItems[position]);
		selectTimeFrame(mTimeFour, position + 4);

		timesDialog.dismiss();

	}

	/**
	 * Click listener that selects the data index it holds. Only the fourth tab's instance is ever
	 * moved with setTimeFramePosition.
	 */
	public class TimeframeClick implements View.OnClickListener {
		private int timeFrame;

		public TimeframeClick(int position) {
			this.timeFrame = position;
		}

		@Override
		public void onClick(View v) {
			selectTimeFrame(v, timeFrame);
		}

		public void setTimeFramePosition(int position) {
			this.timeFrame = position;
		}
	}

	/**
	 * Records the index, clears every tab's style and makes the given tab bold and selected. It
	 * then redraws from the stored technicalData without a network call. position must be a valid
	 * index into that list.
	 */
	private void selectTimeFrame(View v, int position) {
		currentTimeFrame = position;
		unSelectAllTimeFrames();
		FontManager fontManager = FontManager.getInstance(getActivity().getAssets(), mApp.getLanguageKey());
		if (v instanceof TextViewExtended) {
			((TextViewExtended) v).setTypeface(fontManager.getTypeface(FontManager.FontWeight.ROBOTO_BOLD));
			v.setSelected(true);
		}

		// refresh the data
		TechnicalData newTechnicalData = technicalData.get(currentTimeFrame);

		if (newTechnicalData != null) {
			setSummaryData(newTechnicalData);
			updateData(newTechnicalData);

		}

	}

	/**
	 * Puts all four tabs back to unselected with the regular font, so selectTimeFrame can then
	 * mark exactly one tab.
	 */
	private void unSelectAllTimeFrames() {
		FontManager fontManager = FontManager.getInstance(getActivity().getAssets(), mApp.getLanguageKey());
		{

			mFirstTimeFrame.setSelected(false);
			mFirstTimeFrame.setTypeface(fontManager.getTypeface(FontManager.FontWeight.ROBOTO_REGULAR));

			mSecondTimeFrame.setSelected(false);
			mSecondTimeFrame.setTypeface(fontManager.getTypeface(FontManager.FontWeight.ROBOTO_REGULAR));

			mThirdTimeFrame.setSelected(false);
			mThirdTimeFrame.setTypeface(fontManager.getTypeface(FontManager.FontWeight.ROBOTO_REGULAR));

			mTimeFour.setSelected(false);
			mTimeFour.setTypeface(fontManager.getTypeface(FontManager.FontWeight.ROBOTO_REGULAR));

		}
	}

	/**
	 * Shows the loading layout in place of the content, from initUI until initScreenData calls
	 * showScreen.
	 */
	private void hideScreen() {
		mTechnicalContainer.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void showScreen() {
		mTechnicalContainer.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Sends the trade-now impression pixel only when the shared flag is set, the record is still
	 * valid, and the pixel URL is not empty. The pair name is passed only when the record asks for
	 * it, otherwise null. A sent pixel clears needToSendPix.
	 */
	private void sendTechnicalPix() {
		if (sendTradeNowPix) {
			if (tradeNowData != null && tradeNowData.isValid()) {
				String instrumentPairName = null;
				if ((tradeNowData.getAND_PIXEL() != null) && (tradeNowData.getAND_PIXEL().length() > 0)) {
					if (sendTradeNowPix && (tradeNowData != null) && (tradeNowData.getAND_PIXEL() != null) && (tradeNowData.getAND_PIXEL().length() > 0)) {
						if (tradeNowData.isPairName()) {
							instrumentPairName = pairName;
						}
						ImpressionTracker.sendPixel(mApp, tradeNowData.getAND_PIXEL(), instrumentPairName);
						needToSendPix = false;

					} else {
						needToSendPix = true;
					}
				}
			}
		}
	}

	/**
	 * The layout that onCreateView inflates the first time.
	 */
	@Override
	public int getFragmentLayout() {
		return R.layout.technical_fragment;
	}

    /**
     * Cancels a call still in flight so that its callback does not run after the fragment leaves
     * the screen. Retrofit hands a cancelled call to onFailure, which does nothing.
     */
    @Override
	public void onPause() {

		if (request != null && request.isExecuted()) {

			request.cancel();
			request = null;
		}
		super.onPause();
	}

	/**
	 * Requests the technical screen with extra time frames for instrumentId. Retrofit's enqueue
	 * runs the callback on the main thread on Android, so the views can be updated there. A
	 * failure is ignored, and a first load then stays on the loading layout.
	 */
	public void refreshData() {

		Map<String, String> paramsPositive = new HashMap<>();
		paramsPositive.put("additionalTimeframes", "Yes");
		paramsPositive.put("pair_ID", instrumentId + "");
		paramsPositive.put("screen_ID", ScreenType.INSTRUMENTS_TECHNICAL.getScreenId() + "");
		paramsPositive.put("TRACKING_FIRED", "true");
		request = ServiceFactory.createService(mApp, PortfolioApi.class, false).getScreenData(paramsPositive);
		request.enqueue(new Callback<ScreenDataResponse>() {
			@Override
			public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
				if (response.isSuccessful() && response.body().getTechnicalDataWrapper() != null) {
					// A reply whose trade-now title is empty falls back to the first RealmTradeNow
					// record stored locally.
					if(StringUtils.isEmpty(response.body().getTradeNow().getAND_TITLE())) {
						TechnicalFragment.this.tradeNowData = realm.where(RealmTradeNow.class).findFirst();
					} else {
						TechnicalFragment.this.tradeNowData = response.body().getTradeNow();
					}
					TechnicalFragment.this.updateTime = response.body().getTechnicalDataWrapper().getUpdate_time();
					// The list is stored before initScreenData, because selectTimeFrame reads this
					// field while the screen is being set up.
					TechnicalFragment.this.technicalData = response.body().getTechnicalDataWrapper().getTechnicalData();
					initScreenData(TechnicalFragment.this.technicalData);
					// After a successful reply, pixels are allowed, and one put off earlier is
					// sent now.
					sendTradeNowPix = true;
					if (needToSendPix) {
						sendTechnicalPix();
					}
				}
			}

			@Override
			public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
			}
		});
        // Cleared once the request is queued, so onCreateView does not send it again.
        shouldSendRequest = false;
	}
}
