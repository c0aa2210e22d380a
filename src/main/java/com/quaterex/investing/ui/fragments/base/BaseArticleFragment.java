package com.quaterex.investing.ui.fragments.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.adapters.OutbrainRecyclerAdapter;
import com.quaterex.investing.data.enums.AnalyticsScreens;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.SavedItem;
import com.quaterex.investing.data.enums.SavedItemsFilterEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle;
import com.quaterex.investing.data.realm.realm_objects.WatchedArticle;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RateUsDialogs;
import com.quaterex.investing.ui.activities.ExternalArticleActivity;
import com.quaterex.investing.ui.activities.ImageViewerActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.YoutubeDialogActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.AutoResizeTextView;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.CustomPopupAdapter;
import com.quaterex.investing.ui.components.DefensiveURLSpan;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.LockableScrollView;
import com.quaterex.investing.ui.components.PopupItemObject;
import com.quaterex.investing.ui.components.ShareBuilder;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.TextViewLinksHtmlListHandler;
import com.quaterex.investing.ui.components.YahooWebView;
import com.quaterex.investing.ui.fragments.AnalysisArticleFragment;
import com.quaterex.investing.ui.fragments.CommentsPreviewFragment;
import com.quaterex.investing.ui.fragments.NewsArticleFragment;
import com.quaterex.investing.ui.fragments.TabManagerFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.snackbar.Snackbar;
import com.fentario.OBSDK.entities.OBRecommendation;
import com.fentario.OBSDK.Outbrain;
import com.fentario.OBSDK.smartfeed.SmartFeedAdvancedListener;
import com.fentario.OBSDK.smartfeed.SmartFeedListener;
import com.fentario.OBSDK.smartfeed.SFItemData;

import timber.log.Timber;

import io.realm.RealmResults;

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

import static com.quaterex.investing.data.enums.SavedItemsFilterEnum.ANALYSIS;
import static com.quaterex.investing.data.enums.SavedItemsFilterEnum.NEWS;

/**
 * Subclasses fill in the protected views (mContent, title, scrollView, skeletonView and others)
 * and the article objects before the rendering and tab methods here use them. isArticleLoaded
 * treats the article as ready once skeletonView is GONE, and the tab handlers ignore taps until
 * then.
 */
public abstract class BaseArticleFragment extends BaseRealmFragment {

	/**
	 * Subclasses apply these states through changeSkeletonState, and the public
	 * currentSkeletonState field holds one of them.
	 */
	public enum SkeletonStates {
		ALL,
		IMAGE_TEXT,
		TEXT,
		NONE,
	}

	/**
	 * Registered in onResume for the text-size and authors-refresh actions. The sizes are applied
	 * again first. setBody then rebuilds the body only when mContent has no children, so on a page
	 * that is already drawn this call only repeats the string preprocessing.
	 */
	public class TextSizeReciever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Updates the title, info and every view already in contentTextViews from the stored
			// size preferences.
			setTextSize();
			setBody(mBody);
		}
	}

	/**
	 * Used as the layout manager for the recommendations recycler in fetchForOBRecommendations.
	 */
	public class WrapContentLinearLayoutManager extends LinearLayoutManager {
		WrapContentLinearLayoutManager(Context context) {
			super(context);
		}

		@Override
		public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
			// An IndexOutOfBoundsException thrown while laying out children is printed and
			// dropped, so that layout pass ends early instead of crashing the screen.
			try {
				super.onLayoutChildren(recycler, state);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Attached to YouTube thumbnails built in loadImagesAndTexts, with the id taken from the
	 * thumbnail URL.
	 */
	class YouTubeClickListener implements View.OnClickListener {

		String youtubeId;

		public YouTubeClickListener(String youtubeId) {
			this.youtubeId = youtubeId;
		}

		@Override
		public void onClick(View v) {

			Intent goToVideoIntent = new Intent(getActivity().getApplicationContext(), YoutubeDialogActivity.class);

			goToVideoIntent.putExtra("youtube_id", youtubeId);
			goToVideoIntent.putExtra("project_number",
					getResources().getString(R.string.gcm_project_id));
			// The app's current auto-kill time is read into the intent before it is set to -1, so
			// this order must be kept or the dialog would receive -1.
			goToVideoIntent.putExtra("AutoKillTime", mApp.getAutoKillTime());
			mApp.setAutoKillTime(-1);
			getActivity().startActivity(goToVideoIntent);
		}
	}

	/** Image Flag, in order to change image src to {@link ImageView}. **/
	private static final String IMAGE_FLAG = "investing_image_flag";
	/**
	 * The same prefix builds thumbnail URLs in prepareAndAddViews and marks them in
	 * loadImagesAndTexts, where the video id is cut out right after it.
	 */
	private static final String HTTP_IMG_YOUTUBE_COM_VI = "http://img.youtube.com/vi/";
	/**
	 * Compared with Configuration.orientation, whose portrait value is 1.
	 */
	private static final int PORTRAIT = 1;
	/**
	 * Kept so that TextSizeReciever can pass the body to setBody again.
	 */
	protected String mBody;
	/** The {@link LinearLayout} which holds all the article content (body). **/
	protected LinearLayout mContent;
	public TextViewExtended title;
	protected TextViewExtended mWrittenBy;
	protected TextViewExtended mInfo;
	protected ImageView bigImage;
	/** The {@link View} of the screen (the content). **/
	protected View rootView;
	/** Layout Ad for google ads **/
	protected PublisherAdView adView;
	/** The article id. **/
	public long articleId;
	/** The action bar title. */
	protected String activityTitle;
	/** The disclaimer {@link TextViewExtended} **/
	protected TextViewExtended disclaimerText;
	protected RealmNews newsObject;
	protected RealmAnalysis analysisObject;
	public int langId;
	protected LockableScrollView scrollView;
	protected View skeletonView;
	/**
	 * Subclasses set this through changeSkeletonState.
	 */
	public SkeletonStates currentSkeletonState;
	protected Category recommendationCategory;
	protected Category relatedAnalysisCategory;
	protected LinearLayout outbrainRecommendations;
	protected LinearLayout relatedArticles;
	public TextViewExtended authorName;
	public TextViewExtended topAuthorName;
	protected ExtendedImageView authorImage;
	protected ExtendedImageView topAuthorImage;
	protected View topDivider;
	protected View bottomDivider;
	protected ViewGroup articleContent;
	protected CommentsPreviewFragment commentsPreviewFragment;
	/**
	 * Sent as ad targeting, passed on when opening linked articles, and compared with the saved
	 * items screen id in handleBottomActionTabs.
	 */
	protected int fromScreenID;
	private ConstraintLayout commentsTab;
	private AppCompatImageView commentsIcon;
	private TextViewExtended commentsNum;
	private AppCompatImageView saveItemIcon;
	private Snackbar savedItemsSnackBar;
	private TextSizeReciever textSizeReceiver;
	/**
	 * Path markers in article URLs. They switch a third-party screen name from news to analysis
	 * and pick the destination fragment for feed recommendations.
	 */
	private final String NEWS_IDENTIFIER = "/news/";
	private final String ANALYSIS_IDENTIFIER = "/analysis/";
	/**
	 * Live Realm results created in handleBottomActionTabs. Their change listeners keep
	 * isArticleSaved and the tab icon in step, and unBindSavedArticlesData removes those listeners
	 * in onPause.
	 */
	private RealmResults<RealmSavedArticle> savedAnalysis;
	private RealmResults<RealmSavedArticle> savedNews;
	private Map<String, String> pairLinksAndNames = new HashMap<>();
	/**
	 * Holds image URIs of the form src plus TITLE_PARAM_TAG. goToLinkScreen opens the image viewer
	 * for any URI found here.
	 */
	private ArrayList<String> imageLinks = new ArrayList<>();
	private Map<String, String> articleLinksAndNames = new HashMap<>();
	private Map<String, String> analysisLinksAndNames = new HashMap<>();
	private Map<String, String> eventLinksAndNames = new HashMap<>();
	/**
	 * The text views whose size setTextSize changes. Cleared before each rebuild.
	 */
	private ArrayList<View> contentTextViews = new ArrayList<>();
	/**
	 * Ordered body segments. Each one is HTML text, an IMAGE_FLAG-prefixed img or table tag, or a
	 * YouTube thumbnail URL, and loadImagesAndTexts turns each into one child of mContent in this
	 * order.
	 */
	private ArrayList<String> viewsToAdd = new ArrayList<>();
	/**
	 * Built once by handleActionBar; later calls return it without rebuilding.
	 */
	private View customView;
	protected boolean isFromPush = false;
	protected boolean isFromAlert = false;
	private boolean isArticleSaved = false;
	/**
	 * Set by shareArticle and cleared in onResume after the rate-us prompt, so the prompt follows
	 * at most one return per share.
	 */
	private boolean steppedOutToShare = false;
	/**
	 * While true, loadMoreOutBrain does nothing. This stops scroll events from asking for another
	 * page before onOutbrainRecsReceived clears the flag.
	 */
	private boolean outBrainLoading = false;
	private com.fentario.OBSDK.smartfeed.SmartFeed obSmartFeed;
	/**
	 * The screen view is sent at most once per fragment instance. The flag is cleared only after a
	 * non-empty screen name has been sent.
	 */
	private boolean shouldFireAnalytics = true;
	/**
	 * Epoch seconds set by saveArticle. The same value is written to Realm by savedArticleToRealm
	 * when the success broadcast arrives.
	 */
	private long savedArticleTimestamp;
	/**
	 * Tapped links, the ad-choices link and the about link open through mApp.openUrl.
	 * Recommendation taps go to openOutBrainRec, which chooses between an in-app article and an
	 * external view.
	 */
	private SmartFeedListener obSmartFeedListener = new SmartFeedListener() {

		@Override
		public void userTappedOnVideo(String recommendationLink) {
			mApp.openUrl(recommendationLink);
		}

		@Override
		public void userTappedOnRecommendation(OBRecommendation recommendation) {
			openOutBrainRec(recommendation);
		}

		@Override
		public void userTappedOnAdChoicesIcon(String adChoiceUrl) {
			mApp.openUrl(adChoiceUrl);
		}

		@Override
		public void userTappedOnAboutOutbrain() {
			mApp.openUrl(Outbrain.getOutbrainAboutURL());
		}
	};

	/**
	 * Only the recommendations-received callback does anything: it clears outBrainLoading so the
	 * next scroll to the bottom can load another page. It always reports that no video is playing.
	 */
	private SmartFeedAdvancedListener obSmartFeedAdvancedListener = new SmartFeedAdvancedListener() {
		@Override
		public void onOutbrainRecsReceived(ArrayList<OBRecommendation> recommendations, String url) {
			outBrainLoading = false;
		}

		@Override
		public void smartfeedIsReadyWithRecs() {
		}

		@Override
		public boolean isVideoCurrentlyPlaying() {
			return false;
		}
		
	};

	/**
	 * Receives the result of the save or delete work sent by saveArticle and unSaveArticle. On
	 * success the Realm copy is updated under ANALYSIS when analysisObject is set, otherwise under
	 * NEWS, and isArticleSaved is flipped. On failure a snackbar is shown.
	 */
	private BroadcastReceiver saveItemReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {

				if ("com.quaterex.investing.ACTION_SAVE_ITEM".equals(intent.getAction())) {
					// The save-success path also shows the rate-us prompt when it is enabled, and
					// shows the saved snackbar.
					if (analysisObject != null) {
						savedArticleToRealm(ANALYSIS);
					} else {
						savedArticleToRealm(NEWS);
					}
					if (mApp.isRateUsEnabled()) {
						RateUsDialogs rateUsDialogs = new RateUsDialogs();
						rateUsDialogs.showRateUsPopup("saved article", getContext());
					}
					displaySavedToastMessage();
					isArticleSaved = true;
				} else if ("com.quaterex.investing.ACTION_DELETE_SAVED_ITEM".equals(intent.getAction())) {
					if (analysisObject != null)
						deleteArticleFromRealm(ANALYSIS);
					else {
						deleteArticleFromRealm(NEWS);
					}
					isArticleSaved = false;
				}
				// saveItemIcon is only assigned by setActionTabs, which runs on phones only, so
				// tablets skip the icon update.
				if (!AppUtils.isTablet) {
					handleSaveTabIcon();
				}
			} else {
				// The snackbar is anchored to the fragment's root view.
				mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
			}
		}
	};

	/**
	 * Asks for the next page of recommendations once the bottom of the visible area reaches the
	 * last 10 percent of the scroll view's last child.
	 */
	private ViewTreeObserver.OnScrollChangedListener mainScrollListener = () -> {
		LockableScrollView scrollView = BaseArticleFragment.this.scrollView;
		View lastChild = scrollView.getChildAt(scrollView.getChildCount() - 1);
		// Example: last child bottom 5000 gives a threshold of 4500. With height 1800 and scrollY
		// 2800 the visible bottom is 4600, so diff is -100 and loadMoreOutBrain runs.
		int diff = (int) (lastChild.getBottom() - lastChild.getBottom() * 0.1 - (scrollView.getHeight() +
				scrollView.getScrollY()));

		if (diff <= 0) {
			loadMoreOutBrain();
		}
	};

	/**
	 * Rebuilds the HTML by copying the text between matches and putting each span's replacement in
	 * place. When getAnalysisReplacement returns null, the original span is kept. The lazy group
	 * means a span ends at the first closing span tag after it.
	 */
	private String addAnalysisLinks(String html) {
		String pat = "<span analysis_ID=[^>]*>(.*?)</span>";

		Pattern pattern = Pattern.compile(pat);
		Matcher matcher = pattern.matcher(html);
		String temp;
		StringBuilder str = new StringBuilder();
		int lastEnd = 0;

		while (matcher.find()) {
			Timber.tag("pat").d("string - %s", matcher.group(0));
			temp = getAnalysisReplacement(matcher.group(0));
			// lastEnd marks where the previous match ended, so no text is copied twice or skipped.
			// The tail after the last match is appended after the loop.
			str.append(html.substring(lastEnd, matcher.start()));
			if (temp == null) {
				str.append(matcher.group(0));
			} else {
				str.append(temp);
			}
			lastEnd = matcher.end();
		}
		str.append(html.substring(lastEnd));

		return str.toString();
	}

	/**
	 * Same splicing as addAnalysisLinks, but for spans with a news_ID attribute, using
	 * getArticleReplacement.
	 */
	private String addArticleLinks(String html) {
		String pat = "<span news_ID=[^>]*>(.*?)</span>";

		Pattern pattern = Pattern.compile(pat);
		Matcher matcher = pattern.matcher(html);
		String temp;
		StringBuilder str = new StringBuilder();

		int lastEnd = 0;
		while (matcher.find()) {
			Timber.tag("pat").d("string - " + matcher.group(0));
			temp = getArticleReplacement(matcher.group(0));
			str.append(html.substring(lastEnd, matcher.start()));
			if (temp == null) {
				str.append(matcher.group(0));
			} else {
				str.append(temp);
			}
			lastEnd = matcher.end();
		}
		str.append(html.substring(lastEnd));
		return str.toString();
	}

	/**
	 * Same splicing for spans with an event_ID attribute, using getEventReplacement. renderHtml
	 * skips this step when event links are disabled.
	 */
	private String addEventsLinks(String html) {
		String pat = "<span event_ID=[^>]*>(.*?)</span>";

		Pattern pattern = Pattern.compile(pat);
		Matcher matcher = pattern.matcher(html);
		String temp;
		StringBuilder str = new StringBuilder();
		int lastEnd = 0;

		while (matcher.find()) {
			Timber.tag("pat").d("string - %s", matcher.group(0));
			temp = getEventReplacement(matcher.group(0));
			str.append(html.substring(lastEnd, matcher.start()));
			if (temp == null) {
				str.append(matcher.group(0));
			} else {
				str.append(temp);
			}
			lastEnd = matcher.end();
		}
		str.append(html.substring(lastEnd));

		return str.toString();
	}

	/**
	 * Matches every img tag, and also a closing img tag, and swaps each one for the clickable
	 * markup from getReplacement. getReplacement also records the image URI in imageLinks.
	 */
	private String addImageLinks(String html) {
		String regex = "[<](/)?img[^>]*[>]";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(html);
		StringBuilder str = new StringBuilder();
		String temp;
		int lastEnd = 0;
		while (matcher.find()) {
			Timber.tag("pat").d("string - " + matcher.group(0));
			temp = getReplacement(matcher.group(0));
			str.append(html.substring(lastEnd, matcher.start()));
			if (temp == null) {
				str.append(matcher.group(0));
			} else {
				str.append(temp);
			}
			lastEnd = matcher.end();
		}
		str.append(html.substring(lastEnd));
		return str.toString();
	}

	/**
	 * Same splicing for spans with a pair_ID attribute, using getPairReplacement.
	 */
	private String addPairLinks(String html) {
		String pat = "<span pair_ID=[^>]*>(.*?)</span>";

		Pattern pattern = Pattern.compile(pat);
		Matcher matcher = pattern.matcher(html);
		String temp;
		StringBuilder str = new StringBuilder();
		int lastEnd = 0;
		while (matcher.find()) {
			Timber.tag("pat").d("string - %s", matcher.group(0));
			temp = getPairReplacement(matcher.group(0));
			str.append(html.substring(lastEnd, matcher.start()));
			if (temp == null) {
				str.append(matcher.group(0));
			} else {
				str.append(temp);
			}
			lastEnd = matcher.end();
		}
		str.append(html.substring(lastEnd));

		return str.toString();
	}

	/**
	 * A valid, managed newsObject or analysisObject is removed from Realm if it was updated under
	 * an hour ago. The two checks run independently.
	 */
	private void checkAndDeleteIfNeed() {
		long currentTime = System.currentTimeMillis();
		if (newsObject != null && newsObject.isValid() && newsObject.isManaged()) {
			// getLast_updated_uts already returns milliseconds, while article_time below is in
			// seconds and is turned into milliseconds before it is compared.
			if (currentTime - newsObject.getLast_updated_uts() < TimeUnit.HOURS.toMillis(1)) {
				if (newsObject.isManaged()) RealmManager.getUIRealm().executeTransaction(realm -> {
					newsObject.deleteFromRealm();
				});
			}
		}
		if (analysisObject != null && analysisObject.isValid() && analysisObject.isManaged()) {
			// article_time is multiplied by 1000 before the comparison. Example: article_time
			// 1,000,000 gives 1,000,000,000 ms, and a current time of 1,001,800,000 ms is 30
			// minutes later, which is under one hour, so the row is deleted.
			if (currentTime - analysisObject.getArticle_time() * 1000L < TimeUnit.HOURS.toMillis(1)) {
				RealmManager.getUIRealm().executeTransaction(realm -> {
					analysisObject.deleteFromRealm();
				});
			}
		}
	}

	/**
	 * News items use the image-first layout measured against outbrainRecommendations. Analysis
	 * items use the analysis layout measured against relatedArticles. Both are inflated without
	 * attaching, since the caller adds them. Any other type returns null.
	 */
	private View createRecommendationViewItem(Object item) {
		View layout = null;
		boolean isNews = item instanceof RealmNews;
		if (isNews) {
			layout = getActivity().getLayoutInflater()
					.inflate(R.layout.news_item_image_first, outbrainRecommendations, false);
		} else {
			if (item instanceof RealmAnalysis) {
				layout = getActivity().getLayoutInflater()
						.inflate(R.layout.analysis_list_item, relatedArticles, false);
			}
		}
		// News rows show the headline, "provider | date" and the related image. Analysis rows show
		// a circular author image, the title, and an info line built from author, time and comment
		// count.
		if (isNews) {

			TextView articleTitle = layout.findViewById(R.id.article_title);
			TextView publisherDate = layout.findViewById(R.id.publisher_date_comments);
			ImageView articleImage = layout.findViewById(R.id.article_image);

			String date;
			RealmNews newsArticle = (RealmNews) item;
			articleTitle.setText(newsArticle.getHEADLINE());
			date = AppUtils.formatDate(newsArticle.getLast_updated_uts(), "MMM dd, yyyy HH:mm", mApp
					.getApplicationContext());

			publisherDate.setText(newsArticle.getNews_provider_name() + " | " + date);

			if (articleImage != null) {
				loadImage(articleImage, newsArticle.getRelated_image());
			}
		} else if (item instanceof RealmAnalysis) {
			TextView articleTitle = layout.findViewById(R.id.analysisTitle);
			TextView articleInfo = layout.findViewById(R.id.analysisInfo);
			ExtendedImageView articleImage = layout.findViewById(R.id.authorImage);

			RealmAnalysis analysisArticle = (RealmAnalysis) item;

			loadCircularImageWithGlide(articleImage, analysisArticle.getRelated_image(), 0);

			articleTitle.setText(analysisArticle.getArticle_title());
			// article_time is in seconds and is turned into milliseconds for formatArticleInfo.
			articleInfo.setText(AppUtils.formatArticleInfo(getContext(), analysisArticle.getArticle_author(),
					analysisArticle.getArticle_time() * 1000L,
					analysisArticle.getComments_cnt()));

		}

		return layout;
	}

	/**
	 * When the query has no rows, nothing is deleted.
	 */
	private void deleteArticleFromRealm(SavedItemsFilterEnum type) {
		// Looks up the saved row for this articleId and type. The delete runs in a UI Realm
		// transaction.
		RealmSavedArticle savedArticle = null;
		if (!getSavedArticleFromRealm(type).isEmpty()) {
			savedArticle = getSavedArticleFromRealm(type).first();
		}
		// A final copy is needed so the transaction lambda can capture it.
		RealmSavedArticle finalSavedArticle = savedArticle;
		RealmManager.getUIRealm().executeTransaction(realm -> {
			if (finalSavedArticle != null) {
				finalSavedArticle.deleteFromRealm();
			}
		});
	}

	private void displaySavedToastMessage() {
		String toastMessage = meta.getTerm(R.string.article_saved_confirmation);
		String action =  meta.getTerm(R.string.saved_items);
		// The snackbar attaches to the parent fragment's view, so this needs a parent fragment
		// with a view. Its action opens saved items, through the menu fragment on tablets and
		// through moveTo on phones.
		savedItemsSnackBar = Snackbar.make(getParentFragment().getView(), toastMessage, Snackbar.LENGTH_LONG);
		savedItemsSnackBar.setAction(action, v -> {
			if (AppUtils.isTablet) {
				Bundle savedItemsData = new Bundle();
				savedItemsData.putSerializable("SCREEN_TAG", FragmentTag.SAVED_ITEMS);
				((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(
						TabletFragmentTagEnum.GENERAL_CONTAINER, savedItemsData);
			} else {
				moveTo(FragmentTag.SAVED_ITEMS, new Bundle());
			}
			savedItemsSnackBar.dismiss();
		});

		View view = savedItemsSnackBar.getView();
		view.setBackgroundColor(getResources().getColor(R.color.toast_background));
		TextView tv = view.findViewById(R.id.snackbar_text);
		tv.setTextColor(getResources().getColor(android.R.color.white));
		tv.setMaxLines(2);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			tv.setTextAlignment(2);
		} else {
			tv.setGravity(Gravity.START);
		}
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		savedItemsSnackBar.show();
	}

	/**
	 * The news object wins when both are set, and an invalid object is skipped. An empty or null
	 * result marks an in-app article, which is what handleActionBar, handleBottomActionTabs and
	 * onDestroyView check.
	 */
	private String getExternalArticleUrl() {
		if (newsObject != null && newsObject.isValid()) {
			return newsObject.getThird_party_url();
		} else if (analysisObject != null && analysisObject.isValid()){
			return analysisObject.getThird_party_url();
		} else {
			return null;
		}
	}

	/**
	 * Live query on the UI Realm for the saved row matching this type code and articleId.
	 */
	private RealmResults<RealmSavedArticle> getSavedArticleFromRealm(SavedItemsFilterEnum type) {
		return RealmManager.getUIRealm().where(RealmSavedArticle.class)
				.equalTo("type", type.getCode())
				.equalTo("id", articleId).findAll();
	}

	/**
	 * Example: "<li>Gold</li><li>Oil</li>" becomes "• Gold<br><br>• Oil<br><br>".
	 */
	private String handleListTag(String html) {
		html = html.replaceAll("<li>", "\u2022 ");
		html = html.replaceAll("</li>", "<br><br>");
		return html;
	}

	/**
	 * saveItemIcon must already be assigned by setActionTabs.
	 */
	private void handleSaveTabIcon() {
		if (isArticleSaved) {
			saveItemIcon.setImageResource(R.drawable.ic_bookmark_saved);
		} else {
			saveItemIcon.setImageResource(R.drawable.ic_bookmark_norm);
		}
	}

	/**
	 * Adds or removes the same listener instance, so the add in onResume and the remove in onPause
	 * match. Does nothing when scrollView is null.
	 */
	private void handleScrollListener(boolean add) {
		if (scrollView != null) {
			if (add) {
				scrollView.getViewTreeObserver().addOnScrollChangedListener(mainScrollListener);
			} else {
				scrollView.getViewTreeObserver().removeOnScrollChangedListener(mainScrollListener);
			}
		}
	}

	/**
	 * Takes the count from the analysis object, then the news object, then the comments preview
	 * fragment. With none of them it uses an empty string, which handleCommentsNum ignores.
	 */
	private void initCommentNum() {
		String commentsNum;
		if (analysisObject != null || newsObject != null) {
			if (analysisObject != null) {
				commentsNum = analysisObject.getComments_cnt();
			} else {
				commentsNum = newsObject.getComments_cnt();
			}
		} else {
			if (commentsPreviewFragment != null) {
				commentsNum = String.valueOf(commentsPreviewFragment.getCommentsCount());
			} else {
				commentsNum = "";
			}
		}
		handleCommentsNum(commentsNum);
	}

	/**
	 * Before the skeleton is hidden, or when it is missing, the tab click handlers do nothing.
	 */
	private boolean isArticleLoaded() {
		return skeletonView != null && skeletonView.getVisibility() == View.GONE;
	}

	/**
	 * Returns true when the view's top, in window coordinates, lies above the bottom of
	 * scrollView's drawing rect.
	 */
	final boolean isViewVisible(View view) {
		int scrollBounds[] = new int[2];
		view.getLocationInWindow(scrollBounds);
		Rect scrollLayoutHitRect = new Rect();
		scrollView.getDrawingRect(scrollLayoutHitRect);

		return scrollLayoutHitRect.bottom > scrollBounds[1];
	}

	/**
	 * Turns each viewsToAdd segment into one child of mContent, in list order, so the page keeps
	 * the body order. Plain segments become a podcast URL or an HTML TextView. Flagged or YouTube
	 * segments become a web view for tables, or an ImageView loaded asynchronously. The counter i
	 * stays equal to the index of string, so viewsToAdd.get(i) is the current segment.
	 */
	private void loadImagesAndTexts() {
		int i = 0;

		for (final String string : viewsToAdd) {
			boolean imageFlag = string.contains(IMAGE_FLAG);
			boolean youtubeFlag = string.startsWith(HTTP_IMG_YOUTUBE_COM_VI);
			if (!imageFlag && !youtubeFlag) {
				// Only analysis fragments treat a segment with an iframe and "anchor" as a
				// podcast. The segment sets the URL on the subclass and adds no view.
				if (string.contains("iframe") && string.contains("anchor")
						&& (BaseArticleFragment.this instanceof AnalysisArticleFragment)) {
					// The podcast URL runs from the first "http" to the next double quote after
					// it. Text without "http" sets no podcast URL.
					int httpIndex = string.indexOf("http");
					if (httpIndex >= 0) {
						String stringIframe = string.substring(httpIndex, (string.indexOf("\"", httpIndex)));
						((AnalysisArticleFragment) this).setPodcastUrl(stringIframe);
					}
				} else {
					TextView textView = (TextView) View
							.inflate(mApp.getApplicationContext(), R.layout.article_content, null);
					String text = string;
					// In RTL languages paragraph tags are replaced by double line breaks, and the
					// text is prefixed with U+200F, the right-to-left mark.
					if (mApp.isRtl()) {
						Pattern p = Pattern.compile("<p>");
						text = p.matcher(text).replaceAll("");
						Pattern p1 = Pattern.compile("</p>");
						text = p1.matcher(text).replaceAll("<br/><br/>");
						text = "\u200F" + text;
					}

					// Selectable text and link colors are set before the custom movement method
					// below, which takes over both selection and taps.
					textView.setTextIsSelectable(true);

					textView.setLinkTextColor(getResources().getColor(R.color.c559));
					textView.setTextColor(getResources().getColor(R.color.c201));

					textView.setGravity(mApp.isRtl() ? Gravity.RIGHT : Gravity.LEFT);

					textView.setLineSpacing(1, 1.2f);

					// Handles link taps itself. Only DefensiveURLSpan links act on release. A
					// touch over a link is consumed, a touch elsewhere returns false, moves are
					// always consumed, and other actions go to Touch.onTouchEvent.
					textView.setMovementMethod(new LinkMovementMethod() {

						@Override
						public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {

							int action = event.getAction();

							// DOWN and UP both map the touch point to a character offset. DOWN
							// only reports whether a link is under the finger; UP selects the link
							// text and acts on it.
							if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
								Timber.tag("1502").d("onTouchEvent action:%s", action);
								int x = (int) event.getX();
								int y = (int) event.getY();

								// Padding is subtracted and scroll added so x and y are in layout
								// coordinates before the line and offset lookup.
								x -= widget.getTotalPaddingLeft();
								y -= widget.getTotalPaddingTop();

								x += widget.getScrollX();
								y += widget.getScrollY();

								Layout layout = widget.getLayout();
								int line = layout.getLineForVertical(y);
								int off = layout.getOffsetForHorizontal(line, x);

								// Only the first span at the offset is used.
								ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

								if (link.length != 0) {
									// setTextViewURLSpans swapped every URLSpan for a
									// DefensiveURLSpan, which is why the instanceof check below
									// matches body links.
									if (action == MotionEvent.ACTION_UP) {
										Selection.setSelection(spannable, spannable.getSpanStart(link[0]),
												spannable.getSpanEnd(link[0]));

										if (link[0] instanceof DefensiveURLSpan) {
											DefensiveURLSpan span = (DefensiveURLSpan) link[0];
											Map<String, String> dic = null;
											String url = span.getURL();
											if (url != null && url.length() > 0) {
												if (url.contains("pairId")) {
													dic = pairLinksAndNames;
												} else if (url.contains("newsId")) {
													dic = articleLinksAndNames;
												} else if (url.contains("analysisId")) {
													dic = analysisLinksAndNames;
												} else if (url.contains("eventId")) {
													dic = eventLinksAndNames;
												}
												if (dic != null) {
													String valueFromKey = dic.get(span.getURL());
													if (valueFromKey != null && valueFromKey.length() > 0) {
														goToLinkScreen(span.getURL());
													}
												} else if (url != null && URLUtil.isValidUrl(url)) {
													String screenName = meta
															.getTerm(R.string.news);
													// A click-out event is tracked only for news with a
													// third-party URL. Its category comes from the
													// IS_ANALYSIS_ARTICLE argument.
													if (newsObject != null) {
														if (!TextUtils.isEmpty(newsObject.getThird_party_url())) {
															String category = "";
															if (getArguments().getBoolean(
																	"IS_ANALYSIS_ARTICLE", false)) {
																category = "3rd Party Analysis";
															} else {
																category = "3rd Party News";
															}
															new Tracking(getContext()).setCategory(category)
																	.setAction("Click Out")
																	.setLabel(newsObject.getNews_provider_name())
																	.setCustomDimension(47, newsObject.getNews_provider_name())
																	.setCustomMetric(15, 1f).sendEvent();
														}
													} else if (analysisObject != null) {
														screenName = meta
																.getTerm(R.string.analysis);
													}
													// The phone intent always sends IS_ANALYSIS_ARTICLE
													// as false. CLEAR_TOP with SINGLE_TOP reuses an
													// existing ExternalArticleActivity on the stack
													// instead of stacking another one.
													if (AppUtils.isTablet) {
														Bundle args = new Bundle();
														args.putString("activity_title", screenName);
														args.putString(
																IntentConsts.INTENT_EXTERNAL_ARTICLE_URL, url);

														((LiveActivityTablet) getActivity())
																.getMenuFragment().showOtherFragment(
																		TabletFragmentTagEnum.EXTERNAL_ARTICLE_FRAGMENT_TAG, args);
													} else {
														Intent intent = new Intent(
																getActivity(),
																ExternalArticleActivity.class);
														intent.putExtra("IS_ANALYSIS_ARTICLE", false);
														intent.putExtra("activity_title", screenName);
														intent.putExtra(
																IntentConsts.INTENT_EXTERNAL_ARTICLE_URL, url);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
																| Intent.FLAG_ACTIVITY_SINGLE_TOP);
														startActivity(intent);
													}
												}

											}
										}
									}
									return true;
								}
								return false;
							} else if (MotionEvent.ACTION_MOVE == action) {
								return true;
							}
							Timber.tag("1502").d("onTouchEvent action:%s", action);
							return Touch.onTouchEvent(widget, spannable, event);

						}

						// The cursor starts at the end of the text instead of the start.
						@Override
						public void initialize(TextView widget, Spannable text) {
							Selection.setSelection(text, text.length());
						}

						// Allows arbitrary selection, which fits setTextIsSelectable above.
						@Override
						public boolean canSelectArbitrarily() {
							return true;
						}
					});

					// TextViewLinksHtmlListHandler is passed as the tag handler for tags that Html
					// does not handle itself.
					textView.setText(Html.fromHtml(text, null, new TextViewLinksHtmlListHandler()));

					Spannable spans = (Spannable) textView.getText();
					BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);
					iterator.setText(textView.getText()
							.toString());
					int start = iterator.first();
					for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
						String possibleWord = textView.getText()
								.toString()
								.substring(start, end);
						if (Character.isLetterOrDigit(possibleWord.charAt(0))) {
							ClickableSpan clickSpan = null;
							spans.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}

					// Must run after setText, because it changes the spans of the text the view
					// holds.
					setTextViewURLSpans(textView);

					// A positive langId overrides the direction: Hebrew and Arabic make mContent
					// RTL, every other language makes it LTR. A langId of 0 or less keeps the
					// gravity chosen from isRtl.
					if (langId > 0) {
						if (langId == Lang.HEBREW.getId() || langId == Lang.ARABIC.getId()) {
							textView.setGravity(4);
							mContent.setTextDirection(View.TEXT_DIRECTION_RTL);
						} else {
							textView.setGravity(Gravity.LEFT);
							mContent.setTextDirection(View.TEXT_DIRECTION_LTR);
						}
					}

					contentTextViews.add(textView);
					mContent.addView(textView);
				}
			} else {
				// Flagged table segments are shown in a web view by parseHtmlTable instead of an
				// ImageView.
				if (string.contains("<table")) {
					String table = viewsToAdd.get(i);
					table = table.replace(IMAGE_FLAG, "");
					parseHtmlTable(table);
				} else {
					ImageView imageView = new ImageView(getContext());
					imageView.setLayoutParams(
							new WindowManager.LayoutParams(
									WindowManager.LayoutParams.MATCH_PARENT,
									WindowManager.LayoutParams.WRAP_CONTENT
							)
					);
					String imageUrl = "";
					// Trailing paragraph tags are removed first so that the last slash found is
					// the one before the file name.
					if (youtubeFlag) {
						String youtubeImageUrl;
						if (string.contains("</p>")) {
							youtubeImageUrl = string.replace("</p>", "");
						} else {
							youtubeImageUrl = string;
						}

						String youtubeId = youtubeImageUrl.substring(HTTP_IMG_YOUTUBE_COM_VI.length(),
								youtubeImageUrl.lastIndexOf("/"));
						imageView.setOnClickListener(new YouTubeClickListener(youtubeId));
						imageUrl = youtubeImageUrl;
					} else if (imageFlag) {
						String withRemovedImageFlag = string.replace(IMAGE_FLAG, "");
						// The lookbehind reads each src value. The loop keeps the last one when a
						// segment has several.
						Pattern p = Pattern.compile("(?<=src=\")[^\"]*");
						Matcher matcher = p.matcher(withRemovedImageFlag);

						while (matcher.find()) {
							imageUrl = matcher.group();
						}
					}

					// The view is added to mContent below before the bitmap arrives, so the
					// callback only sets the bitmap and resizes the view already in place.
					loadImageWithCallback(imageUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(final Bitmap loadedImage, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
							if (loadedImage != null) {
								imageView.setImageBitmap(loadedImage);
								// Wide images are scaled to the view width after layout. Example:
								// a 600x400 bitmap in a 900 px wide view gives ratio 1.5 and a
								// height of 600. Images 100 px wide or less are shown at double
								// size instead, so 80x40 becomes 160x80, aligned to the start
								// side.
								if (loadedImage.getWidth() > 100) {
									imageView.getViewTreeObserver()
											.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
												@Override
												public void onGlobalLayout() {
													// Removed on the first call so the resize runs only
													// once.
													imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

													if (getContext() != null) {
														// A ratio measured in portrait is cached in
														// AppUtils.imageRatio and reused when the view width
														// is still 0.
														double ratio;
														if (imageView.getWidth() != 0) {
															ratio = (double) imageView.getWidth() / loadedImage.getWidth();
															if (ratio != 0
																	&& getResources().getConfiguration().orientation == PORTRAIT) {
																AppUtils.imageRatio = ratio;
															}
														} else {
															ratio = AppUtils.imageRatio;
														}

														imageView.getLayoutParams().height = (int) (loadedImage.getHeight() * ratio);

														imageView.requestLayout();
													}
												}
											});
								} else {
									// The gravity follows the reading direction so small images
									// sit at the start of the line.
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
											loadedImage.getWidth() * 2, loadedImage.getHeight() * 2);
									if (mApp.isRtl()) {
										layoutParams.gravity = Gravity.RIGHT;
									} else {
										layoutParams.gravity = Gravity.LEFT;
									}
									imageView.setLayoutParams(layoutParams);
									imageView.requestLayout();
								}

							}
						}
					});

					// The tag is the same URI that getTagFromImgSrc adds to imageLinks, so
					// goToLinkScreen opens the image viewer for it.
					if (imageFlag) {
						imageView.setTag(getTagFromImgSrc(string));
						imageView.setOnClickListener(v -> {
							String url = v.getTag()
									.toString();
							goToLinkScreen(url);
						});
					}

					// The thumbnail and a centered play icon share a RelativeLayout so the icon
					// sits over the image.
					if (youtubeFlag) {
						ImageView youtubeLogo = new ImageView(getActivity());
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
						youtubeLogo.setBackgroundResource(R.drawable.icn_play_big);
						youtubeLogo.setLayoutParams(lp);

						RelativeLayout relativeLayout = new RelativeLayout(getActivity());
						ViewGroup.LayoutParams linlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						relativeLayout.setLayoutParams(linlp);
						relativeLayout.addView(imageView);
						relativeLayout.addView(youtubeLogo);

						mContent.addView(relativeLayout);
					} else {
						mContent.addView(imageView);
					}
				}
			}
			// Runs after each segment so every text view added so far gets the stored content
			// size.
			setTextSize();
			i++;

		}
	}

	/**
	 * Needs obSmartFeed to exist, so nothing happens before fetchForOBRecommendations has built
	 * the feed.
	 */
	private void loadMoreOutBrain() {
		if (obSmartFeed != null && !outBrainLoading) {
			outBrainLoading = true;
			obSmartFeed.loadMoreRecommendations();
		}
	}

	/**
	 * The feed is enabled only when the setting equals "1", ignoring case, the language is not
	 * RTL, and the feed is not disabled in the app.
	 */
	private boolean needInitOutBrain() {
		String showOBAndroidRecommendations = meta.getSetting(getString(R.string.show_ob_android));
		return showOBAndroidRecommendations != null && showOBAndroidRecommendations.equalsIgnoreCase("1")
				&& !mApp.isRtl() && !mApp.isOutbrainDisabled();
	}

	/**
	 * Link taps in the table go through goToLinkScreen. Returning true keeps the web view from
	 * loading them itself.
	 */
	private void parseHtmlTable(String table) {
		table = table.replace(IMAGE_FLAG, "");
		YahooWebView webView = new YahooWebView(getContext(), table, "UTF-8");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				goToLinkScreen(url);
				return true;
			}
		});

		mContent.addView(webView);
	}

	/**
	 * Splits the body into segments around img tags, YouTube spans and tables, then builds the
	 * views on the main thread.
	 */
	private void prepareAndAddViews(final String bodyTxt) {
		// Line breaks are flattened first so that tags split across lines still match the
		// patterns.
		String txt = bodyTxt.replaceAll("\r\n", " ");

		// Both lists are cleared so a rebuild does not add segments or resize views twice.
		viewsToAdd.clear();
		contentTextViews.clear();
		// Records every image URI in imageLinks, which goToLinkScreen needs to recognise image
		// taps.
		addImageLinks(txt);
		txt = renderHtml(txt);
		// The alternatives match an img tag with a src, a span holding youtube_ID with no other
		// tag inside it, and an opening-to-closing table block.
		String pattern = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>|<span[.&[^<]]*youtube_ID[.&[^<]]*</span>|[<][^/]?table[^>]*[>](.*?)[<][/]?table*[>]";
		Pattern p = Pattern.compile(pattern);

		Matcher m = p.matcher(txt);

		int indexer = 0;
		int start;
		int end;
		String url = "";
		while (m.find()) {
			start = m.start();
			end = m.end();

			if (m.group()
					.startsWith("<span")) {
				int ix = m.group()
						.indexOf("\"");
				int lx = m.group()
						.lastIndexOf("\"");

				url = HTTP_IMG_YOUTUBE_COM_VI + m.group()
						.substring(ix + 1, lx);
				url = url + "/0.jpg";
				// The text before the first segment is added as it is. Text before later segments
				// gets a leading "<br>", which keeps a break after the previous image.
				if (viewsToAdd.size() < 1) {
					viewsToAdd.add(txt.substring(indexer, start));
					viewsToAdd.add(url);
				} else {
					viewsToAdd.add("<br>" + txt.substring(indexer, start));
					viewsToAdd.add(url);
				}

			} else {
				// A match that starts before index 4 adds only the flagged tag, with no text
				// segment before it.
				if (start < 4) {
					viewsToAdd.add(IMAGE_FLAG + m.group(0));
				} else {
					if (viewsToAdd.size() < 1) {
						viewsToAdd.add(txt.substring(indexer, start));
						viewsToAdd.add(IMAGE_FLAG + m.group(0));
					} else {
						viewsToAdd.add("<br>" + txt.substring(indexer, start));
						viewsToAdd.add(IMAGE_FLAG + m.group(0));
					}
				}
			}
			// The next text segment starts where this match ended.
			indexer = end;
		}
		// The text after the last match, possibly empty, is always added as the final segment.
		viewsToAdd.add(txt.substring(indexer));

		// add texts separated by their interpreted html tags
		splitTextsParagraphs(viewsToAdd);

		// UI changes handling
		Handler viewsHandler = new Handler();
		// The Handler uses the current thread's looper. postAtFrontOfQueue puts the view building
		// ahead of messages already queued.
		viewsHandler.postAtFrontOfQueue(() -> {
			loadImagesAndTexts();

			// The screen-view event waits until mContent has a non-zero height, then the listener
			// removes itself so the event is tried once from here.
			mContent.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							int height = mContent.getHeight();
							if (height > 0) {
								mContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								fireAnalyticsStartScreen();
							}
						}
					});
		});
	}

	/**
	 * Only sends the request. isArticleSaved and the Realm copy change later, in saveItemReceiver,
	 * when the work reports success.
	 */
	private void saveArticle() {
		Intent saveArticle = new Intent("com.quaterex.investing.ACTION_SAVE_ITEM");
		saveArticle.putExtra("INTENT_SAVED_ITEM_ID", String.valueOf(articleId));
		saveArticle.putExtra("INTENT_SAVED_ITEM_TYPE", BaseArticleFragment.this instanceof AnalysisArticleFragment ?
				ANALYSIS.getShortVal() : NEWS.getShortVal());
		saveArticle.putExtra("INTENT_SAVED_COMMENT_LANG_ID", langId);
		// Stored in seconds. Example: 1,234,567,890 ms becomes 1,234,567, and the same number goes
		// into the intent and into Realm later.
		savedArticleTimestamp = System.currentTimeMillis() / 1000L;
		saveArticle.putExtra("INTENT_SAVED_ITEM_TIMESTAMP", String.valueOf(savedArticleTimestamp));
		WakefulIntentService.sendWakefulWork(getContext(), saveArticle);
	}

	/**
	 * Upserts the saved row for this articleId and type with the timestamp kept by saveArticle.
	 */
	private void savedArticleToRealm(SavedItemsFilterEnum type) {
		RealmManager.getUIRealm().executeTransaction(realm -> {
			RealmSavedArticle savedArticle = new RealmSavedArticle();
			savedArticle.setType(type.getCode());
			savedArticle.setId(articleId);
			savedArticle.setTimeStamp(savedArticleTimestamp);
			realm.copyToRealmOrUpdate(savedArticle);
		});
	}

	/**
	 * Sends the item id, language, type and push flag to the wakeful service under the
	 * ACTION_SEND_TP action.
	 */
	private void sendTP(boolean isNews) {
		Intent intent = new Intent("ACTION_SEND_TP");
		intent.putExtra("item_id", articleId);
		intent.putExtra(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
		intent.putExtra("INTENT_TP_TYPE", isNews ? "news" : "analysis");
		intent.putExtra("from_push", isFromPush);

		WakefulIntentService.sendWakefulWork(getActivity(), intent);
	}

	/**
	 * Phone-only setup of the article tabs that live in the tab manager's root view. The activity
	 * must be a LiveActivity. The article tab bar is shown and the main tabs made invisible;
	 * onDestroyView shows the main tabs again.
	 */
	private void setActionTabs() {
		TabManagerFragment tabManager = ((LiveActivity) getActivity()).tabManager;
		View actionTabsContainer = tabManager.rootView
				.findViewById(R.id.article_action_tabs_container);
		commentsTab = actionTabsContainer.findViewById(R.id.comments_tab);
		commentsIcon = actionTabsContainer.findViewById(R.id.comments_tab_icon);
		commentsNum = actionTabsContainer.findViewById(R.id.comments_num);
		ViewGroup shareTab = actionTabsContainer.findViewById(R.id.share_tab);
		ViewGroup saveTab = actionTabsContainer.findViewById(R.id.save_tab);
		saveItemIcon = actionTabsContainer.findViewById(R.id.save_tab_icon);
		ConstraintLayout textTab = actionTabsContainer.findViewById(R.id.text_size_tab);
		// The tab views must be assigned before these two calls, because both write to
		// commentsIcon, commentsNum, commentsTab and saveItemIcon.
		initCommentNum();
		handleSaveTabIcon();

		commentsTab.setOnClickListener(v -> {
			if (isArticleLoaded()) {
				if (AppUtils.isTablet) {
					if (commentsPreviewFragment.getCommentsCount() < 1) {
						new Tracking(getContext()).setCategory("Comments").setAction("Top Bar Comments Icon")
								.setLabel("Tap On Comments Icon").sendEvent();
					}
				} else {
					new Tracking(getContext()).setCategory("Footer").setAction("News & Analysis Footer")
							.setLabel("Comments").sendEvent();
				}
				commentsPreviewFragment.viewAllComments();
			}
		});

		shareTab.setOnClickListener(v -> {
			if (isArticleLoaded()) {
				new Tracking(getContext()).setCategory("Footer").setAction("News & Analysis Footer")
						.setLabel("Share").sendEvent();
				shareArticle();
			}
		});

		saveTab.setOnClickListener(v -> {
			if (isArticleLoaded()) {
				new Tracking(getContext()).setCategory("Footer").setAction("News & Analysis Footer")
						.setLabel("Save Article").sendEvent();
				handleSaveArticle();
			}
		});

		textTab.setOnClickListener(v -> {
			if (isArticleLoaded()) {
				new Tracking(getContext()).setCategory("Footer").setAction("News & Analysis Footer")
						.setLabel("Text Size Switcher")
						.sendEvent();
				initTextSizeMenu(textTab);
			}
		});

		// INVISIBLE keeps the main tabs' space in the layout while the article tabs are shown.
		actionTabsContainer.setVisibility(View.VISIBLE);
		tabManager.tabsContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * Each URLSpan is replaced by a DefensiveURLSpan over the same range with the same URL, so
	 * that the tap handler's instanceof check matches.
	 */
	private void setTextViewURLSpans(TextView textView) {
		SpannableString str = (SpannableString) textView.getText();
		URLSpan[] urls = str.getSpans(0, str.length(), URLSpan.class);
		for (URLSpan span : urls) {
			int start = str.getSpanStart(span);
			int end = str.getSpanEnd(span);
			str.removeSpan(span);
			str.setSpan(new DefensiveURLSpan(span.getURL()), start, end, 0);
		}
	}

	/**
	 * Loops over a copy so the list can be changed inside the loop. Each entry is removed and its
	 * pieces appended at the end; since every original entry is handled in order, the pieces end
	 * up in the original order. Example: "A</p>B" becomes "A</p>" and "B</p>".
	 */
	private void splitTextsParagraphs(ArrayList<String> viewsList) {
		for (String string : new ArrayList<>(viewsList)) {
			String[] strings = string.split("</p>");
			viewsList.remove(viewsList.indexOf(string));
			for (String realString : strings) {
				viewsList.add(realString + "</p>");
			}
		}
	}

	/**
	 * Stops the Realm listeners from updating isArticleSaved and the save icon while the fragment
	 * is paused.
	 */
	private void unBindSavedArticlesData() {
		if (savedNews != null) {
			savedNews.removeAllChangeListeners();
		}
		if (savedAnalysis != null) {
			savedAnalysis.removeAllChangeListeners();
		}
	}

	/**
	 * Sends one SavedItem built from the first saved row's timestamp and the article's fields.
	 * When the matching live results are null the list is sent empty. isArticleSaved changes only
	 * when the delete broadcast reports success.
	 */
	private void unSaveArticle() {
		Intent unSaveArticle = new Intent("com.quaterex.investing.ACTION_DELETE_SAVED_ITEM");
		ArrayList<SavedItem> savedItems = new ArrayList<>();
		if (analysisObject != null) {
			if (savedAnalysis != null) {
				savedItems.add(new SavedItem(savedAnalysis.first().getTimeStamp(), -1, String.valueOf(analysisObject.getId()),
						String.valueOf(langId), analysisObject.getArticle_title(), analysisObject.getArticle_author(),
						ANALYSIS));
			}
		} else {
			if (savedNews != null) {
				savedItems.add(new SavedItem(savedNews.first().getTimeStamp(), -1, String.valueOf(newsObject.getId()),
						String.valueOf(langId), newsObject.getHEADLINE(), newsObject.getNews_provider_name(),
						NEWS));
			}
		}
		unSaveArticle.putExtra("INTENT_SAVED_ITEM_DATA", savedItems);
		WakefulIntentService.sendWakefulWork(getActivity(), unSaveArticle);
	}

	/**
	 * Builds the recommendation feed on the recycler. The listeners, adapter, layout manager,
	 * divider and custom item layouts are all set before start, so the first results use them.
	 */
	protected void fetchForOBRecommendations(String url) {
		if (needInitOutBrain()) {
			final RecyclerView mRecyclerView = rootView.findViewById(R.id.smart_feed_outbrain_recycler);

			obSmartFeed = new com.fentario.OBSDK.smartfeed.SmartFeed(
					url,
					getString(R.string.OUTBRAIN_WIDGET_ID),
					mRecyclerView,
					obSmartFeedListener);

			// This listener clears outBrainLoading when recommendations arrive, which lets
			// loadMoreOutBrain run again.
			obSmartFeed.setAdvancedListener(obSmartFeedAdvancedListener);

			OutbrainRecyclerAdapter mRecyclerViewAdapter = new OutbrainRecyclerAdapter(obSmartFeed);

			LinearLayoutManager mRecyclerViewLayoutManager = new WrapContentLinearLayoutManager(getContext());

			mRecyclerView.setLayoutManager(mRecyclerViewLayoutManager);
			final DividerItemDecoration verticalDecorator = new DividerItemDecoration(
					mRecyclerView.getContext(),
					mRecyclerViewLayoutManager.getOrientation());
			mRecyclerView.addItemDecoration(verticalDecorator);
			mRecyclerView.setAdapter(mRecyclerViewAdapter);

			// Custom layouts for three feed item types; the other types keep the feed's own
			// layouts.
			obSmartFeed.setCustomUI(SFItemData.SFItemType.SINGLE_ITEM, R.layout.outbrain_sfeed_single_item_custom);
			obSmartFeed.setCustomUI(SFItemData.SFItemType.GRID_TWO_ITEMS_IN_LINE, R.layout.outbrain_sfeed_single_rec_in_line_custom);
			obSmartFeed.setCustomUI(SFItemData.SFItemType.STRIP_THUMBNAIL_ITEM, R.layout.outbrain_sfeed_strip_thumnbnail_custom);

			obSmartFeed.start();

		}
	}

	/**
	 * Called from onResume and after the body first lays out. shouldFireAnalytics makes the screen
	 * view go out once. Dimensions and parameters depend on the subclass and on which article
	 * object is loaded; when neither fits, screen_id is "NA".
	 */
	protected void fireAnalyticsStartScreen() {
		if (shouldFireAnalytics) {
			HashMap<Integer, String> screenGaDimension = new HashMap<>();
			Bundle params = new Bundle();
			AnalyticsScreens analyticsScreen = null;
			String screenName = getAnalyticsScreenName();
			if (BaseArticleFragment.this instanceof AnalysisArticleFragment && analysisObject != null) {
				screenGaDimension.put(118,
						analysisObject.getId() + "");
				screenGaDimension
						.put(119,
								analysisObject.getItemType());
				screenGaDimension
						.put(80,
								analysisObject.getArticle_author());
				screenGaDimension
						.put(120,
								analysisObject.getArticle_author_ID() + "");
				screenGaDimension
						.put(121,
								null);
				screenGaDimension.put(
						122,
						null);

				params.putString("article_author_id",
						analysisObject.getArticle_author_ID());
				params.putString("item_type", analysisObject.getItemType());
				params.putString("provider_id", "NA");
				params.putString("screen_url", screenName);

				analyticsScreen = AnalyticsScreens.ANALYSIS_ARTICLE;
			} else if (BaseArticleFragment.this instanceof NewsArticleFragment && newsObject != null) {
				String thirdPartyNewsStringFromResource = AnalyticsScreens.THIRD_PARTY_NEWS_ARTICLE
						.getScreenName();
				screenGaDimension.put(118,
						newsObject.getId() + "");
				screenGaDimension
						.put(119,
								newsObject.getItemType());
				screenGaDimension
						.put(121,
								newsObject.getProviderId());
				screenGaDimension.put(
						122,
						newsObject.getNews_provider_name());
				screenGaDimension
						.put(120,
								null);
				// For third-party news the parameter screen_url is the fixed third-party name. The
				// sent screen name only has its /news/ segment replaced by /analysis/ when the
				// IS_ANALYSIS_ARTICLE argument is true.
				if (screenName.contains(thirdPartyNewsStringFromResource)) {
					if (getArguments().getBoolean("IS_ANALYSIS_ARTICLE", false)) {
						screenName = screenName.replace(NEWS_IDENTIFIER, ANALYSIS_IDENTIFIER);
					}
					screenGaDimension.put(47,
							newsObject.getNews_provider_name());
					params.putString("screen_url",
							thirdPartyNewsStringFromResource);
					analyticsScreen = AnalyticsScreens.THIRD_PARTY_NEWS_ARTICLE;
				} else {
					params.putString("screen_url", screenName);
					analyticsScreen = AnalyticsScreens.NEWS_ARTICLE;
				}
				params.putString("article_author_id", "NA");
				params.putString("provider_id", newsObject.getProviderId());
				params.putString("item_type", newsObject.getItemType());
			}
			if (analyticsScreen == null) {
				params.putString("screen_id", "NA");
			} else {
				params.putString("screen_id",
						analyticsScreen.getScreenId() + "");
			}
			params.putString("article_id", articleId + "");

			if (!TextUtils.isEmpty(screenName)) {
				new Tracking(getActivity()).setScreenName(screenName)
						.setCustomDimensions(screenGaDimension)
						.addFirebaseEvent("content_screenView", params)
						.sendScreen();
				// Cleared only when a screen was sent, so an empty screen name lets a later call
				// try again.
				shouldFireAnalytics = false;
			}
		}
	}

	public String getAnalysisReplacement(String clickUrl) {
		String str = null;
		try {
			Pattern pat1 = Pattern.compile("(?<=<span analysis_ID=\")[^\"]*");
			Matcher imgMatch1 = pat1.matcher(clickUrl);
			String val = null;
			while (imgMatch1.find()) {
				val = imgMatch1.group();
				break;
			}
			if (val != null) {
				// The first "</" is used as the end, so the text stops at the first closing tag
				// inside the span.
				String value = clickUrl.substring(clickUrl.indexOf(">") + 1, clickUrl.indexOf("</"));

				String uri = "local://openArticle?analysisId=" + val;
				analysisLinksAndNames.put(uri, value);
				str = String.format(Locale.US, "<a href=\"%1$s\">%2$s</a>", uri, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public String getArticleReplacement(String clickUrl) {
		String str = null;
		try {
			Pattern pat1 = Pattern.compile("(?<=<span news_ID=\")[^\"]*");
			Matcher imgMatch1 = pat1.matcher(clickUrl);
			String val = null;
			while (imgMatch1.find()) {
				val = imgMatch1.group();
				break;
			}
			if (val != null) {
				String value = clickUrl.substring(clickUrl.indexOf(">") + 1, clickUrl.indexOf("</"));
				String uri = "local://openArticle?newsId=" + val;

				articleLinksAndNames.put(uri, value);

				str = String.format(Locale.US, "<a href=\"%1$s\">%2$s</a>", uri, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public String getEventReplacement(String clickUrl) {
		String str = null;
		try {
			Pattern pat1 = Pattern.compile("(?<=<span event_ID=\")[^\"]*");
			Matcher imgMatch1 = pat1.matcher(clickUrl);
			String val = null;
			while (imgMatch1.find()) {
				val = imgMatch1.group();
				break;
			}
			if (val != null) {
				String value = clickUrl.substring(clickUrl.indexOf(">") + 1, clickUrl.indexOf("</"));
				String uri = "local://openEvent?eventId=" + val;

				eventLinksAndNames.put(uri, value);

				str = String.format(Locale.US, "<a href=\"%1$s\">%2$s</a>", uri, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public String getPairReplacement(String clickUrl) {
		String str = null;

		try {
			Pattern pat1 = Pattern.compile("(?<=<span pair_ID=\")[^\"]*");
			Matcher imgMatch1 = pat1.matcher(clickUrl);
			String val = null;
			while (imgMatch1.find()) {

				val = imgMatch1.group();
				break;
			}
			if (val != null) {
				String value = clickUrl.substring(clickUrl.indexOf(">") + 1, clickUrl.indexOf("</"));

				String uri = "local://openPair?pairId=" + val;

				pairLinksAndNames.put(uri, value);

				str = String.format(Locale.US, "<a href=\"%1$s\">%2$s</a>", uri, value);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Wraps an img tag in an anchor to its tagged URI and gives it a fixed width, then records the
	 * URI in imageLinks. Returns null when anything throws, and addImageLinks then keeps the
	 * original tag.
	 */
	public String getReplacement(String clickUrl) {
		String str = null;
		try {

			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			float logicalDensity = getActivity().getResources()
					.getDisplayMetrics().density;

			// Example: 1080 px at density 3 gives 360. The 12 dp padding is turned into 36 px at
			// that density, so res is 324.
			float deviceWidth = metrics.widthPixels / logicalDensity;
			float padding = 12;

			Resources r = getResources();
			padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, r.getDisplayMetrics());

			int res = (int) (deviceWidth - padding);

			String origImg = "<img src=\"%1$s\" " + "width=" + res + "/>";
			String imgClick = "<a href=\"%1$s\">" + origImg + "</a>";

			// The last src value in the tag is used.
			Pattern pat1 = Pattern.compile("(?<=src=\")[^\"]*");
			Matcher imgMatch1 = pat1.matcher(clickUrl);
			String val = null;
			while (imgMatch1.find()) {
				val = imgMatch1.group();
			}

			// The first alt attribute is used. Its leading five characters, alt plus the equals
			// sign and quote, are cut off below.
			Pattern pat2 = Pattern.compile("alt=\"[^\"]+");
			Matcher imgMatch2 = pat2.matcher(clickUrl);
			String title = null;
			while (imgMatch2.find()) {
				title = imgMatch2.group();
				break;
			}
			// Example: alt text "Chart view" is encoded to "Chart+view", giving src followed by
			// "?TITLE_PARAM_TAG=Chart+view". With no alt the parameter is empty.
			title = title != null ? title.substring(5) : "";
			title = URLEncoder.encode(title, "UTF-8");
			String uri = val + "?TITLE_PARAM_TAG=" + title;
			imageLinks.add(uri);
			str = String.format(Locale.US, imgClick, uri);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Returns only the path of the article's link, dropping scheme, host and query, or an empty
	 * string when the URL is malformed.
	 */
	public String getShareLink() {
		String url = this instanceof NewsArticleFragment ? newsObject.getNews_link() :
				analysisObject.getArticle_href();

		try {
			URL urlData = new URL(url);
			return urlData.getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Builds the same tagged URI as getReplacement, without markup, adds it to imageLinks and
	 * returns it. Returns null when anything throws.
	 */
	public String getTagFromImgSrc(String clickUrl) {
		String uri = null;
		try {
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			float logicalDensity = getActivity().getResources()
					.getDisplayMetrics().density;
			float deviceWidth = metrics.widthPixels / logicalDensity;
			float padding = 12;
			Resources r = getResources();
			padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, r.getDisplayMetrics());
			int res = (int) (deviceWidth - padding);
			Pattern pat1 = Pattern.compile("(?<=src=\")[^\"]*");
			Matcher imgMatch1 = pat1.matcher(clickUrl);
			String val = null;
			while (imgMatch1.find()) {
				val = imgMatch1.group();
			}
			Pattern pat2 = Pattern.compile("alt=\"[^\"]+");
			Matcher imgMatch2 = pat2.matcher(clickUrl);
			String title = null;
			while (imgMatch2.find()) {
				title = imgMatch2.group();
				break;
			}
			title = (title != null ? title.substring(5) : "");
			title = URLEncoder.encode(title, "UTF-8");
			uri = val + "?TITLE_PARAM_TAG=" + title;
			imageLinks.add(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	public void goToLinkScreen(String clickUrl) {
		String originalUrl = clickUrl;
		// "%20" is turned back into spaces before the lookups, while the viewer still gets the
		// original text.
		clickUrl = clickUrl.replaceAll("%20", " ");
		Uri uri = Uri.parse(clickUrl);
		if (imageLinks.contains(clickUrl)) {
			Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
			intent.putExtra("IMAGE_URL_TAG", originalUrl);
			startActivity(intent);
		} else {
			// The map that contains the URL decides the destination, and the id comes from that
			// map's query key.
			if (pairLinksAndNames.containsKey(clickUrl)) {
				String pairIdS = uri.getQueryParameter("pairId");
				long pairId = Long.parseLong(pairIdS);
				if (getActivity() instanceof LiveActivityTablet) {
					Bundle args = new Bundle();
					args.putLong("item_id", pairId);
					args.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
					args.putBoolean(IntentConsts.SHOW_PREVIOUS, true);
					args.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);

					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(
							TabletFragmentTagEnum.MARKETS_CONTAINER, args);
				} else {
					Bundle args = new Bundle();
					args.putLong("item_id", pairId);
					moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, args);
				}
			} else if (eventLinksAndNames.containsKey(clickUrl)) {
				String eventIdS = uri.getQueryParameter("eventId");
				long eventId = Long.parseLong(eventIdS);
				Bundle args = new Bundle();
				args.putLong("item_id", eventId);
				args.putInt("screen_id", ScreenType.CALENDAR_OVERVIEW.getScreenId());

				if (getActivity() instanceof LiveActivityTablet) {
					args.putBoolean(IntentConsts.SHOW_PREVIOUS, true);
					args.putBoolean("economic_event_from_news", true);
					args.putSerializable("SCREEN_TAG", FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG);

					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(
							TabletFragmentTagEnum.CALENDAR_CONTAINER, args);
                } else {
					moveTo(FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG, args);
				}
			} else if (articleLinksAndNames.containsKey(clickUrl)) {
				String articleIdS = uri.getQueryParameter("newsId");
				long articleId = Long.parseLong(articleIdS);
				if (getActivity() instanceof LiveActivityTablet) {
					startArticleFragmentByType(articleId, meta.getTerm(R.string.news),
							fromScreenID, getArguments().getInt("PARENT_SCREEN_ID", 0), 0, null,
							false);
				} else {
					Bundle args = new Bundle();
					args.putString("activity_title", "");
					args.putBoolean("IS_ANALYSIS_ARTICLE", false);
					args.putString("INTENT_ANALYTICS_SOURCE", "");
					args.putLong("item_id", articleId);
					args.putInt("screen_id", -1);
					moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, args);
				}

			} else if (analysisLinksAndNames.containsKey(clickUrl)) {
				String articleIdS = uri.getQueryParameter("analysisId");
				long articleId = Long.parseLong(articleIdS);
				if (getActivity() instanceof LiveActivityTablet) {
					startArticleFragmentByType(articleId, meta.getTerm(R.string.analysis),
							fromScreenID, getArguments().getInt("PARENT_SCREEN_ID", 0), langId, null,
							true);
				} else {
					Bundle args = new Bundle();
					args.putString("activity_title", "");
					args.putBoolean("IS_ANALYSIS_ARTICLE", true);
					args.putString("INTENT_ANALYTICS_SOURCE", "");
					args.putLong("item_id", articleId);
					args.putInt("screen_id", -1);
					moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, args);
				}
			}
		}
	}

	/**
	 * Returns the cached view on every call after the first. In-app articles get a header with
	 * comments (tablet) or search (phone). External articles get a text-size button. The title is
	 * the news or analysis term unless activityTitle is set.
	 */
	public View handleActionBar(ActionBarManager actionBarManager) {
		if (customView != null) {
			return customView;
		}
		title.setTag("TAG_REFRESH_VIEW");
		if (actionBarManager == null) {
			actionBarManager = new ActionBarManager(getActivity(), mApp);
		}
		// Only the tablet in-app header has the comment bubble, and its count comes from the same
		// sources as initCommentNum.
		if (TextUtils.isEmpty(getExternalArticleUrl())) {
			if (AppUtils.isTablet) {
				customView = actionBarManager
						.initItems(R.drawable.logo, R.drawable.btn_back, R.layout.screen_header, R.layout.comment_bubble, R.drawable.btn_share, R.drawable.icn_more);

				ImageView emptyImage = customView
						.findViewById(R.id.action_bar_comment_bubble_empty);

				ImageView vectorImage = customView
						.findViewById(R.id.action_bar_comment_bubble_image);
				AppUtils.tintImage(vectorImage, R.color.vector_action_bar);

				RelativeLayout commentLayout = customView
						.findViewById(R.id.action_bar_comment_bubble_with_number);
				TextViewExtended commentsNum = customView.findViewById(R.id.action_bar_comment_bubble_text);
				String numComments;
				if (analysisObject != null || newsObject != null) {
					if (analysisObject != null) {
						numComments = analysisObject.getComments_cnt();
					} else {
						numComments = newsObject.getComments_cnt();
					}
				} else {
					if (commentsPreviewFragment != null) {
						numComments = String.valueOf(commentsPreviewFragment.getCommentsCount());
					} else {
						numComments = "";
					}
				}

				// Example: "0" shows the add-comment icon, "42" shows 42, and "150" shows the
				// comments_max_num string.
				if (!TextUtils.isEmpty(numComments)) {
					if (Integer.valueOf(numComments) < 1) {
						emptyImage.setImageResource(R.drawable.ic_add_comment);
						emptyImage.setVisibility(View.VISIBLE);
						AppUtils.tintImage(emptyImage, R.color.vector_action_bar);
					} else {
						emptyImage.setVisibility(View.GONE);
						commentLayout.setVisibility(View.VISIBLE);
						if (Integer.valueOf(numComments) < 100) {
							commentsNum.setText(numComments);
						} else {
							commentsNum.setText(R.string.comments_max_num);
						}
					}
				}

				emptyImage.setOnClickListener(v -> {
					new Tracking(v.getContext()).setCategory("Comments").setAction("Top Bar Comments Icon")
							.setLabel("Tap On Comments Icon").sendEvent();
					commentsPreviewFragment.viewAllComments();
				});
				commentLayout.setOnClickListener(v -> {
					commentsPreviewFragment.viewAllComments();
				});
			} else {
				customView = actionBarManager
						.initItems(R.drawable.btn_back, R.layout.screen_header, R.drawable.btn_search);
			}
		} else {
			if (AppUtils.isTablet) {
				customView = actionBarManager
						.initItems(R.drawable.logo, R.drawable.btn_back, R.layout.screen_header, R.drawable.btn_text_size);
			} else {
				customView = actionBarManager
						.initItems(R.drawable.btn_back, R.layout.screen_header, R.drawable.btn_text_size);
			}
		}
		// The term follows the subclass, not which article object is loaded.
		String screenTitle = meta
				.getTerm(BaseArticleFragment.this instanceof AnalysisArticleFragment ? R.string.analysis
						: R.string.news);
		if (!TextUtils.isEmpty(activityTitle)) {
			screenTitle = activityTitle;
		}

		AutoResizeTextView titleTextView = customView
				.findViewById(R.id.screen_title);
		titleTextView.setText(screenTitle);
		return customView;
	}

	/**
	 * Phone-only and in-app only. Sets up live queries for the saved state before building the
	 * tabs, so the save icon starts in the right state.
	 */
	protected void handleBottomActionTabs(boolean isAnalysis) {
		if (TextUtils.isEmpty(getExternalArticleUrl()) && !AppUtils.isTablet) {
			// Falls back to the item_id argument when articleId is not set yet, since the Realm
			// query filters on it.
			if (articleId <= 0) {
				articleId = getArguments().getLong("item_id");
			}
			// The listener keeps isArticleSaved and the icon in step with later Realm changes. The
			// direct assignment covers the state at this moment.
			if (isAnalysis) {
				savedAnalysis = getSavedArticleFromRealm(ANALYSIS);

				savedAnalysis.addChangeListener(results -> {
					isArticleSaved = results.size() > 0;
					handleSaveTabIcon();
				});
				isArticleSaved = savedAnalysis.size() > 0;
				// An article opened from the saved items screen with no local row is stored and
				// marked saved.
				if (savedAnalysis.isEmpty()
						&& fromScreenID == ScreenType.SAVED_ITEMS.getScreenId()) {
					savedArticleToRealm(ANALYSIS);
					isArticleSaved = true;
				}
			} else {
				savedNews = getSavedArticleFromRealm(NEWS);
				savedNews.addChangeListener(results -> {
					isArticleSaved = results.size() > 0;
					handleSaveTabIcon();
				});
				isArticleSaved = savedNews.size() > 0;
				if (savedNews.isEmpty()
						&& fromScreenID == ScreenType.SAVED_ITEMS.getScreenId()) {
					// This is the news branch, so it stores the article under the NEWS type.
					savedArticleToRealm(NEWS);
					isArticleSaved = true;
				}
			}

			setActionTabs();
		}
	}

	/**
	 * Uses the tab views from setActionTabs. An empty string leaves the tab as it is. Example: "0"
	 * shows the add-comment icon and hides the number, "57" shows 57, and "250" shows the
	 * comments_max_num string.
	 */
	public void handleCommentsNum(String numComments) {

		if (!TextUtils.isEmpty(numComments)) {
			if (Integer.valueOf(numComments) < 1) {
				commentsIcon.setImageResource(R.drawable.ic_add_comment);
				commentsNum.setVisibility(View.GONE);
			} else {
				commentsIcon.setImageResource(R.drawable.ic_comments);
				if (Integer.valueOf(numComments) < 100) {
					commentsNum.setText(numComments);
				} else {
					commentsNum.setText(R.string.comments_max_num);
				}
				commentsNum.setVisibility(View.VISIBLE);
			}

			commentsTab.setClickable(true);
		}
	}

	/**
	 * Toggles by the current isArticleSaved. The flag itself flips only when saveItemReceiver
	 * hears success. Users not logged in are sent to sign-in, with the source set first.
	 */
	public void handleSaveArticle() {
		if (mApp.isLoggedIn()) {
			Timber.tag("EDEN").d("mItemId%s", articleId);
			if (isArticleSaved) {
				unSaveArticle();
			} else {
				new Tracking(getContext()).setCategory("Content Engagement").setAction("Articles").setLabel("Save Article").sendEvent();
				saveArticle();
			}
		} else {
			AppUtils.setSignInSource("Save Article");
			if (AppUtils.isTablet) {
				((LiveActivityTablet) getActivity()).getMenuFragment()
						.showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
			} else {
				moveToSignInActivity(null);
			}
		}
	}

	/**
	 * Adds one ad to the ad_article container, only when it has no child yet. When the app says
	 * not to show the ad unit, the container is hidden. The ad view is paused, resumed and
	 * destroyed in the lifecycle methods.
	 */
	protected void initDfpAdView() {
		FrameLayout adContainer = (FrameLayout) rootView.findViewById(R.id.ad_article);
		String AD_UNIT_ID = meta.getAdUnitId(R.string.ad_inter_unit_id300x250);
		if (adContainer != null) {
			if (mApp.shouldShowAd(AD_UNIT_ID)) {
				// The child check keeps a second call from adding a second ad.
				if (adContainer.getChildCount() < 1) {
					adView = new PublisherAdView(getActivity().getApplicationContext());
					adView.setAdUnitId(AD_UNIT_ID);

					adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
					adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					adContainer.addView(adView);

					// Any fragment without a news object is targeted as analysis, with its id sent
					// under contentID instead of newsID.
					EntitiesTypesEnum entityId = newsObject == null ? EntitiesTypesEnum.ANALYSIS : EntitiesTypesEnum.NEWS;

					PublisherAdRequest.Builder adRequestBuilder = AppUtils.createAdRequestBuilder(mApp);

					adRequestBuilder.addCustomTargeting("Screen_ID", "" + fromScreenID);
					adRequestBuilder.addCustomTargeting("MMT_ID", "" + entityId.getServerCode());

					if (entityId.getServerCode() == EntitiesTypesEnum.NEWS.getServerCode()) {
						adRequestBuilder.addCustomTargeting("newsID", "" + articleId);
						adRequestBuilder.addCustomTargeting("Section",
								AppUtils.getAdSection(mApp, EntitiesTypesEnum.NEWS));

					} else {
						adRequestBuilder.addCustomTargeting("contentID", "" + articleId);
						adRequestBuilder.addCustomTargeting("Section",
								AppUtils.getAdSection(mApp, EntitiesTypesEnum.ANALYSIS));

					}
					PublisherAdRequest request = adRequestBuilder
							.build();
					adView.loadAd(request);
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdOpened() {
							super.onAdOpened();
							new Tracking(getContext()).setCategory("Content Engagement").setAction("Box Banner")
									.setLabel("Banner Clicked").sendEvent();
						}
					});
					mApp.logAdRequest(request, "Article", AD_UNIT_ID);

				}
			} else {
				adContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each list is shown only when it has items. Rows are added only when their container is
	 * empty, so repeated calls do not add duplicates.
	 */
	protected void initRecommendationData(List<RealmNews> allNews, List<RealmAnalysis> allAnalysis) {
		if (allNews != null && allNews.size() > 0) {
			recommendationCategory.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			recommendationCategory.setCategoryTitle(meta.getTerm(R.string.Related_News));
			recommendationCategory.setVisibility(View.VISIBLE);

			// The news rows are added to outbrainRecommendations.
			if (getActivity() != null && outbrainRecommendations.getChildCount() == 0) {
				for (RealmNews article : allNews) {
					// inflate it with recommendation item template
					View newsView = createRecommendationViewItem(article);
					// The article id is stored as the view id and read back in the click handler
					// to open that article.
					newsView.setId((int) article.getId());
					newsView.setOnClickListener(v -> {
						int articleId = v.getId();
						if (getActivity() instanceof LiveActivityTablet) {
							startArticleFragmentByType(articleId, meta.getTerm(R.string.news),
											fromScreenID, getArguments().getInt("PARENT_SCREEN_ID", 0), 0, null,
									false);
						} else {
							Bundle args = new Bundle();
							args.putString("activity_title", "");
							args.putBoolean("IS_ANALYSIS_ARTICLE", false);
							args.putString("INTENT_ANALYTICS_SOURCE", "");
							args.putLong("item_id", articleId);
							args.putInt("screen_id", -1);
							moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, args);
						}
					});
					outbrainRecommendations.addView(newsView);
				}
			}
			outbrainRecommendations.setVisibility(View.VISIBLE);
		}

		if (allAnalysis != null && allAnalysis.size() > 0) {
			relatedAnalysisCategory.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			relatedAnalysisCategory.setCategoryTitle(meta.getTerm(R.string.related_analysis));
			relatedAnalysisCategory.setVisibility(View.VISIBLE);
			relatedAnalysisCategory.hideArrow();
			if (getActivity() != null && relatedArticles.getChildCount() == 0) {
				for (RealmAnalysis article : allAnalysis) {
					View analysisView = createRecommendationViewItem(article);
					analysisView.setId((int) article.getId());
					analysisView.setOnClickListener(v -> {
						long articleId = v.getId();
						if (getActivity() instanceof LiveActivityTablet) {
							startArticleFragmentByType(articleId, meta.getTerm(R.string.analysis),
											fromScreenID, getArguments().getInt("PARENT_SCREEN_ID", 0), langId, null,
									true);
						} else {
							Bundle args = new Bundle();
							args.putString("activity_title", "");
							args.putBoolean("IS_ANALYSIS_ARTICLE", true);
							args.putString("INTENT_ANALYTICS_SOURCE", "");
							args.putLong("item_id", articleId);
							args.putInt("screen_id", -1);
							moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, args);
						}
					});
					relatedArticles.addView(analysisView);
				}
			}
			relatedArticles.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows three text-size presets. Each one stores headline, info and content sizes, with larger
	 * values on tablets, and broadcasts ACTION_UPDATE_TEXT_SIZE, which TextSizeReciever receives.
	 * The check mark follows the stored headline size.
	 */
	public void initTextSizeMenu(View anchorView) {
		// preparing popup window
		final ListPopupWindow popupWindow = new ListPopupWindow(getActivity());

		popupWindow.setModal(true);

		final Intent intent = new Intent(IntentConsts.ACTION_UPDATE_TEXT_SIZE);

		// The order matters: the check-mark code below refers to normal, large and extra large by
		// index 0, 1 and 2.
		ArrayList<PopupItemObject> data = new ArrayList<>();
		data.add(new PopupItemObject(0, meta.getTerm(R.string.text_size_normal), v -> {
			popupWindow.dismiss();
			mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 37.5f : 25f);
			mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 20.625f : 13.5f);
			mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 26.25f : 17.5f);
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
					.sendBroadcast(intent);
		}));
		data.add(new PopupItemObject(0, meta.getTerm(R.string.text_size_large), v -> {
			popupWindow.dismiss();
			mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 45f : 30f);
			mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 24.75f : 16.5f);
			mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 31.5f : 21f);
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
					.sendBroadcast(intent);
		}));
		data.add(new PopupItemObject(0, meta.getTerm(R.string.text_size_xlarge), v -> {
			popupWindow.dismiss();
			mApp.setFloatPref(R.string.pref_article_headline_size, AppUtils.isTablet ? 52.5f : 35.5f);
			mApp.setFloatPref(R.string.pref_article_info_size, AppUtils.isTablet ? 28.875f : 17f);
			mApp.setFloatPref(R.string.pref_article_content_size, AppUtils.isTablet ? 36.75f : 24.5f);
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
					.sendBroadcast(intent);
		}));

		float headlineSize = mApp.getFloatPref(R.string.pref_article_headline_size,
				25f);

		// 25 or 37.5 marks normal and 30 or 45 marks large. Any other stored value, including the
		// extra-large presets, marks extra large.
		if (headlineSize == 37.5f || headlineSize == 25f) {
			data.get(0).setImageResourceId(R.drawable.icn_check_popup);
			data.get(1).setImageResourceId(-999);
			data.get(2).setImageResourceId(-999);
		} else if (headlineSize == 45f || headlineSize == 30f) {
			data.get(0).setImageResourceId(-999);
			data.get(1).setImageResourceId(R.drawable.icn_check_popup);
			data.get(2).setImageResourceId(-999);
		} else {
			data.get(0).setImageResourceId(-999);
			data.get(1).setImageResourceId(-999);
			data.get(2).setImageResourceId(R.drawable.icn_check_popup);
		}

		CustomPopupAdapter adapter = new CustomPopupAdapter(meta, getActivity(), data, mApp);
		popupWindow.setAdapter(adapter);
		popupWindow.setAnchorView(anchorView);

		// The width is the measured content plus 10 percent, so 300 becomes 330. RTL uses a fixed
		// 500.
		if (!mApp.isRtl()) {
			double contentWidth = mApp.measureContentWidth(adapter);
			double width = contentWidth + (contentWidth * 0.1);
			popupWindow.setContentWidth((int) width);
		} else {
			popupWindow.setContentWidth(500);
		}
		popupWindow.show();
	}

	/**
	 * Runs the cleanup before super.onDestroy, while the article objects are still held, then
	 * releases the ad.
	 */
	@Override
	public void onDestroy() {
		// Deletes recently updated article rows from Realm as described on checkAndDeleteIfNeed.
		checkAndDeleteIfNeed();
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	/**
	 * Shows the main tabs again under the same condition in which handleBottomActionTabs hid them:
	 * phone and in-app article.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (!AppUtils.isTablet && TextUtils.isEmpty(getExternalArticleUrl())) {
			((LiveActivity) getActivity()).tabManager.showHideTabs(true);
		}
	}

	/**
	 * Undoes what onResume set up: both local receivers, the Realm listeners, the snackbar and the
	 * scroll listener. The ad is paused too.
	 */
	@Override
	public void onPause() {
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(textSizeReceiver);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(saveItemReceiver);

		super.onPause();

		if (adView != null) {
			adView.pause();
		}

		// Realm change listeners stop here. The save icon is then only updated by
		// saveItemReceiver, which is also unregistered while paused.
		unBindSavedArticlesData();
		if (savedItemsSnackBar != null) {
			savedItemsSnackBar.dismiss();
		}
		handleScrollListener(false);
	}

	/**
	 * Registers the save receiver and a fresh text-size receiver, resumes the ad, tries the
	 * screen-view event, and re-attaches the scroll listener. A pending saved-articles request
	 * runs once, and the rate-us prompt follows a share.
	 */
	@Override
	public void onResume() {
		super.onResume();

		IntentFilter filterSave = new IntentFilter("com.quaterex.investing.ACTION_SAVE_ITEM");
		filterSave.addAction("com.quaterex.investing.ACTION_DELETE_SAVED_ITEM");
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(saveItemReceiver, filterSave);

		IntentFilter filter = new IntentFilter();

		filter.addAction(IntentConsts.ACTION_UPDATE_TEXT_SIZE);
		filter.addAction("com.quaterex.investing.ACTION_AUTHORS_REFRESH");
		// A new receiver is made on each resume; onPause unregisters the current one.
		textSizeReceiver = new TextSizeReciever();
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(textSizeReceiver, filter);

		if (adView != null) {
			adView.resume();
		}

		fireAnalyticsStartScreen();
		// The preference is cleared after the request so it is sent only once, and never for
		// articles opened from a push.
		if (mApp.isLoggedIn() && !isFromPush &&
				mApp.getBooleanPref(R.string.pref_should_request_saved_articles, false)) {
			mApp.requestSavedArticles();
			mApp.setBoolPref(R.string.pref_should_request_saved_articles, false);
		}
		// Cleared after the check so only one resume follows each share.
		if (steppedOutToShare) {
			if (mApp.isRateUsEnabled()) {
				RateUsDialogs rateUsDialogs = new RateUsDialogs();
				rateUsDialogs.showRateUsPopup("shared article", getContext());
			}
			steppedOutToShare = false;
		}
		handleScrollListener(true);
	}

	public abstract void changeSkeletonState(SkeletonStates state);

	/**
	 * Paid recommendations open in an external viewer. Others open in the app with the id parsed
	 * from the URL. An "/analysis/" path marks analysis. On phones only a "/news/" path opens the
	 * news fragment; any other path opens the analysis fragment.
	 */
	public void openOutBrainRec(OBRecommendation recommendation) {
		AppUtils.trackEvent(getContext(), "Outbrain", recommendation.getContent());
		String url = Outbrain.getUrl(recommendation);

		// isPaid decides between an external viewer and an in-app article.
		if (recommendation.isPaid()) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			long articleId = AppUtils.parseIdFromUrl(url);
			boolean isAnalysis = url.contains(ANALYSIS_IDENTIFIER);
			if (getActivity() instanceof LiveActivityTablet) {
				startArticleFragmentByType(articleId, meta.getTerm(R.string.news),
						fromScreenID, getArguments().getInt("PARENT_SCREEN_ID", 0), langId, null,
						isAnalysis);
			} else {
				Bundle args = new Bundle();
				args.putString("activity_title", "");
				args.putBoolean("IS_ANALYSIS_ARTICLE", isAnalysis);
				args.putString("INTENT_ANALYTICS_SOURCE", "");
				args.putLong("item_id", articleId);
				args.putInt("screen_id", -1);
				// The destination follows the URL path, and IS_ANALYSIS_ARTICLE follows the same
				// check.
				if (url.contains(NEWS_IDENTIFIER)) {
					moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, args);
				} else {
					moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, args);
				}
			}
		}
	}

	public String renderHtml(String html) {
		html = addPairLinks(html);
		html = addArticleLinks(html);
		html = addAnalysisLinks(html);
		if (!AppUtils.isEventLinksDisabled()) {
			html = addEventsLinks(html);
		}
		return html;
	}

	/**
	 * The stored id tells sendTradingPointInfo that this article was already reported.
	 */
	protected void saveWatchedArticle() {
		RealmManager.getUIRealm().executeTransaction(realm -> {
			WatchedArticle watchedArticle = new WatchedArticle();
			watchedArticle.setId(articleId);
			realm.copyToRealmOrUpdate(watchedArticle);
		});
	}

	/**
	 * Calls sendTP and records the article only when it has no WatchedArticle row and was not
	 * opened from a push. Exceptions are reported to Crashlytics together with whether a context
	 * was present.
	 */
	public void sendTradingPointInfo(boolean isNews) {
		try {
			WatchedArticle watchedArticle = RealmManager.getUIRealm().where(WatchedArticle.class)
					.equalTo("id", articleId).findFirst();
			if (getActivity() != null && watchedArticle == null) {
				if (!isFromPush) {
					sendTP(isNews);
					saveWatchedArticle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.setBool("Context-Valid", getContext() != null);
			Crashlytics.logException(e);
		}
	}

	/**
	 * Does nothing for a null body, and builds views only while mContent is empty, so calling it
	 * again on a filled page adds nothing.
	 */
	protected void setBody(final String bodyTxt) {

		if (bodyTxt == null) {
			return;
		}

		String txt = bodyTxt;

		// Only one leading "<br>" is removed.
		if (txt.startsWith("<br>")) {
			txt = txt.replaceFirst("<br>", "");
		}

		txt = handleListTag(txt);
		// Only the first call on an empty container builds the views.
		if (mContent.getChildCount() < 1) {
			prepareAndAddViews(txt);
		}
	}

	/**
	 * Reads the three sizes, with defaults, and applies them to the content views, the title and
	 * the info line. The headline default is 25 on both phones and tablets.
	 */
	public void setTextSize() {
		float headlineSize = mApp.getFloatPref(R.string.pref_article_headline_size,
				25f);
		float infoSize = mApp.getFloatPref(R.string.pref_article_info_size,
				AppUtils.isTablet ? 17.5f : 13.5f);
		float contentSize = mApp.getFloatPref(R.string.pref_article_content_size,
				AppUtils.isTablet ? 20.625f : 17.5f);

		for (View v : contentTextViews) {
			if (v instanceof TextView) {
				((TextView) v).setTextSize(contentSize);
			}
		}

		if (title != null) {
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, headlineSize);
		}

		if (mInfo != null) {
			mInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, infoSize);
		}

		// For LTR languages other than English, the title and info get a 14 dp left padding.
		if (!mApp.isRtl() && !mApp.getLanguageKey()
				.equals("en")) {
			if (title != null && mInfo != null) {
				title.setPadding(AppUtils.dpToPx(getActivity(), 14f), 0, 0, 0);
				mInfo.setPadding(AppUtils.dpToPx(getActivity(), 14f), 0, 0, 0);
			}
		}
	}

	/**
	 * The flag is set before sharing so that onResume can show the rate-us prompt when the user
	 * comes back. The news object is used when present, otherwise the analysis object.
	 */
	public void shareArticle() {
		steppedOutToShare = true;
		String title = newsObject != null ? newsObject.getHEADLINE() : analysisObject.getArticle_title();
		String url = newsObject != null ? newsObject.getNews_link() : analysisObject.getArticle_href();
		// Example: title T and link L give the body "\"T\"", a blank line, then L.
		String body = String.format("\"%s\"\n\n%s", title, url);
		String GAScreenName;
		if (analysisObject != null) {
			GAScreenName = "Analysis";
		} else {
			GAScreenName = "News";
		}
		ShareBuilder.with(getActivity())
				.setGAScreenName(GAScreenName)
				.setTitle(title).setBody(body).share();
	}
}
