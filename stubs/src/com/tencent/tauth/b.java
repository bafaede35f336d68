// Stand-in for the QQ SDK's obfuscated UI listener (com.tencent.tauth.b): complete a(Object), error a(d), cancel a().
package com.tencent.tauth;

public interface b {
	void a(Object response);

	void a(d error);

	void a();
}
