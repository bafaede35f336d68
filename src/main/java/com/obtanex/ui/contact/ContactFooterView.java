/*
 * List footer holding the import-contacts button. Tapping it asks the hosting MainActivity to
 * start UploadContactActivity with request code 1001, the same code
 * ContactListFragment.onActivityResult handles. Under any other host it does nothing.
 */
package com.obtanex.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.obtanex.quameeting.R;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.uploadcontact.UploadContactActivity;

public class ContactFooterView extends LinearLayout implements View.OnClickListener {
	Context context;
	public ContactFooterView(Context context) {
		super(context);
		this.context = context;
		View.inflate(context, R.layout.contact_list_footer_view, this);
		
		findViewById(R.id.improt_button).setOnClickListener(this); // 通讯录导入按钮
	}

	@Override
	public void onClick(View v) {
		if(context instanceof MainActivity)
			((MainActivity)context).startActivityForResult(new Intent(context, UploadContactActivity.class), 1001);
	}

}
