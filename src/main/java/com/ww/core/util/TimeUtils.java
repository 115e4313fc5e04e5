package com.ww.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期都是补零的字符串，按字符串比较就是按时间比较。每次调用新建 SimpleDateFormat（它不是线程安全的）
 */
public class TimeUtils {

	private static final String DAY = "yyyy-MM-dd";
	private static final String MONTH = "yyyy-MM";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	public static String getToday() {
		return new SimpleDateFormat(DAY).format(new Date());
	}

	public static String getNowMonth() {
		return new SimpleDateFormat(MONTH).format(new Date());
	}

	/** "2014-12" gives "2015-01"; a month that does not parse gives this month. */
	public static String getMonthNext(String month) {
		SimpleDateFormat f = new SimpleDateFormat(MONTH);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(month));
			c.add(Calendar.MONTH, 1);
			return f.format(c.getTime());
		} catch (ParseException e) {
			return getNowMonth();
		}
	}

	public static String getNowTime() {
		return getTimeAfterMins(0);
	}

	public static String getTimeAfterMins(int mins) {
		return new SimpleDateFormat(TIME).format(new Date(System.currentTimeMillis() + mins * 60000L));
	}

	/** How long ago a "yyyy-MM-dd HH:mm:ss" time was, in words; other text comes back unchanged. */
	public static String getdays(String time) {
		try {
			long mins = (System.currentTimeMillis() - new SimpleDateFormat(TIME).parse(time).getTime()) / 60000;
			if (mins < 1) {
				return "刚刚";
			} else if (mins < 60) {
				return mins + "分钟前";
			} else if (mins < 60 * 24) {
				return mins / 60 + "小时前";
			}
			return mins / (60 * 24) + "天前";
		} catch (ParseException e) {
			return time;
		}
	}

	/** Reformats a date; "0" when it does not parse (callers read the result as a number). */
	public static String format(String date, String from, String to) {
		try {
			return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
		} catch (Exception e) {
			return "0";
		}
	}
}
