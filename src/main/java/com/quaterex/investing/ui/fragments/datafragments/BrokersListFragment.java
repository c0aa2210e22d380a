/*
 * Shows one section of a broker list in a pull-to-refresh ListView with a header and a footer.
 * Arguments set the section id and whether this is the overview. The overview takes its brokers
 * and sections from the parent BrokersPagerFragment; other sections request the brokers screen
 * over Retrofit, and pull-to-refresh requests it again. Both paths end in initAdapterAndList,
 * which hides the spinner, builds a new BrokersAdapter and shows a no-data label when the adapter
 * is empty. A request in flight is cancelled on pause and started again on resume.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quaterex.investing.data.entities.BrokerSection;
import com.quaterex.investing.data.entities.Brokers;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitCallback;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.adapters.BrokersAdapter;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class BrokersListFragment extends BaseFragment {

    /**
     * Passed to each BrokersAdapter built here. It must be set through setPagerListener before
     * data arrives, because the adapter gets whatever value is held when it is built.
     */
    public interface PagerListener {
        void onItemClicked(String webTrader);
        void goToPage(int position);
    }

    private List<BrokerSection> brokersTypes;
    /**
     * -1 until onCreate reads the argument. Both 0 and -1 mean no section parameter is sent.
     */
    private int mSectionId = -1;
    private ListView brokersListView;
    private View headerView;
    private View footerView;
    private ProgressBar spinner;
    private CustomSwipeRefreshLayout pullToRefresh;
    private TextViewExtended noData;
    private BrokersAdapter adapter;
    private boolean isOverview;
    private PagerListener pagerListener;
    private Call<ScreenDataResponse> request;
    /**
     * True from the start of a request until initAdapterAndList runs. onResume combines it with a
     * null request to spot a load that onPause cancelled.
     */
    private boolean loading;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be created with these two keys.
        mSectionId = getArguments().getInt("BROKERS_SECTION_ID");
        isOverview = getArguments().getBoolean("BROKER_ITEM_TYPES");
    }

    private void getTopBrokersData(int sectionId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("screen_ID", "" + ScreenType.BROKERS.getScreenId());
        params.put("newbrokers", String.valueOf(1));
        // Example: section 3 adds section=3, while section 0 or -1 requests the screen with no
        // section filter.
        if (sectionId != 0 && sectionId != -1)
            params.put("section", String.valueOf(sectionId));

        loading = true;
        request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getScreen(params);
        request.enqueue(new RetrofitCallback<ScreenDataResponse>() {

            @Override
            public void onSuccessResponse(ScreenDataResponse data) {
                List<BrokerSection> brokerTypes = null;
                List<Brokers> brokers = null;
                // A null response still reaches initAdapterAndList with null lists, which clears
                // the spinner and refresh state. Otherwise only the first data entry is read.
                if (data != null) {
                    brokerTypes = data.data.get(0).screen_data.brokers_type_map;
                    brokers = data.data.get(0).screen_data.brokers_data;
                }

                initAdapterAndList(brokers, brokerTypes);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is cached, so loading starts only on the first call.
        if (rootView == null) {

            rootView = inflater.inflate(getFragmentLayout(), null, false);
            brokersListView = (ListView) rootView.findViewById(R.id.brokers_list_view);
            pullToRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
            headerView = inflater.inflate(R.layout.list_header, brokersListView, false);
            footerView = inflater.inflate(R.layout.brokers_list_footer, brokersListView, false);

            spinner = (ProgressBar) rootView.findViewById(R.id.brokers_spinner);
            spinner.setVisibility(View.VISIBLE);

            pullToRefresh.setOnRefreshListener(() -> {
                getTopBrokersData(mSectionId);
            });

            noData = (TextViewExtended) rootView.findViewById(R.id.brokers_no_data);
            noData.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
            if (isOverview) {
                // The overview makes no network call; it needs the parent fragment to be a
                // BrokersPagerFragment that already holds the data.
                BrokersPagerFragment parent = (BrokersPagerFragment) this.getParentFragment();
                initAdapterAndList(parent.getOverviewBrokersData(), parent.getBrokersTypes());
            } else {
                getTopBrokersData(mSectionId);
            }


        }

        return rootView;
    }

    /**
     * Set adapter and listView with all data
     *
     * @param brokersList  List<Brokers>
     * @param brokersTypes List<BrokerSection>
     */
    final void initAdapterAndList(List<Brokers> brokersList, List<BrokerSection> brokersTypes) {

        loading = false;
        spinner.setVisibility(View.GONE);
        pullToRefresh.refreshComplete();

        // A null type list keeps the sections stored earlier, and those are then passed to the new
        // adapter.
        if (brokersTypes != null) {
            this.brokersTypes = new ArrayList<BrokerSection>();
            this.brokersTypes.addAll(brokersTypes);
        }

        // Skipped when the fragment has no activity, since the adapter needs one; the spinner and
        // refresh state are still reset.
        if (getActivity() != null) {
            adapter = new BrokersAdapter(getActivity(), meta, mApp, pagerListener, isOverview);
            adapter.setData(brokersList, this.brokersTypes);

            // Removing and then re-adding the header keeps a single header across repeated loads.
            // The footer is added only once.
            brokersListView.removeHeaderView(headerView);

            if (brokersListView.getHeaderViewsCount() == 0) {
                brokersListView.addHeaderView(headerView);
            }

            if (brokersListView.getFooterViewsCount() == 0) {
                brokersListView.addFooterView(footerView);
            }

            brokersListView.setAdapter(adapter);

            // The no-data text is shown for an empty load and hidden again for a non-empty one.
            if (adapter.getCount() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels the pending request when the fragment is paused.
     */
    @Override
    public void onPause() {
        // Only an executed call is cancelled and cleared. loading stays true, so onResume can tell
        // that the load was interrupted.
        if (request != null && request.isExecuted()) {
            request.cancel();
            request = null;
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

    @Override
    public int getFragmentLayout() {
        return R.layout.brokers_list_fragment;
    }

    public void setPagerListener(PagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

}
