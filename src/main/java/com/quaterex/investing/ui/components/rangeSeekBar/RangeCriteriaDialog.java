/*
 * Shows a dialog for a stock screener range criterion: a filled histogram of counts above a range
 * seek bar, the chosen bounds as text, and a live match count. It gets its data in one of two
 * ways. The data constructor sets haveData so onCreate draws at once; the network constructor
 * starts GetRangeDialogData, whose onPostExecute builds entries and labels from the histogram
 * buckets and calls setData. When the thumbs are released, refreshData reports the value range to
 * finishMovingThumpListener. initMatchesReceiver waits for one local broadcast carrying the search
 * result. The done button passes the result to StockScreenerContainer and the chosen range to
 * OnDialogDoneClickListener.
 */
package com.quaterex.investing.ui.components.rangeSeekBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.data.responses.a_stock_screener.SecondaryCriteriaResponse;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerData;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.StockScreenerContainer;
import com.quaterex.investingCN.R;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

public class RangeCriteriaDialog extends Dialog {

    /**
     * Static index of the last label, reset each time labels are supplied, and shared by all
     * instances.
     */
    public static int totalChartSteps;
    private TextViewExtended doneBtn;
    private ArrayList<Entry> entries;
    private ArrayList<Double> labels;
    private ArrayList<String> labelsStrings;
    private String criteriaName;
    private double curMax;
    private double curMin;
    private OnDialogDoneClickListener listener;

    private TextViewExtended criteriaNameTextView;
    private RangeSeekBar rangeSeekBar;
    private LineChart histogram;
    private TextViewExtended leftValue;
    private TextViewExtended rightValue;
    private RelativeLayout loadingData;
    private TextViewExtended matchesCount;
    private ProgressBar loadingMatches;
    private Activity activity;
    /**
     * Set only by the data constructor. It tells onCreate to hide the loading layout and draw at
     * once instead of waiting for the fetch.
     */
    private boolean haveData = false;
    private OnFinishMovingThumpListener finishMovingThumpListener;
    private StockScreenerData screenerData;
    private MetaDataHelper meta;
    private InvestingApplication mApp;

    /**
     * Starts the fetch right away. tab and screenId become the task's country and criteriaKey.
     * setData, which the task calls, uses views bound in onCreate, so the dialog has to be created
     * before the result arrives.
     */
    public RangeCriteriaDialog(Activity activity, int themeResId, MetaDataHelper meta, InvestingApplication app, String tab, String screenId, String criteriaName) {
        super(activity, themeResId);
        this.activity = activity;
        this.meta = meta;
        this.mApp = app;
        GetRangeDialogData getRangeDialogData = new GetRangeDialogData(tab, screenId, criteriaName);
        getRangeDialogData.execute();
    }

    public RangeCriteriaDialog(final Activity activity, double curMin, double curMax, ArrayList<Entry> entries, ArrayList<Double> labels, ArrayList<String> labelsS, int themeResId, String criteriaName, MetaDataHelper meta, InvestingApplication app) {
        super(activity, themeResId);
        this.curMax = curMax;
        this.curMin = curMin;
        this.activity = activity;
        this.entries = entries;
        this.labels = labels;
        this.labelsStrings = labelsS;
        this.criteriaName = criteriaName;
        this.meta = meta;
        this.mApp = app;
        // For example, 10 labels give totalChartSteps 9.
        totalChartSteps = labels.size() - 1;
        haveData = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_screen_range_dialog);

        // The 90% width is applied only when the dialog belongs to a LiveActivity.
        if(activity instanceof LiveActivity) {
            Window window = this.getWindow();
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.setLayout((int) ((double)metrics.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initUI();
        if (haveData) {
            loadingData.setVisibility(View.GONE);
            initData();
            initListeners();
            // With null entries the chart is not drawn and no initial match request is made.
            if (entries != null) {
                initChart();
                refreshData();
            }
        }
    }

    /**
     * Called from the fetch task with the downloaded buckets. It rebinds the views and
     * re-initialises the seek bar before initData places the thumbs on the new labels.
     */
    public void setData(double min, double max, ArrayList<Entry> chartEntries, ArrayList<Double> labels, ArrayList<String> labelsS, String criteriaName) {
        this.curMax = max;
        this.curMin = min;
        this.entries = chartEntries;
        this.labels = labels;
        this.labelsStrings = labelsS;
        this.criteriaName = criteriaName;
        totalChartSteps = labels.size() - 1;
        loadingData.setVisibility(View.GONE);
        initUI();
        rangeSeekBar.reInitSeeker(getContext());
        initData();
        initListeners();
        if (entries != null) {
            initChart();
            refreshData();
        }
    }

    private void initData() {
        // The initial min and max must be values in labels. Otherwise indexOf returns -1 and
        // labels.get(-1) throws.
        int minIndex = labels.indexOf(curMin);
        int maxIndex = labels.indexOf(curMax);

        rangeSeekBar.setValue(minIndex, maxIndex);

        criteriaNameTextView.setText(criteriaName);
        final long leftValLong = Double.valueOf(labels.get(minIndex)).longValue();
        final long rightValLong = Double.valueOf(labels.get(maxIndex)).longValue();

        // labelsStrings runs parallel to labels, so the same index gives the string form of the
        // same bucket.
        String leftValueFormatted = KMNumbers.formatNumbers(leftValLong, labelsStrings.get(minIndex));
        String rightValueFormatted = KMNumbers.formatNumbers(rightValLong, labelsStrings.get(maxIndex));

        String leftVal = leftValueFormatted;
        String rightVal = rightValueFormatted;

        if (AppUtils.usesCommaDecimalSeparator(mApp)) {
            leftVal = leftVal.replaceAll("\\.", ",");
            rightVal = rightVal.replaceAll("\\.", ",");

        }

        leftValue.setText(leftVal);
        rightValue.setText(rightVal);
    }

    private void initChart() {

        // Line width 0 and no circles, values or highlights, with a near-opaque fill (254 of 255),
        // so only the filled area shows and it reads as a histogram.
        LineDataSet set = new LineDataSet(entries, "");
        set.setFillColor(activity.getResources().getColor(R.color.c32));
        set.setFillAlpha(254);
        set.setDrawFilled(true);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setDrawHighlightIndicators(false);

        set.setLineWidth(0f);
        set.setMode(LineDataSet.Mode.LINEAR);


        // One x value string per entry. Entry x indexes match positions in labelsStrings.
        LineData lineData = new LineData(labelsStrings, set);

        com.github.mikephil.charting.components.AxisBase xAxis = histogram.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);

        com.github.mikephil.charting.components.AxisBase rightAxis = histogram.getAxisRight();
        // Both y axes start at 0 so the fill rises from a zero baseline.
        rightAxis.setAxisMinValue(0f);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        com.github.mikephil.charting.components.AxisBase leftAxis = histogram.getAxisLeft();
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);

        histogram.getLegend().setEnabled(false);

        histogram.setDescription("");
        histogram.setScaleEnabled(false);
        histogram.setDragEnabled(false);
        histogram.setPinchZoom(false);
        // The chart is display-only; all interaction goes through the seek bar.
        histogram.setTouchEnabled(false);
        histogram.setClickable(false);
        histogram.setDrawBorders(false);

        histogram.setData(lineData);
        histogram.invalidate();
    }

    private void initListeners() {
        rangeSeekBar.setOnRangeChangedListener((view, min, max, isFromUser) -> {
            // The seek bar may report the label count itself; clamp to the last label
            if (min >= labels.size()) {
                min = min - 1;
            }
            if (max >= labels.size()) {
                max = max - 1;
            }

            min = (int) min;
            max = (int) max;

            final long leftValLong = Double.valueOf(labels.get((int) min)).longValue();
            final long rightValLong = Double.valueOf(labels.get((int) max)).longValue();

            String leftValueFormatted = KMNumbers.formatNumbers(leftValLong, labelsStrings.get((int) min));
            String rightValueFormatted = KMNumbers.formatNumbers(rightValLong, labelsStrings.get((int) max));

            String leftVal = leftValueFormatted;
            String rightVal = rightValueFormatted;

            if (AppUtils.usesCommaDecimalSeparator(mApp)) {
                leftVal = leftVal.replaceAll("\\.", ",");
                rightVal = rightVal.replaceAll("\\.", ",");

            }

            leftValue.setText(leftVal);
            rightValue.setText(rightVal);

            // A new match request is made only after the thumb is released and only when a
            // listener is attached, not on every drag step.
            if (!rangeSeekBar.isTouching && finishMovingThumpListener != null) {
                refreshData();
            }
        });


        doneBtn.setOnClickListener(v -> {
            // screenerData is filled by totalMatchesReceiver. It is null until a broadcast has
            // been handled.
            if(screenerData != null) {
                StockScreenerContainer.getInstance().initAggregators(screenerData);
            }
            float[] vals = rangeSeekBar.getCurrentRange();
            double minVal = labels.get((int) vals[0]);
            // The end thumb can report labels.size(), which is mapped to the last label: with 6
            // labels a position of 6 gives labels.get(5).
            double maxVal = vals[1] == labels.size() ? labels.get((int) vals[1]-1) : labels.get((int) vals[1]);

            // The listener gets the shown texts, the numeric bounds and the full data lists, so
            // the caller can open the dialog again later through the data constructor.
            listener.onDialogDoneClick(leftValue.getText().toString(), rightValue.getText().toString(), minVal, maxVal, entries, labels, labelsStrings);
            dismiss();
        });
    }

    /**
     * The done button calls this listener without a null check, so it must be set before the user
     * presses done.
     */
    public void addOnDoneClick(OnDialogDoneClickListener listener) {
        this.listener = listener;
    }

    public void addOnFinishMovingThumpListener(OnFinishMovingThumpListener listener) {
        this.finishMovingThumpListener = listener;
    }

    private void initUI() {
        criteriaNameTextView = (TextViewExtended) findViewById(R.id.criteria_name);
        rightValue = (TextViewExtended) findViewById(R.id.right_value);
        leftValue = (TextViewExtended) findViewById(R.id.left_value);
        rangeSeekBar = (RangeSeekBar) findViewById(R.id.seekbar);
        matchesCount = (TextViewExtended) findViewById(R.id.matches_count);
        doneBtn = (TextViewExtended) findViewById(R.id.done_button);
        histogram = (LineChart) findViewById(R.id.histogram);
        loadingMatches = (ProgressBar) findViewById(R.id.loading_matches);
        loadingData = (RelativeLayout) findViewById(R.id.loading_data_layout);
    }

    /**
     * Turns the current thumb positions into label values, with the same end clamp as the done
     * button, and hands them to finishMovingThumpListener.
     */
    private void refreshData() {
        float[] vals = rangeSeekBar.getCurrentRange();
        double minVal = labels.get((int) vals[0]);
        double maxVal = vals[1] == labels.size() ? labels.get((int) vals[1]-1) : labels.get((int) vals[1]);

        finishMovingThumpListener.finishMoving(minVal, maxVal);
    }

    /**
     * Listens for the screener search broadcast and shows the spinner in place of the count until
     * that broadcast arrives.
     */
    public void initMatchesReceiver() {
        IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SEARCH");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(totalMatchesReceiver, filter);
        matchesCount.setVisibility(View.INVISIBLE);
        loadingMatches.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters itself on the first broadcast, so each initMatchesReceiver call handles exactly
     * one response. If reading the result fails, the exception is logged with Crashlytics, and the
     * spinner is hidden in both cases.
     */
    private BroadcastReceiver totalMatchesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(totalMatchesReceiver);
            try {
                screenerData = (StockScreenerData) intent.getSerializableExtra("STOCK_SCREENER_SEARCH_RESPONSE");
                matchesCount.setText(screenerData.totalHits + " " + meta.getTerm(R.string.matches));
            } catch (Exception e) {
                Crashlytics.setString("action", intent.getAction());
                Crashlytics.logException(e);
                e.printStackTrace();
            }
            matchesCount.setVisibility(View.VISIBLE);
            loadingMatches.setVisibility(View.GONE);
        }
    };

    public interface OnDialogDoneClickListener {
        void onDialogDoneClick(String leftValueString, String rightValueString, double leftValue, double rightValue, ArrayList<Entry> entries, ArrayList<Double> labels, ArrayList<String> labelsStrings);
    }

    public interface OnFinishMovingThumpListener {
        void finishMoving(double minVal, double maxVal);
    }

    /**
     * Fetches the range data for one criterion off the main thread and feeds it to setData.
     */
    public class GetRangeDialogData extends AsyncTask<Void, Void, SecondaryCriteriaResponse>{

        String country;
        String criteriaKey;
        String criteriaName;
        NetworkClient network;

        public GetRangeDialogData(String country, String criteriaKey, String criteriaName) {
            this.country = country;
            this.criteriaKey = criteriaKey;
            this.criteriaName = criteriaName;
        }

        @Override
        protected void onPreExecute() {
            try {
                // If creating the client throws, the exception is only printed and network stays
                // null.
                this.network = new NetworkClient(mApp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected SecondaryCriteriaResponse doInBackground(Void... voids) {
            return network.getStockScreenerRangeDialogData(this.country, this.criteriaKey);
        }

        @Override
        protected void onPostExecute(SecondaryCriteriaResponse result) {
            super.onPostExecute(result);

            // Only the first screen's data is used; an empty or null result closes the dialog.
            if (result == null || result.data == null || result.data.isEmpty()
                    || result.data.get(0).screen_data == null || result.data.get(0).screen_data.isEmpty()
                    || result.data.get(0).screen_data.get(0).data == null
                    || result.data.get(0).screen_data.get(0).data.histogram == null
                    || result.data.get(0).screen_data.get(0).data.histogram.isEmpty()) {
                dismiss();
                return;
            }
            SecondaryCriteriaResponse.RanngeCriteriaData data = result.data.get(0).screen_data.get(0).data;

            final ArrayList<Entry> entries = new ArrayList<>();
            final ArrayList<Double> labels = new ArrayList<>();
            final ArrayList<String> labelsS = new ArrayList<>();

            // Each bucket i becomes a chart entry (doc_count at x = i), a numeric label, and that
            // label's string form, so all three lists stay the same length.
            for (int i = 0; i < data.histogram.size(); i++) {
                entries.add(new Entry(data.histogram.get(i).doc_count, i));
                labels.add(data.histogram.get(i).value);
                labelsS.add(data.histogram.get(i).value + "");
            }

            // Starts with the full range, from the first to the last bucket value.
            setData(labels.get(0), labels.get(labels.size() - 1), entries, labels, labelsS, this.criteriaName);
        }
    }
}
