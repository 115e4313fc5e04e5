// Stand-in for Bmob Pay's pay listener (see c.b.BP).
package c.b;

public interface PListener {
	void orderId(String orderId);

	void succeed();

	void fail(int code, String reason);

	void unknow();
}
