/*
 * Sends plain-text email over SMTP through a MailSenderInfo. That object is either filled by the
 * Context constructor with a fixed server, port and account, or passed in whole. sendEmail sets
 * the recipient, subject and body on it, hands it to SimpleMailSender, and returns false if any
 * exception occurs. getVersionName reads the app's version name from the package manager and
 * returns an empty string on failure.
 */
package com.ww.util.email;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class EmailUtils {

	private String uid = "sender@mail.example";
	private String pwd = "YOUR_PASSWORD";

	private String fromEmail;
	private Context context;
	private MailSenderInfo mailInfo;

	public EmailUtils(Context context) {
		this.context = context;
		mailInfo = new MailSenderInfo();
		mailInfo.setMailServerHost("smtp.qq.com");
		mailInfo.setMailServerPort("25");
		mailInfo.setUserName(uid);
		mailInfo.setPassword(pwd);// 您的邮箱密码
		mailInfo.setFromAddress(uid);
	}

	public EmailUtils(MailSenderInfo mailinfo) {
		this.mailInfo = mailinfo;
	}
	
	public boolean sendEmail(String email,String title,String content){
		boolean flag=true;
		try {
			// These fields persist in the shared mailInfo, so each call overwrites the values left
			// by the previous one.
			mailInfo.setValidate(true);
			mailInfo.setToAddress(email);
			mailInfo.setSubject(title);
			mailInfo.setContent(content);
			SimpleMailSender s=new SimpleMailSender();
			s.sendTextMail(mailInfo);
		} catch (Exception e) {
			e.printStackTrace();
			flag=false;
		}
		return flag;
	}
	
	  public static  String getVersionName(Context context)  
	    {  
	        String versionName = "";
	        try  
	        {  
	        	// ---get the package info---  
	            PackageManager pm = context.getPackageManager();  
	            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);  
	            versionName = packInfo.versionName;  
	        }catch (Exception e) {  
	            e.printStackTrace();
	        }
	        return versionName;
	    }
}
