// Stand-in for QuickSDK's settings holder.
package com.quicksdk;

public class QuickSDK {
	private static final QuickSDK instance = new QuickSDK();
	private boolean landScape;

	public static QuickSDK getInstance() {
		return instance;
	}

	public void setIsLandScape(boolean landScape) {
		this.landScape = landScape;
	}
}
