/*
 * Shows the ICO calendar screen. onCreate slides in, sets the window background and adds an
 * IcoCalendarFragment to the calendarPager container under a fixed tag. Each time the options menu
 * is prepared, the activity rebuilds a custom toolbar and wires its buttons. Filter and search
 * open other activities. Sort finds the fragment again by the same tag and hands the click to it,
 * so the tag used when adding and when looking up must stay identical.
 */
package com.quaterex.investing.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.quaterex.investingCN.R;
import com.quaterex.investing.view.activities.base.BaseSlidingActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.IcoCalendarFragment;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.analytics.AnalyticsEventBuilder;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class IcoCalendarActivity extends BaseSlidingActivity {

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimationSlideIn();
        getWindow().setBackgroundDrawableResource(R.color.c8);
        addCalendarFragment();
    }

    private void addCalendarFragment() {
        IcoCalendarFragment fragment = new IcoCalendarFragment();
        Bundle bundle = new Bundle();
        // An empty bundle is attached so that getArguments() on the fragment returns a Bundle
        // rather than null.
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .a()
                .b(R.id.calendarPager, fragment, TabletFragmentTagEnum.ICO_CALENDAR_FRAGMENT.name())
                .c();
    }

    @Override
    public void onHomeActionClick() {
        AppUtils.prepareMenuDrawer(getApplicationContext(), mMenuDrawer);
        mMenuDrawer.j();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        ActionBarBuilder builder = new ActionBarBuilder(this, mApp);
        // Positions in this array are the indices later passed to getItemView: 0 menu, 1 the -1
        // entry, 2 filter, 3 sort, 4 search. Reordering it means updating setToolbarClickListeners
        // to match.
        View actionBar = builder.buildView(new int[]{
                R.drawable.btn_menu,
                -1,
                mApp.isIcoFilterApplied() ? R.drawable.btn_filter_on_down : R.drawable.btn_filter_off_down,

                R.drawable.sort,
                R.drawable.btn_search,
        });

        builder.setTitle(metaData.getMmt(R.string.mmt_ico_calendar));
        setToolbarClickListeners(builder);
        getSupportActionBar().setCustomView(actionBar);
        return true;
    }

    /**
     * Each index is checked for null before a listener is attached, so a slot the builder did not
     * create is skipped. Index 1 never gets a listener.
     */
    public void setToolbarClickListeners(ActionBarBuilder builder) {

        if (builder.getItemView(0) != null)
            builder.getItemView(0).setOnClickListener(this::onMenuClick);

        if (builder.getItemView(2) != null)
            builder.getItemView(2).setOnClickListener(this::onFilterClick);

        if (builder.getItemView(3) != null)
            builder.getItemView(3).setOnClickListener(this::onSortClick);

        if (builder.getItemView(4) != null)
            builder.getItemView(4).setOnClickListener(this::onSearchClick);
    }

    private void onMenuClick(View view) {
        onHomeActionClick();
    }

    private void onFilterClick(View view) {
        new AnalyticsEventBuilder(this).addEvent(getString(R.string.analytics_event_ico_calendar_filter)).send();
        startActivity(new Intent(IcoCalendarActivity.this, IcoFilterPreferencesActivity.class));
    }

    private void onSortClick(View view) {
        // Looks the fragment up by the same tag used in addCalendarFragment. If nothing is
        // attached under that tag, the click does nothing.
        IcoCalendarFragment fragment = (IcoCalendarFragment) getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.ICO_CALENDAR_FRAGMENT.name());
        if (fragment != null) {
            fragment.handleSortClick();
        }
    }

    private void onSearchClick(View view) {
        startActivity(SearchActivity.createIntent(this));
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {
        // Concatenating with an empty string turns the server code into the String value that
        // addCustomTargeting takes.
        adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.ICO_CALENDAR.getServerCode());
    }

    @Override
    public boolean displayDrawer() {
        return true;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.calendar_activity;
    }
}
