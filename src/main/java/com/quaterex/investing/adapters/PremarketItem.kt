/*
 * Gives every premarket row the integer type that the adapter uses to pick its holder.
 */
package com.quaterex.investing.adapters

interface PremarketItem {

    fun type(): Int
}
