/*
 * Tracks whether the app is in the foreground or background and tells one static listener. get
 * creates the singleton, which registers itself for activity lifecycle callbacks. Each call to get
 * restarts a one-minute timer that reports onAppReachedTimeout unless an activity is created or
 * resumed first. Activities are tracked by hash code, and when the last one stops the background
 * switch waits BACKGROUND_DELAY, so a resume within that time cancels it.
 */
package com.quaterex.investing_base.view.components;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import app.log.AppLogger;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class BackgroundManager implements Application.ActivityLifecycleCallbacks{

    /**
     * Grace period, in milliseconds, between the last activity stopping and the background
     * notification.
     */
    public static final long BACKGROUND_DELAY = 1000;
    public static final long APPLICATION_CYCLE_DELAY = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);

    //Singleton instance
    private static BackgroundManager sInstance = null;

    /**
     * Starts true so that the first resumed activity fires onBecameForeground.
     */
    private boolean mInBackground = true;
    private final Handler mBackgroundDelayHandler = new Handler();
    private Runnable mBackgroundTransition;


    /**
     * Holds hash-code strings of activities created or resumed and not yet stopped or destroyed;
     * an empty set means none is in the started state.
     */
    private HashSet<String> activitiesNames = new HashSet<>();

    @SuppressWarnings("CanBeFinal")
    private static LifeCycleInterface applicationListener;

    // fires onAppReachedTimeout if no activity is created within APPLICATION_CYCLE_DELAY
    private static Runnable applicationCreation;
    /**
     * Static, so it is created with the class and bound to the Looper of the thread that first
     * initializes BackgroundManager.
     */
    private static final Handler applicationCreationHandler = new Handler();

    private BackgroundManager(Application app) {
        app.registerActivityLifecycleCallbacks(this);
        AppLogger.tag("EDEN").debug("Application created, waiting for activity...");
    }

    /**
     * Only the first call uses app; later calls return the same instance but still restart the
     * timeout, so the minute counts from the latest call.
     */
    public static BackgroundManager get(Application app) {
        if (sInstance == null) {
            sInstance = new BackgroundManager(app);
        }


        if (applicationCreation != null) {//if timer is running, remove the task and reset timer.
            applicationCreationHandler.removeCallbacks(applicationCreation);
            applicationCreation = null;
        }
        // Clears its own reference before notifying, so a later create or resume does not try to
        // remove a task that has already run.
        applicationCreation = () -> {
            applicationCreation = null;
            if(applicationListener != null){
                applicationListener.onAppReachedTimeout();
            }
        };
        applicationCreationHandler.postDelayed(applicationCreation, APPLICATION_CYCLE_DELAY);

        return sInstance;
    }

    @SuppressWarnings("unused")
    public interface LifeCycleInterface {
        void onBecameForeground();
        void onBecameBackground();
        void onAppReachedTimeout();
    }

    private void notifyOnBecameBackground() {
        if(applicationListener != null){
            applicationListener.onBecameBackground();
        }
    }

    private void notifyOnBecameForeground() {
        if(applicationListener != null){
            applicationListener.onBecameForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activitiesNames.add(String.valueOf(activity.hashCode()));

        if(applicationCreation != null){//if timer is running, remove the task and reset timer.
            applicationCreationHandler.removeCallbacks(applicationCreation);
            applicationCreation = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The set ignores duplicates, and adding here restores the entry of an activity that was
        // stopped and then resumed.
        activitiesNames.add(String.valueOf(activity.hashCode()));

        if(applicationCreation != null){//if timer is running, remove the task and reset timer.
            applicationCreationHandler.removeCallbacks(applicationCreation);
            applicationCreation = null;
        }

        // Cancels a pending background switch, so leaving and returning within BACKGROUND_DELAY
        // produces neither callback.
        if (mBackgroundTransition != null) {
            mBackgroundDelayHandler.removeCallbacks(mBackgroundTransition);
            mBackgroundTransition = null;
        }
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
        AppLogger.tag("EDEN").debug(activity.getLocalClassName()+" Removed");
        activitiesNames.remove(String.valueOf(activity.hashCode()));

        // Schedules only when the app is in the foreground, no switch is pending and the set is
        // empty. Moving from activity A to B resumes B before A stops, so B stays in the set and
        // nothing is scheduled. Pressing home stops the last activity, empties the set and posts
        // the switch for 1000 ms later.
        if (!mInBackground && mBackgroundTransition == null && activitiesNames.size() == 0) {
            mBackgroundTransition = () -> {
                mInBackground = true;
                mBackgroundTransition = null;
                notifyOnBecameBackground();
            };
            mBackgroundDelayHandler.postDelayed(mBackgroundTransition, BACKGROUND_DELAY);
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activitiesNames.remove(String.valueOf(activity.hashCode()));

    }

    public void registerListener(LifeCycleInterface listener) //only 1 listener at a time
    {
        applicationListener = listener;
    }

}
