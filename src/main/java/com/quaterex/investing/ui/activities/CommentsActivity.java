/*
 * Hosts either a saved-item comment view or a replies thread and guards leaving it. onCreate picks
 * the fragment from the STARTED_FROM_SAVED_ITEMS flag and keeps it in commentsFragment. It reuses
 * a fragment the FragmentManager already holds, such as after recreation, rather than adding
 * another. The back key and the action bar back item both go through onBackPressed. There, a
 * non-empty comment box brings up a quit confirmation dialog whose positive button finishes the
 * activity.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investingCN.R;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.ConfirmationDialogComponents;
import com.quaterex.investing.ui.fragments.ConfirmationDialogFragment;
import com.quaterex.investing.ui.fragments.RepliesFragment;
import com.quaterex.investing.ui.fragments.base.BaseCommentsFragment;
import com.quaterex.investing.ui.fragments.datafragments.SavedItemsCommentsFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Objects;

public class CommentsActivity extends BaseActivity {

  /**
   * Set in onCreate on either branch; onBackPressed reads it, so it must be set before any back
   * press.
   */
  private BaseCommentsFragment commentsFragment;

  /**
   * The positive button finishes the activity; the negative button only dismisses the dialog.
   */
  public void showQuitConfirmation() {

      String dialogTitle = metaData.getTerm(R.string.quit_without_posting);
      String positiveButton = metaData.getTerm(R.string.quit_button);
      String negativeButton = metaData.getTerm(R.string.go_back_button);

      ConfirmationDialogFragment quitConformationDialog = ConfirmationDialogFragment
              .newInstance(new ConfirmationDialogComponents("Quit Conformation", dialogTitle, positiveButton,
                      negativeButton));
      quitConformationDialog.setOnPositiveClicked(() -> finish());

    quitConformationDialog.show(Objects.requireNonNull(getSupportFragmentManager()), "quit_conformation_dialog");
  }

  @Override
  public void onBackPressed() {
    // An empty box closes the activity directly, without calling super.onBackPressed.
    if (commentsFragment.isCommentBoxEmpty()) {
      finish();
    } else {
      showQuitConfirmation();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getExtras();

    // The two branches look up an existing fragment differently: the saved-items one by container
    // id, the replies one by tag.
    if (getIntent().getBooleanExtra("STARTED_FROM_SAVED_ITEMS", false)) {

      FragmentManager fm = getSupportFragmentManager();
      commentsFragment = (BaseCommentsFragment) fm.findFragmentById(R.id.container_framelayout);
      if (commentsFragment == null) {
        // A missing comment id or language id defaults to 0.
        commentsFragment = SavedItemsCommentsFragment
                .newInstance(bundle.getLong(IntentConsts.INTENT_COMMENT_ID, 0), bundle.getInt(IntentConsts.INTENT_LANGUAGE_ID, 0));
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container_framelayout, commentsFragment);
        ft.commit();
      }

    } else {

      FragmentManager fm = getSupportFragmentManager();
      commentsFragment = (BaseCommentsFragment) fm.findFragmentByTag("REPLIES_FRAGMENT");
      if (commentsFragment == null) {
        FragmentTransaction ft = fm.beginTransaction();
        // The whole intent extras bundle is passed through to the replies fragment.
        commentsFragment = RepliesFragment.newInstance(bundle);
        ft.replace(R.id.container_framelayout, commentsFragment, "REPLIES_FRAGMENT");
        ft.commit();
      }

    }

    enterAnimationSlideIn();

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    final ActionBarManager manager = new ActionBarManager(this, mApp);

    String activityTitle = getIntent().getStringExtra("activity_title");

    if (getSupportActionBar() != null) {
      final View v = manager.initItems(R.drawable.btn_back, -1);
      manager.setTitleText(activityTitle);
      for (int i = 0; i < manager.getItemsCount(); i++) {
        if (manager.getItemView(i) != null) {
          final int index = i;
          // Back is routed through onBackPressed, so unsent text triggers the confirmation here as
          // well.
          manager.getItemView(i).setOnClickListener(view -> {

            if (manager.getItemResourceId(index) == R.drawable.btn_back) {
              onBackPressed();
            }
          });
        }
      }
      getSupportActionBar().setCustomView(v);

    }
    return true;
  }

  /**
   * Finishes without the empty-box check that onBackPressed makes.
   */
  @Override
  public void onHomeActionClick() {
    finish();
  }

  @Override
  public int getActivityLayout() {
    return R.layout.empty_activity;
  }

  @Override
  public String getAnalyticsScreenName() {
    return null;
  }

  @Override
  protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

  }
}
