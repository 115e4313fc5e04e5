/*
 * Handles push callbacks for this app. Each received message logs the app's package and passes
 * that package, with an empty extras map, to DeviceUtil.openApk. Each command result is matched by
 * command name, and a localized success or failure text is built from the command's first
 * arguments or from the failure reason.
 */
package com.ww.core.activity;

import android.content.Context;

import com.ww.core.R;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
  @Override
  public void onReceiveMessage(Context context, MiPushMessage message) {
    String log = context.getString(R.string.recv_message, message.getContent());
      Logger.info("MiPushMessageReceiver   " +DeviceUtil.getPackage(context)+ "   ===============================================");
     // Every received message leads to openApk on this app's own package, whatever the message
     // content is.
     DeviceUtil.openApk(context, DeviceUtil.getPackage(context),new HashMap<String, String>());

  }
  @Override
  public void onCommandResult(Context context, MiPushCommandMessage message) {
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    // cmdArg1 and cmdArg2 are null when the list is null or shorter than one or two entries; a
    // one-item list gives cmdArg2 = null.
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
    String log;
    if ("register".equals(command)) {
      // A result code of 0 means success for each command; success texts take the first argument,
      // or both for accept-time, and failure texts take the reason.
      if (message.getResultCode() == 0L) {
          log = context.getString(R.string.register_success);
      } else {
          log = context.getString(R.string.register_fail);
      }
    } else if ("set-alias".equals(command)) {
      if (message.getResultCode() == 0L) {
        log = context.getString(R.string.set_alias_success, cmdArg1);
      } else {
        log = context.getString(R.string.set_alias_fail, message.getReason());
      }
    } else if ("unset-alias".equals(command)) {
      if (message.getResultCode() == 0L) {
        log = context.getString(R.string.unset_alias_success, cmdArg1);
      } else {
        log = context.getString(R.string.unset_alias_fail, message.getReason());
      }
    } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
      if (message.getResultCode() == 0L) {
        log = context.getString(R.string.subscribe_topic_success, cmdArg1);
      } else {
        log = context.getString(R.string.subscribe_topic_fail, message.getReason());
      }
    } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
      if (message.getResultCode() == 0L) {
        log = context.getString(R.string.unsubscribe_topic_success, cmdArg1);
      } else {
        log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
      }
    } else if ("accept-time".equals(command)) {
      if (message.getResultCode() == 0L) {
        log = context.getString(R.string.set_accept_time_success, cmdArg1, cmdArg2);
      } else {
        log = context.getString(R.string.set_accept_time_fail, message.getReason());
      }
    } else {
      // Commands not matched above fall back to the reason text as is.
      log = message.getReason();
    }
  }

}
