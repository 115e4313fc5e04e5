package com.ww.read.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ww.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SexDialogTest {
	/** The chosen label goes into the profile's sex text, and the dialog closes. */
	@Test
	public void choosingWritesTheLabel() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		TextView sex = new TextView(activity);
		for (Object[] choice : new Object[][] { { R.id.nv, "女" }, { R.id.nan, "男" } }) {
			new SexDialog(activity).show(sex);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById((Integer) choice[0]).performClick();
			assertEquals(choice[1], sex.getText().toString());
			assertFalse(dialog.isShowing());
		}
	}
}
