package com.quaterex.investing.holders;

import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;

/**
 * The views of a list row with an icon, a title and a subtitle, kept as the row view's tag.
 */
public class Holder {

    public ExtendedImageView iconView;

    public TextViewExtended titleView;

    public TextViewExtended subtitleView;
}
