/*
 * Parcelable.Creator that rebuilds a DialogUserVo from a Parcel by reading its ten fields one
 * after another. The parcel must therefore hold them in exactly this order and with these int and
 * string types. The raw Creator methods delegate to the typed helpers.
 */
package com.obtanex.ui.dialog;

import android.os.Parcel;
import android.os.Parcelable;

final class LoadingDialogFragment implements Parcelable.Creator {
	
	public DialogUserVo readUser(final Parcel parcel) {
		DialogUserVo user = new DialogUserVo();
        user.id = parcel.readInt();
        user.name = parcel.readString();
        user.nickname = parcel.readString();
        user.avatar = parcel.readString();
        user.type = parcel.readInt();
        user.flag = parcel.readInt();
        user.level = parcel.readInt();
        user.status = parcel.readInt();
        user.role = parcel.readInt();
        user.remark = parcel.readString();
		return user;
	}
	
	public DialogUserVo[] newUserArray(final int size) {
		return new DialogUserVo[size];
	}
	
	@Override
	public Object createFromParcel(final Parcel source) {
        return this.readUser(source);
    }
    
	@Override
    public Object[] newArray(final int size) {
        return this.newUserArray(size);
    }

}
