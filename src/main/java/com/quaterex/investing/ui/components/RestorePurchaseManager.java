/*
 * Restores a purchase by first checking the application's stored purchase state and, if that is
 * not paid, having the user pick a Google account and asking a background service about that
 * account. checkStatus either restarts the meta data and activity or opens the account picker;
 * handleActivityResult passes the picked name to the callback. checkServerForPurchase goes through
 * sendRequest, which registers purchaseReceiver and sends the request. The receiver rechecks
 * isPaid, allows one delayed retry per instance, and otherwise reports failure. choosenAccount,
 * isDelayUsed and purchaseDelay are shared between the request path and the receiver.
 */
package com.quaterex.investing.ui.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import android.support.v4.app.WakefulIntentService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.google.android.gms.common.AccountPicker;

import java.util.concurrent.TimeUnit;

public class RestorePurchaseManager {

    /**
     * Extra key under which the account picker result holds the chosen account name, read in
     * handleActivityResult.
     */
    public static final String GOOGLE_PICKED_ACCOUNT = "authAccount";
    /**
     * Request code given to startActivityForResult when opening the account picker.
     */
    public static final int CHOOSE_ACCOUNT_CODE = 159;

    public interface ChooseAccountCallback {
        void onAccountSelected(String account);

        void onFailed();
    }


    private MetaDataHelper metaData;
    private BaseActivity calledActivity;
    private InvestingApplication mApp;
    private ChooseAccountCallback chooseAccountCallback;
    /**
     * Set by sendRequest and reused by the delayed retry; cleared after a second unpaid reply so
     * the next checkServerForPurchase takes its argument.
     */
    private String choosenAccount;
    private Runnable purchaseDelay;
    /**
     * Allows only one delayed retry per manager; nothing here sets it back to false, so later
     * unpaid replies go straight to onFailed.
     */
    private boolean isDelayUsed = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, which is
     * where the retry runnable will run.
     */
    private Handler purchaseDelayHandler = new Handler();

    /**
     * Registered anew by each sendRequest and unregistered on its first broadcast, so each request
     * handles exactly one reply.
     */
    BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Unregister this receiver.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);


            // A successful reply only means the request finished; whether the user paid is decided
            // by isPaid reading the application's state again.
            if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                // paid user
                if (isPaid()) {
                    NetworkClient.CallCaseId = "PurchaseRestore";
                    metaData.restartMetaAndStartActivity(calledActivity, true);

                    // user has no purchase
                } else {

                    // The first unpaid reply schedules a single recheck of the same account after
                    // 30 s, that is 30,000 ms.
                    if (!isDelayUsed) {
                        isDelayUsed = true;

                        // check the server once more after a delay.
                        long delay = TimeUnit.MILLISECONDS.convert(30L, TimeUnit.SECONDS);

                        // remove existing delay call.
                        if (purchaseDelay != null) {
                            // Dropping any pending runnable keeps at most one retry queued on the
                            // handler.
                            purchaseDelayHandler.removeCallbacks(purchaseDelay);
                            purchaseDelay = null;
                        }

                        // register a new delay.
                        purchaseDelay = () -> checkServerForPurchase(choosenAccount);

                        purchaseDelayHandler.postDelayed(purchaseDelay, delay);

                    } else {
                        // Forgets the account so a later checkServerForPurchase uses the account
                        // it is given.
                        choosenAccount = null;

                        chooseAccountCallback.onFailed();
                    }

                }


            } else {
                // A failed request reports failure at once, with no retry.
                chooseAccountCallback.onFailed();
            }

        }
    };


    public RestorePurchaseManager(MetaDataHelper metaData, InvestingApplication mApp, BaseActivity calledActivity, ChooseAccountCallback callback) {
        this.metaData = metaData;
        this.calledActivity = calledActivity;
        this.mApp = mApp;
        this.chooseAccountCallback = callback;
    }

    /**
     * Checks if the current user has active purchase
     *
     * @return the result
     */
    private boolean isPaid() {

        // active user purchase.
        boolean isActive = mApp.getPurchaseState() != 0 && mApp.getPurchaseState() != 3;

        // for a logged in user, also accept an unexpired ad-free purchase with a matching stored signature
        if (mApp.isLoggedIn()) {
            // The expiration is divided by 1000, so the hashed string uses whole seconds (5,999 ms
            // gives 5), and ends with the user's token; it is checked against the stored
            // paid-state hash.
            String compare = "Lorem" + mApp.getPaidStateExpiration() / 1000L + "Ipsum" + mApp.getUserDetails().token;
            String result = AppUtils.hashToken(compare);
            // Both conditions are needed: the expiration must not have passed and the computed
            // hash must equal the stored one.
            boolean lifeTime = (mApp.getPaidStateExpiration() >= System.currentTimeMillis()) && mApp.getPaidStateHash().equals(result);

            // set current paid status.
            mApp.setPaid(isActive || lifeTime);
        } else {
            // set current paid status.
            mApp.setPaid(isActive);
        }

        // Only the active purchase state is returned; a matching unexpired stored purchase affects
        // setPaid but not the result seen by checkStatus and the receiver.
        return isActive;
    }

    private void sendRequest(String accountName) {

        // Saved so the receiver's delayed retry can ask about the same account.
        choosenAccount = accountName;

        IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_GET_BONUS_INFO");
        // The receiver is registered before the request is sent, and it listens on the same action
        // string as the request.
        LocalBroadcastManager.getInstance(calledActivity).registerReceiver(purchaseReceiver, filter);

        Intent i = new Intent("com.quaterex.investing.ACTION_GET_BONUS_INFO");
        i.putExtra("bonus_action", "get_adfree_stats");
        i.putExtra("INTENT_EMAIL_ACCOUNT", accountName);

        // sendWakefulWork hands the intent to the background service, which runs the request off
        // this call.
        WakefulIntentService.sendWakefulWork(calledActivity, i);
    }

    public void checkServerForPurchase(String account) {

        // Once an account is stored, the argument is ignored until the receiver clears it.
        if (choosenAccount == null)
            choosenAccount = account;


        sendRequest(choosenAccount);
    }

    /**
     * Checks if the current user already has active purchases.<br>
     * If he has, the meta data is restarted.<br>
     * Otherwise, the user must choose an account to check.
     */
    public void checkStatus() {

        // An already paid user skips the account picker entirely.
        if (isPaid()) {

            NetworkClient.CallCaseId = "PurchaseRestore";
            metaData.restartMetaAndStartActivity(calledActivity, true);

        } else {
            chooseAccount(chooseAccountCallback);
        }
    }

    /**
     * Opens the account picker; the result is handled in {@link #handleActivityResult(Intent)}.
     */
    public void chooseAccount(ChooseAccountCallback callback) {
        chooseAccountCallback = callback;
        // The picker is limited to the "com.google" account type and does not force a prompt.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);

        calledActivity.startActivityForResult(intent, CHOOSE_ACCOUNT_CODE);
    }

    public void handleActivityResult(Intent data) {

        //an account has been selected
        if (data != null) {
            // The account name is passed as read; it is null if the result lacks the extra.
            chooseAccountCallback.onAccountSelected(data.getStringExtra(GOOGLE_PICKED_ACCOUNT));
        } else {
            chooseAccountCallback.onFailed();
        }

    }

}
