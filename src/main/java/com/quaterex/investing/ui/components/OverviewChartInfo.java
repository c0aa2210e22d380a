package com.quaterex.investing.ui.components;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.ChartHighLowDataInterface;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.utilities.misc.HexColorValidator;
import com.quaterex.investingCN.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A class use to show information about the current chart data
 */
public class OverviewChartInfo implements LifecycleObserver {

	/**
	 * Shows the values at the selected chart point in the top bar. One of two containers is
	 * visible: area (close and change) or candle (OHLC). View references are dropped on
	 * ON_DESTROY.
	 */
	private View parent;

	private View areaChartContainer;
	private TextViewExtended areaCloseValue;
	private TextViewExtended areaChangeValue;
	private TextViewExtended areaChangeValuesText;

	private View candleChartContainer;
	private TextViewExtended date;
	private TextViewExtended open;
	private TextViewExtended close;
	private TextViewExtended high;
	private TextViewExtended low;
	private TextViewExtended change;
	private TextViewExtended changeValue;
	private int decimalDigits;

	private InvestingApplication mApp;

	/**
	 * Releases views and the application reference when the lifecycle owner is destroyed. Any
	 * set...ToView call after this would hit null fields.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void destroyView() {

		parent = null;
		areaChartContainer = null;
		areaChangeValue = null;
		areaCloseValue = null;
		date = null;
		candleChartContainer = null;
		open = null;
		close = null;
		high = null;
		low = null;
		change = null;
		changeValue = null;
		mApp = null;
	}

	/**
	 * Registers itself on the lifecycle so destroyView runs automatically.
	 */
	public OverviewChartInfo(Lifecycle lifecycle, View topContainer, InvestingApplication app, int decimalDigits) {
		parent = topContainer.findViewById(R.id.chart_info);

		areaChartContainer = topContainer.findViewById(R.id.area_chart_data);
		areaCloseValue = (TextViewExtended) topContainer.findViewById(R.id.close_value);
		areaChangeValue = (TextViewExtended) topContainer.findViewById(R.id.change_values);
		areaChangeValuesText = (TextViewExtended) topContainer.findViewById(R.id.change_values_text);

		candleChartContainer = topContainer.findViewById(R.id.candle_chart_data);
		date = (TextViewExtended) topContainer.findViewById(R.id.date);
		open = (TextViewExtended) topContainer.findViewById(R.id.open);
		close = (TextViewExtended) topContainer.findViewById(R.id.close);
		high = (TextViewExtended) topContainer.findViewById(R.id.high);
		low = (TextViewExtended) topContainer.findViewById(R.id.low);
		change = (TextViewExtended) topContainer.findViewById(R.id.change);
		changeValue = (TextViewExtended) topContainer.findViewById(R.id.change_value);
		mApp = app;
		this.decimalDigits = decimalDigits;

		lifecycle.addObserver(this);
	}

	public void updateDecimalDigits(int decimalDigits) {
		this.decimalDigits = decimalDigits;
	}

	/**
	 * hiding the top bar chart info
	 */
	public void hide() {
		if (parent != null) {
			parent.setVisibility(View.GONE);
		}
	}

	/**
	 * showing the top bar chart info
	 */
	public void show() {
		if (parent != null) {
			parent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Parse area chart data to textFields shown in the parent view
	 * @param metaDataHelper parent instance of metaDataHelper
	 * @param areaChartData data to set
	 * @param index index to use in parsing from the areaChartData
	 * @param showTime flag idicating if the chart contains times on it
	 */
	public void setAreaChartDataToView(MetaDataHelper metaDataHelper, ChartHighLowDataInterface areaChartData, int index, boolean showTime) {
		// index must be valid for the date and close lists. Change is measured against the
		// previous point.
		areaChartContainer.setVisibility(View.VISIBLE);
		candleChartContainer.setVisibility(View.GONE);
		// for dissolving the focus from graph view
		parent.requestFocus();

		date.setText(AppUtils.formatDate((areaChartData.getDate().get(index).getTime()), showTime ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy"));
		float changeValue;
		float changePercent;

		// The first point has no predecessor, so change is shown as 0 and colored with the up
		// color.
		if (index == 0) {
			changeValue = 0;
			changePercent = 0;
		} else {
			// Subtracting and then negating gives current minus previous. For example, previous
			// 100 and current 105 give 5, and 5 / 100 * 100 = 5%.
			changeValue = areaChartData.getClose().get(index - 1).floatValue() - areaChartData.getClose().get(index).floatValue();
			changeValue *= -1;
			changePercent = changeValue / areaChartData.getClose().get(index - 1).floatValue() * 100;
		}

		// Negative change uses the down color. Zero or positive change uses the up color.
		int fontColor = HexColorValidator.parseColor(
				changeValue < 0 ?
						metaDataHelper.getSetting(R.string.candle_down_color) :
						metaDataHelper.getSetting(R.string.candle_up_color));

		// RoundingMode.DOWN truncates toward zero, so -1.239 becomes "-1.23" rather than "-1.24".
		String changeStringText = areaChangeValue.getContext().getString(R.string.chart_info_value,
				AppUtils.localizeNumber(mApp,
						new BigDecimal(changeValue).setScale(2, RoundingMode.DOWN).toString()),
				AppUtils.localizeNumber(mApp,
						new BigDecimal(changePercent).setScale(2, RoundingMode.DOWN).toString() + "%"));

		areaChangeValuesText.setText(metaDataHelper.getTerm(R.string.change) + "(%)");
		areaCloseValue.setText(AppUtils.formatNumber(mApp, areaChartData.getClose().get(index), decimalDigits));
		areaCloseValue.setTextColor(fontColor);
		areaChangeValue.setText(changeStringText);
		areaChangeValue.setTextColor(fontColor);
	}

	/**
	 * Parse candle chart data to textFields shown in the parent view
	 * @param metaDataHelper parent instance of metaDataHelper
	 * @param candleChartData data to set
	 * @param index index to use in parsing from the candleChartData
	 */
	public void setCandleChartDataToView(MetaDataHelper metaDataHelper, ChartHighLowDataInterface candleChartData, int index) {
		areaChartContainer.setVisibility(View.GONE);
		candleChartContainer.setVisibility(View.VISIBLE);
		// for dissolving the focus from graph view
		parent.requestFocus();

		open.setText(AppUtils.formatNumber(mApp, candleChartData.getOpen().get(index), decimalDigits));
		high.setText(AppUtils.formatNumber(mApp, candleChartData.getHigh().get(index), decimalDigits));
		low.setText(AppUtils.formatNumber(mApp, candleChartData.getLow().get(index), decimalDigits));

		int fontColor;
		// No previous close exists, so change fields show "-". The close color is the up color,
		// as in the area view.
		if (index == 0) {
			change.setText("-");
			changeValue.setText("-");
			fontColor = HexColorValidator.parseColor(metaDataHelper.getSetting(R.string.candle_up_color));
		} else {
			// Same current-minus-previous change as the area chart. These values are not
			// localized, unlike the area view.
			float changeValue = candleChartData.getClose().get(index - 1).floatValue() - candleChartData.getClose().get(index).floatValue();
			changeValue *= -1;
			float changePercent = changeValue / (candleChartData.getClose().get(index - 1)).floatValue() * 100;

			fontColor = HexColorValidator.parseColor(changeValue < 0 ? metaDataHelper.getSetting(R.string.candle_down_color) : metaDataHelper.getSetting(R.string.candle_up_color));

			this.changeValue.setText((new BigDecimal(changeValue).setScale(2, RoundingMode.DOWN).toString()));
			this.changeValue.setTextColor(fontColor);
			change.setText((new BigDecimal(changePercent).setScale(2, RoundingMode.DOWN)).toString() + "%");
			change.setTextColor(fontColor);
		}

		close.setText(AppUtils.formatNumber(mApp, candleChartData.getClose().get(index), decimalDigits));
		close.setTextColor(fontColor);
		// The high text always uses a fixed color regardless of direction.
		high.setTextColor(high.getContext().getResources().getColor(R.color.c201));
	}

}
