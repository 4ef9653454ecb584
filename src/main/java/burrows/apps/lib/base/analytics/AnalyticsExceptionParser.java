/*
 * Builds the description an uncaught-exception hit carries: the thread's name, then the
 * exception's full stack trace as one block of text.
 */
package burrows.apps.lib.base.analytics;

import android.util.Log;

import com.google.android.gms.analytics.ExceptionParser;

/**
 * Describes an uncaught exception by its thread's name and its full stack trace.
 */
public final class AnalyticsExceptionParser implements ExceptionParser {

  public String getDescription(String threadName, Throwable throwable) {
    return "Thread: " + threadName + ", Exception: " + Log.getStackTraceString(throwable);
  }
}
