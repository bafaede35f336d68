/*
 * Shows conference members as rows with avatar, name, phone, status, hint and a speak control,
 * reading ownPhone, remainderText, inConference and includeSelf from CallFragment. Row 0 also
 * carries the include-me toggle. Each member's state and talkState, written by CallActionTask and
 * MuteTask, choose the status text, colour and speak icon. Because rows are recycled, getView
 * first resets the icon and visibilities. It then applies, in order, the row 0 block, the state
 * switch and the speak control, each step overriding the one before.
 */
package com.obtanex.ui.call;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;

import java.util.List;

class ConferenceCallAdapter extends BaseAdapter {
	List items;

	public ConferenceCallAdapter(CallFragment callFragment,Context context, List items) {
		super();
		this.fragment = callFragment;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One rounded displayer is made per adapter and reused for every avatar load.
		this.roundedDisplayer = ImageOptions.createMemoryCache(context,5);
	}

	private LayoutInflater inflater;
	final CallFragment fragment;
	private com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer roundedDisplayer;

	/**
	 * pos must lie within 0 to getCount() minus 1, and the item is cast to ConferenceCallUserInfo.
	 */
	public ConferenceCallUserInfo getMember(int pos) {
		return (ConferenceCallUserInfo) items.get(pos);
	}

	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged for rows to
	 * change.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public int getCount() {
		// A null list counts as empty.
		return this.items == null ? 0 : this.items.size();
	}

	public Object getItem(int position) {
		return getMember(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ConferenceCallViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conference_call_item, null);
			holder = new ConferenceCallViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.talkLayout = convertView.findViewById(R.id.talk_layout);
			holder.speakState = (ImageView) convertView.findViewById(R.id.speak_state);
			holder.talkStatusText = (TextView) convertView.findViewById(R.id.talk_status_text);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.note = (TextView) convertView.findViewById(R.id.note);
			holder.button1 = convertView.findViewById(R.id.button1);
			holder.topView = convertView.findViewById(R.id.top_view);
			convertView.setTag(holder);
		} else
			holder = (ConferenceCallViewHolder) convertView.getTag();
		// The placeholder is set before the asynchronous load so a recycled row does not show the
		// previous member's avatar. With an empty headpic the placeholder stays.
		holder.icon.setImageResource(R.drawable.empty_pic);

		final ConferenceCallUserInfo member = getMember(position);
		if (member != null) {
			if (CommonUtils.isNotEmpty(member.headpic)) {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(member.headpic,
							holder.icon,ImageOptions.createOptionsWithListener(R.drawable.empty_pic,
							roundedDisplayer));
			}
			holder.name.setText(member.name);
			if (CommonUtils.isEmpty(member.mobile)) {
				holder.phone.setText(R.string.no_mobile);
				holder.phone.setTextColor(Color.RED);
			} else {
				// The user's own number is shown as remainderText instead.
				if (member.mobile.equals(fragment.ownPhone)) {
					holder.phone.setText(fragment.remainderText);
					holder.phone.setTextColor(Color.BLACK);
				} else {
					holder.phone.setText(member.mobile);
					holder.phone.setTextColor(Color.BLACK);
				}
			}
			holder.note.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.VISIBLE);
			// Phone starts hidden, so its text shows only where a later step makes it visible: row
			// 0 outside a conference or without self, or state 0.
			holder.phone.setVisibility(View.GONE);
			holder.button1.setVisibility(View.GONE);
			holder.note.setVisibility(View.VISIBLE);
			holder.topView.setVisibility(View.GONE);

			holder.talkLayout.setOnClickListener(fragment);
			// The member is stored in the tag for the fragment, which receives the click.
			holder.talkLayout.setTag(member);

			// Row 0 has three layouts. Outside a conference the toggle and phone show, with the
			// toggle's text and background set from includeSelf. In a conference with self
			// included the toggle hides. In a conference without self the toggle shows and status
			// hides.
			if (position == 0) {
				holder.button1.setOnClickListener(fragment);
				TextView text = (TextView) holder.button1.findViewById(R.id.text);
				if (!fragment.inConference)
				{
					holder.button1.setVisibility(View.VISIBLE);
					holder.note.setVisibility(View.GONE);
					holder.phone.setVisibility(View.VISIBLE);
					if (fragment.includeSelf) {
						text.setText(R.string.contain_me);
						holder.button1.setBackgroundResource(R.drawable.toggle_on);
						if (holder.topView != null)
							holder.topView.setVisibility(View.GONE);
					} else {
						text.setText(R.string.not_contain_me);
						holder.button1.setBackgroundResource(R.drawable.toggle_off);
						// When self is excluded, topView is set to the row's current height and
						// shown.
						if (holder.topView != null) {
							
							LayoutParams params = holder.topView.getLayoutParams();
							params.height = convertView.getHeight();
							holder.topView.setLayoutParams(params);
							holder.topView.setVisibility(View.VISIBLE);
						}
					}
				} else if (fragment.includeSelf) {
					holder.phone.setVisibility(View.GONE);
					holder.button1.setVisibility(View.GONE);
					holder.note.setVisibility(View.VISIBLE);
					holder.button1.setBackgroundResource(R.drawable.toggle_on);
					text.setText(R.string.contain_me);
					holder.topView.setVisibility(View.GONE);
				} else {
					holder.phone.setVisibility(View.VISIBLE);
					holder.note.setVisibility(View.GONE);
					holder.status.setVisibility(View.GONE);
					holder.button1.setVisibility(View.VISIBLE);
					text.setText(R.string.not_contain_me);
					holder.button1.setBackgroundResource(R.drawable.toggle_off);
					LayoutParams params = holder.topView.getLayoutParams();
					params.height = convertView.getHeight();
					holder.topView.setLayoutParams(params);
					holder.topView.setVisibility(View.VISIBLE);
				}

			}

			// The switch runs after the row 0 block and can override it. For row 0 in a conference
			// with self included and state 1, case 1 hides the note that block showed. The pending
			// codes 1, 11 and 12 are those CallActionTask.onPreExecute writes; a state not listed
			// sets no status text.
			switch (member.state) {
			case 1:// 正在拨号
				holder.status.setText(R.string.dialing);
				holder.status.setTextColor(Color.BLUE);
				holder.note.setVisibility(View.GONE);
				break;
			case 11: // 正在重拨
				holder.status.setText(R.string.redialing);
				holder.status.setTextColor(Color.BLUE);
				holder.note.setVisibility(View.GONE);
				break;
			case 12: // 正在挂断
				holder.status.setText(R.string.hanguping);
				holder.status.setTextColor(Color.BLUE);
				holder.note.setVisibility(View.GONE);
				break;
			case 2: // 通话中
				holder.status.setText(R.string.talking);
				holder.status.setTextColor(Color.BLUE);
				holder.note.setText(R.string.drag_left_hangup);
				break;
			case 6: // 用户已挂机
				holder.status.setText(R.string.hangup);
				holder.status.setTextColor(Color.GRAY);
				holder.note.setText(R.string.drag_left_redial);
				break;
			case 5:
				holder.status.setText(R.string.user_hangup);
				holder.status.setTextColor(Color.GRAY);
				holder.note.setText(R.string.drag_left_redial);
				break;
			case 33:
				holder.status.setText(R.string.no_answer);
				holder.status.setTextColor(Color.RED);
				holder.note.setText(R.string.drag_left_redial);
				break;
			case 32:
				holder.status.setText(R.string.call_failure);
				holder.status.setTextColor(Color.RED);
				holder.note.setText(R.string.drag_left_redial);
				break;
			case 31:
				holder.status.setText(R.string.busy_line);
				holder.status.setTextColor(Color.RED);
				holder.note.setText(R.string.drag_left_redial);
				break;
			// State 0 shows the phone and hides the status, even on row 0.
			case 0:
				holder.status.setVisibility(View.GONE);
				holder.phone.setVisibility(View.VISIBLE);
				holder.note.setText(R.string.drag_left_del);
				break;
			}
				
			
			// The speak control appears only on rows after the first, when self is included, the
			// member is talking (2) and talkState is nonzero.
			if(position!=0&&fragment.includeSelf&&member.state==2&&member.talkState!=0){
				
				holder.talkLayout.setVisibility(View.VISIBLE);
				// The larger top padding makes room for the visible speak control; other rows get
				// 5.
				holder.name.setPadding(0, 32, 0, 0);
				switch (member.talkState) {
				case 1: // 可发言
					holder.speakState.setImageResource(R.drawable.call_meeting_speak);
					holder.talkLayout.setEnabled(true);
					holder.talkStatusText.setVisibility(View.GONE);
					break;
				case 2: // 已禁言
					holder.speakState.setImageResource(R.drawable.call_meeting_unspeak);
					holder.talkLayout.setEnabled(true);
					holder.talkStatusText.setVisibility(View.GONE);
					break;
				// Codes 3 and 4 are the pending values MuteTask.onPreExecute writes. The control
				// stays disabled until the request finishes and a new code is drawn.
				case 3: // 正在禁言
					holder.speakState.setImageResource(R.drawable.call_meeting_speak_disable);
					holder.talkLayout.setEnabled(false);
					holder.talkStatusText.setText(fragment.getString(R.string.call_talk_stoping));
					holder.talkStatusText.setVisibility(View.VISIBLE);
					break;
				case 4: // 正在恢复发言
					holder.speakState.setImageResource(R.drawable.call_meeting_speak_disable);
					holder.talkLayout.setEnabled(false);
					holder.talkStatusText.setText(fragment.getString(R.string.call_talk_recovering));
					holder.talkStatusText.setVisibility(View.VISIBLE);
					break;
				// Other talkState values leave the icon and status text as the row had them.
				default:
					break;
				}
			}else{
				holder.talkLayout.setVisibility(View.GONE);
				holder.name.setPadding(0, 5, 0, 0);
			}
		}

		return convertView;
	}
}
