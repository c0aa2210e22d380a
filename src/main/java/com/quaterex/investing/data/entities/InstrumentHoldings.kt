/*
 * Models a holdings breakdown as lists that Gson deserializes, where each element implements
 * TableItem and so supplies its own labelled, ordered rows. A caller can walk any list and read
 * each element's rowOrder to fill a table keyed by string resource IDs. Setters are private, so
 * values come from Gson, which writes fields directly. Any list, and investmentStrategyData, stays
 * null when its key is absent from the input.
 */
package com.quaterex.investing.data.entities

import com.quaterex.investingCN.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InstrumentHoldings : Serializable {

    var assetsAllocation: ArrayList<AssetAllocation>? = null
        private set

    var bondRegionData: ArrayList<RegionData>? = null
        private set

    var bondSectorData: ArrayList<SectorData>? = null
        private set

    var investmentStrategyData: String? = null
        private set
    var stockRegionData: ArrayList<RegionData>? = null
        private set
    var stockSectorData: ArrayList<SectorData>? = null
        private set
    var topHoldings: ArrayList<Holdings>? = null
        private set

    /**
     * Rows show key as the name and value as the percentage. Color and fieldName are parsed but
     * left out of rowOrder.
     */
    class AssetAllocation : TableItem {
        var color: String? = null
            private set

        /**
         * The JSON key here is "fldname", while SectorData reads "fieldname". Each class must keep
         * its own key.
         */
        @SerializedName("fldname")
        var fieldName: String? = null
            private set

        var key: String? = null
            private set

        @SerializedName("val")
        var value: String? = null
            private set

        override val rowOrder: LinkedHashMap<Int, String?>
            get() {
                val rows = LinkedHashMap<Int, String?>()

                rows[R.string.Name] = key
                rows[R.string.net_percent] = value

                return rows
            }
    }

    /**
     * Three rows of name, symbol and weight. pairID is parsed but not shown as a row.
     */
    class Holdings : TableItem {
        var name: String? = null
            private set

        @SerializedName("pair_ID")
        var pairID: String? = null
            private set

        var symbol: String? = null
            private set

        var weight: String? = null
            private set

        override val rowOrder: LinkedHashMap<Int, String?>
            get() {
                val rows = LinkedHashMap<Int, String?>()

                rows[R.string.Name] = name
                rows[R.string.instr_symbol] = symbol
                rows[R.string.holdings_weight] = weight

                return rows
            }
    }

    /**
     * Same two-row layout as AssetAllocation. The stock and bond region lists both use this type.
     */
    class RegionData : TableItem {
        var key: String? = null
            private set

        @SerializedName("val")
        var value: String? = null
            private set

        override val rowOrder: LinkedHashMap<Int, String?>
            get() {
                val rows = LinkedHashMap<Int, String?>()

                rows[R.string.Name] = key
                rows[R.string.net_percent] = value

                return rows
            }
    }

    /**
     * The Name row comes from type, not from fieldName.
     */
    class SectorData : TableItem {

        @SerializedName("fieldname")
        var fieldName: String? = null
            private set

        var type: String? = null
            private set

        @SerializedName("val")
        var value: String? = null
            private set

        override val rowOrder: LinkedHashMap<Int, String?>
            get() {
                val rows = LinkedHashMap<Int, String?>()

                rows[R.string.Name] = type
                rows[R.string.net_percent] = value

                return rows
            }
    }

    /**
     * Extends Serializable so the nested items can be serialized together with the Serializable
     * outer object.
     */
    interface TableItem : Serializable {

        val rowOrder: LinkedHashMap<Int, String?>
    }

}
