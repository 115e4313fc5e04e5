/*
 * Same behavior as CleanEditText; declares only the inflation constructor that takes an
 * AttributeSet.
 */
package com.ww.core.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 发送栏的输入框，清除键同 CleanEditText
 */
public class SendEditText extends CleanEditText {

	public SendEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
