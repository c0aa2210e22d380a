/*
 * Loads an instrument's dividend history from a server screen request and shows it three ways: a
 * summary list, a bar chart of dividend amounts and a table that scrolls in both directions.
 * setUserVisibleHint reads the pair id and starts the first request while lastDividendTs is still
 * "0". If there is no context yet, it sets shouldSendRequest so that onCreateView or onResume
 * sends the request later. Each successful response appends its quarterly items to tableValues and
 * stores the returned timestamp as the cursor for the next page. Summary, chart and table are then
 * rebuilt from the whole list, and onPause cancels an executed call and flags it for resending.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.DividendsResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.FeedBackActivity;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.ResizableListView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.twoDirectionScrollView.TableFixHeaders;
import com.quaterex.investing.ui.components.twoDirectionScrollView.adapters.BaseTableAdapter;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investingCN.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Keeps the cached root view, the paging cursor and the rows gathered so far across view
 * recreation and across "show more" pages.
 */
public class DividendsFragment extends BaseRealmFragment {

    ResizableListView summaryListView;
    ProgressBar showMoreLoading;
    TextViewExtended showMore;
    RelativeLayout showMoreLayout;
    BarChart yieldChart;
    private TableFixHeaders yieldTable;
    View LoadingLayout;
    View pageNotAvailable;

    private String[] tableHeaders;

    /**
     * Set when a request could not be sent or was cancelled. onCreateView and onResume check it
     * and resend; refreshData clears it.
     */
    boolean shouldSendRequest = false;
    /**
     * Rows from every page received so far, in arrival order. The chart and the table are both
     * rebuilt from this whole list.
     */
    List<DividendsResponse.QuarterlyItem> tableValues = new ArrayList<>();
    private MultiScrollAdapter<String> yieldAdapter;

    /**
     * Paging cursor sent as "lasttimestamp". While it is still "0", setUserVisibleHint treats the
     * data as never loaded. Only a successful response replaces it.
     */
    String lastDividendTs = "0";
    String pairId;
    private View rootView;
    /**
     * The call in flight, or null. onPause cancels it, and setUserVisibleHint uses it to avoid
     * starting a second first load.
     */
    private Call<DividendsResponse> request;

    @Override
    public int getFragmentLayout() {
        return R.layout.dividends_fragment;
    }

    /**
     * Reads the input as seconds since the epoch and multiplies by 1000 to get milliseconds. Input
     * that is not a whole number, such as "--", hits the swallowed NumberFormatException and is
     * returned unchanged.
     */
    private String convertTimestampToDate(String data) {
        String time = data;
        try {
            long longResponse = Long.parseLong(data) * 1000;
            time = AppUtils.formatDate(longResponse, "dd/MM/yyyy");
        } catch (NumberFormatException ignored) {
        }
        return time;
    }

    // get the value of the string in number without "K" or "M" or "B"
    private float getValue(String value) {
        // Lowercased so that the suffix checks below match "K" and "k" alike.
        value = value.toLowerCase();
        String ckValue = value;
        // Normalises separators before parsing. In a comma-decimal locale "1.234,5" becomes
        // "1234.5"; otherwise "1,234.5" becomes "1234.5".
        if (AppUtils.usesCommaDecimalSeparator(mApp))
            ckValue = value.replace(".", "").replace(",", ".");
        else
            ckValue = value.replace(",","");
        // Suffixes are tested in the order k, m, b. For example "2.5k" becomes 2.5 * 1000 = 2500,
        // and "1.2m" becomes 1200000.
        if (ckValue.contains("k")) {
            float val = Float.valueOf(ckValue.replace("k", ""));
            return val * 1000;
        }
        else if (ckValue.contains("m")) {
            float val = Float.valueOf(ckValue.replace("m", ""));
            return val * 1000000;
        }
        else if (ckValue.contains("b")) {
            float val = Float.valueOf(ckValue.replace("b", ""));
            return val * 1000000000;
        }
        else if (ckValue.contains("--")) {
            return 0;
        }
        else {
            return Float.parseFloat(ckValue);
        }
    }

    /**
     * Needs rootView to be inflated already. Called once from onCreateView, so the listeners and
     * titles are set a single time per fragment instance.
     */
    private void initViews() {
        summaryListView = rootView.findViewById(R.id.summary);
        yieldChart = rootView.findViewById(R.id.chart);

        yieldTable = rootView.findViewById(R.id.table);
        yieldTable.setRtl(mApp.isRtl());

        LoadingLayout = rootView.findViewById(R.id.loading_layout);
        showMoreLayout = rootView.findViewById(R.id.show_more_button);
        showMore = rootView.findViewById(R.id.show_more);
        showMoreLoading = rootView.findViewById(R.id.show_more_loading);
        pageNotAvailable = rootView.findViewById(R.id.page_not_available);

        showMoreLayout.setOnClickListener(v -> {
            // Ignores taps while the page spinner shows, so a single "show more" can't enqueue two
            // requests with the same cursor.
            if (showMoreLoading.getVisibility() == View.VISIBLE) return;
            refreshData();
            showMore.setVisibility(View.GONE);
            showMoreLoading.setVisibility(View.VISIBLE);
        });

        Category summaryCategory = rootView.findViewById(R.id.summary_category_strip);
        summaryCategory.setCategoryTitle(meta.getTerm(R.string.Technical_summary_text));
        summaryCategory.hideArrow();

        Category yieldCategory = rootView.findViewById(R.id.yield_category_strip);
        yieldCategory.setCategoryTitle(meta.getTerm(R.string.dividend_yield));
        yieldCategory.hideArrow();

        // refreshTable sizes every row by this array's length, and the switch there maps each
        // index to a field in this order.
        tableHeaders = prepareTableColHeader();
    }

    /**
     * Stores the pair id under "item_id"; setUserVisibleHint reads it back into pairId.
     */
    public static DividendsFragment newInstance(String pairId) {

        Bundle args = new Bundle();
        args.putString("item_id", pairId);

        DividendsFragment fragment = new DividendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fixes the table's column order: ex-dividend date, dividend, yield, type, payment date.
     */
    private String[] prepareTableColHeader() {
        return new String[] {meta.getTerm(R.string.ex_div_date), meta.getTerm(R.string.dividend_calendar_dividend), meta.getTerm(R.string.dividend_yield), meta.getTerm(R.string.type),
                meta.getTerm(R.string.payment_date)};
    }

    /**
     * Builds a grid with the header row at index 0 and one row per item in tableValues. Column
     * widths are measured at 14sp. Each width starts at its header's width and grows to the widest
     * value, except column 0, whose date values are not measured. Timestamps are read as seconds,
     * multiplied by 1000 and formatted as "MMM dd, yyyy" in the app locale.
     */
    final void refreshTable() {
        String[][] tempData = new String[tableValues.size() + 1][tableHeaders.length];
        tempData[0] = tableHeaders;
        // Set column width according to column Header text width
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        int[] widths = new int[tableHeaders.length];
        for (int i = 0; i < tableHeaders.length; i++) {
            widths[i] = Utils.calcTextWidth(paint, tableHeaders[i]);
        }
        for (int j = 0; j < tableValues.size(); j++) {
            String[] current = new String[tableHeaders.length];
            for (int k = 0; k < tableHeaders.length; k++) {
                String valueToSet = null;
                switch (k) {
                    case 0:
                        valueToSet = AppUtils.formatDate(Long.parseLong(tableValues.get(j).ex_div_date) * 1000, "MMM dd, yyyy", Lang.getLocale(getContext()));
                        break;
                    case 1:
                        valueToSet = tableValues.get(j).dividend;
                        break;
                    case 2:
                        valueToSet = tableValues.get(j).yield;
                        break;
                    case 3:
                        valueToSet = tableValues.get(j).type;
                        break;
                    case 4:
                        valueToSet = AppUtils.formatDate(Long.parseLong(tableValues.get(j).payment_date) * 1000, "MMM dd, yyyy", Lang.getLocale(getContext()));
                        break;
                }
                if (k != 0) {
                    int width = Utils.calcTextWidth(paint, valueToSet);
                    if (widths[k] < width) {
                        widths[k] = width;
                    }
                }
                current[k] = valueToSet;
            }
            tempData[j + 1] = current;
        }
        // The first build creates the adapter and attaches it. Later builds reuse it, swap in the
        // new grid and notify it.
        if (yieldAdapter == null) {
            yieldAdapter = new MultiScrollAdapter<>(getContext(), tempData, mApp.isRtl());
            yieldAdapter.initWidths(widths);
            yieldTable.setAdapter(yieldAdapter);

            // Under RTL the whole table is mirrored around the Y axis. MultiScrollAdapter.getView
            // rotates each cell's text back so it still reads correctly.
            if (mApp.isRtl()) {
                yieldTable.setCameraDistance(1);
                yieldTable.setRotationY(180);
            }
        } else {
            yieldAdapter.setTable(tempData);
            yieldAdapter.initWidths(widths);
            yieldAdapter.notifyDataSetChanged();
            // After a later page is added, the root NestedScrollView is scrolled to the bottom 200
            // ms later, once the new rows have had time to lay out. The cast needs the layout's
            // root to be a NestedScrollView.
            Handler h = new Handler();
            h.postDelayed(() -> ((NestedScrollView) rootView).fullScroll(View.FOCUS_DOWN), 200);
        }
    }

    @SuppressWarnings("unused")
    final void reportAProblem() {
        // Opens the feedback screen with category extra 2.
        Intent intent = new Intent(getActivity(), FeedBackActivity.class);
        intent.putExtra("FEEDBACK_CATEGORY", 2);
        startActivity(intent);
    }

    /**
     * Sets the dividends bar chart from the given items.
     */
    final void setChart(List<DividendsResponse.QuarterlyItem> chartList) {

        // Reverses a copy of the passed list, so the bars run in the opposite order to the list as
        // received while the caller's list (the table's) keeps its order.
        chartList = new ArrayList<>(chartList);
        // The copy is reversed, so the caller's tableValues keeps its order for the table.
        Collections.reverse(chartList);
        int[] colors;
        int gridColor;
        int textColor;

        // One bar colour is used, and its value also serves as the grid colour for both axis
        // lines.
        colors = new int[]{ Color.rgb(93, 130, 175)};
        gridColor = colors[0];
        textColor = Color.rgb(178, 178, 178);

        yieldChart.setPinchZoom(false);
        yieldChart.setDrawBarShadow(false);
        yieldChart.setDrawGridBackground(false);
        yieldChart.setDrawBorders(true);
        yieldChart.setBorderColor(textColor);
        yieldChart.setBorderWidth(1);

        yieldChart.setDescription("");
        yieldChart.setDrawValueAboveBar(false);
        yieldChart.setClickable(false);
        // The chart is display-only, with touch, click and pinch zoom all off.
        yieldChart.setTouchEnabled(false);

        YAxis leftAxis = yieldChart.getAxisLeft();
        // Only the right axis shows values, and the bar data set below is bound to it.
        leftAxis.setEnabled(false);

        Legend l = yieldChart.getLegend();
        l.setEnabled(false);

        yieldChart.getViewPortHandler().mFixedOffsets = true;

        YAxis rightAxis = yieldChart.getAxisRight();

        rightAxis.setTextColor(textColor);
        rightAxis.setAxisLineColor(gridColor);
        // Leaves 30 percent headroom above the tallest bar.
        rightAxis.setSpaceTop(30f);

        XAxis xAxis = yieldChart.getXAxis();
        xAxis.setAxisLineColor(gridColor);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(textColor);

        // Date labels are tilted -25 degrees. Every label is drawn, with none skipped, further
        // down.
        xAxis.setLabelRotationAngle(-25f);

        // Bar i gets label i, so each date stays aligned with its bar. Amounts go through
        // getValue, so "1.2K" is plotted as 1200.
        ArrayList<String> chartLabels = new ArrayList<>();
        ArrayList<BarEntry> chartValues = new ArrayList<>();
        for (int i = 0; i < chartList.size(); i++) {
            chartLabels.add(AppUtils.formatDate(Long.parseLong(chartList.get(i).ex_div_date) * 1000, "MMM dd, yyyy", Lang.getLocale(getContext())));
            float value = getValue(chartList.get(i).dividend);
            chartValues.add(new BarEntry(value, i));
        }

        BarDataSet set1 = new BarDataSet(chartValues, "");

        set1.setColor(Color.rgb(84, 116, 154));
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setBarSpacePercent(60f);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // Built from the label list plus the data set, with value text turned off on the bars.
        BarData data = new BarData(chartLabels, dataSets);
        data.setGroupSpace(40f);
        data.setDrawValues(false);

        // Pins the axis floor at zero so bar heights compare from the same base.
        yieldChart.getAxisRight().setAxisMinValue(0f);
        yieldChart.getXAxis().setLabelsToSkip(0);
        yieldChart.setData(data);

        yieldChart.invalidate();
    }


    /**
     * Shows five label/value pairs. Only the next dividend time is converted, through
     * convertTimestampToDate; the other values are shown as the server sent them. A new adapter
     * replaces the old one on every response.
     */
    final void setSummary(final DividendsResponse.ScreenData data) {
        //-------------------------------------technicalInfo ------------------------------------------
        final ArrayList<Pair<String, String>> summaryLabelsDividends = new ArrayList<>();
        summaryLabelsDividends.add(new Pair<>(meta.getTerm(R.string.dividend_yield), data.financial_info.last_div_yield));
        summaryLabelsDividends.add(new Pair<>(meta.getTerm(R.string.payout_ratio), data.financial_info.payout_ratio));
        summaryLabelsDividends.add(new Pair<>(meta.getTerm(R.string.annualized_payout), data.financial_info.annualized_payout));
        summaryLabelsDividends.add(new Pair<>(meta.getTerm(R.string.next_dividend_date), convertTimestampToDate(data.financial_info.next_div_time)));
        summaryLabelsDividends.add(new Pair<>(meta.getTerm(R.string.annualized_growth_5_yrs), data.financial_info.annualized_growth_5th_years));
        summaryListView.setAdapter(new InfoTableAdapter(summaryLabelsDividends, getContext()));
        //----------------------------------end of technicalInfo---------------------------------------
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so inflation and initViews run only once per fragment instance, and
        // the views keep their state when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initViews();
        }
        // Sends a request that was deferred because there was no context yet, or that was
        // cancelled in onPause.
        if (shouldSendRequest) {
            refreshData();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Only a call that has already been enqueued is cancelled. Setting shouldSendRequest makes
        // onResume resend it with the same lastDividendTs, since the cursor moves only on success.
        if (request != null && request.isExecuted()) {
            request.cancel();
            request = null;
            shouldSendRequest = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getContext is checked so that a resume without an attached context does not send a
        // request.
        if (shouldSendRequest && getContext() != null) {
            refreshData();
        }
    }

    /**
     * Requests the page after lastDividendTs, which is "0" for the first page. The call is kept in
     * request so that onPause can cancel it and setUserVisibleHint can see one is pending.
     */
    public void refreshData() {

        Map<String, String> requestMap = new HashMap<>();

        requestMap.put("screen_ID", InstrumentScreensEnum.DIVIDENDS.getServerCode() + "");
        requestMap.put("pair_ID", pairId);
        requestMap.put("lasttimestamp", lastDividendTs);
        requestMap.put("TRACKING_FIRED", "true");
        request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getInstrumentDividendsScreen(requestMap);
        request.enqueue(new retrofit2.Callback<DividendsResponse>() {

            @Override
            public void onResponse(Call<DividendsResponse> call, retrofit2.Response<DividendsResponse> response) {
                // Clears request only when it is this same call, so a newer request is still
                // tracked.
                if (call == request) request = null;

                // The full-page loading layout is hidden only on the first load. A "show more"
                // load is marked by the small spinner instead.
                if(!(showMoreLoading.getVisibility() == View.VISIBLE)){
                    LoadingLayout.setVisibility(View.GONE);
                }
                showMoreLoading.setVisibility(View.GONE);
                showMore.setVisibility(View.VISIBLE);
                // An empty or failed body means different things. With the show-more button
                // visible it is treated as a paging request and only a toast shows; otherwise the
                // page-not-available view appears.
                if(response.body() == null || !response.body().checkResponse()){
                    try {
                        if(showMoreLayout.getVisibility() == View.VISIBLE){
                            Toast.makeText(getActivity(), "no more data to show", Toast.LENGTH_SHORT).show();
                        }else{
                            pageNotAvailable.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    // Appends rather than replaces, so pages pile up in tableValues and the chart
                    // and table show everything loaded so far.
                    tableValues.addAll(response.body().data.get(0).screen_data.quarterly);
                    lastDividendTs = response.body().last_timestamp;
                    // The server's hasMoreData flag alone decides whether the show-more button
                    // stays visible.
                    if (response.body().data.get(0).screen_data.hasMoreData) {
                        showMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        showMoreLayout.setVisibility(View.GONE);
                    }
                    setSummary(response.body().data.get(0).screen_data);
                    setChart(tableValues);
                    refreshTable();
                }
            }

            @Override
            public void onFailure(Call<DividendsResponse> call, Throwable t) {
                // Calls cancelled by onPause return here, so a pause does not switch the screen to
                // page-not-available.
                if (call.isCanceled()) return;
                if (call == request) request = null;
                // A failed page load only restores the show-more button. A failed first load hides
                // the loader and shows page-not-available.
                if (showMoreLoading.getVisibility() == View.VISIBLE) {
                    showMoreLoading.setVisibility(View.GONE);
                    showMore.setVisibility(View.VISIBLE);
                    return;
                }
                LoadingLayout.setVisibility(View.GONE);
                pageNotAvailable.setVisibility(View.VISIBLE);
            }
        });

        shouldSendRequest = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only on the first load: the cursor is still "0" and no call is pending. pairId is
        // read here, so it stays null until the fragment is first made visible.
        if (isVisibleToUser && "0".equals(lastDividendTs) && request == null) {
            pairId = getArguments().getString("item_id");
            if (getContext() != null) {
                refreshData();
            } else {
                shouldSendRequest = true;
            }
        }
    }


    //--------------- INNER CLASSES -------------//

    class MultiScrollAdapter<T> extends BaseTableAdapter {

        private final int height;
        private final Context context;
        private T[][] table;
        /**
         * Holds padded widths for up to five columns. initWidths writes from index 0 for the
         * length of its input.
         */
        private int widths[] = { 0, 0, 0, 0, 0};
        private boolean isRtl;
        /**
         * Row height is fixed at 45dp. At a density of 2 that is 90 px for every row.
         */
        private static final int HEIGHT_DIP = 45;

        public MultiScrollAdapter(Context context, T[][] table, boolean isRtl) {
            this.context = context;
            this.isRtl = isRtl;
            Resources r = context.getResources();
            height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DIP, r.getDisplayMetrics()));
            setTable(table);
        }

        private void initWidths(int[] widths) {
            for (int i = 0; i < widths.length; i++) {
                // Adds 20dp padding to each measured width. A 100 px header at a density of 2
                // becomes 100 + 40 = 140 px.
                this.widths[i] = (int) (widths[i] + Utils.convertDpToPixel(20));
            }
        }

        @Override
        public int getColumnCount() {
            if (table == null) {
                return 0;
            }
            // Row 0 and column 0 of the grid serve as the headers, which the table addresses as
            // index -1. The counts therefore leave one out, and getView and getWidth shift indexes
            // by one.
            return table[0].length - 1;
        }

        @Override
        public int getHeight(int row) {
            return height;
        }

        @Override
        public int getRowCount() {
            if (table == null) {
                return 0;
            }
            return table.length - 1;
        }

        public T[][] getTable() {
            return table;
        }

        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {

            // A new cell is inflated on every call, and convertView is not reused.
            View v = LayoutInflater.from(context).inflate(R.layout.table_cell, null);

            // to prevent triggering click action.
            v.setOnClickListener(null);

            if (table != null) {
                LinearLayout dataLayout = v.findViewById(R.id.data_layout);
                TextViewExtended value = v.findViewById(R.id.value);
                View side = v.findViewById(R.id.side);
                // Row -1 and column -1 map to index 0 of the grid, which holds the headers and
                // first column.
                value.setText(table[row + 1][column + 1].toString());
                // First-column cells show the side view, except the top-left corner cell at row
                // -1. Other cells are centred vertically and keep the side view invisible, so it
                // still takes space.
                if (column == -1) {
                    side.setVisibility(row == -1 ? View.GONE : View.VISIBLE);
                } else {
                    dataLayout.setVerticalGravity(Gravity.CENTER);
                    side.setVisibility(View.INVISIBLE);
                }
                // Undoes the table's 180-degree mirror for the text under RTL.
                if (isRtl) {
                    value.setCameraDistance(1);
                    value.setRotationY(180);
                }
            }
            return v;
        }

        @Override
        public int getItemViewType(int row, int column) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getWidth(int column) {
            int widthResults;
            try {
                // Reads widths at column + 1. If that index is out of range, the exception is
                // caught and 50 px is used instead.
                widthResults = Math.round(widths[column + 1]);
            } catch (Exception e) {
                widthResults = 50;
            }

            // The first column gets an extra 12dp. At a density of 2, a stored 140 px becomes 164
            // px.
            if (column == -1) {
                widthResults += (int) Utils.convertDpToPixel(12);
            }
            return widthResults;
        }

        public void setTable(T[][] table) {
            this.table = table;
        }

    }


    /**
     * Feeds the summary list. In two-column mode each row holds two label/value pairs.
     */
    public class InfoTableAdapter extends BaseAdapter {
        private ArrayList<Pair<String, String>> tableData;
        private LayoutInflater inflater;

        InfoTableAdapter(ArrayList<Pair<String, String>> tableData, Context context) {
            inflater = LayoutInflater.from(context);
            this.tableData = tableData;
        }

        @Override public int getCount()
        {
            // In two-column mode the row count rounds up: five pairs give 5 / 2 + 1 = 3 rows, and
            // four pairs give 2.
            if(AppUtils.isTwoColumns) {
                if (tableData.size() % 2 > 0) return tableData.size() / 2 + 1;
                else return tableData.size() / 2;
            }
            else return tableData.size();
        }

        @Override public Object getItem(int i)
        {
            // Indexes the flat pair list directly, with no two-column mapping.
            return tableData.get(i);
        }

        @Override public long getItemId(int i)
        {
            return i;
        }

        private void initValueAndLabel(Pair<String, String> curData, TextViewExtended label, TextViewExtended value) {
            label.setText(curData.first);
            value.setText(curData.second);
            label.setVisibility(View.VISIBLE);
            value.setVisibility(View.VISIBLE);
        }


        @Override public View getView(int i, View view, ViewGroup viewGroup)
        {
            TableItemHolder itemHolder;
            if(view == null){
                view = inflater.inflate(R.layout.realm_table_cell, viewGroup, false);
                TextViewExtended value = view.findViewById(R.id.value);
                // Text alignment is set once, when the cell is inflated. Recycled cells keep it
                // through the holder.
                value.setTextAlignment(mApp.isRtl() ? View.TEXT_ALIGNMENT_TEXT_END : View.TEXT_ALIGNMENT_TEXT_START);

                itemHolder = new TableItemHolder(view);
                view.setTag(itemHolder);
            }else{
                itemHolder = (TableItemHolder) view.getTag();
            }
            // Row i starts at pair 2i. For example, row 1 shows pairs 2 and 3.
            if (AppUtils.isTwoColumns) i *=2;
            initValueAndLabel(tableData.get(i), itemHolder.label, itemHolder.value);

            if(AppUtils.isTwoColumns){
                // The second slot is filled only when a next pair exists. With five pairs, row 2
                // shows pair 4 alone.
                if(tableData.size() > ++i ) {
                    initValueAndLabel(tableData.get(i), itemHolder.secondLabel, itemHolder.secondValue);
                }
            }
            return view;
        }

        /**
         * Caches the four view lookups on the cell's tag, so a recycled cell skips findViewById.
         */
        private class TableItemHolder {
            TextViewExtended label;
            TextViewExtended value;
            TextViewExtended secondLabel;
            TextViewExtended secondValue;

            private TableItemHolder(View convertView) {
                label = convertView.findViewById(R.id.label);
                value = convertView.findViewById(R.id.value);
                secondLabel = convertView.findViewById(R.id.second_label);
                secondValue = convertView.findViewById(R.id.second_value);
            }
        }
    }
}
