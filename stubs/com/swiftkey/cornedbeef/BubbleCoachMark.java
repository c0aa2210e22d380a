// Stand-in for the CornedBeef coach-mark library's BubbleCoachMark (com.swiftkey.cornedbeef.BubbleCoachMark; the
// library is refused by the registry): a coach mark drawn as a coloured bubble above or below its anchor. The
// builder keeps the bubble colour, the side and whether a touch on the anchor dismisses the mark.
package com.swiftkey.cornedbeef;

import android.content.Context;
import android.view.View;

public class BubbleCoachMark extends CoachMark {

    protected BubbleCoachMark(BubbleCoachMarkBuilder builder) {
        super(builder);
    }

    public static class BubbleCoachMarkBuilder extends CoachMarkBuilder {

        public BubbleCoachMarkBuilder(Context context, View anchor, String message) {
            super(context, anchor, message);
        }

        public BubbleCoachMarkBuilder setBubbleColour(int colour) {
            backgroundColour = colour;
            return this;
        }

        public BubbleCoachMarkBuilder setShowBelowAnchor(boolean showBelowAnchor) {
            this.showBelowAnchor = showBelowAnchor;
            return this;
        }

        public BubbleCoachMarkBuilder setDismissOnAnchorTouch(boolean dismiss) {
            dismissOnAnchorTouch = dismiss;
            return this;
        }

        @Override
        public CoachMark build() {
            return new BubbleCoachMark(this);
        }
    }
}
