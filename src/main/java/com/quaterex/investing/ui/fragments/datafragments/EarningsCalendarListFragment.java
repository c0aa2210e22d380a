/*
 * Shows one tab of the earnings calendar as a list, for the server screen id taken from the
 * arguments, with country and importance filters read from app preferences. requestDataFromServer
 * enqueues a Retrofit call, and reorderData turns the response into one flat list in which rows
 * with pair_ID -1 act as section headers: one per day for the week screens, one per market phase
 * otherwise. The inner ListAdapter draws that shared eventsData list. A request is sent when the
 * tab becomes visible, or is deferred through shouldSendRequest until the view exists or the
 * fragment resumes, and onPause cancels an in-flight call and marks it to be sent again.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.quaterex.investing.data.entities.Earning;
import com.quaterex.investing.data.enums.CalendarLayoutTypesEnum;
import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.Bulls;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * {@linkplain Fragment} representing tab with earnings calendar
 */
public class EarningsCalendarListFragment extends BaseRealmFragment {

    private ListView listView;
    private View noDataView;
    private View rootView;
    private ProgressBar spinner;
    private CustomSwipeRefreshLayout listViewLayout;
    /**
     * Server screen id sent as screen_ID; it also picks the grouping in reorderData and the ad
     * section for the footer, and is set in onAttach from the arguments.
     */
    public int screenId;
    /**
     * Rows the adapter reads directly; onResponse replaces the whole list rather than changing it
     * in place.
     */
    private LinkedList<Earning> eventsData = new LinkedList<>();
    /**
     * Latest call; it is kept after it completes, so onPause cancels it and marks a resend
     * whenever any request has been made.
     */
    private Call<ScreenDataResponse> request;
    /**
     * Created on the first non-empty response and only notified afterwards.
     */
    private ListAdapter adapter;
    // variable that helps us to decide if we request data on creation of the fragment
    private boolean shouldSendRequest = false;
    /**
     * True once the first visible list position is past 0; scrollToTop reads it.
     */
    private boolean isScrolled;

    /**
     * get color from response and parse it to color int
     */
    private int getColorFromResponse(String colorStr){
        // A '#'-prefixed value is parsed as a hex color, and any other value goes to the named
        // lookup; a value that Color.parseColor rejects, such as "#zz", is caught and also goes to
        // the named lookup, where it falls to the black default.
        try {
            // A missing value is treated as an empty string, which resolves to a named color.
            if (colorStr == null) {
                colorStr = "";
            }
            if (colorStr.startsWith("#")) {
                return Color.parseColor(colorStr);
            } else {
                return getColorFromString(colorStr);
            }
        } catch (IllegalArgumentException ilEx) {
            return getColorFromString(colorStr);
        }
    }

    /**
     * return color based on string
     */
    private int getColorFromString(String colorStr){
        // Maps a server color name to a color stored in app preferences: "font_color_red" gives
        // red, "green" and "greenFont" give green, and every other string, including the empty
        // one, gives black.
        switch (colorStr){
            case "font_color_red":
                return Color.parseColor(mApp.getPrefString("font_color_red", null));
            case "green":
            case "greenFont":
                return Color.parseColor(mApp.getPrefString("font_color_green", null));
            default:
                return Color.parseColor(mApp.getPrefString("font_color_black", null));
        }
    }

    /**
     * initiate no data view
     */
    private void initNoDataView() {
        // Sets the earnings icon on the empty-state view just before it is shown for an empty
        // response.
        AppCompatImageView noDataViewIcon = noDataView.findViewById(R.id.no_data_image);
        noDataViewIcon.setImageResource(R.drawable.ic_earnings);
    }

    /**
     * initiate pull to refresh layout
     */
    private void initPullToRefresh(LayoutInflater inflater) {
        listViewLayout.setEnabled(true);
        listView.setBackgroundResource(R.color.c492);
        listView.setDivider(getResources()
                .getDrawable(R.drawable.list_divider));
        listView.setDividerHeight(1);
        View header = inflater.inflate(R.layout.list_header, listView, false);
        header.setBackgroundResource(R.color.c214);
        // The header is added with isSelectable false, so it takes no clicks but still counts as
        // list position 0.
        listView.addHeaderView(header, null, false);

        // The footer holds a 300x250 bottom ad whose screen and section are derived from the
        // ScreenType of screenId.
        final FrameLayout footer = (FrameLayout) inflater.inflate(R.layout.ads_framelayout, listView, false);
        initAdBottomBanner300x250(footer, screenId+"", ScreenType.getByScreenId(screenId).getMMT()+"", AppUtils.getAdSection(mApp, "" + ScreenType.getByScreenId(screenId).getMMT()), "Earnings Calendar List");
        listView.addFooterView(footer);

        // Pull-to-refresh sends the same request again, with the filters as they are at that
        // moment.
        listViewLayout.setOnRefreshListener(this::requestDataFromServer);
    }

    /**
     * initiate UI elements
     */
    private void initUI() {
        // Views are looked up in the cached root, and the list starts hidden behind the spinner
        // until the first response arrives.
        listView = (ListView) rootView.findViewById(R.id.dataList);
        listViewLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.dataList_layout);
        spinner = (ProgressBar) rootView.findViewById(R.id.list_spinner);
        noDataView = rootView.findViewById(R.id.earnings_no_data);

        AppCompatImageView noDataViewIcon = noDataView.findViewById(R.id.no_data_image);
        noDataViewIcon.setImageResource(R.drawable.ic_earnings);

        listView.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
    }

    /**
     * @param screenId instance Id of coming fragment
     * @return createdFragment with customised arguments
     */
    public static EarningsCalendarListFragment newInstance(int screenId) {
        // The id travels in the arguments so that it is kept when the fragment is re-created;
        // onAttach reads it back.
        Bundle args = new Bundle();
        args.putInt("screen_id", screenId);
        EarningsCalendarListFragment frag = new EarningsCalendarListFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Method responsible for manipulating with income response data
     */
    private LinkedList<Earning> reorderData(ScreenDataResponse response) {
        try {
            // Any failure here, such as a null body or an empty data list, is caught below and
            // yields an empty list, which onResponse shows as the no-data view.
            List<Earning> datastructure = response.data.get(0).screen_data.earning_data;
            if (datastructure != null && datastructure.size() > 0) {

                ScreenType type = ScreenType.getByScreenId(screenId);

                LinkedList<Earning> tmp = new LinkedList<>();
                // Week screens get one header row per day, and all other screens get one header
                // per market phase; header rows carry pair_ID -1, which the adapter uses to pick
                // the day header layout and also returns from getItemId.
                switch (type) {

                    case EARNINGS_CALENDAR_THIS_WEEK:
                    case EARNINGS_CALENDAR_NEXT_WEEK:
                        // The first header is seeded from the first item's date before the loop,
                        // so the list always starts with a header.
                        Earning header = new Earning();
                        header.pair_ID = -1;
                        header.eventDate = datastructure.get(0).eventDate;
                        header.symbol = AppUtils.formatDate(header.eventDate * 1000L, "EEEE, MMMM dd", Lang.getLocale(getContext()));
                        tmp.add(0, header);
                        for (Earning item : datastructure) {
                            // Each item is compared by day of month with the last row added, which
                            // is either the previous item or the current header.
                            long date1 = item.getTimeStamp();
                            long date2 = tmp.getLast().getTimeStamp();
                            String formattedDate1 = AppUtils.formatDate(date1, "dd");
                            String formattedDate2 = AppUtils.formatDate(date2, "dd");
                            if (!formattedDate1.equals(formattedDate2)) {
                                // Only the seeded header can be the last row here, because every
                                // other header is followed at once by its item; relabelling it
                                // avoids two adjacent headers. Example: items on the 3rd, 3rd and
                                // 4th give header 3rd, item, item, header 4th, item.
                                if (tmp.getLast() == header) {
                                    header.eventDate = date1;
                                } else {
                                    header = new Earning();
                                    header.pair_ID = -1;
                                    header.eventDate = date1;
                                    tmp.add(header);
                                }
                                header.symbol = AppUtils.formatDate(header.eventDate, "EEEE, MMMM dd", Lang.getLocale(getContext()));
                            }
                            tmp.add(item);
                        }
                        break;

                    default:
                        LinkedList<Earning> beforeData = new LinkedList<>();
                        LinkedList<Earning> duringData = new LinkedList<>();
                        LinkedList<Earning> afterData = new LinkedList<>();
                        // Items are put into buckets by market_phase: 1 is before, 0 is during and
                        // 3 is after; any other phase is left out of the list.
                        for (Earning item : datastructure) {
                            switch (item.market_phase) {

                                case 0:    // during
                                    duringData.add(item);
                                    break;

                                case 1:    // before
                                    beforeData.add(item);
                                    break;

                                case 3:    // after
                                    afterData.add(item);
                                    break;
                            }
                        }
                        tmp = new LinkedList<>();

                        // Sections come out in the fixed order before, during, after, and each is
                        // led by a header only when it has items. Example: phases 0,1,3,1 become
                        // before-header, items 2 and 4, during-header, item 1, after-header, item
                        // 3.
                        if (!beforeData.isEmpty()) {
                            Earning before = new Earning();
                            before.pair_ID = -1;
                            before.market_phase = 1;
                            before.symbol = meta.getTerm(R.string.earningCal_before);
                            tmp.add(before);
                            tmp.addAll(beforeData);
                        }

                        if (!duringData.isEmpty()) {
                            Earning during = new Earning();
                            during.pair_ID = -1;
                            during.market_phase = 0;
                            during.symbol = meta.getTerm(R.string.earningCal_during);
                            tmp.add(during);
                            tmp.addAll(duringData);
                        }

                        if (!afterData.isEmpty()) {
                            Earning after = new Earning();
                            after.pair_ID = -1;
                            after.market_phase = 3;
                            after.symbol = meta.getTerm(R.string.earningCal_after);
                            tmp.add(after);
                            tmp.addAll(afterData);
                        }
                        break;
                }
                return tmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the data is null or empty, or when an exception was caught.
        return new LinkedList<>();
    }

    /**
     * method defining which countries should be sent inside filter
     */
    private void setCountriesFilter(Map<String, String> params){
        // With the default-filter preference on (its default value), the app's default earnings
        // countries are sent; otherwise the user's chosen set is sent, joined with commas.
        if (mApp.getBooleanPref(R.string.pref_earnings_filter_default, true)) {
            params.put("countries", AppUtils.join(mApp.getDefaultEarningsCountries(), ","));
        } else {
            params.put("countries", AppUtils.join(mApp.getEarningsCountriesFilter(), ","));
        }
    }

    /**
     * method defining which importances should be sent inside filter
     */
    private void setImportanceFilter(Map<String, String> params){
        // Here the preference works the other way: when it is on (the default value) the user's
        // chosen importances are sent, otherwise the default set is.
        if (mApp.getBooleanPref(R.string.pref_earnings_filter_status_key, true)) {
            params.put("importance", AppUtils.join(mApp.getEarningsImportancesFilter(), ","));
        } else {
            params.put("importance", AppUtils.join(mApp.getDefaultImportancesSet(), ","));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getArguments()!=null){
            // Falls back to today's earnings screen when the argument is missing; with no
            // arguments at all, screenId stays 0.
            screenId = getArguments().getInt("screen_id", ScreenType.EARNINGS_CALENDAR_TODAY.getScreenId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept, so when the view is re-created the same list,
        // header and footer are reused rather than added again.
        if(rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), null, false);
            initUI();
            initPullToRefresh(inflater);
        }
        // Sends a request that setUserVisibleHint or onPause deferred.
        if(shouldSendRequest) {
            requestDataFromServer();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Cancelling makes onFailure return early, and the flag makes onResume send the request
        // again.
        if (request != null) {
            request.cancel();
            request = null;
            shouldSendRequest = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldSendRequest) {
            requestDataFromServer();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // ListView positions include the header row, so isScrolled turns true as soon as
                // the header scrolls out of view.
                boolean isAvailableToScroll = visibleItemCount > 0;
                isScrolled = isAvailableToScroll && firstVisibleItem > 0;
            }
        });

    }

    /**
     * Method responsible for manipulating income request with data to server
     */
    public void requestDataFromServer() {
        // The parameters are rebuilt on every call, so a changed filter takes effect on the next
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("screen_ID", String.valueOf(screenId));

        setCountriesFilter(params);
        setImportanceFilter(params);

        // Any earlier call is cancelled, so only the newest response updates the list.
        if (request != null) {
            request.cancel();
        }
        request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, true).getScreen(params);
        request.enqueue(new Callback<ScreenDataResponse>() {
            @Override
            public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
                // A cancelled call is reissued on resume or replaced by a newer one, so it is ignored.
                if (call.isCanceled()) {
                    return;
                }
                // On a real failure the spinner is hidden and any pull-to-refresh indicator is
                // stopped, while whatever list is already shown stays in place.
                mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
                getActivity().runOnUiThread(() -> {
                    spinner.setVisibility(View.GONE);
                    listViewLayout.refreshComplete();
                });
            }

            @Override
            public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
                // reorderData turns a null body or empty data into an empty list, so the else
                // branch below also covers empty responses.
                eventsData = reorderData(response.body());
                getActivity().runOnUiThread(() -> {
                    if ((eventsData != null) && (!eventsData.isEmpty())) {
                        // The adapter reads eventsData directly, so after the first response a
                        // notify is enough to show the new rows.
                        if (adapter == null) {
                            adapter = new ListAdapter();
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        listView.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.GONE);
                        noDataView.setVisibility(View.GONE);
                    } else {
                        initNoDataView();
                        listView.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    listViewLayout.refreshComplete();
                });
            }
        });
        // Cleared right after enqueueing, so a deferred request is sent only once.
        shouldSendRequest = false;
    }

    /**
     * scrolls earnings calendar list to the top
     * @return true if should react on scroll event or false if not
     */
    public boolean scrollToTop() {
        // Returns false when the list is already at the top, so the caller handles the event
        // instead.
        if (isScrolled) {
            listView.smoothScrollToPosition(0);
            return true;
        }
        return false;
    }

    /**
     * Method responsible for defining fragment visibility and triggering some actions like sending requests etc
     * @param isVisibleToUser - boolean variable indicating the visibility status of the fragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is attached getContext is null, so the request waits for
        // onCreateView or onResume.
        if (isVisibleToUser) {
            if(getContext() != null) {
                requestDataFromServer();
            } else {
                shouldSendRequest = true;
            }
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.data_list_earnings;
    }

    public class ListAdapter extends BaseAdapter {
        /**
         * Taken from the fragment's context when the adapter is built, so the adapter can only be
         * created while the fragment is attached.
         */
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return eventsData.size();
        }

        @Override
        public Earning getItem(int position) {
            return eventsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Header rows return -1; for event rows this id is passed to the instrument screen on
            // click.
            return eventsData.get(position).pair_ID;
        }

        @Override
        public int getViewTypeCount() {
            // The count covers every CalendarLayoutTypesEnum constant, which keeps the two
            // ordinals used below within range.
            return CalendarLayoutTypesEnum.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            Earning earning = eventsData.get(position);
            if (earning.pair_ID != -1) {
                return CalendarLayoutTypesEnum.EARNINGS_EVENT.ordinal();
            } else {
                return CalendarLayoutTypesEnum.DAY_HEADER.ordinal();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // ListView recycles convertView only within the same view type, so the tag cast below
            // matches the holder created for that layout.
            switch (CalendarLayoutTypesEnum.values()[getItemViewType(position)]) {

                case DAY_HEADER:
                    DayHeaderViewHolder dayHeaderViewHolder;
                    if (v == null) {
                        v = inflater.inflate(R.layout.event_day_header, parent, false);
                        dayHeaderViewHolder = new DayHeaderViewHolder(v);
                        v.setTag(dayHeaderViewHolder);
                    } else {
                        dayHeaderViewHolder = (DayHeaderViewHolder) v.getTag();

                    }

                    dayHeaderViewHolder.dayHeader.setText(eventsData.get(position).symbol);
                    break;

                case EARNINGS_EVENT:
                    EarningsCalendarViewHolder earningsCalendarViewHolder;
                    if (v == null) {
                        v = inflater.inflate(R.layout.earnings_calender_list_item, parent, false);
                        earningsCalendarViewHolder = new EarningsCalendarViewHolder(v);
                        v.setTag(earningsCalendarViewHolder);
                    } else {
                        earningsCalendarViewHolder = (EarningsCalendarViewHolder) v.getTag();
                    }

                    earningsCalendarViewHolder.epsHeader.setText(
                            getString(R.string.earning_value,
                                    meta.getTerm(R.string.earnings_EPS),
                                    meta.getTerm(R.string.earnings_forecast)
                            )
                    );

                    earningsCalendarViewHolder.revenueHeader.setText(
                            getString(R.string.earning_value,
                                    meta.getTerm(R.string.earnings_revenue),
                                    meta.getTerm(R.string.earnings_forecast)
                            )
                    );

                    Earning earnEvent = eventsData.get(position);

                    // A bundled flag resource is used when one exists for countryID; otherwise the
                    // image is loaded from flag_mobile through the hosting BaseActivity.
                    if (AppUtils.getCountryFlagResource(earnEvent.countryID, getContext()) != 0) {
                        earningsCalendarViewHolder.flag.setImageResource(AppUtils.getCountryFlagResource(earnEvent.countryID, getContext()));
                    } else {
                        ((BaseActivity) getContext()).loadImage(earningsCalendarViewHolder.flag, earnEvent.flag_mobile);
                    }
                    earningsCalendarViewHolder.countryName.setText(earnEvent.flag);

                    earningsCalendarViewHolder.importance.setImportance(earnEvent.importance);

                    earningsCalendarViewHolder.title.setText(
                            getString(R.string.earning_name, earnEvent.company, earnEvent.symbol)
                    );

                    // eps
                    earningsCalendarViewHolder.epsValue.setText(prepareSpannableText(earnEvent.actual, earnEvent.forecast, earnEvent.color));

                    //revenue
                    earningsCalendarViewHolder.revenueValue.setText(prepareSpannableText(earnEvent.revenue, earnEvent.revenue_forecast, earnEvent.revenue_color));

                    // The listener is set again on each bind, so a recycled row opens the event at
                    // its current position.
                    earningsCalendarViewHolder.mainPanel.setOnClickListener(view -> {
                        Bundle bundle = new Bundle();
                        bundle.putLong("item_id", getItemId(position));
                        bundle.putInt("screen_id", InstrumentScreensEnum.EARNINGS.getServerCode());
                        // On tablets the instrument screen opens inside the markets container
                        // through the menu fragment; elsewhere moveTo switches fragments directly.
                        if (getActivity() instanceof LiveActivityTablet) {
                            bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
                            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
                        } else {
                            moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
                        }
                    });
                    break;
            }
            return v;
        }

        /**
         * Colors only the actual value. In left-to-right layouts actual comes first and the span
         * runs from 0 to the first '/'; in RTL it comes second and the span runs from just after
         * the '/' to the end. Example: if the text were "1.20/1.10", the LTR span covers 0..4
         * ("1.20"), and the RTL text "1.10/1.20" gets 5..9.
         */
        private SpannableStringBuilder prepareSpannableText(String actual, String forecast, String colorStr) {
            int color = getColorFromResponse(colorStr);
            int startIndex;
            int endIndex;
            String text;
            if (mApp.isRtl()) {
                text = getString(R.string.earning_value, forecast, actual);
                startIndex = text.indexOf("/") + 1;
                endIndex = text.length();
            } else {
                text = getString(R.string.earning_value, actual, forecast);
                startIndex = 0;
                endIndex = text.indexOf("/");
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

        /**
         * Caches the header text view, so a recycled header row skips the lookup.
         */
        class DayHeaderViewHolder {
            TextViewExtended dayHeader;

            public DayHeaderViewHolder(View v) {
                dayHeader = (TextViewExtended) v.findViewById(R.id.dayHeader);
            }
        }

        /**
         * Caches every view of an event row, so each inflated row is searched only once.
         */
        class EarningsCalendarViewHolder {
            View mainPanel;
            ExtendedImageView flag;
            TextViewExtended countryName;
            Bulls importance;
            TextViewExtended epsHeader;
            TextViewExtended revenueHeader;
            TextViewExtended title;
            TextViewExtended epsValue;
            TextViewExtended revenueValue;

            public EarningsCalendarViewHolder(View v) {
                mainPanel = v.findViewById(R.id.main_layout);
                flag = v.findViewById(R.id.flag);
                countryName = (TextViewExtended) v.findViewById(R.id.country_name);
                importance = (Bulls) v.findViewById(R.id.bulls);
                epsHeader = (TextViewExtended) v.findViewById(R.id.eps_header);
                revenueHeader = (TextViewExtended) v.findViewById(R.id.revenue_header);
                title = (TextViewExtended) v.findViewById(R.id.title);
                epsValue = (TextViewExtended) v.findViewById(R.id.eps_value);
                revenueValue = (TextViewExtended) v.findViewById(R.id.revenue_value);
            }
        }
    }
}
