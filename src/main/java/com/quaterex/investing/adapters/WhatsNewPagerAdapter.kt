/*
 * Serves what's-new pages to a pager, building the page list once at construction and wrapping
 * each WhatsNewData in a WhatsNewFragment. The single pre-market page picks its dark or light
 * image from isDarkMode.
 */
package com.quaterex.investing.adapters

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.quaterex.investing.ui.fragments.WhatsNewFragment
import com.quaterex.investingCN.R

class WhatsNewPagerAdapter(fragmentManager: FragmentManager, isDarkMode: Boolean) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments: List<WhatsNewFragment>

    init {
        fragments = listOf(WhatsNewData(R.string.pre_market_whats_new_title,
                R.string.pre_market_whats_new_text,
                if (isDarkMode) {
                    R.drawable.pre_market_dm
                } else {
                    R.drawable.pre_market_lm
                })
        ).map { WhatsNewFragment.newInstance(it) }
    }

    override fun getCount(): Int = fragments.size

    /**
     * Returns the prebuilt instance, not a new one; position must be below getCount.
     */
    override fun getItem(position: Int): WhatsNewFragment = fragments[position]
}
