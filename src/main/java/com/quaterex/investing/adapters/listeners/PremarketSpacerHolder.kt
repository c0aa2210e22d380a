/*
 * Holder for blank spacing rows; bind ignores the item and changes nothing.
 */
package com.quaterex.investing.adapters.listeners

import android.view.View
import com.quaterex.investing.adapters.PremarketItem

class PremarketSpacerHolder(itemView: View) : PremarketBaseHolder(itemView) {
    override fun bind(item: PremarketItem) {
        // Do Nothing
    }
}
