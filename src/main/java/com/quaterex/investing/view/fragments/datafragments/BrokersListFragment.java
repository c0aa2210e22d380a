/*
 * Shows one page of the brokers directory as a list, either for one section fetched from the
 * server or, on the overview page, from data the parent BrokersPagerFragment already loaded.
 * onCreate reads the section id and overview flag from the arguments. onCreateView builds the
 * views once, then either copies the parent's data or calls getTopBrokersData, whose response goes
 * to initAdapterAndList. The loading flag and the request reference are shared by the network
 * callback and the pause and resume hooks, so a load cut off by onPause is restarted in onResume.
 * Pull to refresh repeats the same request.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.quaterex.investing.adapters.BrokersAdapter;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.BrokerSection;
import com.quaterex.investing_base.model.entities.Brokers;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrokersListFragment extends BaseFragment {

    private ListView brokersListView;
    private BrokersAdapter adapter;
    private View headerView, footerView;
    private TextViewExtended noData;
    /**
     * Stays -1 only until onCreate replaces it with the argument; overview pages carry no section
     * id, so getInt yields 0 for them.
     */
    private int mSectionId = -1;
    private boolean isOverview;
    View rootView;
    private List<BrokerSection> brokersTypes;
    private PagerListener pagerListener;
    private CustomSwipeRefreshLayout pullToRefresh;
    private ProgressBar spinner;

    private Call<ScreenDataResponse> request;
    /**
     * True from the start of getTopBrokersData until a response arrives; a cancelled or failed
     * call leaves it true, which onResume relies on to retry.
     */
    private boolean loading;

    /**
     * Implemented by BrokersPagerFragment: item clicks are reported there as analytics screens,
     * and goToPage switches the visible pager page.
     */
    public interface PagerListener {
        void onItemClicked(String name);

        void goToPage(int position);
    }

    /**
     * Both 0 and -1 mean no section, so overview pages and unset ids request the unsectioned
     * brokers screen. The call is kept in request so onPause can cancel it.
     */
    private void getTopBrokersData(int sectionId) {

        Map<String, String> params = new HashMap<>();
        params.put("screen_ID", "" + ScreenType.BROKERS.getScreenId());
        params.put("newbrokers", String.valueOf(1));
        if (sectionId != 0 && sectionId != -1)
            params.put("section", String.valueOf(sectionId));

        loading = true;
        request = ServiceFactory.create(mApp, PortfolioApi.class, false).getScreen(params);

        request.enqueue(new Callback<ScreenDataResponse>() {
            @Override public void onResponse(@NonNull Call<ScreenDataResponse> call, @NonNull Response<ScreenDataResponse> response) {

                // A null body or null data stops the spinner and leaves the list unchanged.
                if (response.body() != null && response.body().data != null) {
                    initAdapterAndList(response.body().data, response.body().brokersTypes);
                } else {
                    loading = false;
                    spinner.setVisibility(View.GONE);
                    pullToRefresh.refreshComplete();
                }


            }

            @Override public void onFailure(@NonNull Call<ScreenDataResponse> call, @NonNull Throwable t) {
                // A cancel from onPause is not treated as an error. Otherwise an overview page
                // moves the pager to page 1, or page 0 in right-to-left layouts where pages are
                // reversed, and a section page closes the activity.
                if (!call.isCanceled()) {
                    if (isOverview) {
                        pagerListener.goToPage(mApp.isRtl() ? 0 : 1);
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });

    }

    /**
     * Runs on every successful load, first or refreshed: it ends the loading state, keeps the
     * previous section list when the new one is null, and rebuilds the adapter from scratch.
     */
    final void initAdapterAndList(List<Brokers> data, List<BrokerSection> brokersTypes1) {

        loading = false;
        spinner.setVisibility(View.GONE);
        pullToRefresh.refreshComplete();
        if (brokersTypes1 != null) {
            this.brokersTypes = new ArrayList<>();
            brokersTypes.addAll(brokersTypes1);
        }

        // Skipped when the fragment is detached, because the adapter needs the activity; the list
        // then keeps its old contents.
        if (getActivity() != null) {
            adapter = new BrokersAdapter(getActivity(), meta, mApp, pagerListener, isOverview);

            adapter.setData(data, brokersTypes);
            // Removing and then re-adding keeps exactly one header across refreshes; the footer is
            // added only the first time.
            brokersListView.removeHeaderView(headerView);
            if (brokersListView.getHeaderViewsCount() == 0) {
                brokersListView.addHeaderView(headerView);
            }

            if (brokersListView.getFooterViewsCount() == 0) {
                brokersListView.addFooterView(footerView);
            }

            brokersListView.setAdapter(adapter);

            // The empty notice is shown for an empty load and hidden again for a non-empty one.
            if (adapter.getCount() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSectionId = getArguments().getInt("BROKERS_SECTION_ID");
        isOverview = getArguments().getBoolean("BROKER_ITEM_TYPES");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so when the pager recreates this page's view the existing list
        // is returned and no new request is made.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), null, false);
            this.brokersListView = (ListView) rootView.findViewById(R.id.brokers_list_view);
            this.pullToRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);

            this.headerView = inflater.inflate(R.layout.list_header, brokersListView, false);
            this.footerView = inflater.inflate(R.layout.brokers_list_footer, brokersListView, false);
            spinner = (ProgressBar) rootView.findViewById(R.id.brokers_spinner);
            spinner.setVisibility(View.VISIBLE);

            pullToRefresh.setOnRefreshListener(() -> {
                getTopBrokersData(mSectionId);
            });
            this.noData = (TextViewExtended) rootView.findViewById(R.id.brokers_no_data);
            noData.setVisibility(View.GONE);

            spinner.setVisibility(View.VISIBLE);

            // The overview page does not fetch: it reads the data and sections the parent stored
            // from its own request.
            if (isOverview) {
                BrokersPagerFragment parent = (BrokersPagerFragment) this.getParentFragment();
                initAdapterAndList(parent.getOverviewBrokersData(), parent.getBrokersTypes());
            } else {
                getTopBrokersData(mSectionId);
            }
        }

        return rootView;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.brokers_list_fragment;
    }

    @Override
    public void onPause() {
        // Only an enqueued call is cancelled; dropping the reference lets onResume start the load
        // again.
        if (this.request != null && this.request.isExecuted()) {
            this.request.cancel();
            this.request = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load cancelled by onPause is started again.
        if (loading && request == null) {
            getTopBrokersData(mSectionId);
        }
    }

    /**
     * The parent sets this on each page it creates, before the fragment is added; the adapter and
     * the overview failure path both use it.
     */
    public void setPagerListener(PagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

}
