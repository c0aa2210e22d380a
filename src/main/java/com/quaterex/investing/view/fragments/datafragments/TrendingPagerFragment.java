/*
 * Shows trending quotes in a two-page pager, one page for the edition and one worldwide, once a
 * background service reports by local broadcast that its data is ready. onCreateView only inflates
 * the layout and shows the loading state. refreshData registers the receiver and sends the service
 * request, and it is called from onResume, from page changes and from the sort dialog. The
 * receiver builds the pager on the first broadcast and afterwards updates only the current page.
 * currentPosition is shared by the receiver, refreshData, the analytics code and getFragment to
 * pick the page fragment, and the chosen sort code is kept in AppUtils.trendingSortType.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import androidx.appcompat.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaterex.investing.controller.interfaces.BarCustomViewProvider;
import com.quaterex.investing.view.activities.base.BaseSlidingActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.analytics.AnalyticsEvent;
import com.quaterex.investing_base.controller.analytics.AnalyticsEventBuilder;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class TrendingPagerFragment extends BaseFragment implements BarCustomViewProvider {

    /**
     * The adapter's getCount returns this value, and its fragments array has two slots, so getItem
     * can only index pages 0 and 1.
     */
    public static int PAGES_COUNT = 2;
    public ViewPager pager;
    /**
     * Index into adapter.fragments for the visible page. It follows pager order, which is reversed
     * in RTL, so index 0 is the worldwide page there.
     */
    public int currentPosition = 0;
    protected TabPageIndicator indicator;
    /**
     * Kept so refreshData can tell that a sort row was tapped while this dialog was open, and can
     * dismiss it.
     */
    Dialog sortTypesDialog;
    /**
     * Kept across view recreation so the inflated layout is reused, but onCreateView still looks
     * the views up and resets them to the loading state each time.
     */
    private View rootView;
    private RelativeLayout loadingLayout;
    private TrendingStocksPagerAdapter adapter;
    /**
     * Set in onCreateView and onPause and cleared in onResume after one screen event, so the
     * screen event is sent once per resume rather than on every refresh.
     */
    private boolean needToFireAnalytics = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

        }

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);

        // Start in the loading state. The receiver hides loadingLayout, and initPager shows the
        // pager and indicator when the first broadcast arrives.
        loadingLayout.setVisibility(View.VISIBLE);

        pager.setVisibility(View.GONE);

        indicator.setVisibility(View.GONE);

        // In RTL the flag starts false, so the first onResume sends no screen event.
        needToFireAnalytics = !mApp.isRtl();

        return rootView;
    }

    /**
     * Called by the receiver only while adapter is null, so the pager is built once per fragment
     * instance, when data first arrives.
     */
    private void initPager() {
        adapter = new TrendingStocksPagerAdapter(getChildFragmentManager());
        // One page on each side stays alive, so with two pages both fragments are kept.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        pager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        if (indicator != null) {
            indicator.setViewPager(pager);
            indicator.setHorizontalFadingEdgeEnabled(false);
            indicator.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                // Selecting a page requests data for it and shows its loading view unless it has
                // already shown data. It then locks or unlocks the drawer for the new position and
                // reports the screen.
                @Override
                public void onPageSelected(int arg0) {
                    currentPosition = arg0;
                    refreshData();
                    if (!adapter.fragments[arg0].isShowed) {
                        adapter.fragments[arg0].showLoadingView();
                    }
                    updateDrawerState(arg0, adapter.getCount());
                    sendAnalytics();
                }
            });
            // In RTL the fragments are reversed, so the pager moves to the last index, which holds
            // the edition page. Posting with zero delay runs this on a later pass of the thread's
            // looper instead of right away.
            if (mApp.isRtl()) {
                new Handler().postDelayed(() -> {
                    // Set the current item based on the position value
                    pager.setCurrentItem(mApp.isRtl() ? adapter.fragments.length - 1 : 0, false);
                }, 0);
            }
        }
    }

    /**
     * Builds a screen name from the trending event string plus a label for the current page type.
     * If the lookup throws, for example while adapter is null, the local label is used. Nothing is
     * sent when the label stays empty.
     */
    private void sendAnalytics() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.add(getString(R.string.analytics_event_trendingstocks));
        String label = "";
        try {
            if (adapter.fragments[currentPosition].pagerType.equals(TrendingTypesEnum.EDITION)) {
                label = getResources().getString(R.string.analytics_event_trendingstocks_local);
            } else if (adapter.fragments[currentPosition].pagerType.equals(TrendingTypesEnum.WORLDWIDE)) {
                label = getResources().getString(R.string.analytics_event_trendingstocks_worldwide);
            }
        } catch (Exception e) {
            label = getResources().getString(R.string.analytics_event_trendingstocks_local);
        }
        if (!TextUtils.isEmpty(label)) {
            event.add(label);
            new AnalyticsEventBuilder(getActivity()).setScreenName(event.toString()).sendScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause unregisters the receiver, so each resume registers it again and issues a fresh
        // request.
        refreshData();

        // On phones the drawer is unlocked only when currentPosition is 0. Tablets leave it as it
        // is.
        if (!AppUtils.isTablet) {
            if (currentPosition > 0) {
                ((BaseSlidingActivity) getActivity()).lockMenu();
            } else {
                ((BaseSlidingActivity) getActivity()).unlockMenu();
            }
        }

        if (needToFireAnalytics) {
            sendAnalytics();
            needToFireAnalytics = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Broadcasts sent while the fragment is paused are not delivered here. The flag makes the
        // next onResume send the screen event again.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(trendingDataReceiver);
        needToFireAnalytics = true;
    }

    /**
     * The receiver is registered only for the trending action. It handles a success broadcast and
     * a broadcast carrying the no-screen-data flag. In both cases the first arrival builds the
     * pager and later arrivals update only the current page.
     */
    BroadcastReceiver trendingDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This code will always run on the UI thread, therefore is safe to modify UI elements
            if ("com.quaterex.investing.ACTION_GET_TRENDING_DATA".equals(intent.getAction()) && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                if (adapter == null) {
                    initPager();
                } else {
                    adapter.fragments[currentPosition].initData();
                    pager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                }
                loadingLayout.setVisibility(View.GONE);
                // onPageSelected reads isShowed to skip the loading view when the user returns to
                // a page that has already shown data.
                adapter.fragments[currentPosition].isShowed = true;
            } else if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false)) {
                if (adapter == null) {
                    initPager();
                } else {
                    try {
                        // The no-data view appears only when the page has no rows yet, so rows
                        // already shown stay visible. A NullPointerException from getAdapterCount
                        // is treated as no rows.
                        if (adapter.fragments[currentPosition].getAdapterCount() == 0) {
                            adapter.fragments[currentPosition].showNoData();
                        }
                    } catch (NullPointerException e) {
                        adapter.fragments[currentPosition].showNoData();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
                adapter.fragments[currentPosition].noData = true;
            }
        }
    };

    public void refreshData() {
        // An open sort dialog here means a sort row was just tapped. Every page shows its loading
        // view and the dialog is dismissed before the new request is sent.
        if (sortTypesDialog != null && sortTypesDialog.isShowing()) {
            for (TrendingQuotesListFragment fragment : adapter.fragments) {
                fragment.showLoadingView();
            }
            sortTypesDialog.dismiss();
        }
        // A hidden fragment neither registers the receiver nor sends a request.
        if (!isHidden()) {
            IntentFilter trendingIntent = new IntentFilter("com.quaterex.investing.ACTION_GET_TRENDING_DATA");
            // Unregistering first keeps repeated calls from adding the same receiver more than
            // once.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(trendingDataReceiver);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(trendingDataReceiver, trendingIntent);

            Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_GET_TRENDING_DATA");
            // Before the first broadcast, adapter is null. The NullPointerException is caught and
            // the request is sent without the worldwide extra.
            try {
                serviceIntent.putExtra("INTENT_IS_WORLDWIDE", adapter.fragments[currentPosition].pagerType.equals(TrendingTypesEnum.WORLDWIDE));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The stored code is mapped through TrendingSortEnum.getByCode, which falls back to
            // TRENDING. For example, code 3 resolves to CHANGE_HL and sends its short value.
            serviceIntent.putExtra("INTENT_SORT_TYPE", TrendingSortEnum.getByCode(AppUtils.trendingSortType).getmShortVal());
            WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
        }
    }

    /**
     * Creates a new dialog on each call and stores it in sortTypesDialog. Tapping a row runs
     * SortAdapter's handler, which calls refreshData, and refreshData dismisses this dialog.
     */
    public void showSortingDialog() {
        LayoutInflater li = getActivity().getLayoutInflater();
        final View sortInflater = li.inflate(R.layout.sort_chooser, null);

        TextView tvCancelButton = (TextView) sortInflater.findViewById(R.id.tvCancelButton);
        sortTypesDialog = new Dialog(getActivity());
        sortTypesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortTypesDialog.setContentView(sortInflater);
        sortTypesDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        tvCancelButton.setOnClickListener(v -> sortTypesDialog.dismiss());

        ListView lvSorts = (ListView) sortInflater.findViewById(R.id.lvSortsTypes);
        SortAdapter sortsAdapter = new SortAdapter();
        lvSorts.setAdapter(sortsAdapter);

        sortTypesDialog.show();
    }

    /**
     * Picks the Holo dark or light dialog theme to match the app theme. Because the dialog is not
     * cancelable, the close button is its only dismiss path shown here.
     */
    public void showInfoDialog() {
        int style = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), style));

        builder.setTitle(meta.getTerm(getString(R.string.trending_stocks)));
        builder.setMessage(meta.getTerm(getString(R.string.trending_stocks_info))).setCancelable(false)
                .setPositiveButton(meta.getTerm(getString(R.string.close)), (dialog, id) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Trending Stocks";
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.category_pager_fragment;
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder dfpAdBuilder) {
        // The server code is turned into a string by concatenating it with an empty string.
        dfpAdBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.TRENDING_STOCKS.getServerCode());
    }

    /**
     * Valid only after initPager has run. Before that, adapter is null.
     */
    public TrendingQuotesListFragment getFragment() {
        return adapter.fragments[currentPosition];
    }

    /**
     * The two page fragments are created once, in the constructor, and getItem returns them, so
     * the pager always shows these same two instances.
     */
    public class TrendingStocksPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles are stored in edition, worldwide order. getPageTitle swaps the indexes in RTL to
         * match the reversed fragments.
         */
        String[] pagesNames = new String[]{mApp.getEditionName(), meta.getTerm(R.string.worldwide)};

        public TrendingQuotesListFragment[] fragments = new TrendingQuotesListFragment[2];

        public TrendingStocksPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            if (mApp.isRtl()) {
                fragments[0] = TrendingQuotesListFragment.newInstance(TrendingTypesEnum.WORLDWIDE);
                fragments[1] = TrendingQuotesListFragment.newInstance(TrendingTypesEnum.EDITION);
            } else {
                fragments[0] = TrendingQuotesListFragment.newInstance(TrendingTypesEnum.EDITION);
                fragments[1] = TrendingQuotesListFragment.newInstance(TrendingTypesEnum.WORLDWIDE);
            }
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return PAGES_COUNT;
        }

        /**
         * Example in RTL: position 0 holds the worldwide fragment, so it is mapped to 1, which
         * returns the worldwide term.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (mApp.isRtl()) {
                if (position == 0) {
                    position = 1;
                } else if (position == 1) {
                    position = 0;
                }
            }
            return pagesNames[position];
        }

        /**
         * Returning null means the adapter hands back no saved page state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Each row position is used as an index into sortStrings and sortAnalytics, and it is also
     * stored as the TrendingSortEnum code.
     */
    class SortAdapter extends BaseAdapter {
        String[] sortStrings = new String[]{
                meta.getTerm(R.string.sort_by_trending),
                meta.getTerm(R.string.sort_by_change_percentage_hl),
                meta.getTerm(R.string.sort_by_change_percentage_lh),
                meta.getTerm(R.string.sort_by_change_hl),
                meta.getTerm(R.string.sort_by_change_lh),
                meta.getTerm(R.string.sort_by_alphabetical)};

        String[] sortAnalytics = new String[]{
                getResources().getString(R.string.analytics_event_trendingstocks_sort_trending),
                getResources().getString(R.string.analytics_event_trendingstocks_sort_changephigh),
                getResources().getString(R.string.analytics_event_trendingstocks_sort_changeplow),
                getResources().getString(R.string.analytics_event_trendingstocks_sort_changehigh),
                getResources().getString(R.string.analytics_event_trendingstocks_sort_changelow),
                getResources().getString(R.string.analytics_event_trendingstocks_sort_alphabetical)};

        @Override
        public int getCount() {
            // One less than the array length, so only positions 0 to 4 are listed and position 5,
            // the alphabetical label, is not offered.
            return sortStrings.length - 1;
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.sort_item, parent, false);
            RelativeLayout sortRow = (RelativeLayout) rowView.findViewById(R.id.mainPanel);
            TextViewExtended tvSortName = (TextViewExtended) rowView.findViewById(R.id.tvSortName);
            AppCompatRadioButton rbSort = (AppCompatRadioButton) rowView.findViewById(R.id.rbSort);

            tvSortName.setText(sortStrings[position]);

            rbSort.setChecked(position == AppUtils.trendingSortType);

            // A tap sends a sort event with this row's label, stores the position as the sort
            // code, then calls refreshData. refreshData sees the open dialog, shows loading on
            // both pages, dismisses the dialog and requests data with the new sort.
            sortRow.setOnClickListener(v -> {
                				// Analytics event
                new AnalyticsEventBuilder(getActivity())
                        .setCategory(getOuter().getResources().getString(R.string.analytics_event_trendingstocks))
                        .setAction(getOuter().getResources().getString(R.string.analytics_event_trendingstocks_sort))
                        .setLabel(sortAnalytics[position]).sendEvent();

                AppUtils.trendingSortType = position;

                getOuter().refreshData();
            });

            return rowView;
        }

        /**
         * Gives the click lambda a named reference to the enclosing fragment.
         */
        private TrendingPagerFragment getOuter(){
            return TrendingPagerFragment.this;
        }
    }

    /**
     * The code decides which page type a fragment shows. getByCode returns null for any code other
     * than 0 or 1.
     */
    public enum TrendingTypesEnum {

        EDITION(0), WORLDWIDE(1);

        private int mValue;

        TrendingTypesEnum(int value) {
            mValue = value;
        }

        public int getCode() {
            return mValue;
        }

        public static TrendingTypesEnum getByCode(int code) {
            for (TrendingTypesEnum trendingPagerType : TrendingTypesEnum.values()) {
                if (trendingPagerType.getCode() == code)
                    return trendingPagerType;
            }
            return null;
        }
    }

    /**
     * Codes match SortAdapter row positions. The short value is sent as the INTENT_SORT_TYPE
     * extra.
     */
    public enum TrendingSortEnum {

        TRENDING(0, ""), CHANGE_PERCENTAGE_HL(1, "PERC_DN"), CHANGE_PERCENTAGE_LH(2, "PERC_UP"), CHANGE_HL(3, "CHG_DN"), CHANGE_LH(4, "CHG_UP"), ALPHABETICAL(5, "NAME_UP");

        private int mValue;
        private String mShortVal;

        TrendingSortEnum(int value, String shortVal) {
            mValue = value;
            mShortVal = shortVal;
        }

        public int getCode() {
            return mValue;
        }

        public String getmShortVal() {
            return mShortVal;
        }

        /**
         * An unknown code falls back to TRENDING, so refreshData always gets a non-null entry. For
         * example, code 9 yields TRENDING.
         */
        public static TrendingSortEnum getByCode(int code) {
            for (TrendingSortEnum trendingPagerType : TrendingSortEnum.values()) {
                if (trendingPagerType.getCode() == code)
                    return trendingPagerType;
            }
            return TRENDING;
        }
    }
}
