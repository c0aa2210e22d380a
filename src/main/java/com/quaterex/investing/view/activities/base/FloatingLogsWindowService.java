/*
 * Runs an overlay window, drawn over other apps, that lists log lines pushed to it through local
 * broadcasts. onCreate takes the saved log list from the application, registers logsReceiver for
 * its six actions and builds the views. The receiver then shows or hides the window, or prepends
 * analytics or dfp lines when the matching application switch is on. It can also write the list
 * back to the application or turn a switch off. LogsAdapter owns that list, newest first, and
 * colours rows by prefix and switch. The window sits at the screen bottom, can be dragged
 * vertically by its arrow icon, and is hidden by its close button.
 */
package com.quaterex.investing.view.activities.base;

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

public class FloatingLogsWindowService extends Service {
    public static final String PREVIOUS_LOG = "prevLogs";
    public static final String LOGS_TAG = "log";

    private RelativeLayout mainView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<String> prevLogs;
    private LogsAdapter adapter;

    /**
     * Overlay window height in pixels; the list inside is 400 high, below a 100-pixel top margin
     * that holds the buttons.
     */
    final int LAYOUT_HEIGHT = 500;
    /**
     * View types returned by getItemViewType: ordinary log rows, and placeholder rows for the
     * string empty.
     */
    private final int LOG_ITEM = 0;
    private final int SPACE_ITEM = 1;

    private WindowManager windowManager;
    /**
     * Shared with the drag handler, which changes y and pushes the update to windowManager.
     */
    WindowManager.LayoutParams mainViewParams;
    Button closeButton;

    protected InvestingApplication mApp;

    @Override
    public void onCreate() {
        super.onCreate();

        mApp = ((InvestingApplication) getApplication());
        // The adapter is built on this list reference, so later inserts and clears act on the same
        // list object.
        prevLogs = mApp.getPrevLogs();
        IntentFilter intentFilter = new IntentFilter("show_logs_window");
        intentFilter.addAction("close_logs_window");
        intentFilter.addAction("get_analytics_log");
        intentFilter.addAction("get_dfp_log");
        intentFilter.addAction("action_save_prev_logs");
        intentFilter.addAction("action_done_closing_logs_switch");

        LocalBroadcastManager.getInstance(this).registerReceiver(
                logsReceiver, intentFilter);

        initViews();

    }

    private void addCloseButton() {

        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(100, 100);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton = new Button(this);
        closeButton.setBackgroundResource(R.drawable.close_button);

        // Empties the shown list, tells listeners through close_logs_switch and hides the window;
        // the service itself keeps running.
        closeButton.setOnClickListener(view -> {
            adapter.clearList();
            Intent intent = new Intent();
            intent.setAction("close_logs_switch");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            mainView.setVisibility(View.GONE);
        });
        mainView.addView(closeButton, btnParams);
    }


    BroadcastReceiver logsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Actions map to codes 0 to 5 in registration order; any other action keeps -1 and is
            // ignored.
            int actionType = -1;
            String action = intent.getAction();
            switch (action) {
                case "show_logs_window":
                    actionType = 0;
                    break;
                case "close_logs_window":
                    actionType = 1;
                    break;
                case "get_analytics_log":
                    actionType = 2;
                    break;
                case "get_dfp_log":
                    actionType = 3;
                    break;
                case "action_save_prev_logs":
                    actionType = 4;
                    break;
                case "action_done_closing_logs_switch":
                    actionType = 5;
                    break;
            }

            switch (actionType) {
                case 0:
                    mainView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mainView.setVisibility(View.GONE);
                    break;
                case 2:
                    // Lines arrive in the log extra and are dropped while the matching application
                    // switch is off.
                    if (mApp.isAnalyticsLogsEnabled()) {
                        String logString = intent.getStringExtra(LOGS_TAG);
                        addItemToRecycleViewList(logString);
                    }
                    break;
                case 3:
                    if (mApp.isDfpLogsEnabled()) {
                        String logString = intent.getStringExtra(LOGS_TAG);
                        addItemToRecycleViewList(logString);
                    }
                    break;
                case 4:
                    // Stores the adapter's current list on the application for getPrevLogs, which
                    // onCreate reads.
                    mApp.setPrevLogs(adapter.getList());
                    break;
                case 5:
                    // Turns off only one switch per broadcast, analytics first; dfp is switched
                    // off only when analytics was already off.
                    if (mApp.isAnalyticsLogsEnabled())
                        mApp.setAnalyticsLogs(false);
                    else if (mApp.isDfpLogsEnabled())
                        mApp.setDfpLogs(false);
                    break;
            }
        }

    };

    private void addItemToRecycleViewList(String logString) {

        adapter.addNewData(logString);
    }

    private void addMoveButton() {

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(100, 100);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        AppCompatImageView iconView = new AppCompatImageView(this);
        iconView.setImageResource(R.drawable.move_arrows_24dp);
        mainView.addView(iconView, iconParams);

        iconView.setOnTouchListener(new View.OnTouchListener() {
            private int initialY;
            private float initialTouchY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the window's starting offset and finger position; later moves
                        // are measured from these.
                        this.initialY = FloatingLogsWindowService.this.mainViewParams.y;
                        this.initialTouchY = motionEvent.getRawY();
                        return true;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_POINTER_UP:
                        return false;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // With bottom gravity, y counts upward from the screen bottom, so the drag
                        // delta is subtracted. With y 0 and the touch going from 800 to 700, the
                        // delta is -100 and y becomes 100, moving the window up 100 pixels.
                        float f = (float) Math.round(motionEvent.getRawY() - initialTouchY);
                        FloatingLogsWindowService.this.mainViewParams.y = this.initialY - ((int) f);
                        FloatingLogsWindowService.this.windowManager.updateViewLayout(FloatingLogsWindowService.this.mainView, FloatingLogsWindowService.this.mainViewParams);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void createMainView() {
        mainView = new RelativeLayout(this);
        mainView.setBackgroundColor(Color.TRANSPARENT);
        addCloseButton();
        mainView.addView(recyclerView);
    }

    private void createRecyclerView() {
        recyclerView = new RecyclerView(mApp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);

        params.setMargins(40, 100, 40, 50);

        recyclerView.setBackgroundColor(ResourcesCompat.getColor(this.getResources(), R.color.show_analytics_log_bg, null));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutParams(params);
        recyclerView.requestLayout();

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        adapter = new LogsAdapter(prevLogs);
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);

        // This manager replaces the one set above and has auto-measure off; it is the one the list
        // actually uses.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setId(View.generateViewId());
    }

    private void createWindowManager() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final int LAYOUT_TYPE;
        // Android 8.0 (API 26) and later require TYPE_APPLICATION_OVERLAY for app overlays; older
        // versions use TYPE_PHONE.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            LAYOUT_TYPE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else
            LAYOUT_TYPE = WindowManager.LayoutParams.TYPE_PHONE;

        // Not focusable, so key input and touches outside the window go to whatever lies beneath
        // it.
        mainViewParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LAYOUT_HEIGHT,
                LAYOUT_TYPE, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        mainViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowManager.addView(mainView, mainViewParams);
        addMoveButton();
    }

    /**
     * Alternates dfp row colours: position 0 black, 1 red, 2 black.
     */
    private int getColorByPosition(int position) {
        if (position % 2 == 0) {
            return Color.BLACK;
        } else {
            return Color.RED;
        }

    }

    /**
     * Order matters: the list must exist before createMainView adds it, and mainView must exist
     * before createWindowManager attaches it and adds the move icon.
     */
    private void initViews() {
        createRecyclerView();
        createMainView();
        createWindowManager();

    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no broadcast reaches views being removed; removeView runs only if
        // the window was built.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logsReceiver);

        super.onDestroy();
        if (mainView != null)
            windowManager.removeView(mainView);
    }

    public FloatingLogsWindowService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    public class LogsAdapter extends RecyclerView.Adapter {

        /**
         * The same list object handed in at construction, so adapter edits change it for any other
         * holder of that reference.
         */
        List<String> logsList;

        public LogsAdapter(List<String> data) {
            logsList = data;
        }


        private void clearList() {

            // Size is read before clearing, so the removal notice covers every row that was shown.
            int size = logsList.size();
            logsList.clear();
            notifyItemRangeRemoved(0, size);
        }

        public void addNewData(String data) {

            // Inserts at index 0, so the newest line is on top. notifyDataSetChanged then rebinds
            // all rows, refreshing the position-based colours that shift with each insert.
            logsList.add(0, data);
            notifyItemInserted(0);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return logsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The literal empty marks a spacer row; null and all other strings are log rows.
            if (getList().get(position) != null && getList().get(position).equals("empty")) {
                return SPACE_ITEM;
            } else {
                return LOG_ITEM;
            }
        }

        public List<String> getList() {
            return logsList;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            String logString = logsList.get(position);

            switch (getItemViewType(position)) {

                case LOG_ITEM:
                    LogsViewHolder logsViewHolder = (LogsViewHolder) holder;

                    // The text is cleared first, so entries not shown below leave the row blank.
                    logsViewHolder.mTextView.setText("");
                    if (!TextUtils.isEmpty(logString)) {

                        // With analytics on, [Event] lines show red and [Screen] lines black;
                        // other lines stay blank unless dfp is on.
                        if (mApp.isAnalyticsLogsEnabled() && logString.startsWith("[Event]")) {
                            logsViewHolder.mTextView.setText(logString);
                            logsViewHolder.mTextView.setTextColor(Color.RED);
                        }

                        if (mApp.isAnalyticsLogsEnabled() && logString.startsWith("[Screen]")) {
                            logsViewHolder.mTextView.setText(logString);
                            logsViewHolder.mTextView.setTextColor(Color.BLACK);
                        }

                        // With dfp on, the break leaves prefixed lines as set above (blank if
                        // analytics is off) and shows every other line in the alternating position
                        // colour.
                        if (mApp.isDfpLogsEnabled()) {
                            if (logString.startsWith("[Screen]") || logString.startsWith("[Event]")) {
                                break;
                            }
                            logsViewHolder.mTextView.setText(logString);
                            logsViewHolder.mTextView.setTextColor(getColorByPosition(position));
                        }

                    }
                    break;

                case SPACE_ITEM:
                    // Spacer rows keep the empty TextView created for them; nothing is bound.
                    SpaceViewHolder emptyViewHolder = (SpaceViewHolder) holder;
                    break;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;
            // Both types are plain padded TextViews; only the holder class differs, which the bind
            // switch relies on when casting.
            switch (viewType) {
                case LOG_ITEM:

                    TextView v = new TextView(mApp);
                    v.setPadding(5, 0, 5, 0);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    v.setLayoutParams(layoutParams);
                    holder = new LogsViewHolder(v);
                    break;

                case SPACE_ITEM:
                    TextView emptyView = new TextView(mApp);
                    emptyView.setPadding(5, 0, 5, 0);

                    emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new SpaceViewHolder(emptyView);
                    break;
            }
            return holder;
        }

        public class LogsViewHolder extends RecyclerView.ViewHolder {

            public TextView mTextView;

            public LogsViewHolder(TextView view) {
                super(view);
                mTextView = view;
            }
        }

        public class SpaceViewHolder extends RecyclerView.ViewHolder {

            public View emptyView;

            public SpaceViewHolder(View v) {
                super(v);
                emptyView = v;
            }
        }
    }
}
