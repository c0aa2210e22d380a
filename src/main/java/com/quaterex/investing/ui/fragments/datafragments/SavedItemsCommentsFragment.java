/*
 * Shows one saved comment, nested under its parent when it is a reply. onCreateView reads the
 * comment and language IDs from the arguments and sends them to a wakeful service.
 * savedCommentsReceiver then stores the parent and requested comment and the target item ID. News
 * and analysis comments first request the article, and articleTitleReceiver builds a subtitle from
 * the Realm copy; other types go straight to setCommentsToView. Both receivers are registered in
 * onResume and unregistered in onPause, so broadcasts that arrive while paused are not handled.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.responses.SavedCommentResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseCommentsFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SavedItemsCommentsFragment extends BaseCommentsFragment {

    private TextViewExtended noData;
    private ProgressBar spinner;
    private RecyclerView commentsRecyclerView;
    /**
     * ID of the saved comment itself, read from "item_id"; the inherited itemID is the comment's
     * target, filled in from the broadcast.
     */
    private long commentId;
    /**
     * Zero when no language was given; requestArticleTitle then falls back to the app's language.
     */
    private int langId;
    private SavedCommentResponse.SavedComment parentCommentData;
    private View infoHeader;

    private SavedCommentResponse.SavedComment requestedCommentData;

    private LinearLayoutManager commentsLayoutManager;
    // the rootView - holder for fragment
    private View rootView;
    //data
    private List<InstrumentComment> commentsList = new ArrayList<>();

    //receivers
    private final BroadcastReceiver savedCommentsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the action and the success flag must match; otherwise the error state is shown
            // with the spinner and header hidden.
            if (intent.getAction().equals("com.quaterex.investing.ACTION_GET_SAVED_COMMENT") && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                // Missing extras leave the previous values in place, so a parent stored by an
                // earlier broadcast is kept.
                if (intent.getParcelableExtra("PARENT_COMMENT_DATA") != null)
                    parentCommentData = intent.getParcelableExtra("PARENT_COMMENT_DATA");

                if (intent.getParcelableExtra("REQUESTED_COMMENT_DATA") != null) {
                    requestedCommentData = intent.getParcelableExtra("REQUESTED_COMMENT_DATA");
                    itemID = Long.parseLong(requestedCommentData.comment_target_ID);
                }

                // The parsed type decides whether an article subtitle must be fetched before the
                // comments are shown.
                commentType = Integer.parseInt(requestedCommentData.comment_type);

                if (commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode() || commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode()) {
                    requestArticleTitle();
                } else {
                    setCommentsToView();
                }
            } else {
                spinner.setVisibility(View.GONE);
                infoHeader.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                noData.setText(meta.getTerm(R.string.no_brokers_label));
            }
        }
    };

    private BroadcastReceiver articleTitleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the article is not in Realm, articleSubTitle keeps its earlier value; the
            // comments are shown in either case.
            if (intent.getAction().equals("com.quaterex.investing.ACTION_HANDLE_GET_MISSING_ARTICLE")) {
                Realm uiRealm = RealmManager.getUIRealm();
                if (commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode()) {

                    RealmNews newsArticle = uiRealm.where(RealmNews.class).equalTo("id", Long.valueOf(itemID)).findFirst();
                    if (newsArticle != null) {
                        SpannableStringBuilder articleSubtitle = new SpannableStringBuilder();
                        // The subtitle is the analysis_info string filled with the provider name
                        // and the last-updated time formatted as "MMM dd, yyyy HH:mm".
                        articleSubtitle.append(getString(R.string.analysis_info, newsArticle.getNews_provider_name(),
                                AppUtils.formatDate(newsArticle.getLast_updated_uts(), "MMM dd, yyyy HH:mm")));
                        articleSubTitle = articleSubtitle.toString();
                    }
                } else if (commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode()) {

                    RealmAnalysis analysisArticle = uiRealm.where(RealmAnalysis.class).equalTo("id", Long.valueOf(itemID)).findFirst();
                    if (analysisArticle != null) {
                        SpannableStringBuilder analysisArticleSubTitle = new SpannableStringBuilder();
                        analysisArticleSubTitle.append(getString(R.string.analysis_info, analysisArticle.getArticle_author(),
                                AppUtils.formatDate(analysisArticle.getArticle_time(), "MMM dd, yyyy HH:mm")));
                        articleSubTitle = analysisArticleSubTitle.toString();
                    }
                }
                setCommentsToView();
            }
        }
    };

    private void initView() {
        spinner = rootView.findViewById(R.id.spinner);
        noData = rootView.findViewById(R.id.no_data_view);
        commentsRecyclerView = rootView.findViewById(R.id.comments_recycler_view);
        commentsRecyclerView.setHasFixedSize(false);
        commentsLayoutManager = new LinearLayoutManager(getContext());
        commentsRecyclerView.setLayoutManager(commentsLayoutManager);
        ((SimpleItemAnimator) commentsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        infoHeader = rootView.findViewById(R.id.comment_info_header);

    }

    /**
     * Stores the ID under "item_id" and the language under the shared language key; onCreateView
     * reads both back.
     */
    public static SavedItemsCommentsFragment newInstance(long id, int langId) {

        Bundle args = new Bundle();
        args.putLong("item_id", id);
        args.putInt(IntentConsts.INTENT_LANGUAGE_ID, langId);
        SavedItemsCommentsFragment fragment = new SavedItemsCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestArticleTitle() {
        // Stays 0 for any other type, but this method is only reached for news and analysis
        // comments.
        int entityType = 0;
        if (commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode()) {
            entityType = EntitiesTypesEnum.NEWS.getServerCode();
        } else if (commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode()) {
            entityType = EntitiesTypesEnum.ANALYSIS.getServerCode();
        }
        // Passes langId, or the app's language when it is 0; the flow continues in
        // articleTitleReceiver when an ACTION_HANDLE_GET_MISSING_ARTICLE broadcast arrives.
        mApp.requestMissingArticle(entityType, itemID, langId == 0 ? mApp.getLanguageId() : langId, null);
    }

    /**
     * Left empty: this screen does not load earlier replies.
     */
    @Override
    protected void fetchPreviousReplies(String previousRepliesID) {

    }

    private void requestSavedCommentsData() {

        Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_GET_SAVED_COMMENT");
        // Both IDs are sent as strings.
        serviceIntent.putExtra("INTENT_SAVED_COMMENT_ID", commentId + "");
        serviceIntent.putExtra("INTENT_SAVED_COMMENT_LANG_ID", langId + "");
        WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
    }

    private void setCommentsToView() {

        BaseCommentsFragment.InfoViewHolder infoHolder = new BaseCommentsFragment.InfoViewHolder(infoHeader);
        String title = requestedCommentData.title;
        // The header takes the requested comment's title and articleSubTitle, which is only set
        // for news and analysis comments.
        setInfoView(infoHolder, title, articleSubTitle);

        if (parentCommentData != null || requestedCommentData != null) {
            commentsList.clear();
            spinner.setVisibility(View.GONE);

            InstrumentComment instrumentComment;
            // With a parent, the parent becomes the single top-level item and the requested
            // comment its only reply, converted with the parent's CommentId; otherwise the
            // requested comment stands alone.
            if (parentCommentData != null) {
                instrumentComment = parentCommentData.savedCommentToInstrumentComment(null);

                instrumentComment.replied = new ArrayList<>();
                instrumentComment.replied.add(requestedCommentData.savedCommentToInstrumentComment(parentCommentData.CommentId));
            } else {
                instrumentComment = requestedCommentData.savedCommentToInstrumentComment(null);

            }
            commentsList.add(instrumentComment);

        }

        // The adapter is built once and votes are handled after it exists; later calls only
        // replace its comment list.
        if (adapter == null) {
            adapter = new CommentsAdapter(getContext(), commentsList, this, meta, mApp);
            commentsRecyclerView.setAdapter(adapter);
            handleUserVotes();
        } else {
            adapter.setComments(commentsList);
        }
        adapter.removeFooter();
        // Highlights the requested comment, nested as the parent's reply when a parent exists. This
        // throws if commentsList is empty.
        adapter.highlightComment(parentCommentData != null ? commentsList.get(0).replied.get(0).CommentId : commentsList.get(0).CommentId);

    }

    @Override
    public int getFragmentLayout() {
        return R.layout.saved_items_comments_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // check to see if we need to create the rootView
        if (rootView == null) {
            // inflate the layout for this fragment
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            commentId = getArguments().getLong("item_id");
            langId = getArguments().getInt(IntentConsts.INTENT_LANGUAGE_ID);
            // Set before initView and the first request so the inherited comment logic treats this
            // screen as saved items.
            isFromSavedItems = true;
            initView();
            requestSavedCommentsData();
            handleUserVotes();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registrations in onResume so the receivers are not registered twice after a
        // resume.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(savedCommentsReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(articleTitleReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter savedCommentsFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_SAVED_COMMENT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(savedCommentsReceiver, savedCommentsFilter);
        IntentFilter articlesFilter = new IntentFilter("com.quaterex.investing.ACTION_HANDLE_GET_MISSING_ARTICLE");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(articleTitleReceiver, articlesFilter);
    }

}
