/*
 * Builds the ICO calendar filter preferences screen on a shared filter layout, hiding the parts
 * that do not apply. A switch saved through mApp turns the filter on or off and shows or hides the
 * All and Custom rows. The tick on those rows shows whether every IcoCategory row in the UI Realm
 * has its checked flag set. Choosing All marks every category checked in Realm, while Custom opens
 * IcoFilterCustomListFragment on the back stack. The summary of checked names is refreshed on
 * every onCreateView, so returning from the custom list shows the new choice.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.responses.IcoCategory;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.IcoFilterPreferencesActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class IcoFilterFragment extends BaseRealmFragment {

  private       Realm           realm;
  private       TextViewExtended icoSummary;
  private       ImageView       allTicker, customTicker;
  private final String          ANALYTICS_SCREEN_NAME        = "ICO Calendar Filters";
  private final String          ANALYTICS_CUSTOM_SCREEN_NAME = "Custom";
  private View rootView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Taken here so that both the summary query and setAllCategoriesAsChecked can use it.
    realm = RealmManager.getUIRealm();
  }

  @Override
  public int getFragmentLayout() {
    return R.layout.preference_filters_fragment;
  }

  /**
   * Joins display names with ", ": A, B, C gives "A, B, C", a single name gives just that name,
   * and an empty array gives "". After the loop, i equals length - 1, so the last name is appended
   * without a trailing separator.
   */
  private String formatSummary(IcoCategory[] categoriesArray) {
    int i;
    StringBuilder summary = new StringBuilder();

    if (categoriesArray.length > 0) {
      for (i = 0; i < categoriesArray.length - 1; i++) {
        summary.append(categoriesArray[i].getDisplayName());
        summary.append(", ");
      }
      summary.append(categoriesArray[i].getDisplayName());
    }
    return summary.toString();
  }

  /**
   * Lists only rows flagged isChecked in Realm, in query order.
   */
  private String getSelectedCategories() {
    RealmResults<IcoCategory> realmResults = realm.where(IcoCategory.class).equalTo("isChecked", true).findAll();
    List<IcoCategory>         categories   = new ArrayList<>();
    if (realmResults != null)
      categories.addAll(realm.copyFromRealm(realmResults));
    return formatSummary(categories.toArray(new IcoCategory[categories.size()]));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

    // View and listeners are built once; later calls, such as after returning from the custom
    // list, only refresh the summary.
    if (rootView==null) {

      rootView= inflater.inflate(getFragmentLayout(), container, false);

      TextViewExtended allCountries    = (TextViewExtended) rootView.findViewById(R.id.all_countries);
      RelativeLayout   customCountries = (RelativeLayout) rootView.findViewById(R.id.custom_layout);

      icoSummary = (TextViewExtended) rootView.findViewById(R.id.custom_countries_summary);

      allTicker = (ImageView) rootView.findViewById(R.id.all_ticker);
      customTicker = (ImageView) rootView.findViewById(R.id.custom_ticker);

      SwitchCompat switchFilter = (SwitchCompat) rootView.findViewById(R.id.filters_switch);

      // Importance and default options of the shared layout are hidden, and the line under the
      // custom row is shown instead.
      rootView.findViewById(R.id.importance_category).setVisibility(View.GONE);
      rootView.findViewById(R.id.importances_container).setVisibility(View.GONE);
      rootView.findViewById(R.id.default_layout).setVisibility(View.GONE);
      rootView.findViewById(R.id.custom_bottom_line).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.default_ticker).setVisibility(View.GONE);

      TextViewExtended categoryText = (TextViewExtended) rootView.findViewById(R.id.countries_category);
      categoryText.setText(meta.getTerm(R.string.mobile_app_category) + ":");
      switchFilter.setText(meta.getTerm(R.string.mobile_app_ico_calendar_filter));

      // The switch is set before its listener is attached at the end of this block, so this
      // starting state does not run the listener.
      switchFilter.setChecked(mApp.isIcoFilterApplied());

      // Stays true when the table is empty, so an empty table shows the All tick.
      boolean allCategoriesSelected = true;


      if (switchFilter.isChecked()){
        rootView.findViewById(R.id.all_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.custom_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.countries_category).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.importance_category).setVisibility(View.GONE);
        RealmResults<IcoCategory> categoriesRealmResults = realm.where(IcoCategory.class).findAll();
        List<IcoCategory>                  categories             = new ArrayList<>();
        if (categoriesRealmResults != null)
          categories.addAll(realm.copyFromRealm(categoriesRealmResults));

        for (IcoCategory item : categories){
          if (!item.isChecked()) {
            allCategoriesSelected = false;
            break;
          }
        }

        if (allCategoriesSelected){
          allTicker.setVisibility(View.VISIBLE);
          customTicker.setVisibility(View.GONE);
        } else {
          allTicker.setVisibility(View.GONE);
          customTicker.setVisibility(View.VISIBLE);
        }
      } else {
        rootView.findViewById(R.id.all_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.custom_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.countries_category).setVisibility(View.GONE);
      }


      // Updates Realm only; the summary text is refreshed on the next onCreateView, not here.
      allCountries.setOnClickListener(v -> {
        allTicker.setVisibility(View.VISIBLE);
        customTicker.setVisibility(View.GONE);
        setAllCategoriesAsChecked();
      });

      customCountries.setOnClickListener(v -> {

        // Send analytics screen view
        ScreenNameBuilder screenName = new ScreenNameBuilder();
        screenName.add(ANALYTICS_SCREEN_NAME);
        screenName.add(ANALYTICS_CUSTOM_SCREEN_NAME);
        Tracking tracker = new Tracking(getActivity());
        tracker.setScreenName(screenName.toString()).sendScreen();

        allTicker.setVisibility(View.GONE);
        customTicker.setVisibility(View.VISIBLE);

        // Static flag on the activity, set before the list is shown.
        IcoFilterPreferencesActivity.customListShown = true;
        if (AppUtils.isTablet) {

          ((TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name())).setCurrentFragmentTag(TabletFragmentTagEnum.ICO_LIST_FILTER_FRAGMENT);
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // replace together with addToBackStack lets back return here, and the cached view comes
        // back through onCreateView.
        transaction.replace(R.id.fragment_container, new IcoFilterCustomListFragment(), TabletFragmentTagEnum.ICO_LIST_FILTER_FRAGMENT.name());
        transaction.addToBackStack(TabletFragmentTagEnum.ICO_LIST_FILTER_FRAGMENT.name());
        transaction.commit();


      });

        switchFilter.setOnCheckedChangeListener((compoundButton, checked) -> {
          if (checked) {
            boolean allCategoriesChecked = true;
            // Only the first enable, while shouldSelectAllIcoCategories is true, checks every
            // category. The flag is cleared so later toggles keep the user's choice. The tick is
            // then worked out again from Realm.
            if (mApp.shouldSelectAllIcoCategories()) {
              mApp.setShouldSelectAllIcoCategories(false);
              setAllCategoriesAsChecked();
            }

            RealmResults<IcoCategory> categoriesRealmResults = realm.where(IcoCategory.class).findAll();
            List<IcoCategory>                  categories             = new ArrayList<>();
            if (categoriesRealmResults != null)
              categories.addAll(realm.copyFromRealm(categoriesRealmResults));

            for (IcoCategory item : categories) {
              if (!item.isChecked()) {
                allCategoriesChecked = false;
                break;
              }
            }

            if (allCategoriesChecked) {
              allTicker.setVisibility(View.VISIBLE);
              customTicker.setVisibility(View.GONE);
            } else {
              allTicker.setVisibility(View.GONE);
              customTicker.setVisibility(View.VISIBLE);
            }
            rootView.findViewById(R.id.all_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.custom_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.countries_category).setVisibility(View.VISIBLE);
          } else {
            rootView.findViewById(R.id.all_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.custom_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.countries_category).setVisibility(View.GONE);
          }

          // Saved for both directions; turning the filter off leaves the Realm flags as they are.
          mApp.setIcoFilterEnabled(checked);
        });
    }


    icoSummary.setText(getSelectedCategories());

    return rootView;
  }

  /**
   * Copies all categories out, sets each flag to true and writes each back, all inside one
   * transaction committed at the end.
   */
  private void setAllCategoriesAsChecked() {
    realm.beginTransaction();
    List<IcoCategory>                 categories = new ArrayList<>();
    RealmResults<IcoCategory> realmResults       = realm.where(IcoCategory.class).findAll();
    if (realmResults != null)
      categories.addAll(realm.copyFromRealm(realmResults));
    for (IcoCategory item : categories) {
      item.setChecked(true);
      realm.insertOrUpdate(item);
    }
    realm.commitTransaction();
  }
}
