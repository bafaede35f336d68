/*
 * Activity acting as a contact-picker dialog. Its package-private fields are the shared state that
 * the adapter, handler and listeners in this package read and write. onCreate wires the loader
 * callback, the buttons and a multiple-choice ListView, then seeds contacts and selectedContacts
 * from the singleton loader. It starts a search only when no contacts are cached yet. Loader
 * results arrive through the handler. onDestroy detaches the callback and drops pending messages
 * so the loader stops reaching a finished activity.
 */
package com.obtanex.ui.newmsg;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseListViewActivity;
import com.obtanex.ui.ContactLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选择对话框。
 */
public class ContactListDialog extends BaseListViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_msg_contact_list);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
		
		// setCallback returns the loader itself, so the callback is registered and the loader is
		// kept in one step.
		selector = ContactLoader.getInstance(this).setCallback(handler);
		
		findViewById(R.id.cancel_btn).setOnClickListener(clickListener);
		findViewById(R.id.submit_btn).setOnClickListener(clickListener);
		
		listView = (ListView) findViewById(R.id.listview);
        adapter = new ContactAdapter(this);
        listView.setAdapter(adapter);
		
		// Multiple-choice mode is what makes getCheckedItemPositions track each row's toggle for
		// ContactItemClickListener.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnScrollListener(new ContactListScrollListener(this));
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		
		contacts = selector.getContacts();
		List list = selector.getSelectedContacts();
		if (list != null) {
			// The dialog edits its own list, so toggling rows does not change the loader's list
			// itself.
			selectedContacts.addAll(list);
		}
		if (contacts == null || contacts.size() <= 0) {
			selector.search(null);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (selector != null) {
			selector.setCallback(null);
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/** 联系人选择对话框点击事件处理器。*/
	View.OnClickListener clickListener = new ContactClickListener(this);
	
	/** 联系人加载器。*/
	ContactLoader selector;
	
	/** 联系人列表。*/
	List contacts;
	
	/** 被选中的联系人列表。*/
	List selectedContacts = new ArrayList();
	
	/** 当前在List中可视的最后一个联系人再列表中的位置。*/
	int lastVisibleIndex;
	
	/** 适配器。*/
	BaseAdapter adapter;
	
	/** 联系人加载完成后刷新列表。*/
	Handler handler = new ContactHandler(this);
}
