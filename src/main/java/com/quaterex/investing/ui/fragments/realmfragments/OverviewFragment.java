package com.quaterex.investing.ui.fragments.realmfragments;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.adapters.listeners.SentimentViewHolder;
import com.quaterex.investing.adapters.listeners.TimeFrameViewHolder;
import com.quaterex.investing.data.entities.Contract;
import com.quaterex.investing.data.entities.InstrumentComment;
import com.quaterex.investing.data.entities.InstrumentHoldings;
import com.quaterex.investing.data.entities.IntervalNode;
import com.quaterex.investing.data.entities.OverviewTableValue;
import com.quaterex.investing.data.entities.RelatedArticle;
import com.quaterex.investing.data.entities.TechnicalData;
import com.quaterex.investing.data.enums.AdsSourceType;
import com.quaterex.investing.data.enums.ChartHighLowDataInterface;
import com.quaterex.investing.data.enums.CommentsTypeEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmInitManager;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment;
import com.quaterex.investing.data.responses.ChartTimeFrameResponse;
import com.quaterex.investing.data.responses.CryptoExchange;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.data.responses.SentimentsResponse;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RateUsDialogs;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.activities.ChartActivity;
import com.quaterex.investing.ui.activities.ChartWebActivity;
import com.quaterex.investing.ui.activities.ExternalArticleActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.AdManager;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.LockableScrollView;
import com.quaterex.investing.ui.components.OverviewChartInfo;
import com.quaterex.investing.ui.components.ResizableListView;
import com.quaterex.investing.ui.components.StarsView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.CommentsPreviewFragment;
import com.quaterex.investing.ui.fragments.InstrumentFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.datafragments.InstrumentPagerFragment;
import com.quaterex.investing.ui.views.MirrorableImageSpan;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Fragment shown as one page of an InstrumentPagerFragment, whose own parent is cast to
 * InstrumentFragment in several places. Those casts mean it only works when nested exactly two
 * levels below an InstrumentFragment. The view tree is built once and cached in rootView, so state
 * held in fields (chart lists, selected time frame, sentiment flags) survives the view being
 * detached and reattached by the pager.
 */
@SuppressWarnings("SameParameterValue")
public class OverviewFragment extends BaseRealmFragment {

    /**
     * Instrument id read from the "item_id" argument in onAttach; -1 until then. It is sent as
     * pair_ID in the screen and chart requests and used for Realm lookups and crash logs, and
     * saveRecentQuote skips any value that is not positive.
     */
    long instrumentID = -1;
    /**
     * Ad section passed in through the DFP_SECTION argument; initBottomAd fills it from the parent
     * screen id when it arrives empty, and the later ad and chart intents reuse whatever value it
     * then holds.
     */
    private String dfpSection = null;
    /**
     * Section name copied from the QuoteComponent in updateUiData; the bottom ad sends "0" in its
     * place while it is still null or empty.
     */
    private String dfpSectionInstrument = null;
    /**
     * Code of the chosen chart range, one of the comma-separated values of the QuoteComponent's
     * chart_tfs such as "d", "w", "1m" or "1y". initChartData uses it to pick the date format of
     * the labels and shouldShowTime uses it to decide whether the info view shows times; it stays
     * empty until a range is chosen.
     */
    private String selectedTimeFrame = "";
    private int parentScreenId;
    private ResizableListView listView;
    /**
     * Realm quote loaded by componentId in initChartTimeFrames when still null. Most section
     * builders read the pair name, type, DFP section, decimal precision or sentiment counts from
     * it.
     */
    QuoteComponent quoteComponent;
    /**
     * Chart response seen through its high/low interface; the line chart, the info view under the
     * crosshair and getSize-based checks read it. queryChart assigns the same response body here
     * and to candleChartData.
     */
    private ChartHighLowDataInterface chartData;
    /**
     * Same response as chartData, kept as its concrete type so initCandleChart can read
     * getCandles().
     */
    private ChartTimeFrameResponse candleChartData;
    private LockableScrollView scrollView;
    private LineChart overViewLineChart;
    private CandleStickChart overViewCandleChart;
    private String searchTerm;
    private PublisherAdView adView;
    private Category newsCategory;
    private Category analysisCategory;
    private Category technicalCategory;
    private Category marketsCategory;
    private Category contractsCategory;
    private View rootView;
    private HashMap<String, String> timeFramesNames;
    private View expandChart;
    private LinearLayout mainNewsLayout;
    private LinearLayout mainAnalysisLayout;
    CustomSwipeRefreshLayout pullToRefresh;
    private LinearLayout newsLayout;
    private LinearLayout analysisLayout;
    private LinearLayout cryptoMarketsPairs;
    private LinearLayout mainTableLayout;
    private LinearLayout mainTechnicalLayout;
    private RelativeLayout chartLoadLayout;
    private LinearLayout chartTimeframesLayout;
    private LinearLayout chartTimeframesLayoutBlock;
    private ImageView chartChooser;
    private CommentsPreviewFragment commentsPreviewFragment;
    View tableSkeleton;
    /**
     * Number of fraction digits for axis labels, limit-line labels and the crosshair value. It
     * starts at 2 and is replaced by the QuoteComponent's decimal_precision in
     * initDecimalPrecision, which also pushes the new value to chartInfo.
     */
    private int decimalPrecision = 2;
    /**
     * Set once the time-frame buttons have been built, so later calls to updateUiData and
     * initLineChart do not rebuild them or request the chart again.
     */
    private boolean timeFramesInitiated;
    List<CryptoExchange> cryptoMarkets;
    ArrayList<InstrumentHoldings.Holdings> holdings;
    private boolean isTimeFrameSelected = false;
    /**
     * Line points, one per chart sample, with x index equal to the sample position. The last point
     * is overwritten by updateLastValueFromInfoFragment, and its value sizes the right axis labels
     * of both charts.
     */
    private ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Candle points built in initCandleChart with the same x index scheme as entries; only the
     * last one's close is changed afterwards.
     */
    private ArrayList<CandleEntry> candleEntries = new ArrayList<>();
    /**
     * Formatted dates matching entries by index; the line chart uses all of them as x values, the
     * candle chart uses the tail that matches its candle count, and the crosshair reads the one at
     * the selected x index.
     */
    private ArrayList<String> labels = new ArrayList<>();
    /**
     * English range names read by position i in the time-frame click handler, i being the index of
     * the clicked code in timeFramesStrings.
     */
    private final String[] timeFramesLabel = {"1 Day", "1 Week", "1 Month", "1 Year", "5 Years", "Max"};
    /**
     * Chosen chart type. It is static, so every instance shares it; onAttach loads it from the
     * pref_is_candle_chart preference and the chart chooser flips it and saves it back. The value
     * listeners and the touch handler use it to decide which chart is active.
     */
    private static boolean isCandleChart;
    /**
     * Panel that shows the values of the touched point; created in initUI with the current decimal
     * precision and shown or hidden as the crosshair mode starts and ends.
     */
    private OverviewChartInfo chartInfo;
    /**
     * Trade-now record used by initTradNow and sendOverviewPix; both do nothing while it is null.
     */
    RealmTradeNow tradeNowRealm;
    private FrameLayout tradeNowView;
    /**
     * Contracts from the last screen response; initContracts shows at most four of them.
     */
    ArrayList<Contract> contracts;
    private Category sentimentsCategory;
    private SentimentViewHolder sentimentsSection;
    /**
     * Whether the instrument's market is open, true until onMarketStateChange reports otherwise.
     * When open the bull and bear buttons accept votes; when closed the section shows the
     * community percentages instead.
     */
    boolean isMarketOpen = true;
    /**
     * Set by handleVoteExistence when the local Realm store holds an open vote by the user for
     * this pair. initSentimentsSection hides the section on a closed market when it is true.
     */
    private boolean userVotedForSentiments;
    /**
     * Handler driving the looping progress of the vote loaders; non-null only between
     * startAnimation and stopAnimation.
     */
    private Handler sentimentsSpinnerAnimation;
    /**
     * Handler for the 500 ms pause between a successful vote response and redrawing the section; a
     * new vote response removes the pending runnable before posting a new one.
     */
    private Handler animationDelay;
    private Runnable animationDelayRunnable;
    /**
     * Layout transition taken from the sentiments root in initUI and removed there, so the section
     * appears without animation; it is put back when the user taps bull or bear, so the vote
     * result animates.
     */
    private LayoutTransition sentimentsAnimation;
    ArrayList<RelatedArticle> relatedNews;
    ArrayList<RelatedArticle> relatedAnalysis;
    ArrayList<TechnicalData.TechnicalSummary> technicalSummary;
    private TimeFrameViewHolder overviewTable;
    ArrayList<InstrumentComment> comments;
    private boolean isFromSearch;
    private PublisherAdView videoAdView;
    /**
     * Opens the full sentiments screen for this pair. On tablets the bundle also carries
     * SCREEN_TAG, since showOtherFragment picks the fragment from the bundle, while on phones
     * moveTo receives the tag directly.
     */
    private View.OnClickListener sentimentsScreenListener = view -> {
        if (AppUtils.isTablet) {
            Bundle bundle = new Bundle();
            bundle.putLong("ARGS_PAIR_ID", instrumentID);
            bundle.putBoolean("STARTED_FROM_OVERVIEW", true);
            bundle.putSerializable("SCREEN_TAG", FragmentTag.SENTIMENTS);
            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("ARGS_PAIR_ID", instrumentID);
            bundle.putBoolean("STARTED_FROM_OVERVIEW", true);
            moveTo(FragmentTag.SENTIMENTS, bundle);
        }
    };
    /**
     * Touch of the latest crosshair move, kept so drawCrossAfterSocketUpdate can redraw the
     * horizontal line at the same height after a live price update.
     */
    private MotionEvent lastUserMotionEvent;
    /**
     * Point under the crosshair; null when no point is selected. cleanChartCrosses clears it and
     * the long-press handler uses it to fill the info view.
     */
    private Entry lastUserSelectedEntry;
    /**
     * Handler that runs leftTouchRunnable 3 seconds after the finger leaves a chart in crosshair
     * mode, which ends the mode via releaseChartComponents.
     */
    private Handler leftTouchHandler = new Handler();
    /**
     * Pending task that ends crosshair mode; cleared whenever the mode ends or a new long press
     * starts.
     */
    private Runnable leftTouchRunnable;
    /**
     * Link to the financials page; initUI shows it only when the pager has a financials screen.
     */
    private View financialsViewMore;

    @Override
    public int getFragmentLayout() {
        return R.layout.overview_fragment;
    }

    /**
     * Pending screen-data call, cancelled and cleared in onPause; refreshData replaces it without
     * cancelling an earlier one.
     */
    private retrofit2.Call<ScreenDataResponse> request;
    /**
     * Pending chart call, cancelled in onPause; its callback ignores results once cancelled.
     */
    private retrofit2.Call<ChartTimeFrameResponse> chartRequest;

    /**
     * Pending sentiments call, shared by the periodic fetch and the vote request; whichever
     * started last is the one onPause cancels.
     */
    private retrofit2.Call<SentimentsResponse> sentimentsResponseCall;

    /**
     * Creates the fragment with its arguments in a Bundle so they survive recreation. onAttach
     * reads item_id, search_term, from_search and DFP_SECTION, while PARENT_SCREEN_ID is read
     * later in onCreateView.
     */
    public static OverviewFragment newInstance(long instrumentId, int parentScreenId, String searchTerm, boolean isFromSearch, String dfpSection) {
        OverviewFragment fragment = new OverviewFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", instrumentId);
        bundle.putString("search_term", searchTerm);
        bundle.putInt("PARENT_SCREEN_ID", parentScreenId);
        bundle.putBoolean("from_search", isFromSearch);
        bundle.putString("DFP_SECTION", dfpSection);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments each time the fragment attaches and loads the shared candle or line
     * choice from preferences, so a choice made on another instrument is used here as well.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            instrumentID = getArguments().getLong("item_id");
            searchTerm = getArguments().getString("search_term");
            isFromSearch = getArguments().getBoolean("from_search");
            dfpSection = getArguments().getString("DFP_SECTION");
        }
        isCandleChart = mApp.getBooleanPref(R.string.pref_is_candle_chart, false);
    }

    /**
     * Inflates and initialises only when rootView is null; on later calls the cached view is
     * returned as it is, keeping the charts, tables and listeners already set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = inflater.inflate(getFragmentLayout(), container, false);
            // Maps the range codes found in chart_tfs to localized button captions;
            // initChartTimeFrames looks up each code here, and a code missing from the map gets a
            // null caption.
            timeFramesNames = new HashMap<>();
            timeFramesNames.put("d", meta.getTerm(R.string.time_period_1day));
            timeFramesNames.put("w", meta.getTerm(R.string.time_period_1week));
            timeFramesNames.put("1m", meta.getTerm(R.string.time_period_1month));
            timeFramesNames.put("1y", meta.getTerm(R.string.time_period_1year));
            timeFramesNames.put("5y", meta.getTerm(R.string.time_period_5years));
            timeFramesNames.put("max", meta.getTerm(R.string.time_period_max));

            parentScreenId = getArguments().getInt("PARENT_SCREEN_ID");

            // initUI must come first because every later call reads the views it binds.
            // initChartTimeFrames(true) builds the buttons and requests the chart; then the screen
            // data is requested, the quote is saved to the recent lists, the video ad is set up
            // and the experiment group is reported.
            initUI();
            if (!timeFramesInitiated) {
                initChartTimeFrames(true);
            }
            refreshData();
            saveRecentQuote();
            initVideoAd();
            checkExperimentGrouping();
        }

        return rootView;
    }

    /**
     * Reports which remote-config group the user falls into: the boolean flag true gives
     * "Control_Group", false gives "Variant_A", sent as an "a_b_testing" analytics event.
     */
    private void checkExperimentGrouping() {
        Bundle bundle = new Bundle();
        boolean isFirebaseControl = FirebaseRemoteConfig.getInstance().getBoolean("AndroidExpFirebaseBehaviorTest");
        if (isFirebaseControl) {
            bundle.putString("group", "Control_Group");
        } else {
            bundle.putString("group", "Variant_A");
        }
        new Tracking(getContext()).addFirebaseEvent("a_b_testing", bundle).sendEvent();
    }

    /**
     * When returning from pause with the chart still loading, the screen data is requested again.
     * Only when this page is the visible one does it register the app index, refetch sentiments
     * after a pause, and refresh the comments preview.
     */
    @Override
    public void onResume() {
        if (chartLoadLayout.getVisibility() == View.VISIBLE && isFromOnPause) {
            refreshData();
        }

        if (isMenuVisible()) {
            showOnGoogleSearch();

            if (isFromOnPause) {
                initSentimentsSection();
            }

            if (commentsPreviewFragment != null) {
                commentsPreviewFragment.refreshData();
            }
        }
        super.onResume();

    }

    /**
     * Registers this page for app indexing with the overview screen id, only when the parent is an
     * InstrumentPagerFragment.
     */
    private void showOnGoogleSearch() {
        if (getParentFragment() instanceof InstrumentPagerFragment) {
            ((InstrumentPagerFragment) getParentFragment()).startAppIndex("overview", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
        }
    }

    /**
     * Destroys both ad views and drops the references, since they are created once per fragment
     * and would otherwise keep running after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (videoAdView != null) {
            videoAdView.destroy();
            videoAdView = null;
        }

        super.onDestroy();
    }

    /**
     * Cancels all three pending calls so their callbacks, which check isCanceled, do nothing
     * later. After the base pause it pushes the current rate onto the chart and replaces its limit
     * lines.
     */
    @Override
    public void onPause() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (chartRequest != null) {
            chartRequest.cancel();
            chartRequest = null;
        }

        if (sentimentsResponseCall != null) {
            sentimentsResponseCall.cancel();
            sentimentsResponseCall = null;
        }

        super.onPause();
        updateLastValueFromInfoFragment(true, true);
    }

    /**
     * Finds the owning InstrumentFragment: on tablets the menu fragment's current fragment, on
     * phones the one held by LiveActivity. Both paths cast, so the host activity must be of the
     * matching type.
     */
    final InstrumentFragment getInstrumentFragment() {
        if (AppUtils.isTablet) {
            return (InstrumentFragment) ((LiveActivityTablet) getActivity()).getMenuFragment().getCurrentFragment();
        } else {
            return ((LiveActivity) getActivity()).getInstrumentFragment();
        }
    }

    /**
     * Renders every data section from the fields filled by refreshData's response; the ad and
     * click setup sit between the content sections so they run on every refresh too.
     */
    private void loadDataToView() {
        setTechnicalSummary();
        initNews();
        initAnalysis();

        initComments();

        initBottomAd();
        initCategoriesClick();
        initPullToRefreshListener();

        initSentimentsSection();
        initCryptoMarketsCategory();
        initContracts();
        initHoldings();
    }

    /**
     * Builds the holdings block only when the response holds at least one holding. The block is
     * inflated fresh each time and inserted after any previous one is removed, so repeated
     * refreshes never leave two copies.
     */
    private void initHoldings() {

        if(holdings != null && holdings.size() > 0) {
            View overviewHoldingSection = LayoutInflater.from(getContext()).inflate(R.layout.overview_holdings_container, null);
            Category category = overviewHoldingSection.findViewById(R.id.holdings_category);
            category.setOnClickListener(view -> getInstrumentFragment().goToPage(ScreenType.INSTRUMENTS_HOLDINGS));
            setTopHoldingTable(overviewHoldingSection);
            insertHoldingsViewSectionAtTheRightPosition(overviewHoldingSection);
        }
    }

    /**
     * Replaces any earlier holdings block with the new one at the position chosen for the
     * instrument's section.
     */
    private void insertHoldingsViewSectionAtTheRightPosition(View holdingViews) {
        removePreviousHoldingTableIfExist();
        int desirePosition = findTheDesirePositionOfTheHoldingTable();

        ViewGroup mainLayout = rootView.findViewById(R.id.main_layout);
        mainLayout.addView(holdingViews, desirePosition);
    }

    /**
     * Removes the block found by holdings_container, the id the inflated holdings layout is looked
     * up by.
     */
    private void removePreviousHoldingTableIfExist() {
        View holdingViews = rootView.findViewById(R.id.holdings_container);
        if (holdingViews != null) {
            ViewGroup mainLayout = rootView.findViewById(R.id.main_layout);
            mainLayout.removeView(holdingViews);
        }
    }

    /**
     * Position inside main_layout where holdings go. ETFs place it right after the comments
     * preview and funds right after the info table; e.g. if table_layout is child 3 the result is
     * 4. Any other section keeps -1, which becomes 0, the top; a missing anchor also gives
     * indexOfChild -1 and therefore 0.
     */
    private int findTheDesirePositionOfTheHoldingTable() {
        int desirePosition = -1;
        if (quoteComponent.getDfpSection().equalsIgnoreCase(ScreenType.MARKETS_ETFS.getScreenName())) {
            ViewGroup mainLayout = rootView.findViewById(R.id.main_layout);
            desirePosition = mainLayout.indexOfChild(rootView.findViewById(R.id.comments_preview_layout));
        } else if (quoteComponent.getDfpSection().equalsIgnoreCase(ScreenType.MARKETS_FUNDS.getScreenName())) {
            ViewGroup mainLayout = rootView.findViewById(R.id.main_layout);
            desirePosition = mainLayout.indexOfChild(rootView.findViewById(R.id.table_layout));
        }

        desirePosition++;

        return desirePosition;
    }

    /**
     * Fills the holdings table with at most five rows, e.g. 8 holdings give 5 rows and 3 holdings
     * give 3. Columns come from each holding's row-order map keyed by string resource id; the
     * header uses the first holding's keys. The header row is built alongside the first data row
     * and inserted at index 0 once all rows are in, so it ends up on top.
     */
    private void setTopHoldingTable(View view) {
        TableLayout table = view.findViewById(R.id.overview__holdings_table);
        table.removeAllViews();

        TableRow headersRow = new TableRow(getContext());
        int topCountItems = Math.min(holdings.size(), 5);
        // Only the first dimension of this array is used, as the row count; it holds no values.
        String[][] cells = new String[topCountItems][holdings.get(0).getRowOrder().size()];

        for (int rowIndex = 0; rowIndex < cells.length; rowIndex++) {
            TableRow row = new TableRow(getContext());
            final InstrumentHoldings.Holdings currentItem = holdings.get(rowIndex);

            for (int columnKey : currentItem.getRowOrder().keySet()) {
                if (rowIndex == 0) {
                    headersRow.addView(setHoldingTableHeaderCell(columnKey));
                }

                String cellValue = currentItem.getRowOrder().get(columnKey);

                View cell = LayoutInflater.from(getContext()).inflate(R.layout.contract_table_cell, null);
                TextView textView = cell.findViewById(R.id.value);
                // Empty or null values are shown as "-".
                textView.setText(!TextUtils.isEmpty(cellValue) ? cellValue : "-");


                // The symbol column shows the holding's symbol instead of the map value, in link
                // color, and opens that instrument on tap; an empty value keeps the plain "-".
                if (columnKey == R.string.instr_symbol && !TextUtils.isEmpty(cellValue)) {
                    textView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.instrument_profile_link));
                    cell.setOnClickListener(v -> openInstrument(currentItem.getPairID()));
                    textView.setText(currentItem.getSymbol());
                }

                row.addView(cell);
            }

            // The first column takes the free width and is start-aligned; the same is done for the
            // header so the columns line up.
            setWeightToTheFirstCellInATableRow(row.getChildAt(0));
            table.addView(row);
        }

        setWeightToTheFirstCellInATableRow(headersRow.getChildAt(0));
        table.addView(headersRow, 0);
    }

    /**
     * Opens another instrument from a holdings row. The id arrives as text, so it is parsed first.
     * Any failure, a parse error or a bad cast of the context, is logged to Crashlytics and
     * nothing opens.
     */
    private void openInstrument(String pairId) {
        Bundle bundle  = new Bundle();
        try {
            long pairIdAsLong = Long.parseLong(pairId);
            bundle.putLong("item_id", pairIdAsLong);
            bundle.putInt("screen_id",  ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
            bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);

            if (AppUtils.isTablet) {
                ((LiveActivityTablet) getContext()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
            } else {
                ((LiveActivity) getContext()).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
            }
        } catch (Exception e) {
            Crashlytics.setString("description", "error parsing Pair id in holdings table - overview");
            Crashlytics.setLong("instrument_id", instrumentID);
            Crashlytics.setString("error", e.getMessage());
            Crashlytics.logException(new Exception("Instrument Holding Error"));
        }
    }

    /**
     * Header cell: same layout as a data cell but without the top divider, with a localized
     * caption and gray text.
     */
    private View setHoldingTableHeaderCell(int headerKey) {
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.contract_table_cell, null);
        cell.findViewById(R.id.cell_top_divider).setVisibility(View.GONE);
        TextView headerTextView = cell.findViewById(R.id.value);
        headerTextView.setText(meta.getTerm(headerKey));
        headerTextView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.general_gray_color));
        return cell;
    }

    /**
     * Header cell for the contracts table; built the same way as the holdings header.
     */
    private View setContractTableHeaderCell(int headerKey) {
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.contract_table_cell, null);
        cell.findViewById(R.id.cell_top_divider).setVisibility(View.GONE);
        TextView headerTextView = cell.findViewById(R.id.value);
        headerTextView.setText(meta.getTerm(headerKey));
        headerTextView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.general_gray_color));
        return cell;
    }

    /**
     * Shows the contracts block only when there is at least one contract, and then fills its table
     * with at most four rows, e.g. 6 contracts give 4 rows. Column order and header captions come
     * from the first contract's overview row-order map, and the header row is inserted at index 0
     * after the data rows.
     */
    private void initContracts() {
        boolean contractsIsEmpty = contracts == null || contracts.size() <= 0;
        rootView.findViewById(R.id.contracts_layout).setVisibility(contractsIsEmpty ? View.GONE : View.VISIBLE);

        if (!contractsIsEmpty) {
            TableLayout table = rootView.findViewById(R.id.contracts_table);
            table.removeAllViews();

            TableRow headersRow = new TableRow(getContext());
            // Only the first dimension is used, as the number of rows to draw.
            String[][] cells = new String[Math.min(contracts.size(), 4)][contracts.get(0).getOverviewRowOrder().size()];

            for (int rowIndex = 0; rowIndex < cells.length; rowIndex++) {
                TableRow row = new TableRow(getContext());

                for (int columnKey : contracts.get(rowIndex).getOverviewRowOrder().keySet()) {
                    if (rowIndex == 0) {
                        headersRow.addView(setContractTableHeaderCell(columnKey));
                    }

                    String cellValue = contracts.get(rowIndex).getOverviewRowOrder().get(columnKey);

                    View cell = LayoutInflater.from(getContext()).inflate(R.layout.contract_table_cell, null);
                    TextView textView = cell.findViewById(R.id.value);
                    textView.setText(!TextUtils.isEmpty(cellValue) ? cellValue : "-");

                    // Only the change column is colored, by the sign of its value.
                    if (columnKey == R.string.change) {
                        textView.setTextColor(getChangeColor(cellValue));
                    }

                    row.addView(cell);
                }

                setWeightToTheFirstCellInATableRow(row.getChildAt(0));
                table.addView(row);
            }

            setWeightToTheFirstCellInATableRow(headersRow.getChildAt(0));
            table.addView(headersRow, 0);
        }
    }

    /**
     * Parses a change value that may use a comma decimal separator, e.g. "-0,35" becomes -0.35 and
     * returns red, "1.20" returns green. A null or unparseable value is logged and treated as 0,
     * giving the neutral color, as does an exact zero.
     */
    private int getChangeColor(String value) {
        double changeValueAsDouble;
        try {
            changeValueAsDouble = Double.parseDouble(value.replace(',', '.'));
        } catch (NumberFormatException | NullPointerException e) {
            Crashlytics.setString("error", e.getMessage());
            Crashlytics.setLong("instrument id", instrumentID);
            Crashlytics.setString("description", "change value string is not parsable");
            Crashlytics.logException(new Exception("Incorrect data in Contracts Table(Overview Fragment)"));
            changeValueAsDouble = 0;
        }
        if (changeValueAsDouble > 0) {
            return androidx.core.content.ContextCompat.getColor(getContext(), R.color.tickers_green);
        } else if (changeValueAsDouble < 0) {
            return androidx.core.content.ContextCompat.getColor(getContext(), R.color.tickers_red);
        } else {
            return androidx.core.content.ContextCompat.getColor(getContext(), R.color.c201);
        }
    }

    /**
     * Gives the cell zero width and weight 1 so it takes the space left by the other columns, and
     * aligns its text to the start. It replaces the cell's layout params, so it must be called on
     * a cell already added to a TableRow.
     */
    private void setWeightToTheFirstCellInATableRow(View cell) {
        cell.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tv = cell.findViewById(R.id.value);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
        params.gravity = Gravity.START;
        tv.setLayoutParams(params);
    }

    /**
     * Each section header opens the matching tab of the owning InstrumentFragment; the listeners
     * are set again on every refresh, replacing the earlier ones.
     */
    private void initCategoriesClick() {
        technicalCategory.setOnClickListener(v -> getInstrumentFragment().goToPage(ScreenType.INSTRUMENTS_TECHNICAL));
        newsCategory.setOnClickListener(v -> getInstrumentFragment().goToPage(ScreenType.INSTRUMENTS_NEWS));
        analysisCategory.setOnClickListener(v -> getInstrumentFragment().goToPage(ScreenType.INSTRUMENTS_ANALYSIS));
        financialsViewMore.setOnClickListener(v -> getInstrumentFragment().goToPage(ScreenType.INSTRUMENTS_FINANCIALS));
        marketsCategory.setOnClickListener(v -> getInstrumentFragment().goToPage(ScreenType.INSTRUMENTS_MARKETS));
        contractsCategory.setOnClickListener(v -> getInstrumentFragment().goToPage(ScreenType.INSTRUMENTS_CONTRACTS));
    }

    /**
     * Pull to refresh re-runs refreshData. The scroll-up handler comes from the fragment two
     * levels up; if that is not an InstrumentFragment, or a parent is missing, the exception is
     * swallowed and the handler stays as it was.
     */
    private void initPullToRefreshListener() {
        pullToRefresh.setOnRefreshListener(() -> refreshData());
        try {
            InstrumentFragment baseInstrumentFragment = (InstrumentFragment) getParentFragment().getParentFragment();
            pullToRefresh.setScrollUpHandler(baseInstrumentFragment);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Attaches and loads the bottom 300x250 ad once: only when initUI created adView, the slot
     * exists, the unit may be shown and the slot is still empty. When the unit may not be shown
     * the slot is hidden. The request carries the screen id, the instrument fragment's targeting,
     * the ad section (derived from the parent screen id when none was passed), the instrument
     * section or "0", and a video-support flag.
     */
    private void initBottomAd() {
        String unitId;

        if (adView != null) {
            FrameLayout frameLayout = rootView.findViewById(R.id.ad_article);
            unitId = meta.getAdUnitId(R.string.ad_inter_unit_id300x250);
            if (frameLayout != null) {
                if (mApp.shouldShowAd(unitId)) {
                    if (frameLayout.getChildCount() < 1) {

                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);

                        PublisherAdRequest.Builder publisherAdRequestBuilder = AppUtils.createAdRequestBuilder(mApp);
                        publisherAdRequestBuilder.addCustomTargeting("App_video_AB_Screen ", "Yes");
                        getInstrumentFragment().addCustomTargeting(publisherAdRequestBuilder);
                        publisherAdRequestBuilder.addCustomTargeting("Screen_ID", "" + ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
                        if(TextUtils.isEmpty(dfpSection)) {
                            dfpSection = AppUtils.getAdSection(mApp, "" + ScreenType.getByScreenId(parentScreenId));
                        }
                        AppUtils.addSectionTargeting(dfpSection, publisherAdRequestBuilder);
                        publisherAdRequestBuilder.addCustomTargeting("Section", dfpSection);
                        if (!TextUtils.isEmpty(dfpSectionInstrument)) {
                            publisherAdRequestBuilder.addCustomTargeting("SectionInstrument", dfpSectionInstrument);
                        } else {
                            publisherAdRequestBuilder.addCustomTargeting("SectionInstrument", "0");
                        }
                        publisherAdRequestBuilder.addCustomTargeting("support_video", "Yes".toLowerCase());
                        PublisherAdRequest publisherAdRequest = publisherAdRequestBuilder.build();
                        adView.loadAd(publisherAdRequest);
                        mApp.logAdRequest(publisherAdRequest, "Instrument Overview wl", unitId);
                    }
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adds a banner to the middle slot once, falling back to the footer unit id when none is
     * given. The slot's parent is shown only when the unit may be shown and hidden otherwise. The
     * activity is told about the request and the container so it can track it; a null along the
     * way is logged and leaves the banner unloaded.
     */
    private void initMiddleAd(String unitId) {
        FrameLayout frameLayout = rootView.findViewById(R.id.overview_middle_ad);
        if (TextUtils.isEmpty(unitId)) {
            unitId = meta.getAdUnitId(R.string.ad_footer_unit_id);
        }
        if (mApp.shouldShowAd(unitId)) {
            if (frameLayout.getChildCount() < 1) {
                PublisherAdView middleAdView = new PublisherAdView(getActivity().getApplicationContext());
                middleAdView.setAdUnitId(unitId);
                middleAdView.setAdSizes(AdSize.BANNER);
                middleAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                ((View) frameLayout.getParent()).setVisibility(View.VISIBLE);
                frameLayout.addView(middleAdView);
                try {
                    PublisherAdRequest.Builder publisherAdRequestBuilder = AppUtils.createAdRequestBuilder(mApp);
                    publisherAdRequestBuilder.addCustomTargeting("App_video_AB_Screen ", "Yes");
                    publisherAdRequestBuilder.addCustomTargeting("Screen_ID", "" + ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
                    publisherAdRequestBuilder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.INSTRUMENTS.getServerCode() + "'");
                    publisherAdRequestBuilder.addCustomTargeting("Section", AppUtils.getAdSection(mApp, EntitiesTypesEnum.INSTRUMENTS));
                    AppUtils.addSectionTargeting(dfpSection, publisherAdRequestBuilder);
                    PublisherAdRequest publisherAdRequest = publisherAdRequestBuilder.build();
                    middleAdView.loadAd(publisherAdRequest);
                    ((BaseActivity) getActivity()).loadAdSendEvent(unitId, AdsSourceType.TRADE_NOW_BUTTON_INSTRUMENT);
                    mApp.logAdRequest(publisherAdRequest, "Instrument Overview wl", unitId);
                    ((BaseActivity) getActivity()).tabletAdContainer = frameLayout;
                    ((BaseActivity) getActivity()).addAdViewListener(middleAdView, AdsSourceType.TRADE_NOW_BUTTON_INSTRUMENT);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
                    Crashlytics.setLong("item_id", instrumentID);
                    Crashlytics.setString("class name", OverviewFragment.class.getName());
                    Crashlytics.setString("function", "initMiddleAd");
                    Crashlytics.logException(e);
                }
            }
        } else if (frameLayout != null) {
            ((View) frameLayout.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Adds the comments preview as a child fragment only once, seeded with the comments from the
     * first response; later updates go through its refreshData.
     */
    private void initComments() {
        if (commentsPreviewFragment == null) {
            commentsPreviewFragment = CommentsPreviewFragment.newInstance(instrumentID, CommentsTypeEnum.INSTRUMENT.getCode(), quoteComponent.getPair_type(), comments, quoteComponent.getPair_name());
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.comments_preview_layout, commentsPreviewFragment, "COMMENTS_PREVIEW_FRAGMENT_TAG");
            fragmentTransaction.commit();
        }
    }

    /**
     * Targeting values for the trade-now DFP ad: screen and MMT ids, section, instrument section
     * as ad title, and the crypto flag derived from the section.
     */
    private HashMap<String, String> initDFPData() {
        HashMap<String, String> dfpParams = new HashMap<>();
        dfpParams.put("Screen_ID", "" + ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
        dfpParams.put("MMT_ID", "" + ScreenType.INSTRUMENTS_OVERVIEW.getMMT());
        dfpParams.put("Section", dfpSection);
        dfpParams.put("ad_title", dfpSectionInstrument);
        dfpParams.put("Crypto_Instrument", AppUtils.getCryptoInstrument(dfpSection));
        return dfpParams;
    }

    /**
     * Adds the instrument to the recently viewed list, and also to recent searches when it was
     * opened from search; ids of 0 or less are skipped.
     */
    private void saveRecentQuote() {
        if (instrumentID > 0) {
            RealmInitManager.insertInstrumentToRecentlyViewed(String.valueOf(instrumentID));
            if (isFromSearch) {
                RealmInitManager.insertInstrumentToRecentSearches(String.valueOf(instrumentID));
            }
        }
    }

    /**
     * Fetches fresh sentiments first when shouldSendRequest allows it, otherwise draws the section
     * from what is stored.
     */
    private void initSentimentsSection() {
        initSentimentsSection(shouldSendRequest());
    }

    private void initSentimentsSection(boolean refresh) {
        // When a refresh is due, the section is hidden and fetched again. The callback calls this
        // method again, which then shows it. If the stored time is not updated elsewhere, each
        // response triggers another request. A failed fetch shows the section from the stored data.
        if (refresh) {
            sentimentsSection.root.setVisibility(View.GONE);
            sentimentsCategory.setVisibility(View.GONE);
            com.google.gson.JsonObject postData = new com.google.gson.JsonObject();
            postData.addProperty("action", "get_user_sentiments");
            sentimentsResponseCall = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getSentiments(postData.toString());
            sentimentsResponseCall.enqueue(new retrofit2.Callback<SentimentsResponse>() {
                @Override
                public void onResponse(retrofit2.Call<SentimentsResponse> call, Response<SentimentsResponse> response) {
                    if (AppUtils.isValidResponse(response, mApp) && !call.isCanceled()) {
                        MainService.storeSentiments(mApp, response.body());
                        initSentimentsSection();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<SentimentsResponse> call, Throwable t) {
                    if (!call.isCanceled()) {
                        initSentimentsSection(false);
                    }
                }
            });

        } else {
            // Drawing path: the section is shown, and for logged-in users handleVoteExistence
            // first decides whether a vote already exists, which controls the visibility of
            // voteRates checked next.
            sentimentsSection.root.setVisibility(View.VISIBLE);
            sentimentsCategory.setVisibility(View.VISIBLE);
            if (mApp.isLoggedIn()) {
                handleVoteExistence();
            }

            // voteRates is gone only while the user has no open vote, so this branch draws the
            // question or, on a closed market, the community result.
            if (sentimentsSection.voteRates.getVisibility() == View.GONE) {
                String questionString = meta.getTerm(R.string.sentiment_question);

                // The localized question may name the instrument through the %INSTRUMENT%
                // placeholder; without it the text is used unchanged.
                if (questionString.contains("%INSTRUMENT%")) {
                    questionString = questionString.replace("%INSTRUMENT%", quoteComponent.getPair_name());
                }

                sentimentsSection.header.setText(questionString);

                // The bull and bear colors are server settings parsed as color strings; a bad
                // value is logged and the buttons keep their previous tint.
                try {
                    setButtonColor(sentimentsSection.bull, Color.parseColor(meta.getSetting(R.string.bullish_color)));
                    setButtonColor(sentimentsSection.bear, Color.parseColor(meta.getSetting(R.string.bearish_color)));
                } catch (Exception e) {
                    Crashlytics.setString("bullButton", meta.getSetting(R.string.bullish_color));
                    Crashlytics.setString("bearButton", meta.getSetting(R.string.bearish_color));
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
                // On an open market the buttons become vote targets with the circle background and
                // the voting instructions are shown.
                if (isMarketOpen) {
                    sentimentsSection.bull.setBackgroundResource(R.drawable.sentiments_circle);
                    sentimentsSection.bear.setBackgroundResource(R.drawable.sentiments_circle);
                    sentimentsSection.bull.setOnClickListener(sentimentTypeListener);
                    sentimentsSection.bear.setOnClickListener(sentimentTypeListener);
                    sentimentsSection.header.setVisibility(View.VISIBLE);
                    sentimentsSection.voteInstruction.setVisibility(View.VISIBLE);
                } else {
                    // On a closed market the section is hidden when the user has voted, when the
                    // quote is missing, or when the bullish count is -1. The last two cases are
                    // also logged with a stack trace.
                    if (userVotedForSentiments || quoteComponent == null || quoteComponent.getBullish() == -1) {
                        if (quoteComponent == null || quoteComponent.getBullish() == -1) {
                            if (quoteComponent == null) {
                                Crashlytics.setString("overview_sentiments_null", "null");
                            } else {
                                Crashlytics.setString("overview_sentiments_null", quoteComponent.toString());
                            }
                            Crashlytics.setLong("instrument_id", instrumentID);
                            Crashlytics.setString("overview_sentiments_stack_trace", Arrays.toString(new Exception().getStackTrace()));
                            Crashlytics.logException(new Exception());

                        }
                        sentimentsSection.root.setVisibility(View.GONE);
                        sentimentsCategory.setVisibility(View.GONE);
                    } else {
                        // Closed market with community data: replaces the question with the
                        // community title and shows the bullish and bearish shares, dimmed by the
                        // closed-market alpha.
                        sentimentsSection.votedMessage.setVisibility(View.GONE);
                        sentimentsSection.voteInstruction.setVisibility(View.GONE);
                        sentimentsSection.header.setText(meta.getTerm(R.string.community_sentiments));
                        sentimentsSection.voteRates.setVisibility(View.VISIBLE);
                        float alpha = getAlphaForBullBearColors(false);
                        handleBullBearView(quoteComponent.getBearish(), quoteComponent.getBullish(), false, alpha);
                    }
                }
            }
        }

        // Both the section button and its arrow open the full sentiments screen; they are set on
        // every call, even when the section is hidden.
        sentimentsSection.sentimentsButton.setOnClickListener(sentimentsScreenListener);
        sentimentsSection.arrow.setOnClickListener(sentimentsScreenListener);
    }

    /**
     * Draws the result bar. Each side's weight is its percentage, so bear 30 and bull 70 give a
     * 30:70 split, labelled "30%" and "70%". Chain style 1 is ConstraintLayout's spread-inside
     * style, and handleVoteExistence sets 2, packed, when there is no vote. A closed market swaps
     * in the closed icons on a transparent background and tints them with the dimmed colors.
     */
    private void handleBullBearView(int bearishVotes, int bullishVotes, boolean isMarketOpen, float alpha) {
        ((ConstraintLayout.LayoutParams) sentimentsSection.bear.getLayoutParams()).horizontalChainStyle = 1;

        ((LinearLayout.LayoutParams) sentimentsSection.bearProgress.getLayoutParams()).weight = bearishVotes;
        ((LinearLayout.LayoutParams) sentimentsSection.bullProgress.getLayoutParams()).weight = bullishVotes;

        sentimentsSection.bearProgress.setText(bearishVotes + "%");
        sentimentsSection.bullProgress.setText(bullishVotes + "%");
        sentimentsSection.bearProgress.setBackgroundColor(getColorWithAlpha(Color.parseColor(meta.getSetting(R.string.bearish_color)), alpha));
        sentimentsSection.bullProgress.setBackgroundColor(getColorWithAlpha(Color.parseColor(meta.getSetting(R.string.bullish_color)), alpha));
        if (isMarketOpen) {
            sentimentsSection.bull.setBackgroundResource(R.drawable.sentiments_circle);
            sentimentsSection.bear.setBackgroundResource(R.drawable.sentiments_circle);
        } else {
            sentimentsSection.bull.setImageResource(R.drawable.ic_bull_market_closed);
            sentimentsSection.bear.setImageResource(R.drawable.ic_bear_market_closed);
            sentimentsSection.bull.setBackgroundResource(R.drawable.transparent);
            sentimentsSection.bear.setBackgroundResource(R.drawable.transparent);
            setButtonColor(sentimentsSection.bull, getColorWithAlpha(Color.parseColor(meta.getSetting(R.string.bullish_color)), alpha));
            setButtonColor(sentimentsSection.bear, getColorWithAlpha(Color.parseColor(meta.getSetting(R.string.bearish_color)), alpha));
        }
    }

    /**
     * Scales only the alpha channel; e.g. an opaque color (alpha 255) with factor 0.5 gets
     * round(127.5) = 128, while the red, green and blue parts are unchanged.
     */
    private int getColorWithAlpha(int color, float alpha) {
        return Color.argb(
                Math.round(Color.alpha(color) * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color));

    }

    /**
     * Full opacity for an open market; otherwise 0.4 on the dark theme and 0.5 on the light one.
     */
    private float getAlphaForBullBearColors(boolean isMarketOpen) {
        float alpha;
        if (isMarketOpen) {
            alpha = 1;
        } else {
            if (mApp.isDarkTheme()) {
                alpha = 0.4f;
            } else {
                alpha = 0.5f;
            }
        }
        return alpha;
    }

    /**
     * Looks up the user's open vote for this pair in the UI Realm. With a vote it disables the
     * buttons, shows the community split and fills the answer text. Without one it clears the
     * voted state, hides the results and shows the instructions. Any exception is printed and the
     * section keeps its previous state.
     */
    private void handleVoteExistence() {
        try {
            Sentiment sentiment = RealmManager.getUIRealm().where(Sentiment.class).equalTo("pairId", "" + instrumentID).equalTo("status", "Open").findFirst();
            if (sentiment != null) {
                userVotedForSentiments = true;
                disableSentimentsClicks();
                sentimentsSection.voteRates.setVisibility(View.VISIBLE);
                sentimentsSection.voteInstruction.setVisibility(View.GONE);
                sentimentsSection.header.setText(meta.getTerm(R.string.community_sentiments));

                String userDecision = meta.getTerm(R.string.sentiment_answer);

                // The answer text is built only when both placeholders are present: the vote type
                // and the open rate are substituted in, and the type word is then colored by
                // finding it in the final string.
                if (userDecision.contains("%BEARISH/BULLISH%") && userDecision.contains("%PRICE%")) {
                    String type = sentiment.getTypeTranslated(meta);
                    userDecision = userDecision.replace("%BEARISH/BULLISH%", type);
                    userDecision = userDecision.replace("%PRICE%", sentiment.getOpenRate());
                    SpannableStringBuilder span = new SpannableStringBuilder(userDecision);
                    ForegroundColorSpan typeColor;
                    int bullColor;
                    int bearColor;
                    if (sentiment.getCallType().equalsIgnoreCase("bearish")) {
                        bearColor = Color.parseColor(meta.getSetting(R.string.bearish_color));
                        typeColor = new ForegroundColorSpan(bearColor);
                        // The unselected side is given the resolved gray color.
                        bullColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.gray_color_selected_item);
                    } else {
                        bullColor = Color.parseColor(meta.getSetting(R.string.bullish_color));
                        typeColor = new ForegroundColorSpan(bullColor);
                        bearColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.gray_color_selected_item);
                    }
                    // The chosen side keeps its server color and the other is grayed, matching the
                    // colored word in the message.
                    setButtonColor(sentimentsSection.bull, bullColor);
                    setButtonColor(sentimentsSection.bear, bearColor);

                    sentimentsSection.bull.setBackgroundResource(R.drawable.sentiments_circle);
                    sentimentsSection.bear.setBackgroundResource(R.drawable.sentiments_circle);
                    span.setSpan(typeColor, userDecision.indexOf(type), userDecision.indexOf(type) + type.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    sentimentsSection.votedMessage.setText(span);
                }
                float alpha = getAlphaForBullBearColors(isMarketOpen);
                // The store holds only the bearish share; bullish is its complement, e.g. 35
                // bearish gives 65 bullish.
                handleBullBearView(sentiment.getBearVotes(), 100 - sentiment.getBearVotes(), isMarketOpen, alpha);
                sentimentsSection.votedMessage.setVisibility(View.VISIBLE);
            } else {
                userVotedForSentiments = false;
                sentimentsSection.voteRates.setVisibility(View.GONE);
                sentimentsSection.votedMessage.setVisibility(View.GONE);
                sentimentsSection.voteInstruction.setVisibility(View.VISIBLE);
                ((ConstraintLayout.LayoutParams) sentimentsSection.bear.getLayoutParams()).horizontalChainStyle = 2;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the click listeners stops further votes while one is pending or after the user has
     * voted.
     */
    private void disableSentimentsClicks() {
        sentimentsSection.bear.setOnClickListener(null);
        sentimentsSection.bull.setOnClickListener(null);
    }

    /**
     * Shows one row per crypto exchange when the list is non-empty and hides the header and
     * section otherwise. Every child after the first is removed before rows are added again, so
     * refreshes do not duplicate rows while the first child is kept.
     */
    private void initCryptoMarketsCategory() {
        if (cryptoMarkets != null && !cryptoMarkets.isEmpty()) {
            marketsCategory.setVisibility(View.VISIBLE);
            cryptoMarketsPairs.setVisibility(View.VISIBLE);
            marketsCategory.setCategoryTitle(meta.getTerm(R.string.markets));

            if (cryptoMarketsPairs.getChildCount() > 1) {
                cryptoMarketsPairs.removeViewsInLayout(1, cryptoMarketsPairs.getChildCount() - 1);
            }

            LayoutInflater inflater = this.getLayoutInflater();

            for (CryptoExchange pair : cryptoMarkets) {
                View dynamicLayout = inflater.inflate(R.layout.crypto_index_item, null, false);

                TextView name = dynamicLayout.findViewById(R.id.name);
                TextView timeAndExchange = dynamicLayout.findViewById(R.id.time_and_exchange);
                TextView change = dynamicLayout.findViewById(R.id.change);
                TextView price = dynamicLayout.findViewById(R.id.price);
                TextView volume = dynamicLayout.findViewById(R.id.volume);

                name.setText(pair.name);
                // Change color comes from the server as a color string, and lastUpdated is in
                // seconds, so it is multiplied by 1000 before formatting as milliseconds.
                change.setText(getString(R.string.change_value, pair.changePercent));
                change.setTextColor(Color.parseColor(pair.changeColor));
                price.setBackgroundColor(Color.TRANSPARENT);
                price.setText(pair.last);
                timeAndExchange.setText(getString(R.string.quote_date_type, AppUtils.formatTime(Long.parseLong(pair.lastUpdated) * 1000L), pair.exchange));
                volume.setText(pair.volume);

                // Tapping a row opens that pair's instrument screen, in the markets container on
                // tablets or as a new tab fragment on phones.
                dynamicLayout.setOnClickListener(view -> {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
                    bundle.putLong("item_id", pair.pairId);
                    bundle.putString("instrument_name", pair.name);

                    if (AppUtils.isTablet) {
                        ((LiveActivityTablet) getContext()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
                    } else {
                        ((LiveActivity) getContext()).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
                    }
                });

                cryptoMarketsPairs.addView(dynamicLayout);
            }
        } else {
            marketsCategory.setVisibility(View.GONE);
            cryptoMarketsPairs.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the related news list from scratch and shows the block only when at least one item
     * exists. Any exception while building is logged with the language and instrument and leaves
     * the block as it was after the clear.
     */
    private void initNews() {
        try {
            newsLayout.removeAllViews();
            newsCategory.setCategoryTitle(getString(R.string.instrument_title, "", meta.getTerm(String.valueOf(InstrumentScreensEnum.NEWS.getServerCode()))));

            if (relatedNews != null && relatedNews.size() >= 1) {
                for (RelatedArticle article : relatedNews) {
                    if (article != null) {
                        View newsView = buildNewsView(article);
                        // The last item is found by reference, and its bottom separator is hidden
                        // so the list ends without a trailing line.
                        if (relatedNews.get(relatedNews.size() - 1) == article) {
                            newsView.findViewById(R.id.bottomSeparator).setVisibility(View.GONE);
                        }
                        newsLayout.addView(newsView);
                    }
                }
                mainNewsLayout.setVisibility(View.VISIBLE);

            } else {
                mainNewsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
            Crashlytics.setLong("item_id", instrumentID);
            Crashlytics.setString("class name", OverviewFragment.class.getName());
            Crashlytics.setString("function", "initNews");
            Crashlytics.logException(e);
        }
    }

    /**
     * Rebuilds the related analysis list the same way as the news list; null items are skipped and
     * an empty list hides the block.
     */
    private void initAnalysis() {
        try {
            analysisLayout.removeAllViews();
            analysisCategory.setCategoryTitle(getString(R.string.instrument_title, "", meta.getTerm(String.valueOf(InstrumentScreensEnum.ANALYSIS.getServerCode()))));

            if (relatedAnalysis != null && relatedAnalysis.size() >= 1) {
                for (RelatedArticle relatedArticle : relatedAnalysis) {
                    if (relatedArticle != null) {
                        View analysisView = buildAnalysisView(relatedArticle);
                        analysisLayout.addView(analysisView);
                    }
                }

                mainAnalysisLayout.setVisibility(View.VISIBLE);

            } else {
                mainAnalysisLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
            Crashlytics.setLong("item_id", instrumentID);
            Crashlytics.setString("class name", OverviewFragment.class.getName());
            Crashlytics.setString("function", "initAnalysis");
            Crashlytics.logException(e);
        }
    }

    /**
     * Inflates one analysis row with the author's circular image (no placeholder), the title, and
     * an info line built from author, publish time (seconds turned into milliseconds) and comment
     * count.
     */
    private View buildAnalysisView(RelatedArticle relatedArticle) {
        View analysisItem = LayoutInflater.from(getActivity()).inflate(R.layout.analysis_list_item, analysisLayout, false);

        ExtendedImageView authorImage = analysisItem.findViewById(R.id.authorImage);
        int placeHolder = 0;

        loadCircularImageWithGlide(authorImage, relatedArticle.related_image, placeHolder);

        TextViewExtended analysisTitle = analysisItem.findViewById(R.id.analysisTitle);
        analysisTitle.setText(relatedArticle.article_title);

        TextViewExtended analysisInfo = analysisItem.findViewById(R.id.analysisInfo);
        analysisInfo.setText(AppUtils.formatArticleInfo(getContext(), relatedArticle.article_author, relatedArticle.article_time * 1000L, relatedArticle.comments_cnt));

        analysisItem.setClickable(true);
        analysisItem.setOnClickListener(v -> openAnalysisArticle(relatedArticle));

        return analysisItem;
    }

    /**
     * Opens an analysis item. Items with a third-party URL go to the external article view, titled
     * with the instrument name and the localized word in RTL or LTR order. Others open the in-app
     * article, carrying the analysis data so it can be shown before loading; tablets use the menu
     * fragment and phones an activity or moveTo.
     */
    private void openAnalysisArticle(RelatedArticle article) {
        final String instrumentName = quoteComponent.getPair_name();

        if (AppUtils.isTablet) {
            if (!TextUtils.isEmpty(article.third_party_url)) {
                Bundle bundle = new Bundle();
                if (mApp.isRtl()) {
                    bundle.putString("activity_title", meta.getTerm(R.string.analysis) + " " + instrumentName);
                } else {
                    bundle.putString("activity_title", instrumentName + " " + meta.getTerm(R.string.analysis));
                }
                bundle.putString(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL, article.third_party_url);
                bundle.putBoolean(IntentConsts.SHOW_PREVIOUS, true);
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.EXTERNAL_ARTICLE_FRAGMENT_TAG, bundle);
            } else {
                startArticleFragmentByType(
                        article.article_ID,
                        meta.getTerm(R.string.analysis),
                        ScreenType.INSTRUMENTS_OVERVIEW.getScreenId(),
                        parentScreenId,
                        mApp.getLanguageId(),
                        article.toRealmAnalysis(),
                        true);
            }
        } else {
            if (!TextUtils.isEmpty(article.third_party_url)) {
                Intent intent = new Intent(getActivity(), ExternalArticleActivity.class);
                intent.putExtra("IS_ANALYSIS_ARTICLE", true);
                if (mApp.isRtl()) {
                    intent.putExtra("activity_title", meta.getTerm(R.string.analysis) + " " + instrumentName);
                } else {
                    intent.putExtra("activity_title", instrumentName + " " + meta.getTerm(R.string.analysis));
                }
                intent.putExtra(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL, article.third_party_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("activity_title", meta.getTerm(R.string.analysis));
                bundle.putLong("item_id", article.article_ID);
                bundle.putBoolean("IS_ANALYSIS_ARTICLE", true);
                bundle.putString("INTENT_ANALYTICS_SOURCE", "From Overview - Analysis");
                bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
                bundle.putInt("PARENT_SCREEN_ID", parentScreenId);
                bundle.putParcelable("ANALYSIS_ITEM_DATA", article.toRealmAnalysis());

                moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, bundle);
            }
        }
    }

    /**
     * Inflates one news row with image, headline and a provider and date line. When the comment
     * count is positive and comments are not hidden, the line also gets an icon and the count. The
     * date is last_updated_uts in seconds, turned into milliseconds.
     */
    private View buildNewsView(RelatedArticle relatedArticle) {
        View newsItem = LayoutInflater.from(getActivity()).inflate(R.layout.news_item_image_first, newsLayout, false);

        ExtendedImageView img = newsItem.findViewById(R.id.article_image);
        loadImage(img, relatedArticle.related_image);

        TextViewExtended title = newsItem.findViewById(R.id.article_title);
        title.setText(relatedArticle.HEADLINE);

        TextView publisherDateComments = newsItem.findViewById(R.id.publisher_date_comments);
        String commentsCount = relatedArticle.comments_cnt;
        // A null count, a value of 0 or less, or the app setting to hide comments gives the plain
        // provider and date text.
        if (commentsCount == null || Integer.valueOf(commentsCount) <= 0 || AppUtils.shouldHideComments(mApp)) {
            publisherDateComments.setText(getString(R.string.analysis_info, relatedArticle.news_provider_name, AppUtils.formatDate(relatedArticle.last_updated_uts * 1000L, "MMM dd, yyyy HH:mm", mApp.getApplicationContext())));
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // The trailing " |   " ends with a space that the image span below replaces with the
            // comment icon, so the icon sits after the separator.
            ssb.append(getString(R.string.analysis_info, relatedArticle.news_provider_name, AppUtils.formatDate(relatedArticle.last_updated_uts * 1000L, "MMM dd, yyyy HH:mm", mApp.getApplicationContext())))
                    .append(" |   ");

            ssb.setSpan(new MirrorableImageSpan(getActivity(), R.drawable.ic_number_comments_analysis),
                    ssb.length() - 1,
                    ssb.length(), 0);

            ssb.append("  ");
            ssb.append(commentsCount);
            String st = ssb.toString();

            // Colors only the count; e.g. for count "12" the span covers the final two characters
            // of the built text.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.analysis_comments_icon_color)), st.length() - commentsCount.length(), st.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            publisherDateComments.setText(ssb);
        }

        final String url = relatedArticle.third_party_url;
        final long news_ID = relatedArticle.news_ID;

        newsItem.setClickable(true);
        newsItem.setOnClickListener(v -> openNewsArticle(url, news_ID, relatedArticle));

        return newsItem;
    }

    /**
     * Reports the click first, then opens the news article: tablets use
     * startArticleFragmentByType, phones move to the news article fragment with the item data and,
     * when present, the external URL.
     */
    private void openNewsArticle(String url, long newsID, RelatedArticle relatedArticle) {
        AppUtils.reportArticleClick(getContext(), url, relatedArticle.news_provider_name);
        if (AppUtils.isTablet) {
            startArticleFragmentByType(
                    newsID,
                    meta.getTerm(R.string.news),
                    ScreenType.INSTRUMENTS_OVERVIEW.getScreenId(),
                    parentScreenId,
                    0,
                    relatedArticle.toRealmNews(),
                    false);
        } else {
            Bundle bundle = new Bundle();

            bundle.putString("activity_title", meta.getTerm(R.string.news));
            bundle.putLong("item_id", newsID);
            bundle.putBoolean("IS_ANALYSIS_ARTICLE", false);
            bundle.putString("INTENT_ANALYTICS_SOURCE", "From Overview - Article");
            bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
            bundle.putInt("PARENT_SCREEN_ID", parentScreenId);
            bundle.putParcelable("NEWS_ITEM_DATA", relatedArticle.toRealmNews());

            if (!TextUtils.isEmpty(url)) {
                bundle.putString(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL, url);
            }
            moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, bundle);
        }
    }

    /**
     * Button views for each range, in the same order as timeFramesStrings, the codes from the
     * quote's chart_tfs.
     */
    private List<LinearLayout> timeFrames;
    private List<String> timeFramesStrings;

    /**
     * Requests chart data for a range code, sending "0" when none is given. A successful,
     * uncancelled response is stored in both chart fields and drawn. A null body or a bad index
     * while drawing is passed to onFailure, which empties the line chart and hides the loading
     * view.
     */
    private void queryChart(String range) {
        Map<String, String> params = new HashMap<>();
        params.put("pair_ID", "" + instrumentID);
        params.put("range", range == null ? "0" : range);
        chartRequest = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getChartTimeFrame(params);
        chartRequest.enqueue(new retrofit2.Callback<ChartTimeFrameResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ChartTimeFrameResponse> call, Response<ChartTimeFrameResponse> response) {
                if (!call.isCanceled()) {
                    try {
                        chartData = response.body();
                        candleChartData = response.body();
                        loadCharts();
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        onFailure(call, e);
                    }
                }
            }


            @Override
            public void onFailure(retrofit2.Call<ChartTimeFrameResponse> call, Throwable t) {
                t.printStackTrace();
                if (!call.isCanceled()) {
                    overViewLineChart.clear();
                    overViewLineChart.setVisibility(View.VISIBLE);
                    chartLoadLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * initChartData must run first because both chart builders read entries and labels.
     * Highlighting and the expand button are enabled only when the owning instrument fragment is
     * found; this also re-enables page scrolling that initUI may have locked.
     */
    private void loadCharts() {
        initChartData();
        initLineChart();
        initCandleChart();

        if (getInstrumentFragment() != null) {
            scrollView.setScrollingEnabled(true);
            expandChart.setVisibility(View.VISIBLE);
            if (overViewLineChart.getData() != null) {
                overViewLineChart.getData().setHighlightEnabled(true);
                overViewLineChart.setHighlightPerDragEnabled(true);

            }

            if (overViewCandleChart.getData() != null) {
                overViewCandleChart.getData().setHighlightEnabled(true);
                overViewCandleChart.setHighlightPerDragEnabled(true);
            }
        }
    }

    /**
     * Builds the candlestick chart from the response's candles, with candle i at x index i. It
     * styles the axes for the theme, adds a dashed limit line at the last close and hides the left
     * axis. It shows the chart only when candles are the chosen type. A missing candle list clears
     * the chart; any exception is logged and hides the loading view.
     */
    @SuppressWarnings("unchecked")
    private void initCandleChart() {
        if (candleChartData != null && candleChartData.getCandles() != null) {
            try {

                List candles = candleChartData.getCandles();

                ArrayList<IntervalNode> candlesCopy = new ArrayList<>(candles);

                int dataSize = candlesCopy.size();

                candleEntries.clear();

                // The largest volume only decides whether the x labels are forced to the bottom;
                // when every candle has zero volume they are.
                float maxVolume = 0;
                for (int i = 0; i < dataSize; i++) {
                    float high = candlesCopy.get(i).max;
                    float low = candlesCopy.get(i).min;
                    float open = candlesCopy.get(i).open;
                    float close = candlesCopy.get(i).close;

                    CandleEntry e = new CandleEntry(i, high, low, open, close);
                    candleEntries.add(e);

                    if (candlesCopy.get(i).volume > maxVolume) {
                        maxVolume = candlesCopy.get(i).volume;
                    }
                }

                Typeface font = FontManager.getInstance(getContext().getApplicationContext().getAssets(), FontManager.defaultLanguage).getFont(FontManager.FontType.ROBOTO_LIGHT);
                overViewCandleChart.setTranslationX(0);

                CandleDataSet dataSet = new CandleDataSet(candleEntries, "Candle Data Set");
                dataSet.setHighLightColor(getResources().getColor(R.color.c201));
                dataSet.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
                dataSet.setShadowColor(Color.DKGRAY);


                dataSet.setDecreasingColor(Color.parseColor(meta.getSetting(R.string.candle_down_color)));
                dataSet.setDecreasingPaintStyle(Paint.Style.FILL);
                dataSet.setIncreasingColor(Color.parseColor(meta.getSetting(R.string.candle_up_color)));
                dataSet.setIncreasingPaintStyle(Paint.Style.FILL);


                dataSet.setNeutralColor(getResources().getColor(R.color.c201));
                dataSet.setShadowColor(Color.DKGRAY);
                dataSet.setDrawValues(false);

                dataSet.setColor(getResources().getColor(R.color.chart_area_outline_color));
                dataSet.setShadowWidth(0.5f);
                dataSet.setValueTypeface(font);


                // Uses the last labels matching the candle count; e.g. 100 labels and 80 candles
                // give offset 20 and labels 20 to 99. A negative offset makes subList throw, which
                // the catch below handles.
                int offset = labels.size() - dataSize;
                List<String> subLabels = labels.subList(offset, labels.size());

                ArrayList<String> xVals = new ArrayList<>(subLabels);
                com.github.mikephil.charting.data.ChartData data = new CandleData(xVals, dataSet);
                data.setHighlightEnabled(false);
                overViewCandleChart.setDescription("");
                overViewCandleChart.getRenderer().mHighlightPaint.setColor(getResources().getColor(R.color.c274));
                overViewCandleChart.getRenderer().mHighlightPaint.setStrokeWidth(1.75f);
                overViewCandleChart.getXAxis().setEnabled(true);
                overViewCandleChart.getXAxis().setDrawLabels(true);
                overViewCandleChart.getAxisLeft().setEnabled(false);

                if(maxVolume == 0) {
                    overViewCandleChart.getXAxis().setDrawLabels(true);
                    overViewCandleChart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                }

                overViewCandleChart.getLegend().setEnabled(false);

                if (mApp.isDarkTheme()) {
                    overViewCandleChart.getAxisRight().setGridColor(Color.parseColor("#324E64"));
                    overViewCandleChart.getXAxis().setGridColor(Color.parseColor("#324E64"));
                    overViewCandleChart.getAxisRight().setAxisLineColor(Color.parseColor("#324E64"));
                    overViewCandleChart.getXAxis().setAxisLineColor(Color.parseColor("#324E64"));
                    overViewCandleChart.setBorderColor(Color.parseColor("#314D63"));
                } else {
                    overViewCandleChart.getAxisRight().setGridColor(Color.parseColor("#EBEBEB"));
                    overViewCandleChart.getXAxis().setGridColor(Color.parseColor("#EBEBEB"));
                    overViewCandleChart.setBorderColor(Color.parseColor("#C2C2C2"));
                }

                overViewCandleChart.getRendererRightYAxis().setNightMode(mApp.isDarkTheme());

                com.github.mikephil.charting.components.YAxis rightAxis = overViewCandleChart.getAxisRight();

                Paint paint = new Paint();

                paint.setTextSize(10);
                // Sizes the right axis from the last line value at 10 px text plus 20%, so the
                // widest current price label fits; this reads entries, not the candles.
                float labelSize = (float) (Utils.calcTextWidth(paint, "" + entries.get(entries.size() - 1).getVal()) * 1.2);
                rightAxis.setMinWidth(labelSize);
                rightAxis.setLabelCount(5, false);

                // The dashed line marks the latest candle close and is labelled with the same
                // formatter as the axis.
                LimitLine limitLine = createLimitLine(candlesCopy.get(candlesCopy.size() - 1).close);

                rightAxis.removeAllLimitLines();
                rightAxis.setPosition(com.github.mikephil.charting.components.YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                rightAxis.addLimitLine(limitLine);
                rightAxis.setAxisLineColor(getResources().getColor(R.color.overview_chart_vertical_axis_color));
                rightAxis.setGridColor(getResources().getColor(R.color.overview_y_axis_gridlines_color));
                rightAxis.setTextColor(getResources().getColor(R.color.general_gray_color));
                rightAxis.setTextSize(10f);

                // The custom formatter applies the instrument's decimal precision; it is set only
                // when the quote exists.
                try {
                    if (quoteComponent != null) {
                        rightAxis.setValueFormatter(new AxisCustomValueFormatter());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
                    Crashlytics.setLong("item_id", instrumentID);
                    Crashlytics.setString("class name", getClass().getName());
                    Crashlytics.setString("function", "initCandleChart");
                    Crashlytics.logException(e);
                }
                overViewCandleChart.getLegend().setEnabled(false);
                overViewCandleChart.setDescription("");
                overViewCandleChart.setScaleEnabled(false);
                overViewCandleChart.setDragEnabled(false);
                overViewCandleChart.setPinchZoom(false);
                overViewCandleChart.setDoubleTapToZoomEnabled(false);
                overViewCandleChart.setDrawBorders(false);
                overViewCandleChart.setTouchEnabled(true);
                overViewCandleChart.setClickable(false);
                overViewCandleChart.setBorderWidth(0.5f);

                overViewCandleChart.setBorderColor((getResources().getColor(R.color.overview_chart_border_color)));

                overViewCandleChart.getRendererRightYAxis().setDrawLimitLabels(true);
                overViewCandleChart.setKeepPositionOnRotation(true);

                setChartListeners(overViewCandleChart);

                com.github.mikephil.charting.components.XAxis xAxis = overViewCandleChart.getXAxis();

                xAxis.setAxisLineColor(getResources().getColor(R.color.overview_chart_border_color));
                xAxis.setTextColor(getResources().getColor(R.color.general_gray_color));
                xAxis.setTextSize(10f);
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM_INSIDE);
                xAxis.setEnabled(true);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawLimitLinesBehindData(true);

                overViewCandleChart.setData((CandleData) data);
                overViewCandleChart.setBackgroundResource(R.drawable.overview_chart_bg);
                overViewCandleChart.setAutoScaleMinMaxEnabled(false);
                overViewCandleChart.invalidate();


                // Only one chart is visible at a time; the other is kept INVISIBLE, not GONE, so
                // both keep their size in the layout.
                if (isCandleChart) {
                    overViewCandleChart.setVisibility(View.VISIBLE);
                    overViewLineChart.setVisibility(View.INVISIBLE);
                } else {
                    overViewCandleChart.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                chartLoadLayout.setVisibility(View.INVISIBLE);
                Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
                Crashlytics.setLong("item_id", instrumentID);
                Crashlytics.setString("class name", OverviewFragment.class.getName());
                Crashlytics.setString("function", "initCandleChart");
                Crashlytics.logException(e);
            }
        } else {
            overViewCandleChart.clear();
        }
    }

    /**
     * Draws the area line chart from entries and labels. On its first run it also builds the
     * time-frame buttons without requesting a chart, since this call already follows one. With no
     * chart data the chart is cleared and shown empty, and the loading view is hidden either way.
     */
    @SuppressWarnings("unchecked")
    private void initLineChart() {
        if (!timeFramesInitiated) {
            timeFramesInitiated = true;
            initChartTimeFrames(false);
        }

        if (chartData != null && chartData.getSize() > 0) {

            try {
                // Hardware acceleration is turned off for this chart, so it is drawn in software.
                overViewLineChart.setHardwareAccelerationEnabled(false);
                Typeface font = FontManager.getInstance(getContext().getApplicationContext().getAssets(), FontManager.defaultLanguage).getFont(FontManager.FontType.ROBOTO_LIGHT);
                Drawable drawable = getResources().getDrawable(R.drawable.graph_grey_gradient);
                LineDataSet set1 = new LineDataSet(entries, "");
                set1.setValueTypeface(font);
                set1.setFillDrawable(drawable);
                set1.setColor(getResources().getColor(R.color.chart_area_outline_color));

                set1.setDrawFilled(true);
                set1.setDrawCircles(false);
                set1.setDrawValues(false);
                set1.setLineWidth(1f);
                set1.setHighlightLineWidth(0.5f);
                set1.setMode(LineDataSet.Mode.LINEAR);

                overViewLineChart.getAxisLeft().setEnabled(false);

                com.github.mikephil.charting.data.ChartData data = new LineData(labels, set1);

                // Dashed price line at the last point, which updateLastValueFromInfoFragment has
                // already replaced with the live rate.
                LimitLine limitLine = createLimitLine(entries.get(entries.size() - 1).getVal());
                com.github.mikephil.charting.components.XAxis xAxis = overViewLineChart.getXAxis();

                xAxis.setAxisLineColor(getResources().getColor(R.color.overview_chart_border_color));
                xAxis.setTextColor(getResources().getColor(R.color.general_gray_color));
                xAxis.setTextSize(10f);
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM_INSIDE);
                xAxis.setEnabled(true);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawLimitLinesBehindData(true);

                // Despite its name this is the right axis; the left one is disabled above and all
                // labels sit on the right.
                com.github.mikephil.charting.components.YAxis leftAxis = overViewLineChart.getAxisRight();

                Paint paint = new Paint();

                paint.setTextSize(10);
                float labelSize = (float) (Utils.calcTextWidth(paint, "" + entries.get(entries.size() - 1).getVal()) * 1.2);
                leftAxis.setMinWidth(labelSize);
                leftAxis.setLabelCount(5, false);
                leftAxis.setAxisLineColor(getResources().getColor(R.color.overview_chart_vertical_axis_color));
                leftAxis.setGridColor(getResources().getColor(R.color.overview_y_axis_gridlines_color));
                leftAxis.setTextColor(getResources().getColor(R.color.general_gray_color));
                leftAxis.setTextSize(10f);
                try {
                    if (quoteComponent != null) {
                        leftAxis.setValueFormatter(new AxisCustomValueFormatter());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
                    Crashlytics.setLong("item_id", instrumentID);
                    Crashlytics.setString("class name", getClass().getName());
                    Crashlytics.setString("function", "initLineChart");
                    Crashlytics.logException(e);
                }

                leftAxis.removeAllLimitLines();
                leftAxis.setPosition(com.github.mikephil.charting.components.YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                leftAxis.addLimitLine(limitLine);

                overViewLineChart.getLegend().setEnabled(false);
                overViewLineChart.setDescription("");
                overViewLineChart.setScaleEnabled(false);
                overViewLineChart.setDragEnabled(false);
                overViewLineChart.setPinchZoom(false);
                overViewLineChart.setDrawBorders(false);
                overViewLineChart.setTouchEnabled(true);
                overViewLineChart.setClickable(true);
                overViewLineChart.setBorderWidth(0.5f);
                overViewLineChart.setBorderColor((getResources().getColor(R.color.overview_chart_border_color)));
                overViewLineChart.getRendererRightYAxis().setDrawLimitLabels(true);
                overViewLineChart.setKeepPositionOnRotation(true);
                overViewLineChart.getRendererRightYAxis().setNightMode(mApp.isDarkTheme());

                setChartListeners(overViewLineChart);


                overViewLineChart.setBackgroundResource(R.drawable.overview_chart_bg);

                overViewLineChart.setData((LineData) data);
                overViewLineChart.invalidate();
                // The axis maximum is read only after setData, so the top border line sits at the
                // top of the computed value range.
                LimitLine topAxis = createLimitLineAsTopAxis(leftAxis.getAxisMaximum());
                leftAxis.addLimitLine(topAxis);

                // Clears any fixed minimum so the axis computes it, then pins it at 0 when the
                // computed minimum is negative while the 52-week low has no minus sign; e.g.
                // prices near 0.5 whose padding would dip below 0.
                overViewLineChart.getAxisRight().resetAxisMinValue();

                if (overViewLineChart.getAxisRight().getAxisMinimum() < 0 && !TextUtils.isEmpty(quoteComponent.getA52_week_low()) && !(quoteComponent.getA52_week_low().contains("-"))) {
                    overViewLineChart.getAxisRight().setAxisMinValue(0f);
                }
                overViewLineChart.invalidate();

                if (!isCandleChart) {
                    overViewLineChart.setVisibility(View.VISIBLE);
                }

                chartLoadLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                overViewLineChart.clear();
                chartLoadLayout.setVisibility(View.GONE);
                Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
                Crashlytics.setLong("item_id", instrumentID);
                Crashlytics.setString("class name", OverviewFragment.class.getName());
                Crashlytics.setString("function", "initLineChart");
                Crashlytics.logException(e);
            }

        } else {
            overViewLineChart.clear();
            overViewLineChart.setVisibility(View.VISIBLE);
            chartLoadLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Refills entries and labels from the chart data, one per sample in order. The label format
     * follows the chosen range: times for "d", month and day for "w" and "1m", month and year for
     * "1y", and the year for anything else. Before any range is chosen, times are used. After
     * filling, the last point is replaced by the live rate without redrawing.
     */
    private void initChartData() {
        if (chartData != null && chartData.getSize() > 0) {

            try {
                String format = "HH:mm";
                if (isTimeFrameSelected) {
                    switch (selectedTimeFrame) {
                        case "d":
                            format = "HH:mm";
                            break;
                        case "w":
                            format = "MMM dd";
                            break;
                        case "1m":
                            format = "MMM dd";
                            break;
                        case "1y":
                            format = "MMM yyyy";
                            break;
                        default:
                            format = "yyyy";
                            break;
                    }
                }
                entries.clear();
                labels.clear();
                SimpleDateFormat sd = new SimpleDateFormat(format, getResources().getConfiguration().locale);
                for (int i = 0; i < chartData.getSize(); i++) {
                    // The x index is the loop position, so entries and labels share indices.
                    // drawDataOnTouch relies on this to look up labels.get(e.getXIndex()).
                    entries.add(new Entry(chartData.getClose().get(i).floatValue(), i));
                    labels.add(sd.format(new Date(chartData.getDate().get(i).getTime())));
                }

                updateLastValueFromInfoFragment(false, false);
            } catch (Exception e) {

                e.printStackTrace();
                Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
                Crashlytics.setLong("item_id", instrumentID);
                Crashlytics.setString("class name", OverviewFragment.class.getName());
                Crashlytics.setString("function", "initChartData");
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Dashed line (4 px on, 4 px off) at the given price, labelled at the top left with the axis
     * formatter's text.
     */
    private LimitLine createLimitLine(float value) {
        LimitLine indicatorValue = new LimitLine(value, null);
        indicatorValue.setLineWidth(0.5f);
        indicatorValue.enableDashedLine(4f, 4f, 0f);
        indicatorValue.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        indicatorValue.setTextSize(10f);
        AxisCustomValueFormatter formatter = new AxisCustomValueFormatter();
        indicatorValue.setLabel(formatter.getFormattedValue(value, null));
        int colorInt = getResources().getColor(R.color.chart_limitline_color);
        indicatorValue.setLineColor(colorInt);

        return indicatorValue;
    }

    /**
     * Solid line with an empty label at the given value, drawn in the border color; initLineChart
     * places it at the axis maximum to close the chart's top edge.
     */
    private LimitLine createLimitLineAsTopAxis(float value) {
        LimitLine indicatorValue = new LimitLine(value, null);
        indicatorValue.setLineWidth(0.5f);
        indicatorValue.enableDashedLine(0f, 0f, 0f);
        indicatorValue.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        indicatorValue.setTextSize(10f);
        indicatorValue.setLabel("");
        int colorInt = getResources().getColor(R.color.overview_chart_border_color);
        indicatorValue.setLineColor(colorInt);
        indicatorValue.setLabelBackgroundColor("#00ffffff");

        return indicatorValue;
    }

    /**
     * Builds the range buttons from the quote's comma-separated chart_tfs, loading the quote from
     * Realm first when needed. It highlights the range saved in preferences, e.g. "d,w,1m,1y" with
     * "1m" saved selects index 2; an unknown saved value falls back to the first. With initChart
     * it also requests that range's chart, or range "0" when there are no buttons. It wires the
     * line and candle chooser as well. Any exception is logged and leaves what was built so far.
     */
    private void initChartTimeFrames(boolean initChart) {
        try {
            if (quoteComponent == null) {
                quoteComponent = RealmManager.getUIRealm().where(QuoteComponent.class).equalTo("componentId", instrumentID).findFirst();
            }
            timeFrames = new ArrayList<>();
            chartTimeframesLayout.removeAllViews();
            if (quoteComponent != null) {
                timeFramesStrings = Arrays.asList(quoteComponent.getChart_tfs().split(","));
                LayoutInflater inflator = LayoutInflater.from(getActivity());
                for (String timeFrame : timeFramesStrings) {
                    LinearLayout timeFrameLayout = (LinearLayout) inflator.inflate(R.layout.chart_timeframes_layout, null);
                    ((TextViewExtended) timeFrameLayout.getChildAt(0)).setText(timeFramesNames.get("" + timeFrame));
                    timeFrameLayout.setTag("" + timeFrame);
                    chartTimeframesLayout.addView(timeFrameLayout);
                    // A tap ends crosshair mode, highlights the tapped button, saves the range as
                    // the preferred one, shows the loading view and requests that range; the first
                    // code is used if no code matches the tag.
                    timeFrameLayout.setOnClickListener(v -> {
                        releaseChartComponents();
                        isTimeFrameSelected = true;
                        changeTimeFrame((LinearLayout) v);
                        String range = timeFramesStrings.get(0);
                        for (int i = 0; i < timeFramesStrings.size(); i++) {
                            if (timeFramesStrings.get(i).equals(v.getTag())) {
                                selectedTimeFrame = timeFramesStrings.get(i);
                                range = timeFramesStrings.get(i);
                                String label = timeFramesLabel[i];
                                mApp.setStringPrefRes(R.string.pref_overview_chart_time_frame, selectedTimeFrame);
                                break;
                            }
                        }
                        chartLoadLayout.setVisibility(View.VISIBLE);
                        queryChart(range);
                    });
                    timeFrames.add(timeFrameLayout);
                }

                changeTimeFrameLayoutParams();
                int selectedTF = 0;
                if (timeFramesStrings.size() > 0) {
                    selectedTF = timeFramesStrings.indexOf(mApp.getPrefString(R.string.pref_overview_chart_time_frame, timeFramesStrings.get(0)));
                    if (selectedTF < 0) {
                        selectedTF = 0;
                    }
                    changeTimeFrame(timeFrames.get(selectedTF));
                }

                if (initChart) {
                    if (chartTimeframesLayout.getChildCount() > 0) {
                        queryChart(timeFramesStrings.get(selectedTF));
                        isTimeFrameSelected = true;
                        selectedTimeFrame = timeFramesStrings.get(selectedTF);
                        changeTimeFrame(timeFrames.get(selectedTF));
                        chartTimeframesLayout.setVisibility(View.VISIBLE);
                    } else {
                        queryChart(null);
                    }
                }
                chartChooser = chartTimeframesLayoutBlock.findViewById(R.id.chart_chooser);
                RelativeLayout rl = chartTimeframesLayoutBlock.findViewById(R.id.overview_chart_chooser);
                if (isCandleChart) {
                    chartChooser.setImageResource(R.drawable.ic_line_chart);
                }
                // Switches the shared chart type, saves it to preferences, and redraws the
                // live-price limit line on the chart now shown. It swaps the chooser icon to the
                // other type and reports the switch to analytics.
                rl.setOnClickListener(view -> {
                    releaseChartComponents();
                    isCandleChart = !isCandleChart;

                    mApp.setBoolPref(R.string.pref_is_candle_chart, isCandleChart);

                    updateLastValueFromInfoFragment(true, true);
                    String analyticsEventName;
                    if (isCandleChart) {
                        chartChooser.setImageResource(R.drawable.ic_line_chart);
                        overViewCandleChart.setVisibility(View.VISIBLE);
                        overViewLineChart.setVisibility(View.INVISIBLE);
                        analyticsEventName = "Switch to Candlestick";
                    } else {

                        // LineChart
                        chartChooser.setImageResource(R.drawable.ic_candle_chart);
                        overViewLineChart.setVisibility(View.VISIBLE);
                        overViewCandleChart.setVisibility(View.INVISIBLE);
                        analyticsEventName = "Switch to Line";
                    }

                    new Tracking(getActivity()).setCategory("Charts").setAction("Change Chart Type").setLabel(analyticsEventName).sendEvent();

                });

                chartTimeframesLayoutBlock.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
            Crashlytics.setLong("item_id", instrumentID);
            Crashlytics.setString("class name", OverviewFragment.class.getName());
            Crashlytics.setString("function", "initChartTimeFrames");
            Crashlytics.logException(e);
        }
    }

    /**
     * Binds every view used later and prepares the page: the trade-now skeleton is hidden when
     * trade-now is disabled, pull to refresh starts off, and the bottom ad view is created only
     * when its unit may be shown. The chart loading view starts visible. A null while binding is
     * logged, leaving later fields unset.
     */
    private void initUI() {
        try {
            tableSkeleton = rootView.findViewById(R.id.content_progress_bar);
            // hide trade now placeholder
            if(mApp.isTradeNowDisabled()) {
                tableSkeleton.findViewById(R.id.trade_now_skel).setVisibility(View.GONE);
            }
            overViewLineChart = rootView.findViewById(R.id.overview_small_chart);
            overViewCandleChart = rootView.findViewById(R.id.overview_candle_chart);
            expandChart = rootView.findViewById(R.id.chart_expand);
            scrollView = (LockableScrollView) rootView.findViewById(R.id.scrollView);
            listView = (ResizableListView) rootView.findViewById(R.id.table_replace);
            listView.setFocusable(false);
            financialsViewMore = rootView.findViewById(R.id.financials_link);


            technicalCategory = (Category) rootView.findViewById(R.id.technicalCategory);
            overviewTable = new TimeFrameViewHolder(rootView);
            newsCategory = (Category) rootView.findViewById(R.id.newsCategory);
            newsLayout = (LinearLayout) rootView.findViewById(R.id.overviewNewsFrame);
            analysisCategory = (Category) rootView.findViewById(R.id.analysisCategory);
            marketsCategory = (Category) rootView.findViewById(R.id.markets_header);
            contractsCategory = (Category) rootView.findViewById(R.id.contracts_category);
            analysisLayout = (LinearLayout) rootView.findViewById(R.id.analysisLayout);
            mainNewsLayout = (LinearLayout) rootView.findViewById(R.id.news_layout);
            mainAnalysisLayout = (LinearLayout) rootView.findViewById(R.id.analysys_layout);
            cryptoMarketsPairs = (LinearLayout) rootView.findViewById(R.id.markets_section);
            tradeNowView = (FrameLayout) rootView.findViewById(R.id.trade_now_view);
            mainTableLayout = (LinearLayout) rootView.findViewById(R.id.table_layout);
            mainTechnicalLayout = (LinearLayout) rootView.findViewById(R.id.technical_layout);
            pullToRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipelayout);
            pullToRefresh.setEnabled(false);
            String unitId = meta.getAdUnitId(R.string.ad_inter_unit_id300x250);

            if (mApp.shouldShowAd(unitId)) {
                adView = new PublisherAdView(getActivity().getApplicationContext());
                adView.setAdUnitId(unitId);
                adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }

            chartLoadLayout = (RelativeLayout) rootView.findViewById(R.id.chart_loading_layout);
            chartLoadLayout.setVisibility(View.VISIBLE);

            chartTimeframesLayout = (LinearLayout) rootView.findViewById(R.id.chart_timeframes_layout);
            chartTimeframesLayoutBlock = (LinearLayout) rootView.findViewById(R.id.chart_timeframes_layout_block);

            // The financials link is shown only when the pager includes a financials screen;
            // otherwise it keeps its layout visibility.
            if (((InstrumentPagerFragment) getParentFragment()).isScreenExists(ScreenType.INSTRUMENTS_FINANCIALS)) {
                financialsViewMore.setVisibility(View.VISIBLE);
            }

            sentimentsSection = new SentimentViewHolder(rootView.findViewById(R.id.sentiments_section));
            sentimentsCategory = rootView.findViewById(R.id.sentiments_category);
            // The transition is stored and removed so the first drawing of the section is not
            // animated; the vote listener puts it back.
            sentimentsAnimation = sentimentsSection.root.getLayoutTransition();
            sentimentsSection.root.setLayoutTransition(null);

            // Any scroll hides the keyboard of the comments preview, so typing in the comment box
            // ends when the page moves.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (commentsPreviewFragment != null) {
                    commentsPreviewFragment.hideKeyboard();
                }
            });

            // Disable scrolling until the chart on-boarding was shown
            if (!mApp.getBooleanPref(R.string.pref_chart_on_boarding, false)) {
                scrollView.setScrollingEnabled(false);
            }

            // The info panel is tied to the fragment's lifecycle and starts with the default
            // precision until initDecimalPrecision updates it.
            chartInfo = new OverviewChartInfo(getLifecycle(), rootView, mApp, decimalPrecision);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
            Crashlytics.setLong("item_id", instrumentID);
            Crashlytics.setString("class name", OverviewFragment.class.getName());
            Crashlytics.setString("function", "initUI");
            Crashlytics.logException(e);
        }
    }

    /**
     * When the remote flag is on, the video slot is shown and, if the unit may be shown and the
     * slot is empty, a 320x246 ad is added, loaded with screen and section targeting, and playback
     * is started.
     */
    private void initVideoAd() {

        if (RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowVideoAd")) {
            FrameLayout frameLayout = rootView.findViewById(R.id.overview_video_ad);
            frameLayout.setVisibility(View.VISIBLE);
            String unitId = meta.getAdUnitId(R.string.video_ad_overview);
            if (mApp.shouldShowAd(unitId) && frameLayout.getChildCount() < 1) {
                videoAdView = new PublisherAdView(getActivity().getApplicationContext());
                videoAdView.setAdUnitId(unitId);
                videoAdView.setAdSizes(new AdSize(320, 246));
                videoAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                frameLayout.addView(videoAdView);

                PublisherAdRequest.Builder publisherAdRequestBuilder = AppUtils.createAdRequestBuilder(mApp);
                publisherAdRequestBuilder.addCustomTargeting("support_video", "Yes".toLowerCase());
                publisherAdRequestBuilder.addCustomTargeting("App_video_AB_Screen ", "Yes");
                publisherAdRequestBuilder.addCustomTargeting("Screen_ID", "" + ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
                publisherAdRequestBuilder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.INSTRUMENTS.getServerCode() + "'");
                publisherAdRequestBuilder.addCustomTargeting("Section", AppUtils.getAdSection(mApp, EntitiesTypesEnum.INSTRUMENTS));
                PublisherAdRequest publisherAdRequest = publisherAdRequestBuilder.build();

                videoAdView.loadAd(publisherAdRequest);
                mApp.logAdRequest(publisherAdRequest, "Overview video ad", unitId);
                videoAdView.getVideoController().play();
            }
        }

    }

    /**
     * Highlights the button whose caption equals the given button's caption and clears the rest;
     * matching is by displayed text, not by tag.
     */
    private void changeTimeFrame(LinearLayout layout) {
        TextViewExtended selectedTFTv = (TextViewExtended) (layout).getChildAt(0);
        for (int i = 0; i < timeFrames.size(); i++) {
            TextViewExtended currentTFTv = ((TextViewExtended) timeFrames.get(i).getChildAt(0));
            currentTFTv.setBackgroundResource(currentTFTv.getText().equals(selectedTFTv.getText()) ? R.drawable.overview_chart_timeframe_bg : 0);
        }
    }

    /**
     * Shows the trade-now unit: through DFP when DFP is enabled and the remote flag allows it,
     * otherwise from the API data with the pair name. Nothing happens without trade-now data or a
     * context.
     */
    final void initTradNow() {
        if (tradeNowRealm != null && getContext() != null) {
            boolean useDFPAdsForTradeNow = !AppUtils.isDfpDisabled() && RemoteConfigHelper.getRemoteBoolean(mApp, "androidDfpTradNow");
            if (useDFPAdsForTradeNow) {
                String unitId = tradeNowRealm.getUnitId();
                AdManager.getInstance(getContext()).showTradeNowDFP(tradeNowView, initDFPData(), unitId);
            } else {
                AdManager.getInstance(getContext()).showTradeNowFromApi(getContext(), tradeNowRealm, tradeNowView,
                        "Instrument Trade Now", quoteComponent.getPair_name());
            }
        }
    }

    /**
     * Gives each range button weight 1 so they share the row equally, and centers each caption.
     */
    private void changeTimeFrameLayoutParams() {
        for (int i = 0; i < timeFrames.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            timeFrames.get(i).setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) timeFrames.get(i).getChildAt(0).getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            timeFrames.get(i).getChildAt(0).setLayoutParams(layoutParams);
        }
    }

    /**
     * Each time the page becomes visible it refreshes the data (when attached), sends the
     * trade-now pixel and resumes the ads; hiding pauses the ads. The comment box text is then
     * restored or saved, and the spam user list is refreshed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getContext() != null) {
                refreshData();
            }
            sendOverviewPix();
            handleBannersState(true);
        } else {
            handleBannersState(false);
        }

        if (getContext() != null && commentsPreviewFragment != null) {
            handleCommentBoxTextSaving(isVisibleToUser);
            commentsPreviewFragment.refreshSpamUsers(isVisibleToUser);
        }
    }

    /**
     * The pager keeps the unsent comment text while this page is hidden: it is saved on hide and
     * put back into the box on show.
     */
    private void handleCommentBoxTextSaving(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            String typedComment = ((InstrumentPagerFragment) getParentFragment()).getTypedComment();
            commentsPreviewFragment.setTypedCommentToCommentBox(typedComment);
        } else {
            ((InstrumentPagerFragment) getParentFragment()).saveTypedComment(commentsPreviewFragment.getCurrentTextFromCommentBox());
        }
    }


    /**
     * Pauses or resumes the bottom and video ads together; absent ad views are skipped.
     */
    private void handleBannersState(boolean show) {
        if (adView != null) {
            if (show) {
                adView.resume();
            } else {
                adView.pause();
            }
        }
        if (videoAdView != null) {
            if (show) {
                videoAdView.resume();
            } else {
                videoAdView.pause();
            }
        }
    }

    /**
     * Sends the trade-now tracking pixel when one is set, adding the pair name only when the
     * record asks for it.
     */
    private void sendOverviewPix() {
        if (tradeNowRealm != null && tradeNowRealm.getAND_PIXEL() != null && tradeNowRealm.getAND_PIXEL().length() > 0) {
            String instrumentName = null;
            if (tradeNowRealm.isPairName()) {
                instrumentName = quoteComponent.getPair_name();
            }
            com.quaterex.investing.data.network.NetworkUtil.sendPixel(mApp, tradeNowRealm.getAND_PIXEL(), instrumentName);
        }
    }

    /**
     * Shows the info table from the screen response through a new adapter and makes the table
     * block visible.
     */
    final void initListView(ArrayList<OverviewTableValue> table) {

        InfoTableAdapter adapter = new InfoTableAdapter(table, getContext());
        listView.setAdapter(adapter);

        mainTableLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Y-axis formatter that applies the instrument's current decimal precision through
     * getCustomFormattedValue.
     */
    public class AxisCustomValueFormatter implements com.github.mikephil.charting.formatter.YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, com.github.mikephil.charting.components.YAxis yAxis) {
            return getCustomFormattedValue(value);
        }

    }

    /**
     * Formats with the app language's locale and exactly decimalPrecision fraction digits; e.g.
     * with precision 2 in a locale grouping by commas, 1234.5 becomes "1,234.50". A failure is
     * logged and the plain float text is returned.
     */
    private String getCustomFormattedValue(float value) {

        try {
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Lang.getLocale(mApp));
            numberFormat.setMinimumFractionDigits(decimalPrecision);
            numberFormat.setMaximumFractionDigits(decimalPrecision);
            return numberFormat.format(value);
        } catch (Exception e) {
            Crashlytics.setInt("Decimal_Percision", decimalPrecision);
            Crashlytics.setFloat("Original_Value", value);
            Crashlytics.setLong("item_id", instrumentID);
            Crashlytics.logException(e);
            e.printStackTrace();

            return String.valueOf(value);
        }

    }

    /**
     * List adapter for the info table. Phones show one key and value per row, tablets two, so on
     * tablets the rows are half the items rounded up: 7 items give 4 rows, the last holding only
     * item 6.
     */
    public class InfoTableAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<OverviewTableValue> tableData;

        InfoTableAdapter(ArrayList<OverviewTableValue> tableData, Context context) {
            this.inflater = LayoutInflater.from(context);
            this.tableData = tableData;
        }


        @Override
        public int getCount() {
            if (AppUtils.isTablet) {
                if (tableData.size() % 2 > 0) {
                    return tableData.size() / 2 + 1;
                } else {
                    return tableData.size() / 2;
                }
            }

            return tableData.size();
        }

        @Override
        public Object getItem(int position) {
            return tableData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills one label and value cell. Priority runs in this order: a link to another
         * instrument tab, then a star rating in place of the value, then a link to another pair,
         * and last plain text. The first three use the link color; the last clears any listener
         * left from a recycled row.
         */
        private void initValueAndLabel(OverviewTableValue element, TextViewExtended label, TextViewExtended value, StarsView starsView) {
            int color;
            label.setText(element.key);
            value.setText(element.val);
            label.setVisibility(View.VISIBLE);
            value.setVisibility(View.VISIBLE);

            if (ScreenType.isInstrumentsScreen(element.screen_ID)) {
                color = getResources().getColor(R.color.c551);
                value.setTextColor(color);
                value.setOnClickListener(v -> getInstrumentFragment().goToPage(ScreenType.getByScreenId(element.screen_ID)));
            } else if (element.stars > 0) {
                starsView.setVisibility(View.VISIBLE);
                value.setVisibility(View.GONE);
                starsView.setStarsCount(element.stars);
            } else if (!TextUtils.isEmpty(element.pair_ID)) {
                color = getResources().getColor(R.color.c551);
                value.setTextColor(color);
                value.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    // The pair id is stored as text, so it is parsed when tapped; the tablet path
                    // opens the instrument in the markets container.
                    bundle.putLong("item_id", Long.parseLong(element.pair_ID));
                    bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
                    if (getActivity() instanceof LiveActivityTablet) {
                        bundle.putBoolean(IntentConsts.SHOW_PREVIOUS, true);
                        bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
                        ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
                    } else {
                        moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
                    }
                });
            } else {
                color = getResources().getColor(R.color.c201);
                value.setTextColor(color);
                value.setOnClickListener(null);

            }
        }

        /**
         * Reuses a row through its holder. On tablets row n shows items 2n and, when it exists,
         * 2n+1; e.g. row 3 of 7 items shows item 6 only.
         */
        @SuppressWarnings("ConstantConditions")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TableItemHolder holder;
            OverviewTableValue currentCell;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.realm_table_cell, parent, false);
                holder = new TableItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TableItemHolder) convertView.getTag();
            }

            if (AppUtils.isTablet) {
                position *= 2;
            }
            currentCell = tableData.get(position);

            initValueAndLabel(currentCell, holder.label, holder.value, holder.stars);

            // The pre-increment moves to the second item of the tablet row before the bounds
            // check, so an odd last item fills only the first cell.
            if (AppUtils.isTablet && tableData.size() > ++position) {
                currentCell = tableData.get(position);
                initValueAndLabel(currentCell, holder.secondLable, holder.secondValue, holder.secondStars);
            }

            return convertView;
        }

        /**
         * Row view references; the second set exists only on tablets, and in RTL on phones the
         * stars are aligned right.
         */
        private class TableItemHolder {

            TextViewExtended label;
            TextViewExtended value;
            StarsView stars;
            LinearLayout secondCellLayout;


            TextViewExtended secondLable;
            TextViewExtended secondValue;
            StarsView secondStars;

            private TableItemHolder(View row) {
                label = (TextViewExtended) row.findViewById(R.id.label);
                value = (TextViewExtended) row.findViewById(R.id.value);
                stars = row.findViewById(R.id.stars);
                if(mApp.isRtl() && !AppUtils.isTablet) {
                    stars.getMainLayout().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                if (AppUtils.isTablet) {
                    secondLable = (TextViewExtended) row.findViewById(R.id.second_label);
                    secondValue = (TextViewExtended) row.findViewById(R.id.second_value);
                    secondStars = row.findViewById(R.id.second_stars);
                    secondCellLayout = (LinearLayout) row.findViewById(R.id.second_cell_layout);
                }
            }
        }
    }


    /**
     * Requests the overview screen for the instrument, asking for extra time frames. The valid,
     * uncancelled response's first pair fills the news, analysis, technical, contract, holding,
     * crypto market and comment fields before the table and the rest of the page are drawn.
     * Failures are ignored, so the page keeps its previous content.
     */
    public void refreshData() {

        Map<String, String> params = new HashMap<>();
        params.put("pair_ID", "" + instrumentID);
        params.put("screen_ID", "" + ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
        params.put("additionalTimeframes", "Yes");
        params.put("include_pair_attr", "false");

        params.put("TRACKING_FIRED", "true");
        params.put("v2", "1");
        if (!TextUtils.isEmpty(searchTerm)) {
            // For a search, the term is sent with a token built from the first eight digits of the
            // current time in milliseconds between fixed text, encoded by AppUtils.encodeToken.
            String token = "ZxCv" + String.valueOf(System.currentTimeMillis()).substring(0, 8) + "ReWq";
            params.put("str", searchTerm);
            params.put("ts", AppUtils.encodeToken(token));
        }

        request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getScreen(params);
        request.enqueue(new retrofit2.Callback<ScreenDataResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
                if (AppUtils.isValidResponse(response, mApp) && !call.isCanceled()) {
                    // Only the first data entry, its screen data and its first pair are read.
                    com.quaterex.investing.data.entities.Pairs_data pair = response.body().data.get(0).screen_data.pairs_data.get(0);
                    relatedNews = pair.overview_news_new;
                    relatedAnalysis = pair.overview_analysis_new;
                    technicalSummary = pair.technical_summary;
                    contracts = pair.contracts;
                    holdings = pair.holdingsInfo;
                    cryptoMarkets = pair.crypto_market_data;
                    comments = pair.comments != null ? pair.comments.data : null;
                    initListView(pair.overview_table);
                    updateUiData();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ScreenDataResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sets up the tap, value-selected and touch handlers. Both charts' value listeners are
     * replaced on every call, whichever view is passed, and each ignores events while the other
     * chart type is active. A selection during crosshair mode updates the info view and the
     * crosshair at the touch height; a selection after the mode (expand icon hidden) restarts the
     * 3 second timeout and draws the crosshair at the point's value.
     */
    private void setChartListeners(View view) {
        setChartClickListener(view);
        overViewLineChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight h, MotionEvent motionEvent) {
                if (isCandleChart) {
                    return;
                } else {
                    lastUserSelectedEntry = e;
                }

                if ("TAG_TOUCH_ON_VIEW".equals(overViewLineChart.getTag())) {
                    chartInfo.setAreaChartDataToView(meta, chartData, e.getXIndex(), shouldShowTime());
                    lastUserMotionEvent = motionEvent;
                    drawDataOnTouch(e, motionEvent);
                } else if (expandChart.getVisibility() == View.GONE) {
                    resetChartIndicatorsTimeout();
                    chartInfo.setAreaChartDataToView(meta, chartData, e.getXIndex(), shouldShowTime());
                    drawDataOnTouch(e, null);
                }
            }

            @Override
            public void onNothingSelected() {
            }

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight h) {

            }
        });


        overViewCandleChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight h, MotionEvent motionEvent) {
                if (!isCandleChart) {
                    return;
                } else {
                    lastUserSelectedEntry = e;
                }

                if ("TAG_TOUCH_ON_VIEW".equals(overViewCandleChart.getTag())) {
                    chartInfo.setCandleChartDataToView(meta, chartData, e.getXIndex());
                    lastUserMotionEvent = motionEvent;
                    drawDataOnTouch(e, motionEvent);
                } else if (expandChart.getVisibility() == View.GONE) {
                    resetChartIndicatorsTimeout();
                    chartInfo.setCandleChartDataToView(meta, chartData, e.getXIndex());
                    drawDataOnTouch(e, null);
                }
            }

            @Override
            public void onNothingSelected() {

            }

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight h) {

            }
        });

        // Long-press handling: a press held for 500 ms without the page scrolling starts crosshair
        // mode; lifting the finger from that mode schedules its end after 3 seconds and consumes
        // the event, so no tap fires.
        view.setOnTouchListener(new View.OnTouchListener() {
            Handler h = new android.os.Handler();
            float initialScrollPosition = -1;

            Runnable r = new Runnable() {
                @Override
                public void run() {

                    // Starts crosshair mode only if the page has not scrolled down since the touch
                    // began, so a scroll that started on the chart does not trigger it.
                    if (scrollView.getScrollY() <= initialScrollPosition) {
                        if (leftTouchRunnable != null) {
                            leftTouchHandler.removeCallbacks(leftTouchRunnable);
                            leftTouchRunnable = null;
                        }

                        // Entering the mode hides the expand icon, vibrates, removes the chart
                        // taps, fills the info view from the last selected point, marks the active
                        // chart with the touch tag, and locks the pager, the scroll view and pull
                        // to refresh so drags move the crosshair.
                        expandChart.setVisibility(View.GONE);
                        vibrateOnEnteringChartPickMode();
                        drawDataOnTouch(lastUserSelectedEntry, null);
                        overViewCandleChart.setOnClickListener(null);
                        overViewLineChart.setOnClickListener(null);

                        if (lastUserSelectedEntry != null) {

                            if (isCandleChart) {
                                chartInfo.setCandleChartDataToView(meta, chartData, lastUserSelectedEntry.getXIndex());
                            } else {
                                chartInfo.setAreaChartDataToView(meta, chartData, lastUserSelectedEntry.getXIndex(), shouldShowTime());
                            }
                        }

                        chartInfo.show();
                        if (isCandleChart) {
                            overViewCandleChart.setTag("TAG_TOUCH_ON_VIEW");
                        } else {
                            overViewLineChart.setTag("TAG_TOUCH_ON_VIEW");
                        }
                        ((InstrumentPagerFragment) getParentFragment()).lockPager(true);
                        scrollView.setScrollingEnabled(false);
                        pullToRefresh.setRefreshState(3);
                        // A scroll-up handler that always returns false, replacing the
                        // InstrumentFragment one while the mode lasts.
                        pullToRefresh.setScrollUpHandler(target -> false
                        );
                    }
                    h.removeCallbacks(this);
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {
                    case (MotionEvent.ACTION_DOWN):

                        // Pull to refresh is turned off for the whole press and its listener and
                        // handler are restored on release.
                        pullToRefresh.setEnabled(false);
                        initialScrollPosition = scrollView.getScrollY();

                        h.postDelayed(r, 500);
                        break;
                    case (MotionEvent.ACTION_CANCEL):
                    case (MotionEvent.ACTION_UP):
                        boolean isUserTouchedOnView;
                        if (isCandleChart) {
                            isUserTouchedOnView = ("TAG_TOUCH_ON_VIEW").equals(overViewCandleChart.getTag());
                            overViewCandleChart.setTag(null);
                        } else {
                            isUserTouchedOnView = ("TAG_TOUCH_ON_VIEW").equals(overViewLineChart.getTag());
                            overViewLineChart.setTag(null);
                        }
                        ((InstrumentPagerFragment) getParentFragment()).lockPager(false);
                        pullToRefresh.setEnabled(true);
                        initPullToRefreshListener();
                        scrollView.setScrollingEnabled(true);
                        h.removeCallbacks(r);

                        // The touch tag is read and cleared before deciding, so only a release
                        // that ends crosshair mode starts the 3 second timer.
                        if (isUserTouchedOnView) {
                            leftTouchRunnable = () -> {
                                releaseChartComponents();
                                updateLastValueFromInfoFragment(true, false);
                            };
                            leftTouchHandler.postDelayed(leftTouchRunnable, 3000);

                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Removes every limit line from both charts, including the live-price line, and forgets the
     * selected point; errors are printed and ignored.
     */
    private void cleanChartCrosses() {
        if (getContext() != null) {
            try {
                lastUserSelectedEntry = null;
                overViewCandleChart.getXAxis().removeAllLimitLines();
                overViewCandleChart.getAxisRight().removeAllLimitLines();
                overViewLineChart.getXAxis().removeAllLimitLines();
                overViewLineChart.getAxisRight().removeAllLimitLines();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Short 100 ms buzz as the crosshair mode starts, using VibrationEffect on Android O and newer
     * and the older duration call before it.
     */
    private void vibrateOnEnteringChartPickMode() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }

    }

    /**
     * A tap ends any crosshair mode and opens the full chart. The web chart opens when the chart
     * preference equals "1", the native chart otherwise; both receive the pager's analytics bundle
     * when the parent is an InstrumentPagerFragment.
     */
    private void setChartClickListener(View view) {
        view.setOnClickListener(v -> {
            releaseChartComponents();

            Bundle bundle;
            if(getParentFragment() instanceof InstrumentPagerFragment) {
                bundle = ((InstrumentPagerFragment) getParentFragment()).getFirebaseMetaData();
            } else {
                bundle = null;
            }

            if ((mApp.getPrefString(R.string.pref_chart_chosen_key, "")).equals("1")) {

                Intent intent = ChartWebActivity.createIntentWithInterval(getActivity(), instrumentID, null, dfpSection, dfpSectionInstrument);
                intent.putExtra("is_from_overview", true);
                intent.putExtra("FIREBASE_BUNDLE", bundle);
                startActivity(intent);
            } else {
                Bundle extras = new Bundle();
                extras.putLong("item_id", instrumentID);
                extras.putBoolean("TAG_IS_CHART_CLICKED", true);
                Intent intent = ChartActivity.createIntent(getActivity(), extras);
                intent.putExtra("FIREBASE_BUNDLE", bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Leaves crosshair mode: clears the lines and selection, hides the info panel, shows the
     * expand icon, restores the tap listeners on both charts and cancels the pending timeout.
     */
    private void releaseChartComponents() {
        cleanChartCrosses();
        chartInfo.hide();
        expandChart.setVisibility(View.VISIBLE);
        setChartClickListener(overViewCandleChart);
        setChartClickListener(overViewLineChart);
        leftTouchHandler.removeCallbacks(leftTouchRunnable);
        leftTouchRunnable = null;
    }


    /**
     * Draws the crosshair on the active chart: a vertical line at the point's x index labelled
     * with its date, and a horizontal line. It first clears all limit lines and re-adds the
     * live-price line. Exceptions are printed, leaving the chart without a crosshair.
     */
    private void drawDataOnTouch(Entry e, MotionEvent motionEvent) {
        try {
            overViewCandleChart.getXAxis().removeAllLimitLines();
            overViewCandleChart.getAxisRight().removeAllLimitLines();
            overViewLineChart.getXAxis().removeAllLimitLines();
            overViewLineChart.getAxisRight().removeAllLimitLines();
            updateLastValueFromInfoFragment(true, false);
            overViewCandleChart.getRendererXAxis().setDrawLimitLabels(true);
            overViewLineChart.getRendererXAxis().setDrawLimitLabels(true);
            overViewCandleChart.getRendererRightYAxis().setDrawLimitLabels(true);
            overViewLineChart.getRendererRightYAxis().setDrawLimitLabels(true);

            LimitLine xLine;
            LimitLine yLine;
            xLine = new LimitLine(e.getXIndex());

            float yValue = 0;

            // Converts the touch height to a price on the line chart's scale; e.g. height 200, y
            // 50, min 10 and max 30 give (1 - 0.25) * 20 + 10 = 25. Touches outside the chart's
            // height leave 0.
            if (motionEvent != null && motionEvent.getY() >= 0 && (motionEvent.getY() <= overViewLineChart.getHeight())) {
                timber.log.Timber.d("Y: %s", motionEvent.getY());
                yValue = (1 - (motionEvent.getY() / overViewLineChart.getHeight())) * (overViewLineChart.getYMax() - overViewLineChart.getYMin());
                yValue += overViewLineChart.getYMin();
                timber.log.Timber.d("limitLineValue: %s", yValue);
            }


            // A zero or negative value, or no touch, falls back to the selected point's own value.
            // For candles it uses the getClose() value of the candle.
            if (yValue > 0) {
                yLine = new LimitLine(yValue);
                yLine.setLabel(getCustomFormattedValue(yValue));
                yLine.setLabelBackgroundColor("#4F9FEE");

            } else {

                if (e instanceof CandleEntry) {

                    yLine = new LimitLine(((CandleEntry) e).getClose());
                    yLine.setLabel(getCustomFormattedValue(((CandleEntry) e).getClose()));
                    yLine.setLabelBackgroundColor("#4F9FEE");
                } else {

                    yLine = new LimitLine(e.getVal());
                    yLine.setLabel(getCustomFormattedValue(e.getVal()));
                    yLine.setLabelBackgroundColor("#4F9FEE");

                }
            }
            yLine.setLineColor(Color.parseColor("#4F9FEE"));
            xLine.setLineColor(Color.parseColor("#4F9FEE"));

            // Uses the x index straight into labels, relying on entries and labels sharing
            // indices.
            xLine.setLabel(labels.get(e.getXIndex()));

            if (isCandleChart) {
                overViewCandleChart.getXAxis().addLimitLine(xLine);
                overViewCandleChart.getAxisRight().addLimitLine(yLine);
            } else {
                overViewLineChart.getXAxis().addLimitLine(xLine);
                overViewLineChart.getAxisRight().addLimitLine(yLine);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Times are shown in the info view for the "d", "w" and "1m" ranges; any other range, and an
     * empty one, shows dates only.
     */
    private boolean shouldShowTime() {
        switch (selectedTimeFrame) {
            case "d":
                return true;

            case "w":
                return true;

            case "1m":
                return true;

            default:
                break;
        }

        return false;
    }

    /**
     * Handles a bull or bear tap. A logged-in user who is not blocked by the portfolio and country
     * check gets the buttons disabled, the loader started and the vote sent. Anyone else is sent
     * to sign in. Both paths report the tap to analytics with the instrument's name, type and
     * symbol.
     */
    private View.OnClickListener sentimentTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sentimentsSection.root.setLayoutTransition(sentimentsAnimation);
            final String eventLabel;

            boolean isUserLoggedIn = mApp.isLoggedIn();
            // True when portfolio is not allowed and the country is restricted; such users take
            // the sign-in path even when logged in.
            boolean userCountryNotProtfolioAndLoggedIn = (!(mApp.isPortfolioAllowed()) && AppUtils.isRestrictedCountry());
            if (isUserLoggedIn && !userCountryNotProtfolioAndLoggedIn) {
                disableSentimentsClicks();
                startAnimation(v == sentimentsSection.bull);
                String eventPrefix = "";
                if (v == sentimentsSection.bear) {
                    eventPrefix = "Bear - ";
                } else {
                    eventPrefix = "Bull - ";
                }
                eventLabel = eventPrefix + "Logged In";
                sentimentsVote(v == sentimentsSection.bear);

                sentimentsSection.root.setLayoutTransition(sentimentsAnimation);
            } else {
                String eventPrefix = "";
                if (v == sentimentsSection.bear) {
                    eventPrefix = "Bear - ";
                } else {
                    eventPrefix = "Bull - ";
                }
                eventLabel = eventPrefix + "Not Logged In";
                if (AppUtils.isTablet) {
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
                } else {
                    moveToSignInActivity(null);
                }
            }

            Bundle b = new Bundle();
            b.putString("GA_event_category", "sentiments");
            b.putString("GA_event_action", "sentiments_section");
            b.putString("GA_event_label_value", v == sentimentsSection.bear ? "bearish" : "bullish");
            b.putString("GA_event_location", "instrument");

            b.putString("instrument_name", quoteComponent.getPair_name());
            b.putString("instrumentType", quoteComponent.getPair_type());
            b.putString("instrumentSymbol", quoteComponent.getPair_symbol());

            new Tracking(getActivity()).setCategory("Social Buttons").setAction("My Sentiment").setLabel(eventLabel).addFirebaseEvent("vote", b).sendEvent();

        }
    };

    /**
     * Loops the loader progress in steps of 10 every 100 ms, wrapping after 100 to 10; e.g. 90,
     * 100, 10, 20. It runs until stopAnimation removes it.
     */
    private Runnable sentimentsRunnable = new Runnable() {
        @Override
        public void run() {
            float progress = sentimentsSection.bearLoader.getProgress();
            progress = progress >= 100 ? 10 : progress + 10;
            sentimentsSection.bearLoader.setProgress(progress);
            sentimentsSection.bullLoader.setProgress(progress);
            sentimentsSpinnerAnimation.postDelayed(this, 100);
        }
    };

    /**
     * Draws the page after a screen response: takes the instrument section for ads, builds the
     * range buttons if not done yet, applies the decimal precision and renders every section. Any
     * exception is logged and stops the remaining steps.
     */
    final void updateUiData() {
        try {
            dfpSectionInstrument = quoteComponent.getDfp_SectionInstrument();

            if (!timeFramesInitiated) {
                initChartTimeFrames(true);
            }

            initDecimalPrecision();
            loadDataToView();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
            Crashlytics.setLong("item_id", instrumentID);
            Crashlytics.setString("class name", OverviewFragment.class.getName());
            Crashlytics.setString("function", "updateUiData");
            Crashlytics.logException(e);
        }

    }

    /**
     * Applies the quote's decimal precision only when it differs from the current one, e.g. "4"
     * against 2; the info panel and live-price line are then redrawn. Parse errors are printed and
     * the precision stays.
     */
    private void initDecimalPrecision() {

        try {
            if (quoteComponent != null) {
                if (!TextUtils.isEmpty(quoteComponent.getDecimal_precision())) {
                    if (decimalPrecision != Integer.parseInt(quoteComponent.getDecimal_precision())) {
                        decimalPrecision = Integer.parseInt(quoteComponent.getDecimal_precision());
                        chartInfo.updateDecimalDigits(decimalPrecision);
                        updateLastValueFromInfoFragment(true, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Grays the opposite button and shows the chosen side's loader in its color, then restarts the
     * loop, stopping any earlier one first so only one runnable is posted.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void startAnimation(boolean isBull) {
        if (isBull) {
            setButtonColor(sentimentsSection.bear, androidx.core.content.ContextCompat.getColor(getContext(), R.color.gray_color_selected_item));
            sentimentsSection.bullLoader.setFinishedStrokeColor(Color.parseColor(meta.getSetting(R.string.bullish_color)));
            sentimentsSection.bullLoader.setVisibility(View.VISIBLE);
        } else {
            setButtonColor(sentimentsSection.bull, androidx.core.content.ContextCompat.getColor(getContext(), R.color.gray_color_selected_item));
            sentimentsSection.bearLoader.setFinishedStrokeColor(Color.parseColor(meta.getSetting(R.string.bearish_color)));
            sentimentsSection.bearLoader.setVisibility(View.VISIBLE);
        }
        if (sentimentsSpinnerAnimation != null) {
            stopAnimation();
        }
        sentimentsSpinnerAnimation = new Handler();
        sentimentsSpinnerAnimation.postDelayed(sentimentsRunnable, 100);
    }

    /**
     * Must only be called while the loop handler exists; it removes the loop and hides both
     * loaders.
     */
    private void stopAnimation() {
        sentimentsSpinnerAnimation.removeCallbacks(sentimentsRunnable);
        sentimentsSpinnerAnimation = null;
        sentimentsSection.bullLoader.setVisibility(View.GONE);
        sentimentsSection.bearLoader.setVisibility(View.GONE);
    }

    /**
     * SRC_IN tints the icon's visible pixels with the color and keeps its shape.
     */
    private void setButtonColor(AppCompatImageView button, int color) {
        button.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sends the vote for this pair. On a valid response the stored sentiments are replaced and,
     * after a 500 ms pause that restarts on a newer response, the section redraws from the store,
     * the loader stops and the rate-us prompt may show. On failure the loader stops and, unless
     * cancelled, a message appears and the section is drawn again.
     */
    private void sentimentsVote(boolean isBearish) {
        com.google.gson.JsonObject postData = new com.google.gson.JsonObject();
        postData.addProperty("action", "add");
        postData.addProperty("content_ID", String.valueOf(instrumentID));
        postData.addProperty("type", isBearish ? "bearish" : "bullish");
        postData.addProperty("category", "pairs");
        sentimentsResponseCall = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getSentiments(postData.toString());
        sentimentsResponseCall.enqueue(new retrofit2.Callback<SentimentsResponse>() {
            @Override
            public void onResponse(retrofit2.Call<SentimentsResponse> call, Response<SentimentsResponse> response) {
                if (AppUtils.isValidResponse(response, mApp) && !call.isCanceled()) {
                    MainService.storeSentiments(mApp, response.body());
                    if (animationDelay != null && animationDelayRunnable != null) {
                        animationDelay.removeCallbacks(animationDelayRunnable);
                    }
                    animationDelay = new Handler();
                    animationDelayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handleVoteExistence();
                                stopAnimation();
                                animationDelay.removeCallbacks(this);
                                animationDelay = null;
                                if (mApp.isRateUsEnabled()) {
                                    new RateUsDialogs().showRateUsPopup("added sentiment", getContext());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    animationDelay.postDelayed(animationDelayRunnable, 500);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SentimentsResponse> call, Throwable t) {
                if (sentimentsSpinnerAnimation != null) {
                    stopAnimation();
                }
                if (!call.isCanceled()) {
                    mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
                    initSentimentsSection();
                }
            }
        });
    }

    /**
     * True for a logged-in user whose last stored sentiments request is at least 3 whole minutes
     * old; convert truncates, so 179,999 ms counts as 2 minutes and gives false. A missing
     * preference reads as 0, so the first check asks for data.
     */
    private boolean shouldSendRequest() {
        long lastSentimentTime = mApp.getPrefLong(R.string.pref_last_sentiments_request, 0L);
        long elapsedTime = System.currentTimeMillis() - lastSentimentTime;
        return mApp.isLoggedIn() && TimeUnit.MINUTES.convert(elapsedTime, TimeUnit.MILLISECONDS) >= 3;
    }

    /**
     * Stores the market state and redraws the sentiments, which may fetch fresh data first.
     */
    public void onMarketStateChange(boolean isMarketOpen) {
        this.isMarketOpen = isMarketOpen;
        initSentimentsSection();

    }

    /**
     * drawDataOnTouch for socket update
     */
    public void drawCrossAfterSocketUpdate() {
        // Redraws the crosshair at the remembered point and touch height after a live price
        // change, then updates the price line; existing limit lines are cleared first only when
        // nothing is selected.
        if (lastUserSelectedEntry != null) {
            drawDataOnTouch(lastUserSelectedEntry, lastUserMotionEvent);
        }

        updateLastValueFromInfoFragment(true, lastUserSelectedEntry == null);
    }


    /*
     * Replaces the last chart value with the rate shown in the instrument info view.
     */
    public void updateLastValueFromInfoFragment(boolean shouldUpdateChart, boolean resetChart) {
        // Reads the rate text from the grandparent InstrumentFragment's info view and skips any
        // text containing "dev". The text is parsed with the app's separators: "1.234,56" with
        // comma decimals becomes 1234.56, and "1,234.56" otherwise also gives 1234.56. The last
        // line point is replaced and the last candle's close set in place. With shouldUpdateChart,
        // the active chart gets a new price line, after removing all limit lines when resetChart
        // is set.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            String fragmentRate = ((InstrumentFragment) getParentFragment().getParentFragment()).infoView.value.getText().toString();
            if (fragmentRate.contains("dev")) {
                return;
            }
            if (entries.size() > 0) {
                int lineLastValueIndex = entries.size() - 1;
                float lastValue;
                if (AppUtils.usesCommaDecimalSeparator(mApp)) {
                    lastValue = Float.parseFloat(fragmentRate.replace(".", "").replace(",", "."));
                } else {
                    lastValue = Float.parseFloat(fragmentRate.replace(",", ""));
                }
                entries.remove(lineLastValueIndex);
                entries.add(new Entry(lastValue, lineLastValueIndex));
                if (shouldUpdateChart && !isCandleChart) {
                    if (resetChart) {
                        overViewLineChart.getAxisRight().removeAllLimitLines();
                    }
                    overViewLineChart.getAxisRight().addLimitLine(createLimitLine(lastValue));
                    overViewLineChart.invalidate();
                }
            }
            if (candleEntries != null && candleEntries.size() > 0) {
                int candleLastValueIndex = candleEntries.size() - 1;
                float lastValue;
                if (AppUtils.usesCommaDecimalSeparator(mApp)) {
                    lastValue = Float.parseFloat(fragmentRate.replace(".", "").replace(",", "."));
                } else {
                    lastValue = Float.parseFloat(fragmentRate.replace(",", ""));
                }
                CandleEntry lastCandleData = candleEntries.get(candleLastValueIndex);
                lastCandleData.setClose(lastValue);
                candleEntries.set(candleLastValueIndex, lastCandleData);
                if (shouldUpdateChart && isCandleChart) {
                    if (resetChart) {
                        overViewCandleChart.getAxisRight().removeAllLimitLines();
                    }
                    overViewCandleChart.getAxisRight().addLimitLine(createLimitLine(lastValue));
                    overViewCandleChart.invalidate();
                }
            }
        }
    }

    /**
     * Restarts the 3 second timeout that ends crosshair mode, reposting the current runnable.
     */
    private void resetChartIndicatorsTimeout() {
        if (leftTouchRunnable != null) {
            leftTouchHandler.removeCallbacks(leftTouchRunnable);
        }

        leftTouchHandler.postDelayed(leftTouchRunnable, 3000);
    }

    /**
     * Shows up to four technical summaries, each with a localized title from the key "Technical_"
     * plus the time frame plus "_text", and text and background colors taken from the data when
     * given. Slots without data are hidden; e.g. two summaries show the first two rows and hide
     * the third and fourth. An empty or null list hides the whole block.
     */
    private void setTechnicalSummary() {
        if (technicalSummary != null && !technicalSummary.isEmpty()) {
            technicalCategory.setCategoryTitle(getString(R.string.instrument_title, "", meta.getTerm(String.valueOf(InstrumentScreensEnum.TECHNICAL.getServerCode()))));

            if (technicalSummary.size() - 1 >= 0) {
                overviewTable.timeFrameOne.setVisibility(View.VISIBLE);
                overviewTable.firstSummaryTitle.setText(meta.getTerm(
                        "Technical_" + technicalSummary.get(0).getTimeframe() + "_text"));
                overviewTable.firstSummary.setText(technicalSummary.get(0).getText());
                if (technicalSummary.get(0).getText_color() != null) {
                    overviewTable.firstSummary.setTextColor(Color.parseColor(technicalSummary.get(0).getText_color()));
                }
                if (technicalSummary.get(0).getBg_color() != null) {
                    overviewTable.firstSummary.setBackgroundColor(Color.parseColor(technicalSummary.get(0).getBg_color()));
                }
            } else {
                overviewTable.timeFrameOne.setVisibility(View.GONE);
            }

            if (technicalSummary.size() - 2 >= 0) {
                overviewTable.timeFrameTwo.setVisibility(View.VISIBLE);
                overviewTable.secondSummaryTitle.setText(meta.getTerm(
                        "Technical_" + technicalSummary.get(1).getTimeframe() + "_text"));
                overviewTable.secondSummary.setText(technicalSummary.get(1).getText());
                if (technicalSummary.get(1).getText_color() != null) {
                    overviewTable.secondSummary.setTextColor(Color.parseColor(technicalSummary.get(1).getText_color()));
                }
                if (technicalSummary.get(1).getBg_color() != null) {
                    overviewTable.secondSummary.setBackgroundColor(Color.parseColor(technicalSummary.get(1).getBg_color()));
                }
            } else {
                overviewTable.timeFrameTwo.setVisibility(View.GONE);
            }

            if (technicalSummary.size() - 3 >= 0) {
                overviewTable.timeFrameThree.setVisibility(View.VISIBLE);
                overviewTable.thirdSummaryTitle.setText(meta.getTerm(
                        "Technical_" + technicalSummary.get(2).getTimeframe() + "_text"));
                overviewTable.thirdSummary.setText(technicalSummary.get(2).getText());
                if (technicalSummary.get(2).getText_color() != null) {
                    overviewTable.thirdSummary.setTextColor(Color.parseColor(technicalSummary.get(2).getText_color()));
                }
                if (technicalSummary.get(2).getBg_color() != null) {
                    overviewTable.thirdSummary.setBackgroundColor(Color.parseColor(technicalSummary.get(2).getBg_color()));
                }
            } else {
                overviewTable.timeFrameThree.setVisibility(View.GONE);
            }

            if (technicalSummary.size() - 4 >= 0) {
                overviewTable.timeFrameFour.setVisibility(View.VISIBLE);
                overviewTable.fourthSummaryTitle.setText(meta.getTerm(
                        "Technical_" + technicalSummary.get(3).getTimeframe() + "_text"));
                overviewTable.fourthSummary.setText(technicalSummary.get(3).getText());
                if (technicalSummary.get(3).getText_color() != null) {
                    overviewTable.fourthSummary.setTextColor(Color.parseColor(technicalSummary.get(3).getText_color()));
                }
                if (technicalSummary.get(3).getBg_color() != null) {
                    overviewTable.fourthSummary.setBackgroundColor(Color.parseColor(technicalSummary.get(3).getBg_color()));
                }
            } else {
                overviewTable.timeFrameFour.setVisibility(View.GONE);
            }

            mainTechnicalLayout.setVisibility(View.VISIBLE);

        } else {
            mainTechnicalLayout.setVisibility(View.GONE);
        }
    }
}
