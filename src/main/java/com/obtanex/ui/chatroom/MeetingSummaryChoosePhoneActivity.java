/*
 * Lets the user pick phone contacts from a searchable list that can jump to a letter. onCreate
 * finds the views, binds the listeners and fills selectedById from the "request_choose_contacts"
 * extra, keyed by contactId. It then builds the adapter on that same map, so earlier choices show
 * as checked. Each onStart runs ContactLoadTask to reload the list, and buildLetterIndex maps each
 * section letter to its first list position for the letter bar. As a Callback, run refreshes the
 * adapter.
 */
package com.obtanex.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.LetterSearchView;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MeetingSummaryChoosePhoneActivity extends BaseActivity implements Callback {
	
	private Button submitButton; //确定按钮
	ImageButton clearButton; //清除按钮
	ListView listView;	 
	EditText searchInput;
	 
	MeetingSummaryContactAdapter adapter; 
	 
	LetterSearchView letterSearch;				//字母定位LetterSearchView对象
	/**
	 * Each key is a section letter and each value is the list position of the first contact under
	 * that letter.
	 */
	HashMap letterIndex;						//字母定位索引(letterIndex -> index)
	HashMap positionIndex;
	private String[] letters;						//定位字母
	CharSequence filterText;
	/**
	 * When true, list positions are one more than adapter indexes because a header row comes
	 * first.
	 */
	private boolean hasHeader;						//是否包含头部项
	
	List<contactinfo> allContacts;
	/*
	 * 选中的联系人 
	 * K:联系人手机ID，V：contactinfo对象
	 */
	Map selectedById = new HashMap();

	Map contactMap = new HashMap();
	
	List contactKeys =  new ArrayList();
	
	UserManager userManager; 
	 
	Handler handler = new ChoosePhoneHandler(this);
	 
	InputMethodManager inputMethodManager; //输入法管理
	
	/**
	 * ListView keeps only one scroll listener, so the pause-on-scroll listener passes every scroll
	 * event on to the keyboard-hiding one.
	 */
	private void bindListeners() {
		//为ListView设置滚动监听
		listView.setOnScrollListener(new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false,  true, new HideKeyboardScrollListener(this)));
		
		//为搜索框绑定输入文字过滤事件
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		
		//绑定确定按钮-点击事件
		submitButton.setOnClickListener(new ChooseSubmitListener(this));
		
		//绑定字母定位-点击事件
		letterSearch.setOnLetterChangedListener(new LetterIndexListener(this));
		
		//绑定清除搜索-点击事件
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
	}
	 
	
	/**
	 * If a contactId repeats in the extra, the later contact replaces the earlier one in the map.
	 */
	private void loadSelectedContacts(){
		
		ArrayList choosedContacts =  getIntent().getParcelableArrayListExtra("request_choose_contacts");
		if(choosedContacts != null){
			contactinfo item = null;
			for(int i=0;i<choosedContacts.size();i++){
				item = (contactinfo)choosedContacts.get(i);
				selectedById.put(item.contactId, item);
			}
		}
		
		// The adapter gets the same selectedById map, so the checked state is shared with it and
		// not copied.
		adapter = new MeetingSummaryContactAdapter(this,  this, selectedById, true);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * Walks the adapter in order and keeps only the first position for each letter. Example:
	 * letters A, A, B, B, C at indexes 0 to 4 with hasHeader true give A→1, B→3, C→5. The keys are
	 * then sorted in natural String order for the letter bar.
	 */
	final void buildLetterIndex(){
		//加载字母下标
		letterIndex = new HashMap();
		contactinfo info = null;
		
		for (int i = 0; i < adapter.getCount(); i++) {
			info = adapter.getContact(i);
			String letter = adapter.getSectionLetter( info.pinyin );
			if (!letterIndex.containsKey(letter)) {
				//联系人
				int actualIndex;
				if (hasHeader) {
					actualIndex = i + 1;
				} else {
					actualIndex = i;
				}
				
				letterIndex.put(letter, actualIndex);
			} 
		}
		
		//使用字母检索
        Set set = letterIndex.keySet();
        ArrayList letterList = new ArrayList( set ); 
        Collections.sort( letterList );
        letters = new String[letterList.size()]; 
        letterList.toArray(letters); 
        // The letter bar gets its letters only if the view exists; postInvalidate asks for a
        // redraw.
        if(letterSearch!=null){
        	letterSearch.setLetterStrs(letters);
        	letterSearch.postInvalidate();
        }
	 
	}
	
	/**
	 * Refreshes the list each time this Callback is called.
	 */
	@Override
	public void run() { 
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pegroup_send_sms_choose_phone);
		
		//获取当前应用全局用户对象-即topicManage
		userManager  = ((LingxiApplication)getApplication()).getUserManager();
		
		//点击返回按钮，返回到上一个页面
		findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
		
		//检索关键字输入框
		searchInput = (EditText)findViewById(R.id.search);
	 
		//清除搜索内容按钮
		clearButton = (ImageButton)findViewById(R.id.clear_search_content);
		
		//联系人列表
		listView = (ListView)findViewById(R.id.list_view);
		
		//字母定位
		letterSearch = (LetterSearchView)findViewById(R.id.letter_search);
		
		//确定按钮 
		submitButton = (Button)findViewById(R.id.submit );
		
		// 事件绑定
		bindListeners();
		
		// 选择的联系人加载
		loadSelectedContacts(); 
	}

	@Override
	protected void onDestroy() {
		// The letter bar's overlay is removed before super.onDestroy.
		letterSearch.removeOverlay();
		super.onDestroy();
	}

	/**
	 * The load starts in onStart, not onCreate, so the list reloads each time the activity becomes
	 * visible again.
	 */
	@Override
	protected void onStart() { 
		super.onStart();
	 
		//加载联系人列表
		new ContactLoadTask(this).execute();
	}

}
