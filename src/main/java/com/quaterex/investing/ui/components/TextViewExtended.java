/*
 * A text view that fills its text from the app's metadata dictionary, sets a FontManager font,
 * aligns text left in left-to-right mode and, when its RTL flag is set and the app is RTL, puts
 * AppUtils.RTL_MARK before each line. The constructor reads styleable attributes by index in a
 * fixed order: gravity, dictionary text, MMT text, font, then the RTL flag. Text set during
 * construction gets no marker, because mIsShowingRtl is read last. onTextChanged and setText form
 * a loop that isTextManuallyChanged stops after one pass.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.StyleableAttributes;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.fonts.FontManager.FontType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;

import java.util.Map;

public class TextViewExtended extends AppCompatTextView {

  private static final String ltrDirection = "ltr";

  MetaDataHelper metaData;
  private boolean mIsShowingRtl;
  private boolean mIsQuotes;
  /**
   * Set just before the nested setText in onTextChanged. The nested call clears it and returns
   * early, skipping super, so each change is rewritten only once.
   */
  boolean isTextManuallyChanged = false;

  public TextViewExtended(Context context, AttributeSet attrs) {
    super(context, attrs);
    // In the layout editor nothing else is set up, and metaData stays null.
    if (isInEditMode()) {
      return;
    }
    setGravityIfNeed(context);
    metaData = MetaDataHelper.getInstance(context.getApplicationContext());

    TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.TextViewExtended, 0, 0);
    setDictionaryText(a.getString(0));

    // Attribute 3 holds an MMT key. Its text is set after the dictionary text from attribute 0, so
    // it wins when both are present.
    String mmtKey = a.getString(3);
    if (mmtKey != null) {
      String mmtText = metaData.getMmt(mmtKey);
      // A value containing an asterisk adds crash-report keys: the value, whether the mmts map
      // exists and, if it does, its size.
      if (mmtText.contains("*")) {
        Crashlytics.setString("MMT value", mmtText);
        Crashlytics.setBool("MMTS inited", metaData.mmts != null);
        Map<String, String> mmts = metaData.mmts;
        if (mmts != null) {
          Crashlytics.setInt("MMTS size", mmts.size());
        }
      }
      setText(mmtText);
    }

    setCustomFont(context, a);
    mIsShowingRtl = a.getBoolean(2, false);
    a.recycle();

  }

  private void setCustomFont(Context context, TypedArray a) {
    // The quotes flag at index 1 is read only when a font index is given at 4. Without attribute 4
    // the view keeps its default typeface.
    if (a.hasValue(4)) {
      mIsQuotes = a.getBoolean(1, false);

      // Quotes views skip the custom font.
      if (mIsQuotes) {
        return;
      }

      FontType fontType = FontType.fromIndex(a.getInteger(4, 0));

      setTypeface(FontManager.getInstance(getContext().getApplicationContext().getResources().getAssets(),
          ((InvestingApplication) getContext().getApplicationContext()).getLanguageKey()).getFont(fontType));

    }
  }

  private void setGravityIfNeed(Context context) {
    SharedPreferences privatePreferences = PreferenceManager.getDefaultSharedPreferences(context);
    String resString = context.getString(R.string.pref_is_rtl);
    String prefDirection = privatePreferences.getString(resString, ltrDirection);
    // The preference defaults to "ltr" and is compared ignoring case, so gravity is adjusted
    // unless another value is stored.
    if (prefDirection.equalsIgnoreCase(ltrDirection)) {
      int layoutDirection = getLayoutDirection();

      // Relative gravity is resolved first. START in a left-to-right layout counts as LEFT and is
      // rewritten as LEFT, while END resolves to RIGHT and is kept.
      int absoluteGravity = Gravity.getAbsoluteGravity(getGravity(), layoutDirection);
      int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
      int horizontalGravity = absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
      boolean isCenterOrRight = horizontalGravity == Gravity.CENTER_HORIZONTAL || horizontalGravity == Gravity.RIGHT;

      // Anything not centered or right-aligned is forced to the left in LTR mode.
      if (!isCenterOrRight) {
        setGravity(verticalGravity | Gravity.LEFT);
      }
    }
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int before, int after) {
    if (isTextManuallyChanged) {
      isTextManuallyChanged = false;
      return;
    }
    // For "a\nb" the text becomes RTL_MARK, "a", newline, RTL_MARK, "b", and the outer call then
    // passes this rewritten text to super.
    if (mIsShowingRtl && ((InvestingApplication) getContext().getApplicationContext()).isRtl()) {
      // Prefix every line with the RTL marker; the flag skips the nested change event.
      String textFormat = text.toString().replaceAll(String.valueOf('\n'), String.valueOf('\n') + AppUtils.RTL_MARK);
      text = "" + AppUtils.RTL_MARK + textFormat;
      isTextManuallyChanged = true;
      setText(text);
    }
    super.onTextChanged(text, start, before, after);
  }

  @Override
  public void setCompoundDrawablePadding(int pad) {

    super.setCompoundDrawablePadding(pad);
  }

  public void setDictionaryText(String metaDataKey) {
    if (metaDataKey != null) {
      String stringFromDictionary = metaData.getTerm(metaDataKey);
      setText(stringFromDictionary);
    }
  }

  public void setFont(Context context, FontType fontType) {
    setTypeface(FontManager.getInstance(getContext().getApplicationContext().getResources().getAssets(),
        ((InvestingApplication) getContext().getApplicationContext()).getLanguageKey()).getFont(fontType));
  }

  public void setCustomFont(int fontType) {
    FontType type = FontType.fromIndex(fontType);
    setTypeface(FontManager.getInstance(getContext().getApplicationContext().getResources().getAssets(),
        ((InvestingApplication) getContext().getApplicationContext()).getLanguageKey()).getFont(type));
  }


}
