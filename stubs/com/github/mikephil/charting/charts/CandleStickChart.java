// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). A candlestick chart: each candle's shadow from low to high and its body from
// open to close, in the increasing, decreasing or neutral colour and style of its data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

/**
 * Each candle is drawn here without a separate renderer: the shadow line in the data set's shadow
 * colour, then the body at least one pixel tall, so an equal open and close still shows as a
 * neutral-coloured stroke.
 */
public class CandleStickChart extends BarLineChartBase<CandleData> {

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        float slot = slotWidth();
        for (ICandleDataSet set : mData.getDataSets()) {
            CandleDataSet style = set instanceof CandleDataSet ? (CandleDataSet) set : null;
            YAxis.AxisDependency dep = set.getAxisDependency();
            float bodyWidth = mWidth > 0 ? mWidth : slot * 0.7f;
            for (CandleEntry e : set.getYVals()) {
                float x = xPixel(e.getXIndex());
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(style != null ? style.getShadowColor() : set.getColor(0));
                paint.setStrokeWidth(style != null ? style.getShadowWidth() : 1f);
                canvas.drawLine(x, yPixel(e.getHigh(), dep), x, yPixel(e.getLow(), dep), paint);
                float open = yPixel(e.getOpen(), dep);
                float close = yPixel(e.getClose(), dep);
                if (style != null) {
                    if (e.getClose() > e.getOpen()) {
                        paint.setColor(style.getIncreasingColor());
                        paint.setStyle(style.getIncreasingPaintStyle());
                    } else if (e.getClose() < e.getOpen()) {
                        paint.setColor(style.getDecreasingColor());
                        paint.setStyle(style.getDecreasingPaintStyle());
                    } else {
                        paint.setColor(style.getNeutralColor());
                    }
                }
                canvas.drawRect(x - bodyWidth / 2f, Math.min(open, close), x + bodyWidth / 2f,
                        Math.max(Math.max(open, close), Math.min(open, close) + 1f), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);
    }
}
