/*
 * Robolectric tests for the main screen: the share item's intent, the paid-version action with and
 * without a store, and the crash reporter that starting an activity installs. Analytics are
 * checked as text through hits, which reads the lines the tracker logs under tag Tracker, so each
 * assertion matches a fragment of a logged hit map.
 */
package burrows.apps.lib.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareActionProvider;

import burrows.apps.lib.base.R;

import com.google.android.gms.analytics.ExceptionReporter;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * The app's store query, in which id and referrer are both the package name.
   */
  private static final String STORE_QUERY =
      "details?id=burrows.apps.lib.base&referrer=burrows.apps.lib.base";

  @Test
  public void shareItemCarriesTheAppsStoreLink() throws Exception {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    MenuBuilder menu = new MenuBuilder(activity);
    activity.onCreateOptionsMenu(menu);
    assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share_app))
        instanceof ShareActionProvider);
    // The provider hands its intent to the chooser model kept under its history file's name.
    Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
    // ActivityChooserModel and these methods are not public, so reflection opens them.
    Method get = model.getDeclaredMethod("get", Context.class, String.class);
    Method getIntent = model.getDeclaredMethod("getIntent");
    get.setAccessible(true);
    getIntent.setAccessible(true);
    Intent share = (Intent) getIntent.invoke(get.invoke(null, activity, "share_history.xml"));
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    assertEquals("https://play.google.com/store/apps/" + STORE_QUERY,
        share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void paidVersionOpensTheStoreOrToastsWithoutOne() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    activity.openPaidVersion();
    assertEquals("market://" + STORE_QUERY,
        shadowOf(activity).getNextStartedActivity().getDataString());
    // Each log line gives the tracker id, then the hit map.
    assertTrue(hits().contains(
        "UA-00000000-0 {&t=event, &ec=Button, &ea=Click, &el=View Paid Version}"));

    // With checkActivities on, starting an unresolved intent throws, which the activity catches to
    // toast and send a non-fatal error hit.
    shadowOf(activity.getApplication()).checkActivities(true);
    activity.openPaidVersion();
    assertEquals("No App Store installed", ShadowToast.getTextOfLatestToast());
    assertTrue(hits().contains(
        "&t=exception, &exd=BaseMainActivity#onOptionsItemSelected:startActivity"));
    assertTrue(hits().contains("&exf=0"));
  }

  @Test
  public void startingAnActivityInstallsTheReporterOverThePreviousHandler() {
    final Throwable[] passedOn = new Throwable[1];
    // A previous handler set first, so the test can see the reporter pass the exception on to it.
    Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> passedOn[0] = throwable);
    Robolectric.setupActivity(MainActivity.class);
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    assertTrue(handler instanceof ExceptionReporter);
    Robolectric.setupActivity(MainActivity.class);
    // Starting another activity keeps the same reporter rather than wrapping it again.
    assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

    RuntimeException crash = new RuntimeException("crash");
    // Calling the handler directly logs a fatal hit described by AnalyticsExceptionParser: the
    // thread name, then the stack trace, whose first frame is this test in the app's package.
    handler.uncaughtException(new Thread("worker"), crash);
    assertTrue(hits().contains("&t=exception, &exd=Thread: worker, Exception: "
        + "java.lang.RuntimeException: crash\n\tat burrows.apps.lib.base"));
    assertTrue(hits().contains("&exf=1"));
    assertSame(crash, passedOn[0]);
  }

  static String hits() {
    return ShadowLog.getLogsForTag("Tracker").toString();
  }
}
