/*
 * Hosts three ICO list pages (upcoming, ongoing, completed) in a ViewPager with a tab indicator,
 * plus a dialog for choosing each page's sort order. For right-to-left layouts the pager order is
 * reversed, so the visible index in screenCurrPos is mapped back to a logical tab index (2 minus
 * position) before it is used to track a screen view, build the sort list or store the chosen
 * sort. Selecting a page updates screenCurrPos, sends a screen event and rebuilds the dialog's
 * list. Clicking a sort row passes its server key to the visible list fragment and refreshes it.
 * Categories are saved to Realm once per fragment instance.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.responses.IcoCategory;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IcoPagerFragment extends BaseRealmFragment implements FragmentCallbacks.AdCallbacks {

	private View								rootView;
	public ViewPager					screenPager;
	private IcoPagerAdapter		adapter;
	private SortTypesAdapter	sortTypesAdapter;
	private Dialog						sortTypesDialog;
	/**
	 * Tab keys passed to IcoListFragment.newInstance; fireVisitEvent also capitalizes them for the
	 * tracked screen name.
	 */
	public final String				UPCOMING			= "upcoming";
	public final String				ONGOING				= "ongoing";
	public final String				COMPLETED			= "completed";
	/**
	 * Visible pager index of the selected page; it stays -1 until a page is selected, and
	 * onCreateView uses that to choose the starting page.
	 */
	private int								screenCurrPos	= -1;
	/**
	 * Checked sort position for each tab, starting as 3, 2, 1. It is written and read with the
	 * logical tab index, the same one buildSortTypes uses.
	 */
	private int[]							sortChecks		= new int[] { 3, 2, 1 };
	protected TabPageIndicator indicator;
	/**
	 * Set after the first setFilterCategories call, so later calls on the same instance write
	 * nothing.
	 */
	private boolean						hasCategories	= false;

  @Override
  public int getFragmentLayout() {
    return R.layout.category_pager_fragment_with_view_pager;
  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//view was already created. probably coming back from the background
		if (rootView == null) {
      // The view, pager and adapter are built only once; later calls reuse rootView, so the pager
      // keeps its child fragments.
      rootView = inflater.inflate(getFragmentLayout(), container, false);

			screenPager = rootView.findViewById(R.id.pager);

			adapter = new IcoPagerAdapter(getChildFragmentManager());
			screenPager.setAdapter(adapter);

			indicator = rootView.findViewById(R.id.indicator);
			if (indicator != null) {
				indicator.setViewPager(screenPager);
				indicator.setHorizontalFadingEdgeEnabled(false);

				indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// screenCurrPos must be updated before setNewValues runs, because
						// buildSortTypes reads it to pick this tab's sort options.
						screenCurrPos = position;
						fireVisitEvent();
						sortTypesAdapter.setNewValues();
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {}
				});

				// The dialog and sortTypesAdapter are created only when the layout has an
				// indicator; onPageSelected and showSortTypesDialog rely on both.
				initSortTypeDialog();
			}
		}

		if (screenCurrPos == -1){
			// Index 1 is the ongoing tab in both directions, because reversing three pages leaves
			// the middle one in place.
			screenPager.setCurrentItem(1);
		} else{
			// When the view is reused with a page already selected, the screen event for that page
			// is sent again.
			fireVisitEvent();
		}

		return rootView;
	}

	private void fireVisitEvent() {
		// Stays ongoing if pos falls outside 0 to 2, for example -1 or 3 before any page is
		// selected.
		String calKey = ONGOING;

		int pos = screenCurrPos;
		if (mApp.isRtl()) {
			pos = 2 - screenCurrPos;
		}

		switch (pos) {
			case 0:
				calKey = UPCOMING;
				break;
			case 1:
				calKey = ONGOING;
				break;
			case 2:
				calKey = COMPLETED;
				break;
		}

		ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder();
		screenNameBuilder.add(ScreenType.ICO_CALENDAR.getScreenName());
    // Capitalizes only the first letter, so "completed" becomes "Completed" in the screen name.
    screenNameBuilder.add(calKey.substring(0, 1).toUpperCase() + calKey.substring(1));
		new Tracking(getActivity()).setScreenName(screenNameBuilder.toString()).sendScreen();
	}

	public class IcoPagerAdapter extends AppFragmentStatePagerAdapter {
		/**
		 * Filled once in the constructor and returned as-is by getItem, so each position always
		 * yields the same fragment instance.
		 */
		public ArrayList<IcoListFragment> fragments = new ArrayList<>();
		public ArrayList<String>					tabNames;

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabNames.get(position);
		}

		private IcoPagerAdapter(FragmentManager fm) {
			super(fm);

			fragments.add(IcoListFragment.newInstance(UPCOMING));
			fragments.add(IcoListFragment.newInstance(ONGOING));
			fragments.add(IcoListFragment.newInstance(COMPLETED));

			tabNames = new ArrayList<>();
			tabNames.add(meta.getTerm(R.string.mobile_app_upcoming));
			tabNames.add(meta.getTerm(R.string.mobile_app_ongoing));
			tabNames.add(meta.getTerm(R.string.mobile_app_completed));

      if (mApp.isRtl()) {
				// Both lists are reversed together so each title stays with its page; in RTL,
				// index 0 shows completed and index 2 shows upcoming.
				Collections.reverse(fragments);
				Collections.reverse(tabNames);
			}
		}
	}

  /**
   * Stores the given categories in Realm, inserting new ones and updating the
   * display name of existing ones. Only done the first time it is called.
   *
   * @param filterCategories The categories to store
   */
  public void setFilterCategories(final ArrayList<IcoCategory> filterCategories) {
    if (!hasCategories) {

      // All categories are written in one transaction, and each is looked up by id so that no
      // duplicate is created.
      RealmManager.getUIRealm().executeTransaction(realm -> {
        for (IcoCategory category : filterCategories) {
          IcoCategory icoCategory = realm.where(IcoCategory.class)
                                         .equalTo("id", category.getId())
                                         .findFirst();

          if (icoCategory == null) {
            icoCategory = new IcoCategory(category.getId(), category.getDisplayName());
          }
          else {
            icoCategory.setDisplayName(category.getDisplayName());
          }

          // For a newly built category this writes the new row; for a found one, the name change
          // made inside the transaction is saved as well.
          realm.insertOrUpdate(icoCategory);
        }
      });

      hasCategories = true;
    }
  }

	/**
	 * opens the sort dialog
	 */
	public void showSortTypesDialog() {
		// Requires initSortTypeDialog to have run, which happens in onCreateView only when the
		// indicator exists.
		sortTypesDialog.show();
	}

	/**
	 * initializes the sort dialog
	 */
	private void initSortTypeDialog() {
		View view = getLayoutInflater().inflate(R.layout.sort_chooser, null);

		TextView cancelButton = view.findViewById(R.id.tvCancelButton);
		sortTypesDialog = new Dialog(getContext());
		sortTypesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sortTypesDialog.setContentView(view);

		cancelButton.setOnClickListener(v -> sortTypesDialog.dismiss());

		ListView sortsListView = view.findViewById(R.id.lvSortsTypes);

		// When this runs, screenCurrPos can still be -1, so the list may start empty; setNewValues
		// refills it once a page is selected.
		sortTypesAdapter = new IcoPagerFragment.SortTypesAdapter(getContext(), 0, buildSortTypes());

		sortsListView.setAdapter(sortTypesAdapter);
	}

	/**
	 * class that holds the type of the sort (for the upcoming, ongoing or completed fragments)
	 */
	public class SortType {
		private String sortDisplayName;
		private boolean isChecked;
		/**
		 * Sort key passed to IcoListFragment.setSortType when this row is chosen.
		 */
		private final String serverName;

		public SortType(String sortDisplayName, boolean isChecked, String serverName) {
			this.sortDisplayName = sortDisplayName;
			this.isChecked = isChecked;
			this.serverName = serverName;
		}
	}

	/**
	 * the adapter that builds the sort list for the upcoming, ongoing and completed screens
	 */
	public class SortTypesAdapter extends ArrayAdapter<SortType> {

		private List<SortType>					mValues;
		private LayoutInflater	mInflater;

		public SortTypesAdapter(Context context, int resource, List<SortType> pedingsAndFutures) {
			super(context, resource, pedingsAndFutures);
			// ArrayAdapter keeps this same list, so the clear and addAll calls in setNewValues
			// also change what mValues sees.
			mValues = pedingsAndFutures;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sort_item, parent, false);
				// The holder is stored as the view's tag so a recycled row reuses its looked-up
				// children instead of finding them again.
				SortsViewHolder holder = new SortsViewHolder(convertView);

				convertView.setTag(holder);
			}

			SortsViewHolder holder = (SortsViewHolder) convertView.getTag();

			final SortType sortType = mValues.get(position);

			holder.tvSortName.setText(sortType.sortDisplayName);
			holder.rbSort.setChecked(sortType.isChecked);

			holder.mainLayout.setOnClickListener(v -> {
        // The pager adapter is in visible order, so screenCurrPos picks the page on screen without
        // any RTL mapping.
        IcoListFragment fragment = (IcoListFragment) adapter.getItem(screenCurrPos);

        // Marks only this row as checked in mValues, so the radio buttons show a single choice
        // when the list is next drawn.
        setCheckedPostion(position);

        fragment.setSortType(sortType.serverName);
        fragment.refreshData();
        // Stored under the logical tab index that buildSortTypes reads; with RTL and screenCurrPos
        // 0, the position goes to sortChecks[2].
        sortChecks[mApp.isRtl() ? 2 - screenCurrPos : screenCurrPos] = position;

        sortTypesDialog.dismiss();
      });

			return convertView;
		}

		/**
		 * used to set the checked position in the sort list
		 * 
		 * @param position the position to mark as checked
		 */
		private void setCheckedPostion(int position) {
			for (int i = 0; i < mValues.size(); i++) {
				mValues.get(i).isChecked = position == i;
			}
		}

		public void setNewValues() {
			this.clear();
			// Rebuilds the rows for the current tab, so the checked row follows that tab's entry
			// in sortChecks.
			this.addAll(buildSortTypes());
		}

	}

	public static class SortsViewHolder {
		public RelativeLayout			mainLayout;
		public TextViewExtended		tvSortName;
		public AppCompatRadioButton rbSort;

		public SortsViewHolder(View list) {
			mainLayout = list.findViewById(R.id.mainPanel);
			tvSortName = list.findViewById(R.id.tvSortName);
			rbSort = list.findViewById(R.id.rbSort);
		}
	}

	/**
	 * build the sort list depending on the currently shown page
	 * 
	 * @return the sort types for the current page, empty if no page is selected
	 */
	private ArrayList<SortType> buildSortTypes() {
		// When mApp.isRtl() is true the pages are reversed, so pos maps the visible index back to the
		// logical tab: 0 upcoming, 1 ongoing, 2 completed. With screenCurrPos 0 and R0 true, pos
		// is 2. While no page is selected (-1) pos matches no case and the list is empty, or it is
		// 3 under R0, which also matches nothing.
		int pos = screenCurrPos;
		if (mApp.isRtl()) {
			pos = 2 - screenCurrPos;
		}

		ArrayList<SortType> list = new ArrayList<>();
		switch (pos) {
			case 0:
				// list.size() before each add equals that row's index, so the row whose index
				// matches sortChecks[0] is checked; with the starting value 3, that is
				// related_days.
				list.add(new SortType(meta.getTerm(R.string.mobile_app_name), sortChecks[0] == list.size(), "name"));
				list.add(new SortType(meta.getTerm(R.string.mobile_app_ico_total_tokens), sortChecks[0] == list.size(), "total_token_supply"));
				list.add(new SortType(meta.getTerm(R.string.mobile_app_ico_tokens_pct), sortChecks[0] == list.size(), "token_prc"));
				list.add(new SortType(meta.getTerm(R.string.mobile_app_ico_startsin), sortChecks[0] == list.size(), "related_days"));
				break;
			case 1:
				// With the starting sortChecks[1] of 2, funds_raised is the checked row.
				list.add(new SortType(meta.getTerm(R.string.mobile_app_name), sortChecks[1] == list.size(), "name"));
				list.add(new SortType(meta.getTerm(R.string.mobile_app_ico_endsin), sortChecks[1] == list.size(), "related_days"));
        list.add(new SortType(meta.getTerm(R.string.mobile_app_ico_fundsrasied), sortChecks[1] == list.size(), "funds_raised"));
        list.add(new SortType(meta.getTerm(R.string.mobile_app_completed_sortanddata), sortChecks[1] == list.size(), "completed"));
				break;
			case 2:
				// With the starting sortChecks[2] of 1, related_days is the checked row.
				list.add(new SortType(meta.getTerm(R.string.mobile_app_name), sortChecks[2] == list.size(), "name"));
				list.add(new SortType(meta.getTerm(R.string.mobile_app_ended), sortChecks[2] == list.size(), "related_days"));
				list.add(new SortType(meta.getTerm(R.string.mobile_app_ico_fundsrasied), sortChecks[2] == list.size(), "funds_raised"));
        list.add(new SortType(meta.getTerm(R.string.mobile_app_completed_sortanddata), sortChecks[2] == list.size(), "completed"));
				break;
		}

		return list;
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder adRequestBuilder) {
		// Tags the ad request with the ICO calendar entity's server code, sent as a string.
		adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.ICO_CALENDAR.getServerCode());
	}
}
