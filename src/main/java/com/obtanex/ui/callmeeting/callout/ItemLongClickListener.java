/*
 * On long press, toggles a cell's option row and flips the matching user's selected flag; the
 * press can come from the cell's item layout or from one of its buttons.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;

import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;

final class ItemLongClickListener implements View.OnLongClickListener {
	final CalloutGridAdapter owner;

	ItemLongClickListener(CalloutGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View view) {
		View optionLayout = null;
		MeetingUser user = null;
		GridItemHolder holder = null;

		switch (view.getId()) {
			case R.id.item_layout: {
				optionLayout = view.findViewById(R.id.option_layout);
				holder = (GridItemHolder) view.getTag();
				break;
			}
			case R.id.img1:
			case R.id.img2:
			case R.id.img3:
			case R.id.img4: {
				optionLayout = (View) view.getParent();
				// Expects the button to sit inside the option layout, whose parent view carries
				// the GridItemHolder tag.
				holder = (GridItemHolder) ((View) view.getParent().getParent()).getTag();
				break;
			}
		}

		if (optionLayout != null) optionLayout.setVisibility(optionLayout.isShown() ? View.GONE : View.VISIBLE);

		if (holder != null) user = owner.getItemAt(holder.position);
		if (user != null) user.selected = !user.selected;

		// Consuming the press stops the normal click from also firing.
		return true;
	}
}
