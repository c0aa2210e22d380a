/*
 * Shows one economic calendar event: it fetches the event's screen data, then fills a header with
 * actual, forecast and previous values, an overview, a description, a trade-now slot, related news
 * and analysis, a history chart and a paged history table. The data path is requestEventData, then
 * initHistoricalEventData, then setDataToView on the UI thread. eventData.historicalEvents is
 * shared: the chart copies from it first, then the history table adapter drains it chunk by chunk,
 * and getMoreHistoryEvents refills it. Pending requests are cancelled in onPause and sent again in
 * onResume. The action bar's alert icon and the add-alert screen rely on the follow state that
 * getAlerts reads.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.text.HtmlCompat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.EventData;
import com.quaterex.investing.data.entities.HistoricEvent;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.enums.AlertsServiceTypesEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.data.responses.GetArticlesResponse;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.data.service.AlertsService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.activities.AddEconomicAlertActivity;
import com.quaterex.investing.ui.activities.CalendarSourceOfReportActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.AdManager;
import com.quaterex.investing.ui.components.AutoResizeTextView;
import com.quaterex.investing.ui.components.Bulls;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.ChartInfoMarkerView;
import com.quaterex.investing.ui.components.ExpandableTextView;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.ShareBuilder;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.RelatedArticlePreviewFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdSize;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EconomicEventFragment extends BaseRealmFragment {

	/**
	 * Request code that startAddEconomicAlert passes to startActivityForResult; onActivityResult
	 * acts only on results that carry this code.
	 */
	public static final int CREATE_ECONOMIC_ALERT_RESULT_CODE = 123;
	/**
	 * Pending main screen request; onPause cancels it and sets it to null, and onResume resends it
	 * only when eventData is still null and this field is null.
	 */
	retrofit2.Call<ScreenDataResponse> screenRequest;
	/**
	 * Pending show-more page request, kept so that onPause can cancel it.
	 */
	retrofit2.Call<ScreenDataResponse> historicalEventsRequest;
	/**
	 * Pending fetch of related articles that are missing locally; its callback resets it to null
	 * once it finishes.
	 */
	private retrofit2.Call<GetArticlesResponse> newsRequest;
	/**
	 * Set only when onPause cancels a pending newsRequest, so that onResume runs the
	 * missing-articles check again.
	 */
	private boolean newsCancelled;
	private View rootView;
	private View customView;
	private TextViewExtended eventTitle;
	// Header
	private AppCompatImageView tableArrow;
	private ConstraintLayout actualCell;
	private ConstraintLayout forecastCell;
	private ConstraintLayout previousCell;

	private TextViewExtended actualValue;
	private TextViewExtended actualHeader;

	private TextViewExtended forecastValue;
	private TextViewExtended forecastHeader;

	private TextViewExtended previousValue;
	private TextViewExtended previousHeader;

	private LinearLayout headerPercentageTable;
	private View headerMiddleSeparator;
	private View headerLeftSeparator;
	private View headerRightSeparator;
	// Overview
	private TextViewExtended importance;
	private Bulls importanceBulls;
	private TextViewExtended currency;
	private TextViewExtended currencyValue;
	private TextViewExtended country;
	private ExtendedImageView countryFlag;
	private TextViewExtended countryValue;
	private TextViewExtended releaseDate;
	private TextViewExtended releaseDateValue;
	private TextViewExtended sourceOfReport;
	private TextViewExtended sourceOfReportValue;

	private ExpandableTextView eventDescription;

	private FrameLayout tradeNowView;
	// History
	private Category historyCategory;
	private RecyclerView historyTable;
	private LineChart historyChart;
	// Adds
	private FrameLayout bottomAdLayout;
	/**
	 * Chart points copied out of eventData.historicalEvents by initChartDataList; it is a separate
	 * list, so the adapter draining the shared list leaves it intact.
	 */
	private List<HistoricEvent> chartData;

	/**
	 * Either comes from the fragment arguments or is filled in by queryAttributesCountryId; it
	 * selects the local flag drawable.
	 */
	private String eventCountryId;
	/**
	 * Paging cursor sent as historicalNextTimestamp. Long.MAX_VALUE means no history has been
	 * shown yet; initHistoryView and addMoreHistoryEvents set it to the timestamp of the last
	 * event they handle.
	 */
	private long lastItemTimeStamp = Long.MAX_VALUE;

	/**
	 * Created once by initHistoryTable and reused, because its rows and the shared event list
	 * change in place as the user pages.
	 */
	HistoryTableAdapter historyTableAdapter;

	RelativeLayout spinner;
	TextViewExtended noData;

	/**
	 * Read from the "item_id" argument, with -1 when absent; it keys the screen request, the
	 * alerts query and the attribute queries.
	 */
	private Long eventId;
	/**
	 * Stays null until the first successful screen response; the share, alert and onResume paths
	 * all test it before use.
	 */
	EventData eventData;
	TradeNow tradeNowData;
	/**
	 * The first history entry whose time has already passed, chosen by initHistoricalEventData;
	 * when null, the header table and the release date are hidden.
	 */
	private HistoricEvent historicalEvent;

	/**
	 * Alert row id, frequency and reminder are filled by getAlerts when the event is followed, and
	 * startAddEconomicAlert passes them on.
	 */
	private String eventRowId;
	private String eventFrequency;
	private String eventReminder;
	/**
	 * Follow state read by getAlerts and changed by onActivityResult; startAddEconomicAlert passes
	 * it as the flag that shows the delete option.
	 */
	private boolean isFollow = false;

	/**
	 * Shows the alert-created dialog only once per install, because the app-level flag is set
	 * right after the dialog is first shown.
	 */
	private void alertCreatedDialog() {
		if (!mApp.isEconomicAlertShown()) {

			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.economic_alert_dialog);

			TextViewExtended ok = (TextViewExtended) dialog.findViewById(R.id.got_it);
			ok.setOnClickListener(v -> dialog.dismiss());

			dialog.show();

			mApp.setEconomicAlertShown(true);
		}
	}

	/**
	 * Turns the string ids into Longs for Realm's in() query and keeps no more than three. For
	 * ["5","7","9","11"] the result is [5,7,9]; an empty list gives an empty array, and a
	 * non-numeric id makes parseLong throw.
	 */
	private Long[] convertToLongArray(ArrayList<String> stringArray) {

		// The array length is min(size, 3), and that bound on its own keeps the loop in range.
		Long[] longArray = new Long[(stringArray.size() > 3) ? 3 : stringArray.size()];
		//Only the first 3 IDs are used
		for (int i = 0; i < 3 && i < longArray.length; i++) {
			longArray[i] = Long.parseLong(stringArray.get(i));
		}

		return longArray;
	}

	/**
	 * For the first three news ids and the first three analysis ids, finds the ones not yet stored
	 * in Realm and fetches only those. initNews and initAnalysis then read the related articles
	 * from Realm on the UI thread.
	 */
	final void queryArticlesMissingData(ArrayList<String> newsIDs, ArrayList<String> analysisIDs) {

		LinkedList<String> missingNews = new LinkedList<>();
		LinkedList<String> missingAnalysis = new LinkedList<>();
		// The Realm instance is opened for this thread and closed by try-with-resources, so both
		// result sets are read inside the block only.
		try (Realm realm = Realm.getDefaultInstance()) {
			RealmResults<RealmNews> newsRealmResults = realm.where(RealmNews.class).findAll();
			// Three is the same cap that convertToLongArray and the limit(3) queries use, so the
			// check covers exactly the ids that will be shown.
			int limit = newsIDs.size() > 3 ? 3 : newsIDs.size();
			for (int i = 0; i < limit; i++) {
				boolean isNotFound = true;
				for (RealmNews realmNews : newsRealmResults) {
					if (realmNews.getId() == Long.valueOf(newsIDs.get(i))) {
						isNotFound = false;
						break;
					}
				}
				if (isNotFound)
					missingNews.add(newsIDs.get(i));
			}

			RealmResults<RealmAnalysis> analysisRealmResults = realm.where(RealmAnalysis.class).findAll();

			limit = analysisIDs.size() > 3 ? 3 : analysisIDs.size();
			for (int i = 0; i < limit; i++) {
				boolean isNotFound = true;
				for (RealmAnalysis realmAnalysis : analysisRealmResults) {
					if (realmAnalysis.getId() == Long.valueOf(analysisIDs.get(i))) {
						isNotFound = false;
						break;
					}
				}
				if (isNotFound)
					missingAnalysis.add(analysisIDs.get(i));
			}
		}

		// When nothing is missing, the previews are built straight away with no network call.
		if (missingAnalysis.size() > 0 || missingNews.size() > 0) {

			// The call is kept in newsRequest so that onPause can cancel it. The previews are
			// built only on success and only while an activity is still attached.
			newsRequest = NetworkUtil.fetchMissingArticles(mApp, missingNews, missingAnalysis, -1, success -> {
				newsRequest = null;
				if (success && getActivity() != null) {
					getActivity().runOnUiThread(() -> {
						initNews();
						initAnalysis();
					});
				}
			});
		}

		else {
			getActivity().runOnUiThread(() -> {
				initNews();
				initAnalysis();
			});
		}
	}

	/**
	 * Runs only when no country id came from the arguments. It looks up the event's country in the
	 * calendar attributes provider, keyed by eventId, and keeps the first row found.
	 */
	final void queryAttributesCountryId() {
		if (!TextUtils.isEmpty(eventCountryId)) {
			return;
		}
		Cursor cursor = null;
		try {
			cursor = getActivity().getContentResolver().query(InvestingContract.CalenderAttrDict.CONTENT_URI, new String[]{ "event_country_ID" },
					"event_attr_ID=?", new String[]{ String.valueOf(eventId) }, null);
			// With no matching row the id stays empty, and initOverviewSection then falls back to
			// loading the remote flag image.
			if (cursor.moveToFirst()) {
				eventCountryId = cursor.getString(cursor.getColumnIndex("event_country_ID"));
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Binds every view once per inflated root. onCreateView calls it only when the root is first
	 * created.
	 */
	private void findViews() {
		// Container
		spinner = (RelativeLayout) rootView.findViewById(R.id.calendar_spinner);
		noData = (TextViewExtended) rootView.findViewById(R.id.calendar_no_data);

		eventTitle = (TextViewExtended) rootView.findViewById(R.id.event_title);

		//Percentage Table
		tableArrow = (AppCompatImageView) rootView.findViewById(R.id.table_arrow);
		actualCell = (ConstraintLayout) rootView.findViewById(R.id.actual_cell);
		// Each of the three cells reuses the same child ids, so the value and header views are
		// looked up inside their own cell and not from the root.
		actualValue = (TextViewExtended) actualCell.findViewById(R.id.cell_value);
		actualHeader = (TextViewExtended) actualCell.findViewById(R.id.cell_header);
		//
		forecastCell = (ConstraintLayout) rootView.findViewById(R.id.forecast_cell);
		forecastValue = (TextViewExtended) forecastCell.findViewById(R.id.cell_value);
		forecastHeader = (TextViewExtended) forecastCell.findViewById(R.id.cell_header);
		//
		previousCell = (ConstraintLayout) rootView.findViewById(R.id.previous_cell);
		previousValue = (TextViewExtended) previousCell.findViewById(R.id.cell_value);
		previousHeader = (TextViewExtended) previousCell.findViewById(R.id.cell_header);
		//
		headerPercentageTable = (LinearLayout) rootView.findViewById(R.id.percentage_table);
		headerMiddleSeparator = rootView.findViewById(R.id.header_middle_separator);
		headerLeftSeparator = rootView.findViewById(R.id.left_separator);
		headerRightSeparator = rootView.findViewById(R.id.right_separator);
		// Overview
		importance = (TextViewExtended) rootView.findViewById(R.id.importance);
		importanceBulls = (Bulls) rootView.findViewById(R.id.importance_bulls);
		//
		currency = (TextViewExtended) rootView.findViewById(R.id.currency);
		currencyValue = (TextViewExtended) rootView.findViewById(R.id.currency_value);

		country = (TextViewExtended) rootView.findViewById(R.id.country);
		countryFlag = (ExtendedImageView) rootView.findViewById(R.id.country_flag);
		countryValue = (TextViewExtended) rootView.findViewById(R.id.country_value);

		releaseDate = (TextViewExtended) rootView.findViewById(R.id.release_date);
		releaseDateValue = (TextViewExtended) rootView.findViewById(R.id.release_date_value);

		sourceOfReport = (TextViewExtended) rootView.findViewById(R.id.source_of_report);
		sourceOfReportValue = (TextViewExtended) rootView.findViewById(R.id.source_of_report_value);

		eventDescription = (ExpandableTextView) rootView.findViewById(R.id.event_description);

		tradeNowView = (FrameLayout) rootView.findViewById(R.id.trade_now_view);
		// History
		historyCategory = (Category) rootView.findViewById(R.id.history_category);
		historyChart = (LineChart) rootView.findViewById(R.id.native_history_chart);
		// Fixed offsets stop the chart from working out its own margins. loadMPChart later
		// replaces these starting values with sizes taken from the axis labels.
		historyChart.getViewPortHandler().mFixedOffsets = true;
		historyChart.setViewPortOffsets(1f, 1f, 65f, 50f);
		historyTable = (RecyclerView) rootView.findViewById(R.id.history_table);
		// Ads
		bottomAdLayout = (FrameLayout) rootView.findViewById(R.id.bottom_ad);
	}

	/**
	 * Must run on the UI thread after eventData, tradeNowData, historicalEvent and, when
	 * available, eventCountryId have been set. Each section reads those fields directly.
	 */
	final void setDataToView() {
		eventTitle.setText(eventData.event_name);
		initHeaderPercentageTable();
		initOverviewSection();
		handleEventDescription();
		initTradNow();
		initHistoryView();
		// The bottom medium-rectangle ad uses the same custom targeting map as the trade-now ad.
		String dfpAdUnitToLoadDataFrom = meta.getAdUnitId(R.string.ad_inter_unit_id300x250);
		AdManager.getInstance(Objects.requireNonNull(getContext()))
				.showDFP(bottomAdLayout, initDFPData(), AdSize.MEDIUM_RECTANGLE, dfpAdUnitToLoadDataFrom);
	}

	/**
	 * Builds a fresh map for each ad request, with the calendar overview screen id, the events
	 * entity code and the events section.
	 */
	private HashMap<String, String> initDFPData() {
		HashMap<String, String> customTargeting = new HashMap<>();
		customTargeting.put("Screen_ID", "" + ScreenType.CALENDAR_OVERVIEW.getScreenId());
		customTargeting.put("MMT_ID", "" + EntitiesTypesEnum.EVENTS.getServerCode());
		customTargeting.put("Section", AppUtils.getAdSection(mApp, EntitiesTypesEnum.EVENTS));
		customTargeting.put("ad_title", "calendar");
		return customTargeting;
	}

	/**
	 * Styles and fills the history line chart. values hold one Entry per point, xVals hold the
	 * matching axis label strings by index, and labels are passed to the tap marker together with
	 * chartData, so index i in all of these refers to the same event.
	 */
	private void loadMPChart(ArrayList<Entry> values, final ArrayList<String> xVals, String[] labels) {

		try {
			// create a dataset and give it a type
			LineDataSet set1 = new LineDataSet(values, "");

			int redColor;

			// getResources throws IllegalStateException when the fragment is not attached; each
			// colour block then reads the same colours through the application context.
			try {
				redColor = getResources().getColor(R.color.c572);
				set1.setFillColor(getResources().getColor(R.color.c575));
			}
			catch (IllegalStateException ise) {
				set1.setFillColor(androidx.core.content.ContextCompat.getColor(mApp, R.color.c575));
				redColor = androidx.core.content.ContextCompat.getColor(mApp, R.color.c572);
			}

			set1.setFillAlpha(60);
			set1.setLineWidth(2f);
			set1.setColor(redColor);
			set1.setCircleColor(redColor);
			set1.setCircleColorHole(redColor);
			set1.setCircleRadius(4f);
			set1.setHighLightColor(redColor);
			set1.setDrawFilled(true);
			set1.setDrawCircles(true);
			set1.setDrawCircleHole(true);
			set1.setDrawValues(false);
			set1.setFillFormatter(new ChartLowerFillFormatter());
			set1.setDrawHighlightIndicators(false);
			set1.setMode(LineDataSet.Mode.LINEAR);

			// create a data object with the dataset list
			LineData data = new LineData(xVals, set1);

			com.github.mikephil.charting.components.XAxis xAxis = historyChart.getXAxis();
			try {
				xAxis.setAxisLineColor(getResources().getColor(R.color.c10));
				xAxis.setTextColor(getResources().getColor(R.color.c201));
			}
			catch (IllegalStateException ise) {
				xAxis.setAxisLineColor(androidx.core.content.ContextCompat.getColor(mApp, R.color.c10));
				xAxis.setTextColor(androidx.core.content.ContextCompat.getColor(mApp, R.color.c201));
			}
			xAxis.setTextSize(10f);
			xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
			xAxis.setEnabled(true);
			xAxis.setDrawGridLines(false);
			xAxis.setDrawAxisLine(true);
			xAxis.setAvoidFirstLastClipping(true);
			if (AppUtils.isTablet) {
				// Thins the x labels according to the number of points. With 40 points a phone
				// skips 40/5 = 8 labels between drawn ones and a tablet skips 40/8 = 5.
				xAxis.setLabelsToSkip(xVals.size() / 8);
			}
			else {
				xAxis.setLabelsToSkip(xVals.size() / 5);
			}

			com.github.mikephil.charting.components.YAxis yAxis = historyChart.getAxisRight();
			try {
				yAxis.setAxisLineColor(getResources().getColor(R.color.c10));
				yAxis.setGridColor(getResources().getColor(R.color.c573));
				yAxis.setTextColor(getResources().getColor(R.color.c201));
				historyChart.setBorderColor(getResources().getColor(R.color.c10));
			}
			catch (IllegalStateException ise) {
				yAxis.setAxisLineColor(androidx.core.content.ContextCompat.getColor(mApp, R.color.c10));
				yAxis.setGridColor(androidx.core.content.ContextCompat.getColor(mApp, R.color.c573));
				yAxis.setTextColor(androidx.core.content.ContextCompat.getColor(mApp, R.color.c201));
				historyChart.setBorderColor(androidx.core.content.ContextCompat.getColor(mApp, R.color.c10));
			}
			yAxis.setTextSize(10f);
			yAxis.setSpaceBottom(1f);
			yAxis.setPosition(com.github.mikephil.charting.components.YAxis.YAxisLabelPosition.OUTSIDE_CHART);

			historyChart.setDrawBorders(true);

			historyChart.getAxisLeft().setEnabled(false);
			historyChart.getLegend().setEnabled(false);
			historyChart.setDescription("");
			historyChart.setScaleEnabled(false);
			// Enabling user interactions
			historyChart.setDragEnabled(true);
			historyChart.setPinchZoom(false);
			historyChart.setTouchEnabled(true);
			historyChart.setBackgroundResource(R.color.c207);

			//create custom Marker
			ChartInfoMarkerView markerView = new ChartInfoMarkerView(getContext(), R.layout.chart_custom_marker, labels, chartData,
					historyChart);
			historyChart.setMarkerView(markerView);

			historyChart.setData(data);
			// Once the data is set, the right offset fits the y-axis label width and the bottom
			// offset is twice the x label height, which replaces the fixed values from findViews.
			historyChart.setViewPortOffsets(1f, 1f, yAxis.getRequiredWidthSpace(new Paint()), xAxis.mLabelHeight * 2);

			historyChart.setVisibility(View.VISIBLE);
			historyChart.invalidate();
		}
		catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the event's screen data. On success it stores the event and the optional first
	 * trade-now item, resolves the country and related articles, picks the header event and then
	 * draws everything.
	 */
	private void requestEventData() {

		Map<String, String> params = new HashMap<>();
		params.put("screen_ID", "" + ScreenType.CALENDAR_OVERVIEW.getScreenId());
		params.put("event_ID", eventId + "");
		params.put("v", "2");
		RequestClient apiService = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, true);

		screenRequest = apiService.getScreen(params);
		screenRequest.enqueue(new retrofit2.Callback<ScreenDataResponse>() {
			@Override
			public void onResponse(@Nullable retrofit2.Call<ScreenDataResponse> call,
			                       @Nullable retrofit2.Response<ScreenDataResponse> response) {
				// A non-successful response shows the no-data view and leaves eventData null.
				if (response.isSuccessful()) {
					eventData = response.body().data.get(0).screen_data.event_data;
					// tradenow may be null or empty; in either case tradeNowData is null and
					// initTradNow draws nothing.
					tradeNowData = response.body().data.get(0).screen_data.tradenow != null && !response.body().data.get(0).screen_data.tradenow.isEmpty()
							? response.body().data.get(0).screen_data.tradenow.get(0) : null;
					// The provider query and the article lookup need an attached activity, so both
					// are skipped after detach.
					if (getActivity() != null) {
						queryAttributesCountryId();
						queryArticlesMissingData(eventData.news.data, eventData.analysis.data);
					}
					// Must come before setDataToView, because the header and the overview read
					// historicalEvent.
					initHistoricalEventData();
					getActivity().runOnUiThread(() -> {
						setDataToView();
						spinner.setVisibility(View.GONE);
					});
				}
				else {
					getActivity().runOnUiThread(() -> {
						spinner.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
					});
				}
			}

			// Any failure other than a cancel shows the no-data message in place of the spinner.
			@Override
			public void onFailure(@Nullable retrofit2.Call<ScreenDataResponse> call, @NonNull Throwable t) {
				// A call cancelled by onPause is asked again in onResume.
				if (!call.isCanceled()) {
					getActivity().runOnUiThread(() -> {
						spinner.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
					});
				}
			}
		});
	}

	/**
	 * Takes the first history entry whose release time is not in the future. event_timestamp is in
	 * seconds, so it is multiplied by 1000 to compare with the millisecond clock. If every entry
	 * is in the future, historicalEvent stays null.
	 */
	final void initHistoricalEventData() {
		for (HistoricEvent event : eventData.historicalEvents) {
			if (event.event_timestamp * 1000 <= System.currentTimeMillis()) {
				historicalEvent = event;
				break;
			}
		}
	}

	/**
	 * Fills the actual, forecast and previous cells from historicalEvent. With no released event,
	 * the whole table and its three separators are hidden.
	 */
	private void initHeaderPercentageTable() {
		if (historicalEvent != null) {

			if (!TextUtils.isEmpty(historicalEvent.show_arrow_direction)) {
				// Any non-empty direction string is mapped to a drawable by the application; an
				// empty one gets the neutral arrow.
				tableArrow.setImageResource(mApp.getArrowDrawable(historicalEvent.show_arrow_direction));
			}
			else {
				tableArrow.setImageResource(R.drawable.icn_arrow_empty);
			}

			actualValue.setText(historicalEvent.actual);
			// As in the table rows, a colour is applied only when the string contains "#", since
			// Color.parseColor throws on an empty or malformed one.
			if (!TextUtils.isEmpty(historicalEvent.event_actual_color) && historicalEvent.event_actual_color.contains("#")) {
				actualValue.setTextColor(Color.parseColor(historicalEvent.event_actual_color));
			}
			actualHeader.setText(meta.getTerm(R.string.event_screen_actual).concat(":"));

			forecastValue.setText(historicalEvent.forecast);
			if (!TextUtils.isEmpty(historicalEvent.event_forecast_color) && historicalEvent.event_forecast_color.contains("#")) {
				forecastValue.setTextColor(Color.parseColor(historicalEvent.event_forecast_color));
			}
			forecastHeader.setText(meta.getTerm(R.string.event_screen_forecast).concat(":"));

			previousValue.setText(historicalEvent.previous);
			if (!TextUtils.isEmpty(historicalEvent.event_revised_color) && historicalEvent.event_revised_color.contains("#")) {
				previousValue.setTextColor(Color.parseColor(historicalEvent.event_revised_color));
			}
			previousHeader.setText(meta.getTerm(R.string.event_screen_previous).concat(":"));
			// The revised icon in the previous cell is shown only when a revised-from value
			// exists; otherwise it keeps its layout visibility.
			if (!TextUtils.isEmpty(historicalEvent.revisedFrom)) {
				previousCell.findViewById(R.id.revised_icon).setVisibility(View.VISIBLE);
			}
		}
		else {
			headerPercentageTable.setVisibility(View.GONE);
			headerMiddleSeparator.setVisibility(View.GONE);
			headerLeftSeparator.setVisibility(View.GONE);
			headerRightSeparator.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the label and value pairs. Importance is parsed as an integer for the bulls view, so a
	 * non-numeric importance string throws here.
	 */
	private void initOverviewSection() {
		importance.setText(meta.getTerm(R.string.settings_ecal_filter_importance).concat(":"));
		importanceBulls.setImportance(Integer.valueOf(eventData.importance));

		currency.setText(meta.getTerm(R.string.currency).concat(":"));
		currencyValue.setText(eventData.currency);

		country.setText(meta.getTerm(R.string.country).concat(":"));
		// A zero resource id means no bundled flag for this country id, so the flag is loaded from
		// flag_link.
		int countryFlagId = AppUtils.getCountryFlagResource(eventCountryId, getContext());
		if (countryFlagId != 0) {
			countryFlag.setImageResource(countryFlagId);
		}
		else {
			loadImage(countryFlag, eventData.flag_link);
		}
		countryValue.setText(eventData.country);

		if (historicalEvent != null) {
			releaseDate.setText(meta.getTerm(R.string.release_date).concat(":"));
			releaseDateValue.setText(historicalEvent.release_date_time);
		}
		else {
			releaseDate.setVisibility(View.GONE);
			releaseDateValue.setVisibility(View.GONE);
		}

		sourceOfReport.setText(meta.getTerm(R.string.source_of_report).concat(":"));
		sourceOfReportValue.setText(eventData.sourceOfReport);
		// The source of report is shown as a tappable link only when a release URL exists;
		// otherwise it stays plain text.
		if (!TextUtils.isEmpty(eventData.release_url)) {
			sourceOfReportValue.setTextColor(getResources().getColor(R.color.c460));
			sourceOfReportValue.setOnClickListener(v -> startSourceOfReportURL());
		}
	}

	/**
	 * The HTML description is converted to spans and starts collapsed, and each tap toggles
	 * between collapsed and expanded.
	 */
	private void handleEventDescription() {
		SpannableString content = new SpannableString(HtmlCompat.fromHtml(eventData.descriptionText, HtmlCompat.FROM_HTML_MODE_COMPACT));
		eventDescription.setText(content);
		eventDescription.collapseText();
		eventDescription.setOnClickListener(view -> {
			if (eventDescription.isExpanded()) {
				eventDescription.collapseText();
			}
			else {
				eventDescription.expandText();
			}
		});
	}

	/**
	 * Shows the trade-now slot only when the response carried an item and the layout has the
	 * container.
	 */
	private void initTradNow() {
		// A remote-config switch, read only when DFP is not disabled, chooses whether the slot
		// comes from a DFP unit or from the API item converted to a Realm object.
		if (tradeNowData != null && tradeNowView != null) {
			RealmTradeNow realmTradeNow = new RealmTradeNow();
			realmTradeNow.entityToRealmObject(tradeNowData);

			// check if we need to load data from DFP
			if (!AppUtils.isDfpDisabled() && RemoteConfigHelper.getRemoteBoolean(mApp, "androidDfpTradNow")) {
				String unitId = tradeNowData.unitId;
				AdManager.getInstance(Objects.requireNonNull(getContext()))
						.showTradeNowDFP(tradeNowView, initDFPData(), unitId);
			}

			else {
				// or load data from API
				AdManager.getInstance(Objects.requireNonNull(getContext()))
						.showTradeNowFromApi(getContext(), realmTradeNow, tradeNowView, "Calendar Trade Now", null);
			}
		}
	}

	/**
	 * Reads the event's event_has_no_numbers attribute and treats only the string "1" as true. A
	 * missing row or column, or any exception, which is logged, gives false.
	 */
	private boolean isEventHasNoNumbers(long row_id, Context context) {
		Cursor cursor = context.getContentResolver()
				.query(InvestingContract.CalenderAttrDict.CONTENT_URI, null,
						"event_attr_ID = ?", new String[]{ row_id + "" }, null);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex("event_has_no_numbers");
					if (columnIndex >= 0 && cursor.getString(columnIndex).equals("1")) {
						return true;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
			Crashlytics.log("crash at method 'isEventHasNoNumbers' item id: " + row_id);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Reads the stored economic alert for this event. It counts as followed only when the row is
	 * active ("Yes") and the user is logged in; in that case it caches the row id, frequency and
	 * reminder and returns true.
	 */
	public boolean getAlerts() {

		boolean isRow_ID = false;
		Cursor cursor = null;
		try {
			cursor = getActivity().getContentResolver().query(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, null,
					"event_ID = ?",
					new String[]{ eventId + "" }, null);

			// No row, or an inactive row, clears isFollow. If the query throws, isFollow keeps its
			// previous value.
			if (cursor != null && cursor.moveToFirst()) {
				// if true user follow the event
				if (cursor.getString(cursor.getColumnIndex("active")).equals("Yes") && mApp.isLoggedIn()) {
					isFollow = true;
					eventRowId = cursor.getString(cursor.getColumnIndex("row_ID"));
					eventFrequency = cursor.getString(cursor.getColumnIndex("frequency"));
					eventReminder = cursor.getString(cursor.getColumnIndex("pre_reminder_time"));
					isRow_ID = true;
				}
				else {
					isFollow = false;
				}
			}
			else {
				isFollow = false;
			}
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isRow_ID;
	}

	/**
	 * Shows the history section. It is hidden when there are no events, and also when
	 * lastItemTimeStamp is already set and the list's last event is not older than it, meaning
	 * nothing earlier than what was shown has arrived.
	 */
	private void initHistoryView() {
		//If there are no historical data hide history sections in page.
		if (eventData.historicalEvents == null || eventData.historicalEvents.isEmpty()
				|| lastItemTimeStamp != Long.MAX_VALUE
				&& eventData.historicalEvents.get(eventData.historicalEvents.size() - 1).event_timestamp >= lastItemTimeStamp) {

			historyCategory.setVisibility(View.GONE);
			return;
		}

		// The cursor takes the last event's timestamp. For a list whose last entry has timestamp
		// 1000, the first show-more request asks for entries from 1000 onward.
		lastItemTimeStamp = eventData.historicalEvents.get(eventData.historicalEvents.size() - 1).event_timestamp;
		historyCategory.setCategoryTitle(meta.getTerm(R.string.history));
		historyCategory.hideArrowAndTimeStamp(true);
		historyCategory.setClickable(false);
		historyCategory.setVisibility(View.VISIBLE);
		// The chart copy must be taken before initHistoryTable, because the adapter clears the
		// rows it shows out of the shared list.
		if (!eventData.event_has_no_numbers) {
			initChartDataList();
			if (chartData != null && !chartData.isEmpty()) {
				initChart();
			}
		}
		initHistoryTable();
	}

	/**
	 * Builds chartData from events that have an actual value, in the reverse of the list's order.
	 * It copies into a new list, so clearing the shared list later leaves the chart intact.
	 */
	private void initChartDataList() {
		int idx = 0;
		while (idx < eventData.historicalEvents.size() && TextUtils.isEmpty(eventData.historicalEvents.get(idx).actual)) {
			idx++;
		}
		chartData = new ArrayList<>(eventData.historicalEvents.subList(idx, eventData.historicalEvents.size()));
		//Remove all events without actual number
		List<HistoricEvent> chartDataToRemove = new ArrayList<>();
		for (HistoricEvent item : chartData) {
			if (TextUtils.isEmpty(item.actual)) {
				chartDataToRemove.add(item);
			}
		}
		// After the removal only events with actual text remain; when none remain, the list is
		// empty and initHistoryView skips the chart.
		chartData.removeAll(chartDataToRemove);
		//Change order of chart data, for the chart
		Collections.reverse(chartData);
	}

	/**
	 * Nested scrolling is off so the table scrolls with the page. The adapter is set only once, so
	 * calling this again keeps the existing rows.
	 */
	private void initHistoryTable() {
		historyTable.setHasFixedSize(false);
		historyTable.setNestedScrollingEnabled(false);
		historyTable.setFocusable(false);
		LinearLayoutManager eventLayoutManager = new LinearLayoutManager(getContext());

		historyTable.setLayoutManager(eventLayoutManager);

		if (historyTableAdapter == null) {
			historyTableAdapter = new HistoryTableAdapter(getContext(), eventData.historicalEvents);
			historyTable.setAdapter(historyTableAdapter);
		}
	}

	/**
	 * Turns chartData into chart entries and date labels. It needs at least one event and an
	 * actual value that still parses as a float once cleaned.
	 */
	private void initChart() {

		ArrayList<Entry> yVals = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<>();
		String actualNumberFormat = "";

		// The start and finish years come from the first and last chart points, and their gap
		// chooses the label format used in the loop.
		int startYear = Integer.valueOf(android.text.format.DateFormat.format("yyyy", new Date(chartData.get(0).event_timestamp * 1000)).toString());
		int finishYear = Integer.valueOf(
				android.text.format.DateFormat.format("yyyy", new Date(chartData.get(chartData.size() - 1).event_timestamp * 1000)).toString());

		for (int i = 0; i < chartData.size(); i++) {

			// Keeps only digits, '.' and '-': "2.5%" becomes "2.5" and "-1.2K" becomes "-1.2". If
			// nothing numeric is left, parseFloat throws.
			actualNumberFormat = chartData.get(i).actual.replaceAll("[^\\d.-]", "");

			//Add the number converted to float to dataEntries
			yVals.add(new Entry(Float.parseFloat(actualNumberFormat), i));

			//Convert unix timestamp to milliseconds.
			long dv = chartData.get(i).event_timestamp * 1000;

			//Get the month and year from the event date.
			String eventDate;
			// A span of more than three years shows only the year on each label. A span of exactly
			// three years, or less, shows month and two-digit year.
			if (finishYear - startYear > 3) {
				eventDate = android.text.format.DateFormat.format("yyyy", new Date(dv)).toString();
			}
			else {
				eventDate = android.text.format.DateFormat.format("MMM yy", new Date(dv)).toString();
			}
			xVals.add(eventDate);
		}

		// These two terms are handed to the marker view, which shows them when a point is tapped.
		String[] labels = { meta.getTerm(R.string.event_screen_actual), meta.getTerm(R.string.event_screen_forecast) };
		
		//Draw the chart.
		loadMPChart(yVals, xVals, labels);
	}

	/**
	 * The header row reuses the same translated terms as the main header, each with a trailing
	 * colon.
	 */
	private void setTableHeaderView(TableHeaderViewHolder holder) {
		holder.releaseDate.setText(meta.getTerm(R.string.release_date).concat(":"));
		holder.actual.setText(meta.getTerm(R.string.event_screen_actual).concat(":"));
		holder.forecast.setText(meta.getTerm(R.string.event_screen_forecast).concat(":"));
		holder.previous.setText(meta.getTerm(R.string.event_screen_previous).concat(":"));
	}

	/**
	 * Binds one history row. release_date_time must have more than six characters for the trim
	 * below; a reference period, when present, is translated and added in parentheses.
	 */
	private void setTableRowView(TableRowViewHolder holder, HistoricEvent event) {
		// Drop the last 6 characters of the release date
		String completeDate = event.release_date_time;
		String dateWithoutSeconds = completeDate.substring(0, completeDate.length() - 6);
		String eventReferencePeriod = event.event_reference_period;
		if (!TextUtils.isEmpty(eventReferencePeriod)) {
			dateWithoutSeconds = dateWithoutSeconds + " (" + meta.getTerm(eventReferencePeriod) + ")";
		}

		holder.releaseDate.setText(dateWithoutSeconds);

		String perliminary = event.perliminary;
		// The preliminary icon is hidden only when the flag contains "no" in any case; an empty or
		// missing flag shows it.
		if (!TextUtils.isEmpty(perliminary) && perliminary.toLowerCase().contains("no")) {
			holder.preliminaryIcon.setVisibility(View.GONE);
		}
		else {
			holder.preliminaryIcon.setVisibility(View.VISIBLE);
		}

		// Actual row
		String actual = event.actual;
		holder.actual.setText(actual);
		String actualColor = event.event_actual_color;
		if (!TextUtils.isEmpty(actualColor) && actualColor.contains("#")) {
			holder.actual.setTextColor(Color.parseColor(actualColor));
		}

		// Forecast row
		String forecast = event.forecast;
		holder.forecast.setText(forecast);

		// Previous row
		String previous = event.previous;
		holder.previous.setText(previous);
		String previousColor = event.event_revised_color;
		if (!TextUtils.isEmpty(previousColor) && previousColor.contains("#")) {
			holder.previous.setTextColor(Color.parseColor(previousColor));
		}

		String revised = event.revisedFrom;
		if (TextUtils.isEmpty(revised)) {
			holder.revisedIcon.setVisibility(View.GONE);
		}
		else {
			holder.revisedIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Wires the trailing show-more row. A tap swaps the text for a spinner, then either shows the
	 * next local chunk or, once the shared list is empty, asks the server for the next page.
	 */
	private void setShowMoreView(ShowMoreViewHolder holder) {

		holder.mainView.setOnClickListener(v -> {
			holder.showMore.setVisibility(View.GONE);
			holder.showMoreSpinner.setVisibility(View.VISIBLE);
			if (historyTableAdapter.getEventDataList().isEmpty()) {
				getMoreHistoryEvents();
			}
			else {
				historyTableAdapter.addMoreHistoryEvents(historyTableAdapter.getEventDataList());
			}
		});

		// Binding resets a spinning row back to its text, which is how a notifyItemChanged after a
		// failed or empty request ends the loading state.
		if (holder.showMoreSpinner.getVisibility() == View.VISIBLE) {
			holder.showMoreSpinner.setVisibility(View.GONE);
			holder.showMore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Declaration order matters: the ordinal is used as the RecyclerView view type and turned back
	 * with values()[viewType].
	 */
	enum HistoryTableViewType {
		HEADER, ROW, SHOW_MORE
	}

	/**
	 * Lays out a header, then event rows, then one show-more row. The rows are taken from the
	 * front of eventDataList, which is the fragment's eventData.historicalEvents, and each chunk
	 * shown is removed from it.
	 */
	public class HistoryTableAdapter extends RecyclerView.Adapter {

		private Context context;
		private List<HistoricEvent> eventDataList;
		/**
		 * No more than six rows are added per chunk, both at first and on each show-more.
		 */
		private final int EVENTS_CHUNK = 6;
		private List<Pair<HistoricEvent, HistoryTableViewType>> eventAndViewTypes;

		HistoryTableAdapter(Context context, List<HistoricEvent> eventDataList) {
			this.context = context;
			this.eventDataList = eventDataList;
			initDataList();
		}

		/**
		 * Builds header, up to six rows and show-more. For ten events that gives eight items and
		 * leaves four events in the shared list.
		 */
		private void initDataList() {
			eventAndViewTypes = new ArrayList<>();
			eventAndViewTypes.add(new Pair<>(null, HistoryTableViewType.HEADER));
			List<HistoricEvent> eventsChunk = eventDataList
					.subList(0, eventDataList.size() < EVENTS_CHUNK ? eventDataList.size() : EVENTS_CHUNK);
			for (HistoricEvent event : eventsChunk) {
				eventAndViewTypes.add(new Pair<>(event, HistoryTableViewType.ROW));
			}
			// Clearing the subList view removes those events from the backing list, so the list
			// always holds only the events not yet shown.
			eventsChunk.clear();
			eventAndViewTypes.add(new Pair<>(null, HistoryTableViewType.SHOW_MORE));
		}

		@Override
		public int getItemCount() {
			return eventAndViewTypes.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Turns the entry's enum into its ordinal for the view type.
			return eventAndViewTypes.get(position).second.ordinal();
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

			// The holder's view type is read back as the enum, so the cast in each case matches
			// the holder that onCreateViewHolder made for that type.
			HistoryTableViewType type = HistoryTableViewType.values()[holder.getItemViewType()];

			switch (type) {
				case HEADER:
					setTableHeaderView((TableHeaderViewHolder) holder);
					break;
				case ROW:
					setTableRowView((TableRowViewHolder) holder, eventAndViewTypes.get(position).first);
					break;
				case SHOW_MORE:
					setShowMoreView(((ShowMoreViewHolder) holder));
					break;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// The first switch picks the layout and the second wraps it in the matching holder; a
			// new enum value would need a case in both.
			HistoryTableViewType type = HistoryTableViewType.values()[viewType];
			RecyclerView.ViewHolder viewHolder = null;
			int layoutResId = 0;

			switch (type) {
				case HEADER:
					layoutResId = R.layout.history_list_header_item;
					break;
				case ROW:
					layoutResId = R.layout.history_list_item;
					break;
				case SHOW_MORE:
					layoutResId = R.layout.show_more_button;
					break;
			}

			View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);

			switch (type) {
				case HEADER:
					viewHolder = new TableHeaderViewHolder(view);
					break;
				case ROW:
					viewHolder = new TableRowViewHolder(view);
					break;
				case SHOW_MORE:
					viewHolder = new ShowMoreViewHolder(view);
					break;
			}
			return viewHolder;
		}

		/**
		 * Replaces the trailing show-more entry with the next chunk of up to six rows followed by
		 * a new show-more entry. With an empty list it only removes the show-more entry, which
		 * ends paging.
		 */
		void addMoreHistoryEvents(List<HistoricEvent> eventDataList) {

			// Position of the show-more entry before it is removed, where the list is told of the
			// change or removal.
			int lastItemPos = eventAndViewTypes.size() - 1;

			//Remove show more extra item
			eventAndViewTypes.remove(eventAndViewTypes.size() - 1);

			if (eventDataList.isEmpty()) {
				notifyItemRemoved(lastItemPos);
			}
			else {
				// Example with 10 items and 4 events waiting: the old show-more sits at 7,
				// position 7 is changed into a row, and 4 items are inserted at 8 to 11 (three
				// rows and the new show-more).
				int listSize = eventDataList.size() < EVENTS_CHUNK ? eventDataList.size() : EVENTS_CHUNK;
				List<HistoricEvent> eventsChunk = eventDataList.subList(0, listSize);

				for (HistoricEvent event : eventsChunk) {
					eventAndViewTypes.add(new Pair<>(event, HistoryTableViewType.ROW));
				}

				//Add show more extra item
				eventAndViewTypes.add(new Pair<>(null, HistoryTableViewType.SHOW_MORE));
				// Rows are appended at the old show-more position, so that position is rebound as
				// an event row and the other rows and the show-more entry are inserted after it.
				notifyItemChanged(lastItemPos);
				notifyItemRangeInserted(lastItemPos + 1, listSize);

				//Update last item timestamp
				lastItemTimeStamp = eventsChunk.get(eventsChunk.size() - 1).event_timestamp;
				// Removes the shown events from the shared list, after lastItemTimeStamp has been
				// taken from the last of them.
				eventsChunk.clear();
			}
		}

		/**
		 * Returns the live shared list, not a copy; callers test it for emptiness and pass it back
		 * into addMoreHistoryEvents.
		 */
		List<HistoricEvent> getEventDataList() {
			return eventDataList;
		}

	}

	/**
	 * Holder for the single header row of the history table.
	 */
	public static class TableHeaderViewHolder extends RecyclerView.ViewHolder {

		private View mainView;
		private TextViewExtended releaseDate;
		private TextViewExtended actual;
		private TextViewExtended forecast;
		private TextViewExtended previous;

		TableHeaderViewHolder(View view) {
			super(view);
			mainView = view;
			releaseDate = (TextViewExtended) mainView.findViewById(R.id.release_date);
			actual = (TextViewExtended) mainView.findViewById(R.id.actual);
			forecast = (TextViewExtended) mainView.findViewById(R.id.forecast);
			previous = (TextViewExtended) mainView.findViewById(R.id.previous);
		}

	}

	/**
	 * Holder for one history row: date, preliminary icon, the three values and the revised icon.
	 */
	public static class TableRowViewHolder extends RecyclerView.ViewHolder {

		private View mainView;
		private TextViewExtended releaseDate;
		private AppCompatImageView preliminaryIcon;
		private TextViewExtended actual;
		private TextViewExtended forecast;
		private TextViewExtended previous;
		private AppCompatImageView revisedIcon;

		public TableRowViewHolder(View view) {
			super(view);
			mainView = view;
			releaseDate = (TextViewExtended) mainView.findViewById(R.id.release_date);
			preliminaryIcon = (AppCompatImageView) mainView.findViewById(R.id.preliminary_icon);
			actual = (TextViewExtended) mainView.findViewById(R.id.actual);
			forecast = (TextViewExtended) mainView.findViewById(R.id.forecast);
			previous = (TextViewExtended) mainView.findViewById(R.id.previous);
			revisedIcon = (AppCompatImageView) mainView.findViewById(R.id.revised_icon);
		}

	}

	/**
	 * Holder for the trailing show-more row, with its text and its loading spinner.
	 */
	public static class ShowMoreViewHolder extends RecyclerView.ViewHolder {

		private View mainView;
		private TextViewExtended showMore;
		private ProgressBar showMoreSpinner;

		ShowMoreViewHolder(View view) {
			super(view);
			mainView = view;
			showMore = (TextViewExtended) mainView.findViewById(R.id.show_more);
			showMoreSpinner = (ProgressBar) mainView.findViewById(R.id.show_more_spinner);
		}
	}

	/**
	 * Asks for the page of history after lastItemTimeStamp. New events are appended to the shared
	 * list, and the adapter then shows the next chunk from it.
	 */
	private void getMoreHistoryEvents() {

		Map<String, String> params = new HashMap<>();
		params.put("screen_ID", ScreenType.CALENDAR_OVERVIEW.getScreenId() + "");
		params.put("event_ID", eventId + "");
		params.put("historicalNextTimestamp", lastItemTimeStamp + "");
		RequestClient apiService = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);
		historicalEventsRequest = apiService.getScreen(params);

		historicalEventsRequest.enqueue(new retrofit2.Callback<ScreenDataResponse>() {
			@Override
			public void onResponse(@Nullable retrofit2.Call<ScreenDataResponse> call,
			                       @Nullable retrofit2.Response<ScreenDataResponse> response) {
				if (response.isSuccessful()) {
					// New events are added to the same list the adapter drains, so
					// addMoreHistoryEvents shows the next chunk from it; an empty data list adds
					// none, which ends the paging.
					if (!response.body().data.isEmpty()) {
						eventData.historicalEvents.addAll(response.body().data.get(0).screen_data.event_data.historicalEvents);
					}
					historyTableAdapter.addMoreHistoryEvents(eventData.historicalEvents);
				}
				else {
					// A non-successful response only rebinds the show-more row, so the user can
					// tap it again.
					historyTableAdapter.notifyItemChanged(historyTableAdapter.getItemCount() - 1);
				}
			}

			@Override
			public void onFailure(@Nullable retrofit2.Call<ScreenDataResponse> call,
			                      @NonNull Throwable t) {
				// The show-more row is bound again, which ends its spinning so it can be tapped again;
				// a call cancelled by onPause ends the same way.
				historyTableAdapter.notifyItemChanged(historyTableAdapter.getItemCount() - 1);
			}
		});
	}

	/**
	 * Builds the news preview from up to three stored articles whose ids match, newest first by
	 * last update. It commits only while the fragment is added.
	 */
	private void initNews() {
		Long[] newsIDArray = convertToLongArray(eventData.news.data);
		List<RealmNews> newsList = RealmManager.getUIRealm().where(RealmNews.class)
				.in("id", newsIDArray)
				.sort("last_updated_uts", Sort.DESCENDING)
				.limit(3)
				.findAll();
		if (isAdded() && newsList != null && !newsList.isEmpty()) {
			RelatedArticlePreviewFragment currentFragment = RelatedArticlePreviewFragment
					.newInstance(newsList, null);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.related_articles_news, currentFragment);
			transaction.commit();
		}
	}

	/**
	 * Does the same as initNews for analysis articles, ordered by article time, in the analysis
	 * container.
	 */
	private void initAnalysis() {
		Long[] analysisIDArray = convertToLongArray(eventData.analysis.data);
		List<RealmAnalysis> analysisList = RealmManager.getUIRealm().where(RealmAnalysis.class)
				.in("id", analysisIDArray)
				.sort("article_time", Sort.DESCENDING)
				.limit(3).findAll();
		if (isAdded() && analysisList != null && !analysisList.isEmpty()) {
			RelatedArticlePreviewFragment currentFragment = RelatedArticlePreviewFragment
					.newInstance(null, analysisList);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.related_articles_analysis, currentFragment);
			transaction.commit();

		}
	}

	/**
	 * Opens the report source by name and URL: as a fragment in the tablet menu, or as a separate
	 * activity on phones.
	 */
	private void startSourceOfReportURL() {
		Bundle mBundle = new Bundle();
		mBundle.putString("calendar_source_of_report_name", eventData.sourceOfReport);
		mBundle.putString("calendar_source_of_report_url", eventData.release_url);

		if (AppUtils.isTablet) {
			((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.CALENDAR_SOURCE_OF_REPORT_URL, mBundle);
		}
		else {
			Intent myIntent = new Intent(getActivity(), CalendarSourceOfReportActivity.class);
			myIntent.putExtras(mBundle);
			getActivity().startActivity(myIntent);
		}
	}

	/**
	 * Reacts to the add-alert activity's result through its action. A created alert marks the
	 * event followed and keeps any row id already known, a failure shows a snackbar on tablets,
	 * and an unfollow clears the follow state. Each change refreshes the options menu.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == CREATE_ECONOMIC_ALERT_RESULT_CODE) && (resultCode == 543) && data != null &&
				!TextUtils.isEmpty(data.getAction())) {

			new Tracking(getActivity()).setScreenName("Economic Calendar->Specific Economic Event").sendScreen();

			switch (data.getAction()) {
				case "com.quaterex.investing.ACTION_ECONOMIC_ALERT_CREATED":

					isFollow = true;

					// An existing row id from getAlerts takes precedence over the one returned by
					// the activity.
					if (eventRowId == null) {
						eventRowId = data.getStringExtra("rowId");
					}

					getActivity().invalidateOptionsMenu();

					if (AppUtils.isTablet) {
						mApp.showSnackbar(getActivity().findViewById(android.R.id.content), meta.getTerm(R.string.alert_confirmation));
					}

					alertCreatedDialog();
					break;

				case "com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED":
					if (AppUtils.isTablet) {
						mApp.showSnackbar(rootView, meta.getTerm(R.string.general_update_failure));
					}
					break;

				case "com.quaterex.investing.ACTION_UNFOLLOWED_EVENT":
					isFollow = false;
					getActivity().invalidateOptionsMenu();

					if (AppUtils.isTablet) {
						mApp.showSnackbar(getActivity().findViewById(android.R.id.content), meta.getTerm(R.string.Alert_deleted_successfully));
					}

					break;
				default:
					break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is inflated and loaded only once; later calls return the same view with its
		// data and adapter intact.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			// The arguments must be present here, since both the event id and the optional country
			// id are read from them.
			eventId = getArguments().getLong("item_id", -1);

			eventCountryId = getArguments().getString("INTENT_COUNTRY_ID");

			findViews();

			requestEventData();

			initDFPData();

			new Tracking(getActivity()).setScreenName("Economic Calendar->Specific Economic Event").sendScreen();
		}

		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.calendar_overview_fragment;
	}

	@Override
	public void onPause() {
		// Pending requests are cancelled and cleared (a cancelled show-more only ends its row's
		// spinning); onResume asks again for event data and related articles that had not come.
		if (screenRequest != null) {
			screenRequest.cancel();
			screenRequest = null;
		}

		if (historicalEventsRequest != null) {
			historicalEventsRequest.cancel();
			historicalEventsRequest = null;
		}

		if (newsRequest != null) {
			newsRequest.cancel();
			newsRequest = null;
			newsCancelled = true;
		}

		super.onPause();
		// The alerts service is stopped on pause only inside LiveActivity, and only when the
		// global flag says it is running.
		if (getActivity() instanceof LiveActivity) {
			if (AppUtils.alertsServiceRunning) {
				getActivity().stopService(new Intent(getActivity(), AlertsService.class));
				AppUtils.alertsServiceRunning = false;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An event request that onPause cancelled before its answer came is sent again.
		if (eventData == null && screenRequest == null) {
			requestEventData();
		}
		if (newsCancelled) {
			newsCancelled = false;
			queryArticlesMissingData(eventData.news.data, eventData.analysis.data);
		}
		// Within LiveActivity, a logged-in user gets the economic calendar alerts service started
		// again on each resume.
		if (getActivity() instanceof LiveActivity) {
			if (mApp.isLoggedIn()) {
				mApp.startAlertsService(AlertsServiceTypesEnum.ECONOMIC_CALENDAR);
			}
		}
	}

	/**
	 * Share economic event
	 */
	public void shareEconomicEvent() {

		// Nothing is shared until the event has loaded.
		if (eventData == null)
			return;

		String econEventName = eventData.event_name != null ? eventData.event_name : "";
		String econEventSharePath = eventData.event_path != null ? eventData.event_path : "";
		// Null fields become empty strings, so the body is always the name in quotes, a blank
		// line, then the path.
		String econEventContent = String.format("\"%s\"\n\n%s", econEventName, econEventSharePath);

		ShareBuilder.with(getActivity())
				.setGAScreenName("Economic Event")
				.setTitle(econEventName)
				.setBody(econEventContent)
				.share();
	}

	/**
	 * Open add alert activity
	 */
	public void startAddEconomicAlert() {

		// Passes the event's name, flag, currency, id and current alert settings. On phones the
		// result returns through onActivityResult under CREATE_ECONOMIC_ALERT_RESULT_CODE.
		if (eventData != null) {
			Bundle bundle = new Bundle();
			bundle.putString("economic_event_name", eventData.event_name);
			bundle.putString("economic_event_flag", eventData.flag_link);
			bundle.putString("economic_event_currency", eventData.currency);

			bundle.putString("item_id", String.valueOf(eventId));

			bundle.putString("economic_event_frequency", eventFrequency);
			bundle.putString("economic_event_reminder", eventReminder);

			bundle.putBoolean("economic_event_show_delete", isFollow);

			// On tablets the alert screen opens as a menu fragment with no activity result, so
			// onActivityResult does not handle it.
			if (AppUtils.isTablet) {
				((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT, bundle);
			}
			else {
				Intent myIntent = new Intent(getActivity(), AddEconomicAlertActivity.class);
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, EconomicEventFragment.CREATE_ECONOMIC_ALERT_RESULT_CODE);
			}
		}
	}

	/**
	 * Sets up the custom action bar with back, alert and share items and the translated title.
	 * Tagging the old title view is allowed to fail and is only logged.
	 */
	public View updateActionBar(ActionBarManager customActionBar) {
		try {
			((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().getCustomView()
					.findViewById(R.id.screen_title).setTag("TAG_REFRESH_VIEW");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// The alert icon is omitted (0) for events with no numbers, otherwise it shows added or
		// add. getAlerts runs here and fills the follow fields that startAddEconomicAlert later
		// sends.
		customView = customActionBar.initItems(AppUtils.isTablet ? R.drawable.logo : 0, R.drawable.btn_back, R.layout.screen_header,
				isEventHasNoNumbers(eventId, getContext()) ? 0 : getAlerts() ? R.drawable.icn_alert_added : R.drawable.icn_alert_dialog_plus, R.drawable.btn_share);
		((AutoResizeTextView) customView.findViewById(R.id.screen_title)).setText(meta.getTerm(R.string.economic_event));
		return customView;
	}

	/**
	 * Decides where the shaded area under the history line ends, based on the data set value read
	 * through getYMin().
	 */
	public class ChartLowerFillFormatter implements com.github.mikephil.charting.formatter.FillFormatter {

		/**
		 * When every value is positive, the fill reaches down to zero. Otherwise it reaches below
		 * the minimum: a minimum of -2 gives -2*1.5-1 = -4, and a minimum of 0 gives -1.
		 */
		@Override
		public float getFillLinePosition(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet, com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider dataProvider) {
			if (dataSet.getYMin() > 0.f)
				return 0.f;
			else {
				return (float) (dataSet.getYMin() * 1.5 - 1);
			}
		}
	}
}
