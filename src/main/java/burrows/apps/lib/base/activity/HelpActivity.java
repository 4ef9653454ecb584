/*
 * Shows a help page in a WebView, with feedback and store-listing actions in the toolbar. start
 * captures the caller's window into the static screenshot and then launches this activity with the
 * URL as intent data. onCreate loads that URL, and the feedback action later sends the screenshot
 * to the Play services bug-report service.
 */
package burrows.apps.lib.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import burrows.apps.lib.base.R;
import burrows.apps.lib.base.analytics.AnalyticsLogger;
import burrows.apps.lib.base.store.StoreAvailabilityChecker;

public class HelpActivity extends BaseActivity {

  static final String TAG = HelpActivity.class.getSimpleName();

  /**
   * start sets this before launch and the feedback action reads it; it is null if the capture
   * failed.
   */
  static Bitmap screenshot;

  private String installerPackage;

  @SuppressLint("SetJavaScriptEnabled")
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_help);
    setSupportActionBar(findViewById(R.id.toolbar));
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(R.string.menu_help));
      actionBar.setSubtitle(getString(R.string.app_name));
      actionBar.setElevation(0);
    }
    WebView webview = findViewById(R.id.webview);

    try {
      // Set to null when the lookup throws; onCreateOptionsMenu treats null as passing the
      // substring test.
      installerPackage = getPackageManager().getInstallerPackageName(getPackageName());
    } catch (Exception e) {
      installerPackage = null;
    }
    webview.setWebViewClient(new WebViewClient());
    webview.getSettings().setJavaScriptEnabled(true);
    // Loads the string that start put into the intent data, with JavaScript on; the plain
    // WebViewClient keeps clicked links inside this WebView.
    webview.loadUrl(getIntent().getDataString());
  }

  public void onResume() {
    super.onResume();
    AnalyticsLogger.logScreen("HelpActivity - onResume");
  }

  /**
   * The help items are added only when the store check passes and the installer name lacks the
   * checked substring; the super result is returned either way.
   */
  public boolean onCreateOptionsMenu(Menu menu) {
    if (StoreAvailabilityChecker.isAvailable(this)
        && (installerPackage == null || !installerPackage.contains("amazon"))) {
      getMenuInflater().inflate(R.menu.help_actionbar, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // Each item is checked in its own try block, so a failure is logged and control falls through
    // to the next check and then to the super call.
    try {
      if (menuItem.getItemId() == android.R.id.home) {
        onBackPressed();
        return true;
      }
    } catch (Exception e) {
      AnalyticsLogger
          .logError("HelpActivity#onOptionsItemSelected:onBackPressed " + Log.getStackTraceString(e));
    }
    try {
      if (menuItem.getItemId() == R.id.actionbar_feedback) {
        Intent intent = new Intent("android.intent.action.BUG_REPORT");
        intent.setComponent(new ComponentName("com.google.android.gms",
            "com.google.android.gms.feedback.LegacyBugReportService"));
        // Binds only when the bug-report service resolves, but the tap is consumed with true
        // either way.
        if (getPackageManager().resolveService(intent, 0) != null) {
          bindService(intent, new ServiceConnection() {
            public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
              try {
                Parcel parcel = Parcel.obtain();
                if (screenshot != null) {
                  screenshot.writeToParcel(parcel, 0);
                }
                ibinder.transact(1, parcel, null, 0);
                parcel.recycle();
              } catch (RemoteException remoteexception) {
                Toast.makeText(HelpActivity.this, "Error sending feedback", Toast.LENGTH_SHORT)
                    .show();
                AnalyticsLogger.logError("HelpActivity#onServiceConnected "
                    + Log.getStackTraceString(remoteexception));
              }
              // Each tap binds anew, so the binding is released once its one transact is done.
              unbindService(this);
            }

            public final void onServiceDisconnected(ComponentName componentname) {
            }
          }, 1);
        }
        return true;
      }
    } catch (Exception exception) {
      Toast.makeText(this, "Error sending feedback", Toast.LENGTH_SHORT).show();
      AnalyticsLogger
          .logError("HelpActivity#onOptionsItemSelected:sendFeedback " + Log.getStackTraceString(
              exception));
    }
    try {
      if (menuItem.getItemId() == R.id.actionbar_play_store) {
        // Builds a market URI from this app's package name; if nothing handles it, the tap is
        // still consumed.
        String url = "market://details?id=" + getPackageName();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        }
        return true;
      }
    } catch (Exception e) {
      Toast.makeText(this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
      AnalyticsLogger
          .logError("HelpActivity#onOptionsItemSelected:openUrl " + Log.getStackTraceString(e));
    }
    return super.onOptionsItemSelected(menuItem);
  }

  /**
   * Runs on the calling activity while its window is visible, because that root view becomes the
   * feedback screenshot.
   */
  public static void start(Activity activity, String url) {
    screenshot = ScreenshotUtil
        .capture(activity.getWindow().getDecorView().getRootView(), Bitmap.Config.ARGB_8888);
    Intent intent = new Intent(activity, HelpActivity.class);
    intent.setData(Uri.parse(url));
    activity.startActivity(intent);
  }
}
