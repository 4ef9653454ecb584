/*
 * Shared setup for every activity that extends it. onCreate loads AsyncTask, initialises
 * AnalyticsLogger, wraps the default uncaught-exception handler in a Google Analytics
 * ExceptionReporter built on the logger's tracker, starts Flurry with crash capture and flattens
 * the action bar. onResume runs the store availability check and ignores its boolean.
 */
package burrows.apps.lib.base.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import burrows.apps.lib.base.R;
import burrows.apps.lib.base.analytics.AnalyticsExceptionParser;
import burrows.apps.lib.base.analytics.AnalyticsLogger;
import burrows.apps.lib.base.store.StoreAvailabilityChecker;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.ExceptionReporter;

public class BaseActivity extends AppCompatActivity {

  private static final String TAG = BaseActivity.class.getSimpleName();

  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    try {
      // Forces AsyncTask to load and initialise on the thread running onCreate, and ignores any
      // failure.
      Class.forName("android.os.AsyncTask");
    } catch (Exception e) {
    }
    AnalyticsLogger.init(getApplicationContext());
    // The new handler receives the previous default handler, so it wraps rather than drops it.
    // It is installed once per process and holds the application, not this activity.
    Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    // The instanceof test keeps a later activity from wrapping the reporter inside another
    // reporter.
    if (!(previous instanceof ExceptionReporter)) {
      ExceptionReporter exceptionHandler = new ExceptionReporter(
          AnalyticsLogger.getTracker(), previous, getApplicationContext());
      exceptionHandler.setExceptionParser(new AnalyticsExceptionParser());
      Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }
    new FlurryAgent.Builder()
        .withLogEnabled(true)
        .withCaptureUncaughtExceptions(true)
        .build(this, getString(R.string.app_analytics_flurry));
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setElevation(0);
    }
  }

  public void onResume() {
    super.onResume();
    StoreAvailabilityChecker.isAvailable(this);
  }
}
