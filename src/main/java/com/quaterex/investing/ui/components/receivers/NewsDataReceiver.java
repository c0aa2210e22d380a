/*
 * Turns one page of portfolio-related articles into the news list that a NewsListAdapter2 shows,
 * and tells a DataReceived callback whether the load worked. On the first page it builds the list
 * and applies the response's screen layout to the adapter. It then inserts null placeholder slots
 * wherever the fixed or repeating view-type pattern asks for one. On a later page it converts only
 * the new items, places their placeholders by continuing the repeating pattern from the saved
 * repeatingPosition, and appends them. After every page the whole list goes to the adapter, and a
 * missing next-page marker ends paging.
 */
package com.quaterex.investing.ui.components.receivers;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.entities.News;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.responses.PortfolioRelatedArticlesResponse;
import com.quaterex.investing.adapters.NewsListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class NewsDataReceiver{

    /**
     * Items and null placeholder slots in display order; whether this list is empty decides if a
     * result is handled as a first page or a later one.
     */
    private List<RealmNews> news;
    private NewsListAdapter2 newsRecyclerAdapter;
    private DataReceived gotDataCallback;
    /**
     * Index into the adapter's repeating view-type pattern, kept between pages so that a new page
     * resumes the pattern where the previous page stopped.
     */
    private int repeatingPosition;

    public NewsDataReceiver(List<RealmNews> news, NewsListAdapter2 newsRecyclerAdapter, DataReceived gotDataCallback) {
        this.news = news;
        this.newsRecyclerAdapter = newsRecyclerAdapter;
        this.gotDataCallback = gotDataCallback;
    }

    public interface DataReceived{
        void gotData(boolean success);
        void noMoreData();
    }

    /**
     * Copies each downloaded item field by field. The body is copied only for items not marked
     * partial, and every item gets the portfolio screen id and instrument id 0.
     */
    private ArrayList<RealmNews> buildNews(ArrayList<News> newsList){

        ArrayList<RealmNews> realm_news = new ArrayList<>();

        for (News newsItem : newsList) {
            RealmNews iconsNewsItem = new RealmNews();
            iconsNewsItem.setId(newsItem.news_ID);
            iconsNewsItem.setNews_provider_name(newsItem.news_provider_name);
            iconsNewsItem.setHEADLINE(newsItem.HEADLINE);
            if (!newsItem.isPartial()){
                iconsNewsItem.setBODY(newsItem.BODY);
            }
            iconsNewsItem.setRelated_image(newsItem.related_image);
            iconsNewsItem.setRelated_image_big(newsItem.related_image_big);
            iconsNewsItem.setLast_updated(newsItem.last_updated);
            iconsNewsItem.setLast_updated_uts(newsItem.last_updated_uts);
            iconsNewsItem.setNews_link(newsItem.news_link);
            iconsNewsItem.setVid_filename(newsItem.vid_filename);
            iconsNewsItem.setType(newsItem.type);
            iconsNewsItem.setThird_party_url(newsItem.third_party_url);
            iconsNewsItem.setComments_cnt(newsItem.comments_cnt);
            iconsNewsItem.setCategory(newsItem.category);
            iconsNewsItem.setItemType(newsItem.itemType);
            iconsNewsItem.setScreenId(ScreenType.PORTFOLIO.getScreenId());
            iconsNewsItem.setInstrumentId(0L);
            iconsNewsItem.setTickers(newsItem.tickers);
            realm_news.add(iconsNewsItem);
        }
        return realm_news;
    }

    /**
     * A page that brought no response body is reported as a failed load.
     */
    public void noData() {
        gotDataCallback.gotData(false);
    }

    public void onReceiveImplementation(Object result) {
        // A result of any other type throws ClassCastException here, before the try, so it is not
        // turned into a failed-load callback.
        PortfolioRelatedArticlesResponse articlesResponse = (PortfolioRelatedArticlesResponse) result;

        try {

            // Later page: the new items are converted into a separate list so their placeholders
            // can be placed before they are appended to the existing ones.
            if ((news != null) && (news.size() > 0)) {

                List<RealmNews> news_list = buildNews(articlesResponse.data.get(0).screen_data.portfolio.newsIDs);

                for (int j = 0; j < news_list.size(); j++) {

                    // View types 7, 8 and 9 take an extra empty slot
                    int viewType = newsRecyclerAdapter.repeatingViewTypes.get(repeatingPosition);
                    switch (viewType) {
                        case 7:
                        case 8:
                        case 9:
                            // Inserting null at j pushes the current item to j+1 and grows the
                            // list, so the next step reaches the same item with the next pattern
                            // entry. Example with pattern [7,1] and items [A,B]: j=0 gives
                            // [null,A,B], j=1 keeps A, j=2 gives [null,A,null,B], and j=3 keeps B.
                            news_list.add(j, null);
                            break;
                    }

                    // The position wraps modulo the pattern length; an empty repeating pattern
                    // makes this divide by zero, which the catch below reports as a failed load.
                    repeatingPosition = ++repeatingPosition % newsRecyclerAdapter.repeatingViewTypes.size();
                }
                news.addAll(news_list);
            } else {
                // First load
                repeatingPosition = 0;
                // First page: the list is rebuilt from the response alone and the repeating
                // pattern restarts at its first entry.
                news = buildNews(articlesResponse.data.get(0).screen_data.portfolio.newsIDs);

                String screenLayout = articlesResponse.data.get(0).screen_data.portfolio.screen_layout;

                // The layout string is applied before the loops below read the adapter's
                // fixedViewTypes and repeatingViewTypes lists.
                newsRecyclerAdapter.applyLayoutPattern(screenLayout);

                // Trim the fixed layout to the number of loaded items
                if(newsRecyclerAdapter.fixedViewTypes.size() > news.size()) {
                    // Example: a fixed pattern of five types with three loaded items keeps only
                    // the first three types, so the fixed loop never looks past the loaded items.
                    newsRecyclerAdapter.fixedViewTypes = newsRecyclerAdapter.fixedViewTypes.subList(0, news.size());
                }

                for (int j = 0; j < newsRecyclerAdapter.fixedViewTypes.size(); j++) {
                    int viewType = newsRecyclerAdapter.fixedViewTypes.get(j);
                    switch (viewType) {
                        case 7:
                        case 8:
                        case 9:
                            news.add(j, null);
                            break;
                    }
                }

                // Positions after the fixed part follow the repeating pattern, using the same
                // insertion rule as the later-page loop.
                for (int j = newsRecyclerAdapter.fixedViewTypes.size(); j < news.size(); j++) {

                    int viewType = newsRecyclerAdapter.repeatingViewTypes.get(repeatingPosition);
                    switch (viewType) {
                        case 7:
                        case 8:
                        case 9:
                            news.add(j, null);
                            break;
                    }

                    repeatingPosition = ++repeatingPosition % newsRecyclerAdapter.repeatingViewTypes.size();
                }
            }
            // An empty result is reported as a failed load
            if (news == null || news.size() == 0) {
                gotDataCallback.gotData(false);
            } else {
                // The adapter always receives the whole list, with earlier pages and all
                // placeholders.
                newsRecyclerAdapter.setNews(news);
                gotDataCallback.gotData(true);
            }

            // A null next-page marker means this was the last page, so both the callback and the
            // adapter are told that loading is finished; this happens after gotData.
            if (articlesResponse.data.get(0).screen_data.portfolio.newsIDs_next_page == null) {
                gotDataCallback.noMoreData();
                newsRecyclerAdapter.setLoadingFinished();
            }

        } catch (Exception e) {
            // Any failure while reading or laying out the page, such as an empty data list, is
            // logged and reported as gotData(false). That call can follow an earlier gotData(true)
            // if the next-page check is what throws.
            e.printStackTrace();
            Crashlytics.logException(e);
            gotDataCallback.gotData(false);
        }
    }
}
