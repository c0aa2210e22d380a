/*
 * Hosts one calendar screen at a time (economic or holidays, earnings, IPO, dividend, or a single
 * economic event) as a child fragment and swaps it through showOtherFragment. onCreateView picks
 * the first screen from the arguments, an item id or the saved calendar preference; after that the
 * calendar chooser dialog writes the preference and swaps the screen. prepareActionBar builds the
 * action bar for whatever tag is current and then wires its clicks, so it depends on
 * showOtherFragment having already set currentFragment and currentFragmentEnum. The economic and
 * holidays calendars share one pager tag and are told apart only by the saved calendar type
 * preference.
 */
package com.quaterex.investing.ui.fragments.containers;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.adapters.CalendarTypeAdapter;
import com.quaterex.investing.data.enums.CalendarTypes;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.CalendarFilterPreferencesActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.OnBoardingsManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.DividendCalendarPagerFragment;
import com.quaterex.investing.ui.fragments.EarningsCalendarPagerFragment;
import com.quaterex.investing.ui.fragments.IpoCalendarPagerFragment;
import com.quaterex.investing.ui.fragments.datafragments.EconomicCalendarPagerFragment;
import com.quaterex.investing.ui.fragments.datafragments.EconomicEventFragment;
import com.quaterex.investing.utilities.analytics.AnalyticsController;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.swiftkey.cornedbeef.CoachMark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.log.AppLogger;

/**
 * Also answers ad requests, adding a fixed targeting value for the events entity type.
 */
public class CalendarContainer extends Container implements FragmentCallbacks.AdCallbacks {

    /**
     * Cached so that inflation and the choice of first screen happen only once, even when
     * onCreateView runs again for the same instance.
     */
    private View rootView;
    private AlertDialog calendarsDialog;
    /**
     * Set only by the default branch of onCreateView and by the chooser dialog; the other entry
     * paths leave it null.
     */
    private CalendarTypes currentCalendarType;
    /**
     * Limits coach marks to one attempt per start; onStop clears it.
     */
    private boolean isOnBoardingShown = false;



    @Override
    public boolean onBackPressed() {
        // Back presses go straight to the container's previous-fragment navigation and report
        // whatever it returns.
        return showPreviousFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // Priority order: an explicit SCREEN_TAG argument wins, then an item id opens the
            // event details, and only otherwise is the saved calendar type used.
            if (getArguments() != null && getArguments().getSerializable("SCREEN_TAG") != null) {
                showOtherFragment((FragmentTag) getArguments().getSerializable("SCREEN_TAG"), getArguments());
            } else if (isItemIdExists()) {
                showOtherFragment(FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG, getArguments());
            }
            else {
                // save current type of calendar
                currentCalendarType = getCurrentCalendarType();
                showOtherFragment(currentCalendarType.fragmentTag, getArguments());
            }
        }

        return rootView;
    }



    @Override
    public int getFragmentLayout() {

        // showOtherFragment replaces the child at container_framelayout, so this layout has to
        // provide a view with that id.
        return R.layout.empty_activity;
    }

    @Override
    public View prepareActionBar(ActionBarManager manager) {
        View rootView = null;

        // getCurrentFragmentTag never returns null here; with no tag set it reports the economic
        // pager, so the economic branch runs.
        switch (getCurrentFragmentTag()) {

            case CALENDAR_ECONOMIC_PAGER_FRAGMENT: {
                // Holidays is read from the preference through getCurrentCalendarType, not from
                // the currentCalendarType field.
                boolean isHolidayCalendar = CalendarTypes.HOLIDAYS.name().equals(getCurrentCalendarType().name());
                // Each calendar keeps its own "filter is default" preference, and that preference
                // chooses the filter icon.
                int filterDefault = isHolidayCalendar ? R.string.pref_holidays_filter_default : R.string.pref_economic_filter_default;
                // Three economic layouts: tablet with the logo, phone opened from a notification
                // with a back button first, and plain phone.
                if (AppUtils.isTablet) {
                    rootView = manager.initItems(R.drawable.logo, R.layout.calendar_chooser_layout, -2, getCalendarFilterIcon(filterDefault), R.drawable.btn_search);
                } else if (isAdded() && getActivity().getIntent().getBooleanExtra("isFromNotification", false)) {
                    rootView = manager.initItems(R.drawable.btn_back, R.layout.calendar_chooser_layout, getCalendarFilterIcon(filterDefault), R.drawable.btn_search);
                } else {
                    rootView = manager.initItems(R.layout.calendar_chooser_layout, -2, getCalendarFilterIcon(filterDefault), R.drawable.btn_search);
                }

                // Holidays reuses the economic pager, so only the title text marks it apart.
                String economicCalendarTitle = meta.getMmt(CalendarTypes.ECONOMIC.mmtResource);
                if (isHolidayCalendar) {
                    economicCalendarTitle = meta.getMmt(CalendarTypes.HOLIDAYS.mmtResource);
                }
                TextViewExtended textView = rootView.findViewById(R.id.calendar_name);
                textView.setText(economicCalendarTitle);
            }
            break;

            case EARNINGS:
                if (AppUtils.isTablet) {
                    rootView = manager.initItems(R.drawable.logo, R.layout.calendar_chooser_layout, -2, getCalendarFilterIcon(R.string.pref_earnings_filter_default), R.drawable.btn_search);
                } else {
                    rootView = manager.initItems(R.layout.calendar_chooser_layout, -2, getCalendarFilterIcon(R.string.pref_earnings_filter_default), R.drawable.btn_search);
                }
                ((TextViewExtended) rootView.findViewById(R.id.calendar_name)).setText(meta.getMmt(CalendarTypes.EARNINGS.mmtResource));
                break;
            case IPO_CALENDAR:
                if (AppUtils.isTablet) {
                    rootView = manager.initItems(R.drawable.logo, R.layout.calendar_chooser_layout, -2, getCalendarFilterIcon(R.string.pref_ipo_filter_default), R.drawable.btn_search);
                } else {
                    rootView = manager.initItems(R.layout.calendar_chooser_layout, -2, getCalendarFilterIcon(R.string.pref_ipo_filter_default), R.drawable.btn_search);

                }
                ((TextViewExtended) rootView.findViewById(R.id.calendar_name)).setText(meta.getMmt(CalendarTypes.IPO.mmtResource));
                break;
            case DIVIDEND_CALENDAR:
                if (AppUtils.isTablet) {
                    rootView = manager.initItems(R.drawable.logo, R.layout.calendar_chooser_layout, -2, getCalendarFilterIcon(R.string.pref_dividend_filter_default), R.drawable.btn_search);
                } else {
                    rootView = manager.initItems(R.layout.calendar_chooser_layout, -2, getCalendarFilterIcon(R.string.pref_dividend_filter_default), R.drawable.btn_search);
                }
                ((TextViewExtended) rootView.findViewById(R.id.calendar_name)).setText(meta.getMmt(CalendarTypes.DIVIDEND.mmtResource));
                break;
            case CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG:
                // The event details screen builds its own action bar, so the view returned here
                // comes from that fragment.
                rootView = ((EconomicEventFragment)getCurrentFragment()).updateActionBar(manager);
                break;
        }
        // Listeners can be attached only after initItems has created the item views above.
        handleActionBarClicks(manager);

        // Coach marks are anchored to the calendar_name title, which the event screen's action bar
        // may not hold.
        if (getCurrentFragmentTag() != FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG) {
            if (rootView != null) {
                prepareOnBoardings(rootView.findViewById(R.id.calendar_name));
            }
        }


        return rootView;
    }

    /**
     * A missing preference counts as true. For example, if pref_earnings_filter_default was never
     * set, the result is btn_filter_off_down; only an explicit false, meaning custom filters,
     * gives btn_filter_on_down.
     */
    private int getCalendarFilterIcon(int defaultFilterKey) {

        if (mApp.getBooleanPref(defaultFilterKey, true)) {
            return R.drawable.btn_filter_off_down;
        } else {
            return R.drawable.btn_filter_on_down;
        }
    }

    @Override
    public void handleActionBarClicks(ActionBarManager manager) {
        boolean isHoliday = CalendarTypes.HOLIDAYS.name().equals(getCurrentCalendarType().name());
        // Both flags are computed once, at setup time, from the preference and the tag, and the
        // click lambdas capture them.
        boolean isEconomicCalendar = getCurrentFragmentTag() == FragmentTag.CALENDAR_ECONOMIC_PAGER_FRAGMENT && !isHoliday;
        final boolean finalIsEconomicCalendar = isEconomicCalendar;
        // Each item's action is known by its resource id, which the lambda looks up through
        // counter when the click happens.
        for (int i = 0; i < manager.getItemsCount(); i++) {
            if (manager.getItemView(i) != null) {
                final int counter = i;
                manager.getItemView(i).setOnClickListener(v -> {
                    int action = manager.getItemResourceId(counter);
                    // The tag is read again on each click, so the branch follows the screen shown
                    // at click time, while the captured flags keep their setup-time values.
                    switch (getCurrentFragmentTag()) {
                        case EARNINGS:
                        case IPO_CALENDAR:
                        case DIVIDEND_CALENDAR:
                        case CALENDAR_ECONOMIC_PAGER_FRAGMENT:
                            switch (action) {
                                case R.layout.calendar_chooser_layout:
                                    showCalendarChooser();
                                    new Tracking(getContext()).setCategory("Calendar").setAction("action bar click").setLabel("select calendar").sendEvent();
                                    break;
                                case R.drawable.btn_filter_on_down:
                                case R.drawable.btn_filter_off_down:
                                    // Only the non-holiday economic calendar sends this filter
                                    // event; the filter screen opens for every calendar.
                                    if (finalIsEconomicCalendar) {
                                        new Tracking(getActivity()).setCategory("Economic Calendar Filter").setAction("Economic Calendar Filter Events").setLabel("Filters accessed via filter icon").sendEvent();
                                    }
                                    openFilterScreenByCalendar(getCurrentFragmentTag());
                                    break;
                                case R.drawable.btn_search:
                                    Bundle bundle = new Bundle();
                                    if (finalIsEconomicCalendar || isHoliday) {
                                        // Without the analysis section the search tab sits one
                                        // position lower, so a position of 3 would become 2.
                                        int tabTag = meta.existMmt(R.string.mmt_analysis) ? SearchType.ECONOMIC.getPosition() : SearchType.ECONOMIC.getPosition() - 1;

                                        bundle.putInt(IntentConsts.TAB_TAG, tabTag);
                                    }

                                    // currentCalendarType is only set in onCreateView's default
                                    // branch and by the chooser; when the container opened on an
                                    // explicit screen tag or an event it may still be null here,
                                    // in which case the saved calendar type is used.
                                    new Tracking(getActivity()).setCategory("Calendar").setAction((currentCalendarType != null ? currentCalendarType : getCurrentCalendarType()).analyticsResource).setLabel("Tap On Magnifying Glass").sendEvent();
                                    // On tablets the search opens inside the menu fragment's
                                    // general container, which reads SCREEN_TAG from the bundle;
                                    // phones navigate inside this container.
                                    if (AppUtils.isTablet) {
                                        bundle.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
                                        ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
                                    } else {
                                        moveTo(FragmentTag.MULTI_SEARCH, bundle);
                                    }
                                    break;
                                case R.drawable.btn_back:
                                    // Opened from a notification, the whole activity is finished
                                    // rather than stepping back.
                                    if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("isFromNotification", false)) {
                                        getActivity().finish();
                                    } else {
                                        getActivity().onBackPressed();
                                    }
                                    break;
                            }
                            break;
                        case CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG:
                            // This cast holds because the tag for event details is set together
                            // with an EconomicEventFragment in showOtherFragment.
                            EconomicEventFragment ef = (EconomicEventFragment) getCurrentFragment();
                            switch (action) {
                                case R.drawable.btn_back:
                                    getActivity().onBackPressed();
                                    break;
                                case R.drawable.btn_share:
                                    ef.shareEconomicEvent();
                                    break;
                                case R.drawable.icn_alert_dialog_plus:
                                case R.drawable.icn_alert_added:
                                    // If an economic alert already exists, a dialog is shown and
                                    // no new alert is started.
                                    if (AppUtils.alertExists(getContext(), "ECONOMIC_ALERT_ID")) {
                                        AppUtils.showAlertExistsDialog(getContext(), meta);
                                    } else {
                                        new Tracking(getActivity()).setCategory("Calendar").setLabel("Tap on Bell icon").sendEvent();
                                        ef.startAddEconomicAlert();
                                    }
                                    break;
                            }
                            break;
                    }
                });
            }
        }
    }

    /**
     * Does nothing unless one of the four calendar pagers is showing.
     */
    public void showCalendarChooser() {
        int style;
        AlertDialog.Builder builder;
        FragmentTag currentFragmentTag = getCurrentFragmentTag();
        if (currentFragmentTag == FragmentTag.EARNINGS || currentFragmentTag == FragmentTag.CALENDAR_ECONOMIC_PAGER_FRAGMENT || currentFragmentTag == FragmentTag.IPO_CALENDAR || currentFragmentTag == FragmentTag.DIVIDEND_CALENDAR) {
            // The Holo dialog theme follows the app's dark or light setting.
            if (mApp.isDarkTheme()) {
                style = android.R.style.Theme_Holo_Dialog;
            } else {
                style = android.R.style.Theme_Holo_Light_Dialog;
            }
            builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), style));
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.generic_dialog_layout, null);
            ((TextViewExtended) dialogView.findViewById(R.id.tvDialogTitle)).setText(meta.getTerm(R.string.select_calendar));
            builder.setView(dialogView);
            ListView calendarsListView = (ListView) dialogView.findViewById(R.id.lvGeneric);
            // The list holds only the calendar types whose section resource exists, in enum
            // declaration order.
            CalendarTypeAdapter adapter = new CalendarTypeAdapter(getContext(), getCalendarTypesValues());
            calendarsListView.setAdapter(adapter);
            calendarsListView.setOnItemClickListener((parent, view, position, l) -> {
                // The position indexes a freshly rebuilt list; it matches the adapter's rows
                // because both come from the same filter in the same order.
                currentCalendarType = getCalendarTypesValues().get(position);
                mApp.setStringPrefRes(R.string.pref_calendar_type, currentCalendarType.name());
                calendarsDialog.dismiss();
                Bundle data = new Bundle();
                // Switching calendars adds no back stack entry, so back does not step through
                // earlier calendar choices.
                data.putBoolean("ADD_TRANSACTION_TO_BACK_STACK", false);
                showOtherFragment(currentCalendarType.fragmentTag, data);
            });
            // Kept in a field so the item listener and onPause can dismiss it.
            calendarsDialog = builder.create();
            calendarsDialog.show();
        }

    }

    private List<CalendarTypes> getCalendarTypesValues() {

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and
        // iterator.remove would throw UnsupportedOperationException.
        List<CalendarTypes> types = new ArrayList<>(Arrays.asList(CalendarTypes.values()));
        Iterator<CalendarTypes> iterator = types.iterator();
        while (iterator.hasNext()) {
            if (!meta.existMmt(iterator.next().mmtResource)) {
                iterator.remove();
            }
        }
        return types;
    }

    /**
     * Resolves the calendar to show from the preference and rewrites that preference when it names
     * a calendar whose section is missing.
     */
    private CalendarTypes getCurrentCalendarType() {

        // First item of the allowed by MMT calendars list is the default one
        String defaultCalendarType = getCalendarTypesValues() != null && getCalendarTypesValues().size() > 0 ? getCalendarTypesValues().get(0).name() : CalendarTypes.ECONOMIC.name();
        // The fallback is the first allowed type, or ECONOMIC when none are allowed. If the saved
        // value names a type that is no longer allowed, the preference is reset to that fallback,
        // which is returned. valueOf throws if the saved string is not a constant name.
        String savedCalendarType = mApp.getPrefString(R.string.pref_calendar_type, defaultCalendarType);
        if (!meta.existMmt(CalendarTypes.valueOf(savedCalendarType).mmtResource)) {
            mApp.setStringPrefRes(R.string.pref_calendar_type, defaultCalendarType);
        } else {
            defaultCalendarType = savedCalendarType;
        }
        return CalendarTypes.valueOf(defaultCalendarType);
    }

    @Override
    public void showOtherFragment(FragmentTag screenTag, Bundle data) {
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            switch (screenTag) {
                case CALENDAR_ECONOMIC_PAGER_FRAGMENT:
                    currentFragment = new EconomicCalendarPagerFragment();
                    // The pager cases create a Bundle when none is given, so they can always pass
                    // the initial-fragment flag.
                    if (data == null) {
                        data = new Bundle();
                    }
                    data.putBoolean("IS_INITIAL_FRAGMENT_IN_CONTAINER", true);
                    break;
                case EARNINGS:

                    currentFragment = new EarningsCalendarPagerFragment();

                    if (data == null) {
                        data = new Bundle();
                    }
                    data.putBoolean("IS_INITIAL_FRAGMENT_IN_CONTAINER", true);

                    break;

                case IPO_CALENDAR:

                    currentFragment = new IpoCalendarPagerFragment();

                    if (data == null) {
                        data = new Bundle();
                    }
                    data.putBoolean("IS_INITIAL_FRAGMENT_IN_CONTAINER", true);

                    break;


                case DIVIDEND_CALENDAR:

                    currentFragment = new DividendCalendarPagerFragment();

                    if (data == null) {
                        data = new Bundle();
                    }
                    data.putBoolean("IS_INITIAL_FRAGMENT_IN_CONTAINER", true);

                    break;

                // Event details get data exactly as passed, null included, and analytics sending
                // is switched on first.
                case CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG:
                    AnalyticsController.getInstance(getContext()).setShouldSendAnalyticsEvents(true);
                    currentFragment = new EconomicEventFragment();
                    break;
                // Other tags leave currentFragment as it was, and it is then replaced under the
                // new tag.
                default:
                    break;
            }

            currentFragment.setArguments(data);

            currentFragmentEnum = screenTag;

            // add fragment to View
            fragmentTransaction.replace(R.id.container_framelayout, currentFragment, currentFragmentEnum.name());

            // With null data, or with no ADD_TRANSACTION_TO_BACK_STACK key, the transaction goes
            // on the back stack; only an explicit false, as the chooser sends, skips it.
            if (data == null || data.getBoolean("ADD_TRANSACTION_TO_BACK_STACK", true)) {
                fragmentTransaction.addToBackStack(screenTag.name());
            }

            // commitAllowingStateLoss lets this commit even after state is saved.
            // executePendingTransactions applies it at once, so getCurrentFragment and the action
            // bar see the new child right away.
            fragmentTransaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.setBool("isAttachedField", isAttached);
            Crashlytics.setBool("isAdded", isAdded());
            Crashlytics.logException(e);
        }
    }

    @Override
    public void refreshDefaultFragment(Bundle data) {
        // Acts only while the economic pager is current, moving it to the page for screen_id; a
        // missing id (-1) leaves the page unchanged.
        if (currentFragment instanceof EconomicCalendarPagerFragment) {
            int screenId = -1;
            if (data != null) {
                screenId = data.getInt("screen_id", -1);
            }

            if (screenId != -1) {
                ((EconomicCalendarPagerFragment) currentFragment).goToPage(ScreenType.getByScreenId(screenId));
            }
        }
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder adRequest) {
        adRequest.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.EVENTS.getServerCode());
    }

    private void openFilterScreenByCalendar(FragmentTag filterScreenType) {

        // Holidays is read from the preference, defaulting to ECONOMIC, because both calendars
        // share one pager tag.
        boolean isHolidays = CalendarTypes.HOLIDAYS.name().equals(mApp.getPrefString(R.string.pref_calendar_type, CalendarTypes.ECONOMIC.name()));

        // On tablets the filter screen opens in the menu fragment; only the economic case sends
        // HOLIDAY_CALENDAR, and other tags leave fragmentTagEnum null.
        if (AppUtils.isTablet) {
            TabletFragmentTagEnum fragmentTagEnum = null;
            Bundle bundle = new Bundle();

            switch (filterScreenType) {
                case CALENDAR_ECONOMIC_PAGER_FRAGMENT:
                    fragmentTagEnum = TabletFragmentTagEnum.ECONOMIC_FILTERS_FRAGMENT;
                    bundle.putBoolean("HOLIDAY_CALENDAR", isHolidays);
                    break;
                case IPO_CALENDAR:
                    fragmentTagEnum = TabletFragmentTagEnum.IPO_CALENDAR_FILTER;
                    break;
                case EARNINGS:
                    fragmentTagEnum = TabletFragmentTagEnum.EARNINGS_FILTERS_FRAGMENT;
                    break;
                case DIVIDEND_CALENDAR:
                    fragmentTagEnum = TabletFragmentTagEnum.DIVIDEND_CALENDAR_FILTER;
                    break;
            }

            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(fragmentTagEnum, bundle);

        } else {
            // Phones open a separate filter activity, which gets the tag and the holidays flag.
            startActivity(CalendarFilterPreferencesActivity.createIntent(getActivity(), filterScreenType, isHolidays));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The chooser dialog is closed whenever the container pauses.
        if (calendarsDialog != null) {
            calendarsDialog.dismiss();
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private void prepareOnBoardings(View titleTextView) {
        // The general calendar coach mark comes first; the dividend one is tried only when the
        // first is not valid, and at most one is scheduled per start.
        if (!isOnBoardingShown) {
            OnBoardingsManager onBoardingsManager = OnBoardingsManager.getInstance(mApp);
            if (!showValidDialog(titleTextView, onBoardingsManager, R.string.pref_calendar_on_boarding, R.string.calendars_onboarding2)) {
                showValidDialog(titleTextView, onBoardingsManager, R.string.pref_dividend_calendar_on_boarding, R.string.dividend_calendar_onboard);
            } else onBoardingsManager.invalidateOnBoarding(getString(R.string.pref_calendar_on_boarding));
            isOnBoardingShown = true;


        }
    }

    /**
     * Returns true as soon as the coach mark is scheduled, not when it is shown. Display waits for
     * a layout pass in which the anchor has nonzero width; the listener then removes itself and
     * marks the onboarding as shown.
     */
    private boolean showValidDialog(final View viewToHighlight, final OnBoardingsManager onBoardingsManager, final int prefResId, final int termResId) {
        if (onBoardingsManager.isOnBoardingValid(getString(prefResId))) {
            viewToHighlight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (viewToHighlight.getWidth() > 0) {
                        viewToHighlight.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        com.swiftkey.cornedbeef.BubbleCoachMark.BubbleCoachMarkBuilder builder = new com.swiftkey.cornedbeef.BubbleCoachMark.BubbleCoachMarkBuilder(getActivity(), viewToHighlight,
                                meta.getTerm(termResId));
                        builder.setDismissOnAnchorTouch(true);
                        builder.setBubbleColour(getResources().getColor(R.color.show_case_bg_color));
                        builder.setPadding(10);
                        CoachMark showCase = builder.build();
                        showCase.setDismissOnTouchOutside(true);
                        showCase.show();
                        onBoardingsManager.onBoardingShown(getString(prefResId));
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag lets the coach marks be tried again after the next start.
        isOnBoardingShown = false;
    }

    /**
     * A null tag is logged and replaced with the economic pager tag, so callers that switch on the
     * result never get null.
     */
    public FragmentTag getCurrentFragmentTag() {
        FragmentTag currentFragmentEnum = this.currentFragmentEnum;
        if (currentFragmentEnum == null) {
            AppLogger.error("calendar fragment tag is null!");
            currentFragmentEnum = FragmentTag.CALENDAR_ECONOMIC_PAGER_FRAGMENT;
        }
        return currentFragmentEnum;
    }

}
