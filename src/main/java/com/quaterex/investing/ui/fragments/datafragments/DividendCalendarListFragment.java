/*
 * Loads the dividend calendar for one screen type and shows it in a list, or an image-and-title
 * no-data view when nothing arrives. Requests follow page visibility. Becoming visible sends one,
 * or defers it until onCreateView when no context exists yet; becoming hidden cancels it. onPause
 * cancels a pending call and flags onResume to resend it. The single request field tracks the
 * pending call, and the callbacks compare against it so a stale response cannot clear a newer one.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.adapters.CalendarAdapter;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.DividendCalendarResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DividendCalendarListFragment extends BaseFragment {

    private View rootView;
    /**
     * Read from arguments in onAttach; its screen id is sent with every request.
     */
    ScreenType screenType;

    RecyclerView eventsList;
    ProgressBar dataLoader;

    private View noDataView;
    private TextViewExtended noDataText;
    CalendarAdapter adapter;
    /**
     * The pending call; cleared on cancel or when its own callback arrives, so a non-null value
     * means a load is outstanding.
     */
    Call<DividendCalendarResponse> request;

    /**
     * Set when the page becomes visible before it has a context.
     */
    boolean shouldSendRequest = false;
    /**
     * Set only when onPause cancels a pending call, so onResume resends just that interrupted
     * load.
     */
    private boolean reloadOnResume = false;

    @Override
    public int getFragmentLayout() {
        return R.layout.data_list_calendar;
    }

    private void initNoDataView() {
        final AppCompatImageView imgView = noDataView.findViewById(R.id.no_data_image);
        imgView.setImageResource(R.drawable.menu_dividend_calendar);
    }

    private void initUI() {
        eventsList = rootView.findViewById(R.id.events_list);
        dataLoader = rootView.findViewById(R.id.loader);
        noDataView = rootView.findViewById(R.id.no_data);
        noDataText = rootView.findViewById(R.id.no_data_title);

        eventsList.setLayoutManager(new LinearLayoutManager(getContext()));
        eventsList.setHasFixedSize(false);
        noDataText.setText(meta.getTerm(R.string.no_dividends_title));
    }

    public static DividendCalendarListFragment newInstance(ScreenType screenType){
        Bundle bundle = new Bundle();
        bundle.putSerializable("SCREEN_TYPE", screenType);
        DividendCalendarListFragment fragment = new DividendCalendarListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both outcomes also hide the loader, and the no-data image is set again on each call.
     */
    final void showHideNoData(boolean show){
        initNoDataView();
        noDataView.setVisibility(show?View.VISIBLE:View.GONE);
        eventsList.setVisibility(show?View.GONE:View.VISIBLE);
        dataLoader.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(getArguments()!=null){
            screenType = (ScreenType) getArguments().getSerializable("SCREEN_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initUI();
        }

        // Sends a request deferred by setUserVisibleHint when the page became visible before it
        // had a context, once.
        if(shouldSendRequest) {
            shouldSendRequest = false;
            requestDataFromServer(mApp);
        }

        return rootView;
    }

    /**
     * Cancels any in-flight call so no callback touches views after the page leaves the screen;
     * onResume sends it again.
     */
    @Override
    public void onPause() {
        if(request!=null){
            request.cancel();
            request = null;
            reloadOnResume = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            // Resends only while this page is the one visible to the user.
            if (getUserVisibleHint()) requestDataFromServer(mApp);
        }
    }

    /**
     * Builds screen_ID and countries parameters, cancels any older call so only the newest is
     * tracked, and fills the list from the callback.
     */
    public void requestDataFromServer(InvestingApplication mApp) {

        Map<String, String> map = new HashMap<>();
        map.put("screen_ID", "" + screenType.getScreenId());

        // The preference defaults to true, so the default earnings countries are sent until the
        // user turns the default off; after that, the dividend filter set is joined with commas
        // instead.
        if (mApp.getBooleanPref(R.string.pref_dividend_filter_default, true)) {
            map.put("countries", AppUtils.join(mApp.getDefaultEarningsCountries(), ","));
        } else {
            map.put("countries", AppUtils.join(mApp.getDividendCountriesFilter(), ","));
        }

        RequestClient requestClient = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);
        if (request != null) {
            request.cancel();
        }
        request = requestClient.getDividendCalendarScreen(map);
        request.enqueue(new Callback<DividendCalendarResponse>() {
            @Override
            public void onResponse(@NonNull Call<DividendCalendarResponse> call, @NonNull Response<DividendCalendarResponse> response) {
                // The identity check keeps a late callback from clearing a newer request.
                if (request == call) request = null;
                // Shows the list first; the empty branch then swaps to the no-data view.
                showHideNoData(false);
                DividendCalendarResponse calendarResponseData = response.body();
                if (calendarResponseData != null && calendarResponseData.data != null && !calendarResponseData.data.isEmpty()) {
                    // Only the first data entry is shown, with headers and footer added.
                    adapter = new CalendarAdapter(getContext(), calendarResponseData.data.get(0).addHeadersAndFooter(), null);
                    eventsList.setAdapter(adapter);
                } else {
                    adapter = new CalendarAdapter(getContext(), new LinkedList<>(), null);
                    eventsList.setAdapter(adapter);
                    showHideNoData(true);
                }
                dataLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<DividendCalendarResponse> call, @NonNull Throwable t) {
                // Cancellation from onPause or hiding also reaches this path; it leaves the views
                // as they are.
                if (call.isCanceled()) return;
                if (request == call) request = null;
                // A real failure shows the no-data view and hides the loader.
                showHideNoData(true);
            }
        });
    }

    /**
     * True only when the list was away from the top and a smooth scroll started; false at the top
     * or when the layout manager is missing.
     */
    public boolean scrollToTop() {
        try {
            int firstVisibleItem = ((LinearLayoutManager) eventsList.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstVisibleItem > 0) {
                eventsList.smoothScrollToPosition(0);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can run before attach, so without a context the request waits for onCreateView.
        // Becoming hidden cancels a pending call without setting reloadOnResume.
        if (isVisibleToUser) {
            if(getContext()!=null) requestDataFromServer(mApp);
            else shouldSendRequest = true;
        } else {
            if(request!=null) {
                request.cancel();
                request = null;
            }
        }
    }
}
