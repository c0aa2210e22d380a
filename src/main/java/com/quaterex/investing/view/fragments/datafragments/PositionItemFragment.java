/*
 * Displays the open positions a portfolio holds in one instrument: a header summarises the
 * instrument and the position totals, and each list row shows one position's profit or loss.
 * onResume asks MainService for instrument data and for the positions, and registers
 * emptyListReceiver for the ACTION_GET_POSITIONS local broadcast. When that broadcast arrives, the
 * receiver reloads the positions from Realm into the list the adapter shares, refreshes the rows,
 * and fills the header from the cached QuoteComponent. The Daily and Open header buttons set
 * selectedValuesItem, which every PositionItemObject reads to choose between daily and open P/L.
 * onPause unregisters the receiver.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.LabelValueView;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing_base.controller.IntentKeys;
import app.log.AppLogger;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.analytics.AnalyticsEventBuilder;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing_base.model.PortfolioFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;
import com.quaterex.investingCN.R;

import java.util.ArrayList;

public class PositionItemFragment extends BaseFragment2 {

    /**
     * Extra key placed on the restart intent so the live activity knows to show the forced-logout
     * dialog.
     */
    public static final String INTENT_SHOW_FORCE_LOGOUT_DIALOG = "INTENT_SHOW_FORCE_LOGOUT_DIALOG";
    public View rootView;
    public CustomSwipeRefreshLayout listViewLayout;
    public ListView listView;
    public PositionsAdapter adapter;
    public RelativeLayout dailyButton;
    public RelativeLayout openButton;
    /**
     * 0 selects daily P/L and 1 selects open P/L; the header buttons set it and
     * PositionItemObject's value, percentage and colour getters read it on every row bind.
     */
    public int selectedValuesItem = 0;
    public TextViewExtended dailyText;
    public TextViewExtended openText;
    public View headerView;
    public ProgressBar progressBar;
    public RelativeLayout loadingLayout;
    protected View footerView;
    /**
     * Cleared after the first forced logout, so repeated invalid-token broadcasts to this instance
     * restart the activity only once.
     */
    private boolean showForceLogOutDialog = true;
    /**
     * The adapter holds this same list reference, so getDataFromDb can clear and refill it in
     * place and a notifyDataSetChanged then shows the new rows.
     */
    private ArrayList<PositionItemObject> positions;
    private LabelValueView nameLine;
    private LabelValueView exchangeLine;
    private LabelValueView marketLine;
    private LabelValueView averageLine;
    private LabelValueView dailyLine;
    private LabelValueView openLine;
    /**
     * The header's market, average, daily and open texts and colours come from the arguments and
     * are replaced by changeData; they are not read from the Realm positions.
     */
    private String positionMarketText;
    private String positionAverageText;
    private String positionDailyText;
    private String positionDailyColor;
    private String positionOpenText;
    private String positionOpenColor;
    public TextViewExtended lastUpdatedStrip;
    private String portfolioId;
    public RealmPortfolioItem portfolio;
    private String operation;
    private String leverage;
    private String point_value_raw;
    private String point_value;
    private String pairId;

    /**
     * Handles the positions broadcast from MainService; registered in refreshData and unregistered
     * in onPause.
     */
    private BroadcastReceiver emptyListReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The invalid-token flag is checked before the action, so any broadcast this receiver
            // gets with that flag set logs the user out.
            if (intent.getBooleanExtra("INTENT_PORTFOLIO_INVALID_TOKEN", false) && showForceLogOutDialog) {
                restartLifeActivityAndLogOut();
                showForceLogOutDialog = false;
            }

            String action = intent.getAction();

            if ("com.quaterex.investing.ACTION_GET_POSITIONS".equals(action)) {

                try {
                	
                	// The list is reloaded before notifyDataSetChanged because the adapter reads
                	// this list directly, and initAdditionData runs last because the header needs
                	// the first reloaded position.
                	getDataFromDb();
 
                    setLastUpdatedListLabel();
                    
                    adapter.notifyDataSetChanged();
                    listViewLayout.onRefreshComplete();
                    initAdditionData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in rootView, so when the fragment's view is recreated the
        // same views, arguments and adapter are reused, and this setup runs once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            listView = (ListView) rootView.findViewById(R.id.dataList);
            listViewLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.dataList_layout);
            // Must run before the header lookups below, because it inflates headerView and adds
            // the header and footer to the list before setAdapter is called.
            initPullToRefresh(inflater);

            positions = new ArrayList<>();

            // Assumes the fragment was created with arguments; ARGS_PORTFOLIO_ID and ARGS_PAIR_ID
            // must hold numeric strings, because getDataFromDb and refreshInstrument parse them
            // with Long.parseLong.
            portfolioId = getArguments().getString("ARGS_PORTFOLIO_ID");
            pairId = getArguments().getString("ARGS_PAIR_ID");
            operation = getArguments().getString(IntentKeys.POSITION_OPERATION);
            leverage = getArguments().getString(IntentKeys.POSITION_LEVERAGE);
            point_value = getArguments().getString(IntentKeys.POSITION_POINT_VALUE);
            point_value_raw = getArguments().getString(IntentKeys.POSITION_POINT_VALUE_RAW);
            positionMarketText = getArguments().getString(IntentKeys.POSITION_MARKET_TEXT);
            positionAverageText = getArguments().getString(IntentKeys.POSITION_AVERAGE_TEXT);
            positionDailyText = getArguments().getString(IntentKeys.POSITION_DAILY_TEXT);
            positionDailyColor = getArguments().getString(IntentKeys.POSITION_DAILY_COLOR);
            positionOpenText = getArguments().getString(IntentKeys.POSITION_OPEN_TEXT);
            positionOpenColor = getArguments().getString(IntentKeys.POSITION_OPEN_COLOR);

            // The adapter gets the same list object as positions, not a copy.
            adapter = new PositionsAdapter(positions);

            listView.setAdapter(adapter);

            dailyButton = (RelativeLayout) headerView.findViewById(R.id.daily_button);
            openButton = (RelativeLayout) headerView.findViewById(R.id.open_button);
            dailyText = (TextViewExtended) headerView.findViewById(R.id.daily_text);
            openText = (TextViewExtended) headerView.findViewById(R.id.open_text);


            // Highlights the Daily button, restyles Open as unselected, and rebinds the rows so
            // each shows daily P/L.
            dailyButton.setOnClickListener(view -> {
            	dailyButton.setBackgroundColor(getResources().getColor(R.color.c540));
            	openButton.setBackground(getResources().getDrawable(R.drawable.border));

			    dailyText.setTextColor(getResources().getColor(R.color.c527));
				openText.setTextColor(getResources().getColor(R.color.c528));
				dailyText.setTypeface(null, Typeface.BOLD);
				openText.setTypeface(null, Typeface.NORMAL);

                selectedValuesItem = 0;
                adapter.notifyDataSetChanged();
            });


            // The mirror of the Daily handler: it highlights Open and switches the rows to open
            // P/L.
            openButton.setOnClickListener(view -> {
            	openButton.setBackgroundColor(getResources().getColor(R.color.c540));
            	dailyButton.setBackground(getResources().getDrawable(R.drawable.border));

			    openText.setTextColor(getResources().getColor(R.color.c527));
				dailyText.setTextColor(getResources().getColor(R.color.c528));
				openText.setTypeface(null, Typeface.BOLD);
				dailyText.setTypeface(null, Typeface.NORMAL);

                selectedValuesItem = 1;
                adapter.notifyDataSetChanged();
            });

            nameLine = (LabelValueView) headerView.findViewById(R.id.name_line);
            exchangeLine = (LabelValueView) headerView.findViewById(R.id.exchange_line);
            marketLine = (LabelValueView) headerView.findViewById(R.id.market_line);
            averageLine = (LabelValueView) headerView.findViewById(R.id.average_line);
            dailyLine = (LabelValueView) headerView.findViewById(R.id.daily_line);
            openLine = (LabelValueView) headerView.findViewById(R.id.open_line);

            loadingLayout = (RelativeLayout) headerView.findViewById(R.id.loading);
            progressBar = (ProgressBar) headerView.findViewById(R.id.loading_progress_bar);

            // The listener removes itself on its first call, so it runs once, when the header has
            // been measured, and gives the loading overlay the header's height.
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    loadingLayout.setMinimumHeight(headerView.getHeight());
                    loadingLayout.invalidate();
                }
            });
            // The loading view stays visible until the first positions broadcast reaches
            // initAdditionData.
            showHideLoading(true);
        }

        return rootView;
    }

    /**
     * Hides the header's loading overlay, shows the footer, and binds the header lines from the
     * quote and the first position. It also hides the loading view when the quote is missing.
     */
    private void initAdditionData() {
        loadingLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);

        // Long.parseLong throws when pairId is null or not a number; the receiver's catch handles
        // that, and the header is then left unchanged.
        final QuoteComponent quote = RealmManager.getUIRealm().where(QuoteComponent.class)
                .equalTo("componentId", Long.parseLong(pairId))
                .findFirst();
        if (quote != null) {
            try {
                // On an empty list positions.get(0) throws, the catch prints it, and the header
                // lines keep their previous content. Example: market "NASDAQ" with symbol "AAPL"
                // gives "NASDAQ | AAPL", and an empty symbol gives just "NASDAQ".
                String marketNameText = positions.get(0).getPositionMarket();
                String exchangeNameText = positions.get(0).getPositionSymbol().length() != 0 ? marketNameText + " | " + positions.get(0).getPositionSymbol() : marketNameText;
                nameLine.bind(getContext(), positions.get(0).getPositionName(), quote.getLast());
                exchangeLine.bindWithColor(getContext(), exchangeNameText, quote.getChange() + " " + quote.getChange_precent(), quote.getPair_change_color());
                marketLine.bindWithColors(getContext(), meta.getTerm(R.string.market_value), positionMarketText, getResources().getColor(R.color.market_label_color), getResources().getColor(R.color.market_label_color));
                averageLine.bind(getContext(), meta.getTerm(R.string.amount_price), positionAverageText);
                dailyLine.bindWithColor(getContext(), meta.getTerm(R.string.dailyPL), positionDailyText, positionDailyColor);
                openLine.bindWithColor(getContext(), meta.getTerm(R.string.openPL), positionOpenText, positionOpenColor);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the quote was found, so the loading view never stays up after a
        // positions broadcast.
        showHideLoading(false);
    }

    /**
     * Toggles R.id.loading_layout in the root layout, which is a different view from loadingLayout
     * in the header (R.id.loading).
     */
    private void showHideLoading(boolean show) {
        rootView.findViewById(R.id.loading_layout).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        new AnalyticsEventBuilder(getActivity()).setScreenName("Instrument Positions").send();
    }

    /**
     * Every resume requests fresh instrument data and a fresh positions load; the results come
     * back through emptyListReceiver.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshInstrument();
        refreshData();
    }

    /**
     * Swaps in a new empty list and hands it to the adapter with setNewData, so positions and the
     * adapter's list stay the same object; the next refreshData loads rows for the new values.
     */
    public void changeData(Intent intent) {
        loadingLayout.setVisibility(View.VISIBLE);
        positions = new ArrayList<>();
        adapter.setNewData(positions);

        // Concatenating with "" turns an extra of any type into a String. Values whose extra is
        // absent are kept from before.
        if (intent.getExtras().get(IntentKeys.POSITION_OPERATION) != null) {
            operation = "" + intent.getExtras().get(IntentKeys.POSITION_OPERATION);
        }
        if (intent.getExtras().get(IntentKeys.POSITION_LEVERAGE) != null) {
            leverage = "" + intent.getExtras().get(IntentKeys.POSITION_LEVERAGE);
        }

        if (intent.getExtras().get(IntentKeys.POSITION_POINT_VALUE) != null) {
            point_value = "" + intent.getExtras().get(IntentKeys.POSITION_POINT_VALUE);
        }
        // The raw point value falls back to the plain point value; if both extras are absent, "" +
        // null stores the four-letter string "null".
        if (intent.getExtras().get(IntentKeys.POSITION_POINT_VALUE_RAW) != null) {
            point_value_raw = "" + intent.getExtras().get(IntentKeys.POSITION_POINT_VALUE_RAW);
        } else point_value_raw = "" + intent.getExtras().get(IntentKeys.POSITION_POINT_VALUE);
        // getString returns null for absent keys, so these header texts are always overwritten,
        // possibly with null.
        positionMarketText = intent.getExtras().getString(IntentKeys.POSITION_MARKET_TEXT);
        positionAverageText = intent.getExtras().getString(IntentKeys.POSITION_AVERAGE_TEXT);
        positionDailyText = intent.getExtras().getString(IntentKeys.POSITION_DAILY_TEXT);
        positionDailyColor = intent.getExtras().getString(IntentKeys.POSITION_DAILY_COLOR);
        positionOpenText = intent.getExtras().getString(IntentKeys.POSITION_OPEN_TEXT);
        positionOpenColor = intent.getExtras().getString(IntentKeys.POSITION_OPEN_COLOR);
    }

    /**
     * Builds the list's header and footer and connects the swipe layout to refreshData. The swipe
     * gesture is disabled here, so refreshes come from onResume unless another caller enables it.
     */
    private void initPullToRefresh(LayoutInflater inflater) {
        // disable the grey refresh view that pulled out
        listViewLayout.setEnabled(false);
        // setup footer view
        footerView = inflater.inflate(R.layout.list_footer, listView, false);
        // keep the footer hidden until data is loaded
        footerView.setVisibility(View.GONE);
        headerView = inflater.inflate(R.layout.position_item_header, listView, false);
        listView.addHeaderView(headerView);
        // add view's to listview
        listView.addFooterView(footerView);
        lastUpdatedStrip = (TextViewExtended) headerView.findViewById(R.id.last_updated);
        // set on pull to refresh listener
        listViewLayout.setOnRefreshListener(() -> refreshData());
        // display last update label
        setLastUpdatedListLabel();
    }

    /**
     * Asks MainService to fetch data for the instrument in pairId; it must be numeric, or
     * parseLong throws here during onResume.
     */
    protected void refreshInstrument() {
        Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
        serviceIntent.putExtra("INTENT_INSTRUMENT_ID", Long.parseLong(pairId));
        WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
    }

    /**
     * Logs the user out, then restarts the live activity that hosts this fragment, tablet or
     * phone, with the flag that asks it to show the forced-logout dialog.
     */
    private void restartLifeActivityAndLogOut() {
        // log out
        mApp.logOut();
        if (getActivity() instanceof LiveActivityTablet) {
            Intent startActivityIntent = new Intent(getActivity(), LiveActivityTablet.class);
            startActivityIntent.putExtra("mmt", -1);
            startActivityIntent.putExtra(INTENT_SHOW_FORCE_LOGOUT_DIALOG, true);
            startActivity(startActivityIntent);
        } else {
            Intent startActivityIntent = new Intent(getActivity(), LiveActivity.class);
            startActivityIntent.putExtra("mmt", -1);
            startActivityIntent.putExtra(INTENT_SHOW_FORCE_LOGOUT_DIALOG, true);
            startActivity(startActivityIntent);
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.data_list_portfolios;
    }

    /**
     * Rebuilds the shared positions list from the portfolio's sub-positions in the UI Realm.
     * Clearing first means a missing portfolio, or one with no sub-positions, leaves an empty
     * list.
     */
    private void getDataFromDb() {
        positions.clear();
        portfolio = RealmManager.getUIRealm().where(RealmPortfolioItem.class)
                .equalTo("id", Long.parseLong(portfolioId))
                .findFirst();

        if (portfolio == null || portfolio.getSubPositions().size() <= 0) {
            AppLogger.tag("ALEX").debug("NULL || size == 0 " + portfolioId);
        } else {
            // Removes every change listener on this portfolio object before its sub-positions are
            // read.
            portfolio.removeAllChangeListeners();
            for (RealmPositionItem item : portfolio.getSubPositions()) {
                // The type becomes the buy/sell label, the value joins amount and open price, for
                // example amount "10" and price "150.2" give "10 @ 150.2", and the open time is
                // kept as a string of seconds.
                PositionItemObject positionObject = new PositionItemObject(item.getName(),
                        item.getExchangeName(),
                        item.getStockSymbol(),
                        item.getPositionCurrencySign(),
                        item.getOpenPLShort(),
                        item.getOpenPLPerc(),
                        item.getOpenPLColor(),
                        item.getPositionDailyPLShort(),
                        item.getPositionDailyPLPerc(),
                        item.getPositionDailyPLColor(),
                        item.getRowId(),
                        item.getType(),
                        item.getAmountShort() + " @ " + item.getOpenPrice(),
                        item.getOpenTime() + "");
                positions.add(positionObject);
            }
        }

    }

    /**
     * A missing or non-positive stored timestamp shows the "no items" term; otherwise the "last
     * updated" term is followed by the formatted date.
     */
    public void setLastUpdatedListLabel() {
        long lastUpdateTime = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED",
                0);
        String lastUpdateText;
        if (lastUpdateTime <= 0) {
            lastUpdateText = meta.getTerm(R.string.pull_no_items);
        } else {
            lastUpdateText = meta.getTerm(R.string.pull_last_updated) + " " + AppUtils.formatDate(lastUpdateTime, "MMM dd, yyyy");
        }
        lastUpdatedStrip.setText(lastUpdateText);
    }

    /**
     * Does nothing while the fragment is hidden; otherwise it registers the receiver, then starts
     * the service request, so the reply broadcast is not missed.
     */
    protected void refreshData() {
        // don't refresh data if fragment is hidden
        if (isHidden())
            return;

        // create intent filter
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.quaterex.investing.ACTION_GET_POSITIONS");

        // register filter to receive net from MainService
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(emptyListReceiver, filter);


        // call service to get net data
        Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_GET_POSITIONS");
        serviceIntent.putExtra("portfolio_id", portfolioId);

        // Only open positions are requested, along with the operation, leverage, point values and
        // pair last set by onCreateView or changeData.
        serviceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", HoldingsFragment.ViewOptions.OPEN.getName());
        serviceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_OPERATION", operation);
        serviceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_LEVERAGE", leverage);
        serviceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE_RAW", point_value_raw);
        serviceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE", point_value);
        serviceIntent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", pairId);

        WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in refreshData, so the receiver gets no broadcasts while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(emptyListReceiver);
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public String getPairId() {
        return pairId;
    }

    /**
     * Uses the first loaded position's name; before any load it falls back to the
     * ARGS_POSITION_NAME argument, and to "" when there are no arguments.
     */
    public String getPositionsName() {
        if (positions != null && positions.size() > 0) {
            return positions.get(0).getPositionName();
        } else if (getArguments() != null) {
            return getArguments().getString("ARGS_POSITION_NAME");
        } else {
            return "";
        }
    }

    /**
     * Binds each PositionItemObject to a position_item row. setNewData replaces the list reference
     * and redraws.
     */
    private class PositionsAdapter extends BaseAdapter {
    	
    	ArrayList<PositionItemObject> positionValues;

        public PositionsAdapter(ArrayList<PositionItemObject> positionValues) {
            this.positionValues = positionValues;
        }

        public void setNewData(ArrayList<PositionItemObject> newPositionValues) {
            this.positionValues = newPositionValues;
            notifyDataSetChanged();
        }

        public int getCount() {
            return positionValues.size();
        }

        public Object getItem(int position) {
            return positionValues.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row and caches its views in a PositionViewHolder on first use; recycled rows
         * reuse the holder from the view tag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            PositionViewHolder holder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.position_item, null);
                holder = new PositionViewHolder();
                holder.mainInfo = (RelativeLayout) convertView.findViewById(R.id.mainInfo);
                holder.positionName = (TextViewExtended) convertView.findViewById(R.id.position_name);
                holder.positionMarket = (TextViewExtended) convertView.findViewById(R.id.position_market);
                holder.positionSymbol = (TextViewExtended) convertView.findViewById(R.id.position_symbol);
                holder.positionValue = (TextViewExtended) convertView.findViewById(R.id.position_value);
                holder.positionPercentage = (TextViewExtended) convertView.findViewById(R.id.position_percentage);
                holder.positionBuySellLabel = (TextViewExtended) convertView.findViewById(R.id.buy_sell_label);
                holder.positionBuySellValue = (TextViewExtended) convertView.findViewById(R.id.buy_sell_value);
                holder.positionDate = (TextViewExtended) convertView.findViewById(com.quaterex.investingCN.R.id.date);
                holder.separator = convertView.findViewById(R.id.separator);

                convertView.setTag(holder);
            } else {
                holder = (PositionViewHolder) convertView.getTag();
            }

            // An empty symbol hides both the symbol and its separator, so the market name stands
            // alone.
            if (positionValues.get(position).getPositionSymbol().length() == 0) {
                holder.separator.setVisibility(View.GONE);
                holder.positionSymbol.setVisibility(View.GONE);
            } else {
                holder.separator.setVisibility(View.VISIBLE);
                holder.positionSymbol.setVisibility(View.VISIBLE);
                holder.positionSymbol.setText(positions.get(position).getPositionSymbol());
            }

            holder.positionMarket.setText(positionValues.get(position).getPositionMarket());
            holder.positionName.setText(positionValues.get(position).getPositionName());
            holder.positionValue.setText(positionValues.get(position).getPositionValue());
            holder.positionValue.setTextColor(positionValues.get(position).getPositionValueColor());
            holder.positionPercentage.setText(positionValues.get(position).getPositionPercentage());
            holder.positionPercentage.setTextColor(positionValues.get(position).getPositionPercentageColor());
            holder.positionBuySellLabel.setText(positionValues.get(position).getBuySellLabel());
            holder.positionBuySellValue.setText(positionValues.get(position).getBuySellValue());
            holder.positionDate.setText(positionValues.get(position).getBuySellDate());

            // Opens the position-details fragment through the parent, which must be a
            // PortfolioContainer, or the cast throws. The remove-from-back-stack flag is true when
            // fewer than three positions are listed; with 2 it is true, with 3 it is false.
            holder.mainInfo.setOnClickListener(view -> {
                Bundle args = new Bundle();
                args.putString("ARGS_POSITION_ID", positions.get(position).getPositionId());
                args.putString("ARGS_POSITION_SYMBOL", positions.get(position).getPositionSymbol());
                args.putString("ARGS_POSITION_MARKET", positions.get(position).getPositionMarket());
                args.putString("ARGS_PORTFOLIO_ID", portfolioId);
                args.putString("ARGS_PAIR_ID", pairId);
                //pass param for remove back stack
                args.putBoolean("ARGS_REMOVE_FROM_BACK_STACK", positionValues.size() < 3);
                args.putBoolean("ARGS_IS_FROM_OPEN", true);
                ((PortfolioContainer) getParentFragment()).showOtherFragment(PortfolioFragmentTagEnum.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, args);
            });

            return convertView;
        }

        class PositionViewHolder {
            RelativeLayout mainInfo;
            TextViewExtended positionName;
            TextViewExtended positionMarket;
            TextViewExtended positionSymbol;
            TextViewExtended positionValue;
            TextViewExtended positionPercentage;
            TextViewExtended positionBuySellLabel;
            TextViewExtended positionBuySellValue;
            TextViewExtended positionDate;
            View separator;
        }
    }

    /**
     * Holds one position's display strings as loaded from Realm; its value and colour getters
     * switch on the fragment's selectedValuesItem.
     */
    public class PositionItemObject {
        String positionName;
        String positionMarket;
        String positionSymbol;
        String positionCurrencySign;

        String positionOpenPl;
        String positionOpenPlPercentage;
        String positionOpenPlColor;

        String positionDailyPl;
        String positionDailyPlPercentage;
        String positionDailyPlColor;
        String positionId;
        String buySellLabel;
        String buySellValue;
        String buySellDate;

        public PositionItemObject(String positionName, String positionMarket, String positionSymbol,
                                  String positionCurrencySign, String positionOpenPl,
                                  String positionOpenPlPercentage, String positionOpenPlColor,
                                  String positionDailyPl, String positionDailyPlPercentage, String positionDailyPlColor, String positionId, String buySellLabel, String buySellValue, String buySellDate) {
            this.positionName = positionName;
            this.positionMarket = positionMarket;
            this.positionSymbol = positionSymbol;
            this.positionCurrencySign = positionCurrencySign;

            this.positionOpenPl = positionOpenPl;
            this.positionOpenPlPercentage = positionOpenPlPercentage;
            this.positionOpenPlColor = positionOpenPlColor;

            this.positionDailyPl = positionDailyPl;
            this.positionDailyPlPercentage = positionDailyPlPercentage;
            this.positionDailyPlColor = positionDailyPlColor;
            this.positionId = positionId;
            this.buySellLabel = buySellLabel;
            this.buySellValue = buySellValue;
            this.buySellDate = buySellDate;
        }

        public String getBuySellLabel() {
            // Only the exact string "BUY" maps to the BUY term; any other type, including
            // lowercase "buy", shows SELL.
            return buySellLabel.equals("BUY") ? meta.getTerm(R.string.BUY) : meta.getTerm(R.string.SELL);
        }

        public String getBuySellLabelOriginal() {
            return buySellLabel;
        }

        public String getBuySellValue() {
            return buySellValue;
        }

        public String getBuySellDate() {
            // The stored open time is in seconds and formatDate takes milliseconds, so
            // "1500000000" becomes 1500000000000. A non-numeric string makes parseLong throw while
            // the row is bound.
            return AppUtils.formatDate(Long.parseLong(buySellDate)*1000, "MMM dd, yyyy");
        }

        public String getPositionName() {
            return positionName;
        }

        public String getPositionMarket() {
            return positionMarket;
        }

        public String getPositionSymbol() {
            return positionSymbol;
        }

        public String getPositionCurrencySign() {
            return positionCurrencySign;
        }

        public String getPositionOpenPl() {
            return positionOpenPl;
        }

        public String getPositionOpenPlPercentage() {
            return positionOpenPlPercentage;
        }

        public int getPositionOpenPlColor() {
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, and the row bind fails with it.
            return Color.parseColor(positionOpenPlColor);
        }

        public String getPositionDailyPl() {
            return positionDailyPl;
        }

        public String getPositionDailyPlPercentage() {
            return positionDailyPlPercentage;
        }

        public int getPositionDailyPlColor() {
            return Color.parseColor(positionDailyPlColor);
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String id) {
            this.positionId = id;
        }

        /**
         * Returns the daily percentage when selectedValuesItem is 0 and the open percentage for
         * any other value.
         */
        public String getPositionPercentage() {
            if (selectedValuesItem == 0)
                return getPositionDailyPlPercentage();
            else
                return getPositionOpenPlPercentage();
        }

        /**
         * The P/L strings may hold HTML markup or entities; Html.fromHtml turns them into plain
         * text for the row.
         */
        public String getPositionValue() {
            if (selectedValuesItem == 0)
                return Html.fromHtml(getPositionDailyPl()).toString();
            else
                return Html.fromHtml(getPositionOpenPl()).toString();
        }

        public int getPositionValueColor() {
            if (selectedValuesItem == 0)
                return getPositionDailyPlColor();
            else
                return getPositionOpenPlColor();
        }

        /**
         * Uses the same colour as the value, so a row's amount and percentage are always shown in
         * one colour.
         */
        public int getPositionPercentageColor() {
            if (selectedValuesItem == 0)
                return getPositionDailyPlColor();
            else
                return getPositionOpenPlColor();
        }
    }
    
}
