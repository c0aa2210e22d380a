/*
 * Lets a signed-in user choose which portfolio is the landing portfolio, or choose none, from a
 * radio-button list. Guests see a single sign-in row instead. Each resume rebuilds the adapter,
 * shows a spinner, registers a one-shot local broadcast receiver and starts a wakeful portfolios
 * request. When the broadcast arrives, getDataFromDb reloads the shared portfoliosList from Realm,
 * and the fragment shows either the list or an add-portfolio row. The adapter saves each choice
 * through mApp.setLandingPortfolio.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.enums.PortfolioObject;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.AddPortfolioActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import io.realm.RealmResults;

import java.util.ArrayList;

public class PortfolioLandingPreferenceFragment extends BaseRealmFragment {

	static final public int MOVE_TO_ADD_PORTFOLIO_REQUEST_CODE = 677;

	private   ListView       list;
	private   View           rootView;
	private   PortfoliosAdapter adapter;
	/**
	 * Shared by getDataFromDb, the adapter and the receiver. Once loaded, index 0 is always the
	 * default entry with id "0", so the list holds at least one item even when there are no
	 * portfolios.
	 */
	private   ArrayList<PortfolioObject> portfoliosList = new ArrayList<PortfolioObject>();

	/**
	 * Runs on every resume, so the list and server request are rebuilt each time the fragment
	 * returns. Both branches hide the list layout; signed-in users see the spinner until the
	 * portfolios broadcast arrives.
	 */
	private void initView() {
		if (mApp.isLoggedIn()) {
			rootView.findViewById(R.id.list_layout).setVisibility(View.GONE);
			rootView.findViewById(R.id.single_item).setVisibility(View.GONE);
			rootView.findViewById(R.id.full_screen_loading_spinner).setVisibility(View.VISIBLE);
			// A fresh adapter re-reads the saved landing portfolio, so the checked row follows any
			// change made while the fragment was away.
			adapter = new PortfoliosAdapter();
			list.setAdapter(adapter);
			// The adapter must be set before this call, because the receiver calls
			// adapter.notifyDataSetChanged when the broadcast arrives.
			sendRequestToServer();
		}
		else {
			rootView.findViewById(R.id.list_layout).setVisibility(View.GONE);
			rootView.findViewById(R.id.full_screen_loading_spinner).setVisibility(View.GONE);
			rootView.findViewById(R.id.single_item).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.single_item).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tablets swap in the login fragment through the menu fragment; phones open
					// the sign-in activity.
					if (AppUtils.isTablet) {
						((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
					} else {
						Intent forgotUserIntent = new Intent(getActivity(), SignInOutActivity.class);
						forgotUserIntent.setClass(getActivity(), SignInOutActivity.class);
						startActivityForResult(forgotUserIntent, 7272);
					}
				}
			});
			((TextViewExtended) rootView.findViewById(R.id.title)).setText(meta.getTerm(R.string.sign_in));
			((TextViewExtended) rootView.findViewById(R.id.summary)).setText(meta.getTerm(R.string.select_landing_portfolio_text_short));
		}
	}

	/**
	 * Reuses the single_item row that guests see, but points it at portfolio creation. It is used
	 * when the database has only the default entry or when the server reports no screen data.
	 */
	private void showNoDataItem() {
		rootView.findViewById(R.id.list_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.full_screen_loading_spinner).setVisibility(View.GONE);
		rootView.findViewById(R.id.single_item).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.single_item).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AppUtils.isTablet) {
					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, null);
				} else {
					startActivity(new Intent(getActivity(), AddPortfolioActivity.class));
				}
			}
		});
		((TextViewExtended) rootView.findViewById(R.id.title)).setText(meta.getTerm(R.string.settings_new_portfolio));
		((TextViewExtended) rootView.findViewById(R.id.summary)).setText(meta.getTerm(R.string.select_landing_portfolio_text_short));
	}

	public void getDataFromDb() {
		// Clearing first keeps repeated broadcasts from appending duplicates.
		portfoliosList.clear();
		// Add default item
		portfoliosList.add(new PortfolioObject("", "0", "", "", "", "", "", "", "", "", "", "", "", ""));
		// Only non-local portfolios are listed, ordered by their stored order field.
		RealmResults<RealmPortfolioItem> realmPortfolios = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("isLocal", false).findAll().sort("order");

		if (realmPortfolios != null && realmPortfolios.size() > 0) {
			// Add portfolios in DB
			for (RealmPortfolioItem realmPortfolio : realmPortfolios) {
				PortfolioObject item = new PortfolioObject(realmPortfolio.getName(), realmPortfolio.getId() + "", realmPortfolio.getOrder() + "", realmPortfolio.getLastUpdated() + "",
						realmPortfolio.getType(), realmPortfolio.isWidgetPortfolio() + "", "", "", "", "", "", "", "", "");
				portfoliosList.add(item);
			}
		}
	}

	public class PortfoliosAdapter extends BaseAdapter {

		/**
		 * Stays 0 when no landing portfolio is saved, which matches the default entry's id "0".
		 */
		long selectedId;
		int  selectedPosition = 0;

		/**
		 * With a saved portfolio, selectedPosition becomes -1 until getView meets the row with a
		 * matching id. If parsing the saved id throws, the exception is caught before -1 is
		 * assigned, so position 0, the default row, stays checked.
		 */
		public PortfoliosAdapter() {
			try {
				if (mApp.getLandingPortfolio() != null) {
					selectedId = Long.parseLong(mApp.getLandingPortfolio().getId());
					selectedPosition = -1;
				}
				if (selectedId == 0) {
					selectedPosition = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return portfoliosList.size();
		}

		@Override
		public Object getItem(int i) {
			return portfoliosList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Row ids are positions; rows are matched to portfolios by the id string, not by this
			// value.
			return i;
		}

		class PortfolioViewHolder {
			RelativeLayout       mainInfo;
			TextViewExtended     portfolioName;
			ImageView            portfolioImage;
			AppCompatRadioButton radioButton;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			PortfolioViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.portfolio_landing_list_item, null);
				holder = new PortfolioViewHolder();
				holder.portfolioName = (TextViewExtended) convertView.findViewById(R.id.portfolioName);
				holder.portfolioImage = (ImageView) convertView.findViewById(R.id.portfolio_image);
				holder.mainInfo = (RelativeLayout) convertView.findViewById(R.id.mainInfo);
				holder.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.portfolio_radio_button);
				convertView.setTag(holder);
			} else {
				holder = (PortfolioViewHolder) convertView.getTag();
			}


			// The default row has no icon and a fixed label, and it takes no part in id matching.
			if (portfoliosList.get(position).getId().equals("0")) {
				holder.portfolioImage.setImageDrawable(null);
				holder.portfolioName.setText(meta.getTerm(R.string.portfolios_list));
			}
			else {
				// The position is resolved while rows are bound. For example, if the saved id sits
				// at position 3, rows 0 to 2 are drawn with selectedPosition -1 (unchecked), and
				// row 3 then sets it to 3 and is checked.
				if (Long.parseLong(portfoliosList.get(position).getId()) == selectedId) {
					selectedPosition = position;
				}
				// Holdings portfolios get the holdings icon; every other type gets the watchlist
				// icon.
				holder.portfolioImage.setImageResource(PortfolioTypesEnum.HOLDINGS.name().equals(portfoliosList.get(position).getType()) ? R.drawable.icn_holdings : R.drawable.icn_watchlist);
				holder.portfolioName.setText(portfoliosList.get(position).getName());
			}


			// Removing the old listener first stops a recycled view's previous listener from
			// firing on setChecked and overwriting the saved choice.
			holder.radioButton.setOnCheckedChangeListener(null);
			holder.radioButton.setChecked(selectedPosition == position);
			// A tap anywhere on the row checks its radio button, which runs the listener below.
			holder.mainInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					holder.radioButton.setChecked(true);
				}
			});

			holder.radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
				AppUtils.landingPortfolioShown = false;
				selectedPosition = position;
				// For the default row this parses "0", so selectedId returns to 0 and later binds
				// match nothing else.
				selectedId = Long.parseLong(portfoliosList.get(position).getId());
				if (portfoliosList.get(position).getId().equals("0")) {
					mApp.setLandingPortfolio((PortfolioObject) null);
				} else {
					mApp.setLandingPortfolio(portfoliosList.get(position));
				}

				// The radio buttons sit in separate rows and form no group, so a full redraw is
				// what unchecks the row that was checked before.
				adapter.notifyDataSetChanged();

			});

			return convertView;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, but the list reference is looked up
		// again each time.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
		}
		list = (ListView) rootView.findViewById(R.id.portfolios_list);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The receiver is removed on pause so that a late broadcast cannot update views while the
		// fragment is paused. The receiver also removes itself on its first broadcast.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		initView();
	}



	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Each request registers the receiver once, and the first broadcast unregisters it,
			// whatever its action.
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);

			if ("com.quaterex.investing.ACTION_GET_PORTFOLIOS".equals(intent.getAction())) {
				// The list is reloaded from the database, which the service fills on success; a
				// failure without the no-data flag shows the portfolios stored before.
				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)
						|| !intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false)) {

					getDataFromDb();

					// More than one item means at least one real portfolio exists besides the
					// default entry at index 0.
					if (portfoliosList.size() > 1) {
						adapter.notifyDataSetChanged();
						rootView.findViewById(R.id.full_screen_loading_spinner).setVisibility(View.GONE);
						rootView.findViewById(R.id.list_layout).setVisibility(View.VISIBLE);
					} else {
						showNoDataItem();
					}
				} else if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false)) {
					showNoDataItem();
				}
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder("/");
		screenNameBuilder.add("settings");
		screenNameBuilder.add("default-portfolio");

		// Get tracker.
		Tracking defaultTracker = new Tracking(getActivity());

        defaultTracker.setScreenName(screenNameBuilder.toString())
        .sendScreen();
	}

	public void sendRequestToServer() {
		// A hidden fragment sends no request and registers no receiver, so the spinner that
		// initView showed stays visible.
		if (isHidden()) {
			return;
		}
		IntentFilter intentFilter;
		intentFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_PORTFOLIOS");
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
		Intent intent = new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIOS");
		WakefulIntentService.sendWakefulWork(getActivity(), intent);
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.portfolio_landing_preference_fragment;
	}
}
