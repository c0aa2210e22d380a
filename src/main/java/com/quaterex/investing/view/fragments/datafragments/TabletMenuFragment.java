/*
 * Builds the tablet side menu and routes each menu click to a screen. The menu rows are found in
 * the inflated layout and shown or hidden by metadata flags, login state and ad state. onClick
 * turns a click into a TabletFragmentTagEnum plus a bundle whose SCREEN_TAG names a screen, and
 * compares that with what is shown now. showOtherFragment then either reuses a container found by
 * its enum name and opens the screen inside it, or creates a fragment and replaces
 * fragment_container, pushing the enum name on the back stack. The fields fragment and
 * currentFragmentTag track the shown screen, and the two showPreviousFragment methods restore them
 * from the back stack.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.AlertsService;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.activities.SplashActivityTablet;
import com.quaterex.investing.view.activities.SplashSplitter;
import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.EmailShareHelper;
import com.quaterex.investing.view.components.ExtendedImageView;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.AddEconomicAlertFragment;
import com.quaterex.investing.ui.fragments.AddPortfolioFragment;
import com.quaterex.investing.view.fragments.AlertFeedFilterFragment;
import com.quaterex.investing.view.fragments.ActivityResultFragment;
import com.quaterex.investing.view.fragments.CommentArticleFragment;
import com.quaterex.investing.view.fragments.DisclaimerFragment;
import com.quaterex.investing.view.fragments.DividendCalendarFilterFragment;
import com.quaterex.investing.view.fragments.DrawerFragment;
import com.quaterex.investing.view.fragments.EarningsCalendarFragment;
import com.quaterex.investing.ui.fragments.datafragments.EconomicCalendarPagerFragment;
import com.quaterex.investing.ui.fragments.EditAlertFragment;
import com.quaterex.investing.view.fragments.ExternalArticleFragment;
import com.quaterex.investing.ui.fragments.FeedbackFragment;
import com.quaterex.investing.ui.fragments.FeedbackPreviewFragment;
import com.quaterex.investing.ui.fragments.ForgotPasswordFragment;
import com.quaterex.investing.view.fragments.IpoCalendarFilterFragment;
import com.quaterex.investing.view.fragments.LoginFragment;
import com.quaterex.investing.view.fragments.MarketsPagerFragment;
import com.quaterex.investing.view.fragments.NewPasswordFragment;
import com.quaterex.investing.view.fragments.PhoneOrEmailVerificationFragment;
import com.quaterex.investing.ui.fragments.CreateAlertFragment;
import com.quaterex.investing.view.fragments.RemoveAdsFragment;
import com.quaterex.investing.ui.fragments.RepliesFragment;
import com.quaterex.investing.ui.fragments.SavedItemsFilterFragment;
import com.quaterex.investing.view.fragments.SourceOfReportFragment;
import com.quaterex.investing.view.fragments.WebinarConsentFragment;
import com.quaterex.investing.view.fragments.WidgetSettingsFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.view.fragments.containers.BaseContainerFragment;
import com.quaterex.investing.view.fragments.containers.CalendarContainerFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.view.fragments.containers.GeneralContainerFragment;
import com.quaterex.investing.view.fragments.containers.MainPagerFragment;
import com.quaterex.investing.view.fragments.containers.MarketsContainerFragment;
import com.quaterex.investing.view.fragments.containers.NewsContainerFragment;
import com.quaterex.investing.ui.fragments.searchables.AuthorSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.EconomicSearchFragment;
import com.quaterex.investing.view.fragments.search.SearchFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing.data.enums.AlertsServiceTypesEnum;
import com.quaterex.investing_base.model.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing_base.model.CommentsTypeEnum;
import com.quaterex.investing_base.model.Lang;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.SocialNetworksEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.entities.NotificationEvent;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Webinar;
import com.quaterex.investing_base.view.components.PortfolioObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mApp, meta, isAttached and loadImage are not declared in this class and come from the superclass
 * chain. The menu fragment itself is the OnClickListener for every row, so onClick dispatches on
 * the clicked view id.
 */
public class TabletMenuFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onActivityCreated by looking up the drawer fragment by tag. closeDrawer and
	 * showHideDrawer do their own fresh lookups and do not read this field.
	 */
	public DrawerFragment drawer;
	/**
	 * Inflated only once, in onCreateView, and kept across view recreation. Because the same view
	 * is reused, initUI and initButtonsListeners bind to the same row instances every time.
	 */
	public View rootView;
	/**
	 * Cached shown fragment, which is a container when a container screen is open. It stays null
	 * until getFragment looks it up in fragment_container or setFragment assigns it. onClick casts
	 * it to LoginFragment while the login tag is current.
	 */
	private Fragment fragment = null;

	private RelativeLayout markets;
	private RelativeLayout stocks;
	private RelativeLayout removeAds;
	private RelativeLayout news;
	private RelativeLayout videos;
	private RelativeLayout calendars;
	private RelativeLayout icoCalendar;
	private RelativeLayout portfolio;
	private RelativeLayout analysis;
	private RelativeLayout sentiments;
	private RelativeLayout webinars;
	private RelativeLayout settings;
	private RelativeLayout privacy;
	private RelativeLayout invite;
	private RelativeLayout feedback;
	private RelativeLayout brokers;
	private RelativeLayout signUpButton;
	private RelativeLayout signInButton;
	private RelativeLayout signoutButton;
	private RelativeLayout frmTool;
	private LinearLayout signInLayout;
	private RelativeLayout notificationCenter;
	private RelativeLayout savedItems;
	private RelativeLayout trendingStocks;
	private RelativeLayout stockScreener;
	private RelativeLayout contentCategory;
	private RelativeLayout cryptoButton;
	private RelativeLayout currencyConverter;

	private Button alertCountView;
	private RelativeLayout alertFeedCounterBtn;

	private ImageView loginImage;
	private ImageView loginImageSocial;
	private TextView loginName;
	private TextView signUp;
	private TextView signIn;
	private TextView saleBadge;
	private ExtendedImageView languagePrefsFlag;

	private RelativeLayout devServerOnOff;
	private TextViewExtended txtDevServerOnOff;

	/**
	 * Tag of the screen believed to be shown. setCurrentFragmentTag calls equals on this field, so
	 * it must not become null before that call.
	 */
	private TabletFragmentTagEnum currentFragmentTag = TabletFragmentTagEnum.MARKETS_CONTAINER;

	public long eventId;

	public int screenId;

	/**
	 * While true, showOtherFragment skips its same-screen check once and then clears the flag. The
	 * sign-in and sign-up click sets it again so the login screen is always opened.
	 */
	public boolean isFirst = true;

	// updates the remove ads button and the ad container when the paid state changes
	private BroadcastReceiver paidStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the paid-state action is handled; it is the same action the receiver is
			// registered for in onResume.
			if ("com.quaterex.investing.ACTION_PAID_STATE_CHANGED".equals(intent.getAction())) {
				// The row appears only when the user is not ads-free and ads are not disabled
				// app-wide. In every other case the row is hidden and so is the host's tablet ad
				// container.
				if (!mApp.isAdsFree() && !mApp.isAdsFree() && !AppUtils.adsDisabled) {
					removeAds.setVisibility(View.VISIBLE);
				} else {
					removeAds.setVisibility(View.GONE);
					// The broadcast can arrive while the fragment has no activity. The cast
					// assumes the host is LiveActivityTablet.
					if (getActivity() != null) {
						((LiveActivityTablet) getActivity()).tabletAdContainer.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	/**
	 * Sets each menu row's visibility from meta.existMmt for its own flag. onCreateView runs this
	 * after initButtonsListeners, so any visibility chosen there for these rows is overridden
	 * here.
	 */
	private void checkMMTs() {

		if (meta.existMmt(R.string.mmt_markets)) {
			markets.setVisibility(View.VISIBLE);
		} else {
			markets.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_news)) {
			news.setVisibility(View.VISIBLE);
		} else {
			news.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_calendar)) {
			calendars.setVisibility(View.VISIBLE);
		} else {
			calendars.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_analysis)) {
			analysis.setVisibility(View.VISIBLE);
		} else {
			analysis.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_portfolio)) {
			portfolio.setVisibility(View.VISIBLE);
		} else {
			portfolio.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_top_brokers)) {
			brokers.setVisibility(View.VISIBLE);
		} else {
			brokers.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_buy) && !mApp.isAdsFree()) {
			mApp.isAdsFree();
		}

		// The remove-ads row is hidden here regardless of any flag. In this class only the
		// paid-state receiver and the sign-out flow set it VISIBLE again.
		removeAds.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_webinars)) {
			webinars.setVisibility(View.VISIBLE);
		} else {
			webinars.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_currency)) {
			currencyConverter.setVisibility(View.VISIBLE);
		} else {
			currencyConverter.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_notification)) {
			notificationCenter.setVisibility(View.VISIBLE);
		} else {
			notificationCenter.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_videos)) {
			videos.setVisibility(View.VISIBLE);
		} else {
			videos.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_saved_items)) {
			savedItems.setVisibility(View.VISIBLE);
		} else {
			savedItems.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_trending_stocks)) {
			trendingStocks.setVisibility(View.VISIBLE);
		} else {
			trendingStocks.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_fed_rate_monitor)) {
			frmTool.setVisibility(View.VISIBLE);
		} else {
			frmTool.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_stocks)) {
			stocks.setVisibility(View.VISIBLE);
		} else {
			stocks.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_stock_screener)) {
			stockScreener.setVisibility(View.VISIBLE);
		} else {
			stockScreener.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_crypto_currency)) {
			cryptoButton.setVisibility(View.VISIBLE);
		} else {
			cryptoButton.setVisibility(View.GONE);
		}

		// The ICO row needs both its flag and AppUtils.shouldHideIcoCalendar() returning false.
		// For example, a flag present with hiding on gives GONE.
		if (meta.existMmt(R.string.mmt_ico_calendar) && !AppUtils.shouldHideIcoCalendar()) {
			icoCalendar.setVisibility(View.VISIBLE);
		} else {
			icoCalendar.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_sentiments)) {
			sentiments.setVisibility(View.VISIBLE);
		} else {
			sentiments.setVisibility(View.GONE);
		}

		// The content header is hidden only when all four content rows are gone. Nothing in this
		// class sets it back to VISIBLE, so otherwise it keeps its layout visibility.
		if (webinars.getVisibility() == View.GONE && analysis.getVisibility() == View.GONE && news.getVisibility() == View.GONE && videos.getVisibility() == View.GONE) {
			contentCategory.setVisibility(View.GONE);
		}
	}

	// close the side drawer if it is open
	private void closeDrawer() {
		// getActivity() can be null here, and the resulting exception lands in the catch. The
		// catch records in Crashlytics whether the activity was null before logging the exception.
		try {
			DrawerFragment drawer = (DrawerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.tag_drawer_fragment));
			if ((drawer != null) && (drawer.isVisible()) && drawer.isDrawerOpen()) {
				drawer.closeDrawer();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.setBool("getActivity is null", getActivity() == null);
			Crashlytics.logException(e);
		}
	}

	/**
	 * In settings-change mode the button is visible when login is enabled or sign-in is not
	 * disabled, and hidden otherwise. In the other mode it is only ever made visible, when logged
	 * in. setUserLoggedIn runs later and can still override this result.
	 */
	private void handleSignOutButton() {
		if (AppUtils.isSettingsChange()) {
			if (mApp.isLoginEnabled() || !AppUtils.isSignInDisabled(mApp)) {
				signoutButton.setVisibility(View.VISIBLE);
			} else {
				signoutButton.setVisibility(View.GONE);
			}
		} else {
			if (mApp.isLoggedIn()) {
				signoutButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Wires every row to onClick, applies ad and sign-in visibility, and prepares the alert
	 * counter. It ends by applying the login state, which needs the counter views bound here.
	 */
	private void initButtonsListeners() {
		markets.setOnClickListener(this);
		stocks.setOnClickListener(this);
		news.setOnClickListener(this);
		videos.setOnClickListener(this);
		calendars.setOnClickListener(this);
		icoCalendar.setOnClickListener(this);
		portfolio.setOnClickListener(this);
		analysis.setOnClickListener(this);
		brokers.setOnClickListener(this);
		webinars.setOnClickListener(this);
		settings.setOnClickListener(this);
		privacy.setOnClickListener(this);
		feedback.setOnClickListener(this);
		cryptoButton.setOnClickListener(this);
		sentiments.setOnClickListener(this);
		signoutButton.setOnClickListener(this);
		currencyConverter.setOnClickListener(this);
		frmTool.setOnClickListener(this);
		notificationCenter.setOnClickListener(this);
		savedItems.setOnClickListener(this);
		trendingStocks.setOnClickListener(this);
		stockScreener.setOnClickListener(this);

		invite.setOnClickListener(this);
		removeAds.setOnClickListener(this);

		signUpButton.setOnClickListener(this);
		signInButton.setOnClickListener(this);

		// The flag opens language preferences only when more than one language exists; with a
		// single language a tap does nothing.
		if (meta.langauges.size() > 1) {
			languagePrefsFlag.setOnClickListener(this);
		}

		// The same ad rule as the paid-state receiver: any ads-free state or global ad disabling
		// hides the row.
		if (mApp.isAdsFree() || mApp.isAdsFree() || AppUtils.adsDisabled) {
			removeAds.setVisibility(View.GONE);
		}

		handleSignOutButton();

		// These two views are bound here, not in initUI, so setUserLoggedIn and
		// updateAlertFeedCounter only work after this method has run.
		alertFeedCounterBtn = (RelativeLayout) rootView.findViewById(R.id.alert_cnt_btn);
		alertCountView = (Button) rootView.findViewById(R.id.alert_counter_button);

		alertFeedCounterBtn.setVisibility(View.VISIBLE);

		//check to see if we need to show notification alert count num
		if (mApp.isLoggedIn() && mApp.getAlertsFeedCounter() > 0) {
			String numTxt;
			//numbers above 99 are shown as 99+
			if (mApp.getAlertsFeedCounter() > 99) {
				// For example, a counter of 150 shows "99+" and a counter of 7 shows "7".
				// setAlertCircleAndText then sizes the circle to match.
				numTxt = "99+";
			} else {
				numTxt = "" + mApp.getAlertsFeedCounter();
			}
			alertCountView.setText(numTxt);
			setAlertCircleAndText(alertCountView);
			alertCountView.setVisibility(View.VISIBLE);
		} else {
			alertCountView.setVisibility(View.GONE);
		}

		alertCountView.setOnClickListener(this);
		alertFeedCounterBtn.setOnClickListener(this);

		// The sign-in block is hidden only in settings-change mode with sign-in disabled. It is
		// never made visible again here.
		if (AppUtils.isSettingsChange()) {
			if (AppUtils.isSignInDisabled(mApp)) {
				signInLayout.setVisibility(View.GONE);
			}
		}

		setUserLoggedIn(mApp.isLoggedIn());
	}

	/**
	 * Binds every row and label from rootView and sets the language flag image. It must run before
	 * initButtonsListeners and checkMMTs, which use these fields.
	 */
	private void initUI() {
		signInLayout = (LinearLayout) rootView.findViewById(R.id.signIn);
		brokers = (RelativeLayout) rootView.findViewById(R.id.brokersButton);
		markets = (RelativeLayout) rootView.findViewById(R.id.qoutesButton);
		stocks = (RelativeLayout) rootView.findViewById(R.id.stocksButton);
		news = (RelativeLayout) rootView.findViewById(R.id.newsButton);
		videos = (RelativeLayout) rootView.findViewById(R.id.videosButton);
		calendars = (RelativeLayout) rootView.findViewById(R.id.eventsButton);
		icoCalendar = (RelativeLayout) rootView.findViewById(R.id.icoButton);
		portfolio = (RelativeLayout) rootView.findViewById(R.id.portfolioButton);
		analysis = (RelativeLayout) rootView.findViewById(R.id.opinionButton);
		webinars = (RelativeLayout) rootView.findViewById(R.id.webinarsButton);
		settings = (RelativeLayout) rootView.findViewById(R.id.settingsButton);
		privacy = (RelativeLayout) rootView.findViewById(R.id.privacyButton);
		removeAds = (RelativeLayout) rootView.findViewById(R.id.buyButton);
		saleBadge = (TextView) rootView.findViewById(R.id.sale_badge);
		invite = (RelativeLayout) rootView.findViewById(R.id.shareApp);
		feedback = (RelativeLayout) rootView.findViewById(R.id.sendFeedBackButton);
		signInButton = (RelativeLayout) rootView.findViewById(R.id.signInMenuButton);
		signUpButton = (RelativeLayout) rootView.findViewById(R.id.signUpMenuButton);
		signoutButton = (RelativeLayout) rootView.findViewById(R.id.signOut);
		currencyConverter = (RelativeLayout) rootView.findViewById(R.id.currency_converter);
		frmTool = (RelativeLayout) rootView.findViewById(R.id.fed_rate_monitor_tool_btn);
		notificationCenter = (RelativeLayout) rootView.findViewById(R.id.notificationCenter);
		savedItems = (RelativeLayout) rootView.findViewById(R.id.savedItemsButton);
		trendingStocks = (RelativeLayout) rootView.findViewById(R.id.trending_button);
		stockScreener = (RelativeLayout) rootView.findViewById(R.id.stocksScreenerButton);
		cryptoButton = (RelativeLayout) rootView.findViewById(R.id.crypto_button);
		contentCategory = (RelativeLayout) rootView.findViewById(R.id.content_category);

		loginImage = (ImageView) rootView.findViewById(R.id.loginImage);
		loginImageSocial = (ImageView) rootView.findViewById(R.id.loginImageSocial);
		loginName = (TextView) rootView.findViewById(R.id.loginName);
		signUp = (TextView) rootView.findViewById(R.id.signUpMenuText);
		signIn = (TextView) rootView.findViewById(R.id.signInMenuText);
		sentiments = (RelativeLayout) rootView.findViewById(R.id.sentiments_button);

		languagePrefsFlag = (ExtendedImageView) rootView.findViewById(R.id.language_prefs_flag);

		// handle flag
		int countryResourceId = AppUtils.getCountryFlagResource(String.valueOf(Lang.getCountryIdByLangId(mApp.getLanguageId())), getContext());

		// A resource id of 0 means no flag was found, so a fixed drawable is used instead.
		if (countryResourceId == 0) {
			countryResourceId = R.drawable.d176;
		}
		languagePrefsFlag.setImageResource(countryResourceId);
	}

	/**
	 * check if the current fragment is same as the next fragment
	 *
	 * @param fragmentTag screen tag of the next screen inside a container
	 * @param TabletFragmentTagEnum tablet tag of the next fragment
	 */
	private boolean isSameFragment(FragmentTag fragmentTag, TabletFragmentTagEnum TabletFragmentTagEnum) {
		//get fragment
		Fragment currentFragment = getFragmentManager().findFragmentById(R.id.fragment_container);
		// With nothing in the container the target always counts as different, so the first
		// navigation always opens.
		if (currentFragment == null) {
			return false;
		}
		//check its instance
		if (currentFragment instanceof BaseContainerFragment) {
			//its container fragment -> we have to check inside its enum also
			FragmentTag currentFragmentTag = ((BaseContainerFragment) getFragment()).getCurrentFragmentEnum();
			return currentFragmentTag == null ? false : currentFragmentTag.equals(fragmentTag);
		} else {
			//its single fragment -> we have to check it tablet enum
			return currentFragment.getTag().equals(TabletFragmentTagEnum.name());
		}
	}

	/**
	 * remove the extra when leaving from widget to other screen.
	 */
	private void removeWidgetExtra(TabletFragmentTagEnum fragmentType) {
		// Acts only when the activity was launched with FROM_WIDGET_KEY set. It compares against
		// the tag of the screen being left, so showOtherFragment calls it before updating
		// currentFragmentTag.
		if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("FROM_WIDGET_KEY", false)) {
			// leaving the portfolio screen that was opened from the widget
			if (currentFragmentTag == TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG && fragmentType != TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG) {
				// When leaving the portfolio for any other type, the widget entry extra is dropped
				// from the activity intent so it is not acted on again.
				if (getActivity().getIntent().getBooleanExtra("WIDGET_SCREEN_ENTERY", false)) {
					getActivity().getIntent().removeExtra("WIDGET_SCREEN_ENTERY");
				}
			}
		}
	}

	/**
	 * Resizes the counter circle from the same counter value that picked the text. Above 99 it is
	 * 18dp with a 2dp top margin; otherwise it is 12dp with a 5dp top margin. Both use a 22dp left
	 * margin. The else branch also covers 0 and negative values, and the cast needs RelativeLayout
	 * parent params.
	 */
	private void setAlertCircleAndText(Button alertCountView) {
		//set the correct widget and padding of counter number
		if (mApp.getAlertsFeedCounter() > 99) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alertCountView.getLayoutParams();
			layoutParams.width = AppUtils.dpToPx(getActivity(), 18.0F);
			layoutParams.height = AppUtils.dpToPx(getActivity(), 18.0F);
			int leftMarginPx = AppUtils.dpToPx(getActivity(), 22.0F);
			int topMarginPx = AppUtils.dpToPx(getActivity(), 2.0F);
			layoutParams.setMargins(leftMarginPx, topMarginPx, 0, 0);
			alertCountView.setLayoutParams(layoutParams);
		} else if (mApp.getAlertsFeedCounter() < 100) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alertCountView.getLayoutParams();
			layoutParams.width = AppUtils.dpToPx(getActivity(), 12.0F);
			layoutParams.height = AppUtils.dpToPx(getActivity(), 12.0F);
			int leftMarginPx = AppUtils.dpToPx(getActivity(), 22.0F);
			int topMarginPx = AppUtils.dpToPx(getActivity(), 5.0F);
			layoutParams.setMargins(leftMarginPx, topMarginPx, 0, 0);
			alertCountView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Shows the fragment only if it is hidden and isShow is true, and also makes the ad banner
	 * visible in that case. It hides the fragment only if it is visible and isShow is false. In
	 * any other case it commits an empty transaction.
	 */
	private void showHideFragment(Fragment thisFragment, boolean isShow) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		if (thisFragment.isHidden()) {
			if (isShow) {
				fragmentTransaction.show(thisFragment);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
			}
		} else {
			if (!isShow) {
				fragmentTransaction.hide(thisFragment);
			}
		}
		fragmentTransaction.commit();
	}

	private void showSignOutDialog() {
		// build the alert
		int alertStyleId = android.R.style.Theme_Holo_Dialog;

		// The dialog uses the dark Holo dialog theme by default and the light one when the app is
		// not in dark theme.
		if (!mApp.isDarkTheme()) {
			alertStyleId = android.R.style.Theme_Holo_Light_Dialog;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), alertStyleId));
		// set the message
		builder.setMessage(meta.getTerm(R.string.sign_in_pop_up_sign_out_text)).setTitle(meta.getTerm(R.string.sign_in_pop_up_sign_out_title))
				.setNegativeButton(meta.getTerm(R.string.sign_in_pop_up_sign_out_yes), (dialog, id) -> {
					dialog.dismiss();
					signoutButton.setVisibility(View.GONE);
					// The server is told about the logout only while the token has not expired.
					// This happens before the token is cleared, because the intent reads it.
					if (mApp.getTokenExpiryTime() > System.currentTimeMillis()) { // if there's a valid token
						// notify the server about the logout
						Intent intent = new Intent("com.quaterex.investing.ACTION_SEND_LOG_OUT");
						intent.putExtra("user_token", mApp.getUserDetails().token);
						WakefulIntentService.sendWakefulWork(getActivity(), intent);
					}

					// The token is cleared locally by storing the user back with an empty token.
					User user = mApp.getUserDetails();
					user.token = "";
					mApp.setUser(user);// clear token

					mApp.clearTokenExpiration();
					mApp.setLastSessionTimestamp(0L);
					mApp.setSessionData("");

					// in case the user paid for sign in, go back to the free
					// version
					if (mApp.getAdsFreeExpiry() <= System.currentTimeMillis()) {
						mApp.setAdsFree(false);
						((LiveActivityTablet) getActivity()).showAd();

						removeAds.setVisibility(View.VISIBLE);
					}

					AppUtils.setSavedIds((ArrayList) null);

					AppUtils.clearUserData(mApp);
					mApp.setPortfolio((PortfolioObject) null);

					setUserLoggedIn(false);

					AppUtils.isLoginInProgress = false;

					// Signing out always lands on the markets container, with no bundle.
					showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, null);
					// delete the user's data from the db
					getActivity().getContentResolver().delete(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, null, null);
					getActivity().getContentResolver().delete(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, null, null);
				}).setOnCancelListener(dialog -> dialog.dismiss()).setPositiveButton(meta.getTerm(R.string.sign_in_pop_up_sign_out_no), (dialog, id) -> {
			// User cancelled the dialog
			dialog.dismiss();
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	//get current fragment
	public Fragment getCurrentFragment() {
		// For a container this returns the screen inside it, not the container itself. onClick
		// relies on this when it checks for MarketsPagerFragment and reads the current fragment's
		// tag.
		if (getFragment() instanceof BaseContainerFragment) {
			return ((BaseContainerFragment) getFragment()).getCurrentFragment();
		}
		return getFragment();
	}

	public TabletFragmentTagEnum getCurrentFragmentTag() {
		return currentFragmentTag;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.sliding_menu;
	}

	/**
	 * Looks up fragment_container lazily when the field is empty. An exception, for example with
	 * no activity, is printed and leaves the result null.
	 */
	public Fragment getFragment() {
		if (fragment == null) {
			try {
				fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		drawer = (DrawerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.tag_drawer_fragment));
	}

	@Override
	public void onClick(View v) {
		// A fresh bundle is built per click. Its SCREEN_TAG picks the screen inside a container,
		// and ftType stays null for clicks that navigate on their own or not at all.
		Bundle bundle = new Bundle();
		TabletFragmentTagEnum ftType = null;
		// when true the back stack is kept before opening the new screen
		boolean isBackToMarket = false;

		switch (v.getId()) {

			// Most content rows first show the drawer and the ad banner. Settings, privacy, remove
			// ads, feedback and the language flag set isBackToMarket so they open on top of the
			// existing stack.
			case R.id.qoutesButton: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);

				ftType = TabletFragmentTagEnum.MARKETS_CONTAINER;

				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Markets");
				tracker.send();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_QUOTES_LIST_FRAGMENT);
				break;
			}
			case R.id.stocksButton: {

				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);

				// showOtherFragment turns this type into the markets container with screen_id set
				// to the stocks screen. The same screen_id is put here too.
				ftType = TabletFragmentTagEnum.MARKETS_FRAGMENT_TAG_STRAIGHT_TO_STOCKS_TAB;

				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Market Movers");
				tracker.send();

				bundle.putBoolean("from_market_movers", true);
				bundle.putInt("screen_id", ScreenType.MARKETS_STOCKS.getScreenId());
				break;
			}
			case R.id.newsButton: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);

				ftType = TabletFragmentTagEnum.NEWS_CONTAINER;

				bundle.putSerializable("SCREEN_TAG", FragmentTag.NEWS_PAGER_FRAGMENT);

				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("News");
				tracker.send();
				break;
			}
			case R.id.eventsButton: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				// The alerts service is started only for a logged-in user when it is not already
				// running.
				ftType = TabletFragmentTagEnum.CALENDAR_CONTAINER;

				// start alert service in case this is the initial alert
				if (!AppUtils.alertsServiceRunning) {
					if (mApp.isLoggedIn()) {
						mApp.startAlertsService(AlertsServiceTypesEnum.ECONOMIC_CALENDAR);
					}
				}

				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Economic Calendar");
				tracker.send();
				break;
			}
			case R.id.opinionButton: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				bundle.putSerializable("SCREEN_TAG", FragmentTag.ANALYSIS);

				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Analysis");
				tracker.send();
				break;
			}
			// The ICO row goes to the general container on the ICO calendar screen and sends no
			// analytics event.
			case R.id.icoButton:
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				bundle.putSerializable("SCREEN_TAG", FragmentTag.ICO_CALENDAR);
				break;
			case R.id.portfolioButton: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				// Logged-in users get the portfolios list; guests get the portfolios pager.
				if (mApp.isLoggedIn()) {
					bundle.putSerializable("SCREEN_TAG", FragmentTag.PORTFOLIOS_LIST_FRAGMENT_TAG);
				} else {
					bundle.putSerializable("SCREEN_TAG", FragmentTag.PORTFOLIOS_PAGER_FRAGMENT_TAG);
				}
				ftType = TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG;

				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Portfolio");
				tracker.send();
				break;
			}
			case R.id.settingsButton: {
				ftType = TabletFragmentTagEnum.SETTINGS_FRAGMENT_TAG;
				isBackToMarket = true;
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Settings");
				tracker.send();
				break;
			}
			case R.id.privacyButton: {
				ftType = TabletFragmentTagEnum.PRIVACY_FRAGMENT_TAG;
				isBackToMarket = true;

				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Privacy & Disclaimer");
				tracker.send();
				break;
			}
			case R.id.buyButton: {
				ftType = TabletFragmentTagEnum.REMOVEADS_PREVIEW_FRAGMENT_TAG;
				isBackToMarket = true;

				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Remove Ads");
				// The same source value sent as a custom dimension is also passed in the bundle to
				// the opened screen.
				tracker.setCustomDimension(67, AnalyticsCustomDimensionValuesEnum.Side_Menu.getValue());
				tracker.send();
				bundle.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Side_Menu.getValue());
				break;
			}
			case R.id.currency_converter: {
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Currency Converter");
				tracker.send();

				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);

				bundle.putSerializable("SCREEN_TAG", FragmentTag.CURRENCY_CONVERTER);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;

				break;
			}
			case R.id.fed_rate_monitor_tool_btn: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Fed Rate Monitor");
				tracker.send();

				bundle.putSerializable("SCREEN_TAG", FragmentTag.FED_RATE_MONITOR);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				break;
			}

			// The webinars and brokers rows do not change drawer or ad banner visibility here.
			case R.id.webinarsButton: {
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Webinars");
				tracker.send();

				bundle.putSerializable("SCREEN_TAG", FragmentTag.WEBINARS);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				break;
			}
			case R.id.brokersButton: {
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Top Brokers");
				tracker.send();

				bundle.putSerializable("SCREEN_TAG", FragmentTag.TOP_BROKER);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				break;
			}
			case R.id.sendFeedBackButton: {
				ftType = TabletFragmentTagEnum.FEEDBACK_PREVIEW_FRAGMENT;
				isBackToMarket = true;
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Send Feedback");
				tracker.send();
				break;
			}
			// Sign in and sign up share one path. The clicked id picks the analytics label and the
			// SIGN_UP flag.
			case R.id.signInMenuButton:
			case R.id.signUpMenuButton:
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				//open or show Login fragment if currently not on it
				if (getCurrentFragmentTag() != TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG) {
					String eventLabel = v.getId() == R.id.signUpMenuButton ? "Side Menu Sign Up" : "Side Menu Sign In";
					AppUtils.setSignInSource(mApp, eventLabel);

					// isFirst forces showOtherFragment to open the login screen even if the
					// same-screen check would stop it.
					isFirst = true;

					ftType = TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG;
					boolean signup = v.getId() == R.id.signUpMenuButton;
					bundle.putBoolean(IntentExtras.SIGN_UP, signup);

					String label = v.getId() == R.id.signUpMenuButton ? "Sign Up" : "Sign In";
					AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
					tracker.setCategory("Navigation");
					tracker.setAction("Side menu");
					tracker.setLabel(label);
					tracker.send();

				}
				//if on the Login fragment no need to change fragment only need to set the correct mode again
				else {
					((LoginFragment) fragment).setSignUpMode(v.getId() == R.id.signUpMenuButton);
				}
				break;
			case R.id.signOut:
				// The sign-out dialog and its analytics event happen only for a logged-in user.
				if (mApp.isLoggedIn()) {
					showSignOutDialog();
					AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
					tracker.setCategory("Navigation");
					tracker.setAction("Side menu");
					tracker.setLabel("Sign Out");
					tracker.send();

				}

				break;
			// Both counter-bubble ids open the alert feed in the general container; they differ
			// from the alert_cnt_btn case only in the analytics category, action and label.
			case R.id.alert_counter_button:
			case R.id.alerts_feed_bubble: {
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Alerts");
				tracker.setAction("Bell Icon In Side Menu");
				tracker.setLabel("Go To Alerts Center");
				tracker.send();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.ALERT_FEED);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				break;
			}

			case R.id.alert_cnt_btn:
			case R.id.alerts_feed: {
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Alerts Feed");
				tracker.send();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.ALERT_FEED);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				break;
			}
			// The notification center navigates directly through showNotificationCenterFragment.
			// ftType stays null, so the difference check below is skipped.
			case R.id.notificationCenter: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Alert Center");
				tracker.send();
				showNotificationCenterFragment();
				break;
			}
			case R.id.savedItemsButton: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Saved Items");
				tracker.send();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.SAVED_ITEMS);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				break;
			}
			case R.id.trending_button: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Trending Stocks");
				tracker.send();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.TRENDING_STOCKS);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				break;
			}
			case R.id.stocksScreenerButton: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Stock Screener");
				tracker.send();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.STOCK_SCREENER);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				break;
			}
			case R.id.sentiments_button: {
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("My Sentiment");
				tracker.send();
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				bundle.putSerializable("SCREEN_TAG", FragmentTag.SENTIMENTS);
				ftType = TabletFragmentTagEnum.GENERAL_CONTAINER;
				break;
			}
			case R.id.crypto_button: {
				((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.VISIBLE);
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Cryptocurrency");
				tracker.send();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.CRYPTO_PAGER);
				ftType = TabletFragmentTagEnum.CRYPTO_CONTAINER;
				break;
			}
			case R.id.shareApp:
				shareApp();
				isBackToMarket = true;
				break;
			// Toggles the API domain between the dev and production values in preferences. With no
			// stored value it switches to dev and restarts through SplashSplitter with a fresh
			// task. With the dev value it switches to production, resets the last metadata update
			// time to -1 and restarts through SplashActivityTablet. Any other stored value leaves
			// everything unchanged.
			case R.id.devServerOnOff:
				String tempServerValue = mApp.getPrefString(R.string.pref_dev_server, null);
				if (tempServerValue == null) {
					mApp.setStringPrefRes(R.string.pref_dev_server, "dev-api.example/");
					mApp.setStringPrefRes(R.string.api_domain, "dev-api.example/");
					txtDevServerOnOff.setText("Server: dev-api.example/");
					Intent mStartActivity = new Intent(getActivity(), SplashSplitter.class);
					mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mStartActivity);
					getActivity().finish();
				} else {
					if (tempServerValue.equals("dev-api.example/")) {
						mApp.setStringPrefRes(R.string.pref_dev_server, "api.example");
						mApp.setStringPrefRes(R.string.api_domain, "api.example");
						txtDevServerOnOff.setText("Server: api.example");
						mApp.putPrefLong(R.string.pref_last_metadata_update, -1L);
						Intent mStartActivity = new Intent(getActivity(), SplashActivityTablet.class);
						mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(mStartActivity);
						getActivity().finish();
					}
				}
				break;
			case R.id.language_prefs_flag: {

				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Navigation");
				tracker.setAction("Side menu");
				tracker.setLabel("Language Flag");
				tracker.send();
				ftType = TabletFragmentTagEnum.LANGUAGE_PREFERENCE_FRAGMENT_TAG;

				isBackToMarket = true;
				break;
			}
		}
		// Navigation happens only when a type was chosen and something is shown now.
		if ((ftType != null) && (getCurrentFragment() != null)) {
			TabletFragmentTagEnum currentTag = getCurrentFragmentTag();
			// the markets pager on the stocks tab counts as the stocks screen
			if (getCurrentFragment() instanceof MarketsPagerFragment
					&& (((MarketsPagerFragment) getCurrentFragment()).getScreenId() == ScreenType.MARKETS_STOCKS.getScreenId())) {
				// Example: if the markets container shows a MarketsPagerFragment on the stocks
				// screen, currentTag becomes the stocks type. Tapping stocks again is then a
				// same-screen tap, while tapping markets counts as different.
				currentTag = TabletFragmentTagEnum.MARKETS_FRAGMENT_TAG_STRAIGHT_TO_STOCKS_TAB;
			}

			// fragment is different from the new one
			boolean isDiff = currentTag != ftType;

			//case two different screen are under the same tab
			if (!isDiff) {
				//without a screen tag both are the same screen, otherwise compare the screen tags
				int res = bundle.getSerializable("SCREEN_TAG") == null ? 1 : 0;
				// res 1 means the same screen. For example, when the general container shows
				// WEBINARS and brokers is tapped, TOP_BROKER does not match the current fragment's
				// tag, so res stays 0 and isDiff becomes true.
				if (res == 0) {
					FragmentTag currentFT = FragmentTag.fromTag(getCurrentFragment().getTag());
					res = (FragmentTag) bundle.getSerializable("SCREEN_TAG") == currentFT ? 1 : 0;
				}
				isDiff = res == 1 ? false : true;
			}

			if (isDiff) {

				// Unless the screen is one that sits on top of the stack, the whole back stack is
				// popped first, from entry 0 inclusive, so the new screen starts a fresh stack.
				if (!isBackToMarket) {
					getActivity().getSupportFragmentManager().popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}

				showOtherFragment(ftType, bundle);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated only once, and later calls reuse rootView.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
		}

		// The starting news category is the last one when the order is reversed and the first one
		// otherwise. With zero categories the reversed case gives -1.
		if (mApp.isReverseNewsOrder()) {
			AppUtils.newsCategoryIndex = meta.sNewsCategories.size() - 1;
		} else {
			AppUtils.newsCategoryIndex = 0;
		}
		// The order matters: views are bound first, then listeners and login state, and the
		// metadata flags are applied last so they decide the final row visibility.
		initUI();

		brokers.setVisibility(View.VISIBLE);

		initButtonsListeners();
		checkMMTs();
		return rootView;
	}

	/**
	 * The event is sticky and delivered on the main thread, so the latest event is delivered as
	 * soon as onStart registers and refreshes the counter.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(NotificationEvent notificationEvent) {
		updateAlertFeedCounter();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so the receiver only runs while the fragment
		// is resumed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(paidStateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(paidStateReceiver, new IntentFilter("com.quaterex.investing.ACTION_PAID_STATE_CHANGED"));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Puts one fixed entry into outState before super runs, so the saved bundle is never
		// empty.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered for onEvent only between onStart and onStop.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	public void openFragmentInContainer(FragmentTag fragmentTag, Fragment currentFragment, Bundle bundle) {
		// Does nothing when the tag is null or the fragment is not a container. Otherwise the
		// container opens the screen itself, with no transaction here.
		if (fragmentTag != null && currentFragment instanceof BaseContainerFragment) {
			((BaseContainerFragment) currentFragment).showOtherFragment(fragmentTag, bundle);
		}
	}

	/**
	 * Returns whether the tag changed. For example, going from MARKETS_CONTAINER to NEWS_CONTAINER
	 * returns true, and showOtherFragment then builds a new container instead of reusing one.
	 */
	public boolean setCurrentFragmentTag(TabletFragmentTagEnum currentFragmentTag) {
		boolean isTagChanged = false;
		if (!this.currentFragmentTag.equals(currentFragmentTag)) {
			isTagChanged = true;
		}
		this.currentFragmentTag = currentFragmentTag;
		return isTagChanged;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setUserLoggedIn(boolean isLoggedIn) {

		// The avatar is reset to the default image before any remote image is loaded, so a
		// previous user's photo does not remain.
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.icn_avatar);
		loginImage.setImageBitmap(image);

		// In settings-change mode with login disabled, the menu shows the logged-out state even
		// for a logged-in user.
		if (AppUtils.isSettingsChange() && !mApp.isLoginEnabled()) {
			isLoggedIn = false;
		}

		if (isLoggedIn) {
			loginName.setVisibility(View.VISIBLE);
			signoutButton.setVisibility(View.VISIBLE);
			signUp.setVisibility(View.GONE);
			signIn.setVisibility(View.GONE);
			loginImage.setVisibility(View.VISIBLE);
			alertFeedCounterBtn.setVisibility(View.VISIBLE);
			updateAlertFeedCounter();

			User user = mApp.getUserDetails();
			// Java string concatenation shows a null name part as "null".
			loginName.setText(user.firstName + " " + user.lastName);

			//handle image
			if (user.networkId != 0) {
				SocialNetworksEnum netWork = SocialNetworksEnum.getByCode(user.networkId);

				switch (netWork) {
					case FACEBOOK:
						loginImageSocial.setVisibility(View.VISIBLE);
						loginImageSocial.setImageResource(R.drawable.avatar_fb);
						break;
					case GOOGLE:
						loginImageSocial.setVisibility(View.VISIBLE);
						loginImageSocial.setImageResource(R.drawable.avatar_go);
						break;
					default:
						// do nothing
						break;
				}
			}
			// set avatar
			if (!TextUtils.isEmpty(user.imageUrl)) {
				// The remote avatar is loaded only when the URL is non-empty; otherwise the
				// default image set above stays.
				loadImage(loginImage, user.imageUrl);
			}
		} else {
			loginImageSocial.setVisibility(View.GONE);
			loginName.setVisibility(View.GONE);
			signoutButton.setVisibility(View.GONE);
			signUp.setVisibility(View.VISIBLE);
			signIn.setVisibility(View.VISIBLE);
			loginImage.setVisibility(View.GONE);
			// Only the counter number is hidden; alertFeedCounterBtn keeps whatever visibility it
			// had.
			alertCountView.setVisibility(View.GONE);
		}

		if (mApp.isAdsFree() || mApp.isAdsFree() || AppUtils.adsDisabled) {
			removeAds.setVisibility(View.GONE);
		}
	}

	public void shareApp() {
		String subject = meta.getTerm(R.string.share_app_email_title);
		// The _UDID_ placeholder in the email text is replaced with the device's Android id.
		String body = meta.getTerm(R.string.settings_share_app_email_text).replace("_UDID_", mApp.getAndroidId());

		EmailShareHelper.PopupBuilder popup = EmailShareHelper.create(getActivity());
		popup.setSubject(subject);
		popup.setBody(body);
		popup.send();

		AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
		tracker.setCategory("Navigation");
		tracker.setAction("Side menu");
		tracker.setLabel("Invite Friends");
		tracker.send();
	}

	// show or hide drawer after screen change.
	public void showHideDrawer() {
		try {
			DrawerFragment drawer = (DrawerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.tag_drawer_fragment));
			if (drawer == null) {
				return;
			}
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			// The switch uses enum ordinal positions, so reordering TabletFragmentTagEnum changes
			// which screens hide the drawer. Ordinal 5 leaves the drawer as it is. The listed
			// ordinals hide the drawer, the ad view and the banner. All others show the drawer and
			// the banner.
			switch (currentFragmentTag.ordinal()) {
				case 5:
					// leave the drawer as it is
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 15:
				case 35:
				case 45:
				case 46:
					getActivity().findViewById(R.id.ad).setVisibility(View.GONE);
					fragmentTransaction.hide(drawer);
					((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.GONE, 0);
					break;
				default:
					//show the drawer
					fragmentTransaction.show(drawer);
					((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, 0);
					break;
			}

			fragmentTransaction.commit();
		} catch (Exception e) {
			// A failure anywhere here, for example with no activity, is logged and the drawer
			// state is left unchanged.
			Crashlytics.logException(e);
			e.printStackTrace();
		}
	}

	public void showNotificationCenterFragment() {
		// Opens the alert center screen in the general container, with no same-screen check from
		// onClick.
		Bundle bundle = new Bundle();
		bundle.putSerializable("SCREEN_TAG", FragmentTag.ALERT_CENTER);
		showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);

	}

	// Switch to a different tab in the slide menu
	public void showOtherFragment(TabletFragmentTagEnum fragmentType, Bundle bundle) {
		// Navigation needs an attached, added fragment and a type. Otherwise the three conditions
		// are recorded in Crashlytics with a logged exception, and nothing opens.
		if (!isAttached || !isAdded() || fragmentType == null) { // if not added to activity don't show fragment
			Crashlytics.setBool("isAttached", isAttached);
			Crashlytics.setBool("isAdded", isAdded());
			Crashlytics.setBool("fragmentType_null", fragmentType == null);
			Crashlytics.logException(new Exception());
			return;
		}

		// Drawer visibility, the widget extra, the keyboard and the open drawer are all handled
		// before the tag changes.
		showHideDrawer();
		removeWidgetExtra(fragmentType);

		if (getActivity() instanceof LiveActivityTablet) {
			AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
		}
		closeDrawer();

		//stop the alerts service
		if (mApp.isLoggedIn() && AppUtils.alertsServiceRunning) {
			getActivity().stopService(new Intent(getActivity(), AlertsService.class));
			AppUtils.alertsServiceRunning = false;
			AppUtils.alertsServiceConnected = false;
			AppUtils.alertsServiceStarted = false;
		}

		//init screen tag from extra
		FragmentTag screenTag = null;
		if (bundle != null) {
			screenTag = (FragmentTag) bundle.getSerializable("SCREEN_TAG");
		}

		//check if has item id (deep link latest screen for instrument fragment, news article ect)
		boolean isItemExist = (bundle == null || bundle.getLong("item_id", -1L) == -1L) ? false : true;

		//handle double click
		if (isFirst || !isSameFragment(screenTag, fragmentType) || (screenTag == FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG)
				|| screenTag == FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG || screenTag == FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG
				|| fragmentType == TabletFragmentTagEnum.MARKETS_CONTAINER || fragmentType == TabletFragmentTagEnum.MARKETS_FRAGMENT_TAG_STRAIGHT_TO_STOCKS_TAB) {

			isFirst = false;

			// Computed before the switch, against the previous tag. When it is true, a found
			// container is not reused and a new one is built.
			final boolean isTagChanged = setCurrentFragmentTag(fragmentType);
			Fragment drawer = getActivity().getSupportFragmentManager().findFragmentById(R.id.drawerLayout);

			if (drawer != null) {
				// The drawer layout fragment is hidden for both webinar screens and shown for
				// everything else.
				if ((screenTag == FragmentTag.WEBINARS) || (screenTag == FragmentTag.WEBINAR_ITEM)) {
					showHideFragment(drawer, false);
				} else {
					showHideFragment(drawer, true);
				}
			}

			//get fragment manger and transaction
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			//create using factory
			Fragment mFragment = null;
			// set when the screen was opened inside an existing container
			boolean isOpenedInContainer = false;

			switch (fragmentType) {

				case MARKETS_CONTAINER: {
					//try getting instance
					mFragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.MARKETS_CONTAINER.name());
					//if instance os exist and we have not to change the current instance
					if (mFragment != null && !isTagChanged) {
						//open the screen in the container
						//set items screen id
						screenTag = isItemExist ? FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG : screenTag;
						// The pager path runs when the current fragment is a MarketsPagerFragment
						// and the screen tag is null or MARKETS_QUOTES_LIST_FRAGMENT.
						if (getCurrentFragment() instanceof MarketsPagerFragment && (screenTag == null || screenTag == FragmentTag.MARKETS_QUOTES_LIST_FRAGMENT)) {
							// The pager opens in place. screen_id defaults to 1 when it or the
							// bundle is missing.
							int screenId = bundle == null ? 1 : bundle.getInt("screen_id", 1);
							((MarketsPagerFragment) getCurrentFragment()).openScreen(screenId);
						} else {
							openFragmentInContainer(screenTag, mFragment, bundle);
						}
						isOpenedInContainer = true;
					} else {
						//open new container fragment
						mFragment = new MarketsContainerFragment();
						//set args with bundle
						if (bundle != null) {
							// A new container gets arguments only when a bundle was given. With a
							// null bundle it starts on its own default screen.
							bundle.putSerializable("SCREEN_TAG", screenTag);
							mFragment.setArguments(bundle);
						}
					}
					fragmentType = TabletFragmentTagEnum.MARKETS_CONTAINER;
					break;
				}
				case NEWS_CONTAINER: {
					//try getting instance
					mFragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.NEWS_CONTAINER.name());
					//if instance os exist and we have not to change the current instance
					if (mFragment != null && !isTagChanged) {
						//open the screen in the container
						screenTag = isItemExist ? FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG : screenTag;
						openFragmentInContainer(screenTag, mFragment, bundle);
						isOpenedInContainer = true;
					} else {
						//open new container fragment
						mFragment = new NewsContainerFragment();
						//set args with bundle
						if (bundle != null) {
							bundle.putSerializable("SCREEN_TAG", screenTag);
							mFragment.setArguments(bundle);
						}
					}
					fragmentType = TabletFragmentTagEnum.NEWS_CONTAINER;
					break;
				}
				case CALENDAR_CONTAINER: {
					//try getting instance
					mFragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.CALENDAR_CONTAINER.name());
					//if instance os exist and we have not to change the current instance
					if (mFragment != null && !isTagChanged) {
						//open the screen in the container
						screenTag = isItemExist ? FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG : screenTag;
						openFragmentInContainer(screenTag, mFragment, bundle);
						isOpenedInContainer = true;
					} else {
						//open new container fragment
						mFragment = new CalendarContainerFragment();
						//set args with bundle
						if (bundle != null) {
							bundle.putSerializable("SCREEN_TAG", screenTag);
							mFragment.setArguments(bundle);
						}
					}
					fragmentType = TabletFragmentTagEnum.CALENDAR_CONTAINER;
					break;
				}
				case GENERAL_CONTAINER: {
					//try getting instance
					mFragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.GENERAL_CONTAINER.name());
					//if instance os exist and we have not to change the current instance
					if (mFragment != null && !isTagChanged) {
						//open the screen in the container
						openFragmentInContainer(screenTag, mFragment, bundle);
						isOpenedInContainer = true;
					} else {
						//open new container fragment
						mFragment = new GeneralContainerFragment();
						//set args with bundle
						if (screenTag != null) {
							// A non-null screenTag can only have come from the bundle, so bundle
							// is non-null whenever this branch writes to it.
							bundle.putSerializable("SCREEN_TAG", screenTag);
							mFragment.setArguments(bundle);
						}
					}
					fragmentType = TabletFragmentTagEnum.GENERAL_CONTAINER;
					break;
				}
				case CRYPTO_CONTAINER: {
					//try getting instance
					mFragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.CRYPTO_CONTAINER.name());
					//if instance os exist and we have not to change the current instance
					if (mFragment != null && !isTagChanged) {
						//open the screen in the container
						openFragmentInContainer(screenTag, mFragment, bundle);
						isOpenedInContainer = true;
					} else {
						//open new container fragment
						mFragment = new CryptoContainer();
						//set args with bundle
						if (screenTag != null) {
							bundle.putSerializable("SCREEN_TAG", screenTag);
							mFragment.setArguments(bundle);
						}
					}
					fragmentType = TabletFragmentTagEnum.CRYPTO_CONTAINER;
					break;
				}
				//open economic calendar filter by importances
				case FILTER_IMPORTANCES_FRAGMENT_TAG: {
					mFragment = new EconomicFilterImportancesFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.FILTER_IMPORTANCES_FRAGMENT_TAG;
					break;
				}
				//open calendar filter by countries
				case FILTER_COUNTRIES_FRAGMENT_TAG: {
					mFragment = new EconomicFilterCountriesFragment();
					//set args with bundle
					if (bundle != null) {
						// earnings screens use their own countries filter
						boolean isFromEarning = bundle.getBoolean("isFromEarning", false);
						if (isFromEarning) {
							mFragment = new EarningsFilterCountriesFragment();
						}
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.FILTER_COUNTRIES_FRAGMENT_TAG;
					break;
				}
				//open language preferences
				case LANGUAGE_PREFERENCE_FRAGMENT_TAG: {
					mFragment = new LanguagePreferenceFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.LANGUAGE_PREFERENCE_FRAGMENT_TAG;
					break;
				}
				//open notification settings
				case NOTIFICATION_PREFERENCE_FRAGMENT_TAG: {
					mFragment = new NotificationSettingsFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.NOTIFICATION_PREFERENCE_FRAGMENT_TAG;
					break;
				}
				//open the filters for the economic calendar
				case ECONOMIC_FILTERS_FRAGMENT: {
					mFragment = new EconomicCalendarPagerFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.ECONOMIC_FILTERS_FRAGMENT;
					break;
				}
				//open the filters for the earnings calendar
				case EARNINGS_FILTERS_FRAGMENT: {
					mFragment = new EarningsCalendarFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.EARNINGS_FILTERS_FRAGMENT;
					break;
				}
				//open the markets container on the stocks tab
				case MARKETS_FRAGMENT_TAG_STRAIGHT_TO_STOCKS_TAB: {
					// Adds the stocks screen_id and calls this method again for the markets
					// container. By then currentFragmentTag already holds the stocks type, so in
					// the inner call isTagChanged is true and a new MarketsContainerFragment is
					// built. Both values are nulled so the outer call commits nothing.
					bundle = bundle == null ? new Bundle() : bundle;
					bundle.putInt("screen_id", ScreenType.MARKETS_STOCKS.getScreenId());
					showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
					mFragment = null;
					fragmentType = null;
					break;
				}
				//open source of calendar event report webview fragment
				case CALENDAR_SOURCE_OF_REPORT_URL: {
					mFragment = new SourceOfReportFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.CALENDAR_SOURCE_OF_REPORT_URL;
					break;
				}
				case PORTFOLIO_FRAGMENT_TAG: {
					//try getting instance
					mFragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG.name());
					// Creates the portfolio pager when none exists. Otherwise it forwards a screen
					// only when SHOULD_PASS_TO_CONTAINER is set. Either way isOpenedInContainer
					// stays false, so the fragment goes through the replace transaction below.
					if (mFragment == null) {
						//open new container fragment
						mFragment = new MainPagerFragment();
						//set args with bundle
						if (bundle != null) {
							mFragment.setArguments(bundle);
						}
					} else {
						//only open if we get a bundle
						if (bundle != null && bundle.getBoolean("SHOULD_PASS_TO_CONTAINER", false)) {
							//set required enum
							screenTag = (FragmentTag) bundle.getSerializable("SCREEN_TAG");
							//open page with arguments
							((MainPagerFragment) mFragment).showOtherFragment(screenTag, bundle);
						}
					}
					fragmentType = TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG;
					break;
				}
				case SETTINGS_FRAGMENT_TAG: {
					mFragment = new SettingsFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.SETTINGS_FRAGMENT_TAG;
					break;
				}
				case PRIVACY_FRAGMENT_TAG: {
					mFragment = new DisclaimerFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.PRIVACY_FRAGMENT_TAG;
					break;
				}
				case REMOVEADS_PREVIEW_FRAGMENT_TAG: {
					mFragment = new ActivityResultFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.REMOVEADS_PREVIEW_FRAGMENT_TAG;
					break;
				}
				case REMOVEADS_FRAGMENT_TAG: {
					mFragment = new RemoveAdsFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.REMOVEADS_FRAGMENT_TAG;
					break;
				}
				case LOGIN_FRAGMENT_TAG: {
					mFragment = new LoginFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG;
					break;
				}
				case SEARCH_FRAGMENT_TAG: {
					mFragment = new SearchFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG;
					break;
				}
				case SEARCH_ECONOMIC_EVENT: {
					AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
					tracker.setCategory("Calendar");
					tracker.setAction("Economic Events");
					tracker.setLabel("Tap On Magnifying Glass");
					tracker.send();
					//pass flag that the fragment is nested and need to know it
					mFragment = EconomicSearchFragment.newInstance(true);
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.SEARCH_ECONOMIC_EVENT;
					break;
				}
				case SEARCH_AUTHOR: {
					//pass flag that the fragment is nested and need to know it
					mFragment = AuthorSearchFragment.newInstance(true);
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.SEARCH_AUTHOR;
					break;
				}
				case WIDGET_SETTINGS_FRAGMENT_TAG: {
					mFragment = new WidgetSettingsFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}

					fragmentType = TabletFragmentTagEnum.WIDGET_SETTINGS_FRAGMENT_TAG;

					break;
				}
				case ALERT_FEED_FILTER_TAG: {
					mFragment = new AlertFeedFilterFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.ALERT_FEED_FILTER_TAG;
					break;
				}
				case ADD_ECONOMIC_ALERT_FRAGMENT: {
					mFragment = new AddEconomicAlertFragment();
					// The cached fragment becomes the target, so this screen can report back to it
					// with the given request code.
					mFragment.setTargetFragment(getFragment(), 123);
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT;
					break;
				}
				case COMMENTS_FRAGMENT: {
					// A nested COMMENTS_ARTICLE_BUNDLE takes priority over the outer bundle. The
					// item id and item type default to -1. Without a bundle the type is nulled and
					// nothing opens.
					if (bundle != null) {
						Bundle commentArticleBundle = bundle;
						if (bundle.getBundle("COMMENTS_ARTICLE_BUNDLE") != null) {
							commentArticleBundle = bundle.getBundle("COMMENTS_ARTICLE_BUNDLE");
						}
						long itemId = commentArticleBundle.getLong("COMMENT_ARTICLE_ITEM_ID", -1L);
						int commentsType = commentArticleBundle.getInt("comments_type");
						String itemTitle = commentArticleBundle.getString("COMMENT_ARTICLE_ITEM_TITLE");
						String itemSubTitle = commentArticleBundle.getString("COMMENT_ARTICLE_ITEM_SUB_TITLE");
						String instrumentType = commentArticleBundle.getString("instrument_type");
						String articleType = commentArticleBundle.getString("ARTICLE_TYPE");
						boolean isVideoArticle = commentArticleBundle.getBoolean("IS_VIDEO_ARTICLE");
						String oldUrl = commentArticleBundle.getString(IntentExtras.ARTICLE_URL);

						int itemType = commentArticleBundle.getInt(IntentExtras.ITEM_TYPE_KEY, -1);
						mFragment = CommentArticleFragment.newInstance(itemId, CommentsTypeEnum.getByCode(commentsType), itemTitle, itemSubTitle, instrumentType, articleType, isVideoArticle, oldUrl, itemType);
						fragmentType = TabletFragmentTagEnum.COMMENTS_FRAGMENT;
					} else {
						fragmentType = null;
					}
					break;
				}
				case REPLIES_FRAGMENT_TAG: {
					if (bundle != null) {
						mFragment = RepliesFragment.newInstance(bundle);
						fragmentType = TabletFragmentTagEnum.REPLIES_FRAGMENT_TAG;
					} else {
						fragmentType = null;
					}
					break;
				}
				case SAVED_ITEMS_FILTER_FRAGMENT_TAG: {
					mFragment = new SavedItemsFilterFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.SAVED_ITEMS_FILTER_FRAGMENT_TAG;
					break;
				}
				case SAVED_ITEM_COMMENT_FRAGMENT_TAG: {
					if (bundle != null) {
						mFragment = SavedItemsCommentsFragment.newInstance(bundle.getLong("item_id"), bundle.getInt(IntentExtras.ITEM_TYPE_KEY));
						fragmentType = TabletFragmentTagEnum.SAVED_ITEM_COMMENT_FRAGMENT_TAG;
					} else {
						fragmentType = null;
					}
					break;
				}
				case MARKETS_PAGER_SETTINGS: {
					//open markets pager settings
					mFragment = new MarketsPagerPreferenceFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.MARKETS_PAGER_SETTINGS;
					break;
				}
				case PHONE_OR_EMAIL_VERIFICATION: {
					// check if we have to verify enter email or some phone
					int type = 2;
					String nextAction = bundle.getString("nextAction");
					if (!nextAction.equals("email_verification")) {
						type = 1;
					}

					mFragment = PhoneOrEmailVerificationFragment.newInstance(type);
					fragmentType = TabletFragmentTagEnum.PHONE_OR_EMAIL_VERIFICATION;
					break;
				}
				case PORTFOLIO_LANDING_SETTINGS: {
					//open portfolio landing settings
					mFragment = new PortfolioLandingPreferenceFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.PORTFOLIO_LANDING_SETTINGS;
					break;
				}
				case WEBINAR_ACTIVE_CONSENT_TAG:
					((LiveActivityTablet) getActivity()).setVisibilityDrawerWithoutAnimation(View.GONE);
					((BaseActivity) getActivity()).handleBannerView();
					if (bundle != null) {
						mFragment = WebinarConsentFragment.newInstance((Webinar) bundle.getParcelable("WEBINARS_DATA"), bundle.getBoolean("NEED_VERIFY_PHONE", false));
						fragmentType = TabletFragmentTagEnum.WEBINAR_ACTIVE_CONSENT_TAG;
					} else {
						fragmentType = null;
					}

					break;
				case CRYPTO_CURRENCY_FRAGMENT: {
					mFragment = new CryptoCurrencyFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.CRYPTO_CURRENCY_FRAGMENT;
					break;
				}
				case EXTERNAL_ARTICLE_FRAGMENT_TAG: {
					mFragment = new ExternalArticleFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.EXTERNAL_ARTICLE_FRAGMENT_TAG;
					break;
				}
				case FORGOT_PASSWORD_FRAGMENT: {
					mFragment = new ForgotPasswordFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.FORGOT_PASSWORD_FRAGMENT;
					break;
				}
				case PASSWORD_RECEIVED_FRAGMENT: {
					mFragment = new NewPasswordFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.PASSWORD_RECEIVED_FRAGMENT;
					break;
				}
				case FEEDBACK_PREVIEW_FRAGMENT: {
					mFragment = new FeedbackPreviewFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.FEEDBACK_PREVIEW_FRAGMENT;
					break;
				}
				case FEEDBACK_FRAGMENT: {
					mFragment = new FeedbackFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.FEEDBACK_FRAGMENT;
					break;
				}
				case ICO_FILTER_FRAGMENT: {
					mFragment = new IcoFilterFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.ICO_FILTER_FRAGMENT;
					break;
				}
				case ICO_LIST_FILTER_FRAGMENT: {
					mFragment = new IcoFilterCustomListFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.ICO_LIST_FILTER_FRAGMENT;
					break;
				}
				case EDIT_ALERT_FRAGMENT:
					final EditAlertFragment fragment = new EditAlertFragment();
					mFragment = fragment;
					//set args with bundle
					if (bundle != null) {
						// showDelete defaults to false. fromWhere is set only when
						// INTENT_FROM_WHERE is present and at least 0.
						fragment.showDelete = bundle.getBoolean("needShowDelete", false);
						int from_where = bundle.getInt("INTENT_FROM_WHERE", -1);
						if (from_where >= 0) {
							fragment.setFromWhere(bundle.getInt("INTENT_FROM_WHERE"));
						}
						mFragment.setArguments(bundle);
					}

					fragmentType = TabletFragmentTagEnum.EDIT_ALERT_FRAGMENT;
					break;
				case CREATE_ALERT_FRAGMENT:
					final CreateAlertFragment createFragment = new CreateAlertFragment();
					mFragment = createFragment;
					//set args with bundle
					if (bundle != null) {
						int from_where = bundle.getInt("INTENT_FROM_WHERE", -1);
						if (from_where >= 0) {
							createFragment.setFromWhere(bundle.getInt("INTENT_FROM_WHERE"));
						}

						mFragment.setArguments(bundle);
					}

					fragmentType = TabletFragmentTagEnum.CREATE_ALERT_FRAGMENT;
					break;
				case ADD_PORTFOLIO_FRAGMENT:
					//add portfolio fragment
					mFragment = new AddPortfolioFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}

					fragmentType = TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT;
					break;
				case ADD_POSITION_FRAGMENT:
					//add position fragment
					mFragment = new AddPositionFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}

					fragmentType = TabletFragmentTagEnum.ADD_POSITION_FRAGMENT;
					break;
				case IPO_CALENDAR_FILTER:
					mFragment = new IpoCalendarFilterFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.IPO_CALENDAR_FILTER;
					break;
				case DIVIDEND_CALENDAR_FILTER:
					mFragment = new DividendCalendarFilterFragment();
					//set args with bundle
					if (bundle != null) {
						mFragment.setArguments(bundle);
					}
					fragmentType = TabletFragmentTagEnum.DIVIDEND_CALENDAR_FILTER;
					break;
				//wasnt initialed we wont open anything
				default:
					// Types with no case here open nothing, and the current fragment and tag stay
					// as they were.
					mFragment = null;
					fragmentType = null;
					break;
			}
			//enter when fragment is need to open
			if (mFragment != null && fragmentType != null) {

				//set required fragment and tag
				setFragment(mFragment);
				// The cached fragment and tag are updated even when the screen opened inside a
				// reused container; the cached fragment is then the container itself.
				setCurrentFragmentTag(fragmentType);

				//a screen opened inside an existing container needs no transaction
				if (!isOpenedInContainer) {
					// Add the fragment to the activity, pushing this transaction
					// on to the back stack.
					fragmentTransaction.replace(R.id.fragment_container, mFragment, fragmentType.name());
					fragmentTransaction.addToBackStack(fragmentType.name());

					fragmentTransaction.commit();
				}
			}
		}
	}

	public void showPreviousFragment() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			// if we have only one fragment in the back stack open the market one
			if (fragmentManager.getBackStackEntryCount() > 1) {
				// The entry at count minus 2 is the one revealed by the pop. For example, with the
				// stack MARKETS, NEWS, SETTINGS, the count is 3 and index 1 gives NEWS. The tag
				// and cached fragment are set before the immediate pop.
				String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName();

				setCurrentFragmentTag(TabletFragmentTagEnum.getTagByName(fragmentName));

				setFragment(fragmentManager.findFragmentByTag(fragmentName));

				fragmentManager.popBackStackImmediate();
			} else {
				// With 0 or 1 entries the stack is cleared and the markets container is opened.
				getActivity().getSupportFragmentManager().popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, null);
			}

		} else {
			// A finishing or missing activity only logs, and navigation is left unchanged.
			Crashlytics.logException(new Exception("Activity_not_valid"));
		}

	}

	/**
	 * Formats the count the same way as initButtonsListeners, so for example 150 shows "99+". Zero
	 * or a missing app object hides the bubble.
	 */
	public void updateAlertFeedCounter() {
		try {
			if (mApp != null && mApp.getAlertsFeedCounter() > 0) {
				String numTxt;
				//numbers above 99 are shown as 99+
				if (mApp.getAlertsFeedCounter() > 99) {
					numTxt = "99+";
				} else {
					numTxt = "" + mApp.getAlertsFeedCounter();
				}

				alertCountView.setText(numTxt);
				setAlertCircleAndText(alertCountView);
				alertCountView.setVisibility(View.VISIBLE);
			} else {
				alertCountView.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	//show last fragment in the stack by tag name
	public void showPreviousFragment(String tag) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		// Pops every entry down to and including the one named tag. This method expects at least
		// one entry to remain, since it then reads the new top at count minus 1.
		fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();

		// The cached tag and fragment are restored from the new top entry's name, the same way as
		// in the other showPreviousFragment.
		setCurrentFragmentTag(TabletFragmentTagEnum.getTagByName(fragmentName));

		setFragment(fragmentManager.findFragmentByTag(fragmentName));
	}

}
