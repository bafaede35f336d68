/*
 * Gets an image for the caller from the camera or the gallery, chosen by the "method" extra,
 * optionally passing it through the system crop activity. The chosen image is downscaled by
 * saveBitmapToFile into a timestamped JPEG under the _crop folder, and its path is returned in the
 * "image_path" extra. onActivityResult routes each request code to the next step: a photo or
 * gallery pick goes to cropping or straight to saving, and a crop result is written out and then
 * saved again. The static cameraBusy flag is shared by all instances, so a second camera launch is
 * ignored until a result clears it.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetImageFileActivity extends BaseActivity {

	/** method value */
	private static final int METHOD_TAKE_PHOTO = 1;
	private static final int METHOD_IMAGE_FILE = 2;

	/** request code */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_IMAGE_CROP = 2;
	private static final int REQUEST_GET_IMAGE_FILE = 3;

	/** camera busy symbol */
	private static boolean cameraBusy = false;

	/**
	 * 0 by default; dispatch then starts nothing and the activity stays open.
	 */
	private int pickMethod = 0;
	private boolean cropEnabled = false;
	private File cameraFile;
	private String imagePath;
	
	
	/**
	 * Used only for the first write of a cropped bitmap; saveBitmapToFile always writes at 100.
	 */
	private int jpegQuality=100;

	private void dispatch() {
		switch (pickMethod) {
		case METHOD_TAKE_PHOTO:
			takePhoto();
			break;
		case METHOD_IMAGE_FILE:
			pickFromGallery();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for a 1:1 crop at 150×150; return-data makes the crop activity send the bitmap back in
	 * the "data" extra rather than writing a file.
	 */
	private void cropImage(String path) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		// 裁剪比例 1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_IMAGE_CROP);
	}
	
	/**
	 * Decodes twice: first for bounds only, then with inSampleSize set to width / 800, truncated
	 * and at least 1. Example: 3264 px wide gives 4, about 816 px; 700 px gives 0, which is raised
	 * to 1. Returns null if the file cannot be decoded, as with an empty path, or if the write
	 * fails.
	 */
	private String saveBitmapToFile(String path){
		String croppedImgPath = null;
		
		BitmapFactory.Options opts=new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap decodedImage = BitmapFactory.decodeFile(path, opts);
		
		opts.inJustDecodeBounds = false;
		int sampleSize = (int) (opts.outWidth / (float) 800);
		opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
		decodedImage = BitmapFactory
				.decodeFile(path, opts);

		
		if (decodedImage != null) {
			Logger.info("UserIconUtils", "w:" + decodedImage.getWidth() + "; h:" + decodedImage.getHeight());
			
			try {
				File dir = new File(Environment.getExternalStorageDirectory() + "/一刻会议/_crop");
				dir.mkdirs();
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
				// File names have one-second resolution, so two saves within the same second share
				// a file name.
				File file = new File(dir + "", dateFormat.format(date) + "_crop" + ".jpg");
				file.createNewFile();
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				try {
					decodedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					fileOutputStream.flush();
				} finally {
					fileOutputStream.close();
				}
				croppedImgPath = file.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
				croppedImgPath = null;
			}
		}
		return croppedImgPath;
		
	}

	/**
	 * Always reports RESULT_OK; image_path is null when nothing was saved, so the caller must
	 * check it.
	 */
	private void finishWithResult() {
		Bundle conData = new Bundle();
		conData.putString("image_path", imagePath);

		Intent intent = new Intent();
		intent.putExtras(conData);
		setResult(RESULT_OK, intent);
		finish();

	}

	private void takePhoto() {
		// 防止重复启动拍照
		if (GetImageFileActivity.cameraBusy) {
			return;
		}

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
				dir.mkdirs();
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
				// EXTRA_OUTPUT makes the camera write the full photo to this file; cameraFile is
				// kept for the result step.
				cameraFile = new File(dir + "", dateFormat.format(date) + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
				// 指定照片存储地址
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
				startActivityForResult(intent, REQUEST_TAKE_PHOTO);
				// Set only once the camera activity has been started.
				GetImageFileActivity.cameraBusy = true;
			} catch (Exception ex) {
				Toast.makeText(this, "无法启动拍照", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
		}
	}

	
	private void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "请选择上传的图片"), REQUEST_GET_IMAGE_FILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, including a cancel, still ends with RESULT_OK and the current
		// imagePath, which is usually null.
		if(resultCode != RESULT_OK){  
			GetImageFileActivity.cameraBusy = false;
			finishWithResult();
			return;
        }  
		Bundle extras = null;
		Bitmap decodedImage = null;

		switch (requestCode) {
		case REQUEST_TAKE_PHOTO:
			if (resultCode == RESULT_OK && cameraFile != null) {
				String camFilePath = cameraFile.getAbsolutePath();
				if (cropEnabled) {
					cropImage(camFilePath);
				} else {
					imagePath=saveBitmapToFile(camFilePath);
					
					if (CommonUtils.isEmpty(imagePath)){
						Toast.makeText(this, R.string.INFO_IMAGE_UNUSED, Toast.LENGTH_SHORT)
						.show(); 
					}
					finishWithResult();
				}
			}
			// Cleared after every photo result, even when a crop has just been started.
			GetImageFileActivity.cameraBusy = false;
			break;
		case REQUEST_IMAGE_CROP:
		
			if (resultCode == RESULT_OK) {
				if (data != null) {
					extras = data.getExtras();
					if (extras != null) {
				decodedImage = (Bitmap) extras.getParcelable("data");
					}
				}
				// The returned bitmap is written at jpegQuality, then re-read and saved again
				// through saveBitmapToFile, which produces a second file. If the first write
				// fails, the empty path makes imagePath null.
				if (decodedImage != null) {
					String croppedImgPath = "";
					try {
						File dir = new File(Environment.getExternalStorageDirectory() + "/一刻会议/_crop");
						dir.mkdirs();
						Date date = new Date(System.currentTimeMillis());
						SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
						File file = new File(dir + "", dateFormat.format(date) + "_crop" + ".jpg");
						file.createNewFile();
						FileOutputStream fileOutputStream = new FileOutputStream(file);
						decodedImage.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fileOutputStream);
						fileOutputStream.flush();
						fileOutputStream.close();
						croppedImgPath = file.getAbsolutePath();
					} catch (Exception e) {
						e.printStackTrace();
				}
					imagePath=saveBitmapToFile(croppedImgPath);
			}
			}
			// Finishes even without a bitmap, returning whatever imagePath already held.
			finishWithResult();
			break;
		case REQUEST_GET_IMAGE_FILE:

		Uri uri = null;
		if (data != null && resultCode == RESULT_OK) {
			uri = data.getData();
		}

		if (uri != null) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Resolves the picked URI to a file path through the MediaStore DATA column.
			Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
			// A missing cursor here, or an empty one below, finishes without setResult, so the
			// caller gets RESULT_CANCELED.
			if (cursor == null) {
				Toast.makeText(this, R.string.INFO_IMAGE_UNUSED, Toast.LENGTH_SHORT).show();
				this.finish();
				return;
			}

			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (!cursor.moveToFirst()) {
				Toast.makeText(this, R.string.INFO_IMAGE_UNUSED, Toast.LENGTH_SHORT).show();
				this.finish();
				return;
			}

				String picturePath = cursor.getString(columnIndex);
			System.out.println(picturePath);
			if (cropEnabled) {
				cropImage(picturePath);
			} else {
				imagePath=saveBitmapToFile(picturePath);
				
				if (CommonUtils.isEmpty(imagePath)){
					Toast.makeText(this, R.string.INFO_IMAGE_UNUSED, Toast.LENGTH_SHORT)
					.show(); 
				}
				finishWithResult();
			}
			}
			break;
		default:
			break;
		}
		// Not reached on the early returns above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		pickMethod = intent.getIntExtra("method", 0);
		cropEnabled = intent.getBooleanExtra("crop", false);

		this.dispatch();
	}

}
