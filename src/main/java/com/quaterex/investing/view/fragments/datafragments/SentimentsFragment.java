/*
 * Shows a list of sentiment records passed in through fragment arguments and lets the user close
 * an open sentiment or jump to its instrument screen. newInstance packs the list, page name,
 * analytics name and focus position into a Bundle, and onCreateView unpacks them once, maps each
 * id to its list index and attaches the adapter. Each row shows close details when its end date is
 * positive and a Close button otherwise. Pressing Close posts a request through PortfolioApi; on
 * success the row is reloaded from Realm and replaced at its mapped index, and onPause cancels a
 * request that has been executed.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.ExtendedImageView;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing.helpers.AppUtils;
import app.log.AppLogger;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.InstrumentScreensEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment;
import com.quaterex.investing_base.model.responses.SentimentsResponse;
import com.quaterex.investingCN.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SentimentsFragment extends BaseFragment2 {

	private final String LOG_TAG = SentimentsFragment.class.getSimpleName();

	/**
	 * Rows shown by the adapter; queryForNewData replaces entries in place with set, so indexes
	 * never shift.
	 */
	private List<Sentiment> listData;
	private SentimentsAdapter adapter;
	private String pageName;
	private String analyticsName;
	private View rootView;
	/**
	 * Latest close call, kept so onPause can cancel it; each send overwrites it.
	 */
	private Call<SentimentsResponse> request;
	/**
	 * Sentiment id to its index in listData, filled once in onCreateView and used by the close
	 * callbacks to find the row to rebind.
	 */
	private HashMap<String, Integer> idsToPositions = new HashMap<>();

	/**
	 * The Bundle keys written here are read back in onCreateView and the page-name getters;
	 * focusItem is the row scrolled to when the view is first built.
	 */
	public static SentimentsFragment newInstance(ArrayList<Sentiment> data, String pageName, String analyticsName, int focusItem) {
		SentimentsFragment fragment = new SentimentsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("INTENT_SCREEN_DATA", data);
		bundle.putString("INTENT_SCREEN_NAME", pageName);
		bundle.putString("INTENT_ANALYTICS_NAME", analyticsName);
		bundle.putInt("INTENT_SENTIMENTS_FOCUS_ITEM", focusItem);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Refreshes the UI Realm so it sees data written after the close, takes the first Sentiment
	 * with this id, and stores an unmanaged copy from copyFromRealm at the id's mapped index.
	 */
	private void queryForNewData(String id) {
		AppLogger.tag(LOG_TAG).debug("sentiment: " + id + " is contains: " + idsToPositions.containsKey(id));
		RealmManager.refreshRealmInstance();
		Sentiment sentiment = RealmManager.getUIRealm().where(Sentiment.class)
				.equalTo("id", id)
				.findAll().first();
		if(sentiment != null) {
			listData.set(idsToPositions.get(id), RealmManager.getUIRealm().copyFromRealm(sentiment));
		}
	}

	public class SentimentsAdapter extends RecyclerView.Adapter<SentimentsAdapter.SentimentsViewHolder> {

		/**
		 * One flag for the whole adapter, so only one close can be in progress across all rows;
		 * set by the click handler and cleared in both network callbacks.
		 */
		public boolean isClosingSentiment = false;

		public class SentimentsViewHolder extends RecyclerView.ViewHolder {
			public ConstraintLayout root;
			public ExtendedImageView icon;
			public TextViewExtended pairName;
			public TextViewExtended startDate;
			public TextViewExtended openRate;
			public TextViewExtended endDate;
			public TextViewExtended endDateDesc;
			public TextViewExtended change;
			public TextViewExtended closeRate;
			public TextViewExtended closeRateDesc;
			public TextViewExtended closeButton;
			public ProgressBar closeLoader;
			public View separator;

			public SentimentsViewHolder(View view) {
				super(view);
				root = view.findViewById(R.id.main_view);
				icon = view.findViewById(R.id.type_icon);
				pairName = view.findViewById(R.id.pair_name);
				startDate = view.findViewById(R.id.start_date);
				openRate = view.findViewById(R.id.open_rate);
				endDate = view.findViewById(R.id.end_date);
				endDateDesc = view.findViewById(R.id.end_date_desc);
				change = view.findViewById(R.id.change);
				closeRate = view.findViewById(R.id.close_rate);
				closeRateDesc = view.findViewById(R.id.close_rate_desc);
				closeButton = view.findViewById(R.id.close);
				closeLoader = view.findViewById(R.id.close_loader);
				separator = view.findViewById(R.id.bottomSeparator);
			}
		}

		@Override
		public SentimentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(getContext()).inflate(R.layout.sentiments_list_item, parent, false);
			return new SentimentsViewHolder(v);
		}

		@Override
		public void onBindViewHolder(SentimentsViewHolder holder, int position) {
			Sentiment sentiment = listData.get(position);
			// Any call type other than "bullish", ignoring case, is drawn as bearish with the bear
			// icon and bearish color.
			boolean isBullish = sentiment.getCallType().equalsIgnoreCase("bullish");
			// Recycled holders may still show the loader from a close in progress, so it is hidden
			// on every bind.
			holder.closeLoader.setVisibility(View.GONE);
			holder.icon.setImageResource(isBullish ? R.drawable.ic_bull : R.drawable.ic_bear);
			holder.icon.setColorFilter(Color.parseColor(meta.getSetting(isBullish ? R.string.bullish_color : R.string.bearish_color)),
					PorterDuff.Mode.SRC_IN);
			holder.pairName.setText(sentiment.getPairName());
			holder.startDate.setText(AppUtils.formatDate(sentiment.getStartDate(), "MMM dd, yyyy"));
			holder.openRate.setText(sentiment.getOpenRate());
			holder.change.setText(sentiment.getChange());
			holder.change.setTextColor(Color.parseColor(sentiment.getChangeColor()));
			// A positive end date marks a closed sentiment, which shows its end date and close
			// rate; zero or less counts as open and gets the Close button instead.
			if(sentiment.getEndDate() > 0) {
				holder.endDate.setVisibility(View.VISIBLE);
				holder.endDateDesc.setVisibility(View.VISIBLE);
				holder.closeRateDesc.setVisibility(View.VISIBLE);
				holder.closeRate.setVisibility(View.VISIBLE);
				holder.closeButton.setVisibility(View.GONE);
				holder.endDate.setText(AppUtils.formatDate(sentiment.getEndDate(), "MMM dd, yyyy"));
				holder.closeRate.setText(sentiment.getCloseRate());
			} else {
				holder.endDate.setVisibility(View.GONE);
				holder.endDateDesc.setVisibility(View.GONE);
				holder.closeRateDesc.setVisibility(View.GONE);
				holder.closeRate.setVisibility(View.GONE);
				holder.closeButton.setVisibility(View.VISIBLE);
				holder.closeButton.setText(meta.getTerm(R.string.close));
				// The lambda captures this row's sentiment; the flag check drops taps while any
				// other close is still pending.
				holder.closeButton.setOnClickListener(v -> {
					if(!isClosingSentiment) {
						isClosingSentiment = true;
						AppLogger.tag(LOG_TAG).debug("sentiment: " + sentiment.getId() + " is closing");
						// The label is cleared while the loader spins; the callbacks call
						// notifyItemChanged, which rebinds the row and restores the label and
						// hides the loader.
						holder.closeButton.setText("");
						holder.closeLoader.setVisibility(View.VISIBLE);
						sendCloseToServer(sentiment.getId());
						AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
						tracker.setCategory("Social Buttons");
						tracker.setAction("My Sentiment");
						tracker.setLabel("Close");
						tracker.sendEvent();
					}
				});
			}

			// Only the last row hides its separator, e.g. with three items position 2 hides it and
			// positions 0 and 1 show it.
			if (position == listData.size() - 1) {
				holder.separator.setVisibility(View.GONE);
			} else {
				holder.separator.setVisibility(View.VISIBLE);
			}
			// Tapping a row opens the instrument's screen using the pair id parsed as a long;
			// tablets route through the menu fragment with the overview screen code, phones call
			// moveTo with the item id alone.
			holder.root.setOnClickListener(view -> {
				if (AppUtils.isTablet) {
					Bundle bundle = new Bundle();
					bundle.putLong("item_id", Long.parseLong(sentiment.getPairId()));
					bundle.putInt("screen_id", InstrumentScreensEnum.OVERVIEW.getServerCode());
					bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putLong("item_id", Long.parseLong(sentiment.getPairId()));
					moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
				}
			});
		}

		@Override
		public int getItemCount() {
			return listData.size();
		}
	}

	/**
	 * Sends the JSON string {"action":"close","id":id} to updateSentiment and keeps the call in
	 * request so onPause can cancel it.
	 */
	private void sendCloseToServer(String id) {
		JsonObject params = new JsonObject();
		params.addProperty("action", "close");
		params.addProperty("id", id);
		request = ServiceFactory.create(mApp, PortfolioApi.class, false)
				.updateSentiment(params.toString());
		request.enqueue(new retrofit2.Callback<SentimentsResponse>() {
			@Override
			public void onResponse(Call<SentimentsResponse> call, Response<SentimentsResponse> response) {
				// A canceled call returns here without clearing the flag or rebinding the row.
				if(call.isCanceled()) {
					return;
				}
				boolean isSuccess = AppUtils.isValidResponse(response, mApp);
				// The flag is cleared before rebinding so the Close button accepts taps again.
				adapter.isClosingSentiment = false;
				if(isSuccess) {
					// The row is reloaded before notifyItemChanged so the rebind shows the closed
					// state; on failure the old item is rebound, which brings back the Close
					// label.
					queryForNewData(id);
					adapter.notifyItemChanged(idsToPositions.get(id));
				} else {
					adapter.notifyItemChanged(idsToPositions.get(id));
					mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
				}
			}

			@Override
			public void onFailure(Call<SentimentsResponse> call, Throwable t) {
				// A transport failure is handled the same as an invalid response: clear the flag,
				// rebind the row, show the error snackbar.
				adapter.isClosingSentiment = false;
				adapter.notifyItemChanged(idsToPositions.get(id));
				mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// rootView is kept across view re-creation, so the list, id map and adapter are built once
		// and later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			pageName = getArguments().getString("INTENT_SCREEN_NAME");
			analyticsName = getArguments().getString("INTENT_ANALYTICS_NAME");
			int focusItem = getArguments().getInt("INTENT_SENTIMENTS_FOCUS_ITEM");

			RecyclerView recyclerView = rootView.findViewById(R.id.sentiments_list);
			// The id map is built only when the arguments hold a list.
			listData = (ArrayList<Sentiment>) getArguments().getSerializable("INTENT_SCREEN_DATA");
			if (listData != null) {
				for(int i = 0; i < listData.size(); i++) {
					idsToPositions.put(listData.get(i).getId(), i);
				}
			}

			adapter = new SentimentsAdapter();
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			recyclerView.setAdapter(adapter);
			// getInt returns 0 when the focus key is absent, so the list then starts at the top.
			recyclerView.scrollToPosition(focusItem);
		}

		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.sentiments_fragment_layout;
	}

	/**
	 * Both getters fall back to the arguments when the field is empty, such as before onCreateView
	 * has run.
	 */
	public String getPageAnalyticsName() {
		if (TextUtils.isEmpty(analyticsName))
			analyticsName = getArguments().getString("INTENT_ANALYTICS_NAME");
		return analyticsName;
	}

	public String getPageName() {
		if (TextUtils.isEmpty(pageName))
			pageName = getArguments().getString("INTENT_SCREEN_NAME");
		return pageName;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Only a request that has been executed is canceled and dropped, so callbacks after pause
		// take the canceled path.
		if(request != null && request.isExecuted()) {
			request.cancel();
			request = null;
		}
	}
}
