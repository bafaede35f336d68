/*
 * A layout that lists the user's contacts in a multiple-choice list and drives the loading and
 * upload of local contacts. The constructor makes its ContactHandler the ContactLoader callback
 * and starts a search(null) load before initViews runs. It therefore relies on the handler's
 * message arriving after adapter and listView exist. Its package-private fields are shared with
 * ContactHandler, the item and upload listeners and the sync dialog listeners, which read and
 * write them directly.
 */
package com.obtanex.ui.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.ContactLoader;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MarkerInterface;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ContactView extends RelativeLayout implements MarkerInterface {

	UserManager userManager;
	LayoutInflater inflater;
	List contacts;
	List localContacts;
	ContactLoader contactLoader;
	Button uploadButton;
	TextView noteInfo;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	/**
	 * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
	 * registered.
	 */
	private boolean receiverRegistered = false;
	ListView listView;
	ContactListAdapter adapter;
	RelativeLayout emptyLayout;
	ContactSyncThread syncThread;
	Context context;

	/**
	 * 处理联系人加载与上传消息的Handler
	 */
	Handler handler = new ContactHandler(this);

	/**
	 * 响应上传联系人按钮的监听器
	 */
	View.OnClickListener uploadClickListener = new ContactClickListener(this);

	BroadcastReceiver receiver = new ContactUploadReceiver(this);

	/**
	 * 根据联系人生成DialogUserVo对象
	 */
	final DialogUserVo toDialogUser(contactinfo contact) {
		// sid becomes the id, mobile the nickname, relationType the flag and sendMethod the type.
		// status and level are fixed at 0, and role holds the current user's id.
		if (contact == null)
			return null;

		DialogUserVo user = new DialogUserVo();
		user.id = contact.sid;
		user.status = 0;
		user.avatar = contact.headpic;
		user.nickname = contact.mobile;
		user.name = contact.name;
		user.flag = contact.relationType;
		user.type = contact.sendMethod;
		user.level = 0;
		user.role = userManager.getUserId();
		return user;
	}

	public ContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The context must be an Activity whose application is a LingxiApplication, or these casts
		// throw ClassCastException.
		userManager = ((LingxiApplication) ((Activity) context).getApplication()).getUserManager();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contactLoader = ContactLoader.getInstance(context).setCallback(handler);
		contactLoader.search((String) null);
		initViews();
	}

	private void initViews() {
		inflater.inflate(R.layout.contact_list, this);
		uploadButton = (Button) findViewById(R.id.upload_button);
		uploadButton.setOnClickListener(uploadClickListener);
		noteInfo = (TextView) findViewById(R.id.note_info);
		listView = (ListView) findViewById(R.id.listview);
		// Multiple choice lets ContactItemClickListener read each row's state from
		// getCheckedItemPositions.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));

		// The stub, empty-URI and failure images are all the group default icon; images are cached
		// in memory and on disk and drawn with a radius of 50.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.group_default_icon)
				.showImageForEmptyUri(R.drawable.group_default_icon).showImageOnFail(R.drawable.group_default_icon)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(50)).build();

		adapter = new ContactListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
	}

	/**
	 * Yes and No both wake the sync thread through notifyAll; they differ only in the
	 * updateAvatars value they set first.
	 */
	final void showSyncDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.sync_local_contact);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.yes, new SyncConfirmListener(this));
		builder.setNegativeButton(R.string.no, new SyncCancelListener(this));
		builder.create().show();
	}

	@Override
	protected void onAttachedToWindow() {
		Logger.info("ContactView", "onAttachedToWindow");
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		Logger.info("ContactView", "onDetachedFromWindow");
		if (receiverRegistered) {
			context.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}
}
