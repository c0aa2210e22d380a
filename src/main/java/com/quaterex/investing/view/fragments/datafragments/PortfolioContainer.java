/*
 * Hosts a stack of portfolio screens (portfolio list, holdings, position item, position details,
 * watchlist, close position and list edit) as child fragments in one frame layout, and keeps the
 * top one in currentFragment and its tag in currentFragmentEnum. showOtherFragment adds a child
 * under its tag name and usually records that same name on the child back stack. Both
 * showPreviousFragment variants read the top entry's name back into the two fields, so the tag
 * name ties the back stack to this state. prepareActionBar and handleActionBarClicks switch on
 * that tag and cast currentFragment to the matching type to pick toolbar buttons and act on them.
 * Position and portfolio deletes go to a wakeful intent service, and each result returns through a
 * local broadcast receiver registered just before the request is sent.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.ListPopupWindow;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.controller.actionbar.BarCustomViewProvider;
import com.quaterex.investing.view.activities.AddPortfolioActivity;
import com.quaterex.investing.view.activities.AddPositionActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.activities.SearchActivity;
import com.quaterex.investing.view.adapters.holders.SortItemViewHolder;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.PopupMenuAdapter;
import com.quaterex.investing.view.components.PopupMenuItem;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.WatchlistFragment;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.LastRefreshStore;
import com.quaterex.investing_base.controller.LastUpdateStore;
import app.log.AppLogger;
import com.quaterex.investing_base.controller.analytics.AnalyticsEventBuilder;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.Lang;
import com.quaterex.investing_base.model.PortfolioFragmentTagEnum;
import com.quaterex.investing_base.model.PortfolioTypesEnum;
import com.quaterex.investing_base.model.SearchOrigin;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes;
import com.quaterex.investing_base.model.responses.GetPortfoliosResponse;
import com.quaterex.investing_base.view.components.PortfolioObject;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Container fragment that hosts the portfolio screens and switches between them.
 */
public class PortfolioContainer extends BaseFragment2 implements BarCustomViewProvider {

	/**
	 * Sort keys offered in the sort dialog. Each value spells the name of a SortTypeEnum constant,
	 * so a stored key can go straight through SortTypeEnum.valueOf. NONE is also what
	 * resetSortType writes.
	 */
	public static final String NONE = "NONE";
	public static final String PERC_PL_DN = "PERC_PL_DN";
	public static final String PERC_PL_UP = "PERC_PL_UP";
	public static final String PL_DN = "PL_DN";
	public static final String PL_UP = "PL_UP";
	public static final String NAME_UP = "NAME_UP";

	/**
	 * Inflated only on the first onCreateView and returned on later calls, so the first child
	 * screen is chosen once per instance. It is also the anchor for most snackbars shown here.
	 */
	public View rootView;
	public final String LOG_TAG = this.getClass().getSimpleName();
	/**
	 * Every cast in prepareActionBar, handleActionBarClicks and onBackPressed assumes this
	 * fragment's type matches currentFragmentEnum. Any code that changes one of the two must
	 * update the other as well.
	 */
	public Fragment currentFragment;
	/**
	 * Passed to startActivityForResult when opening AddPositionActivity. onActivityResult never
	 * checks request codes and instead branches on extras in the result intent.
	 */
	public final int ADD_POSITION_REQUEST_CODE = 127;
	//this const indicates the max number of the instrument that can be inserted to one portfolio
	public static final int WATCHLIST_MAX_SIZE = 100;

	//login state at the time the current fragments were set up
	private boolean lastLoginState = false;
	/**
	 * Set directly in showOtherFragment and recovered from back-stack entry names elsewhere. It is
	 * null when getTagByName finds no match, and getCurrentFragmentTag covers that case.
	 */
	private PortfolioFragmentTagEnum currentFragmentEnum;

	//broadcast receiver used to check if portfolio deletion task has finished
	private BroadcastReceiver deletePortfolioReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The receiver removes itself on the first matching broadcast, so every delete request
			// has to register it again, which the dialog's delete button does. Other actions are
			// ignored and leave it registered.
			if ("com.quaterex.investing.ACTION_EDIT_PORTFOLIO".equals(intent.getAction())) {

				// Unregistering comes first, so a second broadcast for the same action cannot run
				// this block again while the screen is going back.
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
				showPreviousFragment();

				// A missing success extra reads as false, so the user sees the partial-failure
				// message instead of the success one.
				boolean isSuccess = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
				int messageStringId = isSuccess ? R.string.portfolio_update_success : R.string.not_all_operations_were_executed_successfully;
				mApp.showSnackbar(getView(), meta.getTerm(messageStringId));
			}
		}
	};

	//broadcast receiver used to check if position deletion task has finished
	private BroadcastReceiver deletePositionReceiver = new BroadcastReceiver() {
		// Unlike the portfolio receiver, this one unregisters on any broadcast it gets, before
		// checking the action, so a non-matching broadcast also ends the wait for the delete
		// result.
		@Override
		public void onReceive(Context context, Intent intent) {
			// unregister receiver
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

			// The result is only applied while the details screen is still on top. If the user has
			// already moved on, the broadcast is consumed and nothing changes.
			if ("com.quaterex.investing.ACTION_DELETE_POSITION".equals(intent.getAction()) && intent.hasExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS")
					&& currentFragment instanceof PositionDetailsFragment) {

				GetPortfoliosResponse.GroupSums groupSums;
				// Position totals after the delete. They may be absent, and the branches below
				// test them for null before use.
				groupSums = (GetPortfoliosResponse.GroupSums) intent.getSerializableExtra(IntentKeys.POSITION_SUMS);
				boolean isSuccess = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);

				if (isSuccess) {
					// NumberOfPositions comes as a string and is parsed on each test, so a
					// non-numeric value throws here. With exactly one position left, the details
					// screen is reopened for it. With "3" the second branch updates the item list.
					// With zero or no sums, the screen simply goes back.
					if (groupSums != null && groupSums.NumberOfPositions != null && Integer.parseInt(groupSums.NumberOfPositions) == 1) {
						openPositionDetailFragment(groupSums);
					} else if (groupSums != null && groupSums.NumberOfPositions != null && Integer.parseInt(groupSums.NumberOfPositions) > 1) {
						// The current tag here is still the details tag, so the entry below it is
						// checked. When it is the position item screen, that screen is updated.
						FragmentManager fm = getChildFragmentManager();
						int count = fm.getBackStackEntryCount();
						// Example: with a stack of [LIST, HOLDINGS, ITEM, DETAILS], count is 4 and
						// index 2 holds the position item tag, so that screen gets the new totals.
						// With [LIST, DETAILS] there is nothing to update and the screen just goes
						// back.
						if (count > 1 && PortfolioFragmentTagEnum.HOLDINGS_POSITION_ITEM_FRAGMENT_TAG.name().equals(fm.getBackStackEntryAt(count - 2).getName())) {
							changePositionItemData(groupSums);
						} else {
							showPreviousFragment();
						}
					} else {
						showPreviousFragment();
					}

					// Sent for every successful delete, whichever navigation branch ran above.
					new AnalyticsEventBuilder(getActivity())
							.setCategory(getString(R.string.analytics_event_holdings_portfolio_category))
							.setAction(getString(R.string.analytics_event_holdings_portfolio_category_action))
							.setLabel(getString(R.string.analytics_event_holdings_portfolio_category_action_lablel_positionclosedsuccessfully)).sendEvent();
					mApp.showSnackbar(getView().findViewById(android.R.id.content), meta.getTerm(R.string.delete_position_confirmation));

				} else {
					// Shown for any unsuccessful result, including a success flag missing from an
					// intent that still passed the hasExtra check above.
					int messageStringId = R.string.something_went_wrong_text;
					mApp.showSnackbar(getView().findViewById(android.R.id.content), meta.getTerm(messageStringId));
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view and the first child are created only once. Later calls after the view is
		// detached return the same rootView without pushing another screen.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			// A SCREEN_TAG argument opens that screen directly and passes the whole arguments
			// bundle on to it. Without it, the start screen depends on the login state: the
			// portfolio list when signed in and the watchlist otherwise.
			if (getArguments() != null && getArguments().getSerializable("SCREEN_TAG") != null) {
				showOtherFragment((PortfolioFragmentTagEnum) getArguments().getSerializable("SCREEN_TAG"), getArguments());
			} else {
				// the very beginning where root portfolio page needed to be inflated and filled with data
				if (mApp.isLoggedIn()) {
					showOtherFragment(PortfolioFragmentTagEnum.PORTFOLIOS_LIST_FRAGMENT_TAG, null);
				} else {
					showOtherFragment(PortfolioFragmentTagEnum.WATCHLIST_FRAGMENT_TAG, null);
				}
			}

			// Remembers the login state the stack was built for, so onResume and onActivityResult
			// can tell when it has changed and rebuild the stack.
			lastLoginState = mApp.isLoggedIn();
		}

		return rootView;
	}

	/**
	 * Show fragments according to tag that were passed
	 *
	 * @param tag received tag
	 */
	public void showOtherFragment(PortfolioFragmentTagEnum tag, Bundle b) {

		// Any exception in the transaction is only printed, so callers get no signal of failure,
		// and fields set before the exception keep their new values.
		try {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			// Each case builds a new child, applies b as its arguments when b is given, and uses
			// the tag's name as the fragment tag. That same name is later used as the back-stack
			// name, which is how findFragmentByTag in showPreviousFragment finds the child again.
			switch (tag) {
				case PORTFOLIOS_LIST_FRAGMENT_TAG:
					currentFragment = PortfoliosListFragment.newInstance(PortfolioTypesEnum.getName(PortfolioTypesEnum.ALL));
					//check if argument has been sent to the method
					if (b != null) {
						currentFragment.setArguments(b);
					}
					transaction.b(R.id.container_framelayout, currentFragment, PortfolioFragmentTagEnum.PORTFOLIOS_LIST_FRAGMENT_TAG.name());
					// Updated here as well, so a list pushed after a login does not trigger a
					// second rebuild in onResume.
					lastLoginState = mApp.isLoggedIn();
					break;
				case HOLDINGS_FRAGMENT_TAG:
					// Opening holdings while holdings is already on top first steps back, so the
					// new screen replaces the old one instead of stacking on it.
					if (currentFragment instanceof HoldingsFragment) {
						showPreviousFragment();
					}
					currentFragment = new HoldingsFragment();
					//check if argument has been sent to the method
					if (b != null) {
						currentFragment.setArguments(b);
					}
					transaction.b(R.id.container_framelayout, currentFragment, PortfolioFragmentTagEnum.HOLDINGS_FRAGMENT_TAG.name());
					break;
				case HOLDINGS_POSITION_ITEM_FRAGMENT_TAG:
					currentFragment = new PositionItemFragment();
					//check if argument has been sent to the method
					if (b != null) {
						currentFragment.setArguments(b);
					}
					transaction.b(R.id.container_framelayout, currentFragment, PortfolioFragmentTagEnum.HOLDINGS_POSITION_ITEM_FRAGMENT_TAG.name());
					break;
				case HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG:
					currentFragment = new PositionDetailsFragment();
					//check if argument has been sent to the method
					if (b != null) {
						currentFragment.setArguments(b);
					}
					transaction.b(R.id.container_framelayout, currentFragment, PortfolioFragmentTagEnum.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG.name());
					break;
				case WATCHLIST_FRAGMENT_TAG:
					// Same replace-instead-of-stack rule as for holdings. The new watchlist takes
					// the place of the one on top.
					if (currentFragment instanceof WatchlistFragment) {
						showPreviousFragment();
					}
					// Signed in, the portfolio id and name come from b, so callers must pass a
					// bundle carrying them. A bundle without the id key reads it as 0. Signed out,
					// the default watchlist is built, and b is not applied as arguments at all.
					if (mApp.isLoggedIn()) {
						currentFragment = WatchlistFragment.newInstance(b.getLong("args_portfolio_id"), b.getString("args_portfolio_name"));

					} else {
						currentFragment = WatchlistFragment.newDefaultInstance();
					}
					transaction.b(R.id.container_framelayout, currentFragment, PortfolioFragmentTagEnum.WATCHLIST_FRAGMENT_TAG.name());
					break;
				case CLOSE_POSITION_FRAGMENT_TAG:
					currentFragment = new ClosePositionFragment();
					//check if argument has been sent to the method
					if (b != null) {
						currentFragment.setArguments(b);
					}
					transaction.b(R.id.container_framelayout, currentFragment, PortfolioFragmentTagEnum.CLOSE_POSITION_FRAGMENT_TAG.name());
					break;
				case PORTFOLIO_LIST_EDIT_FRAGMENT_TAG:
					currentFragment = new PortfoliosListEditFragment();
					//check if argument has been sent to the method
					if (b != null) {
						currentFragment.setArguments(b);
					}
					transaction.b(R.id.container_framelayout, currentFragment, PortfolioFragmentTagEnum.PORTFOLIO_LIST_EDIT_FRAGMENT_TAG.name());
					break;
			}

			// Recorded for every tag, after the switch, so currentFragment and currentFragmentEnum
			// change together.
			currentFragmentEnum = tag;

			AppLogger.tag(LOG_TAG).debug("showOtherFragment with: " + tag.name() + " tag");

			// keeps the correct status of the fragment transactions
			if (b == null || b.getBoolean("ADD_TRANSACTION_TO_BACK_STACK", true)) {
				// Entries go on the back stack unless b sets ADD_TRANSACTION_TO_BACK_STACK to
				// false. A null b counts as true. Screens left off the stack cannot be returned to
				// by name, and showPreviousFragment cannot resync to them.
				transaction.addToBackStack(tag.name());
			}

			transaction.d();
			// Asks the activity to rebuild its options menu so the toolbar can be redrawn for the
			// new top screen.
			getActivity().invalidateOptionsMenu();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pop back stack of the child fragment. in case backstack has no more fragments to be opened, check if tablet. if so, pop backstack of the live activity.
	 *
	 * @return false if there was nothing to go back to, true otherwise
	 */
	public boolean showPreviousFragment() {
		FragmentManager childFragmentManager = getChildFragmentManager();
		// The bottom entry is never removed here. With one entry left, a tablet hands the back
		// step to the activity's own container, while a phone returns false so the caller can let
		// the host handle back. Example: count 2 leads to a step back within this container and a
		// result of true.
		if (childFragmentManager.getBackStackEntryCount() > 1) {

			try {
				childFragmentManager.d();
			} catch (IllegalStateException ise) {
				// WITH_TAG is false on this path and true in the tag-based variant, so crash
				// reports show which one failed.
				Crashlytics.setBool("WITH_TAG", false);
				Crashlytics.logException(ise);
			}
			// State is resynced from the top back-stack entry's name, which showOtherFragment set
			// to the tag name, so the enum and the fragment lookup both use the same key.
			String tag = childFragmentManager.getBackStackEntryAt(childFragmentManager.getBackStackEntryCount() - 1).getName();
			// Yields null for a name that matches no tag, and the debug line below prints "null"
			// in that case.
			currentFragmentEnum = PortfolioFragmentTagEnum.getTagByName(tag);
			currentFragment = childFragmentManager.findFragmentByTag(tag);
			getActivity().invalidateOptionsMenu();

			AppLogger.tag(LOG_TAG).debug("showPreviousFragment with: " + ((currentFragmentEnum != null) ? currentFragmentEnum.name() : "null") + " received from findFragmentByTag with tag = " + tag);
		} else if (AppUtils.isTablet) {
			((LiveActivityTablet) getActivity()).getFragmentContainer().showPreviousFragment();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Takes the back stack to the given tag with flag 1, then resyncs the current screen from
	 * whatever entry is now on top. Unlike the no-argument version, it has no entry-count check
	 * and no tablet fallback.
	 */
	public void showPreviousFragment(String tag) {

		FragmentManager childFragmentManager = getChildFragmentManager();

		try {
			// Failures are logged with WITH_TAG true. The resync below still runs.
			childFragmentManager.b(tag, 1);
		} catch (IllegalStateException ise) {
			Crashlytics.setBool("WITH_TAG", true);
			Crashlytics.logException(ise);
		}

		AppLogger.tag(LOG_TAG).debug("showPreviousFragment(String tag) method called");
		AppLogger.tag(LOG_TAG).debug("popped fragment: " + tag);

		// Reads the top entry again after the call, so currentFragment and currentFragmentEnum
		// follow the child manager's stack rather than the tag that was passed in.
		String name = childFragmentManager.getBackStackEntryAt(childFragmentManager.getBackStackEntryCount() - 1).getName();
		currentFragmentEnum = PortfolioFragmentTagEnum.getTagByName(name);
		currentFragment = childFragmentManager.findFragmentByTag(name);
		getActivity().invalidateOptionsMenu();
		AppLogger.tag(LOG_TAG).debug("now the current fragment is: " + ((currentFragmentEnum != null) ? currentFragmentEnum.name() : "null"));
	}

	/**
	 * A login or logout made on another screen is picked up here: the child stack is reset and
	 * rebuilt with the root screen that fits the new state.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// check here if login state have been changed since the last view resume
		// if changed, swap between portfolio list fragment and watchlist fragment,
		// depends on the current login state
		if (mApp.isLoggedIn() != lastLoginState) {

			// reset fragments holder stack
			FragmentManager fm = getChildFragmentManager();
			fm.a(null, 1);

			// starts relative fragment, according to user's current login state
			if (mApp.isLoggedIn()) {
				showOtherFragment(PortfolioFragmentTagEnum.PORTFOLIOS_LIST_FRAGMENT_TAG, null);
			} else {
				showOtherFragment(PortfolioFragmentTagEnum.WATCHLIST_FRAGMENT_TAG, null);
			}

			// Stored after the rebuild, so the next resume with the same login state leaves the
			// stack alone.
			lastLoginState = mApp.isLoggedIn();
		}

		// Runs on every resume. The widget extras are not removed, so the check repeats on each
		// resume while the activity keeps the same intent.
		isWidgetEntry();
	}

	/**
	 * The extra key and value are added before the base class saves the state, so the saved bundle
	 * always holds at least one entry.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// workaround value put into the saved state before saving it
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	public void toggleEditMode() {
		// open the portfolio list edit screen
		showOtherFragment(PortfolioFragmentTagEnum.PORTFOLIO_LIST_EDIT_FRAGMENT_TAG, null);
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * get the current portfolio fragment tag; when it is missing, fall back according to the login state
	 */
	public PortfolioFragmentTagEnum getCurrentFragmentTag() {

		// When the tag is missing, the current fragment (or its absence) is reported to
		// Crashlytics, and a fallback tag is returned based on the login state without being
		// stored. The result is never null: if the fallback itself throws, WATCHLIST_FRAGMENT_TAG
		// is stored and returned.
		if (currentFragmentEnum == null) {
			AppLogger.tag(LOG_TAG).debug("portfolio fragment tag is null!");
			// send this info to Crashlytics
			if (currentFragment != null) {
				Crashlytics.setString("Portfolio null tag", currentFragment.toString());
			} else {
				Crashlytics.setString("Portfolio null tag", "currentFragment is null");
			}
			Crashlytics.logException(new Exception());

			try {
				// mApp may not be set yet, so it is taken from the activity's application. With no
				// activity attached this throws and falls into the catch below.
				if (mApp == null){
					mApp = (InvestingApplication) getActivity().getApplication();
				}
				return mApp.isLoggedIn() ? PortfolioFragmentTagEnum.PORTFOLIOS_LIST_FRAGMENT_TAG : PortfolioFragmentTagEnum.WATCHLIST_FRAGMENT_TAG;
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.setBool("mApp is null", mApp == null);
				Crashlytics.logException(e);
				// Stored, unlike the login-based fallback, so later calls skip the null path and
				// return the watchlist tag directly.
				currentFragmentEnum = PortfolioFragmentTagEnum.WATCHLIST_FRAGMENT_TAG;
			}

		}

		return currentFragmentEnum;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.empty_activity;
	}

	/**
	 * Opens the watchlist named in the activity intent only when both FROM_WIDGET_KEY is true and
	 * ARGS_PORTFOLIO_TYPE equals the WATCHLIST name. Signed-out users get no change.
	 */
	public void isWidgetEntry() {
		// Check if the watch list is open from widget
		Intent intent = getActivity().getIntent();
		boolean fromWidget = intent.getBooleanExtra("FROM_WIDGET_KEY", false);
		boolean isWatchlistWidget = PortfolioTypesEnum.WATCHLIST.name().equals(intent.getStringExtra("ARGS_PORTFOLIO_TYPE"));

		if (fromWidget && isWatchlistWidget) {
			// Check if Signed in and handle accordingly.
			if (mApp.isLoggedIn()) {
				Bundle b = new Bundle();
				// A missing id extra becomes -1 in the bundle passed to the watchlist.
				b.putLong("args_portfolio_id", intent.getLongExtra("args_portfolio_id", -1L));
				b.putString("args_portfolio_name", intent.getStringExtra("args_portfolio_name"));

				showOtherFragment(PortfolioFragmentTagEnum.WATCHLIST_FRAGMENT_TAG, b);
			}
		}
	}

	//when signed in, resets the shown watchlist's saved sort type to NONE
	public void resetSortType() {
		// Only the watchlist's saved sort is cleared, and only when signed in. A holdings screen
		// keeps its stored sort.
		if ((currentFragment instanceof WatchlistFragment) && mApp.isLoggedIn()) {
			AppUtils.savePortfolioSort(((WatchlistFragment) currentFragment).portfolioId, NONE);
		}
	}

	/**
	 * Only the top child is restarted when this container is shown again. Children lower in the
	 * stack get no calls, and nothing is called when the container is hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// whenever this fragment becomes visible again, call on resume to refresh data
		// when hiding, we don't want to call on pause
		if (!hidden && currentFragment != null) {
			currentFragment.onStart();
			currentFragment.onResume();
		}
	}

	//Add MMT_ID parameter to DoubleClick AdRequest
	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder builder) {
		// The portfolio entity server code is turned into a string by concatenating it with "", as
		// the targeting value needs a string.
		builder.addCustomTargeting( "MMT_ID", EntitiesTypesEnum.PORTFOLIO.getServerCode()+"");
	}

	/**
	 * this is the fragment container's onActivityResult method
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The three checks below are independent ifs, tested in order, so a single result intent
		// can trigger more than one of them. Request and result codes are not checked at all.
		super.onActivityResult(requestCode, resultCode, intent);

		// case returned from a path where we are supposed to
		// step into the newly created portfolio
		// or step into watchlist fragment
		if (intent != null && intent.getBooleanExtra("STEP_INTO_NEWLY_CREATED_PORTFOLIO", false)) {

			// check if login state is changed
			if (mApp.isLoggedIn() != lastLoginState) {
				// The state is updated before the stack is reset and the list is pushed. The new
				// portfolio screen is then pushed on top of that list.
				lastLoginState = mApp.isLoggedIn();

				// reset fragments holder stack
				FragmentManager fm = getChildFragmentManager();
				fm.a(null, 1);

				// starts relative fragment, according to user's current login state
				showOtherFragment(PortfolioFragmentTagEnum.PORTFOLIOS_LIST_FRAGMENT_TAG, null);
			}

			Bundle extras = new Bundle();
			// The id arrives as a string and is parsed to long, so a missing or non-numeric value
			// throws here. The extra keys differ from the bundle keys they are copied into.
			extras.putLong("args_portfolio_id", Long.parseLong(intent.getStringExtra("portfolio_id")));
			extras.putString("args_portfolio_name", intent.getStringExtra("portfolioname"));

			// if it is portfolio
			if (PortfolioTypesEnum.getName(PortfolioTypesEnum.HOLDINGS).equals(intent.getStringExtra("portfoliotype"))) {
				showOtherFragment(PortfolioFragmentTagEnum.HOLDINGS_FRAGMENT_TAG, extras);
			}
			// else watchlist
			else if (PortfolioTypesEnum.getName(PortfolioTypesEnum.WATCHLIST).equals(intent.getStringExtra("portfoliotype"))) {
				showOtherFragment(PortfolioFragmentTagEnum.WATCHLIST_FRAGMENT_TAG, extras);
			}
		}

		// case the result asks to continue to adding a position
		if (intent != null && intent.getBooleanExtra("PASS_TO_ADD_POSITION", false)) {

			Bundle extras = intent.getBundleExtra("add_position_bundle");
			// On tablet the add-position screen opens in the activity's fragment container with
			// the bundle as given. On phone the bundle's string values are copied into a new
			// intent.
			if (AppUtils.isTablet) {
				((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.POSITION_ADD_FRAGMENT, extras);
			}
			// in case of phone
			else {
				Intent addIntent = new Intent(getActivity(), AddPositionActivity.class);
				addIntent.putExtra(IntentKeys.PORTFOLIO_ID, extras.getString(IntentKeys.PORTFOLIO_ID));
				// The instrument id travels as a string in the bundle and is parsed to long for
				// AddPositionActivity, so a non-numeric value throws.
				addIntent.putExtra("INTENT_INSTRUMENT_ID", Long.parseLong(extras.getString("INTENT_INSTRUMENT_ID")));
				// Started from the activity rather than from this fragment, so the result is
				// delivered to the activity's onActivityResult.
				getActivity().startActivityForResult(addIntent, ADD_POSITION_REQUEST_CODE);
			}
		}

		// case get intent that position's item fragment data needs to be changed
		if (intent != null && intent.getBooleanExtra("changePositionItemData", false)) {

			// The intent carries position sums under "positionItemData", and the Intent overload
			// turns them into display extras for the current screen.
			changePositionItemData(intent);
		}
	}

	/**
	 * Chooses toolbar buttons and a title for the current tag and returns the view built by
	 * setButtons. On tablet the button arrays start with the logo, and on phone with back or menu.
	 * Any exception, such as a cast failing because currentFragment does not match the tag, is
	 * logged and null is returned.
	 */
	public View prepareActionBar(ActionBarBuilder actionBar) {
		try {
			View actionBarView = null;

			// getCurrentFragmentTag never returns null, so this switch cannot fail on a null tag.
			switch (getCurrentFragmentTag()) {
				case PORTFOLIOS_LIST_FRAGMENT_TAG:

					if (AppUtils.isTablet) {
						actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, -1, -2, R.drawable.btn_edit, R.drawable.btn_add_to_portfolio});

						actionBar.setTitle(meta.getTerm(R.string.my_portfolios));
					} else {
						actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_menu, -1, R.drawable.btn_edit, R.drawable.btn_add_to_portfolio});

						actionBar.setTitleText(meta.getTerm(R.string.my_portfolios), true);
					}

					// The edit button is hidden when the list is empty. INVISIBLE keeps its space
					// in the layout, so the other buttons do not move.
					actionBar.setButtonVisibility(R.drawable.btn_edit, (((PortfoliosListFragment) currentFragment).isEmpty ? View.INVISIBLE : View.VISIBLE));
					break;
				case HOLDINGS_FRAGMENT_TAG:

					// Because && binds tighter than ||, the full set with sort and more appears
					// when open items exist and the view is not CLOSED, or when closed items exist
					// and the view is CLOSED. Example: no open items, some closed items, and a
					// view other than CLOSED fails both this test and the next, so the last branch
					// shows add and more without sort.
					if (((HoldingsFragment) currentFragment).hasOpenItems && ((HoldingsFragment) currentFragment).selectedItem != HoldingsFragment.ViewOptions.CLOSED
							|| ((HoldingsFragment) currentFragment).hasClosedItems && ((HoldingsFragment) currentFragment).selectedItem == HoldingsFragment.ViewOptions.CLOSED) {

						if (AppUtils.isTablet) {
							actionBarView = actionBar
									.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_add_to_portfolio, R.drawable.icn_more});
						} else {
							actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_add_to_portfolio, R.drawable.icn_more});
						}

					} else if (!((HoldingsFragment) currentFragment).hasClosedItems && ((HoldingsFragment) currentFragment).selectedItem != HoldingsFragment.ViewOptions.CLOSED) {

						// Reached when the view is not CLOSED and there are no closed items, so
						// (given the first test failed) there are no open items either. Only the
						// add button is shown.
						if (AppUtils.isTablet) {
							actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio});
						} else {
							actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio});
						}
					}
					else {
						if (AppUtils.isTablet) {
							actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio, R.drawable.icn_more});
						} else {
							actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio, R.drawable.icn_more});
						}
					}

					// The title comes from the holdings fragment's portfolio name in every
					// holdings branch.
					actionBar.setTitle(((HoldingsFragment) currentFragment).portfolioName);
					break;
				case HOLDINGS_POSITION_ITEM_FRAGMENT_TAG:

					if (AppUtils.isTablet) {
						actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio});
					} else {
						actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio});
					}

					// The title is whatever name the position item fragment reports for its
					// positions.
					actionBar.setTitle(((PositionItemFragment) currentFragment).getPositionsName());
					break;
				case HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG:

					// in case opened from open positions list
					if (((PositionDetailsFragment) currentFragment).getPortfolioId() != null) {

						if (AppUtils.isTablet) {
							actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.delete_alert});
						} else {
							actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_back, -1, R.drawable.delete_alert});
						}
					}
					// in case opened from closed positions list
					else {
						if (AppUtils.isTablet) {
							actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1});
						} else {
							actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_back, -1});
						}
					}
					// The delete_alert button shown only for open positions is the id
					// handleActionBarClicks matches to call deletePosition, so details opened
					// without a portfolio id cannot delete.
					actionBar.setTitle(meta.getTerm(R.string.position_details));
					break;
				case WATCHLIST_FRAGMENT_TAG:

					// signed in
					if (mApp.isLoggedIn()) {
						// Signed in, the buttons follow the watchlist state: edit mode shows save,
						// an empty list shows only add, and otherwise sort, add and more are
						// shown. All three use the portfolio name as the title.
						if (((WatchlistFragment) currentFragment).isEditMode) {

							if (AppUtils.isTablet) {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_save});
							} else {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_back, -1, R.drawable.btn_save});
							}
						} else if (((WatchlistFragment) currentFragment).isEmptyList) {

							if (AppUtils.isTablet) {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio});
							} else {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio});
							}
						} else {

							if (AppUtils.isTablet) {
								actionBarView = actionBar
										.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_add_to_portfolio, R.drawable.icn_more});
							} else {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_add_to_portfolio, R.drawable.icn_more});
							}
						}
						actionBar.setTitle(((WatchlistFragment) currentFragment).portfolioName);
					}
					// signed out
					else {
						// Signed out, phone arrays use menu and logo and set no title, while
						// tablet arrays set the mmt_portfolio title in each branch.
						if (((WatchlistFragment) currentFragment).isEditMode) {

							if (AppUtils.isTablet) {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_save});
								actionBar.setTitle(meta.getMmt(R.string.mmt_portfolio));
							} else {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_menu, R.drawable.logo, R.drawable.btn_save});
							}
						} else if (((WatchlistFragment) currentFragment).isEmptyList) {

							if (AppUtils.isTablet) {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, -1, -2, R.drawable.btn_add_to_portfolio});
								actionBar.setTitle(meta.getMmt(R.string.mmt_portfolio));
							} else {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_menu, R.drawable.logo, R.drawable.btn_add_to_portfolio});
							}
						} else {

							if (AppUtils.isTablet) {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, -1, -2, R.drawable.btn_edit, R.drawable.btn_add_to_portfolio});
								actionBar.setTitle(meta.getMmt(R.string.mmt_portfolio));
							} else {
								actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_menu, R.drawable.logo, R.drawable.btn_edit, R.drawable.btn_add_to_portfolio});
							}
						}
					}

					break;
				case CLOSE_POSITION_FRAGMENT_TAG:

					// Close position offers only navigation buttons, so handleActionBarClicks has
					// no case for this tag.
					if (AppUtils.isTablet) {
						actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, R.drawable.btn_back, -1});
					} else {
						actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_back, -1});
					}

					actionBar.setTitle(meta.getTerm(R.string.close_position));
					break;
				case PORTFOLIO_LIST_EDIT_FRAGMENT_TAG:

					// Only the tablet layout sets the list title. The phone layout shows the logo.
					if (AppUtils.isTablet) {
						actionBarView = actionBar.setButtons(new int[]{R.drawable.logo, -1, -2, R.drawable.btn_save});
						actionBar.setTitle(meta.getTerm(R.string.portfolios_list));
					} else {
						actionBarView = actionBar.setButtons(new int[]{R.drawable.btn_menu, R.drawable.logo, R.drawable.btn_save});
					}
					break;
			}

			// Stays null when the tag matches no case. Every tag listed in showOtherFragment has a
			// case above.
			return actionBarView;

		} catch (Exception e) {

			e.printStackTrace();
			Crashlytics.setBool("mApp == null", mApp == null);
			Crashlytics.logException(e);
			return null;
		}
	}

	/**
	 * Dispatches first on the current tag and then on the clicked button's drawable id. Ids a
	 * screen does not list, and tags without a case here, are ignored.
	 */
	public void handleActionBarClicks(ActionBarBuilder actionBar, int id) {

		switch (getCurrentFragmentTag()) {
			case PORTFOLIOS_LIST_FRAGMENT_TAG:

				switch (id) {
					case R.drawable.btn_edit:
						toggleEditMode();

						new AnalyticsEventBuilder(getActivity())
								.setCategory(getString(R.string.analytics_event_portfolio))
								.setAction(getString(R.string.analytics_event_portfolio_signedin))
								.setLabel(getString(R.string.analytics_event_portfolio_signedin_portfoliolistediticontab)).sendEvent();
						break;
					case R.drawable.btn_add_to_portfolio:
						new AnalyticsEventBuilder(getActivity())
								.setCategory(getString(R.string.analytics_event_portfolio))
								.setAction(getString(R.string.analytics_event_holdings))
								.setLabel(getString(R.string.analytics_event_holdings_add)).sendEvent();
						startAddPortfolioFromPortfolioList();
						break;
				}
				break;
			case WATCHLIST_FRAGMENT_TAG:

				switch (id) {
					case R.drawable.btn_add_to_portfolio:
						// The add button is blocked when the watchlist already holds
						// WATCHLIST_MAX_SIZE items or more. Example: 100 items shows the limit
						// snackbar and stops, while 99 continues to the search screen.
						if (((WatchlistFragment) currentFragment).items != null && ((WatchlistFragment) currentFragment).items.size() >= WATCHLIST_MAX_SIZE) {
							// The "xxx" placeholder in the limit text is filled with the
							// watchlist's name.
							String portfolioName = ((WatchlistFragment) currentFragment).portfolioName;
							// A null portfolio name fills the placeholder with an empty string.
							mApp.showSnackbar(rootView, meta.getTerm(R.string.portfolio_popup_limit_text).replace("xxx", portfolioName != null ? portfolioName : ""));
							break;
						}
						// perform a transaction and initiate the search activity with the portfolio id. so you'll be able to search instruments and add to that watchlist
						if (mApp.isLoggedIn()) {

							// The watchlist keeps its id as a long, unlike the holdings id, which
							// is a string parsed at the add button below.
							long temp = ((WatchlistFragment) currentFragment).portfolioId;

							// Signed in, the search is tied to this watchlist through
							// SPECIFIC_PORTFOLIO and its id. Signed out, it uses the general
							// PORTFOLIO origin with no id.
							if (AppUtils.isTablet) {

								Bundle extras = new Bundle();
								extras.putSerializable("INTENT_SEARCH_ORIGIN", SearchOrigin.SPECIFIC_PORTFOLIO);
								extras.putLong(IntentKeys.PORTFOLIO_ID, temp);

								((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, extras);

							} else {
								Intent intent1 = SearchActivity.createIntent(SearchOrigin.SPECIFIC_PORTFOLIO, getActivity());
								intent1.putExtra(IntentKeys.PORTFOLIO_ID, temp);
								startActivity(intent1);
							}
						} else {
							if (AppUtils.isTablet) {

								Bundle extras = new Bundle();
								extras.putSerializable("INTENT_SEARCH_ORIGIN", SearchOrigin.PORTFOLIO);
								((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, extras);

							} else {
								startActivity(SearchActivity.createIntent(SearchOrigin.PORTFOLIO, getActivity()));
							}
						}
						break;
					case R.drawable.btn_save:
						// Both the last-update and last-refresh times are stamped with the same
						// current time before the edit state is changed.
						LastUpdateStore.getInstance(getContext()).setLastUpdateTime(System.currentTimeMillis(), getContext());
						LastRefreshStore.getInstance(getContext()).setLastRefreshTime(System.currentTimeMillis());
						// change page header to not editable and perform changes

						((WatchlistFragment) currentFragment).setEditMode(true);
						getActivity().invalidateOptionsMenu();
						break;
					case R.drawable.btn_edit:
						((WatchlistFragment) currentFragment).setEditMode(false);
						getActivity().invalidateOptionsMenu();

						new AnalyticsEventBuilder(getActivity())
								.setCategory(getString(R.string.analytics_event_portfolio))
								.setAction(getString(R.string.analytics_event_portfolio_signedin))
								.setLabel(getString(R.string.analytics_event_portfolio_signedin_portfoliolistediticontab)).sendEvent();
						break;
					case R.drawable.sort:
						// The id is passed to the dialog as a string, and the dialog parses it
						// back to a long for Realm and the stored sort.
						showSortTypesDialog(true, Long.toString(((WatchlistFragment) currentFragment).portfolioId));
						break;
					case R.drawable.icn_more:
						fireMenuPopUpAnalytics("Watchlist");
						// The popup is built again on each click. Every item's handler dismisses
						// it before acting, and the lambdas use currentFragment as it is when they
						// run, not when they were built.
						final ListPopupWindow popupWindow = new ListPopupWindow(getContext());
						ArrayList<PopupMenuItem> list = new ArrayList<>();

						list.add(new PopupMenuItem(0, meta.getTerm(R.string.edit_portfolio), v -> {
							new AnalyticsEventBuilder(getContext())
									.setCategory(getString(R.string.analytics_event_portfolio))
									.setAction(getString(R.string.analytics_event_top_bar_menu_xxx, "Watchlist"))
									.setLabel(getString(R.string.analytics_event_edit_portfolio)).sendEvent();

							popupWindow.dismiss();
							((WatchlistFragment) currentFragment).setEditMode(false);
							getActivity().invalidateOptionsMenu();
						}));

						// The default check compares the stored default's id with this watchlist's
						// id converted to a string. The result is fixed when the menu is built, so
						// the item toggles: clearing the default when it matches and setting this
						// watchlist otherwise.
						boolean isDefaultPortfolio = mApp.getDefaultPortfolio() != null
								&& mApp.getDefaultPortfolio().getId().equals(Long.toString(((WatchlistFragment) currentFragment).portfolioId));

						int pIcon = isDefaultPortfolio ? R.drawable.ic_check_black : 0;
						String defaultName = isDefaultPortfolio ? meta.getTerm(R.string.my_default_portfolio) : meta.getTerm(R.string.set_as_default_portfolio);

						list.add(new PopupMenuItem(pIcon, defaultName,
								v -> {
									new AnalyticsEventBuilder(getContext()).setCategory(getString(R.string.analytics_event_portfolio))
											.setAction(getString(R.string.analytics_event_top_bar_menu_xxx, "Watchlist"))
											.setLabel(getString(R.string.analytics_event_set_as_default_portfolio)).sendEvent();
									popupWindow.dismiss();

									if (isDefaultPortfolio) {
										mApp.setDefaultPortfolio((PortfolioObject) null);
										mApp.showSnackbar(rootView, meta.getTerm(R.string.default_portfolio_removed));
									} else {
										mApp.setDefaultPortfolio(new PortfolioObject(((WatchlistFragment) currentFragment).portfolioName,
												Long.toString(((WatchlistFragment) currentFragment).portfolioId), PortfolioTypesEnum.WATCHLIST.name()));
										mApp.showSnackbar(rootView, meta.getTerm(R.string.default_portfolio_success));
									}
								},
								true));

						list.add(new PopupMenuItem(0, meta.getTerm(R.string.portfolio_create_popup_title), v -> {
							new AnalyticsEventBuilder(getContext())
									.setCategory(getString(R.string.analytics_event_portfolio))
									.setAction(getString(R.string.analytics_event_top_bar_menu_xxx, "Watchlist"))
									.setLabel(getString(R.string.analytics_event_portfolio_create_new)).sendEvent();
							popupWindow.dismiss();
							if (AppUtils.isTablet) {

								Bundle b = new Bundle();
								b.putString("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
								((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.PORTFOLIO_ADD_FRAGMENT, b);
							} else {
								Intent intent = new Intent(getActivity(), AddPortfolioActivity.class);
								intent.putExtra("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
								// 5512 is the request code for creating a portfolio. Its result is
								// handled by the extras checks in onActivityResult.
								startActivityForResult(intent, 5512);
							}
						}));
						list.add(new PopupMenuItem(0, meta.getTerm(R.string.delete_portfolio), R.color.chart_red, v -> {
							popupWindow.dismiss();
							showConfirmDeletePortfolioDialog();
							new AnalyticsEventBuilder(getContext())
									.setCategory(getString(R.string.analytics_event_portfolio))
									.setAction(getString(R.string.analytics_event_top_bar_menu_xxx, "Watchlist"))
									.setLabel(getString(R.string.analytics_event_delete_portfolio)).sendEvent();
						}));
						PopupMenuAdapter adapter = new PopupMenuAdapter(meta, getActivity(), list, mApp);
						popupWindow.setAdapter(adapter);
						popupWindow.setContentWidth(mApp.measureContentWidth(adapter));
						// The popup is anchored to the toolbar button at index 4 in the array set
						// by prepareActionBar.
						popupWindow.setAnchorView(actionBar.getButtonView(4));
						try {
							// A failure to show the popup is only logged, and the menu does not
							// appear.
							popupWindow.show();
						} catch (Exception e) {
							e.printStackTrace();
							Crashlytics.logException(e);
						}
						break;
				}
				break;
			case HOLDINGS_FRAGMENT_TAG:
				switch (id) {
					// The holdings id is a string and is parsed to a long for the search screen,
					// so a non-numeric id throws.
					case R.drawable.btn_add_to_portfolio:

						//ID of the portfolio so we can add Instruments to this port
						long id_portfolio = Long.parseLong(((HoldingsFragment) currentFragment).portfolioId);
						// get the popup with search edit text to add this instrument to the portfolio.
						searchPositionToAdd(id_portfolio);
						break;
					case R.drawable.sort:
						// Holdings passes its string id as it is, with isWatchlist false, so the
						// dialog later refreshes a HoldingsFragment.
						showSortTypesDialog(false, ((HoldingsFragment) currentFragment).portfolioId);
						break;
					case R.drawable.icn_more:
						fireMenuPopUpAnalytics("Holdings");
						final ListPopupWindow popupWindow = new ListPopupWindow(getContext());
						ArrayList<PopupMenuItem> list = new ArrayList<>();
						list.add(new PopupMenuItem(0, meta.getTerm(R.string.change_currency), v -> {
							new AnalyticsEventBuilder(getContext())
									.setCategory(getString(R.string.analytics_event_portfolio))
									.setAction(getString(R.string.analytics_event_top_bar_menu_xxx, "Holdings"))
									.setLabel(getString(R.string.analytics_event_change_currency)).sendEvent();
							popupWindow.dismiss();
							((HoldingsFragment) currentFragment).getCurrencies();
						}));

						// Here the default id is compared with the holdings string id directly,
						// without conversion.
						boolean isDefaultPortfolio = mApp.getDefaultPortfolio() != null
								&& mApp.getDefaultPortfolio().getId().equals(((HoldingsFragment) currentFragment).portfolioId);
						int pIcon = isDefaultPortfolio ? R.drawable.ic_check_black : 0;
						String defaultName = isDefaultPortfolio ? meta.getTerm(R.string.my_default_portfolio) : meta.getTerm(R.string.set_as_default_portfolio);

						list.add(new PopupMenuItem(pIcon, defaultName,
								v -> {
									new AnalyticsEventBuilder(getContext()).setCategory(getString(R.string.analytics_event_portfolio))
											.setAction(getString(R.string.analytics_event_top_bar_menu_xxx, "Holdings"))
											.setLabel(getString(R.string.analytics_event_set_as_default_portfolio)).sendEvent();
									popupWindow.dismiss();

									if (isDefaultPortfolio) {
										mApp.setDefaultPortfolio((PortfolioObject) null);
										mApp.showSnackbar(rootView, meta.getTerm(R.string.default_portfolio_removed));
									} else {
										mApp.setDefaultPortfolio(new PortfolioObject(((HoldingsFragment) currentFragment).portfolioName,
												((HoldingsFragment) currentFragment).portfolioId, PortfolioTypesEnum.HOLDINGS.name()));
										mApp.showSnackbar(rootView, meta.getTerm(R.string.default_portfolio_success));
									}
								},
								true));

						list.add(new PopupMenuItem(0,
								meta.getTerm(R.string.portfolio_create_popup_title), v -> {
							new AnalyticsEventBuilder(getContext())
									.setCategory(getString(R.string.analytics_event_portfolio))
									.setAction(getString(R.string.analytics_event_top_bar_menu_xxx, "Holdings"))
									.setLabel(getString(R.string.analytics_event_portfolio_create_new)).sendEvent();
							popupWindow.dismiss();
							if (AppUtils.isTablet) {
								Bundle b = new Bundle();
								b.putString("PORTFOLIO_TYPE", PortfolioTypesEnum.HOLDINGS.name());
								((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.PORTFOLIO_ADD_FRAGMENT, b);
							} else {
								Intent intent = new Intent(getActivity(), AddPortfolioActivity.class);
								intent.putExtra("PORTFOLIO_TYPE", PortfolioTypesEnum.HOLDINGS.name());
								startActivityForResult(intent, 5512);
							}
						}));
						list.add(new PopupMenuItem(0, meta.getTerm(R.string.delete_portfolio), R.color.chart_red, v -> {
							popupWindow.dismiss();
							showConfirmDeletePortfolioDialog();
							new AnalyticsEventBuilder(getContext())
									.setCategory(getString(R.string.analytics_event_portfolio))
									.setAction(getString(R.string.analytics_event_top_bar_menu_xxx, "Holdings"))
									.setLabel(getString(R.string.analytics_event_delete_portfolio)).sendEvent();
						}));
						PopupMenuAdapter adapter = new PopupMenuAdapter(meta, getActivity(), list, mApp);
						popupWindow.setAdapter(adapter);
						popupWindow.setAnchorView(actionBar.getButtonView(4));
						popupWindow.setContentWidth(mApp.measureContentWidth(adapter));
						try {
							popupWindow.show();
						} catch (Exception e) {
							e.printStackTrace();
							Crashlytics.logException(e);
						}
						break;
				}
				break;
			case HOLDINGS_POSITION_ITEM_FRAGMENT_TAG:
				switch (id) {
					// The pair id from the item screen is parsed to a long as the instrument id,
					// and the portfolio id stays a string.
					case R.drawable.btn_add_to_portfolio:
						//instrument (pair) ID of the position and the portfolio to add it to
						long id_position = Long.parseLong(((PositionItemFragment) currentFragment).getPairId());
						String portfolioId = ((PositionItemFragment) currentFragment).getPortfolioId();

						if (AppUtils.isTablet) {

							Bundle bundle = new Bundle();
							bundle.putLong("INTENT_INSTRUMENT_ID", id_position);
							bundle.putString(IntentKeys.PORTFOLIO_ID, portfolioId);
							// Marks the add as coming from the details flow. The phone branch
							// below sets the same flag as an intent extra.
							bundle.putBoolean(IntentKeys.ARGS_ADD_FROM_DETAILS_FRAGMENT, true);

							((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.POSITION_ADD_FRAGMENT, bundle);

						} else {
							Intent intent = new Intent(getActivity(), AddPositionActivity.class);
							intent.putExtra(IntentKeys.PORTFOLIO_ID, portfolioId);
							intent.putExtra("INTENT_INSTRUMENT_ID", id_position);
							intent.putExtra(IntentKeys.ARGS_ADD_FROM_DETAILS_FRAGMENT, true);

							// Started from the fragment, so the result reaches this class's
							// onActivityResult.
							startActivityForResult(intent, ADD_POSITION_REQUEST_CODE);
						}

						break;
					default:
						break;
				}
				break;
			case HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG:
				switch (id) {
					case R.drawable.delete_alert:
						deletePosition();

						break;
					default:
						break;
				}
				break;
			case PORTFOLIO_LIST_EDIT_FRAGMENT_TAG:
				// Save stamps the update and refresh times, then commits through the edit
				// fragment. endEditTransaction(true) does not leave the edit screen itself.
				if (id == R.drawable.btn_save) {
					LastUpdateStore.getInstance(getContext()).setLastUpdateTime(System.currentTimeMillis(), getContext());
					LastRefreshStore.getInstance(getContext()).setLastRefreshTime(System.currentTimeMillis());
					endEditTransaction(true);
					getActivity().invalidateOptionsMenu();
				}
				break;
		}
	}

	/**
	 * Records the top-bar menu click, with the action text formatted with the given screen label.
	 */
	private void fireMenuPopUpAnalytics(String portfolioName) {
		new AnalyticsEventBuilder(getContext()).setCategory(getString(R.string.analytics_event_portfolio))
				.setAction(getString(R.string.analytics_event_top_bar_menu_xxx, portfolioName))
				.setLabel(getString(R.string.analytics_event_top_bar_menu_click)).sendEvent();
	}

	/**
	 * Always requests a watchlist-type portfolio, both on tablet through the activity's container
	 * and on phone through AddPortfolioActivity.
	 */
	public void startAddPortfolioFromPortfolioList() {
		if (AppUtils.isTablet) {
			Bundle b = new Bundle();
			b.putString("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
			((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.PORTFOLIO_ADD_FRAGMENT, b);
		} else {
			Intent intent = new Intent(getActivity(), AddPortfolioActivity.class);
			intent.putExtra("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
			startActivityForResult(intent, 5512);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns true when this container handled back and false when the host should handle it.
		// The portfolio list is the root for signed-in users, so back is not handled here.
		switch (getCurrentFragmentTag()) {
			case PORTFOLIOS_LIST_FRAGMENT_TAG:
				return false;
			case HOLDINGS_FRAGMENT_TAG:
				showPreviousFragment();
				return true;
			case HOLDINGS_POSITION_ITEM_FRAGMENT_TAG:
				showPreviousFragment();
				return true;
			case HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG:
				showPreviousFragment();
				return true;
			case CLOSE_POSITION_FRAGMENT_TAG:
				showPreviousFragment();
				return true;
			case WATCHLIST_FRAGMENT_TAG:
				try {
					// In edit mode, back leaves edit mode, and the break ends the switch with
					// true. Otherwise the result of showPreviousFragment is returned, which is
					// false on a phone whose stack has only this screen left.
					if (((WatchlistFragment) getCurrentFragment()).isEditMode) {
						((WatchlistFragment) getCurrentFragment()).setEditMode(false);
						getActivity().invalidateOptionsMenu();
						break;
					} else {
						return showPreviousFragment();
					}
				} catch (Exception e) {
					Crashlytics.setBool("getCurrentFragment null", getCurrentFragment() == null);
					Crashlytics.logException(e);
					e.printStackTrace();
				}
				// on failure, continue as when leaving the edit screen
			case PORTFOLIO_LIST_EDIT_FRAGMENT_TAG:

				// Leaves the edit screen without committing and flags the portfolio list for a
				// refresh.
				endEditTransaction(false);
				getActivity().invalidateOptionsMenu();
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * With true, the changes are committed by the edit fragment, which must be on top because the
	 * cast is unchecked. With false, the screen goes back and a portfolio refresh is requested.
	 * The keyboard is hidden in both cases.
	 */
	public void endEditTransaction(boolean commitChanges) {
		// user wanted to save changes in the portfolio list edit fragment
		if (commitChanges) {
			((PortfoliosListEditFragment) getCurrentFragment()).commitChanges();
		}

		// user doesn't want to save changes in the portfolio list edit fragment
		else {
			showPreviousFragment();
			mApp.setPortfolioRefreshNeeded(true);
		}

		AppUtils.hideKeyboard(getActivity(), getView());
	}

	/**
	 * delete position
	 */
	private void deletePosition() {

		// register receiver to get the result of the delete action
		LocalBroadcastManager.getInstance(getContext())
				.registerReceiver(deletePositionReceiver, new IntentFilter("com.quaterex.investing.ACTION_DELETE_POSITION"));

		// delete position by sending intent to intent service
		Intent intent = new Intent("com.quaterex.investing.ACTION_DELETE_POSITION");
		// The receiver is registered before the request is sent, so the result broadcast cannot
		// arrive before anyone listens for it. All values come from the details fragment on top,
		// which the cast requires.
		intent.putExtra("portfolio_id", ((PositionDetailsFragment) currentFragment).getPortfolioId());
		intent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", ((PositionDetailsFragment) currentFragment).isFromClosed ? "closed" : "open");
		intent.putExtra("INTENT_ROW_ID", ((PositionDetailsFragment) currentFragment).getPositionId());
		intent.putExtra("com.quaterex.investing.INTENT_LEVERAGE", ((PositionDetailsFragment) currentFragment).positionDetails.getPositionLeverage());
		intent.putExtra("com.quaterex.investing.INTENT_POINT_VALUE", ((PositionDetailsFragment) currentFragment).positionDetails.getPositionPointValue());
		// The buy or sell label is lower-cased before it is sent as the operation.
		intent.putExtra("com.quaterex.investing.INTENT_OPERATION", ((PositionDetailsFragment) currentFragment).positionDetails.getPositionBuySellLabelOriginal().toLowerCase());
		intent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", ((PositionDetailsFragment) currentFragment).pairId);

		// The delete runs in the wakeful intent service, and its outcome comes back to
		// deletePositionReceiver.
		WakefulIntentService.sendWakefulWork(getContext(), intent);
	}

	/**
	 * go back from the position details to the position item screen and update it with the given position sums.
	 */
	public void changePositionItemData(GetPortfoliosResponse.GroupSums intentData) {

		// Goes back past the details screen by its tag. Only when the position item screen ends up
		// on top is it given new data.
		showPreviousFragment(PortfolioFragmentTagEnum.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG.name());

		if (currentFragment instanceof PositionItemFragment) {
			Intent intent = new Intent();

			// When the sums are null, an empty intent is still passed to changeData.
			if (intentData != null) {
				String openPLColoring = intentData.OpenPLColor;
				String dailyPLColoring = intentData.DailyPLColor;

				// HTML in the values is reduced to plain text and joined with the percentage in
				// brackets. Example: DailyPL "<b>+12.5</b>" and DailyPLPerc "+1.2%" give
				// "+12.5(+1.2%)".
				String dailyPLPrepared = Html.fromHtml(intentData.DailyPL).toString() + "(" + intentData.DailyPLPerc + ")";
				String totalPLPrepared = Html.fromHtml(intentData.OpenPL).toString() + "(" + intentData.OpenPLPerc + ")";
				String marketValuePrepared = Html.fromHtml(intentData.MarketValueShort).toString();
				// Example: Amount 10 and AvgPrice 101.5 give "10 @ 101.5". A null field prints as
				// "null".
				String positionDetailsPrepared = "" + intentData.Amount + " @ " + intentData.AvgPrice;

				intent.putExtra(IntentKeys.INTENT_POSITION_OPEN_PL_COLOR, openPLColoring);
				intent.putExtra(IntentKeys.INTENT_POSITION_DAILY_PL_COLOR, dailyPLColoring);
				intent.putExtra(IntentKeys.INTENT_POSITION_DAILY_PL, dailyPLPrepared);
				intent.putExtra(IntentKeys.INTENT_POSITION_OPEN_PL, totalPLPrepared);
				intent.putExtra(IntentKeys.INTENT_POSITION_MARKET_VALUE, marketValuePrepared);
				intent.putExtra(IntentKeys.INTENT_POSITION_DETAILS, positionDetailsPrepared);
				intent.putExtra(IntentKeys.INTENT_POSITION_PAIR_ID, intentData.pairdId);
				// The count is parsed from its string form, so a non-numeric count throws before
				// changeData runs.
				intent.putExtra(IntentKeys.INTENT_POSITION_COUNT, Integer.parseInt(intentData.NumberOfPositions));
				intent.putExtra(IntentKeys.INTENT_POSITION_ID, intentData.rowId);
				intent.putExtra(IntentKeys.PORTFOLIO_ID, intentData.portfolioID);
			}

			((PositionItemFragment) currentFragment).changeData(intent);
		}
	}

	/**
	 * update the position item fragment with the position data carried by the given intent
	 */
	public void changePositionItemData(Intent data) {

		// Only null is checked before the cast at the end, so the caller must have the position
		// item screen on top. The display extras are written back into the same intent that is
		// passed in.
		if (currentFragment != null) {
			// Position sums are read from the "positionItemData" extra. Without them, the intent
			// reaches changeData unchanged.
			GetPortfoliosResponse.GroupSums intentData = (GetPortfoliosResponse.GroupSums) data.getSerializableExtra("positionItemData");

			if (intentData != null) {
				String openPLColoring = intentData.OpenPLColor;
				String dailyPLColoring = intentData.DailyPLColor;

				String dailyPLPrepared = Html.fromHtml(intentData.DailyPL).toString() + "(" + intentData.DailyPLPerc + ")";
				String totalPLPrepared = Html.fromHtml(intentData.OpenPL).toString() + "(" + intentData.OpenPLPerc + ")";
				String marketValuePrepared = Html.fromHtml(intentData.MarketValueShort).toString();
				String positionDetailsPrepared = "" + intentData.Amount + " @ " + intentData.AvgPrice;

				data.putExtra(IntentKeys.INTENT_POSITION_OPEN_PL_COLOR, openPLColoring);
				data.putExtra(IntentKeys.INTENT_POSITION_DAILY_PL_COLOR, dailyPLColoring);
				data.putExtra(IntentKeys.INTENT_POSITION_DAILY_PL, dailyPLPrepared);
				data.putExtra(IntentKeys.INTENT_POSITION_OPEN_PL, totalPLPrepared);
				data.putExtra(IntentKeys.INTENT_POSITION_MARKET_VALUE, marketValuePrepared);
				data.putExtra(IntentKeys.INTENT_POSITION_DETAILS, positionDetailsPrepared);
				data.putExtra(IntentKeys.INTENT_POSITION_PAIR_ID, intentData.pairdId);
				data.putExtra(IntentKeys.INTENT_POSITION_COUNT, Integer.parseInt(intentData.NumberOfPositions));
				data.putExtra(IntentKeys.INTENT_POSITION_ID, intentData.rowId);
				data.putExtra(IntentKeys.PORTFOLIO_ID, intentData.portfolioID);
			}

			((PositionItemFragment) currentFragment).changeData(data);
		}
	}

	/**
	 * open position detail fragment from position item fragment
	 *
	 * @param intentData position data
	 */
	public void openPositionDetailFragment(GetPortfoliosResponse.GroupSums intentData) {
		// Used when only one position remains after a delete. The three ids let the new details
		// screen load that position, and the portfolio id also decides whether its delete button
		// appears.
		Bundle b = new Bundle();

		b.putString("ARGS_PAIR_ID", intentData.pairdId);
		b.putString("ARGS_POSITION_ID", intentData.rowId);
		b.putString("ARGS_PORTFOLIO_ID", intentData.portfolioID);

		// Going back to the item screen by its tag leaves it on top, so the new details screen is
		// pushed directly above it.
		showPreviousFragment(PortfolioFragmentTagEnum.HOLDINGS_POSITION_ITEM_FRAGMENT_TAG.name());
		showOtherFragment(PortfolioFragmentTagEnum.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, b);

		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Shows a dialog listing the sort options with the stored choice checked. Picking an option
	 * saves it for the portfolio, sends analytics and refreshes the current screen, which is cast
	 * according to isWatchlist.
	 */
	private void showSortTypesDialog(boolean isWatchlist, String portfolioId) {
		View dialogView = getLayoutInflater().inflate(R.layout.sort_chooser, null);

		TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancelButton);
		ListView lvSortTypes = (ListView) dialogView.findViewById(R.id.lvSortsTypes);
		Dialog d = new Dialog(getContext());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(dialogView);
		tvCancel.setOnClickListener(v -> d.dismiss());
		// The dialog is dismissed first. The chosen row index is then looked up in the adapter's
		// values, and the nested class's private mValues field is readable here because it belongs
		// to the same outer class.
		lvSortTypes.setOnItemClickListener((parent, view, position, id) -> {
			d.dismiss();

			// The write runs inside a Realm transaction on the UI realm. The portfolio id string
			// is parsed to a long for both the query and the new object's key.
			RealmManager.getUIRealm().executeTransaction(realm -> {
				PortfolioSortTypes sortType = realm.where(PortfolioSortTypes.class)
						.equalTo(IntentKeys.PORTFOLIO_ID, Long.valueOf(portfolioId))
						.findFirst();

				// No stored row for this portfolio yet, so one is created keyed by the portfolio
				// id before the sort type is set.
				if (sortType == null) {
					sortType = realm.createObject(PortfolioSortTypes.class, Long.valueOf(portfolioId));
				}
				sortType.realmSet$sort_type(((SortTypesAdapter) lvSortTypes.getAdapter()).mValues.get(position).serverName);
			});

			// track event according to the chosen filter from the dialog
			SortTypeEnum selectedSortType = SortTypeEnum.valueOf(((SortTypesAdapter) lvSortTypes.getAdapter()).mValues.get(position).serverName);
			// Watchlists and holdings report different analytics labels for the same sort, except
			// NONE and NAME_UP, which share one label each.
			int trackedAction = isWatchlist ? selectedSortType.watchlistAnalyticsRes : selectedSortType.holdingsAnalyticsRes;
			int trackedList = isWatchlist ? R.string.analytics_event_sort_watchlist_list : R.string.analytics_event_sort_holdings_list;

			new AnalyticsEventBuilder(getActivity()).setCategory(getString(R.string.analytics_event_portfolio))
					.setAction(getString(trackedList))
					.setLabel(getString(trackedAction)).sendEvent();

			if (isWatchlist) {
				((WatchlistFragment) currentFragment).refreshData();
			} else {
				((HoldingsFragment) currentFragment).refreshData();
			}
		});

		ArrayList<SortType> list = new ArrayList<>();

		// With no stored sort, index 0 keeps Default checked. Example: a stored "PL_UP" maps to
		// serverIndex 4, so the fifth item is checked.
		int prevSelection = 0;
		String selection = AppUtils.getPortfolioSort(Long.valueOf(portfolioId));
		if (!TextUtils.isEmpty(selection)) {
			prevSelection = SortTypeEnum.valueOf(selection).serverIndex;
		}

		addItem(list, meta.getTerm(R.string.earnings_sort_default), prevSelection == 0, NONE);
		addItem(list, isWatchlist ? meta.getTerm(R.string.sort_by_change_percentage_hl) : meta.getTerm(R.string.sort_by_pl_percentage_hl), prevSelection == 1, PERC_PL_DN);
		addItem(list, isWatchlist ? meta.getTerm(R.string.sort_by_change_percentage_lh) : meta.getTerm(R.string.sort_by_pl_percentage_lh), prevSelection == 2, PERC_PL_UP);
		addItem(list, isWatchlist ? meta.getTerm(R.string.sort_by_change_hl) : meta.getTerm(R.string.sort_by_pl_hl), prevSelection == 3, PL_DN);
		addItem(list, isWatchlist ? meta.getTerm(R.string.sort_by_change_lh) : meta.getTerm(R.string.sort_by_pl_lh), prevSelection == 4, PL_UP);
		// Alphabetical sort is offered only for languages other than these five, so the list holds
		// six items or five. Because it is added last, the index of every other item stays the
		// same.
		if (mApp.getLanguageId() != Lang.ARABIC.getId() && mApp.getLanguageId() != Lang.CHINESE.getId() && mApp.getLanguageId() != Lang.RUSSIAN.getId() && mApp.getLanguageId() != Lang.JAPANESE.getId() && mApp
				.getLanguageId() != Lang.KOREAN.getId()) {
			addItem(list, meta.getTerm(R.string.sort_by_alphabetical), prevSelection == 5, NAME_UP);
		}

		// The adapter gets the list itself, and the click handler reads from it by position.
		lvSortTypes.setAdapter(new SortTypesAdapter(getContext(), 0, list));
		d.show();
	}

	public void showConfirmDeletePortfolioDialog() {

		// The dialog theme follows the app's dark-theme setting.
		int dialogStyle = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;

		View deleteDialogContentView = getLayoutInflater().inflate(R.layout.confirm_delete_portfolio_dialog, null);

		((TextView) deleteDialogContentView.findViewById(R.id.tvDialogBody))
				.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_text)));
		TextViewExtended title = (TextViewExtended) deleteDialogContentView.findViewById(R.id.title);
		TextViewExtended cancelButton = (TextViewExtended) deleteDialogContentView.findViewById(R.id.cancelButton);
		TextViewExtended deleteButton = (TextViewExtended) deleteDialogContentView.findViewById(R.id.createButton);
		deleteButton.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_yes)));

		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), dialogStyle));
		// Touching outside the dialog does not close it. The cancel button and the key listener
		// below are the ways out.
		builder.setCancelable(false);
		builder.setView(deleteDialogContentView);
		final AlertDialog alert = builder.create();
		cancelButton.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_cancel)));
		cancelButton.setOnClickListener(v -> alert.cancel());
		title.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_title)));
		// show soft keyboard as default when opening the Dialog
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// The delete handler is attached after show(). It is still in place before any click can
		// reach it.
		alert.show();
		// Registers deletePortfolioReceiver, sends a single-id delete list to the intent service
		// and closes the dialog. The result arrives later through the receiver, which steps back
		// and shows a snackbar.
		deleteButton.setOnClickListener(v -> {
			new AnalyticsEventBuilder(getActivity())
					.setCategory(getString(R.string.analytics_event_portfolio))
					.setAction(getString(R.string.analytics_event_portfolio_signedin))
					.setLabel(getString(R.string.analytics_event_portfolio_signedin_portfoliolistdeletportfoliotab)).sendEvent();

			// register receiver to get the result of the delete action
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.quaterex.investing.ACTION_EDIT_PORTFOLIO");
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deletePortfolioReceiver, intentFilter);

			// delete portfolio by sending intent to intent service
			ArrayList<CharSequence> portfolioList = new ArrayList<>();
			// The watchlist id is converted from long to string. Any other tag is treated as
			// holdings, so that cast needs a HoldingsFragment on top.
			if (getCurrentFragmentTag() == PortfolioFragmentTagEnum.WATCHLIST_FRAGMENT_TAG) {
				portfolioList.add(Long.toString(((WatchlistFragment) currentFragment).portfolioId));
			} else {
				portfolioList.add(((HoldingsFragment) currentFragment).portfolioId);
			}
			Intent intent = new Intent("com.quaterex.investing.ACTION_EDIT_PORTFOLIO");
			intent.putCharSequenceArrayListExtra("INTENT_DELETED_PORTFOLIO_LIST", portfolioList);

			WakefulIntentService.sendWakefulWork(getActivity(), intent);

			alert.dismiss();
		});

		// Because the dialog is not cancelable, the back key is caught here: it dismisses the
		// dialog and is consumed. Other keys go on to normal handling.
		alert.setOnKeyListener((dialog, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
				return true;
			} else {
				return false;
			}
		});
	}

	/**
	 * Pushes the portfolio list with no bundle, so it goes on the back stack.
	 */
	public void showPortfoliosList() {
		showOtherFragment(PortfolioFragmentTagEnum.PORTFOLIOS_LIST_FRAGMENT_TAG, null);
	}

	/**
	 * Passes no bundle. When signed in, the watchlist case reads its portfolio id and name from
	 * that bundle.
	 */
	public void showWatchList() {
		showOtherFragment(PortfolioFragmentTagEnum.WATCHLIST_FRAGMENT_TAG, null);
	}

	/**
	 * Opens search with the ADD_POSITION origin and this portfolio's id, through the activity's
	 * container on tablet or SearchActivity on phone.
	 */
	public void searchPositionToAdd(long portfolioId) {
		if (AppUtils.isTablet) {
			Bundle extras = new Bundle();
			extras.putSerializable("INTENT_SEARCH_ORIGIN", SearchOrigin.ADD_POSITION);
			extras.putLong(IntentKeys.PORTFOLIO_ID, portfolioId);

			((LiveActivityTablet) getActivity()).getFragmentContainer().showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, extras);
		} else {

			Intent intent = SearchActivity.createIntent(SearchOrigin.ADD_POSITION, getActivity());
			intent.putExtra(IntentKeys.PORTFOLIO_ID, portfolioId);
			// 12345 is the request code for this search. onActivityResult does not branch on it.
			startActivityForResult(intent, 12345);
		}
	}

	private void addItem(List<SortType> list, String sortName, boolean isChecked, String serverSortType) {
		list.add(new SortType(sortName, isChecked, serverSortType));
	}


	/**
	 * Builds each row from its own inflated sort_item layout and reuses convertView when one is
	 * given. The resource id passed to super is not used by this getView.
	 */
	public static class SortTypesAdapter extends ArrayAdapter<SortType> {

		private List<SortType> mValues;
		private LayoutInflater mInflater;

		public SortTypesAdapter(Context context, int resource, List<SortType> objects) {
			super(context, resource, objects);
			// The list is kept as given, so the dialog's click handler and getView both index the
			// same items.
			mValues = objects;
			mInflater = LayoutInflater.from(context);
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = mInflater.inflate(R.layout.sort_item, parent, false);
				v.setTag(new SortItemViewHolder(v));
			}

			// The holder was stored in the tag when the row was first inflated, so recycled rows
			// skip the view lookups.
			SortItemViewHolder holder = (SortItemViewHolder) v.getTag();

			SortType item = mValues.get(position);
			holder.title.setText(item.sortDisplayName);
			holder.checkBox.setChecked(item.isChecked);

			return v;
		}
	}

	/**
	 * One row of the sort dialog: the text shown, whether it is the stored choice, and the key
	 * saved to Realm.
	 */
	public static class SortType {
		private String sortDisplayName;
		private boolean isChecked;
		/**
		 * Must spell a SortTypeEnum constant name, because the click handler passes it to valueOf.
		 */
		private final String serverName;

		public SortType(String sortDisplayName, boolean isChecked, String serverName) {
			this.sortDisplayName = sortDisplayName;
			this.isChecked = isChecked;
			this.serverName = serverName;
		}
	}

	/**
	 * Sort types by their server name, with the server index and the analytics labels for watchlists and holdings.
	 */
	public enum SortTypeEnum {
		/**
		 * serverIndex values 0 to 5 follow the order showSortTypesDialog adds its items, which is
		 * how a stored sort is turned back into the checked row.
		 */
		NONE(0, R.string.analytics_event_sort_quotes_default, R.string.analytics_event_sort_quotes_default),
		PERC_PL_DN(1, R.string.analytics_event_sort_quotes_high_to_low_by_percentage_watchlist, R.string.analytics_event_sort_quotes_high_to_low_by_percentage_holdings),
		PERC_PL_UP(2, R.string.analytics_event_sort_quotes_low_to_high_by_percentage_watchlist, R.string.analytics_event_sort_quotes_low_to_high_by_percentage_holdings),
		PL_DN(3, R.string.analytics_event_sort_quotes_high_to_low_watchlist, R.string.analytics_event_sort_quotes_high_to_low_holdings),
		PL_UP(4, R.string.analytics_event_sort_quotes_low_to_high_watchlist, R.string.analytics_event_sort_quotes_low_to_high_holdings),
		NAME_UP(5, R.string.analytics_event_sort_quotes_alphabetical, R.string.analytics_event_sort_quotes_alphabetical);

		int watchlistAnalyticsRes;
		int holdingsAnalyticsRes;
		/**
		 * Compared against fixed row numbers when the sort dialog is built.
		 */
		int serverIndex;

		SortTypeEnum(int serverIndex, int watchlistAnalyticsRes, int holdingsAnalyticsRes) {
			this.serverIndex = serverIndex;
			this.watchlistAnalyticsRes = watchlistAnalyticsRes;
			this.holdingsAnalyticsRes = holdingsAnalyticsRes;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared static flag to false when this container is destroyed.
		AppUtils.isPortfolioScreenActive = false;
	}
}
