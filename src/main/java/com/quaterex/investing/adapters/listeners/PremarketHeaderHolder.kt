/*
 * Fills a premarket header row with a localized term looked up by id. The bound item must be a
 * PremarketHeaderItem. Its header value is converted to an Int and passed to
 * MetaDataHelper.getTerm. A null header writes nothing, so a recycled row keeps the text from its
 * previous binding.
 */
package com.quaterex.investing.adapters.listeners

import android.view.View
import com.quaterex.investing.InvestingViewIds
import com.quaterex.investing.adapters.PremarketAdapter
import com.quaterex.investing.adapters.PremarketItem
import com.quaterex.investing.data.content_provider.MetaDataHelper
import com.quaterex.investing.ui.components.TextViewExtended

class PremarketHeaderHolder(itemView: View) : PremarketBaseHolder(itemView) {

    private val rootView = itemView
    private var metaDataHelper: MetaDataHelper? = null
    private var headerItem: PremarketAdapter.PremarketHeaderItem? = null

    override fun bind(item: PremarketItem) {
        headerItem = item as PremarketAdapter.PremarketHeaderItem
        headerItem?.getHeader()?.toInt()?.let {
            metaDataHelper = MetaDataHelper.getInstance(rootView.context.applicationContext)
            val header = itemView.findViewById<TextViewExtended>(InvestingViewIds.premarket_header)
            header!!.text = metaDataHelper?.getTerm(it)
        }
    }
}
