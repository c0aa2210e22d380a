/*
 * Importance filter screen for the earnings calendar, reading and writing the app's earnings
 * importance set and saving the selection when the screen pauses.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Context;

import com.quaterex.investingCN.R;
import com.quaterex.investing.view.activities.base.BaseActivity;

import java.util.Set;

public class EarningsFilterImportancesFragment extends BaseFilterImportancesFragment {

  @Override
  public int getFragmentLayout() {
    return R.layout.filter_activity;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // invalidates the options menu
    ((BaseActivity) context).invalidateOptionsMenu();
  }

  @Override
  public Set<Integer> getFilterImportances() {
    return mApp.getEarningsImportancesFilter();
  }

  @Override
  public void setFilterImportances(Set<Integer> newImportances) {
    mApp.setEarningsImportancesFilter(newImportances);
  }

  @Override
  public String getAnalyticsScreenName() {
    return "Earnings Calendar Filters";
  }

  @Override
  public void onPause() {
    super.onPause();
    // Saves the current importances after the base class pause has run.
    setFilterImportances(importances);
  }
}
