/*
 * Holds one contract's quote fields as optional strings and exposes them as ordered maps from
 * string resource IDs to values, so a table can label each value and keep insertion order. Both
 * maps are rebuilt on every read, so changes to a map never reach the contract.
 */
package com.quaterex.investing.data.entities

import com.quaterex.investingCN.R
import java.io.Serializable

data class Contract(
        val change: String? = null,
        val high: String? = null,
        val last: String? = null,
        val low: String? = null,
        val month: String? = null,
        val open: String? = null,
        val volume: String? = null,
        val time: String? = null
) : Serializable {

    /**
     * Short form whose four keys and order match the start of rowOrder. A null field stays in the
     * map as a null value and is not dropped.
     */
    val overviewRowOrder: LinkedHashMap<Int, String?>
        get() {
            val rows = LinkedHashMap<Int, String?>()

            rows[R.string.QIP_month] = month
            rows[R.string.last] = last
            rows[R.string.change] = change
            rows[R.string.instr_data_volume] = volume

            return rows
        }

    /**
     * Full eight-row form: the overview rows first, then open, high, low and time.
     */
    val rowOrder: LinkedHashMap<Int, String?>
        get() {
            val rows = LinkedHashMap<Int, String?>()

            rows[R.string.QIP_month] = month
            rows[R.string.last] = last
            rows[R.string.change] = change
            rows[R.string.instr_data_volume] = volume
            rows[R.string.QIP_open] = open
            rows[R.string.High] = high
            rows[R.string.Low] = low
            rows[R.string.time] = time

            return rows
        }

}
