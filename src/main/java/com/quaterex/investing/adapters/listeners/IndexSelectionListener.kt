/*
 * Receives the premarket index a user picks in the selection dialog.
 */
package com.quaterex.investing.adapters.listeners

import com.quaterex.investing.adapters.PremarketIndex

interface IndexSelectionListener {
    fun onIndexClick(index: PremarketIndex)
}
