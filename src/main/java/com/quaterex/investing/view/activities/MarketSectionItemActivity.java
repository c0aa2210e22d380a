/*
 * Shows one market section. The section type from the launching Intent is forwarded as the only
 * argument of a MarketSectionItemFragment placed in the container. The toolbar is rebuilt whenever
 * the options menu is prepared, with back and search buttons and a title looked up from the
 * section type's code. Clicks are dispatched by the drawable resource of the tapped item rather
 * than by its position.
 */
package com.quaterex.investing.view.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.quaterex.investingCN.R;
import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.MarketSectionItemFragment;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.network.NetworkConnectionChangeReceiver;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.SectionHeaderTypesEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class MarketSectionItemActivity extends BaseActivity{

    private BroadcastReceiver networkReceiver = new NetworkConnectionChangeReceiver();

    /**
     * Kept as a field because click handlers read item resource ids from it after
     * onPrepareOptionsMenu returns. Each menu preparation replaces it.
     */
    ActionBarBuilder toolbarButtons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = new Bundle();
        // The extra is passed through unchanged; if it is absent, the fragment receives a null
        // section type.
        b.putSerializable(IntentKeys.SECTION_TYPE, getIntent().getSerializableExtra(IntentKeys.SECTION_TYPE));
        MarketSectionItemFragment fragment = new MarketSectionItemFragment();
        fragment.setArguments(b);

        getSupportFragmentManager()
                    .a()
                    .b(R.id.container_framelayout, fragment)
                    .c();
    }


    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (getSupportActionBar() != null) {
            toolbarButtons = new ActionBarBuilder(this, mApp);
            View customView = toolbarButtons.buildView(
                    new int[]{
                            R.drawable.btn_back,
                            -1,
                            R.drawable.btn_search
                    });
            getSupportActionBar().setCustomView(customView);

            for (int i=0; i<toolbarButtons.getItemsCount(); i++) {
                if (toolbarButtons.getItemView(i) !=null) {
                    // Copies the loop index into a local the lambda can capture, since i keeps
                    // changing.
                    int position = i;
                    toolbarButtons.getItemView(i).setOnClickListener((view) -> MarketSectionItemActivity.this.onActionBarItemClick(position, view));
                }
            }

            // The cast requires the SECTION_TYPE extra to be a SectionHeaderTypesEnum, whose code
            // is used as the key for the title term.
            toolbarButtons.setTitle(metaData.getTerm(((SectionHeaderTypesEnum)getIntent().getSerializableExtra(IntentKeys.SECTION_TYPE)).getCode()));
        }

        return true;
    }

    private void onActionBarItemClick(int position, View view) {
        // Switching on the resource id keeps dispatch correct even if items move within the array.
        // The -1 entry and any other id fall through with no action.
        int clickedItemType = toolbarButtons.getItemResourceId(position);
        switch (clickedItemType) {
            case R.drawable.btn_back:{
                onHomeActionClick();
                break;
            }
            case R.drawable.btn_search:{
                Intent i = SearchActivity.createIntent(this);
                startActivity(i);
                break;
            }


        }
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {
        // Footer ads on this screen are tagged with the quotes entity code.
        adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.QUOTES.getServerCode());
    }

    @Override
    public boolean displayDrawer() {
        return true;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.empty_drawer_activity;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
