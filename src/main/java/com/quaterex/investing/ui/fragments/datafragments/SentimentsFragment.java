/*
 * Shows a list of sentiments (bullish or bearish calls on pairs) that is passed in through the
 * fragment arguments, and lets the user close one that is still open. onCreateView unpacks the
 * arguments once, maps each sentiment id to its list index in idsToPositions, and binds the
 * RecyclerView through the inner adapter. A tap on close calls sendCloseToServer. On success the
 * response is stored by MainService, queryForNewData re-reads that sentiment from Realm and swaps
 * it into listData at the mapped index, and then the row is rebound. The adapter's
 * isClosingSentiment flag lets only one close request run at a time, and onPause cancels a request
 * that has already started.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment;
import com.quaterex.investing.data.responses.SentimentsResponse;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SentimentsFragment extends BaseRealmFragment {

    /**
     * Kept across view recreations so that onCreateView inflates the layout and wires the list
     * only on its first call.
     */
    private View rootView;
    private String pageName;
    private String analyticsName;
    /**
     * Comes from the arguments. A row is replaced in place when its sentiment is closed, so the
     * order and size of the list stay fixed.
     */
    private List<Sentiment> listData;
    private SentimentsAdapter adapter;
    /**
     * Holds the latest close call so that onPause can cancel it.
     */
    private retrofit2.Call<SentimentsResponse> request;
    /**
     * Filled once in onCreateView. Because listData never changes order, the index stays valid for
     * finding the row to replace and to notify.
     */
    private HashMap<String, Integer> idsToPositions = new HashMap<>();

    /**
     * Packs the list, both names and the index to scroll to into the arguments. onCreateView reads
     * them back under the same keys.
     */
    public static SentimentsFragment newInstance(ArrayList<Sentiment> sentimentsData, String screenName, String analyticsScreenName, int focusItem) {
        Bundle args = new Bundle();
        args.putSerializable("INTENT_SCREEN_DATA", sentimentsData);
        args.putString("INTENT_SCREEN_NAME", screenName);
        args.putString("INTENT_ANALYTICS_NAME", analyticsScreenName);
        args.putInt("INTENT_SENTIMENTS_FOCUS_ITEM", focusItem);
        SentimentsFragment fragment = new SentimentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes the UI Realm so it sees what storeSentiments just wrote, then finds the sentiment
     * by id. It stores a detached copy from copyFromRealm in listData instead of a live managed
     * object. The caller still has to notify the adapter.
     */
    private void queryForNewData(String sentimentId) {
        timber.log.Timber.d("sentiment: " + sentimentId + " is contains: " + idsToPositions.containsKey(sentimentId));
        RealmManager.refreshRealmInstance();
        Sentiment sentiment = RealmManager.getUIRealm().where(Sentiment.class).equalTo("id", sentimentId).findAll().first();
        if (sentiment != null) {
            listData.set(idsToPositions.get(sentimentId), RealmManager.getUIRealm().copyFromRealm(sentiment));
        }
    }

    /**
     * Sends a JSON body such as {"action":"close","id":"42"} for id "42" through the getSentiments
     * endpoint and updates the row when the reply arrives.
     */
    private void sendCloseToServer(final String sentimentId) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("action", "close");
        requestBody.addProperty("id", sentimentId);

        RequestClient connection = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);
        // Saved in the field before enqueueing so that onPause can reach this call.
        request = connection.getSentiments(requestBody.toString());
        request.enqueue(new retrofit2.Callback<SentimentsResponse>() {
            @Override
            public void onResponse(retrofit2.Call<SentimentsResponse> call, retrofit2.Response<SentimentsResponse> response) {
                boolean ok = AppUtils.isValidResponse(response, mApp);
                // The flag is cleared on any response, and also in onFailure; a failed close
                // rebinds the row so the close button shows its label again.
                adapter.isClosingSentiment = false;
                if (ok) {
                    // The order matters: store first, then re-read, then notify, so the rebound
                    // row gets the end date and close rate and switches to the closed layout.
                    MainService.storeSentiments(mApp, response.body());
                    queryForNewData(sentimentId);
                    adapter.notifyItemChanged(idsToPositions.get(sentimentId));
                } else {
                    // Rebinding the unchanged row restores the close label that the click cleared,
                    // and hides the loader, because onBindViewHolder resets it.
                    adapter.notifyItemChanged(idsToPositions.get(sentimentId));
                    mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SentimentsResponse> call, Throwable t) {
                adapter.isClosingSentiment = false;
                adapter.notifyItemChanged(idsToPositions.get(sentimentId));
                mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
            }
        });
    }

    /**
     * Reads the name from the arguments lazily, only while the cached value is null or empty. It
     * works before onCreateView has run.
     */
    public String getPageAnalyticsName() {
        if (TextUtils.isEmpty(analyticsName)) {
            analyticsName = getArguments().getString("INTENT_ANALYTICS_NAME");
        }
        return analyticsName;
    }

    public String getPageName() {
        if (TextUtils.isEmpty(pageName)) {
            pageName = getArguments().getString("INTENT_SCREEN_NAME");
        }
        return pageName;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.sentiments_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the existing view and adapter are reused, and the arguments are not read
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            pageName = getArguments().getString("INTENT_SCREEN_NAME");
            analyticsName = getArguments().getString("INTENT_ANALYTICS_NAME");
            int focusItem = getArguments().getInt("INTENT_SENTIMENTS_FOCUS_ITEM");
            RecyclerView sentimentsRv = rootView.findViewById(R.id.sentiments_list);
            // If the arguments hold no list, idsToPositions stays empty.
            listData = (ArrayList<Sentiment>) getArguments().getSerializable("INTENT_SCREEN_DATA");
            if (listData != null) {
                for (int i = 0; i < listData.size(); i++) {
                    idsToPositions.put(listData.get(i).getId(), i);
                }
            }
            adapter = new SentimentsAdapter();
            sentimentsRv.setHasFixedSize(true);
            sentimentsRv.setLayoutManager(new LinearLayoutManager(getContext()));
            sentimentsRv.setAdapter(adapter);
            // Opens the list at the index given to newInstance.
            sentimentsRv.scrollToPosition(focusItem);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // isExecuted is true once enqueue has run, so a call that was never sent is left alone.
        // The field is cleared after cancelling.
        if (request != null && request.isExecuted()) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Binds each Sentiment to a row. It shows open sentiments with a close button and closed ones
     * with their end date and close rate.
     */
    public class SentimentsAdapter extends RecyclerView.Adapter<SentimentsAdapter.SentimentsViewHolder> {

        /**
         * Shared by all rows. It is set on a close tap and cleared in both network callbacks.
         * While it is set, further close taps on any row do nothing.
         */
        public boolean isClosingSentiment = false;

        @Override
        public SentimentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.sentiments_list_item, parent, false);
            return new SentimentsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SentimentsAdapter.SentimentsViewHolder holder, int position) {

            Sentiment sentiment = listData.get(position);
            // Any call type other than "bullish" (compared case-insensitively) gets the bear icon
            // and the bearish colour.
            boolean isBull = sentiment.getCallType().equalsIgnoreCase("bullish");
            // Rows are recycled, so the loader is hidden on every bind. This is also how the
            // spinner disappears after a close finishes.
            holder.closeLoader.setVisibility(View.GONE);
            holder.icon.setImageResource(isBull ? R.drawable.ic_bull : R.drawable.ic_bear);
            holder.icon.setColorFilter(Color.parseColor(meta.getSetting(isBull ? R.string.bullish_color : R.string.bearish_color)), PorterDuff.Mode.SRC_IN);
            holder.pairName.setText(sentiment.getPairName());
            holder.startDate.setText(AppUtils.formatDate(sentiment.getStartDate(), "MMM dd, yyyy", Lang.getLocale(getContext())));
            holder.openRate.setText(sentiment.getOpenRate());
            holder.change.setText(sentiment.getChange());
            holder.change.setTextColor(Color.parseColor(sentiment.getChangeColor()));
            // An end date greater than zero marks the sentiment as closed. Zero or less counts as
            // still open and shows the close button.
            if (sentiment.getEndDate() > 0) {
                holder.endDate.setVisibility(View.VISIBLE);
                holder.endDateDesc.setVisibility(View.VISIBLE);
                holder.closeRateDesc.setVisibility(View.VISIBLE);
                holder.closeRate.setVisibility(View.VISIBLE);
                holder.closeButton.setVisibility(View.GONE);
                holder.endDate.setText(AppUtils.formatDate(sentiment.getEndDate(), "MMM dd, yyyy"));
                holder.closeRate.setText(sentiment.getCloseRate());
            } else {
                holder.endDate.setVisibility(View.GONE);
                holder.endDateDesc.setVisibility(View.GONE);
                holder.closeRateDesc.setVisibility(View.GONE);
                holder.closeRate.setVisibility(View.GONE);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.closeButton.setText(meta.getTerm(R.string.close));
                // The listener captures this row's sentiment and holder. A later bind replaces it,
                // so a recycled row never closes the wrong item.
                holder.closeButton.setOnClickListener(v -> {
                    if (!isClosingSentiment) {
                        isClosingSentiment = true;
                        timber.log.Timber.d("sentiment: " + sentiment.getId() + " is closing");
                        // Clears the label so the loader shows in its place. The next bind sets
                        // the label again.
                        holder.closeButton.setText("");
                        holder.closeLoader.setVisibility(View.VISIBLE);
                        sendCloseToServer(sentiment.getId());
                        new com.quaterex.investing.utilities.analytics.Tracking(getActivity())
                                .setCategory("Social Buttons")
                                .setAction("My Sentiment")
                                .setLabel("Close")
                                .sendEvent();
                    }
                });
            }

            // Only the last row hides its separator. With 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == listData.size() - 1) {
                holder.separator.setVisibility(View.GONE);
            } else {
                holder.separator.setVisibility(View.VISIBLE);
            }

            // A tap on the row opens the pair's instrument screen. On a tablet the menu fragment
            // shows the markets container at the overview screen code. On a phone moveTo gets only
            // the item id.
            holder.root.setOnClickListener(v -> {
                if (AppUtils.isTablet) {
                    Bundle extras = new Bundle();
                    // pairId is held as a string and parsed to a long for the item_id extra.
                    extras.putLong("item_id", Long.parseLong(sentiment.getPairId()));
                    extras.putInt("screen_id", InstrumentScreensEnum.OVERVIEW.getServerCode());
                    extras.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, extras);
                } else {
                    Bundle extras = new Bundle();
                    extras.putLong("item_id", Long.parseLong(sentiment.getPairId()));
                    moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, extras);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        /**
         * Looks up each child view once per holder, so binding does not search the layout again.
         */
        public class SentimentsViewHolder extends RecyclerView.ViewHolder {

            public ConstraintLayout root;
            public ExtendedImageView icon;
            public TextViewExtended pairName;
            public TextViewExtended startDate;
            public TextViewExtended openRate;
            public TextViewExtended endDate;
            public TextViewExtended endDateDesc;
            public TextViewExtended change;
            public TextViewExtended closeRate;
            public TextViewExtended closeRateDesc;
            public TextViewExtended closeButton;
            public ProgressBar closeLoader;
            public View separator;

            public SentimentsViewHolder(View view) {
                super(view);
                root = view.findViewById(R.id.main_view);
                icon = view.findViewById(R.id.type_icon);
                pairName = view.findViewById(R.id.pair_name);
                startDate = view.findViewById(R.id.start_date);
                openRate = view.findViewById(R.id.open_rate);
                endDate = view.findViewById(R.id.end_date);
                endDateDesc = view.findViewById(R.id.end_date_desc);
                change = view.findViewById(R.id.change);
                closeRate = view.findViewById(R.id.close_rate);
                closeRateDesc = view.findViewById(R.id.close_rate_desc);
                closeButton = view.findViewById(R.id.close);
                closeLoader = view.findViewById(R.id.close_loader);
                separator = view.findViewById(R.id.bottomSeparator);
            }
        }
    }
}
