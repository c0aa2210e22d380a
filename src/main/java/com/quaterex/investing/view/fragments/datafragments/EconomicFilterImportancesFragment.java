/*
 * An importance filter screen that reads and writes the economic importances preference, the same
 * set the calendar pager snapshots and compares when it resumes.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Context;

import com.quaterex.investingCN.R;

import java.util.Set;

public class EconomicFilterImportancesFragment extends BaseFilterImportancesFragment  {

    @Override
    public void setFilterImportances(Set<Integer> mImportanceIds) {
        mApp.setEconomicImportancesFilter(mImportanceIds);
    }

    @Override
    public Set<Integer> getFilterImportances() {
        return mApp.getEconomicImportancesFilter();
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rebuilds the host's options menu for this screen.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.filter_activity;
    }
}
