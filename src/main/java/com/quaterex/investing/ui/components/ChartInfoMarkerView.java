/*
 * Popup marker for an MPAndroidChart line chart that shows the date, actual value and forecast of
 * the event at a highlighted point. The chart calls refreshContent with the selected entry, and
 * the entry's x-index picks the event from the constructor's list, so that list must follow the
 * chart's x order. The offset methods place the popup using the chart's size.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;

import com.quaterex.investing.data.entities.HistoricEvent;
import com.quaterex.investing.data.enums.ArrowTypesEnum;
import com.quaterex.investingCN.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Date;
import java.util.List;

public class ChartInfoMarkerView extends MarkerView {

	private List<HistoricEvent> chartData;
	private String[] chartTranslations;
	private TextViewExtended date;
	private TextViewExtended actualValue;
	private TextViewExtended forecastValue;
	private LineChart mpChart;
	private LinearLayout actualLayout;
	private LinearLayout forecastLayout;

	public ChartInfoMarkerView(Context context, int layoutResource, String[] translations, List<HistoricEvent> data, LineChart mpChart) {
		super(context, layoutResource);
		chartTranslations = translations;
		chartData = data;
		this.mpChart = mpChart;
		date = ((TextViewExtended) findViewById(R.id.marker_date));
		actualValue = ((TextViewExtended) findViewById(R.id.marker_actual_value));
		forecastValue = ((TextViewExtended) findViewById(R.id.marker_forecast_value));
		actualLayout = ((LinearLayout) findViewById(R.id.marker_actual_layout));
		forecastLayout = ((LinearLayout) findViewById(R.id.marker_forecast_layout));
	}

	@Override
	public int getXOffset(float xpos) {
		if (xpos < mpChart.getWidth() / 2) {
			return -getWidth() + getWidth();
		}

		// In the right half of the chart, the popup is shifted left by its full width so that it
		// ends at the touched point.
		return -(getWidth());
	}

	@Override
	public int getYOffset(float ypos) {
		// Compares against half the chart's height.
		if (ypos < mpChart.getHeight() / 2) {
			// In the upper half, the popup is centred vertically on the point. For example, an 80
			// px popup gets -40 here, while lower points get -80 and sit fully above the point.
			return -(getHeight() / 2);
		}

		return -(getHeight());
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		HistoricEvent historicEvent = chartData.get(e.getXIndex());

		// The timestamp is in seconds but Date takes milliseconds, so 1,500,000,000 becomes
		// 1,500,000,000,000; the date is formatted in the device's default time zone.
		long timestampLong = (long) historicEvent.event_timestamp;
		timestampLong = timestampLong * 1000;
		String gmtTime = DateFormat.format("dd/MM/yyyy", new Date(timestampLong)).toString();

		date.setText(gmtTime);
		actualValue.setText(historicEvent.actual);
		ArrowTypesEnum eventType = ArrowTypesEnum.getByCode(historicEvent.show_arrow_direction);
		// Down arrows colour the value red and up arrows green, whatever the arrow's own colour.
		// When no type is found, the colour from the previous refresh stays.
		if (eventType != null) {

			switch (eventType) {
			case DOWN_RED:
			case DOWN_GREEN:
			case DOWN_BLUE:
				actualValue.setTextColor(Color.RED);
				break;
			case UP_RED:
			case UP_GREEN:
			case UP_BLUE:
				actualValue.setTextColor(Color.GREEN);
				break;

			case NEUTRAL:
			case NONE:
				actualValue.setTextColor(Color.BLACK);
				break;
			default:
				actualValue.setTextColor(Color.BLACK);
				break;
			}
		}
		forecastValue.setText(historicEvent.forecast);

		// An empty actual or forecast string hides its whole row instead of showing a blank label.
		actualLayout.setVisibility(historicEvent.actual.equals("") ? View.GONE : View.VISIBLE);
		forecastLayout.setVisibility(historicEvent.forecast.equals("") ? View.GONE : View.VISIBLE);
	}
}
