/*
 * Shows one market instrument: a header in the host's action bar, an info section with the latest
 * value and change, and a child pager with the instrument's screens. onCreateView loads the
 * QuoteComponent for the "item_id" argument from Realm, falling back to the preloaded
 * content-provider row, and init() then either draws from bundled or cached data or asks
 * MainService for fresh data. The service's answer arrives through getInstrumentReceiver, while
 * live ticks and market open/close changes arrive as EventBus events and are written back to
 * Realm. Receivers and the EventBus registration live between onResume and onPause, and the
 * shouldInitInfoSection and shouldInitPager flags make each section draw once until something
 * resets them.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.adapters.SiblingDropdownAdapter;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.Pairs_data;
import com.quaterex.investing.data.enums.ArrowTypesEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.data.enums.SerializibleQuoteComponent;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.events.QuoteClockEvent;
import com.quaterex.investing.data.events.ReInitSiblingsEvent;
import com.quaterex.investing.data.objects.Sibling;
import com.quaterex.investing.data.realm.RealmInitManager;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.PortfolioWatchlistManager;
import com.quaterex.investing.ui.activities.AddAlertActivity;
import com.quaterex.investing.ui.activities.ChartWebActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.behaviors.InfoSectionBehavior;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.AutoResizeTextView;
import com.quaterex.investing.ui.components.FlagImageView;
import com.quaterex.investing.ui.components.OnBoardingsManager;
import com.quaterex.investing.ui.components.ShareBuilder;
import com.quaterex.investing.ui.components.ShowCaseView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.datafragments.InstrumentPagerFragment;
import com.quaterex.investing.ui.fragments.realmfragments.OverviewFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investing.utilities.misc.HexColorValidator;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.swiftkey.cornedbeef.BubbleCoachMark;
import com.swiftkey.cornedbeef.CoachMark;

import io.realm.RealmChangeListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as the PortfolioWatchlistManager dialog listener (saving dialog and dialog visibility) and
 * answers the swipe-refresh layout's scroll-up question with the info section's collapsed state.
 */
public class InstrumentFragment extends BaseRealmFragment implements PortfolioWatchlistManager.PortfolioDialogListener, CustomSwipeRefreshLayout.ScrollUpHandler {
    /**
     * Holds the header views found in the siblings_panel action-bar layout; built once in
     * getActionBarView and dropped in onDestroy so the next call rebuilds it.
     */
    public static class AppBarView {
        public View root;
        public View sibilings;
        public AutoResizeTextView name;
        public TextView subtext;
        public ImageView flag;
        public TextView symbol;
        public TextView value;
        public TextView changePercent;
        public ImageView arrow;

        /**
         * Each lookup runs against the given root only, so any id missing from that layout leaves
         * its field null.
         */
        public AppBarView(View root) {
            this.root = root;
            sibilings = root.findViewById(R.id.siblingsPanel);
            name = (AutoResizeTextView) root.findViewById(R.id.instrumentFirstLine);
            subtext = (TextView) root.findViewById(R.id.instrumentSecondLine);
            flag = (ImageView) root.findViewById(R.id.siblingFlag);
            arrow = (ImageView) root.findViewById(R.id.dropdownArrow);
            symbol = (TextView) root.findViewById(R.id.instrument_value_symbol);
            value = (TextView) root.findViewById(R.id.instrument_value_number);
            changePercent = (TextView) root.findViewById(R.id.instrument_value_percentage);
        }
    }

    /**
     * Pre-market or after-hours row inside the info section; initExtendedView fills it and shows
     * its group, and initInfoSection hides the group when there is no extended-hours type.
     */
    public static class ExtendedView {
        public View itemView;
        public Group group;
        public TextView value;
        public TextView change;
        public TextView changePercent;
        public TextView time;
        public TextView type;
        public ImageView icon;
        public ImageView arrow;

        /**
         * Uses the info section's root, so the extended row's ids must exist inside that layout.
         */
        public ExtendedView(View root) {
            itemView = root;
            group = root.findViewById(R.id.instrumentExtended);
            value = root.findViewById(R.id.instrumentExtendedValue);
            change = root.findViewById(R.id.instrumentExtendedChange);
            changePercent = root.findViewById(R.id.instrumentExtendedPercent);
            time = root.findViewById(R.id.instrumentExtendedTime);
            type = root.findViewById(R.id.instrumentExtendedType);
            icon = root.findViewById(R.id.instrumentExtendedIcon);
            arrow = root.findViewById(R.id.instrumentExtendedArrow);
        }
    }

    /**
     * The info section under the header; the QuoteBlinkEvent handler only applies ticks while this
     * root is visible.
     */
    public static class InfoView {
        public View root;
        public TextView value;
        public TextView change;
        public TextView time;
        public TextView info;
        public ImageView clock;
        public ImageView arrow;
        public AppCompatImageView shareButton;
        public ExtendedView extendedView;

        public InfoView(View root) {
            this.root = root;
            extendedView = new ExtendedView(root);
            value = root.findViewById(R.id.instrumentValue);
            change = root.findViewById(R.id.instrumentDataChange);
            time = root.findViewById(R.id.instrumentInfoTime);
            info = root.findViewById(R.id.instrumentInfoText);
            clock = root.findViewById(R.id.instrumentClock);
            arrow = root.findViewById(R.id.instrumentArrow);
            shareButton = root.findViewById(R.id.instrumentShareButton);
        }
    }


    /**
     * Timber tag shared by every load-flow log in this class.
     */
    private final String LOG_INSTRUMENT_FLOW = "instrument_flow";

    /**
     * Cached across onCreateView calls; once set, onCreateView returns it without binding views or
     * loading data again.
     */
    private View rootView;
    private View progressBar;
    /**
     * Add-to-portfolio popup; onBackPressed dismisses it and consumes the back press while it is
     * showing.
     */
    private ListPopupWindow instrumentDialog;
    private PortfolioWatchlistManager instrumentUtils;
    private ProgressDialog saveToPortfolioProgressDialog;
    private Pairs_data.EarningNotification earningNotification;

    /**
     * Realm-managed quote for instrumentId, read and written on the UI Realm; null until found,
     * copied from preloaded data or created by a partial info-section init.
     */
    private QuoteComponent quoteComponent;

    public InfoView infoView;
    private AppBarView appBarView;

    /**
     * Child pager attached by initPager; null until then, which is why getCurrentScreenId and
     * getOverviewFragment check it.
     */
    private InstrumentPagerFragment pagerFragment;

    /**
     * Siblings list dialog and its adapter; the adapter is rebuilt by every successful
     * initSiblings pass.
     */
    private AlertDialog siblingsDialog;
    private SiblingDropdownAdapter siblingsAdapter;

    /**
     * Milliseconds a tick keeps the highlight background and bold header value before they revert.
     */
    private final int INFO_BLINK_INTERVAL = 900;
    /**
     * Milliseconds the device must stay sideways before the chart screen opens.
     */
    private final int ROTATION_DELAY = 500;

    /**
     * Non-null exactly while orientation tracking is active; rotateAction refuses to open the
     * chart when it is null.
     */
    private OrientationEventListener rotationListener;

    /**
     * Requested pager screen, read from the "screen_id" argument by initPager; -1 when absent.
     */
    public int screenId;
    public String instrumentName;

    /**
     * Coach marks chained from the bell to the star to the portfolio tab; clearBubbleShowCases
     * nulls them so pending dismiss callbacks stop the chain.
     */
    private CoachMark watchlistBottomNavShowCase, watchlistShowCase, alertShowCase;
    /**
     * Ad section names copied from the quote by initDfpValues and passed to the chart activity.
     */
    private String dfpSection, dfpInstrumentSection;
    /**
     * Chart onboarding overlay; onPause clicks it so its click handler removes it from the screen.
     */
    private ShowCaseView caseView;

    /**
     * Set from the "item_id" argument in onCreateView and replaced when the user picks a sibling.
     */
    private long instrumentId = 0;
    /**
     * Kept in step by dialogVisibilityChanged; while true, a sideways rotation does not open the
     * chart.
     */
    private boolean isAnyDialogVisible = false;

    /**
     * Filled by initSiblings; list positions match the adapter's rows, so a dialog click position
     * indexes straight into it.
     */
    private ArrayList<Sibling> siblings = new ArrayList<>();

    /**
     * initInfoSection draws only while this is true and always sets it back to false on exit.
     */
    private boolean shouldInitInfoSection = true;
    /**
     * initPager attaches a new pager only while this is true and then clears it; onSiblingsChange
     * sets it again.
     */
    private boolean shouldInitPager = true;
    private boolean isSavedInWatchlist = false;
    /**
     * startedHandler records that rotateAction is already queued, so repeated sideways readings
     * post it once.
     */
    private Handler rotationHandler = new Handler();
    private boolean startedHandler = false;

    /**
     * Handles the MainService answer to fetchInstrumentData. Only successful broadcasts not
     * flagged "is_from_overview" are used; the UI Realm is refreshed, the quote is queried again
     * for instrumentId and, if present, the info section, ad values, pager, siblings and
     * header-height behavior are all redone.
     */
    private BroadcastReceiver getInstrumentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA".equals(intent.getAction())) {
                if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                    if (!intent.getBooleanExtra("is_from_overview", false)) {
                        RealmManager.refreshRealmInstance();
                        quoteComponent = RealmManager
                                .getUIRealm()
                                .where(QuoteComponent.class)
                                .equalTo("componentId", instrumentId)
                                .findFirst();
                        if (quoteComponent != null) {
                            // The stored answer refills the header also after an earlier pass (a
                            // live tick's write may have fired the change listener first).
                            shouldInitInfoSection = true;
                            initInfoSection(quoteComponent);
                            initDfpValues();
                            // A no-op unless shouldInitPager is true, that is on the first load or
                            // after a sibling change.
                            initPager();
                            initSiblings(false);
                            ((InfoSectionBehavior) ((CoordinatorLayout.LayoutParams) rootView.findViewById(R.id.instrumentPager)
                                    .getLayoutParams())
                                    .getBehavior())
                                    .recalculateHeight();
                        }
                        // Hidden on every successful answer, even when no quote row was found; on
                        // a failed answer the spinner stays visible.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Runs ROTATION_DELAY after the device turned sideways. It opens the chart only when no dialog
     * is visible, tracking is still active and the pager is on the chart screen; it stops tracking
     * first so later readings cannot open the chart again before onResume rebuilds the listener.
     */
    private Runnable rotateAction = new Runnable() {
        @Override
        public void run() {
            if (!isDialogVisible() && rotationListener != null) {
                if (InstrumentFragment.this.isRotationScreen()) {
                    disableRotationListener();
                    Intent chartIntent = ChartWebActivity.createIntent(getActivity(), instrumentId, dfpSection, dfpInstrumentSection);
                    // pagerFragment is non-null here because isRotationScreen checked it.
                    chartIntent.putExtra("FIREBASE_BUNDLE", pagerFragment.getFirebaseMetaData());
                    startActivity(chartIntent);
                }
            }
        }
    };

    /**
     * Second half of subscribeInstrumentToSocket. When the unsubscribe action is received it
     * unregisters itself, so each registration triggers one subscribe request carrying this
     * quote's id and its open/closed exchange id.
     */
    private BroadcastReceiver socketUnSubscribeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE".equals(intent.getAction())) {
                // A missing or deleted quote returns before unregistering, so the receiver stays
                // registered for a later broadcast until onPause removes it.
                if (quoteComponent == null || !quoteComponent.isValid()) {
                    return;
                }

                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

                Intent openIntent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
                // Both ids go out as ArrayList extras, one element each.
                ArrayList<Long> quoteList = new ArrayList<>();
                quoteList.add(quoteComponent.getId());
                openIntent.putExtra("INTENT_SOCKET_QUOTE_IDS", quoteList);
                if (quoteComponent != null) {
                    ArrayList<String> openMarkets = new ArrayList<String>();
                    openMarkets.add(quoteComponent.getZmqIsOpen());
                    openIntent.putExtra("INTENT_SOCKET_OPEN_CLOSED_EXCHNAGE_IDS", openMarkets);
                } else {
                    timber.log.Timber.tag("dev_user").d("quote component == null while trying to subscribe to socket changes ");
                }
                WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), openIntent);
            }
        }
    };

    /**
     * Handles the answer to fetchSiblings: success rebuilds the list from the content provider;
     * failure hides the dropdown arrow, and the header click handler opens the dialog only while
     * that arrow is visible.
     */
    private BroadcastReceiver siblingsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_GET_SIBLINGS".equals(intent.getAction())) {
                if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                    initSiblings(false);
                } else {
                    appBarView.arrow.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Shows the chart tap-and-hold overlay once per onboarding key, and only while the current
     * page is the overview. It is the dismiss callback of the last coach mark. Two views are added
     * to mainContent, a blank described view and the overlay, and a click on the overlay removes
     * both.
     */
    private void showChartOnBoarding() {
        OnBoardingsManager onBoardingsManager = OnBoardingsManager.getInstance(mApp);
        boolean shouldDisplayTooltips = onBoardingsManager.isOnBoardingValid("pref_chart_on_boarding");

        if (shouldDisplayTooltips) {
            if (getCurrentScreenId() == ScreenType.INSTRUMENTS_OVERVIEW.getScreenId()) {
                if (getActivity() == null) return;

                caseView = new ShowCaseView(getContext(), null);
                // The overlay's vertical position is the info section's measured height plus a
                // fixed 110.
                caseView.setView(infoView.root.getHeight() + 110,
                                 meta.getTerm(R.string.chart_onboarding_taphold),
                                 meta.getTerm(R.string.chart_onboarding_singletap));

                final View clickableView = new View(getContext());
                clickableView.setContentDescription("on_boarding");
                ((ViewGroup) getActivity().findViewById(R.id.mainContent)).addView(clickableView);

                ((ViewGroup) getActivity().findViewById(R.id.mainContent)).addView(caseView);
                caseView.setOnClickListener(v -> {
                    ((ViewGroup) getActivity().findViewById(R.id.mainContent)).removeView(v);
                    ((ViewGroup) getActivity().findViewById(R.id.mainContent)).removeView(clickableView);
                });
                // The onboarding is marked shown as soon as it is added, not when the user
                // dismisses it.
                onBoardingsManager.onBoardingShown("pref_chart_on_boarding");
            }
        }
    }

    /**
     * Writes a live tick into the info section and flashes the value's background in the tick's
     * colour for INFO_BLINK_INTERVAL. The change line wraps the percent in parentheses: change
     * "+1.20" and percent "+0.5%" become the format arguments "+1.20" and "(+0.5%)".
     */
    private void blinkView(QuoteBlinkEvent quoteBlinkEvent) {
        if (infoView != null) {
            infoView.value.setText(quoteBlinkEvent.lastValue);
            infoView.value.setBackgroundColor(quoteBlinkEvent.blinkColor);

            new Handler().postDelayed(() -> infoView.value.setBackgroundColor(Color.TRANSPARENT), INFO_BLINK_INTERVAL);

            infoView.time.setText(AppUtils.formatTime(quoteBlinkEvent.timeStamp));
            infoView.change.setText(
                    mApp.getResources().getString(R.string.quote_change_value,
                            quoteBlinkEvent.changeValue,
                            "(" + quoteBlinkEvent.changePercent + ")"));
            infoView.change.setTextColor(quoteBlinkEvent.fontColor);
            infoView.arrow.setImageResource(quoteBlinkEvent.arrowResId);
        }
    }

    /**
     * Fills the expanded header: name, subtext (currency for indices, the header subtext
     * otherwise), flag and the siblings arrow. The arrow shows only with at least two siblings,
     * which also decides whether the siblings dialog can open.
     */
    private void updateBarView() {
        if (quoteComponent != null && appBarView != null) {
            appBarView.name.setText(quoteComponent.getPair_name());
            if (quoteComponent.isIndexInstrument()) {
                appBarView.subtext.setText(quoteComponent.getCurrency_in());
            } else {
                appBarView.subtext.setText(quoteComponent.getPair_innerpage_header_subtext());
            }

            // A result of 0 means there is no bundled flag for that country code, so the flag
            // image is loaded from the quote's flag value with the global flag as the fallback.
            if (AppUtils.getCountryFlagResource(quoteComponent.getExchange_flag_ci(), getContext()) == 0) {
                ((BaseActivity) getActivity()).loadImage(appBarView.flag, quoteComponent.getExchange_flag(), R.drawable.d0global);
            } else {
                appBarView.flag.setImageResource(AppUtils.getCountryFlagResource(quoteComponent.getExchange_flag_ci(), getContext()));
            }
            ImageView arrow = appBarView.arrow;
            arrow.setVisibility(siblings.size() >= 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Used before any quote exists: the header shows the name, exchange name and flag passed in
     * the arguments, each defaulting to an empty string.
     */
    private void updateBarViewWithPartialData(View view) {
        ((AutoResizeTextView) view.findViewById(R.id.instrumentFirstLine)).setText(getArguments().getString("instrument_name", ""));
        ((TextViewExtended) view.findViewById(R.id.instrumentSecondLine)).setText(getArguments().getString("INSTRUMENT_EXCHANGE_NAME", ""));
        ((FlagImageView) view.findViewById(R.id.siblingFlag)).setImageResource(AppUtils.getCountryFlagResource(getArguments().getString("INSTRUMENT_EXCHANGE_FLAG", ""), getContext()));
    }

    /**
     * Fills the collapsed header: symbol (the name for indices), last value and coloured change
     * percent. With animate, the value turns bold for INFO_BLINK_INTERVAL; the delayed reset
     * checks appBarView because onDestroy may have cleared it.
     */
    private void updateCollapsedBarView(boolean animate) {
        if (quoteComponent != null && appBarView != null) {
            if (quoteComponent.isIndexInstrument()) {
                appBarView.symbol.setText(quoteComponent.getPair_name());
            } else {
                appBarView.symbol.setText(quoteComponent.getPair_symbol());
            }

            appBarView.value.setText(quoteComponent.getLast());
            appBarView.changePercent.setText(quoteComponent.getChange_precent());
            appBarView.changePercent.setTextColor(HexColorValidator.parseColor(quoteComponent.getPair_change_color()));

            if (animate) {
                appBarView.value.setTypeface(Typeface.DEFAULT_BOLD);
                appBarView.value.requestLayout();

                new Handler().postDelayed(() -> {
                    if (appBarView != null) {
                        appBarView.value.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }, INFO_BLINK_INTERVAL);
            }
        }
    }

    /**
     * Maps an arrow code to a small arrow drawable; a null or unknown code, or NONE, gives the
     * grey arrow.
     */
    private int getSmallDrawableDirectionResource(String code) {
        ArrowTypesEnum arrowType = ArrowTypesEnum.getByCode(code);

        if (arrowType != null) {
            switch (arrowType) {
                case UP_RED:
                    return R.drawable.icn_small_arrow_up_red;
                case UP_GREEN:
                    return R.drawable.icn_small_arrow_green;
                case DOWN_RED:
                    return R.drawable.icn_small_arrow_red;
                case DOWN_GREEN:
                    return R.drawable.icn_small_arrow_down_green;
                case DOWN_BLUE:
                    return R.drawable.icn_small_arrow_down_blue;
                case NONE:
                    return R.drawable.icon_arrow_grey_small;
            }
        }

        return R.drawable.icon_arrow_grey_small;
    }

    /**
     * Keeps the last known ad sections when the quote is null.
     */
    private void initDfpValues() {
        if (quoteComponent != null) {
            dfpInstrumentSection = quoteComponent.getDfp_SectionInstrument();
            dfpSection = quoteComponent.getDfpSection();
        }
    }

    /**
     * Requests the opposite of the current watchlist state. On success the state is read back from
     * the manager rather than flipped locally, and the icon of the clicked view's first child,
     * which must be an ImageView inside a LinearLayout, is swapped.
     */
    private void handleStarClick(View v) {
        instrumentUtils.updateWatchlist(getContext(), instrumentId, !isSavedInWatchlist, (success, message) -> {
            if (saveToPortfolioProgressDialog != null && saveToPortfolioProgressDialog.isShowing()) {
                saveToPortfolioProgressDialog.dismiss();
            }
            if (!TextUtils.isEmpty(message)) {
                mApp.showSnackbar(getActivity().findViewById(android.R.id.content), message);
            }
            if (success) {
                isSavedInWatchlist = instrumentUtils.isQuoteTracked(instrumentId);
                ((ImageView) ((LinearLayout) v).getChildAt(0)).setImageResource(getStarIconResource());
            }
        });
    }

    /**
     * Builds the portfolio popup from three flags: quote excluded from holdings ("true"), earnings
     * alert on ("yes"), and whether the current page id equals the earnings server code. The popup
     * is anchored to the tapped button and aligned to its end.
     */
    private void showAddToPortfolioDialog(View v) {
        if (quoteComponent!= null) {
            instrumentDialog = instrumentUtils.buildPopupWindow(this, instrumentId, "true".equals(quoteComponent.getExcludeFromHoldings()),
                    "yes".equals(quoteComponent.getEarning_alert()),
                    getCurrentScreenId() == InstrumentScreensEnum.EARNINGS.getServerCode());
            instrumentDialog.setAnchorView(v);
            instrumentDialog.setDropDownGravity(Gravity.END);
            instrumentDialog.show();
        }
    }

    /**
     * The Boolean open state is also stored as the clock's tag.
     */
    private void setClockView(boolean isExchangeOpen) {
        infoView.clock.setTag(isExchangeOpen);
        infoView.clock.setImageResource(isExchangeOpen ? R.drawable.icn_clock_open : R.drawable.icn_clock_closed);
    }

    /**
     * True only when the pager exists and its current page is the chart; -1 stands for no current
     * page.
     */
    private boolean isRotationScreen() {
        return pagerFragment != null && pagerFragment.getCurrentScreenId() != -1 &&
                pagerFragment.getCurrentScreenId() == ScreenType.INSTRUMENTS_CHART.getScreenId();
    }

    /**
     * Builds the orientation listener once and locks the activity to portrait, so only this
     * listener reacts to turning the device. Readings between 61 and 109 or 251 and 299 degrees
     * count as sideways: entering that range queues rotateAction once, leaving it cancels it.
     * Example: 90 then 10 within 500 ms posts and removes the action, so no chart opens. On
     * tablets the first reading stops tracking, and the queued action then sees a null listener
     * and does nothing.
     */
    private void initRotationListener() {
        if (rotationListener == null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rotationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (AppUtils.isTablet) {
                        disableRotationListener();
                    }
                    if (((orientation > 60 && orientation < 110) || (orientation < 300 && orientation > 250))) {
                        if (!startedHandler) {
                            startedHandler = true;
                            rotationHandler.postDelayed(rotateAction, ROTATION_DELAY);
                        }
                    } else {
                        if (startedHandler) {
                            startedHandler = false;
                            rotationHandler.removeCallbacks(rotateAction);
                        }
                    }
                }
            };
            rotationListener.enable();
        }
    }

    /**
     * Nulling the field lets initRotationListener build a fresh listener on the next resume.
     */
    private void disableRotationListener() {
        if (rotationListener != null) {
            rotationListener.disable();
            rotationListener = null;
        }
    }

    /**
     * Builds the siblings list dialog with a Holo theme matching the app's dark or light mode;
     * index instruments get the change-index title. Tapping a row parses that sibling's string id
     * as a long and switches to it. quoteComponent is non-null here because the header with this
     * click handler is only built when it is.
     */
    private void showSiblingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getContext(), mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog));
        View viewLayout = LayoutInflater.from(getContext()).inflate(R.layout.generic_dialog_layout, null);
        builder.setView(viewLayout);
        ListView lvDialog = (ListView) viewLayout.findViewById(R.id.lvGeneric);
        if (quoteComponent.isIndexInstrument()) {
            ((TextViewExtended) viewLayout.findViewById(R.id.tvDialogTitle)).setText(meta.getTerm(R.string.change_index));
        }
        lvDialog.setAdapter(siblingsAdapter);
        lvDialog.setOnItemClickListener((parent, view, position, id) -> onSiblingsChange(Long.parseLong(siblings.get(position).getId())));

        siblingsDialog = builder.create();
        siblingsDialog.show();
    }

    /**
     * Logs a share tap and fills the share template's %INSTRUMENT_NAME%, %SYMBOL% and %PRICE%
     * placeholders. The price is the HTML-decoded currency symbol, the last value, a space and the
     * change percent, for example "$", "101.5" and "(+0.5%)" give "$101.5 (+0.5%)". The body is
     * the title, two line breaks and the instrument's URL with tracking parameters; nothing is
     * shared when the template is empty or the currency symbol is missing.
     */
    private void shareInstrument(QuoteComponent data) {
        new Tracking(getActivity()).setCategory("Share Feature").setAction("Instruments").setLabel("Share button tapped").sendEvent();

        String share = meta.getTerm(R.string.share_instrument);
        if (!TextUtils.isEmpty(share)) {
            if (data != null && !TextUtils.isEmpty(data.getCurrency_sym())) {
                String fromData = Html.fromHtml(data.getCurrency_sym()).toString().concat(data.getLast()).concat(" ").concat(data.getChange_precent());
                share = share.replace("%INSTRUMENT_NAME%", data.getPair_name()).
                        replace("%SYMBOL%", data.getPair_symbol()).
                        replace("%PRICE%", fromData);
                String body = share
                        .concat(System.lineSeparator())
                        .concat(System.lineSeparator())
                        .concat(data.getPair_ai_url()).concat("?utm_source=investing_app&utm_medium=share_link&utm_campaign=share_instrument");

                ShareBuilder.with(getActivity()).setTitle(share).setBody(body).share();
            }
        }
    }

    /**
     * Registers socketUnSubscribeReceiver before sending the unsubscribe request, so a broadcast
     * of that action finds the receiver in place; the receiver then sends the subscribe request
     * for this quote.
     */
    private void subscribeInstrumentToSocket() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(socketUnSubscribeReceiver,
                new IntentFilter("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE"));
        Intent intent = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
        WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), intent);
    }

    private int getStarIconResource() {
        if (isSavedInWatchlist) {
            return R.drawable.ic_star_full;
        } else {
            return R.drawable.ic_star_empty;
        }
    }

    /**
     * Attaches a new InstrumentPagerFragment in the instrumentPager container. A positive
     * instruments screen id is stored into the arguments bundle as a ScreenType so the pager can
     * open on that page. The commit is allowed to lose state, so it still runs when reached from a
     * broadcast after the state was saved.
     */
    private void initPager() {
        if (shouldInitPager) {
            Bundle extras = getArguments();
            screenId = getArguments().getInt("screen_id", -1);
            if (screenId > 0 && ScreenType.isInstrumentsScreen(screenId)) {
                extras.putSerializable("INTENT_INSTRUMENT_SCREEN_TYPE", ScreenType.getByScreenId(screenId));
            }
            pagerFragment = InstrumentPagerFragment.newInstance(extras);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.instrumentPager, pagerFragment, "INSTRUMENT_PAGER_FRAGMENT");
            transaction.commitAllowingStateLoss();
            timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("instrument pager initiated");
        }

        // Cleared even when nothing was attached, so only onSiblingsChange can make the next call
        // attach a pager.
        shouldInitPager = false;
    }

    /**
     * Asks the overview page, when the pager has one, to redraw its chart marker after a tick.
     */
    private void updateLastChartValue() {
        if (getOverviewFragment() != null) {
            getOverviewFragment().drawCrossAfterSocketUpdate();
        }
    }

    /**
     * Asks MainService for this instrument's data; the answer is handled by getInstrumentReceiver,
     * which is only registered between onResume and onPause.
     */
    private void fetchInstrumentData(){
        timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("instrument data requested");
        Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
        intent.putExtra("item_id", instrumentId);
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }

    /**
     * Asks MainService for the sibling list; siblingsReceiver handles the answer.
     */
    private void fetchSiblings(){
        timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("fetching siblings");
        Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_SIBLINGS");
        intent.putExtra("item_id", instrumentId);
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }

    /**
     * Converts the bundled serializable quote into a QuoteComponent, or returns null when the
     * argument is absent.
     */
    private QuoteComponent initQuote(SerializibleQuoteComponent serializibleQuoteComponent) {
        if(serializibleQuoteComponent != null){
            return serializibleQuoteComponent.parseObjectToQuote();
        }else{
            return null;
        }
    }

    /**
     * Chooses how to draw first. With static data (a non-empty screen list) the siblings are
     * loaded, then the bundled quote or else the cached quote fills the info section and pager and
     * hides the spinner; with neither, data is requested. Without static data a request is always
     * sent and the cached or bundled quote is shown meanwhile, leaving the pager to
     * getInstrumentReceiver.
     */
    private void init() {
        // Retrieve QuoteComponent from bundle
        QuoteComponent infoSectionData = initQuote((SerializibleQuoteComponent) getArguments().getSerializable("INFO_SECTION_DATA"));

        boolean hasInfoSectionData = infoSectionData != null;
        boolean hasManyScreens = false;
        // A non-empty change value means the Realm quote already holds live price data.
        boolean hasUsableCache = false;

        if (quoteComponent != null) {
            hasManyScreens = quoteComponent.getInstrument_screens() != null && quoteComponent.getInstrument_screens().size() > 0;
            hasUsableCache = !TextUtils.isEmpty(quoteComponent.getChange());
        }

        timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("hasStaticData = " + hasManyScreens + ", hasDynamicData = " + hasUsableCache + " hasBundledData = " + hasInfoSectionData);

        if (hasManyScreens) {  // Realm entity with static data exists
            initSiblings(false);
            if (hasInfoSectionData) {
                initDfpValues();
                initPager();
                initInfoSection(infoSectionData);
                progressBar.setVisibility(View.GONE);
            } else if (hasUsableCache) {
                initDfpValues();
                initPager();
                initInfoSection(quoteComponent);
                progressBar.setVisibility(View.GONE);
            } else {
                fetchInstrumentData();
            }
        } else {  //If realm entity of component don't exist or without static info, we need to fetch component data
            fetchInstrumentData();
            if (hasUsableCache) {
                initInfoSection(quoteComponent);
            } else if (hasInfoSectionData) {
                initInfoSection(infoSectionData);
            }
        }
    }

    /**
     * When the screen was opened from a widget, the widget flag on the activity's intent is
     * swapped for the return-to-live flag before the activity handles back.
     */
    private void stepBack() {
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();

            if (intent.hasExtra("FROM_WIDGET_KEY")) {
                intent.removeExtra("FROM_WIDGET_KEY");
                intent.putExtra("INTENT_RETURN_TO_LIVE_ACTIVITY", true);
            }

            getActivity().onBackPressed();
        }
    }

    /**
     * On tablets the quotes search opens in the general container with the search-type bundle; on
     * phones the search screen is opened without that bundle.
     */
    private void goToSearch() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("search_type", SearchType.QUOTES);
        if (AppUtils.isTablet) {
            bundle.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
        } else {
            moveTo(FragmentTag.MULTI_SEARCH, null);
        }
    }

    /**
     * Rebuilds the sibling list from two queries: this instrument's sibling rows ordered by
     * sibling_order, and its rows in the siblings table. The list is built only when there are at
     * least two sibling rows and, unless refresh is set, at least as many as in the siblings
     * table. Example: 3 sibling rows against 1 table row builds 3 entries; a single sibling row
     * instead requests siblings from the server when the quote is null or reports siblings.
     */
    private void initSiblings(boolean refresh) {
        Cursor cursor = null;
        Cursor siblingsCursor = null;
        try {
            Uri uri = Uri.withAppendedPath(InvestingContract.InstrumentDict.CONTENT_URI, "instrument_siblings");
            Uri.Builder builder = uri.buildUpon();
            ContentUris.appendId(builder, instrumentId);
            // Cleared before querying, so on the fetch path the list stays empty until the answer
            // arrives.
            siblings.clear();
            cursor = getActivity().getContentResolver().query(builder.build(), null, null, null, "sibling_order");
            siblingsCursor = getActivity().getContentResolver().query(InvestingContract.SiblingsDict.CONTENT_URI, null, "_id = ?",
                    new String[]{instrumentId + ""}, null);
            if (cursor != null && cursor.getCount() > 1 && siblingsCursor != null && (cursor.getCount() >= siblingsCursor.getCount() || refresh)) {
                String symbolString = "pair_symbol";
                // Index siblings show their currency where other instruments show their symbol.
                if (quoteComponent.isIndexInstrument()) {
                    symbolString = "currency_in";
                }
                while (cursor.moveToNext()) {
                    Sibling sibling = new Sibling(cursor.getString(cursor.getColumnIndex("pair_name")),
                            cursor.getString(cursor.getColumnIndex("sibling_id")),
                            cursor.getString(cursor.getColumnIndex("sibling_order")),
                            cursor.getString(cursor.getColumnIndex("exchange_falg")),
                            cursor.getString(cursor.getColumnIndex("exchange_name")),
                            cursor.getString(cursor.getColumnIndex(symbolString)),
                            cursor.getString(cursor.getColumnIndex("exchange_flag_ci")));
                    siblings.add(sibling);
                }

                // The adapter is bound to the same list object, with the current instrument marked
                // as selected.
                siblingsAdapter = new SiblingDropdownAdapter(getContext(), siblings, instrumentId, quoteComponent.isIndexInstrument());
                timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("siblings adapter created");
                updateBarView();
            } else {
                if (quoteComponent == null || quoteComponent.hasSiblings()) {
                    fetchSiblings();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (siblingsCursor != null) {
                siblingsCursor.close();
            }
        }
    }

    /**
     * Picking the current instrument only closes the dialog. A new id is written into the
     * arguments, both init flags are reset and data is requested, so the next successful data
     * broadcast redraws the info section and replaces the pager; the spinner shows until then.
     * quoteComponent still refers to the old instrument until that broadcast re-queries it.
     */
    private void onSiblingsChange(long newId) {
        siblingsDialog.dismiss();
        if (newId != instrumentId) {
            instrumentId = newId;
            getArguments().remove("item_id");
            getArguments().putLong("item_id", instrumentId);
            siblingsAdapter.setSelectedId(instrumentId);

            shouldInitInfoSection = true;
            shouldInitPager = true;

            fetchInstrumentData();

            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the three toolbar coach marks once per install: the shown preference is checked
     * first and set when the first bubble appears. All three anchors must exist, and the portfolio
     * anchor comes from the tablet menu or the phone tab bar. The marks are built last-first so
     * each dismiss callback can reach a mark that already exists; the first is shown after the
     * bell has been laid out.
     */
    private void startBubbleShowCase(View bell, View star) {
        // Toolbar showcase tooltips here:
        View portfolio;
        if (AppUtils.isTablet) {
            portfolio = ((LiveActivityTablet) getActivity()).getMenuFragment().getMenuItemById(R.id.portfolioButton);
        } else {
            portfolio = ((BaseActivity) getActivity()).tabManager.getTabByTag(TabsTypesEnum.PORTFOLIO).getTabButton();
        }

        if (bell == null || star == null || portfolio == null) {
            return;
        }
        if (mApp.getBooleanPref(R.string.pref_is_instrument_coach_mark_shown, false)) {
            return;
        }

        BubbleCoachMark.BubbleCoachMarkBuilder portfolioBuilder = new BubbleCoachMark.BubbleCoachMarkBuilder(getContext(), portfolio, meta.getTerm(R.string.new_portfolio_tooltip));
        portfolioBuilder.setBubbleColour(getResources().getColor(R.color.show_case_bg_color));
        portfolioBuilder.setPadding(10);
        portfolioBuilder.setOnDismissListener(this::showChartOnBoarding);
        portfolioBuilder.setShowBelowAnchor(false);

        // The alert bubble leads to the watchlist bubble, which leads to the portfolio bubble
        watchlistBottomNavShowCase = portfolioBuilder.build();


        BubbleCoachMark.BubbleCoachMarkBuilder watchlistBuilder = new BubbleCoachMark.BubbleCoachMarkBuilder(getContext(), star, meta.getTerm(R.string.add_watchlist_tooltip));
        watchlistBuilder.setBubbleColour(getResources().getColor(R.color.show_case_bg_color));
        watchlistBuilder.setPadding(10);
        watchlistBuilder.setOnDismissListener(() -> {
            if (watchlistBottomNavShowCase != null) {
                watchlistBottomNavShowCase.setDismissOnTouchOutside(true);
                watchlistBottomNavShowCase.show();
            }
        });
        watchlistBuilder.setShowBelowAnchor(false);

        watchlistShowCase = watchlistBuilder.build();

        BubbleCoachMark.BubbleCoachMarkBuilder alertBuilder = new BubbleCoachMark.BubbleCoachMarkBuilder(getContext(), bell, meta.getTerm(R.string.add_alert_tooltip));
        alertBuilder.setBubbleColour(getResources().getColor(R.color.show_case_bg_color));
        alertBuilder.setPadding(10);
        alertBuilder.setOnDismissListener(() -> {
            if (watchlistShowCase != null) {
                watchlistShowCase.setDismissOnTouchOutside(true);
                watchlistShowCase.show();
            }
        });
        alertBuilder.setShowBelowAnchor(false);

        alertShowCase = alertBuilder.build();

        bell.post(() -> {
            if (alertShowCase != null) {
                alertShowCase.setDismissOnTouchOutside(true);
                alertShowCase.show();
                mApp.setBoolPref(R.string.pref_is_instrument_coach_mark_shown, true);
            }
        });
    }

    /**
     * The dismiss callbacks check these fields for null, so clearing them stops any remaining
     * bubbles of the chain from showing.
     */
    private void clearBubbleShowCases() {
        watchlistBottomNavShowCase = null;
        watchlistShowCase = null;
        alertShowCase = null;
    }

    /**
     * Reads a Boolean tag from the instrument view inside the info section; a missing view or tag,
     * or any other exception, counts as not collapsed.
     */
    private boolean isInfoSectionCollapsed() {
        try {
            return (Boolean) infoView.root.findViewById(R.id.instrument).getTag();
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Fills the earnings notification bar in the layout; earningNotification must be set, which
     * showEarningNotification checks. Its button either opens alert creation or moves to the
     * earnings page and then logs the tap; its close icon hides the bar and stores the dismissal
     * time that showEarningNotification compares against the threshold.
     */
    private View prepareEarningsNotificationView() {
        View notificationSnackBarView = rootView.findViewById(R.id.earning_notification);
        TextViewExtended alertText = (TextViewExtended) notificationSnackBarView.findViewById(R.id.notification_alert_text);

        String message = this.earningNotification.message;
        alertText.setText(message);

        TextView alertButton = (TextViewExtended) notificationSnackBarView.findViewById(R.id.notification_alert_button);
        alertButton.setText(meta.getTerm(this.earningNotification.getActionTextResourceId()));
        alertButton.setOnClickListener(view -> {
            if (earningNotification.isCreateAlertAction()) {
                goToCreateEarningAlertPage(quoteComponent);
            } else {
                goToPage(ScreenType.INSTRUMENTS_EARNINGS);
            }
            sendEarningNotificationAnalytics(earningNotification);
        });

        ImageView alertSnackBarCloseImage = (ImageView) notificationSnackBarView.findViewById(R.id.notification_alert_close_img);
        alertSnackBarCloseImage.setOnClickListener(view -> {
            notificationSnackBarView.setVisibility(View.GONE);
            updateNotificationLastDismissedInRealm();
        });

        return notificationSnackBarView;
    }

    private void sendEarningNotificationAnalytics(Pairs_data.EarningNotification notification) {
        new Tracking(getActivity())
                .setCategory("Snackbar earnings notification")
                .setAction(notification.getAnalyticsEventAction())
                .setLabel(notification.getAnalyticsEventLabel())
                .sendEvent();
    }

    /**
     * Stores the dismissal time in milliseconds on the Realm quote inside a UI-Realm transaction;
     * a null quote stores nothing.
     */
    private void updateNotificationLastDismissedInRealm() {
        RealmManager
                .getUIRealm()
                .executeTransaction(realm -> {
                    if (quoteComponent != null) {
                        quoteComponent.realmSet$earningsNotificationLastDismissed(System.currentTimeMillis());
                    }
                });
    }

    /**
     * On tablets the alert form opens as a fragment marked as coming from earnings; on phones
     * AddAlertActivity is started for ALERT_CREATED_REQUEST_CODE, which onActivityResult uses to
     * refresh the notification.
     */
    private void goToCreateEarningAlertPage(QuoteComponent quoteComponent) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ALERTS_SEARCH_EARNINGS", true);
        bundle.putLong("item_id", quoteComponent.getComponentId());
        bundle.putString("instrument_name", quoteComponent.getPair_name());
        bundle.putBoolean("Earnings notifications", true);
        bundle.putBoolean("isFromEarningNotification", true);
        if (AppUtils.isTablet) {
            bundle.putInt("INTENT_FROM_WHERE", AppConsts.FROM_EARNINGS);
            ((LiveActivityTablet) getContext()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.CREATE_ALERT_FRAGMENT, bundle);
        } else {
            Intent intent = new Intent(getContext(), AddAlertActivity.class);
            intent.putExtras(bundle);
            ((BaseActivity) getContext()).startActivityForResult(intent, AppConsts.ALERT_CREATED_REQUEST_CODE);
        }
    }

    public long getInstrumentId() {
        return instrumentId;
    }

    /**
     * Builds or reuses the header for the host's action bar. With a quote, the full bar (a logo
     * first on tablets) is created once, its siblings click handler is set and the coach marks
     * start; later calls reuse its root, and both header parts are refilled each time. Without a
     * quote a back-and-siblings bar is filled from the arguments and appBarView stays null, so a
     * later call with a quote builds the full bar.
     */
    public View getActionBarView(ActionBarManager actionBarManager) {
        View view;
        if (quoteComponent != null) {
            if (appBarView == null && !isInfoSectionCollapsed()) {
                if (AppUtils.isTablet) {
                    view = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, R.layout.siblings_panel, R.drawable.btn_search,
                            R.drawable.ic_bell_empty, getStarIconResource());
                } else {
                    view = actionBarManager.initItems(R.drawable.btn_back, R.layout.siblings_panel, R.drawable.btn_search,
                            R.drawable.ic_bell_empty, getStarIconResource());
                }

                appBarView = new AppBarView(view);

                appBarView.sibilings.setOnClickListener(v -> {
                    if (appBarView.arrow.getVisibility() == View.VISIBLE) {
                        if (siblingsDialog == null || !siblingsDialog.isShowing()) {
                            showSiblingsDialog();
                        }
                    }
                });

                // The star is found by the same drawable id used to create it, so the lookup
                // matches the current watchlist state.
                startBubbleShowCase(actionBarManager.findResourceById(R.drawable.ic_bell_empty), actionBarManager.findResourceById(getStarIconResource()));
            } else {
                view = appBarView.root;
            }

            updateBarView();
            updateCollapsedBarView(false);
        } else {
            timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("getActionBarView called with QuoteComponent  = null (trying to update with partial data)");
            view = actionBarManager.initItems(R.drawable.btn_back, R.layout.siblings_panel);
            updateBarViewWithPartialData(view);
        }

        return view;
    }

    /**
     * Called by PortfolioWatchlistManager; rotateAction reads the flag before opening the chart.
     */
    @Override
    public void dialogVisibilityChanged(boolean isAnyDialogVisible) {
        this.isAnyDialogVisible = isAnyDialogVisible;
    }

    private boolean isDialogVisible() {
        return this.isAnyDialogVisible;
    }

    /**
     * Null until the pager exists or when the pager has no overview page.
     */
    private OverviewFragment getOverviewFragment() {
        if (pagerFragment != null) {
            return pagerFragment.getOverviewFragment();
        }
        return null;
    }

    /**
     * Action-bar buttons are identified by their drawable resource ids. The bell first checks for
     * an existing alert and only shows the exists dialog in that case; otherwise alert creation
     * opens with the earnings flags. Both star drawables lead to the watchlist toggle.
     */
    public void handleActionBarClicks(int id, View v) {
        switch (id) {
            case R.drawable.btn_back:
                stepBack();
                break;
            case R.drawable.btn_search:
                goToSearch();
                break;
            case R.drawable.btn_add_to_portfolio:
                showAddToPortfolioDialog(v);
                break;
            case R.drawable.ic_bell_empty: {
                if (AppUtils.alertExists(getContext(), "INSTRUMENT_ALERT_ID")) {
                    AppUtils.showAlertExistsDialog(getContext(), meta);
                    return;
                }
                instrumentUtils.openCreateAlert(getActivity(), instrumentId, "yes".equals(quoteComponent.getEarning_alert()), pagerFragment.getCurrentScreenId() == InstrumentScreensEnum.EARNINGS.getServerCode(), 0);
                break;
            }
            case R.drawable.ic_star_empty:
            case R.drawable.ic_star_full:
                handleStarClick(v);
                break;
        }
    }

    /**
     * Does nothing before the pager exists.
     */
    public void goToPage(ScreenType screenType) {
        if (pagerFragment != null) {
            pagerFragment.goToPage(screenType);
        }
    }

    /**
     * Before the pager exists the overview id is returned, so onboarding and notification checks
     * treat the first screen as the overview.
     */
    private int getCurrentScreenId() {
        if (pagerFragment == null) {
            return ScreenType.INSTRUMENTS_OVERVIEW.getScreenId();
        } else {
            return pagerFragment.getCurrentScreenId();
        }
    }

    /**
     * Only stores the notification; showEarningNotification decides whether to display it.
     */
    public void setEarningNotification(Pairs_data.EarningNotification earningNotification) {
        this.earningNotification = earningNotification;
    }

    /**
     * Writes a tick into the Realm quote. The percent gets the same parentheses as the stored
     * change percent, the timestamp goes from milliseconds to seconds (5000 becomes 5), and the
     * colour keeps its low 24 bits as uppercase hex, so 0xFF00C853 becomes "#00C853". The write
     * also fires change listeners on this quote.
     */
    private void updateQuote(QuoteBlinkEvent quoteBlinkEvent) {
        RealmManager.getUIRealm().executeTransaction(realm -> {
            if (quoteComponent != null) {
                quoteComponent.setLast(quoteBlinkEvent.lastValue);
                quoteComponent.setChange(quoteBlinkEvent.changeValue);
                quoteComponent.setChange_precent("(" + quoteBlinkEvent.changePercent + ")");
                quoteComponent.setLast_timestamp(quoteBlinkEvent.timeStamp / 1000);
                quoteComponent.setPair_change_color(String.format("#%06X", (0xFFFFFF & quoteBlinkEvent.fontColor)));
            }
        });
    }

    /**
     * Partial init: fills the section and waits for the Realm quote to change, without subscribing
     * to live prices.
     */
    private void initInfoSection(final QuoteComponent quoteComponent){
        initInfoSection(quoteComponent, true, false);
    }

    /**
     * Draws the info section from the given quote, which may be a bundled copy rather than the
     * Realm field. In partial mode it makes sure a Realm quote exists and attaches a one-shot
     * change listener that redraws fully from the field and then subscribes to live prices; full
     * mode refreshes the collapsed header instead. Callers set shouldInitInfoSection first to
     * force a redraw.
     */
    private void initInfoSection( final QuoteComponent quoteComponent, boolean isPartialInit, boolean shouldSubscribeToSocket){
        if (shouldInitInfoSection) {
            timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("Init info section checking: " + isPartialInit);
            String extendedType = quoteComponent.getExtended_hours_show_data();

            if (!TextUtils.isEmpty(extendedType)) {
                // Only "PreMarket" and "After" show the extended row; any other non-empty value
                // hides it.
                switch (extendedType) {
                    case "PreMarket":
                        initExtendedView(R.string.PreMarket, R.drawable.ic_pre_market);
                        break;
                    case "After":
                        initExtendedView(R.string.AfterHours, R.drawable.ic_after_market);
                        break;
                    default:
                        infoView.extendedView.group.setVisibility(View.GONE);
                        break;
                }
            } else {
                infoView.extendedView.group.setVisibility(View.GONE);
            }

            infoView.value.setText(quoteComponent.getLast());
            String changeString = quoteComponent.getChange() + " " + quoteComponent.getChange_precent();
            infoView.change.setText(changeString);
            // An unparsable or null colour falls back to the c1 colour.
            try {
                infoView.change.setTextColor(Color.parseColor(quoteComponent.getPair_change_color()));
            } catch (Exception e) {
                timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("Color parsing failed: %s", quoteComponent.getPair_change_color());
                infoView.change.setTextColor(getResources().getColor(R.color.c1));
            }

            // Stored timestamps are seconds, so they are scaled to milliseconds before formatting.
            infoView.time.setText(AppUtils.formatTime(quoteComponent.getLast_timestamp() * 1000));

            String info = mApp.getResources().getString(R.string.instrument_info, quoteComponent.getPair_innerpage_quote_subtext());
            if (!TextUtils.isEmpty(quoteComponent.getCurrency_in())) {
                // Every "%" in the currency term is replaced by the currency, so a term "Currency
                // in %" with "USD" appends ". Currency in USD".
                String currencyNotation = meta.getTerm(mApp.getResources().getString(R.string.instr_currency_in)).
                        replace("%", quoteComponent.getCurrency_in());
                String currencyIn = ". " + currencyNotation;
                info = info + currencyIn;
            }
            infoView.info.setText(info);

            infoView.arrow.setImageResource(mApp.getArrowDrawable(quoteComponent.getLocalized_last_step_arrow()));
            setClockView(quoteComponent.isExchange_is_open());
            infoView.root.setVisibility(View.VISIBLE);

            // The share button captures the quote passed in, so it shares the bundled data until a
            // full redraw replaces the listener.
            infoView.shareButton.setOnClickListener((v) -> {
                        shareInstrument(quoteComponent);
                    });

            if (isPartialInit) {
                timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("Checking for updates");
                if(this.quoteComponent == null){
                    // Created with instrumentId as its primary-key value, giving the listener an
                    // object to watch before any data arrives.
                    RealmManager.getUIRealm().executeTransaction(realm -> InstrumentFragment.this.quoteComponent = realm.createObject(QuoteComponent.class, instrumentId));
                    timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("quoteComponent created for tracking change");
                }

                this.quoteComponent.addChangeListener(new RealmChangeListener<QuoteComponent>() {
                    @Override
                    public void onChange(@NotNull QuoteComponent quoteComponent) {
                        // Removing itself first makes each partial init cause at most one full
                        // redraw.
                        quoteComponent.removeChangeListener(this);
                        if(getActivity() != null){
                            shouldInitInfoSection = true;
                            initInfoSection(InstrumentFragment.this.quoteComponent, false, true);
                            timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("re init info section with quoteComponent updated data done (+check for extended hours)");
                        }
                    }
                });
                timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("info section initiated partially - waiting on update");
            }else{
                timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("info section initiated completely");
                updateCollapsedBarView(false);
            }
            if(shouldSubscribeToSocket){
                timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("subscribe to socket");
                subscribeInstrumentToSocket();
            }else{
                timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("should not subscribe to socket");
            }
        }else{
            timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("Shouldn't init info section");
        }

        shouldInitInfoSection = false;
    }

    /**
     * Fills the extended-hours row from the Realm field quoteComponent, not from the quote passed
     * to initInfoSection. The change colour falls back to c1; the shown time is stored in seconds
     * and multiplied by 1000.
     */
    private void initExtendedView(int extendedTitle, int pre_market) {
        infoView.extendedView.type.setText(meta.getTerm(extendedTitle));
        infoView.extendedView.icon.setImageResource(pre_market);

        int color;
        try {
            color = Color.parseColor(quoteComponent.getExtended_change_color());
        } catch (Exception e) {
            color = getResources().getColor(R.color.c1);
        }

        infoView.extendedView.value.setText(quoteComponent.getExtended_price());
        infoView.extendedView.change.setText(quoteComponent.getExtended_change());
        infoView.extendedView.change.setTextColor(color);
        infoView.extendedView.changePercent.setText(quoteComponent.getExtended_change_percent());
        infoView.extendedView.changePercent.setTextColor(color);

        try {
            long timeMillis = Long.parseLong(quoteComponent.getExtended_shown_unixtime()) * 1000;
            infoView.extendedView.time.setText(AppUtils.formatTime(timeMillis));
        }catch (NumberFormatException exception){
            Crashlytics.setLong("init_extended_view_id", instrumentId);
            Crashlytics.setString("init_extended_view_timestamp", quoteComponent.getExtended_shown_unixtime());
            Crashlytics.logException(exception);
        }

        infoView.extendedView.arrow.setImageResource(getSmallDrawableDirectionResource(quoteComponent.getExtended_localized_last_step_arrow()));
        infoView.extendedView.group.setVisibility(View.VISIBLE);
    }

    /**
     * Tags ad requests from this screen with the instruments entity code.
     */
    public void addCustomTargeting(PublisherAdRequest.Builder builder) {
        builder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.INSTRUMENTS.getServerCode());
    }

    /**
     * Shows the earnings bar when the last dismissal is older than the app's threshold and a
     * notification with a non-empty message exists; a quote that was never dismissed holds 0,
     * which is below any positive threshold. The button is hidden only when the earnings page is
     * open and the action is not alert creation.
     */
    public void showEarningNotification(){
        if(quoteComponent == null){
            return;
        }

        long quoteEarningsNotificationLastDismissed = quoteComponent.realmGet$earningsNotificationLastDismissed();
        long thresholdTime = mApp.getCurrentTimeThreshold();
        boolean dismissedBeforeThreshold = quoteEarningsNotificationLastDismissed < thresholdTime;
        if(dismissedBeforeThreshold){
            if(earningNotification != null && !TextUtils.isEmpty(earningNotification.message)){

                earningNotification.setUserSignedIn(mApp.isLoggedIn());
                View notificationWrapper = prepareEarningsNotificationView();
                notificationWrapper.setVisibility(View.VISIBLE);

                boolean isAwayFromEarningsPage = getCurrentScreenId() != ScreenType.INSTRUMENTS_EARNINGS.getScreenId();
                TextView alertButton = notificationWrapper.findViewById(R.id.notification_alert_button);
                boolean shouldShowButton =  isAwayFromEarningsPage || earningNotification.isCreateAlertAction();
                alertButton.setVisibility(shouldShowButton ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Opens one saving dialog at a time, and only while attached to an activity.
     */
    @Override
    public void showSavingDialog() {
        if(saveToPortfolioProgressDialog == null || !saveToPortfolioProgressDialog.isShowing()) {
            if(getActivity() != null){
                saveToPortfolioProgressDialog = ProgressDialog.show(getActivity(), "", meta.getTerm(R.string.saving_changes));
            }
        }
    }

    /**
     * Closes the saving dialog if open and shows any non-empty message in a snackbar.
     */
    @Override
    public void hideSavingDialog(String message) {
        if(saveToPortfolioProgressDialog != null && saveToPortfolioProgressDialog.isShowing()) {
            saveToPortfolioProgressDialog.dismiss();
        }
        if(!TextUtils.isEmpty(message)){
            mApp.showSnackbar(getActivity().findViewById(android.R.id.content),message);
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.instrument_fragment_layout;
    }

    /**
     * The collapsed state of the info section is reported as the ability to scroll up.
     */
    @Override
    public boolean canScrollUp(View view) {
        return isInfoSectionCollapsed();
    }

    /**
     * Runs setup once per fragment instance: shows the spinner, binds the info views, reads the
     * id, loads the Realm quote and watchlist state, falls back to preloaded data and calls
     * init(). The view is inflated without a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), null, false);

            progressBar = rootView.findViewById(R.id.full_screen_loading_spinner);
            progressBar.setVisibility(View.VISIBLE);

            infoView = new InfoView(rootView.findViewById(R.id.info));
            instrumentUtils = new PortfolioWatchlistManager(mApp, InstrumentFragment.this);
            instrumentId = getArguments().getLong("item_id");
            this.quoteComponent = RealmManager
                    .getUIRealm()
                    .where(QuoteComponent.class)
                    .equalTo("componentId", instrumentId)
                    .findFirst();
            isSavedInWatchlist = instrumentUtils.isQuoteTracked(instrumentId);

            if(quoteComponent == null){
                // Not in realm yet, fall back to the preloaded instrument data
                getInstrumentAttrFromPreLoadedDB();
            }

            init();
        }

        return rootView;
    }

    /**
     * Looks up the instrument's preloaded row by id. When found, a quote with that id as both
     * component id and id is filled from the row and copied or updated into Realm, and the managed
     * copy becomes the field. Any exception is logged and the field stays null; the cursor is
     * closed after the transaction has used it.
     */
    private void getInstrumentAttrFromPreLoadedDB(){
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, // Uri
                    new String[]{},  // Columns to return
                    "_id = ?",        // Columns for the WHERE clause
                    new String[]{String.valueOf(instrumentId)},  // Values for the WHERE clause
                    null);         // sort order
            if (cursor != null && cursor.moveToFirst()) {
                final Cursor finalCursor = cursor;
                RealmManager.getUIRealm().executeTransaction(realm -> {
                    QuoteComponent quoteComponent = new QuoteComponent();
                    quoteComponent.setComponentId(instrumentId);
                    quoteComponent.setId(instrumentId);
                    RealmInitManager.initAttributesFromSQL(quoteComponent, finalCursor);
                    InstrumentFragment.this.quoteComponent = realm.copyToRealmOrUpdate(quoteComponent);
                    timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("%s instrument attr fetched from preloaded data", quoteComponent.getPair_name());
                });
            }
        }
        catch(Exception e) {
            timber.log.Timber.tag(LOG_INSTRUMENT_FLOW).d("failed to fetch instrument attr from preloaded data");
            e.printStackTrace();
        }
        finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * After registration returns without cancelling, the local watchlist state is toggled. After
     * alert creation, an OK result marks the alert as existing and the notification is
     * re-evaluated whatever the result, so its button can switch action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConsts.BACK_FROM_REGISTARTION) {
            if (resultCode != AppConsts.BACK_FROM_REGISTARTION_CANCELED) {
                instrumentUtils.toggleLocalQuote(getActivity(), instrumentId);
            }
        } else if (requestCode == AppConsts.ALERT_CREATED_REQUEST_CODE) {
            if (earningNotification != null) {
                if (resultCode == Activity.RESULT_OK) {
                    earningNotification.isAlertExist = "Yes";
                }
                showEarningNotification();
            }
        }
    }

    /**
     * Consumes back only when it closes the portfolio popup; the coach-mark chain is stopped in
     * both cases.
     */
    @Override
    public boolean onBackPressed() {
        clearBubbleShowCases();
        if (instrumentDialog != null && instrumentDialog.isShowing()) {
                instrumentDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Clearing appBarView makes getActionBarView build a new header and lets the delayed bold
     * reset skip.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        appBarView = null;
        clearBubbleShowCases();
    }

    /**
     * refresh set to true builds the list without comparing against the siblings-table row count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReInitSiblingsEvent reInitSiblingsEvent) {
        initSiblings(true);
    }

    /**
     * Stops every input that could touch the views: the three receivers, live prices, EventBus and
     * all Realm listeners on the quote, including a pending one-shot redraw. The onboarding
     * overlay is removed through its click handler, rotation tracking stops only inside
     * LiveActivity, and an open saving dialog is closed.
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(siblingsReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(getInstrumentReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(socketUnSubscribeReceiver);
        socketUnsubscribe();
        EventBus.getDefault().unregister(this);
        if (quoteComponent != null) {
            quoteComponent.removeAllChangeListeners();
        }
        super.onPause();
        if (caseView != null){
            caseView.performClick();
        }
        if(getActivity() instanceof LiveActivity){
            disableRotationListener();
        }
        if(saveToPortfolioProgressDialog != null && saveToPortfolioProgressDialog.isShowing()){
            saveToPortfolioProgressDialog.dismiss();
        }
    }

    /**
     * Live prices are re-subscribed only when the inherited isFromOnPause flag is set; the data
     * receivers come back each time, and rotation tracking starts on phones only.
     */
    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        if(isFromOnPause){
            subscribeInstrumentToSocket();
        }
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(siblingsReceiver, new IntentFilter("com.quaterex.investing.ACTION_GET_SIBLINGS"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(getInstrumentReceiver, new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA"));
        if (!AppUtils.isTablet) {
            initRotationListener();
        }
    }

    /**
     * Applies a tick only to this quote and only while the info section is visible: the info
     * section blinks, the collapsed value turns bold, Realm is updated, which fires its change
     * listeners, and the overview chart marker is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteBlinkEvent quoteBlinkEvent) {
        if (quoteComponent != null && quoteComponent.getId() == quoteBlinkEvent.id) {
            if (infoView.root.getVisibility() == View.VISIBLE) {
                blinkView(quoteBlinkEvent);
                updateCollapsedBarView(true);
                updateQuote(quoteBlinkEvent);
                updateLastChartValue();
            }
        }
    }

    /**
     * Event ids are strings parsed as longs; on the first match the clock icon and the overview
     * page's market state are updated and the loop stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteClockEvent quoteClockEvent) {
        if (quoteClockEvent.quoteIds != null && quoteComponent != null) {
            for (int i = 0; i < quoteClockEvent.quoteIds.size(); i++) {
                if (quoteComponent.getId() == Long.parseLong(quoteClockEvent.quoteIds.get(i))) {  // The quote that sent event is our quote
                    setClockView(quoteClockEvent.isOpen);
                    if (getOverviewFragment() != null) {
                        getOverviewFragment().onMarketStateChange(quoteClockEvent.isOpen);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Stops any pending coach marks once the fragment is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        clearBubbleShowCases();
    }

}
