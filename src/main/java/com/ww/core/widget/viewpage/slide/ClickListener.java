/*
 * Declares one callback that receives the integer position of a click.
 */
package com.ww.core.widget.viewpage.slide;

public interface ClickListener {

	public void onclick(int position);

}
