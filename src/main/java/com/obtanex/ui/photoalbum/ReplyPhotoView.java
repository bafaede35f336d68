/*
 * Compose view for replying to a photo, made of an edit text, an emoticon grid, camera and gallery
 * buttons, and a thumbnail of the picked image. ReplyToolbarClickListener handles toolbar taps,
 * EmoticonItemClickListener handles emoticon taps, and SendReplyTask does the sending; all three
 * read and write this view's package-private fields. Before a send, callers set the target and
 * type with setReplyData, the album with setAlbumid, and any picked image with setImageFile.
 */
package com.obtanex.ui.photoalbum;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.DrawableRes;
import com.obtanex.quameeting.R;
import com.obtanex.quameeting.StringResourceIds;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyPhotoView extends RelativeLayout {
	//inside variables
	Context context;
	UserManager service;
	/**
	 * Album id sent along with a type 0 reply; it is set through setAlbumid.
	 */
	int albumId;
	FeedItemInfo replyTarget;
	
	//UI components
	private TextView titleView;
	EditText editText;
	LinearLayout buttonLayout;
	LinearLayout emoticonLayout;
	private ImageView functionImage;
	private ImageView imageShow;
	
	//emoticon text and image resource ids
	int[] textIds = new int[12];
	/**
	 * Resource ids of the 12 emoticons, filled by loadEmoticons. Index i holds the ids of emoticon
	 * bq_(i+1).
	 */
	int[] imageIds = new int[12];
	
	/**
	 * Path of the picked image; null or empty means no image is attached. SendReplyTask resets it
	 * to empty after a successful send.
	 */
	String imagePath;
	
	/**
	 * Type 0 posts a reply to replyTarget and lets back and a successful send close the activity.
	 * Type 1 only changes the title here.
	 */
	int replyType;
	View.OnClickListener clickListener = new ReplyToolbarClickListener(this);
	
	public ReplyPhotoView(Context context) {
		super(context);
		this.context = context;		
		service = ((LingxiApplication) ((Activity) context).getApplication()).getUserManager();
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.main_issuance, this);
		
		titleView = (TextView) findViewById(R.id.title);
		
		editText = (EditText) findViewById(R.id.edittext);
		findViewById(R.id.back).setOnClickListener(clickListener);
		findViewById(R.id.submit_image).setOnClickListener(clickListener);
		
		functionImage = (ImageView) findViewById(R.id.function_image);
		functionImage.setOnClickListener(clickListener);
		findViewById(R.id.function_bq).setOnClickListener(clickListener);
		
		imageShow = (ImageView) findViewById(R.id.image_show);
		imageShow.setOnClickListener(clickListener);
		
		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
		emoticonLayout = (LinearLayout) findViewById(R.id.bq_layout);
		
		findViewById(R.id.camcra_button).setOnClickListener(clickListener);
		findViewById(R.id.photo_button).setOnClickListener(clickListener);
		
		loadEmoticons();
	}

	/**
	 * animated emotion special dealing:
	 * according to naming convention of drawable, each res-id can be get from
	 * R.drawable.xx, xx = bq_x, x: 1 to 12;
	 */
	private void loadEmoticons() {
		// The grid built below gets one cell per emoticon.
		GridView bqgridview = (GridView) findViewById(R.id.bq_gridview);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < imageIds.length; i++) {
			try {
				// Each emoticon's string and drawable ids are found by reflection on the static
				// fields named bq_1 to bq_12.
				Field text_field = StringResourceIds.class.getDeclaredField("bq_" + (i+1));
				Field image_field = DrawableRes.class.getDeclaredField("bq_" + (i+1));
				int textResId = Integer.parseInt(text_field.get(null).toString());
				int imageResId = Integer.parseInt(image_field.get(null).toString());
				textIds[i] = textResId;
				imageIds[i] = imageResId;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			
			// Each cell maps "text" to the label string and "image" to the drawable id, which the
			// SimpleAdapter binds to the cell's text and image views.
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("text", context.getString(textIds[i]));
			map.put("image", imageIds[i]);
			data.add(map);
		}
		
		bqgridview.setAdapter(new SimpleAdapter(context, data, R.layout.bq_gridview_item, 
				new String[]{"text","image"}, new int[]{R.id.text, R.id.image}));
		
		bqgridview.setOnItemClickListener(new EmoticonItemClickListener(this));
	}
	
	final void hideKeyboard() {
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard through the edit text's window token.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	public void setReplyData(FeedItemInfo item, int type) {
		replyTarget = item;
		replyType = type;
		
		// Type 1 uses the journal_create title. Otherwise the title is the reply string, a dash
		// and the target creator's name, as in "<reply>-<name>", or empty when there is no target
		// or creator.
		if (replyType == 1) {
			titleView.setText(R.string.journal_create);
		} else if (replyTarget != null && replyTarget.creator != null) {
			titleView.setText(context.getString(R.string.photograph_reply) + "-" + replyTarget.creator.creatorName);
		} else {
			titleView.setText("");
		}
	}

	public int getAlbumid() {
		return albumId;
	}

	public void setAlbumid(int albumid) {
		this.albumId = albumid;
	}

	public void setImageFile(String filePath) {
		imagePath = filePath;
		
		// The preview is decoded at 38 by 38 and then shown. The full path is kept for sending and
		// for opening in an image viewer.
		Bitmap bitmap = BitmapDecoder.decodeFile(imagePath, 38, 38);
		imageShow.setImageBitmap(bitmap);
		imageShow.setVisibility(View.VISIBLE);
	}
}
