/*
 * Chart marker that shows the date, actual value and forecast of the historic event under a
 * highlighted point. refreshContent maps the entry's x index into the event list given at
 * construction, so that list must line up with the chart's entries. The offset methods place the
 * marker so it stays within the chart.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import com.quaterex.investingCN.R;
import com.quaterex.investing_base.model.ArrowTypesEnum;
import com.quaterex.investing_base.model.entities.HistoricEvent;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;

import java.util.Date;
import java.util.List;

public class ChartInfoMarkerView extends MarkerView {

	private TextViewExtended actualValueView;
	private TextViewExtended forecastValueView;
	private TextViewExtended dateView;

	private List<HistoricEvent> events;

	private LinearLayout actualLayout;
	private LinearLayout forecastLayout;
	private LineChart chart;

	public ChartInfoMarkerView(Context context, int layoutResource, String[] dates, List<HistoricEvent> events, LineChart chart) {
		super(context, layoutResource);
		this.events = events;
		this.chart = chart;

		dateView = (TextViewExtended) findViewById(R.id.marker_date);
		actualValueView = (TextViewExtended) findViewById(R.id.marker_actual_value);
		forecastValueView = (TextViewExtended) findViewById(R.id.marker_forecast_value);
		actualLayout = (LinearLayout) findViewById(R.id.marker_actual_layout);
		forecastLayout = (LinearLayout) findViewById(R.id.marker_forecast_layout);
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		HistoricEvent event = events.get(e.getXIndex());

		// The cast applies before the multiplication, so seconds become milliseconds in long
		// arithmetic: 1,600,000,000 s gives 1,600,000,000,000 ms, beyond the int range.
		long timestamp = (long) event.event_timestamp * 1000;

		String newTimestamp = DateFormat.format("dd/MM/yyyy", new Date(timestamp)).toString();

		dateView.setText(newTimestamp);
		actualValueView.setText(event.actual);
		ArrowTypesEnum type = ArrowTypesEnum.getByCode(event.show_arrow_direction);
		// Downward arrows colour the actual value red, upward arrows green and the rest black; an
		// unknown code leaves the colour from the previous refresh.
		if (type != null) {
			switch (type) {
				case DOWN_RED:
				case DOWN_GREEN:
				case DOWN_BLUE: {
					actualValueView.setTextColor(Color.RED);
					break;
				}
				case UP_RED:
				case UP_GREEN:
				case UP_BLUE: {
					actualValueView.setTextColor(Color.GREEN);
					break;
				}
				case NEUTRAL:
				case NONE: {
					actualValueView.setTextColor(Color.BLACK);
					break;
				}
				default: {
					actualValueView.setTextColor(Color.BLACK);
					break;
				}
			}
		}
		forecastValueView.setText(event.forecast);

		// An empty actual or forecast string hides its row.
		if (event.actual.equals("")) {
			actualLayout.setVisibility(View.GONE);
		} else {
			actualLayout.setVisibility(View.VISIBLE);
		}

		if (event.forecast.equals("")) {
			forecastLayout.setVisibility(View.GONE);
		} else {
			forecastLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public int getYOffset(float pivotY) {
		// In the upper half the marker is centred on the point; otherwise it sits fully above it.
		// For a 400 px chart and a 100 px marker, pivot 150 gives -50 and pivot 300 gives -100.
		if (pivotY < chart.getHeight() / 2)
			return -getHeight() / 2;
		else
			return -getHeight();
	}

	@Override
	public int getXOffset(float pivotX) {
		// The left-half offset works out to 0, so in the left half the marker extends to the right
		// of the point, and in the right half it ends at the point.
		if (pivotX < chart.getWidth() / 2)
			return -getWidth() + getWidth();
		else
			return -getWidth();
	}
}
