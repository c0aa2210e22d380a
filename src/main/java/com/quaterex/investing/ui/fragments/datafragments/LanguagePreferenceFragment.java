/*
 * Lets the user pick the app language from the entries in meta.langauges. A tap sends the choice
 * to the server through NetworkUtil. On success, onSuccess wipes the cached data that depends on
 * the language: SQLite tables, ad images, Realm objects, saved filters and prefs. It then stores
 * the new language id and ISO code and restarts meta and the activity. On failure a toast is shown
 * and taps are allowed again. A generation counter ensures only the latest tap's callback is acted
 * on, and onStop cancels the pending request.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterex.investing.data.content_provider.DbHelper;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.LangaugeData;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.data.network.NetworkConnectionManager;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.data.realm.realm_objects.RecentItems;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.fragments.StockScreenerFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.io.File;
import java.util.Map;

import retrofit2.Call;

public class LanguagePreferenceFragment extends BaseRealmFragment {
    /**
     * Request for the latest tap; onStop cancels it and sets it to null, and the callback treats
     * both states as a failure.
     */
    private Call<Void> changeLangRequest;
    /**
     * Raised on each tap and captured by that tap's callback; for example, after taps numbered 1
     * and 2, the callback of tap 1 sees 1 != 2 and returns without effect.
     */
    private int changeLangGeneration;
    /**
     * Language ids as strings, taken from the keys of meta.langauges in the map's iteration order.
     * A list position indexes this array, and LanguagesAdapter builds its names from the same map
     * in the same order, so both line up.
     */
    private String[]   languages;
    private ListView list;
    private View rootView;

    /**
     * The toast reports no connection when the device is offline, and a generic error otherwise;
     * the click listener is then set again so another language can be tried. Nothing happens if
     * the list is gone or the fragment is detached.
     */
    private void onFailure(final AdapterView.OnItemClickListener listener) {
        if (list != null && getContext() != null) {
            final String message = meta.getTerm(
                    NetworkConnectionManager.isConnected(getContext())
                            ? R.string.something_went_wrong_text
                            : R.string.no_connection
            );
            mApp.showToast(rootView, message);
            list.setOnItemClickListener(listener);
        }
    }

    /**
     * Removing the click listener first stops a second pick from starting while the app resets.
     */
    private void onSuccess(final int currentItem) {
        list.setOnItemClickListener(null);

        /* clean data from db */
        if (StockScreenerFragment.criteriaItems != null) {
            StockScreenerFragment.criteriaItems.clear();
            StockScreenerFragment.criteriaItems = null;
        }

        getActivity().getContentResolver().delete(InvestingContract.EconomicSearchDict.CONTENT_URI, null, null);

        DbHelper dbHelper = new DbHelper(getContext(), AppUtils.getDatabaseName(getContext()));
        dbHelper.clearTable(dbHelper.getWritableDatabase(), "currencies");
        // The instruments table is cleared only when AppUtils.shouldClearInstruments says so; the
        // other tables are always cleared.
        if (AppUtils.shouldClearInstruments())
            dbHelper.clearTable(dbHelper.getWritableDatabase(), "instruments");
        dbHelper.clearTable(dbHelper.getWritableDatabase(), "interstitial");
        dbHelper.close();
        mApp.removePref(R.string.markets_pager_order_list);

        // The files are deleted first because File.delete fails on a directory that is not empty;
        // listFiles can return null, which the check below guards.
        File adsDir = new ContextWrapper(getContext())
                .getDir("ads_image", Context.MODE_PRIVATE);
        if (adsDir.exists()) {
            File[] adsFiles = adsDir.listFiles();
            if (adsFiles != null) {
                for (File adsFile : adsFiles) {
                    adsFile.delete();
                }
            }
            adsDir.delete();
        }
        /* reset countries ids */
        mApp.setStocksCountryId(-1);
        mApp.setEtfsCountryId(-1);
        mApp.setFundsCountryId(-1);
        mApp.setTrendingCountryId(-1);
        /* reset default filters */
        AppUtils.resetDefaultFilters(mApp);

        /* Remove saved filters */
        int[] prefIds = {
                R.string.pref_filter_market_cap,
                R.string.pref_filter_volume_24h,
                R.string.pref_filter_total_volume,
                R.string.pref_filter_chg_24h,
                R.string.pref_filter_chg_7d,
                R.string.pref_crypto_currency_id,
                R.string.pref_crypto_currency_name,
                R.string.pref_filter_countries_key,
                R.string.pref_filter_importance_key,
                R.string.pref_earnings_filter_countries_key,
                R.string.pref_earnings_filter_importance_key,
                R.string.markets_pager_order_list,
                R.string.pref_earnings_filter_default,
                R.string.pref_economic_filter_default,
                R.string.pref_calendar_type,
        };
        // Each pref in the array is removed, so the screens fall back to their defaults after the
        // restart.
        for (int id : prefIds) {
            mApp.removePref(id);
        }

        mApp.setBoolPref(R.string.wasLanguageChanged, true);
        /* change language in SP */
        mApp.setLanguageId(Integer.parseInt(languages[currentItem]));
        mApp.setLangIso(
                meta.langauges
                        .get(languages[currentItem])
                        .iso_639_lang_code
        );

        mApp.setStringPrefRes("first_pref_currency", "");
        mApp.setStringPrefRes("second_pref_currency", "");

        mApp.setBrokerTradeNowRestart(true);
        mApp.setAdFreeExpiration(0L);
        // The Realm data is removed before the restart, so the new session starts without it.
        setDataToDeleteOnLanguageChange();
        NetworkClient.CallCaseId = "ChangeLang";
        // Called last, after every pref and store has been updated, so the restarted activity
        // reads the new language.
        meta.restartMetaAndStartActivity(getActivity());
    }

    private void setDataToDeleteOnLanguageChange() {
        // executeTransaction runs the block synchronously on the UI Realm and commits all the
        // deletions together; if the block throws, none of them are kept.
        RealmManager.getUIRealm().executeTransaction(realm -> {
            realm.delete(RealmTradeNow.class);
            realm.delete(QuoteComponent.class);
            realm.delete(StockScreenerDefines.class);
            realm.delete(KeyValueRealm.class);
            realm.delete(RecentItems.class);
            realm.delete(RealmNews.class);
            realm.delete(RealmAnalysis.class);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            ((Activity) context).invalidateOptionsMenu();
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.language_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
        }

        // Rebuilt on each onCreateView, so it matches the current contents of the map.
        languages = meta.langauges.keySet()
                .toArray(new String[meta.langauges.size()]);

        list = rootView.findViewById(R.id.languages);
        list.setAdapter(new LanguagesAdapter(meta.langauges));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, final int position, long arg3) {

                // Captured before the request starts, so the callback can tell whether a newer tap
                // has replaced it.
                final int generation = ++changeLangGeneration;
                int languageId = Integer.parseInt(languages[position]);
                String languageCode =
                        meta.langauges
                                .get(languages[position])
                                .iso_639_lang_code;

                // Assigning a new request does not cancel the earlier one; the generation check
                // discards the older callback instead.
                changeLangRequest = NetworkUtil.updateServerOnLanguageChanged(
                        mApp, languageId, languageCode, (success) -> {
                            // A newer pick supersedes this one; only its callback is handled.
                            if (generation != changeLangGeneration) {
                                return;
                            }
                            // A handle that is null or cancelled means onStop stopped the request,
                            // so the callback treats it as a failure.
                            if (changeLangRequest == null || changeLangRequest.isCanceled() || !success) {
                                // onFailure listener == this @OnItemClickListener
                                onFailure(this);
                                return;
                            }
                            // position is the one captured from this tap, not the list's current
                            // state.
                            onSuccess(position);
                        }
                );
            }
        });
        ScreenNameBuilder snb = new ScreenNameBuilder("/");
        snb.add("settings");
        snb.add("language");
        new Tracking(getActivity()).setScreenName(snb.toString()).sendScreen();
        return rootView;
    }

    @Override
    public void onStop() {
        // Cancelling here, then setting the field to null, makes a late callback take the failure
        // path.
        if (changeLangRequest != null) {
            changeLangRequest.cancel();
            changeLangRequest = null;
        }
        super.onStop();
    }

    /**
     * Lists each language by its lang_foreign name, with a flag and a check mark on the current
     * language. Row indexes match the languages array of the enclosing fragment.
     */
    private class LanguagesAdapter extends BaseAdapter {

        Map<String, LangaugeData> objects;
        String[]           langsNames;

        public LanguagesAdapter(Map<String, LangaugeData> objects) {
            this.objects = objects;
            // Filled in the map's entry order, the same order the fragment's languages array uses.
            langsNames = new String[objects.size()];
            int index = 0;
            for (Map.Entry<String, LangaugeData> entry : objects.entrySet()) {
                langsNames[index] = entry.getValue().lang_foreign;
                index++;
            }
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is the position itself; getItemId always returns 0.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View       view;
            // using view holder pattern
            if (convertView == null) {// init view
                view = ((LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.preference_checkbox, null);

                holder = new ViewHolder();
                holder.countryFlag = view.findViewById(R.id.flag);
                holder.langName = view.findViewById(R.id.title);
                holder.ticker = view.findViewById(R.id.checked);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // set data
            int flagResId = AppUtils.getCountryFlagResource(String.valueOf(Lang.getCountryIdByLangId(Integer.parseInt(languages[position]))), LanguagePreferenceFragment.this.getContext());
            holder.countryFlag.setImageResource(flagResId == 0 ? R.drawable.d176 : flagResId);
            holder.langName.setText(langsNames[position]);

            // The check mark is matched by displayed name, not by id: a row is marked when its
            // name equals the lang_foreign of the language stored in mApp.
            if (holder.langName.getText()
                    .toString()
                    .equals(objects
                            .get(LanguagePreferenceFragment.this.mApp.getLanguageId()+"")
                            .lang_foreign)) {
                holder.ticker.setVisibility(View.VISIBLE);
            } else {
                holder.ticker.setVisibility(View.GONE);
            }

            return view;
        }

        class ViewHolder {
            ExtendedImageView countryFlag;
            TextView langName;
            ImageView ticker;
        }
    }
}
