/*
 * Shows or hides a row's option panel on long-press, and flips the matching MeetingUser's
 * optionsShown flag with it.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;

import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;

final class CalloutLongClickListener implements View.OnLongClickListener {
	final CalloutAdapter adapter;

	CalloutLongClickListener(CalloutAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		View view = null, relativeView = null;
		CalloutViewHolder holder = null;
		// For the item layout, the panel is its option_layout child and the holder is its tag. For
		// a button, the panel is the button's parent and the holder is on the grandparent's tag.
		switch (v.getId()) {
		case R.id.item_layout: {
			view = v.findViewById(R.id.option_layout);
			holder = (CalloutViewHolder) v.getTag();
			}
			break;
		case R.id.meet_add_friend:
		case R.id.meet_setmute:
		case R.id.meet_remute:
		case R.id.meet_dial:
		case R.id.meet_hangup:
			view = (View) v.getParent();
			relativeView = (View) v.getParent().getParent();
			holder = (CalloutViewHolder) relativeView.getTag();
			break;
		}
		if (view != null) {
			if (view.isShown()) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
		MeetingUser user =null;
		if (holder != null) {
			user = adapter.getUser(holder.position);
		}
		if (user != null) {
			user.optionsShown = !user.optionsShown;
		}
		// Returning true consumes the long-press, so no normal click follows it.
		return true;
	}
}
