/*
 * Shows one economic calendar event: a header with actual, forecast and previous figures, an
 * overview section, a description, a trade offer, a history chart, a paged history table, related
 * news and analysis, and an ad. onCreateView asks MainService for the event through a wakeful
 * intent. eventDataReceiver, registered only between onResume and onPause, takes the reply
 * broadcast, stores eventData, picks historicalEvent and runs setDataToView to fill every section.
 * The history table takes its rows in chunks of six from eventData.historicalEvents itself, and
 * shrinks that list as it goes. Once the list is empty, the show-more row asks the service for
 * more, passing lastItemTimeStamp, and the reply is appended through the same receiver. The action
 * bar's alert icon comes from a content-provider lookup in getAlerts, whose stored fields are then
 * passed to the alert screen.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.support.v4.app.WakefulIntentService;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quaterex.investing.AlertsService;
import com.quaterex.investing.view.activities.AddEconomicAlertActivity;
import com.quaterex.investing.view.activities.CalendarSourceOfReportActivity;
import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.Bulls;
import com.quaterex.investing.view.components.Category;
import com.quaterex.investing.view.components.ChartInfoMarkerView;
import com.quaterex.investing.view.components.ExpandableTextView;
import com.quaterex.investing.view.components.ExtendedImageView;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.TradeNowView;
import com.quaterex.investing.view.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.view.fragments.RelatedArticlesFragment;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.analytics.AnalyticsEventBuilder;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.service.MainService;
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarOverviewFragment extends BaseFragment2 {

	// views
	private View rootView;
	private CustomSwipeRefreshLayout pullToRefresh;
	private RelativeLayout spinner;
	private TextViewExtended noData;
	private TextViewExtended eventTitle;
	private AppCompatImageView tableArrow;
	private TextViewExtended actualValue;
	private TextViewExtended actualHeader;
	private TextViewExtended forecastValue;
	private TextViewExtended forecastHeader;
	private TextViewExtended previousValue;
	private TextViewExtended previousHeader;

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
	private TradeNowView tradeNowView;
	private Category historyCategory;
	private LineChart historyChart;
	private RecyclerView historyTable;

	private HistoryTableAdapter historyTableAdapter;

	private FrameLayout bottomAdLayout;

	private ConstraintLayout actualCell;
	private ConstraintLayout forecastCell;
	private ConstraintLayout previousCell;
	private LinearLayout headerPercentageTable;
	private View headerMiddleSeparator;
	private View headerLeftSeparator;
	private View headerRightSeparator;

	/**
	 * Read from the arguments in onCreateView, -1 when the key is missing; it is sent with every
	 * service request and used as the key for the alert lookup.
	 */
	private Long eventId;
	/**
	 * eventRowId, eventFrequency and eventReminder are filled by getAlerts from the stored alert
	 * row and passed to the alert screen; eventRowId can also come from a created-alert result.
	 */
	private String eventRowId;
	private String eventFrequency;
	private String eventReminder;

	// data
	private EventData eventData;
	private TradeNow tradeNowData;

	/**
	 * Country id from the overview broadcast, used to look up a bundled flag drawable.
	 */
	private String eventCountryId;
	/**
	 * Events that have an actual value, in reverse list order, built by initChartDataList; read by
	 * initChart and handed to the chart marker.
	 */
	private List<HistoricEvent> chartData;
	/**
	 * First event in eventData.historicalEvents whose time is not in the future; it feeds the
	 * header table and the release date, and stays null when no event qualifies.
	 */
	private HistoricEvent historicalEvent;
	/**
	 * Long.MAX_VALUE means no history has been shown yet; otherwise it holds the timestamp of the
	 * last history row shown, which is sent with getMoreHistoryEvents and compared in
	 * initHistoryView.
	 */
	private long lastItemTimeStamp = Long.MAX_VALUE;

	// request codes
	public static final int CREATE_ECONOMIC_ALERT_RESULT_CODE = 123;

	/**
	 * True while the event has an active alert for a logged-in user; set by getAlerts and
	 * onActivityResult and sent to the alert screen as its show-delete flag.
	 */
	private boolean isFollow = false;
	/**
	 * Set in onPause when no event data has arrived yet, so onResume asks for it again.
	 */
	private boolean pausedWhileLoading = false;

	/**
	 * The bundle must hold the event id as a long under "economic_event_id", which onCreateView
	 * reads.
	 */
	public static CalendarOverviewFragment newInstance(Bundle bundle) {
		CalendarOverviewFragment fragment = new CalendarOverviewFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// rootView is kept across view re-creation, so returning to this fragment reuses the
		// filled view without a new request or screen analytics event.
		if (rootView == null) {

			rootView = inflater.inflate(getFragmentLayout(), container, false);
			// Assumes arguments were set, as newInstance does; getArguments() would otherwise be
			// null here.
			eventId = getArguments().getLong("economic_event_id", -1);

			findViews();
			// A pull sends the same overview request again; the receiver ends the refresh
			// indicator on both success and failure.
			pullToRefresh.setOnRefreshListener(() -> requestEventData());
			requestEventData();

			new AnalyticsEventBuilder(getActivity()).setScreenName(getString(com.quaterex.investingCN.R.string.analytics_screen_economic_calendar_item)).sendScreen();

		}

		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return com.quaterex.investingCN.R.layout.calendar_overview_fragment;
	}

	/**
	 * The three value cells share one layout, so each cell's value and header views are looked up
	 * inside the cell rather than in rootView.
	 */
	private void findViews() {

		pullToRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(com.quaterex.investingCN.R.id.calendar_pull_to_refresh);
		spinner = (RelativeLayout) rootView.findViewById(com.quaterex.investingCN.R.id.calendar_spinner);
		noData = (TextViewExtended) rootView.findViewById(com.quaterex.investingCN.R.id.calendar_no_data);
		eventTitle = (TextViewExtended) rootView.findViewById(com.quaterex.investingCN.R.id.event_title);
		tableArrow = (AppCompatImageView) rootView.findViewById(com.quaterex.investingCN.R.id.table_arrow);
		actualCell = rootView.findViewById(com.quaterex.investingCN.R.id.actual_cell);
		actualValue = actualCell.findViewById(com.quaterex.investingCN.R.id.cell_value);
		actualHeader = actualCell.findViewById(com.quaterex.investingCN.R.id.cell_header);
		forecastCell = rootView.findViewById(com.quaterex.investingCN.R.id.forecast_cell);
		forecastValue = forecastCell.findViewById(com.quaterex.investingCN.R.id.cell_value);
		forecastHeader = forecastCell.findViewById(com.quaterex.investingCN.R.id.cell_header);
		previousCell = rootView.findViewById(com.quaterex.investingCN.R.id.previous_cell);
		previousValue = previousCell.findViewById(com.quaterex.investingCN.R.id.cell_value);
		previousHeader = previousCell.findViewById(com.quaterex.investingCN.R.id.cell_header);

		headerPercentageTable = rootView.findViewById(com.quaterex.investingCN.R.id.percentage_table);
		headerMiddleSeparator = rootView.findViewById(com.quaterex.investingCN.R.id.header_middle_separator);
		headerLeftSeparator = rootView.findViewById(com.quaterex.investingCN.R.id.left_separator);
		headerRightSeparator = rootView.findViewById(com.quaterex.investingCN.R.id.right_separator);

		importance = rootView.findViewById(com.quaterex.investingCN.R.id.importance);
		importanceBulls = rootView.findViewById(com.quaterex.investingCN.R.id.importance_bulls);
		currency = rootView.findViewById(com.quaterex.investingCN.R.id.currency);
		currencyValue = rootView.findViewById(com.quaterex.investingCN.R.id.currency_value);
		country = rootView.findViewById(com.quaterex.investingCN.R.id.country);
		countryFlag = rootView.findViewById(com.quaterex.investingCN.R.id.country_flag);
		countryValue = rootView.findViewById(com.quaterex.investingCN.R.id.country_value);
		releaseDate = rootView.findViewById(com.quaterex.investingCN.R.id.release_date);
		releaseDateValue = rootView.findViewById(com.quaterex.investingCN.R.id.release_date_value);
		sourceOfReport = rootView.findViewById(com.quaterex.investingCN.R.id.source_of_report);
		sourceOfReportValue = rootView.findViewById(com.quaterex.investingCN.R.id.source_of_report_value);

		eventDescription = rootView.findViewById(com.quaterex.investingCN.R.id.event_description);
		tradeNowView = rootView.findViewById(com.quaterex.investingCN.R.id.trade_now_view);
		historyCategory = rootView.findViewById(com.quaterex.investingCN.R.id.history_category);

		historyChart = rootView.findViewById(com.quaterex.investingCN.R.id.native_history_chart);
		// Fixed offsets stop the chart from computing its own margins; the values set here hold
		// until loadMPChart measures the axis labels and replaces them.
		historyChart.getViewPortHandler().mFixedOffsets = true;
		historyChart.setViewPortOffsets(1f, 1f, 65f, 50f);

		historyTable = rootView.findViewById(com.quaterex.investingCN.R.id.history_table);

		bottomAdLayout = (FrameLayout) rootView.findViewById(com.quaterex.investingCN.R.id.bottom_ad);
	}

	/**
	 * The reply comes back as a local broadcast with this same action, which eventDataReceiver
	 * handles while the fragment is resumed.
	 */
	private void requestEventData() {

		Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_REALM_GET_ECONOMIC_OVERVIEW");
		serviceIntent.putExtra("economic_event_id", eventId);
		WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
	}

	/**
	 * Asks for history beyond what the table holds, passing lastItemTimeStamp; the reply arrives
	 * under the history action and is appended by addMoreHistoryEvents.
	 */
	private void getMoreHistoryEvents() {

		Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_REALM_GET_ECONOMIC_OVERVIEW_HISTORY");
		serviceIntent.putExtra("economic_event_id", eventId);
		serviceIntent.putExtra("INTENT_DATASTAMP", lastItemTimeStamp);
		WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
	}

	/**
	 * Holds the column titles of the history table's first row; setTableHeaderView fills them.
	 */
	public static class TableHeaderViewHolder extends RecyclerView.ViewHolder {

		private View mainView;
		private TextViewExtended releaseDate;
		private TextViewExtended actual;
		private TextViewExtended forecast;
		private TextViewExtended previous;

		public TableHeaderViewHolder(View itemView) {
			super(itemView);

			mainView = itemView;
			releaseDate = mainView.findViewById(com.quaterex.investingCN.R.id.release_date);
			actual = mainView.findViewById(com.quaterex.investingCN.R.id.actual);
			forecast = mainView.findViewById(com.quaterex.investingCN.R.id.forecast);
			previous = mainView.findViewById(com.quaterex.investingCN.R.id.previous);
		}

	}

	/**
	 * Holds one history row; setTableRowView sets both icons on every bind, because holders are
	 * reused.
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
			releaseDate = mainView.findViewById(com.quaterex.investingCN.R.id.release_date);
			preliminaryIcon = mainView.findViewById(com.quaterex.investingCN.R.id.preliminary_icon);
			actual = mainView.findViewById(com.quaterex.investingCN.R.id.actual);
			forecast = mainView.findViewById(com.quaterex.investingCN.R.id.forecast);
			previous = mainView.findViewById(com.quaterex.investingCN.R.id.previous);
			revisedIcon = mainView.findViewById(com.quaterex.investingCN.R.id.revised_icon);
		}

	}

	/**
	 * Holds the last row, which shows either its label or its spinner; setShowMoreView puts the
	 * label back on each bind.
	 */
	public static class ShowMoreViewHolder extends RecyclerView.ViewHolder {

		private View mainView;
		private TextViewExtended showMore;
		private ProgressBar showMoreSpinner;

		public ShowMoreViewHolder(View itemView) {
			super(itemView);

			mainView = itemView;
			showMore = mainView.findViewById(com.quaterex.investingCN.R.id.show_more);
			showMoreSpinner = mainView.findViewById(com.quaterex.investingCN.R.id.show_more_spinner);
		}

	}

	/**
	 * Ordinals serve as RecyclerView view types and are turned back into constants with
	 * values()[viewType]; a new constant needs a case in both switches of onCreateViewHolder and
	 * in onBindViewHolder.
	 */
	enum HistoryTableViewType {
		HEADER,
		ROW,
		SHOW_MORE
	}

	/**
	 * Builds its rows from a list of (event, type) pairs: a header first, then event rows, then a
	 * show-more row for as long as more may exist.
	 */
	public class HistoryTableAdapter extends RecyclerView.Adapter {

		/**
		 * Number of rows added for each tap of show-more.
		 */
		private final int EVENTS_CHUNK = 6;

		private Context context;
		/**
		 * The same list object that was passed in, eventData.historicalEvents; initDataList and
		 * addMoreHistoryEvents remove the events they show from it, so what is left is the next
		 * chunk to show.
		 */
		private List<HistoricEvent> eventDataList;
		private List<Pair<HistoricEvent, HistoryTableViewType>> eventAndViewTypes;

		public HistoryTableAdapter(Context context, List<HistoricEvent> eventDataList) {
			this.context = context;
			this.eventDataList = eventDataList;
			initDataList();
		}

		/**
		 * Worked example: with 14 events, the table gets a header, 6 rows and show-more (8 items),
		 * and 8 events stay in eventDataList.
		 */
		private void initDataList() {

			eventAndViewTypes = new ArrayList<>();
			eventAndViewTypes.add(new Pair<>(null, HistoryTableViewType.HEADER));
			// The end index is capped at EVENTS_CHUNK, so a list of 4 gives 4 rows and an empty
			// list gives only the header and show-more.
			List<HistoricEvent> subList = eventDataList.subList(0, eventDataList.size() < EVENTS_CHUNK ? eventDataList.size() : EVENTS_CHUNK);

			for (HistoricEvent event : subList) {
				eventAndViewTypes.add(new Pair<>(event, HistoryTableViewType.ROW));
			}
			// Clearing the sublist view removes these events from eventDataList, which is also
			// eventData.historicalEvents; initChartDataList has already copied what it needs
			// before this runs.
			subList.clear();
			eventAndViewTypes.add(new Pair<>(null, HistoryTableViewType.SHOW_MORE));
		}

		/**
		 * Replaces the trailing show-more row with up to six rows from eventList plus a new
		 * show-more row, or drops the row for good when eventList is empty. Continuing the example
		 * of 8 items with 8 events left: positionStart is 7, rows 7 to 12 hold 6 events, 13 is the
		 * new button, and 2 events remain for the next tap.
		 */
		public void addMoreHistoryEvents(List<HistoricEvent> eventList) {

			// Index of the current show-more row, which must be the last item.
			int positionStart = eventAndViewTypes.size() - 1;
			int itemCount;
			eventAndViewTypes.remove(eventAndViewTypes.size() - 1);

			// An empty list means there is nothing more to show, so the table ends with no
			// show-more row and cannot be extended further.
			if (eventList.isEmpty()) {
				notifyItemRemoved(positionStart);
			}
			else {

				List<HistoricEvent> subList = eventList.subList(0, eventList.size() < EVENTS_CHUNK ? eventList.size() : EVENTS_CHUNK);

				for (HistoricEvent event : subList) {
					eventAndViewTypes.add(new Pair<>(event, HistoryTableViewType.ROW));
				}

				eventAndViewTypes.add(new Pair<>(null, HistoryTableViewType.SHOW_MORE));
				// The first new row takes the button's place, so positionStart changes; the other
				// rows and the new button, itemCount in all, are inserted after it.
				itemCount = subList.size();

				notifyItemChanged(positionStart);
				notifyItemRangeInserted(positionStart + 1, itemCount);
				// Keeps the last shown event's timestamp for the next service request; clearing
				// the shown events leaves any extra events of eventList for the next local tap
				// when eventList is the adapter's own list.
				lastItemTimeStamp = subList.get(subList.size() - 1).event_timestamp;
				subList.clear();
			}

		}

		/**
		 * Returns the live list, which shrinks as chunks are shown; setShowMoreView uses its
		 * emptiness to choose between local paging and a service request.
		 */
		public List<HistoricEvent> getEventDataList() {
			return eventDataList;
		}

		/**
		 * The view type is the enum ordinal of the pair at that position.
		 */
		@Override
		public int getItemViewType(int position) {

			Pair<HistoricEvent, HistoryTableViewType> viewTypePair = eventAndViewTypes.get(position);
			return viewTypePair.second.ordinal();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			RecyclerView.ViewHolder viewHolder = null;
			int layout = 0;

			HistoryTableViewType tableViewType = HistoryTableViewType.values()[viewType];

			switch (tableViewType) {
				case HEADER:
					layout = com.quaterex.investingCN.R.layout.history_list_header_item;
					break;
				case ROW:
					layout = com.quaterex.investingCN.R.layout.history_list_item;
					break;
				case SHOW_MORE:
					layout = com.quaterex.investingCN.R.layout.show_more_button;
					break;
			}

			// Inflates with the context given to the adapter, not the parent's context.
			View v = LayoutInflater.from(context).inflate(layout, parent, false);

			switch (tableViewType) {
				case HEADER:
					viewHolder = new TableHeaderViewHolder(v);
					break;
				case ROW:
					viewHolder = new TableRowViewHolder(v);
					break;
				case SHOW_MORE:
					viewHolder = new ShowMoreViewHolder(v);
					break;
			}

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

			// The holder's type decides the binding; only rows need the event at this position.
			HistoryTableViewType tableViewType = HistoryTableViewType.values()[holder.getItemViewType()];

			switch (tableViewType) {
				case HEADER:
					setTableHeaderView((TableHeaderViewHolder) holder);
					break;
				case ROW:
					Pair<HistoricEvent, HistoryTableViewType> viewTypePair = eventAndViewTypes.get(position);
					setTableRowView((TableRowViewHolder) holder, viewTypePair.first);
					break;
				case SHOW_MORE:
					setShowMoreView((ShowMoreViewHolder) holder);
					break;
			}
		}

		@Override
		public int getItemCount() {
			return eventAndViewTypes.size();
		}
	}

	/**
	 * Sets where the area fill under the line stops. Data sets whose value (getYMin()) is positive fill
	 * down to 0. Otherwise the fill goes below the value: for -2, the fill line sits at -2*1.5-1 =
	 * -4.
	 */
	public class ChartLowerFillFormatter implements com.github.mikephil.charting.formatter.FillFormatter {

		@Override
		public float getFillLinePosition(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet, com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider dp) {
			if (dataSet.getYMin() > 0)
				return 0;
			else
				return (float) (dataSet.getYMin() * 1.5 - 1);
		}
	}

	/**
	 * Runs after each successful overview broadcast that has non-null data, so a refresh fills
	 * every section again from the new eventData.
	 */
	private void setDataToView() {
		eventTitle.setText(eventData.event_name);
		initHeaderPercentageTable();
		initOverviewSection();
		handleEventDescription();
		initTradeNow();
		initHistoryView();
		initNews();
		initAnalysis();
		initAd();

	}

	/**
	 * With no past event, the whole header table and its three separators are hidden, and no code
	 * shown here makes them visible again.
	 */
	private void initHeaderPercentageTable() {

		if (historicalEvent != null) {

			// An empty direction shows the empty-arrow drawable; otherwise the application maps
			// the direction string to a drawable.
			if (!TextUtils.isEmpty(historicalEvent.show_arrow_direction)) {
				tableArrow.setImageResource(mApp.getArrowDrawable(historicalEvent.show_arrow_direction));
			}
			else {
				tableArrow.setImageResource(com.quaterex.investingCN.R.drawable.icn_arrow_empty);
			}

			actualValue.setText(historicalEvent.actual);
			if (!TextUtils.isEmpty(historicalEvent.event_actual_color) && historicalEvent.event_actual_color.contains("#")) {
				actualValue.setTextColor(Color.parseColor(historicalEvent.event_actual_color));
			}
			actualHeader.setText(meta.getTerm(com.quaterex.investingCN.R.string.event_screen_actual).concat(":"));
			forecastValue.setText(historicalEvent.forecast);
			if (!TextUtils.isEmpty(historicalEvent.event_forecast_color) && historicalEvent.event_forecast_color.contains("#")) {
				forecastValue.setTextColor(Color.parseColor(historicalEvent.event_forecast_color));
			}
			forecastHeader.setText(meta.getTerm(com.quaterex.investingCN.R.string.event_screen_forecast).concat(":"));
			previousValue.setText(historicalEvent.previous);
			if (!TextUtils.isEmpty(historicalEvent.event_revised_color) && historicalEvent.event_revised_color.contains("#")) {
				previousValue.setTextColor(Color.parseColor(historicalEvent.event_revised_color));
			}
			previousHeader.setText(meta.getTerm(com.quaterex.investingCN.R.string.event_screen_previous).concat(":"));
			// The revised icon is only ever turned on here, never hidden.
			if (!TextUtils.isEmpty(historicalEvent.revisedFrom)) {
				previousCell.findViewById(com.quaterex.investingCN.R.id.revised_icon).setVisibility(View.VISIBLE);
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
	 * Each label is a meta term with a colon appended.
	 */
	private void initOverviewSection() {

		importance.setText(meta.getTerm(com.quaterex.investingCN.R.string.settings_ecal_filter_importance).concat(":"));
		importanceBulls.setImportance(Integer.valueOf(eventData.importance));

		currency.setText(meta.getTerm(com.quaterex.investingCN.R.string.currency).concat(":"));
		currencyValue.setText(eventData.currency);

		country.setText(meta.getTerm(com.quaterex.investingCN.R.string.country).concat(":"));
		// 0 means there is no bundled flag for this country id, so the image is loaded from
		// flag_link instead.
		int countryImageResId = AppUtils.getCountryFlagResource(eventCountryId, getContext());

		if (countryImageResId != 0) {
			countryFlag.setImageResource(countryImageResId);
		}
		else {
			loadImage(countryFlag, eventData.flag_link);
		}

		countryValue.setText(eventData.country);
		// The release date rows are hidden when no past event exists.
		if (historicalEvent != null) {
			releaseDate.setText(meta.getTerm(com.quaterex.investingCN.R.string.release_date).concat(":"));
			releaseDateValue.setText(historicalEvent.release_date_time);
		}
		else {
			releaseDate.setVisibility(View.GONE);
			releaseDateValue.setVisibility(View.GONE);
		}
		sourceOfReport.setText(meta.getTerm(com.quaterex.investingCN.R.string.source_of_report).concat(":"));
		sourceOfReportValue.setText(eventData.sourceOfReport);
		// Only when there is a release URL does the source name get the link colour and open the
		// report on tap.
		if (!TextUtils.isEmpty(eventData.release_url)) {
			sourceOfReportValue.setTextColor(getResources().getColor(com.quaterex.investingCN.R.color.c518));
			sourceOfReportValue.setOnClickListener(view -> startSourceOfReportURL());
		}
	}

	/**
	 * On tablets the report is shown inside LiveActivityTablet's fragment container, so the host
	 * must be that activity; phones start CalendarSourceOfReportActivity with the same bundle.
	 */
	private void startSourceOfReportURL() {

		Bundle bundle = new Bundle();
		bundle.putString("calendar_source_of_report_name", eventData.sourceOfReport);
		bundle.putString("calendar_source_of_report_url", eventData.release_url);

		if (AppUtils.isTablet) {
			((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.CALENDAR_SOURCE_OF_REPORT_URL, bundle);
		}
		else {
			Intent calendarSourceOfReportIntent = new Intent(getActivity(), CalendarSourceOfReportActivity.class);
			calendarSourceOfReportIntent.putExtras(bundle);
			getActivity().startActivity(calendarSourceOfReportIntent);
		}
	}

	/**
	 * The description is parsed from HTML on each load; a tap switches it between expanded and
	 * collapsed.
	 */
	private void handleEventDescription() {
		// 63 is the compact HTML parsing mode
		SpannableString s = new SpannableString(androidx.core.text.HtmlCompat.fromHtml(eventData.descriptionText, 63));

		eventDescription.setText(s);
		eventDescription.setOnClickListener(view -> {

			// The view's collapsed field is set by hand next to each expand and collapse call, so
			// that field and the view's state stay in step.
			if ((eventDescription.getLineCount() != 3) && !(eventDescription.isExpanded())) {
				eventDescription.collapsed = false;
				eventDescription.expand();
			}
			else {
				eventDescription.collapse();
				eventDescription.collapsed = true;
				eventDescription.setNeedToExpand(false);
			}
		});

	}

	/**
	 * Hidden when there is no offer, no URL, or offers are disabled in the application; otherwise
	 * the offer is copied into a RealmTradeNow for binding.
	 */
	private void initTradeNow() {

		if (tradeNowData == null || tradeNowData.AND_T_URL == null || mApp.isTradeNowDisabled()) {
			tradeNowView.setVisibility(View.GONE);
		}
		else {

			RealmTradeNow realmTradeNow = new RealmTradeNow();
			realmTradeNow.entityToRealmObject(tradeNowData);
			View view = tradeNowView.bindTradeNow(realmTradeNow, mApp);

			// With no bound view, the method stops early and the offer view keeps whatever
			// visibility it had.
			if (view == null) {
				return;
			}
			view.setOnClickListener(v -> {

				new AnalyticsEventBuilder(getActivity())
					.setCategory(getString(com.quaterex.investingCN.R.string.analytics_event_tradenow))
					.setAction(getString(com.quaterex.investingCN.R.string.analytics_event_tradenow_button))
					.setLabel(getString(com.quaterex.investingCN.R.string.analytics_event_tradenow_button_calendar_tapped))
					.sendEvent();

				// The opened URL is AND_T_URL, then "&", the app's tracking params, then device
				// attribution params; those last ones are added only when the device id and the
				// source are both known, and nothing is added otherwise.
				if (tradeNowData.AND_T_URL != null) {
					String appsFlyer = (mApp != null && mApp.getAppsFlyerDetails() != null && mApp.getAppsFlyerDetails().appsFlyerDeviceId != null && mApp.getAppsFlyerDetails().appsFlyerSource != null) ? "&apf_id=" + mApp.getAppsFlyerDetails().appsFlyerDeviceId + "&apf_src=" + mApp.getAppsFlyerDetails().appsFlyerSource + AppUtils.getDeviceParams((BaseInvestingApplication) mApp) :
						"";
					mApp.openUrl(tradeNowData.AND_T_URL + "&" + mApp.getTrackingParams() + appsFlyer);
				}
			});
			// The pixel is sent only when the offer is actually shown and the pixel string is
			// non-empty, and each load that reaches this point sends it again.
			if (tradeNowView.shouldShow()) {
				if ((tradeNowData.AND_PIXEL != null) && (tradeNowData.AND_PIXEL.length() > 0)) {
					MainService.sendPixel(mApp, tradeNowData.AND_PIXEL, null);
				}
				tradeNowView.setVisibility(View.VISIBLE);
			}
			else {
				tradeNowView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the history section when the list is non-empty and, once lastItemTimeStamp holds a
	 * value, only when the list's last event is older than that value. Example: if the last row
	 * shown was at T, a new list ending at T or later hides the section.
	 */
	private void initHistoryView() {

		if (eventData.historicalEvents == null || eventData.historicalEvents.isEmpty() || (lastItemTimeStamp != Long.MAX_VALUE) && (eventData.historicalEvents.get(eventData.historicalEvents.size() - 1).event_timestamp >= lastItemTimeStamp)) {
			historyCategory.setVisibility(View.GONE);
		}
		else {
			// lastItemTimeStamp is read before initHistoryTable runs, because the adapter then
			// removes events from this list.
			lastItemTimeStamp = eventData.historicalEvents.get(eventData.historicalEvents.size() - 1).event_timestamp;
			historyCategory.setCategoryTitle(meta.getTerm(com.quaterex.investingCN.R.string.history));
			historyCategory.setArrowHidden(true);
			historyCategory.setClickable(false);
			historyCategory.setVisibility(View.VISIBLE);
			// Events without numbers get only the table, with no chart.
			if (!eventData.event_has_no_numbers) {

				initChartDataList();

				if (chartData != null && !chartData.isEmpty()) {
					initChart();
				}

			}

			initHistoryTable();
		}
	}

	/**
	 * Skips leading events with an empty actual, removes any later ones with an empty actual, then
	 * reverses what is left. Example: actuals "", "2.1", "", "1.8" give chart values 1.8 then 2.1.
	 * The copy into a new list keeps chartData intact when the table later removes events from the
	 * source list.
	 */
	private void initChartDataList() {

		int i = 0;
		for (i = 0; i < eventData.historicalEvents.size(); i++) {

			if (!TextUtils.isEmpty(eventData.historicalEvents.get(i).actual)) {
				break;
			}
		}

		chartData = new ArrayList<>(eventData.historicalEvents.subList(i, eventData.historicalEvents.size()));
		List<HistoricEvent> notPreliminaryList = new ArrayList<>();
		for (HistoricEvent event : chartData) {
			if (TextUtils.isEmpty(event.actual)) {
				notPreliminaryList.add(event);
			}
		}

		chartData.removeAll(notPreliminaryList);
		Collections.reverse(chartData);
	}

	/**
	 * Builds one entry per chart event, with its index as x, and labels each x by date.
	 */
	private void initChart() {

		ArrayList<Entry> actualValues = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<>();

		// Timestamps are in seconds and are multiplied by 1000 for Date; fromYear and toYear come
		// from the first and last chart events.
		int fromYear = Integer.valueOf(DateFormat.format("yyyy", new Date(chartData.get(0).event_timestamp * 1000L)).toString());
		int toYear = Integer.valueOf(DateFormat.format("yyyy", new Date(chartData.get(chartData.size() - 1).event_timestamp * 1000L)).toString());

		for (int i = 0; i < chartData.size(); i++) {

			// remove all the characters that are not a digit, '.' or '-'
			String actual = chartData.get(i).actual.replaceAll("[^\\d.-]", "");

			// Example: an actual of "2.5%" becomes 2.5, and "-1.2K" becomes -1.2.
			actualValues.add(new Entry(Float.parseFloat(actual), i));
			long timestamp = (long) chartData.get(i).event_timestamp * 1000;
			// A span of more than three years labels each point by year; shorter spans, and a span
			// of exactly 3, use month and year.
			xVals.add((toYear - fromYear) > 3 ? DateFormat.format("yyyy", new Date(timestamp)).toString() : DateFormat.format("MMM yy", new Date(timestamp)).toString());
		}

		// markers labels
		String[] markerLabels = {meta.getTerm(com.quaterex.investingCN.R.string.event_screen_actual),
				meta.getTerm(com.quaterex.investingCN.R.string.event_screen_forecast)};
		loadMPChart(actualValues, xVals, markerLabels);
	}

	/**
	 * Looks up stored news among at most the first three ids, newest first by last_updated_uts,
	 * and shows them in a child fragment; with no match the container is left unchanged.
	 */
	private void initNews() {
		Long[] newsIds = convertToLongArray(eventData.news.data);
		List<RealmNews> realmNews = RealmManager.getUIRealm().where(RealmNews.class).in("id", newsIds).sort("last_updated_uts", Sort.DESCENDING).limit(3).findAll();

		if (realmNews != null && !realmNews.isEmpty()) {
			RelatedArticlesFragment fragment = RelatedArticlesFragment.newInstance(realmNews, null);
			getChildFragmentManager().beginTransaction().replace(com.quaterex.investingCN.R.id.related_articles_news, fragment).commit();
		}

	}

	/**
	 * Works like initNews for analysis, sorted by article_time, into the analysis container.
	 */
	private void initAnalysis() {
		Long[] analysisIds = convertToLongArray(eventData.analysis.data);
		List<RealmAnalysis> realmAnalysis = RealmManager.getUIRealm().where(RealmAnalysis.class).in("id", analysisIds).sort("article_time", Sort.DESCENDING).limit(3).findAll();

		if (realmAnalysis != null && !realmAnalysis.isEmpty()) {
			RelatedArticlesFragment fragment = RelatedArticlesFragment.newInstance(null, realmAnalysis);
			getChildFragmentManager().beginTransaction().replace(com.quaterex.investingCN.R.id.related_articles_analysis, fragment).commit();
		}

	}

	/**
	 * Styles one filled line for the actual values, hides the left axis, legend and description,
	 * allows drag but not zoom, and attaches a marker that reads chartData.
	 */
	private void loadMPChart(ArrayList<Entry> actualValues, ArrayList<String> xValues, String[] markerLabels) {

		try {

			// Before Lollipop the chart draws without hardware acceleration.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				historyChart.setHardwareAccelerationEnabled(false);

			LineDataSet actualDataSet = new LineDataSet(actualValues, "");

			int actualFillColor;

			// Fragment.getResources throws IllegalStateException when the fragment is not
			// attached, so the same colours are then read through the application context; the
			// axes below use the same fallback.
			try {
				actualFillColor = getResources().getColor(com.quaterex.investingCN.R.color.c572);
				actualDataSet.setFillColor(getResources().getColor(com.quaterex.investingCN.R.color.c575));
			}
			catch (IllegalStateException ex) {
				actualDataSet.setFillColor(ContextCompat.getColor(mApp, com.quaterex.investingCN.R.color.c575));
				actualFillColor = ContextCompat.getColor(mApp, com.quaterex.investingCN.R.color.c572);
			}
			actualDataSet.setFillAlpha(60);
			actualDataSet.setLineWidth(2f);
			actualDataSet.setColor(actualFillColor);
			actualDataSet.setCircleColor(actualFillColor);
			actualDataSet.setCircleColorHole(actualFillColor);
			actualDataSet.setCircleRadius(4f);
			actualDataSet.setHighLightColor(actualFillColor);
			actualDataSet.setDrawFilled(true);
			actualDataSet.setDrawCircles(true);
			actualDataSet.setDrawCircleHole(true);

			actualDataSet.setDrawValues(false);

			actualDataSet.setFillFormatter(new ChartLowerFillFormatter());
			actualDataSet.setDrawHighlightIndicators(false);
			actualDataSet.setMode(LineDataSet.Mode.LINEAR);

			com.github.mikephil.charting.components.XAxis xAxis = historyChart.getXAxis();
			try {
				xAxis.setAxisLineColor(getResources().getColor(com.quaterex.investingCN.R.color.c574));
				xAxis.setTextColor(getResources().getColor(com.quaterex.investingCN.R.color.c248));
			}
			catch (IllegalStateException ex) {
				xAxis.setAxisLineColor(ContextCompat.getColor(mApp, com.quaterex.investingCN.R.color.c574));
				xAxis.setTextColor(ContextCompat.getColor(mApp, com.quaterex.investingCN.R.color.c248));
			}

			xAxis.setTextSize(10f);
			xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
			xAxis.setEnabled(true);
			xAxis.setDrawGridLines(false);
			xAxis.setDrawAxisLine(true);
			xAxis.setAvoidFirstLastClipping(true);

			// Example: 20 points skip 4 labels between drawn ones on phones and 2 on tablets.
			if (AppUtils.isTablet) {
				xAxis.setLabelsToSkip(xValues.size() / 8);
			}
			else {
				xAxis.setLabelsToSkip(xValues.size() / 5);
			}

			YAxis rightAxis = historyChart.getAxisRight();
			try {
				rightAxis.setAxisLineColor(getResources().getColor(com.quaterex.investingCN.R.color.c574));
				rightAxis.setGridColor(getResources().getColor(com.quaterex.investingCN.R.color.c573));
				rightAxis.setTextColor(getResources().getColor(com.quaterex.investingCN.R.color.c248));
				historyChart.setBorderColor(getResources().getColor(com.quaterex.investingCN.R.color.c574));
			}
			catch (IllegalStateException ex) {
				rightAxis.setAxisLineColor(ContextCompat.getColor(mApp, com.quaterex.investingCN.R.color.c574));
				rightAxis.setGridColor(ContextCompat.getColor(mApp, com.quaterex.investingCN.R.color.c573));
				rightAxis.setTextColor(ContextCompat.getColor(mApp, com.quaterex.investingCN.R.color.c248));
				historyChart.setBorderColor(ContextCompat.getColor(mApp, com.quaterex.investingCN.R.color.c574));
			}
			rightAxis.setTextSize(10f);
			rightAxis.setSpaceBottom(1.0f);
			rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

			// The x labels are joined to the data set here, and each entry's x index points into
			// them.
			LineData data = new LineData(xValues, actualDataSet);
			historyChart.setDrawBorders(true);
			historyChart.getAxisLeft().setEnabled(false);
			historyChart.getLegend().setEnabled(false);
			historyChart.setDescription("");
			historyChart.setScaleEnabled(false);
			historyChart.setDragEnabled(true);
			historyChart.setPinchZoom(false);
			historyChart.setTouchEnabled(true);

			historyChart.setBackgroundResource(com.quaterex.investingCN.R.color.cBackgroundResourceChart);
			ChartInfoMarkerView markerView = new ChartInfoMarkerView(getContext(), com.quaterex.investingCN.R.layout.chart_custom_marker, markerLabels, chartData, historyChart);

			historyChart.setMarkerView(markerView);

			historyChart.setData(data);
			// Offsets are measured after setData, because the right axis label width and the x
			// label height come from labels computed from the data; the right margin fits the
			// widest label and the bottom margin is twice the label height.
			float spacePer = rightAxis.getRequiredWidthSpace(new Paint());
			float extraOffsets = xAxis.mLabelHeight * 2;
			historyChart.setViewPortOffsets(1f, 1f, spacePer, extraOffsets);

			historyChart.setVisibility(View.VISIBLE);
			historyChart.invalidate();

		}
		catch (Resources.NotFoundException ignored) {
			ignored.printStackTrace();
		}
	}

	/**
	 * The items are back, a -1 entry, the alert icon and share; the alert icon depends on
	 * getAlerts, which also loads the fields that startAddEconomicAlert sends.
	 */
	public View updateActionBar(final ActionBarBuilder actionBarBuilder) {
		View view;
		if (getAlerts()) {
			view = actionBarBuilder.initItems(
					new int[]{com.quaterex.investingCN.R.drawable.btn_back, -1, com.quaterex.investingCN.R.drawable.icn_alert_added, com.quaterex.investingCN.R.drawable.btn_share});
		}
		else {
			view = actionBarBuilder.initItems(
					new int[]{com.quaterex.investingCN.R.drawable.btn_back, -1, com.quaterex.investingCN.R.drawable.icn_alert_dialog_plus, com.quaterex.investingCN.R.drawable.btn_share});
		}

		// Slot 2 is the alert icon, hidden when alerts are not allowed for this event.
		if (!AppUtils.isEventAlertAllowed(eventId, getContext())) {
			actionBarBuilder.setItemVisibility(actionBarBuilder.getItemResourceId(2), View.GONE);
		}

		actionBarBuilder.setTitle(meta.getTerm(com.quaterex.investingCN.R.string.economic_event));

		for (int i = 0; i < actionBarBuilder.getItemsCount(); i++) {

			if (actionBarBuilder.getItemView(i) != null) {
				// Copied into an effectively final local so the lambda can capture it.
				int itemIndex = i;
				actionBarBuilder.getItemView(i).setOnClickListener(view1 -> {

					// Dispatches on the item's drawable id, so either alert icon opens the alert
					// screen.
					switch (actionBarBuilder.getItemResourceId(itemIndex)) {

						case com.quaterex.investingCN.R.drawable.btn_back:
							getActivity().onBackPressed();
							break;

						case com.quaterex.investingCN.R.drawable.btn_share:
							shareEconomicEvent();
							break;

						case com.quaterex.investingCN.R.drawable.icn_alert_dialog_plus:
						case com.quaterex.investingCN.R.drawable.icn_alert_added:
							new AnalyticsEventBuilder(getActivity()).setCategory(getString(com.quaterex.investingCN.R.string.analytics_event_economic_event_screen))
									.setLabel(getString(com.quaterex.investingCN.R.string.analytics_event_economic_event_screen_event_taponbell)).sendEvent();
							startAddEconomicAlert();
							break;

						default:
							break;
					}
				});
			}
		}

		view.setTag("ignoreActionBarClickListener");

		return view;
	}

	/**
	 * Nested scrolling is off so the list scrolls with the page. The adapter is created only once,
	 * so later loads keep the first adapter and its rows.
	 */
	private void initHistoryTable() {
		historyTable.setHasFixedSize(false);
		historyTable.setNestedScrollingEnabled(false);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		historyTable.setLayoutManager(mLayoutManager);

		if (historyTableAdapter == null) {
			historyTableAdapter = new HistoryTableAdapter(getContext(), eventData.historicalEvents);
			historyTable.setAdapter(historyTableAdapter);
		}
	}

	private void setTableHeaderView(TableHeaderViewHolder holder) {
		holder.releaseDate.setText(meta.getTerm(com.quaterex.investingCN.R.string.release_date).concat(":"));
		holder.actual.setText(meta.getTerm(com.quaterex.investingCN.R.string.event_screen_actual).concat(":"));
		holder.forecast.setText(meta.getTerm(com.quaterex.investingCN.R.string.event_screen_forecast).concat(":"));
		holder.previous.setText(meta.getTerm(com.quaterex.investingCN.R.string.event_screen_previous).concat(":"));
	}

	/**
	 * Drops the last six characters of release_date_time, so a 16-character string keeps its first
	 * 10; the reference period term is then appended in parentheses.
	 */
	private void setTableRowView(TableRowViewHolder holder, HistoricEvent historicEvent) {

		String releaseDate = historicEvent.release_date_time;
		releaseDate = releaseDate.substring(0, releaseDate.length() - 6);

		if (!TextUtils.isEmpty(historicEvent.event_reference_period)) {
			releaseDate += " (" + meta.getTerm(historicEvent.event_reference_period) + ")";
		}

		holder.releaseDate.setText(releaseDate);

		String preliminary = historicEvent.perliminary;

		// The icon shows unless the field contains "no" in any case: "No" hides it, while an empty
		// value or "Yes" shows it.
		if (TextUtils.isEmpty(preliminary) || !preliminary.toLowerCase().contains("no")) {
			holder.preliminaryIcon.setVisibility(View.VISIBLE);
		}
		else {
			holder.preliminaryIcon.setVisibility(View.GONE);
		}

		holder.actual.setText(historicEvent.actual);

		String actualColor = historicEvent.event_actual_color;

		// Parses the colour only when it looks like a hex value, because Color.parseColor throws
		// IllegalArgumentException on bad input. The header table in initHeaderPercentageTable
		// makes the same check.
		if (!TextUtils.isEmpty(actualColor) && actualColor.contains("#")) {
			holder.actual.setTextColor(Color.parseColor(actualColor));
		}

		// Forecast keeps its default colour.
		holder.forecast.setText(historicEvent.forecast);
		holder.previous.setText(historicEvent.previous);

		String previousColor = historicEvent.event_revised_color;

		if (!TextUtils.isEmpty(previousColor) && previousColor.contains("#")) {
			holder.previous.setTextColor(Color.parseColor(previousColor));
		}

		if (TextUtils.isEmpty(historicEvent.revisedFrom)) {
			holder.revisedIcon.setVisibility(View.GONE);
		}
		else {
			holder.revisedIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A tap swaps the label for the spinner; if the adapter's own list is empty the service is
	 * asked, otherwise the next local chunk is added at once.
	 */
	private void setShowMoreView(ShowMoreViewHolder holder) {

		holder.mainView.setOnClickListener(view -> {
			holder.showMore.setVisibility(View.GONE);
			holder.showMoreSpinner.setVisibility(View.VISIBLE);
			if (historyTableAdapter.getEventDataList().isEmpty()) {
				getMoreHistoryEvents();
			}
			else {
				historyTableAdapter.addMoreHistoryEvents(historyTableAdapter.getEventDataList());
			}

		});

		if (holder.showMoreSpinner.getVisibility() == View.VISIBLE) {
			holder.showMoreSpinner.setVisibility(View.GONE);
			holder.showMore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An ad view is added only when the container has none, so a refresh does not stack ads; the
	 * request carries this screen's id, the events entity code and the section as custom
	 * targeting.
	 */
	private void initAd() {

		if (bottomAdLayout != null) {

			String mBottomMRECAdUnitId = meta.getAdUnitId(com.quaterex.investingCN.R.string.ad_inter_unit_id300x250);

			if (mApp.shouldShowAd(mBottomMRECAdUnitId)) {
				if (bottomAdLayout.getChildCount() < 1) {
					PublisherAdView mPublisherAdView = new PublisherAdView(getActivity().getApplicationContext());
					mPublisherAdView.setAdUnitId(mBottomMRECAdUnitId);

					mPublisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
					mPublisherAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					bottomAdLayout.addView(mPublisherAdView);
					com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder builder = AppUtils.createAdRequestBuilder(mApp);
					builder.addCustomTargeting("Screen_ID", "" + ScreenType.CALENDAR_OVERVIEW.getScreenId());
					builder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.EVENTS.getServerCode());
					builder.addCustomTargeting("Section", AppUtils.getAdSection(mApp, EntitiesTypesEnum.EVENTS));
					com.google.android.gms.ads.doubleclick.PublisherAdRequest request = builder.build();
					mPublisherAdView.loadAd(request);
					mApp.logAdRequest(request, "Calender");
				}
			}
			else {
				// INVISIBLE keeps the container's space in the layout, unlike GONE.
				bottomAdLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * When hosted by LiveActivity, this also hides its tabs and, for a logged-in user, starts the
	 * alerts service for the economic calendar; onPause stops that service.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// register BroadcastReceiver for get economic event data
		IntentFilter iff = new IntentFilter("com.quaterex.investing.ACTION_REALM_GET_ECONOMIC_OVERVIEW");
		iff.addAction("com.quaterex.investing.ACTION_REALM_GET_ECONOMIC_OVERVIEW_HISTORY");
		// The receiver is registered only while resumed. A reply that arrives while the fragment
		// is paused is lost, so the data is asked for again if it had not come before the pause.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(eventDataReceiver, iff);
		if (pausedWhileLoading) {
			requestEventData();
		}
		if (getActivity() instanceof LiveActivity && mApp.isLoggedIn()) {
			mApp.startAlertsService(AlertsServiceTypesEnum.ECONOMIC_CALENDAR);
		}
		if (getActivity() instanceof LiveActivity) {
			((LiveActivity) getActivity()).tabManager.setTabsVisible(false);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregister BroadcastReceiver for get economic event data
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(eventDataReceiver);
		pausedWhileLoading = eventData == null;
		// A history reply that comes while paused is lost, so the show-more row is bound again,
		// which ends its spinning and lets it be tapped again.
		if (historyTableAdapter != null) {
			historyTableAdapter.notifyItemChanged(historyTableAdapter.getItemCount() - 1);
		}
		// Stops the alerts service only when the shared AppUtils flag says it was started, then
		// clears the flag.
		if (getActivity() instanceof LiveActivity && AppUtils.alertsServiceStarted) {
			getActivity().stopService(new Intent(getActivity(), AlertsService.class));
			AppUtils.alertsServiceStarted = false;
		}
	}

	/**
	 * handle incoming economic overview and overview history broadcasts.
	 */
	BroadcastReceiver eventDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {

			if ("com.quaterex.investing.ACTION_REALM_GET_ECONOMIC_OVERVIEW".equals(intent.getAction())) {

				// A failed overview request ends the spinner and pull-to-refresh, and shows "no
				// data" when nothing was loaded before.
				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
					// All three extras are replaced on each success; if eventData is null, "no
					// data" is shown while sections filled by an earlier load keep their contents.
					eventData = intent.getParcelableExtra("ECONOMIC_CALENDAR_DATA");
					eventCountryId = intent.getStringExtra("ECONOMIC_CALENDAR_COUNTRY_ID");
					tradeNowData = intent.getParcelableExtra("TRADE_NOW_DATA");
					// updateUI
					pullToRefresh.refreshComplete();
					spinner.setVisibility(View.GONE);
					if (eventData != null) {
						// historicalEvent must be chosen before setDataToView, which reads it.
						initHistoricalEventData();
						setDataToView();
					}
					else {
						noData.setVisibility(View.VISIBLE);
					}
				}
				else {
					pullToRefresh.refreshComplete();
					spinner.setVisibility(View.GONE);
					if (eventData == null) {
						noData.setVisibility(View.VISIBLE);
					}
				}
			}
			else if ("com.quaterex.investing.ACTION_REALM_GET_ECONOMIC_OVERVIEW_HISTORY".equals(intent.getAction())) {

				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {

					ArrayList<HistoricEvent> moreDataList = intent.getParcelableArrayListExtra("ECONOMIC_CALENDAR_HISTORICAL_DATA");

					// A null list is ignored, and the show-more row is left as it is.
					if (historyTableAdapter != null && moreDataList != null) {
						historyTableAdapter.addMoreHistoryEvents(moreDataList);
					}

				}
				else if (historyTableAdapter != null) {
					// A failed history request ends the show-more row's spinning, so it can be
					// tapped again.
					historyTableAdapter.notifyItemChanged(historyTableAdapter.getItemCount() - 1);
				}
			}
		}
	};

	/**
	 * Parses at most the first three strings: a list of 5 gives 3 values, and an empty list gives
	 * an empty array; a non-numeric id throws NumberFormatException.
	 */
	private Long[] convertToLongArray(ArrayList<String> list) {

		Long[] longArray = new Long[list.size() > 3 ? 3 : list.size()];

		for (int i = 0; i < 3 && i < longArray.length; i++) {
			longArray[i] = Long.parseLong(list.get(i));
		}
		return longArray;
	}

	/**
	 * Takes the first event whose time in seconds, times 1000, is at or before now, so the list
	 * order decides which event that is; if none matches, historicalEvent keeps its previous
	 * value, which is null on the first load.
	 */
	private void initHistoricalEventData() {
		for (HistoricEvent event : eventData.historicalEvents) {

			if ((event.event_timestamp * 1000) <= System.currentTimeMillis()) {
				historicalEvent = event;
				break;
			}
		}
	}


	/**
	 * Uses the event name as title and subject and event_path as the link, so eventData must
	 * already be loaded.
	 */
	public void shareEconomicEvent() {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKeys.SHARE_TITLE, eventData.event_name);
		bundle.putString(IntentKeys.SHARE_LINK, eventData.event_path);
		bundle.putString(IntentKeys.SHARE_SUBJECT, eventData.event_name);
		startActivity(Intent.createChooser(createShareIntent(bundle, meta), meta.getTerm(com.quaterex.investingCN.R.string.webinars_share)));
	}

	/**
	 * The subject is the title or an empty string; the body is the share template filled with six
	 * values in order, or empty when there is no title.
	 */
	public Intent createShareIntent(Bundle data, MetaDataHelper meta) {
		final Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		String shareEmailText = data.getString(IntentKeys.SHARE_TITLE) != null ? data.getString(IntentKeys.SHARE_TITLE) : "";
		String shareBody = TextUtils.isEmpty(shareEmailText) ? "" :
			getString(com.quaterex.investingCN.R.string.article_share_template,
				meta.getTerm(com.quaterex.investingCN.R.string.article_share_opening_text),
				data.getString(IntentKeys.SHARE_TITLE),
				meta.getTerm(com.quaterex.investingCN.R.string.article_share_link_title),
				data.getString(IntentKeys.SHARE_LINK),
				meta.getTerm(com.quaterex.investingCN.R.string.article_share_download_text),
				meta.getTerm(com.quaterex.investingCN.R.string.article_share_link));

		intent.putExtra(Intent.EXTRA_SUBJECT, shareEmailText);
		intent.putExtra(Intent.EXTRA_TEXT, shareBody);
		return intent;
	}

	/**
	 * Does nothing until the event is loaded. Frequency, reminder and the show-delete flag come
	 * from the last getAlerts call or alert result, and on phones the result comes back to
	 * onActivityResult.
	 */
	public void startAddEconomicAlert() {

		if (eventData != null) {
			Bundle bundle = new Bundle();
			bundle.putString("economic_event_name", eventData.event_name);
			bundle.putString("economic_event_flag", eventData.flag_link);
			bundle.putString("economic_event_currency", eventData.currency);
			bundle.putString("economic_event_id", String.valueOf(eventId));
			bundle.putString("economic_event_frequency", eventFrequency);
			bundle.putString("economic_event_reminder", eventReminder);
			bundle.putBoolean("economic_event_show_delete", isFollow);

			if (AppUtils.isTablet) {
				((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT, bundle);
			}
			else {
				Intent addEconomicAlertIntent = new Intent(getActivity(), AddEconomicAlertActivity.class);
				addEconomicAlertIntent.putExtras(bundle);
				startActivityForResult(addEconomicAlertIntent, CREATE_ECONOMIC_ALERT_RESULT_CODE);
			}
		}
	}

	/**
	 * Returns true only when the first stored alert row for this event has active set to "Yes" and
	 * the user is logged in, and then also stores the row id, frequency and reminder. In any other
	 * case it clears isFollow but leaves those fields as they were. Index or null errors are
	 * printed and give false, and a non-null cursor is closed in every case.
	 */
	public boolean getAlerts() {

		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = getActivity().getContentResolver()
				.query(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, null, "event_ID = ?", new String[]{String.valueOf(eventId)},
					null);
			if (cursor != null && cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("active")).equals("Yes") && mApp.isLoggedIn()) {
				isFollow = true;
				eventRowId = cursor.getString(cursor.getColumnIndex("row_ID"));
				eventFrequency = cursor.getString(cursor.getColumnIndex("frequency"));
				eventReminder = cursor.getString(cursor.getColumnIndex("pre_reminder_time"));
				result = true;
			}
			else {
				isFollow = false;
			}

		}
		catch (IndexOutOfBoundsException ignored) {
			ignored.printStackTrace();
		}
		catch (NullPointerException n) {
			n.printStackTrace();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Acts only on the alert request code with result code 543 and a non-empty action; the
		// screen analytics event is sent again on return.
		if (requestCode == CREATE_ECONOMIC_ALERT_RESULT_CODE && resultCode == 543) {

			if (data != null && !TextUtils.isEmpty(data.getAction())) {

				new AnalyticsEventBuilder(getActivity()).setScreenName(getString(com.quaterex.investingCN.R.string.analytics_screen_economic_calendar_item)).sendScreen();

				switch (data.getAction()) {
					case "com.quaterex.investing.ACTION_UNFOLLOWED_EVENT":
						isFollow = false;
						getActivity().invalidateOptionsMenu();
						if (AppUtils.isTablet) {
							mApp.showSnackbar(getActivity().findViewById(android.R.id.content), meta.getTerm(com.quaterex.investingCN.R.string.Alert_deleted_successfully));
						}
						break;
					case "com.quaterex.investing.ACTION_ECONOMIC_ALERT_CREATED":
						isFollow = true;
						// A row id already read from the stored alert takes priority over the one
						// in the result.
						if (eventRowId == null) {
							eventRowId = data.getStringExtra("rowId");
						}
						getActivity().invalidateOptionsMenu();
						if (AppUtils.isTablet) {
							mApp.showSnackbar(getActivity().findViewById(android.R.id.content), meta.getTerm(com.quaterex.investingCN.R.string.alert_confirmation));
						}

						alertCreatedDialog();
						break;
					case "com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED":
						if (AppUtils.isTablet) {
							mApp.showSnackbar(rootView, meta.getTerm(com.quaterex.investingCN.R.string.general_update_failure));
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Shown once per app: the flag is set right after the first display.
	 */
	private void alertCreatedDialog() {
		if (!mApp.isEconomicAlertDialogShown()) {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(com.quaterex.investingCN.R.layout.economic_alert_dialog);
			TextViewExtended toolsOftheTradeSettingsTitle = dialog.findViewById(com.quaterex.investingCN.R.id.got_it);
			toolsOftheTradeSettingsTitle.setOnClickListener(view -> dialog.dismiss());

			dialog.show();
			mApp.setEconomicAlertDialogShown(true);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Inside LiveActivity, the back press pops the fragment back stack and is consumed; in
		// other hosts false is returned.
		if (getActivity() instanceof LiveActivity) {
			getActivity().getSupportFragmentManager().popBackStack();
			return true;
		}
		return false;
	}
}
