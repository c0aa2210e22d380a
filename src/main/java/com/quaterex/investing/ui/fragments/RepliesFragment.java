/*
 * Shows one comment with its replies and lets the user post a reply to it. onCreateView reads the
 * arguments, puts only the main comment into a CommentsAdapter, sets up the comment box and sends
 * a wakeful service request for the replies. repliesReceiver, registered in onResume and
 * unregistered in onPause, takes the broadcast with the same action, adds at most the last 10
 * replies, scrolls to any requested comment and ends the refresh. Pull-to-refresh and
 * fetchPreviousReplies resend the same request, posted replies arrive through onReplyReceived, and
 * Realm UserVotes mark the main comment liked or disliked. commentData is the shared state; its
 * CommentId keys every request and post, and its TotalReplies is kept updated.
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

import androidx.annotation.Nullable;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quaterex.investing.adapters.CommentsAdapter;
import com.quaterex.investing.data.entities.InstrumentComment;
import com.quaterex.investing.data.enums.CommentsRequestValuesEnum;
import com.quaterex.investing.data.enums.CommentsTypeEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseCommentsFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmResults;

public class RepliesFragment extends BaseCommentsFragment {

	public static final String REPLIES_FRAGMENT = "REPLIES_FRAGMENT";
	private CustomSwipeRefreshLayout pullToRefresh;
	private RecyclerView commentAndRepliesList;
	private InstrumentComment commentData;
	private View rootView;
	private View spinner;

	/**
	 * Old replies are cleared so the list starts with just the main comment and gets refilled by
	 * the fetch; the loading footer stays until the receiver handles the response.
	 */
	private void initMainComment() {
		if (commentData.replied != null) {
			commentData.replied.clear();
		}
		List<InstrumentComment> mainComment = new ArrayList<>();
		mainComment.add(commentData);
		adapter = new CommentsAdapter(getContext(), mainComment, this, meta, mApp);
		commentAndRepliesList.setAdapter(adapter);
		adapter.showLoadingFooter();
	}

	private void initView(){
		commentAndRepliesList = (RecyclerView) rootView.findViewById(R.id.replies_list);
		spinner = rootView.findViewById(R.id.comments_progressbar);
		pullToRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		commentBoxViewHolder = new AddCommentBoxViewHolder(rootView.findViewById(R.id.add_comment_box));
		// Hides the keyboard and then posts the reply under the main comment's id.
		commentBoxViewHolder.sendButton.setOnClickListener(view ->{
			AppUtils.hideKeyboard(getContext(), commentBoxViewHolder.sendButton);
			postComment(commentData.CommentId);
		});
		commentAndRepliesList.setHasFixedSize(false);
		((SimpleItemAnimator) commentAndRepliesList.getItemAnimator()).setSupportsChangeAnimations(false);
		pullToRefresh.setOnRefreshListener(this::requestRepliesData);
	}

	public static RepliesFragment newInstance(Bundle bundle){
		RepliesFragment repliesFragment = new RepliesFragment();
		repliesFragment.setArguments(bundle);
		return repliesFragment;
	}

	/**
	 * Always asks from id "0" for all replies of the main comment. The answer comes back
	 * asynchronously to repliesReceiver, which filters on the same action string.
	 */
	private void requestRepliesData(){
		Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_GET_INSTRUMENT_REPLIES");
		serviceIntent.putExtra("comment_instrument_id", String.valueOf(itemID));
		serviceIntent.putExtra("comment_from_id", "0");
		serviceIntent.putExtra("comment_parentComment_id", commentData.CommentId);
		serviceIntent.putExtra("comments_type", commentType);
		WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
	}

	/**
	 * "-1" means scroll to the last row; any other id is turned into a position by the adapter.
	 * The focus key is removed even when there is no adapter, so a focus request is handled once.
	 */
	private void scrollToId(String commentId) {
		if (!TextUtils.isEmpty(commentId)) {
			showKeyboard();
			if (null != adapter) {
				if (commentId.equals("-1")) {
					commentAndRepliesList.smoothScrollToPosition(adapter.getItemCount() - 1);
				} else {
					commentAndRepliesList.smoothScrollToPosition(adapter.getPosition(commentId));
				}
			}
			getArguments().remove("INTENT_COMMENT_TO_FOCUS");
		}
	}

	/**
	 * Clears the focus key before calling scrollToId, so the pending focus request is spent by
	 * this scroll.
	 */
	private void scrollToPosition(int position){
		showKeyboard();
		commentAndRepliesList.smoothScrollToPosition(position);
		getArguments().remove("INTENT_COMMENT_TO_FOCUS");
		scrollToId(getArguments().getString("INTENT_COMMENT_TO_FOCUS"));
		handleUserVotes();
	}

	/**
	 * The id passed in is not used; the whole reply list of the main comment is fetched again.
	 */
	@Override
	protected void fetchPreviousReplies(String commentID) {
		requestRepliesData();
	}

	BroadcastReceiver repliesReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.quaterex.investing.ACTION_GET_INSTRUMENT_REPLIES".equals(intent.getAction())) {

				ArrayList<InstrumentComment> replies = intent.getParcelableArrayListExtra("REPLIES_DATA");

				if (replies != null && replies.size() > 0) {

					String commentToFocus = getArguments().getString("INTENT_COMMENT_TO_FOCUS");

					// The loop runs to the end, so if an id appears twice the later index is kept.
					int focusPosition = 0;
					if (!"-1".equals(commentToFocus) && !TextUtils.isEmpty(commentToFocus)) {
						for (int i = 0; i < replies.size(); i++) {
							if (replies.get(i).CommentId.equals(commentToFocus)) {
								focusPosition = i;
							}
						}
					}

					String parentCommentID = intent.getStringExtra("comment_parentComment_id");

					// During a pull-to-refresh the existing replies are collapsed first, so the
					// new batch replaces them instead of being added twice.
					if (pullToRefresh.isRefreshing()) {
						adapter.collapseReplies(parentCommentID);
					}

					// check if received replies list size is bigger than 10 and if so, only add last 10 items on the list
					int replyCount = replies.size();
					// With 25 replies fromIndex is 15 and items 15 to 24 are added; with 7 it is
					// -3, clamped to 0, and all 7 are added.
					int fromIndex = replyCount - 10;
					if (fromIndex <= 0) {
						fromIndex = 0;
					}
					adapter.addReplies(replies.subList(fromIndex, replyCount), parentCommentID);
					// For a target at index 20 of 25 this gives 5; a target at index 3 gives
					// max(0, -12) = 0.
					focusPosition = Math.max(0, focusPosition - fromIndex);

					// focusPosition is shifted by fromIndex so it indexes the added replies; a
					// reply that was not added gives 0.
					if (focusPosition != 0) {
						scrollToPosition(focusPosition);
					} else if ("-1".equals(commentToFocus)) {
						scrollToId(commentToFocus);
					}

					// Stores the fetched count, for example 25, even though at most 10 are shown.
					if (replyCount != commentData.TotalReplies) {
						commentData.TotalReplies = replyCount;
					}
				}
				// Runs also for an empty or null list, so the footer, the refresh header and any
				// pending focus are always settled.
				adapter.showLoadingFooter();
				pullToRefresh.getDefaultCustomHeadView().updateData();
				pullToRefresh.refreshComplete();
				scrollToId(getArguments().getString("INTENT_COMMENT_TO_FOCUS"));
				handleUserVotes();
			}
			spinner.setVisibility(View.GONE);

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			itemID = getArguments().getLong("item_id");
			commentType = getArguments().getInt("comments_type");
			commentData = getArguments().getParcelable("COMMENTS_DATA");
			instrumentName = getArguments().getString("activity_title");
			instrumentType = getArguments().getString("instrument_type");
			parentReplyData = getArguments().getParcelable("PARENT_REPLY_DATA");

			// Only comments on analysis or news articles read the extra article title, type, video
			// flag and share link.
			if(commentType == CommentsTypeEnum.ANALYSIS_ARTICLE.getCode() ||
					commentType == CommentsTypeEnum.NEWS_ARTICLE.getCode()) {
				isFromNewsOrAnalysis = true;
				articleTitle = getArguments().getString("COMMENT_ARTICLE_ITEM_TITLE");
				articleSubTitle = getArguments().getString("COMMENT_ARTICLE_ITEM_SUB_TITLE");
				articleType = getArguments().getString("ARTICLE_TYPE");
				isVideoArticle = getArguments().getBoolean("IS_VIDEO_ARTICLE", false);
				articleShareLink = getArguments().getString(IntentConsts.ARTICLE_SHARE_LINK);
			}

			initView();
			// initView must come first because the adapter is set on the list it finds; the
			// request is sent last, once the adapter exists to take the replies.
			initMainComment();
			setAddCommentBoxView();
			addParentReplyUserNameToCommentBox(parentReplyData);
			requestRepliesData();
		}
		return rootView;
	}

	@Override
	public void onPause() {
		// Pairs with the registration in onResume; a reply broadcast that arrives while the
		// fragment is paused is not received.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(repliesReceiver);
		super.onPause();
	}

	@Override
	public void onReplyReceived(InstrumentComment instrumentComment) {
		super.onReplyReceived(instrumentComment);
		// Only replies whose parent is the main comment are appended. The adapter is created if it
		// is missing, the list scrolls to the new last row, and the reply count goes up by one.
		if (instrumentComment != null && instrumentComment.ParentCommentId.equals(commentData.CommentId)) {
			if(adapter == null){
				adapter = new CommentsAdapter(getContext(), new ArrayList<>(), this, meta, mApp);
				commentAndRepliesList.setAdapter(adapter);
				adapter.showLoadingFooter();
			}
			adapter.appendComment(instrumentComment);
			commentAndRepliesList.smoothScrollToPosition(adapter.getItemCount() - 1);
			commentData.TotalReplies += 1;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_REPLIES");
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(repliesReceiver, filter);
		handleUserVotes();
	}

	@Override
	public void onUserVotesReceived() {
		super.onUserVotesReceived();
		// Scans every stored vote and stops at the first one for the main comment, setting its
		// like or dislike flag from the stored value.
		RealmResults<UserVotes> userVotesList = RealmManager.getUIRealm().where(UserVotes.class).findAll();

		if (userVotesList != null && !userVotesList.isEmpty()) {
			for (UserVotes userVotes : userVotesList) {
				if (userVotes.getCommentId().equals(commentData.CommentId)) {
					if (userVotes.getVote().equals(CommentsRequestValuesEnum.LIKE.getValue())) {
						commentData.userVotedLike = true;
					} else if (userVotes.getVote().equals(CommentsRequestValuesEnum.DISLIKE.getValue())) {
						commentData.userVotedDislike = true;
					}
					break;
				}
			}
		}
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.replies_fragment;
	}

	public void showKeyboard() {
		AppUtils.showKeyboard(getContext(), commentBoxViewHolder.commentBox);
	}

}
