/*
 * Shows a paged, sortable table of crypto-currency rows, with local search, a currency picker and
 * live quote updates. sendDataToServer hands a work intent to a background service, and the reply
 * comes back as a local broadcast to receiver. On success, initData reads the stored CryptoItem
 * rows from Realm, prepareData splits them into parallel column lists, and prepareAdapter turns
 * those lists into the string matrix that MatrixTableAdapter draws. Quote events from EventBus are
 * matched to rows by pair id, multiplied by conversionRate, and written into both the matrix and
 * the column lists. The lifecycle sets the order: onStart registers for quote events, onResume
 * registers the receiver and requests data, and onPause unsubscribes the socket and the receiver.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.EditTextExtended;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.view.components.twoDirectionScrollView.TableFixHeaders;
import com.quaterex.investing.view.components.twoDirectionScrollView.adapters.MatrixTableAdapter;
import com.quaterex.investing.view.fragments.ToolbarFragment;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.ColorUtils;
import com.quaterex.investing_base.events.QuoteUpdateEvent;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.CryptoItem;
import com.quaterex.investing_base.model.responses.AllCurrenciesResponse;
import com.quaterex.investing_base.model.responses.CryptoResponses;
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
 * Serves as the table's bottom-reached listener, which triggers the next page request, and as the
 * header click listener that prepareAdapter registers on the adapter.
 */
public class CryptoCurrencyFragment extends BaseFragment2 implements TableFixHeaders.OnBottomReachedListener, MatrixTableAdapter.HeaderClickListener {

    /**
     * Id of the currency that prices are shown in. It is re-read from preferences on every
     * onCreateView, falling back to the default currency preference. It is sent as CURRENCY_ID
     * with every data request and marks the bold entry in the currency dialog.
     */
    private String currencyId;
    private CurrenciesAdapter currenciesAdapter;
    private Dialog dialogChooseCurrency;

    /**
     * Caps both delayed retry loops: initData while Realm has no rows, and subscribeToSocket while
     * the table is missing or hidden. Each loop retries every 150 ms, so it gives up after about 6
     * × 150 = 900 ms of retries.
     */
    private final int MAX_RETRIES_COUNT = 6;
    private RelativeLayout searchLayout;
    private ImageView searchBackButton;
    private ImageView searchClearButton;
    private EditTextExtended searchText;
    /**
     * Maps pair id to item for every coin seen. prepareData adds each table row, a search-values
     * reply replaces the contents, and an empty-items reply adds to it. Search results keep the
     * map's insertion order.
     */
    private LinkedHashMap<String, CryptoItem> searchMap = new LinkedHashMap<>();
    /**
     * Holds the current search hits by pair id. An empty-items reply can then rebuild the table
     * with refreshed items in the same order as the hits.
     */
    private LinkedHashMap<String, CryptoItem> tempSearchMap = new LinkedHashMap<>();
    private TextViewExtended noDataText;
    private RelativeLayout mainLayoutNew;
    private RelativeLayout mainLayout;
    private TableFixHeaders dataTable;
    /**
     * References to the eight column lists in display order. prepareData uses it to clear them all
     * before refilling, so the lists themselves are never replaced.
     */
    private List<ArrayList<String>> tableColumns = new ArrayList<>();
    private CustomSwipeRefreshLayout pullToRefresh;
    /**
     * Server name of the active sort, or null when unsorted. Any change of this value makes
     * sendDataToServer unsubscribe quotes. On the first page it also drives the sort snackbar and
     * the horizontal scroll to the sorted column.
     */
    private String sortServerName;
    private TextViewExtended lastUpdatedText;
    private List<AllCurrenciesResponse.CurrenciesInfo> currenciesData = new ArrayList<>();
    private FrameLayout loadingLayout;
    private View rootView;
    private TextViewExtended marketCap;
    private TextViewExtended volume24;
    private TextViewExtended dominance;
    /**
     * Title of the price column, with %currency% replaced by the chosen currency's short name.
     */
    private String currencyHeader;
    /**
     * Used with String.replace, which matches the text literally rather than as a regular
     * expression.
     */
    private String CURRENCY_REPLACE_REGEX = "%currency%";

    /**
     * Parallel column lists: index i in every list describes tableData.get(i). prepareAdapter
     * reads them by that shared index, so they must all be filled in the same pass over tableData.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> pricesUSD = new ArrayList<>();
    private ArrayList<String> changes1d = new ArrayList<>();
    private ArrayList<Integer> changes1dColor = new ArrayList<>();
    private ArrayList<String> changes7d = new ArrayList<>();
    private ArrayList<Integer> changes7dColor = new ArrayList<>();
    private ArrayList<String> symbols = new ArrayList<>();
    private ArrayList<String> marketCaps = new ArrayList<>();
    private ArrayList<String> volumes = new ArrayList<>();
    private ArrayList<String> totalVolumes = new ArrayList<>();
    /**
     * Rows currently shown. A search replaces it with hits, and short or empty search text
     * restores it from tableDataOriginal.
     */
    public List<CryptoItem> tableData;
    /**
     * Snapshot of the last Realm read, kept as a separate list so that clearing tableData during a
     * search leaves it intact.
     */
    private List<CryptoItem> tableDataOriginal;
    private MatrixTableAdapter<String> matrixTableAdapter;
    /**
     * Pair ids already subscribed while pageNumber is above 1. This lets subscribeToSocket send
     * only new ids. It is cleared on a reload from the top, on pause and on socketUnsubscribe.
     */
    private ArrayList<Long> socketSubscribedQuotes = new ArrayList<>();
    private int retryCount = 0;
    private int socketRetryCount = 0;
    /**
     * Starts at 1 and is replaced by INTENT_PAGE_NUMBER from each successful reply. A missing
     * value reads as -1, which means no further pages. The current value is sent with every
     * request made from the bottom of the table.
     */
    private int pageNumber = 1;
    private boolean lazyLoadingEnabled = true;
    public boolean isOnSearchMode = false;
    /**
     * Set when a row opens the instrument screen. The next onResume then keeps the current sort
     * when it re-requests data, and clears the flag.
     */
    private boolean isAfterInstrumentEntrance = false;
    CryptoResponses.FilterRanges filtersData;
    /**
     * Multiplier applied to every live price in generateLastValue. It starts at 1 and is updated
     * from BASIC_CONVERSION_RATE replies and from quotes of conversionPairId.
     */
    private double conversionRate = 1;
    private String conversionPairId = null;


    @Override
    public int getFragmentLayout() {
        return R.layout.crypto_fragment_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregistration in onStop, so onEvent only receives quotes
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept in rootView. Recreating the view reuses the same
        // table, adapter and listeners. Utils.init must run before prepareAdapter measures text
        // with Utils.calcTextWidth.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), null, false);
            Utils.init(getContext());
            initUI();
        }
        // The crypto currency choice falls back to the app's default currency id. Both values are
        // read each time the view is created, so a choice saved by the currency dialog survives
        // recreation.
        String code = mApp.getPrefString(R.string.pref_default_currency_id, "12");
        currencyId = mApp.getPrefString(R.string.pref_crypto_currency_id, code);

        if (AppUtils.shouldSaveEntityType()) {
            mApp.setCurrentEntityType(EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode());
        }

        return rootView;
    }

    /**
     * Returns true only when it actually scrolled. It returns false when the table does not exist
     * yet or is already at the top.
     */
    public boolean scrollToTop() {
        if (dataTable == null || dataTable.getActualScrollY() <= 0) {
            return false;
        } else {
            dataTable.scrollTo(0, 0);
            return true;
        }
    }

    @Override
    public void onSearchClicked() {
        // The guard stops repeated taps from attaching searchWatcher more than once. Entering
        // search turns off paging: the bottom listener is removed and the adapter is marked fully
        // loaded. The search bar takes the height of table row 0.
        if (!isOnSearchMode) {
            isOnSearchMode = true;
            searchText.addTextChangedListener(searchWatcher);
            dataTable.setOnBottomReached(null);
            matrixTableAdapter.setAllDataLoaded(true);
            getActivity().invalidateOptionsMenu();
            searchLayout.getLayoutParams().height = matrixTableAdapter.getHeight(0);
            searchLayout.setVisibility(View.VISIBLE);
            AppUtils.showKeyboard(getContext(), searchText);
        }
    }

    @Override
    public void onCurrencyClicked() {
        // The currency dialog is not offered while a search is open.
        if (!isOnSearchMode) {
            showCurrenciesDialog();
        }
    }

    @Override
    public void socketUnsubscribe() {
        super.socketUnsubscribe();
        // Also forgets the ids subscribed page by page, so the next subscribeToSocket sends every
        // id again.
        socketSubscribedQuotes.clear();
    }

    /**
     * Handles every reply to ACTION_GET_CRYPTO_CURRENCY. Optional extras (currency list,
     * conversion rate, conversion pair, filter ranges, header figures) are stored whenever
     * present. Then exactly one of three branches runs: search values, empty items, or a page-load
     * result.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver stays registered until onPause. requestSearchValues, requestEmptyItems
            // and sendDataToServer register it again, replacing any earlier registration, so each
            // reply is handled once.
            if ("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY".equals(intent.getAction())) {

                if (intent.hasExtra("CURRENCIES_DATA")) {
                    // Replaces the whole list that CurrenciesAdapter shows. Until a reply carries
                    // it, the currency dialog is empty.
                    currenciesData = (List<AllCurrenciesResponse.CurrenciesInfo>) intent.getSerializableExtra("CURRENCIES_DATA");
                }

                if (intent.hasExtra("BASIC_CONVERSION_RATE")) {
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
                // Search-values branch: rebuilds searchMap from the full list so that local search
                // can match coins not yet paged in. A null list leaves the previous map unchanged.
                if (intent.hasExtra("SEARCH_VALUES")) {
                    ArrayList<CryptoItem> searchValues = (ArrayList<CryptoItem>) intent.getSerializableExtra("SEARCH_DATA");

                    if (searchValues != null) {
                        searchMap.clear();
                        for (CryptoItem item : searchValues) {
                            searchMap.put(item.getPairId(), item);
                        }
                    }
                } else if (intent.hasExtra("EMPTY_ITEMS")) {
                    ArrayList<CryptoItem> searchValues = (ArrayList<CryptoItem>) intent.getSerializableExtra("EMPTY_ITEMS");

                    if (searchValues != null) {
                        tableData.clear();
                        for (CryptoItem item : searchValues) {
                            searchMap.put(item.getPairId(), item);
                            tempSearchMap.put(item.getPairId(), item);
                        }
                        tableData.addAll(tempSearchMap.values());

                        prepareData(false);
                        prepareAdapter();
                        matrixTableAdapter.notifyDataSetChanged();

                    }

                } else {
                    // Page-load branch. Outside search mode, a no-data reply hides both layouts
                    // and shows the no-data message.
                    dataTable.onDataLoaded();
                    boolean noData = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
                    handleNoDataView(noData, false);
                    if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false) && !noData) {
                        // The sort snackbar appears only for the first page, so loading later
                        // pages does not repeat it.
                        if (pageNumber == 1) {
                            if (sortServerName != null) {
                                String parameter = meta.getTerm(CryptoPagerFragment.SortType.getByServerName(sortServerName).metaTerm);
                                mApp.showSnackbar(rootView, meta.getTerm(R.string.sorted_by_toaster).replace("%PARAMETER%", parameter));
                            }
                        }
                        pullToRefresh.getDefaultCustomHeadView().updateLastRefreshTime();
                        lastUpdatedText.setText(pullToRefresh.getDefaultCustomHeadView().getLastUpdatedText());
                        pullToRefresh.refreshComplete();
                        // The whole table is rebuilt from Realm here, rather than by appending
                        // this page's rows.
                        initData();
                        if (sortServerName != null) {
                            scrollToColumn(CryptoPagerFragment.SortType.getByServerName(sortServerName).sortIndex);
                        }
                        rootView.findViewById(R.id.loader_footer).setVisibility(View.GONE);
                        // A missing page number reads as -1: the adapter is marked fully loaded
                        // and paging stops. Otherwise the bottom listener is attached again,
                        // because OnBottomReached detaches it after every trigger.
                        pageNumber = intent.getIntExtra("INTENT_PAGE_NUMBER", -1);
                        if (pageNumber == -1) {
                            matrixTableAdapter.setAllDataLoaded(true);
                            lazyLoadingEnabled = false;
                        } else {
                            lazyLoadingEnabled = true;
                            dataTable.setOnBottomReached(CryptoCurrencyFragment.this);
                        }
                    } else {
                        // On failure or no data, paging stays off until resetLazyLoading turns it
                        // back on.
                        lazyLoadingEnabled = false;
                    }
                }
            }
        }
    };

    /**
     * Scrolls horizontally by the summed widths of all columns before index. Example: widths 200,
     * 150 and 90 with index 2 give x = 350, which puts column 2 at the left edge. It runs only on
     * the first page, so later pages do not jump sideways.
     */
    private void scrollToColumn(int index) {
        if (pageNumber == 1) {
            int scrollTo = 0;
            for (int i = 0; i < index; i++) {
                int width = dataTable.getAdapter().getWidth(i);
                scrollTo += width;
            }

            dataTable.scrollTo(scrollTo, 0);
        }
    }


    /**
     * Runs once, right after rootView is inflated, to bind views and wire the refresh and search
     * controls.
     */
    private void initUI() {
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        pullToRefresh = rootView.findViewById(R.id.swipe_layout);
        lastUpdatedText = rootView.findViewById(R.id.last_updated);
        mainLayout = rootView.findViewById(R.id.crypto_main_layout);
        mainLayoutNew = rootView.findViewById(R.id.crypto_new_table);
        dataTable = rootView.findViewById(R.id.table);

        searchLayout = rootView.findViewById(R.id.search_layout);
        searchBackButton = rootView.findViewById(R.id.back_button);
        searchClearButton = rootView.findViewById(R.id.clear_button);
        searchText = rootView.findViewById(R.id.search_text);
        noDataText = rootView.findViewById(R.id.no_data);

        marketCap = rootView.findViewById(R.id.market_cap);
        volume24 = rootView.findViewById(R.id.volume);
        dominance = rootView.findViewById(R.id.dominance);

        dataTable.setRtl(mApp.isRtl());
        dataTable.setHorizontalScrollBarEnabled(false);

        // Pull to refresh drops all quote subscriptions, then reloads from the top with the
        // current sort and no loading overlay.
        pullToRefresh.setOnRefreshListener(() -> {
            socketUnsubscribe();
            sendDataToServer(false, sortServerName, true);
        });

        // setText("") runs before the watcher is removed, so afterTextChanged fires once more with
        // empty text. 500 ms later, its runnable restores the full list. The order then re-enables
        // paging and hides the search bar.
        searchBackButton.setOnClickListener(view -> {
            isOnSearchMode = false;
            searchText.setText("");
            searchText.removeTextChangedListener(searchWatcher);
            matrixTableAdapter.setAllDataLoaded(false);
            dataTable.setOnBottomReached(this);
            getActivity().invalidateOptionsMenu();
            searchLayout.setVisibility(View.GONE);
            AppUtils.hideKeyboard(getContext(), searchText);
        });
        searchClearButton.setOnClickListener(view -> {
            // Clearing the text fires searchWatcher, which restores the full table after its
            // delay.
            searchText.setText("");
            searchClearButton.setVisibility(View.GONE);
        });

        searchText.setHint(meta.getTerm(R.string.crypto_find_all_coins));
        currencyHeader = meta.getTerm(R.string.coins_price);
        // The price header uses the saved crypto currency name, then the default currency name,
        // then an empty string.
        currencyHeader = currencyHeader.replace(CURRENCY_REPLACE_REGEX, mApp.getPrefString(R.string.pref_crypto_currency_name, mApp.getPrefString(R.string.pref_default_currency_name, "")));
    }

    /**
     * Shows the market-cap, 24-hour volume and dominance strings exactly as received and reveals
     * the header strip.
     */
    private void showHeaderData(CryptoResponses.HeaderInfo data) {
        rootView.findViewById(R.id.info_header).setVisibility(View.VISIBLE);
        marketCap.setText(data.marketCap);
        volume24.setText(data.volume24);
        dominance.setText(data.dominance);
    }

    /**
     * Reads Realm into the columns and swaps the loading layout for the table layout. If there are
     * rows, it builds the adapter, subscribes quotes and asks for the full search list. With no
     * rows yet, it calls itself again after 150 ms while retryCount is below MAX_RETRIES_COUNT.
     */
    private void initData() {
        prepareData(true);

        mainLayout.setVisibility(View.INVISIBLE);
        mainLayoutNew.setVisibility(View.VISIBLE);
        if (names.size() > 0) {
            prepareAdapter();
            subscribeToSocket();
            requestSearchValues();
        } else if (retryCount < MAX_RETRIES_COUNT) {
            new Handler().postDelayed(() -> {
                retryCount++;
                initData();
            }, 150);
        }

    }

    public boolean isAfterInstrumentEntrance() {
        return isAfterInstrumentEntrance;
    }

    /**
     * Lists currenciesData in the currency dialog. Every getView inflates a new row view.
     */
    public class CurrenciesAdapter extends BaseAdapter {

        /**
         * Stored filter values that are removed whenever a different currency is picked.
         */
        int[] filtersPrefs = new int[]{R.string.pref_filter_market_cap, R.string.pref_filter_volume_24h, R.string.pref_filter_total_volume, R.string.pref_filter_chg_24h, R.string.pref_filter_chg_7d};

        @Override
        public int getCount() {
            return currenciesData.size();
        }

        @Override
        public Object getItem(int position) {
            return currenciesData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final AllCurrenciesResponse.CurrenciesInfo mCurrenciesData = (AllCurrenciesResponse.CurrenciesInfo) getItem(position);
            View currencyItem;

            currencyItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.currency_item, parent, false);

            RelativeLayout mainLayout = currencyItem.findViewById(R.id.main_layout);
            TextView countryName = currencyItem.findViewById(R.id.countryName);
            TextView countryPhone = currencyItem.findViewById(R.id.countryPhone);
            AppCompatImageView countryFlag = currencyItem.findViewById(R.id.countryflag);
            ImageView countryMark = currencyItem.findViewById(R.id.country_mark);

            // The currently chosen currency is shown in bold.
            if (mCurrenciesData.currency_ID.equals(currencyId)) {
                countryName.setTypeface(countryName.getTypeface(), Typeface.BOLD);
            }


            countryName.setText(mCurrenciesData.fullname);
            countryPhone.setText(mCurrenciesData.currency_short_name);
            countryMark.setVisibility(View.INVISIBLE);

            // A result of 0 means no flag resource was found, and the image is left unset.
            int country_id = AppUtils.getCountryFlagResource(mCurrenciesData.country_id, getContext());
            if (country_id != 0) {
                countryFlag.setImageResource(country_id);
            }

            // Picking a different currency clears the filter preferences, saves the id and short
            // name, unsubscribes quotes and reloads from the top with the loading overlay. It
            // rewrites header cell [0][1] straight away, so the column title changes before data
            // arrives. Picking the current currency only closes the dialog and scrolls to the top.
            mainLayout.setOnClickListener(v -> {
                if (!mCurrenciesData.currency_ID.equals(currencyId)) {
                    for (int filter : filtersPrefs) {
                        mApp.removePref(filter);
                    }

                    getActivity().invalidateOptionsMenu();
                    currencyId = mCurrenciesData.currency_ID;
                    mApp.setStringPrefRes(R.string.pref_crypto_currency_id, currencyId);
                    mApp.setStringPrefRes(R.string.pref_crypto_currency_name, mCurrenciesData.currency_short_name);
                    socketUnsubscribe();
                    sendDataToServer(true, sortServerName, true);
                    String header = meta.getTerm(R.string.coins_price);
                    header = header.replace(CURRENCY_REPLACE_REGEX, mCurrenciesData.currency_short_name);
                    currencyHeader = header;
                    // Row 0 of the adapter's matrix is the header row, and column 1 is the price
                    // column.
                    String[][] dataArray = matrixTableAdapter.getInformation();
                    dataArray[0][1] = header;
                    matrixTableAdapter.notifyDataSetChanged();

                    AnalyticsTracker2 analyticsUtil = new AnalyticsTracker2(getActivity());

                    analyticsUtil.setCategory("Crypto");

                    analyticsUtil.setAction("Currency Converter");

                    analyticsUtil.setLabel(mCurrenciesData.currency_short_name);
                    analyticsUtil.sendEvent();
                }
                dialogChooseCurrency.dismiss();
                dataTable.scrollTo(0, 0);

            });

            return currencyItem;
        }
    }

    /**
     * Debounces typing: each change cancels the pending runnable and schedules a new one 500 ms
     * later. Example: typing "btc" quickly runs a single search, for "btc".
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        final int GAP_BETWEEN_REQUESTS = 500;
        Handler gapHandler = new Handler();
        Runnable gapRunnable;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (gapRunnable != null) {
                gapHandler.removeCallbacks(gapRunnable);
                gapRunnable = null;
            }

            gapRunnable = () -> {
                // Text length picks the action. Example: "" restores the saved list and hides the
                // clear button, "b" restores the saved list, and "bt" runs a filter over
                // searchMap.
                if (s.length() > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);

                    if (s.length() > 1) {
                        dataTable.scrollTo(0, 0);
                        tableData.clear();
                        tempSearchMap.clear();
                        ArrayList<String> emptyItems = new ArrayList<>();
                        String searchText = s.toString();
                        // Matches a case-insensitive substring in the name or the symbol. Hits
                        // with an empty total volume are collected, and requestEmptyItems asks for
                        // their details. Its reply refreshes those rows.
                        for (Map.Entry<String, CryptoItem> entry : searchMap.entrySet()) {

                            if (entry.getValue().getName().toLowerCase().contains(searchText.toLowerCase()) || entry.getValue().getSymbol().toLowerCase().contains(searchText.toLowerCase())) {
                                tableData.add(entry.getValue());
                                tempSearchMap.put(entry.getKey(), entry.getValue());

                                if (TextUtils.isEmpty(entry.getValue().getTotalVolume())) {
                                    emptyItems.add(entry.getValue().getId());
                                }
                            }
                        }

                        requestEmptyItems(emptyItems);

                        prepareData(false);
                        prepareAdapter();
                        // Subscribes quotes for the rows now shown, so hits keep updating live.
                        subscribeToSocket();
                        matrixTableAdapter.notifyDataSetChanged();

                        AnalyticsTracker2 analyticsUtil = new AnalyticsTracker2(getActivity());

                        analyticsUtil.setCategory("Crypto");

                        analyticsUtil.setAction("Search");

                        analyticsUtil.setLabel(s.toString());
                        analyticsUtil.sendEvent();
                    } else {
                        // A copy is taken so that a later tableData.clear() in a search does not
                        // empty tableDataOriginal.
                        tableData = new ArrayList<>(tableDataOriginal);
                        tempSearchMap.clear();

                        prepareData(false);
                        prepareAdapter();
                        subscribeToSocket();
                        matrixTableAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Skipped when nothing has loaded yet, leaving the current table as it is.
                    if (tableDataOriginal != null && tableDataOriginal.size() > 0) {
                        tableData = new ArrayList<>(tableDataOriginal);
                        tempSearchMap.clear();

                        prepareData(false);
                        prepareAdapter();
                        subscribeToSocket();
                        matrixTableAdapter.notifyDataSetChanged();

                        searchClearButton.setVisibility(View.GONE);
                    }
                }

                // In search mode only the no-data message is toggled, and the layouts stay
                // visible.
                handleNoDataView((tableData == null || tableData.isEmpty()), true);

            };


            gapHandler.postDelayed(gapRunnable, GAP_BETWEEN_REQUESTS);

        }
    };

    /**
     * Search mode only switches the message. Otherwise no data hides both layouts, and data shows
     * both.
     */
    private void handleNoDataView(boolean noData, boolean searchMode) {
        if (searchMode) {
            if (noData) {
                noDataText.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.GONE);
            }
        } else {
            if (noData) {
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

    private void requestSearchValues() {
        // Unregistering first keeps the receiver at a single registration, so a reply is not
        // delivered twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY"));
        Intent searchIntent = new Intent("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY");
        searchIntent.putExtra("SEARCH_VALUES", true);
        WakefulIntentService.sendWakefulWork(getActivity(), searchIntent);
    }

    private void requestEmptyItems(ArrayList<String> emptyItems) {
        // Nothing is sent when no hit lacks details.
        if (emptyItems != null && emptyItems.size() > 0) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY"));
            Intent emptyItemsIntent = new Intent("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY");
            emptyItemsIntent.putStringArrayListExtra("EMPTY_ITEMS", emptyItems);
            WakefulIntentService.sendWakefulWork(getActivity(), emptyItemsIntent);

        }
    }

    /**
     * Builds the matrix: row 0 holds the eight headers, and row i+1 holds the row tableData.get(i)
     * from the column lists. Each column width is the largest of its measured texts. Headers are
     * measured at text size 14 and scaled by 1.3, or doubled for the price header; cells are
     * measured at size 16. Example: a header width of 60 gives 78, and cells of 50 and 90 then
     * raise the width to 90.
     */
    private void prepareAdapter() {
        String[] columnNames = new String[]{meta.getTerm(R.string.Name), currencyHeader, meta.getTerm(R.string.chg_percent_1D), meta.getTerm(R.string.chg_percent_7D), meta.getTerm(R.string.cross_rates_Name), meta.getTerm(R.string.QIP_market_cap), meta.getTerm(R.string.QIP_volume), meta.getTerm(R.string.total_vol_pct)};
        String[][] items = new String[tableData.size() + 1][columnNames.length];

        items[0] = columnNames;
        List<String> countryIds = new ArrayList<>();
        List<String> flagUrls = new ArrayList<>();
        int charLength;
        int columnLengths[] = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        Paint letterPaint = new Paint();
        letterPaint.setTextSize(16);
        Paint headerPaint = new Paint();
        headerPaint.setTextSize(14);
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i].equals(currencyHeader))
                columnLengths[i] = Utils.calcTextWidth(headerPaint, columnNames[i]) * 2;
            else {
                double temp = Utils.calcTextWidth(headerPaint, columnNames[i]);
                columnLengths[i] = (int) (temp * 1.3);
            }
        }
        for (int i = 0; i < tableData.size(); i++) {
            int setColumnSize = 0;

            String[] temp = new String[8];
            temp[setColumnSize] = names.get(i);

            // Only the longest word of a name sets the width of column 0, so multi-word names can
            // wrap.
            for (String line : names.get(i).split(" ")) {
                charLength = Utils.calcTextWidth(letterPaint, line);
                if (columnLengths[0] < charLength) {
                    columnLengths[0] = Utils.calcTextWidth(letterPaint, line);
                }
            }
            temp[++setColumnSize] = pricesUSD.get(i);
            if (columnLengths[1] < Utils.calcTextWidth(letterPaint, pricesUSD.get(i))) {
                columnLengths[1] = Utils.calcTextWidth(letterPaint, pricesUSD.get(i));
            }
            temp[++setColumnSize] = changes1d.get(i);
            if (columnLengths[2] < Utils.calcTextWidth(letterPaint, changes1d.get(i))) {

                columnLengths[2] = Utils.calcTextWidth(letterPaint, changes1d.get(i));
            }
            temp[++setColumnSize] = changes7d.get(i);
            if (columnLengths[3] < Utils.calcTextWidth(letterPaint, changes7d.get(i))) {
                columnLengths[3] = Utils.calcTextWidth(letterPaint, changes7d.get(i));
            }
            temp[++setColumnSize] = symbols.get(i);
            if (columnLengths[4] < Utils.calcTextWidth(letterPaint, symbols.get(i))) {
                columnLengths[4] = Utils.calcTextWidth(letterPaint, symbols.get(i));
            }
            temp[++setColumnSize] = marketCaps.get(i);
            if (columnLengths[5] < Utils.calcTextWidth(letterPaint, marketCaps.get(i))) {
                columnLengths[5] = Utils.calcTextWidth(letterPaint, marketCaps.get(i));
            }
            temp[++setColumnSize] = volumes.get(i);
            if (columnLengths[6] < Utils.calcTextWidth(letterPaint, volumes.get(i))) {
                columnLengths[6] = Utils.calcTextWidth(letterPaint, volumes.get(i));
            }
            temp[++setColumnSize] = totalVolumes.get(i);
            if (columnLengths[7] < Utils.calcTextWidth(letterPaint, totalVolumes.get(i))) {
                columnLengths[7] = Utils.calcTextWidth(letterPaint, totalVolumes.get(i));
            }
            items[i + 1] = temp;
            countryIds.add(tableData.get(i).getCountryId());
            flagUrls.add(tableData.get(i).getFlagUrl());
        }
        // The first call creates the adapter, wires row clicks and attaches it to the table. In
        // right-to-left layouts it mirrors the table by a 180° Y rotation. Later calls push new
        // data into the existing adapter and refresh the table.
        if (matrixTableAdapter == null) {
            matrixTableAdapter = new MatrixTableAdapter<>(getActivity(), items, mApp.isRtl());
            matrixTableAdapter.setFlags(countryIds, flagUrls);
            matrixTableAdapter.setChangeColors(changes1dColor, changes7dColor);
            matrixTableAdapter.setColumnWidths(columnLengths);
            // If tableData is empty, it is reloaded from Realm first. The pair id is parsed as a
            // long. A parse error or a bad position is caught and only printed, and then the flag
            // is not set.
            matrixTableAdapter.setOnRowClickListener(position -> {
                try {
                    if (tableData == null || tableData.size() < 1){
                        prepareData(true);
                    }

                    if (AppUtils.isTablet) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
                        bundle.putLong("item_id", Long.parseLong(tableData.get(position).getPairId()));
                        bundle.putBoolean("isFromEarning", false);
                        bundle.putBoolean("BACK_STACK_TAG", true);
                        bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
                        ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
                    } else {

                        Bundle bundle = new Bundle();

                        bundle.putLong("item_id", Long.parseLong(tableData.get(position).getPairId()));


                        moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
                    }

                    isAfterInstrumentEntrance = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            dataTable.setAdapter(matrixTableAdapter);

            if (mApp.isRtl()) {
                dataTable.setCameraDistance(1);
                dataTable.setRotationY(180);
            }

            matrixTableAdapter.setHeaderClickListener(this);

        } else {
            matrixTableAdapter.setInformation(items);
            matrixTableAdapter.setFlags(countryIds, flagUrls);
            matrixTableAdapter.setChangeColors(changes1dColor, changes7dColor);
            matrixTableAdapter.setColumnWidths(columnLengths);
            matrixTableAdapter.refreshTable();
        }

    }

    /**
     * With isNewData, it reads every CryptoItem from Realm sorted by "order" and copies the
     * results out of Realm, so the list can be edited freely. It keeps a snapshot in
     * tableDataOriginal. It then clears and refills the column lists with one entry per row of
     * tableData, and adds each row to searchMap.
     */
    private void prepareData(boolean isNewData) {
        if (isNewData) {

            RealmResults<CryptoItem> realmResults = RealmManager.getUIRealm().where(CryptoItem.class).findAll().sort("order");

            tableData = new ArrayList<>();

            if (realmResults != null) {
                tableData = RealmManager.getUIRealm().copyFromRealm(realmResults);
            }

            tableDataOriginal = new ArrayList<>(tableData);
        }

        // On the first call tableColumns is still empty, and so are the lists, so nothing needs
        // clearing.
        if (tableColumns.size() > 0) {
            for (ArrayList data : tableColumns) {
                data.clear();
            }
            changes1dColor.clear();
            changes7dColor.clear();
        }


        for (CryptoItem item : tableData) {
            searchMap.put(item.getPairId(), item);
            names.add(item.getName());
            pricesUSD.add(item.getPriceUsd());
            changes1d.add(item.getChange1d());
            changes7d.add(item.getChange7d());
            symbols.add(item.getSymbol());
            marketCaps.add(item.getMarketCap());
            volumes.add(item.getVolume());
            totalVolumes.add(item.getTotalVolume());

            // The colour strings are turned into colour ints by ColorUtils.parseColor, and index i
            // matches row i.
            changes7dColor.add(
                    ColorUtils.parseColor(item.getChange7dColor()));

            changes1dColor.add(
                    ColorUtils.parseColor(item.getChange1dColor()));

        }

        // Re-registers the same eight lists in column order, matching the header order used in
        // prepareAdapter.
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
     * Builds a new dialog on every call, with its search box hidden. The adapter lists whatever
     * currenciesData holds at that moment.
     */
    private void showCurrenciesDialog() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.currencies_chooser, null,
                false);
        final ListView listViewCountries = layout.findViewById(R.id.listViewCountries);
        final ImageView backButton = layout.findViewById(R.id.title_blue_headline);
        final TextView title = layout.findViewById(R.id.title);
        final TextView cancelButton = layout.findViewById(R.id.tvCancelButton);
        layout.findViewById(R.id.editTextWrapper).setVisibility(View.GONE);
        if (mApp.shouldHideDialogIcon())
            backButton.setVisibility(View.INVISIBLE);

        title.setText(meta.getTerm(R.string.change_currency));
        cancelButton.setText(meta.getTerm(R.string.sign_up_phone_choose_country_cancel));
        dialogChooseCurrency = new Dialog(getActivity());
        dialogChooseCurrency.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChooseCurrency.setContentView(layout);
        dialogChooseCurrency.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        currenciesAdapter = new CurrenciesAdapter();
        listViewCountries.setAdapter(currenciesAdapter);

        cancelButton.setOnClickListener(v -> dialogChooseCurrency.dismiss());
        dialogChooseCurrency.show();
    }

    /**
     * quotePosition indexes tableData, and its matrix row is quotePosition + 1 because of the
     * header row. If the row's view is absent, nothing is updated. The view from getPriceView
     * shows the last value, and the view from getChangeView shows the change percent and its
     * colour. The matrix cells, column lists and colour lists are updated too, so a later rebuild
     * keeps the new values.
     */
    private void updateQuote(int quotePosition, QuoteUpdateEvent value, boolean isHigh) {

        if (matrixTableAdapter.getChangeView(quotePosition) == null)
            return;

        TextViewExtended lastTextView = matrixTableAdapter.getChangeView(quotePosition).findViewById(R.id.value);
        TextViewExtended chanePercentTextView = getMatrixTableAdapter().getPriceView(quotePosition).findViewById(R.id.value);


        chanePercentTextView.setText(value.lastValue);
        lastTextView.setText(value.changePercent);
        lastTextView.setTextColor(value.changeColor);
        matrixTableAdapter.getChanges1dColors().set(quotePosition, value.changeColor);

        matrixTableAdapter.getInformation()[quotePosition + 1][1] = value.lastValue;
        matrixTableAdapter.getInformation()[quotePosition + 1][2] = value.changePercent;
        pricesUSD.set(quotePosition, value.lastValue);
        changes1d.set(quotePosition, value.changePercent);
        changes1dColor.set(quotePosition, value.changeColor);


        // Visible rows blink: the background animates to blinkColor, then back after blink_ttl
        // milliseconds from default shared preferences, with "700" as the default.
        if (isHigh) {
            AppUtils.animateBackgroundColor(chanePercentTextView, 0, value.blinkColor, 0);
            new Handler()
                    .postDelayed(() -> {
                        AppUtils.animateBackgroundColor(chanePercentTextView, value.blinkColor, 0, 0);
                    }, Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("blink_ttl", "700")));
        }
    }


    /**
     * Runs on the main thread. A quote for conversionPairId only updates the rate. Any other quote
     * updates the first row with that pair id; its price is converted first, and if parsing fails
     * the raw value is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteUpdateEvent value) {
        if (!String.valueOf(value.pairId).equals(conversionPairId)) {
            for (int i = 0; i < tableData.size(); i++) {

                if (tableData.get(i).getPairId().equals(value.pairId + "")) {
                    try {
                        value.lastValue = generateLastValue(value.lastValue);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    boolean isHigh = dataTable.isRowVisible(i);
                    updateQuote(i, value, isHigh);
                    break;
                }
            }
        } else {
            // a quote of the conversion pair updates the rate applied to all prices
            String stringConversionRate = value.lastValue;
            // Normalises the rate text before parsing. Example: with comma decimals, "1.234,5"
            // becomes "1234,5" and then "1234.5". Otherwise "1,234.5" becomes "1234.5".
            double convertionRateFromSocket = Double.parseDouble(((AppUtils.usesCommaDecimalSeparator(mApp) && !TextUtils.isEmpty(stringConversionRate)) ? stringConversionRate.replace(".", "").replace(",", ".") : stringConversionRate.replace(",", "")));
            conversionRate = convertionRateFromSocket;
        }

    }

    /**
     * Multiplies a server-formatted price by conversionRate and reformats it with grouping and the
     * same number of decimals as the input.
     */
    private String generateLastValue(String value) throws ParseException {
        String pattern;

        if (AppUtils.usesCommaDecimalSeparator(mApp)) {
            pattern = value.indexOf(",") < 0 ? "###,##0" : "###,##0.";
            // Parses with German number rules, with dot for grouping and comma for decimals.
            // Example: "1.234,5" gives 1234.5.
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.GERMAN);
            double valueToDouble = numberFormat.parse(value).doubleValue();
            double amount = valueToDouble * conversionRate;
            // r counts the characters after the comma. With no comma, r is 0 and the pattern has
            // no decimal part.
            int r = value.indexOf(",") < 0 ? 0 : value.length() - value.indexOf(",") - 1;

            for (int i = r; i > 0; i--) {
                pattern = pattern.concat("0");
            }

            ((DecimalFormat) numberFormat).applyPattern(pattern);

            return numberFormat.format(amount);
        } else {
            pattern = value.indexOf(".") < 0 ? "###,##0" : "###,##0.";
            // Example: "1,234.50" at rate 2: r = 8 - 5 - 1 = 2, the pattern is "###,##0.00", and
            // 2469.0 is formatted with two decimals and grouping.
            String valueWithoutComa = value.replaceAll(",", "");
            double valueToDouble = Double.valueOf(valueWithoutComa);
            double amount = valueToDouble * conversionRate;
            // With no dot, r is 0. For example, "100" is formatted with no decimal places.
            int r = value.indexOf(".") < 0 ? 0 : value.length() - value.indexOf(".") - 1;

            for (int i = r; i > 0; i--) {
                pattern = pattern.concat("0");
            }

            DecimalFormat numberFormat = new DecimalFormat(pattern);

            return numberFormat.format(amount);
        }


    }

    /**
     * Needs mApp to exist. When pageNumber is above 1, it subscribes only the ids not yet in
     * socketSubscribedQuotes and records them. If the rows are missing or the fragment is hidden,
     * it retries every 150 ms while socketRetryCount is below MAX_RETRIES_COUNT. Otherwise it
     * resubscribes every row id, plus the conversion pair so that its quotes can update
     * conversionRate.
     */
    void subscribeToSocket() {
        if (mApp == null) {
            return;
        }

        if (pageNumber > 1) {
            ArrayList<Long> qidsData = new ArrayList<>();

            for (int i = 0; i < tableData.size(); i++) {
                if (!socketSubscribedQuotes.contains(Long.parseLong(tableData.get(i).getPairId()))) {
                    qidsData.add(Long.parseLong(tableData.get(i).getPairId()));
                }
            }

            Intent updateIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
            updateIntent.putExtra("INTENT_SOCKET_QUOTE_IDS", qidsData);
            WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(),
                    updateIntent);

            socketSubscribedQuotes.addAll(qidsData);

            return;
        } else if (tableData == null || !isVisible()) {
            if (socketRetryCount < MAX_RETRIES_COUNT) {
                new Handler().postDelayed(() -> {
                    socketRetryCount++;
                    subscribeToSocket();
                }, 150);
            }
            return;
        }

        int size = tableData.size();
        boolean needSubcribe = TextUtils.isEmpty(conversionPairId);
        ArrayList<Long> qidsData = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            qidsData.add(Long.parseLong(tableData.get(i).getPairId()));
        }

        if (!TextUtils.isEmpty(conversionPairId)) {
            qidsData.add(Long.parseLong(conversionPairId));
        }


        unsubscribeWithSubscribeCallback(qidsData);
    }


    /**
     * Registers a one-shot receiver before sending the unsubscribe, so a quick confirmation is not
     * missed. When the confirmation arrives, the receiver unregisters itself and subscribes
     * qidsData. It does this only if the list is non-empty and the fragment still has an activity.
     */
    public void unsubscribeWithSubscribeCallback(final ArrayList<Long> qidsData) {

        IntentFilter unsubscribeFilter = new IntentFilter();
        unsubscribeFilter.addAction("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE".equals(intent.getAction())) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    if (qidsData != null && qidsData.size() > 0 && getActivity() != null) {
                        Intent updateIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
                        updateIntent.putExtra("INTENT_SOCKET_QUOTE_IDS", qidsData);
                        WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(),
                                updateIntent);
                    }
                }
            }
        }, unsubscribeFilter);

        Intent updateIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
        WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(),
                updateIntent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // On tablets the activity toolbar is reset for this fragment.
        if (AppUtils.isTablet) {
            ((LiveActivityTablet) getActivity()).updateToolbarForFragment((ToolbarFragment) null);
        }
        lastUpdatedText.setVisibility(View.GONE);
        // Pull to refresh and the last-updated text are turned off on every resume.
        pullToRefresh.setEnabled(false);
        dataTable.setOnTopScrollListener(null);
        // Data is requested only while the parent fragment is visible. The sort survives only a
        // return from the instrument screen. Otherwise null is passed, which sendDataToServer
        // treats as a sort change when a sort was set.
        if (getParentFragment() != null && getParentFragment().isVisible()) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY"));
            sendDataToServer(false, isAfterInstrumentEntrance ? sortServerName : null, true);
            isAfterInstrumentEntrance = false;
        }
    }

    /**
     * In search mode it only resubscribes quotes and sends no request. Otherwise it resets the
     * table, handles a sort change, optionally shows the loading overlay, re-registers the
     * receiver and sends the request. From the top, no page number is sent and the subscribed-id
     * record is cleared; from the bottom, the current pageNumber is sent.
     */
    public void sendDataToServer(boolean showLoading, String sortServerName, boolean isFromTop) {
        if (isOnSearchMode) {
            subscribeToSocket();
        } else {

            if (dataTable != null) {
                dataTable.stopScrolling();
                dataTable.resetTable();
            }

            // Example: "x" to null and null to "x" both count as a change, while null to null and
            // "x" to "x" do not.
            if ((((this.sortServerName != null && !this.sortServerName.equals(sortServerName)) || (this.sortServerName == null && sortServerName != null)))) {
                socketUnsubscribe();
            }
            this.sortServerName = sortServerName;

            if (showLoading) {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.VISIBLE);
                    mainLayoutNew.setVisibility(View.INVISIBLE);
                }
            }

            // Unregistering first keeps a single registration of the receiver.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY"));
            Intent intent = new Intent("com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY");

            if (sortServerName != null) {
                intent.putExtra("INTENT_CRYPTO_SORT_TYPE", sortServerName);
            }
            if (isFromTop) {
                socketSubscribedQuotes.clear();
            } else {
                intent.putExtra("INTENT_PAGE_NUMBER", pageNumber);
            }
            intent.putExtra("CURRENCY_ID", currencyId);
            WakefulIntentService.sendWakefulWork(getActivity(), intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the id record, drops subscriptions and unregisters the receiver, so replies that
        // arrive while paused are not handled.
        socketSubscribedQuotes.clear();
        socketUnsubscribe();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void OnBottomReached() {
        // Shows the footer loader and requests the next page. The listener is then detached, so
        // one scroll sends at most one request, until a successful reply with a next page attaches
        // it again.
        if (lazyLoadingEnabled && !isOnSearchMode) {
            rootView.findViewById(R.id.loader_footer).setVisibility(View.VISIBLE);
            sendDataToServer(false, sortServerName, false);
        }
        dataTable.setOnBottomReached(null);
    }

    /**
     * Returns to page 1 with paging allowed. It does nothing before the adapter and table exist,
     * and it does not attach the bottom listener again.
     */
    public void resetLazyLoading() {
        if (matrixTableAdapter != null && dataTable != null) {
            matrixTableAdapter.setAllDataLoaded(false);
            lazyLoadingEnabled = true;
            pageNumber = 1;
        }
    }

    public MatrixTableAdapter<String> getMatrixTableAdapter() {
        return matrixTableAdapter;
    }

    /**
     * Filter ranges from the latest reply that carried FILTERS_RAGES, or null until one arrives.
     */
    public CryptoResponses.FilterRanges getFiltersData() {
        return filtersData;
    }
}
