/*
 * Handles clicks on the topic detail screen: back finishes it, the image opens in an external
 * viewer when imagePath is set, and both huifu views open OrgTopicAddActivity to write a reply.
 */
package com.obtanex.ui.group;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

import java.io.File;

final class TopicDetailClickListener implements View.OnClickListener {

	final OrgTopicDetailActivity activity;
	
	TopicDetailClickListener(OrgTopicDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				activity.finish();
				break;
				
			case R.id.image://点击查看图片
				if(CommonUtils.isNotEmpty(activity.imagePath)){
					//查看图片
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(activity.imagePath)), "image/*");
					activity.startActivity(intent);
				}
				break;
				
			case R.id.huifu_layout:
			case R.id.huifu_edittext: {
				Intent intent = new Intent(activity, OrgTopicAddActivity.class);
				// All of this screen's extras are copied before type 1 and the topic id are set,
				// and this requires activity.topic to be non-null.
				intent.putExtras(activity.getIntent().getExtras());
				intent.putExtra("type", 1);
				intent.putExtra("topic", activity.topic.id);
				activity.startActivity(intent);
				break;
			}
		}
	}

}
