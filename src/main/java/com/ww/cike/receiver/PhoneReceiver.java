/*
 * Pauses and resumes MediaPlayService around phone calls by starting it with a "what" extra of
 * "pause" or "restart". An outgoing-call broadcast pauses the service directly. Any other
 * broadcast registers the call-state listener, which pauses on ringing or off-hook and restarts on
 * idle. The listener relies on the context saved in onReceive.
 */
package com.ww.cike.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ww.cike.service.MediaPlayService;

public class PhoneReceiver extends BroadcastReceiver {
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field because the listener fires after onReceive returns and still needs a
		// context to start the service.
		this.context = context;
		System.out.println("action   "+intent.getAction());
		if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
			Intent service = new Intent(context, MediaPlayService.class);
			service.putExtra("what", "pause");
			context.startService(service);
		}else{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Each such broadcast registers this same listener instance again with the telephony
			// service.
			tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}
	PhoneStateListener listener = new PhoneStateListener(){

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			Intent service = new Intent(context, MediaPlayService.class);
			switch (state) {
			//挂断
			case TelephonyManager.CALL_STATE_IDLE:  
				
	    	System.out.println("挂断=====");
	    	//【处理挂断事务代码】
	    	service.putExtra("what", "restart");
	    	context.startService(service);
	    	

			    break;  
			//通话状态
			case TelephonyManager.CALL_STATE_OFFHOOK:  
	    	System.out.println("接听=====");
	    	//【处理接听事务代码】
	    	service.putExtra("what", "pause");
	    	context.startService(service);
			    break;			
			//等待接电话
			case TelephonyManager.CALL_STATE_RINGING:  
	    	System.out.println("响铃:来电号码"+incomingNumber);
	    	//【处理来电相关号码代码】
	    	service.putExtra("what", "pause");
	    	context.startService(service);
 
			    break; 
			}

		}
		
	};

}
