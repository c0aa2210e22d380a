/*
 * Lets the user pick one value for a stock-screener criterion, with all inputs read from the
 * fragment's arguments. For the COUNTRY type, it turns two lists of country ids into rows by
 * querying the countries content provider. The rows are a "popular markets" header and the popular
 * countries, then an "all markets" header and the remaining countries, and a search field filters
 * them by name. For every other type, the rows come straight from the CHOOSEN_CRITERIA_DATA
 * argument, the search layout is hidden and a missing chosen key becomes "-1". Both paths hand the
 * rows and the chosen key to CriteriaAdapter, and the screen is reported to analytics under the
 * type's analyticsName.
 */
package com.quaterex.investing.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.enums.CriteriaType;
import com.quaterex.investing.data.responses.a_stock_screener.KeyValue;
import com.quaterex.investing.adapters.CriteriaAdapter;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class StockScreenerChooseCriteria extends BaseFragment {

    private View rootView;
    private List<KeyValue> criteriasData;
    private CriteriaAdapter chooseCriteriasAdapter;
    private RelativeLayout searchLayout;
    private EditTextExtended mSearchField;
    private ImageButton mClearButton;
    private ListView criteriasList;
    private List<KeyValue> searchCriteriasData;

    private String choosenCriteria;
    public String title;

    /**
     * Keeps the rows whose name contains the search text, ignoring case, in criteriasData order;
     * for example "ger" keeps a row named "Germany". Header rows are matched like any other row.
     * Each call replaces searchCriteriasData with a new list.
     */
    private List<KeyValue> filterBySearch(String search) {
        searchCriteriasData = new ArrayList<KeyValue>();
        for (KeyValue keyValue : criteriasData) {
            if (keyValue.name.toLowerCase().contains(search.toLowerCase())) {
                searchCriteriasData.add(keyValue);
            }
        }
        return searchCriteriasData;
    }

    /**
     * Appends one KeyValue (id and translated name) to criteriasData for each matching country
     * row, in the cursor's order rather than the order of the given list. It also reads the chosen
     * key from the arguments. Any exception is printed, and the rows added before it stay in the
     * list.
     */
    private void initCountries(ArrayList<String> listCountries) {

        try {

            String[] cArr = listCountries.toArray(new String[listCountries.size()]);
            if (getArguments().getString("CHOOSEN_CRITERIA_KEY") != null) {
                choosenCriteria = getArguments().getString("CHOOSEN_CRITERIA_KEY");
            }

            // one placeholder per country id
            StringBuilder builderSql = new StringBuilder(" IN(");
            // Example: three ids produce " IN(?,?,?)", so the selection becomes "_id IN(?,?,?)"
            // with the ids bound as selection arguments rather than pasted into the SQL.
            for (int i = 0; i < cArr.length; i++) {
                if (i == cArr.length - 1) {
                    builderSql.append("?");
                } else {
                    builderSql.append("?,");
                }
            }
            builderSql.append(")");

            String[] selectionArgs = cArr;
            String selection = "_id" + builderSql.toString();

            Cursor cursorCountriesActives =
                    getActivity().getContentResolver().query(InvestingContract.CountriesInfoDict.CONTENT_URI, null, selection,
                            selectionArgs, null);

            // The first row is read before the loop because moveToFirst has already placed the
            // cursor on it; moveToNext then walks the remaining rows.
            if (cursorCountriesActives.moveToFirst()) {

                KeyValue keyValue = new KeyValue();
                keyValue.key = cursorCountriesActives.getString(cursorCountriesActives.getColumnIndex("_id"));
                keyValue.name =
                        cursorCountriesActives.getString(cursorCountriesActives.getColumnIndex("country_name_translated"));

                criteriasData.add(keyValue);

                while (cursorCountriesActives.moveToNext()) {
                    KeyValue keyValueNext = new KeyValue();
                    keyValueNext.key = cursorCountriesActives.getString(cursorCountriesActives.getColumnIndex("_id"));
                    keyValueNext.name =
                            cursorCountriesActives.getString(cursorCountriesActives.getColumnIndex("country_name_translated"));

                    criteriasData.add(keyValueNext);
                }

            }
            cursorCountriesActives.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initSearchLayout() {

        searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        mSearchField = (EditTextExtended) rootView.findViewById(R.id.menuSearchEditText);
        mClearButton = (ImageButton) rootView.findViewById(R.id.menuSearchClear);

        mSearchField.setHint(meta.getTerm(R.string.settings_filter_countries_Search_hint));
        mSearchField.setHintTextColor(getResources().getColor(R.color.c15));

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchField.setText("");
                mClearButton.setVisibility(View.INVISIBLE);
                chooseCriteriasAdapter.setItems(criteriasData);
            }
        });

        mSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

                // The clear button is visible only while there is text. Every change filters the
                // full criteriasData rather than the previous result, so deleting characters
                // widens the list again.
                if (editable.length() > 0) {
                    mClearButton.setVisibility(View.VISIBLE);
                } else {
                    mClearButton.setVisibility(View.INVISIBLE);
                }

                chooseCriteriasAdapter.setItems(filterBySearch(editable.toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }

    private void initUI() {
        criteriasList = (ListView) rootView.findViewById(R.id.criterias_list);
    }

    /**
     * Creates the fragment with its argument bundle. onCreateView reads the
     * CHOOSEN_CRITERIA_TITLE, _TYPE, _DATA and _KEY keys from it, and the COUNTRY path also reads
     * _POPULAR_DATA.
     */
    public static StockScreenerChooseCriteria newInstance(Bundle args) {
        StockScreenerChooseCriteria fragment = new StockScreenerChooseCriteria();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order is fixed: popular header, popular countries, all-markets header, then all
     * countries. Both headers have the key "". The two id lists are queried separately, so a
     * country found in both appears twice.
     */
    private void prepareCountriesList() {

        ArrayList<String> listCountriesPopular =
                (ArrayList<String>) getArguments().getSerializable("CHOOSEN_CRITERIA_POPULAR_DATA");

        ArrayList<String> listCountries = (ArrayList<String>) getArguments().getSerializable("CHOOSEN_CRITERIA_DATA");

        KeyValue keyValuePopular = new KeyValue();
        keyValuePopular.key = "";
        keyValuePopular.name = meta.getTerm(R.string.popular_markets);
        criteriasData.add(keyValuePopular);

        initCountries(listCountriesPopular);

        KeyValue keyValueAll = new KeyValue();
        keyValueAll.key = "";
        keyValueAll.name = meta.getTerm(R.string.all_markets);
        criteriasData.add(keyValueAll);

        initCountries(listCountries);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
        }

        title = getArguments().getString("CHOOSEN_CRITERIA_TITLE");

        initUI();

        // The list must exist before prepareCountriesList appends to it. The search listeners read
        // this field each time they run, so they use whichever list is assigned here or below.
        criteriasData = new ArrayList<KeyValue>();

        // The search listeners refer to chooseCriteriasAdapter only when they fire, so they can be
        // set up before the adapter is created below.
        initSearchLayout();

        if (getArguments().getSerializable("CHOOSEN_CRITERIA_TYPE") == CriteriaType.COUNTRY) {
            prepareCountriesList();
            chooseCriteriasAdapter =
                    new CriteriaAdapter((BaseActivity) getActivity(), criteriasData, choosenCriteria,
                            (CriteriaType) getArguments().getSerializable("CHOOSEN_CRITERIA_TYPE"), meta, mApp);
            criteriasList.setAdapter(chooseCriteriasAdapter);
        } else {
            searchLayout.setVisibility(View.GONE);

            if (getArguments().getString("CHOOSEN_CRITERIA_KEY") != null) {
                choosenCriteria = getArguments().getString("CHOOSEN_CRITERIA_KEY");
            } else {
                choosenCriteria = "-1";
            }
            // For types other than COUNTRY, the empty list created above is replaced by the list
            // passed in the arguments.
            criteriasData = (ArrayList<KeyValue>) getArguments().getSerializable("CHOOSEN_CRITERIA_DATA");

            chooseCriteriasAdapter =
                    new CriteriaAdapter((BaseActivity) getActivity(), criteriasData, choosenCriteria,
                            (CriteriaType) getArguments().getSerializable("CHOOSEN_CRITERIA_TYPE"), meta, mApp);
            criteriasList.setAdapter(chooseCriteriasAdapter);

        }

        // The screen name combines "Stock Screener" with the analytics name of the criterion type,
        // and it is sent every time the view is created.
        CriteriaType type = (CriteriaType) getArguments().getSerializable("CHOOSEN_CRITERIA_TYPE");
        ScreenNameBuilder name = new ScreenNameBuilder();
        name.add("Stock Screener");
        name.add(type.analyticsName);
        new Tracking(getActivity()).setScreenName(name.toString()).sendScreen();

        return rootView;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.stock_screener_choose_criteria_fragment;
    }

}
