/*
 * Shows a dialog that copies the recently viewed quote ids kept in the local Realm store into one
 * of the user's portfolios, or opens the new-portfolio screen with those ids. showImportDialog
 * lists the portfolios. An accepted item click registers addedPortfolioReceiver with
 * LocalBroadcastManager and then sends the add request through WakefulIntentService. The receiver
 * handles the success or failure broadcast: it closes the dialog, can ask for a portfolio refresh,
 * notifies the callback and shows a toast. showImportDialog must run first, because the receiver
 * and createNewPortfolio use the dialog and footer views it assigns.
 */
package com.quaterex.investing.ui.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.AddPortfolioActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investingCN.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class ImportRecentQuotesDialogManager {

    /**
     * Optional; every use checks it for null, so with no listener set the dialog still works.
     */
    private ImportRecentQuotesDialogCallback mListener;

    /**
     * Kept as an Activity because the code needs startActivityForResult and getCurrentFocus, and
     * casts it to LiveActivity or LiveActivityTablet.
     */
    private Activity mContext;
    /**
     * Rebuilt on every showImportDialog call and null before the first one.
     */
    private AlertDialog importToPortfolioDialog;
    /**
     * Footer views: the button and the progress spinner swap visibility while a save request runs.
     */
    private RelativeLayout createPortfolioBtn, existPortfolioSaveProgress;
    /**
     * isDialogItemClicked is reset by each showImportDialog and set by the first accepted item
     * click, so later clicks in the same dialog are ignored.
     */
    private boolean isDarkTheme, isDialogItemClicked;

    /**
     * Handles one result broadcast for an add request, success or failure.
     */
    private BroadcastReceiver addedPortfolioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself first, so it handles only one broadcast; the next accepted item
            // click registers it again.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
            if (importToPortfolioDialog != null) {
                // cancel also runs the cancel listener set in showImportDialog, which calls
                // mListener.onCancel.
                importToPortfolioDialog.cancel();
                // Puts the footer back to its idle state, with the button visible and the spinner
                // hidden.
                if (existPortfolioSaveProgress != null) {
                    existPortfolioSaveProgress.setVisibility(View.GONE);
                    createPortfolioBtn.setVisibility(View.VISIBLE);
                }
            }
            // The quote list is refreshed only when the host is a LiveActivity whose current tab
            // is a portfolio tab.
            if (mContext instanceof LiveActivity) {
                if (((LiveActivity) mContext).tabManager != null && ((LiveActivity) mContext).tabManager.getCurrentTab().getTabType() == TabsTypesEnum.PORTFOLIO) {

                    String portfolioId = intent.getStringExtra("INTENT_IMPORT_RECENT_QUOTES_PORTFOLIO_ID");

                    if (intent.getStringExtra("INTENT_IMPORT_RECENT_QUOTES_PORTFOLIO_ID") != null) {
                        updatePortfolioQuoteList(Long.parseLong(portfolioId));
                    }
                }
            }

            // Reported for both the success and the failure action; only the toast text below
            // tells them apart.
            if (mListener != null) {
                mListener.onWorkDone(ImportRecentQuotesDialogWorkType.ADD_TO_EXIST_PORTFOLIO);
            }

            // After dismissing, the toast uses the update-success text only for the SUCCESS
            // action; the FAILED action gets the generic error text.
            if (importToPortfolioDialog != null) {
                importToPortfolioDialog.dismiss();
            }

            ((InvestingApplication) mContext.getApplicationContext()).showToast(mContext.getCurrentFocus(), MetaDataHelper.getInstance(mContext.getApplicationContext()).getTerm(intent.getAction().equals("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_SUCCESS") ? R.string.portfolio_update_success : R.string.something_went_wrong_text));
        }
    };

    public ImportRecentQuotesDialogManager(Activity context, boolean isDarkTheme) {
        mContext = context;
        this.isDarkTheme = isDarkTheme;
    }

    /**
     * Hands the recent quote ids to the add-portfolio flow as a single-choice watchlist under
     * "pairids". On phones this starts AddPortfolioActivity for a result. On tablets it opens a
     * fragment through the host's menu, so on a tablet mContext must be a LiveActivityTablet.
     */
    private void createNewPortfolio() {

        if (!AppUtils.isTablet) {
            Intent intent = new Intent(mContext, AddPortfolioActivity.class);
            intent.putExtra("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
            intent.putExtra("SINGLE_CHOICE_PORTFOLIO", true);
            intent.putExtra("pairids", getRecentQuotes());
            mContext.startActivityForResult(intent, 5512);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
            bundle.putBoolean("SINGLE_CHOICE_PORTFOLIO", true);
            bundle.putCharSequenceArrayList("pairids", getRecentQuotes());
            ((LiveActivityTablet) mContext).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, bundle);
        }
        // Uses dismiss rather than cancel, so the cancel listener does not run and
        // mListener.onCancel is not called on this path.
        if (importToPortfolioDialog != null) {
            importToPortfolioDialog.dismiss();
        }
    }

    /**
     * Returns the recent quote ids as strings, highest position first, or an empty list when there
     * are none. Example: rows at positions 1, 2 and 3 with quote ids 10, 20 and 30 give ["30",
     * "20", "10"].
     */
    private ArrayList<CharSequence> getRecentQuotes() {
        ArrayList<CharSequence> recentQuotes = new ArrayList<>();
        RealmResults<RecentlyQuotes> recentQuotesRealm;
        // The results are read while the Realm instance is still open.
        try (Realm realm = Realm.getDefaultInstance()) {
            recentQuotesRealm = realm.where(RecentlyQuotes.class).findAll().sort("position", Sort.DESCENDING);
            if (recentQuotesRealm != null && !recentQuotesRealm.isEmpty()) {
                for (RecentlyQuotes dbRecentQuotes : recentQuotesRealm) {
                    // Each id is turned into a string because the list goes into CharSequence list
                    // extras.
                    recentQuotes.add(dbRecentQuotes.getQuoteId() + "");
                }
            }
        }
        return recentQuotes;
    }

    /**
     * Asks the background service to reload a portfolio's quotes. The saved sort is attached only
     * when it is non-null and non-empty.
     */
    private void updatePortfolioQuoteList(long portfolioId) {
        Intent intent = new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");
        intent.putExtra("portfolio_id", portfolioId);
        String sort = AppUtils.getPortfolioSort(portfolioId);
        if (sort != null && sort.length() > 0) {
            intent.putExtra("INTENT_PORTFOLIO_SORT", sort);
        }

        WakefulIntentService.sendWakefulWork(mContext, intent);
    }

    public void setListener(ImportRecentQuotesDialogCallback listener) {
        mListener = listener;
    }

    /**
     * Builds a fresh dialog each time it is called. Portfolios come from Realm, sorted by "order".
     * The custom footer always holds the new-portfolio button, and the item-click handler enforces
     * the 100-quote limit.
     */
    public void showImportDialog() {
        // Resetting the flag lets the new dialog accept one item click.
        isDialogItemClicked = false;
        boolean haveNoPortfolio = false;

        int theme;
        // The Holo theme follows the system night-mode flag: the dark dialog theme in night mode,
        // the light one otherwise.
        if ((mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            theme = android.R.style.Theme_Holo_Dialog;
        } else {
            theme = android.R.style.Theme_Holo_Light_Dialog;
        }

        String title = MetaDataHelper.getInstance(mContext.getApplicationContext()).getTerm(R.string.add_to);
        final ArrayList<PairItem> portfolioList = new ArrayList<>();

        RealmResults<RealmPortfolioItem> portfolioItems;
        // Each portfolio's id and name are copied into a PairItem before the Realm closes, because
        // the results cannot be used after that.
        try (Realm realm = Realm.getDefaultInstance()) {
            portfolioItems = realm.where(RealmPortfolioItem.class).findAll().sort("order");
            for (RealmPortfolioItem portfolioItem : portfolioItems) {
                // Portfolios that are local or of the holdings type are left out of the list.
                if (portfolioItem.isLocal() || PortfolioTypesEnum.HOLDINGS.name().equals(portfolioItem.getType())) continue;
                portfolioList.add(new PairItem(portfolioItem.getId() + "", portfolioItem.getName()));
            }
        }

        // With no portfolios, no adapter or item listener is installed, so the dialog shows only
        // the title and the new-portfolio footer.
        if (portfolioList.size() == 0) {
            haveNoPortfolio = true;
        }

        AlertDialog.Builder importToPortfolioBuilder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, theme));
        importToPortfolioBuilder.setTitle(title);
        importToPortfolioBuilder.setCancelable(true);

        if (!haveNoPortfolio) {
            ArrayAdapter<PairItem> aAdapter = new ImportQuoteDialogAdapter(mContext, R.layout.import_quotes_dialog_list_item, portfolioList);
            // The builder gets a null click listener; clicks are handled by the listener attached
            // to the dialog's ListView after create.
            importToPortfolioBuilder.setAdapter(aAdapter, null);
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View customView;
        customView = inflater.inflate(R.layout.import_quotes_dialog_new_portfolio, null);
        createPortfolioBtn = (RelativeLayout) customView.findViewById(R.id.open_new_portfolio_btn);
        existPortfolioSaveProgress = (RelativeLayout) customView.findViewById(R.id.open_new_portfolio_btn_progress);

        createPortfolioBtn.setOnClickListener(v -> {
            createNewPortfolio();
        });
        importToPortfolioBuilder.setView(customView);


        // Runs on back press or an outside tap, since the dialog is cancelable, and also when the
        // receiver calls cancel.
        importToPortfolioBuilder.setOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onCancel();
            }
            dialog.dismiss();
        });
        importToPortfolioDialog = importToPortfolioBuilder.create();
        if (!haveNoPortfolio) {
            // The list view exists only when an adapter was set, which is why this step is guarded
            // by haveNoPortfolio.
            importToPortfolioDialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
                // The recent quotes are read again on each click, so the count reflects the
                // current store.
                ArrayList<CharSequence> recentQuotes = getRecentQuotes();
                long portfolioID = Long.parseLong(portfolioList.get(position).id);
                RealmPortfolioItem result;
                int portfolioQuotesCount;
                try (Realm realm = Realm.getDefaultInstance()) {
                    // Re-reads the chosen portfolio to get its current quote count; the id is
                    // expected to still exist.
                    result = realm.where(RealmPortfolioItem.class).equalTo("id", portfolioID).findFirst();
                    portfolioQuotesCount = result.getQuotesIds().size();
                }
                // The limit is checked on the plain sum of the two counts. Example: 30 recent plus
                // 70 existing gives 100 and is accepted; 30 plus 71 gives 101 and shows the limit
                // toast.
                if (recentQuotes.size() + portfolioQuotesCount <= 100) {
                    // register to the message from service

                    if (isDialogItemClicked) return;

                    // From here on, further taps in this dialog return early; the flag is cleared
                    // only by the next showImportDialog.
                    isDialogItemClicked = true;
                    if (existPortfolioSaveProgress != null) {
                        // Shows the spinner in place of the button until the receiver restores
                        // them.
                        existPortfolioSaveProgress.setVisibility(View.VISIBLE);
                        createPortfolioBtn.setVisibility(View.GONE);
                    }
                    IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_SUCCESS");
                    intentFilter.addAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_FAILED");

                    // The receiver is registered before the work is sent, so the result broadcast
                    // cannot arrive before anyone is listening.
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(addedPortfolioReceiver, intentFilter);

                    Intent intent = new Intent("com.quaterex.investing.ACTION_ADD_PORTFOLIO_QUOTES");
                    intent.putCharSequenceArrayListExtra("PORTFOLIO_QUOTES_IDS", recentQuotes);
                    // The portfolio id goes in as a string here, while updatePortfolioQuoteList
                    // sends it as a long under "portfolio_id".
                    intent.putExtra("PORTFOLIO_ID", portfolioList.get(position).id);
                    String sort = AppUtils.getPortfolioSort(Long.parseLong(portfolioList.get(position).id));
                    if (sort != null && sort.length() > 0) {
                        intent.putExtra("INTENT_PORTFOLIO_SORT", sort);
                    }
                    WakefulIntentService.sendWakefulWork(mContext, intent);
                } else {
                    ((InvestingApplication) mContext.getApplicationContext()).showToast(mContext.getCurrentFocus(), MetaDataHelper.getInstance(mContext.getApplicationContext()).getTerm(R.string.portfolio_popup_limit_text).replace("xxx", portfolioList.get(position).name));
                    // The limit toast puts the portfolio's name in place of "xxx" in the term
                    // text; the dialog is then closed and nothing is sent.
                    if (importToPortfolioDialog != null) {
                        importToPortfolioDialog.dismiss();
                    }
                }
            });
        }

        importToPortfolioDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (!importToPortfolioDialog.isShowing()) {
            importToPortfolioDialog.show();
        }
    }

    /**
     * Work kinds with integer codes. getCode does a linear reverse lookup and returns null for an
     * unknown code. Example: getCode(2) gives ADD_TO_NEW_PORTFOLIO and getCode(3) gives null.
     */
    public enum ImportRecentQuotesDialogWorkType {
        ADD_TO_EXIST_PORTFOLIO(1),
        ADD_TO_NEW_PORTFOLIO(2);

        private int mCode;

        ImportRecentQuotesDialogWorkType(int code) { mCode = code; }

        public int getServerCode() { return mCode; }

        public static ImportRecentQuotesDialogWorkType getCode(int workCode) {
            for (ImportRecentQuotesDialogWorkType c : ImportRecentQuotesDialogWorkType.values()) {
                if (c.getServerCode() == workCode) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * onCancel follows a dialog cancel; onWorkDone follows a service result broadcast.
     */
    public interface ImportRecentQuotesDialogCallback {
        void onCancel();

        void onWorkDone(ImportRecentQuotesDialogWorkType work);
    }

    /**
     * A portfolio shown in the list: its id as a string, which is parsed as a long on click and by
     * the adapter, and its display name.
     */
    public class PairItem {
        public String id;
        public String name;

        public PairItem(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Shows each portfolio name in a row inflated from layoutResourceId, caching the title view in
     * a ViewHolder on the row's tag.
     */
    public class ImportQuoteDialogAdapter extends ArrayAdapter<PairItem> {
        Context context;
        int layoutResourceId;
        /**
         * The same list that is passed to the superclass, read directly by position in getView.
         */
        ArrayList<PairItem> itemList = null;

        private ImportQuoteDialogAdapter(Context context, int layoutResourceId, ArrayList<PairItem> list) {
            super(context, layoutResourceId, list);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            itemList = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            ViewHolder holder;
            if (row == null) {
                // The cast requires the adapter's context to be an Activity.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.txtTitle = (TextView) row.findViewById(R.id.portfolioName);
                // The row's title view takes the portfolio id, cut to an int, as its view id. Only
                // a freshly inflated row gets this, so a recycled row keeps the id of whichever item
                // first created it.
                holder.txtTitle.setId((int) Long.parseLong(itemList.get(position).id));
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            holder.txtTitle.setText(itemList.get(position).name);

            // A list with a single item stretches that row to the parent's height.
            if (itemList.size() == 1) {
                row.setMinimumHeight(parent.getHeight());
            }

            return row;
        }

        private class ViewHolder {
            TextView txtTitle;
        }
    }
}
