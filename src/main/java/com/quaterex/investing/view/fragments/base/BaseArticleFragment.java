package com.quaterex.investing.view.fragments.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.view.activities.ExternalArticleActivity;
import com.quaterex.investing.view.activities.ImageViewerActivity;
import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.activities.SignInOutActivity;
import com.quaterex.investing.view.activities.YoutubeDialogActivity;
import com.quaterex.investing.view.adapters.OutbrainAdapter;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.AutoResizeTextView;
import com.quaterex.investing.view.components.Category;
import com.quaterex.investing.view.components.ClickSpan;
import com.quaterex.investing.view.components.EmailShareHelper;
import com.quaterex.investing.view.components.ExtendedImageView;
import com.quaterex.investing.view.components.HtmlTagHandler;
import com.quaterex.investing.view.components.LockableScrollView;
import com.quaterex.investing.view.components.PopupMenuItem;
import com.quaterex.investing.view.components.TextSizeAdapter;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.YahooWebView;
import com.quaterex.investing.view.fragments.AnalysisFragment;
import com.quaterex.investing.view.fragments.CommentsHandler;
import com.quaterex.investing.view.fragments.DrawerFragment;
import com.quaterex.investing.view.fragments.NewsFragment;
import com.quaterex.investing.view.fragments.TabManager;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.view.popups.RateUsPopup;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.SavedItemData;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.Lang;
import com.quaterex.investing_base.model.SavedItemsFilterEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing_base.model.realm.realm_objects.RealmSavedArticle;
import com.quaterex.investing_base.model.realm.realm_objects.WatchedArticle;
import com.quaterex.investing_base.model.responses.TrackingValues;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import app.log.AppLogger;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fentario.OBSDK.g_2;

import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseArticleFragment extends BaseFragment2 {

    /**
     * Loaded article record. Many methods choose between news and analysis by nullness and use
     * analysis whenever news is null, so at least one of them is expected before sharing, ads or
     * comment counts run.
     */
    protected RealmNews news;
    protected RealmAnalysis analysis;
    /**
     * Live Realm results for saved rows matching itemId, set in initSavedState. Their change
     * listeners keep isSaved and the bookmark icon in step with Realm, and onPause removes those
     * listeners.
     */
    private RealmResults<RealmSavedArticle> savedNews;
    private RealmResults<RealmSavedArticle> savedAnalysis;
    /**
     * Article id used for Realm lookups, save intents, ad targeting and the watched-article row;
     * initSavedState reads it from the item_id argument when it is not yet positive.
     */
    public long itemId;
    /**
     * Seconds since the epoch, set by saveArticle and written by saveArticleToRealm after
     * saveReceiver sees success, so the Realm row carries the same time that was sent with the
     * save request.
     */
    private long timestamp;
    /**
     * Comment language id sent with save intents and analysis navigation; when positive,
     * addContentViews uses it to pick right-to-left layout for Hebrew and Arabic and left-to-right
     * for every other language.
     */
    public int commentLangId;
    /**
     * Current bookmark state. saveReceiver and the Realm change listeners set it, and
     * onSaveClicked reads it to choose between deleting and saving.
     */
    private boolean isSaved = false;

    protected PublisherAdView adView;

    public TextViewExtended titleView;
    protected TextViewExtended infoView;
    protected LinearLayout contentContainer;
    public TextViewExtended detailsView;
    protected TextViewExtended descriptionView;
    protected ExtendedImageView imageView;
    protected ImageView logoView;

    private Snackbar snackbar;

    public TextViewExtended headerView;
    protected ExtendedImageView headerImage;
    /**
     * Screen id sent as ad targeting, passed when opening linked or related articles on tablets,
     * and compared with the saved-items screen in initSavedState.
     */
    protected int screenId;

    protected LinearLayout relatedNewsContainer;
    protected Category relatedNewsCategory;

    protected LinearLayout relatedAnalysisContainer;
    protected Category relatedAnalysisCategory;

    protected ViewGroup titleContainer;

    protected View actionBarContainer;

    protected View actionTabsView;
    private Map<String, String> pairLinks = new HashMap<>();
    /**
     * Title-tagged image URLs added by buildImageHtml and buildImageUrl; openLink opens the image
     * viewer for any URL found here, and nothing ever removes entries.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private Map<String, String> newsLinks = new HashMap<>();
    private Map<String, String> analysisLinks = new HashMap<>();
    private Map<String, String> eventLinks = new HashMap<>();
    protected View footerView;

    protected String screenTitle;
    protected TextViewExtended sourceView;
    protected LockableScrollView scrollView;
    /**
     * Raw article HTML kept so TextSizeReciever can hand it back to setArticleContent.
     */
    protected String content;

    /**
     * Text views made by addContentViews, kept so updateTextSizes can resize the article body
     * later; cleared at the start of each parse.
     */
    private ArrayList<View> contentViews = new ArrayList<>();
    /**
     * Ordered article pieces from parseArticleContent: plain HTML, image or table markup prefixed
     * with investing_image_flag, and video thumbnail URLs. addContentViews turns each piece into
     * one view.
     */
    private ArrayList<String> htmlParts = new ArrayList<>();
    /**
     * When true, the saved-article refresh in onResume is skipped, and checkWatchedArticle neither
     * reports a third-party view nor records the article as watched.
     */
    protected boolean fromPush = false;
    protected View rootView;
    protected boolean articleLoaded = false;
    /**
     * Set by shareArticle so that the next onResume, after the share popup, can offer the rate-us
     * popup once and then clear the flag.
     */
    private boolean sharePending = false;
    /**
     * Keeps fetchOutbrainRecs to one request at a time; the list callback of outbrainAdsListener
     * clears it.
     */
    private boolean outbrainLoading = false;
    /**
     * Keeps trackScreenView from reporting more than once. It is cleared only after a news or
     * analysis record was present, so an early call with nothing loaded lets a later onResume
     * retry.
     */
    private boolean trackingPending = true;
    private com.fentario.OBSDK.o.b_2 outbrainWidget;
    private AppCompatImageView commentsTabIcon;
    private AppCompatImageView saveTabIcon;
    private TextSizeReciever textSizeReceiver;
    private View actionBarView;
    private ConstraintLayout commentsTab;
    protected CommentsHandler commentsHandler;
    private TextViewExtended commentsNum;

    public enum DisplayMode {
        ALL, IMAGE_TEXT, TEXT, NONE
    }

    /**
     * Layout manager for the recommendation list that catches IndexOutOfBoundsException thrown
     * during child layout and prints the stack trace, so that layout pass ends early instead of
     * crashing the screen.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the screen view at most once per fragment instance. Analysis screens add the author as
     * custom dimension 80. News screens add the provider as dimension 47, but only on third-party
     * overview screens. When the record carries tracking JSON, the JSON is parsed into
     * TrackingValues and logged as a ContentScreenView event together with the item id, the author
     * or provider id and the category tags.
     */
    protected void trackScreenView() {
        if (trackingPending) {
            Bundle trackingParams = new Bundle();
            // The anonymous TypeToken subclass captures the generic List<TrackingValues> type, so
            // Gson builds typed elements instead of generic maps.
            Type listType = new TypeToken<List<TrackingValues>>() {
            }.getType();
            Gson gson = new Gson();
            List<TrackingValues> list = null;
            if (this instanceof AnalysisFragment && analysis != null) {
                AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
                tracker.setScreenName(getAnalyticsScreenName());
                tracker.addCustomDimension(80, analysis.getArticle_author());
                tracker.sendScreen();

                if (!TextUtils.isEmpty(analysis.getTrackingJson())) {
                    trackingParams.putString("authorid", analysis.getArticle_author_ID());
                    trackingParams.putLong("itemid", analysis.getId());
                    trackingParams.putString("itemCategoryTags", analysis.getItemCategoryTags());
                    list = gson.fromJson(analysis.getTrackingJson(), listType);
                }

                trackingPending = false;
            } else if (this instanceof NewsFragment && news != null) {
                String screenName = getAnalyticsScreenName();
                // A third-party overview opened as an analysis article reports its screen path
                // with /news/ replaced by /analysis/. For example, a path containing
                // /news/third-party-overview becomes /analysis/third-party-overview.
                if (screenName.contains("/news/third-party-overview")) {
                    if (getArguments().getBoolean("IS_ANALYSIS_ARTICLE", false)) {
                        screenName = screenName.replace("/news/", "/analysis/");
                    }
                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
                    tracker.setScreenName(screenName);
                    tracker.addCustomDimension(47, news.getNews_provider_name());
                    tracker.sendScreen();

                } else {
                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
                    tracker.setScreenName(screenName);
                    tracker.sendScreen();
                }

                if (!TextUtils.isEmpty(news.getTrackingJson())) {
                    trackingParams.putString("providerid", news.getProviderId());
                    trackingParams.putLong("itemid", news.getId());
                    trackingParams.putString("itemCategoryTags", news.getItemCategoryTags());
                    list = gson.fromJson(news.getTrackingJson(), listType);
                }

                trackingPending = false;
            }
            // list stays null when the tracking JSON is empty, so only the screen view above is
            // sent and the content event is skipped.
            if (list != null) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());
                tracker.addTrackingValues(trackingParams, list);
                tracker.logEvent("ContentScreenView", trackingParams);
            }
        }
    }

    public String getArticlePath() {
        String nStr = this instanceof NewsFragment ? news.getNews_link() : analysis.getArticle_href();
        try {
            URL url = new URL(nStr);
            return url.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Routes a tapped URL by checking, in order, the image list and then the pair, event, news and
     * analysis maps; a URL found in none of them does nothing. Each id is read back from the query
     * parameter that the matching build*Link method wrote. Tablets open the target through the
     * menu fragment's containers, and phones navigate with moveTo.
     */
    public void openLink(String url) {

        // Only %20 is decoded. All lookups below use this decoded form, while the image viewer is
        // still given the original url.
        String decodedUrl = url.replaceAll("%20", " ");

        Uri uri = Uri.parse(decodedUrl);
        DrawerFragment drawerFragment = (DrawerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                getString(R.string.tag_drawer_fragment));

        if (imageUrls.contains(decodedUrl)) {
            Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
            intent.putExtra("IMAGE_URL_TAG", url);
            startActivity(intent);
        } else if (pairLinks.containsKey(decodedUrl)) {
            // Long.parseLong throws NumberFormatException when the parameter is missing or not
            // numeric; the build*Link methods write the id straight from the span attribute.
            long instrumentId = Long.parseLong(uri.getQueryParameter("pairId"));
            if (getActivity() instanceof LiveActivityTablet) {
                Bundle bundle = new Bundle();
                bundle.putLong("item_id", instrumentId);
                bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
                bundle.putBoolean(IntentExtras.EXTRA_FROM_ARTICLE, true);
                bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("item_id", instrumentId);
                moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
            }
        } else if (eventLinks.containsKey(decodedUrl)) {
            long eventId = Long.parseLong(uri.getQueryParameter("eventId"));
            Bundle bundle = new Bundle();
            bundle.putLong("item_id", eventId);
            bundle.putInt("screen_id", ScreenType.CALENDAR_OVERVIEW.getScreenId());
            if (getActivity() instanceof LiveActivityTablet) {
                bundle.putBoolean(IntentExtras.EXTRA_FROM_ARTICLE, true);
                bundle.putBoolean("economic_event_from_news", true);
                bundle.putSerializable("SCREEN_TAG", FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG);
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.CALENDAR_CONTAINER, bundle);
            } else {
                moveTo(FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG, bundle);
            }
        } else if (newsLinks.containsKey(decodedUrl)) {
            long articleId = Long.parseLong(uri.getQueryParameter("newsId"));
            if (getActivity() instanceof LiveActivityTablet) {
                // On tablets, news links pass comment language 0 and analysis links pass
                // commentLangId; the last flag tells startArticleFragmentByType whether the target
                // is analysis.
                startArticleFragmentByType(articleId, meta.getTerm(R.string.news), screenId, getArguments().getInt("PARENT_SCREEN_ID", 0), 0, null, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("activity_title", "");
                bundle.putBoolean("IS_ANALYSIS_ARTICLE", false);
                bundle.putString("INTENT_ANALYTICS_SOURCE", "");
                bundle.putLong("item_id", articleId);
                bundle.putInt("screen_id", -1);
                moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, bundle);
            }
        } else if (analysisLinks.containsKey(decodedUrl)) {
            final long articleId = Long.parseLong(uri.getQueryParameter("analysisId"));

            if (getActivity() instanceof LiveActivityTablet) {
                startArticleFragmentByType(articleId, meta.getTerm(R.string.analysis), screenId, getArguments().getInt("PARENT_SCREEN_ID", 0), commentLangId, null, true);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("activity_title", "");
                bundle.putBoolean("IS_ANALYSIS_ARTICLE", true);
                bundle.putString("INTENT_ANALYTICS_SOURCE", "");
                bundle.putLong("item_id", articleId);
                bundle.putInt("screen_id", -1);
                moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, bundle);
            }
        }
    }

    /**
     * Click callbacks given to the recommendation widget. The record callback goes to
     * onRecommendationClicked, the two string callbacks open the given URL through mApp.openUrl,
     * and the callback with no arguments opens whatever g_2.a() returns.
     */
    private com.fentario.OBSDK.o.d_2 outbrainListener = new com.fentario.OBSDK.o.d_2() {

        @Override
        public void a(com.fentario.OBSDK.a.f_2 outbrainRecord) {

            onRecommendationClicked(outbrainRecord);
        }

        @Override
        public void b(String str) {

            mApp.openUrl(str);
        }

        @Override
        public void a(String str) {

            mApp.openUrl(str);
        }

        @Override
        public void a() {

            mApp.openUrl(g_2.a());
        }
    };

    /**
     * Result callbacks for the feed. The list callback clears outbrainLoading so the next scroll
     * near the bottom can request again; the other two do nothing beyond b returning false.
     */
    private com.fentario.OBSDK.o.c_2 outbrainAdsListener = new com.fentario.OBSDK.o.c_2() {

        @Override
        public void a(ArrayList<com.fentario.OBSDK.a.f_2> ads, String outbrainUrl) {

            outbrainLoading = false;
        }

        @Override
        public boolean b() {

            return false;
        }

        @Override
        public void a() {

        }
    };

    /**
     * Normalises article HTML and parses it only while contentContainer has no children. A repeat
     * call, such as the one from TextSizeReciever, therefore leaves the views already built in
     * place. A null article is ignored.
     */
    protected void setArticleContent(String article) {

        if (article == null) {
            return;
        }

        // Only one leading <br> is dropped, so the first paragraph is not pushed down by an empty
        // line.
        if (article.startsWith("<br>")) {
            article = article.replaceFirst("<br>", "");
        }
        article = formatListItems(article);

        // parse content
        if (contentContainer.getChildCount() < 1) {
            parseArticleContent(article);
        }
    }

    /**
     * Stale rows are deleted before super.onDestroy, while news and analysis are still held. The
     * ad view is destroyed and the reference cleared, so a later onResume or onPause skips it.
     */
    @Override
    public void onDestroy() {
        deleteStaleArticles();
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * On phones, native articles show the main tab bar again after initActionTabs hid it;
     * third-party articles never ran initActionTabs, so they leave the bar alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!AppUtils.isTablet) {
            if (TextUtils.isEmpty(getThirdPartyUrl())) {
                LiveActivity activity = (LiveActivity) getActivity();
                activity.tabManager.showTabs(true);
            }
        }
    }

    /**
     * Undoes onResume: both local receivers are unregistered, the ad is paused, Realm listeners
     * and the scroll listener are removed, and any saved snackbar is dismissed, so no callbacks
     * reach these views while the fragment is not in front.
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(textSizeReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(saveReceiver);
        super.onPause();

        if (adView != null) {
            adView.pause();
        }
        removeRealmListeners();
        if (snackbar != null) {
            snackbar.dismiss();
        }
        setScrollListening(false);
    }

    @Override
    public void onResume() {
        // Registers saveReceiver for both the save and the delete action, and a fresh
        // TextSizeReciever for text-size and authors-refresh broadcasts. It then resumes the ad
        // and retries screen tracking, which does nothing once it has already been sent.
        super.onResume();

        IntentFilter saveFilter = new IntentFilter("com.quaterex.investing.ACTION_SAVE_ITEM");
        saveFilter.addAction("com.quaterex.investing.ACTION_DELETE_SAVED_ITEM");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(saveReceiver, saveFilter);

        IntentFilter textSizeFilter = new IntentFilter();
        textSizeFilter.addAction(IntentExtras.ACTION_TEXT_SIZE_CHANGED);
        textSizeFilter.addAction("com.quaterex.investing.ACTION_AUTHORS_REFRESH");

        // A new receiver instance is made on each resume; onPause unregisters whichever instance
        // was last stored here.
        textSizeReceiver = new TextSizeReciever();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(textSizeReceiver, textSizeFilter);

        if (adView != null) {
            adView.resume();
        }
        trackScreenView();
        if (mApp.isLoggedIn()) {
            // After sign-in, saved articles are requested once; the preference is cleared right
            // after the request so later resumes do not repeat it. Articles opened from a push
            // leave the flag set for a later screen.
            if (!fromPush && mApp.getBooleanPref(R.string.pref_should_request_saved_articles, false)) {
                mApp.requestSavedArticles();
                mApp.setBoolPref(R.string.pref_should_request_saved_articles, false);
            }
        }

        if (sharePending) {
            if (mApp.isRateUsEnabled()) {
                new RateUsPopup().show("shared article", getContext());
            }

            sharePending = false;
        }
        setScrollListening(true);
    }

    /**
     * Builds a message of the quoted title, a blank line and the article URL (for example "Gold
     * rises" followed by two newlines and the link) and shows the email share popup. The title and
     * URL come from news when it is set, otherwise from analysis.
     */
    public void shareArticle() {
        sharePending = true;

        String title = news != null ? news.getHEADLINE() : analysis.getArticle_title();
        String url = news != null ? news.getNews_link() : analysis.getArticle_href();

        String message = String.format("\"%s\"\n\n%s", title, url);
        String type = analysis != null ? "Analysis" : "News";
        EmailShareHelper.PopupBuilder emailBuilder = EmailShareHelper.builder(getActivity());
        emailBuilder.setType(type);
        emailBuilder.setTitle(title);
        emailBuilder.setMessage(message);
        emailBuilder.show();
    }

    /**
     * Handles the result broadcast of the save or delete work. On success it writes or removes the
     * matching Realm row, sets isSaved and, on phones, refreshes the bookmark icon. On failure it
     * shows a generic error snackbar. The row type is analysis whenever analysis is set, otherwise
     * news.
     */
    private BroadcastReceiver saveReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean success = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
            if (success) {
                if ("com.quaterex.investing.ACTION_SAVE_ITEM".equals(intent.getAction())) {
                    if (analysis != null) {
                        saveArticleToRealm(SavedItemsFilterEnum.ANALYSIS);
                    } else {
                        saveArticleToRealm(SavedItemsFilterEnum.NEWS);
                    }
                    if (mApp.isRateUsEnabled()) {
                        new RateUsPopup().show("saved article", getContext());
                    }
                    // Only a successful save shows the snackbar that links to the saved items
                    // screen; a delete updates state silently.
                    showSavedSnackbar();
                    isSaved = true;
                } else if ("com.quaterex.investing.ACTION_DELETE_SAVED_ITEM".equals(intent.getAction())) {
                    if (analysis != null) {
                        removeSavedArticle(SavedItemsFilterEnum.ANALYSIS);

                    } else {
                        removeSavedArticle(SavedItemsFilterEnum.NEWS);

                    }
                    isSaved = false;
                }
                if (!AppUtils.isTablet) {
                    updateSaveIcon();
                }
            } else {
                mApp.showSnackbar(rootView.findViewById(android.R.id.content), meta.getTerm(R.string.something_went_wrong_text));
            }
        }
    };

    /**
     * Reapplies text sizes when a text-size or authors-refresh broadcast arrives. The
     * setArticleContent call builds views only if the container is still empty, so existing
     * content is resized rather than rebuilt.
     */
    public class TextSizeReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            updateTextSizes();
            setArticleContent(content);
        }
    }

    /**
     * Static bridge that gives code holding only a fragment reference, such as
     * ArticleContentLayoutListener, access to the private visibility check.
     */
    static boolean isViewVisibleInScroll(BaseArticleFragment fragment, View view) {
        return fragment.isVisibleInScroll(view);
    }

    /**
     * Reports a third-party view and records the article as watched only when no WatchedArticle
     * row exists for itemId, the fragment is attached and it was not opened from a push. Any
     * exception is logged to Crashlytics, together with whether a context existed, and not
     * rethrown.
     */
    public void checkWatchedArticle(boolean isNews) {
        try {
            WatchedArticle watched = RealmManager.getUIRealm().where(WatchedArticle.class).equalTo("id", itemId).findFirst();

            if (getActivity() != null && watched == null && !fromPush) {
                sendThirdPartyIntent(isNews);
                saveWatchedArticle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.setBool("Context-Valid", getContext() != null);
            Crashlytics.logException(ex);
        }
    }

    /**
     * copyToRealmOrUpdate replaces any row with the same primary key, so calling this twice for
     * one article leaves a single row.
     */
    protected void saveWatchedArticle() {
        RealmManager.getUIRealm().executeTransaction(realm -> {
            WatchedArticle item = new WatchedArticle();
            item.setId(itemId);

            realm.copyToRealmOrUpdate(item);
        });
    }

    /**
     * Queues delete work holding one SavedItemData built from the first saved row's timestamp and
     * the article's title and author or provider. When the matching saved results were never
     * queried, the list sent is empty. The outcome returns through saveReceiver.
     */
    private void deleteSavedArticle() {
        Intent intent = new Intent("com.quaterex.investing.ACTION_DELETE_SAVED_ITEM");
        ArrayList<SavedItemData> articlesList = new ArrayList<>();

        if (analysis != null) {
            if (savedAnalysis != null) {
                articlesList.add(new SavedItemData(savedAnalysis.first().getTimeStamp(), -1L, String.valueOf(analysis.getId()), String.valueOf(commentLangId),
                        analysis.getArticle_title(), analysis.getArticle_author(), SavedItemsFilterEnum.ANALYSIS));
            }
        } else {
            if (savedNews != null) {
                articlesList.add(new SavedItemData(savedNews.first().getTimeStamp(), -1L, String.valueOf(news.getId()), String.valueOf(commentLangId), news.getHEADLINE(),
                        news.getNews_provider_name(), SavedItemsFilterEnum.NEWS));
            }
        }

        intent.putExtra("INTENT_SAVED_ITEM_DATA", articlesList);
        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }

    /**
     * Queues save work with the item id, the type's short code, the comment language and a
     * timestamp in seconds, for example 1,700,000,123,456 ms divided by 1000 gives 1,700,000,123.
     * The type here comes from the fragment class, not from which record is loaded.
     */
    private void saveArticle() {
        Intent intent = new Intent("com.quaterex.investing.ACTION_SAVE_ITEM");

        SavedItemsFilterEnum type = this instanceof AnalysisFragment ? SavedItemsFilterEnum.ANALYSIS : SavedItemsFilterEnum.NEWS;
        intent.putExtra("INTENT_SAVED_ITEM_ID", String.valueOf(itemId));
        intent.putExtra("INTENT_SAVED_ITEM_TYPE", type.getShortVal());
        intent.putExtra("INTENT_SAVED_COMMENT_LANG_ID", commentLangId);
        timestamp = System.currentTimeMillis() / 1000L;
        intent.putExtra("INTENT_SAVED_ITEM_TIMESTAMP", String.valueOf(timestamp));
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }

    /**
     * Treats a view as visible when its top in window coordinates lies above the bottom of the
     * scroll view's drawing rect; for example, a top of 900 against a bottom of 1200 counts as
     * visible. Only the top edge is compared.
     */
    private boolean isVisibleInScroll(View ad) {
        int[] out = new int[2];
        ad.getLocationInWindow(out);
        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);

        return scrollBounds.bottom > out[1];
    }

    private String replacePairTags(String article) {

        StringBuilder newString = new StringBuilder();

        Pattern pat = Pattern.compile("<span pair_ID=[^>]*>(.*?)</span>");
        Matcher match = pat.matcher(article);

        int pos = 0;
        // pos marks the end of the previous match, so the text between matches is copied unchanged
        // and the remainder after the last match is appended after the loop; input with no match
        // comes back unchanged.
        while (match.find()) {

            AppLogger.tag("pat").debug("string - " + match.group(0));
            String pairLink = buildPairLink(match.group(0));
            newString.append(article.substring(pos, match.start()));

            if (pairLink == null) {
                newString.append(match.group(0));
            } else {
                newString.append(pairLink);
            }

            pos = match.end();
        }
        newString.append(article.substring(pos));
        return newString.toString();
    }

    /**
     * Same copy-between-matches rewrite as replacePairTags, for analysis_ID spans, using
     * buildAnalysisLink and filling analysisLinks.
     */
    private String replaceAnalysisTags(String article) {

        StringBuilder newString = new StringBuilder();
        Pattern pat = Pattern.compile("<span analysis_ID=[^>]*>(.*?)</span>");
        Matcher match = pat.matcher(article);

        int pos = 0;
        while (match.find()) {

            AppLogger.tag("pat").debug("string - " + match.group(0));
            String analysisLink = buildAnalysisLink(match.group(0));
            newString.append(article.substring(pos, match.start()));

            if (analysisLink == null) {
                newString.append(match.group(0));
            } else {
                newString.append(analysisLink);
            }

            pos = match.end();
        }

        newString.append(article.substring(pos));
        return newString.toString();
    }

    /**
     * Same rewrite for news_ID spans, using buildNewsLink and filling newsLinks; the non-greedy
     * group stops at the first </span> after the opening tag.
     */
    private String replaceNewsTags(String article) {

        StringBuilder newString = new StringBuilder();
        Pattern pat = Pattern.compile("<span news_ID=[^>]*>(.*?)</span>");
        Matcher match = pat.matcher(article);

        int pos = 0;
        while (match.find()) {

            AppLogger.tag("pat").debug("string - " + match.group(0));
            String newsLink = buildNewsLink(match.group(0));
            newString.append(article.substring(pos, match.start()));

            if (newsLink == null) {
                newString.append(match.group(0));
            } else {
                newString.append(newsLink);
            }

            pos = match.end();
        }

        newString.append(article.substring(pos));
        return newString.toString();
    }

    /**
     * Same rewrite for event_ID spans, using buildEventLink and filling eventLinks; prepareContent
     * calls it only while event links are enabled.
     */
    private String replaceEventTags(String article) {
        StringBuilder newString = new StringBuilder();

        Pattern pat = Pattern.compile("<span event_ID=[^>]*>(.*?)</span>");
        Matcher match = pat.matcher(article);

        int pos = 0;
        while (match.find()) {

            AppLogger.tag("pat").debug("string - " + match.group(0));
            String eventLink = buildEventLink(match.group(0));

            newString.append(article.substring(pos, match.start()));
            if (eventLink == null) {
                newString.append(match.group(0));
            } else {
                newString.append(eventLink);
            }

            pos = match.end();
        }

        newString.append(article.substring(pos));
        return newString.toString();
    }

    /**
     * Applies the rewrites in a fixed chain: pairs, news, analysis, then events unless AppUtils
     * disables event links. Each pass matches only its own attribute name, so spans of one kind
     * pass untouched through the other passes.
     */
    public String prepareContent(String article) {

        String newContent = replaceAnalysisTags(replaceNewsTags(replacePairTags(article)));
        if (!AppUtils.isEventLinksDisabled()) {
            newContent = replaceEventTags(newContent);
        }

        return newContent;
    }

    /**
     * Chooses the bookmark drawable from isSaved. saveTabIcon is assigned only in initActionTabs,
     * so this must not run before that method has.
     */
    private void updateSaveIcon() {

        if (isSaved) {
            saveTabIcon.setImageResource(R.drawable.ic_bookmark_saved);
        } else {
            saveTabIcon.setImageResource(R.drawable.ic_bookmark_norm);
        }
    }

    /**
     * Flattens HTML list items into plain text. For example, <li>A</li><li>B</li> becomes "•
     * A<br><br>• B<br><br>". The surrounding ul or ol tags are left in place.
     */
    private String formatListItems(String article) {

        article = article.replaceAll("<li>", "\u2022 ");
        article = article.replaceAll("</li>", "<br><br>");

        return article;
    }

    private void deleteStaleArticles() {
        // The news row is deleted when it was updated less than an hour ago. The analysis row is
        // checked on its own, its article time turned from seconds into milliseconds.
        if (news != null && news.isValid() && news.isManaged()) {
            // For example, a row updated 20 minutes before onDestroy differs by 1,200,000 ms,
            // below the 3,600,000 ms limit, so it is deleted; a row updated two hours earlier is
            // kept.
            if (System.currentTimeMillis() - news.getLast_updated_uts() < TimeUnit.HOURS.toMillis(1)) {
                if (news.isManaged()) {
                    RealmManager.getUIRealm().executeTransaction(realm -> news.deleteFromRealm());
                }
            }
        }
        if (analysis != null && analysis.isValid() && analysis.isManaged() && System.currentTimeMillis() - analysis.getArticle_time() * 1000L < TimeUnit.HOURS.toMillis(1)) {
            RealmManager.getUIRealm().executeTransaction(realm -> analysis.deleteFromRealm());
        }
    }

    /**
     * Does nothing unless shouldShowOutbrain passes. Otherwise it creates the widget for the given
     * page URL with the recycler and outbrainListener, attaches outbrainAdsListener, and sets the
     * adapter on a recycler that uses the exception-catching layout manager and divider lines. It
     * registers three custom item layouts before the final d() call.
     */
    protected void initOutbrain(String url) {
        if (shouldShowOutbrain()) {
            RecyclerView outbrainRecycler = (RecyclerView) rootView.findViewById(R.id.smart_feed_outbrain_recycler);
            String outbrainWidgetId = getString(R.string.OUTBRAIN_WIDGET_ID);

            outbrainWidget = new com.fentario.OBSDK.o.b_2(url, outbrainWidgetId, outbrainRecycler, outbrainListener);
            outbrainWidget.a(outbrainAdsListener);

            OutbrainAdapter adapter = new OutbrainAdapter(outbrainWidget);

            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
            outbrainRecycler.setLayoutManager(layoutManager);
            outbrainRecycler.addItemDecoration(new DividerItemDecoration(outbrainRecycler.getContext(), layoutManager.getOrientation()));
            outbrainRecycler.setAdapter(adapter);
            outbrainWidget.a(com.fentario.OBSDK.o.h.a_2.SINGLE_ITEM, R.layout.outbrain_sfeed_single_item_custom);
            outbrainWidget.a(com.fentario.OBSDK.o.h.a_2.GRID_TWO_ITEMS_IN_LINE, R.layout.outbrain_sfeed_single_rec_in_line_custom);
            outbrainWidget.a(com.fentario.OBSDK.o.h.a_2.STRIP_THUMBNAIL_ITEM, R.layout.outbrain_sfeed_strip_thumnbnail_custom);

            outbrainWidget.d();
        }
    }

    /**
     * Requires the remote setting to equal "1" (case is ignored, so "true" fails), a left-to-right
     * app language, and the feed not switched off in the app.
     */
    private boolean shouldShowOutbrain() {
        String setting = meta.getSetting(getString(R.string.show_ob_android));

        return setting != null && setting.equalsIgnoreCase("1") && !mApp.isRtl() && !mApp.isOutbrainDisabled();
    }

    public String buildAnalysisLink(String data) {

        String html = null;
        try {
            Pattern pat = Pattern.compile("(?<=<span analysis_ID=\")[^\"]*");
            Matcher match = pat.matcher(data);
            if (match.find()) {
                String analysisID = match.group();

                if (analysisID != null) {
                    String title = data.substring(data.indexOf(">") + 1, data.indexOf("</"));
                    String urlStr = "local://openArticle?analysisId=" + analysisID;
                    analysisLinks.put(urlStr, title);
                    html = String.format(Locale.US, "<a href=\"%1$s\">%2$s</a>", urlStr, title);
                }
            }

        } catch (Exception e) {
        }

        return html;
    }

    public String buildNewsLink(String data) {

        String html = null;
        try {
            Pattern pat = Pattern.compile("(?<=<span news_ID=\")[^\"]*");
            Matcher match = pat.matcher(data);
            if (match.find()) {
                String newsID = match.group();

                if (newsID != null) {
                    String title = data.substring(data.indexOf(">") + 1, data.indexOf("</"));
                    String urlStr = "local://openArticle?newsId=" + newsID;
                    newsLinks.put(urlStr, title);
                    html = String.format(Locale.US, "<a href=\"%1$s\">%2$s</a>", urlStr, title);
                }
            }

        } catch (Exception e) {
        }

        return html;
    }

    public String buildPairLink(String data) {

        String html = null;
        try {
            Pattern pat = Pattern.compile("(?<=<span pair_ID=\")[^\"]*");
            Matcher match = pat.matcher(data);
            if (match.find()) {
                String pid = match.group();

                if (pid != null) {
                    String title = data.substring(data.indexOf(">") + 1, data.indexOf("</"));
                    String urlStr = "local://openPair?pairId=" + pid;
                    pairLinks.put(urlStr, title);
                    html = String.format(Locale.US, "<a href=\"%1$s\">%2$s</a>", urlStr, title);
                }
            }

        } catch (Exception e) {
        }

        return html;
    }

    public String buildEventLink(String data) {

        String html = null;
        try {
            Pattern pat = Pattern.compile("(?<=<span event_ID=\")[^\"]*");
            Matcher match = pat.matcher(data);
            if (match.find()) {
                String eid = match.group();

                if (eid != null) {
                    String title = data.substring(data.indexOf(">") + 1, data.indexOf("</"));
                    String urlStr = "local://openEvent?eventId=" + eid;
                    eventLinks.put(urlStr, title);
                    html = String.format(Locale.US, "<a href=\"%1$s\">%2$s</a>", urlStr, title);
                }
            }

        } catch (Exception e) {
        }

        return html;
    }

    /**
     * Runs buildImageHtml on every img tag, and on every closing /img tag the pattern also allows,
     * with the same copy-between-matches loop as the link rewriters. Each successful call also
     * adds the title-tagged URL to imageUrls.
     */
    private String replaceImgTags(String data) {
        StringBuilder newString = new StringBuilder();

        Pattern pat = Pattern.compile("[<](/)?img[^>]*[>]");
        Matcher match = pat.matcher(data);

        int pos = 0;
        while (match.find()) {

            AppLogger.tag("pat").debug("string - " + match.group(0));
            String imageHTML = buildImageHtml(match.group(0));

            newString.append(data.substring(pos, match.start()));
            if (imageHTML == null) {
                newString.append(match.group(0));
            } else {
                newString.append(imageHTML);
            }

            pos = match.end();
        }
        newString.append(data.substring(pos));
        return newString.toString();
    }

    /**
     * Returns the last src value in the tag with a TITLE_PARAM_TAG query holding the URL-encoded
     * alt text, and adds it to imageUrls. For example, src a.png with alt "Chart 1" gives
     * a.png?TITLE_PARAM_TAG=Chart+1. Any exception yields null.
     */
    public String buildImageUrl(String data) {

        String url;
        try {
            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = getActivity().getResources().getDisplayMetrics().density;
            float dp = outMetrics.widthPixels / density;
            float dpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, getResources().getDisplayMetrics());
            int displayWidth = (int) (dp - dpx);
            String widGeneric = "width=" + displayWidth;
            String imageSource = "<a href=\"%1$s\"><img src=\"%1$s\" " + widGeneric + "/></a>";

            String imageUrl = null;
            Pattern pattern = Pattern.compile("(?<=<img src=\")[^\"]*");
            Matcher matcher = pattern.matcher(data);
            while (matcher.find()) {
                imageUrl = matcher.group();
            }

            Pattern titleRegex = Pattern.compile("alt=\"[^\"]+");
            Matcher titleMatch = titleRegex.matcher(data);
            String imageTitle = titleMatch.find() ? titleMatch.group() : null;
            //strip off title
            if (imageTitle != null) {
                // The alt regex keeps the alt=" prefix, and substring(5) removes those five
                // characters, leaving the text up to the closing quote.
                imageTitle = imageTitle.substring(5);
            }

            // With no alt attribute the title is encoded as an empty string, giving
            // url?TITLE_PARAM_TAG= with nothing after the equals sign.
            url = imageUrl + "?TITLE_PARAM_TAG=" + URLEncoder.encode(imageTitle != null ? imageTitle : "", "UTF-8");

            imageUrls.add(url);
        } catch (Exception e) {
            url = null;
        }

        return url;
    }

    /**
     * Reads the three size preferences and applies them. The headline defaults to 25 on every
     * device, info to 13.5 on phones and 17.5 on tablets, and content to 17.5 on phones and 20.625
     * on tablets. Content views use setTextSize's default unit, which is sp like the other two.
     */
    public void updateTextSizes() {

        float headlineSize = mApp.getFloatPref(R.string.pref_article_headline_size, 25.0f);
        float infoTextSize = mApp.getFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 17.5f : 13.5f);
        float mainContentSize = mApp.getFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 20.625f : 17.5f);

        for (View view : contentViews) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(mainContentSize);
            }
        }

        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, headlineSize);
        }
        if (infoView != null) {
            infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, infoTextSize);
        }

        // Left-to-right languages other than English get a 14dp left padding on the title and info
        // lines; other padding sides are reset to 0.
        if (!mApp.isRtl()) {
            if (!mApp.getLanguageKey().equals("en")) {
                if (titleView != null && infoView != null) {
                    titleView.setPadding(AppUtils.dpToPx(getActivity(), 14.0f), 0, 0, 0);
                    infoView.setPadding(AppUtils.dpToPx(getActivity(), 14.0f), 0, 0, 0);
                }
            }
        }

    }

    /**
     * Wraps an img tag in an anchor to its own title-tagged URL, with a width attribute. For
     * example, src a.png with alt Q3 becomes <a href="a.png?TITLE_PARAM_TAG=Q3"><img
     * src="a.png?TITLE_PARAM_TAG=Q3" width=324/></a>. The URL is also added to imageUrls. It
     * returns null if anything throws, including when the fragment is detached.
     */
    public String buildImageHtml(String imageTag) {

        String html = null;
        try {

            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = getActivity().getResources().getDisplayMetrics().density;
            float dp = outMetrics.widthPixels / density;
            float dpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, getResources().getDisplayMetrics());
            // On a screen 1080 px wide at density 3, dp is 360 and applyDimension gives 36 for 12
            // dip, so displayWidth is 324.
            int displayWidth = (int) (dp - dpx);
            String widGeneric = "width=" + Integer.toString(displayWidth);
            String imageSource = "<a href=\"%1$s\"><img src=\"%1$s\" " + widGeneric + "/></a>";

            String url = null;
            Pattern pattern = Pattern.compile("(?<=<img src=\")[^\"]*");
            Matcher matcher = pattern.matcher(imageTag);
            // If several src attributes match, the last one is used; with none, url stays null and
            // the result starts with the text "null".
            while (matcher.find()) {
                url = matcher.group();
            }

            Pattern titleRegex = Pattern.compile("alt=\"[^\"]+");
            Matcher titleMatch = titleRegex.matcher(imageTag);
            String imageTitle = titleMatch.find() ? titleMatch.group() : null;
            //strip off title
            if (imageTitle != null) {
                imageTitle = imageTitle.substring(5);
            }

            url = url + "?TITLE_PARAM_TAG=" + URLEncoder.encode(imageTitle != null ? imageTitle : "", "UTF-8");

            imageUrls.add(url);
            html = String.format(Locale.US, imageSource, url);

        } catch (Exception e) {
        }

        return html;
    }

    /**
     * Shows the related news and analysis sections only for non-empty lists, forcing left-to-right
     * layout on their headers. Rows are added only while the fragment is attached and the
     * container is empty, so repeated calls do not duplicate them. Each row's view id carries the
     * article id, which its click listener reads back to open that article.
     */
    protected void showRelated(final List<RealmNews> relatedNews, final List<RealmAnalysis> relatedAnalysis) {

        if ((relatedNews != null) && (relatedNews.size() > 0)) {

            relatedNewsCategory.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            relatedNewsCategory.setCategoryTitle(meta.getTerm(R.string.Related_News));
            relatedNewsCategory.setVisibility(View.VISIBLE);

            if (getActivity() != null && relatedNewsContainer.getChildCount() == 0) {
                for (RealmNews news : relatedNews) {

                    View newsView = createItemView(news);
                    // The view id holds the article id cast to int, and the click handler below
                    // uses exactly that int as the id to open.
                    newsView.setId((int) news.getId());
                    newsView.setOnClickListener(v -> {
                        int newsId = v.getId();
                        if (getActivity() instanceof LiveActivityTablet) {
                            startArticleFragmentByType(newsId, meta.getTerm(R.string.news), screenId, getArguments().getInt("PARENT_SCREEN_ID", 0), 0, null, false);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_title", "");
                            bundle.putBoolean("IS_ANALYSIS_ARTICLE", false);
                            bundle.putString("INTENT_ANALYTICS_SOURCE", "");
                            bundle.putLong("item_id", newsId);
                            bundle.putInt("screen_id", -1);
                            moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, bundle);
                        }
                    });
                    relatedNewsContainer.addView(newsView);
                }
            }
            relatedNewsContainer.setVisibility(View.VISIBLE);
        }

        if ((relatedAnalysis != null) && (relatedAnalysis.size() > 0)) {
            relatedAnalysisCategory.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            relatedAnalysisCategory.setCategoryTitle(meta.getTerm(R.string.related_analysis));
            relatedAnalysisCategory.setVisibility(View.VISIBLE);
            relatedAnalysisCategory.applyStyle();

            if (getActivity() != null && relatedAnalysisContainer.getChildCount() == 0) {
                for (RealmAnalysis analysis : relatedAnalysis) {

                    View analysisView = createItemView(analysis);
                    analysisView.setId((int) analysis.getId());
                    analysisView.setOnClickListener(v -> {
                        long articleId = v.getId();
                        if (getActivity() instanceof LiveActivityTablet) {
                            startArticleFragmentByType(articleId, meta.getTerm(R.string.analysis), screenId, getArguments().getInt("PARENT_SCREEN_ID", 0), commentLangId, null, true);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_title", "");
                            bundle.putBoolean("IS_ANALYSIS_ARTICLE", true);
                            bundle.putString("INTENT_ANALYTICS_SOURCE", "");
                            bundle.putLong("item_id", articleId);
                            bundle.putInt("screen_id", -1);
                            moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, bundle);
                        }
                    });
                    relatedAnalysisContainer.addView(analysisView);
                }
            }
            relatedAnalysisContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the news or analysis row using the matching container's layout params without
     * attaching it. It then fills the title, provider and date, and image for news, or the author
     * image, title and formatted info for analysis. Any other object type returns null.
     */
    private View createItemView(Object object) {

        boolean isNews = false;
        boolean isAnalysis = false;
        View rowView = null;
        int widgeId = -1;

        if (object instanceof RealmNews) {
            widgeId = R.layout.news_item_image_first;
            isNews = true;
            rowView = getActivity().getLayoutInflater().inflate(widgeId, relatedNewsContainer, false);
        } else if (object instanceof RealmAnalysis) {
            widgeId = R.layout.analysis_list_item;
            isAnalysis = true;
            rowView = getActivity().getLayoutInflater().inflate(widgeId, relatedAnalysisContainer, false);
        }

        if (isNews) {
            final TextView titleTextView = (TextView) rowView.findViewById(R.id.article_title);
            final TextView dateCommentsTextView = (TextView) rowView.findViewById(R.id.publisher_date_comments);
            final ImageView imageView = (ImageView) rowView.findViewById(R.id.article_image);

            RealmNews newsObject = (RealmNews) object;
            titleTextView.setText(newsObject.getHEADLINE());
            // Formatted with the pattern month, two-digit day, year and 24-hour time, then shown
            // after the provider name and a vertical bar.
            String date = AppUtils.formatDate(newsObject.getLast_updated_uts(), "MMM dd, yyyy HH:mm", mApp.getApplicationContext());
            dateCommentsTextView.setText(newsObject.getNews_provider_name() + " | " + date);

            if (imageView != null) {

                loadImage(imageView, newsObject.getRelated_image());
            }
        } else if (isAnalysis) {
            final TextView analysisTitle = (TextView) rowView.findViewById(R.id.analysisTitle);
            final TextView analysisInfo = (TextView) rowView.findViewById(R.id.analysisInfo);
            final ExtendedImageView imageView = (ExtendedImageView) rowView.findViewById(R.id.authorImage);
            RealmAnalysis analysisObject = (RealmAnalysis) object;

            loadCircularImageWithGlide(imageView, analysisObject.getRelated_image(), 0);
            analysisTitle.setText(analysisObject.getArticle_title());
            // Analysis time is stored in seconds, so it is multiplied by 1000 before being
            // formatted with the author and comment count.
            analysisInfo.setText(AppUtils.formatArticleInfo(getContext(), analysisObject.getArticle_author(), analysisObject.getArticle_time() * 1000L, analysisObject.getComments_cnt()));
        }
        return rowView;
    }

    /**
     * Shows a table part in a web view after removing the part marker. Every URL the page tries to
     * load is passed to openLink, and returning true stops the web view from navigating itself.
     */
    private void addTableWebView(String value) {
        WebView view = new YahooWebView(getContext(), value.replace("investing_image_flag", ""), "UTF-8");
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                openLink(url);

                return true;
            }
        });
        contentContainer.addView(view);
    }

    /**
     * Builds the action bar once and caches it, so the builder argument is ignored on later calls.
     * The c.f.c.e_2.d(getThirdPartyUrl()) test chooses the button set; in its true branch, tablets
     * also get a comment bubble. The title is screenTitle when it is set, otherwise the analysis
     * or news term.
     */
    public View getActionBarView(ActionBarBuilder actionBarBuilder) {
        if (actionBarView != null) {
            return actionBarView;
        }

        String dialogTitle;
        // This sets the tag on the headline field titleView, not on the local titleView declared
        // below for the action bar title.
        titleView.setTag("TAG_REFRESH_VIEW");
        if (actionBarBuilder == null) {
            actionBarBuilder = new ActionBarBuilder(getActivity(), mApp);
        }

        if (c.f.c.e_2.d(getThirdPartyUrl())) {
            if (AppUtils.isTablet) {
                actionBarView = actionBarBuilder.buildActionBar(new int[]{R.drawable.logo, R.drawable.btn_back, R.layout.screen_header, R.layout.comment_bubble, R.drawable.btn_share, R.drawable.icn_more});
                ImageView commentBubbleEmpty = (ImageView) actionBarView.findViewById(R.id.action_bar_comment_bubble_empty);
                ImageView commentBubbleImage = (ImageView) actionBarView.findViewById(R.id.action_bar_comment_bubble_image);
                AppUtils.tintImage(commentBubbleImage, R.color.vector_action_bar);
                RelativeLayout commentBubbleWithNumber = (RelativeLayout) actionBarView.findViewById(R.id.action_bar_comment_bubble_with_number);
                TextViewExtended commentBubbleText = (TextViewExtended) actionBarView.findViewById(R.id.action_bar_comment_bubble_text);

                String comments = "";
                // The count comes from commentsHandler only when neither record is loaded;
                // otherwise it comes from analysis or news, in that order.
                if (analysis == null && news == null) {
                    if (commentsHandler != null) {
                        comments = String.valueOf(commentsHandler.getCommentsCount());
                    }
                } else if (analysis != null) {
                    comments = analysis.getComments_cnt();
                } else {
                    comments = news.getComments_cnt();
                }
                if (!TextUtils.isEmpty(comments)) {
                    // A count below 1 shows the add-comment icon, 1 to 99 shows the number, and
                    // 100 or more, for example 250, shows comments_max_num. Integer.valueOf throws
                    // on a count that is not numeric.
                    if (Integer.valueOf(comments) < 1) {
                        commentBubbleEmpty.setImageResource(R.drawable.ic_add_comment);
                        commentBubbleEmpty.setVisibility(View.VISIBLE);
                        AppUtils.tintImage(commentBubbleEmpty, R.color.vector_action_bar);
                    } else {
                        commentBubbleEmpty.setVisibility(View.GONE);
                        commentBubbleWithNumber.setVisibility(View.VISIBLE);
                        if (Integer.valueOf(comments) < 100) {
                            commentBubbleText.setText(comments);
                        } else {
                            commentBubbleText.setText(R.string.comments_max_num);
                        }
                    }
                }
                commentBubbleEmpty.setOnClickListener(v -> {
                    AnalyticsTracker2 tracker = new AnalyticsTracker2(v.getContext());
                    tracker.setCategory("Comments");
                    tracker.setAction("Top Bar Comments Icon");
                    tracker.setLabel("Tap On Comments Icon");
                    tracker.sendEvent();
                    commentsHandler.openComments();
                });
                commentBubbleWithNumber.setOnClickListener(view -> commentsHandler.openComments());

            } else {
                actionBarView = actionBarBuilder.buildActionBar(new int[]{R.drawable.btn_back, R.layout.screen_header, R.drawable.btn_search});
            }
        } else {
            if (AppUtils.isTablet) {
                actionBarView = actionBarBuilder.buildActionBar(new int[]{R.drawable.logo, R.drawable.btn_back, R.layout.screen_header, R.drawable.btn_text_size});
            } else {
                actionBarView = actionBarBuilder.buildActionBar(new int[]{R.drawable.btn_back, R.layout.screen_header, R.drawable.btn_text_size});
            }
        }

        String dialogTitle1 = meta.getTerm(this instanceof AnalysisFragment ? R.string.analysis : R.string.news);
        final AutoResizeTextView titleView = (AutoResizeTextView) actionBarView.findViewById(R.id.screen_title);

        dialogTitle = dialogTitle1;
        if (!TextUtils.isEmpty(screenTitle)) {
            dialogTitle = screenTitle;
        }
        titleView.setText(dialogTitle);

        return actionBarView;
    }

    /**
     * Wires the bottom article tabs held by the activity's TabManager: comments, share, save and
     * text size. Each tap acts only when isActionTabsHidden is true and logs an analytics event
     * first. The article tab bar is made visible and the main tab bar invisible; onDestroyView
     * shows the main bar again.
     */
    private void initActionTabs() {
        TabManager tabManager = ((LiveActivity) getActivity()).tabManager;
        View view = tabManager.rootView.findViewById(R.id.article_action_tabs_container);
        commentsTab = (ConstraintLayout) view.findViewById(R.id.comments_tab);
        commentsTabIcon = (AppCompatImageView) view.findViewById(R.id.comments_tab_icon);
        commentsNum = (TextViewExtended) view.findViewById(R.id.comments_num);
        ConstraintLayout shareTab = (ConstraintLayout) view.findViewById(R.id.share_tab);
        ConstraintLayout saveTab = (ConstraintLayout) view.findViewById(R.id.save_tab);
        saveTabIcon = (AppCompatImageView) view.findViewById(R.id.save_tab_icon);
        ConstraintLayout textSizeTab = (ConstraintLayout) view.findViewById(R.id.text_size_tab);

        updateCommentsBadge();
        updateSaveIcon();
        commentsTab.setOnClickListener(v -> {
            if (isActionTabsHidden()) {
                if (AppUtils.isTablet) {
                    // On tablets a comments event is logged only when there are no comments yet;
                    // phones always log a footer event before opening comments.
                    if (commentsHandler.getCommentsCount() < 1) {
                        AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
                        tracker.setCategory("Comments");
                        tracker.setAction("Top Bar Comments Icon");
                        tracker.setLabel("Tap On Comments Icon");
                        tracker.sendEvent();
                    }
                } else {
                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
                    tracker.setCategory("Footer");
                    tracker.setAction("News & Analysis Footer");
                    tracker.setLabel("Comments");
                    tracker.sendEvent();
                }
                commentsHandler.openComments();
            }
        });
        shareTab.setOnClickListener(v -> {
            if (isActionTabsHidden()) {
                AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
                tracker.setCategory("Footer");
                tracker.setAction("News & Analysis Footer");
                tracker.setLabel("Share");
                tracker.sendEvent();
                shareArticle();
            }
        });
        saveTab.setOnClickListener(v -> {
            if (isActionTabsHidden()) {
                AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
                tracker.setCategory("Footer");
                tracker.setAction("News & Analysis Footer");
                tracker.setLabel("Save Article");
                tracker.sendEvent();
                onSaveClicked();
            }
        });
        textSizeTab.setOnClickListener(v -> {
            if (isActionTabsHidden()) {
                AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
                tracker.setCategory("Footer");
                tracker.setAction("News & Analysis Footer");
                tracker.setLabel("Text Size Switcher");
                tracker.sendEvent();
                showTextSizeMenu(textSizeTab);
            }
        });
        view.setVisibility(View.VISIBLE);
        tabManager.tabsView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns false while actionTabsView is null, which keeps all four tab actions from running
     * until a subclass assigns it.
     */
    private boolean isActionTabsHidden() {
        return actionTabsView != null && actionTabsView.getVisibility() == View.GONE;
    }

    /**
     * Offers three presets that store headline, info and content sizes and broadcast
     * ACTION_TEXT_SIZE_CHANGED, which TextSizeReciever turns into updateTextSizes. For the normal
     * and large presets, tablet headline and content sizes are 1.5 times the phone values; for
     * example, normal headline 25 becomes 37.5.
     */
    public void showTextSizeMenu(View view) {

        final ListPopupWindow listPopupWindow = new ListPopupWindow(getActivity());
        listPopupWindow.setModal(true);
        final Intent intent = new Intent(IntentExtras.ACTION_TEXT_SIZE_CHANGED);
        ArrayList<PopupMenuItem> items = new ArrayList<PopupMenuItem>();

        items.add(new PopupMenuItem(0, meta.getTerm(R.string.text_size_normal), v -> {
            listPopupWindow.dismiss();
            mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 37.5f : 25.0f);
            mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 20.625f : 13.5f);
            mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 26.25f : 17.5f);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }));
        items.add(new PopupMenuItem(0, meta.getTerm(R.string.text_size_large), v -> {
            listPopupWindow.dismiss();
            mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 45.0f : 30.0f);
            mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 24.75f : 16.5f);
            mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 31.5f : 21.0f);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }));
        items.add(new PopupMenuItem(0, meta.getTerm(R.string.text_size_xlarge), view1 -> {
            listPopupWindow.dismiss();
            mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 52.5f : 35.5f);
            mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 28.875f : 17.0f);
            mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 36.75f : 24.5f);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }));

        float headlineSize = mApp.getFloatPref(R.string.pref_article_headline_size, 25.0f);
        // The checked row is inferred from the stored headline size: 25 or 37.5 marks normal, 30
        // or 45 marks large, and any other value marks extra large. An unset preference reads 25,
        // so normal is checked. Unchecked rows get -999 as their icon.
        if (headlineSize == 37.5f || headlineSize == 25.0f) {
            items.get(0).setIcon(R.drawable.icn_check_popup);
            items.get(1).setIcon(-999);
            items.get(2).setIcon(-999);
        } else if (headlineSize == 45.0f || headlineSize == 30.0f) {
            items.get(0).setIcon(-999);
            items.get(1).setIcon(R.drawable.icn_check_popup);
            items.get(2).setIcon(-999);
        } else {
            items.get(0).setIcon(-999);
            items.get(1).setIcon(-999);
            items.get(2).setIcon(R.drawable.icn_check_popup);
        }
        TextSizeAdapter newsMenuAdapter = new TextSizeAdapter(meta, getActivity(), items, mApp);
        listPopupWindow.setAdapter(newsMenuAdapter);
        listPopupWindow.setAnchorView(view);

        if (!mApp.isRtl()) {
            double width = mApp.measureContentWidth(newsMenuAdapter);
            // Left-to-right menus are sized to the measured content width plus 10 percent, for
            // example 200 px becomes 220. Right-to-left menus get a fixed width of 500.
            listPopupWindow.setContentWidth((int) (width + 0.1 * width));
        } else {
            listPopupWindow.setContentWidth(500);
        }

        listPopupWindow.show();
    }

    /**
     * Live query of saved rows with this type code and itemId; findAll returns an empty result,
     * not null, when nothing matches.
     */
    private RealmResults<RealmSavedArticle> querySavedArticles(SavedItemsFilterEnum type) {
        RealmResults<RealmSavedArticle> savedItems = RealmManager.getUIRealm()
                .where(RealmSavedArticle.class)
                .equalTo("type", type.getCode())
                .equalTo("id", itemId)
                .findAll();
        return savedItems;
    }

    /**
     * Deletes the first matching saved row inside a transaction. RealmResults.first() throws when
     * the query is empty, so this expects the row to exist, as it does after a saved article is
     * deleted.
     */
    private void removeSavedArticle(SavedItemsFilterEnum type) {

        RealmSavedArticle article = null;
        if (querySavedArticles(type) != null) {
            article = querySavedArticles(type).first();
        }

        RealmSavedArticle finalArticle = article;
        RealmManager.getUIRealm().executeTransaction(realm -> {
            if (finalArticle != null) {
                finalArticle.deleteFromRealm();
            }
        });
    }

    /**
     * Removes every change listener on the held results, including those added in initSavedState;
     * a result that was never queried is skipped.
     */
    private void removeRealmListeners() {
        if (savedNews != null) {
            savedNews.removeAllChangeListeners();
        }
        if (savedAnalysis != null) {
            savedAnalysis.removeAllChangeListeners();
        }
    }

    /**
     * Stores type, id and the timestamp set by saveArticle. copyToRealmOrUpdate replaces a row
     * with the same primary key rather than adding a second one.
     */
    private void saveArticleToRealm(SavedItemsFilterEnum type) {

        RealmManager.getUIRealm().executeTransaction(realm -> {
            RealmSavedArticle item = new RealmSavedArticle();

            item.setType(type.getCode());
            item.setId(itemId);
            item.setTimeStamp(timestamp);
            realm.copyToRealmOrUpdate(item);
        });
    }

    /**
     * Queues wakeful work carrying the item id, the app language id, "news" or "analysis" as the
     * type, and whether the article came from a push.
     */
    private void sendThirdPartyIntent(boolean isNews) {

        Intent intent = new Intent("ACTION_SEND_TP");
        intent.putExtra("item_id", itemId);
        intent.putExtra(IntentExtras.EXTRA_LANGUAGE_ID, mApp.getLanguageId());
        intent.putExtra("INTENT_TP_TYPE", isNews ? "news" : "analysis");
        intent.putExtra("from_push", fromPush);
        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }

    /**
     * News takes priority over analysis. Records that are no longer valid in Realm are skipped,
     * and null is returned when neither can be used; callers test the result with
     * TextUtils.isEmpty, which treats null as empty.
     */
    private String getThirdPartyUrl() {
        if (news != null && news.isValid()) {
            return news.getThird_party_url();
        } else if (analysis != null && analysis.isValid()) {
            return analysis.getThird_party_url();
        }
        return null;
    }

    /**
     * Shows a long snackbar on the parent fragment's view. Its action opens saved items, in the
     * tablet general container or through moveTo on phones. The snackbar is kept in a field so
     * onPause can dismiss it. The text is white, at most two lines, and start-aligned, using text
     * alignment from API 23 and gravity before that.
     */
    private void showSavedSnackbar() {

        String snackbarText = meta.getTerm(R.string.article_saved_confirmation);
        String snackbarActionText = meta.getTerm(R.string.saved_items);
        snackbar = Snackbar.make(getParentFragment().getView(), snackbarText, Snackbar.LENGTH_LONG);
        snackbar.setAction(snackbarActionText, view2 -> {
            if (AppUtils.isTablet) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("SCREEN_TAG", FragmentTag.SAVED_ITEMS);
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
            } else {
                moveTo(FragmentTag.SAVED_ITEMS, new Bundle());
            }
            snackbar.dismiss();
        });

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.toast_background));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        textView.setMaxLines(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        } else {
            textView.setGravity(Gravity.START);
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        snackbar.show();
    }

    /**
     * Adds one medium-rectangle ad to the ad_article frame. It returns early when the frame is
     * missing, when ads are not allowed for this unit (the frame is then hidden) or when an ad is
     * already there, so repeated calls load at most one. Targeting carries the screen id, the
     * entity type and the news or content id with its section.
     */
    protected void loadAd() {
        FrameLayout adLayout = (FrameLayout) rootView.findViewById(R.id.ad_article);
        String adUnitId = meta.getAdUnitId(R.string.ad_inter_unit_id300x250);

        if (adLayout == null) {
            return;
        }

        if (!mApp.shouldShowAd(adUnitId)) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        if (adLayout.getChildCount() >= 1) { // ad is already there
            return;
        }
        // Built with the application context; blocking descendant focus keeps focus from moving
        // into the ad view's children.
        adView = new PublisherAdView(getActivity().getApplicationContext());
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        adLayout.addView(adView);

        // The entity type is analysis whenever news is null, so the targeting keys below switch
        // between newsID and contentID on that test alone.
        final int entityTypeID = news == null ? EntitiesTypesEnum.ANALYSIS.getServerCode() : EntitiesTypesEnum.NEWS.getServerCode();
        PublisherAdRequest.Builder builder = AppUtils.createAdRequestBuilder(mApp);
        builder.addCustomTargeting("Screen_ID", "" + screenId);
        builder.addCustomTargeting("MMT_ID", "" + entityTypeID);

        if (entityTypeID == EntitiesTypesEnum.NEWS.getServerCode()) {
            builder.addCustomTargeting("newsID", "" + itemId);
            builder.addCustomTargeting("Section", AppUtils.getAdSection(mApp, EntitiesTypesEnum.NEWS));
        } else {
            builder.addCustomTargeting("contentID", "" + itemId);
            builder.addCustomTargeting("Section", AppUtils.getAdSection(mApp, EntitiesTypesEnum.ANALYSIS));
        }

        PublisherAdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        mApp.logAdRequest(adRequest, "Article", adUnitId);
    }

    /**
     * Runs only for native articles on phones. It reads itemId from the arguments when unset,
     * attaches a change listener so isSaved and the bookmark icon follow Realm, sets the starting
     * state from the current row count, then wires the action tabs. Tablets and third-party
     * articles skip all of it, so the tab views stay unassigned.
     */
    protected void initSavedState(boolean isAnalysis) {
        if (TextUtils.isEmpty(getThirdPartyUrl()) && !AppUtils.isTablet) {
            if (itemId <= 0) {
                itemId = getArguments().getLong("item_id");
            }
            if (isAnalysis) {
                savedAnalysis = querySavedArticles(SavedItemsFilterEnum.ANALYSIS);
                // Realm calls this listener on later changes to the result set, so a save or
                // delete made elsewhere also updates the icon while the fragment is resumed.
                savedAnalysis.addChangeListener(realmResults -> {
                    isSaved = realmResults.size() > 0;
                    updateSaveIcon();
                });
                isSaved = savedAnalysis.size() > 0;
                if (savedAnalysis == null && screenId == ScreenType.SAVED_ITEMS.getScreenId()) {
                    saveArticleToRealm(SavedItemsFilterEnum.ANALYSIS);
                    isSaved = true;
                }
            } else {
                savedNews = querySavedArticles(SavedItemsFilterEnum.NEWS);
                savedNews.addChangeListener(realmResults -> {
                    isSaved = realmResults.size() > 0;
                    updateSaveIcon();
                });
                isSaved = savedNews.size() > 0;
                if (savedNews == null && screenId == ScreenType.SAVED_ITEMS.getScreenId()) {
                    saveArticleToRealm(SavedItemsFilterEnum.ANALYSIS);
                    isSaved = true;
                }
            }
            initActionTabs();
        }
    }

    /**
     * Takes the count from the loaded record, or from commentsHandler when neither record is set;
     * with no handler the empty string leaves the badge unchanged.
     */
    private void updateCommentsBadge() {
        String commentsText;
        if (analysis == null && news == null) {
            commentsText = commentsHandler != null ? String.valueOf(commentsHandler.getCommentsCount()) : "";
        } else {
            commentsText = analysis != null ? analysis.getComments_cnt() : news.getComments_cnt();
        }
        updateCommentsCount(commentsText);
    }

    /**
     * An empty text changes nothing. A count below 1 shows the add-comment icon and hides the
     * number, 1 to 99 shows the number, and 100 or more, for example 150, shows comments_max_num.
     * The tab becomes clickable only after a count is applied.
     */
    public void updateCommentsCount(String commentsText) {
        if (!TextUtils.isEmpty(commentsText)) {
            if (Integer.valueOf(commentsText) < 1) {
                commentsTabIcon.setImageResource(R.drawable.ic_add_comment);
                commentsNum.setVisibility(View.GONE);
            } else {
                commentsTabIcon.setImageResource(R.drawable.ic_comments);
                if (Integer.valueOf(commentsText) < 100) {
                    commentsNum.setText(commentsText);
                } else {
                    commentsNum.setText(R.string.comments_max_num);
                }
                commentsNum.setVisibility(View.VISIBLE);
            }
            commentsTab.setClickable(true);
        }
    }

    /**
     * Cuts the prepared HTML around images, video spans and tables into htmlParts, splits every
     * part at </p>, then posts view creation to the front of the current thread's message queue.
     * CRLF pairs become spaces first so that one regex match can cover a tag that spans lines.
     */
    private void parseArticleContent(String article) {
        article = article.replaceAll("\r\n", " ");
        htmlParts.clear();
        contentViews.clear();
        // collects the image urls; the returned html is not used
        replaceImgTags(article);
        String newArticle = prepareContent(article);

        // Three alternatives: an img tag with a quoted src, a span containing youtube_ID up to its
        // </span>, or a table element up to its closing tag. The class [.&[^<]] accepts any
        // character except '<', so the video span cannot run across another tag.
        Pattern Patn = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>|<span[.&[^<]]*youtube_ID[.&[^<]]*</span>" +
                "|[<][^/]?table[^>]*[>](.*?)[<][/]?table*[>]");
        Matcher matchImg = Patn.matcher(newArticle);

        int posImg = 0;

        while (matchImg.find()) {

            int start = matchImg.start();
            int end = matchImg.end();

            String groupImg = matchImg.group();

            if (groupImg.startsWith("<span")) {

                int quotesIndex = matchImg.group().indexOf("\"");
                int quotesIndexLast = matchImg.group().lastIndexOf("\"");
                String strUrl = ("http://img.youtube.com/vi/" + matchImg.group().substring(quotesIndex + 1, quotesIndexLast));
                String strUrlDefault = strUrl + "/0.jpg";

                // The first text chunk is added as it is; later chunks get a leading <br> to set
                // them apart from the media before them.
                if (htmlParts.size() < 1) {
                    htmlParts.add(newArticle.substring(posImg, start));
                    htmlParts.add(strUrlDefault);
                } else {
                    htmlParts.add("<br>" + newArticle.substring(posImg, start));
                    htmlParts.add(strUrlDefault);
                }


            } else if (start < 4) {
                // A match that starts within the first four characters is added on its own with
                // the marker, with no separate text part before it.
                htmlParts.add("investing_image_flag" + matchImg.group(0));
            } else {

                if (htmlParts.size() < 1) {
                    htmlParts.add(newArticle.substring(posImg, start));

                    htmlParts.add("investing_image_flag" + matchImg.group(0));
                } else {
                    htmlParts.add("<br>" + newArticle.substring(posImg, start));
                    htmlParts.add("investing_image_flag" + matchImg.group(0));

                }
            }

            // posImg moves past each match so the next text chunk starts after it; the tail after
            // the last match is added below even when it is empty.
            posImg = end;

        }

        htmlParts.add(newArticle.substring(posImg));

        splitParagraphs(htmlParts);

        // Views are built in the posted runnable, so htmlParts must still hold this parse's parts
        // when it runs. After the views are added, ArticleContentLayoutListener is attached to the
        // container's global layout events.
        new Handler().postAtFrontOfQueue(() -> {
            addContentViews();

            contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ArticleContentLayoutListener(BaseArticleFragment.this));
        });
    }

    /**
     * Replaces each part with its pieces split at </p>, adding </p> back to each piece. For
     * example, "a</p>b" becomes "a</p>" and "b</p>", and an empty part becomes "</p>". The loop
     * walks a copy because the list changes inside it; originals are removed from the front and
     * pieces appended, so the original order is kept.
     */
    private void splitParagraphs(ArrayList<String> paragraphs) {
        ArrayList<String> paragraphsCopy = new ArrayList<>(paragraphs);
        for (String paragraph : paragraphsCopy) {
            String[] array = paragraph.split("</p>");
            paragraphs.remove(paragraphs.indexOf(paragraph));
            for (String part : array) {
                paragraphs.add(part + "</p>");
            }
        }
    }

    /**
     * Swaps each URLSpan for a ClickSpan over the same range so the custom movement method can
     * recognise the link and read its URL. The cast expects the view's text to be a
     * SpannableString.
     */
    private void replaceUrlSpans(TextView textView) {
        SpannableString span = (SpannableString) textView.getText();
        URLSpan[] spans = span.getSpans(0, span.length(), URLSpan.class);
        for (URLSpan urlSpan : spans) {
            int start = span.getSpanStart(urlSpan);
            int end = span.getSpanEnd(urlSpan);
            span.removeSpan(urlSpan);
            ClickSpan clickSpan = new ClickSpan(urlSpan.getURL());
            span.setSpan(clickSpan, start, end, 0);
        }
    }

    /**
     * Builds one view per part, in order. Text parts become selectable TextViews with custom link
     * handling, iframe parts in an AnalysisFragment become embedded video, tables become web
     * views, and images or video thumbnails become ImageViews loaded asynchronously.
     * updateTextSizes runs after each part, so each new text view gets the stored size.
     */
    private void addContentViews() {

        for (String part : htmlParts) {

            boolean isImage = part.contains("investing_image_flag");
            boolean isYoutube = part.startsWith("http://img.youtube.com/vi/");
            String url = "";

            if (!isImage && !isYoutube) {

                // The text branch is taken unless the part contains both iframe and anchor and
                // this is an AnalysisFragment; that case goes to loadEmbeddedVideo instead.
                if (!part.contains("iframe") || !part.contains("anchor") || !(this instanceof AnalysisFragment)) {

                    TextView mContentTextView = (TextView) View.inflate(
                            mApp.getApplicationContext(), R.layout.article_content, null);
                    // For right-to-left languages, paragraph tags become double breaks and a
                    // right-to-left mark (U+200F) is put in front, so the paragraph's direction
                    // starts as right-to-left.
                    if (mApp.isRtl()) {
                        Pattern Pa11 = Pattern.compile("<p>");
                        Matcher ma11 = Pa11.matcher(part);
                        part = ma11.replaceAll("");

                        Pattern pat = Pattern.compile("</p>");
                        Matcher match = pat.matcher(part);
                        part = match.replaceAll("<br/><br/>");

                        part = "\u200F" + part;
                    }
                    mContentTextView.setTextIsSelectable(true);
                    mContentTextView.setLinkTextColor(getResources().getColor(R.color.c559));
                    mContentTextView.setTextColor(getResources().getColor(R.color.c201));
                    mContentTextView.setGravity(mApp.isRtl() ? Gravity.RIGHT : Gravity.LEFT);
                    //increase line spacing a little
                    mContentTextView.setLineSpacing(1.0f, 1.2f);

                    // initialize moves the selection to the end of the text so nothing starts
                    // highlighted; onTouchEvent finds the clickable span under the finger and
                    // decides whether to consume the event.
                    mContentTextView.setMovementMethod(new LinkMovementMethod() {
                        @Override
                        public void initialize(final TextView widget, final Spannable text) {
                            Selection.setSelection(text, text.length());
                        }


                        @Override
                        public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
                            final int action = event.getAction();

                            // The touch point is turned into a text offset by subtracting padding
                            // and adding scroll, then the layout gives the line at that height and
                            // the character at that x.
                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                                AppLogger.tag("1502").debug("onTouchEvent action:" + action);
                                int x = (int) event.getX();
                                int y = (int) event.getY();

                                x -= widget.getTotalPaddingLeft();
                                y -= widget.getTotalPaddingTop();

                                x += widget.getScrollX();
                                y += widget.getScrollY();

                                final Layout layout = widget.getLayout();
                                final int line = layout.getLineForVertical(y);
                                final int off = layout.getOffsetForHorizontal(line, x);

                                final ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                                // A touch on a link is consumed on both down and up so the
                                // selectable text does not start a selection, but the link acts
                                // only on up.
                                if (link.length != 0) {
                                    if (action == MotionEvent.ACTION_UP) {

                                        Selection.setSelection(buffer,
                                                buffer.getSpanStart(link[0]),
                                                buffer.getSpanEnd(link[0]));

                                        if (link[0] instanceof ClickSpan) {

                                            Map<String, String> map = null;
                                            ClickSpan span = (ClickSpan) link[0];

                                            String url = span.getURL();
                                            if (url != null && url.length() > 0) {
                                                // Internal links are recognised by their query key
                                                // and opened only when the matching map holds a
                                                // non-empty title for that exact URL. Any other URL
                                                // that URLUtil accepts opens in the external article
                                                // screen.
                                                if (url.contains("pairId")) {
                                                    map = pairLinks;
                                                } else if (url.contains("newsId")) {
                                                    map = newsLinks;
                                                } else if (url.contains("analysisId")) {
                                                    map = analysisLinks;
                                                } else if (url.contains("eventId")) {
                                                    map = eventLinks;
                                                }
                                                if (map != null) {
                                                    String str = map.get(span.getURL());
                                                    if (str != null && str.length() > 0) {
                                                        openLink(span.getURL());
                                                    }
                                                } else {
                                                    if (url != null && URLUtil.isValidUrl(url)) {
                                                        String title = meta.getTerm(R.string.news);
                                                        if (news != null) {
                                                            if (!TextUtils.isEmpty(news.getThird_party_url())) {
                                                                // For third-party news a click-out event is sent
                                                                // with the provider name as label and as dimension
                                                                // 47, plus dimension 15 set to 1.
                                                                String label = "3rd Party News";
                                                                if (getArguments().getBoolean("IS_ANALYSIS_ARTICLE", false)) {
                                                                    label = "3rd Party Analysis";
                                                                }
                                                                AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
                                                                tracker.setCategory(label);
                                                                tracker.setAction("Click Out");
                                                                tracker.setLabel(news.getNews_provider_name());
                                                                tracker.addCustomDimension(47, news.getNews_provider_name());
                                                                tracker.addCustomDimension(15, 1f);
                                                                tracker.sendEvent();
                                                            }
                                                        } else if (analysis != null) {
                                                            title = meta.getTerm(R.string.analysis);
                                                        }
                                                        if (AppUtils.isTablet) {
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("activity_title", title);
                                                            bundle.putString(IntentExtras.EXTRA_URL, url);
                                                            LiveActivityTablet activityTablet = ((LiveActivityTablet) getActivity());
                                                            activityTablet.getMenuFragment().showOtherFragment(TabletFragmentTagEnum.EXTERNAL_ARTICLE_FRAGMENT_TAG, bundle);
                                                        } else {
                                                            //start external activity
                                                            Intent intent = new Intent(getActivity(), ExternalArticleActivity.class);
                                                            intent.putExtra("IS_ANALYSIS_ARTICLE", false);
                                                            intent.putExtra("activity_title", title);
                                                            intent.putExtra(IntentExtras.EXTRA_URL, url);
                                                            // With CLEAR_TOP and SINGLE_TOP, an
                                                            // ExternalArticleActivity already in the task
                                                            // receives the new intent with the activities above
                                                            // it cleared, instead of a second copy being
                                                            // created.
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    return true;
                                } else {
                                    return false;
                                }
                            } else if (2 == action) {
                                // Action 2 is ACTION_MOVE; consuming it keeps moves from reaching
                                // the Touch handler below.
                                return true;
                            }

                            AppLogger.tag("1502").debug("onTouchEvent action:" + action);
                            // Other actions, such as cancel, fall through to the framework Touch
                            // handler, which handles scrolling.
                            return Touch.onTouchEvent(widget, buffer, event);
                        }


                        @Override
                        public boolean canSelectArbitrarily() {
                            return true;
                        }
                    });


                    // HtmlTagHandler takes the tags Html.fromHtml does not handle itself; no image
                    // getter is passed.
                    mContentTextView.setText(Html.fromHtml(part, null, new HtmlTagHandler()));

                    Spannable s = (Spannable) mContentTextView.getText();


                    BreakIterator words = BreakIterator.getWordInstance(Locale.US);
                    words.setText(mContentTextView.getText().toString());
                    int start = words.first();
                    int end = words.next();
                    while (end != BreakIterator.DONE) {
                        String word = mContentTextView.getText().toString().substring(start, end);
                        if (Character.isLetterOrDigit(word.charAt(0))) {
                            s.setSpan(null, start, end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        start = end;
                        end = words.next();


                    }

                    replaceUrlSpans(mContentTextView);

                    // A positive commentLangId overrides the gravity set above: Hebrew and Arabic
                    // get gravity 4 with a right-to-left container, and every other language gets
                    // left gravity with a left-to-right container.
                    if (commentLangId > 0) { // RTL support
                        if (commentLangId == Lang.HEBREW.getId() || commentLangId == Lang.ARABIC.getId()) {
                            mContentTextView.setGravity(4);
                            contentContainer.setTextDirection(View.TEXT_DIRECTION_RTL);
                        } else {
                            mContentTextView.setGravity(Gravity.LEFT);
                            contentContainer.setTextDirection(View.TEXT_DIRECTION_LTR);
                        }
                    }

                    contentViews.add(mContentTextView);
                    contentContainer.addView(mContentTextView);
                } else {
                    // The video URL runs from the first "http" to the next double quote after it.
                    // For example, src="http...x" followed by a quote gives everything from http
                    // up to that quote.
                    String videoUrl = part.substring(part.indexOf("http"), part.indexOf("\"", part.indexOf("http")));
                    ((AnalysisFragment) this).loadEmbeddedVideo(videoUrl);
                }

            } else if (part.contains("<table")) {
                htmlParts.indexOf(part);
                part.replace("investing_image_flag", "");
                addTableWebView(part);
            } else {

                // Image and video parts share one ImageView that fills the width and wraps its
                // height until the bitmap arrives and the size is adjusted.
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                if (isYoutube) {
                    // Media parts received a trailing </p> in splitParagraphs, and it is removed
                    // here to get back the plain thumbnail URL.
                    if (part.contains("</p>")) {
                        url = part.replace("</p>", "");
                    } else {
                        url = part;
                    }

                    String strIdUrl = url;

                    int count = 26;
                    int qusIndex = strIdUrl.lastIndexOf("/");
                    String id = strIdUrl.substring(count, qusIndex);
                    imageView.setOnClickListener(new ImageClickListener(id));

                } else if (isImage) {
                    part.replace("investing_image_flag", "");

                    // The last src value in the image markup becomes the URL to load; with none,
                    // url stays empty.
                    Pattern pattern = Pattern.compile("(?<=<img src=\")[^\"]*");
                    Matcher matcher = pattern.matcher(part);
                    while (matcher.find()) {
                        url = matcher.group();
                    }
                }

                // The bitmap loads asynchronously. Images wider than 100 px are scaled to the view
                // width after layout, and narrower ones are shown at twice their pixel size.
                loadImageWithCallback(url, new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
                        if (resource != null) {

                            imageView.setImageBitmap(resource);

                            // The height is the bitmap height times the view width over the bitmap
                            // width. For example, a 600x400 bitmap in a 900 px view gives a ratio
                            // of 1.5 and a height of 600. A ratio measured in portrait is stored
                            // in AppUtils.imageRatio and reused when the view width is still 0.
                            if (resource.getWidth() > 100) {
                                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // The listener removes itself first, so the resize runs on
                                        // one layout pass only.
                                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                        // Without a context the fragment is detached and
                                        // getResources would throw IllegalStateException, so the
                                        // resize is skipped.
                                        if (getContext() != null) {

                                            double ratio;
                                            if (imageView.getWidth() != 0) {
                                                ratio = (double) imageView.getWidth() / (double) resource.getWidth();
                                                if (ratio != 0) {
                                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                                                        AppUtils.imageRatio = ratio;
                                                }
                                            } else {
                                                ratio = AppUtils.imageRatio;
                                            }
                                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                            layoutParams.height = (int) ((double) resource.getHeight() * ratio);
                                            imageView.requestLayout();
                                        }

                                    }
                                });
                            } else {
                                // Small images are doubled, for example 40x30 becomes 80x60, and
                                // aligned to the right or left according to the language
                                // direction.
                                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(resource.getWidth() * 2, resource.getHeight() * 2);
                                if (mApp.isRtl()) {
                                    ivParams.gravity = Gravity.RIGHT;
                                } else {
                                    ivParams.gravity = Gravity.LEFT;
                                }
                                imageView.setLayoutParams(ivParams);
                                imageView.requestLayout();
                            }

                        }
                    }
                });

                if (isImage) {

                    // The tag holds the title-tagged URL that buildImageUrl also adds to
                    // imageUrls, so openLink finds it in the list and opens the image viewer.
                    imageView.setTag(buildImageUrl(part));
                    imageView.setOnClickListener(v -> {

                        openLink(v.getTag().toString());
                    });

                }

                // Video thumbnails are wrapped in a RelativeLayout with a centred play icon over
                // them; the click listener set earlier on the thumbnail opens the player.
                if (isYoutube) {

                    ImageView youtubeIconIv = new ImageView(getActivity());
                    RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // -1 is RelativeLayout.TRUE, the value addRule expects for rules that take no
                    // anchor view.
                    ivParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    youtubeIconIv.setBackgroundResource(R.drawable.icn_play_big);
                    youtubeIconIv.setLayoutParams(ivParams);
                    RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                    relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    relativeLayout.addView(imageView);
                    relativeLayout.addView(youtubeIconIv);
                    contentContainer.addView(relativeLayout);
                } else {
                    contentContainer.addView(imageView);
                }
            }

            updateTextSizes();
        }
    }

    /**
     * Logs the click, then takes the target URL from g_2.a. When the record's l() is true, the URL
     * opens through ACTION_VIEW; otherwise the id parsed from the URL opens a native article. The
     * analysis flag comes from /analysis/ in the URL, and on phones /news/ selects the news screen
     * while anything else selects the analysis screen.
     */
    public void onRecommendationClicked(com.fentario.OBSDK.a.f_2 recommendation) {

        AppUtils.trackEvent(getContext(), "Outbrain", recommendation.p());

        String url = g_2.a(recommendation);

        if (recommendation.l()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            i.setData(uri);
            startActivity(i);
        } else {
            long articleId = AppUtils.parseIdFromUrl(url);
            boolean isAnalysis = url.contains("/analysis/");
            if (getActivity() instanceof LiveActivityTablet) {
                startArticleFragmentByType(articleId, meta.getTerm(R.string.news), screenId, getArguments().getInt("PARENT_SCREEN_ID", 0), commentLangId, null, isAnalysis);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("activity_title", "");
                bundle.putBoolean("IS_ANALYSIS_ARTICLE", isAnalysis);
                bundle.putString("INTENT_ANALYTICS_SOURCE", "");
                bundle.putLong("item_id", articleId);
                bundle.putInt("screen_id", -1);
                if (url.contains("/news/")) {
                    moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, bundle);
                } else {
                    moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, bundle);
                }
            }
        }

    }

    /**
     * Signed-in users toggle: a saved article is deleted, otherwise an engagement event is logged
     * and the save is queued, and saveReceiver receives the result of either request. Signed-out
     * users are sent to sign-in with the source recorded as Save Article.
     */
    public void onSaveClicked() {
        if (mApp.isLoggedIn()) {
            AppLogger.tag("JORDAN").debug("mItemId" + itemId);
            if (isSaved) {
                deleteSavedArticle();
            } else {
                AnalyticsTracker2 tracker = new AnalyticsTracker2(getContext());
                tracker.setCategory("Content Engagement");
                tracker.setAction("Articles");
                tracker.setLabel("Save Article");
                tracker.sendEvent();
                saveArticle();
            }
        } else {
            AppUtils.setSignInSource(mApp, "Save Article");
            if (AppUtils.isTablet) {
                LiveActivityTablet activityTablet = ((LiveActivityTablet) getActivity());
                activityTablet.getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
            } else {
                Intent signInIntent = new Intent(getContext(), SignInOutActivity.class);
                startActivity(signInIntent);
            }
        }
    }

    /**
     * Adds or removes the same scrollListener instance, so the onResume and onPause calls stay
     * paired; without a scroll view nothing happens.
     */
    private void setScrollListening(boolean isListening) {
        if (scrollView != null) {
            if (isListening) {
                scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            } else {
                scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            }
        }
    }

    /**
     * Fetches recommendations once the visible bottom is within 10 percent of the last child's
     * bottom, using diff = bottom − 0.1·bottom − (height + scrollY). For example, bottom 5000,
     * height 1000 and scrollY 3600 give 5000 − 500 − 4600 = −100, so a fetch starts.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

        int diff = (int) (view.getBottom() - (double) view.getBottom() * 0.1 - (scrollView.getHeight() + scrollView.getScrollY()));

        if (diff <= 0) {
            fetchOutbrainRecs();
        }
    };

    /**
     * outbrainLoading stays true until outbrainAdsListener receives a list, so scroll events in
     * between start no more requests; without a widget nothing happens.
     */
    private void fetchOutbrainRecs() {
        if (outbrainWidget != null && !outbrainLoading) {
            outbrainLoading = true;
            outbrainWidget.a();
        }
    }

    /**
     * Opens the video dialog for the stored id, passing the project number and the current
     * auto-kill time, then sets the app's auto-kill time to -1 before starting the activity.
     */
    class ImageClickListener implements View.OnClickListener {

        String youtubeId;

        public ImageClickListener(String id) {
            this.youtubeId = id;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getActivity().getApplicationContext(), YoutubeDialogActivity.class);
            intent.putExtra("youtube_id", youtubeId);
            intent.putExtra("project_number", getResources().getString(R.string.gcm_project_id));
            intent.putExtra("AutoKillTime", mApp.getAutoKillTime());
            mApp.setAutoKillTime(-1);
            getActivity().startActivity(intent);
        }

    }
}
