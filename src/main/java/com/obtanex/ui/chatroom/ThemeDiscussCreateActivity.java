/*
 * Screen for creating a topic discussion, with a title, a content field and the chosen contacts
 * shown as chips. Contacts come from the intent (filtered), from saved state, or from the picker
 * activity started with request code 1. Events from the add-content fragment switch the content
 * between text and voice, image or attachment, showing a grey placeholder in place of text, and
 * emoji keys are inserted or deleted as whole tokens. Keyboard callbacks hide the fragment while
 * the keyboard is up. On confirm it builds the participant list plus the current user, sends
 * through topicService according to the content type, then opens NewDialogActivity and finishes.
 */
package com.obtanex.ui.chatroom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.InputViewSensitiveLinearLayout;
import com.obtanex.common.widget.KeyboardVisibilityCallback;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.newmsg.CheckedContactView;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmojiHelper;
import com.obtanex.util.Logger;
import com.obtanex.util.MenuDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主题会话创建 界面
 */
public class ThemeDiscussCreateActivity extends BaseFragmentActivity implements OnClickListener, KeyboardVisibilityCallback,
		ThemeDiscussSelectListener, ThemeDiscussEventListener {

	public final String	TAG						= ThemeDiscussCreateActivity.class.getSimpleName();
	public final int	defaultType				= 1;

	/**
	 * Int extra giving the topic type; onCreate uses 1 when it is missing.
	 */
	public static String	EXTRA_SEND_TTYPE	= "intent_send_theme_ttype";
	/**
	 * Parcelable contact list used as the first selection on a fresh start.
	 */
	public static String	EXTRA_SELECTED_DATA	= "intent_selected_data";
	/**
	 * Content kind set by onEvent: 0 text, 1 voice, 2 image, 9 attachment. It chooses the send
	 * call in onClick and is saved across recreation.
	 */
	private int				currentType;						// 默认为文字类型
	/**
	 * Placeholders for types 1, 2 and 9, at indices 0, 1 and 2.
	 */
	private String[]		typeHints				= { "[语音]", "[图片]", "[附件]" };
	private boolean			isTextType				= true;
	/**
	 * Text kept while a non-text type is shown, so that switching back to type 0 restores it.
	 */
	private String			savedText				= "";
	ThemeDiscussAddContentFragment	addContentFragment;
	public boolean			isInputShown;
	/**
	 * When true, onHide leaves the fragment's content hidden.
	 */
	boolean					contentHidden;
	private String			fileUrl;
	private int				soundLength;
	private int				topicType;
	private InputMethodManager	inputMethodManager;
	private UserManager			userManager;
	CheckedContactView			anchorView;
	private ImageView			tempEditText;							// 显示联系人的临时输入框
	LinearLayout				checkedContactLayout;			// 联系人所在的布局
	EditText					titleEdit;								// 主题名称
	private EditText			contentEdit;
	private final String		KEY_CHECKED_CONTACT		= "bundle_checked_contact";
	private final String		KEY_CURRENT_TYPE			= "BUNDLE_mCurrentType";
	private final String		KEY_FILE_URL				= "BUNDLE_mFileUrl";
	private final String		KEY_SOUND_LENGTH			= "BUNDLE_mSoundLength";
	private ArrayList			checkedContacts;						// 已经被选中的联系人
	int						checkedIndex;								// 最后一个被选中的联系人的下标

	/**
	 * Copies sid, name, sendMethod and headpic into uid, uname, commType and avatarUrl.
	 */
	private topicusercomminfo toTopicUserInfo(contactinfo contact) {
		topicusercomminfo info = new topicusercomminfo();
		info.uid = contact.sid;
		info.uname = contact.name;
		info.commType = contact.sendMethod;
		info.avatarUrl = contact.headpic;
		return info;
	}

	/**
	 * Keeps only contacts with nonzero sid and isReg equal to 1. Unlike the picker's filter, isDelete is not
	 * checked. Null or empty input is a no-op.
	 */
	private void removeHiddenContacts(ArrayList contacts) {
		if (contacts == null || contacts.size() == 0) {
			return;
		}
		ArrayList rejectList = new ArrayList();
		for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
			contactinfo contact = (contactinfo) iterator.next();
			if (contact.sid != 0 && contact.isReg == 1)
				continue;
			rejectList.add(contact);
		}
		contacts.removeAll(rejectList);
	}

	private void bindFocusListener() {
		titleEdit.setOnFocusChangeListener(new CreateSearchFocusListener(this));
	}

	final ImageView getTempEditText() {
		if (tempEditText == null) {
			tempEditText = (ImageView) View.inflate(this, R.layout.wiget_edittext, null);
			tempEditText.setFocusable(true);
			tempEditText.setFocusableInTouchMode(true);
		}
		return tempEditText;
	}

	private void showExitDialog() {
		MenuDialog.showMenu(this, getString(R.string.theme_create_exit), getResources().getStringArray(R.array.theme_create_exit_item),
				null, new FinishOnConfirmListener(this));
	}

	final void showSoftInputOnTemp() {
		inputMethodManager.showSoftInput(getTempEditText(), InputMethodManager.SHOW_FORCED);
	}

	private void hideSoftInput() {
		if (inputMethodManager.isActive()) {
			View focusView = getCurrentFocus();
			if (focusView != null) {
				inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
	}

	private OnClickListener	contactClickListener	= new CreateContactChipClickListener(this);

	public CheckedContactView createContactView(String name, int figureid, contactinfo contact) {
		CheckedContactView chip = new CheckedContactView(this, name, figureid);
		chip.setTag(contact);
		chip.setClickable(true);
		chip.setFocusable(false);
		chip.setOnClickListener(contactClickListener);
		return chip;
	}

	@Override
	public void onShow() {
		// While the keyboard is up, the fragment's content is hidden; onHide brings it back.
		isInputShown = true;
		addContentFragment.hideContent();
	}

	@Override
	public void onEvent(int what, Object... args) {
		// 语音、图片、附件 可编辑时保存字符
		if (isTextType && !contentEdit.getText().toString().equals(typeHints[0])) {
			savedText = contentEdit.getText().toString();
		}

		if (what == 0) {
			isTextType = true;
		} else {
			isTextType = false;
		}
		currentType = what;
		switch (what) {
		// Voice expects args[0] as the file URL String and args[1] as the length Integer. An
		// unknown what only updates the type flags, with no change to the field.
		case 1:
			contentEdit.setText(typeHints[0]);
			contentEdit.setTextColor(Color.GRAY);
			contentEdit.setEnabled(false);
			fileUrl = (String) args[0];
			soundLength = (Integer) args[1];
			break;

		case 0:
			// 恢复文本编辑框
			contentEdit.setEnabled(true);
			contentEdit.setTextColor(Color.BLACK);
			contentEdit.setText(savedText);
			contentEdit.requestFocus();
			break;

		case 2:
			contentEdit.setTextColor(Color.GRAY);
			contentEdit.setText(typeHints[1]);
			contentEdit.setEnabled(false);
			fileUrl = (String) args[0];
			break;
		case 9:
			contentEdit.setTextColor(Color.GRAY);
			contentEdit.setText(typeHints[2]);
			contentEdit.setEnabled(false);
			fileUrl = (String) args[0];
			break;
		}
	}

	@Override
	public void onSelect(String key) {
		// Emoji go in only in text mode, inserted at the selection end as a spannable built from
		// the wrapped key.
		if (currentType != 0) {
			return;
		}
		// 输入表情
		SpannableString spannableText = EmojiHelper.applyFaces(this, EmojiHelper.wrapFaceKey(key), contentEdit);
		int index = contentEdit.getSelectionEnd();
		contentEdit.getEditableText().insert(index, spannableText);
	}

	@Override
	public void onHide() {
		isInputShown = false;
		if (!contentHidden) {
			addContentFragment.showContent();
		}
	}

	@Override
	public void onDelete() {
		String text = contentEdit.getText().toString();
		// If the text ends with a bracketed token, the token between the last "[" and the final
		// "]" is checked against the known face names. E.g. "hi[smile]" with "smile" known becomes
		// "hi", re-rendered, with the cursor at the end. An unknown token leaves the text
		// unchanged.
		if (text.endsWith("]") && text.lastIndexOf("[") >= 0) {
			// 查找到Emoji key并删除
			int lastIndex = text.lastIndexOf("[");
			String emojiKey = text.substring(lastIndex);
			if (CommonUtils.isEmpty(emojiKey)) {
				return;
			}
			emojiKey = emojiKey.substring(1, emojiKey.length() - 1);
			if (EmojiHelper.faceNames.contains(emojiKey)) {
				text = text.substring(0, lastIndex);
				EmojiHelper.setFaceText(contentEdit, text, true);
				contentEdit.setSelection(text.length());
			}
		} else {
			int index = contentEdit.getSelectionStart();
			// Otherwise deletes the one character before the cursor; at position 0 nothing
			// happens.
			if (index > 0) {
				contentEdit.getText().delete(index - 1, index);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Same rule as the picker: a down-touch outside the anchor chip's inclusive screen bounds
		// detaches the temporary view and hides the keyboard, while one inside shows the keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && tempEditText != null && anchorView != null) {
			ViewParent parent = tempEditText.getParent();
			if (parent != null) {
				int x = (int) ev.getRawX();
				int y = (int) ev.getRawY();
				int[] location = new int[2];
				anchorView.getLocationOnScreen(location);
				int y0 = location[1];
				int x0 = location[0];
				int x1 = x0 + anchorView.getWidth();
				int y1 = y0 + anchorView.getHeight();
				if (y < y0 || y > y1 || x < x0 || x > x1) {
					try {
						((ViewGroup) parent).removeView(tempEditText);
						tempEditText.clearFocus();
						anchorView = null;
						hideSoftInput();
					} catch (Exception e) {
						e.printStackTrace();
						Logger.error("Exception", "移除EditText失败");
					}
				} else {
					showSoftInputOnTemp();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The result is read under "request_choose_contacts", the same key this screen uses to
			// send the list to the picker. Chips are rebuilt, and a null list leaves none.
			checkedContacts = data.getParcelableArrayListExtra("request_choose_contacts");
			checkedContactLayout.removeAllViews();
			if (checkedContacts != null) {
				for (Iterator iterator = checkedContacts.iterator(); iterator.hasNext();) {
					contactinfo contact = (contactinfo) iterator.next();
					checkedContactLayout.addView(createContactView(contact.name, contact.sendMethod, contact));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			showExitDialog();
			break;

		case R.id.set:
			List users = new ArrayList();
			if (checkedContacts != null) {
				for (Iterator iterator = checkedContacts.iterator(); iterator.hasNext();) {
					contactinfo contact = (contactinfo) iterator.next();
					users.add(toTopicUserInfo(contact));
				}
			}

			// Checked before the current user is appended, so at least one chosen contact is
			// required; an empty title is rejected next.
			if (users.size() < 1) {
				Toast.makeText(this, R.string.theme_name_contact_not_enough_prompt, Toast.LENGTH_SHORT).show();
				break;
			}
			String topicName = titleEdit.getText().toString();
			if (CommonUtils.isEmpty(topicName)) {
				Toast.makeText(this, R.string.theme_name_empty_prompt, Toast.LENGTH_SHORT).show();
				break;
			}
			String content = contentEdit.getText().toString();
			if (CommonUtils.isEmpty(content)) {
				// An empty content is replaced by a formatted default built from the username and
				// the topic name; only the text send passes content.
				content = getString(R.string.theme_content_default_prompt, userManager.getSetting("username"), topicName);
			}
			topicusercomminfo self = new topicusercomminfo();
			self.uid = userManager.getUserId();
			self.uname = userManager.getSetting("username");
			self.avatarUrl = userManager.getSetting("avatarurl");
			self.commType = 0;
			users.add(self);
			long topicId = 0;
			// Text goes through sendToUsers; types 1, 2 and 9 go through sendMultiTopic with the
			// type code, fileUrl, and soundLength for voice. Any other type leaves topicId at 0.
			switch (currentType) {
			case 0:
				topicId = userManager.topicService.sendToUsers(userManager.getUserId(), users, topicName, content, 0, 0, topicType);
				break;

			case 1:
				topicId = userManager.topicService.sendMultiTopic(userManager.getUserId(), users, 1, soundLength,
						fileUrl, 0, topicType, topicName);
				break;

			case 2:
				topicId = userManager.topicService.sendMultiTopic(userManager.getUserId(), users, 2, 0, fileUrl, 0, topicType, topicName);
				break;

			case 9:
				topicId = userManager.topicService.sendMultiTopic(userManager.getUserId(), users, 9, 0, fileUrl, 0, topicType, topicName);
				break;
			}
			Intent intent = new Intent(this, NewDialogActivity.class);
			intent.putExtra("style", 1);
			// The long id is narrowed to int for the extra.
			intent.putExtra("main_topic_id", (int) topicId);
			intent.putExtra("topic_type", topicType);
			startActivity(intent);
			finish();
			break;

		case R.id.add_contact:
		case R.id.ivite_prompt:
			// Request code 1 matches onActivityResult. The current list is passed so the picker
			// starts with these contacts as chips.
			Intent chooseContactIntent = new Intent(this, ThemeDiscussChooseContactActivityNew.class);
			if (checkedContacts != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("request_choose_contacts", checkedContacts);
				chooseContactIntent.putExtras(bundle);
			}
			startActivityForResult(chooseContactIntent, 1);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_create_theme_discuss);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		InputViewSensitiveLinearLayout linearLayout = (InputViewSensitiveLinearLayout) findViewById(R.id.input_sensitive_layout);
		linearLayout.setOnInputViewListener(this);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		Button set = (Button) findViewById(R.id.set);
		ImageButton add = (ImageButton) findViewById(R.id.add_contact);
		TextView invitePrompt = (TextView) findViewById(R.id.ivite_prompt);
		titleEdit = (EditText) findViewById(R.id.theme_title);
		contentEdit = (EditText) findViewById(R.id.theme_content);
		checkedContactLayout = (LinearLayout) findViewById(R.id.scroll_checked_contact);
		addContentFragment = (ThemeDiscussAddContentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_add_other_content);
		// The add-content fragment starts hidden.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(addContentFragment);
		ft.commit();
		topicType = getIntent().getIntExtra(EXTRA_SEND_TTYPE, -1);
		// A missing extra gives -1, which is logged and replaced by 1.
		if (topicType == -1) {
			Logger.error(TAG, "the SEND_THEME_TTYPE is empty!");
			topicType = 1;
		}
		back.setOnClickListener(this);
		set.setOnClickListener(this);
		add.setOnClickListener(this);
		invitePrompt.setOnClickListener(this);
		bindFocusListener();
		// After recreation, contacts, type, fileUrl and soundLength come from the bundle, and a
		// non-text type redraws its grey placeholder. On a fresh start, intent contacts are
		// filtered before chips are made.
		if (savedInstanceState != null) {
			checkedContacts = savedInstanceState.getParcelableArrayList(KEY_CHECKED_CONTACT);
			checkedContactLayout.removeAllViews();
			if (checkedContacts != null) {
				for (Iterator iterator = checkedContacts.iterator(); iterator.hasNext();) {
					contactinfo contact = (contactinfo) iterator.next();
					checkedContactLayout.addView(createContactView(contact.name, contact.sendMethod, contact));
				}
			}
			currentType = savedInstanceState.getInt(KEY_CURRENT_TYPE);
			isTextType = currentType == 0;
			soundLength = savedInstanceState.getInt(KEY_SOUND_LENGTH);
			fileUrl = savedInstanceState.getString(KEY_FILE_URL);
			switch (currentType) {
			case 1:
				contentEdit.setTextColor(Color.GRAY);
				contentEdit.setText(typeHints[0]);
				contentEdit.setEnabled(false);
				break;

			case 2:
				contentEdit.setTextColor(Color.GRAY);
				contentEdit.setText(typeHints[1]);
				contentEdit.setEnabled(false);
				break;

			case 9:
				contentEdit.setTextColor(Color.GRAY);
				contentEdit.setText(typeHints[2]);
				contentEdit.setEnabled(false);
				break;
			}
		} else {
			checkedContacts = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_DATA);
			removeHiddenContacts(checkedContacts);
			if (checkedContacts != null && checkedContacts.size() > 0) {
				for (Iterator iterator = checkedContacts.iterator(); iterator.hasNext();) {
					contactinfo contact = (contactinfo) iterator.next();
					checkedContactLayout.addView(createContactView(contact.name, contact.sendMethod, contact));
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is always consumed and opens the exit dialog instead of finishing at once. Delete,
		// while the temporary view has focus, removes the chip at checkedIndex and its contact
		// from checkedContacts.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		} else if (getTempEditText().isFocused() && keyCode == KeyEvent.KEYCODE_DEL) {
			if (checkedIndex >= 0) {
				View lastView = checkedContactLayout.getChildAt(checkedIndex);
				if (lastView != null) {
					checkedContactLayout.removeView(lastView);
					checkedIndex--;
					contactinfo tag = (contactinfo) lastView.getTag();
					checkedContacts.remove(tag);
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys here must match the ones onCreate reads when restoring.
		outState.putParcelableArrayList(KEY_CHECKED_CONTACT, checkedContacts);
		outState.putInt(KEY_CURRENT_TYPE, currentType);
		outState.putString(KEY_FILE_URL, fileUrl);
		outState.putInt(KEY_SOUND_LENGTH, soundLength);
	}
}
