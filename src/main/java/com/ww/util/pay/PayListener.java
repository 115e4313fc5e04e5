package com.ww.util.pay;

/**
 * What the pay service reports about an order: its id, then success, failure or an unknown outcome.
 */
public interface PayListener {

	public void getOrderId(String orderId);

	public void paySuccess();

	public void payFail();

	public void payUnknow();

}
