package com.ww.core.widget.wheel.widget;

/**
 * 滚动wheel时的监听接口
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始事件
	 * @param wheel 当前wheel
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束事件
	 * @param wheel 当前wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
