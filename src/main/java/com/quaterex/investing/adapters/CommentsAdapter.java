/*
 * Feeds a RecyclerView with a flat list of comment threads built from two parallel lists: `items`
 * holds each row's data and `viewTypes` holds its row kind. Non-comment rows hold null in `items`.
 * Comments arrive through the constructor, `setComments`, `addMoreComments` or the single-comment
 * insert methods. Each of these edits both lists at the same index and then sends the matching
 * RecyclerView notification. Binding records each comment row's index in `positions`, and the
 * vote, reply, collapse and show-previous methods look rows up there by comment id. Vote state
 * comes from Realm through `loadUserVotes` and is pushed back onto comments at bind time, while
 * row taps and votes are handed to a `CommentActionListener`.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.InstrumentComment;
import com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.fragments.RepliesFragment;
import com.quaterex.investing.ui.fragments.base.BaseCommentsFragment.CommentViewHolder;
import com.quaterex.investing.ui.fragments.base.BaseCommentsFragment.InfoViewHolder;
import com.quaterex.investing.ui.fragments.base.BaseCommentsFragment.LazyLoadingSpinnerViewHolder;
import com.quaterex.investing.ui.fragments.base.BaseCommentsFragment.PreviousRepliesViewHolder;
import com.quaterex.investingCN.R;

import timber.log.Timber;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static com.quaterex.investing.data.enums.CommentsRequestValuesEnum.DISLIKE;
import static com.quaterex.investing.data.enums.CommentsRequestValuesEnum.LIKE;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Row data kept index-for-index with `viewTypes`; SHOW_PREVIOUS and FOOTER rows hold null here,
   * so the two lists always have the same length.
   */
  private LinkedList<Parcelable> items = new LinkedList<>();
  private LinkedList<CommentViewType> viewTypes = new LinkedList<>();
  /**
   * Maps a comment id to its row index; entries are written in onBindViewHolder, so an id is found
   * only once its row has been bound.
   */
  private HashMap<String, Integer> positions = new HashMap<>();
  /**
   * Replies already fetched for a parent but not yet shown, consumed by the "show previous" row.
   */
  private HashMap<String, List<InstrumentComment>> repliesByParentId = new HashMap<>();
  /**
   * Comment id to vote value (the LIKE or DISLIKE request value); applyUserVote turns these into
   * the comment's vote flags.
   */
  private HashMap<String, String> userVotes = new HashMap<>();
  private String readMoreSuffix;
  private boolean loadingMore = false;
  /**
   * Ids whose "read more" text was tapped, so a rebind shows the full text instead of the
   * collapsed form.
   */
  private List<String> expandedCommentIds = new LinkedList<>();
  private String highlightedCommentId;
  int verticalLineVisibility = View.GONE;
  private Context context;
  private CommentActionListener listener;
  /**
   * Preference map keyed by user id; each value is a string that is searched for reported comment
   * ids.
   */
  private Map<String, String> reportedComments;
  private String currentUserId;

  public CommentsAdapter(Context context, List<InstrumentComment> comments, CommentActionListener listener, MetaDataHelper metaData, InvestingApplication application){
    this.context = context;
    this.listener = listener;
    // Suffix that the collapsed text ends with; a tap on comment text expands it only when the
    // shown text ends with this exact string.
    this.readMoreSuffix = ".. " + metaData.getTerm(R.string.comments_read_more);
    appendComments(comments);
    loadReportedComments(application);
  }

  /**
   * Each comment becomes a COMMENT row, then an optional SHOW_PREVIOUS row, then one REPLY row per
   * inline reply, and a FOOTER row closes the batch. For example, a comment with 5 total replies
   * and 2 inline replies yields COMMENT, SHOW_PREVIOUS, REPLY, REPLY. Callers must remove any
   * earlier footer first, or the list will hold two.
   */
  private void appendComments(List<InstrumentComment> comments){
    for (InstrumentComment comment : comments) {
      viewTypes.add(CommentViewType.COMMENT);
      items.add(comment);
      // The show-previous row is only added when more than 3 replies exist and some came inline,
      // and never inside the replies screen listener.
      if(comment.TotalReplies > 3 && comment.replied != null && !(listener instanceof RepliesFragment)){
        viewTypes.add(CommentViewType.SHOW_PREVIOUS);
        items.add(null);
      }
      if(comment.replied != null){
        for(InstrumentComment reply : comment.replied){
          viewTypes.add(CommentViewType.REPLY);
          items.add(reply);
        }
      }
    }
    viewTypes.add(CommentViewType.FOOTER);
    items.add(null);
  }

  /**
   * Shifts every known row index down by one after a row is inserted at index 0.
   */
  private void incrementPositions(){
    for (Map.Entry<String, Integer> entry : positions.entrySet()) {
      entry.setValue(entry.getValue() + 1);
    }
  }

  /**
   * Reported ids are stored per user, so a current user id is only taken when someone is logged
   * in; otherwise no comment shows as reported.
   */
  public void loadReportedComments(InvestingApplication application){
    reportedComments = application.getPrefMap(R.string.pref_reported_comments);
    if(application.isLoggedIn()){
      currentUserId = application.getUserDetails().userId;
    }
  }

  /**
   * Replaces everything: clears both parallel lists and the position map, then rebuilds the rows
   * and the footer.
   */
  public void setComments(List<InstrumentComment> comments){
    items.clear();
    viewTypes.clear();
    positions.clear();
    appendComments(comments);
    notifyDataSetChanged();
  }

  public void loadUserVotes(){
    // try-with-resources closes the Realm, so results are copied out with copyFromRealm before
    // they are read. The vote map is rebuilt, but nothing is redrawn until the next bind.
    try (Realm realm = Realm.getDefaultInstance()) {
      RealmResults<UserVotes> results = realm.where(UserVotes.class).findAll();
      if (results != null) {
        List<UserVotes> temp = realm.copyFromRealm(results);
        userVotes.clear();
        for (UserVotes vote : temp) {
          userVotes.put(vote.getCommentId(), vote.getVote());
        }
      }
    }
  }

  /**
   * Adds one dislike and takes back the earlier like if there was one. For example, likes "4",
   * dislikes "2" and a prior like give likes "3", dislikes "3". The counts are numeric strings, so
   * Integer.parseInt throws on any other text. The vote flags are updated later, when
   * applyUserVote runs during the rebind.
   */
  public void dislikeComment(String commentId){
    int position = getPosition(commentId);
    InstrumentComment comment = (InstrumentComment) items.get(position);
    comment.num_dislikes = String.valueOf(Integer.parseInt(comment.num_dislikes) + 1);
    if(comment.userVotedLike){
      comment.num_likes = String.valueOf(Integer.parseInt(comment.num_likes) - 1);
    }
    userVotes.put(commentId, DISLIKE.getValue());
    notifyItemChanged(position);
  }

  @Override
  public int getItemCount() {
    return viewTypes.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The enum ordinal is the view type number; onCreateViewHolder and onBindViewHolder turn it
    // back with values()[type].
    return viewTypes.get(position).ordinal();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    CommentViewType viewType = CommentViewType.values()[holder.getItemViewType()];
    switch (viewType){
      case COMMENT:
        // Records the row index for this comment id each time it is bound, which keeps the lookups
        // used by the vote and reply methods current.
        positions.put(((InstrumentComment)items.get(position)).CommentId, position);
        applyUserVote(((InstrumentComment)items.get(position)));
        bindComment((CommentViewHolder) holder, (InstrumentComment)items.get(position), false, View.GONE);
        break;
      case REPLY:
        positions.put(((InstrumentComment)items.get(position)).CommentId, position);
        applyUserVote(((InstrumentComment)items.get(position)));
        // The connector line is drawn only when the next row is also a REPLY, so the last reply in
        // a run shows no line below it.
        verticalLineVisibility = position + 1 < getItemCount() && getItemViewType(position) == getItemViewType(position + 1) ? View.VISIBLE : View.GONE;
        bindComment((CommentViewHolder) holder, (InstrumentComment)items.get(position), true, verticalLineVisibility);
        break;
      case SHOW_PREVIOUS:
        // A SHOW_PREVIOUS row always sits right after its parent COMMENT, so the parent id is read
        // from the row above.
        bindPreviousReplies((PreviousRepliesViewHolder) holder, ((InstrumentComment)items.get(position - 1)).CommentId);
        break;
      case FOOTER:
        ((LazyLoadingSpinnerViewHolder)holder).footerView.setVisibility(!loadingMore ? View.VISIBLE : View.GONE);
        break;
      case INFO:
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    View view = null;
    int layout = 0;
    CommentViewType vType = CommentViewType.values()[viewType];

    switch (vType) {
      case COMMENT:
      case REPLY:
      // LOADING_COMMENT gets a layout here, but the second switch has no case for it, so the
      // holder stays null.
      case LOADING_COMMENT:
        layout = R.layout.comment_list_item;
        break;

      case FOOTER:
        layout = R.layout.list_footer_comments;
        break;

      case SHOW_PREVIOUS:
        layout = R.layout.previous_replies_layout;
        break;

      case INFO:
        layout = R.layout.comment_article_header;
        break;
    }

    // If inflation throws, the layout name (or a note that the id is 0) is logged to Crashlytics
    // and view stays null for the holder.
    try {
      view = LayoutInflater.from(context).inflate(layout, parent, false);
    } catch (Exception ex) {
      ex.printStackTrace();
      if (layout > 0) Crashlytics.setString("res", context.getResources().getResourceName(layout));
      else Crashlytics.setString("res", "redId is 0");
      Crashlytics.logException(ex);
    }

    switch (vType) {
      case INFO:
        viewHolder = new InfoViewHolder(view);
        break;

      case COMMENT:
      case REPLY:
        viewHolder = new CommentViewHolder(view);
        break;

      case FOOTER:
        viewHolder = new LazyLoadingSpinnerViewHolder(view);
        break;

      case SHOW_PREVIOUS:
        viewHolder = new PreviousRepliesViewHolder(view);
        break;
    }
    return viewHolder;
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    if(holder instanceof CommentViewHolder){
      ((CommentViewHolder) holder).commentText.recycle();
    }
  }

  /**
   * Mirror of dislikeComment: adds one like and removes the earlier dislike if one was recorded.
   * For example, likes "4", dislikes "2" and a prior dislike give likes "5", dislikes "1".
   */
  public void likeComment(String commentId) {
    int position = getPosition(commentId);
    InstrumentComment comment = (InstrumentComment) items.get(position);
    comment.num_likes = String.valueOf(Integer.parseInt(comment.num_likes) + 1);
    if(comment.userVotedDislike){
      comment.num_dislikes = String.valueOf(Integer.parseInt(comment.num_dislikes) - 1);
    }
    userVotes.put(commentId, LIKE.getValue());
    notifyItemChanged(position);
  }

  public void addMoreComments(List<InstrumentComment> comments) {
    // remove(Object) drops the first FOOTER type; the footer's null item is assumed to be last in
    // `items`.
    if(viewTypes.remove(CommentViewType.FOOTER)){
      items.remove(items.size() - 1);
    }
    appendComments(comments);
    notifyDataSetChanged();
  }

  /**
   * Undoes whichever vote the comment's flags show and drops the stored vote, so the next bind
   * clears both flags.
   */
  public void removeVote(String commentId) {
    int position = getPosition(commentId);
    InstrumentComment comment = (InstrumentComment) items.get(position);
    if(comment.userVotedLike){
      comment.num_likes = String.valueOf(Integer.parseInt(comment.num_likes) - 1);
    }else if(comment.userVotedDislike){
      comment.num_dislikes = String.valueOf(Integer.parseInt(comment.num_dislikes) - 1);
    }
    userVotes.remove(commentId);
    notifyItemChanged(position);
  }

  /**
   * Removes every row after the parent up to the footer, one notification per row. The parent id
   * must already be in `positions`, or unboxing the missing value throws.
   */
  public void collapseReplies(String parentId) {
    int position = positions.get(parentId);
    while(position + 1 < viewTypes.size() && viewTypes.get(position + 1) != CommentViewType.FOOTER){
      viewTypes.remove(position + 1);
      items.remove(position + 1);
      notifyItemRemoved(position + 1);
    }
  }

  public void removeShowPrevious(String parentId){
    int position = getPosition(parentId);
    // Acts only when the parent has more than 3 replies and the row right below it is still the
    // show-previous placeholder.
    if(((InstrumentComment)items.get(position)).TotalReplies > 3 && position + 1 < viewTypes.size() && viewTypes.get(position + 1) == CommentViewType.SHOW_PREVIOUS){
      viewTypes.remove(position + 1);
      items.remove(position + 1);
      notifyItemRemoved(position + 1);
    }
  }

  public void hideLoadingFooter(){
    loadingMore = false;
    notifyItemChanged(getItemCount() - 1);
  }

  /**
   * Shows up to 10 replies under the parent and keeps the rest for the next show-previous tap. For
   * example, 25 replies insert 10 REPLY rows, leave 15 in the list and put a new SHOW_PREVIOUS row
   * above them. Any exception is logged with the parent id and answered with a full redraw.
   */
  public void addReplies(List<InstrumentComment> replies, String parentId){
    try {
      int position = positions.get(parentId);
      List<InstrumentComment> firstReplies = replies.subList(0, replies.size() < 10 ? replies.size() : 10);
      // Drops the row right below the parent, the show-previous placeholder that started the load,
      // before the new rows go in.
      if (items.size() > 2) {
        viewTypes.remove(position + 1);
        items.remove(position + 1);
        notifyItemRemoved(position + 1);
      }
      // Every inserted type is REPLY, so inserting all of them at the same index still gives the
      // right order.
      for (InstrumentComment reply : firstReplies) {
        viewTypes.add(position + 1, CommentViewType.REPLY);
      }
      int insertedCount = firstReplies.size();
      // addAll keeps the order of firstReplies, so the inserted replies run top to bottom as they
      // came in.
      items.addAll(position + 1, firstReplies);
      // removes the shown replies from the list, the rest stays for the next "show previous" click
      firstReplies.clear();

      if (replies.size() > 0) {
        Timber.tag("EDEN").d("Adding show previous view");
        viewTypes.add(position + 1, CommentViewType.SHOW_PREVIOUS);
        items.add(position + 1, null);
        insertedCount++;
      }
      repliesByParentId.put(parentId, replies);

      // One range notification covers the new replies plus the optional show-previous row; the
      // earlier single removal was sent separately.
      notifyItemRangeInserted(position + 1, insertedCount);
    } catch (Exception e){
      Crashlytics.setString("parentCommentId", parentId);
      Crashlytics.setInt("allListSize", positions.size());
      Crashlytics.logException(e);
      notifyDataSetChanged();
    }
  }

  /**
   * A stored LIKE or DISLIKE sets exactly one flag, and no stored vote clears both. A stored value
   * that is neither leaves the flags as they were.
   */
  public void applyUserVote(InstrumentComment comment){
    if(userVotes != null && !userVotes.isEmpty() && userVotes.containsKey(comment.CommentId)){
      if(userVotes.get(comment.CommentId).equals(LIKE.getValue())){
        comment.userVotedLike = true;
        comment.userVotedDislike = false;
      }else if(userVotes.get(comment.CommentId).equals(DISLIKE.getValue())){
        comment.userVotedLike = false;
        comment.userVotedDislike = true;
      }
    } else {
      comment.userVotedLike = false;
      comment.userVotedDislike = false;
    }
  }

  public void appendComment(InstrumentComment comment){
    // The footer is taken out and put back so the new comment lands above it and the footer stays
    // last.
    boolean hasFooter = viewTypes.remove(CommentViewType.FOOTER);
    if(hasFooter){
      items.remove(items.size() - 1);
    }
    viewTypes.add(CommentViewType.COMMENT);
    items.add(comment);
    if(hasFooter) {
      viewTypes.add(CommentViewType.FOOTER);
      items.add(null);
    }
    // Notifies at the index of the new row, which sits just above the footer when there is one.
    notifyItemInserted(hasFooter ? getItemCount() - 2 : getItemCount() - 1);
  }

  /**
   * Turns on loading mode and redraws the last row, which is expected to be the footer; the footer
   * view is then hidden.
   */
  public void showLoadingFooter(){
    loadingMore = true;
    notifyItemChanged(getItemCount() - 1);
  }

  public void removeFooter() {
    if (viewTypes.remove(CommentViewType.FOOTER)) {
      items.remove(items.size() - 1);
      // After removal, getItemCount() equals the footer's old index, so the removal is reported at
      // that index.
      notifyItemRemoved(getItemCount());
    }
  }

  /**
   * Returns 0 for an id that has not been bound yet, so the vote methods then act on row 0.
   */
  public int getPosition(String commentId){
    int position = 0;
    if(positions.containsKey(commentId)){
      position = positions.get(commentId);
    }
    return position;
  }

  public void prependComment(InstrumentComment comment) {
    // Ids already present are skipped, so pushing the same comment twice adds only one row.
    if(!positions.containsKey(comment.CommentId)) {
      viewTypes.add(0, CommentViewType.COMMENT);
      items.add(0, comment);
      incrementPositions();
      positions.put(comment.CommentId, 0);
      notifyItemInserted(0);
    }
  }

  /**
   * Inserts at the top and, once the list holds more than 3 rows, removes the row at trimPosition.
   * That index is read after the insert, so it counts the new row. `positions` is not changed
   * here.
   */
  public void prependCommentTrimmed(InstrumentComment comment, int trimPosition){
    viewTypes.add(0, CommentViewType.COMMENT);
    items.add(0, comment);
    notifyItemInserted(0);
    if (items.size() > 3){
      viewTypes.remove(trimPosition);
      items.remove(trimPosition);
      notifyItemRemoved(trimPosition);
    }
  }

  /**
   * Marks the comment with the given id; its row is drawn with the selected-item background.
   */
  public void highlightComment(String commentId){
    // Every row is rebound so that the old highlighted row loses its background and the new one
    // gains it.
    highlightedCommentId = commentId;
    notifyDataSetChanged();
  }

  public String getLastCommentId(){
    // Picks the last COMMENT row, skipping replies and the footer. At least one COMMENT row must
    // exist, or lastIndexOf gives -1 and get throws.
    return ((InstrumentComment) items.get(viewTypes.lastIndexOf(CommentViewType.COMMENT))).CommentId;
  }

  private void bindComment(CommentViewHolder holder, InstrumentComment comment, boolean isReply, int verticalLineVisibility) {
    ((BaseActivity) context).loadCircularImageWithGlide(holder.authorImage, comment.UserImage, 0);
    holder.commentTitle.setText(comment.UserName);
    // CommentDate is in seconds, so it is scaled to milliseconds for formatting.
    holder.commentDate.setText(AppUtils.formatDate(comment.CommentDate * 1000L, AppConsts.DATE_NEWS, context));
    CharSequence stringToBind = comment.CommentText;
    // For replies, the replied-to user's name is put in front of the text and styled. For example,
    // "anna" gets a span over indexes 0 to 4, followed by a space and the comment text.
    if (isReply && comment.reply_to_user != null && !TextUtils.isEmpty(comment.reply_to_user.user_name)) {
      SpannableStringBuilder sb = new SpannableStringBuilder();
      sb.append(comment.reply_to_user.user_name);
      sb.append(" ");
      sb.setSpan(new TextAppearanceSpan(context, R.style.ReplyUserNameSpanStyle), 0, (comment.reply_to_user.user_name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      sb.append(comment.CommentText);
      stringToBind = sb;
    }

    // Expanded ids show the full text; all others go through collapseText, which may shorten it
    // and add readMoreSuffix.
    if(expandedCommentIds.contains(comment.CommentId)) {
      holder.commentText.setText(stringToBind);
    }else{
      holder.commentText.collapseText(stringToBind);
    }
    holder.commentText.setOnLongClickListener(v -> {
      listener.onCopy(comment.CommentText);
      return true;
    });

    if(comment.CommentImage != null && comment.CommentImage.length() > 0){
      holder.commentOptionalImage.setVisibility(View.VISIBLE);
      ((BaseActivity)context).loadImage(holder.commentOptionalImage, comment.CommentImage);
      holder.commentOptionalImage.setOnClickListener(v -> listener.onOptionalImageClicked(comment.CommentImage, comment.CommentText));
    }else {
      holder.commentOptionalImage.setVisibility(View.GONE);
    }

    String commentRepliesCount = "(" + comment.TotalReplies + ")";
    holder.repliesCount.setText(commentRepliesCount);
    holder.replyLayout.setOnClickListener(v -> {
      // A reply looks up its parent row through `positions` and passes the parent comment along.
      // Failures, such as a parent not yet bound, are logged rather than thrown.
      if(isReply){
        try {
          listener.onReplyButtonClicked((InstrumentComment) items.get(positions.get(comment.ParentCommentId)), comment.CommentId, comment);
        }catch (Exception e){
          Crashlytics.setBool("isReplyInsideFragment", false);
          Crashlytics.setString("ParentCommentId", comment.ParentCommentId);
          Crashlytics.setBool("allListContainsParentId", positions.containsKey(comment.ParentCommentId));
          Crashlytics.setInt("allListSize", positions.size());
          Crashlytics.logException(e);
        }
      }else if(isReply){
        try {
          listener.onReplyButtonClicked((InstrumentComment) items.get(positions.get(comment.CommentId)), comment.CommentId, comment);
        }catch (Exception e){
          Crashlytics.setBool("isReplyInsideFragment", true);
          Crashlytics.setString("commentId", comment.CommentId);
          Crashlytics.setBool("allListContainsCommentId", positions.containsKey(comment.CommentId));
          Crashlytics.setInt("allListSize", positions.size());
          Crashlytics.logException(e);
        }
      }else {
        // A top-level comment is its own parent; "-1" and a null reply mean it is not answering a
        // reply.
        listener.onReplyButtonClicked(comment, "-1", null);
      }
    });

    holder.mainView.setBackgroundColor(comment.CommentId.equals(highlightedCommentId) ? context.getResources().getColor(R.color.gray_color_selected_item) : Color.TRANSPARENT);
    holder.mainView.setOnClickListener(v -> listener.onCommentClicked(comment));

    holder.commentText.setOnClickListener(v -> {
      // A tap on collapsed text expands it and remembers the id. Otherwise the tap opens the
      // comment, but only for top-level rows.
      if(holder.commentText.getText().toString().endsWith(readMoreSuffix)){
        holder.commentText.expandText();
        expandedCommentIds.add(comment.CommentId);
      } else if(!isReply) listener.onCommentClicked(comment);
    });

    holder.menuButton.setOnClickListener(v -> {
      listener.onMenuClicked(v, comment.CommentId, comment.CommentText);
    });

    // The reported flag shows when the current user's stored string contains this comment id; this
    // is a substring match on that string.
    if(reportedComments != null && !TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(reportedComments.get(currentUserId)) && reportedComments.get(currentUserId).contains(comment.CommentId)){
      holder.reportedFlag.setColorFilter(Color.parseColor(((BaseActivity) context).metaData.getSetting(R.string.bearish_color)), PorterDuff.Mode.SRC_IN);
      holder.reportedFlag.setVisibility(View.VISIBLE);
      holder.reported.setVisibility(View.VISIBLE);
    } else {
      holder.reportedFlag.setVisibility(View.GONE);
      holder.reported.setVisibility(View.GONE);
    }
    // The like color comes from a server setting string; a parse failure is logged and leaves the
    // icon color unchanged.
    if (comment.userVotedLike) {
      try {
        holder.likeIcon.setColorFilter(Color.parseColor(((BaseActivity) context).metaData.getSetting(R.string.like_color)), PorterDuff.Mode.SRC_IN);
        holder.likeNum.setTextColor(Color.parseColor(((BaseActivity) context).metaData.getSetting(R.string.like_color)));
        // A comment the user liked never shows a zero like count; "0" is raised to "1" on the
        // model itself.
        if (comment.num_likes.equals("0")) {
          comment.num_likes = "1";
        }
      } catch (Exception e) {
        Crashlytics.setString("likeColor", ((BaseActivity) context).metaData.getSetting(R.string.like_color));
        Crashlytics.logException(e);
      }
    } else {
      holder.likeIcon.setColorFilter(context.getResources().getColor(R.color.comment_bottom_line_text_color), PorterDuff.Mode.SRC_IN);
      holder.likeNum.setTextColor(context.getResources().getColor(R.color.comment_bottom_line_text_color));
    }
    holder.likeNum.setText(comment.num_likes);
    // Votes go to the listener only when it allows them; the counts change later through
    // likeComment, dislikeComment or removeVote.
    holder.like.setOnClickListener(v -> {
      if(listener.canSendVote()){
        listener.onVoteClicked(comment.CommentId, LIKE.getValue(), holder.like);
      }
    });

    if (comment.userVotedDislike) {
      try {
        holder.dislikeIcon.setColorFilter(Color.parseColor(((BaseActivity) context).metaData.getSetting(R.string.dislike_color)), PorterDuff.Mode.SRC_IN);
        holder.dislikeNum.setTextColor(Color.parseColor(((BaseActivity) context).metaData.getSetting(R.string.dislike_color)));
        if (comment.num_dislikes.equals("0")) {
          comment.num_dislikes = "1";
        }
      } catch (Exception e) {
        Crashlytics.setString("dislikeColor", ((BaseActivity) context).metaData.getSetting(R.string.dislike_color));
        Crashlytics.logException(e);
      }
    } else {
      holder.dislikeIcon.setColorFilter(context.getResources().getColor(R.color.comment_bottom_line_text_color), PorterDuff.Mode.SRC_IN);
      holder.dislikeNum.setTextColor(context.getResources().getColor(R.color.comment_bottom_line_text_color));
    }
    holder.dislikeNum.setText(comment.num_dislikes);
    holder.dislike.setOnClickListener(v -> {
      if(listener.canSendVote()){
        listener.onVoteClicked(comment.CommentId, DISLIKE.getValue(), holder.dislike);
      }
    });

    // Holders are reused across row kinds, so each branch sets the reply-only view state. Replies
    // get no row click, no reply counter and the connector line; top-level rows get their padding
    // reset.
    if (isReply) {
      holder.mainView.setClickable(false);
      hideReplyIndent(holder);
      holder.verticalLine.setVisibility(verticalLineVisibility);
    }else {
      holder.mainView.setPadding(0,0,0,0);
    }
  }

  public void hideReplyIndent(CommentViewHolder holder) {
    holder.repliesCount.setVisibility(View.GONE);
    holder.repliesIcon.setVisibility(View.GONE);
    // Sets the reply button's start margin to zero so it lines up at the row's start.
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.replyButton.getLayoutParams();
    params.setMarginStart(0);
    holder.replyButton.setLayoutParams(params);
  }

  private void bindPreviousReplies(PreviousRepliesViewHolder holder, String parentId){
    // A recycled holder may still show the spinner from an earlier tap, so the text is restored
    // first.
    if(holder.spinner.getVisibility() == View.VISIBLE) {
      holder.spinner.setVisibility(View.GONE);
      holder.previousRepliesText.setVisibility(View.VISIBLE);
    }
    holder.previousRepliesText.setOnClickListener(v -> {
      holder.previousRepliesText.setVisibility(View.GONE);
      holder.spinner.setVisibility(View.VISIBLE);
      // Replies held back by addReplies are shown at once; otherwise the listener is asked to
      // fetch this parent's replies.
      if(repliesByParentId.containsKey(parentId) && repliesByParentId.get(parentId).size() > 0) {
        addReplies(repliesByParentId.get(parentId), parentId);
      }else{
        listener.onPreviousClicked(parentId);
      }
    });
  }

  /**
   * Order matters: ordinals are the RecyclerView view type numbers.
   */
  enum CommentViewType {
    COMMENT,
    REPLY,
    SHOW_PREVIOUS,
    INFO,
    FOOTER,
    LOADING_COMMENT
  }

  /**
   * Callbacks that the adapter uses for every user action; it changes its own rows only through
   * the public methods above.
   */
  public interface CommentActionListener {

    void onReplyButtonClicked(InstrumentComment parentComment, String commentId, InstrumentComment comment);
    void onVoteClicked(String commentId, String operation, View viewPressed);
    void onCommentClicked(InstrumentComment comment);
    void onOptionalImageClicked(String link, String caption);
    void onPreviousClicked(String parentCommentId);
    boolean canSendVote();
    void onCopy(String comment);
    void onMenuClicked(View view, String commentId, String comment);

  }

}
