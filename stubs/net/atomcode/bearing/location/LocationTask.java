// Stand-in for Bearing's location request: the first fix of the chosen provider, or a timeout, or a
// failure when the provider is off or not allowed.
package net.atomcode.bearing.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationTask {
	/** Milliseconds to wait for a fix. */
	public static final long TIMEOUT_MILLIS = 30000;
	private final LocationManager manager;
	private String provider = LocationManager.GPS_PROVIDER;

	public LocationTask(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public LocationTask accuracy(Accuracy accuracy) {
		provider = accuracy == Accuracy.LOW ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		return this;
	}

	/** Starts the request; the listener hears exactly one of its three answers. */
	public LocationTask listen(final LocationListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final android.location.LocationListener updates = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				manager.removeUpdates(this);
				handler.removeCallbacksAndMessages(null);
				listener.onUpdate(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		try {
			if (!manager.isProviderEnabled(provider)) {
				listener.onFailure();
				return this;
			}
			manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
		} catch (SecurityException e) {
			listener.onFailure();
			return this;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				manager.removeUpdates(updates);
				listener.onTimeout();
			}
		}, TIMEOUT_MILLIS);
		return this;
	}
}
