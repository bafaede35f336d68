/*
 * Adapts two lists held by ContactView into one ListView: server contacts first, then local
 * contacts. The row count is the sum of both sizes, and a position past the server rows indexes
 * into the local list. Each row is inflated once, and its subviews are cached in a
 * ContactViewHolder stored as the view's tag. Its clickable parts are all wired to ContactView's
 * shared click listener. Binding puts the row's contactinfo on every clickable view as a tag,
 * which is how that listener finds the contact.
 */
package com.obtanex.ui.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.common.widget.MsgAnimImageView;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

class ContactListAdapter extends BaseAdapter {

    /**
     * Rounds avatar corners with a 50-pixel radius; it is used through defaultIcon for every row's
     * image.
     */
    private com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer listCache = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(50);

    // 默认联系人头像
    private DisplayImageOptions defaultIcon = ImageOptions.createOptionsWithListener(R.drawable.default_user_icon, listCache);

    final ContactView contactView;

    ContactListAdapter(ContactView contactView) {
        this.contactView = contactView;
    }

    /**
     * Either list may be null and then adds nothing; with 3 server and 2 local contacts the list
     * shows 5 rows.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (contactView.contacts != null) {
            count = count + contactView.contacts.size();
        }
        if (contactView.localContacts != null) {
            count = count + contactView.localContacts.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        // 由于服务器联系人于本地联系人合并在一个列表了，所以要做如下处理
        int serverCount = contactView.contacts == null ? 0 : contactView.contacts.size();
        if (position > serverCount - 1) {
            // Local items follow server items. With 3 server contacts, position 3 maps to local
            // index 0. As in getCount, a null server list counts as zero rows.
            return contactView.localContacts.get(position - serverCount);
        } else {
            return contactView.contacts.get(position);
        }
    }

    /**
     * The position doubles as the id, so an id follows the row's place in the merged list, not the
     * contact.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder(this);
            // Inflated with a null parent, so the row isn't attached here; the ListView attaches
            // the returned view itself.
            convertView = contactView.inflater.inflate(R.layout.contact_item, null);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.userIcon.setOnClickListener(contactView.uploadClickListener);
            holder.userSign = (TextView) convertView.findViewById(R.id.user_sign);
            holder.phoneButton = (Button) convertView.findViewById(R.id.phone);
            holder.phoneButton.setOnClickListener(contactView.uploadClickListener);
            holder.msgView = (MsgAnimImageView) convertView.findViewById(R.id.msg);
            holder.msgView.setOnClickListener(contactView.uploadClickListener);
            holder.sendFileButton = (Button) convertView.findViewById(R.id.send_file);
            holder.sendFileButton.setOnClickListener(contactView.uploadClickListener);
            holder.contactButton = (Button) convertView.findViewById(R.id.contact);
            holder.contactButton.setOnClickListener(contactView.uploadClickListener);
            holder.checkBox = (CheckedTextView) convertView.findViewById(android.R.id.checkbox);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            holder.functionBar = convertView.findViewById(R.id.function_bar_layout);
            holder.functionLine = convertView.findViewById(R.id.function_line);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        holder.msgView.setBackgroundResource(R.drawable.function_sms);

        contactinfo item;
        // Uses the same server-then-local mapping as getItem. Any exception, or a null entry,
        // returns the row without binding it to data.
        try {
            // 由于服务器联系人于本地联系人合并在一个列表了，所以要做如下处理
            int serverCount = contactView.contacts == null ? 0 : contactView.contacts.size();
            if (position > serverCount - 1) {
                item = (contactinfo) contactView.localContacts.get(position - serverCount);
            } else {
                item = (contactinfo) contactView.contacts.get(position);
            }
            if (item == null) {
                return convertView;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return convertView;
        }
        holder.userName.setText(item.name);// 姓名
        // A sign that is empty or the literal text "null" shows the no-signature string instead.
        if (CommonUtils.isEmpty(item.sign) || "null".equals(item.sign)) {
            holder.userSign.setText(R.string.no_sign);
        } else {
            holder.userSign.setText(item.sign); // 签名侧述
        }

        // 头像显示
        contactView.imageLoader.displayImage(item.headpic, holder.userIcon, defaultIcon, ImageOptions.getImageLoader());

        // Every clickable view carries the same contactinfo, so ContactClickListener can read it
        // from whichever view was tapped.
        holder.userIcon.setTag(item);
        holder.phoneButton.setTag(item);
        holder.msgView.setTag(item);
        holder.sendFileButton.setTag(item);
        holder.contactButton.setTag(item);
        holder.checkBox.setTag(item);
        // A positive unread count makes the message view animate; zero stops it, which matters
        // when a recycled row was animating.
        if (item.unreadCount > 0) {
            holder.msgView.startMsgAnim();
        } else {
            holder.msgView.stopMsgAnim();
        }
        if (item.selected) {
            contactView.listView.setItemChecked(position, true); // 修改listview选中状态
        }

        // 正在上传联系人

        if (item.status == 1) {
            // Status 1 marks a contact being uploaded: the action bar and checkbox are hidden and
            // the uploading label is shown. The else branch sets all four views back, so a
            // recycled row never keeps the other state's visibility.
            holder.functionBar.setVisibility(View.GONE);
            holder.functionLine.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.contact_uploading);
        }
        else
        {
            holder.functionBar.setVisibility(View.VISIBLE);
            holder.functionLine.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
        }

        return convertView;
    }

}
