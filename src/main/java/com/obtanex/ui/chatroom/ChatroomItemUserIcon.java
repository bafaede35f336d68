/*
 * A RelativeLayout that inflates a user icon and a name label into itself, and shows the image
 * either from a drawable resource or from a URI loaded through the shared ImageLoader.
 */
package com.obtanex.ui.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ChatroomItemUserIcon extends RelativeLayout {
	private Context context;
	
	private ImageView icon;
	private TextView nameView;
	
	private static DisplayImageOptions displayOptions;

	/**
	 * Only the two-argument constructor is defined, so the view is built from XML layouts. It
	 * inflates its children right away, so the setters work as soon as it is constructed.
	 */
	public ChatroomItemUserIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children to this view, which is
		// why the findViewById calls after it can find them.
		inflater.inflate(R.layout.chatroom_item_user_icon_layout, this);
		icon = (ImageView) findViewById(R.id.user_icon);
		nameView = (TextView) findViewById(R.id.user_name);
	}
	
	public void setImage(int resourceId) {
		icon.setImageResource(resourceId);
	}
	
	/**
	 * The resource overload sets the image directly. This one passes the URI, the icon and
	 * displayOptions to com.nostra13.universalimageloader.core.ImageLoader.getInstance().
	 */
	public void setImage(String imageUri) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUri, icon, displayOptions);
	}
	
	public void setName(String name) {
		nameView.setText(name);
	}

}
