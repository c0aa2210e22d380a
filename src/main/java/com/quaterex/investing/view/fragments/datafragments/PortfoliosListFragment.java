/*
 * Shows the user's portfolios in a pull-to-refresh list, with separate row layouts for watchlists
 * and holdings. Each resume sends a portfolios request through Retrofit, and both the success and
 * failure callbacks rebuild the in-memory list from non-local Realm portfolio records sorted by
 * order, then refresh the list, empty layout and footers. Only a successful response goes on to
 * check for a landing or auto-holdings portfolio and may open it in the portfolios pager. The
 * shared portfolios list is filled by the Realm copy step and read by the adapter and the landing
 * search. The pending request is cancelled on pause.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.controller.ActionBarHost;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.view.fragments.oc.MainPagerFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.PortfolioTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing_base.model.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums;
import com.quaterex.investing_base.model.responses.GetPortfoliosResponse;
import com.quaterex.investing_base.view.components.PortfolioObject;
import com.google.gson.JsonObject;

import io.realm.RealmResults;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Also serves as the ActionBarHost callback target: onScrollToTop relies on the scroll flag kept
 * up to date by the list's scroll listener.
 */
public class PortfoliosListFragment extends BaseFragment2 implements ActionBarHost.FragmentCallbacks {

    /**
     * Screen name sent with the screen-view event in onResume.
     */
    private static final String ANALYTICS_SCREEN_NAME = "Portfolio List->All";
    /**
     * Argument key written by newInstance; onCreateView reads a different key, FROM_WIDGET_KEY,
     * from the same arguments bundle.
     */
    public static final String INTENT_FRAGMENT_TYPE = "INTENT_FRAGMENT_TYPE";
    /**
     * Used as getView switch cases against the value getItemViewType returns.
     */
    private static final int HOLDINGS = 0;
    private static final int WATCHLIST = 1;
    /**
     * Pull-to-refresh container; refreshView and setNoDataView enable and disable it, and its
     * refresh listener re-runs fetchPortfolios.
     */
    public CustomSwipeRefreshLayout listViewLayout;
    /**
     * Final and shared: fromRealmObjectsToAdapterSlimObjects clears and refills it in place, so
     * the adapter and showLandingPortfolio always read this same instance.
     */
    private final LinkedList<PortfolioItem> portfolios = new LinkedList<>();
    public ListView listView;
    public PortfolioAdapter adapter;
    /**
     * rootView is kept after the first onCreateView so later calls reuse the inflated hierarchy
     * instead of rebuilding it.
     */
    private View emptyLayout, rootView;
    ProgressBar spinner;
    protected View adBottomBanner;
    protected View newPortfolioFooter;
    protected View footerView;
    protected View headerBackground;
    /**
     * In-flight portfolios call, cancelled and cleared in onPause.
     */
    private retrofit2.Call<GetPortfoliosResponse> request;
    /**
     * True once the first visible row index is above zero; read by onScrollToTop.
     */
    private boolean isScrolled;
    /**
     * Set by refreshView and setNoDataView to whether the list currently has no portfolios.
     */
    public boolean isEmpty = false;

    /**
     * Fragment type is stored in the arguments bundle so it survives fragment recreation.
     */
    public static PortfoliosListFragment newInstance(String fragmentType) {
        Bundle args = new Bundle();
        args.putString(INTENT_FRAGMENT_TYPE, fragmentType);
        PortfoliosListFragment portfoliosListFragment = new PortfoliosListFragment();
        portfoliosListFragment.setArguments(args);
        return portfoliosListFragment;
    }

    /**
     * Plain snapshot of one Realm portfolio record, built so the adapter reads ordinary fields
     * rather than querying Realm for each row.
     */
    public static class PortfolioItem {

        private long id;
        private String name;
        private String type;
        private String symbols;
        private long lastUpdated;
        private RealmPortfolioSums sums;
        private RealmTradeNow tradeNow;
        private int order;

        public PortfolioItem(long id, String name, String type, String symbols, long lastUpdated, RealmPortfolioSums sums, RealmTradeNow tradeNow, int order) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.symbols = symbols;
            this.lastUpdated = lastUpdated;
            this.sums = sums;
            this.tradeNow = tradeNow;
            this.order = order;
        }

        // Copy constructor
        public PortfolioItem(PortfolioItem item) {
            // Field-by-field copy; sums and tradeNow are object references, so the copy shares
            // them with the source item.
            this.id = item.id;
            this.name = item.name;
            this.type = item.type;
            this.symbols = item.symbols;
            this.lastUpdated = item.lastUpdated;
            this.sums = item.sums;
            this.tradeNow = item.tradeNow;
            this.order = item.order;
        }

        /**
         * URL-decodes a stored name while keeping literal % and + characters; if decoding throws,
         * the string after the two replacements is returned. Example: "50%+ growth" becomes
         * "50%25%2B growth" and decodes back to "50%+ growth", while "A%20B" keeps its valid
         * escape and decodes to "A B".
         */
        private static String replacer(StringBuffer outBuffer) {
            String data = outBuffer.toString();
            try {
                // Escapes only % signs not followed by two hex digits, so a stray % cannot make
                // the decoder reject the string.
                data = data.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                // URLDecoder turns + into a space, so each + is escaped first to survive decoding.
                data = data.replaceAll("\\+", "%2B");
                data = URLDecoder.decode(data, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        public long getId() {
            return id;
        }

        public long getLastUpdated() {
            return lastUpdated;
        }

        public String getName() {
            // The name is decoded on every call; setName stores the raw value as given.
            StringBuffer returnBuffer = new StringBuffer(name);
            return replacer(returnBuffer);
        }

        public int getOrder() {
            return order;
        }

        public RealmPortfolioSums getSums() {
            return sums;
        }

        public String getSymbols() {
            return symbols;
        }

        public RealmTradeNow getTradenow() {
            return tradeNow;
        }

        public String getType() {
            return type;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLastUpdated(long lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setSums(RealmPortfolioSums sums) {
            this.sums = sums;
        }

        public void setSymbols(String symbols) {
            this.symbols = symbols;
        }

        public void setTradenow(RealmTradeNow tradeNow) {
            this.tradeNow = tradeNow;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Builds the request body, sends it asynchronously, and in both callbacks gives up if the
     * activity is gone or finishing, since the views would no longer be shown.
     */
    private void fetchPortfolios() {

        JsonObject jsonRequestObject = new JsonObject();
        jsonRequestObject.addProperty("action", "get_all_portfolios_new");
        jsonRequestObject.addProperty("bring_sums", false);
        jsonRequestObject.addProperty("include_pair_attr", false);
        jsonRequestObject.addProperty("include_pairs", true);

        PortfolioApi service = ServiceFactory.createService(mApp, PortfolioApi.class, true);
        // The body is a one-element JSON array, e.g.
        // [{"action":"get_all_portfolios_new","bring_sums":false,...}].
        request = service.getPortfolios("[" + jsonRequestObject.toString() + "]");
        request.enqueue(new retrofit2.Callback<GetPortfoliosResponse>() {

            @Override
            public void onResponse(retrofit2.Call<GetPortfoliosResponse> call, retrofit2.Response<GetPortfoliosResponse> response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The list is always rebuilt from Realm before any landing check, because
                // showLandingPortfolio searches this freshly filled list.
                fromRealmObjectsToAdapterSlimObjects();
                refreshView();
                if (response.isSuccessful()) {
                    showLandingPortfolio();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GetPortfoliosResponse> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // show whatever is stored locally
                fromRealmObjectsToAdapterSlimObjects();
                refreshView();
            }

        });
    }

    /**
     * Refreshes the Realm instance so the UI realm sees the latest writes, then copies every
     * record with isLocal false, sorted ascending by "order", into the shared list. Clearing first
     * means repeated calls never duplicate rows.
     */
    final void fromRealmObjectsToAdapterSlimObjects() {
        RealmManager.refreshRealmInstance();
        RealmResults<RealmPortfolioItem> realmPortfolioItems = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("isLocal", false).findAll().sort("order");
        this.portfolios.clear();
        for (final RealmPortfolioItem realmPortfolioItem : realmPortfolioItems) {
            PortfolioItem pItem = new PortfolioItem(
                    realmPortfolioItem.getId(),
                    realmPortfolioItem.getName(),
                    realmPortfolioItem.getType(),
                    realmPortfolioItem.getSymbols(),
                    realmPortfolioItem.getLastUpdated(),
                    realmPortfolioItem.getSums(),
                    realmPortfolioItem.getTradenow(),
                    realmPortfolioItem.getOrder());
            this.portfolios.add(pItem);
        }
    }


    /**
     * Needs rootView already inflated. The footers are inflated against listView for layout
     * parameters but not attached; the list starts hidden with the spinner showing until
     * refreshView runs.
     */
    private void findViews(LayoutInflater inflater) {
        /**
         * Getting all list resources
         */

        listView = (ListView) rootView.findViewById(R.id.dataList);
        listViewLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.dataList_layout);

        newPortfolioFooter = inflater.inflate(R.layout.portfolios_footer, listView, false);
        footerView = inflater.inflate(R.layout.list_footer, listView, false);
        adBottomBanner = inflater.inflate(R.layout.ads_framelayout, (ViewGroup) listView, false);
        // Colour 0 is fully transparent, so the ad footer shows the list background.
        adBottomBanner.setBackgroundColor(0);

        // Top padding of 48 is in raw pixels; the bottom padding comes from a dimension resource.
        adBottomBanner.setPadding(0, 48, 0, (int) getResources().getDimension(R.dimen.drawer_handle_padding));

        emptyLayout = rootView.findViewById(R.id.portfolio_no_items);
        // The create button inside the empty layout asks the parent pager to show its action bar
        // with the add-to-portfolio button.
        rootView.findViewById(R.id.create_portfolio).setOnClickListener(v -> ((MainPagerFragment) getParentFragment()).showActionBar(null, R.drawable.btn_add_to_portfolio));


        spinner = (ProgressBar) rootView.findViewById(R.id.list_spinner);

        listView.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
        // Hides the plain footer's shadow on this screen.
        footerView.findViewById(R.id.footer_shadow).setVisibility(View.GONE);
    }


    /**
     * Puts the currency sign after any minus sign and appends the percent in brackets. Example:
     * "-12.5" with "$" and "-1.2%" gives "-$12.5 (-1.2%)", and "3K" gives "$3K (0.4%)". A null
     * daily value is returned as null. A null sums object throws here, which the getView catch
     * absorbs.
     */
    private String getDailyText(PortfolioItem portfolio, String currSign) {

        String dailyText = portfolio.getSums().getDailyPLShort();
        String percent = portfolio.getSums().getDailyPLPerc();
        if (dailyText != null) {
            // replace removes every hyphen in the value, not just the leading one.
            if (dailyText.startsWith("-")) {
                dailyText = "-" + currSign + dailyText.replace("-", "");
            } else {
                dailyText = currSign + dailyText;
            }

            dailyText = dailyText + " (" + percent + ")";
        }


        return dailyText;
    }

    /**
     * When there are rows and footers are already attached, all three are removed and re-added so
     * the order is new-portfolio, ad banner, then the plain footer. When the adapter is empty,
     * only the new-portfolio and ad footers are removed and the plain footer stays.
     */
    private void handleListFooters() {

        if (adapter.getCount() > 0) {
            if (listView != null && listView.getFooterViewsCount() > 0) {
                // re-add the footers in the right order
                listView.removeFooterView(newPortfolioFooter);
                listView.removeFooterView(footerView);
                listView.removeFooterView(adBottomBanner);

                if (portfolios.size() > 0) {
                    // Inside the outer branch the adapter count is above zero, so this size check
                    // also holds, because getCount returns the list size.
                    listView.addFooterView(newPortfolioFooter);
                    listView.addFooterView(adBottomBanner);
                }

                // must be added LAST
                listView.addFooterView(footerView);
            }
        } else {
            listView.removeFooterView(newPortfolioFooter);
            listView.removeFooterView(adBottomBanner);
        }
    }

    /**
     * Sets up the header, the new-portfolio footer and the refresh listener. The header is added
     * only when the list already has exactly one header and AppUtils.suppressListHeader is false.
     */
    private void initSwipeRefreshLayout(LayoutInflater inflater) {

        // The CustomSwipeRefreshLayout
        listViewLayout.setEnabled(true);
        listView.setBackgroundResource(R.drawable.pager_bg);
        headerBackground = inflater.inflate(R.layout.list_header, listView, false);
        headerBackground.setBackgroundResource(R.color.c250);

        if (listView.getHeaderViewsCount() == 1 && !AppUtils.suppressListHeader) {
            // Added as non-selectable with null data, so tapping the header does nothing.
            listView.addHeaderView(headerBackground, null, false);
        }

        ((ImageView) newPortfolioFooter.findViewById(R.id.imageViewAddPortfolio)).setImageResource(R.drawable.list_add_to_pf);
        ((TextViewExtended) newPortfolioFooter.findViewById(R.id.add_portfolio_text)).setText(meta.getTerm(R.string.portfolio_add_popup_new));
        newPortfolioFooter.setOnClickListener(v -> ((MainPagerFragment) getParentFragment()).showActionBar(null, R.drawable.btn_add_to_portfolio));

        // Sends a Portfolio / Main List analytics event, then asks the parent pager to show the
        // new-portfolio dialog.
        newPortfolioFooter.setOnClickListener(v -> {
            // report the tap to analytics
            AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
            tracker.setCategory("Portfolio");
            tracker.setAction("Main List");
            tracker.setLabel("Taps On New Portfolio Button");
            tracker.sendEvent();
            ((MainPagerFragment) getParentFragment()).showNewPortfolioDialog();
        });

        // adding list footers
        if (listView.getFooterViewsCount() == 0) {
            if (portfolios.size() > 0) {
                listView.addFooterView(newPortfolioFooter);
                listView.addFooterView(adBottomBanner);
            }

            // must be added LAST
            listView.addFooterView(footerView);
        }

        // Pull-to-refresh re-runs the same fetch used on resume.
        listViewLayout.setOnRefreshListener(() -> fetchPortfolios());


    }

    /**
     * Reads the fragment's portfolios list directly, so any refill must be followed by
     * notifyDataSetChanged, which refreshView does.
     */
    private class PortfolioAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return portfolios.size();
        }

        @Override
        public Object getItem(int index) {
            return portfolios.get(index);
        }

        /**
         * Two layouts, watchlist and holdings, so recycled views are only reused for rows of the
         * same type.
         */
        @Override
        public int getViewTypeCount() {
            // The count of list items' layouts
            return 2;
        }

        /**
         * A type string equal to the WATCHLIST enum name maps to WATCHLIST; anything else,
         * including null, maps to HOLDINGS. A null type is reported to Crashlytics with the
         * portfolio name but still rendered as a holdings row.
         */
        @Override
        public int getItemViewType(int position) {
            if (portfolios.get(position).getType() == null) {
                Crashlytics.setString("PortfolioAdapter", "a portfolio named: " + portfolios.get(position).name + " arrived with null type");
                Crashlytics.logException(new Exception());
            }
            PortfolioTypesEnum type = PortfolioTypesEnum.WATCHLIST.name().equals(portfolios.get(position).getType()) ? PortfolioTypesEnum.WATCHLIST : PortfolioTypesEnum.HOLDINGS;
            return type.getCode();
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across refills of the list.
            return position;
        }

        /**
         * Uses the view-holder pattern: a new row is inflated only when there is no recycled view,
         * and its holder is stored in the view tag for reuse.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldingsViewHolder holdingsViewHolder;
            WatchlistViewHolder watchlistViewHolder;
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int type = getItemViewType(position);
            PortfolioItem portfolio = portfolios.get(position);

            switch (type) {
                case WATCHLIST: {
                    if (convertView == null) {
                        // must be cached
                        convertView = inflater.inflate(R.layout.watchlist_list_item, parent, false);
                        watchlistViewHolder = new WatchlistViewHolder(convertView);
                        convertView.setTag(watchlistViewHolder);
                    } else {
                        watchlistViewHolder = (WatchlistViewHolder) convertView.getTag();
                    }

                    // OnClick listener depends on the position... So no better place than here.
                    watchlistViewHolder.mainInfo.setOnClickListener((view) -> {
                        Bundle mBundle = new Bundle();
                        mBundle.putLong("args_portfolio_id", portfolio.getId());
                        mBundle.putString("args_portfolio_name", portfolio.getName());
                        ((MainPagerFragment) getParentFragment()).showOtherFragment(FragmentTag.PORTFOLIOS_PAGER_FRAGMENT_TAG, mBundle);
                        mApp.setLandingPortfolio(new PortfolioObject(portfolio.getName(), portfolio.getId() + "", portfolio.getType()));
                    });

                    // Fill the views with information
                    watchlistViewHolder.watchlistName.setText(portfolio.getName());
                    watchlistViewHolder.symbols.setText(portfolio.getSymbols());
                    break;
                }
                case HOLDINGS: {
                    if (convertView == null) {
                        // must be cached
                        convertView = inflater.inflate(R.layout.holdings_list_item, parent, false);
                        holdingsViewHolder = new HoldingsViewHolder(convertView);
                        convertView.setTag(holdingsViewHolder);
                    } else {
                        holdingsViewHolder = (HoldingsViewHolder) convertView.getTag();
                    }

                    // OnClick listener depends on the position... So no better place than here.
                    holdingsViewHolder.mainInfo.setOnClickListener((view) -> {
                        Bundle mBundle = new Bundle();
                        mBundle.putLong("args_portfolio_id", portfolio.getId());
                        mBundle.putString("args_portfolio_name", portfolio.getName());
                        ((MainPagerFragment) getParentFragment()).showOtherFragment(FragmentTag.PORTFOLIOS_PAGER_FRAGMENT_TAG, mBundle);
                        mApp.setLandingPortfolio(new PortfolioObject(portfolio.getName(), portfolio.getId() + "", portfolio.getType()));
                    });


                    // Fill the views with information
                    try {
                        // Html.fromHtml turns an entity-encoded sign such as "&euro;" into its
                        // character before it is prefixed to the amounts.
                        String currSign = Html.fromHtml(portfolio.getSums().getCurrSign()).toString();

                        String overallText = currSign + portfolio.getSums().getMarketValueShort();
                        holdingsViewHolder.holdingName.setText(portfolio.getName());
                        holdingsViewHolder.symbols.setText(portfolio.getSymbols());
                        holdingsViewHolder.overallPrice.setText(overallText);
                        String dailyText = getDailyText(portfolio, currSign);
                        holdingsViewHolder.dailyChange.setText(dailyText);
                        // Any failure in this block, such as null sums or a colour string
                        // parseColor rejects, is logged, and the row keeps whatever text had been
                        // set before the failure.
                        holdingsViewHolder.dailyChange.setTextColor(Color.parseColor(portfolio.getSums().getDailyPLColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    break;
                }
            }
            // A type matching neither case returns convertView as it was passed in.
            return convertView;
        }

        /**
         * Caches the row's child view lookups so binding a recycled row skips findViewById.
         */
        class WatchlistViewHolder {
            RelativeLayout mainInfo;
            TextViewExtended watchlistName;
            TextViewExtended symbols;

            public WatchlistViewHolder(View view) {
                this.mainInfo = (RelativeLayout) view.findViewById(R.id.mainInfo);
                this.watchlistName = (TextViewExtended) view.findViewById(R.id.portfolioName);
                this.symbols = (TextViewExtended) view.findViewById(R.id.symbols);
            }
        }

        /**
         * Same caching as WatchlistViewHolder, for the holdings row's extra price and daily-change
         * fields.
         */
        class HoldingsViewHolder {
            RelativeLayout mainInfo;
            TextViewExtended holdingName;
            TextViewExtended overallPrice;
            TextViewExtended symbols;
            TextViewExtended dailyChange;

            public HoldingsViewHolder(View view) {
                this.mainInfo = (RelativeLayout) view.findViewById(R.id.mainInfo);
                this.holdingName = (TextViewExtended) view.findViewById(R.id.holding_name);
                this.overallPrice = (TextViewExtended) view.findViewById(R.id.overall_price);
                this.symbols = (TextViewExtended) view.findViewById(R.id.symbols);
                this.dailyChange = (TextViewExtended) view.findViewById(R.id.daily_change);
            }
        }

    }

    @Override
    public int getFragmentLayout() {
        return R.layout.data_list_portfolios;
    }

    /**
     * Returns early if the activity is gone. Otherwise it shows the no-data view or the list,
     * hides the spinner, rebuilds the footers and calls refreshComplete on the swipe layout in
     * both branches. Swiping is re-enabled only when an existing adapter is notified and has rows.
     * When a new adapter is created here, swiping stays disabled.
     */
    final void refreshView() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        isEmpty = portfolios == null || portfolios.size() == 0;
        if (isEmpty) {
            setNoDataView();
        } else {
            // Disabled before the adapter update; only the notify branch below turns it back on.
            listViewLayout.setEnabled(false);

            if (adapter == null) {
                adapter = new PortfolioAdapter();
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
                listViewLayout.setEnabled(adapter.getCount() != 0);
            }

            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Asks the activity to rebuild its options menu now that the list is non-empty.
            getActivity().invalidateOptionsMenu();
        }
        spinner.setVisibility(View.GONE);

        handleListFooters();
        listViewLayout.refreshComplete();
    }

    /**
     * Hides the list, shows the empty layout, disables pull-to-refresh, and rebuilds the options
     * menu for the empty state.
     */
    final void setNoDataView() {
        listViewLayout.setEnabled(false);
        isEmpty = true;
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Builds the views only on the first call; later calls return the cached rootView with its
     * adapter, footers and listeners intact. The ad banner is set up with the portfolio screen's
     * id and MMT values passed as strings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            findViews(inflater);
            initSwipeRefreshLayout(inflater);
            adapter = new PortfolioAdapter();
            listView.setAdapter(adapter);

            initAdBottomBanner300x250((FrameLayout) adBottomBanner, ScreenType.PORTFOLIO.getScreenId() + "", ScreenType.PORTFOLIO.getMMT() + "", AppUtils.getAdSection(mApp, ScreenType.PORTFOLIO.getMMT() + ""), "Portfolios List");

            // opened from the widget: go straight to the portfolios pager
            boolean shouldRefresh = getArguments().getBoolean("FROM_WIDGET_KEY", false);
            // FROM_WIDGET_KEY is never set by newInstance, so this is false unless the caller adds
            // it to the arguments. When true, the whole arguments bundle is passed to the pager.
            if (shouldRefresh) {
                ((MainPagerFragment) getParentFragment()).showOtherFragment(FragmentTag.PORTFOLIOS_PAGER_FRAGMENT_TAG, getArguments());
            }

            this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The flag is true only when rows are visible and the first one is not row 0;
                    // it counts the header as a position.
                    isScrolled = visibleItemCount > 0 && firstVisibleItem > 0;
                }
            });
        }
        return rootView;
    }

    /**
     * Cancels the pending request when leaving the screen
     */
    @Override
    public void onPause() {
        // Clearing the field lets a second onPause skip the cancel.
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onPause();

    }

    /**
     * Fetches on every resume, so the list is reloaded each time the screen returns, and then
     * records the screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        mApp.setCurrentEntityType(EntitiesTypesEnum.PORTFOLIO.getServerCode());
        fetchPortfolios();
        AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
        tracker.setScreenName(ANALYTICS_SCREEN_NAME);

        tracker.sendScreen();
    }

    /**
     * Picks which portfolio to open: the landing portfolio if it is in the list, else the
     * auto-holdings one if that is in the list. It navigates at most until
     * AppUtils.landingPortfolioShown is set. Examples with landing "7" and auto "3": list [3,5,7]
     * opens 7 and keeps the auto entry; list [3,5] opens 3 and clears the auto entry; list [5]
     * clears both and returns false. Returns true only when it navigates.
     */
    final boolean showLandingPortfolio() {
        PortfolioObject portfolioToShow = mApp.getLandingPortfolio();
        PortfolioObject autoHoldingsPort = mApp.getAutoHoldingsPortfolio();

        // With neither a landing nor an auto-holdings portfolio there is nothing to search for.
        if ((portfolioToShow == null) && (autoHoldingsPort == null)) {
            return false;
        }

        // falls back to the auto holdings portfolio when the landing one is not in the list
        PortfolioObject foundAutoHoldings = null;
        Iterator<PortfolioItem> iterator = portfolios.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                portfolioToShow = foundAutoHoldings;
                break;
            }
            PortfolioItem port = iterator.next();
            // Both ids must be numeric strings; Long.parseLong throws otherwise.
            if (portfolioToShow != null && port.id == Long.parseLong(portfolioToShow.getId())) {
                break;
            } else if (autoHoldingsPort != null && port.id == Long.parseLong(autoHoldingsPort.getId())) {
                if (portfolioToShow == null) {
                    portfolioToShow = autoHoldingsPort;
                    break;
                } else {
                    foundAutoHoldings = autoHoldingsPort;
                }
            }
        }

        // Identity comparison: once the auto-holdings portfolio has been chosen, it is consumed so
        // it is not offered again.
        if (portfolioToShow == autoHoldingsPort) {
            mApp.setAutoHoldingsPortfolio(null);
        }

        // If we haven't found the landing one we can continue
        if (portfolioToShow == null) {
            mApp.setAutoHoldingsPortfolio(null);
            mApp.setLandingPortfolio(null);
            return false;
        }

        // After one landing navigation, later calls only discard the landing portfolio and stay on
        // the list.
        if (AppUtils.landingPortfolioShown) {
            mApp.setLandingPortfolio(null);
            return false;
        }

        //if we have a landing portfolio move to the pager fragment of the portfolios
        Bundle mBundle = new Bundle();
        mBundle.putLong("args_portfolio_id", Long.parseLong(portfolioToShow.getId()));
        mBundle.putString("args_portfolio_name", portfolioToShow.getName());
        ((MainPagerFragment) getParentFragment()).showOtherFragment(FragmentTag.PORTFOLIOS_PAGER_FRAGMENT_TAG, mBundle);
        // Set after navigating so later successful fetches do not open the pager again.
        AppUtils.landingPortfolioShown = true;

        return true;
    }

    /**
     * Returns true only when it actually scrolls, so the host knows the tap was handled.
     */
    @Override
    public boolean onScrollToTop() {
        if (isScrolled && listView != null) {
            listView.smoothScrollToPosition(0);
            return true;
        }
        return false;
    }

    @Override
    public void onResetPagerPosition() {

    }
}
