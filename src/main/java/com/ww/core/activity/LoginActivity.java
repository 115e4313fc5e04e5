/*
 * Signs a user in through the Bmob user service from a name and password form. A login click
 * checks the network, rejects blank fields, shows a progress dialog and calls login. Its
 * asynchronous callbacks post message 1 or 2 to a handler that hides the dialog and shows the
 * outcome. On success the screen returns RESULT_OK and may open the activity named in the
 * "activity" extra; it finishes on either outcome.
 */
package com.ww.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import com.ww.core.R;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.Logger;
import com.ww.core.widget.edittext.SearchEditText;

/**
 * 登录界面
 */
public class LoginActivity extends MyActivity {
    /**用户账号**/
    private SearchEditText uid;
    /**密码**/
    private SearchEditText psw;
    /**登录按钮**/
    private Button ok;
    /**是否显示密码**/
    private CheckBox check;
    /**
     * The layout must be set before findView, since findViewById looks views up in the inflated
     * content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_login);
        setTitle(R.string.login);

        findView();
    }
    
    private void findView() {
        uid=(SearchEditText) findViewById(R.id.uid);
        psw=(SearchEditText) findViewById(R.id.psw);
        ok=(Button) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkNet returns false nothing below runs, so no dialog opens and login is
                // not called.
                if (DeviceUtil.checkNet(LoginActivity.this)) {
                    String userId=uid.getText().toString().trim();
                    String pass=psw.getText().toString().trim();
                    // Both values are trimmed first, so input of only spaces counts as empty: "  "
                    // becomes "" with length 0.
                    if (userId.length()==0 || pass.length()==0) {
                        showMessage(R.string.nullInputLabel);
                        return;
                    }
                    // The dialog opened here is closed in the handler once a login callback posts
                    // message 1 or 2.
                    showProgressDialog(LoginActivity.this, "正在登录中...");
                    login(userId,pass);
                    
                }
            }
        });
        
        check=(CheckBox) findViewById(R.id.showPws);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if (isChecked) {
                   // The checked state uses text class plus the visible-password variation; the
                   // unchecked branch restores text class plus password masking.
                   psw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                psw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            }
        }); 
    }
   
    
    
    /**
     * Every message hides the progress dialog first; what 1 reports success, 2 a wrong name or
     * password, and any other value only hides the dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            switch (msg.what) {
                case 1:
                    showMessage("登录成功");
                    break;
                case 2:
                    showMessage("用户名或密码错误");
                    break;
                default:
                    break;
            }
        };
    };
    
    
    public void login(String uid,String psw){
        BmobUser user = new BmobUser();
        // The parameters shadow the view fields. Both null checks are evaluated because of the
        // non-short-circuit &; if either is null no request starts and no message is posted.
        boolean notNull=(uid!=null)&(psw!=null);
        if (notNull) {
              user.setUsername(uid);
              user.setPassword(psw);
              user.login(this, new SaveListener() {
                @Override
                public void onSuccess() {
                    Logger.info("登录成功:");
                    //返回结果
                    Intent back=new Intent();
                    // The result is set before finish, so a caller using startActivityForResult
                    // gets RESULT_OK with an empty intent.
                    setResult(Activity.RESULT_OK, back);
                    handler.sendEmptyMessage(1);
                    //跳转到应跳的地址
                    String activity=getIntent().getStringExtra("activity");
                    if (activity!=null) {
                        Intent intent=new Intent();
                        intent.setClassName(LoginActivity.this, activity);
                        startActivity(intent);
                    }
                    finish();
                }
                @Override
                public void onFailure(int code, String msg) {
                    // No result is set on this path, so a caller waiting for one gets the default
                    // RESULT_CANCELED.
                    Logger.info("登录失败:"+msg);
                    // Failure also closes the screen; the reason is only logged, and message 2 tells the user.
                    handler.sendEmptyMessage(2);
                    finish();
                }
            });
        }
        
    }
    
}
