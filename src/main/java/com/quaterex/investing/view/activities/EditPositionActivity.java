/*
 * Hosts an EditPositionFragment and passes it the launching intent's extras unchanged as its
 * arguments, so the fragment sees exactly what the caller put on the intent. The screen slides in
 * on create. onPrepareOptionsMenu builds an action bar with a back button and the localized "edit
 * position" title. Analytics reports the screen as "Holding Positions", and no footer ad targeting
 * is added.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.datafragments.EditPositionFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class EditPositionActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimationSlideIn();

        Fragment fragment = new EditPositionFragment();
        // The same extras bundle becomes the fragment's arguments; if the intent carries no
        // extras, the fragment gets null arguments.
        fragment.setArguments(getIntent().getExtras());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.b(R.id.container_framelayout, fragment);
        fragmentTransaction.a();
    }

    /**
     * The bar is built in onPrepareOptionsMenu, so a new builder and custom view are created each
     * time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, mApp);



        if (getSupportActionBar() != null) {

            View customView = actionBarBuilder.initItems(new int[] {R.drawable.btn_back,-1});
            actionBarBuilder.setTitle(metaData.getTerm(R.string.portfolio_edit_position));

            for (int i = 0; i < actionBarBuilder.getButtonCount(); i++) {
                if (actionBarBuilder.getButton(i) != null) {
                    final int index = i;
                    // Each listener checks its slot's drawable id when clicked; only the btn_back
                    // slot calls finish.
                    actionBarBuilder.getButton(i).setOnClickListener(view -> {
                        if (actionBarBuilder.getButtonIdAt(index)==R.drawable.btn_back){
                            finish();
                        }
                    });
                }
            }

            getSupportActionBar().setCustomView(customView);
        }

        return true;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Holding Positions";
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.empty_activity;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder requestBuilder) {

    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }
}
