/*
 * An Activity whose behaviour all comes from the Umeng WeChat callback base class.
 */
package com.ww.read.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
