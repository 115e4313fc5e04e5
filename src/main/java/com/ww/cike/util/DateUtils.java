/*
 * Classifies a user's login and VIP state by comparing the stored VIP date with today's date, both
 * as numbers.
 */
package com.ww.cike.util;

import com.ww.cike.entity.T_USER;
import com.ww.core.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * 
	 * @param user
	 * @return 1表示未登陆，2表示VIP过期，3表示VIP用户
	 */
	public static int check(T_USER user){
			// The vip date is reformatted from yyyy-MM-dd to eight-digit yyyyMMdd, so a plain
			// number comparison orders dates. An expiry equal to today counts as expired (2).
			if (user==null) {
				return 1;
			}else if (Long.parseLong(TimeUtils.format(user.getVip(),"yyyy-MM-dd","yyyyMMdd"))>getNowMin()) {
				return 3;
			}else {
				return 2;
			}
	}
	public static long getNowMin() {
		Date now = new Date();
		return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(now));

	}
}
