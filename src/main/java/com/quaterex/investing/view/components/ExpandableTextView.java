/*
 * Shortens a text view to maxLinesCollapsed lines and ends it with a colored ".. read more" label.
 * On each measure the first non-empty text is saved as originalText, then collapseText runs.
 * collapseText does nothing while the public expanded or scrollable flags are set, or when the
 * text already fits. When the cut removes a newline it sets needToExpand, which callers read
 * through isNeedToExpand. restoreOriginalText puts the saved text back.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.AttrStyleables;
import com.quaterex.investingCN.R;

public class ExpandableTextView extends TextViewExtended {

    private int maxLinesCollapsed;
    private String readMoreKey, readMoreLabel;
    private int readMoreColor;


    /**
     * Set by callers. While either flag is true, collapseText leaves the text untouched.
     */
    public boolean expanded = false;
    public boolean scrollable = false;

    private boolean needToExpand = false;

    /**
     * Captured only while null or empty, so the truncated text written back by collapseText never
     * replaces it.
     */
    private String originalText;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.ExpandableTextView, 0, 0);
        // Attribute defaults: 1 collapsed line, and the view's current text color for the label.
        maxLinesCollapsed = typedArray.getInt(2, 1);
        readMoreKey = typedArray.getString(0);
        readMoreColor = typedArray.getColor(1, getCurrentTextColor());

        typedArray.recycle();

        // The label is ".. " plus the term for the configured key, or the default read-more term
        // when no key is set.
        if (!TextUtils.isEmpty(readMoreKey)) {
            readMoreLabel = ".. " + metaDataHelper.getTerm(readMoreKey);
        } else {
            readMoreLabel = ".. " + metaDataHelper.getTerm(R.string.comments_read_more);
        }
    }


    public void collapseText() {
        if (getLineCount() <= maxLinesCollapsed || expanded || scrollable) {
            return;
        }
        try {
            // The kept text is cut so that a space plus the label ends where the last allowed line
            // ended. Example: lineEndIndex 50 and a label of 12 characters keep 37 characters,
            // giving 37 + 1 + 12 = 50.
            int lineEndIndex = getLayout().getLineEnd(maxLinesCollapsed - 1);
            String text = getText().subSequence(0, lineEndIndex - 1 - readMoreLabel.length()) + " " + readMoreLabel;

            // check if one of characters before last character is new line character
            int start = lineEndIndex - 1 - readMoreLabel.length();
            int end = lineEndIndex - 1;
            // This range is the part dropped for the label, minus the final character. A newline
            // there means the cut hid a line break.
            CharSequence lastCharacters = getText().subSequence(start, end);
            if (lastCharacters.toString().contains("\n")) {
                needToExpand = true;
            }

            // LinkMovementMethod is needed for the ClickableSpan to get touch events. Its onClick
            // does nothing here.
            this.setMovementMethod(LinkMovementMethod.getInstance());
            this.setText(
                    addReadMoreSpan(new SpannableStringBuilder(text), readMoreLabel, true),
                    TextView.BufferType.SPANNABLE);
        }
        catch (Exception e) {
            // For example, when the text before the line end is shorter than the label, the cut
            // index becomes negative and subSequence throws. The text, line end, label and line
            // limit are recorded before the exception is logged.
            Crashlytics.setString("Full Text", TextUtils.isEmpty(getText().toString()) ? "empty" : getText().toString());
            Crashlytics.setInt("lineEndIndex", getLayout().getLineEnd(maxLinesCollapsed - 1));
            Crashlytics.setString("expandText", ".. " + metaDataHelper.getTerm(R.string.comments_read_more));
            Crashlytics.setInt("maxLinesCollapsed", maxLinesCollapsed);
            Crashlytics.logException(e);

        }
    }

    public void restoreOriginalText() {
        this.setText(originalText);
    }

    public boolean isNeedToExpand() {
        return needToExpand;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Scrollable view
        if (scrollable) {
            // Applied only on attach, so setting scrollable later takes effect only after the view
            // is attached again.
            this.setMaxLines(5);
            this.setMovementMethod(new ScrollingMovementMethod());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (originalText == null || TextUtils.isEmpty(originalText))
            originalText = this.getText().toString();

        collapseText();
    }

    public void setMaxLinesCollapsed(int maxLinesCollapsed){

        this.maxLinesCollapsed = maxLinesCollapsed;
    }

    public void setNeedToExpand(boolean needToExpand) {
        this.needToExpand = needToExpand;
    }

    /**
     * Colors the first occurrence of the label. Because the overridden updateDrawState does not
     * call super, ClickableSpan's default link color and underline are not applied. If the label
     * is not found, the text is returned unchanged.
     */
    private SpannableStringBuilder addReadMoreSpan(final Spanned originalText, final String expandTextSpan,
                                                   final boolean viewMore) {
        final String originalTextStr = originalText.toString();
        final SpannableStringBuilder ssb = new SpannableStringBuilder(originalText);
        if (originalTextStr.contains(expandTextSpan)) {
            ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(final View widget) {
                            }

                            @Override
                            public void updateDrawState(final TextPaint textPaint) {
                                textPaint.setColor(readMoreColor);
                            }
                        }, originalTextStr.indexOf(expandTextSpan),
                    originalTextStr.indexOf(expandTextSpan) + expandTextSpan.length(), 0);
        }
        return ssb;
    }

}
