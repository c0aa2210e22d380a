// Stand-in for the CornedBeef coach-mark library's CoachMark (com.swiftkey.cornedbeef.CoachMark; the library is
// refused by the registry). A coach mark is a message shown in a popup next to an anchor view: show() puts it up
// (below the anchor, or above it when the builder says so), dismiss() takes it down and calls the dismiss
// listener. With dismiss-on-touch-outside set, a touch outside the popup dismisses it.
package com.swiftkey.cornedbeef;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows the message as a padded, coloured TextView in a PopupWindow, dropped below the anchor or
 * lifted above it by the anchor's height plus the text's measured height. A click on the text, or
 * a touch on the anchor when dismissOnAnchorTouch is set, dismisses it. The popup's own dismiss
 * callback calls the listener. setDismissOnTouchOutside takes effect only at the next show().
 */
public class CoachMark {

    public interface OnDismissListener {
        void onDismiss();
    }

    protected final Context context;
    protected final View anchor;
    protected final String message;
    protected final int padding;
    protected final int backgroundColour;
    protected final boolean showBelowAnchor;
    protected final boolean dismissOnAnchorTouch;
    protected final OnDismissListener onDismissListener;
    private boolean dismissOnTouchOutside;
    private PopupWindow popup;

    protected CoachMark(CoachMarkBuilder builder) {
        context = builder.context;
        anchor = builder.anchor;
        message = builder.message;
        padding = builder.padding;
        backgroundColour = builder.backgroundColour;
        showBelowAnchor = builder.showBelowAnchor;
        dismissOnAnchorTouch = builder.dismissOnAnchorTouch;
        onDismissListener = builder.onDismissListener;
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        dismissOnTouchOutside = dismiss;
    }

    public void show() {
        if (popup != null && popup.isShowing()) {
            return;
        }
        TextView content = new TextView(context);
        content.setText(message);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(backgroundColour);
        content.setOnClickListener(v -> dismiss());
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(dismissOnTouchOutside);
        popup.setFocusable(dismissOnTouchOutside);
        popup.setOnDismissListener(() -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        if (dismissOnAnchorTouch) {
            anchor.setOnTouchListener((v, event) -> {
                dismiss();
                return false;
            });
        }
        if (showBelowAnchor) {
            popup.showAsDropDown(anchor);
        } else {
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popup.showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (dismissOnAnchorTouch) {
            anchor.setOnTouchListener(null);
        }
    }

    public abstract static class CoachMarkBuilder {

        protected final Context context;
        protected final View anchor;
        protected final String message;
        protected int padding;
        protected int backgroundColour = 0xFF000000;
        protected boolean showBelowAnchor = true;
        protected boolean dismissOnAnchorTouch;
        protected OnDismissListener onDismissListener;

        public CoachMarkBuilder(Context context, View anchor, String message) {
            this.context = context;
            this.anchor = anchor;
            this.message = message;
        }

        public CoachMarkBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public CoachMarkBuilder setOnDismissListener(OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public abstract CoachMark build();
    }
}
