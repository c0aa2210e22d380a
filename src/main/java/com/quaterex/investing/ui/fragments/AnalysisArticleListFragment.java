/*
 * Shows a paged list of analysis articles in a RecyclerView for one screen, optionally narrowed to
 * an instrument or an author, with ad slots woven between the articles. refreshData sends one page
 * request, and its success handler passes the page to updateData. updateData builds parallel item
 * and view-type lists, then creates the adapter or replaces or appends to its contents, and
 * nextPage is advanced from the response afterwards. Pull-to-refresh and the endless scroll
 * listener both call refreshData and share the nextPage, noMoreData and inRefresh fields and the
 * ad-pattern position. An author screen can instead be drawn from a list passed in its arguments,
 * with no request.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.retrofit.BaseRetrofitCallback;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.adapters.NewsListAdapter;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.ExternalArticleActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.RecyclerViewEndlessScrollListener;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class AnalysisArticleListFragment extends BaseFragment {

	/**
	 * Index of the ad row in the most popular list: its null placeholder goes at AD_POSITION - 1,
	 * which is the seventh row.
	 */
	public static final int AD_POSITION = 7;
	private RecyclerView articlesList;
	private retrofit2.Call<ScreenDataResponse> request;
	private CustomSwipeRefreshLayout articlesListViewLayout;
	NewsListAdapter adapter;
	View rootView;
	public int screenId;
	private String screenTitle;
	RelativeLayout loadingLayout;
	private long instrumentId;
	private int langId;
	private String authorId;
	private boolean inRefresh;
	/**
	 * Ad pattern currently being walked; after its first full pass it is swapped for
	 * viewTypesRepeatingPart, which then cycles for the rest of the list.
	 */
	private LinkedList<NewsListAdapter.ItemType> viewTypesForIndex = new LinkedList<>();
	private LinkedList<NewsListAdapter.ItemType> viewTypesRepeatingPart = new LinkedList<>();
	/**
	 * Every article received so far, restarted on a first page or a refresh.
	 */
	List<RealmAnalysis> data;
	boolean noMoreData = false;
	/**
	 * Page to request next; onCreateView sets it from the arguments and each successful response
	 * replaces it with the server's next page.
	 */
	int nextPage = 1;
	private RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;
	/**
	 * Index into viewTypesForIndex, kept between pages so the ad pattern carries on where the
	 * previous page stopped.
	 */
	private int repeatingPosition = 0;

	private void initPullToRefresh(){
		// A pull restarts paging from page 1 and clears the end-of-data flag; inRefresh makes
		// updateData drop the stored list.
		articlesListViewLayout.setOnRefreshListener(() -> {
			if (recyclerViewEndlessScrollListener != null) {
				recyclerViewEndlessScrollListener.resetState();
			}
			noMoreData = false;
			nextPage = 1;
			inRefresh = true;
			refreshData();
		});
		// The cast also throws when the grandparent is another fragment type, and the swallowed
		// exception then leaves no scroll-up handler set.
		try {
			articlesListViewLayout.setScrollUpHandler((InstrumentFragment) getParentFragment().getParentFragment());
		} catch (Exception e) {
			// If the fragment is not inside instrument fragment, we will be getting NULL.
		}
	}

	public static AnalysisArticleListFragment newInstance(int screenId, @Nullable String title){
		AnalysisArticleListFragment fragment = new AnalysisArticleListFragment();
		Bundle args = new Bundle();
		args.putInt("screen_id", screenId);
		args.putString("activity_title", title);
		fragment.setArguments(args);
		return fragment;
	}

	public static AnalysisArticleListFragment newInstance(long instrumentID, int screenId, @Nullable String title){
		AnalysisArticleListFragment fragment = new AnalysisArticleListFragment();
		Bundle args = new Bundle();
		args.putLong("item_id", instrumentID);
		args.putInt("screen_id", screenId);
		args.putString("activity_title", title);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Author variant: carries a ready list and the page after it, so the list can be shown without
	 * a request.
	 */
	public static AnalysisArticleListFragment newInstance(int screenId, int mmt, String authorSlug, ArrayList<RealmAnalysis> analysisData, int nextPage, int langID){
		AnalysisArticleListFragment fragment = new AnalysisArticleListFragment();
		Bundle args = new Bundle();
		args.putInt("screen_id", screenId);
		args.putInt("mmt", mmt);
		args.putString("AUTHOR_ID", authorSlug);
		args.putParcelableArrayList("INTENT_ARTICLES_DATA", analysisData);
		args.putInt(IntentConsts.INTENT_LANGUAGE_ID, langID);
		args.putInt("INTENT_NEXT_PAGE", nextPage);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getFragmentLayout(){
		return R.layout.dynamic_article_list_fragment;
	}

	/**
	 * Builds items, with null for each ad slot, plus one view type per item, in one of three
	 * layouts chosen by author, screen id or ad pattern. A null items leaves the list untouched
	 * but still hides the loading view and ends the refresh animation.
	 */
	final void updateData(LinkedList<RealmAnalysis> items, String adsArrayKey) {

		if (items != null) {
			int j;
			LinkedList<NewsListAdapter.ItemType> types = new LinkedList<>();
			LinkedList<RealmAnalysis> argItems = new LinkedList<>();

			if (!TextUtils.isEmpty(authorId)) {
				for (RealmAnalysis analysisItem : items) {
					types.add(NewsListAdapter.ItemType.ANALYSIS_AUTHOR);
				}
				argItems = items;
			} else if (ScreenType.ANALYSIS_MOST_POPULAR.getScreenId() == screenId) {
				// Most popular: a null ad placeholder goes at index 6 when there are at least six
				// articles, plus a trailing null for the closing block. With 10 articles, items
				// grows to 12 and the types are six articles, AD_ROW, four articles and
				// ANALYSIS_LAST_AD_BLOCK; with 4 articles there is no AD_ROW, only the last block.
				types.clear();
				if (items.size() >= AD_POSITION - 1) {
					items.add(AD_POSITION - 1, null);
				}
				items.add(null);
				j = 0;
				// Stops one short so the trailing null gets the last-block type added after the
				// loop.
				while (j < items.size() - 1) {
					if (j == AD_POSITION - 1) {
						types.add(NewsListAdapter.ItemType.AD_ROW);
					} else {
						types.add(NewsListAdapter.ItemType.ANALYSIS_ARTICLE);
					}
					j++;
				}
				types.add(NewsListAdapter.ItemType.ANALYSIS_LAST_AD_BLOCK);
				argItems = items;
			} else {
				// A new ad key (or the first page) loads both patterns and restarts at the front.
				// Without one, the current pattern and position are kept.
				if (!TextUtils.isEmpty(adsArrayKey) || viewTypesRepeatingPart.isEmpty()) {
					viewTypesForIndex = AppUtils.getAdViewTypes(mApp, adsArrayKey, false);
					viewTypesRepeatingPart = AppUtils.getAdViewTypes(mApp, adsArrayKey, true);
					repeatingPosition = 0;
					if (viewTypesForIndex.isEmpty()) {
						// With no separate opening pattern, the repeating one is used from the
						// start.
						viewTypesForIndex = viewTypesRepeatingPart;
					}
				}
				j = 0;
				// Each pass fills one pattern slot; an ad slot adds a null without using an
				// article, so j advances only on article slots and the loop ends right after the
				// last article is placed. If both patterns are ARTICLE, ARTICLE, AD_ROW, 4
				// articles give a1, a2, null, a3, a4 and leave repeatingPosition at 2, so the next
				// page opens with the AD_ROW unless a new ad key resets it.
				while (j < items.size()) {
					if ((viewTypesForIndex.get(repeatingPosition) == NewsListAdapter.ItemType.AD_BLOCK)
							|| (viewTypesForIndex.get(repeatingPosition) == NewsListAdapter.ItemType.AD_ROW)
							|| (viewTypesForIndex.get(repeatingPosition) == NewsListAdapter.ItemType.AD_ROW_SLIM)) {
						argItems.add(null);
					} else {
						// put only to this index and continue to next one
						argItems.add(items.get(j));
						j++;
					}

					// the pattern's article slots show analysis articles
					types.add(argItems.getLast() == null ? viewTypesForIndex.get(repeatingPosition) : NewsListAdapter.ItemType.ANALYSIS_ARTICLE);

					repeatingPosition++;
					if (repeatingPosition >= viewTypesForIndex.size()) {
						repeatingPosition = 0;

						//set on repeating part array after init. array
						viewTypesForIndex = viewTypesRepeatingPart;
					}
				}
			}

			// The adapter is built once; its listener routes ad layouts and article and ticker
			// taps, using the tablet menu fragment or phone navigation according to
			// AppUtils.isTablet.
			if (adapter == null) {
				adapter =
						new NewsListAdapter(getContext(), argItems, null, types, ScreenType.getByScreenId(screenId), noMoreData, new NewsListAdapter.NewsListener() {
							@Override
							public void onAdLayoutLoaded(FrameLayout adLayout) {
								initAdBottomBanner300x250(adLayout, screenId + "", ScreenType.getByScreenId(screenId)
										.getMMT() + "", AppUtils.getAdSection(mApp, ScreenType.getByScreenId(screenId)
										.getMMT() + ""), "AnalysisArticle");
							}

							@Override
							public void onArticleClicked(Bundle articleBundle) {

								// An external URL with the bundle's boolean flag set opens the
								// external article screen; every other article goes to the in-app
								// news or analysis article screen.
								if (!TextUtils.isEmpty(articleBundle.getString(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL))
										&& articleBundle.getBoolean("Seeking Alpha", false)) {
									articleBundle.putString("activity_title", meta.getTerm(R.string.analysis));
									if (AppUtils.isTablet) {
										((LiveActivityTablet) getActivity()).getMenuFragment()
												.showOtherFragment(TabletFragmentTagEnum.EXTERNAL_ARTICLE_FRAGMENT_TAG, articleBundle);
									} else {
										Intent i = new Intent(getContext(), ExternalArticleActivity.class);
										i.putExtras(articleBundle);
										startActivity(i);
									}
								} else {
									articleBundle.putInt(IntentConsts.INTENT_LANGUAGE_ID, langId);
									articleBundle.putString("activity_title", screenTitle);

									// if this is a News article, open in regular dynamic category screen, else analysis screen. Seeking alpha handled above
									if (articleBundle.containsKey("NEWS_ITEM_DATA")) {
										moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, articleBundle);
									}

									// if this is analysis article
									else {
										articleBundle.putBoolean("IS_ANALYSIS_ARTICLE", true);
										articleBundle.putInt("screen_id", -1);
										if (AppUtils.isTablet) {
											articleBundle.putSerializable("SCREEN_TAG", FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG);
											((LiveActivityTablet) getActivity()).getMenuFragment()
													.showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, articleBundle);
										} else {
											moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, articleBundle);
										}
									}
								}
							}

							@Override
							public void onTickerClicked(Bundle tickerBundle) {
								if (AppUtils.isTablet) {
									((LiveActivityTablet) getActivity()).getMenuFragment()
											.showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, tickerBundle);
								} else {
									moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, tickerBundle);
								}
							}

							@Override
							public void onAnalysisSectionClicked(Bundle bundle){
							}
						});
				articlesList.setAdapter(adapter);
			} else {

				// if this is first screen, refresh data
				if (nextPage == 1) {
					// nextPage still holds the page just fetched, because got200 advances it only
					// after this call, so page 1 replaces the list and later pages append to it.
					adapter.replaceItems(argItems, types, noMoreData, false);
				} else {
					adapter.appendItems(argItems, types, noMoreData, false);
				}
			}

			// The stored list restarts on a first page or a pull-to-refresh and otherwise grows
			// across pages.
			if (data == null || data.size() == 0 || inRefresh || nextPage == 1) {
				inRefresh = false;
				data = new ArrayList<>();
			}

			data.addAll(items);
		}

		// Runs even for a null page, so both spinners always stop.
		loadingLayout.setVisibility(View.GONE);
		articlesListViewLayout.refreshComplete();
	}

	/**
	 * Must run after rootView is inflated and the arguments are read, because whether it fetches
	 * depends on authorId, data, nextPage and instrumentId.
	 */
	public void initUI() {

		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
		articlesList = (RecyclerView) rootView.findViewById(R.id.analysis_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		articlesList.setLayoutManager(linearLayoutManager);
		articlesList.setHasFixedSize(true);

		articlesListViewLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.analysis_list_layout);

		initPullToRefresh();

		// An author list passed in is drawn straight from memory with no ad key; a first page
		// without an instrument is fetched now, while instrument screens fetch in
		// setUserVisibleHint.
		if (!TextUtils.isEmpty(authorId) && data != null && !data.isEmpty()) {
			updateData(new LinkedList<>(data), null);
		} else if (nextPage == 1 && instrumentId == -1) {
			refreshData();
		}

		// Most popular fits in one page, and a collapsed author page has noMoreData set, so
		// neither gets endless scrolling.
		if ((screenId != ScreenType.ANALYSIS_MOST_POPULAR.getScreenId()) && !noMoreData) {
			// init endless scroll
			recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener((LinearLayoutManager) articlesList.getLayoutManager()) {
				@Override
				public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
					refreshData();
				}
			};

			articlesList.addOnScrollListener(recyclerViewEndlessScrollListener);
		}

    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		// rootView is kept, so a recreated view reuses the inflated layout and skips reading the
		// arguments and fetching again.
		if (rootView == null) {
			// Inflate the layout for this fragment
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			screenId = getArguments().getInt("screen_id");
			screenTitle = getArguments().getString("activity_title");
			instrumentId = getArguments().getLong("item_id", -1);
			authorId = getArguments().getString("AUTHOR_ID");
			data = getArguments().getParcelableArrayList("INTENT_ARTICLES_DATA");

			// Once taken, the list is removed from the arguments, so later reads of them get null
			// for it.
			if (data != null) {
				getArguments().remove("INTENT_ARTICLES_DATA");
			}

			// Reading with a default of -1 first shows whether a next page was passed at all: an
			// author screen without one treats its given list as complete, while any other screen
			// falls back to page 1.
			nextPage = getArguments().getInt("INTENT_NEXT_PAGE", -1);
			langId = getArguments().getInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());

			// if this is the collapsed author page, no need for scroll. Else this is the expanded author slug screen,
			// has scroll behind him.
			if (!TextUtils.isEmpty(authorId) && nextPage == -1) {
				noMoreData = true;
			} else {
				nextPage = getArguments().getInt("INTENT_NEXT_PAGE", 1);
			}

			initUI();

			// An author screen with no articles shows the empty message in place of the spinner.
			if (!TextUtils.isEmpty(authorId) && (data == null || data.size() == 0)) {
				loadingLayout.setVisibility(View.GONE);
				rootView.findViewById(R.id.no_data)
						.setVisibility(View.VISIBLE);
			}
		}

		return rootView;
	}

	@Override
	public void onPause(){

		// A request still in flight when the fragment pauses is cancelled and dropped.
		if (request != null && request.isExecuted()) {
			request.cancel();
			request = null;
		}
		super.onPause();
	}

	@Override
	public void onResume(){

		// A nextPage of 2 means only the first page has loaded, so coming back from a pause
		// reloads page 1; longer lists are left as they are.
		if (isFromOnPause && nextPage == 2) {
			nextPage = 1;
			refreshData();
		}
		super.onResume();
	}

	/**
	 * Requests nextPage of this screen, adding the instrument and author when they are set; does
	 * nothing once the last page has arrived.
	 */
	public void refreshData() {

		if (noMoreData) {
			return;
		}

		// create the meta data to send in request
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("screen_ID", screenId + "");
		requestParams.put("page", nextPage + "");
		requestParams.put("TRACKING_FIRED", "true");

		// set instrument if required
		if (instrumentId > 0) {
			requestParams.put("pair_ID", instrumentId + "");
		}

		String paramNewPaging = "Yes";
		requestParams.put("set_partial", paramNewPaging.toLowerCase());

		if (!TextUtils.isEmpty(authorId)) {
			requestParams.put("authorID", authorId);
		}

		// get the data from the api
		request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getScreen(requestParams);
		// The got205, got206, got304 and got401 overrides only stop the spinners and leave the
		// list as it is.
		request.enqueue(new BaseRetrofitCallback<ScreenDataResponse>(mApp.getApplicationContext(), HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION, HttpStatus.SC_RESET_CONTENT, HttpStatus.SC_PARTIAL_CONTENT) {

			@Override
			protected void got200(ScreenDataResponse response, Response<ScreenDataResponse> retrofitResponse){

				// get data from the server response json string
				ScreenDataResponse.Data screen = response.data.get(0);
				// Only the first element of data is read; a missing analysis list reaches
				// updateData as null, which skips any list change.
				LinkedList<RealmAnalysis> items = screen.screen_data.analysis == null ? null : new LinkedList<>(screen.screen_data.analysis);
				// A null next_page marks the last page; otherwise nextPage is advanced after
				// updateData, so that call still sees the page just loaded.
				noMoreData = screen.screen_data.next_page == null;

				updateData(items, screen.screen_layout);

				if (!noMoreData) {
					nextPage = screen.screen_data.next_page;
				}
			}

			@Override
			protected void got304(ScreenDataResponse response, Response<ScreenDataResponse> retrofitResponse){

				loadingLayout.setVisibility(View.GONE);
				articlesListViewLayout.refreshComplete();
			}

			@Override
			protected void got401(ScreenDataResponse response, Response<ScreenDataResponse> retrofitResponse){

				loadingLayout.setVisibility(View.GONE);
				articlesListViewLayout.refreshComplete();
			}

			@Override
			protected void got205(ScreenDataResponse response, Response<ScreenDataResponse> retrofitResponse){

				loadingLayout.setVisibility(View.GONE);
				articlesListViewLayout.refreshComplete();
			}

			@Override
			protected void got206(ScreenDataResponse response, Response<ScreenDataResponse> retrofitResponse){

				loadingLayout.setVisibility(View.GONE);
				articlesListViewLayout.refreshComplete();
			}
		});
	}

	/**
	 * Returns true only when it starts a scroll back to the top; it returns false when the first
	 * row is already showing or when reading the layout manager throws.
	 */
	public boolean scrollToTop(){

		try {
			LinearLayoutManager mLayoutManager = (LinearLayoutManager) articlesList.getLayoutManager();

			int pos = mLayoutManager.findFirstVisibleItemPosition();
			if (pos > 0) {
				articlesList.smoothScrollToPosition(0);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser){

		super.setUserVisibleHint(isVisibleToUser);
		// Instrument screens reload from page 1 each time they become visible, which is also their
		// first fetch because initUI skips it for them.
		if (isVisibleToUser && instrumentId > 0) {
			nextPage = 1;
			refreshData();
		}
	}

}
