package com.ww.core.widget.wheel.widget;

/**
 * wheel所需的适配器
 * 
 */
public interface WheelAdapter {
	/**
	 * 获取指定索引的值
	 * @param index 给定的索引
	 * @return 返回对应具体值，不合法返回null 
	 */
	String getItem(int index);
	
	/**
	 * 返回值的个数
	 * @return 返回值的个数 
	 */
	int getItemsCount();
	
	/**
	 * 返回最长的值内容的长度
	 * @return 返回最长的值内容的长度
	 */
	int getMaximumLength();
}
