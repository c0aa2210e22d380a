/*
 * Shows authors for a multi-search screen in one list. With an empty query the list holds the
 * recent authors stored in Realm under a header; otherwise search() sends a wakeful search intent
 * and a local broadcast receiver puts the returned authors into the shared authorList. The
 * receiver is active only between onStart and onStop. lastQuery is shared state: it filters
 * incoming results and decides whether recents are shown or updated. Clicking an author row logs
 * an analytics event, records the author as recent during an active search, and opens the author
 * profile.
 */
package com.quaterex.investing.ui.fragments.searchables;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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

import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RecentItems;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Author;
import com.quaterex.investing.data.responses.AuthorSearchResultResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.MultiSearchFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.views.MirrorableImageSpan;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AnalyticsConsts;
import com.quaterex.investingCN.R;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class AuthorSearchFragment extends BaseRealmFragment implements MultiSearchFragment.Searchable {

	private View rootView;

	/**
	 * Read from the "isFromNotification" argument in onCreateView; when true, a phone click
	 * returns the author extras to the calling activity as a result and finishes it instead of
	 * navigating.
	 */
	public boolean fromNotificationCenter = false;

	/**
	 * Holds at most one String header followed by author objects; the adapter reads this field on
	 * every call, so any change, including replacing the list, must be followed by
	 * notifyDataSetChanged.
	 */
	private List<Object> authorList = new ArrayList<>();
	private ListView resultListView;
	private AuthorSearchAdapter adapter;
	private ProgressBar loadingData;
	private RelativeLayout noResultLayout;
	/**
	 * Starts empty so the first view shows recents; search() acts only when a new query differs
	 * from this value.
	 */
	private String lastQuery = "";

	@Override
	public int getFragmentLayout() {
		return R.layout.search_list_fragment;
	}

	@Override
	public String getMultiSearchScreenName() {
		return "authors";
	}

	/**
	 * Does nothing while a query is active, so live results are never overwritten by recents. For
	 * example, a stored record with two authors yields a list of three: the header and both
	 * authors, each flagged isFromRecentSearch so a click is labelled as a recent search.
	 */
	private void addRecentItemsFromRealmDB() {
		if (TextUtils.isEmpty(lastQuery)) {
			RecentItems recentSearchesList = RealmManager.getUIRealm().where(RecentItems.class).equalTo("type", "recent searches").findFirst();

			if (authorList == null) {
				authorList = new ArrayList<>();
			} else {
				authorList.clear();
			}

			if (recentSearchesList != null) {
				RealmList<Author> recentDBSearchesItems = recentSearchesList.getRealmAuthors();

				if (recentDBSearchesItems.size() > 0) {
					authorList.add(meta.getTerm(R.string.my_recent_searches));
				}

				for (Author realmSearchItem : recentDBSearchesItems) {
					AuthorSearchResultResponse.Author searchResultEntity = realmSearchItem.toObject();
					searchResultEntity.isFromRecentSearch = true;
					authorList.add(searchResultEntity);
				}
			}

			// On the first call from onCreateView the adapter is still null; it is created right
			// after and picks up the filled list when attached.
			if (adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	private void initViews() {
		resultListView = (ListView) rootView.findViewById(R.id.result_list);
		loadingData = (ProgressBar) rootView.findViewById(R.id.loading_data);
		noResultLayout = (RelativeLayout) rootView.findViewById(R.id.no_result_layout);

		resultListView.setOnScrollListener(new OnSearchListScrollListener(getActivity()));
	}

	/**
	 * The flag travels in the arguments so it is still there if the fragment is recreated;
	 * onCreateView reads it back.
	 */
	public static AuthorSearchFragment newInstance(final boolean isFromNotification) {
		AuthorSearchFragment frag = new AuthorSearchFragment();

		Bundle arg = new Bundle();
		arg.putBoolean("isFromNotification", isFromNotification);
		frag.setArguments(arg);

		return frag;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// rootView is kept across view recreation, so inflation, recents loading and adapter setup
		// happen once, while the arguments are read on every call.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			initViews();

			addRecentItemsFromRealmDB();
			adapter = new AuthorSearchAdapter();
			resultListView.setAdapter(adapter);
		}

		if (getArguments() != null) {
			fromNotificationCenter = getArguments().getBoolean("isFromNotification", false);
		}

		return rootView;
	}

	// receive the search results
	private BroadcastReceiver searchListener = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent mIntent) {
			// Assumes every received intent carries extras with a "section" string.
			final String section = mIntent.getExtras().getString("section");

			// Several searchables receive the same broadcast actions, so only results whose
			// section matches the author query param, and whose text is the current query, are
			// handled.
			if (section.equals(SearchType.AUTHOR.getQueryParam()) && lastQuery.equals(mIntent.getStringExtra("string"))) {
				// Several searchables receive the same broadcast actions, so only results whose
				// section matches the author query param and whose text is the current query are
				// handled.
				switch (mIntent.getAction()) {
					// in case of error
					case "com.quaterex.investing.ACTION_SEARCH_FAIL":
						// A failure empties the list and shows the no-result layout over the list
						// instead of the loading indicator.
						authorList.clear();
						adapter.notifyDataSetChanged();
						loadingData.setVisibility(View.GONE);
						resultListView.setVisibility(View.VISIBLE);
						noResultLayout.setVisibility(View.VISIBLE);
						break;
					// in case of success
					case "com.quaterex.investing.ACTION_SEARCH_SUCCESS":
						noResultLayout.setVisibility(View.GONE);
						loadingData.setVisibility(View.GONE);
						resultListView.setVisibility(View.VISIBLE);
						AuthorSearchResultResponse baseResponse = (AuthorSearchResultResponse) mIntent.getSerializableExtra("result");
						// Results replace the list with a new one and carry no header row, so
						// every row is an author.
						authorList = new ArrayList<>();
						authorList.addAll(baseResponse.data.authors);
						// An empty author array leaves the list blank and shows the no-result
						// layout.
						if (authorList.size() < 1) {
							noResultLayout.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
						break;

					default:
						break;
				}
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quaterex.investing.ACTION_SEARCH_SUCCESS");
		intentFilter.addAction("com.quaterex.investing.ACTION_SEARCH_FAIL");

		// Register searchListener to receive search results.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(searchListener, intentFilter);
	}

	@Override
	public void onStop() {
		// Results broadcast while the fragment is stopped are not delivered to it.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(searchListener);

		super.onStop();
	}

	@Override
	public void search(final String searchQuery) {
		// search() touches views without null checks here, so it needs onCreateView to have run
		// first.
		if (searchQuery.isEmpty()) {
			noResultLayout.setVisibility(View.GONE);
		}

		// Repeating the current query sends nothing new and only shows the list again, undoing
		// hideList.
		if (!searchQuery.equals(lastQuery)) {
			lastQuery = searchQuery;
			// Going back to an empty query hides the spinner and restores the recent authors.
			if (TextUtils.isEmpty(lastQuery)) {
				loadingData.setVisibility(View.GONE);
				resultListView.setVisibility(View.VISIBLE);
				addRecentItemsFromRealmDB();
			} else {
				// prepare the loading icon
				resultListView.setVisibility(View.INVISIBLE);
				loadingData.setVisibility(View.VISIBLE);

				// send Intent to start the search
				Intent searchIntent = new Intent("com.quaterex.investing.ACTION_SEARCH");
				searchIntent.putExtra("section", SearchType.AUTHOR.getQueryParam());
				searchIntent.putExtra("string", searchQuery);
				WakefulIntentService.sendWakefulWork(getContext(), searchIntent);
			}
		} else if (resultListView != null) {
			resultListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideList() {
		// Checked because this may be called before the view has been created.
		if (resultListView != null) {
			resultListView.setVisibility(View.INVISIBLE);
		}
	}

	public class AuthorSearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return authorList.size();
		}

		@Override
		public Object getItem(int position) {
			return authorList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell items apart.
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			// Type 1 is the String header and type 0 an author row; ListView recycles views only
			// within one type, so a reused view always holds the matching layout and holder.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (getItem(position) instanceof String) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			int rowType = getItemViewType(position);
			final Object item = authorList.get(position);

			final AuthorSearchViewHolder holder;

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				if (rowType == 1) {
					convertView = inflater.inflate(R.layout.search_list_header, parent, false);
				} else {
					convertView = inflater.inflate(R.layout.analysis_list_item, parent, false);
				}
				// One holder class serves both layouts; ids missing from the inflated layout leave
				// those fields null, so header rows use only recentLabel.
				holder = new AuthorSearchViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (AuthorSearchViewHolder) convertView.getTag();
			}

			if (rowType == 1) {
				// show the Recent Searches header
				String title = (String) item;
				holder.recentLabel.setText(title);
			} else {
				final AuthorSearchResultResponse.Author author = (AuthorSearchResultResponse.Author) item;

				loadCircularImageWithGlide(holder.image, author.image, 0);

				// When the name contains this suffix, the suffix is dropped from the title and the
				// info view shows the logo instead; otherwise the info view is hidden so a
				// recycled row does not keep a stale logo.
				if (author.name.contains("/Investing.com")) {
					holder.title.setText(author.name.replace("/Investing.com", ""));
					SpannableStringBuilder sb = new SpannableStringBuilder();
					sb.append(" ");
					MirrorableImageSpan span = new MirrorableImageSpan(getActivity(), R.drawable.ic_investing_logo);
					// The image span covers the single space at index 0, so the logo is drawn in
					// place of that character.
					sb.setSpan(span, 0, 1, 0);
					holder.info.setText(sb);
					holder.info.setVisibility(View.VISIBLE);
				} else {
					holder.title.setText(author.name);
					holder.info.setVisibility(View.GONE);
				}

				// register on clicks
				holder.mainView.setOnClickListener(v -> {
					final String authorName = (author == null) ? null : author.name;
					// A non-empty query gives "Active Search"; with no query, rows loaded from
					// Realm give "My Recent Searches" and any other row "Popular Searches".
					String label = !TextUtils.isEmpty(lastQuery) ?
							"Active Search" : author.isFromRecentSearch ? "My Recent Searches" : "Popular Searches";
					new Tracking((getActivity()))
							.setCategory("Search")
							.setAction("Authors")
							.setLabel(label)
							.setCustomDimension(AnalyticsConsts.CD_SEARCH_CLICK_HIT, authorName)
							.setCustomMetric(AnalyticsConsts.CM_SEARCH_CLICK_HIT, 1.0F)
							.sendEvent();
					// The author is stored as recent before the profile opens; the update method
					// skips this when no query is active, so clicking a recent row leaves the
					// stored order unchanged.
					updateRecentItemsInRealmDB(author);
					openAuthorItem(author);
				});
			}

			return convertView;
		}

	}

	/**
	 * On tablets the extras go to the menu fragment's general container; on phones an article
	 * count of 0 is added and the extras either go back as the activity result or are passed to
	 * moveTo.
	 */
	private void openAuthorItem(AuthorSearchResultResponse.Author curAnalysis) {
		if (AppUtils.isTablet) {
			Bundle extras = new Bundle();
			extras.putString("AUTHOR_ID", curAnalysis.dataID);
			extras.putString("AuthorProfileImageTag", curAnalysis.image);
			extras.putString("AuthorProfileNameTag", curAnalysis.name);
			extras.putInt("PAGER_POSITION", 0);
			extras.putSerializable("SCREEN_TAG", FragmentTag.AUTHOR_PROFILE_PAGER_FRAGMENT_TAG);
			((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, extras);
		} else {
			Bundle extras = new Bundle();
			extras.putInt("AuthorProfileArticlesNumTag", 0);
			extras.putString("AUTHOR_ID", curAnalysis.dataID);
			extras.putString("AuthorProfileImageTag", curAnalysis.image);
			extras.putString("AuthorProfileNameTag", curAnalysis.name);
			extras.putInt("PAGER_POSITION", 0);
			extras.putSerializable("SCREEN_TAG", FragmentTag.AUTHOR_PROFILE_PAGER_FRAGMENT_TAG);
			if (fromNotificationCenter) { // If from notificationCenter sending the result back  after click
				Intent data = new Intent();
				data.putExtras(extras);
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
			} else {
				moveTo(FragmentTag.AUTHOR_PROFILE_PAGER_FRAGMENT_TAG, extras);
			}
		}
	}

	public class AuthorSearchViewHolder {

		public View mainView;
		public ExtendedImageView image;
		public TextViewExtended title;
		public TextViewExtended info;
		public TextViewExtended recentLabel;

		public AuthorSearchViewHolder(View view) {
			mainView = view;
			image = (ExtendedImageView) view.findViewById(R.id.authorImage);
			title = (TextViewExtended) view.findViewById(R.id.analysisTitle);
			info = (TextViewExtended) view.findViewById(R.id.analysisInfo);
			recentLabel = (TextViewExtended) view.findViewById(R.id.recentLabel);
		}

	}

	/**
	 * Keeps up to three authors, newest first, in the single "recent searches" record, and only
	 * while a query is active.
	 */
	private void updateRecentItemsInRealmDB(AuthorSearchResultResponse.Author author) {
		if (!TextUtils.isEmpty(lastQuery)) {
			RealmManager.getUIRealm().executeTransaction(realm -> {
				RecentItems recentSearchesList = realm.where(RecentItems.class).equalTo("type", "recent searches").findFirst();
				Author authorRealmObject = author.toRealmObject();
				if (recentSearchesList != null) {
					if (recentSearchesList.getRealmAuthors() != null) {

						RealmList<Author> recentDBAuthorsList = recentSearchesList.getRealmAuthors();
						// A present author is moved to the front; a new one drops the oldest when
						// three are stored. For example [A,B,C] clicking D gives [D,A,B], and
						// clicking B gives [B,A,C].
						if (recentDBAuthorsList.contains(authorRealmObject)) {
							recentDBAuthorsList.remove(authorRealmObject);
						} else if (recentDBAuthorsList.size() == 3) {
							recentDBAuthorsList.remove(recentDBAuthorsList.size() - 1);
						}
						recentDBAuthorsList.add(0, authorRealmObject);
					}
				} else {
					//creating new RecentSearches item
					RealmList<Author> recentDBAuthorsList = new RealmList<>();
					recentDBAuthorsList.add(authorRealmObject);
					recentSearchesList = RecentItems.initRecentAuthors("recent searches", recentDBAuthorsList);
				}
				// Runs inside the transaction and writes the new or changed record to Realm.
				realm.copyToRealmOrUpdate(recentSearchesList);
			});
		}
	}

}
