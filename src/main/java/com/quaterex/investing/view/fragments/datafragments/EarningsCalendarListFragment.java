/*
 * Shows one earnings-calendar screen as a pull-to-refresh list. It fetches rows for screenId using
 * the saved country and importance filters. A request starts from setUserVisibleHint or from
 * pull-to-refresh, or, when deferred through shouldSendRequest, from onCreateView or onResume.
 * onPause cancels a pending call and sets that flag again. reorderData turns the response into
 * eventsData, inserting head rows marked by pair_ID -1, and ListAdapter reads that shared list to
 * draw either an event row or a header row. Tapping an event opens the instrument screen with its
 * pair_ID, through the tablet menu fragment or through moveTo.
 */
package com.quaterex.investing.view.fragments.datafragments;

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

import com.quaterex.investingCN.R;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.Bulls;
import com.quaterex.investing.view.components.ExtendedImageView;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.model.CalendarLayoutTypesEnum;
import com.quaterex.investing_base.model.InstrumentScreensEnum;
import com.quaterex.investing_base.model.Lang;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.entities.Earning;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment containing the earnings calendar list.
 */
public class EarningsCalendarListFragment extends BaseFragment2 {

  /**
   * Server screen id for this list. onAttach sets it from the "screen_id" argument, defaulting to
   * today's earnings screen when the key is missing.
   */
  public int screenId;
  private ListView listView;
  private CustomSwipeRefreshLayout listViewLayout;
  private View noDataView;
  private ProgressBar spinner;
  private ListAdapter adapter;
  /**
   * Rows the adapter reads, head rows included among the events. Each response replaces the whole
   * list rather than appending to it.
   */
  private LinkedList<Earning> eventsData = new LinkedList<Earning>();
  /**
   * Inflated once and kept when the view is recreated, so onCreateView returns the same tree and
   * initUI and initPullToRefresh run only once.
   */
  private View rootView;
  /**
   * Set when a request is wanted but could not be sent yet or was cancelled by onPause;
   * requestDataFromServer clears it at its end.
   */
  private boolean shouldSendRequest = false;
  /**
   * The call in flight. Its callback clears it only if no newer call has replaced it, and onPause
   * cancels it.
   */
  private Call<ScreenDataResponse> request;
  /**
   * True when the list is scrolled past its first row; scrollToTop reads it.
   */
  private boolean isScrolled;

  @Override
  public int getFragmentLayout() {
    return R.layout.data_list_earnings;
  }

  /**
   * The screen id travels in the arguments bundle so it survives fragment recreation; onAttach
   * reads it back.
   */
  public static EarningsCalendarListFragment newInstance(int screenId) {
    Bundle bundle = new Bundle();
    bundle.putInt("screen_id", screenId);
    EarningsCalendarListFragment fragment = new EarningsCalendarListFragment();
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (getArguments() != null) {
      screenId = getArguments().getInt("screen_id", ScreenType.EARNINGS_CALENDAR_TODAY.getScreenId());
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Without this guard, the header and the ad footer would be added again each time the view is
    // recreated.
    if (rootView == null) {
      rootView = inflater.inflate(getFragmentLayout(), null, false);
      initUI();
      initPullToRefresh(inflater);
    }

    // Sends a request that setUserVisibleHint deferred because the fragment had no context yet.
    if (shouldSendRequest) {
      requestDataFromServer();
    }

    return rootView;
  }

  @Override
  public void onPause() {
    // Cancels the pending call and drops it, so a late response does not update a paused fragment;
    // onResume sends it again.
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
    // Re-sends a request that onPause cancelled before it completed.
    if (shouldSendRequest && rootView != null) {
      requestDataFromServer();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the list header, so isScrolled becomes true only when a row below it is
        // the first visible one.
        isScrolled = visibleItemCount > 0 && firstVisibleItem > 0;
      }
    });
  }

  // getting the data for every screen individually from the server
  public void requestDataFromServer() {

    // Builds the query from screen_ID plus the country and importance filters and sends it
    // asynchronously. A second call while one is pending replaces request; the older callback
    // still runs, but it will not clear the newer call.
    Map<String, String> requestParameters = new HashMap<>();
    requestParameters.put("screen_ID", String.valueOf(screenId));
    setCountriesFilter(requestParameters);
    setImportanceFilter(requestParameters);

    request = ServiceFactory.createService(mApp, PortfolioApi.class, true).getScreenData(requestParameters);
    request.enqueue(new Callback<ScreenDataResponse>() {
      @Override
      public void onResponse(Call<ScreenDataResponse> call, final Response<ScreenDataResponse> response) {
        if (call.isCanceled()) {
          return;
        }
        // Clears the field only when this is still the current call, so a newer request stays
        // cancellable by onPause.
        if (request == call) {
          request = null;
        }
        // re-ordering the data according to the screen type and its range.
        // we add some "head rows" to intersect between the different ranges
        eventsData = reorderData(response.body());

        // handling the response on the UI thread
        getActivity().runOnUiThread(() -> {

          // updating adapter and the list UI if the new data that is now stored in "eventsData" is valid
          if (eventsData == null || eventsData.isEmpty()) {
            // Also reached when reorderData caught an exception, for example on a null body,
            // because it then returns an empty list.
            initNoDataView();
            listView.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
          } else {
            // The adapter reads the eventsData field on every call, so a notify after the field is
            // reassigned is enough to show the new rows.
            if (adapter == null) {
              adapter = new ListAdapter();
              listView.setAdapter(adapter);
            } else {
              adapter.notifyDataSetChanged();
            }
            listView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
          }
          // Stops the pull-to-refresh indicator whether or not any data arrived.
          listViewLayout.refreshComplete();
        });
      }

      @Override
      public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
        // A cancelled call is not a failure to report.
        if (call.isCanceled()) {
          return;
        }
        if (request == call) {
          request = null;
        }
        // Failure shows a message and stops the spinner and refresh indicator.
        getActivity().runOnUiThread(() -> {
          spinner.setVisibility(View.GONE);
          listViewLayout.refreshComplete();
        });
        mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
      }
    });

    // Cleared right after enqueueing so onResume or onCreateView do not send a duplicate; onPause
    // sets it again if this call is still pending then.
    shouldSendRequest = false;
  }

  /**
   * Starts a smooth scroll to the first row and returns true only in that case; when the list is
   * already at the top it does nothing and returns false.
   */
  public boolean scrollToTop() {
    if (isScrolled) {
      listView.smoothScrollToPosition(0);
      return true;
    }
    return false;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Without a context the request is only flagged, and onCreateView or onResume sends it once
    // the view exists.
    if (isVisibleToUser) {
      if (getContext() != null) {
        requestDataFromServer();
      } else {
        shouldSendRequest = true;
      }
    }
  }

  // setting the countries filter according to user input
  private void setCountriesFilter(Map<String, String> requestParameters) {
    // With this preference on, which is its default, the app's default earnings countries are
    // sent; otherwise the user's chosen set is sent, joined with commas.
    if (mApp.getBooleanPref(R.string.pref_earnings_filter_default, true)) {
      requestParameters.put("countries", AppUtils.join(mApp.getDefaultEarningsCountries(), ","));
    } else {
      requestParameters.put("countries", AppUtils.join(mApp.getEarningsCountriesFilter(), ","));
    }
  }

  // setting the importance filter according to user input
  private void setImportanceFilter(Map<String, String> requestParameters) {
    // With this preference on, which is its default, the user's importance set is sent; when it is
    // off, the default importances are sent.
    if (mApp.getBooleanPref(R.string.pref_earnings_filter_status_key, true)) {
      requestParameters.put("importance", AppUtils.join(mApp.getEarningsImportancesFilter(), ","));
    } else {
      requestParameters.put("importance", AppUtils.join(mApp.getDefaultEarningsImportances(), ","));
    }
  }

  private void initUI() {
    listView = (ListView) rootView.findViewById(R.id.dataList);
    listViewLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.dataList_layout);
    spinner = (ProgressBar) rootView.findViewById(R.id.list_spinner);
    noDataView = rootView.findViewById(R.id.earnings_no_data);
    ((AppCompatImageView) noDataView.findViewById(R.id.no_data_image)).setImageResource(R.drawable.ic_earnings);
    // Starts in the loading state: the list is hidden and the spinner shows until the first
    // response.
    listView.setVisibility(View.GONE);
    spinner.setVisibility(View.VISIBLE);
  }

  // Adding a 'pull to refresh' functionality in order to get fresh earnings data
  private void initPullToRefresh(LayoutInflater inflater) {
    listViewLayout.setEnabled(true);
    listView.setBackgroundResource(R.color.c503);
    listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
    listView.setDividerHeight(1);
    View headerView = inflater.inflate(R.layout.list_header, listView, false);
    headerView.setBackgroundResource(R.color.c255);
    // The header is added as non-selectable and occupies list position 0, which the scroll
    // listener relies on.
    listView.addHeaderView(headerView, null, false);

    //banner
    View footer = inflater.inflate(R.layout.ads_framelayout, listView, false);
    FrameLayout ad = (FrameLayout) footer;
    // The ad footer gets the screen id, the screen type's MMT value and the ad section derived
    // from that value.
    initAdBottomBanner300x250(ad, screenId + "", ScreenType.getByScreenId(screenId).getMMT() + "", AppUtils.getAdSection(mApp, ScreenType.getByScreenId(screenId).getMMT() + ""), "Earnings Calendar List");
    listView.addFooterView(footer);

    // Pull-to-refresh uses the same request path, so the filters are read again from preferences
    // each time.
    listViewLayout.setOnRefreshListener(EarningsCalendarListFragment.this::requestDataFromServer);
  }// End of Init Pull to refresh

  private void initNoDataView() {
    AppCompatImageView imageView = noDataView.findViewById(R.id.no_data_image);

    imageView.setImageResource(R.drawable.ic_earnings);
    // Sizes the empty-state view to the screen height minus the drawer so that it fills the
    // visible area.
    int height = getScreenHeightWithoutDrawer(rootView);
    ViewGroup.LayoutParams params = noDataView.getLayoutParams();
    params.height = height;
    noDataView.setLayoutParams(params);
  }

  // reordering the data to fit the dates range
  // adding a "head row" and re arranging the data
  private LinkedList<Earning> reorderData(ScreenDataResponse rawData) {

    // Any exception while reading the response, such as a null body or an empty data list, is
    // caught and yields an empty list.
    try {
      List<Earning> list = rawData.data.get(0).screen_data.earning_data;
      if (list != null && list.size() > 0) {
        ScreenType type = ScreenType.getByScreenId(screenId);

        LinkedList<Earning> data = new LinkedList<>();
        Earning headRow;
        // Week screens group events by day. All other screens group them by market phase.
        switch (type) {
          case EARNINGS_CALENDAR_THIS_WEEK:
          case EARNINGS_CALENDAR_NEXT_WEEK:
            // initializing the first head row
            headRow = new Earning();
            headRow.pair_ID = -1;
            headRow.eventDate = list.get(0).eventDate;
            // The first header takes the first item's eventDate scaled by 1000 and is labelled
            // like "Monday, March 04" in the app locale.
            headRow.symbol = AppUtils.formatDate(headRow.eventDate * 1000L, "EEEE, MMMM dd", Lang.getLocale(getContext()));
            data.add(0, headRow);
            long tempTimestamp;
            long lastTimestamp;
            // running over the list - (filled from the server's response) and adding additional head row when needed
            for (Earning item : list) {
              // convert the event time to to a timestamp in order to compare it easily
              tempTimestamp = item.getTimeStamp();
              lastTimestamp = data.getLast().getTimeStamp();
              // Compares only the day-of-month text. Example: items on days 03, 03 and 04 give
              // header, item, item, header for 04, item. If the last row is still the header, it
              // is relabelled in place rather than left empty.
              if (!AppUtils.formatDate(tempTimestamp, "dd").equals(AppUtils.formatDate(lastTimestamp, "dd"))) {
                // a new head row is added only if the current one already has events of its own
                if (data.getLast() != headRow) {
                  // adding a new head row
                  headRow = new Earning();
                  data.add(headRow);
                }
                headRow.pair_ID = -1;
                headRow.eventDate = tempTimestamp;
                headRow.symbol = AppUtils.formatDate(headRow.eventDate, "EEEE, MMMM dd", Lang.getLocale(getContext()));
              }

              data.add(item);
            }
            break;
          // Splits events by market_phase and emits the groups in the order 1, 0, 3 under the
          // before, during and after terms. An item with any other phase value is left out, and an
          // empty group gets no header.
          default:
            LinkedList<Earning> beforeList = new LinkedList<>();
            LinkedList<Earning> duringList = new LinkedList<>();
            LinkedList<Earning> afterList = new LinkedList<>();
            for (Earning item : list) {
              switch (item.market_phase) {
                case 0:
                  duringList.add(item);
                  break;
                case 1:
                  beforeList.add(item);
                  break;
                case 3:
                  afterList.add(item);
                  break;
              }
            }
            data = new LinkedList<>();
            if (!beforeList.isEmpty()) {
              headRow = new Earning();
              headRow.pair_ID = -1;
              headRow.market_phase = 1;
              headRow.symbol = meta.getTerm(R.string.earningCal_before);
              data.add(headRow);
              data.addAll(beforeList);
            }
            if (!duringList.isEmpty()) {
              headRow = new Earning();
              headRow.pair_ID = -1;
              headRow.market_phase = 0;
              headRow.symbol = meta.getTerm(R.string.earningCal_during);
              data.add(headRow);
              data.addAll(duringList);
            }
            if (!afterList.isEmpty()) {
              headRow = new Earning();
              headRow.pair_ID = -1;
              headRow.market_phase = 3;
              headRow.symbol = meta.getTerm(R.string.earningCal_after);
              data.add(headRow);
              data.addAll(afterList);
            }
            break;
        }
        return data;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return new LinkedList<Earning>();
  }

  /**
   * Parses a colour value from the response. Example: "#00FF00" is parsed directly, while "green"
   * and an invalid "#zz" both go through getColorFromString.
   */
  private int getColorFromResponse(String colorString) {
    try {
      // Accepts "#RRGGBB"-style values directly; a name, or an invalid hex string, falls back to
      // the named colours. An empty string also falls back to the named colours.
      if (!colorString.isEmpty() && colorString.charAt(0) == '#') {
        return Color.parseColor(colorString);
      } else {
        return getColorFromString(colorString);
      }
    } catch (IllegalArgumentException e) {
      return getColorFromString(colorString);
    }
  }

  /**
   * Maps a colour name to a colour string stored in preferences. "green" and "greenFont" use the
   * green font colour, "font_color_red" uses the red one, and any other name uses the black one.
   */
  private int getColorFromString(String colorName) {
    switch (colorName) {
      case "green":
      case "greenFont":
        return Color.parseColor(mApp.getPrefString("font_color_green", null));
      case "font_color_red":
        return Color.parseColor(mApp.getPrefString("font_color_red", null));
    }

    return Color.parseColor(mApp.getPrefString("font_color_black", null));
  }

  // our custom adapter for the listView
  public class ListAdapter extends BaseAdapter {
    /**
     * The inflater comes from the fragment's context when the adapter is built, so the adapter
     * must be created while the fragment is attached.
     */
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    @Override
    public int getCount() {
      return eventsData.size();
    }

    @Override
    public long getItemId(int position) {
      // Head rows return -1. For event rows, this id is passed as item_id when the row is tapped.
      return eventsData.get(position).pair_ID;
    }

    @Override
    public int getViewTypeCount() {
      // Reports every enum value as a view type, so the ListView keeps a separate recycle pool per
      // type and never hands a header view to an event row.
      return CalendarLayoutTypesEnum.values().length;
    }

    @Override
    public int getItemViewType(int position) {
      // pair_ID -1 is the head-row marker set by reorderData.
      if (eventsData.get(position).pair_ID != -1) {
        return CalendarLayoutTypesEnum.EARNINGS_EVENT.ordinal();
      } else {
        return CalendarLayoutTypesEnum.DAY_HEADER.ordinal();
      }
    }

    @Override
    public Earning getItem(int position) {
      return eventsData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View itemView;
      // Maps the view type back to the enum by ordinal, which matches the value getItemViewType
      // returned.
      CalendarLayoutTypesEnum type = CalendarLayoutTypesEnum.values()[getItemViewType(position)];

      switch (type) {

        //creating calendar items objects
        case EARNINGS_EVENT:
          EarningsCalendarViewHolder holder;

          if (convertView == null) {
            convertView = inflater.inflate(R.layout.earnings_calender_list_item, parent, false);
            holder = new EarningsCalendarViewHolder(convertView);
            convertView.setTag(holder);
          } else {
            holder = (EarningsCalendarViewHolder) convertView.getTag();
          }

          holder.epsHeader.setText(
              getString(R.string.earning_value,
                  meta.getTerm(R.string.earnings_EPS),
                  meta.getTerm(R.string.earnings_forecast)
              )
          );
          holder.revenueHeader.setText(
              getString(R.string.earning_value,
                  meta.getTerm(R.string.earnings_revenue),
                  meta.getTerm(R.string.earnings_forecast)
              )
          );


          final Earning item = eventsData.get(position);
          // Uses a bundled flag image when one exists for the country id; otherwise the activity
          // loads item.flag_mobile into the view.
          if (AppUtils.getCountryFlagResource(item.countryID, getContext()) != 0) {
            holder.flag.setImageResource(AppUtils.getCountryFlagResource(item.countryID, getContext()));
          } else {
            ((BaseActivity) getContext()).loadImage(holder.flag, item.flag_mobile);
          }
          holder.countryName.setText(item.flag);
          holder.importance.setImportance(item.importance);

          holder.title.setText(
              getString(R.string.earning_name,
                  item.company,
                  item.symbol
              )
          );

          holder.epsValue.setText(prepareSpannableText(item.actual, item.forecast, item.color));
          holder.revenueValue.setText(prepareSpannableText(item.revenue, item.revenue_forecast, item.revenue_color));
          // The listener is set again on each bind, so it always captures this row's current
          // position.
          holder.mainPanel.setOnClickListener(view -> {
            if(getActivity() instanceof LiveActivityTablet){
              Bundle bundle = new Bundle();
              bundle.putLong("item_id", getItemId(position));
              bundle.putInt("screen_id", InstrumentScreensEnum.EARNINGS.getServerCode());
              bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
              ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
            } else {
              Bundle bundle = new Bundle();
              bundle.putLong("item_id", getItemId(position));
              bundle.putInt("screen_id", InstrumentScreensEnum.EARNINGS.getServerCode());
              moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
            }
          });
          break;

        // creating head rows items objects
        case DAY_HEADER:
          DayHeaderViewHolder dayHeaderViewHolder;
          if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_day_header, parent, false);
            dayHeaderViewHolder = new DayHeaderViewHolder(convertView);
            convertView.setTag(dayHeaderViewHolder);
          } else {
            dayHeaderViewHolder = (DayHeaderViewHolder) convertView.getTag();
          }

          // Head rows carry their label in symbol.
          dayHeaderViewHolder.dayHeader.setText(eventsData.get(position).symbol);
          break;
      }// end of switch

      itemView = convertView;
      return itemView;
    }// End of get view

    /**
     * Formats the two values with earning_value and colours only the first one. Left to right, the
     * span runs from 0 up to the first "/". Right to left, the values are swapped in the format
     * and the span runs from just after the "/" to the end. Example: for the text "1.20/1.05", the
     * span covers 0 to 4, which is "1.20".
     */
    private SpannableStringBuilder prepareSpannableText(String firstVal, String secondVal, String color) {
      SpannableStringBuilder spannable;
      int valueStart;
      int valueEnd;

      if (mApp.isRtl()) {
        String element = getString(R.string.earning_value, secondVal, firstVal);

        spannable = new SpannableStringBuilder(element);
        valueStart = element.indexOf("/") + 1;
        valueEnd = spannable.length();
      } else {
        String element = getString(R.string.earning_value, firstVal, secondVal);

        spannable = new SpannableStringBuilder(element);
        valueStart = 0;
        valueEnd = element.indexOf("/");
      }
      spannable.setSpan(new ForegroundColorSpan(getColorFromResponse(color)),
          valueStart,
          valueEnd,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      return spannable;
    }

    /**
     * Caches the header text view as the row's tag so a recycled header row skips findViewById.
     */
    class DayHeaderViewHolder {

      TextViewExtended dayHeader;

      public DayHeaderViewHolder(View convertView) {
        dayHeader = (TextViewExtended) convertView.findViewById(R.id.dayHeader);
      }
    }

    /**
     * Caches the event row's views as the row's tag, so a recycled row is rebound without looking
     * them up again.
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

      public EarningsCalendarViewHolder(View convertView) {
        mainPanel = convertView.findViewById(R.id.main_layout);
        flag = (ExtendedImageView) convertView.findViewById(R.id.flag);
        countryName = (TextViewExtended) convertView.findViewById(R.id.country_name);
        importance = (Bulls) convertView.findViewById(R.id.bulls);
        epsHeader = (TextViewExtended) convertView.findViewById(R.id.eps_header);
        revenueHeader = (TextViewExtended) convertView.findViewById(R.id.revenue_header);
        title = (TextViewExtended) convertView.findViewById(com.quaterex.investingCN.R.id.title);
        epsValue = (TextViewExtended) convertView.findViewById(R.id.eps_value);
        revenueValue = (TextViewExtended) convertView.findViewById(R.id.revenue_value);
      }
    }

  }// end of list adapter class

}
