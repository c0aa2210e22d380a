/*
 * Shows the signed-in user's alert feed as a paged list, fetching pages over Retrofit into one
 * shared LinkedList that the inner adapter renders. Each request sends the timestamp cursor
 * returned by the previous response. Each page is filtered by the enabled alert types and
 * appended, then decorated with "last hours" and "older" header rows and a trailing loading footer
 * before the adapter is refreshed. Resume, pull-to-refresh and end-of-list scrolling all call
 * requestScreenData; the first two call resetDataValues first so paging restarts. Signed-out users
 * get a sign-in prompt instead, and tapping an alert opens the matching screen on phone or tablet.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.enums.AlertFeedFilterEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.AlertFeedResponse;
import com.quaterex.investing.adapters.listeners.DayHeaderViewHolder;
import com.quaterex.investing.adapters.listeners.LoadingViewHolder;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.WebinarsItemActivity;
import com.quaterex.investing.ui.components.RecyclerViewEndlessScrollListener;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the ad callback so ad requests made on this screen carry the alerts-feed entity code
 * as custom targeting.
 */
public class AlertsFeedFragment extends BaseFragment implements FragmentCallbacks.AdCallbacks {

    /**
     * Each flag is set once its header row has been inserted, so later pages never insert it
     * again; only resetDataValues clears them.
     */
    private boolean isTodayHeaderAdded;
    private boolean isOlderHeaderAdded;
    private View rootView;

    private RecyclerView alertsList;
    private RelativeLayout noDataLayout;
    private TextViewExtended noDataText;
    private TextViewExtended noDataButton;
    private ProgressBar spinner;

    /**
     * Paging cursor sent to the server as lastTimestemp. It is 0 for the first page, and each
     * successful response replaces it with the server's last_timestamp.
     */
    long lastTimeStamp = 0;
    /**
     * Set once a response returns an empty page. It stops endless-scroll loading, hides the footer
     * spinner and ends the refill loop in initAlertsList.
     */
    boolean noMoreData;

    CustomSwipeRefreshLayout pullToRefresh;

    AlertsFeedAdapter adapter;
    /**
     * Holds the alerts plus the synthetic header and footer rows in display order. The adapter
     * reads this list directly, so any change must be followed by a notify call.
     */
    LinkedList<AlertFeedResponse.AlertCounterData> alertsData;
    /**
     * Built from the first alert on first use, then reused for every later page, including pages
     * loaded after a reset.
     */
    private AlertFeedResponse.AlertCounterData footer;

    /**
     * Latest request, kept so it can be cancelled on pause or when a newer request replaces it.
     */
    Call<AlertFeedResponse> request;

    @Override
    public int getFragmentLayout() {
        return R.layout.alerts_feed_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached, so view lookups and listeners are not attached
        // twice when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            findViews();

            initListeners();
        }
        return rootView;
    }

    private void findViews() {

        pullToRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh);

        alertsList = (RecyclerView) rootView.findViewById(R.id.alerts_list);

        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_view);

        noDataText = (TextViewExtended) rootView.findViewById(R.id.no_data_text);

        noDataButton = (TextViewExtended) rootView.findViewById(R.id.sign_in_button);

        spinner = (ProgressBar) rootView.findViewById(R.id.progress_loader);
    }

    private void initListeners() {

        alertsList.addOnScrollListener(new RecyclerViewEndlessScrollListener((LinearLayoutManager) alertsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // The listener fires near the end of the list. Skipping it once noMoreData is set
                // avoids asking for pages past the last one.
                if (!noMoreData) {
                    requestScreenData();
                    timber.log.Timber.tag(TAG).d("onLoadMore called with last timestamp: %s", lastTimeStamp);
                }
            }
        });
        
        // Refresh clears the list and the cursor first, so the request starts again from the
        // newest alert instead of appending.
        pullToRefresh.setOnRefreshListener(() -> {
            resetDataValues();
            requestScreenData();
        });
    }

    @Override
    public void onPause() {

        // A cancelled call reaches onFailure, which returns early because the call is cancelled,
        // so no view updates run while the fragment is paused.
        if (request != null) {
            request.cancel();
            request = null;
        }

        super.onPause();
    }

    @Override
    public void onStart() {

        super.onStart();

        // A screen view is reported on every start, not only on first creation.
        new Tracking(getActivity()).setScreenName("Alert Feed").sendScreen();
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder builder) { // ad custom targeting based on screen
        builder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.ALERTS_FEED.getServerCode());
    }

    @Override
    public void onResume() {
        super.onResume();

        mApp.setCurrentEntityType(EntitiesTypesEnum.ALERTS_FEED.getServerCode());

        // While logged in, each resume zeroes the feed counter and reloads from the first page.
        // The spinner replaces the no-data view only if that view is currently visible.
        if (mApp.isLoggedIn()) {
            mApp.setAlertsFeedCounter(0);
            resetDataValues();

            if (noDataLayout.getVisibility() == View.VISIBLE) {
                showLoadingView();
            }

            requestScreenData();

        } else {
            showSignedOutView();
        }
    }

    private void requestScreenData() {

        JsonObject params = new JsonObject();

        params.addProperty("action", "get_user_alerts_feed");
        params.addProperty("lastTimestemp", lastTimeStamp);
        params.addProperty("clearFeedCounter","true");

        RequestClient requestClient = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);

        // The previous call is cancelled before it is replaced. Its callback then lands in
        // onFailure and returns on isCanceled, so only the newest response updates the list.
        if (request != null) {
            request.cancel();
        }
        request = requestClient.getAlertsFeedScreen(params.toString());

        request.enqueue(new Callback<AlertFeedResponse>() {

            @Override
            public void onResponse(@NonNull Call<AlertFeedResponse> call, @NonNull Response<AlertFeedResponse> response) {

                if (response != null && response.body() != null) {

                    // The cursor is stored before the data is handled, so the next page, whether
                    // from scrolling or the refill loop, continues after this one.
                    lastTimeStamp = response.body().last_timestamp;

                    // Drops the previous footer row (oid -4) so the new page is appended after the
                    // last real alert; addFooter puts it back at the end.
                    if (alertsData != null && !alertsData.isEmpty() && alertsData.getLast().oid == -4L) {
                        alertsData.remove(alertsData.size() - 1);
                    }

                    // In this code, an empty or missing page is the only thing that marks the feed
                    // as exhausted.
                    if (response.body().data.get(0).screen_data.data == null || response.body().data.get(0).screen_data.data.isEmpty()) {
                        noMoreData = true;
                    }

                    initAlertsList(response.body().data.get(0).screen_data.data);

                } else {
                    showNoDataView();
                }

                // The pull-to-refresh indicator is stopped on both the success and the failure
                // path.
                if(pullToRefresh.isRefreshing()) {
                    pullToRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AlertFeedResponse> call, @NonNull Throwable t) {

                if (call.isCanceled()) {
                    return;
                }

                if(pullToRefresh.isRefreshing()) {
                    pullToRefresh.setRefreshing(false);
                }

                showNoDataView();
            }
        });
    }

    /**
     * Appends matching items from data to alertsData. Filtering happens only when the number of
     * enabled filters is above zero and differs from the enum's size; otherwise every item is
     * appended. Example: with only analysis and webinar filters on, an item whose type is neither
     * short value is dropped.
     */
    private void filterItems(List<AlertFeedResponse.AlertCounterData> data) {

        LinkedList<String> filtersList = getFiltersList();

        if(filtersList.size() != AlertFeedFilterEnum.values().length &&
                filtersList.size() > 0){

            for (AlertFeedResponse.AlertCounterData item : data) {
                if(item.mmt == EntitiesTypesEnum.QUOTES.getServerCode()
                        && item.screen_id == ScreenType.INSTRUMENTS_EARNINGS.getScreenId()){
                    // quote alerts from the earnings screen are filtered as earnings events
                    item.type = AlertFeedFilterEnum.EARNINGS_EVENT.getShortVal();
                }

                if(filtersList.contains(item.type)){
                    alertsData.add(item);
                }
            }
        }else{
            alertsData.addAll(data);
        }
    }

    /**
     * Counts as applied whenever the enabled count differs from the enum size, which includes the
     * case where none are enabled, while filterItems keeps every item in that case.
     */
    private boolean isFiltersApplied(){
        LinkedList<String> filtersList = getFiltersList();
        return filtersList.size() != AlertFeedFilterEnum.values().length;
    }

    /**
     * Collects the short values of the enabled filter types from app settings, in a fixed order.
     * The result feeds both the membership test in filterItems and the applied-filters checks.
     */
    @NonNull
    private LinkedList<String> getFiltersList() {

        LinkedList<String> filtersList = new LinkedList<>();

        if(mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.ANALYSIS_EVENT)){
            filtersList.add(AlertFeedFilterEnum.ANALYSIS_EVENT.getShortVal());
        }
        if(mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.INSTRUMENT_ALERT)){
            filtersList.add(AlertFeedFilterEnum.INSTRUMENT_ALERT.getShortVal());
        }
        if(mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EVENT_ALERT)){
            filtersList.add(AlertFeedFilterEnum.EVENT_ALERT.getShortVal());
        }
        if(mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EARNINGS_EVENT)){
            filtersList.add(AlertFeedFilterEnum.EARNINGS_EVENT.getShortVal());
        }
        if(mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.WEBINARS_ALERT)){
            filtersList.add(AlertFeedFilterEnum.WEBINARS_ALERT.getShortVal());
        }
        return filtersList;
    }

    /**
     * Takes one page of server items, filters and appends it, then either renders the list or
     * fetches another page. The no-data view is shown only when the list is still empty and the
     * server has reported no more data.
     */
    final void initAlertsList(List<AlertFeedResponse.AlertCounterData> data) {

        if (alertsData == null) {
            alertsData = new LinkedList<>();
        }

        if (data != null) {
            filterItems(data);
        }

        if(alertsData != null && !alertsData.isEmpty() || !noMoreData) {
            // With filters on, a page may leave too few matches. Another page is then requested
            // with the updated cursor, repeating until enough rows exist or the feed ends.
            if (isEnoughDataArrived()) {

                // The footer is removed before headers are inserted so the older-header scan does
                // not run over it, then re-added as the last row.
                removeFooter();
                addHeaders();
                addFooter();

                // The adapter is created with the first rendered page. Later pages only notify it,
                // since it reads alertsData directly.
                if (adapter == null) {
                    adapter = new AlertsFeedAdapter();
                    alertsList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                showDataView();
            } else {
                requestScreenData();
            }
        }else {
            showNoDataView();
        }
    }

    /**
     * Example: with filters on and 7 matching rows after two pages, neither size nor end condition
     * holds, so a third page is fetched. At 11 rows or an empty page the list is shown. Without
     * filters, any page is enough.
     */
    private boolean isEnoughDataArrived() {

        return !isFiltersApplied()
                || alertsData.size() >= 11
                || noMoreData;
    }

    private void addHeaders() {

        addTodayHeaderIfNeeded();
        addOlderHeaderIfNeeded();
    }

    private void addTodayHeaderIfNeeded() {

        // Alert ts values are epoch seconds, so they are multiplied by 1000 before comparing with
        // milliseconds. One day is 86,400,000 ms.
        long millsInDay = 24 * 3600 * 1000;

        // Example: a newest alert 10 hours old gives 36,000,000 ms, within a day, so the header
        // goes in at index 0. If the newest alert is older than a day, no today header is added,
        // and the older-header step then does nothing.
        if(!isTodayHeaderAdded && System.currentTimeMillis() - Long.parseLong(alertsData.getFirst().ts) * 1000L <= millsInDay){

            alertsData.add(0, alertsData.getFirst().getHeaderObject(meta.getTerm(R.string.last_hours)));

            isTodayHeaderAdded = true;
        }
    }

    private void addOlderHeaderIfNeeded() {

        long millsInDay = 24 * 3600 * 1000;

        // The older header is placed only after a today header exists, marking where the recent
        // alerts end.
        if (!isOlderHeaderAdded && isTodayHeaderAdded) {

            // The scan starts at 1 to skip the today header at index 0. The header goes in before
            // the first alert older than a day. If a page has none, the flag stays false and the
            // whole list is scanned again after the next page.
            for (int i = 1; i < alertsData.size(); i++) {

                //if greater than 24 hours add older header at this index
                if (System.currentTimeMillis() - Long.parseLong(alertsData.get(i).ts) * 1000L > millsInDay) {

                    alertsData.add(i, alertsData.getFirst().getHeaderObject(meta.getTerm(R.string.older)));

                    isOlderHeaderAdded = true;

                    break;
                }
            }
        }
    }

    /**
     * Appends the footer row that shows the bottom spinner. It is built with getFooterObject from
     * the first row the first time only.
     */
    private void addFooter() {

        if (footer == null) {
            footer = alertsData.getFirst().getFooterObject();
        }

        alertsData.addLast(footer);
    }

    /**
     * Removes the footer only when it sits past index 0.
     */
    private void removeFooter() {
        if (alertsData.indexOf(footer) > 0) {
            alertsData.remove(footer);
        }
    }

    final void showDataView() {
        noDataLayout.setVisibility(View.GONE);

        spinner.setVisibility(View.GONE);

        alertsList.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the no-data layout for the spinner and leaves the list's own visibility unchanged.
     */
    private void showLoadingView() {
        noDataLayout.setVisibility(View.GONE);

        spinner.setVisibility(View.VISIBLE);
    }

    /**
     * With filters applied, the text says no alerts match and the button is hidden. Otherwise the
     * button opens the alert center, through the menu fragment on tablets and the tab manager on
     * phones.
     */
    final void showNoDataView() {
        noDataLayout.setVisibility(View.VISIBLE);

        if(isFiltersApplied()){
            noDataText.setText(meta.getTerm(R.string.noalerts_with_filter));
            noDataButton.setVisibility(View.GONE);
        }else {
            noDataText.setText(meta.getTerm(R.string.noalerts_triggered));
            noDataButton.setText(meta.getTerm(R.string.view_alert_center));
            noDataButton.setOnClickListener(v -> {
                if (AppUtils.isTablet) {
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showNotificationCenterFragment();
                } else {
                    ((LiveActivity) getActivity()).tabManager.moveTo(FragmentTag.ALERT_CENTER, null);
                }
            });
            noDataButton.setVisibility(View.VISIBLE);
        }

        spinner.setVisibility(View.GONE);
    }

    /**
     * Shown instead of loading when the user is not logged in. The button records the sign-in
     * source, then opens the login fragment on tablets or the sign-in activity on phones.
     */
    private void showSignedOutView() {
        noDataLayout.setVisibility(View.VISIBLE);

        noDataText.setText(meta.getTerm(R.string.noalerts_signin));
        noDataButton.setVisibility(View.VISIBLE);

        spinner.setVisibility(View.GONE);

        noDataButton.setOnClickListener(v -> {

            AppUtils.setSignInSource("Alerts Feed");

            if (AppUtils.isTablet) {
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
            } else {
                moveToSignInActivity(null);
            }
        });
    }

    /**
     * Clears paging state so the next request starts from the newest alert. The adapter is
     * always notified; the loading spinner is shown only when no pull-to-refresh is running.
     */
    private void resetDataValues() {

        if(alertsData != null) {
            alertsData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (!pullToRefresh.isRefreshing()) {
                    showLoadingView();
                }
            }
        }

        // Headers must be worked out again from the fresh first page, so both flags are reset
        // together with the cursor.
        isTodayHeaderAdded = false;
        isOlderHeaderAdded = false;
        noMoreData = false;

        lastTimeStamp = 0;
    }

    /**
     * Holds the views of one alert row, which are filled in onBindViewHolder.
     */
    class AlertFeedHolder extends RecyclerView.ViewHolder {

        TextViewExtended title;
        TextViewExtended description;
        AppCompatImageView icon;
        TextViewExtended time;

        AlertFeedHolder(View view) {
            super(view);

            title = (TextViewExtended) view.findViewById(R.id.alert_feed_item_title);
            description = (TextViewExtended) view.findViewById(R.id.alert_feed_item_description);
            time = (TextViewExtended) view.findViewById(R.id.alert_feed_item_time_title);
            icon = (AppCompatImageView) view.findViewById(R.id.alert_feed_icon);
        }
    }

    /**
     * Renders alertsData directly and picks each row type from the item's oid: -4 is the footer,
     * -5 and -6 are time headers, and any other value is an alert.
     */
    class AlertsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return alertsData.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (alertsData.get(position).oid == -4L) {
                return ViewTypes.FOOTER.ordinal();
            } else if (alertsData.get(position).oid == -5L || alertsData.get(position).oid == -6L) {
                return ViewTypes.TIME_HEADER.ordinal();
            } else {
                return ViewTypes.ALERT_VIEW.ordinal();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // View type ints are ViewTypes ordinals, so values() maps them back to the constant.
            final ViewTypes listOfItems = ViewTypes.values()[getItemViewType(position)];

            switch (listOfItems) {

                case ALERT_VIEW:

                    AlertFeedHolder viewHolder = (AlertFeedHolder) holder;

                    viewHolder.icon.setImageResource(getIconResource(position));

                    viewHolder.title.setText(alertsData.get(position).title);
                    viewHolder.description.setText(alertsData.get(position).txt);
                    // ts is epoch seconds, converted to milliseconds and formatted as yyyy-MM-dd
                    // HH:mm.
                    viewHolder.time.setText(AppUtils.formatDate(Long.parseLong(alertsData.get(position).ts) * 1000L, "yyyy-MM-dd HH:mm", getContext()));

                    // A tap sends an analytics event labelled by the alert's type, then opens the
                    // item.
                    viewHolder.itemView.setOnClickListener(v -> {

                        new Tracking(getActivity())
                                .setCategory("Alerts")
                                .setAction("Alert Feed")
                                .setLabel(getAnalyticsNameByMMT(alertsData.get(position).mmt)).sendEvent();

                        openItem(alertsData.get(position));
                    });

                    break;

                case TIME_HEADER:

                    ((DayHeaderViewHolder) holder).dayHeader.setText(alertsData.get(position).title);

                    break;

                case FOOTER:

                    // Once the feed is exhausted the footer row stays in the list but its spinner
                    // is hidden.
                    if (noMoreData) {
                        ((LoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
                    } else {
                        ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        /**
         * Quote alerts from the earnings screen get the earnings icon. Types without a case, and
         * unknown codes, fall back to the markets icon.
         */
        private int getIconResource(int position) {

            EntitiesTypesEnum type = EntitiesTypesEnum.getByServerCode(alertsData.get(position).mmt);

            if (type != null) {
                switch (type) {
                    case QUOTES:

                        if (alertsData.get(position).screen_id == ScreenType.INSTRUMENTS_EARNINGS.getScreenId()) {
                            return R.drawable.ic_earnings_alert;
                        }

                        return R.drawable.ic_markets_alert;

                    case EVENTS:
                        return R.drawable.ic_calender_alert;

                    case ANALYSIS:
                        return R.drawable.ic_analysis_alert;

                    case WEBINARS_DIRECTORY:
                        return R.drawable.ic_webinars_alert;
                }
            }

            return R.drawable.ic_markets_alert;
        }

        /**
         * Passes type, language, screen and oid to the target screen in a bundle. Tablets open
         * every mapped type, webinars included, through the menu fragment, with the phone tag
         * passed as SCREEN_TAG. Phones use moveTo, except webinars, which start
         * WebinarsItemActivity. Unknown type codes open nothing.
         */
        private void openItem(AlertFeedResponse.AlertCounterData item) {

            final EntitiesTypesEnum itemType = EntitiesTypesEnum.getByServerCode(item.mmt);
            final Bundle bundle = new Bundle();

            bundle.putInt("mmt", item.mmt);

            // lang_id arrives as a string, is parsed to an int and is added only when it is not
            // empty.
            if (!TextUtils.isEmpty(item.lang_id)) {
                bundle.putInt(IntentConsts.INTENT_LANGUAGE_ID, Integer.parseInt(item.lang_id));
            }

            bundle.putInt("screen_id", item.screen_id);
            bundle.putLong("item_id", item.oid);

            TabletFragmentTagEnum tabletScreenTag = null;
            FragmentTag screenTag = null;

            if (itemType != null && (AppUtils.isTablet || (itemType != EntitiesTypesEnum.WEBINARS_DIRECTORY))) {
                switch (itemType) {
                    case NEWS:
                        screenTag = FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG;
                        tabletScreenTag = TabletFragmentTagEnum.NEWS_CONTAINER;

                        break;

                    case ANALYSIS:
                        screenTag = FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG;
                        tabletScreenTag = TabletFragmentTagEnum.GENERAL_CONTAINER;

                        break;

                    case QUOTES:
                        screenTag = FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG;
                        tabletScreenTag = TabletFragmentTagEnum.MARKETS_CONTAINER;

                        break;

                    case EVENTS:
                        tabletScreenTag = TabletFragmentTagEnum.CALENDAR_CONTAINER;
                        screenTag = FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG;

                        break;

                    case WEBINARS_DIRECTORY:

                        tabletScreenTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
                        screenTag = FragmentTag.WEBINAR_ITEM;

                        break;
                }

                if (AppUtils.isTablet) {
                    bundle.putSerializable("SCREEN_TAG", screenTag);
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(tabletScreenTag, bundle);
                } else {
                    moveTo(screenTag, bundle);
                }

            } else {
                //mobile and webinar handling
                if (itemType == EntitiesTypesEnum.WEBINARS_DIRECTORY) {

                    final Intent intent = new Intent(getContext(), WebinarsItemActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The int is turned back into a ViewTypes constant; a view type without a case below
            // returns null.
            final ViewTypes listOfItems = ViewTypes.values()[viewType];
            final LayoutInflater mInflater = LayoutInflater.from(getContext());
            final View view;

            switch (listOfItems) {

                case ALERT_VIEW:
                    view = mInflater.inflate(R.layout.alert_feed_list_item, parent, false);
                    return new AlertFeedHolder(view);

                case TIME_HEADER:
                    view = mInflater.inflate(R.layout.event_day_header, parent, false);
                    return new DayHeaderViewHolder(view);

                case FOOTER:
                    view = mInflater.inflate(R.layout.lazy_loading_progress_bar, parent, false);
                    return new LoadingViewHolder(view);

            }
            return null;
        }
    }

    /**
     * Maps a server type code to its analytics label. It returns null for unknown codes and for
     * types without a case.
     */
    private String getAnalyticsNameByMMT(int mmt) {

        String analyticsLabel = null;

        if (EntitiesTypesEnum.getByServerCode(mmt) != null) {

            switch (EntitiesTypesEnum.getByServerCode(mmt)) {

                case QUOTES:
                    analyticsLabel = "Instrument Alert Tapped";

                    break;

                case EVENTS:
                    analyticsLabel = "Economic Event Tapped";

                    break;

                case ANALYSIS:
                    analyticsLabel = "Author Alert Tapped";

                    break;

                case WEBINARS_DIRECTORY:
                    analyticsLabel = "Webinar Alert Tapped";

                    break;
            }
        }

        return analyticsLabel;
    }

    /**
     * Order matters: ordinals serve as the RecyclerView view types, and onCreateViewHolder maps
     * them back with values().
     */
    enum ViewTypes {
        ALERT_VIEW, TIME_HEADER, FOOTER
    }
}
