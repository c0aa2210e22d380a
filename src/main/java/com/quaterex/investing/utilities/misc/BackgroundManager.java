/*
 * Tracks whether any activity of the app is alive and reports foreground, background and
 * startup-timeout events to one static listener. The first get call builds the singleton, which
 * registers itself for activity lifecycle callbacks. Every get call also re-arms a one-minute
 * timer, and a created or resumed activity cancels it before it can fire. Activities are recorded
 * by hashCode strings: the first resume from background reports foreground, and a stop that
 * empties the set schedules a delayed background report, which a resume cancels.
 */
package com.quaterex.investing.utilities.misc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import app.log.AppLogger;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class BackgroundManager implements Application.ActivityLifecycleCallbacks {
    // delay for background detection
    public static final long BACKGROUND_DELAY = 1000;

    // delay before the app timeout callback fires when no activity shows up
    public static final long APPLICATION_CYCLE_DELAY = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);

    //whether the application is currently in the background
    private boolean mInBackground = true;

    //handler for the background delay detection
    private final Handler mBackgroundDelayHandler = new Handler();

    //runnable for background delay
    private Runnable mBackgroundTransition;

    //callback for timeout, background and foreground events
    private static LifeCycleInterface applicationListener;

    //handler for the application time out
    private static final Handler applicationCreationHandler = new Handler();

    //runnable for time out
    private static Runnable applicationCreation;

    //singleton
    private static BackgroundManager sInstance;

    /**
     * The Application is used only on the first call. Each call, even with the singleton already
     * built, cancels and re-posts the timeout, so repeated calls restart the 60-second countdown.
     */
    public static BackgroundManager get(Application application) {

        //create the singleton
        if (sInstance == null)
            sInstance = new BackgroundManager(application);

        //cancel a pending timeout runnable
        if (applicationCreation != null) {
            applicationCreationHandler.removeCallbacks(applicationCreation);
            applicationCreation = null;
        }

        //create the runnable
        applicationCreation = () -> {
            // Clears the static reference before notifying, so later lifecycle callbacks find
            // nothing to remove.
            applicationCreation = null;
            if (applicationListener != null) {
                applicationListener.onAppReachedTimeout();
            }
        };

        //post it
        applicationCreationHandler.postDelayed(applicationCreation, APPLICATION_CYCLE_DELAY);

        return sInstance;
    }

    public void registerListener(LifeCycleInterface listener) {
        // Only one listener is kept; a second call replaces the first.
        applicationListener = listener;
    }

    private BackgroundManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        AppLogger.tag("EDEN").debug("Application created, waiting for activity...");
    }

    public interface LifeCycleInterface {

        void onAppReachedTimeout();

        void onBecameForeground();

        void onBecameBackground();

    }

    /**
     * Entries are added on create and resume and removed on stop and destroy; set semantics make a
     * repeated add or remove harmless.
     */
    private HashSet<String> activitiesNames = new HashSet<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activitiesNames.add(String.valueOf(activity.hashCode()));
        //if there is a waiting runnable - cancel the timeout
        if (applicationCreation != null) {
            applicationCreationHandler.removeCallbacks(applicationCreation);
            applicationCreation = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        activitiesNames.add(String.valueOf(activity.hashCode()));

        // Resuming also cancels a pending timeout, not only creating.
        if (applicationCreation != null) {
            applicationCreationHandler.removeCallbacks(applicationCreation);
            applicationCreation = null;
        }

        // Cancelling here means a stop followed by a resume within BACKGROUND_DELAY produces no
        // callbacks: A stops at 0 ms, the transition is posted for 1000 ms, B resumes at 300 ms
        // and removes it, and the state stays foreground.
        if (mBackgroundTransition != null) {
            mBackgroundDelayHandler.removeCallbacks(mBackgroundTransition);
            mBackgroundTransition = null;
        }

        // Only a switch out of background notifies, so repeated resumes in the foreground stay
        // silent.
        if (mInBackground) {
            mInBackground = false;
            notifyOnBecameForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLogger.tag("EDEN").debug("%s Removed", activity.getLocalClassName());
        activitiesNames.remove(String.valueOf(activity.hashCode()));

        // Posts at most one transition, and only while in the foreground with no tracked activity
        // left; the runnable clears its own reference before notifying so a later stop can
        // schedule again.
        if (!mInBackground && mBackgroundTransition == null && activitiesNames.size() == 0) {
            mBackgroundTransition = () -> {
                mInBackground = true;
                mBackgroundTransition = null;
                notifyOnBecameBackground();
            };
            mBackgroundDelayHandler.postDelayed(mBackgroundTransition, BACKGROUND_DELAY);
        }
    }

    private void notifyOnBecameBackground() {
        if (applicationListener != null)
            applicationListener.onBecameBackground();
    }

    private void notifyOnBecameForeground() {
        if (applicationListener != null)
            applicationListener.onBecameForeground();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Also removes on destroy in case stop did not; removing an absent entry does nothing.
        activitiesNames.remove(String.valueOf(activity.hashCode()));
    }
}
