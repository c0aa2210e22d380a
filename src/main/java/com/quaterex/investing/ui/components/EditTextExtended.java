/*
 * An EditText that, outside the layout editor, takes its text and hint from term references
 * resolved through MetaDataHelper, applies a font chosen by index and forces left gravity in LTR
 * mode. Its onTextChanged override rewrites the text as the user types: it puts an RTL mark at
 * every line start when RTL display is on, and localizes numbers when European numbers are
 * supported. Both rewrites call setText from inside onTextChanged, so the isTextManuallyChanged
 * flag makes the nested callback return at once instead of processing the text again.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.StyleableAttributes;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;

/**
 * this view hold two new XML attributes - RtL, and support_European_numbers to set RTL to the text box and
 * support localized numbers if our numbers and the local numbers in the phone are diff, it will auto replace the
 * tapped
 * number to match the numbers need.
 *
 */
public class EditTextExtended extends AppCompatEditText {
    private boolean isShowingRtl;
    private boolean supportEuropeanNumbers = false;
    /**
     * Set just before an internal setText; the callback that setText triggers sees it, clears it
     * and returns.
     */
    private boolean isTextManuallyChanged = false;

    public EditTextExtended(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {

            setGravityIfNeed(context);

            MetaDataHelper metaData = MetaDataHelper.getInstance(context.getApplicationContext());
            // Attribute indices: 0 hint reference, 1 text reference, 2 RTL display, 3 European
            // numbers, 4 font index.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.EditTextExtended, 0, 0);
            String textRef = a.getString(1);
            String hintRef = a.getString(0);
            supportEuropeanNumbers = a.getBoolean(3, false);
            isShowingRtl = a.getBoolean(2, false);


            if (textRef != null) {
                setText(metaData.getTerm(textRef));
            }
            if (hintRef != null) {
                setHint(metaData.getTerm(hintRef));
            }
            setCustomFont(context, a);

            a.recycle();
        }
    }

    private void setCustomFont(Context context, TypedArray a) {
        if (a.hasValue(4)) {
            int fontIndex = a.getInteger(4, 0);
            this.setCustomFont(context, fontIndex);

        }
    }

    /**
     * Only in LTR mode (the preference defaults to "ltr"): resolves start and end gravity to left
     * or right for the current layout direction, and unless the horizontal part is centered or
     * right, sets LEFT while keeping the vertical part. E.g. END in an LTR layout resolves to
     * RIGHT and is kept; START or no horizontal gravity becomes LEFT.
     */
    private void setGravityIfNeed(Context context) {

        String direction = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_is_rtl), "ltr");
        if (direction.equalsIgnoreCase("ltr")) {
            int direct = getLayoutDirection();

            int result = Gravity.getAbsoluteGravity(getGravity(), direct);

            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int horizontalGravity = result & Gravity.HORIZONTAL_GRAVITY_MASK;
            boolean isHorizontalGravityNotApplied = horizontalGravity != Gravity.CENTER_HORIZONTAL && horizontalGravity != Gravity.RIGHT;
            if (isHorizontalGravityNotApplied) {
                setGravity(verticalGravity | Gravity.LEFT);
            }
        }
    }

    /**
     * Trimmed text, or an empty string when getText() returns null.
     */
    public String getString() {
        return getText() != null ? getText().toString().trim() : "";
    }

    /**
     * Prefixes every line with the RTL mark when the app shows RTL, and converts typed numbers to the app's
     * number format when European numbers are supported, then passes the processed text to the super method.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        if (isTextManuallyChanged) {
            isTextManuallyChanged = false;
            return;
        }
        String resultProcessed = text.toString();

        InvestingApplication investingApplication = (InvestingApplication) getContext().getApplicationContext();

        // E.g. "a\nb" becomes RTL_MARK + "a\n" + RTL_MARK + "b"; old marks are stripped first so
        // they never pile up.
        if (isShowingRtl && investingApplication.isRtl()) {
            resultProcessed = resultProcessed.replace(String.valueOf(AppUtils.RTL_MARK), "");
            String replace = resultProcessed.replaceAll("\n", "\n" + AppUtils.RTL_MARK);
            resultProcessed = AppUtils.RTL_MARK + replace;
            // The text is set again only when the marks changed it.
            if (!resultProcessed.equals(text.toString())) {
                isTextManuallyChanged = true;
                setText(resultProcessed);
                setSelection(length());
            }
        }

        // Non-empty text is localized and set again on every change, with the cursor moved to the
        // end.
        if (supportEuropeanNumbers) {
            if (resultProcessed.length() > 0) {
                isTextManuallyChanged = true;
                resultProcessed = AppUtils.localizeNumber(investingApplication, resultProcessed);
                setText(resultProcessed);
                try {
                    setSelection(getText().length());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Once the text holds the decimal separator, only digits may be typed, so a second
            // separator cannot be entered; before that '.' and ',' are accepted too.
            if (resultProcessed.contains(AppUtils.getDecimalSeparator(investingApplication))) {
                setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            } else {
                setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            }
        }

        // super receives the processed text rather than the raw argument.
        super.onTextChanged(resultProcessed, start, before, count);
    }

    public void setShowingRTL(boolean isShowingRtl) {
        this.isShowingRtl = isShowingRtl;
    }

    /**
     * Maps the index to a FontType and takes the typeface from the FontManager instance for the
     * app's assets and language key.
     */
    public void setCustomFont(Context context, int fontIndex) {

        FontManager.FontType type = FontManager.FontType.fromIndex(fontIndex);
        setTypeface(FontManager.getInstance(getContext().getApplicationContext().getResources().getAssets(), ((InvestingApplication) getContext().getApplicationContext()).getLanguageKey()).getFont(type));
    }

}
