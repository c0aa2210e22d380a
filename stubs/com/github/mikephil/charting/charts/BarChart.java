// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). A bar chart: at each x slot the data sets' bars stand side by side (the group
// space and bar space leave gaps), from the axis minimum (or zero when inside the range) to the value. Options
// for value placement and bar shadows are kept. Forecast sets are outlined in the slot of the bar set with the
// same index, in that set's colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        int sets = mData.getDataSetCount();
        if (sets == 0) {
            return;
        }
        float slot = slotWidth();
        float groupWidth = slot * (1f - Math.min(0.9f, mData.getGroupSpace() / (sets + 1)));
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            YAxis axis = getAxis(set.getAxisDependency());
            float base = Math.max(axis.getAxisMinimum(), Math.min(0f, axis.getAxisMaximum()));
            float space = set instanceof BarDataSet ? ((BarDataSet) set).getBarSpace() : 0.15f;
            float barWidth = mWidth > 0 ? mWidth : groupWidth / sets * (1f - space);
            for (BarEntry e : set.getYVals()) {
                float center = xPixel(e.getXIndex()) - groupWidth / 2f + groupWidth / sets * (s + 0.5f);
                float top = yPixel(e.getVal(), set.getAxisDependency());
                float bottom = yPixel(base, set.getAxisDependency());
                paint.setColor(set.getColor(e.getXIndex()));
                canvas.drawRect(center - barWidth / 2f, Math.min(top, bottom), center + barWidth / 2f, Math.max(top, bottom), paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        List<IBarDataSet> forecasts = mData.getForecastDataSets();
        for (int s = 0; s < forecasts.size(); s++) {
            IBarDataSet set = forecasts.get(s);
            int slotIndex = Math.min(s, sets - 1);
            YAxis axis = getAxis(set.getAxisDependency());
            float base = Math.max(axis.getAxisMinimum(), Math.min(0f, axis.getAxisMaximum()));
            float space = set instanceof BarDataSet ? ((BarDataSet) set).getBarSpace() : 0.15f;
            float barWidth = mWidth > 0 ? mWidth : groupWidth / sets * (1f - space);
            paint.setColor(mData.getDataSets().get(slotIndex).getColor(0));
            for (BarEntry e : set.getYVals()) {
                float center = xPixel(e.getXIndex()) - groupWidth / 2f + groupWidth / sets * (slotIndex + 0.5f);
                float top = yPixel(e.getVal(), set.getAxisDependency());
                float bottom = yPixel(base, set.getAxisDependency());
                canvas.drawRect(center - barWidth / 2f, Math.min(top, bottom), center + barWidth / 2f, Math.max(top, bottom), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
