/*
 * Shows one instrument's open positions within one portfolio as a list, with a header that sums up
 * the quote and the position totals. onCreateView inflates the layout once, and initUI reads the
 * fragment arguments. onResume asks MainService for instrument data, then registers a local
 * receiver before sending the positions request; onPause unregisters it. On each positions
 * broadcast the receiver reloads rows from the UI Realm into the shared positions list that the
 * adapter reads, then refreshes the last-updated label and the header. The daily and open buttons
 * set selectedValuesItem, which every row object reads to pick daily or open profit/loss values.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.LabelValueView;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.view.fragments.containers.MainPagerFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.util.IntentExtras;
import app.log.AppLogger;
import com.quaterex.investing_base.util.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;

import java.util.ArrayList;

/**
 * Uses meta, mApp and TAG, which are not declared in this class and so come from BaseFragment2:
 * meta supplies translated terms, mApp performs the logout, and TAG is the logging tag.
 */
public class PositionSummaryFragment extends BaseFragment2 {

	// data
	public PositionsAdapter adapter;
	/**
	 * Set on the first onCreateView and reused after that, so initUI runs only once for each
	 * fragment instance.
	 */
	public View rootView;
	public ListView listView;
	/**
	 * Holds the last result of getDataFromDb, or null when no Realm row has the id in portfolioId.
	 */
	public RealmPortfolioItem portfolio;
	/**
	 * List of all positions in this portfolio
	 */
	private ArrayList<PositionItemObject> positions;
	/**
	 * Kept as a string and parsed with Long.parseLong, so a non-numeric id throws inside
	 * getDataFromDb.
	 */
	private String portfolioId;
	/**
	 * Parsed to a long to find the QuoteComponent and to request instrument data.
	 */
	private String pairId;
	/**
	 * operation, leverage and both point values are sent again with every positions request;
	 * changeData replaces each of them only when its new extra is present.
	 */
	private String operation;
	private String leverage;
	private String point_value;
	private String point_value_raw;
	/**
	 * When true, the header shows the leverage line; when false, it shows the point value line.
	 */
	private boolean isCurrency = false;

	/**
	 * Header texts and colour strings are taken as given from the arguments or from changeData,
	 * and are shown without any change.
	 */
	private String positionMarketText;
	private String positionAverageText;
	private String positionDailyText;
	private String positionDailyColor;
	private String positionOpenText;
	private String positionOpenColor;

	/**
	 * Cleared after the first invalid-token broadcast, so the logout and restart run at most once
	 * for each fragment instance.
	 */
	private boolean showForceLogOutDialog = true;

	// local data
	private int selectedValuesItem = 0;

	// UI
	protected View footerView;

	/**
	 * Added to the list as its first row; it holds the summary lines, the daily/open toggle and
	 * the last-updated strip.
	 */
	private View headerView;

	private RelativeLayout dailyButton;
	private RelativeLayout openButton;
	private TextViewExtended dailyText;
	private TextViewExtended openText;
	/**
	 * Header rows, filled by initAdditionData from the first position and the cached quote.
	 */
	private LabelValueView nameLine, exchangeLine, marketLine, averageLine, dailyLine, openLine, pointOrLeverageLine;
	private TextViewExtended lastUpdatedStrip;

	//receivers
	private BroadcastReceiver positionsReceiver = new BroadcastReceiver() {

		// The invalid-token check does not depend on the action, so a positions broadcast that
		// carries the flag logs out and is still processed below.
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getBooleanExtra("INTENT_PORTFOLIO_INVALID_TOKEN", false)) {
				if (showForceLogOutDialog) {
					restartLifeActivityAndLogOut();
					showForceLogOutDialog = false;
				}
			}

			// The rows must be reloaded before the header is filled, because initAdditionData
			// reads positions.get(0). If no rows load, that call throws inside initAdditionData's
			// own try block; the header keeps its old values and the loading view is still hidden.
			if ("com.quaterex.investing.ACTION_GET_POSITIONS".equals(intent.getAction())) {
				try {

					getDataFromDb();

					setLastUpdatedListLabel();
					adapter.notifyDataSetChanged();
					initAdditionData();

				} catch (Exception e) {
					// Any failure here, such as a portfolio id that does not parse, is only
					// printed, and the screen keeps what it showed before.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Clears the shared list in place, so the adapter, which holds the same reference, sees the
	 * new rows. It builds one row per sub-position, using the position type as the buy/sell label
	 * and "amount @ price" as the value. For example, amount "10" and price "1.25" give "10 @
	 * 1.25".
	 */
	private void getDataFromDb() {
		positions.clear();
		portfolio = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("id", Long.parseLong(portfolioId)).findFirst();

		// A missing portfolio or one with no sub-positions leaves the list empty, so the list
		// shows only the header and the footer.
		if (portfolio == null || !(portfolio.getSubPositions().size() > 0)) {
			AppLogger.tag("ALEX").debug("NULL || size == 0 " + portfolioId);
		} else {
			portfolio.removeAllChangeListeners();
			for (RealmPositionItem position : portfolio.getSubPositions()) {
				PositionItemObject item = new PositionItemObject(position.getName(), position.getExchangeName(), position.getStockSymbol(), position.getPositionCurrencySign(), position.getOpenPLShort(), position.getOpenPLPerc(),
						position.getOpenPLColor(), position.getPositionDailyPLShort(), position.getPositionDailyPLPerc(), position.getPositionDailyPLColor(), position.getRowId(), position.getType(),
						position.getAmountShort() + " @ " + position.getOpenPrice(), position.getOpenTime() + "");
				positions.add(item);
			}
		}
	}

	/**
	 * Makes the footer visible and reads the instrument quote from Realm. The header takes its
	 * name, market and symbol from the first row and its price and change from the quote. When no
	 * quote is stored, the header lines stay as they were.
	 */
	private void initAdditionData() {

		footerView.setVisibility(View.VISIBLE);

		QuoteComponent quote = RealmManager.getUIRealm().where(QuoteComponent.class).equalTo("componentId", Long.parseLong(pairId)).findFirst();

		if (quote != null) {
			try {

				String temp = positions.get(0).getPositionMarket();
				int nameColor = getResources().getColor(R.color.c201);
				// The colour is written as ARGB hex; for example, opaque 0xFF336699 becomes
				// "#ff336699".
				String nameColorHex = "#" + Integer.toHexString(nameColor);

				// The symbol is added only when it is not empty: market "M" with symbol "S" gives
				// "M | S", and with an empty symbol it stays "M".
				if (positions.get(0).getPositionSymbol().length() != 0) {
					temp += " | " + positions.get(0).getPositionSymbol();
				}

				nameLine.updateLabelAndValue(getContext(), positions.get(0).getPositionName(), quote.getLast());
				exchangeLine.updateLabelValueColored(getContext(), temp, quote.getChange() + " " + quote.getChange_precent(), quote.getPair_change_color());
				marketLine.updateLabelValueSized(getContext(), meta.getTerm(R.string.market_value), positionMarketText, nameColor, nameColor);
				averageLine.updateLabelAndValue(getContext(), meta.getTerm(R.string.amount_price), positionAverageText);
				dailyLine.updateLabelValueColored(getContext(), meta.getTerm(R.string.dailyPL), positionDailyText, positionDailyColor);
				openLine.updateLabelValueColored(getContext(), meta.getTerm(R.string.openPL), positionOpenText, positionOpenColor);
				// Currency pairs show the leverage as a ratio; for example, a leverage of "100" is
				// shown as "1:100".
				if (isCurrency) pointOrLeverageLine.updateLabelValueColored(getContext(), meta.getTerm(R.string.Leverage), "1:" + leverage, nameColorHex);
				else {
					// A point value that is empty or formatted as zero, with either decimal
					// separator, hides the line. A later refresh with a real point value shows
					// it again.
					pointOrLeverageLine.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(point_value) || point_value.equals("0.00") || point_value.equals("0,00")) pointOrLeverageLine.setVisibility(View.GONE);
					else pointOrLeverageLine.updateLabelValueColored(getContext(), meta.getTerm(R.string.point_value), point_value, nameColorHex);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs whether or not a quote was found or an exception was caught, so the spinner never
		// stays up after a broadcast.
		rootView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
	}

	/**
	 * Header and footer are added before setAdapter, which older ListView versions require. The
	 * footer stays hidden until the first data arrives.
	 */
	private void initUI() {

		//init view
		rootView.findViewById(R.id.dataList_layout).setEnabled(false);
		listView = rootView.findViewById(R.id.dataList);
		footerView.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		// Must be found before setLastUpdatedListLabel, which writes to it.
		lastUpdatedStrip = headerView.findViewById(R.id.last_updated);

		setLastUpdatedListLabel();

		// Created before the adapter so that both share this one list.
		positions = new ArrayList<>();

		//input
		portfolioId = getArguments().getString("ARGS_PORTFOLIO_ID");
		pairId = getArguments().getString("ARGS_PAIR_ID");
		operation = getArguments().getString(IntentExtras.OPERATION);
		leverage = getArguments().getString(IntentExtras.LEVERAGE);
		point_value = getArguments().getString(IntentExtras.POINT_VALUE);
		point_value_raw = getArguments().getString(IntentExtras.POINT_VALUE_RAW);
		// A missing IS_CURRENCY flag reads as false, so such an instrument gets the point value
		// line.
		isCurrency = getArguments().getBoolean("IS_CURRENCY");

		positionMarketText = getArguments().getString(IntentExtras.POSITION_MARKET_TEXT);
		positionAverageText = getArguments().getString(IntentExtras.POSITION_AVERAGE_TEXT);
		positionDailyText = getArguments().getString(IntentExtras.POSITION_DAILY_TEXT);
		positionDailyColor = getArguments().getString(IntentExtras.POSITION_DAILY_COLOR);
		positionOpenText = getArguments().getString(IntentExtras.POSITION_OPEN_TEXT);
		positionOpenColor = getArguments().getString(IntentExtras.POSITION_OPEN_COLOR);

		// The adapter keeps this same list instance; getDataFromDb refills it and does not replace
		// it.
		adapter = new PositionsAdapter(positions);

		listView.setAdapter(adapter);

		// init daily and open buttons layout
		dailyButton = headerView.findViewById(R.id.daily_button);
		openButton = headerView.findViewById(R.id.open_button);

		dailyText = headerView.findViewById(R.id.daily_text);
		openText = headerView.findViewById(R.id.open_text);

		// on click listeners for daily and open buttons
		dailyButton.setOnClickListener(view -> {

			// Selecting daily highlights this button, puts the border back on the other one, and
			// sets the mode to 0; notifyDataSetChanged then binds every row again with daily
			// values.
			dailyButton.setBackgroundColor(getResources().getColor(R.color.c540));
			openButton.setBackground(getResources().getDrawable(R.drawable.border));
			dailyText.setTextColor(getResources().getColor(R.color.c527));
			openText.setTextColor(getResources().getColor(R.color.c528));

			dailyText.setTypeface(null, Typeface.BOLD);
			openText.setTypeface(null, Typeface.NORMAL);

			selectedValuesItem = 0;

			adapter.notifyDataSetChanged();
		});

		openButton.setOnClickListener(view -> {

			openButton.setBackgroundColor(getResources().getColor(R.color.c540));
			dailyButton.setBackground(getResources().getDrawable(R.drawable.border));
			openText.setTextColor(getResources().getColor(R.color.c527));
			dailyText.setTextColor(getResources().getColor(R.color.c528));

			openText.setTypeface(null, Typeface.BOLD);
			dailyText.setTypeface(null, Typeface.NORMAL);

			// Mode 1 makes each row return its open profit/loss value, percentage and colour.
			selectedValuesItem = 1;

			adapter.notifyDataSetChanged();

		});

		nameLine = headerView.findViewById(R.id.name_line);
		exchangeLine = headerView.findViewById(R.id.exchange_line);
		marketLine = headerView.findViewById(R.id.market_line);
		averageLine = headerView.findViewById(R.id.average_line);
		dailyLine = headerView.findViewById(R.id.daily_line);
		openLine = headerView.findViewById(R.id.open_line);
		pointOrLeverageLine = headerView.findViewById(R.id.point_value_leverage_line);

		// Stays visible until the first positions broadcast reaches initAdditionData.
		rootView.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * Asks MainService, through a wakeful intent, to load data for pairId. Its reply is not
	 * received here; the header reads whatever QuoteComponent is stored in Realm when positions
	 * arrive.
	 */
	private void refreshInstrument() {
		Intent mServiceIntent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
		mServiceIntent.putExtra("item_id", Long.parseLong(pairId));
		WakefulIntentService.sendWakefulWork(getActivity(), mServiceIntent);
	}

	/**
	 * Chooses the tablet or the phone live activity to match the current host, and passes "mmt" as
	 * -1 in either case.
	 */
	private void restartLifeActivityAndLogOut() {

		// log out before restarting the live activity
		mApp.logOut();

		if (getActivity() instanceof LiveActivityTablet) {
			Intent intent = new Intent(getActivity(), LiveActivityTablet.class);
			intent.putExtra("mmt", -1);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), LiveActivity.class);
			intent.putExtra("mmt", -1);
			startActivity(intent);
		}
	}

	/**
	 * Reads the last update time from the default preferences. A value of zero or less, including
	 * a missing key, shows the no-items term; otherwise it shows the last-updated term followed by
	 * the date in the pattern "MMM dd, yyyy".
	 */
	private void setLastUpdatedListLabel() {
		long lastUpdated = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", 0);
		String str = "";

		if (lastUpdated <= 0) {
			str = meta.getTerm(R.string.pull_no_items);
		} else {
			str = meta.getTerm(R.string.pull_last_updated) + " " + AppUtils.formatDate(lastUpdated, "MMM dd, yyyy");
		}
		lastUpdatedStrip.setText(str);
	}

	/**
	 * Hands a fresh empty list to the adapter so the old rows disappear at once; the next
	 * getDataFromDb fills this new list. The intent must carry extras. Non-string extras are
	 * turned into text by the + "" concatenation.
	 */
	public void changeData(Intent data) {
		positions = new ArrayList<>();
		adapter.setNewData(positions);

		if (data.getExtras().get(IntentExtras.OPERATION) != null) operation = data.getExtras().get(IntentExtras.OPERATION) + "";
		if (data.getExtras().get(IntentExtras.LEVERAGE) != null) leverage = data.getExtras().get(IntentExtras.LEVERAGE) + "";
		if (data.getExtras().get(IntentExtras.POINT_VALUE) != null) point_value = data.getExtras().get(IntentExtras.POINT_VALUE) + "";
		if (data.getExtras().get(IntentExtras.POINT_VALUE_RAW) != null) point_value_raw = data.getExtras().get(IntentExtras.POINT_VALUE_RAW) + "";
		else if (data.getExtras().get(IntentExtras.POINT_VALUE) != null) point_value_raw = data.getExtras().get(IntentExtras.POINT_VALUE) + "";
		else {
			// With neither raw nor formatted point value present, the raw value becomes "0.0", so
			// the next positions request still carries a value.
			AppLogger.tag(TAG).debug("point value is empty, setting default value [0.0] so the request won't fail");
			point_value_raw = "0.0";
		}

		// These six are always overwritten, so a missing key sets the field to null.
		positionMarketText = data.getExtras().getString(IntentExtras.POSITION_MARKET_TEXT);
		positionAverageText = data.getExtras().getString(IntentExtras.POSITION_AVERAGE_TEXT);
		positionDailyText = data.getExtras().getString(IntentExtras.POSITION_DAILY_TEXT);
		positionDailyColor = data.getExtras().getString(IntentExtras.POSITION_DAILY_COLOR);
		positionOpenText = data.getExtras().getString(IntentExtras.POSITION_OPEN_TEXT);
		positionOpenColor = data.getExtras().getString(IntentExtras.POSITION_OPEN_COLOR);

	}

	public String getLeverage() {
		return leverage;
	}

	public String getPairId() {
		return pairId;
	}

	public String getPointValue() {
		return point_value;
	}

	public String getPointValueRaw() {
		return point_value_raw;
	}

	public String getPortfolioId() {
		return portfolioId;
	}

	/**
	 * Returns the first row's name once rows are loaded, otherwise the ARGS_POSITION_NAME
	 * argument, otherwise an empty string.
	 */
	public String getPositionsName() {
		return positions != null && positions.size() > 0 ? positions.get(0).getPositionName() : getArguments() != null ? getArguments().getString("ARGS_POSITION_NAME") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Reusing rootView keeps the header, the footer and the listeners attached to the list, so
		// they are not added a second time when the view is created again.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			footerView = inflater.inflate(R.layout.list_footer, listView, false);
			headerView = inflater.inflate(R.layout.position_item_header, listView, false);
			initUI();
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with the registration in refreshData, so broadcasts are handled only while the
		// fragment is resumed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(positionsReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The instrument refresh is sent before the positions request.
		refreshInstrument();
		refreshData();
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
		tracker.setScreenName("Instrument Positions");
		tracker.send();
	}

	protected void refreshData() {

		// A hidden fragment neither registers the receiver nor sends a request.
		if (isHidden()) return;

		IntentFilter gottanFilter = new IntentFilter();
		gottanFilter.addAction("com.quaterex.investing.ACTION_GET_POSITIONS");
		// The receiver is registered before the request is sent, so the reply broadcast is not
		// missed.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(positionsReceiver, gottanFilter);

		Intent mServiceIntent = new Intent("com.quaterex.investing.ACTION_GET_POSITIONS");
		mServiceIntent.putExtra("portfolio_id", portfolioId);
		// Always asks for open positions, with the operation, leverage and point values kept on
		// this fragment.
		mServiceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", HoldingsFragment.ViewOptions.OPEN.getName());
		mServiceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_OPERATION", operation);
		mServiceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_LEVERAGE", leverage);
		mServiceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE_RAW", point_value_raw);
		mServiceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE", point_value);
		mServiceIntent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", pairId);
		WakefulIntentService.sendWakefulWork(getActivity(), mServiceIntent);
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.data_list_portfolios;
	}

	/**
	 * An inner class, so its getters read the fragment's current selectedValuesItem and translated
	 * terms each time a row is bound.
	 */
	public class PositionItemObject {
		String positionName;
		String positionMarket;
		String positionSymbol;
		String positionCurrencySign;
		String positionOpenPl;
		String positionOpenPlPercentage;
		String positionOpenPlColor;
		String positionDailyPl;
		String positionDailyPlPercentage;
		String positionDailyPlColor;
		String positionId;
		String buySellLabel;
		String buySellValue;
		String buySellDate;

		public PositionItemObject(String name, String market, String symbol, String currencySign, String openPl, String openPlPercentage, String openPlColor, String dailyPl,
				String dailyPlPercentage, String dailyPlColor, String positionId, String buySellLabel, String buySellValue, String buySellDate) {
			this.positionName = name;
			this.positionMarket = market;
			this.positionSymbol = symbol;
			this.positionCurrencySign = currencySign;
			this.positionOpenPl = openPl;
			this.positionOpenPlPercentage = openPlPercentage;
			this.positionOpenPlColor = openPlColor;
			this.positionDailyPl = dailyPl;
			this.positionDailyPlPercentage = dailyPlPercentage;
			this.positionDailyPlColor = dailyPlColor;
			this.positionId = positionId;
			this.buySellLabel = buySellLabel;
			this.buySellValue = buySellValue;
			this.buySellDate = buySellDate;
		}

		public String getBuySellDate() {
			// the open time is stored in seconds
			String ret = AppUtils.formatDate(Long.parseLong(buySellDate) * 1000, "MMM dd, yyyy");
			return ret;
		}

		public String getBuySellLabel() {
			// Any label other than exactly "BUY" is shown as sell.
			if (buySellLabel.equals("BUY")) return meta.getTerm(R.string.BUY);
			else return meta.getTerm(R.string.SELL);
		}

		public String getBuySellLabelOriginal() {
			return buySellLabel;
		}

		public String getBuySellValue() {
			return buySellValue;
		}

		public String getPositionCurrencySign() {
			return positionCurrencySign;
		}

		public String getPositionDailyPl() {
			return positionDailyPl;
		}

		/**
		 * Color.parseColor throws IllegalArgumentException for a colour string it does not
		 * recognise.
		 */
		public int getPositionDailyPlColor() {
			return Color.parseColor(positionDailyPlColor);
		}

		public String getPositionDailyPlPercentage() {
			return positionDailyPlPercentage;
		}

		public String getPositionId() {
			return positionId;
		}

		public String getPositionMarket() {
			return positionMarket;
		}

		public String getPositionName() {
			return positionName;
		}

		public String getPositionOpenPl() {
			return positionOpenPl;
		}

		public int getPositionOpenPlColor() {
			return Color.parseColor(positionOpenPlColor);
		}

		public String getPositionOpenPlPercentage() {
			return positionOpenPlPercentage;
		}

		/**
		 * Mode 0 picks the daily value; any other mode picks the open value.
		 */
		public String getPositionPercentage() {
			if (selectedValuesItem == 0) return getPositionDailyPlPercentage();
			else return getPositionOpenPlPercentage();
		}

		public int getPositionPercentageColor() {
			if (selectedValuesItem == 0) return getPositionDailyPlColor();
			else return getPositionOpenPlColor();
		}

		public String getPositionSymbol() {
			return positionSymbol;
		}

		public String getPositionValue() {
			// The profit/loss text may contain HTML; Html.fromHtml removes the markup, so
			// "<b>5</b>" is shown as "5".
			if (selectedValuesItem == 0) return Html.fromHtml(getPositionDailyPl()).toString();
			else return Html.fromHtml(getPositionOpenPl()).toString();
		}

		public int getPositionValueColor() {
			if (selectedValuesItem == 0) return getPositionDailyPlColor();
			else return getPositionOpenPlColor();
		}

		public void setPositionId(String positionId) {
			this.positionId = positionId;
		}
	}

	/**
	 * Binds each PositionItemObject to a row layout. The visible values depend on the fragment's
	 * selectedValuesItem, which is why the toggle buttons only need to call notifyDataSetChanged.
	 */
	private class PositionsAdapter extends BaseAdapter {

		ArrayList<PositionItemObject> positionValues;

		public PositionsAdapter(ArrayList<PositionItemObject> positionValues) {
			this.positionValues = positionValues;
		}

		@Override
		public int getCount() {
			return positionValues.size();
		}

		@Override
		public Object getItem(int position) {
			return positionValues.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index serves as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;

			final PositionViewHolder holder;
			// A new row inflates the layout and keeps its views in a holder; a recycled row takes
			// the holder from its tag.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = mInflater.inflate(R.layout.position_item, null);

				holder = new PositionViewHolder();
				holder.mainInfo = vi.findViewById(R.id.mainInfo);
				holder.positionName = vi.findViewById(R.id.position_name);
				holder.positionMarket = vi.findViewById(R.id.position_market);
				holder.positionSymbol = vi.findViewById(R.id.position_symbol);
				holder.positionValue = vi.findViewById(R.id.position_value);
				holder.positionPercentage = vi.findViewById(R.id.position_percentage);
				holder.positionBuySellLabel = vi.findViewById(R.id.buy_sell_label);
				holder.positionBuySellValue = vi.findViewById(R.id.buy_sell_value);
				holder.positionDate = vi.findViewById(com.quaterex.investingCN.R.id.date);
				holder.separator = vi.findViewById(R.id.separator);

				vi.setTag(holder);
			} else {
				holder = (PositionViewHolder) vi.getTag();
			}

			// An empty symbol hides both the symbol and its separator; a non-empty one shows them
			// again, which matters when the row view is recycled.
			if (positionValues.get(position).getPositionSymbol().length() == 0) {
				holder.separator.setVisibility(View.GONE);
				holder.positionSymbol.setVisibility(View.GONE);
			} else {
				holder.separator.setVisibility(View.VISIBLE);
				holder.positionSymbol.setVisibility(View.VISIBLE);
				holder.positionSymbol.setText(positions.get(position).getPositionSymbol());
			}

			holder.positionMarket.setText(positionValues.get(position).getPositionMarket());
			holder.positionName.setText(positionValues.get(position).getPositionName());
			holder.positionValue.setText(positionValues.get(position).getPositionValue());
			holder.positionValue.setTextColor(positionValues.get(position).getPositionValueColor());

			holder.positionPercentage.setText(positionValues.get(position).getPositionPercentage());
			holder.positionPercentage.setTextColor(positionValues.get(position).getPositionPercentageColor());

			holder.positionBuySellLabel.setText(positionValues.get(position).getBuySellLabel());
			holder.positionBuySellValue.setText(positionValues.get(position).getBuySellValue());
			holder.positionDate.setText(positionValues.get(position).getBuySellDate());

			// Opens the position details with this row's id, symbol and market, plus the portfolio
			// and pair ids, through the parent MainPagerFragment.
			holder.mainInfo.setOnClickListener(v -> {

				Bundle mBundle = new Bundle();
				mBundle.putString("ARGS_POSITION_ID", positions.get(position).getPositionId());
				mBundle.putString("ARGS_POSITION_SYMBOL", positions.get(position).getPositionSymbol());
				mBundle.putString("ARGS_POSITION_MARKET", positions.get(position).getPositionMarket());
				mBundle.putString("ARGS_PORTFOLIO_ID", portfolioId);
				mBundle.putString("ARGS_PAIR_ID", pairId);
				// True when fewer than three rows are listed; for example, 2 rows give true and 3
				// give false.
				mBundle.putBoolean("ARGS_REMOVE_FROM_BACK_STACK", positionValues.size() < 3);

				((MainPagerFragment) getParentFragment()).showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, mBundle);

			});

			return vi;
		}

		/**
		 * Swaps the list reference and redraws; changeData uses this to empty the list before new
		 * data loads.
		 */
		public void setNewData(ArrayList<PositionItemObject> positionValues) {
			this.positionValues = positionValues;
			notifyDataSetChanged();

		}

		/**
		 * Caches the row's child views so that binding does not search the layout again for each
		 * recycled row.
		 */
		class PositionViewHolder {
			RelativeLayout mainInfo;
			TextViewExtended positionName;
			TextViewExtended positionValue;
			TextViewExtended positionPercentage;
			TextViewExtended positionMarket;
			TextViewExtended positionSymbol;
			TextViewExtended positionBuySellLabel;
			TextViewExtended positionBuySellValue;
			TextViewExtended positionDate;
			View separator;
		}

	}

}
