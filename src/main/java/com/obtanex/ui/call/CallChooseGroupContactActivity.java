package com.obtanex.ui.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks group members for the conference call. Numbers already in the call
 * ("intent_call_meeting_exist_number") are left out; the picked ones go back as
 * "request_choose_contacts", the same result CallChoosePhoneContactActivity gives.
 */
public class CallChooseGroupContactActivity extends BaseActivity {

	View hintView;
	Map selectedMap = new HashMap();
	ContactAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_choose_phone_contact_activity);
		((TitleBarRelativeLayout) findViewById(R.id.title_layout)).setOnClickBackListener(new GroupContactFinishListener(this));
		findViewById(R.id.search_layout).setVisibility(View.GONE);
		// the shared layout's letter bar: nothing indexes the group's members for it
		findViewById(R.id.letter_search).setVisibility(View.GONE);
		hintView = findViewById(R.id.not_contact_text);
		List existPhones = getIntent().getStringArrayListExtra("intent_call_meeting_exist_number");
		List contacts = new ArrayList();
		List added = new ArrayList();
		List members = DaoManager.getGroupDao().listAllMembers();
		if (members != null) {
			for (AdGroupUser user : (List<AdGroupUser>) members) {
				// Each number once, and none that is already in the call.
				if (CommonUtils.isEmpty(user.mobile) || added.contains(user.mobile) || (existPhones != null && existPhones.contains(user.mobile)))
					continue;
				contactinfo contact = new contactinfo();
				contact.name = CommonUtils.isEmpty(user.name) ? user.mobile : user.name;
				contact.mobile = user.mobile;
				contact.headpic = user.headpic;
				contact.isReg = 1;
				contacts.add(contact);
				added.add(user.mobile);
			}
		}
		adapter = new ContactAdapter(this, selectedMap, false);
		adapter.setContacts(contacts);
		((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
		if (contacts.size() > 0)
			hintView.post(new GroupContactHideRunnable(this));
		((Button) findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putParcelableArrayListExtra("request_choose_contacts", new ArrayList(selectedMap.values()));
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
	}
}
