/*
 * Shows the currently chosen premarket index in a list row and lets the user pick another one from
 * a dialog. bind stores the item's index, falling back to all US shares, and writes the index's
 * localized name into the row. Tapping the row inflates the selection dialog, marks the stored
 * index, and wires each option to report its PremarketIndex to the IndexSelectionListener before
 * the dialog closes. The row does not change when a choice is made; it shows the new index only
 * after bind runs again with an updated item.
 */
package com.quaterex.investing.adapters.listeners

import android.app.Dialog
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import com.quaterex.investing.InvestingViewIds
import com.quaterex.investing.adapters.PremarketAdapter
import com.quaterex.investing.adapters.PremarketIndex
import com.quaterex.investing.adapters.PremarketItem
import com.quaterex.investing.data.content_provider.MetaDataHelper
import com.quaterex.investing.ui.components.TextViewExtended
import com.quaterex.investingCN.R

class PremarketIndexHolder(itemView: View, private val listener: IndexSelectionListener): PremarketBaseHolder(itemView),
                                                                                          View.OnClickListener {

    private val rootView = itemView
    private var indexItem: PremarketAdapter.PremarketSelectionItem? = null
    /**
     * Drives both the row label and the dialog highlight. It is set only in bind, so a tap before
     * the first bind opens the dialog with nothing marked.
     */
    private var selectedIndex: PremarketIndex? = null
    private var metaDataHelper: MetaDataHelper? = null
    private var selectedIndexName: String? = null

    init {
        rootView.setOnClickListener(this)
    }

    private fun showSelectionDialog() {

        val dialog = Dialog(itemView.context)
        // Must run before setContentView, because the Android Dialog API only accepts window
        // features before the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Inflated without a parent, because the layout gets its window only later, through
        // setContentView.
        val dialogView = LayoutInflater.from(itemView.context)
                .inflate(R.layout.premarket_selection_dialog, null)

        // Highlighting and click wiring both work on the freshly inflated view, before it becomes
        // the dialog content.
        highlightSelectedIndex(dialogView)

        bindDialogClicks(dialogView, dialog)

        dialog.setContentView(dialogView)
        // Replaces the default window background with a transparent color, so the dialog shows
        // only what its layout draws.
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.show()

    }

    override fun onClick(v: View?) {
        showSelectionDialog()
    }

    override fun bind(item: PremarketItem) {
        // The item must be a PremarketSelectionItem; any other PremarketItem makes this cast
        // throw.
        indexItem = item as PremarketAdapter.PremarketSelectionItem
        // A null index falls back to ALL_US_SHARES, so the label and the highlight always have an
        // index to work from.
        selectedIndex = indexItem?.getIndex() ?: PremarketIndex.ALL_US_SHARES

        metaDataHelper = MetaDataHelper.getInstance(itemView.context.applicationContext)
        // The display name is resolved through MetaDataHelper, using the index's string resource
        // id as the term key.
        selectedIndexName = selectedIndex?.let { metaDataHelper?.getTerm(it.getStringRes()) }
        itemView.findViewById<TextViewExtended>(InvestingViewIds.select_index_text)!!.text = selectedIndexName
    }

    /**
     * Matches on the string resource id, so only these six indexes get a check mark and a bold
     * label.
     */
    fun highlightSelectedIndex(view: View) {
        when (selectedIndex?.getStringRes()) {
            R.string.all_US_shares -> {
                view.findViewById<ImageView>(InvestingViewIds.us_share_check)!!.visibility = View.VISIBLE
                view.findViewById<TextViewExtended>(InvestingViewIds.us_share_text)!!.setTypeface(null, Typeface.BOLD)
            }

            R.string.etfs -> {
                view.findViewById<ImageView>(InvestingViewIds.etfs_check)!!.visibility = View.VISIBLE
                view.findViewById<TextViewExtended>(InvestingViewIds.etf_text)!!.setTypeface(null, Typeface.BOLD)
            }

            R.string.sp500 -> {
                view.findViewById<ImageView>(InvestingViewIds.snp_500_check)!!.visibility =  View.VISIBLE
                view.findViewById<TextViewExtended>(InvestingViewIds.snp_500_text)!!.setTypeface(null, Typeface.BOLD)
            }

            R.string.nasdaq -> {
                view.findViewById<ImageView>(InvestingViewIds.nasdaq_check)!!.visibility = View.VISIBLE
                view.findViewById<TextViewExtended>(InvestingViewIds.nasdaq_text)!!.setTypeface(null, Typeface.BOLD)
            }

            R.string.nasdaq100 -> {
                view.findViewById<ImageView>(InvestingViewIds.nasdaq_100_check)!!.visibility = View.VISIBLE
                view.findViewById<TextViewExtended>(InvestingViewIds.nasdaq_100_text)!!.setTypeface(null, Typeface.BOLD)
            }

            R.string.dow30 -> {
                view.findViewById<ImageView>(InvestingViewIds.dow_30_check)!!.visibility =  View.VISIBLE
                view.findViewById<TextViewExtended>(InvestingViewIds.dow_30_text)!!.setTypeface(null, Typeface.BOLD)
            }
        }
    }

    /**
     * A single listener serves all six option rows and the cancel label. It identifies the tapped
     * view by comparing it with each option view found in the same inflated layout.
     */
    private fun bindDialogClicks(view: View, dialog: Dialog) {

            val click = View.OnClickListener {
                // The cancel label matches none of these branches, so tapping it reports nothing
                // to the listener.
                when (it) {
                    view.findViewById<View>(InvestingViewIds.us_share_item) -> {
                        listener.onIndexClick(PremarketIndex.ALL_US_SHARES)
                    }

                    view.findViewById<View>(InvestingViewIds.etfs_item) -> {
                        listener.onIndexClick(PremarketIndex.ETFS)
                    }

                    view.findViewById<View>(InvestingViewIds.snp_500_item) -> {
                        listener.onIndexClick(PremarketIndex.SP500)
                    }

                    view.findViewById<View>(InvestingViewIds.nasdaq_item) -> {
                        listener.onIndexClick(PremarketIndex.NASDAQ)
                    }

                    view.findViewById<View>(InvestingViewIds.nasdaq_100_item) -> {
                        listener.onIndexClick(PremarketIndex.NASDAQ_100)
                    }

                    view.findViewById<View>(InvestingViewIds.dow_30_item) -> {
                        listener.onIndexClick(PremarketIndex.DOW30)
                    }
                }

                // Runs after every tap, cancel included, so the dialog always closes after a
                // single choice.
                dialog.dismiss()
            }

            // Each of these ids must exist in the dialog layout; otherwise the !! throws while the
            // dialog is being built.
            view.findViewById<View>(InvestingViewIds.us_share_item)!!.setOnClickListener(click)
            view.findViewById<View>(InvestingViewIds.etfs_item)!!.setOnClickListener(click)
            view.findViewById<View>(InvestingViewIds.snp_500_item)!!.setOnClickListener(click)
            view.findViewById<View>(InvestingViewIds.nasdaq_item)!!.setOnClickListener(click)
            view.findViewById<View>(InvestingViewIds.nasdaq_100_item)!!.setOnClickListener(click)
            view.findViewById<View>(InvestingViewIds.dow_30_item)!!.setOnClickListener(click)

            view.findViewById<TextViewExtended>(InvestingViewIds.premarket_selection_cancel)!!.setOnClickListener(click)
    }
}
