/*
 * Final registration step: the user gives a nickname and an optional avatar, then submits the
 * registration. The phone number, password and verification code arrive as extras on a fresh
 * start; if any is empty, the activity throws. In onSaveInstanceState they are saved together with
 * the name, avatar path, code and dialog flag, and onCreate restores them. The avatar goes through
 * the camera (request 1) or a gallery pick (request 3), then the system crop (request 2), and the
 * cropped bitmap is written to a JPEG. login dismisses the dialogs, shows progress and calls
 * userManager.register. Registration broadcasts are received only between onStart and onStop.
 */
package com.obtanex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.ServiceBridge;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.ImageOptions;
import com.obtanex.util.Logger;
import com.obtanex.util.PhoneUtils;
import com.obtanex.util.SignHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegistActivity extends BaseActivity
{
	// 电话号
	String phoneNumber = "";
	// 密码
	private String password = "";
	/**
	 * 用户昵称
	 */
	EditText nameEdit;
	/**
	 * 验证号码
	 */
	EditText checkNoEdit;
	/**
	 * 验证号码对话框
	 */
	private Dialog checkNoDialog;
	private Dialog pendingDialog;
	/**
	 * 验证码
	 */
	String checkNumber;
	/**
	 * 登录帐号
	 */
	String userName = "";

	/**
	 * 用户头像地址
	 */
	String avatarPath = "";
	/**
	 * 是否已经启动了照相界面
	 */
	private boolean capturing = false;

	/**
	 * 裁剪图片质量
	 */
	private int cropQuality = 100;

	/**
	 * 保存的拍照图片
	 */
	private File photoFile;
	/**
	 * 账户数据对象
	 */
	UserManager userManager = null;
	/**
	 * 数据管理者
	 */
	private ServiceBridge coreService = null;

	/**
	 * 用于记忆对话框是否要显示
	 */
	boolean dialogShowing = false;

	private String deviceId = "";

	/**
	 * 验证码
	 */
	private String verifyCode = "";

	/**
	 * 头像
	 */
	private ImageView avatarView;
	/**
	 * 进度条对话框
	 */
	ProgressDialog progressDialog;
	/**
	 * 接收后台发过来的通知
	 */
	private BroadcastReceiver netReceiver = new RegistResultReceiver(this);
	private Handler handler = new Handler();
	/**
	 * 判断是否正在提交中
	 */
	boolean submitting = false;
	/**
	 * 注册提交按钮鼠标事件
	 */
	View.OnClickListener submitClickListener = new RegistClickListener(this);

	/**
	 * 短信数据库地址
	 */
	Uri smsUri = Uri.parse("content://sms");
	/**
	 * 短信数据库观察者
	 */
	private ContentObserver smsObserver = new SmsCodeObserver(this, new Handler());

	/**
	 * 注销短信数据库观察
	 */
	final void unregisterSmsObserver()
	{
		getContentResolver().unregisterContentObserver(smsObserver);
	}

	/**
	 * 显示提交验证码对话框
	 */
	private void showCheckNoDialog()
	{
		// Each call builds a new dialog that ignores taps outside it. Its submit button shares
		// submitClickListener with the main submit button. dialogShowing is set so that onResume
		// and the saved state can bring the dialog back.
		checkNoDialog = new Dialog(this, R.style.dialog);
		checkNoDialog.setContentView(R.layout.regist_checkno_dialog);
		checkNoDialog.setCanceledOnTouchOutside(false);
		checkNoEdit = (EditText) checkNoDialog.findViewById(R.id.dialog_editText);
		checkNoDialog.findViewById(R.id.dialog_submit).setOnClickListener(
				submitClickListener);
		checkNoDialog.setOnCancelListener(new RegistCancelListener(this));

		checkNoDialog.show();
		dialogShowing = true;
	}

	/**
	 * 使帐号通过核对
	 */

	final boolean login()
	{
		// Both pending dialogs are dismissed and cleared before a submit starts.
		if (checkNoDialog != null)
		{
			checkNoDialog.dismiss();
			checkNoDialog = null;
		}
		if (pendingDialog != null)
		{
			pendingDialog.dismiss();
			pendingDialog = null;
		}
		// A non-null progressDialog marks a registration in flight. A second call then does
		// nothing and still returns true.
		if (progressDialog == null)
		{
			progressDialog = DialogUtils.createProgressDialog(RegistActivity.this, getString(R.string.INFO_LOGINING));
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);

			// 处理登录逻辑
			loginNonce = CommonUtils.randomUuid();
			// Sends the phone, signed password, nickname, fixed value 2, nonce and code. On false,
			// the progress dialog is cancelled and cleared so a retry can run. On true, it stays
			// open and progressDialog stays set.
			boolean result = userManager.register(phoneNumber,
					SignHelper.sign(password), userName, 2,
					loginNonce, verifyCode);
			if (!result)
			{
				if (progressDialog.isShowing())
				{
					progressDialog.cancel();
				}
				progressDialog = null;
				Toast.makeText(RegistActivity.this, R.string.FAILURE_LOGIN_CHECK_INFO,
						Toast.LENGTH_SHORT).show();

			}

		}
		return true;
	}

	/**
	 * 打开照相机
	 * <p>
	 * 当SD卡存在或者SD卡可读写 的时候才能启动系统相机
	 */
	protected void openCamera()
	{
		// capturing blocks a second camera launch until onActivityResult case 1 clears it.
		if (capturing)
		{
			return;
		}
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
		{
			try
			{
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/DCIM/Camera");
				file.mkdirs();

				Date date = new Date(System.currentTimeMillis());
				// Names look like "IMG_" followed by year_month_day_hour_minute_second and ".jpg".
				// Two captures in the same second share a file name.
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"'IMG'_yyyy_MM_dd_HH_mm_ss");
				photoFile = new File(file, dateformat.format(date) + ".jpg");

				// 系统相机
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE, null);
				// 指定照片保存路径
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				// Request code 1: the result handler crops the saved photo at a 1:1 aspect to
				// 300x300.
				startActivityForResult(cameraIntent, 1);
				capturing = true;
			} catch (Exception ex)
			{
				Toast.makeText(this, "无法启动拍照", Toast.LENGTH_LONG).show();
			}
		} else
		{
			Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param path
	 *            图片地址
	 */
	protected void cropImage(String path, int outputX, int outputY,
			int widthLimit, int heightLimit, int cropQuality)
	{
		// outputX and outputY are used as the aspect ratio, and widthLimit and heightLimit as the
		// output size. With return-data set to true, the cropper returns the bitmap in the "data"
		// extra, handled as request 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", widthLimit);
		intent.putExtra("outputY", heightLimit);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		Bitmap cropBitmap = null;
		switch (requestCode)
		{
		case 1:
			if (resultCode == Activity.RESULT_OK && photoFile != null)
			{
				cropImage(photoFile.getAbsolutePath(), 1, 1, 300, 300, cropQuality);
			}
			// The flag is reset even on cancel, so the camera can be opened again.
			capturing = false;
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK)
			{
				if (data != null)
				{
					Bundle extras = data.getExtras();
					if (extras != null)
					{
						cropBitmap = extras.getParcelable("data");
					}
				}
				if (cropBitmap != null)
				{
					// If writing fails, cropPath stays "", so avatarPath becomes "" and no avatar
					// is shown.
					String cropPath = "";
					try
					{
						// _crop
						File cropFile = new File(
								Environment.getExternalStorageDirectory()
										+ "/一刻会议/_crop");
						cropFile.mkdirs();

						Date date = new Date(System.currentTimeMillis());
						SimpleDateFormat dateformat = new SimpleDateFormat(
								"'IMG'_yyyy_MM_dd_HH_mm_ss");
						cropFile = new File(cropFile, dateformat.format(date)
								+ "_crop.jpg");
						cropFile.createNewFile();

						// Written as JPEG at cropQuality (100); the stream is closed in finally
						// even if compress throws.
						FileOutputStream fos = new FileOutputStream(cropFile);
						try
						{
							cropBitmap.compress(Bitmap.CompressFormat.JPEG,
									cropQuality, fos);
							fos.flush();
						} finally
						{
							fos.close();
						}
						cropPath = cropFile.getAbsolutePath();
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					avatarPath = cropPath;
				}
			}
			// This also runs after a cancelled crop, redisplaying any earlier avatar.
			if (CommonUtils.isNotEmpty(avatarPath))
			{
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + avatarPath,
						avatarView,
						ImageOptions.createOptionsWithListener(R.drawable.regist_avatar_bg,
								ImageOptions.createMemoryCache(this, 15)));
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) // 选择本地图片得到返回
			{
				// _uri is null when no data intent came back.
				Uri _uri = data != null
						? (resultCode == Activity.RESULT_OK ? data.getData() : null)
						: null;
				String[] proj = { MediaStore.Images.Media.DATA };
				// Reads the file path from the DATA column. An empty cursor ends the case without
				// cropping.
				Cursor cursor = managedQuery(_uri, proj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (!cursor.moveToFirst())
				{
					break;
				}
				String selectPHOTOPath = cursor.getString(column_index);
				System.out.println(selectPHOTOPath);
				// 获取得到图片对象并进行裁切
				cropImage(selectPHOTOPath, 1, 1, 300, 300, cropQuality);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.regist);
		// A restored bundle wins over the intent. Keys must match onSaveInstanceState, including
		// the spelling "phonenubmer".
		if (savedInstanceState != null)
		{
			phoneNumber = savedInstanceState.getString("phonenubmer");
			password = savedInstanceState.getString("password");
			userName = savedInstanceState.getString("bundle_name");
			dialogShowing = savedInstanceState.getBoolean("bundle_is_show_dialog");
			checkNumber = savedInstanceState.getString("bundle_check_number");
			avatarPath = savedInstanceState.getString("bundle_avatar_url");
			verifyCode = savedInstanceState.getString("vcode");
		} else
		{
			Intent intent = getIntent();
			phoneNumber = intent.getStringExtra("phonenubmer");
			password = intent.getStringExtra("password");
			verifyCode = intent.getStringExtra("vcode");
			// A fresh start without a phone, password or code throws, so the screen needs all
			// three extras.
			if (CommonUtils.isEmpty(phoneNumber) || CommonUtils.isEmpty(password)
					|| CommonUtils.isEmpty(verifyCode))
				throw new RuntimeException("mobile or password is empty");
		}

		TextView txtNamePrompt = (TextView) findViewById(R.id.tv_name_prompt);
		txtNamePrompt.setText(Html.fromHtml(getString(R.string.regist_perfect_information_name_prompt)));
		TextView txtPhone = (TextView) findViewById(R.id.txt_phone);
		txtPhone.setText("你注册的手机号是" + phoneNumber);
		findViewById(R.id.regist_submit_button).setOnClickListener(submitClickListener);
		// 文本框
		nameEdit = (EditText) findViewById(R.id.regist_name_edittext);
		nameEdit.addTextChangedListener(new NameTextWatcher(this));

		// 加载头像
		avatarView = (ImageView) findViewById(R.id.regist_usericon_imageview);
		avatarView.setOnClickListener(avatarClickListener);

		// A restored avatar path is shown again right away.
		if (CommonUtils.isNotEmpty(avatarPath))
		{
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + avatarPath,
					avatarView,
					ImageOptions.createOptionsWithListener(R.drawable.regist_avatar_bg,
							ImageOptions.createMemoryCache(this, 15)));
		}

		nameEdit.setText(userName);

		// login depends on userManager, which is only set here at the end of onCreate.
		userManager = ((LingxiApplication) this.getApplication()).getUserManager();
		coreService = ((LingxiApplication) this.getApplication()).getCoreService();
		// deviceId is filled from PhoneUtils.getPhoneNumber.
		deviceId = PhoneUtils.getPhoneNumber(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obtanex.ui.BaseActivity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// The code dialog is re-created only when it should be showing and none exists, as after
		// recreation, where checkNoDialog starts null.
		if (dialogShowing)
		{
			Logger.info("onResume", "从新显示了dialog");
			if (checkNoDialog == null)
				showCheckNoDialog();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("phonenubmer", phoneNumber);
		outState.putString("password", password);
		outState.putString("bundle_name", userName);
		outState.putBoolean("bundle_is_show_dialog", dialogShowing);
		outState.putString("bundle_check_number", checkNumber);
		outState.putString("bundle_avatar_url", avatarPath);
		outState.putString("vcode", verifyCode);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		// Listens for the net broadcast at priority 10000 only while started; onStop unregisters
		// the same receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
		filter.setPriority(10000);
		registerReceiver(netReceiver, filter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		unregisterReceiver(netReceiver);
	}

	@Override
	protected void onDestroy()
	{
		// Dismissing the dialog before the activity is destroyed avoids leaking its window.
		if (checkNoDialog != null)
		{
			checkNoDialog.dismiss();
			checkNoDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 登录校验码
	 */
	String loginNonce = null;
	/**
	 * 头像点击事件
	 */
	View.OnClickListener avatarClickListener = new SendImageClickListener(this);

}
