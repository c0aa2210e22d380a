/*
 * Fills a chart info panel for the point selected at a given index. updateCandleInfo shows open,
 * high, low and close plus the change from the previous close. updateAreaInfo shows the date,
 * close and change. Each one hides the other panel. All views are found once in the constructor.
 * The object observes the given lifecycle, and on ON_DESTROY it drops its view and application
 * references: showChartInfo and hideChartInfo check for null, but the update methods do not.
 */
package com.quaterex.investing.view.components;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.ColorUtil;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.model.ChartHighLowDataInterface;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * Glue to show info about Chart values
 */
public class OverviewChartInfo implements LifecycleObserver {
    private View chartInfoView;
    private View areaChartData;
    private TextViewExtended closeValueView;
    private TextViewExtended changeValuesView;
    private TextViewExtended changeValuesTextView;

    private View candleChartData;
    private TextViewExtended dateView;
    private TextViewExtended openView;
    private TextViewExtended closeView;
    private TextViewExtended highView;
    private TextViewExtended lowView;
    private TextViewExtended changeView;
    private TextViewExtended changeValueView;

    private BaseInvestingApplication application;
    /**
     * Used only for open, high, low and close. Change values always show 2 decimals.
     */
    private int decimalPlaces;

    public OverviewChartInfo(Lifecycle lifecycle, View rootView, BaseInvestingApplication application, int decimalPlaces){
        chartInfoView = rootView.findViewById(R.id.chart_info);
        areaChartData = rootView.findViewById(R.id.area_chart_data);
        closeValueView = (TextViewExtended) rootView.findViewById(R.id.close_value);
        changeValuesView = (TextViewExtended) rootView.findViewById(R.id.change_values);
        changeValuesTextView = (TextViewExtended) rootView.findViewById(R.id.change_values_text);

        candleChartData = rootView.findViewById(R.id.candle_chart_data);
        dateView = (TextViewExtended) rootView.findViewById(com.quaterex.investingCN.R.id.date);
        openView = (TextViewExtended) rootView.findViewById(R.id.open);
        closeView = (TextViewExtended) rootView.findViewById(R.id.close);
        highView = (TextViewExtended) rootView.findViewById(R.id.high);
        lowView = (TextViewExtended) rootView.findViewById(R.id.low);
        changeView = (TextViewExtended) rootView.findViewById(R.id.change);
        changeValueView = (TextViewExtended) rootView.findViewById(R.id.change_value);

        this.application = application;
        this.decimalPlaces = decimalPlaces;

        lifecycle.addObserver(this);
    }

    public void setDecimalPlaces(int value){
        this.decimalPlaces = value;
    }

    public void showChartInfo(){
        if(chartInfoView != null){
            chartInfoView.setVisibility(View.VISIBLE);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroyView(){
        // Releases the views and application so they are not held after the owner is destroyed.
        chartInfoView = null;
        areaChartData = null;
        changeValuesView = null;
        closeValueView = null;
        dateView = null;
        candleChartData = null;
        openView = null;
        closeView = null;
        highView = null;
        lowView = null;
        changeView = null;
        changeValueView = null;
        application = null;
    }

    /**
     * Every series in mChartData is indexed by position and its entries are cast to Number, so
     * position must be valid in every series used.
     */
    public void updateCandleInfo(MetaDataHelper metaData, ChartHighLowDataInterface mChartData, int position){
        areaChartData.setVisibility(View.GONE);
        candleChartData.setVisibility(View.VISIBLE);
        chartInfoView.requestFocus();

        openView.setText(AppUtils.formatNumber(application, (Number) mChartData.getOpen().get(position), decimalPlaces));
        highView.setText(AppUtils.formatNumber(application, (Number) mChartData.getHigh().get(position), decimalPlaces));
        lowView.setText(AppUtils.formatNumber(application, (Number) mChartData.getLow().get(position), decimalPlaces));

        //Make Change values
        float change;
        float changePercentage;
        int color;

        // The first point has no previous close, so the change shows "-". The close color is the
        // down color when the first close is positive and the up color otherwise, and the change
        // views keep their earlier colors.
        if (position == 0) {
            changeView.setText("-");
            changeValueView.setText("-");
            if (((Number) mChartData.getClose().get(0)).floatValue() > 0) {
                color = ColorUtil.parseColor(metaData.getSetting(R.string.candle_down_color));
            } else {
                color = ColorUtil.parseColor(metaData.getSetting(R.string.candle_up_color));
            }
        } else {
            // This is close[position] - close[position - 1]. Example: a previous close of 100 and
            // a close of 98 give change -2 and -2%, shown in the down color. A previous close of 0
            // makes the percentage infinite or NaN, which new BigDecimal rejects with
            // NumberFormatException.
            change = (((Number) mChartData.getClose().get(position - 1)).floatValue() -
                    ((Number) mChartData.getClose().get(position)).floatValue()) * -1;
            changePercentage = change / ((Number) mChartData.getClose().get(position - 1)).floatValue() * 100;
            if (change < 0) {
                color = ColorUtil.parseColor(metaData.getSetting(R.string.candle_down_color));
            } else {
                color = ColorUtil.parseColor(metaData.getSetting(R.string.candle_up_color));
            }
            // new BigDecimal(float) uses the exact binary value, and setScale(2, DOWN) truncates
            // toward zero, so -1.987 becomes -1.98. These strings are not localized.
            BigDecimal valueBigDecimal = new BigDecimal(change).setScale(2, RoundingMode.DOWN);
            changeValueView.setText(valueBigDecimal.toString());
            changeValueView.setTextColor(color);
            valueBigDecimal = new BigDecimal(changePercentage).setScale(2, RoundingMode.DOWN);
            changeView.setText(valueBigDecimal.toString().concat("%"));
            changeView.setTextColor(color);
        }

        closeView.setText(AppUtils.formatNumber(application, (Number) mChartData.getClose().get(position), decimalPlaces));
        closeView.setTextColor(color);

        //Set correct font color respective to the current theme
        highView.setTextColor(highView.getContext().getResources().getColor(R.color.oppositeColorAsTheme));
    }

    public void updateAreaInfo(MetaDataHelper metaData, ChartHighLowDataInterface mChartData, int position, boolean isIntraday){
        areaChartData.setVisibility(View.VISIBLE);
        candleChartData.setVisibility(View.GONE);
        chartInfoView.requestFocus();


        // Intraday points show the time as well as the date.
        dateView.setText(AppUtils.formatDate(((Date) mChartData.getDate().get(position)).getTime(), isIntraday ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy"));

        //Make Change values
        float change;
        float changePercentage;
        String changeValuesString;
        if (position != 0) {
            change = (((Number) mChartData.getClose().get(position - 1)).floatValue() -
                    ((Number) mChartData.getClose().get(position)).floatValue()) * -1;
            changePercentage = change / ((Number) mChartData.getClose().get(position - 1)).floatValue() * 100;
        } else {
            // The first point counts as zero change, so it gets the up color.
            change = changePercentage = 0;
        }

        int color;
        if (change < 0) {
            color = ColorUtil.parseColor(metaData.getSetting(R.string.candle_down_color));
        } else {
            color = ColorUtil.parseColor(metaData.getSetting(R.string.candle_up_color));
        }

        // Both numbers are truncated to 2 decimals, localized, and placed into the
        // chart_info_value format string, with "%" added to the percentage.
        changeValuesString = changeValuesView.getContext().getString(R.string.chart_info_value,
                AppUtils.localizeNumber(application, new BigDecimal(change).setScale(2, RoundingMode.DOWN).toString()),
                AppUtils.localizeNumber(application, new BigDecimal(changePercentage).setScale(2, RoundingMode.DOWN).toString().concat("%")));

        changeValuesTextView.setText(metaData.getTerm(R.string.change) + "(%)");

        closeValueView.setText(AppUtils.formatNumber(application, (Number) mChartData.getClose().get(position), decimalPlaces));
        closeValueView.setTextColor(color);

        changeValuesView.setText(changeValuesString);
        changeValuesView.setTextColor(color);
    }

    public void hideChartInfo(){
        if(chartInfoView != null){
            chartInfoView.setVisibility(View.GONE);
        }
    }
}
