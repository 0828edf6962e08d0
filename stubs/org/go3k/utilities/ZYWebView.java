// Stand-in for the game's web view helper: keeps the activity that web pages would open over.
package org.go3k.utilities;

import android.app.Activity;

public class ZYWebView {
	private static Activity sActivity;

	public static void setActivity(Activity activity) {
		sActivity = activity;
	}
}
