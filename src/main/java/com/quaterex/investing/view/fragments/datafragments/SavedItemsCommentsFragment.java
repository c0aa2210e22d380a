/*
 * Shows one saved comment, nested under its parent comment when it has one, in a RecyclerView.
 * newInstance stores the comment id and language. onCreateView then sends a wakeful intent to
 * fetch the comment, and the result comes back as a local broadcast to savedCommentsReceiver. For
 * news or analysis comments, the missing article is requested first. articleTitleReceiver then
 * builds a subtitle from the Realm copy of the article before setCommentsToView runs. Other
 * comment types render at once. Both receivers are registered in onResume and removed in onPause,
 * so replies are handled only while the fragment is resumed. commentType, itemID, articleSubTitle
 * and adapter are inherited state that these steps share.
 */
package com.quaterex.investing.view.fragments.datafragments;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.adapters.CommentsAdapter;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.CommentsFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.model.CommentsTypeEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.entities.InstrumentComment;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing_base.model.responses.SavedCommentResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SavedItemsCommentsFragment extends CommentsFragment {

    private LinearLayoutManager commentsLayoutManager;
    private RecyclerView commentsRecyclerView;
    private ProgressBar spinner;
    private TextViewExtended noData;
    private SavedCommentResponse.SavedComment parentCommentData;
    private SavedCommentResponse.SavedComment requestedCommentData;
    private int langId;
    private long commentId;
    private View rootView;
    private View infoHeader;
    private List<InstrumentComment> commentsList = new ArrayList<>();

    private void initView() {
        spinner = rootView.findViewById(R.id.spinner);
        noData = rootView.findViewById(R.id.no_data_view);
        commentsRecyclerView = rootView.findViewById(R.id.comments_recycler_view);
        commentsRecyclerView.setHasFixedSize(false);
        commentsLayoutManager = new LinearLayoutManager(getContext());
        commentsRecyclerView.setLayoutManager(commentsLayoutManager);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) commentsRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        infoHeader = rootView.findViewById(R.id.comment_info_header);
    }

    public static SavedItemsCommentsFragment newInstance(long id, int lang_id) {
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", id);
        bundle.putInt(IntentExtras.LANGUAGE_ID, lang_id);
        SavedItemsCommentsFragment fragment = new SavedItemsCommentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestArticleTitle(){
        // item_type stays 0 unless the type is news or analysis, but this method is only called
        // for those two types.
        int item_type = 0;
        int currLangID = mApp.getLanguageId();
        if (commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode()) {
            item_type = EntitiesTypesEnum.NEWS.getServerCode();
        } else if (commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode()) {
            item_type = EntitiesTypesEnum.ANALYSIS.getServerCode();
        }
        // A langId of 0 means no language was passed, since getInt returns 0 for a missing key.
        // The article is then fetched in the current app language.
        if(langId!=0 && currLangID != langId) {
            mApp.requestMissingArticle(item_type, itemID, langId , null);
            mApp.updateLanguageSettings();
        }else {
            mApp.requestMissingArticle(item_type, itemID, mApp.getLanguageId(), null);
        }
    }

    /**
     * Left empty: this view shows only the saved comment and its parent, so there are no earlier
     * replies to page in.
     */
    @Override
    protected void fetchPreviousReplies(String nextCommentId) {
    }

    private void requestSavedCommentsData(){
        Intent intent = new Intent("com.quaterex.investing.ACTION_GET_SAVED_COMMENT");
        // Both extras are sent as strings, built by concatenation.
        intent.putExtra("INTENT_SAVED_COMMENT_ID", ""+ commentId);
        intent.putExtra("INTENT_SAVED_COMMENT_LANG_ID", ""+ langId);
        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }

    BroadcastReceiver savedCommentsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The success extra defaults to false, so a reply without it falls into the no-data
            // branch.
            if (intent.getAction().equals("com.quaterex.investing.ACTION_GET_SAVED_COMMENT") && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS",false)) {
                if(intent.getParcelableExtra("PARENT_COMMENT_DATA") != null) {
                    parentCommentData = intent.getParcelableExtra("PARENT_COMMENT_DATA");
                }
                if(intent.getParcelableExtra("REQUESTED_COMMENT_DATA") != null) {
                    requestedCommentData = intent.getParcelableExtra("REQUESTED_COMMENT_DATA");
                    // The comment's target id becomes itemID, which the article request and the
                    // Realm lookups later use.
                    itemID = Long.parseLong(requestedCommentData.comment_target_ID);
                }
                commentType = Integer.parseInt(requestedCommentData.comment_type);
                if(commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode() || commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode()){
                    requestArticleTitle();
                }else {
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

    private void setCommentsToView(){
        // articleSubTitle holds whatever articleTitleReceiver last set. For non-article comments
        // it is not set in this class.
        setInfoView(new InfoHolder(infoHeader), requestedCommentData.title, articleSubTitle);

        if (parentCommentData != null || requestedCommentData != null) {
            commentsList.clear();
            spinner.setVisibility(View.GONE);

            InstrumentComment data;

            if(parentCommentData !=null){
                data = parentCommentData.savedCommentToInstrumentComment(null);
                data.replied = new ArrayList<>();
                // The requested comment becomes the parent's only reply, and the parent's id is
                // passed in for it. For example, parent 10 and requested 25 give the list [10 →
                // replies [25]], and 25 is highlighted.
                data.replied.add(requestedCommentData.savedCommentToInstrumentComment(parentCommentData.CommentId));
            }else {
                data = requestedCommentData.savedCommentToInstrumentComment(null);
            }
            commentsList.add(data);
        }
        // The first render creates the adapter and loads vote state. Later renders only swap in
        // the rebuilt list.
        if (adapter == null) {
            adapter = new CommentsAdapter(getContext(), commentsList, this, meta, mApp);
            commentsRecyclerView.setAdapter(adapter);
            handleUserVotes();
        } else {
            adapter.setComments(commentsList);
        }
        adapter.refreshComments();
        // Highlights the requested comment, nested as the parent's reply whenever a parent exists;
        // an empty list would make get(0) throw.
        adapter.highlightComment(parentCommentData != null ? commentsList.get(0).replied.get(0).CommentId : commentsList.get(0).CommentId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            // The arguments must come from newInstance, because getArguments() is dereferenced
            // directly here.
            commentId = getArguments().getLong("item_id");
            langId = getArguments().getInt(IntentExtras.LANGUAGE_ID);
            isFromSavedItems = true;
            initView();
            requestSavedCommentsData();
            // handleUserVotes runs here on first creation and again when setCommentsToView first
            // creates the adapter.
            handleUserVotes();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both receivers are removed here and added again in onResume, so a broadcast sent while
        // the fragment is paused is never seen.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(savedCommentsReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(articleTitleReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_GET_SAVED_COMMENT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(savedCommentsReceiver, filter);

        IntentFilter articleFilter = new IntentFilter("com.quaterex.investing.ACTION_HANDLE_GET_MISSING_ARTICLE");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(articleTitleReceiver, articleFilter);
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.saved_items_comments_fragment;
    }

    private BroadcastReceiver articleTitleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quaterex.investing.ACTION_HANDLE_GET_MISSING_ARTICLE")) {
                RealmNews item_description;
                RealmAnalysis item_description2 ;

                Realm realm = RealmManager.getUIRealm();

                // The subtitle is built from the provider name or author, plus a time formatted as
                // "MMM dd, yyyy HH:mm". If the article is not in Realm, the previous subtitle is
                // kept.
                if (commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode()) {
                    item_description = realm.where(RealmNews.class)
                            .equalTo("id", itemID)
                            .findFirst();
                    if (item_description != null) {

                        SpannableStringBuilder indicatorString = new SpannableStringBuilder();
                        indicatorString.append(getString(R.string.analysis_info,
                                item_description.getNews_provider_name(),
                                AppUtils.formatDate(item_description.getLast_updated_uts(), "MMM dd, yyyy HH:mm")));

                        articleSubTitle = indicatorString.toString();
                    }
                } else if (commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode()) {
                    item_description2 = realm.where(RealmAnalysis.class)
                            .equalTo("id", itemID)
                            .findFirst();
                    if (item_description2 != null) {

                        SpannableStringBuilder indicatorString = new SpannableStringBuilder();
                        indicatorString.append(getString(R.string.analysis_info, item_description2.getArticle_author(),
                                AppUtils.formatDate(item_description2.getArticle_time(), "MMM dd, yyyy HH:mm")));
                        articleSubTitle = indicatorString.toString();
                    }
                }

                // This runs for every matching broadcast, whether or not the article was found.
                setCommentsToView();
            }
        }
    };
}
