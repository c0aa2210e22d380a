/*
 * Hosts the stock screener screens inside one container fragment, swapping child fragments (main
 * criteria screen, criteria search, results, save screen, choose criteria) through
 * showOtherFragment and recording each swap on the child back stack. Requests for defaults,
 * searches, histograms and saved or top screens go out as wakeful service intents, and their
 * answers return as local broadcasts caught by three receivers that are registered in onResume and
 * removed in onPause. The search receiver stores the latest match total and per-exchange, sector,
 * industry and equity-type counts through initAggregators and exposes them in public fields
 * reachable through the static instance. The action bar, its overflow popup and the dialogs for
 * sort options, top screens and saved screens start those requests and push the chosen sort or
 * screen back into the main fragment.
 */
package com.quaterex.investing.ui.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ListPopupWindow;
import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.mikephil.charting.utils.Utils;

import com.quaterex.investing.adapters.AlertsMenuAdapter;
import com.quaterex.investing.data.enums.CriteriaType;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines;
import com.quaterex.investing.data.responses.a_stock_screener.Aggregator;
import com.quaterex.investing.data.responses.a_stock_screener.AggregatorWithKeyValue;
import com.quaterex.investing.data.responses.a_stock_screener.KeyValue;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerData;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerScreenToApply;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.stockscreener.criteria.CriteriaItem;
import com.quaterex.investing.ui.activities.AddPortfolioActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.CustomPopupAdapter;
import com.quaterex.investing.ui.components.PopupItemObject;
import com.quaterex.investing.ui.components.SortDialog;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.containers.Container;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the ad callback only to add screener targeting to ad requests; navigation state lives
 * in the inherited currentFragment and currentFragmentEnum fields, which showOtherFragment sets.
 */
public class StockScreenerContainer extends Container implements FragmentCallbacks.AdCallbacks {

    /**
     * Selects which branch the click handler in showSingleChoiceDialog runs and which remembered
     * position it preselects; SORT has no remembered position and keeps the position passed in.
     */
    public enum DialogType {SORT, TOP_SCREENS, SAVED_SCREENS}

    /**
     * Bundle keys for passing chosen criteria between screens; this class does not read any of
     * them itself.
     */
    public static final String CHOOSEN_CRITERIA_TITLE = "CHOOSEN_CRITERIA_TITLE";
    public static final String CHOOSEN_CRITERIA_DATA = "CHOOSEN_CRITERIA_DATA";
    public static final String CHOOSEN_CRITERIA_DATA_TO_REMOVE = "CHOOSEN_CRITERIA_DATA_TO_REMOVE";
    public static final String CHOOSEN_CRITERIA_KEY = "CHOOSEN_CRITERIA_KEY";
    public static final String CHOOSEN_CRITERIA_NAME = "CHOOSEN_CRITERIA_NAME";
    public static final String CHOOSEN_CRITERIA_POPULAR_DATA = "CHOOSEN_CRITERIA_POPULAR_DATA";
    public static final String CHOOSEN_CRITERIA_TYPE = "CHOOSEN_CRITERIA_TYPE";
    /**
     * Static flags marking that a dialog is waiting for its list to arrive; savedItemsReceiver
     * opens the matching dialog only while its flag is set and clears it, and showMySavedScreens
     * also survives a sign-in round trip so onResume can reopen the dialog.
     */
    public static boolean showTopScreens = false;
    public static boolean showMySavedScreens = false;
    /**
     * Shared instance replaced on every newInstance call; other code reaches the container's
     * public fields through it.
     */
    public static StockScreenerContainer screenerContainer;
    /**
     * Marker inside the empty-screens term that splits it into the two text parts of the
     * no-saved-items view, e.g. "A%X%B" becomes "A" and "B".
     */
    public static final String TAP_TO_SAVE_SEPARATOR = "%X%";
    public Bundle returnBundle = null;    

    /**
     * Creates the shared instance lazily on first use, so callers never get null from here.
     */
    public static StockScreenerContainer getInstance() {
        if (screenerContainer == null) {
            newInstance();
        }
        return screenerContainer;
    }


    /**
     * Realm definitions for the current screener country, looked up by the "lang" field equal to
     * the country id; null or invalid means nothing is cached yet and the defaults must be
     * requested.
     */
    public StockScreenerDefines stockScreenerDefines;
    /**
     * Country id taken from the last search response after a country change; reloadDefinesData
     * parses it with Integer.parseInt, so it must be a numeric string there.
     */
    public String selectedCountry;
    /**
     * Numeric screener country from app settings, refreshed whenever defines are loaded and sent
     * as a string with the top-screens request.
     */
    private int country;

    private View rootView;
    /**
     * Loading overlay of the container layout; the search receiver hides it once any result
     * arrives.
     */
    public RelativeLayout loadingLayout;

    /**
     * Match counts keyed by aggregator key, rebuilt from scratch by initAggregators on every
     * search result.
     */
    public HashMap<String, Integer> exchanges = new HashMap<>();
    public HashMap<String, Integer> sectors = new HashMap<>();
    public HashMap<String, Integer> industries = new HashMap<>();
    public HashMap<String, Integer> equityTypes = new HashMap<>();
    public long totalMatches = 0;
    /**
     * Set by searchByCriterias and consumed once by the search receiver, which then switches
     * defines to the country reported by the response.
     */
    private boolean isCountryChanged = false;

    public StockScreenerData lastResultData;

    /**
     * Holds whichever list arrived last, saved or top, since both broadcasts write here;
     * topScreens tells which dialog it belongs to, and setting it to null forces the next dialog
     * to fetch a fresh list.
     */
    public StockScreenerScreenToApply savedScreens;

    /**
     * Display name of the current sort, inserted into the sorted-by snackbar after a results
     * refresh.
     */
    public String sortName = "";

    /**
     * Parallel lists rebuilt by showSortOptions: index i of sortByNames is the label shown for the
     * sort key at index i of sortByValues.
     */
    private List<String> sortByNames = new ArrayList<>();
    private List<String> sortByValues = new ArrayList<>();

    /**
     * Index preselected in the sort dialog; it is stored as a position, not a key, so it points at
     * a different option if the sort list changes, and resetSelectedOrder returns it to the first
     * entry.
     */
    private int selectedOrder = 0;
    /**
     * Set when the saved-screens menu item needs a sign-in first; onResume uses it with
     * showMySavedScreens to reopen the dialog after a successful sign-in.
     */
    public boolean waitingForSignIn = false;

    /**
     * Routes the next histogram response: true sends it to addHistogramsFromSavedScreen, false to
     * updateRangesData; only the latest reinitRangesHistograms call decides.
     */
    private boolean reinitHistFromSavedScreen = false;

    /**
     * True when the top-screens dialog was the last one requested, false for saved screens;
     * savedItemsReceiver pairs it with the static flags to pick the dialog.
     */
    private boolean topScreens = false;

    /**
     * Last chosen item in each screens dialog, preselected when the dialog opens again; -1 leaves
     * nothing checked.
     */
    private int selectedTopScreenPosition = -1;
    private int selectedSavedScreenPosition = -1;

    /**
     * Main screener fragment, created once in showOtherFragment and reused afterwards so its
     * criteria survive navigation; most receivers and dialogs call into it.
     */
    public StockScreenerFragment stockScreenerFragment;

    /**
     * Set when a top or saved screen is applied from a dialog; it is not read in this class.
     */
    public boolean showToast = false;

    /**
     * Handles search results: fills an empty main list, switches country defines when the search
     * changed country, resorts the results screen, then stores the counts and hides the loading
     * overlay.
     */
    private BroadcastReceiver stockScreenerSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SEARCH".equals(intent.getAction())) {
                StockScreenerData searchData = (StockScreenerData) intent.getSerializableExtra("STOCK_SCREENER_SEARCH_RESPONSE");
                if (searchData != null) {
                    // Initializes the main fragment only when its adapter is missing or empty, so
                    // a later search does not rebuild a list already on screen.
                    if (currentFragment instanceof StockScreenerFragment && (((StockScreenerFragment) currentFragment).adapter == null || ((StockScreenerFragment) currentFragment).adapter.getCount() < 1)) {
                        ((StockScreenerFragment) currentFragment).initData();
                    }
                    if (isCountryChanged) {
                        isCountryChanged = false;

                        // Prefers the country the search was run for and falls back to the
                        // response's default country id when that is null.
                        selectedCountry = searchData.primaryFilters.countries.forCountry == null ? searchData.primaryFilters.countries.defaultCountryID : searchData.primaryFilters.countries.forCountry;

                        // Reloads definitions for the new country before the main fragment redraws
                        // its defines and exchange choice; parseInt throws if the id is not
                        // numeric.
                        stockScreenerDefines = RealmManager.getUIRealm().where(StockScreenerDefines.class).equalTo("lang", Integer.parseInt(selectedCountry)).findFirst();
                        stockScreenerFragment.updateStockDefines();

                        stockScreenerFragment.changeExchangeOnCountryChange();
                    }
                    if (currentFragment instanceof StockScreenerQuotes) {
                        ((StockScreenerQuotes) currentFragment).prepareOnSortChange(searchData);
                        ((StockScreenerQuotes) currentFragment).prepareData();

                        // Shows the snackbar only while attached and once terms are loaded; with
                        // sortName "Market Cap" the %PARAMETER% placeholder becomes "Market Cap".
                        if (getContext() != null && meta != null) {
                            if (sortName != null) {
                                mApp.showSnackbar(rootView, meta.getTerm(R.string.sorted_by_toaster).replace("%PARAMETER%", sortName));
                            }
                        }
                    }
                    // Stores the counts after the child fragments are updated, on every non-null
                    // response.
                    initAggregators(searchData);
                    loadingLayout.setVisibility(View.GONE);
                    // When the main fragment has flagged a pending screen, it is applied now that
                    // a result has arrived.
                    if (stockScreenerFragment.needToApplyScreen) {
                        stockScreenerFragment.applyScreen(-1, true);
                    }
                }
                // Runs even when the response carried no data, so a failed search still stops the
                // spinner and unlocks clicks set by searchByCriterias.
                if (stockScreenerFragment != null) {
                    stockScreenerFragment.stopRefreshing();
                    stockScreenerFragment.lockClicks = false;
                }
            }
        }
    };

    /**
     * Handles the defaults response, which triggers the first search, and the histograms response,
     * which is routed by reinitHistFromSavedScreen.
     */
    private BroadcastReceiver stockScreenerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_DEFAULT".equals(intent.getAction())) {
                // Re-reads the settings country and its definitions, which the service is expected
                // to have stored before broadcasting.
                country = mApp.getStockScreenerCountry();
                stockScreenerDefines = RealmManager.getUIRealm().where(StockScreenerDefines.class).equalTo("lang", country).findFirst();
                stockScreenerFragment.updateStockDefines();
                // With definitions cached, the main list is filled and a search runs with the
                // criteria the main fragment prepared, or with an empty list when it returns null.
                if (stockScreenerDefines != null && stockScreenerDefines.isValid()) {
                    if (currentFragment instanceof StockScreenerFragment) {
                        ((StockScreenerFragment) currentFragment).initData();
                    }
                    ArrayList<KeyValue> customCriterias = stockScreenerFragment.prepareCriterias();
                    if (customCriterias == null) {
                        customCriterias = new ArrayList<>();
                    }
                    searchByCriterias(customCriterias, true, false, null);
                } else {
                    // Without cached definitions, falls back to getStockScreenerDefines, which
                    // sends the defaults request again.
                    getStockScreenerDefines();
                }
            } else if ("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_HISTOGRAMS".equals(intent.getAction())) {
                ArrayList histogramsResponse = (ArrayList) intent.getSerializableExtra("STOCK_SCREENER_HISTOGRAMS_RESPONSE");
                // The flag was set by the matching reinitRangesHistograms call; the list is passed
                // on unchecked.
                if (reinitHistFromSavedScreen) {
                    stockScreenerFragment.addHistogramsFromSavedScreen(histogramsResponse);
                } else {
                    stockScreenerFragment.updateRangesData(histogramsResponse);
                }
            }
            // Unlocks the main fragment after either action, including a defaults response that
            // only re-requested defines.
            if (stockScreenerFragment != null) {
                stockScreenerFragment.stopRefreshing();
                stockScreenerFragment.lockClicks = false;
            }
        }
    };

    /**
     * The overflow popup currently open, or null; onBackPressed and both dismiss paths clear it.
     */
    ListPopupWindow listPopupWindow;

    /**
     * Receives both saved and top screens lists and opens the dialog that was waiting for them, if
     * any.
     */
    private BroadcastReceiver savedItemsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SAVED_SCREENS".equals(intent.getAction()) || "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_TOP_SCREENS".equals(intent.getAction())) {
                // Both actions carry their list under the STOCK_SCREENER_HISTOGRAMS_RESPONSE key.
                savedScreens = (StockScreenerScreenToApply) intent.getSerializableExtra("STOCK_SCREENER_HISTOGRAMS_RESPONSE");

                // Example: after the saved-screens item, topScreens is false and
                // showMySavedScreens is true, so the saved dialog opens; a flag that does not
                // match topScreens leaves the list stored without a dialog.
                if (showMySavedScreens && !topScreens) {
                    showMySavedScreens = false;
                    showMySavedScreensDialog();
                } else if (showTopScreens && topScreens) {
                    showTopScreens = false;
                    showTopScreensDialog();
                }
            }
        }
    };

    /**
     * Asks the service for the country's defaults; the answer arrives in stockScreenerReceiver,
     * which loads them from Realm and runs the first search.
     */
    private void getDefaults() {
        Intent intent = new Intent("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_DEFAULT");
        WakefulIntentService.sendWakefulWork(getContext(), intent);
        if (stockScreenerFragment != null) {
            stockScreenerFragment.startRefreshing();
        }
    }

    /**
     * Replaces the shared instance each time it is called; getInstance relies on this to fill the
     * static field.
     */
    public static StockScreenerContainer newInstance() {
        screenerContainer = new StockScreenerContainer();
        return screenerContainer;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.stock_screener_container;
    }

    @Override
    public void refreshDefaultFragment(Bundle bundle) {

    }

    /**
     * Fills the given list with overflow items: on the main screen three text-only items (top
     * screens, saved screens, clear all), elsewhere one add-to-watchlist item with an icon;
     * showMoreList matches clicks by these texts.
     */
    private List<AlertsMenuAdapter.AlertItem> prepareData(boolean mainFragment, ArrayList<AlertsMenuAdapter.AlertItem> dataPrepared) {
        if (mainFragment) {
            AlertsMenuAdapter.AlertItem item1 = new AlertsMenuAdapter.AlertItem();
            item1.iconName = null;
            item1.text = meta.getTerm(R.string.top_screens);
            dataPrepared.add(item1);

            AlertsMenuAdapter.AlertItem item2 = new AlertsMenuAdapter.AlertItem();
            item2.iconName = null;
            item2.text = meta.getTerm(R.string.my_saved_screens);
            dataPrepared.add(item2);

            AlertsMenuAdapter.AlertItem item3 = new AlertsMenuAdapter.AlertItem();
            item3.iconName = null;
            item3.text = meta.getTerm(R.string.clear_all);
            dataPrepared.add(item3);
        } else {
            AlertsMenuAdapter.AlertItem item1 = new AlertsMenuAdapter.AlertItem();
            item1.iconName = "icn_add_watchlist";
            item1.text = meta.getTerm(R.string.add_watchlist);
            dataPrepared.add(item1);
        }
        return dataPrepared;
    }

    /**
     * Inflates and initializes the view only once; later calls reuse the same root view and only
     * refresh the menu or restore the main screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(this.getFragmentLayout(), container, false);
            loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);

            // When defines are cached, getStockScreenerDefines already calls showDefault; the
            // second call does nothing because showDefault skips an already shown main fragment.
            getStockScreenerDefines();
            showDefault();

        } else {
            // With a child already shown, only the options menu is rebuilt; otherwise the main
            // fragment is shown with the container's arguments.
            if (currentFragment != null) {
                getActivity().invalidateOptionsMenu();
            } else {
                showOtherFragment(FragmentTag.STOCK_SCREENER_MAIN, getArguments());
            }
        }
        return rootView;
    }

    @Override
    public View prepareActionBar(ActionBarManager actionBarManager) {
        View v = null;
        // Tablets get a logo item first and a title per screen; phones get a back item first. Both
        // layouts pick items by the current child tag.
        if (AppUtils.isTablet) {
            switch (currentFragmentEnum) {
                case STOCK_SCREENER_MAIN:
                    v = actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.btn_save, R.drawable.icn_more);
                    actionBarManager.setTitleText(meta.getTerm(R.string.stock_screener_title));
                    break;
                case STOCK_SCREENER_SEARCH_TAG:
                case STOCK_SCREENER_SAVE_SCREEN:
                    String actionBarTitle;
                    if (currentFragmentEnum == FragmentTag.STOCK_SCREENER_SAVE_SCREEN) {
                        actionBarTitle = meta.getTerm(R.string.stock_screener_title);
                    } else {
                        actionBarTitle = meta.getTerm(R.string.add_criteria);
                    }
                    v = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1);
                    actionBarManager.setTitleText(actionBarTitle);
                    break;
                case STOCK_SCREENER_QUOTES_TAG:
                    // The results screen offers sort and add-to-portfolio only when at least one
                    // match exists.
                    if (((StockScreenerQuotes) StockScreenerContainer.getInstance().getCurrentFragment()).getMatchesListSize() == 0) {
                        v = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1);
                    } else {
                        v = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1, -2, R.drawable.sort, R.drawable.btn_add_to_portfolio);
                    }
                    actionBarManager.setTitleText(meta.getTerm(R.string.screener_results));
                    break;
                case STOCK_SCREENER_CHOOSE_CRITERIA:
                    v = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1);
                    actionBarManager.setTitleText(((StockScreenerChooseCriteria) StockScreenerContainer.getInstance().getCurrentFragment()).title);
                    break;
            }
        } else {
            if (currentFragmentEnum == FragmentTag.STOCK_SCREENER_MAIN) {
                v = actionBarManager.initItems(R.drawable.btn_back, -1, R.drawable.btn_save, R.drawable.icn_more);
                actionBarManager.setTitleText(meta.getTerm(R.string.stock_screener_title));
            } else if (currentFragmentEnum == FragmentTag.STOCK_SCREENER_SEARCH_TAG) {
                v = actionBarManager.initItems(R.drawable.btn_back, -1);
                actionBarManager.setTitleText(meta.getTerm(R.string.add_criteria));
            } else if (currentFragmentEnum == FragmentTag.STOCK_SCREENER_QUOTES_TAG) {
                StockScreenerQuotes stockScreenerQuotes = (StockScreenerQuotes) currentFragment;
                if (stockScreenerQuotes != null && stockScreenerQuotes.getMatchesListSize() == 0) {
                    v = actionBarManager.initItems(R.drawable.btn_back, -1);
                } else {
                    v = actionBarManager.initItems(R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_add_to_portfolio);
                }
                actionBarManager.setTitleText(meta.getTerm(R.string.screener_results));
            } else if (currentFragmentEnum == FragmentTag.STOCK_SCREENER_SAVE_SCREEN) {
                v = actionBarManager.initItems(R.drawable.btn_back, -1);
                actionBarManager.setTitleText(meta.getTerm(R.string.save_screen));
            } else if (currentFragmentEnum == FragmentTag.STOCK_SCREENER_CHOOSE_CRITERIA) {
                v = actionBarManager.initItems(R.drawable.btn_back, -1);
                actionBarManager.setTitleText(((StockScreenerChooseCriteria) currentFragment).title);
            }
        }

        // Listeners are reattached each time because the item views were just rebuilt.
        handleActionBarClicks(actionBarManager);
        return v;
    }

    /**
     * Each item's action is picked by its drawable resource id, so the same id acts the same on
     * phone and tablet.
     */
    @Override
    public void handleActionBarClicks(final ActionBarManager actionBarManager) {
        for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
            if (actionBarManager.getItemView(i) != null) {
                final int finalI = i;
                actionBarManager.getItemView(i).setOnClickListener(v -> {
                    switch (actionBarManager.getItemResourceId(finalI)) {
                        case R.drawable.btn_back:
                            // On the search screen back is passed to the activity only while the
                            // default list is shown; the search text is cleared either way.
                            if (currentFragmentEnum == FragmentTag.STOCK_SCREENER_SEARCH_TAG) {
                                if (((StockScreenerSearch) currentFragment).isShowDefault()) {
                                    getActivity().onBackPressed();
                                }
                                if (currentFragment instanceof StockScreenerSearch && ((StockScreenerSearch) currentFragment).getAdapter() != null) {
                                    ((StockScreenerSearch) currentFragment).getAdapter().setSearchText("");
                                }
                            } else if (currentFragmentEnum == FragmentTag.STOCK_SCREENER_MAIN) {
                                // On the main screen back reaches the activity only when this
                                // container is nested in another container.
                                if (getParentFragment() instanceof Container) {
                                    getActivity().onBackPressed();
                                }
                            } else {
                                getActivity().onBackPressed();
                            }
                            break;

                        case R.drawable.btn_save:
                            showOtherFragment(FragmentTag.STOCK_SCREENER_SAVE_SCREEN, null);
                            break;

                        case R.drawable.sort:
                            showSortOptions();
                            break;

                        // Tablets build the popup from PopupItemObject items with their own click
                        // listeners; phones use showMoreList.
                        case R.drawable.icn_more:
                            if (AppUtils.isTablet) {
                                listPopupWindow = new ListPopupWindow(getActivity());

                                ArrayList<PopupItemObject> itemObjectArrayList = new ArrayList<PopupItemObject>();

                                PopupItemObject itemObject = new PopupItemObject(0, meta.getTerm(R.string.top_screens), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Clearing the stored list makes the dialog fetch top
                                        // screens fresh instead of reusing an older response.
                                        StockScreenerContainer.getInstance().savedScreens = null;
                                        StockScreenerContainer.getInstance().showTopScreensDialog();
                                        listPopupWindow.dismiss();
                                    }
                                });
                                itemObjectArrayList.add(itemObject);

                                itemObject = new PopupItemObject(0, meta.getTerm(R.string.my_saved_screens), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mApp.isLoggedIn()) {
                                            StockScreenerContainer.getInstance().savedScreens = null;
                                            StockScreenerContainer.getInstance().showMySavedScreensDialog();
                                        } else {
                                            // Not signed in: the flags make onResume open the
                                            // saved-screens dialog after sign-in, and the tablet
                                            // menu shows the login screen.
                                            StockScreenerContainer.getInstance().waitingForSignIn = true;
                                            StockScreenerContainer.showMySavedScreens = true;
                                            AppUtils.setSignInSource("Stock Screener");
                                            Bundle bundle = new Bundle();
                                            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, bundle);
                                        }
                                        listPopupWindow.dismiss();
                                    }
                                });
                                itemObjectArrayList.add(itemObject);
                                itemObject = new PopupItemObject(0, meta.getTerm(R.string.clear_all), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        StockScreenerContainer.getInstance().stockScreenerFragment.clearAll();
                                        listPopupWindow.dismiss();
                                    }
                                });
                                itemObjectArrayList.add(itemObject);

                                CustomPopupAdapter customPopupAdapter = new CustomPopupAdapter(meta, getActivity(), itemObjectArrayList, mApp);
                                listPopupWindow.setAdapter(customPopupAdapter);
                                listPopupWindow.setAnchorView(actionBarManager.getItemView(finalI));

                                // The popup width follows the longest item label.
                                String longestStr = "";

                                for (PopupItemObject item : itemObjectArrayList) {
                                    if (item.getItemText().length() > longestStr.length()) {
                                        longestStr = item.getItemText();
                                    }
                                }
                                // Measures that label at text size 17, doubles it and converts dp
                                // to pixels; a 60 measured width gives 120 dp, or 240 px at
                                // density 2.
                                Paint paint = new Paint();
                                paint.setTextSize(17);
                                Utils.init(getActivity());
                                float dpi = Utils.calcTextWidth(paint, longestStr);
                                dpi = Utils.convertDpToPixel((int) (dpi * 2));
                                listPopupWindow.setContentWidth((int) dpi);

                                listPopupWindow.show();
                                break;
                            } else {
                                showMoreList(v, currentFragmentEnum == FragmentTag.STOCK_SCREENER_MAIN);
                                break;
                            }
                        // On the results screen this item opens the add-to-watchlist popup through
                        // showMoreList.
                        case R.drawable.btn_add_to_portfolio:
                            showMoreList(v, currentFragmentEnum == FragmentTag.STOCK_SCREENER_MAIN);
                            break;
                    }
                });
            }
        }
    }

    /**
     * Records the result and its total, updates the main fragment's count, then rebuilds the four
     * count maps from the response's aggregators.
     */
    public void initAggregators(StockScreenerData searchData) {
        lastResultData = searchData;
        totalMatches = searchData.totalHits;
        if (currentFragment instanceof StockScreenerFragment) {
            ((StockScreenerFragment) currentFragment).updateTotalCount(totalMatches);
        }
        // Clearing first keeps keys missing from the new response from lingering; a null
        // aggregators section leaves the maps empty.
        exchanges.clear();
        sectors.clear();
        industries.clear();
        equityTypes.clear();
        if (searchData.aggregators != null) {
            if (searchData.aggregators.exchanges != null) {
                // A key repeated in a list keeps its last count.
                for (AggregatorWithKeyValue aggregatorData : searchData.aggregators.exchanges) {
                    exchanges.put(aggregatorData.key, aggregatorData.doc_count);
                }
            }
            if (searchData.aggregators.sectors != null) {
                for (AggregatorWithKeyValue aggregatorData : searchData.aggregators.sectors) {
                    sectors.put(aggregatorData.key, aggregatorData.doc_count);
                }
            }
            if (searchData.aggregators.industries != null) {
                for (AggregatorWithKeyValue aggregatorData : searchData.aggregators.industries) {
                    industries.put(aggregatorData.key, aggregatorData.doc_count);
                }
            }
            if (searchData.aggregators.equityTypes != null) {
                for (Aggregator aggregatorData : searchData.aggregators.equityTypes) {
                    equityTypes.put(aggregatorData.key, aggregatorData.doc_count);
                }
            }
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public FragmentTag getCurrentFragmentTag() {
        return currentFragmentEnum;
    }

    /**
     * hide fragment and go back one  page
     *
     * @return true if was handled
     */
    @Override
    public boolean onBackPressed() {
        // An open popup consumes back and is closed first; otherwise the child back stack is
        // popped.
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
            listPopupWindow = null;
            return true;
        }
        return this.showPreviousFragment();
    }

    /**
     * Receivers are removed before super.onPause, so broadcasts arriving while paused are dropped
     * and must be requested again.
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stockScreenerReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stockScreenerSearchReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(savedItemsReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mApp.setCurrentEntityType(EntitiesTypesEnum.STOCK_SCREENER.getServerCode());
        // Returning from a sign-in started for saved screens opens the dialog once the user is
        // logged in.
        if (waitingForSignIn && mApp.isLoggedIn() && showMySavedScreens) {
            showMySavedScreensDialog();
        }
        // Defaults and histograms share one receiver, search has its own, and saved and top
        // screens share the third.
        IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_HISTOGRAMS");
        filter.addAction("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_DEFAULT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stockScreenerReceiver, filter);
        IntentFilter searchFilter = new IntentFilter("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SEARCH");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stockScreenerSearchReceiver, searchFilter);
        IntentFilter savedItemsFilter = new IntentFilter("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SAVED_SCREENS");
        savedItemsFilter.addAction("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_TOP_SCREENS");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(savedItemsReceiver, savedItemsFilter);
    }

    /**
     * With cached definitions, shows the main screen and searches, refreshing with the existing
     * static criteria if any or running an empty search; without them, asks the service for
     * defaults.
     */
    public void getStockScreenerDefines() {
        country = mApp.getStockScreenerCountry();
        stockScreenerDefines = RealmManager.getUIRealm().where(StockScreenerDefines.class).equalTo("lang", mApp.getStockScreenerCountry()).findFirst();
        if (stockScreenerDefines != null && stockScreenerDefines.isValid()) {
            showDefault();

            if (StockScreenerFragment.criteriaItems != null && StockScreenerFragment.criteriaItems.size() > 0) {
                stockScreenerFragment.refresh(null, true, null);
            } else {
                searchByCriterias(new ArrayList<KeyValue>(), true, false, null);
            }
        } else {
            getDefaults();
        }
    }

    /**
     * Only signed-in users get a request; otherwise nothing is sent and the saved-screens dialog
     * flag stays set.
     */
    public void getSavedScreens() {
        if (mApp.isLoggedIn()) {
            Intent intent = new Intent("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SAVED_SCREENS");
            WakefulIntentService.sendWakefulWork(getContext(), intent);
        }
    }

    /**
     * The country goes as a string; its screens come back in savedItemsReceiver.
     */
    public void getTopScreens() {
        Intent intent = new Intent("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_TOP_SCREENS");
        intent.putExtra("STOCK_SCREENER_TOP_SCREENS_COUNTRY", "" + country);
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }

    /**
     * Reloads definitions for the country of the last country-changing search; parseInt throws
     * when selectedCountry is null or not numeric.
     */
    public void reloadDefinesData() {

        stockScreenerDefines = RealmManager.getUIRealm().where(StockScreenerDefines.class).equalTo("lang", Integer.parseInt(selectedCountry)).findFirst();
    }

    /**
     * Reloads definitions for the settings country rather than selectedCountry.
     */
    public void resetDefines() {
        stockScreenerDefines = RealmManager.getUIRealm().where(StockScreenerDefines.class).equalTo("lang", mApp.getStockScreenerCountry()).findFirst();
    }

    /**
     * The flag is set before the request so the response reaches the right fragment method.
     */
    public void reinitRangesHistograms(String country, String columnsNames, boolean isFromSavedScreen) {
        reinitHistFromSavedScreen = isFromSavedScreen;
        Intent intent = new Intent("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_HISTOGRAMS");
        intent.putExtra("STOCK_SCREENER_COUNTRY", country);
        intent.putExtra("STOCK_SCREENER_HISTOGRAM_NAMES_LIST", columnsNames);
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }

    /**
     * Sends a search with the given criteria; countryChanged tells the search receiver to switch
     * definitions, and a null order sends no order extra.
     */
    public void searchByCriterias(ArrayList<KeyValue> criterias, boolean fromNewSearch, boolean countryChanged, String order) {
        isCountryChanged = countryChanged;
        Intent intent = new Intent("com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SEARCH");
        if (order != null) {
            intent.putExtra("STOCK_SCREENER_CRITERIAS_ORDER", order);
        }
        intent.putExtra("STOCK_SCREENER_CRITERIAS_LIST", criterias);
        WakefulIntentService.sendWakefulWork(getContext(), intent);
        // Blocks clicks and shows the spinner until a search response unlocks them.
        if (stockScreenerFragment != null) {
            stockScreenerFragment.lockClicks = true;
            stockScreenerFragment.startRefreshing();
        }
    }

    /**
     * Phone overflow popup: items from prepareData, anchored at the tapped view, and every click
     * closes the popup.
     */
    public void showMoreList(View v, boolean isMainFragment) {
        listPopupWindow = new ListPopupWindow(v.getContext());

        ArrayList<AlertsMenuAdapter.AlertItem> dataPrepared = new ArrayList<>();
        AlertsMenuAdapter arrayAdapter = new AlertsMenuAdapter(v.getContext(), prepareData(isMainFragment, dataPrepared), mApp);

        listPopupWindow.setAdapter(arrayAdapter);
        listPopupWindow.setAnchorView(v);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // Any choice clears the stored list so a screens dialog fetches fresh data.
            savedScreens = null;
            if (dataPrepared.get(position).text.equals(meta.getTerm(R.string.top_screens))) {
                showTopScreensDialog();
            } else if (dataPrepared.get(position).text.equals(meta.getTerm(R.string.my_saved_screens))) {
                if (mApp.isLoggedIn()) {
                    showMySavedScreensDialog();
                } else {
                    // Same sign-in path as on tablets, but through moveToSignInActivity with the
                    // flag asking for the sign-in dialog.
                    waitingForSignIn = true;
                    showMySavedScreens = true;
                    AppUtils.setSignInSource("Stock Screener");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("NOTIFICATION_SETTINGS_START_SIGN_IN_DIALOG", true);
                    moveToSignInActivity(bundle);
                }
            } else if (dataPrepared.get(position).text.equals(meta.getTerm(R.string.add_watchlist))) {
                // Both branches open the add-portfolio screen; only the signed-out case records a
                // sign-in source first.
                if (mApp.isLoggedIn()) {
                    goToAddPortfolioActivity();
                } else {
                    AppUtils.setSignInSource("Add To Watchlist (Stock Screener)");
                    goToAddPortfolioActivity();
                }
            } else if (dataPrepared.get(position).text.equals(meta.getTerm(R.string.clear_all))) {
                stockScreenerFragment.clearAll();
            }
            listPopupWindow.dismiss();
            listPopupWindow = null;
        });
        // Clears the reference when closed by outside touch too, so onBackPressed does not treat
        // it as open.
        listPopupWindow.setOnDismissListener(() -> {
            listPopupWindow = null;
        });

        String longestStr = "";

        for (AlertsMenuAdapter.AlertItem item : dataPrepared) {
            if (item.text.length() > longestStr.length()) {
                longestStr = item.text;
            }
        }
        // Same measure as the tablet popup but scaled by 1.45 instead of 2: a 100 measured width
        // gives 145 dp before conversion to pixels.
        Paint paint = new Paint();
        paint.setTextSize(17);
        Utils.init(mApp);
        float dpi = Utils.calcTextWidth(paint, longestStr);
        dpi = Utils.convertDpToPixel((float) (dpi * 1.45));
        listPopupWindow.setContentWidth((int) dpi);

        listPopupWindow.show();
    }

    /**
     * The current child must be the results screen; its quote ids are passed as the watchlist
     * candidates with single-choice selection.
     */
    public void goToAddPortfolioActivity() {
        ArrayList<String> ids = new ArrayList<>(((StockScreenerQuotes) getCurrentFragment()).getQuotesIds());
        Intent intent = new Intent(getContext(), AddPortfolioActivity.class);
        intent.putExtra("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
        intent.putStringArrayListExtra("pairids", ids);
        intent.putExtra("SINGLE_CHOICE_PORTFOLIO", true);
        startActivityForResult(intent, 5512);
    }

    /**
     * Two-step: without a stored list it only requests one, and savedItemsReceiver calls back here
     * when it arrives; with a list it shows the names or the empty-state alert.
     */
    public void showMySavedScreensDialog() {
        topScreens = false;
        showMySavedScreens = true;
        if (savedScreens != null) {
            showMySavedScreens = false;
            if (savedScreens.screens != null && savedScreens.screens.size() > 0) {
                List<String> names = new ArrayList<>();
                for (StockScreenerScreenToApply.StockScreenerSavedItem savedItem : savedScreens.screens) {
                    // Saved names may hold HTML entities and are decoded before display; top
                    // screen names are shown unchanged.
                    names.add(Html.fromHtml(savedItem.screen_name).toString());
                }
                showSingleChoiceDialog(meta.getTerm(R.string.my_saved_screens), meta.getTerm(R.string.settings_dialog_cancel), 0, names, DialogType.SAVED_SCREENS);
            } else {
                showNoSavedItemsAlert();
            }
        } else {
            getSavedScreens();
        }
    }

    /**
     * Same two-step flow as saved screens, but an empty list shows no dialog at all.
     */
    public void showTopScreensDialog() {
        topScreens = true;
        showTopScreens = true;
        if (savedScreens != null) {
            showTopScreens = false;
            if (savedScreens.screens != null && savedScreens.screens.size() > 0) {
                List<String> names = new ArrayList<>();
                for (StockScreenerScreenToApply.StockScreenerSavedItem savedItem : savedScreens.screens) {
                    names.add(savedItem.screen_name);
                }
                showSingleChoiceDialog(meta.getTerm(R.string.top_screens), meta.getTerm(R.string.settings_dialog_cancel), 0, names, DialogType.TOP_SCREENS);
            }
        } else {
            getTopScreens();
        }
    }

    /**
     * Shows the empty saved-screens message split into two text views by TAP_TO_SAVE_SEPARATOR.
     */
    private void showNoSavedItemsAlert() {
        int style;
        if (mApp.isDarkTheme()) {
            style = android.R.style.Theme_Holo_Dialog;
        } else {
            style = android.R.style.Theme_Holo_Light_Dialog;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), style));
        builder.setTitle(meta.getTerm(R.string.my_saved_screens));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.stock_screener_no_saved_items, null);
        String emptySavedScreens = meta.getTerm(R.string.empty_screens_b);
        String[] emptySavedScreensArray = emptySavedScreens.split(TAP_TO_SAVE_SEPARATOR);
        // Two parts are placed in swapped views for right-to-left layouts; one part fills only the
        // first view, and any other count leaves both empty.
        if (emptySavedScreensArray.length == 2) {
            if (mApp.isRtl()) {
                ((TextViewExtended) view.findViewById(R.id.first_part)).setText(emptySavedScreensArray[1]);
                ((TextViewExtended) view.findViewById(R.id.second_part)).setText(emptySavedScreensArray[0]);
            } else {
                ((TextViewExtended) view.findViewById(R.id.first_part)).setText(emptySavedScreensArray[0]);
                ((TextViewExtended) view.findViewById(R.id.second_part)).setText(emptySavedScreensArray[1]);
            }
        } else if (emptySavedScreensArray.length == 1) {
            ((TextViewExtended) view.findViewById(R.id.first_part)).setText(emptySavedScreensArray[0]);
        }
        builder.setView(view);
        builder.setCancelable(true);
        builder.setNegativeButton(meta.getTerm(R.string.portfolio_add_popup_done), (dialog, which) -> {
            dialog.dismiss();
        });
        final AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Does nothing while the main fragment is already current, which avoids stacking it twice.
     */
    public void showDefault() {
        if (!(currentFragment instanceof StockScreenerFragment)) {
            showOtherFragment(FragmentTag.STOCK_SCREENER_MAIN, getArguments());
        }
    }

    /**
     * Makes the child for the tag current and adds a replace transaction to the back stack under
     * the tag's name; only the main fragment is reused, the others are new each time.
     */
    @Override
    public void showOtherFragment(FragmentTag fragmentTag, Bundle data) {
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            switch (fragmentTag) {
                case STOCK_SCREENER_MAIN:
                    if (stockScreenerFragment == null) {
                        stockScreenerFragment = StockScreenerFragment.newInstance();
                    }
                    if (data != null) {
                        stockScreenerFragment.setArguments(data);
                    }
                    currentFragment = stockScreenerFragment;
                    break;
                case STOCK_SCREENER_SEARCH_TAG:
                    currentFragment = StockScreenerSearch.newInstance();
                    if (data != null) {
                        currentFragment.setArguments(data);
                    }
                    break;

                case STOCK_SCREENER_QUOTES_TAG:
                    currentFragment = StockScreenerQuotes.newInstance();
                    if (data != null) {
                        currentFragment.setArguments(data);
                    }
                    break;

                case STOCK_SCREENER_SAVE_SCREEN:
                    currentFragment = StockScreenerSaveScreen.newInstance();
                    if (data != null) {
                        currentFragment.setArguments(data);
                    }
                    break;

                case STOCK_SCREENER_CHOOSE_CRITERIA:
                    // Choose-criteria receives the bundle both in its factory and as arguments.
                    currentFragment = StockScreenerChooseCriteria.newInstance(data);
                    if (data != null) {
                        currentFragment.setArguments(data);
                    }
                    break;
            }
            // The tag is set before the commit so prepareActionBar, run after
            // invalidateOptionsMenu, sees the new screen.
            currentFragmentEnum = fragmentTag;
            fragmentTransaction.replace(R.id.container_framelayout, currentFragment, fragmentTag.name());
            // add the transaction to the back stack
            fragmentTransaction.addToBackStack(fragmentTag.name());
            // Committing with state loss allowed avoids an exception after state is saved, at the
            // cost of the change being lost if the activity is recreated.
            fragmentTransaction.commitAllowingStateLoss();
            getActivity().invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder adRequeset) {
        // Tags ads with the screener entity's server code.
        adRequeset.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.STOCK_SCREENER.getServerCode());
    }

    /**
     * Screens dialogs preselect their remembered item instead of chosenPosition; a tap applies the
     * choice, records it and closes the dialog.
     */
    public void showSingleChoiceDialog(String title, String cancelTitle, int chosenPosition, final List<String> items, final DialogType dialogType) {
        if (dialogType == DialogType.TOP_SCREENS) {
            chosenPosition = selectedTopScreenPosition;
        } else if (dialogType == DialogType.SAVED_SCREENS) {
            chosenPosition = selectedSavedScreenPosition;
        }
        int style;
        if (mApp.isDarkTheme()) {
            style = android.R.style.Theme_Holo_Dialog;
        } else {
            style = android.R.style.Theme_Holo_Light_Dialog;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), style));
        builder.setTitle(title);
        builder.setCancelable(true);

        builder.setSingleChoiceItems(items.toArray(new CharSequence[items.size()]), chosenPosition, (dialog, which) -> {
            switch (dialogType) {
                // Sorting shows loading on the results screen, records the chosen name and
                // refreshes with the matching sort value.
                case SORT:
                    selectedOrder = which;
                    if (currentFragment instanceof StockScreenerQuotes) {
                        ((StockScreenerQuotes) currentFragment).loadingData(true);
                    }
                    new Tracking(getContext()).setCategory("Stock Screener").setAction("Sort Screener By").setLabel(sortByNames.get(which)).sendEvent();
                    sortName = sortByNames.get(which);
                    stockScreenerFragment.refresh(null, true, sortByValues.get(which));
                    break;
                case TOP_SCREENS:
                    showToast = true;
                    new Tracking(getActivity()).setCategory("Stock Screener").setAction("Top Screens").setLabel("Screen Changed").sendEvent();
                    // The second argument separates top screens (false) from saved screens (true);
                    // the stored list is cleared so the next open fetches again.
                    stockScreenerFragment.applyScreen(which, false);
                    savedScreens = null;
                    selectedTopScreenPosition = which;
                    break;
                case SAVED_SCREENS:
                    showToast = true;
                    new Tracking(getActivity()).setCategory("Stock Screener").setAction("My Saved Screens").setLabel("Screen Changed").sendEvent();
                    stockScreenerFragment.applyScreen(which, true);
                    savedScreens = null;
                    selectedSavedScreenPosition = which;
                    break;

            }
            dialog.dismiss();
        });

        builder.setNegativeButton(cancelTitle, (dialog, which) -> dialog.dismiss());

        final AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Builds the sort list from the definitions' default sort columns, adds range criteria after
     * the exchange sort entry, and opens the sort dialog.
     */
    public void showSortOptions() {
        sortByValues.clear();
        sortByNames.clear();
        for (KeyValueRealm object : stockScreenerDefines.getDefaultSortColumns()) {
            // For the language ids listed here, columns whose key contains "name_trans" are
            // dropped; other languages keep every column.
            if ((mApp.getLanguageId() != 3 && mApp.getLanguageId() != 6 && mApp.getLanguageId() != 7 && mApp.getLanguageId() != 11 && mApp.getLanguageId() != 18)
                    || !object.getKey().contains("name_trans")) {
                sortByValues.add(object.getKey());
                sortByNames.add(object.getName());
            }
        }

        // The insert point is right after "exchange:d" if present, else the end; for [a,
        // exchange:d, c] it is 2.
        int lastOneIndex = -1;

        if (sortByValues != null && sortByValues.size() > 0) {
            lastOneIndex = sortByValues.indexOf("exchange:d");
            if (lastOneIndex < 0) {
                lastOneIndex = sortByValues.size();
            } else if (lastOneIndex < sortByValues.size()) {
                ++lastOneIndex;
            }
        }

        // Each range criterion not already listed by title is inserted at the same index, so later
        // ones come first: X then Y gives [a, exchange:d, Y, X, c].
        for (CriteriaItem criteria : StockScreenerFragment.criteriaItems) {
            if (criteria.type == CriteriaType.SELECTED_RANGE && !sortByNames.contains(criteria.title)) {
                sortByNames.add(lastOneIndex, criteria.title);
                sortByValues.add(lastOneIndex, criteria.key + "d");
            }
        }

        // The dialog preselects selectedOrder, which is a position in this freshly built list.
        SortDialog sortDialog = new SortDialog(getActivity(), sortByNames, selectedOrder);
        final List<String> finalSortByValues = sortByValues;
        sortDialog.addOnChooseSortItemListener(which -> {
            // Goes through the shared instance to refresh its main fragment and store the sort
            // name there.
            StockScreenerContainer currentInstance = StockScreenerContainer.getInstance();
            if (currentInstance.currentFragment instanceof StockScreenerQuotes) {
                ((StockScreenerQuotes) currentInstance.currentFragment).loadingData(true);
            }
            // The tracking label is the plain parameter name taken from the chosen sort value.
            String pureNameOfParam = AppUtils.getPureParamName(finalSortByValues.get(which));
            new Tracking(getActivity()).setCategory("Stock Screener").setAction("Sort Screener By").setLabel(pureNameOfParam).sendEvent();
            currentInstance.sortName = sortByNames.get(which);
            currentInstance.stockScreenerFragment.refresh(null, true, finalSortByValues.get(which));
            selectedOrder = which;
        });
        sortDialog.show();
    }

    /**
     * Sets the sort dialog's preselection back to the first option.
     */
    public void resetSelectedOrder() {
        selectedOrder = 0;
    }

    /**
     * Clears both remembered dialog choices so neither screens dialog preselects an item.
     */
    public void resetSelectedPositions() {
        selectedTopScreenPosition = -1;
        selectedSavedScreenPosition = -1;
    }

}
