/*
 * Shows one economic calendar event. requestEventData fetches the event's screen data once and
 * keeps the first EventData in eventData. On the UI thread, initHistoricalEventData picks the
 * first past release, and setDataToView then fills the header values, the overview block, the HTML
 * description, an optional trade-now button, a line chart of past actual values, a paged history
 * table and a bottom ad. The history table shows six rows at a time, first from the locally held
 * list and then from the server, keyed by lastItemTimeStamp. The public methods let the host build
 * the action bar, open the alert editor and share the event, and onPause/onResume cancel and
 * resend pending network calls.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.AlertsService;
import com.quaterex.investing.view.activities.AddEconomicAlertActivity;
import com.quaterex.investing.view.activities.CalendarSourceOfReportActivity;
import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.AutoResizeTextView;
import com.quaterex.investing.view.components.Bulls;
import com.quaterex.investing.view.components.Category;
import com.quaterex.investing.view.components.ChartInfoMarkerView;
import com.quaterex.investing.view.components.EmailShareHelper;
import com.quaterex.investing.view.components.ExpandableTextView;
import com.quaterex.investing.view.components.ExtendedImageView;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.TradeNowView;
import com.quaterex.investing.view.fragments.RelatedArticlesFragment;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investingCN.R;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.network.ImpressionTracker;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing.data.enums.AlertsServiceTypesEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.entities.EventData;
import com.quaterex.investing_base.model.entities.HistoricEvent;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing_base.model.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing_base.model.responses.GetArticlesResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps its state across view re-creation. onCreateView keeps the first inflated rootView, so the
 * views bound in findViews stay valid and the event is requested only once per fragment instance.
 */
public class EconomicEventFragment extends BaseFragment2 {
    /**
     * Request code for the phone alert editor. onActivityResult only reacts when a result comes
     * back with this code.
     */
    public static final int CREATE_ECONOMIC_ALERT_RESULT_CODE = 123;

    private View rootView;
    private View customView;
    /**
     * Read from the "item_id" argument, and -1 when that argument is missing. It is sent to the
     * server as event_ID and used as event_attr_ID and event_ID in the local content-provider
     * queries.
     */
    private Long eventId;
    /**
     * eventRowId, eventFrequency and eventReminder are filled by getAlerts when an active alert
     * exists. eventRowId can also come from the alert editor's result intent.
     */
    private String eventRowId;
    private String eventCountryId;
    private String eventFrequency;
    private String eventReminder;
    /**
     * Event timestamp, in seconds, of the last history row handled. It is sent as
     * historicalNextTimestamp to page further back. Long.MAX_VALUE means it is not set, and
     * getMoreHistoryEvents resets it to that value before adding rows.
     */
    private long lastItemTimeStamp = Long.MAX_VALUE;
    /**
     * Created once by initHistoryTable; setShowMoreView and getMoreHistoryEvents both page through
     * it.
     */
    HistoryTableAdapter historyTableAdapter;
    /**
     * True while an active alert exists for this event. It is passed to the alert editor as its
     * show-delete flag.
     */
    private boolean isFollow = false;
    private Category historyCategory;
    private LineChart historyChart;
    private RecyclerView historyTable;
    /**
     * Copy of the history that keeps only events with an actual value, in reverse order of the
     * server list. Chart entry i comes from chartData.get(i), and the marker view reads the same
     * list.
     */
    private List<HistoricEvent> chartData;

    TextViewExtended noData;

    EventData eventData;
    TradeNow tradeNowData;

    Call<ScreenDataResponse> screenRequest;
    /**
     * Paging call for older history rows, kept so onPause can cancel it.
     */
    Call<ScreenDataResponse> historicalEventsRequest;
    private Call<GetArticlesResponse> newsRequest;
    /**
     * Set when onPause cancels an article fetch, so that onResume runs the lookup again.
     */
    private boolean newsCancelled;

    //views
    RelativeLayout spinner;
    private TextViewExtended eventTitle;
    private AppCompatImageView tableArrow;
    private ConstraintLayout actualCell;
    private TextViewExtended actualValue;
    private TextViewExtended actualHeader;
    private ConstraintLayout forecastCell;
    private TextViewExtended forecastValue;
    private TextViewExtended forecastHeader;
    private ConstraintLayout previousCell;
    private TextViewExtended previousValue;
    private TextViewExtended previousHeader;
    private LinearLayout headerPercentageTable;
    private View headerMiddleSeparator;
    private View headerLeftSeparator;
    private View headerRightSeparator;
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
    private FrameLayout bottomAdLayout;
    private TradeNowView tradeNowView;
    private HistoricEvent historicalEvent; //the first historical event whose release time has already passed

    @Override
    public int getFragmentLayout() {
        return R.layout.calendar_overview_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives the view hierarchy. A returning fragment reuses it and skips
        // findViews, the request and the screen hit.
        if (rootView == null) {

            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // get item id
            eventId = getArguments().getLong("item_id", -1L);
            // get country id (may be null)
            eventCountryId = getArguments().getString("INTENT_COUNTRY_ID");

            // findViews must run before requestEventData, because the request's callback writes
            // into these views.
            findViews();

            requestEventData();

            // tracking event View
            AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
            analyticsTracker2.setScreenName("Economic Calendar->Specific Economic Event");
            analyticsTracker2.sendScreen();
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Only the result code 543 with a non-empty action is handled. Any other result, including
        // a cancelled editor, leaves the follow state unchanged.
        if (requestCode == CREATE_ECONOMIC_ALERT_RESULT_CODE && resultCode == 543 && i != null && !TextUtils.isEmpty(i.getAction())) {
            AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(getActivity());
            analyticsTracker.setScreenName("Economic Calendar->Specific Economic Event");
            analyticsTracker.sendScreen();

            switch (i.getAction()) {
                case "com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED":
                    if (AppUtils.isTablet) {
                        mApp.showSnackbar(rootView, meta.getTerm(R.string.general_update_failure));
                    }
                    break;

                case "com.quaterex.investing.ACTION_ECONOMIC_ALERT_CREATED":
                    // Marks the event as followed, then asks the activity to rebuild its options
                    // menu.
                    isFollow = true;

                    if (eventRowId == null) {
                        // load the new created event row Id from the intent returned from Following
                        eventRowId = i.getStringExtra("rowId");
                    }

                    // Invalidating the menu makes the activity rebuild its options menu for the
                    // new follow state.
                    getActivity().invalidateOptionsMenu();
                    if (AppUtils.isTablet) {
                        mApp.showSnackbar(getActivity().findViewById(android.R.id.content), meta.getTerm(R.string.alert_confirmation));
                    }

                    // Shows the one-time confirmation. alertCreatedDialog does nothing once the
                    // app flag has been set.
                    alertCreatedDialog();

                    break;

                case "com.quaterex.investing.ACTION_UNFOLLOWED_EVENT":
                    // Clears the follow state. eventRowId is kept as it was.
                    isFollow = false;
                    getActivity().invalidateOptionsMenu();
                    if (AppUtils.isTablet) {
                        mApp.showSnackbar(getActivity().findViewById(android.R.id.content), meta.getTerm(R.string.Alert_deleted_successfully));
                    }
                    break;
            }
        }
    }

    private void findViews() {
        spinner = rootView.findViewById(R.id.calendar_spinner);
        noData = rootView.findViewById(R.id.calendar_no_data);
        eventTitle = rootView.findViewById(R.id.event_title);
        tableArrow = rootView.findViewById(R.id.table_arrow);
        // The three value cells reuse one layout, so their cell_value and cell_header children are
        // looked up inside each cell and not from rootView.
        actualCell = rootView.findViewById(R.id.actual_cell);
        actualValue = actualCell.findViewById(R.id.cell_value);
        actualHeader = actualCell.findViewById(R.id.cell_header);
        forecastCell = rootView.findViewById(R.id.forecast_cell);
        forecastValue = forecastCell.findViewById(R.id.cell_value);
        forecastHeader = forecastCell.findViewById(R.id.cell_header);
        previousCell = rootView.findViewById(R.id.previous_cell);
        previousValue = previousCell.findViewById(R.id.cell_value);
        previousHeader = previousCell.findViewById(R.id.cell_header);
        headerPercentageTable = rootView.findViewById(R.id.percentage_table);
        headerMiddleSeparator = rootView.findViewById(R.id.header_middle_separator);
        headerLeftSeparator = rootView.findViewById(R.id.left_separator);
        headerRightSeparator = rootView.findViewById(R.id.right_separator);
        importance = rootView.findViewById(R.id.importance);
        importanceBulls = rootView.findViewById(R.id.importance_bulls);
        currency = rootView.findViewById(R.id.currency);
        currencyValue = rootView.findViewById(R.id.currency_value);
        country = rootView.findViewById(R.id.country);
        countryFlag = rootView.findViewById(R.id.country_flag);
        countryValue = rootView.findViewById(R.id.country_value);
        releaseDate = rootView.findViewById(R.id.release_date);
        releaseDateValue = rootView.findViewById(R.id.release_date_value);
        sourceOfReport = rootView.findViewById(R.id.source_of_report);
        sourceOfReportValue = rootView.findViewById(R.id.source_of_report_value);
        eventDescription = rootView.findViewById(R.id.event_description);
        tradeNowView = rootView.findViewById(R.id.trade_now_view);
        historyCategory = rootView.findViewById(R.id.history_category);
        historyChart = rootView.findViewById(R.id.native_history_chart);
        // Fixed offsets stop the chart from recomputing its margins. loadMPChart later replaces
        // these initial offsets with ones sized to the axis labels.
        historyChart.getViewPortHandler().mFixedOffsets = true;
        historyChart.setViewPortOffsets(1f, 1f, 65f, 50f);
        historyTable = rootView.findViewById(R.id.history_table);
        bottomAdLayout = rootView.findViewById(R.id.bottom_ad);
    }

    /**
     * Asks the server for the calendar-overview screen of eventId, with v=2. On a non-empty answer
     * only the first EventData is kept. The views are filled on the UI thread in the order
     * initHistoricalEventData and then setDataToView, and queryAttributesCountryId then fills
     * eventCountryId if the arguments did not give one.
     */
    private void requestEventData() {
        Map<String, String> params = new HashMap<>();
        params.put("screen_ID", ScreenType.CALENDAR_OVERVIEW.getScreenId() + "");
        params.put("event_ID", eventId + "");
        params.put("v", "2");
        // The call is stored so that onPause can cancel it and onResume can tell whether a request
        // is still pending.
        screenRequest = ServiceFactory.create(mApp, PortfolioApi.class, true).getScreenData(params);
        screenRequest.enqueue(new Callback<ScreenDataResponse>() {
            @Override
            public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
                ScreenDataResponse responseBody = response.body();
                if (responseBody != null && responseBody.data != null && !responseBody.data.isEmpty()) {
                    eventData = responseBody.data.get(0);
                    // Without an activity nothing is drawn, and onPause is called directly, which
                    // cancels every pending call.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            noData.setVisibility(View.GONE);
                            spinner.setVisibility(View.GONE);
                            initHistoricalEventData();
                            setDataToView();
                        });
                        queryAttributesCountryId();
                    } else {
                        onPause();
                    }
                } else {
                    // A missing body or an empty data list shows the "no data" message in place of
                    // the event.
                    spinner.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText(meta.getTerm(R.string.no_data));
                }
            }

            @Override
            public void onFailure(Call<ScreenDataResponse> call, Throwable throwable) {
                // A call cancelled by onPause is asked again in onResume; any other failure shows
                // the "no data" state.
                if (!call.isCanceled()) {
                    spinner.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText(meta.getTerm(R.string.no_data));
                }
            }
        });
    }

    /**
     * Fills every section from eventData. historicalEvent must already be set by
     * initHistoricalEventData, because the header and overview sections read it.
     */
    final void setDataToView() {
        eventTitle.setText(eventData.event_name);

        initHeaderPercentageTable();

        initOverviewSection();

        handleEventDescription();

        initTradeNow();

        // initHistoryView builds the chart before the table, because the table adapter removes the
        // rows it shows from eventData.historicalEvents.
        initHistoryView();

        initAd();
    }

    /**
     * Uses historicalEvent, the first past release found by initHistoricalEventData. It shows its
     * arrow and its actual, forecast and previous values with the server's colours, plus a revised
     * icon when revisedFrom is set. Without such a release the whole row and its three separators
     * are hidden.
     */
    private void initHeaderPercentageTable() {
        if (historicalEvent != null) {
            if (!TextUtils.isEmpty(historicalEvent.show_arrow_direction)) {
                // The direction string is mapped to a drawable by mApp. An empty direction gets
                // the empty arrow.
                tableArrow.setImageResource(mApp.getArrowDrawable(historicalEvent.show_arrow_direction));
            } else {
                tableArrow.setImageResource(R.drawable.icn_arrow_empty);
            }
            actualValue.setText(historicalEvent.actual);

            // As in the table rows, a colour is applied only when it looks like a hex string.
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

            // The revised icon is only ever shown here. The layout's own visibility applies
            // otherwise.
            if (!TextUtils.isEmpty(historicalEvent.revisedFrom)) {
                View revisedIcon = previousCell.findViewById(R.id.revised_icon);
                revisedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            //if there is no historical event for this event, remove the header row from layout.
            headerPercentageTable.setVisibility(View.GONE);
            headerMiddleSeparator.setVisibility(View.GONE);
            headerLeftSeparator.setVisibility(View.GONE);
            headerRightSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Renders descriptionText as compact HTML inside the expandable view. A click listener toggles
     * between the full and the collapsed text.
     */
    private void handleEventDescription() {
        String eventDescriptionHtml = eventData.descriptionText;
        SpannableString styledResults = new SpannableString(HtmlCompat.fromHtml(eventDescriptionHtml, HtmlCompat.FROM_HTML_MODE_COMPACT));
        eventDescription.setText(styledResults);
        eventDescription.setOnClickListener(view -> {
            // A tap expands the text when the view shows exactly three lines or reports that it
            // needs expanding, and clears that flag. Any other tap collapses the text again.
            if (eventDescription.getLineCount() == 3 || eventDescription.isNeedToExpand()) {
                eventDescription.restoreOriginalText();
                eventDescription.expanded = true;
                eventDescription.setNeedToExpand(false);
            } else {
                eventDescription.expanded = false;
                eventDescription.collapseText();
            }
        });
    }

    /**
     * Builds chartData from the events that have an actual value. With actual values "", "",
     * "3.1", "", "2.9", the start index is 2, which gives "3.1", "", "2.9". Removing the empty one
     * leaves "3.1", "2.9", and reversing gives "2.9", "3.1".
     */
    private void initChartDataList() {
        int firstHistoricalEventsIndexIndex = 0;
        for (int i = 0; i < eventData.historicalEvents.size(); i++) {
            if (!TextUtils.isEmpty(eventData.historicalEvents.get(i).actual)) {//find index of first  event with actual data
                firstHistoricalEventsIndexIndex = i;
                break;
            }
        }
        // A new ArrayList is used so that the table adapter's later trimming of historicalEvents
        // does not change the chart data.
        chartData = new ArrayList<>(eventData.historicalEvents.subList(firstHistoricalEventsIndexIndex, eventData.historicalEvents.size()));//holds events with actual data only
        List<HistoricEvent> historicalEventsWithoutActual = new ArrayList<>();
        for (HistoricEvent event : chartData) {
            if (TextUtils.isEmpty(event.actual)) {
                historicalEventsWithoutActual.add(event);
            }
        }
        // If no event has an actual value, the start index stays 0 and this removal leaves
        // chartData empty, so initHistoryView skips the chart.
        chartData.removeAll(historicalEventsWithoutActual);
        // After reversing, entry 0 is the last item of the server list.
        Collections.reverse(chartData);
    }

    /**
     * Stops at the first event whose event_timestamp, in seconds and hence multiplied by
     * SECOND_IN_MILLIS, is at or before now. For example, 1000 becomes 1,000,000 ms. If every
     * event is in the future, historicalEvent stays null, and the header row and release date are
     * hidden.
     */
    final void initHistoricalEventData() {
        //find the first historical event whose release time has already passed
        for (HistoricEvent event : eventData.historicalEvents) {
            if ((event.event_timestamp * DateUtils.SECOND_IN_MILLIS) <= System.currentTimeMillis()) {
                historicalEvent = event;
                break;
            }
        }
    }

    /**
     * Needs a non-empty chartData, which initHistoryView checks. There is one entry per event,
     * with x set to its index. Labels show the year alone when the first and last releases are
     * more than three years apart, so 2016 to 2021 gives "2021". Otherwise they show month and
     * two-digit year, such as "Mar 21".
     */
    private void initChart() {
        ArrayList<Entry> dataSet = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<String>();
        boolean canIgnore = false;
        int firstYear = Integer.valueOf(DateFormat.format("yyyy", new Date(chartData.get(0).event_timestamp * 1000)).toString());
        int lastYear = Integer.valueOf(DateFormat.format("yyyy", new Date(chartData.get(chartData.size() - 1).event_timestamp * 1000)).toString());
        if (lastYear - firstYear > 3) {
            canIgnore = true;
        }

        for (int i = 0; i < chartData.size(); i++) {
            // Strips every character other than digits, dots and minus signs before parsing, so
            // "2.5%" becomes 2.5 and "-0.3K" becomes -0.3.
            String actaulStr = chartData.get(i).actual.replaceAll("[^\\d.-]", "");
            dataSet.add(new Entry(Float.parseFloat(actaulStr), i));
            long timeStamp = chartData.get(i).event_timestamp * 1000;
            boolean finalCanIgnore = canIgnore;
            labels.add(finalCanIgnore ? DateFormat.format("yyyy", new Date(timeStamp)).toString() : DateFormat.format("MMM yy", new Date(timeStamp)).toString());
        }
        // These headers label the marker popup's values.
        String[] chartHeaders = {meta.getTerm(R.string.event_screen_actual), meta.getTerm(R.string.event_screen_forecast)};
        loadMPChart(dataSet, labels, chartHeaders);
    }

    /**
     * Styles one filled line data set and the chart, attaches the marker view and the data, then
     * sizes the viewport. Colour lookups through getResources are retried against mApp when they
     * throw IllegalStateException. A missing resource only prints a stack trace and stops the rest
     * of the setup.
     */
    private void loadMPChart(ArrayList<Entry> yValList, ArrayList<String> xValList, String[] chartHeaders) {
        try {
            LineDataSet lineDataSet; // holds all data and styling information describing a line

            // Below API 21 the chart draws without hardware acceleration.
            if (Build.VERSION.SDK_INT < 21) {
                historyChart.setHardwareAccelerationEnabled(false);
            }
            lineDataSet = new LineDataSet(yValList, "");

            int circleColor;

            try {
                circleColor = getResources().getColor(R.color.c572);
                lineDataSet.setFillColor(getResources().getColor(R.color.c575));
            } catch (IllegalStateException e) {
                // in case of IllegalStateException - the fragment may be detached from its activity
                lineDataSet.setFillColor(ContextCompat.getColor(mApp, R.color.c575));
                circleColor = ContextCompat.getColor(mApp, R.color.c572);
            }
            // Fill alpha is 60 out of 255, so the area under the line is mostly transparent.
            lineDataSet.setFillAlpha(60);
            lineDataSet.setLineWidth(2f);
            lineDataSet.setColor(circleColor);
            lineDataSet.setCircleColor(circleColor);
            lineDataSet.setCircleColorHole(circleColor);
            lineDataSet.setCircleRadius(4f);
            lineDataSet.setHighLightColor(circleColor);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawCircleHole(true);
            lineDataSet.setDrawValues(false);
            // Decides where the area under the line ends. See ChartLowerFillFormatter.
            lineDataSet.setFillFormatter(new ChartLowerFillFormatter());
            lineDataSet.setDrawHighlightIndicators(false);
            // straight lines between the points
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);

            XAxis xAxis = historyChart.getXAxis();
            try {
                xAxis.setAxisLineColor(getResources().getColor(R.color.c574));
                xAxis.setTextColor(getResources().getColor(R.color.c248));
            } catch (IllegalStateException e) {
                // in case of IllegalStateException - the fragment may be detached from its activity
                xAxis.setAxisLineColor(ContextCompat.getColor(mApp, R.color.c574));
                xAxis.setTextColor(ContextCompat.getColor(mApp, R.color.c248));
            }

            xAxis.setTextSize(10f);
            // set labels position
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(true);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            xAxis.setAvoidFirstLastClipping(true);
            // With 30 labels a phone skips 30/5 = 6 labels between drawn ones, and a tablet skips
            // 30/8 = 3. Below five labels on a phone the quotient is 0, so every label is drawn.
            if (AppUtils.isTablet) {
                xAxis.setLabelsToSkip(xValList.size() / 8);
            } else {
                xAxis.setLabelsToSkip(xValList.size() / 5);
            }
            YAxis axisRight = historyChart.getAxisRight();
            try {
                axisRight.setAxisLineColor(getResources().getColor(R.color.c574));
                axisRight.setGridColor(getResources().getColor(R.color.c573));
                axisRight.setTextColor(getResources().getColor(R.color.c248));
                historyChart.setBorderColor(getResources().getColor(R.color.c574));
            } catch (IllegalStateException e) {
                // in case of IllegalStateException - the fragment may be detached from its activity
                axisRight.setAxisLineColor(ContextCompat.getColor(mApp, R.color.c574));
                axisRight.setGridColor(ContextCompat.getColor(mApp, R.color.c573));
                axisRight.setTextColor(ContextCompat.getColor(mApp, R.color.c248));
                historyChart.setBorderColor(ContextCompat.getColor(mApp, R.color.c574));
            }


            axisRight.setTextSize(10f);
            axisRight.setSpaceBottom(1.0f);
            axisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

            // create a data object with our line dataSet data
            LineData linesData = new LineData(xValList, lineDataSet);

            // defines if border should be shown
            historyChart.setDrawBorders(true);
            historyChart.getAxisLeft().setEnabled(false);
            historyChart.getLegend().setEnabled(false);
            // remove description text
            historyChart.setDescription("");
            // disable zooming feature
            historyChart.setScaleEnabled(false);
            // enable draging feature
            historyChart.setDragEnabled(true);
            historyChart.setPinchZoom(false);
            historyChart.setTouchEnabled(true);
            // set custom marker - poping window appear when touch happens on circle
            historyChart.setBackgroundResource(R.color.cBackgroundResourceChart);
            // The marker gets chartData and the headers, so its list must match the entries index
            // for index.
            historyChart.setMarkerView(new ChartInfoMarkerView(getContext(), R.layout.chart_custom_marker, chartHeaders, chartData, historyChart));
            historyChart.setData(linesData);

            // The right offset is the width the right-axis labels need, measured with a default
            // Paint. The bottom offset is twice the x label height.
            float ww = axisRight.getRequiredWidthSpace(new Paint());
            historyChart.setViewPortOffsets(1, 1, ww, xAxis.mLabelHeight * 2);
            historyChart.setVisibility(View.VISIBLE);

            historyChart.invalidate();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * importance is parsed with Integer.valueOf into a bull count. The flag comes from a bundled
     * resource for eventCountryId, where 0 means none, and otherwise flag_link is loaded. The
     * release date needs historicalEvent, and the source of report is clickable only when
     * release_url is set.
     */
    private void initOverviewSection() {

        importance.setText(meta.getTerm(R.string.settings_ecal_filter_importance).concat(":"));
        importanceBulls.setImportance(Integer.valueOf(eventData.importance));
        currency.setText(meta.getTerm(R.string.currency).concat(":"));
        currencyValue.setText(eventData.currency);
        country.setText(meta.getTerm(R.string.country).concat(":"));
        int flag = AppUtils.getCountryFlagResource(eventCountryId, getContext());
        if (flag != 0) {
            countryFlag.setImageResource(flag);
        } else {
            loadImage(countryFlag, eventData.flag_link);
        }
        countryValue.setText(eventData.country);
        if (historicalEvent != null) {
            releaseDate.setText(meta.getTerm(R.string.release_date).concat(":"));
            releaseDateValue.setText(historicalEvent.release_date_time);
        } else {
            releaseDate.setVisibility(View.GONE);
            releaseDateValue.setVisibility(View.GONE);
        }
        sourceOfReport.setText(meta.getTerm(R.string.source_of_report).concat(":"));
        sourceOfReportValue.setText(eventData.sourceOfReport);
        if (!TextUtils.isEmpty(eventData.release_url)) {
            sourceOfReportValue.setTextColor(getResources().getColor(R.color.c518));
            sourceOfReportValue.setOnClickListener(view -> startSourceOfReportURL());
        }
    }

    /**
     * Shown only when trade-now data with an Android URL exists and trade-now is not disabled. The
     * pixel is sent, and the view shown, only when the view reports itself visible after
     * showTradeNow. A null button returns early, leaving the view's visibility as it was.
     */
    private void initTradeNow() {

        if (tradeNowData != null && tradeNowData.AND_T_URL != null && !mApp.isTradeNowDisabled()) {
            RealmTradeNow realmObject = new RealmTradeNow();
            realmObject.entityToRealmObject(tradeNowData);
            View tradeNowButton = tradeNowView.showTradeNow(realmObject, mApp);
            if (tradeNowButton == null) {
                return;
            }
            tradeNowButton.setOnClickListener(view -> {
                AnalyticsTracker2 analytics = new AnalyticsTracker2(getActivity());
                analytics.setCategory("Trade Now");
                analytics.setAction("Trade Now Events");
                analytics.setLabel("Calendar Trade Now");
                analytics.sendEvent();

                if (tradeNowData.AND_T_URL != null) {
                    // When the AppsFlyer details have both an id and a source, the suffix is
                    // "&apf_id=<id>&apf_src=<source>" plus the device params; otherwise it is
                    // empty. The opened URL is AND_T_URL, "&", the tracking params, then this
                    // suffix.
                    String graphQueryParameters = mApp != null && mApp.getAppsFlyerDetails() != null && mApp.getAppsFlyerDetails().appsFlyerDeviceId != null && mApp.getAppsFlyerDetails().appsFlyerSource != null ? "&apf_id=" + mApp.getAppsFlyerDetails().appsFlyerDeviceId + "&apf_src=" + mApp.getAppsFlyerDetails().appsFlyerSource + AppUtils.getDeviceParams(mApp) : "";
                    mApp.openUrl(tradeNowData.AND_T_URL + "&" + mApp.getTrackingParams() + graphQueryParameters);
                }
            });
            if (tradeNowView.getVisibleFlag()) {

                if (tradeNowData.AND_PIXEL != null && tradeNowData.AND_PIXEL.length() > 0) {
                    ImpressionTracker.sendPixel(mApp, tradeNowData.AND_PIXEL, null);
                }

                tradeNowView.setVisibility(View.VISIBLE);
            } else {
                tradeNowView.setVisibility(View.GONE);
            }
        } else {
            tradeNowView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when there is history and the last timestamp in the server list is older than
     * lastItemTimeStamp. That is always true the first time, because lastItemTimeStamp starts at
     * Long.MAX_VALUE. It then stores that timestamp, so a later getMoreHistoryEvents asks for
     * older events. Events flagged event_has_no_numbers get the table but no chart.
     */
    private void initHistoryView() {

        if (eventData.historicalEvents != null && !eventData.historicalEvents.isEmpty() && (lastItemTimeStamp == Long.MAX_VALUE || eventData.historicalEvents.get(eventData.historicalEvents.size() - 1).event_timestamp < lastItemTimeStamp)) {
            lastItemTimeStamp = eventData.historicalEvents.get(eventData.historicalEvents.size() - 1).event_timestamp;
            historyCategory.setCategoryTitle(meta.getTerm(R.string.history));
            historyCategory.setCollapsed(true);
            historyCategory.setClickable(false);
            historyCategory.setVisibility(View.VISIBLE);
            if (!eventData.event_has_no_numbers) {
                initChartDataList();
                if (chartData != null && !chartData.isEmpty()) {
                    initChart();
                }
            }
            initHistoryTable();
        } else {
            historyCategory.setVisibility(View.GONE);
        }

    }

    /**
     * Nested scrolling is off so the table scrolls with the page. The adapter is created only
     * once, so a second call keeps the rows already added.
     */
    private void initHistoryTable() {
        historyTable.setHasFixedSize(false);
        historyTable.setNestedScrollingEnabled(false);
        historyTable.setFocusable(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        historyTable.setLayoutManager(mLayoutManager);
        if (historyTableAdapter == null) {
            historyTableAdapter = new HistoryTableAdapter(getContext(), eventData.historicalEvents);
            historyTable.setAdapter(historyTableAdapter);
        }
    }

    /**
     * The ad view is added only while the layout is empty, so repeated calls do not stack ads.
     * When no ad should show, the layout is made INVISIBLE, which keeps its space.
     */
    private void initAd() {
        if (bottomAdLayout != null) {
            String adsUnitId = meta.getAdUnitId(R.string.ad_inter_unit_id300x250);
            if (mApp.shouldShowAd(adsUnitId)) {
                if (bottomAdLayout.getChildCount() < 1) {
                    PublisherAdView publisherAdView;
                    /* Send unit id to ad view*/
                    publisherAdView = new PublisherAdView(getActivity().getApplicationContext());
                    publisherAdView.setAdUnitId(adsUnitId);
                    /* set ad size*/
                    publisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                    publisherAdView.setDescendantFocusability(PublisherAdView.FOCUS_BLOCK_DESCENDANTS);
                    bottomAdLayout.addView(publisherAdView);
                    /* Add relevant targeting parameters */
                    PublisherAdRequest.Builder builder = AppUtils.createAdRequestBuilder(mApp);
                    builder.addCustomTargeting("Screen_ID", ScreenType.CALENDAR_OVERVIEW.getScreenId() + "");
                    builder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.EVENTS.getServerCode() + "");
                    builder.addCustomTargeting("Section", AppUtils.getAdSection(mApp, EntitiesTypesEnum.EVENTS));
                    PublisherAdRequest request = builder.build();
                    publisherAdView.loadAd(request);
                    mApp.logAdRequest(request, "Calender", adsUnitId);
                }
            } else {
                bottomAdLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Takes at most the first three news ids and queries the UI realm for them. Results are sorted
     * newest first by last_updated_uts and capped at three. A fragment is placed only while this
     * fragment is added and something was found, and replace swaps out any earlier one.
     */
    private void initNews() {
        Long[] newsIds = convertToLongArray(eventData.news.data);

        List<RealmNews> queryNewsResults = RealmManager.getUIRealm()
                .where(RealmNews.class)
                .in("id", newsIds)
                .sort("last_updated_uts", Sort.DESCENDING)
                .limit(3)
                .findAll();
        if (isAdded() && queryNewsResults != null && !queryNewsResults.isEmpty()) {
            RelatedArticlesFragment newsFragment = RelatedArticlesFragment.newInstance(queryNewsResults, null);
            FragmentTransaction childFragmentManager = getChildFragmentManager().beginTransaction();
            childFragmentManager.replace(R.id.related_articles_news, newsFragment);
            childFragmentManager.commit();
        }
    }

    /**
     * Same as initNews for analysis ids, sorted by article_time into the analysis container.
     */
    private void initAnalysis() {
        Long[] analysisIds = convertToLongArray(eventData.analysis.data);

        List<RealmAnalysis> queryAnalysisResults = RealmManager.getUIRealm()
                .where(RealmAnalysis.class)
                .in("id", analysisIds)
                .sort("article_time", Sort.DESCENDING)
                .limit(3)
                .findAll();

        if (isAdded() && queryAnalysisResults != null && !queryAnalysisResults.isEmpty()) {
            RelatedArticlesFragment analysisFragment = RelatedArticlesFragment.newInstance(null, queryAnalysisResults);
            FragmentTransaction childFragmentManager = getChildFragmentManager().beginTransaction();
            childFragmentManager.replace(R.id.related_articles_analysis, analysisFragment);
            childFragmentManager.commit();
        }
    }

    /**
     * Parses at most the first three strings. For example, "5", "7", "9", "11" gives [5, 7, 9],
     * and an empty list gives an empty array.
     */
    private Long[] convertToLongArray(ArrayList<String> stringArray) {
        Long[] longArray = new Long[stringArray.size() > 3 ? 3 : stringArray.size()];
        for (int i = 0; i < 3 && i < longArray.length; i++) {
            longArray[i] = Long.parseLong(stringArray.get(i));
        }
        return longArray;
    }

    /*
     * Set the text for the action bar
     */
    public View updateActionBar(ActionBarBuilder actionBarBuilder) {
        // set view as "loading" in order to show indicator while loading
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.screen_title).setTag("TAG_REFRESH_VIEW");
        } catch (Exception e) {
            // If the action bar, its custom view or the title is missing, the failure is only
            // printed and building goes on.
            e.printStackTrace();
        }

        // Inflate your custom layout
        customView = actionBarBuilder.createView(AppUtils.isTablet ? new int[]{R.drawable.logo, R.drawable.btn_back, R.layout.screen_header, !isEventHasNoNumbers(eventId, getContext()) ? (getAlerts() ? R.drawable.icn_alert_added : R.drawable.icn_alert_dialog_plus) : 0, R.drawable.btn_share} : new int[]{0, R.drawable.btn_back, R.layout.screen_header, !isEventHasNoNumbers(eventId, getContext()) ? (getAlerts() ? R.drawable.icn_alert_added : R.drawable.icn_alert_dialog_plus) : 0, R.drawable.btn_share});

        ((AutoResizeTextView) customView.findViewById(R.id.screen_title)).setText(meta.getTerm(R.string.economic_event));

        // customView was built from five slots: the logo on tablets only (otherwise 0), back, the
        // title layout, the alert icon and share. The alert icon is 0 when the event has no
        // numbers; otherwise it is the added or add icon chosen by getAlerts, which also refreshes
        // isFollow and the alert fields.
        return customView;
    }

    // function to search for the eventAttrId in the relevant table
    private boolean isEventHasNoNumbers(long eventAttributeId, Context context) {
        // Returns true only when the first matching attribute row has event_has_no_numbers equal
        // to "1". No row, no such column, a null value or any exception gives false, and the
        // exception is logged to Crashlytics with the id. The finally block closes the cursor on
        // every path, including the early return.
        boolean result;
        Cursor eventCursor = context.getContentResolver().query(InvestingContract.CalenderAttrDict.CONTENT_URI, null, "event_attr_ID = ?", new String[]{eventAttributeId + ""}, null);
        try {
            if (eventCursor != null && eventCursor.getCount() > 0 && eventCursor.moveToFirst()) {
                int noNumbersIndex = eventCursor.getColumnIndex("event_has_no_numbers");
                if (noNumbersIndex >= 0) {
                    String no_numbers = eventCursor.getString(noNumbersIndex);
                    result = no_numbers.equals("1");
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Crashlytics.log("crash at method 'isEventHasNoNumbers' item id: " + eventAttributeId);
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }

        }
        return false;
    }

    /**
     * Runs only when the arguments gave no country. It reads event_country_ID from the first
     * attribute row whose event_attr_ID is eventId, and initOverviewSection uses that value to
     * pick a bundled flag.
     */
    final void queryAttributesCountryId() {

        if (TextUtils.isEmpty(eventCountryId)) {
            Cursor cursor = null;

            try {
                cursor = getActivity().getContentResolver().query(InvestingContract.CalenderAttrDict.CONTENT_URI, new String[]{"event_country_ID"}, "event_attr_ID=?", new String[]{String.valueOf(eventId)}, null);

                if (cursor.moveToFirst()) {
                    eventCountryId = cursor.getString(cursor.getColumnIndex("event_country_ID"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Checks at most the first three news ids and the first three analysis ids against every
     * stored RealmNews and RealmAnalysis row. Ids not found are fetched, and the related sections
     * are built once the fetch succeeds. When nothing is missing, they are built at once on the UI
     * thread.
     */
    final void queryArticlesMissingData(ArrayList<String> articlesId, ArrayList<String> analysisId) {
        Realm realm = Realm.getDefaultInstance();
        //Find missing news item and request them
        LinkedList<String> missingNewsId = new LinkedList<>();
        LinkedList<String> missingAnalysisId = new LinkedList<>();
        try {
            RealmResults<RealmNews> newsRealmResults;

            //  Get all news objects already exist in news realm table
            newsRealmResults = realm.where(RealmNews.class).findAll();

            // find news id that are not yet in realm News table
            int newsSize = articlesId.size();
            if (newsSize > 3) {
                newsSize = 3;
            }
            for (int i = 0; i < newsSize; i++) {
                boolean contains = false;

                for (RealmNews news : newsRealmResults) {
                    // Each id string is parsed and compared with the stored id, one realm row at a
                    // time, until a match is found.
                    if (news.getId() == Long.valueOf(articlesId.get(i))) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    missingNewsId.add(articlesId.get(i));
                }
            }

            RealmResults<RealmAnalysis> analysisRealmResults;
            analysisRealmResults = realm.where(RealmAnalysis.class).findAll();
            int analysisSize = analysisId.size();
            if (analysisSize > 3) {
                analysisSize = 3;
            }
            for (int i = 0; i < analysisSize; i++) {
                boolean contains = false;
                for (RealmAnalysis analysis : analysisRealmResults) {
                    if (analysis.getId() == Long.valueOf(analysisId.get(i))) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    missingAnalysisId.add(analysisId.get(i));
                }
            }
        } finally {
            // The local realm is closed before any fetch. initNews and initAnalysis read through
            // the UI realm.
            if (realm != null) {
                realm.close();
            }
        }
        if (missingAnalysisId.size() > 0 || missingNewsId.size() > 0) {
            newsRequest = ImpressionTracker.fetchArticles(mApp, missingNewsId, missingAnalysisId, -1, isSucceeded -> {
                // Cleared on the answer so that onPause neither cancels the fetch nor marks it for
                // a retry.
                newsRequest = null;
                if (isSucceeded && getActivity() != null) {
                    EconomicEventFragment.this.getActivity().runOnUiThread(() -> {
                        EconomicEventFragment.this.initNews();
                        EconomicEventFragment.this.initAnalysis();
                    });
                }
            });
        } else {
            getActivity().runOnUiThread(() -> {
                initNews();
                initAnalysis();
            });
        }
    }

    /**
     * Fills down to zero when every value is positive, so yMin 2 gives 0. Otherwise it fills to
     * yMin * 1.5 - 1, so yMin -4 gives -7 and yMin 0 gives -1.
     */
    public class ChartLowerFillFormatter implements FillFormatter {

        @Override
        public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {

            float fillMin;

            // fill down to zero when the values are above it
            if (dataSet.getYMin() > 0.f) {
                fillMin = 0.f;
            } else {
                // otherwise fill below the lowest value
                fillMin = (float) (dataSet.getYMin() * 1.5 - 1);
            }

            return fillMin;
        }
    }

    /**
     * Header row labels, each followed by a colon.
     */
    private void setTableHeaderView(TableHeaderViewHolder holder) {
        holder.releaseDate.setText(meta.getTerm(R.string.release_date).concat(":"));
        holder.actual.setText(meta.getTerm(R.string.event_screen_actual).concat(":"));
        holder.forecast.setText(meta.getTerm(R.string.event_screen_forecast).concat(":"));
        holder.previous.setText(meta.getTerm(R.string.event_screen_previous).concat(":"));
    }

    /**
     * Fills one history row: the release date with an optional reference period, a preliminary
     * icon, the actual and previous values with the server's colours, and a revised icon when
     * revisedFrom is set.
     */
    private void setTableRowView(TableRowViewHolder holder, HistoricEvent eventData) {

        // Drops the last six characters of release_date_time, so a 20-character value keeps its
        // first 14. The value needs at least six characters.
        String releaseDateStr = eventData.release_date_time.substring(0, eventData.release_date_time.length() - 6);
        if (!TextUtils.isEmpty(eventData.event_reference_period)) {
            // The reference period is looked up as a translated term and appended in parentheses.
            releaseDateStr = releaseDateStr + " (" + meta.getTerm(eventData.event_reference_period) + ")";
        }
        holder.releaseDate.setText(releaseDateStr);
        String preliminary = eventData.perliminary;
        // The icon is hidden only when the text contains "no" in any case. A null or empty value
        // shows it.
        if (!TextUtils.isEmpty(preliminary) && preliminary.toLowerCase().contains("no")) {
            holder.preliminaryIcon.setVisibility(View.GONE);
        } else {
            holder.preliminaryIcon.setVisibility(View.VISIBLE);
        }

        holder.actual.setText(eventData.actual);
        String actualColor = eventData.event_actual_color;
        if (!TextUtils.isEmpty(actualColor) && actualColor.contains("#")) {
            holder.actual.setTextColor(Color.parseColor(actualColor));
        }

        holder.forecast.setText(eventData.forecast);

        String previousStr = eventData.previous;
        holder.previous.setText(previousStr);
        String revisonColor = eventData.event_revised_color;
        if (!TextUtils.isEmpty(revisonColor) && revisonColor.contains("#")) {
            holder.previous.setTextColor(Color.parseColor(revisonColor));
        }

        if (TextUtils.isEmpty(eventData.revisedFrom)) {
            holder.revisedIcon.setVisibility(View.GONE);
        } else {
            holder.revisedIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap swaps the footer text for its spinner. The next page comes from the local remainder
     * while it lasts, and otherwise from the server.
     */
    private void setShowMoreView(ShowMoreViewHolder holder) {
        holder.mainView.setOnClickListener(view -> {
            holder.showMore.setVisibility(View.GONE);
            holder.showMoreSpinner.setVisibility(View.VISIBLE);
            if (historyTableAdapter.getEventDataList().isEmpty()) {
                getMoreHistoryEvents();
            } else {
                historyTableAdapter.addMoreHistoryEvents(historyTableAdapter.getEventDataList());
            }
        });
        // Rebinding the footer resets it to the button. That is how notifyItemChanged on the last
        // position ends a load.
        if (holder.showMoreSpinner.getVisibility() == View.VISIBLE) {
            holder.showMoreSpinner.setVisibility(View.GONE);
            holder.showMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for events older than lastItemTimeStamp on the same screen. Rows from the answer are
     * added in six-row pages through addMoreHistoryEvents.
     */
    private void getMoreHistoryEvents() {

        Map<String, String> params = new HashMap<>();
        params.put("screen_ID", ScreenType.CALENDAR_OVERVIEW.getScreenId() + "");
        params.put("event_ID", eventId + "");
        params.put("historicalNextTimestamp", lastItemTimeStamp + "");

        historicalEventsRequest = ServiceFactory.create(mApp, PortfolioApi.class, false).getScreenData(params);
        historicalEventsRequest.enqueue(new Callback<ScreenDataResponse>() {
            @Override
            public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
                ScreenDataResponse responseBody = response.body();
                if (responseBody != null && responseBody.data != null) {
                    // Reset before adding rows. addMoreHistoryEvents then sets it to the last
                    // added row.
                    lastItemTimeStamp = Long.MAX_VALUE;
                    // An empty data list, like an empty history, means there are no more events.
                    if (!responseBody.data.isEmpty() && !responseBody.data.get(0).historicalEvents.isEmpty()) {
                        historyTableAdapter.addMoreHistoryEvents(responseBody.data.get(0).historicalEvents);
                    } else {
                        // When no more events arrive, the spinner is hidden and the footer
                        // rebound, so the button comes back.
                        ShowMoreViewHolder showMoreViewHolder = (ShowMoreViewHolder) historyTable.findViewHolderForAdapterPosition(historyTableAdapter.getItemCount() - 1);
                        showMoreViewHolder.showMoreSpinner.setVisibility(View.GONE);
                        historyTableAdapter.notifyItemChanged(historyTableAdapter.getItemCount() - 1);
                    }
                } else {
                    // A missing body only rebinds the footer, which stops its spinner.
                    historyTableAdapter.notifyItemChanged(historyTableAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onFailure(Call<ScreenDataResponse> call, Throwable throwable) {
                // The footer is rebound, which ends its spinning so it can be tapped again; a call
                // cancelled by onPause ends the same way.
                historyTableAdapter.notifyItemChanged(historyTableAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Header row holder for the history table.
     */
    public static class TableHeaderViewHolder extends RecyclerView.ViewHolder {
        private View mainView;
        private TextViewExtended releaseDate;
        private TextViewExtended actual;
        private TextViewExtended forecast;
        private TextViewExtended previous;

        TableHeaderViewHolder(View itemView) {
            super(itemView);
            mainView = itemView;
            releaseDate = this.mainView.findViewById(R.id.release_date);
            actual = this.mainView.findViewById(R.id.actual);
            forecast = this.mainView.findViewById(R.id.forecast);
            previous = this.mainView.findViewById(R.id.previous);
        }
    }

    /**
     * Holder for one history row.
     */
    public static class TableRowViewHolder extends RecyclerView.ViewHolder {
        private View mainView;
        private TextViewExtended releaseDate;
        private AppCompatImageView preliminaryIcon;
        private TextViewExtended actual;
        private TextViewExtended forecast;
        private TextViewExtended previous;
        private AppCompatImageView revisedIcon;

        public TableRowViewHolder(View itemView) {
            super(itemView);
            mainView = itemView;
            releaseDate = this.mainView.findViewById(R.id.release_date);
            preliminaryIcon = this.mainView.findViewById(R.id.preliminary_icon);
            actual = this.mainView.findViewById(R.id.actual);
            forecast = this.mainView.findViewById(R.id.forecast);
            previous = this.mainView.findViewById(R.id.previous);
            revisedIcon = this.mainView.findViewById(R.id.revised_icon);
        }
    }

    /**
     * Footer holder: the show-more text and its spinner.
     */
    public static class ShowMoreViewHolder extends RecyclerView.ViewHolder {
        private View mainView;
        private TextViewExtended showMore;
        private ProgressBar showMoreSpinner;

        ShowMoreViewHolder(View itemView) {
            super(itemView);
            mainView = itemView;
            showMore = this.mainView.findViewById(R.id.show_more);
            showMoreSpinner = this.mainView.findViewById(R.id.show_more_spinner);
        }
    }

    /**
     * Items are always a header, any number of rows and a show-more footer at the end; an empty
     * page removes the footer. Rows are added in chunks, and the footer is re-added after each
     * chunk.
     */
    public class HistoryTableAdapter extends RecyclerView.Adapter {

        /**
         * Rows added per page.
         */
        private final int EVENTS_CHUNK = 6;
        private Context context;
        private List<HistoricEvent> eventDataList;
        private List<Pair<HistoricEvent, HistoryTableViewType>> eventAndViewTypes;

        HistoryTableAdapter(Context context, List<HistoricEvent> eventDataList) {
            this.context = context;
            // This is the same list as eventData.historicalEvents, not a copy, so the rows shown
            // are removed from it.
            this.eventDataList = eventDataList;
            initDataList();
        }

        private void initDataList() {
            eventAndViewTypes = new ArrayList<>();
            eventAndViewTypes.add(new Pair<>(null, HistoryTableViewType.HEADER));
            // With 10 events, the first 6 become rows, giving 8 items counting the header and
            // footer.
            List<HistoricEvent> tempHistoricEvents = eventDataList.subList(0, eventDataList.size() < EVENTS_CHUNK ? eventDataList.size() : EVENTS_CHUNK);
            for (HistoricEvent eventData : tempHistoricEvents) {
                eventAndViewTypes.add(new Pair<>(eventData, HistoryTableViewType.ROW));
            }
            // Clearing a subList removes those elements from the backing list, so 4 unshown events
            // are left in eventDataList.
            tempHistoricEvents.clear();
            eventAndViewTypes.add(new Pair<>(null, HistoryTableViewType.SHOW_MORE));
        }

        /**
         * Removes the footer, adds up to six rows and re-adds the footer. With 8 items and 4 new
         * events, previousLastIndex is 7: position 7 changes, and positions 8 to 11 are inserted,
         * for 12 items.
         */
        void addMoreHistoryEvents(List<HistoricEvent> moreHistoryEvents) {
            int previousLastIndex = eventAndViewTypes.size() - 1;
            eventAndViewTypes.remove(eventAndViewTypes.size() - 1);
            if (moreHistoryEvents.isEmpty()) {
                // An empty page only removes the footer, which ends paging.
                notifyItemRemoved(previousLastIndex);
            } else {
                List<HistoricEvent> tempHistoricEventsList = moreHistoryEvents.subList(0, moreHistoryEvents.size() < EVENTS_CHUNK ? moreHistoryEvents.size() : EVENTS_CHUNK);
                for (HistoricEvent eventData : tempHistoricEventsList) {
                    eventAndViewTypes.add(new Pair<>(eventData, HistoryTableViewType.ROW));
                }
                eventAndViewTypes.add(new Pair<>(null, HistoryTableViewType.SHOW_MORE));
                notifyItemChanged(previousLastIndex);
                notifyItemRangeInserted(previousLastIndex + 1, tempHistoricEventsList.size());
                // Paging goes on from the last row added.
                lastItemTimeStamp = tempHistoricEventsList.get(tempHistoricEventsList.size() - 1).event_timestamp;
                // Removes the added rows from the given list. This drains the local remainder, and
                // for a server answer only its first six events are shown.
                tempHistoricEventsList.clear();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            int itemViewLayoutId = 0;
            // viewType is the enum ordinal returned by getItemViewType.
            HistoryTableViewType type = HistoryTableViewType.values()[viewType];

            switch (type) {
                case SHOW_MORE:
                    itemViewLayoutId = R.layout.show_more_button;
                    break;
                case HEADER:
                    itemViewLayoutId = R.layout.history_list_header_item;
                    break;
                case ROW:
                    itemViewLayoutId = R.layout.history_list_item;
                    break;
                default:
                    break;
            }
            View itemView = LayoutInflater.from(context).inflate(itemViewLayoutId, parent, false);

            switch (type) {
                case SHOW_MORE:
                    holder = new ShowMoreViewHolder(itemView);
                    break;
                case HEADER:
                    holder = new TableHeaderViewHolder(itemView);
                    break;
                case ROW:
                    holder = new TableRowViewHolder(itemView);
                    break;
                default:
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's type picks the binder; row data is read from the same position.
            HistoryTableViewType type = HistoryTableViewType.values()[holder.getItemViewType()];

            switch (type) {
                case HEADER:
                    setTableHeaderView((TableHeaderViewHolder) holder);
                    break;

                case ROW:
                    setTableRowView((TableRowViewHolder) holder, eventAndViewTypes.get(position).first);
                    break;

                case SHOW_MORE:
                    setShowMoreView((ShowMoreViewHolder) holder);
                    break;

                default:
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return eventAndViewTypes.get(position).second.ordinal();
        }

        @Override
        public int getItemCount() {
            return eventAndViewTypes.size();
        }

        /**
         * Local events not yet shown. When it is empty, the next page comes from the server.
         */
        List<HistoricEvent> getEventDataList() {
            return eventDataList;
        }
    }

    /**
     * Declaration order sets the ordinals used as view types.
     */
    enum HistoryTableViewType {
        HEADER,
        ROW,
        SHOW_MORE
    }

    @Override
    public void onPause() {
        // Pending calls are cancelled and cleared (a cancelled show-more only ends its footer's
        // spinning). onResume asks again for event data and related articles that had not come.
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
        // Stops the alerts service only when hosted by LiveActivity and the static flag says it is
        // running, and clears that flag.
        if (getActivity() instanceof LiveActivity && AppUtils.alertsServiceRunning) {
            getActivity().stopService(new Intent(getActivity(), AlertsService.class));
            AppUtils.alertsServiceRunning = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An event request that onPause cancelled before its answer came is sent again.
        if (eventData == null && screenRequest == null) {
            requestEventData();
        }
        // Reruns the article lookup with the event's news and analysis id lists.
        if (newsCancelled) {
            newsCancelled = false;
            queryArticlesMissingData(eventData.news.data, eventData.analysis.data);
        }
        // Starts the economic-calendar alerts service in LiveActivity for logged-in users; onPause
        // stops it.
        if (getActivity() instanceof LiveActivity && mApp.isLoggedIn()) {
            mApp.startAlertsService(AlertsServiceTypesEnum.ECONOMIC_CALENDAR);
        }
    }

    /**
     * check if there is alert for an event and get the frequency
     *
     * @return true if there is an active alert, false otherwise
     */
    public boolean getAlerts() {

        // Only the first matching row is read. An active "Yes" row with a logged-in user sets
        // isFollow and the row id, frequency and reminder that startAddEconomicAlert passes on.
        // Otherwise isFollow becomes false. The two caught exception types are printed and return
        // false with isFollow unchanged.
        Cursor calCursor = null;

        try {
            calCursor = getActivity().getContentResolver().query(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, null, "event_ID = ?", new String[]{String.valueOf(eventId)}, null);

            if (calCursor != null && calCursor.moveToFirst()) {
                if (calCursor.getString(calCursor.getColumnIndex("active")).equals("Yes") && mApp.isLoggedIn()) {
                    isFollow = true;
                    eventRowId = calCursor.getString(calCursor.getColumnIndex("row_ID"));
                    eventFrequency = calCursor.getString(calCursor.getColumnIndex("frequency"));
                    eventReminder = calCursor.getString(calCursor.getColumnIndex("pre_reminder_time"));
                    return true;
                }
            }
            isFollow = false;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (calCursor != null) {
                calCursor.close();
            }
        }
        return false;
    }

    // alert created dialog, shown only once
    private void alertCreatedDialog() {
        // Shows the confirmation only while the app flag is unset.
        if (!mApp.isEconomicAlertDialogShown()) {
            final Dialog dialogAlert = new Dialog(getActivity());
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialogAlert.setContentView(R.layout.economic_alert_dialog);

            TextViewExtended confirmation = dialogAlert.findViewById(R.id.got_it);
            confirmation.setOnClickListener(v -> dialogAlert.dismiss());

            dialogAlert.show();
            // After showing the dialog, make sure the user won't get it again.
            mApp.setEconomicAlertDialogShown(true);
        }
    }

    /**
     * Does nothing before eventData arrives. The bundle carries the event and any existing alert
     * settings, with isFollow as the show-delete flag. Tablets open the editor as a fragment in
     * the menu. Phones start an activity whose result returns through onActivityResult with
     * CREATE_ECONOMIC_ALERT_RESULT_CODE.
     */
    public void startAddEconomicAlert() {
        if (eventData != null) {
            Bundle data = new Bundle();
            data.putString("economic_event_name", eventData.event_name);
            data.putString("economic_event_flag", eventData.flag_link);
            data.putString("economic_event_currency", eventData.currency);
            data.putString("item_id", String.valueOf(eventId));
            data.putString("economic_event_frequency", eventFrequency);
            data.putString("economic_event_reminder", eventReminder);
            data.putBoolean("economic_event_show_delete", isFollow);

            if (AppUtils.isTablet) {
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT, data);
            } else {
                Intent intent = new Intent(getActivity(), AddEconomicAlertActivity.class);
                intent.putExtras(data);
                startActivityForResult(intent, CREATE_ECONOMIC_ALERT_RESULT_CODE);
            }
        }
    }

    // share the event
    public void shareEconomicEvent() {
        // Null name or path become empty strings. For example, name CPI and path /x give the
        // message "CPI" in quotes, a blank line, then /x.
        if (eventData == null) {
            return;
        }

        String name = eventData.event_name == null ? "" : eventData.event_name;
        String executedUrl = eventData.event_path == null ? "" : eventData.event_path; // link to the event

        String message = String.format("\"%s\"\n\n%s", name, executedUrl);

        EmailShareHelper.PopupBuilder builder = EmailShareHelper.create(getActivity());
        builder.setCategory("Economic Event");
        builder.setTitle(name);
        builder.setText(message);
        builder.share();

    }

    /**
     * Passes the source name and release_url on. Tablets show them in another fragment, and phones
     * start CalendarSourceOfReportActivity.
     */
    private void startSourceOfReportURL() {
        Bundle data = new Bundle();
        data.putString("calendar_source_of_report_name", eventData.sourceOfReport);
        data.putString("calendar_source_of_report_url", eventData.release_url);

        if (AppUtils.isTablet) {
            // On tablet - show it as another fragment
            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.CALENDAR_SOURCE_OF_REPORT_URL, data);
        } else {
            Intent intent = new Intent(getActivity(), CalendarSourceOfReportActivity.class);
            intent.putExtras(data);
            getActivity().startActivity(intent);
        }
    }

}
