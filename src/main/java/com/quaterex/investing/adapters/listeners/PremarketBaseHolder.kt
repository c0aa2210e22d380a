package com.quaterex.investing.adapters.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaterex.investing.adapters.PremarketItem

/**
 * Common base so the adapter can bind every row type through one call.
 */
abstract class PremarketBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each subclass casts the item to its own type, so the adapter must pair view types with item
     * types.
     */
    abstract fun bind(item: PremarketItem)
}
