/*
 * Renders a mixed feed of news articles, analysis articles, ad slots, analysis headers and one
 * trailing loading row in a RecyclerView. The list `items` gives the view type of every adapter
 * position. The data lists `newsItems` and `analysisOnlyItems` are indexed by that same position,
 * while `analysisItems` is indexed relative to the first ANALYSIS_ARTICLE entry. Binding branches
 * on the holder class that onCreateViewHolder chose for each type. Clicks are not handled here:
 * they build Bundles and pass them to the NewsListener. replaceItems and appendItems keep the
 * spinner entry last in both the type list and the data list by dropping it and adding it again
 * through addSpinner. Ad slots build a fresh ad view when they bind, and loadedAdPositions lets a
 * rebind of the holder still showing a loaded ad skip reloading it.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.adapters.listeners.AdSeparatorViewHolder;
import com.quaterex.investing.adapters.listeners.AnalysisViewHolder;
import com.quaterex.investing.adapters.listeners.ArticleViewHolder;
import com.quaterex.investing.adapters.listeners.HeaderViewHolder;
import com.quaterex.investing.adapters.listeners.LoadingViewHolder;
import com.quaterex.investing.adapters.listeners.TickerViewHolder;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.responses.ArticleTicker;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.HexColorValidator;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so every holder arrives as a plain RecyclerView.ViewHolder
 * and is narrowed with instanceof checks in onBindViewHolder and onViewRecycled.
 */
public class NewsListAdapter extends RecyclerView.Adapter {

    private InvestingApplication app;
    private Context context;
    private MetaDataHelper metaDataHelper;
    /**
     * Aligned with `items` by adapter position. A null entry marks a position with no news data,
     * such as the spinner slot added by addSpinner, and bindNewsArticle logs instead of binding
     * it.
     */
    private LinkedList<RealmNews> newsItems;
    /**
     * Set only when the constructor also received a news list. Its entries are found by
     * subtracting the index of the first ANALYSIS_ARTICLE type from the adapter position.
     */
    private LinkedList<RealmAnalysis> analysisItems;
    /**
     * The caller's list, stored by reference and changed in place by addSpinner, replaceItems and
     * appendItems. Its size is the item count, so it includes the spinner entry.
     */
    private LinkedList<ItemType> items;
    /**
     * Used when no news list was given. It is indexed directly by adapter position, like
     * newsItems.
     */
    private LinkedList<RealmAnalysis> analysisOnlyItems;
    private ScreenType screenType;
    private RequestManager requestManager;
    /**
     * Controls only the progress bar's visibility. The spinner row itself stays in the list either
     * way.
     */
    private boolean spinnerHidden = false;
    /**
     * Starts as the news code and switches to the analysis code whenever an analysis list is
     * passed in. It feeds the ad targeting and the ad log label.
     */
    private int entityServerCode = EntitiesTypesEnum.NEWS.getServerCode();
    /**
     * Stays null until the adapter is attached. The ad failure callback checks it before looking
     * up a row.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Holds positions whose ad has loaded, plus every ANALYSIS_LAST_AD_BLOCK position once its
     * frame has been handed to the listener.
     */
    private List<Integer> loadedAdPositions = new ArrayList<>();

    /**
     * Sets up the dependencies shared by all instances and is reached only through the public
     * constructor. The application context must be an InvestingApplication, or the cast throws
     * ClassCastException.
     */
    private NewsListAdapter(Context context) {
        this.context = context;
        this.app = (InvestingApplication) context.getApplicationContext();
        this.metaDataHelper = MetaDataHelper.getInstance(context);
        requestManager = Glide.with(context);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position one past the last entry reports the spinner type instead of indexing out of
        // range.
        if (position == items.size()){
            return ItemType.SPINNER_ITEM.ordinal();
        }
        return items.get(position).ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Captured so the ad failure callback can find the row above an ad with
        // findViewByPosition.
        layoutManager = recyclerView.getLayoutManager();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            bindNewsArticle((ArticleViewHolder) holder, position);
        } else if (holder instanceof AnalysisViewHolder) {
            bindAnalysisArticle((AnalysisViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            if (spinnerHidden){
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
            } else {
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof AdSeparatorViewHolder) {
            // An ad position that has loaded is not filled again when it binds again to the holder
            // that still shows it; any other holder fills it again for this position.
            if (!loadedAdPositions.contains(position) || !Integer.valueOf(position).equals(((AdSeparatorViewHolder) holder).adFrame.getTag())){
                // Reads the type straight from `items`. It is needed both to pick the ad size and
                // to keep the last analysis ad block apart from the others.
                final ItemType viewType = items.get(position);
                final AdSeparatorViewHolder separatorViewHolder = (AdSeparatorViewHolder) holder;
                // The last analysis ad block's frame content comes from the listener, so its
                // children are removed without being destroyed. Other ad views are destroyed
                // before removal so each released PublisherAdView is torn down.
                if (viewType != ItemType.ANALYSIS_LAST_AD_BLOCK) {
                    for (int i = 0; i < separatorViewHolder.adFrame.getChildCount(); i++) {
                        View oldAdView = separatorViewHolder.adFrame.getChildAt(i);
                        if (oldAdView instanceof PublisherAdView) {
                            ((PublisherAdView) oldAdView).destroy();
                        }
                    }
                }
                separatorViewHolder.adFrame.removeAllViews();
                // The position tag is what the check above compares. A holder rebound to another
                // position fails it and gets a new ad.
                separatorViewHolder.adFrame.setTag(position);
                // Everything starts hidden. For the regular ad types, only onAdLoaded makes the
                // frame and separators visible.
                separatorViewHolder.adFrame.setVisibility(View.GONE);
                separatorViewHolder.topSeparator.setVisibility(View.GONE);
                separatorViewHolder.bottomSeparator.setVisibility(View.GONE);
                // For ANALYSIS_LAST_AD_BLOCK the position is marked loaded at once, the listener
                // fills the frame, and the frame is shown. Both separators stay hidden.
                if (getItemViewType(position) == ItemType.ANALYSIS_LAST_AD_BLOCK.ordinal()){
                    loadedAdPositions.add(position);
                    listener.onAdLayoutLoaded(separatorViewHolder.adFrame);
                    separatorViewHolder.adFrame.setVisibility(View.VISIBLE);
                } else {
                    separatorViewHolder.adFrame.addView(createAdView(viewType, separatorViewHolder, position));
                }

            }
        } else if (holder instanceof HeaderViewHolder){
            // A plain analysis header needs nothing bound.
            if (items.get(position) == ItemType.ANALYSIS_HEADER){
            } else if (items.get(position) == ItemType.ANALYSIS_VIEW_ALL){
                // The screen id depends on the current screen type. On any other screen the bundle
                // is passed on empty.
                holder.itemView.setOnClickListener(v -> {
                    //openAnalysisSection
                    Bundle analysisSectionBundle = new Bundle();
                    if (screenType == ScreenType.NEWS_MOST_POPULAR) {
                        analysisSectionBundle.putInt("screen_id", ScreenType.ANALYSIS_MOST_POPULAR.getScreenId());
                    } else if (screenType == ScreenType.NEWS_LATEST){
                        analysisSectionBundle.putInt("screen_id", ScreenType.ANALYSIS_LATEST_ANALYSIS.getScreenId());
                    }
                    listener.onAnalysisSectionClicked(analysisSectionBundle);
                });
            } else {
                Timber.e("Incorrect viewType related to analysis header holder");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is an ItemType ordinal produced by getItemViewType, so values()[viewType]
        // maps it back to the constant.
        ItemType viewTypeEnumItem = ItemType.values()[viewType];

        // Every current constant has a case below. A constant added without one would reach
        // inflate with -1.
        int itemLayoutRes = -1;
        switch (viewTypeEnumItem) {
            case FULLSCREEN_TITLE_OVERLAP:
                itemLayoutRes = R.layout.news_block_item_no_overlap;
                break;
            case WIDE_TITLE_OVERLAP:
            case WIDE_NO_OVERLAP:
                itemLayoutRes = R.layout.news_block_item;
                break;
            case BOX:
                itemLayoutRes = R.layout.news_box_item;
                break;
            case ROW_TEXT_FIRST:
                itemLayoutRes = R.layout.news_item_text_first;
                break;
            case ROW_IMAGE_FIRST:
                itemLayoutRes = R.layout.news_item_image_first;
                break;
            case SPINNER_ITEM:
                itemLayoutRes = R.layout.lazy_loading_progress_bar;
                break;
            case AD_BLOCK: // ads
            case AD_ROW:
            case AD_ROW_SLIM:
            case ANALYSIS_LAST_AD_BLOCK:
                itemLayoutRes = R.layout.commercial_item;
                break;
            case ANALYSIS_HEADER:
                itemLayoutRes = R.layout.analysis_section_header;
                break;
            case ANALYSIS_ARTICLE:
                itemLayoutRes = R.layout.analysis_list_item;
                break;
            case ANALYSIS_VIEW_ALL:
                itemLayoutRes = R.layout.analysis_section_view_all;
                break;
            case ANALYSIS_AUTHOR:
                itemLayoutRes = R.layout.author_article_list_item;
                break;
            default:
                break;
        }


        View itemView;
        RecyclerView.ViewHolder viewHolder;

        itemView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        // The holder class picked here decides which branch of onBindViewHolder runs, so both
        // places must agree. The ArticleViewHolder fallback covers the six news layouts and keeps
        // the ordinal that bindNewsArticle reads back.
        if (viewTypeEnumItem == ItemType.SPINNER_ITEM) {
            viewHolder = new LoadingViewHolder(itemView);
        } else if (viewTypeEnumItem == ItemType.AD_BLOCK || viewTypeEnumItem == ItemType.AD_ROW_SLIM || viewTypeEnumItem == ItemType.AD_ROW || viewTypeEnumItem == ItemType.ANALYSIS_LAST_AD_BLOCK) {
            viewHolder = new AdSeparatorViewHolder(itemView);

        } else if (viewTypeEnumItem == ItemType.ANALYSIS_ARTICLE || viewTypeEnumItem == ItemType.ANALYSIS_AUTHOR) {
            viewHolder = new AnalysisViewHolder(itemView);
        } else if (viewTypeEnumItem == ItemType.ANALYSIS_VIEW_ALL || viewTypeEnumItem == ItemType.ANALYSIS_HEADER){
            viewHolder = new HeaderViewHolder(itemView);
        } else {
            viewHolder = new ArticleViewHolder(itemView, viewType);
        }
        // The holder is also stored as the item view's tag.
        itemView.setTag(viewHolder);

        return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only article holders get the recycle hook. Ad frames are cleared the next time they bind
        // instead.
        if (holder instanceof ArticleViewHolder){
            ((ArticleViewHolder) holder).recycle();
        }
    }

    /**
     * Discards all view types, then clears and refills only the data list matching isNews; the
     * other data list is left as it is. The items passed in must line up position by position with
     * viewTypes. addSpinner then appends the spinner entry to both lists.
     */
    public void replaceItems(LinkedList items, LinkedList<ItemType> viewTypes, boolean hideSpinner, boolean isNews) {
        if (isNews) {
            this.items.clear();
            this.newsItems.clear();
            this.newsItems.addAll(items);
        } else {
            this.items.clear();
            this.analysisOnlyItems.clear();
            this.analysisOnlyItems.addAll(items);
        }
        this.items.addAll(viewTypes);
        this.spinnerHidden = hideSpinner;
        addSpinner();

        // A full refresh, since every position may have changed.
        notifyDataSetChanged();
    }

    private void bindNewsArticle(final ArticleViewHolder articleHolder, final int position) {
        // Indexes newsItems by adapter position, which relies on newsItems being aligned with
        // `items`.
        final RealmNews item = newsItems.get(position);
        if (item != null) {
            // Only WIDE_NO_OVERLAP rows have a play icon. It is shown when the item has a
            // non-empty video file name.
            if (ItemType.values()[articleHolder.viewType] == ItemType.WIDE_NO_OVERLAP) {
                if (TextUtils.isEmpty(item.getVid_filename())) {
                    articleHolder.playIcon.setVisibility(View.GONE);
                } else {
                    articleHolder.playIcon.setVisibility(View.VISIBLE);
                }
            }
            //article kind is always hidden
            articleHolder.articleKind.setVisibility(View.GONE);
            //outside the most popular and latest screens, wide articles get no gradient view
            if (screenType != ScreenType.NEWS_MOST_POPULAR && screenType != ScreenType.NEWS_LATEST &&
                    ItemType.values()[articleHolder.viewType] == ItemType.WIDE_NO_OVERLAP) {
                articleHolder.gradientView = null;
            }
            articleHolder.articleTitle.setText(item.getHEADLINE());
            articleHolder.publisherDate.setText(AppUtils.formatArticleInfo(context, item.getNews_provider_name(),
                    item.getLast_updated_uts(), item.getComments_cnt()));
            bindTickers(articleHolder, item.getTickers());
            // The two row layouts load the small related image. Every other news layout loads the
            // big one.
            String relatedImageUrl = ItemType.values()[articleHolder.viewType] == ItemType.ROW_TEXT_FIRST ||
                    ItemType.values()[articleHolder.viewType] == ItemType.ROW_IMAGE_FIRST ? item.getRelated_image()
                    : item.getRelated_image_big();
            loadImage(articleHolder.articleImage, relatedImageUrl, null, articleHolder.gradientView);
            final String third_party_url = item.getThird_party_url();
            final String newsProviderName = item.getNews_provider_name();
            articleHolder.itemView.setClickable(true);
            articleHolder.itemView.setOnClickListener(v -> {
                // A non-empty external URL updates the shared static AppUtils.newsProviderCategory
                // before the click is tracked and the article opened. The name is the provider
                // name plus one of two suffixes chosen by the provider.
                if (third_party_url != null && !third_party_url.isEmpty()) {
                    //category name based on the news provider
                    AppUtils.newsProviderCategory = newsProviderName.equals("Yahoo") ? (newsProviderName + "! Finance") : (newsProviderName + " - DNA");
                }
                // Uses the position captured when the row was bound, for both the tracked type and
                // the article opened.
                trackArticleClick(items.get(position), position);
                openArticle(third_party_url, position);
            });
        } else {
            // Reached for a null data entry. The log names the view type found at that position.
            Timber.d(" ~~~ !!! Ad PlaceHolder In Wrong Placement !!! ~~~ " +
                    "position: " + position + " viewType: " + items.get(position).name());
        }
    }

    /**
     * Where the analysis list goes depends on whether a news list is present. With news, it
     * becomes analysisItems, which is offset-indexed; without news, it becomes analysisOnlyItems,
     * which is indexed directly. The lists are kept by reference, and the spinner entry is
     * appended to them immediately.
     */
    public NewsListAdapter(Context context, LinkedList<RealmAnalysis> analysisList, LinkedList<RealmNews> newsList, LinkedList<ItemType> viewTypes,
                           ScreenType screenType, boolean hideSpinner, NewsListener listener) {
        this(context);
        this.items = viewTypes;
        this.screenType = screenType;
        this.newsItems = newsList;
        if (newsList != null) {
            this.analysisItems = analysisList;
        } else {
            this.analysisOnlyItems = analysisList;
        }
        this.listener = listener;
        // Any non-null analysis list switches ad targeting to the analysis code, even when a news
        // list is also present.
        if (analysisList != null) {
            this.entityServerCode = EntitiesTypesEnum.ANALYSIS.getServerCode();
        }
        this.spinnerHidden = hideSpinner;
        addSpinner();
    }

    private void addSpinner() {
        if (newsItems != null) {
            // A null data entry keeps the data list the same length as `items`, so positions stay
            // aligned.
            newsItems.add(null);
        } else if (analysisOnlyItems != null){
            analysisOnlyItems.add(null);
        }
        items.add(ItemType.SPINNER_ITEM);
    }

  private void bindAnalysisArticle(AnalysisViewHolder analysisViewHolder, final int position) {
      RealmAnalysis item;
      final RealmAnalysis finalItem;

      if (analysisItems != null) {
          // Example: if the first ANALYSIS_ARTICLE type sits at index 3, position 5 reads
          // analysisItems index 2.
          int analysisPosition = position - items.indexOf(ItemType.ANALYSIS_ARTICLE);
          item = analysisItems.get(analysisPosition);
      } else {
          item = analysisOnlyItems.get(position);
      }

      if (item != null) {
          finalItem = item;
          // The author image is loaded only when the holder has one and the screen is not an
          // author profile. The context must be a BaseActivity for the cast to work.
          if (analysisViewHolder.authorImage != null && screenType != ScreenType.AUTHOR_PROFILE){
              ((BaseActivity) context).loadCircularImageWithGlide(analysisViewHolder.authorImage, item.getRelated_image(),0);
          }
          analysisViewHolder.analysisTitle.setText(item.getArticle_title());
          // Analysis times are in seconds and are multiplied by 1000 into milliseconds. The long
          // literal keeps the product from overflowing int.
          analysisViewHolder.analysisInfo.setText(AppUtils.formatArticleInfo(context, item.getArticle_author(), item.getArticle_time() * 1000L, item.getComments_cnt()));
          analysisViewHolder.itemView.setClickable(true);
          analysisViewHolder.itemView.setOnClickListener(v -> openAnalysisArticle(finalItem));
          analysisViewHolder.bottomSeparator.setVisibility(position == 6 ? View.INVISIBLE : View.VISIBLE);
          // Tickers are bound the same way as for news rows, using the TickerViewHolder fields
          // shared by both holders.
          bindTickers(analysisViewHolder, item.getTickers());
      } else {
          // Logged when no analysis data sits at this position.
          Timber.tag("helpme").d("should be an ad in positon: " + position + ", wrong placement!");
      }
  }

    private void openArticle(String url, int position) {
        Bundle bundle = new Bundle();
        // The news item at the clicked position travels with the bundle in every case, whether or
        // not there is an external URL.
        bundle.putParcelable("NEWS_ITEM_DATA", newsItems.get(position));
        bundle.putSerializable("SCREEN_TAG", FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG);
        bundle.putBoolean("IS_ANALYSIS_ARTICLE", false);
        // The external URL is added only when it is not empty. Otherwise the
        // article opens from its own data.
        if (!TextUtils.isEmpty(url)) {
            bundle.putString(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL, url);
        }
        listener.onArticleClicked(bundle);
    }

    /**
     * Builds one of three bundles: internal data without a URL, a direct external link for one
     * fixed author string, or an analysis item wrapped as a RealmNews for the news article screen.
     */
    private void openAnalysisArticle(RealmAnalysis item) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_ANALYSIS_ARTICLE", true);
        String third_party_url = item.getThird_party_url();
        if (TextUtils.isEmpty(third_party_url)){
            // With no external URL, the item id and the analysis object itself are passed on.
            bundle.putLong("item_id", item.getId());
            bundle.putParcelable("ANALYSIS_ITEM_DATA", item);
        } else {
            //external url found
            if (!TextUtils.isEmpty(third_party_url) && item.getArticle_author().contains("Seeking Alpha")){
                //open seeking alpha url
                bundle.putString(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL, third_party_url);
                bundle.putBoolean(IntentConsts.SHOW_PREVIOUS, true);
                bundle.putBoolean("Seeking Alpha", true);
            } else {
                //open external link in article fragment
                RealmNews article = new RealmNews();
                article.setId(item.getId());
                article.setThird_party_url(third_party_url);
                article.setBODY(item.getArticle_data());
                article.setHEADLINE(item.getArticle_title());
                // Analysis time is passed through unchanged: RealmNews stores seconds too, and its
                // getter returns milliseconds, as the info line's "* 1000" does.
                article.setLast_updated_uts(item.getArticle_time());
                article.setNews_provider_name(item.getArticle_author());
                article.setRelated_image(item.getRelated_image());
                article.setRelated_image_big(item.getRelated_image());

                bundle.putString(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL, third_party_url);
                bundle.putParcelable("NEWS_ITEM_DATA", article);
                bundle.putSerializable("SCREEN_TAG", FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG);
            }
        }

        listener.onArticleClicked(bundle);
    }

    private PublisherAdView createAdView(ItemType viewType, final AdSeparatorViewHolder adSeparatorViewHolder, final int position) {
        PublisherAdView adView;
        // Defaults are the 320x50 unit with BANNER. Tablets always use the footer tablet unit with
        // LEADERBOARD, whatever the row type.
        int adUnitId = R.string.ad_midpage_320x50;
        AdSize adSize = AdSize.BANNER;
        if (AppUtils.isTablet) {
            adUnitId = R.string.ad_footer_unit_id_tablet;
            adSize = AdSize.LEADERBOARD;
        } else
            switch (viewType) {
                case AD_BLOCK:
                    adUnitId = R.string.ad_inter_unit_id300x250;
                    adSize = AdSize.MEDIUM_RECTANGLE;
                    break;
                case AD_ROW:
                    adUnitId = R.string.ad_midpage_320x100;
                    adSize = AdSize.LARGE_BANNER;
                    break;
                case AD_ROW_SLIM:
                    adUnitId = R.string.ad_footer_unit_id;
                    adSize = AdSize.BANNER;
                    break;
                default:
                    adUnitId = R.string.ad_midpage_320x50;
                    break;
            }
        // The ad view is built with the application context, not the adapter's context.
        adView = new PublisherAdView(app);
        String adString = metaDataHelper.getAdUnitId(adUnitId);
        // When shouldShowAd is false, the returned view has no unit id and no request. It is still
        // added to the frame, which stays hidden.
        if (app.shouldShowAd(adString)) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // When the row above the ad is a list row, its bottom separator is shown
                    // again. The view type is looked up by position at the moment of failure.
                    if (ItemType.values()[getItemViewType(position-1)] == ItemType.ROW_IMAGE_FIRST ||
                        ItemType.values()[getItemViewType(position-1)] == ItemType.ROW_TEXT_FIRST)  {
                        // findViewByPosition returns null when that row is not currently laid out,
                        // and then nothing changes.
                        View adItemView = layoutManager!= null ? layoutManager.findViewByPosition(position - 1) : null;
                        if (adItemView != null){
                            (adItemView).findViewById(R.id.bottomSeparator).setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Recording the position lets a later rebind of the same holder keep this ad.
                    // The frame and both separators are shown only now.
                    loadedAdPositions.add(position);
                    adSeparatorViewHolder.adFrame.setVisibility(View.VISIBLE);
                    adSeparatorViewHolder.topSeparator.setVisibility(View.VISIBLE);
                    adSeparatorViewHolder.bottomSeparator.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

            adView.setAdUnitId(adString);
            adView.setAdSizes(adSize);
            PublisherAdRequest.Builder startAdRequest = AppUtils.createAdRequestBuilder(app);
            // Three targeting keys go with every request: entity code, screen id and the ad
            // section for that entity.
            startAdRequest.addCustomTargeting("MMT_ID",
                    String.valueOf(entityServerCode));
            startAdRequest.addCustomTargeting("Screen_ID",
                    String.valueOf(screenType.getScreenId()));
            startAdRequest.addCustomTargeting("Section",
                    AppUtils.getAdSection(app, EntitiesTypesEnum.getByServerCode(entityServerCode)));
            PublisherAdRequest adRequest = startAdRequest.build();
            adView.loadAd(adRequest);
            // The log label follows the entity code, so any analysis list makes it the analysis
            // label.
            app.logAdRequest(adRequest, entityServerCode == EntitiesTypesEnum.NEWS.getServerCode() ? "NewsList" : "AnalysisList", adString);
        }
        return adView;
    }

    private void trackArticleClick(ItemType itemType, int position) {
        new Tracking(app)
                .setCategory("News")
                .setAction(getTrackingLabel(itemType))
                .setLabel(AppUtils.getPositionLabel(position, false))
                .sendEvent();
        // Reads the external URL and provider from newsItems at the same position, so this runs
        // only for news rows.
        AppUtils.reportArticleClick(context, newsItems.get(position).getThird_party_url(), newsItems.get(position).getNews_provider_name());
    }

    /**
     * Types without a case, such as ads or analysis rows, get an empty label.
     */
    private String getTrackingLabel(ItemType itemType) {
        String label = "";
        switch (itemType) {
            case FULLSCREEN_TITLE_OVERLAP:
                label = "Fullscreen Article Title Overlap";
                break;
            case WIDE_NO_OVERLAP:
                label = "Widescreen Article";
                break;
            case WIDE_TITLE_OVERLAP:
                label = "Wide Article Title Overlap";
                break;
            case BOX:
                label = "Article Box";
                break;
            case ROW_TEXT_FIRST:
                label = "List Article";
                break;
            case ROW_IMAGE_FIRST:
                label = "List Article 2";
                break;
        }
        return label;
    }

    /**
     * Uses the Glide 3 request API. The colour drawable serves as placeholder while loading. The
     * gradientView argument is not read in this method.
     */
    private void loadImage(ImageView articleImage, String imageUrl, View hackView, View gradientView) {

        com.bumptech.glide.BitmapTypeRequest glideRequest = requestManager.load(imageUrl)
                .asBitmap();

        Drawable fallbackImage = new ColorDrawable(ContextCompat.getColor(context, R.color.c252));

        glideRequest.placeholder(fallbackImage);
        glideRequest.centerCrop();
        glideRequest.dontAnimate();
        glideRequest.listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onResourceReady(final Bitmap resource, String model,
                                     Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        if (hackView != null) {
                            hackView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
                        }

                        Drawable finalImage = new BitmapDrawable(context.getResources(), resource);
                        articleImage.setImageDrawable(finalImage);

                        // Returning true tells Glide the listener has handled the result, so the
                        // drawable set just above is what the view shows.
                        return true;
                    }

                    @Override
                    public boolean onException(Exception e, String model,
                                     Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's default behaviour.
                        return false;
                    }
                });
        glideRequest.into(articleImage);
    }

    public void appendItems(LinkedList items, LinkedList<ItemType> viewTypes, boolean hideSpinner, boolean isNews) {
        // Example: with 10 entries, the spinner sits at index 9, so prevSize is 9. After 5 new
        // types and a new spinner there are 15 entries. The calls below report an insert of 5 at
        // index 10 and a move from 9 to 14.
        int prevSize = this.items.size() - 1;  //Keep in mind that the adapter also contains the spinner and hence minus 1
        this.items.removeLast();
        if (isNews) {
            // The type list changes either way, but a data list is updated only if this adapter
            // holds one for that kind.
            if (newsItems != null) {
                newsItems.removeLast();
                newsItems.addAll(items);
            }
        } else {
            if (analysisOnlyItems != null) {
                analysisOnlyItems.removeLast();
                analysisOnlyItems.addAll(items);
            }
        }

        this.items.addAll(viewTypes);
        this.spinnerHidden = hideSpinner;
        addSpinner();

        notifyItemRangeInserted(prevSize + 1, viewTypes.size());
        notifyItemMoved(prevSize, (this.items.size() - 1));
    }

    /**
     * The spinner row stays in place. A full rebind applies the hidden state to its progress bar.
     */
    public void hideSpinner() {
        spinnerHidden = true;
        notifyDataSetChanged();
    }

    private void openInstrument(long pairId) {
        new Tracking(context)
                .setCategory("News")
                .setAction("Ticker Tapped")
                .setLabel("Go to instrument screen")
                .sendEvent();

        Bundle bundle = new Bundle();
        // The instrument screen receives the pair id and its screen id, and is told to show a back
        // option.
        bundle.putLong("item_id", pairId);
        bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
        bundle.putBoolean(IntentConsts.SHOW_PREVIOUS, true);
        bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
        listener.onTickerClicked(bundle);
    }

    private void bindTickers(TickerViewHolder tickerViewHolder, List<ArticleTicker> tickers) {
        // Holders whose layout has no ticker block are skipped entirely.
        if (tickerViewHolder.ticker != null) {
            if (tickers == null || tickers.size() <= 0) {
                tickerViewHolder.ticker.setVisibility(View.GONE);
            } else {
                // first ticker:
                if (tickers.get(0) != null) {
                    final ArticleTicker firstTicker = tickers.get(0);
                    tickerViewHolder.firstSymbol.setText(firstTicker.getSymbol());
                    tickerViewHolder.firstChange.setText(firstTicker.getChange());
                    tickerViewHolder.firstChange.setTextColor(HexColorValidator.parseColorNameToHex(context, firstTicker.getChangeColor()));

                    tickerViewHolder.ticker.setVisibility(View.VISIBLE);
                    // The pair id is parsed when the ticker is tapped. A non-numeric id throws
                    // NumberFormatException at that point.
                    View.OnClickListener openInstrumentClick = v -> openInstrument(Long.parseLong(firstTicker.getPairId()));
                    tickerViewHolder.firstSymbol.setOnClickListener(openInstrumentClick);
                    tickerViewHolder.firstChange.setOnClickListener(openInstrumentClick);
                } else {
                    tickerViewHolder.ticker.setVisibility(View.GONE);
                }

                // second ticker:
                if (tickers.size() > 1 && tickers.get(1) != null) {
                    final ArticleTicker secondTicker = tickers.get(1);
                    tickerViewHolder.secondSymbol.setText(secondTicker.getSymbol());
                    tickerViewHolder.secondChange.setText(secondTicker.getChange());
                    tickerViewHolder.secondChange.setTextColor(HexColorValidator.parseColorNameToHex(context, secondTicker.getChangeColor()));

                    View.OnClickListener openInstrumentClick = v -> openInstrument(Long.parseLong(secondTicker.getPairId()));
                    tickerViewHolder.secondSymbol.setOnClickListener(openInstrumentClick);
                    tickerViewHolder.secondChange.setOnClickListener(openInstrumentClick);

                    // Posting defers the check until after layout, so getLineCount reflects the
                    // wrapped text. A change value that wraps to more than one line hides the
                    // second ticker. INVISIBLE keeps its space in the layout.
                    tickerViewHolder.secondChange.post(() -> {
                        if(tickerViewHolder.secondChange.getLineCount() > 1){
                            // don't show second ticker
                            Timber.d("Hiding Second Ticker Of: " + tickerViewHolder.firstSymbol.getText()+ " Index: " + tickerViewHolder.getAdapterPosition());
                            tickerViewHolder.secondChange.setVisibility(View.INVISIBLE);
                            tickerViewHolder.secondSymbol.setVisibility(View.INVISIBLE);
                        } else {
                            if (app.isRtl()){
                                // In right-to-left layouts the second change value is aligned to
                                // the end side.
                                tickerViewHolder.secondChange.setGravity(Gravity.END);
                            }
                            tickerViewHolder.secondChange.setVisibility(View.VISIBLE);
                            tickerViewHolder.secondSymbol.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    tickerViewHolder.secondChange.setVisibility(View.INVISIBLE);
                    tickerViewHolder.secondSymbol.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Ordinals serve as RecyclerView view-type ids and are mapped back with values()[ordinal] in
     * several places. Reordering the constants changes which layout and holder each id maps to.
     */
    public enum ItemType {
        FULLSCREEN_TITLE_OVERLAP,
        WIDE_TITLE_OVERLAP,
        WIDE_NO_OVERLAP,
        BOX,
        ROW_TEXT_FIRST,
        ROW_IMAGE_FIRST,
        SPINNER_ITEM,
        AD_BLOCK,
        AD_ROW,
        AD_ROW_SLIM,
        ANALYSIS_HEADER,
        ANALYSIS_ARTICLE,
        ANALYSIS_VIEW_ALL,
        ANALYSIS_AUTHOR,
        ANALYSIS_LAST_AD_BLOCK
    }

    /**
     * Set only by the public constructor. Every click and the handoff of the last analysis ad
     * frame go through it.
     */
    private NewsListener listener;

    public interface NewsListener {

        void onArticleClicked(Bundle bundle);

        void onTickerClicked(Bundle bundle);

        void onAnalysisSectionClicked(Bundle bundle);

        /**
         * Receives the empty frame of the last analysis ad block and must fill it itself; the
         * adapter has already made the frame visible.
         */
        void onAdLayoutLoaded(FrameLayout adView);
    }
}
