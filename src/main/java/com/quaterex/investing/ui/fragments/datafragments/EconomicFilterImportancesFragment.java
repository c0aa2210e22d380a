/*
 * Reads and stores the economic calendar's importance filter through the app object, which the
 * calendar pager compares with its snapshot on resume. Unlike the countries filter, it has no
 * holiday mode.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;

import com.quaterex.investingCN.R;

import java.util.Set;

public class EconomicFilterImportancesFragment extends BaseFilterImportancesFragment {
    public EconomicFilterImportancesFragment() {
    }

    @Override
    public Set<Integer> getFilterImportances() {
        return this.mApp.getEconomicImportancesFilter();
    }

    @Override
    public void setFilterImportances(Set<Integer> importanceId) {
        this.mApp.setEconomicImportancesFilter(importanceId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rebuilds the host activity's menu so that it matches this filter screen.
        this.getActivity().invalidateOptionsMenu();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.filter_activity;
    }

    @Override
    public String getAnalyticsScreenName() {
        // Returns no analytics screen name for this screen.
        return null;
    }
}
