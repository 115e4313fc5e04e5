// Stand-in for Umeng's WeChat callback screen: a plain Activity, since nothing is shared or signed in.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
