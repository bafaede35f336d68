/*
 * Shows the topics in OrgTopicViewActivity.topics, one row per topic with avatar, author, date
 * label, content text, reply count and at most one image view. Rows are inflated once with
 * children cached in an OrgTopicViewHolder, and the holder's topic field is reset on every bind so
 * the shared OrgTopicItemClickListener can tell which topic a tapped reply control belongs to.
 * Avatars load through the Universal Image Loader singleton with rounded-corner display options
 * and the empty picture as placeholder.
 */
package com.obtanex.ui.group;

import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.common.widget.TopicImageView;
import com.obtanex.dal.model.orgtopicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.ImageOptions;
import com.obtanex.util.Logger;

public class OrgTopicAdapter extends BaseAdapter {
	
	final OrgTopicViewActivity activity;
	
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = ImageOptions.createOptionsWithListener(R.drawable.empty_pic, new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
	/**
	 * One listener instance serves all rows; it finds the topic through the holder tagged on the
	 * clicked view's parent.
	 */
	private OnClickListener itemClickListener = new OrgTopicItemClickListener(this);
	
	public OrgTopicAdapter(OrgTopicViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.topics == null ? 0 : activity.topics.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrgTopicViewHolder holder;
		// Indexed directly; the list view only passes positions below getCount, which is
		// activity.topics.size().
		orgtopicinfo topicInfo = activity.topics.get(position);
		if(convertView == null){
			convertView = activity.inflater.inflate(R.layout.group_orgtopic_item, null);
			holder = new OrgTopicViewHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.user_icon);
			holder.name = (TextView)convertView.findViewById(R.id.user_name);
			holder.time = (TextView)convertView.findViewById(R.id.add_time);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.imagesLayout = (LinearLayout)convertView.findViewById(R.id.images_layout);
			holder.replyIcon = (ImageView)convertView.findViewById(R.id.huifu_icon);
			holder.replyText = (TextView)convertView.findViewById(R.id.huifu);
			holder.replyIcon.setOnClickListener(itemClickListener);
			holder.replyText.setOnClickListener(itemClickListener);
			convertView.setTag(holder);
		}else{
			holder = (OrgTopicViewHolder)convertView.getTag();
		}
		// Must be set on each bind, or a recycled holder still points at the topic it showed
		// before and a reply tap opens the wrong one.
		holder.topic = topicInfo;
		if(CommonUtils.isNotEmpty(topicInfo.userIcon)){
			imageLoader.displayImage(topicInfo.userIcon, holder.icon, displayOptions);
		}else{
			holder.icon.setImageResource(R.drawable.default_user_icon);
		}
		holder.name.setText(topicInfo.userName);
		holder.time.setText(CommonUtils.formatDateLabel(topicInfo.addTime));
		if(CommonUtils.isNotEmpty(topicInfo.content)){
			String s = topicInfo.content;
			// The pattern matches bq_ followed by one or two digits, such as bq_7 or bq_12; the
			// spannable that EmotionUtil returns is what the text view shows.
			SpannableString spannableString = EmotionUtil.getExpressionString(activity, s, "bq_[0-9]{1,2}");
			holder.content.setText(spannableString);
		}else{
			holder.content.setText("");
		}
		// The reply count is passed as a string into the huifu_ format, e.g. 3 becomes "3".
		holder.replyText.setText(activity.getString(R.string.huifu_, topicInfo.replyCount + ""));
		Logger.info("JournalListViewAdapter", holder.imagesLayout.getWidth() + "");
		// Clears images left by a recycled row; only the first image string is checked, and one
		// TopicImageView is added for the whole topic.
		holder.imagesLayout.removeAllViews();
		if(topicInfo.images != null && topicInfo.images.size() > 0 && holder.imagesLayout.getChildCount() == 0 && CommonUtils.isNotEmpty((String) topicInfo.images.get(0))){
			TopicImageView imageView = new TopicImageView(activity, topicInfo, 100);
			holder.imagesLayout.addView(imageView);
		}
		// Visibility follows the children actually present, so a topic without images collapses
		// the area.
		if(holder.imagesLayout.getChildCount() > 0){
			holder.imagesLayout.setVisibility(View.VISIBLE);
		}else{
			holder.imagesLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	
}
