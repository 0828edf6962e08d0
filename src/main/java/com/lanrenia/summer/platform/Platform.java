/*
 * Contract for a platform integration: SDK setup, login and pay screens, and an integer type code.
 */
package com.lanrenia.summer.platform;

import android.content.Context;

public interface Platform {
	public void initSDK(Context appContext);

	public void showLoginScene();

	public void showPayScene();

	public int getPlatformType();
}
