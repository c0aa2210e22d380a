/*
 * Base class for comment screens. It binds the add-comment box and the row view holders that the
 * adapter uses. It turns user actions (post, reply, vote, report, share, copy, open image) into
 * wakeful service work or `CommentsHelper` popups. It receives the results back through the
 * `CommentsHelper.CommentActionListener` callbacks, which update the adapter and reset the comment
 * box. Each request first points the static `CommentsHelper.listener` at this fragment. Receivers
 * are registered in `onResume` and unregistered in `onPause`, so results are handled only while
 * the fragment is resumed. Reply-target state (`parentReplyData`) and vote gating (`canSendVote`)
 * are shared between the text watcher, the callbacks and the upload code.
 */
package com.quaterex.investing.ui.fragments.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.support.v4.app.WakefulIntentService;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.adapters.CommentsAdapter;
import com.quaterex.investing.data.entities.InstrumentComment;
import com.quaterex.investing.data.enums.CommentsTypeEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.CommentsHelper;
import com.quaterex.investing.helpers.RateUsDialogs;
import com.quaterex.investing.ui.activities.CommentsActivity;
import com.quaterex.investing.ui.activities.ImageViewerActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.ExpandableTextView;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.ShareBuilder;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.RepliesFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.views.MirrorableImageSpan;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.android.material.chip.ChipDrawable;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BaseCommentsFragment extends BaseRealmFragment implements CommentsAdapter.CommentActionListener, CommentsHelper.CommentActionListener {

    /**
     * Sent as INTENT_ANALYTICS_SOURCE when a saved-items header opens an analysis or news article
     * on a phone.
     */
    private final String ARTICLE_ANALYTICS_ORIGIN = "Saved Items";
    public final String INSTRUMENT_NAME = "*Instrument Name*";
    /**
     * Header texts that are forwarded to the comment thread screen only when isFromNewsOrAnalysis
     * is set.
     */
    public String articleTitle = "";
    public String articleSubTitle = "";
    /**
     * Chooses the article-specific bundle in startCommentActivity and leaves the instrument name
     * out of the thread title.
     */
    public boolean isFromNewsOrAnalysis = false;
    /**
     * Makes the info header clickable in setInfoView, and also leaves the instrument name out of
     * the thread title.
     */
    public boolean isFromSavedItems = false;
    protected CommentsAdapter adapter;
    protected String instrumentName;
    /**
     * Bound by the subclass. setAddCommentBoxView and addParentReplyUserNameToCommentBox do
     * nothing while it is null, but the posting and result paths dereference it directly, so it
     * must be set before a comment is sent.
     */
    protected AddCommentBoxViewHolder commentBoxViewHolder;
    protected long itemID;
    protected String instrumentType;
    /**
     * Compared against CommentsTypeEnum codes to pick the box hint and the header navigation
     * target; it is also sent with each upload.
     */
    protected int commentType;
    protected boolean getMoreComments = false;
    /**
     * The user being replied to inside a thread. addParentReplyUserNameToCommentBox sets it, the
     * watcher clears it when a single-character deletion happens while the text starts with the
     * chip space, and uploadCommentToServer attaches its name and id.
     */
    protected InstrumentComment parentReplyData;
    protected InstrumentComment currentParentComment;
    protected String articleType;
    protected boolean isVideoArticle;
    protected String articleShareLink;
    private Map<String, String> reportedComments;
    /**
     * Cleared by sendVote and restored only through setCanSendVote; exposed to callers through
     * canSendVote().
     */
    private boolean canSendVote = true;
    protected TextWatcher addCommentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count 1 with after 0 means exactly one character is being deleted, so the text is
            // non-empty and substring(0, 1) cannot fail. The check reads the first character of
            // the whole text, where the reply chip's space sits, not the character at start.
            if (count == 1 && after == 0) {
                String subString = s.toString().substring(0, 1);
                if (subString.equals(" ")) {
                    parentReplyData = null;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the send button hidden for an empty box. This is why clearing the box with
            // setText("") in the result callbacks also hides the button again.
            if (s.length() > 0) {
                commentBoxViewHolder.sendButton.setVisibility(View.VISIBLE);
            } else {
                commentBoxViewHolder.sendButton.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public int getFragmentLayout() {
        return R.layout.comments_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterReceivers in onPause, so service results reach this fragment only
        // while it is resumed.
        CommentsHelper.registerReceivers(getActivity());
        // Reloaded on every resume so that reports made on another screen are picked up.
        reportedComments = mApp.getPrefMap(R.string.pref_reported_comments);
    }

    /**
     * Implemented by subclasses to load earlier replies of the given parent comment; reached
     * through onPreviousClicked.
     */
    protected abstract void fetchPreviousReplies(String id);

    /**
     * Orders comments oldest first by CommentDate. Long.compare already returns -1, 0 or 1, so the
     * int cast loses nothing.
     */
    public class CommentsListOrderComparator implements Comparator<InstrumentComment> {
        @Override
        public int compare(InstrumentComment first, InstrumentComment second) {

            long compareResult = Long.compare(first.CommentDate, second.CommentDate);
            return (int) compareResult;
        }
    }

    /**
     * Holds one comment row. The vote, reply and reply-count controls are looked up inside
     * bottomLine, so the row layout must nest them in comment_bottom_line.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public View mainView;
        public ExtendedImageView authorImage;
        public TextViewExtended commentTitle;
        public ExpandableTextView commentText;
        public TextViewExtended commentDate;
        public ImageView commentOptionalImage;
        public AppCompatImageView menuButton;
        public AppCompatImageView reportedFlag;
        public TextViewExtended reported;
        public View bottomSeparator;
        public View verticalLine;
        public ConstraintLayout bottomLine;
        public ConstraintLayout replyLayout;
        public AppCompatImageView repliesIcon;
        public TextViewExtended repliesCount;
        public TextViewExtended replyButton;
        public ConstraintLayout like;
        public AppCompatImageView likeIcon;
        public TextViewExtended likeNum;
        public ConstraintLayout dislike;
        public AppCompatImageView dislikeIcon;
        public TextViewExtended dislikeNum;
        public boolean isClickFromHeader;

        public CommentViewHolder(View mainView) {
            super(mainView);
            this.mainView = mainView;

            authorImage = (ExtendedImageView) this.mainView.findViewById(R.id.imageViewCommentAuthor);
            commentTitle = this.mainView.findViewById(R.id.commentTitle);
            commentText = this.mainView.findViewById(R.id.textViewCommentText);
            commentDate = this.mainView.findViewById(R.id.comment_date);
            commentOptionalImage = this.mainView.findViewById(R.id.comment_optional_image);
            menuButton = (AppCompatImageView) this.mainView.findViewById(R.id.menu_button);
            reportedFlag = this.mainView.findViewById(R.id.report_comment_flag);
            reported = this.mainView.findViewById(R.id.reported_comment_text);
            bottomSeparator = this.mainView.findViewById(R.id.bottomSeparator);
            verticalLine = this.mainView.findViewById(R.id.replies_vertical_line);
            bottomLine = this.mainView.findViewById(R.id.comment_bottom_line);
            replyLayout = this.mainView.findViewById(R.id.replies_wrapper);

            // These lookups are scoped to bottomLine; a row layout without
            // R.id.comment_bottom_line would throw here.
            repliesIcon = bottomLine.findViewById(R.id.replies_icon);
            repliesCount = bottomLine.findViewById(R.id.comment_qtty);
            replyButton = bottomLine.findViewById(R.id.comment_reply);
            like = bottomLine.findViewById(R.id.like);
            likeIcon = bottomLine.findViewById(R.id.like_icon);
            likeNum = bottomLine.findViewById(R.id.like_number);
            dislike = bottomLine.findViewById(R.id.dislike);
            dislikeIcon = bottomLine.findViewById(R.id.dislike_icon);
            dislikeNum = bottomLine.findViewById(R.id.dislike_number);
            isClickFromHeader = false;
        }
    }

    /**
     * Header row showing the article or item title. Its private fields are filled from
     * setInfoView, which the nesting allows.
     */
    public static class InfoViewHolder extends RecyclerView.ViewHolder {

        private View mainView;
        private com.quaterex.investing.ui.components.TextViewExtended articleCommentTitle;
        private com.quaterex.investing.ui.components.TextViewExtended articleCommentSubTitle;

        public InfoViewHolder(View mainView) {
            super(mainView);
            this.mainView = mainView;

            articleCommentTitle = this.mainView.findViewById(R.id.article_comment_header_title);
            articleCommentSubTitle = this.mainView.findViewById(R.id.article_comment_header_sub_title);
        }
    }

    public static class PreviousRepliesViewHolder extends RecyclerView.ViewHolder {
        public View mainView;
        public TextViewExtended previousRepliesText;
        public ProgressBar spinner;

        public PreviousRepliesViewHolder(View mainView) {
            super(mainView);
            this.mainView = mainView;

            previousRepliesText = this.mainView.findViewById(R.id.previous_replies_text);
            spinner = this.mainView.findViewById(R.id.spinner);
        }
    }

    /**
     * Not static, because the constructor attaches the enclosing fragment's addCommentWatcher, so
     * the box's edits drive this fragment's reply state and send button.
     */
    public class AddCommentBoxViewHolder extends RecyclerView.ViewHolder {

        public View mainLayout;
        public ExtendedImageView profileImage;
        public EditTextExtended commentBox;
        public AppCompatImageView sendButton;
        public ProgressBar commentLoader;

        public AddCommentBoxViewHolder(View mainLayout) {
            super(mainLayout);
            this.mainLayout = mainLayout;

            profileImage = this.mainLayout.findViewById(R.id.comment_user_image);
            commentBox = this.mainLayout.findViewById(R.id.add_comment_edit_box);
            sendButton = this.mainLayout.findViewById(R.id.send_button);
            commentLoader = this.mainLayout.findViewById(R.id.add_comment_loader);

            commentBox.addTextChangedListener(addCommentWatcher);
        }

    }

    public static class LazyLoadingSpinnerViewHolder extends RecyclerView.ViewHolder {
        public View footerView;
        public ProgressBar footerSpinner;

        public LazyLoadingSpinnerViewHolder(View footerView) {
            super(footerView);

            this.footerView = footerView;
            footerSpinner = this.footerView.findViewById(R.id.full_screen_loading_spinner);
        }
    }

    /**
     * Treats a missing holder as empty by catching the NullPointerException; for example, it
     * returns true before the comment box has been bound.
     */
    public boolean isCommentBoxEmpty() {
        boolean isEmpty;
        try {
            isEmpty = TextUtils.isEmpty(commentBoxViewHolder.commentBox.getText());
        } catch (NullPointerException e) {
            isEmpty = true;
            e.printStackTrace();
        }
        return isEmpty;
    }

    /**
     * Shows the box, loads the user's avatar or the default one, and sets the hint. It does
     * nothing while the holder is null.
     */
    public void setAddCommentBoxView() {
        if (commentBoxViewHolder != null) {
            commentBoxViewHolder.mainLayout.setVisibility(View.VISIBLE);

            if (mApp.isLoggedIn()) {
                // load avatar
                loadCircularImageWithGlide(commentBoxViewHolder.profileImage, mApp.getUserDetails().imageUrl, 0);
            } else {
                commentBoxViewHolder.profileImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icn_avatar));
            }

            String hintText;
            // The replies screen always gets the reply hint, whatever the commentType. Instrument
            // comments substitute the name for %instrument%, and any other type gets the article
            // hint.
            if (this instanceof RepliesFragment) {
                // set hint
                hintText = meta.getTerm(R.string.comments_reply_comment_hint);
            } else if (commentType == CommentsTypeEnum.INSTRUMENT.getCode()) {
                String commentHint = getInstrumentName();
                // Replaces a null name with "" because String.replace throws on a null
                // replacement.
                if (TextUtils.isEmpty(commentHint)) {
                    commentHint = "";
                }
                hintText = meta.getTerm(R.string.comment_instrument).replace("%instrument%", commentHint);
            } else {
                hintText = meta.getTerm(R.string.comment_article);
            }
            commentBoxViewHolder.commentBox.setHint(hintText);
        }
    }

    @Override
    public void onPause() {
        // Receivers are dropped before super.onPause; on tablets the keyboard is hidden from the
        // current focus while the activity is still available.
        CommentsHelper.unregisterReceivers(getActivity());
        if (AppUtils.isTablet) {
            AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
        }
        super.onPause();
        // Removes any focus listener that a subclass set on the box, once the fragment is paused.
        if (commentBoxViewHolder != null) {
            commentBoxViewHolder.commentBox.setOnFocusChangeListener(null);
        }
    }

    /**
     * Posts a top-level comment: a null parent makes uploadCommentToServer omit the parent id.
     */
    protected void postComment() {
        postComment(null);
    }

    /**
     * Three outcomes. A guest, or a logged-in but restricted user, gets the same sign-in popup and
     * failure event. Otherwise a non-empty box shows the loader and uploads, and an empty box does
     * nothing.
     */
    protected void postComment(String parentCommentId) {
        if (mApp.isLoggedIn()) {

            if (AppUtils.isRestricted(mApp)) {
                // display message to sign in
                new Tracking(getContext()).setCategory("Comments").setAction("Posting a comment").setLabel("Posting a comment failure").sendEvent();
                AppUtils.setSignInSource("Post a Comment");
                mApp.showSignInPopup(
                        getActivity(),
                        meta,
                        false,
                        "TAG_STARTED_FROM_COMMENTS",
                        null,
                        R.string.portfolio_sign_in_popup_title,
                        R.string.portfolio_sign_in_popup_button,
                        "",
                        new int[]{R.string.comments_sign_in_popup_text_1, R.string.comments_sign_in_popup_text_2});
                return;
            }

            // The loader shown here is hidden again by onPrivacyNeeded, onPendingReceived,
            // onCommentFailed, onCommentReceived or onReplyReceived.
            if (commentBoxViewHolder.commentBox.getText().length() > 0) {
                handleAddCommentLoading(true);
                uploadCommentToServer(parentCommentId, false);
            }

        } else {

            // not connected + guest - open sign in / sign up
            new Tracking(getContext()).setCategory("Comments").setAction("Posting a comment").setLabel("Posting a comment failure").sendEvent();
            AppUtils.setSignInSource("Post a Comment");
            mApp.showSignInPopup(
                    getActivity(),
                    meta,
                    false,
                    "TAG_STARTED_FROM_COMMENTS",
                    null,
                    R.string.portfolio_sign_in_popup_title,
                    R.string.portfolio_sign_in_popup_button,
                    "",
                    new int[]{R.string.comments_sign_in_popup_text_1, R.string.comments_sign_in_popup_text_2});
        }
    }

    /**
     * Swaps the loader and the send button. Hiding the loader always shows the button, even for an
     * empty box, until the next edit or setText("") lets the watcher hide it.
     */
    private void handleAddCommentLoading(boolean showLoading) {
        if (showLoading) {
            commentBoxViewHolder.commentLoader.setVisibility(View.VISIBLE);
            commentBoxViewHolder.sendButton.setVisibility(View.GONE);
        } else {
            commentBoxViewHolder.commentLoader.setVisibility(View.GONE);
            commentBoxViewHolder.sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the text as plain-text clip data and confirms with a snackbar; the copy is skipped if
     * no clipboard service is returned.
     */
    public void setLongClickToCopyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        View content = getActivity().findViewById(android.R.id.content);
        mApp.showSnackbar(content, getString(android.R.string.copy));
    }

    /**
     * Fills the header. Only saved-items screens get a click handler, which navigates according to
     * commentType; unmatched types do nothing on click.
     */
    public void setInfoView(InfoViewHolder infoView, String title, String subTitle) {
        infoView.articleCommentTitle.setText(title);
        infoView.articleCommentSubTitle.setText(subTitle);
        infoView.mainView.setVisibility(View.VISIBLE);

        if (isFromSavedItems) {
            infoView.mainView.setOnClickListener(view -> {
                if (commentType == CommentsTypeEnum.INSTRUMENT.getCode()) {
                    //open Instrument Screen
                    Bundle bundle = new Bundle();
                    bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
                    bundle.putLong("item_id", itemID);
                    bundle.putBoolean("isFromEarning", false);
                    bundle.putBoolean("BACK_STACK_TAG", true);
                    bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);

                    // The tablet route casts the host to LiveActivityTablet, so on tablets this
                    // header must live in that activity.
                    if (AppUtils.isTablet) {
                        ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
                    } else {
                        startActivity(LiveActivity.createIntent(getContext(), FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, EntitiesTypesEnum.QUOTES, ScreenType.INSTRUMENTS_OVERVIEW.getScreenId(), itemID));
                    }

                } else if (commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode()) {
                    //open Analysis Item Screen
                    if (AppUtils.isTablet) {
                        // On tablets, analysis and news articles open through
                        // startArticleFragmentByType; on phones a bundle is built instead.
                        startArticleFragmentByType(
                                itemID,
                                meta.getTerm(R.string.saved_items),
                                -1,
                                -1,
                                mApp.getLanguageId(),
                                null,
                                true
                        );
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("item_id", itemID);
                        bundle.putInt("mmt", EntitiesTypesEnum.ANALYSIS.getServerCode());
                        bundle.putBoolean("IS_ANALYSIS_ARTICLE", true);
                        bundle.putString("activity_title", meta.getTerm(R.string.saved_items));
                        bundle.putString("INTENT_ANALYTICS_SOURCE", ARTICLE_ANALYTICS_ORIGIN);

                        // Inside a LiveActivity the article is pushed with moveTo; from any other
                        // host, a new LiveActivity is started with SCREEN_TAG naming the article
                        // fragment.
                        if (getActivity() instanceof LiveActivity) {
                            moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, bundle);
                        } else {
                            Intent intentLiveActivity = new Intent(getContext(), LiveActivity.class);
                            intentLiveActivity.putExtras(bundle);
                            intentLiveActivity.putExtra("SCREEN_TAG", FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG);

                            startActivity(intentLiveActivity);
                        }

                    }

                } else if (commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode()) {
                    //open News Item Screen
                    if (AppUtils.isTablet) {
                        startArticleFragmentByType(
                                itemID,
                                meta.getTerm(R.string.saved_items),
                                -1,
                                -1,
                                0,
                                null,
                                false
                        );
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("item_id", itemID);
                        bundle.putInt("mmt", EntitiesTypesEnum.NEWS.getServerCode());
                        bundle.putBoolean("IS_ANALYSIS_ARTICLE", false);
                        bundle.putString("activity_title", meta.getTerm(R.string.saved_items));
                        bundle.putString("INTENT_ANALYTICS_SOURCE", ARTICLE_ANALYTICS_ORIGIN);

                        if (getActivity() instanceof LiveActivity) {
                            moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, bundle);
                        } else {
                            Intent intentLiveActivity = new Intent(getContext(), LiveActivity.class);
                            intentLiveActivity.putExtras(bundle);
                            intentLiveActivity.putExtra("SCREEN_TAG", FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG);

                            startActivity(intentLiveActivity);
                        }

                    }
                }
            });
        } else {
            // Removes any earlier handler so that headers not opened from saved items are not
            // clickable.
            infoView.mainView.setOnClickListener(null);
        }
    }


    @Override
    public void onCommentClicked(InstrumentComment commentData) {

        if (!TextUtils.isEmpty(articleShareLink)) {
            new Tracking(getActivity())
                    .setScreenName(articleShareLink.concat("/").concat("comment"))
                    .sendScreen();
        }

        if (!(this instanceof RepliesFragment)) {
            startCommentActivity(commentData, null, null);

            if (!(TextUtils.isEmpty(instrumentType))) {
                ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder();
                screenNameBuilder.add("Instrument");
                screenNameBuilder.add(instrumentType);
                screenNameBuilder.add("Comment Thread");

                HashMap<Integer, String> customDimensions = new HashMap<>();

                // Get instrument name
                customDimensions.put(43, getInstrumentName());

                new Tracking(getContext())
                        .setScreenName(screenNameBuilder.toString())
                        .setCustomDimensions(customDimensions)
                        .sendScreen();
            }
        }
    }

    @Override
    public void onMenuClicked(View v, String commentId, String userId) {
        // The static listener is pointed at this fragment so that the popup's actions call back
        // here.
        CommentsHelper.listener = this;
        CommentsHelper.showCommentPopup(getActivity(), v, meta, commentId, userId, mApp);
    }

    @Override
    public void onVoteClicked(String commentId, String vote, View v) {

        animateLikeButton(v);

        if (mApp.isLoggedIn()) {

            if (AppUtils.isRestricted(mApp)) {
                // display message to sign in
                AppUtils.setSignInSource("Like/Dislike");
                mApp.showSignInPopup(
                        getActivity(),
                        meta,
                        false,
                        "TAG_STARTED_FROM_COMMENTS",
                        null,
                        R.string.portfolio_sign_in_popup_title,
                        R.string.portfolio_sign_in_popup_button,
                        "",
                        new int[]{R.string.comments_sign_in_popup_text_1, R.string.comments_sign_in_popup_text_2});
                return;
            }

            // Set before sendVote so that the vote results (onLikeReceived, onDislikeReceived,
            // onVoteFailed) reach this fragment.
            CommentsHelper.listener = this;
            sendVote(commentId, vote);
        } else {
            // not connected + guest - open sign in / sign up
            AppUtils.setSignInSource("Like/Dislike");
            mApp.showSignInPopup(
                    getActivity(),
                    meta,
                    false,
                    "TAG_STARTED_FROM_COMMENTS",
                    null,
                    R.string.portfolio_sign_in_popup_title,
                    R.string.portfolio_sign_in_popup_button,
                    "",
                    new int[]{R.string.comments_sign_in_popup_text_1, R.string.comments_sign_in_popup_text_2});
        }
    }

    @Override
    public void onPrivacyNeeded(String parentCommentId) {
        CommentsHelper.showPrivacyDialog(
                meta.getTerm(R.string.commentGuidelines),
                getActivity(),
                new CommentsHelper.PrivacyDialogListener() {
                    @Override
                    public void onPositiveClicked() {
                        new Tracking(getActivity()).setCategory("Comments").setAction("Comments guidelines").setLabel("comments guidelines tap on OK<").sendEvent();
                        uploadCommentToServer(parentCommentId, true);
                    }

                    @Override
                    public void onNegativeClicked() {
                        // do nothing
                    }
                });

        handleAddCommentLoading(false);

        new Tracking(getActivity())
                .setCategory("Comments")
                .setAction("Comments guidelines")
                .setLabel("comments guidelines shown")
                .sendEvent();
    }

    /**
     * Builds the add-comment action intent and hands it to WakefulIntentService. For example,
     * postComment() passes null, so no parent id is attached and the comment is top-level; a
     * parent of "" or "0" is treated the same way.
     */
    private void uploadCommentToServer(String parentCommentId, boolean comment_Agreement) {
        CommentsHelper.listener = this;
        Intent intent = new Intent("com.quaterex.investing.ACTION_ADD_INSTRUMENT_COMMENT");

        if (parentCommentId != null && !TextUtils.isEmpty(parentCommentId) && !parentCommentId.equals("0")) {
            intent.putExtra("comment_parentComment_id", parentCommentId);
        }

        // The item id is sent as a string; for example, itemID 123 becomes "123".
        intent.putExtra("comment_instrument_id", "" + itemID);
        // The text is read at send time, so the box must not be cleared before the result arrives.
        intent.putExtra("comment_text", commentBoxViewHolder.commentBox.getText().toString());
        intent.putExtra("comment_agreement", comment_Agreement);
        intent.putExtra("comments_type", commentType);

        // The name and id are attached only while a reply chip is active; otherwise the upload
        // carries just the parent id, if any.
        if (parentReplyData != null) {
            intent.putExtra("PARENT_REPLY_USER_NAME", parentReplyData.UserName);
            intent.putExtra("PARENT_REPLY_USER_ID", parentReplyData.UserId);
        }

        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }

    @Override
    public void onSharedComment(String commentTitle, String commentLink) {

        String shareTitle = meta.getTerm(R.string.comment_share_opening_text);
        String shareBody = getString(R.string.article_share_template, "",
                commentLink, meta.getTerm(R.string.article_share_link_title), commentTitle);

        ShareBuilder.with(getActivity())
                .setGAScreenName("Comment")
                .setTitle(shareTitle)
                .setBody(shareBody)
                .share();
    }

    @Override
    public void onSavedComment() {
        if (!mApp.isSavedItemsToastShown()) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.saved_items_toast_layout);

            final TextViewExtended dismiss_button = dialog.findViewById(R.id.dismiss_button);
            final TextViewExtended header = dialog.findViewById(R.id.header);

            header.setText(meta.getTerm(R.string.comment_saved_confirmation));

            dismiss_button.setOnClickListener(view -> dialog.dismiss());

            dialog.show();
            mApp.setSavedItemsToastShown();
        } else {
            View content = getActivity().findViewById(android.R.id.content);
            mApp.showSnackbar(content, meta.getTerm(R.string.comment_saved_confirmation));
        }
    }

    @Override
    public void onReplyButtonClicked(InstrumentComment commentData, String parentCommentId, InstrumentComment parentReplyData) {
        if (!(TextUtils.isEmpty(instrumentType))) {
            ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder();
            screenNameBuilder.add("Instrument");
            screenNameBuilder.add(instrumentType);
            screenNameBuilder.add("Reply To A Comment");

            HashMap<Integer, String> customDimensions = new HashMap<>();

            // Get instrument name
            customDimensions.put(43, getInstrumentName());

            new Tracking(getContext())
                    .setScreenName(screenNameBuilder.toString())
                    .setCustomDimensions(customDimensions)
                    .sendScreen();
        }

        if (!TextUtils.isEmpty(articleShareLink)) {
            new Tracking(getActivity())
                    .setScreenName(articleShareLink.concat("/").concat("reply-to-a-comment"))
                    .sendScreen();
        }

        if (this instanceof RepliesFragment) {
            addParentReplyUserNameToCommentBox(parentReplyData);
            ((RepliesFragment) this).showKeyboard();
        } else {
            startCommentActivity(commentData, parentCommentId, parentReplyData);
        }
    }

    /**
     * Opens the comment thread. The *xxx* slot of the title gets the instrument name, or "" for
     * news, analysis and saved items. On the instrument path getInstrumentName must return
     * non-null, because String.replace rejects null.
     */
    private void startCommentActivity(InstrumentComment commentData, String parentCommentId, InstrumentComment parentReplyData) {
        String title;
        if (isFromNewsOrAnalysis || isFromSavedItems) {
            title = meta.getTerm(R.string.comments_specific_screen_title).replace("*xxx*", "");
        } else {
            title = meta.getTerm(R.string.comments_specific_screen_title).replace("*xxx*", getInstrumentName());
        }
        Bundle bundle = new Bundle();

        // News and analysis threads get the article details and the INSTRUMENTS_COMMENTS screen
        // id; all others get INSTRUMENTS_OVERVIEW.
        if (isFromNewsOrAnalysis) {
            bundle.putString("activity_title", title);
            bundle.putInt("screen_id", ScreenType.INSTRUMENTS_COMMENTS.getScreenId());
            bundle.putString("COMMENT_ARTICLE_ITEM_TITLE", articleTitle);
            bundle.putString("COMMENT_ARTICLE_ITEM_SUB_TITLE", articleSubTitle);
            bundle.putString("ARTICLE_TYPE", articleType);
            bundle.putBoolean("IS_VIDEO_ARTICLE", isVideoArticle);
            bundle.putString(IntentConsts.ARTICLE_SHARE_LINK, articleShareLink);
        } else {
            bundle.putString("activity_title", title);
            bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
        }

        bundle.putLong("item_id", itemID);

        bundle.putInt("comments_type", commentType);
        bundle.putParcelable("COMMENTS_DATA", commentData);

        // Both values are null when the thread is opened from onCommentClicked rather than from a
        // reply button.
        bundle.putString("INTENT_COMMENT_TO_FOCUS", parentCommentId);
        bundle.putParcelable("PARENT_REPLY_DATA", parentReplyData);

        // Tablets show the replies fragment through the LiveActivityTablet menu fragment; phones
        // start CommentsActivity with the same bundle.
        if (AppUtils.isTablet) {
            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.REPLIES_FRAGMENT_TAG, bundle);
        } else {
            Intent commentsIntent = new Intent(getActivity(), CommentsActivity.class);
            commentsIntent.putExtras(bundle);
            startActivity(commentsIntent);
        }
    }

    @Override
    public void onLikeReceived(String commentId) {
        if (adapter != null) {
            adapter.likeComment(commentId);
        }
    }

    @Override
    public void onDislikeReceived(String commentId) {
        if (adapter != null) {
            adapter.dislikeComment(commentId);
        }
    }

    @Override
    public void onVoteFailed() {
        View content = getActivity().findViewById(android.R.id.content);
        mApp.showSnackbar(content, meta.getTerm(R.string.general_update_failure));
    }

    @Override
    public void onPendingReceived() {
        CommentsHelper.showPendingCommentDialog(mApp,
                getActivity(),
                meta.getTerm(R.string.comments_moderation_pop_up_title),
                meta.getTerm(R.string.pending_comment_alert));
        handleAddCommentLoading(false);
        commentBoxViewHolder.commentBox.setText("");
    }

    @Override
    public void onCommentFailed(String errorMsg) {
        try {
            handleAddCommentLoading(false);
            if (TextUtils.isEmpty(errorMsg)) {
                View content = getActivity().findViewById(android.R.id.content);
                mApp.showSnackbar(content, meta.getTerm(R.string.general_update_failure));
            } else {
                mApp.showSignInPopup(
                        getActivity(),
                        meta,
                        false,
                        "",
                        null,
                        R.string.message,
                        R.string.got_it,
                        errorMsg,
                        null);
            }
            new Tracking(getContext())
                    .setCategory("Comments")
                    .setAction("Posting a comment")
                    .setLabel("Posting a comment failure")
                    .sendEvent();
        } catch (Exception e) {
            AppUtils.logError(mApp, this.getClass().getName());
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onCommentReceived(InstrumentComment newComment) {
        handleAddCommentLoading(false);
        commentBoxViewHolder.commentBox.setText("");

        if (mApp.isRateUsEnabled()) {
            new RateUsDialogs().showRateUsPopup("user commented", getContext());
        }
    }

    @Override
    public void onReplyReceived(InstrumentComment newReply) {
        handleAddCommentLoading(false);
        commentBoxViewHolder.commentBox.setText("");
    }

    @Override
    public void onOptionalImageClicked(String imageUrl, String docTitle) {
        showImageFullScreen(imageUrl, docTitle);
    }

    /**
     * Opens the full-screen image viewer with the image URL and its title as extras.
     */
    public void showImageFullScreen(String imageUrl, String docTitle) {
        Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
        intent.putExtra("IMAGE_URL_TAG", imageUrl);
        intent.putExtra("DISCRIPTION_PARAM_TAG", docTitle);
        startActivity(intent);
    }

    @Override
    public void onPreviousClicked(String parentCommentId) {
        fetchPreviousReplies(parentCommentId);
    }

    @Override
    public void onReportedComment(String commentId) {
        mApp.putToPrefMap(R.string.pref_reported_comments, commentId);
        reportedComments = mApp.getPrefMap(R.string.pref_reported_comments);

        if (adapter != null) {
            adapter.loadReportedComments(mApp);
            // update the reported comment in the adapter
            int position = adapter.getPosition(commentId);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onUserVotesReceived() {
        if (adapter != null) {
            adapter.loadUserVotes();
        }
    }

    @Override
    public void onUserVoteDeleted(String commentId) {
        if (adapter != null) {
            adapter.removeVote(commentId);
        }
    }

    @Override
    public void onCopy(String text) {
        setLongClickToCopyText(text);
    }

    protected void addParentReplyUserNameToCommentBox(InstrumentComment parentReplyData) {
        // Shows the reply target as a chip drawn over one space at index 0. If the text already
        // starts with a space, that space is replaced rather than a new one inserted. For example,
        // " hello" stays " hello" with the new chip. A null or nameless target changes nothing and
        // keeps the previous parentReplyData.
        if (commentBoxViewHolder != null) {
            if (parentReplyData != null && !TextUtils.isEmpty(parentReplyData.UserName)) {
                this.parentReplyData = parentReplyData;
                ChipDrawable reply_user_chip = ChipDrawable.createFromResource(getContext(), R.xml.reply_username_chip);
                reply_user_chip.setText(parentReplyData.UserName);
                reply_user_chip.setBounds(0, 0, reply_user_chip.getIntrinsicWidth(), reply_user_chip.getIntrinsicHeight());

                // the specific editable for the edit text
                Editable editableText = commentBoxViewHolder.commentBox.getText();
                if (commentBoxViewHolder.commentBox.getText().toString().length() > 0
                        && commentBoxViewHolder.commentBox.getText().toString().substring(0, 1).equals(" ")) {
                    // in case there is space at the first char - it replaces the char with space without the new user name
                    commentBoxViewHolder.commentBox.getText().replace(0, 1, " ");
                } else {
                    editableText.insert(0, " ");
                }
                // add the mention with the spaces to the edit text
                MirrorableImageSpan imageSpan = new MirrorableImageSpan(reply_user_chip);
                // The chip covers only index 0, which is why the watcher treats a leading space as
                // the chip.
                editableText.setSpan(imageSpan, 0, 1, 0);
            }
        }
    }

    @Override
    public boolean canSendVote() {
        return canSendVote;
    }

    @Override
    public void setCanSendVote(boolean status) {
        canSendVote = status;
    }

    /**
     * Guests send no request; results come back through the listener set here.
     */
    protected void requestUserVotes() {
        if (mApp.isLoggedIn()) {
            CommentsHelper.listener = this;
            Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_USER_VOTES");
            WakefulIntentService.sendWakefulWork(getContext(), intent);
        }
    }

    /**
     * The elapsed milliseconds are truncated to whole minutes. For example, 170,000 ms gives 2
     * minutes (false) and 180,000 ms gives 3 minutes (true). A missing pref defaults to 0, so the
     * first call returns true. The timestamp is only read here.
     */
    protected boolean shouldSendUserVotesRequest() {
        long lastCommentsCallTimestamp = mApp.getPrefLong(R.string.pref_last_user_votes_request, 0L);
        long diff = System.currentTimeMillis() - lastCommentsCallTimestamp;
        long minutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
        return minutes >= 3L;
    }

    /**
     * Throttles vote fetching for logged-in users. A fresh fetch goes to the service; otherwise
     * the adapter reloads the votes it already has.
     */
    public void handleUserVotes() {
        if (mApp.isLoggedIn()) {
            if (shouldSendUserVotesRequest()) {
                requestUserVotes();
            } else {
                onUserVotesReceived();
            }
        }
    }

    /**
     * send vote to server
     *
     * @param comment_id comment id
     * @param vote       vote type
     */
    public void sendVote(String comment_id, String vote) {
        // Voting is blocked before dispatch and stays blocked until setCanSendVote(true) is
        // called.
        setCanSendVote(false);
        Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_SEND_USER_VOTE");
        intent.putExtra(IntentConsts.INTENT_COMMENT_ID, comment_id);
        intent.putExtra("INTENT_LIKE_DISLIKE", vote);
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }

    /**
     * Scales the view to 1.3 on both axes and snaps each axis back to 1.0 when it ends, instead of
     * animating down.
     */
    public void animateLikeButton(View v) {
        AnimatorSet animSetXY = new AnimatorSet();

        // Both axes grow to 1.3 over 300 ms together.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1.f, 1.3f);
        scaleXAnimator.setDuration(300);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1.f, 1.3f);
        scaleYAnimator.setDuration(300);

        scaleXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setScaleX(1.0f);
            }
        });

        scaleYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setScaleY(1.0f);
            }
        });

        animSetXY.play(scaleXAnimator).with(scaleYAnimator);
        animSetXY.start();
    }

    /**
     * Falls back lazily to the "instrument_name" argument and caches it once found; it returns
     * null if neither the field nor the argument holds a name.
     */
    protected String getInstrumentName() {
        if (TextUtils.isEmpty(instrumentName)) {
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("instrument_name"))) {
                instrumentName = getArguments().getString("instrument_name");
            }
        }
        return instrumentName;
    }
}
