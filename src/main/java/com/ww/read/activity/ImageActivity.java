/*
 * Looks up the stored article by the "id" extra and, if any row comes back, shows the first row's
 * title, summary and image, using moren both while loading and on failure. An empty result leaves
 * the layout as inflated.
 */
package com.ww.read.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.core.activity.MyActivity;
import com.ww.core.util.image.ImageUtil;
import com.ww.read.R;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Article;

import java.util.List;

/**
 * 收藏的文章: the picture, title and summary of the stored article "id".
 */
public class ImageActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_image);
		List<Article> list = new ArticleDbHelper(this).getStoreList(getIntent().getStringExtra("id"));
		if (list.size() > 0) {
			Article article = list.get(0);
			((TextView) findViewById(R.id.voteTitle)).setText(article.getTitle());
			((TextView) findViewById(R.id.content)).setText(article.getDesc());
			ImageUtil.setImageView(this, (ImageView) findViewById(R.id.image), article.getImage(),
					R.drawable.moren, R.drawable.moren);
		}
	}
}
