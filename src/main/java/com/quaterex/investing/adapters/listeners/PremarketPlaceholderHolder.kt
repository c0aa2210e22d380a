/*
 * Holder for rows whose layout needs no data; bind leaves the view untouched.
 */
package com.quaterex.investing.adapters.listeners

import android.view.View
import com.quaterex.investing.adapters.PremarketItem

class PremarketPlaceholderHolder(itemView: View) : PremarketBaseHolder(itemView) {
    override fun bind(item: PremarketItem) {
        // Do Nothing
    }
}
