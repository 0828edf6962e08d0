// Stand-in for the Bearing location library, on Android's LocationManager.
package net.atomcode.bearing;

import android.content.Context;
import android.location.LocationManager;

import net.atomcode.bearing.location.LocationTask;

public class Bearing {
	private final Context context;

	private Bearing(Context context) {
		this.context = context;
	}

	public static Bearing with(Context context) {
		return new Bearing(context);
	}

	/** A one-shot request for the current location. */
	public LocationTask locate() {
		return new LocationTask(context);
	}

	public static boolean isLocationServicesAvailable(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
