package com.quaterex.investing;

import com.quaterex.investingCN.R;

/**
 * The custom views' attribute sets, as declared in res/values/attrs.xml. The views read their
 * attributes by index, so each declare-styleable keeps its attributes in the order the view reads.
 */
public final class StyleableAttributes {

    public static final int[] Bulls = R.styleable.Bulls;
    public static final int[] Category = R.styleable.Category;
    public static final int[] CustomEditText = R.styleable.CustomEditText;
    public static final int[] CustomImageView = R.styleable.CustomImageView;
    public static final int[] DrawerCategory = R.styleable.DrawerCategory;
    public static final int[] EditTextExtended = R.styleable.EditTextExtended;
    public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
    public static final int[] ExtendedImageView = R.styleable.ExtendedImageView;
    public static final int[] InvestingCustomButton = R.styleable.InvestingCustomButton;
    public static final int[] LabelValueView = R.styleable.LabelValueView;
    public static final int[] StarsView = R.styleable.StarsView;
    public static final int[] TextViewExtended = R.styleable.TextViewExtended;

    private StyleableAttributes() {
    }
}
