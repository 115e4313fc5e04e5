// Stand-in for Bmob Pay's order query listener (see c.b.BP).
package c.b;

public interface QListener {
	void succeed(String status);

	void fail(int code, String reason);
}
