/*
 * Shows historical price rows for one instrument as a scrollable table, with a summary strip, a
 * date-range picker and a CSV share action. View setup puts a default range for each of the daily,
 * weekly and monthly intervals into datePickerState. A picked range and each gain of visibility
 * call refreshData, which posts the current interval and range. On reply, refreshData stores the
 * response's column order, titles, rows and summary in the fragment's fields. prepareAdapter,
 * prepareSummaryView and prepareCsvData then read those fields, so they rely on a response having
 * filled them first.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;


import com.github.mikephil.charting.utils.Utils;
import com.quaterex.investing.data.enums.HistoricalDataDpTypeEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.HistoricalDataResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.HistoricalDataDatePickerDialog;
import com.quaterex.investing.ui.components.LockableScrollView;
import com.quaterex.investing.ui.components.ShareBuilder;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.twoDirectionScrollView.TableFixHeaders;
import com.quaterex.investing.ui.components.twoDirectionScrollView.adapters.HistoricalDataMultiScrollAdapter;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.datafragments.InstrumentPagerFragment;
import com.quaterex.investingCN.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoricalDataFragment extends BaseFragment {

	private View rootView;
	private RelativeLayout hdDatePickerBlockBtn;
	private TextViewExtended hdDatePickerTypeText;
	private TextViewExtended hdDatePickerRangeText;
	private TableFixHeaders dataTable;
	private HistoricalDataMultiScrollAdapter<String> matrixTableAdapter;
	private HistoricalDataDatePickerDialog datePickerDialog;
	/**
	 * Holds one start/end range per interval, keyed by the interval's server name. Switching
	 * interval therefore restores that interval's last range. The same map is handed to the picker
	 * dialog.
	 */
	private HashMap<String, HistoricalDataDatePickerDialog.HistoricalDateState> datePickerState;
	private HistoricalDataDpTypeEnum pickerType;
	/**
	 * The table and summary fields below are replaced wholesale by each successful response in
	 * refreshData. Column keys in tableColOrder index both the tableColumns titles and each row
	 * map of tableData.
	 */
	List<String> tableColOrder;
	HashMap<String, String> tableColumns;
	ArrayList<HashMap<String, String>> tableData;
	HashMap<String, String> summaryColumns;
	HashMap<String, String> summaryData;
	List<String> summaryColumnsOrder;
	private LinearLayout summaryDataLayout;
	private RelativeLayout noDataLayout;
	private RelativeLayout hdProgressBar;
	private long instrumentId;
	private View adFooterBanner;
	private ImageView shareBtn;
	/**
	 * Holds the in-flight call so onPause can cancel it.
	 */
	private Call<HistoricalDataResponse> request;
	private LockableScrollView lockableScrollView;

	//type picker listener
	HistoricalDataDatePickerDialog.HistoricalDataDatePickerDialogListener pickerListener = new HistoricalDataDatePickerDialog.HistoricalDataDatePickerDialogListener() {

		// Overwrites only the picked interval's range; the other intervals keep theirs. The
		// summary and table are hidden and the spinner is shown before the request, so stale data
		// stays out of view until onResponse or showHideNoDataPlaceHolder sets visibility again.
		@Override
		public void onPickDate(HistoricalDataDpTypeEnum type, Calendar startDate, Calendar endDate) {
			pickerType = type;
			HistoricalDataDatePickerDialog.HistoricalDateState state = new HistoricalDataDatePickerDialog.HistoricalDateState();
			state.startDate = startDate;
			state.endDate = endDate;
			datePickerState.put(pickerType.getServerName(), state);
			setTimeRangeText(startDate, endDate);
			setPickerType();
			summaryDataLayout.setVisibility(View.INVISIBLE);
			dataTable.setVisibility(View.GONE);
			hdProgressBar.setVisibility(View.VISIBLE);
			refreshData();
		}
	};

	private void initBottomAd(FrameLayout adContainer) {

		// Falls back to the section derived from the screen's MMT value when the caller passed no
		// section or an empty one.
		String instrumentAdSection = getArguments().getString("instrument_ad_dfp_instrument_section");
		instrumentAdSection = TextUtils.isEmpty(instrumentAdSection) ? AppUtils.getAdSection(mApp, ("" + ScreenType.HISTORICAL_DATA.getMMT())) : instrumentAdSection;
		initAdBottomBanner300x250(adContainer, "" + ScreenType.HISTORICAL_DATA.getScreenId(), "" + ScreenType.HISTORICAL_DATA.getMMT(), instrumentAdSection, "Historical Data");
	}

	private void initListeners() {
		hdDatePickerBlockBtn.setOnClickListener(v -> showDatePicker());

		// Sharing needs a signed-in user. Taps are ignored while the progress layout is visible,
		// so the CSV is built only after loading has finished.
		shareBtn.setOnClickListener(v -> {
			if (mApp.isLoggedIn()) {
				if (hdProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				String filename = "historical_data-" + getArguments().getString("instrument_name") + ".csv";
				final String title = meta.getTerm(getResources().getString(R.string.historical_share_subject));
				String subject;
				// The subject term may carry a %SYMBOL% token, which is filled with the instrument
				// name. Without the token or the name, the plain screen name is used instead.
				if (title.contains("%SYMBOL%") && getArguments().getString("instrument_name") != null){
					subject = title.replace("%SYMBOL%", getArguments().getString("instrument_name"));
				} else {
					subject = ScreenType.HISTORICAL_DATA.getScreenName();
				}
				shareLink(subject, AppUtils.buildCsvFile(getContext(), filename, prepareCsvData()));
			} else {
				AppUtils.trackScreen(ScreenType.HISTORICAL_DATA.getScreenName());
				// A one-entry title list is passed to the sign-in popup, which is tagged so the
				// sign-in can be traced back to this screen.
				int[] titles = new int[1];
				titles[0] = R.string.historical_sign_in;
				mApp.showSignInPopup(getActivity(), meta, false, "TAG_STARTED_FROM_HISTORICAL_DATA", null, R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "", titles);
			}
		});
	}

	private void initView() {
		lockableScrollView = ( (LockableScrollView) rootView.findViewById(R.id.lsv) );
		hdDatePickerBlockBtn = ((RelativeLayout) rootView.findViewById(R.id.historical_data_picker_block));
		hdDatePickerTypeText = ((TextViewExtended) rootView.findViewById(R.id.historical_data_picker_type));
		hdDatePickerRangeText = ((TextViewExtended) rootView.findViewById(R.id.historical_data_picker_time_range));
		summaryDataLayout = ((LinearLayout) rootView.findViewById(R.id.summary_layout));
		hdProgressBar = ((RelativeLayout) rootView.findViewById(R.id.historical_data_progress_bar_layout));
		noDataLayout = ((RelativeLayout) rootView.findViewById(R.id.historical_data_no_data_layout));
		dataTable = ((TableFixHeaders) rootView.findViewById(R.id.historical_data_table));
		dataTable.setRtl(mApp.isRtl());
		shareBtn = (ImageView) rootView.findViewById(R.id.historical_data_share_icon);
		adFooterBanner = rootView.findViewById(R.id.bottom_ad_banner);

		// The default ranges must exist before the next line reads the DAILY entry; otherwise get
		// would return null.
		setDefaultTimeRange();
		pickerType = HistoricalDataDpTypeEnum.DAILY;
		setTimeRangeText(datePickerState.get(pickerType.getServerName()).startDate, datePickerState.get(pickerType.getServerName()).endDate);
		setPickerType();
		initListeners();

		initBottomAd((FrameLayout) adFooterBanner);
	}

	/**
	 * Packs the instrument id, its display symbol and its ad section into the arguments. onAttach,
	 * the share action and initBottomAd read them back by these same keys.
	 */
	public static HistoricalDataFragment newInstance(long instrumentId, String pairInstrumentSymbol, String instrumentAdSection) {

		HistoricalDataFragment fragment = new HistoricalDataFragment();

		Bundle bundle = new Bundle();
		bundle.putLong("item_id", instrumentId);
		bundle.putString("instrument_name", pairInstrumentSymbol);
		bundle.putString("instrument_ad_dfp_instrument_section", instrumentAdSection);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.historical_data_fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Defaults to -1 when no id was passed. The value is sent as pair_ID in every request.
		instrumentId = getArguments().getLong("item_id", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused, so initView, the default ranges and the listeners
		// are set up only once per fragment instance, even if the view is requested again.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			initView();
		}
		return rootView;
	}

	@Override
	public void onPause() {
		// Cancelling a started call makes its onFailure return early through the isCanceled check,
		// so leaving the screen does not show the no-data placeholder.
		if(request != null && request.isExecuted()) {
			request.cancel();
			request = null;
		}
		super.onPause();
	}

	final void prepareAdapter() {

		// One row is added for the header. For example, 30 data rows give a 31-row matrix, with
		// headers in row 0 and data from row 1 on.
		String[][] staticMat = new String[tableData.size() + 1][prepareTableColHeader().length];

		// fill header
		staticMat[0] = prepareTableColHeader();

		// sync widths
		int[] colWidths = new int[tableColOrder.size()];
		// Widths start at zero and grow to the widest text found in each column.
		for (int i = 0; i < colWidths.length; i++) {
			colWidths[i] = 0;
		}

		Paint textPaint = new Paint();
		textPaint.setTextSize(16);

		Paint headerFontPaint = new Paint();
		headerFontPaint.setTextSize(14);

		ArrayList<String> colors = new ArrayList<>();
		colors.add(null); // no text color for the header row
		//measure header length
		for (int i = 0; i < prepareTableColHeader().length; i++) {
			// Header widths are measured at the 14 size and doubled. A data cell replaces this
			// width only when its own measurement is larger.
			colWidths[i] = Utils.calcTextWidth(headerFontPaint, prepareTableColHeader()[i]) * 2;
		}

		// Both indexes stay -1 when the response has no price or perc_chg column; the adapter
		// receives them as they are.
		int priceColIdx = -1, changeColIdx = -1;

		for (int i = 0; i < tableData.size(); i++) {

			String[] row = new String[tableColOrder.size()];
			for (int j = 0; j < tableColOrder.size(); j++) {

				if (j == 0) {
					String dateString = tableData.get(i).get(tableColOrder.get(j));
					// Column 0 holds epoch seconds as a string and is multiplied by 1000 for Date.
					// For example, "86400" becomes 86400000 ms and is then formatted as
					// day/month/year.
					row[j] = new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(dateString) * 1000));
				} else {
					row[j] = tableData.get(i).get(tableColOrder.get(j));
				}

				if (tableColOrder.get(j).equals("price")) {
					priceColIdx = j;
				}

				if (tableColOrder.get(j).equals("perc_chg")) {
					changeColIdx = j;
				}

				// Measures the raw map value at the 16 size. For column 0 that is the seconds
				// string, not the formatted date.
				if (colWidths[j] < Utils.calcTextWidth(textPaint, tableData.get(i).get(tableColOrder.get(j)))) {
					colWidths[j] = Utils.calcTextWidth(textPaint, tableData.get(i).get(tableColOrder.get(j)));
				}
			}

			// Each data row's color string sits at the same index as its matrix row, after the
			// null entry for the header.
			colors.add(tableData.get(i).get("color"));
			staticMat[i + 1] = row;
		}

		// The adapter is built once. Later refreshes push the new matrix, colors and widths into
		// the same adapter and refresh it.
		if (matrixTableAdapter == null) {
			matrixTableAdapter = new HistoricalDataMultiScrollAdapter<>(getActivity(), staticMat, mApp.isRtl(), colors, priceColIdx, changeColIdx);
			matrixTableAdapter.initWidths(colWidths);
			dataTable.setAdapter(matrixTableAdapter);

			// Under right-to-left, the whole table is mirrored on the Y axis, along with the isRtl
			// flag given to the adapter.
			if (mApp.isRtl()) {
				dataTable.setCameraDistance(1);
				dataTable.setRotationY(180);
			}
		} else {
			matrixTableAdapter.setInformation(staticMat);
			matrixTableAdapter.setTextColors(colors);
			matrixTableAdapter.initWidths(colWidths);
			matrixTableAdapter.refresh();
		}
	}

	private List<List<String>> prepareCsvData() {
		List<List<String>> data = new ArrayList<>();

		//add header
		List<String> headers = new ArrayList<>();
		// The header and each row walk the same unchanged map, so within one call their column
		// positions match.
		for (Map.Entry<String, String> entry : tableColumns.entrySet()) {
			headers.add(entry.getValue());
		}

		data.add(headers);

		//table data
		for (HashMap<String, String> row : tableData) {
			List<String> csvRow = new ArrayList<>();
			for (Map.Entry<String, String> entry : tableColumns.entrySet()) {
				// Date cells are converted from epoch seconds, as in the table. Other cells lose
				// their commas so that values such as 1,234.5 stay in one CSV field.
				if (entry.getKey().equalsIgnoreCase("date")) {
					String dateString = row.get(entry.getKey());
					csvRow.add(new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(dateString) * 1000)));
					continue;
				}
				csvRow.add(row.get(entry.getKey()).replace(",", ""));
			}
			data.add(csvRow);
		}

		//summary data
		List<String> csvSummary = new ArrayList<>();
		// Each summary entry becomes a single "title:value" cell, and all of them go into one last
		// CSV row. The index runs over summaryColumns' size but reads keys from
		// summaryColumnsOrder.
		for (int i = 0; i < summaryColumns.size(); i++) {
			csvSummary.add(summaryColumns.get(summaryColumnsOrder.get(i)) + ":" + summaryData.get(summaryColumnsOrder.get(i)).replace(",", ""));
		}
		data.add(csvSummary);

		return data;
	}

	private String prepareDateForRequest(long timestamp) {

		// Produces two-digit day, two-digit month and four-digit year with no separators, in the
		// form the request's date_from and date_to fields take.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");

		return sdf.format(new Date(timestamp));
	}

	final void prepareSummaryView() {
		summaryDataLayout.removeAllViews();

		// Cells alternate with separators, so n summary entries give n cells and n-1 separators.
		for (int i = 0; i < summaryColumns.size(); i++) {

			String title = summaryColumns.get(summaryColumnsOrder.get(i));
			String content = summaryData.get(summaryColumnsOrder.get(i));
			String changeColor = null;
			// Only the change_percent cell gets the response's color string; every other cell uses
			// the default content color.
			if (summaryColumnsOrder.get(i).equals("change_percent")) {
				changeColor = summaryData.get("color");
			}
			summaryDataLayout.addView(prepareSummeryCell(title, content, changeColor));
			if (i != summaryColumns.size() - 1) {
				summaryDataLayout.addView(prepareSummeryCellSeparator());
			}
		}
	}

	/**
	 * Builds a vertical pair: a muted title above the value, with 12dp side margins and 2dp
	 * between the two texts.
	 */
	private View prepareSummeryCell(String title, String content, String changeColor) {

		LinearLayout llRoot = new LinearLayout(getContext());
		llRoot.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams rootParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int horizontalMargins = (int) Utils.convertDpToPixel(12.0F);
		rootParms.setMargins(horizontalMargins, 0, horizontalMargins, 0);
		llRoot.setLayoutParams(rootParms);

		TextViewExtended tvTitle = new TextViewExtended(getContext(), null);
		tvTitle.setTextAppearance(getContext(), R.style.FootnoteMedium);
		tvTitle.setTextColor(getResources().getColor(R.color.c4));
		tvTitle.setCustomFont(5);
		tvTitle.setText(title);

		llRoot.addView(tvTitle);

		int verticalPadding = (int) Utils.convertDpToPixel(2.0F);
		TextViewExtended tvContent = new TextViewExtended(getContext(), null);
		tvContent.setTextAppearance(getContext(), R.style.FootnoteMedium);

		if (changeColor != null) {
			// The color string must be in a form Color.parseColor accepts, since it comes straight
			// from the summary data.
			tvContent.setTextColor(Color.parseColor(changeColor));
		} else {
			tvContent.setTextColor(getResources().getColor(R.color.c201));
		}
		tvContent.setCustomFont(5);
		tvContent.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
		tvContent.setText(content);

		tvContent.setPadding(0, verticalPadding, 0, 0);
		llRoot.addView(tvContent);

		return llRoot;
	}

	private View prepareSummeryCellSeparator() {

		// Draws a 1dp-wide bar with 1dp margins on all sides. It fills the parent's height and
		// uses the border color.
		LinearLayout llRoot = new LinearLayout(getContext());

		int width = (int) Utils.convertDpToPixel(1.0F);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
		int marginSize = (int) Utils.convertDpToPixel(1.0F);
		int verticalMarginSize = (int) Utils.convertDpToPixel(1.0F);
		rootParams.setMargins(marginSize, verticalMarginSize, marginSize, verticalMarginSize);

		llRoot.setLayoutParams(rootParams);

		llRoot.setBackgroundColor(getResources().getColor(R.color.historical_data_borders_color));

		return llRoot;
	}

	private String[] prepareTableColHeader() {

		// Maps each ordered column key to its display title, giving the header in the same order
		// as the matrix columns.
		String[] header = new String[tableColOrder.size()];
		for (int i = 0; i < tableColOrder.size(); i++) {
			header[i] = tableColumns.get(tableColOrder.get(i));
		}

		return header;
	}

	private void refreshData() {
		// Reads the current interval's range from datePickerState, so setDefaultTimeRange must
		// have run before this is called.
		String dateFrom = prepareDateForRequest(datePickerState.get(pickerType.getServerName()).startDate.getTimeInMillis());
		String dateTo = prepareDateForRequest(datePickerState.get(pickerType.getServerName()).endDate.getTimeInMillis());

		Map<String, String> data = new HashMap<>();
		data.put("screen_ID", ScreenType.HISTORICAL_DATA.getScreenId() + "");
		data.put("pair_ID", instrumentId + "");
		data.put("interval", pickerType.getServerName());
		data.put("date_from", dateFrom);
		data.put("date_to", dateTo);
		data.put("TRACKING_FIRED", "true");

		// The call is stored so onPause can cancel it if the fragment pauses before the reply
		// arrives.
		request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getHistoricalDataScreen(data);
		request.enqueue(new Callback<HistoricalDataResponse>() {
			@Override
			public void onResponse(Call<HistoricalDataResponse> call, Response<HistoricalDataResponse> responseListResponse) {
				if (responseListResponse != null && responseListResponse.body() != null && responseListResponse.body().data != null) {
					// Only the first element of the response's data list is used.
					tableColOrder = responseListResponse.body().data.get(0).screen_data.columns_order;
					tableColumns = responseListResponse.body().data.get(0).screen_data.columns;
					tableData = responseListResponse.body().data.get(0).screen_data.data;
					summaryColumns = responseListResponse.body().data.get(0).screen_data.summary_columns;
					summaryData = responseListResponse.body().data.get(0).screen_data.summary;
					summaryColumnsOrder = responseListResponse.body().data.get(0).screen_data.summary_col_order;

					//show no data
					if (tableData == null || tableData.isEmpty()) {
						showHideNoDataPlaceHolder(true);
					} else {
						showHideNoDataPlaceHolder(false);
						prepareAdapter();
						prepareSummaryView();
					}

					hdProgressBar.setVisibility(View.GONE);
					// In the no-data case the table stays GONE, as set by showHideNoDataPlaceHolder.
					dataTable.setVisibility(tableData == null || tableData.isEmpty() ? View.GONE : View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Call<HistoricalDataResponse> call, Throwable t) {
				// A call cancelled in onPause lands here; returning keeps the placeholder from
				// appearing.
				if (call.isCanceled()) {
					return;
				}
				showHideNoDataPlaceHolder(true);
			}
		});
	}

	private void setDefaultTimeRange() {
		if (datePickerState == null) {
			datePickerState = new HashMap<>();
		}
		HistoricalDataDatePickerDialog.HistoricalDateState dailyState = new HistoricalDataDatePickerDialog.HistoricalDateState();
		// Each range uses its own Calendar instances, so later changes to one interval's dates do
		// not affect another's.
		dailyState.endDate = Calendar.getInstance();
		dailyState.endDate.setTime(new Date());
		dailyState.startDate = Calendar.getInstance();
		dailyState.startDate.setTime(new Date());
		// The daily default runs from 30 days before now up to now; weekly goes back 52 weeks and
		// monthly 24 months.
		dailyState.startDate.add(Calendar.DAY_OF_MONTH, -30); // one month back
		datePickerState.put(HistoricalDataDpTypeEnum.DAILY.getServerName(), dailyState);

		HistoricalDataDatePickerDialog.HistoricalDateState weeklyState = new HistoricalDataDatePickerDialog.HistoricalDateState();
		weeklyState.endDate = Calendar.getInstance();
		weeklyState.endDate.setTime(new Date());
		weeklyState.startDate = Calendar.getInstance();
		weeklyState.startDate.setTime(new Date());
		weeklyState.startDate.add(Calendar.WEEK_OF_YEAR, -52); //year back
		datePickerState.put(HistoricalDataDpTypeEnum.WEEKLY.getServerName(), weeklyState);

		HistoricalDataDatePickerDialog.HistoricalDateState monthlyState = new HistoricalDataDatePickerDialog.HistoricalDateState();
		monthlyState.endDate = Calendar.getInstance();
		monthlyState.endDate.setTime(new Date());
		monthlyState.startDate = Calendar.getInstance();
		monthlyState.startDate.setTime(new Date());
		monthlyState.startDate.add(Calendar.MONTH, -24); //two years back
		datePickerState.put(HistoricalDataDpTypeEnum.MONTHLY.getServerName(), monthlyState);
	}

	private void setPickerType() {
		// Any other interval value shows the daily label.
		switch (pickerType) {
			case DAILY: {
				hdDatePickerTypeText.setText(meta.getTerm(R.string.daily));
				break;
			}
			case WEEKLY: {
				hdDatePickerTypeText.setText(meta.getTerm(R.string.weekly));
				break;
			}
			case MONTHLY: {
				hdDatePickerTypeText.setText(meta.getTerm(R.string.monthly));
				break;
			}
			default: {
				hdDatePickerTypeText.setText(meta.getTerm(R.string.daily));
				break;
			}
		}
	}

	private void setTimeRangeText(Calendar startDate, Calendar endDate) {
		// Calendar months are zero-based, hence the +1. Numbers are not zero-padded, so the fifth
		// day of month index 2 shows as 5/3.
		String output = String.valueOf( startDate.get(Calendar.DAY_OF_MONTH) ) + "/" + ( startDate.get(Calendar.MONTH) + 1 ) + "/" + startDate.get(Calendar.YEAR) + " - " +
			endDate.get(Calendar.DAY_OF_MONTH) + "/" + ( endDate.get(Calendar.MONTH) + 1 ) + "/" + endDate.get(Calendar.YEAR);
		hdDatePickerRangeText.setText(output);
	}

	private void shareLink(String subject, String file) {

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		ShareBuilder.ShareComponent msgShare = ShareBuilder.with(getActivity()).setType("text/csv")
				.setTitle(subject)
				.setStream(Uri.fromFile(new File(file)));

		msgShare.share();
	}

	final void showHideNoDataPlaceHolder(boolean noData) {
		if (noData) {
			summaryDataLayout.setVisibility(View.INVISIBLE);
			dataTable.setVisibility(View.GONE);
			// With no data, the ad is hidden and the share icon is greyed and made unclickable
			// until a response with rows arrives.
			adFooterBanner.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			hdProgressBar.setVisibility(View.GONE);
			shareBtn.setColorFilter(getResources().getColor(R.color.historical_data_share_icon_unavailable_color));
			shareBtn.setClickable(false);
		} else {
			summaryDataLayout.setVisibility(View.VISIBLE);
			dataTable.setVisibility(View.VISIBLE);
			adFooterBanner.setVisibility(View.VISIBLE);
			hdProgressBar.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			shareBtn.setColorFilter(getResources().getColor(R.color.c201));
			shareBtn.setClickable(true);
			// Scrolling is turned on and the table is asked to lay out again once it has rows.
			lockableScrollView.setScrollingEnabled(true);
			dataTable.requestLayout();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A null context means the fragment is not attached yet, so no request is sent; otherwise
		// each time the tab becomes visible it reloads.
		if (isVisibleToUser && getContext() != null) {
			refreshData();
		}
	}

	public void showDatePicker() {

		// The dialog's Holo theme follows the app's dark or light setting.
		int style = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
		Locale.setDefault(getResources().getConfiguration().locale);//set default locale to the configured language
		// The dialog is built once and shares datePickerState with this fragment, so it sees the
		// same per-interval ranges.
		if (datePickerDialog == null) {
			datePickerDialog = new HistoricalDataDatePickerDialog(getContext(), style, datePickerState);
		}
		if (!datePickerDialog.isShowing()) {
			datePickerDialog.show();
			// Window and listener setup happen after show, and the limits and dates are set on
			// each show.
			datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			datePickerDialog.setListener(pickerListener);

			Calendar maxCalendarsDate = Calendar.getInstance();
			// Both pickers are limited to today at the latest and the epoch at the earliest. The
			// current interval's range and type are then loaded into the dialog.
			maxCalendarsDate.setTime(new Date());// today
			datePickerDialog.setStartMaxDate(maxCalendarsDate);
			datePickerDialog.setEndMaxDate(maxCalendarsDate);
			maxCalendarsDate.setTimeInMillis(0);
			datePickerDialog.setStartMinDate(maxCalendarsDate);
			datePickerDialog.setEndMinDate(maxCalendarsDate);
			datePickerDialog.setEndDate(datePickerState.get(pickerType.getServerName()).endDate);
			datePickerDialog.setStartDate(datePickerState.get(pickerType.getServerName()).startDate);
			datePickerDialog.setPickerType(pickerType);
		}
	}

	public void showOnGoogleSearch() {
		// Passes this screen's name and id to the parent pager fragment only when the parent is an
		// InstrumentPagerFragment; otherwise it does nothing.
		if (getParentFragment() instanceof InstrumentPagerFragment) {
			( (InstrumentPagerFragment) getParentFragment() ).startAppIndex(ScreenType.HISTORICAL_DATA.getScreenName(), ScreenType.HISTORICAL_DATA.getScreenId());
		}
	}

}
