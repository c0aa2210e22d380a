/*
 * Hosts one child screen at a time in R.id.container_framelayout: the crypto pager or the coins
 * filters screen. currentFragment and currentFragmentEnum record which one is shown.
 * showOtherFragment pushes a new child and showPreviousFragment steps back, and both then call
 * invalidateOptionsMenu so that getBarManagerCustomView rebuilds the action bar from those two
 * fields. onBackPressed also relies on them, and the sort, ad and filter-icon helpers read the
 * same state.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaterex.investing.controller.BarManager.BarCustomViewProvider;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.NewsFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.model.CryptoFragmentTagEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class CryptoContainerFragment extends BaseFragment implements BarCustomViewProvider {

	/**
	 * Kept across onCreateView calls, so the layout is inflated and the first pager added only
	 * once; later calls return the same view.
	 */
	public View rootView;

	/**
	 * Starts as CRYPTO_PAGER to match the first child that onCreateView shows.
	 */
	private CryptoFragmentTagEnum currentFragmentEnum = CryptoFragmentTagEnum.CRYPTO_PAGER;
	private Fragment currentFragment;

	@Override
	public int getFragmentLayout() {
		return R.layout.empty_activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			showOtherFragment(CryptoFragmentTagEnum.CRYPTO_PAGER, null);
		}
		return rootView;
	}

	public void showOtherFragment(CryptoFragmentTagEnum type, Bundle args) {
		try {
			FragmentTransaction fragmentTransaction = getChildFragmentManager().a();

			switch (type) {

				case FILTERS_FRAGMENT:
					// Filter data is copied from the pager into the new fragment's arguments under
					// "FILTERS_RAGES"; if the pager has none yet, nothing is shown and the pager
					// stays as it is.
					if (currentFragment instanceof CryptoPagerFragment) {
						if (((CryptoPagerFragment) currentFragment).getFiltersData() == null) {
							return;
						}
						if (args == null) {
							args = new Bundle();
						}
						args.putSerializable("FILTERS_RAGES", ((CryptoPagerFragment) currentFragment).getFiltersData());
					}
					// When the current child is not a pager, the filters screen gets args
					// unchanged, which may mean no arguments at all.
					currentFragment = new CryptoFiltersFragment();
					if (args != null) {
						currentFragment.setArguments(args);
					}
					break;
				case CRYPTO_PAGER:
					currentFragment = new CryptoPagerFragment();
					if (args != null) {
						currentFragment.setArguments(args);
					}
					break;
				default:
					break;
			}
			// type.name() is passed here and to addToBackStack, and showPreviousFragment turns
			// that name back into both the enum and a findFragmentByTag lookup.
			fragmentTransaction.b(R.id.container_framelayout, currentFragment, type.name());
			// The enum is set before invalidateOptionsMenu so the rebuilt bar sees the new screen.
			currentFragmentEnum = type;
			fragmentTransaction.addToBackStack(type.name());
			fragmentTransaction.d();
			getActivity().invalidateOptionsMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getBarManagerCustomView(ActionBarBuilder actionBarBuilder) {

		View view = null;

		switch (currentFragmentEnum) {
			case FILTERS_FRAGMENT:
				view = AppUtils.isTablet ? actionBarBuilder.createActionBarView(new int[] { R.drawable.logo,
						R.drawable.btn_back, -1 }
				) : actionBarBuilder.createActionBarView(new int[] { R.drawable.btn_back, -1 });
				actionBarBuilder.setTitleText(meta.getTerm(R.string.coins_filters));
				break;
			case CRYPTO_PAGER:

				// The cast relies on currentFragment being a pager whenever the enum is
				// CRYPTO_PAGER, which both navigation methods keep in step.
				CryptoPagerFragment pageerFragment = (CryptoPagerFragment) currentFragment;

				if (pageerFragment != null && pageerFragment.adapter != null) {

					// The pager's selected page chooses the bar: a page that is not
					// CryptoCurrencyFragment gets a plain bar, titled news or analysis on tablets.
					Fragment baseFragment = pageerFragment.adapter.fragments[pageerFragment.currentPosition];

					if (!(baseFragment instanceof CryptoCurrencyFragment)) {

						if (AppUtils.isTablet) {
							view = actionBarBuilder.createActionBarView(new int[] { R.drawable.logo, -1 });
							if (baseFragment instanceof NewsFragment) {
								actionBarBuilder.setTitleText(meta.getMmt(R.string.mmt_news));
							} else {
								actionBarBuilder.setTitleText(meta.getMmt(R.string.mmt_analysis));
							}
						} else {
							view = actionBarBuilder.createActionBarView(new int[] {
									R.drawable.btn_menu, R.drawable.logo });
						}
					} else {


						// In search mode the filter, sort and search buttons are left out.
						if (pageerFragment.isOnSearchMode()) {
							if (AppUtils.isTablet) {
								view = actionBarBuilder.createActionBarView(new int[] { R.drawable.logo, -1 });
								actionBarBuilder.setTitleText(meta.getMmt(R.string.mmt_crypto_currency));
							} else {
								view = actionBarBuilder.createActionBarView(new int[] { R.drawable.btn_menu, R.drawable.logo });
							}
						} else {
							if (AppUtils.isTablet) {
								// On tablets the title is set separately; on phones the bar starts
								// with the menu button and has no title call.
								view = actionBarBuilder.createActionBarView(new int[] {
										R.drawable.logo, -1, -2, getFilterResource(),
										R.drawable.sort,
										R.drawable.btn_search });
								actionBarBuilder.setTitleText(meta.getMmt(R.string.mmt_crypto_currency));
							} else {
								view = actionBarBuilder.createActionBarView(
										new int[] {
												R.drawable.btn_menu, R.drawable.logo,
												getFilterResource(),
												R.drawable.sort, R.drawable.btn_search });
							}
						}

					}
				} else {
					// Until the pager has an adapter, a plain crypto-currency bar is shown.
					if (AppUtils.isTablet) {
						view = actionBarBuilder.createActionBarView(new int[] { R.drawable.logo, -1 });
						actionBarBuilder.setTitleText(meta.getMmt(R.string.mmt_crypto_currency));
					} else {
						view = actionBarBuilder.createActionBarView(new int[] { R.drawable.btn_menu, R.drawable.logo });
					}
				}
				break;
			default:
				break;
		}

		// Stays null for any enum value other than the two handled above.
		return view;
	}

	public void showSortDialog() {
		if (currentFragmentEnum == CryptoFragmentTagEnum.CRYPTO_PAGER) {
			((CryptoPagerFragment) currentFragment).showSortDialog();
		}
	}

	/**
	 * name should be a type name as used by showOtherFragment, so the enum and fragment lookups
	 * below can find it.
	 */
	public void showPreviousFragment(String name) {
		FragmentManager fragmentManager = getChildFragmentManager();
		fragmentManager.b(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		String tag = (fragmentManager.b(fragmentManager.e() - 1)).getName();
		currentFragmentEnum = CryptoFragmentTagEnum.getTagByName(tag);
		currentFragment = fragmentManager.findFragmentByTag(tag);
		getActivity().invalidateOptionsMenu();
	}

	public void showPreviousFragment() {

		// Read before the enum is overwritten, so it tells whether the user is leaving the filters
		// screen.
		boolean toCallSendDataToServer = currentFragmentEnum == CryptoFragmentTagEnum.FILTERS_FRAGMENT;

		FragmentManager fragmentManager = getChildFragmentManager();
		fragmentManager.d();
		String tag = (fragmentManager.b(fragmentManager.e() - 1)).getName();
		currentFragmentEnum = CryptoFragmentTagEnum.getTagByName(tag);
		currentFragment = fragmentManager.findFragmentByTag(tag);
		getActivity().invalidateOptionsMenu();
		// Only a return from filters to the pager calls sendDataToServer on the pager's table
		// fragment.
		if (currentFragmentEnum == CryptoFragmentTagEnum.CRYPTO_PAGER && toCallSendDataToServer) {
			((CryptoPagerFragment) currentFragment).adapter.getTableFragment().sendDataToServer(true, null, true);
		}
	}

	/**
	 * Returns the "on" filter icon as soon as any of the five filter preferences holds a non-empty
	 * string. For example, only the 24h volume filter set gives btn_filter_on_down; all five null
	 * or empty gives btn_filter_off_down.
	 */
	private int getFilterResource() {

		int[] prefList = { R.string.pref_filter_market_cap, R.string.pref_filter_volume_24h, R.string.pref_filter_total_volume,
				R.string.pref_filter_chg_24h, R.string.pref_filter_chg_7d };

		for (int aPrefList : prefList) {
			if(!TextUtils.isEmpty(mApp.getPrefString(aPrefList, (String) null))){
				return R.drawable.btn_filter_on_down;
			}
		}
			return R.drawable.btn_filter_off_down;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public CryptoFragmentTagEnum getCurrentFragmentEnum() {
		return currentFragmentEnum;
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder builder) {
		// The server code is turned into a string by concatenating it with "".
		builder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onBackPressed() {

		switch (getCurrentFragmentEnum()) {
			case FILTERS_FRAGMENT:
				showPreviousFragment();
				return true;
			case CRYPTO_PAGER:
				CryptoPagerFragment cryptoPagerFragment = (CryptoPagerFragment) getCurrentFragment();
				if (cryptoPagerFragment != null && !cryptoPagerFragment.isFirstPage()) {
					cryptoPagerFragment.goToFirstPage();
					return true;
				}
				return false;
			default:
				return false;
		}
	}
}
