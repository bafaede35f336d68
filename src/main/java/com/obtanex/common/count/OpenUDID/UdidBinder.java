/*
 * Binder that answers every transaction by echoing the caller's first int back and then appending
 * the openudid string kept in the service's private openudid_prefs preferences.
 */
package com.obtanex.common.count.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;

final class UdidBinder extends Binder
 {

    final OpenUDID_service service;

    UdidBinder(final OpenUDID_service service) {
        super();
        this.service = service;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) {
        final SharedPreferences sharedPreferences = service.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        // The transaction code and flags are ignored; when no openudid is stored, the default null
        // is written as the string.
        reply.writeInt(data.readInt());
        reply.writeString(sharedPreferences.getString("openudid", null));
        return true;
    }
}
