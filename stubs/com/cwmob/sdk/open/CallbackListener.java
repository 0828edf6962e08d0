// Stand-in for the ads SDK's callback (outside SDK).
package com.cwmob.sdk.open;

public interface CallbackListener {
	void callback(int code, String msg);
}
