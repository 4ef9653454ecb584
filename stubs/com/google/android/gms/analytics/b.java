/*
 * Stand-in for Google Analytics' exception reporter (play-services-analytics-impl is served by no
 * registry here), under the name that BaseActivity calls. As the default uncaught-exception handler
 * it sends the parser's description as a fatal exception hit, then hands the exception on to the
 * handler that was the default before.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class b implements Thread.UncaughtExceptionHandler {

  /** The parser that gives the description of each exception. */
  public ExceptionParser a;

  private final Tracker tracker;
  private final Thread.UncaughtExceptionHandler previous;

  public b(Tracker tracker, Thread.UncaughtExceptionHandler previous, Context context) {
    this.tracker = tracker;
    this.previous = previous;
  }

  public void uncaughtException(Thread thread, Throwable throwable) {
    Map<String, String> hit = new LinkedHashMap<String, String>();
    hit.put("&t", "exception");
    hit.put("&exd", a.getDescription(thread.getName(), throwable));
    hit.put("&exf", "1");
    tracker.send(hit);
    if (previous != null) {
      previous.uncaughtException(thread, throwable);
    }
  }
}
