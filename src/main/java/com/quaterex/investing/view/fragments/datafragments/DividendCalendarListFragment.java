/*
 * Loads the dividend calendar events for one screen type while the fragment is visible to the
 * user. It then shows them in a RecyclerView, or shows a no-data view sized to the screen height.
 * The country list comes from the default earnings countries or from the user's dividend filter,
 * chosen by a preference. At most one call is tracked in request. It is cancelled when the
 * fragment is paused or hidden, and a call cancelled by a pause is sent again on resume. A request
 * that arrives before a context exists is deferred to onCreateView.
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

import com.quaterex.investingCN.R;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.adapters.DividendCalendarAdapter;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.responses.DividendCalendarResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DividendCalendarListFragment extends BaseFragment{


	/**
	 * Read from the arguments in onAttach. It must be set before requestDataFromServer calls
	 * getScreenId on it.
	 */
	ScreenType screenType;
	RecyclerView eventsList;
	ProgressBar dataLoader;
	DividendCalendarAdapter adapter;
	/**
	 * The call in flight. Callbacks clear it only if it is still the same call, so a late callback
	 * cannot drop a newer request.
	 */
	Call<DividendCalendarResponse> request;
	private View rootView, noDataView;
	private TextViewExtended noDataText;
	/**
	 * Set when the fragment becomes visible before it has a context. onCreateView then sends the
	 * request.
	 */
	boolean shouldSendRequest = false;
	/**
	 * Set when onPause cancels a request in flight, so onResume sends it again.
	 */
	private boolean resendOnResume = false;

	/**
	 * Runs on each showHideNoData call, stretching the no-data view to the screen height minus the
	 * drawer.
	 */
	private void initNoDataView(){

		AppCompatImageView mImageView = (AppCompatImageView) noDataView.findViewById(R.id.no_data_image);
		mImageView.setImageResource(R.drawable.menu_dividend_calendar);

		int height = getScreenHeightWithoutDrawer(rootView);

		ViewGroup.LayoutParams params = noDataView.getLayoutParams();
		params.height = height;
		noDataView.setLayoutParams(params);
	}

	private void initUI(){
		eventsList = (RecyclerView) rootView.findViewById(R.id.events_list);
		dataLoader = (ProgressBar) rootView.findViewById(R.id.loader);
		noDataView = rootView.findViewById(R.id.no_data);
		noDataText = (TextViewExtended) rootView.findViewById(R.id.no_data_title);
		eventsList.setLayoutManager(new LinearLayoutManager(getContext()));
		eventsList.setHasFixedSize(false);
		noDataText.setText(meta.getTerm(R.string.no_dividends_title));
	}



	/**
	 * Creates a DividendCalendarListFragment for the given screen type
	 *
	 * @return - new instance of {@link DividendCalendarListFragment}
	 */
	public static DividendCalendarListFragment newInstance(ScreenType screenType){
		// Stored under the same "SCREEN_TYPE" key that onAttach reads back.
		Bundle args = new Bundle();
		args.putSerializable("SCREEN_TYPE", screenType);
		DividendCalendarListFragment fragment = new DividendCalendarListFragment();
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * true shows the no-data view and hides the list, and false does the reverse. The loader is
	 * hidden in both cases.
	 */
	final void showHideNoData(boolean isLoading){
		initNoDataView();
		noDataView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		eventsList.setVisibility(isLoading ? View.GONE : View.VISIBLE);
		dataLoader.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		if(getArguments() != null){
			screenType = (ScreenType) getArguments().getSerializable("SCREEN_TYPE");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){


		if(rootView == null){
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			initUI();
		}
		// Sends the request that setUserVisibleHint deferred for lack of a context.
		if (shouldSendRequest) requestDataFromServer(mApp);
		return rootView;

	}

	@Override
	public int getFragmentLayout(){
		return R.layout.data_list_calendar;
	}

	@Override
	public void onPause(){
		if(request != null){
			// Cancelling makes onFailure run with isCanceled() true, so it leaves the UI alone,
			// and the resend flag restores the load later.
			request.cancel();
			request = null;
			resendOnResume = true;
		}
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		if(resendOnResume){
			resendOnResume = false;
			// Resent only if the page is still the one visible to the user.
			if(getUserVisibleHint()) requestDataFromServer(mApp);
		}
	}

	public void requestDataFromServer(final InvestingApplication mAPP){
		Map<String, String> params = new HashMap<>();
		params.put("screen_ID", String.valueOf(screenType.getScreenId()));
		// The preference defaults to true. In that case the default earnings countries are joined
		// with commas; otherwise the saved dividend filter is used.
		if (mAPP.getBooleanPref(R.string.pref_dividend_filter_default, true)) params.put("countries", AppUtils.join(mAPP.getDefaultEarningsCountries(), ","));
		else params.put("countries", AppUtils.join(mAPP.getDividendCountriesFilter(), ","));

		request = ServiceFactory.createService(mAPP, PortfolioApi.class, false).getDividendCalendar(params);
		request.enqueue(new Callback<DividendCalendarResponse>(){

			@Override
			public void onResponse(Call<DividendCalendarResponse> call, Response<DividendCalendarResponse> response){
				if(request == call) request = null;

				// A null context means the fragment is detached, so the views are not touched.
				if(getContext() != null){
					final DividendCalendarResponse data = response.body();
					// A new adapter is built only for non-empty data while the fragment is
					// visible. Otherwise the previous adapter is kept, so an empty reply after
					// earlier results still shows the old rows.
					if(data != null && data.data != null && data.data.size() > 0){
						if(isVisible()){
							AppUtils.updateMetaFromResponseData(mAPP, data.meta, response.body().included);
							adapter = new DividendCalendarAdapter(getActivity(), data.data, data.included);
						}
					}

					showHideNoData(adapter == null || adapter.getDataCount() == 0);
					// The adapter may still be null here, which leaves the list empty.
					eventsList.setAdapter(adapter);
				}
			}

			@Override
			public void onFailure(Call<DividendCalendarResponse> call, Throwable t)
			{
				if(request == call) request = null;
				// Cancelled calls come from onPause or from hiding, and they skip the no-data
				// update.
				if(!call.isCanceled() && getContext() != null){
					showHideNoData(adapter == null || adapter.getDataCount() == 0);
				}
			}
		});
	}

	public boolean scrollToTop(){
		// Any exception, including a layout manager that is not a LinearLayoutManager, is printed
		// and gives false.
		try{
			RecyclerView.LayoutManager layoutManager = eventsList.getLayoutManager();
			if(((LinearLayoutManager) layoutManager).H() > 0){
				eventsList.j(0);
				return true;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			if (getContext() != null){
				requestDataFromServer(mApp);
			} else {
				shouldSendRequest = true;
			}
		} else if(request != null){
			request.cancel();
			request = null;
		}
	}

}
