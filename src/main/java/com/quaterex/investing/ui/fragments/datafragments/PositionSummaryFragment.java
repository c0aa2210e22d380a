/*
 * Shows every open position one portfolio holds in one instrument, as a list with a summary header
 * and a footer. On each resume it asks the background service for fresh instrument data and
 * positions, and registers a local receiver for the positions reply. When the reply arrives, rows
 * are reloaded from the UI-thread Realm into the shared positions list that the adapter reads. It
 * then either jumps to the details screen for a lone position or redraws the list and fills the
 * header from the quote and from values passed in as arguments or through changeData. A Daily/Open
 * toggle in the header sets selectedValuesItem, which each row object reads while the adapter
 * draws it.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.LabelValueView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.PortfolioContainer;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The view tree is built once and kept in rootView, so a re-created view reuses the same list,
 * header, footer and adapter.
 */
public class PositionSummaryFragment extends BaseRealmFragment {

    public ListView listView;
    protected View footerView;
    public PositionsAdapter adapter;
    /**
     * Cleared after the first invalid-token broadcast, so logout and the activity restart happen
     * at most once for each instance of this fragment.
     */
    private boolean showForceLogOutDialog = true;
    public RealmPortfolioItem portfolio;
    /**
     * The adapter holds this same list reference, so getDataFromDb clears and refills it in place,
     * and the adapter sees the change on notifyDataSetChanged. changeData builds a new list and
     * hands it to the adapter, so both references stay equal.
     */
    private ArrayList<PositionItemObject> positions;
    /**
     * 0 shows daily P/L in the rows and 1 shows open P/L. The row getters read it at draw time, so
     * changing it and calling notifyDataSetChanged is enough to switch every row.
     */
    private int selectedValuesItem = 0;
    /**
     * portfolioId and pairId go through Long.parseLong for the Realm queries and the instrument
     * request, so a null or non-numeric value throws at those calls.
     */
    private String portfolioId, pairId, operation;
    private String leverage;
    private String point_value;
    /**
     * Sent with each positions request next to point_value; changeData falls back to the point
     * value, then to "0.0", when no raw value is given.
     */
    private String point_value_raw;
    private boolean isCurrency = false;
    private String positionMarketText;
    private String positionAverageText;
    private String positionDailyText;
    private String positionDailyColor;
    private String positionOpenText;
    private String positionOpenColor;
    private TextViewExtended lastUpdatedStrip;
    public View rootView;
    private RelativeLayout dailyButton;
    private RelativeLayout openButton;
    private TextViewExtended dailyText;
    private TextViewExtended openText;
    private LabelValueView nameLine;
    private LabelValueView exchangeLine;
    private LabelValueView marketLine;
    private LabelValueView averageLine;
    private LabelValueView dailyLine;
    private LabelValueView openLine;
    private LabelValueView pointOrLeverageLine;

    /**
     * Registered in refreshData and unregistered in onPause, so it only gets broadcasts between a
     * non-hidden resume and the next pause.
     */
    private BroadcastReceiver positionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the current token is invalid, log out once
            if (intent.getBooleanExtra("INTENT_PORTFOLIO_INVALID_TOKEN", false) && showForceLogOutDialog) {
                restartLifeActivityAndLogOut();
                showForceLogOutDialog = false;
            }
            // The invalid-token branch above does not return, so a positions broadcast that
            // carries the flag still reloads the data after the forced logout.
            if ("com.quaterex.investing.ACTION_GET_POSITIONS".equals(intent.getAction())) {
                try {

                    // Refills positions in place; an empty result leaves the list empty, and
                    // initAdditionData below then reads positions.get(0) inside its own try.
                    getDataFromDb();

                    // A single position skips the summary and opens its details directly, with
                    // TAG_RETURN_BACK set. With no positions, the list is redrawn empty.
                    if (positions.size() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ARGS_POSITION_ID", positions.get(0).getPositionId());
                        bundle.putString("ARGS_PORTFOLIO_ID", portfolioId);
                        bundle.putString("ARGS_PAIR_ID", pairId);
                        bundle.putBoolean("TAG_RETURN_BACK", true);
                        ((PortfolioContainer) getParentFragment()).showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, bundle);
                    } else {
                        setLastUpdatedListLabel();
                        adapter.notifyDataSetChanged();
                        initAdditionData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private View headerView;

    public PositionSummaryFragment() {
    }

    /**
     * Looks up the portfolio by its numeric id in the UI-thread Realm and turns each sub-position
     * into a PositionItemObject. The list is cleared first, so a missing portfolio or one with no
     * sub-positions leaves it empty and only logs the id. Rows keep the strings read at this
     * moment and not the Realm objects.
     */
    private void getDataFromDb() {
        positions.clear();

        portfolio =
                RealmManager.getUIRealm().where(RealmPortfolioItem.class)
                        .equalTo("id", Long.parseLong(portfolioId))
                        .findFirst();

        if (portfolio != null && portfolio.getSubPositions().size() > 0) {
            portfolio.removeAllChangeListeners();
            Iterator<RealmPositionItem> iterator = portfolio.getSubPositions().iterator();
            while (iterator.hasNext()) {
                RealmPositionItem item = iterator.next();

                // Field mapping: the exchange name becomes positionMarket, getType becomes the
                // buy/sell label, amount and open price are joined as "amount @ price" (for
                // example "10 @ 152.3"), and the open time is kept as a string of seconds that
                // getBuySellDate parses later.
                PositionItemObject positionObject = new PositionItemObject(item.getName(), item.getExchangeName(), item.getStockSymbol(), item.getPositionCurrencySign(), item.getOpenPLShort(),
                        item.getOpenPLPerc(), item.getOpenPLColor(), item.getPositionDailyPLShort(), item.getPositionDailyPLPerc(),
                        item.getPositionDailyPLColor(), item.getRowId(), item.getType(), item.getAmountShort() + " @ " + item.getOpenPrice(), item.getOpenTime() + "");
                positions.add(positionObject);
            }
        } else {
            timber.log.Timber.e("NULL || size == 0 %s", portfolioId);
        }
    }

    /**
     * Makes the footer visible and fills the header lines. The instrument name, market and symbol
     * come from the first position. Price and change come from the QuoteComponent whose
     * componentId equals pairId. The four summary lines come from the stored argument texts. If no
     * quote is found, the header lines are left as they were.
     */
    private void initAdditionData() {
        footerView.setVisibility(View.VISIBLE);

        QuoteComponent companyItem = RealmManager.getUIRealm()
                .where(QuoteComponent.class)
                .equalTo("componentId", Long.parseLong(pairId))
                .findFirst();

        if (companyItem != null) {
            try {
                String positionMarket = positions.get(0).getPositionMarket();
                String positionSumbol = positions.get(0).getPositionSymbol();
                // Turns the ARGB colour int into a string for the leverage/point line; 0xFF333333
                // gives "#ff333333", alpha included.
                String positionColor = "#" + Integer.toHexString(getResources().getColor(R.color.c201));
                // With market "Exchange" and symbol "SYM" the label becomes "Exchange | SYM"; an
                // empty symbol leaves the market alone.
                if (positionSumbol.length() != 0)
                    positionMarket += " | " + positions.get(0).getPositionSymbol();

                nameLine.setLabelAndValue(getContext(), positions.get(0).getPositionName(), companyItem.getLast());
                exchangeLine.setLabelAndValue(getContext(), positionMarket, companyItem.getChange() + " " + companyItem.getChange_precent(), companyItem.getPair_change_color());

                // The value colour for this line comes from the resource, unlike the daily and
                // open lines, which take colour strings from the arguments.
                marketLine.setLabelAndValue(getContext(), meta.getTerm(R.string.market_value), positionMarketText, getResources().getColor(R.color.c201), getResources().getColor(R.color.c201));
                averageLine.setLabelAndValue(getContext(), meta.getTerm(R.string.amount_price), positionAverageText);
                dailyLine.setLabelAndValue(getContext(), meta.getTerm(R.string.dailyPL), positionDailyText, positionDailyColor);
                openLine.setLabelAndValue(getContext(), meta.getTerm(R.string.openPL), positionOpenText, positionOpenColor);

                // Currency positions show leverage as a ratio, for example "100" becomes "1:100".
                // Other positions show a point value if one is present and not zero ("0.00" or
                // "0,00"), and otherwise the line is hidden; a later refresh shows it again.
                pointOrLeverageLine.setVisibility(View.VISIBLE);
                if (isCurrency)
                    pointOrLeverageLine.setLabelAndValue(getContext(), meta.getTerm(R.string.Leverage), "1:" + leverage, positionColor);
                else if (AppUtils.isNotEmpty(point_value) && !point_value.equals("0.00") && !point_value.equals("0,00"))
                    pointOrLeverageLine.setLabelAndValue(getContext(), meta.getTerm(R.string.point_value), point_value, positionColor);
                else
                    pointOrLeverageLine.setVisibility(View.GONE);

            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        // Hidden whether or not the quote was found or the header filled, so once a list broadcast
        // reaches this method the screen no longer shows the loading view.
        rootView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }


    /**
     * Runs once from onCreateView, after rootView, headerView and footerView exist. Header and
     * footer are added before setAdapter, which older ListView versions require. The arguments
     * must be present, since getArguments() is read without a null check. The loading overlay
     * shown at the end stays until initAdditionData hides it.
     */
    private void initUI() {
        rootView.findViewById(R.id.dataList_layout).setEnabled(false);
        listView = (ListView) rootView.findViewById(R.id.dataList);

        footerView.setVisibility(View.GONE);

        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        lastUpdatedStrip = (TextViewExtended) headerView.findViewById(R.id.last_updated);
        // Needs lastUpdatedStrip, which is assigned on the line just above.
        setLastUpdatedListLabel();

        // Created before the adapter so that the adapter and the fragment share this one list.
        positions = new ArrayList<>();

        portfolioId = getArguments().getString("ARGS_PORTFOLIO_ID");
        pairId = getArguments().getString("ARGS_PAIR_ID");
        operation = getArguments().getString(IntentConsts.POSITION_OPERATION);
        leverage = getArguments().getString(IntentConsts.POSITION_LEVERAGE);
        point_value = getArguments().getString(IntentConsts.POSITION_POINT_VALUE);
        point_value_raw = getArguments().getString(IntentConsts.POSITION_POINT_VALUE_RAW);
        isCurrency = getArguments().getBoolean("IS_CURRENCY");
        positionMarketText = getArguments().getString(IntentConsts.POSITION_MARKET_TEXT);
        positionAverageText = getArguments().getString(IntentConsts.POSITION_AVERAGE_TEXT);
        positionDailyText = getArguments().getString(IntentConsts.POSITION_DAILY_TEXT);
        positionDailyColor = getArguments().getString(IntentConsts.POSITION_DAILY_COLOR);
        positionOpenText = getArguments().getString(IntentConsts.POSITION_OPEN_TEXT);
        positionOpenColor = getArguments().getString(IntentConsts.POSITION_OPEN_COLOR);

        adapter = new PositionsAdapter(positions);
        listView.setAdapter(adapter);

        dailyButton = (RelativeLayout) headerView.findViewById(R.id.daily_button);
        openButton = (RelativeLayout) headerView.findViewById(R.id.open_button);
        dailyText = (TextViewExtended) headerView.findViewById(R.id.daily_text);
        openText = (TextViewExtended) headerView.findViewById(R.id.open_text);
        // The two toggle listeners mirror each other: each highlights its own button, resets the
        // other, sets selectedValuesItem and redraws, so the header look and the value shown in
        // the rows stay in step.
        dailyButton.setOnClickListener(view -> {
            dailyButton.setBackgroundColor(getResources().getColor(R.color.c540));
            openButton.setBackground(getResources().getDrawable(R.drawable.border));
            dailyText.setTextColor(getResources().getColor(R.color.c8));
            openText.setTextColor(getResources().getColor(R.color.c420));
            dailyText.setTypeface(null, Typeface.BOLD);
            openText.setTypeface(null, Typeface.NORMAL);
            selectedValuesItem = 0;
            adapter.notifyDataSetChanged();
        });

        openButton.setOnClickListener(view -> {
            openButton.setBackgroundColor(getResources().getColor(R.color.c540));
            dailyButton.setBackground(getResources().getDrawable(R.drawable.border));
            openText.setTextColor(getResources().getColor(R.color.c8));
            dailyText.setTextColor(getResources().getColor(R.color.c420));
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
        pointOrLeverageLine = (LabelValueView) headerView.findViewById(R.id.point_value_leverage_line);

        rootView.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Asks MainService to refresh instrument data for pairId; no reply is handled here, and
     * initAdditionData later reads whatever quote Realm then holds.
     */
    private void refreshInstrument() {
        Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
        intent.putExtra("item_id", Long.parseLong(pairId));
        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }

    /**
     * Logs out through the app object, then starts the same activity class as the current host
     * (tablet or phone) with extra mmt = -1. The current activity is not finished here.
     */
    private void restartLifeActivityAndLogOut() {
        mApp.logOut();
        Intent intent;

        // check if the device is tablet or phone
        if (getActivity() instanceof LiveActivityTablet) {
            intent = new Intent(getActivity(), LiveActivityTablet.class);
            intent.putExtra("mmt", -1);
            startActivity(intent);

        } else {
            intent = new Intent(getActivity(), LiveActivity.class);
            intent.putExtra("mmt", -1);
            startActivity(intent);
        }

    }

    /**
     * Reads the last-updated time from default shared preferences; 0 or a negative value (the
     * default when unset) shows the no-items term. Any other value is passed to formatDate without
     * scaling, unlike getBuySellDate, which multiplies seconds by 1000.
     */
    private void setLastUpdatedListLabel() {
        String lastUpdatedString;
        long lastUpdated = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED",
                0);

        if (lastUpdated <= 0) {
            lastUpdatedString = meta.getTerm(R.string.pull_no_items);
        } else {
            lastUpdatedString = meta.getTerm(R.string.pull_last_updated) + " " + AppUtils.formatDate(lastUpdated,
                    "MMM dd, yyyy");
        }
        lastUpdatedStrip.setText(lastUpdatedString);
    }

    /**
     * Gives the fragment and the adapter a new empty list, so no rows show until the next
     * positions broadcast refills it. Operation, leverage and point value are overwritten only
     * when their extra is present, and any object type is turned into text by string
     * concatenation. The six text and colour fields are always overwritten, with null when absent.
     * For example, a point value of "12.5" with no raw extra sets both point_value and
     * point_value_raw to "12.5". With neither extra, point_value keeps its old value and
     * point_value_raw becomes "0.0". No request is sent from here, and getExtras() must not be
     * null.
     */
    public void changeData(Intent intent) {
        positions = new ArrayList<>();
        adapter.setNewData(positions);
        if (intent.getExtras().get(IntentConsts.POSITION_OPERATION) != null)
            operation = intent.getExtras().get(IntentConsts.POSITION_OPERATION) + "";
        if (intent.getExtras().get(IntentConsts.POSITION_LEVERAGE) != null)
            leverage = intent.getExtras().get(IntentConsts.POSITION_LEVERAGE) + "";
        if (intent.getExtras().get(IntentConsts.POSITION_POINT_VALUE) != null)
            point_value = intent.getExtras().get(IntentConsts.POSITION_POINT_VALUE) + "";
        if (intent.getExtras().get(IntentConsts.POSITION_POINT_VALUE_RAW) != null)
            point_value_raw = intent.getExtras().get(IntentConsts.POSITION_POINT_VALUE_RAW) + "";
        else if (intent.getExtras().get(IntentConsts.POSITION_POINT_VALUE) != null)
            point_value_raw = intent.getExtras().get(IntentConsts.POSITION_POINT_VALUE) + "";
        else {
            point_value_raw = "0.0";
            timber.log.Timber.e("point value is empty, setting default value [0.0] so the request won't fail");
        }
        positionMarketText = intent.getExtras().getString(IntentConsts.POSITION_MARKET_TEXT);
        positionAverageText = intent.getExtras().getString(IntentConsts.POSITION_AVERAGE_TEXT);
        positionDailyText = intent.getExtras().getString(IntentConsts.POSITION_DAILY_TEXT);
        positionDailyColor = intent.getExtras().getString(IntentConsts.POSITION_DAILY_COLOR);
        positionOpenText = intent.getExtras().getString(IntentConsts.POSITION_OPEN_TEXT);
        positionOpenColor = intent.getExtras().getString(IntentConsts.POSITION_OPEN_COLOR);
    }

    public String getLeverage() {
        return leverage;
    }

    public String getPairId() {
        return pairId;
    }

    public String getPointValue() {
        return point_value;
    }

    public String getPointValueRaw() {
        return point_value_raw;
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    /**
     * Prefers the first loaded position's name, then the ARGS_POSITION_NAME argument, then an
     * empty string when there are no arguments.
     */
    public String getPositionsName() {
        if (positions != null && positions.size() > 0)
            return positions.get(0).getPositionName();
        else if (getArguments() != null)
            return getArguments().getString("ARGS_POSITION_NAME");
        else
            return "";
    }

    /**
     * Inflates and initialises only while rootView is null. listView is still null here, so header
     * and footer are inflated with no parent layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            footerView = inflater.inflate(R.layout.list_footer, listView, false);
            headerView = inflater.inflate(R.layout.position_item_header, listView, false);
            initUI();
        }
        return rootView;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.data_list_portfolios;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in refreshData, so no positions broadcast reaches this
        // fragment while it is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(positionsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests go out on every resume; refreshData does nothing while hidden, but
        // refreshInstrument has no such check.
        refreshInstrument();
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // send analytics screen name event
        Tracking analyticsTracker = new Tracking(getActivity());
        analyticsTracker.setScreenName("Instrument Positions").sendScreen();
    }

    /**
     * Registers the receiver before sending the request, so the reply cannot arrive before anyone
     * listens. A hidden fragment neither registers nor sends anything. The position type is always
     * OPEN, and the stored operation, leverage, point values and pair id go out under the
     * service's INTENT_ keys, not the argument keys.
     */
    protected void refreshData() {
        if (isHidden()) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaterex.investing.ACTION_GET_POSITIONS");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(positionsReceiver, filter);

        /* send service intent */
        Intent intent = new Intent("com.quaterex.investing.ACTION_GET_POSITIONS");
        intent.putExtra("portfolio_id", portfolioId);
        intent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", HoldingsFragment.ViewOptions.OPEN.getName());

        intent.putExtra("com.quaterex.investing.INTENT_POSITION_OPERATION", operation);
        intent.putExtra("com.quaterex.investing.INTENT_POSITION_LEVERAGE", leverage);
        intent.putExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE_RAW", point_value_raw);
        intent.putExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE", point_value);
        intent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", pairId);

        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }

    /**
     * getItemId returns the row index itself, and rows are bound through a view holder kept in
     * each row's tag.
     */
    private class PositionsAdapter extends BaseAdapter {
        ArrayList<PositionItemObject> positionValues;

        public PositionsAdapter(ArrayList<PositionItemObject> positionValues) {
            this.positionValues = positionValues;
        }

        @Override
        public int getCount() {
            return positionValues.size();
        }

        @Override
        public Object getItem(int position) {
            return positionValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row reuses its holder, so each field, symbol visibility and click listener is
         * set again on every bind, and nothing from the row's previous position is left behind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            PositionViewHolder holder;
            if (convertView == null) {
                vi = ((LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.position_item, null);
                holder = new PositionViewHolder();
                holder.mainInfo = (RelativeLayout) vi.findViewById(R.id.mainInfo);
                holder.positionName = (TextViewExtended) vi.findViewById(R.id.position_name);
                holder.positionMarket = (TextViewExtended) vi.findViewById(R.id.position_market);
                holder.positionSymbol = (TextViewExtended) vi.findViewById(R.id.position_symbol);
                holder.positionValue = (TextViewExtended) vi.findViewById(R.id.position_value);
                holder.positionPercentage = (TextViewExtended) vi.findViewById(R.id.position_percentage);
                holder.positionBuySellLabel = (TextViewExtended) vi.findViewById(R.id.buy_sell_label);
                holder.positionBuySellValue = (TextViewExtended) vi.findViewById(R.id.buy_sell_value);
                holder.positionDate = (TextViewExtended) vi.findViewById(com.quaterex.investingCN.R.id.date);
                holder.separator = vi.findViewById(R.id.separator);
                vi.setTag(holder);
            } else
                holder = (PositionViewHolder) vi.getTag();

            // Both branches set visibility, because a recycled row may still show the symbol and
            // separator from a row that had one.
            if(positionValues.get(position).getPositionSymbol().length()==0){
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

            // Set again on each bind, so a recycled row opens the position at its current index.
            // ARGS_REMOVE_FROM_BACK_STACK is true for fewer than three rows: two rows give true
            // and three give false.
            holder.mainInfo.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("ARGS_POSITION_ID", positions.get(position).getPositionId());
                bundle.putString("ARGS_POSITION_SYMBOL", positions.get(position).getPositionSymbol());
                bundle.putString("ARGS_POSITION_MARKET", positions.get(position).getPositionMarket());
                bundle.putString("ARGS_PORTFOLIO_ID", portfolioId);
                bundle.putString("ARGS_PAIR_ID", pairId);
                bundle.putBoolean("ARGS_REMOVE_FROM_BACK_STACK", positionValues.size() < 3);
                ((PortfolioContainer) getParentFragment()).showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, bundle);
            });


            return vi;
        }

        /**
         * Replaces the list reference and redraws; callers that keep their own reference must pass
         * the same list, as changeData does.
         */
        public void setNewData(ArrayList<PositionItemObject> positionValues) {
            this.positionValues = positionValues;
            notifyDataSetChanged();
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
     * A non-static inner class, so its value, colour and label getters read the fragment's current
     * selectedValuesItem and meta on each call while a row is drawn.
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

        public PositionItemObject(String positionName, String positionMarket, String positionSymbol, String positionCurrencySign,
                                  String positionOpenPl, String positionOpenPlPercentage, String positionOpenPlColor,
                                  String positionDailyPl, String positionDailyPlPercentage, String positionDailyPlColor,
                                  String positionId, String buySellLabel, String buySellValue, String buySellDate) {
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

        public String getPositionDailyPl() {
            return positionDailyPl;
        }

        public String getPositionDailyPlPercentage() {
            return positionDailyPlPercentage;
        }

        /**
         * The stored string must be a format Color.parseColor accepts, such as "#RRGGBB"; anything
         * else throws while the row is drawn.
         */
        public int getPositionOpenPlColor() {
            return Color.parseColor(positionOpenPlColor);
        }

        public int getPositionDailyPlColor() {
            return Color.parseColor(positionDailyPlColor);
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getBuySellLabelOriginal(){
            return buySellLabel;
        }

        /**
         * Only the exact string "BUY" maps to the BUY term; any other value, "buy" included, shows
         * SELL.
         */
        public String getBuySellLabel() {
            if (buySellLabel.equals("BUY"))
                return meta.getTerm(R.string.BUY);
            else
                return meta.getTerm(R.string.SELL);
        }

        public String getBuySellValue() {
            return buySellValue;
        }

        /**
         * The stored open time is in seconds and must be digits; it is multiplied by 1000 for
         * formatDate, so 60 becomes 60000 ms.
         */
        public String getBuySellDate() {
            return AppUtils.formatDate(Long.parseLong(buySellDate) * 1000, "MMM dd, yyyy");
        }

        /**
         * Html.fromHtml drops markup and decodes entities before the text is shown, so
         * "<b>5.20</b>" shows as "5.20".
         */
        public String getPositionValue() {
            if (selectedValuesItem == 0)
                return Html.fromHtml(getPositionDailyPl()).toString();
            else
                return Html.fromHtml(getPositionOpenPl()).toString();
        }

        /**
         * The value and the percentage of a row share the same colour for each mode: daily colour
         * for 0 and open colour for 1.
         */
        public int getPositionValueColor() {
            if (selectedValuesItem == 0)
                return getPositionDailyPlColor();
            else
                return getPositionOpenPlColor();
        }

        /**
         * The percentage strings are shown as stored, unlike the values above, which go through
         * Html.fromHtml.
         */
        public String getPositionPercentage() {
            if (selectedValuesItem == 0)
                return getPositionDailyPlPercentage();
            else
                return getPositionOpenPlPercentage();
        }

        public int getPositionPercentageColor() {
            if (selectedValuesItem == 0)
                return getPositionDailyPlColor();
            else
                return getPositionOpenPlColor();
        }
    }
}
