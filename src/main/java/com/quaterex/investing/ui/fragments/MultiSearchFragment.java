/*
 * Hosts a tabbed search screen where one action-bar search field drives several section fragments
 * held in a ViewPager. The pager adapter fills parallel lists of fragments, titles and
 * accessibility labels. The hint list is built in the same order, so one index, screenCurrPos,
 * selects the section, its title and its hint. Typed text is debounced, stored as lastQuery and
 * passed to the current section's search; switching tabs hides the old section's list and re-runs
 * lastQuery in the new one. For right-to-left languages the lists are reversed and the index
 * mirrored, and onCreateView must run before getCurrentSection, since the section list is empty
 * until the adapter fills it.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.searchables.AnalysisSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.AuthorSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.EconomicSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.Hinter;
import com.quaterex.investing.ui.fragments.searchables.InstrumentSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.NewsSearchFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Collections;

public class MultiSearchFragment extends BaseFragment {

	/**
	 * Parallel lists indexed by pager position; the adapter constructor replaces all three
	 * together, so their sizes match.
	 */
	private  ArrayList<String> sectionNames = new ArrayList<>();
	private  ArrayList<BaseFragment> sectionFragments = new ArrayList<>();
	private  ArrayList<String> sectionContentDescription = new ArrayList<>();
	/**
	 * Index of the selected section in pager order, after any right-to-left reversal; it also
	 * indexes hints.
	 */
	private  int screenCurrPos = 0;
	/**
	 * Last text searched; replayed into a newly selected section and written back into the search
	 * field when the action bar is rebuilt.
	 */
	private  String lastQuery = "";
	/**
	 * Built lazily by updateActionBar or updateSearchHint, whichever runs first, then kept.
	 */
	private ArrayList<String> hints;
	private ViewPager screenPager;
	/**
	 * Kept across view recreation: once inflated, onCreateView returns the same view instead of
	 * rebuilding the pager and adapter.
	 */
	private View rootView;

	/**
	 * The tab index is in left-to-right order and is read in onCreateView; it is ignored when only
	 * instruments are searchable.
	 */
	public static MultiSearchFragment newInstance(int tab) {
		MultiSearchFragment frag = new MultiSearchFragment();
		Bundle args = new Bundle();
		args.putInt(IntentConsts.TAB_TAG, tab);
		frag.setArguments(args);
		return frag;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		 // if rootView is null - indicate that the fragment does not exist - so create it from scratch
		if (rootView == null) {
			// inflate the xml layout
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			// get base elements
			screenPager = rootView.findViewById(R.id.pager);
			// initialize the sections adapter
			SearchPagerAdapter adapter = new SearchPagerAdapter(getChildFragmentManager());
			screenPager.setAdapter(adapter);
			TabPageIndicator mIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
			mIndicator.setViewPager(screenPager);
			mIndicator.setHorizontalFadingEdgeEnabled(false);
			mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) { }

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

				@Override
				public void onPageSelected(int position) {
					// Order matters: the outgoing section is hidden while screenCurrPos still
					// points at it, then the index moves, so the hint and the replayed lastQuery
					// go to the newly shown section.
					getCurrentSection().hideList();
					screenCurrPos = position;
					updateSearchHint();
					getCurrentSection().search(lastQuery);
					fireAnalytics();
				}
			});

			// select the requested tab unless only instruments are searchable
			if (getArguments() != null &&  !AppUtils.isInstrumentOnly()) {
				// This replaces any value the adapter constructor already mirrored, which is why
				// it is mirrored again below for right-to-left layouts.
				screenCurrPos = getArguments().getInt(IntentConsts.TAB_TAG, 0);

				if (mApp.isRtl()) {
					calcRtlPagerIndex(adapter);
				}
			}
		}
		return rootView;
	}

	/**
	 * Maps a requested tab to its index in the reversed pager: a tab below count goes to
	 * count-1-tab, and anything else goes to 0. With 5 sections, tab 1 becomes 3.
	 */
	private void calcRtlPagerIndex(SearchPagerAdapter adapter) {
		//update right to left state
		if (mApp.isRtl()) {
			// Tab 0, the instruments section, lands on the last page, where the reversed adapter
			// placed it.
			if (screenCurrPos == 0) {
				screenCurrPos = adapter.getCount() - 1;
			}
			else if (screenCurrPos < adapter.getCount()) {
				screenCurrPos = adapter.getCount() - 1 - screenCurrPos;
			} else {
				screenCurrPos = 0;
			}
		}
	}

	@Override
	public void onPause() {
		// Hides the keyboard while the view is still usable. On phones a LiveActivity host
		// gets its bottom tabs back while search is paused.
		AppUtils.hideKeyboard(getActivity(), rootView);
		super.onPause();
		if (!AppUtils.isTablet && getActivity() instanceof LiveActivity) {
			((LiveActivity) getActivity()).tabManager.showHideTabs(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On phones the bottom tabs of a LiveActivity host are hidden while search is shown.
		if (!AppUtils.isTablet && getActivity() instanceof LiveActivity) {
			((LiveActivity) getActivity()).tabManager.showHideTabs(false);
		}
		// When the pager already shows the stored section no page change happens, so analytics is
		// sent here directly; otherwise the pager is moved to the stored section first.
		if (screenCurrPos != screenPager.getCurrentItem()) {
			screenPager.setCurrentItem(screenCurrPos, false);
		}
		else {
			fireAnalytics();
		}
	}

	private void fireAnalytics() {
		// A section whose screen name is X is reported as "/search/tab=X".
		new Tracking(getActivity()).setScreenName(String.format("/search/tab=%1$s", getCurrentSection().getMultiSearchScreenName())).sendScreen();
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.multi_search_fragment;
	}

	// stores the last search query
	public void setLastQuery(String query) {
		lastQuery = query;
	}

	// set the current selected position for a specific section type
	public void setSectionPosition(SearchType sType) {
		// Before onCreateView has inflated the view the call does nothing; the position from
		// sType.getPosition() goes to the pager as is.
		if (rootView == null)
			return;
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		if (pager != null)
			pager.setCurrentItem(sType.getPosition(), false);
	}

	// get the instance of the specific section selected
	public Searchable getCurrentSection() {
		// The cast needs each fragment in the list to implement Searchable; an index outside the
		// list, for example before the adapter has filled it, throws IndexOutOfBoundsException.
		return (Searchable) sectionFragments.get(screenCurrPos);
	}

	// get the position of the specific selected section
	public int getCurrentSectionPosition() {
		return screenCurrPos;
	}

	// adapter to show the different sections
	public class SearchPagerAdapter extends AppFragmentStatePagerAdapter {

		/**
		 * Fills the three parallel lists: Instruments, News, then Analysis, Events and Authors
		 * when meta has the analysis item, or only Events otherwise, giving 1, 3 or 5 sections.
		 */
		private SearchPagerAdapter(FragmentManager fm) {
			super(fm);
			
			sectionFragments = new ArrayList<>();
			sectionNames = new ArrayList<>();
			sectionContentDescription = new ArrayList<>();
			
			// add search pages according to the allowed types
			if (AppUtils.isInstrumentOnly()) {

				sectionFragments.add(new InstrumentSearchFragment());
				sectionNames.add(meta.getTerm(R.string.alerts_Instruments));
				sectionContentDescription.add("Symbols");
			}
			else {
				sectionFragments.add(new InstrumentSearchFragment());
				sectionNames.add(meta.getTerm(R.string.alerts_Instruments));
				sectionContentDescription.add("Symbols");
				sectionFragments.add(new NewsSearchFragment());
				sectionNames.add(meta.getTerm(R.string.news));
				sectionContentDescription.add("News");
				if (meta.existMmt(R.string.mmt_analysis)) {
					sectionFragments.add(new AnalysisSearchFragment());
					sectionNames.add(meta.getTerm(R.string.analysis));
					sectionContentDescription.add("Analysis");
					sectionFragments.add(new EconomicSearchFragment());
					sectionNames.add(meta.getTerm(R.string.economic_events));
					sectionContentDescription.add("Events");
					sectionFragments.add(new AuthorSearchFragment());
					sectionNames.add(meta.getTerm(R.string.alerts_author));
					sectionContentDescription.add("Authors");
				}
				else {
					sectionFragments.add(new EconomicSearchFragment());
					sectionNames.add(meta.getTerm(R.string.economic_events));
					sectionContentDescription.add("Events");
				}
				
				// check if to reverse order for rtl languages
				if (mApp.isRtl()) {
					// reverse order of sub fragments
					Collections.reverse(sectionFragments);
					Collections.reverse(sectionNames);
					Collections.reverse(sectionContentDescription);
					// Mirrors the current index into the reversed order; with 5 sections position
					// 0 becomes 4.
					screenCurrPos = sectionFragments.size() - 1 - screenCurrPos;
				}
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return sectionNames.get(position);
		}

		@NonNull
		@Override
		public String getContentDescription(int position) {
			// Positions past the description list fall back to the parent adapter's description.
			if (position < sectionContentDescription.size())
				return sectionContentDescription.get(position);
			return super.getContentDescription(position);
		}

		@Override
		public int getCount() {
			return sectionFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return sectionFragments.get(position);
		}

	}

	public View updateActionBar(final ActionBarManager actionBar) {
		View retView;
		// Tablets get a logo before the back button and recolor only the search element; phones
		// recolor the whole returned bar.
		if (AppUtils.isTablet) {
			retView = actionBar.initItems(R.drawable.logo, R.drawable.btn_back, R.layout.menu_search);
			retView.findViewById(R.id.element2).setBackgroundResource(R.color.c238);
		}
		else {
			retView = actionBar.initItems(R.drawable.btn_back, R.layout.menu_search);
			retView.setBackgroundResource(R.color.c238);
		}

		View searchActionbar = actionBar.getItemViewById(R.layout.menu_search);
		final TextView searchEditText = (TextView) searchActionbar.findViewById(R.id.menuSearchEditText);

		// search hint editText -------------------------------------------------------- start

		final MetaDataHelper meta = MetaDataHelper.getInstance(getContext());

		// The hints follow the adapter's section order and right-to-left reversal, so
		// hints.get(screenCurrPos) matches the shown tab; an index past the list gets the generic
		// search hint.
		if (hints == null) {
			hints = new ArrayList<>();
			// build the search hints for the available tabs
			if (AppUtils.isInstrumentOnly()) {
				hints = new ArrayList<>();
				hints.add(meta.getTerm(R.string.search_instrument));
			}
			else {
				hints.add(meta.getTerm(R.string.search_instrument));
				hints.add(meta.getTerm(R.string.search_news));
				if (meta.existMmt(R.string.mmt_analysis)) {
					hints.add(meta.getTerm(R.string.search_analysis));
					hints.add(meta.getTerm(R.string.search_event));
					hints.add(meta.getTerm(R.string.search_author));
				} else {
					hints.add(meta.getTerm(R.string.search_event));
				}
			}
			if (mApp.isRtl()) {
				// to fix the use of rtl language
				Collections.reverse(hints);
			}
		}

		// set relevant hint based on the position of the current sub section
		searchEditText.setHint(hints.size() > getCurrentSectionPosition() ? hints.get(getCurrentSectionPosition()) : meta.getTerm(R.string.search_hint));
		searchEditText.setHintTextColor(getResources().getColor(R.color.c15));

		/*
		 * handle Chinese keyboard
		 */
		if (mApp.getLanguageId() == Lang.CHINESE.getId()) {
			// For Chinese the field is forced to plain text input with autocorrect.
			searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		}

		final ImageButton mClearButton = (ImageButton) searchActionbar.findViewById(R.id.menuSearchClear);
		// Clearing the text also fires the text watcher below, which schedules a search for the
		// empty query.
		mClearButton.setOnClickListener(v -> {
			searchEditText.setText("");
			mClearButton.setVisibility(View.INVISIBLE);
		});

		// handle back button
		for (int i = 0; i < actionBar.getItemsCount(); i++) {
			if (actionBar.getItemView(i) != null) {
				final int index = i;
				actionBar.getItemView(i).setOnClickListener(v -> {
					if (actionBar.getItemResourceId(index) == R.drawable.btn_back) {
						getActivity().getSupportFragmentManager().popBackStack();
					}
				});
			}
		}

		// when text change in the search bar
		searchEditText.addTextChangedListener(new TextWatcher() {
			// Debounce: each edit cancels the pending runnable and posts a new one 300 ms later,
			// so typing "abc" quickly gives one search for "abc" instead of three.
			final int GAP_BETWEEN_REQUESTS = 300;
			Runnable gapRunnable;
			Handler gapHandler = new Handler();

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				if (gapRunnable != null) {
					gapHandler.removeCallbacks(gapRunnable);
					gapRunnable = null;
				}
				// The runnable reads the Editable when it runs, not when it was posted, so it
				// searches the latest text and sets the clear button's visibility to match it.
				gapRunnable = () -> {
					mClearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);

					String query = s.toString();
					// store the query and search it in the current section
					setLastQuery(query);
					getCurrentSection().search(query);
				};
				gapHandler.postDelayed(gapRunnable, GAP_BETWEEN_REQUESTS);
			}
		});

		// if there is a query write it
		if (!TextUtils.isEmpty(lastQuery)) {
			// Setting the text passes through the watcher, so a restored query is searched again
			// after the 300 ms delay.
			searchEditText.setText(lastQuery);
		}
		
		// Posted so the keyboard is requested on a later pass of the main loop, once the action
		// bar built here is in place.
		searchEditText.post(() -> AppUtils.showKeyboard(getActivity(), searchEditText));
		return retView;
	}

	/**
	 * Builds the same hint list if the action bar has not done so, then sends the hint for
	 * screenCurrPos to the base class's hinter; with no hinter only the list is built.
	 */
	public void updateSearchHint() {

		final MetaDataHelper meta = MetaDataHelper.getInstance(getContext());

		if (hints == null) {
			if (AppUtils.isInstrumentOnly()) {
				hints = new ArrayList<>();
				hints.add(meta.getTerm(R.string.search_instrument));
			}
			else {
				hints = new ArrayList<>();
				hints.add(meta.getTerm(R.string.search_instrument));
				hints.add(meta.getTerm(R.string.search_news));
				if (meta.existMmt(R.string.mmt_analysis)) {
					hints.add(meta.getTerm(R.string.search_analysis));
					hints.add(meta.getTerm(R.string.search_event));
					hints.add(meta.getTerm(R.string.search_author));
				} else {
					hints.add(meta.getTerm(R.string.search_event));
				}
				if (mApp.isRtl()) {
					// to fix the use of rtl language
					Collections.reverse(hints);
				}
			}
		}

		String hint = hints.size() > getCurrentSectionPosition() ? hints.get(getCurrentSectionPosition()) : meta.getTerm(R.string.search_hint);
		if (super.hinter != null)
			super.hinter.changeHint(hint);
	}

	/**
	 * Contract the section fragments meet: hideList is called on the section being left, search on
	 * the section shown with lastQuery or newly typed text, and getMultiSearchScreenName gives the
	 * tab part of the analytics screen name.
	 */
	public interface Searchable {
		// search interface - to be performed in all sub fragments
		void hideList();
		void search(String query);
		String getMultiSearchScreenName();
	}
}
