/*
 * Connects comment and vote actions to screens through local broadcasts and one static listener,
 * and builds the comment dialogs and the comment action popup. registerReceivers must run before
 * any results arrive. commentReceiver handles add, save, share and report results, and
 * voteReceiver handles vote results. Each calls the matching method on listener and then clears
 * it, so a caller has to set listener again before every request. The popup's save, share and
 * report items start background work with the same action names the receivers listen for.
 */
package com.quaterex.investing.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.ListPopupWindow;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.InstrumentComment;
import com.quaterex.investing.data.enums.CommentsRequestValuesEnum;
import com.quaterex.investing.data.enums.SavedItemsFilterEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.components.CustomPopupAdapter;
import com.quaterex.investing.ui.components.PopupItemObject;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Map;

public class CommentsHelper {

    /**
     * One-shot callback target: every branch that calls it sets it to null afterwards, so results
     * that arrive later, or while it is null, are dropped.
     */
    public static CommentActionListener listener;

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach the two
     * receivers; unregisterReceivers undoes both registrations and clears listener.
     */
    public static void registerReceivers(Context context) {
        IntentFilter iff = new IntentFilter();
        iff.addAction("com.quaterex.investing.ACTION_ADD_INSTRUMENT_COMMENT");
        iff.addAction("com.quaterex.investing.ACTION_SAVE_COMMENT");
        iff.addAction("com.quaterex.investing.ACTION_GET_SHARE_URL");
        iff.addAction("com.quaterex.investing.ACTION_REPORT_COMMENT");
        LocalBroadcastManager.getInstance(context).registerReceiver(commentReceiver, iff);

        IntentFilter iffResponse = new IntentFilter();
        iffResponse.addAction("com.quaterex.investing.ACTION_GET_USER_VOTES");
        iffResponse.addAction("com.quaterex.investing.ACTION_SEND_USER_VOTE");
        LocalBroadcastManager.getInstance(context).registerReceiver(voteReceiver, iffResponse);
    }

    public static void unregisterReceivers(Context context) {
        listener = null;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(commentReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(voteReceiver);
    }

    /**
     * Checks the two flag extras before the action, so a no-agreement or pending flag wins
     * whatever the action is. An action broadcast whose BROADCAST_FINISHED_IS_SUCCESS extra is
     * missing or false falls through to the last branch; for example a failed save reaches
     * onCommentFailed, not onSavedComment.
     */
    public static BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("comment_no_agreement", false)) {
                if (listener != null) {
                    // Passes the parent comment id extra, which may be null for a top-level
                    // comment.
                    listener.onPrivacyNeeded(intent.getStringExtra("comment_parentComment_id"));
                    listener = null;
                }
            } else if (intent.getBooleanExtra("comment_in_pending", false)) {

                if (listener != null) {
                    listener.onPendingReceived();
                    listener = null;
                }

            } else if ("com.quaterex.investing.ACTION_ADD_INSTRUMENT_COMMENT".equals(intent.getAction()) && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {

                // A null or empty parent id means a top-level comment; any other value means the
                // added comment is a reply.
                if (intent.getStringExtra("comment_parentComment_id") == null || TextUtils.isEmpty(intent.getStringExtra("comment_parentComment_id"))) {
                    InstrumentComment comment = intent.getParcelableExtra("LAST_ADDED_COMMENT");

                    if (listener != null) {
                        listener.onCommentReceived(comment);
                        listener = null;
                    }

                } else {
                    InstrumentComment comment = intent.getParcelableExtra("LAST_ADDED_COMMENT");
                    if (listener != null) {
                        listener.onReplyReceived(comment);
                        listener = null;
                    }
                }
            } else if ("com.quaterex.investing.ACTION_SAVE_COMMENT".equals(intent.getAction()) && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                if (listener != null) {
                    listener.onSavedComment();
                    listener = null;
                }
            } else if ("com.quaterex.investing.ACTION_GET_SHARE_URL".equals(intent.getAction()) && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                if (listener != null) {
                    String shareUrl = intent.getStringExtra("INTENT_SHARE_URL");
                    String commentContent = intent.getStringExtra("INTENT_COMMENT_CONTENT");
                    listener.onSharedComment(shareUrl, commentContent);
                    listener = null;
                }
            } else if ("com.quaterex.investing.ACTION_REPORT_COMMENT".equals(intent.getAction()) && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                if (listener != null) {
                    String commentId = intent.getStringExtra(IntentConsts.INTENT_COMMENT_ID);
                    listener.onReportedComment(commentId);
                    listener = null;
                }
            } else {

                if (listener != null) {
                    // The message extra may be absent, in which case the listener gets null.
                    String errorMessage = intent.getStringExtra("ADD_COMMENT_FAILURE_MESSAGE");
                    listener.onCommentFailed(errorMessage);
                    listener = null;
                }
            }
        }
    };

    /**
     * The action is non-null here because the filter only lets the two vote actions through.
     */
    public static BroadcastReceiver voteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quaterex.investing.ACTION_GET_USER_VOTES")) {
                if (listener != null) {
                    listener.onUserVotesReceived();
                    listener = null;
                }
            } else if (intent.getAction().equals("com.quaterex.investing.ACTION_SEND_USER_VOTE")) {
                if (listener != null) {
                    // Voting is re-enabled before the outcome is known, so this also happens when
                    // the vote failed.
                    listener.setCanSendVote(true);
                    String commentId = intent.getStringExtra(IntentConsts.INTENT_COMMENT_ID);
                    if (commentId != null) {
                        // The outcome is read from the local UserVotes row for the comment: a like
                        // or dislike value reports that vote, and no row means the vote was
                        // removed. A row with any other value reports nothing beyond
                        // setCanSendVote.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            UserVotes userVotes = realm.where(UserVotes.class).equalTo("commentId", commentId).findFirst();
                            if (userVotes != null) {
                                UserVotes voteCopy = realm.copyFromRealm(userVotes);
                                if (voteCopy.getVote().equals(CommentsRequestValuesEnum.LIKE.getValue())) {
                                    listener.onLikeReceived(commentId);
                                } else if(voteCopy.getVote().equals(CommentsRequestValuesEnum.DISLIKE.getValue())){
                                    listener.onDislikeReceived(commentId);
                                }
                            } else {
                                listener.onUserVoteDeleted(commentId);
                            }
                            listener = null;
                        }
                    } else {
                        // Without a comment id the vote cannot be matched to a row, so it is
                        // reported as failed.
                        listener.onVoteFailed();
                        listener = null;
                    }
                }
            }
        }
    };

    /**
     * Shows a non-cancelable alert, so only the OK button closes it. The Holo dialog theme follows
     * the app's dark-theme setting, and analytics events are sent when the alert is shown and when
     * OK is tapped.
     */
    public static void showPendingCommentDialog(final InvestingApplication app, final Activity context, String title, String message) {

        int theme = app.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;

        // show dialog
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));

        builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(MetaDataHelper.getInstance(app).getTerm(R.string.Invite_popup_dismiss), (dialog, which) -> {
            dialog.dismiss();
            new Tracking(context).setCategory("Comments").setAction("Pending comment pop-up")
                    .setLabel("event pending comment pop up tap on OK").sendEvent();
        });
        AlertDialog alert = builder.create();
        if(!alert.isShowing()) {
            alert.show();
            new Tracking(context).setCategory("Comments").setAction("Pending comment pop-up")
                    .setLabel("pending comment pop up shown").sendEvent();
        }
    }

    /**
     * Shows comment as HTML in a WebView inside a borderless dialog.
     */
    public static void showPrivacyDialog(String comment, final Activity context, final PrivacyDialogListener listener) {

        LayoutInflater layoutInflater = context.getLayoutInflater();
        View promptView = layoutInflater.inflate(R.layout.comment_privacy_dialog, null);
        final Dialog guidline_dialog = new Dialog(context);
        guidline_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        guidline_dialog.setContentView(promptView);
        guidline_dialog.setCancelable(true);

        Window window = guidline_dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // The ok button fires the positive callback, the back button the negative one.
        View btnOk = guidline_dialog.findViewById(R.id.guidline_ok_button);
        View btnExit = guidline_dialog.findViewById(R.id.guidline_back_button);

        WebView wvContent = (WebView) guidline_dialog.findViewById(R.id.guidline_webView);

        WebSettings webSettings = wvContent.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // The HTML is passed as base64 so WebView.loadData does not read characters such as '#' or
        // '%' in the content as URL syntax.
        String encodedDiscaimer = Base64.encodeToString(comment.getBytes(), Base64.DEFAULT);
        wvContent.loadData(encodedDiscaimer, "text/html; charset=utf-8", "base64");
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true blocks every navigation, so links inside the text do nothing.
                return true;
            }
        });

        btnOk.setOnClickListener(v -> {
            listener.onPositiveClicked();
            guidline_dialog.dismiss();
        });
        btnExit.setOnClickListener(v -> {

            listener.onNegativeClicked();
            guidline_dialog.dismiss();

        });
        if(!guidline_dialog.isShowing()){
            guidline_dialog.show();
        }

        // The back key dismisses the dialog without calling either listener method, so callers
        // cannot assume one of them always runs.
        guidline_dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialogInterface.dismiss();
                return true;
            }
            return false;
        });
    }

    /**
     * Builds a popup menu anchored to clickedView with a save item, a share item unless sharing is
     * hidden, and a report item unless this user already reported the comment; each item closes
     * the popup after acting.
     */
    public static void showCommentPopup(final Activity activity, View clickedView, final MetaDataHelper meta, final String commentId, final String commentContent,
                                        final InvestingApplication app) {
        //init the popup
        final ListPopupWindow popup = new ListPopupWindow(activity);
        ArrayList<PopupItemObject> list = new ArrayList<>();

        list.add(new PopupItemObject(R.drawable.icn_save_items_drop_down, meta.getTerm(R.string.save_comment), menuItemView -> {

            // When signed in, the save is sent as ACTION_SAVE_COMMENT work, the action
            // commentReceiver listens for; otherwise the sign-in screen gets the same item id and
            // type extras.
            if (app.isLoggedIn()) {
                new Tracking(activity).setCategory("Content Engagement").setAction("Comments")
                        .setLabel("Save Comment").sendEvent();
                Intent saveItem = new Intent("com.quaterex.investing.ACTION_SAVE_COMMENT");
                saveItem.putExtra("INTENT_SAVED_ITEM_ID", commentId);
                saveItem.putExtra("INTENT_SAVED_ITEM_TYPE", SavedItemsFilterEnum.COMMENTS.getShortVal());

                WakefulIntentService.sendWakefulWork(activity, saveItem);

            } else {

                // On tablets activity must be a LiveActivityTablet, whose menu fragment shows the
                // login screen; phones start SignInOutActivity for a result with request code
                // 7272.
                if (AppUtils.isTablet) {
                    Bundle savedItem = new Bundle();
                    savedItem.putString("INTENT_SAVED_ITEM_ID", commentId);
                    savedItem.putString("INTENT_SAVED_ITEM_TYPE", SavedItemsFilterEnum.COMMENTS.getShortVal());
                    ((LiveActivityTablet)activity).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, savedItem);
                } else {
                    AppUtils.setSignInSource("Save Comment");
                    Intent i = new Intent(activity, SignInOutActivity.class);
                    i.putExtra("INTENT_SAVED_ITEM_ID", commentId);
                    i.putExtra("INTENT_SAVED_ITEM_TYPE", SavedItemsFilterEnum.COMMENTS.getShortVal());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivityForResult(i, 7272);
                }
            }

            popup.dismiss();
        }));

        if (!AppUtils.shouldHideShare(app)) {
            list.add(new PopupItemObject(R.drawable.icn_dd_share, meta.getTerm(R.string.share_comment), menuItemView -> {

                new Tracking(activity).setCategory("Content Engagement").setAction("Comments")
                        .setLabel("Share Comment").sendEvent();
                Intent shareComment = new Intent("com.quaterex.investing.ACTION_GET_SHARE_URL");
                // The id goes under INTENT_SAVED_COMMENT_ID, and the text under
                // INTENT_COMMENT_CONTENT, the extra commentReceiver reads back for
                // onSharedComment.
                shareComment.putExtra("INTENT_SAVED_COMMENT_ID", commentId);
                shareComment.putExtra("INTENT_COMMENT_CONTENT", commentContent);
                WakefulIntentService.sendWakefulWork(activity, shareComment);

                popup.dismiss();
            }));
        }

        if (!isCommentReported(app, commentId)) {

            list.add(new PopupItemObject(R.drawable.ic_report_comment, meta.getTerm(R.string.report_comment), menuItemView -> {

                if (app.isLoggedIn()) {
                    Intent intent = new Intent("com.quaterex.investing.ACTION_REPORT_COMMENT");
                    intent.putExtra(IntentConsts.INTENT_COMMENT_ID, commentId);
                    // Every report from this menu is sent with the SPAM flag type.
                    intent.putExtra("INTENT_COMMENT_FLAG_TYPE", CommentsRequestValuesEnum.SPAM.getValue());
                    WakefulIntentService.sendWakefulWork(activity, intent);
                } else {
                    AppUtils.setSignInSource("Report Spam");
                    // Signed-out users get the sign-in popup instead and no report is sent.
                    app.showSignInPopup(activity, meta, false, "TAG_STARTED_FROM_COMMENTS", null,
                            R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "",
                            new int[]{R.string.comments_sign_in_popup_text_1, R.string.comments_sign_in_popup_text_2});

                }

                popup.dismiss();
            }));
        }


        final CustomPopupAdapter adapter = new CustomPopupAdapter(meta, activity, list, app);

        //set the view/width/height/other...
        popup.setAdapter(adapter);
        //the popup generate requires a view to be the anchor
        popup.setAnchorView(clickedView);
        // Widths are in pixels: right-to-left layouts use a fixed 500, others the measured widest
        // row plus 10%, so a measured 300 becomes 330.
        if (app.isRtl()) {
            popup.setContentWidth(500);
        } else {
            double maxWidth = app.measureContentWidth(adapter);
            popup.setContentWidth((int) (maxWidth + 0.1 * maxWidth));
        }
        popup.show();
    }

    /**
     * Looks up the current user's entry in the reported-comments preference map. Together the
     * three conditions reduce to: signed in, entry present and non-empty, and entry text
     * containing commentId. For an entry holding "45" and id "45" the result is true; an empty
     * entry gives false because conditionTwo fails, and a signed-out user always gets false.
     */
    private static boolean isCommentReported(InvestingApplication app, String commentId) {

        Map<String, String> map = app.getPrefMap(R.string.pref_reported_comments);
        boolean conditionOne = app.isLoggedIn() && map != null
                && map.get(app.getUserDetails().userId) != null;
        if (!conditionOne) {
            return false;
        }

        boolean conditionTwo = map.get(app.getUserDetails().userId) == null
                || !TextUtils.isEmpty(map.get(app.getUserDetails().userId));

        boolean conditionThree = false;
        if (map.get(app.getUserDetails().userId) == null
                || TextUtils.isEmpty(map.get(app.getUserDetails().userId)) || map.get(app.getUserDetails().userId).contains(commentId)) {
            conditionThree = true;
        }
        return conditionOne && conditionTwo && conditionThree;
    }

    /**
     * Each call comes from one of the receivers above and is followed by the listener being
     * cleared, except setCanSendVote, which runs before the vote outcome call.
     */
    public interface CommentActionListener {
        void onCommentReceived(InstrumentComment instrumentComment);

        void onReplyReceived(InstrumentComment instrumentComment);

        /**
         * errMsg is the failure message extra and may be null.
         */
        void onCommentFailed(String errMsg);

        void onSavedComment();

        void onSharedComment(String shareUrl, String commentContent);

        void onReportedComment(String commentId);

        /**
         * Receives the parent comment id extra of the no-agreement broadcast.
         */
        void onPrivacyNeeded(String commentId);

        void onPendingReceived();

        /**
         * Only called here with true, before the vote outcome is reported.
         */
        void setCanSendVote(boolean canSend);

        void onUserVotesReceived();

        void onVoteFailed();

        void onLikeReceived(String commentId);

        void onDislikeReceived(String commentId);

        void onUserVoteDeleted(String commentId);
    }

    /**
     * Callbacks for showPrivacyDialog's two buttons; the dialog is dismissed right after either
     * one runs.
     */
    public interface PrivacyDialogListener {
        void onPositiveClicked();

        void onNegativeClicked();
    }
}
