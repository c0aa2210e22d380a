/*
 * Builds and drives a side menu screen hosted inside a tab. onCreateView inflates the layout once
 * and wraps its views in the inner Menu holder, and initUI fills in labels and icons and reveals
 * only the optional rows that meta.needShowInMenu approves. onResume refreshes the signed-in
 * header, the alert badge and the sale badge. onStart and onStop hide and then restore the host
 * activity's action bar, ad container and bottom drawer, and register and unregister with EventBus
 * for NotificationEvent. Every row reports to onClick, which logs a tracking event and then starts
 * an activity, moves to a tab, or asks the parent GeneralContainer to show a fragment.
 */
package com.quaterex.investing.ui.fragments;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.support.v4.app.WakefulIntentService;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.NotificationEvent;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.enums.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.PortfolioObject;
import com.quaterex.investing.data.enums.SocialNetworksEnum;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.helpers.ZendeskHelper;
import com.quaterex.investing.ui.activities.DisclaimerPrivacyActivity;
import com.quaterex.investing.ui.activities.FeedBackActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.activities.SplashSplitter;
import com.quaterex.investing.ui.activities.WhatsNewActivity;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.activities.prefs.LangaugePreferenceActivity;
import com.quaterex.investing.ui.activities.prefs.SettingsActivity;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.GeneralContainer;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Side menu fragment and its own click listener for every row. It assumes its activity is a
 * LiveActivity (cast in onClick, onStart, onStop and onResume) and its parent fragment is a
 * GeneralContainer (cast when a fragment tag is chosen). The TabsCallbacks methods let the tab
 * host reset or scroll this screen.
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener, FragmentCallbacks.TabsCallbacks {

    /**
     * View holder built once in onCreateView together with rootView. It is null before that, and
     * initUI, onEvent and the badge updates all dereference it without a check.
     */
    private Menu menu;

    /**
     * Cached inflated layout. Because onCreateView reuses it when non-null, the views, the Menu
     * holder and initUI are created and run only once per fragment instance, even if the view is
     * requested again.
     */
    private View rootView;

    /**
     * Kept so onScrollToTop can check the scroll offset and scroll back without another lookup.
     */
    private ScrollView scrollView;

    @Override
    public int getFragmentLayout() {
        // Layout inflated by onCreateView; it must contain every id that Menu and initUI look up,
        // or those casts and calls fail.
        return R.layout.menu_fragment;
    }

    /**
     * Fills the menu once, right after Menu is built. Group headers and fixed rows always get text
     * from meta.getTerm. Optional rows get their icon and getMmt text and are set VISIBLE only
     * when needShowInMenu approves them. This method only ever makes rows visible and never hides
     * one, so a row that is not approved keeps the visibility it has in the layout.
     */
    private void initUI() {

        // Init menu groups
        ((TextViewExtended) rootView.findViewById(R.id.live_markets)
                .findViewById(R.id.header_title))
                .setText(meta.getTerm(R.string.live_menu_title));

        ((TextViewExtended) rootView.findViewById(R.id.tools)
                .findViewById(R.id.header_title))
                .setText(meta.getTerm(R.string.sidemenu_tools));

        ((TextViewExtended) rootView.findViewById(R.id.more)
                .findViewById(R.id.header_title))
                .setText(meta.getTerm(R.string.more_menu_title));

        // Init menu exemption
        ((TextViewExtended) menu.whatsNewItem.findViewById(R.id.menu_item_text)).setText(meta.getTerm(R.string.whats_new));
        ((ImageView) menu.whatsNewItem.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.whats_new_icon);

        // Init menu items
        if (meta.needShowInMenu(R.string.mmt_notification)) {
            ((ImageView) menu.notificationCenter.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_alert);
            ((TextViewExtended) menu.notificationCenter.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_notification));
            // Show the alerts row, then set its badge right away so the first frame already has
            // the current counter.
            menu.notificationCenter.setVisibility(View.VISIBLE);
            // updateAlertCounter reads menu.notificationCenter, which is already assigned because
            // Menu is built before initUI runs.
            updateAlertCounter();
        }

        // Saved items row, shown only when the menu metadata enables it.
        if (meta.needShowInMenu(R.string.mmt_saved_items)) {
            ((ImageView) menu.savedItems.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_saved_items);
            ((TextViewExtended) menu.savedItems.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_saved_items));
            menu.savedItems.setVisibility(View.VISIBLE);
        }

        // Sentiments row, handled like the other optional rows: icon, label from getMmt, then
        // visible.
        if (meta.needShowInMenu(R.string.mmt_sentiments)) {
            ((ImageView) menu.sentimentsButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_sentiments);
            ((TextViewExtended) menu.sentimentsButton.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_sentiments));
            menu.sentimentsButton.setVisibility(View.VISIBLE);
        }

        meta.needShowInMenu(R.string.mmt_crypto_currency);

        // Markets row. It opens a tab through moveTo in onClick rather than a fragment through the
        // container.
        if (meta.needShowInMenu(R.string.mmt_markets)) {
            ((ImageView) menu.quotesPairsButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.ic_markets_alert);
            ((TextViewExtended) menu.quotesPairsButton.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_markets));

            // Only this row gets a colour tint, applied to the same icon view after its drawable
            // has been set.
            AppUtils.tintImage((ImageView) menu.quotesPairsButton.findViewById(R.id.menu_item_icon), R.color.c17);

            menu.quotesPairsButton.setVisibility(View.VISIBLE);
        }

        // Trending stocks row; a click opens the TRENDING_STOCKS fragment through the parent
        // container.
        if (meta.needShowInMenu(R.string.mmt_trending_stocks)) {
            ((ImageView) menu.trendingButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_trending_stocks);
            ((TextViewExtended) menu.trendingButton.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_trending_stocks));
            menu.trendingButton.setVisibility(View.VISIBLE);
        }

        // Pre-market row; a click moves to the PREMARKET tab with no arguments.
        if (meta.needShowInMenu(R.string.mmt_premarket)) {
            ((ImageView) menu.premarketButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_premarket);
            ((TextViewExtended) menu.premarketButton.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_premarket));
            menu.premarketButton.setVisibility(View.VISIBLE);
        }

        // Analysis row, opened through the parent container in onClick.
        if (meta.needShowInMenu(R.string.mmt_analysis)) {
            ((ImageView) menu.analysisButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_analysis);
            ((TextViewExtended) menu.analysisButton.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_analysis));
            menu.analysisButton.setVisibility(View.VISIBLE);
        }

        // Stock screener row, opened through the parent container in onClick.
        if (meta.needShowInMenu(R.string.mmt_stock_screener)) {
            ((ImageView) menu.stockScreener.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_stock_screener);
            ((TextViewExtended) menu.stockScreener.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_stock_screener));
            menu.stockScreener.setVisibility(View.VISIBLE);
        }

        // Currency converter row; a click selects the CURRENCY_CONVERTER fragment tag.
        if (meta.needShowInMenu(R.string.mmt_currency)) {
            ((ImageView) menu.currencyCalculator.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_currency_converter);
            ((TextViewExtended) menu.currencyCalculator.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_currency));
            menu.currencyCalculator.setVisibility(View.VISIBLE);
        }

        // Webinars row; a click selects the WEBINARS fragment tag.
        if (meta.needShowInMenu(R.string.mmt_webinars)) {
            ((ImageView) menu.webinarsButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_webinars);
            ((TextViewExtended) menu.webinarsButton.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_webinars));
            menu.webinarsButton.setVisibility(View.VISIBLE);
        }

        // Fed rate monitor row; a click selects the FED_RATE_MONITOR fragment tag.
        if (meta.needShowInMenu(R.string.mmt_fed_rate_monitor)) {
            ((ImageView) menu.fedRateMonitor.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_fed_rate_monitor);
            ((TextViewExtended) menu.fedRateMonitor.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_fed_rate_monitor));
            menu.fedRateMonitor.setVisibility(View.VISIBLE);
        }

        // Top brokers row; a click selects the TOP_BROKER fragment tag.
        if (meta.needShowInMenu(R.string.mmt_top_brokers)) {
            ((ImageView) menu.brokersButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_top_brokers);
            ((TextViewExtended) menu.brokersButton.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_top_brokers));
            menu.brokersButton.setVisibility(View.VISIBLE);
        }

        // ICO calendar row; it is the only fragment row whose click sends no tracking event.
        if (meta.needShowInMenu(R.string.mmt_ico_calendar)) {
            ((ImageView) menu.icoCalendarButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_calendar_ico);
            ((TextViewExtended) menu.icoCalendarButton.findViewById(R.id.menu_item_text)).setText(meta.getMmt(R.string.mmt_ico_calendar));
            menu.icoCalendarButton.setVisibility(View.VISIBLE);
        }

        ((ImageView) menu.settingsButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_settings_bottom);
        ((TextViewExtended) menu.settingsButton.findViewById(R.id.menu_item_text)).setText(meta.getTerm(R.string.more_menu_settings));

        // When the buy entry is enabled and the app is not currently ad-free, the app is asked to
        // refresh its ad-free state. The remove-ads row itself is not touched here.
        if (meta.needShowInMenu(R.string.mmt_buy)) {
            // Skipped when already ad-free, so the refresh happens only for users who may still
            // see ads.
            if (!mApp.isAdsFree()) {
                mApp.refreshAdFreeState();
            }
        }

        ((ImageView) menu.disclaimerButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_privacy_disclaimer);
        ((TextViewExtended) menu.disclaimerButton.findViewById(R.id.menu_item_text)).setText(meta.getTerm(R.string.more_menu_privacy));

        ((ImageView) menu.shareAppButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_share);
        ((TextViewExtended) menu.shareAppButton.findViewById(R.id.menu_item_text)).setText(meta.getTerm(R.string.settings_share_app));

        // Help center needs two conditions: AppUtils must not hide it, and the remote config
        // boolean "androidHelpCenterVisibility" must be true. If either fails, the row keeps its
        // layout visibility.
        if ( !AppUtils.shouldHideHelpCenter() && RemoteConfigHelper.getRemoteBoolean(mApp, "androidHelpCenterVisibility")) {
            ((ImageView) menu.helpCenterButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_help_center);
            ((TextViewExtended) menu.helpCenterButton.findViewById(R.id.menu_item_text)).setText(meta.getTerm(R.string.help_center));
            // Made visible only inside this combined check.
            menu.helpCenterButton.setVisibility(View.VISIBLE);
        }

        ((ImageView) menu.sendFeedbackButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_feedback);
        ((TextViewExtended) menu.sendFeedbackButton.findViewById(R.id.menu_item_text)).setText(meta.getTerm(R.string.settings_main_feedback_title));

        // Sign-out is shown for a logged-in user, or when sign-out is allowed and credentials are
        // saved. refreshPersonalView runs later in onResume and hides the row again for anyone not
        // logged in, so the saved-credentials case survives only until the first resume.
        if ((AppUtils.isSignOutAllowed() && mApp.hasSavedCredentials()) || mApp.isLoggedIn()) {
            ((ImageView) menu.signoutButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_sign_out);
            ((TextViewExtended) menu.signoutButton.findViewById(R.id.menu_item_text)).setText(meta.getTerm(R.string.sign_in_pop_up_sign_out_title));
            // Reveal the row. Its label and icon are set again in refreshPersonalView for
            // logged-in users.
            menu.signoutButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the profile header on every resume. The avatar is reset first, then either the
     * user's details are shown and sign-in and sign-up are hidden, or the reverse. This keeps the
     * header in step with a sign-in or sign-out that happened on another screen.
     */
    private void refreshPersonalView() {
        // Reset to the default avatar before anything else, so a previous picture does not remain
        // when the user has no image URL and loadImage is never called.
        Bitmap bitmapAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.icn_avatar);
        menu.loginImage.setImageBitmap(bitmapAvatar);

        // The language id maps to a country id, which is turned into a string and then a flag
        // resource. A result of 0 means no flag was found.
        int flag_id = AppUtils.getCountryFlagResource(String.valueOf(Lang.getCountryIdByLangId(mApp.getLanguageId())),
                mApp);
        // Fall back to a fixed drawable when the flag lookup returned 0.
        menu.languagePrefsFlag.setImageResource((flag_id == 0) ? R.drawable.d176 : flag_id);

        // Signed-in branch: show the sign-out row, name and avatar, and hide the sign-in and
        // sign-up links.
        if (mApp.isLoggedIn()) {
            ((ImageView) menu.signoutButton.findViewById(R.id.menu_item_icon)).setImageResource(R.drawable.menu_sign_out);
            ((TextViewExtended) menu.signoutButton.findViewById(R.id.menu_item_text)).setText(meta.getTerm(R.string.sign_in_pop_up_sign_out_title));
            menu.signoutButton.setVisibility(View.VISIBLE);

            menu.loginName.setVisibility(View.VISIBLE);
            menu.loginImage.setVisibility(View.VISIBLE);

            menu.signUp.setVisibility(View.GONE);
            menu.signIn.setVisibility(View.GONE);

            // User details are read only in this branch, where isLoggedIn is true.
            User user = mApp.getUserDetails();

            // The display name is the first and last name joined by one space.
            menu.loginName.setText(user.firstName + " " + user.lastName);
            // A networkId of 0 means no social network badge is shown. Codes other than the two
            // handled cases leave the badge unchanged.
            int networkId = user.networkId;
            if (networkId != 0) {
                switch (SocialNetworksEnum.getByCode(networkId)) {
                    case FACEBOOK: {
                        menu.loginImageSocial.setVisibility(View.VISIBLE);
                        menu.loginImageSocial.setImageResource(R.drawable.avatar_fb);
                        break;
                    }
                    case GOOGLE: {
                        menu.loginImageSocial.setVisibility(View.VISIBLE);
                        menu.loginImageSocial.setImageResource(R.drawable.ic_google);
                        break;
                    }
                }
            }
            // A remote avatar is loaded only for a non-empty URL; otherwise the default bitmap set
            // above stays.
            if (!TextUtils.isEmpty(user.imageUrl)) {
                loadImage(menu.loginImage, user.imageUrl);
            }
        } else {
            // Signed-out branch. The portfolio landing preference is removed on every signed-out
            // resume, and every personal view is hidden in favour of the sign-in and sign-up
            // links.
            mApp.removePref(R.string.pref_portfolio_landing_key);
            menu.signoutButton.setVisibility(View.GONE);
            menu.loginImage.setVisibility(View.GONE);
            menu.loginImageSocial.setVisibility(View.GONE);
            menu.loginName.setVisibility(View.GONE);
            menu.signUp.setVisibility(View.VISIBLE);
            menu.signIn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation and, on yes, clears the session and restarts LiveActivity. The dialog
     * theme follows the app's dark-theme setting. The confirming action is attached to the
     * negative button (the "yes" term) and the dismissing one to the positive button (the "no"
     * term).
     */
    private void showSignOutDialog() {

        // Light dialog theme by default; switched to the dark one below when the app is in dark
        // theme.
        int theme = android.R.style.Theme_Holo_Light_Dialog;
        if (mApp.isDarkTheme()) {
            theme = android.R.style.Theme_Holo_Dialog;
        }
        // The builder is wrapped in a themed context so the dialog picks up the chosen style.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), theme));

        builder.setMessage(meta.getTerm(R.string.sign_in_pop_up_sign_out_text))
                .setTitle(meta.getTerm(R.string.sign_in_pop_up_sign_out_title))
                .setNegativeButton(meta.getTerm(R.string.sign_in_pop_up_sign_out_yes), (DialogInterface.OnClickListener) (di, which) -> {
                    // Dismiss first; the rest of the handler then tears down the session.
                    di.dismiss();

                    // A server log-out is sent only while the token is still valid, meaning its
                    // expiry time is later than now. An expired token skips the request.
                    if (mApp.getTokenExpiryTime() > System.currentTimeMillis()) {
                        Intent intent = new Intent("com.quaterex.investing.ACTION_SEND_LOG_OUT");
                        // The token is read here, before it is blanked below, so the order of
                        // these steps matters.
                        intent.putExtra("user_token", mApp.getUserDetails().token);
                        // The log-out is handed off as wakeful background work, so the dialog does
                        // not wait for the network.
                        WakefulIntentService.sendWakefulWork(mApp, intent);
                    }

                    User user = mApp.getUserDetails();
                    // Blank the stored token and save the user back, so later reads of the user
                    // details carry no token.
                    user.token = "";
                    mApp.setUser(user);

                    // Mark the session as logged out, then reset the last login time to 0 and
                    // clear the landing page key.
                    mApp.logOut();
                    mApp.setLastLoginTime(0L);
                    mApp.setLandingPageKey("");

                    // Ads come back only if the ad-free period has ended. For example, an expiry
                    // of 0 is always at or before now, so ads are re-enabled and the remove-ads
                    // row is shown when the buy entry is enabled.
                    if (mApp.getAdsFreeExpiry() <= System.currentTimeMillis()) {
                        mApp.setAdsFree(false);
                        ((BaseActivity) getActivity()).showAd();
                        if (meta.needShowInMenu(R.string.mmt_buy)) {
                            menu.removeAds.setVisibility(View.VISIBLE);
                        }
                    }

                    // Wipe the cached personal data: saved ids, user data and the portfolio
                    // object.
                    AppUtils.setSavedIds((ArrayList) null);
                    AppUtils.clearUserData(mApp);
                    mApp.setPortfolio((PortfolioObject) null);

                    // Resetting this static flag makes code that checks it treat personal data as
                    // not yet loaded.
                    AppUtils.personalDataLoaded = false;

                    //clear authors directory
                    getActivity().getContentResolver().delete(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, null, null);

                    // LiveActivity is started again with the mmt id of the first bottom menu item.
                    Intent intent = new Intent(getActivity(), LiveActivity.class);
                    // If the bottom menu list is empty, get(0) throws. The error is logged to
                    // Crashlytics with an action tag, and the activity still starts without the
                    // extra.
                    try {
                        intent.putExtra("mmt", meta.bottomMenuItems.get(0).mmt_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.setString("action", "log_out_exeption");
                        Crashlytics.logException(e);
                    }
                    // Start the restarted LiveActivity.
                    startActivity(intent);

                }).setOnCancelListener((DialogInterface.OnCancelListener) di -> {
            // Cancelling the dialog only dismisses it; the session is left as is.
            di.dismiss();

        }).setPositiveButton(meta.getTerm(R.string.sign_in_pop_up_sign_out_no), (DialogInterface.OnClickListener) (di, which) -> {
            // The "no" button only dismisses; nothing is cleared.
            di.dismiss();
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the alert counter badge on the alerts row only for a logged-in user with a positive
     * count. For example, logged in with 3 alerts shows "3"; logged out with 5 alerts, or logged
     * in with 0, hides the badge.
     */
    private void updateAlertCounter() {
        // The counter is read from the application object, so it reflects whatever value was
        // stored last.
        final int alerts = mApp.getAlertsFeedCounter();

        if (mApp.isLoggedIn() && alerts > 0) {
            ((TextViewExtended) menu.notificationCenter.findViewById(R.id.menu_item_alert)).setText(Integer.toString(alerts));
            menu.notificationCenter.findViewById(R.id.menu_item_alert).setVisibility(View.VISIBLE);
        } else {
            menu.notificationCenter.findViewById(R.id.menu_item_alert).setVisibility(View.GONE);
        }
    }

    /**
     * Handles every menu row. It first hides the tab bar's selection marker, which onResume turns
     * back on. Each case either acts directly (starting an activity, moveTo, share, dialog) or
     * only sets fragmentTag. A set tag is shown through the parent container after the switch.
     */
    @Override
    public void onClick(View v) {

        ((LiveActivity) getActivity()).tabManager.changeSelectedVisibility(false);

        // Arguments for the fragment chosen below. Only the remove-ads case adds to it before the
        // common flag.
        Bundle bundle = new Bundle();
        FragmentTag fragmentTag = null;

        switch (v.getId()) {
            // Sign-in: record the source, track, then open the sign-in screen in sign-in mode. It
            // is started for a result with a scene transition.
            case R.id.signInMenuText:
                AppUtils.setSignInSource("Side Menu Sign In");
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Sign In").sendEvent();
                Intent signInIntent = new Intent(getActivity(), SignInOutActivity.class);
                signInIntent.putExtra(IntentConsts.SIGN_UP, false);
                startActivityForResult(signInIntent, AppConsts.BACK_FROM_REGISTARTION, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                break;

            // Sign-up uses the same screen and request code as sign-in, but with the SIGN_UP extra
            // set to true.
            case R.id.signUpMenuText:
                AppUtils.setSignInSource("Side Menu Sign Up");
                Intent intent = new Intent(getActivity(), SignInOutActivity.class);
                intent.putExtra(IntentConsts.SIGN_UP, true);
                startActivityForResult(intent, AppConsts.BACK_FROM_REGISTARTION, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Sign Up").sendEvent();
                break;
            case R.id.whats_new:
                startActivity(new Intent(getActivity(), WhatsNewActivity.class));
                break;
            // Markets is reached through moveTo with the empty bundle, not through the container.
            case R.id.quotes_pairs:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Markets").sendEvent();
                moveTo(FragmentTag.MARKETS_QUOTES_LIST_FRAGMENT, bundle);
                break;
            // Help center opens through the helper using the fragment's context; no fragment tag
            // is set.
            case R.id.help_center:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Help Center").sendEvent();

                ZendeskHelper.showHelpCenter(getContext());

                break;
            // Alerts and most rows below only pick a fragment tag, which is shown after the
            // switch.
            case R.id.alerts:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Alerts Feed").sendEvent();
                fragmentTag = FragmentTag.ALERT_FEED;
                break;
            case R.id.premarket:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Pre-Market").sendEvent();
                // Pre-market moves to its tab with no arguments.
                moveTo(FragmentTag.PREMARKET, null);
                break;
            case R.id.saved_items:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Saved Items").sendEvent();
                fragmentTag = FragmentTag.SAVED_ITEMS;
                break;
            case R.id.analysis:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Analysis").sendEvent();
                fragmentTag = FragmentTag.ANALYSIS;
                break;
            case R.id.my_sentiments:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("My Sentiment").sendEvent();
                fragmentTag = FragmentTag.SENTIMENTS;
                break;
            case R.id.privacy_disclaimer:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Privacy & Disclaimer").sendEvent();
                startActivity(new Intent(getActivity(), DisclaimerPrivacyActivity.class));
                break;
            case R.id.send_feedback:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Send Feedback").sendEvent();
                // Open Feedback Activity
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            // Share is handled by the application object, given meta and the activity.
            case R.id.invite_friends:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Invite Friends").sendEvent();
                mApp.shareApp(meta, getActivity());
                break;
            // Remove-ads sends custom dimension 67 with the side menu value. It also puts the same
            // value into the bundle under the source key, so the subscription fragment receives
            // where it was opened from.
            case R.id.remove_ads:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Remove Ads").setCustomDimension(67, AnalyticsCustomDimensionValuesEnum.Side_Menu.getValue()).sendEvent();
                fragmentTag = FragmentTag.BUY_SUBSCRIPTION;
                bundle.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Side_Menu.getValue());
                break;
            // The top settings icon opens settings with a scene transition; the settings row below
            // opens the same activity without one.
            case R.id.settings_top:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Settings").sendEvent();
                Intent intentSettings = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intentSettings, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                break;
            case R.id.settings:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Settings").sendEvent();
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.stock_screener:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Stock Screener").sendEvent();
                fragmentTag = FragmentTag.STOCK_SCREENER;
                break;
            case R.id.fed_rate_monitor:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Fed Rate Monitor").sendEvent();
                fragmentTag = FragmentTag.FED_RATE_MONITOR;
                break;
            case R.id.trending_stocks:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Trending Stocks").sendEvent();
                fragmentTag = FragmentTag.TRENDING_STOCKS;
                break;
            case R.id.currency_converter:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Currency Converter").sendEvent();
                fragmentTag = FragmentTag.CURRENCY_CONVERTER;
                break;
            case R.id.webinars:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Webinars").sendEvent();
                fragmentTag = FragmentTag.WEBINARS;
                break;
            // Sign-out acts only when logged in. A row made visible only through saved credentials
            // does nothing when tapped.
            case R.id.sign_out:
                if (mApp.isLoggedIn()) {
                    showSignOutDialog();
                    new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Sign Out").sendEvent();
                }
                break;
            // Reached only when Menu attached a listener to the flag, which happens when more than
            // one language exists.
            case R.id.language_prefs_flag:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Language Flag").sendEvent();
                Intent langPrefs = new Intent(getActivity(), LangaugePreferenceActivity.class);
                startActivity(langPrefs, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                break;
            // Crypto moves to its pager tab with no arguments.
            case R.id.cryptocurrency:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Cryptocurrency").sendEvent();
                moveTo(FragmentTag.CRYPTO_PAGER, null);
                break;
            // Switches the API server preference and restarts the app. Retrofit instances are
            // reset first, so later requests build new clients. With no stored value, the
            // alternate host is stored. With that host stored, both preferences end up removed and
            // the label shows the default server. Any other stored value changes nothing except
            // the Retrofit reset.
            case R.id.devServerOnOff:
                String devServer = mApp.getPrefString(R.string.pref_dev_server, null);
                RetrofitService.resetRetrofitInstances();
                if (devServer == null) {
                    mApp.setStringPrefRes(R.string.pref_dev_server, "devapi.host.example/");
                    mApp.setStringPrefRes(R.string.api_domain, "devapi.host.example/");
                    ((TextViewExtended) menu.devServerOnOff.findViewById(R.id.menu_item_text)).setText("Server: devapi.host.example/");
                    // The restart clears the whole task and starts again at SplashSplitter, so
                    // every screen rebuilds with the new server settings.
                    Intent restartIntent = new Intent(getActivity(), SplashSplitter.class);
                    restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mApp.putPrefLong(R.string.pref_last_metadata_update, -1L);
                    startActivity(restartIntent);
                } else if (devServer.equals("devapi.host.example/")) {
                    mApp.setStringPrefRes(R.string.pref_dev_server, "api.host.example");
                    mApp.setStringPrefRes(R.string.api_domain, "api.host.example");
                    ((TextViewExtended) menu.devServerOnOff.findViewById(R.id.menu_item_text)).setText("Server: api.host.example");
                    mApp.putPrefLong(R.string.pref_last_metadata_update, -1L);
                    mApp.removePref(R.string.pref_dev_server);
                    mApp.removePref(R.string.api_domain);
                    ((TextViewExtended) menu.devServerOnOff.findViewById(R.id.menu_item_text)).setText("Server: " + getString(R.string.default_server));
                    mApp.putPrefLong(R.string.pref_last_metadata_update, -1L);
                    // Restart the same way as the first branch.
                    Intent restartIntent = new Intent(getActivity(), SplashSplitter.class);
                    restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(restartIntent);
                }
                break;
            // ICO calendar selects its fragment without sending a tracking event.
            case R.id.ico_calendar:
                fragmentTag = FragmentTag.ICO_CALENDAR;
                break;
            case R.id.brokersButton:
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Top Brokers").sendEvent();
                fragmentTag = FragmentTag.TOP_BROKER;
                break;
        }

        // Only cases that set a tag reach the container. The flag marks the fragment as opened
        // from this menu, and the cast requires the parent fragment to be a GeneralContainer.
        if (fragmentTag != null) {
            bundle.putBoolean("CLICKED_FROM_MENU", true);

            ((GeneralContainer) getParentFragment()).showOtherFragment(fragmentTag, bundle);
        }
    }

    /**
     * Inflates once and then returns the cached view. Menu must be built before initUI because
     * initUI reads its fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without attaching; the framework attaches the returned view to the
            // container.
            rootView = inflater.inflate(this.getFragmentLayout(), container, false);
            scrollView = (ScrollView) rootView.findViewById(R.id.menu_scroll_view);
            // Smooth scrolling is turned off on the menu's scroll view.
            scrollView.setSmoothScrollingEnabled(false);

            // Menu is an inner class that reads meta from this fragment, so it is created only
            // after the fragment is attached.
            menu = new Menu(rootView, this);
            initUI();
        }

        return rootView;
    }

    /**
     * Registers for EventBus here, so a sticky NotificationEvent already posted is delivered to
     * onEvent at once. It also hides the action bar without animation and hides the ad container
     * and bottom drawer while the menu is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registration is balanced by the unregister in onStop, so it happens once per start.
        EventBus.getDefault().register(this);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setShowHideAnimationEnabled(false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        ((LiveActivity) getActivity()).tabManager.mobileAdContainer.setVisibility(View.GONE);
        ((LiveActivity) getActivity()).tabManager.hideBottomDrawer();

    }

    /**
     * Reverses onStart: shows the action bar, ad container and bottom drawer again, then
     * unregisters before calling super.
     */
    @Override
    public void onStop() {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setShowHideAnimationEnabled(false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();

        ((LiveActivity)getActivity()).tabManager.mobileAdContainer.setVisibility(View.VISIBLE);
        ((LiveActivity)getActivity()).tabManager.showBottomDrawer();

        // Unregistering here stops events from reaching the menu while it is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Sticky subscriber on the main thread. It writes the stored counter and applies the
     * visibility carried by the event, without the login check that updateAlertCounter uses.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationEvent event) {
        ((TextViewExtended) menu.notificationCenter.findViewById(R.id.menu_item_alert)).setText(Integer.toString(mApp.getAlertsFeedCounter()));
        menu.notificationCenter.findViewById(R.id.menu_item_alert).setVisibility(event.visibility);
    }

    /**
     * Resume refreshes the personal header and alert badge, shows the menu instead of the spinner,
     * re-enables the tab selection marker, and clears the tab's notification dot.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed before the counter, so sign-in state changes from other screens
        // show first.
        refreshPersonalView();
        updateAlertCounter();
        showProgress(false);

        ((LiveActivity) getActivity()).tabManager.changeSelectedVisibility(true);
        ((LiveActivity) getActivity()).tabManager.setNotificationDot(View.GONE);

        // A sticky event still pending is applied to the badge and then removed. This stops it
        // from being delivered again when onStart registers next time.
        NotificationEvent event = EventBus.getDefault().getStickyEvent(NotificationEvent.class);
        if (event != null) {
            ((TextViewExtended) menu.notificationCenter.findViewById(R.id.menu_item_alert)).setText(Integer.toString(mApp.getAlertsFeedCounter()));
            menu.notificationCenter.findViewById(R.id.menu_item_alert).setVisibility(event.visibility);
            EventBus.getDefault().removeStickyEvent(event);
        }

        // The sale badge inside the remove-ads row is shown only while a sale is in progress.
        if (menu != null && menu.removeAds != null) {
            menu.removeAds.findViewById(R.id.sale_badge).setVisibility(mApp.isSaleInProgress() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Nothing to reset, since the menu has no pager.
     */
    @Override
    public void onResetPagerPosition() {

    }

    /**
     * Returns true and scrolls back to the top only when the menu is scrolled down. For example,
     * scrollY 120 posts the scroll and returns true, while scrollY 0 returns false so the caller
     * can handle the request itself.
     */
    @Override
    public boolean onScrollToTop() {
        if (scrollView != null && scrollView.getScrollY() > 0) {
            // Posted so the scroll runs on the view's message queue rather than inside the caller.
            scrollView.post(() -> scrollView.smoothScrollTo(0, 0));
            return true;
        }

        return false;
    }

    /**
     * Switches between the menu and a full-screen spinner; each is shown only when the other is
     * hidden. It does nothing before the view exists.
     */
    public void showProgress(boolean show) {
        if (rootView != null) {
            View scrollView = rootView.findViewById(R.id.menu_scroll_view);
            View loadingSpinner = rootView.findViewById(R.id.full_screen_loading_spinner);

            scrollView.setVisibility(show ? View.GONE : View.VISIBLE);
            loadingSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holder for the header views and every menu row. It is an inner class so its constructor can
     * read meta. Each row is looked up by id and given the same click listener, which onClick
     * tells apart by view id.
     */
    public class Menu {
        public ImageView loginImage;
        public ImageView loginImageSocial;
        public TextView loginName;
        public TextView signUp;
        public TextView signIn;
        /**
         * Language flag; it gets a listener only when more than one language is available.
         */
        public ExtendedImageView languagePrefsFlag;
        public ImageView settingsTopBtn;
        /**
         * Alerts row; its badge view (menu_item_alert) is updated by updateAlertCounter, onEvent
         * and onResume.
         */
        public ConstraintLayout notificationCenter;
        public ConstraintLayout savedItems;
        public ConstraintLayout sentimentsButton;
        public ConstraintLayout cryptoCurrencyButton;
        public ConstraintLayout quotesPairsButton;
        public ConstraintLayout trendingButton;
        public ConstraintLayout premarketButton;
        public ConstraintLayout analysisButton;
        public ConstraintLayout stockScreener;
        public ConstraintLayout currencyCalculator;
        public ConstraintLayout webinarsButton;
        public ConstraintLayout fedRateMonitor;
        public ConstraintLayout brokersButton;
        public ConstraintLayout settingsButton;
        /**
         * Remove-ads row; it contains the sale badge toggled in onResume and is made visible after
         * sign-out when ads return.
         */
        public ConstraintLayout removeAds;
        public ConstraintLayout disclaimerButton;
        public ConstraintLayout shareAppButton;
        public ConstraintLayout helpCenterButton;
        public ConstraintLayout sendFeedbackButton;
        /**
         * Sign-out row; its visibility is set in both initUI and refreshPersonalView.
         */
        public ConstraintLayout signoutButton;
        public ConstraintLayout icoCalendarButton;
        /**
         * Server toggle row; its label is rewritten in onClick when the server preference changes.
         */
        public ConstraintLayout devServerOnOff;
        public ConstraintLayout whatsNewItem;


        /**
         * Header views (avatar, social badge, name, sign-in and sign-up links, flag, top settings)
         * are looked up inside menu_person; every other row is looked up in rootView.
         */
        public Menu(View rootView, View.OnClickListener listener) {

            // Init menu items
            View menuPerson = rootView.findViewById(R.id.menu_person);
            loginImage = (ImageView) menuPerson.findViewById(R.id.loginImage);
            loginImageSocial = (ImageView) menuPerson.findViewById(R.id.loginImageSocial);
            loginName = (TextView) menuPerson.findViewById(R.id.loginName);

            signUp = (TextView) menuPerson.findViewById(R.id.signUpMenuText);
            signUp.setOnClickListener(listener);
            signIn = (TextView) menuPerson.findViewById(R.id.signInMenuText);
            signIn.setOnClickListener(listener);

            languagePrefsFlag = (ExtendedImageView) menuPerson.findViewById(R.id.language_prefs_flag);

            // disable language change button if only one language is available
            if (meta.langauges.size() > 1) {
                // Without this listener, the language flag case in onClick is never reached.
                languagePrefsFlag.setOnClickListener(listener);
            }

            // The top settings icon is a separate view from the settings row, and each has its own
            // case in onClick.
            settingsTopBtn = (ImageView) menuPerson.findViewById(R.id.settings_top);
            settingsTopBtn.setOnClickListener(listener);


            // The alerts row's id is the one onClick matches for the alert feed.
            notificationCenter = (ConstraintLayout) rootView.findViewById(R.id.alerts);
            notificationCenter.setOnClickListener(listener);

            savedItems = (ConstraintLayout) rootView.findViewById(R.id.saved_items);
            savedItems.setOnClickListener(listener);

            sentimentsButton = (ConstraintLayout) rootView.findViewById(R.id.my_sentiments);
            sentimentsButton.setOnClickListener(listener);

            cryptoCurrencyButton = (ConstraintLayout) rootView.findViewById(R.id.cryptocurrency);
            cryptoCurrencyButton.setOnClickListener(listener);

            quotesPairsButton = (ConstraintLayout) rootView.findViewById(R.id.quotes_pairs);
            quotesPairsButton.setOnClickListener(listener);

            trendingButton = (ConstraintLayout) rootView.findViewById(R.id.trending_stocks);
            trendingButton.setOnClickListener(listener);

            premarketButton = (ConstraintLayout) rootView.findViewById(R.id.premarket);
            premarketButton.setOnClickListener(listener);

            analysisButton = (ConstraintLayout) rootView.findViewById(R.id.analysis);
            analysisButton.setOnClickListener(listener);

            stockScreener = (ConstraintLayout) rootView.findViewById(R.id.stock_screener);
            stockScreener.setOnClickListener(listener);

            currencyCalculator = (ConstraintLayout) rootView.findViewById(R.id.currency_converter);
            currencyCalculator.setOnClickListener(listener);

            webinarsButton = (ConstraintLayout) rootView.findViewById(R.id.webinars);
            webinarsButton.setOnClickListener(listener);

            fedRateMonitor = (ConstraintLayout) rootView.findViewById(R.id.fed_rate_monitor);
            fedRateMonitor.setOnClickListener(listener);

            brokersButton = (ConstraintLayout) rootView.findViewById(R.id.brokersButton);
            brokersButton.setOnClickListener(listener);

            settingsButton = (ConstraintLayout) rootView.findViewById(R.id.settings);
            settingsButton.setOnClickListener(listener);

            // The remove-ads row gets a listener even though its visibility is controlled
            // elsewhere.
            removeAds = (ConstraintLayout) rootView.findViewById(R.id.remove_ads);
            removeAds.setOnClickListener(listener);

            disclaimerButton = (ConstraintLayout) rootView.findViewById(R.id.privacy_disclaimer);
            disclaimerButton.setOnClickListener(listener);

            shareAppButton = (ConstraintLayout) rootView.findViewById(R.id.invite_friends);
            shareAppButton.setOnClickListener(listener);

            helpCenterButton = (ConstraintLayout) rootView.findViewById(R.id.help_center);
            helpCenterButton.setOnClickListener(listener);

            sendFeedbackButton = (ConstraintLayout) rootView.findViewById(R.id.send_feedback);
            sendFeedbackButton.setOnClickListener(listener);

            signoutButton = (ConstraintLayout) rootView.findViewById(R.id.sign_out);
            signoutButton.setOnClickListener(listener);

            icoCalendarButton = (ConstraintLayout) rootView.findViewById(R.id.ico_calendar);
            icoCalendarButton.setOnClickListener(listener);

            // The server toggle is wired like any other row; onClick handles its preference
            // switching.
            devServerOnOff = (ConstraintLayout) rootView.findViewById(R.id.devServerOnOff);
            devServerOnOff.setOnClickListener(listener);

            // What's new is a fixed row that initUI always labels, and a click opens its activity.
            whatsNewItem = (ConstraintLayout) rootView.findViewById(R.id.whats_new);
            whatsNewItem.setOnClickListener(listener);
        }
    }
}
