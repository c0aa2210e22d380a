/*
 * Shows one category of a company's financial statements (income, balance sheet or cash flow) as a
 * fixed-header table, a list of key rows and a two-series bar chart, for either quarterly or
 * annual periods. onCreateView takes the shared ScreenData from the parent FinancialsFragment,
 * then calls initUI, which reads the category from the arguments, and then initData, which picks
 * the rows, table and chart data for the current category and period. The three build steps
 * (initHorizontalList, initRowsData, initChartData) run only when the selected table has at least
 * one period. Clicking the quarterly or annual button flips isQuarterly and reruns the same
 * sequence through changePeriod, which also restyles the buttons and sends an analytics event.
 */
package com.quaterex.investing.ui.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.FinancialCategoriesEnum;
import com.quaterex.investing.data.responses.FinancialsResponse;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.fonts.FontManager.FontType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.twoDirectionScrollView.TableFixHeaders;
import com.quaterex.investing.ui.components.twoDirectionScrollView.adapters.FinancialAdapter;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FinancialCategoryFragment extends BaseRealmFragment {
	private ListView statsList;
	private View rootView;
	private TextViewExtended quarterlyButton;
	private TextViewExtended annualButton;
	private BarChart financialChart;
	private TableFixHeaders financialHorizontalScrollView;

	/**
	 * Full response shared by all categories; initData only selects slices of it into the three
	 * fields below, which the build methods then read.
	 */
	private FinancialsResponse.ScreenData data;
	private List<FinancialsResponse.TableData> tableValues;
	private FinancialsResponse.ChartDataCategory chartData;
	private List<FinancialsResponse.RowDataItem> rowsData;

	/**
	 * Quarterly is shown first; the click listeners call changePeriod only when this flag actually
	 * changes.
	 */
	private boolean isQuarterly = true;

	/**
	 * Overwritten from the fragment arguments in initUI, so this default matters only before
	 * initUI runs.
	 */
	private FinancialCategoriesEnum categoryType = FinancialCategoriesEnum.INCOME;

	/**
	 * Must mirror the order in onCreateView: initData has to refresh tableValues, chartData and
	 * rowsData before any build step reads them. An empty period list leaves the previous table,
	 * list and chart on screen.
	 */
	private void changePeriod() {

		changePeriodButtons();
		fireAnalyticsPeriod();
		initData();

		if (tableValues != null && tableValues.size() > 0) {

			initHorizontalList();
			initRowsData();
			initChartData();
		}
	}

	/**
	 * The pressed period gets color c231 with c8 text and a bold font, and the other gets the
	 * disabled colors and the regular font. On API 23+ the theme-aware getColor overload is used
	 * with a null theme, and older versions fall back to the one-argument form.
	 */
	private void changePeriodButtons() {

		if (Build.VERSION.SDK_INT >= 23) {
			quarterlyButton.setBackgroundColor(getResources().getColor(isQuarterly ? R.color.c231 : R.color.period_bg_disabled, null));
			quarterlyButton.setTextColor(getResources().getColor(isQuarterly ? R.color.c8 : R.color.period_text_disabled, null));

			annualButton.setBackgroundColor(getResources().getColor(isQuarterly ? R.color.period_bg_disabled : R.color.c231, null));
			annualButton.setTextColor(getResources().getColor(isQuarterly ? R.color.period_text_disabled : R.color.c8, null));
		} else {
			quarterlyButton.setBackgroundColor(getResources().getColor(isQuarterly ? R.color.c231 : R.color.period_bg_disabled));
			quarterlyButton.setTextColor(getResources().getColor(isQuarterly ? R.color.c8 : R.color.period_text_disabled));

			annualButton.setBackgroundColor(getResources().getColor(isQuarterly ? R.color.period_bg_disabled : R.color.c231));
			annualButton.setTextColor(getResources().getColor(isQuarterly ? R.color.period_text_disabled : R.color.c8));
		}

		quarterlyButton.setFont(getContext(), isQuarterly ? FontType.ROBOTO_BOLD : FontType.ROBOTO_REGULAR);
		annualButton.setFont(getContext(), isQuarterly ? FontType.ROBOTO_REGULAR : FontType.ROBOTO_BOLD);
	}

	private void fireAnalyticsPeriod() {
		// Reports the newly selected period under the current category's analytics action, once
		// for each real switch.
		String label = isQuarterly ? "Quarterly" : "Annual";

		new Tracking(getActivity())
			.setCategory("Financials")
			.setAction(categoryType.getAnalyticsTerm())
			.setLabel(label)
			.sendEvent();
	}

	/**
	 * Styles the bar chart and sets a custom legend whose two labels are data1 and data2. The
	 * legend colors match the two series colors set in setChartData, so both methods must change
	 * together.
	 */
	private void initChart(String data1, String data2) {

		// colors[0] colors the axis lines and colors[1] the border and the axis label text.
		int[] colors = {Color.rgb(93, 130, 175), Color.rgb(178, 178, 178)};
		int borderColor = colors[1];
		int textColor = colors[0];

		// scaling can now only be done on x- and y-axis separately
		financialChart.setPinchZoom(false);
		financialChart.setDrawBarShadow(false);
		financialChart.setDrawGridBackground(false);
		financialChart.setDrawBorders(true);
		financialChart.setBorderColor(borderColor);
		financialChart.setBorderWidth(1);
		financialChart.setDescription("");

		// Touch is switched off, so the chart is display-only and cannot be panned or zoomed.
		financialChart.setDrawValueAboveBar(false);
		financialChart.setClickable(false);
		financialChart.setTouchEnabled(false);

		// The legend needs a Context to load the font and read the color resource, so it is styled
		// only while the fragment is attached.
		if (getContext() != null) {
			Typeface typeface = FontManager.getInstance(getContext().getApplicationContext().getAssets(), FontManager.defaultLanguage)
					.getFont(FontType.ROBOTO_MEDIUM);

			// Fixed offsets keep the content area from being recomputed, so the plot size stays
			// the same when labels change.
			financialChart.getViewPortHandler().mFixedOffsets = true;

			Legend legend = financialChart.getLegend();
			legend.setForm(Legend.LegendForm.SQUARE);
			legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
			legend.setTextSize(14f);
			legend.setFormSize(7f);
			legend.setTypeface(typeface);
			if (Build.VERSION.SDK_INT >= 23) {
				legend.setTextColor(getResources().getColor(R.color.c4, null));
			} else {
				legend.setTextColor(getResources().getColor(R.color.c4));
			}
			legend.setXEntrySpace(25f);
			legend.setYEntrySpace(5f);
			legend.setWordWrapEnabled(true);

			legend.setCustom(new int[]{Color.rgb(84, 116, 154), Color.rgb(104, 107, 110)}, new String[]{data1, data2});
		}

		XAxis xAxis = financialChart.getXAxis();
		xAxis.setAxisLineColor(textColor);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setTextColor(borderColor);

		xAxis.setTextSize(10f);
		// The negative angle tilts the MM/yyyy labels so neighbouring groups don't overlap.
		xAxis.setLabelRotationAngle(-25f);

		// Only the right axis is shown, and both data sets depend on it in setChartData.
		financialChart.getAxisLeft().setEnabled(false);

		YAxis rightAxis = financialChart.getAxisRight();
		rightAxis.setTextColor(borderColor);
		rightAxis.setAxisLineColor(textColor);
		// LargeValueFormatter shortens large axis values into a number with a magnitude suffix.
		com.github.mikephil.charting.formatter.LargeValueFormatter rightAxisFormatter = new com.github.mikephil.charting.formatter.LargeValueFormatter();
		rightAxisFormatter.setSuffix(com.github.mikephil.charting.formatter.LargeValueFormatter.SUFFIX);
		rightAxis.setValueFormatter(rightAxisFormatter);
		// Leaves 30 percent headroom above the tallest bar, on top of the 1.2 scaling applied in
		// setChartData.
		rightAxis.setSpaceTop(30f);
		rightAxis.setEnabled(true);
	}

	/**
	 * Picks two series by category (revenue and net income, assets and liabilities, or the cache
	 * and net change fields) and turns them into grouped bar entries. The legend labels come from
	 * chartData.trans.
	 */
	private void initChartData() {

		switch (categoryType) {
		case INCOME:
			initChart(chartData.trans.total_revenue, chartData.trans.net_income);
			break;
		case BALANCE:
			initChart(chartData.trans.total_assets, chartData.trans.total_liabilities);
			break;
		case CASH_FLOW:
			initChart(chartData.trans.cache, chartData.trans.net_change);
			break;
		}

		ArrayList<String> xVals = new ArrayList<>();
		ArrayList<com.github.mikephil.charting.data.BarEntry> yVals = new ArrayList<>();
		ArrayList<com.github.mikephil.charting.data.BarEntry> yVals1 = new ArrayList<>();

		// The list is copied before reversing, so the order in the shared response is left as it
		// is.
		List<FinancialsResponse.ChartDataItem> chartItemsList = new ArrayList<>(chartData.data);
		Collections.reverse(chartItemsList);

		// Both bounds start at 0, so max is never below 0 and min never above 0. A bar set that is
		// all positive therefore gets an axis that starts at zero.
		float max = 0;
		float min = 0;

		// Dates are read from tableValues in their original order while values come from the
		// reversed list. Reversing xVals afterwards lines them up again. With values [A,B,C] and
		// dates [dA,dB,dC], the bars are C,B,A and the labels dC,dB,dA.
		for (int i = 0; i < chartItemsList.size(); i++) {

			if (tableValues.size() > 0) {
				// The timestamp is multiplied by 1000L in long arithmetic, so large values do not
				// overflow int before formatDate gets them.
				xVals.add(AppUtils.formatDate(tableValues.get(i).timestamp * 1000L, "MM/yyyy"));
			}

			float val = 0;
			float val1 = 0;

			switch (categoryType) {
			case INCOME:
				// Values come as strings; a non-numeric string makes parseFloat throw
				// NumberFormatException and stops the chart build.
				val = Float.parseFloat(chartItemsList.get(i).total_revenue);
				val1 = Float.parseFloat(chartItemsList.get(i).net_income);
				break;
			case BALANCE:
				val = Float.parseFloat(chartItemsList.get(i).total_assets);
				val1 = Float.parseFloat(chartItemsList.get(i).total_liabilities);
				break;
			case CASH_FLOW:
				val = Float.parseFloat(chartItemsList.get(i).cache);
				val1 = Float.parseFloat(chartItemsList.get(i).net_change);
				break;
			}

			// The second argument is the x index, shared by both entries so the two bars of a
			// period sit in one group.
			com.github.mikephil.charting.data.BarEntry ySet = new com.github.mikephil.charting.data.BarEntry(val, i);
			yVals.add(ySet);
			com.github.mikephil.charting.data.BarEntry ySet1 = new com.github.mikephil.charting.data.BarEntry(val1, i);
			yVals1.add(ySet1);
			max = Math.max(Math.max(val, val1), max);
			min = Math.min(Math.min(val, val1), min);
		}

		Collections.reverse(xVals);
		setChartData(xVals, yVals, yVals1, max, min);
	}

	/**
	 * Maps the category to the rowdata, tbl_data and chart_data keys (INC, BAL, CAS) and the
	 * period flag to the quarterly or annual branch. If data is null, the three fields keep their
	 * earlier values.
	 */
	private void initData() {

		if (data != null) {
			switch (categoryType) {
			case INCOME:
				rowsData = data.rowdata.INC;
				if (isQuarterly) {
					tableValues = data.tbl_data.quarterly.INC;
					chartData = data.chart_data.quarterly.INC;
				} else {
					tableValues = data.tbl_data.annual.INC;
					chartData = data.chart_data.annual.INC;
				}
				break;
			case BALANCE:
				rowsData = data.rowdata.BAL;
				if (isQuarterly) {
					tableValues = data.tbl_data.quarterly.BAL;
					chartData = data.chart_data.quarterly.BAL;
				} else {
					tableValues = data.tbl_data.annual.BAL;
					chartData = data.chart_data.annual.BAL;
				}
				break;
			case CASH_FLOW:
				rowsData = data.rowdata.CAS;
				if (isQuarterly) {
					tableValues = data.tbl_data.quarterly.CAS;
					chartData = data.chart_data.quarterly.CAS;
				} else {
					tableValues = data.tbl_data.annual.CAS;
					chartData = data.chart_data.annual.CAS;
				}
				break;
			}
		}
	}

	/**
	 * Builds the grid for TableFixHeaders as a list of string arrays. Row 0 is the header and
	 * column 0 holds row labels, so each array has one slot per period plus one; four periods give
	 * five columns.
	 */
	private void initHorizontalList() {

		// The first period decides which rows exist: a line item is added only if that period has
		// a non-empty value for it, and then it is filled for every period.
		FinancialsResponse.TableData mData = tableValues.get(0);
		int columns = tableValues.size() + 1;
		List<String[]> rows = new ArrayList<>();
		// Header row; it is also the row that rows.get(rows.size() - 1) points to until the first
		// data row is added.
		rows.add(new String[columns]);

		switch (categoryType) {
		case INCOME:
			rows.get(rows.size() - 1)[0] = "";

			for (int i = 0; i < tableValues.size(); i++) {
				rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).date;
			}

			if (!TextUtils.isEmpty(mData.total_revenue)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Total_Revenue);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).total_revenue;
				}
			}

			if (!TextUtils.isEmpty(mData.gross_profit)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Gross_Profit);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).gross_profit;
				}
			}

			if (!TextUtils.isEmpty(mData.operation_income)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Operating_Income);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).operation_income;
				}
			}

			if (!TextUtils.isEmpty(mData.net_income)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Net_Income);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).net_income;
				}
			}

			FinancialAdapter financialAdapter = new FinancialAdapter(getActivity(), rows, mApp);
			financialHorizontalScrollView.setAdapter(financialAdapter);

			break;
		case BALANCE:
			rows.get(rows.size() - 1)[0] = "";

			for (int i = 0; i < tableValues.size(); i++) {
				rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).date;
			}

			if (!TextUtils.isEmpty(mData.total_assets)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Total_Assets);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).total_assets;
				}
			}

			if (!TextUtils.isEmpty(mData.total_liabilities)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Total_Liabilities);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).total_liabilities;
				}
			}

			if (!TextUtils.isEmpty(mData.total_equity)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Total_Equity);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).total_equity;
				}
			}

			FinancialAdapter financialAdapter2 = new FinancialAdapter(getActivity(), rows, mApp);
			financialHorizontalScrollView.setAdapter(financialAdapter2);
			break;
		case CASH_FLOW:
			// In the cash-flow table the header row is filled only when the first period has a
			// plength. Each period then also gets a length label of the form "<plength> <months
			// term>", which is passed to the adapter separately.
			List<String> plengthList = new ArrayList<>();
			if (!TextUtils.isEmpty(mData.plength)) {
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.PeriodEnding);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).date;
					plengthList.add(tableValues.get(i).plength.concat(" ").concat(meta.getTerm(R.string.months)));
				}
			}

			if (!TextUtils.isEmpty(mData.operating)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Cash_From_Operating_Activities);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).operating;
				}
			}

			if (!TextUtils.isEmpty(mData.investing)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Cash_From_Investing_Activities);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).investing;
				}
			}

			if (!TextUtils.isEmpty(mData.financing)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Cash_From_Financing_Activities);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).financing;
				}
			}

			if (!TextUtils.isEmpty(mData.net_change)) {
				rows.add(new String[columns]);
				rows.get(rows.size() - 1)[0] = meta.getTerm(R.string.Financials_Net_Change_in_Cash);

				for (int i = 0; i < tableValues.size(); i++) {
					rows.get(rows.size() - 1)[i + 1] = tableValues.get(i).net_change;
				}
			}

			// Only the cash-flow adapter receives the period-length labels; the other two
			// categories build their adapter from the rows alone.
			FinancialAdapter financialAdapter3 = new FinancialAdapter(getActivity(), rows, mApp);
			financialAdapter3.setPlengthList(plengthList);
			financialHorizontalScrollView.setAdapter(financialAdapter3);
			break;
		}
	}

	/**
	 * A new adapter is set on every rebuild, so the list reflects whatever rowsData initData last
	 * selected.
	 */
	private void initRowsData() {
		TableListAdapter adapter = new TableListAdapter();
		statsList.setAdapter(adapter);
	}

	/**
	 * Lists rowsData entries as a label and a value. It reads the fragment's rowsData field on
	 * every call rather than holding a copy.
	 */
	class TableListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rowsData.size();
		}

		@Override
		public Object getItem(int position) {
			return rowsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Standard holder pattern: a new cell is inflated only when no recycled view is
			// offered, and its holder is kept in the view tag for later reuse.
			TableItemHolder mHolder;

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.financials_table_cell, parent, false);
				mHolder = new TableItemHolder(convertView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (TableItemHolder) convertView.getTag();
			}

			// The label is trans, a space, then type. Both spans start at trans.length(), so they
			// cover the space and the type part. For trans "Revenue" and type "TTM", the last four
			// characters get the table_type color and the font style.
			SpannableStringBuilder ssb = new SpannableStringBuilder(rowsData.get(position).trans.concat(" ").concat(rowsData.get(position).type));
			int color = getResources().getColor(R.color.table_type);
			ForegroundColorSpan foreColor = new ForegroundColorSpan(color);
			// fromIndex of ROBOTO_LIGHT's own index resolves back to the light font type. Only its
			// Typeface style flags are used, through a StyleSpan.
			FontType fontType = FontType.fromIndex(FontType.ROBOTO_LIGHT.index);
			FontManager fm = FontManager.getInstance(getContext().getApplicationContext().getResources().getAssets(),
					((InvestingApplication) getContext().getApplicationContext()).getLanguageKey());
			StyleSpan boldSpan = new StyleSpan(fm.getFont(fontType).getStyle());
			ssb.setSpan(foreColor, rowsData.get(position).trans.length(), ssb.length(), 18);
			ssb.setSpan(boldSpan, rowsData.get(position).trans.length(), ssb.length(), 18); // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE

			mHolder.name.setText(ssb);
			mHolder.value.setText(rowsData.get(position).val);

			return convertView;
		}

		private class TableItemHolder {
			TextViewExtended name;
			TextViewExtended value;

			public TableItemHolder(View row) {
				name = (TextViewExtended) row.findViewById(R.id.name);
				value = (TextViewExtended) row.findViewById(R.id.value);
			}
		}
	}

	/**
	 * Reads the arguments written by newInstance and wires up the views. It must run before
	 * initData, because it sets categoryType.
	 */
	private void initUI() {

		String mCurrency = getArguments().getString("INTENT_CURRENCY_IN");
		// A missing currency is reported to Crashlytics with the item id as context, then replaced
		// with an empty string so the comment text can still be built.
		if (TextUtils.isEmpty(mCurrency)) {
			Crashlytics.setString("Pair_ID", getArguments().getString("item_id", "no_data"));
			Crashlytics.logException(new Exception("No_Currency_Exeption"));
			mCurrency = "";
		}

		categoryType = (FinancialCategoriesEnum) getArguments().getSerializable(IntentConsts.FINANCIALS_CATEGORY_TYPE);

		statsList = (ListView) rootView.findViewById(R.id.stats_list);
		statsList.setFocusable(false);
		statsList.setDivider(getResources().getDrawable(R.drawable.table_separator));
		statsList.setDividerHeight(1);

		Category category = (Category) rootView.findViewById(R.id.category_name);
		quarterlyButton = (TextViewExtended) rootView.findViewById(R.id.quarterly);
		annualButton = (TextViewExtended) rootView.findViewById(R.id.annual);
		TextViewExtended comment = (TextViewExtended) rootView.findViewById(R.id.table_comment);
		financialChart = (BarChart) rootView.findViewById(R.id.financial_chart);
		financialHorizontalScrollView = (TableFixHeaders) rootView.findViewById(R.id.scrollable_data);
		financialHorizontalScrollView.setRtl(this.mApp.isRtl());
		financialHorizontalScrollView.setNeedStaticShadow(true);
		// The listener removes itself on its first call, so "Start Scrolling" is sent at most once
		// for each time the listener is set.
		financialHorizontalScrollView.setHorizontalScroll(() -> {
			financialHorizontalScrollView.setHorizontalScroll(null);

			new Tracking(getActivity())
				.setCategory("Financials")
				.setAction(categoryType.getAnalyticsTerm())
				.setLabel("Start Scrolling")
				.sendEvent();
		});

		// In right-to-left layouts the table is mirrored by a 180-degree Y rotation. The small
		// camera distance is set together with that rotation.
		if (this.mApp.isRtl()) {
			financialHorizontalScrollView.setCameraDistance(1f);
			financialHorizontalScrollView.setRotationY(180f);
		}

		category.setCategoryTitle(meta.getTerm(categoryType.getMetaData()));
		category.hideArrow();

		quarterlyButton.setOnClickListener(v -> {
			if (!isQuarterly) {
				isQuarterly = true;
				changePeriod();
			}
		});

		annualButton.setOnClickListener(v -> {
			if (isQuarterly) {
				isQuarterly = false;
				changePeriod();
			}
		});

		// Income and balance tables show the period-ending note. Cash flow adds the period-length
		// note and the currency line, with the currency put in place of the %REPORT_CURRENCY%
		// token.
		String commentTxt;
		if (categoryType == FinancialCategoriesEnum.INCOME || categoryType == FinancialCategoriesEnum.BALANCE) {
			commentTxt = meta.getTerm(R.string.period_ending_comment);
		} else {
			commentTxt = meta.getTerm(R.string.period_ending_length_comment) + "\n" + meta.getTerm(R.string.in_millions_rf_table).replace("%REPORT_CURRENCY%", mCurrency);
		}

		comment.setText(commentTxt);
	}

	/**
	 * Stores everything the fragment needs in its arguments. The keys "item_id" and
	 * "INTENT_CURRENCY_IN" must match those read in initUI.
	 */
	public static FinancialCategoryFragment newInstance(boolean isExtendedListView, FinancialCategoriesEnum categoryType, String smartId, String currencyIn) {

		Bundle args = new Bundle();
		args.putBoolean(IntentConsts.EXTENDED_LIST_VIEW, isExtendedListView);
		args.putSerializable(IntentConsts.FINANCIALS_CATEGORY_TYPE, categoryType);
		args.putString("item_id", smartId);
		args.putString("INTENT_CURRENCY_IN", currencyIn);
		FinancialCategoryFragment fragment = new FinancialCategoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Wraps the two entry lists into grouped bar data sets on the right axis and sets the axis
	 * range from the bounds found in initChartData.
	 */
	private void setChartData(ArrayList<String> xVals, ArrayList<com.github.mikephil.charting.data.BarEntry> yVals1, ArrayList<com.github.mikephil.charting.data.BarEntry> yVals2, float maxValue, float minValue) {

		com.github.mikephil.charting.data.BarDataSet set1 = new com.github.mikephil.charting.data.BarDataSet(yVals1, "");
		set1.setColor(Color.rgb(84, 116, 154));
		set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
		set1.setDrawValues(false);
		// The y-values are also set on each data set directly, after the constructor has been
		// given the same list.
		set1.setYVals(yVals1);

		com.github.mikephil.charting.data.BarDataSet set2 = new com.github.mikephil.charting.data.BarDataSet(yVals2, "");
		set2.setColor(Color.rgb(104, 107, 110));
		set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
		set2.setDrawValues(false);
		set2.setYVals(yVals2);

		ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(set1);
		dataSets.add(set2);

		com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(xVals, dataSets);
		// Group space sets the gap between period groups, keeping each pair of bars separated from
		// the next.
		data.setGroupSpace((float) 80);
		financialChart.setData(data);

		financialChart.getData().setXVals(xVals);
		// With any negative value both bounds get 20 percent padding; for example, min -50 and max
		// 200 give an axis from -60 to 240. Otherwise the axis starts at 0, and the maximum is
		// padded only when it is positive, so all-zero data leaves the maximum to the chart.
		if (minValue < 0) {
			financialChart.getAxisRight().setAxisMinValue((float) (minValue * 1.2));
			financialChart.getAxisRight().setAxisMaxValue((float) (maxValue * 1.2));
		} else {
			if (maxValue > 0) {
				financialChart.getAxisRight().setAxisMaxValue((float) (maxValue * 1.2));
			}
			financialChart.getAxisRight().setAxisMinValue(0f);
		}

		//Invalidate chart
		financialChart.notifyDataSetChanged();

		financialChart.invalidate();

		// The chart is made visible only when there are entries. It is never hidden here again, so
		// an earlier chart stays visible.
		if (yVals2.size() > 0 || yVals1.size() > 0) {
			financialChart.setVisibility(View.VISIBLE);
		}

		financialChart.animateY(500);
	}

	/**
	 * The view is built once and cached in rootView. Later calls, such as after the fragment is
	 * re-attached, return the same view without reloading data. The cast requires the parent
	 * fragment to be a FinancialsFragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), null, false);
			data = ((FinancialsFragment) getParentFragment()).getScreenData();
			initUI();
			initData();

			if (tableValues != null && tableValues.size() > 0) {

				initHorizontalList();
				initRowsData();
				initChartData();
			}
		}
		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.financials_category_layout;
	}
}
