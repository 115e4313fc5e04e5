/*
 * Saves or deletes the note for the article whose id arrives in the "id" extra, using text passed
 * in the "content" extra. Each action runs its database work on a new thread and then messages the
 * handler, which closes the screen. Save first rejects empty content with a dialog. A tap that
 * reaches the activity itself also closes it.
 */
package com.ww.read.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.ww.core.activity.MyActivity;
import com.ww.core.util.StringUtils;
import com.ww.core.widget.dialog.MsgDialog;
import com.ww.read.R;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Note;

import java.util.UUID;

/**添加备注
 * 
 *
 */
public class UserInfoMobileActivity extends MyActivity
{
	String content;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.core_userinfo_mobile);
		// The content is read once here, and save uses this value and nothing else.
		content = getIntent().getStringExtra("content");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		finish();
		return true;
	}

	/**取消
	 * 
	 * @param v
	 */
	public void cancel(View v)
	{
		finish();
	}

	/**保存
	 * 
	 * @param v
	 */
	public void save(View v)
	{
		if (StringUtils.isNotEmpty(content))
		{
			new Thread(new Runnable()
			{
				
				@Override
				public void run()
				{
					// An existing note for the article is reused and overwritten, and inStore runs
					// for the id whether or not one exists.
					n = new ArticleDbHelper(UserInfoMobileActivity.this).getNoteList(getIntent().getStringExtra("id"));
					ArticleDbHelper dbHelper = new ArticleDbHelper(UserInfoMobileActivity.this);
					dbHelper.inStore(getIntent().getStringExtra("id"));
					if(n == null)
					{
						n = new Note();
						// A new note gets a random UUID as its own id and the article id as its
						// link.
						n.setId(UUID.randomUUID().toString());
						n.setIdArticle(getIntent().getStringExtra("id"));
					}
					n.setContent(content);
					dbHelper.saveNote(n);
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "保存成功";
					handler.sendMessage(msg);
				}
			}).start();
		} else
		{
			MsgDialog.show(this, "内容不能为空");
		}
	}

	/**删除
	 * 
	 * @param v
	 */
	public void delete(View v)
	{
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// The article's note is loaded as save loads it. Without one, delete does nothing and
				// the screen stays open.
				n = new ArticleDbHelper(UserInfoMobileActivity.this).getNoteList(getIntent().getStringExtra("id"));
				if(n != null)
				{
					ArticleDbHelper dbHelper = new ArticleDbHelper(UserInfoMobileActivity.this);
					dbHelper.deleteNote(n.getId());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "删除成功";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	private Note n;
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Any message closes the screen; the handler does not show the text in obj.
			finish();
		};
	};
}
