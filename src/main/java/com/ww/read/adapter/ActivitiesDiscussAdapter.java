/*
 * Binds activity comments (type T_ADV_ARTICLE_DIS) into reusable list rows that show the
 * commenter's nick, relative time, text, avatar and like count, and lets the user like each
 * comment once from this device. getView fills a ViewHolder cached in the row's tag. It loads
 * avatars through the shared ImageLoader with the options built in the constructor. It colours the
 * like widgets from the item's count plus a SharedPreferences entry keyed by the comment's
 * objectId. A tap raises the count in the list item, sends the like through ActivitiesHttp and
 * then writes that entry, so later binds show the row as liked.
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
import com.ww.read.entity.T_ADV_ARTICLE_DIS;
import com.ww.read.http.ActivitiesHttp;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 活动评论适配
 */
public class ActivitiesDiscussAdapter extends BaseAdapter{
	
	private Activity  activity;
	/**
	 * Backing list, held by reference: getData returns this very list and setData swaps it. After
	 * either change the rows update only once the adapter is told through notifyDataSetChanged.
	 */
	private List<T_ADV_ARTICLE_DIS> data;
	private CoreSharedPreferencesHelper preferenceHelper;
	public List<T_ADV_ARTICLE_DIS> getData() {
		return data;
	}
	public void setData(List<T_ADV_ARTICLE_DIS> data) {
		this.data = data;
	}
	public ActivitiesDiscussAdapter(Activity activity, List<T_ADV_ARTICLE_DIS> basicList ){
		this.activity=activity;
		this.data = basicList;
		// Holds the per-device like marks; a key equal to a comment's objectId with any non-null
		// value means this device already liked it.
		preferenceHelper = new CoreSharedPreferencesHelper(this.activity);
		animateFirstListener = new AnimateFirstDisplayListener();
		// The placeholder drawable moren shows while loading, for a null URI and on failure;
		// loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.moren)
		.showImageForEmptyUri(R.drawable.moren)
		.showImageOnFail(R.drawable.moren)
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means there is no row to recycle, so one is inflated and its children are
		// looked up once and stored in the tag; recycled rows then skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.activities_discuss_item, null);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.photo = (ImageView) view.findViewById(R.id.photo);
			holder.zan = (LinearLayout) view.findViewById(R.id.zan);
			holder.zan_num = (TextView) view.findViewById(R.id.zan_num);
			holder.zan_icon = (ImageView) view.findViewById(R.id.zan_icon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Falls back to the guest label when there is no user or the user's nick is empty.
		String name = "游客";
		if(data.get(position).getUser()!=null){
			 name  = data.get(position).getUser().getNick();
			 if(! StringUtils.isNotEmpty(name)){
				 name = "游客";
			 }
		}
		
		String time = data.get(position).getCreatedAt();
		// An empty createdAt is replaced by the text for "just now", which still goes through
		// TimeUtils.getdays like a real timestamp.
		if(!StringUtils.isNotEmpty(time)){
			time = "刚刚";
		}
		holder.time.setText(TimeUtils.getdays(time));
		holder.name.setText(name);
		holder.content.setText(data.get(position).getContent());
		holder.zan_num.setText(data.get(position).getZan()+"");
		// A recycled row may still hold another user's avatar, so both branches set the image;
		// users without a photo get the bundled default.
		if(data.get(position).getUser()!=null && data.get(position).getUser().getPhoto()!=null){
			ImageLoader.getInstance().displayImage(data.get(position).getUser().getPhoto().getFileUrl(activity), holder.photo, options, animateFirstListener);
		}else{
			holder.photo.setImageBitmap(ImageUtil.readBitMap(activity, R.drawable.photo));
		}
		//控制赞
		Logger.info(data.get(position).getZan()+"  "+preferenceHelper+" ************* "+data.get(position).getObjectId());
		// The row is highlighted only when both hold: the count is nonzero and a mark is stored
		// for this objectId. A marked comment whose count is 0 shows as not liked.
		if(data.get(position).getZan()!=0&&preferenceHelper.getValue(data.get(position).getObjectId())!=null){
			holder.zan_icon.setImageBitmap(ImageUtil.readBitMap(activity, R.drawable.zan_p));
			holder.zan_num.setTextColor(activity.getResources().getColor(R.color.num_yes));
		}else{
			holder.zan_icon.setImageBitmap(ImageUtil.readBitMap(activity, R.drawable.zan_n));
			holder.zan_num.setTextColor(activity.getResources().getColor(R.color.num_no));
		}
		// A fresh listener is attached on every bind, so a recycled row acts on the position and
		// holder of its current item, not the one it first showed.
		holder.zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored preference entry limits liking to one tap per comment on this device.
				// The item's zan becomes zan+1 too, so the row shows it when bound again.
				if(preferenceHelper.getValue(data.get(position).getObjectId())==null){//未被赞过
					data.get(position).setZan(data.get(position).getZan()+1);
					holder.zan_num.setText(data.get(position).getZan()+"");
					holder.zan_icon.setImageBitmap(ImageUtil.readBitMap(activity, R.drawable.zan_p));
					holder.zan_num.setTextColor(activity.getResources().getColor(R.color.num_yes));
					ActivitiesHttp.saveActivitiesDiscussZan(activity, data.get(position).getObjectId());
					preferenceHelper.setValue(data.get(position).getObjectId(), "true");
				}
			}
		});
		
		return view;
	}
	
	
	public static class ViewHolder {
		TextView  time;    //评论时间
		TextView  name;    //评论人
		TextView  content; //评论内容
		
		ImageView  photo; //头像
		LinearLayout zan;
		TextView zan_num;
		ImageView zan_icon;
	}
	private ImageLoadingListener  animateFirstListener;
	private DisplayImageOptions  options;
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so one list of already-faded URIs is shared by every instance of this adapter; a
		 * URI fades in over 500 ms only the first time it loads.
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
	 * Empties the shared URI list, so every avatar fades in again on its next load.
	 */
	public void clean(){
		AnimateFirstDisplayListener.displayedImages.clear();
	}
}
