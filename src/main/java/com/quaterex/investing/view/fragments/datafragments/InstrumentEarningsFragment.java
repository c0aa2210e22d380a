/*
 * Shows one instrument's earnings: a summary of the latest release, a paged history table and a
 * bar chart of revenue and EPS against their forecasts. onCreateView builds the view once and
 * starts two independent Retrofit calls. The screen call feeds setDataToUI and insertHistoryRows,
 * and the chart call feeds initChartDataApi, then initChart and setChartData, then the side texts
 * once the chart is laid out. The history rows and the "show more" request share lastTimeStampStr
 * as a paging cursor. Pull to refresh reruns both calls, and getValue turns abbreviated number
 * strings into floats for the chart.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import com.quaterex.investing.view.components.Category;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.view.fragments.ScrollUpHandlerFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.EarningScreenData;
import com.quaterex.investing_base.model.responses.EarningsChartResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instrument earnings tab fragment
 */
public class InstrumentEarningsFragment extends BaseFragment {

	/**
	 * Read from the "item_id" argument in onCreateView and sent as pair_ID by both the screen
	 * request and the chart request.
	 */
	private Long				pairId;
	private View				epsRevenueTable;
	private TextViewExtended	releaseDate, eps, revenue, showMoreButtonText;
	private View headerView;
	private WebView revenueSideText, epsSideText;
	LinearLayout				historyTable;
	RelativeLayout				loadingMainLayout, showMoreButton;
	private Category			historyCategory;
	/**
	 * Release timestamp of the last history row inserted, sent as "lasttimestamp" by a "show more"
	 * request; a first-load request resets it to null.
	 */
	String						lastTimeStampStr;
	private BarChart			barChart;
	private View				chartLayout;
	private ProgressBar			chartProgressBar;
	private ProgressBar historyLoading;
	/**
	 * Only the screen request is kept here, so onPause can cancel it; the chart call is not
	 * tracked and is never cancelled.
	 */
	private Call<ScreenDataResponse> request;
	private View noDataToDisplay;
	CustomSwipeRefreshLayout pullToRefresh;
	private View historyTableBottomSeparator;
	/**
	 * Filled from meta terms when chart data arrives; they stay null until then, which
	 * setSideTexts checks through translatedEps.
	 */
	private String translatedRevenue, translatedEps, translatedForecast;
	/**
	 * Set on the first layout pass after chart data arrives, so the side-text WebViews are loaded
	 * only once per fragment instance, even across refreshes.
	 */
	private boolean isFirstTimeSideTextInit = false;
	/**
	 * Set by initChartDataApi just before it calls initChart, so the chart legend uses the
	 * translated labels instead of the English fallback.
	 */
	private boolean isTranslationsOk = false;
	/**
	 * Cached root view; onCreateView reuses it, so the UI setup and the first data requests run
	 * only for the first view creation.
	 */
	private View view;

	/**
	 * Default Constructor
	 */
	public InstrumentEarningsFragment() {
		super();
	}

	/**
	 * creates new instrument earnings fragment
	 *
	 * @param itemId the instrument pair id
	 */
	public static InstrumentEarningsFragment newInstance(long itemId) {

		InstrumentEarningsFragment f = new InstrumentEarningsFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		// The key must match the one onCreateView reads; a fragment created without these
		// arguments gets null from getArguments() and fails there.
		args.putLong("item_id", itemId);
		f.setArguments(args);

		return f;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.earnings_tab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// When the view already exists it is returned as is, without re-inflating or reloading
		// data.
		if (view == null) {
			view = inflater.inflate(getFragmentLayout(), container, false);
			pairId = getArguments().getLong("item_id");

			// initUI must run before the requests, because their callbacks write into the views it
			// looks up.
			initUI();
			requestEarningsData(false);
			getChartDataFromApi();
			showOnGoogleSearch();
		}
		return view;
	}

	@Override
	public void onPause() {
		// isExecuted() is true once enqueue has been called; cancelling here makes a late
		// onResponse see isCanceled() and return. Clearing the field means a later onPause does
		// not cancel the same call again.
		if (request != null && request.isExecuted()) {
			request.cancel();
			request = null;
		}
		super.onPause();
	}

	private void getChartDataFromApi() {
		Map<String, String> options = new HashMap<>();
		options.put("pair_ID", pairId + "");

		PortfolioApi portfolioApi = ServiceFactory.createService(mApp, PortfolioApi.class, false);

		Call<List<EarningsChartResponse>> chartCall = portfolioApi.getEarningsChart(options);
		chartCall.enqueue(new Callback<List<EarningsChartResponse>>() {
			@Override
			public void onResponse(Call<List<EarningsChartResponse>> call, Response<List<EarningsChartResponse>> response) {
				// A cancelled call must not touch the views.
				if (call.isCanceled()) {
					// Canceled request
					return;
				}
				// A null body only skips the chart update, so the chart progress bar stays
				// visible; only initChartDataApi and onFailure hide it.
				if (response.body() != null) {
					initChartDataApi(response.body());
				}
			}

			@Override
			public void onFailure(Call<List<EarningsChartResponse>> call, Throwable t) {
				t.printStackTrace();
				// On failure only the spinner is hidden; the chart layout keeps whatever
				// visibility it had.
				chartProgressBar.setVisibility(View.GONE);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initChart() {
		// The order matches the legend labels set below: blue for Revenue, gray for EPS, orange
		// for Forecast. The gray entry is also used for the border and axis text.
		int[] colors = new int[]{
				Color.rgb(93, 130, 175),
				Color.rgb(178, 178, 178),
				Color.rgb(224, 158, 33)
		};

		int grayColor = colors[1];
		int chartBlueColor = colors[0];

		// Chart Style //
		barChart.setPinchZoom(false);

		// no shadows behind the bars
		barChart.setDrawBarShadow(false);

		barChart.setDrawGridBackground(false);

		barChart.setDrawBorders(true);
		barChart.setBorderColor(grayColor);
		barChart.setBorderWidth(1f);

		barChart.setDescription("");

		barChart.setDrawValueAboveBar(false);

		// With clicks and touch disabled the chart is static, so pinch zoom and highlighting
		// cannot be triggered.
		barChart.setClickable(false);
		barChart.setTouchEnabled(false);

		Typeface font = null;
		// The font and the legend are set up only while the fragment has a context; otherwise the
		// legend keeps the library defaults.
		if (getContext() != null) {
			font = FontManager.getInstance(getContext().getApplicationContext().getAssets(), FontManager.language).getFont(FontManager.Font.ROBOTO_MEDIUM);

			barChart.getViewPortHandler().mFixedOffsets = true;

			Legend legend = barChart.getLegend();
			legend.setForm(Legend.LegendForm.SQUARE);
			legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
			legend.setTextSize(14f);
			legend.setFormSize(7f);
			legend.setTypeface(font);
			legend.setTextColor(getResources().getColor(R.color.legend_text_color));
			legend.setXEntrySpace(25f);
			legend.setYEntrySpace(5f);
			legend.setWordWrapEnabled(true);
			// When called from initChartDataApi the flag is already true, so the English labels
			// are used only if initChart runs before any chart data has arrived.
			if (isTranslationsOk) {
				legend.setCustom(colors, new String[]{translatedRevenue, translatedEps, translatedForecast});
			} else {
				legend.setCustom(colors, new String[]{"Revenue", "EPS", "Forecast"});
			}
		}

		XAxis xAxis = barChart.getXAxis();
		xAxis.setAxisLineColor(chartBlueColor);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setTextColor(grayColor);
		xAxis.setTextSize(10f);
		xAxis.setLabelRotationAngle(-45f);

		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setAxisLineColor(chartBlueColor);
		// The left axis carries the revenue sets and gets abbreviated large-number labels; the
		// right axis carries EPS and uses EuropeValueFormatter.
		com.github.mikephil.charting.formatter.LargeValueFormatter leftAxisFormatter = new com.github.mikephil.charting.formatter.LargeValueFormatter();
		leftAxisFormatter.setSuffix(com.github.mikephil.charting.formatter.LargeValueFormatter.SUFFIX);
		leftAxis.setValueFormatter(leftAxisFormatter);
		leftAxis.setDrawGridLines(false);
		leftAxis.setTextColor(grayColor);
		leftAxis.setSpaceTop(30f);

		YAxis rightAxis = barChart.getAxisRight();
		rightAxis.setTextColor(grayColor);
		rightAxis.setAxisLineColor(chartBlueColor);
		rightAxis.setValueFormatter(new EuropeValueFormatter());
		rightAxis.setSpaceTop(30f);
		rightAxis.setEnabled(true);
	}

	@SuppressWarnings("deprecation")
	private void initChartDataApi(List<EarningsChartResponse> response) {

		// the terms are read here because they may not be available when the fragment is created
		translatedRevenue = meta.getTerm(R.string.earnings_revenue);
		translatedEps = meta.getTerm(R.string.earnings_EPS);
		translatedForecast = meta.getTerm(R.string.earnings_forecast);

		isTranslationsOk = true;

		// Reverses the received list in place, so each bar's x index cnt and label follow the
		// reversed order.
		Collections.reverse(response);
		initChart();
		ArrayList<String> xLabelList = new ArrayList<>();
		ArrayList<BarEntry> revenueEntries = new ArrayList<>();
		ArrayList<BarEntry> epsEntries = new ArrayList<>();
		ArrayList<BarEntry> revenueForecastEntries = new ArrayList<>();
		ArrayList<BarEntry> epsForecastEntries = new ArrayList<>();
		// Minimums and maximums start at 0, so max is never below 0 and min never above 0. For
		// example, revenues 5 and 8 with forecasts 6 and 9 give maxRevenueForecast 9 and
		// minRevenueForecast 0.
		float maxRevenueForecast = 0, maxEpsForecast = 0, minRevenueForecast = 0, minEpsForecast = 0;
		// Each value is parsed by getValue; a string Float.valueOf cannot read throws
		// NumberFormatException out of this callback, and the chart is not drawn.
		for (int cnt = 0; cnt < response.size(); cnt++) {
			// Revenue and its forecast share one min/max pair because both are drawn on the left
			// axis; EPS and its forecast share the right-axis pair.
			xLabelList.add(response.get(cnt).period_date);
			revenueEntries.add(new BarEntry(getValue(response.get(cnt).revenue),
																					 cnt));
			if (getValue(response.get(cnt).revenue) > maxRevenueForecast) {
				maxRevenueForecast = getValue(response.get(cnt).revenue);
			}
			if (getValue(response.get(cnt).revenue) < minRevenueForecast) {
				minRevenueForecast = getValue(response.get(cnt).revenue);
			}
			epsEntries.add(new BarEntry(getValue(response.get(cnt).eps),
																				cnt));
			if (getValue(response.get(cnt).eps) > maxEpsForecast) {
				maxEpsForecast = getValue(response.get(cnt).eps);
			}
			if (getValue(response.get(cnt).eps) < minEpsForecast) {
				minEpsForecast = getValue(response.get(cnt).eps);
			}
			revenueForecastEntries.add(new BarEntry(getValue(response.get(cnt).revenue_forecast),
																										cnt));
			if (getValue(response.get(cnt).revenue_forecast) > maxRevenueForecast) {
				maxRevenueForecast = getValue(response.get(cnt).revenue_forecast);
			}
			if (getValue(response.get(cnt).revenue_forecast) < minRevenueForecast) {
				minRevenueForecast = getValue(response.get(cnt).revenue_forecast);
			}
			epsForecastEntries.add(new BarEntry(getValue(response.get(cnt).eps_forecast),
																										cnt));
			if (getValue(response.get(cnt).eps_forecast) > maxEpsForecast) {
				maxEpsForecast = getValue(response.get(cnt).eps_forecast);
			}
			if (getValue(response.get(cnt).eps_forecast) < minEpsForecast) {
				minEpsForecast = getValue(response.get(cnt).eps_forecast);
			}
		}

		// setChartData must run after initChart so the axes it bounds already have their styling.
		setChartData(xLabelList, revenueEntries, epsEntries, revenueForecastEntries, epsForecastEntries, maxEpsForecast, maxRevenueForecast, minEpsForecast, minRevenueForecast);
		chartProgressBar.setVisibility(View.GONE);

		// set the side texts once the chart layout is ready
		barChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				barChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				if (!isFirstTimeSideTextInit) {
					isFirstTimeSideTextInit = true;
					setSideTexts();
				}
			}
		});
	}

	private void initPullToRefresh() {

		// Both requests are sent as first loads, which resets the paging cursor, and the refresh
		// indicator is closed at once rather than after the responses arrive.
		pullToRefresh.setOnRefreshListener(() -> {
			requestEarningsData(false);
			getChartDataFromApi();
			pullToRefresh.refreshComplete();
		});

		// set the scrollUp handler for updating the pull to refresh ui handler location
		try {
			// The grandparent fragment is cast to a scroll-up handler; if there is no grandparent
			// or it is another type, the exception is swallowed and the layout keeps its default
			// behaviour.
			pullToRefresh.setScrollUpHandler((ScrollUpHandlerFragment) getParentFragment().getParentFragment());
		} catch (Exception e) {
			// ignored when the grandparent fragment is not a scroll-up handler
		}
	}

	private void initUI() {

		// initialize layout
		loadingMainLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
		epsRevenueTable = view.findViewById(R.id.eps_revenue_table);
		// The latest-release summary views are looked up inside epsRevenueTable, while the history
		// views come from the root.
		releaseDate = (TextViewExtended) epsRevenueTable.findViewById(R.id.tvDate);
		eps = (TextViewExtended) epsRevenueTable.findViewById(R.id.tvEPS);
		revenue = (TextViewExtended) epsRevenueTable.findViewById(R.id.tvRevenue);
		showMoreButtonText = (TextViewExtended) view.findViewById(R.id.btnHistoryShowMore);
		showMoreButton = (RelativeLayout) view.findViewById(R.id.show_more_button);
		historyLoading = (ProgressBar) view.findViewById(R.id.historyLoading);
		barChart = (BarChart) view.findViewById(R.id.bar_chart);
		revenueSideText = (WebView) view.findViewById(R.id.web_view_graph_revenue);
		// Colour 0 is fully transparent ARGB, so the chart background shows through the side-text
		// WebViews.
		revenueSideText.setBackgroundColor(0);
		epsSideText = (WebView) view.findViewById(R.id.web_view_graph_eps);
		epsSideText.setBackgroundColor(0);
		historyTableBottomSeparator = view.findViewById(R.id.historyTableBottomSeperator);
		chartProgressBar = (ProgressBar) view.findViewById(R.id.chartProgressBar);
		historyTable = (LinearLayout) view.findViewById(R.id.historyTable);
		noDataToDisplay = view.findViewById(R.id.tvNoDataToDisplay);
		headerView = view.findViewById(R.id.rlEarningHistoryTableHeader);

		// Earnings history
		historyCategory = (Category) view.findViewById(R.id.historyCategory);
		chartLayout = view.findViewById(R.id.calendar_chartLayout);

		pullToRefresh = (CustomSwipeRefreshLayout) view.findViewById(R.id.pull_refresh_scrollview);

		// set historytable gone by default
		setHistoryTableVisible(false);

		// show more button click listener
		showMoreButton.setOnClickListener(v -> requestEarningsData(true));

		setHeaderData();

		initPullToRefresh();
	}

	/**
	 * set the static header data
	 */
	private void setHeaderData() {
		((TextViewExtended) headerView.findViewById(R.id.tvHeaderDateHeader)).setText(meta.getTerm(R.string.release_date) + ":");
		((TextViewExtended) headerView.findViewById(R.id.tvHeaderActualHeader)).setText(meta.getTerm(R.string.event_screen_actual) + ":");
		((TextViewExtended) headerView.findViewById(R.id.tvHeaderForcastHeader)).setText(meta.getTerm(R.string.event_screen_forecast) + ":");
	}

	/**
	 * request earnings data
	 *
	 * @param isLoadMore if is load more request
	 */
	private void requestEarningsData(final boolean isLoadMore) {
		Map<String, String> options = new HashMap<>();
		options.put("screen_ID", ScreenType.INSTRUMENTS_EARNINGS.getScreenId() + "");
		options.put("pair_ID", pairId + "");
		options.put("TRACKING_FIRED", "true");

		if (isLoadMore) {
			// The cursor is whatever the last insertHistoryRows left. Until then it is null,
			// whether from the field default or from a first-load reset.
			options.put("lasttimestamp", lastTimeStampStr);
			showLoading();
		} else {
			lastTimeStampStr = null;
		}

		PortfolioApi portfolioApi = ServiceFactory.createService(mApp, PortfolioApi.class, false);
		// The field is replaced without cancelling an earlier in-flight request; that older call
		// still reaches its own callback.
		request = portfolioApi.getScreen(options);
		request.enqueue(new Callback<ScreenDataResponse>() {
			@Override
			public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
				// This checks the call parameter, so each callback sees its own call's state even
				// after a newer request (for example from pull to refresh or "show more") replaces
				// the field.
				if (call.isCanceled()) {
					// Canceled request
					return;
				}
				// The first else pairs with the inner isLoadMore check and the second with this
				// check, so only a non-empty earningData list reaches the insert paths.
				if (response != null
						&& response.body() != null
						&& response.body().screenData != null
						&& response.body().screenData.earningData != null
						&& response.body().screenData.earningData.size() > 0)
					if (isLoadMore) {
						insertHistoryRows(response.body().screenData.earningData);
						hideLoading();
					} else {
						// this is the first loading of the data, so set it to all the areas
						setDataToUI(response.body().screenData.earningData);
					}
				else {
					// An empty or missing load-more answer only restores the button text; an empty
					// first load switches to the no-data state.
					if (isLoadMore) {
						hideLoading();
					} else {
						noDataToDisplay();
					}
				}
			}

			@Override
			public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
				// A failed first load only resets the show-more button and leaves the other views
				// as they were.
				hideLoading();
			}
		});
	}

	/**
	 * set data to ui and make the appearance correct according the response data size
	 *
	 * @param earningData the returned event data
	 */
	final void setDataToUI(List<EarningScreenData> earningData) {
		// A non-empty list reveals the summary table, history and show-more button, fills the
		// rows, then shows the category header through showViews.
		if (earningData.size() > 0) {
			// Set history table visible
			noDataToDisplay.setVisibility(View.GONE);
			historyTableBottomSeparator.setVisibility(View.VISIBLE);
			showMoreButton.setVisibility(View.VISIBLE);
			epsRevenueTable.setVisibility(View.VISIBLE);
			pullToRefresh.setVerticalScrollBarEnabled(true);
			setHistoryTableVisible(true);
			insertHistoryRows(earningData);
			showViews();
		} else {
			// No data to display
			noDataToDisplay();
		}
	}

	/**
	 * Show the relevant ui when no data to display
	 */
	private void noDataToDisplay() {
		// Mirror of the non-empty branch in setDataToUI: it hides each section that branch shows
		// and disables the scroll bar.
		noDataToDisplay.setVisibility(View.VISIBLE);
		historyTableBottomSeparator.setVisibility(View.GONE);
		showMoreButton.setVisibility(View.GONE);
		epsRevenueTable.setVisibility(View.GONE);
		pullToRefresh.setVerticalScrollBarEnabled(false);
	}

	// show historyTable
	void setHistoryTableVisible(boolean visible) {
		if (visible) {
			headerView.setVisibility(View.VISIBLE);
			historyTable.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
			historyTable.setVisibility(View.GONE);
		}
	}

	/**
	 * insert rows to earnings history table
	 *
	 * @param earningData the earnings rows to show
	 */
	private void insertHistoryRows(List<EarningScreenData> earningData) {
		// The table is cleared before each insert; a "load more" answer holds the rows already
		// shown and the page older than them.
		historyTable.removeAllViews();
		for (EarningScreenData tempObj : earningData) {

			// The flagged row also fills the summary table; if several rows are flagged the last
			// one wins, and if none is, the summary keeps its previous text.
			if (tempObj.isLastEarning) {
				String revenueColor;
				revenueColor = tempObj.revenue_color;
				// release_date_ts holds seconds as a string and is turned into milliseconds, so
				// "120" becomes 120000. A non-numeric value throws NumberFormatException, and an
				// unknown colour string makes Color.parseColor throw.
				releaseDate.setText(AppUtils.formatDate(Long.valueOf(tempObj.release_date_ts) * 1000, "MMM dd, yyyy"));
				eps.setText(tempObj.eps);
				eps.setTextColor(Color.parseColor(tempObj.color));
				revenue.setText(tempObj.revenue);
				revenue.setTextColor(Color.parseColor(revenueColor));
			}

			View row = getHistoryItemView(tempObj);
			// Because this is overwritten for every row, after the loop it holds the last row's
			// timestamp, which the next "show more" sends.
			lastTimeStampStr = tempObj.release_date_ts;

			// A 0.5dp divider is added before every row, so the table also begins with a divider.
			View x = new View(getActivity());
			x.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getActivity(), 0.5f)));
			x.setBackgroundColor(getResources().getColor(R.color.cellVerticalDeviderColor));
			historyTable.addView(x);
			historyTable.addView(row);

		}
	}

	// load the history row item
	final View getHistoryItemView(EarningScreenData historyObj) {
		// Inflating with historyTable as parent but attachToRoot false gives the row that parent's
		// layout params; insertHistoryRows adds it.
		View currentRow = LayoutInflater.from(getActivity()).inflate(R.layout.earning_history_list_item, historyTable, false);
		TextView actualEps, actualRevenue, forcastEps;

		actualEps = (TextView) currentRow.findViewById(R.id.tvActualEps);
		actualRevenue = (TextView) currentRow.findViewById(R.id.tvActualRevenue);
		forcastEps = (TextView) currentRow.findViewById(R.id.tvForcastEps);
		TextViewExtended releaseDate = (TextViewExtended) currentRow.findViewById(R.id.tvDate);
		TextViewExtended periodDate = (TextViewExtended) currentRow.findViewById(R.id.tvPeriodDate);
		TextViewExtended forcastRevenue = (TextViewExtended) currentRow.findViewById(R.id.tvForcastRevenue);

		// The same seconds-to-milliseconds conversion as the summary date; forecast revenue and
		// forecast EPS are shown as raw strings without colouring.
		releaseDate.setText(AppUtils.formatDate(Long.valueOf(historyObj.release_date_ts) * 1000, "MMM dd, yyyy"));
		periodDate.setText(historyObj.period_date);
		forcastRevenue.setText(historyObj.revenue_forecast);

		actualEps.setText(historyObj.eps);
		actualEps.setTextColor(Color.parseColor(historyObj.color));

		actualRevenue.setText(historyObj.revenue);
		actualRevenue.setTextColor(Color.parseColor(historyObj.revenue_color));

		forcastEps.setText(historyObj.eps_forecast);

		return currentRow;
	}

	// show the ui views after loading the ui for the first time got the data
	private void showViews() {
		// Restores the show-more text, then reveals the history category with its arrow hidden.
		hideLoading();
		historyCategory.setVisibility(View.VISIBLE);
		historyCategory.setCategoryTitle(meta.getTerm(R.string.earnings_history));
		setHistoryTableVisible(true);
		historyCategory.findViewById(R.id.categoryArrow).setVisibility(View.INVISIBLE);
	}

	/**
	 * show the loading indicator instead of the show more button text
	 */
	private void showLoading() {
		// Used only for load-more requests; a first load never shows this spinner.
		historyLoading.setVisibility(View.VISIBLE);
		showMoreButtonText.setVisibility(View.GONE);
	}

	/**
	 * show the show more button text instead of the loading indicator
	 */
	final void hideLoading() {
		historyLoading.setVisibility(View.GONE);
		showMoreButtonText.setVisibility(View.VISIBLE);
	}

	/**
	 * Track the google index
	 */
	private void showOnGoogleSearch() {
		// App indexing is started only when the direct parent is an InstrumentPagerFragment; under
		// any other parent nothing is tracked.
		if (getParentFragment() instanceof InstrumentPagerFragment) {
			((InstrumentPagerFragment) getParentFragment()).startAppIndex("earnings", ScreenType.INSTRUMENTS_EARNINGS.getScreenId());
		}
	}

	private void setChartData(ArrayList<String> xLabelList, ArrayList<BarEntry> revenueEntries, ArrayList<BarEntry> epsEntries,
			ArrayList<BarEntry> revenueForecastEntries, ArrayList<BarEntry> epsForecastEntries, float maxEpsForecast, float maxRevenueForecast, float minEpsForecast,
			float minRevenueForecast) {
		// Revenue bars use the left axis and EPS bars the right, matching the min/max pairs
		// computed in initChartDataApi.
		BarDataSet revenueSet = new BarDataSet(revenueEntries, "");
		revenueSet.setColor(Color.rgb(84, 116, 154));
		revenueSet.setHighlightEnabled(true);
		revenueSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		revenueSet.setDrawValues(false);

		BarDataSet epsSet = new BarDataSet(epsEntries, "");
		epsSet.setColor(Color.rgb(104, 107, 110));
		epsSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
		epsSet.setHighlightEnabled(true);
		epsSet.setDrawValues(false);

		// The forecast sets get no colour of their own and are passed to BarData through
		// setForecastDataSets, separately from the two actual-value sets.
		DataSet<BarEntry> revenueForecastSet = new BarDataSet(revenueForecastEntries, "");
		DataSet<BarEntry> epsForecastSet = new BarDataSet(epsForecastEntries, "");


		ArrayList lineDataSets = new ArrayList<>();
		lineDataSets.add(revenueForecastSet);
		revenueForecastSet.setAxisDependency(YAxis.AxisDependency.LEFT);

		lineDataSets.add(epsForecastSet);
		epsForecastSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

		ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(revenueSet);
		dataSets.add(epsSet);

		// create a data object with the datasets
		BarData data = new BarData(xLabelList, dataSets);
		data.setForecastDataSets(lineDataSets);
		data.setGroupSpace(80f);

		// set data
		barChart.setData(data);

		revenueSet.setYVals(revenueEntries);
		epsSet.setYVals(epsEntries);
		((BarData) barChart.getData()).setXVals((List) xLabelList);

		// make sure all the chart points
		// are in the visible chart area
		if (minRevenueForecast < 0) {
			barChart.getAxisLeft().setAxisMinValue((float) (minRevenueForecast * 1.1));
			barChart.getAxisLeft().setAxisMaxValue((float) (maxRevenueForecast * 1.1));
		} else {
			if (maxRevenueForecast > 0) {
				barChart.getAxisLeft().setAxisMaxValue((float) (maxRevenueForecast * 1.1));
			}
			barChart.getAxisLeft().setAxisMinValue((float) (0));
		}

		// The EPS axis adds 20% headroom instead: min -0.5 and max 2 give -0.6 to 2.4.
		if (minEpsForecast < 0) {
			barChart.getAxisRight().setAxisMinValue((float) (minEpsForecast * 1.2));
			barChart.getAxisRight().setAxisMaxValue((float) (maxEpsForecast * 1.2));
		} else {
			if (maxEpsForecast > 0) {
				barChart.getAxisRight().setAxisMaxValue((float) (maxEpsForecast * 1.2));
			}
			barChart.getAxisRight().setAxisMinValue((float) (0));
		}

		// Skipping no labels draws every period date, which the -45 degree rotation in initChart
		// leaves room for.
		barChart.getXAxis().setLabelsToSkip(0);
		barChart.invalidate();

		// With no entries the chart layout keeps its current visibility and is never shown.
		if (epsEntries.size() > 0 || revenueEntries.size() > 0) {
			chartLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Turns strings such as "1,234.5K" into floats. The text is lower-cased first. In a
	 * comma-decimal locale dots are dropped and commas become dots, so "1.234,5M" becomes 1234.5 ×
	 * 1,000,000; otherwise commas are dropped. Suffixes are tried in the order k, m, b, and "--"
	 * counts as 0.
	 */
	private float getValue(String val) {
		String parsedValue = val.toLowerCase();
		if (AppUtils.usesCommaDecimalSeparator(mApp)) {
			parsedValue = parsedValue.replace(".", "").replace(",", ".");
		} else {
			parsedValue = parsedValue.replace(",", "");
		}
		if (parsedValue.contains("k")) {
			return Float.valueOf(parsedValue.replace("k", "")) * 1000;
		} else if (parsedValue.contains("m")) {
			return Float.valueOf(parsedValue.replace("m", "")) * 1000000;
		} else if (parsedValue.contains("b")) {
			return Float.valueOf(parsedValue.replace("b", "")) * 1000000000;
		} else if (parsedValue.contains("--")) {
			return 0;
		} else {
			return Float.valueOf(parsedValue);
		}
	}

	/**
	 * Formats right-axis EPS labels with two decimals and a "$" suffix, so 1.5 becomes "1,50$"
	 * under a comma-decimal locale. Otherwise the default locale's symbols are used, giving
	 * "1.50$" where that is a dot.
	 */
	public class EuropeValueFormatter implements YAxisValueFormatter {

		@Override
		public String getFormattedValue(float value, YAxis yAxis) {
			DecimalFormat df;
			if (AppUtils.usesCommaDecimalSeparator(mApp)) {
				// two decimals with a comma as the decimal separator
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator(',');
				df = new DecimalFormat("#0.00", symbols);
			} else {
				df = new DecimalFormat("#0.00");
			}

			return df.format(value) + "$";
		}
	}

	/**
	 * add the side-title for the chart : Revenue ,EPS
	 */
	private void setSideTexts() {
		// Nothing is loaded before chart data has filled the translations. With the asset base
		// URL, style.css resolves from the app assets and can style the revenue and eps ids.
		if (translatedEps != null) {
			String newText1 = "<p <div id=\"revenue\">" + translatedRevenue + "</div> \n </p>";
			String mimeType1 = "text/html";
			String encoding1 = "UTF-8";
			String final_text1 = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />" + newText1;
			revenueSideText.loadDataWithBaseURL("file:///android_asset/", final_text1, mimeType1, encoding1, null);

			String newText2 = "<p <div id=\"eps\">" + translatedEps + "</div> \n </p>";
			String mimeType2 = "text/html";
			String encoding2 = "UTF-8";
			String final_text2 = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />" + newText2;
			epsSideText.loadDataWithBaseURL("file:///android_asset/", final_text2, mimeType2, encoding2, null);
		}
	}
}
