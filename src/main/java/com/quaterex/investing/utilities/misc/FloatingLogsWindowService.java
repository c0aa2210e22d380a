/*
 * Shows a draggable overlay window, pinned to the bottom of the screen, that lists incoming log
 * strings in a RecyclerView with the newest on top. Other code drives it through local broadcasts:
 * the receiver registered in onCreate shows or hides the window, appends analytics or DFP entries
 * only while the matching flag on the application is on, hands the current list back to the
 * application, or turns one log flag off. onCreate loads the saved list from the application and
 * gives that reference to LogsAdapter, so the adapter adds to and clears that same list object.
 * Views are built in a fixed order: list, then container, then window. onDestroy unregisters the
 * receiver and removes the window.
 */
package com.quaterex.investing.utilities.misc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investingCN.R;

import java.util.List;

/**
 * Started-only service: onBind returns null, and the overlay exists from onCreate until onDestroy.
 */
public class FloatingLogsWindowService extends Service {

    /**
     * Intent key to get the logs as an string
     */
    public static final String    LOGS_TAG                   = "log";
    /**
     * Intent key to get the last logs list
     */
    public static final String    PREVIOUS_LOG               = "prevLogs";
    /**
     * Class to manage the recycle view list
     */
    private             LogsAdapter adapter;
    /**
     * The recycle view list
     */
    private             RecyclerView                      recyclerView;
    /**
     * The recycle view Layout Manager
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The main view of this service
     */
    private RelativeLayout            mainView;
    /**
     * The windowManager to show this service
     */
    private WindowManager             windowManager;
    /**
     * A list for the previews logs, so they wont be deleted
     */
    private List<String>              prevLogs;
    /**
     * The button to close this service
     */
    Button closeButton;
    /**
     * The app instance
     */
    protected InvestingApplication mApp;
    /**
     * Constant for the window height
     */
    final     int                 LAYOUT_HEIGHT = 500;
    /**
     * The type of item for the recycle view
     */
    private final int LOG_ITEM   = 0;
    /**
     * An entry equal to the string "empty" uses SPACE_ITEM and shows as a row with no text; every
     * other entry, null included, uses LOG_ITEM.
     */
    private final int SPACE_ITEM = 1;
    /**
     * The main window params
     */
    WindowManager.LayoutParams mainViewParams;
    /**
     * A Broadcast receiver so the service can get the logs as an intent
     */
    BroadcastReceiver logsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int actionInt = -1;
            // Turns the action string into an index for the switch below; an action not listed
            // keeps -1 and nothing happens.
            switch (action) {
                case "show_logs_window":
                    actionInt = 0;
                    break;
                case "close_logs_window":
                    actionInt = 1;
                    break;
                case "get_analytics_log":
                    actionInt = 2;
                    break;
                case "get_dfp_log":
                    actionInt = 3;
                    break;
                case "action_save_prev_logs":
                    actionInt = 4;
                    break;
                case "action_done_closing_logs_switch":
                    actionInt = 5;

                default:
                    break;
            }
            switch (actionInt) {
                case 0:
                    // Show and close only toggle visibility, so the list and the receiver stay
                    // intact while the window is hidden.
                    mainView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mainView.setVisibility(View.GONE);
                    break;
                case 2:
                    // While the analytics flag is off the incoming text is dropped, not held for
                    // later.
                    if (mApp.isAnalyticsLogsEnabled()) {
                        String logsTag = intent.getStringExtra(FloatingLogsWindowService.LOGS_TAG);
                        addItemToRecycleViewList(logsTag);
                    }
                    break;
                case 3:
                    if (mApp.isDfpLogsEnabled()) {
                        String logsTag = intent.getStringExtra(FloatingLogsWindowService.LOGS_TAG);
                        addItemToRecycleViewList(logsTag);
                    }
                    break;
                case 4:
                    //The service is still alive, save preview logs
                    mApp.setPrevLogs(adapter.getList());
                    break;
                case 5:
                    //Turn off the enabled logs.
                    if (mApp.isAnalyticsLogsEnabled()) {
                        mApp.setAnalyticsLogs(false);
                    } else if (mApp.isDfpLogsEnabled()) {
                        mApp.setDfpLogs(false);
                    }
                default:
                    break;
            }
        }
    };

    public FloatingLogsWindowService() {
    }

    private void addCloseButton() {
        // A 100 x 100 px button in the top-right corner, inside the 100 px strip that the list's
        // top margin leaves free.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(100, 100);

        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton = new Button(this);
        closeButton.setBackgroundResource(R.drawable.close_button);
        closeButton.setOnClickListener(v -> {
            //Clear the preview logs list, hide the window and let the app know that the logs switch was closed.
            adapter.clearList();
            Intent intent = new Intent();
            intent.setAction("close_logs_switch");
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(intent);
            // The window is only hidden and the service keeps running, so show_logs_window can
            // bring it back.
            mainView.setVisibility(View.GONE);
        });
        mainView.addView(closeButton, buttonParams);
    }

    /**
     * This function will receive the logs and add them to the list
     *
     * @param logsTag the logs
     */
    private void addItemToRecycleViewList(String logsTag) {

        adapter.addNewData(logsTag);
    }

    private void addMoveButton() {

        RelativeLayout.LayoutParams mMoveParams = new RelativeLayout.LayoutParams(100, 100);
        // Centred in the same top strip as the close button, so dragging it moves the whole
        // window.
        mMoveParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        AppCompatImageView mMoveButton = new AppCompatImageView(this);
        mMoveButton.setImageResource(R.drawable.move_arrows_24dp);
        mainView.addView(mMoveButton, mMoveParams);
        mMoveButton.setOnTouchListener(new View.OnTouchListener() {
            private int initialY;
            private float initialTouchY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the window offset and the finger's screen position when the
                        // touch starts; each move is measured from these two values.
                        initialY = mainViewParams.y;
                        initialTouchY = motionEvent.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float yDiff = Math.round(motionEvent.getRawY() - initialTouchY);
                        // With bottom gravity, y is the distance from the bottom edge, so the sign
                        // is flipped: a finger moving from 800 to 700 gives yDiff -100, and y goes
                        // from 0 to 100, lifting the window 100 px.
                        mainViewParams.y = initialY - (int) yDiff;
                        windowManager.updateViewLayout(mainView, mainViewParams);
                        break;

                    default:
                        // Other events are not consumed. Returning true for DOWN is what makes the
                        // following MOVE events arrive.
                        return false;
                }
                return true;
            }
        });
    }

    private void createMainView() {
        mainView = new RelativeLayout(FloatingLogsWindowService.this);
        // Transparent, so only the buttons and the list are visible inside the translucent window.
        mainView.setBackgroundColor(Color.TRANSPARENT);
        addCloseButton();
        // The list must already exist here, which is why initViews calls createRecyclerView first.
        mainView.addView(recyclerView);
    }

    private void createRecyclerView() {
        recyclerView = new RecyclerView(mApp);

        // A height of 400 px (500 - 100) and a 100 px top margin place the list below the 100 px
        // button strip.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LAYOUT_HEIGHT - 100);
        p.setMargins(40, 100, 40, 50);
        recyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.show_analytics_log_bg, null));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutParams(p);
        recyclerView.requestLayout();
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(FloatingLogsWindowService.this);
        recyclerView.setLayoutManager(mLayoutManager);
        // create an Object for Adapter
        adapter = new LogsAdapter(prevLogs);
        // set the adapter object
        recyclerView.setAdapter(adapter);
        // set a linear layout manager
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(FloatingLogsWindowService.this);
        lm.setAutoMeasureEnabled(false);
        // The layout manager set here, with auto-measure turned off, is the one the list uses.
        recyclerView.setLayoutManager(lm);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A generated id keeps the list's id from clashing with any other view id inside the
        // RelativeLayout.
        recyclerView.setId(View.generateViewId());
    }

    private void createWindowManager() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // TYPE_PHONE is used below Android O; from O onwards apps must use
        // TYPE_APPLICATION_OVERLAY for windows drawn over other apps.
        int layoutType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // NOT_FOCUSABLE leaves key input with the app underneath. The platform also lets touches
        // outside this window pass through. TRANSLUCENT lets the transparent container show what
        // lies beneath.
        mainViewParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                LAYOUT_HEIGHT,
                layoutType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
        );
        mainViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Adding the window needs mainView to be built, which is why createMainView runs before
        // this method.
        windowManager.addView(mainView, mainViewParams);
        addMoveButton();
    }

    private int getColorByPosition(int position) {
        // Even positions are black and odd ones red; for example, position 3 is red.
        if (position % 2 == 0) {
            return Color.BLACK;
        } else {
            return Color.RED;
        }
    }

    private void initViews() {
        // The order matters: the container adds the list, and the window manager adds the
        // container.
        createRecyclerView();
        createMainView();
        createWindowManager();
    }

    @Override
    public void onCreate() {
        //Initialize logsService
        super.onCreate();
        mApp = (InvestingApplication) getApplication();
        //Load previous logs
        prevLogs = mApp.getPrevLogs();
        // Every action handled in onReceive has to be added to this filter; an action left out
        // never reaches the receiver.
        IntentFilter intentFilter = new IntentFilter("show_logs_window");
        intentFilter.addAction("close_logs_window");
        intentFilter.addAction("get_analytics_log");
        intentFilter.addAction("get_dfp_log");
        intentFilter.addAction("action_save_prev_logs");
        intentFilter.addAction("action_done_closing_logs_switch");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(logsReceiver,
                                  intentFilter);
        initViews();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops broadcasts from reaching the views while the window is
        // removed.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(logsReceiver);
        super.onDestroy();
        // mainView is null only if onCreate did not get as far as building the views.
        if (mainView != null) {
            windowManager.removeView(mainView);
        }
    }

    /**
     * The adapter will manage the incoming logs, Recycle View only adds or removes an item.
     */
    public class LogsAdapter extends RecyclerView.Adapter {

        List<String> logsList;

        public LogsAdapter(List<String> logsList) {
            // Keeps the caller's list reference, so clearList and addNewData change the list the
            // application also holds.
            this.logsList = logsList;
        }

        private void clearList() {
            //Clear all items from the list
            int size = logsList.size();
            logsList.clear();
            notifyItemRangeRemoved(0, size);
        }

        public void addNewData(String newData) {
            //Add new item at position 0 (top of the list), tell the list that a new item was added
            logsList.add(0, newData);
            notifyItemInserted(0);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return logsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The null check stops equals from being called on a null entry; null entries use
            // LOG_ITEM.
            if (getList().get(position) != null) {
                return (getList().get(position)
                                .equals("empty")) ? SPACE_ITEM : LOG_ITEM;
            }
            return LOG_ITEM;
        }

        public List<String> getList() {
            return logsList;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
            String logsByPosition = logsList.get(listPosition);
            int holderType = getItemViewType(listPosition);
            switch (holderType) {
                case LOG_ITEM:
                    LogsViewHolder logsVH = (LogsViewHolder) holder;
                    // A row that matches none of the three checks is shown blank.
                    logsVH.mTextView.setText("");
                    // Null or empty text stays blank. For non-empty text, a "[Event]" entry is
                    // shown in red and a "[Screen]" entry in black, both only while analytics is
                    // on. Any other text is shown only while DFP is on, coloured by position; for
                    // example, "ad loaded" at position 1 is red.
                    if (!TextUtils.isEmpty(logsByPosition)) {
                        if (mApp.isAnalyticsLogsEnabled() && logsByPosition.startsWith("[Event]")) {
                            logsVH.mTextView.setText(logsByPosition);
                            logsVH.mTextView.setTextColor(Color.RED);
                        }
                        if (mApp.isAnalyticsLogsEnabled() && logsByPosition.startsWith("[Screen]")) {
                            logsVH.mTextView.setText(logsByPosition);
                            logsVH.mTextView.setTextColor(Color.BLACK);

                        }
                        if (mApp.isDfpLogsEnabled() && !logsByPosition.startsWith("[Screen]") && !logsByPosition.startsWith("[Event]")) {
                            logsVH.mTextView.setText(logsByPosition);
                            logsVH.mTextView.setTextColor(getColorByPosition(listPosition));
                        }
                    }
                    break;
                case SPACE_ITEM:
                    SpaceViewHolder spaceVH = (SpaceViewHolder) holder;
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // getItemViewType returns only LOG_ITEM or SPACE_ITEM, and both build the same padded,
            // full-width TextView; only the holder type differs.
            switch (viewType) {
                case LOG_ITEM:
                    TextView view = new TextView(mApp);
                    view.setPadding(5, 0, 5, 0);
                    view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    holder = new LogsViewHolder(view);
                    break;
                case SPACE_ITEM:
                    view = new TextView(mApp);
                    view.setPadding(5, 0, 5, 0);
                    view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    holder = new SpaceViewHolder(view);
                    break;
                default:
                    break;
            }
            return holder;
        }

        /**
         * Holds the row TextView so onBindViewHolder can set its text and colour.
         */
        public class LogsViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;

            public LogsViewHolder(TextView mTextView) {
                super(mTextView);
                this.mTextView = mTextView;
            }

        }

        /**
         * Holds the row view of an "empty" entry; no text is bound to it.
         */
        public class SpaceViewHolder extends RecyclerView.ViewHolder {
            public View emptyView;

            public SpaceViewHolder(View emptyView) {
                super(emptyView);
                this.emptyView = emptyView;

            }

        }
    }
}
