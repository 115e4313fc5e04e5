/*
 * Tracks two flags: pullLoadEnable, which setPullLoadEnable sets along with the footer's
 * visibility, and loading, which setLoading mirrors into the footer's spinner and hint text.
 * loadMore() is the one gate that both the footer tap and the idle-at-bottom scroll pass through.
 * It fires onLoadMore only when loading is enabled and not already under way, the footer is
 * visible and a listener is set.
 */
package com.ww.core.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ww.core.R;

/**
 * List with a "load more" footer: a tap on the footer, or scrolling to the end, calls onLoadMore
 * once, until stopLoadMore, showFooter or hideFooter. The header row is always there, so item
 * positions start at 1; every caller keeps it hidden, so there is no pull-down refresh.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Of the four callbacks, this view invokes only onLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void getList();

		void stopLoad();
	}

	private IXListViewListener listener;
	private View header;
	private View footer;
	private boolean pullLoadEnable;
	private boolean loading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new View(context);
		addHeaderView(header, null, false);
		View view = LayoutInflater.from(context).inflate(R.layout.core_xlistview_footer, null);
		footer = view.findViewById(R.id.xlistview_footer_content);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer is added as a row too, so getCount() - 1 in onScrollStateChanged is the
		// footer's own position.
		addFooterView(view, null, false);
		setOnScrollListener(this);
		// Starts disabled: the footer is hidden and loadMore does nothing until
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void hideHeader() {
		header.setVisibility(View.GONE);
	}

	public void hideFooter() {
		stopLoadMore();
		footer.setVisibility(View.GONE);
	}

	public void showFooter() {
		stopLoadMore();
		footer.setVisibility(View.VISIBLE);
	}

	public void stopLoadMore() {
		setLoading(false);
	}

	private void loadMore() {
		if (pullLoadEnable && !loading && footer.getVisibility() == View.VISIBLE && listener != null) {
			setLoading(true);
			listener.onLoadMore();
		}
	}

	private void setLoading(boolean loading) {
		this.loading = loading;
		footer.findViewById(R.id.xlistview_footer_progressbar).setVisibility(loading ? View.VISIBLE : View.GONE);
		((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview)).setText(loading
				? R.string.xlistview_header_hint_loading : R.string.xlistview_footer_hint_normal);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling comes to rest with the last row, the footer, on screen; with 20
		// items plus header and footer, getCount() is 22 and position 21 must be visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}
}
