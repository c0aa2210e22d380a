/*
 * Shows the signed-in user's sentiments in a swipeable pager, one page per pair type, with a sort
 * dialog and a sign-in prompt for guests. initFragment picks the path: guests get handleNoData,
 * while signed-in users either start a network request, once three or more minutes have passed
 * since the stored last-request time, or go straight to initData. A valid response, or a failed
 * call, also ends in initData, which reads all Sentiment rows from Realm and picks an optional
 * sentiment to focus for the pair given in the arguments. initData then builds the pager through
 * checkFocusPosition and SentimentsPagerAdapter. Right-to-left layouts reverse the page order, and
 * onPause cancels any running request so that onResume can restart it.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.controller.ActionBarHost;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.activities.SignInOutActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.LockableViewPager;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.view.adapters.BaseFragmentPagerAdapter;
import com.quaterex.investing.view.adapters.holders.SortItemViewHolder;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.view.fragments.TabletFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.controller.network.NetworkUtils;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment;
import com.quaterex.investing_base.model.responses.SentimentsResponse;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SentimentsPagerFragment extends BaseFragment2 implements ActionBarHost.ActionBarListener {

	/**
	 * START_DATE's sortIndex, 1, which is also its position in SortType.values(); lastSortIndex
	 * holds a position, so the two compare directly.
	 */
	private static final int DEFAULT_SORT_POSITION = SortType.START_DATE.sortIndex;
	private SentimentsPagerAdapter adapter;
	private TabPageIndicator indicator;
	private LockableViewPager pager;
	/**
	 * Detached copy of every Sentiment row in Realm, replaced on each initData call; reversed in
	 * place by prepareSortedSentiments in right-to-left layouts.
	 */
	private List<Sentiment> sentimentsData;
	/**
	 * Page index last reported by the page-change listener; drives analytics, back handling and
	 * the page restored after a sort.
	 */
	private int currentPagerPosition = 0;
	private Dialog sortDialog;
	/**
	 * Position of the chosen row in the sort dialog, also used to index SortType.values().
	 */
	private int lastSortIndex = DEFAULT_SORT_POSITION;
	/**
	 * Set when a new sort is picked so the rebuilt pager returns to currentPagerPosition instead
	 * of jumping to sentimentToFocus; initPager clears it.
	 */
	private boolean isAfterSort = false;
	private View loadingLayout;
	private View loginButton;
	private View noDataLayout;
	private TextViewExtended noDataText;
	private long pairID;
	/**
	 * In-flight sentiments call; onPause cancels and nulls it, which onResume uses to tell that
	 * loading was interrupted.
	 */
	private Call<SentimentsResponse> request;
	/**
	 * Kept across view recreation so the layout is inflated and its views looked up only once.
	 */
	private View rootView;
	/**
	 * Sentiment for the pair passed in the arguments, chosen by initData; its page and row become
	 * the pager's starting point.
	 */
	private Sentiment sentimentToFocus;
	/**
	 * Sentiments grouped by pair type; LinkedHashMap keeps groups in first-seen order, which
	 * becomes the page order.
	 */
	private LinkedHashMap<String, ArrayList<Sentiment>> sortedSentiments = new LinkedHashMap<>();
	/**
	 * Group index holding sentimentToFocus and the row inside it, set by checkFocusPosition and
	 * read by the adapter constructor.
	 */
	private int pageToGo = 0;
	private int positionToGo = 0;
	private boolean needToFireAnalytics = false;

	@Override
	public int getFragmentLayout() {
		return R.layout.sentiments_pager_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and reads the pair id; later calls reuse rootView but still
		// rerun initFragment to refresh the data.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			pairID = getArguments().getLong("ARGS_PAIR_ID");
			initUI();
		}
		initFragment();

		return rootView;
	}

	private void initUI() {
		pager = (LockableViewPager) rootView.findViewById(R.id.pager);
		indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		loadingLayout = rootView.findViewById(R.id.loading_layout);
		noDataLayout = rootView.findViewById(R.id.no_data);
		loginButton = rootView.findViewById(R.id.login_button);
		noDataText = (TextViewExtended) rootView.findViewById(R.id.no_data_text);
		indicator.setVisibility(View.GONE);
		// Pager and tabs stay hidden until initPager has data to show.
		pager.setVisibility(View.GONE);
	}

	/**
	 * Regroups the data, then finds the page and row holding sentimentToFocus, skipping the search
	 * after a sort so the user stays where they were; pageToGo counts the groups passed before the
	 * matching pair type, and the first sentiment with the same pair id and status gives the row.
	 */
	private void checkFocusPosition() {
		pageToGo = 0;
		prepareSortedSentiments();
		if (sentimentToFocus != null && !isAfterSort) {
			for (Map.Entry<String, ArrayList<Sentiment>> set : sortedSentiments.entrySet()) {
				if (sentimentToFocus.getPairType().equalsIgnoreCase(set.getKey())) {
					for (Sentiment sentiment : set.getValue()) {
						if (sentiment.getPairId().equals(sentimentToFocus.getPairId()) && sentiment.getStatus().equals(sentimentToFocus.getStatus())) {
							// In right-to-left the adapter reverses each group after this search,
							// so the index is mirrored: in a group of 5, index 1 becomes 5 - (1 +
							// 1) = 3.
							if (mApp.isRtl()) {
								positionToGo = set.getValue().size() - (set.getValue().indexOf(sentiment) + 1);
							} else {
								positionToGo = set.getValue().indexOf(sentiment);
							}
							return;
						}
					}
				}
				pageToGo++;
			}
		}
	}

	/**
	 * Sends a screen view named after the current page, ignoring a position past the end of the
	 * fragments array.
	 */
	private void fireAnalytics() {
		if (adapter != null && adapter.fragments != null && adapter.fragments.length > currentPagerPosition) {
			PathBuilder pathbuilder = new PathBuilder();
			pathbuilder.add("My Sentiments");
			pathbuilder.add(adapter.fragments[currentPagerPosition].getPageAnalyticsName());
			AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(getActivity());
			analyticsTracker.setScreenPath(pathbuilder.toString());
			analyticsTracker.sendScreen();
		}
	}

	private boolean shouldSendRequest() {
		// A missing preference reads as 0, so the elapsed time is huge and a request is sent. The
		// conversion truncates: 2 minutes 59 seconds counts as 2, so no request is sent until a
		// full 3 minutes have passed.
		long timePassed = System.currentTimeMillis() - this.mApp.getPrefLong(R.string.pref_last_sentiments_request, 0L);
		long minutesFromLastRequest = TimeUnit.MINUTES.convert(timePassed, TimeUnit.MILLISECONDS);
		return minutesFromLastRequest >= 3;
	}

	/**
	 * True when arguments exist and do not mark an opening from the overview; on tablets this
	 * selects the action bar without a back button.
	 */
	private boolean isFromMenu() {
		return getArguments() != null && !getArguments().getBoolean("STARTED_FROM_OVERVIEW", false);
	}

	/**
	 * Shows the empty state: a no-sentiments message for signed-in users, or a sign-in prompt
	 * whose button opens the tablet login panel or the sign-in activity.
	 */
	private void handleNoData() {
		noDataLayout.setVisibility(View.VISIBLE);
		if (mApp.isLoggedIn()) {
			loginButton.setVisibility(View.GONE);
			noDataText.setText(meta.getTerm(R.string.no_sentiments));
		} else {
			noDataText.setText(meta.getTerm(R.string.sentiments_sign_in));
			loginButton.setVisibility(View.VISIBLE);
			loginButton.setOnClickListener(v -> {
				AppUtils.setSignInSource(mApp, "My Sentiments");
				if (AppUtils.isTablet) {
					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
				} else {
					startActivity(new Intent(getActivity(), SignInOutActivity.class));
				}
			});
		}
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Entry point for every load and reload: chooses the network, cached Realm data, or the guest
	 * empty state.
	 */
	private void initFragment() {
		if (mApp.isLoggedIn()) {
			if (shouldSendRequest()) {
				requestSentimentsData();
			} else {
				initData();
			}
			loginButton.setVisibility(View.GONE);
		} else {
			handleNoData();
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Login button visibility records which state the screen was last built for; when it disagrees
	 * with the current login state, the screen is rebuilt.
	 */
	private void handleSigninStatusChanges() {
		if (rootView != null) {
			if (mApp.isLoggedIn() && loginButton.getVisibility() == View.VISIBLE) {
				initFragment();
			} else if (!mApp.isLoggedIn() && loginButton.getVisibility() != View.VISIBLE) {
				initFragment();
			}
		}
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder builder) {
		builder.addCustomTargeting("MMT_ID", String.valueOf(EntitiesTypesEnum.SENTIMENTS.getServerCode()));
	}

	/**
	 * Shows the loader and posts the get_user_sentiments action; the response body is not read
	 * here, and on success initData rereads Realm.
	 */
	private void requestSentimentsData() {
		loadingLayout.setVisibility(View.VISIBLE);
		JsonObject body = new JsonObject();
		body.addProperty("action", "get_user_sentiments");
		// The default start-date order omits the sort field; any other choice sends the serverName
		// of the selected SortType.
		if (lastSortIndex != DEFAULT_SORT_POSITION) {
			body.addProperty("sort", SortType.values()[lastSortIndex].serverName);
		}
		PortfolioApi service = ServiceFactory.createService(mApp, PortfolioApi.class, false);
		request = service.getSentiments(body.toString());
		request.enqueue(new Callback<SentimentsResponse>() {
			@Override
			public void onResponse(Call<SentimentsResponse> call, Response<SentimentsResponse> response) {
				// Calls canceled by onPause return here before touching views that may be gone.
				if (call.isCanceled()) {
					return;
				}
				if (AppUtils.isValidResponse(response, mApp)) {
					initData();
				} else {
					handleNoData();
				}
			}

			@Override
			public void onFailure(Call<SentimentsResponse> call, Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				// The snackbar tells no connection apart from other errors, and cached Realm data
				// is shown either way.
				if (NetworkUtils.isConnected(getContext())) {
					mApp.showSnackbar(getActivity().findViewById(android.R.id.content), meta.getTerm(R.string.something_went_wrong_text));
				} else {
					mApp.showSnackbar(getActivity().findViewById(android.R.id.content), meta.getTerm(R.string.no_connection));
				}
				initData();
			}
		});
	}

	private void initData() {
		// Callbacks may arrive after the fragment is detached, so nothing runs without an attached
		// activity.
		if (getActivity() != null && isAdded()) {
			Realm realm = RealmManager.getUIRealm();
			RealmResults<Sentiment> sentimentResult = realm.where(Sentiment.class).findAll();
			if (sentimentResult != null) {
				// copyFromRealm detaches the rows so the list can be reordered and handed to child
				// fragments.
				sentimentsData = realm.copyFromRealm(sentimentResult);
			}
			// pairId is stored as a string, so the numeric argument is concatenated to match;
			// pairID 0 means no focus. With several matches the last one whose status is open
			// wins, otherwise the first match.
			if (pairID != 0) {
				RealmResults<Sentiment> pairQuerySentiment = realm.where(Sentiment.class).equalTo("pairId", pairID + "").findAll();
				if (pairQuerySentiment != null && pairQuerySentiment.size() > 0) {
					Sentiment temp = pairQuerySentiment.get(0);
					if (pairQuerySentiment.size() > 1) {
						for (Sentiment sentiment : pairQuerySentiment) {
							if (sentiment.getStatus().equalsIgnoreCase("open")) {
								sentimentToFocus = realm.copyFromRealm(sentiment);
							}
						}
						if (sentimentToFocus == null && temp != null) {
							sentimentToFocus = realm.copyFromRealm(temp);
						}
					} else {
						if (temp != null) {
							sentimentToFocus = realm.copyFromRealm(temp);
						}
					}
				}
			}
			if (sentimentsData != null && sentimentsData.size() > 0) {
				initPager();
			} else {
				handleNoData();
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * checkFocusPosition must fill sortedSentiments, pageToGo and positionToGo before the adapter
	 * constructor reads them.
	 */
	private void initPager() {
		checkFocusPosition();
		adapter = new SentimentsPagerAdapter(getChildFragmentManager());

		indicator.setVisibility(android.view.View.VISIBLE);
		pager.setVisibility(android.view.View.VISIBLE);
		noDataLayout.setVisibility(android.view.View.GONE);
		pager.setAdapter(adapter);
		if (indicator != null) {
			indicator.setViewPager(pager);
			indicator.notifyDataSetChanged();
			indicator.setHorizontalFadingEdgeEnabled(false);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {
					currentPagerPosition = arg0;
					if (AppUtils.isTablet) {
						((LiveActivityTablet) getActivity()).updateToolbarForFragment((TabletFragment) null);
					}
					fireAnalytics();
				}
			});
			// Starting page: the page kept before a sort, the focused sentiment's page, or the
			// first page, which in right-to-left is the last index.
			if (isAfterSort) {
				isAfterSort = false;
				pager.setCurrentItem(currentPagerPosition);
			} else if (sentimentToFocus != null) {
				pager.setCurrentItem(pageToGo);
			} else {
				if (mApp.isRtl()) {
					pager.setCurrentItem(adapter.fragments.length - 1);
				} else {
					pager.setCurrentItem(0);
					// Selecting page 0 on a freshly set adapter is no page change, so the listener
					// does not fire and analytics are sent here directly.
					fireAnalytics();
				}
			}

		}
	}

	@Override
	public View getBarManagerCustomView(ActionBarBuilder actionBarBuilder) {
		View customView;

		// The sort button appears only when the user is signed in and the pager is showing rather
		// than the loader or the empty state; tablets opened from the menu get no back button.
		if (mApp.isLoggedIn() && loadingLayout.getVisibility() != View.VISIBLE && noDataLayout.getVisibility() != View.VISIBLE) {
			if (AppUtils.isTablet) {
				if (isFromMenu()) {
					customView = actionBarBuilder.createActionBar(new int[]{R.drawable.logo, -1, -2, R.drawable.sort, R.drawable.btn_search});
				} else {
					customView = actionBarBuilder.createActionBar(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_search});
				}

			} else {
				customView = actionBarBuilder.createActionBar(new int[]{R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_search});
			}
		} else {
			if (AppUtils.isTablet) {
				if (isFromMenu()) {
					customView = actionBarBuilder.createActionBar(new int[]{R.drawable.logo, -1, -2, R.drawable.btn_search});
				} else {
					customView = actionBarBuilder.createActionBar(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_search});
				}

			} else {
				customView = actionBarBuilder.createActionBar(new int[]{R.drawable.btn_back, -1, R.drawable.btn_search});
			}
		}
		actionBarBuilder.setTitle(meta.getTerm(R.string.my_sentiments));

		// Runs on each action bar build, so a login change made elsewhere reloads this screen.
		handleSigninStatusChanges();
		return customView;
	}

	/**
	 * Dispatches on the drawable id that createActionBar was given for each button.
	 */
	public void handleActionBarClicks(int id) {
		switch (id) {
			case R.drawable.btn_back:
				getActivity().onBackPressed();
				break;
			case R.drawable.btn_search:
				if (AppUtils.isTablet) {
					// Tablet
					Bundle bundle = new Bundle();
					bundle.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
				} else {
					moveTo(FragmentTag.MULTI_SEARCH, null);
				}
				break;
			case R.drawable.sort:
				showSortDialog();
				break;
			default:
				break;
		}
	}

	private void showSortDialog() {
		View viewDialog = getActivity().getLayoutInflater().inflate(R.layout.sort_chooser, null);
		TextView cancelButton = (TextView) viewDialog.findViewById(R.id.tvCancelButton);

		sortDialog = new Dialog(getContext());
		sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sortDialog.setContentView(viewDialog);

		cancelButton.setOnClickListener(v -> sortDialog.dismiss());

		ListView listView = (ListView) viewDialog.findViewById(R.id.lvSortsTypes);
		listView.setAdapter(new SortTypesAdapter());

		sortDialog.show();
	}

	@Override
	public boolean onBackPressed() {
		if (adapter != null && adapter.fragments != null && adapter.fragments.length != 0) {
			if (mApp.isRtl()) {
				if (currentPagerPosition != adapter.fragments.length - 1) {
					pager.setCurrentItem(adapter.fragments.length - 1);
					return true;
				}
			} else {
				if (currentPagerPosition != 0) {
					pager.setCurrentItem(0);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Rebuilds the groups from sentimentsData. In right-to-left the whole list is reversed first,
	 * which reverses the group order, and the adapter later reverses each group's rows back; every
	 * group is created holding one item, so none is empty.
	 */
	private void prepareSortedSentiments() {
		if (sortedSentiments.size() > 0) {
			sortedSentiments.clear();
		}
		if (mApp.isRtl())
			Collections.reverse(sentimentsData);
		for (Sentiment sentiment : sentimentsData) {
			if (sortedSentiments.containsKey(sentiment.getPairType())) {
				sortedSentiments.get(sentiment.getPairType()).add(sentiment);
			} else {
				ArrayList<Sentiment> temp = new ArrayList<>();
				temp.add(sentiment);
				sortedSentiments.put(sentiment.getPairType(), temp);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts loading only when it was left unfinished, as when onPause canceled a request
		// and left the loader visible.
		if (rootView != null && request == null && loadingLayout.getVisibility() == View.VISIBLE) {
			initFragment();
		}
	}

	@Override
	public void onPause() {
		// Canceling makes both callbacks return early, and nulling lets onResume see the
		// interruption.
		if (request != null) {
			request.cancel();
			request = null;
		}
		super.onPause();
	}

	/**
	 * Builds every page fragment up front, one per group in map order. The page at pageToGo
	 * receives positionToGo as its starting row, the others start at 0, and the first sentiment of
	 * each group supplies the analytics value.
	 */
	public class SentimentsPagerAdapter extends BaseFragmentPagerAdapter {

		private SentimentsFragment[] fragments;

		public SentimentsPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new SentimentsFragment[sortedSentiments.size()];
			Iterator<String> sorterSetIterator = sortedSentiments.keySet().iterator();
			for (int i = 0; i < fragments.length; i++) {
				String instrumentType = sorterSetIterator.next();
				if (mApp.isRtl()) {
					// Undoes the per-group effect of the whole-list reversal in
					// prepareSortedSentiments, so rows keep their original order.
					Collections.reverse(sortedSentiments.get(instrumentType));
				}
				fragments[i] = SentimentsFragment
						.newInstance(sortedSentiments.get(instrumentType), instrumentType, sortedSentiments.get(instrumentType).get(0).getAnalyticsValue(), i == pageToGo ? positionToGo : 0);
			}

		}

		@Override
		public int getCount() {
			return sortedSentiments.size();
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no fragment state is saved for the pager to restore.
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return fragments[position].getPageName();
		}
	}

	/**
	 * Sort choices shown in the dialog: metaTerm is the label, serverName the value sent to the
	 * server, and sortIndex is read here only for DEFAULT_SORT_POSITION.
	 */
	public enum SortType {
		STATUS(R.string.status, "status", 0),
		START_DATE(R.string.start_date, "start_date", 1),
		END_DATE(R.string.end_date, "end_date", 2),
		CHANGE(R.string.change_pct, "change", 4);

		public int metaTerm;
		public String serverName;
		public int sortIndex;

		SortType(int metaTerm, String serverName, int sortIndex) {
			this.metaTerm = metaTerm;
			this.serverName = serverName;
			this.sortIndex = sortIndex;
		}

		/**
		 * An unknown or null name falls back to STATUS.
		 */
		public static SortType getByServerName(String serverName) {
			for (SortType sortType : SortType.values()) {
				if (sortType.serverName.equals(serverName)) {
					return sortType;
				}
			}
			return SortType.STATUS;
		}

	}

	/**
	 * Lists every SortType in declaration order, so a row position is also the index into
	 * SortType.values().
	 */
	private class SortTypesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return SortType.values().length;
		}

		@Override
		public Object getItem(int position) {
			return SortType.values()[position];
		}

		@Override
		public long getItemId(int position) {
			return SortType.values()[position].ordinal();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			SortItemViewHolder holder;

			if (convertView == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				convertView = inflater.inflate(R.layout.sort_item, parent, false);

				holder = new SortItemViewHolder(convertView);

				convertView.setTag(holder);
			} else {
				holder = (SortItemViewHolder) convertView.getTag();
			}

			holder.titleText.setText(meta.getTerm(SortType.values()[position].metaTerm));
			holder.checkedView.setChecked(position == lastSortIndex);
			holder.container.setOnClickListener(v -> {
				// Picking a different sort stores its position, clears the last-request time so
				// shouldSendRequest passes, and reloads with isAfterSort set; picking the current
				// sort only closes the dialog.
				if (lastSortIndex != position) {
					lastSortIndex = position;
					loadingLayout.setVisibility(View.VISIBLE);
					mApp.removePref(R.string.pref_last_sentiments_request);
					isAfterSort = true;
					initFragment();
				}
				sortDialog.dismiss();
			});

			return convertView;
		}

	}

}
