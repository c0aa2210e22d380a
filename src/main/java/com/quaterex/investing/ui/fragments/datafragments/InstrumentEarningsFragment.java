/*
 * Shows one instrument's earnings: a summary of the latest release, a paged history table and a
 * bar chart of revenue and EPS against their forecasts. Requests start when the page becomes
 * visible to the user. If the fragment has no context yet, shouldSendRequest defers them to
 * onCreateView. Pull-to-refresh sends both requests again. The screen response flows through
 * setDataToUI into insertHistoryRows, which also records lastTimeStampStr for the next load-more
 * call. The chart response flows through initChartDataApi, getValue and setChartData, and the
 * WebView side labels are filled once after the chart's first layout.
 */
package com.quaterex.investing.ui.fragments.datafragments;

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

import com.quaterex.investing.data.entities.EarningScreenData;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.EarningsChartResponse;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.InstrumentFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investingCN.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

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

public class InstrumentEarningsFragment extends BaseRealmFragment {
	private View view;
	private Long pairId;
	private View epsRevenueTable;
	private TextViewExtended releaseDate;
	private TextViewExtended eps;
	private TextViewExtended revenue;
	private TextViewExtended showMoreButtonText;
	RelativeLayout showMoreButton;
	private ProgressBar historyLoading;
	private BarChart barChart;
	private ProgressBar chartProgressBar;
	private View noDataToDisplay;
	private View headerView;
	LinearLayout historyTable;
	RelativeLayout loadingMainLayout;
	CustomSwipeRefreshLayout pullToRefresh;
	private Category historyCategory;
	/**
	 * The most recent screen call; each callback clears it only when it is still the same call, so
	 * a late answer to an older call cannot drop the reference to a newer one.
	 */
	private Call<ScreenDataResponse> request;
	/**
	 * The chart data can arrive many times through refreshes, but this flag keeps setSideTexts to
	 * one run per fragment instance.
	 */
	private boolean isFirstTimeSideTextInit = false;
	private WebView revenueSideText;
	private WebView epsSideText;
	private String translatedRevenue;
	private String translatedEps;
	private String translatedForecast;
	/**
	 * initChartDataApi sets this before calling initChart, so the legend shows translated labels
	 * instead of the English fallback.
	 */
	private boolean isTranslationsOk = false;
	private View historyTableBottomSeparator;
	private View chartLayout;

	/**
	 * Holds release_date_ts of the last row inserted into the table and is sent as lasttimestamp
	 * on load more; a fresh request resets it to null.
	 */
	String lastTimeStampStr;
	/**
	 * Set when the page becomes visible before a context exists, or when onPause cancels a running
	 * screen call; each request method clears it right after enqueueing.
	 */
	private boolean shouldSendRequest = false;

	/**
	 * The id stored under "item_id" is read back in onCreateView as pairId, so the fragment must
	 * be built here or given the same argument.
	 */
	public static InstrumentEarningsFragment newInstance(long quoteId) {
		InstrumentEarningsFragment fragment = new InstrumentEarningsFragment();
		Bundle args = new Bundle();
		args.putLong("item_id", quoteId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.earnings_tab;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A visibility change can come before the fragment is attached; without a context the
		// requests wait for onCreateView.
		if (isVisibleToUser) {
			if (getContext() != null) {
				requestEarningsData(false);
				getChartDataFromApi();
			} else {
				shouldSendRequest = true;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so initUI, listeners and app indexing
		// run only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(getFragmentLayout(), container, false);
			pairId = getArguments().getLong("item_id");
			initUI();
			showOnGoogleSearch();
		}
		// Sends the requests deferred by setUserVisibleHint or onPause.
		if (shouldSendRequest) {
			requestEarningsData(false);
			getChartDataFromApi();
		}
		return view;
	}

	@Override
	public void onPause() {
		// The field is read once into a local so the check and the cancel act on the same call.
		final Call<ScreenDataResponse> localRequest = request;

		//check if request is not null
		if ((null != localRequest) && localRequest.isExecuted()) {
			//cancel it and drop the reference; onResume sends it again
			localRequest.cancel();
			request = null;
			shouldSendRequest = true;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the screen request is resent here; the chart request is not. Both the flag and
		// visibility must hold, so a hidden page stays idle until shown.
		if (shouldSendRequest && getUserVisibleHint()) {
			requestEarningsData(false);
		}
	}

	private void showOnGoogleSearch() {
		// Registers app indexing only when the direct parent is the instrument pager.
		if (getParentFragment() instanceof InstrumentPagerFragment) {
			(((InstrumentPagerFragment) getParentFragment())).startAppIndex("earnings", ScreenType.INSTRUMENTS_EARNINGS.getScreenId());
		}
	}

	private void getChartDataFromApi() {

		Map<String, String> params = new HashMap<>();

		params.put("pair_ID", pairId + "");
		// The chart is drawn only from a non-null body; a null body leaves the chart progress bar
		// as it is, while a failure hides it.
		RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getEarningsChart(params).enqueue(new Callback<List<EarningsChartResponse>>() {

			@Override
			public void onResponse(Call<List<EarningsChartResponse>> call, Response<List<EarningsChartResponse>> response) {

				if (response.body() != null) {
					initChartDataApi(response.body());
				}
			}

			@Override
			public void onFailure(Call<List<EarningsChartResponse>> call, Throwable t) {
				t.printStackTrace();
				chartProgressBar.setVisibility(View.GONE);
			}
		});

		// Cleared as soon as the call is enqueued, not when it completes.
		shouldSendRequest = false;
	}

	private void initUI() {

		loadingMainLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);

		//init table rows of views
		epsRevenueTable = view.findViewById(R.id.eps_revenue_table);
		releaseDate = (TextViewExtended) epsRevenueTable.findViewById(R.id.tvDate);
		eps = (TextViewExtended) epsRevenueTable.findViewById(R.id.tvEPS);
		revenue = (TextViewExtended) epsRevenueTable.findViewById(R.id.tvRevenue);


		showMoreButtonText = (TextViewExtended) view.findViewById(R.id.btnHistoryShowMore);
		showMoreButton = (RelativeLayout) view.findViewById(R.id.show_more_button);

		historyLoading = (ProgressBar) view.findViewById(R.id.historyLoading);
		barChart = (BarChart) view.findViewById(R.id.bar_chart);
		revenueSideText = (WebView) view.findViewById(R.id.web_view_graph_revenue);
		revenueSideText.setBackgroundColor(Color.TRANSPARENT);
		epsSideText = (WebView) view.findViewById(R.id.web_view_graph_eps);
		epsSideText.setBackgroundColor(Color.TRANSPARENT);

		historyTableBottomSeparator = view.findViewById(R.id.historyTableBottomSeperator);

		chartProgressBar = (ProgressBar) view.findViewById(R.id.chartProgressBar);

		historyTable = (LinearLayout) view.findViewById(R.id.historyTable);
		noDataToDisplay = view.findViewById(R.id.tvNoDataToDisplay);


		headerView = view.findViewById(R.id.rlEarningHistoryTableHeader);
		historyCategory = (Category) view.findViewById(R.id.historyCategory);
		chartLayout = view.findViewById(R.id.calendar_chartLayout);

		pullToRefresh = (CustomSwipeRefreshLayout) view.findViewById(R.id.pull_refresh_scrollview);

		// The header and history table stay hidden until the first non-empty history list arrives.
		setHistoryTableVisible(false);

		// Show more asks for the page older than lastTimeStampStr.
		showMoreButton.setOnClickListener(view -> requestEarningsData(true));
		setHeaderData();
		initPullToRefresh();
	}

	/**
	 * Parses a figure with an optional K, M or B suffix into a float. In comma-decimal locales
	 * "1.234,5M" becomes "1234.5m" and gives 1234.5 × 1,000,000. Otherwise "1,234.5K" becomes
	 * "1234.5k" and gives 1,234,500. A value containing "--" gives 0. The value must be non-null
	 * and otherwise numeric, or toLowerCase or Float.valueOf throws.
	 */
	private float getValue(String value) {

		value = value.toLowerCase();
		if (AppUtils.usesCommaDecimalSeparator(mApp)) {
			value = value.replace(".", "").replace(",", ".");
		} else {
			value = value.replace(",", "");
		}

		// The suffixes are checked in the order k, m, b, so only the first one found is stripped
		// and applied.
		if (value.contains("k")) {

			value = value.replace("k", "");

			return Float.valueOf(value) * 1000;

		} else if (value.contains("m")) {

			value = value.replace("m", "");

			return Float.valueOf(value) * 1000000;

		} else if (value.contains("b")) {

			value = value.replace("b", "");

			return Float.valueOf(value) * 1000000000;
		} else if (value.contains("--")) {

			return 0;

		} else {
			return Float.valueOf(value);
		}
	}

	/**
	 * Styles the chart before data is set. colors[0] is the revenue legend colour and also the
	 * axis line colour; colors[1] is the EPS legend colour and the border and label colour;
	 * colors[2] stands for forecasts.
	 */
	private void initChart() {

		int[] colors = new int[] { Color.rgb(93, 130, 175), Color.rgb(178, 178, 178), Color.rgb(224, 158, 33) };
		int twoD = colors[1];
		int oneD = colors[0];

		barChart.setPinchZoom(false);

		barChart.setDrawBarShadow(false);
		barChart.setDrawGridBackground(false);

		barChart.setDrawBorders(true);
		barChart.setBorderColor(twoD);
		barChart.setBorderWidth(1);
		barChart.setDescription("");

		barChart.setDrawValueAboveBar(false);

		barChart.setClickable(false);
		// Touch is off, so the chart is display only and cannot zoom or highlight.
		barChart.setTouchEnabled(false);

		// Without a context the font and resources are unavailable, so the legend keeps its
		// defaults.
		if (getContext() != null) {
			FontManager fontManager = FontManager.getInstance(getContext().getApplicationContext().getAssets(), FontManager.defaultLanguage);
			Typeface typeface = fontManager.getFont(FontManager.FontType.ROBOTO_MEDIUM);

			barChart.getViewPortHandler().mFixedOffsets = true;

			Legend l = barChart.getLegend();
			l.setForm(Legend.LegendForm.SQUARE);
			l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
			l.setTextSize(14f);
			l.setFormSize(7f);
			l.setTypeface(typeface);
			l.setTextColor(getResources().getColor(R.color.c4));
			l.setXEntrySpace(25);
			l.setYEntrySpace(5);
			l.setWordWrapEnabled(true);

			if (isTranslationsOk) {
				l.setCustom(colors, new String[] { translatedRevenue, translatedEps, translatedForecast });
			} else {
				l.setCustom(colors, new String[] { "Revenue", "EPS", "Forecast" });
			}
		}

		XAxis xAxis = barChart.getXAxis();
		xAxis.setAxisLineColor(oneD);

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		xAxis.setDrawGridLines(false);

		xAxis.setTextColor(twoD);
		xAxis.setTextSize(10f);
		xAxis.setLabelRotationAngle(-45f);

		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setAxisLineColor(oneD);
		// The left axis carries revenue and uses large-value suffixes; the right axis carries EPS
		// and uses EuropeValueFormatter.
		com.github.mikephil.charting.formatter.LargeValueFormatter valueFormatter = new com.github.mikephil.charting.formatter.LargeValueFormatter();
		valueFormatter.setSuffix(com.github.mikephil.charting.formatter.LargeValueFormatter.SUFFIX);
		leftAxis.setValueFormatter(valueFormatter);

		leftAxis.setDrawGridLines(false);
		leftAxis.setTextColor(twoD);

		leftAxis.setSpaceTop(30f);

		YAxis rightAxis = barChart.getAxisRight();
		rightAxis.setTextColor(twoD);
		rightAxis.setAxisLineColor(oneD);
		rightAxis.setValueFormatter(new EuropeValueFormatter());
		rightAxis.setSpaceTop(30f);
		rightAxis.setEnabled(true);
	}

	/**
	 * Formats right-axis EPS ticks with two decimals and no grouping, followed by "$". For
	 * example, 1.5 becomes "1,50$" in comma-decimal locales and "1.50$" elsewhere.
	 */
	public class EuropeValueFormatter implements YAxisValueFormatter {

		@Override
		public String getFormattedValue(float value, YAxis yAxis) {
			DecimalFormat format;
			if (AppUtils.usesCommaDecimalSeparator(mApp)) {
				// The decimal mark is rendered as a comma.
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator(',');
				format = new DecimalFormat("#0.00", symbols);
			} else {
				format = new DecimalFormat("#0.00");
			}
			return format.format(value) + "$";
		}
	}

	/**
	 * Translations are read first so that initChart, called below, builds the legend with them.
	 */
	private void initChartDataApi(List<EarningsChartResponse> response) {
		//Translations
		translatedRevenue = meta.getTerm(R.string.earnings_revenue);
		translatedEps = meta.getTerm(R.string.earnings_EPS);
		translatedForecast = meta.getTerm(R.string.earnings_forecast);
		isTranslationsOk = true;

		ArrayList<String> axisXValues = new ArrayList<>();
		ArrayList<BarEntry> data2D = new ArrayList<>();
		ArrayList<BarEntry> data1D = new ArrayList<>();
		ArrayList<BarEntry> dataForecast1D = new ArrayList<>();
		ArrayList<BarEntry> dataForecast2D = new ArrayList<>();

		// Bounds start at 0, so the maximum is never below 0 and the minimum never above 0; with
		// all-positive values the minimum stays 0.
		float maxValue2D = 0;
		float maxValue1D = 0;
		float minValue2D = 0;
		float minValue1D = 0;

		// Reverses the response list in place, so bar i comes from the reversed order and shares
		// index i with its x-axis label.
		Collections.reverse(response);

		initChart();

		for (int i = 0; i < response.size(); i++) {

			axisXValues.add(response.get(i).period_date);

			// Revenue and revenue forecast share the left-axis bounds (2D); EPS and EPS forecast
			// share the right-axis bounds (1D).
			data2D.add(new BarEntry(getValue(response.get(i).revenue), i));
			if (getValue(response.get(i).revenue) > maxValue2D) {
				maxValue2D = getValue(response.get(i).revenue);
			}
			if (getValue(response.get(i).revenue) < minValue2D) {
				minValue2D = getValue(response.get(i).revenue);
			}

			data1D.add(new BarEntry(getValue(response.get(i).eps), i));
			if (getValue(response.get(i).eps) > maxValue1D) {
				maxValue1D = getValue(response.get(i).eps);
			}
			if (getValue(response.get(i).eps) < minValue1D) {
				minValue1D = getValue(response.get(i).eps);
			}

			dataForecast2D.add(new BarEntry(getValue(response.get(i).revenue_forecast), i));
			if (getValue(response.get(i).revenue_forecast) > maxValue2D) {
				maxValue2D = getValue(response.get(i).revenue_forecast);
			}
			if (getValue(response.get(i).revenue_forecast) < minValue2D) {
				minValue2D = getValue(response.get(i).revenue_forecast);
			}

			dataForecast1D.add(new BarEntry(getValue(response.get(i).eps_forecast), i));
			if (getValue(response.get(i).eps_forecast) > maxValue1D) {
				maxValue1D = getValue(response.get(i).eps_forecast);
			}
			if (getValue(response.get(i).eps_forecast) < minValue1D) {
				minValue1D = getValue(response.get(i).eps_forecast);
			}
		}

		setChartData(axisXValues, data2D, data1D, dataForecast2D, dataForecast1D, maxValue1D, maxValue2D, minValue1D, minValue2D);

		chartProgressBar.setVisibility(View.GONE);

		//dont want to allow initialization side text more than once.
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

	/**
	 * set2 is actual revenue on the left axis and set1 is actual EPS on the right; the forecast
	 * sets go to the BarData separately, bound to the same axes.
	 */
	private void setChartData(ArrayList<String> axisXValues, ArrayList<BarEntry> data2D, ArrayList<BarEntry> data1D, ArrayList<BarEntry> sec2D, ArrayList<BarEntry> sec1D, float maxValue1D, float maxValue2D, float minValue1D, float minValue2D) {

		BarDataSet set2 = new BarDataSet(data2D, "");
		set2.setColor(Color.rgb(84, 116, 154));
		set2.setHighlightEnabled(true);
		set2.setAxisDependency(YAxis.AxisDependency.LEFT);
		set2.setDrawValues(false);

		BarDataSet set1 = new BarDataSet(data1D, "");
		set1.setColor(Color.rgb(104, 107, 110));
		set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
		set1.setHighlightEnabled(true);
		set1.setDrawValues(false);

		com.github.mikephil.charting.data.DataSet<BarEntry> forecastSet2 = new BarDataSet(sec2D, "");
		com.github.mikephil.charting.data.DataSet<BarEntry> forecastSet1 = new BarDataSet(sec1D, "");

		ArrayList forecastBarSets = new ArrayList<>();
		forecastBarSets.add(forecastSet2);
		forecastSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
		forecastBarSets.add(forecastSet1);
		forecastSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);

		ArrayList<IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(set2);
		dataSets.add(set1);
		BarData data = new BarData(axisXValues, dataSets);
		data.setForecastDataSets(forecastBarSets);
		data.setGroupSpace(80f);

		barChart.setData(data);

		set2.setYVals(data2D);
		set1.setYVals(data1D);

		barChart.getData().setXVals(axisXValues);
		// A negative minimum stretches both ends by 10%: revenue from -2M to 5M gives an axis from
		// -2.2M to 5.5M. Otherwise the axis starts at 0, and the maximum is set only when
		// positive, so an all-zero series keeps the chart's own maximum.
		if (minValue2D < 0) {
			barChart.getAxisLeft().setAxisMinValue((float) (minValue2D * 1.1));
			barChart.getAxisLeft().setAxisMaxValue((float) (maxValue2D * 1.1));
		} else {
			if (maxValue2D > 0) {
				barChart.getAxisLeft().setAxisMaxValue((float) (maxValue2D * 1.1));
			}
			barChart.getAxisLeft().setAxisMinValue(0);
		}

		// EPS uses a 20% margin: a maximum of 1.5 with no negatives gives a right axis from 0 to
		// 1.8.
		if (minValue1D < 0) {
			barChart.getAxisRight().setAxisMinValue((float) (minValue1D * 1.2));
			barChart.getAxisRight().setAxisMaxValue((float) (maxValue1D * 1.2));
		} else {
			if (maxValue1D > 0) {
				barChart.getAxisRight().setAxisMaxValue((float) (maxValue1D * 1.2));
			}
			barChart.getAxisRight().setAxisMinValue(0);
		}

		// Zero skips draws every period label; initChart rotates them by -45 degrees to fit.
		barChart.getXAxis().setLabelsToSkip(0);

		barChart.invalidate();

		// The chart block is only shown here, never hidden, so once visible it stays visible after
		// later empty data.
		if (data1D.size() > 0 || data2D.size() > 0) {
			chartLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The list must be non-null; an empty list switches the screen to its no-data state.
	 */
	final void setDataToUI(List<EarningScreenData> dataList) {
		if (dataList.size() > 0) {
			// Undoes what an earlier noDataToDisplay hid.
			noDataToDisplay.setVisibility(View.GONE);
			historyTableBottomSeparator.setVisibility(View.VISIBLE);
			showMoreButton.setVisibility(View.VISIBLE);
			epsRevenueTable.setVisibility(View.VISIBLE);
			pullToRefresh.setVerticalScrollBarEnabled(true);
			setHistoryTableVisible(true);
			insertHistoryRows(dataList);
			showViews();
		} else {
			noDataToDisplay();
		}
	}

	private void initPullToRefresh() {
		// Both requests are re-sent, and refreshComplete runs right after enqueueing rather than
		// when the answers arrive.
		pullToRefresh.setOnRefreshListener(() -> {

			requestEarningsData(false);
			getChartDataFromApi();
			pullToRefresh.refreshComplete();
		});

		try {
			// A missing parent throws too, and it is caught by the same handler.
			pullToRefresh.setScrollUpHandler((InstrumentFragment) getParentFragment().getParentFragment());
		} catch (Exception e) {
			// the grandparent is not an InstrumentFragment
		}
	}

	private void setHeaderData() {

		//init views
		TextViewExtended headerDateText = (TextViewExtended) headerView.findViewById(R.id.tvHeaderDateHeader);
		TextViewExtended headerActualText = (TextViewExtended) headerView.findViewById(R.id.tvHeaderActualHeader);
		TextViewExtended headerForcastText = (TextViewExtended) headerView.findViewById(R.id.tvHeaderForcastHeader);

		//Localization
		headerDateText.setText(meta.getTerm(R.string.release_date) + ":");
		headerActualText.setText(meta.getTerm(R.string.event_screen_actual) + ":");
		headerForcastText.setText(meta.getTerm(R.string.event_screen_forecast) + ":");
	}

	/**
	 * Swaps the show-more spinner back to its label; showLoading does the reverse.
	 */
	final void hideLoading() {
		historyLoading.setVisibility(View.GONE);
		showMoreButtonText.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		historyLoading.setVisibility(View.VISIBLE);
		showMoreButtonText.setVisibility(View.GONE);
	}

	private void showViews() {
		hideLoading();
		historyCategory.setVisibility(View.VISIBLE);
		historyCategory.setCategoryTitle(meta.getTerm(R.string.earnings_history));
		setHistoryTableVisible(true);
		View arrow = historyCategory.findViewById(R.id.categoryArrow);
		// INVISIBLE hides the category arrow but keeps its space in the layout.
		arrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides the summary and show-more controls but leaves the history table's visibility as it
	 * was.
	 */
	private void noDataToDisplay() {
		noDataToDisplay.setVisibility(View.VISIBLE);
		historyTableBottomSeparator.setVisibility(View.GONE);
		showMoreButton.setVisibility(View.GONE);
		epsRevenueTable.setVisibility(View.GONE);
		pullToRefresh.setVerticalScrollBarEnabled(false);
	}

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
	 * A fresh load sends no timestamp; load more sends the one from the last row shown and shows
	 * the button spinner until either callback runs.
	 */
	private void requestEarningsData(boolean isLoadMore) {

		Map<String, String> params = new HashMap<>();
		params.put("screen_ID", ScreenType.INSTRUMENTS_EARNINGS.getScreenId() + "");
		params.put("pair_ID", pairId + "");
		params.put("TRACKING_FIRED", "true");

		if (isLoadMore) {
			params.put("lasttimestamp", lastTimeStampStr);
			showLoading();
		} else {
			lastTimeStampStr = null;
		}

		request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getScreen(params);
		request.enqueue(new Callback<ScreenDataResponse>() {

			@Override
			public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
				if (request == call) {
					request = null;
				}
				// The spinner is hidden only for load more, because only load more showed it.
				if (isLoadMore) {
					hideLoading();
				}

				ScreenDataResponse responseData = response.body();

				// Only the first data element's historical list is used; a null body or null data
				// changes nothing on screen.
				if (responseData != null && responseData.data != null) {
					//data
					setDataToUI(responseData.data.get(0).screen_data.historicalData);
				}
			}

			@Override
			public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
				if (request == call) {
					request = null;
				}
				if (isLoadMore) {
					hideLoading();
				}
			}
		});

		shouldSendRequest = false;
	}

	private void insertHistoryRows(List<EarningScreenData> list) {
		// Each response replaces the whole table; a load more answer holds the rows already shown
		// and the page older than them.
		historyTable.removeAllViews();
		// A row flagged isLastEarning also fills the summary at the top. release_date_ts is in
		// seconds and is multiplied by 1000 for milliseconds. Colour strings must be ones
		// Color.parseColor accepts, or it throws.
		for (EarningScreenData data : list) {
			if (data.isLastEarning) {
				String revenuecolor = data.revenue_color;

				releaseDate.setText(AppUtils.formatDate(Long.valueOf(data.release_date_ts) * 1000, "MMM dd, yyyy"));

				eps.setText(data.eps);
				eps.setTextColor(Color.parseColor(data.color));

				revenue.setText(data.revenue);
				revenue.setTextColor(Color.parseColor(revenuecolor));
			}
			View newRow = getHistoryItemView(data);
			// After the loop this holds the timestamp of the final row, which is what the next
			// load more sends.
			lastTimeStampStr = data.release_date_ts;
			// A 0.5 dp separator is added before each row, so the table starts with a line above
			// its first row.
			View separator = new View(getActivity());
			separator.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getActivity(), 0.5f)));
			separator.setBackgroundColor(getResources().getColor(R.color.c219));

			historyTable.addView(separator);
			historyTable.addView(newRow);
		}

	}

	final View getHistoryItemView(EarningScreenData data) {

		// Inflated against historyTable for its layout params but not attached; insertHistoryRows
		// adds it.
		View historyRow = LayoutInflater.from(getActivity()).inflate(R.layout.earning_history_list_item, historyTable, false);

		TextView actualECSTextView = (TextView) historyRow.findViewById(R.id.tvActualEps);
		TextView actualREVNTextView = (TextView) historyRow.findViewById(R.id.tvActualRevenue);
		TextView forecastECSTextView = (TextView) historyRow.findViewById(R.id.tvForcastEps);
		TextViewExtended releaseDateTextView = ((TextViewExtended) historyRow.findViewById(R.id.tvDate));
		releaseDateTextView.setText(AppUtils.formatDate(Long.valueOf(data.release_date_ts) * 1000, "MMM dd, yyyy"));

		TextViewExtended periodDateTextView = ((TextViewExtended) historyRow.findViewById(R.id.tvPeriodDate));
		periodDateTextView.setText(data.period_date);

		TextViewExtended forecastREVNTextView = ((TextViewExtended) historyRow.findViewById(R.id.tvForcastRevenue));
		forecastREVNTextView.setText(data.revenue_forecast);

		actualECSTextView.setText(data.eps);
		actualECSTextView.setTextColor(Color.parseColor(data.color));

		actualREVNTextView.setText(data.revenue);
		actualREVNTextView.setTextColor(Color.parseColor(data.revenue_color));

		forecastECSTextView.setText(data.eps_forecast);
		return historyRow;
	}

	/**
	 * Runs only when translatedEps has been set. Each WebView loads a small HTML block tagged with
	 * the id "revenue" or "eps". The asset base URL lets style.css resolve from the app's assets.
	 */
	private void setSideTexts() {
		if (translatedEps != null) {
			String html = "<p <div id=\"revenue\">" + this.translatedRevenue + "</div> \n </p>";

			// prepend the stylesheet link
			String base_css = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />";
			html = base_css + html;
			revenueSideText.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

			html = "<p <div id=\"eps\">" + this.translatedEps + "</div> \n </p>";

			base_css = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />";
			html = base_css + html;
			epsSideText.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
		}

	}

}
