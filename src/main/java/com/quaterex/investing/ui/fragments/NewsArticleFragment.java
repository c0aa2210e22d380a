/*
 * Shows one news article: onCreateView reads the article and options from the arguments and
 * renders at once when a body is already present, or else shows a skeleton placeholder while a
 * Realm query for the article id waits for data the app object is asked to fetch. Once a body is
 * present, initUI fills the headline, info line, disclaimer, image and HTML body, then
 * recommendations, ads and a comments preview, and hides the skeleton last. Articles with a
 * third-party URL also send a wakeful request for related items. The answer comes back as a local
 * broadcast, handled only while the receiver is registered between onResume and onPause.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import com.quaterex.investing.data.enums.CommentsTypeEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.fragments.base.BaseArticleFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.net.URL;
import java.util.ArrayList;

public class NewsArticleFragment extends BaseArticleFragment {

	/**
	 * Handles the reply to requestRelatedData by matching the same action string. It passes both
	 * lists to initRecommendationData, and a list whose extra is absent arrives as null.
	 */
	private BroadcastReceiver relatedDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.quaterex.investing.ACTION_GET_THIRD_PARTY_RELATED_DATA".equals(intent.getAction())) {
				ArrayList relatedNews = intent.getParcelableArrayListExtra("EXTERNAL_NEWS_RELATED_NEWS_DATA");
				ArrayList relatedAnalysis = intent.getParcelableArrayListExtra("EXTERNAL_NEWS_RELATED_ANALYSIS_DATA");
				initRecommendationData(relatedNews, relatedAnalysis);
			}
		}
	};
	/**
	 * Holds the pending lookup by article id. queryListener is set to null once it has handled the
	 * article, and onResume uses that to tell whether the article is still awaited.
	 */
	private RealmResults<RealmNews> query;
	private RealmChangeListener<RealmResults<RealmNews>> queryListener;
	private View pageNotAvailable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup runs only while rootView is still null, so a later call returns the view already
		// built, with its loaded state.
		if (rootView == null) {
			// Inflate the layout for this fragment
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			newsObject = getArguments().getParcelable("NEWS_ITEM_DATA");
			langId = getArguments().getInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
			isFromPush = getArguments().getBoolean("from_push", false);
			isFromAlert = getArguments().getBoolean("IS_ALERT", false);
			fromScreenID = getArguments().getInt("screen_id", 0);
			if (getArguments().containsKey("activity_title")) {
				activityTitle = getArguments().getString("activity_title");
			} else {
				// Without an explicit title argument, the news category name for the screen id is
				// used, with 0 when no screen id was passed.
				activityTitle = meta.getCategoryName(EntitiesTypesEnum.NEWS.getServerCode(), fromScreenID);
			}

			// Must run before the branches below, because initUI and changeSkeletonState use these
			// view fields.
			findViews();

			// A passed object supplies the id, and item_id is read only when no object was given.
			if (newsObject == null) {
				articleId = getArguments().getLong("item_id");
			} else {
				articleId = newsObject.getId();

			}

			// A non-empty body marks a complete article. With only a headline the skeleton keeps
			// the image and text placeholders and shows the headline; with nothing at all, the
			// full skeleton is shown.
			if (newsObject != null && !TextUtils.isEmpty(newsObject.getBODY())) {
				//Show Realm
				initUI();
			} else {
				//We want to show skeleton according to the data we currently have
				if (newsObject != null && !TextUtils.isEmpty(newsObject.getHEADLINE())) {
					changeSkeletonState(SkeletonStates.IMAGE_TEXT);
				} else {
					changeSkeletonState(SkeletonStates.ALL);
				}
				initBigImage();
				fetchArticle();
			}
			// The related-data request is made here when the object is already present. An article
			// loaded later through the query listener triggers it there.
			if (newsObject != null && !android.text.TextUtils.isEmpty(newsObject.getThird_party_url())) {
				requestRelatedData(newsObject.getId());
			}
		}

		return rootView;
	}

	/**
	 * Renders at once when a row with a body is already stored. Otherwise it shows the skeleton
	 * and asks the app to fetch the article, using the app language when langId is 0 or less,
	 * while the listener waits for the row.
	 */
	private void fetchArticle() {
		query = RealmManager.getUIRealm().where(RealmNews.class).equalTo("id", articleId).findAll();
		queryListener = results -> {
			// Acts only while attached, with a loaded row, and only if nothing was shown yet or
			// the skeleton is still visible. Since initUI hides the skeleton, an article already
			// rendered is not redrawn by later Realm changes.
			if (isAttached && results.isLoaded() && results.isValid() && results.size() > 0 && (newsObject == null || skeletonView.getVisibility() == View.VISIBLE)) {
				// hadObject tells whether onCreateView already sent the related-data request, so
				// it is sent here only for an article first obtained from the query.
				boolean hadObject = newsObject != null;
				newsObject = results.first();
				// A row that arrives without a body has no usable content, so the unavailable page
				// is shown instead.
				if (TextUtils.isEmpty(newsObject.getBODY()))
					showNoData();
				else
					initUI();
				if (!hadObject && !TextUtils.isEmpty(newsObject.getThird_party_url()))
					requestRelatedData(newsObject.getId());
				// Removing and nulling the listener makes it run once, and the null also stops
				// onResume from adding it back.
				query.removeAllChangeListeners();
				queryListener = null;
				fireAnalyticsStartScreen();
			}
		};
		query.addChangeListener(queryListener);
		query.load();
		// When a stored row is used here, the listener stays registered. Because newsObject is
		// then set and the skeleton is hidden, its condition no longer passes.
		if (query.isLoaded() && query.isValid() && query.size() > 0 && !TextUtils.isEmpty(query.first().getBODY())) {
			newsObject = query.first();
			initUI();
		} else {
			skeletonView.setVisibility(View.VISIBLE);
			mApp.requestMissingArticle(EntitiesTypesEnum.NEWS.getServerCode(), articleId, langId <= 0 ? mApp.getLanguageId() : langId, null);
		}
	}

	private void findViews() {
		title = rootView.findViewById(R.id.newsTitle);
		mInfo = rootView.findViewById(R.id.newsInfo);
		mContent = rootView.findViewById(R.id.newsContent);
		bigImage = rootView.findViewById(R.id.titleBigImage);
		outbrainRecommendations = rootView.findViewById(R.id.llRecomendations);
		recommendationCategory = rootView.findViewById(R.id.outbrainRecomendationCategory);
		recommendationCategory.setCategoryTitle(meta.getTerm(R.string.Related_News));
		recommendationCategory.hideArrowAndTimeStamp(true);
		authorName = rootView.findViewById(R.id.authorName);
		topDivider = rootView.findViewById(R.id.divider);
		bottomDivider = rootView.findViewById(R.id.dividerBottom);
		mWrittenBy = rootView.findViewById(R.id.authorTitle);
		authorImage = rootView.findViewById(R.id.authorImage);
		relatedArticles = rootView.findViewById(R.id.secondaryRecomendations);
		relatedAnalysisCategory = rootView.findViewById(R.id.secondaryRecomendationCategory);
		disclaimerText = rootView.findViewById(R.id.disclamerTitle);
		articleContent = rootView.findViewById(R.id.articleContent);
		skeletonView = rootView.findViewById(R.id.content_progress_bar);
		scrollView = rootView.findViewById(R.id.articleScroll);
		pageNotAvailable = rootView.findViewById(R.id.page_not_available);
	}

	/**
	 * Only for type null or "text". It loads the big image and sets the view height to keep the
	 * bitmap's aspect ratio; for example, a view width of 1080 and a 540x300 bitmap give a scale
	 * of 2.0 and a height of 600.
	 */
	private void initBigImage() {

		if (newsObject != null && (newsObject.getType() == null || newsObject.getType().equals("text"))) {
			//Code to get image resolution and fixing the layout accordingly
			loadImageWithCallback(newsObject.getRelated_image_big(), new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
					if (bigImage != null && bitmap != null) {
						bigImage.setImageBitmap(bitmap);
						// Waits for layout, because the view width is not known before it is
						// measured.
						bigImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
							double imageWidth = bigImage.getWidth();
							double scale = imageWidth / bitmap.getWidth();
							bigImage.getLayoutParams().height = (int) (bitmap.getHeight() * scale);
						});
						// Once the real image is in place, the skeleton drops its image
						// placeholder.
						changeSkeletonState(SkeletonStates.TEXT);
					}
				}
			});
		}
	}

	private void initUI() {
		mBody = newsObject.getBODY();

		//Show Realm UI
		mWrittenBy.setVisibility(View.VISIBLE);
		topDivider.setVisibility(View.VISIBLE);
		disclaimerText.setVisibility(View.VISIBLE);
		bottomDivider.setVisibility(View.VISIBLE);

		// Alignment is set only for a positive langId: right for Hebrew and Arabic, left for other
		// languages. With 0 or less, the layout default stays.
		if (langId > 0) {

			// hebrew support
			if (langId == Lang.HEBREW.getId() || langId == Lang.ARABIC.getId()) {
				title.setGravity(Gravity.RIGHT);
			} else {
				title.setGravity(Gravity.LEFT);
			}
		}

		// Html.fromHtml turns the HTML headline into plain text, and trim removes the whitespace
		// around it.
		title.setText(Html.fromHtml(newsObject.getHEADLINE()).toString().trim());
		mInfo.setText(getString(R.string.article_info, newsObject.getNews_provider_name(), AppUtils.formatDate(newsObject.getLast_updated_uts(), "MMM dd, yyyy HH:mm")));

		authorName.setText(newsObject.getNews_provider_name());

		disclaimerText.setMovementMethod(new ScrollingMovementMethod());
		disclaimerText.setText(Html.fromHtml(meta.getTerm(R.string.disclamer_text)));
		// Disallowing intercept keeps the parent scroll view from taking the gesture. Returning
		// false still lets the disclaimer scroll itself.
		disclaimerText.setOnTouchListener((view, event) -> {
			view.getParent().requestDisallowInterceptTouchEvent(true);
			return false;
		});

		initBigImage();

		// Load News text into StringBuffer.
		StringBuffer htmlSB = new StringBuffer(newsObject.getBODY());
		// Only third-party articles get a trailing paragraph linking to the source URL, labelled
		// with the localized full_article term.
		if (!android.text.TextUtils.isEmpty(newsObject.getThird_party_url())) {

			String metaFullArticle = meta.getTerm(R.string.full_article);
			// Append a link to the full article.
			htmlSB.append("<p><a href=\"").append(newsObject.getThird_party_url()).append("\" target=\"_blank\" rel=\"nofollow\">").append(metaFullArticle)
					.append("</a></p>");
		}

		// Content part of the news event.
		setBody(htmlSB.toString());

		fetchForOBRecommendations(newsObject.getNews_link());
		initDfpAdView();
		initNewsCommentsFragment();
		// A bundle without SHARE_PUSH reads as false, so sharing starts only when it was set.
		if (getArguments().getBoolean(IntentConsts.SHARE_PUSH)) {
			shareArticle();
		}

		sendTradingPointInfo(true);
		// Hiding the skeleton last also turns off the query listener's condition, as noted in
		// fetchArticle.
		changeSkeletonState(SkeletonStates.NONE);
	}

	/**
	 * Packs the inputs into the arguments read in onCreateView. Because activity_title is always
	 * put, even when null, onCreateView takes it as given rather than falling back to the category
	 * name.
	 */
	public static NewsArticleFragment newInstance(RealmNews articleObjectData, int screenId, long articleId, String keyForActivityTitle, int langId, boolean isFromPush,
			boolean isSharePush, int parentScreenID) {
		NewsArticleFragment f = new NewsArticleFragment();

		Bundle args = new Bundle();
		args.putParcelable("NEWS_ITEM_DATA", articleObjectData);
		args.putInt("screen_id", screenId);
		args.putLong("item_id", articleId);
		args.putString("activity_title", keyForActivityTitle);
		args.putInt(IntentConsts.INTENT_LANGUAGE_ID, langId);
		args.putBoolean("from_push", isFromPush);
		args.putBoolean(IntentConsts.SHARE_PUSH, isSharePush);
		args.putInt("PARENT_SCREEN_ID", parentScreenID);
		f.setArguments(args);
		return f;
	}

	private void requestRelatedData(long newsId) {
		Intent relatedDataIntent = new Intent("com.quaterex.investing.ACTION_GET_THIRD_PARTY_RELATED_DATA");
		relatedDataIntent.putExtra("ARTICLE_ID", newsId);
		// IS_ANALYSIS_ARTICLE reads as false when absent, and newInstance does not set it.
		relatedDataIntent.putExtra("IS_ANALYSIS_ARTICLE", getArguments().getBoolean("IS_ANALYSIS_ARTICLE", false));
		WakefulIntentService.sendWakefulWork(getContext(), relatedDataIntent);
	}

	/**
	 * Logs an error event labelled with the article id, swaps the skeleton for the unavailable
	 * view, and stops scrolling.
	 */
	private void showNoData() {

		new Tracking(getActivity()).setCategory("Apps Errors").setAction("Error Message Presented").setLabel("News - " + articleId).sendEvent();

		skeletonView.setVisibility(View.GONE);
		pageNotAvailable.setVisibility(View.VISIBLE);
		scrollView.setScrollingEnabled(false);
	}

	@Override
	public void changeSkeletonState(SkeletonStates currentSkeletonState) {
		this.currentSkeletonState = currentSkeletonState;
		switch (currentSkeletonState) {
			case ALL:
				skeletonView.findViewById(R.id.title).setVisibility(View.VISIBLE);
				skeletonView.findViewById(R.id.title2).setVisibility(View.VISIBLE);
				skeletonView.findViewById(R.id.date).setVisibility(View.VISIBLE);
				skeletonView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
				skeletonView.findViewById(R.id.cover_image).setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams) skeletonView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
				((RelativeLayout.LayoutParams) skeletonView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				// ALL removes the BELOW rule that the other states add, so the skeleton can return
				// to the top.
				break;
			case IMAGE_TEXT:
				// Reads newsObject directly, and onCreateView picks this state only when a
				// headline exists.
				title.setText(newsObject.getHEADLINE());
				mInfo.setText(getString(R.string.article_info, newsObject.getNews_provider_name(), AppUtils.formatDate(newsObject.getLast_updated_uts(), "MMM dd, yyyy HH:mm")));
				((RelativeLayout.LayoutParams) skeletonView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.divider);
				topDivider.setVisibility(View.VISIBLE);
				skeletonView.findViewById(R.id.cover_image).setVisibility(View.VISIBLE);
				break;
			case TEXT:
				((RelativeLayout.LayoutParams) skeletonView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.imageLayout);
				skeletonView.findViewById(R.id.cover_image).setVisibility(View.GONE);
				break;
			case NONE:
				skeletonView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public String getAnalyticsScreenName() {
		try {
			// Third-party articles report "/news/third-party-overview", and others report the path
			// of their news link. Any exception, such as a null object or a malformed link, gives
			// an empty string.
			if (!TextUtils.isEmpty(newsObject.getThird_party_url())) {
				return "/" + "News".toLowerCase() + "/third-party-overview";
			} else {
				URL url = new URL(newsObject.getNews_link());
				return url.getPath();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public void initNewsCommentsFragment() {
		// The comments preview is built only for articles without a third-party URL.
		if (android.text.TextUtils.isEmpty(newsObject.getThird_party_url())) {
			SpannableStringBuilder content = new SpannableStringBuilder();
			content.append(getString(R.string.analysis_info, newsObject.getNews_provider_name(), AppUtils.formatDate(newsObject.getLast_updated_uts(), "MMM dd, yyyy HH:mm")));
			String articleInfo = content.toString();
			long pairIdData = newsObject.getId();
			int entityId = CommentsTypeEnum.NEWS_ARTICLE.getCode();
			String articleTitle = newsObject.getHEADLINE();
			// A null count becomes 0; a non-numeric string would throw NumberFormatException.
			int commentsCount = Integer.parseInt(newsObject.getComments_cnt() == null ? "0" : newsObject.getComments_cnt());
			String screenNameValue = ScreenType.getByScreenId(fromScreenID).getScreenName();
			String articleUrl = getShareLink();
			// A langId of 0 or less is passed on as -1.
			int languageID = langId < 1 ? -1 : langId;
			commentsPreviewFragment = CommentsPreviewFragment
					.newInstance(pairIdData, entityId, articleTitle, articleInfo, commentsCount, screenNameValue, false, articleUrl, languageID,
							isFromPush && !isFromAlert);

			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			// replace under a fixed tag keeps a single preview in the container each time initUI
			// runs.
			transaction.replace(R.id.comments_preview, commentsPreviewFragment, "COMMENTS_PREVIEW_FRAGMENT_TAG");
			transaction.commit();
		}
	}

	@Override
	public void onPause() {
		// Related-data replies are only received between onResume and onPause.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(relatedDataReceiver);
		super.onPause();
		// The query listener is also dropped on pause. onResume adds it back while the article
		// is still awaited.
		if (query != null) {
			// This clears the registration but keeps the queryListener reference, so onResume can
			// add the listener back.
			query.removeAllChangeListeners();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter relatedIntentFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_THIRD_PARTY_RELATED_DATA");
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(relatedDataReceiver, relatedIntentFilter);
		if (query != null && queryListener != null) {
			// Removing before adding keeps the listener from being registered twice. If a row with
			// a body arrived while paused, the listener is then called directly, because no change
			// event may follow.
			query.removeChangeListener(queryListener);
			query.addChangeListener(queryListener);
			if (query.isLoaded() && query.isValid() && query.size() > 0 && !TextUtils.isEmpty(query.first().getBODY())) {
				queryListener.onChange(query);
			}
		}
		handleBottomActionTabs(false);
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.article_item_news;
	}
}
