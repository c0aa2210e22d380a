/*
 * Shows DFP banner ads through PublisherAdView, shows a rate-limited promotion bottom sheet, and
 * fills "trade now" containers from stored trade-now records with click handlers that open
 * tracking URLs. One process-wide instance holds the application object and the isPromotionShowing
 * flag. The promotion's show, load, cancel, close and dismiss callbacks set and clear that flag so
 * that only one promotion sheet opens at a time. Banner requests go through the private showDFP,
 * which strips the ad_title entry, adds the remaining map entries as custom targeting, and logs
 * the request under that title. Promotion frequency lives in three preferences, which are updated
 * each time a promotion ad loads.
 */
package com.quaterex.investing.ui.components

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.net.URLEncoder
import com.quaterex.investing.InvestingApplication
import com.quaterex.investing.InvestingViewIds
import com.quaterex.investing.data.network.NetworkUtil
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow
import com.quaterex.investing.helpers.AppUtils
import com.quaterex.investing.ui.activities.LiveActivity
import com.quaterex.investing.ui.activities.base.BaseActivity
import com.quaterex.investing.utilities.analytics.Tracking
import com.quaterex.investingCN.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.log.AppLogger

class AdManager private constructor(context: Context) {

    /**
     * Casts the application context, so the app's Application class must be InvestingApplication
     * or construction throws ClassCastException.
     */
    private val mApp = context.applicationContext as InvestingApplication
    private var isPromotionShowing = false

    companion object {
        @Volatile
        private var INSTANCE: AdManager? = null

        @JvmStatic
        fun getInstance(context: Context): AdManager {
            // Double-checked locking: the volatile INSTANCE is read without the lock, then
            // rechecked inside synchronized so that concurrent first calls create one instance.
            // Later calls ignore the context they pass.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AdManager(context).also { INSTANCE = it }
            }
        }
    }

    //normal usage
    fun showDFP(adLayout: ViewGroup, dfpData: HashMap<String, String>, adSize: AdSize, adUnitId: String): Boolean {
        // Wraps the single size in an array for the shared private showDFP.
        return showDFP(adLayout, dfpData, arrayOf(adSize), adUnitId)
    }

    //showPromotion dfp - only one instance visible at a time
    fun showPromotion(activity: Activity, adSize: AdSize, calledFrom: String, extraParams: Map<String, String>?): Boolean {
        // The seen count defaults to 1 and both timestamps default to 0, so on first use every
        // time difference is huge and no time limit applies.
        val promotionSeenCount = mApp.getIntPref(R.string.pref_promotion_seen_count, 1)
        val promotionSeenTimeLastSeen = mApp.getPrefLong(R.string.pref_promotion_seen_timestamp, 0)
        val promotionSeenTimePreviousSeen = mApp.getPrefLong(R.string.pref_promotion_prev_seen_timestamp, 0)
        // 1000*60*60*24*7 is 604,800,000 ms, which is within Int range. Each flag is true when the
        // stored time is less than that long ago.
        val isPastWeekSinceLastSeen = (System.currentTimeMillis() - promotionSeenTimeLastSeen < 1000 * 60 * 60 * 24 * 7)
        val isPastWeekSincePreviousSeen = (System.currentTimeMillis() - promotionSeenTimePreviousSeen < 1000 * 60 * 60 * 24 * 7)
        val isPastDaySinceLastSeen = (System.currentTimeMillis() - promotionSeenTimeLastSeen < 1000 * 60 * 60 * 24)

        //limiting number of views of the promotion
        if (promotionSeenCount > 12 || isPastDaySinceLastSeen || (isPastWeekSinceLastSeen && isPastWeekSincePreviousSeen)) {
            return false
        }

        //app is paid or subscribed so don't show the promotion
        if (mApp.isPaidUser) {
            return false
        }

        //creating the bottom sheet
        val bottomSheetDialog = BottomSheetDialog(activity)
        // Inflated without a parent; it becomes the dialog's content only once the ad loads.
        val bottomSheetView = LayoutInflater.from(activity).inflate(R.layout.promotion_bottom_sheet, null)

        //setting the bottom sheet state inital value
        bottomSheetDialog.setOnShowListener { dialog ->
            showBottomSheetDialog(dialog)
        }

        //handle cancel
        bottomSheetDialog.setOnCancelListener {
            cancelDialogHandler(activity, calledFrom)
        }

        //handle dismiss
        bottomSheetDialog.setOnDismissListener {
            dismissDialogHandler(activity)
        }

        //close handler
        val closeView = bottomSheetView.findViewById<View>(InvestingViewIds.promotion_close)
        // The layout must contain the close view, or the non-null assertion throws.
        closeView!!.setOnClickListener {
            closePromotionHandler(activity, calledFrom, bottomSheetDialog)
        }

        //get the dialog ad slot
        val adLayout = bottomSheetView.findViewById<FrameLayout?>(InvestingViewIds.ad_place_holder)

        //getting fresh ad unit
        val adUnitId = (activity as BaseActivity).metaData.getAdUnitId(R.string.promotion_ad)

        //getting DFP params
        val dfpParams = HashMap<String, String>()
        // Caller parameters go in first, so the trigger and count keys below overwrite any entries
        // with the same names.
        if (extraParams != null) {
            dfpParams.putAll(extraParams)
        }
        dfpParams["promotion_trigger"] = calledFrom
        dfpParams["promotion_count"] = "$promotionSeenCount"

        //check if we have the layout of the ad
        if (adLayout != null) {
            //check whether we should show ad
            if (mApp.shouldShowAd(adUnitId)) {
                //don't create multiple instances
                if (adLayout.childCount < 1) {
                    // Built on the application context rather than the activity.
                    val dfp = PublisherAdView(activity.applicationContext)
                    dfp.adUnitId = adUnitId
                    dfp.setAdSizes(adSize)
                    dfp.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    adLayout.addView(dfp)

                    val adRequestBuilder = AppUtils.createAdRequestBuilder(mApp)

                    //adding params to the ad
                    for ((key, value) in dfpParams) {
                        adRequestBuilder.addCustomTargeting(key, value)
                    }

                    val adRequest = adRequestBuilder.build()

                    dfp.adListener = object : AdListener() {

                        override fun onAdFailedToLoad(i: Int) {
                            super.onAdFailedToLoad(i)
                            AppLogger.tag("onAdFailedToLoad").debug("shit happens")
                        }

                        override fun onAdLoaded() {
                            // Only a load that happens while no promotion is showing opens the
                            // sheet. The flag then stops any other promotion's ad from opening a
                            // second sheet.
                            if (!isPromotionShowing) {
                                isPromotionShowing = true
                                if (activity is LiveActivity) {
                                    activity.tabManager.hideAd()
                                }
                                bottomSheetDialog.setContentView(bottomSheetView)
                                bottomSheetDialog.show()
                                mApp.setIntPrefRes(R.string.pref_promotion_seen_count, mApp.getIntPref(R.string.pref_promotion_seen_count, 1) + 1)
                                // The previous-seen time must be copied from the last-seen value
                                // before that value is overwritten, or both would hold the current
                                // time. Example: last seen at T1 and shown now at T2 gives
                                // previous = T1 and last = T2, which the weekly check above
                                // compares.
                                mApp.putPrefLong(R.string.pref_promotion_prev_seen_timestamp, mApp.getPrefLong(R.string.pref_promotion_seen_timestamp, 0))
                                mApp.putPrefLong(R.string.pref_promotion_seen_timestamp, System.currentTimeMillis())
                                mApp.logAdRequest(adRequest, calledFrom, adUnitId)
                                Tracking(activity).setCategory("Promotion Popup").setAction("Popup shown").setLabel(calledFrom).sendEvent()
                            }
                        }

                        override fun onAdOpened() {
                            super.onAdOpened()
                            // A click on the ad closes the sheet, which runs the dismiss handler
                            // to clear the flag and refresh the live screen's ad.
                            bottomSheetDialog.dismiss()
                            Tracking(activity).setCategory("Promotion Popup").setAction("Popup clicked").setLabel(calledFrom).sendEvent()
                        }
                    }

                    //load the ad
                    if (!isPromotionShowing) {
                        // If a promotion is already showing, the new view stays in the slot but no
                        // request is made.
                        dfp.loadAd(adRequest)
                    }
                }
            } else {
                adLayout.visibility = View.INVISIBLE
            }
        }

        // Returns true whenever the frequency and paid-user checks pass, whether or not an ad slot
        // existed or an ad later loads.
        return true
    }

    private fun cancelDialogHandler(activity: Activity, label: String) {
        isPromotionShowing = false

        //sending analytics when dialog get canceled
        Tracking(activity).setCategory("Promotion Popup").setAction("clicked outside the Popup").setLabel(label).sendEvent()
    }

    /**
     * Called from the show listener: it forces the sheet fully expanded and marks the promotion as
     * showing. The dialog must contain the material design_bottom_sheet view, or the non-null
     * assertion throws.
     */
    private fun showBottomSheetDialog(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        isPromotionShowing = true
    }

    private fun closePromotionHandler(activity: Activity, label: String, bottomSheetDialog: BottomSheetDialog) {
        //sending analytics when promotion bottom sheet gets closed
        isPromotionShowing = false

        //close the dialog
        bottomSheetDialog.dismiss()
        Tracking(activity).setCategory("Promotion Popup").setAction("clicked on x").setLabel(label).sendEvent()
    }

    /**
     * Runs on every dismissal, including after cancel, close and ad click, so the flag is cleared
     * whenever the sheet goes away.
     */
    private fun dismissDialogHandler(activity: Activity) {
        isPromotionShowing = false

        //refresh the ad of the live screen
        if (activity is LiveActivity) {
            // Restores the live screen banner that onAdLoaded hid.
            activity.tabManager.refreshAd(true)
        }
    }


    //Trade now DFP
    fun showTradeNowDFP(adLayout: ViewGroup, dfpData: HashMap<String, String>, adUnitId: String): Boolean {
        // Offers the fluid and standard banner sizes, so the server may fill either one.
        val sizes = arrayOf(AdSize.FLUID, AdSize.BANNER)
        return showDFP(adLayout, dfpData, sizes, adUnitId)
    }

    //normal trade now from api
    fun showTradeNowFromApi(context: Context, tradeNow: RealmTradeNow?, tradeNowAdContainer: ViewGroup, analyticsLabel: String, pairName: String?) {

        // Shows the view only for users who are not paid, and only when the record exists and
        // yields an Android URL. Otherwise the container is hidden but keeps its existing
        // children.
        if (tradeNow != null && tradeNow.getAND_T_URL(mApp) != null && !mApp.isPaidUser) {
            val tradeNowParentView = TradeNowView(context, null)

            var tradeNowViews = tradeNowParentView.initTradeNow(tradeNow, mApp)
            // initTradeNow may return a sub-view to receive clicks; when it returns null, the
            // whole view is clickable.
            if (tradeNowViews == null) {
                // fall back to the whole trade now view
                tradeNowViews = tradeNowParentView
            }
            // A pair name selects the instrument-screen handler, which adds build and pair
            // parameters to the URL.
            if (pairName == null)
                onTradeNowClicked(tradeNowViews, mApp, analyticsLabel, tradeNow)
            else
                onTradeNowClickedInInstrument(tradeNowViews, mApp, analyticsLabel, tradeNow, pairName)
            val AND_PIXEL = tradeNow.anD_PIXEL
            // The tracking pixel is sent once per call, and only when the view's replacements
            // succeeded and the pixel URL is non-empty.
            if (tradeNowParentView.isReplacementsOk && AND_PIXEL != null) {
                if (AND_PIXEL.isNotEmpty()) {
                    NetworkUtil.sendPixel(mApp, AND_PIXEL, null)
                }
            }
            // Replaces any earlier trade-now view so that repeated calls don't stack views.
            if (tradeNowAdContainer.childCount > 0) {
                tradeNowAdContainer.removeAllViews()
            }
            tradeNowAdContainer.addView(tradeNowParentView)
            tradeNowAdContainer.visibility = View.VISIBLE
        } else {
            tradeNowAdContainer.visibility = View.INVISIBLE
        }
    }

    /**
     * The URL is built at click time, so it uses the tracking parameters current at that moment.
     */
    private fun onTradeNowClickedInInstrument(tradeNow: View, application: InvestingApplication, analyticsLabel: String, tradeNowRealm: RealmTradeNow, pairName: String) {
        tradeNow.setOnClickListener { v: View ->
            var extras = ""

            Tracking(v.context).setCategory("Trade Now").setAction("Technical screen").setLabel(analyticsLabel).sendEvent()

            Tracking(v.context).setCategory("Trade Now").setAction("Trade Now Events").setLabel("Instrument Trade Now").sendEvent()
            //add to url parts of apkVersion number and instrument name
            try {
                // If the package lookup or the encoding throws, the stack trace is printed and the
                // URL still opens with whatever extras were built before the failure.
                val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
                extras += "&build=" + packageInfo.versionCode
                // The pair name is URL-encoded as UTF-8 and added only when the record's
                // isPairName is set.
                if (tradeNowRealm.isPairName) {
                    extras += "&pne=" + URLEncoder.encode(pairName, "UTF-8")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Parts are joined in this order: base URL, extras, '&', tracking parameters, device
            // parameters.
            application.openUrl(tradeNowRealm.getAND_T_URL(application) + extras + '&' + application.getTrackingParams() + AppUtils.getDeviceParams(application))
        }
    }

    private fun onTradeNowClicked(tradeNow: View, application: InvestingApplication, analyticsLabel: String, tradeNowRealm: RealmTradeNow) {
        tradeNow.setOnClickListener { v: View ->
            Tracking(v.context).setCategory("Trade Now").setAction("Trade Now Events").setLabel(analyticsLabel).sendEvent()

            var reportParams = ""
            val appsFlyerDetails = application.appsFlyerDetails
            if (appsFlyerDetails != null) {
                // Both AppsFlyer values must be present; otherwise neither the AppsFlyer nor the
                // device parameters are appended.
                if (appsFlyerDetails.appsFlyerDeviceId != null && appsFlyerDetails.appsFlyerSource != null) {
                    reportParams =
                        "&apf_id=" + appsFlyerDetails.appsFlyerDeviceId + "&apf_src=" + appsFlyerDetails.appsFlyerSource + AppUtils.getDeviceParams(application)
                }
            }
            application.openUrl(tradeNowRealm.getAND_T_URL(application) + "&" + application.getTrackingParams() + reportParams)
            AppLogger.tag("Dana").debug("send trad now")
        }
    }

    /**
     * Hides the slot and returns false when shouldShowAd rejects the unit. Otherwise it adds and
     * loads a new ad view only if the slot is empty; a slot that already holds an ad is just made
     * visible again, and true is returned either way.
     */
    private fun showDFP(adLayout: ViewGroup, dfpData: HashMap<String, String>, adSize: Array<AdSize>, adUnitId: String): Boolean {
        //getting the generated ad Title
        val adTitle = deleteNonCustomTargetingInfo(dfpData, "ad_title")

        // The ad_title entry has already been removed above, so it is never sent as custom
        // targeting.
        if (mApp.shouldShowAd(adUnitId)) {
            val fragDfpWeekChartView = adLayout

            //don't create multiple instances
            if (fragDfpWeekChartView.childCount < 1) {
                // Uses the application context for the ad view.
                val dfp = PublisherAdView(mApp)
                dfp.adUnitId = adUnitId
                // An empty array leaves the view's sizes unset.
                if (adSize.isNotEmpty()) {
                    dfp.setAdSizes(*adSize)
                }
                dfp.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                adLayout.addView(dfp)

                val adRequestBuilder = AppUtils.createAdRequestBuilder(mApp)

                //adding params to the ad
                for ((key, value) in dfpData) {
                    adRequestBuilder.addCustomTargeting(key, value)
                }

                val adRequest = adRequestBuilder.build()
                dfp.loadAd(adRequest)
                // The request is logged only when the caller's map carried an ad_title.
                adTitle?.let { mApp.logAdRequest(adRequest, adTitle, adUnitId) }
            }
            fragDfpWeekChartView.visibility = View.VISIBLE
            return true
        } else {
            adLayout.visibility = View.INVISIBLE
            return false
        }

    }

    /**
     * Removes the key from the caller's map in place and returns its former value, or null if it
     * was absent.
     */
    private fun deleteNonCustomTargetingInfo(dfpData: HashMap<String, String>, key: String): String? {
        val title = dfpData[key]
        dfpData.remove(key)
        return title
    }
}
