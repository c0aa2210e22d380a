/*
 * Shows a preview of at most three comments for either a market instrument or a news or analysis
 * article, with a box for posting a new comment and a link to the full comments screen. The mode
 * comes from the comments type argument read once in onCreateView; instrument comments arrive in
 * the arguments, while article comments are requested from MainService on every resume. The reply
 * comes back as a local broadcast, which the receiver registered in onResume and removed in
 * onPause passes to setCommentsDataToView and uses to update the article's comment count in the
 * parent fragment or the options menu.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.CommentArticleActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseArticleFragment;
import com.quaterex.investing.ui.fragments.base.BaseCommentsFragment;
import com.quaterex.investing.ui.fragments.realmfragments.OverviewFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentsPreviewFragment extends BaseCommentsFragment {

    public static final String COMMENTS_PREVIEW_FRAGMENT_TAG = "COMMENTS_PREVIEW_FRAGMENT_TAG";
    /**
     * Number of comments currently shown, kept between 0 and 3 by setCommentsDataToView and
     * onCommentReceived.
     */
    private int maxCommentsListSize = 0;
    /**
     * Article comment count, seeded from the arguments and only ever raised by the broadcast
     * receiver or incremented when a comment is posted.
     */
    private int commentsCount;
    /**
     * The same list object is handed to the adapter, so clearing it in setCommentsDataToView also
     * empties what the adapter holds.
     */
    private List<InstrumentComment> shortCommentList;
    private Category commentsCategory;
    private TextViewExtended viewAll;
    private TextViewExtended noData;
    private ProgressBar spinner;
    private RecyclerView commentsRecyclerView;
    private boolean isFromPush;
    private Bundle commentsArticleBundle;
    private View rootView;
    // comment data in case of news or analysis
    private int articleLangId;

    /**
     * Registered only between onResume and onPause, so a service reply that arrives while the
     * fragment is paused is dropped.
     */
    BroadcastReceiver commentsPreviewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_GET_COMMENTS_PREVIEW")) {
                boolean isSuccess = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);

                // On failure the spinner set visible in initView stays on and the old list is left
                // untouched.
                if (!isSuccess) {
                    return;
                }

                boolean isCommentsPreview = intent.getBooleanExtra("INTENT_IS_COMMENTS_PREVIEW", false);
                if (isCommentsPreview) {
                    ArrayList<InstrumentComment> commentList = intent.getParcelableArrayListExtra("COMMENTS_DATA");
                    if (commentList != null) {
                        setCommentsDataToView(commentList);
                        if (isFromNewsOrAnalysis) {

                            if (commentList != null && !commentList.isEmpty()) {
                                // Raises commentsCount to the largest of its own value, the list
                                // size, and the list size plus replies; with a count of 4 and
                                // three comments whose TotalReplies are 2, 0 and -1, the result is
                                // 3 + 2 = 5.
                                if (commentsCount < commentList.size()) {
                                    commentsCount = commentList.size();
                                }
                                if (commentsCount < getNumOfTotalCommentAndReplies(commentList)) {
                                    commentsCount = getNumOfTotalCommentAndReplies(commentList);
                                }
                            }

                            // On tablets the count is shown through the options menu, so it is
                            // rebuilt; on phones the parent must be a BaseArticleFragment or the
                            // cast fails.
                            if (AppUtils.isTablet) {
                                getActivity().invalidateOptionsMenu();
                            } else {
                                ((BaseArticleFragment) getParentFragment()).handleCommentsNum(String.valueOf(commentsCount));
                            }
                        }
                        if (!isFromPush) {
                            handleUserVotes();
                        }
                    }
                }
            }
        }
    };

    public CommentsPreviewFragment() {
    }

    /**
     * Instrument-mode factory; commentList must be an ArrayList or null, since it is cast to
     * ArrayList before being stored in the arguments.
     */
    public static CommentsPreviewFragment newInstance(long instrumentPairId, int commentsType, String instrumentType, List<InstrumentComment> commentList, String instrumentName) {
        CommentsPreviewFragment commentsPreviewFragment = new CommentsPreviewFragment();
        Bundle args = new Bundle();
        args.putLong("item_id", instrumentPairId);
        args.putInt("comments_type", commentsType);
        args.putString("instrument_type", instrumentType);
        args.putString("instrument_name", instrumentName);
        args.putParcelableArrayList("COMMENTS_DATA", (ArrayList<? extends Parcelable>) commentList);
        commentsPreviewFragment.setArguments(args);
        return commentsPreviewFragment;
    }

    /**
     * Article-mode factory; it stores no instrument type, and only this overload sets from_push,
     * which otherwise reads as false.
     */
    public static CommentsPreviewFragment newInstance(long articleId, int commentsType, String title, String subTitle, int commentsCount, String articleType, boolean isVideoArticle, String articleShareLink, int languageId, boolean isFromPush) {
        CommentsPreviewFragment commentsPreviewFragment = new CommentsPreviewFragment();
        Bundle args = new Bundle();
        args.putLong("item_id", articleId);
        args.putInt("comments_type", commentsType);
        args.putString("COMMENT_ARTICLE_ITEM_TITLE", title);
        args.putString("COMMENT_ARTICLE_ITEM_SUB_TITLE", subTitle);
        args.putInt("COMMENTS_COUNT", commentsCount);
        args.putString("ARTICLE_TYPE", articleType);
        args.putBoolean("IS_VIDEO_ARTICLE", isVideoArticle);
        args.putString(IntentConsts.ARTICLE_SHARE_LINK, articleShareLink);
        args.putInt(IntentConsts.INTENT_LANGUAGE_ID, languageId);
        args.putBoolean("from_push", isFromPush);
        commentsPreviewFragment.setArguments(args);
        return commentsPreviewFragment;
    }

    /**
     * The phone activity exposes the instrument fragment directly, while on tablets it is the
     * current fragment of the menu fragment and is cast to InstrumentFragment.
     */
    private InstrumentFragment getInstrumentFragment() {
        if (getActivity() instanceof LiveActivity) {
            return (((LiveActivity) getActivity()).getInstrumentFragment());
        } else {
            return (((InstrumentFragment) ((LiveActivityTablet) getActivity()).getMenuFragment().getCurrentFragment()));
        }
    }

    /**
     * Adds each comment's positive TotalReplies to the list size, counting zero or negative values
     * as nothing; comments with 1 and 3 replies in a list of two give 2 + 4 = 6.
     */
    private int getNumOfTotalCommentAndReplies(List<InstrumentComment> commentList) {
        int numOfComments = 0;
        for (InstrumentComment comment : commentList) {
            numOfComments += comment.TotalReplies > 0 ? comment.TotalReplies : 0;
        }
        return commentList.size() + numOfComments;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.comments_preview_fragment;
    }

    /**
     * Needs rootView and isFromNewsOrAnalysis to be set first, and must run before any call to
     * setCommentsDataToView, because it creates shortCommentList.
     */
    private void initView() {
        commentsCategory = (Category) rootView.findViewById(R.id.commentsCategory);
        commentBoxViewHolder = new AddCommentBoxViewHolder(rootView.findViewById(R.id.add_comment_box));
        commentsRecyclerView = (RecyclerView) rootView.findViewById(R.id.comments_recycler_view);
        commentsRecyclerView.setHasFixedSize(false);
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        commentsRecyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        commentsRecyclerView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) commentsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        noData = (TextViewExtended) rootView.findViewById(R.id.comments_no_data_view);
        spinner = (ProgressBar) rootView.findViewById(R.id.comments_progressbar);
        viewAll = (TextViewExtended) rootView.findViewById(R.id.comment_show_all);
        spinner.setVisibility(View.VISIBLE);

        commentsCategory.setCategoryTitle(meta.getTerm(getString(R.string.comments)));
        if (isFromNewsOrAnalysis) {
            commentsCategory.hideArrow();
            commentsCategory.setClickable(false);
        } else {
            commentsCategory.setOnClickListener(view -> getInstrumentFragment().goToPage(ScreenType.INSTRUMENTS_COMMENTS));
        }
        commentBoxViewHolder.sendButton.setOnClickListener(view -> {
            AppUtils.hideKeyboard(getContext(), commentBoxViewHolder.sendButton);
            postComment();
        });
        viewAll.setText(meta.getTerm(getString(R.string.comments_view_all)));
        viewAll.setOnClickListener(view -> {
            viewAllComments();
        });

        shortCommentList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is re-created, so the
        // arguments are read and the views are built once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            itemID = getArguments().getLong("item_id", -1);
            commentType = getArguments().getInt("comments_type", -1);
            instrumentType = getArguments().getString("instrument_type");
            isFromPush = getArguments().getBoolean("from_push", false);

            // Computed before initView, which uses it to choose between a fixed header and one
            // that opens the instrument comments page.
            isFromNewsOrAnalysis = (commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode()) || (commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode());
            if (!isFromNewsOrAnalysis) {
                getInstrumentName();
            }

            initView();

            if (commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode() || commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode()) {
                articleTitle = getArguments().getString("COMMENT_ARTICLE_ITEM_TITLE", "");
                articleSubTitle = getArguments().getString("COMMENT_ARTICLE_ITEM_SUB_TITLE", "");
                // Defaults to -1 when the article factory did not supply a count.
                commentsCount = getArguments().getInt("COMMENTS_COUNT", -1);
                articleType = getArguments().getString("ARTICLE_TYPE");
                isVideoArticle = getArguments().getBoolean("IS_VIDEO_ARTICLE", false);
                articleShareLink = getArguments().getString(IntentConsts.ARTICLE_SHARE_LINK, "");
                articleLangId = getArguments().getInt(IntentConsts.INTENT_LANGUAGE_ID, -1);
                // Runs after the article fields above are read, since the bundle copies them for
                // the full comments screen.
                initCommentsBundle();
            } else if (commentType == CommentsTypeEnum.INSTRUMENT.getCode()) {
                setCommentsDataToView(getArguments().getParcelableArrayList("COMMENTS_DATA"));
            }

            setAddCommentBoxView();
        }
        return rootView;
    }

    /**
     * The result is not returned here; MainService answers with an ACTION_GET_COMMENTS_PREVIEW
     * broadcast, and the INTENT_IS_COMMENTS_PREVIEW flag set below is what the receiver checks
     * before using the data.
     */
    private void requestCommentsPreviewData() {
        Intent serviceIntent = MainService.getIntent("ACTION_GET_COMMENTS_PREVIEW");
        serviceIntent.putExtra("item_id", itemID);
        serviceIntent.putExtra("comment_from_id", String.valueOf(0));
        serviceIntent.putExtra("comments_type", commentType);
        serviceIntent.putExtra("INTENT_IS_COMMENTS_PREVIEW", true);
        serviceIntent.putExtra(IntentConsts.INTENT_LANGUAGE_ID, articleLangId);
        WakefulIntentService.sendWakefulWork(getContext(), serviceIntent);
    }

    private void setCommentsDataToView(List<InstrumentComment> commentList) {
        shortCommentList.clear();
        spinner.setVisibility(View.GONE);
        // Clears the old rows before the shortened list is applied, and the spinner is hidden
        // whether or not comments came back.
        commentsRecyclerView.removeAllViews();
        if (commentList != null && !commentList.isEmpty()) {
            noData.setVisibility(View.GONE);
            viewAll.setVisibility(View.VISIBLE);
            // After the list is sorted by the comparator and then reversed, the first three
            // entries are the ones kept; this reorders the caller's list in place.
            Collections.sort(commentList, new CommentsListOrderComparator());
            Collections.reverse(commentList);
            // Caps the preview at three: a list of 5 gives 3, a list of 2 gives 2.
            maxCommentsListSize = commentList.size() <= 3 ? commentList.size() : 3;
            for (int i = 0; i < maxCommentsListSize; i++) {
                // Clears the replied field on each kept comment object, which is shared with the
                // list passed in.
                commentList.get(i).replied = null;
                shortCommentList.add(commentList.get(i));
            }
            if (adapter == null) {
                adapter = new CommentsAdapter(getContext(), shortCommentList, this, meta, mApp);
                commentsRecyclerView.setAdapter(adapter);
            } else {
                adapter.setComments(shortCommentList);
            }
            // Called on both the new-adapter and reuse paths, so the preview never shows the
            // adapter footer.
            adapter.removeFooter();
        } else {
            noData.setText(meta.getTerm(R.string.be_first_comment));
            noData.setVisibility(View.VISIBLE);
            viewAll.setVisibility(View.GONE);
        }
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    @Override
    public void onCommentReceived(InstrumentComment mainComment) {
        super.onCommentReceived(mainComment);

        if (noData.getVisibility() == View.VISIBLE) {
            noData.setVisibility(View.GONE);
            viewAll.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new CommentsAdapter(getContext(), shortCommentList, this, meta, mApp);
            commentsRecyclerView.setAdapter(adapter);
            adapter.removeFooter();
        }
        // Grows maxCommentsListSize by one for the new comment, up to the three-comment cap.
        if (maxCommentsListSize < 3) {
            maxCommentsListSize++;
        }
        // The adapter adds the new comment at the top and trims to this size; starting from an
        // empty preview the size goes 0 to 1, and once it is 3 it stays at 3.
        adapter.prependCommentTrimmed(mainComment, maxCommentsListSize);
        if (isFromNewsOrAnalysis) {
            // Only article mode tracks a count here; instrument counts are not changed.
            commentsCount++;
        }
    }

    @Override
    protected void fetchPreviousReplies(String toId) {
        //not used in preview mode
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume so the receiver is never registered twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(commentsPreviewReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("ACTION_GET_COMMENTS_PREVIEW");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(commentsPreviewReceiver, filter);

        // Only article mode fetches on resume; instrument comments come solely from the arguments.
        if (commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode() || commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode()) {
            refreshData();
            // When the parent is an OverviewFragment, this call sends a second preview request
            // after the one made by refreshData above.
            refreshSpamUsers(true);
        }

    }

    public void refreshData() {
        requestCommentsPreviewData();
        if (!isFromPush) {
            handleUserVotes();
        }
    }

    /**
     * Reloads the reported-comment list into the adapter and redraws it; a new preview request is
     * sent only when the parent is an OverviewFragment and the flag is true.
     */
    public void refreshSpamUsers(boolean shouldRefreshView) {
        if (adapter != null) {
            adapter.loadReportedComments(mApp);
            adapter.notifyDataSetChanged();
        }
        if ((getParentFragment() instanceof OverviewFragment) && shouldRefreshView) {
            refreshData();
        }
    }

    public void setLockTagToCommentBox(boolean shouldBeLocked) {
        if (commentBoxViewHolder != null && commentBoxViewHolder.commentBox != null) {
            // Stores the lock state as a Boolean tag on the comment box view.
            commentBoxViewHolder.commentBox.setTag(shouldBeLocked);
        }
    }

    public void setTypedCommentToCommentBox(String commentText) {
        // Checks only the holder, so the comment box inside it must already exist.
        if (commentBoxViewHolder != null) {
            commentBoxViewHolder.commentBox.setText(commentText);
        }
    }

    public void hideKeyboard() {
        // Any exception is swallowed, such as the NullPointerException thrown when the view, and
        // with it the comment box holder, has not been created yet.
        try {
            AppUtils.hideKeyboard(getContext(), commentBoxViewHolder.commentBox);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns an empty string when there is no holder, or when the box has null or empty text.
     */
    public String getCurrentTextFromCommentBox() {
        String res = "";
        if (commentBoxViewHolder != null && commentBoxViewHolder.commentBox.getText() != null) {
            if (!TextUtils.isEmpty(commentBoxViewHolder.commentBox.getText().toString())) {
                res = commentBoxViewHolder.commentBox.getText().toString();
            }
        }
        return res;
    }

    public void viewAllComments() {
        // Article mode opens the full comments either as a tablet menu fragment or as
        // CommentArticleActivity; both use the bundle from initCommentsBundle, which is built only
        // in article mode.
        if (isFromNewsOrAnalysis) {
            if (AppUtils.isTablet) {
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.COMMENTS_FRAGMENT, commentsArticleBundle);
            } else {
                Intent intent = new Intent(getActivity(), CommentArticleActivity.class);
                intent.putExtra("COMMENTS_ARTICLE_BUNDLE", commentsArticleBundle);
                startActivity(intent);
            }
        } else {
            getInstrumentFragment().goToPage(ScreenType.INSTRUMENTS_COMMENTS);
        }
    }

    /**
     * The article id is stored under COMMENT_ARTICLE_ITEM_ID, not under item_id as in the fragment
     * arguments.
     */
    public void initCommentsBundle() {
        commentsArticleBundle = new Bundle();
        commentsArticleBundle.putString("COMMENT_ARTICLE_ITEM_TITLE", articleTitle);
        commentsArticleBundle.putString("COMMENT_ARTICLE_ITEM_SUB_TITLE", articleSubTitle);
        commentsArticleBundle.putInt("comments_type", commentType);
        commentsArticleBundle.putLong("COMMENT_ARTICLE_ITEM_ID", itemID);
        commentsArticleBundle.putString("ARTICLE_TYPE", articleType);
        commentsArticleBundle.putBoolean("IS_VIDEO_ARTICLE", isVideoArticle);
        commentsArticleBundle.putString(IntentConsts.ARTICLE_SHARE_LINK, articleShareLink);
        commentsArticleBundle.putInt(IntentConsts.INTENT_LANGUAGE_ID, articleLangId);
    }
}
