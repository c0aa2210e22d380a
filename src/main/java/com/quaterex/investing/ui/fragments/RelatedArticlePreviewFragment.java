/*
 * Shows a preview list of either analysis or news articles that are handed in as fragment
 * arguments. newInstance packs the lists into a Bundle, and onCreateView reads them back once,
 * inflates the layout, finds the views and builds an ArticlesAdapter. The adapter gives every row
 * one view type, chosen by whether the analysis list is present, and hands each bind back to
 * setAnalysisView or setNewsView on the fragment. Those fill the row and attach a click handler
 * that opens the full article, either in place on tablets or through moveTo on phones. The
 * fragment's isAnalysis and the adapter's isAnalysisArticle share one rule, so an analysis list
 * wins whenever both are given.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.realmfragments.OverviewFragment;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class RelatedArticlePreviewFragment extends BaseRealmFragment{

	private RecyclerView articlesRecyclerView;
	private View rootView;
	private List<RealmNews> newsList;
	private List<RealmAnalysis> analysisList;
	private Category articlesCategory;
	private ProgressBar spinner;
	/**
	 * True whenever an analysis list argument exists, even if a news list was also passed; it
	 * picks the header title to match the adapter's row type.
	 */
	private boolean isAnalysis;
	/**
	 * setNewsView reads the item count from this field, so it must be assigned in setDataToView
	 * before any row is bound.
	 */
	private ArticlesAdapter adapter;

	/**
	 * The title is looked up through meta.getTerm using the server code of ANALYSIS or NEWS as a
	 * string key. Under an OverviewFragment parent the header keeps its arrow and gets a click
	 * listener. Under any other parent the arrow and timestamp are hidden and clicks are turned
	 * off.
	 */
	private void initCategory() {
		String categoryTitle =
				isAnalysis ? meta.getTerm(String.valueOf(InstrumentScreensEnum.ANALYSIS.getServerCode())) : meta.getTerm(String.valueOf(InstrumentScreensEnum.NEWS.getServerCode()));
		articlesCategory.setCategoryTitle(categoryTitle);
		if (getParentFragment() instanceof OverviewFragment) {
			articlesCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		else {
			articlesCategory.hideArrowAndTimeStamp(true);
			articlesCategory.setClickable(false);
		}
	}

	/**
	 * Needs rootView to be inflated already, and must run before setDataToView, which uses all
	 * three views.
	 */
	private void initView(){
		spinner = (ProgressBar) rootView.findViewById(R.id.articles_spinner);
		articlesCategory = (Category) rootView.findViewById(R.id.articles_category);
		articlesRecyclerView = (RecyclerView) rootView.findViewById(R.id.articles_recycler_view);
	}

	/**
	 * A null list is left out of the Bundle, so its key is absent and getParcelableArrayList later
	 * returns null; that null is how the fragment picks analysis or news mode. Each list is copied
	 * into an ArrayList because putParcelableArrayList only takes that type.
	 */
	public static RelatedArticlePreviewFragment newInstance(List<RealmNews> newsList, List<RealmAnalysis> analysisList){
		RelatedArticlePreviewFragment relatedArticlePreviewFragment = new RelatedArticlePreviewFragment();
		Bundle bundle = new Bundle();
		if (newsList != null) {
			bundle.putParcelableArrayList("NEWS_LIST", new ArrayList<>(newsList));
		}
		if (analysisList != null) {
			bundle.putParcelableArrayList("ANALYSIS_LIST", new ArrayList<>(analysisList));
		}
		relatedArticlePreviewFragment.setArguments(bundle);
		return relatedArticlePreviewFragment;
	}

	private void setAnalysisView(final AnalysisViewHolder holder, final RealmAnalysis item){
		loadCircularImageWithGlide(holder.authorImage, item.getRelated_image(), 0);
		holder.title.setText(item.getArticle_title());
		// Article time arrives in seconds and is scaled to milliseconds for formatting; for
		// example 1,700,000,000 becomes 1,700,000,000,000.
		final long analysisDateMillis = (item.getArticle_time() * 1000L);
		holder.info.setText(AppUtils.formatArticleInfo(getContext(), item.getArticle_author(), analysisDateMillis,
		                                             item.getComments_cnt()));
		holder.mainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On tablets the article opens through startArticleFragmentByType with the app
				// language id and the analysis flag true. On phones the same data goes into extras
				// with screen_id -1 and moveTo the analysis article tag.
				if (AppUtils.isTablet) {
					startArticleFragmentByType(item.getId(), meta.getTerm(R.string.analysis), ScreenType.CALENDAR_OVERVIEW.getScreenId(), 0, mApp.getLanguageId(), item, true);
				} else {
					Bundle extras = new Bundle();
					extras.putString("activity_title", meta.getTerm(R.string.analysis));
					extras.putBoolean("IS_ANALYSIS_ARTICLE", true);
					extras.putString("INTENT_ANALYTICS_SOURCE", "");
					extras.putLong("item_id", item.getId());
					extras.putInt("screen_id", -1);
					moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, extras);
				}
			}
		});
	}

	/**
	 * The spinner is hidden at once because the data already came in with the arguments. Nested
	 * scrolling is off so the list scrolls with its enclosing parent instead of on its own.
	 */
	private void setDataToView(){
		spinner.setVisibility(View.GONE);
		initCategory();
		articlesRecyclerView.setHasFixedSize(false);
		articlesRecyclerView.setNestedScrollingEnabled(false);
		articlesRecyclerView.setFocusable(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		articlesRecyclerView.setLayoutManager(layoutManager);
		adapter = new ArticlesAdapter(getContext(), newsList, analysisList);
		articlesRecyclerView.setAdapter(adapter);
	}

	private void setNewsView(final NewsViewHolder holder, final RealmNews item, int position){
		loadImage(holder.articleImage, item.getRelated_image());
		holder.title.setText(item.getHEADLINE());
		// Unlike the analysis row, the news timestamp is passed to formatArticleInfo without
		// scaling.
		holder.info.setText(AppUtils.formatArticleInfo(getContext(), item.getNews_provider_name(), item.getLast_updated_uts(),
		                                             item.getComments_cnt()));
		holder.mainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click is reported with the third-party URL and provider before the article
				// screen opens. The tablet path passes 0 as the language id and false as the
				// analysis flag.
				AppUtils.reportArticleClick(getContext(), item.getThird_party_url(),
				                                                   item.getNews_provider_name());
				if (AppUtils.isTablet) {
					startArticleFragmentByType(item.getId(), meta.getTerm(R.string.news), ScreenType.CALENDAR_OVERVIEW.getScreenId(), 0, 0, item, false);
				} else {
					Bundle extras = new Bundle();
					extras.putString("activity_title", meta.getTerm(R.string.news));
					extras.putBoolean("IS_ANALYSIS_ARTICLE", false);
					extras.putString("INTENT_ANALYTICS_SOURCE", "");
					extras.putLong("item_id", item.getId());
					extras.putInt("screen_id", -1);
					moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, extras);
				}
			}
		});
		// Hides the separator under the last row only. Because holders are recycled, it is
		// set back to VISIBLE for every other row.
		if (adapter.getItemCount() - 1 == position) {
			holder.bottomSeparator.setVisibility(View.GONE);
		} else {
			holder.bottomSeparator.setVisibility(View.VISIBLE);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		// The inflated root is cached, so a later view re-creation returns the same views without
		// re-reading arguments or rebuilding the adapter. getArguments() is non-null when the
		// fragment comes from newInstance.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			analysisList = getArguments().getParcelableArrayList("ANALYSIS_LIST");
			newsList = getArguments().getParcelableArrayList("NEWS_LIST");
			isAnalysis = analysisList != null;
			initView();
			setDataToView();
		}
		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.related_article_preview_fragment;
	}

	/**
	 * Ordinals serve as RecyclerView view-type ints and are turned back into constants with
	 * values()[type] in both onCreateViewHolder and onBindViewHolder.
	 */
	enum ArticlesViewType {
		ANALYSIS,
		NEWS
	}

	public class ArticlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		private List<RealmNews> news;
		private List<RealmAnalysis> analysis;
		private boolean isAnalysisArticle;
		private Context context;

		public ArticlesAdapter(Context context, List<RealmNews> news, List<RealmAnalysis> analysis){
			this.context = context;
			this.news = news;
			this.analysis = analysis;
			// Uses the same null test as the fragment's isAnalysis, so the header title and the
			// rows agree.
			isAnalysisArticle = this.analysis != null;
		}

		@Override
		public int getItemCount() {
			// The count is the size of the chosen list only; the other list is ignored.
			return isAnalysisArticle ? analysis.size() : news.size();
		}

		@Override
		public int getItemViewType(int position) {
			return isAnalysisArticle ? ArticlesViewType.ANALYSIS.ordinal() : ArticlesViewType.NEWS.ordinal();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Reads the type from the holder instead of recomputing it, so the cast below matches
			// the layout the holder was built from.
			ArticlesViewType viewType = ArticlesViewType.values()[holder.getItemViewType()];

			switch (viewType){
				case ANALYSIS:
					setAnalysisView((AnalysisViewHolder)holder, analysis.get(position));
					break;
				case NEWS:
					setNewsView((NewsViewHolder)holder, news.get(position), position);
					break;

			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Two switches over the same constant choose the row layout and then the matching
			// holder class.
			ArticlesViewType articlesViewType = ArticlesViewType.values()[viewType];

			int resId = 0;
			RecyclerView.ViewHolder holder = null;

			switch (articlesViewType){
				case ANALYSIS:
					resId = R.layout.analysis_list_item;
					break;
				case NEWS:
					resId = R.layout.news_item_image_first;
					break;
			}

			View view = LayoutInflater.from(context).inflate(resId, parent, false);

			switch (articlesViewType){
				case ANALYSIS:
					holder = new AnalysisViewHolder(view);
					break;
				case NEWS:
					holder = new NewsViewHolder(view);
					break;
			}

			return holder;
		}
	}

	/**
	 * Finds the row's child views once per inflated row so binds don't search the tree again.
	 */
	public static class AnalysisViewHolder extends RecyclerView.ViewHolder {
		private View mainView;
		private ExtendedImageView authorImage;
		private TextViewExtended title;
		private TextViewExtended info;


		public AnalysisViewHolder(View itemView) {
			super(itemView);
			mainView = itemView;
			authorImage = (ExtendedImageView) mainView.findViewById(R.id.authorImage);
			title = (TextViewExtended) mainView.findViewById(R.id.analysisTitle);
			info = (TextViewExtended) mainView.findViewById(R.id.analysisInfo);
		}
	}

	public static class NewsViewHolder extends RecyclerView.ViewHolder {

		private ExtendedImageView articleImage;
		private TextViewExtended title;
		private TextViewExtended info;
		private View mainView;
		/**
		 * setNewsView toggles this so that only the last row has no separator.
		 */
		private View bottomSeparator;

		public NewsViewHolder(View itemView) {
			super(itemView);
			mainView = itemView;
			articleImage = (ExtendedImageView) mainView.findViewById(R.id.article_image);
			title = (TextViewExtended) mainView.findViewById(R.id.article_title);
			info = (TextViewExtended) mainView.findViewById(R.id.publisher_date_comments);
			bottomSeparator = mainView.findViewById(R.id.bottomSeparator);
		}
	}
}
