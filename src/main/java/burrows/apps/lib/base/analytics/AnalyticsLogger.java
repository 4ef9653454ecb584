/*
 * Sends screen views, events and non-fatal errors as hits through one shared tracker, each hit a
 * map of parameter keys to values led by its type under &t. Repeated init calls keep the first
 * tracker, built from the tracking-id string resource.
 */
package burrows.apps.lib.base.analytics;

import android.content.Context;

import burrows.apps.lib.base.R;

import com.google.android.gms.analytics.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the app's analytics hits through its one tracker; init must run before the others.
 */
public final class AnalyticsLogger {

  private static Tracker tracker;

  private AnalyticsLogger() {
  }

  public static void init(Context context) {
    if (tracker == null) {
      tracker = new Tracker(context.getString(R.string.app_analytics_google));
    }
  }

  public static Tracker getTracker() {
    return tracker;
  }

  public static void logScreen(String screenName) {
    send("screenview", "&cd", screenName);
  }

  public static void logEvent(String category, String action, String label) {
    send("event", "&ec", category, "&ea", action, "&el", label);
  }

  /** Sends the description as a non-fatal exception. */
  public static void logError(String description) {
    send("exception", "&exd", description, "&exf", "0");
  }

  private static void send(String type, String... keysAndValues) {
    // Insertion order is kept, so a logged event reads {&t=event, &ec=..., &ea=..., &el=...}.
    Map<String, String> hit = new LinkedHashMap<String, String>();
    hit.put("&t", type);
    // Keys and values must alternate in pairs; a repeated key keeps its first place but takes the
    // later value.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      hit.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    tracker.send(hit);
  }
}
