/*
 * Draws a two-part coach-mark overlay. It dims the screen above anchorY and below lowerY, leaving
 * a clear 200 dp band between them. For each of two messages it draws a blue rounded bubble with a
 * pointer triangle. setMessages must run before the first draw, because onDraw lays out topText
 * and bottomText and reads the positions it stores. Text is rendered from simple HTML, with %
 * markers in the messages turned into bold tags.
 */
package com.quaterex.investing.view.components;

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

import com.github.mikephil.charting.utils.Utils;

import com.quaterex.investing_base.BaseInvestingApplication;

public class ShowCaseView extends RelativeLayout {
	private float anchorY;
	private String bottomText;
	private int lowerY;
	private int screenWidth;
	private BaseInvestingApplication app;

	private String topText;

	public ShowCaseView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
		// Widths come from the system display metrics, not from this view's measured size.
		screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		app = (BaseInvestingApplication) context.getApplicationContext();
	}

	/**
	 * lowerY is set 200 dp below anchorY. In topText the first % becomes <b> and every later %
	 * becomes </b>, so "Tap %here% now" gives "Tap <b>here</b> now". In bottomText only the first
	 * four % are replaced, alternating, so "%A% and %B%" gives "<b>A</b> and <b>B</b>" and a fifth
	 * % stays literal. Both texts must be non-null.
	 */
	public void setMessages(int anchorY, String topText, String bottomText) {
		this.anchorY = anchorY;
		lowerY = (int) (anchorY + Utils.convertDpToPixel(200));
		this.topText = topText.replaceFirst("%", "<b>").replace("%", "</b>");
		this.bottomText = bottomText.replaceFirst("%", "<b>").replaceFirst("%", "</b>").replaceFirst("%", "<b>")
				.replaceFirst("%", "</b>");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
		// darker gray
		backgroundPaint.setAlpha(100);
		backgroundPaint.setStyle(Paint.Style.FILL);

		TextPaint textPaint = new TextPaint();
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(Utils.convertDpToPixel(14));
		// Width of the topText string as stored, including its bold tags, capped at the screen
		// width; it serves both as the wrap width and as the bubble's right edge.
		int maxWidth = Utils.calcTextWidth(textPaint, topText);
		if(maxWidth > screenWidth){
			maxWidth = screenWidth;
		}

		StaticLayout temp;
		// StaticLayout.Builder exists from API 23; older devices use the constructor with the same
		// settings: normal alignment, line spacing multiplier 1 and no extra spacing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			temp = StaticLayout.Builder.obtain(Html.fromHtml(topText), 0, Html.fromHtml(topText).length(), textPaint, maxWidth)
					.build();
		} else {
			temp = new StaticLayout(Html.fromHtml(topText), 0, Html.fromHtml(topText).length(), textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f,
					0.0f, false);
		}


		Paint background = new Paint();
		background.setStyle(Paint.Style.FILL);
		background.setColor(Color.parseColor("#4f9fee"));
		// The text is drawn from anchorY minus its height down to anchorY, so this rect adds 20 px
		// of padding above and below it, starting 10 px from the left.
		RectF rect = new RectF(10, anchorY - temp.getHeight() - 20, maxWidth, anchorY + 20);
		// fill the background
		canvas.drawRect(new Rect(0, 0, screenWidth, (int) anchorY), backgroundPaint);
		canvas.drawRect(new Rect(0, lowerY, screenWidth, Resources.getSystem().getDisplayMetrics().heightPixels), backgroundPaint);
		canvas.drawRoundRect(rect, 10, 10, background);

		Path triangle = new Path();

		// Starting point
		triangle.moveTo(maxWidth - 60, anchorY + temp.getHeight() + 20);
		// Left point
		triangle.lineTo(maxWidth - 20, anchorY - temp.getHeight() + 50);
		// Second point
		triangle.lineTo(maxWidth - 100, anchorY - temp.getHeight() + 40);

		triangle.close();
		canvas.drawPath(triangle, background);

		// draw text roundrect
		canvas.save();
		// Shifts the text 20 px right, or 20 px left when the app is in RTL mode.
		canvas.translate(app.isRtl() ? -20 : 20, anchorY - temp.getHeight());
		temp.draw(canvas);
		canvas.restore();

		// The lower pointer has its apex at x 80, 30 px above lowerY, and a base from x 40 to 120
		// at 20 px below lowerY, so it overlaps the top of the lower bubble.
		triangle.moveTo(80, lowerY - 30);
		triangle.lineTo(40, lowerY + 20);
		triangle.lineTo(120, lowerY + 20);

		triangle.close();
		canvas.drawPath(triangle, background);

		TextPaint textPaint2 = new TextPaint();
		textPaint2.setColor(Color.WHITE);
		textPaint2.setStyle(Paint.Style.FILL);
		textPaint2.setTextSize(Utils.convertDpToPixel(14));
		int maxWidth2 = Utils.calcTextWidth(textPaint2, bottomText);
		if(maxWidth2 > screenWidth){
			maxWidth2 = screenWidth;
		}
		StaticLayout temp2;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			temp2 = StaticLayout.Builder.obtain(Html.fromHtml(bottomText), 0, Html.fromHtml(bottomText).length(), textPaint2, maxWidth2)
					.build();
		} else{
			temp2 = new StaticLayout(Html.fromHtml(bottomText), 0, Html.fromHtml(bottomText).length(), textPaint2, maxWidth2, Layout.Alignment.ALIGN_NORMAL, 1.0f,
				0.0f, false);
		}
		// The text is translated to lowerY + 20, and the bubble ends 40 px below lowerY plus the
		// text height, giving 20 px padding above and below it.
		RectF rect2 = new RectF(10, lowerY, maxWidth2, lowerY + temp2.getHeight() + 40);
		canvas.drawRoundRect(rect2, 10, 10, background);
		// draw text roundrect
		canvas.save();
		canvas.translate(app.isRtl() ? -20 : 20, lowerY + 20);
		temp2.draw(canvas);
		canvas.restore();
	}
}
