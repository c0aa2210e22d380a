/*
 * Shows one news or analysis article by hosting one of two article fragments, picked by the
 * IS_ANALYSIS_ARTICLE extra, under a custom action bar that is built only in portrait.
 * initFromIntent copies the launching intent's extras into fields once, and both onCreate and
 * loadFooterAdDFP rely on those fields. The hosted code calls setCommentsInfo with a count and a
 * bundle; that call invalidates the menu, so onCreateOptionsMenu redraws the comment bubble and
 * the comment screens can be opened. The text-size menus write three float preferences and then
 * send a local broadcast. Saving registers saveReceiver for one result broadcast and hands the
 * work to a wakeful service. The static createIntent overloads build the intents whose extras this
 * activity reads.
 */
package com.quaterex.investing.view.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.util.StringUtils;
import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.MenuPopupAdapter;
import com.quaterex.investing.view.components.MenuPopupItem;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.AnalysisArticleFragment;
import com.quaterex.investing.ui.fragments.NewsArticleFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import app.log.AppLogger;
import com.quaterex.investing_base.controller.analytics.AnalyticsEventBuilder;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.SavedItemsFilterEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Locale;

public class ArticleActivity extends BaseActivity {

    /**
     * Holds the ARTICLE_TITLE extra; when that is null or empty, onCreate replaces it with the
     * localized "analysis" or "news" term before creating the fragment.
     */
    public String articleTitle;
    /**
     * Holds the LANG_ID extra as text: either the string extra as given, or the long extra
     * converted, which gives "-1" when the extra is absent.
     */
    public String articleId;
    /**
     * Set only from a news item's third party url; when it is non-empty on a non-video news
     * article, the action bar offers just back and text size.
     */
    public String thirdPartyUrl;
    /**
     * Comes from the ITEM_ID extra, with 0 meaning absent; only then does the id of the parceled
     * news or analysis item fill it.
     */
    private long itemId;
    /**
     * Starts at -1 so initFromIntent knows the extras have not been read yet; after the read it
     * holds the SCREEN_ID extra, or 0 when that extra is missing.
     */
    private int screenId = -1;
    private int parentScreenId;
    /**
     * Drives the comment bubble: -1 until setCommentsInfo runs shows the plain comment icon, 0
     * shows the add-comment icon, and 1 or more shows the number bubble.
     */
    private int commentsCount = -1;
    private boolean isAnalysis;
    private boolean fromPush;
    /**
     * Becomes true only when ITEM_ID was missing and the parceled news item's type starts with
     * "video"; in every other case it stays false.
     */
    private boolean isVideo = false;
    // the drawer is hidden only when this equals 2
    private int drawerMode = 1;
    protected ImageView commentBubbleEmpty;
    protected RelativeLayout commentBubbleWithNumber;
    /**
     * Null until setCommentsInfo supplies it; openCommentsWithAnalytics checks for null, and both
     * comment openers add their keys into this same bundle.
     */
    private Bundle commentsBundle;
    private NewsArticleFragment newsFragment;
    private AnalysisArticleFragment analysisFragment;
    /**
     * Handles the single result broadcast of a save request: on success the first save shows the
     * dialog and sets the app-wide flag, and later saves only show a snackbar; on failure an error
     * snackbar is shown.
     */
    private BroadcastReceiver saveReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                if (!mApp.isSavedItemsToastShown()) {
                    showSavedToast();
                    mApp.setSavedItemsToastShown();
                } else {
                    mApp.showSnackbar(findViewById(android.R.id.content), metaData.getTerm(R.string.article_saved_confirmation));
                }
            } else {
                mApp.showSnackbar(findViewById(android.R.id.content), metaData.getTerm(R.string.something_went_wrong_text));
            }

            // saveArticle registers this receiver again for each save, so it removes itself after
            // one result rather than staying subscribed.
            LocalBroadcastManager.getInstance(ArticleActivity.this).unregisterReceiver(this);
        }
    };

    @Override
    protected int getActivityLayout() {
        return R.layout.articles_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // receive parameters from previous activity
        initFromIntent();

        // This fallback runs before the fragment is built, so the news fragment receives the
        // localized term rather than a null or empty title.
        if (TextUtils.isEmpty(articleTitle)) {
            articleTitle = metaData.getTerm(isAnalysis ? R.string.analysis : R.string.news);
        }

        // Locale.setDefault changes the default locale for the whole process, so every later
        // default-locale formatting call uses English whenever the app is not in a right-to-left
        // language.
        if (!mApp.isRtl()) {
            Locale.setDefault(Locale.ENGLISH);
        }

        // sliding animation
        enterAnimationSlideIn();

        if (isAnalysis) {
            RealmAnalysis analysis = getIntent().getParcelableExtra("ANALYSIS_ITEM_DATA");
            // An ITEM_ID extra takes priority; the parceled item's id is used only when the extra
            // gave 0.
            if (itemId == 0 && analysis != null) {
                itemId = analysis.getId();
            }
            // The analysis fragment receives the parceled item, which may be null, along with the
            // ids, the push flag, and whether the intent carries ARTICLE_OPEN_FLAG.
            analysisFragment = AnalysisArticleFragment.newInstance(analysis,
                    screenId,
                    itemId,
                    articleId,
                    fromPush,
                    getIntent().hasExtra(IntentKeys.ARTICLE_OPEN_FLAG), parentScreenId);

            getSupportFragmentManager().a().b(R.id.articlesContent, analysisFragment).c();
        } else {
            RealmNews article = getIntent().getParcelableExtra("NEWS_ITEM_DATA");

            if (article != null) {
                // isVideo is derived inside this branch, so when the intent already carried
                // ITEM_ID, a video item is not flagged and the comment bubble decision ignores it.
                if (itemId == 0) {
                    itemId = article.getId();
                    isVideo = article.getType().startsWith("video");
                }
                // The third party url is taken from any parceled news item, whether or not ITEM_ID
                // was supplied.
                thirdPartyUrl = article.getThird_party_url();
            }


            newsFragment = NewsArticleFragment.newInstance(article, screenId, itemId, articleTitle, articleId, fromPush, getIntent().hasExtra(IntentKeys.ARTICLE_OPEN_FLAG), parentScreenId);

            getSupportFragmentManager().a().b(R.id.articlesContent, newsFragment).c();
        }
    }

    private void initFromIntent() {
        // The guard makes repeat calls no-ops. The exception is a SCREEN_ID extra that is itself
        // -1, because screenId then stays -1 and the extras are read again.
        if (screenId == -1) { // read the intent extras only once
            screenId = getIntent().getIntExtra(IntentKeys.SCREEN_ID, 0);
            parentScreenId = getIntent().getIntExtra("PARENT_SCREEN_ID", 0);
            itemId = getIntent().getLongExtra(IntentKeys.ITEM_ID, 0);
            articleTitle = getIntent().getStringExtra(IntentKeys.ARTICLE_TITLE);
            isAnalysis = getIntent().getBooleanExtra("IS_ANALYSIS_ARTICLE", false);
            try {
                // LANG_ID may arrive as a String, as createIntent with newsLangIds stores it, or
                // as a long; the string is tried first, and the long is the fallback in both
                // paths.
                articleId = getIntent().getStringExtra(IntentKeys.LANG_ID);
                if (articleId == null) {
                    articleId = String.valueOf(getIntent().getLongExtra(IntentKeys.LANG_ID, -1));
                }
            } catch (ClassCastException e) {
                articleId = String.valueOf(getIntent().getLongExtra(IntentKeys.LANG_ID, -1));
            }


            fromPush = getIntent().getBooleanExtra("from_push", false);

            // remember the language id of an article opened from a push
            if (getIntent().getExtras().getBoolean("from_push", false)
                    && getIntent().getLongExtra(IntentKeys.LANG_ID, -1) != -1) {
                AppUtils.pushLangId = getIntent().getLongExtra(IntentKeys.LANG_ID, -1);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The save receiver is dropped on pause, so a save result that arrives while the activity
        // is paused shows no dialog or snackbar.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(saveReceiver);
    }

    @Override
    public void finish() {
        // The transition is chosen after super.finish(): opening from an author profile reverses
        // the usual slide-out by playing the slide-in animation.
        super.finish();
        if (!getIntent().getBooleanExtra("IS_OPEN_FROM_AUTHOR_PROFILE", false))
            exitAnimationSlideOut();
        else
            enterAnimationSlideIn();
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // the custom action bar is built only in portrait orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            boolean hasCommentsensitiveData = false;
            View customViewAB = null;

            ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, mApp);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // comments are shown for videos, analysis and articles without a third party url
                hasCommentsensitiveData = isVideo || isAnalysis || StringUtils.isEmptyOrNull(thirdPartyUrl);

                if (hasCommentsensitiveData) {
                    // The order of ids in each array fixes the item indices that
                    // onActionBarItemClick later maps back to resource ids through
                    // getItemResourceId.
                    customViewAB = actionBarBuilder.initItems(new int[]{R.drawable.btn_back, -1, R.layout.comment_bubble, R.drawable.btn_share, R.drawable.icn_more});
                } else if (StringUtils.isEmptyOrNull(thirdPartyUrl)) {
                    customViewAB = actionBarBuilder.initItems(new int[]{R.drawable.btn_back, -1, R.drawable.btn_share, R.drawable.icn_more});
                } else {
                    customViewAB = actionBarBuilder.initItems(new int[]{R.drawable.btn_back, -1, R.drawable.btn_text_size});
                }
            }

            if (hasCommentsensitiveData) {
                // The three bubble views all come from the single comment_bubble item, which only
                // the comment-bearing layout contains.
                commentBubbleEmpty = (ImageView) actionBarBuilder.getItemViewByResource(R.layout.comment_bubble).findViewById(R.id.action_bar_comment_bubble_empty);
                commentBubbleWithNumber = (RelativeLayout) actionBarBuilder.getItemViewByResource(R.layout.comment_bubble).findViewById(R.id.action_bar_comment_bubble_with_number);

                TextViewExtended commentsText = (TextViewExtended) actionBarBuilder.getItemViewByResource(R.layout.comment_bubble).findViewById(R.id.action_bar_comment_bubble_text);

                // Worked cases: -1 gives the comment icon, 0 gives the add-comment icon, 42 shows
                // "42" in the number bubble, and 150 is capped to "99+".
                if (commentsCount < 1) {
                    if (commentsCount < 0) {
                        commentBubbleEmpty.setImageResource(R.drawable.action_bar_comment_icn_new);
                    } else {
                        commentBubbleEmpty.setImageResource(R.drawable.action_bar_add_comment_new);
                    }
                    commentBubbleEmpty.setVisibility(View.VISIBLE);
                } else {
                    commentBubbleEmpty.setVisibility(View.GONE);
                    commentBubbleWithNumber.setVisibility(View.VISIBLE);
                    commentsText.setText(commentsCount < 100 ? commentsCount + "" : "99+");
                }

                // The empty bubble goes through the analytics opener, which does nothing until a
                // bundle exists. The number bubble only becomes visible after setCommentsInfo has
                // set the count, and that same call sets the bundle.
                commentBubbleEmpty.setOnClickListener(this::openCommentsWithAnalytics);
                commentBubbleWithNumber.setOnClickListener(this::openComments);
            } else if (StringUtils.isEmptyOrNull(thirdPartyUrl)) {
                commentBubbleEmpty = (ImageView) actionBarBuilder.getItemViewByResource(R.layout.comment_bubble).findViewById(R.id.action_bar_comment_bubble_empty);
                commentBubbleWithNumber = (RelativeLayout) actionBarBuilder.getItemViewByResource(R.layout.comment_bubble).findViewById(R.id.action_bar_comment_bubble_with_number);
                commentBubbleEmpty.setClickable(false);
                commentBubbleWithNumber.setClickable(false);
            }

            for (int i = 0; i < actionBarBuilder.getItemsCount(); i++) {
                if (actionBarBuilder.getItemView(i) != null) {
                    // The loop variable changes on every pass, so a fixed copy is needed for the
                    // lambda to capture the index of its own item.
                    int itemIndex = i;
                    actionBarBuilder.getItemView(i).setOnClickListener(view -> onActionBarItemClick(actionBarBuilder, itemIndex, view));
                }
            }

            // onCreate has normally filled the title already; this fallback always uses the news
            // term, even for analysis.
            if (articleTitle == null || articleTitle.length() < 1) {
                articleTitle = metaData.getTerm(R.string.news);
            }

            actionBarBuilder.setTitle(articleTitle);

            // The custom view replaces the action bar content; customViewAB stays null when no
            // action bar was available above.
            getSupportActionBar().setCustomView(customViewAB);
        }

        return true;
    }

    /**
     * Sends the comments top-bar analytics event and then opens the comment screen. Before
     * setCommentsInfo provides a bundle, a tap does nothing.
     */
    private void openCommentsWithAnalytics(View view) {
        if (commentsBundle != null) {
            new AnalyticsEventBuilder(this)
                    .setCategory(getString(R.string.analytics_event_comments))
                    .setAction(getString(R.string.analytics_event_comments_topbaricon_action))
                    .setLabel(getString(R.string.analytics_event_comments_topbaricon_label))
                    .sendEvent();

            Intent commentsIntent = new Intent(this, CommentArticleActivity.class);
            // The language id is read again from the intent rather than from articleId, with the
            // same fallback from string to long, so it gives "-1" when absent.
            String langIdStr = getIntent().getStringExtra(IntentKeys.LANG_ID);
            if (langIdStr == null) {
                langIdStr = String.valueOf(getIntent().getLongExtra(IntentKeys.LANG_ID, -1));
            }
            // Writing into the bundle changes the object the caller passed to setCommentsInfo, so
            // the key stays there for later opens.
            commentsBundle.putString("COMMENT_LANG_ID", langIdStr);
            commentsIntent.putExtra("COMMENTS_ARTICLE_BUNDLE", commentsBundle);
            startActivity(commentsIntent);
        }
    }

    /**
     * Unlike the analytics path, this adds ARTICLE_TYPE, taken from the screen name of screenId,
     * and the video flag. It does not check the bundle for null.
     */
    private void openComments(View view) {

        Intent commentsIntent = new Intent(this, CommentArticleActivity.class);
        String langIdStr = getIntent().getStringExtra(IntentKeys.LANG_ID);
        if (langIdStr == null) {
            langIdStr = String.valueOf(getIntent().getLongExtra(IntentKeys.LANG_ID, -1));
        }
        commentsBundle.putString("COMMENT_LANG_ID", langIdStr);
        commentsBundle.putString("ARTICLE_TYPE", ScreenType.getByScreenId(screenId).getScreenName());
        commentsBundle.putBoolean("IS_VIDEO_ARTICLE", isVideo);
        commentsIntent.putExtra("COMMENTS_ARTICLE_BUNDLE", commentsBundle);
        startActivity(commentsIntent);

    }

    private void onActionBarItemClick(ActionBarBuilder actionBarBuilder, int index, View view) {

        // Each action is chosen by the drawable or layout id stored at the tapped index, not by
        // the index, so the handler works the same for all three action bar layouts.
        int type = actionBarBuilder.getItemResourceId(index);

        if (type == R.drawable.btn_back) {
            this.finish();
        } else if (type == R.drawable.btn_text_size) {
            showTextSizeMenu(actionBarBuilder.getItemView(index));
        } else if (type == R.drawable.btn_share) {
            // Sharing is passed to whichever fragment onCreate created, following the same
            // isAnalysis flag.
            if (isAnalysis) {
                analysisFragment.shareArticle();
            } else {
                newsFragment.shareArticle();
            }
        } else if (type == R.drawable.icn_more) {
            // The overflow menu has two entries: a text-size entry that opens a second popup, and
            // a save entry.
            final ListPopupWindow menuPopupWindow = new ListPopupWindow(this);
            ArrayList<MenuPopupItem> itemsArray = new ArrayList<>();

            itemsArray.add(new MenuPopupItem(
                    R.drawable.icn_dd_text_size,
                    metaData.getTerm(R.string.action_text_size),
                    view1 -> showTextSizeSubMenu(actionBarBuilder, index, menuPopupWindow, view1)
            ));

            itemsArray.add(new MenuPopupItem(
                    R.drawable.icn_save_items_drop_down,
                    metaData.getTerm(R.string.save_article),
                    view1 -> saveArticle(menuPopupWindow, view1)
            ));

            MenuPopupAdapter menuAdapter = new MenuPopupAdapter(metaData, this, itemsArray, mApp);

            menuPopupWindow.setAdapter(menuAdapter);
            menuPopupWindow.setAnchorView(actionBarBuilder.getItemView(index));
            if (!mApp.isRtl()) {
                int menuContentWidth = mApp.measureContentWidth(menuAdapter);
                // In left-to-right layouts the popup gets its measured width plus 10 percent,
                // truncated; for example 200 becomes 220. Right-to-left layouts use a fixed 500.
                menuPopupWindow.setContentWidth(menuContentWidth + (int) (0.1 * menuContentWidth));
            } else {
                menuPopupWindow.setContentWidth(500);
            }

            menuPopupWindow.show();
        }
    }

    /**
     * Opens the text-size popup on the same action bar item as the overflow menu, then dismisses
     * the overflow menu after the new popup is shown.
     */
    private void showTextSizeSubMenu(ActionBarBuilder actionBarBuilder, int index, ListPopupWindow menuPopupWindow, View view) {
        final ListPopupWindow textSizeMenuPopupWindow = new ListPopupWindow(this);
        // One broadcast intent is shared by all three size handlers; only its action matters to
        // receivers.
        final Intent intent = new Intent(IntentKeys.ACTION_TEXT_SIZE_CHANGED);

        ArrayList<MenuPopupItem> itemsArray = new ArrayList<>();
        itemsArray.add(new MenuPopupItem(
                0,
                metaData.getTerm(R.string.text_size_normal),
                view1 -> setNormalTextSize(textSizeMenuPopupWindow, intent, view1)
        ));

        itemsArray.add(new MenuPopupItem(
                0,
                metaData.getTerm(R.string.text_size_large),
                view1 -> setLargeTextSize(textSizeMenuPopupWindow, intent, view1)
        ));

        itemsArray.add(new MenuPopupItem(
                0,
                metaData.getTerm(R.string.text_size_xlarge),
                view1 -> setXLargeTextSize(textSizeMenuPopupWindow, intent, view1)
        ));

        // set corresponding icon to selected text size
        float headlineSize = mApp.getFloatPref(R.string.pref_article_headline_size, 25f);
        // The checked entry is inferred from the stored headline size, which defaults to 25. The
        // values 25 or 37.5 mark normal and 30 or 45 mark large; any other value marks extra
        // large, for example 35.5. Exact float comparison holds because the setters store these
        // same literals.
        if (headlineSize == 37.5f || headlineSize == 25f) {
            itemsArray.get(0).setIconResource(R.drawable.icn_check_popup);
            itemsArray.get(1).setIconResource(-999);
            itemsArray.get(2).setIconResource(-999);
        } else if (headlineSize == 45f || headlineSize == 30f) {
            itemsArray.get(0).setIconResource(-999);
            itemsArray.get(1).setIconResource(R.drawable.icn_check_popup);
            itemsArray.get(2).setIconResource(-999);
        } else {
            itemsArray.get(0).setIconResource(-999);
            itemsArray.get(1).setIconResource(-999);
            itemsArray.get(2).setIconResource(R.drawable.icn_check_popup);
        }

        MenuPopupAdapter textSizeMenuAdapter = new MenuPopupAdapter(metaData, this, itemsArray, mApp);

        textSizeMenuPopupWindow.setAdapter(textSizeMenuAdapter);
        textSizeMenuPopupWindow.setAnchorView(actionBarBuilder.getItemView(index));
        if (!mApp.isRtl()) {
            int menuContentWidth = mApp.measureContentWidth(textSizeMenuAdapter);
            textSizeMenuPopupWindow.setContentWidth(menuContentWidth + (int) (0.1 * menuContentWidth));
        } else {
            textSizeMenuPopupWindow.setContentWidth(500);
        }
        textSizeMenuPopupWindow.show();
        menuPopupWindow.dismiss();
    }

    /**
     * Writes the normal headline, info and content sizes, with tablet values whenever
     * AppUtils.isTablet is set. The preferences are written before the broadcast, so listeners
     * that read them on receipt see the new sizes.
     */
    private void setNormalTextSize(ListPopupWindow textSizeMenuPopupWindow, Intent intent, View view) {
        textSizeMenuPopupWindow.dismiss();

        mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 37.5f : 25f);
        mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 20.625f : 13.5f);
        mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 26.25f : 17.5f);

        // notify listeners that the text size changed
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Same flow as the normal setter with the large values. A headline of 30 on a phone or 45 on a
     * tablet is what later checks the large entry.
     */
    private void setLargeTextSize(ListPopupWindow textSizeMenuPopupWindow, Intent intent, View view) {
        textSizeMenuPopupWindow.dismiss();

        mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 45f : 30f);
        mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 24.75f : 16.5f);
        mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 31.5f : 21f);

        // notify listeners that the text size changed
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Extra large values; for example, a phone stores headline 35.5, info 17 and content 24.5.
     * Since 35.5 matches no other branch, the extra large entry is checked.
     */
    private void setXLargeTextSize(ListPopupWindow textSizeMenuPopupWindow, Intent intent, View view) {
        textSizeMenuPopupWindow.dismiss();

        mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 52.5f : 35.5f);
        mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 28.875f : 17f);
        mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 36.75f : 24.5f);

        // notify listeners that the text size changed
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Logged-in users trigger an analytics event and a wakeful save request. Others are sent to
     * sign-in with the item id and type, but no language id. The popup is dismissed in both cases.
     */
    private void saveArticle(ListPopupWindow menuPopupWindow, View view) {
        if (mApp.isLoggedIn()) {
            AppLogger.tag("ARTICLE_DEBUG").debug("mItemId" + itemId);
            new AnalyticsEventBuilder(this)
                    .setCategory(getString(R.string.analytics_event_contentengagement))
                    .setAction(getString(R.string.analytics_event_contentengagement_articles))
                    .setLabel(getString(R.string.analytics_event_contentengagement_articles_save))
                    .sendEvent();

            // The receiver is registered before the work is sent, so the result broadcast cannot
            // arrive while nothing is listening.
            IntentFilter mIfac = new IntentFilter();
            mIfac.addAction("com.quaterex.investing.ACTION_SAVE_ITEM");
            LocalBroadcastManager.getInstance(ArticleActivity.this).registerReceiver(saveReceiver, mIfac);

            Intent saveIntent = new Intent("com.quaterex.investing.ACTION_SAVE_ITEM");
            // The id is sent as text; it is "0" when neither the ITEM_ID extra nor the parceled
            // item supplied an id.
            saveIntent.putExtra("INTENT_SAVED_ITEM_ID", String.valueOf(itemId));
            saveIntent.putExtra("INTENT_SAVED_ITEM_TYPE", isAnalysis ? SavedItemsFilterEnum.ANALYSIS.getShortVal() : SavedItemsFilterEnum.NEWS.getShortVal());
            saveIntent.putExtra("INTENT_SAVED_COMMENT_LANG_ID", articleId);
            WakefulIntentService.sendWakefulWork(this, saveIntent);
        } else {
            AppUtils.setSignInSource(mApp, getResources().getString(R.string.analytics_sign_in_source_save_article));
            Intent signInIntent = new Intent(this, SignInOutActivity.class);
            signInIntent.putExtra("INTENT_SAVED_ITEM_ID", String.valueOf(itemId));
            signInIntent.putExtra("INTENT_SAVED_ITEM_TYPE", isAnalysis ? SavedItemsFilterEnum.ANALYSIS.getShortVal() : SavedItemsFilterEnum.NEWS.getShortVal());
            startActivity(signInIntent);
        }
        menuPopupWindow.dismiss();
    }

    /**
     * Used by the dedicated text-size button of the third party url layout. It anchors on the
     * tapped view and has no parent popup to dismiss.
     */
    private void showTextSizeMenu(View view) {
        final ListPopupWindow textSizeMenuPopupWindow = new ListPopupWindow(this);
        final Intent intent = new Intent(IntentKeys.ACTION_TEXT_SIZE_CHANGED);

        ArrayList<MenuPopupItem> itemsArray = new ArrayList<>();
        itemsArray.add(new MenuPopupItem(
                0,
                metaData.getTerm(R.string.text_size_normal),
                view1 -> setNormalTextSizeFromMenu(textSizeMenuPopupWindow, intent, view1)
        ));

        itemsArray.add(new MenuPopupItem(0,
                metaData.getTerm(R.string.text_size_large),
                view1 -> setLargeTextSizeFromMenu(textSizeMenuPopupWindow, intent, view1)
        ));

        itemsArray.add(new MenuPopupItem(
                0,
                metaData.getTerm(R.string.text_size_xlarge),
                view1 -> setXLargeTextSizeFromMenu(textSizeMenuPopupWindow, intent, view1)
        ));

        // set corresponding icon to selected text size
        float headlineSize = mApp.getFloatPref(R.string.pref_article_headline_size, 25f);
        if (headlineSize == 37.5f || headlineSize == 25f) {
            itemsArray.get(0).setIconResource(R.drawable.icn_check_popup);
            itemsArray.get(1).setIconResource(-999);
            itemsArray.get(2).setIconResource(-999);
        } else if (headlineSize == 45f || headlineSize == 30f) {
            itemsArray.get(0).setIconResource(-999);
            itemsArray.get(1).setIconResource(R.drawable.icn_check_popup);
            itemsArray.get(2).setIconResource(-999);
        } else {
            itemsArray.get(0).setIconResource(-999);
            itemsArray.get(1).setIconResource(-999);
            itemsArray.get(2).setIconResource(R.drawable.icn_check_popup);
        }

        MenuPopupAdapter textSizeMenuAdapter = new MenuPopupAdapter(metaData, this, itemsArray, mApp);

        textSizeMenuPopupWindow.setAdapter(textSizeMenuAdapter);
        textSizeMenuPopupWindow.setAnchorView(view);
        if (!mApp.isRtl()) {
            int menuContentWidth = mApp.measureContentWidth(textSizeMenuAdapter);
            textSizeMenuPopupWindow.setContentWidth(menuContentWidth + (int) (0.1 * menuContentWidth));
        } else {
            textSizeMenuPopupWindow.setContentWidth(500);
        }
        textSizeMenuPopupWindow.show();
    }

    /**
     * Stores the same normal sizes as setNormalTextSize and sends the same broadcast; only the
     * popup that triggers it differs.
     */
    private void setNormalTextSizeFromMenu(ListPopupWindow textSizeMenuPopupWindow, Intent i, View view) {
        textSizeMenuPopupWindow.dismiss();

        mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 37.5f : 25f);
        mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 20.625f : 13.5f);
        mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 26.25f : 17.5f);


        // notify listeners that the text size changed
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

    }

    /**
     * Stores the same large sizes as setLargeTextSize, then broadcasts so listeners reload the
     * preferences.
     */
    private void setLargeTextSizeFromMenu(ListPopupWindow textSizeMenuPopupWindow, Intent i, View view) {
        textSizeMenuPopupWindow.dismiss();

        mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 45f : 30f);
        mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 24.75f : 16.5f);
        mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 31.5f : 21f);


        // notify listeners that the text size changed
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

    }

    /**
     * Stores the same extra large sizes as setXLargeTextSize, then broadcasts.
     */
    private void setXLargeTextSizeFromMenu(ListPopupWindow textSizeMenuPopupWindow, Intent i, View view) {
        textSizeMenuPopupWindow.dismiss();

        mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 52.5f : 35.5f);
        mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 28.875f : 17f);
        mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 36.75f : 24.5f);


        // notify listeners that the text size changed
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

    }

    /**
     * A title-less dialog confirming the save. saveReceiver shows it only until the app-wide
     * saved-toast flag is set, and later saves use a snackbar.
     */
    private void showSavedToast() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saved_items_toast_layout);

        TextViewExtended dismissButton = (TextViewExtended) dialog.findViewById(R.id.dismiss_button);
        TextViewExtended headerText = (TextViewExtended) dialog.findViewById(R.id.header);

        headerText.setText(metaData.getTerm(R.string.article_saved_confirmation));

        dismissButton.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }

    /**
     * The clicked view is unused; the method only closes the dialog it was bound to.
     */
    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, rebuilding the action bar with
     * this count and enabling the comment openers with this bundle.
     */
    public void setCommentsInfo(int commentsCount, Bundle bundle) {
        this.commentsBundle = bundle;
        this.commentsCount = commentsCount;
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // When closeDrawer reports true, the back press is used up by closing the drawer and the
        // activity stays open.
        if (closeDrawer())
            return;
        super.onBackPressed();
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    /**
     * Creates article open intent.
     *
     * @param context    context.
     * @param itemId     article id.
     * @param title      article title.
     * @param source     source of open.
     * @param isAnalysis is analysis - for crafting intent.
     * @param screen     screen id, -1 for none.
     * @return article open intent.
     */
    public static Intent createIntent(Context context, Long itemId, String title, String source, boolean isAnalysis,
                                      int screen) {
        // A null title is stored as an empty string, which onCreate then replaces with the
        // localized term. A screen of -1 leaves SCREEN_ID out, so initFromIntent reads 0.
        Intent intent = new Intent(context, ArticleActivity.class);

        if (title == null) {
            title = "";
        }

        intent.putExtra(IntentKeys.ARTICLE_TITLE, title);
        intent.putExtra(IntentKeys.ITEM_ID, itemId);
        intent.putExtra("IS_ANALYSIS_ARTICLE", isAnalysis);
        intent.putExtra("INTENT_ANALYTICS_SOURCE", source);
        if (screen != -1) {
            intent.putExtra(IntentKeys.SCREEN_ID, screen);
        }

        return intent;
    }

    /**
     * Creates article open intent.
     *
     * @param context    context.
     * @param itemId     article id.
     * @param title      article title.
     * @param source     source of open.
     * @param isAnalysis is analysis - for crafting intent.
     * @return article open intent.
     */
    public static Intent createIntent(Context context, Long itemId, String title, String source, boolean isAnalysis) {
        // Passes -1 so no SCREEN_ID extra is written.
        return createIntent(context, itemId, title, source, isAnalysis, -1);
    }

    /**
     * Creates article open intent.
     *
     * @param context    context.
     * @param itemId     article id.
     * @param isAnalysis is analysis - for crafting intent.
     * @return article open intent.
     */
    public static Intent createIntent(Context context, Long itemId, boolean isAnalysis) {
        // Empty title and source, with no screen id and no language id; the article is then
        // identified by itemId alone.
        return createIntent(context, itemId, "", "", isAnalysis);
    }

    /**
     * Creates article open intent.
     *
     * @param context     context.
     * @param itemId      article id.
     * @param source      source of open.
     * @param isAnalysis  is analysis - for crafting intent.
     * @param newsLangIds news lang id.
     * @return article open intent.
     */
    public static Intent createIntent(Context context, Long itemId, String source, boolean isAnalysis, String newsLangIds) {
        // Stores LANG_ID as a String, so initFromIntent takes the string branch and the push id
        // logic never sees a long here.
        Intent intent = new Intent(context, ArticleActivity.class);

        intent.putExtra(IntentKeys.ARTICLE_TITLE, "");
        intent.putExtra(IntentKeys.ITEM_ID, itemId);
        intent.putExtra("IS_ANALYSIS_ARTICLE", isAnalysis);
        intent.putExtra("INTENT_ANALYTICS_SOURCE", source);
        intent.putExtra(IntentKeys.LANG_ID, newsLangIds);

        return intent;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {
        // Calls initFromIntent again because the ad targeting needs isAnalysis; the screenId guard
        // keeps a second call from reading the extras twice.
        initFromIntent();
        // Targets the ad with the server code of the analysis or news entity type, converted to
        // text by appending an empty string.
        adRequest.addCustomTargeting("MMT_ID", (isAnalysis ? EntitiesTypesEnum.ANALYSIS.getServerCode() : EntitiesTypesEnum.NEWS.getServerCode()) + "");
    }

    @Override
    public boolean displayDrawer() {
        return drawerMode != 2;
    }
}
