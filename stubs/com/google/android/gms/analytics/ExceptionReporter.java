/*
 * Stand-in for Google Analytics' exception reporter (play-services-analytics-impl is served by no
 * registry here). As the default uncaught-exception handler it sends the parser's description as a
 * fatal exception hit, then hands the exception on to the handler that was the default before.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

  /** The parser that gives the description of each exception. */
  private ExceptionParser exceptionParser;

  private final Tracker tracker;
  private final Thread.UncaughtExceptionHandler previous;

  public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous,
      Context context) {
    // Context is unused and no default parser is set, unlike the library, whose reporter starts
    // with a standard parser.
    this.tracker = tracker;
    this.previous = previous;
  }

  public void setExceptionParser(ExceptionParser exceptionParser) {
    this.exceptionParser = exceptionParser;
  }

  public void uncaughtException(Thread thread, Throwable throwable) {
    Map<String, String> hit = new LinkedHashMap<String, String>();
    hit.put("&t", "exception");
    hit.put("&exd", exceptionParser.getDescription(thread.getName(), throwable));
    hit.put("&exf", "1");
    tracker.send(hit);
    if (previous != null) {
      previous.uncaughtException(thread, throwable);
    }
  }
}
