/*
 * Behaves exactly as CleanEditText and adds only the constructor used when inflating from XML.
 */
package com.ww.core.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 登录、搜索框：左边的图标由布局给出，清除键同 CleanEditText
 */
public class SearchEditText extends CleanEditText {

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
