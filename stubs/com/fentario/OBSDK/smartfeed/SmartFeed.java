// Stand-in for the Outbrain SDK's smart-feed part, which is not in the tree (the vendored OBSDK only
// loads widgets): the feed of recommendations under an article, shown as the rows of a RecyclerView.
// No Outbrain service is reachable from here, so a fetch gives no recommendations and the feed stays
// empty; what it holds it shows, one row a recommendation.
package com.fentario.OBSDK.smartfeed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.OBSDK.entities.OBRecommendation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

public class SmartFeed {

    private final String url;
    private final String widgetId;
    private final RecyclerView recyclerView;
    private final SmartFeedListener listener;
    private SmartFeedAdvancedListener advancedListener;
    private final Map<SFItemData.SFItemType, Integer> customLayouts = new EnumMap<>(SFItemData.SFItemType.class);
    private final ArrayList<OBRecommendation> recommendations = new ArrayList<>();

    public SmartFeed(String url, String widgetId, RecyclerView recyclerView, SmartFeedListener listener) {
        this.url = url;
        this.widgetId = widgetId;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public void setAdvancedListener(SmartFeedAdvancedListener advancedListener) {
        this.advancedListener = advancedListener;
    }

    /**
     * The layout a row of the given kind is inflated from.
     */
    public void setCustomUI(SFItemData.SFItemType itemType, int layoutResId) {
        customLayouts.put(itemType, layoutResId);
    }

    /**
     * Fetches the first recommendations for the article.
     */
    public void start() {
        recommendations.clear();
        loadMoreRecommendations();
    }

    public void loadMoreRecommendations() {
        ArrayList<OBRecommendation> received = fetchRecommendations();
        recommendations.addAll(received);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (advancedListener != null) {
            advancedListener.onOutbrainRecsReceived(received, url);
            if (!recommendations.isEmpty()) {
                advancedListener.smartfeedIsReadyWithRecs();
            }
        }
    }

    /**
     * The recommendations of widget widgetId for url; without an Outbrain service there are none.
     */
    private ArrayList<OBRecommendation> fetchRecommendations() {
        return new ArrayList<>();
    }

    public int getItemCount() {
        return recommendations.size();
    }

    /**
     * Every recommendation is a row of its own; headerCount rows of the host list come before the feed.
     */
    public int getItemViewType(int position, int headerCount) {
        return SFItemData.SFItemType.SINGLE_ITEM.ordinal();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SFItemData.SFItemType itemType = SFItemData.SFItemType.values()[viewType];
        ViewGroup row;
        if (customLayouts.containsKey(itemType)) {
            row = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(customLayouts.get(itemType), parent, false);
        } else {
            row = new LinearLayout(parent.getContext());
        }
        TextView title = new TextView(parent.getContext());
        row.addView(title);
        return new RecommendationHolder(row, title);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int headerCount) {
        final OBRecommendation recommendation = recommendations.get(position - headerCount);
        RecommendationHolder recommendationHolder = (RecommendationHolder) holder;
        recommendationHolder.title.setText(recommendation.getContent());
        recommendationHolder.itemView.setOnClickListener(v -> listener.userTappedOnRecommendation(recommendation));
    }

    private static class RecommendationHolder extends RecyclerView.ViewHolder {

        final TextView title;

        RecommendationHolder(View itemView, TextView title) {
            super(itemView);
            this.title = title;
        }
    }
}
