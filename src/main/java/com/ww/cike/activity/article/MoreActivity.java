/*
 * Shows a screen that depends on the status DateUtils.check gives for the current user: a login
 * panel for 1, a payment panel for 2, and otherwise a paged history list of articles. The list is
 * loaded by ArticleHttp.getList keyed by date, where null asks for the first page and replaces the
 * list, and a time appends the page after it. The user and pay broadcasts run set again, so the
 * panels follow login and payment changes.
 */
package com.ww.cike.activity.article;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.umeng.socialize.UMShareAPI;
import com.ww.cike.activity.user.LoginActivity;
import com.ww.cike.entity.T_USER;
import com.ww.cike.http.ArticleHttp;
import com.ww.cike.http.ArticleListener;
import com.ww.cike.model.Article;
import com.ww.cike.util.DateUtils;
import com.ww.core.activity.MyActivity;
import com.ww.core.util.BroadcastUtil;
import com.ww.core.widget.listview.XListView;
import com.ww.read.R;

import java.util.List;

public class MoreActivity extends MyActivity implements XListView.IXListViewListener {
	
	RelativeLayout history;
	LinearLayout pay_bg,login;
	
	TextView tip;
	ImageView qq;
	private XListView listView;
	List<Article> articleList;
	HistoryAdapter historyAdapter;
	String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_more);
		findView();
		set();
		BroadcastUtil.registerReceiver(this, receiver, new String[]{"user","pay"});
	}
	
	private void findView() {
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.hideHeader();
		listView.setXListViewListener(this);
		tip = (TextView) findViewById(R.id.tip);
		qq = (ImageView) findViewById(R.id.qq);
		login = (LinearLayout) findViewById(R.id.login);
		pay_bg = (LinearLayout) findViewById(R.id.pay_bg);
		history = (RelativeLayout) findViewById(R.id.history);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent jpIntent = new Intent(MoreActivity.this, DetailActivity.class);
				// position-1 maps the tapped row to its adapter index, with position 0 taken by
				// the list header.
				jpIntent.putExtra("id", historyAdapter.getItem(position-1).getId());
				startActivity(jpIntent);
			}
		});
	}

	private void set(){
		T_USER user = BmobUser.getCurrentUser(MoreActivity.this,T_USER.class);
		// Only statuses 1 and 2 get their own panels; any other value shows the history and loads
		// it.
		int status = DateUtils.check(user);
		if(status==1){
			login.setVisibility(View.VISIBLE);
			history.setVisibility(View.GONE);
			pay_bg.setVisibility(View.GONE);
		}else if(status==2){
			pay_bg.setVisibility(View.VISIBLE);
			login.setVisibility(View.GONE);
			history.setVisibility(View.GONE);
		}else{
			pay_bg.setVisibility(View.GONE);
			login.setVisibility(View.GONE);
			history.setVisibility(View.VISIBLE);
			getList();
		}
	}
	public void clickButton(View v){
		switch (v.getId()) {
		case R.id.pay:
			Intent mianze = new Intent(this,BmobPlayDialog.class);
			// Opens the payment dialog with an amount of 0.1.
			mianze.putExtra("money", 0.1);
			startActivity(mianze);
			break;
		case R.id.qq:
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("user")){
				set();
			}else if (intent.getAction().equals("pay")) {
				set();
			}
		}
	};
	
	@Override
	public void onRefresh() {
		// Clearing date makes getList fetch the first page and replace the list.
		date = null;
		getList();
	}
	
	@Override
	public void onLoadMore() {
		// The next page is keyed by the time of the last loaded item. Before any page has
		// loaded, the first page is asked for again.
		date = historyAdapter == null ? null : historyAdapter.getItem(historyAdapter.getCount()-1).getTime();
		getList();
	}
	
	@Override
	public void stopLoad() {
	}

	@Override
	public void getList() {
		ArticleHttp.getList(this, date, new ArticleListener() {
			@Override
			public void success(List<Article> data) {
				// Uses the date this call was made with, since a success always comes after the
				// request is sent.
				if(date==null){
					articleList = data;
				}else{
					articleList.addAll(data);
				}
				// A page of fewer than 20 items is taken as the last, so the load-more footer is
				// hidden; a full page of 20 keeps it.
				if(data.size()<20){
					listView.hideFooter();
				}else{
					listView.showFooter();
				}
				setList();
			}
			@Override
			public void fail() {
			}
		});
		
	}

	private void setList() {
		// The adapter is created on the first load and after that only given the new list and told
		// to redraw.
		if(historyAdapter==null){
			historyAdapter = new HistoryAdapter(this, articleList);
			listView.setAdapter(historyAdapter);
		}else{
			historyAdapter.setData(articleList);
			historyAdapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, then releases UMShareAPI's hold on this
		// activity.
		unregisterReceiver(receiver);
		UMShareAPI.get(this).release();
	}
	
}
