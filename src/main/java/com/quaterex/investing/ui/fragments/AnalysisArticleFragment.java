/*
 * Shows one analysis article and lets the reader follow its author. The article comes either
 * complete from the fragment arguments or from the local Realm database, and the server is asked
 * for it when the row or its body is missing; skeleton placeholders fill the screen until the data
 * arrives. Tapping follow shows a spinner and sends work to a background service, and a local
 * broadcast receiver registered in onResume updates both the top and bottom follow buttons when
 * results arrive. The authors content provider is read for the current follow state. Receivers and
 * the Realm listener are removed in onPause, and an optional podcast web view is loaded on resume,
 * blanked on pause and destroyed with the fragment.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.enums.AlertsServiceTypesEnum;
import com.quaterex.investing.data.enums.CommentsTypeEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.NetworkConnectionManager;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.FeedBackActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.LockableScrollView;
import com.quaterex.investing.ui.components.OnBoardingsManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.YahooWebView;
import com.quaterex.investing.ui.fragments.base.BaseArticleFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.views.MirrorableImageSpan;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import io.realm.RealmResults;

import java.net.URL;
import java.util.ArrayList;

public class AnalysisArticleFragment extends BaseArticleFragment implements View.OnClickListener {

    /**
     * Tag handed to the sign-in popup from the follow button's click handler.
     */
    public static String TAG_STARTED_FROM_ANALYSIS_FRAGMENT = "TAG_STARTED_FROM_ANALYSIS_FRAGMENT";
    /**
     * Player height in density-independent pixels; initPlayerWebView multiplies it by the screen
     * density, so on a density of 2.0 the container becomes 105 × 2.0 = 210 pixels tall.
     */
    private final int PLAYER_HEIGHT = 105;
    /**
     * Id of the current article's author, copied from analysisObject in initUI. It is the
     * selection argument for the authors provider lookup and the FOLLOW_AUTHOR_ID extra on follow
     * intents, and stays empty until initUI runs.
     */
    public String authorId = "";
    /**
     * Follow state shown on the buttons; only setFollow and setUnFollow change it, and
     * sendFollowAuthor reads it to choose between a follow and an unfollow request.
     */
    private boolean isFollow;
    private TextViewExtended authorFollowTextTop;
    private TextViewExtended authorFollowTextBottom;
    private ProgressBar authorFollowSpinnerTop;
    private ProgressBar authorFollowSpinnerBottom;
    private ImageView authorFollowVTop;
    private ImageView authorFollowVBottom;
    private RelativeLayout authorFollowButtonTop;
    private RelativeLayout authorFollowButtonBottom;
    /**
     * Author part of the split author/date string from initTopSection, taken before the logo
     * replacement; used as the name inside the follow toasts.
     */
    private String originalAuthorName;
    private TextViewExtended topAuthorSubtitle;
    private RelativeLayout bottomAuthorLayout;
    private TextViewExtended bottomAuthorSubtitle;
    private RelativeLayout topAuthorLayout;
    private TextViewExtended articleDate;
    private View topAuthorView;
    private View bottomAuthorView;
    private View pageNotAvailable;
    /**
     * Set when a logged-out user taps follow and no sign-in is already pending; onResume sends the
     * follow once the user is logged in and clears the flag at the end of every resume.
     */
    private boolean mShouldSendFollow;
    /**
     * Kept as a field so its change listener can be removed in onPause.
     */
    private RealmResults<RealmAnalysis> query;
    /**
     * Top author name captured when a follow request is sent. The receiver acts only while it
     * still matches the displayed name and then clears it, so a broadcast that does not match this
     * screen's author changes nothing here.
     */
    private String lastAuthorName = "";
    /**
     * Set after the sign-in popup is shown; onResume consumes it, sending a follow if the user is
     * now logged in and otherwise just clearing it.
     */
    private boolean toRegisterAfterLogin = false;
    private FrameLayout podcastPlayer;
    private YahooWebView playerWebView;
    /**
     * Podcast address set through setPodcastUrl and loaded into the player on every resume.
     */
    private String podcastUrl;
    /**
     * Passes the related news and related analysis lists from the third-party data broadcast to
     * initRecommendationData; getParcelableArrayListExtra gives null for an absent extra, so
     * either list may be null.
     */
    private BroadcastReceiver relatedDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_GET_THIRD_PARTY_RELATED_DATA".equals(intent.getAction())) {

                ArrayList relatedNewsData = intent.getParcelableArrayListExtra("EXTERNAL_NEWS_RELATED_NEWS_DATA");
                ArrayList relatedAnalysisData = intent.getParcelableArrayListExtra("EXTERNAL_NEWS_RELATED_ANALYSIS_DATA");

                // Init Recommendation Data
                initRecommendationData(relatedNewsData, relatedAnalysisData);
            }
        }
    };
    /**
     * Handles follow-service results in two steps: the action string is mapped to a code, then the
     * code picks the reaction. Created shows the following state and a toast, failed asks for an
     * authors refresh, unfollowed shows the not-following state and a toast when the status extra
     * is true, and refreshed rereads the provider row.
     */
    private BroadcastReceiver followingAlertsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Cursor cursor = null;

            // Stays -1 for any action not listed; the second switch has no case for it, so such an
            // intent does nothing.
            int labelRes = -1;

            switch (action){
                case "com.quaterex.investing.ACTION_FOLLOW_ALERT_CREATED":
                    labelRes = 0;
                    break;
                case "com.quaterex.investing.ACTION_FOLLOW_ALERT_FAILED":
                    labelRes = 1;
                    break;
                case "com.quaterex.investing.ACTION_UNFOLLOWED_AUTHOR":
                    labelRes = 2;
                    break;
                case "com.quaterex.investing.ACTION_AUTHORS_REFRESHED":
                    labelRes = 3;
                    break;
            }

            switch (labelRes) {
                case 0:
                    // Reacts only when lastAuthorName, set in sendFollowAuthor, still equals the
                    // displayed top name ignoring case; clearing it afterwards makes a repeated
                    // broadcast a no-op.
                    if (topAuthorName != null && topAuthorName.getText().length() > 0 && lastAuthorName.equalsIgnoreCase(topAuthorName.getText().toString())) {

                        setFollow();
                        lastAuthorName = "";
                        // The toast text combines a localized term with the author name and is
                        // shown only when the builder returned non-empty text.
                        SpannableStringBuilder portfolioNameToast = AppUtils.buildToastText(getActivity(), meta.getTerm(R.string.followalert_toast), originalAuthorName);
                        if (portfolioNameToast.length() > 0) {
                            mApp.showToast(getParentFragment().getView(), portfolioNameToast);
                        }

                    }
                    break;
                case 1:
                    // A failed follow requests an authors refresh with EXTRA_SEND_UPDATE true,
                    // whereas setFollow and setUnFollow send the same refresh with false.
                    Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_AUTHORS_REFRESH");
                    serviceIntent.putExtra("EXTRA_SEND_UPDATE", true);
                    WakefulIntentService.sendWakefulWork(getContext(), serviceIntent);
                    break;
                case 2:
                    // An absent INTENT_AUTHOR_STATUS extra counts as false, leaving the buttons
                    // untouched.
                    if (intent.getBooleanExtra("INTENT_AUTHOR_STATUS", false)) {
                        if (topAuthorName != null && topAuthorName.getText().length() > 0 && lastAuthorName.equalsIgnoreCase(topAuthorName.getText().toString())) {

                            setUnFollow();
                            lastAuthorName = "";
                            SpannableStringBuilder portfolioNameToast = AppUtils.buildToastText(getActivity(), meta.getTerm(R.string.followalert_toast_not_follow), originalAuthorName);
                            if (portfolioNameToast.length() > 0) {
                                mApp.showToast(getParentFragment().getView(), portfolioNameToast);
                            }
                        }
                    }
                    break;
                case 3:
                    try {
                        // Same rule as isFollowing: the author counts as followed only if a row
                        // with this author_ID exists and its active column is exactly "Yes"; a
                        // null cursor or no row shows the not-following state.
                        cursor = getActivity().getContentResolver().query(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, null, "author_ID = ?",
                                new String[]{authorId}, null);

                        boolean autoFollowing = cursor != null && cursor.moveToFirst()
                                && cursor.getString(cursor.getColumnIndex("active")).equals("Yes");
                        if (autoFollowing) {
                            setFollow();
                        } else {
                            setUnFollow();
                        }
                    }

                    catch (NullPointerException ignored) {
                    }
                    finally {
                        // Runs on every path, including the swallowed exception, so the cursor is
                        // always closed.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Stores every input in the argument bundle that onCreateView reads back. analysisObject may
     * be null or lack its body, in which case the fragment shows placeholders and loads the
     * article by articleId; fromDeepLinkScreenID is stored as PARENT_SCREEN_ID and
     * IS_ANALYSIS_ARTICLE is always true.
     */
    public static AnalysisArticleFragment newInstance(RealmAnalysis analysisObject, int fromScreenID, long articleId, int langId, boolean isFromPush, boolean shouldShareArticleFromPush, int fromDeepLinkScreenID) {
        AnalysisArticleFragment detailedFragment = new AnalysisArticleFragment();
        Bundle args = new Bundle();
        args.putParcelable("ANALYSIS_ITEM_DATA", analysisObject);
        args.putInt("screen_id", fromScreenID);
        args.putLong("item_id", articleId);
        args.putInt(IntentConsts.INTENT_LANGUAGE_ID, langId);
        args.putBoolean("from_push", isFromPush);
        args.putBoolean(IntentConsts.SHARE_PUSH, shouldShareArticleFromPush);
        args.putInt("PARENT_SCREEN_ID", fromDeepLinkScreenID);
        args.putBoolean("IS_ANALYSIS_ARTICLE", true);

        detailedFragment.setArguments(args);

        return detailedFragment;
    }

    /**
     * Layout inflated once in onCreateView.
     */
    @Override
    public int getFragmentLayout() {
        return R.layout.article_item_analysis;
    }

    /**
     * Binds the view fields, many of them inherited from the base class. The top and bottom author
     * blocks contain the same child ids, so each lookup is scoped to its parent view; onClick
     * tells clicks apart only by id, so top and bottom controls behave alike. Must run before
     * initUI or changeSkeletonState, which both dereference these fields.
     */
    private void findViews() {

        title = (TextViewExtended) rootView.findViewById(R.id.newsTitle);
        mContent = (LinearLayout) rootView.findViewById(R.id.newsContent);
        bigImage = (ImageView) rootView.findViewById(R.id.titleBigImage);
        outbrainRecommendations = (LinearLayout) rootView.findViewById(R.id.llRecomendations);
        recommendationCategory = (Category) rootView.findViewById(R.id.outbrainRecomendationCategory);
        recommendationCategory.setCategoryTitle(meta.getTerm(R.string.Related_News));
        recommendationCategory.hideArrowAndTimeStamp(true);
        disclaimerText = (TextViewExtended) rootView.findViewById(R.id.disclamerText);
        topAuthorView = rootView.findViewById(R.id.author_top_view);
        bottomAuthorView = rootView.findViewById(R.id.author_bottom_view);
        topAuthorName = (TextViewExtended) topAuthorView.findViewById(R.id.authorName);
        authorName = (TextViewExtended) bottomAuthorView.findViewById(R.id.authorName);
        topAuthorImage = (ExtendedImageView) topAuthorView.findViewById(R.id.authorImage);
        authorImage = (ExtendedImageView) bottomAuthorView.findViewById(R.id.authorImage);
        topDivider = rootView.findViewById(R.id.divider);
        articleContent = (ViewGroup) rootView.findViewById(R.id.articleContent);
        bottomDivider = rootView.findViewById(R.id.dividerBottom);
        skeletonView = rootView.findViewById(R.id.content_progress_bar);
        scrollView = (LockableScrollView) rootView.findViewById(R.id.articleScroll);
        bottomAuthorSubtitle = (TextViewExtended) bottomAuthorView.findViewById(R.id.author_sub_title);
        topAuthorSubtitle = (TextViewExtended) topAuthorView.findViewById(R.id.author_sub_title);
        bottomAuthorLayout = (RelativeLayout) bottomAuthorView.findViewById(R.id.author_sub_title_container);
        topAuthorLayout = (RelativeLayout) topAuthorView.findViewById(R.id.author_sub_title_container);
        authorFollowButtonTop = (RelativeLayout) topAuthorView.findViewById(R.id.author_follow_button);
        authorFollowButtonBottom = (RelativeLayout) bottomAuthorView.findViewById(R.id.author_follow_button);
        authorFollowTextTop = (TextViewExtended) topAuthorView.findViewById(R.id.author_follow_text);
        authorFollowTextBottom = (TextViewExtended) bottomAuthorView.findViewById(R.id.author_follow_text);
        authorFollowSpinnerTop = (ProgressBar) topAuthorView.findViewById(R.id.author_follow_spinner);
        authorFollowSpinnerBottom = (ProgressBar) bottomAuthorView.findViewById(R.id.author_follow_spinner);
        authorFollowVTop = (ImageView) topAuthorView.findViewById(R.id.author_following_v);
        authorFollowVBottom = (ImageView) bottomAuthorView.findViewById(R.id.author_following_v);
        articleDate = (TextViewExtended) rootView.findViewById(R.id.article_date);
        relatedAnalysisCategory = (Category) rootView.findViewById(R.id.related_articles_category);
        relatedArticles = (LinearLayout) rootView.findViewById(R.id.related_articles);
        podcastPlayer = (FrameLayout) rootView.findViewById(R.id.podcast_player);
        pageNotAvailable = rootView.findViewById(R.id.page_not_available);
        // The report link on the not-available page opens the feedback screen.
        pageNotAvailable.findViewById(R.id.report_a_problem_link).setOnClickListener(V -> reportAProblem());

        bottomAuthorLayout.setOnClickListener(this);
        topAuthorLayout.setOnClickListener(this);
        topAuthorName.setOnClickListener(this);
        authorName.setOnClickListener(this);
        topAuthorImage.setOnClickListener(this);
        authorImage.setOnClickListener(this);

        // Initial not-following label, the same text setUnFollow writes.
        String followBtnTitle = "+ " + meta.getTerm(R.string.followalert);
        authorFollowTextTop.setText(followBtnTitle);
        authorFollowTextBottom.setText(followBtnTitle);

        authorFollowButtonTop.setOnClickListener(this);
        authorFollowButtonBottom.setOnClickListener(this);

    }

    /**
     * Loads the author image as a circle into the top image view, and the callback copies the same
     * drawable into the bottom one, so one load serves both. When the device is online the
     * callback clears the skeleton completely if the bottom author block is already visible
     * (initUI has run), otherwise it drops to text placeholders; offline the state is left alone.
     * Without an image URL nothing happens.
     */
    private void initAuthorImage() {
        if (analysisObject != null && !TextUtils.isEmpty(analysisObject.getRelated_image())) {
            loadCircularImageWithGlide(topAuthorImage, analysisObject.getRelated_image(), 0, (o, drawable) -> {
                authorImage.setImageDrawable((Drawable) drawable);
                if (NetworkConnectionManager.isConnected(getContext())) {
                    if (bottomAuthorView != null && bottomAuthorView.getVisibility() == View.VISIBLE) {
                        changeSkeletonState(SkeletonStates.NONE);
                    } else {
                        changeSkeletonState(SkeletonStates.TEXT);
                    }
                }
            });
        }
    }

    /**
     * Removes any earlier player first so repeated setPodcastUrl calls leave a single player in
     * the container. The container height is fixed from PLAYER_HEIGHT and the density, JavaScript
     * is enabled, and third-party cookies are accepted for this web view only; onResume also loads
     * podcastUrl into it.
     */
    private void initPlayerWebView() {

        if (podcastPlayer.getChildCount() > 0)
            podcastPlayer.removeAllViews();

        playerWebView = new YahooWebView(getContext(), podcastUrl);
        final float scale = getResources().getDisplayMetrics().density;
        podcastPlayer.getLayoutParams().height = (int) (PLAYER_HEIGHT * scale);
        playerWebView.getSettings().setUserAgentString(AppUtils.getUserAgent(true));
        playerWebView.getSettings().setJavaScriptEnabled(true);

        podcastPlayer.addView(playerWebView);
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();

        cookieManager.setAcceptThirdPartyCookies(playerWebView, true);

        podcastPlayer.setVisibility(View.VISIBLE);
    }

    private void initTopSection() {

        // Whitespace runs are collapsed and trimmed before splitting on "|": "A  B |  D" becomes
        // "A B | D", which splits into "A B " and " D", and replaceFirst removes the leading space
        // to give "D". The article time is in seconds, hence the × 1000. The formatted string must
        // contain "|" for authorDatePair[1] to exist.
        String[] authorDatePair = getString(R.string.article_info, analysisObject.getArticle_author(), AppUtils.formatDate(analysisObject.getArticle_time() * 1000L, "MMM dd, yyyy HH:mm")).replaceAll("\\s+", " ").trim().split("\\|");
        String authorName = authorDatePair[0];
        originalAuthorName = authorName;
        String date = authorDatePair[1].replaceFirst(" ", "");
        // Subtitle text such as the localized term followed by " (12)" for an author with 12
        // articles.
        String articlesCount = meta.getTerm(R.string.my_articles) + " (" + analysisObject.getAuthorNumArticles() + ")";

        // When the name contains the fixed site name, that text is removed and a logo image span
        // is placed on an appended space. For "Staff SITE " the remainder is "Staff", the builder
        // holds "Staff " and the span covers index 5 to 6, replacing that space with the logo.
        if (!TextUtils.isEmpty(authorName) && authorName.contains("Investing.com")) {
            String textWithReplacedText = authorName.replace("Investing.com", "").trim();
            SpannableStringBuilder authorNameWithDrawable = new SpannableStringBuilder();
            authorNameWithDrawable.append(textWithReplacedText);
            authorNameWithDrawable.append(" ");

            MirrorableImageSpan imageSpan = new MirrorableImageSpan(getActivity(), R.drawable.ic_investing_logo);
            authorNameWithDrawable.setSpan(imageSpan, textWithReplacedText.length(), textWithReplacedText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            topAuthorName.setText(authorNameWithDrawable);
            this.authorName.setText(authorNameWithDrawable);
        } else {
            topAuthorName.setText(authorName);
            this.authorName.setText(authorName);
        }
        articleDate.setText(date);
        bottomAuthorSubtitle.setText(articlesCount);
        topAuthorSubtitle.setText(articlesCount);
        topAuthorView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the full article view and must only run once analysisObject has a body. Order matters:
     * initTopSection sets the names that follow matching compares, and authorId must be set before
     * isFollowing and the id check use it. It ends by revealing the bottom author block and
     * clearing the skeleton.
     */
    private void initUI() {

        // Hebrew and Arabic titles are right-aligned, others left-aligned; a langId of 0 or less
        // keeps the layout's gravity.
        if (langId > 0) {
            if (langId == Lang.HEBREW.getId() || langId == Lang.ARABIC.getId()) {
                title.setGravity(Gravity.RIGHT);
            } else {
                title.setGravity(Gravity.LEFT);
            }
        }

        title.setText(analysisObject.getArticle_title());

        // The buttons may still be hidden below when the author id is not usable.
        if (!AppUtils.isFollowDisabled()) {
            authorFollowButtonTop.setVisibility(View.VISIBLE);
            authorFollowButtonBottom.setVisibility(View.VISIBLE);
        }
        topDivider.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        disclaimerText.setVisibility(View.VISIBLE);

        initTopSection();

        disclaimerText.setMovementMethod(new ScrollingMovementMethod());
        disclaimerText.setText(Html.fromHtml(meta.getTerm(R.string.disclamer_text)));
        // Asks the parent not to intercept touches so the outer scroll view does not take the
        // disclaimer's own scroll gestures; returning false lets the text view still handle the
        // event.
        disclaimerText.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        authorId = analysisObject.getArticle_author_ID();

        initAuthorImage();

        // Only the following state is applied here; otherwise the buttons keep the not-following
        // label set in findViews.
        if (analysisObject.getArticle_author_ID() != null && isFollowing()) {
            setFollow();
        }

        // Following is not available without a valid author id
        if (TextUtils.isEmpty(authorId) || authorId.equals("0") || authorId.equals("null") || authorId.equals("-1")) {
            authorFollowButtonTop.setVisibility(View.GONE);
            authorFollowButtonBottom.setVisibility(View.GONE);
        }

        // Get Article And Print It
        setBody(analysisObject.getArticle_data());
        // Recommendations are requested by the article's URL.
        fetchForOBRecommendations(analysisObject.getArticle_href());

        initAnalysisCommentsFragment();

        // Init google ads
        initDfpAdView();

        // Share the article to other apps when the push asked for it
        if (getArguments().getBoolean(IntentConsts.SHARE_PUSH))
            shareArticle();

        sendTradingPointInfo(false);

        // show new feature dialog for users
        showNewFeatureDialog();
        // initAuthorImage checks this visibility, so an image that arrives after this point
        // selects NONE rather than bringing back text placeholders.
        bottomAuthorView.setVisibility(View.VISIBLE);
        changeSkeletonState(SkeletonStates.NONE);
    }

    /**
     * Toggles the follow state through the background service: unfollow when isFollow is true,
     * follow otherwise. The buttons are disabled behind spinners, and setFollow or setUnFollow
     * re-enables them when the result broadcast is handled.
     */
    private void sendFollowAuthor(String authorId) {
        // Set last author name to display toast according to the author's name
        lastAuthorName = topAuthorName.getText().toString();

        drawSpinner();

        // Follow / UnFollow Author
        if (isFollow) {
            // Start Alert Service for un-following author
            Intent unFollowIntent = new Intent("com.quaterex.investing.ACTION_UNFOLLOW_AUTHOR");
            unFollowIntent.putExtra("FOLLOW_AUTHOR_ID", authorId);
            WakefulIntentService.sendWakefulWork(getActivity(), unFollowIntent);
        } else {
            // Start Alert Service for following author
            Intent followIntent = new Intent("com.quaterex.investing.ACTION_FOLLOW_CREATE_ALERT");
            followIntent.putExtra("FOLLOW_AUTHOR_ID", authorId);
            WakefulIntentService.sendWakefulWork(getActivity(), followIntent);
        }
    }

    /**
     * Loads the article by id from the UI Realm. The change listener is attached before load so a
     * row written later, after the server request below, still fills the screen; it removes itself
     * after the first non-empty result. A row with an empty title shows the not-available page
     * instead of the article.
     */
    private void fetchArticle() {
        query = RealmManager.getUIRealm().where(RealmAnalysis.class).
                equalTo("id", articleId).findAll();
        query.addChangeListener(articleData -> {
            // A callback after detachment only records a non-fatal report with a marker key and
            // leaves the UI alone.
            if (isAttached) {
                if (articleData.isLoaded() && articleData.isValid() && articleData.size() > 0) {
                    analysisObject = articleData.first();
                    if (TextUtils.isEmpty(analysisObject.getArticle_title())) {
                        showNoData();
                    } else {
                        initUI();
                    }
                    query.removeAllChangeListeners();
                    fireAnalyticsStartScreen();
                }
            } else {
                Crashlytics.setString("article_change_listener", "not attached");
                Crashlytics.logException(new Exception());
            }
        });

        query.load();
        // Missing, invalid or empty results, and rows that have no body yet, all trigger a server
        // request; the language falls back to the app language when langId is 0 or less.
        if (!query.isLoaded() || !query.isValid() || query.size() <= 0 || TextUtils.isEmpty(query.first().getArticle_data())) {
            mApp.requestMissingArticle(EntitiesTypesEnum.ANALYSIS.getServerCode(), articleId, langId > 0 ? langId : mApp.getLanguageId(), null);
        } else {
            analysisObject = query.first();
            initUI();
        }
    }

    /**
     * Shows the following state on both buttons: spinners hidden, labels and check marks visible,
     * buttons re-enabled, label and background switched. The spinner null check skips everything,
     * including the isFollow change, while the views are not bound yet. It ends by asking the
     * service for an authors refresh without an update broadcast.
     */
    private void setFollow() {

        if (authorFollowSpinnerTop != null && authorFollowSpinnerBottom != null) {
            isFollow = true;
            authorFollowSpinnerTop.setVisibility(View.GONE);
            authorFollowSpinnerBottom.setVisibility(View.GONE);
            authorFollowTextTop.setVisibility(View.VISIBLE);
            authorFollowTextBottom.setVisibility(View.VISIBLE);
            authorFollowButtonTop.setEnabled(true);
            authorFollowButtonBottom.setEnabled(true);

            String followBtnTitle = meta.getTerm(R.string.followingAlert);
            authorFollowTextTop.setText(followBtnTitle);
            authorFollowTextBottom.setText(followBtnTitle);

            authorFollowButtonTop.setBackgroundColor(getResources().getColor(R.color.c510));
            authorFollowButtonBottom.setBackgroundColor(getResources().getColor(R.color.c510));
            authorFollowTextTop.setTextColor(getResources().getColor(R.color.c8));
            authorFollowTextBottom.setTextColor(getResources().getColor(R.color.c8));
            authorFollowVTop.setVisibility(View.VISIBLE);
            authorFollowVBottom.setVisibility(View.VISIBLE);

            Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_AUTHORS_REFRESH");
            serviceIntent.putExtra("EXTRA_SEND_UPDATE", false);
            WakefulIntentService.sendWakefulWork(getContext(), serviceIntent);
        }
    }

    /**
     * Mirror of setFollow for the not-following state: "+ " label, the other background colour and
     * hidden check marks.
     */
    private void setUnFollow() {
        if (authorFollowSpinnerTop != null && authorFollowSpinnerBottom != null) {
            isFollow = false;
            authorFollowSpinnerTop.setVisibility(View.GONE);
            authorFollowSpinnerBottom.setVisibility(View.GONE);
            authorFollowTextTop.setVisibility(View.VISIBLE);
            authorFollowTextBottom.setVisibility(View.VISIBLE);
            authorFollowButtonTop.setEnabled(true);
            authorFollowButtonBottom.setEnabled(true);

            String followBtnTitle = "+ " + meta.getTerm(R.string.followalert);
            authorFollowTextTop.setText(followBtnTitle);
            authorFollowTextBottom.setText(followBtnTitle);

            authorFollowButtonTop.setBackgroundColor(getResources().getColor(R.color.c293));
            authorFollowButtonBottom.setBackgroundColor(getResources().getColor(R.color.c293));
            authorFollowTextTop.setTextColor(getResources().getColor(R.color.c8));
            authorFollowTextBottom.setTextColor(getResources().getColor(R.color.c8));
            authorFollowVTop.setVisibility(View.GONE);
            authorFollowVBottom.setVisibility(View.GONE);

            Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_AUTHORS_REFRESH");
            serviceIntent.putExtra("EXTRA_SEND_UPDATE", false);
            WakefulIntentService.sendWakefulWork(getContext(), serviceIntent);
        }
    }

    /**
     * Anchors the onboarding hint keyed "articles_plus_hint_shown" to the top author subtitle.
     */
    private void showNewFeatureDialog() {
        OnBoardingsManager.getInstance(mApp).showOnBoarding(getActivity(), "articles_plus_hint_shown", topAuthorSubtitle);
    }

    /**
     * Records an error event labelled with the article id, swaps the skeleton for the
     * not-available page and locks scrolling so the page stays in place.
     */
    private void showNoData() {
        new Tracking(getActivity())
                .setCategory("Apps Errors")
                .setAction("Error Message Presented")
                .setLabel("Analysis - " + articleId)
                .sendEvent();
        skeletonView.setVisibility(View.GONE);
        pageNotAvailable.setVisibility(View.VISIBLE);
        scrollView.setScrollingEnabled(false);
    }

    /**
     * Each state edits a clone of articleContent's current constraints, which requires
     * articleContent to be a ConstraintLayout, and changes only the skeleton's top anchor. ALL
     * pins the skeleton to the parent top when nothing is known; IMAGE_TEXT fills the title and
     * author line and places it below the date; TEXT places it under the top divider with author
     * placeholders hidden; NONE hides the skeleton and shows the real author parts and dividers.
     */
    @Override
    public void changeSkeletonState(SkeletonStates skeletonState) {
        currentSkeletonState = skeletonState;
        ConstraintSet set = new ConstraintSet();
        set.clone((ConstraintLayout) articleContent);
        switch (skeletonState) {
            case ALL:
                skeletonView.findViewById(R.id.title).setVisibility(View.VISIBLE);
                skeletonView.findViewById(R.id.title2).setVisibility(View.VISIBLE);
                skeletonView.findViewById(R.id.date).setVisibility(View.VISIBLE);
                skeletonView.findViewById(R.id.author_image).setVisibility(View.VISIBLE);
                skeletonView.findViewById(R.id.author_info).setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.GONE);
                rootView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
                set.clear(skeletonView.getId(), ConstraintSet.TOP);
                set.connect(skeletonView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.applyTo((ConstraintLayout) articleContent);
                break;
            case IMAGE_TEXT:
                // IMAGE_TEXT and TEXT both call initTopSection, so analysisObject must be non-null
                // here; onCreateView picks IMAGE_TEXT only when a title exists.
                title.setText(analysisObject.getArticle_title());
                initTopSection();
                set.clear(skeletonView.getId(), ConstraintSet.TOP);
                set.connect(skeletonView.getId(), ConstraintSet.TOP, articleDate.getId(), ConstraintSet.BOTTOM);
                set.applyTo((ConstraintLayout) articleContent);
                skeletonView.findViewById(R.id.author_image).setVisibility(View.VISIBLE);
                skeletonView.findViewById(R.id.author_info).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.dividerBottom).setVisibility(View.GONE);
                topAuthorView.setVisibility(View.GONE);
                topDivider.setVisibility(View.GONE);
                break;
            case TEXT:
                initTopSection();
                set.clear(skeletonView.getId(), ConstraintSet.TOP);
                set.connect(skeletonView.getId(), ConstraintSet.TOP, R.id.divider, ConstraintSet.BOTTOM);
                set.applyTo((ConstraintLayout) articleContent);
                skeletonView.findViewById(R.id.author_image).setVisibility(View.GONE);
                skeletonView.findViewById(R.id.author_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
                topDivider.setVisibility(View.VISIBLE);
                bottomAuthorSubtitle.setVisibility(View.GONE);
                topAuthorSubtitle.setVisibility(View.GONE);
                topAuthorLayout.setVisibility(View.GONE);

                break;
            case NONE:
                skeletonView.setVisibility(View.GONE);
                bottomAuthorSubtitle.setVisibility(View.VISIBLE);
                topAuthorSubtitle.setVisibility(View.VISIBLE);
                topAuthorLayout.setVisibility(View.VISIBLE);
                topAuthorView.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns only the path of the article URL, without host or query; a null object, null or
     * malformed URL gives "".
     */
    @Override
    public String getAnalyticsScreenName() {
        try {
            return new URL(analysisObject.getArticle_href()).getPath();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The follow button tracks the tap, then follows directly when logged in; otherwise it marks a
     * pending follow and shows the sign-in popup, and onResume finishes the request.
     * mShouldSendFollow is not set when a sign-in is already pending.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.author_follow_button:
                new Tracking(getActivity()).setCategory("Analysis").setAction("Analysis Article").setLabel("Follow Analysis author").sendEvent();

                if (mApp.isLoggedIn()) {
                    sendFollowAuthor(authorId);
                } else {

                    AppUtils.trackEvent("Follow Author");

                    if (!AppUtils.isPendingSignIn) {
                        mShouldSendFollow = true;
                    }

                    mApp.showSignInPopup(getActivity(), meta, false, TAG_STARTED_FROM_ANALYSIS_FRAGMENT, null, R.string.portfolio_sign_in_popup_title
                            , R.string.portfolio_sign_in_popup_button, "",
                            new int[]{R.string.sign_in_pop_up_text_a, R.string.sign_in_pop_up_text_b,
                                    R.string.sign_in_pop_up_text_c});

                    toRegisterAfterLogin = true;
                }

                break;

            // If the screen under this one on the back stack is the author profile pager, pop back
            // to it instead of opening another copy. Otherwise there is no break, so control falls
            // into the name and image case, which opens the profile at pager position 1 instead of
            // 0.
            case R.id.author_sub_title_container:
                // Go back if the previous screen is the author's profile, otherwise open it
                if (getActivity() != null) {
                    FragmentManager fm = getFragmentManager();

                    if (fm != null && fm.getBackStackEntryCount() > 1) {
                        // The entry at count − 2 is the screen under this one; its name is used as
                        // the fragment tag.
                        String track = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getName();
                        Fragment profileFragment = fm.findFragmentByTag(track);

                        if (profileFragment instanceof AuthorProfilePagerFragment) {
                            fm.popBackStack();
                            return;
                        }
                    }
                }
            case R.id.authorName:
            case R.id.authorImage:

                Bundle args = new Bundle();

                args.putString("AUTHOR_ID", analysisObject.getArticle_author_ID());
                args.putInt("AuthorProfileArticlesNumTag", analysisObject.getAuthorNumArticles());
                args.putString("AuthorProfileImageTag", analysisObject.getRelated_image());
                args.putString("AuthorProfileNameTag", analysisObject.getArticle_author());
                args.putInt(IntentConsts.INTENT_LANGUAGE_ID, langId);

                if (v.getId() == R.id.author_sub_title_container) {
                    args.putInt("PAGER_POSITION", 1);
                } else {
                    args.putInt("PAGER_POSITION", 0);
                }

                // Tablets show the profile in the general container through the menu fragment;
                // phones navigate with moveTo.
                if (AppUtils.isTablet) {
                    args.putSerializable("SCREEN_TAG", FragmentTag.AUTHOR_PROFILE_PAGER_FRAGMENT_TAG);
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
                } else {
                    moveTo(FragmentTag.AUTHOR_PROFILE_PAGER_FRAGMENT_TAG, args);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Builds the view only once; a later call returns the existing rootView without reading
     * arguments again. Arguments with a body go straight to initUI, with the object's id replacing
     * articleId. Without a body, a title alone gives the IMAGE_TEXT skeleton, no title gives ALL,
     * and both start the author image and the Realm fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = inflater.inflate(getFragmentLayout(), container, false);

            analysisObject = getArguments().getParcelable("ANALYSIS_ITEM_DATA");
            articleId = getArguments().getLong("item_id");
            activityTitle = getArguments().getString("activity_title");
            // A missing language argument falls back to the app language.
            langId = getArguments().getInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
            fromScreenID = getArguments().getInt("screen_id", 0);
            isFromPush = getArguments().getBoolean("from_push", false);
            isFromAlert = getArguments().getBoolean("IS_ALERT", false);

            findViews();

            if (analysisObject != null && !TextUtils.isEmpty(analysisObject.getArticle_data())) {
                articleId = analysisObject.getId();
                initUI();
            } else {
                if (analysisObject != null && !TextUtils.isEmpty(analysisObject.getArticle_title())) {
                    changeSkeletonState(SkeletonStates.IMAGE_TEXT);
                } else {
                    changeSkeletonState(SkeletonStates.ALL);
                }
                initAuthorImage();
                fetchArticle();
            }
        }
        return rootView;
    }

    /**
     * Destroys the podcast web view and drops the reference before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (playerWebView != null) {
            playerWebView.destroy();
            playerWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Unregisters the receivers registered in onResume, so each resume/pause cycle keeps one
     * registration. The player is pointed at a blank page to unload the podcast, and Realm
     * listeners are removed so a late article load does not call initUI while paused.
     */
    @Override
    public void onPause() {

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(followingAlertsReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(relatedDataReceiver);
        if (playerWebView != null) {
            playerWebView.loadUrl("about:blank");
        }

        super.onPause();
        if (query != null) {
            query.removeAllChangeListeners();
        }
    }

    /**
     * Registers both receivers, reloads the podcast and completes a follow started before sign-in.
     * It starts the analysis alerts service for alert-opened articles when it is not running, then
     * refreshes the buttons from the provider.
     */
    @Override
    public void onResume() {

        super.onResume();

        IntentFilter intentFilterEvents = new IntentFilter();
        intentFilterEvents.addAction("com.quaterex.investing.ACTION_AUTHORS_REFRESHED");
        intentFilterEvents.addAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_CREATED");
        intentFilterEvents.addAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_FAILED");
        intentFilterEvents.addAction("com.quaterex.investing.ACTION_UNFOLLOWED_AUTHOR");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(followingAlertsReceiver, intentFilterEvents);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(relatedDataReceiver, new IntentFilter("com.quaterex.investing.ACTION_GET_THIRD_PARTY_RELATED_DATA"));

        if (playerWebView != null && !android.text.TextUtils.isEmpty(podcastUrl)) {
            playerWebView.loadUrl(podcastUrl);
        }

        // After sign-in this always sends a follow, never an unfollow, whatever isFollow holds.
        if (toRegisterAfterLogin && mApp.isLoggedIn()) {
            toRegisterAfterLogin = false;
            drawSpinner();
            Intent followIntent = new Intent("com.quaterex.investing.ACTION_FOLLOW_CREATE_ALERT");
            followIntent.putExtra("FOLLOW_AUTHOR_ID", authorId);
            WakefulIntentService.sendWakefulWork(getActivity(), followIntent);
        } else if (!mApp.isLoggedIn() && toRegisterAfterLogin) {
            toRegisterAfterLogin = false;
        }

        if (mApp.isLoggedIn() && !AppUtils.alertsServiceRunning && isFromAlert) {
            mApp.startAlertsService(AlertsServiceTypesEnum.ANALYSIS);
        }

        if (mApp.isLoggedIn() && mShouldSendFollow) {
            sendFollowAuthor(authorId);
        }

        // Skipped while mShouldSendFollow is set, so the spinner from the request is not
        // overwritten, and for push-opened articles unless they came from an alert.
        if (!mShouldSendFollow && (isFromAlert || !isFromPush)) {
            if (isFollowing()) {
                setFollow();
            } else {
                setUnFollow();
            }
        }
        // A pending follow survives only one resume.
        mShouldSendFollow = false;
        handleBottomActionTabs(true);
    }

    /**
     * Disabling both buttons blocks a second request while one is in flight; INVISIBLE keeps the
     * label's space so the button does not change size.
     */
    private void drawSpinner() {
        authorFollowSpinnerTop.setVisibility(View.VISIBLE);
        authorFollowSpinnerBottom.setVisibility(View.VISIBLE);
        authorFollowTextTop.setVisibility(View.INVISIBLE);
        authorFollowTextBottom.setVisibility(View.INVISIBLE);
        authorFollowVTop.setVisibility(View.GONE);
        authorFollowVBottom.setVisibility(View.GONE);

        authorFollowButtonTop.setEnabled(false);
        authorFollowButtonBottom.setEnabled(false);
    }

    /**
     * Builds the comments preview child fragment and replaces it into the comments_preview
     * container under a fixed tag. Its date text comes from the analysis_info term with author and
     * formatted time. A langId of 0 is passed as -1, and the push flag is true only for
     * push-opened articles not from an alert.
     */
    public void initAnalysisCommentsFragment() {
        rootView.findViewById(R.id.comments_preview).setVisibility(View.VISIBLE);

        SpannableStringBuilder authorName = new SpannableStringBuilder();

        authorName.append(getString(R.string.analysis_info, analysisObject.getArticle_author(), AppUtils.formatDate(analysisObject.getArticle_time() * 1000L, "MMM dd, yyyy HH:mm")));

        String dateFromMeta = authorName.toString();

        long articleId = this.articleId;

        int commentsType = CommentsTypeEnum.ANALYSIS_ARTICLE.getCode();

        String pageTitle = analysisObject.getArticle_title();
        // The comment count is stored as a string and must hold a plain integer for parseInt.
        int commentsNum = Integer.parseInt(analysisObject.getComments_cnt());

        String previousScreenName;
        previousScreenName = ScreenType.getByScreenId(fromScreenID).getScreenName();

        // Any value other than "No", in any letter case, counts as video; null counts as not
        // video.
        boolean isVideoArticle = analysisObject != null && analysisObject.getArticle_is_video() != null &&
                !analysisObject.getArticle_is_video().equalsIgnoreCase("No");

        commentsPreviewFragment =
                CommentsPreviewFragment.newInstance(articleId, commentsType, pageTitle, dateFromMeta,
                        commentsNum, previousScreenName, isVideoArticle, getShareLink(), langId == 0 ? -1 : langId, isFromPush && !isFromAlert);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.comments_preview, commentsPreviewFragment, "COMMENTS_PREVIEW_FRAGMENT_TAG");
        ft.commit();
    }

    /**
     * True only when the authors provider has a row for authorId whose active column is "Yes"; a
     * null cursor, no row or a NullPointerException all give false, and the cursor is always
     * closed.
     */
    public boolean isFollowing() {
        boolean autoFollowing = false;
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, null, "author_ID = ?",
                    new String[]{authorId}, null);

            if (cursor != null && cursor.moveToFirst()) {
                autoFollowing = cursor.getString(cursor.getColumnIndex("active")).equals("Yes");
            }
        } catch (NullPointerException ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return autoFollowing;
    }

    /**
     * Same rule as the flag in initAnalysisCommentsFragment: any non-null value other than "No"
     * counts as video.
     */
    public boolean isVideo() {
        return analysisObject.getArticle_is_video() != null &&
                !analysisObject.getArticle_is_video().equalsIgnoreCase("No");
    }

    /**
     * Opens the feedback screen with FEEDBACK_CATEGORY set to 2.
     */
    public void reportAProblem() {
        Intent intent = new Intent(getActivity(), FeedBackActivity.class);
        intent.putExtra("FEEDBACK_CATEGORY", 2);
        startActivity(intent);
    }

    /**
     * Null or empty URLs are ignored and leave any existing player in place; each non-empty URL
     * rebuilds the player.
     */
    public void setPodcastUrl(String url) {
        if (!android.text.TextUtils.isEmpty(url)) {
            podcastUrl = url;
            initPlayerWebView();
        }
    }
}
