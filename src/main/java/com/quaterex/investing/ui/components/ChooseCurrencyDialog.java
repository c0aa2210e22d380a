/*
 * Builds a searchable currency picker dialog on the same layout as the market picker. The
 * constructor takes the application from the context and wires title, search, clear, cancel and
 * the adapter. setCurrencies supplies the data and setSelectedCountry marks the current choice.
 * The search watcher rebuilds currenciesResults, which the adapter reads, and tapping a row sends
 * that currency to the listener and dismisses the dialog. Call setCurrencies before show() and
 * before any typing, since the filter loop walks the currencies field.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.IndexCurrency;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCurrencyDialog {

    // the link to this class to notify when choosing a currency
    private ChooseCurrencyDialogListener listener;
    /**
     * Full list given by setCurrencies; it stays null until then.
     */
    private List<IndexCurrency> currencies;
    /**
     * Rows the adapter shows: either all currencies or those matching the search text.
     */
    private List<IndexCurrency> currenciesResults = new ArrayList<>();
    private Context context;
    private InvestingApplication mApp;
    private MetaDataHelper meta;
    private ChooseCountryAdapter countriesAdapter;
    private Dialog dialogChooseCountries;
    /**
     * Country id whose rows get the check mark; it is compared with IndexCurrency.getCountryId().
     */
    private String selectedCountry;

    public ChooseCurrencyDialog(Context context, ChooseCurrencyDialogListener listener) {
        this.context = context;
        // The application context must be an InvestingApplication, or this cast throws
        // ClassCastException.
        this.mApp = (InvestingApplication) context.getApplicationContext();
        this.listener = listener;
        this.meta = MetaDataHelper.getInstance(context);
        chooseCurrency();
    }

    private void chooseCurrency() {
        View customView = LayoutInflater.from(context).inflate(R.layout.currencies_chooser, null, false);
        ListView listView = (ListView) customView.findViewById(R.id.listViewCountries);
        if (mApp.isDarkTheme()) {
            ImageView titleBlueBar = (ImageView) customView.findViewById(R.id.title_blue_headline);
            titleBlueBar.setVisibility(View.INVISIBLE);
        }
        TextView title = (TextView) customView.findViewById(com.quaterex.investingCN.R.id.title);
        title.setText(meta.getTerm(R.string.select_currency));
        TextView cancelButton = (TextView) customView.findViewById(R.id.tvCancelButton);
        cancelButton.setText(meta.getTerm(R.string.Cancel));
        EditTextExtended searchCountry = (EditTextExtended) customView.findViewById(R.id.searchCountry);
        searchCountry.setHint(meta.getTerm(R.string.search_hint));
        searchCountry.setHintTextColor(context.getResources().getColor(R.color.c563));
        // Clearing the text fires the watcher, which brings back the full list.
        customView.findViewById(R.id.menuSearchClear).setOnClickListener(v -> searchCountry.setText(""));

        searchCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // A currency is kept when the filter is a case-insensitive substring of its code
                // or of its full name, so "eur" matches the code EUR as well as any name
                // containing those letters.
                String filterText = s.toString();
                currenciesResults.clear();
                for (IndexCurrency c : currencies) {
                    if ((c.getCurrencyCode().toLowerCase().contains(filterText.toLowerCase()))
                            || (c.getFullName().toLowerCase().contains(filterText.toLowerCase()))) {
                        currenciesResults.add(c);
                    }
                }
                if (filterText.equals("")) {
                    currenciesResults.clear();
                    currenciesResults.addAll(currencies);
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

        dialogChooseCountries = new Dialog(context);
        dialogChooseCountries.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChooseCountries.setContentView(customView);
        dialogChooseCountries.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        countriesAdapter = new ChooseCountryAdapter();
        listView.setAdapter(countriesAdapter);
        cancelButton.setOnClickListener(v -> dialogChooseCountries.dismiss());
    }

    /**
     * The caller's list is kept by reference and its items are copied into currenciesResults. No
     * notifyDataSetChanged happens here, so call this before show().
     */
    public void setCurrencies(List<IndexCurrency> currencies) {
        this.currencies = currencies;
        currenciesResults.clear();
        currenciesResults.addAll(currencies);
    }

    /**
     * May be null; then no row is marked, since equals(null) returns false.
     */
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public void show() {
        dialogChooseCountries.show();
    }

    public interface ChooseCurrencyDialogListener {
        void onCurrencySelected(IndexCurrency country);
    }

    public class ChooseCountryAdapter extends BaseAdapter {
        /**
         * Built once when the adapter is created, from the dialog's context.
         */
        LayoutInflater inflater = LayoutInflater.from(context);

        ChooseCountryAdapter() {
        }

        @Override
        public int getCount() {
            return currenciesResults.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            // A new row view is inflated for every position; the view passed in is not reused.
            View convertView = inflater.inflate(R.layout.currency_item, parent, false);

            AppCompatImageView countryFlag = (ExtendedImageView) convertView.findViewById(R.id.countryflag);
            TextView countryName = (TextViewExtended) convertView.findViewById(R.id.countryName);
            TextView countryCurrency = (TextViewExtended) convertView.findViewById(R.id.countryPhone);
            ImageView countryMark = (ImageView) convertView.findViewById(R.id.country_mark);
            IndexCurrency indexCurrency = currenciesResults.get(position);
            countryName.setText(indexCurrency.getFullName());
            // Unlike the market picker, this dialog fills the second text field with the currency
            // code.
            countryCurrency.setText(indexCurrency.getCurrencyCode());

            // getCountryId() must not be null here, because equals is called on it.
            if (indexCurrency.getCountryId().equals(selectedCountry)) {
                countryMark.setVisibility(View.VISIBLE);
                countryName.setTypeface(countryName.getTypeface(), Typeface.BOLD);
            } else {
                countryMark.setVisibility(View.INVISIBLE);
            }

            // Rows without a bundled flag fall back to a global drawable rather than loading an
            // image.
            int resourceId = AppUtils.getCountryFlagResource(indexCurrency.getCountryId(), context);
            if (resourceId != 0) {
                countryFlag.setImageResource(resourceId);
            } else {
                countryFlag.setImageResource(R.drawable.d0global);
            }

            // The listener receives the currency captured for this row, not one looked up by
            // position at click time.
            convertView.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onCurrencySelected(indexCurrency);
                }
                dialogChooseCountries.dismiss();
            });

            return convertView;
        }
    }
}
