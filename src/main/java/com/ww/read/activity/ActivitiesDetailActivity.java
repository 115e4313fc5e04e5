/*
 * Shows one Article, passed in the intent under "activities", as a list header, with its
 * discussion comments listed below it. ActivitiesHttp reports back through the handler: what 0
 * brings the comment list, and what 1 or 2 reports a submitted comment as saved or failed. A
 * successful post adds the comment to the top of the local list and stores the post time in
 * preferences. onClick reads that time to allow at most one comment every 20 seconds. A rightward
 * fling closes the screen.
 */
package com.ww.read.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.ww.core.activity.MyActivity;
import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.image.ImageUtil;
import com.ww.core.widget.edittext.SendEditText;
import com.ww.read.R;
import com.ww.read.adapter.ActivitiesDiscussAdapter;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_ADV_ARTICLE_DIS;
import com.ww.read.entity.T_USER;
import com.ww.read.http.ActivitiesHttp;

import java.util.Date;
import java.util.List;

public class ActivitiesDetailActivity extends MyActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener {
	private ActivitiesDiscussAdapter pungLunAdapter;
	private ListView listView;
	private TextView title, content;
	private ImageView image;
	private Context context;
	private LinearLayout sendView;
	private SendEditText edit;
	private Button but;
	private Article activities;
	private CoreSharedPreferencesHelper prefsHelper;
	private GestureDetector gestureDetector = null;

	/**
	 * Runs on the main thread. Every case closes the progress dialog that getDate or onClick
	 * opened.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<T_ADV_ARTICLE_DIS> list = null;
			switch (msg.what) {
			case 0:
				list = (List<T_ADV_ARTICLE_DIS>) msg.obj;
				// A new adapter is built on each load; onDestroy releases it through clean().
				pungLunAdapter = new ActivitiesDiscussAdapter(
						ActivitiesDetailActivity.this, list);
				listView.setAdapter(pungLunAdapter);
				hideProgressDialog();
				break;
			case 1:
				// 存储成功
				T_ADV_ARTICLE_DIS discuss = new T_ADV_ARTICLE_DIS();
				discuss.setContent(edit.getText().toString());
				discuss.setZan(0);
				discuss.setUser(BmobUser.getCurrentUser(
						ActivitiesDetailActivity.this, T_USER.class));
				// Relies on case 0 having already created pungLunAdapter.
				List<T_ADV_ARTICLE_DIS> temp = pungLunAdapter.getData();
				// Index 0 puts the new comment at the top, ahead of the loaded ones.
				temp.add(0, discuss);
				pungLunAdapter.setData(temp);
				listView.setAdapter(pungLunAdapter);
				showMessage("提交成功");
				edit.setText("");
				hide();
				// The time is stored as a millisecond count in string form, and onClick parses it
				// with Long.parseLong.
				prefsHelper.setValue("time_advpinglun", ""+new Date().getTime());
				hideProgressDialog();
				break;
			case 2:
				showMessage("提交失败");
				hideProgressDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_detail);
		// The "activities" extra must be present, because its title is read on the next lines.
		activities = getIntent().getParcelableExtra("activities");
		// Passing the activity makes it the gesture listener; dispatchTouchEvent feeds every touch
		// to this detector.
		gestureDetector = new GestureDetector(this);
		setTitle(activities.getTitle());
		prefsHelper = new CoreSharedPreferencesHelper(this);
		context = this;
		findView();
		getDate();
	}

	private void findView() {
		sendView = (LinearLayout) findViewById(R.id.sendView);
		listView = (ListView) findViewById(R.id.listView);

		// The header is inflated with no parent and added before any adapter is set, which older
		// ListView versions require.
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.activities_image, null);

		image = (ImageView) convertView.findViewById(R.id.image);
		title = (TextView) convertView.findViewById(R.id.voteTitle);
		content = (TextView) convertView.findViewById(R.id.content);
		listView.addHeaderView(convertView);

		// An empty footer 80 pixels high adds space after the last comment.
		TextView footer = new TextView(this);
		footer.setHeight(80);
		listView.addFooterView(footer);

		edit = (SendEditText) findViewById(R.id.txt_send);
		but = (Button) findViewById(R.id.button_send);
		but.setOnClickListener(this);

		content.setText(activities.getContent());
		title.setText(activities.getTitle());
		// With no icon the image is hidden, so the header shows only the title and the text.
		if (activities.getIcon() != null) {
			ImageUtil.setImageView(this, image, activities.getIcon(),
					R.drawable.moren, R.drawable.moren);
		} else {
			image.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取评论
	 */
	public void getDate() {
		showProgressDialog(this);
		// The result arrives in the handler as what 0.
		ActivitiesHttp.getPungLun(this, activities.getId(), handler);
	}

	private void hide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_send:
			// With no network, the click does nothing and shows no message.
			if (DeviceUtil.checkNet(context)) {
				// A null time means nothing has been posted yet. Otherwise a post is allowed once
				// more than 20 000 ms have passed: stored 1 000 000 and now 1 015 000 gives 15
				// 000, so it is refused; at 1 021 000 it goes through. Empty input is rejected
				// before any request is sent.
				String time=prefsHelper.getValue("time_advpinglun");
				if(time==null){
					// 保存评论
					if (edit.getText().toString().length() == 0) {
						showMessage("请输入内容");
						return;
					}
					showProgressDialog(this, "正在提交评论，请稍候");
					ActivitiesHttp.savePungLun(this, activities.getId(), edit
							.getText().toString(), handler);
					return;
				}else{
					if(new Date().getTime()-Long.parseLong(time)>20*1000){
						// 保存评论
						if (edit.getText().toString().length() == 0) {
							showMessage("请输入内容");
							return;
						}
						showProgressDialog(this, "正在提交评论，请稍候");
						ActivitiesHttp.savePungLun(this, activities.getId(), edit
								.getText().toString(), handler);
						return;
					}else{
						showMessage("您的评论过于频繁，请等一会再来吧！");
						return;
					}
				}
			}
			break;
		}
	}

	// 滑动事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Views still get every touch through super, but the value returned is the gesture
		// detector's.
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The finger must move more than 120 px to the right, with less than 80 px of vertical
		// drift. For example, x 100 to 250 gives -150 and a y difference of 30, so the screen
		// closes with the slide-right animation.
		if (e1.getX() - e2.getX() < -120 && Math.abs(e1.getY() - e2.getY()) < 80) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		// Returns false whether or not the fling closed the screen.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 评论尚未加载完成时适配器为空
		if (pungLunAdapter != null) {
			pungLunAdapter.clean();
		}
	}
}
