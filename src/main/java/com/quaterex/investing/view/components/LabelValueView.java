/*
 * Shows a label and a value as two TextViewExtended children inflated from label_value_view into
 * this layout. The constructor inflates them with empty texts, then applies the optional size,
 * color and typeface-code attributes to both. Each update method inflates the children if that
 * hasn't happened yet, sets the texts (and, depending on the method, fonts, sizes or colors), then
 * invalidates and requests a new layout. The context field holds the last context passed in and is
 * used to load font assets.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaterex.investing.AttrStyleables;
import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;

public class LabelValueView extends LinearLayout {


    private TextViewExtended labelView;
    private TextViewExtended valueView;

    private View rootView;

    /**
     * Reassigned by the constructor and by each fill method. setTypeface reads assets through it.
     */
    private Context context;


    public LabelValueView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, AttrStyleables.LabelValueView, 0, 0);

        // Inflation must come before the attributes are applied, because the setters below use
        // labelView and valueView.
        setLabelAndValue(context, "", "");

        // Styleable indexes: 2 is the text size (0 means unset), 0 a color string for
        // Color.parseColor such as "#FF0000", which throws IllegalArgumentException if the string
        // is malformed, and 1 a typeface code.
        int textSize = styledAttributes.getInteger(2, 0);
        String textColor = styledAttributes.getString(0);
        String typeface = styledAttributes.getString(1);
        styledAttributes.recycle();

        if (textSize > 0) {
            setTextSize(textSize);
        }
        if (textColor != null) {
            setTextColor(Color.parseColor(textColor));
        }
        if (typeface != null) {
            setTypeface(typeface);
        }

    }

    /**
     * The label gets Roboto Regular and the value Roboto Bold, and both fonts are loaded from
     * assets on every call.
     */
    private void fillTexts(Context context, String labelText, String valueText, int labelTextColor, int valueTextColor, int labelTextSize, int valueTextSize) {

        this.context = context;
        if (rootView == null) {
            inflateLayout(context);
        }

        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/en/Roboto-Regular.ttf");
        labelView.setTypeface(custom_font);
        labelView.setTextSize(labelTextSize);
        labelView.setTextColor(labelTextColor);
        labelView.setText(labelText);

        Typeface custom_font2 = Typeface.createFromAsset(context.getAssets(), "fonts/en/Roboto-Bold.ttf");
        valueView.setTypeface(custom_font2);
        valueView.setTextSize(valueTextSize);
        valueView.setTextColor(valueTextColor);
        valueView.setText(valueText);

    }

    private void setLabelAndValue(Context context, String labelText, String valueText) {

        this.context = context;

        if (rootView == null) {
            inflateLayout(context);
        }
        labelView.setText(labelText);
        valueView.setText(valueText);
    }

    public TextViewExtended getLabel(){
        return labelView;
    }

    public TextViewExtended getValue(){
        return valueView;
    }

    public void setTextColor(int color) {
        labelView.setTextColor(color);
        valueView.setTextColor(color);
        this.invalidate();
    }

    public void setTextSize(int size) {
        labelView.setTextSize(size);
        valueView.setTextSize(size);
        this.invalidate();
    }

    /**
     * Codes: "rr" regular, "rb" bold, "rm" medium, "rl" light. Both views get the same font. Any
     * other code returns without invalidating.
     */
    public void setTypeface(String typeface) {
        switch (typeface) {
            case "rr":
                Typeface regularTf = Typeface.createFromAsset(context.getAssets(), "fonts/en/Roboto-Regular.ttf");
                labelView.setTypeface(regularTf);
                valueView.setTypeface(regularTf);
                break;

            case "rb":
                Typeface boldTf = Typeface.createFromAsset(context.getAssets(), "fonts/en/Roboto-Bold.ttf");
                labelView.setTypeface(boldTf);
                valueView.setTypeface(boldTf);
                break;

            case "rm":
                Typeface mediumTf = Typeface.createFromAsset(context.getAssets(), "fonts/en/Roboto-Medium.ttf");
                labelView.setTypeface(mediumTf);
                valueView.setTypeface(mediumTf);
                break;

            case "rl":
                Typeface lightTf = Typeface.createFromAsset(context.getAssets(), "fonts/en/Roboto-Light.ttf");
                labelView.setTypeface(lightTf);
                valueView.setTypeface(lightTf);
                break;

            default:
                return;
        }

        this.invalidate();
    }

    /**
     * Only the value's color changes, parsed from a color string.
     */
    private void setLabelValueColored(Context context, String labelText, String valueText, String valueColor) {

        this.context = context;

        if (rootView == null) {
            inflateLayout(context);
        }

        labelView.setText(labelText);
        valueView.setText(valueText);
        valueView.setTextColor(Color.parseColor(valueColor));
    }

    private void inflateLayout(Context context) {
        // With this view as root, inflate attaches the layout's children to it and returns the
        // root, so rootView is this layout and serves as the "already inflated" marker.
        rootView = LinearLayout.inflate(context, R.layout.label_value_view, this);
        labelView = (TextViewExtended) rootView.findViewById(R.id.label);
        valueView = (TextViewExtended) rootView.findViewById(R.id.value);
    }

    public void updateLabelAndValue(Context context, String labelText, String valueText) {

        setLabelAndValue(context, labelText, valueText);

        this.invalidate();
        this.requestLayout();
    }

    /**
     * Sizes come from exact density matches: 1.5 gives 10/12 dp, 3.0 gives 5/6, 3.5 or 4.0 gives
     * 4/5, and any other density, such as 2.625, gives 7/9. The label is always smaller than the
     * value.
     */
    public void updateLabelValueSized(Context context, String labelText, String valueText, int labelTextColor, int valueTextColor) {

        float density = getResources().getDisplayMetrics().density;

        if (density == 1.5) {
            fillTexts(context, labelText, valueText, labelTextColor, valueTextColor, AppUtils.dpToPx(getContext(), 10.0F), AppUtils.dpToPx(getContext(), 12.0F));
        } else if (density == 3.0) {
            fillTexts(context, labelText, valueText, labelTextColor, valueTextColor, AppUtils.dpToPx(getContext(), 5.0F), AppUtils.dpToPx(getContext(), 6.0F));
        } else if (density == 3.5 || density == 4.0) {
            fillTexts(context, labelText, valueText, labelTextColor, valueTextColor, AppUtils.dpToPx(getContext(), 4.0F), AppUtils.dpToPx(getContext(), 5.0F));
        } else {
            fillTexts(context, labelText, valueText, labelTextColor, valueTextColor, AppUtils.dpToPx(getContext(), 7.0F), AppUtils.dpToPx(getContext(), 9.0F));
        }

        this.invalidate();
        this.requestLayout();
    }

    public void updateLabelValueColored(Context context, String labelText, String valueText, String valueTextColor) {

        setLabelValueColored(context, labelText, valueText, valueTextColor);

        this.invalidate();
        this.requestLayout();
    }

}
