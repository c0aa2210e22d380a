/*
 * A compound view with a label and a value text view, both inflated once from a layout into this
 * LinearLayout. The XML constructor applies size, color and font code from styled attributes to
 * both texts. The setLabelAndValue overloads set the texts and optionally colors. The
 * five-argument overload also sets sizes picked by screen density and fixed Roboto Regular and
 * Bold fonts. Every overload goes through an init that inflates only when rootView is still null.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaterex.investing.StyleableAttributes;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;

public class LabelValueView extends LinearLayout {
	private TextViewExtended label;
	private TextViewExtended value;
	/**
	 * A non-null value shows that the layout has been inflated; each init checks it so the layout
	 * is inflated only once.
	 */
	private View rootView;
	private Context context;

	// Fonts
	public static final String ROBOTO_BOLD = "rb";
	/**
	 * These codes, together with ROBOTO_BOLD, are the only values setTypeface maps to a font file;
	 * any other code leaves the fonts unchanged.
	 */
	public static final String ROBOTO_LIGHT = "rl";
	public static final String ROBOTO_MEDIUM = "rm";
	public static final String ROBOTO_REGULAR = "rr";

	public LabelValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attributes are read by index: 2 is the text size, 0 the color string and 1 the font
		// code.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttributes.LabelValueView, 0, 0);
		// init runs before the attributes are applied, because the setters need label and value to
		// exist.
		init(context, "", "");
		int textSize = a.getInteger(2, 0);
		String textColor = a.getString(0);
		String fontCode = a.getString(1);
		a.recycle();
		// Zero is the default, so a missing size attribute, or any size of zero or less, is
		// ignored.
		if (textSize > 0) {
			setTextSize(textSize);
		}
		if (textColor != null) {
			// Color.parseColor throws on a string it cannot parse, such as an empty one.
			setTextColor(Color.parseColor(textColor));
		}
		if (fontCode != null) {
			setTypeface(fontCode);
		}
	}

	private void init(Context context, String labelTxt, String valueTxt) {
		this.context = context;
		if (rootView == null) {
			prepareUI(context);
		}
		label.setText(labelTxt);
		value.setText(valueTxt);
	}

	private void prepareUI(Context context) {
		// With this view as the root, the layout is attached here and the root itself is returned.
		rootView = LinearLayout.inflate(context, R.layout.label_value_view, this);
		label = (TextViewExtended) rootView.findViewById(R.id.label);
		value = (TextViewExtended) rootView.findViewById(R.id.value);
	}

	public TextViewExtended getLabel() {
		return label;
	}

	public TextViewExtended getValue() {
		return value;
	}

	public void setLabelAndValue(Context context, String labelTxt, String valueTxt) {
		init(context, labelTxt, valueTxt);
		this.invalidate();
		this.requestLayout();
	}

	public void setTextColor(int color) {
		label.setTextColor(color);
		value.setTextColor(color);
		this.invalidate();
	}

	public void setTextSize(int textSize) {
		label.setTextSize(textSize);
		value.setTextSize(textSize);
		this.invalidate();
	}

	public void setTypeface(String fontCode) {
		String fontName = null;
		// fontCode must be non-null, since switching on a null String throws. Example: "rm" loads
		// fonts/en/Roboto-Medium.ttf.
		switch (fontCode) {
			case ROBOTO_BOLD:
				fontName = "Roboto-Bold";
				break;
			case ROBOTO_LIGHT:
				fontName = "Roboto-Light";
				break;
			case ROBOTO_MEDIUM:
				fontName = "Roboto-Medium";
				break;
			case ROBOTO_REGULAR:
				fontName = "Roboto-Regular";
				break;
			default:
				break;
		}
		if (fontName != null) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/en/" + fontName + ".ttf");
			label.setTypeface(typeface);
			value.setTypeface(typeface);
			this.invalidate();
		}
	}

	public void setLabelAndValue(Context context, String labelTxt, String valueTxt, int labelColor, int valueColor) {

		// Sizes are picked by exact density match: 1.5 gives 10/12 dp, 3.0 gives 5/6, 3.5 or 4.0
		// give 4/5, and any other density, such as 2.0, gives 7/9. Each value is converted with
		// dpToPx.
		double density = this.getResources().getDisplayMetrics().density;

		if (density == 1.5) {
			init(context, labelTxt, valueTxt, labelColor, valueColor, AppUtils.dpToPx(getContext(), 10f), AppUtils.dpToPx(getContext(), 12f));
		} else if (density == 3.0) {
			init(context, labelTxt, valueTxt, labelColor, valueColor, AppUtils.dpToPx(getContext(), 5.0f), AppUtils.dpToPx(getContext(), 6.0f));
		} else if (density == 3.5 || density == 4.0) {
			init(context, labelTxt, valueTxt, labelColor, valueColor, AppUtils.dpToPx(getContext(), 4.0f), AppUtils.dpToPx(getContext(), 5.0f));
		} else {
			init(context, labelTxt, valueTxt, labelColor, valueColor, AppUtils.dpToPx(getContext(), 7.0f), AppUtils.dpToPx(getContext(), 9.0f));
		}

		this.invalidate();
		this.requestLayout();
	}

	private void init(Context context, String labelTxt, String valueTxt, int labelColor, int valueColor, int labelTextSize, int valueTextSize) {
		this.context = context;

		if (rootView == null) {
			prepareUI(context);
		}

		// The label always gets Roboto Regular and the value Roboto Bold, both loaded from assets
		// on every call.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/en/Roboto-Regular.ttf");
		label.setTypeface(typeface);
		label.setTextSize(labelTextSize);
		label.setTextColor(labelColor);
		label.setText(labelTxt);

		Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/en/Roboto-Bold.ttf");
		value.setTypeface(boldTypeface);
		value.setTextSize(valueTextSize);
		value.setTextColor(valueColor);
		value.setText(valueTxt);
	}

	public void setLabelAndValue(Context context, String labelTxt, String valueTxt, String color) {
		init(context, labelTxt, valueTxt, color);
		this.invalidate();
		this.requestLayout();

	}

	private void init(Context context, String labelTxt, String valueTxt, String color) {
		this.context = context;

		if (rootView == null) {
			prepareUI(context);
		}

		label.setText(labelTxt);
		value.setText(valueTxt);
		// Only the value's color is set; the label keeps its current color.
		value.setTextColor(Color.parseColor(color));
	}


}
