/*
 * Feeds a RecyclerView a flat list of premarket rows: a header, an index selector, then section
 * titles each followed by their rows, or a single progress or empty row. Callers swap the whole
 * list through showLoading, showNoData or updateData, and each call ends with a full
 * notifyDataSetChanged. The integer from each item's type() picks the holder and layout in
 * onCreateViewHolder. Price changes come in through blinkQuote, which sends the event as a change
 * payload to the matching row. When a response reports the premarket as open, the adapter sends an
 * unsubscribe request, waits for a local broadcast reply, and then sends a subscribe request for
 * the pair ids of the type 3 rows in the current list.
 */
package com.quaterex.investing.adapters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.support.v4.app.WakefulIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.quaterex.investing.adapters.listeners.IndexSelectionListener
import com.quaterex.investing.adapters.listeners.PremarketBaseHolder
import com.quaterex.investing.adapters.listeners.PremarketHeaderHolder
import com.quaterex.investing.adapters.listeners.PremarketIndexHolder
import com.quaterex.investing.adapters.listeners.PremarketPlaceholderHolder
import com.quaterex.investing.adapters.listeners.PremarketQuoteHolder
import com.quaterex.investing.adapters.listeners.PremarketSectionHolder
import com.quaterex.investing.adapters.listeners.PremarketSpacerHolder
import com.quaterex.investing.data.events.QuoteBlinkEvent
import com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote
import com.quaterex.investing.data.responses.PreMarketResponse
import com.quaterex.investingCN.R

/**
 * items is replaced as a whole, never changed in place. inflater also supplies the context used
 * for the socket broadcasts.
 */
class PremarketAdapter(
    private var items: List<PremarketItem>,
    private var inflater: LayoutInflater,
    private val indexClickListener: IndexSelectionListener
) : RecyclerView.Adapter<PremarketBaseHolder>() {

    companion object {}

    /**
     * Starts with an empty list, so getItemCount returns 0 until one of the show or update methods
     * runs.
     */
    constructor(inflater: LayoutInflater, indexClickListener: IndexSelectionListener) : this(ArrayList(), inflater, indexClickListener)

    fun showLoading(withIndex: PremarketIndex) {
        // Gives rows of types 0, 1 and 4, with a header item that holds no header value.
        items = listOf(
            PremarketHeaderItem(),
            PremarketSelectionItem(withIndex),
            ProgressItem()
        )
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type()
    }

    override fun onBindViewHolder(holder: PremarketBaseHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PremarketBaseHolder {
        // Each case must match a type() value returned by the list items; any other value throws.
        // No inner item class here returns 3, and subscribeQuotes treats every type 3 item as a
        // PremarketQuote.
        return when (viewType) {
            0 -> PremarketHeaderHolder(inflater.inflate(R.layout.premarket_header, parent, false))
            1 -> PremarketIndexHolder(inflater.inflate(R.layout.premarket_selection, parent, false), indexClickListener)
            2 -> PremarketSectionHolder(inflater.inflate(R.layout.premarket_section_title, parent, false))
            3 -> PremarketQuoteHolder(inflater.inflate(R.layout.quote_list_item, parent, false))
            4 -> PremarketPlaceholderHolder(inflater.inflate(R.layout.lazy_loading_progress_bar, parent, false))
            5 -> PremarketSpacerHolder(inflater.inflate(R.layout.market_section_no_data, parent, false))
            else -> throw IllegalArgumentException("Invalid type of data")
        }
    }

    private fun subscribeQuotes(context: Context) {
        // The list allows null ids and passes them on unchanged.
        var ids: ArrayList<Long?> = ArrayList()
        for (item in items) {
            if (item.type() == 3) {
                // This cast needs every item of type 3 to be a PremarketQuote; any other class
                // throws ClassCastException.
                ids.add((item as PremarketQuote).pairId)
            }
        }
        val intent = Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES")
        intent.putExtra("INTENT_SOCKET_PREMARKET_QUOTE_IDS", ids)
        WakefulIntentService.sendWakefulWork(context, intent)
    }

    override fun onBindViewHolder(holder: PremarketBaseHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked. For example, blinkQuote finds index 5 and calls
        // notifyItemChanged(5, event), so the payloads are [event] and only the blink is applied.
        // Any other case falls back to the default, which calls the two-argument bind.
        if (payloads.isNotEmpty() && payloads[0] is QuoteBlinkEvent && holder is PremarketQuoteHolder) {
            holder.applyBlinkEvent(payloads[0] as QuoteBlinkEvent)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Sections are added in a fixed order, and each appears only when its list is non-empty. If
     * markets has 3 entries, sectors is empty and mostActive has 2, the result is a title, 3 rows,
     * a title and 2 rows, 7 items in all. A null response, or one where every list is empty, gives
     * a single EmptyItem.
     */
    private fun buildItems(response: PreMarketResponse?): ArrayList<PremarketItem> {
        val result: ArrayList<PremarketItem> = ArrayList()
        response?.let {
            if (!response.markets.isNullOrEmpty()) {
                result.add(SectionTitleItem(R.string.pre_market_indices))
                result.addAll(response.markets)
            }

            if (!response.sectors.isNullOrEmpty()) {
                result.add(SectionTitleItem(R.string.pre_market_sectors))
                result.addAll(response.sectors)
            }

            if (!response.mostActive.isNullOrEmpty()) {
                result.add(SectionTitleItem(R.string.pre_market_most_active_stocks))
                result.addAll(response.mostActive)
            }

            if (!response.topGainers.isNullOrEmpty()) {
                result.add(SectionTitleItem(R.string.pre_market_top_gainers))
                result.addAll(response.topGainers)
            }

            if (!response.topLosers.isNullOrEmpty()) {
                result.add(SectionTitleItem(R.string.pre_market_top_losers))
                result.addAll(response.topLosers)
            }
        }

        if (result.isEmpty()) {
            result.add(EmptyItem())
        }
        return result
    }


    fun updateData(premarketIndex: PremarketIndex, response: PreMarketResponse?) {
        val list = mutableListOf<PremarketItem>()
        // The header value is null when the response is null. The list always starts with types 0
        // and 1 and then holds whatever buildItems returns.
        list.add(PremarketHeaderItem(response?.header()))
        list.add(PremarketSelectionItem(premarketIndex))
        list.addAll(buildItems(response))
        items = list
        notifyDataSetChanged()
        // The unsubscribe and resubscribe steps run only when isPremarketOpen is true; null or
        // false skips them.
        if ( response?.isPremarketOpen == true) {
            unsubscribeQuotes(inflater.context)
        }
    }


    fun showNoData(withIndex: PremarketIndex) {
        items = listOf(
            PremarketHeaderItem(),
            PremarketSelectionItem(withIndex),
            EmptyItem()
        )
        notifyDataSetChanged()
    }

    fun blinkQuote(event: QuoteBlinkEvent) {
        // Only the first row with the event's pair id is updated. An index of -1 means the row is
        // not shown, so nothing is notified.
        val index = items.indexOfFirst {
            it is PremarketQuote && it.pairId == event.id
        }
        if (index != -1) {
            notifyItemChanged(index, event)
        }
    }

    // Quotes are subscribed again once the unsubscribe broadcast comes back.
    private fun unsubscribeQuotes(context: Context) {
        // The receiver is registered before the request is sent, so a quick reply is not missed.
        // Each call registers a new receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(UnsubscribeReceiver(), IntentFilter("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE"))
        WakefulIntentService.sendWakefulWork(context, Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE"))
    }

    /**
     * The default of null is what showLoading and showNoData use.
     */
    inner class PremarketHeaderItem(private val header: Int? = null) : PremarketItem {
        override fun type(): Int {
            return 0
        }

        fun getHeader() = header
    }

    inner class PremarketSelectionItem(private val index: PremarketIndex) : PremarketItem {
        override fun type(): Int {
            return 1
        }

        fun getIndex() = index
    }

    inner class SectionTitleItem(private val titleRes: Int) : PremarketItem {
        override fun type(): Int {
            return 2
        }

        fun getTitleRes() = titleRes
    }

    inner class ProgressItem() : PremarketItem {
        override fun type(): Int {
            return 4
        }
    }

    inner class EmptyItem() : PremarketItem {
        override fun type(): Int {
            return 5
        }
    }

    private inner class UnsubscribeReceiver : BroadcastReceiver() {

        /**
         * The receiver unregisters itself first, so one reply leads to exactly one subscribe. Ids
         * are read from items at the time of the reply, so they reflect the latest list.
         */
        override fun onReceive(context: Context, intent: Intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            subscribeQuotes(context)
        }
    }
}
