/*
 * Sends watchlist changes to the server's portfolio endpoint and copies each successful change
 * into the Realm store. It then refreshes widgets, logs analytics and reports the result through a
 * PortfolioCallbacks. Each remote operation builds a JSON request, either one object or an array
 * for the multi-watchlist update, and enqueues it through RetrofitService. Only a response with
 * non-empty data and status "ok" leads to a Realm edit of the matching RealmPortfolioItem. Toggled
 * quote lists are derived from the stored list before the request, so the request and the later
 * Realm write start from the same state. The local portfolio path makes no request at all: it
 * edits the isLocal item inside one UI-realm transaction and then syncs it through NetworkUtil.
 */
package com.quaterex.investing.helpers

import android.content.Context
import com.crashlytics.android.Crashlytics
import com.quaterex.investing.InvestingApplication
import com.quaterex.investing.data.content_provider.MetaDataHelper
import com.quaterex.investing.data.entities.Portfolios
import com.quaterex.investing.data.enums.PortfolioObject
import com.quaterex.investing.data.enums.PortfolioTypesEnum
import com.quaterex.investing.data.enums.ScreenType
import com.quaterex.investing.data.network.NetworkUtil
import com.quaterex.investing.data.network.retrofit.RequestClient
import com.quaterex.investing.data.network.retrofit.RetrofitService
import com.quaterex.investing.data.realm.RealmInitManager
import com.quaterex.investing.data.realm.RealmManager
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem
import com.quaterex.investing.data.responses.GetPortfoliosResponse
import com.quaterex.investing.ui.activities.LiveActivity
import com.quaterex.investing.ui.activities.LiveActivityTablet
import com.quaterex.investing.ui.fragments.InstrumentFragment
import com.quaterex.investing.utilities.analytics.Tracking
import com.quaterex.investing.utilities.misc.PortfolioCallbacks
import com.quaterex.investingCN.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.realm.Realm
import io.realm.RealmList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference

/**
 * Holds no fields; all state lives in Realm, the application object and the callers' weak
 * references.
 */
object WatchlistPortfolioManager {

    /**
     * Creates a watchlist on the server holding the given quote ids. With makeLanding true, the
     * new portfolio also becomes app.landingPortfolio.
     */
    @JvmStatic
    fun createWatchlist(reference: WeakReference<Context>, portfolioName: String, quotesIds: ArrayList<CharSequence>, quoteName: String, makeLanding: Boolean, portfolioCallback: PortfolioCallbacks) {
        // The reference must still hold a Context whose application is an InvestingApplication,
        // because this cast is non-nullable.
        val app: InvestingApplication = reference.get()?.applicationContext as InvestingApplication
        val metaData = MetaDataHelper.getInstance(reference.get())

        var message = metaData.getTerm(R.string.msg_quote_added_successfully)
        // The instrument is named only for a single quote with a non-empty name. For example,
        // quotesIds ["1"] with name "Gold" gives the asset-added term with %INSTRUMENT% replaced
        // by Gold. Any other case keeps the generic added message.
        if (quotesIds.size == 1 && quoteName.isNotEmpty()) {
            message = metaData.getTerm(R.string.watchlist_asset_added).replace("%INSTRUMENT%", quoteName)
        }
        // Ids are sent as one comma-separated string, so ["1","2","3"] becomes "1,2,3".
        val quotesServerFormat = quotesIds.joinToString(",")
        val json = JsonObject()
        json.addProperty("action", "create_portfolio_new")
        json.addProperty("pairids", quotesServerFormat)
        json.addProperty("portfolio_type", PortfolioTypesEnum.getName(PortfolioTypesEnum.WATCHLIST))
        json.addProperty("portfolioname", portfolioName)

        val api = RetrofitService.getRetrofitInstance(app, RequestClient::class.java, false)
            .handlePortfolioData(json.toString())

        api?.let {
            api.enqueue(object : Callback<GetPortfoliosResponse> {

                override fun onResponse(call: Call<GetPortfoliosResponse>, response: Response<GetPortfoliosResponse>) {
                    // If the Context has been collected, the response is dropped without touching
                    // Realm or calling back.
                    if (!isContextAlive(reference))
                        return

                    // Success needs non-empty data, a non-empty portfolio list in the first data
                    // entry, and status "ok". The !! on the next line relies on this check.
                    if (response.body()?.data.isNullOrEmpty().not() && response.body()?.data?.get(0)?.screen_data?.portfolio.isNullOrEmpty().not() && response.body()?.system?.status == "ok") {
                        val watchlists = response.body()?.data?.get(0)?.screen_data?.portfolio!!
                        // The portfolio is stored before updateWidgets and the callback run, so
                        // both of them follow the Realm write.
                        saveNewPortfolio(watchlists, quotesIds, makeLanding, app)
                        app.updateWidgets(true)
                        reference.get()?.let { trackWatchlistAdded(it, "Logged-in") }
                        portfolioCallback.onRequestFinished(true, message)
                    } else {
                        reportError("create_portfolio_error", "retrofit response error")
                        portfolioCallback.onRequestFinished(false, metaData.getTerm(R.string.portfolio_action_failed_message))
                    }
                }

                override fun onFailure(call: Call<GetPortfoliosResponse>, t: Throwable) {
                    t.printStackTrace()
                    // The error is reported even when the Context is gone; only the callback
                    // depends on it.
                    reportError("create_portfolio_error", t.message)
                    if (isContextAlive(reference))
                        portfolioCallback.onRequestFinished(false, metaData.getTerm(R.string.portfolio_action_failed_message))
                }
            })
        }
    }

    /**
     * Adds or removes quotes in one existing watchlist, depending on isAdding. The message follows
     * the same single-named-quote rule as createWatchlist, using the removed terms when removing.
     */
    @JvmStatic
    fun updateWatchlistQuotes(reference: WeakReference<Context>, quotesIds: ArrayList<CharSequence>, quoteName: String, portfolioId: Long, isAdding: Boolean, portfolioCallback: PortfolioCallbacks) {
        val app: InvestingApplication = reference.get()?.applicationContext as InvestingApplication
        val metaData = MetaDataHelper.getInstance(reference.get())

        var message = metaData.getTerm(R.string.msg_quote_added_successfully)
        if (isAdding) {
            if (quotesIds.size == 1 && quoteName.isNotEmpty()) {
                message = metaData.getTerm(R.string.watchlist_asset_added).replace("%INSTRUMENT%", quoteName)
            }
        } else {
            message = metaData.getTerm(R.string.msg_quote_removed_successfully)
            if (quotesIds.size == 1 && quoteName.isNotEmpty()) {
                message = metaData.getTerm(R.string.watchlist_asset_removed).replace("%INSTRUMENT%", quoteName)
            }
        }
        val quotesServerFormat = quotesIds.joinToString(",")
        val json = JsonObject()
        // The server action is chosen by isAdding, while pairids and portfolioid are sent the same
        // way for both.
        json.addProperty("action", if (isAdding) "add_portfolio_instrument" else "delete_portfolio_instrument")
        json.addProperty("pairids", quotesServerFormat)
        json.addProperty("portfolioid", portfolioId)

        val api = RetrofitService.getRetrofitInstance(app, RequestClient::class.java, false)
            .handlePortfolioData(json.toString())

        api?.let {
            api.enqueue(object : Callback<GetPortfoliosResponse> {

                override fun onResponse(call: Call<GetPortfoliosResponse>, response: Response<GetPortfoliosResponse>) {
                    if (!isContextAlive(reference))
                        return

                    // Only a non-empty data list with status "ok" counts as success; otherwise the
                    // failure callback is made, as on the failure path.
                    if (response.body()?.data.isNullOrEmpty().not() && response.body()?.system?.status == "ok") {
                        // The stored list is rebuilt with only the first id in quotesIds toggled,
                        // then written over the watchlist. For example, a stored list [5,7] with
                        // quotesIds ["7"] ends as [5].
                        replaceWatchlistQuotes(buildToggledQuoteIds(portfolioId, quotesIds[0].toString().toLong()), portfolioId)
                        app.updateWidgets(true)
                        // Analytics are sent only for additions.
                        if (isAdding)
                            reference.get()?.let { trackWatchlistAdded(it, "Logged-in") }
                        portfolioCallback.onRequestFinished(true, message)
                    } else {
                        reportError("add_remove_quotes_to_portfolio_error", "retrofit response error")
                        portfolioCallback.onRequestFinished(false, metaData.getTerm(R.string.portfolio_action_failed_message))
                    }
                }

                override fun onFailure(call: Call<GetPortfoliosResponse>, t: Throwable) {
                    t.printStackTrace()
                    reportError("add_remove_quotes_to_portfolio_error", t.message)
                    if (isContextAlive(reference))
                        portfolioCallback.onRequestFinished(false, metaData.getTerm(R.string.portfolio_action_failed_message))
                }
            })
        }
    }

    /**
     * Toggles one quote in several watchlists with a single batched request. Each array entry
     * carries the full new id list for its watchlist, not just the changed quote.
     */
    @JvmStatic
    fun updateQuotesInWatchlists(reference: WeakReference<Context>, quoteId: Long, watchlistIds: List<Long>, portfolioCallback: PortfolioCallbacks) {
        val app: InvestingApplication = reference.get()?.applicationContext as InvestingApplication
        val metaData = MetaDataHelper.getInstance(reference.get())

        // The array is presized to one entry per watchlist id.
        val requestArray = JsonArray(watchlistIds.size)

        watchlistIds.forEach { watchlistId ->
            val json = JsonObject()
            // For example, watchlist 10 holding [1,2] with quoteId 2 sends "1", and watchlist 11
            // holding [1] sends "1,2".
            val portfolioQuotesIds = buildToggledQuoteIds(watchlistId, quoteId)
            val portfolioQuotesServerFormat = portfolioQuotesIds.joinToString(",")

            json.addProperty("action", "update_portfolio_instruments")
            json.addProperty("pairids", portfolioQuotesServerFormat)
            json.addProperty("portfolioid", watchlistId)

            requestArray.add(json)
        }

        val api = RetrofitService.getRetrofitInstance(app, RequestClient::class.java, false)
            .handlePortfolioData(requestArray.toString())

        api?.let {
            api.enqueue(object : Callback<GetPortfoliosResponse> {

                override fun onResponse(call: Call<GetPortfoliosResponse>, response: Response<GetPortfoliosResponse>) {
                    if (!isContextAlive(reference))
                        return

                    if (response.body()?.data.isNullOrEmpty().not() && response.body()?.system?.status == "ok") {
                        // Realm is toggled only after server success, and analytics are sent only
                        // if the quote was added to at least one watchlist.
                        if (toggleQuoteInWatchlists(quoteId, watchlistIds))
                            reference.get()?.let { trackWatchlistAdded(it, "Logged-in") }
                        app.updateWidgets(true)
                        // This path uses the update-success and generic error terms, not the add
                        // or remove messages.
                        portfolioCallback.onRequestFinished(true, metaData.getTerm(R.string.portfolio_update_success))
                    } else {
                        reportError("update_quotes_in_multiple_watchlists_error", "retrofit response error")
                        portfolioCallback.onRequestFinished(false, metaData.getTerm(R.string.something_went_wrong_text))
                    }
                }

                override fun onFailure(call: Call<GetPortfoliosResponse>, t: Throwable) {
                    t.printStackTrace()
                    reportError("update_quotes_in_multiple_watchlists_error", t.message)
                    if (isContextAlive(reference))
                        portfolioCallback.onRequestFinished(false, metaData.getTerm(R.string.something_went_wrong_text))
                }
            })
        }
    }

    /**
     * Toggles a quote in the single local portfolio without a server request. Everything runs
     * inside one UI-realm transaction, including the callback and the sync.
     */
    @JvmStatic
    fun toggleLocalPortfolioQuote(reference: WeakReference<Context>, quoteId: Long, portfolioCallback: PortfolioCallbacks) {

        val metaData = MetaDataHelper.getInstance(reference.get())

        RealmManager.getUIRealm().executeTransaction {

            // Only the first item with isLocal set is used. When none exists, one is created whose
            // primary key is the local portfolio screen id.
            var localItem = it.where(RealmPortfolioItem::class.java).equalTo("isLocal", true).findFirst()

            if (localItem == null) {
                localItem = it.createObject(RealmPortfolioItem::class.java, ScreenType.PORTFOLIO_LOCAL.screenId)
                localItem.isLocal = true
                // A new local portfolio starts with an empty quotesIds list, so the toggle below
                // adds the first quote and calls the callback.
                localItem.quotesIds = RealmList()
            }

            // If the Context is gone, the list is left unchanged and no callback is made, but the
            // item, possibly just created, is still written below.
            localItem?.let { localPortfolio ->

                if (isContextAlive(reference)) {
                    val currentQuotesIds = localPortfolio.quotesIds

                    if (currentQuotesIds != null) {
                        // A quote already present is removed and an absent one is added, so
                        // repeated calls alternate between the two.
                        val isInList = currentQuotesIds.contains(quoteId)

                        if (isInList) {
                            currentQuotesIds.remove(quoteId)
                            portfolioCallback.onRequestFinished(true, metaData.getTerm(R.string.msg_quote_removed_successfully))
                        } else {
                            currentQuotesIds.add(quoteId)
                            reference.get()?.let { trackWatchlistAdded(it, "Local") }
                            portfolioCallback.onRequestFinished(true, metaData.getTerm(R.string.msg_quote_added_successfully))
                        }

                        reference.get()?.let { context ->
                            val app: InvestingApplication = context.applicationContext as InvestingApplication
                            // The sync receives the list after this call's toggle has been
                            // applied.
                            NetworkUtil.syncLocalWatchlist(app, localPortfolio.quotesIds)
                        }
                    }
                }
            }

            // Runs whether or not the toggle happened, inside the same transaction.
            it.copyToRealmOrUpdate(localItem)
        }
    }

    @JvmStatic
    fun getRemoteWatchlists(): List<RealmPortfolioItem> {
        // Returns live Realm results from the UI realm, so they reflect later writes and belong to
        // that realm's thread.
        return RealmManager.getUIRealm().where(RealmPortfolioItem::class.java)
            .equalTo("isLocal", false)
            .and()
            .equalTo("type", PortfolioTypesEnum.WATCHLIST.name)
            .findAll()
    }

    @JvmStatic
    fun fillWatchlistChecks(quoteId: Long, watchlists: List<RealmPortfolioItem>, itemsArray: Array<String>, checkedItemsArray: Array<Boolean>) {
        if (watchlists.isNotEmpty()) {
            watchlists.forEachIndexed { index, watchlist ->
                itemsArray[index] = watchlist.name

                checkedItemsArray[index] = watchlist.quotesIds.contains(quoteId)
            }
        }
    }

    /**
     * Stores the first returned portfolio flagged new_portfolio, which may be null if none is
     * flagged. An empty quotesIds is passed as a null list rather than an empty one.
     */
    private fun saveNewPortfolio(watchlists: ArrayList<Portfolios>, quotesIds: ArrayList<CharSequence>, makeLanding: Boolean, app: InvestingApplication) {
        val newPortfolio: Portfolios? = watchlists.firstOrNull { it.new_portfolio }

        val quotesIdsList: RealmList<Long>?
        if (quotesIds.size > 0) {
            quotesIdsList = RealmList()
            // Each id is parsed with toLong, so a non-numeric value throws NumberFormatException.
            for (quoteId in quotesIds) quotesIdsList.add(quoteId.toString().toLong())
        } else {
            quotesIdsList = null
        }

        RealmInitManager.addPortfolio(newPortfolio, quotesIdsList)

        if (makeLanding)
            // Every field is read null-safely, so a missing new portfolio yields a landing object
            // with null fields.
            app.landingPortfolio = PortfolioObject(newPortfolio?.portfolio_name, newPortfolio?.portfolio_id?.toString(), newPortfolio?.portfolioType)
    }

    /**
     * Replaces the stored quote list of one remote watchlist with quotesIds in the given order.
     * The default realm is closed by use after the transaction. Nothing changes if no watchlist
     * matches or its list is null.
     */
    private fun replaceWatchlistQuotes(quotesIds: ArrayList<CharSequence>, watchlistId: Long) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val watchlist = realm.where(RealmPortfolioItem::class.java)
                    .equalTo("isLocal", false)
                    .and()
                    .equalTo("type", PortfolioTypesEnum.WATCHLIST.name)
                    .and()
                    .equalTo("id", watchlistId)
                    .findFirst()

                watchlist?.let {
                    val watchlistQuotesIds = watchlist.quotesIds
                    watchlistQuotesIds?.let {
                        // The list is cleared in place and refilled, keeping the same RealmList
                        // rather than assigning a new one.
                        watchlistQuotesIds.clear()
                        quotesIds.forEach { watchlistQuotesIds.add(it.toString().toLong()) }
                    }
                }

                if (watchlist != null)
                    realm.copyToRealmOrUpdate(watchlist)
            }
        }
    }

    // Toggles the quote in each given watchlist; returns true if it was added to at least one of them
    private fun toggleQuoteInWatchlists(quoteId: Long, watchlistIds: List<Long>): Boolean {
        var quoteAdded = false
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {

                // The base filters match remote watchlist-type items, and the id conditions are
                // appended after them.
                var query = realm.where(RealmPortfolioItem::class.java)
                    .equalTo("isLocal", false)
                    .and()
                    .equalTo("type", PortfolioTypesEnum.WATCHLIST.name)

                // The first id is joined with and() and each later one with or(). For example, ids
                // [10,11] add id == 10, then or id == 11.
                watchlistIds.forEachIndexed { index, it ->
                    query = if (index == 0)
                        query.and().equalTo("id", it)
                    else
                        query.or().equalTo("id", it)
                }
                val watchlists = query.findAll()

                watchlists.forEach {
                    // Each found watchlist flips independently, so a quote present in one and
                    // absent in another is removed from the first and added to the second.
                    it?.quotesIds?.let { quotes ->
                        if (quotes.contains(quoteId))
                            quotes.remove(quoteId)
                        else {
                            if (!quoteAdded)
                                quoteAdded = true
                            quotes.add(quoteId)
                        }
                    }
                    if (it != null)
                        realm.copyToRealmOrUpdate(it)
                }
            }
        }
        return quoteAdded
    }

    // Returns the watchlist's stored quote ids with the given quote added or removed
    private fun buildToggledQuoteIds(watchlistId: Long, quoteId: Long): ArrayList<CharSequence> {
        val remoteQuotesIds: ArrayList<CharSequence>
        // The stored ids are copied as strings into a plain list so it stays usable after the
        // realm is closed.
        Realm.getDefaultInstance().use { realm ->
            remoteQuotesIds = ArrayList<CharSequence>()
            val watchlist = realm.where(RealmPortfolioItem::class.java)
                .equalTo("isLocal", false)
                .and()
                .equalTo("type", PortfolioTypesEnum.WATCHLIST.name)
                .and()
                .equalTo("id", watchlistId)
                .findFirst()

            watchlist?.quotesIds?.forEach {
                remoteQuotesIds.add(it.toString())
            }
        }

        // The match is done on the string form of the id. Stored [3,4] with quoteId 4 gives ["3"],
        // and quoteId 9 gives ["3","4","9"]. A missing watchlist yields just [quoteId].
        if (remoteQuotesIds.contains(quoteId.toString())) {
            remoteQuotesIds.remove(quoteId.toString())
        } else
            remoteQuotesIds.add(quoteId.toString())
        return remoteQuotesIds
    }

    /**
     * The Context must be a LiveActivityTablet on tablets and a LiveActivity otherwise, because it
     * is cast directly. The screen name stays "Instrument screen" unless no instrument fragment is
     * shown.
     */
    private fun trackWatchlistAdded(context: Context, label: String) {
        var screenName = "Instrument screen"
        if (AppUtils.isTablet) {
            val tabletMenuFragment = (context as LiveActivityTablet).menuFragment
            if (tabletMenuFragment.currentFragment !is InstrumentFragment)
                screenName = "Watchlist screen"
        } else {
            val instumentFragment = (context as LiveActivity).instrumentFragment
            if (instumentFragment == null)
                screenName = "Watchlist screen"
        }
        // The screen name goes in custom dimension 115, and the label tells local additions from
        // logged-in ones.
        Tracking(context)
            .setCategory("Watchlist")
            .setAction("Instrument Added to watchlist")
            .setLabel(label)
            .setCustomDimension(115, screenName)
            .setAppsFlyerEventName("af_add_to_watchlist")
            .sendEvent()
    }

    /**
     * A null message skips reporting entirely. Otherwise the message is stored under the key, and
     * an exception named after the key is logged.
     */
    private fun reportError(key: String, value: String?) {
        if (value != null) {
            Crashlytics.setString(key, value)
            Crashlytics.logException(Exception(key))
        }
    }

    /**
     * Returns false and clears the reference once its Context has been collected; all callbacks
     * use this before calling back.
     */
    private fun isContextAlive(reference: WeakReference<Context>): Boolean = if (reference.get() == null) {
        reference.clear()
        false
    } else {
        true
    }
}
