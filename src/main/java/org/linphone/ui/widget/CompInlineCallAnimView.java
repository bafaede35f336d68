package org.linphone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtanex.quameeting.R;

/**
 * 来电界面的头像动画，即企业通讯录内呼的动画视图，使用InCallScreen调用的名称
 */
public class CompInlineCallAnimView extends com.obtanex.ui.company.CompInlineCallAnimView {

	public CompInlineCallAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageView getImageView() {
		return (ImageView) findViewById(R.id.imp_top);
	}
}
