/*
 * Provides the analysis-article tab of the multi-search screen. search and requestPopularArticles
 * send intents to a search service, and a local-broadcast receiver registered between onStart and
 * onStop rebuilds articlesList from the replies. With an empty query the list holds the recent
 * items read from Realm under one header and popular articles under another. The inner adapter
 * reads articlesList directly, treating String entries as headers and article objects as clickable
 * rows. A row click logs a tracking event, moves the article to the front of the Realm recent list
 * when a query is active, and opens the article screen.
 */
package com.quaterex.investing.ui.fragments.searchables;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investingCN.R;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RecentItems;
import com.quaterex.investing.data.responses.AnalysisSearchResultResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.MultiSearchFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class AnalysisSearchFragment extends BaseRealmFragment implements MultiSearchFragment.Searchable {

	private View rootView;
	private RelativeLayout noResultLayout;
	private ListView resultListView;
	private AnalysisSearchAdapter adapter;
	private ProgressBar loadingData;
	/**
	 * Mixed list: String entries are section headers and AnalysisSearchResultResponse.Articles
	 * entries are rows. The adapter reads this field on every call, so replacing it takes effect
	 * on the next notify.
	 */
	private List<? super Object> articlesList = new ArrayList<>();
	/**
	 * The query last sent. It starts empty, which selects the recent and popular view, and replies
	 * whose string extra differs from it are ignored.
	 */
	private String lastQuery = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views, adapter and the first data load are set up only once; later calls return the
		// cached view.
		if (rootView == null) {
			rootView = inflater.inflate( getFragmentLayout(), container, false );
		
			initViews();

			adapter = new AnalysisSearchAdapter();
			resultListView.setAdapter( adapter );

			// Recent items from Realm are shown right away, before any popular reply arrives.
			addRecentItemsFromRealmDB();

			requestPopularArticles();
		}

		return rootView;
	}

	private void addRecentItemsFromRealmDB() {
		// Runs only with no active query, so a typed query's results are never mixed with recent
		// items.
		if (TextUtils.isEmpty( lastQuery )) {
			Realm realm = RealmManager.getUIRealm();
			RecentItems recentSearchesItems =
					realm.where( RecentItems.class )
							.equalTo( "type", "recent searches" )
							.findFirst();

			if (articlesList == null) {
				articlesList = new ArrayList<>();
			}
			else {
				articlesList.clear();
			}

			if (recentSearchesItems != null) {

				RealmList<RealmAnalysis> items = recentSearchesItems.getRealmAnalyses();
				// The header string goes in only when there is at least one recent item.
				if (items.size() > 0) articlesList.add( meta.getTerm( R.string.my_recent_searches ) );

				for (RealmAnalysis analysis : items) {
					AnalysisSearchResultResponse.Articles analysisModel = analysis.toObject();
					// Marks these rows so a click is reported as a recent search rather than a
					// popular one.
					analysisModel.isFromRecentSearch = true;
					articlesList.add( analysisModel );
				}

			}

			if (adapter != null) adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onStart() {
		super.onStart();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction( "com.quaterex.investing.ACTION_SEARCH_SUCCESS" );
		intentFilter.addAction( "com.quaterex.investing.ACTION_SEARCH_FAIL" );
		// Both the success and the fail outcomes of a search or popular request arrive on this
		// receiver.
		LocalBroadcastManager.getInstance( getActivity() ).registerReceiver( searchListener, intentFilter );
	}

	@Override
	public void onStop() {
		LocalBroadcastManager.getInstance( getActivity() ).unregisterReceiver( searchListener );

		super.onStop();
	}

	private void initViews() {
		// We get the ListView component from the layout
		resultListView = (ListView) rootView.findViewById( R.id.result_list );
		loadingData = (ProgressBar) rootView.findViewById( R.id.loading_data );
		noResultLayout = (RelativeLayout) rootView.findViewById( R.id.no_result_layout );

		resultListView.setOnScrollListener( new OnSearchListScrollListener( getActivity() ) );
	}

	@Override
	public void hideList() {
		if (resultListView!= null)
			resultListView.setVisibility( View.INVISIBLE );
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.search_list_fragment;
	}

	@Override
	public void search(String query) {
		// Repeating the same query sends nothing and only shows the existing list again.
		if (!query.equals( lastQuery )) {
			lastQuery = query;

			// Clearing the query returns to popular articles. The success reply then adds the
			// recent items back, because lastQuery is empty.
			if (TextUtils.isEmpty( query )) {
				requestPopularArticles();
			}
			else {
				// The list stays hidden, with the spinner shown, until the success or fail
				// broadcast for this query arrives.
				resultListView.setVisibility( View.INVISIBLE );
				loadingData.setVisibility( View.VISIBLE );

				Intent intent = new Intent( "com.quaterex.investing.ACTION_SEARCH" );
				// The section extra lets the shared receiver pick out the analysis replies.
				intent.putExtra( "section", SearchType.ANALYSIS.getQueryParam() );
				intent.putExtra( "string", query );
				WakefulIntentService.sendWakefulWork( getContext(), intent );
			}
		}
		else {
			if (resultListView != null) {
				resultListView.setVisibility( View.VISIBLE );
			}
		}
	}

	@Override
	public String getMultiSearchScreenName() {
		return "articles";
	}

	private void openAnalysisItem(AnalysisSearchResultResponse.Articles data) {

		// Tablets show the article in the general container of the menu fragment, while phones
		// navigate with moveTo. Both pass the title term and the article ID.
		if (AppUtils.isTablet) {
			Bundle bundle = new Bundle();
			bundle.putString( "activity_title", meta.getTerm( R.string.analysis ) );
			bundle.putLong( "item_id", data.dataID );
			bundle.putSerializable( "SCREEN_TAG", FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG );
			((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment( TabletFragmentTagEnum.GENERAL_CONTAINER,
																					  bundle );
			bundle.putParcelable( "ANALYSIS_ITEM_DATA", data.toRealmObject() );
			getActivity().invalidateOptionsMenu();
		}
		else {
			Bundle bundle = new Bundle();
			bundle.putString( "activity_title", meta.getTerm( R.string.analysis ) );
			bundle.putLong( "item_id", data.dataID );
			bundle.putBoolean( "IS_ANALYSIS_ARTICLE", true );
			bundle.putString( "INTENT_ANALYTICS_SOURCE", "" );
			bundle.putInt( "screen_id", -1 );
			bundle.putParcelable( "ANALYSIS_ITEM_DATA", data.toRealmObject() );

			moveTo( FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, bundle );
		}
	}

	private void requestPopularArticles() {
		Intent intent = new Intent( "com.quaterex.investing.ACTION_SEARCH_POPULAR" );
		intent.putExtra( "section", SearchType.ANALYSIS.getQueryParam() );
		// start the search service.
		WakefulIntentService.sendWakefulWork( getContext(), intent );
	}

	private void updateRecentItemsInRealmDB(final AnalysisSearchResultResponse.Articles item) {
		// Only clicks on active search results are recorded; clicks on popular or recent rows
		// leave the stored list unchanged.
		if (!TextUtils.isEmpty( lastQuery )) {
			Realm realm = RealmManager.getUIRealm();

			// executeTransaction runs the lambda synchronously on this UI Realm and commits it, so
			// bgRealm is that same Realm.
			realm.executeTransaction( bgRealm -> {
				RecentItems recentSearchesItems =
						bgRealm.where( RecentItems.class )
								.equalTo( "type", "recent searches" )
								.findFirst();

				RealmAnalysis analysisItem = item.toRealmObject();

				if (recentSearchesItems != null) {
					if (recentSearchesItems.getRealmAnalyses() != null) {
						RealmList<RealmAnalysis> items = recentSearchesItems.getRealmAnalyses();
						// An entry that is already stored moves to the front; otherwise the last
						// entry is dropped when three are stored. Picking B from [A, B, C] gives
						// [B, A, C], and picking D gives [D, A, B]. Membership depends on
						// RealmAnalysis equality.
						if (items.contains( analysisItem )) items.remove( analysisItem );
						else if (items.size() == 3) items.remove( items.size() - 1 );

						items.add( 0, analysisItem );
					}

				}
				else {
					// The first recorded item creates the RecentItems record of type "recent
					// searches".
					RealmList<RealmAnalysis> items = new RealmList<>();
					items.add( analysisItem );
					recentSearchesItems = RecentItems.initRecentAnalysis( "recent searches", items );

				}

				// copyToRealmOrUpdate inserts the new record or overwrites the existing one with
				// the same primary key.
				bgRealm.copyToRealmOrUpdate( recentSearchesItems );
			} );
		}
	}

	private BroadcastReceiver searchListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Both search fragments share these broadcasts, and only replies for the analysis
			// section and the current query are handled. A broadcast without extras or a section
			// throws.
			if (intent.getExtras().getString( "section" ).equals( SearchType.ANALYSIS.getQueryParam() ) && lastQuery.equals( intent.getStringExtra( "string" ) )) {
				switch (intent.getAction()) {
					// depends on the Ation that return from the service
					case "com.quaterex.investing.ACTION_SEARCH_SUCCESS":
						noResultLayout.setVisibility( View.GONE );
						loadingData.setVisibility( View.GONE );
						resultListView.setVisibility( View.VISIBLE );
						AnalysisSearchResultResponse searchResult = (AnalysisSearchResultResponse) intent.getSerializableExtra( "result" );

						// A fresh list replaces the old one. On the empty-query path,
						// addRecentItemsFromRealmDB then clears it and adds the recent items, and
						// the popular articles follow under their own header.
						articlesList = new ArrayList<>();

						if (TextUtils.isEmpty( lastQuery )) {
							addRecentItemsFromRealmDB();

							if (searchResult.data.articles.size() > 0) {
								articlesList.add( meta.getTerm( R.string.popular_searches ) );
								articlesList.addAll( searchResult.data.articles );
							}
						}
						else
						{
							articlesList.addAll( searchResult.data.articles );
						}

						// An empty query with no recent or popular items, or a query with no
						// matches, shows the no-result layout over an empty list.
						if (articlesList.size() < 1) noResultLayout.setVisibility( View.VISIBLE );

						adapter.notifyDataSetChanged();
						break;
					case "com.quaterex.investing.ACTION_SEARCH_FAIL":
						// A failure empties the list and shows the no-result view along with it.
						articlesList.clear();
						adapter.notifyDataSetChanged();
						loadingData.setVisibility( View.GONE );
						resultListView.setVisibility( View.VISIBLE );
						noResultLayout.setVisibility( View.VISIBLE );
						break;
					default:
						break;
				}
			}
		}
	};

	public class AnalysisSearchAdapter extends BaseAdapter {

		/**
		 * Typed rows make ListView recycle a header view only for a header and an article view
		 * only for an article.
		 */
		private static final int TYPE_ITEM = 0;
		private static final int TYPE_HEADER = 1;

		@Override
		public Object getItem(int position) {
			return articlesList.get( position );
		}

		@Override
		public int getViewTypeCount() {
			// Must match the two TYPE_ constants, since ListView keeps a separate recycle pool per
			// type.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return (getItem( position ) instanceof String) ? TYPE_HEADER : TYPE_ITEM;
		}


		@Override
		public long getItemId(int position) {
			// Every row reports 0. BaseAdapter's default hasStableIds is false, so the list
			// doesn't rely on these IDs.
			return 0;
		}


		@Override
		public int getCount() {
			return articlesList.size();
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			int viewType = getItemViewType( position );

			Object item = articlesList.get( position );
			AnalysisSearchViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from( getContext() );

				if (viewType == TYPE_HEADER) {
					convertView = inflater.inflate( R.layout.search_list_header, parent, false );
				}
				else {
					convertView = inflater.inflate( R.layout.analysis_list_item, parent, false );
				}

				// One holder class serves both layouts, and each view type uses only the fields
				// its own layout provides.
				viewHolder = new AnalysisSearchViewHolder( convertView );
				convertView.setTag( viewHolder );
			}
			else {
				viewHolder = (AnalysisSearchViewHolder) convertView.getTag();
			}

			if (viewType == TYPE_HEADER) {
				String headerText = (String) item;

				viewHolder.recentLabel.setText( headerText );
			}
			else {
				final AnalysisSearchResultResponse.Articles articleItem = (AnalysisSearchResultResponse.Articles) item;

				loadCircularImageWithGlide( viewHolder.image, articleItem.image, 0 );

				viewHolder.title.setText( articleItem.name );

				// The long literal 1000L makes the scaled timestamp be computed as a long.
				String text = AppUtils.formatArticleInfo( getContext(), articleItem.authorName, articleItem.dateTimestamp * 1000L, null );
				viewHolder.info.setText( text );

				// The listener is set again on every bind, replacing the one left by the article
				// this recycled view showed before.
				viewHolder.mainView.setOnClickListener(v -> {

					String pairId = String.valueOf( articleItem.dataID );
					String articleType;

					// Label priority: an active query comes first, then the recent flag, and
					// otherwise the row counts as popular.
					if (!TextUtils.isEmpty( lastQuery )) {
						articleType = "Active Search";
					}
					else if (articleItem.isFromRecentSearch) {
						articleType = "My Recent Searches";
					}
					else {
						articleType = "Popular Searches";
					}


					new Tracking( getActivity() )
							.setCategory( "Search" )
							.setAction( "Analysis" )
							.setLabel( articleType )
							.setCustomDimension( 23, pairId )
							.setCustomMetric( 2, 1f )
							.sendEvent();

					// The recent list is updated before navigating away, and only while a query is
					// active.
					updateRecentItemsInRealmDB( articleItem );
					openAnalysisItem( articleItem );
				} );
			}
			return convertView;
		}
	}

	/**
	 * Holds the row's views so getView doesn't search the view hierarchy each time a view is
	 * recycled.
	 */
	public class AnalysisSearchViewHolder {

		public View mainView;
		public ExtendedImageView image;
		public TextViewExtended title, info, recentLabel;

		public AnalysisSearchViewHolder(View view) {
			super();
			this.mainView = view;

			image = (ExtendedImageView) view.findViewById( R.id.authorImage );
			title = (TextViewExtended) view.findViewById( R.id.analysisTitle );
			info = (TextViewExtended) view.findViewById( R.id.analysisInfo );
			recentLabel = (TextViewExtended) view.findViewById( R.id.recentLabel );
		}

	}
}
