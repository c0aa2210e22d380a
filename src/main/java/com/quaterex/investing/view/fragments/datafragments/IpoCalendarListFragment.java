/*
 * Shows one category of an IPO calendar that loads data only while its page is visible.
 * setUserVisibleHint starts a Retrofit request when the page is shown, or defers it to
 * onCreateView if there is no context yet, and cancels it when the page is hidden; onPause also
 * cancels it. Each request carries the category, the IPO calendar screen ID and a comma-joined
 * country list chosen by a preference. Responses fill a DividendCalendarAdapter that is created on
 * the first success and reused afterwards, and an empty-state view replaces the list when there is
 * nothing to show.
 */
package com.quaterex.investing.view.fragments.datafragments;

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
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.adapters.DividendCalendarAdapter;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.responses.IpoCalendarResponse;
import com.quaterex.investingCN.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class IpoCalendarListFragment extends BaseFragment {
    /**
     * Read from the arguments in onAttach; it stays null when there are no arguments.
     */
    String categoryType;
    RecyclerView eventsList;
    DividendCalendarAdapter adapter;
    ProgressBar dataLoader;

    Call<IpoCalendarResponse> request;
    /**
     * Set when the page becomes visible before a context exists, so the request is sent from
     * onCreateView instead.
     */
    boolean shouldSendRequest = false;

    private View rootView;
    private View noDataView;
    private TextViewExtended noDataText;

    public static IpoCalendarListFragment newInstance(String categoryType) {

        Bundle args = new Bundle();
        args.putString(IntentExtras.CATEGORY_TYPE, categoryType);
        IpoCalendarListFragment fragment = new IpoCalendarListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.data_list_calendar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initUI();
        }

        // Sends a request deferred by setUserVisibleHint, which can fire before the fragment is
        // attached. The flag is reset once the deferred request is sent.
        if (shouldSendRequest) {
            shouldSendRequest = false;
            requestDataFromServer(mApp);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            categoryType = getArguments().getString(IntentExtras.CATEGORY_TYPE, null);
        }
    }

    private void initUI() {
        eventsList = (RecyclerView) rootView.findViewById(R.id.events_list);
        dataLoader = (ProgressBar) rootView.findViewById(R.id.loader);
        noDataView = rootView.findViewById(R.id.no_data);
        noDataText = (TextViewExtended) rootView.findViewById(R.id.no_data_title);
        eventsList.setLayoutManager(new LinearLayoutManager(getContext()));
        eventsList.setHasFixedSize(false);
        noDataText.setText(meta.getTerm(R.string.no_ipo_title));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page cancels and drops the pending request, so a late response is not applied
        // to a page the user has left.
        if (isVisibleToUser) {
            if (getContext() != null) {
                requestDataFromServer(mApp);
            } else {
                shouldSendRequest = true;

            }

        } else {
            if (request != null) {
                request.cancel();
                request = null;
            }

        }

    }


    /**
     * Each call replaces request, so onPause and hiding the page cancel only the latest call.
     */
    public void requestDataFromServer(InvestingApplication app) {

        Map<String, String> params = new HashMap<>();

        params.put("category", categoryType);
        params.put("screen_ID", ScreenType.IPO_CALENDAR.getScreenId() + "");
        String countriesParam = "";

        // The default-country preference is on unless it has been set otherwise; either way the
        // countries are joined with commas, so ["a", "b"] becomes "a,b".
        if (app.getBooleanPref(R.string.pref_ipo_filter_default, true)) {
                countriesParam = AppUtils.join(app.getIpoDefaultCountries(), ",");
            } else {
                countriesParam = AppUtils.join(app.getIpoCountriesFilter(), ",");
            }

        params.put("countries", countriesParam);

        request = ServiceFactory.create(app, PortfolioApi.class, false).getIpoCalendar(params);
        request.enqueue(new com.quaterex.investing_base.controller.network.NetworkCallback<IpoCalendarResponse>() {

            @Override
            public void onSuccess(Call<IpoCalendarResponse> call, retrofit2.Response<IpoCalendarResponse> response) {
                super.onSuccess(call, response);
                // In restricted mode the response is dropped and the view is left unchanged.
                if (AppUtils.isRestrictedMode()) {
                    return;
                }
                // The adapter is created only on the first success; later responses reach it
                // through newData.
                if (adapter == null) {
                    adapter = new DividendCalendarAdapter(app, response.body(), "ipo-list", categoryType, quotesCache, getActualQuotesRealm(), getAnalyticsType(categoryType));
                    adapter.setHasStableIds(true);
                    eventsList.setHasFixedSize(false);
                    eventsList.getRecycledViewPool().clear();
                }

                // The UI is changed only while the fragment is attached to an activity.
                if (getActivity() != null) {

                    // Applies newData before checking the count, so it reflects the latest response.
                    adapter.newData(response.body());
                    if (adapter.getItemCount() <= 0) {
                        showHideNoData(true);
                    } else {
                        showHideNoData(false);
                        eventsList.setAdapter(adapter);
                        fireLoadTimeGA(response);
                    }
                }
            }

            @Override
            public void onError(Call<IpoCalendarResponse> call, retrofit2.Response<IpoCalendarResponse> response, int errorCode) {
                super.onError(call, response, errorCode);
                if (getActivity() != null) {
                    // On an error, data from an earlier response stays on screen; only when there
                    // is none is the empty view shown.
                    if (adapter == null || adapter.getItemCount() <= 0) {
                        showHideNoData(true);
                    } else {
                        showHideNoData(false);
                        eventsList.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailed(Call<IpoCalendarResponse> call, Throwable t) {
                super.onFailed(call, t);
                if (getActivity() != null) {
                    // A network failure is handled the same way as an error response.
                    if (adapter == null || adapter.getItemCount() <= 0) {
                        showHideNoData(true);
                    } else {
                        showHideNoData(false);
                        eventsList.setAdapter(adapter);
                    }
                }
            }
        });
    }


    @Override
    public void onPause() {
        // Cancelled before super.onPause so that no callback runs while the fragment is paused.
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onPause();
    }

    /**
     * The loader is hidden in both cases, so this also ends the loading state.
     */
    final void showHideNoData(boolean show) {
        //VISIBLE - showing empty screen when there is no data
        //GONE - there is data
        initNoDataView();
        noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
        eventsList.setVisibility(show ? View.GONE : View.VISIBLE);
        dataLoader.setVisibility(View.GONE);
    }

    /**
     * On each call it sets the IPO image and stretches the empty view to the screen height without
     * the drawer.
     */
    private void initNoDataView() {
        AppCompatImageView noDataImage = (AppCompatImageView) noDataView.findViewById(R.id.no_data_image);
        noDataImage.setImageResource(R.drawable.ic_ipo_calendar);
        int height = getScreenHeightWithoutDrawer(rootView);
        ViewGroup.LayoutParams layoutParams = noDataView.getLayoutParams();
        layoutParams.height = height;
        noDataView.setLayoutParams(layoutParams);
    }

    /**
     * When H() on the layout manager returns more than 0, it calls j(0) and returns true. Any
     * exception is printed and false is returned.
     */
    public boolean scrollToTop() {
        try {
            if (((LinearLayoutManager) eventsList.getLayoutManager()).H() > 0) {
                eventsList.j(0);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
