/*
 * Lists the app's languages, each with a flag and its own-language name, and marks the current one
 * with a tick. The key array and the adapter's names both come from meta.langauges, iterated in
 * the same order, so one row position picks both a language id and its label. Tapping a row clears
 * caches, database tables, stored ad images and many preferences, then stores the new language id
 * and ISO code. It then calls meta.restartMetaAndStartActivity and finally deletes the Realm data
 * tied to the old language.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterex.investing.view.components.ExtendedImageView;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.view.fragments.SharedListCache;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.controller.content_provider.DbHelper;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.network.LangChangeTracker;
import com.quaterex.investing.helpers.AppUtils;
import app.log.AppLogger;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.Lang;
import com.quaterex.investing_base.model.entities.LangaugeData;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing_base.model.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing_base.model.realm.realm_objects.RecentItems;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines;

import java.io.File;
import java.util.Map;

@SuppressLint ("SetJavaScriptEnabled")
public class LanguagePreferenceFragment extends BaseFragment2 {
   
    // Holds the map keys, which are language ids as strings; they are parsed with Integer.parseInt
    // both on click and when a flag is looked up.
    private String[] languages;
    private ListView list;
    private View rootView;


    // Empties all seven Realm classes in a single transaction on the UI realm, so they are cleared
    // together or not at all.
    private void setDataToDeleteOnLanguageChange(){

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
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity)
            ((Activity) context).invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across view recreations, so the layout is inflated once per
        // fragment instance and reused afterwards.
        if (null == rootView) {
             rootView = inflater.inflate(getFragmentLayout(), container, false);
        }

        // keySet and the adapter's entrySet walk the same map in the same order, so index i here
        // and langsNames[i] describe the same language.
        languages = meta.langauges.keySet().toArray(new String[meta.langauges.size()]);
        list = rootView.findViewById(R.id.languages);

        list.setAdapter(new LanguagesAdapter(meta.langauges));

        list.setOnItemClickListener((parent, view, position, id) -> {

            // Setting the field to null after clearing it means the next reader sees no cache at
            // all rather than an empty one.
            if (SharedListCache.cachedItems != null) {
                SharedListCache.cachedItems.clear();
                SharedListCache.cachedItems = null;
            }

            // A null selection deletes every row of the economic search dictionary.
            getActivity().getContentResolver().delete(InvestingContract.EconomicSearchDict.CONTENT_URI, null, null);

            DbHelper h = new DbHelper(getContext(), AppUtils.getDatabaseName(getContext()));
            h.clearTable(h.getWritableDatabase(), "currencies");

            // The instruments table is cleared only when AppUtils allows it, while currencies and
            // interstitial are always cleared.
            if (AppUtils.shouldClearInstruments()) {
                h.clearTable(h.getWritableDatabase(), "instruments");
            }

            h.clearTable(h.getWritableDatabase(), "interstitial");
            // The helper is closed only after all three clears have run on its writable database.
            h.close();


            mApp.removePref(R.string.markets_pager_order_list);

            ContextWrapper cw = new ContextWrapper(getContext());
            File file = cw.getDir("ads_image", Context.MODE_PRIVATE);

            // The folder is cleaned only if it exists; getDir may create it, in which case it is
            // simply deleted again.
            if (file.exists()) {

                // File.delete only removes an empty directory, so the ad images are deleted first.
                File[] adsFiles = file.listFiles();
                if (adsFiles != null) {
                    for (File adsFile : adsFiles) {
                        adsFile.delete();
                    }
                }
                file.delete();
            }


            // Portfolio, watchlist and holdings selections are all reset to -1.
            mApp.setSelectedPortfolioId(-1);
            mApp.setSelectedWatchlistId(-1);
            mApp.setSelectedHoldingsId(-1);

            AppUtils.resetDefaultFilters(mApp);
            // After resetDefaultFilters, each preference key in this array is removed, including
            // the market, crypto, economic and earnings filter keys.
            int[] localStorage = new int[] {R.string.pref_filter_market_cap, R.string.pref_filter_volume_24h, R.string.pref_filter_total_volume, R.string.pref_filter_chg_24h, R.string.pref_filter_chg_7d, R.string.pref_crypto_currency_id, R.string.pref_crypto_currency_name, R.string.pref_filter_countries_key, R.string.pref_filter_importance_key, R.string.pref_earnings_filter_countries_key, R.string.pref_earnings_filter_importance_key, R.string.markets_pager_order_list, R.string.pref_earnings_filter_default, R.string.pref_economic_filter_default, R.string.pref_calendar_type};

            for (int id_string : localStorage)
                mApp.removePref(id_string);

            mApp.setBoolPref(R.string.wasLanguageChanged, true);
            AppLogger.tag("1711").debug("wasLanguageChanged set true");
            // For example, tapping the row whose key is "5" stores language id 5; the ISO code on
            // the next line comes from the same map entry.
            mApp.setLanguageId(Integer.parseInt(languages[position]));
            mApp.setLangIso(meta.langauges.get(languages[position]).iso_639_lang_code);
            mApp.setStringPrefRes("first_pref_currency", "");
            mApp.setStringPrefRes("second_pref_currency", "");
            mApp.setShouldRefreshData(true);
            // A zero last-update time, together with the refresh flag, marks the current data as
            // out of date.
            mApp.setLastUpdateTime(0L);
            LangChangeTracker.requestSource = "ChangeLang";

            meta.restartMetaAndStartActivity(getActivity());
            // The Realm cleanup runs after the restart call returns, not before it.
            setDataToDeleteOnLanguageChange();
        });

        // Analytics screen view
        PathBuilder path = new PathBuilder("/");
        path.append("settings");
        path.append("language");
        AnalyticsTracker2 at2 = new AnalyticsTracker2(getActivity());
        at2.setScreenName(path.toString());
        at2.sendScreen();

        return rootView;
    }

    @Override
    public int getFragmentLayout() {

        return R.layout.language_fragment;
    }

    private class LanguagesAdapter extends BaseAdapter {
        
        Map<String, LangaugeData> objects;
        String[] langsNames;

        public LanguagesAdapter(Map<String, LangaugeData> objects) {

            this.objects = objects;

            // Names are copied in entrySet order so that getView can index them by row position.
            langsNames = new String[objects.size()];

            int i = 0;
            for (Map.Entry<String, LangaugeData> entry : objects.entrySet()) {
                
                langsNames[i] = entry.getValue().lang_foreign;
                i++;
            }
        }
        
        @Override
        public int getCount() {

            return objects.size();
        }
        
        @Override
        public long getItemId(int position) {

            // Every row reports id 0 and uses its position as its item; the click handler works
            // only from the position.
            return 0;
        }
        
        @Override
        public Object getItem(int position) {
            
            return position;
        }
        
        @Override
        public View getView(int position, View view, ViewGroup transactionsView) {

            ViewHolder holder;

            // A new row is inflated and its views are stored in a holder only when no recycled
            // view is passed in; otherwise the holder from the view's tag is reused.
            if (null == view) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.preference_checkbox, null);

                holder = new ViewHolder();
                holder.countryFlag = view.findViewById(R.id.flag);
                holder.langName = view.findViewById(R.id.title);
                holder.ticker = view.findViewById(R.id.checked);

                view.setTag(holder);
            }
            else
                holder = (ViewHolder) view.getTag();

            // set countries data
            int countryId = Lang.getCountryIdByLangId(Integer.parseInt(languages[position]));
            String name = String.valueOf(countryId);

            int flagId = AppUtils.getCountryFlagResource(name, getContext());
            // A flag resource of 0 means none was found, so the d176 drawable is shown instead.
            holder.countryFlag.setImageResource(flagId == 0? R.drawable.d176 : flagId);
            holder.langName.setText(langsNames[position]);

            // The tick is decided by comparing display names, so any row whose name equals the
            // current language's lang_foreign shows it.
            if (holder.langName.getText().toString().equals(objects.get(mApp.getLanguageId() + "").lang_foreign)) {
                holder.ticker.setVisibility(View.VISIBLE);
        } else {
                holder.ticker.setVisibility(View.GONE);
            }

            return view;
        }

        class ViewHolder {
            
            TextView langName;
            ExtendedImageView countryFlag;
            ImageView ticker;
        }
    }
}
