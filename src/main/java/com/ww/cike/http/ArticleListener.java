/*
 * Callback that ArticleHttp.getList uses to deliver converted articles or report failure.
 */
package com.ww.cike.http;

import com.ww.cike.model.Article;

import java.util.List;

public interface ArticleListener {

	public abstract void success(List<Article> list);

	public abstract void fail();

}
