/*
 * Keeps a clear icon in the right compound-drawable slot only while the field is focused and not
 * empty, checking again on every text and focus change; a touch released over that right padding
 * area empties the text.
 */
package com.ww.core.widget.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ww.core.R;

/**
 * 带清除键的输入框：有焦点且有文字时右边显示清除图标，点它清空
 */
public class CleanEditText extends EditText {

	public CleanEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		// Null in the right slot removes the icon; the other three drawables are passed back
		// unchanged.
		Drawable clear = isFocused() && length() > 0 ? getResources().getDrawable(R.drawable.button_delwords) : null;
		setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], clear, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		showClear();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previous) {
		super.onFocusChanged(focused, direction, previous);
		showClear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
