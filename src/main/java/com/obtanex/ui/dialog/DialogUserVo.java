package com.obtanex.ui.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The person or group a conversation (NewDialogActivity) is held with, passed as
 * "dialog_user_vo". Parcelled in the order that its creator, LoadingDialogFragment, reads.
 */
public class DialogUserVo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new LoadingDialogFragment();

	public int id;
	public String name;
	public String nickname;
	public String avatar;
	public int type;
	public int flag;
	public int level;
	public int status;
	public int role;
	public String remark;

	// Read and set by the screens that open a conversation and by NewDialogActivity.
	public int accountId, category, chatType, contactId, contactType, currentAccountId, currentUserId, dialogId, dialogMode, groupId, licenseId, moreFlag, orgId, ownerAccountId, ownerId, phoneContact, relation, relationType, selfId, sendMethod, sendMethodCount, sendType, sessionId, source, sourceType, state, userId, userType, voType;
	public String account, avatarUrl, company, groupIdText, iconUrl, imId, link, mobile, phone, picUrl, quaId, sign, signature;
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
