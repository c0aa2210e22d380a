/*
 * Shows the user's non-local portfolios in a drag-sortable list where rows can be renamed in
 * place, reordered by a handle, or deleted after a confirmation dialog. Rows are read from Realm
 * into PortfolioItem copies when the view is created, and the inner adapter records a reorder
 * flag, the ids of deleted rows and URL-encoded new names as the user edits. commitChanges reads
 * that state. If anything changed, it clears the active portfolio when that portfolio was deleted,
 * hands all the changes to a wakeful service and shows a blocking progress dialog. A local
 * broadcast receiver registered in onStart waits for the result, closes the dialog, returns to the
 * previous fragment and shows a snackbar; a result that arrives in the background is held and
 * replayed in onResume.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.enums.PortfolioObject;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.ui.dragdrop.DragStartListener;
import com.quaterex.investing.ui.dragdrop.ItemTouchCallback;
import com.quaterex.investing.ui.dragdrop.ItemTouchHelperAdapter;
import com.quaterex.investing.ui.dragdrop.ItemTouchViewHolder;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.PortfolioContainer;
import com.quaterex.investing.ui.fragments.datafragments.PortfoliosListFragment.PortfolioItem;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.RealmResults;

/**
 * Lets the user reorder, rename and delete portfolios.
 */
public class PortfoliosListEditFragment extends BaseRealmFragment implements
																  DragStartListener{

	/**
	 * Non-null exactly while a save waits for its result; both the receiver and onStop test it to
	 * decide whether the receiver stays registered.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Built in onActivityCreated; commitChanges and the delete dialog use it, so they must run
	 * after that.
	 */
	PortfolioEditDragSortAdapter adapter;
	private ItemTouchHelper mItemTouchHelper;

	/**
	 * Filled by getDataFromDB in onCreateView and handed to the adapter as the same list object,
	 * so the adapter's swaps and removals change this list.
	 */
	private List<PortfolioItem> portfoliosList;

	/**
	 * Holds a result broadcast received while the fragment was not resumed; onResume consumes it
	 * once.
	 */
	private Intent pendingEditResult;

	private   BroadcastReceiver editPortfolioReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// One-shot: while a save is pending, the receiver unregisters itself on the first
			// broadcast it gets, including the quotes-update action, which also closes the progress
			// dialog and leaves the screen. A quotes update before any save is ignored.
			if (!"com.quaterex.investing.ACTION_EDIT_PORTFOLIO".equals(intent.getAction()) && mProgressDialog == null) {
				return;
			}
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(editPortfolioReceiver);
			// A result that comes while the screen is in the background is kept and shown on
			// resume.
			if (!isResumed()) {
				pendingEditResult = intent;
				return;
			}
			closeProgressDialog();
			((PortfolioContainer)getParentFragment()).showPreviousFragment();
			String action = intent.getAction();
			// Only the edit action gets a snackbar, and a missing success extra counts as failure
			// because the default is false.
			if ("com.quaterex.investing.ACTION_EDIT_PORTFOLIO".equals(action)) {
				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)){
					mApp.showSnackbar(getView(), meta.getTerm(R.string.portfolio_update_success));
				} else {
					mApp.showSnackbar(getView(), meta.getTerm(R.string.not_all_operations_were_executed_successfully));
				}
			}

		}
	};
	/**
	 * The delete icon tap and the swipe dismiss both go through this listener to the confirm
	 * dialog, so no row is removed without confirmation.
	 */
	private deletePortfolioItemListener deletePortfolioItemListener = new deletePortfolioItemListener() {
		@Override
		public void onPortfolioItemDelete(int position) {
			showConfirmDeletePortfolioDialog(position);
		}

	};

	/**
	 * The dialog can't be cancelled, so the user stays on the screen until the result closes it;
	 * setting the field also keeps the receiver registered through onStop.
	 */
	private void showProgressDialog() {
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage(meta.getTerm(R.string.saving_changes));
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	// Save the new positions of the portfolios, the deleted elements and the renames.
	private void uploadDataToServer(ArrayList<String> portfoliosPositionList, ArrayList<String> deletedItemsList,
									Bundle rename) {
		showProgressDialog();

		// One intent carries the whole edit: the ordered ids of every remaining row, the deleted
		// ids and the renames.
		Intent wakedIntent = new Intent("com.quaterex.investing.ACTION_EDIT_PORTFOLIO");
		wakedIntent.putStringArrayListExtra("INTENT_PORTFOLIO_POSITION_LIST",
				portfoliosPositionList);
		wakedIntent.putStringArrayListExtra("INTENT_DELETED_PORTFOLIO_LIST",
				deletedItemsList);
		wakedIntent.putExtra("INTENT_RENAME_PORTFOLIO_BUNDLE", rename);

		// editPortfolioReceiver then waits for an ACTION_EDIT_PORTFOLIO broadcast to close the
		// dialog and leave the screen.
		WakefulIntentService.sendWakefulWork(getActivity(),
				wakedIntent);
	}

	/**
	 * Holds the edit state until commit: the shared item list, deleted ids as strings, renames
	 * keyed by id string, and a reorder flag.
	 */
	public class PortfolioEditDragSortAdapter extends RecyclerView.Adapter<PortfolioEditDragSortAdapter.PortfolioEditHolder> implements
                                                                                                                 ItemTouchHelperAdapter {

		private List<PortfolioItem> portfoliosItems;
		private ArrayList<String> deletedItems;
		private final DragStartListener mDragStartListener;
		private deletePortfolioItemListener deletePortfolioItemListener;
		/**
		 * Key is the portfolio id as a string and the value is the encoded new name; renaming the
		 * same row again overwrites the earlier entry.
		 */
		private Bundle renamePortfolioBundle;
		/**
		 * Set on any move, even if the row is later dragged back to its old place, so commit still
		 * uploads the order.
		 */
		private boolean isReordered;


		public PortfolioEditDragSortAdapter(List<PortfolioItem> items, DragStartListener dragStartListener, deletePortfolioItemListener deletePortfolioItemListener1) {
			portfoliosItems = items;
			mDragStartListener = dragStartListener;
			deletePortfolioItemListener = deletePortfolioItemListener1;
			// Each new adapter starts with empty edit state, so a rebuilt view forgets edits made
			// before.
			deletedItems = new ArrayList<>();
			renamePortfolioBundle = new Bundle();
			isReordered = false;
		}


		@Override
		public PortfolioEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.portfolio_list_edit_item,
					parent, false);
			PortfolioEditHolder rowHolder = new PortfolioEditHolder(rowView);
			return rowHolder;
		}

		public class PortfolioEditHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder{
			public EditTextExtended portfolio_name;
			public ImageView portfolioType;
			public ImageView handle;
			public ImageView deletePortfolioIcon;
			/**
			 * Kept on the holder so a rebind can detach the previous watcher before adding a new
			 * one.
			 */
			public MutableWatcher watcher;

			public PortfolioEditHolder(View itemView) {
				super(itemView);
				deletePortfolioIcon = (ImageView) itemView.findViewById(
						R.id.removeHandleIcon);
				handle = (ImageView) itemView.findViewById(
						R.id.handle);
				portfolioType = (ImageView) itemView.findViewById(
						R.id.portfolio_type);
				portfolio_name = (EditTextExtended) itemView.findViewById(
						R.id.portfolioName);

				//Disable copy cut paste support
				portfolio_name.setLongClickable(false);
			}

			/**
			 * Drag finished: restores the normal background and re-enables the name field that
			 * onItemSelected disabled.
			 */
			@Override
			public void onItemClear() {
					itemView.setBackgroundResource(R.drawable.bg_quote_pixel_up);
					portfolio_name.setEnabled(true);
			}

			@Override
			public void onItemSelected() {//Drag start
				// The name field is disabled for the whole drag and re-enabled in onItemClear.
				itemView.setBackgroundResource(R.drawable.dragged_item_bg);
				portfolio_name.requestFocus();
				portfolio_name.setEnabled(false);
			}
		}

		@Override
		public void onBindViewHolder(final PortfolioEditHolder holder, int position) {
			PortfolioItem portfolioItem = portfoliosItems.get(position);
			// setText runs before this bind's watcher is attached, but the watcher from an earlier
			// bind of a recycled row still listens and sees the new text; it equals the item's name,
			// so it records no rename.
			holder.portfolio_name.setText(portfolioItem.getName());
			//Register change listener in order to save changes.
			if (holder.watcher != null) {
				holder.portfolio_name.removeTextChangedListener(holder.watcher);
			}
			// The watcher reads the holder's adapter position when the text changes, not at bind
			// time, so it follows the row after moves.
			holder.watcher = new MutableWatcher(holder);
			holder.portfolio_name.addTextChangedListener(holder.watcher);

			// Only the HOLDINGS type gets the holdings icon; any other type, including null, shows
			// the watchlist icon.
			holder.portfolioType.setImageResource(
					PortfolioTypesEnum.HOLDINGS.name().equals(
							portfoliosItems.get(position).getType()) ? R.drawable.icn_holdings :
							R.drawable.icn_watchlist
			);

			//Not ordered if only 1 (we cant see the handle).
			holder.handle.setVisibility(portfoliosItems.size()>1?View.VISIBLE:View.GONE);

			// The tag carries the holder so the click reads its current adapter position; the
			// bind-time position goes stale after moves and deletions.
			holder.deletePortfolioIcon.setTag(holder);
			holder.deletePortfolioIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new Tracking(getContext()).setCategory("Portfolio")
							.setAction("Main List")
							.setLabel("Edit - Delete Portfolio")
							.sendEvent();

					final PortfolioEditHolder viewHolder = (PortfolioEditHolder) v.getTag();
					deletePortfolioItemListener.onPortfolioItemDelete(viewHolder.getAdapterPosition());
				}
			});
			holder.handle.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A drag starts on touch-down on the handle; returning false leaves the event
					// to other handlers as well.
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
						mDragStartListener.onStartDrag(holder);
					}
					return false;
				}
			});
		}

		class MutableWatcher implements TextWatcher {
			PortfolioEditHolder holder;

			public MutableWatcher(PortfolioEditHolder itemHolder) {
				this.holder = itemHolder;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String currentName = s.toString();
				// Only text that differs from the stored name counts as a rename, so setting the
				// same name during a bind records nothing.
				if (!portfoliosItems.get(holder.getAdapterPosition()).getName().equals(currentName))
				{
					try {
						//Change current name of the element in the array list.
						portfoliosItems.get(holder.getAdapterPosition())
								.setName(currentName);
						// URLEncoder turns spaces into "+", which the replace turns back into
						// spaces; for example "Tech & AI" becomes "Tech %26 AI". A typed "+" is
						// encoded as "%2B", so the replace leaves it alone.
						String encodedPortfolioRename =
								URLEncoder.encode(currentName, "UTF-8").replace("+", " ");

						//Save the changed in the bundle.
						renamePortfolioBundle.putString(
								portfoliosItems.get(holder.getAdapterPosition()).getId()+"",
								encodedPortfolioRename);

					} catch (UnsupportedEncodingException e) {
						// Every Java platform must support UTF-8, so this branch is not reached in
						// practice.
						e.printStackTrace();
					}
				}
			}

		}

		/**
		 * The id is recorded before removal; the row disappears at once, but the deletion only
		 * reaches the server through commitChanges.
		 */
		public void deleteItem(int position) {
			deletedItems.add(portfoliosItems.get(position).getId()+"");
			portfoliosItems.remove(position);
			notifyItemRemoved(position);
		}

		/*
		* Check if order is changed
		* return: List contains the changed List
		* return : bundle contains the changed portfolio names.
		* return : deleted list of all deleted portfolios.
		* */

		//Public methods.
		public List<PortfolioItem> getChangedList(){
			// Returns the adapter's own list, not a copy, in its current display order.
			return portfoliosItems;
		}

		public Bundle getRenameBundle(){
			return renamePortfolioBundle;
		}

		public ArrayList<String> getDeletedList(){
			return deletedItems;
		}

		public boolean isOrderStateChanged(){
			return isReordered;
		}

		//Implement ItemTouchHelperAdapter
		@Override
		public int getItemCount() {
			return portfoliosItems.size();
		}

		/**
		 * A swipe does not remove the row here; it opens the confirm dialog, whose cancel and back
		 * paths rebind the row to bring it back.
		 */
		@Override
		public void onItemDismiss(int position) {
			deletePortfolioItemListener.onPortfolioItemDelete( position);
		}

		@Override
		public void onItemMove(int fromPosition, int toPosition) {
			// A swap matches a move of one step; a jump of more than one would swap the two ends.
			// For example, moving 0 to 2 in [A,B,C] gives [C,B,A], not [B,C,A].
			Collections.swap(portfoliosItems, fromPosition, toPosition);
			notifyItemMoved(fromPosition, toPosition);
			isReordered = true;
		}

		public void onDrop(int startPosition, int endPosition) {
		}
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			// dismiss() removes the dialog's window; dropping the reference lets a later
			// showProgressDialog create a new one.
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Nothing is sent unless the order moved, a name changed or a row was deleted; otherwise the
	 * screen just closes.
	 */
	public void commitChanges() {
		//changedPortfolios holds the portfolios in their new order.
		List<PortfolioItem> changedPortfolios = adapter.getChangedList();

		Bundle renamePortfolios = adapter.getRenameBundle();

		ArrayList<String> deletedPortfolios =
				adapter.getDeletedList();

		if (adapter.isOrderStateChanged() || renamePortfolios.size()>0 || deletedPortfolios.size()>0) {

			//need to be handled before the server call.
			for(String portfolioID: deletedPortfolios){
				// Ids are compared as strings, matching the form in which deleteItem stored them.
				if(mApp.getActivePortfolio()!=null && mApp.getActivePortfolio().getId().equals(portfolioID)){
					mApp.setPortfolio((PortfolioObject) null);
				}
			}

			// Every remaining id goes in display order, not only moved ones. Dragging the third
			// row of [10,20,30] to the top swaps 2↔1 then 1↔0, giving ["30","10","20"].
			ArrayList<String> idsList = new ArrayList<>();
			for(PortfolioItem i:changedPortfolios){
				idsList.add(i.getId()+"");
			}

			//uploadDataToServer sends the changes. Once it is done the broadcast receiver
			//closes the fragment.
			uploadDataToServer(idsList, deletedPortfolios, renamePortfolios);
		} else {
			//No changes
			((PortfolioContainer) getParentFragment()).showPreviousFragment();
		}
	}

	// Load the non-local portfolios from the database.
	public void getDataFromDB() {
        // A new list on each call, so recreating the view reloads from the database and drops
        // unsaved edits.
        portfoliosList = new ArrayList<>();
        // The query already keeps only records whose isLocal is false, sorted by order; the check
        // in the loop repeats that filter.
        RealmResults<RealmPortfolioItem> portfolioItems = RealmManager.getUIRealm().where( RealmPortfolioItem
                .class).equalTo("isLocal", false).findAll().sort("order");
        for (RealmPortfolioItem realmPortfolioItem : portfolioItems) {
            if(!realmPortfolioItem.isLocal()) {
                // Copies the fields into a plain PortfolioItem, so renames and moves change these
                // copies rather than the Realm records.
                PortfolioItem data = new PortfolioItem(realmPortfolioItem.getId(), realmPortfolioItem.getName(), realmPortfolioItem.
                    getType(), realmPortfolioItem.getSymbols(), realmPortfolioItem.getLastUpdated(), realmPortfolioItem.getSums(), realmPortfolioItem
                    .getTradenow(), realmPortfolioItem.getOrder());
                portfoliosList.add(data);
            }
        }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View v = getView();
		RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.edit_list);

		// portfoliosList was loaded in onCreateView, which runs before this method.
		adapter = new PortfolioEditDragSortAdapter(portfoliosList,
				PortfoliosListEditFragment.this,
				deletePortfolioItemListener);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);


		// mItemTouchHelper must be set here, because onStartDrag calls startDrag on it.
		ItemTouchCallback callback = new ItemTouchCallback(adapter);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(recyclerView);
	}

	// ----------------------------------------------------------------------------------------
	// Lifecycle
	// ----------------------------------------------------------------------------------------
	@Override
	public int getFragmentLayout() {
		return R.layout.portfolios_quote_list_edit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Loading before the layout is inflated means the list is ready when onActivityCreated
		// builds the adapter.
		getDataFromDB();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Listens for both the quotes-update and edit-result actions; the receiver decides which
		// ones it handles.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QOUTES_FROM_DB");
		filter.addAction("com.quaterex.investing.ACTION_EDIT_PORTFOLIO");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(editPortfolioReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pendingEditResult != null) {
			// The field is cleared before posting, so each held result is replayed only once.
			final Intent result = pendingEditResult;
			pendingEditResult = null;
			// Shown once the resume is over: going back pops the container's back stack, which
			// its fragment manager refuses while it is still resuming this fragment.
			getView().post(() -> editPortfolioReceiver.onReceive(getContext(), result));
		}
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		// Hides the keyboard before the drag starts; when no view has focus, a new View is used so
		// getWindowToken has an object to be called on.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getActivity().getCurrentFocus();
		if (view == null) {
			view = new View(getActivity());
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with registration in onStart; the receiver may have already unregistered itself
		// after a result. While a save waits for its result the receiver stays, so the result
		// is not missed in the background.
		if (mProgressDialog == null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(editPortfolioReceiver);
		}
	}

	public interface deletePortfolioItemListener{
		void onPortfolioItemDelete(int position);
	}

	/**
	 * The position is captured when the dialog opens; the delete, cancel and back paths all act on
	 * it.
	 */
	public  void showConfirmDeletePortfolioDialog(final int position){
		final AlertDialog alertDialog;

		int style;
		// A dark or light Holo dialog style is chosen to match the app theme.
		if (mApp.isDarkTheme()) {
			style = android.R.style.Theme_Holo_Dialog;
		} else {
			style = android.R.style.Theme_Holo_Light_Dialog;
		}
		//1. Create the custom dialog layout
		View v = getLayoutInflater().inflate(R.layout.confirm_delete_portfolio_dialog, null);
		//2. Get the layout elements

		TextView tvBody = (TextView)v.findViewById(R.id.tvDialogBody);
		tvBody.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_text)));

		TextView title =(TextViewExtended)v.findViewById(com.quaterex.investingCN.R.id.title);
		TextView cancel =(TextViewExtended)v.findViewById(R.id.cancelButton);
		TextView createBtn = (TextViewExtended)v.findViewById(R.id.createButton);

		createBtn.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_yes)));

		//3. Set up the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper(getActivity(), style));
		builder.setCancelable(false);
		builder.setView(v);
		alertDialog = builder.create();

		//Set dialog elements text
		cancel.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_cancel)));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebinding the row redraws a row that a swipe had moved out of view.
				adapter.notifyItemChanged(position);
				alertDialog.cancel();
			}
		});

		title.setText(meta.getTerm(getString(R.string.portfolio_edit_delete_popup_title)));

		// Asks the system to keep the soft keyboard shown while the dialog is open.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		//4. Show dialog
		alertDialog.show();

		//5. createBtn listener: delete the portfolio and close the dialog.
		createBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// deleteItem removes the row and records its id for commit.
				adapter.deleteItem(position);
				alertDialog.dismiss();
			}
		});

		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back acts like cancel: the row is redrawn and nothing is deleted.
					adapter.notifyItemChanged(position);
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});

	}

}
