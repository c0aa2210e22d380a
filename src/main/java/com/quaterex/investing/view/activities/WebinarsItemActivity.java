/*
 * Shows a single webinar by hosting a WebinarItemFragment in webinars_item_container. The fragment
 * is built either from the intent's extras when an "item_id" is present, or from a parcelable
 * Webinar plus a phone-verification flag. After recreation, the fragment already in the container
 * is reused and kept in webinarFragment. This keeps the share button in the custom action bar
 * talking to the fragment that is on screen. Back and the home action both finish the activity,
 * and footer ads are tagged with the webinars directory server code.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.WebinarItemFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Webinar;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class WebinarsItemActivity extends BaseActivity {

    /**
     * Must point at the fragment that is actually in the container, because the share click calls
     * shareWebinar on it.
     */
    private WebinarItemFragment webinarFragment;


    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adBuilder) {
        // Appending "" turns the numeric server code into the string value the targeting key
        // needs.
        adBuilder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode() + "");
    }

    @Override
    public void onHomeActionClick() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With an "item_id" extra the whole extras bundle goes to the fragment; otherwise the
        // Webinar parcelable and the "NEED_VERIFY_PHONE" flag (default false) are used.
        if (this.getIntent().hasExtra("item_id")) {
            webinarFragment = WebinarItemFragment.newInstance(getIntent().getExtras());
        } else {
            webinarFragment = WebinarItemFragment.fromWebinar((Webinar) this.getIntent().getParcelableExtra("WEBINARS_DATA"),
                    this.getIntent().getBooleanExtra("NEED_VERIFY_PHONE", false));

        }
        // On recreation the restored WebinarItemFragment replaces the one just built, so no second
        // copy is added. A transaction runs only on first creation, or when the container holds
        // something other than a WebinarItemFragment.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.webinars_item_container) instanceof WebinarItemFragment) {
            webinarFragment = (WebinarItemFragment) getSupportFragmentManager().findFragmentById(R.id.webinars_item_container);
        } else {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.b(R.id.webinars_item_container, webinarFragment);
            fragmentManager.a();
        }

        enterAnimationSlideIn();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {

            ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, this.mApp);

            if (this.getSupportActionBar() != null) {
                // Three slots: back, the title (-1), and share. Index 1 is cast to
                // TextViewExtended for the title below.
                View actionBarView = actionBarBuilder.createView(new int[]{R.drawable.btn_back, -1, R.drawable.btn_share});

                for (int i = 0; i < actionBarBuilder.getItemsCount(); i++) {
                    if (actionBarBuilder.getItemView(i) != null) {
                        final int items = i;
                        View itemView = actionBarBuilder.getItemView(i);
                        itemView.setOnClickListener(v -> {
                            // The drawable id is resolved at click time. Back finishes, share
                            // delegates to the fragment, and the title slot does nothing.
                            int drawableId = actionBarBuilder.getItemDrawableId(items);
                            if (drawableId == R.drawable.btn_back) {

                                WebinarsItemActivity.this.finish();

                            } else if (drawableId == R.drawable.btn_share) {
                                webinarFragment.shareWebinar();
                            }
                        });
                    }
                }

                ((TextViewExtended) actionBarBuilder.getItemView(1))
                        .setText(metaData.getTerm(R.string.webinars_title));
                this.getSupportActionBar().setCustomView(actionBarView);
            }

        } catch (NullPointerException e) {
            // A NullPointerException anywhere while building the bar is only logged, and the
            // method still returns true, so the menu may appear without the custom view.
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public String getAnalyticsScreenName() {
        // The screen name is a fixed string ending in ": ", and nothing is appended to it here.
        return "Specific Webinar: ";
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.webinars_item_activity;
    }

}
