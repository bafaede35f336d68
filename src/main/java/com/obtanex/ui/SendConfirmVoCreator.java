/*
 * Parcelable creator that rebuilds SendConfirmVo objects when they come out of a Parcel, such as
 * the list the dialog returns in its result intent.
 */
package com.obtanex.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SendConfirmVoCreator implements Parcelable.Creator<ConfirmSendDialog.SendConfirmVo> {

	@Override
	public ConfirmSendDialog.SendConfirmVo createFromParcel(Parcel source) {
		return readSendConfirmVo(source);
	}

	@Override
	public ConfirmSendDialog.SendConfirmVo[] newArray(int size) {
		return newSendConfirmVoArray(size);
	}

	public ConfirmSendDialog.SendConfirmVo readSendConfirmVo(Parcel source) {
		ConfirmSendDialog.SendConfirmVo sendConfirmVo = new ConfirmSendDialog.SendConfirmVo();
		// Parcel reads are positional, so id, name, iconUrl, contactType and sendMethod must be
		// read in the same order they were written.
		sendConfirmVo.id = source.readInt();
		sendConfirmVo.name = source.readString();
		sendConfirmVo.iconUrl = source.readString();
		sendConfirmVo.contactType = source.readInt();
		sendConfirmVo.sendMethod = source.readInt();
		return sendConfirmVo;
	}

	public ConfirmSendDialog.SendConfirmVo[] newSendConfirmVoArray(int size) {
		return new ConfirmSendDialog.SendConfirmVo[size];
	}
}
