/*
 * Shows one news screen as a two-column grid that loads from the server page by page, mixing ad
 * slots and an analysis block between articles according to lists of view types. refreshData
 * builds the request and sends it. Its callback passes the news and analysis lists to
 * handleReceivedData, which lines them up with the view types and then creates the adapter and
 * grid, or replaces or appends the adapter's items. The fields page, noMoreArticles and
 * repeatingPosition carry state between pages: page 1 resets the layout pattern and the list, and
 * later pages, requested by the endless scroll listener, append to it. Screens tied to an
 * instrument (item_id > 0) load when they become visible, not when their view is created.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investingCN.R;
import com.quaterex.investing.adapters.NewsListAdapter;
import com.quaterex.investing.adapters.decoration.SpacingItemDecoration;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.RecyclerViewEndlessScrollListener;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsGridFragment extends BaseFragment {

	private final String TAG = NewsGridFragment.class.getSimpleName();

	private RecyclerView gridView;
	private ProgressBar loadingSpinner;
	private CustomSwipeRefreshLayout pullToRefresh;
	/**
	 * The call in flight, kept so a newer refresh or onPause can cancel it.
	 */
	Call<ScreenDataResponse> request;
	/**
	 * Set when a pause cancels the first page before any adapter exists, so onResume asks again.
	 */
	private boolean resumeReload = false;

	private View rootView;
	private int spacingValue;

	NewsListAdapter adapter;
	/**
	 * The page to request next; it goes up after each handled response unless the server reports
	 * no more articles.
	 */
	int page = 1;
	/**
	 * While true, refreshData sends nothing; only pull-to-refresh clears it.
	 */
	boolean noMoreArticles = false;
	long instrumentId;
	int screenId;
	/**
	 * Index into viewTypesForIndex, kept across pages so the ad pattern carries on where the last
	 * page stopped.
	 */
	private int repeatingPosition = 0;

	/**
	 * The first pass of view types; once it runs out, handleReceivedData switches to
	 * repeatedViewTypes and cycles through that list.
	 */
	private LinkedList<NewsListAdapter.ItemType> viewTypesForIndex = new LinkedList<>();
	private LinkedList<NewsListAdapter.ItemType> repeatedViewTypes = new LinkedList<>();

	public static NewsGridFragment newInstance(int screenId, String activityTitle) {
		NewsGridFragment fragment = new NewsGridFragment();
		Bundle data = new Bundle();
		data.putInt("screen_id", screenId);
		data.putString("activity_title", activityTitle);
		fragment.setArguments(data);
		return fragment;
	}

	public static NewsGridFragment newInstance(long itemId, int screenId, String activityTitle) {
		NewsGridFragment fragment = new NewsGridFragment();
		Bundle data = new Bundle();
		data.putLong("item_id", itemId);
		data.putInt("screen_id", screenId);
		data.putString("activity_title", activityTitle);
		fragment.setArguments(data);
		return fragment;
	}

	/**
	 * Sets no screen_id, so onCreate reads screenId as 0 (the getInt default) and instrumentId as
	 * -1.
	 */
	public static NewsGridFragment newInstance(long portfolioId) {
		NewsGridFragment fragment = new NewsGridFragment();
		Bundle data = new Bundle();
		data.putLong("portfolio_id", portfolioId);
		fragment.setArguments(data);
		return fragment;
	}

	public int getScreenId() {
		return screenId;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every factory sets arguments, so getArguments is assumed non-null here.
		screenId = getArguments().getInt("screen_id");
		spacingValue = getResources().getDimensionPixelSize(R.dimen.indicator_shadow_bottom_space);

		// -1 marks a screen with no instrument: no pair_ID is sent, and the update time is stored.
		instrumentId = getArguments().getLong("item_id", -1l);
		noMoreArticles = false;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.dynamic_article_grid_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		// The view is kept across onCreateView calls, so views and listeners are set up only once.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			gridView = rootView.findViewById(R.id.grid_recycler_view);
			loadingSpinner = rootView.findViewById(R.id.technical_progressbar);
			pullToRefresh = rootView.findViewById(R.id.swipe_layout);
			// Starts again from page 1 and clears noMoreArticles, otherwise refreshData would do
			// nothing.
			pullToRefresh.setOnRefreshListener(() -> {
				noMoreArticles = false;
				page = 1;
				refreshData();
			});

			if (instrumentId > 0) {
				// Set scroll up handler
				try {
					// The grandparent is cast to InstrumentFragment; if it is missing or another
					// type, the exception is printed and no scroll-up handler is set.
					pullToRefresh.setScrollUpHandler((InstrumentFragment) getParentFragment().getParentFragment());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// fetch only on first time
		if ((page == 1) && (instrumentId == -1)) {
			refreshData();
		}
		return rootView;
	}

	@Override
	public void onPause() {
		if (request != null) {
			// If an adapter already exists, the cancelled page is not requested again here.
			resumeReload = adapter == null;
			request.cancel();
			request = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			// Rebinds the visible items on return.
			adapter.notifyDataSetChanged();
		}
		if (resumeReload) {
			resumeReload = false;
			refreshData();
		}
	}

	public void refreshData() {

		// Does nothing while no more articles are expected or mApp is not yet available.
		if (!noMoreArticles && mApp != null) {

			timber.log.Timber.d("screen -> " + ScreenType.getByScreenId(screenId) + " fetching for page -> " + page);

			Map<String, String> params = new HashMap<>();
			params.put("screen_ID", screenId + "");
			params.put("page", page + "");
			params.put("set_partial", "Yes".toLowerCase());
			params.put("TRACKING_FIRED", "true");

			params.put("v", "2");

			if (instrumentId != -1) {
				params.put("pair_ID", instrumentId + "");
			}

			RequestClient retrofitService = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);
			// Cancelling the previous call means only the newest response reaches this fragment;
			// the cancelled call's onFailure sees isCanceled and stays quiet.
			if (request != null) {
				request.cancel();
			}
			request = retrofitService.getScreen(params);

			request.enqueue(new Callback<ScreenDataResponse>() {
				@Override
				public void onResponse(@NonNull Call<ScreenDataResponse> request, @NonNull Response<ScreenDataResponse> response) {

					ScreenDataResponse responseData;
					// Any status other than 200 is treated as a load failure.
					if (response.code() == HttpURLConnection.HTTP_OK) {
						responseData = response.body();
					} else {
						reloadFailure();
						return;
					}

					// Responses with neither flag set are dropped without any change to the UI.
					if (responseData.query_is_ok || responseData.no_more_articles) {

						if (instrumentId == -1) {
							if (responseData.update_time != null) {
								// Stored under a key such as "screen_5" for screen 5; instrument
								// screens skip this.
								updateMetaDataTime("screen_" + screenId, responseData.update_time);
							}
						}

						if (responseData.no_more_articles) {
							noMoreArticles = true;
						}

						handleReceivedData(responseData.news, responseData.analysis, responseData.activity_title);

						// page goes up only after handleReceivedData, so its page == 1 check
						// refers to the page this data came from.
						if (!noMoreArticles) page++;
					}
				}

				@Override
				public void onFailure(@NonNull Call<ScreenDataResponse> request, @NonNull Throwable t) {
					// Cancellations from refreshData or onPause end up here and are ignored.
					if (!request.isCanceled()) {
						timber.log.Timber.tag(TAG).e(ScreenType.getByScreenId(screenId) + " failed from: " + t.getMessage());
						reloadFailure();
					}
				}
			});
		}
	}

	/** Keeps the time the server last updated the screen, under the screen's key. */
	private void updateMetaDataTime(String key, long updateTime) {
		mApp.putPrefLong(key, updateTime);
	}

	/**
	 * A failed load stops the loading indicators; when nothing is shown yet, the no-data view
	 * takes the grid's place.
	 */
	private void reloadFailure() {
		pullToRefresh.refreshComplete();
		loadingSpinner.setVisibility(View.INVISIBLE);
		if (adapter == null) {
			rootView.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Instrument screens load their first page when shown; the page == 1 check stops a new
		// fetch once data has arrived.
		if (isVisibleToUser && instrumentId > 0 && page == 1) {
			refreshData();
		}
	}

	/**
	 * Receives and arrange the update news to be fetched into the arrays in correct order
	 *
	 * @param articles         - news articles of the received page.
	 * @param analysisArticles - analysis articles shown in the analysis component.
	 * @param activityTitle    - used to resolve the order of the view types.
	 */
	final void handleReceivedData(LinkedList<RealmNews> articles, LinkedList<RealmAnalysis> analysisArticles, String activityTitle) {

		pullToRefresh.getDefaultCustomHeadView().updateData();
		pullToRefresh.refreshComplete();

		// For a first page (the initial load or a pull-to-refresh), both type lists are loaded
		// again and the pattern starts from its beginning.
		if (page == 1) {
			viewTypesForIndex = AppUtils.getAdViewTypes(mApp, activityTitle, false);
			repeatedViewTypes = AppUtils.getAdViewTypes(mApp, activityTitle, true);
			repeatingPosition = 0;
			loadingSpinner.setVisibility(View.INVISIBLE);
			if ((articles == null) || (articles.size() == 0)) {
				rootView.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.tvNoData).setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}
		}

		//creating both items list and the item types array to pass to the adapter
		LinkedList<NewsListAdapter.ItemType> viewTypes = new LinkedList<>();
		LinkedList<RealmNews> responseObjects = new LinkedList<>();
		// Each loop step uses one slot of the pattern, but only article slots use up an article,
		// so ads and analysis fall between articles. For example, with types [BOX, AD_ROW, BOX]
		// and 2 articles the result is article0, null, article1, and the next page starts at slot
		// 3, which switches to the repeated list. The loop stops at the last article, so no slot
		// is added after it. viewTypes and responseObjects always grow to the same length.
		for (int articlesIndex = 0; articles != null && articlesIndex < articles.size(); repeatingPosition++) {

			// When a list is used up, the position wraps to 0 and the repeated list takes over.
			// Later wraps cycle through that same list.
			if (repeatingPosition >= viewTypesForIndex.size()) {
				repeatingPosition = 0;
				viewTypesForIndex = repeatedViewTypes;
			}

			if ((viewTypesForIndex.get(repeatingPosition) == NewsListAdapter.ItemType.AD_BLOCK) || (viewTypesForIndex.get(repeatingPosition) == NewsListAdapter.ItemType.AD_ROW) || (viewTypesForIndex.get(repeatingPosition) == NewsListAdapter.ItemType.AD_ROW_SLIM)) {

				// ad slots carry no article
				responseObjects.add(null);

			} else if (viewTypesForIndex.get(repeatingPosition) == NewsListAdapter.ItemType.ANALYSIS_HEADER) {

				// add analysis header type
				viewTypes.add(NewsListAdapter.ItemType.ANALYSIS_HEADER);
				responseObjects.add(null);

				// add analysis articles
				for (RealmAnalysis analysis : analysisArticles) {
					viewTypes.add(NewsListAdapter.ItemType.ANALYSIS_ARTICLE);
					responseObjects.add(null);
				}

				// add analysis control component
				responseObjects.add(null);
				viewTypesForIndex.set(repeatingPosition, NewsListAdapter.ItemType.ANALYSIS_VIEW_ALL);

			} else {

				responseObjects.add(articles.get(articlesIndex));
				articlesIndex++;
			}
			viewTypes.add(viewTypesForIndex.get(repeatingPosition));
		}

		if (adapter == null) {
			// The adapter is built once, from the first batch; after that, batches go through
			// replaceItems or appendItems.
			adapter = new NewsListAdapter(getContext(), analysisArticles, responseObjects, viewTypes, ScreenType.getByScreenId(screenId), noMoreArticles, new NewsListAdapter.NewsListener() {
				@Override
				public void onAdLayoutLoaded(FrameLayout adLayout) {
					// nothing happens
				}

				@Override
				public void onTickerClicked(Bundle bundle) {
					if (AppUtils.isTablet) {
						((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
					} else {
						moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
					}
				}

				@Override
				public void onArticleClicked(Bundle bundle) {

					if (bundle.getBoolean("IS_ANALYSIS_ARTICLE")) {

						// Analysis opened from the latest-news screen goes to the latest-analysis
						// screen; from any other screen it goes to most-popular, and the tracking
						// label follows the same choice.
						boolean isAnalysisLatest = screenId == ScreenType.NEWS_LATEST.getScreenId();

						int analysisScreenId = isAnalysisLatest ? ScreenType.ANALYSIS_LATEST_ANALYSIS.getScreenId() : ScreenType.ANALYSIS_MOST_POPULAR.getScreenId();

						String analysisTab = isAnalysisLatest ? "Latest" : "Most Popular";

						new Tracking(getContext()).setCategory("News")
								.setAction("Analysis & Opinion Component - " + analysisTab)
								.setLabel("List").sendEvent();

						bundle.putString("activity_title", meta.getCategoryName(EntitiesTypesEnum.ANALYSIS.getServerCode(), analysisScreenId));
						bundle.putInt("screen_id", analysisScreenId);

						if (AppUtils.isTablet) {
							bundle.putSerializable("SCREEN_TAG", FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG);
							((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
						} else {
							moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, bundle);
						}
					} else {
						// News articles open with this grid's screen id.
						bundle.putInt("screen_id", screenId);

						if (AppUtils.isTablet)
							((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.NEWS_CONTAINER, bundle);
						else
							moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, bundle);
					}
				}

				@Override
				public void onAnalysisSectionClicked(Bundle bundle) {
					bundle.putSerializable("SCREEN_TAG", FragmentTag.ANALYSIS);

					if (AppUtils.isTablet)
						((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
					else
						moveTo(FragmentTag.ANALYSIS, bundle);
				}
			});

			initGridView();

		} else {
			// Page 1 replaces the adapter contents; later pages append.
			if (page == 1) {
				adapter.replaceItems(responseObjects, viewTypes, noMoreArticles, true);
			} else {
				adapter.appendItems(responseObjects, viewTypes, noMoreArticles, true);
			}
		}

		if (articles == null) {
			timber.log.Timber.d("screen -> " + ScreenType.getByScreenId(screenId) + " received page -> " + page + " empty news arrived");
		} else {
			timber.log.Timber.d("screen -> " + ScreenType.getByScreenId(screenId) + " received page -> " + page + " news size: " + articles.size());
		}
	}

	private void initGridView() {

		int itemsPerRow = 2;
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), itemsPerRow);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// itemsPerRow / itemsPerRow is 1, so a BOX item takes one of the two columns and
				// two of them sit side by side; every other type takes the full width of 2.
				return adapter.getItemViewType(position) == NewsListAdapter.ItemType.BOX.ordinal() ? itemsPerRow / itemsPerRow : itemsPerRow;
			}
		});
		gridView.setLayoutManager(gridLayoutManager);
		gridView.setHasFixedSize(true);
		gridView.setAdapter(adapter);
		gridView.addItemDecoration(new SpacingItemDecoration(adapter, spacingValue));
		// The most-popular screen has no endless scroll, so it only ever shows the first page.
		if (screenId != ScreenType.NEWS_MOST_POPULAR.getScreenId()) {
			gridView.addOnScrollListener(new RecyclerViewEndlessScrollListener(gridLayoutManager) {
				@Override
				public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
					// if there is no more articles don't use the web service
					if (!noMoreArticles) {

						// refreshData requests the page field, not the listener's currentPage.
						refreshData();
						timber.log.Timber.d("onLoadMore called on page: %s", Integer.valueOf(currentPage));
					}
				}
			});
		}
	}

	/**
	 * Returns true when a scroll to the top has started, and false when the first item is already
	 * at the top or anything throws; GridLayoutManager extends LinearLayoutManager, so the cast
	 * holds.
	 */
	public boolean scrollToTop() {
		try {
			if (((LinearLayoutManager) gridView.getLayoutManager()).findFirstVisibleItemPosition() > 0) {
				gridView.smoothScrollToPosition(0);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
