/*
 * Lets the user write a new organisation topic or a reply to one, chosen by the "type" extra (0
 * new, 1 reply). onCreate reads the intent extras and wires the title bar's back and send actions
 * and the function buttons to listener objects built with this activity. It then builds an
 * emoticon grid from resource ids looked up by name and sets the title. Fields without private are
 * package-visible so those listeners can reach them. onActivityResult stores a picked image path
 * and shows a preview.
 */
package com.obtanex.ui.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.model.orgtopicinfo;
import com.obtanex.quameeting.DrawableRes;
import com.obtanex.quameeting.R;
import com.obtanex.quameeting.StringResourceIds;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapDecoder;
import com.obtanex.util.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgTopicAddActivity extends BaseActivity{
	private TitleBarRelativeLayout titleBar;
	private ImageView functionImage;
	private ImageView imageShow;
	LinearLayout buttonLayout;
	LinearLayout bqLayout;
	EditText contentEdit;
	private String topicId;
	orgtopicinfo topic;
	String imagePath;
	int type;
	int typeFrom;
	int extId;
	String orgId;
	UserManager userManager;
	private TopicManager topicManager;
	/**
	 * Twelve matching slots: index i holds the string and drawable id of emoticon bq_(i+1).
	 */
	int[] bqTextIds = new int[12];
	int[] bqImageIds = new int[12];
	
	/**
	 * Built by the field initializer before onCreate runs, and shared by every clickable view set
	 * up there.
	 */
	View.OnClickListener clickListener=new TopicAddClickListener(OrgTopicAddActivity.this);
	
	private void updateTitle(){
		// Type 0 gets a fixed title. Type 1 becomes the reply label, "-" and the author's name,
		// but only when the topic id is set, the topic is found and its user name is non-empty.
		// Any other type keeps the layout's title.
		if(type==0){
			titleBar.setTitle(R.string.org_send_main_topic);
		}else if(type==1){
			if(CommonUtils.isNotEmpty(topicId)){
				topic=topicManager.findTopic(topicId);
				if(topic != null){
					if(CommonUtils.isNotEmpty(topic.userName)){
						titleBar.setTitle(getString(R.string.photograph_reply)+"-"+topic.userName);
					}
				}
			}
		}
	}
	private void setupEmoticons(){
		GridView mGridView=(GridView) findViewById(R.id.bq_gridview);
		List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
		for(int i=0;i<bqImageIds.length;i++){
			try {
				// Reads static fields bq_1 to bq_12 by reflection and parses their values as int
				// ids. If a lookup fails, the exception is printed and the slot keeps its earlier
				// value, 0 on the first build.
				Field textField=StringResourceIds.class.getDeclaredField("bq_"+(i+1));
				Field imageField=DrawableRes.class.getDeclaredField("bq_"+(i+1));
				int textId =Integer.parseInt(textField.get(null).toString());
				int imageId =Integer.parseInt(imageField.get(null).toString());
				bqTextIds[i]=textId;
				bqImageIds[i]=imageId;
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
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("text", getString(bqTextIds[i]));
			map.put("image", bqImageIds[i]);//添加图像资源的ID  
			items.add(map);
		}
		// Binds the "text" key to R.id.text and the "image" key, an int drawable id, to
		// R.id.image.
		SimpleAdapter adapter=new SimpleAdapter(this, items, R.layout.bq_gridview_item, 
				new String[]{"text","image"}, new int[]{R.id.text,R.id.image});
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new EmoticonClickListener(OrgTopicAddActivity.this));
	}
	
	final void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Needs contentEdit's window token, so it works only after onCreate has found the edit
		// text.
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			case 16641:
				// The result intent may be null, so the extra is read only when one exists; with
				// no path, the earlier image and preview stay.
				String imagePath=intent != null ? intent.getStringExtra("image_path") : null;
				if(CommonUtils.isNotEmpty(imagePath)){
					this.imagePath=imagePath;
		            // Decodes only a small preview; the full path stays in the field.
		            Bitmap bitmap = BitmapDecoder.decodeFile(this.imagePath,38,38);
		            imageShow.setImageBitmap(bitmap);
		            imageShow.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_orgtopic_add);
		userManager=((LingxiApplication)this.getApplication()).getUserManager();
		topicManager=TopicManager.getInstance(this);
		type=getIntent().getIntExtra("type", 0);
		orgId=getIntent().getStringExtra("org");
		topicId=getIntent().getStringExtra("topic");
		titleBar=(TitleBarRelativeLayout) findViewById(R.id.title_layout);
		titleBar.setOnClickBackListener(new TopicAddBackListener(this));
		titleBar.setOnClickSetListener(new SendTopicListener(this));
		
		contentEdit=(EditText) findViewById(R.id.edittext);
		functionImage=(ImageView) findViewById(R.id.function_image);
		functionImage.setOnClickListener(this.clickListener);
		findViewById(R.id.function_bq).setOnClickListener(this.clickListener);
		imageShow=(ImageView) findViewById(R.id.image_show);
		imageShow.setOnClickListener(this.clickListener);
		buttonLayout=(LinearLayout) findViewById(R.id.button_layout);
		bqLayout=(LinearLayout) findViewById(R.id.bq_layout);
		findViewById(R.id.camcra_button).setOnClickListener(this.clickListener);
		findViewById(R.id.photo_button).setOnClickListener(this.clickListener);
		typeFrom=getIntent().getIntExtra("type_from",0);
		extId=getIntent().getIntExtra("ext_id", 0);
		// Both calls use views found above, so they must come after setContentView and the
		// lookups.
		this.setupEmoticons();
		this.updateTitle();
	}
}
