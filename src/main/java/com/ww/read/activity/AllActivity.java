/*
 * Lists all articles, paging by article time. The first load calls getArticleAll with a null time
 * and returns as what 5. Each load-more passes the last article's time and returns as what 6,
 * which is appended to the list. An empty first page swaps the list for the R.id.kong view.
 * Tapping a row opens MainActivity with that article's id and time.
 */
package com.ww.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ww.core.activity.MyActivity;
import com.ww.core.util.DeviceUtil;
import com.ww.core.widget.listview.XListView;
import com.ww.read.R;
import com.ww.read.adapter.AllAdapter;
import com.ww.read.entity.Article;
import com.ww.read.http.ArticleHttp;

import java.util.List;

public class AllActivity extends MyActivity implements XListView.IXListViewListener {
	XListView listView;
	private AllAdapter allAdapter;
	private List<Article>list;

	/**
	 * Both cases stop the load-more footer's spinner; only the first load also closes the progress
	 * dialog.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				list = (List<Article>) msg.obj; // 接收messageg对象里面的数据
				// An empty first result hides the list and shows the empty placeholder instead.
				if(list.size()>0){
					allAdapter = new AllAdapter(AllActivity.this, list);
					listView.setAdapter(allAdapter);
				}else{
					listView.setVisibility(View.GONE);
					findViewById(R.id.kong).setVisibility(View.VISIBLE);
				}
				hideProgressDialog();
				listView.stopLoadMore();
				break;
			case 6:
				List<Article>temp=(List<Article>)msg.obj;
				if (temp.size() > 0) {
					// New rows are appended to the shared field list, and that same list is handed
					// back to the adapter.
					list.addAll(temp);
					allAdapter.setData(list);
					allAdapter.notifyDataSetChanged();
				}else{
					// An empty page is taken as the end of the data.
					showMessage("没有更多了");
					listView.hideFooter();
				}
				listView.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all);
		setTitle("全部文章");
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		// Pull-to-refresh is hidden because onRefresh does nothing.
		listView.hideHeader();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// XListView's header row is position 0, so the first article is at position 1.
				intent.putExtra("id", allAdapter.getData().get(position - 1)
						.getId());
				intent.putExtra("time", allAdapter.getData().get(position - 1)
						.getTime());
				intent.setClass(AllActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
		getDate();
	}

	public void getDate() {
		showProgressDialog(this);
		ArticleHttp.getArticleAll(this, null, handler);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (DeviceUtil.checkNet(this)) {
			// Paging only starts once more than 2 articles are loaded; with 0 to 2, no request is
			// sent. The last article's time is the cursor for the next page.
			if (list.size() > 2) {
				String time = list.get(list.size() - 1).getTime();
				ArticleHttp.getArticleAll(this, time, handler);
			}
		} else {
			listView.stopLoadMore();
		}
	}

	@Override
	public void getList() {

	}

	@Override
	public void stopLoad() {

	}

}
