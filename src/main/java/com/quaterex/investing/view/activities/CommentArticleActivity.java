/*
 * Shows the comments for a single article. onCreate reads the article id, comment type code,
 * title, subtitle, article type, video flag, screen name and user token from a nested bundle. It
 * builds a CommentArticleFragment from those values and hands it to a FragmentTransaction along
 * with the comment_article_container id. onCreateOptionsMenu fills the action bar with two slots:
 * a back button that closes the screen, and a text slot set to the localized "comments" term. No
 * footer ad targeting is added and no analytics screen name is reported.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.CommentArticleFragment;
import com.quaterex.investing_base.k.IntentExtras;
import com.quaterex.investing_base.model.CommentsTypeEnum;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class CommentArticleActivity extends BaseActivity {


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimationSlideIn();

        // Every article value comes from this one bundle under "COMMENTS_ARTICLE_BUNDLE", not from
        // top-level intent extras, so the launching intent has to put the bundle there.
        Bundle extras = getIntent().getBundleExtra("COMMENTS_ARTICLE_BUNDLE");

        // A missing id or type code falls back to -1 and is passed on as -1; the type code first
        // goes through CommentsTypeEnum.getByCode.
        long articleId = extras.getLong("COMMENT_ARTICLE_ITEM_ID", -1);
        int commentType = extras.getInt("comments_type", -1);
        String articleTitle = extras.getString("COMMENT_ARTICLE_ITEM_TITLE");
        String articleDate = extras.getString("COMMENT_ARTICLE_ITEM_SUB_TITLE");
        String articleType = extras.getString("ARTICLE_TYPE");
        boolean isVideoArticle = extras.getBoolean("IS_VIDEO_ARTICLE", false);
        String screenName = extras.getString(IntentExtras.SCREEN_NAME);
        int auth = extras.getInt(IntentExtras.USER_TOKEN, -1);

        // The fifth factory argument is always null here; the other eight arguments come from the
        // bundle.
        final CommentArticleFragment fragement = CommentArticleFragment
                .newInstance(articleId, CommentsTypeEnum.getByCode(commentType), articleTitle, articleDate, null,
                        articleType, isVideoArticle, screenName, auth);

        FragmentTransaction transaction = getSupportFragmentManager().a();
        transaction.b(R.id.comment_article_container, fragement);
        transaction.a();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, mApp);

        if (getSupportActionBar() != null) {

            // Two slots are requested: slot 0 gets the back drawable and slot 1 gets -1 instead of
            // a drawable. Slot 1 is later cast to TextViewExtended and given the "comments" text
            // as a label.
            final View customView = actionBarBuilder.initItems(new int[] {R.drawable.btn_back,-1});
            for (int i = 0; i < actionBarBuilder.getButtonCount(); i++) {

                if (actionBarBuilder.getButton(i) != null) {
                    final int index = i;
                    // The listener looks up the slot's drawable id when clicked, so only the
                    // btn_back slot closes the activity; a click on the -1 label slot does
                    // nothing.
                    actionBarBuilder.getButton(i).setOnClickListener(view -> {
                        if (actionBarBuilder.getButtonIdAt(index)==R.drawable.btn_back){
                            finish();
                        }
                    });
                }
            }

            ((TextViewExtended) actionBarBuilder.getButton(1))
                    .setText(metaData.getTerm(R.string.comments));

            getSupportActionBar().setCustomView(customView);
        }

        // Returns true even when there is no action bar, so the menu is still reported as shown.
        return true;
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.comment_article_activity;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder requestBuilder) {

    }

    @Override
    public boolean displayDrawer() {
        return true;
    }
}
