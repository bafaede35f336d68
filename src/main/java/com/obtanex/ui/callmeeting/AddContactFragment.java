package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.quameeting.wxapi.WXEntryActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AddContactFragment extends ListFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemLongClickListener{
	
	ArrayList existingContacts;
	ContactSelectListener listener;
	private static AddContactFragment instance;
	public void setListener(ContactSelectListener listener) {
		this.listener = listener;
	}
	View deleteButton;
	List selectedContacts = new ArrayList();
	InviteMemberAdapter contactAdapter; 
	EditText numberInput,extNumberInput,extInput;
	UserManager userManager;
	float downX,downY,upX,upY;
	View inputRow,extBorder;
	private boolean validateContact(String number, String ext) {
		if(ext!=null && !ext.equals("")){							
			if (!CommonUtils.isShortNumber(ext)) {
				Toast.makeText(getActivity(), R.string.INFO_CHECK_EXT_PHONE_NUM, Toast.LENGTH_SHORT).show();					
				return false;
			}
			if (!CommonUtils.isPhoneNumber(number) ) {
				Toast.makeText(getActivity(), R.string.INFO_REGIST_CHECK_MOBILE, Toast.LENGTH_SHORT).show();					
				return false;
			}
			number += "#"+ ext;
		}else{
			if (!CommonUtils.isPhoneNumber(number) && !CommonUtils.isMobile11(number) ) {
				Toast.makeText(getActivity(), R.string.INFO_REGIST_CHECK_MOBILE, Toast.LENGTH_SHORT).show();					
				return false;
			}
		}
		if(selectedContacts.contains(number) || (existingContacts!=null && existingContacts.contains(number)))
		{
			Toast.makeText(getActivity(), R.string.qm_input_contact_exist, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	public static void clearInstance() {
		instance = null;
	}

	public static Fragment newInstance() {
		if(instance == null){
			instance = new AddContactFragment();
		}
		return instance;
	}
	
	public void submitContact() {
		String number = numberInput.getText().toString();
		String ext = extInput.getText().toString();
		if(CommonUtils.isNotEmpty(number)){
			
			if(!validateContact(number, ext)) return;
			if(listener!=null)
			{
				String contact=number;
				if(ext!=null && !ext.equals("")) contact=number+"#"+ext;
				if(!listener.addContact(contact)) return;
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userManager = ((LingxiApplication) getActivity().getApplication()).getUserManager();
		
		AddContactActivity.isActive = getActivity().getIntent().getBooleanExtra("show_ext", false);
		
		getView().findViewById(R.id.back).setOnClickListener(this);
		getView().findViewById(R.id.submit_btn).setOnClickListener(this);
		
		MeetingInputFooterView footerView = new MeetingInputFooterView(getActivity());
		extInput = (EditText) footerView.findViewById(R.id.input_ext_edittext);
		
		if(!AddContactActivity.isActive){
			numberInput = (EditText) footerView.findViewById(R.id.input_num_edittext);
		}else{
			extNumberInput = (EditText) footerView.findViewById(R.id.input_num_edittext);
			extNumberInput.setVisibility(View.GONE);
			numberInput = (EditText) footerView.findViewById(R.id.input_num_edittext_ext);
			numberInput.setVisibility(View.VISIBLE);
			extInput.setVisibility(View.VISIBLE);
			extBorder = footerView.findViewById(R.id.qm_grid_border_ext);
			extBorder.setVisibility(View.VISIBLE);
		}
		inputRow = footerView.findViewById(R.id.btn_layout);
		inputRow.setOnClickListener(this);
		
		boolean shareWx = getActivity().getIntent().getBooleanExtra("share_wx", false);
		if(shareWx){
			MeetingWxHeaderView headerView = new MeetingWxHeaderView(getActivity());
			headerView.findViewById(R.id.share_wx).setOnClickListener(this);
			getListView().addHeaderView(headerView);
		}
		getListView().addFooterView(footerView);
		getListView().setOnItemLongClickListener(this);
		
		contactAdapter = new InviteMemberAdapter(this);
		getListView().setAdapter(contactAdapter);
		
		existingContacts = (ArrayList) getActivity().getIntent().getSerializableExtra("filter_num_key");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_btn:
		{
			int position = (Integer)v.getTag();
			final String number = contactAdapter.getPhone(position);
			selectedContacts.remove(number);
			contactAdapter.notifyDataSetChanged();
			if(listener!=null) listener.removeContact(number);
		}break;
		case R.id.btn_layout:
		{
			String number = numberInput.getText().toString();
			String ext = extInput.getText().toString();			
			if(validateContact(number, ext))	{
				if(listener!=null)
				{
					String contact=number;
					if(ext!=null && !ext.equals("")) contact=number+"#"+ext;
					if(!listener.addContact(contact)) break;
				}
				if(ext!=null && !ext.equals("")) selectedContacts.add(number+"#"+ext);
				else selectedContacts.add(number);
				contactAdapter.notifyDataSetChanged();
				numberInput.setText(null);
				extInput.setText(null);
				getListView().setSelection(getListView().getBottom());
			}
		}break;
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.submit_btn:
		{
			String number = numberInput.getText().toString();
			String ext = extInput.getText().toString();
			if(CommonUtils.isNotEmpty(number)){
				if(!validateContact(number, ext)) break;
				if(ext!=null && !ext.equals("")) selectedContacts.add(number+"#"+ext);
				else selectedContacts.add(number);
			}
			ArrayList userArray = null;
			if(selectedContacts!=null && selectedContacts.size()>0){
				userArray = new ArrayList();
				for(String str:(List<String>)selectedContacts){
					contactinfo contact = userManager.findContact(str);
					if(contact!=null) userArray.add(new MeetingUser(contact.id, contact.name, contact.headpic, contact.mobile));					
					else userArray.add(new MeetingUser(0, str, null,str));
				}
			}				
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("checked_contact_key", userArray));			
			getActivity().finish();
		}break;
		case R.id.share_wx:{
			Intent intent = new Intent(getActivity(), WXEntryActivity.class);
			intent.putExtras(getActivity().getIntent());
			startActivity(intent);
		}
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.meeting_input_contact_fragment, container, false);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		showDeleteButton(view, position);
		return false;
	}	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			downX=event.getX();
			downY=event.getY();
		}
		if(event.getAction()==MotionEvent.ACTION_UP)
		{	
			upX=event.getX();
			upY=event.getY();			
			int downPosition = ((ListView)v).pointToPosition((int)downX, (int)downY);
			int upPosition = ((ListView)v).pointToPosition((int)upX, (int)upY);
			Log.i("AddContactActivity", "position1:"+downPosition+",position2:"+upPosition);
			Log.i("AddContactActivity", "upx:"+upX+",x:"+downX);
			if(downPosition==upPosition)
			{
				if(downX-upX>100){//swipe to left to show delete button
					int	position=downPosition-getListView().getFirstVisiblePosition();					
					View row = ((ListView)v).getChildAt(position);									
					if(row!=null && row!=inputRow ) showDeleteButton(row, downPosition);
				}			
			}	
		}
		return false;
	}
	private synchronized void showDeleteButton(View row,int position) {
		if(deleteButton!=null && deleteButton != row && deleteButton.isShown())
		{
			deleteButton.setVisibility(View.INVISIBLE);
		}
		deleteButton = row.findViewById(R.id.delete_btn);			
		if(deleteButton!=null) {
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_right_left));
		}
	}

}
