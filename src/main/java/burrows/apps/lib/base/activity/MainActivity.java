/*
 * Main screen that adds a share action and a paid-version link to BaseActivity's setup. onCreate
 * stores the app id from StoreIntents, and both the share intent and openPaidVersion build their
 * intents from the package name and that id.
 */
package burrows.apps.lib.base.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import burrows.apps.lib.base.R;
import burrows.apps.lib.base.analytics.AnalyticsLogger;
import burrows.apps.lib.base.store.StoreIntents;

public class MainActivity extends BaseActivity {

  private static final String TAG = MainActivity.class.getSimpleName();

  protected String appId;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    this.appId = StoreIntents.getAppId(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    // The cast needs the menu_share_app item in the main menu to declare a support
    // ShareActionProvider.
    ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat
        .getActionProvider(menu.findItem(R.id.menu_share_app));
    shareActionProvider.setShareHistoryFileName("share_history.xml");
    shareActionProvider.setShareIntent(StoreIntents.createShareIntent(getPackageName(), appId));
    return super.onCreateOptionsMenu(menu);
  }

  public final void openPaidVersion() {
    try {
      AnalyticsLogger.logEvent("Button", "Click", "View Paid Version");
      startActivity(StoreIntents.createStoreIntent(getPackageName(), appId));
    } catch (Exception e) {
      AnalyticsLogger
          .logError("BaseMainActivity#onOptionsItemSelected:startActivity " + Log.getStackTraceString(e));
      Toast.makeText(this, "No App Store installed", Toast.LENGTH_SHORT).show();
    }
  }
}
