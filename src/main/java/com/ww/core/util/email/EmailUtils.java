/*
 * Sends plain-text mail by filling a MailSenderInfo held per instance and passing it to a new
 * SimpleMailSender on each call. The Context constructor sets server host, port 25, login,
 * password and sender address, with the account values taken from string resources. Each send sets
 * authentication, recipient, subject and body on that shared object; any exception is printed and
 * turned into a false return.
 */
package com.ww.core.util.email;

import android.content.Context;
import android.os.Build;

import com.ww.core.R;
import com.ww.core.util.DeviceUtil;
import com.ww.util.email.MailSenderInfo;
import com.ww.util.email.SimpleMailSender;

public class EmailUtils {

	private MailSenderInfo mailInfo;

	private Context context;
	
	private String fromEmail;

	public EmailUtils(Context context,String fromEmail) {
		this.context = context;
		this.fromEmail=fromEmail;
		mailInfo = new MailSenderInfo();
		mailInfo.setMailServerHost("smtp.qq.com");
		mailInfo.setMailServerPort("25");
		mailInfo.setUserName(context.getResources().getString(R.string.email_from_uid));
		mailInfo.setPassword(context.getResources().getString(R.string.email_from_psw));
		mailInfo.setFromAddress(context.getResources().getString(R.string.email_from_uid));
	}

	/**
	 * Takes a prepared MailSenderInfo but leaves context and fromEmail null, so only the
	 * three-argument sendEmail can run on an instance built this way.
	 */
	public EmailUtils(MailSenderInfo mailInfo) {
		this.mailInfo = mailInfo;
	}

	/**
	 * 发送反馈邮件
	 * 
	 * @param feedback
	 * @return
	 */
	public boolean sendEmail(String feedback) {
		boolean result = true;
		try {
			mailInfo.setValidate(true);
			// Recipient and subject come from resources; the subject wraps the app_name string.
			mailInfo.setToAddress(context.getResources().getString(R.string.email_to_uid));
			mailInfo.setSubject("来自"+context.getResources().getString(R.string.app_name)+"的反馈");
			// The body is labelled lines joined with "\n": sender address, app version from
			// DeviceUtil, device model, Android release, then the feedback text.
			String content ="反馈人:"+fromEmail;
			content+="\n反馈版本:"+DeviceUtil.getVersionName(context);
			content+="\n手机型号 :"+Build.MODEL;
			content+="\n系统版本:"+Build.VERSION.RELEASE;
			content+="\n反馈内容:"+feedback;
			mailInfo.setContent(content);
			SimpleMailSender s = new SimpleMailSender();
			s.sendTextMail(mailInfo);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean sendEmail(String email ,String title,String content) {
		boolean result = true;
		try {
			mailInfo.setValidate(true);
			mailInfo.setToAddress(email);
			mailInfo.setSubject(title);
			mailInfo.setContent(content);
			SimpleMailSender s = new SimpleMailSender();
			s.sendTextMail(mailInfo);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
}
