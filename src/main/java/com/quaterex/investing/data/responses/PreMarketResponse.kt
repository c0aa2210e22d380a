/*
 * Gson-mapped pre-market screen payload, where three lists come from upper-case JSON keys and the
 * rest from their field names; header() picks the open or closed title from isPremarketOpen.
 */
package com.quaterex.investing.data.responses

import com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote
import com.quaterex.investingCN.R
import com.google.gson.annotations.SerializedName

data class PreMarketResponse(
    @SerializedName("MOSTACTIVE")
    val mostActive: ArrayList<PremarketQuote>,
    @SerializedName("TOPGAINERS")
    val topGainers: ArrayList<PremarketQuote>,
    @SerializedName("TOPLOSERS")
    val topLosers: ArrayList<PremarketQuote>,
    val markets: ArrayList<PremarketQuote>,
    val sectors: ArrayList<PremarketQuote>,
    val isPremarketOpen: Boolean
) : ScreenDataResponse() {

    /**
     * Returns a string resource id, not text, so callers resolve it.
     */
    fun header(): Int =
        if (isPremarketOpen) {
            R.string.pre_market_open
        } else {
            R.string.pre_market_closed
        }
}
