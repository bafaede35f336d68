/*
 * Panel that inflates its layout into itself, lists items through GroupAdapter with pictures
 * loaded by Universal Image Loader, and opens AccountActivity for a tapped item with its title and
 * compId. The constructor needs an Activity context to reach the application's UserManager. A
 * broadcast receiver is kept with a registered flag, and detaching from the window unregisters it
 * only while that flag is set.
 */
package com.obtanex.ui.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.FeedSnapshot;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GroupView extends RelativeLayout implements AdapterView.OnItemClickListener {

	private ListView listView;
	
	List items;
	/**
	 * Shared Universal Image Loader singleton; the scroll listener set in initViews pauses it
	 * during flings.
	 */
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	BaseAdapter adapter;
	DisplayImageOptions imageOptions;
	
	Context context ;
	UserManager businessManager;
	
	/**
	 * Guards unregisterReceiver so it runs at most once per registration, since Android throws
	 * when unregistering a receiver that is not registered.
	 */
	boolean registered=false;

	LayoutInflater inflater;		
	
	Handler handler = new GroupViewHandler(this);	
	
	public GroupView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		this.businessManager = ((LingxiApplication)((Activity)context).getApplication()).getUserManager();
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		
		this.inflater.inflate(R.layout.group, this);
		initViews();
	}
	
	BroadcastReceiver receiver = new GroupViewReceiver(this);
	
	private void initViews(){				
		// Group icons use the default icon as the placeholder, for empty URIs and on failure. They
		// are cached in memory and on disk and drawn with 5-pixel rounded corners.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showStubImage(R.drawable.business_group_default_icon)
				.showImageForEmptyUri(R.drawable.business_group_default_icon)
				.showImageOnFail(R.drawable.business_group_default_icon)
				.cacheInMemory().cacheOnDisc().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
				.build();
		listView = (ListView)findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		adapter = new GroupAdapter(this);
		listView.setAdapter(adapter);
		// The arguments keep loading during normal scrolls and pause it only during flings.
		listView.setOnScrollListener(new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(imageLoader,false,true));
	}	
	
	@Override
	protected void onDetachedFromWindow() {
		Logger.info("GroupView","onDetachedFromWindow");
		if (registered){
			context.unregisterReceiver(receiver);
		    registered=false;
		}
		super.onDetachedFromWindow();
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions index items directly, since this list has no header rows.
		FeedSnapshot snapshot = (FeedSnapshot)items.get(position);
		
		Intent activityIntent = new Intent(context,AccountActivity.class);
		activityIntent.putExtra("title", snapshot.title);
		activityIntent.putExtra("comp_id", snapshot.compId);
		context.startActivity(activityIntent);			
	}	
}
