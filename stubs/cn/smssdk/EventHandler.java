// Stand-in for Mob SMSSDK's event callback (see SMSSDK).
package cn.smssdk;

public class EventHandler {
	/** On SMSSDK.RESULT_COMPLETE from the register page, data is a HashMap with "country" and "phone". */
	public void afterEvent(int event, int result, Object data) {
	}
}
