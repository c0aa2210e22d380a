/*
 * Shows a scrollable list of market quotes for one of five origins (markets, trending, ETFs,
 * funds, or a stock category section), with a country picker, a sort dialog, a trade-now header
 * and a bottom ad banner. The fragment is built through newInstance, which stores the screen id
 * and origin. onAttach turns those into a country id, and onCreateView and onResume start loads
 * through getQuotesData for the trending and stock-section origins. Results come back through the
 * QuotesFragment.RequestCallback methods, which fill dataList and redraw the list in
 * refreshQuotes. EventBus quote events, received between onStart and onStop, update open-market
 * state and make rows blink in place.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.quaterex.investing.adapters.QuoteListAdapter2;
import com.quaterex.investing.adapters.PremarketIndex;
import com.quaterex.investing.data.entities.Country;
import com.quaterex.investing.data.entities.CountryData;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.enums.AnalyticsScreens;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SectionHeaderTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.events.QuoteClockEvent;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.AdManager;
import com.quaterex.investing.ui.components.ChooseCountryDialog;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.QuotesFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Origin decides nearly every branch here: which country id is read and saved, which request
 * parameters are sent, which headers are added, and which analytics names are built.
 */
public class QuotesListFragment extends BaseRealmFragment implements ChooseCountryDialog.ChooseCountryDialogListener, QuotesFragment.RequestCallback {

    /**
     * Country whose quotes are shown. It is seeded from the app in onAttach (or in onResume for
     * TRENDING) and replaced in onCountrySelected.
     */
    private int countryId;
    public int screenId;

    private ImageView flagImage;
    private TextViewExtended headerCountryName;
    ListView listView;
    RelativeLayout loadingLayout;
    RelativeLayout countriesChooserLayout;
    RelativeLayout noDataLayout;
    private View listCountriesHeader;
    View rootView;
    /**
     * True once the first visible row is past position 0, so scrollToTop knows whether there is
     * anything to scroll back.
     */
    private boolean isScrolled;

    /**
     * Server sort codes, indexed by currSortPosition and kept in the same order as SortAdapter's
     * labels. For example, position 2 ("Change% - Low to High") sends "PERC_UP".
     */
    private final String[] sortServerParams = {"", "PERC_DN", "PERC_UP", "CHG_DN", "CHG_UP"};
    private int currSortPosition = 0;

    private Origin origin;
    /**
     * Set only for STOCK_INNER_SECTION, from the CATEGORY_TYPE argument. newInstance does not
     * store that argument.
     */
    private SectionHeaderTypesEnum categoryType = null;

    private ChooseCountryDialog chooseCountryDialog;

    public QuoteListAdapter2 adapter;

    public enum Origin {
        MARKETS,
        TRENDING,
        ETF,
        FUNDS,
        STOCK_INNER_SECTION
    }

    /**
     * Only the screen id and origin go into the arguments. onAttach reads them back, so they
     * survive the fragment being recreated.
     */
    public static QuotesListFragment newInstance(int screenId, @NonNull Origin origin) {
        Bundle args = new Bundle();
        args.putInt("screen_id", screenId);
        args.putSerializable("QUOTE_LIST_ORIGIN", origin);
        QuotesListFragment newFragment = new QuotesListFragment();
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onScroll keeps isScrolled for scrollToTop. The scroll state keeps scrolling, which the
        // blink handler uses to decide whether the scrollbar stays enabled while a row animates.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                isScrolled = visibleItemCount > 0 && firstVisibleItem > 0;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here rather than in onCreateView because countryId and categoryType
        // must be ready before the first load, which STOCK_INNER_SECTION starts in onCreateView.
        screenId = getArguments().getInt("screen_id", 0);
        origin = (Origin) getArguments().getSerializable("QUOTE_LIST_ORIGIN");

        // TRENDING gets its country later in onResume. MARKETS never sets countryId, so it keeps
        // its default of 0.
        if (origin != null) {
            switch (origin) {
                case FUNDS:
                    countryId = mApp.getFundsCountryId();
                    break;
                case ETF:
                    countryId = mApp.getEtfsCountryId();
                    break;
                case STOCK_INNER_SECTION:
                    categoryType = (SectionHeaderTypesEnum) getArguments().getSerializable(IntentConsts.CATEGORY_TYPE);
                    countryId = mApp.getStocksCountryId();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in rootView, so views, headers and the sort dialog are built
        // only once per fragment instance. Later calls reuse it.
        if (rootView == null) {

            rootView = inflater.inflate(getFragmentLayout(), container, false);
            listView = (ListView) rootView.findViewById(R.id.quote_list);
            loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
            noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_to_show_layout);
            countriesChooserLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_header);

            // MARKETS has no case and inflates with no setup. FUNDS and ETF only move the
            // empty-state country chooser down by 10dp. They start no load here, so their quotes
            // arrive only through the callback methods.
            switch (origin) {
                case FUNDS:
                case ETF:
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countriesChooserLayout.getLayoutParams();
                    params.setMargins(0, AppUtils.dpToPx(getContext(), 10), 0, 0);
                    countriesChooserLayout.setLayoutParams(params);

                    break; // ETF, FUNDS
                case STOCK_INNER_SECTION:
                    // The load starts before any adapter exists. The loading layout stays visible
                    // until refreshQuotes hides it.
                    getQuotesData();
                    loadingLayout.setVisibility(View.VISIBLE);
                    buildSortingDialog();
                    // Headers and footer are added here, before refreshQuotes first calls
                    // setAdapter, so the list is built with them already in place.
                    initHeadersAndFooters();
                    break;
                case TRENDING:
                    buildSortingDialog();
                    initHeadersAndFooters();
                    break;

            }
        } else if (rootView.getParent() != null) {
            // Back from a screen that replaced the pager's: the kept view is still in the pager.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.realm_quote_list_frag;
    }

    @Override
    public void onPause() {
        // In-flight loads are cancelled before the fragment pauses, so no result is delivered to a
        // paused screen. onResume reloads for TRENDING, and for STOCK_INNER_SECTION while no data
        // has arrived.
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onPause();

        // Only TRENDING unsubscribes its socket on pause, matching onResume, where TRENDING
        // reloads on every return.
        switch (origin) {
            case TRENDING:
                socketUnsubscribe();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // MARKETS, FUNDS and ETF do nothing on resume.
        switch (origin) {
            case STOCK_INNER_SECTION:
                // Reissues a first load that onPause cancelled before any data arrived.
                if (request == null && dataList.isEmpty()) {
                    getQuotesData();
                }
                sendScreenAnalytics(countryId, true);
                break;
            case TRENDING:
                // TRENDING reloads on every resume. It takes the trending country id from the app
                // so that a choice made elsewhere is picked up.
                mApp.setCurrentEntityType(EntitiesTypesEnum.TRENDING_STOCKS.getServerCode());
                countryId = mApp.getTrendingCountryId();
                getQuotesData();
                sendScreenAnalytics(countryId, true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        tradeNowData = null;
        super.onDestroy();
    }

    /**
     * Adds an empty list_header view as a spacer, used when ads are off and there is no trade-now
     * header.
     */
    private void addSpaceIfNoTradeNow() {
        View listHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.list_header, listView, false);
        listView.addHeaderView(listHeaderView);
    }

    /**
     * Builds the sort dialog without showing it; showSortingDialog shows it. It is built only for
     * TRENDING and STOCK_INNER_SECTION in onCreateView, so sortTypesDialog stays null for other
     * origins.
     */
    private void buildSortingDialog() {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View sortChooser = inflater.inflate(R.layout.sort_chooser, null);
        TextView closeBtn = (TextView) sortChooser.findViewById(R.id.tvCancelButton);

        sortTypesDialog = new Dialog(getActivity());
        sortTypesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortTypesDialog.setContentView(sortChooser);
        sortTypesDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        closeBtn.setOnClickListener(v -> sortTypesDialog.dismiss());

        SortAdapter sortAdapter = new SortAdapter();
        ListView lvSortsTypes = (ListView) sortChooser.findViewById(R.id.lvSortsTypes);
        lvSortsTypes.setAdapter(sortAdapter);
    }

    private void getQuotesData() {

        // A previous empty result may have left the no-data layout showing. It is hidden so that
        // the coming result decides what is visible.
        if (noDataLayout != null && noDataLayout.getVisibility() == View.VISIBLE) {
            noDataLayout.setVisibility(View.GONE);
        }

        Map<String, String> params = new HashMap<>();
        // Every request carries v2=1. Only the TRENDING and STOCK_INNER_SECTION branches add a
        // screen id and filters, and only the TRENDING branch sends the chosen sort.
        params.put("v2", "1");

        switch (origin) {
            case STOCK_INNER_SECTION:

                params.put("screen_ID", String.valueOf(ScreenType.MARKETS_STOCKS.getScreenId()));
                // A stocks country id of -1 means no country filter is sent.
                if (mApp.getStocksCountryId() != -1)
                    params.put("countryID", String.valueOf(mApp.getStocksCountryId()));
                if (categoryType != null)
                    params.put("section", categoryType.getServerValue());
                break;
            case TRENDING:
                params.put("screen_ID", String.valueOf(screenId));

                // For TRENDING, the worldwide id sends worldwide=true instead of a countryID. An
                // id of -1 sends neither.
                if (countryId != -1) {
                    if (countryId == Lang.WORLDWIDE.getCountryId()) {
                        params.put("worldwide", "true");
                    } else {
                        params.put("countryID", "" + countryId);
                    }
                }
                params.put("sort", sortServerParams[currSortPosition]);
                break;
        }

        RequestClient apiService = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);
        // The call is kept so that onPause can cancel it. A newer call replaces the reference, and
        // the older call is cancelled here first.
        if (request != null) {
            request.cancel();
        }
        request = apiService.getScreen(params);
        // The completion callback is given this fragment, so onFinish, onTradeNowArrived and
        // onPremarketUpdate are the way results return.
        request.enqueue(new QuotesFragment.RequestCompletionCallback(this));
    }

    private Dialog sortTypesDialog;

    public String getCategoryName() {
        // Returns the translated category term, or an empty string when no category is set.
        return (categoryType != null) ? meta.getTerm(categoryType.getCode()) : "";
    }

    public int getCountryId() {
        return countryId;
    }

    // region Sort list

    class SortAdapter extends BaseAdapter {
        /**
         * Display labels, parallel by index to sortServerParams and sortAnalytics. All three
         * arrays must keep the same length and order.
         */
        String[] sortStrings = {
                meta.getTerm(R.string.sort_by_trending),
                meta.getTerm(R.string.sort_by_change_percentage_hl),
                meta.getTerm(R.string.sort_by_change_percentage_lh),
                meta.getTerm(R.string.sort_by_change_hl),
                meta.getTerm(R.string.sort_by_change_lh)
        };


        final String[] sortAnalytics = {
                "Trending",
                "Change% - High to Low",
                "Change% - Low to High",
                "Change - High to Low",
                "Change - Low to High"
        };

        @Override
        public int getCount() {
            return sortStrings.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position. The click handler uses the position directly to index
            // the parallel arrays.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows are rebound below, so the label, the checked radio button and the
            // click listener always match this position.
            View view = convertView;

            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.sort_item, parent, false);
            }

            RelativeLayout mainPanel = (RelativeLayout) view.findViewById(R.id.mainPanel);
            TextView tvSortName = (TextViewExtended) view.findViewById(R.id.tvSortName);
            RadioButton rbSort = (AppCompatRadioButton) view.findViewById(R.id.rbSort);

            tvSortName.setText(sortStrings[position]);
            // Only the row at currSortPosition shows as checked.
            rbSort.setChecked(position == currSortPosition);

            mainPanel.setOnClickListener(v -> {
                // The new position is stored before getQuotesData runs, so the request reads the
                // new sort code. Tracking uses the English label at the same index.
                currSortPosition = position;
                getQuotesData();
                new Tracking(getActivity())
                        .setCategory("Trending Stocks")
                        .setAction("Sort Trending Stocks List")
                        .setLabel(sortAnalytics[position])
                        .sendEvent();
                sortTypesDialog.dismiss();
            });

            return view;
        }
    }

    public void showSortingDialog() {
        sortTypesDialog.show();
    }

    //endregion

    //region UI stuff
    final void initCountriesChooser(View lay) {
        this.flagImage = (ImageView) lay.findViewById(R.id.flag);
        this.headerCountryName = (TextViewExtended) lay.findViewById(R.id.country_name);

        lay.setVisibility(View.VISIBLE);
        lay.findViewById(R.id.header_separator).setVisibility(View.VISIBLE);

        CountryData country = null;
        ChooseCountryDialog.ChooseCountryOrigin dialogOrigin = null;
        switch (origin) {
            case FUNDS:
                country = meta.getMarketsCountries().get(mApp.getFundsCountryId());
                dialogOrigin = ChooseCountryDialog.ChooseCountryOrigin.FUNDS;
                break;
            case ETF:
                country = meta.getMarketsCountries().get(mApp.getEtfsCountryId());
                dialogOrigin = ChooseCountryDialog.ChooseCountryOrigin.ETFS;
                break;
            case TRENDING:
                dialogOrigin = ChooseCountryDialog.ChooseCountryOrigin.TRENDING;
                // The worldwide id has no entry in the markets country map, so for TRENDING a
                // worldwide CountryData is built on the spot to label the header.
                if (meta.getMarketsCountries().containsKey(mApp.getTrendingCountryId())) {
                    country = meta.getMarketsCountries().get(mApp.getTrendingCountryId());
                } else {
                    country = new CountryData(Lang.WORLDWIDE.getCountryId(), "worldwide", meta.getTerm(R.string.worldwide), "", "");
                }
                break;
            case STOCK_INNER_SECTION:
                country = meta.getMarketsCountries().get(mApp.getStocksCountryId());
                dialogOrigin = ChooseCountryDialog.ChooseCountryOrigin.INNER_STOCKS;
                break;
        }

        // Any origin whose saved id is not in the map, and MARKETS with no case at all, falls back
        // to the entry for the English language country.
        if (country == null) {
            country = meta.getMarketsCountries().get(Lang.ENGLISH.getCountryId());
        }

        flagImage.setImageResource(AppUtils.getCountryFlagResource(Integer.toString(country.getCountryCode()), getContext()));
        headerCountryName.setText(country.getCountryNameTranslated());

        // A new dialog is created on every bind. The listener passed in is this fragment, so a
        // pick comes back to onCountrySelected.
        chooseCountryDialog = new ChooseCountryDialog(getContext(), mApp, dialogOrigin, QuotesListFragment.this);

        lay.setOnClickListener(view -> {
            chooseCountryDialog.show();
        });
    }
    //endregion

    private void sendPremarketClickEventAnalytics() {
        new Tracking(getContext()).setCategory("Pre-Market").setAction("Pre-Market strip - Tap on View button")
                .setLabel(origin.equals(Origin.ETF) ? "ETFs" : "Trending stocks").sendEvent();
    }

    private void openPremarketPage() {
        Bundle data = new Bundle();
        // ETF opens the pre-market page for ETFs. Every other origin opens it for all US shares.
        data.putSerializable("premarket_index", origin.equals(Origin.ETF) ? PremarketIndex.ETFS : PremarketIndex.ALL_US_SHARES);
        // On tablets the page opens in the general container of the menu fragment. On phones it
        // opens through moveTo.
        if (AppUtils.isTablet) {
            data.putSerializable("SCREEN_TAG", FragmentTag.PREMARKET);
            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, data);
        } else {
            moveTo(FragmentTag.PREMARKET, data);
        }
    }

    @Override
    public void onPremarketUpdate(boolean shouldShowPremarketPopup) {

        // This can be called after the fragment has been detached, when the list and context are
        // no longer usable.
        if (!isAdded()) {
            return;
        }

        // The popup is looked up inside the list by its id, so a popup already shown as a header
        // is never added twice.
        View popup = listView.findViewById(R.id.premarket_popup);

        if (shouldShowPremarketPopup && popup == null) {
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.premarket_popup, listView, false);
            View noThanksButton = popupView.findViewById(R.id.premarket_popup_button);

            // Tapping this button opens the pre-market page, after its analytics event is sent.
            noThanksButton.setOnClickListener(view -> {
                //send premarket click Analytics
                sendPremarketClickEventAnalytics();
                //open premarket page
                openPremarketPage();
            });

            View closeButton = popupView.findViewById(R.id.premarket_popup_close_img);
            // Closing removes the header and stores the close time in the app.
            closeButton.setOnClickListener(view -> {
                listView.removeHeaderView(popupView);
                mApp.setPremarketPopupCloseTime(System.currentTimeMillis());
            });

            listView.addHeaderView(popupView);

        } else if (!shouldShowPremarketPopup && popup != null) {
            listView.removeHeaderView(popup);
        }
    }

    /**
     * Redraws from dataList. With rows, it shows the list and hides the empty and loading views.
     * With no rows, it shows the no-data layout with a country chooser, so the user can pick
     * another country.
     */
    private void refreshQuotes() {
        List<QuoteComponent> quotes = dataList;
        if (quotes.size() > 0) {
            // The worldwide flag applies only to TRENDING showing the worldwide id. It is passed
            // on both the create path and the update path.
            boolean isWorldWide = (origin == Origin.TRENDING) && countryId == Lang.WORLDWIDE.getCountryId();
            // The adapter is created once and fed new lists after that, so scroll position and
            // header views are kept between loads.
            if (adapter == null) {
                adapter = new QuoteListAdapter2(getContext(), quotes, getActivity(), screenId, isWorldWide);
                listView.setAdapter(adapter);
            } else {
                adapter.setQuotes(quotes, isWorldWide);
            }
            loadingLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            countriesChooserLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);

            // The country header exists only once initHeadersAndFooters has added it (every origin
            // except MARKETS). It is rebound so that it shows the current country.
            if (listCountriesHeader != null) {
                initCountriesChooser(listCountriesHeader);
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            countriesChooserLayout.setVisibility(View.VISIBLE);
            initCountriesChooser(countriesChooserLayout);
        }

    }

    private boolean scrolling;
    /**
     * The single in-flight load. getQuotesData cancels the previous one before replacing it, and
     * onPause cancels it and sets it to null.
     */
    private Call<ScreenDataResponse> request;
    /**
     * Shared by onFinish, which fills it, refreshQuotes, which reads it, and onResume, which
     * reloads STOCK_INNER_SECTION while it is empty.
     */
    private List<QuoteComponent> dataList = new LinkedList<>();
    private TradeNow tradeNowData;
    private ViewGroup tradeNowAdContainer;
    private View bottomBannerLayout;
    /**
     * isHeaderAdded and isFooterAdded make initHeadersAndFooters safe to call more than once,
     * since the list would otherwise collect duplicate headers.
     */
    private boolean isHeaderAdded = false;
    private boolean isFooterAdded = false;
    /**
     * Set once a trade-now ad is shown, so later trade-now arrivals do not show it again.
     */
    private boolean isTradeNowInitiated = false;
    /**
     * True only while a QuoteBlinkEvent is being applied.
     */
    private boolean isBlinking = false;

    @Override
    public void onFinish(List<QuoteComponent> quotes) {
        if (!isAdded()) {
            return;
        }
        // A null or empty result clears the list and shows the empty state. The non-empty branch
        // below is then skipped because the size is zero.
        if (quotes == null || quotes.isEmpty()) {
            quotes = new ArrayList<>();
            dataList.clear();
            refreshQuotes();
        }

        // A non-empty result arriving while isBlinking is set is not applied.
        if (quotes.size() > 0 && !isBlinking) {

            dataList.clear();
            dataList.addAll(quotes);

            refreshQuotes();
        }
    }

    @Override
    public void onTradeNowArrived(TradeNow tradeNowData) {
        // The data is kept even without a context, so a later initHeadersAndFooters or initTradNow
        // can use it.
        this.tradeNowData = tradeNowData;
        if (getContext() != null) {
            initHeadersAndFooters();
        }
    }

    private void initHeadersAndFooters() {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // On the first call this adds the trade-now header (except for TRENDING), then the country
        // header (except for MARKETS), in that order, so the country chooser sits below the ad.
        // Later calls only try to fill an existing trade-now container.
        if (!isHeaderAdded) {

            isHeaderAdded = true;

            // Add trade now unless you are in Trending
            if (!origin.equals(Origin.TRENDING)) {

                // With ads off, a spacer is added in place of the ad, except for
                // STOCK_INNER_SECTION, which gets nothing.
                if (mApp.isAdsFree()) {
                    if (origin != Origin.STOCK_INNER_SECTION) {
                        addSpaceIfNoTradeNow();
                    }
                } else {
                    tradeNowAdContainer = (ViewGroup) inflater.inflate(R.layout.trade_now_markets_header, listView, false);
                    // The container is added even when no data has arrived yet. onTradeNowArrived
                    // later fills it through the else-branch below.
                    if (tradeNowData != null) {
                        initTradNow();
                    }
                    listView.addHeaderView(tradeNowAdContainer);
                }
            }

            // Add Countries list unless you're on Markets
            if (!origin.equals(Origin.MARKETS)) {
                listCountriesHeader = inflater.inflate(R.layout.market_section_header, listView, false);
                listView.addHeaderView(listCountriesHeader);
            }

        } else if (tradeNowAdContainer != null) {
            initTradNow();
        }

        if (!isFooterAdded) {

            isFooterAdded = true;

            //add bottom banner
            bottomBannerLayout = inflater.inflate(R.layout.ads_framelayout, listView, false);
            // The footer is added as not selectable, so tapping the ad banner area does not act as
            // a list item click.
            listView.addFooterView(bottomBannerLayout, null, false);

            initAdBottomBanner300x250((FrameLayout) bottomBannerLayout, "" + screenId,
                    "" + ScreenType.getByScreenId(screenId).getMMT(),
                    AppUtils.getAdSection(mApp, "" + ScreenType.getByScreenId(screenId).getMMT()), "Quotes List");
        }
    }

    private void initTradNow() {

        // There are two ways to show the ad. The ad-server unit is used when it is not disabled
        // and the remote flag is on. Otherwise an API-supplied broker ad is used, which needs a
        // broker, a URL and an activity. If neither is possible, the flag stays false so that a
        // later call can try again.
        if (!isTradeNowInitiated && tradeNowData != null) {
            if (!AppUtils.isDfpDisabled() && RemoteConfigHelper.getRemoteBoolean(mApp, "androidDfpTradNow")) {
                final String tradNowTargetUrl = tradeNowData.unitId;
                AdManager.getInstance(Objects.requireNonNull(getContext()))
                        .showTradeNowDFP(tradeNowAdContainer, initDFPData(), tradNowTargetUrl);

                isTradeNowInitiated = true;
            } else if (tradeNowData.AND_Broker != null && tradeNowData.AND_URL != null && getActivity() != null) {

                RealmTradeNow realmTradeNow = new RealmTradeNow();
                realmTradeNow.entityToRealmObject(tradeNowData);
                AdManager.getInstance(Objects.requireNonNull(getContext())).
                        showTradeNowFromApi(getActivity(), realmTradeNow, tradeNowAdContainer, "Markets Trade Now", null);

                isTradeNowInitiated = true;

            }
        }
    }


    /**
     * Targeting values for the ad-server trade-now unit. The MMT id and the ad section both come
     * from the screen type of screenId.
     */
    private HashMap<String, String> initDFPData() {
        HashMap<String, String> DFPData = new HashMap<>();
        DFPData.put("Screen_ID", screenId + "");
        DFPData.put("MMT_ID", ScreenType.getByScreenId(screenId).getMMT() + "");
        DFPData.put("Section", AppUtils.getAdSection(mApp, ScreenType.getByScreenId(screenId).getMMT() + ""));
        DFPData.put("ad_title", "Market Section");
        return DFPData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteClockEvent event) {
        // Each id arrives as a string and is parsed to a long for the adapter. Nothing happens
        // before the adapter exists.
        for (String id : event.quoteIds) {
            if (adapter != null) {
                adapter.setExchangeOpen(Long.parseLong(id), event.isOpen);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteBlinkEvent event) {
        // Only rows that are currently on screen are found, so blinks for rows that are scrolled
        // away are ignored.
        Quote quoteView = AppUtils.findQuote(listView, event.id);
        if (quoteView != null) {
            listView.setVerticalScrollBarEnabled(scrolling);
            // isBlinking is set only for the span of the synchronous view blink and adapter update
            // below.
            isBlinking = true;
            quoteView.blink(event, listView);

            adapter.applyQuoteBlink(event);

            isBlinking = false;
        }
    }

    public void handleActionBarClicks(int id) {
        // The cases are the drawable ids that getActionBarView passes to initItems, so each click
        // arrives as its icon's id.
        switch (id) {
            case R.drawable.btn_back:
                getActivity().onBackPressed();
                break;
            case R.drawable.btn_search:
                if (AppUtils.isTablet) {
                    Bundle data = new Bundle();
                    data.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, data);
                } else {
                    moveTo(FragmentTag.MULTI_SEARCH, null);
                }
                break;
        }
    }

    /**
     * A fresh ActionBarManager is made when none is given. The title is read from categoryType, so
     * this expects the STOCK_INNER_SECTION setup where categoryType is set.
     */
    public View getActionBarView(ActionBarManager actionBarManager) {

        if (actionBarManager == null) {
            actionBarManager = new ActionBarManager(getActivity(), mApp);
        }

        View quotesScreenBar = actionBarManager.initItems(R.drawable.btn_back, -1, R.drawable.btn_search);

        actionBarManager.setTitleText(meta.getTerm(categoryType.getCode()));

        return quotesScreenBar;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Quote events are received only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    //region Choose Country dialog callbacks
    @Override
    public void onCountrySelected(Country country) {

        // The header is updated from the chosen Country at once, before any data loads. A flag
        // resource id of 0 means no flag, so the image is hidden but keeps its space.
        countryId = country.getCountryId();

        int id = AppUtils.getCountryFlagResource(Integer.toString(countryId), getContext());
        if (id != 0) {
            flagImage.setImageResource(id);
            flagImage.setVisibility(View.VISIBLE);
        } else {
            flagImage.setVisibility(View.INVISIBLE);
        }

        headerCountryName.setText(country.getName());

        // FUNDS and ETF save the country and ask the parent QuotesFragment to rebuild the screen.
        // TRENDING and STOCK_INNER_SECTION save it and reload here. MARKETS saves nothing.
        switch (origin) {
            case FUNDS:
                mApp.setFundsCountryId(country.getCountryId());
                ((QuotesFragment) getParentFragment()).updateScreen(ScreenType.MARKETS_FUNDS.getScreenId());
                break;
            case ETF:
                mApp.setEtfsCountryId(country.getCountryId());
                ((QuotesFragment) getParentFragment()).updateScreen(ScreenType.MARKETS_ETFS.getScreenId());
                break;
            case TRENDING:
                mApp.setTrendingCountryId(country.getCountryId());
                getQuotesData();
                break;
            case STOCK_INNER_SECTION:
                mApp.setStocksCountryId(country.getCountryId());
                getQuotesData();
                new Tracking(getContext()).setCategory("Markets").setAction("Select Market").setLabel("" + country.getCountryId())
                        .sendEvent();
                break;
        }

        // false means only the screen name is sent, without the general_screenView event that
        // onResume sends.
        sendScreenAnalytics(countryId, false);

        // Rebinding the empty-state chooser also points flagImage and headerCountryName at it.
        initCountriesChooser(countriesChooserLayout);

        // The list is made invisible, not gone, while the new data loads. refreshQuotes makes it
        // visible again.
        loadingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a "/"-separated screen name for the origin and country. It always sends the screen
     * view, and adds a general_screenView event with params only when withGa is true.
     */
    private void sendScreenAnalytics(int countryId, boolean withGa) {
        ScreenNameBuilder nameBuilder = new ScreenNameBuilder("/");

        CountryData country = meta.getMarketsCountries().get(countryId);
        Bundle params = new Bundle();
        params.putString("screen_id", "" + screenId);
        switch (origin) {
            case FUNDS:
                nameBuilder.add(ScreenType.MARKETS_FUNDS.getScreenName());
                // FUNDS and ETF add the country name only when it differs from the country of the
                // app language.
                if (Lang.getCountryIdByLangId(mApp.getLanguageId()) != countryId)
                    nameBuilder.add(country.getCountryName());
                params.putString("screen_url", AnalyticsScreens.MARKETS_FUNDS.getScreenName());
                break;
            case ETF:
                nameBuilder.add(ScreenType.MARKETS_ETFS.getScreenName());
                if (Lang.getCountryIdByLangId(mApp.getLanguageId()) != countryId)
                    nameBuilder.add(country.getCountryName());
                params.putString("screen_url", AnalyticsScreens.MARKETS_ETFS.getScreenName());
                break;
            case TRENDING:
                nameBuilder.add(ScreenType.MARKETS_STOCKS.getScreenName());
                nameBuilder.add("trending-stocks");

                // The worldwide id has no map entry, so a null country is named by the worldwide
                // language code.
                if (country == null) {
                    nameBuilder.add(Lang.WORLDWIDE.getLangCode());
                } else {
                    nameBuilder.add(country.getCountryName());
                }

                params.putString("screen_url", AnalyticsScreens.TRENDING_STOCKS.getScreenName());
                break;
            case STOCK_INNER_SECTION:
                nameBuilder.add(ScreenType.MARKETS_STOCKS.getScreenName());
                nameBuilder.add(getScreenCategory(false, categoryType));
                // STOCK_INNER_SECTION adds the country as "?country=<name>", under the same
                // language-country rule.
                if (Lang.getCountryIdByLangId(mApp.getLanguageId()) != countryId && country != null)
                    nameBuilder.add("?country=" + country.getCountryName());

                // The bundle is replaced so that STOCK_INNER_SECTION reports the markets-stocks
                // screen id and a URL ending in the formatted category, for example the
                // markets-stocks name followed by "top-stock-gainers" for TOP_GAINERS.
                params = new Bundle();
                params.putString("screen_id", "" + AnalyticsScreens.MARKETS_STOCKS.getScreenId());
                params.putString("screen_url", AnalyticsScreens.MARKETS_STOCKS.getScreenName()
                        + getScreenCategory(true, categoryType));
                break;
        }

        Tracking tracking = new Tracking(getContext()).setScreenName(nameBuilder.toString());
        if (withGa) {
            tracking.addFirebaseEvent("general_screenView", params);
        }

        tracking.sendScreen();
    }

    /**
     * Maps a category to its analytics name. With formatted set, spaces become dashes in lower
     * case, so "52 Weeks High" gives "52-weeks-high". Types without a case give an empty string.
     */
    private String getScreenCategory(boolean formatted, SectionHeaderTypesEnum type) {
        String category = "";

        switch (type) {
            case MOST_ACTIVE:
                category = "Most Active Stocks";
                break;

            case TOP_GAINERS:
                category = "Top Stock Gainers";
                break;

            case WEEKS_HIGH:
                category = "52 Weeks High";
                break;

            case TOP_LOSERS:
                category = "Top Stock Losers";
                break;

            case WEEKS_LOW:
                category = "52 Weeks Low";
                break;
        }

        if (formatted) {
            return category.replaceAll(" ", "-").toLowerCase();
        }

        return category;
    }

    //endregion

    public void showInfoDialog() {

        int theme;

        // The Holo dialog theme follows the app's dark or light setting.
        if (mApp.isDarkTheme()) {
            theme = android.R.style.Theme_Holo_Dialog;
        } else {
            theme = android.R.style.Theme_Holo_Light_Dialog;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), theme));

        builder.setTitle(meta.getTerm(getString(R.string.trending_stocks)));
        // The dialog can only be closed with its close button, because back and outside taps are
        // turned off.
        builder.setMessage(meta.getTerm(getString(R.string.trending_stocks_info)))
                .setCancelable(false)
                .setPositiveButton(meta.getTerm(getString(R.string.close)), (dialog, id) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns whether a scroll was started, so the caller can tell whether the tap was used here.
     */
    public boolean scrollToTop() {
        if (isScrolled) {
            listView.smoothScrollToPosition(0);
            return true;
        }
        return false;
    }
}
