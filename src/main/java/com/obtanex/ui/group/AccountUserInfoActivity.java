/*
 * Shows one contact's details, taken from the OrgExtraInfo passed as "data_key", and offers
 * shortcuts to dial the contact, open a chat with them, or edit them. onCreate reads the extras,
 * then wires the views and binds the data only when that info is present. The more button opens a
 * popup with refresh, edit and delete rows. Edit opens CustomerActivity with request 1, and its
 * result updates accountInfo and savedCustomer before bindData runs again. The message shortcut
 * opens NewDialogActivity with a callback class and topic type chosen by the caller's type code.
 */
package com.obtanex.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.aduserinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.FadeInImageListener;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.customer.CustomerActivity;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.PhoneUtils;

/**
 * 用户详细信息页
 */
public class AccountUserInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private UserManager userManager;
	private TextView quaidText;
	private TextView mobileText;
	private TextView nameText;
	private TextView signText;
	private TextView emailText;
	private ImageView userIcon; // 用户头像

	/**
	 * Serves as the screen's current copy of the contact: onActivityResult overwrites its name,
	 * description, avatarUrl and createTime after an edit, and bindData reads it back.
	 */
	private OrgExtraInfo accountInfo;
	/** The customer as the edit form last saved it; the form opens with it again. */
	private aduserinfo savedCustomer;
	/**
	 * Comes from "dialog_user_key" and is forwarded unchanged to the chat screen; it stays null
	 * when the caller did not pass it.
	 */
	private DialogUserVo dialogUserVo;
	/**
	 * Comes from "dialog_user_type_key", defaulting to 0; openMessageDialog maps 1 to 4 to a
	 * callback class and topic type, and any other value adds neither.
	 */
	private int userType;

	// 更多操作
	private Button inviteButton; // 邀请加入会务
	private Button createCoopButton; // 创建协作组

	/**
	 * Built on the first showOperationPopup call and reused after that; until then it is null,
	 * which is why onClick checks it before dismissing.
	 */
	private PopupWindow operationPopup = null;
	/**
	 * Copies accountInfo into the views. Callers reuse OrgExtraInfo fields: AccountUsersActivity
	 * puts the contact's mobile in description, the signature in ownerName and the avatar URL in
	 * createTime. Keep both sides in step when changing a field.
	 */
	private void bindData(){
		quaidText.setText(accountInfo.id + "");
		mobileText.setText(accountInfo.description);
		nameText.setText(accountInfo.name);
		if (CommonUtils.isNotEmpty(accountInfo.ownerName))
			signText.setText(accountInfo.ownerName);
		emailText.setText(accountInfo.avatarUrl);
		// With no avatar URL nothing is loaded, so userIcon keeps whatever image the layout gives
		// it; imageLoader and displayOptions are inherited from BaseActivity.
		if(CommonUtils.isNotEmpty(accountInfo.createTime)){
			imageLoader.displayImage(accountInfo.createTime, userIcon, displayOptions, new FadeInImageListener());
		}
	}
	
	private void showOperationPopup(View parent){
		// The three rows are inflated once, and their clicks come back through this activity's
		// onClick.
		if(operationPopup == null){
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.user_operate_popupwindow, null , false);
			view.findViewById(R.id.flush_layout).setOnClickListener(this);
			view.findViewById(R.id.edit_layout).setOnClickListener(this);
			view.findViewById(R.id.delete_layout).setOnClickListener(this);
			// The fixed 235 by 125 pixel size, a focusable window, outside touches and a
			// background drawable together let a tap outside the popup close it.
			operationPopup = new PopupWindow(view, 235, 125, true);
			operationPopup.setAnimationStyle(android.R.style.Animation_Dialog);
			operationPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.pw_up_bg));
			operationPopup.setOutsideTouchable(true);
		}
		
		// The popup is placed just under the button in absolute screen coordinates; for example, a
		// button at (600, 40) that is 50 high puts the popup's corner at (600, 90).
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] + parent.getHeight();
		operationPopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.NO_GRAVITY, x, y);
	}
	
	private void initViews(){
  		quaidText = (TextView) findViewById(R.id.quaid_content);
		mobileText = (TextView) findViewById(R.id.mobile_content);
		nameText = (TextView) findViewById(R.id.name_content);
		signText = (TextView) findViewById(R.id.sign_content);
		emailText = (TextView) findViewById(R.id.email_content);
		userIcon = (ImageView) findViewById(R.id.user_icon); // 用户头像
		
		findViewById(R.id.back).setOnClickListener(this);
		
		Button funButton = (Button) findViewById(R.id.fun_btn);
		funButton.setOnClickListener(this);
		
		findViewById(R.id.fun_bar_phone_layout).setOnClickListener(this);
		findViewById(R.id.fun_bar_msg_layout).setOnClickListener(this);
		findViewById(R.id.fun_bar_tran_layout).setOnClickListener(this);
		
		inviteButton = (Button) findViewById(R.id.invite_btn); // 邀请加入会务
		inviteButton.setOnClickListener(this);
		inviteButton.setVisibility(View.GONE);
		
		createCoopButton = (Button) findViewById(R.id.create_coop_btn); // 创建协作组
		createCoopButton.setOnClickListener(this);
	}
	
	private void openMessageDialog(){
		// Without contact data nothing happens.
		if (accountInfo != null) {
			Intent intent = new Intent(AccountUserInfoActivity.this, NewDialogActivity.class);
			intent.putExtra("style", 0);
			// 1 gives UserDeleteCallback with topic 2, 2 gives ContactResetCallback with topic 3,
			// 3 gives ContactUpdateCallback with topic 3, and 4 gives UserDialogCallback with
			// topic 5. AccountUsersActivity passes 3.
			switch (userType) {
			case 1:
				intent.putExtra("operation_class_name", UserDeleteCallback.class.getName());
				intent.putExtra("topic_type", 2);
				break;
				
			case 2:
				intent.putExtra("operation_class_name", ContactResetCallback.class.getName());
				intent.putExtra("topic_type", 3);
				break;

			case 3:
				intent.putExtra("operation_class_name", ContactUpdateCallback.class.getName());
				intent.putExtra("topic_type", 3);
				break;

			case 4:
				intent.putExtra("operation_class_name",UserDialogCallback.class.getName());
				intent.putExtra("topic_type", 5);
				break;

			default:
				break;
			}
			intent.putExtra("dialog_user_vo", dialogUserVo);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.fun_btn:
			showOperationPopup(v);
			break;
			
		// Refresh only closes the popup.
		case R.id.flush_layout:
			if(operationPopup != null) operationPopup.dismiss();
			break;
			
		case R.id.edit_layout:
			if(operationPopup != null) operationPopup.dismiss();
			Intent intent = new Intent(this , CustomerActivity.class);
			intent.putExtra("customer_id" , accountInfo).putExtra("customer", savedCustomer);
			// the customer's account (license) and company, as the account's member list passed them
			intent.putExtra("comp_id", getIntent().getIntExtra("comp_id", 0)).putExtra("lic_id", getIntent().getIntExtra("lic_id", 0));
			// Request code 1 must match the check in onActivityResult, or the saved edit is never
			// shown.
			startActivityForResult(intent, 1);
			break;
			
		case R.id.delete_layout:
			if(operationPopup != null) operationPopup.dismiss();
			Toast.makeText(this, "客户资料暂不允许删除！", Toast.LENGTH_SHORT).show();
			break;
		
		/**快捷方式*/
		case R.id.fun_bar_phone_layout:
			// A missing or empty mobile shows a toast instead of dialing.
			if(accountInfo != null && CommonUtils.isNotEmpty(accountInfo.description)){
				PhoneUtils.dialNumber(this , accountInfo.description);
			}else{
				Toast.makeText(this, R.string.INFO_MOBILE_EMPTY, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.fun_bar_msg_layout:
			openMessageDialog();
			break;
			
		default:
			break;
		}
	}
	
	
	/** The edit form's save (request 1): its name, mobile, email and new picture are shown, and the whole customer kept for the next edit. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit, or a result with no data, leaves the screen as it was.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			savedCustomer = (aduserinfo) data.getSerializableExtra("customer");
			accountInfo.name = data.getStringExtra("userName");
			accountInfo.description = data.getStringExtra("mobile");
			// savedCustomer is read straight away, so a successful result is expected to carry the
			// "customer" extra.
			accountInfo.avatarUrl = savedCustomer.email;
			// a newly picked picture (its local path) is shown, and the next edit opens with it
			if (data.getStringExtra("pic") != null)
				accountInfo.createTime = "file://" + (savedCustomer.headPic = data.getStringExtra("pic"));
			bindData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_info);
		userManager = ((LingxiApplication)getApplication()).getUserManager();
		
		// Without "data_key" the views are neither wired nor filled, and the layout shows with no
		// listeners attached.
		accountInfo = (OrgExtraInfo) getIntent().getSerializableExtra("data_key");
		dialogUserVo = getIntent().getParcelableExtra("dialog_user_key");
		userType = getIntent().getIntExtra("dialog_user_type_key", 0);
		if(accountInfo != null){
			initViews();
			bindData();
		}
	}
}
