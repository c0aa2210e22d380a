/*
 * Lists the screener criteria the user can add, with a search field that filters them. An adapter
 * is built from the container's screener defines only when they exist and are valid, and only then
 * is the search field wired up. Text in the field goes to the adapter's search; clearing it hides
 * the no-results view and puts the adapter back in mode 0. On destroy, the adapter's added and
 * removed criteria are packed into a bundle and left on the shared container.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaterex.investing.data.enums.CriteriaType;
import com.quaterex.investing.adapters.CriteriaListAdapter;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

public class StockScreenerSearch extends BaseFragment {
  private View rootView;
  private CriteriaListAdapter adapter;
  private ListView addCriteriaList;
  private EditTextExtended mSearchField;
  private ImageButton mClearButton;
  private RelativeLayout searchLayout;
  private RelativeLayout noResultsLayout;

  /**
   * Called only after the adapter exists, so the listeners below can use it without a null check.
   */
  private void initSearchLayout() {
    searchLayout = (RelativeLayout) rootView.findViewById(R.id.screener_search_layout);
    mSearchField = (EditTextExtended) rootView.findViewById(R.id.menuSearchEditText);
    mClearButton = (ImageButton) rootView.findViewById(R.id.menuSearchClear);
    mSearchField.setHint(meta.getTerm(R.string.search_criteria));
    mSearchField.setHintTextColor(getResources().getColor(R.color.c15));

    // setText("") also fires afterTextChanged with empty text, which repeats the same reset.
    mClearButton.setOnClickListener(v -> {
      showNoResults(false);
      mSearchField.setText("");
      mClearButton.setVisibility(View.INVISIBLE);
      adapter.mode = 0;
      adapter.notifyDataSetChanged();
    });

    mSearchField.addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable s) {
        // Any non-empty text, even spaces, starts a search; the no-results view is shown through
        // showNoResults.
        if (s.length() > 0) {
          mClearButton.setVisibility(View.VISIBLE);
          adapter.searchCriterias(s.toString());
        } else {
          showNoResults(false);
          mClearButton.setVisibility(View.INVISIBLE);
          adapter.mode = 0;
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });

  }

  private void initUI() {
    addCriteriaList = (ListView) rootView.findViewById(R.id.result_list);
    noResultsLayout = (RelativeLayout) rootView.findViewById(R.id.no_result_layout);
    // Without valid defines there is no adapter and the search field is never looked up, so
    // getSearchField returns null.
    if (StockScreenerContainer.getInstance().stockScreenerDefines != null && StockScreenerContainer.getInstance().stockScreenerDefines.isValid()) {
      adapter = new CriteriaListAdapter(StockScreenerContainer.getInstance().stockScreenerDefines, getContext(), mApp, getActivity(), meta, this);
      addCriteriaList.setAdapter(adapter);
      initSearchLayout();
    }
  }

  public static StockScreenerSearch newInstance() {
    return new StockScreenerSearch();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is built once per instance, but the screen event is sent on each onCreateView.
    if (rootView == null) {
      rootView = inflater.inflate(getFragmentLayout(), container, false);
      initUI();
    }
    ScreenNameBuilder screenBuilder = new ScreenNameBuilder();
    screenBuilder.add("Stock Screener");
    screenBuilder.add("Add Criteria");
    new Tracking(getContext()).setScreenName(screenBuilder.toString()).sendScreen();
    return rootView;
  }

  @Override
  public int getFragmentLayout() {
    return R.layout.stock_screener_search_fragment;
  }

  /**
   * The bundle is always stored, always with type RANGE; the data keys appear only when the
   * adapter and each list exist.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    Bundle newBundle = new Bundle();
    newBundle.putSerializable("CHOOSEN_CRITERIA_TYPE", CriteriaType.RANGE);

    if (adapter != null) {
      if (adapter.addedCriterias != null) {
        newBundle.putSerializable("CHOOSEN_CRITERIA_DATA", adapter.addedCriterias);
      }

      if (adapter.removedCriterias != null) {
        newBundle.putSerializable("CHOOSEN_CRITERIA_DATA_TO_REMOVE", adapter.removedCriterias);
      }
    }

    StockScreenerContainer.getInstance().returnBundle = newBundle;
  }

  public CriteriaListAdapter getAdapter() {
    return adapter;
  }

  public void showNoResults(boolean show) {
    if (show) {
      noResultsLayout.setVisibility(View.VISIBLE);
    } else {
      noResultsLayout.setVisibility(View.GONE);
    }
  }

  public EditTextExtended getSearchField() {
    return mSearchField;
  }

  /**
   * Returns true when no adapter exists or it is already in a default mode; otherwise it shows the
   * search layout, switches the adapter back to mode 0, refreshes it and returns false.
   */
  public boolean isShowDefault() {
    boolean result = true;
    if (adapter != null) {
      // modes 0 and 2 are the default list states
      if (!(adapter.mode == 0 || adapter.mode == 2)) {
        showSearchLayout();
        result = false;
        adapter.mode = 0;
        adapter.notifyDataSetChanged();
      }
    }
    return result;
  }

  public void showSearchLayout() {
    searchLayout.setVisibility(View.VISIBLE);
  }

  public void hideSearchLayout() {
    searchLayout.setVisibility(View.GONE);
  }
}
