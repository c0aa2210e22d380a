/*
 * Shows the news section of a multi-section search screen. Requests go out as wakeful service
 * intents: a text search for a non-empty query, or a popular-news request for an empty one.
 * Results come back as local broadcasts, which the receiver filters by section and by the current
 * query before it rebuilds the shared data list. That list mixes String headers with news items,
 * and the adapter picks a header or article layout from the type of each entry. With no query, the
 * list shows recent searches stored in Realm followed by popular items; tapping an article found
 * by an active search records it in Realm and then opens it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.realm.realm_objects.RecentItems;
import com.quaterex.investing.data.responses.BaseResponse;
import com.quaterex.investing.data.responses.NewsSearchResultResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.MultiSearchFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AnalyticsConsts;
import com.quaterex.investingCN.R;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchFragment extends BaseRealmFragment implements MultiSearchFragment.Searchable {

    private ListView resultListView;
    private ProgressBar loadingData;
    private RelativeLayout noResultLayout;
    private View rootView;
    private NewsSearchAdapter adapter;
    /**
     * Holds String section headers and News items together; the adapter's row types depend on this
     * mix, and a successful response replaces the whole list rather than clearing it.
     */
    private List<? super Object> data = new ArrayList<>();
    /**
     * Starts empty, so an initial search("") counts as a repeat and sends nothing; onCreateView
     * requests popular news on its own.
     */
    private String lastQuery = "";

    public static NewsSearchFragment newInstance() {
        NewsSearchFragment fragment = new NewsSearchFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }



    /**
     * Several sections share the same broadcast actions, so anything whose "section" extra is not
     * the news query param, or whose searched text is not the current query, is ignored. A
     * broadcast without that extra would throw here.
     */
    private BroadcastReceiver searchListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String section = intent.getStringExtra("section");
            if (section.equals(SearchType.NEWS.getQueryParam()) && lastQuery.equals(intent.getStringExtra("string"))) {
                switch (intent.getAction()) {
                    case "com.quaterex.investing.ACTION_SEARCH_SUCCESS":
                        noResultLayout.setVisibility(View.GONE);
                        loadingData.setVisibility(View.GONE);
                        resultListView.setVisibility(View.VISIBLE);

                        BaseResponse<NewsSearchResultResponse.Data> response = (NewsSearchResultResponse) intent.getSerializableExtra("result");

                        // For an empty query, addRecentItemsFromRealmDB first clears this list and
                        // fills it with recent entries, so the final order is: recent header,
                        // recent items, popular header, popular items.
                        data = new ArrayList<>();
                        // An empty query means this response answers the popular-news request, so
                        // stored recent searches go first and popular results get their own
                        // header.
                        if (TextUtils.isEmpty(lastQuery)) {
                            addRecentItemsFromRealmDB();
                            if (response.data.news.size() > 0) {
                                data.add(meta.getTerm(R.string.popular_searches));
                                data.addAll(response.data.news);
                            }
                        } else {
                            data.addAll(response.data.news);
                        }

                        // The no-result layout appears only when there are neither recent nor
                        // returned items; the list stays visible behind it.
                        if (data.size() < 1) {
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case "com.quaterex.investing.ACTION_SEARCH_FAIL":
                        loadingData.setVisibility(View.GONE);
                        resultListView.setVisibility(View.VISIBLE);
                        // The current list is emptied in place, so a failed search leaves only the
                        // no-result layout over an empty list.
                        data.clear();
                        adapter.notifyDataSetChanged();
                        noResultLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };



    /**
     * Reads the single RecentItems record of type "recent searches" and rewrites data from it, but
     * only while no query is active. A header goes at index 0 only when at least one stored item
     * exists. Each item is flagged isFromRecentSearch so that click tracking can tell recent
     * entries from popular ones.
     */
    private void addRecentItemsFromRealmDB() {
        if (TextUtils.isEmpty(lastQuery)) {
            RecentItems recentItems = RealmManager
                    .getUIRealm()
                    .where(RecentItems.class)
                    .equalTo("type", "recent searches")
                    .findFirst();

            if (data == null) {
                data = new ArrayList<>();
            } else {
                data.clear();
            }

            if (recentItems != null) {
                RealmList<RealmNews> realmNews = recentItems.getRealmNews();
                if (realmNews.size() > 0) {
                    data.add(0, meta.getTerm(R.string.my_recent_searches));
                }
                for (RealmNews news :
                        realmNews) {
                    NewsSearchResultResponse.News recentNewsSearchNewsItem = news.toObject();
                    recentNewsSearchNewsItem.isFromRecentSearch = true;
                    data.add(recentNewsSearchNewsItem);
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The root view is kept across view recreation, so view lookup, adapter setup and the
        // first recent and popular load run once per fragment instance; later calls return the
        // same view.
        if (rootView==null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initViews();
            adapter = new NewsSearchAdapter();
            resultListView.setAdapter(adapter);
            // Recent searches show at once; when the popular response arrives, the receiver
            // rebuilds the list with both groups.
            addRecentItemsFromRealmDB();
            requestPopularNews();
        }



        return rootView;
    }



    private void initViews() {
        resultListView = (ListView)rootView.findViewById(R.id.result_list);
        loadingData = (ProgressBar)rootView.findViewById(R.id.loading_data);
        noResultLayout = (RelativeLayout) rootView.findViewById(R.id.no_result_layout);
        // Dragging the result list hides the soft keyboard.
        resultListView.setOnScrollListener(new OnSearchListScrollListener(getActivity()));
    }



    @Override
    public int getFragmentLayout() {
        return R.layout.search_list_fragment;
    }

    @Override
    public String getMultiSearchScreenName() {
        return "news";
    }

    @Override
    public void hideList() {
        // May be called before onCreateView has run, when the list does not exist yet.
        if (resultListView != null) {
            resultListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver is registered only between onStart and onStop, so results delivered while
        // the fragment is stopped are not received here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaterex.investing.ACTION_SEARCH_SUCCESS");
        filter.addAction("com.quaterex.investing.ACTION_SEARCH_FAIL");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(searchListener, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(searchListener);
        super.onStop();
    }

    @Override
    public void search(@NonNull String query) {
        // A repeated query sends no request; it only shows again a list that hideList may have
        // hidden.
        if (!query.equals(lastQuery)) {
            lastQuery = query;
            // An empty query asks for popular news without hiding the list or showing progress.
            if (TextUtils.isEmpty(query)) {
                requestPopularNews();
            } else {
                // The list stays hidden and the spinner shows until the receiver gets a success or
                // failure whose section and string match.
                resultListView.setVisibility(View.INVISIBLE);
                loadingData.setVisibility(View.VISIBLE);

                Intent intent = new Intent("com.quaterex.investing.ACTION_SEARCH");
                intent.putExtra("section", SearchType.NEWS.getQueryParam());
                intent.putExtra("string", query);
                // The "section" and "string" extras are the values the receiver compares against
                // before it accepts a result.
                WakefulIntentService.sendWakefulWork(getContext(), intent);
            }
        } else if (resultListView != null) {
            resultListView.setVisibility(View.VISIBLE);
        }
    }





    /**
     * Uses two row types: 1 for String headers (search_list_header) and 0 for news items
     * (news_item_image_first). Because getViewTypeCount returns 2, a recycled view always belongs
     * to the same type, so getView can reuse its holder without checking the layout.
     */
    public class NewsSearchAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            Object object = getItem(position);
            if (object instanceof String) {
                return 1;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int type = getItemViewType(position);
            Object object = data.get(position);
            NewsSearchViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                if (type == 1) {
                    convertView = inflater.inflate(R.layout.search_list_header, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.news_item_image_first, parent, false);
                }
                holder = new NewsSearchViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // A recycled view already carries the holder created for its layout type.
                holder = (NewsSearchViewHolder) convertView.getTag();
            }

            if (type == 1) {
                String headerObject = (String) object;
                holder.recentLabel.setText(headerObject);
            } else {
                NewsSearchResultResponse.News news = (NewsSearchResultResponse.News) object;

                loadImage(holder.image, news.image);

                holder.title.setText(news.name);
                // The timestamp is in seconds and is scaled to milliseconds, e.g. 1,500,000,000
                // becomes 1,500,000,000,000.
                holder.info.setText(AppUtils.formatArticleInfo(getContext(), news.providerName, news.dateTimestamp * 1000, null));

                // The listener is set on every bind, replacing the one a recycled view held for
                // its previous item.
                holder.mainView.setOnClickListener((View v) -> {
                    String instrumentId=(news!=null)?String.valueOf(news.dataID):null;

                    // With an empty query, the label comes from the isFromRecentSearch flag ("My
                    // Recent Searches" or "Popular Searches"); any typed query gives "Active
                    // Search".
                    String eventLabel= TextUtils.isEmpty(lastQuery)?(news.isFromRecentSearch?"My Recent Searches":"Popular Searches"):"Active Search";

                    new Tracking(getActivity())
                            .setCategory("Search")
                            .setAction("News")
                            .setLabel(eventLabel)
                            .setCustomDimension(AnalyticsConsts.CD_SEARCH_CLICK_HIT, instrumentId)
                            .setCustomMetric(AnalyticsConsts.CM_SEARCH_CLICK_HIT,1.0F)
                            .sendEvent();

                    // The click is stored as a recent item before the article opens; the store
                    // only happens when a query is active.
                    updateRecentItemsInRealmDB(news);
                    AppUtils.reportArticleClick(getContext(), null, news.providerName);
                    openNewsArticle(news);

                });
            }
            return convertView;
        }
    }

    // open selected News item for result details
    private void openNewsArticle(NewsSearchResultResponse.News news) {
        // AppUtils.shouldOpenByType chooses between two ways of opening the article. Both pass the
        // item id, the INSTRUMENTS_NEWS screen id, a parent screen of 0 and the item converted to
        // a Realm object.
        if(AppUtils.shouldOpenByType){
            startArticleFragmentByType(news.dataID, meta.getTerm(R.string.news),ScreenType.INSTRUMENTS_NEWS.getScreenId(), 0, 0, news.toRealmObject(),false);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("activity_title", "");
            bundle.putBoolean("IS_ANALYSIS_ARTICLE", false);
            bundle.putString("INTENT_ANALYTICS_SOURCE", "From Instrument - Article");
            bundle.putLong("item_id", news.dataID);
            bundle.putInt("screen_id", ScreenType.INSTRUMENTS_NEWS.getScreenId());
            bundle.putInt("PARENT_SCREEN_ID", 0);
            bundle.putParcelable("NEWS_ITEM_DATA", news.toRealmObject());
            moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, bundle);

        }
    }


    private void requestPopularNews() {
        // Carries only the section extra, with no "string" extra.
        Intent intent = new Intent("com.quaterex.investing.ACTION_SEARCH_POPULAR");
        intent.putExtra("section", SearchType.NEWS.getQueryParam());
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }




    /**
     * Keeps at most three recent news items, newest first, and only for items tapped during an
     * active query. For example, [A,B,C] plus D drops C to give [D,A,B]; tapping B then removes it
     * and reinserts it at the front, giving [B,D,A].
     */
    private void updateRecentItemsInRealmDB(NewsSearchResultResponse.News item) {

        if (!TextUtils.isEmpty(lastQuery)) {
            Realm realm = RealmManager.getUIRealm();
            realm.executeTransaction(transactionRealm -> {
                RealmList<RealmNews> news;
                RecentItems recentItems = transactionRealm.where(RecentItems.class).equalTo("type", "recent searches").findFirst();

                RealmNews realmNews = item.toRealmObject();

                if (recentItems == null) {
                    news = new RealmList<>();
                } else if (recentItems.getRealmNews() == null) {
                    news = new RealmList<>();
                } else {
                    news = recentItems.getRealmNews();
                }

                if (news.contains(realmNews)) {
                    news.remove(realmNews);
                } else if (news.size() == 3) {
                    news.remove(news.size() - 1);
                }

                news.add(0, realmNews);
                // When no record exists yet, one is created around the new list;
                // copyToRealmOrUpdate then writes the record inside the same transaction.
                if (recentItems == null) {
                    recentItems = RecentItems.initRecentNews("recent searches", news);
                }
                transactionRealm.copyToRealmOrUpdate(recentItems);
            });
        }
    }





    /**
     * Serves both row layouts: header rows read only recentLabel, and article rows use mainView,
     * image, title and info.
     */
    public class NewsSearchViewHolder {
        public View mainView;
        public ExtendedImageView image;
        public TextViewExtended title;
        public TextViewExtended kind;
        public TextViewExtended info;
        public TextViewExtended recentLabel;

        public NewsSearchViewHolder(View view) {
            mainView = view;
            image = (ExtendedImageView) view.findViewById(R.id.article_image);
            title = (TextViewExtended) view.findViewById(R.id.article_title);
            kind = (TextViewExtended) view.findViewById(R.id.article_kind);
            info = (TextViewExtended) view.findViewById(R.id.publisher_date_comments);
            recentLabel = (TextViewExtended) view.findViewById(R.id.recentLabel);
        }
    }
}
