/*
 * Lets the user choose which non-local watchlist a home-screen portfolio widget shows, or create
 * one when none exists. The choice is written to the isWidgetPortfolio flag in Realm, to a
 * widget_selected_item column through the content resolver and to mApp's widget portfolio id,
 * though not every path writes all three. Picking a watchlist requests its quotes from a wakeful
 * service; when that broadcast arrives, an update intent is sent to PortfolioWidgetProvider. Each
 * receiver unregisters itself on first delivery, and onPause removes all three. A user who is not
 * logged in is sent to sign-in: a login fragment on tablets, or a SignInOutActivity that replaces
 * this screen.
 */
package com.quaterex.investing.view.fragments;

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
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.controller.PortfolioWidgetProvider;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.activities.SignInOutActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.PortfolioTypesEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investingCN.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class WidgetSettingsFragment extends BaseFragment2 {

    /**
     * Parallel to watchlistIds by index. loadWatchlists fills both and leaves them null when there
     * are no non-local watchlists.
     */
    private String[] watchlistNames;
    private String[] watchlistIds;
    private RelativeLayout watchlistButton;
    private TextViewExtended selectedItemText;
    private ProgressBar progressBar;
    /**
     * Index of the flagged watchlist in the arrays, or 0 when none is flagged.
     */
    private int selectedIndex;
    /**
     * Created by showNewPortfolioDialog. createPortfolioReceiver reads its text to show the new
     * portfolio's name.
     */
    private EditText portfolioNameInput;
    /**
     * Stops the tablet path from opening the chooser more than once; nothing in this class resets
     * it to false.
     */
    boolean dialogShown = false;
    // portfolios receiver
    private BroadcastReceiver portfoliosReceiver = new BroadcastReceiver() {

        // Used only on tablets after requestPortfolios. It was registered only when getArguments()
        // was non-null, so removing the flag from the arguments is safe here, and it stops a later
        // onResume from requesting portfolios again.
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
            if (getActivity() != null) {
                if (!dialogShown) {
                    showWatchlistDialog();
                    dialogShown = true;
                }
                getArguments().remove("WIDGET_OPEN_WATCHLIST_DIALOG");
            }
        }
    };

    // create portfolio receiver
    private BroadcastReceiver createPortfolioReceiver = new BroadcastReceiver() {

        // Success requires both INTENT_CREATE_PORTFOLIO=true and a portfolio_id extra. On success
        // the new portfolio is marked for the widget and stored in mApp, and the label shows the
        // name that was typed. The progress bar is hidden in both cases, and the toast tests the
        // same condition again.
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
            if (intent.getBooleanExtra("INTENT_CREATE_PORTFOLIO", false) && intent.hasExtra("portfolio_id")) {
                // mark the new portfolio as the widget's selected one
                final ContentValues cv = new ContentValues();
                cv.put("widget_selected_item", 1);
                getActivity().getContentResolver().update(InvestingContract.PortfoliosDict.CONTENT_URI, cv, "_id=?", new String[]{intent.getStringExtra("portfolio_id")});
                mApp.setWidgetPortfolioId(intent.getStringExtra("portfolio_id"));
                // update screen title
                selectedItemText.setText(portfolioNameInput.getText().toString());
                hideProgress();

            } else {
                hideProgress();

            }

            if (intent.getBooleanExtra("INTENT_CREATE_PORTFOLIO", false) && intent.hasExtra("portfolio_id")) {
                Toast.makeText(context, meta.getTerm(R.string.portfolio_update_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, meta.getTerm(R.string.something_went_wrong_text), Toast.LENGTH_SHORT).show();
            }
        }
    };
    // portfolio quotes receiver, updates the widget
    private BroadcastReceiver portfolioQuotesReceiver = new BroadcastReceiver() {

        // Registered through the application context in fetchPortfolioQuotes, so it unregisters
        // through the context it receives. The update is sent as a global broadcast addressed to
        // PortfolioWidgetProvider and carries the login, theme and RTL flags and the selected
        // portfolio id.
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            Intent updateWidgetIntent = new Intent(context, PortfolioWidgetProvider.class);
            updateWidgetIntent.setAction("com.quaterex.investingCN.WIDGET_ACTION_UPDATE");
            updateWidgetIntent.putExtra("WIDGET_INTENT_APP_IS_LOGGED_IN", mApp.isLoggedIn());
            updateWidgetIntent.putExtra("WIDGET_INTENT_APP_IS_DARK_THEME", mApp.isDarkTheme());
            updateWidgetIntent.putExtra("WIDGET_INTENT_APP_IS_RTL", mApp.isRtl());
            updateWidgetIntent.putExtra(PortfolioWidgetProvider.WIDGET_APP_SELECTED_PORTFOLIO_ID, mApp.getWidgetPortfolioId());
            getActivity().getApplicationContext().sendBroadcast(updateWidgetIntent);
        }
    };

    /**
     * Get name of default widget watchlist
     *
     * @return the watchlist name, or null if there is none
     */
    private String getWidgetPortfolioName() {
        // get default portfolio
        final Realm UIRealm = RealmManager.getUIRealm();
        // Returns the name of the first flagged watchlist. If none is flagged, it takes the first
        // non-local watchlist and flags it in a transaction, so this getter can write to Realm; it
        // returns null when there are no watchlists at all.
        RealmQuery<RealmPortfolioItem> query = UIRealm.where(RealmPortfolioItem.class);
        query.equalTo("type", PortfolioTypesEnum.WATCHLIST.name());
        query.equalTo("isWidgetPortfolio", true);
        RealmPortfolioItem widgetPortfolio = query.findFirst();

        //if there is no widget portfolio, we try to find any watchlist
        if (widgetPortfolio == null) {
            widgetPortfolio = UIRealm.where(RealmPortfolioItem.class).equalTo("type", PortfolioTypesEnum.WATCHLIST.name()).equalTo("isLocal", false).findFirst();
            if (widgetPortfolio != null) {
                UIRealm.beginTransaction();
                widgetPortfolio.setWidgetPortfolio(true);
                UIRealm.commitTransaction();
                return widgetPortfolio.getName();

            }

        } else {
            return widgetPortfolio.getName();

        }

        return null;
    }

    private void loadWatchlists() {
        // The index is reset to 0 first, so 0 means either that the first item is flagged or that
        // none is. The arrays are cleared first, so they stay null when the query returns nothing.
        selectedIndex = 0;
        watchlistNames = null;
        watchlistIds = null;
        // get all portfolios
        final Realm UIRealm = RealmManager.getUIRealm();
        RealmQuery<RealmPortfolioItem> query = UIRealm.where(RealmPortfolioItem.class);
        query.equalTo("type", PortfolioTypesEnum.WATCHLIST.name());
        query.equalTo("isLocal", false);
        RealmResults<RealmPortfolioItem> watchlists = query.findAll();
        // For example, three watchlists with the second one flagged give arrays of length 3 and
        // selectedIndex 1. If several are flagged, the last one wins. Ids are stored as decimal
        // strings.
        if (watchlists != null && watchlists.size() > 0) {
            watchlistNames = new String[watchlists.size()];
            watchlistIds = new String[watchlists.size()];
            for (int i = 0; i < watchlists.size(); i++) {
                watchlistNames[i] = watchlists.get(i).getName();
                if (watchlists.get(i).isWidgetPortfolio()) {
                    selectedIndex = i;
                }

                watchlistIds[i] = watchlists.get(i).getId() + "";
            }
        }
    }

    /**
     * Reloads the watchlists on every call. With none, it opens the create-portfolio dialog
     * instead of the chooser.
     */
    private void showWatchlistDialog() {
        loadWatchlists();
        if (watchlistIds == null || watchlistIds.length == 0) {
            showNewPortfolioDialog();

        } else {
            // Also true when the first item itself is flagged, so in that case the content
            // provider and mApp are rewritten with the same first id.
            if (watchlistIds != null && watchlistIds.length > 0 && selectedIndex <= 0) {
                final ContentValues cv = new ContentValues();
                cv.put("widget_selected_item", 1);
                getActivity().getContentResolver().update(InvestingContract.PortfoliosDict.CONTENT_URI, cv, "_id=?", new String[]{watchlistIds[0]});
                mApp.setWidgetPortfolioId(watchlistIds[0]);
            }

            // dialog theme
            int theme = (mApp.isDarkTheme()) ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
            // chooser title
            String title = meta.getTerm(R.string.Choose_watchlist);
            // builder for dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), theme));
            builder.setTitle(title);
            builder.setCancelable(true);
            // create watchlist list
            builder.setSingleChoiceItems(watchlistNames, selectedIndex, (dialog, which) -> {
                // Clears the first flagged portfolio and flags the chosen one in a single
                // transaction. The id is parsed back to long because loadWatchlists stored it as a
                // string.
                final String id = watchlistIds[which];
                final Realm UIRealm = RealmManager.getUIRealm();
                UIRealm.executeTransaction(realm -> {
                    RealmPortfolioItem oldWidgetPortfolio = UIRealm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();
                    RealmPortfolioItem newWidgetPortfolio = UIRealm.where(RealmPortfolioItem.class).equalTo("id", Long.parseLong(id)).findFirst();
                    if (oldWidgetPortfolio != null) {
                        oldWidgetPortfolio.setWidgetPortfolio(false);
                    }
                    if (newWidgetPortfolio != null) {
                        newWidgetPortfolio.setWidgetPortfolio(true);
                    }
                });

                selectedItemText.setText(watchlistNames[which]);
                // Dropping the extra makes the cancel listener take the title from Realm, where
                // the chosen item is now flagged.
                getActivity().getIntent().removeExtra("WIDGET_SELECTED_PORTFOLIO_NAME");
                mApp.setWidgetPortfolioId(id);
                // Starts the quote request; its broadcast is what triggers the widget update.
                fetchPortfolioQuotes(id);
                // Report analytics event
                AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
                tracker.setCategory("Widget");
                tracker.setAction("Switch Watchlist");
                tracker.sendEvent();
                // cancel rather than dismiss, so the cancel listener runs and recomputes the
                // title; the Done button below relies on the same behaviour.
                dialog.cancel();
            });

            // done button closes the dialog
            builder.setPositiveButton(meta.getTerm(getString(R.string.portfolio_add_popup_done)), (dialog, which) -> {
                dialog.cancel();
            });
            // reset selection text if dialog was cancelled
            builder.setOnCancelListener(dialogInterface -> {
                // update screen title
                final String selectedPortfolioName;
                // The name passed in the intent takes priority over the stored widget portfolio.
                // The extra is removed once an item is picked, so the stored name is shown after that.
                if (getActivity().getIntent().getStringExtra("WIDGET_SELECTED_PORTFOLIO_NAME") == null) {
                    selectedPortfolioName = getWidgetPortfolioName();
                } else {
                    selectedPortfolioName = getActivity().getIntent().getStringExtra("WIDGET_SELECTED_PORTFOLIO_NAME");
                }
                if (selectedPortfolioName != null) {
                    selectedItemText.setText(selectedPortfolioName);
                } else {
                    // With no name found, the prompt text depends on whether the user is logged
                    // in.
                    selectedItemText.setText(meta.getTerm(mApp.isLoggedIn() ? R.string.Choose_watchlist : R.string.sign_in_watchlist));
                }
            });
            // set the builder
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * The dialog is not cancelable, so the key listener below handles the back key by dismissing
     * it. Cancel also dismisses it, and Done with an empty name does nothing and leaves it open.
     */
    public void showNewPortfolioDialog() {

        int theme = (mApp.isDarkTheme()) ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;

        // inflate dialog layout
        View layout = getActivity().getLayoutInflater().inflate(R.layout.new_portfolio_dialog, null);
        // init input
        portfolioNameInput = (EditText) layout.findViewById(R.id.edt_add_portfolio);

        TextView title = (TextViewExtended) layout.findViewById(com.quaterex.investingCN.R.id.title);
        TextView cencel = (TextViewExtended) layout.findViewById(R.id.cancelButton);
        TextView done = (TextViewExtended) layout.findViewById(R.id.createButton);

        done.setText(meta.getTerm(getString(R.string.portfolio_create_popup_create)));

        // builder for dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), theme));
        builder.setCancelable(false);
        builder.setView(layout);

        final AlertDialog alertDialog = builder.create();

        cencel.setText(meta.getTerm(getString(R.string.portfolio_create_popup_cancel)));
        cencel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        portfolioNameInput.setHint(meta.getTerm(getString(R.string.portfolio_create_popup_text)));
        title.setText(meta.getTerm(getString(R.string.portfolio_create_popup_title)));

        // show keyboard on dialog
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        // create the portfolio when a name was entered
        done.setOnClickListener(v -> {
            // The receiver is registered before the service is started so the create result cannot
            // arrive unobserved. The progress bar stays visible until that receiver calls
            // hideProgress.
            if (!TextUtils.isEmpty(portfolioNameInput.getText())) {
                showProgress();
                // create new portfolio receiver and intent filter
                IntentFilter createPortfolioIntentFilter = new IntentFilter("com.quaterex.investing.ACTION_CREATE_PORTFOLIO");
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(createPortfolioReceiver, createPortfolioIntentFilter);
                // start create portfolio intent service
                Intent getPortfolioValueIntent = new Intent("com.quaterex.investing.ACTION_CREATE_PORTFOLIO");

                getPortfolioValueIntent.putExtra("portfolioname", portfolioNameInput.getText().toString());
                WakefulIntentService.sendWakefulWork(getActivity(), getPortfolioValueIntent);
                alertDialog.cancel();
            }

        });

        // Needed because setCancelable(false) stops the back key from closing the dialog by
        // itself.
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                return true;
            }
            return false;
        });
    }

    /**
     * Disabling the watchlist button blocks a second request while a portfolio is being created;
     * hideProgress enables it again.
     */
    public void showProgress() {
        watchlistButton.setEnabled(false);
        if (progressBar != null) {
            progressBar.animate();
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title uses the same rule as the chooser's cancel listener, an intent-supplied name
        // first and then the Realm widget portfolio, but here an empty name also falls back to the
        // prompt text.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // init view
        watchlistButton = (RelativeLayout) view.findViewById(R.id.watchlist_btn);
        // set title
        TextViewExtended watchlistTitle = (TextViewExtended) view.findViewById(R.id.watchlist_title);
        watchlistTitle.setText(meta.getTerm(R.string.watchlist));
        // selected item
        selectedItemText = (TextViewExtended) view.findViewById(R.id.watchlist_selected_item);
        // progress bar
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // update screen title
        final String selectedPortfolioName;
        if (getActivity().getIntent().getStringExtra("WIDGET_SELECTED_PORTFOLIO_NAME") == null) {
            selectedPortfolioName = getWidgetPortfolioName();
        } else {
            selectedPortfolioName = getActivity().getIntent().getStringExtra("WIDGET_SELECTED_PORTFOLIO_NAME");
        }

        if (!TextUtils.isEmpty(selectedPortfolioName)) {
            selectedItemText.setText(selectedPortfolioName);
        } else {
            selectedItemText.setText(meta.getTerm(mApp.isLoggedIn() ? R.string.Choose_watchlist : R.string.sign_in_watchlist));
        }

        // Logged-in users get the chooser. On tablets the pending login flags are cleared and the
        // login fragment opens with WIDGET_SETTINGS_START_SIGN_IN_DIALOG; on phones
        // SignInOutActivity starts with the same extra and the current activity is finished.
        watchlistButton.setOnClickListener(view1 -> {
            if (mApp.isLoggedIn()) {
                showWatchlistDialog();
            } else {
                if (AppUtils.isTablet) {
                    AppUtils.pendingLoginRedirect = false;
                    AppUtils.pendingLoginDialog = false;
                    Bundle extras = new Bundle();
                    extras.putBoolean("WIDGET_SETTINGS_START_SIGN_IN_DIALOG", true);
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, extras);

                } else {
                    Intent intent = new Intent(getActivity(), SignInOutActivity.class);
                    intent.putExtra("WIDGET_SETTINGS_START_SIGN_IN_DIALOG", true);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        // LocalBroadcastManager.getInstance returns one instance per application, so this also
        // removes the receiver that fetchPortfolioQuotes registered through the application
        // context.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(portfoliosReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(createPortfolioReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(portfolioQuotesReceiver);
        super.onPause();
    }

    /**
     * On tablets the flag comes from the fragment arguments and the chooser waits for the
     * portfolios broadcast. On phones it comes from the activity intent, the chooser opens at
     * once, and the extra is removed so a later resume does not open it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isTablet) {
            if (getArguments() != null && getArguments().getBoolean("WIDGET_OPEN_WATCHLIST_DIALOG", false)) {
                requestPortfolios();
                // portfolios receiver and intent filter
                IntentFilter createPortfolioIntentFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_PORTFOLIOS");
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(portfoliosReceiver, createPortfolioIntentFilter);
            }

        } else {
            if (getActivity().getIntent().getBooleanExtra("WIDGET_OPEN_WATCHLIST_DIALOG", false)) {
                showWatchlistDialog();
                getActivity().getIntent().removeExtra("WIDGET_OPEN_WATCHLIST_DIALOG");
            }
        }

    }

    /**
     * Takes one portfolio id as a string and parses it to long for the service, so a non-numeric
     * value throws NumberFormatException. The receiver is registered before the work is started.
     */
    public void fetchPortfolioQuotes(String quotesIds) {
        // create receiver and intent filter
        IntentFilter getPortfolioValueIntentFilter = new IntentFilter();
        getPortfolioValueIntentFilter.addAction("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(portfolioQuotesReceiver, getPortfolioValueIntentFilter);
        // init intent
        Intent getPortfolioValueIntent = new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");
        getPortfolioValueIntent.putExtra("portfolio_id", Long.parseLong(quotesIds));
        // start service
        WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), getPortfolioValueIntent);
    }

    /**
     * Undoes showProgress. It is called from createPortfolioReceiver on both success and failure.
     */
    public void hideProgress() {
        watchlistButton.setEnabled(true);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Request portfolio items from the portfolio service
     */
    public void requestPortfolios() {
        final Intent getPortfolioValueIntent = new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIOS");
        // Asks the service to include pairs with each portfolio.
        getPortfolioValueIntent.putExtra("INTENT_INCLUDE_PAIRS", true);
        WakefulIntentService.sendWakefulWork(getActivity(), getPortfolioValueIntent);
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.widget_settings_fragment;
    }
}
