/*
 * Lets the user choose which ICO categories the filter keeps, from a searchable list built from
 * the IcoCategory rows in the UI Realm. onCreateView seeds filteredCategoriesIDs from rows already
 * flagged isChecked. setAdapter then copies every category out of Realm into allCategories and
 * into a separate list owned by the adapter. Row taps and checkAllCategories edit only the
 * in-memory id list. setCategoriesCheckedState writes that list back as each row's checked flag in
 * one transaction; checkAllCategories calls it at once, and onStop calls it when the screen stops.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.responses.IcoCategory;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investingCN.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class IcoFilterCustomListFragment extends BaseRealmFragment {

  private ListView                            list;
  private TextView                            noResults;
  private EditText                            inputSearch;
  private ImageView                           clearSearch;
  private Realm realm;
  /**
   * True when every category is selected. onCreateView sets it by comparing counts, and
   * checkAllCategories flips it.
   */
  public  boolean isSelected;
  /**
   * Unmanaged copies of every category; these are the objects whose flag is set and saved back.
   */
  private List<IcoCategory>        allCategories;
  /**
   * The selection that rows display and edit; Realm only sees it when setCategoriesCheckedState
   * runs.
   */
  protected ArrayList<String>               filteredCategoriesIDs;
  private CategoriesAdapter listAdapter;
  private Dialog                            validationDialog;

  /**
   * Setting empty text fires onTextChanged, which hides the clear button and resets the filter to
   * the full list.
   */
  private void resetSearch() {
    inputSearch.setText("");
    noResults.setVisibility(View.GONE);
  }

  private void setAdapter() {
    allCategories = new ArrayList<>();

    RealmResults<IcoCategory> realmResults = realm.where(IcoCategory.class).findAll();
    if (realmResults != null)
      allCategories.addAll(realm.copyFromRealm(realmResults));

    // The adapter gets its own copy because its filter clears and refills that list in place;
    // allCategories must stay whole for the write-back loop.
    listAdapter = new CategoriesAdapter(getActivity(), 0, new ArrayList<>(allCategories));

    list.setAdapter(listAdapter);
  }

  /**
   * A category is checked only if its id appears in the selection list. For example, categories a,
   * b, c with ids ["a", "c"] store a and c as checked and b as unchecked. Each unmanaged copy is
   * saved back with insertOrUpdate inside one transaction.
   */
  private void setCategoriesCheckedState() {
    realm.beginTransaction();
    for (IcoCategory category : allCategories) {
      boolean isChecked = false;
      for (String item : filteredCategoriesIDs) {
        if (category.getId().equals(item))
          isChecked = true;
      }
      category.setChecked(isChecked);
      realm.insertOrUpdate(category);
    }
    realm.commitTransaction();
  }

  /**
   * Shown when a tap would unselect the only selected category; its single button just dismisses
   * it.
   */
  private void showValidationDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog));
    builder.setMessage(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_text))
           .setTitle(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_title)).setNeutralButton(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_ok), (dialog, which) -> validationDialog.dismiss());

    validationDialog = builder.create();

    validationDialog.show();
  }

  /**
   * Toggles between one and all. When all are selected, it keeps only the id of the first stored
   * category, or leaves the list as it was if the table is empty. Otherwise it selects every
   * stored id. The result is written to Realm at once, the rows are redrawn and the options menu
   * is invalidated.
   */
  public void checkAllCategories() {
    if (isSelected) {
      isSelected = false;
      IcoCategory defaultCategory = realm.where(IcoCategory.class).findFirst();
      if (defaultCategory != null) {
        filteredCategoriesIDs = new ArrayList<>();
        filteredCategoriesIDs.add(defaultCategory.getId());
      }
    } else {
      isSelected = true;
      // This local list shadows the field, so allCategories, which the write-back uses, keeps the
      // copies made in setAdapter.
      List<IcoCategory> allCategories = new ArrayList<>();
      RealmResults<IcoCategory> realmResults = realm.where(IcoCategory.class).findAll();
      if (realmResults != null)
        allCategories.addAll(realm.copyFromRealm(realmResults));
      filteredCategoriesIDs = new ArrayList<>();
      for (IcoCategory item : allCategories) {
        filteredCategoriesIDs.add(item.getId());
      }
    }
    setCategoriesCheckedState();
    listAdapter.notifyDataSetChanged();
    getActivity().invalidateOptionsMenu();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must be set before onCreateView, because setAdapter and the write-back both use this
    // instance.
    realm = RealmManager.getUIRealm();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);


    List<IcoCategory> categories = new ArrayList<>();
    // The starting selection comes from flags stored in Realm, not from saved instance state.
    RealmResults<IcoCategory> realmResults = RealmManager.getUIRealm().where(IcoCategory.class).equalTo("isChecked", true).findAll();
    if (realmResults != null)
      categories.addAll(RealmManager.getUIRealm().copyFromRealm(realmResults));
    filteredCategoriesIDs = new ArrayList<>();
    for (IcoCategory item : categories) {
      filteredCategoriesIDs.add(item.getId());
    }

    list = (ListView) rootView.findViewById(R.id.countries_list);
    if (mApp.isNativeAdShown()) {
      // Bottom padding with clipping off lets the last rows scroll above the native ad.
      list.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.native_ad_height));
      list.setClipToPadding(false);
    }

    inputSearch = (EditText) rootView.findViewById(R.id.filterSearchEditText);
    clearSearch = (ImageView) rootView.findViewById(R.id.filterSearchClear);
    noResults = (TextView) rootView.findViewById(R.id.noResults);

    inputSearch.setHint(meta.getTerm(R.string.settings_filter_countries_Search_hint));
    inputSearch.clearFocus();
    inputSearch.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
        if (cs != null && cs.length() > 0) {
          clearSearch.setVisibility(View.VISIBLE);
        } else {
          clearSearch.setVisibility(View.GONE);
        }

        // When user changed the Text
        ((CategoriesAdapter) list.getAdapter()).getFilter().filter(cs);
        // Jumps back to the top after each change; the filter itself runs asynchronously and
        // redraws later in publishResults.
        list.setSelectionAfterHeaderView();
      }

      @Override
      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

      }

      @Override
      public void afterTextChanged(Editable arg0) {

      }
    });

    clearSearch.setOnClickListener(v -> resetSearch());
    setAdapter();
    // A count match counts as all selected: with 5 categories and 5 stored checked ids, isSelected
    // starts true.
    isSelected = allCategories.size() == filteredCategoriesIDs.size();

    return rootView;
  }

  @Override
  public int getFragmentLayout() {
    return R.layout.filter_countries_activity;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Saves the in-memory selection whenever the screen stops, so row taps reach Realm even though
    // the click handler only edits the id list.
    setCategoriesCheckedState();
  }

  /**
   * Displays mValues, which the filter rewrites in place, while mOriginalValues keeps the full set
   * the filter searches.
   */
  class CategoriesAdapter extends ArrayAdapter<IcoCategory> {

    private LayoutInflater        mInflater;
    private List<IcoCategory> mValues;
    private List<IcoCategory> mOriginalValues; // Original Values
    private Filter mFilter;

    public CategoriesAdapter(Context context, int textViewResourceId, List<IcoCategory> objects) {
      super(context, textViewResourceId, objects);
      mInflater = LayoutInflater.from(context);
      this.mValues = objects;
      this.mOriginalValues = new ArrayList<IcoCategory>(mValues);

      mFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

          FilterResults results = new FilterResults();

          // If there's nothing to filter on, return the original data for your list
          if (constraint == null || constraint.length() == 0) {
            // Empty text returns the original list itself. publishResults copies its items into
            // mValues, so the two lists stay distinct objects.
            results.values = mOriginalValues;
            results.count = mOriginalValues.size();
          } else {
            String filterString = constraint.toString().toLowerCase();
            List<IcoCategory> filterList = new ArrayList<>();
            for (int i = 0; i < mOriginalValues.size(); i++) {
              if (mOriginalValues.get(i).getDisplayName().toLowerCase().startsWith(filterString)) {
                filterList.add(mOriginalValues.get(i));
              }

            }
            results.values = filterList;
            results.count = filterList.size();
          }
          return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
          // Runs on the UI thread, so it can also switch the no-results label for an empty match
          // list.
          mValues.clear();
          mValues.addAll((List<IcoCategory>) results.values);
          if (mValues.size() == 0) {
            noResults.setVisibility(View.VISIBLE);
          } else {
            noResults.setVisibility(View.GONE);
          }
          notifyDataSetChanged();
        }

      };

    }

    @Override
    public Filter getFilter() {
      return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.filter_item, parent, false);
        CategoryHolder holder = new CategoryHolder(convertView);
        convertView.setTag(holder);
      }
      final IcoCategory category = mValues.get(position);
      final CategoryHolder holder = (CategoryHolder) convertView.getTag();

      holder.text.setText(category.getDisplayName());
      // The mark comes from the id list rather than the row's stored flag, so recycled views show
      // the current choice.
      holder.selected.setSelected(filteredCategoriesIDs.contains(category.getId()));
      holder.view.setOnClickListener(v -> {
        if (holder.selected.isSelected()) {
          // Unselecting is allowed only while more than one id is selected, so at least one
          // category always remains chosen.
          if (filteredCategoriesIDs.size() > 1) {
            holder.selected.setSelected(false);
            // getId returns a String, so this removes by value rather than by index.
            filteredCategoriesIDs.remove(category.getId());
          } else {
            showValidationDialog();
          }
        } else {
          holder.selected.setSelected(true);
          filteredCategoriesIDs.add(category.getId());
        }
      });
      return convertView;
    }

    class CategoryHolder {

      public  TextView text;
      public  ImageView    selected;
      public  View             view;

      public CategoryHolder(View view) {
        this.view = view;
        text = (TextView) view.findViewById(R.id.filterItemName);
        selected = (ImageView) view.findViewById(R.id.filterItemSelected);
      }
    }
  }
}
