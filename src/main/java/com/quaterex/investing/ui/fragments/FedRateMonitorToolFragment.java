/*
 * Shows the rate monitor screen: a countdown to the first listed meeting and an expandable list of
 * meetings, each with a probability bar chart and a table of rate ranges. refreshData requests the
 * screen, writes any monitor data in the answer to Realm, then calls getScreenData. getScreenData
 * queries Realm, attaches dataChangeCallback and draws through initUi, and later Realm writes
 * redraw through that callback. The view tree is inflated once and kept in rootView. View lookup,
 * the first refresh and the ad banner therefore happen only on the first onCreateView. onPause
 * detaches the Realm listener and cancels an executed request, and a cancelled request's failure
 * callback then does nothing.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmInitManager;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FedRateMonitorToolFragment extends BaseRealmFragment implements FragmentCallbacks.AdCallbacks {

	CustomSwipeRefreshLayout pullToRefreshLayout;
	/**
	 * Inflated once and kept for the fragment's life, so later onCreateView calls return this tree
	 * without reloading.
	 */
	View rootView;

	private FrameLayout adBottomBannerLayout;
	private LinearLayout dataContentLayout;
	private RelativeLayout progressBar;
	/**
	 * Kept so onPause can cancel the request in flight, and replaced on each refresh.
	 */
	private Call<ScreenDataResponse> request;

	/**
	 * Last Realm query. Its change listener is what redraws the screen, so it is detached before
	 * each new query and in onPause to keep listeners from stacking.
	 */
	private RealmResults<FedMonitorData> realmResults;
    private TextViewExtended updatedTitle;
    private TextViewExtended infoHeaderTitle;
    private TextViewExtended infoHeaderWeeks;
    private TextViewExtended infoHeaderDays;
    private TextViewExtended infoHeaderHours;
    private TextViewExtended infoHeaderMinutes;
    /**
     * Holds one expandable item per meeting. A child's index equals the id given to its group
     * header in initUi.
     */
    private LinearLayout expViewBlock;


    /**
     * Splits the absolute gap between now and the target into whole weeks, days, hours and
     * minutes, each unit taking the remainder of the one before. For example, 10 days, 5 hours and
     * 30 minutes ahead gives {"1","3","5","30"}.
     */
    private String[] calcNextDecisionCounter(long countDownTimeInMillis) {
        long weekInMillis = TimeUnit.DAYS.toMillis(7);
        long dayInMillis = TimeUnit.DAYS.toMillis(1);
        long hoursInMillis = TimeUnit.HOURS.toMillis(1);
        long minuteInMillis = TimeUnit.MINUTES.toMillis(1);

        // The absolute value makes a past time count the elapsed time instead of going negative.
        long milsTemp = Math.abs(System.currentTimeMillis() - countDownTimeInMillis);

        long weeks = milsTemp / weekInMillis;
        milsTemp = milsTemp - (weeks * weekInMillis);

        long days = milsTemp / dayInMillis;
        milsTemp = milsTemp - (days * dayInMillis);

        long hours = milsTemp / hoursInMillis;
        milsTemp = milsTemp - (hours * hoursInMillis);

        // Seconds and milliseconds left over are dropped.
        long minutes = milsTemp / minuteInMillis;

        return new String[]{(weeks + ""), (days + ""), (hours + ""), (minutes + "")};
    }


    @Override
    public void onStart() {
        new Tracking(getActivity()).setScreenName(getAnalyticsScreenName())
                .sendScreen();
        super.onStart();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Fed Rate Monitor Tool";
    }


    /**
     * Draws from whatever monitor data Realm holds, whether or not a request just succeeded.
     */
    final void getScreenData() {

        if (realmResults != null) {
            // Removing the old listener first keeps each refresh from adding one more listener.
            realmResults.removeAllChangeListeners();
        }
        realmResults = RealmManager.getUIRealm().where(FedMonitorData.class).findAll();
        // With no stored rows the loading layout stays up and no listener is attached. Nothing
        // redraws until getScreenData runs again.
        if (realmResults.size() > 0){
            progressBar.setVisibility(View.GONE);
            dataContentLayout.setVisibility(View.VISIBLE);
			realmResults.addChangeListener(dataChangeCallback);

            // initUi needs the activity for its inflater, so drawing is skipped once the fragment
            // is detached.
            if (getActivity() != null) {
                initUi(realmResults.get(0));
            }
        }
    }

    /**
     * Turns the arrow to 180 degrees for an open item and back to 0 for a closed one, over 300 ms.
     */
    private void imageViewRotation(ImageView imageView, boolean up){
        float degree = up ? 180f : 0f;
        imageView.animate().rotation(degree).setDuration(300).start();
    }

    /**
     * Must run before refreshData, because the request callbacks and initUi use these fields.
     */
    private void initUI(){
        progressBar = rootView.findViewById(R.id.loading_layout);
        dataContentLayout = rootView.findViewById(R.id.data_section);
        expViewBlock = rootView.findViewById(R.id.exp_block);
        pullToRefreshLayout = rootView.findViewById(R.id.pull_refresh_scrollview_layout);
        updatedTitle = rootView.findViewById(R.id.fed_rate_monitor_tool_updated_header_text);
        infoHeaderTitle = rootView.findViewById(R.id.fed_rate_monitor_tool_info_header_title);
        infoHeaderWeeks = rootView.findViewById(R.id.fed_rate_monitor_tool_info_header_a_num);
        infoHeaderDays = rootView.findViewById(R.id.fed_rate_monitor_tool_info_header_b_num);
        infoHeaderHours = rootView.findViewById(R.id.fed_rate_monitor_tool_info_header_c_num);
        infoHeaderMinutes = rootView.findViewById(R.id.fed_rate_monitor_tool_info_header_d_num);
        adBottomBannerLayout = rootView.findViewById(R.id.bottom_ad_banner);
    }

    /**
     * Header ids are set to the item's index in initUi, so getChildAt(id) finds the whole item.
     * Each click flips the child's visibility, header colour and arrow together.
     */
    private  View.OnClickListener onExpitemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            View expView = expViewBlock.getChildAt(id);

            ImageView arrowImg = expView.findViewById(R.id.fed_rate_monitor_tool_group_view_arrow);
            RelativeLayout childView = expView.findViewById(R.id.fed_rate_monitor_tool_child_view);

            if (childView.getVisibility() == View.GONE){
                childView.setVisibility(View.VISIBLE);
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fed_rate_monitor_tool_chart_group_bg));
                imageViewRotation(arrowImg, true);
            }else{
                childView.setVisibility(View.GONE);
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c214));
                imageViewRotation(arrowImg, false);
            }
        }
    };

    /**
     * Strips "%" and turns a comma into a dot, so "12,5%" gives 12.5. An empty string or "-" gives
     * 0. Parse errors, including a null input failing on isEmpty, are logged and also give 0.
     */
    private float parseStringPercentageToFloat(String input){
        float output = 0;
        try {
            if (!input.isEmpty() && !input.equals("-")) {
                output = Float.parseFloat(input.replace("%", "").replace(",", "."));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return  output;
    }

    /**
     * Timestamps arrive in seconds and are multiplied by 1000 for the date formatter. The whole
     * list is rebuilt on each call.
     */
    private void initUi(FedMonitorData screenData){

        updatedTitle.setText(meta.getTerm(R.string.updated)
                + ": "
                + AppUtils.formatDate(screenData.getUpdatedTime() * 1000, "MMM d, yyyy HH:mm", Lang.getLocale(getContext())));

        // The first meeting is treated as the next one. Its countdown is computed only when this
        // method runs, so it changes only on a redraw.
        if (screenData.getFedInfo().size() > 0){
            infoHeaderTitle.setText(meta.getTerm(R.string.fed_rate_next_FOMC_meeting_time) + " " + AppUtils.formatDate(screenData.getFedInfo().get(0).getEventTimestamp() * 1000, "MMM d, yyyy hh:mm a z", Lang.getLocale(getContext())));
            String[] arr = calcNextDecisionCounter(screenData.getFedInfo().get(0).getEventTimestamp() * 1000);
            infoHeaderWeeks.setText(arr[0]);
            infoHeaderDays.setText(arr[1]);
            infoHeaderHours.setText(arr[2]);
            infoHeaderMinutes.setText(arr[3]);

        }

        // remember which items were expanded before the views are rebuilt
        int[] childViewStatuses = new int[expViewBlock.getChildCount()];
        // Statuses are saved by position. A failed lookup is logged so the rebuild still goes
        // ahead.
        try {
            for (int i = 0; i< expViewBlock.getChildCount(); i++){
                RelativeLayout ritem =(RelativeLayout) expViewBlock.getChildAt(i).findViewById(R.id.fed_rate_monitor_tool_child_view);
                childViewStatuses[i] = ritem.getVisibility();

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


        expViewBlock.removeAllViews();

        // getActivity must be non-null here, and both callers check this before calling.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE);



        // The loop index becomes the header id, which onExpitemClick uses to find the item again.
        for (int i = 0; i < screenData.getFedInfo().size(); i++){
            View expView = inflater.inflate(
                    R.layout.fed_rate_monitor_tool_exp_item, null);

            RelativeLayout exphView = expView.findViewById(R.id.fed_rate_monitor_tool_group_view);
            exphView.setId(i);
            exphView.setOnClickListener(onExpitemClick);

            // The first meeting always opens expanded, whatever its saved state.
            if (i == 0){
                ImageView arrowImg = expView.findViewById(R.id.fed_rate_monitor_tool_group_view_arrow);
                RelativeLayout childView = expView.findViewById(R.id.fed_rate_monitor_tool_child_view);
                childView.setVisibility(View.VISIBLE);
                exphView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fed_rate_monitor_tool_chart_group_bg));
                imageViewRotation(arrowImg, true);
            }

            TextViewExtended header = exphView.findViewById(R.id.fed_rate_monitor_tool_group_view_title);
            header.setText(AppUtils.formatDate(screenData.getFedInfo().get(i).getEventTimestamp() * 1000, "MMM d, yyyy", Lang.getLocale(getContext())));


            TextView lp1header = expView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_title_p1);
            lp1header.setText(meta.getTerm(R.string.fed_rate_future_price).concat(":"));

            TextView lp1headerPrice = expView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_title_p2);
            lp1headerPrice.setText(String.valueOf(screenData.getFedInfo().get(i).getFuturePrice()));

            TextView lp1date = expView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_meeting_date_title);
            lp1date.setText(meta.getTerm(R.string.fed_rate_meeting_time).concat(":"));

            TextView lp1dateContent = expView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_meeting_date_title_content);
            lp1dateContent.setText(AppUtils.formatDate(screenData.getFedInfo().get(i).getEventTimestamp() * 1000, "MMM d, yyyy hh:mm a z", Lang.getLocale(getContext())));


            LinearLayout chartLayoutContent = expView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_chart);

            // Every rate range adds a table row, but only a range above 0.1 also adds a chart bar.
            for (int h = 0; h < screenData.getFedInfo().get(i).getHikesData().size(); h++){
                String rangeTitle = screenData.getFedInfo().get(i).getHikesData().get(h).getRangeFrom() + " - " + screenData.getFedInfo().get(i).getHikesData().get(h).getRangeTo();
                float percentage = parseStringPercentageToFloat(screenData.getFedInfo().get(i).getHikesData().get(h).getNow());
                // The bar and its base share a weight total of 100. For example, "35%" gives
                // weights 35 and 65, so the bar fills about 35% of the row.
                if (percentage > 0.1f){
                    View expChartView = inflater.inflate(
                            R.layout.fed_rate_monitor_tool_lvexp_child_chart_item, null);

                    TextViewExtended ct1 = expChartView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_chart_text1);
                    ct1.setText(rangeTitle);

                    TextViewExtended ct2 = expChartView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_chart_text2);
                    ct2.setText(screenData.getFedInfo().get(i).getHikesData().get(h).getNow());

                    View progressViev = expChartView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_chart_progress);
                    LinearLayout.LayoutParams paramsProgressViev = (LinearLayout.LayoutParams) progressViev.getLayoutParams();
                    paramsProgressViev.weight = percentage;
                    progressViev.setLayoutParams(paramsProgressViev);

                    View baseChartView = expChartView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_chart_base);
                    LinearLayout.LayoutParams paramsBChartViev = (LinearLayout.LayoutParams) baseChartView.getLayoutParams();
                    paramsBChartViev.weight = 100f - percentage;
                    baseChartView.setLayoutParams(paramsBChartViev);

                    chartLayoutContent.addView(expChartView);
                }
                // Added for every range, including those too small for the chart.
                LinearLayout tableContent = expView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_table_data);
                View expDataTableLineView = inflater.inflate(
                        R.layout.table_data_line, null);

                TextViewExtended col1 = expDataTableLineView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_table_col1);
                col1.setText(rangeTitle);

                TextViewExtended col2 = expDataTableLineView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_table_col2);
                col2.setText(screenData.getFedInfo().get(i).getHikesData().get(h).getNow());

                TextViewExtended col3 = expDataTableLineView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_table_col3);
                col3.setText(screenData.getFedInfo().get(i).getHikesData().get(h).getYesterday());

                TextViewExtended col4 = expDataTableLineView.findViewById(R.id.fed_rate_monitor_tool_lvexp_child_table_col4);
                col4.setText(screenData.getFedInfo().get(i).getHikesData().get(h).getLastWeek());
                tableContent.addView(expDataTableLineView);

            }
            expViewBlock.addView(expView);
            // Reopens items that were open before the rebuild, matched by position. Only the child
            // view's visibility is restored here.
            try {
                boolean expanded = false;
                // A new list may have more meetings than the old one, so indexes past the saved
                // array stay closed.
                if (childViewStatuses.length > 0 && childViewStatuses.length > i) {
                    expanded = childViewStatuses[i] == View.VISIBLE;
                }
                if (expanded) {
                    RelativeLayout ritem = expViewBlock.getChildAt(i).findViewById(R.id.fed_rate_monitor_tool_child_view);
                    ritem.setVisibility(View.VISIBLE);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {

        // Setup runs only on the first call. Later calls reuse the kept tree and its
        // already-loaded data.
        if (rootView == null) {

            rootView = inflater.inflate(getFragmentLayout(), vg, false);
            initUI();

			// Pull-to-refresh repeats the same request as the first load.
			pullToRefreshLayout.setOnRefreshListener(() -> refreshData());
            refreshData();
            initAdBottomBanner300x250(adBottomBannerLayout, ScreenType.FED_RATE_MONITOR.getScreenId() + "", ScreenType.FED_RATE_MONITOR.getMMT() + "", AppUtils.getAdSection(mApp, ScreenType.FED_RATE_MONITOR.getMMT() + ""),"Fed Rate Monitor Tool");
        }

        return rootView;
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder adRequest_builder) {
        // Targets ads with the rate monitor's server code under the MMT_ID key.
        adRequest_builder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.FED_RATE_MONITOR.getServerCode() + "");
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fed_rate_monitor_tool_fragment;
    }

    @Override
    public void onPause() {
        // Stops redraws while paused. The listener is added back only when getScreenData runs
        // again.
        if (realmResults != null){
            realmResults.removeAllChangeListeners();
        }
        // Only an executed call is cancelled, and enqueue marks it executed. The field is cleared
        // so a later pause won't cancel it again.
        if (request != null && request.isExecuted()) {
            request.cancel();
            request = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // save time of last view
        mApp.setCurrentEntityType(EntitiesTypesEnum.FED_RATE_MONITOR.getServerCode());
    }

    /**
     * The answer's monitor data replaces the stored one, and the screen is drawn from the stored
     * data after the request ends. On failure the indicator ends and the stored data is shown.
     */
    public void refreshData() {

        Map<String, String> params = new HashMap<>();
        // The only parameter is the screen id, which selects this tool's data on the server.
        params.put("screen_ID", ScreenType.FED_RATE_MONITOR.getScreenId() + "");
		// Replaces any earlier request in the field, so onPause cancels only the newest one.
		request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getScreen(params);
		request.enqueue(new Callback<ScreenDataResponse>() {
                    @Override
					public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
						// Each level of the answer is checked. An empty or partial answer leaves
						// Realm untouched, and the stored data is shown.
						if (response.body() != null && response.body().data != null && response.body().data.size() > 0 && response.body().data.get(0).screen_data != null) {
							RealmInitManager.initFedRateMonitorTool(response.body().data.get(0).screen_data.fedMonitorData);
						}
						// On success the pull indicator is ended by dataChangeCallback when the
						// Realm write notifies it, not here.
						getScreenData();
                    }

                    @Override
					public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
						// A call cancelled in onPause skips all work, since the screen is no
						// longer active.
						if (!call.isCanceled()) {
							pullToRefreshLayout.refreshComplete();
							getScreenData();
						}

                    }
                });



    }



    /**
     * Realm passes the watched results as the element. The first row is redrawn only while it is
     * still valid and the activity is attached.
     */
    private RealmChangeListener dataChangeCallback = new RealmChangeListener() {
        @Override
        public void onChange(Object element){
            RealmResults<FedMonitorData> data = (RealmResults<FedMonitorData>) element;
            if (data.size() > 0){
                realmResults = data;
				FedMonitorData screenData = realmResults.get(0);
                // A row deleted by a later write is no longer valid and is skipped, so the
                // indicator keeps spinning until valid data arrives.
                if (screenData.isValid()) {
					pullToRefreshLayout.refreshComplete();

                    // init ui only if activity is not null
                    if (getActivity() != null) {
						initUi(screenData);
                    }
                }
            }
        }
    };
}
