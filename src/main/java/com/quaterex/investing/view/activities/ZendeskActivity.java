/*
 * Hosts the feedback fragment and copies the request-type and topic extras into its arguments. The
 * fragment is added only on first creation under a tag. onActivityResult later finds it by that
 * tag to pass it a picked image URI. The action bar offers a back icon that finishes the activity.
 * finish plays a slide-out animation that pairs with the slide-in started in onCreate.
 */
package com.quaterex.investing.view.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.ZendeskFeedbackFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class ZendeskActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimationSlideIn();

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        ZendeskFeedbackFragment fragment = new ZendeskFeedbackFragment();
        Bundle args = new Bundle();
        args.putString("SEND_FEEDBACK_REQUEST_TYPE",getIntent().getStringExtra("SEND_FEEDBACK_REQUEST_TYPE"));
        args.putString("SEND_FEEDBACK_TOPIC",getIntent().getStringExtra("SEND_FEEDBACK_TOPIC"));
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.a();
        // This tag string is the one onActivityResult uses to look the fragment up.
        ft.b(R.id.zendesk_container, fragment, "zendesk_fragment_tag");
        ft.c();
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {
        // Footer ads are not loaded here
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.zendesk_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //build action bar
        try {
            ActionBarBuilder ab = new ActionBarBuilder(this, mApp);
            if (getSupportActionBar() != null) {
                // The second slot is passed as -1. Click handlers are attached only to slots for
                // which the builder returns a view.
                View customView = ab.initItems(new int[]{R.drawable.btn_back, -1});
                for (int i = 0; i < ab.getItemCount(); i++) {
                    if (ab.getItemView(i) != null) {
                        final int position = i;
                        ab.getItemView(i).setOnClickListener(view -> onToolbarItemClicked(ab, position, view));
                    }
                }

                ab.setTitle(metaData.getTerm(R.string.request_header));
                getSupportActionBar().setCustomView(customView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void onToolbarItemClicked(ActionBarBuilder ab, int position, View view) {
        // Only the back icon has an action; any other item is ignored.
        switch (ab.getItemResourceId(position)) {
            case R.drawable.btn_back:
               finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit transition replaces the default one.
        exitAnimationSlideOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Only a successful result with request code 12312 is handled. Its data URI goes to the
        // fragment, which is skipped if it is no longer found by tag.
        if (resultCode == RESULT_OK && requestCode == 12312) {
            Uri ImageUri = returnedIntent.getData();
            FragmentManager fragmentManager = getSupportFragmentManager();
            ZendeskFeedbackFragment zendeskFeedbackFragment =
                    (ZendeskFeedbackFragment) fragmentManager.findFragmentByTag("zendesk_fragment_tag");
            if (zendeskFeedbackFragment != null) {

                zendeskFeedbackFragment.onAttachmentSelected(ImageUri);
            }
        }
    }
}
