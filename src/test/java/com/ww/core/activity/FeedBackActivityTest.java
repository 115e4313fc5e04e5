package com.ww.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ww.cike.Data;
import com.ww.core.R;
import com.ww.core.util.email.EmailUtils;

import jakarta.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The code sends to smtp.qq.com:25; the test JVM's hosts file (pom argLine) maps that name to
 * 127.0.0.1, where GreenMail listens, so the real host is never reached.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	private FeedBackActivity activity;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(FeedBackActivity.class);
	}

	/** Fills the form, taps submit and waits for the message the screen shows. */
	private String submit(String email, String content) throws InterruptedException {
		((EditText) activity.findViewById(R.id.email)).setText(email);
		((EditText) activity.findViewById(R.id.content)).setText(content);
		ShadowToast.reset();
		activity.findViewById(R.id.right_txt).performClick();
		Data.until(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void wrongInputShowsItsMessage() throws Exception {
		assertEquals(activity.getString(R.string.feedback_content_empty), submit("me@mail.example", ""));
		assertEquals(activity.getString(R.string.feedback_email_format), submit("", "很好"));
		assertEquals(activity.getString(R.string.feedback_email_format), submit("mail.example", "很好"));
	}

	/** Runs send with GreenMail listening for the sender's login, and checks the feedback mail it gets. */
	private static void mailsFeedback(ThrowingRunnable send) throws Throwable {
		GreenMail mail = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
		mail.setUser("sender@mail.example", "sender@mail.example", "YOUR_PASSWORD");
		mail.start();
		try {
			send.run();
			MimeMessage m = mail.getReceivedMessages()[0];
			assertEquals("feedback@mail.example", m.getAllRecipients()[0].toString());
			assertEquals("来自此刻的反馈", m.getSubject());
			assertTrue(m.getContent().toString().contains("反馈人:me@mail.example"));
			assertTrue(m.getContent().toString().contains("反馈内容:很好"));
		} finally {
			mail.stop();
		}
	}

	@Test
	public void feedbackIsMailed() throws Throwable {
		mailsFeedback(() -> {
			assertEquals(activity.getString(R.string.feedback_success), submit("me@mail.example", "很好"));
			assertTrue(activity.isFinishing());
		});
	}

	/** The library's other sender, with its login and recipient from string resources. */
	@Test
	public void coreEmailUtilsMailsTheFeedback() throws Throwable {
		mailsFeedback(() -> assertTrue(new EmailUtils(activity, "me@mail.example").sendEmail("很好")));
	}

	@Test
	public void failedSendShowsFailure() throws Exception {
		// No mail server listens on port 25.
		assertEquals(activity.getString(R.string.feedback_fail), submit("me@mail.example", "很好"));
		assertFalse(activity.isFinishing());
	}
}
