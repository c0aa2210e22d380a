/*
 * Hosts the tab pager for one instrument. On attach it loads the quote component from the UI Realm
 * by the "item_id" argument, copies its list of screen codes and reads the ad sections and an
 * optional screen to open. The first view creation adds the overview, comment and chart codes if
 * absent, reverses the list for right-to-left layouts and builds the adapter, which creates a
 * child fragment for each supported code and drops the rest. The list order is the tab order, and
 * both currentPosition and the adapter turn positions into screen codes through it. Resume and
 * page changes send analytics built from the quote's URL fields, and a Realm change listener
 * resends them once the quote gets a Firebase section.
 */
package com.quaterex.investing.ui.fragments.datafragments;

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

import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.data.entities.ScreenMetadata;
import com.quaterex.investing.data.enums.AnalyticsScreens;
import com.quaterex.investing.data.enums.CommentsTypeEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.LockableViewPager;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.AnalysisArticleListFragment;
import com.quaterex.investing.ui.fragments.CommentsFragment;
import com.quaterex.investing.ui.fragments.CryptoIndexFragment;
import com.quaterex.investing.ui.fragments.DividendsFragment;
import com.quaterex.investing.ui.fragments.FinancialsFragment;
import com.quaterex.investing.ui.fragments.HistoricalDataFragment;
import com.quaterex.investing.ui.fragments.InstrumentContractsFragment;
import com.quaterex.investing.ui.fragments.InstrumentFragment;
import com.quaterex.investing.ui.fragments.InstrumentHoldingFragment;
import com.quaterex.investing.ui.fragments.InstrumentProfileFragment;
import com.quaterex.investing.ui.fragments.NewsGridFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.realmfragments.ComponentsFragment;
import com.quaterex.investing.ui.fragments.realmfragments.OverviewFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;

import io.realm.RealmChangeListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Its public methods give other code the pager position and current screen, screen lookup and
 * navigation, pager locking, a stored draft comment, Firebase metadata and app indexing.
 */
public class InstrumentPagerFragment extends BaseFragment {

    /**
     * Swiping is turned off while the historical data tab is selected and turned back on for every
     * other tab.
     */
    private LockableViewPager pager;

    private InstrumentPagerAdapter adapter;

    private TabPageIndicator indicator;

    /**
     * Managed Realm object from the UI realm, found by instrumentId. fireAnalyticsEvents may
     * attach quoteChangeListener to it, and onStop removes it.
     */
    private QuoteComponent quoteComponent;

    /**
     * Defaults to -1 when the argument is absent. It is the Realm lookup key and is passed to each
     * tab fragment.
     */
    private long instrumentId;

    /**
     * Holds the last URL that was built without error, so a later malformed build leaves the
     * previous value in place.
     */
    private URL analyticsUrl;

    /**
     * Built on the first analytics call and reused after that. The change listener updates its
     * instrument_type in place.
     */
    private Bundle firebaseMetaData;

    /**
     * Index into instrumentScreens, not a screen code.
     */
    private int currentPosition = 0;

    /**
     * Screen codes in tab order. initPager adds codes and may reverse the list, and the adapter
     * constructor removes unsupported ones, so positions are only valid after both have run.
     */
    private List<Integer> instrumentScreens;

    /**
     * Draft text kept by saveTypedComment. getTypedComment turns null into an empty string.
     */
    private String typedComment;

    /**
     * Screen to open on the next resume. It is cleared once used, so later resumes do not force
     * that tab again.
     */
    private ScreenType wantedScreen;
    private String searchTerm;
    private String adDfpSection;
    private String adDfpInstrumentSection;
    /**
     * Inflated once. Later onCreateView calls return this view and skip initPager, so the screen
     * list is not extended or reversed a second time.
     */
    private View rootView;

    /**
     * The bundle must hold "item_id". "INTENT_INSTRUMENT_SCREEN_TYPE", "search_term",
     * "PARENT_SCREEN_ID" and "from_search" are optional.
     */
    public static InstrumentPagerFragment newInstance(Bundle bundle) {

        InstrumentPagerFragment mFragment = new InstrumentPagerFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.category_pager_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Get instrument id for sending to a proper fragment
        instrumentId = getArguments().getLong("item_id", -1);

        // read instrument screens from quote element DB
        quoteComponent = RealmManager.getUIRealm().where(QuoteComponent.class).equalTo("componentId", instrumentId).findFirst();
        // Copied into a LinkedList, so the adds, removals and reversal that follow change only
        // this list and not the Realm field.
        instrumentScreens = new LinkedList<>(quoteComponent.getInstrument_screens());

        // if needed as a param to return to a specific screen
        wantedScreen = (ScreenType) getArguments().getSerializable("INTENT_INSTRUMENT_SCREEN_TYPE");
        searchTerm = getArguments().getString("search_term");
        // Both helpers read quoteComponent, so they must run after the query above.
        adDfpSection = getAdDfpSection();
        adDfpInstrumentSection = getAdDfpInstrumentSection();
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

    @Override
    public void onResume() {
        super.onResume();
        // Overview is already the starting tab, so it needs no navigation. When a different tab is
        // requested, analytics is not sent from here.
        if (wantedScreen != null && wantedScreen != ScreenType.INSTRUMENTS_OVERVIEW) {
            goToPage(wantedScreen);
            // Cleared even if goToPage returned false, so the request is tried only once.
            wantedScreen = null;
        } else {
            fireAnalyticsEvents();
        }
    }

    @Override
    public void onStop() {
        // Stops waiting for the Firebase section while the fragment is stopped. A later
        // fireAnalyticsEvents call can register the listener again.
        super.onStop();
        if (quoteComponent != null) {
            quoteComponent.removeChangeListener(quoteChangeListener);
        }
    }

    private void initPager() {
        // Make sure we always have these pages
        if(!instrumentScreens.contains(InstrumentScreensEnum.OVERVIEW.getServerCode()))
        {
            instrumentScreens.add(InstrumentScreensEnum.OVERVIEW.getServerCode());
        }
        if(!instrumentScreens.contains(InstrumentScreensEnum.COMMENT.getServerCode()))
        {
            instrumentScreens.add(InstrumentScreensEnum.COMMENT.getServerCode());
        }
        if(!instrumentScreens.contains(InstrumentScreensEnum.CHART.getServerCode()))
        {
            instrumentScreens.add(InstrumentScreensEnum.CHART.getServerCode());
        }

        // Mirrors the tab order. For example [overview, news, chart] becomes [chart, news,
        // overview], so overview is then the last tab.
        if (mApp.isRtl())
            Collections.reverse(instrumentScreens);

        // The adapter constructor prunes instrumentScreens, so the offscreen limit below uses the
        // pruned size. With 5 tabs the limit is 4, which keeps every tab fragment alive.
        adapter = new InstrumentPagerAdapter(getChildFragmentManager());
        pager.setOffscreenPageLimit(instrumentScreens.size() - 1);
        pager.setAdapter(adapter);
        pager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        if (indicator != null) {
            // The pager starts on overview's index, not 0. currentPosition is set to match by
            // hand, because elsewhere it changes only in onPageSelected.
            indicator.setViewPager(pager, instrumentScreens.indexOf(InstrumentScreensEnum.OVERVIEW.getServerCode()));
            setCurrentPosition(instrumentScreens.indexOf(InstrumentScreensEnum.OVERVIEW.getServerCode()));
            indicator.setHorizontalFadingEdgeEnabled(false);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    setCurrentPosition(position);
                    // The Integer from the list is unboxed and compared with the int code. Every
                    // tab except historical data re-enables swiping.
                    pager.setPagingEnabled(instrumentScreens.get(position) != InstrumentScreensEnum.HISTORICAL_DATA.getServerCode());
                    fireAnalyticsEvents();
                    // Hides any open keyboard, for example one opened while typing a comment,
                    // before the new tab is shown.
                    AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                    if (getInstrumentFragment() != null) {
                        getInstrumentFragment().showEarningNotification();
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * function  returns screen ID of current fragment
     */
    public int getCurrentScreenId() {
        if (instrumentScreens == null) {
            return -1;
        } else {
            return instrumentScreens.get(currentPosition);
        }
    }

    /**
     * Stores fragments and titles by screen code, not by position. Each position-based callback
     * first looks up the code in instrumentScreens.
     */
    public class InstrumentPagerAdapter extends AppFragmentStatePagerAdapter {

        private SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
        private SparseArray<String> titles = new SparseArray<>();

        public InstrumentPagerAdapter(FragmentManager fm) {
            super(fm);

            // Codes are collected and removed after the loop, because removing from the list
            // inside the for-each would throw ConcurrentModificationException.
            List<Integer> mInstrumentViewsToRemove = new LinkedList<>();
            for (int mInstrumentScreenID : instrumentScreens) {
                if (ScreenType.isInstrumentsScreen(mInstrumentScreenID)) {
                    createItem(mInstrumentScreenID);
                } else {
                    mInstrumentViewsToRemove.add(mInstrumentScreenID);
                }
            }
            instrumentScreens.removeAll(mInstrumentViewsToRemove);

            initTitles();
        }

        private void createItem(int screen) {

            BaseFragment newFragment = null;

            // Every case passes instrumentId. Some also pass quote fields, the search and parent
            // arguments or the ad sections read in onAttach.
            InstrumentScreensEnum screenEnum = InstrumentScreensEnum.getByServerCode(screen);

            switch (screenEnum) {
                case OVERVIEW:
                    newFragment = OverviewFragment.newInstance(instrumentId,
                            getArguments().getInt("PARENT_SCREEN_ID"),
                            searchTerm,
                            getArguments().getBoolean("from_search"),
                            adDfpSection);
                    break;
                case NEWS:
                    newFragment = NewsGridFragment.newInstance(instrumentId, screen,
                            meta.getTerm(R.string.news));
                    break;
                case TECHNICAL:
                    newFragment = TechnicalFragment.newInstance(instrumentId, quoteComponent.getPair_name(), adDfpSection, adDfpInstrumentSection);
                    break;
                case COMMENT:
                    newFragment = CommentsFragment.newInstance(instrumentId, CommentsTypeEnum.INSTRUMENT,
                            getAnalyticsType(quoteComponent.getPair_type()),
                            mApp.getLanguageId(),
                            quoteComponent.getPair_name());
                    break;
                case CHART:
                    newFragment = FlipChartFragment.newInstance(instrumentId, adDfpSection, adDfpInstrumentSection);
                    break;
                case EARNINGS:
                    newFragment = InstrumentEarningsFragment.newInstance(instrumentId);
                    break;
                case COMPONENTS:
                    newFragment = ComponentsFragment.newInstance(instrumentId, adDfpSection);
                    break;
                case FINANCIALS:
                    newFragment = FinancialsFragment.newInstance(String.valueOf(instrumentId), quoteComponent.getCurrency_in());
                    break;
                case HISTORICAL_DATA:
                    newFragment = HistoricalDataFragment.newInstance(instrumentId, quoteComponent.getPair_name(), adDfpSection);
                    break;
                case PROFILE:
                    newFragment = InstrumentProfileFragment.newInstance(instrumentId);
                    break;
                case CONTRACTS:
                    newFragment = InstrumentContractsFragment.Companion.newInstance(instrumentId);
                    break;
                case HOLDINGS:
                    newFragment = InstrumentHoldingFragment.Companion.newInstance(instrumentId);
                    break;
                case MARKETS:
                    newFragment = CryptoIndexFragment.newInstance(instrumentId, quoteComponent.getCurrency_in());
                    break;
                case ANALYSIS:
                    newFragment = AnalysisArticleListFragment.newInstance(instrumentId, screen,
                            meta.getTerm(R.string.analysis));
                    break;
                case DIVIDENDS:
                    newFragment = DividendsFragment.newInstance(String.valueOf(instrumentId));
                    break;
                // A code without a case leaves newFragment null, and it is still stored below.
                default:
                    break;
            }

            // The code is stored even with a null fragment, so it counts in getCount and in
            // isScreenExists.
            fragments.put(screen, newFragment);
        }

        /**
         * Takes titles from the stored screen metadata for the codes in the list. It then fills
         * localized fallbacks for a fixed set of screens whose title is missing or empty.
         * Fallbacks for screens not in the list are never reached, because lookups go through
         * instrumentScreens.
         */
        private void initTitles() {
            // read our saved meta-data for all screenIDs existing and take only those that the quote element wants
            for (ScreenMetadata mInstrumentPageMetadata : meta.getEntityScreens(EntitiesTypesEnum.INSTRUMENTS.getServerCode())) {
                if (instrumentScreens.contains(mInstrumentPageMetadata.screen_ID)) {
                    titles.put(mInstrumentPageMetadata.screen_ID, mInstrumentPageMetadata.display_text);
                }
            }
            // Make sure we always have titles for the following screens
            if (TextUtils.isEmpty(titles.get(ScreenType.INSTRUMENTS_CHART.getScreenId())))
                titles.put(ScreenType.INSTRUMENTS_CHART.getScreenId(), meta.getTerm(R.string.settings_chart_category_title));
            if (TextUtils.isEmpty(titles.get(ScreenType.INSTRUMENTS_PROFILE.getScreenId())))
                titles.put(ScreenType.INSTRUMENTS_PROFILE.getScreenId(), meta.getTerm(R.string.profile));
            if (TextUtils.isEmpty(titles.get(ScreenType.INSTRUMENTS_HOLDINGS.getScreenId())))
                titles.put(ScreenType.INSTRUMENTS_HOLDINGS.getScreenId(), meta.getTerm(R.string.holdings));
            if (TextUtils.isEmpty(titles.get(ScreenType.INSTRUMENTS_COMMENTS.getScreenId())))
                titles.put(ScreenType.INSTRUMENTS_COMMENTS.getScreenId(), meta.getTerm(R.string.comments));
            if (TextUtils.isEmpty(titles.get(ScreenType.INSTRUMENTS_MARKETS.getScreenId())))
                titles.put(ScreenType.INSTRUMENTS_MARKETS.getScreenId(), meta.getTerm(R.string.markets));
            if (TextUtils.isEmpty(titles.get(ScreenType.INSTRUMENTS_CONTRACTS.getScreenId())))
                titles.put(ScreenType.INSTRUMENTS_CONTRACTS.getScreenId(), meta.getTerm(R.string.contracts));
            if (TextUtils.isEmpty(titles.get(ScreenType.DIVIDENDS.getScreenId())))
                titles.put(ScreenType.DIVIDENDS.getScreenId(), meta.getTerm(R.string.dividend_calendar_dividend));
        }

        @Override
        public String getContentDescription(int position) {
            // A position outside the list falls back to the base class description.
            if (position < instrumentScreens.size()) {
                return ScreenType.getByScreenId(instrumentScreens.get(position)).getScreenName();
            }
            return super.getContentDescription(position);
        }

        public BaseFragment getCurrentFragment() {
            // The current position is mapped to its screen id through instrumentScreens, so the
            // result follows the tab order.
            return fragments.get(instrumentScreens.get(currentPosition));
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in the constructor, so the same instance comes back for a
            // position each time.
            return fragments.get(instrumentScreens.get(position));
        }

        @Override
        public int getCount() {
            // Number of stored fragments, null entries included.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Null when neither the metadata nor the fallbacks gave a title for that code.
            return titles.get(instrumentScreens.get(position));
        }
    }

    /**
     * Builds a "/"-joined screen name, custom dimensions and metrics, and a Firebase bundle for
     * the current tab. It sends them through Tracking only when the quote has a Firebase section;
     * otherwise it registers quoteChangeListener, which calls back here once the section arrives.
     */
    private void fireAnalyticsEvents() {

        ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder("/");

        // For indices, start the screen name with the first tab title
        if (ScreenType.getByScreenId(getCurrentScreenId()) == ScreenType.MARKETS_INDICES) {
            screenNameBuilder.add((String) adapter.getPageTitle(0));
        }

        String instrumentEnglishName = quoteComponent.getPair_ai_url_cid();// takes cid for analytics
        String instrumentUrl = quoteComponent.getPair_ai_url();
        // Build the analytics url and add its file part to the screen name builder
        try {
            String lowercase = ScreenType.getByScreenId(getCurrentScreenId()).getScreenName();
            String tabName;
            // For a URL U, a tab name S and a cid C, this gives U + "-S" + C. For overview or an
            // empty name it gives U + C.
            if (!TextUtils.isEmpty(lowercase) && !lowercase.equalsIgnoreCase(ScreenType.INSTRUMENTS_OVERVIEW.getScreenName())) {
                tabName = String.format("-%s", lowercase);
            } else {
                tabName = "";
            }
            analyticsUrl = new URL(instrumentUrl + tabName + instrumentEnglishName);

            // getFile gives the path plus any query part of the built URL.
            screenNameBuilder.add(analyticsUrl.getFile());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Add instrument specific details
        if (firebaseMetaData == null) {
            firebaseMetaData = new Bundle();
            firebaseMetaData.putString("instrument_id", "" + instrumentId);
            firebaseMetaData.putString("instrument_type", quoteComponent.getFirebaseAnalyticsSection());
            firebaseMetaData.putString("instrument_name", quoteComponent.getPair_table_row_main_text());
            firebaseMetaData.putString("instrument_symbol", quoteComponent.getPair_symbol());
            firebaseMetaData.putString("instrument_exchange_id", quoteComponent.getExchange_ID());
        }

        // New maps on each call, filled from the quote's current values. The integer keys are
        // passed to Tracking as they are.
        HashMap<Integer, Float> stringMetrics = new HashMap<>();
        HashMap<Integer, String> stringDimens = new HashMap<>();


        stringDimens.put(43, quoteComponent.getDfp_SectionInstrument());
        stringDimens.put(45, quoteComponent.getExchange_ID());
        stringDimens.put(75, quoteComponent.getPair_type());
        stringDimens.put(18, quoteComponent.getPair_name());
        stringMetrics.put(1, 1F);

        // add screen-specific event
        int screenID = getCurrentScreenId();
        // A copy, so the per-call screen_id and screen_url values do not go into the shared
        // firebaseMetaData.
        Bundle bundleForFirebase = new Bundle(firebaseMetaData);
        bundleForFirebase.putString("screen_id", "" + screenID);

        // If the URL above was malformed, analyticsUrl holds the previous value, or null on the
        // first call, which gives an empty path.
        String firebaseScreenUrl = analyticsUrl != null ? analyticsUrl.getPath() : "";
        AnalyticsScreens analyticsScreen = AnalyticsScreens.getByScreenId(screenID);
        String analyticsScreenName = "";
        // For a non-overview screen with path P and analytics name N, the URL becomes "P-N". A
        // screen missing from AnalyticsScreens is logged and keeps the plain path.
        if (screenID != ScreenType.INSTRUMENTS_OVERVIEW.getScreenId()) {
            if (analyticsScreen != null) {
                analyticsScreenName = analyticsScreen.getScreenName();
                firebaseScreenUrl = firebaseScreenUrl.concat("-").concat(analyticsScreenName);
            } else {
                timber.log.Timber.tag("analytics").e("Screen is not present in the AnalyticsScreens: " + screenID);
            }
        }

        bundleForFirebase.putString("screen_url", firebaseScreenUrl);

        // Nothing is sent on this path; the screen view is sent later from the listener.
        if (TextUtils.isEmpty(quoteComponent.getFirebaseAnalyticsSection())) {
            // wait until the firebase "instrument_type" is available
            quoteComponent.addChangeListener(quoteChangeListener);
        } else {
            // fire with firebase "instrument_type" added
            new Tracking(getContext())
                    .setScreenName(screenNameBuilder.toString())
                    .setCustomDimensions(stringDimens)
                    .setCustomMetrics(stringMetrics)
                    .addFirebaseEvent("instrument_screenView", bundleForFirebase)
                    .sendScreen();
        }
    }

    public Bundle getFirebaseMetaData() {
        // Needs fireAnalyticsEvents to have run first, because both firebaseMetaData and
        // analyticsUrl are set there; an analyticsUrl still null gives an empty path.
        Bundle bundleForFirebase = new Bundle(firebaseMetaData);
        bundleForFirebase.putString("screen_url", analyticsUrl != null ? analyticsUrl.getPath() : "");
        return bundleForFirebase;
    }

    public OverviewFragment getOverviewFragment() {
        // Looks up by the overview screen id. It returns null if no fragment is stored under that
        // key.
        return (OverviewFragment) adapter.fragments.get(ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
    }

    /**
     * Ignores changes until the section is non-empty. It then unregisters itself first, so the
     * resend below does not register and fire again, writes the section into the shared metadata
     * and sends the analytics.
     */
    private RealmChangeListener<QuoteComponent> quoteChangeListener = new RealmChangeListener<QuoteComponent>() {
        @Override
        public void onChange(@NotNull QuoteComponent quoteComponent) {
            if (!TextUtils.isEmpty(quoteComponent.getFirebaseAnalyticsSection())) {
                InstrumentPagerFragment.this.quoteComponent.removeChangeListener(quoteChangeListener);
                firebaseMetaData.putString("instrument_type", InstrumentPagerFragment.this.quoteComponent.getFirebaseAnalyticsSection());
                fireAnalyticsEvents();
            }
        }
    };

    /**
     * Checks whether the adapter holds a fragment for the given screen type.
     *
     * @param screenType screen type to look for.
     * @return true if a fragment exists for the screen.
     */
    public boolean isScreenExists(ScreenType screenType) {
        int screenId = screenType.getScreenId();
        // True for any stored key, including one whose fragment is null.
        return adapter.fragments.indexOfKey(screenId) >= 0;
    }

    public boolean goToPage(ScreenType screenType) {
        int screenId = screenType.getScreenId();
        // Returns false if the list is null, the screen is not a tab, or it is already the current
        // tab.
        if (instrumentScreens != null && instrumentScreens.indexOf(screenId) != -1 && instrumentScreens.indexOf(screenId) != currentPosition) {
            // currentPosition is not changed here; it changes only in initPager and the
            // page-change listener.
            pager.setCurrentItem(instrumentScreens.indexOf(screenId));
            return true;
        }
        return false;
    }

    /**
     * Maps a raw pair type to a category label. For example "Stock" gives "Stocks" and "etf" gives
     * "ETFs"; null or empty input and unknown types are returned unchanged.
     */
    private String getAnalyticsType(String type) {
        if (TextUtils.isEmpty(type)) {
            return type;
        }

        String tag;
        switch (type) {
            case "stock":
            case "stocks":
            case "Stocks":
            case "Stock":
                tag = "Stocks";
                break;

            case "bond":
                tag = "Bonds";
                break;

            case "etf":
                tag = "ETFs";
                break;

            case "currency":
                tag = "Currencies";
                break;

            case "commodity":
                tag = "Commodities";
                break;

            case "index":
                tag = "Indices";
                break;

            case "indexFuture":
                tag = "Indices Futures";
                break;

            case "financialFuture":
                tag = "Financial Future";
                break;

            default:
                tag = type;
                break;
        }
        return tag;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * The flag is inverted: lockPager(true) turns swiping off and lockPager(false) turns it on.
     * Before the view exists the call does nothing.
     */
    public void lockPager(boolean enabled) {
        if (pager != null) {
            pager.setPagingEnabled(!enabled);
        }
    }

    /**
     * Null when the parent is not an InstrumentFragment, and the page listener then skips the
     * earnings notification.
     */
    private InstrumentFragment getInstrumentFragment() {
        if (getParentFragment() instanceof InstrumentFragment) {
            return (InstrumentFragment) getParentFragment();
        } else {
            return null;
        }
    }

    /**
     * Prefers the quote's section and falls back to the app-wide instruments section when that is
     * empty. It returns "" when the UI realm is null.
     */
    private String getAdDfpSection() {
        String adDfpSection = "";
        if (RealmManager.getUIRealm() != null) {
            if (quoteComponent != null) {
                adDfpSection = quoteComponent.getDfpSection();
                timber.log.Timber.d("Found dfp section in quoteComponent");
            }

            if (TextUtils.isEmpty(adDfpSection))
                adDfpSection = AppUtils.getAdSection(mApp, EntitiesTypesEnum.INSTRUMENTS);
        }

        return adDfpSection;
    }

    /**
     * Unlike getAdDfpSection, there is no fallback, and the result is null rather than "" when
     * nothing is found.
     */
    private String getAdDfpInstrumentSection() {
        String adDfpSection = null;
        if (RealmManager.getUIRealm() != null) {
            if (quoteComponent != null) {
                adDfpSection = quoteComponent.getDfp_SectionInstrument();
                timber.log.Timber.d("Found dfp instrument section in quoteComponent");
            }
        }

        return adDfpSection;
    }

    public String getTypedComment() {
        return !TextUtils.isEmpty(typedComment) ? typedComment : "";
    }

    public void saveTypedComment(String typedComment) {
        this.typedComment = typedComment;
    }

    /**
     * Indexes only when Play services are available.
     */
    public void startAppIndex(String screenUrl, int screenID) {

        if (mApp.isGooglePlayServicesAvailable2()) {
            appIndex(screenUrl, screenID);
        }
    }

    // report the current screen to Firebase App Indexing
    private void appIndex(String urlSufix, int screenId) {
        // Does nothing when indexing is blocked, when there is no quote, or when the name or URL
        // is null. The URL is pair URL + "-" + suffix + cid, with the dash always present, unlike
        // the analytics URL for overview.
        if (AppUtils.isAppIndexingBlocked()) return;

        String instrName;
        String url;
        FirebaseApp.initializeApp(getContext());

        if (quoteComponent != null) {

            instrName = quoteComponent.getPairAiName(ScreenType.getByScreenId(screenId));
            url = quoteComponent.getPair_ai_url();

            if (AppUtils.isAppIndexingAvailable(mApp) && instrName != null && url != null) {
                url = url + "-" + urlSufix + quoteComponent.getPair_ai_url_cid();

                Action viewAction = new Action.Builder("ViewAction")
                        .setObject(instrName, url)
                        .build();

                Indexable instrumentData = new Indexable.Builder()
                        .setName(instrName)
                        .setUrl(url)
                        .build();

                // Updates the indexed entry, then starts and ends the view action at once,
                // recording a single view.
                FirebaseAppIndex.getInstance().update(instrumentData);
                FirebaseUserActions.getInstance().start(viewAction);
                FirebaseUserActions.getInstance().end(viewAction);
            }

        }
    }
}
