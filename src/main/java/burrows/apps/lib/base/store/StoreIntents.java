/*
 * Builds intents for an app's store listing: one opens it through the market scheme, the other
 * shares it as a plain-text web link. Both use the same query from details, so they name the same
 * app and referrer.
 */
package burrows.apps.lib.base.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import burrows.apps.lib.base.R;

/**
 * Intents that lead to an app's store page, each naming the calling package as the referrer.
 */
public final class StoreIntents {

  private StoreIntents() {
  }

  public static String getAppId(Context context) {
    return context.getString(R.string.app_id);
  }

  public static Intent createStoreIntent(String packageName, String appId) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + details(packageName, appId)));
  }

  public static Intent createShareIntent(String packageName, String appId) {
    return new Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/" + details(packageName, appId));
  }

  private static String details(String packageName, String appId) {
    // For app id a.b and package c.d this gives details?id=a.b&referrer=c.d.
    return "details?id=" + appId + "&referrer=" + packageName;
  }
}
