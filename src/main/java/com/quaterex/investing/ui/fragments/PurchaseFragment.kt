/*
 * Shows an ad-free subscription offer with a monthly and a yearly plan, loads their store prices
 * and runs the purchase or restore flow. The two product names arrive in the fragment arguments.
 * onStart sets up an IabHelper and queries both names. The result records any owned subscription
 * on mApp and fills the price views, and only then are the click listeners attached. A plan click
 * buys at once for a logged-in user; otherwise it opens sign-in and keeps the request code so the
 * next successful inventory query resumes the purchase. Billing, sign-in and account-picker
 * results all return through onActivityResult.
 */
package com.quaterex.investing.ui.fragments

import android.accounts.AccountManager
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.billing.util.IabHelper
import com.android.billing.util.IabResult
import com.android.billing.util.Inventory
import com.android.billing.util.Purchase
import com.android.billing.util.SkuDetails
import com.crashlytics.android.Crashlytics
import com.quaterex.investing.InvestingApplication
import com.quaterex.investing.InvestingViewIds
import com.quaterex.investing.data.enums.TabletFragmentTagEnum
import com.quaterex.investing.data.network.NetworkClient
import com.quaterex.investing.data.responses.AndroidProductIDSResponse
import com.quaterex.investing.helpers.AppUtils
import com.quaterex.investing.ui.activities.LiveActivity
import com.quaterex.investing.ui.activities.LiveActivityTablet
import com.quaterex.investing.ui.activities.SignInOutActivity
import com.quaterex.investing.ui.activities.base.BaseActivity
import com.quaterex.investing.ui.components.RestorePurchaseManager
import com.quaterex.investing.ui.components.TextViewExtended
import com.quaterex.investing.ui.fragments.base.BaseFragment
import com.quaterex.investing.utilities.analytics.Tracking
import com.quaterex.investingCN.R

import app.log.AppLogger

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Currency
import java.util.Locale
import java.util.concurrent.TimeUnit

class PurchaseFragment : BaseFragment() {

    /**
     * Request codes used both for the billing flow and for the sign-in screen; the inventory
     * callback compares userSignedInWithCode against these two values to decide which plan to
     * resume.
     */
    val REQUEST_CODE_MONTHLY = 10001
    val REQUEST_CODE_YEARLY = 10002

    private lateinit var monthlyLayout: ConstraintLayout
    private lateinit var yearlyLayout: ConstraintLayout
    private lateinit var savePercentText: TextViewExtended
    private lateinit var adsFreeAdvantagesFirstLine: TextViewExtended
    private lateinit var adsFreeAdvantagesSecondLine: TextViewExtended
    private lateinit var adsFreeAdvantagesThirdLine: TextViewExtended
    private lateinit var xCloseButton: ImageView
    private lateinit var restorePurchaseText: TextViewExtended
    /**
     * Set just before each billing setup starts, so the asynchronous setup callback passes the
     * code of the plan that was chosen.
     */
    private var mCurRequestCode: Int = 0
    /**
     * Recomputed in every onCreateView. True only when the application reports a sale and the
     * stop-sale preference is not set; it decides whether introductory prices are shown.
     */
    private var saleInProgress = false

    /**
     * Replaced by a new helper in initInventory and in each purchase method, and disposed in
     * onDestroy.
     */
    var inAppPurchase: IabHelper? = null

    private var rootView: View? = null
    private var purchaseProducts: AndroidProductIDSResponse.Data.Products? = null
    /**
     * Set by goToSignInScreen and cleared by the next onActivityResult, which then copies that
     * result's request code into userSignedInWithCode.
     */
    private var askedUserToSignIn = false
    /**
     * 0 means no purchase is waiting after sign-in; the inventory callback resets it to 0 after
     * acting on a monthly or yearly code.
     */
    var userSignedInWithCode = 0
    private var chooseAccountCallback: RestorePurchaseManager.ChooseAccountCallback? = null
    private var restorePurchaseManager: RestorePurchaseManager? = null
    val TAG = "purchase fragment"

    /**
     * On tablets the login fragment is shown through LiveActivityTablet's menu fragment, and no
     * activity is started for a result. On phones SignInOutActivity is started for a result, so
     * requestCode comes back to onActivityResult.
     */
    private fun goToSignInScreen(requestCode: Int) {
        askedUserToSignIn = true

        if (AppUtils.isTablet) {
            val f = activity as LiveActivityTablet?
            f!!.menuFragment!!.showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG,
                    null)

        } else {
            val signInScreenIntent = Intent(activity, SignInOutActivity::class.java)
            startActivityForResult(signInScreenIntent, requestCode)
        }
    }

    override fun getFragmentLayout(): Int {
        return R.layout.purchase_fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Evaluated on every view creation, including those that reuse the cached root view below.
        saleInProgress = mApp.isSaleInProgress && !mApp.getBooleanPref(R.string.pref_stop_sale_mode, false)

        val arguments = arguments
        // With no arguments at all, purchaseProducts stays null, so init leaves the save percent
        // empty and onStart skips the inventory query.
        arguments?.let {
            purchaseProducts = it.getSerializable("google products data") as AndroidProductIDSResponse.Data.Products
        }

        // The inflated view is kept across view re-creation, so init and the screen-arrival
        // analytics run only the first time; later calls return the same view.
        if (rootView == null) {

            rootView = inflater.inflate(fragmentLayout, null)

            init()

            sendScreenArrivalAnalytics()
        }

        return rootView
    }

    /**
     * The purchased sku is matched against product1 (monthly) and product2 (yearly), and a sku
     * matching neither is ignored. The expiry is estimated as purchase time plus 32 or 366 days;
     * for example, a monthly purchase at time 0 gets an expiry of 2,764,800,000 ms.
     */
    private val purchaseFinishedListener: IabHelper.OnIabPurchaseFinishedListener = object : IabHelper.OnIabPurchaseFinishedListener {
        override fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?) {
            // A failed purchase comes with no purchase.
            if (result.isFailure || purchase == null) {
                return
            }

            if (purchase.sku == purchaseProducts?.product1?.name) {
                AppLogger.debug("Purchased Monthly Subscription: %s", result)
                mApp.purchaseName = purchase.sku
                mApp.purchaseToken = purchase.token
                mApp.purchaseDate = purchase.purchaseTime
                mApp.purchaseExpDate = purchase.purchaseTime + TimeUnit.DAYS.toMillis(32)
                mApp.purchaseState = 1
                mApp.setShowPurchasePopup(true)
                // All purchase fields are filled before uploadPurchaseInfo and setPaid are called.
                mApp.uploadPurchaseInfo()
                mApp.setPaid(true)

                NetworkClient.CallCaseId = "BuyComplitedMonthly"
                // The static case id is set before the restart so the restart flow can read it.
                meta.restartMetaAndStartActivity(activity, true)

                sendPurchaseAnalytics("Purchase Monthly [%s]")

            } else if (purchase.sku == purchaseProducts?.product2?.name) {
                AppLogger.debug("Purchased Yearly Subscription: %s", result)
                mApp.purchaseName = purchase.sku
                mApp.purchaseToken = purchase.token
                mApp.purchaseDate = purchase.purchaseTime
                mApp.purchaseExpDate = purchase.purchaseTime + TimeUnit.DAYS.toMillis(366)
                mApp.purchaseState = 1
                mApp.setShowPurchasePopup(true)
                mApp.uploadPurchaseInfo()
                mApp.setPaid(true)

                NetworkClient.CallCaseId = "BuyComplitedYearly"
                meta.restartMetaAndStartActivity(activity, true)

                sendPurchaseAnalytics("Purchase Yearly [%s]")
            }
        }
    }

    /**
     * The monthly product is checked first, so if both are owned only the monthly purchase is
     * recorded. With neither owned, only purchaseExpDate is reset to 0 and the other purchase
     * fields keep their values. Unlike the purchase listener, this does not set paid or request
     * the popup. The price views are refreshed in every case.
     */
    internal fun handleInventoryResult(inv: Inventory) {
        var purchase: Purchase? = null
        val expiryTime: Long
        if (inv.hasPurchase(purchaseProducts?.product1?.name)) {
            purchase = inv.getPurchase(purchaseProducts?.product1?.name)
            expiryTime = TimeUnit.DAYS.toMillis(32)
        } else if (inv.hasPurchase(purchaseProducts?.product2?.name)) {
            purchase = inv.getPurchase(purchaseProducts?.product2?.name)
            expiryTime = TimeUnit.DAYS.toMillis(366)
        } else {
            expiryTime = 0
        }
        if (purchase != null) {
            mApp.purchaseName = purchase.sku
            mApp.purchaseToken = purchase.token
            mApp.purchaseDate = purchase.purchaseTime
            mApp.purchaseExpDate = purchase.purchaseTime + expiryTime
            mApp.purchaseState = 1
            mApp.uploadPurchaseInfo()
        } else {
            mApp.purchaseExpDate = 0
        }

        setSelectedButtonsViews(inv)
    }

    /**
     * Each advantages row has its own root id, and the text inside each row is found by the same
     * shared id. Each lookup uses a non-null assertion, so a missing view throws here.
     */
    private fun init() {
        rootView?.run {
            monthlyLayout = findViewById(R.id.monthly_button)!!
            yearlyLayout = findViewById(R.id.yearly_button)!!
            savePercentText = findViewById(R.id.save_percent)!!
            adsFreeAdvantagesFirstLine = findViewById<View>(R.id.ads_free_advantages_first_line)!!.findViewById(InvestingViewIds.ads_free_text)!!
            adsFreeAdvantagesSecondLine = findViewById<View>(R.id.ads_free_advantages_second_line)!!.findViewById(InvestingViewIds.ads_free_text)!!
            adsFreeAdvantagesThirdLine = findViewById<View>(R.id.ads_free_advantages_third_line)!!.findViewById(InvestingViewIds.ads_free_text)!!
            xCloseButton = findViewById(R.id.x_button)!!
            restorePurchaseText = findViewById(R.id.restore_purchase)!!
            adsFreeAdvantagesFirstLine.text = meta.getTerm(R.string.ads_free_1)
            adsFreeAdvantagesSecondLine.text = meta.getTerm(R.string.ads_free_2)
            adsFreeAdvantagesThirdLine.text = meta.getTerm(R.string.ads_free_3)

            purchaseProducts?.run {
                // Every non-digit is stripped from the yearly deal text, so "Save 40%" shows as
                // "-40%".
                savePercentText.text = "-" + product2.deal.replace("\\D+".toRegex(), "") + "%"
            }
        }
    }

    /**
     * Called only from the inventory callback, so the buttons respond only after prices have
     * loaded. Each successful query, one per onStart, sets the listeners again.
     */
    internal fun initClicks() {
        xCloseButton.setOnClickListener {
            activity?.onBackPressed()
        }
        monthlyLayout.findViewById<TextViewExtended>(InvestingViewIds.select)!!.setOnClickListener {
            onClickSelectButton(REQUEST_CODE_MONTHLY, "Clicked Monthly [%s]")
        }

        yearlyLayout.findViewById<TextViewExtended>(InvestingViewIds.select)!!.setOnClickListener {
            onClickSelectButton(REQUEST_CODE_YEARLY, "Clicked Yearly [%s]")
        }

        restorePurchaseText.setOnClickListener { restorePurchase() }
    }

    /**
     * Does nothing when Play services are unavailable. A failed setup disposes the helper and sets
     * the field to null. A successful setup queries details for both product names.
     */
    private fun initInventory(products: AndroidProductIDSResponse.Data.Products) {
        if (mApp.isGooglePlayServicesAvailable2) {

            inAppPurchase = IabHelper(context, InvestingApplication.buildEncodedKey())
            inAppPurchase?.enableDebugLogging(false)
            inAppPurchase?.startSetup(object : IabHelper.OnIabSetupFinishedListener {
                override fun onIabSetupFinished(result: IabResult) {

                    if (!result.isSuccess) {
                        try {
                            inAppPurchase?.dispose()
                            inAppPurchase = null
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        try {
                            val skuList: ArrayList<String> = ArrayList()
                            skuList.add(products.product1.name)
                            skuList.add(products.product2.name)

                            inAppPurchase?.queryInventoryAsync(true, skuList, object : IabHelper.QueryInventoryFinishedListener {
                                override fun onQueryInventoryFinished(result: IabResult, inv: Inventory?) {
                                    if (null != inv && result.isSuccess) {
                                        handleInventoryResult(inv)
                                        // When the fragment starts again after the sign-in screen,
                                        // this query finds the stored request code. It launches
                                        // the chosen plan only if login succeeded, and clears the
                                        // code either way, so the resume happens at most once.
                                        when (userSignedInWithCode) {
                                            REQUEST_CODE_MONTHLY -> {
                                                if (mApp.isLoggedIn()) {
                                                    purchaseMonthlySubscription()
                                                }
                                                userSignedInWithCode = 0
                                            }
                                            REQUEST_CODE_YEARLY -> {
                                                if (mApp.isLoggedIn()) {
                                                    purchaseYearlySubscription()
                                                }
                                                userSignedInWithCode = 0
                                            }
                                        }
                                        initClicks()
                                    }
                                }
                            })

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    /**
     * Analytics are sent before the login check, so clicks that lead to sign-in are counted too.
     * Any code other than monthly is treated as yearly.
     */
    private fun onClickSelectButton(requestCode: Int, analyticActionName: String) {
        sendPurchaseAnalytics(analyticActionName)
        if (mApp.isLoggedIn()) {
            if (requestCode == REQUEST_CODE_MONTHLY) {
                purchaseMonthlySubscription()
            } else {
                purchaseYearlySubscription()
            }
        } else {
            goToSignInScreen(requestCode)
        }
    }

    /**
     * The introductory price is used only when regularPrice is false, a sale is on and the
     * introductory amount is positive. Micros are divided by 1,000,000, and yearly prices are
     * divided by 12 to show a monthly figure. For example, 47,990,000 yearly micros gives 47.99 /
     * 12 ≈ 3.999, formatted as "4.00 " with the device locale's separators and a trailing space.
     */
    private fun preparePrice(productDetails: SkuDetails, yearly: Boolean, regularPrice: Boolean): String {
        return try {
            val price = if (!regularPrice && saleInProgress && productDetails.introductoryPriceAmountMicros > 0)
                productDetails.introductoryPriceAmountMicros
            else
                productDetails.priceAmountMicros
            val priceInCurrencyFormat: Double = (price.toDouble() / 1000000)
            val monthyPriceInCurrency : Double = if (!yearly) priceInCurrencyFormat else priceInCurrencyFormat / 12

            val formatter: NumberFormat = NumberFormat.getNumberInstance()
            formatter.minimumFractionDigits = 2
            formatter.maximumFractionDigits = 2
            "${formatter.format(monthyPriceInCurrency)} "
        } catch (e: Exception){
            e.printStackTrace()
            Crashlytics.setString("productDetails", productDetails.toString())
            Crashlytics.setBool("yearly", yearly)
            Crashlytics.setBool("regularPrice", regularPrice)
            Crashlytics.logException(e)
            // If formatting throws, the details are logged to Crashlytics and the store's own
            // formatted price string is returned. That string is not divided by 12 and has no
            // trailing space.
            if (saleInProgress && productDetails.introductoryPriceAmountMicros > 0) productDetails.introductoryPrice else productDetails.price
        }
    }

    /**
     * A fresh helper is set up for every purchase, and the flow is launched only from the
     * asynchronous setup callback; a failed setup is only logged. The result returns through
     * onActivityResult to purchaseFinishedListener.
     */
    internal fun purchaseMonthlySubscription() {
        mCurRequestCode = REQUEST_CODE_MONTHLY

        inAppPurchase = IabHelper(context, InvestingApplication.buildEncodedKey())

        inAppPurchase?.startSetup(object : IabHelper.OnIabSetupFinishedListener {

            override fun onIabSetupFinished(result: IabResult) {
                if (!result.isSuccess) {
                    AppLogger.debug("Problem setting up In-app Billing: $result")
                    return
                }

                if (inAppPurchase != null) {

                    inAppPurchase?.launchSubscriptionPurchaseFlow(activity, purchaseProducts?.product1?.name,
                            mCurRequestCode, purchaseFinishedListener)
                }
            }
        })
    }

    /**
     * Same flow as the monthly purchase, using product2 and the yearly request code.
     */
    internal fun purchaseYearlySubscription() {
        mCurRequestCode = REQUEST_CODE_YEARLY

        inAppPurchase = IabHelper(context, InvestingApplication.buildEncodedKey())

        inAppPurchase?.startSetup(object : IabHelper.OnIabSetupFinishedListener {

            override fun onIabSetupFinished(result: IabResult) {
                if (!result.isSuccess) {
                    AppLogger.debug("Problem setting up In-app Billing: $result")
                    return
                }

                if (inAppPurchase != null) {

                    inAppPurchase?.launchSubscriptionPurchaseFlow(activity, purchaseProducts?.product2?.name,
                            mCurRequestCode, purchaseFinishedListener)
                }
            }
        })
    }

    /**
     * The billing helper handles its own results first; anything it does not handle goes to the
     * base class. Once restorePurchase has created the callback, every later result is passed to
     * it, and any code other than the picker's reaches onFailed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!inAppPurchase!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }

        chooseAccountCallback?.let {
            val bundle = data?.extras
            // 159 is the account picker result used for restoring a purchase
            if (requestCode == 159 && bundle != null) {
                it.onAccountSelected(bundle.getString(AccountManager.KEY_ACCOUNT_NAME))
            } else {
                it.onFailed()
            }
        }

        // The first activity result after goToSignInScreen records its request code; on phones
        // this is the code passed to the sign-in screen.
        if (askedUserToSignIn) {
            askedUserToSignIn = false
            userSignedInWithCode = requestCode
        }
    }

    /**
     * Hides the action bar, ad container, tabs and bottom drawer while the offer is visible. It
     * then re-runs the inventory query on every start, which is what lets a purchase resume after
     * sign-in.
     */
    override fun onStart() {
        super.onStart()

        if (activity is LiveActivity) {
            val liveActivity = activity as LiveActivity
            val ab = liveActivity.supportActionBar
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false)
                ab.hide()
            }
            liveActivity.tabManager!!.mobileAdContainer.visibility = View.GONE
            liveActivity.tabManager!!.tabsContainer.visibility = View.GONE
            liveActivity.tabManager!!.hideBottomDrawer()
        }

        purchaseProducts?.let { initInventory(it) }

    }

    /**
     * Shows the ad container, tabs and bottom drawer again, only when the activity has an action
     * bar, and does so before calling the base onStop.
     */
    override fun onStop() {
        if (activity is LiveActivity) {
            val liveActivity = activity as LiveActivity?
            if (liveActivity != null) {
                val ab = liveActivity.supportActionBar
                if (ab != null) {
                    ab.setShowHideAnimationEnabled(false)
                    ab.hide()
                    liveActivity.tabManager!!.mobileAdContainer.visibility = View.VISIBLE
                    liveActivity.tabManager!!.tabsContainer.visibility = View.VISIBLE
                    liveActivity.tabManager!!.showBottomDrawer()
                }
            }
        }

        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Releases the billing helper and clears the field so that no later code reaches a disposed
     * helper through it.
     */
    override fun onDestroy() {
        super.onDestroy()
        inAppPurchase?.dispose()
        inAppPurchase = null
    }

    /**
     * The callback and manager are created on the first click and reused. An account chosen in the
     * picker arrives through onActivityResult and triggers the server check for that account.
     */
    private fun restorePurchase() {
        if (restorePurchaseManager == null) {
            chooseAccountCallback = object : RestorePurchaseManager.ChooseAccountCallback {
                override fun onFailed() {}
                override fun onAccountSelected(selectedAccountName: String) {
                    restorePurchaseManager?.checkServerForPurchase(selectedAccountName)
                }
            }

            restorePurchaseManager  = RestorePurchaseManager(meta, mApp, activity as BaseActivity?, chooseAccountCallback)
        }
        restorePurchaseManager?.checkStatus()
    }

    /**
     * buttonText is a format string whose single %s takes the sale type; a null or empty sale type
     * becomes "no campaign". For example, "Clicked Monthly [%s]" becomes "Clicked Monthly [no
     * campaign]". The label is the source argument, or empty.
     */
    private fun sendPurchaseAnalytics(buttonText: String) {
        val source = arguments?.getString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY") ?: ""
        val saleType = purchaseProducts?.saleType?.let { if (!TextUtils.isEmpty(it)) it else null } ?: "no campaign"

        Tracking(activity)
                .setCategory("Ad-Free Subscription")
                .setAction(String.format(buttonText, saleType))
                .setLabel(source)
                .sendEvent()
    }

    private fun setSelectedButtonsViews(inventory: Inventory) {
        setMonthlyView(inventory)
        setYearlyView(inventory)
    }

    /**
     * Tints the select button, uppercases the plan title and shows a price that may be
     * introductory. The currency symbol comes from the sku's ISO currency code through
     * java.util.Currency and is prepended to whatever the label already shows.
     */
    private fun setMonthlyView(inventory: Inventory) {
        monthlyLayout.findViewById<TextViewExtended>(InvestingViewIds.select)!!.background
                .setColorFilter(resources.getColor(R.color.ads_free_select_button), PorterDuff.Mode.SRC_IN)

        monthlyLayout.findViewById<TextViewExtended>(InvestingViewIds.period_title)!!.text = meta
                .getTerm(R.string.remove_ads_monthly)
                .uppercase(Locale.getDefault())

        monthlyLayout.findViewById<TextViewExtended>(InvestingViewIds.price)!!.text = preparePrice(
                productDetails = inventory.getSkuDetails(purchaseProducts?.product1?.name),
                yearly = false,
                regularPrice = false
        )

        val currencyCode: String = inventory.getSkuDetails(purchaseProducts?.product1?.name).priceCurrencyCode
        val currencyObj: Currency = Currency.getInstance(currencyCode)
        val currencySymbol = currencyObj.symbol
        monthlyLayout
                .findViewById<TextViewExtended>(InvestingViewIds.price_label)!!
                .text = currencySymbol + monthlyLayout.findViewById<TextViewExtended>(InvestingViewIds.price_label)!!.text.toString()
    }

    /**
     * The yearly view is not tinted and shows its billing-time line. Passing regularPrice =
     * saleInProgress means that during a sale the yearly figure uses the regular price divided by
     * 12, while the monthly view may show the introductory price.
     */
    private fun setYearlyView(inventory: Inventory) {
        yearlyLayout.findViewById<TextViewExtended>(InvestingViewIds.period_title)!!.text = meta.getTerm(R.string.remove_ads_yearly).uppercase(Locale.getDefault())

        yearlyLayout.findViewById<TextViewExtended>(InvestingViewIds.billing_time)!!.visibility = View.VISIBLE

        yearlyLayout.findViewById<TextViewExtended>(InvestingViewIds.price)!!.text = preparePrice(
                productDetails = inventory.getSkuDetails(purchaseProducts?.product2?.name),
                yearly = true,
                regularPrice = saleInProgress
        )

        val currencyCode: String = inventory.getSkuDetails(purchaseProducts?.product1?.name).priceCurrencyCode
        val currencyObj: Currency = Currency.getInstance(currencyCode)
        val currencySymbol = currencyObj.symbol
        yearlyLayout
                .findViewById<TextViewExtended>(InvestingViewIds.price_label)!!
                .text = currencySymbol + yearlyLayout.findViewById<TextViewExtended>(InvestingViewIds.price_label)!!.text.toString()
    }

    /**
     * The screen name has spaces replaced by underscores and is lowercased, and the utm suffix is
     * then appended unchanged. For example, source "Side Menu" with no sale type gives
     * "/ad-free-subscription/?source=android&medium=side_menu&campaign=no_campaign" followed by
     * the utm text. The custom dimension carries the raw source.
     */
    private fun sendScreenArrivalAnalytics() {
        val saleType = purchaseProducts?.saleType?.let { if (!TextUtils.isEmpty(it)) it else null } ?: "no campaign"
        val analyticsSource = arguments?.getString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", "") ?: ""
        val analyticsSourceUtm = arguments?.getString("analytics source utm", "") ?: ""
        val analyticsScreenName = "/ad-free-subscription/?source=Android&medium=$analyticsSource&campaign=$saleType".replace(" ", "_").lowercase(Locale.getDefault()) + analyticsSourceUtm

        Tracking(activity)
                .setScreenName(analyticsScreenName)
                .setCustomDimension(67, analyticsSource)
                .sendScreen()
    }
}
