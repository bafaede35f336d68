/*
 * Shows a form for adding or editing one customer. onCreate builds the record from the intent
 * extras, initViews binds the widgets and sets today as the picker default, and fillForm then
 * copies the record into the fields. Submit checks the mobile number, writes the fields back into
 * the same record and starts SubmitTask, which reads the record, image path and ids from this
 * activity. The picture chooser and the date picker write their results into imagePath and into
 * year, month and day.
 */
package com.obtanex.ui.customer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.UrlRoundImageView;
import com.obtanex.dal.model.aduserinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.group.OrgExtraInfo;
import com.obtanex.util.CommonUtils;

import java.util.Calendar;

public class CustomerActivity extends BaseActivity implements View.OnClickListener{

	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateListener(this);
	/**
	 * Birthday being edited; month is zero-based as in Calendar, so January is 0, and a year of 0
	 * or less leaves the birthday text untouched.
	 */
	int year;
	int month;
	int day;

	private void fillForm(){
		if (userInfo != null){
			nameInput.setText(userInfo.name);
			
			if (userInfo.gender == 2)
				((RadioButton)genderGroup.findViewById(R.id.female)).setChecked(true);
			else if(userInfo.gender == 1)
				((RadioButton)genderGroup.findViewById(R.id.male)).setChecked(true);
			
			// A stored birthday replaces the default date from initViews, so this must run after it. A stored year
			// of 0 leaves the birthday field blank.
			if (userInfo.bornYear > 0) {
				year = userInfo.bornYear;
				month = userInfo.bornMonth;
				day = userInfo.bornDay;
				updateBirthdayText();
			}
			
			mobileInput.setText(userInfo.mobileNo);

			emailInput.setText(userInfo.email);
			
			detailInput.setText(userInfo.detail);
			
			if (CommonUtils.isNotEmpty(userInfo.headPic))
				userIcon.setUrl(userInfo.headPic);
		}
	}
	
	private EditText nameInput;
	private RadioGroup genderGroup;
	private EditText birthdayInput;
	private EditText mobileInput;
	private EditText emailInput;
	private EditText detailInput;
	private UrlRoundImageView userIcon;
	
	/**
	 * The title depends on userInfo, so this must run after onCreate has set it.
	 */
	private void initViews(){
		TextView titleView = (TextView) findViewById(R.id.title);
		
		if (userInfo != null)
			titleView.setText(R.string.edit_cust_info);
		else 
			titleView.setText(R.string.add_cust_info);

		findViewById(R.id.back).setOnClickListener(this);
		
		birthdayInput = (EditText) findViewById(R.id.birthday_content);
		birthdayInput.setOnClickListener(this);
		
		// Today's date is only the picker's starting point; it is not shown in the birthday field,
		// so submit does not send it.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		
		nameInput = (EditText) findViewById(R.id.name_content);
		genderGroup = (RadioGroup) findViewById(R.id.gender_radio);
		mobileInput = (EditText) findViewById(R.id.mobile_content);
		emailInput = (EditText) findViewById(R.id.email_content);
		detailInput = (EditText) findViewById(R.id.detail_content);
		userIcon = (UrlRoundImageView) findViewById(R.id.user_icon);
		userIcon.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * These fields are package-private because SubmitTask reads them; imagePath is set only by a
	 * successful picture result, and compId and licId default to 0 when the intent lacks them.
	 */
	Button submitButton;
	String imagePath;
	int compId;
	int licId;
	aduserinfo userInfo;
	/**
	 * Item order matters: ImageSourceListener treats index 0 as the camera choice and any other
	 * index as the file choice.
	 */
	private void showImageChooser(){
		String[] itemArray = new String[2];	
		itemArray[0] = getString(R.string.fromCamera);
		itemArray[1] = getString(R.string.fromFile);
		new AlertDialog.Builder(this).setTitle(R.string.select_img)
		.setItems(itemArray, 
				new ImageSourceListener(this))
		.show();
	}
	/**
	 * Builds year-MM-DD, adding 1 to the zero-based month and padding to two digits; year 1990,
	 * month 0, day 5 gives "1990-01-05".
	 */
	final void updateBirthdayText() {
		if (year > 0){
			String text = year + "-"
					+ (((month+1) < 10) ? ("0" + (month+1)) : (month+1)) + "-"
					+ ((day < 10) ? ("0" + day) : day);
			
			birthdayInput.setText(text);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one ImageSourceListener uses for both sources; a missing or empty
		// "image_path" keeps the current picture and imagePath.
		if (data != null){
			switch (requestCode) {
			case 1:
				String url = data.getStringExtra("image_path");
				if(CommonUtils.isNotEmpty(url)){
					imagePath = url;
					userIcon.setUrl(url);
					userIcon.postInvalidate();
				}
				
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer);
		// SubmitTask reads adbookApi from userManager, so this must be set before any
		// submit.
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		compId = getIntent().getIntExtra("comp_id", 0);
		licId = getIntent().getIntExtra("lic_id", 0);
		// The edit screen passes the customer's OrgExtraInfo (AccountUserInfoActivity's fields: mobile in
		// description, email in avatarUrl, picture in createTime), and the customer as this form last saved it, if it did.
		OrgExtraInfo customer = (OrgExtraInfo) getIntent().getSerializableExtra("customer_id");
		userInfo = (aduserinfo) getIntent().getSerializableExtra("customer");
		if (userInfo == null && customer != null) {
			userInfo = new aduserinfo();
			userInfo.id = customer.id;
			userInfo.name = customer.name;
			userInfo.mobileNo = customer.description;
			userInfo.email = customer.avatarUrl;
			userInfo.headPic = customer.createTime;
		}
		initViews();
		fillForm();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		// Id 1 matches showDialog(1) from the birthday field, and the picker opens on the current
		// year, month and day; any other id yields null.
		if (id == 1){
			result = new DatePickerDialog(this, dateSetListener, year, month, day);
			Dialog pDialog = (Dialog) result;
			pDialog.setTitle(R.string.born_date);
		}
		return result;
	}

	UserManager userManager;

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.submit_btn:
			// An invalid mobile number stops the submit before any field of userInfo is changed.
			if(!CommonUtils.isMobile11(mobileInput.getText()
					.toString())) {
				Toast.makeText(this, R.string.INFO_REGIST_CHECK_MOBILE, Toast.LENGTH_LONG).show();
				break; 
			}
			if (userInfo == null)
				userInfo = new aduserinfo();
			
			String mobile =  mobileInput.getText().toString();
			userInfo.mobileNo = mobile;
			
			String userName = nameInput.getText().toString();
			if (CommonUtils.isNotEmpty(userName))
				userInfo.name = userName;
			else
				userInfo.name = mobile;
			
			// With no gender checked the record keeps its previous gender value.
			if (genderGroup.getCheckedRadioButtonId() == R.id.male)
				userInfo.gender = 1;
			else if (genderGroup.getCheckedRadioButtonId() == R.id.female)
				userInfo.gender = 2;

			userInfo.email = emailInput.getText().toString();
			// The birthday goes out only when one is shown (stored or picked), not the picker's default of today.
			if (birthdayInput.length() > 0) {
				userInfo.bornYear = year;
				userInfo.bornMonth = month;
				userInfo.bornDay = day;
			}

			String detail = detailInput.getText().toString();
			// An empty detail keeps the record's previous detail instead of clearing it.
			if (CommonUtils.isNotEmpty(detail))
				userInfo.detail = detail;
			
			// Stays disabled until SubmitTask.handleResult re-enables it, so a second tap cannot
			// start a second save.
			submitButton.setEnabled(false);
			new SubmitTask(this).execute();
			break;
			
		case R.id.user_icon:
			showImageChooser();
			break;
			
		case R.id.birthday_content:
			showDialog(1);
			break;
		}
	}
}
