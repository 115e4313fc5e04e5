package com.ww.core.widget.wheel.widget;

public interface OnWheelChangedListener {
	/**
	 * 滚动wheel时的回调方法
	 * @param wheel 滚动wheel
	 * @param oldValue 滚动wheel前的值
	 * @param newValue 滚动wheel后的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
