package com.obtanex.ui.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The person or group a conversation (NewDialogActivity) is held with, passed as
 * "dialog_user_vo". Parcelled in the order that its creator, LoadingDialogFragment, reads.
 */
public class DialogUserVo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new LoadingDialogFragment();

	/** The partner's uid. */
	public int id;
	public String name;
	/** The partner's phone. */
	public String nickname;
	public String avatar;
	/** How a text goes: 0 push, 1 SMS. */
	public int type;
	/** The relation: 3 friend, 2 registered, less a phone contact. */
	public int flag;
	/** The group or company the conversation is held under, 0 for none. */
	public int level;
	public int status;
	/** The uid the conversation is held as (the signed-in user, or the account). */
	public int role;
	public String remark;

	// Set or read by the screens that open a conversation and by NewDialogActivity; not parcelled.
	public int dialogMode, sendMethodCount, sessionId, source, voType;
	public String account, company, groupIdText, imId, link, sign;
	public java.util.Date createTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeInt(type);
		dest.writeInt(this.flag);
		dest.writeInt(level);
		dest.writeInt(status);
		dest.writeInt(role);
		dest.writeString(remark);
	}
}
