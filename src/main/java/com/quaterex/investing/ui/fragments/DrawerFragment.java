/*
 * Hosts the sliding drawer of recently viewed quotes, wiring its open, close, partial-open and
 * opacity events to the IDrawer callback, the arrow icon, the action bar background and the child
 * quotes list. The child list is subscribed to its event bus only while the drawer is fully open.
 * A local broadcast receiver registered between onResume and onPause shows a banner for a lost or
 * slow connection. The import button is enabled only when Realm holds at least one RecentlyQuotes
 * row; tapping it opens an import dialog for signed-in users or a sign-in popup otherwise.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.CustomSlidingDrawer;
import com.quaterex.investing.ui.components.DrawerCategory;
import com.quaterex.investing.ui.components.ImportRecentQuotesDialogManager;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.datafragments.RecentQuotesListFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import io.realm.RealmResults;

import java.util.ArrayList;

public class DrawerFragment extends BaseRealmFragment {

	private static final String ARG_DRAWER_OFFSET = "ARG_DRAWER_OFFSET";
	private static final String RECENT_QUOTES_LIST_FRAGMENT_TAG = "RecentQuotesListFragment";

	private View rootView;
	private CustomSlidingDrawer drawer;
	private ImageView arrow;
	private DrawerCategory title;
	private DrawerCategory noConnectionTitle;
	private RecentQuotesListFragment recentQuotesFragment;

	/**
	 * Set in onAttach from the parent fragment and replaceable through setCallback; the drawer
	 * listeners call it without a null check.
	 */
	public IDrawer callback;


	/**
	 * Banner logic: when connected, a visible banner is hidden and the ad refreshed, then the slow
	 * text is shown if "slow_connection" is true. When disconnected, the no-connection text is set
	 * only if the banner is currently hidden. A missing "connection_status" extra counts as
	 * connected.
	 */
	private BroadcastReceiver connectionStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Show or hide the no/slow connection banner according to the connection status
			if (intent.getBooleanExtra("connection_status", true)) {
				if (noConnectionTitle.getVisibility() == View.VISIBLE) {
					noConnectionTitle.setVisibility(View.GONE);
					((BaseActivity) getActivity()).refreshAd(false);
				}
				if (intent.getBooleanExtra("slow_connection", false)) {
					noConnectionTitle.setCategoryTitle(meta.getTerm(R.string.slow_connection));
					noConnectionTitle.setVisibility(View.VISIBLE);
				}
			}
			if (!intent.getBooleanExtra("connection_status", true) && (noConnectionTitle.getVisibility() == View.GONE)) {
				noConnectionTitle.setCategoryTitle(meta.getTerm(R.string.no_connection));
				noConnectionTitle.setVisibility(View.VISIBLE);
			}

		}

	};



	private boolean isDrawerPartiallyOpened() {
		// A drawer that is not yet created counts as partially opened.
		return (drawer == null || drawer.isPartiallyOpened());
	}

	/**
	 * True when the UI Realm has at least one RecentlyQuotes row; the ids gathered into the list
	 * are used only for their count.
	 */
	private boolean isRecentQuotesExist() {
		ArrayList<String> quotesIds = new ArrayList<>();
		RealmResults<RecentlyQuotes> recentlyQuotesRealmResults = RealmManager.getUIRealm().where(RecentlyQuotes.class).findAll();
		if (recentlyQuotesRealmResults != null && !recentlyQuotesRealmResults.isEmpty()) {
			for (RecentlyQuotes newRecentQuote : recentlyQuotesRealmResults) {
				quotesIds.add("" + newRecentQuote.getQuoteId());
			}
		}
		return quotesIds.size() > 0;
	}

	public interface IDrawer {


		void onDrawerPartiallyOpened();

		void onDrawerOpened();

		void onDrawerClosed();

		void onDarkScreenOpacityChanged(int opacity);
	}

	/**
	 * The offset is applied as the drawer's top offset in onCreateView.
	 */
	public static DrawerFragment newInstance(int drawerOffset) {
		DrawerFragment frag = new DrawerFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_DRAWER_OFFSET, drawerOffset);
		frag.setArguments(args);

		return frag;
	}

	private void refreshDrawerQuotes() {
		recentQuotesFragment.updateQuotesData();
	}


	/**
	 * Only a fully opened drawer is animated closed; any other state leaves it unchanged.
	 */
	public void closeDrawer() {
		if (isDrawerOpened()) {
			drawer.animateClose();
		}
	}


	@Override
	public int getFragmentLayout() {
		return R.layout.drawer_fragment;
	}

	@Override
	public View getView() {
		return rootView;
	}

	public boolean isDrawerOpened() {
		return (drawer != null && drawer.isOpened());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {

			// Casting a null parent does not throw, so without a parent fragment callback stays
			// null until setCallback is called.
			callback = (IDrawer) getParentFragment();

		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement IDrawer interfaces");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated and wired only once; later calls return the same rootView, so the
		// listeners are not registered twice.
		if (rootView == null) {

			rootView = inflater.inflate(getFragmentLayout(), container, false);

			drawer = (CustomSlidingDrawer) rootView.findViewById(R.id.drawer);
			arrow = (ImageView) rootView.findViewById(R.id.drawerArrow);
			title = (DrawerCategory) rootView.findViewById(R.id.quotesTitle);
			noConnectionTitle = (DrawerCategory) rootView.findViewById(R.id.noConnection);
			title.setVisibleImportBtn(View.VISIBLE);

			// The list fragment is found by tag in the child fragment manager, so the layout must
			// already have added it under that tag before refreshDrawerQuotes runs.
			recentQuotesFragment = (RecentQuotesListFragment) getChildFragmentManager().findFragmentByTag(RECENT_QUOTES_LIST_FRAGMENT_TAG);

			refreshDrawerQuotes();

			// The peeking view can only be set once the title has been laid out; the listener
			// removes itself so this happens on the first layout pass only.
			title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {

					drawer.setPeekingView(R.id.quotesTitle);

					title.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				}
			});

			arrow.setSelected(false);

			if (getArguments() != null) {
				if (getArguments().containsKey(ARG_DRAWER_OFFSET)) {
					drawer.setTopOffset(getArguments().getInt(ARG_DRAWER_OFFSET, 0));
				}
			}

			// On a full open the quotes reload, the import button follows the current Realm
			// contents, and the child list starts receiving events until the close listener
			// unregisters it.
			drawer.setOnDrawerOpenListener(() -> {
				refreshDrawerQuotes();

				arrow.setSelected(true);

				if (getActivity() instanceof BaseActivity) {
					((BaseActivity) getActivity()).showHideActionBarBackground(View.VISIBLE);
				}

				title.setEnableImportBtn(isRecentQuotesExist());

				recentQuotesFragment.registerEventBus(true);
				callback.onDrawerOpened();

			});

			drawer.setOnDrawerOpacityChanged(opacity -> callback.onDarkScreenOpacityChanged(opacity));

			drawer.setOnDrawerCloseListener(() -> {
				arrow.setSelected(false);

				if (getActivity() instanceof BaseActivity) {
					((BaseActivity) getActivity()).showHideActionBarBackground(View.GONE);
				}

				recentQuotesFragment.registerEventBus(false);
				callback.onDrawerClosed();
			});

			drawer.setOnDrawerPartiallyOpenedListener(() -> {
				arrow.setSelected(true);

				callback.onDrawerPartiallyOpened();
			});

			// Clearing the dialog flag means the import prompt tied to that preference is not
			// offered again after a manual tap.
			title.setOnImportListener(view -> {

				new Tracking(getActivity())
						.setCategory("Content Engagement")
						.setAction("Drawer")
						.setLabel("Add Content to Watchlist")
						.sendEvent();
				mApp.setBoolPref(R.string.ShowImportDrawerQuotesToPortfolioDialogFlag, false);

				if (mApp.isLoggedIn()) {
					// With no recent quotes, a signed-in tap does nothing beyond tracking.
					if (isRecentQuotesExist()) {
						ImportRecentQuotesDialogManager importRecentQuotesDialogManager = new ImportRecentQuotesDialogManager(getActivity(), mApp.isRtl());
						importRecentQuotesDialogManager.setListener(new ImportRecentQuotesDialogManager.ImportRecentQuotesDialogCallback() {
							@Override
							public void onWorkDone(ImportRecentQuotesDialogManager.ImportRecentQuotesDialogWorkType workType) {

								switch (workType) {
									case ADD_TO_EXIST_PORTFOLIO:

									// Falls through: both portfolio outcomes close the drawer,
									// while other work types leave it open.
									case ADD_TO_NEW_PORTFOLIO:
										if (isDrawerOpened())
											closeDrawer();

										break;

									default:
										break;
								}
							}

							@Override
							public void onCancel() {
							}
						});
						importRecentQuotesDialogManager.showImportDialog();
					}

				} else {
					ImportRecentQuotesDialogManager importRecentQuotesDialogManager = new ImportRecentQuotesDialogManager(getActivity(), mApp.isRtl());
					// On tablets the drawer is closed before the sign-in popup is shown.
					if (AppUtils.isTablet) {
						drawer.animateClose();
					}
					AppUtils.trackEvent("Add Watchlist In Drawer");

					mApp.showSignInPopup(getActivity(), meta, false , "SHOW_IMPORT_QUOTES_DIALOG",null , R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "", new int[]{R.string.advanced_portfolio_text_b ,R.string.advanced_portfolio_text_c,R.string.advanced_portfolio_text_d });

				}

			});


		}

		return rootView;
	}


	@Override
	public void onPause() {
		// Unregistered before super.onPause so no connection broadcast reaches the banner views
		// while paused.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionStatusReceiver);
		super.onPause();
		if (isDrawerOpened() || isDrawerPartiallyOpened()) {
			closeDrawer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectionStatusReceiver,
				new IntentFilter("connection_status"));

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on each start, so the import button reflects quotes added while the fragment was
		// stopped.
		title.setEnableImportBtn(isRecentQuotesExist());

	}


	public void setCallback(IDrawer callback) {
		this.callback = callback;
	}


	public void setDrawerVisibilityWithoutAnimation(int visibility) {
		// The visibility is applied only when it differs from the current value.
		if (drawer != null && drawer.getVisibility() != visibility) {
			drawer.setVisibility(visibility);
		}

	}

}
