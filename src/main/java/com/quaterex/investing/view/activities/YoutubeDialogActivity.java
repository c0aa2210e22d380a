/*
 * Plays one YouTube video in a dialog-style screen and reports viewing analytics for it. The video
 * id and player key come from intent extras in onCreate. Each onResume initializes the player
 * view, and onInitializationSuccess keeps the player, attaches a playback listener and loads or
 * resumes the video. Playback start and the first seek are each sent once per screen instance. A
 * one-second Handler loop runs only while playing, turns the position into a percentage and
 * reports each milestone band at most once. Pausing, stopping or leaving the screen cancels the
 * loop.
 */
package com.quaterex.investing.view.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;
import app.log.AppLogger;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.HashSet;

public class YoutubeDialogActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	private YouTubePlayerView youTubeView;
	private String youTubeId;
	private YouTubePlayer youTubePlayer;
	/**
	 * Replaced in onCreate by the project_number extra before onResume passes it to initialize.
	 */
	private String mProjectNumber = "YOUR_CLIENT_ID.apps.googleusercontent.com";
	private boolean skipReported = false;
	private boolean startReported = false;

	/**
	 * Milestone labels already sent, so each percentage band is reported once per screen instance.
	 */
	private HashSet<String> reportedMilestones = new HashSet<>();
	private Runnable progressRunnable;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProjectNumber = this.getIntent().getStringExtra("project_number");

		setContentView(R.layout.youtube_dialog_activity);
		youTubeId = getIntent().getStringExtra("youtube_id");
		youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);

		ImageView button = (ImageView) findViewById(R.id.closeButton);
		button.setOnClickListener(view -> finish());
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopProgressTracking();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume; the result arrives in onInitializationSuccess or
		// onInitializationFailure.
		youTubeView.initialize(mProjectNumber, this);
	}

	private void startProgressTracking() {

		// Drops any pending tick first, so repeated onPlaying calls never leave two loops posting.
		if (progressRunnable != null) {
			handler.removeCallbacks(progressRunnable);
			progressRunnable = null;

		}
		progressRunnable = () -> {

			int current = youTubePlayer.getCurrentTimeMillis();
			int duration = youTubePlayer.getDurationMillis();

			AppLogger.tag("JORDAN").debug("Current: " + current + " Duration: " + duration );

			// Position 0 is skipped. Otherwise, for example, 30000 of 120000 ms gives round(25.0)
			// = 25 and the 25 milestone.
			if (current != 0) {
				int progress = Math.round(current * 100f / duration);
				reportProgress(progress);
			}

			// Reschedules itself only while playing, so the loop ends on its own when playback
			// halts.
			if (youTubePlayer.isPlaying()) {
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

	private void reportProgress(int progress) {

		String milestone = null;
		// Each milestone accepts its value plus or minus one (98 to 100 for the end), since
		// one-second sampling can step past the exact percent. Any other value leaves milestone
		// null, and nothing is sent.
		switch (progress) {
			case 4:
			case 5:
			case 6:
				milestone = "5";
				break;
			case 9:
			case 10:
			case 11:
				milestone = "10";
				break;
			case 24:
			case 25:
			case 26:
				milestone = "25";
				break;
			case 49:
			case 50:
			case 51:
				milestone = "50";
				break;
			case 74:
			case 75:
			case 76:
				milestone = "75";
				break;
			case 98:
			case 99:
			case 100:
				milestone = "100";
				break;
		}

		if (!TextUtils.isEmpty(milestone) && !reportedMilestones.contains(milestone)) {
			reportedMilestones.add(milestone);
			AnalyticsTracker2 tracker = new AnalyticsTracker2(this);
			tracker.setCategory("Videos");
			tracker.setAction("YouTube");
			// The label is the quoted word Watched followed by, for example, 50% - and the video
			// id.
			tracker.setLabel("\"Watched \"".concat(milestone + "% - ").concat(youTubeId));
			tracker.sendEvent();
		}

	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		// do nothing

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		youTubePlayer = player;

		if (!AppUtils.fullPlayerControls) {
			youTubePlayer.setShowFullscreenButton(false);
			youTubePlayer.setFullscreen(false);
			youTubePlayer.setFullscreenControlFlags(8);
		}

		youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
			@Override
			public void onPlaying() {

				if (!startReported) {
					startReported = true;
					AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
					tracker.setCategory("Videos");
					tracker.setAction("YouTube");
					tracker.setLabel("\"Started Watching by User Click - \"".concat(youTubeId));
					tracker.sendEvent();
				}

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
				// We don't handle the Buffering state
			}

			@Override
			public void onSeekTo(int newPositionMillis) {

				if (!skipReported) {
					skipReported = true;
					//track only first skip
					AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
					tracker.setCategory("Videos");
					tracker.setAction("YouTube");
					tracker.setLabel("\"Skipped - \"".concat(youTubeId));
					tracker.sendEvent();
				}
			}
		});

		// A fresh start loads the video by id; a restored player only resumes playback.
		if (!wasRestored) {
			player.loadVideo(youTubeId);
		} else {
			player.play();
		}
	}
}
