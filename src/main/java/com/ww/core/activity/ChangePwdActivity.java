/*
 * Changes the signed-in user's password. The click handler checks, in order: that all three fields
 * are non-empty after trimming; that both new entries match; and that the old password, run
 * through DesUtils.encode under a fixed key, equals the current T_USER's temp. Only then does it
 * show a progress dialog and send a User holding just the new password through UserHttp.update.
 * The handler hides the dialog, then finishes the activity on success or shows a failure message
 * and stays.
 */
package com.ww.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;

import com.ww.core.R;
import com.ww.core.entity.T_USER;
import com.ww.core.entity.User;
import com.ww.core.http.UserHttp;
import com.ww.core.util.DesUtils;

/**
 * 修改当前用户的密码：原密码与保存的 temp 相符，两次新密码一致，才提交
 */
public class ChangePwdActivity extends MyActivity {

	private EditText old, new1, new2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_changepwd);
		setTitle("修改密码");
		old = (EditText) findViewById(R.id.old);
		new1 = (EditText) findViewById(R.id.new1);
		new2 = (EditText) findViewById(R.id.new2);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String o = old.getText().toString().trim();
				String n = new1.getText().toString().trim();
				if (o.length() == 0 || n.length() == 0 || new2.getText().toString().trim().length() == 0) {
					showMessage(R.string.nullInputLabel);
				} else if (!n.equals(new2.getText().toString().trim())) {
					showMessage("两次输入的新密码不一致");
				} else if (!DesUtils.encode("123456789", o).equals(
						BmobUser.getCurrentUser(ChangePwdActivity.this, T_USER.class).getTemp())) {
					showMessage("原密码错误");
				} else {
					// A fresh User leaves every other field null and sex at -1, so only psw is
					// filled in for the update.
					User user = new User();
					user.setPsw(n);
					showProgressDialog(ChangePwdActivity.this);
					UserHttp.update(ChangePwdActivity.this, handler, user);
				}
			}
		});
	}

	/** UserHttp.update answers 1 on success, 3 or 4 on failure. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			if (msg.what == 1) {
				showMessage(R.string.save_ok);
				finish();
			} else {
				showMessage(R.string.save_fail);
			}
		}
	};
}
