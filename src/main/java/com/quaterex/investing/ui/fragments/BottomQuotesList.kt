/*
 * Shows recently viewed quotes in a bottom sheet drawer, backed by Realm. initDrawer binds the
 * views, wires the sheet behavior, picks a Realm and builds the adapter from the newest recent
 * entries. A change listener on those results and the network callbacks both rebuild the list
 * through queryQuotesFromRealm and push it to the adapter. Expanding the sheet asks the network to
 * refresh the listed quotes, and a hidden state is kept only when setSheetState asked for it.
 * destroyResources is meant to follow initDrawer, detaching the listener and closing the Realm.
 */
package com.quaterex.investing.ui.fragments

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaterex.investing.adapters.QuoteRecyclerAdapter
import com.quaterex.investing.data.enums.ScreenType
import com.quaterex.investing.data.network.NetworkUtil
import com.quaterex.investing.data.realm.RealmManager
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent
import com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes
import com.quaterex.investing.ui.components.TextViewExtended
import com.quaterex.investing.utilities.analytics.Tracking
import com.quaterex.investingCN.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import java.util.LinkedList

class BottomQuotesList {

    internal var quotesListAdapter: QuoteRecyclerAdapter? = null
    internal var recentlyViewed: RealmResults<RecentlyQuotes>? = null

    private var noDataText: TextViewExtended? = null
    private var header: TextViewExtended? = null
    private var quotesList: RecyclerView? = null
    private var handle: View? = null
    private var realm: Realm? = null

    /**
     * Set only by setSheetState; while false, a hidden state reached any other way, such as by
     * swiping, is turned back into collapsed.
     */
    internal var isHiddenEnabled: Boolean = false
    internal var sheetBehavior: BottomSheetBehavior<View>? = null

    private fun findViews(view: View) {
        header = view.findViewById(R.id.header)
        quotesList = view.findViewById(R.id.recent_quotes_list)
        noDataText = view.findViewById(R.id.no_data)
        handle = view.findViewById(R.id.handle)
    }

    private fun initBottomSheet(view: View) {
        // get the bottom sheet behavior
        sheetBehavior = BottomSheetBehavior.from(view)

        sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Sends the recent ids as one string joined with ", ", so ids 1 and 2
                        // become "1, 2"; on success the list is rebuilt from Realm, not from the
                        // response.
                        NetworkUtil.updateBottomDrawerQuotes(view.context,
                            recentlyViewed?.joinToString {
                                it.quoteId
                            },
                            object : NetworkUtil.ProgressCallback {
                                override fun onFinishedTask(success: Boolean) {
                                    if (success) {
                                        quotesListAdapter?.updateQuotes(queryQuotesFromRealm(recentlyViewed), false)
                                    }
                                }
                            })

                        // tracking
                        Tracking(view.context).setAction("Drawer").setCategory("Content Engagement").setLabel("Slide up to open Drawer").addFirebaseEvent("drawer_open", null).sendEvent()
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // unless hiding was requested through setSheetState, fall back to collapsed
                        if (!isHiddenEnabled) sheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        handle?.setOnClickListener {
            // Collapsed goes to expanded; every other state, including expanded and hidden, goes
            // to collapsed.
            sheetBehavior?.setState(if (sheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    private fun prepareDataForDrawer(): LinkedList<QuoteComponent> {
        // Newest first by position, at most MAX_QUOTES_NUMBER entries; realm must already be set,
        // which initDrawer does before calling this.
        recentlyViewed = realm!!.where(RecentlyQuotes::class.java).sort("position", Sort.DESCENDING).limit(MAX_QUOTES_NUMBER).findAll()
        recentlyViewed?.addChangeListener(changeListener)

        return queryQuotesFromRealm(recentlyViewed)
    }

    /**
     * Runs when the stored recent entries change; it keeps the new results so a later expand sends
     * the current ids.
     */
    private val changeListener: RealmChangeListener<RealmResults<RecentlyQuotes>> = object : RealmChangeListener<RealmResults<RecentlyQuotes>> {
        override fun onChange(results: RealmResults<RecentlyQuotes>) {
            recentlyViewed = results
            quotesListAdapter?.updateQuotes(queryQuotesFromRealm(results), false)
        }
    }

    /**
     * Keeps the order of the recent entries and returns only the components already stored with a
     * non-empty pair_name. The other ids are requested from the network, and on success the same
     * results are queried again and handed to the adapter.
     */
    internal fun queryQuotesFromRealm(results: RealmResults<RecentlyQuotes>?): LinkedList<QuoteComponent> {
        val quotesFromRealm = LinkedList<QuoteComponent>()
        // The empty text shows only for a list with no entries; null results give a null size, so
        // the text is hidden.
        noDataText?.visibility = if (results?.size == 0) TextView.VISIBLE else TextView.GONE
        val pidsToRequest = ArrayList<Long?>()
        results?.forEach {
            // The same quoteId is read as an Int for this lookup and as a Long for the request
            // list.
            val quoteComponent = realm!!.where(QuoteComponent::class.java).equalTo("componentId", it.quoteId.toInt()).findFirst()

            if (quoteComponent != null && !TextUtils.isEmpty(quoteComponent.pair_name)) {
                quotesFromRealm.add(quoteComponent)
            } else {
                // The id comes from the recent entry, so it is set even when no component exists.
                pidsToRequest.add(it.quoteId.toLong())
            }
        }

        if (pidsToRequest.isNotEmpty()) {
            NetworkUtil.handlePairAttributes(noDataText?.context, object : NetworkUtil.ProgressCallback {
                override fun onFinishedTask(success: Boolean) {
                    if (success) {
                        // Posted to the main looper so the Realm query and the adapter update run
                        // on the main thread.
                        Handler(Looper.getMainLooper()).post(object : Runnable {
                            override fun run() {
                                quotesListAdapter?.updateQuotes(queryQuotesFromRealm(results), false)
                            }
                        })
                    }
                }
            }, pidsToRequest.map { it.toString() })
        }

        // Components that were missing arrive later through updateQuotes, not through this return
        // value.
        return quotesFromRealm
    }

    fun destroyResources() {
        // The listener is removed before the Realm closes, and realm is set to null afterwards.
        recentlyViewed?.removeChangeListener(changeListener)
        realm?.close()
        realm = null
    }

    fun initDrawer(bottomSheetView: View) {
        findViews(bottomSheetView)

        initBottomSheet(bottomSheetView)

        // Uses the UI Realm from RealmManager when there is one, otherwise opens the default
        // instance.
        realm = if (RealmManager.getUIRealm() == null) Realm.getDefaultInstance() else RealmManager.getUIRealm()

        // prepareDataForDrawer runs here because it needs the realm assigned just above.
        quotesListAdapter = QuoteRecyclerAdapter(bottomSheetView.context, prepareDataForDrawer(), ScreenType.DRAWER.screenId, object : QuoteRecyclerAdapter.OnQuoteClickListener {
            override fun onQuoteClicked() {
                sheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)

                Tracking(bottomSheetView.context).setAction("Drawer").setCategory("Content Engagement").setLabel("Tapped on Instrument").sendEvent()
            }
        })
        quotesList?.adapter = quotesListAdapter
    }

    fun setSheetState(state: Int) {
        // For example, setSheetState(STATE_COLLAPSED) clears the flag, so a later swipe to hidden
        // falls back to collapsed.
        isHiddenEnabled = state == BottomSheetBehavior.STATE_HIDDEN
        sheetBehavior?.setState(state)
    }
}
