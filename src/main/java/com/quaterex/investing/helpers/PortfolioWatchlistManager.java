/*
 * Builds an instrument's action popup (watchlist, holdings, create alert) and carries out each
 * entry, branching first on whether the user is logged in. Logged-out users work against one local
 * portfolio stored in Realm, which is created on demand and toggled in place. Logged-in users get
 * checkbox dialogs over their remote watchlists or holdings. Their changes go out either as a
 * wakeful service intent answered by a local broadcast, or through WatchlistPortfolioManager calls
 * that report back through callbacks. On tablets, screens open as fragments through the
 * LiveActivityTablet menu fragment; on phones, as activities started for a result. A weakly held
 * PortfolioDialogListener is told when dialogs show or hide and when saving starts and ends.
 */
package com.quaterex.investing.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.adapters.PortfolioPickerAdapter;
import com.quaterex.investing.adapters.WatchlistSelectionAdapter;
import com.quaterex.investing.ui.activities.AddAlertActivity;
import com.quaterex.investing.ui.activities.AddPortfolioActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.CustomPopupAdapter;
import com.quaterex.investing.ui.components.PopupItemObject;
import com.quaterex.investing.ui.fragments.InstrumentFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.PortfolioCallbacks;
import com.quaterex.investingCN.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for watchlist and portfolio actions on instruments: the instrument popup menu,
 * add-to-portfolio dialogs and alert creation.
 */
public class PortfolioWatchlistManager {

    /**
     * Callbacks to the screen that owns this manager: a saving indicator shown before an update is
     * sent and hidden with a result message, plus notice when the add-to-portfolio dialog opens or
     * closes.
     */
    public interface PortfolioDialogListener {
        void showSavingDialog();
        void dialogVisibilityChanged(boolean visible);
        void hideSavingDialog(String message);
    }

    private InvestingApplication application;
    private MetaDataHelper metaDataHelper;
    /**
     * Held weakly so the manager does not keep the listening screen alive; every use reads get()
     * and skips the call when it returns null.
     */
    private WeakReference<PortfolioDialogListener> viewRef;
    /**
     * Maximum quotes per watchlist, read once from the preference with a default of 50 and used by
     * the picker dialog and updateWatchlist; showAddToPortfolioDialog reads the preference again
     * at click time instead.
     */
    private int quotesLimit;

    public PortfolioWatchlistManager(InvestingApplication application, PortfolioDialogListener viewRef) {
        this.application = application;
        this.metaDataHelper = MetaDataHelper.getInstance(application);
        this.viewRef = new WeakReference<>(viewRef);
        this.quotesLimit = application.getIntPref("portfolio_quotes_limit", 50);
    }

    public ListPopupWindow buildPopupWindow(InstrumentFragment dialogFragment, long instrumentId, boolean isIndex,
                                            boolean alertOnEarnings, boolean isOnEarningPage) {

        ListPopupWindow popupMenu = new ListPopupWindow(dialogFragment.getContext());
        ArrayList<PopupItemObject> popupItems = new ArrayList<>();

        // Logged-in users always get false here because isQuoteInLocalPortfolio only looks at the
        // local portfolio, so they see the add icon and text; for logged-out users the call also
        // creates the local portfolio if it is missing.
        boolean shouldRemove = isQuoteInLocalPortfolio(instrumentId);
        int watchListIconResId = shouldRemove ? R.drawable.icn_added_watchlist : R.drawable.icn_add_watchlist;
        int watchListTextResId = shouldRemove ? R.string.remove_watchlist : R.string.add_watchlist;
        // The watchlist state is checked again at tap time: ensureLocalPortfolio runs when the
        // item is clicked and its result becomes handleWatchlistTap's hasWatchlist flag.
        popupItems.add(new PopupItemObject(watchListIconResId, metaDataHelper.getTerm(watchListTextResId), view -> {
            popupMenu.dismiss();
            handleWatchlistTap(dialogFragment.getActivity(), instrumentId, ensureLocalPortfolio());
        }));

        // Indices get no holdings entry, so their popup has two items instead of three.
        if (!isIndex) {
            popupItems.add(new PopupItemObject(R.drawable.icn_pf_notadded, metaDataHelper.getTerm(R.string.add_holdings), view -> {
                popupMenu.dismiss();
                if (application.isLoggedIn()) {
                    addToHoldings(dialogFragment.getActivity(), instrumentId);
                } else {
                    AppUtils.setSignInSource("Add To Holdings");
                    if (AppUtils.isTablet) {
                        // On tablets the request is recorded in the fragment's own arguments,
                        // creating them if absent, before the menu fragment is asked to show the
                        // login fragment.
                        Bundle args = dialogFragment.getArguments();
                        if (args == null) {
                            args = new Bundle();
                        }
                        args.putBoolean("handle_holding_insert", true);
                        dialogFragment.setArguments(args);
                        ((LiveActivityTablet) dialogFragment.getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
                    } else {
                        // On phones the sign-in activity is started from the fragment, so the
                        // result for request code 7272 is delivered to that fragment's
                        // onActivityResult.
                        dialogFragment.startActivityForResult(new Intent(dialogFragment.getActivity(), SignInOutActivity.class), 7272);
                    }
                }
            }));
        }

        popupItems.add(new PopupItemObject(R.drawable.icn_create_alert, metaDataHelper.getTerm(R.string.create_alert), view -> {
            popupMenu.dismiss();
            // Logs the alert tap to analytics before opening the alert screen, with fromWhere
            // fixed at 0 for this entry.
            Tracking tracking = new Tracking(dialogFragment.getActivity());
            tracking.setCategory("Alerts");
            tracking.setAction("Tap On Plus - Create Alert");
            tracking.setLabel("From Instruments");
            tracking.sendEvent();
            openCreateAlert(dialogFragment.getActivity(), instrumentId, alertOnEarnings, isOnEarningPage, 0);
        }));

        CustomPopupAdapter popupAdapter = new CustomPopupAdapter(metaDataHelper, dialogFragment.getActivity(), popupItems, application);
        popupMenu.setAdapter(popupAdapter);
        // Width comes from measuring the adapter's widest row and adding 10 percent; a measured
        // 200 px becomes 220 px, truncated to int when set.
        double width = application.measureContentWidth(popupAdapter);
        width += width * 0.1;
        popupMenu.setWidth((int) width);

        return popupMenu;
    }

    /**
     * True only when logged in and exactly one remote watchlist exists; zero, or two and more,
     * give false.
     */
    private boolean hasRemoteWatchlist() {
        boolean has = false;
        if (application.isLoggedIn()) {
            List<RealmPortfolioItem> portfolios = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("isLocal", false).and().equalTo("type", PortfolioTypesEnum.WATCHLIST.name()).findAll();
            //case when user has a single watchlist
            if (portfolios != null && portfolios.size() == 1) {
                has = true;
            }
        }
        return has;
    }

    /**
     * When logged in, checks for a remote watchlist; otherwise makes sure the local portfolio exists.
     *
     * @return whether a remote watchlist exists when logged in, true when not logged in, false on error
     */
    private boolean ensureLocalPortfolio() {
        // The instance is opened and closed by try-with-resources; an exception from the query or
        // transaction is printed and the method falls through to return false.
        try (Realm realm = Realm.getDefaultInstance()) {
            boolean answer = true;
            if (application.isLoggedIn()) {
                // Logged in: nothing is created, and the answer is only whether any remote
                // watchlist exists.
                RealmPortfolioItem watchlist = realm.where(RealmPortfolioItem.class).
                        equalTo("isLocal", false).and().
                        equalTo("type", PortfolioTypesEnum.WATCHLIST.name()).findFirst();
                answer = watchlist != null;
            } else {
                // Logged out: creates the local portfolio keyed by the PORTFOLIO_LOCAL screen id
                // when none exists, and the answer stays true either way.
                RealmPortfolioItem portfolio = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
                if (portfolio == null) {
                    realm.beginTransaction();
                    portfolio = realm.createObject(RealmPortfolioItem.class, ScreenType.PORTFOLIO_LOCAL.getScreenId());
                    portfolio.setLocal(true);
                    portfolio.setQuotesIds(null);
                    realm.commitTransaction();
                }
            }
            return answer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holo dialog theme matching the app's dark or light setting, applied by wrapping the activity
     * in a ContextThemeWrapper when dialogs are built.
     */
    private int getDialogTheme() {
        return application.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
    }

    /**
     * Waits for the completion broadcast of an update sent by sendPortfolioUpdate, which registers
     * it before sending the work. It unregisters itself on the first matching broadcast, so each
     * registration answers one update. It then hides the saving dialog with the success text when
     * the success extra is true, and with a generic error text otherwise, including when the extra
     * is missing.
     */
    private BroadcastReceiver quotesUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QUOTES".equals(intent.getAction())) {
                LocalBroadcastManager.getInstance(application).unregisterReceiver(this);
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().hideSavingDialog(metaDataHelper.getTerm(intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false) ?
                            R.string.portfolio_update_success :
                            R.string.something_went_wrong_text));
                }
            }
        }
    };

    /**
     * Returns false whenever the user is logged in. Logged out, it reports whether the local
     * portfolio's quote ids contain the id. When no local portfolio exists it creates an empty one
     * and returns false; exceptions are printed and also yield false.
     */
    private boolean isQuoteInLocalPortfolio(long quoteId) {
        boolean isPortfolioInNotLoggedInDev = false;
        if (!application.isLoggedIn()) {
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmPortfolioItem localPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
                if (localPortfolio != null) {
                    isPortfolioInNotLoggedInDev = localPortfolio.getQuotesIds().contains(quoteId);
                } else {
                    realm.beginTransaction();
                    localPortfolio = realm.createObject(RealmPortfolioItem.class, ScreenType.PORTFOLIO_LOCAL.getScreenId());
                    localPortfolio.setLocal(true);
                    localPortfolio.setQuotesIds(null);
                    realm.commitTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isPortfolioInNotLoggedInDev;
    }

    /**
     * Shows a checkbox list for the instrument: remote watchlists when isWatchList, holdings
     * portfolios otherwise. loadPortfolioChoices fills portfolioIds and quotesCounter in step with
     * the names and initial checks, so index i means the same portfolio in all four.
     */
    private void showAddToPortfolioDialog(Activity activity, long instrumentId, boolean isWatchList) {
        ArrayList<String> portfolioIds = new ArrayList<>();
        ArrayList<Integer> quotesCounter = new ArrayList<>();
        String instrumentName = getInstrumentName(instrumentId, application.isLoggedIn(), (BaseActivity) activity);
        // The localized title holds a placeholder that is replaced with the instrument name: a
        // name of Gold turns the first xxx into Gold, and an unknown id leaves an empty string in
        // its place.
        String title = metaDataHelper.getTerm(R.string.portfolio_add_popup_title).replaceFirst("xxx", instrumentName);

        Pair<String[], boolean[]> portfolioChoices = loadPortfolioChoices(instrumentId, portfolioIds, quotesCounter, isWatchList);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, getDialogTheme()));
        builder.setTitle(title);
        builder.setCancelable(true);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.add_portfolio_dialog, null);
        RecyclerView listView = view.findViewById(R.id.portfolios_list);
        listView.setHasFixedSize(false);
        listView.setNestedScrollingEnabled(false);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        PortfolioPickerAdapter adapter = new PortfolioPickerAdapter(activity, portfolioChoices, metaDataHelper, instrumentId, isWatchList, portfolioIds);

        listView.setAdapter(adapter);

        builder.setView(view);
        // For watchlists the button reads done and commits changes. For holdings it reads cancel,
        // and since the handler below acts only for logged-in watchlist dialogs, it just
        // dismisses.
        builder.setPositiveButton(metaDataHelper.getTerm(isWatchList ? activity.getString(R.string.portfolio_add_popup_done) : activity.getString(R.string.settings_dialog_cancel)), (dialog, which) -> {
            boolean[] clickedItems = adapter.getChecked();
            if (isWatchList && application.isLoggedIn() && clickedItems != null) {
                ArrayList<String> selectedPortfolioIds = new ArrayList<>();
                boolean isReachedLimit = false;
                String reachLimitPortfolio = "";

                // Each index whose checkbox differs from its initial state is a toggle to send,
                // and only newly checked boxes are tested against the limit. Example: initial
                // [true, false], final [true, true], and a count of 50 at index 1 against the
                // default limit of 50. Index 1 is then a new add at the limit, so the toast names
                // that portfolio and nothing is sent.
                for (int i = 0; i < portfolioIds.size(); i++) {
                    if (portfolioChoices.second[i] != clickedItems[i]) {
                        selectedPortfolioIds.add(portfolioIds.get(i));
                        if (!isReachedLimit && clickedItems[i] && quotesCounter.get(i) >= application.getIntPref("portfolio_quotes_limit", 50)) {
                            isReachedLimit = true;
                            reachLimitPortfolio = portfolioChoices.first[i];
                        }
                    }
                }

                if (isReachedLimit) {
                    String limitText = metaDataHelper.getTerm(R.string.portfolio_popup_limit_text).replaceFirst("xxx", reachLimitPortfolio);
                    application.showToast(activity.findViewById(android.R.id.content), limitText);
                } else {
                    // One wakeful request carries all toggled ids, additions and removals alike,
                    // for the instrument.
                    if (selectedPortfolioIds.size() > 0) {
                        sendPortfolioUpdate(selectedPortfolioIds, instrumentId + "", true, activity);
                        Tracking tracking = new Tracking(activity);
                        tracking.setCategory("Instrument");
                        tracking.setAction("Add To Portfolio Long Tap");
                        tracking.setLabel("Add To Existing Watchlist");
                        tracking.sendEvent();
                    }
                }
            }
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();
        adapter.setDialog(dialog);
        dialog.show();
        // Listeners are attached after show(); both dismiss and cancel report the dialog as
        // hidden, so the listener may get false twice for one cancel.
        dialog.setOnDismissListener(dialogInterface -> {
            if (viewRef.get() != null) {
                viewRef.get().dialogVisibilityChanged(false);
            }
        });
        dialog.setOnCancelListener(dialogInterface -> {
            if (viewRef.get() != null) {
                viewRef.get().dialogVisibilityChanged(false);
            }
        });
        // Reports the dialog as visible only once show() has been called.
        if (viewRef.get() != null) {
            viewRef.get().dialogVisibilityChanged(true);
        }
    }

    /**
     * Logged in with a remote watchlist opens the checkbox dialog. Logged in without one opens the
     * portfolio creation screen for a watchlist. Logged out toggles the quote in the local
     * portfolio directly. hasWatchlist is only read for logged-in users.
     */
    private void handleWatchlistTap(Activity activity, long instrumentId, boolean hasWatchlist) {
        if (application.isLoggedIn()) {
            if (hasWatchlist) {
                showAddToPortfolioDialog(activity, instrumentId, true);
            } else {
                openPortfolioSelector(activity, instrumentId, PortfolioTypesEnum.WATCHLIST.name());
            }
        } else {
            toggleLocalQuote(activity, instrumentId);
        }
    }

    /**
     * Opens the add-portfolio screen for the given portfolio type with the instrument preselected
     * as a single choice. Tablets pass the extras to the menu fragment, which requires activity to
     * be a LiveActivityTablet; phones start AddPortfolioActivity for a result with request code
     * 5512. Both paths carry the same analytics origin strings.
     */
    @SuppressWarnings("ConstantConditions")
    private void openPortfolioSelector(Activity activity, long instrumentId, String name) {
        if (AppUtils.isTablet) {
            Bundle extras = new Bundle();
            extras.putString("PORTFOLIO_TYPE", name);
            extras.putLong("PAIR_ID", instrumentId);
            extras.putBoolean("SINGLE_CHOICE_PORTFOLIO", true);
            extras.putBoolean("SHOULD_PASS_TO_CONTAINER", true);
            extras.putString("PORTFOLIO_TYPE", name);
            extras.putString("ANALYTICS_ORIGIN_CATEGORY", "Instrument");
            extras.putString("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "Add To Portfolio Long Tap");
            ((LiveActivityTablet) activity).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, extras);

        } else {
            Intent i = new Intent(activity, AddPortfolioActivity.class);
            i.putExtra("PORTFOLIO_TYPE", name);
            i.putExtra("PAIR_ID", instrumentId);
            i.putExtra("SINGLE_CHOICE_PORTFOLIO", true);
            i.putExtra("PORTFOLIO_TYPE", name);
            i.putExtra("ANALYTICS_ORIGIN_CATEGORY", "Instrument");
            i.putExtra("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "Add To Portfolio Long Tap");
            activity.startActivityForResult(i, 5512);
        }
    }

    /**
     * Holdings follow the same split as watchlists: with no holdings portfolio stored or no login,
     * the creation screen opens; otherwise the checkbox dialog lists the existing holdings
     * portfolios. Realm errors are printed and nothing opens.
     */
    public void addToHoldings(Activity activity, long instrumentId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQuery<RealmPortfolioItem> query = realm.where(RealmPortfolioItem.class);
            query.equalTo("type", PortfolioTypesEnum.HOLDINGS.name());
            List<RealmPortfolioItem> all = query.findAll();
            if (all.size() == 0 || !application.isLoggedIn()) {
                openPortfolioSelector(activity, instrumentId, PortfolioTypesEnum.HOLDINGS.name());
            } else {
                showAddToPortfolioDialog(activity, instrumentId, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the instrument's pair_name through the content provider using a URI with the id
     * appended, returning an empty string when the cursor is null or has no row. userLogged does
     * not change the result, as both branches read the same column. The cursor is closed in
     * finally even if the query or read throws.
     */
    private String getInstrumentName(long instrumentId, boolean userLogged, BaseActivity baseActivity) {
        String instrumentName = "";

        Uri.Builder singleInstrumentUri = InvestingContract.InstrumentDict.CONTENT_URI.buildUpon();
        singleInstrumentUri = ContentUris.appendId(singleInstrumentUri, instrumentId);
        Cursor cursor = null;
        try {
            cursor = baseActivity.getContentResolver().query(singleInstrumentUri.build(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (!userLogged) {
                    instrumentName = cursor.getString(cursor.getColumnIndex("pair_name"));
                } else {
                    instrumentName = cursor.getString(cursor.getColumnIndex("pair_name"));
                }
            }
        } finally {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }

        return instrumentName;
    }

    /**
     * Fills portfolioIds and quotesCounter as side outputs and returns the names with their
     * initial checked states. portfolioIds is cleared first but quotesCounter is not.
     * quotesCounter and the checks are filled only for watchlists, so holdings portfolios all
     * start unchecked. Logged out, one row is produced with inverted checks: remove, unchecked, if
     * the quote is in the local portfolio; add, checked, if it is not.
     */
    private Pair<String[], boolean[]> loadPortfolioChoices(long instrumentId, ArrayList<String> portfolioIds, ArrayList<Integer> quotesCounter, boolean isWatchList) {
        // create list and list of selected items
        portfolioIds.clear();
        String[] items = new String[0];
        boolean[] used = new boolean[0];
        if (application.isLoggedIn()) {
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmQuery<RealmPortfolioItem> query = realm.where(RealmPortfolioItem.class);
                RealmResults<RealmPortfolioItem> all = null;
                if (isWatchList) {
                    query.equalTo("type", PortfolioTypesEnum.WATCHLIST.name());
                    query.equalTo("isLocal", false);
                    all = query.findAll();
                } else {
                    query.equalTo("type", PortfolioTypesEnum.HOLDINGS.name());
                    all = query.findAll();
                }

                if (all != null && all.size() > 0) {
                    items = new String[all.size()];
                    used = new boolean[all.size()];
                    for (int i = 0; i < all.size(); i++) {
                        items[i] = all.get(i).getName();
                        portfolioIds.add(all.get(i).getId() + "");
                        if (isWatchList) {
                            quotesCounter.add(all.get(i).getQuotesIds().size());
                            used[i] = all.get(i).getQuotesIds().contains(instrumentId);
                        }
                    }
                }
            }
        } else {
            if (isQuoteInLocalPortfolio(instrumentId)) {
                items = new String[]{metaDataHelper.getTerm(R.string.quotes_context_menu_remove)};
                used = new boolean[]{false};
            } else {
                items = new String[]{metaDataHelper.getTerm(R.string.quotes_context_menu_add)};
                used = new boolean[]{true};
            }
        }
        return new Pair<String[], boolean[]>(items, used);
    }

    /**
     * Shows the saving dialog for watchlist updates, registers quotesUpdateReceiver for the same
     * action string the work intent carries, then hands the intent to WakefulIntentService.
     * Registering first means the receiver is listening before the work starts.
     */
    private void sendPortfolioUpdate(ArrayList<String> portfolios, CharSequence instrumentId, boolean isWatchList, Context activity) {
        if (viewRef != null && viewRef.get() != null && isWatchList) {
            viewRef.get().showSavingDialog();
        }

        // Define our intent filter
        IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QUOTES");

        // Register the Broadcast Receiver to listen for our action
        LocalBroadcastManager.getInstance(application).registerReceiver(quotesUpdateReceiver, filter);

        Intent intent = new Intent("com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QUOTES");
        intent.putStringArrayListExtra("INTENT_UPDATE_PORTFOLIO_LIST", portfolios);
        // The instrument id travels as text, built by the caller from the long id.
        intent.putExtra("INTENT_ADD_REMOVE_QUOTE_ID", instrumentId);
        // send the service work intent to start up our wakeful service
        WakefulIntentService.sendWakefulWork(activity, intent);
    }

    /**
     * Checks remote watchlists when logged in and the local portfolio otherwise, reading the
     * shared UI Realm without closing it. It returns true on the first portfolio whose quote ids
     * contain pairId, and false when there are no portfolios or the id list is null.
     */
    public boolean isQuoteTracked(Long pairId) {
        boolean found = false;
        if (application.isLoggedIn()) {
            List<RealmPortfolioItem> portfolios = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("isLocal", false).and().equalTo("type", PortfolioTypesEnum.WATCHLIST.name()).findAll();
            if (portfolios != null) {
                for (RealmPortfolioItem portfolio : portfolios) {
                    if (portfolio.getQuotesIds() != null && portfolio.getQuotesIds().contains(pairId)) {
                        found = true;
                        break;
                    }
                }
            }
        } else {
            RealmPortfolioItem localPortfolio = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
            if (localPortfolio != null) {
                if (localPortfolio.getQuotesIds() != null && localPortfolio.getQuotesIds().contains(pairId)) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * @param instrumentId is Instrument unique ID.
     * @param fromWhere    origin of the alert creation.
     */
    public void openCreateAlert(Context activity, long instrumentId, boolean isAlertOnEarnings, boolean isOnEarningPage, int fromWhere) {
        // Tablets require activity to be a LiveActivityTablet and show the create-alert fragment.
        // Phones require a BaseActivity and start AddAlertActivity for a result with request code
        // 5512, adding fromAlertCenter true, which the tablet arguments do not carry.
        if (AppUtils.isTablet) {
            // show fragment using menuFragment
            Bundle args = new Bundle();
            args.putLong("item_id", instrumentId);
            args.putBoolean("ALERTS_IS_EARNINGS", isAlertOnEarnings);
            args.putBoolean("INTENT_INSTRUMENT_IS_ON_EARNING_PAGE", isOnEarningPage);
            args.putInt("INTENT_FROM_WHERE", fromWhere);
            ((LiveActivityTablet) activity).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.CREATE_ALERT_FRAGMENT, args);
        } else {
            // Start add alert activity
            Intent addAlertIntent = new Intent(activity, AddAlertActivity.class);
            addAlertIntent.putExtra("item_id", instrumentId);
            addAlertIntent.putExtra("ALERTS_IS_EARNINGS", isAlertOnEarnings);
            addAlertIntent.putExtra("INTENT_FROM_WHERE", fromWhere);
            addAlertIntent.putExtra("fromAlertCenter", true);
            addAlertIntent.putExtra("INTENT_INSTRUMENT_IS_ON_EARNING_PAGE", isOnEarningPage);
            ((BaseActivity) activity).startActivityForResult(addAlertIntent, 5512);
        }
    }

    /**
     * Flips the quote's membership in the local portfolio inside a UI Realm transaction and shows
     * a toast on the activity's content view. The context must be an Activity whose application
     * context is InvestingApplication. Nothing happens when no local portfolio exists.
     */
    public void toggleLocalQuote(Context activity, long quoteId) {
        RealmPortfolioItem localPortfolio = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();

        if (localPortfolio != null) {

            if (localPortfolio.getQuotesIds().contains(quoteId)) {
                RealmManager.getUIRealm().beginTransaction();
                // Boxing to Long selects List.remove(Object), so the id value is removed rather
                // than the long being treated as an index.
                localPortfolio.getQuotesIds().remove(Long.valueOf(quoteId));
                RealmManager.getUIRealm().commitTransaction();
                ((InvestingApplication) activity.getApplicationContext()).showToast(((Activity) activity).findViewById(android.R.id.content), metaDataHelper.getTerm(R.string.msg_quote_removed_successfully));
            } else {
                RealmManager.getUIRealm().beginTransaction();
                localPortfolio.getQuotesIds().add(quoteId);
                RealmManager.getUIRealm().commitTransaction();
                ((InvestingApplication) activity.getApplicationContext()).showToast(((Activity) activity).findViewById(android.R.id.content), metaDataHelper.getTerm(R.string.msg_quote_added_successfully));
            }


        }
    }

    /**
     * First remote watchlist, or null when there is none.
     */
    private RealmPortfolioItem getRemoteWatchlist() {
        return RealmManager.getUIRealm().where(RealmPortfolioItem.class)
                .equalTo("isLocal", false).and()
                .equalTo("type", PortfolioTypesEnum.WATCHLIST.name())
                .findFirst();
    }

    /**
     * Checkbox picker over remote watchlists, reporting through a callback via
     * WatchlistPortfolioManager instead of the broadcast path. When logged out, portfolios stays
     * null and no dialog appears.
     */
    private void showPortfolioPicker(Activity activity, long instrumentId, PortfolioCallbacks portfolioCallbacks) {
        String instrumentName = getInstrumentName(instrumentId, application.isLoggedIn(), (BaseActivity) activity);
        String title = metaDataHelper.getTerm(R.string.portfolio_add_popup_title).replaceFirst("xxx", instrumentName);

        List<RealmPortfolioItem> portfolios = null;
        if (application.isLoggedIn()) {
            portfolios = WatchlistPortfolioManager.getRemoteWatchlists();
        }

        if (portfolios != null) {
            String[] portfolioNames = new String[portfolios.size()];
            Boolean[] userChecks = new Boolean[portfolios.size()];
            // The name and check arrays are sized to the list and passed in to be filled;
            // userChecks is later compared with the adapter's final states.
            WatchlistPortfolioManager.fillWatchlistChecks(instrumentId, portfolios, portfolioNames, userChecks);

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, getDialogTheme()));
            builder.setTitle(title);
            builder.setCancelable(true);

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.add_portfolio_dialog, null);
            RecyclerView listView = view.findViewById(R.id.portfolios_list);
            listView.setHasFixedSize(false);
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new LinearLayoutManager(activity));
            listView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

            WatchlistSelectionAdapter adapter = new WatchlistSelectionAdapter(activity, portfolios, instrumentId);

            listView.setAdapter(adapter);

            builder.setView(view);

            // portfolios is reassigned above, so the lambda needs this effectively final copy.
            List<RealmPortfolioItem> watchlistsRef = portfolios;
            builder.setPositiveButton(metaDataHelper.getTerm(R.string.portfolio_add_popup_done), (dialog, which) -> {
                Boolean[] checked = adapter.getSelectedStates();
                List<Long> watchlistsIdsToUpdate = new ArrayList<>();
                boolean isReachedLimit = false;
                String reachLimitPortfolio = "";

                for (int i = 0; i < watchlistsRef.size(); i++) {
                    // Same toggle and limit rule as the other dialog, but against the cached
                    // quotesLimit and each watchlist's live quote count; only newly checked
                    // watchlists at or above the limit block the update.
                    if (userChecks[i] != checked[i]) {
                        watchlistsIdsToUpdate.add(watchlistsRef.get(i).getId());
                        if (!isReachedLimit && checked[i] && watchlistsRef.get(i).getQuotesIds().size() >= quotesLimit) {
                            isReachedLimit = true;
                            reachLimitPortfolio = watchlistsRef.get(i).getName();
                        }
                    }
                }
                if (isReachedLimit) {
                    String limitText = metaDataHelper.getTerm(R.string.portfolio_popup_limit_text).replaceFirst("xxx", reachLimitPortfolio);
                    application.showToast(activity.findViewById(android.R.id.content), limitText);
                } else {
                    if (watchlistsIdsToUpdate.size() > 0) {
                        if (viewRef != null && viewRef.get() != null) {
                            viewRef.get().showSavingDialog();
                        }
                        // The context is passed weakly, and completion is reported through
                        // portfolioCallbacks rather than the broadcast receiver.
                        WatchlistPortfolioManager.updateQuotesInWatchlists(new WeakReference<Context>(activity), instrumentId, watchlistsIdsToUpdate, portfolioCallbacks);
                    }
                }
                dialog.dismiss();
            });

            AlertDialog dialog = builder.create();
            adapter.setDialog(dialog);
            dialog.show();
        }
    }

    /**
     * Adds the instrument to the user's watchlist, or toggles it in the local portfolio when not logged in.
     *
     * @param context
     * @param instrumentId
     */
    public void updateWatchlist(Context context, long instrumentId, boolean isWatchlist, PortfolioCallbacks portfolioCallbacks) {
        // Logged in, one of three paths runs: with no remote watchlist a default-named watchlist
        // holding the instrument is created, with exactly one the instrument is added after a
        // limit check, and with several the picker opens. The instrument id is wrapped as a
        // one-element list of text for the WatchlistPortfolioManager calls.
        WeakReference<Context> activity = new WeakReference<>(context);
        String instrumentName = getInstrumentName(instrumentId, application.isLoggedIn(), (BaseActivity) context);
        ArrayList<CharSequence> pairInList = new ArrayList<>();
        pairInList.add(new StringBuffer(instrumentId + ""));
        if (application.isLoggedIn()) {
            // Since the user is logged in, ensureLocalPortfolio only checks for a remote watchlist
            // here; false means none was found or the lookup failed.
            if (!ensureLocalPortfolio()) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showSavingDialog();
                }
                WatchlistPortfolioManager.createWatchlist(activity, metaDataHelper.getTerm(R.string.default_watchlist), pairInList, instrumentName, true, portfolioCallbacks);
            } else {
                // True only for exactly one remote watchlist, so the else branch handles two or
                // more.
                if (hasRemoteWatchlist()) {
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().showSavingDialog();
                    }
                    RealmPortfolioItem watchlist = getRemoteWatchlist();
                    if (watchlist != null && watchlist.getId() > 0) {
                        // With the default limit of 50, a watchlist already holding 50 quotes is
                        // reported through the callback as failed, with the limit text naming it,
                        // and no update is sent; at 49 quotes the update goes ahead.
                        if (watchlist.getQuotesIds().size() >= quotesLimit) {
                            String portfolioLimitText = metaDataHelper.getTerm(R.string.portfolio_popup_limit_text).replaceFirst("xxx", watchlist.getName());
                            portfolioCallbacks.onRequestFinished(false, portfolioLimitText);
                        } else {
                            WatchlistPortfolioManager.updateWatchlistQuotes(activity, pairInList, instrumentName, watchlist.getId(), isWatchlist, portfolioCallbacks);
                        }
                    }
                } else {
                    showPortfolioPicker((Activity) context, instrumentId, portfolioCallbacks);
                }
            }
        } else {
            // Logged out, the local toggle goes through WatchlistPortfolioManager with the
            // callback rather than through toggleLocalQuote and its toast.
            WatchlistPortfolioManager.toggleLocalPortfolioQuote(activity, instrumentId, portfolioCallbacks);
        }
    }
}
