// Stand-in for Bearing's result callback.
package net.atomcode.bearing.location;

import android.location.Location;

public interface LocationListener {
	void onUpdate(Location location);

	void onTimeout();

	void onFailure();
}
