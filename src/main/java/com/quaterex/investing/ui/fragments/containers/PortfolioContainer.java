/*
 * Hosts the portfolio screens inside one container fragment. It swaps child fragments (the
 * portfolio list, list editor, watchlist, holdings, position summary, position details, close
 * position and edit position) in a single frame, and keeps currentFragment and currentFragmentEnum
 * in step with the child back stack. showOtherFragment pushes a screen under its tag name, and the
 * showPreviousFragment overloads pop the stack and then re-read the top entry to restore both
 * fields. prepareActionBar picks the toolbar items for the current tag, handleActionBarClicks
 * routes each tap by that same tag, and onActivityResult reacts to flags returned from the search,
 * add-portfolio and add-position screens. lastLoginEmail, refreshed by updateLoginStatus, lets
 * onResume and onActivityResult rebuild the stack when the signed-in account changes.
 */
package com.quaterex.investing.ui.fragments.containers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.PortfolioObject;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.SearchOrigin;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.responses.GetPortfoliosResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RateUsDialogs;
import com.quaterex.investing.ui.activities.AddPortfolioActivity;
import com.quaterex.investing.ui.activities.AddPositionActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SearchActivity;
import com.quaterex.investing.adapters.listeners.SortViewHolder;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.AdManager;
import com.quaterex.investing.ui.components.CustomPopupAdapter;
import com.quaterex.investing.ui.components.PopupItemObject;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.WatchlistFragment;
import com.quaterex.investing.ui.fragments.datafragments.ClosePositionFragment;
import com.quaterex.investing.ui.fragments.datafragments.EditPositionFragment;
import com.quaterex.investing.ui.fragments.datafragments.HoldingsFragment;
import com.quaterex.investing.ui.fragments.datafragments.PortfoliosListEditFragment;
import com.quaterex.investing.ui.fragments.datafragments.PortfoliosListFragment;
import com.quaterex.investing.ui.fragments.datafragments.PositionDetailsFragment;
import com.quaterex.investing.ui.fragments.datafragments.PositionSummaryFragment;
import com.quaterex.investing.utilities.analytics.AnalyticsController;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.log.AppLogger;

/**
 * Almost every handler here first asks getCurrentFragmentTag which screen is on top, then casts
 * currentFragment to that screen's class. The tag and the fragment must therefore always be
 * changed together, as showOtherFragment and both showPreviousFragment overloads do.
 */
public class PortfolioContainer extends Container implements FragmentCallbacks.AdCallbacks {

	/**
	 * Email of the account recorded at the last updateLoginStatus call, or null if the user was
	 * signed out then. isSignInStatusChanged compares the current user against it.
	 */
	private String lastLoginEmail;
	/**
	 * Request code used when the watchlist add button opens search for one specific portfolio.
	 * onActivityResult treats it, and 12345 from searchPositionToAdd, as the signal to try a
	 * promotion or else the rate-us popup.
	 */
	public static final int ADD_SYMBOL_REQUEST_CODE = 54321;
	/**
	 * Request code for starting AddPositionActivity, both from onActivityResult and from the add
	 * button on the position screens. No branch in onActivityResult tests for it.
	 */
	public static final int ADD_POSITION_REQUEST_CODE = 127;
	/**
	 * Inflated once and then reused: onCreateView returns this same view on later calls, so the
	 * first child screen is chosen only on the first call.
	 */
	public View rootView;
	public final String LOG_TAG = PortfolioContainer.class.getSimpleName();
	/**
	 * These names are what AppUtils.savePortfolioSort stores and what SortTypeEnum.valueOf reads back,
	 * so each must equal the matching SortTypeEnum constant name.
	 */
	public static final String NONE = "NONE";
	public static final String PERC_PL_DN = "PERC_PL_DN";
	public static final String PERC_PL_UP = "PERC_PL_UP";
	public static final String PL_DN = "PL_DN";
	public static final String PL_UP = "PL_UP";
	public static final String NAME_UP = "NAME_UP";

	/**
	 * Each constant holds the row index used to check the saved choice in showSortTypesDialog, and
	 * the label suffixes sent to analytics for watchlist and holdings sorts. Example: a saved
	 * PL_DN has serverIndex 3, so the fourth row is shown checked. Choosing it from a holdings
	 * list sends the label "Sort - P/L (High to Low)".
	 */
	public enum SortTypeEnum {
		NONE(0, "Default", "Default"), PERC_PL_DN(1, "Change% (High to Low)", "P/L% (High to Low)"), PERC_PL_UP(2, "Change% (Low to High)", "P/L% (Low to High)"), PL_DN(3, "Change (High to Low)", "P/L (High to Low)"), PL_UP(4, "Change (Low to High)", "P/L (Low to High)"), NAME_UP(5, "Alphabetical", "Alphabetical");

		SortTypeEnum(int serverIndex, String watchlistAnalyticsRes, String holdingsAnalyticsRes) {
			this.serverIndex = serverIndex;
			this.watchlistAnalyticsRes = watchlistAnalyticsRes;
			this.holdingsAnalyticsRes = holdingsAnalyticsRes;
		}

		/**
		 * Row position of this sort in the dialog, compared with prefId. Index 0 also stands for
		 * no saved preference.
		 */
		int serverIndex;
		/**
		 * Label suffix used when the sort is chosen from a watchlist.
		 */
		String watchlistAnalyticsRes;
		/**
		 * Label suffix used when the sort is chosen from a holdings list.
		 */
		String holdingsAnalyticsRes;
	}

	// adapter for the sort types list
	public static class SortTypesAdapter extends ArrayAdapter<SortType> {

		/**
		 * Same list that is passed to the super constructor. The dialog's item click reads
		 * serverName from it by the clicked position.
		 */
		private List<SortType> mValues;
		private LayoutInflater mInflater;

		public SortTypesAdapter(Context context, int textViewResourceId, List<SortType> objects) {
			super(context, textViewResourceId, objects);
			this.mValues = objects;
			mInflater = LayoutInflater.from(context);
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			// Rows are recycled: a SortViewHolder is created only for a newly inflated view, and
			// later calls fetch it back from the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sort_item, parent, false);
				convertView.setTag(new SortViewHolder(convertView));
			}

			SortViewHolder holder = (SortViewHolder) convertView.getTag();
			SortType sortType = this.mValues.get(position);
			holder.sortName.setText(sortType.sortDisplayName);
			holder.radioButton.setChecked(sortType.isChecked);

			return convertView;
		}
	}

	/**
	 * One row of the sort dialog: the localized text, whether its radio button is checked, and the
	 * SortTypeEnum constant name that is saved and parsed back when the row is picked.
	 */
	public static class SortType {
		private String sortDisplayName;
		private boolean isChecked;
		/**
		 * Must equal one of the SortTypeEnum constant names, because the click handler passes it
		 * to SortTypeEnum.valueOf.
		 */
		private final String serverName;

		public SortType(String sortDisplayName, boolean isChecked, String serverName) {
			this.sortDisplayName = sortDisplayName;
			this.isChecked = isChecked;
			this.serverName = serverName;
		}
	}

	// receives the result of editing portfolios and shows the relevant message
	private BroadcastReceiver deletePortfolioReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The same action string is used for the filter registered in onResume and for the
			// delete request built in showConfirmDeletePortfolioDialog. This check ignores any
			// other action.
			if ("com.quaterex.investing.ACTION_EDIT_PORTFOLIO".equals(intent.getAction())) {

				// The progress dialog belongs to the list editor, so it is closed only when that
				// editor is the screen on top.
				if (currentFragment instanceof PortfoliosListEditFragment) {
					((PortfoliosListEditFragment) currentFragment).closeProgressDialog();
				}

				// Leaves whichever screen is current once the edit result arrives. For example,
				// the list editor pops back to the list beneath it.
				showPreviousFragment();
				// A missing flag counts as failure, so the partial-failure message is shown.
				boolean isSuccess = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
				mApp.showSnackbar(getView(), meta.getTerm(isSuccess ? R.string.portfolio_update_success : R.string.not_all_operations_were_executed_successfully));
			}
		}
	};

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder adRequestBuilder) {
		// Targets ad requests with the portfolio entity's server code. Concatenating it with an
		// empty string turns the code into a string.
		adRequestBuilder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.PORTFOLIO.getServerCode() + "");
	}

	/**
	 * Pops the position-details entry together with everything above it, which can leave the
	 * summary screen on top. If the summary screen is then current, this method formats the
	 * position into display strings, puts them in extras on a fresh intent and hands the intent to
	 * changeData. With null data the intent carries no extras.
	 */
	public void changePositionItemData(GetPortfoliosResponse.GroupSums positionItemData) {
		showPreviousFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG.name());
		if (currentFragment instanceof PositionSummaryFragment) {
			Intent intent = new Intent();
			if (positionItemData != null) {
				String openColor = positionItemData.OpenPLColor;
				String dailyColor = positionItemData.DailyPLColor;
				// Html.fromHtml strips markup from the server amount, and the percent is appended
				// in parentheses. Example: "+12.50" and "1.3%" become "+12.50(1.3%)".
				String dailyText = Html.fromHtml(positionItemData.DailyPL) + "(" + positionItemData.DailyPLPerc + ")";
				String openText = Html.fromHtml(positionItemData.OpenPL) + "(" + positionItemData.OpenPLPerc + ")";

				String marketText = Html.fromHtml(positionItemData.MarketValueShort).toString();
				String averageText;
				// In right-to-left layouts the two parts swap places. Example: amount 10 and price
				// 5.2 give "10 @ 5.2" left-to-right and "5.2 @ 10" right-to-left.
				if (mApp.isRtl()) {
					averageText = positionItemData.AvgPrice + " @ " + positionItemData.Amount;
				} else {
					averageText = positionItemData.Amount + " @ " + positionItemData.AvgPrice;
				}

				intent.putExtra(IntentConsts.POSITION_OPEN_COLOR, openColor);
				intent.putExtra(IntentConsts.POSITION_DAILY_COLOR, dailyColor);
				intent.putExtra(IntentConsts.POSITION_DAILY_TEXT, dailyText);
				intent.putExtra(IntentConsts.POSITION_OPEN_TEXT, openText);
				intent.putExtra(IntentConsts.POSITION_MARKET_TEXT, marketText);
				intent.putExtra(IntentConsts.POSITION_AVERAGE_TEXT, averageText);
				intent.putExtra(IntentConsts.POSITION_PAIR_ID, positionItemData.pairdId);
				// NumberOfPositions must be a decimal integer string, otherwise parseInt throws
				// NumberFormatException.
				intent.putExtra(IntentConsts.POSITION_SIZE, Integer.parseInt(positionItemData.NumberOfPositions));
				intent.putExtra(IntentConsts.POSITION_ROW_ID, positionItemData.rowId);
				intent.putExtra("portfolio_id", positionItemData.portfolioID);
			}
			((PositionSummaryFragment) currentFragment).changeData(intent);
		}
	}

	@Override
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * Returns currentFragmentEnum. When that is null, it reports the state to Crashlytics and
	 * falls back to the screen that onCreateView would open: the portfolio list when logged in,
	 * otherwise the watchlist. In the normal path the fallback is only returned, not stored, so a
	 * later call repeats the lookup.
	 */
	public FragmentTag getCurrentFragmentTag() {

		if (currentFragmentEnum == null) {
			FragmentTag tag;
			AppLogger.debug("portfolio fragment tag is null!");
			Crashlytics.setString("Portfolio null tag", currentFragment.toString());
			Crashlytics.logException(new Exception());
			try {
				// mApp may not be set yet at this point, so it is read from the activity's
				// application.
				if (mApp == null) {
					mApp = (InvestingApplication) getActivity().getApplication();
				}
				tag = (mApp.isLoggedIn()) ? FragmentTag.PORTFOLIOS_LIST_FRAGMENT_TAG : FragmentTag.WATCHLIST_FRAGMENT_TAG;
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.setBool("mApp is null", mApp == null);
				Crashlytics.logException(e);
				// Only in this failure path is the fallback also saved into currentFragmentEnum.
				currentFragmentEnum = FragmentTag.WATCHLIST_FRAGMENT_TAG;
				tag = currentFragmentEnum;
			}
			return tag;
		}
		return currentFragmentEnum;
	}

	@Override
	public void handleActionBarClicks(final ActionBarManager actionBar) {
		// Attaches a listener to every item that has a view. A tap passes that item's resource id
		// to the two-argument overload, which acts according to the tag current at tap time. The
		// index is copied to a final local so that each lambda captures its own position.
		for (int i = 0; i < actionBar.getItemsCount(); i++) {
			final int position = i;
			if (actionBar.getItemView(i) != null) {
				actionBar.getItemView(i).setOnClickListener(v -> handleActionBarClicks(actionBar, actionBar.getItemResourceId(position)));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result flags below are tested independently and in sequence, so one result can
		// trigger several branches. Any exception, for example from an id that fails to parse,
		// goes to the catch, which copies every extra of data into Crashlytics before logging the
		// exception.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (data != null && data.getBooleanExtra("STEP_INTO_NEWLY_CREATED_PORTFOLIO", false)) {

				// if signed in or signed out, refresh list
				if (isSignInStatusChanged()) {
					updateLoginStatus();
					// Clears the whole child back stack before showing the list, so back cannot
					// return to screens that belonged to the previous account.
					getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					showOtherFragment(FragmentTag.PORTFOLIOS_LIST_FRAGMENT_TAG, null);
				}

				if (mApp.isRateUsEnabled()) {
					RateUsDialogs rateUsDialogs = new RateUsDialogs();
					rateUsDialogs.showRateUsPopup("portfolio creation", getContext());
				}

				Bundle bundle = new Bundle();
				// The new portfolio id arrives as a string and must parse as a long. If it does
				// not, the catch below records the extras.
				bundle.putLong("args_portfolio_id", Long.parseLong(data.getStringExtra("portfolio_id")));
				bundle.putString("args_portfolio_name", data.getStringExtra("portfolioname"));

				// Only the holdings and watchlist types open the new portfolio. Any other type
				// value leaves the current screen on top.
				if (PortfolioTypesEnum.getName(PortfolioTypesEnum.HOLDINGS).equals(data.getStringExtra("portfoliotype"))) {
					showOtherFragment(FragmentTag.HOLDINGS_FRAGMENT_TAG, bundle);
				} else if (PortfolioTypesEnum.getName(PortfolioTypesEnum.WATCHLIST).equals(data.getStringExtra("portfoliotype"))) {
					showOtherFragment(FragmentTag.WATCHLIST_FRAGMENT_TAG, bundle);
				}
			}

			// The previous screen asked to continue straight into adding a position. Tablets show
			// that step inside the menu fragment; phones start AddPositionActivity with item_id
			// parsed to a long.
			if (data != null && data.getBooleanExtra("PASS_TO_ADD_POSITION", false)) {
				Bundle bundle = data.getBundleExtra("add_position_bundle");
				if (AppUtils.isTablet) {
					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_POSITION_FRAGMENT, bundle);
				} else {
					Intent addPositionIntent = new Intent(getActivity(), AddPositionActivity.class);
					addPositionIntent.putExtra("portfolio_id", bundle.getString("portfolio_id"));
					addPositionIntent.putExtra("item_id", Long.parseLong(bundle.getString("item_id")));

					// Started from the activity rather than from this fragment, so the activity's
					// onActivityResult receives this result.
					getActivity().startActivityForResult(addPositionIntent, ADD_POSITION_REQUEST_CODE);
				}

			}

			// Refreshes the position screen on top with the serialized position stored in the
			// positionItemData extra.
			if (data != null && data.getBooleanExtra("changePositionItemData", false)) {
				changePositionItemData(data);
			}

			// 12345 is the request code used by searchPositionToAdd for phone searches.
			if (requestCode == ADD_SYMBOL_REQUEST_CODE || requestCode == 12345) {
				// show ad after adding symbol from search activity.
				boolean isShownPromotion = AdManager.getInstance(mApp).showPromotion(getActivity(), new AdSize(360, 202), getString(R.string.add_to_portfolio), null);

				// Rate-us is offered only when no promotion was shown, so the two never appear for
				// the same result.
				if (!isShownPromotion) {
					if (mApp.isRateUsEnabled()) {
						RateUsDialogs rateUsDialogs = new RateUsDialogs();
						rateUsDialogs.showRateUsPopup("saved symbol", getContext());
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Set<String> keys = bundle.keySet();
					for (String key : keys) {
						// An extra with a null value is logged as the text "null".
						Crashlytics.setString(key, String.valueOf(bundle.get(key)));
					}
				}
			}

			Crashlytics.logException(e);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns true when the container handled back and false to let the host handle it. The
		// portfolio list, unknown tags, and a watchlist with only one entry left on a phone all
		// return false.
		switch (getCurrentFragmentTag()) {
			case PORTFOLIOS_LIST_FRAGMENT_TAG:
				return false;
			case WATCHLIST_FRAGMENT_TAG:
				// A watchlist in edit mode first leaves edit mode without popping anything. Only a
				// second back press pops the screen.
				if (((WatchlistFragment) getCurrentFragment()).isEditMode) {
					((WatchlistFragment) getCurrentFragment()).toggleEditMode(false);
					getActivity().invalidateOptionsMenu();
					break;
				} else {
					return showPreviousFragment();
				}

			// These screens always report back as handled. The return value of
			// showPreviousFragment is not used here.
			case HOLDINGS_FRAGMENT_TAG:
			case HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG:
			case HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG:
			case CLOSE_POSITION_FRAGMENT_TAG:
			case EDIT_POSITION_FRAGMENT_TAG:
				showPreviousFragment();
				return true;
			case PORTFOLIO_LIST_EDIT_FRAGMENT_TAG:
				// Back in the list editor discards the edits: endEditTransaction(false) pops the
				// editor and marks the edit as canceled.
				endEditTransaction(false);
				getActivity().invalidateOptionsMenu();
				break;
			default:
				return false;
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the arguments carry SCREEN_TAG, that screen opens directly and receives the same
		// bundle as its arguments; otherwise the first screen depends on login. updateLoginStatus
		// then records the current account, so the onResume that follows does not see a sign-in
		// change.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			if (getArguments() != null && getArguments().getSerializable("SCREEN_TAG") != null) {
				showOtherFragment(((FragmentTag) getArguments().getSerializable("SCREEN_TAG")), getArguments());
			} else {
				if (mApp.isLoggedIn()) {
					showOtherFragment(FragmentTag.PORTFOLIOS_LIST_FRAGMENT_TAG, null);
				} else {
					showOtherFragment(FragmentTag.WATCHLIST_FRAGMENT_TAG, null);
				}
			}
			updateLoginStatus();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared flag that the default-portfolio menu items set.
		AppUtils.isPortfolioDefaultChanged = false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the container becomes visible again, the current child's onStart and onResume are
		// called here directly so it can refresh. Nothing is done when the container is hidden.
		if (!hidden && currentFragment != null) {
			currentFragment.onStart();
			currentFragment.onResume();
		}
	}

	@Override
	public void onPause() {
		// Pairs with the registration in onResume, so edit results that arrive while paused are
		// not handled by this container.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deletePortfolioReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(deletePortfolioReceiver, new IntentFilter("com.quaterex.investing.ACTION_EDIT_PORTFOLIO"));

		// if signed in or signed out, refresh list
		if (isSignInStatusChanged()) {
			// If the account changed since it was last recorded, every child screen is discarded
			// and the first screen for the new state is shown. The new account is recorded
			// afterwards.
			getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			if (mApp.isLoggedIn()) {
				showOtherFragment(FragmentTag.PORTFOLIOS_LIST_FRAGMENT_TAG, null);
			} else {
				showOtherFragment(FragmentTag.WATCHLIST_FRAGMENT_TAG, null);
			}

			updateLoginStatus();
		}

		// Runs on every resume and after any rebuild above, so a watchlist requested by the widget
		// ends up on top.
		handleWidgetEntrance();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// workaround for bug 19917
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	/**
	 * With flag 0 the summary entry is kept, and only the entries above it are popped; if no
	 * summary entry exists, nothing is popped. The details screen is then pushed with the pair,
	 * position and portfolio ids, so it sits directly above the summary.
	 */
	public void openPositionDetailFragment(GetPortfoliosResponse.GroupSums item) {
		Bundle bundle = new Bundle();
		bundle.putString("ARGS_PAIR_ID", item.pairdId);
		bundle.putString("ARGS_POSITION_ID", item.rowId);
		bundle.putString("ARGS_PORTFOLIO_ID", item.portfolioID);
		showPreviousFragment(FragmentTag.HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG.name(), 0);
		showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, bundle);
		getActivity().invalidateOptionsMenu();
	}

	// action bar of the local (signed out) watchlist
	private View getLocalWatchlistActionBar(ActionBarManager actionBar) {
		WatchlistFragment watchlistFragment = (WatchlistFragment) currentFragment;
		View layout;
		if (watchlistFragment.isEditMode) {
			if (AppUtils.isTablet) {
				layout = actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_save);
				actionBar.setTitleText(meta.getMmt(R.string.mmt_portfolio));
			} else {
				layout = actionBar.initItems(R.drawable.logo, -2, R.drawable.btn_save);
			}
		} else if (watchlistFragment.isEmpty) {
			if (AppUtils.isTablet) {
				layout = actionBar.initItems(R.drawable.logo, -1, -2, R.drawable.btn_add_to_portfolio);
				actionBar.setTitleText(meta.getMmt(R.string.mmt_portfolio));
			} else {
				layout = actionBar.initItems(R.drawable.logo, -2, R.drawable.btn_add_to_portfolio);
			}
		} else if (AppUtils.isTablet) {
			layout = actionBar.initItems(R.drawable.logo, -1, -2, R.drawable.btn_edit, R.drawable.btn_add_to_portfolio);
			actionBar.setTitleText(meta.getMmt(R.string.mmt_portfolio));
		} else {
			layout = actionBar.initItems(R.drawable.logo, -2, R.drawable.btn_edit, R.drawable.btn_add_to_portfolio);
		}
		return layout;
	}

	@Override
	@SuppressWarnings("ResourceType")
	public View prepareActionBar(ActionBarManager actionBar) {
		View layout;
		try {
			switch (getCurrentFragmentTag()) {
				case HOLDINGS_FRAGMENT_TAG:

					// Sort and the overflow menu appear only when the selected view has rows: open
					// items while not on the closed view, or closed items while on it. Example:
					// the closed view with no closed items falls to the last branch, which shows
					// add and overflow only.
					if ((((HoldingsFragment) currentFragment).hasOpenItems && ((HoldingsFragment) currentFragment).selectedItem != HoldingsFragment.ViewOptions.CLOSED) || (((HoldingsFragment) currentFragment).hasClosedItems && ((HoldingsFragment) currentFragment).selectedItem == HoldingsFragment.ViewOptions.CLOSED)) {
						layout = AppUtils.isTablet ?
								actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_add_to_portfolio, R.drawable.icn_more) :
								actionBar.initItems(R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_add_to_portfolio, R.drawable.icn_more);
					} else if (!((HoldingsFragment) currentFragment).hasClosedItems && ((HoldingsFragment) currentFragment).selectedItem != HoldingsFragment.ViewOptions.CLOSED) {
						// Reached when there are no open items and no closed items and the closed
						// view is not selected, so only the add item is offered.
						layout = AppUtils.isTablet ?
								actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio) :
								actionBar.initItems(R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio);
					} else {
						layout = AppUtils.isTablet ?
								actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio, R.drawable.icn_more) :
								actionBar.initItems(R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio, R.drawable.icn_more);
					}

					actionBar.setTitleText(((HoldingsFragment) currentFragment).portfolioName);
					break;
				case HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG:
				case HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG:
					layout = AppUtils.isTablet ?
							actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio) :
							actionBar.initItems(R.drawable.btn_back, -1, R.drawable.btn_add_to_portfolio);

					// Both position screens share the same items but not the title. Details uses a
					// fixed term, while the summary shows its positions' name.
					if (getCurrentFragmentTag() == FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG) {
						actionBar.setTitleText(meta.getTerm(R.string.position_details));
					} else {
						actionBar.setTitleText(((PositionSummaryFragment) currentFragment).getPositionsName());
					}
					break;
				case CLOSE_POSITION_FRAGMENT_TAG:
				case EDIT_POSITION_FRAGMENT_TAG:
					layout = AppUtils.isTablet ?
							actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1) :
							actionBar.initItems(R.drawable.btn_back, -1);

					String positionDetailActionBar = meta.getTerm(R.string.close_position);

					if (getCurrentFragmentTag().equals(FragmentTag.EDIT_POSITION_FRAGMENT_TAG)) {
						positionDetailActionBar = meta.getTerm(R.string.portfolio_edit_position);
					}
					actionBar.setTitleText(positionDetailActionBar);
					break;
				case PORTFOLIOS_LIST_FRAGMENT_TAG:
					layout = AppUtils.isTablet ?
							actionBar.initItems(R.drawable.logo, -1, -2, R.drawable.btn_edit, R.drawable.btn_add_to_portfolio) :
							actionBar.initItems(-1, -2, R.drawable.btn_edit, R.drawable.btn_add_to_portfolio);

					if (AppUtils.isTablet) {
						actionBar.setTitleText(meta.getTerm(R.string.my_portfolios));
					} else {
						actionBar.setTitleText(meta.getTerm(R.string.my_portfolios));
					}

					// The edit item is hidden when there are no portfolios. INVISIBLE keeps its
					// space in the bar, unlike GONE.
					actionBar.changeVisibilityActionItem(R.drawable.btn_edit, (((PortfoliosListFragment) currentFragment).isEmpty ? View.INVISIBLE : View.VISIBLE));
					break;
				case PORTFOLIO_LIST_EDIT_FRAGMENT_TAG:
					layout = AppUtils.isTablet ?
							actionBar.initItems(R.drawable.logo, -1, -2, R.drawable.btn_save) :
							actionBar.initItems(R.drawable.logo, -2, R.drawable.btn_save);

					if (AppUtils.isTablet) {
						actionBar.setTitleText(meta.getTerm(R.string.portfolios_list));
					}
					break;
				case WATCHLIST_FRAGMENT_TAG:
					// Signed-in watchlists get a back item and take their title from the portfolio
					// name. Signed-out watchlists start with the logo and get the generic
					// portfolio title only on tablets. When empty, they offer no add item.
					if (mApp.isLoggedIn()) {
						if (((WatchlistFragment) currentFragment).isEditMode) {
							layout = AppUtils.isTablet ?
									actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_save) :
									actionBar.initItems(R.drawable.btn_back, -1, R.drawable.btn_save);
						} else if (((WatchlistFragment) currentFragment).isEmpty) {
							layout = AppUtils.isTablet ?
									actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1) :
									actionBar.initItems(R.drawable.btn_back, -1);
						} else {
							layout = AppUtils.isTablet ?
									actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_add_to_portfolio, R.drawable.icn_more) :
									actionBar.initItems(R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_add_to_portfolio, R.drawable.icn_more);
						}
						actionBar.setTitleText(((WatchlistFragment) currentFragment).portfolioName);
					} else {
						if (((WatchlistFragment) currentFragment).isEditMode) {
							if (AppUtils.isTablet) {
								layout = actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_save);
								actionBar.setTitleText(meta.getMmt(R.string.mmt_portfolio));
							} else {
								layout = actionBar.initItems(R.drawable.logo, -2, R.drawable.btn_save);
							}
						} else if (((WatchlistFragment) currentFragment).isEmpty) {
							if (AppUtils.isTablet) {
								layout = actionBar.initItems(R.drawable.logo, -1, -2);
								actionBar.setTitleText(meta.getMmt(R.string.mmt_portfolio));
							} else {
								layout = actionBar.initItems(R.drawable.logo, -2);
							}
						} else {
							if (AppUtils.isTablet) {
								layout = actionBar.initItems(R.drawable.logo, -1, -2, R.drawable.btn_edit, R.drawable.btn_add_to_portfolio);
								actionBar.setTitleText(meta.getMmt(R.string.mmt_portfolio));
							} else {
								layout = actionBar.initItems(R.drawable.logo, -2, R.drawable.btn_edit, R.drawable.btn_add_to_portfolio);
							}
						}
					}
					break;
				default:
					layout = null;
					break;
			}
			// Runs after the switch so the listeners match the items just set. It also runs for
			// the default case, where the layout is null.
			handleActionBarClicks(actionBar);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.setBool("mApp == null", mApp == null);
			Crashlytics.logException(e);
			layout = null;
		}

		return layout;
	}

	@Override
	public int getFragmentLayout() {
		// showOtherFragment places each child screen into R.id.container_framelayout inside this
		// layout.
		return R.layout.empty_activity;
	}

	@Override
	public void refreshDefaultFragment(Bundle extras) {
		// Do nothing
	}

	/**
	 * Opens search to pick an instrument for a new position in the given portfolio. On phones the
	 * result comes back with code 12345, which onActivityResult handles like an added symbol.
	 */
	public void searchPositionToAdd(long portfolioId) {

		if (AppUtils.isTablet) {

			Bundle bundle = new Bundle();
			bundle.putSerializable("INTENT_SEARCH_ORIGIN", SearchOrigin.ADD_POSITION);
			bundle.putLong("portfolio_id", portfolioId);
			((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, bundle);

		} else {
			Intent intent = SearchActivity.newIntentWithOrigin(SearchOrigin.ADD_POSITION, getActivity());
			intent.putExtra("portfolio_id", portfolioId);
			startActivityForResult(intent, 12345);
		}
	}

	@Override
	public void showOtherFragment(FragmentTag tag, Bundle args) {
		try {
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

			switch (tag) {
				case PORTFOLIOS_LIST_FRAGMENT_TAG:
					currentFragment = PortfoliosListFragment.newInstance(PortfolioTypesEnum.getName(PortfolioTypesEnum.ALL));
					// Showing the list also records the current account, so a later onResume sees
					// no sign-in change.
					updateLoginStatus();
					break;
				case HOLDINGS_FRAGMENT_TAG:
					currentFragment = new HoldingsFragment();
					break;
				case HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG:
					currentFragment = new PositionSummaryFragment();
					break;
				case HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG:
					currentFragment = new PositionDetailsFragment();
					break;
				case CLOSE_POSITION_FRAGMENT_TAG:
					currentFragment = new ClosePositionFragment();
					break;
				case PORTFOLIO_LIST_EDIT_FRAGMENT_TAG:
					currentFragment = new PortfoliosListEditFragment();
					break;
				case EDIT_POSITION_FRAGMENT_TAG:
					currentFragment = new EditPositionFragment();
					break;
				case WATCHLIST_FRAGMENT_TAG:
					AnalyticsController.getInstance(getContext()).setShouldSendAnalyticsEvents(true);
					// Signed-in users get the server watchlist instance; signed-out users get the
					// local portfolio instance.
					if (mApp.isLoggedIn()) {
						currentFragment = WatchlistFragment.createWatchListInstance(args);
					} else {
						currentFragment = WatchlistFragment.createLocalPortfolioInstance(args);
					}
					break;
				default:
					break;
			}
			// Stored even when the tag fell to the default case, so getCurrentFragmentTag reports
			// the requested tag.
			currentFragmentEnum = tag;
			if (args != null) {
				// The same bundle is attached after the fragment is created, including when a
				// factory method already received it.
				currentFragment.setArguments(args);
			}

			AppLogger.debug("showOtherFragment with: " + tag.name() + " tag");

			// Popping before the commit means the new screen takes the place of the top entry
			// instead of stacking on top of it.
			if (args != null && args.getBoolean("TAG_RETURN_BACK", false)) {
				getChildFragmentManager().popBackStackImmediate();
			}
			// A null bundle always records the entry. A bundle must set
			// ADD_TRANSACTION_TO_BACK_STACK to false to skip it.
			if (args == null || args.getBoolean("ADD_TRANSACTION_TO_BACK_STACK", true)) {
				fragmentTransaction.addToBackStack(tag.name());
			}
			// The tag name is both the back stack entry name and the fragment tag, which is what
			// lets findFragmentByTag recover the live child after a pop.
			fragmentTransaction.replace(R.id.container_framelayout, currentFragment, tag.name());
			fragmentTransaction.commit();
			// Runs the commit at once, so the back stack and findFragmentByTag already reflect the
			// new screen when this method returns.
			getChildFragmentManager().executePendingTransactions();
			getActivity().invalidateOptionsMenu();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean showPreviousFragment() {

		FragmentManager fm = getChildFragmentManager();
		if (fm.getBackStackEntryCount() > 1) {
			try {
				fm.popBackStackImmediate();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Crashlytics.setBool("WITH_TAG", false);
				Crashlytics.logException(e);
			}

			// The name of the top entry after the pop is the tag name that showOtherFragment
			// recorded.
			String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();

			currentFragmentEnum = FragmentTag.getTagByName(tag);
			currentFragment = fm.findFragmentByTag(tag);

			getActivity().invalidateOptionsMenu();

			AppLogger.debug(
					"showPreviousFragment with: " + (currentFragmentEnum != null ? currentFragmentEnum.name() : "null") + " received from findFragmentByTag with tag = " + tag);

		} else {
			if (AppUtils.isTablet) {
				// in tablet, when nothing is left to pop the menu fragment handles the back press
				((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Opens the add-portfolio flow preset to the watchlist type. Request code 5512 has no branch
	 * of its own in onActivityResult, which relies only on the flags in the returned data.
	 */
	public void startAddPortfolioFromPortfolioList() {
		Bundle bundle = new Bundle();
		bundle.putString("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
		bundle.putString("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "Main List");

		if (AppUtils.isTablet) {
			((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, bundle);
		} else {
			Intent intent = new Intent(getActivity(), AddPortfolioActivity.class);
			intent.putExtra("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
			intent.putExtra("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "Main List");
			startActivityForResult(intent, 5512);
		}
	}

	/**
	 * Enters list editing by pushing the editor screen. Leaving it goes through
	 * endEditTransaction, from the save item or from back.
	 */
	public void toggleEditMode() {
		showOtherFragment(FragmentTag.PORTFOLIO_LIST_EDIT_FRAGMENT_TAG, null);
	}

	/**
	 * Acts on a tap on the item whose resource id is actionButton, choosing by the current tag. An
	 * id the current tag does not handle does nothing, and an unknown tag pops one screen.
	 */
	public void handleActionBarClicks(ActionBarManager actionBar, int actionButton) {
		switch (getCurrentFragmentTag()) {
			case WATCHLIST_FRAGMENT_TAG:
				switch (actionButton) {
					case R.drawable.btn_back:
						getActivity().onBackPressed();
						break;
					case R.drawable.btn_edit:
						((WatchlistFragment) currentFragment).toggleEditMode(false);
						getActivity().invalidateOptionsMenu();
						break;
					case R.drawable.sort:
						showSortTypesDialog(true, Long.toString(((WatchlistFragment) currentFragment).portfolioId));
						break;
					// Save sends analytics, may offer rate-us, then calls toggleEditMode(true).
					// The options menu is invalidated so prepareActionBar rebuilds the bar for the
					// new mode.
					case R.drawable.btn_save:
						fireWatchlistActionBarAnalytics("Edited Watchlist");
						if (mApp.isRateUsEnabled()) {
							RateUsDialogs rateUsDialogs = new RateUsDialogs();
							rateUsDialogs.showRateUsPopup("portfolio edit", getContext());
						}
						((WatchlistFragment) currentFragment).toggleEditMode(true);
						getActivity().invalidateOptionsMenu();
						break;
					case R.drawable.btn_add_to_portfolio:
						fireWatchlistActionBarAnalytics("Top Bar - Add Instrument");
						// Adding is blocked at 100 instruments; the "xxx" placeholder in the limit
						// message is filled with the watchlist's name.
						if (((WatchlistFragment) currentFragment).quoteList != null && ((WatchlistFragment) currentFragment).quoteList.size() >= 100) {
							String portfolioName = ((WatchlistFragment) currentFragment).portfolioName;
							mApp.showSnackbar(rootView, meta.getTerm(R.string.portfolio_popup_limit_text).replace("xxx", portfolioName != null ? portfolioName : ""));
						} else if (mApp.isLoggedIn()) {
							long portfolioId = ((WatchlistFragment) currentFragment).portfolioId;
							if (AppUtils.isTablet) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("INTENT_SEARCH_ORIGIN", SearchOrigin.SPECIFIC_PORTFOLIO);
								bundle.putLong("portfolio_id", portfolioId);
								((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, bundle);
							} else {
								Intent intent = SearchActivity.newIntentWithOrigin(SearchOrigin.SPECIFIC_PORTFOLIO, getActivity());
								intent.putExtra("portfolio_id", portfolioId);
								startActivityForResult(intent, ADD_SYMBOL_REQUEST_CODE);
							}
						} else {
							if (AppUtils.isTablet) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("INTENT_SEARCH_ORIGIN", SearchOrigin.PORTFOLIO);
								((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, bundle);
							} else {
								startActivity(SearchActivity.newIntentWithOrigin(SearchOrigin.PORTFOLIO, getActivity()));
							}
						}
						break;
					case R.drawable.icn_more:
						fireWatchlistActionBarAnalytics("Top Bar Menu - Tap On Menu");
						// Overflow menu with edit, set or remove default, create new and delete.
						// It is rebuilt on every tap so the default check mark is current.
						final ListPopupWindow popup = new ListPopupWindow(getContext());

						ArrayList<PopupItemObject> items = new ArrayList<>();
						items.add(new PopupItemObject(0, meta.getTerm(R.string.edit_portfolio), v -> {
							fireWatchlistActionBarAnalytics("Top Bar Menu - Edit Portfolio");
							popup.dismiss();
							((WatchlistFragment) currentFragment).toggleEditMode(false);
							getActivity().invalidateOptionsMenu();
						}));

						// The default portfolio stores its id as a string, so the watchlist's long
						// id is converted before comparing.
						final boolean isThisPortfolioDefault = mApp.getDefaultPortfolio() != null
								&& mApp.getDefaultPortfolio().getId().equals(Long.toString(((WatchlistFragment) currentFragment).portfolioId));

						items.add(new PopupItemObject(isThisPortfolioDefault ? R.drawable.ic_check_black : 0, isThisPortfolioDefault ? meta.getTerm(R.string.my_default_portfolio) : meta.getTerm(R.string.set_as_default_portfolio), v -> {
							fireWatchlistActionBarAnalytics("Top Bar Menu - Set As Default Portfolio");
							popup.dismiss();
							// Tapping the checked item clears the default. Otherwise this
							// watchlist becomes the default and the shared change flag is set.
							if (isThisPortfolioDefault) {
								mApp.setDefaultPortfolio(null);
								mApp.showSnackbar(rootView, meta.getTerm(R.string.default_portfolio_removed));
							} else {
								AppUtils.isPortfolioDefaultChanged = true;

								mApp.setDefaultPortfolio(new PortfolioObject(((WatchlistFragment) currentFragment).portfolioName, Long.toString(((WatchlistFragment) currentFragment).portfolioId), PortfolioTypesEnum.WATCHLIST.name()));
								mApp.showSnackbar(rootView, meta.getTerm(R.string.default_portfolio_success));
							}
						}, true));

						items.add(new PopupItemObject(0, meta.getTerm(R.string.portfolio_create_popup_title), v -> {
							fireWatchlistActionBarAnalytics("Top Bar Menu - Create New Portfolio");
							popup.dismiss();
							if (AppUtils.isTablet) {
								Bundle bundle = new Bundle();
								bundle.putString("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
								bundle.putString("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "Watchlist");
								((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, bundle);
							} else {
								Intent intent = new Intent(getActivity(), AddPortfolioActivity.class);
								intent.putExtra("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
								intent.putExtra("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "Watchlist");
								startActivityForResult(intent, 5512);
							}
						}));

						items.add(new PopupItemObject(0, meta.getTerm(R.string.delete_portfolio), R.color.chart_red, v -> {
							popup.dismiss();
							showConfirmDeletePortfolioDialog();
							fireWatchlistActionBarAnalytics("Top Bar Menu - Delete Portfolio");
						}));

						CustomPopupAdapter popupAdapter = new CustomPopupAdapter(meta, getActivity(), items, mApp);
						popup.setAdapter(popupAdapter);
						// The popup width is measured from the adapter's items so the widest label
						// fits.
						popup.setContentWidth(mApp.measureContentWidth(popupAdapter));
						popup.setAnchorView(actionBar.getItemViewById(R.drawable.icn_more));

						// A failure to show the popup is logged rather than thrown.
						try {
							popup.show();
						} catch (Exception e) {
							e.printStackTrace();
							Crashlytics.logException(e);
						}
				}
				break;
			case HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG:
			case HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG:
				// These values are sent if the current screen is neither position screen: item id
				// 0 and null strings.
				long itemId = 0;
				String portfolioId = null;
				String leverage = null;
				String pointValue = null;
				String pointValueRaw = null;

				switch (actionButton) {
					case R.drawable.btn_back:
						getActivity().onBackPressed();
						break;
					case R.drawable.btn_add_to_portfolio:
						if (currentFragment instanceof PositionSummaryFragment) {
							// The pair id must parse as a long, or Long.parseLong throws.
							itemId = Long.parseLong(((PositionSummaryFragment) currentFragment).getPairId());
							portfolioId = ((PositionSummaryFragment) currentFragment).getPortfolioId();
							leverage = ((PositionSummaryFragment) currentFragment).getLeverage();
							pointValue = ((PositionSummaryFragment) currentFragment).getPointValue();
							pointValueRaw = ((PositionSummaryFragment) currentFragment).getPointValueRaw();

						} else if (currentFragment instanceof PositionDetailsFragment) {
							itemId = Long.parseLong(((PositionDetailsFragment) currentFragment).getPairId());
							portfolioId = ((PositionDetailsFragment) currentFragment).getPortfolioId();
							leverage = ((PositionDetailsFragment) currentFragment).getLeverage();
							pointValue = ((PositionDetailsFragment) currentFragment).getPointValue();
							pointValueRaw = ((PositionDetailsFragment) currentFragment).getPointValueRaw();
						}

						// The same bundle serves both paths: as fragment arguments on tablets and
						// as intent extras on phones.
						Bundle bundle = new Bundle();

						bundle.putLong("item_id", itemId);
						bundle.putString("portfolio_id", portfolioId);
						bundle.putBoolean(IntentConsts.FROM_POSITION_ITEM, true);
						bundle.putString(IntentConsts.POSITION_LEVERAGE, leverage);
						bundle.putString(IntentConsts.POSITION_POINT_VALUE, pointValue);
						bundle.putString(IntentConsts.POSITION_POINT_VALUE_RAW, pointValueRaw);

						bundle.putBoolean(IntentConsts.FROM_POSITION_ITEM, true);

						if (AppUtils.isTablet) {
							((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_POSITION_FRAGMENT, bundle);
						} else {
							Intent intent = new Intent(getActivity(), AddPositionActivity.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, ADD_POSITION_REQUEST_CODE);
						}
						break;
				}

				break;
			case HOLDINGS_FRAGMENT_TAG:
				switch (actionButton) {
					case R.drawable.btn_back:
						getActivity().onBackPressed();
						break;
					case R.drawable.btn_add_to_portfolio:
						// Holdings ids are strings, so the id is parsed to a long for
						// searchPositionToAdd.
						searchPositionToAdd(Long.parseLong(((HoldingsFragment) currentFragment).portfolioId));
						break;
					case R.drawable.sort:
						((HoldingsFragment) currentFragment).isFromSort = true;
						showSortTypesDialog(false, ((HoldingsFragment) currentFragment).portfolioId);
						break;
					case R.drawable.icn_more:
						fireHoldingsActionBarAnalytics("Top Bar Menu - Tap On Menu");
						final ListPopupWindow popup = new ListPopupWindow(getContext());

						ArrayList<PopupItemObject> items = new ArrayList<>();
						items.add(new PopupItemObject(0, meta.getTerm(R.string.change_currency), v -> {
							fireHoldingsActionBarAnalytics("Top Bar Menu - Change Currency");
							popup.dismiss();
							((HoldingsFragment) currentFragment).getCurrencies();
						}));

						// Holdings ids are already strings, so no conversion is needed before the
						// comparison.
						final boolean isThisPortfolioDefault = mApp.getDefaultPortfolio() != null
								&& mApp.getDefaultPortfolio().getId().equals(((HoldingsFragment) currentFragment).portfolioId);

						items.add(new PopupItemObject(isThisPortfolioDefault ? R.drawable.ic_check_black : 0, isThisPortfolioDefault ? meta.getTerm(R.string.my_default_portfolio) : meta.getTerm(R.string.set_as_default_portfolio), v -> {
							fireHoldingsActionBarAnalytics("Top Bar Menu - Set As Default Portfolio");
							popup.dismiss();
							if (isThisPortfolioDefault) {
								mApp.setDefaultPortfolio(null);
								mApp.showSnackbar(rootView, meta.getTerm(R.string.default_portfolio_removed));
							} else {
								AppUtils.isPortfolioDefaultChanged = true;

								mApp.setDefaultPortfolio(new PortfolioObject(((HoldingsFragment) currentFragment).portfolioName, ((HoldingsFragment) currentFragment).portfolioId, PortfolioTypesEnum.HOLDINGS.name()));
								mApp.showSnackbar(rootView, meta.getTerm(R.string.default_portfolio_success));
							}
						}, true));

						items.add(new PopupItemObject(0, meta.getTerm(R.string.portfolio_create_popup_title), v -> {
							fireHoldingsActionBarAnalytics("Top Bar Menu - Create New Portfolio");
							popup.dismiss();
							if (AppUtils.isTablet) {
								Bundle bundle = new Bundle();
								bundle.putString("PORTFOLIO_TYPE", PortfolioTypesEnum.HOLDINGS.name());
								bundle.putString("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "Holdings");
								((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, bundle);
							} else {
								Intent intent = new Intent(getActivity(), AddPortfolioActivity.class);
								intent.putExtra("PORTFOLIO_TYPE", PortfolioTypesEnum.HOLDINGS.name());
								intent.putExtra("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "Holdings");
								startActivityForResult(intent, 5512);
							}
						}));

						items.add(new PopupItemObject(0, meta.getTerm(R.string.delete_portfolio), R.color.chart_red, v -> {
							popup.dismiss();
							showConfirmDeletePortfolioDialog();
							fireHoldingsActionBarAnalytics("Top Bar Menu - Delete Portfolio");
						}));

						CustomPopupAdapter popupAdapter = new CustomPopupAdapter(meta, getActivity(), items, mApp);
						popup.setAdapter(popupAdapter);
						popup.setAnchorView(actionBar.getItemViewById(R.drawable.icn_more));
						popup.setContentWidth(mApp.measureContentWidth(popupAdapter));

						try {
							popup.show();
						} catch (Exception e) {
							e.printStackTrace();
							Crashlytics.logException(e);
						}
						break;
				}
				break;
			case PORTFOLIOS_LIST_FRAGMENT_TAG:
				switch (actionButton) {
					case R.drawable.btn_edit:
						toggleEditMode();
						new Tracking(getActivity()).setCategory("Portfolio").setAction("Main List").setLabel("Enter Edit Mode").sendEvent();
						break;
					case R.drawable.btn_add_to_portfolio:
						new Tracking(getActivity()).setCategory("Portfolio").setAction("Main List").setLabel("Taps On Add Portfolio - Top Bar").sendEvent();
						startAddPortfolioFromPortfolioList();
						break;
				}
				break;
			case PORTFOLIO_LIST_EDIT_FRAGMENT_TAG:
				switch (actionButton) {
					case R.drawable.btn_save:
						// Unlike cancel, saving pops nothing here. deletePortfolioReceiver pops
						// the screen when an edit-result broadcast arrives.
						endEditTransaction(true);
						getActivity().invalidateOptionsMenu();
						break;
				}
				break;
			default:
				// Tags without toolbar handling go back one screen on any tap.
				showPreviousFragment();
				break;
		}
	}

	/**
	 * Either hands the edits to the editor's commitChanges, or discards them by popping the editor
	 * and setting the app's edit-canceled flag. The keyboard is hidden in both cases.
	 */
	private void endEditTransaction(boolean saveChangesToServer) {
		if (saveChangesToServer) {
			((PortfoliosListEditFragment) getCurrentFragment()).commitChanges();
		} else {
			showPreviousFragment();
			mApp.setPortfolioEditCanceled(true);
		}
		AppUtils.hideKeyboard(getActivity(), getView());
	}

	/**
	 * show sort types dialog
	 *
	 * @param isFromWatchlist - isFromWatchlist handling relevant analytics
	 * @param portfolioId - portfolioId to save the sort type for relevant portfolio
	 */
	private void showSortTypesDialog(boolean isFromWatchlist, String portfolioId) {

		// view and defining parts from the view
		View sortChooserView = getLayoutInflater().inflate(R.layout.sort_chooser, null);
		TextView cancelButton = (TextView) sortChooserView.findViewById(R.id.tvCancelButton);
		ListView sortList = (ListView) sortChooserView.findViewById(R.id.lvSortsTypes);

		// build the dialog
		Dialog dialog = new Dialog(getContext());
		// The dialog has no title bar; the inflated layout supplies the content and the cancel
		// button.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sortChooserView);

		// assign listeners
		cancelButton.setOnClickListener(v -> dialog.dismiss());

		// Picking a row saves the choice for this portfolio, sends analytics with the label from
		// SortTypeEnum, and reloads the current list so the new order takes effect.
		sortList.setOnItemClickListener((adapter, view, position, id) -> {
			dialog.dismiss();

			// save sort type
			AppUtils.savePortfolioSort(Long.valueOf(portfolioId), ((SortTypesAdapter) sortList.getAdapter()).mValues.get(position).serverName);

			SortTypeEnum sortType = SortTypeEnum.valueOf(((SortTypesAdapter) sortList.getAdapter()).mValues.get(position).serverName);

			String portfolioType = isFromWatchlist ? "Watchlist" : "Holdings";
			String analyticsLabel = isFromWatchlist ? sortType.watchlistAnalyticsRes : sortType.holdingsAnalyticsRes;

			new Tracking(getActivity()).setCategory("Portfolio").setAction(portfolioType).setLabel("Sort - " + analyticsLabel).sendEvent();

			// The current screen must be the kind implied by isFromWatchlist, or these casts fail.
			if (isFromWatchlist) {
				((WatchlistFragment) currentFragment).fetchPortfolioQuotes();
			} else {
				((HoldingsFragment) currentFragment).refreshData();
			}
		});

		// get sort types
		List<SortType> objects = new ArrayList<SortType>();
		// An empty or missing preference selects Default, index 0. Example: a saved "PERC_PL_UP"
		// gives prefId 2, so only the third row is checked.
		String sortPref = AppUtils.getPortfolioSort(Long.valueOf(portfolioId));
		int prefId = (!TextUtils.isEmpty(sortPref)) ? SortTypeEnum.valueOf(sortPref).serverIndex : 0;
		addItem(objects, meta.getTerm(R.string.earnings_sort_default), prefId == 0, NONE);
		addItem(objects, isFromWatchlist ? meta.getTerm(R.string.sort_by_change_percentage_hl) : meta.getTerm(R.string.sort_by_pl_percentage_hl), prefId == 1, PERC_PL_DN);
		addItem(objects, isFromWatchlist ? meta.getTerm(R.string.sort_by_change_percentage_lh) : meta.getTerm(R.string.sort_by_pl_percentage_lh), prefId == 2, PERC_PL_UP);
		addItem(objects, isFromWatchlist ? meta.getTerm(R.string.sort_by_change_hl) : meta.getTerm(R.string.sort_by_pl_hl), prefId == 3, PL_DN);
		addItem(objects, isFromWatchlist ? meta.getTerm(R.string.sort_by_change_lh) : meta.getTerm(R.string.sort_by_pl_lh), prefId == 4, PL_UP);
		//Alphabetical is not required for AR || ZH || RU || JP || KR
		if (mApp.getLanguageId() != Lang.ARABIC.getId() && mApp.getLanguageId() != Lang.CHINESE.getId() && mApp.getLanguageId() != Lang.RUSSIAN.getId() &&
				mApp.getLanguageId() != Lang.JAPANESE.getId() && mApp.getLanguageId() != Lang.KOREAN.getId()) {
			// Added last, so the first five rows keep indexes 0 to 4 and still match serverIndex.
			addItem(objects, meta.getTerm(R.string.sort_by_alphabetical), prefId == 5, NAME_UP);
		}

		// The resource id 0 is never used for layout, since getView inflates R.layout.sort_item
		// itself.
		sortList.setAdapter(new SortTypesAdapter(getContext(), 0, objects));

		dialog.show();
	}

	private void addItem(List<SortType> items, String sortTypeDisplayName, boolean isChecked, String serverName) {
		items.add(new SortType(sortTypeDisplayName, isChecked, serverName));
	}

	@Override
	public void showPreviousFragment(String name) {
		// The named entry is popped along with every entry above it.
		showPreviousFragment(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Pops back to the named entry, where POP_BACK_STACK_INCLUSIVE removes that entry too and 0
	 * keeps it. Then currentFragmentEnum and currentFragment are re-read from the new top. If the
	 * name is not on the stack, nothing is popped and the fields are refreshed from the unchanged
	 * top. An IllegalStateException from the pop is logged, and the refresh still runs.
	 */
	public void showPreviousFragment(String name, int flag) {
		FragmentManager fm = getChildFragmentManager();
		try {
			fm.popBackStackImmediate(name, flag);
		} catch (IllegalStateException e) {
			Crashlytics.setBool("WITH_TAG", true);
			Crashlytics.logException(e);
		}

		AppLogger.debug("showPreviousFragment(String tag) method called");
		AppLogger.debug("popped fragment: " + name);
		String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();

		currentFragmentEnum = FragmentTag.getTagByName(tag);
		currentFragment = fm.findFragmentByTag(tag);
		getActivity().invalidateOptionsMenu();

		AppLogger.debug("now the current fragment is: " + (currentFragmentEnum != null ? currentFragmentEnum.name() : "null"));
	}

	/**
	 * Check if the sign in status was changed since it was last stored:
	 * True - if the user signed in, signed out or switched account
	 * False - if the sign in status was not changed
	 *
	 * @return boolean isSignInStatusChanged
	 */
	private boolean isSignInStatusChanged() {

		boolean isSignInStatusChanged;

		// Example: recorded null with a current user gives true (signed in). A recorded email with
		// no current user also gives true (signed out). Two different emails give true (account
		// switch).
		if ((lastLoginEmail == null) && (mApp.getUserDetails() == null)) {
			isSignInStatusChanged = false;
		} else if (lastLoginEmail != null && mApp.getUserDetails() != null) {
			isSignInStatusChanged = !lastLoginEmail.equals(mApp.getUserDetails().email);
		} else {
			isSignInStatusChanged = true;
		}

		return isSignInStatusChanged;
	}

	/**
	 * store the email of the currently signed in user in lastLoginEmail, or null when signed out
	 */
	private void updateLoginStatus() {
		lastLoginEmail = (mApp.getUserDetails() == null) ? null : mApp.getUserDetails().email;
	}

	/**
	 * change the data of the position item page
	 *
	 * @param intent - contains all the data
	 */
	private void changePositionItemData(Intent intent) {
		// Updates whichever position screen is on top from the serialized position. The details
		// screen needs only the new row id, while the summary gets the display extras written into
		// the same result intent before changeData. With no position the summary still receives
		// the intent, without the new extras.
		if (currentFragment != null) {
			GetPortfoliosResponse.GroupSums position = (GetPortfoliosResponse.GroupSums) intent.getSerializableExtra("positionItemData");
			if (currentFragment instanceof PositionDetailsFragment) {
				if (position != null) {
					((PositionDetailsFragment) currentFragment).updatePositionIdAndUpdate(position.rowId);
				}
			} else if (currentFragment instanceof PositionSummaryFragment) {
				if (position != null) {
					String openColor = position.OpenPLColor;
					String dailyColor = position.DailyPLColor;
					String dailyText = Html.fromHtml(position.DailyPL) + "(" + position.DailyPLPerc + ")";
					String openText = Html.fromHtml(position.OpenPL) + "(" + position.OpenPLPerc + ")";
					String marketText = Html.fromHtml(position.MarketValueShort).toString();
					String averageText;
					// Uses the same right-to-left ordering as the public overload.
					if (mApp.isRtl()) { averageText = position.AvgPrice + " @ " + position.Amount; }
					else { averageText = position.Amount + " @ " + position.AvgPrice; }

					intent.putExtra(IntentConsts.POSITION_OPEN_COLOR, openColor);
					intent.putExtra(IntentConsts.POSITION_DAILY_COLOR, dailyColor);
					intent.putExtra(IntentConsts.POSITION_DAILY_TEXT, dailyText);
					intent.putExtra(IntentConsts.POSITION_OPEN_TEXT, openText);
					intent.putExtra(IntentConsts.POSITION_MARKET_TEXT, marketText);
					intent.putExtra(IntentConsts.POSITION_AVERAGE_TEXT, averageText);
					intent.putExtra(IntentConsts.POSITION_PAIR_ID, position.pairdId);
					intent.putExtra(IntentConsts.POSITION_SIZE, Integer.parseInt(position.NumberOfPositions));
					intent.putExtra(IntentConsts.POSITION_ROW_ID, position.rowId);
					intent.putExtra("portfolio_id", position.portfolioID);
				}
				((PositionSummaryFragment) currentFragment).changeData(intent);
			}
		}
	}

	private void handleWidgetEntrance() {

		// A widget launch for a watchlist opens it once: the flag is cleared on the activity's
		// intent so later resumes do not open it again. For signed-out users nothing happens and
		// the flag stays set. A missing portfolio id becomes -1.
		Intent intent = getActivity().getIntent();
		if (intent.getBooleanExtra("FROM_WIDGET_KEY", false) && PortfolioTypesEnum.WATCHLIST.name().equals(intent.getStringExtra("ARGS_PORTFOLIO_TYPE"))) {
			if (mApp.isLoggedIn()) {
				intent.putExtra("FROM_WIDGET_KEY", false);
				Bundle args = new Bundle();
				args.putLong("args_portfolio_id", intent.getLongExtra("args_portfolio_id", -1));
				args.putString("args_portfolio_name", intent.getStringExtra("args_portfolio_name"));
				showOtherFragment(FragmentTag.WATCHLIST_FRAGMENT_TAG, args);
			}
		}
	}

	/**
	 * Confirmation dialog for deleting the portfolio on screen. Confirming sends its id, in a list
	 * of one, to the edit service through WakefulIntentService using the action
	 * deletePortfolioReceiver listens for. Any result is handled by that receiver, not here.
	 */
	private void showConfirmDeletePortfolioDialog() {

		// Picks the light or dark Holo dialog theme to match the app theme.
		int dialogFlag = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;

		// View Inflater variables
		View content = getLayoutInflater().inflate(R.layout.confirm_delete_portfolio_dialog, null);
		TextView tvDialogBody = (TextView) content.findViewById(R.id.tvDialogBody);
		tvDialogBody.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_text)));
		final TextView tvTitle = (TextViewExtended) content.findViewById(com.quaterex.investingCN.R.id.title);
		TextView tvCancelButton = (TextViewExtended) content.findViewById(R.id.cancelButton);
		TextViewExtended tvDelete = (TextViewExtended) content.findViewById(R.id.createButton);
		tvDelete.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_yes)));

		// build dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), dialogFlag));
		// Touching outside and the default back handling do not cancel the dialog; back is handled
		// by the key listener below.
		builder.setCancelable(false);
		builder.setView(content);
		final AlertDialog dialog = builder.create();

		tvCancelButton.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_cancel)));
		tvCancelButton.setOnClickListener(view -> dialog.cancel());
		tvTitle.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_title)));

		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		dialog.show();

		tvDelete.setOnClickListener(view -> {
			// ids of the portfolios to delete
			ArrayList<CharSequence> deletedsPortfoliosList = new ArrayList<>();

			// Watchlist ids are longs and holdings ids are strings, so both end up as the same
			// CharSequence form.
			if (getCurrentFragmentTag() == FragmentTag.WATCHLIST_FRAGMENT_TAG) {
				deletedsPortfoliosList.add(Long.toString(((WatchlistFragment) currentFragment).portfolioId));
			} else {
				deletedsPortfoliosList.add(((HoldingsFragment) currentFragment).portfolioId);
			}

			// start service delete services
			Intent activityIntent = new Intent("com.quaterex.investing.ACTION_EDIT_PORTFOLIO");
			activityIntent.putCharSequenceArrayListExtra("INTENT_DELETED_PORTFOLIO_LIST", deletedsPortfoliosList);
			WakefulIntentService.sendWakefulWork(getActivity(), activityIntent);

			dialog.dismiss();
		});

		// Back dismisses the dialog without deleting and reports the key as consumed. Other keys
		// fall through to the default handling.
		dialog.setOnKeyListener((dialog1, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog1.dismiss();
				return true;
			}
			return false;
		});
	}

	/**
	 * Every watchlist toolbar event shares the category Portfolio and the action Watchlist; only
	 * the label changes.
	 */
	private void fireWatchlistActionBarAnalytics(String action) {
		new Tracking(getContext()).setCategory("Portfolio").setAction("Watchlist").setLabel(action).sendEvent();
	}

	/**
	 * Every holdings toolbar event shares the category Portfolio and the action Holdings; only the
	 * label changes.
	 */
	private void fireHoldingsActionBarAnalytics(String action) {
		new Tracking(getContext()).setCategory("Portfolio").setAction("Holdings").setLabel(action).sendEvent();
	}

}
