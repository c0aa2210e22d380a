/*
 * Lists the index choices for the premarket screen. Each choice carries a display string resource,
 * a filter type, an id string and a plain label, all read through getters. Entries with filter
 * type by_idx carry a non-empty id string, and the others carry an empty one.
 */
package com.quaterex.investing.adapters

import androidx.annotation.StringRes
import com.quaterex.investingCN.R

enum class PremarketIndex(
    @StringRes private val stringRes: Int,
    private val filterType: String,
    private val ids: String,
    private val label: String,
) {
    ALL_US_SHARES(
        R.string.all_US_shares,
        "us_shares",
        "",
        "All US shares",
    ),
    ETFS(
        R.string.etfs,
        "etfs",
        "",
        "ETFs",
    ),
    DOW30(
        R.string.dow30,
        "by_idx",
        "169",
        "Dow 30",
    ),
    NASDAQ(
        R.string.nasdaq,
        "by_idx",
        "14958",
        "Nasdaq",
    ),
    NASDAQ_100(
        R.string.nasdaq100,
        "by_idx",
        "20",
        "Nasdaq 100",
    ),
    SP500(
        R.string.sp500,
        "by_idx",
        "166",
        "S&P 500",
    );

    fun getLabel(): String = label

    fun getFilterType(): String = filterType

    fun getIds(): String = ids

    fun getStringRes(): Int = stringRes
}
