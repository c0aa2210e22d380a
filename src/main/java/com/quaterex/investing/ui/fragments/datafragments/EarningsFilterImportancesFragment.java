/*
 * Earnings importance filter screen on BaseFilterImportancesFragment: the selection starts from
 * the app's earnings importance filter and is written back on every pause.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investingCN.R;

import java.util.Set;

public class EarningsFilterImportancesFragment extends BaseFilterImportancesFragment {

    @Override
    public int getFragmentLayout() {
        return R.layout.filter_activity;
    }

    @Override
    public Set<Integer> getFilterImportances() {
        return mApp.getEarningsImportancesFilter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity)context).invalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on pause, so the calendar list's next request sends it when the importance-filter
        // preference is on.
        setFilterImportances(importances);
    }

    @Override
    public void setFilterImportances(Set<Integer> importances) {
        mApp.setEarningsImportancesFilter(importances);
    }
    @Override
    public String getAnalyticsScreenName() {
        return "Earnings Calendar Filters";
    }
}
