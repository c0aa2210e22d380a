/*
 * Backs the stock screener's add-criteria list, which shows one of three row sets chosen by mode:
 * the main list of popular range criteria and category rows, the rows of one category, or search
 * results. Tapping a category row loads that category's rows, tapping a range row opens a range
 * dialog, and industry or equity rows act as a single choice per type. Chosen criteria collect in
 * addedCriterias, and refreshScreener turns that map into key-value selections for the screener
 * fragment held by the shared container. Each row is a CriteriaItem whose type decides how getView
 * draws it and which click handlers it gets, so a row changes its look when its type changes and
 * notifyDataSetChanged runs.
 */
package com.quaterex.investing.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.adapters.listeners.AddCriteriaViewHolder;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.CriteriaType;
import com.quaterex.investing.data.enums.ScreenerSelectedCriterias;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines;
import com.quaterex.investing.data.responses.a_stock_screener.KeyValue;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.stockscreener.criteria.CriteriaItem;
import com.quaterex.investing.ui.components.rangeSeekBar.RangeCriteriaDialog;
import com.quaterex.investing.ui.fragments.StockScreenerContainer;
import com.quaterex.investing.ui.fragments.StockScreenerFragment;
import com.quaterex.investing.ui.fragments.StockScreenerSearch;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CriteriaListAdapter extends BaseAdapter {

    /**
     * Handles taps on a category row: stores the category's tracking name on the adapter, reports
     * an analytics screen, then switches the adapter to that category's rows. Being static, it
     * reaches the adapter only through the reference passed in.
     */
    private static class CategoryClickListener implements View.OnClickListener {

        public CategoryClickListener(Activity activity, CriteriaItem item, CriteriaListAdapter adapter) {
            super();
            this.activity = activity;
            this.item = item;
            this.adapter = adapter;
        }

        private Activity activity;
        private final CriteriaItem item;
        private final CriteriaListAdapter adapter;

        @Override
        public void onClick(View v) {
            ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder();
            screenNameBuilder.add("Stock Screener");
            screenNameBuilder.add("Add Criteria");

            // The name set here stays on the adapter and later prefixes Add Criteria event labels,
            // e.g. "Ratios  -  " followed by the criteria name. A type outside these cases leaves
            // the previous name in place.
            switch (item.type) {
                case INDUSTRIES:
                    adapter.categoryName = "Industry";
                    break;

                case EQUITY:
                    adapter.categoryName = "Equity Type";
                    break;

                case RATIOS:
                    adapter.categoryName = "Ratios";
                    break;

                case PRICE:
                    adapter.categoryName = "Price";
                    break;
                case VOLUME:
                    adapter.categoryName = "Volume & Volatility";
                    break;

                case FUNDS:
                    adapter.categoryName = "Fundamentals";
                    break;

                case DIV:
                    adapter.categoryName = "Dividends";
                    break;

                case TECH:
                    adapter.categoryName = "Technical Indicators";
                    break;
            }


            // For the Ratios category the screen name is built from "Stock Screener", "Add
            // Criteria" and "Ratios", in that order.
            screenNameBuilder.add(adapter.categoryName);

            new Tracking(activity).setScreenName(screenNameBuilder.toString()).sendScreen();
            // Runs after tracking; it fills categoryItems, sets mode to 1 and redraws.
            adapter.loadCategoryItems(item.type);
        }
    }


    /**
     * Chooses the row list: 0 is mainItems, 1 is categoryItems, 2 is searchItems; getCount and
     * getView both switch on it.
     */
    public int                              mode;
    private ArrayList<CriteriaItem>         mainItems;
    private ArrayList<CriteriaItem>         categoryItems;
    /**
     * Criteria chosen in this session. Range criteria are keyed by their field key, industry and
     * equity choices by their type's name, so each of those two types holds one entry.
     * refreshScreener builds its request from this map.
     */
    public HashMap<String, CriteriaItem>    addedCriterias;
    /**
     * Range criteria the user removed, keyed by field key; an entry is dropped again when the same
     * key is re-added through the range dialog.
     */
    public HashMap<String, CriteriaItem>    removedCriterias;
    private LayoutInflater                  inflater;
    private Activity                        activity;
    private StockScreenerDefines            defines;
    private ArrayList<CriteriaItem>         searchItems;
    private LinkedHashMap<String, CriteriaItem> searchResultMap;
    /**
     * Tracking name of the open category, set by CategoryClickListener and cleared after an
     * industry or equity choice; when null or empty, range tracking falls back to the popular
     * label.
     */
    private String                          categoryName;
    /**
     * Match counts by field key for industries or equity types, shown after a row title in
     * parentheses.
     */
    private HashMap<String, Integer>        matchCounts;
    /**
     * Previously selected criteria from the shared selection singleton, looked up by field name
     * rather than key.
     */
    private HashMap<String, CriteriaItem>   savedCriterias;
    private InvestingApplication            app;
    private StockScreenerSearch             searchView;
    /**
     * Most recently opened range dialog; the thumb-move listeners call initMatchesReceiver through
     * this field, so they act on whichever dialog was created last.
     */
    private RangeCriteriaDialog             rangeDialog;
    private MetaDataHelper                  metaDataHelper;


    public CriteriaListAdapter(StockScreenerDefines defines, Context context, InvestingApplication application, Activity activity,
                               MetaDataHelper metaDataHelper, StockScreenerSearch view) {
        // defines, metaDataHelper and savedCriterias must be set before loadPopularCriterias,
        // which reads all three.
        mode = 0;
        inflater = LayoutInflater.from(context);
        this.defines = defines;
        app = application;
        this.activity = activity;
        this.metaDataHelper = metaDataHelper;
        searchView = view;
        savedCriterias = ScreenerSelectedCriterias.getInstance().getSelectedCriterias();
        loadPopularCriterias();
        addedCriterias = new HashMap<>();
        removedCriterias = new HashMap<>();
    }

    /**
     * Size of the list that mode selects; an unknown mode reports an empty list.
     */
    @Override
    public int getCount() {
        switch (mode) {
            case 0:
                return mainItems.size();
            case 2:
                return searchItems.size();
            case 1:
                return categoryItems.size();
        }
        return 0;
    }

    /**
     * Rows are not exposed through the adapter API; getView reads them straight from the list that
     * mode selects.
     */
    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows keep an AddCriteriaViewHolder as the view's tag, so a recycled view skips
        // inflation.
        final AddCriteriaViewHolder holder;
        final CriteriaItem item;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stocks_creener_add_criteria_item_list, parent, false);

            holder = new AddCriteriaViewHolder(convertView);


            convertView.setTag(holder);
        }
        else {
            holder = (AddCriteriaViewHolder) convertView.getTag();
        }

        switch (mode) {
            case 0:
                item = mainItems.get(position);
                break;
            case 1:
                item = categoryItems.get(position);
                break;

            case 2:
                item = searchItems.get(position);
                break;

            default:
                item = null;
                break;
        }

        // A recycled view may still carry the 180 degree rotation that setupArrowButton gives
        // arrows in right-to-left layouts, so every row starts unrotated.
        holder.addImage.setRotation(0);

        // Header rows show only their title label; the criteria part is hidden.
        if (item.rowType == CriteriaItem.RowType.HEADER) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.criteriaLayout.setVisibility(View.GONE);
            holder.recentLabel.setText(item.title);
        }
        else {
            holder.headerLayout.setVisibility(View.GONE);
            holder.criteriaLayout.setVisibility(View.VISIBLE);
            holder.criteriaName.setText(item.title);
            // Value text and image are reset because a recycled view may come from a row of
            // another type that hid or showed them.
            holder.criteriaValue.setVisibility(View.GONE);
            holder.addImage.setVisibility(View.VISIBLE);

            switch (item.type) {

                case INDUSTRIES:
                case EQUITY:
                case RATIOS:
                case PRICE:
                case VOLUME:
                case FUNDS:
                case DIV:
                case TECH:
                    // Category rows: the arrow image forwards its tap to the row, so either one
                    // opens the category.
                    setupArrowButton(holder, item);
                    holder.addImage.setOnClickListener(view -> holder.criteriaLayout.performClick());
                    break;

                // Unselected range rows open a fresh range dialog from either the plus image or
                // the row.
                case RANGE:
                    holder.addImage.setImageResource(R.drawable.btn_add_to_portfolio);
                    holder.addImage.setOnClickListener(new RangeDialogClickListener(item));
                    holder.criteriaLayout.setOnClickListener(new RangeDialogClickListener(item));
                    break;

                // Selected range rows show a check mark and the chosen bounds; the check removes
                // the criterion, and the row reopens the dialog with the stored range state.
                case SELECTED_RANGE:

                    holder.addImage.setImageResource(R.drawable.icn_check_selected);
                    holder.criteriaValue.setVisibility(View.VISIBLE);

                    // For selectedMin 1.5 and selectedMax 3.25 this gives "1.5 - 3.25", or "1,5 -
                    // 3,25" when the locale uses a comma decimal separator.
                    String minMaxValues = item.selectedMin + " - " + item.selectedMax;
                    String formatedString = AppUtils.usesCommaDecimalSeparator(app) ? minMaxValues.replaceAll("\\.", ",") : minMaxValues;
                    holder.criteriaValue.setText(formatedString);


                    holder.addImage.setOnClickListener(view -> {

                        // In category or search mode the main list may hold its own row object for
                        // the same key, so that row is also set back to an unselected range.
                        if (mode == 2 || mode == 1) {
                            for (CriteriaItem criteriaItem : mainItems) {
                                if (criteriaItem.key != null && criteriaItem.key.equals(item.key))
                                    criteriaItem.type = CriteriaType.RANGE;
                            }

                        }


                        // Removal drops the criterion from the request, records it as removed and
                        // redraws the row as RANGE; refreshScreener is told the change came from a
                        // button.
                        addedCriterias.remove(item.key);
                        removedCriterias.put(item.key, item);
                        item.type = CriteriaType.RANGE;
                        refreshScreener(null, true);
                        notifyDataSetChanged();
                    });

                    holder.criteriaLayout.setOnClickListener(view -> {
                        // The dialog is rebuilt from the item's stored bounds and value lists, so
                        // it opens at the previous selection.
                        int clientTheme = app.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
                        rangeDialog = new RangeCriteriaDialog(activity, item.rangeMin, item.rangeMax, item.rangeValues, item.sliderValues, item.selectedValues,
                                                              clientTheme, item.title, metaDataHelper, app);
                        // While the thumbs move, the in-progress range is appended to the request
                        // as a preview: key k with 10 and 50 adds "k:10:50,", and isButtonCliked
                        // is false.
                        rangeDialog.addOnFinishMovingThumpListener((minValue, maxValue) -> {
                            rangeDialog.initMatchesReceiver();
                            refreshScreener(item.key + ":" + minValue + ":" + maxValue + ",", false);
                        });

                        // Done stores the new bounds on the item, copying the lists so later
                        // dialog changes do not alter them, then adds the item under its key and
                        // sends the updated request.
                        rangeDialog.addOnDoneClick((minValue, maxValue, rangeMin, rangeMax, rangeValues, sliderValues, selectedValues) -> {
                            item.selectedMin = minValue;
                            item.selectedMax = maxValue;
                            item.rangeMin = rangeMin;
                            item.rangeMax = rangeMax;
                            item.rangeValues = new ArrayList<>(rangeValues);
                            item.sliderValues = new ArrayList<>(sliderValues);
                            item.selectedValues = new ArrayList<>(selectedValues);
                            addedCriterias.put(item.key, item);
                            holder.criteriaValue.setText(minValue + "  -  " + maxValue);
                            refreshScreener(null, true);


                        });
                        rangeDialog.show();

                    });

                    break;

                // Industry and equity rows form a single choice per type: the tick shows only on
                // the locked row, and a count above zero follows the title, e.g. index 12 gives
                // "Title (12)".
                case INDUSTRIES_ITEM:
                case EQUITY_ITEM:
                    holder.addImage.setVisibility(View.GONE);
                    holder.criteriaName.setText(item.title + (item.index > 0 ? " (" + item.index + ")" : ""));
                    holder.addImage.setImageResource(R.drawable.icn_tick);
                    holder.addImage.setOnClickListener(null);
                    if (item.locked) {
                        holder.addImage.setVisibility(View.VISIBLE);
                    }

                    holder.criteriaLayout.setOnClickListener(view -> {
                        // Replaces the type's earlier choice: the locked entry of this type is
                        // removed before this row is stored under the type name.
                        clearAddedCriteria(item.type);
                        item.locked = true;

                        addedCriterias.put(item.type.name, item);
                        holder.addImage.setVisibility(View.VISIBLE);

                        // Choosing returns the adapter to the main list; notifyDataSetChanged
                        // below redraws it.
                        mode = 0;


                        // tracking
                        String value = null;
                        // Both branches derive the label value from the key; any other type leaves
                        // it null.
                        if (item.type == CriteriaType.EQUITY_ITEM) {
                            value = AppUtils.getCriteriaName(item.key);
                        }
                        else if (item.type == CriteriaType.INDUSTRIES_ITEM) {
                            value = AppUtils.getCriteriaName(item.key);
                        }
                        new Tracking(activity).setCategory("Stock Screener").setAction("Add Criteria")
                                .setLabel(getCategoryName() + "  -  " + value).sendEvent();


                        notifyDataSetChanged();
                        // Cleared only after the label is built, since getCategoryName feeds that
                        // label.
                        setCategoryName("");

                        refreshScreener(null, true);
                    });
                    break;
            }

        }

        return convertView;
    }

    /**
     * Maps a secondary filter key to its category type, or returns null for any other key,
     * "popular" included.
     */
    private CriteriaType criteriaTypeFromKey(String key) {

        switch (key) {
            case "ratios":
                return CriteriaType.RATIOS;

            case "price":
                return CriteriaType.PRICE;

            case "vol":
                return CriteriaType.VOLUME;

            case "fund":
                return CriteriaType.FUNDS;

            case "div":
                return CriteriaType.DIV;

            case "tech":
                return CriteriaType.TECH;
        }

        return null;

    }

    public void setCategoryName(String text) {
        categoryName = text;
    }

    /**
     * Builds the main list: a popular header, one row per field of the popular filter, a second
     * header, the industry and equity rows, then one category row per other secondary filter.
     */
    private void loadPopularCriterias() {

        mainItems = new ArrayList<>();
        CriteriaItem item = new CriteriaItem();
        item.title = metaDataHelper.getTerm(R.string.mobile_appl_popular);
        item.rowType = CriteriaItem.RowType.HEADER;
        mainItems.add(item);

        CriteriaItem criteriaItem;
        try {

            // Falls back to the definitions held by the shared container when none were passed in
            // or they carry no secondary filters.
            if (defines == null || defines.getSecondaryFilters() == null) {
                defines = StockScreenerContainer.getInstance().stockScreenerDefines;
            }

            for (SecondaryFiltersRealm secondaryFilter : defines.getSecondaryFilters()) {
                if (secondaryFilter.getKey().equals("popular")) {
                    for (KeyValueRealm field : secondaryFilter.getFields()) {
                        // A field selected earlier reuses its saved item, so it keeps its type and
                        // chosen range.
                        if (savedCriterias.containsKey(field.getName())) {
                            criteriaItem = savedCriterias.get(field.getName());

                        }
                        else {
                            criteriaItem = new CriteriaItem();
                            criteriaItem.title = field.getName();
                            criteriaItem.rowType = CriteriaItem.RowType.ITEM;
                            criteriaItem.key = field.getKey();
                            criteriaItem.type = CriteriaType.RANGE;
                        }
                        mainItems.add(criteriaItem);
                    }
                }
            }


            item = new CriteriaItem();
            item.title = metaDataHelper.getTerm(R.string.more_menu_title);
            item.rowType = CriteriaItem.RowType.HEADER;
            mainItems.add(item);

            item = new CriteriaItem();
            item.title = metaDataHelper.getTerm(R.string.Industry);
            item.rowType = CriteriaItem.RowType.ITEM;
            item.type = CriteriaType.INDUSTRIES;
            mainItems.add(item);

            item = new CriteriaItem();
            item.title = metaDataHelper.getTerm(R.string.equity_type);
            item.rowType = CriteriaItem.RowType.ITEM;
            item.type = CriteriaType.EQUITY;
            mainItems.add(item);

            // A second pass over the same filters adds the category rows, in the order the filters
            // arrive.
            for (SecondaryFiltersRealm secondaryFilter : defines.getSecondaryFilters()) {


                if (!secondaryFilter.getKey().equals("popular")) {
                    item = new CriteriaItem();
                    item.title = secondaryFilter.getCategoryName();

                    item.rowType = CriteriaItem.RowType.ITEM;
                    // The key sets the row's category type, which CategoryClickListener and
                    // loadCategoryItems switch on.
                    item.type = criteriaTypeFromKey(secondaryFilter.getKey());

                    mainItems.add(item);
                }


            }


        } catch (Exception e){
            // A failure is only logged; mainItems keeps the rows added before it.
            e.printStackTrace();
        }
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Fills categoryItems for a category type, marks which row counts as selected, then switches
     * to mode 1 and redraws.
     */
    private void loadCategoryItems(CriteriaType type) {


        categoryItems = new ArrayList<>();

        CriteriaItem criteriaItem;

        RealmList<KeyValueRealm> keyValueList;
        String selectedItem = null;

        switch (type) {

            // Industry and equity rows come from the primary filters, show match counts and hide
            // the search layout; the other categories read the secondary filter at fixed positions
            // 1 to 6, so that list's order decides which fields each category shows.
            case INDUSTRIES:
                keyValueList = defines.getPrimaryFilters().getIndustries();
                searchView.hideSearchLayout();
                matchCounts = StockScreenerContainer.getInstance().industries;
                selectedItem = ScreenerSelectedCriterias.getInstance().selectedIndustries;
                break;

            case EQUITY:
                keyValueList = defines.getPrimaryFilters().getEquityTypes();
                searchView.hideSearchLayout();
                matchCounts = StockScreenerContainer.getInstance().equityTypes;
                selectedItem = ScreenerSelectedCriterias.getInstance().selectedEquity;
                break;

            case RATIOS:
                keyValueList = defines.getSecondaryFilters().get(1).getFields();
                break;

            case PRICE:
                keyValueList = defines.getSecondaryFilters().get(2).getFields();
                break;

            case VOLUME:
                keyValueList = defines.getSecondaryFilters().get(3).getFields();
                break;

            case FUNDS:
                keyValueList = defines.getSecondaryFilters().get(4).getFields();
                break;

            case DIV:
                keyValueList = defines.getSecondaryFilters().get(5).getFields();
                break;

            case TECH:
                keyValueList = defines.getSecondaryFilters().get(6).getFields();
                break;

            // Any other type gets an empty list.
            default:
                keyValueList = new RealmList<>();

        }
        boolean savedItemFound = false;


        for (KeyValueRealm field : keyValueList) {

            criteriaItem = new CriteriaItem();

            // A saved range criterion is reused as it is; a saved industry or equity choice
            // becomes a fresh locked row.
            if (savedCriterias.containsKey(field.getName())) {
                criteriaItem = savedCriterias.get(field.getName());
                if (type == CriteriaType.INDUSTRIES || type == CriteriaType.EQUITY) {
                    criteriaItem = new CriteriaItem();
                    criteriaItem.locked = true;
                    criteriaItem.title = field.getName();
                    criteriaItem.rowType = CriteriaItem.RowType.ITEM;
                    criteriaItem.key = field.getKey();
                    savedItemFound = true;
                    if (type == CriteriaType.INDUSTRIES) {
                        criteriaItem.type = CriteriaType.INDUSTRIES_ITEM;
                    }
                    else if (type == CriteriaType.EQUITY) {
                        criteriaItem.type = CriteriaType.EQUITY_ITEM;
                    }
                }
            }
            else {
                // Attaches the match count for this key when one is known.
                if (matchCounts != null && matchCounts.containsKey(field.getKey())) {
                    criteriaItem.index = matchCounts.get(field.getKey());
                }

                criteriaItem.title = field.getName();
                criteriaItem.rowType = CriteriaItem.RowType.ITEM;
                criteriaItem.key = field.getKey();


                if (type == CriteriaType.INDUSTRIES) {
                    criteriaItem.type = CriteriaType.INDUSTRIES_ITEM;
                }
                else if (type == CriteriaType.EQUITY) {
                    criteriaItem.type = CriteriaType.EQUITY_ITEM;
                }
                else if (addedCriterias.containsKey(field.getKey())) {
                    copySelectedRange(criteriaItem, field.getKey());
                }
                else {
                    criteriaItem.type = CriteriaType.RANGE;
                }

                // Locks the row when the entry stored under its type's name has the same key, that
                // is, the current industry or equity choice.
                if (addedCriterias.containsKey(criteriaItem.type.name)) {

                    if (addedCriterias.get(criteriaItem.type.name).key.equals(criteriaItem.key)) {
                        criteriaItem.locked = true;
                        savedItemFound = true;
                    }
                }


                // Also locks the row matching the selection kept in the shared singleton for this
                // type.
                if (selectedItem != null) {
                    if (field.getKey()
                            .equals(selectedItem)) {
                        criteriaItem.locked = true;
                        savedItemFound = true;
                    }
                }

            }

            categoryItems.add(criteriaItem);
        }

        // When no row is selected the first row is locked, so the first entry acts as the default
        // choice.
        if (!savedItemFound) {
            categoryItems.get(0).locked = true;
        }

        mode = 1;
        notifyDataSetChanged();
    }

    /**
     * Puts text into the search field of the screen this adapter serves; the field's text watcher
     * then searches, or shows the unfiltered list for an empty text.
     */
    public void setSearchText(String text) {
        searchView.getSearchField().setText(text);
    }

    /**
     * Matches the text as a case-insensitive substring of every secondary filter field name, e.g.
     * "div" matches "Dividend Yield"; an empty text matches every field.
     */
    public void searchCriterias(String criteria) {
        searchItems = new ArrayList<>();
        searchResultMap = new LinkedHashMap<>();
        CriteriaItem item;

        Iterator<SecondaryFiltersRealm> iterator = defines.getSecondaryFilters().iterator();
        while (iterator.hasNext()) {
            SecondaryFiltersRealm secondaryFilter = iterator.next();
            for (KeyValueRealm field : secondaryFilter.getFields()) {
                if (field.getName().toLowerCase().contains(criteria.toLowerCase())) {
                    item = new CriteriaItem();
                    item.title = field.getName();
                    item.rowType = CriteriaItem.RowType.ITEM;
                    item.key = field.getKey();

                    // Re-reads the saved selections on each call; this local shadows the field of
                    // the same name.
                    HashMap<String, CriteriaItem> savedCriterias = ScreenerSelectedCriterias.getInstance().getSelectedCriterias();
                    if (savedCriterias.containsKey(field.getName())) {
                        // Saved rows are reused, rows chosen this session get their stored range,
                        // and the rest are unselected.
                        item = savedCriterias.get(field.getName());
                    }
                    else if (addedCriterias.containsKey(field.getKey())) {
                        copySelectedRange(item, field.getKey());
                    }
                    else {
                        item.type = CriteriaType.RANGE;
                    }

                    // A LinkedHashMap keyed by field key lists a field found in several filters
                    // once, at its first position, holding the last item put for it.
                    searchResultMap.put(item.key, item);
                }
            }
        }

        for (HashMap.Entry<String, CriteriaItem> entry : searchResultMap.entrySet()) {
            searchItems.add(entry.getValue());
        }

        // The screen shows its no-results state for an empty result and hides it otherwise.
        if (searchItems.size() < 1) {
            searchView.showNoResults(true);
        }
        else {
            searchView.showNoResults(false);
        }


        mode = 2;
        notifyDataSetChanged();
    }

    /**
     * Removes a locked entry of the given type from addedCriterias; if several match, only the one
     * iterated last is removed.
     */
    private void clearAddedCriteria(CriteriaType type) {

        String keyToRemove = null;

        for (HashMap.Entry<String, CriteriaItem> entry : addedCriterias.entrySet()) {

            if (entry.getValue().locked) {
                if (entry.getValue().type == type) {
                    keyToRemove = entry.getKey();

                }
            }
        }
        if (keyToRemove != null)
            addedCriterias.remove(keyToRemove);

    }

    /**
     * Marks the row as a selected range and takes the stored bounds of the entry under key, which
     * callers check is present; the three lists are shared references, not copies.
     */
    private void copySelectedRange(CriteriaItem criteriaItem, String key) {
        criteriaItem.type = CriteriaType.SELECTED_RANGE;
        criteriaItem.rangeValues = addedCriterias.get(key).rangeValues;
        criteriaItem.sliderValues = addedCriterias.get(key).sliderValues;
        criteriaItem.selectedValues = addedCriterias.get(key).selectedValues;
        criteriaItem.selectedMin = addedCriterias.get(key).selectedMin;
        criteriaItem.selectedMax = addedCriterias.get(key).selectedMax;
        criteriaItem.rangeMin = addedCriterias.get(key).rangeMin;
        criteriaItem.rangeMax = addedCriterias.get(key).rangeMax;
    }

    /**
     * Sets the theme's arrow image, flips it for right-to-left layouts and makes the row open its
     * category.
     */
    private void setupArrowButton(AddCriteriaViewHolder holder, CriteriaItem item) {
        if (app.isDarkTheme()) {
            holder.addImage.setImageResource(R.drawable.icn_arrow_dark);
        }
        else {
            holder.addImage.setImageResource(R.drawable.icn_arrow_light);
        }

        if (app.isRtl()) {
            holder.addImage.setRotation(180);
        }


        holder.criteriaLayout.setOnClickListener(new CategoryClickListener(activity, item, this));
    }


    /**
     * Opens a range dialog for an unselected range row and sends an Add Criteria event as the
     * dialog opens.
     */
    private class RangeDialogClickListener implements View.OnClickListener {


        private CriteriaItem item;

        public RangeDialogClickListener(CriteriaItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {

            // Uses the country chosen in the shared container, or the definitions' default country
            // when none is chosen.
            String currentCountryId = StockScreenerContainer.getInstance().selectedCountry != null ?
                    StockScreenerContainer.getInstance().selectedCountry : defines.getPrimaryFilters().getCountries().getDefaultCountryID();

            String key = item.key;
            String text = item.title;

            int clientTheme = app.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
            rangeDialog = new RangeCriteriaDialog(activity, clientTheme, metaDataHelper, app, currentCountryId, key, text);
            rangeDialog.addOnDoneClick((minValue, maxValue, rangeMin, rangeMax, rangeValues, sliderValues, selectedValues) -> {

                ArrayList<CriteriaItem> keyList = new ArrayList<>();

                // outside the main list, the matching main list row is replaced as well
                boolean update = false;

                // Picks the list on screen; an unknown mode leaves the empty list, so nothing is
                // stored.
                switch (mode) {
                    case 0:
                        keyList = mainItems;
                        break;
                    case 1:
                        update = true;
                        keyList = categoryItems;
                        break;
                    case 2:
                        update = true;
                        keyList = searchItems;
                        break;
                }

                // Each item row with the dialog's key becomes a selected range with the new
                // bounds; the lists are copied so the row owns them.
                for (CriteriaItem searchItem : keyList) {
                    if (searchItem.key != null) {
                        if (searchItem.rowType == CriteriaItem.RowType.ITEM && searchItem.key.equals(key)) {
                            searchItem.type = CriteriaType.SELECTED_RANGE;
                            searchItem.selectedMin = minValue;
                            searchItem.selectedMax = maxValue;
                            searchItem.rangeMin = rangeMin;
                            searchItem.rangeMax = rangeMax;

                            searchItem.type = CriteriaType.SELECTED_RANGE;
                            searchItem.selectedMin = minValue;
                            searchItem.selectedMax = maxValue;
                            searchItem.rangeMin = rangeMin;
                            searchItem.rangeMax = rangeMax;
                            searchItem.rangeValues = new ArrayList<>(rangeValues);
                            searchItem.sliderValues = new ArrayList<>(sliderValues);
                            searchItem.selectedValues = new ArrayList<>(selectedValues);
                            // The last matching row stored becomes the key's entry in
                            // addedCriterias.
                            addedCriterias.put(key, searchItem);

                            if (removedCriterias.containsKey(key)) {
                                removedCriterias.remove(key);
                            }

                            if (update) {
                                int index = -1;
                                for (CriteriaItem e : mainItems) {
                                    if (e.key != null) {
                                        if (e.key.equals(searchItem.key)) {
                                            index = mainItems.indexOf(e);
                                        }
                                    }

                                }
                                // Index 0 of mainItems is the popular header, so a matching row
                                // always sits above 0 and -1 means no match; the last matching row
                                // is the one replaced.
                                if (index > 0) {
                                    mainItems.remove(index);
                                    mainItems.add(index, searchItem);
                                }
                            }

                        }

                    }
                }
                // Only redraws; Done does not send a screener request here, only the thumb-move
                // previews do.
                notifyDataSetChanged();
            });

            // Sends each in-progress range as a preview, in the same key:min:max, form as in
            // getView.
            rangeDialog.addOnFinishMovingThumpListener((minValue, maxValue) -> {
                rangeDialog.initMatchesReceiver();
                refreshScreener(key + ":" + minValue + ":" + maxValue + ",", false);
            });
            rangeDialog.show();


            // The event goes out when the dialog opens, whether or not Done is pressed. The label
            // prefers the search text, then the open category, then Popular, e.g. "Search - " plus
            // the criteria name while the search field holds text.
            String textToTrack = AppUtils.getCriteriaName(item.key);
            String category;
            if (searchView.getSearchField() != null && searchView.getSearchField().getText() != null && searchView.getSearchField().getText().length() != 0) {
                category = "Search - " + textToTrack;
            }
            else if (categoryName != null && categoryName.length() > 0) {
                category = getCategoryName() + "  -  " + textToTrack;
            }
            else {
                category = "Popular - " + textToTrack;

            }

            new Tracking(activity).setCategory("Stock Screener").setAction("Add Criteria")
                    .setLabel(category).sendEvent();

        }
    }

    /**
     * Builds the screener request from addedCriterias and passes it to the screener fragment held
     * by the shared container, doing nothing when there is none. histLabel, when given, is
     * appended to the range entry as a preview; isButtonCliked is passed on to refresh.
     */
    private void refreshScreener(String histLabel, boolean isButtonCliked) {
        StockScreenerFragment screener = StockScreenerContainer.getInstance().stockScreenerFragment;

        if (screener != null) {
            ArrayList<KeyValue> selections = new ArrayList<>();
            // all range criteria are joined into a single "hist" entry
            KeyValue hist = null;

            for (HashMap.Entry<String, CriteriaItem> entry : addedCriterias.entrySet()) {

                CriteriaItem item = entry.getValue();
                KeyValue keyValue = new KeyValue();

                // Industry and equity items become entries named "industries" or "equitytypes",
                // each with the item's key as value.
                if (item.type == CriteriaType.INDUSTRIES_ITEM || item.type == CriteriaType.INDUSTRIES) {
                    keyValue.name = "industries";
                    keyValue.key = item.key;
                }
                else if (item.type == CriteriaType.EQUITY_ITEM || item.type == CriteriaType.EQUITY) {
                    keyValue.name = "equitytypes";
                    keyValue.key = item.key;
                }
                else {

                    if (hist == null) {
                        hist = new KeyValue();
                        hist.name = "hist";
                    }
                    // Each range adds key:rangeMin:rangeMax, so k1 with 5 and 20 and k2 with 1 and
                    // 3 give "k1:5:20,k2:1:3," in the map's iteration order.
                    hist.key = (hist.key != null ? hist.key : "") + item.key + ":" + item.rangeMin + ":" + item.rangeMax + ",";
                }

                // Range items leave keyValue empty, so only industry and equity entries are added
                // here.
                if (keyValue.name != null && keyValue.key != null) {
                    selections.add(keyValue);
                }
            }
            // With no stored ranges the preview alone forms the range entry; otherwise it is
            // appended, e.g. "k1:5:20," plus "k2:2:4," gives "k1:5:20,k2:2:4,".
            if (hist == null && histLabel != null) {
                hist = new KeyValue();
                hist.name = "hist";
                hist.key = histLabel;
                selections.add(hist);
            }
            else if (hist != null) {
                hist.key = hist.key + (histLabel != null ? histLabel : "");
                selections.add(hist);
            }

            screener.refresh(selections, isButtonCliked, null);
        }
    }


}
