// Stand-in for the WeChat pay plug-in's result listener (outside SDK).
package cn.mibetia.wxpay;

public interface EWanWepayListener {
	void onSuccess();

	void onFail(int code, String message);

	void onCancel();
}
