/*
 * Stand-in for Google Analytics (play-services-analytics-impl is served by no registry here):
 * a tracker for one tracking id whose send writes each hit to the Android log, tag "Tracker".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

  private final String trackingId;

  public Tracker(String trackingId) {
    this.trackingId = trackingId;
  }

  public void send(Map<String, String> hit) {
    // Only logs hits; the library dispatches them instead.
    Log.i("Tracker", trackingId + " " + hit);
  }
}
