/*
 * Groups a title view, a subtitle view and an icon view as public fields.
 */
package com.quaterex.investing.fonts;

import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;

public class TextImageViews {

	public TextViewExtended titleView;
	public TextViewExtended subtitleView;
	public ExtendedImageView iconView;
}
