/*
 * Shows one article, looked up in the local database by the "id" extra. With a network connection,
 * the body is fetched on a background thread, cached in the database and passed back to the UI
 * thread through the handler. Offline, the cached body is shown only when it is non-empty. Showing
 * the body also reveals the banner ad area.
 */
package com.ww.cike.activity.article;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.cike.db.ArticleDbHelper;
import com.ww.cike.http.ArticleHttp;
import com.ww.cike.model.Article;
import com.ww.cike.util.FontUtils;
import com.ww.core.activity.MyActivity;
import com.ww.core.util.DeviceUtil;
import com.ww.read.R;
import com.ww.tx.util.TxUtil;

public class DetailActivity extends MyActivity {
	String id;
	boolean isScoll;
	LinearLayout loading;
	TextView title, author;
	DetailView content;
	Article article;
	/**
	 * Runs on the main thread, so view updates from the worker go through here; message 1 shows
	 * the body, and every message hides the loading view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setAuthorDesc();
				break;
			}
			loading.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article_detail);
		this.id = getIntent().getStringExtra("id");
		findView();
		setPage();
	}

	private void setPage() {
		// If no stored article matches id, no field is filled and setContent is never called, so
		// the page stays empty.
		article = new ArticleDbHelper(this).getArticle(id);
		if (article != null) {
			title.setText(article.getTitle());
			author.setText("文/" + article.getAuthorName());
			setContent();
		}
	}

	private void findView() {
		loading = (LinearLayout) findViewById(com.ww.core.R.id.loading);
		title = (TextView) findViewById(com.ww.pay.R.id.title);
		author = (TextView) findViewById(R.id.author);
		content = (DetailView) findViewById(R.id.content);
		FontUtils.setTxt(title);
		FontUtils.setTxt(author);
	}

	public void setContent() {
		if (DeviceUtil.checkNet(this)) {
			loading.setVisibility(View.VISIBLE);
			// The fetch runs off the main thread; the worker posts message 1 instead of touching
			// views, and the handler then calls setAuthorDesc.
			new Thread(new Runnable() {
				public void run() {
					String str = ArticleHttp.getDetail(DetailActivity.this,
							article.getHtml());
					// Saving the fetched text lets a later offline visit show it through the else
					// branch below.
					new ArticleDbHelper(DetailActivity.this).saveContent(id,
							str);
					article.setContent(str);
					handler.sendEmptyMessage(1);
				}
			}).start();
		} else {
			if (article.getContent() != null
					&& article.getContent().length() > 0) {
				setAuthorDesc();
			}
		}
	}

	private void setAuthorDesc() {
		content.setText(article.getContent());
		TxUtil.showBanner(this, (RelativeLayout) findViewById(R.id.adview));
		findViewById(R.id.advcontent).setVisibility(View.VISIBLE);
	}

	@Override
	public void back() {
		super.back();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
}
