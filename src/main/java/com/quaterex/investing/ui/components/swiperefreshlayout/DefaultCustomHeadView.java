/*
 * A pull-to-refresh header that shows an arrow, a progress bar, a title and a last-updated time,
 * and switches between them as the refresh layout reports state changes. The constructor calls
 * initViews, which inflates the layout, finds the child views and then builds the arrow
 * animations. After that, onStateChanged does all the work: it sets which views are visible and
 * which text is shown, and entering state 3 calls updateData to stamp the current time. All shown
 * text comes from metaDataHelper.
 */
package com.quaterex.investing.ui.components.swiperefreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaterex.investingCN.R;
import com.quaterex.investing.data.content_provider.MetaDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DefaultCustomHeadView extends LinearLayout implements CustomSwipeRefreshLayout.OnStateChangedListener {
    private LinearLayout headerView;
    private ImageView arrowView;
    private TextView titleView;
    private TextView timeView;
    private ProgressBar progressBar;
    /**
     * Turns the arrow from 0 to -180 degrees around its own center, with a pivot of 0.5 of its
     * width and height.
     */
    private Animation rotateUpAnimation;
    /**
     * Starts at -180, where rotateUpAnimation's fillAfter leaves the arrow, so it turns the arrow
     * back to 0.
     */
    private Animation rotateDownAnimation;

    private Animation.AnimationListener animationListener;

    /**
     * Supplies every title and time label through getTerm; it stays null in layout preview.
     */
    private MetaDataHelper metaDataHelper;


    public DefaultCustomHeadView(Context context) {
        super(context);
        // Skipped in layout preview, so nothing else in this class may be called there.
        if (!isInEditMode()) {
            metaDataHelper = MetaDataHelper.getInstance(context);
            setWillNotDraw(true);
            initViews();
        }
    }

    public String fetchData() {
        // Stamps the time of this call, formatted with the default locale.
        return metaDataHelper.getTerm(R.string.pull_last_updated) + " " + new SimpleDateFormat("MMM dd, yyyy HH:mm").format(new Date());
    }

    public void initAnimations() {
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        // Only the upward rotation reports to the listener.
        rotateUpAnimation.setAnimationListener(animationListener);
        rotateUpAnimation.setDuration(180L);
        // A 180 ms half turn; fillAfter keeps the arrow in its end position.
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(180L);
        rotateDownAnimation.setFillAfter(true);
    }

    public void initViews() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Inflated without a parent and then added with match-parent params. Bottom gravity keeps
        // the content at the lower edge as the header is pulled open.
        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.default_swiperefresh_head_layout, null);

        addView(headerView, lp);
        setGravity(Gravity.BOTTOM);

        // findViewById searches this view's descendants, so these lookups must come after addView.
        arrowView = (ImageView) findViewById(R.id.default_header_arrow);
        titleView = (TextView) findViewById(R.id.default_header_textview);
        timeView = (TextView) findViewById(R.id.default_header_time);
        progressBar = (ProgressBar) findViewById(R.id.default_header_progressbar);

        // Runs last in setup, so both animations exist before any state change can start them.
        initAnimations();
    }

    public void updateData() {
        final String updateText = fetchData();

        if (updateText != null) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(updateText);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChanged(CustomSwipeRefreshLayout.RefreshState oldState, CustomSwipeRefreshLayout.RefreshState newState) {
        int oldStateValue = oldState.getState();
        int newStateValue = newState.getState();

        // A repeated report of the same state returns early, so a running arrow animation is not
        // restarted.
        if (oldStateValue == newStateValue) {
            return;
        }
        // Visibility follows the state being entered: entering 3 hides both views, entering 2 shows
        // the progress bar, and any other state shows the arrow.
        if (3 == newStateValue) {
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else if (2 == newStateValue) {
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Text follows the state being entered. For example, entering 2 shows the updating text and
        // hides the time.
        switch (newStateValue) {
            case 0:
                // Going from 1 back to 0 turns the arrow down again, and going from 2 to 0 clears
                // any leftover rotation.
                if (1 == oldStateValue) {
                    arrowView.startAnimation(rotateDownAnimation);
                }
                if (2 == oldStateValue) {
                    arrowView.clearAnimation();
                }
                titleView.setText(metaDataHelper.getTerm(R.string.pull_pull_down_to_refresh));
                break;
            case 1:
                if (1 != oldStateValue) {
                    arrowView.clearAnimation();
                    // clearAnimation drops any unfinished downward turn before the upward one
                    // starts.
                    arrowView.startAnimation(rotateUpAnimation);
                    titleView.setText(metaDataHelper.getTerm(R.string.pull_release_to_refresh));
                }
                break;
            case 2:
                titleView.setText(metaDataHelper.getTerm(R.string.pull_updating_content));
                // The time stays hidden while updating, and updateData shows it again on entering
                // 3.
                timeView.setVisibility(View.GONE);
                break;
            case 3:
                updateData();
                break;
        }
    }
}
