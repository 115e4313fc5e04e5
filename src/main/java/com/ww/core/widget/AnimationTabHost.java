package com.ww.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.ww.core.R;

/**
 * TabHost whose pages slide when the tab changes (once setOpenAnimation(true)): forward pushes
 * to the left, back pushes to the right.
 */
public class AnimationTabHost extends TabHost {

	private boolean openAnimation;

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean openAnimation) {
		this.openAnimation = openAnimation;
	}

	public int getTabCount() {
		return getTabWidget().getTabCount();
	}

	@Override
	public void setCurrentTab(int index) {
		// As in TabHost itself, an index with no tab changes nothing (SchoolIntroTabActivity adds none).
		if (index < 0 || index >= getTabCount()) {
			return;
		}
		int old = getCurrentTab();
		boolean slide = openAnimation && old >= 0 && index != old && getCurrentView() != null;
		if (slide) {
			getCurrentView().startAnimation(AnimationUtils.loadAnimation(getContext(),
					index > old ? R.anim.push_left_out : R.anim.push_right_out));
		}
		super.setCurrentTab(index);
		if (slide) {
			getCurrentView().startAnimation(AnimationUtils.loadAnimation(getContext(),
					index > old ? R.anim.push_left_in : R.anim.push_right_in));
		}
	}
}
