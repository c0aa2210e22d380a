/*
 * Shows the signed-in user's sentiments as pages of a ViewPager, one SentimentsFragment per pair
 * type, or a no-data or sign-in layout instead. initFragment decides the path: when signed in, it
 * either sends a Retrofit request (if the last one is at least three minutes old), whose answer is
 * stored in Realm and then read by initData, or it calls initData directly. initData copies
 * sentiments out of Realm and picks one to focus by the pair id argument. initPager then groups
 * them by pair type, finds the focused page and row, and builds the adapter. Picking a sort type
 * clears the request timestamp and reruns initFragment with a sort parameter. In RTL the page
 * order is reversed.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.adapters.listeners.SortViewHolder;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.NetworkConnectionManager;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment;
import com.quaterex.investing.data.responses.SentimentsResponse;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.LockableViewPager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment that shows the user's sentiments in pages grouped by pair type. Uses {@link ViewPager} to make it possible
 *
 */
public class SentimentsPagerFragment extends BaseRealmFragment implements FragmentCallbacks.AdCallbacks {

    /**
     * Equals 1, which is also START_DATE's position in SortType.values(), so the dialog marks it
     * checked at first and requests carry no sort parameter.
     */
    private static final int DEFAULT_SORT_POSITION = SortType.START_DATE.sortIndex;
    /**
     * Updated by onPageSelected; read by onBackPressed and fireAnalytics, and restored as the
     * current page after a sort.
     */
    private int currentPagerPosition = 0;
    private int lastSortIndex = DEFAULT_SORT_POSITION;
    /**
     * Set by a sort click so that checkFocusPosition skips the focus search and initPager stays on
     * the current page; initPager clears it again.
     */
    private boolean isAfterSort = false;
    private List<Sentiment> sentimentsData;
    private LockableViewPager pager;
    private TabPageIndicator indicator;
    private SentimentsPagerAdapter adapter;
    private View rootView;
    private View loadingLayout;
    private View noDataLayout;
    private View loginButton;
    private TextViewExtended noDataText;
    private Dialog sortDialog;
    /**
     * Insertion order of the first sentiment of each pair type fixes the page order, and the
     * adapter's page count is this map's size.
     */
    private LinkedHashMap<String, ArrayList<Sentiment>> sortedSentiments = new LinkedHashMap<>();
    // position in pager, which fragment should be focused
    private int pageToGo = 0;
    // position in list of sentiments, which sentiment should be focused
    private int positionToGo = 0;
    // the sentiment to focus, found by the pair id given in arguments
    private Sentiment sentimentToFocus;
    // the pair id given in arguments
    private long pairID;
    // set on pause so that analytics are fired again on resume
    private boolean needToFireAnalytics = true;
    /**
     * The call in flight, kept so that onPause can cancel it; cleared when its answer or failure
     * arrives.
     */
    private Call<SentimentsResponse> request;
    // set when a loading request is cancelled on pause so that the data is loaded again on resume
    private boolean resendRequestOnResume = false;

    @Override
    public int getFragmentLayout() {
        return R.layout.sentiments_pager_fragment;
    }

    @Override
    public View getBarManagerCustomView(ActionBarManager actionBarManager) {
        View view;
        // the sort item is shown only if the user is signed in and neither loading nor no data layout is shown
        if (mApp.isLoggedIn() && loadingLayout.getVisibility() != View.VISIBLE && noDataLayout.getVisibility() != View.VISIBLE) {
            // On tablets the items depend on isFromMenu: opened from the menu, the bar shows the
            // logo without a back button, otherwise the logo and back; phones start with back.
            view = AppUtils.isTablet ? isFromMenu() ? actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.sort, R.drawable.btn_search) : actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_search) : actionBarManager.initItems(R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_search);
        } else {
            view = AppUtils.isTablet ? isFromMenu() ? actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.btn_search) : actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_search) : actionBarManager.initItems(R.drawable.btn_back, -1, R.drawable.btn_search);
        }

        actionBarManager.setTitleText(meta.getTerm(R.string.my_sentiments));
        // Runs whenever the bar is built, so a sign-in or sign-out since the page was last shown
        // reloads it.
        handleSigninStatusChanges();
        return view;
    }

    /**
     * Ids are the drawable ids passed to initItems above.
     */
    public void handleActionBarClicks(int id) {
        switch (id) {
            case R.drawable.btn_back:
                getActivity().onBackPressed();
                break;
            case R.drawable.sort:
                showSortDialog();
                break;
            case R.drawable.btn_search:
                if (AppUtils.isTablet) {
                    Bundle args = new Bundle();
                    args.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
                } else {
                    moveTo(FragmentTag.MULTI_SEARCH, null);
                }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first returns to the start page (the last index in RTL, because pages are
        // reversed), consuming the press; e.g. LTR with three pages on page 2, the first press
        // goes to page 0 and returns true, the next returns false so default back handling runs.
        if (adapter != null && adapter.fragments != null && adapter.fragments.length != 0) {
            if (mApp.isRtl() && currentPagerPosition != adapter.fragments.length - 1) {
                pager.setCurrentItem(adapter.fragments.length - 1);
                return true;
            } else if (!mApp.isRtl() && currentPagerPosition != 0) {
                pager.setCurrentItem(0);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated. Arguments are
        // required here; a missing ARGS_PAIR_ID reads as 0, which means no sentiment to focus.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            pairID = getArguments().getLong("ARGS_PAIR_ID");

            initUI();
        }
        // Runs on every view creation, so returning to this fragment reloads from Realm or
        // refetches.
        initFragment();
        return rootView;
    }

    /**
     * initializes all UI elements
     */
    private void initUI() {
        pager = (LockableViewPager) rootView.findViewById(R.id.pager);
        indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        noDataLayout = rootView.findViewById(R.id.no_data);
        loginButton = rootView.findViewById(R.id.login_button);
        noDataText = (TextViewExtended) rootView.findViewById(R.id.no_data_text);

        // Both stay hidden until initPager has data to show.
        indicator.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
    }

    /**
     * in case the someone signed in or signed out - we should update the UI
     */
    private void handleSigninStatusChanges() {
        if (rootView != null) {
            // The login button's visibility records the state of the last init: visible means it
            // ran signed out. Reinit happens only when that no longer matches the current sign-in
            // state.
            if (mApp.isLoggedIn() && loginButton.getVisibility() == View.VISIBLE) {
                initFragment();
            } else if (!mApp.isLoggedIn() && loginButton.getVisibility() != View.VISIBLE) {
                initFragment();
            }
        }
    }

    /**
     * initialize the fragment - here we define, should we use the stored data or request it from the server
     */
    private void initFragment() {
        // Any pending reload from onPause is handled here, so the flag is cleared.
        resendRequestOnResume = false;
        if (mApp.isLoggedIn()) {
            if (shouldSendRequest()) {
                requestSentimentsData();
            } else {
                initData();
            }
            loginButton.setVisibility(View.GONE);
        } else {
            handleNoData();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * checks if we need to send the sentiments request. If last request is newer than 3 minutes - we do not send the request
     * @return true if we need to send the request
     */
    private boolean shouldSendRequest() {
        // A missing pref reads as 0, so the elapsed time is huge and a request is sent. The
        // conversion truncates: 179999 ms gives 2 minutes and returns false, 180000 ms gives 3 and
        // returns true.
        long timeSinceLastUpdate = System.currentTimeMillis() - mApp.getPrefLong(R.string.pref_last_sentiments_request, 0L);
        long minutesSinceLastUpdate = TimeUnit.MINUTES.convert(timeSinceLastUpdate, TimeUnit.MILLISECONDS);
        return minutesSinceLastUpdate >= 3;
    }

    /**
     * finds the page and the position in its list of the sentiment that should be focused
     */
    private void checkFocusPosition() {
        // pageToGo counts the groups passed before the match. In RTL the groups were built from a
        // reversed list, so the index found is mirrored: in a group of 5 at index 1 it gives 5-1-1
        // = 3, the index once the adapter reverses each group back.
        pageToGo = 0;
        prepareSortedSentiments();
        if (sentimentToFocus != null && !isAfterSort) {
            for (Map.Entry<String, ArrayList<Sentiment>> entry : sortedSentiments.entrySet()) {
                if (sentimentToFocus.getPairType().equalsIgnoreCase(entry.getKey())) {
                    for (Sentiment sentiment : entry.getValue()) {
                        // The focus sentiment is an unmanaged copy, so it is matched by pair id
                        // and status rather than by identity.
                        if (sentiment.getPairId().equals(sentimentToFocus.getPairId()) && sentiment.getStatus().equals(sentimentToFocus.getStatus())) {
                            if (mApp.isRtl()) {
                                positionToGo = entry.getValue().size() - entry.getValue().indexOf(sentiment) - 1;
                            } else {
                                positionToGo = entry.getValue().indexOf(sentiment);
                            }
                            return;
                        }
                    }
                }
                pageToGo++;
            }
        }
    }

    /**
     * groups all sentiments data in lists by pair type
     */
    private void prepareSortedSentiments() {
        // Clearing prevents a reload from appending to the previous grouping.
        if (sortedSentiments.size() > 0) {
            sortedSentiments.clear();
        }
        if (mApp.isRtl()) {
            // Reverses in place, so this relies on initData reloading the list before each call; a
            // second reversal of the same list would restore the original order.
            Collections.reverse(sentimentsData);
        }
        for (Sentiment sentiment : sentimentsData) {
            if (sortedSentiments.containsKey(sentiment.getPairType())) {
                sortedSentiments.get(sentiment.getPairType()).add(sentiment);
            } else {
                ArrayList<Sentiment> newList = new ArrayList<>();
                newList.add(sentiment);
                sortedSentiments.put(sentiment.getPairType(), newList);
            }
        }
    }

    /**
     * loads the sentiments from realm. If Id for pair was given in arguments we try to find the sentiment with this PairID,
     * an open one first
     */
    private void initData() {
        // Guards against calls after the fragment is detached, such as a network answer arriving
        // late.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        Realm mRealm = RealmManager.getUIRealm();

        RealmResults<Sentiment> realmResults = mRealm.where(Sentiment.class).findAll();
        if (realmResults != null) {
            // copyFromRealm gives detached in-memory objects, so the list can be reversed and
            // handed to page fragments outside Realm.
            sentimentsData = mRealm.copyFromRealm(realmResults);
        }

        // 0 means no pair id was given.
        if (pairID != 0) {
            // pairId is stored as a string, so the long is compared as text.
            realmResults = mRealm.where(Sentiment.class).equalTo("pairId", "" + pairID).findAll();
            if (realmResults != null && realmResults.size() > 0) {
                Sentiment sentimentFromRealm = realmResults.get(0);
                if (realmResults.size() > 1) {
                    // With several matches the loop does not stop, so the last open sentiment
                    // wins; if none is open, the first result is used.
                    for (Sentiment sentimentFromCollection : realmResults) {
                        if (sentimentFromCollection.getStatus().equalsIgnoreCase("open")) {
                            sentimentToFocus = mRealm.copyFromRealm(sentimentFromCollection);
                        }
                    }
                    if (sentimentToFocus == null && sentimentFromRealm != null) {
                        sentimentToFocus = mRealm.copyFromRealm(sentimentFromRealm);
                    }
                } else {
                    if (sentimentFromRealm != null) {
                        sentimentToFocus = mRealm.copyFromRealm(sentimentFromRealm);
                    }
                }
            }
        }

        // Null or empty data shows the no-data layout.
        if (sentimentsData != null && sentimentsData.size() > 0) {
            initPager();
        } else {
            handleNoData();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * initialize pager with needed data
     */
    private void initPager() {
        // Must run before the adapter is built, because the adapter's constructor reads
        // sortedSentiments, pageToGo and positionToGo.
        checkFocusPosition();
        adapter = new SentimentsPagerAdapter(getChildFragmentManager());
        indicator.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);

        pager.setAdapter(adapter);

        if (indicator != null) {
            indicator.setViewPager(pager);
            indicator.notifyDataSetChanged();
            indicator.setHorizontalFadingEdgeEnabled(false);

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPagerPosition = position;
                    fireAnalytics();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The start page is chosen in order: the page kept from before a sort, then the
            // focused page, then the start page for the reading direction.
            if (isAfterSort) {
                isAfterSort = false;
                pager.setCurrentItem(currentPagerPosition);
            } else if (sentimentToFocus != null) {
                pager.setCurrentItem(pageToGo);
            } else if (mApp.isRtl()) {
                pager.setCurrentItem(adapter.fragments.length - 1);
            } else {
                pager.setCurrentItem(0);
                // Only this branch sends the screen event itself; the others leave it to
                // onPageSelected.
                fireAnalytics();
            }
        }
    }

    private void fireAnalytics() {
        // The bounds check covers a stale position after a reload with fewer pages.
        if (adapter != null && adapter.fragments != null && adapter.fragments.length > currentPagerPosition) {
            ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder();
            screenNameBuilder.add("My Sentiments");
            screenNameBuilder.add(adapter.fragments[currentPagerPosition].getPageAnalyticsName());
            new Tracking(getActivity()).setScreenName(screenNameBuilder.toString()).sendScreen();

        }
    }

    /**
     * handles the logic of no data page
     */
    private void handleNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        if (mApp.isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            noDataText.setText(meta.getTerm(R.string.no_sentiments));
        } else {
            noDataText.setText(meta.getTerm(R.string.sentiments_sign_in));
            loginButton.setVisibility(View.VISIBLE);
            // Tracks the screen, then opens the login fragment on tablets or the sign-in activity
            // on phones.
            loginButton.setOnClickListener(view -> {
                AppUtils.trackScreen("My Sentiments");
                if (AppUtils.isTablet) {
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
                } else {
                    moveToSignInActivity(null);
                }

            });
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * check if the fragment was started from menu - in tablet we need to show different layout in action bar (only logo for example), depending on the screen it was called from
     * @return true if the fragment was called from menu
     */
    private boolean isFromMenu() {
        // No arguments gives false; arguments without the STARTED_FROM_OVERVIEW flag give true.
        return getArguments() != null && !(getArguments().getBoolean("STARTED_FROM_OVERVIEW", false));
    }

    /**
     * show dialog with sorting options
     */
    private void showSortDialog() {
        View sortLayout = getActivity().getLayoutInflater().inflate(R.layout.sort_chooser, null);
        TextView okButton = (TextView) sortLayout.findViewById(R.id.tvCancelButton);
        // A new dialog is made on each open and stored so that the sort adapter's click handler
        // can dismiss it.
        sortDialog = new Dialog(getContext());
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(sortLayout);
        // The button found by tvCancelButton only closes the dialog.
        okButton.setOnClickListener(view -> sortDialog.dismiss());

        ListView sortTypes = (ListView) sortLayout.findViewById(R.id.lvSortsTypes);
        SortTypesAdapter sortTypesAdapter = new SortTypesAdapter();
        sortTypes.setAdapter(sortTypesAdapter);
        sortDialog.show();
    }

    /**
     * sends the request for data to server
     */
    private void requestSentimentsData() {
        loadingLayout.setVisibility(View.VISIBLE);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "get_user_sentiments");
        // The default sort sends no sort parameter. Otherwise lastSortIndex indexes
        // SortType.values(); e.g. row 0 sends "status".
        if (lastSortIndex != DEFAULT_SORT_POSITION) {
            jsonObject.addProperty("sort", SortType.values()[lastSortIndex].serverName);
        }

        // Kept in the field so that onPause can cancel it.
        request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getSentiments(jsonObject.toString());
        request.enqueue(new Callback<SentimentsResponse>() {
            @Override
            public void onResponse(Call<SentimentsResponse> call, Response<SentimentsResponse> response) {
                // Only the current call clears the field, so the answer of an older call leaves a
                // newer one in place.
                if (call == request) {
                    request = null;
                }
                if (AppUtils.isValidResponse(response, mApp)) {
                    // The answer is stored in Realm, which initData reads.
                    MainService.storeSentiments(mApp, response.body());
                    initData();
                } else {
                    // An invalid answer goes through the same path as a network failure, which
                    // hides loading and shows a message.
                    onFailure(call, new Exception());
                }
            }

            @Override
            public void onFailure(Call<SentimentsResponse> call, Throwable t) {
                // Nothing is shown for a cancelled call or when the fragment is detached.
                if (call.isCanceled() || getActivity() == null || !isAdded()) {
                    return;
                }
                if (call == request) {
                    request = null;
                }
                loadingLayout.setVisibility(View.GONE);
                // The message depends on connectivity: no connection, or a generic error
                // otherwise.
                mApp.showSnackbar(getActivity().findViewById(android.R.id.content), meta.getTerm(NetworkConnectionManager.isConnected(getContext()) ? R.string.something_went_wrong_text : R.string.no_connection));
            }
        });
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder builder) {
        // Adds ad targeting with the sentiments entity's server code.
        builder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.SENTIMENTS.getServerCode());
    }

    @Override
    public void onPause() {
        if (request != null) {
            // A cancelled call still reaches onFailure in Retrofit, which ignores it; the request
            // is sent again on resume.
            request.cancel();
            request = null;
            resendRequestOnResume = true;
        }
        super.onPause();
        // Makes the next onResume send the screen event again.
        needToFireAnalytics = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A recreated view has already reloaded in onCreateView, which clears the flag.
        if (resendRequestOnResume) {
            initFragment();
        }
        // Sent once per resume and then cleared until the next pause.
        if (needToFireAnalytics) {
            fireAnalytics();
            needToFireAnalytics = false;
        }
    }

    /**
     * metaTerm is the label's string id, serverName is sent as the sort parameter, and sortIndex
     * gives the default sort position.
     */
    public enum SortType {
        STATUS(R.string.status, "status", 0),
        START_DATE(R.string.start_date, "start_date", 1),
        END_DATE(R.string.end_date, "end_date", 2),
        CHANGE(R.string.change_pct, "change", 4);

        public int metaTerm;
        public String serverName;
        public int sortIndex;

        SortType(int metaTerm, String serverName, int sortIndex) {
            this.metaTerm = metaTerm;
            this.serverName = serverName;
            this.sortIndex = sortIndex;
        }

        /**
         * get sort type from enum by it's server name
         *
         * @param serverName sort type server name
         * @return found sort type or status for default
         */
        public static SortType getByServerName(String serverName) {
            // An unknown or null server name falls through to STATUS.
            for (SortType sortType : SortType.values()) {
                if (sortType.serverName.equals(serverName)) {
                    return sortType;
                }
            }
            return STATUS;
        }
    }


    /**
     * custom adapter for sorting purposes
     */
    private class SortTypesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per sort type, four in all; rows are in declaration order.
            return SortType.values().length;
        }

        @Override
        public Object getItem(int i) {
            return SortType.values()[i];
        }

        @Override
        public long getItemId(int i) {
            // The ordinal equals the row position.
            return SortType.values()[i].ordinal();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            //getting holder
            SortViewHolder holder;
            // Rows are recycled, with their SortViewHolder kept in the view tag.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.sort_item, viewGroup, false);
                holder = new SortViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (SortViewHolder) view.getTag();
            }

            //init view
            holder.sortName.setText(meta.getTerm(SortType.values()[i].metaTerm));
            // The row position is compared with lastSortIndex, the same value used to pick the
            // request's sort type.
            holder.radioButton.setChecked(i == lastSortIndex);

            //sort by item
            holder.mainPanel.setOnClickListener(v -> {
                // only a different sort type than before reloads the data
                if (lastSortIndex != i) {
                    // Removing the timestamp makes shouldSendRequest return true, so initFragment
                    // fetches with the new sort; isAfterSort keeps the user on the same page.
                    lastSortIndex = i;
                    loadingLayout.setVisibility(View.VISIBLE);
                    mApp.removePref(R.string.pref_last_sentiments_request);
                    isAfterSort = true;
                    initFragment();
                }
                // The dialog closes whether or not the sort type changed.
                sortDialog.dismiss();
            });

            return view;
        }
    }

    /**
     * Builds every page fragment up front from sortedSentiments in key order; getItem only returns
     * them.
     */
    public class SentimentsPagerAdapter extends AppFragmentStatePagerAdapter {

        private SentimentsFragment[] fragments;

        public SentimentsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments = new SentimentsFragment[sortedSentiments.size()];
            Iterator<String> pairTypesIter = sortedSentiments.keySet().iterator();
            for (int i = 0; i < fragments.length; i++) {
                String pairType = pairTypesIter.next();
                if (mApp.isRtl()) {
                    // prepareSortedSentiments reversed the whole list, so reversing each group in
                    // place restores the original order inside a page while the page order stays
                    // reversed.
                    Collections.reverse(sortedSentiments.get(pairType));
                }
                // Each group has at least one sentiment, since a key is only added with one. Only
                // the focused page gets positionToGo; the others start at row 0.
                fragments[i] = SentimentsFragment.newInstance(sortedSentiments.get(pairType), pairType, sortedSentiments.get(pairType).get(0).getAnalyticsValue(), i == pageToGo ? positionToGo : 0);
            }
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved for the pages; they are rebuilt whenever a new adapter is made.
            return null;
        }

        @Override
        public int getCount() {
            // Matches the fragments array length, since the map is not changed between building an
            // adapter and using it.
            return sortedSentiments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments[position].getPageName();
        }
    }
}
