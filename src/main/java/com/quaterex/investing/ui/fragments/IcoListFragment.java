/*
 * Shows one tab's list of ICO records and requests that list from a background service. On resume
 * or pull-to-refresh, refreshData registers icosReceiver for a local broadcast and then sends a
 * wakeful request to MainService with this tab's name and sort type. When a successful reply for
 * this tab arrives, the receiver unregisters itself, stores the list in icos, hands the category
 * list to the parent pager and refreshes the adapter. The adapter and the item decoration both
 * read the shared icos field, and the adapter picks labels by tabName and by each record's
 * sponsored type.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.support.v4.app.WakefulIntentService;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.realm.realm_objects.RealmICO;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;

import java.util.List;

public class IcoListFragment extends BaseFragment {
    private final String TAG = IcoListFragment.class.getSimpleName();
    /**
     * Sponsored-type values: the bind switch matches them exactly, while the percent-text choice
     * compares them ignoring case.
     */
    private final String GOLD = "Gold";
    private final String SILVER = "Silver";
    /**
     * Tab names compared with tabName when binding; for any other tab name the description labels
     * and amount are left unset.
     */
    private final String UPCOMING = "upcoming";
    private final String ONGOING = "ongoing";
    private final String COMPLETED = "completed";
    /**
     * Sent with every request; it is null until setSortType is called and only takes effect on the
     * next refreshData.
     */
    private String sortType;
    private ProgressBar loadingSpinner;
    private CustomSwipeRefreshLayout pullToRefresh;
    private RecyclerView recyclerView;
    private IcoAdapter adapter;
    /**
     * Replaced as a whole by each successful broadcast and read by the adapter and the decoration;
     * it is null before the first reply.
     */
    private List<RealmICO> icos;
    /**
     * Kept across onCreateView calls so the views, adapter and listeners are built once per
     * fragment instance.
     */
    private View rootView;
    private String tabName;

    public IcoListFragment() {
    }

    /**
     * Stops the pull-to-refresh animation and hides the spinner, then shows either the no-data
     * text or the list. The receiver calls it on success and also on a failed reply for this tab.
     */
    private void handleNoDataAndPullToRefresh(boolean icosEmpty) {
        pullToRefresh.getDefaultCustomHeadView().updateData();
        pullToRefresh.refreshComplete();
        loadingSpinner.setVisibility(View.GONE);
        if (icosEmpty) {
            rootView.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tab name is stored under "activity_title", which onCreateView reads back into tabName
     * with "" as the default.
     */
    public static IcoListFragment newInstance(String tabName) {
        IcoListFragment fragment = new IcoListFragment();
        Bundle extras = new Bundle();
        extras.putString("activity_title", tabName);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.dynamic_article_grid_fragment;
    }

    public String getTabName() {
        return tabName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later calls return the cached view unchanged, so the existing adapter and refresh
        // listener stay attached.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            loadingSpinner = (ProgressBar) rootView.findViewById(R.id.technical_progressbar);
            pullToRefresh = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
            // Pulling down goes through the same request path as onResume.
            pullToRefresh.setOnRefreshListener(this::refreshData);

            adapter = new IcoAdapter(getContext());

            recyclerView = (RecyclerView) rootView.findViewById(R.id.grid_recycler_view);
            recyclerView.setHasFixedSize(true);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.news_padding)));
            tabName = getArguments().getString("activity_title", "");
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Without this, a reply arriving while paused would still update the views; onResume
        // registers the receiver again through refreshData.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(icosReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests fresh data, so the list reloads whenever the screen comes back.
        refreshData();
        getActivity().invalidateOptionsMenu();
    }

    private BroadcastReceiver icosReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fragments for several tabs can listen for this same action, so the section-name
            // checks below decide which fragment reacts.
            if ("com.quaterex.investing.ACTION_GET_REALM_ICOS".equals(intent.getAction())) {
                // Success needs both the success extra set to true and a section name equal to
                // this tab's. The receiver then unregisters itself, so further broadcasts are
                // ignored until the next refreshData.
                if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false) && intent.getStringExtra("INTENT_SECTION_NAME").equals(getTabName())) {
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
                    icos = intent.getParcelableArrayListExtra("INTENT_DATA_LIST");
                    IcoPagerFragment icoPagerFragment = (IcoPagerFragment) getParentFragment();
                    // The parent fragment is cast to IcoPagerFragment, so this fragment must be
                    // hosted by one.
                    icoPagerFragment.setFilterCategories(intent.getParcelableArrayListExtra("INTENT_CATEGORIES_LIST"));
                    boolean icosEmpty = (icos == null || icos.size() == 0);
                    handleNoDataAndPullToRefresh(icosEmpty);
                    timber.log.Timber.d("screen -> " + getTabName() + (icos == null ? " empty icos arrived" : " icos size: " + icos.size()));
                    adapter.notifyDataSetChanged();
                } else if (getTabName().equals(intent.getStringExtra("INTENT_SECTION_NAME"))) {
                    handleNoDataAndPullToRefresh(true);
                }

            }
        }
    };

    public void refreshData() {
        timber.log.Timber.tag(TAG).d("screen -> " + tabName + " sortType -> " + sortType);
        // Registering before the request is sent means the receiver is already listening when the
        // reply is broadcast.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(icosReceiver, new IntentFilter("com.quaterex.investing.ACTION_GET_REALM_ICOS"));
        Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_REALM_ICOS");
        intent.putExtra("INTENT_SECTION_NAME", getTabName());
        intent.putExtra("INTENT_ICO_SORT_TYPE", sortType);
        // The list comes back only through the local broadcast handled by icosReceiver, not as a
        // return value.
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public class IcoAdapter extends RecyclerView.Adapter<IcoViewHolder> {

        private Context mContext;

        public IcoAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while icos is null, so the list stays empty until the first reply.
            return icos == null ? 0 : icos.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public void onBindViewHolder(IcoViewHolder holder, int position) {
            final RealmICO ico = icos.get(position);
            // The default percent colour is white in the dark theme and black otherwise. A
            // non-empty colour string from the record replaces it, and Color.parseColor later
            // needs it in a form such as "#RRGGBB".
            String colorPercent = mApp.isDarkTheme() ? "#FFFFFF" : "#000000";
            if (AppUtils.isNotEmpty(ico.getIco_percent_color()))
                colorPercent = ico.getIco_percent_color();
            // A null sponsored type becomes "", so the switch falls to its default case instead of
            // failing on null.
            String sponsoredType = ico.getSponsored_type() == null ? "" : ico.getSponsored_type();
            // Gold shows the sponsored label and the website link, Silver shows the label only,
            // and any other value hides both and clears the background. Holders are recycled, so
            // each branch sets every one of these views again.
            switch (sponsoredType) {
                case GOLD:
                    holder.sponsored.setText(meta.getTerm(R.string.mobile_app_sponsored));
                    holder.sponsored.setVisibility(View.VISIBLE);
                    holder.goToWebsite.setVisibility(View.VISIBLE);
                    holder.root.setBackgroundColor(getResources().getColor(R.color.sponsored_ico_bg));
                    break;
                case SILVER:
                    holder.sponsored.setText(meta.getTerm(R.string.mobile_app_sponsored));
                    holder.sponsored.setVisibility(View.VISIBLE);
                    holder.goToWebsite.setVisibility(View.GONE);
                    holder.root.setBackgroundColor(getResources().getColor(R.color.sponsored_ico_bg));
                    break;
                default:
                    holder.sponsored.setVisibility(View.INVISIBLE);
                    holder.goToWebsite.setVisibility(View.GONE);
                    holder.root.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    break;
            }
            // The tap opens the token sale link in an external viewer only when URLUtil accepts it
            // as a valid URL; otherwise the tap does nothing.
            holder.root.setOnClickListener((view) -> {

                final String url = ico.getToken_sale_link();
                if (URLUtil.isValidUrl(url)) {
                    Intent gotoTokenSale = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(gotoTokenSale);
                }
            });
            loadCircularImageWithGlide(holder.icon, ico.getIco_flag(), R.drawable.ico_placeholder);
            // For example, token name "Alpha" and symbol "ALP" display as "Alpha (ALP)".
            holder.coinName.setText(ico.getIco_token_name() + " (" + ico.getToken_symbol() + ")");
            holder.category.setText(ico.getIco_category());
            // Upcoming rows show total supply, while ongoing and completed rows show funds raised.
            // Only the ongoing and completed cases set the percent colour.
            switch (tabName) {
                case UPCOMING:
                    holder.relatedTimeDesc.setText(meta.getTerm(R.string.mobile_app_ico_startsin));
                    holder.amountDesc.setText(meta.getTerm(R.string.mobile_app_ico_total_tokens));
                    holder.percentDesc.setText(meta.getTerm(R.string.mobile_app_ico_tokens_pct));
                    holder.amount.setText(ico.getTotal_supply());
                    break;
                case ONGOING:
                    holder.relatedTimeDesc.setText(meta.getTerm(R.string.mobile_app_ico_endsin));
                    holder.amountDesc.setText(meta.getTerm(R.string.mobile_app_ico_fundsrasied));
                    holder.percentDesc.setText(meta.getTerm(R.string.mobile_app_completed_sortanddata));
                    holder.amount.setText(ico.getIco_funds_raised());
                    holder.percent.setTextColor(Color.parseColor(colorPercent));
                    break;
                case COMPLETED:
                    holder.relatedTimeDesc.setText(meta.getTerm(R.string.mobile_app_ended));
                    holder.amountDesc.setText(meta.getTerm(R.string.mobile_app_ico_fundsrasied));
                    holder.percentDesc.setText(meta.getTerm(R.string.mobile_app_completed_sortanddata));
                    holder.amount.setText(ico.getIco_funds_raised());
                    holder.percent.setTextColor(Color.parseColor(colorPercent));
                    break;
            }
            holder.relatedTime.setText(ico.getRelated_days());

            // Sponsored rows show the record's status text instead of a percentage. Other rows use
            // ico_percent on the upcoming tab and the completion percentage otherwise; an empty
            // value shows "-" and a value like "45" shows "45%".
            if (sponsoredType.equalsIgnoreCase(SILVER) || sponsoredType.equalsIgnoreCase(GOLD)) {
                holder.percent.setText(ico.getIco_status_text());
            } else {
                String value = UPCOMING.equalsIgnoreCase(tabName) ? ico.getIco_percent() : ico.getIco_complete_pct();
                String percentText = TextUtils.isEmpty(value) ? "-" : value.concat("%");
                holder.percent.setText(percentText);
            }
        }

        @Override
        public IcoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View viewItem = LayoutInflater.from(mContext).inflate(R.layout.ico_item, parent, false);
            IcoViewHolder viewHolder = new IcoViewHolder(viewItem);
            // The holder is stored as the view's tag so SpaceItemDecoration can tell item views
            // apart through getTag.
            viewItem.setTag(viewHolder);

            return viewHolder;
        }

    }

    public class IcoViewHolder extends RecyclerView.ViewHolder {

        public TextViewExtended percent, amount, relatedTime, sponsored, category, percentDesc, amountDesc, relatedTimeDesc, goToWebsite, coinName;
        public ExtendedImageView icon;
        public ConstraintLayout root;

        /**
         * All child views are looked up once here, so binding does not repeat findViewById.
         */
        public IcoViewHolder(View convertView) {
            super(convertView);

            root = (ConstraintLayout) convertView.findViewById(R.id.main_view);
            sponsored = (TextViewExtended) convertView.findViewById(R.id.sponsored);
            icon = (ExtendedImageView) convertView.findViewById(R.id.coin_icon);
            coinName = (TextViewExtended) convertView.findViewById(R.id.display_name);
            category = (TextViewExtended) convertView.findViewById(R.id.category);
            relatedTimeDesc = (TextViewExtended) convertView.findViewById(R.id.related_time_desc);
            amountDesc = (TextViewExtended) convertView.findViewById(R.id.amount_desc);
            percentDesc = (TextViewExtended) convertView.findViewById(R.id.percent_desc);
            relatedTime = (TextViewExtended) convertView.findViewById(R.id.related_time);
            amount = (TextViewExtended) convertView.findViewById(R.id.amount);
            percent = (TextViewExtended) convertView.findViewById(R.id.percent);
            goToWebsite = (TextViewExtended) convertView.findViewById(R.id.go_to_website);
        }
    }

    /**
     * Adds space above the first row and six times that space below the last row; for example, a
     * space of 10 px gives 10 px on top and 60 px at the bottom.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);
            // Views inflated by IcoAdapter carry their holder as a tag, so only those views get
            // the extra spacing.
            boolean isValueObject = (RecyclerView.ViewHolder) view.getTag() instanceof IcoViewHolder;

            if (isValueObject && position == 0)
                outRect.top = space;

            // extra room below the last item
            if (isValueObject && position == icos.size() - 1)
                outRect.bottom = space * 6;
        }

    }
}
