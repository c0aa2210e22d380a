/*
 * Draws a full-screen coaching overlay that dims everything above viewY and below viewHeight,
 * leaving that band clear, then draws a rounded callout with HTML text above the band and another
 * below it, each with a pointer triangle. setView fills the position and texts that onDraw reads,
 * turning % markers into bold tags. Text widths are capped at the screen width, and text is
 * shifted by 20 px, to the left instead of the right when the app is right-to-left.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.utils.Utils;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investingCN.R;

public class ShowCaseView extends RelativeLayout {

    private String topText;
    private String bottomText;
    private float viewY;
    private int viewHeight;
    private int screenWidth;
    private InvestingApplication mApp;

    public ShowCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // ViewGroups skip onDraw by default; without this call the overlay would never be painted.
        setWillNotDraw(false);
        // Widths come from the whole display rather than from this view's own size.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        mApp = (InvestingApplication) context.getApplicationContext();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.BLACK);
        bgPaint.setAlpha(100);
        bgPaint.setStyle(Paint.Style.FILL);

        TextPaint topTextPaint = new TextPaint();
        topTextPaint.setColor(Color.WHITE);
        topTextPaint.setStyle(Paint.Style.FILL);
        topTextPaint.setTextSize(Utils.convertDpToPixel(14));

        // Measure the text.
        int maxWidth = Utils.calcTextWidth(topTextPaint, topText);
        // Caps the text width at the screen width, e.g. text 1200 px wide on a 1080 px screen is
        // laid out 1080 px wide and wraps.
        maxWidth = maxWidth > screenWidth ? screenWidth : maxWidth;

        StaticLayout layout;
        // StaticLayout.Builder exists from API 23; older devices use the constructor with normal
        // alignment and no extra line spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(Html.fromHtml(topText), 0, Html.fromHtml(topText).length(), topTextPaint, maxWidth).build();
        } else {
            layout = new StaticLayout(Html.fromHtml(topText), 0, Html.fromHtml(topText).length(), topTextPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }

        Paint bgShowCase = new Paint();
        bgShowCase.setStyle(Paint.Style.FILL);
        bgShowCase.setColor(ContextCompat.getColor(getContext(), R.color.show_case_bg_color));

        // The callout ends 20 px below viewY and starts 20 px above the text, e.g. viewY 400 and
        // text height 60 give a box from 320 to 420.
        float top = viewY - layout.getHeight() - 20;
        RectF rect = new RectF(10, top, maxWidth, viewY + 20);

        // Draw the background of the entire screen.
        canvas.drawRect(new Rect(0, 0, screenWidth, (int) viewY), bgPaint);
        // The two dimmed rectangles cover above viewY and below viewHeight, so the band between
        // them stays undimmed.
        canvas.drawRect(new Rect(0, viewHeight, screenWidth, Resources.getSystem().getDisplayMetrics().heightPixels), bgPaint);

        // Draw the background the text.
        canvas.drawRoundRect(rect, 10, 10, bgShowCase);

        // Draw the triangle pointing to the upper viewport.
        Path path = new Path();
        // The triangle's points are placed relative to maxWidth, so it sits near the right edge of
        // the top callout.
        path.moveTo(maxWidth - 60, viewY + layout.getHeight() + 20);
        path.lineTo(maxWidth - 20, viewY - layout.getHeight() + 20 + 30);
        path.lineTo(maxWidth - 100, viewY - layout.getHeight() + 20 + 20);
        path.close();

        canvas.drawPath(path, bgShowCase);

        // Draw the text itself.
        canvas.save();
        // Text starts at viewY minus its own height, so its last line ends at viewY inside the
        // callout.
        canvas.translate(mApp.isRtl() ? -20 : 20, viewY - layout.getHeight());
        layout.draw(canvas);
        canvas.restore();

        // Draw the triangle pointing to the lower viewport.
        path.moveTo(80, viewHeight - 30);
        path.lineTo(40, viewHeight + 20);
        path.lineTo(120, viewHeight + 20);
        path.close();

        canvas.drawPath(path, bgShowCase);

        TextPaint bottomPaint = new TextPaint();
        bottomPaint.setColor(Color.WHITE);
        bottomPaint.setStyle(Paint.Style.FILL);
        bottomPaint.setTextSize(Utils.convertDpToPixel(14));

        maxWidth = Utils.calcTextWidth(bottomPaint, bottomText);
        maxWidth = maxWidth > screenWidth ? screenWidth : maxWidth;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(Html.fromHtml(bottomText), 0, Html.fromHtml(bottomText).length(), bottomPaint, maxWidth).build();
        } else {
            layout = new StaticLayout(Html.fromHtml(bottomText), 0, Html.fromHtml(bottomText).length(), bottomPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }

        // The bottom callout starts at viewHeight and is 40 px taller than its text, giving 20 px
        // of padding above and below.
        RectF bottomRect = new RectF(10, viewHeight, maxWidth, viewHeight + layout.getHeight() + 40);

        // Draw the background of the text.
        canvas.drawRoundRect(bottomRect, 10, 10, bgShowCase);

        // Draw the text.
        canvas.save();
        // The 20 px downward shift matches the top padding of the box above.
        canvas.translate(mApp.isRtl() ? -20 : 20, viewHeight + 20);
        layout.draw(canvas);
        canvas.restore();
    }

    public void setView(int y, String topText, String bottomText) {

        this.viewY = y;

        // viewHeight is the lower edge of the clear band: viewY plus 200 dp in pixels, e.g. viewY
        // 300 with 200 dp equal to 600 px gives 900.
        this.viewHeight = (int) (viewY + Utils.convertDpToPixel(50 + 150));
        // The first % becomes <b> and every later % becomes </b>, so "Tap %here% now" becomes "Tap
        // <b>here</b> now".
        this.topText = topText.replaceFirst("%", "<b>").replace("%", "</b>");
        // Only the first four % are replaced, alternating open and close tags, which allows two
        // bold spans; any further % stays as a literal.
        this.bottomText = bottomText.replaceFirst("%", "<b>").replaceFirst("%", "</b>").replaceFirst("%", "<b>").replaceFirst("%", "</b>");
    }
}
