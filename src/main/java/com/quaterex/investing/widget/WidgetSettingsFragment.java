/*
 * Lets the user choose which synced watchlist feeds the home-screen widget, or create one when
 * none exists. The label starts from an intent extra or from Realm. A tap either sends a
 * logged-out user to sign in or opens a single-choice dialog. A pick moves the Realm
 * isWidgetPortfolio flag, stores the id on the app and asks a wakeful service for that watchlist's
 * quotes. When the quotes broadcast arrives, an update is sent to WidgetProvider. Each local
 * receiver unregisters itself after one broadcast, and onPause unregisters all three again.
 */
package com.quaterex.investing.widget;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.support.v4.app.WakefulIntentService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class WidgetSettingsFragment extends BaseRealmFragment {
	
	private RelativeLayout watchlistButton;
	private TextViewExtended selectedItemText;
	private ProgressBar progressBar;
	/**
	 * Parallel to portfolioIds, index for index, as filled by loadWatchlists; both are null when
	 * there is no synced watchlist.
	 */
	private String[] portfolioNames;
	private String[] portfolioIds;
	/**
	 * Position in the arrays preselected in the dialog; 0 both when the first watchlist is flagged
	 * and when none is.
	 */
	private int selectedIndex;
	/**
	 * Kept as a field so createPortfolioReceiver can read the typed name after the create dialog
	 * is gone.
	 */
	private EditText portfolioNameInput;
	/**
	 * Stops the tablet path from opening the dialog a second time if the portfolios broadcast
	 * arrives again.
	 */
	boolean watchlistDialogShown=false;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View viewRoot = super.onCreateView(inflater, container, savedInstanceState);

		watchlistButton = (RelativeLayout) viewRoot.findViewById(R.id.watchlist_btn);		
		((TextViewExtended)viewRoot.findViewById(R.id.watchlist_title)).setText(meta.getTerm(R.string.watchlist));
		
		selectedItemText = (TextViewExtended)viewRoot.findViewById(R.id.watchlist_selected_item);
		progressBar= (ProgressBar) viewRoot.findViewById(R.id.progress_bar);
		
		// The intent extra wins. Without it the name comes from Realm, and that lookup may flag a
		// watchlist as the widget's as a side effect.
		String widgetPortfolioName = getActivity().getIntent().getStringExtra("WIDGET_SELECTED_PORTFOLIO_NAME")==null ? findWidgetPortfolioName():getActivity().getIntent().getStringExtra("WIDGET_SELECTED_PORTFOLIO_NAME");
		if(!TextUtils.isEmpty(widgetPortfolioName)){
			selectedItemText.setText(widgetPortfolioName);
		} else {
			// A null or empty name falls back to a prompt, which differs for signed-in and
			// signed-out users.
			selectedItemText.setText(meta.getTerm(mApp.isLoggedIn() ? R.string.Choose_watchlist : R.string.sign_in_watchlist));
		}

		watchlistButton.setOnClickListener(v -> {
			if (mApp.isLoggedIn()) {
				showWatchlistDialog();
			} else {
				// A tablet opens the login fragment inside the same activity and resets the
				// pending sign-in flags first. A phone leaves for the sign-in activity and
				// finishes this one.
				if(AppUtils.isTablet){
					AppUtils.pendingSignInAction = false;
					AppUtils.pendingSignInResult = false;
				
					Bundle bundle = new Bundle();
					bundle.putBoolean("WIDGET_SETTINGS_START_SIGN_IN_DIALOG",true);
					((LiveActivityTablet)getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putBoolean("WIDGET_SETTINGS_START_SIGN_IN_DIALOG",true);
					moveToSignInActivity(bundle);
					getActivity().finish();
				}
			}
		});

		return viewRoot;
	}
	
	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(portfoliosReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(createPortfolioReceiver);
		// quotesReceiver was registered through the application context. LocalBroadcastManager
		// keeps one instance per process, so this unregister reaches the same registration.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(quotesReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(AppUtils.isTablet){
			// On tablets the dialog is shown once the portfolios have been fetched
			if(getArguments() != null && getArguments().getBoolean("WIDGET_OPEN_WATCHLIST_DIALOG",false)){
				// The service is asked for fresh portfolios. The dialog opens from
				// portfoliosReceiver once the matching broadcast arrives, not here.
				requestPortfolios();

				IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_PORTFOLIOS");
				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(portfoliosReceiver, intentFilter);
			}
		}else{
			if(getActivity().getIntent().getBooleanExtra("WIDGET_OPEN_WATCHLIST_DIALOG", false)){
				showWatchlistDialog();
				// Removing the extra keeps a later onResume on the same intent from reopening the
				// dialog.
				getActivity().getIntent().removeExtra("WIDGET_OPEN_WATCHLIST_DIALOG");
			}
		}
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.widget_settings_fragment;
	}
	
	/**
	 * Returns the name of the watchlist flagged for the widget. If none is flagged, the first
	 * synced (non-local) watchlist is flagged in a transaction and its name returned. Returns null
	 * when there is no synced watchlist at all.
	 */
	private String findWidgetPortfolioName(){
		Realm realm = RealmManager.getUIRealm();
		RealmQuery<RealmPortfolioItem> query = realm.where(RealmPortfolioItem.class).equalTo("type", PortfolioTypesEnum.WATCHLIST.name());
		query.equalTo("isWidgetPortfolio", true);
		RealmPortfolioItem portfolio = query.findFirst();
		if(portfolio==null){
			// No widget watchlist yet: take the first synced watchlist
			RealmPortfolioItem firstWatchlist = realm.where(RealmPortfolioItem.class).equalTo("type", PortfolioTypesEnum.WATCHLIST.name()).equalTo("isLocal", false).findFirst();
			if(firstWatchlist!=null){
				realm.beginTransaction();
				firstWatchlist.setWidgetPortfolio(true);
				realm.commitTransaction();
				return firstWatchlist.getName();
			}
		} else {
			return portfolio.getName();
		}
		return null;
	}
	
	/**
	 * Rebuilds the two arrays from every synced watchlist. If several are flagged, the loop keeps
	 * the last flagged index.
	 */
	private void loadWatchlists() {

		selectedIndex=0;
		portfolioNames = null;
		portfolioIds = null;

		RealmResults<RealmPortfolioItem> results = null;

		Realm realm = RealmManager.getUIRealm();
		RealmQuery<RealmPortfolioItem> query = realm.where(RealmPortfolioItem.class);
		query.equalTo("type", PortfolioTypesEnum.WATCHLIST.name());
		query.equalTo("isLocal", false);
		results = query.findAll();

		if (results != null && results.size() > 0) {

			portfolioNames = new String[results.size()];
			portfolioIds = new String[results.size()];
			for (int i = 0; i < results.size(); i++) {
				portfolioNames[i] = results.get(i).getName();
				if(results.get(i).isWidgetPortfolio()){
					selectedIndex=i;
				}
				// Ids are kept as strings because they serve as content-provider selection
				// arguments, and they are parsed back with Long.parseLong when picked.
				portfolioIds[i] = results.get(i).getId() + "";
			}
		}
	}
	
	private void showWatchlistDialog() {
		
		loadWatchlists();
		
		// When there is no synced watchlist to choose, the user is offered to create one instead.
		// loadWatchlists clears the arrays first, so an empty query leaves them null.
		if (portfolioIds == null || portfolioIds.length == 0 || portfolioIds == null) {
			showCreatePortfolioDialog();
			return;
		} 
		
		if (portfolioIds != null) {
			
			// Mark the first watchlist for the widget when no later one is selected
			if(portfolioIds!=null && (portfolioIds.length>0) && (selectedIndex<=0)){
				ContentValues values = new ContentValues();
				values.put("widget_selected_item", 1);
				getActivity().getContentResolver().update(InvestingContract.PortfoliosDict.CONTENT_URI, values, "_id=?", new String[] { portfolioIds[0] });
				mApp.setWidgetPortfolioId(portfolioIds[0]);
			}
			
			int style = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
			String watchlistTitle = meta.getTerm(R.string.Choose_watchlist);
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), style));
			builder.setTitle(watchlistTitle);
			
			builder.setCancelable(true);
			// which indexes both parallel arrays, so the name and the id always match.
			builder.setSingleChoiceItems(portfolioNames, selectedIndex, (dialog, which) -> {
				final String portfolioId = portfolioIds[which];

				final Realm realm = RealmManager.getUIRealm();
				
				// The old flag is cleared before the new one is set, so only one item stays
				// flagged. Picking the already-flagged item finds the same object twice and ends
				// with it flagged true.
				realm.executeTransaction(realm1 -> {
					RealmPortfolioItem oldWidgetPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();
					RealmPortfolioItem newWidgetPortfolio = realm.where(RealmPortfolioItem.class).equalTo("id", Long.parseLong(portfolioId)).findFirst();

					if(oldWidgetPortfolio!=null){
						oldWidgetPortfolio.setWidgetPortfolio(false);
					}

					if(newWidgetPortfolio!=null){
						newWidgetPortfolio.setWidgetPortfolio(true);
					}
				});

				selectedItemText.setText(portfolioNames[which]);
				mApp.setWidgetPortfolioId(portfolioId);
				// Dropping the extra makes the cancel listener and later screens read the new
				// choice from Realm.
				getActivity().getIntent().removeExtra("WIDGET_SELECTED_PORTFOLIO_NAME");
				fetchPortfolioQuotes(portfolioId);
				new Tracking(getActivity()).setCategory("Widget").setAction("Switch Watchlist").sendEvent();
				// Cancelling here also fires the cancel listener below, which rewrites the label.
				dialog.cancel();
			});
			
			// Done closes through cancel as well, so the label is refreshed on that path too.
			builder.setPositiveButton(
					meta.getTerm(getString(R.string.portfolio_add_popup_done)),
					(dialog, id) -> dialog.cancel()
			);

			builder.setOnCancelListener(dialog -> {

				// Cancel fires after a pick as well as on dismiss, so the label is rebuilt from
				// the intent or Realm rather than from the pick. A pick removes the intent name,
				// so Realm then supplies the new choice.
				String widgetPortfolioName = getActivity().getIntent().getStringExtra("WIDGET_SELECTED_PORTFOLIO_NAME")==null ? findWidgetPortfolioName():getActivity().getIntent().getStringExtra("WIDGET_SELECTED_PORTFOLIO_NAME");
				String selectedItem = widgetPortfolioName;

				if(selectedItem!=null){
					selectedItemText.setText(selectedItem);
				} else {
					selectedItemText.setText(meta.getTerm(mApp.isLoggedIn() ? R.string.Choose_watchlist : R.string.sign_in_watchlist));
				}

			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
	 * portfoliosReceiver listens for this same action string. The extra asks that pairs be
	 * included.
	 */
	public void requestPortfolios(){
		Intent getPortfoliosIntent = new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIOS");
		getPortfoliosIntent.putExtra("INTENT_INCLUDE_PAIRS", true);
		WakefulIntentService.sendWakefulWork(getActivity(), getPortfoliosIntent);
	}
	
	/**
	 * Builds the name prompt from a custom layout. Touching outside does not close it; Cancel and
	 * the back key dismiss it.
	 */
	public void showCreatePortfolioDialog() {

		int style = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;

		LayoutInflater inflater = getActivity().getLayoutInflater();

		View v = inflater.inflate(R.layout.new_portfolio_dialog, null);

		portfolioNameInput = (EditText) v.findViewById(R.id.edt_add_portfolio);
		TextViewExtended promptTextHeader = (TextViewExtended) v.findViewById(com.quaterex.investingCN.R.id.title);
		TextViewExtended cancelTxt = (TextViewExtended) v.findViewById(R.id.cancelButton);
		TextViewExtended createTxt = (TextViewExtended) v.findViewById(R.id.createButton);
		createTxt.setText(meta.getTerm(getString(R.string.portfolio_create_popup_create)));

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), style));

		builder.setCancelable(false);
		builder.setView(v);
		final AlertDialog dialog = builder.create();
		cancelTxt.setText(meta.getTerm(getString(R.string.portfolio_create_popup_cancel)));
		cancelTxt.setOnClickListener(clickedView -> dialog.dismiss());
		portfolioNameInput.setHint(meta.getTerm(getString(R.string.portfolio_create_popup_text)));
		promptTextHeader.setText(meta.getTerm(getString(R.string.portfolio_create_popup_title)));

		// Asks for the soft keyboard to show as soon as the dialog opens.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		if (!dialog.isShowing()) {
			dialog.show();
		}

		createTxt.setOnClickListener(clickedView -> {
			// With an empty name nothing happens and the dialog stays open.
			if (!TextUtils.isEmpty(portfolioNameInput.getText())) {
				showProgress();

				IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_CREATE_PORTFOLIO");
				// The receiver is registered before the work is sent, so the reply cannot arrive
				// unheard.
				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(createPortfolioReceiver, intentFilter);

				Intent intent = new Intent("com.quaterex.investing.ACTION_CREATE_PORTFOLIO");
				intent.putExtra("portfolioname", portfolioNameInput.getText().toString());

				WakefulIntentService.sendWakefulWork(getActivity(), intent);

				// Only the dialog closes; the progress bar stays until createPortfolioReceiver
				// handles the result.
				dialog.cancel();

			} else {
				return;
			}
		});
		
		dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialogInterface.dismiss();
				return true;
			} else {
				return false;
			}
		});
	}

	/**
	 * One-shot receiver for the tablet flow. After showing the dialog it removes the argument, so
	 * the next onResume does not fetch again.
	 */
	private BroadcastReceiver portfoliosReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
			if(getActivity() != null){
				if(!watchlistDialogShown){
					showWatchlistDialog();
					watchlistDialogShown = true;
				}
				getArguments().remove("WIDGET_OPEN_WATCHLIST_DIALOG");
			}
		}
	};

	private BroadcastReceiver createPortfolioReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);

			// Success needs both the flag and the new id. The new watchlist is then marked for the
			// widget through the content provider and on the app, and labelled with the name still
			// held in the input.
			if (intent.getBooleanExtra("INTENT_CREATE_PORTFOLIO", false) && intent.hasExtra("portfolio_id")) {

				ContentValues values = new ContentValues();
				values.put("widget_selected_item", 1);
				getActivity().getContentResolver().update(InvestingContract.PortfoliosDict.CONTENT_URI, values, "_id=?", new String[] { intent.getStringExtra("portfolio_id") });
				mApp.setWidgetPortfolioId(intent.getStringExtra("portfolio_id"));
				selectedItemText.setText(portfolioNameInput.getText().toString());

				hideProgress();
			} else {
				// Progress is hidden on failure too, which enables the button again.
				hideProgress();
			}

			// The success toast uses the same condition as the branch above.
			if (intent.getBooleanExtra("INTENT_CREATE_PORTFOLIO", false) && intent.hasExtra("portfolio_id")) {
				Toast.makeText(context, meta.getTerm(R.string.portfolio_update_success), Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(context, meta.getTerm(R.string.something_went_wrong_text), Toast.LENGTH_SHORT).show();
			}

		}
	};
	
	/**
	 * Disabling the button blocks a second dialog while a create request is in flight.
	 */
	public void showProgress(){
		watchlistButton.setEnabled(false);
		if(progressBar!=null){
			progressBar.animate();
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress(){
		watchlistButton.setEnabled(true);
		if(progressBar!=null){
			progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Asks the wakeful service for one watchlist's quotes. quotesReceiver hears the result and
	 * triggers the widget refresh. pid is numeric because the ids come from getId().
	 */
	public void fetchPortfolioQuotes(String pid) {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");

		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(quotesReceiver, intentFilter);

		Intent getQuotesIntent = new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");
		getQuotesIntent.putExtra("portfolio_id", Long.parseLong(pid));

		WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), getQuotesIntent);

	}

	/**
	 * The quote data is not read from the intent. Its arrival only triggers the refresh. An
	 * explicit broadcast carries the login, theme, RTL state and widget id so WidgetProvider can
	 * redraw.
	 */
	private BroadcastReceiver quotesReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			
			Intent updatewidgeIntent = new Intent(context, WidgetProvider.class);
			updatewidgeIntent.setAction("com.quaterex.investingCN.WIDGET_ACTION_UPDATE");
			updatewidgeIntent.putExtra("WIDGET_INTENT_APP_IS_LOGGED_IN", mApp.isLoggedIn());
			updatewidgeIntent.putExtra("WIDGET_INTENT_APP_IS_DARK_THEME", mApp.isDarkTheme());
			updatewidgeIntent.putExtra("WIDGET_INTENT_APP_IS_RTL", mApp.isRtl());
			updatewidgeIntent.putExtra(WidgetProvider.widgetIdKey, mApp.getWidgetId());
			getActivity().getApplicationContext().sendBroadcast(updatewidgeIntent);
		}
	};
}
