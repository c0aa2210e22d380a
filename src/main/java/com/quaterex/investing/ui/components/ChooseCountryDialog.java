/*
 * Builds and shows a searchable market picker dialog. The constructor loads the ordered dialog
 * countries from the metadata helper and splits the app's popular and all-markets id strings. From
 * these it assembles one list of header rows and country rows, then inflates the layout, wires
 * search, clear and cancel, and attaches the adapter. Typing refills a second list,
 * countryResults, which the adapter reads. Tapping a country row reports it to the listener and
 * dismisses the dialog. Callers construct the object and then call show().
 */
package com.quaterex.investing.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.Country;
import com.quaterex.investing.data.entities.CountryData;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChooseCountryDialog {

    // the link to this class to notify when choosing a market
    private ChooseCountryDialogListener listener;
    private Context context;
    private InvestingApplication mApp;
    /**
     * Full list in display order, header rows included; initCountries builds it once and it is
     * never filtered.
     */
    private ArrayList<Country> countries = new ArrayList<>();
    /**
     * Rows the adapter currently shows: either a copy of countries, or a header-free subset of it
     * refilled by the search watcher.
     */
    private ArrayList<Country> countryResults = new ArrayList<>();
    private MetaDataHelper meta;
    private ChooseCountryAdapter countriesAdapter;
    private Dialog dialogChooseCountries;
    /**
     * Decides which app setting supplies the checked country, and whether a worldwide row is added
     * at the top.
     */
    private ChooseCountryOrigin origin;

    public enum ChooseCountryOrigin {STOCKS, ETFS, FUNDS, TRENDING, INNER_STOCKS}

    /**
     * All setup happens here, so show() can be called right after construction; the context is
     * later cast to BaseActivity whenever a flag has to be loaded from a URL.
     */
    public ChooseCountryDialog(Context context, InvestingApplication mApp, ChooseCountryOrigin origin, ChooseCountryDialogListener listener) {
        this.context = context;
        this.mApp = mApp;
        this.origin = origin;
        this.listener = listener;
        meta = MetaDataHelper.getInstance(context);
        chooseCountry();
    }

    /**
     * initCountries runs first so that countryResults is filled before the adapter is attached;
     * the dark theme hides the blue title bar.
     */
    private void chooseCountry() {
        initCountries();
        View customView = LayoutInflater.from(context).inflate(R.layout.currencies_chooser, null, false);
        ListView listView = (ListView) customView.findViewById(R.id.listViewCountries);
        if (mApp.isDarkTheme()) {
            ImageView titleBlueBar = (ImageView) customView.findViewById(R.id.title_blue_headline);
            titleBlueBar.setVisibility(View.INVISIBLE);
        }
        TextView title = (TextView) customView.findViewById(com.quaterex.investingCN.R.id.title);
        title.setText(meta.getTerm(R.string.select_market));
        TextView cancelButton = (TextView) customView.findViewById(R.id.tvCancelButton);
        cancelButton.setText(meta.getTerm(R.string.sign_up_phone_choose_country_cancel));
        EditTextExtended searchCountry = (EditTextExtended) customView.findViewById(R.id.searchCountry);
        searchCountry.setHint(meta.getTerm(R.string.search_hint));
        searchCountry.setHintTextColor(context.getResources().getColor(R.color.c563));
        // Setting empty text fires the watcher below, which restores the full list.
        customView.findViewById(R.id.menuSearchClear).setOnClickListener(v -> searchCountry.setText(""));

        searchCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // A row is kept when the filter is a case-insensitive substring of its name, and
                // header rows are dropped, so typing "ger" shows only matching country rows
                // without section labels.
                String filterText = s.toString();
                countryResults.clear();
                for (Country c : countries) {
                    if ((c.getName().toLowerCase().contains(filterText.toLowerCase()))
                            || (c.getName().toLowerCase().contains(filterText.toLowerCase()))) {
                        if (!c.isHeader()) countryResults.add(c);
                    }

                }
                // Empty text matches every name, so the loop result is replaced by the full list
                // with its headers back in place.
                if (filterText.equals("")) {
                    countryResults.clear();
                    countryResults.addAll(countries);
                }
                countriesAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }
        });

        // No system title and a transparent window background, so the layout's own title bar and
        // shape are what the user sees.
        dialogChooseCountries = new Dialog(context);
        dialogChooseCountries.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChooseCountries.setContentView(customView);
        dialogChooseCountries.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        countriesAdapter = new ChooseCountryAdapter();
        listView.setAdapter(countriesAdapter);
        cancelButton.setOnClickListener(v -> dialogChooseCountries.dismiss());

    }

    // Splits a comma separated id list into numberOfIds + 1 entries
    private String[] getArray(String countries, int numberOfIds) {

        // Cuts the string between commas with indexOf; for "1,22,3" with numberOfIds 2 it yields
        // "1", "22" and "3". The last slot takes the rest of the string from currentPos, so
        // numberOfIds should equal the comma count for each entry to be filled once.
        String[] CountriesIds = new String[numberOfIds + 1];

        int currentPos = 0;

        int prevPos = currentPos;

        for (int i = 0; i < CountriesIds.length; i++) {

            if (countries.indexOf(",", currentPos + 1) == -1) {
                CountriesIds[i] = countries.substring(currentPos);
            } else {
                currentPos = countries.indexOf(",", currentPos + 1);
                CountriesIds[i] = countries.substring(prevPos, currentPos);
                // Step past the comma so the next entry starts at the following character.
                currentPos++;
                prevPos = currentPos;
            }

        }

        return CountriesIds;

    }

    // Counts the commas in the id list
    private int getNumberOfIds(String popularMarkets) {
        // For "1,22,3" the loop finds commas at 1 and 4 and returns 2; an empty string returns 0,
        // which gives getArray a single slot.
        int numberOfCommas = 0;

        int commaPosition = 0;

        while (commaPosition != -1) {
            commaPosition = popularMarkets.indexOf(",", commaPosition);
            if (commaPosition != -1) {
                {
                    numberOfCommas++;
                    // Moving past the found comma keeps indexOf from returning the same position
                    // forever.
                    commaPosition++;

                }
            }
        }
        return numberOfCommas;
    }

    private void initCountries() {

        // Both id strings are split into arrays; each entry of the all-markets list must parse as
        // an integer, or Integer.valueOf throws NumberFormatException.
        final int numberOfIds = getNumberOfIds(mApp.getPopularMarkets());
        final String POPULAR_MARKETS = mApp.getPopularMarkets();

        String[] popularMarketsId = getArray(POPULAR_MARKETS, numberOfIds);


        final String STOCK_MARKETS_LIST_ALL = mApp.getMarketsIds();
        final int numberOfIdsAll = getNumberOfIds(STOCK_MARKETS_LIST_ALL);

        String[] allMarketsId = getArray(STOCK_MARKETS_LIST_ALL, numberOfIdsAll);

        // Only the keys matter here; the map serves as a membership test for countries that are
        // not popular.
        Map<Integer, String> allIds = new HashMap<>();

        for (String s : allMarketsId) {
            allIds.put(Integer.valueOf(s), s); //putting values in the map for all ids.
        }

        ArrayList<Country> allMarkets = new ArrayList<>();
        ArrayList<Country> popularMarkets = new ArrayList<>();
        // Popular countries are kept even when they are absent from the all-markets ids; the
        // others are kept only if their id is in that set. Each country lands in at most one
        // section.
        for (CountryData data : meta.getOrderedDialogCountries()) {
            boolean isPop = isPopular(String.valueOf(data.getCountryCode()), popularMarketsId);
            Country country = new Country(data.getCountryNameTranslated(), data.getCountryCode(), isPop, false, data.getImageUrl());
            if (isPop) {
                popularMarkets.add(country);
            } else {
                if (allIds.containsKey(country.getCountryId())) {
                    allMarkets.add(country);
                }
            }
        }
        // Reverse order for popular countries adapter
        Collections.reverse(popularMarkets);
        // Final order: a worldwide row for TRENDING only, the popular header, the popular
        // countries, the all-markets header, then the remaining countries. Both headers carry id
        // -1.
        countries.clear();
        if (origin.equals(ChooseCountryOrigin.TRENDING)) {
            countries.add(new Country(meta.getTerm(R.string.worldwide), Lang.WORLDWIDE.getCountryId(), false, false, ""));
        }
        countries.add(new Country(meta.getTerm(R.string.popular_markets), -1, true, true, ""));
        countries.addAll(popularMarkets);
        countries.add(new Country(meta.getTerm(R.string.all_markets), -1, false, true, ""));
        countries.addAll(allMarkets);
        // Replacing the list object is fine because the adapter reads this field on every call.
        countryResults = new ArrayList<>(countries);
    }

    /**
     * Exact string comparison, so the id text must equal the decimal form of the country code: "5"
     * matches, " 5" does not.
     */
    private boolean isPopular(String provided, String[] popularMarketsId) {

        for (String popularMarket : popularMarketsId) {
            if (popularMarket.equals(provided)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Displays the dialog built in the constructor.
     */
    public void show() {
        dialogChooseCountries.show();
    }

    /**
     * Adapter over countryResults; it works through getView alone and exposes no item objects or
     * stable ids.
     */
    public class ChooseCountryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return countryResults.size();
        }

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
            // Header rows use their own layout, showing just the label, and get no click listener
            // here.
            Country country = countryResults.get(position);
            if (country.isHeader()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.majors_currencies_header, parent, false);
                TextView currenciesHeader = (TextView) view.findViewById(R.id.currencies_header);
                currenciesHeader.setText(country.getName());
                return view;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.currency_item, parent, false);
                TextViewExtended countryName = (TextViewExtended) view.findViewById(R.id.countryName);
                RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
                TextViewExtended countryCurrency = (TextViewExtended) view.findViewById(R.id.countryPhone);
                ExtendedImageView countryFlag = (ExtendedImageView) view.findViewById(R.id.countryflag);
                ImageView countryMark = (ImageView) view.findViewById(R.id.country_mark);
                // The second text field of the item layout is hidden; this dialog shows names
                // only.
                countryCurrency.setVisibility(View.GONE);
                countryName.setText(country.getName());

                // Only the row whose id matches the saved country for this origin gets the check
                // mark and a bold name.
                if (country.getCountryId() == getSelectedCountryId(origin)) {
                    countryMark.setVisibility(View.VISIBLE);
                    countryName.setTypeface(countryName.getTypeface(), Typeface.BOLD);
                } else {
                    countryMark.setVisibility(View.INVISIBLE);
                }

                // A bundled flag drawable is looked up by id. A result of 0 means there is none,
                // so the image URL is loaded through the hosting BaseActivity instead.
                int resourceId = AppUtils.getCountryFlagResource(Integer.toString(country.getCountryId()), context);
                if (resourceId != 0) {
                    countryFlag.setImageResource(resourceId);
                } else {
                    ((BaseActivity) context).loadImage(countryFlag, country.getFlagUrl());
                }

                mainLayout.setOnClickListener(v -> {
                    // countryResults is read at click time, so the position must still be valid in
                    // the list currently shown.
                    Country selected = countryResults.get(position);
                    if (listener != null) listener.onCountrySelected(selected);
                    dialogChooseCountries.dismiss();
                });
                return view;
            }
        }

        /**
         * INNER_STOCKS shares the stocks setting; -1 is returned only if no case matches.
         */
        private int getSelectedCountryId(ChooseCountryOrigin origin) {
            switch (origin) {
                case STOCKS:
                    return mApp.getStocksCountryId();
                case TRENDING:
                    return mApp.getTrendingCountryId();
                case ETFS:
                    return mApp.getEtfsCountryId();
                case FUNDS:
                    return mApp.getFundsCountryId();
                case INNER_STOCKS:
                    return mApp.getStocksCountryId();
            }
            return -1;
        }
    }

    public interface ChooseCountryDialogListener {
        void onCountrySelected(Country country);
    }

}
