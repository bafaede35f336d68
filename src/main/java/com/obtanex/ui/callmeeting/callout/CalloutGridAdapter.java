/*
 * Binds meeting participants to grid cells and adds one trailing tile for adding a contact.
 * getView reuses cells tagged with a GridItemHolder and resets every optional widget. It then
 * styles the cell by mode: mode 0 shows call buttons that depend on the meeting's status and time
 * window, plus an optional remove badge; mode 1 sizes the icon and shows call-state text and a
 * delayed animation through AnimHandler. Button, remove and add-tile clicks all go to the one
 * listener given to setClickListener. Setters only store state, which takes effect on the next
 * getView, for example after notifyDataSetChanged, which refreshCallback calls.
 */
package com.obtanex.ui.callmeeting.callout;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.ImageOptions;
import com.obtanex.util.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CalloutGridAdapter extends BaseAdapter implements View.OnClickListener {
	Activity activity;
	private UserManager userManager;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	DisplayImageOptions displayOptions = null;

	/**
	 * Holds MeetingUser objects and stays null until setItems or getItems runs. getCount still
	 * reports the add tile while it is null.
	 */
	private ArrayList items;
	private Meeting meetingInfo;
	/**
	 * A value of 0 or 1 selects the cell style in getView; any other value leaves only the shared
	 * setup applied.
	 */
	int mode = 0;
	private View.OnClickListener clickListener;

	/**
	 * 是否显示移除用户按钮
	 */
	boolean showRemove = false;

	/**
	 * Maps a user id written as a string ("" + userId) to a CharSequence shown in that user's
	 * cell. getView reads this field directly, so nothing is shown until getPhoneStates has
	 * created the map.
	 */
	private HashMap phoneStates = null;

	/**
	 * Bound to the activity's main looper, so delayed animation starts run on the UI thread.
	 */
	Handler handler = null;
	View.OnClickListener speakerListener = new SpeakerToggleListener(this);

	/**
	 * Scratch field shared by getView and applyIconSize; it only holds the params of the icon laid
	 * out last.
	 */
	RelativeLayout.LayoutParams layoutParams = null;
	private View.OnLongClickListener longClickListener = new ItemLongClickListener(this);
	
	ResultCallback refreshCallback = new RefreshCallback(this);

	public CalloutGridAdapter(Activity activity) {
		this.activity = activity;
		userManager = ((LingxiApplication) activity.getApplication()).getUserManager();
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.qm_default_usericon)
			.showImageForEmptyUri(R.drawable.qm_default_usericon)
			.cacheOnDisc()
			.cacheInMemory()
			.build();

		handler = new AnimHandler(this, activity.getMainLooper());
	}

	/**
	 * Returns null for the add-tile position (items.size()) and beyond. It expects items to be set
	 * and position to be non-negative.
	 */
	public MeetingUser getItemAt(int position) {
		return position > items.size() - 1 ? null : (MeetingUser)items.get(position);
	}

	/**
	 * Creates the list lazily so callers can fill it in place; filling it does not redraw the grid
	 * by itself.
	 */
	public ArrayList getItems() {
		if (items == null) items = new ArrayList();
		return items;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setMeetingInfo(Meeting meeting) {
		this.meetingInfo = meeting;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setShowRemove(boolean show) {
		this.showRemove = show;
	}

	/**
	 * Synchronized, so first calls from different threads share a single map; new entries appear
	 * on the next getView.
	 */
	public synchronized HashMap getPhoneStates() {
		if (phoneStates == null) phoneStates = new HashMap();
		return phoneStates;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// One extra slot for the add-contact tile, so a null or empty list still gives 1 cell. For
		// example, 3 users give 4 cells: positions 0-2 are users and position 3 is the tile.
		return items == null ? 1 : items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final GridItemHolder holder;

		// A new cell looks up every child once and wires its listeners; the holder kept in the tag
		// is reused when the grid recycles the view.
		if (view == null) {
			holder = new GridItemHolder(this);
			view = LayoutInflater.from(activity).inflate(R.layout.meeting_callout_grid_item, null);
			holder.itemLayout = view.findViewById(R.id.item_layout);
			holder.iconLayout = view.findViewById(R.id.icon_layout);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.optionLayout = view.findViewById(R.id.option_layout);
			holder.button1 = (Button) view.findViewById(R.id.img1);
			holder.button2 = (Button) view.findViewById(R.id.img2);
			holder.button3 = (Button) view.findViewById(R.id.img3);
			holder.button4 = (Button) view.findViewById(R.id.img4);
			holder.button1.setOnClickListener(this);
			holder.button2.setOnClickListener(this);
			holder.button3.setOnClickListener(this);
			holder.button1.setOnLongClickListener(longClickListener);
			holder.button2.setOnLongClickListener(longClickListener);
			holder.button3.setOnLongClickListener(longClickListener);
			holder.usericonAnimView = (UserIconTopAnimView) view.findViewById(R.id.usericon_anim_view);
			holder.stateText = (TextView) view.findViewById(R.id.state_text);
			holder.removeUser = (ImageView) view.findViewById(R.id.remove_user);
			holder.removeUser.setOnClickListener(this);
			holder.speakerToggle = (ImageView) view.findViewById(R.id.toggle_speaker);
			holder.speakerToggle.setOnClickListener(speakerListener);
			holder.phoneStateText = (TextView) view.findViewById(R.id.phone_state);
			view.setTag(holder);
		}
		else holder = (GridItemHolder) view.getTag();

		// A recycled cell keeps the listeners and visibility of its last position, so every
		// optional part is cleared here and turned back on below only when the current item needs
		// it.
		holder.itemLayout.setOnClickListener(null);
		holder.itemLayout.setOnLongClickListener(null);
		// Stored so ItemLongClickListener can map a long-pressed cell back to its user.
		holder.position = position;
		holder.usericonAnimView.setVisibility(View.GONE);
		holder.stateText.setVisibility(View.GONE);
		holder.removeUser.setVisibility(View.GONE);
		holder.speakerToggle.setVisibility(View.GONE);
		holder.phoneStateText.setVisibility(View.GONE);

		// The last position is always the add-contact tile, never a user.
		if (position == getCount() - 1) {
			holder.icon.setBackgroundDrawable(null);
			// Cancels any avatar download still bound to this recycled ImageView, so it cannot
			// overwrite the add icon when it finishes.
			imageLoader.cancelDisplayTask(holder.icon);
			holder.icon.setImageResource(R.drawable.qm_callout_add_contact_icon);
			holder.icon.setScaleType(ImageView.ScaleType.CENTER);
			holder.nameView.setText(R.string.qm_add_contact);
			holder.optionLayout.setVisibility(View.GONE);
			// Tile clicks reach the external listener with item_layout as the view and no user
			// tag.
			holder.itemLayout.setOnClickListener(this);
			if (mode == 0) {
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.qm_color_999999));
				holder.iconLayout.setBackgroundResource(R.drawable.qm_grid_item_bg);
			}
			else if (mode == 1) {
				holder.nameView.setTextColor(Color.WHITE);
				holder.iconLayout.setBackgroundResource(R.drawable.qm_meeting_detail_users_callout_icon_bg);
			}
			holder.nameView.setPadding(0, 0, 0, 50);
		}
		else {
			// Padding is reset because a recycled cell may last have been the add tile, which uses
			// 50 px of bottom padding.
			holder.nameView.setPadding(0, 0, 0, 0);
			holder.optionLayout.setVisibility(View.VISIBLE);

			MeetingUser user = getItemAt(position);

			// The buttons carry the user so the shared click handler knows which participant was
			// tapped.
			holder.button1.setTag(user);
			holder.button2.setTag(user);
			holder.button3.setTag(user);

			holder.nameView.setText(user.name);
			holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

			if (CommonUtils.isNotEmpty(user.headPic)) {
				imageLoader.displayImage(user.headPic, holder.icon, displayOptions, ImageOptions.getImageLoader());
			}
			else {
				imageLoader.cancelDisplayTask(holder.icon);
				holder.icon.setImageResource(R.drawable.qm_default_usericon);
			}

			// Only positive ids are looked up, and the key is the id as a string; for example,
			// userId 42 uses key "42".
			if (user.userId > 0 && phoneStates != null && phoneStates.containsKey("" + user.userId)) {
				holder.phoneStateText.setVisibility(View.VISIBLE);
				CharSequence phoneState = (CharSequence) phoneStates.get("" + user.userId);
				holder.phoneStateText.setText(phoneState);
			}

			// Runs before the mode block because mode 0 then overrides the button1 and button2
			// visibility set here.
			bindButtons(holder, user);

			if (mode == 0) {
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.qm_color_999999));
				holder.iconLayout.setBackgroundResource(R.drawable.qm_grid_item_bg);

				layoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
				// -1 is MATCH_PARENT; it undoes the fixed dp size that mode 1 may have left on
				// this recycled icon.
				layoutParams.width = -1;
				layoutParams.height = -1;
				holder.icon.setLayoutParams(layoutParams);

				//判断会议是否在进行中
				if (meetingInfo == null) holder.button1.setVisibility(View.GONE);
				else if (meetingInfo.status == 0 && meetingInfo.startTime.getTime() < new Date().getTime() && meetingInfo.endTime.getTime() > new Date().getTime())
					holder.button1.setVisibility(View.VISIBLE);
				else holder.button1.setVisibility(View.GONE);
				// In mode 0, button2 never shows, whatever bindButtons chose.
				holder.button2.setVisibility(View.GONE);

				// The signed-in user never gets a remove badge; the tag tells the click handler
				// whom to remove.
				if (showRemove && user.userId != userManager.getUserId()) {
					holder.removeUser.setVisibility(View.VISIBLE);
					holder.removeUser.setTag(user);
				}
			}

			else if (mode == 1) {
				holder.nameView.setTextColor(Color.WHITE);
				// Long press is enabled only in mode 1, since it was cleared above for every cell.
				holder.itemLayout.setOnLongClickListener(longClickListener);

				holder.iconLayout.setBackgroundResource(R.drawable.qm_meeting_detail_users_callout_icon_bg);

				applyIconSize(holder.icon, user);
				applyAnimation(holder.usericonAnimView, user);
				applyStateText(holder, user);
			}
		}

		return view;
	}

	/**
	 * 根据用户状态设置按钮的显示和文字
	 */
	private void bindButtons(GridItemHolder holder, MeetingUser user) {
		Button btn1 = holder.button1;
		Button btn2 = holder.button2;
		Button btn3 = holder.button3;

		// Button3 is hidden for the signed-in user, for role 3, or when CommonUtils.isPhoneNumber
		// accepts the user's phone.
		if (user.userId == userManager.getUserId() || user.role == 3 || CommonUtils.isPhoneNumber(user.phone))
			btn3.setVisibility(View.GONE);
		else btn3.setVisibility(View.VISIBLE);

		// Defaults before the status switch: button1 is shown and button2 appears only for status
		// 2. A status not listed below keeps button1 shown without setting its text.
		btn1.setVisibility(View.VISIBLE);
		btn2.setVisibility(View.GONE);

		switch (user.status) {
			case 0: {
				btn1.setText(R.string.dial);
				break;
			}
			case 1: {
				btn1.setVisibility(View.GONE);
				break;
			}
			case 2: {
				btn1.setText(R.string.incall_hangup);
				btn2.setVisibility(View.VISIBLE);
				break;
			}
			case 12: {
				btn1.setText(R.string.hanguping);
				btn1.setVisibility(View.GONE);
				break;
			}
			case 11: {
				btn1.setVisibility(View.GONE);
				break;
			}
			case 5:
			case 6:
			case 31:
			case 32:
			case 33: {
				btn1.setText(R.string.redial);
				break;
			}
		}

		// The text is set for every talkState even while button2 is hidden; states 0 and 1 share
		// one label.
		switch (user.talkState) {
			case 0:
			case 1: btn2.setText(R.string.call_talk_stop); break;
			case 2: btn2.setText(R.string.call_talk_open); break;
			case 3: btn2.setText(R.string.call_talk_stoping); break;
			case 4: btn2.setText(R.string.call_talk_talking); break;
		}
	}

	@Override
	public void onClick(View view) {
		// Single entry point for button, remove-badge and add-tile clicks; with no listener set,
		// these clicks do nothing.
		if (clickListener != null) clickListener.onClick(view);
	}

	/**
	 * 应用动画到icon上
	 */
	private void applyAnimation(UserIconTopAnimView animView, MeetingUser user) {
		// Drops a start still queued for this view from an earlier position, so a recycled view
		// does not animate for the wrong user.
		handler.removeMessages(AnimHandler.ANIMATION_MESSAGE, animView);
		if (user.status == 2) {
			animView.setVisibility(View.GONE);
		}

		// 拨号中或重拨中时延迟一秒启动动画
		else if (user.status == 1 
				|| user.status == 11) {
			animView.setVisibility(View.VISIBLE);
			// AnimHandler calls startLineAnimation after 1000 ms unless the view is rebound first
			// and the message is removed.
			handler.sendMessageDelayed(Message.obtain(handler, AnimHandler.ANIMATION_MESSAGE, animView), 1000);
		}

		else { 
			// Any other status shows the view without its line animation.
			animView.setVisibility(View.VISIBLE);
			animView.stopLineAnimation();
		}
	}

	/**
	 * 应用大小到iconview上
	 */
	private void applyIconSize(ImageView iconView, MeetingUser user) {
		// Status 2 gets a 145 dp icon and every other status 90 dp, converted to pixels for the
		// screen density.
		layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();

		if (user.status == 2) {
			layoutParams.width = DensityUtil.dip2px(activity, 145.0F);
			layoutParams.height = DensityUtil.dip2px(activity, 145.0F);
		}
		else {
			layoutParams.width = DensityUtil.dip2px(activity, 90.0F);
			layoutParams.height = DensityUtil.dip2px(activity, 90.0F);
		}

		iconView.setLayoutParams(layoutParams);
		iconView.postInvalidate();
	}

	/*
	 * 应用状态
	 */
	private void applyStateText(GridItemHolder holder, MeetingUser user) {
		// Statuses not listed, such as 5 or 31, leave the text hidden, because getView hid it
		// first.
		switch (user.status) {
			case 0: {
				holder.stateText.setVisibility(View.GONE);
				break;
			}
			case 1: {
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText(R.string.dialing);
				break;
			}
			case 11: {
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText(R.string.redialing);
				break;
			}
			case 12: {
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText(R.string.hanguping);
				break;
			}
			case 2: {
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText(R.string.talking);
				break;
			}
		}
	}
}
