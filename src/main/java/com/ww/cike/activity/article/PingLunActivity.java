/*
 * Shows the comments of one article, whose id arrives as the "id" intent extra, and posts new
 * ones. onCreate wires the views and calls getDate, which first fills the list from JSON kept in
 * SharedHelper under that id and then, when the device is online, asks PingLunHttp for fresh
 * comments. PingLunHttp reports back through the shared handler, whose message codes update the
 * adapter, the loading view and the stored time of the last comment. That stored time limits how
 * often the send button may post.
 */
package com.ww.cike.activity.article;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.bmob.v3.BmobUser;

import com.ww.cike.entity.T_PingLun;
import com.ww.cike.entity.T_USER;
import com.ww.cike.http.PingLunHttp;
import com.ww.cike.http.UserHttp;
import com.ww.core.activity.MyActivity;
import com.ww.core.util.BroadcastUtil;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.Logger;
import com.ww.core.util.SharedHelper;
import com.ww.core.widget.edittext.CleanEditText;
import com.ww.core.widget.listview.ListViewUtil;
import com.ww.core.widget.listview.XListView;
import com.ww.read.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PingLunActivity extends MyActivity implements XListView.IXListViewListener {
	private Button but;
	private XListView listView;

	private CleanEditText edit;
	/**
	 * Created by getDate or by message 5. Message 1 reads and extends its data, so it has to exist
	 * before a post succeeds.
	 */
	private PungLunAdapter pungLunAdapter;
	/**
	 * Holds the "time_pinglun" key, the epoch millis of the last successful post, written by the
	 * handler.
	 */
	private SharedHelper h;

	LinearLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_pinglun);
		h = new SharedHelper(this);
		findViewById(com.ww.core.R.id.bg).setBackgroundResource(com.ww.pay.R.color.bg);
		edit = (CleanEditText) findViewById(R.id.txt_send);
		edit.clearFocus();
		loading = (LinearLayout) findViewById(com.ww.core.R.id.loading);
		but = (Button) findViewById(R.id.button_send);
		listView = (XListView) findViewById(R.id.listView);
		// Pull loading is enabled, but header and footer are hidden right after, and the listener
		// callbacks below do nothing.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.hideHeader();
		listView.hideFooter();
		this.setTitle("评论");
		// 隐藏软键盘
		hide();

		// 评论按钮
		but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no current Bmob user the click only broadcasts "login" instead of posting.
				T_USER t = BmobUser.getCurrentUser(PingLunActivity.this,
						T_USER.class);
				if (t != null) {
					// Null means no comment was ever saved here, so no wait applies.
					String time = h.getValue("time_pinglun");
					if (time == null) {
						if (edit.getText().toString().length() == 0) {
							showMessage("请输入内容");
						} else {
							// Stays visible until the handler gets message 1 or 2.
							loading.setVisibility(View.VISIBLE);
							PingLunHttp.savePungLun(PingLunActivity.this,
									getIntent().getStringExtra("id"),
									filter(edit.getText().toString()), handler);
						}
					} else {
						// Posting is allowed only when more than 20000 ms have passed since the
						// last saved comment. A click 15000 ms after it shows the too-frequent
						// message, while one 20001 ms after it posts.
						if ((new Date().getTime() - Long.parseLong(time)) > 20000) {
							if (edit.getText().toString().length() == 0) {
								showMessage("请输入内容");
							} else {
								loading.setVisibility(View.VISIBLE);
								PingLunHttp.savePungLun(PingLunActivity.this,
										getIntent().getStringExtra("id"),
										filter(edit.getText().toString()),
										handler);
							}
						} else {
							showMessage("您的评论过于频繁，请等一会再来吧！");
						}

					}
				} else {
					// 登录
					BroadcastUtil.sendBroadcast(PingLunActivity.this, "login");
				}
			}
		});
		getDate();
	}

	/**
	 * Replaces every occurrence of each word in the filter string array with as many asterisks as
	 * the word has characters, so a two-character word becomes "**". Words are applied in array
	 * order, so a later word only matches text that earlier replacements left.
	 */
	private String filter(String text) {
		String[] words = getResources().getStringArray(R.array.filter);
		for (int i = 0; i < words.length; i++) {
			String word = words[i];
			String stars = "";
			for (int j = 0; j < word.length(); j++) {
				stars += "*";
			}
			text = text.replace(word, stars);
		}
		return text;
	}

	public void getDate() {
		// Cached comments for this article are read first so the list shows at once, and the
		// network result later replaces the adapter.
		String json = new SharedHelper(PingLunActivity.this)
				.getValue(getIntent().getStringExtra("id"));
		List<T_PingLun> data = new ArrayList<>();
		if (json != null) {
			try {
				Logger.info(json);
				JSONArray array = new JSONArray(json);
				Logger.info(array.length() + "================");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					T_PingLun t = new T_PingLun();
					t.setContent(item.getString("content"));
					t.setIdArticle(item.getString("idArticle"));
					// A missing or JSON-null "user" leaves the comment without a user. getString
					// throws if "nick" or "avatar" is absent, which aborts the whole parse.
					if (!item.isNull("user")) {
						if (item.getJSONObject("user") != null) {
							T_USER user = new T_USER();
							user.setNick(item.getJSONObject("user").getString(
									"nick"));
							user.setAvatar(item.getJSONObject("user")
									.getString("avatar"));
							t.setUser(user);
						}
					}

					data.add(t);
				}
				pungLunAdapter = new PungLunAdapter(PingLunActivity.this, data);
				listView.setAdapter(pungLunAdapter);
				ListViewUtil.setListViewHeightBasedOnChildren(listView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (DeviceUtil.checkNet(PingLunActivity.this)) {
			// The loading view is shown only when the cache yielded no comments, so cached content
			// is not covered.
			if (data.size() == 0) {
				loading.setVisibility(View.VISIBLE);
			}
			PingLunHttp.getPungLun(PingLunActivity.this,
					getIntent().getStringExtra("id"), handler);

		}
	}

	private void hide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); // 隐藏键盘
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void stopLoad() {

	}

	@Override
	public void getList() {

	}

	/**
	 * Receives PingLunHttp results: 1 after a comment is saved, 2 when saving fails, and 5 with
	 * the fetched List of T_PingLun in obj.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 发送评论成功
				T_PingLun comment = new T_PingLun();
				// The shown comment is rebuilt from the text field and the current user rather
				// than from the server. It is prepended, so the newest appears first.
				comment.setContent(filter(edit.getText().toString()));
				comment.setUser(BmobUser.getCurrentUser(PingLunActivity.this,
						T_USER.class));
				List<T_PingLun> temp = pungLunAdapter.getData();
				temp.add(0, comment);
				pungLunAdapter.setData(temp);
				listView.setAdapter(pungLunAdapter);
				ListViewUtil.setListViewHeightBasedOnChildren(listView);
				edit.setText("");
				hide();
				// Recording the time here, only on success, is what starts the 20-second wait in
				// the click handler. A failed post leaves the last time unchanged.
				h.setValue("time_pinglun", new Date().getTime() + "");
				// Names the same plcs field that UserActivity shows under the comment count.
				UserHttp.update(PingLunActivity.this, "plcs");
				loading.setVisibility(View.GONE);
				break;
			case 2:
				// 评论失败
				showMessage("提交失败");
				loading.setVisibility(View.GONE);
				break;
			case 5:
				// 获取评论
				List<T_PingLun> list = (List<T_PingLun>) msg.obj;
				pungLunAdapter = new PungLunAdapter(PingLunActivity.this, list);
				listView.setAdapter(pungLunAdapter);
				ListViewUtil.setListViewHeightBasedOnChildren(listView);
				loading.setVisibility(View.GONE);
				// Without an "input" extra the keyboard opens and the text field takes focus once
				// comments arrive. With the extra, the field stays as onCreate left it.
				if (getIntent().getStringExtra("input") == null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(edit, 0);
					edit.setFocusable(true);
					edit.setFocusableInTouchMode(true);
					edit.requestFocus();
				}
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
