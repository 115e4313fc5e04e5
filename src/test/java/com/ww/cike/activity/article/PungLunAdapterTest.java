/*
 * Tests the comment row view: a comment with a user shows that user's nick, its text and its zan
 * count. A comment without a user, drawn into the same recycled row, shows the fallback name, a
 * zero count and the default photo.
 */
package com.ww.cike.activity.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.cike.entity.T_PingLun;
import com.ww.cike.entity.T_USER;
import com.ww.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PungLunAdapterTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aCommentWithoutUserShowsTheFallbackNameAndPhoto() {
		// mine has a user and 3 zans, while cached has neither, as a comment read back without its
		// user would.
		T_PingLun mine = new T_PingLun(), cached = new T_PingLun();
		T_USER user = new T_USER();
		user.setNick("读者");
		mine.setUser(user);
		mine.setContent("写得好");
		mine.setZan(3);
		cached.setContent("喜欢");
		PungLunAdapter adapter = new PungLunAdapter(Robolectric.setupActivity(Activity.class), new ArrayList<>(Arrays.asList(mine, cached)));

		View row = adapter.getView(0, null, null);
		assertEquals("读者", text(row, R.id.nick));
		assertEquals("写得好", text(row, R.id.content));
		assertEquals("3", text(row, R.id.zan));
		// Reusing row as convertView checks that every field written for the first comment is
		// overwritten for the second, not left over.
		row = adapter.getView(1, row, null);
		assertEquals("此刻读者", text(row, R.id.nick));
		assertEquals("喜欢", text(row, R.id.content));
		assertEquals("0", text(row, R.id.zan));
		assertEquals(R.drawable.photo, shadowOf(((ImageView) row.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
	}
}
