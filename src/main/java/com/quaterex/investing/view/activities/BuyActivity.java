/*
 * Hosts a BuyFragment, passing it only the analytics source extra. The toolbar has a back button
 * and a localized title. Activity results received here are forwarded to the fragment. The screen
 * has no drawer and adds no footer ad targeting.
 */
package com.quaterex.investing.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.BuyFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class BuyActivity extends BaseActivity {

    private BuyFragment fragment;
    private ActionBarBuilder toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragment = new BuyFragment();
        Bundle extras = new Bundle();
        // Only this one key is copied. If the launching intent lacks it, the fragment receives a
        // null string under the key.
        extras.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", getIntent().getStringExtra("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY"));
        fragment.setArguments(extras);
        getSupportFragmentManager().a().b(R.id.container_framelayout, fragment)
                .c();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Kept in a field so handleToolbarClick can look up which drawable sits at a clicked slot.
        toolbar = new ActionBarBuilder(this, mApp);

        final View btnView = toolbar.initItems(new int[]{R.drawable.btn_back, -1});
        for (int i = 0; i < toolbar.getItemsCount(); i++) {
            if (toolbar.getItemView(i) != null) {
                int index = i;
                toolbar.getItemView(i).setOnClickListener((View v) -> handleToolbarClick(index, v));
            }
        }

        toolbar.setTitle(metaData.getTerm(R.string.remove_ads_title));
        getSupportActionBar().setCustomView(btnView);

        return true;
    }

    private void handleToolbarClick(int i, View v) {
        switch (toolbar.getItemResourceId(i)) {
            case R.drawable.btn_back:
                onBackPressed();
                // After the back press, the menu is invalidated so the toolbar is rebuilt if the
                // screen is still shown.
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results arrive at the activity, so they are passed on to the fragment that handles them.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
        // do nothing for ads
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.empty_activity;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
