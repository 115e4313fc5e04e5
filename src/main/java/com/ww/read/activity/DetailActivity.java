/*
 * Reads the article's body from ArticleDbHelper on the main thread. When none is stored, it shows
 * the loading view, fetches the body with ArticleHttp on a worker thread and saves it. It then
 * posts the body to handler, which sets the text and hides loading on the main thread.
 */
package com.ww.read.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ww.cike.activity.article.DetailView;
import com.ww.core.activity.MyActivity;
import com.ww.core.util.StringUtils;
import com.ww.read.R;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Article;
import com.ww.read.http.ArticleHttp;

/**
 * 文章详情: title, author and body of the "article" extra. The body comes from article.db, or is
 * fetched from the article's web page and then kept there.
 */
public class DetailActivity extends MyActivity {
	private Article article;
	private View loading;
	private DetailView content;

	/**
	 * Created during construction, so it is bound to the main thread's looper; message 1 carries
	 * the body as obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				content.setText((String) msg.obj);
				loading.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail);
		article = getIntent().getParcelableExtra("article");
		loading = findViewById(R.id.loading);
		content = (DetailView) findViewById(R.id.content);
		((TextView) findViewById(R.id.title)).setText(article.getTitle());
		((TextView) findViewById(R.id.author)).setText("文/" + StringUtils.checkEmpty(article.getAuthor()));
		String detail = new ArticleDbHelper(this).getDetail(article.getId());
		// Null means no stored body; a stored body skips the network entirely.
		if (detail != null) {
			content.setText(detail);
		} else {
			loading.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String detail = ArticleHttp.getDetail(article.getWeb());
					new ArticleDbHelper(DetailActivity.this).saveContent(article.getId(), detail);
					// The view is updated only through the handler, because run() executes off the
					// main thread.
					handler.obtainMessage(1, detail).sendToTarget();
				}
			}).start();
		}
	}
}
