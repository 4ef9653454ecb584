/*
 * Robolectric tests for the help screen: how another activity starts it, its action bar and web
 * view, and its two menu items, shown only when Play services is available and the installer is
 * not com.amazon.venezia. Each test builds a fresh HelpActivity through startHelp with the help
 * URL as intent data, and menuOf fills a new MenuBuilder through onCreateOptionsMenu. The feedback
 * test registers a Binder as the bug-report service through the shadow package manager and
 * application, so the activity's bind reaches it.
 */
package burrows.apps.lib.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.webkit.WebView;

import burrows.apps.lib.base.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

  private static final String URL = "https://example.com/help.html";

  @Test
  public void startKeepsAScaledScreenshotAndOpensTheUrl() {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    // start keeps a screenshot of the calling screen in the static screenshot field, scaled so its
    // longer side is 600 pixels, then starts HelpActivity with the URL as the intent's data.
    HelpActivity.start(main, URL);
    assertEquals(600, Math.max(HelpActivity.screenshot.getWidth(),
        HelpActivity.screenshot.getHeight()));
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(URL, intent.getDataString());
    // A view never laid out has zero size, and capturing it gives null rather than a bitmap.
    assertNull(ScreenshotUtil.capture(new View(main), Bitmap.Config.ARGB_8888));
  }

  @Test
  public void helpScreenShowsItsTitlesAndLoadsTheUrl() {
    HelpActivity help = startHelp();
    ActionBar actionBar = help.getSupportActionBar();
    assertEquals("Help", actionBar.getTitle());
    assertEquals("Base", actionBar.getSubtitle());
    WebView webView = help.findViewById(R.id.webview);
    assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    // hits reads the Tracker log, so this finds the screen view that resuming the help screen
    // sends.
    assertTrue(MainActivityTest.hits().contains("&t=screenview, &cd=HelpActivity - onResume}"));
  }

  @Test
  public void menuIsHiddenWithoutPlayServices() {
    // Robolectric reports Play services as unavailable unless the shadow below is applied, so no
    // items are added.
    assertEquals(0, menuOf(startHelp()).size());
  }

  @Test
  @Config(shadows = PlayServicesAvailable.class)
  public void menuIsShownWithPlayServicesUnlessAmazonInstalledTheApp() {
    assertEquals(2, menuOf(startHelp()).size());
    // The package manager belongs to the shared application, so the next startHelp sees this
    // installer and drops both items again.
    RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(
        "burrows.apps.lib.base", "com.amazon.venezia");
    assertEquals(0, menuOf(startHelp()).size());
  }

  @Test
  @Config(shadows = PlayServicesAvailable.class)
  public void menuItemsSendFeedbackOpenTheStoreAndGoUp() {
    HelpActivity help = startHelp();
    MenuBuilder menu = menuOf(help);
    HelpActivity.screenshot = Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888);
    // Slot 0 keeps the first transaction code, slot 1 the height of the bitmap read from the
    // parcel, 60 here; a final array lets the anonymous Binder write them.
    final int[] received = new int[2];
    Binder feedbackService = new Binder() {
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
          throws RemoteException {
        // Only the first transaction succeeds; any later one throws, which the second feedback tap
        // turns into a toast and an error hit.
        if (received[0] != 0) {
          throw new RemoteException("gone");
        }
        received[0] = code;
        received[1] = Bitmap.CREATOR.createFromParcel(data).getHeight();
        return true;
      }
    };
    ComponentName feedback = new ComponentName("com.google.android.gms",
        "com.google.android.gms.feedback.LegacyBugReportService");
    ShadowPackageManager packageManager = shadowOf(help.getPackageManager());
    packageManager.addServiceIfNotPresent(feedback);
    // The BUG_REPORT filter lets the activity's bind intent resolve to this component, and the
    // next lines connect that component to feedbackService.
    packageManager.addIntentFilterForService(feedback,
        new IntentFilter("android.intent.action.BUG_REPORT"));
    ShadowApplication application = shadowOf(help.getApplication());
    application.setComponentNameAndServiceForBindService(feedback, feedbackService);
    assertTrue(help.onOptionsItemSelected(menu.findItem(R.id.actionbar_feedback)));
    // Idling the main looper delivers the service connection, so the transaction has run before
    // the checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, received[0]);
    assertEquals(60, received[1]);
    // The activity unbinds after each tap, failed or not, so the count goes from 1 to 2.
    assertEquals(1, application.getUnboundServiceConnections().size());
    help.onOptionsItemSelected(menu.findItem(R.id.actionbar_feedback));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Error sending feedback", ShadowToast.getTextOfLatestToast());
    assertTrue(MainActivityTest.hits().contains("&exd=HelpActivity#onServiceConnected"));
    assertEquals(2, application.getUnboundServiceConnections().size());

    assertTrue(help.onOptionsItemSelected(menu.findItem(R.id.actionbar_play_store)));
    // No activity resolves the market intent yet, so the tap starts nothing but still reports the
    // item handled.
    assertNull(shadowOf(help).getNextStartedActivity());
    // Once a store activity resolves it, the started intent must carry exactly this URI, naming
    // the package with no referrer.
    Intent market = new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=burrows.apps.lib.base"));
    ResolveInfo store = new ResolveInfo();
    store.activityInfo = new ActivityInfo();
    store.activityInfo.packageName = "store";
    store.activityInfo.name = "store.Details";
    packageManager.addResolveInfoForIntent(market, store);
    help.onOptionsItemSelected(menu.findItem(R.id.actionbar_play_store));
    assertEquals(market.getData(), shadowOf(help).getNextStartedActivity().getData());

    assertTrue(help.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    assertTrue(help.isFinishing());
  }

  private static HelpActivity startHelp() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
        .setData(Uri.parse(URL));
    // setup takes the activity through create, start and resume, so its action bar, web view and
    // screen-view hit exist on return.
    return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
  }

  private static MenuBuilder menuOf(HelpActivity help) {
    MenuBuilder menu = new MenuBuilder(help);
    help.onCreateOptionsMenu(menu);
    return menu;
  }

  /** Play services present, which Robolectric's own package manager can't give. */
  @Implements(GoogleApiAvailability.class)
  public static class PlayServicesAvailable {

    /**
     * Applies only where a test names it in Config, and answers SUCCESS for any context.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
      return ConnectionResult.SUCCESS;
    }
  }
}
