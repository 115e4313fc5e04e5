// Stand-in for Bmob Pay (billing): answers unpaid. A pay call issues an order id and then fails;
// query never answers "SUCCESS" unless test code (package c.b, under src/test) put the id in paid.
package c.b;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BP {
	/** Orders marked paid; reachable only from test code in package c.b. */
	static final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());

	public static void init(String appKey) {
	}

	/** alipay: true for Alipay, false for WeChat. Answers orderId, then fail. */
	public static void pay(String title, String descr, double price, boolean alipay, final PListener l) {
		final String orderId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		new Handler(Looper.getMainLooper()).post(() -> {
			l.orderId(orderId);
			l.fail(-1, "未支付");
		});
	}

	/** Answers the order's status: "SUCCESS" only for an order marked paid, else "NOTPAY". */
	public static void query(String orderId, final QListener l) {
		final String status = paid.contains(orderId) ? "SUCCESS" : "NOTPAY";
		new Handler(Looper.getMainLooper()).post(() -> l.succeed(status));
	}
}
