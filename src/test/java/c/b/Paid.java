package c.b;

/** Test code only: marks an order paid in the billing stand-in (nothing in the app can). */
public class Paid {
	public static void mark(String orderId) {
		BP.paid.add(orderId);
	}
}
