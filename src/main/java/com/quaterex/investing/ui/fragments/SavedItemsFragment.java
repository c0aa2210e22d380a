/*
 * Shows the signed-in user's saved news, analysis and comment items in a list, with
 * pull-to-refresh, lazy loading, filtering by item type and an edit mode for deleting items. Each
 * fetch and delete goes out as an action intent to a wakeful background service. Results come back
 * as local broadcasts, which the receiver handles only while the fragment is resumed. On each
 * result, rows are re-read from the saved-items content provider into savedItems, which the
 * adapter renders directly. The paging state (lastIndex, lastTimestamp) and the
 * noData/noFilteredData/noMoreData flags are shared by the receiver, the scroll listener and the
 * action bar setup.
 */
package com.quaterex.investing.ui.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.SavedItem;
import com.quaterex.investing.data.enums.SavedItemsFilterEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.CommentsActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;

/**
 * The AdCallbacks hook only adds targeting to ad requests for this screen.
 */
public class SavedItemsFragment extends BaseFragment implements FragmentCallbacks.AdCallbacks {

	// Views
	private ListView listView;
	/**
	 * Swipe-to-refresh wrapper around the list. initView enables it and showNoDataView disables
	 * it, so pull-to-refresh stays off after the empty view appears until the next resume.
	 */
	private CustomSwipeRefreshLayout listViewLayout;
	/**
	 * Lazy-loading footer. Its progress bar is shown when a next block is requested and hidden
	 * when any next-block result arrives.
	 */
	private View footerView;
	private ProgressBar loadingSpinner;
	private RelativeLayout noDataLayout;
	private View rootView;
	/**
	 * Shown while a delete request is pending and dismissed by the ACTION_DELETE_SAVED_ITEM
	 * broadcast, whether the request succeeds or fails.
	 */
	private ProgressDialog deleteDialog;

	// Adapter
	private SavedItemsAdapter listAdapter;

	//Array list
	private ArrayList<SavedItem> savedItems;
	/**
	 * Items removed from the list in edit mode but not yet sent. It is cleared on entering edit
	 * mode, on cancel and on either delete result, and sent as the delete payload on save.
	 */
	private ArrayList<SavedItem> deletedItems = new ArrayList<>();
	/**
	 * Copy of savedItems taken when edit mode starts, restored when the edits are cancelled.
	 */
	private ArrayList<SavedItem> originalSavedItems;

	public boolean isEditMode = false;
	/**
	 * Set when the provider returned no rows at all, and by showNoDataView, which also covers the
	 * logged-out case.
	 */
	public boolean noData = false;
	/**
	 * Set when the provider had rows but none passed the type filter; the action bar then offers
	 * only the filter button.
	 */
	public boolean noFilteredData = false;
	/**
	 * Set once the service reports INTENT_NO_MORE_DATA; scrolling requests nothing further until
	 * refreshData resets it.
	 */
	private boolean noMoreData = false;
	/**
	 * Becomes true once a result leaves at least 15 items in savedItems; the scroll listener
	 * requests more only while it is set.
	 */
	private boolean enableLazyLoading = false;
	public boolean dataRefreshed = false;
	/**
	 * item_order of the last row added to the list. It is the exclusive lower bound for the next
	 * provider query and is sent to the service through Integer.valueOf, so it must hold an
	 * integer string. "0" means start over.
	 */
	public String lastIndex = "0";
	/**
	 * item_timestamp of the last cursor row read (the oldest, since the query sorts newest first),
	 * sent as the paging timestamp.
	 */
	private long lastTimestamp = 0;
	/**
	 * The layout's own empty-state text, captured once so it can be restored after the
	 * filter-specific message has replaced it.
	 */
	private CharSequence defaultNoDataText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is cached, so a re-created view hierarchy reuses the same widgets,
		// adapter and list instead of inflating again.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), null, false);

			savedItems = new ArrayList<>();

			initView();

			initPullToRefresh(inflater);

			listAdapter = new SavedItemsAdapter();

			listView.setAdapter(listAdapter);
		}

		return rootView;
	}

	private void initView() {

		listView = (ListView) rootView.findViewById(R.id.dataList);
		listViewLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.dataList_layout);
		loadingSpinner = (ProgressBar) rootView.findViewById(R.id.list_spinner);
		noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_view);

		// Puts the screen in its loading state. onResume calls this again, so every resume shows
		// the spinner until the next result arrives.
		loadingSpinner.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		listViewLayout.setEnabled(true);
	}

	private void initPullToRefresh(LayoutInflater inflater) {

		View headerView = inflater.inflate(R.layout.calendar_list_header, listView, false);
		headerView.setBackgroundResource(R.drawable.bg_quote_pixel_up);

		// The footer shows a progress bar while the next block of items is loading
		footerView = inflater.inflate(R.layout.lazy_loading_footer, listView, false);
		footerView.setBackgroundColor(getResources().getColor(R.color.alert_feed_background_color));

		// The footer is added before onCreateView sets the adapter. Passing false for isSelectable
		// keeps the footer row from being clicked.
		listView.addFooterView(footerView, null, false);
		// The footer spinner starts hidden; only the scroll listener shows it.
		footerView.findViewById(R.id.lazy_loading_footer_progress_bar).setVisibility(View.GONE);

		listViewLayout.setOnRefreshListener(
			() -> refreshData()
		);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires once the last visible position reaches the end. totalItemCount includes
				// the footer: with 15 items plus the footer, 10 visible rows starting at position
				// 6 give 16 >= 16, so a block is requested.
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {

					if (!noData && !noFilteredData && !noMoreData) {

						if (enableLazyLoading) {
							footerView.findViewById(R.id.lazy_loading_footer_progress_bar).setVisibility(View.VISIBLE);
							getNextItemsBlock();
						}
					}
				}
			}
		});
	}

	@Override
	public int getFragmentLayout() {

		return R.layout.data_list_saved_items;
	}

	@Override
	public void onStart() {

		super.onStart();

		new Tracking(getActivity()).setScreenName("Saved Items").sendScreen();
	}

	@Override
	public void onPause() {

		// Paired with the registration in onResume. Broadcasts sent while paused are not received,
		// which is why onResume always refreshes.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(savedItemsReceiver);

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();

		// registering for saved items updates
		IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_GET_SAVED_ITEMS");
		filter.addAction("com.quaterex.investing.ACTION_GET_NEXT_SAVED_ITEMS_BLOCK");
		filter.addAction("com.quaterex.investing.ACTION_DELETE_SAVED_ITEM");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(savedItemsReceiver, filter);

		initView();

		// Refreshes on every resume, since results that arrived while paused were missed.
		refreshData();
	}

	public void refreshData() {
		// A hidden fragment sends no request, and its flags stay as they were.
		if (isHidden()) {
			return;
		}

		// The flags are cleared so that the coming result recomputes them from the provider.
		noData = false;
		noMoreData = false;
		noFilteredData = false;

		if (mApp.isLoggedIn()) {

			Intent intent = new Intent("com.quaterex.investing.ACTION_GET_SAVED_ITEMS");

			// The request is asynchronous; its outcome arrives as an ACTION_GET_SAVED_ITEMS
			// broadcast to savedItemsReceiver.
			android.support.v4.app.WakefulIntentService.sendWakefulWork(getActivity(), intent);
		} else {
			// A logged-out user gets the empty view with the sign-in button instead of a request.
			showNoDataView();
		}
	}

	@Override
	public boolean onBackPressed() {

		// In edit mode, back cancels the pending deletions by restoring the snapshot, and consumes
		// the press.
		if (isEditMode) {
			endEditMode(false);
			return true;
		}

		return false;
	}

	@Override
	public View getBarManagerCustomView(ActionBarManager barManager) {
		View customView = null;
		try {
			if (barManager != null) {
				if (mApp.isLoggedIn()) {
					// Edit mode shows back and save buttons. Otherwise the buttons follow the
					// flags: a bare bar when nothing is saved, only the filter button when
					// filtering hid everything, and edit plus the current filter icon when items
					// are listed.
					if (isEditMode) {
						customView = barManager.initItems(R.drawable.btn_back, -1, R.drawable.btn_save);
					} else {
						if (noData && !noFilteredData) {
							customView = barManager.initItems(-1);
						} else if (noFilteredData) {
							customView = barManager.initItems(-1, -2, R.drawable.btn_filter_on_down);
						} else {
							customView = barManager.initItems(-1, -2, R.drawable.btn_edit, getFilterIcon());
						}
					}
				} else {
					customView = barManager.initItems(-1);
				}
				barManager.setTitleText(meta.getTerm(R.string.saved_items));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return customView;
	}

	private BroadcastReceiver savedItemsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("com.quaterex.investing.ACTION_GET_SAVED_ITEMS".equals(intent.getAction())) {
				dataRefreshed = true;
				// The pull-to-refresh indicator is stopped whether the load succeeded or not.
				listViewLayout.refreshComplete();

				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false) && !intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false)) {


						// Offset "0" clears the list and re-reads it from the first row.
						getDataFromDB("0");

						// With all three types checked, 15 or more items enable scrolling for more
						// and fewer need nothing further. Otherwise, fewer than 15 matching items
						// triggers an immediate next block. For example, only COMMENTS checked and
						// 4 comments among 20 rows requests more at once.
						if (mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.ANALYSIS) && mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.NEWS) && mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.COMMENTS)) {
							if (savedItems != null && savedItems.size() >= 15) {
								enableLazyLoading = true;
							}
						} else if (savedItems.size() >= 15) {
							enableLazyLoading = true;
						} else
						{
							getNextItemsBlock();
						}

					listView.setVisibility(View.VISIBLE);
					loadingSpinner.setVisibility(View.GONE);
					listAdapter.notifyDataSetChanged();

				} else {

						// Failure or no new data still shows the rows the provider already holds,
						// or the empty view when getDataFromDB found none and set a flag.
						getDataFromDB("0");

						if (noData || noFilteredData) {
							showNoDataView();
						} else {
							listAdapter.notifyDataSetChanged();
							listView.setVisibility(View.VISIBLE);
						}

					loadingSpinner.setVisibility(View.GONE);
				}
			} else if ("com.quaterex.investing.ACTION_DELETE_SAVED_ITEM".equals(intent.getAction())) {
				// Once the server confirms the deletion, the pending list is cleared and a full
				// refresh reloads what remains. On failure the progress dialog is closed, the
				// pending list is dropped and a full refresh restores the items.
				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
					deletedItems.clear();
					listAdapter.notifyDataSetChanged();
					getActivity().invalidateOptionsMenu();
					deleteDialog.dismiss();
					refreshData();
				} else {
					deleteDialog.dismiss();
					deletedItems.clear();
					refreshData();
				}
			} else if ("com.quaterex.investing.ACTION_GET_NEXT_SAVED_ITEMS_BLOCK".equals(intent.getAction())) {
				// A successful block appends rows whose item_order is past lastIndex; a failed
				// block adds nothing but still runs the checks below.
				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
					getDataFromDB(lastIndex);
					// When the type filter narrows the list, blocks keep being requested until 15
					// matching items are held or the service says no more. With all types checked,
					// lazy loading depends only on scrolling.
					if (!mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.ANALYSIS) || !mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.NEWS) || !mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.COMMENTS)) {
						if (savedItems.size() < 15 && !intent.getBooleanExtra("INTENT_NO_MORE_DATA", false)) {
							getNextItemsBlock();
						} else if (savedItems.size() >= 15) {
							enableLazyLoading = true;
						}
					}

					listAdapter.notifyDataSetChanged();

				}

				// Checked after the success branch, so a final block that leaves the list empty
				// switches to the empty view.
				if (intent.getBooleanExtra("INTENT_NO_MORE_DATA", false)) {
					noMoreData = true;
					if (savedItems.size() == 0) {
						showNoDataView();
					}
				}

				// Hides the footer spinner that was shown when this block was requested.
				footerView.findViewById(R.id.lazy_loading_footer_progress_bar).setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Removes the non-comment items queued in deletedItems from the local Realm store, matching
	 * each by type code and numeric id. An id that fails to parse is queried as -1. The lookup
	 * runs outside the write; each delete runs in its own UI-thread transaction.
	 */
	public void deleteSavedArticlesFromRealm() {
		for (SavedItem savedItem : deletedItems) {
			if (savedItem.getType() != SavedItemsFilterEnum.COMMENTS) {
				long id = -1;
				try {
					id = Long.parseLong(savedItem.getItemId());
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
				RealmSavedArticle savedArticle = RealmManager.getUIRealm().where(RealmSavedArticle.class).equalTo("type", savedItem.getType().getCode()).equalTo("id", id).findFirst();
				RealmManager.getUIRealm().executeTransaction(realm -> {
					if(savedArticle!= null) {
						savedArticle.deleteFromRealm();
					}
				});
			}
		}
	}

	/**
	 * The parameter shadows the field: the argument sets the query bound, while the field is
	 * advanced to each kept row's item_order. Rows come sorted newest first. With no type checked
	 * every row is kept; otherwise only checked types are kept. The empty/filtered flags are then
	 * derived, and the menu is invalidated so the action bar reflects them.
	 */
	private void getDataFromDB(String lastIndex) {

		if (lastIndex.equals("0"))
			savedItems.clear();

		Cursor mCursor = null;

		try {
			mCursor = getActivity().getContentResolver().query(InvestingContract.SavedItemsDict.CONTENT_URI, null, "item_order > ?", new String[] { lastIndex }, "item_timestamp DESC");

			while (mCursor != null && mCursor.moveToNext()) {

				if (isAllFiltersUnchecked()) {

					// Timestamps are stored as strings and parsed to long. Html.fromHtml turns the
					// stored title markup into plain text.
					SavedItem savedItem = new SavedItem(Long.parseLong(mCursor.getString(mCursor.getColumnIndex("item_timestamp"))),
						Long.parseLong(mCursor.getString(mCursor.getColumnIndex("creation_timestamp"))),
						mCursor.getString(mCursor.getColumnIndex("item_id")),
						mCursor.getString(mCursor.getColumnIndex("item_lang_id")),
						Html.fromHtml(mCursor.getString(mCursor.getColumnIndex("item_title"))).toString(),
						mCursor.getString(mCursor.getColumnIndex("item_author")),
						SavedItemsFilterEnum.getByShortVal(mCursor.getString(mCursor.getColumnIndex("item_type"))));

					savedItems.add(savedItem);
					// Only kept rows advance the paging index, so the next query starts after the
					// last row actually shown.
					this.lastIndex = mCursor.getString(mCursor.getColumnIndex("item_order"));
				} else {
					if (mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.getByShortVal(mCursor.getString(mCursor.getColumnIndex("item_type")))))
					{
						SavedItem savedItem = new SavedItem(Long.parseLong(mCursor.getString(mCursor.getColumnIndex("item_timestamp"))),
							Long.parseLong(mCursor.getString(mCursor.getColumnIndex("creation_timestamp"))),
							mCursor.getString(mCursor.getColumnIndex("item_id")),
							mCursor.getString(mCursor.getColumnIndex("item_lang_id")),
							Html.fromHtml(mCursor.getString(mCursor.getColumnIndex("item_title"))).toString(),
							mCursor.getString(mCursor.getColumnIndex("item_author")),
							SavedItemsFilterEnum.getByShortVal(mCursor.getString(mCursor.getColumnIndex("item_type"))));

						savedItems.add(savedItem);
						this.lastIndex = mCursor.getString(mCursor.getColumnIndex("item_order"));
					}

				}
			}

			// After the loop, the cursor is moved back to its last row. The timestamp therefore
			// comes from the oldest row read, even one filtered out, so the next request continues
			// past skipped rows.
			if (mCursor != null && mCursor.moveToLast()) {
				lastTimestamp = Long.parseLong(mCursor.getString(mCursor.getColumnIndex("item_timestamp")));
			}

			// For example, 20 rows that are all NEWS, with only COMMENTS checked, give an empty
			// list and count 20, so noFilteredData is set. Zero rows set noData instead.
			if (savedItems.size() == 0) {
				if (mCursor.getCount() > 0) {
					noFilteredData = true;
				} else {
					noData = true;
				}
			} else {
				noData = false;
				noFilteredData = false;
			}

			getActivity().invalidateOptionsMenu();

		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}

		}
	}

	/**
	 * True only when none of the three types is checked; getDataFromDB then keeps every row, the
	 * same as all checked.
	 */
	private boolean isAllFiltersUnchecked() {
		return ((!mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.ANALYSIS)) && (!mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.NEWS)) && (!mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.COMMENTS)));
	}

	/**
	 * Asks the service for rows older than the current paging position. Integer.valueOf throws
	 * NumberFormatException if lastIndex is not an integer string. The reply arrives as
	 * ACTION_GET_NEXT_SAVED_ITEMS_BLOCK.
	 */
	private void getNextItemsBlock() {

		Intent intent = new Intent("com.quaterex.investing.ACTION_GET_NEXT_SAVED_ITEMS_BLOCK");
		intent.putExtra("INTENT_SAVED_ITEM_TIMESTAMP", String.valueOf(lastTimestamp));
		intent.putExtra("INTENT_SAVED_LAST_INDEX", Integer.valueOf(lastIndex));

		android.support.v4.app.WakefulIntentService.sendWakefulWork(getActivity(), intent);
	}

	public void startEditMode() {

		isEditMode = true;
		deletedItems.clear();
		// ArrayList.clone is shallow: the snapshot is a separate list, so removals from savedItems
		// leave it intact, but it shares the same SavedItem objects.
		originalSavedItems = new ArrayList<>((ArrayList<SavedItem>) savedItems.clone());
		listAdapter.notifyDataSetChanged();
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * With save true, deletedItems is sent to the service under a progress dialog. The dialog
	 * check stops a second request while one is still showing. With save false, savedItems is
	 * replaced by a copy of the snapshot. Either way edit mode ends first, so the adapter hides
	 * delete controls on the next bind.
	 */
	public void endEditMode(boolean save) {

		isEditMode = false;

		if (save) {
			if (deletedItems.size() > 0) {
				getActivity().invalidateOptionsMenu();
			}
			if (deleteDialog == null || !deleteDialog.isShowing()) {
				deleteDialog = ProgressDialog.show(getContext(), "",
					meta.getTerm(R.string.saving_changes));
				Intent deleteIntent = new Intent("com.quaterex.investing.ACTION_DELETE_SAVED_ITEM");
				// The pending list travels as a Serializable extra; the receiver clears
				// deletedItems after the service answers.
				deleteIntent.putExtra("INTENT_SAVED_ITEM_DATA", deletedItems);
				WakefulIntentService.sendWakefulWork(getActivity(), deleteIntent);
			}
		} else {
			if (originalSavedItems != null) {
				// savedItems is reassigned, not refilled. The adapter reads the field on each
				// call, so notifyDataSetChanged picks up the restored list.
				savedItems = new ArrayList<>((ArrayList<SavedItem>) originalSavedItems.clone());
				deletedItems.clear();
				listAdapter.notifyDataSetChanged();
				getActivity().invalidateOptionsMenu();
			}
		}
	}

	private void showNoDataView() {

		// Forced to true even when called for filtered-out results, so the action bar and the
		// scroll listener treat the list as empty.
		noData = true;
		getActivity().invalidateOptionsMenu();
		loadingSpinner.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		TextView noDataText = (TextViewExtended) rootView.findViewById(R.id.no_data_text);
		TextView signInButton = (TextViewExtended) rootView.findViewById(R.id.signin_button);
		noDataLayout.setVisibility(View.VISIBLE);
		// Pull-to-refresh is switched off here and turned back on only by initView on the next
		// resume.
		listViewLayout.setEnabled(false);

		if (mApp.isLoggedIn()) {
			// The filter-specific message is set only for filtered-out results. Otherwise the
			// layout's default text is shown.
			if (defaultNoDataText == null) {
				defaultNoDataText = noDataText.getText();
			}
			if (noFilteredData) {
				noDataText.setText(meta.getTerm(R.string.saved_items_filters_non));
			} else {
				noDataText.setText(defaultNoDataText);
			}
			signInButton.setVisibility(View.GONE);
		} else {
			signInButton.setVisibility(View.VISIBLE);
			// On tablets the login screen opens inside the menu fragment of the tablet activity;
			// elsewhere a separate sign-in screen is started.
			signInButton.setOnClickListener(v -> {
				// track sign in click
				AppUtils.setSignInSource("Saved Items Sign In");

				if (AppUtils.isTablet) {
					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
				} else {
					moveToSignInActivity(null);
				}
			});
		}
	}

	/**
	 * Adapter class for Saved Items list view
	 */
	private class SavedItemsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The adapter holds no data of its own and always reads the fragment's current
			// savedItems list.
			return savedItems.size();
		}

		@Override
		public Object getItem(int position) {
			return savedItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever an item is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final SavedItemsViewHolder holder;

			// A new row view is inflated only when none is recycled; its child views are cached in
			// a holder stored as the tag.
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.saved_items_list_item, null);
				holder = new SavedItemsViewHolder();
				holder.itemIcon = (ImageView) convertView.findViewById(R.id.saved_items_icon);
				holder.itemTitle = (TextViewExtended) convertView.findViewById(R.id.saved_items_item_title);
				holder.itemDescription = (TextViewExtended) convertView.findViewById(R.id.saved_items_item_description);
				holder.itemTimeTitle = (TextViewExtended) convertView.findViewById(R.id.saved_items_item_time_title);
				holder.deleteItemLayout = (RelativeLayout) convertView.findViewById(R.id.delete_item_layout);
				holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_item);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.saved_items_item_container);

				convertView.setTag(holder);
			} else {
				holder = (SavedItemsViewHolder) convertView.getTag();
			}

			// Set type icon
			switch (savedItems.get(position).getType()) {
				case COMMENTS:
					holder.itemIcon.setImageResource(R.drawable.icn_save_items_comments);
					break;
				case NEWS:
					holder.itemIcon.setImageResource(R.drawable.icn_news_fix);
					break;
				case ANALYSIS:
					holder.itemIcon.setImageResource(R.drawable.ic_analysis_alert);
					break;
			}

			// Remove/Redirect mode
			if (isEditMode) {
				holder.deleteItemLayout.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(view -> {
					// The position is captured at bind time. notifyDataSetChanged rebinds every
					// visible row, so rows below the removed one get listeners with their new
					// positions.
					deletedItems.add(savedItems.get(position));
					savedItems.remove(position);
					notifyDataSetChanged();
				});
				holder.itemLayout.setOnClickListener(null);

			} else {
				holder.deleteItemLayout.setVisibility(View.GONE);

				// Redirection
				holder.itemLayout.setOnClickListener(view -> {
					ScreenNameBuilder builder = new ScreenNameBuilder();
					builder.add(ScreenType.SAVED_ITEMS.getScreenName());
					builder.add("Article\"");

					switch (savedItems.get(position).getType()) {
						case COMMENTS:
							Intent commentsActivity = new Intent(getActivity(), CommentsActivity.class);
							// The placeholder marker in the title term is replaced with an empty
							// string, leaving the generic comments title.
							commentsActivity.putExtra("activity_title", meta.getTerm(R.string.comments_specific_screen_title).replace("*xxx*", ""));
							commentsActivity.putExtra("STARTED_FROM_SAVED_ITEMS", true);
							// Comment ids are parsed to long; a non-numeric id throws
							// NumberFormatException here.
							commentsActivity.putExtra(IntentConsts.INTENT_COMMENT_ID, Long.parseLong(SavedItemsFragment.this.savedItems.get(position).getItemId()));
							commentsActivity.putExtra(IntentConsts.INTENT_LANGUAGE_ID, SavedItemsFragment.this.savedItems.get(position).getLangId());
							if (AppUtils.isTablet) {
								// The tablet comment screen receives item_id together with every
								// extra built for the phone intent.
								Bundle bundle = new Bundle();
								bundle.putLong("item_id", Long.parseLong(SavedItemsFragment.this.savedItems.get(position).getItemId()));
								bundle.putAll(commentsActivity.getExtras());
								((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.SAVED_ITEM_COMMENT_FRAGMENT_TAG, bundle);
							} else {
								startActivity(commentsActivity);
							}
							break;
						case ANALYSIS:
							new Tracking(getActivity()).setScreenName(builder.toString()).sendScreen();
							if (AppUtils.isTablet) {
								// On tablets the article opens through startArticleFragmentByType;
								// the final flag is true for analysis and false for news.
								startArticleFragmentByType(Long.parseLong(savedItems.get(position).getItemId()), meta.getTerm(R.string.saved_items), ScreenType.SAVED_ITEMS.getScreenId(), 0, savedItems.get(position).getLangId(), null, true);
							} else {
								Bundle args = new Bundle();
								args.putString("activity_title", meta.getTerm(R.string.saved_items));
								args.putBoolean("IS_ANALYSIS_ARTICLE", true);
								args.putString("INTENT_ANALYTICS_SOURCE", "Saved Items - Analysis");
								args.putLong("item_id", Long.valueOf(savedItems.get(position).getItemId()));
								args.putInt("screen_id", ScreenType.SAVED_ITEMS.getScreenId());
								args.putInt(IntentConsts.INTENT_LANGUAGE_ID, savedItems.get(position).getLangId());
								moveTo(FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG, args);
							}
							break;
						case NEWS:
							new Tracking(getActivity()).setScreenName(builder.toString()).sendScreen();
							if (AppUtils.isTablet) {
								startArticleFragmentByType(Long.parseLong(savedItems.get(position).getItemId()), meta.getTerm(R.string.saved_items), ScreenType.SAVED_ITEMS.getScreenId(), 0, savedItems.get(position).getLangId(), null, false);
							} else {
								Bundle args = new Bundle();
								args.putString("activity_title", meta.getTerm(R.string.saved_items));
								args.putBoolean("IS_ANALYSIS_ARTICLE", false);
								args.putString("INTENT_ANALYTICS_SOURCE", "Saved Items - Article");
								args.putLong("item_id", Long.valueOf(savedItems.get(position).getItemId()));
								args.putInt("screen_id", ScreenType.SAVED_ITEMS.getScreenId());
								args.putInt(IntentConsts.INTENT_LANGUAGE_ID, savedItems.get(position).getLangId());
								moveTo(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, args);
							}
							break;
					}
				});
			}

			holder.itemTitle.setText(savedItems.get(position).getTitle());

			// No author line is shown when the author is null, empty or a single space.
			if (savedItems.get(position).getAuthor() == null || savedItems.get(position).getAuthor().length() <= 0 || savedItems.get(position).getAuthor().equals(" ")) {
				holder.itemDescription.setVisibility(View.GONE);
			} else {
				holder.itemDescription.setVisibility(View.VISIBLE);
				holder.itemDescription.setText(meta.getTerm(R.string.broker_by) + " " + savedItems.get(position).getAuthor());
			}

			// Creation timestamps are stored in seconds and multiplied by 1000 for the
			// millisecond-based formatter.
			holder.itemTimeTitle.setText(AppUtils.formatDate(savedItems.get(position).getCreationTimestamp() * 1000, "yyyy-MM-dd HH:mm", mApp));

			return convertView;
		}

		class SavedItemsViewHolder {

			ImageView itemIcon;
			TextViewExtended itemTitle;
			TextViewExtended itemDescription;
			TextViewExtended itemTimeTitle;
			RelativeLayout deleteItemLayout;
			ImageView deleteButton;
			LinearLayout itemLayout;

		}
	}

	/**
	 * Returns the "off" drawable when the type filter has no effect, meaning all types or none are
	 * checked, or when mApp is null. A mixed selection, for example only NEWS checked, returns the
	 * "on" drawable.
	 */
	public int getFilterIcon() {
		// If all options are unselected or if all options are selected: show unselected
		if (mApp == null || (!mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.ANALYSIS) && !mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.NEWS) && !mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.COMMENTS)) || (mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.ANALYSIS) && mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.NEWS) && mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.COMMENTS))) {
			return R.drawable.btn_filter_off_down;
		} else {
			return R.drawable.btn_filter_on_down;
		}
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder adBuilder) {
		// The server code of the saved-items entity is turned into a string by concatenation and
		// sent as the MMT_ID targeting value.
		adBuilder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.SAVED_ITEMS.getServerCode() + "");
	}
}
