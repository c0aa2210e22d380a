/*
 * Hosts an AuthorProfileFragment built from four launch extras: author ID, article count, image
 * and name. The options menu installs a custom toolbar with a back button and a localized title.
 * Pressing back finishes the screen, and the home action is disabled.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.AuthorProfileFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.model.ScreenType;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AuthorProfileActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction transaction = getSupportFragmentManager().a();
        // Missing extras give a count of 0 and null strings, and these are passed to the fragment
        // as they are.
        AuthorProfileFragment fragment = AuthorProfileFragment.newInstance(getIntent().getStringExtra("AUTHOR_ID"),
                getIntent().getIntExtra("AuthorProfileArticlesNumTag", 0),
                getIntent().getStringExtra("AuthorProfileImageTag"),
                getIntent().getStringExtra("AuthorProfileNameTag"));
        // The fragment goes into the container under a fixed tag, and the transaction is committed
        // at once.
        transaction.b(R.id.container_framelayout, fragment, "AuthorProfilePagerFragmentTag");
        transaction.c();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBarBuilder toolbar;
        try {
            toolbar = new ActionBarBuilder(this, mApp);

            if (getSupportActionBar() != null) {

                // The -1 in slot 1 leaves room for the title that setTitle fills.
                final View btnView = toolbar.initItems(new int[]{R.drawable.btn_back, -1});

                for (int i = 0; i < toolbar.getItemsCount(); i++) {
                    if (toolbar.getItemView(i) != null) {
                        int index = i;
                        toolbar.getItemView(i).setOnClickListener((View v) -> handleToolbarClick(toolbar, index, v));
                    }
                }

                toolbar.setTitle(metaData.getTerm(R.string.author_profile));
                getSupportActionBar().setCustomView(btnView);
            }
        } catch (NullPointerException e) {
            // A NullPointerException during toolbar setup is only printed, and the menu is still
            // created by the base class.
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void handleToolbarClick(ActionBarBuilder toolbar, int i, View v) {
        switch (toolbar.getItemResourceId(i)) {
            case R.drawable.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
        // Targets the footer ad by this screen's ID under Screen_ID rather than an MMT_ID.
        builder.a("Screen_ID", "" + ScreenType.AUTHOR_PROFILE.getScreenId());
    }

    @Override
    public boolean displayDrawer() {
        return true;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_drawer_ad;
    }

    /**
     * Left empty so the home action does nothing on this screen.
     */
    @Override
    public void onHomeActionClick() {
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
