/*
 * Routes clicks on dialog list rows to actions on the owning DialogListAdapter. The view id picks
 * the action, and the view's tag supplies the message. getView in the adapter attaches this one
 * instance to the user icon, the send-fail icon, the content text and the content layout. It sets
 * the tags this class casts: an Object array of message and direction on the icon, and the
 * topicinfo itself on the other views. File messages go through handleFileClick, which either
 * passes a local path to the adapter's selectFileToSend or starts a FileDownloadTask that writes
 * into the adapter's receive directory. The adapter's downloadingMap is shared state, and no task
 * starts while it holds true for the message id.
 */
package com.obtanex.ui.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.common.widget.RecordView;
import com.obtanex.bll.JobUserStore;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.contact.ContactInfoActivity;
import com.obtanex.ui.contact.SearchQuaidUserInfoActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

import java.io.File;

/**
 * Keeps no state beyond the adapter, so each action reads adapter fields such as viewType, selfId,
 * sharedPrefs and downloadingMap at the moment of the click.
 */
final class DialogClickListener implements View.OnClickListener {
	final DialogListAdapter adapter;

	DialogClickListener(final DialogListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.user_icon: {
			// Contact pages open only in viewType 1, and only for left-side rows. A known contact
			// opens its info page; otherwise the createUid id is searched.
			if (this.adapter.viewType == 1) {
				// getView sets the tag as { info, direction }, where direction is the autoboxed
				// int 1 for a left row and 2 for a right row, so the Integer cast matches.
				Object[] objects = (Object[]) v.getTag();
				if (((Integer) (objects[1])).intValue() == 1) {
					topicinfo msg = (topicinfo) objects[0];
					contactinfo info = this.adapter.userManager.contactManager
							.getContactDetail(msg.createUid);
					if (info != null) {
						Intent intent = new Intent(this.adapter.activity,
								ContactInfoActivity.class);
						intent.putExtra("type", 0);
						intent.putExtra("contact_id", info.id);

						this.adapter.activity.startActivity(intent);
					} else {
						Intent intent = new Intent(this.adapter.activity,
								SearchQuaidUserInfoActivity.class);
						intent.putExtra("intent_qua_id", msg.createUid);
						this.adapter.activity.startActivity(intent);
					}
				}
			}
			break;
		}
		// The send-fail icon carries its topicinfo as the tag, and showResendDialog reads it back
		// from the same view.
		case R.id.send_fail: {
			this.adapter.showResendDialog(v);
			break;
		}
		// The content text is tagged with its topicinfo; only file messages react here, and other
		// types do nothing on this view.
		case R.id.content: {
			topicinfo msg = (topicinfo) v.getTag();
			if (msg.recordType == 9) {
				this.handleFileClick(msg, v);
			}
			break;
		}
		case R.id.content_layout: {
			topicinfo msg = (topicinfo) v.getTag();
			switch (msg.recordType) {
			case 1: {
				// RecordView.playing is read through the class, so while any record plays, a click
				// on another record starts nothing.
				if (!RecordView.playing) {
					RecordView rv = ((RecordView) v
							.findViewById(R.id.content_record));
					rv.play();

				}
				break;
			}
			case 2: {
				this.adapter.openImage(msg.message);
				break;
			}
			case 9: {
				// The nested content text view is passed on because FileDownloadTask receives that
				// view cast to TextView.
				View contentView=v.findViewById(R.id.content);
				this.handleFileClick(msg,contentView);
				
				break;
			}
			}
			break;
		}
		}
	}
	/**
	 * Messages from self or the job user are resent from a local path. Other files are sent from fileLocalPath
	 * when it exists, or else downloaded.
	 */
	private void handleFileClick(final topicinfo msg,View view) {
		Logger.info("filepath", msg.fileLocalPath+"--"+msg.message);
		// Short-circuit evaluation means loadJobUser is called only after hasJobUser returns true.
		if (msg.createUid == this.adapter.selfId
				|| (JobUserStore.hasJobUser() && msg.createUid == JobUserStore
						.loadJobUser().userId)) {
			// For sendStatus 2 or 0 with an http message, the local path comes from the preferences written by
			// forwardMessage, keyed by postTime in milliseconds.
			if (msg.sendStatus == 2
					|| msg.sendStatus == 0) {
				if (msg.message.startsWith("http")) {
					String filePath = this.adapter.sharedPrefs.getString(""
							+ msg.postTime.getTime(), "");
					if (CommonUtils.isNotEmpty(filePath)) {
						// 直接选择发送
						this.adapter.selectFileToSend(filePath);
					} else {
						Toast.makeText(this.adapter.activity,
								R.string.select_see_file_not_exsit,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					this.adapter.selectFileToSend(msg.message);
				}

			} else {
				// For other send statuses the saved path must also exist on disk, so a stale entry
				// gives the same toast as a missing one.
				String filePath = this.adapter.sharedPrefs.getString(""
						+ msg.postTime.getTime(), "");
				if (CommonUtils.isNotEmpty(filePath)
						&& new File(filePath).exists()) {

					this.adapter.selectFileToSend(filePath);
				} else {
					Toast.makeText(this.adapter.activity,
							R.string.select_see_file_not_exsit,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (CommonUtils.isNotEmpty(msg.fileLocalPath)
					&& new File(msg.fileLocalPath).exists()) {
				this.adapter.selectFileToSend(msg.fileLocalPath);
			} else {
				// A missing entry counts as not downloading; the Boolean cast relies on getCount
				// having seeded the entry with false.
				if(adapter.downloadingMap.get(msg.id)==null||!(Boolean) this.adapter.downloadingMap.get(msg.id)){
					Toast.makeText(this.adapter.activity,"开始下载", Toast.LENGTH_SHORT).show();
					// The file name is the text after the last slash, e.g. a message ending in
					// /x/report.doc gives report.doc; with no slash, lastIndexOf returns -1 and
					// the whole message is kept.
					final String fileName=msg.message.substring(msg.message.lastIndexOf("/")+1, msg.message.length());
					// The view is cast to TextView, which both click paths satisfy because each
					// one passes the content view.
					FileDownloadTask task=new FileDownloadTask(this.adapter, (TextView) view, msg.message, adapter.getReceiveDirectory(), fileName);
					task.execute(new Void[0]);
				}
			}
		}
	}
}
