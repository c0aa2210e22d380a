/*
 * Shows comments for an instrument or for a news or analysis article, pages through them and lets
 * the user post new ones. newInstance packs ids and article details into arguments, which
 * onCreateView reads once while caching the inflated root view. requestCommentsData then sends the
 * query through Retrofit, and onCommentResponse either fills or replaces the list or appends a
 * next page. The endless scroll listener drives paging through the shared getMoreComments and
 * commentIdForQuery fields, and pull-to-refresh resets both for a fresh first page. A request in
 * flight is cancelled on pause and sent again on resume, and reply lists come back through a local
 * broadcast receiver.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quaterex.investing.adapters.CommentsAdapter;
import com.quaterex.investing.data.entities.InstrumentComment;
import com.quaterex.investing.data.enums.CommentsTypeEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.requests.InstrumentCommentsRequest;
import com.quaterex.investing.data.responses.InstrumentCommentResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.RecyclerViewEndlessScrollListener;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseCommentsFragment;
import com.quaterex.investing.ui.fragments.datafragments.InstrumentPagerFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Instrument Comments Fragment.
 */

public class CommentsFragment extends BaseCommentsFragment {

    /**
     * Id of the last shown comment that a next-page request continues from; "0" asks for the first
     * page, and pull-to-refresh sets it back to that.
     */
    private String commentIdForQuery = "0";
    /**
     * The call in flight, or null; onPause and onResume rely on it to know whether anything is
     * pending.
     */
    private Call<InstrumentCommentResponse> request;

    /**
     * Language id sent with article comment requests; only the article branch of onCreateView sets
     * it, so for instrument comments it stays -1 and is not sent.
     */
    private int articleLangId = -1;
    RecyclerView commentsRecyclerView;
    ProgressBar spinner;
    CustomSwipeRefreshLayout pullToRefresh;
    TextViewExtended noData;

    private LinearLayoutManager commentsLayoutManager;
    /**
     * Inflated once and kept, so later onCreateView calls return the same view without reading the
     * arguments or requesting again.
     */
    private View rootView;
    /**
     * Marks a load that still has to be sent: setUserVisibleHint sets it before the fragment has a
     * context, and onPause sets it when cancelling a call; onCreateView and onResume then send the
     * request.
     */
    boolean shouldSendRequest = false;


    /**
     * Builds the fragment for article comments; these keys are the ones onCreateView reads in its
     * news/analysis branch.
     */
    public static CommentsFragment newInstance(long itemID, CommentsTypeEnum commentType,String articleTitle, String articleSubTitle, String instrumentType, String articleType, boolean isVideoArticle, String articleShareLink, int langID) {

        CommentsFragment fragment = new CommentsFragment();
        Bundle bundle = new Bundle();

        bundle.putLong("item_id", itemID);
        bundle.putInt("comments_type", commentType.getCode());
        bundle.putString("COMMENT_ARTICLE_ITEM_TITLE", articleTitle);
        bundle.putString("COMMENT_ARTICLE_ITEM_SUB_TITLE", articleSubTitle);
        bundle.putString("instrument_type", instrumentType);
        bundle.putString("ARTICLE_TYPE", articleType);
        bundle.putBoolean("IS_VIDEO_ARTICLE", isVideoArticle);
        bundle.putString(IntentConsts.ARTICLE_SHARE_LINK, articleShareLink);
        bundle.putInt(IntentConsts.INTENT_LANGUAGE_ID, langID);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Builds the fragment for instrument comments without article details, so no language id is
     * sent with its requests.
     */
    public static CommentsFragment newInstance(
            long itemID,
            CommentsTypeEnum commentType,
            String instrumentType,
            int langID,
            String instrumentName) {

        CommentsFragment fragment = new CommentsFragment();
        Bundle bundle = new Bundle();

        bundle.putLong("item_id", itemID);
        bundle.putInt("comments_type", commentType.getCode());
        bundle.putString("instrument_type", instrumentType);
        bundle.putString("instrument_name", instrumentName);
        bundle.putInt(IntentConsts.INTENT_LANGUAGE_ID, langID);

        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * Takes reply lists for a parent comment from the local broadcast, but only once the adapter
     * exists, since replies attach to comments already shown.
     */
    private BroadcastReceiver repliesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.quaterex.investing.ACTION_GET_INSTRUMENT_REPLIES".equals(action)
                    && adapter != null) {
                ArrayList<InstrumentComment> instruments =
                        intent.getParcelableArrayListExtra("REPLIES_DATA");

                String parentCommentID =
                        intent.getStringExtra("comment_parentComment_id");

                if (instruments != null && !instruments.isEmpty()) {

                    // When there are more than three replies, all but the last three are added;
                    // otherwise all of them are. For 5 replies positionEnd is 2 and for 4 it is 1,
                    // while for 3 it is 3, because 0 is not above 0.
                    int positionEnd = instruments.size() - 3 > 0 ? instruments.size() - 3 : instruments.size();
                    adapter.addReplies(instruments.subList(0, positionEnd), parentCommentID);
                }
            }
        }
    };

    private void registerReceivers() {

        IntentFilter repliesFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_REPLIES");
        // Registered in onResume and unregistered in onPause, so replies are handled only while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(repliesReceiver, repliesFilter);
    }

    /**
     * Builds the query from the current itemID, commentIdForQuery and getMoreComments, so callers
     * set those fields first. The request object is handed to the callback so that it can tell
     * which page was asked for.
     */
    private void requestCommentsData() {

        Map<String, String> commentsParams = new HashMap<>();

        InstrumentCommentsRequest instrumentCommentsRequest = new InstrumentCommentsRequest(commentType);
        instrumentCommentsRequest.setGetCommentsRequest("" + itemID, commentIdForQuery, getMoreComments);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // By default Gson writes characters such as < > & = ' as unicode escapes; turning that off
        // keeps them literal in the data parameter.
        gsonBuilder.disableHtmlEscaping();
        commentsParams.put("data", gsonBuilder.create().toJson(instrumentCommentsRequest));
        commentsParams.put("TRACKING_FIRED", "true");
        if (articleLangId > 0) {
            commentsParams.put("lang_ID", "" + articleLangId);
        }
        RequestClient Requests = RetrofitService.getRetrofitInstance(mApp,  RequestClient.class, false);

        request = Requests.getComments(commentsParams);
        request.enqueue(new Callback<InstrumentCommentResponse>() {
            @Override
            public void onResponse(Call<InstrumentCommentResponse> call, Response<InstrumentCommentResponse> rawResponse) {
                // Cleared only when this callback belongs to the call still stored, so a cancelled
                // or replaced call does not null a newer one.
                if (call == request) request = null;
                CommentsFragment.this.onCommentResponse(rawResponse.body(), instrumentCommentsRequest);
            }

            @Override
            public void onFailure(Call<InstrumentCommentResponse> call, Throwable t) {
                if (call == request) request = null;
                CommentsFragment.this.onGetCommentsFailed();
            }
        });
    }

    /**
     * A next-page answer (the request asked for the next page) is added below the shown comments
     * when it follows the last of them, so the same page asked twice is added once; a fresh one
     * replaces them, or shows the no-data view when there are none. An answer without comments
     * data counts as a failed load.
     */
    private void onCommentResponse(InstrumentCommentResponse response, InstrumentCommentsRequest asked) {
        if (response == null || response.data == null || response.data.isEmpty()) {
            onGetCommentsFailed();
            return;
        }
        spinner.setVisibility(View.GONE);
        pullToRefresh.refreshComplete();
        // Reads the comments from the first data entry; the list itself may be null, and a fresh
        // load treats that like an empty list.
        List<InstrumentComment> comments = response.data.get(0).screen_data.comments.data;
        if ("next".equals(asked.navigation)) {
            getMoreComments = false;
            // If a refresh changed the shown list while the page was loading, the last id no
            // longer equals the id the request started from, and the answer is dropped.
            if (asked.fromId.equals(adapter.getLastCommentId())) {
                adapter.addMoreComments(comments);
            }
        } else if (comments == null || comments.isEmpty()) {
            // On an empty fresh load any comments already in the adapter stay, and the invitation
            // text shows above them.
            noData.setText(meta.getTerm(R.string.be_first_comment));
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // The adapter is created on the first non-empty load, unless onCommentReceived already
            // created it.
            if (adapter == null) {
                adapter = new CommentsAdapter(getContext(), comments, this, meta, mApp);
                commentsRecyclerView.setAdapter(adapter);
            } else {
                adapter.setComments(comments);
            }
        }
    }

    /**
     * The loading indicators stop and the shown comments stay; a failed next-page load ends paging
     * mode so the next scroll asks again.
     */
    private void onGetCommentsFailed() {
        spinner.setVisibility(View.GONE);
        pullToRefresh.refreshComplete();
        getMoreComments = false;
    }

    /**
     * Only when nested in an InstrumentPagerFragment: it reports this screen to the parent's app
     * index under "commentary" with the comments screen id.
     */
    private void showOnGoogleSearch() {
        if (getParentFragment() instanceof InstrumentPagerFragment) {
            ((InstrumentPagerFragment) getParentFragment()).startAppIndex("commentary", ScreenType.INSTRUMENTS_COMMENTS.getScreenId());
        }
    }

    @Override
    protected void fetchPreviousReplies(String parentCommentID) {
        // Skipped while a next page is loading; repliesReceiver listens on the local broadcast
        // manager for this same action.
        if(!getMoreComments) {
            //fetch the previous replies
            Intent intent = new Intent("com.quaterex.investing.ACTION_GET_INSTRUMENT_REPLIES");
            intent.putExtra("comment_instrument_id", String.valueOf(itemID));
            // From id "0" is the same value that the first page of comments uses.
            intent.putExtra("comment_from_id", "0");
            intent.putExtra("comment_parentComment_id", parentCommentID);
            intent.putExtra("comments_type", commentType);
            WakefulIntentService.sendWakefulWork(getActivity(), intent);
        }
    }

    public void initView(){

        commentsRecyclerView = rootView.findViewById(R.id.comments_recycler_view);
        commentsRecyclerView.setHasFixedSize(false);
        commentsLayoutManager = new LinearLayoutManager(getContext());
        commentsRecyclerView.setLayoutManager(commentsLayoutManager);
        ((SimpleItemAnimator) commentsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // A next page is asked for only once the adapter holds more than one item. The last
        // comment id becomes the starting point, and getMoreComments marks the request as a next
        // page for onCommentResponse.
        commentsRecyclerView.addOnScrollListener(new RecyclerViewEndlessScrollListener(commentsLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                if(adapter != null && adapter.getItemCount() > 1){
                    getMoreComments = true;
                    adapter.hideLoadingFooter();
                    commentIdForQuery = adapter.getLastCommentId();
                    requestCommentsData();
                }
            }
        });

        spinner = rootView.findViewById(R.id.comments_progressbar);
        spinner.setVisibility(View.VISIBLE);

        pullToRefresh = rootView.findViewById(R.id.swipe_layout);
        // Refresh resets paging, so the answer replaces the list instead of being appended.
        pullToRefresh.setOnRefreshListener(() -> {
            commentIdForQuery = "0";
            getMoreComments = false;
            requestCommentsData();
        });

        // The scroll-up handler is the grandparent fragment; if that is not an InstrumentFragment,
        // the cast throws, the exception is ignored and no handler is set.
        if (getParentFragment() instanceof InstrumentPagerFragment) {
            try {
                pullToRefresh.setScrollUpHandler((InstrumentFragment) getParentFragment().getParentFragment());
            } catch (Exception ignored) {
            }
        }

        noData = rootView.findViewById(R.id.comments_no_data_view);

        commentBoxViewHolder = new AddCommentBoxViewHolder(rootView.findViewById(R.id.add_comment_box));

        // Hides the keyboard before posting the typed text through postComment.
        commentBoxViewHolder.sendButton.setOnClickListener(v -> {

            AppUtils.hideKeyboard(getContext(), commentBoxViewHolder.sendButton);

            postComment();
        });
    }

    /**
     * Puts a newly posted comment at the top, first creating an empty adapter if no comments were
     * loaded. The no-data view is hidden once the list holds more than one item.
     */
    @Override
    public void onCommentReceived(InstrumentComment comment) {

        super.onCommentReceived(comment);

        if (adapter == null) {
            adapter = new CommentsAdapter(getContext(), new ArrayList<>(), this, meta, mApp);
            commentsRecyclerView.setAdapter(adapter);
        }
        adapter.prependComment(comment);
        commentsRecyclerView.smoothScrollToPosition(0);

        if (adapter.getItemCount() > 1 && noData.getVisibility() == View.VISIBLE) {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read only on the first call, and they must be set, as newInstance does.
        if (rootView == null) {

            rootView = inflater.inflate(getFragmentLayout(), container, false);

            itemID = getArguments().getLong("item_id");
            commentType = getArguments().getInt("comments_type");
            instrumentType = getArguments().getString("instrument_type");

            initView();

            // Article comments load right away. Instrument comments load here only when
            // setUserVisibleHint asked for them before the view existed; otherwise they wait for
            // that visibility call.
            if (commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode() || commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode()) {

                isFromNewsOrAnalysis = true;
                articleTitle = getArguments().getString("COMMENT_ARTICLE_ITEM_TITLE");
                articleSubTitle = getArguments().getString("COMMENT_ARTICLE_ITEM_SUB_TITLE");
                articleType = getArguments().getString("ARTICLE_TYPE");
                isVideoArticle = getArguments().getBoolean("IS_VIDEO_ARTICLE");
                articleShareLink = getArguments().getString(IntentConsts.ARTICLE_SHARE_LINK);
                articleLangId = getArguments().getInt(IntentConsts.INTENT_LANGUAGE_ID, -1);
                View infoView = rootView.findViewById(R.id.article_info);
                setInfoView(new InfoViewHolder(infoView), articleTitle, articleSubTitle);

            } else if (shouldSendRequest) {
                showOnGoogleSearch();
            }

            setAddCommentBoxView();

            if (commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode() || commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode() || shouldSendRequest) {
                requestCommentsData();
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Cancelling an executed call sets shouldSendRequest so that onResume sends it again. The
        // reference is nulled here, so the failure callback of the cancelled call does not match
        // it.
        if (request != null && request.isExecuted()) {
            shouldSendRequest = true;
            request.cancel();
            request = null;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(repliesReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
        // rootView must exist, because the request callbacks use the views that initView found.
        if (shouldSendRequest && request == null && rootView != null) {
            shouldSendRequest = false;
            requestCommentsData();
        }
        // The screen name is the share link with "/comment" appended; a link ending in /news/123
        // gives /news/123/comment.
        if (!TextUtils.isEmpty(articleShareLink)) {
            Tracking tracking = new Tracking(getActivity());
            tracking.setScreenName(articleShareLink.concat("/").concat("comment")).sendScreen();
        }
        handleUserVotes();
        if(adapter != null) {
            // Reloads the reported comments and redraws every row, so changes made while paused
            // show up.
            adapter.loadReportedComments(mApp);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only instrument comments follow tab visibility; article comments load from onCreateView.
        if (isVisibleToUser && commentType == CommentsTypeEnum.INSTRUMENT.getCode()) {

            // Without a context the fragment is not attached yet, so the load is put off until
            // onCreateView or onResume.
            if (getContext() == null) {
                shouldSendRequest = true;
            } else {
                getMoreComments = false;
                requestCommentsData();
                showOnGoogleSearch();
            }

            // Restores the draft kept by the pager; hiding saves the current text back to it, so
            // one draft follows the user between pager pages.
            if (getParentFragment() != null && commentBoxViewHolder != null) {
                String typedComment = ((InstrumentPagerFragment) getParentFragment()).getTypedComment();
                commentBoxViewHolder.commentBox.setText(typedComment);
            }
        } else if (!isVisibleToUser && commentType == CommentsTypeEnum.INSTRUMENT.getCode()) {

            // An empty box saves "", so an older draft is not restored later.
            if (commentBoxViewHolder != null &&
                    commentBoxViewHolder.commentBox.getText() != null &&
                    !TextUtils.isEmpty(commentBoxViewHolder.commentBox.getText().toString())) {
                ((InstrumentPagerFragment) getParentFragment()).saveTypedComment(commentBoxViewHolder.commentBox.getText().toString());
            } else if (commentBoxViewHolder != null) {
                ((InstrumentPagerFragment) getParentFragment()).saveTypedComment("");
            }

        }
        // Logs each visibility change with the class name.
        timber.log.Timber.tag("EDEN")
                 .d(CommentsFragment.class.getName() + " visible: " + isVisibleToUser);
    }
}
