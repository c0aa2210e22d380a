/*
 * A text view that can shorten its text and end it with a colored "read more" term, either by line
 * count after layout (collapseText()) or by character count (collapseText(CharSequence)), and
 * restore it with expandText(). fullText holds the uncollapsed text: setText updates it only while
 * expanded, so each collapse path clears isExpanded before writing the shortened text. Header
 * views skip line-based collapsing and scroll instead.
 */
package com.quaterex.investing.ui.components;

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

import com.quaterex.investing.StyleableAttributes;
import com.quaterex.investingCN.R;

public class ExpandableTextView extends TextViewExtended {

  private int expandTextColor;
  private int maxLinesCollapsed;
  private int maxCharactersCollapsed;
  private String expandTextRef;
  private String fullText;
  private String readMoreStr;
  private boolean isExpanded = true;

  public boolean isHeader = false;

  public ExpandableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.ExpandableTextView, 0, 0);

    // Attribute indices: 0 read-more term reference, 1 its color (defaulting to the current text
    // color), 2 character limit (default 100), 3 line limit (default 1).
    maxCharactersCollapsed = a.getInt(2, 100);
    maxLinesCollapsed = a.getInt(3, 1);
    expandTextRef = a.getString(0);
    expandTextColor = a.getColor(1, this.getCurrentTextColor());

    a.recycle();

    if (!TextUtils.isEmpty(expandTextRef)) {
      readMoreStr = ".. " + metaData.getTerm(expandTextRef);
    } else {
      readMoreStr = ".. " + metaData.getTerm(R.string.comments_read_more);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (isHeader) {
      setMovementMethod(new ScrollingMovementMethod());
    }
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    super.setText(text, type);

    // update the full text only if it expanded
    if (isExpanded()) {
      fullText = text.toString();
    }
  }

  /**
   * Colors the first occurrence of spanableText in the string; onClick is empty, so the span only
   * changes its color.
   */
  private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final String spanableText,
                                                                   final boolean viewMore) {
    String str = strSpanned.toString();
    SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

    if (str.contains(spanableText)) {
      ssb.setSpan(new ClickableSpan() {

        @Override
        public void onClick(View widget) {}

        @Override
        public void updateDrawState(TextPaint ds) {
          ds.setColor(expandTextColor);
        }

      }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

    }
    return ssb;
  }

  public void collapseText() {
    if ((getLineCount() > maxLinesCollapsed) && isExpanded() && !isHeader) {
      // collapse the view
      int offset = 1;
      // Keeps text up to one character before the end of the last allowed line, minus room for the
      // suffix; e.g. a line end of 80 and a 12-character suffix keep 67 characters, then a space
      // and the suffix. getLayout() is read, so the view must already be laid out.
      int lineEndIndex = getLayout().getLineEnd(maxLinesCollapsed - 1) - offset;
      int newStrLength = lineEndIndex - readMoreStr.length();
      // Nothing is shortened when no characters would remain or the result would not be shorter.
      if (newStrLength <= 0 || newStrLength >= getText().length()) {
        return;
      }
      Spanned displayStr;
      String newStr;

      newStr = getText().subSequence(0, newStrLength) + " " + readMoreStr;
      setMovementMethod(LinkMovementMethod.getInstance());
      setExpanded(false);
      displayStr = new SpannableStringBuilder(newStr);
      setText(addClickablePartTextViewResizable(displayStr, readMoreStr, true), TextView.BufferType.SPANNABLE);
    }
  }

  public void collapseText(CharSequence fullText) {
    this.fullText = fullText.toString();

    setExpanded(false);
    Spanned displayStr;
    String newStr;

    // E.g. 250 characters with the default limit of 100 show the first 100, a space and the
    // suffix; text within the limit is shown whole but still counts as collapsed.
    if (fullText.length() > maxCharactersCollapsed) {
      // collapse the view
      newStr = fullText.subSequence(0, maxCharactersCollapsed) + " " + readMoreStr;
      setMovementMethod(LinkMovementMethod.getInstance());
      displayStr = new SpannableStringBuilder(newStr);
      setText(addClickablePartTextViewResizable(displayStr, readMoreStr, true), TextView.BufferType.SPANNABLE);
    } else {
      setText(this.fullText);
    }
  }

  public void expandText() {
    setText(fullText);
    setExpanded(true);
  }

  public boolean isExpanded() {
    return isExpanded;
  }

  public void setExpanded(boolean isExpanded) {
    this.isExpanded = isExpanded;
  }

  /**
   * Resets state so a reused view starts expanded, non-header, with no stored text.
   */
  public void recycle() {
    fullText = "";
    isExpanded = true;
    isHeader = false;
  }
}
