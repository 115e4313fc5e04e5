/*
 * Collects a contact email and a message, checks them, and sends them as feedback mail on a worker
 * thread. The submit text in the title bar checks, in order, the network, non-empty content, and
 * an email that is non-empty and contains '@'. The worker builds a subject from the app name and a
 * body with the sender, app version, phone model and OS release. It then stores the send result in
 * sendSuccess and posts to handler, which on the main thread hides the progress dialog and either
 * closes the screen or reports failure.
 */
package com.ww.core.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ww.core.R;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.StringUtils;
import com.ww.util.email.EmailUtils;

public class FeedBackActivity extends MyActivity {

  private EditText email, content;
  private boolean sendSuccess = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView; Android rejects them once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.core_feedback);

    setTitle(R.string.feedback_title);
    email = (EditText) findViewById(R.id.email);
    content = (EditText) findViewById(R.id.content);
    this.setRightText(getString(R.string.submit), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // If checkNet returns false, this listener shows no message of its own, and only the first
        // failing check below reports.
        if (DeviceUtil.checkNet(FeedBackActivity.this)) {
          if (StringUtils.isNotEmpty(content.getText().toString())) {
            if (StringUtils.isNotEmpty(email.getText().toString())) {
              // Only the presence of '@' is checked, so "a@" passes; an empty email gets the same
              // format message as one without '@'.
              if (email.getText().toString().contains("@")) {
                showProgressDialog(getString(R.string.feedback_loading));
                new Thread(new Runnable() {

                  @Override
                  public void run() {
                    EmailUtils e = new EmailUtils(FeedBackActivity.this);
                    String title = "来自"
                        + getResources().getString(R.string.app_name) + "的反馈";
                    String nr = "反馈人:" + email.getText().toString();
                    nr +="\n反馈版本:"+ DeviceUtil.getVersionName(FeedBackActivity.this);
                    nr +=  "\n手机型号 :"+ Build.MODEL;
                    nr +=  "\n系统版本:"+ Build.VERSION.RELEASE;
                    nr +=  "\n反馈内容:"+   content.getText().toString();
                    sendSuccess = e.sendEmail("feedback@mail.example", title, nr);
                    // Posted only after sendEmail returns, so by the time the handler runs,
                    // sendSuccess holds this attempt's result.
                    handler.sendEmptyMessage(1);
                  }
                }).start();

              } else {
                showMessage(R.string.feedback_email_format);
              }

            } else {
              showMessage(R.string.feedback_email_format);
            }
          } else {
            showMessage(R.string.feedback_content_empty);
          }
        }
      }
    });


  }

  /**
   * Created in a field initializer on the UI thread, so handleMessage runs there and can touch
   * dialogs; it ignores msg.what.
   */
  Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      hideProgressDialog();
      if (sendSuccess) {
        showMessage(R.string.feedback_success);
        FeedBackActivity.this.finish();
      } else {
        showMessage(R.string.feedback_fail);
      }
    }
  };

}
