/*
 * A compound layout that shows a country flag and a phone-code label, inflating one of two layouts
 * picked by a style attribute. The flag is set from a URL through ImageLoader or from a drawable
 * resource, and getPhoneCode reads back whatever text the label holds. Only the two-argument
 * constructor inflates and finds the child views.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import image.loader.core.ImageLoader;

import com.quaterex.investing.AttrStyleables;
import com.quaterex.investingCN.R;

public class CustomImageView extends RelativeLayout {

    private ImageView countryFlagView;
    private TextViewExtended countryCodeView;

    public CustomImageView(Context context) {
        super(context);
    }

    /**
     * Defaults to custom_image_view; only a value of 1 at index 0 selects the sign-up layout, and
     * any other value keeps the default.
     */
    private int resolveLayout(Context context, TypedArray a) {
        int layoutId = R.layout.custom_image_view;
        if (a.hasValue(0)) {
            int styleEnum = a.getInteger(0, 0);
            switch (styleEnum) {
                case CustomImageViewStyle.CUSTOM_IMAGE_DIAL_STYLE:
                    layoutId = R.layout.custom_image_view;
                    break;

                case CustomImageViewStyle.CUSTOM_IMAGE_SING_UP_STYLE:
                    layoutId = R.layout.custom_image_view_sign_up;
                    break;
            }
        }
        return layoutId;
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            final TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.CustomImageView, 0, 0);
            int layoutId = resolveLayout(context, a);

            RelativeLayout.inflate(getContext(), layoutId, this);

            // Recycled right after the layout choice, since no other attribute is read.
            a.recycle();

            countryCodeView = (TextViewExtended)findViewById(R.id.countryCode);
            countryFlagView = (ImageView)findViewById(R.id.countryFlag);

            findViewById(R.id.belowLine);
        }
    }

    /**
     * Like the one-argument constructor, this inflates nothing, so the flag and code views stay
     * null.
     */
    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the label text exactly as set, with no trimming or parsing.
     */
    public String getPhoneCode(){
        return countryCodeView.getText().toString();
    }

    public void setCountryFlag(String url){
        // Loading is handed to ImageLoader, bound to this view's context, with the flag view as
        // the target.
        ImageLoader.with(getContext()).load(url).into(countryFlagView);
    }

    public void setCountryFlagFromAssets(int resourseImage){
        countryFlagView.setImageResource(resourseImage);
    }

    public void setCountryPhoneCode(String number){
        countryCodeView.setText(number);
    }

    private static class CustomImageViewStyle {

        public static final int CUSTOM_IMAGE_DIAL_STYLE = 0;
        public static final int CUSTOM_IMAGE_SING_UP_STYLE = 1;
    }
}
