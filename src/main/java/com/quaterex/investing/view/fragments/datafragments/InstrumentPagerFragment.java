/*
 * Shows the tabbed pages for one instrument. onAttach loads the instrument's QuoteComponent from
 * the UI Realm using the "item_id" argument and takes its list of screen codes. initPager makes
 * sure the overview, comment and chart codes are in that list, reverses it for right-to-left
 * layouts and builds one child fragment per code through InstrumentPagerAdapter. From then on the
 * same instrumentScreens list maps pager positions to screen codes for the adapter, analytics and
 * navigation. currentPosition is set by the page listener and read by getCurrentScreenId, goToPage
 * and the adapter, and screen views are reported to analytics on resume and on each page change.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.view.components.LockableViewPager;
import com.quaterex.investing.view.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.view.adapters.BaseFragmentPagerAdapter;
import com.quaterex.investing.view.fragments.CommentArticleFragment;
import com.quaterex.investing.view.fragments.CryptoAnalysisFragment;
import com.quaterex.investing.view.fragments.CryptoNewsFragment;
import com.quaterex.investing.ui.fragments.DividendsFragment;
import com.quaterex.investing.ui.fragments.FinancialsFragment;
import com.quaterex.investing.ui.fragments.HistoricalDataFragment;
import com.quaterex.investing.view.fragments.InstrumentContainerFragment;
import com.quaterex.investing.view.fragments.MarketsFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.realmfragments.ComponentsFragment;
import com.quaterex.investing.ui.fragments.realmfragments.OverviewFragment;
import com.quaterex.investing.helpers.AppUtils;
import app.log.AppLogger;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investing_base.model.CommentsTypeEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.InstrumentScreensEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.ScreenMetadata;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing_base.model.responses.TrackingValues;
import com.quaterex.investingCN.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;

import io.realm.Realm;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class InstrumentPagerFragment extends BaseFragment {

    /**
     * Cached so that onCreateView inflates the layout and builds the pager only once per fragment
     * instance; later calls return the same view with its existing pager and adapter.
     */
    private View rootView;
    private InstrumentPagerAdapter adapter;
    private TabPageIndicator indicator;
    private LockableViewPager pager;
    /**
     * Screen requested through the arguments; onResume uses it once and then sets it to null.
     */
    private ScreenType wantedScreen;
    /**
     * Index into instrumentScreens, not a screen code; it starts at 0 and initPager moves it to
     * the overview's index.
     */
    private int currentPosition = 0;

    private QuoteComponent quoteComponent;
    /**
     * Screen codes in pager order; initPager adds to it and may reverse it, so every position
     * lookup must happen after initPager.
     */
    private List<Integer> instrumentScreens;

    /**
     * Computed in onAttach after quoteComponent is loaded, because getAdDfpSection reads the
     * section from quoteComponent first.
     */
    private String addDfpInstrumentSection;

    private String searchTerm;
    private long instrumentId;
    /**
     * Comment text held across page switches; getTypedComment turns null into "".
     */
    private String typedComment;

    public static InstrumentPagerFragment newInstance(Bundle args) {
        InstrumentPagerFragment instrumentPagerFragment = new InstrumentPagerFragment();
        instrumentPagerFragment.setArguments(args);
        return instrumentPagerFragment;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.category_pager_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // When "item_id" is missing, the default -1 is used as the componentId in the query below.
        instrumentId = getArguments().getLong("item_id", -1);
        // copyFromRealm detaches a plain copy, so its fields and screen list can be read and
        // changed outside a Realm transaction.
        quoteComponent = RealmManager.getUIRealm().copyFromRealm(
                RealmManager.getUIRealm().where(QuoteComponent.class).equalTo("componentId", instrumentId)
                        .findFirst());
        instrumentScreens = quoteComponent.getInstrument_screens();
        wantedScreen = (ScreenType) getArguments().getSerializable("INTENT_INSTRUMENT_SCREEN_TYPE");
        searchTerm = getArguments().getString("search_term");
        // Must run after quoteComponent is assigned, or the instrument's own section would not be
        // found.
        addDfpInstrumentSection = getAdDfpSection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            pager = (LockableViewPager) rootView.findViewById(R.id.pager);
            indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
            initPager();
        }
        return rootView;
    }

    private void initPager() {
        // Guarantees three pages whatever the server sent; missing codes go to the end, so a list
        // of [TECHNICAL, HISTORICAL_DATA] becomes [TECHNICAL, HISTORICAL_DATA, OVERVIEW, COMMENT,
        // CHART].
        if (!instrumentScreens.contains(InstrumentScreensEnum.OVERVIEW.getServerCode())) {
            instrumentScreens.add(InstrumentScreensEnum.OVERVIEW.getServerCode());
        }
        if (!instrumentScreens.contains(InstrumentScreensEnum.COMMENT.getServerCode())) {
            instrumentScreens.add(InstrumentScreensEnum.COMMENT.getServerCode());
        }
        if (!instrumentScreens.contains(InstrumentScreensEnum.CHART.getServerCode())) {
            instrumentScreens.add(InstrumentScreensEnum.CHART.getServerCode());
        }

        // Reversal happens before the adapter is built so that fragments, titles and positions all
        // use the same order; [A, B, C] becomes [C, B, A].
        if (mApp.isRtl()) {
            Collections.reverse(instrumentScreens);
        }

        adapter = new InstrumentPagerAdapter(getChildFragmentManager());

        // Keeps every page alive: with 5 screens, 4 off-screen pages are kept next to the visible
        // one, so switching tabs does not recreate fragments.
        pager.setOffscreenPageLimit(instrumentScreens.size() - 1);
        pager.setAdapter(adapter);
        pager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        if (indicator != null) {
            // The pager opens on the overview's index rather than 0, and that index is stored as
            // currentPosition; after an RTL reversal the overview sits at a different index.
            indicator.setViewPager(pager, instrumentScreens.indexOf(InstrumentScreensEnum.OVERVIEW.getServerCode()));
            setCurrentPosition(instrumentScreens.indexOf(InstrumentScreensEnum.OVERVIEW.getServerCode()));
            indicator.setHorizontalFadingEdgeEnabled(false);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    setCurrentPosition(position);
                    // Swiping is turned off while the historical data page is shown and turned
                    // back on for any other page.
                    pager.setPagingEnabled(instrumentScreens.get(position) != InstrumentScreensEnum.HISTORICAL_DATA.getServerCode());
                    fireAnalyticsEvents();
                    // Hides any soft keyboard opened on the previous page, such as one used for
                    // typing a comment.
                    AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                }
            });
        }
    }

    // set currentPosition
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A requested screen other than overview is opened only on the first resume, because
        // wantedScreen is cleared afterwards; otherwise the current screen is reported.
        if (wantedScreen != null && wantedScreen != ScreenType.INSTRUMENTS_OVERVIEW) {
            goToPage(wantedScreen);
            wantedScreen = null;
        } else {
            fireAnalyticsEvents();
        }
    }

    /**
     * Builds the screen path and sends a screen view. For the markets indices screen the path is
     * "/" plus the title of page 0. For other screens nothing is sent unless the parent is an
     * InstrumentContainerFragment. The path is the file part of a URL built from pair_ai_url, "-"
     * plus the screen name, and pair_ai_url_cid; for example, a URL ending "/equities/abc" with
     * screen name "chart" gives a path of "/equities/abc-chart" followed by the cid.
     */
    private void fireAnalyticsEvents() {
        PathBuilder pathBuilder = new PathBuilder("/");
        String screenName;
        if (ScreenType.getByScreenId(getCurrentScreenId()) == ScreenType.MARKETS_INDICES) {
            pathBuilder.append((String) adapter.getPageTitle(0));
        } else {
            InstrumentContainerFragment containerFragment = (this.getParentFragment() instanceof InstrumentContainerFragment) ? (InstrumentContainerFragment) this.getParentFragment() : null ;
            if (containerFragment == null) {
                return;
            }

            String pair_ai_url_cid = quoteComponent.getPair_ai_url_cid();
            String pair_ai_url = quoteComponent.getPair_ai_url();

            try {
                screenName = ScreenType.getByScreenId(getCurrentScreenId()).getScreenName();
                // No suffix is added for the overview screen or an empty name, so the overview
                // path is the bare instrument URL.
                String separator = (TextUtils.isEmpty(screenName) || screenName.equalsIgnoreCase(ScreenType.INSTRUMENTS_OVERVIEW.getScreenName())) ? "" : String.format("-%s", screenName);
                pathBuilder.append((new URL(pair_ai_url + separator + pair_ai_url_cid)).getFile());
            } catch (MalformedURLException e) {
                // On a malformed URL, the path keeps only what was built before and the screen is
                // still sent.
                e.printStackTrace();
            }
        }

        HashMap<Integer, Float> event_params = new HashMap<>();
        HashMap<Integer, String> custom_params = new HashMap<>();

        // Dimension keys are fixed numbers; their values come from the loaded quoteComponent.
        custom_params.put(43, quoteComponent.getDfp_SectionInstrument());
        custom_params.put(45, quoteComponent.getExchange_ID());
        custom_params.put(75, quoteComponent.getPair_type());
        custom_params.put(18, quoteComponent.getPair_name());
        // The expression evaluates to 1.0f, so metric 1 is always sent as 1.
        event_params.put(1, Float.MAX_VALUE/Float.MAX_VALUE);

        // A new tracker is made on each call; the screen name, dimensions and metrics must be set
        // before sendScreen.
        AnalyticsTracker2 analytics = new AnalyticsTracker2(getContext());
        analytics.setScreenName(pathBuilder.toString());
        analytics.setCustomDimensions(custom_params);
        analytics.setCustomMetrics(event_params);
        analytics.sendScreen();
    }

    /**
     * Does nothing when values is null or empty, or when quoteComponent has not been loaded yet.
     */
    public void fireTrackingAnalytics(List<TrackingValues> values) {
        if (values != null && values.size() > 0 && quoteComponent != null) {
            AnalyticsTracker analytics = AnalyticsTracker.getInstance(getContext());
            Bundle pairAnalyticsTracking = new Bundle();
            analytics.addTrackingValues(pairAnalyticsTracking, values);
            pairAnalyticsTracking.putString("instrumentType", quoteComponent.getPair_type());
            pairAnalyticsTracking.putString("instrumentSymbol", quoteComponent.getPair_symbol());
            pairAnalyticsTracking.putString("instrumentExchange", quoteComponent.getExchange_name());

            analytics.logEvent("InstrumentScreenView", pairAnalyticsTracking);
        }
    }

    /**
     * Maps pair type spellings to plural labels, and all four stock spellings become "Stocks". The
     * match is case-sensitive, and empty or unknown values come back unchanged: "etf" gives
     * "ETFs", while "ETF" and "crypto" are returned as they are.
     */
    private String getAnalyticsType(String type) {
        if (TextUtils.isEmpty(type)) {
            return type;
        }
        switch (type) {
            case "stock":
            case "stocks":
            case "Stocks":
            case "Stock":
                return "Stocks";

            case "etf":
                return "ETFs";

            case "indexFuture":
                return "Indices Futures";

            case "bond":
                return "Bonds";

            case "commodity":
                return "Commodities";

            case "index":
                return "Indices";

            case "currency":
                return "Currencies";

            case "financialFuture":
                return "Financial Future";
        }
        return type;
    }

    /**
     * Looks up the screen ID in instrumentScreens. It returns false before the list exists, when
     * the ID is absent, or when that page is already current; otherwise it moves the pager and
     * returns true.
     */
    public boolean goToPage(ScreenType screenType) {
        if (instrumentScreens == null) {
            return false;
        } else if (instrumentScreens.indexOf(screenType.getScreenId()) == -1) {
            return false;
        } else if (instrumentScreens.indexOf(screenType.getScreenId()) == currentPosition) {
            return false;
        }
        pager.setCurrentItem(instrumentScreens.indexOf(screenType.getScreenId()));
        return true;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Looks the fragment up by screen ID; SparseArray.get returns null when there is no entry for
     * that key.
     */
    public OverviewFragment getOverviewFragment() {
        return (OverviewFragment) adapter.fragments.get(ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
    }

    /**
     * Stores fragments and titles by screen code and turns pager positions into codes through
     * instrumentScreens. As an inner class it reads the outer fields, so it must be built after
     * initPager has finished changing the list.
     */
    public class InstrumentPagerAdapter extends BaseFragmentPagerAdapter {

        private SparseArray<BaseFragment> fragments;
        private SparseArray<String> titles;

        public InstrumentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments = new SparseArray<>();
            titles = new SparseArray<>();

            for (Integer screenId : instrumentScreens) {
                createItem(screenId);
            }
            initTitles();
        }

        /**
         * Creates the fragment for one code. Codes without a case leave the fragment null, and
         * that null is still stored under the code.
         */
        private void createItem(int screenId) {
            BaseFragment fragment = null;
            switch (InstrumentScreensEnum.getByServerCode(screenId)) {
                case OVERVIEW:
                    fragment = OverviewFragment.newInstance(instrumentId, getArguments().getInt("PARENT_SCREEN_ID"), searchTerm, getArguments().getBoolean("from_search"));
                    break;
                case COMMENT:
                    fragment = CommentArticleFragment.newInstance(instrumentId, CommentsTypeEnum.INSTRUMENT,
                            getAnalyticsType(quoteComponent.getPair_type()), mApp.getLanguageId(), quoteComponent.getPair_name());
                    break;
                case CHART:
                    fragment = FlipChartFragment.newInstance(instrumentId);
                    break;
                case TECHNICAL:
                    fragment = TechnicalFragment.newInstance(instrumentId, quoteComponent.getPair_name(), addDfpInstrumentSection);
                    break;
                case COMPONENTS:
                    fragment = ComponentsFragment.newInstance(instrumentId, addDfpInstrumentSection);
                    break;
                case HISTORICAL_DATA:
                    fragment = HistoricalDataFragment.newInstance(instrumentId, quoteComponent.getPair_name(), addDfpInstrumentSection);
                    break;
                case DIVIDENDS:
                    fragment = DividendsFragment.newInstance(String.valueOf(instrumentId));
                    break;
                case FINANCIALS:
                    fragment = FinancialsFragment.newInstance(String.valueOf(instrumentId), quoteComponent.getCurrency_in());
                    break;
                case MARKETS:
                    fragment = MarketsFragment.newInstance(instrumentId, quoteComponent.getCurrency_in());
                    break;
                case NEWS:
                    // News and analysis pages also receive their screen code and a localized
                    // title.
                    fragment = CryptoNewsFragment.newInstance(instrumentId, screenId, meta.getTerm(R.string.news));
                    break;
                case ANALYSIS:
                    fragment = CryptoAnalysisFragment.newInstance(instrumentId, screenId, meta.getTerm(R.string.analysis));
                    break;
                case EARNINGS:
                    fragment = InstrumentEarningsFragment.newInstance(instrumentId);
                    break;
            }
            // put replaces any existing entry, so a duplicated code yields one fragment, and
            // getCount then falls below the list length.
            fragments.put(screenId, fragment);
        }

        /**
         * Titles come from the instrument screen metadata, limited to codes in the list. Four
         * screens then get a localized fallback when their title is empty, even if those screens
         * are not in the list.
         */
        private void initTitles() {
            for (ScreenMetadata screenData : meta.getEntityScreens(EntitiesTypesEnum.INSTRUMENTS.getServerCode())) {
                if (instrumentScreens.contains(screenData.screen_ID)) {
                    titles.put(screenData.screen_ID, screenData.display_text);
                }
            }
            if (TextUtils.isEmpty(titles.get(ScreenType.INSTRUMENTS_CHART.getScreenId()))) {
                titles.put(ScreenType.INSTRUMENTS_CHART.getScreenId(), meta.getTerm(R.string.settings_chart_category_title));
            }
            if (TextUtils.isEmpty(titles.get(ScreenType.INSTRUMENTS_COMMENTS.getScreenId()))) {
                titles.put(ScreenType.INSTRUMENTS_COMMENTS.getScreenId(), meta.getTerm(R.string.comments));
            }
            if (TextUtils.isEmpty(titles.get(ScreenType.INSTRUMENTS_MARKETS.getScreenId()))) {
                titles.put(ScreenType.INSTRUMENTS_MARKETS.getScreenId(), meta.getTerm(R.string.markets));
            }
            if (TextUtils.isEmpty(titles.get(ScreenType.DIVIDENDS.getScreenId()))) {
                titles.put(ScreenType.DIVIDENDS.getScreenId(), meta.getTerm(R.string.dividend_calendar_dividend));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Turns the position into a code and the code into its fragment.
            return fragments.get(instrumentScreens.get(position));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null when no title exists for the page's code.
            return titles.get(instrumentScreens.get(position));
        }

        public BaseFragment getCurrentFragment() {
            // Maps the pager position to its screen code, matching getItem(currentPosition).
            return fragments.get(instrumentScreens.get(currentPosition));
        }
    }

    /**
     * App indexing runs only when Google Play services are reported available.
     */
    public void startAppIndex(String langCode, int currentScreen) {
        if (mApp.isGooglePlayServicesAvailable2()) {
            appIndex(langCode, currentScreen);
        }
    }

    private void appIndex(String langCode, int currentScreen) {

        // Restricted mode skips indexing before Firebase is initialized.
        if (AppUtils.isRestrictedMode()) {
            return;
        }
        FirebaseApp.initializeApp(getContext());

        ScreenType screenType = ScreenType.getByScreenId(currentScreen );

        String screenName = null;

        if (quoteComponent != null) {
            screenName = quoteComponent.getPairAiName(screenType);
            String language = langCode;
            String url_ai = quoteComponent.getPair_ai_url();

            // Indexing needs availability plus a non-null name and URL. The indexed URL is url_ai
            // + "-" + langCode + cid, so ".../abc" with "en" becomes ".../abc-en" followed by the
            // cid.
            if (AppUtils.isAppIndexingAvailable(mApp) && screenName != null && url_ai != null) {


                FirebaseAppIndex.getInstance().update(
                        new Indexable.Builder()
                                .setName(screenName)
                                .setUrl(url_ai + "-" + language + quoteComponent.getPair_ai_url_cid())
                                .build()
                );

                Action viewAction = null;

                viewAction = new Action.Builder(Action.Builder.VIEW_ACTION)
                        .setObject(screenName, url_ai + "-" + language + quoteComponent.getPair_ai_url_cid())
                        .build();

                // Starting and then ending the same action records a single view event.
                FirebaseUserActions.getInstance().start(viewAction);
                FirebaseUserActions.getInstance().end(viewAction);
            }
        }

    }

    /**
     * Enables or disables paging of this fragment's view pager.
     *
     * @param shouldLock if true => paging is disabled.
     */
    public void lockPager(boolean shouldLock) {
        // Before onCreateView there is no pager, so the call has no effect.
        if (pager != null) {
            pager.setPagingEnabled(!shouldLock);
        }
    }

    public String getTypedComment() {
        return TextUtils.isEmpty(typedComment) ? "" : typedComment;
    }

    public void saveTypedComment(String typedComment) {
        this.typedComment = typedComment;
    }

    /**
     * Prefers the instrument's own section and falls back to the app-wide instruments section when
     * it is empty. It returns "" when the UI Realm is null.
     */
    private String getAdDfpSection() {
        String dfpSection = "";
        Realm realm = RealmManager.getUIRealm();
        if (realm != null) {
            if (quoteComponent != null) {
                dfpSection = quoteComponent.getDfpSection();
                // The message is logged even when the section read turns out to be empty.
                AppLogger.tag(TAG).debug("Found dfp section in quoteComponent");
            }
            if (TextUtils.isEmpty(dfpSection)) {
                dfpSection = AppUtils.getAdSection(mApp, EntitiesTypesEnum.INSTRUMENTS);
            }
        }
        return dfpSection;
    }

    /**
     * Returns the code at the current position, or -1 before the screen list is loaded.
     */
    public int getCurrentScreenId() {
        if (instrumentScreens == null) {
            return -1;
        }
        return instrumentScreens.get(currentPosition);
    }

    /**
     * Use this method to know if a screen is created (exists) in viewpager
     * @return true/false whether @param screenType is one of the pages in viewpager
     */
    public boolean isScreenExists(ScreenType screenType) {
        // indexOfKey is negative for a missing key. This method needs the adapter, so it only
        // works after onCreateView.
        return adapter.fragments.indexOfKey(screenType.getScreenId()) >= 0;
    }
}
