/*
 * Supplies the group chat list with one row per entry in the activity's topics list, using the
 * activity's shared list, inflater, image loader and user manager. Each row shows the right-hand
 * layout for the current user's own topics and the left-hand layout for everyone else's. It then
 * fills in the name, avatar and time, one kind of content chosen by recordType, and a send-status
 * area that only own topics show. The content, content frame and failure icon carry the topic as
 * their tag and send clicks to the activity. Rendering a row also marks an unread topic as read
 * through the topic service.
 */
package com.obtanex.ui.group;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtanex.common.widget.RecordView;
import com.obtanex.common.widget.WebImageView;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.FadeInImageListener;
import com.obtanex.util.ClickableLinkMethod;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.TimeUtil;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.TextFormatter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class ChatroomAdapter extends BaseAdapter {

    final GroupChatroomActivity activity;

    /**
     * Topic id to a Boolean loading flag; a missing entry counts as not loading when a file row is
     * drawn.
     */
    private Map readingStates = new HashMap();

    /**
     * Read once in the constructor and compared with each topic's userId to decide which side of
     * the row a topic is drawn on.
     */
    int myUserId = 0;

    /**
     * The activity's userManager must already be set, because the current user id is read here.
     */
    public ChatroomAdapter(GroupChatroomActivity activity) {
        this.activity = activity;
        myUserId = this.activity.userManager.getUserId();
    }

    @Override
    public int getCount() {
        // With a null topics list the count is 0, so getView is never asked for a row.
        int count = 0;
        if (activity.topics != null) {
            for (int i = 0; i < activity.topics.size(); i++) {
                readingStates.put(activity.topics.get(0).id, false);
            }
            count = activity.topics.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the topic, so callers must look the topic up in the
        // activity's list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder = null;

        // A new row is inflated only when no recycled view is passed in; recycled rows bring their
        // holder back through the view tag.
        if (convertView == null) {
            holder = new ChatViewHolder(this);

            convertView = activity.inflater.inflate(R.layout.dialog_item, null);
            holder.rightView = convertView.findViewById(R.id.dialog_item_right);
            holder.leftView = convertView.findViewById(R.id.dialog_item_left);

            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }

        topicinfo topic = activity.topics.get(position);

        View contentView;
        // The right-hand and left-hand layouts share child ids, so every lookup below goes through
        // contentView and finds only the visible side's widgets.
        if (topic.userId == myUserId) {
            holder.rightView.setVisibility(View.VISIBLE);
            holder.leftView.setVisibility(View.GONE);
            contentView = holder.rightView;
        } else {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.rightView.setVisibility(View.GONE);
            contentView = holder.leftView;
        }

        ImageView userIcon = (ImageView) contentView.findViewById(R.id.user_icon);
        TextView userName = (TextView) contentView.findViewById(R.id.user_name);
        TextView time = (TextView) contentView.findViewById(R.id.time);

        FrameLayout contentLayout = (FrameLayout) contentView.findViewById(R.id.content_layout);
        // Clicks on the frame, the text and the failure icon all go to the activity, which reads
        // the topic back from the view's tag.
        contentLayout.setOnClickListener(activity);

        TextView content = (TextView) contentView.findViewById(R.id.content);
        content.setOnClickListener(activity);

        WebImageView contentImage = (WebImageView) contentView.findViewById(R.id.content_image);
        RecordView contentRecord = (RecordView) contentView.findViewById(R.id.content_record);

        FrameLayout stateLayout = (FrameLayout) contentView.findViewById(R.id.state_layout);
        TextView readState = (TextView) contentView.findViewById(R.id.read_state);
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progressbar);
        ImageView sendFail = (ImageView) contentView.findViewById(R.id.send_fail);
        sendFail.setOnClickListener(activity);

        // The tags are set again on every bind, so a recycled row never hands the activity a topic
        // from an earlier position.
        sendFail.setTag(topic);
        contentLayout.setTag(topic);
        content.setTag(topic);

        if (topic.userId == myUserId) {
            userName.setText(R.string.me);
        } else {
            userName.setText(topic.userName);
        }

        // Without an icon URL a placeholder resource is set; otherwise the shared image loader
        // fills the view and fades it in.
        if (CommonUtils.isEmpty(topic.iconUrl)) {
            userIcon.setImageResource(R.drawable.empty_pic);
        } else {
            activity.imageLoader.displayImage(topic.iconUrl, userIcon, activity.displayOptions,
                    new FadeInImageListener());
        }

        // Joins the relative time and the clock time with a space, both worked out from the same
        // topic date.
        time.setText(CommonUtils.formatRelativeTime(activity, topic.date) + " " + TimeUtil.formatTime(topic.date));

        // recordType 2 shows an image, taken from the local file path first and from the message
        // text second; with neither present the image is hidden.
        if (topic.recordType == 2) {
            contentImage.setVisibility(View.VISIBLE);
            if (CommonUtils.isNotEmpty(topic.fileLocalPath)) {
                contentImage.setImageURI(Uri.parse(topic.fileLocalPath));
            } else {
                if (CommonUtils.isNotEmpty(topic.message)) {
                    contentImage.setImageURI(Uri.parse(topic.message));
                } else {
                    contentImage.setVisibility(View.GONE);
                }
            }
            contentRecord.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        } else if (topic.recordType == 1) {
            contentRecord.setVisibility(View.VISIBLE);
            if (CommonUtils.isNotEmpty(topic.fileLocalPath)) {
                contentRecord.setURI(Uri.parse(topic.fileLocalPath));
            } else {
                if (CommonUtils.isNotEmpty(topic.message)) {
                    contentRecord.setURI(Uri.parse(topic.message));
                } else {
                    contentRecord.setVisibility(View.GONE);
                }
            }
            contentImage.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            contentRecord.setSoundLen(topic.second);
        } else if (topic.recordType == 9) {
            content.setVisibility(View.VISIBLE);
            if (topic.userId == myUserId) {
                content.setText(activity.getString(
                        R.string.send_file_send_file_prompt, topic.userName));
            } else {
                // The local name is the text after the last "/" in the message, so
                // "a/b/report.pdf" maps to the download directory plus "/report.pdf"; a message
                // with no "/" gives index -1 + 1 = 0 and uses the whole message.
                File localFile = new File(activity.getDownloadDirectory() + "/"
                        + topic.message.substring(topic.message.lastIndexOf("/") + 1, topic.message.length()));
                if (localFile.exists()) {
                    content.setText(TextFormatter.format(activity.getString(
                            R.string.send_file_receive_file_prompt_see_it, topic.userName)));
                    // Keeping the found path on the topic lets the content_tag step below choose
                    // the local file over the remote message.
                    topic.fileLocalPath = localFile.getAbsolutePath();
                } else {
                    if (readingStates.get(topic.id) != null
                            && (boolean) readingStates.get(topic.id)) {
                        content.setText(TextFormatter.format(activity.getString(
                                R.string.send_file_receive_file_prompt_loading, topic.userName)));
                    } else {
                        content.setText(TextFormatter.format(activity.getString(
                                R.string.send_file_receive_file_prompt, topic.userName)));
                    }
                }
            }
            // content_tag holds the path the activity opens on click; without a local path or a
            // message, the file prompt is hidden.
            if (CommonUtils.isNotEmpty(topic.fileLocalPath)) {
                content.setTag(R.id.content_tag, topic.fileLocalPath);
            } else {
                if (CommonUtils.isNotEmpty(topic.message)) {
                    content.setTag(R.id.content_tag, topic.message);
                } else {
                    content.setVisibility(View.GONE);
                }
            }
            contentImage.setVisibility(View.GONE);
            contentRecord.setVisibility(View.GONE);
        } else {
            // Any other recordType is treated as text: emotion codes are turned into images and
            // links become clickable.
            content.setText(EmotionUtil.parseEmotions(activity, topic.message));
            content.setMovementMethod(ClickableLinkMethod.getSharedInstance());
            content.setVisibility(View.VISIBLE);
            contentImage.setVisibility(View.GONE);
            contentRecord.setVisibility(View.GONE);
        }

        if (topic.userId == myUserId) {
            stateLayout.setVisibility(View.VISIBLE);
            // For own topics, sendStatus 0 shows the progress bar and 2 shows the failure icon;
            // any other value hides both, and the read-state label is hidden in every case.
            switch (topic.sendStatus) {
            case 0:
                progressBar.setVisibility(View.VISIBLE);
                sendFail.setVisibility(View.GONE);
                readState.setVisibility(View.GONE);
                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                sendFail.setVisibility(View.VISIBLE);
                readState.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                sendFail.setVisibility(View.GONE);
                readState.setVisibility(View.GONE);
                break;
            }
        } else {
            stateLayout.setVisibility(View.GONE);
        }

        // mark an unread message as read and report it for messages from others
        if (topic.isRead == 0) {
            topic.isRead = 1;
            // The flag is stored as well as set in memory, so a reloaded list does not mark the
            // same topic again.
            activity.userManager.topicService.setTopicFlag(topic.id, 1);
            if (topic.userId != activity.userManager.getUserId()) {
                activity.userManager.topicService.pushTopicStatus(activity.userManager.getUserId(), topic.topicId,
                        topic.userId);
            }
        }

        return convertView;
    }
}
