/*
 * Hides the soft keyboard from the activity's focused view as soon as the user starts dragging the
 * list it is attached to; the other scroll states and onScroll do nothing.
 */
package com.quaterex.investing.ui.fragments.searchables;

import android.app.Activity;
import android.widget.AbsListView;

import com.quaterex.investing.helpers.AppUtils;

public class OnSearchListScrollListener implements AbsListView.OnScrollListener {

    private Activity activity;

    OnSearchListScrollListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            AppUtils.hideKeyboard(activity, this.activity.getCurrentFocus());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
