/*
 * Shows a scrollable crypto-currency table with fixed headers. It sends requests to a background
 * work service and reads the answers through one local broadcast receiver, and it takes live quote
 * updates from an event bus. When a page finishes, the receiver calls initData, which rereads the
 * rows from the UI Realm. prepareData then rebuilds parallel per-column lists, prepareAdapter
 * turns them into a string matrix with column widths, and the rows are subscribed to the socket.
 * Each QuoteBlinkEvent either updates the conversion rate or patches one row's price and change in
 * the matrix and the column lists together. A debounced text watcher filters searchMap locally,
 * and a dialog lets the user switch the display currency, which clears the filter preferences and
 * reloads the table.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.CryptoItem;
import com.quaterex.investing.data.responses.AllCurrenciesResponse;
import com.quaterex.investing.data.responses.CryptoResponses;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.components.twoDirectionScrollView.TableFixHeaders;
import com.quaterex.investing.ui.components.twoDirectionScrollView.adapters.CryptoCurrencyMultiScrollAdapter;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.HexColorValidator;
import com.quaterex.investingCN.R;
import com.github.mikephil.charting.utils.Utils;

import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself with dataTable as the bottom-reached listener that pages in more rows, and with
 * the adapter as its actions callback for the search and currency buttons.
 */
public class CryptoCurrencyFragment extends BaseRealmFragment implements TableFixHeaders.OnBottomReached,
                                                                         CryptoCurrencyMultiScrollAdapter.TableActions {

	/**
	 * Token in the price-column header term, replaced by a currency short name through plain
	 * String.replace.
	 */
	private String                 CURRENCY_REPLACE_REGEX = "%currency%";
	/**
	 * Limits both delayed retry loops (initData and subscribeToSocket), each retrying every 150
	 * ms. The counters are fields, so the limit counts across all calls.
	 */
	private int                    MAX_RETRIES_COUNT      = 6;
	/**
	 * Every row known to the fragment, keyed by pair id in insertion order; the search filters
	 * over it. Putting an existing pair id again replaces the value but keeps its position.
	 */
	private LinkedHashMap<String, CryptoItem>   searchMap             = new LinkedHashMap<>();
	/**
	 * Rows matching the current search text, keyed by pair id; an EMPTY_ITEMS response merges
	 * fetched rows into it and rebuilds tableData from its values.
	 */
	private LinkedHashMap<String, CryptoItem>   tempSearchMap         = new LinkedHashMap<>();
	/**
	 * The eight column lists in header order; once filled, prepareData clears each list before
	 * refilling so values don't pile up.
	 */
	private List<ArrayList<String>> tableColumns           = new ArrayList<>();
	private List<AllCurrenciesResponse.CurrenciesInfo> currenciesData = new ArrayList<>();
	/**
	 * Column lists run parallel to tableData: index i of each list belongs to tableData.get(i)
	 * after prepareData.
	 */
	private ArrayList<String>       names                  = new ArrayList<>();
	private ArrayList<String>       pricesUSD              = new ArrayList<>();
	private ArrayList<String>       changes1d              = new ArrayList<>();
	private ArrayList<Integer>      changes1dColor         = new ArrayList<>();
	private ArrayList<String>       changes7d              = new ArrayList<>();
	private ArrayList<Integer>      changes7dColor         = new ArrayList<>();
	private ArrayList<String>       symbols                = new ArrayList<>();
	private ArrayList<String>       marketCaps             = new ArrayList<>();
	private ArrayList<String>       volumes                = new ArrayList<>();
	private ArrayList<String>       totalVolumes           = new ArrayList<>();
	/**
	 * Pair ids already subscribed while paging (page above 1), so later pages send only new ids;
	 * cleared on resume, pause and unsubscribe.
	 */
	private ArrayList<Long>         socketSubscribedQuotes = new ArrayList<>();
	private int     retryCount                = 0;
	private int     socketRetryCount          = 0;
	/**
	 * Page number sent with paged requests, taken from the last response's INTENT_PAGE_NUMBER; -1
	 * there means no more pages, and 1 enables the sort toast and column scroll.
	 */
	private int     pageNumber                = 1;
	private boolean lazyLoadingEnabled        = true;
	public  boolean isOnSearchMode            = false;
	private boolean isAfterInstrumentEntrance = false;
	/**
	 * Factor applied to incoming quote values by generateLastValue; the default 1 leaves them
	 * unchanged.
	 */
	private double  conversionRate            = 1;
	private String  conversionPairId          = null;
	private String  currencyId;
	private String  currencyHeader;
	private String  sortServerName;
	private Dialog                                 dialogChooseCurrency;
	private View                                   rootView;
	private TableFixHeaders                        dataTable;
	private RelativeLayout                         searchLayout;
	private TextViewExtended                       noDataText;
	private TextViewExtended                       marketCap;
	private TextViewExtended                       volume24;
	private TextViewExtended                       dominance;
	private FrameLayout                            loadingLayout;
	private ImageView                              searchBackButton;
	private ImageView                              searchClearButton;
	private EditTextExtended                       searchText;
	private RelativeLayout mainLayout, mainLayoutNew;
	private CustomSwipeRefreshLayout               pullToRefresh;
	private TextViewExtended                       lastUpdatedText;
	private CryptoCurrencyMultiScrollAdapter<String> matrixTableAdapter;
	/**
	 * Rows currently shown; search replaces it with matches, while tableDataOriginal keeps the
	 * full list from the last Realm reload so clearing the search can restore it.
	 */
	List<CryptoItem> tableData;
	private List<CryptoItem> tableDataOriginal;
	CryptoResponses.FilterRanges                   filtersData;
	private CurrenciesAdapter                      currenciesAdapter;
	/**
	 * Milliseconds the blink color stays on a price cell before fading back; onAttach overwrites
	 * it from a preference.
	 */
	private           int    blinkTtl          = 700;
	/**
	 * Single receiver for all crypto responses. It stays registered until onPause, and every
	 * request method registers it again before sending, replacing any earlier registration, so
	 * each response is handled once.
	 */
	BroadcastReceiver receiver  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is handled. The extras checked first are stored from any response
			// that has them, then at most one of three branches runs.
			if ("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY".equals(intent.getAction())) {
				if (intent.hasExtra("CURRENCIES_DATA")) {
					currenciesData = (List<AllCurrenciesResponse.CurrenciesInfo>) intent.getSerializableExtra("CURRENCIES_DATA");
				}
				if (intent.hasExtra("BASIC_CONVERSION_RATE")) {
					// The rate sticks until another response or a quote for conversionPairId
					// changes it.
					conversionRate = intent.getDoubleExtra("BASIC_CONVERSION_RATE", 1);
				}
				if (intent.hasExtra("CONVERSION_PAIR_ID")) {
					conversionPairId = intent.getStringExtra("CONVERSION_PAIR_ID");
				}
				if (intent.hasExtra("FILTERS_RAGES")) {
					filtersData = (CryptoResponses.FilterRanges) intent.getSerializableExtra("FILTERS_RAGES");
				}
				if (intent.hasExtra("CRYPTO_HEADER")) {
					showHeaderData((CryptoResponses.HeaderInfo) intent.getSerializableExtra("CRYPTO_HEADER"));
				}
				// A search-values response replaces searchMap with the list under SEARCH_DATA; a
				// null list leaves the map as it was.
				if (intent.hasExtra("SEARCH_VALUES")) {
					List<CryptoItem> searchItemsData = (ArrayList<CryptoItem>) intent.getSerializableExtra("SEARCH_DATA");
					if (searchItemsData != null) {
						searchMap.clear();
						for (CryptoItem useCryptoItem : searchItemsData) {
							searchMap.put(useCryptoItem.getPairId(), useCryptoItem);
						}
					}
				} else if (intent.hasExtra("EMPTY_ITEMS")) {
					// Answer for matching rows that had no total volume. The fetched rows
					// overwrite their entries in both maps, so tableData is rebuilt from
					// tempSearchMap in match order with the new values.
					List<CryptoItem> itemsData = (ArrayList<CryptoItem>) intent.getSerializableExtra("EMPTY_ITEMS");
					if (itemsData != null) {
						tableData.clear();
						for (CryptoItem useCryptoItem : itemsData) {
							searchMap.put(useCryptoItem.getPairId(), useCryptoItem);
							tempSearchMap.put(useCryptoItem.getPairId(), useCryptoItem);
						}
						tableData.addAll(tempSearchMap.values());
						// false keeps tableData as it stands instead of rereading Realm.
						prepareData(false);
						prepareAdapter();
						matrixTableAdapter.notifyDataSetChanged();
					}
				} else {
					// Any other response is treated as the answer to a page request from
					// sendDataToServer.
					dataTable.hideloadingFooter();
					handleNoDataView(intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false), false);

					// The table is reloaded only when the request succeeded and the screen has
					// data; otherwise paging stops.
					if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false) && !intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false)) {
						// The sort toast is shown only for the first page of a sorted load, not
						// for each later page.
						if (pageNumber == 1 && sortServerName != null) {
							String sortingMethod = meta.getTerm(CryptoPagerFragment.SortType.getByServerName(sortServerName).metaTerm);
							mApp.showToast(rootView, meta.getTerm(R.string.sorted_by_toaster)
								.replace("%PARAMETER%", sortingMethod));
						}

						pullToRefresh.getDefaultCustomHeadView()
								.updateData();
						lastUpdatedText.setText(pullToRefresh.getDefaultCustomHeadView()
								.fetchData());
						pullToRefresh.refreshComplete();
						// The rows come from the UI Realm through initData, not from the intent.
						initData();
						if (sortServerName != null) {
							scrollToColumn(CryptoPagerFragment.SortType.getByServerName(sortServerName).sortIndex);
						}
						rootView.findViewById(R.id.loader_footer)
								.setVisibility(View.GONE);
						// A response carrying page 2 stores 2 and re-arms bottom-reached, so the
						// next scroll to the end asks for page 2. A missing extra gives -1, which
						// shows the adapter footer and ends lazy loading.
						pageNumber = intent.getIntExtra("INTENT_PAGE_NUMBER", -1);
						if (pageNumber == -1) {
							matrixTableAdapter.setIsFooterEnabled(true);
							lazyLoadingEnabled = false;
						} else {
							lazyLoadingEnabled = true;
							// Re-arming is needed because OnBottomReached clears the listener each
							// time, which limits paging to one request per response.
							dataTable.setOnBottomReached(CryptoCurrencyFragment.this);
						}
					} else {
						// Lazy loading stays off until resetLazyLoading turns it on again.
						lazyLoadingEnabled = false;
					}
				}
			}
		}
	};

	/**
	 * Debounces search input: each edit cancels the pending runnable and posts a new one, so only
	 * text left unchanged for 500 ms is applied.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {

		final int GAP_BETWEEN_REQUESTS = 500;
		Handler  gapHandler  = new Handler();
		Runnable gapRunnable;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(final Editable s) {
			if (gapRunnable != null) {
				gapHandler.removeCallbacks(gapRunnable);
				gapRunnable = null;
			}
			gapRunnable = () -> {
				// Empty text restores the full list (only if one was loaded) and hides the clear
				// button. One character restores the full list with the clear button shown. Two or
				// more characters filter.
				if (s.length() > 0) {
					searchClearButton.setVisibility(View.VISIBLE);
					if (s.length() > 1) {
						dataTable.scrollTo(0, 0);
						tableData.clear();
						tempSearchMap.clear();
						ArrayList<String> emptyItems = new ArrayList<>();
						final String currentText = s.toString();
						for (Map.Entry<String, CryptoItem> mapItem : searchMap.entrySet()) {
							// Case-insensitive substring match on name or symbol, e.g. "bt"
							// matches a row with symbol "BTC".
							if (mapItem.getValue()
									.getName()
									.toLowerCase()
									.contains(currentText.toLowerCase()) || mapItem.getValue()
									.getSymbol()
									.toLowerCase()
									.contains(currentText.toLowerCase())) {
								tableData.add(mapItem.getValue());
								tempSearchMap.put(mapItem.getKey(), mapItem.getValue());
								// Matches with an empty total volume are gathered by getId (not
								// pair id) and fetched in one request; the result comes back
								// through the EMPTY_ITEMS branch.
								if (TextUtils.isEmpty(mapItem.getValue()
										.getTotalVolume())) {
									emptyItems.add(mapItem.getValue()
											.getId());
								}
							}
						}
						requestEmptyItems(emptyItems);
						prepareData(false);
						prepareAdapter();
						// Resubscribes the socket to the rows now shown.
						subscribeToSocket();
						matrixTableAdapter.notifyDataSetChanged();
						new Tracking(getActivity()).setCategory("Crypto")
								.setAction("Search")
								.setLabel(s.toString())
								.sendEvent();
					} else {
						// A copy, so later clears of tableData during search leave
						// tableDataOriginal intact.
						tableData = new ArrayList<>(tableDataOriginal);
						tempSearchMap.clear();
						prepareData(false);
						prepareAdapter();
						subscribeToSocket();
						matrixTableAdapter.notifyDataSetChanged();
					}
				} else if (tableDataOriginal != null && tableDataOriginal.size() > 0) {
					tableData = new ArrayList<>(tableDataOriginal);
					tempSearchMap.clear();
					prepareData(false);
					prepareAdapter();
					subscribeToSocket();
					matrixTableAdapter.notifyDataSetChanged();
					searchClearButton.setVisibility(View.GONE);
				}
				// Passes isSearch, so only the no-data text toggles and the table layouts stay as
				// they are.
				handleNoDataView(tableData == null || tableData.isEmpty(), true);
			};
			gapHandler.postDelayed(gapRunnable, GAP_BETWEEN_REQUESTS);
		}
	};

	@Override
	public int getFragmentLayout() {
		return R.layout.crypto_fragment_layout;
	}

	/**
	 * Multiplies a quote value by conversionRate and formats it with as many decimals as the
	 * input. Example: with rate 2, "1,234.50" parses to 1234.5, gives 2469.0, and has two digits
	 * after '.', so it formats as "2,469.00". With no separator, the count is zero, so no
	 * decimals are shown.
	 */
	private String generateLastValue(String value)
			throws ParseException {
		double lastDoubleValue;
		double doubleValue;
		String tempLastValue;
		int lengthAfterPoint;
		// Grouped integer part with at least one digit, then one '0' is appended for each decimal
		// digit of the input.
		StringBuilder digitsPattern = new StringBuilder("###,##0.");
		// For comma-decimal settings, the value is parsed with German rules ('.' groups, ',' is
		// decimal). With rate 2, "1.234,5" gives 1234.5, then 2469.0 with one decimal, formatted
		// "2.469,0".
		if (AppUtils.usesCommaDecimalSeparator(mApp)) {
			NumberFormat format = NumberFormat.getNumberInstance(Locale.GERMAN);
			Number number = format.parse(value);
			doubleValue = number.doubleValue();
			lastDoubleValue = conversionRate * doubleValue;
			// Counts characters after the first ','; a value with no comma gets zero decimals.
			lengthAfterPoint = value.indexOf(",") < 0 ? 0 : value.length() - value.indexOf(",") - 1;

			while (lengthAfterPoint > 0) {
				digitsPattern.append("0");
				lengthAfterPoint--;
			}

			DecimalFormat df = (DecimalFormat) format;
			df.applyPattern(digitsPattern.toString());
			// With zero decimals the pattern ends in '.', and this keeps that separator out of the
			// output, e.g. "2,469".
			df.setDecimalSeparatorAlwaysShown(false);
			tempLastValue = df.format(lastDoubleValue);
		} else {
			// Grouping commas are stripped before Double.valueOf; non-numeric text throws
			// NumberFormatException there, not ParseException.
			String preparedValue = value.replaceAll(",", "");
			doubleValue = Double.valueOf(preparedValue);
			lastDoubleValue = conversionRate * doubleValue;
			lengthAfterPoint = value.indexOf(".") < 0 ? 0 : value.length() - value.indexOf(".") - 1;

			while (lengthAfterPoint > 0) {
				digitsPattern.append("0");
				lengthAfterPoint--;
			}
			DecimalFormat df = new DecimalFormat(digitsPattern.toString());
			df.setDecimalSeparatorAlwaysShown(false);
			tempLastValue = df.format(lastDoubleValue);
		}
		return tempLastValue;
	}

	/**
	 * In search mode only the no-data text changes; otherwise both table layouts are hidden or
	 * shown opposite to it.
	 */
	private void handleNoDataView(boolean showNoData, boolean isSearch) {
		if (isSearch) {
			if (showNoData) {
				noDataText.setVisibility(View.VISIBLE);
			} else {
				noDataText.setVisibility(View.GONE);
			}
		} else {
			if (showNoData) {
				mainLayout.setVisibility(View.GONE);
				mainLayoutNew.setVisibility(View.GONE);
				noDataText.setVisibility(View.VISIBLE);
			} else {
				mainLayout.setVisibility(View.VISIBLE);
				mainLayoutNew.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reloads rows from Realm and shows the table. If the Realm holds no rows yet, it retries
	 * every 150 ms up to MAX_RETRIES_COUNT times. Once rows exist it builds the adapter,
	 * subscribes quotes and asks for the full search list.
	 */
	private void initData() {
		prepareData(true);
		// Reverses the layout swap sendDataToServer makes when loading is true.
		mainLayout.setVisibility(View.INVISIBLE);
		mainLayoutNew.setVisibility(View.VISIBLE);
		if (names.size() > 0) {
			prepareAdapter();
			subscribeToSocket();
			requestSearchValues();
		} else {
			if (retryCount < MAX_RETRIES_COUNT) {
				new Handler().postDelayed(() -> {
					retryCount++;
					initData();
				}, 150);
			}
		}
	}

	/**
	 * Binds the views and their listeners; everything else in the fragment uses these fields, so
	 * this runs first, once per inflated rootView.
	 */
	private void initUI() {
		loadingLayout = (FrameLayout) rootView.findViewById(R.id.loading_layout);
		pullToRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		lastUpdatedText = (TextViewExtended) rootView.findViewById(R.id.last_updated);
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.crypto_main_layout);
		mainLayoutNew = (RelativeLayout) rootView.findViewById(R.id.crypto_new_table);
		dataTable = (TableFixHeaders) rootView.findViewById(R.id.table);
		searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
		searchBackButton = (ImageView) rootView.findViewById(R.id.back_button);
		searchClearButton = (ImageView) rootView.findViewById(R.id.clear_button);
		searchText = (EditTextExtended) rootView.findViewById(R.id.search_text);
		noDataText = (TextViewExtended) rootView.findViewById(R.id.no_data);
		marketCap = (TextViewExtended) rootView.findViewById(R.id.market_cap);
		volume24 = (TextViewExtended) rootView.findViewById(R.id.volume);
		dominance = (TextViewExtended) rootView.findViewById(R.id.dominance);

		dataTable.setRtl(mApp.isRtl());

		dataTable.setHorizontalScrollBarEnabled(false);
		// Pull-to-refresh drops socket subscriptions and asks again with the current sort, as a
		// resume request that carries no page number.
		pullToRefresh.setOnRefreshListener(() -> {
					socketUnsubscribe();
					sendDataToServer(false, sortServerName, true);
				}
		);
		// Setting empty text before removing the watcher lets it post the empty-text case, which
		// restores the full list 500 ms later even though the watcher is detached.
		searchBackButton.setOnClickListener(v -> {
			isOnSearchMode = false;
			searchText.setText("");
			searchText.removeTextChangedListener(searchWatcher);
			matrixTableAdapter.setIsFooterEnabled(false);
			// Paging was switched off on entering search, so it is re-armed here.
			dataTable.setOnBottomReached(CryptoCurrencyFragment.this);
			getActivity().invalidateOptionsMenu();
			searchLayout.setVisibility(View.GONE);
			AppUtils.hideKeyboard(getContext(), searchText);

		});
		searchClearButton.setOnClickListener(v -> {
			searchText.setText("");
			searchClearButton.setVisibility(View.GONE);
		});
		searchText.setHint(meta.getTerm(R.string.crypto_find_all_coins));
		// The saved crypto currency name fills the header, falling back to the default currency
		// name, then to an empty string.
		currencyHeader = meta.getTerm(R.string.coins_price);
		currencyHeader = currencyHeader.replace(CURRENCY_REPLACE_REGEX, mApp.getPrefString(R.string.pref_crypto_currency_name,
				mApp.getPrefString(R.string.pref_default_currency_name, "")));
	}

	/**
	 * Builds a matrix whose row 0 holds the headers and whose row i+1 holds tableData row i. Each
	 * column's width is the widest of its measured cells. The column lists must match tableData in
	 * size, so prepareData has to run first.
	 */
	private void prepareAdapter() {
		String[] info_names = {meta.getTerm(R.string.Name), currencyHeader, meta.getTerm(R.string.chg_percent_1D), meta.getTerm(R.string.chg_percent_7D), meta.getTerm(R.string.cross_rates_Name), meta.getTerm(R.string.QIP_market_cap), meta.getTerm(R.string.QIP_volume), meta.getTerm(R.string.total_vol_pct)};
		String[][] information = new String[tableData.size() + 1][info_names.length];
		information[0] = info_names;
		List<String> countriesCodes = new ArrayList<>();
		List<String> flagUrls = new ArrayList<>();

		int[] widths = {0,0,0,0,0,0,0,0,0};
		/*trying to resize columns*/
		Paint textPaint = new Paint();
		textPaint.setTextSize(16f);
		Paint headerPaint = new Paint();
		// Headers are measured at 14, with the currency header given double width.
		headerPaint.setTextSize(14f);

		// Headers other than the currency one get 1.3 times their text width, e.g. 50 px becomes
		// 65.
		for(int c=0; c<info_names.length; c++){
			if(info_names[c].equals(currencyHeader))
				widths[c] = Utils.calcTextWidth(headerPaint, info_names[c]) * 2;
			else
				widths[c] = (int)(Utils.calcTextWidth(headerPaint, info_names[c]) * 1.3);
		}

		for (int i = 0; i < tableData.size(); i++) {
			String[] row = new String[8];
			row[0] = names.get(i);

			// The name column is measured word by word, so its width fits the longest single word
			// rather than the whole name: "Bitcoin Cash" measures as "Bitcoin".
			String[] nameWords = names.get(i).split(" ");
			for(int k=0; k<nameWords.length; k++){
				if(widths[0] < Utils.calcTextWidth(textPaint, nameWords[k]))
					widths[0] = Utils.calcTextWidth(textPaint, nameWords[k]);
			}
			
			row[1] = pricesUSD.get(i);
			if(widths[1] < Utils.calcTextWidth(textPaint, pricesUSD.get(i)))
				widths[1] = Utils.calcTextWidth(textPaint, pricesUSD.get(i));

			row[2] = changes1d.get(i);
			if(widths[2] < Utils.calcTextWidth(textPaint, changes1d.get(i)))
				widths[2] = Utils.calcTextWidth(textPaint, changes1d.get(i));

			row[3] = changes7d.get(i);
			if(widths[3] < Utils.calcTextWidth(textPaint, changes7d.get(i)))
				widths[3] = Utils.calcTextWidth(textPaint, changes7d.get(i));

			row[4] = symbols.get(i);
			if(widths[4] < Utils.calcTextWidth(textPaint, symbols.get(i)))
				widths[4] = Utils.calcTextWidth(textPaint, symbols.get(i));

			row[5] = marketCaps.get(i);
			if(widths[5] < Utils.calcTextWidth(textPaint, marketCaps.get(i)))
				widths[5] = Utils.calcTextWidth(textPaint, marketCaps.get(i));

			row[6] = volumes.get(i);
			if(widths[6] < Utils.calcTextWidth(textPaint, volumes.get(i)))
				widths[6] = Utils.calcTextWidth(textPaint, volumes.get(i));

			row[7] = totalVolumes.get(i);
			if(widths[7] < Utils.calcTextWidth(textPaint, totalVolumes.get(i)))
				widths[7] = Utils.calcTextWidth(textPaint, totalVolumes.get(i));

			information[i + 1] = row;
			countriesCodes.add(tableData.get(i).getCountryId());
			flagUrls.add(tableData.get(i).getFlagUrl());
		}
		// The first call creates the adapter and wires clicks, RTL mirroring and the callback;
		// later calls swap the matrix, flags, colors and widths into the same adapter.
		if (matrixTableAdapter == null) {
			matrixTableAdapter = new CryptoCurrencyMultiScrollAdapter<>(getActivity(), information, mApp.isRtl());
			matrixTableAdapter.setCountriesFlagsData(countriesCodes, flagUrls);
			matrixTableAdapter.initColors(changes1dColor, changes7dColor);
			matrixTableAdapter.initWidths(widths);
			matrixTableAdapter.addOnItemClick(position -> {
				try {
					// position indexes tableData, so an empty list is reloaded from Realm first;
					// the pair id must parse as a long.
					if (tableData == null || tableData.size() < 1) {
						prepareData(true);
					}

					if (AppUtils.isTablet) {
						Bundle bundle = new Bundle();
						bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
						bundle.putLong("item_id", Long.parseLong(tableData.get(position).getPairId()));
						bundle.putBoolean("isFromEarning", false);
						bundle.putBoolean("BACK_STACK_TAG", true);
						bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
						((LiveActivityTablet) getActivity()).getMenuFragment()
								.showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
					} else {

						Bundle bundle = new Bundle();
						bundle.putLong("item_id", Long.parseLong(tableData.get(position).getPairId()));
						moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
					}
					// Tells onResume to keep the current sort when the user comes back.
					isAfterInstrumentEntrance = true;
				} catch (Exception e) {
					// Any failure here, such as a bad position or a non-numeric pair id, is only
					// logged and the click does nothing.
					e.printStackTrace();
				}
			});
			dataTable.setAdapter(matrixTableAdapter);
			// RTL layouts mirror the whole table with a 180° Y rotation.
			if (mApp.isRtl()) {
				dataTable.setCameraDistance(1);
				dataTable.setRotationY(180);
			}
			matrixTableAdapter.setActionsCallback(this);
		} else {
			matrixTableAdapter.setInformation(information);
			matrixTableAdapter.setCountriesFlagsData(countriesCodes, flagUrls);
			matrixTableAdapter.initColors(changes1dColor, changes7dColor);
			matrixTableAdapter.initWidths(widths);
			matrixTableAdapter.refresh();
		}
	}

	/**
	 * With clearOld, rows are reread from the UI Realm sorted by "order" and copied out of Realm,
	 * and tableDataOriginal takes a snapshot. Either way the column lists are rebuilt from
	 * tableData.
	 */
	private void prepareData(boolean clearOld) {
		if (clearOld) {
			RealmResults<CryptoItem> allCryptoItems = RealmManager.getUIRealm()
					.where(CryptoItem.class)
					.findAll()
					.sort("order");
			tableData = new ArrayList<>();
			if (allCryptoItems != null) {
				tableData = RealmManager.getUIRealm()
						.copyFromRealm(allCryptoItems);
			}
			tableDataOriginal = new ArrayList<>(tableData);
		}
		if (tableColumns.size() > 0) {
			for (ArrayList<String> columnData : tableColumns) {
				columnData.clear();
			}
			changes1dColor.clear();
			changes7dColor.clear();
		}
		for (CryptoItem useCryptoItem : tableData) {
			// Every row loaded also enters searchMap, so the search covers at least the rows shown
			// so far.
			searchMap.put(useCryptoItem.getPairId(), useCryptoItem);
			names.add(useCryptoItem.getName());
			pricesUSD.add(useCryptoItem.getPriceUsd());
			changes1d.add(useCryptoItem.getChange1d());
			changes7d.add(useCryptoItem.getChange7d());
			symbols.add(useCryptoItem.getSymbol());
			marketCaps.add(useCryptoItem.getMarketCap());
			volumes.add(useCryptoItem.getVolume());
			totalVolumes.add(useCryptoItem.getTotalVolume());
			changes7dColor.add(HexColorValidator.parseColor(useCryptoItem.getChange7dColor()));
			changes1dColor.add(HexColorValidator.parseColor(useCryptoItem.getChange1dColor()));
		}
		// This order must match the header order in prepareAdapter.
		tableColumns.clear();
		tableColumns.add(names);
		tableColumns.add(pricesUSD);
		tableColumns.add(changes1d);
		tableColumns.add(changes7d);
		tableColumns.add(symbols);
		tableColumns.add(marketCaps);
		tableColumns.add(volumes);
		tableColumns.add(totalVolumes);
	}

	/**
	 * Does nothing for a null or empty list; otherwise it asks the service for these ids, and the
	 * answer arrives as EMPTY_ITEMS.
	 */
	private void requestEmptyItems(ArrayList<String> emptyItems) {
		if (emptyItems != null && emptyItems.size() > 0) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			LocalBroadcastManager.getInstance(getActivity())
					.registerReceiver(receiver, new IntentFilter("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY"));
			Intent intent = new Intent("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY");
			intent.putStringArrayListExtra("EMPTY_ITEMS", emptyItems);
			WakefulIntentService.sendWakefulWork(getActivity(), intent);
		}
	}

	private void requestSearchValues() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(receiver, new IntentFilter("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY"));
		Intent intent = new Intent("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY");
		intent.putExtra("SEARCH_VALUES", true);
		WakefulIntentService.sendWakefulWork(getActivity(), intent);
	}

	/**
	 * Runs only for page 1. It scrolls right by the widths of the columns before index, e.g. index
	 * 2 scrolls by width(0) + width(1).
	 */
	private void scrollToColumn(int index) {
		if (pageNumber == 1) {
			int xIndex = 0;
			for (int i = 0; i < index; i++) {
				xIndex = xIndex + dataTable.getAdapter()
						.getWidth(i);
			}
			dataTable.scrollTo(xIndex, 0);
		}
	}

	/**
	 * Builds a new dialog each time, listing currenciesData from the last response that carried
	 * it; with no such response the list is empty.
	 */
	private void showCurrenciesDialog() {

		View popupView = LayoutInflater.from(getContext())
				.inflate(R.layout.currencies_chooser, null, false);

		ListView lvCountries = (ListView) popupView.findViewById(R.id.listViewCountries);
		ImageView ivTitleLine = (ImageView) popupView.findViewById(R.id.title_blue_headline);
		TextView tvCountryTitle = (TextView) popupView.findViewById(com.quaterex.investingCN.R.id.title);
		TextView tvCancel = (TextView) popupView.findViewById(R.id.tvCancelButton);

		//--------- remove search text:
		View editTextWrapper = popupView.findViewById(R.id.editTextWrapper);
		editTextWrapper.setVisibility(View.GONE);

		if (mApp.isDarkTheme()) {
			ivTitleLine.setVisibility(View.INVISIBLE);
		}

		tvCountryTitle.setText(meta.getTerm(R.string.change_currency));
		tvCancel.setText(meta.getTerm(R.string.sign_up_phone_choose_country_cancel));

		dialogChooseCurrency = new Dialog(getActivity());
		dialogChooseCurrency.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogChooseCurrency.setContentView(popupView);
		dialogChooseCurrency.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);

		currenciesAdapter = new CurrenciesAdapter();
		lvCountries.setAdapter(currenciesAdapter);
		tvCancel.setOnClickListener(v -> dialogChooseCurrency.dismiss());
		dialogChooseCurrency.show();
	}

	/**
	 * Makes the summary header visible and fills it from the response.
	 */
	private void showHeaderData(CryptoResponses.HeaderInfo headerInfo) {
		rootView.findViewById(R.id.info_header)
				.setVisibility(View.VISIBLE);
		marketCap.setText(headerInfo.marketCap);
		volume24.setText(headerInfo.volume24);
		dominance.setText(headerInfo.dominance);
	}

	/**
	 * Registers a one-shot receiver, then requests an unsubscribe. When the unsubscribe broadcast
	 * comes back, the receiver removes itself and subscribes quotesIds, so the new subscription
	 * always follows the unsubscribe. It skips subscribing for an empty list or a detached
	 * fragment.
	 */
	private void unsubscribeWithSubscribeCallback(final ArrayList<Long> quotesIds) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if ("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE".equals(intent.getAction())) {
							LocalBroadcastManager.getInstance(context)
									.unregisterReceiver(this);
							if (quotesIds != null && quotesIds.size() > 0) {
								if (getActivity() != null) {
									Intent subscribeIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
									subscribeIntent.putExtra("INTENT_SOCKET_QUOTE_IDS", quotesIds);
									WakefulIntentService.sendWakefulWork(getActivity()
											.getApplicationContext(), subscribeIntent);
								}
							}
						}
					}
				}, intentFilter);
		Intent unsubscribeIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
		WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), unsubscribeIntent);
	}

	private void updateQuote(int position, QuoteBlinkEvent quote, boolean isVisible) {
		// No change cell from the adapter means no row view to update, so the quote is dropped.
		if(matrixTableAdapter.getChangeItem(position) == null)
			return;
		TextView changeTV = (TextViewExtended) matrixTableAdapter.getChangeItem(position)
				.findViewById(R.id.value);
		TextViewExtended priceTV = (TextViewExtended) matrixTableAdapter.getPriceItem(position)
				.findViewById(R.id.value);
		priceTV.setText(quote.lastValue);
		changeTV.setText(quote.changePercent);
		changeTV.setTextColor(quote.fontColor);
		matrixTableAdapter.getChanges1dColor().set(position, quote.fontColor);
		// Matrix row is position + 1 because row 0 holds the headers; columns 1 and 2 are price
		// and 1D change.
		matrixTableAdapter.getTable()[position + 1][1] = quote.lastValue;
		matrixTableAdapter.getTable()[position + 1][2] = quote.changePercent;
		// The column lists are updated too, so the next prepareAdapter keeps live values instead
		// of stale ones.
		pricesUSD.set(position, quote.lastValue);
		changes1d.set(position, quote.changePercent);
		changes1dColor.set(position, quote.fontColor);
		// Only visible rows blink: the background fades to blinkColor, then back to 0 after
		// blinkTtl ms.
		if (isVisible) {
			AppUtils.animateBackgroundColor(priceTV, 0, quote.blinkColor, 0);
			new Handler().postDelayed(() -> AppUtils.animateBackgroundColor(priceTV, quote.blinkColor, 0, 0), blinkTtl);
		}
	}

	@Override
	public void OnBottomReached() {
		// The listener is cleared even when no request is sent; a successful page response re-arms
		// it.
		if (lazyLoadingEnabled && !isOnSearchMode) {
			rootView.findViewById(R.id.loader_footer)
					.setVisibility(View.VISIBLE);
			sendDataToServer(false, sortServerName, false);
		}
		dataTable.setOnBottomReached(null);

	}

	public CryptoResponses.FilterRanges getFiltersData() {
		return filtersData;
	}

	public CryptoCurrencyMultiScrollAdapter<String> getMatrixTableAdapter() {
		return matrixTableAdapter;
	}

	public boolean isAfterInstrumentEntrance() {
		return isAfterInstrumentEntrance;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The preference must hold an integer string; anything else makes parseInt throw.
		blinkTtl = Integer.parseInt(mApp.getPrefString("blink_ttl", "700"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView outlives view recreation, so initUI runs once per fragment instance while the
		// currency is reread each time.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), null, false);
			Utils.init(getContext());
			initUI();
		}
		// Currency falls back from the crypto preference to the default currency preference, then
		// to "12".
		String defCurrency = mApp.getPrefString(R.string.pref_default_currency_id, "12");
		currencyId = mApp.getPrefString(R.string.pref_crypto_currency_id, defCurrency);
		if (AppUtils.shouldSetPopularMarkets())
			mApp.setPopularMarkets(EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode());
		return rootView;
	}

	@Override
	public void onCurrencyClicked() {
		if (!isOnSearchMode) {
			showCurrenciesDialog();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(QuoteBlinkEvent quote) {
		// A quote for the conversion pair only changes the rate: with comma decimals "1.234,5"
		// becomes "1234.5", otherwise commas are removed. Rows already shown keep their values
		// until their next quote.
		if (String.valueOf(quote.id)
				.equals(conversionPairId)) {
			String lastValue = quote.lastValue;
			lastValue = AppUtils.usesCommaDecimalSeparator(mApp) && !TextUtils.isEmpty(lastValue) ? lastValue.replace(".", "")
					.replace(",", ".") : lastValue.replace(",", "");
			conversionRate = Double.parseDouble(lastValue);
		} else {
			// Linear search by pair id; only the first matching row is updated. If conversion
			// throws ParseException, the unconverted value is shown.
			for (int i = 0; tableData != null && i < tableData.size(); i++) {
				if (tableData.get(i)
						.getPairId()
						.equals("" + quote.id)) {
					try {
						quote.lastValue = generateLastValue(quote.lastValue);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					updateQuote(i, quote, dataTable.isViewVisible(i));
					break;
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		socketSubscribedQuotes.clear();
		socketUnsubscribe();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}


	@Override
	public void onResume() {
		super.onResume();
		lastUpdatedText.setVisibility(View.GONE);
		pullToRefresh.setEnabled(false);
		dataTable.setOnTopScrollListener(null);
		// Requests only while the parent fragment is visible. The sort survives only a return from
		// an instrument screen; otherwise null is sent, which also unsubscribes if a sort was set.
		if (getParentFragment() != null && getParentFragment().isVisible()) {
			LocalBroadcastManager.getInstance(getActivity())
					.registerReceiver(receiver, new IntentFilter("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY"));
			sendDataToServer(false, isAfterInstrumentEntrance ? sortServerName : null, true);
			isAfterInstrumentEntrance = false;
		}
	}

	@Override
	public void onSearchClicked() {
		// Entering search stops paging and shows the adapter footer; the search bar is sized to
		// the adapter's getHeight(0).
		if (!isOnSearchMode) {
			isOnSearchMode = true;
			searchText.addTextChangedListener(searchWatcher);
			dataTable.setOnBottomReached(null);
			matrixTableAdapter.setIsFooterEnabled(true);
			getActivity().invalidateOptionsMenu();
			searchLayout.getLayoutParams().height = matrixTableAdapter.getHeight(0);
			searchLayout.setVisibility(View.VISIBLE);
			AppUtils.showKeyboard(getContext(), searchText);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Quote events reach onEvent only between onStart and onStop.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Does nothing before the view and adapter exist; the next paged request starts at page 1.
	 */
	public void resetLazyLoading() {
		if (matrixTableAdapter != null && dataTable != null) {
			matrixTableAdapter.setIsFooterEnabled(false);
			lazyLoadingEnabled = true;
			pageNumber = 1;
		}
	}

	/**
	 * Returns true only when it actually scrolled, so callers can tell whether the table was
	 * already at the top.
	 */
	public boolean scrollToTop() {
		if (dataTable != null && dataTable.getActualScrollY() > 0) {
			dataTable.scrollTo(0, 0);
			return true;
		}
		return false;
	}

	/**
	 * In search mode this only resubscribes the shown rows. Otherwise a change of sort
	 * unsubscribes first: null to "x" and "x" to null unsubscribe, "x" to "x" does not. A resume
	 * request sends no page number and forgets tracked ids; a paging request sends the stored
	 * pageNumber.
	 */
	void sendDataToServer(boolean loading, String sortType, boolean isResume) {
		if (isOnSearchMode) {
			subscribeToSocket();
		} else {
			if (dataTable != null) {
				dataTable.stopScroll();
				dataTable.showLoadingFooter();
			}
			if ((sortServerName != null && !sortServerName.equals(sortType)) || sortServerName == null && sortType != null) {
				socketUnsubscribe();
			}
			sortServerName = sortType;
			if (loading && loadingLayout != null) {
				loadingLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.VISIBLE);
				mainLayoutNew.setVisibility(View.INVISIBLE);
			}
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			LocalBroadcastManager.getInstance(getActivity())
					.registerReceiver(receiver, new IntentFilter("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY"));
			Intent intent = new Intent("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY");
			if (sortType != null) {
				intent.putExtra("INTENT_CRYPTO_SORT_TYPE", sortType);
			}
			if (isResume) {
				socketSubscribedQuotes.clear();
			} else {
				intent.putExtra("INTENT_PAGE_NUMBER", pageNumber);
			}
			intent.putExtra("CURRENCY_ID", currencyId);
			WakefulIntentService.sendWakefulWork(getActivity(), intent);
		}
	}

	/**
	 * Also forgets the tracked ids, so the next paged subscribe sends every row again.
	 */
	@Override
	public void socketUnsubscribe() {
		super.socketUnsubscribe();
		socketSubscribedQuotes.clear();
	}

	/**
	 * From page 2 on, only ids not yet tracked are subscribed directly, with no unsubscribe. Page
	 * 1 or -1 unsubscribes, then subscribes every row plus the conversion pair if set. A null
	 * tableData or hidden fragment retries every 150 ms up to MAX_RETRIES_COUNT times.
	 */
	void subscribeToSocket() {
		if (mApp != null) {
			if (pageNumber > 1) {
				ArrayList<Long> quoteIds = new ArrayList<>();
				for (int i = 0; i < tableData.size(); i++) {
					if (!socketSubscribedQuotes.contains(Long.parseLong(tableData.get(i).getPairId()))) {
						quoteIds.add(Long.parseLong(tableData.get(i)
								.getPairId()));
					}
				}
				Intent intent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
				intent.putExtra("INTENT_SOCKET_QUOTE_IDS", quoteIds);
				WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), intent);
				socketSubscribedQuotes.addAll(quoteIds);
			} else {
				if (tableData != null && isVisible()) {
					int count = tableData.size();
					boolean secondLay = !TextUtils.isEmpty(conversionPairId);
					ArrayList<Long> pairIds = new ArrayList<>();
					for (int i = 0; i < count; i++) {
						pairIds.add(Long.parseLong(tableData.get(i)
								.getPairId()));
					}
					if (secondLay) {
						pairIds.add(Long.parseLong(conversionPairId));
					}
					unsubscribeWithSubscribeCallback(pairIds);
				} else {
					if (socketRetryCount < MAX_RETRIES_COUNT) {
						new Handler().postDelayed(() -> {
							socketRetryCount++;
							subscribeToSocket();
						}, 150);
					}
				}
			}
		}
	}


	/**
	 * Lists currenciesData in the dialog. getView inflates a new row on each call, ignores
	 * convertView, and shows the selected currency in bold.
	 */
	public class CurrenciesAdapter extends BaseAdapter {

		int[] filtersPrefs = {R.string.pref_filter_market_cap, R.string.pref_filter_volume_24h, R.string.pref_filter_total_volume, R.string.pref_filter_chg_24h, R.string
				.pref_filter_chg_7d};

		@Override
		public int getCount() {
			return currenciesData.size();
		}

		@Override
		public Object getItem(int position) {
			return currenciesData.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final AllCurrenciesResponse.CurrenciesInfo currency = currenciesData.get(position);
			View popupView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.currency_item, parent, false);
			RelativeLayout mainLayout = (RelativeLayout) popupView.findViewById(R.id.main_layout);

			TextView tvCountryName = (TextViewExtended) popupView.findViewById(R.id.countryName);
			TextView tvCountryCode = (TextViewExtended) popupView.findViewById(R.id.countryPhone);
			ExtendedImageView ivCountryFlag = (ExtendedImageView) popupView.findViewById(R.id.countryflag);
			ImageView markImageView = (ImageView) popupView.findViewById(R.id.country_mark);

			if (currency.currency_ID.equals(currencyId)) {
				tvCountryName.setTypeface(tvCountryName.getTypeface(), Typeface.BOLD);
			}

			tvCountryName.setText(currency.fullname);
			tvCountryCode.setText(currency.currency_short_name);
			markImageView.setVisibility(View.INVISIBLE);
			int mipmapResourceId = AppUtils.getCountryFlagResource(currency.country_id, getContext());
			// A resource id of 0 means no flag is found, and the image is left unset.
			if(mipmapResourceId != 0)
				ivCountryFlag.setImageResource(mipmapResourceId);

			// Selecting another currency resets the filters and reloads the table
			mainLayout.setOnClickListener(v -> {
				// Clicking the current currency only dismisses the dialog and scrolls to the top.
				if (!currency.currency_ID.equals(currencyId)) {
					for (int filtersPref : filtersPrefs) {
						mApp.removePref(filtersPref);
					}

					getActivity().invalidateOptionsMenu();
					currencyId = currency.currency_ID;
					mApp.setStringPrefRes(R.string.pref_crypto_currency_id, currencyId);
					mApp.setStringPrefRes(R.string.pref_crypto_currency_name, currency.currency_short_name);

					socketUnsubscribe();
					// loading true shows the loading layout. The header cell is patched in the
					// matrix at once, so it changes before the reload arrives.
					sendDataToServer(true, sortServerName, true);
					String header = meta.getTerm(R.string.coins_price);
					header = header.replace(CURRENCY_REPLACE_REGEX, currency.currency_short_name);
					currencyHeader = header;
					matrixTableAdapter.getTable()[0][1] = header;
					matrixTableAdapter.notifyDataSetChanged();
					new Tracking(getActivity()).setCategory("Crypto")
							.setAction("Currency Converter")
							.setLabel(currency.currency_short_name)
							.sendEvent();
				}
				dialogChooseCurrency.dismiss();
				dataTable.scrollTo(0, 0);
			});
			return popupView;
		}
	}
}
