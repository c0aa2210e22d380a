/*
 * Shows the analysis list by placing an AnalysisPagerFragment for the intent's category. When
 * launched with a non-zero analysis ID, it also forwards straight to ArticleActivity. The toolbar
 * shows a back or menu button depending on the launch extras, plus a title and a search button,
 * and handleToolbarClick maps each button to its action. The back key steps the pager back to its
 * first logical page before it leaves the screen, and that page depends on text direction.
 */
package com.quaterex.investing.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;

import com.quaterex.investing.view.activities.base.BaseSlidingActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.datafragments.AnalysisPagerFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.SearchType;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * This class is an activity that represent analysis screen
 */
public class AnalysisActivity extends BaseSlidingActivity {

    /**
     * The extras written here are the ones onCreate reads back. If id is non-zero, the screen
     * forwards to the article on first creation.
     */
    public static Intent createIntent(Context context, int mmtId, int categoryId, long id, long ticketId, boolean isPushed) {
        Intent intent = new Intent(context, AnalysisActivity.class);
        intent.putExtra("mmt", mmtId);
        intent.putExtra(IntentKeys.CATEGORY_ID_EXTRAS, categoryId);
        intent.putExtra(IntentKeys.ANALYSIS_ID_EXTRAS, id);
        intent.putExtra(IntentKeys.ANALYSIS_TICKET_ID_EXTRAS, ticketId);
        intent.putExtra("from_push", isPushed);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animationZoomIn();
        mApp.setCurrentEntityType(EntitiesTypesEnum.ANALYSIS.getServerCode());

        // A missing category extra yields -1, which is still passed to the pager fragment.
        int categoryId = getIntent().getIntExtra(IntentKeys.CATEGORY_ID_EXTRAS, -1);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one already tagged.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().a();
            AnalysisPagerFragment analysisFragment = new AnalysisPagerFragment();
            Bundle arguments = new Bundle();
            arguments.putInt(IntentKeys.CATEGORY_ID_EXTRAS, categoryId);
            analysisFragment.setArguments(arguments);
            transaction.a(R.id.analysis_fragment, analysisFragment, getString(R.string.tag_analysis_pager_fragment));
            transaction.c();
        }

        if (savedInstanceState == null && getIntent().getExtras() != null) {
            // getLong returns 0 when the key is absent, so 0 means there is no article to open.
            if (getIntent().getExtras().getLong(IntentKeys.ANALYSIS_ID_EXTRAS) != 0) {

                long article_id = getIntent().getExtras().getLong(IntentKeys.ANALYSIS_ID_EXTRAS);
                int mmtId = getIntent().getExtras().getInt("mmt");
                long ticketId = getIntent().getExtras().getLong(IntentKeys.ANALYSIS_TICKET_ID_EXTRAS, 0);
                categoryId = getIntent().getExtras().getInt(IntentKeys.CATEGORY_ID_EXTRAS);

                //open the article screen
                Intent intent = ArticleActivity.createIntent(this, article_id, metaData.getCategoryName(mmtId, categoryId), "GCM push", true);
                intent.putExtra("from_push", getIntent().getExtras().getBoolean("from_push"));

                //pass the article ids flag on to the article screen
                if (getIntent().hasExtra(IntentKeys.SHOULD_ADD_ARTICLE_IDS)) {
                    intent.putExtra(IntentKeys.SHOULD_ADD_ARTICLE_IDS, true);
                }
                // CLEAR_TOP removes any instance of the article screen above this one in the task,
                // so the pushed article is not stacked on an older copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // When metadata has no analysis mmt, this screen finishes, so backing out of the
                // article does not land on an empty analysis list.
                if (!metaData.existMmt(R.string.mmt_analysis)) {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ActionBarBuilder toolbar;

        super.onPrepareOptionsMenu(menu);

        try {
            toolbar = new ActionBarBuilder(this, mApp);


            if (getSupportActionBar() != null) {

                final View btnView;
                // Launches flagged isFromNotification get a back button that finishes the screen.
                // All other launches get the menu button, which calls onHomeActionClick.
                if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isFromNotification") == true) {
                    btnView = toolbar.initItems(new int[]{R.drawable.btn_back, -1, R.drawable.btn_search});
                } else {
                    btnView = toolbar.initItems(new int[]{R.drawable.btn_menu, -1, R.drawable.btn_search});
                }

                for (int i = 0; i < toolbar.getItemsCount(); i++) {
                    if (toolbar.getItemView(i) != null) {
                        // The loop index is copied to a local because the lambda can only capture
                        // effectively final variables.
                        int index = i;
                        toolbar.getItemView(i).setOnClickListener((View v) -> handleToolbarClick(toolbar, index, v));
                    }
                }
                ((TextViewExtended) toolbar.getItemView(1)).setText(metaData.getTerm(R.string.opinion_title));
                getSupportActionBar().setCustomView(btnView);
            }
        } catch (NullPointerException e) {
            // Any NullPointerException while the toolbar is built is printed and ignored, and the
            // method still returns true.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Chooses the action by the drawable ID stored at the clicked slot, so the same slot can act
     * differently depending on which icon set was built.
     */
    private void handleToolbarClick(ActionBarBuilder toolbar, int i, View v) {
        switch (toolbar.getItemResourceId(i)) {
            case R.drawable.btn_back:
                finish();
                break;
            case R.drawable.btn_search:
                startActivity(SearchActivity.createIntent(SearchType.ANALYSIS, this));
                break;
            case R.drawable.btn_menu:
                onHomeActionClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer or menu takes the back press first, and nothing else happens.
        if (closeDrawer())
            return;

        if (handleMenuState())
            return;

        AnalysisPagerFragment fragment = (AnalysisPagerFragment) getSupportFragmentManager().a(getString(R.string.tag_analysis_pager_fragment));

        // In right-to-left layouts the last index is the first logical page. With 3 pages in RTL,
        // back at position 0 jumps to page 2, and a second back at page 2 leaves the screen. In
        // LTR, back at position 2 jumps to 0, and back at 0 leaves.
        if (mApp.isRtl()) {
            if (fragment.getCurrentPosition() == fragment.getCount() - 1) {
                super.onBackPressed();
            } else {
                fragment.goToPage(fragment.getCount() - 1);
            }

        } else {
            if (fragment.getCurrentPosition() == 0) {
                super.onBackPressed();
            } else {
                fragment.goToPage(0);
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The zoom animation runs after every finish, including those from the toolbar and from
        // onCreate.
        animationZoomIn();
    }

    @Override
    public void OnAlertCounterUpdate(int alertCount) {
        // The base update and the menu rebuild happen only for a logged-in user with a positive
        // alerts counter; otherwise the update is ignored.
        if (mApp.isLoggedIn() && mApp.getAlertsFeedCounter() > 0) {
            super.OnAlertCounterUpdate(alertCount);
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
        // Tags the footer ad request with the analysis server code as a string MMT_ID.
        builder.a("MMT_ID", "" + EntitiesTypesEnum.ANALYSIS.getServerCode());
    }

    @Override
    public boolean displayDrawer() {
        return true;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.analysis_activity;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
