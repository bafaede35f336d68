/*
 * Lists the members held by GroupEditActivity as rows, each with an avatar, a name and a remove
 * button. The adapter keeps no data of its own: count and items read activity.members on every
 * call, so the activity changes that list and then notifies the adapter. Remove taps go to the
 * activity, which reads the member from the button's tag.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.obtanex.dal.model.ConferenceUserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

class GroupEditAdapter extends BaseAdapter {
	final GroupEditActivity activity;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	DisplayImageOptions displayOptions = null;

	public GroupEditAdapter(GroupEditActivity activity) {
		this.activity = activity;
		// The stub image, the empty-URI image and the failure image are all the same placeholder.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showStubImage(R.drawable.qm_msg_default_usericon)
			.showImageForEmptyUri(R.drawable.qm_msg_default_usericon)
			.showImageOnFail(R.drawable.qm_msg_default_usericon)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(ImageOptions.createMemoryCache(activity, 100))
			.build();
	}

	public ConferenceUserInfo getMember(int position) {
		// Expects a position below getCount, with members already set.
		return (ConferenceUserInfo) activity.members.get(position);
	}
	
	@Override
	public int getCount() {
		return activity.members == null ? 0 : activity.members.size();
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row returns id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupEditViewHolder holder;
		
		if (convertView == null) {
			holder = new GroupEditViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.group_edit_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			holder.avatar = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.removeButton = (ImageView) convertView.findViewById(R.id.remove_btn);
			holder.removeButton.setOnClickListener(activity);
			convertView.setTag(holder);
		} else {
			holder = (GroupEditViewHolder) convertView.getTag();
		}

		ConferenceUserInfo user = getMember(position);

		holder.nameView.setText(user.confName);
		if (CommonUtils.isNotEmpty(user.confHeadpic)) {
			imageLoader.displayImage(user.confHeadpic, holder.avatar, displayOptions, ImageOptions.getImageLoader());
		} else {
			// Cancels any pending download for this recycled view, so an earlier member's avatar
			// cannot replace the default.
			imageLoader.cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.qm_default_usericon);
		}

		// Shown only in edit mode and when the member's confState differs from the signed-in
		// user's id. Otherwise it is hidden again, since recycled rows keep their old visibility.
		if (activity.editMode && user.confState != activity.userManager.getUserId()) {
			holder.removeButton.setTag(user);
			holder.removeButton.setVisibility(View.VISIBLE);
		}
		else holder.removeButton.setVisibility(View.GONE);

		return convertView;
	}
}
