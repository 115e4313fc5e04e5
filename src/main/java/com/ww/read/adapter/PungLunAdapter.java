/*
 * Binds article comments (type T_PINGLUN) into reusable list rows with the commenter's nick,
 * relative time, text, avatar and a like counter, and lets the user like each comment once from
 * this device. getView caches the row's views in a ViewHolder tag. It loads avatars via the shared
 * ImageLoader using options built in the constructor, and picks the like icon and colour from the
 * item's count alone. A tap checks for a SharedPreferences entry keyed by the comment's objectId.
 * If the entry is absent, the tap raises the item's count, posts the like through ArticleHttp and
 * stores the entry.
 */
package com.ww.read.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.Logger;
import com.ww.core.util.StringUtils;
import com.ww.core.util.TimeUtils;
import com.ww.core.util.image.ImageUtil;
import com.ww.read.R;
import com.ww.read.entity.T_PINGLUN;
import com.ww.read.http.ArticleHttp;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 文章评论适配
 */
public class PungLunAdapter extends BaseAdapter{
	
	private Activity  activity;
	/**
	 * Backing list kept by reference: getData returns it unchanged and setData replaces it, and
	 * rows refresh only after notifyDataSetChanged.
	 */
	private List<T_PINGLUN> data;
	private CoreSharedPreferencesHelper  preferenceHelper;
	public List<T_PINGLUN> getData() {
		return data;
	}
	public void setData(List<T_PINGLUN> data) {
		this.data = data;
	}
	public PungLunAdapter(Activity activity, List<T_PINGLUN> basicList ){
		this.activity=activity;
		this.data = basicList;
		// The constructor reads data.size(), so the list passed in must not be null.
		Logger.info("PungLunAdapter   ==================="+data.size());
		preferenceHelper = new CoreSharedPreferencesHelper(activity);
		animateFirstListener = new AnimateFirstDisplayListener();
		// The default avatar drawable photo covers loading, a null URI and failure; images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.photo)
		.showImageForEmptyUri(R.drawable.photo)
		.showImageOnFail(R.drawable.photo)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Without a recycled view, a row is inflated and its child views are found once, then kept
		// in the tag for later binds.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.activity_pinglun_item, null);
			  holder.time = (TextView) view.findViewById(R.id.time); 
			  holder.name = (TextView) view.findViewById(R.id.name); 
			  holder.content = (TextView) view.findViewById(R.id.content);
			  
			  holder.zan = (LinearLayout) view.findViewById(R.id.zan);
			  holder.zan_num= (TextView)view.findViewById(R.id.zan_num);
			  holder.zan_icon = (ImageView)view.findViewById(R.id.zan_icon);
			  
			  
			  holder.photo = (ImageView)view.findViewById(R.id.photo);
			  
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		String name = "游客";
		// The avatar is set in all three branches, so a recycled row never keeps another
		// commenter's picture. A null or empty nick is passed on as it is, with no guest fallback
		// on this path.
		if (data.get(position).getUser() != null) {
			name = data.get(position).getUser().getNick();
			if (data.get(position).getUser().getPhoto() != null) {
				ImageLoader.getInstance().displayImage(
						data.get(position).getUser().getPhoto()
								.getFileUrl(activity), holder.photo, options,
						animateFirstListener);
			} else {
				holder.photo.setImageBitmap(ImageUtil.readBitMap(activity, R.drawable.photo));
			}
		} else {
			holder.photo.setImageBitmap(ImageUtil.readBitMap(activity, R.drawable.photo));
		}
		String time = "刚刚";
		// The "just now" text is shown directly when createdAt is empty; only a non-empty value
		// goes through TimeUtils.getdays.
		if(StringUtils.isNotEmpty(data.get(position).getCreatedAt())){
			time = TimeUtils.getdays(data.get(position).getCreatedAt());
		}
		holder.time.setText(time);
		holder.name.setText(name);
		holder.content.setText(data.get(position).getContent());
		// The bound state depends only on the count. A count of 0 or null shows the plain icon
		// with the num_no colour, and any other count shows the pressed icon with num_yes, whether
		// or not this device liked it.
		if (data.get(position).getZan() != null) {
			holder.zan_num.setText(data.get(position).getZan() + "");
			if (data.get(position).getZan() == 0) {
				holder.zan_icon.setImageResource(R.drawable.zan_n);
				holder.zan_num.setTextColor(activity.getResources().getColor(
						R.color.num_no));
			} else {
				holder.zan_icon.setImageResource(R.drawable.zan_p);
				holder.zan_num.setTextColor(activity.getResources().getColor(
						R.color.num_yes));
			}
		} else {
			holder.zan_num.setText("0");
			holder.zan_icon.setImageResource(R.drawable.zan_n);
			holder.zan_num.setTextColor(activity.getResources().getColor(
					R.color.num_no));
		}
		// Re-attached on every bind, so a recycled row's tap targets the item now at this position
		// and the holder now bound to it.
		holder.zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				  // A null count is treated as 0 here, so null shows "1" and 4 shows "5"; the item
				  // keeps the new count for its next bind. Only the number and icon change; the text
				  // colour stays as bound.
				  if(preferenceHelper.getValue(data.get(position).getObjectId())==null){//没有赞	   
					  Integer zan = data.get(position).getZan();
					  data.get(position).setZan((zan == null ? 0 : zan)+1);
					  holder.zan_num.setText(data.get(position).getZan()+"");
					  holder.zan_icon.setImageResource(R.drawable.zan_p);
					  
					  // The like is sent before the mark is stored. The mark is what blocks a
					  // second like on later taps, even after the row is bound again.
					  ArticleHttp.saveZan(activity, data.get(position).getObjectId());	 
					  preferenceHelper.setValue(data.get(position).getObjectId(), "true");	
				  }
			}
		});
		return view;
	}
	
	
	public static class ViewHolder {
		private TextView  time;//时间
		private TextView  name;//评论人
		private TextView  content;//参加评论的内容
		private ImageView photo; //头像
		
		private LinearLayout zan;
		private TextView zan_num;
		private ImageView zan_icon;
		
		
	}
	private ImageLoadingListener  animateFirstListener;
	private DisplayImageOptions  options;
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and shared by every instance of this adapter; an avatar URI fades in over 500 ms
		 * only the first time it finishes loading.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Clears the shared URI list so avatars fade in again on their next load.
	 */
	public void clean(){
		AnimateFirstDisplayListener.displayedImages.clear();
	}
}
