// Stand-in for Google Analytics v4's ExceptionReporter (com.google.android.gms.analytics.ExceptionReporter;
// play-services-analytics is refused). An uncaught-exception handler: it sends an exception hit (&t=exception,
// &exd = the exception's class, message and thread, &exf=1 fatal) to its tracker, then hands the exception on
// to the handler it wraps.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler original;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler original, Context context) {
        this.tracker = tracker;
        this.original = original;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", throwable.getClass().getSimpleName()
                + (throwable.getMessage() != null ? " (" + throwable.getMessage() + ")" : "")
                + " {" + thread.getName() + "}");
        hit.put("&exf", "1");
        tracker.send(hit);
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
