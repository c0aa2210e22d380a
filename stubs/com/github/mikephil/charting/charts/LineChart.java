// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). A line chart: each line data set is drawn as a polyline through its entries,
// filled down to its fill line (FillFormatter, else the axis minimum) when filling is on, with circles when on.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    /**
     * No value labels are drawn at the points, unlike MPAndroidChart, which draws them when a
     * set's value drawing is on.
     */
    @Override
    protected void drawDataSets(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            YAxis.AxisDependency dep = set.getAxisDependency();
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = xPixel(e.getXIndex());
                float y = yPixel(e.getVal(), dep);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            LineDataSet style = set instanceof LineDataSet ? (LineDataSet) set : null;
            if (style != null && style.isDrawFilledEnabled()) {
                float fillValue = style.getFillFormatter() != null
                        ? style.getFillFormatter().getFillLinePosition(set, this)
                        : getAxis(dep).getAxisMinimum();
                float fillY = yPixel(fillValue, dep);
                Path fill = new Path(line);
                fill.lineTo(xPixel(entries.get(entries.size() - 1).getXIndex()), fillY);
                fill.lineTo(xPixel(entries.get(0).getXIndex()), fillY);
                fill.close();
                Drawable drawable = style.getFillDrawable();
                if (drawable != null) {
                    int save = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(style.getFillColor());
                    paint.setAlpha(style.getFillAlpha());
                    canvas.drawPath(fill, paint);
                    paint.setAlpha(255);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(style != null ? style.getLineWidth() * getResources().getDisplayMetrics().density : 2f);
            canvas.drawPath(line, paint);
            paint.setStrokeWidth(0f);
            paint.setStyle(Paint.Style.FILL);
            if (style != null && style.isDrawCirclesEnabled()) {
                float r = style.getCircleRadius() * getResources().getDisplayMetrics().density;
                for (Entry e : entries) {
                    float x = xPixel(e.getXIndex());
                    float y = yPixel(e.getVal(), dep);
                    paint.setColor(style.getCircleColor());
                    canvas.drawCircle(x, y, r, paint);
                    if (style.isDrawCircleHoleEnabled()) {
                        paint.setColor(style.getCircleColorHole());
                        canvas.drawCircle(x, y, r / 2f, paint);
                    }
                }
            }
        }
    }
}
