/*
 * A phone prefix field that inflates one of two layouts holding a country flag, a country code
 * text and an underline. Callers set the flag from a URL through Glide or from a drawable
 * resource, set the prefix text and read it back. The state constants are declared here, but no
 * code in this class uses them.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import com.quaterex.investing.StyleableAttributes;
import com.quaterex.investingCN.R;

public class CustomImageView extends RelativeLayout {
    public static final int STATE_FOCUSED = 1;
    public static final int STATE_NOT_FOCUSED = 2;
    public static final int STATE_NOT_VALID = 3;
    public View belowLine;
    private TextViewExtended textViewPhonePrefix;
    private ImageView countryFlag;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview nothing is inflated and the view fields stay null.
        if (!isInEditMode()) {

            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.CustomImageView, 0, 0);
            int layout = getLayout(context, a);
            RelativeLayout.inflate(getContext(), layout, this);
            // Recycling before the lookups is fine because only the layout choice is read from the
            // attributes.
            a.recycle();
            textViewPhonePrefix = (TextViewExtended) findViewById(R.id.countryCode);
            countryFlag = (ImageView) findViewById(R.id.countryFlag);
            belowLine = findViewById(R.id.belowLine);
        }
    }

    /**
     * Attribute 0 gives the plain layout for 0 and the sign-up layout for 1; absent or any other
     * value falls back to the plain layout.
     */
    private int getLayout(Context context, TypedArray a) {
        //get the requested layout if defined
        if (a.hasValue(0)) {
            int layoutValue = a.getInteger(0, 0);
            switch (layoutValue) {
                case 0:
                    return R.layout.custom_image_view;
                case 1:
                    return R.layout.custom_image_view_sign_up;
            }
        }

        return R.layout.custom_image_view;
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the prefix text exactly as displayed, with no trimming.
     */
    public String getPhoneCode() {
        return textViewPhonePrefix.getText().toString();
    }

    /**
     * Glide loads the image asynchronously, tied to this view's context, and sets it on the flag
     * once it is ready.
     */
    public void setCountryFlag(String url) {
        Glide.with(getContext()).load(url).into(countryFlag);
    }

    public void setCountryFlagFromAssets(int resId) {
        countryFlag.setImageResource(resId);
    }

    public void setCountryPhoneCode(String text) {
        this.textViewPhonePrefix.setText(text);
    }


}
