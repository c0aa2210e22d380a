/*
 * Drives the economic-event tab of a search screen: it shows matching events in a list and, when
 * the query is empty, the user's recent event searches. search() sends an ACTION_SEARCH work
 * intent tagged with a section and the query text. Results come back as local broadcasts, which
 * searchListener accepts only when they match that section and lastQuery, and which replace
 * eventList. Tapping an event pushes it onto a Realm list of at most three recent searches. The
 * tap then opens either the calendar event screen or an alert editor, depending on
 * fromNotificationCenter and tablet mode. In the alert-editor case, existing alerts are first
 * loaded from a content provider so the editor can be prefilled.
 */
package com.quaterex.investing.ui.fragments.searchables;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.EconimicEventAlert;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RecentItems;
import com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch;
import com.quaterex.investing.data.responses.EconomicSearchResultResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.AddEconomicAlertActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.MultiSearchFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AnalyticsConsts;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import app.log.AppLogger;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MultiSearchFragment.Searchable, so search() and hideList() are driven by the host
 * search screen, possibly before this fragment's views exist.
 */
public class EconomicSearchFragment extends BaseRealmFragment implements MultiSearchFragment.Searchable {

    private ListView resultList;

    private ProgressBar loadingData;
    private RelativeLayout noResultLayout;
    private EconomicSearchAdapter adapter;
    /**
     * Mixed row list: String entries are header rows and Event entries are event rows. The adapter
     * reads this field directly, so any replacement or change must be followed by
     * notifyDataSetChanged.
     */
    private List<Object> eventList = new ArrayList<>();
    /**
     * When true, a tap opens the alert editor instead of the event screen, and onResume loads
     * existing alerts. It is overwritten from the arguments on every onCreateView.
     */
    public boolean fromNotificationCenter = false;
    private View rootView;
    /**
     * Posts the delayed alert load; onPause clears every pending callback on it.
     */
    private Handler handler = new Handler();
    /**
     * Starts empty, so an initial empty query counts as unchanged and sends nothing. The field
     * also filters incoming broadcasts and chooses the analytics label on tap.
     */
    private String lastQuery = "";
    /**
     * Parallel to alertIdList: the same index refers to the same alert, so alertIdList.indexOf(id)
     * gives the position in alertList.
     */
    private List<EconimicEventAlert> alertList = new ArrayList<>();
    private List<String> alertIdList = new ArrayList<>();

    /**
     * The flag is stored under "isFromNotification", the key onCreateView reads back into
     * fromNotificationCenter.
     */
    public static EconomicSearchFragment newInstance(boolean isFromNotification) {
        EconomicSearchFragment fragment = new EconomicSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromNotification", isFromNotification);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view destruction, so views, adapter and recent items are set up once
        // per fragment instance; later calls return the same view. The adapter is created before
        // addRecentItemsFromRealmDB so that its notifyDataSetChanged call runs.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initViews();
            adapter = new EconomicSearchAdapter();
            addRecentItemsFromRealmDB();
            resultList.setAdapter(adapter);
        }
        // Read on every call, not only on first inflation, so the arguments always decide the
        // mode.
        if (getArguments() != null) {
            fromNotificationCenter = getArguments().getBoolean("isFromNotification", false);
        }
        new Tracking(getActivity())
                .setScreenName(getAnalyticsScreenName())
                .sendScreen();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The alerts are read 500 ms after resume on the main thread. The result is only needed
        // when a tapped event is opened in alert mode.
        if (fromNotificationCenter) {
            handler.postDelayed(this::initEconomicAlertsList, 500);
        }
    }

    @Override
    public void onPause() {
        // Drops a pending initEconomicAlertsList so it cannot run after the fragment is paused.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.search_list_fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is active only between onStart and onStop, so results broadcast while the
        // fragment is stopped are not received.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaterex.investing.ACTION_SEARCH_SUCCESS");
        intentFilter.addAction("com.quaterex.investing.ACTION_SEARCH_FAIL");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(searchListener, intentFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(searchListener);
        super.onStop();
    }

    private void initViews() {
        resultList = rootView.findViewById(R.id.result_list);
        loadingData = rootView.findViewById(R.id.loading_data);
        noResultLayout = rootView.findViewById(R.id.no_result_layout);
        resultList.setOnScrollListener(new OnSearchListScrollListener(getActivity()));
    }

    private BroadcastReceiver searchListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other search tabs share the same actions, so only broadcasts whose section matches
            // the economic query param, and whose text is the current query, are handled. A missing
            // extras bundle or section would throw here.
            if (intent.getExtras().getString("section").equals(SearchType.ECONOMIC.getQueryParam()) && lastQuery.equals(intent.getStringExtra("string"))) {
                switch (intent.getAction()) {
                    case "com.quaterex.investing.ACTION_SEARCH_SUCCESS":
                        noResultLayout.setVisibility(View.GONE);
                        loadingData.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                        // The event array is copied into a fresh list, which replaces whatever
                        // eventList held, including recent-search rows.
                        EconomicSearchResultResponse response = (EconomicSearchResultResponse) intent.getSerializableExtra("result");
                        eventList = new ArrayList<>(response.data.ec_event);
                        // An empty result leaves the list visible but empty, with the no-result
                        // layout shown on top.
                        if (eventList.size() < 1) {
                            eventList.clear();
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case "com.quaterex.investing.ACTION_SEARCH_FAIL":
                        // A failed search hides the loading spinner and shows the empty list with
                        // the no-result layout.
                        loadingData.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                        eventList.clear();
                        adapter.notifyDataSetChanged();
                        noResultLayout.setVisibility(View.VISIBLE);
                        break;

                }
            }
        }
    };

    /**
     * Example: after "", search("gdp") stores "gdp", shows the spinner, hides the list and sends a
     * request; only a broadcast carrying "gdp" is then accepted. Calling search("gdp") again sends
     * nothing and just makes the list visible. Calling search("") reloads the recent searches.
     */
    @Override
    public void search(String query) {
        // Views may still be null if the host calls search before onCreateView has run.
        if (noResultLayout != null) {
            if (query.isEmpty()) {
                noResultLayout.setVisibility(View.GONE);
            }
        }
        if (!query.equals(lastQuery)) {
            lastQuery = query;
            if (TextUtils.isEmpty(query)) {
                // loadingData and resultList are assigned together in initViews, so one null check
                // covers both.
                if (loadingData != null) {
                    loadingData.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                }
                addRecentItemsFromRealmDB();
            } else {
                if (loadingData != null) {
                    loadingData.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.INVISIBLE);
                }
                Intent intent = new Intent("com.quaterex.investing.ACTION_SEARCH");
                intent.putExtra("section", SearchType.ECONOMIC.getQueryParam());
                intent.putExtra("string", query);
                intent.putExtra("isFromNotification", fromNotificationCenter);
                // Hands the request to a wakeful service; the answer arrives later through
                // searchListener.
                WakefulIntentService.sendWakefulWork(getContext(), intent);
            }

        } else {
            if (resultList != null) {
                resultList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideList() {
        if (resultList != null) {
            resultList.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        // Returns null when nested in MultiSearchFragment, so onCreateView passes null as the
        // screen name to Tracking in that case.
        if (getParentFragment() instanceof MultiSearchFragment) {
            return null;
        } else {
            return "Search";
        }
    }

    @Override
    public String getMultiSearchScreenName() {
        return "ec_event";
    }

    /**
     * Rebuilds both alert lists from the economic-alerts content provider. Each row's active,
     * event_ID, frequency, row_ID and pre_reminder_time are read, and order is set to the cursor
     * position. A row is kept only when pre_reminder_time is non-null. The first row is read
     * before the loop because moveToFirst has already positioned the cursor on it.
     */
    public void initEconomicAlertsList() {
        alertList.clear();
        alertIdList.clear();
        Cursor cursor = null;
        try {
            // Runs on the main thread; an empty result makes moveToFirst false and leaves both
            // lists empty.
            cursor = getActivity().getContentResolver().query(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, null, null, new String[]{}, null);
            if (cursor.moveToFirst()) {
                AppLogger.debug("initEconomicAlertsList: " + cursor.getCount());
                EconimicEventAlert econimicEventAlert = new EconimicEventAlert();
                econimicEventAlert.active = cursor.getString(cursor.getColumnIndex("active"));
                econimicEventAlert.event_ID = cursor.getString(cursor.getColumnIndex("event_ID"));
                econimicEventAlert.frequency = cursor.getString(cursor.getColumnIndex("frequency"));
                econimicEventAlert.row_ID = cursor.getString(cursor.getColumnIndex("row_ID"));
                econimicEventAlert.pre_reminder_time = cursor.getString(cursor.getColumnIndex("pre_reminder_time"));
                econimicEventAlert.order = cursor.getPosition();
                if (econimicEventAlert.pre_reminder_time != null && econimicEventAlert.order != null) {
                    alertList.add(econimicEventAlert);
                    alertIdList.add(econimicEventAlert.event_ID);
                }
                while (cursor.moveToNext()) {
                    econimicEventAlert = new EconimicEventAlert();
                    econimicEventAlert.active = cursor.getString(cursor.getColumnIndex("active"));
                    econimicEventAlert.event_ID = cursor.getString(cursor.getColumnIndex("event_ID"));
                    econimicEventAlert.frequency = cursor.getString(cursor.getColumnIndex("frequency"));
                    econimicEventAlert.row_ID = cursor.getString(cursor.getColumnIndex("row_ID"));
                    econimicEventAlert.pre_reminder_time = cursor.getString(cursor.getColumnIndex("pre_reminder_time"));
                    econimicEventAlert.order = cursor.getPosition();
                    if (econimicEventAlert.pre_reminder_time != null && econimicEventAlert.order != null) {
                        alertList.add(econimicEventAlert);
                        alertIdList.add(econimicEventAlert.event_ID);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {

        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Does nothing while a query is active, so live results are never replaced by recent items.
     * Otherwise eventList is cleared in place and rebuilt as an optional header string followed by
     * the stored recent events, each marked isFromRecentSearch.
     */
    private void addRecentItemsFromRealmDB() {
        if (TextUtils.isEmpty(lastQuery)) {
            final Realm realm = RealmManager.getUIRealm();
            RecentItems recentItems = realm.where(RecentItems.class).equalTo("type", "recent searches").findFirst();
            if (eventList == null) {
                eventList = new ArrayList<>();
            } else {
                eventList.clear();
            }
            if (recentItems != null) {
                RealmList<EconomicSearch> recentSearches = recentItems.getRealmEvents();
                // The header row is added only when at least one recent event exists, so an empty
                // history gives an empty list.
                if (recentSearches.size() > 0) {
                    eventList.add(meta.getTerm(R.string.my_recent_searches));
                }
                for (EconomicSearch item : recentSearches) {
                    EconomicSearchResultResponse.Event searchObj = item.toObject();
                    // This flag makes a tap on the row report "My Recent Searches" as its
                    // analytics label.
                    searchObj.isFromRecentSearch = true;
                    eventList.add(searchObj);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only taps made during an active query are recorded, so tapping a recent item with an empty
     * query leaves the order as it is. The list keeps at most three entries, newest first. For
     * example, [A,B,C] plus a tap on D gives [D,A,B], and a tap on B gives [B,A,C].
     */
    private void updateRecentItemsInRealmDB(EconomicSearchResultResponse.Event eventObj) {
        if (!TextUtils.isEmpty(lastQuery)) {
            final Realm realm = RealmManager.getUIRealm();
            // The read, change and write happen in one Realm transaction, so the list is updated
            // as a unit.
            realm.executeTransaction(transactionRealm -> {
                RecentItems recentItems = transactionRealm.where(RecentItems.class).equalTo("type", "recent searches").findFirst();
                EconomicSearch searchObj = eventObj.toRealmObject();
                if (recentItems != null) {
                    if (recentItems.getRealmEvents() != null) {
                        RealmList<EconomicSearch> recentSearches = recentItems.getRealmEvents();
                        // An equal entry already present is moved to the front instead of being
                        // duplicated; only a new entry can evict the last one.
                        if (recentSearches.contains(searchObj)) {
                            recentSearches.remove(searchObj);
                        } else if (recentSearches.size() == 3) {
                            recentSearches.remove(recentSearches.size() - 1);
                        }

                        recentSearches.add(0, searchObj);
                    }

                } else {
                    // The first recorded search creates the record with a one-item list under the
                    // "recent searches" type that addRecentItemsFromRealmDB queries.
                    RealmList<EconomicSearch> recentItemsList = new RealmList<>();
                    recentItemsList.add(searchObj);
                    recentItems = RecentItems.initRecentEvents("recent searches", recentItemsList);
                }
                // Writes the new or changed record back, inserting or updating it.
                transactionRealm.copyToRealmOrUpdate(recentItems);
            });
        }
    }

    /**
     * Serves both row layouts. Header rows use only recentLabel, and event rows use the other
     * fields.
     */
    public class EconomicSearchViewHolder {
        public TextViewExtended notificationName;
        public TextViewExtended notificationDescription;
        public SwitchCompat notificationActive;
        public RelativeLayout notificationDeleteLayout;
        public RelativeLayout notificationClick;
        public ImageView notificationFlagOrAuhorImage;
        public TextViewExtended recentLabel;

        public EconomicSearchViewHolder(View view) {
            this.notificationName = view.findViewById(R.id.notification_item_name);
            this.notificationDescription = view.findViewById(R.id.notification_item_description);
            this.notificationActive = view.findViewById(R.id.notification_on_off);
            this.notificationDeleteLayout = view.findViewById(R.id.delete_notification_layout);
            this.notificationClick = view.findViewById(R.id.economic_notification_cell_main_layout);
            this.notificationFlagOrAuhorImage = view.findViewById(R.id.author_image);
            this.recentLabel = view.findViewById(R.id.recentLabel);
        }
    }

    public class EconomicSearchAdapter extends BaseAdapter {

        /**
         * Two view types make ListView recycle header and event rows separately, which the holder
         * cast and field use in getView depend on.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Strings in eventList are header rows (type 1); anything else is treated as an Event
            // (type 0).
            if (getItem(position) instanceof String) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getCount() {
            return eventList.size();
        }

        @Override
        public Object getItem(int i) {
            return eventList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // All rows report id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int type = getItemViewType(i);
            Object item = eventList.get(i);
            EconomicSearchViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // type 1 is the "recent searches" header row
                if (type == 1) {
                    view = inflater.inflate(R.layout.search_list_header, viewGroup, false);
                } else {
                    view = inflater.inflate(R.layout.notification_list_economic_events_item, viewGroup, false);
                }
                holder = new EconomicSearchViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (EconomicSearchViewHolder) view.getTag();
            }
            if (type == 1) {
                holder.recentLabel.setText((String) item);
            } else {
                EconomicSearchResultResponse.Event event = (EconomicSearchResultResponse.Event) item;
                holder.notificationDescription.setText(event.event_currency);
                String title;
                // Worked examples: h1 "GDP" with suffix "(QoQ)" or "Final (QoQ)" contains both
                // parentheses and becomes "GDP (QoQ)" or "GDP Final (QoQ)". A bare "QoQ" is
                // wrapped into "GDP (QoQ)". "(QoQ" or "QoQ)" matches neither branch, so the title
                // stays "GDP".
                if (event.event_h1 != null && event.event_h1.length() > 0) {
                    title = event.event_h1;
                    if (event.event_cycle_suffix != null && event.event_cycle_suffix.length() > 0 && (event.event_cycle_suffix.startsWith("(") || event.event_cycle_suffix.contains("(")) && (event.event_cycle_suffix.endsWith(")") || event.event_cycle_suffix.contains(")"))) {
                        title = title + " " + event.event_cycle_suffix;
                    } else {
                        if (event.event_cycle_suffix != null && event.event_cycle_suffix.length() > 0 && !event.event_cycle_suffix.startsWith("(") && !event.event_cycle_suffix.endsWith(")")) {
                            title = title + " (" + event.event_cycle_suffix.replace("(", "").replace(")", "") + ")";
                        }
                    }
                    holder.notificationName.setText(title);
                } else {
                    // The title is cleared so a recycled row does not keep the previous event's
                    // name.
                    holder.notificationName.setText("");
                }

                // The flag drawable name is "d" plus the country ID; getIdentifier returns 0 when
                // no such drawable exists.
                String flag = "d" + event.event_country_ID;

                Drawable flagDrawable = null;

                if (getContext().getResources().getIdentifier(flag, "drawable", getContext().getPackageName()) != 0) {
                    flagDrawable = getContext().getResources().getDrawable(getContext().getResources().getIdentifier(flag, "drawable", getContext().getPackageName()));
                }

                // A missing flag sets a null drawable, clearing any image left over from a
                // recycled row.
                holder.notificationFlagOrAuhorImage.setImageDrawable(flagDrawable);
                // The shared notification row layout also has an on/off switch and a delete area,
                // which search rows hide.
                holder.notificationActive.setVisibility(View.GONE);
                holder.notificationDeleteLayout.setVisibility(View.GONE);
                // The listener is replaced on every bind and captures this row's position and
                // event.
                holder.notificationClick.setOnClickListener(v -> {
                    String instrument_id = null;
                    String actionLabel;
                    // instrument_id stays null if the list has shrunk below this position since
                    // the row was bound.
                    if (i < eventList.size()) {
                        instrument_id = event.event_ID;
                    }
                    // The label follows the current state: a non-empty query gives "Active
                    // Search", a recent row gives "My Recent Searches", and any other row gives
                    // "Popular Searches".
                    if (!TextUtils.isEmpty(lastQuery)) {
                        actionLabel = "Active Search";
                    } else if (event.isFromRecentSearch) {
                        actionLabel = "My Recent Searches";
                    } else {
                        actionLabel = "Popular Searches";
                    }
                    Tracking tracking = new Tracking(getActivity())
                            .setCategory("Search")
                            .setAction("Events")
                            .setLabel(actionLabel)
                            .setCustomDimension(AnalyticsConsts.CD_SEARCH_CLICK_HIT, instrument_id)
                            .setCustomMetric(AnalyticsConsts.CM_SEARCH_CLICK_HIT, 1f);
                    tracking.sendEvent();
                    // The tap is recorded in recent searches before navigation, and only when a
                    // query is active.
                    updateRecentItemsInRealmDB(event);
                    openEconomicEvent(event);
                });
            }

            return view;
        }

        /**
         * The alert lookup uses the parallel lists, so frequency and reminder come from the alert
         * with the same event ID and stay null when none exists. The values are passed only in
         * alert mode. event_ID must parse as a long on tablets and in event-screen mode, or
         * Long.parseLong throws.
         */
        private void openEconomicEvent(EconomicSearchResultResponse.Event event) {
            boolean alertExists = alertIdList.contains(event.event_ID);
            String frequency = null;
            String reminder = null;
            if (alertExists) {
                frequency = alertList.get(alertIdList.indexOf(event.event_ID)).frequency;
                reminder = alertList.get(alertIdList.indexOf(event.event_ID)).pre_reminder_time;
            }
            if (AppUtils.isTablet) {
                AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                // On tablets the menu fragment swaps the content pane rather than starting an
                // activity.
                TabletMenuFragment tabletMenuFragment = (TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
                Bundle arg = new Bundle();
                arg.putLong("item_id", Long.parseLong(event.event_ID));
                arg.putInt("screen_id", ScreenType.CALENDAR_OVERVIEW.getScreenId());
                if (fromNotificationCenter) {
                    // putString replaces the long stored under "item_id" above, so in this branch
                    // the ID is passed as a String.
                    arg.putString("item_id", event.event_ID);
                    arg.putString("economic_event_name", event.event_h1);
                    arg.putString("economic_event_flag", event.event_country_ID);
                    arg.putString("economic_event_currency", event.event_currency);
                    arg.putString("economic_event_frequency", frequency);
                    arg.putString("economic_event_reminder", reminder);
                    arg.putBoolean("economic_event_show_delete", alertExists);
                    arg.putBoolean("intent_is_from_search_economic", true);
                    tabletMenuFragment.showOtherFragment(TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT, arg);
                } else {
                    arg.putSerializable("SCREEN_TAG", FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG);
                    tabletMenuFragment.showOtherFragment(TabletFragmentTagEnum.CALENDAR_CONTAINER, arg);
                }

                // The options menu is rebuilt to fit the newly shown pane.
                getActivity().invalidateOptionsMenu();
            } else {
                if (fromNotificationCenter) {
                    Intent intent = new Intent(getContext(), AddEconomicAlertActivity.class);
                    intent.putExtra("economic_event_name", event.event_h1);
                    intent.putExtra("economic_event_flag", event.event_country_ID);
                    intent.putExtra("economic_event_currency", event.event_currency);
                    intent.putExtra("item_id", event.event_ID);
                    intent.putExtra("economic_event_frequency", frequency);
                    intent.putExtra("economic_event_reminder", reminder);
                    intent.putExtra("economic_event_show_delete", alertExists);
                    // Started from the activity with FROM_ECONOMIC_SEARCH_REQUEST_CODE, so the
                    // activity's onActivityResult gets the editor's result.
                    getActivity().startActivityForResult(intent, IntentConsts.FROM_ECONOMIC_SEARCH_REQUEST_CODE);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("item_id", Long.parseLong(event.event_ID));
                    bundle.putInt("screen_id", ScreenType.CALENDAR_OVERVIEW.getScreenId());
                    // Phone event-screen mode navigates within the app through moveTo with the
                    // same id and screen_id keys as the tablet path.
                    moveTo(FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG, bundle);
                }
            }
        }
    }
}
