/*
 * Tests InputDialog. show fills the title, tip and content, and setType sets the content field's
 * input type. getText reads what is typed, ok runs the given listener and cancel dismisses the
 * dialog. A null tip hides the tip view.
 */
package com.ww.read.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ww.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics make text really measured, which the line counts of the buttons' labels depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputDialogTest {
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Shows its title, tip and text with the set input type and its buttons' labels on one line, hands on what is typed, and closes on cancel. */
	@Test
	public void showsItsTextsAndHandsOnWhatIsTyped() {
		InputDialog input = new InputDialog(Robolectric.setupActivity(Activity.class));
		// A one-element array lets the lambda record that ok ran.
		boolean[] ok = { false };
		// The type is set before show, and the assertion below shows it reaches the content field.
		input.setType(InputType.TYPE_CLASS_NUMBER);
		input.show("年龄", "只填数字", "18", v -> ok[0] = true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("年龄 只填数字 18", text(dialog, R.id.title) + " " + text(dialog, R.id.tip) + " " + text(dialog, R.id.content));
		EditText content = (EditText) dialog.findViewById(R.id.content);
		assertEquals(InputType.TYPE_CLASS_NUMBER, content.getInputType());
		content.setText("20");
		assertEquals("20", input.getText());
		dialog.findViewById(R.id.ok).performClick();
		assertTrue(ok[0]);
		// Idling runs the layout pass, so getLineCount reflects the measured labels.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((TextView) dialog.findViewById(R.id.ok)).getLineCount());
		assertEquals(1, ((TextView) dialog.findViewById(R.id.cancel)).getLineCount());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());

		// The two-argument show with a null tip must hide the tip view.
		input.show("昵称", null);
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tip).getVisibility());
	}
}
