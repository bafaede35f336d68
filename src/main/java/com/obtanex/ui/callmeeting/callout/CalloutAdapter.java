/*
 * Binds a list of meeting users to rows that show an avatar, a name, a call-state label and dial,
 * hang-up, mute and add-friend buttons. mode 1 gives a call view with state text and an animated
 * icon; any other mode gives a plain view with those hidden. getView builds or reuses a
 * CalloutViewHolder per row and redraws it fully from its MeetingUser. refreshItem patches one
 * visible row in place from a status update without rebinding. Button clicks go to a single
 * external listener, long-presses go to CalloutLongClickListener, and avatar ring animations start
 * one second later through CalloutHandler.
 */
package com.obtanex.ui.callmeeting.callout;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.linphone.mediastream.Log;

/**
 * 人员列表
 */
public class CalloutAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Supplies the current user's id, so neither getView nor updateButtons offers an add-friend
	 * button on the user's own row.
	 */
	private UserManager userManager;
	/**
	 * Holds MeetingUser entries: getCount treats a null list as empty, and getUser casts each
	 * element to MeetingUser.
	 */
	public List items;
	public Meeting meeting;
	/**
	 * Avatar load options: failed loads and empty URIs fall back to the default user icon, and
	 * loaded images are cached in memory and on disk.
	 */
	DisplayImageOptions options = null;
	private Activity activity = null;
	/**
	 * 1 selects the call view in getView, and refreshItem applies status keys only when this is 1;
	 * any other value gives the plain view.
	 */
	int mode = 0;
	boolean refreshing = false;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	/**
	 * Receives message 5, which starts an icon's line animation; updateIconAnim and
	 * animateIconSize both post it with a one-second delay.
	 */
	Handler handler = new CalloutHandler(this);

	public CalloutAdapter(Activity act, Meeting meet) {
		activity = act;
		meeting = meet;
		// The Activity's application must be a LingxiApplication, or this cast throws a
		// ClassCastException.
		userManager = ((LingxiApplication) activity.getApplication())
				.getUserManager();
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.qm_default_usericon).showImageForEmptyUri(R.drawable.qm_default_usericon)
				.cacheOnDisc().cacheInMemory().build();
	}

	/**
	 * Callers pass these as the key argument of refreshItem to choose what gets redrawn;
	 * refreshItem also accepts the literal keys 300 and 301.
	 */
	public static final int USER_STATUS_KEY_HASH = "userstatus".hashCode();
	public static final int USER_MUTE_KEY_HASH = "usermute".hashCode();
	public static final int RELATION_KEY_HASH = "relation".hashCode();
	
	/**
	 * Positions beyond the last index give null instead of throwing: with three items, position 3
	 * returns null. getItem delegates here.
	 */
	public MeetingUser getUser(int position) {
		if (position > items.size() - 1) {
			return null;
		} else {
			return (MeetingUser) items.get(position);
		}
	}
	
	/**
	 * Touches only rows that are on screen. Off-screen rows show the new state only when getView
	 * next binds them, and getView reads the state from the MeetingUser, not from these arguments.
	 */
	public void refreshItem(int position, ListView listView, int key, int status, int muteStatus) {
		int first = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition();
		if (position >= first && position <= end) {
			// ListView children are counted from the first visible row: position 5 with first
			// visible position 3 is child 2.
			View view = listView.getChildAt(position - first);
			if (view.getTag() instanceof CalloutViewHolder) {
				CalloutViewHolder holder = (CalloutViewHolder) view.getTag();
				// A relation key hides the add-friend button in any mode.
				if (key == RELATION_KEY_HASH) {
					holder.addFriendButton.setVisibility(View.GONE);
				}
				if (mode == 1) {
					// A status key redraws the label, the dial/hang-up pair and the icon size, in
					// that order. The mute buttons follow muteStatus only while status is 2; for
					// any other status, passing 0 hides both.
					if (position != -1 && (key == USER_STATUS_KEY_HASH || key == 301)) {
						// 301 只在状态文字未显示时刷新
						if(key != 301 || holder.stateText.getVisibility() != View.VISIBLE) {
							updateStateView(holder, status);
							applyButtonVisibility(holder, status, 0);
							animateIconSize(holder, status);
	
							if (status == 2) {
								applyButtonVisibility(holder, muteStatus, 1);
							} else {
								applyButtonVisibility(holder, 0, 1);
							}
						}
					}
				} else if (key == 300) {
					updateStateView(holder, 300);
					applyButtonVisibility(holder, 0, 300);
				}
			}
		}
	}

	/**
	 * Receives clicks from the buttons of every row, and each clicked button carries its row's
	 * MeetingUser as its tag. While this is null, clicks are ignored.
	 */
	private View.OnClickListener clickListener = null;

	public void setOnButtonClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}
	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	/**
	 * Sets the avatar to a 50dp square for call state 2 and to 40dp for any other state, with no
	 * animation. getView uses this, while refreshItem resizes through animateIconSize.
	 */
	private void setIconSize(ImageView view, MeetingUser user) {
		layoutParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (user.callState == 2) {
			layoutParams.width = (int) DensityUtil.dip2px(activity, 50);
			layoutParams.height = (int) DensityUtil.dip2px(activity, 50);
		} else {
			layoutParams.width = (int) DensityUtil.dip2px(activity, 40);
			layoutParams.height = (int) DensityUtil.dip2px(activity, 40);
		}
		view.setLayoutParams(layoutParams);
		view.postInvalidate();
	}

	/**
	 * First drops any pending start message for this view, since a recycled row may have queued
	 * one for an earlier user. States 1 and 11 start the animation after 1000 ms; state 2 hides
	 * the view; any other state shows it stopped.
	 */
	private void updateIconAnim(UserIconTopAnimView view, MeetingUser user) {
		handler.removeMessages(5, view);
		if (user.callState == 2) {
			view.setVisibility(View.GONE);
		} else if (user.callState == 1 || user.callState == 11) {
			view.setVisibility(View.VISIBLE);
			handler.sendMessageDelayed(Message.obtain(handler, 5, view), 1000);
		} else {
			view.setVisibility(View.VISIBLE);
			view.stopLineAnimation();
		}
	}
	
	boolean showOptions = false;

	/**
	 * flag 0 sets the dial/hang-up pair from a call state, flag 1 sets the mute pair from a mute
	 * state, and flag 300 hides all four buttons and stops and hides the icon animation. A status
	 * not listed in a switch leaves those buttons as they were.
	 */
	private void applyButtonVisibility(CalloutViewHolder holder, int status, int flag) {
		if (flag == 0) {// dial and hangup
			switch (status) {
			case 0:
			case 5:
			case 6:
			case 31:
			case 32:
			case 33:
				holder.dialButton.setVisibility(View.VISIBLE);
				holder.hangupButton.setVisibility(View.GONE);
				break;
			case 1:
			case 2:
			case 11:
				holder.dialButton.setVisibility(View.GONE);
				holder.hangupButton.setVisibility(View.VISIBLE);
				break;
			case 12:
				holder.dialButton.setVisibility(View.VISIBLE);
				holder.hangupButton.setVisibility(View.GONE);
				break;
			}
		} else if (flag == 1) {// mute and remute
			switch (status) {
			case 0:
				holder.setMuteButton.setVisibility(View.GONE);
				holder.removeMuteButton.setVisibility(View.GONE);
				break;
			case 1:
				holder.setMuteButton.setVisibility(View.VISIBLE);
				holder.removeMuteButton.setVisibility(View.GONE);
				break;
			case 2:
				holder.setMuteButton.setVisibility(View.GONE);
				holder.removeMuteButton.setVisibility(View.VISIBLE);
				break;
			}
		} else if (flag == 300) {
			holder.dialButton.setVisibility(View.GONE);
			holder.hangupButton.setVisibility(View.GONE);
			holder.setMuteButton.setVisibility(View.GONE);
			holder.removeMuteButton.setVisibility(View.GONE);
			
			holder.iconAnimView.stopLineAnimation();
			holder.iconAnimView.setVisibility(View.GONE);
		}
	}

	/**
	 * Chooses the label from user.callState: red for 0, 5, 6, 12, 31, 32 and 33, and green for 1,
	 * 2 and 11. Any other state leaves the label unchanged. Each call is also logged.
	 */
	private void setStateText(CalloutViewHolder holder, MeetingUser user) {
		Log.i("info", "------name:" + user.name + "-status:" + user.callState);
		switch (user.callState) {
		case 0:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.uncall);
			break;
		case 1:
			holder.stateText
					.setTextColor(activity.getResources().getColor(
							R.color.green2));
			holder.stateText.setText(R.string.dialing);
			break;
		case 2:
			holder.stateText
					.setTextColor(activity.getResources().getColor(
							R.color.green2));
			holder.stateText.setText(R.string.talking);
			break;
		case 5:
		case 6:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.hangup);
			break;
		case 11:
			holder.stateText
					.setTextColor(activity.getResources().getColor(
							R.color.green2));
			holder.stateText.setText(R.string.redialing);
			break;
		case 12:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.hanguping);
			break;
		case 31:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.busy_line);
			break;
		case 32:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.call_failure);
			break;
		case 33:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.noanswer);
			break;
		}
	}

	/**
	 * Uses the same mapping as setStateText, but takes a raw status from refreshItem and forces
	 * the label visible first. Status 300 hides the label instead.
	 */
	private void updateStateView(CalloutViewHolder holder, int status) {

		holder.stateText.setVisibility(View.VISIBLE);
		switch (status) {
		case 0:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.uncall);
			break;
		case 1:
			holder.stateText
					.setTextColor(activity.getResources().getColor(
							R.color.green2));
			holder.stateText.setText(R.string.dialing);
			break;
		case 2:
			holder.stateText
					.setTextColor(activity.getResources().getColor(
							R.color.green2));
			holder.stateText.setText(R.string.talking);
			break;
		case 5:
		case 6:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.hangup);
			break;
		case 11:
			holder.stateText
					.setTextColor(activity.getResources().getColor(
							R.color.green2));
			holder.stateText.setText(R.string.redialing);
			break;
		case 12:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.hanguping);
			break;
		case 31:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.busy_line);
			break;
		case 32:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.call_failure);
			break;
		case 33:
			holder.stateText
					.setTextColor(activity.getResources().getColor(R.color.red));
			holder.stateText.setText(R.string.noanswer);
			break;
		case 300:
			holder.stateText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows add-friend only for other users whose userType is not 3 and whose phone field
	 * CommonUtils does not accept as a phone number.
	 */
	private void updateButtons(CalloutViewHolder holder, MeetingUser user) {
		if (user.userId != userManager.getUserId()) {
			if (user.userType == 3 || CommonUtils.isPhoneNumber(user.phone)) {
				holder.addFriendButton.setVisibility(View.GONE);
			} else {
				holder.addFriendButton.setVisibility(View.VISIBLE);
			}
		} else {
			holder.addFriendButton.setVisibility(View.GONE);
		}

		// Dial is shown before the switch, so call states outside the listed cases still get a
		// dial button.
		holder.dialButton.setVisibility(View.VISIBLE);
		holder.hangupButton.setVisibility(View.GONE);
		switch (user.callState) {
		case 0:
		case 5:
		case 6:
		case 31:
		case 32:
		case 33:
			holder.dialButton.setVisibility(View.VISIBLE);
			holder.hangupButton.setVisibility(View.GONE);
			break;
		case 1:
		case 2:
		case 11:
			holder.dialButton.setVisibility(View.GONE);
			holder.hangupButton.setVisibility(View.VISIBLE);
			break;
		case 12:
			holder.dialButton.setVisibility(View.VISIBLE);
			holder.hangupButton.setVisibility(View.GONE);
			break;
		}
		// The mute pair follows muteState the same way applyButtonVisibility does with flag 1.
		switch (user.muteState) {
		case 0: //未开启静音的时候
			holder.setMuteButton.setVisibility(View.GONE);
			holder.removeMuteButton.setVisibility(View.GONE);
			break;
		case 1: //可以开启静音
			holder.setMuteButton.setVisibility(View.VISIBLE);
			holder.removeMuteButton.setVisibility(View.GONE);
			break;
		case 2: //已经开启静音
			holder.setMuteButton.setVisibility(View.GONE);
			holder.removeMuteButton.setVisibility(View.VISIBLE);
			break;
		}
	}


	/**
	 * Only replaces the reference. The ListView redraws after notifyDataSetChanged is called.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * Takes effect on rows bound after this call; rows already on screen keep their current layout
	 * until they are redrawn.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than identifying a user.
		return position;
	}
	/**
	 * Shared reference reused by setIconSize and getView; it holds the params of whichever icon
	 * was sized last.
	 */
	RelativeLayout.LayoutParams layoutParams = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalloutViewHolder the_holder;
		// A new row inflates the layout, caches its views in a holder stored as the row's tag and
		// binds listeners once; a recycled row reads that holder back.
		if (convertView == null) {
			the_holder = new CalloutViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.meeting_callout_listview_item, null);
			// 获得对应的实例
			the_holder.itemLayout = convertView.findViewById(R.id.item_layout);
			the_holder.iconLayout = convertView.findViewById(R.id.icon_layout);
			the_holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			the_holder.name = (TextView) convertView.findViewById(R.id.name);
			the_holder.divider = convertView.findViewById(R.id.viewLine);
			the_holder.addFriendButton = convertView
					.findViewById(R.id.meet_add_friend);
			the_holder.dialButton = convertView.findViewById(R.id.meet_dial);
			the_holder.hangupButton = convertView.findViewById(R.id.meet_hangup);
			the_holder.removeMuteButton = convertView
					.findViewById(R.id.meet_remute);
			the_holder.setMuteButton = convertView
					.findViewById(R.id.meet_setmute);
			// 将按钮点击时间绑定
			the_holder.addFriendButton.setOnClickListener(this);
			the_holder.dialButton.setOnClickListener(this);
			the_holder.hangupButton.setOnClickListener(this);
			the_holder.removeMuteButton.setOnClickListener(this);
			the_holder.setMuteButton.setOnClickListener(this);
			// 长按事件 处理
			the_holder.itemLayout.setOnLongClickListener(longClickListener);
			the_holder.addFriendButton.setOnLongClickListener(longClickListener);
			the_holder.dialButton.setOnLongClickListener(longClickListener);
			the_holder.hangupButton.setOnLongClickListener(longClickListener);
			the_holder.removeMuteButton.setOnLongClickListener(longClickListener);
			the_holder.setMuteButton.setOnLongClickListener(longClickListener);		
			
			the_holder.iconAnimView = (UserIconTopAnimView)convertView.findViewById(R.id.usericon_anim_view);
			the_holder.stateText = (TextView)convertView.findViewById(R.id.state_text);
			
			convertView.setTag(the_holder);
		} else {
			the_holder = (CalloutViewHolder) convertView.getTag();
		}
		
		android.util.Log.i("info", "---刷新----");
		// The item layout's listeners are cleared on every bind, including the long-click listener
		// set at creation. Only the mode 1 path sets it again, so long-press on the row works only
		// in the call view.
		the_holder.itemLayout.setOnClickListener(null);
		the_holder.itemLayout.setOnLongClickListener(null);
		
		
		// The long-click listener reads this position to find the row's user, so it must be
		// updated on every rebind.
		the_holder.position = position;
		// Resets visibility and padding that a recycled row may carry from its previous user
		// before this user's values are applied.
		the_holder.iconAnimView.setVisibility(View.GONE);
		the_holder.stateText.setVisibility(View.GONE);
		the_holder.itemLayout.setVisibility(View.VISIBLE);
		the_holder.divider.setVisibility(View.VISIBLE);
		the_holder.name.setPadding(0, 0, 0, 0);
		
		MeetingUser user = getUser(position);
		// Each button is tagged with this row's user so that click handlers can tell which user
		// the clicked button belongs to.
		the_holder.addFriendButton.setTag(user);
		the_holder.dialButton.setTag(user);
		the_holder.hangupButton.setTag(user);
		the_holder.removeMuteButton.setTag(user);
		the_holder.setMuteButton.setTag(user);
		
		the_holder.name.setText(user.name);
		the_holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (CommonUtils.isNotEmpty(user.headPic)) {
			imageLoader.displayImage(user.headPic, the_holder.icon, options,
					ImageOptions.getImageLoader());
		} else {
			// Cancels any avatar load still pending for this ImageView, so a load started for the
			// row's previous user cannot replace the default icon.
			imageLoader.cancelDisplayTask(the_holder.icon);
			the_holder.icon.setImageResource(R.drawable.qm_default_usericon);
		}
		
		if (mode == 1) {
			the_holder.iconAnimView.setVisibility(View.VISIBLE);
			the_holder.stateText.setVisibility(View.VISIBLE);
			the_holder.itemLayout.setOnLongClickListener(longClickListener);
			// The call view sizes the icon, then sets its animation, label and buttons from the
			// user's call and mute states.
			the_holder.iconLayout.setBackgroundResource(R.drawable.qm_meeting_detail_users_callout_icon_bg);

			setIconSize(the_holder.icon, user);
			updateIconAnim(the_holder.iconAnimView, user);
			setStateText(the_holder, user);
			updateButtons(the_holder, user);
		} else {
			// Applies the same add-friend rule as updateButtons, because the plain view skips that
			// method.
			if (user.userId != userManager.getUserId()) {
				if (user.userType == 3 || CommonUtils.isPhoneNumber(user.phone)) {
					the_holder.addFriendButton.setVisibility(View.GONE);
				} else {
					the_holder.addFriendButton.setVisibility(View.VISIBLE);
				}
			} else {
				the_holder.addFriendButton.setVisibility(View.GONE);
			}

			the_holder.name.setTextColor(activity.getResources().getColor(
					R.color.black));
			// 图标背景改为网格背景
			the_holder.iconLayout
					.setBackgroundResource(R.drawable.qm_grid_item_bg);
			// 图标位置还原大小
			layoutParams = (RelativeLayout.LayoutParams) the_holder.icon
					.getLayoutParams();
			// In the plain view the icon fills its container instead of taking the fixed 40dp or
			// 50dp size.
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			the_holder.icon.setLayoutParams(layoutParams);
			// 状态信息取消
			the_holder.stateText.setVisibility(View.GONE);
			// 按钮隐藏
			the_holder.dialButton.setVisibility(View.GONE);
			the_holder.hangupButton.setVisibility(View.GONE);
			the_holder.setMuteButton.setVisibility(View.GONE);
			the_holder.removeMuteButton.setVisibility(View.GONE);
		}

		return convertView;

	}
	/**
	 * Sets the final size at once, then runs a 500 ms ScaleAnimation around the centre from the
	 * old-to-new ratio back to 1, so the icon seems to grow or shrink. Entering state 2 scales
	 * from 40/50 = 0.8 up to 1; leaving it scales from 50/40 = 1.25 down to 1. When the width
	 * already matches, nothing happens, so repeated updates with the same state do not restart the
	 * animation.
	 */
	public synchronized void animateIconSize(CalloutViewHolder holder, int state) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
		float bigSize = DensityUtil.dip2px(activity, 50);
		float smallSize = DensityUtil.dip2px(activity, 40);
		if (state == 2) {
			int width = (int)DensityUtil.dip2px(activity, 50);
			if(params.width != width) {
				params.width = width;
				params.height = width;
				holder.icon.setLayoutParams(params);
				// Growing to the talking size hides the ring view.
				holder.iconAnimView.setVisibility(View.GONE);

				Animation scaleAnim = new ScaleAnimation(smallSize / bigSize, 1, smallSize / bigSize, 1,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setDuration(500);
				scaleAnim.setFillEnabled(true);
				holder.icon.startAnimation(scaleAnim);
			}
		} else {
			int width = (int)DensityUtil.dip2px(activity, 40);
			
			if(params.width != width) {
				params.width = width;
				params.height = width;
				holder.icon.setLayoutParams(params);

				Animation scaleAnim = new ScaleAnimation(bigSize / smallSize, 1, bigSize / smallSize, 1,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setDuration(500);
				scaleAnim.setFillEnabled(true);
				holder.icon.startAnimation(scaleAnim);
				// Shrinking shows the ring view again. States 1 and 11 queue a start after one
				// second; other states stop the ring.
				holder.iconAnimView.setVisibility(View.VISIBLE);
				if (state == 1 || state == 11) {
					handler.sendMessageDelayed(Message.obtain(handler, 5, holder.iconAnimView), 1000);
				} else {
					holder.iconAnimView.stopLineAnimation();		
				}
			}
		}
	}

	/**
	 * A single instance serves every row and every button.
	 */
	private View.OnLongClickListener longClickListener = new CalloutLongClickListener(
			this);
}
