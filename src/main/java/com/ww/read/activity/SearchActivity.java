/*
 * Lets the user browse articles by day, with one pager page per month from 2014-09 through the
 * current month. getMonth fills months and posts message 1. That handler inflates a grid page per
 * month, gives each a SearchAdapter sized by getDays, and opens the pager on the last page.
 * Picking a day loads that date's article from ArticleDbHelper, or asks ArticleHttp with the
 * handler when the database has none, and message 0 shows its description. The shared article
 * field then lets a tap on the description open MainActivity with the article's time.
 */
package com.ww.read.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.core.activity.MyActivity;
import com.ww.core.util.TimeUtils;
import com.ww.core.widget.viewpage.ViewPagerAdapter;
import com.ww.read.R;
import com.ww.read.adapter.SearchAdapter;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Article;
import com.ww.read.http.ArticleHttp;

import java.util.ArrayList;
import java.util.List;

/**按月份浏览的搜索
 * 
 *
 */
public class SearchActivity extends MyActivity
{
	private ViewPager pager;
	private TextView desc;
	private Activity context;
	ImageView into_icon;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.history);
		this.setTitle("搜索");
		context = this;
		initView();
		getMonth();
		// The dialog opened here is closed in handler case 0, which is reached directly when
		// today's article is already in the database.
		showProgressDialog(this);
		article = new ArticleDbHelper(this).getArticleByTime(TimeUtils.getToday());
		if(article == null)
		{
			ArticleHttp.getArticleByTime(this,TimeUtils.getToday(), handler);
		}else
		{
			// A cached article goes through the same what=0 message as other loads, so case 0 is
			// the one place that shows it and hides the dialog.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = article;
			handler.sendMessage(msg);
		}
	}
	
	
	TextView right_txt;
	protected void initView()
	{
		into_icon = (ImageView)findViewById(R.id.into_icon);
		right_txt = (TextView)findViewById(R.id.right_txt);
		right_txt.setText("全部文章");
		right_txt.setTextColor(getResources().getColor(R.color.title_color));
		right_txt.setVisibility(View.VISIBLE);
		right_txt.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, AllActivity.class);
				startActivity(intent);
			}
		});
		pager = (ViewPager) findViewById(R.id.ScrollLayout);
		desc = (TextView) findViewById(R.id.name);
		desc.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// article stays null until a load succeeds, and until then the tap does nothing.
				if(article != null)
				{
					Intent intent = new Intent(context,MainActivity.class);
					intent.putExtra("time", article.getTime());
					startActivity(intent);
				}
			}
		});
	}
	List<String> months = new ArrayList<String>();
	
	/**折开成每个月的日期
	 * 
	 */
	public void getMonth()
	{
		// Months step forward one at a time from this first month, each being added, until a step
		// equals getNowMonth. If the two already match, the list holds just this month.
		String month = "2014-09";
		String today = TimeUtils.getNowMonth();
		months.add(month);
		boolean b = true;
		if(!today.equals(month))
		{
			while (b)
			{
				month = TimeUtils.getMonthNext(month);
				if(today.equals(month))
				{
					b = false;
				}
				months.add(month);
			}
		}
		for(int i=0 ; i<months.size() ; i++)
		{
			int year = Integer.parseInt((months.get(i).split("-")[0]));
			int m = Integer.parseInt((months.get(i).split("-")[1]));
			System.out.println(months.get(i)+"  "+getDays(year,m));
		}
		// Page building is queued to handler case 1, and onCreate has already run initView, so
		// pager is set by the time it runs.
		handler.sendEmptyMessage(1);
	}
	
	/**得到有多少天
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDays(int year,int month)
	{
		int days=0;
		// A year is leap when divisible by 4 but not by 100, or when divisible by 400: 2016 and
		// 2000 are leap, 1900 is not, so February gets 29 or 28 days.
		boolean isLeapYear = (year % 4 == 0 && year % 100 != 0 || (year % 400 ==0)); 
		switch(month)
		{
		    case 1:
		    case 3:
		    case 5:
		    case 7:
		    case 8:
		    case 10:
		    case 12:days = 31;break;
		    case 4:
		    case 6:
		    case 9:
		    case 11:days = 30;break;
		    case 2:
		    {
		    	if (isLeapYear)
		    	{
		    		days = 29; 
		    	}else
		    	{
		    		days = 28; 
		    	} 
		    };	break;
		    // A month outside 1 to 12 prints a message and returns 0.
		    default:System.out.println("error!!!");
		}
		return days;
	}
	Article article;
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 0:
				{
					article = (Article)msg.obj;
					if(article != null)
					{
						desc.setText(article.getDesc());
						into_icon.setVisibility(View.VISIBLE);
					}
					hideProgressDialog();
					break;
				}
				case 1:
				{
					List<View> advPics = new ArrayList<View>();
					for(int i=0;i<months.size();i++)
					{
						// A failure while building one month's page is printed, and that month
						// gets no page.
						try
						{

							View convertView = LayoutInflater.from(context).inflate(R.layout.history_item, null);
							TextView yue = (TextView)convertView.findViewById(R.id.month);
							GridView g = (GridView)convertView.findViewById(R.id.grid);
							TextView nian = (TextView)convertView.findViewById(R.id.year);
							g.setSelector(new ColorDrawable(0));
							String []p = months.get(i).split("-");
							nian.setText(p[0]);
							yue.setText(p[1]+"月");
							// The tag holds the month's index in months and is read back on a tap,
							// since the listener's own i is the tapped cell.
							g.setTag(i);
							g.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick(AdapterView<?> p, View v, int i, long id)
								{
									// Position i is zero-based, so the day is i+1 padded to two
									// digits: position 4 on the 2014-09 page gives 2014-09-05.
									String temp = (i+1)+"";
									if((i+1)<10)
									{
										temp="0"+temp;
									}
									final String date = months.get(Integer.parseInt(g.getTag().toString()))+"-"+temp;
									// Only dates that SearchAdapter.comparedDate accepts against
									// today are loaded; other taps do nothing.
									if(SearchAdapter.comparedDate(date, TimeUtils.getToday()))
									{
										showProgressDialog(SearchActivity.this);
										desc.setText("");
										into_icon.setVisibility(View.GONE);
										article = new ArticleDbHelper(SearchActivity.this).getArticleByTime(date);
										if(article == null)
										{
											ArticleHttp.getArticleByTime(SearchActivity.this,date, handler);
										}else
										{
											Message msg = new Message();
											msg.what = 0;
											msg.obj = article;
											handler.sendMessage(msg);
										}
										
										// Only the cells on screen are child views, from the first visible position on.
										for(int j=0;j<p.getChildCount();j++)
										{
											TextView text = (TextView)p.getChildAt(j);
											// Each visible cell's date is rebuilt from its adapter
											// item and tested the same way. Accepted dates get
											// history_text_n, or history_text_s for the tapped
											// cell, and the rest get history_text_u.
											if(SearchAdapter.comparedDate(months.get(Integer.parseInt(g.getTag().toString()))+"-"+p.getItemAtPosition(j + p.getFirstVisiblePosition()), TimeUtils.getToday()))
											{
												// The tapped position minus the first visible
												// position gives its child index: with first visible
												// 7 and tapped 10, the child is 3.
												if(j == i - p.getFirstVisiblePosition())
												{
													text.setTextColor(getResources().getColor(R.color.history_text_s));
												}else
												{
													text.setTextColor(getResources().getColor(R.color.history_text_n));
												}
											}else
											{
												text.setTextColor(getResources().getColor(R.color.history_text_u));
											}
										}
									}
								}
							});
							int year = Integer.parseInt((months.get(i).split("-")[0]));
							int m = Integer.parseInt((months.get(i).split("-")[1]));
							int size = getDays(year,m);
							System.out.println(months.get(i)+"  "+getDays(year,m));
							g.setAdapter(new SearchAdapter(context, months.get(i), size));
							advPics.add(convertView);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					
					pager.setAdapter(new ViewPagerAdapter(advPics));
					// The pager opens on the last month, the current one.
					pager.setCurrentItem(months.size()-1);
					break;
				}
			}
		}
	};
}
