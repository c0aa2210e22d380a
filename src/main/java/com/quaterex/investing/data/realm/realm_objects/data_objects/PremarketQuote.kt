/*
 * A Realm-persisted premarket quote that Gson fills from JSON keys prefixed market_, pair_ or
 * exchange_, and that is used through the PremarketItem interface. All fields stay strings except
 * pairId. timeInMillis converts time again on each read.
 */
package com.quaterex.investing.data.realm.realm_objects.data_objects

import com.quaterex.investing.adapters.PremarketItem
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.io.Serializable
import java.util.concurrent.TimeUnit

open class PremarketQuote : RealmObject(), Serializable, PremarketItem {

    @SerializedName("market_change")
    var change: String? = null

    @SerializedName("market_change_color")
    var changeColor: String? = null

    @SerializedName("market_change_percent")
    var changePercent: String? = null

    @SerializedName("exchange_name")
    var exchangeName: String? = null

    @SerializedName("market_status")
    var marketStatus: String? = null

    @SerializedName("pair_ID")
    var pairId: Long? = null

    @SerializedName("pair_name")
    var pairName: String? = null

    @SerializedName("market_price")
    var price: String? = null

    @SerializedName("market_time")
    var time: String? = null

    // time holds seconds; a missing or malformed value falls back to the current time
    val timeInMillis: Long
        get() = try {
            // For example, "1700000000" gives 1700000000000. A null time is sent into the same
            // catch as text that toLong rejects.
            TimeUnit.SECONDS.toMillis((time ?: throw NumberFormatException()).toLong())
        } catch (e: NumberFormatException) {
            System.currentTimeMillis()
        }

    /**
     * Returns the fixed value 3 for every instance, read through PremarketItem.
     */
    override fun type(): Int {
        return 3
    }
}
