/*
 * Stand-in for Google Analytics (play-services-analytics-impl is served by no registry here):
 * turns an uncaught exception into the description that an exception hit carries.
 */
package com.google.android.gms.analytics;

public interface ExceptionParser {

  String getDescription(String threadName, Throwable throwable);
}
