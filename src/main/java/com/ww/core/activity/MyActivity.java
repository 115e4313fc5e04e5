/*
 * Base activity that registers itself with the application's activity manager on creation. It
 * gives subclasses helpers for a shared title bar, message dialogs, loading indicators and version
 * checks. The title-bar helpers look up fixed view ids in the current layout, so they take effect
 * only after setContentView. When a view is missing, the resulting exception is swallowed and the
 * call does nothing. Both the back view and the hardware back key go through back(), and analytics
 * page time is reported in onResume and onPause.
 */
package com.ww.core.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ww.cike.util.VersionUtil;
import com.ww.core.R;
import com.ww.core.util.Logger;
import com.ww.core.util.ProgressDialogUtil;
import com.ww.core.widget.dialog.MsgDialog;

public class MyActivity extends Activity {

  private MyApplication cApplication = null;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast requires the manifest to name MyApplication or a subclass as the application class;
    // otherwise onCreate ends with a ClassCastException.
    cApplication = (MyApplication) getApplication();
    cApplication.getActivityManager().pushActivity(this);
  }

  public void setTitle(String title) {
    try {
      TextView textView = (TextView) findViewById(R.id.title);
      textView.setText(title);
    } catch (Exception e) {};
    try {
      findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          back();
        }
      });
    } catch (Exception e) {};
  }
  
  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this.getApplicationContext());
}

@Override
public void onResume() {
    // Analytics resume is reported before super.onResume, while pause is reported after
    // super.onPause.
    MobclickAgent.onResume(this.getApplicationContext());
    super.onResume();
}

  @Override
  public void setTitle(int title) {
    // Resolves the id to text first, so a subclass overriding setTitle(String) also handles
    // resource titles.
    setTitle(getReString(title));
  }

  public ImageButton right;

  public void setRightButton(int image, View.OnClickListener click) {
    try {
      right = (ImageButton) findViewById(R.id.right);
      right.setImageResource(image);
      right.setVisibility(View.VISIBLE);
      right.setOnClickListener(click);
    } catch (Exception e) {};
  }

  public void setRightText(String text, View.OnClickListener click) {
    try {
      TextView right_txt = (TextView) findViewById(R.id.right_txt);
      right_txt.setText(text);
      right_txt.setVisibility(View.VISIBLE);
      right_txt.setOnClickListener(click);
    } catch (Exception e) {};
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    Logger.info("my  onKeyDown=============================");
    boolean consumeEvent = false;
    // Only the back key is consumed; any other key returns false without calling super.onKeyDown.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      back();
      consumeEvent = true;
    }

    return consumeEvent;
  }

  /**
   * Single exit path for the back view and the back key, so overriding it changes both.
   */
  public void back() {
    this.finish();
  }

  public void showMessage(String message) {
    MsgDialog.show(this, message);
  }

  public String getReString(int string) {
    return getResources().getString(string);
  }

  public void showMessage(int message) {
    MsgDialog.show(this, message);
  }

  public void showServerError() {
    showMessage(getResources().getString(R.string.server_error));
  }

  private ProgressBar refresh;

  /**
   * Shows the refresh spinner; completeAutoRefresh hides it with GONE, so it also gives up its
   * layout space.
   */
  public void onAutoRefresh() {
    try {
      refresh = (ProgressBar) findViewById(R.id.refresh);
      refresh.setVisibility(View.VISIBLE);
    } catch (Exception e) {};
  }

  public void completeAutoRefresh() {
    try {
      refresh = (ProgressBar) findViewById(R.id.refresh);
      refresh.setVisibility(View.GONE);
    } catch (Exception e) {};
  }

 
  
  public void showProgressDialog(String tip) {
	  ProgressDialogUtil.getIntence(this).onLoading(tip);
   }
  public void showProgressDialog() {
	  ProgressDialogUtil.getIntence(this).onLoading("");
   }
  /**
   * The context argument is ignored; the dialog is always tied to this activity, and the same
   * holds for the two-argument form below.
   */
  public void showProgressDialog(Context context) {
	  showProgressDialog();
   }
  public void showProgressDialog(Context context, String tip) {
	  showProgressDialog(tip);
   }

  /** A newer T_VERSION opens UpgradeActivity; key names the update service and is not used. */
  public void checkVersion(boolean showIfLatest, String key) {
	  VersionUtil.checkVersion(this, showIfLatest);
  }

   /**
    * Dismisses through the same ProgressDialogUtil lookup for this activity that the show methods
    * use.
    */
   public void hideProgressDialog() {
	   ProgressDialogUtil.getIntence(this).dismissDialog();
   }
}
