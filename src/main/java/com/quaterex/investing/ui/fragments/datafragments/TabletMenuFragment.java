package com.quaterex.investing.ui.fragments.datafragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.NotificationEvent;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.enums.AlertsServiceTypesEnum;
import com.quaterex.investing.data.enums.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing.data.enums.CommentsTypeEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.PortfolioObject;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SocialNetworksEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Webinar;
import com.quaterex.investing.data.service.AlertsService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.ZendeskHelper;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SplashActivityTablet;
import com.quaterex.investing.ui.activities.SplashSplitter;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.ShareBuilder;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.AddEconomicAlertFragment;
import com.quaterex.investing.ui.fragments.AddPortfolioFragment;
import com.quaterex.investing.ui.fragments.AlertsFeedFilterFragment;
import com.quaterex.investing.ui.fragments.CalendarSourceOfReportFragment;
import com.quaterex.investing.ui.fragments.CommentsFragment;
import com.quaterex.investing.ui.fragments.CreateAlertFragment;
import com.quaterex.investing.ui.fragments.DisclaimerPrivacyFragment;
import com.quaterex.investing.ui.fragments.DividendPreferencesFragment;
import com.quaterex.investing.ui.fragments.EarningsPreferencesFragment;
import com.quaterex.investing.ui.fragments.EconomicPreferencesFragment;
import com.quaterex.investing.ui.fragments.EditAlertFragment;
import com.quaterex.investing.ui.fragments.FeedbackFragment;
import com.quaterex.investing.ui.fragments.FeedbackPreviewFragment;
import com.quaterex.investing.ui.fragments.ForgotPasswordFragment;
import com.quaterex.investing.ui.fragments.IpoPreferencesFragment;
import com.quaterex.investing.ui.fragments.LoginContainer;
import com.quaterex.investing.ui.fragments.PasswordReceivedFragment;
import com.quaterex.investing.ui.fragments.PurchaseFragment;
import com.quaterex.investing.ui.fragments.PurchasePreviewFragment;
import com.quaterex.investing.ui.fragments.QuotesFragment;
import com.quaterex.investing.ui.fragments.RepliesFragment;
import com.quaterex.investing.ui.fragments.SavedItemsFilterFragment;
import com.quaterex.investing.ui.fragments.ThirdPartyArticleFragment;
import com.quaterex.investing.ui.fragments.UserVerificationFragment;
import com.quaterex.investing.ui.fragments.WebinarActiveConsentFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.CalendarContainer;
import com.quaterex.investing.ui.fragments.containers.Container;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.GeneralContainer;
import com.quaterex.investing.ui.fragments.containers.MarketsContainer;
import com.quaterex.investing.ui.fragments.containers.NewsContainer;
import com.quaterex.investing.ui.fragments.containers.PortfolioContainer;
import com.quaterex.investing.ui.fragments.searchables.AuthorSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.EconomicSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.InstrumentSearchFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.widget.WidgetSettingsFragment;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tablet side menu that owns the navigation state of the main content area. Other screens call
 * showOtherFragment, showPreviousFragment and getCurrentFragment on it to move around, so those
 * public methods act as the tablet's navigation API as well as the menu's own click handling.
 */
public class TabletMenuFragment extends BaseFragment implements View.OnClickListener {

	// UI stuff
	private RelativeLayout        brokers;
	private RelativeLayout        markets;
	private TextView              saleBadge;
	private RelativeLayout        news;
	private RelativeLayout        stocks;
	private RelativeLayout        calendars;
	private RelativeLayout        icoCalendar;
	private RelativeLayout        analysis;
	private RelativeLayout        portfolio;
	private RelativeLayout        webinars;
	private RelativeLayout        settings;
	private RelativeLayout        feedback;
	private RelativeLayout        helpCenter;
	private RelativeLayout        signoutButton;
	private RelativeLayout        cryptoButton;
	private RelativeLayout        privacy;
	private RelativeLayout        currencyConverter;
	private RelativeLayout        frmTool;
	private RelativeLayout        notificationCenter;
	private RelativeLayout        savedItems;
	private RelativeLayout        trendingStocks;
	private RelativeLayout        premarket;
	private RelativeLayout        sentiments;
	private RelativeLayout        stockScreener;
	private ImageView loginImage;
	private TextView loginName;
	private RelativeLayout signInButton, signUpButton, contentCategory;
	private ImageView loginImageSocial;
	private TextView           signUp;
	private TextView           signIn;
	private RelativeLayout invite, removeAds;
	private ExtendedImageView  languagePrefsFlag;
	private RelativeLayout alertFeedCounterBtn, videos;
	private Button alertCountView;

	/**
	 * Inflated only on the first onCreateView and then reused, so the same view tree and its menu
	 * rows survive a later view re-creation.
	 */
	public View rootView;
	
	/**
	 * Cached fragment of the main container. getFragment fills it lazily from the fragment
	 * manager, and setFragment overwrites it after each navigation or back step so it follows
	 * currentFragmentTag.
	 */
	private Fragment fragment = null;

	public int screenId;
	public long eventId;
	/**
	 * Lookup list for getMenuItemById, filled by initMenuItemsList. Only views added there can be
	 * found by id.
	 */
	private List<View> menuItems = new ArrayList<>();

	private TextViewExtended txtDevServerOnOff;	// DEV
	private RelativeLayout devServerOnOff;	// DEV

	private LinearLayout signInLayout;

	/**
	 * Tab the menu believes is on screen. It starts at MARKETS_CONTAINER, is compared against
	 * click targets in onClick and in showOtherFragment, and is read by removeWidgetExtra before
	 * it is replaced.
	 */
	private TabletFragmentTagEnum currentFragmentTag = TabletFragmentTagEnum.MARKETS_CONTAINER;

	/**
	 * When true, the next showOtherFragment call navigates even if isSameFragment reports the
	 * target is already shown. It is cleared on the first navigation that gets past that check and
	 * set again by the sign-in and sign-up rows.
	 */
	public boolean isFirst = true;


	/**
	 * Each feature row is VISIBLE exactly when meta reports its MMT flag, so the menu follows the
	 * server-driven feature set. The ICO calendar row also needs AppUtils.isIcoCalendarBlocked to
	 * be false.
	 */
	private void checkMMTs() {

		if (meta.existMmt(R.string.mmt_markets))
			markets.setVisibility(View.VISIBLE);
		else
			markets.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_news))
			news.setVisibility(View.VISIBLE);
		else
			news.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_calendar))
			calendars.setVisibility(View.VISIBLE);
		else
			calendars.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_analysis))
			analysis.setVisibility(View.VISIBLE);
		else
			analysis.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_portfolio))
			portfolio.setVisibility(View.VISIBLE);
		else
			portfolio.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_top_brokers))
			brokers.setVisibility(View.VISIBLE);
		else
			brokers.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_buy) && !mApp.isAdsFree()) {
			mApp.isPaidUser();
		}

		// The remove-ads row is hidden here whatever the flags say. It can become visible again
		// only through the sign-out dialog, once the ads-free expiry has passed, or through
		// paidStateReceiver when no paid flag is set.
		removeAds.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_webinars))
			webinars.setVisibility(View.VISIBLE);
		else
			webinars.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_currency))
			currencyConverter.setVisibility(View.VISIBLE);
		else
			currencyConverter.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_notification))
			notificationCenter.setVisibility(View.VISIBLE);
		else
			notificationCenter.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_videos))
			videos.setVisibility(View.VISIBLE);
		else
			videos.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_saved_items))
			savedItems.setVisibility(View.VISIBLE);
		else
			savedItems.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_trending_stocks))
			trendingStocks.setVisibility(View.VISIBLE);
		else
			trendingStocks.setVisibility(View.GONE);

		if (meta.existMmt(R.string.mmt_premarket))
			premarket.setVisibility(View.VISIBLE);
		else
			premarket.setVisibility(View.GONE);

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

		if (meta.existMmt(R.string.mmt_ico_calendar) && !AppUtils.isIcoCalendarBlocked()) {
			icoCalendar.setVisibility(View.VISIBLE);
		} else {
			icoCalendar.setVisibility(View.GONE);
		}

		if (meta.existMmt(R.string.mmt_sentiments)) {
			sentiments.setVisibility(View.VISIBLE);
		} else {
			sentiments.setVisibility(View.GONE);
		}

		// Reads the visibilities set just above, so it must stay after those checks. The content
		// category header is hidden only when webinars, analysis, news and videos are all GONE; if
		// only videos is visible the header stays. Nothing here sets it back to VISIBLE.
		if (webinars.getVisibility() == View.GONE && analysis.getVisibility() == View.GONE && news.getVisibility() == View.GONE && videos.getVisibility() == View.GONE) {
			contentCategory.setVisibility(View.GONE);
		}

	}

	/**
	 * Uses two rules. Under restricted sign-in, the row is shown if login is enabled or sign-in is
	 * not hidden. Otherwise it is shown only for a logged-in user, and a logged-out user's row
	 * keeps its current visibility, which setUserLoggedIn then settles at the end of
	 * initButtonsListeners.
	 */
	private void handleSignOutButton() {
		if (AppUtils.isSignInRestricted()) {
			if (mApp.isLoginEnabled() || !AppUtils.shouldHideSignIn(mApp)) {
				signoutButton.setVisibility(View.VISIBLE);
			} else {
				signoutButton.setVisibility(View.GONE);
			}
		} else if (mApp.isLoggedIn()) {
			signoutButton.setVisibility(View.VISIBLE);
		}
	}

	
	// Init all the needed onclick listeners
	private void initButtonsListeners() {

		// Every row reports to this fragment's onClick, which tells rows apart by view id. A row
		// added here also needs a case in that switch or its tap does nothing.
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
		helpCenter.setOnClickListener(this);
		cryptoButton.setOnClickListener(this);
		sentiments.setOnClickListener(this);
		signoutButton.setOnClickListener(this);
		currencyConverter.setOnClickListener(this);
		frmTool.setOnClickListener(this);
		notificationCenter.setOnClickListener(this);
		savedItems.setOnClickListener(this);
		trendingStocks.setOnClickListener(this);
		premarket.setOnClickListener(this);
		stockScreener.setOnClickListener(this);
		invite.setOnClickListener(this);
		removeAds.setOnClickListener(this);
		signUpButton.setOnClickListener(this);
		signInButton.setOnClickListener(this);

		// The language flag is clickable only when meta offers more than one language. With a
		// single language a tap on the flag does nothing.
		if (meta.langauges.size() > 1) {
			languagePrefsFlag.setOnClickListener(this);
		}

		// Any of the three paid or ad-disabled conditions hides the remove-ads row.
		if (mApp.isPaidUser() || mApp.isAdsFree() || AppUtils.adsDisabled) {
			removeAds.setVisibility(View.GONE);
		}

		handleSignOutButton();

		// The alert counter views are looked up here rather than in initUI. setUserLoggedIn and
		// updateAlertFeedCounter dereference alertCountView, so this method must run before either
		// of them is used.
		alertFeedCounterBtn = (RelativeLayout) rootView.findViewById(R.id.alert_cnt_btn);
		alertCountView = (Button) rootView.findViewById(R.id.alert_counter_button);
		alertFeedCounterBtn.setVisibility(View.VISIBLE);

		if (mApp.isLoggedIn() && mApp.getAlertsFeedCounter() > 0) {
			// The badge text is capped: a counter of 5 shows "5", and 150 shows "99+".
			// setAlertCircleAndText then sizes the circle for the longer text.
			alertCountView.setText(mApp.getAlertsFeedCounter() > 99 ? "99+" : "" + mApp.getAlertsFeedCounter());
			setAlertCircleAndText(alertCountView);
			alertCountView.setVisibility(View.VISIBLE);
		} else {
			alertCountView.setVisibility(View.GONE);
		}

		alertCountView.setOnClickListener(this);
		alertFeedCounterBtn.setOnClickListener(this);

		// Restricted sign-in with sign-in hidden removes the whole sign-in block, so neither the
		// sign-in nor the sign-up row can be reached.
		if (AppUtils.isSignInRestricted() && AppUtils.shouldHideSignIn(mApp)) {
			signInLayout.setVisibility(View.GONE);
		}

		// Runs last because it may override the sign-out visibility set by handleSignOutButton,
		// and it needs alertFeedCounterBtn and alertCountView assigned above.
		setUserLoggedIn(mApp.isLoggedIn());
	}

	// Init all the UI components
	private void initUI() {

		// Every menu field is assigned here by id and cast to its layout type.
		// initButtonsListeners and checkMMTs dereference these fields, so onCreateView calls this
		// method first.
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
		removeAds = (RelativeLayout) rootView.findViewById(com.quaterex.investingCN.R.id.buyButton);
		saleBadge = (TextView) rootView.findViewById(R.id.sale_badge);
		invite = (RelativeLayout) rootView.findViewById(R.id.shareApp);
		feedback = (RelativeLayout) rootView.findViewById(R.id.sendFeedBackButton);
		helpCenter = (RelativeLayout) rootView.findViewById(R.id.helpCenterButton);
		signInButton = (RelativeLayout) rootView.findViewById(R.id.signInMenuButton);
		signUpButton = (RelativeLayout) rootView.findViewById(R.id.signUpMenuButton);
		signoutButton = (RelativeLayout) rootView.findViewById(R.id.signOut);
		currencyConverter = (RelativeLayout)rootView.findViewById(R.id.currency_converter);
		frmTool = (RelativeLayout) rootView.findViewById(R.id.fed_rate_monitor_tool_btn);
		notificationCenter = (RelativeLayout) rootView.findViewById(R.id.notificationCenter);
		savedItems = (RelativeLayout) rootView.findViewById(R.id.savedItemsButton);
		trendingStocks = (RelativeLayout) rootView.findViewById(R.id.trending_button);
		premarket = (RelativeLayout) rootView.findViewById(R.id.premarket_button);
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
		// The flag comes from the app language id mapped to a country id. A resource id of 0 means
		// no flag was found for that country, and the d176 drawable is shown instead.
		int flagResId = AppUtils.getCountryFlagResource(String.valueOf(Lang.getCountryIdByLangId(mApp.getLanguageId())), getContext());
		languagePrefsFlag.setImageResource(flagResId == 0 ? R.drawable.d176 : flagResId);

		initMenuItemsList();
	}

	/**
	 * signUpButton, alertFeedCounterBtn and alertCountView are not in this list, so
	 * getMenuItemById cannot return them.
	 */
	private void initMenuItemsList() {
		menuItems.add(signInLayout);
		menuItems.add(brokers);
		menuItems.add(markets);
		menuItems.add(stocks);
		menuItems.add(news);
		menuItems.add(videos);
		menuItems.add(calendars);
		menuItems.add(icoCalendar);
		menuItems.add(portfolio);
		menuItems.add(analysis);
		menuItems.add(webinars);
		menuItems.add(settings);
		menuItems.add(privacy);
		menuItems.add(removeAds);
		menuItems.add(saleBadge);
		menuItems.add(invite);
		menuItems.add(feedback);
		menuItems.add(helpCenter);
		menuItems.add(signInButton);
		menuItems.add(signoutButton);
		menuItems.add(currencyConverter);
		menuItems.add(frmTool);
		menuItems.add(notificationCenter);
		menuItems.add(savedItems);
		menuItems.add(trendingStocks);
		menuItems.add(stockScreener);
		menuItems.add(cryptoButton);
		menuItems.add(sentiments);
		menuItems.add(languagePrefsFlag);
	}

	/**
	 * Decides whether the requested screen is already on screen. No fragment in the container
	 * means false. For a Container, the container's current inner FragmentTag must equal fTag, and
	 * a null inner tag counts as different. For any other fragment, its tag must equal the enum
	 * name, which is the tag showOtherFragment commits with.
	 */
	private boolean isSameFragment(FragmentTag fTag, TabletFragmentTagEnum fragmentTagEnum) {
		Fragment currentFragment = getFragmentManager().findFragmentById(R.id.fragment_container);
		if (currentFragment == null) {
			return false;
		} else if (currentFragment instanceof Container) {
			FragmentTag currentTag = ((Container) getFragment()).getCurrentFragmentEnum();
			if (currentTag != null) {
				return currentTag.equals(fTag);
			}
			return false;
		} else {
			return currentFragment.getTag().equals(fragmentTagEnum.name());
		}
	}

	// Drops the widget screen entry flag when leaving the portfolio screen opened from a widget
	private void removeWidgetExtra(TabletFragmentTagEnum fragmentTab) {
		// Acts only when the activity was launched with FROM_WIDGET_KEY set to true. It reads
		// currentFragmentTag before showOtherFragment replaces it, so the order of those two steps
		// there matters.
		if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("FROM_WIDGET_KEY", false)) {
			if (currentFragmentTag == TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG && fragmentTab != TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG) {
				if (getActivity().getIntent().getBooleanExtra("WIDGET_SCREEN_ENTERY", false)) {
					getActivity().getIntent().removeExtra("WIDGET_SCREEN_ENTERY");
				}
			}
		}
	}

	/**
	 * A counter above 99 gets a 20dp circle with a 2dp top margin so "99+" fits; any other value
	 * gets a 15dp circle with a 5dp top margin. The left margin is 22dp in both cases. The cast
	 * assumes the badge sits inside a RelativeLayout.
	 */
	private void setAlertCircleAndText(Button alertCount) {
		if (mApp.getAlertsFeedCounter() > 99) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) alertCount.getLayoutParams();
			params.width = AppUtils.dpToPx(getActivity(), 20);
			params.height = AppUtils.dpToPx(getActivity(), 20);

			params.setMargins(AppUtils.dpToPx(getActivity(), 22), AppUtils.dpToPx(getActivity(), 2), 0, 0);
			alertCount.setLayoutParams(params);
		} else if (mApp.getAlertsFeedCounter() < 100) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) alertCount.getLayoutParams();
			params.width = AppUtils.dpToPx(getActivity(), 15);
			params.height = AppUtils.dpToPx(getActivity(), 15);

			params.setMargins(AppUtils.dpToPx(getActivity(), 22), AppUtils.dpToPx(getActivity(), 5), 0, 0);
			alertCount.setLayoutParams(params);
		}
	}

	private void showSignOutDialog() {

		// The dialog theme follows the app's dark or light setting through a ContextThemeWrapper
		// around the activity.
		int style = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), style));
		builder.setMessage(meta.getTerm(R.string.sign_in_pop_up_sign_out_text))
				.setTitle(meta.getTerm(R.string.sign_in_pop_up_sign_out_title))
				.setNegativeButton(meta.getTerm(R.string.sign_in_pop_up_sign_out_yes), (dialog, id) -> {
					dialog.dismiss();
					signoutButton.setVisibility(View.GONE);
					// A logout request is queued only while the stored token has not expired. The
					// token is read here before user.token is cleared a few lines below, so this
					// block must stay ahead of that step.
					if (mApp.getTokenExpiryTime() > System.currentTimeMillis()) {
						Intent refreshTokenIntent = new Intent("com.quaterex.investing.ACTION_SEND_LOG_OUT");
						refreshTokenIntent.putExtra("user_token", mApp.getUserDetails().token);
						WakefulIntentService.sendWakefulWork(getActivity(), refreshTokenIntent);
					}
					User user = mApp.getUserDetails();
					user.token = "";
					mApp.setUser(user);
					mApp.logOut();
					mApp.setLastLoginTime(0L);
					mApp.setUserIdentifier("");

					// An ads-free period that is still running is kept after sign-out. Once the
					// expiry is at or before now, ads-free is switched off, the activity shows an
					// ad, and the remove-ads row comes back. The cast assumes the host is
					// LiveActivityTablet.
					if (mApp.getAdsFreeExpiry() <=  System.currentTimeMillis()) {
						mApp.setAdsFree(false);
						((LiveActivityTablet) getActivity()).showAd();
						removeAds.setVisibility(View.VISIBLE);
					}
					AppUtils.setSavedIds((ArrayList) null);
					AppUtils.clearUserData(mApp);
					mApp.setPortfolio((PortfolioObject) null);
					// The header is switched to the logged-out state before navigating, and the
					// session flag is cleared before showOtherFragment runs its own logged-in
					// check.
					setUserLoggedIn(false);
					AppUtils.userSessionActive = false;
					showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, null);

					// Deletes every row of the cached author and economic-alert directories
					// through the content provider, because a null selection matches all rows, so
					// the next user does not see this user's follows.
					getActivity().getContentResolver().delete(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, null, null);
					getActivity().getContentResolver().delete(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, null, null);
				})
				.setOnCancelListener(DialogInterface::dismiss)
				.setPositiveButton(meta.getTerm(R.string.sign_in_pop_up_sign_out_no), (dialog, id) -> {
// User cancelled the dialog
					dialog.dismiss();
				});
		builder.create().show();
	}

	/**
	 * Looks through a Container to the screen it is currently showing. A plain fragment is
	 * returned as it is, and null comes back when getFragment has nothing cached.
	 */
	public Fragment getCurrentFragment() {
		Fragment currentFragment;
		if (getFragment() instanceof Container) {
			currentFragment = ((Container) getFragment()).getCurrentFragment();
		} else {
			currentFragment = getFragment();
		}

		return currentFragment;
	}

	public TabletFragmentTagEnum getCurrentFragmentTag() {
		return currentFragmentTag;
	}

	/**
	 * Reads the fragment manager only when nothing is cached; once set, the cached value is
	 * returned even if the container now holds another fragment. Any exception during the lookup,
	 * such as a missing activity, is printed and null is returned.
	 */
	public Fragment getFragment() {
		if (fragment == null) {
			try {
				fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return fragment;
	}

	/**
	 * Linear scan of menuItems that returns the first view whose id matches, or null when none
	 * does.
	 */
	public View getMenuItemById(int id) {
		for (View v : menuItems) {
			if (v.getId() == id) {
				return v;
			}
		}
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {

		// A null tag at the end of the switch means the tap was handled in place, such as share,
		// help center, the sign-out dialog or the alert center, and the generic navigation block
		// below is skipped.
		TabletFragmentTagEnum fragmentTag = null;
		Bundle bundle = new Bundle();

		// Stays true only for secondary screens such as settings, privacy, remove ads, feedback
		// and language. Top-level sections set it to false so navigating to them first clears the
		// whole back stack.
		boolean isFromContainer = true;

		switch (view.getId()) {

			case R.id.brokersButton:
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Top Brokers").sendEvent();
				// SCREEN_TAG picks the inner screen of the container. It is also compared with the
				// current inner fragment further down to tell whether the tap would reopen what is
				// already shown.
				bundle.putSerializable("SCREEN_TAG", FragmentTag.TOP_BROKER);
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.qoutesButton:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Markets").sendEvent();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_QUOTES_LIST_FRAGMENT);
				fragmentTag = TabletFragmentTagEnum.MARKETS_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.newsButton:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("News").sendEvent();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.NEWS_PAGER_FRAGMENT);
				fragmentTag = TabletFragmentTagEnum.NEWS_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.eventsButton:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Economic Calendar").sendEvent();
				fragmentTag = TabletFragmentTagEnum.CALENDAR_CONTAINER;
				isFromContainer = false;

				// Starts the economic calendar alerts service only for a logged-in user when
				// AppUtils says it is not already running.
				if (!AppUtils.alertsServiceRunning && mApp.isLoggedIn()) {
					mApp.startAlertsService(AlertsServiceTypesEnum.ECONOMIC_CALENDAR);
				}

				break;

			case R.id.portfolioButton:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Portfolio").sendEvent();
				// A logged-in user lands on the portfolio list and a guest on the watchlist, both
				// inside the portfolio container.
				if (mApp.isLoggedIn()) {
					bundle.putSerializable("SCREEN_TAG", FragmentTag.PORTFOLIOS_LIST_FRAGMENT_TAG);
				} else {
					bundle.putSerializable("SCREEN_TAG", FragmentTag.WATCHLIST_FRAGMENT_TAG);
				}
				fragmentTag = TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG;
				isFromContainer = false;
				break;

			case R.id.opinionButton:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Analysis").sendEvent();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.ANALYSIS);
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.stocksButton:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Market Movers").sendEvent();
				// Uses the straight-to-stocks tag, which showOtherFragment turns into the markets
				// container with the MARKETS_STOCKS screen id. The screen id put here is also read
				// when an existing quotes pager is switched in place.
				bundle.putBoolean("from_market_movers", true);
				bundle.putInt("screen_id", ScreenType.MARKETS_STOCKS.getScreenId());
				fragmentTag = TabletFragmentTagEnum.MARKETS_FRAGMENT_TAG_STRAIGHT_TO_STOCKS_TAB;
				isFromContainer = false;
				break;

			case R.id.webinarsButton:
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Webinars").sendEvent();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.WEBINARS);
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.settingsButton:
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Settings").sendEvent();
				fragmentTag = TabletFragmentTagEnum.SETTINGS_FRAGMENT_TAG;
				break;

			case R.id.privacyButton:
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Privacy & Disclaimer").sendEvent();
				fragmentTag = TabletFragmentTagEnum.PRIVACY_FRAGMENT_TAG;
				break;

			case R.id.shareApp:
				shareApp();
				break;

			case com.quaterex.investingCN.R.id.buyButton:
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Remove Ads").setCustomDimension(67, AnalyticsCustomDimensionValuesEnum.Side_Menu.getValue()).sendEvent();
				bundle.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Side_Menu.getValue());
				fragmentTag = TabletFragmentTagEnum.REMOVEADS_PREVIEW_FRAGMENT_TAG;
				break;

			case R.id.sendFeedBackButton:
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Send Feedback").sendEvent();
				fragmentTag = TabletFragmentTagEnum.FEEDBACK_PREVIEW_FRAGMENT;
				break;

			case R.id.helpCenterButton:
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Help Center").sendEvent();
				ZendeskHelper.showHelpCenter(getContext());
				break;

			case R.id.signInMenuButton:
			case R.id.signUpMenuButton:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				// If the login screen is already shown, the existing LoginContainer in the cached
				// fragment only toggles between sign-in and sign-up mode and no navigation
				// happens. Otherwise isFirst is set so showOtherFragment cannot skip the
				// navigation.
				if (getCurrentFragmentTag() != TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG) {
					AppUtils.setSignInSource(view.getId() == R.id.signUpMenuButton ? "Side Menu Sign Up" : "Side Menu Sign In");
					isFirst = true;
					bundle.putBoolean(IntentConsts.SIGN_UP, view.getId() == R.id.signUpMenuButton);
					new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel(view.getId() == R.id.signUpMenuButton ? "Sign Up" : "Sign In").sendEvent();
					fragmentTag = TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG;
					isFromContainer = false;
				} else {
					((LoginContainer) fragment).changeScreenMode(view.getId() == R.id.signUpMenuButton);
				}
				break;

			case R.id.signOut:
				// The dialog opens only for a logged-in user. The tracking event is sent when the
				// dialog is shown, not when the user confirms.
				if (mApp.isLoggedIn()) {
					showSignOutDialog();
					new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Sign Out").sendEvent();
				}
				break;

			case R.id.currency_converter:
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Currency Converter").sendEvent();
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				bundle.putSerializable("SCREEN_TAG", FragmentTag.CURRENCY_CONVERTER);
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.fed_rate_monitor_tool_btn:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Fed Rate Monitor").sendEvent();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.FED_RATE_MONITOR);
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.notificationCenter:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Alert Center").sendEvent();
				// Navigates directly and leaves fragmentTag null, so the back stack is not
				// cleared, unlike the other top-level sections.
				showNotificationCenterFragment();
				break;

			case R.id.savedItemsButton:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Saved Items").sendEvent();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.SAVED_ITEMS);
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.trending_button:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Trending Stocks").sendEvent();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.TRENDING_STOCKS);
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.premarket_button:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Pre-Market").sendEvent();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.PREMARKET);
				fragmentTag = TabletFragmentTagEnum.MARKETS_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.crypto_button:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Cryptocurrency").sendEvent();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.CRYPTO_PAGER);
				fragmentTag = TabletFragmentTagEnum.CRYPTO_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.stocksScreenerButton:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Stock Screener").sendEvent();
				bundle.putSerializable("SCREEN_TAG", FragmentTag.STOCK_SCREENER);
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				break;

			// This row sends no tracking event, unlike its neighbours.
			case R.id.icoButton:
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				bundle.putSerializable("SCREEN_TAG", FragmentTag.ICO_CALENDAR);
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.sentiments_button:
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("My Sentiment").sendEvent();
				((LiveActivityTablet) getActivity()).setVisibilityAdBanner(View.VISIBLE, View.VISIBLE);
				bundle.putSerializable("SCREEN_TAG", FragmentTag.SENTIMENTS);
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				break;

			case R.id.devServerOnOff: {
				// Toggles a stored server preference with three states: no value switches to the
				// dev domain, the dev domain switches to the other domain, and any other stored
				// value leaves everything unchanged. Each switch restarts the app in a cleared
				// task so the new api_domain is read from scratch. The first switch opens
				// SplashSplitter, the second SplashActivityTablet after the last-metadata-update
				// preference is set to -1.
				String server = mApp.getPrefString(R.string.pref_dev_server, null);

				if (server == null) {
					mApp.setStringPrefRes(R.string.pref_dev_server, "dev.api.example/");
					mApp.setStringPrefRes(R.string.api_domain, "dev.api.example/");
					txtDevServerOnOff.setText("Server: dev.api.example/");

					Intent i = new Intent(getActivity(), SplashSplitter.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					getActivity().finish();


				} else if (server.equals("dev.api.example/")) {
					mApp.setStringPrefRes(R.string.pref_dev_server, "api.example");
					mApp.setStringPrefRes(R.string.api_domain, "api.example");
					txtDevServerOnOff.setText("Server: api.example");
					mApp.putPrefLong(R.string.pref_last_metadata_update, -1L);

					Intent i = new Intent(getActivity(), SplashActivityTablet.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					getActivity().finish();

				}
				break;
			}

            case R.id.language_prefs_flag: {
                new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Language Flag").sendEvent();
                fragmentTag = TabletFragmentTagEnum.LANGUAGE_PREFERENCE_FRAGMENT_TAG;
                break;
            }

			// Both ids open the alert feed in the general container; they differ from the next
			// pair only in the tracking event they send.
			case R.id.alerts_feed:
			case R.id.alert_cnt_btn:
				new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Alerts Feed").sendEvent();
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				bundle.putSerializable("SCREEN_TAG", FragmentTag.ALERT_FEED);
				break;
			case R.id.alert_counter_button:
			case R.id.alerts_feed_bubble:
				new Tracking(getActivity()).setCategory("Alerts").setAction("Bell Icon In Side Menu").setLabel("Go To Alerts Center").sendEvent();
				fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
				isFromContainer = false;
				bundle.putSerializable("SCREEN_TAG", FragmentTag.ALERT_FEED);
				break;

			default:
				break;
		}

		// Navigation from a tap needs a target and a known current fragment. When
		// getCurrentFragment returns null, taps that chose a tag do nothing.
		if ((fragmentTag != null) && (getCurrentFragment() != null)){
			TabletFragmentTagEnum currentFragmentTag = getCurrentFragmentTag();
			// a quotes screen showing stocks counts as the straight-to-stocks tab
			boolean fragmentExists = ((getCurrentFragment() instanceof QuotesFragment && ((QuotesFragment) getCurrentFragment()).getSelectedScreenID() == ScreenType.MARKETS_STOCKS.getScreenId()) ? TabletFragmentTagEnum.MARKETS_FRAGMENT_TAG_STRAIGHT_TO_STOCKS_TAB : currentFragmentTag) == fragmentTag;
			// A matching tab is not enough when a SCREEN_TAG was chosen: the inner fragment's tag
			// must also map to the same FragmentTag. For example, the general container showing
			// TOP_BROKER still navigates when Webinars is tapped.
			if (fragmentExists && bundle.getSerializable("SCREEN_TAG") != null) {
				FragmentTag screenTag = FragmentTag.getTagByName(getCurrentFragment().getTag());
				fragmentExists = (FragmentTag) bundle.getSerializable("SCREEN_TAG") == screenTag;
			}

			if (!fragmentExists) {

				if (!isFromContainer) {
					// Pops down to and including the first back stack entry before a top-level
					// section is shown, so sections replace one another instead of piling up.
					getActivity().getSupportFragmentManager().popBackStackImmediate(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}

				showOtherFragment(fragmentTag, bundle);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
		}
		// News category paging starts from the last category in right-to-left layouts and from the
		// first otherwise; with 5 categories in RTL the index becomes 4.
		if (mApp.isRtl()) {
			AppUtils.newsCategoryIndex = meta.sNewsCategories.size()-1;
		} else {
			AppUtils.newsCategoryIndex = 0;
		}

		// initUI, then initButtonsListeners, then checkMMTs run on every view creation, even when
		// rootView is reused. Later steps dereference fields assigned by the earlier ones.
		initUI();

		// Brokers is forced visible here, but checkMMTs runs afterwards and can hide it again when
		// its MMT flag is missing.
		brokers.setVisibility(View.VISIBLE);

		initButtonsListeners();

		checkMMTs();

		return rootView;
	}

	/**
	 * Delivered on the main thread, so touching views is allowed. Because it is sticky, the last
	 * posted NotificationEvent is delivered again when onStart registers, which refreshes the
	 * counter on every return to the screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(NotificationEvent event) {
		updateAlertFeedCounter();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Paired with the registration in onResume, so paid-state broadcasts sent while the menu
		// is paused are missed and nothing re-checks paid state on resume.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(paidStateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(paidStateReceiver, new IntentFilter("com.quaterex.investing.ACTION_PAID_STATE_CHANGED"));
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// keep the saved state non-empty
		savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration and the unregister call in onStop bracket the visible lifetime, so onEvent
		// can only arrive while the fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Does nothing when screenTag is null or the fragment is not a Container; in that case the
	 * container keeps its current inner screen.
	 */
	public void openFragmentInContainer(FragmentTag screenTag, Fragment fragment, Bundle bundle) {
		if (screenTag != null) {
			if (fragment instanceof Container) {
				((Container) fragment).showOtherFragment(screenTag, bundle);
			}
		}
	}

	/**
	 * Returns whether the tag actually changed. showOtherFragment uses that result to decide
	 * between building a fresh container and reusing the one found by tag.
	 */
	public boolean setCurrentFragmentTag(TabletFragmentTagEnum currentFragmentTag) {
		boolean isChanged = !this.currentFragmentTag.equals(currentFragmentTag);
		this.currentFragmentTag = currentFragmentTag;
		return isChanged;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Setting indication of user logged in or not
	 */
	public void setUserLoggedIn(boolean loggedIn) {
		// start with the default avatar image
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.icn_avatar);
		// The default avatar is set before the branch so a previous user's picture never stays on
		// screen after a logout or a user switch.
		loginImage.setImageBitmap(image);

		// If user logged in
		if (!(AppUtils.isSignInRestricted() && !mApp.isLoginEnabled()) && loggedIn) {

			// Reached only for a logged-in user when sign-in is not restricted, or when it is
			// restricted but login is enabled.
			loginName.setVisibility(View.VISIBLE);
			signoutButton.setVisibility(View.VISIBLE);
			signUp.setVisibility(View.GONE);
			signIn.setVisibility(View.GONE);
			loginImage.setVisibility(View.VISIBLE);

			alertFeedCounterBtn.setVisibility(View.VISIBLE);
			updateAlertFeedCounter();

			User user = mApp.getUserDetails();
			loginName.setText(user.firstName + " " + user.lastName);
			// A networkId of 0 means no social login. Facebook and Google show their badge; any
			// other code leaves the badge as it was.
			if (user.networkId != 0) {
				switch (SocialNetworksEnum.getByCode(user.networkId)) {
					case FACEBOOK:
						loginImageSocial.setVisibility(View.VISIBLE);
						loginImageSocial.setImageResource(R.drawable.avatar_fb);
						break;
					case GOOGLE:
						loginImageSocial.setVisibility(View.VISIBLE);
						loginImageSocial.setImageResource(R.drawable.avatar_go);
				}
			}

			// The remote avatar replaces the default only when the user has a non-empty image URL.
			if (!TextUtils.isEmpty(user.imageUrl)) {
				loadImage(loginImage, user.imageUrl);
			}
		} else {
			loginImageSocial.setVisibility(View.GONE);
			// if user not logged in
			loginName.setVisibility(View.GONE);
			signoutButton.setVisibility(View.GONE);
			signUp.setVisibility(View.VISIBLE);
			signIn.setVisibility(View.VISIBLE);
			loginImage.setVisibility(View.GONE);
			// Only the counter badge is hidden for a logged-out user; the alert feed button keeps
			// the visibility set in initButtonsListeners.
			alertCountView.setVisibility(View.GONE);
		}

		// hide the remove ads button in paid state
		if (mApp.isPaidUser() || mApp.isAdsFree() || AppUtils.adsDisabled) {
			removeAds.setVisibility(View.GONE);
		}
	}

	public void shareApp() {
		String title = meta.getTerm(R.string.share_app_email_title);
		// The _UDID_ placeholder in the share text is replaced with the device's Android id before
		// the share sheet opens.
		String body = meta.getTerm(R.string.settings_share_app_email_text).replace("_UDID_", mApp.getAndroidId());
		ShareBuilder.with(getActivity()).setTitle(title).setBody(body).share();
		new Tracking(getActivity()).setCategory("Navigation").setAction("Side menu").setLabel("Invite Friends").sendEvent();
	}

	/**
	 * Opens the alert center inside the general container through the normal navigation path. It
	 * is public so other screens can open it too.
	 */
	public void showNotificationCenterFragment() {

		Bundle bundle = new Bundle();
		bundle.putSerializable("SCREEN_TAG", FragmentTag.ALERT_CENTER);
		showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
	}

	public void showOtherFragment(TabletFragmentTagEnum fragmentTab, Bundle bundle) {

		// Navigation is refused when the fragment is detached, not added, or given no tab. The
		// three conditions are recorded as Crashlytics keys with a logged exception, and nothing
		// else happens.
		if ((!isAttached) || !isAdded() || fragmentTab == null){

			Crashlytics.setBool("isAttached", isAttached);
			Crashlytics.setBool("isAdded", isAdded());
			Crashlytics.setBool("fragmentType_null", fragmentTab == null);
			Crashlytics.logException(new Exception());

		}else{

			removeWidgetExtra(fragmentTab);

			if (getActivity() instanceof LiveActivityTablet) {
				AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
			}

			// Any navigation by a logged-in user stops a running alerts service and resets all
			// three of its AppUtils flags, so a later screen has to request it again.
			if (mApp.isLoggedIn() && AppUtils.alertsServiceRunning) {
				getActivity().stopService(new Intent(getActivity(), AlertsService.class));
				AppUtils.alertsServiceRunning = false;
				AppUtils.alertsServiceRequested = false;
				AppUtils.alertsServiceScheduled = false;
			}

			FragmentTag screenTag = null;
			if (bundle != null) {
				screenTag = (FragmentTag) bundle.getSerializable("SCREEN_TAG");
			}
			// An item_id other than -1 marks an item or article tap. The reuse branches below use
			// it to point an existing container at its detail screen.
			boolean articleClicked = bundle != null && bundle.getLong("item_id", -1L) != -1L;
			// A tap goes ahead when it is the first one, when the target differs from what is
			// shown, for instrument and article screens, which always reopen, and for both markets
			// tabs, which are always handled. Any other re-tap of the current screen is ignored.
			if (isFirst || !isSameFragment(screenTag, fragmentTab) || (screenTag == FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG) || (screenTag == FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG) || (screenTag == FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG) || (fragmentTab == TabletFragmentTagEnum.MARKETS_CONTAINER) || fragmentTab == TabletFragmentTagEnum.MARKETS_FRAGMENT_TAG_STRAIGHT_TO_STOCKS_TAB) {
				isFirst = false;
				boolean currentFragmentTagChanged;
				// The changed flag is taken before the switch. The container cases rebuild when
				// the tab changed and reuse the container found by tag only when the tab stayed
				// the same.
				currentFragmentTagChanged = setCurrentFragmentTag(fragmentTab);
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				Fragment fragment = null;
				TabletFragmentTagEnum currentTagFragment = null;
				// set when an existing container handles the screen itself
				boolean isReused = false;

				// Begun for every case but committed only when no container was reused.
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				switch (fragmentTab) {
					case MARKETS_CONTAINER:
						fragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.MARKETS_CONTAINER.name());
						// A new container is built when none is registered under this tag or the
						// tab just changed. SCREEN_TAG is written back from the local value so the
						// container starts on the requested inner screen.
						if (fragment == null || currentFragmentTagChanged) {
							fragment = new MarketsContainer();
							if (bundle != null) {
								bundle.putSerializable("SCREEN_TAG", screenTag);
								fragment.setArguments(bundle);
							}
						} else {
							// An item tap inside an existing markets container is sent to the
							// instrument screen whatever SCREEN_TAG the bundle carried.
							if (articleClicked) {
								screenTag = FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG;
							}
							// A quotes screen with no explicit target, or an explicit quotes-list
							// target, switches the pager in place; elsewhere the quotes list opens
							// in the container. The screen id defaults to 1 when the bundle has none.
							if ((getCurrentFragment() instanceof QuotesFragment) && (screenTag == null || screenTag == FragmentTag.MARKETS_QUOTES_LIST_FRAGMENT)) {
								// Example: a tap on the stocks row carries screen_id
								// MARKETS_STOCKS, and an existing quotes pager jumps to that page
								// instead of being rebuilt. A null bundle or a missing key gives
								// screen id 1.
								int screenId = 1;
								if  (bundle != null) {
									screenId = bundle.getInt("screen_id", 1);
								}
								((QuotesFragment)getCurrentFragment()).goToScreenId(screenId);
							} else {
								openFragmentInContainer(screenTag, fragment, bundle);
							}
							isReused = true;
						}
						currentTagFragment = TabletFragmentTagEnum.MARKETS_CONTAINER;
						break;
					case NEWS_CONTAINER:
						fragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.NEWS_CONTAINER.name());
						if (fragment == null || currentFragmentTagChanged) {
							fragment = new NewsContainer();
							if (bundle != null) {
								bundle.putSerializable("SCREEN_TAG", screenTag);
								fragment.setArguments(bundle);
							}
						} else {
							if (articleClicked) {
								screenTag = FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG;
							}
							openFragmentInContainer(screenTag, fragment, bundle);
							isReused = true;
						}
						currentTagFragment = TabletFragmentTagEnum.NEWS_CONTAINER;
						break;
					case CALENDAR_CONTAINER:
						fragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.CALENDAR_CONTAINER.name());
						if (fragment == null || currentFragmentTagChanged) {
							fragment = new CalendarContainer();
							if (bundle != null) {
								bundle.putSerializable("SCREEN_TAG", screenTag);
								fragment.setArguments(bundle);
							}
						} else {
							if (articleClicked) {
								// An item tap inside an existing calendar container is sent to the
								// economic event screen.
								screenTag = FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG;
							}
							openFragmentInContainer(screenTag, fragment, bundle);
							isReused = true;
						}
						currentTagFragment = TabletFragmentTagEnum.CALENDAR_CONTAINER;
						break;
					case GENERAL_CONTAINER:
						fragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.GENERAL_CONTAINER.name());
						if (fragment == null || currentFragmentTagChanged) {
							fragment = new GeneralContainer();
							// Arguments are set only when screenTag is non-null, and screenTag can
							// only be non-null when it was read from a bundle, so bundle is never
							// null here.
							if (screenTag != null) {
								bundle.putSerializable("SCREEN_TAG", screenTag);
								fragment.setArguments(bundle);
							}
						} else {
							openFragmentInContainer(screenTag, fragment, bundle);
							isReused = true;
						}
						currentTagFragment = TabletFragmentTagEnum.GENERAL_CONTAINER;
						break;
					case CRYPTO_CONTAINER:
						fragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.CRYPTO_CONTAINER.name());
						if (fragment == null || currentFragmentTagChanged) {
							fragment = new CryptoContainer();
							if (screenTag != null) {
								bundle.putSerializable("SCREEN_TAG", screenTag);
								fragment.setArguments(bundle);
							}
						} else {
							openFragmentInContainer(screenTag, fragment, bundle);
							isReused = true;
						}
						currentTagFragment = TabletFragmentTagEnum.CRYPTO_CONTAINER;
						break;
					case FILTER_IMPORTANCES_FRAGMENT_TAG:
						fragment = new EconomicFilterImportancesFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.FILTER_IMPORTANCES_FRAGMENT_TAG;
						break;
					case FILTER_COUNTRIES_FRAGMENT_TAG:
						fragment = new EconomicFilterCountriesFragment();
						if (bundle != null) {
							// The same tab serves the earnings calendar: isFromEarning swaps in
							// the earnings country filter before the arguments are attached.
							if (bundle.getBoolean("isFromEarning", false)) {
								fragment = new EarningsFilterCountriesFragment();
							}
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.FILTER_COUNTRIES_FRAGMENT_TAG;
						break;
					case LANGUAGE_PREFERENCE_FRAGMENT_TAG:
						fragment = new LanguagePreferenceFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.LANGUAGE_PREFERENCE_FRAGMENT_TAG;
						break;
					case NOTIFICATION_PREFERENCE_FRAGMENT_TAG:
						fragment = new NotificationSettingsFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.NOTIFICATION_PREFERENCE_FRAGMENT_TAG;
						break;
					case ECONOMIC_FILTERS_FRAGMENT:
						fragment = new EconomicPreferencesFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.ECONOMIC_FILTERS_FRAGMENT;
						break;
					case EARNINGS_FILTERS_FRAGMENT:
						fragment = new EarningsPreferencesFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.EARNINGS_FILTERS_FRAGMENT;
						break;
					case MARKETS_FRAGMENT_TAG_STRAIGHT_TO_STOCKS_TAB:
						// special cases
						if (bundle == null) {
							bundle = new Bundle();
						}
						bundle.putInt("screen_id", ScreenType.MARKETS_STOCKS.getScreenId());
						showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
						return;
					case CALENDAR_SOURCE_OF_REPORT_URL:
						fragment = new CalendarSourceOfReportFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.CALENDAR_SOURCE_OF_REPORT_URL;
						break;

					case PORTFOLIO_FRAGMENT_TAG:
						fragment = fragmentManager.findFragmentByTag(TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG.name());
						// The portfolio container is reused even when the tab changed. An existing
						// one switches its inner screen only when SHOULD_PASS_TO_CONTAINER is set,
						// and because isReused stays false it is committed to the container and
						// pushed onto the back stack again.
						if (fragment == null) {
							fragment = new PortfolioContainer();
							if (bundle != null) {
								fragment.setArguments(bundle);
							}
						} else {
							boolean shouldPass = bundle != null && bundle.getBoolean("SHOULD_PASS_TO_CONTAINER", false);
							if (shouldPass) {
								FragmentTag tag = (FragmentTag) bundle.getSerializable("SCREEN_TAG");
								((PortfolioContainer) fragment).showOtherFragment(tag, bundle);
							}
						}
						currentTagFragment = TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG;
						break;

					case SETTINGS_FRAGMENT_TAG:
						fragment = new SettingsFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.SETTINGS_FRAGMENT_TAG;
						break;

					case PRIVACY_FRAGMENT_TAG:
						fragment = new DisclaimerPrivacyFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.PRIVACY_FRAGMENT_TAG;
						break;

					case REMOVEADS_PREVIEW_FRAGMENT_TAG:
						fragment = new PurchasePreviewFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.REMOVEADS_PREVIEW_FRAGMENT_TAG;
						break;

					case REMOVEADS_FRAGMENT_TAG:
						fragment = new PurchaseFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.REMOVEADS_FRAGMENT_TAG;
						break;

					case LOGIN_FRAGMENT_TAG:
						fragment = new LoginContainer();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG;
						break;

					case SEARCH_FRAGMENT_TAG:
						fragment = new InstrumentSearchFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG;
						break;

					case SEARCH_ECONOMIC_EVENT:
						new Tracking(getActivity()).setCategory("Calendar").setAction("Economic Events").setLabel("Tap On Magnifying Glass").sendEvent();
						fragment = EconomicSearchFragment.newInstance(true);
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.SEARCH_ECONOMIC_EVENT;
						break;

					case SEARCH_AUTHOR:
						fragment = AuthorSearchFragment.newInstance(true);
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.SEARCH_AUTHOR;
						break;


					case WIDGET_SETTINGS_FRAGMENT_TAG:
						fragment = new WidgetSettingsFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.WIDGET_SETTINGS_FRAGMENT_TAG;
						break;

					case ALERT_FEED_FILTER_TAG:
						fragment = new AlertsFeedFilterFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.ALERT_FEED_FILTER_TAG;
						break;

					case ADD_ECONOMIC_ALERT_FRAGMENT:
						fragment = new AddEconomicAlertFragment();

						// Request code 123 ties the add-alert screen to whatever main fragment is
						// current, so the result goes back to that screen.
						fragment.setTargetFragment(getFragment(), 123);
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT;
						break;

					case COMMENTS_FRAGMENT:
						// A nested COMMENTS_ARTICLE_BUNDLE is preferred and the outer bundle is
						// used otherwise. With no bundle no fragment is made, and the check after
						// the switch skips the commit.
						Bundle articleBundle = null;
						if (bundle != null) {
							if (bundle.getBundle("COMMENTS_ARTICLE_BUNDLE") != null) {
								articleBundle = bundle.getBundle("COMMENTS_ARTICLE_BUNDLE");
							} else {
								articleBundle = bundle;
							}

							// A missing item id gives -1, and a missing language gives -1 as well.
							long itemId = articleBundle.getLong("COMMENT_ARTICLE_ITEM_ID", -1L);
							CommentsTypeEnum commentsType = CommentsTypeEnum.getByCode(articleBundle.getInt("comments_type"));
							String articleTitle = articleBundle.getString("COMMENT_ARTICLE_ITEM_TITLE");
							String articleSubTitle = articleBundle.getString("COMMENT_ARTICLE_ITEM_SUB_TITLE");
							String instrumentSymbol = articleBundle.getString("instrument_type");
							String articleType = articleBundle.getString("ARTICLE_TYPE");
							boolean isVideoArticle = articleBundle.getBoolean("IS_VIDEO_ARTICLE");
							String articleShareLink = articleBundle.getString(IntentConsts.ARTICLE_SHARE_LINK);
							int articleLanguage = articleBundle.getInt(IntentConsts.INTENT_LANGUAGE_ID, -1);
							fragment = CommentsFragment.newInstance(itemId, commentsType, articleTitle, articleSubTitle, instrumentSymbol, articleType, isVideoArticle, articleShareLink, articleLanguage);
							currentTagFragment = TabletFragmentTagEnum.COMMENTS_FRAGMENT;
						}
						break;

					case REPLIES_FRAGMENT_TAG:
						if (bundle != null) {
							fragment = RepliesFragment.newInstance(bundle);
							currentTagFragment = TabletFragmentTagEnum.REPLIES_FRAGMENT_TAG;
						}
						break;

					case SAVED_ITEMS_FILTER_FRAGMENT_TAG:
						fragment = new SavedItemsFilterFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.SAVED_ITEMS_FILTER_FRAGMENT_TAG;
						break;

					case SAVED_ITEM_COMMENT_FRAGMENT_TAG:
						if (bundle != null) {
							// Both values are read without defaults, so a bundle without them
							// gives 0 for each.
							fragment = SavedItemsCommentsFragment.newInstance(bundle.getLong("item_id"), bundle.getInt(IntentConsts.INTENT_LANGUAGE_ID));
							currentTagFragment = TabletFragmentTagEnum.SAVED_ITEM_COMMENT_FRAGMENT_TAG;
						}
						break;

					case MARKETS_PAGER_SETTINGS:
						fragment = new MarketsPagerPreferenceFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.MARKETS_PAGER_SETTINGS;
						break;

					case PHONE_OR_EMAIL_VERIFICATION:
						// nextAction "email_verification" opens verification mode 2 and any other
						// value mode 1. This case reads the bundle without a null check, so
						// callers must pass one with nextAction set.
						fragment = UserVerificationFragment.newInstance(bundle.getString("nextAction").equals("email_verification") ? 2 : 1, null);
						currentTagFragment = TabletFragmentTagEnum.PHONE_OR_EMAIL_VERIFICATION;
						break;

					case PORTFOLIO_LANDING_SETTINGS:
						fragment = new PortfolioLandingPreferenceFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.PORTFOLIO_LANDING_SETTINGS;
						break;

					case WEBINAR_ACTIVE_CONSENT_TAG:
						((BaseActivity) getActivity()).handleBannerView();
						if (bundle != null) {
							fragment = WebinarActiveConsentFragment.newInstance((Webinar) bundle.getParcelable("WEBINARS_DATA"), bundle.getBoolean("NEED_VERIFY_PHONE", false));
							currentTagFragment = TabletFragmentTagEnum.WEBINAR_ACTIVE_CONSENT_TAG;
						}
						break;


					case CRYPTO_CURRENCY_FRAGMENT:
						fragment = new CryptoCurrencyFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.CRYPTO_CURRENCY_FRAGMENT;
						break;

					case EXTERNAL_ARTICLE_FRAGMENT_TAG:
						fragment = new ThirdPartyArticleFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.EXTERNAL_ARTICLE_FRAGMENT_TAG;
						break;

					case FORGOT_PASSWORD_FRAGMENT:
						fragment = new ForgotPasswordFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.FORGOT_PASSWORD_FRAGMENT;
						break;

					case PASSWORD_RECEIVED_FRAGMENT:
						fragment = new PasswordReceivedFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.PASSWORD_RECEIVED_FRAGMENT;
						break;

					case FEEDBACK_PREVIEW_FRAGMENT:
						fragment = new FeedbackPreviewFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.FEEDBACK_PREVIEW_FRAGMENT;
						break;

					case FEEDBACK_FRAGMENT:
						fragment = new FeedbackFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.FEEDBACK_FRAGMENT;
						break;

					case ICO_FILTER_FRAGMENT:
						fragment = new IcoFilterFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.ICO_FILTER_FRAGMENT;
						break;

					case ICO_LIST_FILTER_FRAGMENT:
						fragment = new IcoFilterCustomListFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.ICO_LIST_FILTER_FRAGMENT;
						break;

					case EDIT_ALERT_FRAGMENT:
						EditAlertFragment containerFragment = new EditAlertFragment();
						fragment = containerFragment;
						if (bundle != null) {
							// needShowDelete is set on the new EditAlertFragment before it is
							// attached, from the bundle value, which defaults to false.
							containerFragment.needShowDelete = bundle.getBoolean("needShowDelete", false);
							// The origin is applied only when INTENT_FROM_WHERE is present and not
							// negative; the -1 default means it was not given.
							if (bundle.getInt("INTENT_FROM_WHERE", -1) >= 0)
								containerFragment.setFromWhere(bundle.getInt("INTENT_FROM_WHERE"));
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.EDIT_ALERT_FRAGMENT;
						break;
					case CREATE_ALERT_FRAGMENT:
						CreateAlertFragment frmnt = new CreateAlertFragment();
						fragment = frmnt;
						if (bundle != null) {
							if (bundle.getInt("INTENT_FROM_WHERE", -1) >= 0)
								frmnt.setFromWhere(bundle.getInt("INTENT_FROM_WHERE"));
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.CREATE_ALERT_FRAGMENT;
						break;

					case ADD_PORTFOLIO_FRAGMENT:
						fragment = new AddPortfolioFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT;
						break;


					case ADD_POSITION_FRAGMENT:
						fragment = new AddPositionFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.ADD_POSITION_FRAGMENT;
						break;

					case IPO_CALENDAR_FILTER:
						fragment = new IpoPreferencesFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.IPO_CALENDAR_FILTER;
						break;

					case DIVIDEND_CALENDAR_FILTER:
						fragment = new DividendPreferencesFragment();
						if (bundle != null) {
							fragment.setArguments(bundle);
						}
						currentTagFragment = TabletFragmentTagEnum.DIVIDEND_CALENDAR_FILTER;
						break;
				}
				// Cases that need a bundle leave both values null without one, so no transaction
				// happens, although currentFragmentTag already holds the new tab from the step
				// before the switch.
				if (fragment != null && currentTagFragment != null) {
					setFragment(fragment);
					setCurrentFragmentTag(currentTagFragment);
					if (!isReused) {
						// The fragment's tag and the back stack entry name are the same enum name
						// in every case that gets here, which is what isSameFragment,
						// findFragmentByTag and showPreviousFragment rely on.
						// commitAllowingStateLoss allows the commit even after the activity state
						// has been saved.
						fragmentTransaction.replace(R.id.fragment_container, fragment, currentTagFragment.name());
						fragmentTransaction.addToBackStack(fragmentTab.name());
						fragmentTransaction.commitAllowingStateLoss();
					}
				}
			}

		}

	}

	/**
	 * With more than one entry, the entry below the top becomes the current tab and its fragment
	 * is cached before the pop is queued. For example, with MARKETS, NEWS and SETTINGS on the
	 * stack, NEWS at index 1 becomes current. With one entry or none, the stack is cleared and
	 * markets is shown fresh.
	 */
	public void showPreviousFragment() {
		if(getActivity() != null && !getActivity().isFinishing()) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() > 1) {
				String prevTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName();
				setCurrentFragmentTag(TabletFragmentTagEnum.getTagByName(prevTag));
				setFragment(fragmentManager.findFragmentByTag(prevTag));
				fragmentManager.popBackStack();
			} else {
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry immediately, so the
				// markets screen that follows starts a clean stack.
				getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, null);
			}
		}else {
			// A missing or finishing activity leaves state untouched and only logs an exception.
			Crashlytics.logException(new Exception("Activity_not_valid"));
		}
	}

	/**
	 * Unlike the setup code, this does not check login, so a positive counter shows the badge even
	 * for a logged-out user. A NullPointerException, for example from a view not yet looked up, is
	 * printed instead of thrown.
	 */
	public void updateAlertFeedCounter() {
		try {
			if (mApp != null && mApp.getAlertsFeedCounter() > 0) {
				alertCountView.setText(mApp.getAlertsFeedCounter() > 99 ? "99+" : "" + mApp.getAlertsFeedCounter());
				setAlertCircleAndText(alertCountView);
				alertCountView.setVisibility(View.VISIBLE);
			} else {
				alertCountView.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the remove-ads row and the activity's ad container in step with paid state while the
	 * menu is resumed. Any paid, ads-free or ads-disabled flag hides both; otherwise only the row
	 * is shown again.
	 */
	private BroadcastReceiver paidStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.quaterex.investing.ACTION_PAID_STATE_CHANGED".equals(intent.getAction())) {
				if (mApp.isPaidUser() || mApp.isAdsFree() || AppUtils.adsDisabled) {
					removeAds.setVisibility(View.GONE);
					// The ad container is hidden only while the fragment is attached to an
					// activity, and the cast assumes that activity is LiveActivityTablet.
					if(getActivity() != null)
						((LiveActivityTablet) getActivity()).tabletAdContainer.setVisibility(View.GONE);
				} else {
					removeAds.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Pops synchronously through the named entry inclusive, then treats the new top entry as
	 * current. For example, with MARKETS, NEWS and SETTINGS on the stack and tag NEWS, both NEWS
	 * and SETTINGS go and MARKETS becomes current. At least one entry must remain, because the top
	 * entry is read by index.
	 */
	public void showPreviousFragment(String tag) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		String prevTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
		setCurrentFragmentTag(TabletFragmentTagEnum.getTagByName(prevTag));
		setFragment(fragmentManager.findFragmentByTag(prevTag));
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.sliding_menu;
	}
}
