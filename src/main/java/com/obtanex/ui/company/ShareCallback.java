/*
 * Callback holding a GetPrivilegeFragment: the no-argument a() does nothing, a with an error
 * object shows one short toast and a with an Object shows another, both on the fragment's
 * activity.
 */
package com.obtanex.ui.company;

import android.widget.Toast;

final class ShareCallback implements com.tencent.tauth.b {
    final GetPrivilegeFragment fragment;

    ShareCallback(GetPrivilegeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(com.tencent.tauth.d error) {
        Toast.makeText(fragment.getActivity(), "\u5206\u4eab\u5931\u8d25", 0).show();
    }

    @Override
    public void a(Object obj) {
        Toast.makeText(fragment.getActivity(), "\u6210\u529f\u5206\u4eab", 0).show();
    }
}
