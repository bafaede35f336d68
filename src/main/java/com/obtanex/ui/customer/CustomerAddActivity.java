/*
 * Hosts a web page from the "url" extra with JavaScript on and a JsBridge exposed as "android";
 * AddPageWebViewClient toggles the loading note and hands tel: links to call. Picture handling
 * runs in steps: a result for request 1 is turned into a file path and sent to the cropper as
 * request 2, the returned bitmap is saved as a JPEG, and its path is uploaded through userManager.
 * The upload outcome arrives as a broadcast that UploadResultReceiver handles only while the
 * activity is started, and it passes the uploaded URL into the page.
 */
package com.obtanex.ui.customer;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DefaultWebChromeClient;
import com.obtanex.util.DialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomerAddActivity extends BaseActivity implements View.OnClickListener {
	WebView webView;
	View noteInfoLayout;
	private String croppedPath;
	private UserManager userManager;

	/**
	 * The dialog is kept in a field because UploadResultReceiver dismisses it when the result
	 * arrives; an empty path starts nothing.
	 */
	private void uploadImage() {
		if (!CommonUtils.isEmpty(croppedPath)) {
			progressDialog = DialogUtils.createProgressDialog(this, getString(R.string.photograph_add)
					+ "," + getString(R.string.INFO_LOGINING));
			progressDialog.show();

			// the result arrives as a broadcast with id 32
			userManager.uploadAddressBook(croppedPath, userManager.getUserId(), 0, 1,
					32);
		}
	}
	

	/**
	 * The cropper is asked to return the bitmap itself ("return-data") rather than a file, and its
	 * result comes back to onActivityResult as request 2.
	 */
	protected void cropImage(String filePath, int aspectX, int aspectY, int outputX, int outputY, int outputQuality) {
		Intent intent = new Intent("com.android.camera.action.CROP");  
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");  
		intent.putExtra("crop", "true");  
		intent.putExtra("aspectX", aspectX);  
		intent.putExtra("aspectY", aspectY);  
		intent.putExtra("outputX", outputX);  
		intent.putExtra("outputY", outputY);  
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * An ACTION_VIEW intent on a tel: URI opens the dialer with the number.
	 */
	public void call(String telUrl){
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse(telUrl));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
		// Request 1 turns the returned content URI into a file path through the MediaStore DATA
		// column; no data, no cursor (index -1), a missing column or an empty cursor ends without
		// cropping.
		switch (requestCode) {
	    case 1: 
	        if(resultCode == RESULT_OK){
	        	Uri uri = null;
				if (imageReturnedIntent != null && resultCode == RESULT_OK)  
					uri = imageReturnedIntent.getData();
				
				Cursor cursor = uri == null ? null : managedQuery(uri,  
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				int column_index = cursor == null ? -1 : cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index < 0 || !cursor.moveToFirst())
					break;
				String filename = cursor.getString(column_index);
				System.out.println(filename);
				if (filename != null)
					cropImage(filename, 1, 1, 300, 300, 100);
	        }
	        break;
	        
	    case 2:
	    	if (resultCode == RESULT_OK) {
				Bitmap result = null;

				if(imageReturnedIntent != null) {
					Bundle extras = imageReturnedIntent.getExtras();
					if (extras != null)
						result = extras.getParcelable("data");
				}
				// The bitmap is saved under external storage in a "_crop" folder, with a name of
				// the form IMG_yyyy_MM_dd_HH_mm_ss_crop.jpg.
				if (result != null) {
					String path = "";
					try{
						File cropRootFile = new File(Environment.getExternalStorageDirectory() + "/一刻会议/_crop");
						cropRootFile.mkdirs();

						// 根据当前时间生成文件名
						Date date = new Date(System.currentTimeMillis());

						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"'IMG'_yyyy_MM_dd_HH_mm_ss");
						File cropImageFile = new File(cropRootFile, dateFormat
								.format(date) + "_crop" + ".jpg");
						cropImageFile.createNewFile();

						FileOutputStream ostream = new FileOutputStream(
								cropImageFile);
						
						try {
							result.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
							ostream.flush();
						} finally {
							ostream.close();
						}
						path = cropImageFile.getAbsolutePath();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If saving throws, path stays "" and the upload check below skips the upload.
					croppedPath = path;
				}
			}

	    	if (resultCode == RESULT_OK && CommonUtils.isNotEmpty(croppedPath))
	    		uploadImage();
	        break;
    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Reloads the page currently shown, which also re-runs the loading toggle in
		// AddPageWebViewClient.
		case R.id.update_btn:
			webView.reload();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);

		userManager = ((LingxiApplication) getApplication())
				.getUserManager();
		
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.my_cust_list);
		String url = getIntent().getStringExtra("url");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.update_btn).setOnClickListener(this);
		noteInfoLayout = findViewById(R.id.note_info_layout);

		webView = (WebView) findViewById(R.id.web_view);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new DefaultWebChromeClient());
		webView.setWebViewClient(new AddPageWebViewClient(this));

		// Page scripts reach the bridge object as window.android.
		webView.addJavascriptInterface(new JsBridge(this), "android");
		webView.loadUrl(url);
	}

	/**
	 * Back steps through page history before closing. Other keys go to the base handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		// The receiver is registered only between onStart and onStop, so upload results broadcast
		// while the activity is stopped are not seen; register and unregister must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
		registerReceiver(uploadReceiver, filter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(uploadReceiver);
		super.onStop();
	}
	
	/**
	 * Set by uploadImage and cleared by UploadResultReceiver once the upload result arrives.
	 */
	ProgressDialog progressDialog;

	private BroadcastReceiver uploadReceiver = new UploadResultReceiver(this);

	
}
