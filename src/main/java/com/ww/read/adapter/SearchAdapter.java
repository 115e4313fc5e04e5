/*
 * Feeds day cells for one month of the reading-history search. The constructor builds two-digit
 * day labels. getView joins each label with the month into a yyyy-MM-dd string and compares it
 * with TimeUtils.getToday() through comparedDate. Days up to today are shown, and later days are
 * left blank.
 */
package com.ww.read.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.core.util.Logger;
import com.ww.core.util.TimeUtils;
import com.ww.read.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 阅读历史搜索适配
 */
public class SearchAdapter extends BaseAdapter{
	
	private Activity  activity;
	private String month;
	
	List<String>  list;
	
	public SearchAdapter(Activity activity,String month,int days ){
		this.activity=activity;
		this.month = month;
		list = new ArrayList<String>();
		// Days 1 to days become zero-padded labels, so 7 gives "07" and 12 stays "12"; a days
		// value of 0 or less gives an empty grid.
		for(int i=1;i<=days;i++){
			String temp = i+"";
			if(i<10){
				temp = "0"+temp;
			}
			list.add(temp);
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new TextView is built on every call and the recycled view is not used.
		TextView textView =new TextView(activity);	
		textView.setPadding(20, 20, 20, 20);
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		
		
		// The joined text parses only if month has the form yyyy-MM. Today's cell gets the
		// history_text_s colour and earlier days get history_text_n; later days get an empty label
		// in history_text_u.
		if(comparedDate(month+"-"+list.get(position), TimeUtils.getToday())){
			 if(TimeUtils.getToday().equals(month+"-"+list.get(position))){
				 textView.setTextColor(activity.getResources().getColor(R.color.history_text_s));
			 }else{	 
				 textView.setTextColor(activity.getResources().getColor(R.color.history_text_n));
			 }
			 textView.setText(list.get(position));
		}else{
			textView.setTextColor(activity.getResources().getColor(R.color.history_text_u));
			textView.setText("");
		}
		return textView;
	}
	
	
	
	/**
	 * Returns true when startTime is before or equal to endTime, and false only when it is
	 * strictly after. If either string fails to parse, the error is logged and the result stays
	 * true.
	 */
	public static boolean comparedDate(String startTime, String endTime){   
	 	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
     boolean Flag = true;   
     try {   
         Date date1 = sdf.parse(startTime);   
         Date date2 = sdf.parse(endTime);   
         if (date1.before(date2)) {   
             Flag =  true;   
         }else if (date1.after(date2)){   
        	 Flag =  false; 
         }   
     } catch (ParseException e) {   
        Logger.error("判断时间先后", e);
     }   
     return Flag;   
 }   
	
	public static class ViewHolder {
		TextView  time;
		TextView  title;
		TextView  content;
		
		ImageView  bar;
	}
	
	
}
