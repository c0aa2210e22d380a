/*
 * Shows one instrument's price history as candle, line and volume bar charts under a header of
 * live quote values. onCreateView builds the screen once: initData copies the instrument row out
 * of Realm, initUI binds views, initTimeFrameAdapter fills the time-frame strip, and setInfoData
 * fills the header. Chart data is fetched by getChartData, first in onResume, and its callback
 * runs onInitResults, which fills the shared entry and label lists through clearAndInitData before
 * the charts are built from them. Quote events then update the header and the last candle, or
 * trigger a reload once the interval has elapsed. The gesture listeners share mMatrix and
 * mSavedMatrix so the charts zoom and pan together.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import android.support.v4.app.WakefulIntentService;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.TimeIntervalNode;
import com.quaterex.investing.data.enums.ChartHighLowDataInterface;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.responses.ChartInitResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.ChartActivity;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.misc.HexColorValidator;
import com.quaterex.investingCN.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen chart of a single instrument with candle, line and volume charts.
 */
public class ChartFragment extends BaseRealmFragment {

 //todo refactor chart
   public static final String DEFAULT_TIME_FRAME_SERVER = "60";
   /**
    * Multiplier on the screen-based candle count when the host is ChartActivity; with a meta
    * setting of 50 candles the request asks for 150.
    */
   private static final int FULL_SCREEN_CANDLES_MULTIPLY = 3;

   //region private members
   private View rootView;
   private RecyclerView timeFramesList;
   private CandleStickChart candleStickChart;
   private LineChart lineChart;
   private BarChart barChart;
   /**
    * Holds "yyyy" only after zooming in has switched the labels from "yyyy" to "MMM-yyyy"; the
    * scale listener reads it to switch back and empties it when it does.
    */
   private String oldFormatLabelsX = "";
   /**
    * Date pattern for the x labels; set from the selected time frame and read by clearAndInitData
    * when the next response is turned into labels.
    */
   private String formatLabelsX = "HH:mm";
   /**
    * The call in flight, or null when none is; onEvent starts a reload only when this is null, and
    * onPause and getChartData cancel it.
    */
   private Call<ChartInitResponse> chartRequest;
   /**
    * Detached copy of the Realm row for pairId, or null when no row matched; later code checks for
    * null before reading it.
    */
   private QuoteComponent data;
   /**
    * Pattern "#." followed by DECIMAL_PRECISION '#' characters; built in initData and rebuilt
    * lazily by getCustomFormattedValue if still null.
    */
   private DecimalFormat df;
   /**
    * Time frame sent as pair_interval; all-digit values are seconds (isTimeFrameOver multiplies
    * them by 1000), while others such as "week" or "month" are names.
    */
   private String serverIntervalNode;
   /**
    * Last response used to build the charts; the scale listener rebuilds xLabels from its dates.
    */
   private ChartInitResponse curData;
   /**
    * mMatrix is the shared zoom and pan transform; mSavedMatrix is its copy taken at gesture
    * start, so each move restarts from the copy instead of compounding on the last move.
    */
   private Matrix mMatrix = new Matrix();
   private Matrix mSavedMatrix = new Matrix();
   /**
    * The entry lists, colors, xLabels and xLimitLabels are filled together, so a position j refers
    * to the same candle in each of them.
    */
   private ArrayList<CandleEntry> candleEntries = new ArrayList<>();
   private ArrayList<com.github.mikephil.charting.data.BarEntry> barEntries = new ArrayList<>();
   private ArrayList<Entry> lineEntries = new ArrayList<>();
   private ArrayList<Integer> colors = new ArrayList<>();
   // XLabels format
   private ArrayList<String> xLabels = new ArrayList<>();
   /**
    * Full date labels shown on the crosshair's x limit line: "dd/MM/yyyy" for day-or-more frames,
    * with " HH:mm" added otherwise.
    */
   private ArrayList<String> xLimitLabels = new ArrayList<>();
   /**
    * Screen width in pixels; below 1080 the candle and bar width is screenWidth / 75 (720 gives
    * 9), otherwise 15.
    */
   private int screenWidth;
   private long pairId;
   private ToggleButton toggleChartCrosshair;
   private TextView instrumentValue;
   private TextView instrumentDataChange;
   private TextView instrumentDataChangePercent;
   private ViewGroup candleInfoWrapper;
   private ViewGroup InstrumentInfoWrapper;
   private TextView closeValue;
   private TextView openValue;
   private TextView highValue;
   private TextView lowValue;
   private ImageView clock;
   private ImageView arrow;
   private TextView instrumentName;
   private TextView instrumentInfoTime;
   /**
    * Entry under the crosshair; each quote tick redraws its lines, and turning the crosshair off
    * sets it to null.
    */
   private Entry lastUserSelectedCandle;
   private RelativeLayout loadingDataLayout;
   /**
    * Start and end colors of the header value blink; blinkView sets both before animating and
    * reuses them in the delayed reverse animation.
    */
   private int colorFrom;
   private int colorTo;
   /**
    * Label skip last given to the bar chart x axis, so the scale listener only calls
    * setLabelsToSkip when the count changes.
    */
   private int lastSkipLabelCount;
   /**
    * Largest volume in the loaded data; zero means every volume was zero or less, so the bar chart
    * is hidden and bar-only calls are skipped.
    */
   private float maxBarValue = 0f;
   /**
    * Digits shown after the decimal point; stays 0 when the component's value can't be parsed.
    */
   private int DECIMAL_PRECISION = 0;
   /**
    * Wall-clock milliseconds of the last chart response; 0 until one arrives, which makes
    * isTimeFrameOver true for any numeric frame.
    */
   private long getDataLastTimeStamp = 0;
   //endregion

   public static ChartFragment newInstance(Bundle bundle) {
      // The bundle must carry the instrument id as a long under "item_id"; onCreateView reads it
      // with 0 as the default.
      ChartFragment fragment = new ChartFragment();
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public int getFragmentLayout() {
      return R.layout.chart_fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      // The view is built only once; a later onCreateView returns the same rootView, and fields
      // keep their values.
      if (rootView == null) {
         rootView = inflater.inflate(getFragmentLayout(), container, false);

         // get the pair id from arguments
         pairId = getArguments().getLong("item_id", 0);
         //get screen size
         screenWidth = getScreenResolutionWidth(getContext());

         // Order matters: initData sets data and serverIntervalNode, initUI binds timeFramesList
         // and the header views, and only then can the adapter and header be filled.
         initData();
         initUI();

         initTimeFrameAdapter();

         setInfoData();
      }
      return rootView;
   }

   @Override
   public void onStart() {
      super.onStart();
      // Registers for QuoteBlinkEvent, delivered on the main thread, and asks the socket service
      // to stream quotes for this one id.
      EventBus.getDefault().register(this);
      ArrayList<Long> idList = new ArrayList<>();
      idList.add(pairId);
      Intent socketQuotesIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
      socketQuotesIntent.putExtra("INTENT_SOCKET_QUOTE_IDS", idList);
      WakefulIntentService.sendWakefulWork(getContext(), socketQuotesIntent);
   }

   @Override
   public void onStop() {
      // Unregisters before the superclass call so no event reaches onEvent after the fragment
      // stops.
      EventBus.getDefault().unregister(this);
      super.onStop();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(QuoteBlinkEvent quoteBlinkEvent) {
      // Events for other instruments are ignored. With serverIntervalNode "60" and the last
      // response 61 s old, the tick triggers a reload instead of updating the last candle.
      if (pairId == quoteBlinkEvent.id) {
         if (isTimeFrameOver()) {
            // A reload still on its way is left to answer; one replacing it at every tick might
            // never answer.
            if (chartRequest == null) getChartData();
         }
         else {
            // Within the interval the tick only updates the header and moves the close of the last
            // candle and line point.
            blinkView(quoteBlinkEvent);
            updateLastChartsValue(quoteBlinkEvent);
         }

      }
   }


   @Override
   public void onPause() {
      // cancel the retrofit request
      if (chartRequest != null) {
         // Cancelling makes both callbacks return early on isCanceled, so nothing is drawn into
         // the paused fragment.
         chartRequest.cancel();
         chartRequest = null;
      }
      super.onPause();
      //unsubscribe from quotes
      socketUnsubscribe();
   }

   @Override
   public void onResume() {
      super.onResume();
      // onPause unsubscribed from quotes, and a pause without a stop runs no onStart, so they are
      // subscribed again here.
      ArrayList<Long> idList = new ArrayList<>();
      idList.add(pairId);
      Intent socketQuotesIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
      socketQuotesIntent.putExtra("INTENT_SOCKET_QUOTE_IDS", idList);
      WakefulIntentService.sendWakefulWork(getContext(), socketQuotesIntent);
      // Chart data is loaded here and not in onCreateView, so each resume draws fresh data for the
      // current serverIntervalNode.
      getChartData();
   }

   // region private methods
   private void initData() {

      // Looks the instrument up by componentId; copyFromRealm detaches it so its getters can be
      // read later without the UI Realm.
      QuoteComponent component = RealmManager.getUIRealm().where(QuoteComponent.class).equalTo("componentId", pairId).findFirst();
      if (component != null) {
         data = RealmManager.getUIRealm().copyFromRealm(component);
      }
      if (data != null) {
         // The component's default time frame becomes the first one requested.
         serverIntervalNode = data.getChart_default_timeframe();

         try {
            // On a bad value the exception is logged with the pair id and whether the activity was
            // finishing, and the precision keeps its earlier value.
            DECIMAL_PRECISION = (Integer.parseInt(data.getDecimal_precision()));
         } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.setBool("NO_DECIMAL_PRECISION_ACTIVITY_INVALID", (getActivity() == null || getActivity().isFinishing()));
            Crashlytics.setLong("NO_DECIMAL_PRECISION_PAIR_ID", pairId);
            Crashlytics.logException(e);
         }

         //build the format to apply to df.
         StringBuilder df_f = new StringBuilder("#.");
         // For a precision of 3 the loop yields the pattern "#.###".
         for (int i = 0; i < DECIMAL_PRECISION; i++) {
            df_f.append("#");
         }
         df = new DecimalFormat(df_f.toString());
      }
      else serverIntervalNode = DEFAULT_TIME_FRAME_SERVER;

   }

   /**
    * Binds every view the other methods use and wires the chart-type, crosshair and close
    * controls.
    */
   private void initUI() {
      final ToggleButton chartTypeToggle = rootView.findViewById(R.id.chartActivityChartType);
      toggleChartCrosshair = rootView.findViewById(R.id.chartActivityCrosshair);

      timeFramesList = rootView.findViewById(R.id.chartActivityTimeFramesList);
      timeFramesList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
      candleStickChart = rootView.findViewById(R.id.full_screen_candle_chart);
      barChart = rootView.findViewById(R.id.full_screen_bar_chart);
      lineChart = rootView.findViewById(R.id.full_screen_line_chart);
      instrumentValue = rootView.findViewById(R.id.instrumentValue);
      instrumentInfoTime = rootView.findViewById(R.id.instrumentInfoTime);
      instrumentDataChange = rootView.findViewById(R.id.instrumentDataChange);
      instrumentDataChangePercent = rootView.findViewById(R.id.instrumentDataChangePrecent);
      arrow = rootView.findViewById(R.id.instrumentArrow);
      clock = rootView.findViewById(R.id.instrumentClock);

      openValue = rootView.findViewById(R.id.instrument_open_value);
      closeValue = rootView.findViewById(R.id.instrument_close_value);
      highValue = rootView.findViewById(R.id.instrument_high_value);
      lowValue = rootView.findViewById(R.id.instrument_low_value);
      candleInfoWrapper = rootView.findViewById(R.id.instrumentCandleInfo);
      InstrumentInfoWrapper = rootView.findViewById(R.id.instrumentInfoPanel);
      instrumentName = rootView.findViewById(R.id.instrumentName);
      loadingDataLayout = rootView.findViewById(R.id.loading_layout_include).findViewById(R.id.loading_data_layout);

      // Checked shows the line chart and unchecked the candle chart; INVISIBLE keeps both laid out
      // in the same space.
      chartTypeToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
         candleStickChart.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
         lineChart.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
      });

      // Turning the crosshair on enables highlighting and stops drag and x-scaling; turning it off
      // reverses this and shows the instrument info panel again.
      toggleChartCrosshair.setOnCheckedChangeListener((buttonView, isChecked) -> {
         setChartsHighlightEnabled(isChecked);

         setInfoVisibility(isChecked);

      });

   /* Set the chart as candle or line by a user preference */
      //the default value is line chart
      chartTypeToggle.setChecked(!mApp.getBooleanPref(R.string.pref_is_candle_chart, false));

      // Closing finishes the host activity rather than popping the fragment.
      rootView.findViewById(R.id.close).setOnClickListener(view -> {
         getActivity().finish();
      });
   }

   /**
    * Builds the time-frame strip from the component's list, falls back to the content provider
    * when that yields nothing, and takes the x-label format from the selected frame.
    */
   private void initTimeFrameAdapter() {
      String serverSelectedTimeFrame;

      LinkedList<TimeIntervalNode> timeFramesDataList = new LinkedList<>();

      // Without a component, serverIntervalNode is DEFAULT_TIME_FRAME_SERVER here.
      serverSelectedTimeFrame = data != null ? data.getChart_default_timeframe() : serverIntervalNode;

      LinkedList<String> tfList = data != null ? new LinkedList<>(data.getChart_timeframes()) : new LinkedList<>();

      if (tfList.size() > 0) {
         insertTimeFramesToList(tfList, timeFramesDataList, serverSelectedTimeFrame);
      }

      //fall back to the time frames stored in the database
      if (timeFramesDataList.size() == 0) {
         serverSelectedTimeFrame = getTimeFramesDataFromSQL(tfList);
         insertTimeFramesToList(tfList, timeFramesDataList, serverSelectedTimeFrame);
      }
      // The label format follows the selected frame even if it differs from serverIntervalNode.
      formatLabelsX = getLabelFormat(serverSelectedTimeFrame);


      timeFramesList.setAdapter(new TimeFramesAdapter(timeFramesDataList));
   }

   /**
    * Each time-frame string gives one node with its label format, a display text looked up from
    * meta under the chart_timeframe_prefix key, and isSelected set on a case-insensitive match;
    * duplicates each get their own node.
    */
   private void insertTimeFramesToList(List<String> timeFramesList, LinkedList<TimeIntervalNode> timeFramesDataList, String serverSelectedTimeFrame) {
      for (String timeFrame : timeFramesList) {
         TimeIntervalNode intervalNode = new TimeIntervalNode();
         intervalNode.interval_time_sec = timeFrame;
         intervalNode.timeFrameFormat = getLabelFormat(timeFrame); //set item format by their api value
         intervalNode.interval_time_display_text = (meta.getTerm(getString(R.string.chart_timeframe_prefix, timeFrame)));
         if (timeFrame.equalsIgnoreCase(serverSelectedTimeFrame)) {
            intervalNode.isSelected = true;
         }
         timeFramesDataList.add(intervalNode);
      }
   }

   /**
    * Reads the instrument's comma-separated frame list, so "60,300,86400" gives three entries, and
    * returns its default frame. With no row the list stays untouched and DEFAULT_TIME_FRAME_SERVER
    * is returned. The cursor is closed in finally on every path.
    */
   private String getTimeFramesDataFromSQL(List<String> timeFramesList) {
      Cursor cursor = null;
      String serverSelectedTimeFrame;
      try {
         cursor = getContext().getContentResolver()
               .query(InvestingContract.InstrumentDict.CONTENT_URI, new String[]{"chart_timeframes", "chart_default_timeframe"},
                     "_id = ?",
                     new String[]{String.valueOf(pairId)}, null);
         if (cursor != null && cursor.moveToFirst()) {
            serverSelectedTimeFrame = cursor.getString(cursor.getColumnIndex("chart_default_timeframe"));
            String strTimeFrames = cursor.getString(cursor.getColumnIndex("chart_timeframes"));
            timeFramesList.clear();
            timeFramesList.addAll(Arrays.asList(strTimeFrames.split(",")));
            return serverSelectedTimeFrame;
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      return DEFAULT_TIME_FRAME_SERVER;
   }

   /**
    * Maps "d" to "1d" and "w" to "1w"; any other value is returned unchanged.
    */
   private String convertSavedTimeFrameToChartTimeFrame(String timeFrame) {
      switch (timeFrame) {
         case "d":
            return "1d";
         case "w":
            return "1w";
         default:
            return timeFrame;
      }
   }


   /**
    * if the current time frame is a day time frame or more.
    */
   private boolean isChartTimeFrameDayOrMore() {
    /*non-numeric intervals (week, month) return true also.
    */
      if (TextUtils.isDigitsOnly(serverIntervalNode)) {
         // Among all-digit frames only "86400" counts, so "18000" returns false here even though
         // getLabelFormat gives it a date pattern.
         return "86400".equals(serverIntervalNode);
      } else {
         return true;
      }
   }

   /**
    * base on it's timeFrame string and Date-format return it pattern string
    *
    * @param timeFrame - string
    * @return pattern string
    */
   private String getLabelFormat(String timeFrame) {

      // For example "300" falls through to "HH:mm", "86400" gives "MMM dd" and "week" gives
      // "MMM-yyyy".
      switch (timeFrame) {
         case "18000":
         case "86400":
            return "MMM dd";
         case "week":
         case "month":
            return "MMM-yyyy";
         default:
            //hourly and minutely are set to  HH mm format
            return "HH:mm";
      }
   }


   /**
    * Only stores the pattern; the labels change when clearAndInitData next runs.
    */
   private void setXLabelsFormat(String format) {
      formatLabelsX = format;
   }



   /**
    * Writes the tick's values into the header, fades the value text to the tick's blink color in
    * 50 ms, and fades it back 900 ms later on a main-thread Handler.
    */
   private void blinkView(QuoteBlinkEvent eventQuote) {
      colorTo = Color.WHITE;
      // The current color is read before any text changes, so the delayed animation returns the
      // text to it.
      colorFrom = instrumentValue.getCurrentTextColor();

      //region set UI values

      instrumentValue.setText(eventQuote.lastValue);
      instrumentDataChange.setText(eventQuote.changeValue);
      instrumentDataChangePercent.setText(eventQuote.changePercent);
      instrumentInfoTime.setText(AppUtils.formatTime(eventQuote.timeStamp));
      instrumentDataChange.setTextColor(eventQuote.fontColor);
      instrumentDataChangePercent.setTextColor(eventQuote.fontColor);
      arrow.setImageResource(eventQuote.arrowResId);
      colorTo = eventQuote.blinkColor;

      //endregion

      // logic blinked
      AppUtils.animateTextColor(instrumentValue, colorFrom, colorTo, 50);
      new Handler().postDelayed(() -> AppUtils.animateTextColor(instrumentValue, colorTo, colorFrom, 50), 900);
   }

   /**
    * Enables/disables the touch (drag/scale)
    * according to a given state.
    */
   private void changeStateOfDragAndScale(boolean disable) {
      // A true argument turns drag and x-scaling on; it is called with the inverse of the
      // crosshair state. When turning them on, crosshair lines are cleared and only the last-close
      // line is drawn again.
      try {
         if (disable) {
            //remove all limit-lines and re-init
            removeAllLimitLines();
            setLimitLine();
            // on closed the chart Highlight restore to the last Entry point
            candleStickChart.invalidate();
            lineChart.invalidate();
            // The bar chart is touched only when volume exists, because it is hidden otherwise.
            if (maxBarValue != 0f) barChart.invalidate();
         }
         lineChart.setDragEnabled(disable);
         lineChart.setScaleXEnabled(disable);
         candleStickChart.setDragEnabled(disable);
         candleStickChart.setScaleXEnabled(disable);
         if (maxBarValue != 0f) {
            barChart.setDragEnabled(disable);
            barChart.setScaleXEnabled(disable);
         }
      }  catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Unhiding or Hiding (Highlight per tap) the highlight
    * by a given state
    * for each the type of data series.
    */
   private void changeStateOfHighlight(boolean enable) {
      // Highlighting is switched on each chart's data and on drag; before the first response
      // getData() returns null and the NullPointerException is caught.
      try {
         // chart-lineData-lineDataSet- Highlight
         lineChart.getData().setHighlightEnabled(enable);
         lineChart.setHighlightPerDragEnabled(enable);

         // chart-lineData-CandleDataSet- Highlight
         candleStickChart.getData().setHighlightEnabled(enable);
         candleStickChart.setHighlightPerDragEnabled(enable);

         // chart-lineData-BarEntry- Highlight
         if (maxBarValue != 0f) {
            barChart.getData().setHighlightEnabled(enable);
            barChart.setHighlightPerDragEnabled(enable);
         }
      } catch (NullPointerException e) {
         e.printStackTrace();
      }

   }


   /**
    * Crosshair on means no drag but highlighting; crosshair off means drag without highlighting,
    * and the selection is dropped so ticks stop redrawing it.
    */
   private void setChartsHighlightEnabled(boolean enabled) {
      changeStateOfDragAndScale(!enabled);
      changeStateOfHighlight(enabled);
      if (!enabled) lastUserSelectedCandle = null;

   }

   private void setClockView(boolean isOpen) {
      clock.setImageResource(isOpen ? R.drawable.icn_clock_open : R.drawable.icn_clock_closed);
   }

   /**
    * Fills the header from the stored component; last_timestamp is in seconds, hence the
    * multiplication into milliseconds for formatTime.
    */
   private void setInfoData() {
      if (data != null) {
         TextView infoText = rootView.findViewById(R.id.instrumentInfoText);
         instrumentName.setText(data.getPair_name());
         instrumentInfoTime.setText(AppUtils.formatTime(data.getLast_timestamp() * 1000L));
         infoText.setText(getString(R.string.instrument_info, data.getPair_innerpage_quote_subtext()));
         instrumentValue.setText(data.getLast());
         instrumentDataChange.setText(data.getChange());
         instrumentDataChange.setTextColor(HexColorValidator.parseColor(data.getPair_change_color()));
         instrumentDataChangePercent.setText(data.getChange_precent());
         instrumentDataChangePercent.setTextColor(HexColorValidator.parseColor(data.getPair_change_color()));
         arrow.setImageResource(mApp.getArrowDrawable(data.getLocalized_last_step_arrow()));
         setClockView(data.isExchange_is_open());
      }
   }

   /**
    * Acts only when the crosshair goes off; the candle panel is shown by updateInstrumentInfo on
    * the first selection instead.
    */
   public void setInfoVisibility(boolean isChecked) {
      if (!isChecked) {
         candleInfoWrapper.setVisibility(View.GONE);
         InstrumentInfoWrapper.setVisibility(View.VISIBLE);
      }
   }

   /**
    * clearAndInitData must run first because chart building reads the entry lists and maxBarValue;
    * positions are reset after data is set, and the last-close line is drawn from the final
    * candle.
    */
   private void onInitResults(ChartInitResponse result) {

      long st = System.currentTimeMillis();
      //create data sets from the json objects.
      clearAndInitData(result);
      AppLogger.tag(TAG).debug("Time: %s", (System.currentTimeMillis() - st));

      //charts draw
      initCandleChart();
      initLineChart();

      // The volume chart is built and shown only when some volume is positive.
      if (maxBarValue > 0f) {
         initBarChart();
         barChart.setVisibility(View.VISIBLE);
      }
      else barChart.setVisibility(View.GONE);

      resetChartsPositions();

      setLimitLine();
   }

   /**
    * Builds the candle data set from candleEntries and xLabels, styles axes for the current theme,
    * and routes selections to drawDataOnTouch.
    */
   private void initCandleChart() {
      //region CANDLE DATA SET
      CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "Candle Data Set");
      candleDataSet.setHighLightColor(getResources().getColor(R.color.c201));

      candleDataSet.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);

      candleDataSet.setShadowColor(Color.DKGRAY);
      candleDataSet.setDecreasingColor(Color.parseColor(meta.getSetting(R.string.candle_down_color)));
      candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
      candleDataSet.setIncreasingColor(Color.parseColor(meta.getSetting(R.string.candle_up_color)));
      candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
      candleDataSet.setNeutralColor(getResources().getColor(R.color.c201));
      candleDataSet.setShadowColor(Color.DKGRAY);
      candleDataSet.setDrawValues(false);
      // All three charts get the same xLabels list, so relabelling it in the scale listener
      // affects each of them.
      ChartData<com.github.mikephil.charting.interfaces.datasets.ICandleDataSet> candleData = new CandleData(xLabels, candleDataSet);
      // Highlighting starts off and is switched on by the crosshair toggle through
      // changeStateOfHighlight.
      candleData.setHighlightEnabled(false);
      candleData.setXVals((List) xLabels);


      // endregion


      //region region CANDLE Y Axis Right,Extra Right,Left

      candleStickChart.setDescription("");
      candleStickChart.getRenderer().mHighlightPaint.setColor(getResources().getColor(R.color.c274));
      candleStickChart.getRenderer().mHighlightPaint.setStrokeWidth(1.75f);
      candleStickChart.getXAxis().setEnabled(true);
      candleStickChart.getXAxis().setDrawLabels(true);
      candleStickChart.getAxisLeft().setEnabled(false);
      candleStickChart.getXAxis().setSpaceBetweenLabels(7);
      // With no volume chart below, the candle chart draws its own x labels at the bottom.
      if (maxBarValue == 0f)
         candleStickChart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM); // bottom axis while not drawing volume

      candleStickChart.getLegend().setEnabled(false);
      if (mApp.isDarkTheme()) {
         //night mode
         candleStickChart.getAxisRight().setGridColor(Color.parseColor("#324E64"));
         candleStickChart.getXAxis().setGridColor(Color.parseColor("#324E64"));
         candleStickChart.getAxisRight().setAxisLineColor(Color.parseColor("#324E64"));
         candleStickChart.getXAxis().setAxisLineColor(Color.parseColor("#324E64"));
         // These bar axis colors are overwritten by initBarChart when volume exists.
         barChart.getAxisRight().setAxisLineColor(Color.parseColor("#324E64"));
         barChart.getXAxis().setAxisLineColor(Color.parseColor("#324E64"));
         candleStickChart.setBorderColor(Color.parseColor("#314D63"));
      }
      else {
         //day-mode
         candleStickChart.getAxisRight().setGridColor(Color.parseColor("#EBEBEB"));
         candleStickChart.getXAxis().setGridColor(Color.parseColor("#EBEBEB"));
         barChart.getAxisRight().setAxisLineColor(Color.parseColor("#C2C2C2"));
         barChart.getXAxis().setAxisLineColor(Color.parseColor("#C2C2C2"));
         candleStickChart.setBorderColor(Color.parseColor("#C2C2C2"));
      }
      candleStickChart.getRendererRightYAxis().setNightMode(mApp.isDarkTheme());
      candleStickChart.getAxisRight().setValueFormatter(new CustomValueFormatter());
      candleStickChart.getAxisRight().setTextColor(getResources().getColor(R.color.c201));
      // Eleven right-axis labels, not forced, each formatted with the instrument's decimal
      // precision.
      candleStickChart.getAxisRight().setLabelCount(11, false);
      candleStickChart.getXAxis().setTextColor(getResources().getColor(R.color.c201));
      candleStickChart.setDrawBorders(true);
      candleStickChart.setPinchZoom(false);
      candleStickChart.setDoubleTapToZoomEnabled(false);
      candleStickChart.setData((CandleData) candleData);

      // x Axis and Width and spaces between Candles
      if (screenWidth < 1080) candleStickChart.setmWidth(screenWidth / 75);
      else candleStickChart.setmWidth(15);
      candleStickChart.getViewPortHandler().setDragOffsetX(20f);
      candleStickChart.setAutoScaleMinMaxEnabled(true);
      // Fixed offsets keep the values passed to setViewPortOffsets from being recalculated.
      candleStickChart.getViewPortHandler().mFixedOffsets = true;

      candleStickChart.invalidate();
      //endregion

      candleStickChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
         @Override
         public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight h) {
            drawDataOnTouch(e);
         }

         @Override
         public void onNothingSelected() {

         }
      });
      // The line chart uses the same listener, so either chart drives the shared matrix.
      candleStickChart.setOnChartGestureListener(candleAndLineGestureListener);


   }

   /**
    * Builds a filled line of closing values from lineEntries, styled like the candle chart and
    * sharing its gesture listener.
    */
   private void initLineChart() {

      //region Line Data Set
      LineDataSet lineDataSet = new LineDataSet(lineEntries, "");
      lineDataSet.setDrawCircles(false);
      lineDataSet.setDrawCircleHole(false);
      lineDataSet.setDrawValues(false);
      lineDataSet.setDrawFilled(true);
      lineDataSet.setHighlightEnabled(true);
      lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.graph_grey_gradient));
      ChartData<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> lineData = new LineData(xLabels, lineDataSet);
      lineData.setDrawValues(false);
      // endregion
      if (mApp.isDarkTheme()) {

         // night mode
         lineChart.getAxisRight().setGridColor(Color.parseColor("#173145"));
         lineChart.getXAxis().setGridColor(Color.parseColor("#173145"));
         lineChart.getAxisRight().setAxisLineColor(Color.parseColor("#314D63"));
         lineChart.getXAxis().setAxisLineColor(Color.parseColor("#314D63"));
         lineChart.setBorderColor(Color.parseColor("#314D63"));
      }
      else {
         //day-mode
         lineChart.getAxisRight().setGridColor(Color.parseColor("#EBEBEB"));
         lineChart.getXAxis().setGridColor(Color.parseColor("#EBEBEB"));
         lineChart.getAxisRight().setAxisLineColor(Color.parseColor("#C2C2C2"));
         lineChart.getXAxis().setAxisLineColor(Color.parseColor("#C2C2C2"));
         lineChart.setBorderColor(Color.parseColor("#C2C2C2"));
      }

      //region LINE Y Axis Right,Extra Right,Left



      lineChart.getXAxis().setDrawLabels(true);
      if (maxBarValue == 0f) lineChart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM); // bottom axis while not drawing volume

      lineChart.getRendererRightYAxis().setNightMode(mApp.isDarkTheme());
      lineChart.getAxisRight().setLabelCount(11, false);
      lineChart.getAxisRight().setValueFormatter(new CustomValueFormatter());
      lineChart.getAxisRight().setTextColor(getResources().getColor(R.color.c201));
      lineChart.getAxisLeft().setDrawGridLines(false);

      lineChart.getXAxis().setTextColor(getResources().getColor(R.color.c201));

      lineChart.getLegend().setEnabled(false);
      lineChart.setTouchEnabled(true);
      // Y scaling is off; the vertical range follows the visible data through auto-scaling.
      lineChart.setScaleYEnabled(false);
      lineChart.setDrawBorders(true);
      lineChart.setDescription("");
      lineChart.setData((LineData) lineData);
      lineChart.getViewPortHandler().setDragOffsetX(18f);
      lineChart.setAutoScaleMinMaxEnabled(true);
      lineChart.getViewPortHandler().mFixedOffsets = true;
      lineChart.invalidate();

      lineChart.setOnChartGestureListener(candleAndLineGestureListener);
      lineChart.setDoubleTapToZoomEnabled(false);
      lineChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
         @Override
         public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight h) {
            drawDataOnTouch(e);
         }

         @Override
         public void onNothingSelected() {
         }
      });

   }

   /**
    * Builds the volume bars, colored per candle from the colors list, with a zero-based right axis
    * and date labels at the bottom.
    */
   private void initBarChart() {

      //region Bar Data Set
      com.github.mikephil.charting.data.BarDataSet barDataSet = new com.github.mikephil.charting.data.BarDataSet(barEntries, "");
      barDataSet.setColors(colors);

      ChartData<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> barData = new com.github.mikephil.charting.data.BarData(xLabels, barDataSet);
      barData.setDrawValues(false);

      //endregion

      //region BAR Y Axis Right,Extra Right,Left

      barChart.getAxisRight().setValueFormatter(new com.github.mikephil.charting.formatter.LargeValueFormatter());
      barChart.getAxisRight().setDrawZeroLine(true);
      barChart.getAxisLeft().setEnabled(false);
      barChart.getAxisLeft().setLabelCount(3, false);
      barChart.getAxisRight().setLabelCount(3, false);
      // 40% headroom above the tallest bar and a minimum of 0 keep bars starting at the baseline.
      barChart.getAxisRight().setSpaceTop(40f);
      barChart.getAxisLeft().setSpaceTop(40f);
      barChart.getAxisRight().setAxisMinValue(0f);
      barChart.getAxisLeft().setAxisMinValue(0f);
      barChart.setDescription("");
      barChart.getLegend().setEnabled(false);
      barChart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
      barChart.getXAxis().setDrawGridLines(false);
      if (mApp.isDarkTheme()) {
         barChart.getAxisRight().setGridColor(Color.parseColor("#173145"));
         barChart.getXAxis().setGridColor(Color.parseColor("#173145"));
         barChart.getAxisRight().setAxisLineColor(Color.parseColor("#314D63"));
         barChart.getXAxis().setAxisLineColor(Color.parseColor("#314D63"));

         barChart.setBorderColor(Color.parseColor("#314D63"));
      }
      else {
         barChart.getAxisRight().setGridColor(Color.parseColor("#EBEBEB"));
         barChart.getXAxis().setGridColor(Color.parseColor("#EBEBEB"));
         barChart.getAxisRight().setAxisLineColor(Color.parseColor("#C2C2C2"));
         barChart.getXAxis().setAxisLineColor(Color.parseColor("#C2C2C2"));
         barChart.setBorderColor(Color.parseColor("#C2C2C2"));
      }
      // x Axis and Width and spaces between Candles
      if (screenWidth < 1080) barChart.setmWidth(screenWidth / 75);
      else barChart.setmWidth(15);
      barChart.getXAxis().setTextColor(getResources().getColor(R.color.c201));
      barChart.getAxisRight().setTextColor(getResources().getColor(R.color.c201));
      barChart.setData((com.github.mikephil.charting.data.BarData) barData);
      barChart.setPinchZoom(false);
      barChart.setScaleYEnabled(false);
      barChart.setDoubleTapToZoomEnabled(false);
      barChart.setDrawBorders(true);
      barChart.getViewPortHandler().mFixedOffsets = true;
      barChart.invalidate();

      //endregion

      barChart.setOnChartGestureListener(new OnChartGestureListener() {

         @Override
         public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            mSavedMatrix.set(mMatrix);
         }

         @Override
         public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
         }

         @Override
         public void onChartLongPressed(MotionEvent me) {
         }

         @Override
         public void onChartDoubleTapped(MotionEvent me) {
         }

         @Override
         public void onChartSingleTapped(MotionEvent me) {
         }

         @Override
         public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
         }

         @Override
         public void onChartScale(MotionEvent me, float scaleX, float scaleY, float pivotX, float pivotY) {
            // Below an x-scale of 2.1 both charts get width -1; otherwise the screen-width rule
            // applies.
            if (candleStickChart.getScaleX() < 2.1) {
               candleStickChart.setmWidth(-1);
               barChart.setmWidth(-1);
            }
            else {
               if (screenWidth < 1080) {
                  candleStickChart.setmWidth(screenWidth / 75);
                  barChart.setmWidth(screenWidth / 75);
               }
               else {
                  candleStickChart.setmWidth(15);
                  barChart.setmWidth(15);
               }
            }
            // Each scale event restarts from the matrix saved at gesture start, so scaleX is the
            // total for the gesture and not a step.
            mMatrix.set(mSavedMatrix);
            float scale = scaleX;
            mMatrix.postScale(scale, 1f, pivotX, pivotY);
            ViewPortHandler lineChartHandle = lineChart.getViewPortHandler();
            lineChartHandle.refresh(mMatrix, lineChart, true);
            ViewPortHandler candleChartHandle = candleStickChart.getViewPortHandler();
            candleChartHandle.refresh(mMatrix, candleStickChart, true);
         }

         @Override
         public void onChartTranslate(MotionEvent me, float dX, float dY) {
            mMatrix.set(mSavedMatrix);
            mMatrix.postTranslate(dX, dY);
            ViewPortHandler lineChartHandle = lineChart.getViewPortHandler();
            lineChartHandle.refresh(mMatrix, lineChart, true);
            ViewPortHandler candleChartHandle = candleStickChart.getViewPortHandler();
            candleChartHandle.refresh(mMatrix, candleStickChart, true);
         }
      });
   }


   /**
    * Sets the drawing areas so all charts share a right margin the width of the candle chart's
    * right-axis labels, and leaves 2.2 label heights at the bottom of the chart that draws the
    * bottom labels.
    */
   private void setChartDefaultPosition(float spaceX) {
      if (maxBarValue != 0f) {
         // region move the chartsLine drawn area to the left for extra margins drawing the labels.
         candleStickChart.setViewPortOffsets(1f, 1f, candleStickChart.getAxisRight().getRequiredWidthSpace(new Paint()), 5f);
         barChart.setViewPortOffsets(1f, 1f, candleStickChart.getAxisRight().getRequiredWidthSpace(new Paint()), (float) (barChart.getXAxis().mLabelHeight * 2.2));
         lineChart.setViewPortOffsets(1f, 1f, candleStickChart.getAxisRight().getRequiredWidthSpace(new Paint()), 5f);

      }
      else {
         candleStickChart.setViewPortOffsets(1f, 1f, candleStickChart.getAxisRight().getRequiredWidthSpace(new Paint()), (float) (candleStickChart.getXAxis().mLabelHeight * 2.2));
         lineChart.setViewPortOffsets(1f, 1f, candleStickChart.getAxisRight().getRequiredWidthSpace(new Paint()), (float) (lineChart.getXAxis().mLabelHeight * 2.2));
      }

      // region show only some entry values
      float scaleY = 1f;
      // Integer division before the float: 150 labels give a zoom of 2, and 119 give 1.
      float firsAxisX = xLabels.size() / 60;
      // Each chart is zoomed around the same x point, spaceX, so their visible ranges match.
      if (maxBarValue != 0f) barChart.zoom(firsAxisX, scaleY, spaceX, scaleY);
      candleStickChart.zoom(firsAxisX, scaleY, spaceX, scaleY);
      lineChart.zoom(firsAxisX, scaleY, spaceX, scaleY);
      // endregion

      // region set width according to the screen width
      if (screenWidth < 1080) {
         candleStickChart.setmWidth(screenWidth / 75);
         barChart.setmWidth(screenWidth / 75);
      }
      else {
         candleStickChart.setmWidth(15);
         barChart.setmWidth(15);
      }
      // endregion
      //region Updating the chart - for position
      mMatrix.postScale(firsAxisX, 1f, spaceX, 0f);
      ViewPortHandler mTouchMatrix = candleStickChart.getViewPortHandler();
      mTouchMatrix.refresh(mMatrix, candleStickChart, true);

      // Every chart is scrolled with the same value so their visible ranges stay aligned.
      barChart.moveViewToX(spaceX);
      candleStickChart.moveViewToX(spaceX);
      lineChart.moveViewToX(spaceX);

   }


   // endregion

   public void updateInstrumentInfo(CandleEntry lastSelectedCandle) {
      // Acts only with the crosshair on and a candle given; values are shown as plain float
      // strings, and the first selection swaps the info panel for the candle panel.
      if (toggleChartCrosshair.isChecked() && lastSelectedCandle != null) {
         openValue.setText("" + lastSelectedCandle.getOpen());
         closeValue.setText("" + lastSelectedCandle.getClose());
         highValue.setText("" + lastSelectedCandle.getHigh());
         lowValue.setText("" + lastSelectedCandle.getLow());

         if (candleInfoWrapper.getVisibility() == View.GONE) {
            candleInfoWrapper.setVisibility(View.VISIBLE);
            InstrumentInfoWrapper.setVisibility(View.GONE);
         }
      }
   }

   /**
    * The entry's x index is used in candleEntries, barEntries and xLimitLabels, which share
    * positions. Existing lines are cleared, the last-close line restored, and crosshair lines
    * added at the index and value; any exception, such as an index past a list's end, is printed.
    */
   private void drawDataOnTouch(Entry e) {

      try {
         lastUserSelectedCandle = e;
         updateInstrumentInfo(candleEntries.get(e.getXIndex()));


         removeAllLimitLines();
         setLimitLine();

         //region move topAxis data to limits
         barChart.getRendererXAxis().setDrawLimitLabels(true);
         barChart.getRendererRightYAxis().setDrawLimitLabels(true);
         // With no volume chart, the candle and line charts draw the date label on their own x
         // axis.
         if (maxBarValue == 0f) {
            candleStickChart.getRendererXAxis().setDrawLimitLabels(true);
            lineChart.getRendererXAxis().setDrawLimitLabels(true);
         }
         candleStickChart.getRendererRightYAxis().setDrawLimitLabels(true);
         lineChart.getRendererRightYAxis().setDrawLimitLabels(true);

         //region bar limits
         com.github.mikephil.charting.components.LimitLine barXAxisLimit = new com.github.mikephil.charting.components.LimitLine(e.getXIndex());
         com.github.mikephil.charting.components.LimitLine barRightLimit = new com.github.mikephil.charting.components.LimitLine(barEntries.get(e.getXIndex()).getVal());

         barRightLimit.setLabelBackgroundColor("#4F9FEE");
         barXAxisLimit.setLineColor(Color.parseColor("#4F9FEE"));
         barRightLimit.setLineColor(Color.parseColor("#4F9FEE"));
         barXAxisLimit.setLabel(xLimitLabels.get(e.getXIndex()));
         barRightLimit.setLabel(new com.github.mikephil.charting.formatter.LargeValueFormatter().getFormattedValue(barEntries.get(e.getXIndex()).getVal()));

         barChart.getXAxis().addLimitLine(barXAxisLimit);
         barChart.getAxisRight().addLimitLine(barRightLimit);
         //endregion

         //region chartLine/Candle Limit Lines
         com.github.mikephil.charting.components.LimitLine xAxisLimit = new com.github.mikephil.charting.components.LimitLine(e.getXIndex());
         com.github.mikephil.charting.components.LimitLine rightAxisLimit;

         // Candle entries use their close and line entries their value, which clearAndInitData
         // also set from the close.
         if (e instanceof CandleEntry) {
            rightAxisLimit = new com.github.mikephil.charting.components.LimitLine(((CandleEntry) e).getClose());
            rightAxisLimit.setLabel(getCustomFormattedValue(((CandleEntry) e).getClose()));
            rightAxisLimit.setLabelBackgroundColor("#4F9FEE");
         }
         else {
            rightAxisLimit = new com.github.mikephil.charting.components.LimitLine(e.getVal());
            rightAxisLimit.setLabel(getCustomFormattedValue(e.getVal()));
            rightAxisLimit.setLabelBackgroundColor("#4F9FEE");
         }

         xAxisLimit.setLineColor(Color.parseColor("#4F9FEE"));
         xAxisLimit.setLabel(xLimitLabels.get(e.getXIndex()));
         rightAxisLimit.setLineColor(Color.parseColor("#4F9FEE"));
         // With volume shown, the candle and line x lines carry no label because the bar chart
         // below shows the date.
         if (maxBarValue > 0f) xAxisLimit.setLabel("");


         // The same LimitLine objects are added to both price charts, so the crosshair matches
         // whichever one is visible.
         candleStickChart.getXAxis().addLimitLine(xAxisLimit);
         candleStickChart.getAxisRight().addLimitLine(rightAxisLimit);
         lineChart.getXAxis().addLimitLine(xAxisLimit);
         lineChart.getAxisRight().addLimitLine(rightAxisLimit);
         //endregion
         //endregion
         barChart.invalidate();
         candleStickChart.invalidate();
         lineChart.invalidate();

      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }


   /**
    * Clears the last-close line and any crosshair lines on every axis; callers run setLimitLine
    * afterwards to draw the last-close line again.
    */
   private void removeAllLimitLines() {
      barChart.getXAxis().removeAllLimitLines();
      barChart.getAxisRight().removeAllLimitLines();
      candleStickChart.getXAxis().removeAllLimitLines();
      candleStickChart.getAxisRight().removeAllLimitLines();
      lineChart.getXAxis().removeAllLimitLines();
      lineChart.getAxisRight().removeAllLimitLines();
   }

   /**
    * Zooms every chart to 0.1 around its right edge and posts the same factor onto mMatrix, then
    * setChartDefaultPosition zooms in by the data size. Double-tap runs this too.
    */
   private void resetChartsPositions() {
      float spaceX = candleStickChart.getMeasuredWidth();
      if (maxBarValue != 0f) barChart.zoom(0.1f, 1f, spaceX, 0f);
      candleStickChart.zoom(0.1f, 1f, spaceX, 0f);
      lineChart.zoom(0.1f, 1f, spaceX, 0f);
      mMatrix.postScale(0.1f, 1f, spaceX, 0f);
      ViewPortHandler touchMatrix = candleStickChart.getViewPortHandler();
      touchMatrix.refresh(mMatrix, candleStickChart, true);
      setChartDefaultPosition(spaceX);
   }

   /**
    * Rebuilds every shared list from the response in reverse: response index i goes to position j
    * = size - 1 - i, so index 0 becomes the last candle.
    */
   private void clearAndInitData(ChartInitResponse result) {
      curData = result;

      candleEntries.clear();
      barEntries.clear();
      lineEntries.clear();
      colors.clear();
      xLabels.clear();
      xLimitLabels.clear();
      maxBarValue = 0f;
      //get time zone
      GregorianCalendar gc = new GregorianCalendar();
      // Raw offset of the device's time zone, daylight saving excluded.
      int time_zone = gc.getTimeZone().getRawOffset();
      for (int i = curData.getSize() - 1, j = 0; i >= 0; i--, j++) {

         CandleEntry candleEntry = new CandleEntry(j, curData.getHigh().get(i).floatValue(), curData.getLow().get(i).floatValue(), curData.getOpen().get(i).floatValue(),
               curData.getClose().get(i).floatValue());
         candleEntries.add(candleEntry);

         com.github.mikephil.charting.data.BarEntry barEntry = new com.github.mikephil.charting.data.BarEntry((curData.getVolume().get(i).floatValue()), j);
         barEntries.add(barEntry);
         // Running maximum; with every volume at zero it stays 0 and the volume chart is hidden.
         maxBarValue = curData.getVolume().get(i).floatValue() > maxBarValue ? curData.getVolume().get(i).floatValue() : maxBarValue;
         Entry lineEntry = new Entry(curData.getClose().get(i).floatValue(), j);
         lineEntries.add(lineEntry);
         // Up color when open is below close, and for response index 0 whatever its values; equal
         // open and close take the down color.
         int color = curData.getOpen().get(i).floatValue() < curData.getClose().get(i).floatValue() || i == 0 ?
               Color.parseColor(meta.getSetting(R.string.candle_up_color)) :
               Color.parseColor(meta.getSetting(R.string.candle_down_color));
         colors.add(j, color);
         // For day-or-more frames the raw offset is subtracted, so an offset of 7,200,000 ms
         // formats each timestamp two hours earlier.
         long timeStamp = result.getDate().get(i).getTime() - (isChartTimeFrameDayOrMore() ? time_zone : 0);

         xLabels.add(j, AppUtils.formatDate(timeStamp, formatLabelsX));
         // The crosshair label leaves out the time for day-or-more frames.
         xLimitLabels.add(j, AppUtils.formatDate(timeStamp, isChartTimeFrameDayOrMore() ? "dd/MM/yyyy" : "dd/MM/yyyy HH:mm"));
      }

   }

   /**
    * Normalizes the tick's value, parses it, and moves the close of the last candle and the last
    * line point to it, then redraws the last-close line and any crosshair selection. It acts only
    * with more than one candle; parse failures are logged with the instrument id.
    */
   private void updateLastChartsValue(QuoteBlinkEvent event) {
      try {
         validateLastValue(event);

         float newData = Float.parseFloat(event.lastValue);

         if (candleEntries.size() > 1) {
            candleEntries.get(candleEntries.size() - 1).setClose(newData);
            lineEntries.get(lineEntries.size() - 1).setVal(newData);
            removeAllLimitLines();
            setLimitLine();
            //updating info if user touching the chart..
            if (lastUserSelectedCandle != null) drawDataOnTouch(lastUserSelectedCandle);
         }
      }  catch (Exception e) {
         Crashlytics.setLong("instrumentID", pairId);
         Crashlytics.logException(e);
         e.printStackTrace();
      }
   }

   /**
    * Rewrites event.lastValue for parsing: with a comma decimal separator "1.234,56" becomes
    * "1234.56", otherwise "1,234.56" becomes "1234.56". Null or empty values are left, and
    * parseFloat then throws in the caller's try.
    */
   private void validateLastValue(QuoteBlinkEvent event) {
      String lastValue = event.lastValue;
      if (!TextUtils.isEmpty(lastValue)) {
         if (AppUtils.usesCommaDecimalSeparator(mApp)) {
            // add float value with period as decimal separator
            event.lastValue = lastValue.replace(".", "").replace(",", ".");
         }
         else {
            // remove comma as thousands separator
            event.lastValue = lastValue.replace(",", "");
         }
      }
   }

   //region Data Response Callbacks

   private void getChartData() {
      //open the loader Animation on getting data from server
      loadingDataLayout.setVisibility(View.VISIBLE);
      // The request carries the instrument id, the time frame and the number of candles to return.
      Map<String, String> params = new HashMap<>();
      params.put("pair_ID", "" + pairId);
      params.put("pair_interval", serverIntervalNode);
      // Full-screen hosts ask for FULL_SCREEN_CANDLES_MULTIPLY times the screen-based count.
      if (getActivity() instanceof ChartActivity) params.put("candleCount", "" + getCandlesCountByScreenSize(FULL_SCREEN_CANDLES_MULTIPLY));
      else params.put("candleCount", "" + getCandlesCount());

      RequestClient apiService = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);
      // A request still on its way is cancelled, so its late answer cannot replace this one's chart.
      if (chartRequest != null) chartRequest.cancel();
      // Stored so onPause, a newer request and onEvent can see it is in flight.
      chartRequest = apiService.getChartData(params);
      chartRequest.enqueue(new Callback<ChartInitResponse>() {
         @Override
         public void onResponse(Call<ChartInitResponse> call, Response<ChartInitResponse> response) {
            // A response that arrives after onPause or a newer request cancelled the call is
            // dropped, so it cannot draw into a paused fragment or over the newer chart.
            if (call.isCanceled()) {
               return;
            }
            // Cleared before parsing, so the next expired tick may start another reload.
            chartRequest = null;
            int size = 0;
            try {
               // Set before the body is parsed, so a failing response still counts as the latest
               // load for isTimeFrameOver.
               ChartFragment.this.getDataLastTimeStamp = System.currentTimeMillis();
               // A null body throws at getSize and is forwarded to onFailure, which hides the
               // loader.
               ChartHighLowDataInterface result = response.body();
               size = result.getSize();
               onInitResults((ChartInitResponse) result);
               //close the loader Animation
               loadingDataLayout.setVisibility(View.GONE);
            }  catch (NullPointerException | IndexOutOfBoundsException e1) {
               // forward the error to onFailure
               this.onFailure(call, e1);
            }  catch (IllegalStateException e2) {
               // Here the loader stays visible; the error is logged with the pair id and the
               // parsed size.
               e2.printStackTrace();
               Crashlytics.setLong("pair_id", pairId);
               Crashlytics.setInt("data_set_size", size);
               Crashlytics.logException(e2);
            }
         }

         @Override
         public void onFailure(Call<ChartInitResponse> call, Throwable t) {
            // A cancelled call was replaced or paused; the loader stays for the request after it.
            if (call.isCanceled()) {
               return;
            }
            // Clearing lets onEvent start a new reload after a failure.
            chartRequest = null;
            t.printStackTrace();
            //close the loader Animation
            loadingDataLayout.setVisibility(View.GONE);
         }
      });


   }
   //endregion


   private boolean isTimeFrameOver() {
      // Name-based frames like "week" never expire; "300" expires 300,000 ms after the last
      // response.
      return TextUtils.isDigitsOnly(serverIntervalNode) && (System.currentTimeMillis() - getDataLastTimeStamp) > (Long.parseLong(serverIntervalNode) * 1000);
   }

   private int getCandlesCount() {
      return getCandlesCountByScreenSize(1);
   }

   /**
    * Converts the display width to dp before choosing a count: 1080 pixels at density 3 give 360
    * dp and the normal setting. Any failure, such as a detached activity, yields 30.
    */
   private int getCandlesCountByScreenSize(int scale) {

      int initPairSize;

      try {
         WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
         Display display = windowManager.getDefaultDisplay();
         DisplayMetrics metrics = new DisplayMetrics();
         display.getMetrics(metrics);

         float densityDpi = getResources().getDisplayMetrics().density;
         float widthDp = metrics.widthPixels / densityDpi;
         initPairSize = getCandlesCountFromMetaData(widthDp) * scale;
      }  catch (Exception e) {
         e.printStackTrace();
         initPairSize = 30;
      }
      return initPairSize;
   }

   /**
    * Width bands: up to 200 dp small, up to 600 normal, up to 720 large, then extra-large; a
    * setting that isn't an integer leaves the default 50.
    */
   private int getCandlesCountFromMetaData(float widthDp) {
      int initPairSize = 50;
      try {

         if (widthDp <= 200) initPairSize = Integer.valueOf(meta.getSetting(R.string.small_candle_default));
         else if (widthDp <= 600) initPairSize = Integer.valueOf(meta.getSetting(R.string.normal_candle_default));
         else if (widthDp <= 720) initPairSize = Integer.valueOf(meta.getSetting(R.string.large_candle_default));
         else initPairSize = Integer.valueOf(meta.getSetting(R.string.xlarge_candle_default));

      }  catch (NumberFormatException e) {
         e.printStackTrace();
      }
      return initPairSize;
   }

   /**
    * Adds a dashed line at the last candle's close to both price charts; it only adds, so callers
    * clear old lines first to avoid duplicates. With no candles the lookup throws and is caught.
    */
   private void setLimitLine() {
      try {
         candleStickChart.getRendererRightYAxis().setDrawLimitLabels(true);
         lineChart.getRendererRightYAxis().setDrawLimitLabels(true);
         CandleEntry e = candleEntries.get(candleEntries.size() - 1);
         com.github.mikephil.charting.components.LimitLine yAxisLimit;

         yAxisLimit = new com.github.mikephil.charting.components.LimitLine(e.getClose());
         yAxisLimit.enableDashedLine(4f, 4f, 0f);
         yAxisLimit.setLabel(getCustomFormattedValue(e.getClose()));
         yAxisLimit.setLineColor(getResources().getColor(R.color.overview_chart_limitline_color));

         candleStickChart.getAxisRight().addLimitLine(yAxisLimit);
         lineChart.getAxisRight().addLimitLine(yAxisLimit);
         candleStickChart.invalidate();
         lineChart.invalidate();
         barChart.invalidate();
      }  catch (Exception e) {
         e.printStackTrace();
      }

   }


   //region -------------------------------------------------Inner Classes------------------------------------------------------

   /**
    * Keeps the candle, line and bar charts scaled and translated together.
    */
   private OnChartGestureListener candleAndLineGestureListener = new OnChartGestureListener() {
      @Override
      public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
         // Snapshot taken so the scale and translate callbacks can rebuild the transform from the
         // gesture's start.
         mSavedMatrix.set(mMatrix);
      }

      @Override
      public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
      }

      @Override
      public void onChartLongPressed(MotionEvent me) {
      }

      @Override
      public void onChartDoubleTapped(MotionEvent me) {
         // Double-tap restores the default zoom and position.
         resetChartsPositions();
      }

      @Override
      public void onChartSingleTapped(MotionEvent me) {
      }

      @Override
      public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
      }

      @Override
      public void onChartScale(MotionEvent me, float scaleX, float scaleY, float pivotX, float pivotY) {
         // Label switching only happens above 80 points. Below an x-scale of 2.1 the labels go
         // back to "yyyy" if they were switched; above it "yyyy" labels become "MMM-yyyy" with
         // every 6 skipped, then the skip tracks 16 / scale, so a scale of 4 skips 4.
         if (candleStickChart.getData().getXValCount() > 80) {
            if (candleStickChart.getScaleX() < 2.1) {
               candleStickChart.setmWidth(-1);
               barChart.setmWidth(-1);
               if (oldFormatLabelsX.equals("yyyy")) {
                  oldFormatLabelsX = "";
                  formatLabelsX = "yyyy";
                  xLabels.clear();
                  for (int i = curData.getSize() - 1, j = 0; i >= 0; i--, j++) {
                     // These labels use the raw dates without the time-zone shift applied in
                     // clearAndInitData.
                     xLabels.add(j, DateFormat.format(formatLabelsX, new Date(curData.getDate().get(i).getTime())).toString());
                  }
                  barChart.getXAxis().resetLabelsToSkip();
               }
            }
            else {
               // Change the first label format & limitLine color on the highest time frame intervals
               if (formatLabelsX.equals("yyyy")) {
                  oldFormatLabelsX = formatLabelsX;
                  formatLabelsX = "MMM-yyyy";
                  xLabels.clear();
                  for (int i = curData.getSize() - 1, j = 0; i >= 0; i--, j++) {
                     xLabels.add(j, DateFormat.format(formatLabelsX, new Date(curData.getDate().get(i).getTime())).toString());
                  }
                  barChart.getXAxis().setLabelsToSkip(6);
                  lastSkipLabelCount = 6;
               }
               if (formatLabelsX.equals("MMM-yyyy") && oldFormatLabelsX.equals("yyyy")) {
                  int skipCount = (int) (16 / barChart.getScaleX());
                  if (skipCount > 0 && skipCount != lastSkipLabelCount) {
                     lastSkipLabelCount = skipCount;
                     barChart.getXAxis().setLabelsToSkip(skipCount);
                  }
               }
               if (screenWidth < 1080) {
                  candleStickChart.setmWidth(screenWidth / 75);
                  barChart.setmWidth(screenWidth / 75);
               }
               else {
                  candleStickChart.setmWidth(15);
                  barChart.setmWidth(15);
               }
            }
         }
         // The gesture's total scale is applied to a copy of the start matrix and pushed to all
         // three charts.
         mMatrix.set(mSavedMatrix);

         float scale = scaleX;
         mMatrix.postScale(scale, 1f, pivotX, pivotY);
         ViewPortHandler lineChartHandle = lineChart.getViewPortHandler();
         lineChartHandle.refresh(mMatrix, lineChart, true);
         ViewPortHandler candleChartHandle = candleStickChart.getViewPortHandler();
         candleChartHandle.refresh(mMatrix, candleStickChart, true);
         ViewPortHandler barChartHandle = barChart.getViewPortHandler();
         barChartHandle.refresh(mMatrix, barChart, true);

         // When the line chart shows, both price charts are redrawn.
         if (lineChart.getVisibility() == View.VISIBLE) {
            candleStickChart.invalidate();
            lineChart.invalidate();
         }
      }

      @Override
      public void onChartTranslate(MotionEvent me, float dX, float dY) {
         // Panning applies the gesture's total offset to the start matrix for all three charts.
         mMatrix.set(mSavedMatrix);
         mMatrix.postTranslate(dX, dY);
         ViewPortHandler lineChartHandle = lineChart.getViewPortHandler();
         lineChartHandle.refresh(mMatrix, lineChart, true);
         ViewPortHandler candleChartHandle = candleStickChart.getViewPortHandler();
         candleChartHandle.refresh(mMatrix, candleStickChart, true);
         ViewPortHandler barChartHandle = barChart.getViewPortHandler();
         barChartHandle.refresh(mMatrix, barChart, true);
      }
   };
   //endregion

   //region Inner classes

   public class TimeFramesAdapter extends RecyclerView.Adapter<TimeFramesAdapter.TimeFrameTextHolder> {

      /**
       * Position of the selected frame; -1 until a selected node is bound or first clicked.
       */
      private int lastSelectedTimeFramePosition = -1;
      private LayoutInflater inflater;
      private LinkedList<TimeIntervalNode> timeIntervalNodes;

      TimeFramesAdapter(LinkedList<TimeIntervalNode> timeIntervalNodes) {
         this.timeIntervalNodes = timeIntervalNodes;
         inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }


      /**
       * Marks the tapped frame, unselects the previous one, stores its seconds value as the new
       * frame, drops the crosshair, and fetches data. The stored position is refreshed in
       * onBindViewHolder after notifyDataSetChanged.
       */
      private void changeTimeFrame(int position) {

         //Set selection to current clicked instance
         timeIntervalNodes.get(position).isSelected = true;

         //turn off the last user selected item
         if (lastSelectedTimeFramePosition >= 0) timeIntervalNodes.get(lastSelectedTimeFramePosition).isSelected = false;
         else lastSelectedTimeFramePosition = position;

         //save the chart time frame
         serverIntervalNode = timeIntervalNodes.get(position).interval_time_sec;
         // if the crosshair toggle is selected, remove it
         if (toggleChartCrosshair.isChecked()) toggleChartCrosshair.setChecked(false);

         // we changed time interval, so the label format should be different as well
         setXLabelsFormat(timeIntervalNodes.get(position).timeFrameFormat);

         // fetch the chart data from the server
         getChartData();
      }

      @Override
      public int getItemCount() {
         return timeIntervalNodes.size();
      }

      @Override
      public void onBindViewHolder(TimeFrameTextHolder holder, int position) {

         TimeIntervalNode node = timeIntervalNodes.get(position);
         holder.itemName.setText(node.interval_time_display_text);
         holder.itemName.setSelected(node.isSelected);

         // The position is captured at bind time, which holds because the list is never reordered;
         // tapping the selected frame does nothing.
         holder.itemName.setOnClickListener(view -> {

            if (!node.isSelected) {
               changeTimeFrame(position);
               notifyDataSetChanged();
            }
         });

         // Binding a selected node records its position for the next change.
         if (node.isSelected) {
            lastSelectedTimeFramePosition = position;
            holder.itemName.setBackgroundResource(R.drawable.bg_btnbar_selected);
            holder.itemName.setTextColor(getResources().getColor(R.color.c8));
            holder.itemName.setSelected(true);
         }
         else {
            holder.itemName.setBackgroundResource(R.drawable.list_item_timeframe_selector);
            holder.itemName.setTextColor(getResources().getColor(R.color.c3));
            holder.itemName.setSelected(false);
         }
      }

      @Override
      public TimeFrameTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view;
         view = inflater.inflate(R.layout.time_frame_item, parent, false);
         return new TimeFrameTextHolder(view);
      }

      class TimeFrameTextHolder extends RecyclerView.ViewHolder {
         TextView itemName;

         TimeFrameTextHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.timeframeItemText);
         }
      }
   }

   /**
    * Formats right-axis values with the same precision rules as the limit-line labels.
    */
   public class CustomValueFormatter implements com.github.mikephil.charting.formatter.YAxisValueFormatter {

      /**
       * Called when a value from an axis is to be formatted
       * before being drawn.
       *
       * @param value the value to be formatted
       * @param axis  the axis the value belongs to
       * @return the formatted value
       */
      @Override
      public String getFormattedValue(float value, com.github.mikephil.charting.components.YAxis axis) {
         return getCustomFormattedValue(value);
      }
   }


   /**
    * Formats with df, then pads the fraction to DECIMAL_PRECISION digits using the app's
    * separator. With precision 2 and a period separator, 1.5 gives "1.5", split into "1" and "5",
    * padded to "1.50"; 3.0 formats as "3" and becomes "3.00". The pattern has no grouping, so no
    * thousands separators appear.
    */
   private String getCustomFormattedValue(float value) {
      // Rebuilt here when initData had no component, in which case the precision is 0.
      if (df == null) {
         StringBuilder df_f = new StringBuilder("#.");
         for (int i = 0; i < DECIMAL_PRECISION; i++) {
            df_f.append("#");
         }
         df = new DecimalFormat(df_f.toString());
      }

      String result = df.format(value);

      // In comma locales the formatted value is split on the comma, so "1,5" with precision 2
      // becomes "1,50".
      if (AppUtils.usesCommaDecimalSeparator(mApp)) {
         if (result.contains(".")) {
            result = result.replace(".", ",");
         }
         String[] parts = result.split(",");


         //if we got decimal value
         if (parts.length > 1) {
            StringBuilder afterDecimal;
            String beforeDecimal = parts[0].replace(",", ".");

            //region 1. add point by separator 2.add or remove 0 to value after decimal if needed
            int afterDecimalDifference = parts[1].length() - DECIMAL_PRECISION;
            afterDecimal = new StringBuilder(parts[1]);

            //1) need to remove digits from value
            if (afterDecimalDifference > 0) {
               afterDecimal = new StringBuilder(parts[1].substring(0, DECIMAL_PRECISION - 1));
            }
            //2) need to add some 0 value to value
            if (afterDecimalDifference < 0) {
               afterDecimalDifference = Math.abs(afterDecimalDifference);
               for (int i = 0; i < afterDecimalDifference; i++) afterDecimal.append("0");
            }
            //endregion
            result = beforeDecimal + "," + afterDecimal;
         }
         if (parts.length == 1) {
            result = parts[0].replace(",", ".");
            StringBuilder afterDecimal = new StringBuilder();
            for (int i = 0; i < (DECIMAL_PRECISION); i++) afterDecimal.append("0");
            if (afterDecimal.length() > 0) result += "," + afterDecimal;
         }
      }
      else {
         // Any comma from the default locale's format is turned into a period before splitting on
         // the period.
         if (result.contains(",")) {
            result = result.replace(",", ".");
         }
         String[] parts = result.split("\\.");


         //if we got decimal value
         if (parts.length > 1) {
            StringBuilder afterDecimal;
            String beforeDecimal = parts[0];

            //region 1. add point by separator 2.add or remove 0 to value after decimal if needed
            int afterDecimalDifference = parts[1].length() - DECIMAL_PRECISION;
            afterDecimal = new StringBuilder(parts[1]);

            //1) need to remove digits from value
            if (afterDecimalDifference > 0) {
               afterDecimal = new StringBuilder(parts[1].substring(0, DECIMAL_PRECISION - 1));
            }
            //2) need to add some 0 value to value
            if (afterDecimalDifference < 0) {
               afterDecimalDifference = Math.abs(afterDecimalDifference);
               for (int i = 0; i < afterDecimalDifference; i++) afterDecimal.append("0");
            }
            //endregion
            result = beforeDecimal + "." + afterDecimal;
         }
         if (parts.length == 1) {
            result = parts[0];
            StringBuilder afterDecimal = new StringBuilder();
            for (int i = 0; i < (DECIMAL_PRECISION); i++) afterDecimal.append("0");
            if (afterDecimal.length() > 0) result += "." + afterDecimal;
         }
      }


      return result;
   }
   // endregion

   // region new methods
   public static int getScreenResolutionWidth(Context context) {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      return metrics.widthPixels;
   }

   // endregion



}
