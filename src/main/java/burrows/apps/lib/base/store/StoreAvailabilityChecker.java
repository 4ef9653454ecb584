/*
 * Turns the Play services availability status into a yes or no answer.
 */
package burrows.apps.lib.base.store;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class StoreAvailabilityChecker {

  private StoreAvailabilityChecker() {
  }

  /**
   * True when Google Play services is available on this device.
   */
  public static boolean isAvailable(Context context) {
    // Any status other than SUCCESS, such as services missing, needing an update or disabled,
    // counts as unavailable.
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        == ConnectionResult.SUCCESS;
  }
}
