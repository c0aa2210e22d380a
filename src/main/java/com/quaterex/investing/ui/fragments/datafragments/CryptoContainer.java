/*
 * Hosts the cryptocurrency screens as child fragments, swapping the coin pager and the
 * coin-filters screen inside one frame layout. showOtherFragment builds and commits each child
 * transaction and records currentFragment and currentFragmentEnum. prepareActionBar, the click
 * listeners and back handling all read those two fields to decide what to show and do. Back
 * presses first try navigation inside the pager, then pop the child back stack, and on tablet hand
 * off to the activity's menu fragment once one entry is left. Ad requests are tagged with the
 * crypto-currency server code.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.NewsGridFragment;
import com.quaterex.investing.ui.fragments.containers.Container;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import app.log.AppLogger;

public class CryptoContainer extends Container implements FragmentCallbacks.AdCallbacks {

	private static final String LOG_TAG = "CryptoContainer";

	/**
	 * Cached so onCreateView inflates the layout and opens the first child only once; later calls
	 * return the same view.
	 */
	private View rootView;

	@Override
	public int getFragmentLayout() {
		return R.layout.empty_activity;
	}

	@Override
	public void refreshDefaultFragment(Bundle args) {

	}

	/**
	 * Returns the "on" drawable as soon as any of the five filter preferences holds a non-empty
	 * string, and "off" only when all five are null or empty; with only the 7-day change filter
	 * saved, the result is still the on icon. The keys are the same five the filters adapter reads
	 * and writes.
	 */
	private int getFilterResource() {
		int[] filtersPrefs = new int[] { R.string.pref_filter_market_cap, R.string.pref_filter_volume_24h, R.string.pref_filter_total_volume, R.string.pref_filter_chg_24h,
				R.string.pref_filter_chg_7d };
		for (int i = 0; i < filtersPrefs.length; i++) {
			String prefValue = mApp.getPrefString(filtersPrefs[i], null);
			if (!TextUtils.isEmpty(prefValue)) {
				return R.drawable.btn_filter_on_down;
			}
		}
		return R.drawable.btn_filter_off_down;
	}

	/**
	 * The drawables passed to initItems become the item resource ids that handleActionBarClicks
	 * switches on, so any icon added here needs a matching case there. Tags other than the two
	 * crypto screens return a null view.
	 */
	@Override
	public View prepareActionBar(ActionBarManager actionBar) {
		View convertView;

		switch (currentFragmentEnum) {
			case CRYPTO_FILTERS_FRAGMENT:
				convertView = AppUtils.isTablet ? actionBar.initItems(R.drawable.logo, R.drawable.btn_back, -1) : actionBar.initItems(R.drawable.btn_back, -1);
				actionBar.setTitleText(meta.getTerm(R.string.coins_filters));
				break;
			case CRYPTO_PAGER:
				CryptoPagerFragment fragment = (CryptoPagerFragment) currentFragment;
				if (fragment != null && fragment.adapter != null) {
					// Pages other than the coin table, such as the news grid or analysis, get no
					// filter, sort or search buttons.
					if (!(fragment.adapter.fragments[fragment.currentPosition] instanceof CryptoCurrencyFragment)) {
						if (AppUtils.isTablet) {
							convertView = actionBar.initItems(R.drawable.logo, -1);
							if (fragment.adapter.fragments[fragment.currentPosition] instanceof NewsGridFragment) {
								actionBar.setTitleText(meta.getMmt(R.string.mmt_news));
							} else {
								actionBar.setTitleText(meta.getMmt(R.string.mmt_analysis));
							}
							break;
						} else {
							convertView = actionBar.initItems(R.drawable.btn_back, -1);
						}
					} else {
						// While the pager is searching, the filter, sort and search icons are left
						// out.
						if (fragment.isOnSearchMode()) {
							convertView = AppUtils.isTablet ? actionBar.initItems(R.drawable.logo, -1) : actionBar.initItems(R.drawable.btn_back, -1);
							actionBar.setTitleText(meta.getMmt(R.string.mmt_crypto_currency));
						} else {
							// getFilterResource is re-evaluated on each rebuild, so the filter
							// icon reflects the preferences saved at that moment.
							convertView = AppUtils.isTablet ? actionBar.initItems(R.drawable.logo, -1, -2, getFilterResource(), R.drawable.sort, R.drawable.btn_search)
									: actionBar.initItems(R.drawable.btn_back, -1, getFilterResource(), R.drawable.sort, R.drawable.btn_search);
						}
					}
				} else {
					// Used while the pager or its adapter is not ready yet, giving only the basic
					// logo or back layout.
					convertView = AppUtils.isTablet ? actionBar.initItems(R.drawable.logo, -1) : actionBar.initItems(R.drawable.btn_back, -1);
				}
				// Tablet news and analysis pages keep their own title; every other pager case
				// ends up titled as crypto currency.
				actionBar.setTitleText(meta.getMmt(R.string.mmt_crypto_currency));
			break;
			default:
				convertView = null;
				break;

		}
		// Listeners are attached on every build so the items just created by initItems respond to
		// clicks.
		handleActionBarClicks(actionBar);
		return convertView;
	}

	/**
	 * Attaches one listener per non-null item view. Each listener reads the item's resource id and
	 * the current tag when clicked, not when attached, so behaviour follows whichever child is
	 * showing at that moment.
	 */
	@Override
	public void handleActionBarClicks(ActionBarManager actionBar) {
		for (int i = 0; i < actionBar.getItemsCount(); i++) {
			final int position = i;
			if (actionBar.getItemView(position) != null) {
				actionBar.getItemView(position).setOnClickListener(v -> {
					int resourceId = actionBar.getItemResourceId(position);
					// getCurrentFragmentTag substitutes CRYPTO_PAGER for a null tag, so this
					// switch never receives null.
					switch (getCurrentFragmentTag()) {
						case CRYPTO_FILTERS_FRAGMENT:
							if (resourceId == R.drawable.btn_back) {
								getActivity().onBackPressed();
							}
							break;

						case CRYPTO_PAGER:
							switch (resourceId) {
								case R.drawable.btn_back:
									getActivity().onBackPressed();
									break;

								case R.drawable.btn_filter_off_down:
								case R.drawable.btn_filter_on_down:
									// On tablet the filters screen is opened through the tablet
									// menu fragment, passing the target under "SCREEN_TAG", the
									// key onCreateView reads to pick its first child; on phone it
									// is pushed inside this container.
									if (AppUtils.isTablet) {
										Bundle args = new Bundle();
										args.putSerializable("SCREEN_TAG", FragmentTag.CRYPTO_FILTERS_FRAGMENT);
										((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.CRYPTO_CONTAINER, args);
									} else {
										moveTo(FragmentTag.CRYPTO_FILTERS_FRAGMENT, null);
									}
									break;

								case R.drawable.sort:
									showSortDialog();
									break;

								case R.drawable.btn_search:
									// Search opens in the general container on tablet rather than
									// in this one.
									if (AppUtils.isTablet) {
										Bundle args = new Bundle();
										args.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
										((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
									} else {
										moveTo(FragmentTag.MULTI_SEARCH, null);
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
	 * Forwards to the pager only while the pager is the current child; otherwise it does nothing.
	 */
	public void showSortDialog() {
		if (currentFragmentEnum == FragmentTag.CRYPTO_PAGER) {
			((CryptoPagerFragment) currentFragment).showSortDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			// With no arguments or no "SCREEN_TAG", the pager opens; otherwise the named screen
			// opens with the same arguments.
			boolean isFragmentExists = getArguments() != null && getArguments().getSerializable("SCREEN_TAG") != null;
			if (!isFragmentExists) {
				showOtherFragment(FragmentTag.CRYPTO_PAGER, getArguments());
			} else {
				showOtherFragment((FragmentTag) getArguments().getSerializable("SCREEN_TAG"), getArguments());
			}
		}
		return rootView;
	}

	/**
	 * Replaces the content of container_framelayout and names both the fragment and its back-stack
	 * entry with the tag's name(), which lets showPreviousFragment recover both by that name
	 * later.
	 */
	@Override
	public void showOtherFragment(FragmentTag FragmentTag, Bundle data) {
		try {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			switch (FragmentTag) {

				case CRYPTO_FILTERS_FRAGMENT:
					CryptoFiltersFragment filtersFragment = new CryptoFiltersFragment();
					// Filters can only open when the pager already has filter ranges; otherwise
					// nothing is added, tagged or committed.
					if (currentFragment instanceof CryptoPagerFragment) {
						if (((CryptoPagerFragment) currentFragment).getFiltersData() == null) {
							return;
						}
						if (data == null) {
							data = new Bundle();
						}
						// Forwards the pager's filter ranges under "FILTERS_RAGES"; the filters
						// fragment reads this key in initUI, and its adapter dereferences the
						// ranges.
						data.putSerializable("FILTERS_RAGES", ((CryptoPagerFragment) currentFragment).getFiltersData());
					}
					filtersFragment.setArguments(data);
					currentFragment = filtersFragment;
					transaction.replace(R.id.container_framelayout, currentFragment, FragmentTag.name());
					break;
				case CRYPTO_PAGER:
					CryptoPagerFragment fragment = new CryptoPagerFragment();
					currentFragment = fragment;
					if (data == null) {
						data = new Bundle();
					}
					// Marks the pager as this container's first child.
					data.putBoolean("IS_INITIAL_FRAGMENT_IN_CONTAINER", true);
					fragment.setArguments(data);
					transaction.replace(R.id.container_framelayout, currentFragment, FragmentTag.name());
					break;

				default:
					break;
			}
			this.currentFragmentEnum = FragmentTag;
			// An entry is added unless the caller passes ADD_TRANSACTION_TO_BACK_STACK as false; a
			// missing key defaults to true. The first pager opened with null arguments gets a
			// fresh bundle here, so the stack count becomes 1.
			if (data == null || data.getBoolean("ADD_TRANSACTION_TO_BACK_STACK", true)) {
				transaction.addToBackStack(FragmentTag.name());
			}
			// commitAllowingStateLoss lets the commit go through even after the activity has saved
			// its state, at the cost of the change being lost if that state is restored.
			transaction.commitAllowingStateLoss();

		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.setBool("isAttachedField", isAttached);
			Crashlytics.setBool("isAdded", isAdded());
			Crashlytics.logException(e);
		}

	}

	@Override
	public boolean showPreviousFragment() {

		// Captured before popping, because the pop replaces currentFragmentEnum.
		boolean isFiltersScreen = currentFragmentEnum == FragmentTag.CRYPTO_FILTERS_FRAGMENT;

		FragmentManager manager = getChildFragmentManager();
		// The first entry holds the container's initial screen; popping it would undo the initial
		// replace and leave the frame empty.
		if (manager.getBackStackEntryCount() > 1) {
			try {
				manager.popBackStackImmediate();
			} catch (IllegalStateException e) {
				Crashlytics.setBool("WITH_TAG", false);
				Crashlytics.logException(e);
			}
			// The top remaining entry's name restores both the tag and the fragment. With the
			// stack [CRYPTO_PAGER, CRYPTO_FILTERS_FRAGMENT], the pop leaves a count of 1, and
			// entry 0 is named "CRYPTO_PAGER".
			String tagNme = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
			currentFragmentEnum = getTagByName(tagNme);
			currentFragment = manager.findFragmentByTag(tagNme);
			getActivity().invalidateOptionsMenu();

			// Returning from the filters screen reloads the table with the new filters
			if (currentFragmentEnum == FragmentTag.CRYPTO_PAGER) {
				if (isFiltersScreen) {
					((CryptoPagerFragment) currentFragment).adapter.getTableFragment().sendDataToServer(true, null, true);
				}
			}
		} else if (AppUtils.isTablet) {
			((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
		} else {
			// False tells the caller that this container did not handle the back press.
			return false;
		}
		return true;
	}

	@Override
	public FragmentTag getCurrentFragmentEnum() {
		return currentFragmentEnum;
	}

	@Override
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public boolean onBackPressed() {
		// On phone, a pager that is not on its first page goes back to it and consumes the press.
		// On tablet the activity is finished when shouldFinishOnBack says so.
		switch (getCurrentFragmentEnum()) {
			case CRYPTO_PAGER:
				if (AppUtils.isTablet) {
					if (AppUtils.shouldFinishOnBack()) {
						getActivity().finish();
						return true;
					}
				} else {
					CryptoPagerFragment fragment = (CryptoPagerFragment) getCurrentFragment();
					if (fragment != null && !fragment.isFirstPage()) {
						fragment.goToFirstPage();
						return true;
					}
				}
			// Falls through from the pager case, so on tablet the back stack is popped unless the
			// activity was finished above.
			default:
				break;
		}
		return showPreviousFragment();
	}

	public FragmentTag getCurrentFragmentTag() {
		FragmentTag fragmentTag;
		// Falls back to the pager tag and logs an error when no tag has been recorded yet.
		if (currentFragmentEnum == null) {
			fragmentTag = FragmentTag.CRYPTO_PAGER;
			AppLogger.error("calendar fragment tag is null!");
		} else {
			fragmentTag = currentFragmentEnum;
		}
		return fragmentTag;
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder adRequest) {
		// The server code is turned into a string by concatenating it with an empty string.
		adRequest.addCustomTargeting("MMT_ID", EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode() + "");
	}

}
