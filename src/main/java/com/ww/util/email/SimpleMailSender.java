/*
 * Sends one plain-text mail described by a MailSenderInfo over SMTP, building a session from its
 * properties and an authenticator that supplies its user name and password. Any failure in
 * addressing or sending comes out as a MessagingException.
 */
package com.ww.util.email;

import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 用 SMTP 发纯文本邮件，发送失败时抛出 MessagingException
 */
public class SimpleMailSender {

	public void sendTextMail(final MailSenderInfo info) throws MessagingException {
		// Session.getInstance makes a fresh session for each mail rather than the shared default
		// one.
		Session session = Session.getInstance(info.getProperties(), new javax.mail.Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				// JavaMail asks for these credentials only when mail.smtp.auth is true.
				return new PasswordAuthentication(info.getUserName(), info.getPassword());
			}
		});
		Message msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(info.getFromAddress()));
		msg.setRecipient(Message.RecipientType.TO, new InternetAddress(info.getToAddress()));
		msg.setSubject(info.getSubject());
		msg.setSentDate(new Date());
		msg.setText(info.getContent());
		// Transport.send blocks until the server accepts the message or throws.
		Transport.send(msg);
	}
}
