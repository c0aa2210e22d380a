/*
 * Shows a webinar consent screen by building a WebinarConsentFragment from the launching intent
 * and placing it in webinar_active_consent_container under the WEBINAR_ACTIVE_CONSENT_TAG name.
 * The action bar is built in onPrepareOptionsMenu with a back slot that closes the activity and a
 * title slot showing the enrollment term. The footer ad and home action are left empty, and the
 * side drawer is turned off.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.WebinarConsentFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Webinar;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Holds WebinarConsentFragment as a container
 */
public class WebinarActiveConsentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Webinar comes from the "WEBINARS_DATA" parcelable extra, and a missing
        // "NEED_VERIFY_PHONE" extra is read as false.
        WebinarConsentFragment consentFragment = WebinarConsentFragment.fromWebinar((Webinar) this.getIntent().getParcelableExtra("WEBINARS_DATA"),
                this.getIntent().getBooleanExtra("NEED_VERIFY_PHONE", false));

        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.b(R.id.webinar_active_consent_container, consentFragment,
                TabletFragmentTagEnum.WEBINAR_ACTIVE_CONSENT_TAG.name());
        fragmentManager.a();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, this.mApp);
        if (this.getSupportActionBar() != null) {
            // Slot 0 gets the back drawable and slot 1 gets -1, which becomes the title view. The
            // order matters because index 1 is cast to TextViewExtended further down.
            View actionBarView = actionBarBuilder.createView(new int[]{R.drawable.btn_back, -1});

            for (int i = 0; i < actionBarBuilder.getItemsCount(); i++) {
                if (actionBarBuilder.getItemView(i) != null) {
                    // The loop index is copied into a final local so the click lambda can capture
                    // it.
                    final int items = i;
                    View itemView = actionBarBuilder.getItemView(i);
                    itemView.setOnClickListener(v -> {
                        // The drawable id is looked up when the click happens, so only the back
                        // slot finishes the activity and the title slot ignores clicks.
                        if (actionBarBuilder.getItemDrawableId(items) == R.drawable.btn_back) {
                            this.finish();
                        }
                    });
                }
            }
            ((TextViewExtended) actionBarBuilder.getItemView(1))
                    .setText(this.metaData.getTerm(this.getString(R.string.enrollment)));
            this.getSupportActionBar().setCustomView(actionBarView);
        }

        // Returning true keeps the menu shown, even when there is no support action bar and
        // nothing was built.
        return true;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Active Consent";
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.webinar_active_consent_activity;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adBuilder) {

    }

    @Override
    public void onHomeActionClick() {

    }

    @Override
    public boolean displayDrawer() {
        return false;
    }
}
