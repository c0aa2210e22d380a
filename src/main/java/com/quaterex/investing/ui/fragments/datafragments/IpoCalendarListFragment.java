/*
 * Shows the IPO calendar events for one category, fetched from the server and shown through a
 * CalendarAdapter, or a no-data view when the answer is empty or the call fails. newInstance puts
 * the category into the arguments bundle, and onAttach reads it back. A load starts when
 * setUserVisibleHint reports the page as visible. If that happens before a context exists,
 * shouldSendRequest holds the load until onCreateView sends it. The single pending call is kept in
 * request and is cancelled on pause or when the page is hidden. A pause also sets reloadOnResume,
 * so onResume sends the load again if the page is still visible.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.IpoCalendarResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.adapters.CalendarAdapter;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IpoCalendarListFragment extends BaseFragment {
    CalendarAdapter   adapter;
    RecyclerView      eventsList;
    ProgressBar       dataLoader;
    String            categoryType;
    /**
     * Pending call, or null when none is running; the callbacks clear it only while it is still
     * the same call, so a finished older call cannot drop the handle of a newer one.
     */
    Call<IpoCalendarResponse> request;
    /**
     * Set only when the page becomes visible before a context exists; onCreateView consumes it
     * once.
     */
    boolean           shouldSendRequest = false;
    /**
     * Set only when onPause cancels a running load, so onResume re-sends just a load that was cut
     * off.
     */
    private boolean   reloadOnResume = false;
    private View noDataView;
    private TextViewExtended noDataText;
    /**
     * Inflated once and kept when the fragment's view is recreated, so the view lookups in initUI
     * run only on the first inflate.
     */
    private View      rootView;

    private void initNoDataView() {
        ((AppCompatImageView) noDataView.findViewById(R.id.no_data_image)).setImageResource(R.drawable.ic_ipo_calendar);
    }

    private void initUI() {
        eventsList = rootView.findViewById(R.id.events_list);
        dataLoader = rootView.findViewById(R.id.loader);
        noDataView = rootView.findViewById(R.id.no_data);
        noDataText = rootView.findViewById(R.id.no_data_title);

        eventsList.setLayoutManager(new LinearLayoutManager(getContext()));
        eventsList.setHasFixedSize(false);

        noDataText.setText(meta.getTerm(R.string.no_ipo_title));
    }

    public static IpoCalendarListFragment newInstance(String categoryType) {
        final Bundle args = new Bundle();
        args.putString(IntentConsts.CATEGORY_TYPE, categoryType);
        final IpoCalendarListFragment fragment = new IpoCalendarListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.data_list_calendar;
    }

    /**
     * Called only when a load ends: it shows either the list or the no-data view, never both, and
     * hides the loader in both cases.
     */
    final void showHideNoData(boolean isToShow) {
        initNoDataView();
        noDataView.setVisibility(isToShow ? View.VISIBLE : View.GONE);
        eventsList.setVisibility(isToShow ? View.GONE : View.VISIBLE);
        dataLoader.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            categoryType = getArguments().getString(IntentConsts.CATEGORY_TYPE, null);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A later call reuses the kept view, which keeps the list and its adapter from the last
        // load.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initUI();
        }

        // Sends a request deferred by setUserVisibleHint, once.
        if (shouldSendRequest) {
            shouldSendRequest = false;
            requestDataFromServer(mApp);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        if (request != null){
            request.cancel();
            request = null;
            reloadOnResume = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the visibility check, so a hidden page does not reload later
        // from here; it waits for setUserVisibleHint(true) instead.
        if (reloadOnResume) {
            reloadOnResume = false;
            if (getUserVisibleHint()) requestDataFromServer(mApp);
        }
    }

    /**
     * Builds the request from the category and the country filter. When the default-filter pref is
     * true (the default when unset), the app's default IPO countries are used instead of the
     * user's chosen set. Cancels any earlier request before replacing it.
     */
    public void requestDataFromServer(InvestingApplication app) {
        Map<String, String> params = new HashMap<>();
        params.put("category", categoryType);
        params.put("screen_ID", ScreenType.IPO_CALENDAR.getScreenId() + "");
        if (app.getBooleanPref(R.string.pref_ipo_filter_default, true)) {
            params.put("countries", AppUtils.join(app.getIpoDefaultCountries(), ","));
        } else {
            params.put("countries", AppUtils.join(app.getIpoCountriesFilter(), ","));
        }

        if (request != null) {
            request.cancel();
        }
        request = RetrofitService.getRetrofitInstance(app, RequestClient.class, false).getIpoCalendarScreen(params);
        request.enqueue(new Callback<IpoCalendarResponse>() {
            @Override
            public void onResponse(Call<IpoCalendarResponse> call, Response<IpoCalendarResponse> response) {
                // An older call that finishes after a newer one has started leaves the newer
                // handle in place.
                if (request == call) request = null;
                // With no context the fragment is detached and its views can't be used, so the
                // answer is dropped.
                if (getContext() == null) {
                    return;
                }

                // Only the first element of data is used: addHeaders() on its screen_data builds
                // the event list given to the adapter, and the flag is true only when the category
                // is "upcoming".
                if (response.isSuccessful() && response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                    adapter = new CalendarAdapter(app, (LinkedList<IpoCalendarResponse.IpoEvent>) response.body().data.get(0).screen_data.addHeaders().data, "upcoming".equals(categoryType), null);
                    eventsList.setAdapter(adapter);
                    showHideNoData(false);
                } else {
                    showHideNoData(true);
                }
            }

            @Override
            public void onFailure(Call<IpoCalendarResponse> call, Throwable t) {
                // Cancellation from onPause, hiding or a newer request also reaches this path; it
                // leaves the views as they are.
                if (call.isCanceled()) return;
                // A real failure, unlike a cancellation, ends the load and shows the no-data view.
                if (request == call) request = null;
                showHideNoData(true);
            }
        });
    }

    /**
     * Returns true only when the first visible row is past position 0 and a smooth scroll to the
     * top has started. It returns false when the list is already at the top, or when any exception
     * is thrown, for example before onCreateView has set eventsList.
     */
    public boolean scrollToTop() {
        try {
            if (((LinearLayoutManager) eventsList.getLayoutManager()).findFirstVisibleItemPosition() > 0) {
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

        if (isVisibleToUser) {
            // Without a context the views don't exist yet, so the load is deferred to
            // onCreateView.
            if (getContext() != null) {
                requestDataFromServer(mApp);
            } else {
                shouldSendRequest = true;
            }
        } else {
            // Hiding cancels without setting reloadOnResume; the next setUserVisibleHint(true)
            // starts a fresh load.
            if (request != null){
                request.cancel();
                request = null;
            }
        }
    }
}
