/*
 * Shows one economic event by hosting a CalendarOverviewFragment for the event ID from the intent.
 * The toolbar has back, bell and share buttons; the bell icon reflects whether the fragment
 * reports alerts, and it is hidden when AppUtils says an event alert cannot be added. Both bell
 * icons send an analytics event and start the fragment's alert flow. onResume starts the economic
 * calendar alerts service for logged-in users, and onPause stops it while the shared running flag
 * is set.
 */
package com.quaterex.investing.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.quaterex.investing.AlertsService;
import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.datafragments.CalendarOverviewFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.analytics.AnalyticsEventBuilder;
import com.quaterex.investing.data.enums.AlertsServiceTypesEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class CalendarActivity extends BaseActivity {

    private ActionBarBuilder toolbar;
    private CalendarOverviewFragment overviewFragment;

    /**
     * Public so other code can read it; it is -1 when the launch intent has no event ID.
     */
    public long eventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventId = getIntent().getLongExtra("economic_event_id", -1);

        Bundle extras = new Bundle();
        // Only the event ID is passed into the fragment's arguments.
        extras.putLong("economic_event_id", eventId);

        overviewFragment = CalendarOverviewFragment.newInstance(extras);

        getSupportFragmentManager().a().b(R.id.calendarPager, overviewFragment).c();

        enterAnimationSlideIn();
    }

    /**
     * Writes the extras that onCreate reads.
     */
    public static Intent createIntent(Context context, long eventId, int categoryId) {
        Intent intent = new Intent(context, CalendarActivity.class);
        intent.putExtra("economic_event_id", eventId);
        intent.putExtra(IntentKeys.CATEGORY_ID_EXTRAS, categoryId);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbar = new ActionBarBuilder(this, mApp);

        if (getSupportActionBar() != null) {

            final View btnView;
            // The bell icon depends on the fragment's getAlerts: the added icon when it is true,
            // the plus icon otherwise. Both map to the same click branch.
            if (overviewFragment.getAlerts()) {
                btnView = toolbar.initItems(new int[]{R.drawable.btn_back, -1, R.drawable.icn_alert_added, R.drawable.btn_share});
            }
            else{
                btnView = toolbar.initItems(new int[]{R.drawable.btn_back, -1, R.drawable.icn_alert_dialog_plus, R.drawable.btn_share});
            }
            // setItemVisibility is passed the drawable ID found at slot 2, which is the bell, so
            // the bell is hidden whichever icon was chosen.
            if (!AppUtils.canAddEventAlert(eventId, getApplicationContext())) {
                toolbar.setItemVisibility(toolbar.getItemResourceId(2), View.GONE);
            }
            toolbar.setTitle(metaData.getTerm(R.string.economic_event));

            for (int i = 0; i < toolbar.getItemsCount(); i++) {
                if (toolbar.getItemView(i) != null) {
                    int index = i;
                    // The index is copied because the lambda needs an effectively final value.
                    toolbar.getItemView(i).setOnClickListener((View v) -> handleToolbarClick(index, v));
                }
            }
            getSupportActionBar().setCustomView(btnView);
        }

        return true;
    }

    private void handleToolbarClick(int i, View v) {
        switch (toolbar.getItemResourceId(i)) {
            case R.drawable.btn_back:
                finish();
                break;
            case R.drawable.btn_share:
                overviewFragment.shareEconomicEvent();
                break;
            case R.drawable.btn_menu:
                onHomeActionClick();
                break;
            // The plus and added bells share one path, so tapping either one opens the alert flow
            // after the analytics event is sent.
            case R.drawable.icn_alert_dialog_plus:
                //intentionally fall through
            case R.drawable.icn_alert_added:
                //GA
                new AnalyticsEventBuilder(this)
                        .setCategory(getString(R.string.analytics_event_economic_event_screen))
                        .setAction(getString(R.string.analytics_event_economic_event_screen_event))
                        .setLabel(getString(R.string.analytics_event_economic_event_screen_event_taponbell))
                        .sendEvent();
                overviewFragment.startAddEconomicAlert();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out exit animation runs after each finish, including the one triggered by
        // onHomeActionClick.
        exitAnimationSlideOut();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The alerts service for the economic calendar runs only while this screen is in the
        // foreground and the user is logged in.
        if (mApp.isLoggedIn()) {
            mApp.startAlertsService(AlertsServiceTypesEnum.ECONOMIC_CALENDAR);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stop runs only when the shared flag says the service is running. The flag is then
        // cleared, so the next onResume must start it again.
        if (AppUtils.alertsServiceRunning) {
            stopService(new Intent(this, AlertsService.class));
            AppUtils.alertsServiceRunning = false;
        }
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
        // Targets the footer ad with the events server code as a string MMT_ID.
        builder.a("MMT_ID", "" + EntitiesTypesEnum.EVENTS.getServerCode());
    }

    @Override
    public boolean displayDrawer() {
        return true;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.calendar_activity;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
