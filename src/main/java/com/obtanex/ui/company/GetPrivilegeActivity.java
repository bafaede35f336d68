/*
 * Screen that fills its content area with a GetPrivilegeFragment and creates a Tencent API
 * instance from the application context when it starts.
 */
package com.obtanex.ui.company;

import android.os.Bundle;

import com.obtanex.ui.BaseFragmentActivity;
import com.tencent.tauth.Tencent;

public class GetPrivilegeActivity extends BaseFragmentActivity {
	
	Tencent tencentApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new GetPrivilegeFragment()).commit();
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()); // 创建对象
	}

}
