/*
 * Lets XML attributes choose this text view's text and font. A term code or mmt code is looked up
 * through MetaDataHelper and set as the text, and a font weight attribute picks a FontManager
 * typeface for the app's language key. When the stored direction preference is "ltr", it forces
 * left gravity unless the view is already centred or right-aligned. With the addRtlMark attribute
 * set and the app in RTL mode, every text change is rewritten with RTL marks. A one-shot flag
 * keeps the re-entrant setText from being processed twice. Layout-editor previews skip all of
 * this.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.AttrStyleables;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investingCN.R;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.fonts.FontManager;

public class TextViewExtended extends AppCompatTextView {
    /**
     * Set just before onTextChanged calls setText on itself; the next onTextChanged consumes it,
     * clears it and returns early.
     */
    boolean suppressTextChange = false;
    private boolean addRtlMark;
    private boolean skipCustomFont;

    MetaDataHelper metaDataHelper;


    public TextViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {

            setGravityIfNeed(context);

            metaDataHelper = MetaDataHelper.getInstance(context.getApplicationContext());

            // Styleable indexes as read in this class: 0 term code, 1 skip-custom-font flag, 2
            // addRtlMark, 3 mmt code, 4 font weight.
            TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.TextViewExtended, 0, 0);
            String termCode = a.getString(0);
            String mmtCode = a.getString(3);
            // When both codes are present, the mmt text is set second and replaces the term text.
            if (termCode != null) {

                setText(metaDataHelper.getTerm(termCode));
            }
            if (mmtCode != null) {
                String mmtValue = metaDataHelper.getMmt(mmtCode);
                // An mmt value containing "*" still becomes the text; it also records the value,
                // whether the mmt map is loaded and its size as Crashlytics keys for later crash
                // reports.
                if (mmtValue.contains("*")) {
                    Crashlytics.setString("MMT value", mmtValue);
                    Crashlytics.setBool("MMTS inited", metaDataHelper.mmts != null);
                    if (metaDataHelper.mmts != null) {
                        Crashlytics.setInt("MMTS size", metaDataHelper.mmts.size());
                    }
                }
                setText(mmtValue);
            }

            // applyCustomFontIfNeed
            applyCustomFont(context, a);


            // Read only after the term and mmt texts are set, so text set in the constructor does
            // not get RTL marks.
            addRtlMark = a.getBoolean(2, false);
            a.recycle();

        }
    }

    /**
     * Does nothing unless index 4 has a value; the skip flag at index 1 is read only in that case,
     * and when true the default typeface is kept.
     */
    private void applyCustomFont(Context context, TypedArray array){

        if(array.hasValue(4)){

            skipCustomFont = array.getBoolean(1,false);
            if(skipCustomFont) return;

            int typeFaceType = array.getInteger(4, 0);
            FontManager.FontWeight fontWeight = FontManager.FontWeight.fromValue(typeFaceType);
            Typeface realTypeFase = FontManager.getInstance(getContext().getApplicationContext().getResources().getAssets(),((InvestingApplication)(getContext().getApplicationContext())).getLanguageKey()).getTypeface(fontWeight);
            setTypeface(realTypeFase);
        }
    }

    private void setGravityIfNeed(Context context) {
        // Any stored value other than "ltr", ignoring case, leaves the gravity as declared.
        String rtlState  = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_is_rtl), "ltr");

        if(rtlState.equalsIgnoreCase("ltr")){
            int layoutDirection =  getLayoutDirection();
            int gravity = getGravity();
            // Absolute gravity resolves START and END to LEFT or RIGHT for the layout direction.
            // For example, END in LTR becomes RIGHT and is kept, while START or no horizontal
            // gravity becomes LEFT; the vertical part is preserved in either case.
            final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
            final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int  horizontalGravity = absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK;

            boolean haveToSetGravity = horizontalGravity != Gravity.CENTER_HORIZONTAL && horizontalGravity != Gravity.RIGHT;
            if(haveToSetGravity) {
                setGravity(verticalGravity | Gravity.LEFT);
            }
        }
    }

    /**
     * In RTL mode each newline is followed by an RTL mark and one more mark is prepended, so
     * "a\nb" becomes MARK a \n MARK b. The inner setText re-enters this method and returns at the
     * flag check; the outer call then passes the marked text to super.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (suppressTextChange) {
            suppressTextChange = false;
            return;
        }

        if (addRtlMark) {
            if (((InvestingApplication)getContext().getApplicationContext()).isRtl()) {

                String modStr = text.toString().replaceAll(String.valueOf('\n'), String.valueOf('\n') + AppUtils.RTL_MARK);

                text = "" + AppUtils.RTL_MARK + modStr;
                suppressTextChange = true;
                this.setText(text);
            }
        }

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void setCompoundDrawablePadding(int drawablePadding) {
        super.setCompoundDrawablePadding(drawablePadding);

    }

    /**
     * Same typeface lookup as the font attribute, but it ignores the skip-custom-font flag.
     */
    public void setCustomFont(int typeFaceType){
        FontManager.FontWeight fontWeight = FontManager.FontWeight.fromValue(typeFaceType);
        Typeface realTypeFase = FontManager.getInstance(getContext().getApplicationContext().getResources().getAssets(),((InvestingApplication)(getContext().getApplicationContext())).getLanguageKey()).getTypeface(fontWeight);
        setTypeface(realTypeFase);
    }

    /**
     * Takes the weight enum directly instead of converting an integer.
     */
    public void applyFontStyle(Context context, FontManager.FontWeight fontWeight){
        Typeface realTypeFase = FontManager.getInstance(getContext().getApplicationContext().getResources().getAssets(),((InvestingApplication)(getContext().getApplicationContext())).getLanguageKey()).getTypeface(fontWeight);
        setTypeface(realTypeFase);
    }
}
