/*
 * Keeps one static, ordered list of stock-screening criteria and shows it through
 * StockScreenerAdapter. The list holds country, exchange, sector, an optional industry, an
 * optional equity type and then range items, and prepareCriterias turns it into KeyValue filters
 * that refresh hands to StockScreenerContainer.searchByCriterias. The list is filled with
 * defaults, from the arguments when the fragment is opened from an instrument profile, or from a
 * saved screen in applyScreen. Picks made on other screens come back through the container's
 * returnBundle and are applied in onResume. Each pause, onPause copies the list into the
 * ScreenerSelectedCriterias singleton.
 */
package com.quaterex.investing.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.github.mikephil.charting.data.Entry;

import com.quaterex.investing.adapters.StockScreenerAdapter;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.enums.CriteriaType;
import com.quaterex.investing.data.enums.ScreenerSelectedCriterias;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines;
import com.quaterex.investing.data.responses.a_stock_screener.KeyValue;
import com.quaterex.investing.data.responses.a_stock_screener.SecondaryCriteriaResponse;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerScreenToApply;
import com.quaterex.investing.stockscreener.criteria.CriteriaItem;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.rangeSeekBar.KMNumbers;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares criteriaItems and the two section flags as statics, so a new instance sees the list and
 * flags left by an earlier one; the list positions and the flags must change together.
 */
public class StockScreenerFragment extends BaseRealmFragment {

    /* Constants */
    private static final int COUNTRIES = 0;
    /**
     * These constants are indices into criteriaItems. Slots 0 to 2 are fixed. Slot 3 holds the
     * industry item when there is one, otherwise the equity item. Slot 4 holds the equity item
     * only when an industry item sits in slot 3.
     */
    private static final int EXCHANGES = 1;
    private static final int SECTORS = 2;
    private static final int INDUSTRIES = 3;
    private static final int EQUITY = 4;
    /**
     * These strings become KeyValue.name in prepareCriterias, one per primary criteria type, and
     * name each filter in the list sent to searchByCriterias.
     */
    public static final String CATEGORY_COUNTRIES = "country";
    public static final String CATEGORY_EXCHANGES = "exchange";
    public static final String CATEGORY_SECTORS = "sectors";
    public static final String CATEGORY_INDUSTRIES = "industries";
    public static final String CATEGORY_EQUITY = "equitytypes";
    /**
     * Every range item is folded into a single KeyValue with this name, whose key lists
     * "field:min:max," entries.
     */
    public static final String CATEGORY_HIST = "hist";
    /**
     * Placeholder in the "screen applied" snackbar term; it is replaced with the applied screen's
     * screen_name.
     */
    public static final String SCREEN_NAME_REPLACEMENT = "%SCREEN_NAME%";
    /**
     * Static, so the list outlives fragment instances; prepareData reuses it, and
     * initDefalutCriteria leaves a non-empty list untouched.
     */
    public static List<CriteriaItem> criteriaItems;
    /**
     * Static flags that record whether the optional industries and equity sections are in the
     * list. They are reset by clearAll and set again whenever applyScreen or
     * initCriteriaFromArguments rebuilds the list.
     */
    private static boolean isIndustriesAdded = false;
    /**
     * Records whether an equity-type item is in the list. addEquitiesSection reads it to choose
     * between inserting a new item and updating the existing one.
     */
    private static boolean isSectorsAdded = false;
    public StockScreenerAdapter adapter;
    /**
     * The saved screen whose criteria applyScreen copies into the list and whose hist entries
     * addHistogramsFromSavedScreen turns into range items.
     */
    public StockScreenerScreenToApply.StockScreenerSavedItem screenToApply;
    public boolean needToApplyScreen = false;
    /**
     * While true, the results click and footerClick do nothing; stopRefreshing clears it.
     */
    public boolean lockClicks = false;
    /**
     * Kept across onCreateView calls so the same view, list and adapter are reused.
     */
    private View rootView;
    private ListView list;
    private TextViewExtended totalMatches;
    private ProgressBar refreshing;
    /**
     * Source of the selectable exchanges, sectors, industries and equity types; reloaded from the
     * container by initData, clearAll and updateStockDefines.
     */
    private StockScreenerDefines stockScreenerDefines;
    /**
     * Set when the country selection changes. refresh passes it to searchByCriterias and then
     * clears it, and applyChanges reads it to choose a histogram reinit instead of a plain
     * refresh.
     */
    private boolean isCountryChanges = false;
    /**
     * Becomes true at the end of initUI; until then the refresh indicators are not touched because
     * their views are not yet found.
     */
    private boolean uiReady = false;

    public static StockScreenerFragment newInstance() {
        return new StockScreenerFragment();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.stock_screener_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call, so initUI and the adapter setup run once
        // per instance.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initUI();
        }

        // Sends a screen view every time the view is handed out, including when the cached
        // rootView is reused.
        new Tracking(getActivity()).setScreenName("Stock Screener").sendScreen();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (criteriaItems != null && criteriaItems.size() > 0) {
            // The selection map is cleared and rebuilt on every pause, so items removed from the
            // list do not remain in it. Each item is keyed by its subtitle, or by its title when
            // the subtitle is null. Two items with the same key leave only the later one.
            ScreenerSelectedCriterias screenerSelectedCriterias = ScreenerSelectedCriterias.getInstance();
            screenerSelectedCriterias.getSelectedCriterias().clear();
            screenerSelectedCriterias.selectedIndustries = null;
            screenerSelectedCriterias.selectedEquity = null;
            for (int i = 0; i < criteriaItems.size(); i++) {
                screenerSelectedCriterias.getSelectedCriterias().put(criteriaItems.get(i).subtitle == null ? criteriaItems.get(i).title : criteriaItems.get(i).subtitle, criteriaItems.get(i));
            }
            // Industries and equity are read by position: industries from slot 3, equity from
            // slot 4, or from slot 3 when industries is absent.
            if (criteriaItems.size() > 3 && criteriaItems.get(3).type == CriteriaType.INDUSTRIES) {
                screenerSelectedCriterias.selectedIndustries = criteriaItems.get(3).key;
            }
            if (criteriaItems.size() > 4 && criteriaItems.get(4).type == CriteriaType.EQUITY) {
                screenerSelectedCriterias.selectedEquity = criteriaItems.get(4).key;
            }
            if (criteriaItems.size() > 3 && criteriaItems.get(3).type == CriteriaType.EQUITY) {
                screenerSelectedCriterias.selectedEquity = criteriaItems.get(3).key;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // returnBundle carries the result of a criteria screen. applyChanges nulls it after use,
        // so each result is applied only once.
        Bundle bundle = StockScreenerContainer.getInstance().returnBundle;
        applyChanges(bundle);
    }

    /**
     * Without the from_instrument_profile argument the defaults are used, and they are added only
     * if the list is empty. With that argument initCriteriaFromArguments always replaces the list.
     */
    private List<CriteriaItem> prepareData() {
        if (criteriaItems == null) {
            criteriaItems = new ArrayList<>();
        }
        if (getArguments() == null || !getArguments().getBoolean("from_instrument_profile")) {
            initDefalutCriteria();
        } else {
            initCriteriaFromArguments(getArguments());
        }
        return criteriaItems;
    }

    /**
     * The chosen type in the bundle decides which slot gets the returned name and key. COUNTRY,
     * EXCHANGES, SECTORS and INDUSTRIES write to their own fixed slots. EQUITY writes to slot 4 or
     * slot 3, depending on isIndustriesAdded. Every other type carries maps of secondary criteria
     * to add and to remove. After the switch, either the histograms are reinitialised or a normal
     * search is run.
     */
    private void applyChanges(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        CriteriaType type = (CriteriaType) bundle.getSerializable("CHOOSEN_CRITERIA_TYPE");

        switch (type) {
            case COUNTRY:
                criteriaItems.get(COUNTRIES).subtitle = bundle.getString("CHOOSEN_CRITERIA_NAME");
                criteriaItems.get(COUNTRIES).key = bundle.getString("CHOOSEN_CRITERIA_KEY");
                isCountryChanges = true;
                adapter.notifyDataSetChanged();
                break;
            case EXCHANGES:
                criteriaItems.get(EXCHANGES).subtitle = bundle.getString("CHOOSEN_CRITERIA_NAME");
                criteriaItems.get(EXCHANGES).key = bundle.getString("CHOOSEN_CRITERIA_KEY");
                adapter.notifyDataSetChanged();
                break;
            case SECTORS:
                // Picking a sector makes sure an industry row exists. With both arguments null,
                // this inserts the first defined industry at slot 3 when none is present, and
                // changes nothing otherwise.
                addIndustriesSection(null, null);
                criteriaItems.get(SECTORS).subtitle = bundle.getString("CHOOSEN_CRITERIA_NAME");
                criteriaItems.get(SECTORS).key = bundle.getString("CHOOSEN_CRITERIA_KEY");
                adapter.notifyDataSetChanged();
                break;
            case INDUSTRIES:
                criteriaItems.get(INDUSTRIES).subtitle = bundle.getString("CHOOSEN_CRITERIA_NAME");
                criteriaItems.get(INDUSTRIES).key = bundle.getString("CHOOSEN_CRITERIA_KEY");
                adapter.notifyDataSetChanged();
                break;
            case EQUITY:
                criteriaItems.get(isIndustriesAdded ? EQUITY : INDUSTRIES).subtitle = bundle.getString("CHOOSEN_CRITERIA_NAME");
                criteriaItems.get(isIndustriesAdded ? EQUITY : INDUSTRIES).key = bundle.getString("CHOOSEN_CRITERIA_KEY");
                adapter.notifyDataSetChanged();
                break;
            default:
                // Both maps are keyed the way addCriterias expects: special keys route to the
                // industry or equity section, and any other key is matched against item keys.
                HashMap<String, CriteriaItem> criteriaData = (HashMap<String, CriteriaItem>) bundle.getSerializable("CHOOSEN_CRITERIA_DATA");
                HashMap<String, CriteriaItem> criteriaDataToRemove = (HashMap<String, CriteriaItem>) bundle.getSerializable("CHOOSEN_CRITERIA_DATA_TO_REMOVE");
                if (criteriaData != null && criteriaData.size() > 0) {
                    addCriterias(criteriaData);
                }
                if (criteriaDataToRemove != null) {
                    removeCriterias(criteriaDataToRemove);
                }
                break;
        }

        // A new country invalidates the range histograms, so their keys are sent for
        // reinitialisation instead of a search. isCountryChanges stays set until the next refresh
        // call clears it.
        if (isCountryChanges && haveRangeCriterias()) {
            changeHistDataOnCountryChange(criteriaItems.get(0).key);
        } else {
            refresh(null, true, null);
        }
        // Cleared here so a later onResume does not apply the same selection again.
        StockScreenerContainer.getInstance().returnBundle = null;
    }

    private boolean haveRangeCriterias() {
        for (CriteriaItem criteriaItem : criteriaItems) {
            if (criteriaItem.type == CriteriaType.SELECTED_RANGE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the keys of all range items with commas. For example, items keyed "a" and "b" give
     * "a,b," and then "a,b". These keys go to reinitRangesHistograms with the flag false, whereas
     * applyScreen passes true.
     */
    private void changeHistDataOnCountryChange(String newCountry) {
        StringBuilder sb = new StringBuilder();
        String histsKeys;
        for (CriteriaItem criteriaItem : criteriaItems) {
            if (criteriaItem.type == CriteriaType.SELECTED_RANGE) {
                sb.append(criteriaItem.key + ",");
            }
        }
        histsKeys = sb.toString();
        histsKeys = removeLastChar(histsKeys);

        StockScreenerContainer.getInstance().reinitRangesHistograms(newCountry, histsKeys, false);
    }

    /**
     * Drops the final character; null and the empty string are returned unchanged.
     */
    public String removeLastChar(String s) {
        return s != null && s.length() > 0 ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * Rebuilds the list for an instrument profile. It adds the default country and the first
     * exchange, then the sector and industry named in the arguments when they match a defined key.
     * A missing argument becomes "-1", and an item is added only when findFirst finds a match.
     * refresh runs after each item that is found.
     */
    public void initCriteriaFromArguments(Bundle bundle) {

        criteriaItems = new ArrayList<>();
        isIndustriesAdded = false;
        isSectorsAdded = false;

        CriteriaItem c2 = new CriteriaItem();

        // The country item is added even when the cursor is empty or not queried; it then has the
        // COUNTRY type but no title, subtitle or key. finally closes the cursor in every case.
        Cursor countriesCursor = null;
        try {
            if (getActivity() != null && stockScreenerDefines.getPrimaryFilters().getCountries().getDefaultCountryID() != null) {
                countriesCursor = getActivity().getContentResolver().query(InvestingContract.CountriesInfoDict.CONTENT_URI, null,
                        "_id = ?", new String[]{stockScreenerDefines.getPrimaryFilters().getCountries().getDefaultCountryID()}, null);
            }
            if (countriesCursor != null && countriesCursor.moveToFirst()) {
                c2.title = meta.getTerm(R.string.country);
                c2.subtitle = countriesCursor.getString(countriesCursor.getColumnIndex("country_name_translated"));
                c2.key = countriesCursor.getString(countriesCursor.getColumnIndex("_id"));
            }

            c2.type = CriteriaType.COUNTRY;

            criteriaItems.add(c2);
        } finally {
            if (countriesCursor != null) {
                countriesCursor.close();
            }
        }

        CriteriaItem c3 = new CriteriaItem();

        c3.title = meta.getTerm(R.string.exchange);
        // Uses the first defined exchange, so the exchanges list must not be empty.
        c3.subtitle = stockScreenerDefines.getPrimaryFilters().getExchanges().get(0).getName();
        c3.key = stockScreenerDefines.getPrimaryFilters().getExchanges().get(0).getKey();
        c3.type = CriteriaType.EXCHANGES;

        criteriaItems.add(c3);

        //sector
        String sector = bundle.getString("sector", "-1");
        KeyValueRealm sectorValue = stockScreenerDefines.getPrimaryFilters().getSectors().where().equalTo("key", sector).findFirst();
        if (sectorValue != null) {
            CriteriaItem c = new CriteriaItem();

            c.title = meta.getTerm(R.string.sector);
            c.subtitle = sectorValue.getName();
            c.key = sectorValue.getKey();
            c.type = CriteriaType.SECTORS;

            criteriaItems.add(c);

            refresh(null, true, null);
        }

        //industry
        String industry = bundle.getString("industry", "-1");
        KeyValueRealm industryValue = stockScreenerDefines.getPrimaryFilters().getIndustries().where().equalTo("key", industry).findFirst();
        if (industryValue != null) {
            CriteriaItem c = new CriteriaItem();

            c.title = meta.getTerm(R.string.industry);
            c.subtitle = industryValue.getName();
            c.key = industryValue.getKey();
            c.type = CriteriaType.INDUSTRIES;

            // When only an industry is given, an empty sector item is added first so the industry
            // lands in slot 3. prepareCriterias skips that placeholder because its key is null.
            if (sectorValue == null) {
                CriteriaItem s = new CriteriaItem();
                s.title = meta.getTerm(R.string.sector);
                s.type = CriteriaType.SECTORS;
                criteriaItems.add(s);
            }
            criteriaItems.add(c);


            // Marks slot 3 as the industry, so a later equity item goes to slot 4.
            isIndustriesAdded = true;

            refresh(null, true, null);

        }
    }

    /**
     * Does nothing if the list already has items. Otherwise it adds the default country, the first
     * exchange and the first sector, which needs those define lists to be non-empty.
     */
    private void initDefalutCriteria() {

        if (criteriaItems.size() > 0) {
            return;
        }

        CriteriaItem c2 = new CriteriaItem();
        Cursor countriesCursor = null;
        try {
            if (getActivity() != null && stockScreenerDefines.getPrimaryFilters().getCountries().getDefaultCountryID() != null) {
                countriesCursor = getActivity().getContentResolver().query(InvestingContract.CountriesInfoDict.CONTENT_URI, null,
                        "_id = ?", new String[]{stockScreenerDefines.getPrimaryFilters().getCountries().getDefaultCountryID()}, null);
            }
            if (countriesCursor != null && countriesCursor.moveToFirst()) {
                c2.title = meta.getTerm(R.string.country);
                c2.subtitle = countriesCursor.getString(countriesCursor.getColumnIndex("country_name_translated"));
                c2.key = countriesCursor.getString(countriesCursor.getColumnIndex("_id"));
            }
            c2.type = CriteriaType.COUNTRY;

            criteriaItems.add(c2);
        } finally {
            if (countriesCursor != null) {
                countriesCursor.close();
            }
        }

        CriteriaItem c3 = new CriteriaItem();

        c3.title = meta.getTerm(R.string.exchange);
        c3.subtitle = stockScreenerDefines.getPrimaryFilters().getExchanges().get(0).getName();
        c3.key = stockScreenerDefines.getPrimaryFilters().getExchanges().get(0).getKey();
        c3.type = CriteriaType.EXCHANGES;

        criteriaItems.add(c3);

        CriteriaItem c4 = new CriteriaItem();

        c4.title = meta.getTerm(R.string.sector);
        c4.subtitle = stockScreenerDefines.getPrimaryFilters().getSectors().get(0).getName();
        c4.key = stockScreenerDefines.getPrimaryFilters().getSectors().get(0).getKey();
        c4.type = CriteriaType.SECTORS;

        criteriaItems.add(c4);
    }

    private void initUI() {
        // initUI finds the views, wires the results click and ends with initData, so the adapter
        // is attached only after the list view exists.
        list = (ListView) rootView.findViewById(R.id.stock_screener_list);

        totalMatches = (TextViewExtended) rootView.findViewById(R.id.total_matches);
        refreshing = (ProgressBar) rootView.findViewById(R.id.refreshing_data);

        rootView.findViewById(R.id.screen_layout).setOnClickListener(view -> {
            // Ignored while clicks are locked or before any search result is stored. Otherwise it
            // opens the quotes screen with the last result's pair list and total hits.
            if (!lockClicks && StockScreenerContainer.getInstance().lastResultData != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("QUOTES_IDS", StockScreenerContainer.getInstance().lastResultData.pairList);
                bundle.putLong("TOTALS_HITS", StockScreenerContainer.getInstance().lastResultData.totalHits);
                new Tracking(getActivity()).setCategory("Stock Screener").setAction("Main Screen").setLabel("Execute Screen Button").sendEvent();
                StockScreenerContainer.getInstance().showOtherFragment(FragmentTag.STOCK_SCREENER_QUOTES_TAG, bundle);
            }
        });

        uiReady = true;
        initData();
    }

    /**
     * The adapter is created only when the container already has defines; otherwise the list stays
     * without an adapter until this public method is called again. The options menu is invalidated
     * so it is rebuilt against the loaded data.
     */
    public void initData() {
        stockScreenerDefines = StockScreenerContainer.getInstance().stockScreenerDefines;
        if (stockScreenerDefines != null) {
            adapter = new StockScreenerAdapter(getActivity(), prepareData(), meta, mApp, this);
            list.setAdapter(adapter);
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Entries keyed by the INDUSTRIES_ITEM or EQUITY_ITEM names go to their section methods. Any
     * other entry replaces, in place, the item whose key equals the map key, or is appended when
     * no item matches. For example, a key matching the item at index 6 puts the new item at index
     * 6, so its order in the list is kept.
     */
    private void addCriterias(HashMap<String, CriteriaItem> criteriaItemHashMap) {
        for (Map.Entry<String, CriteriaItem> entry : criteriaItemHashMap.entrySet()) {
            if (CriteriaType.INDUSTRIES_ITEM.name.equals(entry.getKey())) {
                addIndustriesSection(entry.getValue().subtitle, entry.getValue().key);
            } else if (CriteriaType.EQUITY_ITEM.name.equals(entry.getKey())) {
                addEquitiesSection(entry.getValue().subtitle, entry.getValue().key);
            } else {

                int pos = -1;
                for (CriteriaItem item : criteriaItems) {
                    if (entry.getKey().equals(item.key)) {
                        // If several items share the key, the last one found is replaced.
                        pos = criteriaItems.indexOf(item);
                    }
                }
                if (pos > -1) {
                    criteriaItems.remove(pos);
                    criteriaItems.add(pos, entry.getValue());
                } else {
                    criteriaItems.add(entry.getValue());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes each value by List.remove(Object), so removal depends on CriteriaItem equality; a
     * value not in the list is a no-op.
     */
    private void removeCriterias(HashMap<String, CriteriaItem> criteriaItemHashMap) {
        for (Map.Entry<String, CriteriaItem> entry : criteriaItemHashMap.entrySet()) {
            criteriaItems.remove(entry.getValue());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * On first use this inserts an industry item at slot 3, shifting an equity item from slot 3 to
     * slot 4; null arguments take the first defined industry. Later calls update slot 3 only when
     * both subtitle and key are given.
     */
    private void addIndustriesSection(String industrySubtitle, String industryKey) {
        if (!isIndustriesAdded) {
            CriteriaItem c = new CriteriaItem();
            c.title = meta.getTerm(R.string.Industry);
            c.subtitle = industrySubtitle == null ? stockScreenerDefines.getPrimaryFilters().getIndustries().get(0).getName() : industrySubtitle;
            c.key = industryKey == null ? stockScreenerDefines.getPrimaryFilters().getIndustries().get(0).getKey() : industryKey;
            c.type = CriteriaType.INDUSTRIES;

            // Inserting at index 3 needs at least three items, or List.add throws
            // IndexOutOfBoundsException.
            criteriaItems.add(INDUSTRIES, c);

            isIndustriesAdded = true;
        } else {
            if (industrySubtitle != null && industryKey != null) {
                criteriaItems.get(INDUSTRIES).subtitle = industrySubtitle;
                criteriaItems.get(INDUSTRIES).key = industryKey;
            }
        }
    }

    /**
     * Same pattern for the equity item: it is inserted at slot 4 when an industry is present,
     * otherwise at slot 3. Null arguments take the first defined equity type, and an update needs
     * both values.
     */
    private void addEquitiesSection(String equitiesSubtitle, String equitiesKey) {
        if (!isSectorsAdded) {
            CriteriaItem c = new CriteriaItem();
            c.title = meta.getTerm(R.string.equity_type);
            c.subtitle = equitiesSubtitle == null ? stockScreenerDefines.getPrimaryFilters().getEquityTypes().get(0).getName() : equitiesSubtitle;
            c.key = equitiesKey == null ? stockScreenerDefines.getPrimaryFilters().getEquityTypes().get(0).getKey() : equitiesKey;
            c.type = CriteriaType.EQUITY;

            criteriaItems.add(isIndustriesAdded ? EQUITY : INDUSTRIES, c);

            isSectorsAdded = true;
        } else {
            if (equitiesSubtitle != null && equitiesKey != null) {
                criteriaItems.get(isIndustriesAdded ? EQUITY : INDUSTRIES).subtitle = equitiesSubtitle;
                criteriaItems.get(isIndustriesAdded ? EQUITY : INDUSTRIES).key = equitiesKey;
            }
        }
    }

    /**
     * startRefreshing hides the match count behind the progress bar; stopRefreshing reverses it
     * and also unlocks clicks.
     */
    public void startRefreshing() {
        if (uiReady) {
            totalMatches.setVisibility(View.INVISIBLE);
            refreshing.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefreshing() {
        lockClicks = false;
        if (uiReady) {
            totalMatches.setVisibility(View.VISIBLE);
            refreshing.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the count before the translated term, for example 1250 giving "1250 " followed by the
     * matches term.
     */
    public void updateTotalCount(long totalCount) {
        totalMatches.setText(totalCount + " " + meta.getTerm(R.string.matches));
    }

    /**
     * Walks the list and maps each item's type to a category name. A non-range item is emitted
     * only when its key is non-null and not "-1", so placeholders and unmatched picks are left
     * out. Items with a null type are skipped. Items of other types with a usable key are still
     * added, with a null name. Returns null only when the list itself is null.
     */
    public ArrayList<KeyValue> prepareCriterias() {
        ArrayList<KeyValue> result = null;

        if (criteriaItems == null) {
            return null;
        }
        result = new ArrayList<>();

        KeyValue mHistogram = null;
        StringBuilder rangeCriterias = new StringBuilder();

        for (CriteriaItem criteriaItem : criteriaItems) {
            if (criteriaItem.type != null) {
                KeyValue keyValue = new KeyValue();
                switch (criteriaItem.type) {
                    case COUNTRY:
                        keyValue.name = CATEGORY_COUNTRIES;
                        break;
                    case EXCHANGES:
                        keyValue.name = CATEGORY_EXCHANGES;
                        break;
                    case SECTORS:
                        keyValue.name = CATEGORY_SECTORS;
                        break;
                    case INDUSTRIES:
                        keyValue.name = CATEGORY_INDUSTRIES;
                        break;
                    case EQUITY:
                        keyValue.name = CATEGORY_EQUITY;
                        break;
                    case SELECTED_RANGE:
                        if (mHistogram == null) {
                            mHistogram = new KeyValue();
                            mHistogram.name = CATEGORY_HIST;
                        }
                        // For example, range items "a" and "b" build
                        // "a:<min>:<max>,b:<min>:<max>," and keep the trailing comma.
                        rangeCriterias.append(criteriaItem.key + ":" + criteriaItem.rangeMin + ":" + criteriaItem.rangeMax + ",");
                        break;
                    default:
                        break;
                }
                if (criteriaItem.key != null && !criteriaItem.key.equals("-1") && criteriaItem.type != CriteriaType.SELECTED_RANGE) {
                    keyValue.key = criteriaItem.key;
                    result.add(keyValue);
                }
            }
        }
        // The hist entry is added once, at the end, and only if at least one range item was seen.
        if (mHistogram != null && rangeCriterias.toString().length() > 0) {
            mHistogram.key = rangeCriterias.toString();
            result.add(mHistogram);
        }

        return result;
    }

    /**
     * Order matters here. The defines are reset and reloaded before initDefalutCriteria, because
     * the defaults read the first exchange and sector from them. The flags are cleared first so
     * that later section inserts start from slot 3 again.
     */
    public void clearAll() {
        isIndustriesAdded = false;
        isSectorsAdded = false;
        StockScreenerContainer.getInstance().resetDefines();
        stockScreenerDefines = StockScreenerContainer.getInstance().stockScreenerDefines;
        criteriaItems.clear();
        initDefalutCriteria();
        adapter.notifyDataSetChanged();
        refresh(new ArrayList<>(), true, null);
        StockScreenerContainer.getInstance().resetSelectedPositions();
    }

    /**
     * Merges extra criteria into the list from prepareCriterias. An extra hist entry's key is
     * appended after a comma to the existing hist key, or the entry is added when none exists.
     * Non-hist extras are added after that. The search then receives isCountryChanges, which is
     * cleared.
     */
    public void refresh(ArrayList<KeyValue> rangeCriterias, boolean isNeedReinitRanges, String orderBy) {
        ArrayList<KeyValue> criterias = prepareCriterias();

        if (criterias != null) {
            int histindex = -1;
            for (KeyValue keyValue : criterias) {
                // prepareCriterias produces at most one hist entry, so this finds its index or
                // leaves -1.
                if (keyValue.name != null && keyValue.name.equals(CATEGORY_HIST)) {
                    histindex = criterias.indexOf(keyValue);
                }
            }
            if (rangeCriterias != null) {
                for (KeyValue keyValue : rangeCriterias) {
                    // Extra entries must have a non-null name, since equals is called on it
                    // directly.
                    if (keyValue.name.equals(CATEGORY_HIST)) {
                        if (histindex > -1) {
                            KeyValue hists = criterias.get(histindex);
                            hists.key += "," + keyValue.key;
                        } else {
                            criterias.add(keyValue);
                        }
                    }
                }
                for (KeyValue keyValue : rangeCriterias) {
                    if (!keyValue.name.equals(CATEGORY_HIST)) {
                        criterias.add(keyValue);
                    }
                }
            }
            StockScreenerContainer.getInstance().searchByCriterias(criterias, isNeedReinitRanges, isCountryChanges, orderBy);
            isCountryChanges = false;
        }
    }

    /**
     * Rebuilds range items from screenToApply's saved histograms and the bucket data passed in.
     * Each bucket gives a chart Entry of (doc_count, index), a slider value and its text. The
     * saved bounds are mapped to bucket indices, and the item replaces any item with the same key
     * or is appended. Afterwards it notifies the adapter, may show the applied snackbar, and
     * refreshes.
     */
    public void addHistogramsFromSavedScreen(ArrayList<SecondaryCriteriaResponse.RangeDialogData> rangeDialogDatas) {
        for (StockScreenerScreenToApply.Histogram histogram : screenToApply.criteria.hist) {
            // The display title comes from a KeyValueRealm with the field name as key; a histogram
            // without such a record is skipped.
            KeyValueRealm currentHistName = RealmManager.getUIRealm().where(KeyValueRealm.class).equalTo("key", histogram.fieldName).findFirst();
            if (currentHistName == null) {
                continue;
            }
            CriteriaItem criteriaItem = new CriteriaItem();
            criteriaItem.title = currentHistName.getName();
            criteriaItem.key = histogram.fieldName;
            criteriaItem.type = CriteriaType.SELECTED_RANGE;

            ArrayList<Entry> values = new ArrayList<>();
            ArrayList<Double> sliderValues = new ArrayList<>();
            ArrayList<String> selectedValues = new ArrayList<>();

            // The buckets of every RangeDialogData whose col matches are concatenated, in order.
            for (int i = 0; i < rangeDialogDatas.size(); i++) {
                if (histogram.fieldName.equals(rangeDialogDatas.get(i).col)) {
                    for (int j = 0; j < rangeDialogDatas.get(i).data.histogram.size(); j++) {
                        values.add(new Entry(rangeDialogDatas.get(i).data.histogram.get(j).doc_count, j));
                        sliderValues.add(Double.valueOf(rangeDialogDatas.get(i).data.histogram.get(j).value));
                        selectedValues.add((rangeDialogDatas.get(i).data.histogram.get(j).value) + "");
                    }
                }
            }
            // With no buckets the saved histogram is dropped. A bound of "min" keeps index 0 and
            // "max" selects the last index; any other bound uses an exact match or, failing that,
            // the closest value.
            if (sliderValues.size() > 0) {
                int minSeln = 0;
                int maxSeln = 0;
                if (!histogram.min.equals("min")) {
                    minSeln = sliderValues.indexOf(histogram.min_raw);
                    if (minSeln < 0) {
                        minSeln = findClosestValue(histogram.min_raw, sliderValues);
                    }
                }
                if (!histogram.max.equals("max")) {
                    maxSeln = sliderValues.indexOf(histogram.max_raw);
                    if (maxSeln < 0) {
                        maxSeln = findClosestValue(histogram.max_raw, sliderValues);
                    }
                } else {
                    maxSeln = sliderValues.size() - 1;
                }

                // Labels are built from the bucket value as a long together with its original
                // text.
                String minLabel = KMNumbers.formatNumbers(Long.valueOf(sliderValues.get(minSeln).longValue()), selectedValues.get(minSeln));
                String maxLabel = KMNumbers.formatNumbers(Long.valueOf(sliderValues.get(maxSeln).longValue()), selectedValues.get(maxSeln));

                criteriaItem.selectedMax = maxLabel;
                criteriaItem.selectedMin = minLabel;

                criteriaItem.rangeMin = sliderValues.get(minSeln);
                criteriaItem.rangeMax = sliderValues.get(maxSeln);

                criteriaItem.rangeValues = values;
                criteriaItem.sliderValues = sliderValues;
                criteriaItem.selectedValues = selectedValues;

                boolean shouldAppend = true;

                int savedHistogramPosition = -1;
                // If several items share the field name, the last match is replaced in place so
                // its position is kept.
                for (int i = 0; i < criteriaItems.size(); i++) {
                    if (criteriaItems.get(i).key != null && criteriaItems.get(i).key.equals(histogram.fieldName)) {
                        shouldAppend = false;
                        savedHistogramPosition = i;
                    }
                }
                if (shouldAppend) {
                    criteriaItems.add(criteriaItem);
                } else {
                    criteriaItems.remove(savedHistogramPosition);
                    criteriaItems.add(savedHistogramPosition, criteriaItem);
                }
            }
        }
        adapter.notifyDataSetChanged();

        //show toast after all updates
        if (StockScreenerContainer.getInstance().showToast) {
            StockScreenerContainer.getInstance().showToast = false;
            mApp.showSnackbar(rootView, meta.getTerm(R.string.screen_applied).replace(SCREEN_NAME_REPLACEMENT, screenToApply.screen_name));
        }
        refresh(new ArrayList<>(), true, null);
    }

    /**
     * Finds the first value greater than the target and returns it or the value before it,
     * whichever is nearer; on a tie the greater one wins. With [0,10,20,30]: a target of 14 gives
     * index 1, 15 gives index 2, a target below 0 gives 0, and a target of 30 or more gives 3.
     */
    private int findClosestValue(double min, ArrayList<Double> sliderValues) {
        for (int i = 0; i < sliderValues.size(); i++) {
            if (sliderValues.get(i) > min) {
                int p1 = i;
                if (p1 > 0) {
                    int p2 = i - 1;
                    if (Math.abs(sliderValues.get(p2) - min) < Math.abs(sliderValues.get(i) - min)) {
                        p1 = p2;
                    }
                } else {
                    p1 = 0;
                }

                return p1;
            }
        }
        return sliderValues.size() - 1;
    }

    /**
     * Resets the exchange slot to the first exchange in the current defines. Any exception, such
     * as an empty list, is printed, and the item is left as it was.
     */
    public void changeExchangeOnCountryChange() {
        try {
            criteriaItems.get(EXCHANGES).subtitle = stockScreenerDefines.getPrimaryFilters().getExchanges().get(0).getName();
            criteriaItems.get(EXCHANGES).key = stockScreenerDefines.getPrimaryFilters().getExchanges().get(0).getKey();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void footerClick() {
        if (!lockClicks) {
            StockScreenerContainer.getInstance().showOtherFragment(FragmentTag.STOCK_SCREENER_SEARCH_TAG, null);
        }
    }

    public void updateStockDefines() {
        stockScreenerDefines = StockScreenerContainer.getInstance().stockScreenerDefines;
    }

    /**
     * Rebuilds the whole list from a saved screen. A negative position keeps the previous
     * screenToApply, which must then be non-null. The criteria list must also be non-empty,
     * because the old country is compared before it is cleared.
     */
    public void applyScreen(int screenPosition, boolean isSavedScreen) {
        if (screenPosition >= 0) {
            StockScreenerContainer.getInstance().loadingLayout.setVisibility(View.VISIBLE);
            if (isSavedScreen) {
                screenToApply = StockScreenerContainer.getInstance().savedScreens.screens.get(screenPosition);
            } else {
                screenToApply = StockScreenerContainer.getInstance().savedScreens.screens.get(screenPosition);
            }
            needToApplyScreen = true;
        } else {
            needToApplyScreen = false;
        }

        //set saved criterias on UI
        if (!TextUtils.equals(criteriaItems.get(COUNTRIES).key, screenToApply.criteria.country)) {
            isCountryChanges = true;
        }
        criteriaItems.clear();
        StockScreenerScreenToApply.CriteriaItem criteriaItem = screenToApply.criteria;
        String country = criteriaItem.country;
        // A null exchange becomes "-1", and a comma-separated list keeps only its first key; for
        // example "12,34" gives "12".
        String exchange = criteriaItem.exchange != null ? criteriaItem.exchange.split(",").length > 1 ? screenToApply.criteria.exchange.split(",")[0] : screenToApply.criteria.exchange : "-1";
        String sector = screenToApply.criteria.sector;
        String industry = screenToApply.criteria.industry;
        String equity = screenToApply.criteria.equityType;
        // "-1" in the saved screen means the section is absent, so the flags match the items added
        // below.
        isIndustriesAdded = !"-1".equals(industry);
        isSectorsAdded = !"-1".equals(equity);

        // Reloads the defines when missing or no longer valid, since Realm objects cannot be read
        // after isValid turns false.
        if (stockScreenerDefines == null || !stockScreenerDefines.isValid()) {
            updateStockDefines();
        }
        Cursor countriesCursor = null;
        try {
            // The query is gated on the default country ID existing but looks up the saved
            // screen's country. Exceptions are logged and the cursor is still closed.
            if (getActivity() != null && stockScreenerDefines.getPrimaryFilters().getCountries().getDefaultCountryID() != null) {
                countriesCursor = getActivity().getContentResolver().query(InvestingContract.CountriesInfoDict.CONTENT_URI, null,
                        "_id = ?", new String[]{country}, null);
            }
            CriteriaItem c2 = new CriteriaItem();
            if (countriesCursor != null && countriesCursor.moveToFirst()) {
                c2.title = meta.getTerm(R.string.country);
                c2.subtitle = countriesCursor.getString(countriesCursor.getColumnIndex("country_name_translated"));
                c2.key = countriesCursor.getString(countriesCursor.getColumnIndex("_id"));
            }

            c2.type = CriteriaType.COUNTRY;

            criteriaItems.add(c2);
        } catch (Exception e) {
            timber.log.Timber.e("stockScreenerFragment error: %s", e.getMessage());
        } finally {
            if (countriesCursor != null) {
                countriesCursor.close();
            }
        }

        CriteriaItem c3 = new CriteriaItem();

        c3.title = meta.getTerm(R.string.exchange);
        // Setting i to the last index ends the loop after a match. When nothing matches, the key
        // falls back to the raw saved exchange string.
        for (int i = 0; i < stockScreenerDefines.getPrimaryFilters().getExchanges().size(); i++) {
            if (stockScreenerDefines.getPrimaryFilters().getExchanges().get(i).getKey().equals(exchange)) {
                c3.subtitle = stockScreenerDefines.getPrimaryFilters().getExchanges().get(i).getName();
                c3.key = stockScreenerDefines.getPrimaryFilters().getExchanges().get(i).getKey();
                i = stockScreenerDefines.getPrimaryFilters().getExchanges().size() - 1;
            }
        }
        if (c3.key == null)
            c3.key = screenToApply.criteria.exchange;
        c3.type = CriteriaType.EXCHANGES;

        criteriaItems.add(c3);

        CriteriaItem c4 = new CriteriaItem();
        c4.title = meta.getTerm(R.string.sector);
        // No fallback here: an unmatched sector keeps a null key, so prepareCriterias leaves it
        // out.
        for (int i = 0; i < stockScreenerDefines.getPrimaryFilters().getSectors().size(); i++) {
            if (stockScreenerDefines.getPrimaryFilters().getSectors().get(i).getKey().equals(sector)) {
                c4.subtitle = stockScreenerDefines.getPrimaryFilters().getSectors().get(i).getName();
                c4.key = stockScreenerDefines.getPrimaryFilters().getSectors().get(i).getKey();
                i = stockScreenerDefines.getPrimaryFilters().getSectors().size() - 1;
            }
        }

        c4.type = CriteriaType.SECTORS;

        criteriaItems.add(c4);

        // The industry is added before the equity type, so when both are present they sit in slots
        // 3 and 4, as the section methods expect.
        if (!industry.equals("-1")) {
            CriteriaItem c5 = new CriteriaItem();
            c5.title = meta.getTerm(R.string.Industry);
            for (int i = 0; i < stockScreenerDefines.getPrimaryFilters().getIndustries().size(); i++) {
                if (stockScreenerDefines.getPrimaryFilters().getIndustries().get(i).getKey().equals(industry)) {
                    c5.subtitle = stockScreenerDefines.getPrimaryFilters().getIndustries().get(i).getName();
                    c5.key = stockScreenerDefines.getPrimaryFilters().getIndustries().get(i).getKey();
                    i = stockScreenerDefines.getPrimaryFilters().getIndustries().size() - 1;
                }
            }

            c5.type = CriteriaType.INDUSTRIES;

            criteriaItems.add(c5);
        }

        if (!equity.equals("-1")) {
            CriteriaItem c5 = new CriteriaItem();
            c5.title = meta.getTerm(R.string.equity_type);
            for (int i = 0; i < stockScreenerDefines.getPrimaryFilters().getEquityTypes().size(); i++) {
                if (stockScreenerDefines.getPrimaryFilters().getEquityTypes().get(i).getKey().equals(equity)) {
                    c5.subtitle = stockScreenerDefines.getPrimaryFilters().getEquityTypes().get(i).getName();
                    c5.key = stockScreenerDefines.getPrimaryFilters().getEquityTypes().get(i).getKey();
                    i = stockScreenerDefines.getPrimaryFilters().getEquityTypes().size() - 1;
                }
            }
            c5.type = CriteriaType.EQUITY;

            criteriaItems.add(c5);
        }

        // Range items are not rebuilt here; addHistogramsFromSavedScreen builds them from
        // screenToApply.criteria.hist. Saved fields a and b give "a,b", which goes to
        // reinitRangesHistograms with the flag true. Without histograms the adapter is notified,
        // the snackbar is shown and a search runs directly.
        StringBuilder sb = new StringBuilder();
        String histsKeys = "";
        boolean needReinitRanges = false;
        if (screenToApply.criteria.hist.size() > 0 && screenToApply.criteria.hist.get(0) != null) {
            for (StockScreenerScreenToApply.Histogram histogram : screenToApply.criteria.hist) {
                sb.append(histogram.fieldName + ",");
            }
            histsKeys = sb.toString().substring(0, sb.toString().length() - 1);
            needReinitRanges = true;
        }
        if (needReinitRanges) {
            StockScreenerContainer.getInstance().reinitRangesHistograms(country, histsKeys, true);
        } else {
            adapter.notifyDataSetChanged();
            //show toast after all updates
            mApp.showSnackbar(rootView, meta.getTerm(R.string.screen_applied).replace(SCREEN_NAME_REPLACEMENT, screenToApply.screen_name));
            refresh(new ArrayList<>(), true, null);
        }
    }

    /**
     * Gives every range item the buckets of the data whose col equals its key. Its selected bounds
     * are reset to the data's min_raw and max_raw. New lists are stored on the item, then a search
     * runs and the adapter is notified.
     */
    public void updateRangesData(ArrayList<SecondaryCriteriaResponse.RangeDialogData> data) {

        for (CriteriaItem criteriaItem : criteriaItems) {

            if (criteriaItem.type == CriteriaType.SELECTED_RANGE) {
                for (SecondaryCriteriaResponse.RangeDialogData rangeData : data) {

                    if (rangeData.col.equals(criteriaItem.key)) {

                        ArrayList<Entry> values = new ArrayList<>();
                        ArrayList<Double> sliderValues = new ArrayList<>();
                        ArrayList<String> selectedValues = new ArrayList<>();

                        for (int j = 0; j < rangeData.data.histogram.size(); j++) {
                            values.add(new Entry(rangeData.data.histogram.get(j).doc_count, j));
                            sliderValues.add(Double.valueOf(rangeData.data.histogram.get(j).value));
                            selectedValues.add((rangeData.data.histogram.get(j).value) + "");
                        }

                        // min_raw and max_raw are cast to Double and truncated to long for
                        // formatting, with their full text passed as well.
                        String minLabel = KMNumbers.formatNumbers(Long.valueOf(((Double) rangeData.data.min_raw).longValue()), rangeData.data.min_raw + "");
                        String maxLabel = KMNumbers.formatNumbers(Long.valueOf(((Double) rangeData.data.max_raw).longValue()), rangeData.data.max_raw + "");
                        criteriaItem.selectedMin = minLabel;
                        criteriaItem.selectedMax = maxLabel;
                        criteriaItem.rangeMin = rangeData.data.min_raw;
                        criteriaItem.rangeMax = rangeData.data.max_raw;

                        criteriaItem.rangeValues = new ArrayList<>(values);
                        criteriaItem.sliderValues = new ArrayList<>(sliderValues);
                        criteriaItem.selectedValues = new ArrayList<>(selectedValues);
                    }
                }
            }
        }

        refresh(null, true, null);
        adapter.notifyDataSetChanged();

    }

}
