/*
 * Keeps a text field's content normalized while the user types. When the field is created (outside
 * the layout editor) it fills its text and hint from terms looked up by key, forces left gravity
 * under an "ltr" preference, and applies an optional font weight. onTextChanged then rewrites the
 * text: it can put RTL marks at the start of each line, and it can localize digits and limit which
 * keys are accepted. Each rewrite calls setText, which re-enters onTextChanged, so the
 * skipNextChange flag is set first to swallow that one nested call.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.quaterex.investing.AttrStyleables;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.fonts.FontManager;

public class EditTextExtended extends AppCompatEditText {

    /**
     * Set just before a programmatic setText so the re-entrant onTextChanged returns at once and
     * clears it. A single boolean swallows exactly one nested call.
     */
    private boolean skipNextChange = false;
    private boolean digitsOnly = false;
    private boolean showingRTL;

    public EditTextExtended(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout editor preview skips this block, so no preferences, metadata or application
        // singletons are touched there.
        if (!isInEditMode()) {
            setGravityIfNeed(context);
            MetaDataHelper metaDataHelper = MetaDataHelper.getInstance(context.getApplicationContext());
            TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.EditTextExtended, 0, 0);
            // Styleable indexes used here: 1 is the text key, 0 the hint key, 3 digitsOnly, 2
            // showingRTL, and 4 the font weight read in readTypefaceAttr. The keys are looked up
            // as terms and are not shown directly.
            String textKey = a.getString(1);
            String hintKey = a.getString(0);
            digitsOnly = a.getBoolean(3, false);
            showingRTL = a.getBoolean(2, false);

            if (textKey != null) setText(metaDataHelper.getTerm(textKey));

            if (hintKey != null) setHint(metaDataHelper.getTerm(hintKey));

            readTypefaceAttr(context, a);
            // Recycled only after readTypefaceAttr, because that method still reads from the
            // array.
            a.recycle();
        }
    }

    private void readTypefaceAttr(Context context, TypedArray a) {
        // With no weight attribute, the typeface set by the superclass stays as it is.
        if (a.hasValue(4)) {
            int value = a.getInteger(4, 0);
            setTypefaceWeight(context, value);
        }
    }

    private void setGravityIfNeed(Context context){
        SharedPreferences sharedPreferences;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference counts as "ltr", so the gravity check runs by default.
        String language = sharedPreferences.getString(context.getString(R.string.pref_is_rtl), "ltr");

        if (language.equalsIgnoreCase("ltr"))
        {
            int layoutDirection = getLayoutDirection();
            // Resolving to absolute gravity turns START/END into LEFT/RIGHT for the current layout
            // direction, so the checks against CENTER_HORIZONTAL and RIGHT also work for relative
            // gravity. Example: center_vertical|start resolves to LEFT, so the result is
            // center_vertical|left, while RIGHT or center_horizontal is left alone.
            int absoluteGravity = Gravity.getAbsoluteGravity(getGravity(), layoutDirection);
            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            boolean needGravitySetting = ((absoluteGravity) & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.CENTER_HORIZONTAL
                    && ((absoluteGravity)
                    & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.RIGHT;
            if (needGravitySetting) {
                setGravity(verticalGravity | Gravity.LEFT);
            }
        }
    }

    /**
     * Returns the trimmed text, or "" when getText() is null.
     */
    public String getString() {
        if (getText() != null) {
            return getText().toString().trim();
        }
        return "";
    }


    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        // This return skips super.onTextChanged as well, so the nested call made by setText does
        // no further work.
        if(skipNextChange) {
            skipNextChange = false;
            return;
        }
        String textString = text.toString();
        BaseInvestingApplication baseInvestingApplication = ((BaseInvestingApplication) getContext().getApplicationContext());

        // All existing marks are removed first, then one is put at the start and after each
        // newline, so "a\nb" becomes MARK+"a\n"+MARK+"b". The equality check skips setText when
        // the text is already in this form, which stops the rewrite from repeating.
        if(showingRTL && baseInvestingApplication.isRtl()){
            textString = textString.replace(String.valueOf(AppUtils.RTL_MARK), "");
            textString = textString.replaceAll("\n", "\n" + AppUtils.RTL_MARK);
            textString = AppUtils.RTL_MARK + textString;
            if (!textString.equals(text.toString())) {
                skipNextChange = true; //mechanism to prevent recursive calls
                setText(textString);
                // Moves the cursor to the end, because setText would otherwise reset it.
                if (getText() != null) setSelection(getText().length());
            }
        }

        // Every change to non-empty text is rewritten through localizeNumber and written back with
        // the cursor at the end.
        if(digitsOnly) {
            if (textString.length() > 0) {
                skipNextChange = true; //mechanism to prevent recursive calls
                textString = AppUtils.localizeNumber(baseInvestingApplication, textString);
                this.setText(textString);

                try {
                    this.setSelection(this.getText().length());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Once the text holds the locale's decimal separator, only digits are accepted, so a
            // second separator can't be typed. Otherwise both '.' and ',' are allowed. The
            // listener is also reset when the text is empty.
            if (textString.contains(AppUtils.getDecimalSeparator(baseInvestingApplication))) {
                this.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            } else {
                this.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            }
        }

        // The superclass receives the rewritten string, not the original text argument.
        super.onTextChanged(textString, start,
                lengthBefore, lengthAfter);
    }

    public void setShowingRTL(boolean value){
        showingRTL = value;
    }

    /**
     * The weight index is mapped through FontWeight.fromValue. The typeface comes from the
     * FontManager instance for the application's language key, which needs the application context
     * to be an InvestingApplication.
     */
    public void setTypefaceWeight(Context context, int weightIndex) {
        FontManager.FontWeight weight = FontManager.FontWeight.fromValue(weightIndex);
        setTypeface(FontManager.getInstance(getContext().getApplicationContext().getResources().getAssets(), ((InvestingApplication) getContext().getApplicationContext()).getLanguageKey()).getTypeface(weight));
    }
}
