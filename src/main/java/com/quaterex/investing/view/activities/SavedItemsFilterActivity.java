/*
 * Shows SavedItemsFilterFragment under a custom action bar that has a back item. It also marks the
 * footer ad request with the server code for saved items. The back item finishes the screen
 * through its own listener, so onHomeActionClick does nothing here.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.ui.fragments.SavedItemsFilterFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Shows the saved items filter screen.
 */
public class SavedItemsFilterActivity extends BaseActivity {

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
        // Concatenating with an empty string turns the numeric server code into the string value
        // that custom targeting expects; for example, a code of 5 is sent as "5".
        builder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.SAVED_ITEMS.getServerCode());
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    public void onHomeActionClick() {
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_saved_items_filter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SavedItemsFilterFragment fragment = new SavedItemsFilterFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.a();
        // The fragment is registered under the tag SAVED_ITEMS_FILTERS.
        ft.b(R.id.container_framelayout, fragment, "SAVED_ITEMS_FILTERS");
        ft.b();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // super is called first, but its result is ignored and the method always returns true.
        super.onCreateOptionsMenu(menu);
        ActionBarBuilder builder = new ActionBarBuilder(this, mApp);
        if (getSupportActionBar() != null) {
            // The bar has two slots: the back drawable at index 0, which gets the finish listener
            // below, and a -1 slot.
            View customView = builder.initItems(new int[]{R.drawable.btn_back, -1});
            builder.getItemView(0).setOnClickListener(view -> finish());
            builder.setTitle(metaData.getTerm(R.string.saved_items_filters));
            getSupportActionBar().a(customView);
        }
        return true;
    }
}
