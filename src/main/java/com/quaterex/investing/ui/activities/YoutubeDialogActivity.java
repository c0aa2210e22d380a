/*
 * Plays one YouTube video in a dialog-style screen and reports viewing analytics. The player is
 * initialized on every onResume, and the success callback stores it and attaches a playback
 * listener. That listener sends a one-time start event and a one-time skip event, and it polls the
 * position every second while the video plays. Polling stops on pause, on stop and on the
 * activity's onPause. Percentage milestones are sent at most once each per activity instance.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.HashSet;

public class YoutubeDialogActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private String youtubeId;
    /**
     * onCreate replaces this with the project_number extra, or null if absent, before onResume
     * passes it to initialize.
     */
    private String projectNumber = "YOUR_CLIENT_ID.apps.googleusercontent.com";
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer player;
    /**
     * Each flag limits its event to once per activity instance, even across repeated plays or
     * seeks.
     */
    private boolean skipReported = false;
    private boolean startReported = false;
    /**
     * Holds the milestone labels already sent, so a milestone polled twice is reported once.
     */
    private HashSet<String> trackedMilestones = new HashSet<>();
    /**
     * A Handler built with no argument uses the looper of the thread that creates it, here the
     * activity's thread, so the polling runnables run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable progressRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        projectNumber = getIntent().getStringExtra("project_number");
        setContentView(R.layout.youtube_dialog_activity);
        youtubeId = getIntent().getStringExtra("youtube_id");
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        ImageView close = (ImageView) findViewById(R.id.closeButton);
        close.setOnClickListener(v -> YoutubeDialogActivity.this.finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopProgressTracking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Initializing again on every resume replaces player and its listener through
        // onInitializationSuccess.
        youTubePlayerView.initialize(projectNumber, this);
    }

    private void startProgressTracking() {
        // A pending poll is cancelled first so repeated onPlaying calls never leave two polling
        // chains running.
        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
            progressRunnable = null;
        }
        // polls the playback position every second while the video plays
        progressRunnable = () -> {
            int currentTimeMillis = player.getCurrentTimeMillis();
            int duration = player.getDurationMillis();
            timber.log.Timber.tag("EDEN").d("Current: " + currentTimeMillis + " Duration: " + duration);
            if (currentTimeMillis != 0) {
                // For example, 30000 ms of 120000 gives 25.0, which rounds to 25 and maps to "25".
                // A zero duration with a non-zero position gives Infinity, which rounds to
                // Integer.MAX_VALUE and matches no milestone.
                float milestoneProgress = currentTimeMillis * 100f / duration;
                int milestonePercentage = Math.round(milestoneProgress);
                trackProgressMilestone(milestonePercentage);
            }
            // Each poll schedules the next one only while playing, so the chain ends by itself
            // once playback stops.
            if (player.isPlaying()) {
                handler.postDelayed(progressRunnable, 1000);
            }
        };
        handler.postDelayed(progressRunnable, 1000);
    }

    private void stopProgressTracking() {
        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
            progressRunnable = null;
        }
    }

    private void trackProgressMilestone(int milestonePercentage) {
        String milestone = null;
        // Each milestone accepts a window of rounded percentages, because one-second polling can
        // skip the exact value: 98–100 map to "100" and 9–11 to "10". Any other percentage leaves
        // milestone null, and nothing is sent.
        switch (milestonePercentage) {
            case 100:
            case 99:
            case 98:
                milestone = "100";
                break;
            case 75:
            case 76:
            case 74:
                milestone = "75";
                break;
            case 50:
            case 51:
            case 49:
                milestone = "50";
                break;
            case 25:
            case 26:
            case 24:
                milestone = "25";
                break;
            case 11:
            case 10:
            case 9:
                milestone = "10";
                break;
            case 5:
            case 6:
            case 4:
                milestone = "5";
                break;
        }
        if (!TextUtils.isEmpty(milestone) && !trackedMilestones.contains(milestone)) {
            trackedMilestones.add(milestone);
            Tracking tracker = new Tracking(this);
            // The label begins with the quoted word exactly as written, then the percentage and
            // the video id, for example "Watched "25% - followed by the id.
            tracker.setCategory("Videos").setAction("YouTube").setLabel("\"Watched \"".concat(milestone + "% - ").concat(youtubeId)).sendEvent();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;
        // The static flag is set by the splash routing; on non-tablets the fullscreen button is
        // hidden and fullscreen is left to the custom layout.
        if (!AppUtils.isTablet) {
            player.setShowFullscreenButton(false);
            player.setFullscreen(false);
            player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        }
        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                if (!startReported) {
                    startReported = true;
                    new Tracking(getApplicationContext())
                            .setCategory("Videos")
                            .setAction("YouTube")
                            .setLabel("\"Started Watching by User Click - \"".concat(youtubeId))
                            .sendEvent();
                }
                // Every play or resume restarts polling, even after the start event has been sent.
                startProgressTracking();
            }

            @Override
            public void onPaused() {
                stopProgressTracking();
            }

            @Override
            public void onStopped() {
                stopProgressTracking();
            }

            @Override
            public void onBuffering(boolean isBuffering) {

            }

            @Override
            public void onSeekTo(int newPositionMillis) {
                // Only the first seek is reported; later seeks still move playback but send
                // nothing.
                if (!skipReported) {
                    skipReported = true;
                    new Tracking(getApplicationContext())
                            .setCategory("Videos")
                            .setAction("YouTube")
                            .setLabel("\"Skipped - \"".concat(youtubeId))
                            .sendEvent();
                }

            }
        });

        // A restored player resumes where it was; otherwise the video is loaded from the id taken
        // from the intent.
        if (!wasRestored) {
            youTubePlayer.loadVideo(youtubeId);
        } else {
            youTubePlayer.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

    }
}
