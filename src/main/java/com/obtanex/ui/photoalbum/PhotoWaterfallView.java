/*
 * A two-column waterfall of album photos whose state is filled in by PageLoadTask and
 * WaterfallHandler. A page load resets the per-column arrays and maps, rebuilds the column
 * layouts, and then addPage creates one FlowViewLayout per item. addItem only configures each
 * layout with the handler and starts its image load; the handler's message 1, which carries a
 * layout and its height, appends it to whichever column is currently shortest. Reaching the bottom
 * of the scroll view or calling loadNextPage starts another PageLoadTask unless one is already
 * loading.
 */
package com.obtanex.ui.photoalbum;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.FlowViewLayout;
import com.obtanex.common.widget.LazyScrollView;
import com.obtanex.common.widget.ScrollStateCallback;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.ListPage;
import com.obtanex.quameeting.R;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoWaterfallView extends RelativeLayout{
	//Column下显示的列数
	int columnCount=2;
	//Column宽度
	int columnWidth;
	/**
	 * Measured height of the scroll view, refreshed by the scroll listener on every scroll change.
	 */
	int scrollHeight;
	//List布局容器
	ArrayList columns;
	//存放列的当前高度的列表
	int[] columnHeights;
	//列显示到缓存图片文件名称的映射
	HashMap fileNames;
	//缓存视图 映射
	HashMap layoutsById;
	//列显示各个列表项中的位置，如：1,2,3,4,5,....
	int[] columnItemCounts;
	//列中最后一行显示的列表项的位置
	int[] lastRowIndexes;
	int[] columnOffsets;
	//分页大小
	int pageSize=10;
	//当前页
	ListPage latestPage;
	/**
	 * Zero-based index of the latest page, set to curPage - 1 after each fetch and passed to
	 * addPage.
	 */
	int itemOffset=0;
	List items;
	//状态标记：正在加载分页
	public static boolean loading=false;
	//当前加载的列表的项位置计数
	private int itemCount=0;
	/**
	 * One map per column, from that column's item index to the column's total height after that
	 * item was added.
	 */
	HashMap[]columnMaps=null;
	//是否分页
	public boolean loaded=false;
	public boolean locked=false;

	int uid;
	int albumId=-1;
	UserManager service;
	Context context;
	//视图容器
	private LinearLayout container;
	LazyScrollView scrollView;
	/**
	 * Built with the default Handler constructor, so messages run on the thread that creates the
	 * view; PageLoadTask relies on this to move layout work off its background thread.
	 */
	Handler handler=new WaterfallHandler(this);
	ScrollStateCallback scrollListener=new WaterfallScrollListener(this);
	LinearLayout infoLayout;
	TextView infoText;
	/**
	 * Must be given a PhotoAlbumListActivity, because the back button and PageLoadTask cast the
	 * context to that type.
	 */
	public PhotoWaterfallView(PhotoAlbumListActivity activity){
		super(activity);
		context=activity;
		service=activity.getUserManager();
		LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.main_photograph, this);
		scrollView=(LazyScrollView) findViewById(R.id.waterfall_scroll);
		 //设置滚动控件
		scrollView.getView();
		//添加滚动回调函数
		scrollView.setOnScrollListener(scrollListener);
		container=(LinearLayout)findViewById(R.id.waterfall_container);
		infoLayout=(LinearLayout)findViewById(R.id.note_info_layout);
		infoText=(TextView)findViewById(R.id.note_info);
		findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.upload_button).setOnClickListener(new UploadClickListener(this));
	}	

	/************** Assistant functions ***************/
	final int shortestColumn(int[] array){
		// Returns the index of the smallest height and keeps the lowest index on ties, e.g. {300,
		// 120} gives 1 and {0, 0} gives 0; an empty array returns 0 without being read.
		int r=0;
		int len=array.length;
		for(int i=0;i<len;i++){
			if(array[i]<array[r]){
				r=i;
			}
		}
		return r;
	}
	/**
	 * Adds items from pageIndex*pageSize up to pageSize further items, stopping at the end of the
	 * list; with pageIndex 1 and pageSize 10 that is items 10 to 19.
	 */
	final void addPage(int pageIndex,int pageSize){
		int len=items.size();
		for(int i=pageIndex*pageSize; i<pageIndex*pageSize +pageSize && i<len;i++){
			itemCount++;
			// The row is the running count divided by the column count and rounded up, so with two
			// columns counts 1 and 2 are row 1 and count 3 is row 2.
			int rowCursor=(int) Math.ceil((double)itemCount/columnCount);
			addItem((FeedItemInfo)items.get(i),rowCursor,itemCount);
		}
		
	}
	/*
	 * 添加单张图片显示
	 */
	private void addItem(FeedItemInfo feedItem,int rowCursor,int index){
		Logger.debug("PhotographView", "AddImage");
		FlowViewLayout imageLayout = new FlowViewLayout(this.context);
		imageLayout.setRowIndex(rowCursor);
		// The running count becomes the view id, which the handler uses as the key in fileNames
		// and layoutsById.
		imageLayout.setId(index);
		imageLayout.setViewHandler(handler);
		imageLayout.setAlbumid(this.albumId);
		
		imageLayout.setFeeditem(feedItem);
		imageLayout.setItemWidth(this.columnWidth);
		
		// Nothing here attaches the layout to a column; that happens in the handler's message 1,
		// which receives the layout.
		imageLayout.loadImage();
	}

	/*
	 * 在界面上创建列
	 */
	final void rebuildColumns(){
		// Clearing the container first keeps a reload from stacking a second set of columns.
		container.removeAllViews();
		columns=new ArrayList(); 
		for(int i=0;i<columnCount;i++){
			LinearLayout aColumn = new LinearLayout(context);
			// Each column is columnWidth wide, so resetState must compute columnWidth before this
			// runs, as PageLoadTask does ahead of message 5.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth,  
	                LinearLayout.LayoutParams.WRAP_CONTENT);  
	        aColumn.setPadding(2, 2, 2, 2);
	        aColumn.setOrientation(LinearLayout.VERTICAL);  
	        aColumn.setLayoutParams(lp);
	        columns.add(aColumn);
			container.addView(aColumn);
		}
	}
	
	/**
	 * Asks each cached item layout to refresh its counts; before the first load layoutsById is
	 * null and nothing happens.
	 */
	public void refreshLayouts(){
		if(layoutsById!=null&&layoutsById.size()>0){
			Iterator iter = layoutsById.entrySet().iterator(); 
			while (iter.hasNext()) { 
			    Map.Entry entry = (Map.Entry) iter.next(); 
			    ((FlowViewLayout)entry.getValue()).refreshCounts();
			} 
		}
	}
	
	/************** Exposed functions ***************/
	/** Drops what is shown, so the next load starts over at page 1. */
	public void reset(){
		// With loaded cleared, the next PageLoadTask resets state in onPreExecute and asks for the
		// columns to be rebuilt.
		loaded=false;
		itemCount=0;
	}
	
	public void reload(){
		// Locks on a string literal, which is interned and so is the same lock for any code in the
		// process that synchronizes on that literal.
		synchronized("View") {
			loaded=false;
			itemCount=0;
			loadNextPage();
		}
	}
	public void loadNextPage(){
		// While a load is in progress this call does nothing, so a reload during a fetch does not
		// start a second task.
		if(!this.loading){
			new PageLoadTask(this).execute();
		}
	}
	public  int getAlbumid() {
		return albumId;
	}
	public  int getUid() {
		return uid;
	}
	public  void setAlbumid(int albumid) {
		this.albumId = albumid;
	}
	public  void setUid(int uid) {
		this.uid = uid;
	}	
}
