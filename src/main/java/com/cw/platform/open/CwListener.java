/*
 * Single callback receiving an order number as text from the payment flow.
 */
package com.cw.platform.open;

/**
 * 游戏支付回调监听(订单号)
 */
public interface CwListener {
	void callback(String orderNum);
}
