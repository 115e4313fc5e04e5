/*
 * Carries everything needed to send one mail: server host and port, login name and password,
 * sender, a single recipient, subject and text, and whether the server needs a login.
 * getProperties turns the server part into JavaMail session settings, and SimpleMailSender reads
 * the rest through the getters.
 */
package com.ww.util.email;

import java.util.Properties;

/**
 * 发一封邮件所需的服务器、账号和内容
 */
public class MailSenderInfo {

	private String mailServerHost;
	/**
	 * The port is kept as a String and goes into the properties unchanged.
	 */
	private String mailServerPort;
	private String userName;
	private String password;
	private String fromAddress;
	/**
	 * validate sets mail.smtp.auth; it defaults to false, so without setValidate(true) the session
	 * does not log in with the user name and password.
	 */
	private boolean validate;
	private String toAddress;
	private String subject;
	private String content;

	/** SMTP settings for JavaMail: host, port and whether to log in. */
	public Properties getProperties() {
		// A new Properties is built on each call, so setter calls made before it are reflected in
		// what it returns.
		Properties p = new Properties();
		p.put("mail.smtp.host", mailServerHost);
		p.put("mail.smtp.port", mailServerPort);
		// The flag is stored as the text true or false, which is how JavaMail reads this property.
		p.put("mail.smtp.auth", validate ? "true" : "false");
		return p;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
