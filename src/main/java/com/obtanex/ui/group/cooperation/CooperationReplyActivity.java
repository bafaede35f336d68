/*
 * Shows one cooperation item and lets the user send a reply with text, an optional image and
 * contacts to notify. onCreate resolves a creator from the invite_id record, falling back to the
 * current user's settings, and that creator's compId scopes the contact picker. The item comes
 * from the shared CooperationCache; when it is not cached, loadItem is called and the result is
 * sent to the ReplyHandler installed in onCreate. The picker results use request codes 1 and 100
 * as on the add screen, and saving needs only reply text before SendReplyTask starts.
 */
package com.obtanex.ui.group.cooperation;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.common.widget.UrlRoundImageView;
import com.obtanex.dal.model.FeedCreator;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapDecoder;
import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.ImageFileCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class CooperationReplyActivity extends BaseActivity implements
		View.OnClickListener {
	UserManager userManager;
	private UrlRoundImageView userIconView;
	private TextView titleView;
	private TextView contentView;
	private ImageView imageView;
	/**
	 * Read from the feed_id extra, defaulting to 0.
	 */
	int feedId;
	/**
	 * Never null after onCreate: it is either the invite sender's profile or one built from the
	 * current user's settings.
	 */
	UserInfo creator;
	FeedItemInfo feed;
	/**
	 * Holds the item's decoded picture; bindFeed recycles it before decoding a new one.
	 */
	private Bitmap imageBitmap;
	private ImageFileCache fileHelper;
	private TextView timeView;
	private TextView noticeUserView;
	/**
	 * Local path of the image attached to the reply, set by showImage and opened when the preview
	 * is tapped.
	 */
	String imagePath;
	/**
	 * Shows the reply's own attachment, separate from imageView, which shows the item's picture.
	 */
	private ImageView imagePreviewView;
	EditText replyEdit;
	private EditText noticeUserEdit;
	Button saveButton;
	ArrayList contactIds;
	String names;

	CooperationCache feedManager;
	Handler feedHandler = new ReplyHandler(this);
	/**
	 * Null when no record matches the invite_id extra.
	 */
	private InviteRecord inviteMessage;

	/**
	 * Must run before bindFeed, which writes to the views found here.
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		userIconView = (UrlRoundImageView) findViewById(R.id.user_icon);
		titleView = (TextView) findViewById(R.id.content_title);
		contentView = (TextView) findViewById(R.id.content);
		noticeUserView = (TextView) findViewById(R.id.notice_user);
		timeView = (TextView) findViewById(R.id.add_time);
		imageView = (ImageView) findViewById(R.id.image);
		findViewById(R.id.add_btn).setOnClickListener(this);
		imagePreviewView = (ImageView) findViewById(R.id.image_show);
		imagePreviewView.setOnClickListener(this);
		replyEdit = (EditText) findViewById(R.id.content_edittext);
		noticeUserEdit = (EditText) findViewById(R.id.notice_user_edittext);
		noticeUserEdit.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.save_btn);
		saveButton.setOnClickListener(this);
	}

	/**
	 * The dialog lists the camera entry first and the file entry second, and ImageSourceListener
	 * receives the tapped index.
	 */
	private void showImageChooser(final View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
				R.string.select_img).setItems(
				new String[] { getString(R.string.fromCamera),
						getString(R.string.fromFile) },
				new ImageSourceListener(this)).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * Needs feed and feed.creator to be non-null. The send button label is built from the
	 * send_reply string and the item creator's creatorName.
	 */
	final void bindFeed() {
		saveButton.setText(getString(R.string.send_reply,
				feed.creator.creatorName));
		if (CommonUtils.isEmpty(feed.creator.creatorAvatar)) {
			userIconView.setImageResource(R.drawable.default_user_icon);
		} else {
			userIconView.setUrl(feed.creator.creatorAvatar);
		}
		// A postTime of 5 March at 14:07 is shown as 03-05 14:07.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		timeView.setText(sdf.format(feed.postTime));
		titleView.setText(feed.title);
		StringBuilder sb = new StringBuilder();
		if (feed.noticeUsers != null && feed.noticeUsers.size() > 0) {
			Iterator iter = feed.noticeUsers.iterator();
			while (iter.hasNext()) {
				FeedCreator user = (FeedCreator) iter.next();
				sb.append("@" + user.creatorName);
			}
		}
		noticeUserView.setText(sb.toString());
		if (CommonUtils.isEmpty(feed.content)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			// Tokens of bq_ with one or two digits are matched, so in bq_123 only bq_12 matches.
			SpannableString spannableString = EmotionUtil.getExpressionString(this,
					feed.content, "bq_[0-9]{1,2}");
			contentView.setText(spannableString);
		}
		// Clearing the view first keeps it from drawing the bitmap that is recycled next.
		imageView.setImageBitmap(null);
		if (imageBitmap != null && !imageBitmap.isRecycled()) {
			imageBitmap.recycle();
			imageBitmap = null;
		}
		// This is 0 before layout, in which case a picture is decoded at half the configured value
		// instead.
		int imageWidth = imageView.getWidth();
		if (feed.pictureList != null && feed.pictureList.size() > 0) {
			String localImagePath = fileHelper.downloadPic((String) feed.pictureList
					.get(0));
			// not laid out yet: fall back to half of the configured width
			if (imageWidth == 0) {
				imageWidth = MeetingConfig.state / 2;
			}
			imageBitmap = BitmapUtil.decodeByWidth(localImagePath, imageWidth);
		}
		if (imageBitmap != null) {
			int bmWidth = imageBitmap.getWidth();
			int bmHeight = imageBitmap.getHeight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			// The height keeps the aspect ratio: a width of 300 and a 600 by 400 bitmap give 300 *
			// 400 / 600 = 200.
			int imageHeight = imageWidth * bmHeight / bmWidth;
			if (params == null) {
				params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
			} else {
				params.width = imageWidth;
				params.height = imageHeight;
			}
			imageView.setLayoutParams(params);
			imageView.setImageBitmap(imageBitmap);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * The local imageBitmap hides the field of the same name, so this thumbnail is never recycled
	 * by bindFeed and the item's picture is left alone.
	 */
	public void showImage(String path) {
		imagePath = path;
		// Decoded with 38 and 38 as its size arguments, giving a small preview.
		Bitmap imageBitmap = BitmapDecoder.decodeFile(imagePath, 38, 38);
		imagePreviewView.setImageBitmap(imageBitmap);
		imagePreviewView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A cancelled picker keeps the previous ids and names.
			if (resultCode == RESULT_OK && data != null) {
				contactIds = data.getIntegerArrayListExtra("contact_ids");
				names = data.getStringExtra("names");
				noticeUserEdit.setText(names);
			}
			break;
		case 100:
			// The result code is not checked; only a non-empty image_path replaces the attachment.
			if (data != null) {
				String imageFile = data.getStringExtra("image_path");
				if (CommonUtils.isNotEmpty(imageFile)) {
					imagePath = imageFile;
					showImage(imageFile);
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_btn:
			showImageChooser(v);
			break;
		case R.id.image_show:
			// With no attachment the tap does nothing; otherwise the file is handed to any app
			// that can view image types.
			if (CommonUtils.isNotEmpty(imagePath)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(imagePath)),
						"image/*");
				startActivity(intent);
			}
			break;
		case R.id.save_btn:
			// Only the reply text is required here; an empty notice field does not block sending.
			if (CommonUtils.isEmpty(replyEdit.getText().toString())) {
				Toast.makeText(this, R.string.INFO_NEED_INPUT_CONTENT,
						Toast.LENGTH_SHORT).show();
				replyEdit.requestFocus();
			} else {
				// Disabling the button before the task starts stops a second tap from sending the
				// reply twice.
				saveButton.setEnabled(false);
				new SendReplyTask(this).execute();
			}
			break;
		case R.id.notice_user_edittext:
			// The current ids go back to the picker, and comp_id comes from the resolved creator.
			Intent intent = new Intent(this, SelectNoticeContact.class);
			intent.putIntegerArrayListExtra("contact_ids", contactIds);
			intent.putExtra("comp_id", creator.compId);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperation_reply);
		userManager = ((LingxiApplication) this.getApplication())
				.getUserManager();
		feedManager = CooperationCache.getInstance(this).setHandler(feedHandler);
		fileHelper = new ImageFileCache(this);
		initViews();
		// A missing invite_id gives 0, which is passed to getRecordById as a long.
		int inviteId = getIntent().getIntExtra("invite_id", 0);
		inviteMessage = userManager.inviteManager.getRecordById((long) inviteId);
		if (inviteMessage != null) {
			creator = userManager.dataManager.getUserInfo(inviteMessage.uid);
		}
		// no invite creator known: fall back to the current user's profile
		if (creator == null) {
			creator = new UserInfo();
			creator.userName = userManager.getSetting("username");
			creator.headPic = userManager.getSetting("avatarurl");
			creator.userId = userManager.getUserId();
		}
		feedId = getIntent().getIntExtra("feed_id", 0);
		feed = feedManager.findItem(feedId);
		// A cached item is bound right away; otherwise the loaded item reaches this screen through
		// the handler installed earlier in onCreate.
		if (feed != null) {
			bindFeed();
		} else {
			feedManager.loadItem(feedId);
		}
	}
}
