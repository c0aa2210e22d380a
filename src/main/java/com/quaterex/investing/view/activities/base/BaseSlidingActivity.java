/*
 * Wraps each subclass screen in a side drawer from the menudrawer library and turns every row of
 * the side menu into navigation. Inside LiveActivity a row switches or opens a tab; elsewhere it
 * starts LiveActivity with tab and screen extras and finishes the current activity, or it launches
 * a separate activity. Row visibility follows metadata flags, and the profile block follows login
 * and consent state. The alert bubble follows a stored counter that is refreshed through local
 * broadcasts registered in onResume and removed in onPause. The drawer's state listener and touch
 * mode are shared state that several methods swap out and later restore.
 */
package com.quaterex.investing.view.activities.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.view.activities.AnalysisActivity;
import com.quaterex.investing.view.activities.BrokersActivity;
import com.quaterex.investing.view.activities.BuyActivity;
import com.quaterex.investing.view.activities.DisclaimerPrivacyActivity;
import com.quaterex.investing.view.activities.IcoCalendarActivity;
import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.SentimentsActivity;
import com.quaterex.investing.view.activities.SignInOutActivity;
import com.quaterex.investing.view.activities.SplashSplitter;
import com.quaterex.investing.view.activities.ZendeskActivity;
import com.quaterex.investing.view.activities.prefs.SettingsActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.pagerIndicator.PageIndicator;
import com.quaterex.investing.view.components.TabInfo;
import com.quaterex.investing.view.fragments.NewsFragment2;
import com.quaterex.investing.view.fragments.AlertsCenterFragment;
import com.quaterex.investing.view.fragments.MarketsFragment;
import com.quaterex.investing.ui.fragments.SavedItemsFragment;
import com.quaterex.investing.ui.fragments.StockScreenerFragment;
import com.quaterex.investing.view.fragments.WebinarsFragment;
import com.quaterex.investing.view.fragments.AlertFeedFragment;
import com.quaterex.investing.view.fragments.CurrencyConverterFragment;
import com.quaterex.investing.view.fragments.EarningsFragment;
import com.quaterex.investing.view.fragments.FedRateMonitorFragment;
import com.quaterex.investing.view.fragments.datafragments.AnalysisPagerFragment;
import com.quaterex.investing.view.fragments.datafragments.BrokersPagerFragment;
import com.quaterex.investing.view.fragments.datafragments.CryptoContainerFragment;
import com.quaterex.investing.ui.fragments.MenuFragment;
import com.quaterex.investing.view.fragments.datafragments.SentimentsPagerFragment;
import com.quaterex.investing.view.fragments.datafragments.TrendingPagerFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.IntentKeys;
import app.log.AppLogger;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.analytics.AnalyticsEventBuilder;
import com.quaterex.investing_base.model.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.SocialNetworksEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.TabsTypesEnum;
import com.quaterex.investing.data.entities.User;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * Will contain Sliding functionality all activities that require to show menu when they open will inherit it
 *
 */
public abstract class BaseSlidingActivity extends BaseActivity {

	/**
	 * Created in onCreate before the base class runs. It sits on the right when the application
	 * reports RTL and on the library's default side otherwise. Every row handler, receiver and
	 * navigation helper in this class reaches the drawer through this field.
	 */
	public MenuDrawer mMenuDrawer;

	/**
	 * Rows of the sliding_menu layout, looked up by id once the menu view is set in onCreate.
	 * showMenuItemsByMMTs then decides whether each row is shown. Most of these rows are
	 * dereferenced without a null check, so the layout must contain them.
	 */
	private RelativeLayout quotesButton;
	private RelativeLayout stocksButton;
	private RelativeLayout newsButton;
	private RelativeLayout eventsButton;
	private RelativeLayout portfolioButton;
	private RelativeLayout notificationCenter;
	private RelativeLayout sendFeedbackButton;
	private RelativeLayout earningsButton;
	private RelativeLayout brokersButton;
	private RelativeLayout webinarsButton;
	private RelativeLayout sentimentsButton;
	private RelativeLayout trendingButton;
	private RelativeLayout currencyCalculator;
	private RelativeLayout frmTool;
	private RelativeLayout cryptoCurrencyButton;
	private RelativeLayout settingsButton;
	private RelativeLayout disclamerButton;
	private RelativeLayout rateUsButton;
	private RelativeLayout buyButton;
	private RelativeLayout shareAppButton;
	private RelativeLayout alertCounterBtn;
	private RelativeLayout signoutButton;
	private RelativeLayout icoButton;
	private RelativeLayout savedItems;
	private RelativeLayout signInButton;
	private RelativeLayout stockScreener;
	private RelativeLayout analysisButton;
	private RelativeLayout videosButton;
	private RelativeLayout signUpButton;

	private LinearLayout profileSection;
	/**
	 * Header row of the content group. showMenuItemsByMMTs hides it when the webinars, analysis,
	 * news and videos rows are all gone. Nothing in this class makes it visible again.
	 */
	private RelativeLayout contentCategory;

	/**
	 * Text rows for the signed-out state. setLoged shows them when there is no usable login and
	 * hides them once the user's name is shown.
	 */
	public TextView signUp;
	public TextView signIn;

	/**
	 * Avatar, social-network badge and display name for the signed-in state. setLoged fills them
	 * on every call, so they follow login changes picked up in onResume and onNewIntent.
	 */
	public ImageView loginImage;
	public ImageView loginImageSocial;
	public TextView loginName;

	/**
	 * Touch mode saved by onDrawerOpened and written back by onDrawerClosed. If a close is
	 * reported before any open, it still holds its default 0, and closing then switches swipe-open
	 * off.
	 */
	private int drawerLastMode;

	/**
	 * Looked up only on phones, and only when the layout has them, so both can stay null. Every
	 * use checks for null, and OnAlertCounterUpdate returns at once when the counter view is
	 * missing.
	 */
	protected View alertCounterShape;
	protected TextViewExtended alertCounterView;

	/**
	 * Either "opened" or "closed". It lets onDrawerOpened save the touch mode only on the first
	 * open callback, so a repeated open report cannot overwrite the saved mode with the 0 set
	 * while the drawer is open.
	 */
	private String drawerLastState = "closed";

	/**
	 * Set to true in onCreate and by sideMenuDrawerChange when the drawer reaches state 0. Most
	 * row handlers clear it before navigating. Within this class, only the default drawer listener
	 * reads it.
	 */
	boolean isMenuClosedByMenuBtn;

	// drawer scroll event listener - once drawer state has been changed check
	// if
	// the drawer is closed, if yes set isMenuClosedByMenuBtn to true
	MenuDrawer.OnDrawerStateChangeListener sideMenuDrawerChange = new MenuDrawer.OnDrawerStateChangeListener() {
		// Default drawer listener. goToTabAndPage and goToLiveTab replace it with one-shot
		// listeners and put it back when state 0 (closed) arrives. While a one-shot listener is
		// installed, the counter refresh in case 4 does not run.
		@Override
		public void onDrawerStateChange(int oldState, int newState) {
			switch (newState) {
			case 0:
				if (!isMenuClosedByMenuBtn) {
					isMenuClosedByMenuBtn = true;
				}
				invalidateOptionsMenu();
				break;
			case 1:
				invalidateOptionsMenu();
				break;
			// 4 is the opening state, as handleMenuState notes. When the drawer starts to open, a
			// fresh alert counter is requested from the background service, and then the options
			// menu is redrawn.
			case 4:
				getAlertFeedCounterValue();
				invalidateOptionsMenu();
				break;
			// On state 8 (open), only LiveActivity redraws its options menu; other subclasses keep
			// the menu they have.
			case 8:
				if (BaseSlidingActivity.this instanceof LiveActivity) invalidateOptionsMenu();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The drawer is attached before super.onCreate so that mMenuDrawer already exists if the
		// base class calls setActivityContentView during its own onCreate. That override hands the
		// layout to the drawer instead of the window.
		if(((InvestingApplication)getApplication()).isRtl()){
			mMenuDrawer = MenuDrawer.attach(this, 0, Position.RIGHT);
		} else{
			mMenuDrawer = MenuDrawer.attach(this, 0);
		}

		super.onCreate(savedInstanceState);

		// The menu view must be set before any findViewById for the menu rows below, or those
		// lookups would not find the rows. resetDrawerSlideMode(0) treats the screen as showing
		// its first page. In the general branch that gives touch mode 2, so the drawer can be
		// swiped open.
		mMenuDrawer.setMenuView(R.layout.sliding_menu);
		resetDrawerSlideMode(0);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		// The menu covers the screen minus a 44.5 dp strip. At density 3, 44.5 dp is 133.5 px, so
		// a 1080 px wide screen gives a menu of about 946 px, depending on how dpToPx rounds.
		int width = AppUtils.dpToPx(this, 44.5f);

		mMenuDrawer.setMenuSize(screenWidth - width);
		mMenuDrawer.setDropShadow(getResources().getDrawable(R.drawable.shadow_upper_pane));
		// The shadow is drawn exactly as wide as the drawable's intrinsic width, so changing the
		// shadow asset also changes the shadow size.
		mMenuDrawer.setDropShadowSize(getResources().getDrawable(R.drawable.shadow_upper_pane).getIntrinsicWidth());

		// Returning true marks the touched view as handling the horizontal drag itself. Swipes
		// that start on a PageIndicator or on the breaking item view therefore move that view
		// instead of dragging the drawer.
		mMenuDrawer.setOnInterceptMoveEventListener((v, dx, x, y) -> {
			boolean isPageIndecator = v instanceof PageIndicator;
			boolean isBreakingView = v.getId() == R.id.breakingItemView;
			if (isPageIndecator || isBreakingView) {
				return true;
			} else {
				return false;
			}
		});
		mMenuDrawer.setOnDrawerStateChangeListener(sideMenuDrawerChange);

		quotesButton = (RelativeLayout) findViewById(R.id.qoutesButton);
		stocksButton = (RelativeLayout) findViewById(R.id.stocksButton);
		newsButton = (RelativeLayout) findViewById(R.id.newsButton);
		stockScreener = (RelativeLayout) findViewById(R.id.stocksScreenerButton);
		videosButton = (RelativeLayout) findViewById(R.id.videosButton);
		eventsButton = (RelativeLayout) findViewById(R.id.eventsButton);
		portfolioButton = (RelativeLayout) findViewById(R.id.portfolioButton);
		notificationCenter = (RelativeLayout) findViewById(R.id.notificationCenter);
		earningsButton = (RelativeLayout) findViewById(R.id.earningsButton);
		trendingButton = (RelativeLayout) findViewById(R.id.trending_button);
		analysisButton = (RelativeLayout) findViewById(R.id.opinionButton);
		settingsButton = (RelativeLayout) findViewById(R.id.settingsButton);
		disclamerButton = (RelativeLayout) findViewById(R.id.privacyButton);
		rateUsButton = (RelativeLayout) findViewById(R.id.rateUsButton);
		currencyCalculator = (RelativeLayout) findViewById(R.id.currency_converter);
		frmTool = (RelativeLayout) findViewById(R.id.fed_rate_monitor_tool_btn);
		savedItems = (RelativeLayout) findViewById(R.id.savedItemsButton);
		buyButton = (RelativeLayout) findViewById(com.quaterex.investingCN.R.id.buyButton);
		shareAppButton = (RelativeLayout) findViewById(R.id.shareApp);
		sendFeedbackButton = (RelativeLayout) findViewById(R.id.sendFeedBackButton);
		signoutButton = (RelativeLayout) findViewById(R.id.signOut);
		signInButton = (RelativeLayout) findViewById(R.id.signInMenuButton);
		signUpButton = (RelativeLayout) findViewById(R.id.signUpMenuButton);
		cryptoCurrencyButton = (RelativeLayout) findViewById(R.id.crypto_button);
		contentCategory = (RelativeLayout) findViewById(R.id.content_category);

		profileSection = (LinearLayout) findViewById(R.id.signIn);
		icoButton = (RelativeLayout) findViewById(R.id.icoButton);

		sentimentsButton = (RelativeLayout) findViewById(R.id.sentiments_button);

		brokersButton = (RelativeLayout) findViewById(R.id.brokersButton);
		webinarsButton = (RelativeLayout) findViewById(R.id.webinarsButton);

		// allow stock screener for all
		stockScreener.setVisibility(View.VISIBLE);

		// Tablets skip the alert bubble entirely. On phones the bubble starts visible only when
		// the user is logged in and the stored counter is above zero. In the else branch, the
		// alerts_feed_counter view is hidden only when the shape view exists.
		if (!AppUtils.isTablet) {
			alertCounterBtn = (RelativeLayout) findViewById(R.id.alert_cnt_btn);
			alertCounterView = (TextViewExtended) findViewById(R.id.alert_counter);
			alertCounterShape = (View) findViewById(R.id.alerts_feed_bubble);
			if (alertCounterView != null) {
				if (mApp.isLoggedIn() && mApp.getAlertsFeedCounter() > 0) {
					if (alertCounterShape != null) alertCounterShape.setVisibility(View.VISIBLE);
					alertCounterView.setVisibility(View.VISIBLE);

				} else {
					if (alertCounterShape != null) {
						alertCounterShape.setVisibility(View.GONE);
						findViewById(R.id.alerts_feed_counter).setVisibility(View.GONE);
					}
					alertCounterView.setVisibility(View.GONE);
				}
			}
		}

		// log in events
		final BaseSlidingActivity activity = this;
		// When the current screen is already SignInOutActivity, the handler calls l() on the
		// drawer and still starts a new SignInOutActivity. The sign-in source is stored before the
		// start so that analytics can attribute the login to the side menu. IS_SIGN_UP false
		// selects the sign-in form.
		signInButton.setOnClickListener((view) -> {
			// already on the sign in screen, just close the menu
			if (activity.getClass().getName().equals(SignInOutActivity.class.getName())) {
				activity.mMenuDrawer.l();
			}
			AppUtils.setSignInSource(
					activity.mApp,
					activity
							.getResources()
							.getString(R.string.analytics_sign_in_source_side_menu_sign_in));
			// user want to sign in
			Intent i = new Intent(activity, SignInOutActivity.class);
			i.putExtra(IntentKeys.IS_SIGN_UP, false);
			activity.startActivity(i);
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_signin)).sendEvent();
		});
		// Same flow as the sign-in row, but with the side-menu sign-up source and IS_SIGN_UP true,
		// which selects the sign-up form.
		signUpButton.setOnClickListener((view) -> {
			// already on the sign in screen, just close the menu
			if (activity.getClass().getName().equals(SignInOutActivity.class.getName())) {
				activity.mMenuDrawer.l();
			}
			AppUtils
					.setSignInSource(
							activity.mApp,
							activity
									.getResources()
									.getString(R.string.analytics_sign_in_source_side_menu_sign_up));
			// user want to sign up
			Intent i = new Intent(activity, SignInOutActivity.class);
			i.putExtra(IntentKeys.IS_SIGN_UP, true);
			activity.startActivity(i);
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_signup)).sendEvent();
		});

		// The counter view is made clickable so that the shared alerts listener set on it below
		// receives taps. On tablets the view is never looked up, so this step is skipped.
		if (!AppUtils.isTablet) {
			if (alertCounterView != null) alertCounterView.setClickable(true);
		}

		// Shared by the counter view and the alerts row. It zeroes the stored counter first so
		// that the bubble does not keep a stale number. On phones, alerts feed as a main tab goes
		// through goToLiveTab; otherwise LiveActivity opens an AlertFeedFragment tab directly and
		// other screens use goToTabAndPage with an empty page id. Tablets ask the
		// MENU_FRAGMENT_TAG fragment to show the alert feed instead. Every path ends by calling
		// l() on the drawer.
		View.OnClickListener listener = (view) -> {
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_alerts_feed_label)).sendEvent();

			if (!AppUtils.isTablet) {
				activity.mApp.setAlertsFeedCounter(0);
				// Passing true as isHideOpertions skips the step that would make the bubble
				// visible, so this call can only update the text or hide the bubble.
				activity.OnAlertCounterUpdate(0, true);
				if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.ALERTS_FEED.getServerCode())) {
					activity.new LiveCategoryClick(TabsTypesEnum.ALERTS_FEED).onClick(null);
				} else {
					if (activity instanceof LiveActivity) {
						((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.ALERTS_FEED, new AlertFeedFragment(), 0,
								EntitiesTypesEnum.ALERTS_FEED.getServerCode()));
					} else {
						activity.goToTabAndPage(TabsTypesEnum.ALERTS_FEED, "");
					}
				}
			} else {
				activity.mApp.setAlertsFeedCounter(0);
				activity.OnAlertCounterUpdate(0);
				((MenuFragment) activity.getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name()))
						.showOtherFragment(TabletFragmentTagEnum.ALERT_FEED_TAG, null);
			}
			activity.mMenuDrawer.l();
		};

		if (alertCounterView != null) alertCounterView.setOnClickListener(listener);
		if (alertCounterBtn != null) alertCounterBtn.setOnClickListener(listener);

		// Sets the sign-out row from consent and login state before its click listener is
		// attached. onResume repeats this call.
		handleSignOutButton();

		quotesButton.setOnClickListener((view) -> {
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_markets)).sendEvent();

			// The page id is the indices screen id as a string. LiveActivity hands it to
			// MarketsFragment.showScreen once the drawer reports closed. Other screens start
			// LiveActivity with it and finish themselves.
			activity.goToTabAndPage(TabsTypesEnum.MARKETS, ScreenType.MARKETS_INDICES.getScreenId() + "");

			// When quotes is a main tab, or consent is still required, the handler returns early
			// and leaves the flag and the drawer untouched after the navigation call.
			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.QUOTES.getServerCode()) || AppUtils.isConsentRequired()) {
				return;
			}
			activity.isMenuClosedByMenuBtn = false;
			activity.mMenuDrawer.l();
		});
		// There is no drawer call here, because goToTabAndPage handles it. For the stocks screen
		// id, goToTabAndPage skips its own markets event, so this tap sends only the market-movers
		// event.
		stocksButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_market_movers)).sendEvent();

			activity.goToTabAndPage(TabsTypesEnum.MARKETS, ScreenType.MARKETS_STOCKS.getScreenId() + "");
		});
		// Taps do nothing when the user is not logged in. Otherwise the confirmation dialog is
		// shown first, and the sign-out event is recorded before the user answers.
		signoutButton.setOnClickListener((view) -> {
			if (activity.mApp.isLoggedIn()) {
				activity.showSignOutDialog();
				new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
						.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
						.setLabel(activity.getString(R.string.analytics_sign_out_label)).sendEvent();
			}
		});
		// Goes through goToLiveTab with isNewFeature false and screen id -1, so LiveActivity
		// receives no specific screen. The portfolio analytics label is sent by goToLiveTab.
		portfolioButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			((BaseSlidingActivity)activity).new LiveCategoryClick(TabsTypesEnum.PORTFOLIO, false).onClick(null);
		});
		newsButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			// In LiveActivity, this id is parsed as a long and looked up as an article position; a
			// result of -1 leaves the current page unchanged. Elsewhere, it is parsed as an int
			// and sent as SCREEN_ID.
			activity.goToTabAndPage(TabsTypesEnum.NEWS, ScreenType.NEWS_LATEST.getScreenId() + "");
		});
		videosButton.setOnClickListener((view) -> {
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_videos_label)).sendEvent();

			AppUtils.restoreLastScreen = false;
			// Passing the videos screen id makes goToTabAndPage add IS_VIDEOS true when it starts
			// LiveActivity.
			activity.goToTabAndPage(TabsTypesEnum.NEWS, ScreenType.NEWS_VIDEOS.getScreenId() + "");
		});
		// This row sends no analytics of its own, because goToLiveTab sends the calendar label for
		// the CALENDAR tab.
		eventsButton.setOnClickListener(new LiveCategoryClick(TabsTypesEnum.CALENDAR));
		isMenuClosedByMenuBtn = true;
		// Three paths. Analysis as a main tab goes through goToLiveTab. When the analysis pager is
		// already visible, or the screen is AnalysisActivity, only j() is called on the drawer.
		// Otherwise the analysis tab or screen is opened, followed by l().
		analysisButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			activity.isMenuClosedByMenuBtn = false;
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu)).setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_analysis)).sendEvent();

			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.ANALYSIS.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.OPINION).onClick(null);
			} else {
				AnalysisPagerFragment fragment = ((AnalysisPagerFragment) activity.getSupportFragmentManager().findFragmentByTag(
						TabletFragmentTagEnum.ANALYSIS_FRAGMENT_TAG.name()));
				if (fragment != null && fragment.isVisible()) {
					activity.mMenuDrawer.j();
				} else if (activity instanceof AnalysisActivity) {
					activity.mMenuDrawer.j();
				} else {
					if (activity instanceof LiveActivity) {
						((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.OPINION, new AnalysisPagerFragment(), 0,
								EntitiesTypesEnum.ANALYSIS.getServerCode()));
					} else {
						activity.goToTabAndPage(TabsTypesEnum.OPINION, ScreenType.ANALYSIS_LATEST_ANALYSIS.getScreenId() + "");
					}
					activity.mMenuDrawer.l();
				}
			}

		});
		// Inside BrokersActivity, only j() is called on the drawer. Anywhere else, the brokers
		// pager is opened as a tab or through LiveActivity. The top-brokers event is sent after
		// either path.
		brokersButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			activity.isMenuClosedByMenuBtn = false;
			if (activity instanceof BrokersActivity) {
				mMenuDrawer.j();
			} else {
				activity.isMenuClosedByMenuBtn = false;
				if (activity instanceof LiveActivity) {
					((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.BROKERS_DIRECTORY, new BrokersPagerFragment(),
							0, EntitiesTypesEnum.BROKERS_DIRECTORY.getServerCode()));
				} else {
					activity.goToTabAndPage(TabsTypesEnum.BROKERS_DIRECTORY, ScreenType.BROKERS.getScreenId() + "");
				}
				activity.mMenuDrawer.l();
			}

			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_top_brokers_label)).sendEvent();

		});
		// Webinars as a main tab goes through goToLiveTab; otherwise a new WebinarsFragment tab or
		// a LiveActivity launch is used. The webinars event is sent in both cases, after
		// navigation.
		webinarsButton.setOnClickListener((view) -> {

			activity.isMenuClosedByMenuBtn = false;
			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.WEBINARS_DIRECTORY).onClick(null);
			} else {
				activity.isMenuClosedByMenuBtn = false;
				if (activity instanceof LiveActivity) {
					((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.WEBINARS_DIRECTORY, WebinarsFragment.newInstance(), 0,
							EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode()));
				} else {
					activity.goToTabAndPage(TabsTypesEnum.WEBINARS_DIRECTORY, ScreenType.WEBINARS.getScreenId() + "");
				}
				activity.mMenuDrawer.l();
			}

			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_webinars_label)).sendEvent();

		});

		// Earnings as a main tab goes through goToLiveTab. Otherwise LiveActivity opens a fresh
		// EarningsFragment tab, and other screens open the today view of the earnings calendar.
		earningsButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			activity.isMenuClosedByMenuBtn = false;

			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_earningscalendar)).sendEvent();

			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.EARNINGS.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.EARNINGS).onClick(null);
			} else {
				if (activity instanceof LiveActivity) {
					((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.EARNINGS, new EarningsFragment(), 0,
							EntitiesTypesEnum.EARNINGS.getServerCode()));
				} else {
					activity.goToTabAndPage(TabsTypesEnum.EARNINGS, ScreenType.EARNINGS_CALENDAR_TODAY.getScreenId() + "");
				}
				activity.mMenuDrawer.l();
			}
		});
		// The trending event is sent before navigation. A main tab goes through goToLiveTab;
		// otherwise a TrendingPagerFragment tab is opened, or the trending screen id is sent to
		// LiveActivity.
		trendingButton.setOnClickListener((view) -> {
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_trending_stocks_label)).sendEvent();

			AppUtils.restoreLastScreen = false;
			activity.isMenuClosedByMenuBtn = false;
			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.TRENDING_STOCKS.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.TRENDING_STOCKS).onClick(null);
			} else {
				if (activity instanceof LiveActivity) {
					((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.TRENDING_STOCKS, new TrendingPagerFragment(), 0,
							EntitiesTypesEnum.TRENDING_STOCKS.getServerCode()));
				} else {
					activity.goToTabAndPage(TabsTypesEnum.TRENDING_STOCKS, ScreenType.TRENDING_STOCKS.getScreenId() + "");
				}
				activity.mMenuDrawer.l();
			}
		});
		// SettingsActivity is started for a result, and that result comes back to this activity
		// under request code 677.
		settingsButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			activity.isMenuClosedByMenuBtn = false;
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_settings)).sendEvent();

			Intent settings = new Intent(activity, SettingsActivity.class);
			activity.startActivityForResult(settings, 677);
			activity.mMenuDrawer.l();
		});
		// Only the non-main-tab path sends an event here. goToLiveTab has no label for
		// CURRENCY_CONVERTER, so a main-tab tap records nothing.
		currencyCalculator.setOnClickListener((view) -> {
			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.CUURENCY_CONVERTER.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.CURRENCY_CONVERTER).onClick(null);
			} else {
				activity.isMenuClosedByMenuBtn = false;
				new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
						.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
						.setLabel(activity.getString(R.string.analytics_bottom_bar_label_Currency_Converter)).sendEvent();

				if (activity instanceof LiveActivity) {
					((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.CURRENCY_CONVERTER,
							new CurrencyConverterFragment(), 0, EntitiesTypesEnum.CUURENCY_CONVERTER.getServerCode()));
				} else {
					activity.goToTabAndPage(TabsTypesEnum.CURRENCY_CONVERTER,
							ScreenType.CURRENCY_CONVERTER.getScreenId() + "");
				}
				activity.mMenuDrawer.l();
			}
		});

		// In LiveActivity, a new screener fragment is created only when the selected tab's entity
		// code differs from the screener's. A repeated tap therefore keeps the existing tab
		// instead of rebuilding it.
		stockScreener.setOnClickListener((view) -> {
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_stockscreener)).sendEvent();

			// When stock screener is a main tab the live-tab path runs. Otherwise the code below
			// opens it.
			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.STOCK_SCREENER.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.STOCK_SCREENER).onClick(null);
			} else {

			activity.isMenuClosedByMenuBtn = false;
			if (activity instanceof LiveActivity) {
				LiveActivity liveActivity = ((LiveActivity) activity);
				if (liveActivity.tabManager.selectedTab.getEntityCode() != EntitiesTypesEnum.STOCK_SCREENER.getServerCode()) {
					liveActivity.tabManager.openTab(new TabInfo(TabsTypesEnum.STOCK_SCREENER,
							StockScreenerFragment.newInstance(), 0, EntitiesTypesEnum.STOCK_SCREENER.getServerCode()));
				}
			} else {
				activity.goToTabAndPage(TabsTypesEnum.STOCK_SCREENER, "");
			}

			activity.mMenuDrawer.l();
			}
		});

		// The event is sent before the check. A main tab goes through goToLiveTab; otherwise a
		// fresh FedRateMonitorFragment tab is opened, or its screen id is passed to LiveActivity.
		frmTool.setOnClickListener((view) -> {
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_fedratemonitor)).sendEvent();

			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.FED_RATE_MONITOR.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.FED_RATE_MONITOR).onClick(null);
			} else {
				activity.isMenuClosedByMenuBtn = false;
				if (activity instanceof LiveActivity) {
					((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.FED_RATE_MONITOR,
							new FedRateMonitorFragment(), 0, EntitiesTypesEnum.FED_RATE_MONITOR
							.getServerCode()));
				} else {
					activity.goToTabAndPage(TabsTypesEnum.FED_RATE_MONITOR,
							ScreenType.FED_RATE_MONITOR
									.getScreenId() + "");
				}
				activity.mMenuDrawer.l();
			}
		});

		// goToLiveTab maps CRYPTO_CURRENCY to an mmt but sends no label for it, so the event sent
		// first in this handler is the only one recorded for crypto taps.
		cryptoCurrencyButton.setOnClickListener((view) -> {
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_cryptocurrency)).sendEvent();

			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.CRYPTO_CURRENCY).onClick(null);
			} else {
				activity.isMenuClosedByMenuBtn = false;
				if (activity instanceof LiveActivity) {
					((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.CRYPTO_CURRENCY,
							new CryptoContainerFragment(), 0, EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode()));
				} else {
					activity.goToTabAndPage(TabsTypesEnum.CRYPTO_CURRENCY,
							ScreenType.CRYPTOCURRENCY
									.getScreenId() + "");
				}
				activity.mMenuDrawer.l();
			}
		});

		// The saved-items row is null-checked here because the listener is attached only when the
		// layout provides the row.
		if (savedItems != null) {

			savedItems.setOnClickListener((view) -> {
				new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
						.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
						.setLabel(activity.getString(R.string.analytics_saved_items_label)).sendEvent();

				if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.SAVED_ITEMS.getServerCode())) {
					activity.new LiveCategoryClick(TabsTypesEnum.SAVED_ITEMS).onClick(null);
				} else {
					activity.isMenuClosedByMenuBtn = false;
					if (activity instanceof LiveActivity) {
						((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.SAVED_ITEMS, new SavedItemsFragment(), 0,
								EntitiesTypesEnum.SAVED_ITEMS.getServerCode()));
					} else {
						activity.goToTabAndPage(TabsTypesEnum.SAVED_ITEMS, ScreenType.SAVED_ITEMS.getScreenId() + "");
					}
					activity.mMenuDrawer.l();
				}
			});

		}

		// The alert-center event is sent first. The non-main-tab path passes an empty page id to
		// goToTabAndPage, which forwards it unchanged as SCREEN_ID.
		notificationCenter.setOnClickListener((view) -> {
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_alert_center_label)).sendEvent();

			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.ALERTS_CENTER.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.ALERTS_CENTER).onClick(null);
			} else {
				activity.isMenuClosedByMenuBtn = false;
				if (activity instanceof LiveActivity) {
					((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.ALERTS_CENTER, new AlertsCenterFragment(), 0,
							EntitiesTypesEnum.ALERTS_CENTER.getServerCode()));
				} else {
					activity.goToTabAndPage(TabsTypesEnum.ALERTS_CENTER, "");
				}
				activity.mMenuDrawer.l();
			}
		});
		// Starts the disclaimer screen on top of the current activity without finishing it.
		disclamerButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			activity.isMenuClosedByMenuBtn = false;

			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_disclaimerandprivacy)).sendEvent();

			Intent disclaimer = new Intent(activity, DisclaimerPrivacyActivity.class);
			activity.startActivity(disclaimer);
			activity.mMenuDrawer.l();
		});

		// In the limited version, the rate-us row is hidden and gets no listener.
		if (!AppUtils.isLimitedVersion()) {
			rateUsButton.setOnClickListener((view) -> {
				AppUtils.restoreLastScreen = false;
				activity.isMenuClosedByMenuBtn = false;
				AppUtils.openAppStore(activity);
				new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
						.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
						.setLabel(activity.getString(R.string.analytics_rate_us_label)).sendEvent();
			});
		} else {
			rateUsButton.setVisibility(View.GONE);
		}

		// Hides the buy row for paid, ads-free or ads-disabled users, but its listener is still
		// attached below. showMenuItemsByMMTs runs later in onCreate and sets this row's
		// visibility again from its own conditions.
		if (mApp.isPaidUser() || mApp.isAdsFree() || AppUtils.adsDisabled) buyButton.setVisibility(View.GONE);

		// Both events carry custom dimension 67 with the Side_Menu value, and the same value
		// travels to BuyActivity under ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY. Changing the source
		// means updating all three places.
		buyButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			activity.isMenuClosedByMenuBtn = false;
			// custom dimension 67 carries the source of the purchase screen
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_buy))
					.setAction(activity.getString(R.string.analytics_event_buy_events))
					.setLabel(activity.getString(R.string.analytics_event_buy_events_menuclick))
					.addCustomDimension(Integer.valueOf(67),
							AnalyticsCustomDimensionValuesEnum.Side_Menu.getValue()).sendEvent();

			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_removeads))
					.addCustomDimension(Integer.valueOf(67),
							AnalyticsCustomDimensionValuesEnum.Side_Menu.getValue()).sendEvent();
			Intent i = new Intent(activity, BuyActivity.class);
			i.putExtra("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY",
					AnalyticsCustomDimensionValuesEnum.Side_Menu.getValue());
			activity.startActivity(i);
			activity.mMenuDrawer.l();
		});

		// Sharing is delegated to the application object with the current metadata, and then l()
		// is called on the drawer.
		shareAppButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			activity.isMenuClosedByMenuBtn = false;
			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_invite_friends_label)).sendEvent();

			activity.mApp.shareApp(activity.metaData, activity);
			activity.mMenuDrawer.l();
		});

		// Opens ZendeskActivity on top of the current activity for feedback, after the feedback
		// event is sent.
		sendFeedbackButton.setOnClickListener((view) -> {
			AppUtils.restoreLastScreen = false;
			activity.isMenuClosedByMenuBtn = false;

			new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
					.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
					.setLabel(activity.getString(R.string.analytics_send_feedback_label)).sendEvent();

			Intent sendFeedback = new Intent(activity, ZendeskActivity.class);
			activity.startActivity(sendFeedback);
			activity.mMenuDrawer.l();
		});
		// ICO calendar as a main tab goes through goToLiveTab; inside IcoCalendarActivity, only
		// j() is called on the drawer. Otherwise IcoCalendarActivity is started. No analytics
		// event is sent from this row.
		icoButton.setOnClickListener((view) -> {
			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.ICO_CALENDAR.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.ICO_CALENDAR).onClick(null);
			} else if (activity instanceof IcoCalendarActivity) {
				activity.mMenuDrawer.j();
			} else {
				Intent intent = new Intent(activity, IcoCalendarActivity.class);
				activity.startActivity(intent);
				activity.mMenuDrawer.l();
			}
		});
		// The event is sent only when a new sentiments screen is created. The fragment is flagged
		// with IS_FROM_SIDE_MENU so it can tell side-menu launches apart.
		sentimentsButton.setOnClickListener((view) -> {

			if (AppUtils.isMainTab(activity.getMetaData(), EntitiesTypesEnum.SENTIMENTS.getServerCode())) {
				activity.new LiveCategoryClick(TabsTypesEnum.SENTIMENTS).onClick(null);
			} else if (activity instanceof SentimentsActivity) {
				activity.mMenuDrawer.j();
			} else {
				new AnalyticsEventBuilder(activity).setCategory(activity.getString(R.string.analytics_event_navigation))
						.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
						.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_sentiments)).sendEvent();
				SentimentsPagerFragment fragment = new SentimentsPagerFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("IS_FROM_SIDE_MENU", true);
				fragment.setArguments(bundle);

				if (activity instanceof LiveActivity) {
					((LiveActivity) activity).tabManager.openTab(new TabInfo(TabsTypesEnum.SENTIMENTS, fragment, 0,
							EntitiesTypesEnum.SENTIMENTS.getServerCode()));
				} else {
					activity.goToTabAndPage(TabsTypesEnum.SENTIMENTS, "");
				}
				// The l() call is posted so that it runs after the current message finishes. By
				// then the tab has been opened, or LiveActivity has been started.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						activity.mMenuDrawer.l();
					}
				});
			}
		});

		// show\hide buttons depends on mmts -
		showMenuItemsByMMTs();


		// These profile views are looked up after the row listeners are set, and just before
		// setLoged, which dereferences all of them.
		loginImage = (ImageView) findViewById(R.id.loginImage);
		loginImageSocial = (ImageView) findViewById(R.id.loginImageSocial);
		loginName = (TextView) findViewById(R.id.loginName);
		signUp = (TextView) findViewById(R.id.signUpMenuText);
		signIn = (TextView) findViewById(R.id.signInMenuText);

		// Syncs the profile block with the current login, so the menu is correct before the first
		// onResume.
		setLoged(mApp.isLoggedIn());

	}

	@SuppressWarnings("unused")
	private void switchDevServer(TextViewExtended targetView, final View avatar) {

		String devServer = mApp.getPrefString(R.string.pref_dev_server, (String) null);
		if (devServer == null) {
			mApp.setStringPrefRes(R.string.pref_dev_server, "dev-api.example/");
			mApp.setStringPrefRes(R.string.api_domain, "dev-api.example/");
			targetView.setText("Server: dev-api.example/");
			Intent i = new Intent(BaseSlidingActivity.this, SplashSplitter.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mApp.putPrefLong(R.string.pref_last_metadata_update, -1L);

			startActivity(i);
			finish();
		} else if (devServer.equals("dev-api.example/")) {
			mApp.setStringPrefRes(R.string.pref_dev_server, "api.example");
			mApp.setStringPrefRes(R.string.api_domain, "api.example");
			targetView.setText("Server: api.example");
			mApp.putPrefLong(R.string.pref_last_metadata_update, -1L);

			mApp.removePref(R.string.pref_dev_server);
			mApp.removePref(R.string.api_domain);
			targetView.setText("Server: " + getString(R.string.default_server));
			mApp.putPrefLong(R.string.pref_last_metadata_update, -1L);
			Intent i = new Intent(BaseSlidingActivity.this, SplashSplitter.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(i);
			finish();

		}

	}

	/**
	 * Each row is shown exactly when metaData.existMmt reports its flag. The buy row also requires
	 * that the user is not ads-free, not on the limited version and not paid, and the ICO row
	 * requires that the app is not the limited version. This method runs once, from onCreate.
	 */
	private void showMenuItemsByMMTs() {
		
		if (metaData.existMmt(R.string.mmt_markets)) {
			quotesButton.setVisibility(View.VISIBLE);
		} else {
			quotesButton.setVisibility(View.GONE);
		}
		if (metaData.existMmt(R.string.mmt_news)) {
			newsButton.setVisibility(View.VISIBLE);
		} else {
			newsButton.setVisibility(View.GONE);
		}
		if (metaData.existMmt(R.string.mmt_calendar)) {
			eventsButton.setVisibility(View.VISIBLE);
		} else {
			eventsButton.setVisibility(View.GONE);
		}
		if (metaData.existMmt(R.string.mmt_analysis)) {
			analysisButton.setVisibility(View.VISIBLE);
		} else {
			analysisButton.setVisibility(View.GONE);
		}
		if (metaData.existMmt(R.string.mmt_portfolio)) {
			portfolioButton.setVisibility(View.VISIBLE);
		} else {
			portfolioButton.setVisibility(View.GONE);
		}
		if (metaData.existMmt(R.string.mmt_earnings_calendar)) {
			earningsButton.setVisibility(View.VISIBLE);
		} else {
			earningsButton.setVisibility(View.GONE);
		}
		if (metaData.existMmt(R.string.mmt_top_brokers)) {
			brokersButton.setVisibility(View.VISIBLE);
		} else {
			brokersButton.setVisibility(View.GONE);
		}

		if (metaData.existMmt(R.string.mmt_buy)) {
			if (!mApp.isAdsFree() && !AppUtils.isLimitedVersion() && !mApp.isPaidUser()) {
				buyButton.setVisibility(View.VISIBLE);
			} else {
				buyButton.setVisibility(View.GONE);
			}
		} else {
			buyButton.setVisibility(View.GONE);
		}
		if (metaData.existMmt(R.string.mmt_webinars)) {
			webinarsButton.setVisibility(View.VISIBLE);
		} else {
			webinarsButton.setVisibility(View.GONE);
		}
		if (metaData.existMmt(R.string.mmt_currency)) {
			currencyCalculator.setVisibility(View.VISIBLE);
		} else {
			currencyCalculator.setVisibility(View.GONE);
		}

		if (metaData.existMmt(R.string.mmt_notification)) {
			notificationCenter.setVisibility(View.VISIBLE);
		} else {
			notificationCenter.setVisibility(View.GONE);
		}
		if (metaData.existMmt(R.string.mmt_videos)) {
			videosButton.setVisibility(View.VISIBLE);
		} else {
			videosButton.setVisibility(View.GONE);
		}

		if (metaData.existMmt(R.string.mmt_saved_items)) {
			savedItems.setVisibility(View.VISIBLE);
		} else {
			savedItems.setVisibility(View.GONE);
		}

		if (metaData.existMmt(R.string.mmt_trending_stocks)) {
			trendingButton.setVisibility(View.VISIBLE);
		} else {
			trendingButton.setVisibility(View.GONE);
		}

		if (metaData.existMmt(R.string.mmt_fed_rate_monitor)) {
			frmTool.setVisibility(View.VISIBLE);
		} else {
			frmTool.setVisibility(View.GONE);
		}
		if (metaData.existMmt(R.string.mmt_stocks)) {
			stocksButton.setVisibility(View.VISIBLE);
		} else {
			stocksButton.setVisibility(View.GONE);
		}

		if (metaData.existMmt(R.string.mmt_stock_screener)) {
			stockScreener.setVisibility(View.VISIBLE);
		} else {
			stockScreener.setVisibility(View.GONE);
		}

		if (metaData.existMmt(R.string.mmt_crypto_currency)) {
			cryptoCurrencyButton.setVisibility(View.VISIBLE);
		} else {
			cryptoCurrencyButton.setVisibility(View.GONE);
		}

		// Even when the metadata enables the ICO calendar, the limited version keeps the row
		// hidden.
		if (metaData.existMmt(R.string.mmt_ico_calendar) && !AppUtils.isLimitedVersion()) {
			icoButton.setVisibility(View.VISIBLE);
		} else {
			icoButton.setVisibility(View.GONE);
		}

		if (metaData.existMmt(R.string.mmt_sentiments)) {
			sentimentsButton.setVisibility(View.VISIBLE);
		} else {
			sentimentsButton.setVisibility(View.GONE);
		}

		// hide the content category title when all of its items are hidden
		if( webinarsButton.getVisibility() == View.GONE
		 && analysisButton.getVisibility() == View.GONE
		 && newsButton.getVisibility() == View.GONE
		 && videosButton.getVisibility() == View.GONE){
			contentCategory.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Resets the avatar to the bundled drawable on every call, then chooses a branch. The
	 * signed-in branch applies only when the user is logged in and consent is either not required
	 * or updated, so a logged-in user who still owes consent sees the signed-out layout. That
	 * branch also clears the portfolio landing preference.
	 */
	protected void setLoged(boolean isLoged) {

		Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.icn_avatar);
		loginImage.setImageBitmap(original);

		if ((!AppUtils.isConsentRequired() || mApp.isConsentUpdated()) && isLoged) {
			loginName.setVisibility(View.VISIBLE);
			signUp.setVisibility(View.GONE);
			signIn.setVisibility(View.GONE);
			loginImage.setVisibility(View.VISIBLE);

			User user = mApp.getUserDetails();
			// if the sing in was from a social netwok (facebook / google)
			loginName.setText(user.firstName + " " + user.lastName);
			// A networkId of 0 means no social login, and the badge is left as it is. Codes other
			// than FACEBOOK and GOOGLE_PLUS also leave it unchanged.
			if (user.networkId != 0) {
				switch (SocialNetworksEnum.getByCode(user.networkId)) {
					case FACEBOOK:
						loginImageSocial.setVisibility(View.VISIBLE);
						loginImageSocial.setImageResource(R.drawable.avatar_fb);
						break;
					case GOOGLE_PLUS:
						loginImageSocial.setVisibility(View.VISIBLE);
						loginImageSocial.setImageResource(R.drawable.avatar_go);
						break;
				}
			}
			// A remote avatar replaces the bundled one only when the user has an image URL.
			if (!TextUtils.isEmpty(user.imageUrl)) {
				loadImage(loginImage, user.imageUrl);
			}

		} else {
			mApp.removePref(R.string.pref_portfolio_landing_key);
			loginImageSocial.setVisibility(View.GONE);
			loginName.setVisibility(View.GONE);
			signUp.setVisibility(View.VISIBLE);
			signIn.setVisibility(View.VISIBLE);
			loginImage.setVisibility(View.GONE);

		}
	}

	/**
	 * An activity reused through a new intent re-reads the login state, because a sign-in may have
	 * finished while the activity was in the background.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setLoged(mApp.isLoggedIn());

	}

	/**
	 * The hardware menu key calls j() on the drawer and consumes the event. Other keys go to the
	 * base class.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				mMenuDrawer.j();
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The home action button calls j() on the drawer instead of navigating up.
	 */
	@Override
	public void onHomeActionClick() {
		mMenuDrawer.j();
	}

	/**
	 * The subclass layout becomes the drawer's content view. Because of this, mMenuDrawer must be
	 * attached before the base class calls this method.
	 */
	@Override
	protected void setActivityContentView() {
		mMenuDrawer.setContentView(getActivityLayout());
	}

	/**
	 * Each pager scroll recomputes whether a swipe may open the drawer from the page now showing.
	 */
	@Override
	public void onPageScrolled(int position) {
		resetDrawerSlideMode(position);
	}

	// the drawer can be swiped open (touch mode 2) only from the page next to it,
	// on any other page the swipe is left to the pager (touch mode 0)
	public void resetDrawerSlideMode(int position) {
		// RTL with the analysis pager present: touch mode 2 applies only on the pager's last
		// index. With 4 pages, position 3 gives 2, and positions 0 to 2 give 0.
		AppLogger.tag(TAG).debug("resetDrawerSlideMode: " + position);
		if (mApp.isRtl() && getSupportFragmentManager().findFragmentByTag(
				getString(R.string.tag_analysis_pager_fragment)) != null) {

			int touchModeBehindPager = 2;

			AnalysisPagerFragment fragment = (AnalysisPagerFragment) getSupportFragmentManager().findFragmentByTag(
					getString(R.string.tag_analysis_pager_fragment));
			mMenuDrawer.setTouchMode( position != fragment.getCount() - 1 ? 0
					: touchModeBehindPager);

		}

		else if (AppUtils.isTablet && mApp.isRtl() && getSupportFragmentManager().findFragmentByTag(
				TabletFragmentTagEnum.NEWS_FRAGMENT_TAG.name()) != null) {

			// Same rule for the tablet news fragment in RTL, using its page count. With 5 pages,
			// only position 4 allows swiping the drawer open.
			int touchModeBehindPager = 2;

			NewsFragment2 fragment = (NewsFragment2) getSupportFragmentManager().findFragmentByTag(
					TabletFragmentTagEnum.NEWS_FRAGMENT_TAG.name());
			mMenuDrawer.setTouchMode( position != fragment.getPagesCount() - 1 ? 0
					: touchModeBehindPager);

		}

		// set swipe touch mode for the news tab of live activity
		else if (mApp.isRtl() && this instanceof LiveActivity
				&& ((LiveActivity) this).tabManager != null
				&& ((LiveActivity) this).tabManager.getCurrentTab() != null
				&& ((LiveActivity) this).tabManager.getCurrentTab().getType() != null
				&& ((LiveActivity) this).tabManager.getCurrentTab().getType() == TabsTypesEnum.NEWS) {
			// RTL news tab in LiveActivity: the last page allows swiping open. When the tab has no
			// fragment yet, the code falls back to the left-to-right rule, where position 0 allows
			// it.
			int touchModeBehindPager = 2;
			NewsFragment2 fragment = (NewsFragment2) ((LiveActivity) this).tabManager
					.getCurrentTab().getFragment();
			if (fragment != null) {
				mMenuDrawer.setTouchMode(position != fragment.getPagesCount() - 1 ? 0
						: touchModeBehindPager);
			} else {
				mMenuDrawer.setTouchMode(position != 0 ? 0
						: touchModeBehindPager);
			}
		} else {
			// Default left-to-right rule: only position 0 gets mode 2. For example, position 1
			// gives mode 0, so the pager keeps the swipe.
			mMenuDrawer.setTouchMode(position != 0 ? 0
					: 2);
		}
	}

	public boolean handleMenuState() {
		// Calls l() on the drawer and returns true while the drawer is open or opening, telling
		// the caller the event was used. It returns false in any other state, leaving the drawer
		// alone.
		int drawerState = mMenuDrawer.getDrawerState();
		// 8: open, 4: opening
		if (drawerState == 8
				|| drawerState == 4) {
			mMenuDrawer.l();
			return true;
		}
		return false;
	}

	@Override
	public void onDrawerOpened() {
		// The touch mode is saved only when the state changes from closed. Mode 0 is then set so
		// swipes cannot drag the open drawer. The engagement event is sent on every open callback,
		// including repeats.
		super.onDrawerOpened();
		if(!drawerLastState.equals("opened")) {
			drawerLastMode = mMenuDrawer.getTouchMode();
			mMenuDrawer.setTouchMode(0);
		}
		drawerLastState = "opened";
		new AnalyticsEventBuilder(this).setCategory(getString(R.string.analytics_event_contentengagement))
				.setAction(getString(R.string.analytics_event_contentengagement_open))
				.setLabel(getString(R.string.analytics_event_contentengagement_drawer_open)).sendEvent();

		AppLogger.tag("DRW").debug("opened, last mode -" + drawerLastMode);
	}

	@Override
	public void onDrawerClosed() {
		// Writes back the mode saved at open time, which undoes the 0 set in onDrawerOpened. Any
		// mode set by lockMenu or unlockMenu while the drawer was open is overwritten here.
		super.onDrawerClosed();
		mMenuDrawer.setTouchMode(drawerLastMode);
		drawerLastState = "closed";

		AppLogger.tag("DRW").debug("closed, last mode -" + drawerLastMode);
	}

	/**
	 * changes to desired screen screen when live activity will be created\restored
	 *
	 *
	 * @param tabType
	 *            - Tab type value inside the tab manager
	 * @param pageId
	 *            - the screen id to show inside the tab
	 */
	public void goToTabAndPage(final TabsTypesEnum tabType, final String pageId) {

		// Only NullPointerException is caught. Other failures, such as a page id that does not
		// parse as a number, still propagate to the caller.
		try {
			if (this instanceof LiveActivity) {
				final LiveActivity liveActivityInstrance = (LiveActivity) this;
				// Switches tabs right away, and only when the current tab differs. The page inside
				// the tab is chosen later, once the drawer reports state 0.
				if(liveActivityInstrance.tabManager.getCurrentTab().getType() != tabType) liveActivityInstrance.tabManager.switchTab(tabType);
				final BaseSlidingActivity activity = this;


				// A one-shot listener replaces sideMenuDrawerChange. On state 0 it picks the page
				// in the now-current tab and reinstalls the default listener. On state 1 it only
				// redraws the options menu.
				mMenuDrawer.setOnDrawerStateChangeListener((oldState, newState) -> {
					// 0: closed
					if (newState == 0) {

						switch (liveActivityInstrance.tabManager.getCurrentTab().getType()) {
							case MARKETS:
								((MarketsFragment) liveActivityInstrance.tabManager
										.getCurrentTab().getFragment()).showScreen(pageId);
								break;
							case NEWS:
								final NewsFragment2 newsFragment = (NewsFragment2) liveActivityInstrance.tabManager.getCurrentTab().getFragment();

								// try to move to the specific article
								if (newsFragment != null) {
									// The page id is parsed as an article id, so an empty id
									// throws here. A lookup that returns -1 keeps the current
									// page.
									int _position = newsFragment.getPositionById(Long
											.parseLong(pageId));
									if (_position != -1) {
										newsFragment.setPage(_position);
									}
								}

								new AnalyticsEventBuilder(activity)
										.setCategory(activity.getString(R.string.analytics_event_navigation))
										.setAction(activity.getString(R.string.analytics_event_navigation_sidemenu))
										.setLabel(activity.getString(R.string.analytics_event_navigation_sidemenu_news))
										.sendEvent();
								break;
						}


						activity.mMenuDrawer.setOnDrawerStateChangeListener(activity.sideMenuDrawerChange);

					} else if (newState == 1){
						activity.invalidateOptionsMenu();
					}
				});

				// l() is called only after the one-shot listener is installed, so the page
				// selection reacts to the next state change.
				mMenuDrawer.l();
			} else {
				// Outside LiveActivity, the extras below describe the target, and then this
				// activity finishes. Each known tab puts its entity server code under mmt and the
				// page id under SCREEN_ID. Tab types not listed add neither.
				Intent i = new Intent(this, LiveActivity.class);

				// set the default analytic event
				switch (tabType) {
					case MARKETS:
						i.putExtra("mmt", EntitiesTypesEnum.QUOTES.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);

						// The markets event is skipped for the stocks screen id, because the
						// stocks row sends its own market-movers event. For the indices id, the
						// event is sent here, in addition to the one sent by the quotes row.
						if (Integer.parseInt(pageId) != ScreenType.MARKETS_STOCKS.getScreenId()) {
							new AnalyticsEventBuilder(this).setCategory(getString(R.string.analytics_event_navigation))
									.setAction(getString(R.string.analytics_event_navigation_sidemenu))
									.setLabel(getString(R.string.analytics_event_navigation_sidemenu_markets)).sendEvent();
						}
						break;
					case NEWS:
						i.putExtra("mmt", EntitiesTypesEnum.NEWS.getServerCode());

						// For news, SCREEN_ID is sent as an int rather than a string, IS_VIDEOS is
						// added for the videos screen, and TAB_CODE names the news tab. Every
						// other case sends the raw string.
						if ((Integer.parseInt(pageId) == ScreenType.NEWS_VIDEOS.getScreenId())) {
							i.putExtra(IntentKeys.IS_VIDEOS, true);
						}
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								Integer.parseInt(pageId));

						i.putExtra(IntentKeys.TAB_CODE, TabsTypesEnum.NEWS.getCode());
						break;
					case ALERTS_FEED:
						i.putExtra("mmt", EntitiesTypesEnum.ALERTS_FEED.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case ALERTS_CENTER:
						i.putExtra("mmt", EntitiesTypesEnum.ALERTS_CENTER.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case CALENDAR:
						i.putExtra("mmt", EntitiesTypesEnum.EVENTS.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case BROKERS_DIRECTORY:
						i.putExtra("mmt", EntitiesTypesEnum.BROKERS_DIRECTORY.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case CRYPTO_CURRENCY:
						i.putExtra("mmt", EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case CURRENCY_CONVERTER:
						i.putExtra("mmt", EntitiesTypesEnum.CUURENCY_CONVERTER.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case EARNINGS:
						i.putExtra("mmt", EntitiesTypesEnum.EARNINGS.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case SAVED_ITEMS:
						i.putExtra("mmt", EntitiesTypesEnum.SAVED_ITEMS.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case FED_RATE_MONITOR:
						i.putExtra("mmt", EntitiesTypesEnum.FED_RATE_MONITOR.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case OPINION:
						i.putExtra("mmt", EntitiesTypesEnum.ANALYSIS.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case WEBINARS_DIRECTORY:
						i.putExtra("mmt", EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case TRENDING_STOCKS:
						i.putExtra("mmt", EntitiesTypesEnum.TRENDING_STOCKS.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case STOCK_SCREENER:
						i.putExtra("mmt", EntitiesTypesEnum.STOCK_SCREENER.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case SENTIMENTS:
						i.putExtra("mmt", EntitiesTypesEnum.SENTIMENTS.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
					case PORTFOLIO:
						i.putExtra("mmt", EntitiesTypesEnum.PORTFOLIO.getServerCode());
						// set screen id for the desired fragment
						i.putExtra(IntentKeys.SCREEN_ID,
								pageId);
						break;
						case ICO_CALENDAR:
							i.putExtra("mmt", EntitiesTypesEnum.ICO_CALENDAR.getServerCode());
							// set screen id for the desired fragment
							i.putExtra(IntentKeys.SCREEN_ID,
									pageId);
							break;
					default:
						break;
				}

				// Marks the launch as coming from the side menu. finish() removes the current
				// screen from the back stack, so back does not return to it.
				i.putExtra("IS_FROM_SIDE_MENU", true);
				startActivity(i);
				finish();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * preset the live screen, and close the drawer This method will allow to
	 * move to live screen of instrument event when activity is in not the live
	 *
	 *
	 * @param tabType
	 *            - the desired tab type to present
	 * @param isNewFeature
	 *            - new feature flag passed to the live screen
	 */
	public void goToLiveTab(final TabsTypesEnum tabType, boolean isNewFeature, int screenId) {
		// Every exception is caught and only printed, including failures inside the analytics
		// section.
		try {

			if (this instanceof LiveActivity) {
				final LiveActivity activity = (LiveActivity) this;
				final BaseSlidingActivity baseSlidingActivity = this;

				// Unlike goToTabAndPage, the tab switch waits until the drawer reports state 0. A
				// markets tab is then moved to screenId, and the default listener is reinstalled.
				// The options menu is redrawn on every state change while this listener is active.
				mMenuDrawer.setOnDrawerStateChangeListener((oldState, newState) -> {
					// 0: closed
					if (newState == 0) {
						activity.tabManager.switchTab(tabType);
						if(activity.tabManager.getTab(tabType).getFragment() instanceof MarketsFragment){
							((MarketsFragment)activity.tabManager.getTab(tabType).getFragment()).showScreen(screenId + "");
						}

						baseSlidingActivity.mMenuDrawer.setOnDrawerStateChangeListener(sideMenuDrawerChange);
					}
					baseSlidingActivity.invalidateOptionsMenu();
				});

				mMenuDrawer.l();
			} else {
				// Tabs without a branch below fall back to the quotes mmt but still carry their
				// own TAB_CODE. LiveCategoryClick passes -1 as screenId, and that value is sent as
				// SCREEN_ID.
				int mmt = EntitiesTypesEnum.QUOTES.getServerCode();
				Intent i = new Intent(this, LiveActivity.class);
				if (tabType == TabsTypesEnum.MARKETS) {
					mmt = EntitiesTypesEnum.QUOTES.getServerCode();
				} else if (tabType == TabsTypesEnum.NEWS) {
					mmt = EntitiesTypesEnum.NEWS.getServerCode();
				} else if (tabType == TabsTypesEnum.CALENDAR) {
					mmt = EntitiesTypesEnum.EVENTS.getServerCode();
				} else if (tabType == TabsTypesEnum.PORTFOLIO) {
					mmt = EntitiesTypesEnum.PORTFOLIO.getServerCode();
				} else if (tabType == TabsTypesEnum.CRYPTO_CURRENCY) {
					mmt = EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode();
				}
				i.putExtra("mmt", mmt);
				i.putExtra("isNewFeature", isNewFeature);
				i.putExtra(IntentKeys.TAB_CODE, tabType.getCode());
				i.putExtra(IntentKeys.SCREEN_ID, screenId);


				startActivity(i);
				finish();
			}

				//  Analytics  //

				//choose the appropriate analytics value
				String analyticsValue = "";
				// Runs for both paths, so in LiveActivity the event is sent before the drawer
				// finishes closing. Only markets, news, calendar and portfolio have labels; any
				// other tab returns without an event.
				if (tabType == TabsTypesEnum.MARKETS) {
					analyticsValue = getString(R.string.analytics_event_navigation_sidemenu_markets);
				} else if (tabType == TabsTypesEnum.NEWS) {
					analyticsValue = getString(R.string.analytics_event_navigation_sidemenu_news);
				} else if (tabType == TabsTypesEnum.CALENDAR) {
					analyticsValue = getString(R.string.analytics_event_navigation_sidemenu_calendar);
				} else if (tabType == TabsTypesEnum.PORTFOLIO) {
					analyticsValue = getString(R.string.analytics_event_navigation_sidemenu_portfolio);
				}

				//in case analytics value wasnt stated no need to continue
				if (analyticsValue.isEmpty()) {
					return;
				}

				//send the event
				new AnalyticsEventBuilder(this).setCategory(getString(R.string.analytics_event_navigation))
						.setAction(getString(R.string.analytics_event_navigation_sidemenu)).setLabel(analyticsValue)
						.sendEvent();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Login and sign-out visibility are refreshed on each resume. The bubble is updated only
		// when the user is logged in and the drawer is not in state 8 (open).
		super.onResume();

		setLoged(mApp.isLoggedIn());
		handleSignOutButton();
		// 8: open
		if (mApp.isLoggedIn() && mMenuDrawer.getDrawerState() != 8) {
			OnAlertCounterUpdate(mApp.getAlertsFeedCounter());
		}

		// Three local receivers are registered here, for paid state, close-menu requests and alert
		// counter updates. onPause removes them, so none of them fires while the activity is
		// paused.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.quaterex.investing.ACTION_PAID_STATE_CHANGED"));
		LocalBroadcastManager.getInstance(this).registerReceiver(menuReceiver,
				new IntentFilter(IntentKeys.ACTION_CLOSE_MENU));

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quaterex.investing.ACTION_GET_ALERT_COUNTER_DATA");
		intentFilter.addAction("com.quaterex.investing.ACTION_UPDATE_ALERT_FEED_COUNTER_VIEW");
		LocalBroadcastManager.getInstance(this).registerReceiver(AlertFeedCounterReceiver, intentFilter);
	}


	@Override
	protected void onPause() {
		// Unregisters the same three receivers registered in onResume, which keeps the register
		// and unregister calls paired.
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(menuReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(AlertFeedCounterReceiver);
	}

	private void showSignOutDialog() {
		// A Holo dialog theme is chosen to match the app's dark or light setting and applied
		// through a ContextThemeWrapper.
		int theme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
		SignOutListener listener = new SignOutListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, theme));

		// SignOutListener is attached to the negative button, which carries the sign-out-yes term.
		// The positive button, which carries the sign-out-no term, and cancelling only dismiss the
		// dialog.
		builder.setMessage(metaData.getTerm(R.string.sign_in_pop_up_sign_out_text))
				.setTitle(metaData.getTerm(R.string.sign_in_pop_up_sign_out_title)).setNegativeButton(metaData.getTerm(R.string.sign_in_pop_up_sign_out_yes), listener)
				.setOnCancelListener(di -> di.dismiss())
				.setPositiveButton(metaData.getTerm(R.string.sign_in_pop_up_sign_out_no), (di, which) -> di.dismiss());

		builder.create().show();
	}

	/**
	 * navigate to live activity
	 */
	private void goToLiveActivity() {
		// Passing mmt -1 names no entity. Unlike goToTabAndPage, this does not finish the current
		// activity.
		Intent i = new Intent(this, LiveActivity.class);
		i.putExtra("mmt", -1);
		startActivity(i);
	}

	/**
	 * Sign out click listener
	 */
	public class SignOutListener implements DialogInterface.OnClickListener {

		/**
		 * The activity passed in is used only for the LiveActivity check. All other calls go
		 * through the enclosing BaseSlidingActivity instance.
		 */
		private final BaseSlidingActivity activity;

		public SignOutListener(BaseSlidingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface di, int which) {
			di.dismiss();
			// The logout request goes to the background service only while the stored token has
			// not expired. After that, the token is blanked and the user is saved without it.
			if (mApp.getTokenExpiryTime() > System.currentTimeMillis()) {
				Intent intent = new Intent("com.quaterex.investing.ACTION_SEND_LOG_OUT");
				WakefulIntentService.sendWakefulWork(getApplicationContext(), intent);
			}
			User user = mApp.getUserDetails();
			user.token = "";

			// store the user without its token
			mApp.setUser(user);

			mApp.logOut();

			mApp.setLastLoginTime(0L);

			mApp.setUserStatus("");

			// Ads-free status is removed only once its expiry has passed. In that case ads are
			// shown again and the buy row reappears.
			if(mApp.getAdsFreeExpiry() <= System.currentTimeMillis()) {
				mApp.setAdsFree(false);
				showAd();
				buyButton.setVisibility(View.VISIBLE);
			}

			// Saved ids and user data are cleared, the bubble is reset to 0, and every row of the
			// authors directory table is deleted, because a null selection matches all rows.
			AppUtils.setSavedIds((ArrayList) null);
			AppUtils.clearUserData(mApp);

			OnAlertCounterUpdate(0);
			getContentResolver().delete(InvestingContract.AuthorsDirectoryDict.CONTENT_URI,
					null, null);

			// LiveActivity starts a fresh LiveActivity without finishing itself. Other screens
			// update the profile block in place, hide sign-out and call j() on the drawer.
			if (activity instanceof LiveActivity) {
				goToLiveActivity();
			} else {
				setLoged(false);
				if (signoutButton != null) signoutButton.setVisibility(View.GONE);
				mMenuDrawer.j();
			}
		}
	}

	/**
	 * Sends a side-menu row to goToLiveTab. Both constructors set screenId to -1, and onClick
	 * ignores its view argument, so callers can invoke it directly with null.
	 */
	public class LiveCategoryClick implements View.OnClickListener {

		private TabsTypesEnum tabTag;
		int screenId;
		boolean isNewFeature = false;

		public LiveCategoryClick(TabsTypesEnum tabTag) {
			this.tabTag = tabTag;
			this.screenId = -1;
		}

		public LiveCategoryClick(TabsTypesEnum tabTag, boolean isNewFeature) {
			this.tabTag = tabTag;
			this.isNewFeature = isNewFeature;
			this.screenId = -1;
		}

		@Override
		public void onClick(View v) {
			AppUtils.restoreLastScreen = false;
			goToLiveTab(tabTag, isNewFeature, screenId);
		}
	}

	/**
	 * gets the alert feed counter value
	 */
	private void getAlertFeedCounterValue() {
		// Only logged-in users trigger a request. The request asks the service for the counter
		// alone, and AlertFeedCounterReceiver listens for the same action string.
		if (mApp.isLoggedIn()) {
			final Intent intent = new Intent("com.quaterex.investing.ACTION_GET_ALERT_COUNTER_DATA");
			intent.putExtra("INTENT_ALERT_COUNTER_ONLY", true);
			WakefulIntentService.sendWakefulWork(this, intent);
		}
	}

	/**
	 * updates the alert feed counter when a counter broadcast arrives
	 */
	private BroadcastReceiver AlertFeedCounterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions redraw the bubble from the stored counter, not from the intent's
			// extras.
			if (intent.getAction().equals("com.quaterex.investing.ACTION_GET_ALERT_COUNTER_DATA")
					|| intent.getAction().equals("com.quaterex.investing.ACTION_UPDATE_ALERT_FEED_COUNTER_VIEW")) {
				OnAlertCounterUpdate(mApp.getAlertsFeedCounter());
			}
		}
	};

	public void OnAlertCounterUpdate(int counterValue) {
		// Uses the normal mode, in which the bubble may be made visible.
		OnAlertCounterUpdate(counterValue, false);
	}

	public void OnAlertCounterUpdate(int counterValue, boolean isHideOpertions) {

		// in case there is no ui on drawer/tablet
		if (alertCounterView == null) {
			return;
		}

		// update alert counter in side menu
		if (!AppUtils.isTablet) {
			// Whether the bubble is shown depends on the stored counter, while the text comes from
			// counterValue. A call with 0 while the stored counter is still positive therefore
			// shows "0".
			if (mApp.isLoggedIn() && mApp.getAlertsFeedCounter() > 0) {
				if (!isHideOpertions) {
					alertCounterView.setVisibility(View.VISIBLE);
					if (alertCounterShape != null) alertCounterShape.setVisibility(View.VISIBLE);
				}
				// Values above 99 are capped as "99+" in an 18 dp box; smaller values use a 14.5
				// dp box. For example, 150 is shown as "99+", and 42 is shown as "42".
				if (counterValue > 99) {
					android.view.ViewGroup.LayoutParams params = alertCounterView.getLayoutParams();
					params.width = AppUtils.dpToPx(this, 18f);
					params.height = AppUtils.dpToPx(this, 18f);
					alertCounterView.setLayoutParams(params);
					alertCounterView.setText("99+");
				} else {
					android.view.ViewGroup.LayoutParams params = alertCounterView.getLayoutParams();
					params.width = AppUtils.dpToPx(this, 14.5f);
					params.height = AppUtils.dpToPx(this, 14.5f);
					alertCounterView.setLayoutParams(params);
					alertCounterView.setText(String.valueOf(counterValue));
				}
			} else {
				alertCounterView.setVisibility(View.GONE);
				if (alertCounterShape != null) alertCounterShape.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * broadcast receiver to handle paid state changes
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		// Shows the buy row only for users who are not paid, not ads-free and not under the global
		// ads-disabled flag. Otherwise the row is hidden, and in LiveActivity the ad container is
		// also hidden.
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if ("com.quaterex.investing.ACTION_PAID_STATE_CHANGED".equals(action)) {

				if (!mApp.isPaidUser() && !mApp.isAdsFree() && !AppUtils.adsDisabled) {
					buyButton.setVisibility(View.VISIBLE);
				} else {
					buyButton.setVisibility(View.GONE);
					if (BaseSlidingActivity.this instanceof LiveActivity) {
						((LiveActivity) BaseSlidingActivity.this).tabManager.adContainer
								.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	/**
	 * Close the menu when a close menu broadcast arrives
	 */
	private BroadcastReceiver menuReceiver = new BroadcastReceiver() {

		// Any close-menu broadcast received while the activity is resumed calls l() on the drawer,
		// whatever the drawer's current state.
		@Override
		public void onReceive(Context context, Intent intent) {
			mMenuDrawer.l();
		}

	};

	private void handleSignOutButton() {
		// Pending consent hides sign-out even for a logged-in user, which matches setLoged showing
		// the signed-out layout in that case.
		if((AppUtils.isConsentRequired() && !mApp.isConsentUpdated())){
			signoutButton.setVisibility(View.GONE);
		}else if (mApp.isLoggedIn()) {
			signoutButton.setVisibility(View.VISIBLE);
		} else {
			signoutButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Mode 0 stops swipes from opening the drawer. onDrawerClosed writes back its saved mode,
	 * which can replace this value.
	 */
	public void lockMenu(){
		mMenuDrawer.setTouchMode(0);
	}

	/**
	 * Mode 2 lets a swipe open the drawer again, whatever page the pager is showing.
	 */
	public void unlockMenu(){
		mMenuDrawer.setTouchMode(2);
	}
}
