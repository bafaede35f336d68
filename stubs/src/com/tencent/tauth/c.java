// Stand-in for the QQ SDK's obfuscated result handler (com.tencent.tauth.c): a QQ reply never comes here,
// so a result handed in is reported to the listener as an error.
package com.tencent.tauth;

import android.content.Intent;

public class c {
	public static void a(Intent data, b listener) {
		listener.a(new d(-1, "QQ is not available"));
	}
}
