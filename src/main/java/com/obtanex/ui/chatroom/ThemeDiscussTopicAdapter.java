/*
 * List adapter for the discussion topics held in the activity's topics list. Each row shows a
 * company logo when the topic has a company id whose record has an icon URL, the theme name, an
 * unread badge, the last-update time, the initiator, and a preview of the last content. In that
 * preview, recording, picture and file messages are replaced by fixed labels. Rows are recycled
 * through ThemeDiscussViewHolder, and logos load asynchronously through the shared ImageLoader.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.EmojiHelper;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

class ThemeDiscussTopicAdapter extends BaseAdapter {
    
    private DisplayImageOptions logoOptions;

    ImageLoader imageLoader ;
    /**
     * Month without a leading zero, then two-digit day, 24-hour hour and minute.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("M-dd HH:mm");
    final ThemeDiscussActivity activity;
    
    ThemeDiscussTopicAdapter(ThemeDiscussActivity activity) {
        
        this.activity = activity;
        logoOptions = ImageOptions.createOptionsWithListener(
                R.drawable.complay_defualt_logo,
                ImageOptions.createMemoryCache(activity,3));
        imageLoader = ImageLoader.getInstance();
    }
    
    @Override
    public int getCount() {
        // A null topics list counts as empty; getItem and getView assume the list is non-null
        // whenever the count is positive.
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
        ThemeDiscussViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not taken from the
            // list.
            convertView = activity.inflater.inflate(R.layout.chatroom_item, null);
            holder = new ThemeDiscussViewHolder(activity);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.company_logo);
            holder.newMsgNumberView = (TextView) convertView.findViewById(R.id.tv_new_message_number);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_initiator);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.theme_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.content);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ThemeDiscussViewHolder) convertView.getTag();
        }
        
        topicinfo topicInfo = (topicinfo) activity.topics.get(position);

        // compId 0 means the topic has no company. Otherwise the company record is fetched from
        // the DAO on every bind, and the logo is hidden when the record is missing or has no icon
        // URL.
        if (topicInfo.compId != 0) {
            CompanyInfo companyInfo = DaoManager.getCompanyGroupDao()
                    .findCompanyById(topicInfo.compId);
            if (companyInfo != null && CommonUtils.isNotEmpty(companyInfo.compIcon)) {
                imageLoader.displayImage(companyInfo.compIcon, holder.avatarView,logoOptions);
                holder.avatarView.setVisibility(View.VISIBLE);
            } else {
                holder.avatarView.setVisibility(View.GONE);
            }
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }
        
        // themeName must be non-null; surrounding whitespace is trimmed before display.
        holder.subtitleView.setText(topicInfo.themeName.trim());

        // The badge counts one for an unread topic (readFlag 0) plus newReCount. For example,
        // readFlag 0 and newReCount 3 shows "4". A negative newReCount is ignored.
        int newMessageCount = 0;
        if (topicInfo.isRead == 0) {
            newMessageCount++;
        }
        if (topicInfo.newReCount > 0) {
            newMessageCount += topicInfo.newReCount;
        }
        if (newMessageCount > 0) {
            // While the badge shows, 24 dp of right padding keeps the theme name from running
            // under it. The else branch resets the padding because a recycled row may still carry
            // it.
            holder.subtitleView.setPadding(0, 0, DensityUtil.dip2px(activity, 24f), 0);
            String number = newMessageCount + "";
            holder.newMsgNumberView.setText(number);
            holder.newMsgNumberView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setPadding(0, 0, 0, 0);
            holder.newMsgNumberView.setVisibility(View.GONE);
        }

        // lastUpdate goes to SimpleDateFormat.format, which accepts a Date or a Number of epoch
        // milliseconds.
        holder.timeView.setText(dateFormat.format(topicInfo.lastUpdate));
        holder.nameView.setText(topicInfo.initiator);

        if (CommonUtils.isNotEmpty(topicInfo.lastContent)) {
            String message = topicInfo.lastContent;
            // recordType 1, 2 and 9 replace the text with fixed labels for recording, picture and
            // file; any other type shows lastContent itself. Labels appear only when lastContent
            // is non-empty.
            switch (topicInfo.recordType) {
                case 1: {
                    message = "录音";
                    break;
                }
                case 2: {
                    message = "图片";
                    break;
                }
                case 9: {
                    message = "文件";
                    break;
                }
                default:
                    break;
            }
            EmojiHelper.setFaceText(holder.statusView, message, 1.0f, 0, true);
            holder.statusView.setVisibility(View.VISIBLE);
        }else{
            holder.statusView.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
}
