package com.obtanex.ui.photoalbum;

import android.view.View;

import com.obtanex.quameeting.R;

final class ReplyItemClickListener implements View.OnClickListener {
	final ReplyItemView owner;
	
	ReplyItemClickListener(ReplyItemView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huifu_add_btn:
			// Opening the toolbar hides the time row, and huifu_hide_btn reverses both changes.
			owner.toolBg.setVisibility(View.VISIBLE);
			owner.toolLayout.setVisibility(View.VISIBLE);
			owner.addTimeLayout.setVisibility(View.GONE);
			break;
		case R.id.huifu_zan_btn:
			// A like is sent only when the current user is not the reply's creator. A reply with
			// no creator is skipped.
			if (owner.item!=null&&owner.item.creator!=null&&owner.service.getUserId()!=owner.item.creator.creatorId) {
				new LikeTask(owner).execute();
			}
			break;
		case R.id.huifu_hide_btn:
			owner.toolBg.setVisibility(View.GONE);
			owner.toolLayout.setVisibility(View.GONE);
			owner.addTimeLayout.setVisibility(View.VISIBLE);
		}
	}
	
}
