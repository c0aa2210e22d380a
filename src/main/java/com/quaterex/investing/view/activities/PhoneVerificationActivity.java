/*
 * Shows a PhoneOrEmailVerificationFragment in a drawerless screen with no footer ad. Its mode
 * comes from the "nextAction" extra, and the fragment supplies the action bar view.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.PhoneOrEmailVerificationFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class PhoneVerificationActivity extends BaseActivity {

    /**
     * Set in onCreate and read in onCreateOptionsMenu, which relies on onCreate having run.
     */
    private PhoneOrEmailVerificationFragment verificationFragment;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_phone_verification;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onHomeActionClick() {
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "nextAction" extra is required: "email_verification" selects mode 2, and any other
        // value selects mode 1.
        verificationFragment = PhoneOrEmailVerificationFragment.newInstance(
            //TODO: find a better way to differentiate
                getIntent().getStringExtra("nextAction").equals("email_verification")
                        ? 2
                        : 1
        );

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.b(R.id.phone_verificaion_activity_framelayout, verificationFragment);
        fragmentTransaction.a();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without an action bar the menu is not shown and false is returned.
        if (getSupportActionBar() != null) {
            ActionBarBuilder barBuilder = new ActionBarBuilder(this, mApp);
            getSupportActionBar().a(verificationFragment.getBarManagerCustomView(barBuilder));
            // If the fragment's bar has a first item view, that view acts as a back button.
            if (barBuilder.getItemView(0) != null) {
                barBuilder.getItemView(0).setOnClickListener(v -> onBackPressed());
            }
            return true;
        }
        return false;
    }
}
