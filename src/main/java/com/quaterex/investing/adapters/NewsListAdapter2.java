/*
 * Builds a RecyclerView list of news articles mixed with banner ad slots, where the row layout at
 * each position comes from a text pattern rather than from the items. applyLayoutPattern splits
 * the pattern into a fixed prefix of view types and a repeating cycle, and getItemViewType reads
 * those two lists. onCreateViewHolder and onBindViewHolder turn each type into an article, ad or
 * trailing loading row. Positions index the news list directly, so an ad row takes the place of
 * the news entry at its position. Taps on articles and tickers send tracking events and open
 * fragments through the hosting phone or tablet activity.
 */
package com.quaterex.investing.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.adapters.listeners.AdSeparatorViewHolder;
import com.quaterex.investing.adapters.listeners.ArticleViewHolder;
import com.quaterex.investing.adapters.listeners.LoadingViewHolder;
import com.quaterex.investing.adapters.listeners.TickerViewHolder;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.responses.ArticleTicker;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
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
import java.util.Arrays;
import java.util.List;

public class NewsListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Row view type codes: mapToViewTypes maps pattern codes to these values, and
	 * onCreateViewHolder switches on them; LAYOUT_LOADING is used only for rows past the end of
	 * the news list.
	 */
	private static final int LAYOUT_FS1 = 0;
	private static final int LAYOUT_W1 = 1;
	private static final int LAYOUT_W2 = 2;
	private static final int LAYOUT_B1 = 3;
	private static final int LAYOUT_L1 = 5;
	private static final int LAYOUT_LOADING = 6;
	private static final int LAYOUT_P250 = 7;
	private static final int LAYOUT_P100 = 8;
	private static final int LAYOUT_P50 = 9;
	private static final int LAYOUT_L2 = 10;

	private Activity activity;
	private Context context;
	private InvestingApplication app;
	private List<RealmNews> news;
	/**
	 * Hold per-position view types for the first positions, then a cycle reused for every later
	 * position; applyLayoutPattern rebuilds both lists.
	 */
	public List<Integer> fixedViewTypes = new ArrayList<>();
	public List<Integer> repeatingViewTypes = new ArrayList<>();
	private MetaDataHelper metaDataHelper;
	/**
	 * Filled in onAdLoaded with the position of each ad slot whose ad has loaded.
	 */
	private List<Integer> adLoadedPositions = new ArrayList<>();
	private RequestManager requestManager;
	/**
	 * Set only by setLoadingFinished; it decides whether the trailing row's progress bar is shown.
	 */
	private boolean loadingFinished = false;


	// rows shown after the news items (the loading row)
	public int extraItemCount = 1;

	public NewsListAdapter2(Context context, List<RealmNews> news, InvestingApplication app, MetaDataHelper metaDataHelper, Activity activity) {
		this.context = context;
		this.news = news;
		this.app = app;
		this.metaDataHelper = metaDataHelper;
		this.activity = activity;
		requestManager = Glide.with(context);
	}

	@Override
	public int getItemCount() {
		// A null list gives no rows at all, not even the loading row; otherwise the extra rows
		// follow the news items.
		return news == null ? 0 : news.size() + extraItemCount;
	}

	@Override
	public int getItemViewType(int position) {

		// With extraItemCount at 1, only position news.size() reaches this line, as the loading
		// row.
		if (news != null && position >= news.size()) return LAYOUT_LOADING;

		int viewType;

		//predefined
		if (position < fixedViewTypes.size()) {
			viewType = fixedViewTypes.get(position);
		} else {
			// repeating part:
			int relativePosition = position - fixedViewTypes.size();
			// Example: with fixed [FS1, W1] and repeating [L1, P50], position 5 gives relative 3,
			// and 3 % 2 = 1, so the type is P50. The repeating list must not be empty here;
			// applyLayoutPattern ensures this by falling back to [L1].
			int arrayPosition = relativePosition % repeatingViewTypes.size();
			viewType = repeatingViewTypes.get(arrayPosition);
		}

		return viewType;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder _holder, final int position) {
		final int viewType = getItemViewType(position);

		if (_holder instanceof ArticleViewHolder) {
			// Article holders read the news entry at the same position, so the list must be long
			// enough to cover every article position being bound.
			final RealmNews item = news.get(position);
			if (item != null) {

				ArticleViewHolder holder = (ArticleViewHolder) _holder;

				// Only the W2 layout has a play icon, and it is shown when the article has a video
				// file name.
				if (viewType == LAYOUT_W2) {
					if (TextUtils.isEmpty(item.getVid_filename())) {
						holder.playIcon.setVisibility(View.GONE);
					} else {
						holder.playIcon.setVisibility(View.VISIBLE);
					}
				}

				holder.articleKind.setVisibility(View.GONE);

				if(viewType == LAYOUT_W2){
					holder.gradientView = null;
				}

				holder.articleTitle.setText(item.getHEADLINE());
				holder.publisherDate.setText(
						AppUtils.formatArticleInfo(context, item.getNews_provider_name(), item.getLast_updated_uts(), null));
				// L1 and L2 rows use the small related image; every other article layout uses the
				// big one.
				String url = viewType != LAYOUT_L1 && viewType != LAYOUT_L2 ? item.getRelated_image_big() : item.getRelated_image();
				loadImage(holder.articleImage, url, null, holder.gradientView);
				bindTickers(holder, item.getTickers());

				final String link = item.getThird_party_url();
				final String provider = item.getNews_provider_name();
				holder.itemView.setClickable(true);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The provider category is set only for items with an external link, and
						// before the tap is tracked and the article opened. Yahoo gets a finance
						// suffix and every other provider gets a DNA suffix.
						if (!TextUtils.isEmpty(link)) {
							AppUtils.newsProviderCategory = provider.equals("Yahoo") ? provider + "! Finance" : provider + " - DNA";
						}
						onNewsTapped(viewType, position);
						openNewsArticle(link, position);
					}
				});
			} else {
				Timber.d(" ~~~ !!! Ad PlaceHolder In Wrong Placement !!! ~~~ ");
			}

		} else if (_holder instanceof LoadingViewHolder) {
			// The bar is hidden once setLoadingFinished has run, so the last row stops spinning.
			if (loadingFinished) {
				((LoadingViewHolder) _holder).progressBar.setVisibility(View.GONE);
			} else {
				((LoadingViewHolder) _holder).progressBar.setVisibility(View.VISIBLE);
			}

		} else if (_holder instanceof AdSeparatorViewHolder) {
			// An ad slot that has already loaded is not rebuilt when it binds again to the holder
			// that still shows it; any other holder rebuilds the ad for this position.
			if (!adLoadedPositions.contains(position) || !Integer.valueOf(position).equals(((AdSeparatorViewHolder) _holder).adFrame.getTag())) {

				int layoutCode;

				// Recomputes the view type the same way getItemViewType does, to choose the ad
				// unit and size.
				if (position >= fixedViewTypes.size()) {
					// repeating part:
					int relativePosition = position - fixedViewTypes.size();
					int arrayPosition = relativePosition % repeatingViewTypes.size();
					layoutCode = repeatingViewTypes.get(arrayPosition);
				} else {
					layoutCode = fixedViewTypes.get(position);
				}

				AdSeparatorViewHolder holder = (AdSeparatorViewHolder) _holder;

				// Calls destroy on any earlier PublisherAdView in this reused frame before
				// removing it, so that view's ad resources are released.
				for (int k = 0; k < holder.adFrame.getChildCount(); k++) {
					View child = holder.adFrame.getChildAt(k);
					if (child instanceof PublisherAdView) {
						((PublisherAdView) child).destroy();
					}
				}
				holder.adFrame.removeAllViews();
				// The tag records which position this frame now holds, for the check above on the
				// next bind.
				holder.adFrame.setTag(position);
				// The frame and its separators stay hidden until onAdLoaded shows them, so a slot
				// whose ad never loads, or is never requested, shows nothing.
				holder.adFrame.setVisibility(View.GONE);
				holder.topSeparator.setVisibility(View.GONE);
				holder.bottomSeparator.setVisibility(View.GONE);

				holder.adFrame.addView(createAdView(layoutCode, holder, position));
			}
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// news_item_text_first is the fallback layout, used for L1 and any type not listed.
		int layout = R.layout.news_item_text_first;

		switch (viewType) {
			case LAYOUT_FS1:
				layout = R.layout.news_block_item_no_overlap;
				break;
			case LAYOUT_L2:
				layout = R.layout.news_item_image_first;
				break;
			case LAYOUT_W2:
				layout = R.layout.news_block_item;
				break;
			case LAYOUT_W1:
				layout = R.layout.news_block_item;
				break;
			case LAYOUT_B1:
				layout = R.layout.news_box_item;
				break;
			case LAYOUT_P250:
				// P250 and P50 fall through to P100, so all three ad types share the commercial
				// layout.
				;
			case LAYOUT_P50:
				;
			case LAYOUT_P100:
				layout = R.layout.commercial_item;
				break;
			case LAYOUT_LOADING:
				layout = R.layout.lazy_loading_progress_bar;
			default:
				break;
		}

		View itemView = LayoutInflater.from(context).inflate(layout, parent, false);


		RecyclerView.ViewHolder viewHolder;


		// The holder class follows the view type, and onBindViewHolder depends on this because it
		// dispatches on the holder's class.
		if (viewType == LAYOUT_LOADING) {
			viewHolder = new LoadingViewHolder(itemView);
		} else if (viewType == LAYOUT_P50 || viewType == LAYOUT_P100 || viewType == LAYOUT_P250) {
			viewHolder = new AdSeparatorViewHolder(itemView);
		} else {
			viewHolder = new ArticleViewHolder(itemView, viewType);
		}
		itemView.setTag(viewHolder);
		return viewHolder;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);

		if (holder instanceof ArticleViewHolder) {
			((ArticleViewHolder) holder).recycle();
		}
	}

	public void loadImage(ImageView imageView, String url, View loadingOverlay, View gradientView) {
		// Loads the URL as a bitmap with a solid placeholder colour, cropped to fill the view and
		// shown without animation.
		com.bumptech.glide.BitmapTypeRequest builder = requestManager.load(url).asBitmap();
		builder.placeholder(new ColorDrawable(
				ContextCompat.getColor(context,
						R.color.c252)));
		builder.centerCrop();
		builder.dontAnimate();

		builder.listener(new RequestListener<String, Bitmap>() {
			@Override
			public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
				// Returning true below tells Glide the listener has already set the image, so the
				// target is not updated again; the overlay, when one is given, turns black.
				if (loadingOverlay != null) {
					loadingOverlay.setBackgroundColor(context.getResources().getColor(android.R.color.black));
				}
				imageView.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
				return true;
			}

			@Override
			public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
				// Returning false leaves the failure to Glide's normal handling.
				return false;
			}
		});

		builder.into(imageView);

	}


	private PublisherAdView createAdView(int layoutCode,
	                                     final AdSeparatorViewHolder holder, final int position) {

		int adUnit = -1;
		AdSize adSize = AdSize.BANNER;

		// On tablets every ad slot uses the tablet footer unit at leaderboard size, whatever its
		// layout code.
		if (AppUtils.isTablet) {
			adUnit = R.string.ad_footer_unit_id_tablet;
			adSize = AdSize.LEADERBOARD;
		} else {
			switch (layoutCode) {
				case LAYOUT_P100:
					adUnit = R.string.ad_midpage_320x100;
					adSize = AdSize.LARGE_BANNER;
					break;
				case LAYOUT_P50:
					adUnit = R.string.ad_footer_unit_id;
					break;
				case LAYOUT_P250:
					// The 300x250 slot gets a unit only when the watchlist ad is not hidden and
					// the remote flag is on; otherwise adUnit stays -1, so unitID stays null and
					// is passed to shouldShowAd as it is.
					if (!AppUtils.watchlistAdHidden && RemoteConfigHelper.getRemoteBoolean(app, "androidShowWatchlistAd")) {
						adUnit = R.string.ad_inter_unit_id300x250;
						adSize = AdSize.MEDIUM_RECTANGLE;
					}
					break;
				default:
					adUnit = R.string.ad_midpage_320x50;
					break;
			}
		}
		final PublisherAdView adView = new PublisherAdView(app);

		String unitID = null;
		if (adUnit != -1) {
			unitID = metaDataHelper.getAdUnitId(adUnit);
		}

		// When shouldShowAd returns false, no request is made, and the ad view is still returned
		// empty and added to the frame.
		if (app.shouldShowAd(unitID)) {
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Recording the position makes later binds of this position skip ad creation
					// while this holder still shows it.
					adLoadedPositions.add(position);
					holder.adFrame.setVisibility(View.VISIBLE);
					holder.topSeparator.setVisibility(View.VISIBLE);
					holder.bottomSeparator.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			});

			adView.setAdUnitId(unitID);
			adView.setAdSizes(adSize);

			PublisherAdRequest.Builder adRequestBuilder = AppUtils.createAdRequestBuilder(app);
			// Targets the request to the news entity type and to its ad section.
			adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.NEWS.getServerCode());
			adRequestBuilder.addCustomTargeting("Section", AppUtils.getAdSection(app, EntitiesTypesEnum.NEWS));

			PublisherAdRequest adRequest = adRequestBuilder.build();

			adView.loadAd(adRequest);

			// Each request that is made is logged under the NewsList name with its unit id.
			app.logAdRequest(adRequest, "NewsList", unitID);
		}
		return adView;

	}

	private void onNewsTapped(int viewType, int position) {
		new Tracking(app)
				.setCategory("Portfolio")
				.setAction("Tap On News Article")
				.setLabel(AppUtils.getPositionLabel(position, true))
				.sendEvent();
		// Reports the click with the item's external URL and provider, looked up again by
		// position.
		AppUtils.reportArticleClick(context, news.get(position).getThird_party_url(), news.get(position).getNews_provider_name());
	}

	public void setNews(List<RealmNews> synced_news) {
		// Keeps the given list itself rather than a copy.
		this.news = synced_news;
		notifyDataSetChanged();
	}

	private void openNewsArticle(String link, int position) {

		// On tablets the article opens in the tablet menu's news container, which requires
		// activity to be a LiveActivityTablet; on phones, context must be a LiveActivity.
		if (AppUtils.isTablet) {
			Bundle bundle = new Bundle();

			bundle.putParcelable("NEWS_ITEM_DATA", news.get(position));
			bundle.putString("activity_title", metaDataHelper.getTerm(R.string.portfolio_news));
			bundle.putString("SHOULD_PASS_TO_CONTAINER", metaDataHelper.getTerm(R.string.portfolio_news));
			bundle.putSerializable("SCREEN_TAG", FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG);
			((LiveActivityTablet) activity).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.NEWS_CONTAINER, bundle);
			activity.invalidateOptionsMenu();

		} else {
			Bundle bundle = new Bundle();

			bundle.putString("activity_title", metaDataHelper.getTerm(R.string.portfolio_news));
			bundle.putLong("item_id", 0);
			bundle.putBoolean("IS_ANALYSIS_ARTICLE", false);
			bundle.putString("INTENT_ANALYTICS_SOURCE", "");
			bundle.putParcelable("NEWS_ITEM_DATA", news.get(position));
			// The external URL is added only when link is not empty; otherwise the extra is
			// omitted.
			if (!TextUtils.isEmpty(link)) {
				bundle.putString(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL, link);
			}
			((LiveActivity) context).tabManager.openFragment(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, bundle);

		}

	}


	private List<Integer> mapToViewTypes(List<String> coesFromString, boolean repeating){
		ArrayList result = new ArrayList();
		// An empty repeating part becomes a single L1, so the cycle in getItemViewType always has
		// an entry; an empty fixed part stays empty.
		if(repeating&& coesFromString.size() == 0) {
			result.add(Integer.valueOf(LAYOUT_L1));
			return result;
		} else {
			int viewType = LAYOUT_L1;

			// A code that matches no case, such as VC, keeps the previous entry's type, or L1 for
			// the first entry.
			for(int i = 0; i < coesFromString.size(); ++i) {
				switch(coesFromString.get(i)) {
					case "FS1":
						viewType = LAYOUT_FS1;
						break;
					case "L2":
						viewType = LAYOUT_L2;
						break;
					case "W2":
						viewType = LAYOUT_W2;
						break;
					case "W1":
						viewType = LAYOUT_W1;
						break;
					case "B1":
						viewType = LAYOUT_B1;
						break;
					case "P50":
						viewType = LAYOUT_P50;
						break;
					case "P100":
						viewType = LAYOUT_P100;
						break;
					case "P250":
						viewType = LAYOUT_P250;
						break;
					case "L1":
						viewType = LAYOUT_L1;
						break;
				}

				result.add(i, Integer.valueOf(viewType));
			}

			return result;
		}
	}

	private List<String> parseLayoutCodes(String pattern, boolean repeating) {

		List<String> layoutViewCodes = new ArrayList<>();

		if (TextUtils.isEmpty(pattern)) return layoutViewCodes;

		if (repeating) {
			// The repeating part is the text between the first { and the next }; the fixed part is
			// everything before {. Example: FS1,W1,{L1,P50} gives FS1,W1, as the fixed part and
			// L1,P50 as the repeating part.
			if (pattern.contains("{")) {
				int i = pattern.indexOf("{") + 1;
				int j = pattern.indexOf("}");
				pattern = pattern.substring(i, j);
			}
		} else {
			if (pattern.contains("{")) {
				pattern = pattern.substring(0, pattern.indexOf("{"));
			}
		}

		// remove brackets
		pattern = pattern.replaceAll("]", "");
		pattern = pattern.replaceAll("\\[", "");
		// remove asterisk
		pattern = pattern.replaceAll("\\*", "");

		// For paid users, ad codes are removed only where a comma directly follows them.
		if (app.isPaidUser()) {
			pattern = pattern.replaceAll("P50,", "");
			pattern = pattern.replaceAll("P100,", "");
			pattern = pattern.replaceAll("P250,", "");
		}
		if (!repeating) {
			// VC is dropped from the fixed part only, and only where a comma follows it.
			pattern = pattern.replaceAll("VC,", "");
		}
		if (TextUtils.isEmpty(pattern)) return layoutViewCodes;
		// Splitting on commas with any surrounding spaces trims each code, and split discards
		// trailing empty strings, so FS1,W1, gives [FS1, W1].
		layoutViewCodes = Arrays.asList(pattern.split("\\s*,\\s*"));
		return layoutViewCodes;
	}

	public void applyLayoutPattern(String newPattern) {

		// The same pattern is parsed twice, once for each part. This method does not notify
		// observers, so the new types apply when rows are next laid out.
		List<String> fixedPartLayoutCodes = parseLayoutCodes(newPattern, false);
		fixedViewTypes = mapToViewTypes(fixedPartLayoutCodes, false);

		List<String> repeatingPartLayoutCodes = parseLayoutCodes(newPattern, true);
		repeatingViewTypes = mapToViewTypes(repeatingPartLayoutCodes, true);


	}

	public void setLoadingFinished() {
		// Rebinds every row, so the loading row hides its progress bar.
		loadingFinished = true;
		notifyDataSetChanged();

	}


	private void bindTickers(final TickerViewHolder holder, List<ArticleTicker> tickerList) {
		// Layouts without a ticker area leave holder.ticker null, and they are skipped.
		if (holder.ticker != null) {
			if (tickerList != null && tickerList.size() > 0) {
				// A null first ticker hides the whole ticker area, although the second slot is
				// still bound below.
				if (tickerList.get(0) != null) {
					final ArticleTicker ticker1 = tickerList.get(0);
					holder.firstSymbol.setText(ticker1.getSymbol());
					holder.firstChange.setText(ticker1.getChange());

					holder.firstChange.setTextColor(HexColorValidator.parseColorNameToHex(context, ticker1.getChangeColor()));
					holder.ticker.setVisibility(View.VISIBLE);
					View.OnClickListener clickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The pair id must be a decimal long, or Long.parseLong throws when
							// the ticker is tapped.
							openInstrument(Long.parseLong(ticker1.getPairId()));
						}
					};

					holder.firstSymbol.setOnClickListener(clickListener);
					holder.firstChange.setOnClickListener(clickListener);
				} else {
					holder.ticker.setVisibility(View.GONE);
				}

				if (tickerList.size() > 1 && tickerList.get(1) != null) {
					final ArticleTicker ticker2 = tickerList.get(1);
					holder.secondSymbol.setText(ticker2.getSymbol());
					holder.secondChange.setText(ticker2.getChange());
					holder.secondChange.setTextColor(HexColorValidator.parseColorNameToHex(context, ticker2.getChangeColor()));
					View.OnClickListener clickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openInstrument(Long.parseLong(ticker2.getPairId()));
						}
					};

					holder.secondSymbol.setOnClickListener(clickListener);
					holder.secondChange.setOnClickListener(clickListener);
					// The line count is known only after layout, so the check is posted; a change
					// value that wraps past one line hides the second ticker.
					holder.secondChange.post(new Runnable() {
						@Override
						public void run() {
							if (holder.secondChange.getLineCount() > 1) {
								holder.secondChange.setVisibility(View.INVISIBLE);
								holder.secondSymbol.setVisibility(View.INVISIBLE);
							} else {
								// In right-to-left layouts the second change value is aligned to
								// the end.
								if (app.isRtl()) {
									holder.secondChange.setGravity(Gravity.END);
								}
								holder.secondChange.setVisibility(View.VISIBLE);
								holder.secondSymbol.setVisibility(View.VISIBLE);
							}
						}
					});
				} else {
					holder.secondChange.setVisibility(View.INVISIBLE);
					holder.secondSymbol.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.ticker.setVisibility(View.GONE);
			}
		}
	}

	private void openInstrument(final long pairId) {
		new Tracking(context)
				.setCategory("Portfolio")
				.setAction("Ticker Tapped")
				.setLabel("Go to instrument screen")
				.sendEvent();
		Bundle bundle = new Bundle();

		bundle.putLong("item_id", pairId);
		// Opens the instrument overview for the tapped pair, in the markets container on tablets
		// or through the phone tab manager otherwise.
		bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
		bundle.putBoolean(IntentConsts.SHOW_PREVIOUS, true);
		bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
		if (AppUtils.isTablet) {
			((LiveActivityTablet) activity).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
		} else {
			((LiveActivity) context).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
		}
	}
}
