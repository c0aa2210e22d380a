/*
 * Hosts a comment list that has a comment box, and protects an unsent draft from being lost.
 * onCreate picks either a saved-items fragment or a replies fragment, based on a flag in the
 * launching intent, and keeps it in commentsFragment. onBackPressed asks that fragment whether its
 * box is empty. If it is, the screen closes at once; otherwise showQuitDialog asks for
 * confirmation and closes only from the dialog's quit callback. The action bar back button goes
 * through the same check, but onHomeActionClick closes directly. The bar title comes from the
 * "activity_title" extra.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.ConfirmDialogParams;
import com.quaterex.investing.ui.fragments.CommentsFragment;
import com.quaterex.investing.view.fragments.datafragments.SavedItemsCommentsFragment;
import com.quaterex.investing.view.fragments.QuitConfirmDialog;
import com.quaterex.investing.ui.fragments.RepliesFragment;
import com.quaterex.investing_base.k.IntentExtras;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Objects;

public class CommentsActivity extends BaseActivity {

    /**
     * Holds whichever fragment onCreate installed; onBackPressed reads it, so it must be set
     * before the first back press.
     */
    private CommentsFragment commentsFragment;

    /**
     * Builds the message and both button labels from localized terms; finish is wired only to the
     * dialog's quit listener, so choosing the go-back button keeps the screen and its draft.
     */
    public void showQuitDialog() {

        String message = metaData.getTerm(R.string.quit_without_posting);
        String positiveText = metaData.getTerm(R.string.quit_button);
        String negativeText = metaData.getTerm(R.string.go_back_button);
        QuitConfirmDialog quitDialogFragment = QuitConfirmDialog.newInstance(new ConfirmDialogParams(
                "Quit Conformation", message, positiveText,
                negativeText));
        quitDialogFragment.setOnQuitListener(() -> finish());
        quitDialogFragment.show(Objects.requireNonNull(getSupportFragmentManager()), "quit_conformation_dialog");
    }

    @Override
    public void onBackPressed() {
        // For example, a user who has typed a reply and presses back sees the quit dialog instead
        // of losing the text.
        if (commentsFragment.isCommentBoxEmpty()) {
            finish();
        } else {
            showQuitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // The flag is read from the intent itself, while the ids come from getExtras(); if the
        // flag is absent it defaults to false, which selects the replies branch.
        boolean fromSavedItems = getIntent().getBooleanExtra("STARTED_FROM_SAVED_ITEMS", false);

        if (fromSavedItems) {
            // The item id and user token default to 0 when absent.
            commentsFragment = SavedItemsCommentsFragment.newInstance(bundle.getLong(IntentExtras.ITEM_ID, 0L),
                    bundle.getInt(IntentExtras.USER_TOKEN, 0));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
            fragmentTransaction.b(R.id.container_framelayout, commentsFragment);
            fragmentTransaction.a();

        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
            // The replies fragment receives the whole extras bundle and is added under the
            // "REPLIES_FRAGMENT" tag; the saved-items branch passes no tag.
            commentsFragment = RepliesFragment.newInstance(bundle);
            fragmentTransaction.b(R.id.container_framelayout, commentsFragment, "REPLIES_FRAGMENT");
            fragmentTransaction.a();
        }


        enterAnimationSlideIn();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, mApp);

        String title = getIntent().getStringExtra("activity_title");


        if (getSupportActionBar() != null) {

            View customView = actionBarBuilder.initItems(new int[] {R.drawable.btn_back,-1});
            // The title extra is passed as it is, including null if the caller did not set it.
            actionBarBuilder.setTitle(title);

            for (int i = 0; i < actionBarBuilder.getButtonCount(); i++) {
                if (actionBarBuilder.getButton(i) != null) {
                    final int index = i;

                    actionBarBuilder.getButton(i).setOnClickListener(view -> {
                        if (actionBarBuilder.getButtonIdAt(index)==R.drawable.btn_back){
                            // The button calls onBackPressed rather than finish, so the toolbar
                            // back button keeps the unsent-comment check.
                            onBackPressed();
                        }
                    });
                }
            }
            getSupportActionBar().setCustomView(customView);
        }

        return true;
    }

    @Override
    public void onHomeActionClick() {
        // The home action finishes directly, without the empty-box check.
        finish();
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder requestBuilder) {

    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    public int getActivityLayout() {
        return R.layout.empty_activity;
    }
}
