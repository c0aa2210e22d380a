/*
 * Shows a localized section title in a premarket row. The bound item must be a SectionTitleItem.
 * Its title resource is resolved through MetaDataHelper.getTerm. When the title is null nothing is
 * written, so a recycled row keeps the title it showed before.
 */
package com.quaterex.investing.adapters.listeners

import android.view.View
import com.quaterex.investing.InvestingViewIds
import com.quaterex.investing.adapters.PremarketAdapter
import com.quaterex.investing.adapters.PremarketItem
import com.quaterex.investing.data.content_provider.MetaDataHelper
import com.quaterex.investing.ui.components.TextViewExtended

class PremarketSectionHolder(itemView: View) : PremarketBaseHolder(itemView) {

    private val rootView = itemView
    private var metaDataHelper: MetaDataHelper? = null
    private var sectionItem: PremarketAdapter.SectionTitleItem? = null

    override fun bind(item: PremarketItem) {
        sectionItem = item as PremarketAdapter.SectionTitleItem
        sectionItem?.getTitleRes()?.let {
            metaDataHelper = MetaDataHelper.getInstance(rootView.context.applicationContext)
            val header = rootView.findViewById<TextViewExtended>(InvestingViewIds.premarket_section_title)
            header!!.text = metaDataHelper?.getTerm(it)
        }
    }
}
