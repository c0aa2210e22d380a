/*
 * Hosts the comment list for one article by placing a CommentsFragment in its container. The
 * fragment is built from fields read out of the "COMMENTS_ARTICLE_BUNDLE" intent bundle. The
 * action bar gets a back item and a localized "comments" title, and both the back item and the
 * home action finish the activity.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investingCN.R;
import com.quaterex.investing.data.enums.CommentsTypeEnum;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.CommentsFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class CommentArticleActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    enterAnimationSlideIn();

    // The intent must carry this bundle, because the following reads call methods on it directly.
    Bundle bundle = getIntent().getBundleExtra("COMMENTS_ARTICLE_BUNDLE");

    // Missing id, type code and language default to -1; the other string fields default to null.
    long articleID = bundle.getLong("COMMENT_ARTICLE_ITEM_ID", -1);
    int commentTypeCode = bundle.getInt("comments_type", -1);
    String articleTitle = bundle.getString("COMMENT_ARTICLE_ITEM_TITLE");
    String articleSubTitle = bundle.getString("COMMENT_ARTICLE_ITEM_SUB_TITLE");
    String articleType = bundle.getString("ARTICLE_TYPE");
    boolean isVideoArticle = bundle.getBoolean("IS_VIDEO_ARTICLE", false);
    String shareLink = bundle.getString(IntentConsts.ARTICLE_SHARE_LINK);
    int languageId = bundle.getInt(IntentConsts.INTENT_LANGUAGE_ID, -1);

    CommentsTypeEnum commentsType = CommentsTypeEnum.getByCode(commentTypeCode);

    CommentsFragment commentsFragment = CommentsFragment.newInstance(articleID, commentsType, articleTitle, articleSubTitle, null, articleType, isVideoArticle, shareLink, languageId);
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // replace swaps in a newly built fragment each time onCreate runs.
    ft.replace(R.id.comment_article_container, commentsFragment);
    ft.commit();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    final ActionBarManager manager = new ActionBarManager(this, mApp);

    if (getSupportActionBar() != null) {
      // The back item listener reacts only to the item whose resource is the back drawable.
      final View v = manager.initItems(R.drawable.btn_back, -1);
      for (int i = 0; i < manager.getItemsCount(); i++) {
        if (manager.getItemView(i) != null) {
          final int index = i;
          manager.getItemView(i).setOnClickListener(view -> {

            if (manager.getItemResourceId(index) == R.drawable.btn_back) {
              finish();
            }
          });
        }
      }
      // Item 1 is cast to TextViewExtended, so initItems must put a text view at that index for
      // these arguments.
      TextViewExtended title = (TextViewExtended) manager.getItemView(1);
      title.setText(metaData.getTerm(R.string.comments));
      getSupportActionBar().setCustomView(v);
    }
    return true;
  }

  @Override
  public void onHomeActionClick() {
    finish();
  }

  @Override
  protected int getActivityLayout() {
    return R.layout.comment_article_activity;
  }

  @Override
  public String getAnalyticsScreenName() {
    return null;
  }

  @Override
  protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

  }

}
