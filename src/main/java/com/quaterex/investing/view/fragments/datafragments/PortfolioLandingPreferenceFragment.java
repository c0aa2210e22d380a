/*
 * Lets the user choose which portfolio is the landing portfolio, from a single-choice radio list.
 * On each resume, a logged-in user gets a fresh adapter, and a server refresh starts through a
 * wakeful intent. A one-shot local broadcast receiver then reloads non-local portfolios from Realm
 * into the shared portfoliosList. It then shows either the list or a "new portfolio" prompt.
 * Logged-out users see one sign-in item instead. The adapter reads and writes the landing choice
 * on mApp, and a first row with id "0" stands for no specific portfolio.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investingCN.R;
import com.quaterex.investing.view.activities.AddPortfolioActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.activities.SignInOutActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investing_base.model.PortfolioTypesEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing_base.view.components.PortfolioObject;

import io.realm.RealmResults;

import java.util.ArrayList;

public class PortfolioLandingPreferenceFragment extends BaseFragment2 {

    private View rootView;

    private PortfoliosAdapter adapter;
    /**
     * Backing data for the adapter. After getDataFromDb runs, index 0 is the id "0" placeholder,
     * so real portfolios start at index 1.
     */
    private ArrayList<PortfolioObject> portfoliosList = new ArrayList<>();
    private ListView list;
    public static final int MOVE_TO_ADD_PORTFOLIO_REQUEST_CODE = 677;

    /**
     * Called from onResume, so it runs every time the user returns to the screen.
     */
    private void initView() {
        //set the screen by login status
        if (mApp.isLoggedIn()) {
            // The list and the prompt stay hidden while loading. The spinner is not touched here,
            // so it keeps showing until the receiver reacts.
            rootView.findViewById(R.id.list_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.single_item).setVisibility(View.GONE);
            //Set Adapter:
            adapter = new PortfoliosAdapter();
            list.setAdapter(adapter);
            sendRequestToServer();
        } else {
            //set not loggedin state
            rootView.findViewById(R.id.list_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.full_screen_loading_spinner).setVisibility(View.GONE);
            rootView.findViewById(R.id.single_item).setVisibility(View.VISIBLE);
            // On tablets, login opens inside the menu fragment, which assumes the host activity is
            // a LiveActivityTablet. Phones start a separate sign-in activity instead.
            rootView.findViewById(R.id.single_item).setOnClickListener(v -> {
                if (AppUtils.isTablet) {
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
                } else {
                    Intent intent = new Intent(getActivity(),
                                               SignInOutActivity.class);
                    intent.setClass(getActivity(), SignInOutActivity.class);
                    startActivity(intent);
                }
            });
            ((TextViewExtended)rootView.findViewById(R.id.title)).setText(meta.getTerm(R.string.sign_in));
            ((TextViewExtended)rootView.findViewById(R.id.summary)).setText(meta.getTerm(R.string.select_landing_portfolio_text_short));
        }
    }

    /**
     * Used when the refresh succeeds with no real portfolios, or fails with the no-screen-data
     * flag. A tap here opens portfolio creation rather than sign-in.
     */
    private void showNoDataItem() {
        rootView.findViewById(R.id.list_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.full_screen_loading_spinner).setVisibility(View.GONE);
        rootView.findViewById(R.id.single_item).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.single_item).setOnClickListener(v -> {
            if (AppUtils.isTablet) {
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, null);
            } else {
                startActivity(new Intent(getActivity(), AddPortfolioActivity.class));
            }
        });
        ((TextViewExtended)rootView.findViewById(R.id.title)).setText(meta.getTerm(R.string.settings_new_portfolio));
        ((TextViewExtended)rootView.findViewById(R.id.summary)).setText(meta.getTerm(R.string.select_landing_portfolio_text_short));

    }

    /**
     * Rebuilds portfoliosList from scratch, so repeated calls never duplicate rows.
     */
    public void getDataFromDb() {
        portfoliosList.clear();
        // Placeholder row. getView and the check listener test for its id "0" to mean "no specific
        // landing portfolio", and getView labels it with the portfolios-list term.
        PortfolioObject allList = new PortfolioObject("", "0", "", "", "", "", "", "", "", "", "", "", "", "");
        portfoliosList.add(allList);
        // Only server-side portfolios (isLocal false) are offered, in the order of their "order"
        // field.
        RealmResults<RealmPortfolioItem> results = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("isLocal", false).findAll().sort("order");
        if (results != null && results.size() > 0) {
            for (RealmPortfolioItem item : results) {
                // Id, order, timestamp and the widget flag are stored as strings, so the adapter
                // parses the id back with Long.parseLong. The trailing fields are left empty.
                PortfolioObject object = new PortfolioObject(item.getName(), item.getId() + "", item.getOrder() + "", item.getLastUpdated() + "", item.getType(), item.isWidgetPortfolio() + "",
                                                             "", "", "", "", "", "", "", "");
                portfoliosList.add(object);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Get rootview:
        if (rootView == null) {
            // The inflated view is kept across view recreation. The ListView is looked up on every
            // call, so list always points into the current rootView.
            rootView = inflater.inflate(getFragmentLayout(), container, false);
        }
        list = (ListView) rootView.findViewById(R.id.portfolios_list);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in sendRequestToServer, so no portfolio broadcast is handled
        // while the fragment is paused.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        PathBuilder path = new PathBuilder("/");
        path.append("settings");
        path.append("default-portfolio");

        AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
        tracker.setScreenPath(path.toString());
        tracker.sendScreen();
    }

    public void sendRequestToServer() {
        // Skipped while the fragment is hidden. In that case no receiver is registered and the
        // views stay as initView left them.
        if (isHidden()) {
            return;
        }
        IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_GET_PORTFOLIOS");
        // Registered before the work is sent, so the completion broadcast cannot arrive unheard.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

        Intent intent = new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIOS");
        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first broadcast, so one response is handled per request. The next
            // request registers again.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);

            if ("com.quaterex.investing.ACTION_GET_PORTFOLIOS".equals(intent.getAction())) {
                final boolean isSuccsess = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
                if (isSuccsess) {
                    getDataFromDb();
                    // A size above 1 means at least one real portfolio besides the placeholder.
                    // For example, size 3 shows two portfolios plus the placeholder row, while
                    // size 1 falls through to the prompt.
                    if (portfoliosList.size() > 1) {
                        adapter.notifyDataSetChanged();
                        rootView.findViewById(R.id.full_screen_loading_spinner).setVisibility(View.GONE);
                        rootView.findViewById(R.id.list_layout).setVisibility(View.VISIBLE);

                    } else {
                        showNoDataItem();
                    }
                } else {
                    // A failure without the no-screen-data flag changes nothing, so the spinner
                    // stays visible.
                    boolean noScreenData = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
                    if (noScreenData) {
                        showNoDataItem();
                    }
                }
            }
        }
    };

    @Override
    public int getFragmentLayout() {
        return R.layout.portfolio_landing_preference_fragment;
    }



    /**
     * Single-choice adapter over portfoliosList. selectedId holds the landing portfolio id, and
     * selectedPosition holds the row to check, which is resolved while rows are drawn.
     */
    public class PortfoliosAdapter extends BaseAdapter {
        long selectedId;
        int selectedPosition = 0;

        public PortfoliosAdapter() {
            try {
                // When a landing portfolio is stored, its row is unknown until getView meets the
                // matching id, so -1 leaves every row unchecked in the meantime. When none is
                // stored, or its id is 0, row 0 is checked. A non-numeric id throws before -1 is
                // set, which leaves row 0 selected.
                if (mApp.getLandingPortfolio() != null) {
                    selectedId = Long.parseLong(mApp.getLandingPortfolio().getId());
                    selectedPosition = -1;
                }
                if (selectedId == 0) {
                    selectedPosition = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return portfoliosList.size();
        }

        @Override
        public Object getItem(int i) {
            return portfoliosList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id. Portfolio ids are read from the objects
            // instead.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup view_group) {
            PortfolioViewHolder holder;

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                //Inflate list item view and create holder:
                view = inflater.inflate(R.layout.portfolio_landing_list_item, null);
                holder = new PortfolioViewHolder();
                holder.portfolioName = (TextViewExtended) view.findViewById(R.id.portfolioName);
                holder.portfolioImage = (ImageView) view.findViewById(R.id.portfolio_image);
                holder.mainInfo = (RelativeLayout) view.findViewById(R.id.mainInfo);
                holder.radioButton = (AppCompatRadioButton) view.findViewById(R.id.portfolio_radio_button);
                view.setTag(holder);

            } else {
                holder = (PortfolioViewHolder) view.getTag();
            }


            // The placeholder row gets no icon and the generic list label, and it never changes
            // selectedPosition here.
            if (portfoliosList.get(position).getId().equals("0")) {

                holder.portfolioImage.setImageDrawable(null);
                holder.portfolioName.setText(meta.getTerm(R.string.portfolios_list));

            } else {
                // The match updates selectedPosition before the checked state is set below, so the
                // row with the stored id is checked as soon as it is drawn.
                if (Long.parseLong(portfoliosList.get(position).getId()) == selectedId) {
                    selectedPosition = (int) position;
                }
                // The HOLDINGS type gets the holdings icon. Any other type, null included, gets
                // the watchlist icon.
                holder.portfolioImage
                        .setImageResource(PortfolioTypesEnum.HOLDINGS.name().equals(portfoliosList.get(position).getType()) ? R.drawable.icn_holdings : R.drawable.icn_watchlist);
                holder.portfolioName.setText(portfoliosList.get(position).getName());
            }



            // The old listener is removed first. On a recycled row it still refers to another
            // position, and setChecked would fire it and overwrite the landing portfolio.
            holder.radioButton.setOnCheckedChangeListener(null);
            holder.radioButton.setChecked(selectedPosition == position);
            // A tap anywhere on the row checks the radio button, which then runs the listener
            // below.
            holder.mainInfo.setOnClickListener(view1 -> holder.radioButton.setChecked(true));
            // The choice is stored at once: row 0 clears the landing portfolio, other rows store
            // their PortfolioObject, and landingPortfolioShown is reset. The refresh redraws every
            // row, so only the new selectedPosition stays checked.
            holder.radioButton.setOnCheckedChangeListener((compoundButton, isSelected) -> {
                AppUtils.landingPortfolioShown = false;
                selectedPosition = position;
                selectedId = Long.parseLong(portfoliosList.get(position).getId());
                if (portfoliosList.get(position).getId().equals("0")) {
                    mApp.setLandingPortfolio(null);
                } else {
                    mApp.setLandingPortfolio(portfoliosList.get(position));
                }
                adapter.notifyDataSetChanged();
            });
            return view;
        }

        class PortfolioViewHolder {
            ImageView portfolioImage;
            TextViewExtended portfolioName;
            AppCompatRadioButton radioButton;
            RelativeLayout mainInfo;
        }
    }
}
