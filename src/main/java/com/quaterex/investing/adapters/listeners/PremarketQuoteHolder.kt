/*
 * Displays one premarket quote row and opens the instrument screen when the row is tapped. bind
 * copies the name, exchange, time, price and change from a PremarketQuote into the row's text
 * views. applyBlinkEvent later overwrites the same fields from a live QuoteBlinkEvent and briefly
 * colors the price background. The stored quote supplies the pair id used for navigation.
 * Navigation goes to the tablet or the phone activity depending on AppUtils.isTablet.
 */
package com.quaterex.investing.adapters.listeners

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.crashlytics.android.Crashlytics
import com.quaterex.investing.InvestingViewIds
import com.quaterex.investing.adapters.PremarketItem
import com.quaterex.investing.data.enums.ScreenType
import com.quaterex.investing.data.enums.TabletFragmentTagEnum
import com.quaterex.investing.data.events.QuoteBlinkEvent
import com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote
import com.quaterex.investing.helpers.AppUtils
import com.quaterex.investing.ui.activities.LiveActivity
import com.quaterex.investing.ui.activities.LiveActivityTablet
import com.quaterex.investing.ui.components.TextViewExtended
import com.quaterex.investing.ui.fragments.containers.FragmentTag

class PremarketQuoteHolder(itemView: View) : PremarketBaseHolder(itemView), View.OnClickListener {

    private val rootView = itemView
    /**
     * Holds the last bound quote; it is read only to get the pair id when the row is clicked.
     */
    private var quote: PremarketQuote? = null

    init {
        rootView.setOnClickListener(this)
    }

    private fun flashQuoteValue(color: Int) {
        // Marking transient state tells RecyclerView not to recycle this row while the flash is
        // visible; the delayed block clears the flag again.
        ViewCompat.setHasTransientState(rootView, true)
        rootView.findViewById<TextViewExtended>(InvestingViewIds.quotLastValue)!!.setBackgroundColor(color)

        // After 700 ms the price background returns to transparent. Handler() binds to the calling
        // thread's looper, so this method must be called from a thread that has one, such as the
        // main thread.
        Handler().postDelayed({
            rootView.findViewById<TextViewExtended>(InvestingViewIds.quotLastValue)!!.setBackgroundColor(Color.TRANSPARENT)
            ViewCompat.setHasTransientState(rootView, false)
        }, 700)
    }

    override fun onClick(v: View) {
        // Uses the quote from the last bind. A tap before any bind passes null, and openInstrument
        // then only logs the tap.
        openInstrument(quote?.pairId)
    }

    override fun bind(item: PremarketItem) {
        // The item must be a PremarketQuote; any other PremarketItem type makes this cast throw.
        quote = item as PremarketQuote
        quote?.let { q ->
                rootView.findViewById<TextViewExtended>(InvestingViewIds.instrumentName)!!.text =
                        q.pairName

                // The CFD and clock icons are always hidden in premarket rows.
                rootView.findViewById<ImageView>(InvestingViewIds.instrumentCFD)!!.visibility = View.GONE
                rootView.findViewById<ImageView>(InvestingViewIds.clockIcon)!!.visibility = View.GONE

                rootView.findViewById<TextViewExtended>(InvestingViewIds.instrumentTime)!!.text =
                        AppUtils.formatTime(q.timeInMillis)

                rootView.findViewById<TextViewExtended>(InvestingViewIds.instrumentType)!!.text =
                        q.exchangeName

                rootView.findViewById<TextViewExtended>(InvestingViewIds.quotLastValue)!!.text =
                        q.price

                // Change and percent are joined without a space. For example, change "+1.2" with
                // percent "+0.5%" shows as "+1.2(+0.5%)".
                rootView.findViewById<TextViewExtended>(InvestingViewIds.quotChangeValue)!!.text =
                        "${q.change}(${q.changePercent})"

                rootView.findViewById<TextViewExtended>(InvestingViewIds.quotChangeValue)!!.setTextColor(parseChangeColor(q))
            }
    }

    /**
     * Updates the visible fields from a live event but leaves the stored quote as it is. A later
     * click therefore still uses the bound pair id, and rebinding the same quote restores its
     * stored values.
     */
    fun applyBlinkEvent(event: QuoteBlinkEvent) {
        rootView.findViewById<TextViewExtended>(InvestingViewIds.quotLastValue)!!.text =
                event.lastValue

        rootView.findViewById<TextViewExtended>(InvestingViewIds.quotChangeValue)!!.text =
                "${event.changeValue}(${event.changePercent})"

        rootView.findViewById<TextViewExtended>(InvestingViewIds.quotChangeValue)!!.setTextColor(event.fontColor)

        rootView.findViewById<TextViewExtended>(InvestingViewIds.instrumentTime)!!.text =
                AppUtils.formatTime(event.timeStamp)

        flashQuoteValue(event.blinkColor)

    }

    /**
     * Returns the parsed changeColor when AppUtils.isValidColor accepts it, otherwise gray. This
     * keeps a malformed string away from Color.parseColor.
     */
    private fun parseChangeColor(quote: PremarketQuote?): Int {
        return if (AppUtils.isValidColor(quote?.changeColor)) {
            Color.parseColor(quote?.changeColor)

        } else Color.GRAY
    }

    /**
     * Packs the pair id, the instruments-overview screen id and the fragment tag into a bundle,
     * then hands the bundle to the host activity's navigation.
     */
    private fun openInstrument(pairId: Long?) {
        if (pairId != null) {
            val instrumentBundle = Bundle()
            instrumentBundle.putLong("item_id", pairId)
            instrumentBundle.putInt("screen_id",
                    ScreenType.INSTRUMENTS_OVERVIEW.screenId)
            instrumentBundle.putSerializable("SCREEN_TAG",
                    FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG)

            // The cast requires the holder's context to be the activity that matches the device
            // type; any other context throws ClassCastException.
            if (AppUtils.isTablet) {
                (itemView.context as LiveActivityTablet).menuFragment.showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, instrumentBundle)
            } else {

                (itemView.context as LiveActivity).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, instrumentBundle)
            }
        } else {
            // A null pair id opens nothing. The tap is only recorded in Crashlytics, as a string
            // key plus a logged non-fatal exception.
            Crashlytics.setString("error_open_instrument", "user clicked on instrument with null pairID")
            Crashlytics.logException(Exception("Premarket Item Click Exception"))
        }
    }
}
