/*
 * Tests ConstomTextView, whose setText turns a list of type/value maps into child views in order.
 * An "image" entry becomes an ImageView and a "text" entry becomes a TextView. The first test
 * builds the view with attributes for the image size and the text colour and size, checks the
 * transparent placeholder, and then waits for the download to resize it. The second checks on an
 * xhdpi screen that sp sizes are scaled by density exactly once.
 */
package com.ww.read.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.read.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ConstomTextViewTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Builds the map shape setText reads: the keys "type" and "value".
	 */
	private static HashMap<String, String> entry(String type, String value) {
		HashMap<String, String> entry = new HashMap<String, String>();
		entry.put("type", type);
		entry.put("value", value);
		return entry;
	}

	/**
	 * The layout's attributes size each picture's transparent placeholder and colour and size the
	 * texts; a downloaded picture then takes a third of its own size.
	 */
	@Test
	public void theLayoutsAttributesShapeWhatSetTextAdds() throws Exception {
		ConstomTextView view = new ConstomTextView(Robolectric.setupActivity(Activity.class),
				Robolectric.buildAttributeSet().addAttribute(R.attr.image_width, "40px")
						.addAttribute(R.attr.image_height, "30px").addAttribute(R.attr.textColorr, "#FF0000")
						.addAttribute(R.attr.textSizee, "20px").build());
		ArrayList<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();
		// The image value is the server URL of an uploaded seed picture, so the view has a real
		// file to download.
		entries.add(entry("image", Data.upload(new File("stubs/seed/files/seed/a1.png")).getFileUrl(RuntimeEnvironment.getApplication())));
		entries.add(entry("text", "<b>早安</b>"));
		view.setText(entries);

		ImageView image = (ImageView) view.getChildAt(0);
		// px units pass straight through, so 40px and 30px become the layout params unchanged.
		assertEquals("40x30", image.getLayoutParams().width + "x" + image.getLayoutParams().height);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) image.getDrawable()).getColor());
		TextView text = (TextView) view.getChildAt(1);
		// The <b> markup is parsed, not shown as text.
		assertEquals("早安", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertEquals(20f, text.getTextSize(), 0.01f);

		// Waits for the download to replace the ColorDrawable placeholder with a bitmap.
		Data.until(() -> image.getDrawable() instanceof BitmapDrawable);
		// The width becomes a third of the picture's own width: for example, a picture 120 wide
		// would give 40.
		assertEquals(image.getDrawable().getIntrinsicWidth() / 3, image.getLayoutParams().width);
	}

	/** On a dense screen a text takes its size once: 16sp when made in code, else the layout's 10sp. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void aTextsSizeCountsTheDensityOnce() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ArrayList<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();
		entries.add(entry("text", "早安"));
		ConstomTextView inCode = new ConstomTextView(activity);
		inCode.setText(entries);
		// xhdpi scales by 2: 16sp is 32px and 10sp is 20px. Scaling twice would give 64 and 40.
		assertEquals(32f, ((TextView) inCode.getChildAt(0)).getTextSize(), 0.01f);
		ConstomTextView sized = new ConstomTextView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.textSizee, "10sp").build());
		sized.setText(entries);
		assertEquals(20f, ((TextView) sized.getChildAt(0)).getTextSize(), 0.01f);
	}
}
