/*
 * Dispatches every button click from the member rows by view id, reading the member or user id the
 * adapter stored in the view's tag. The call and message buttons start a SIP call or open a chat
 * screen, while the menu buttons flip the row with a 300 ms rotation whose end listener swaps the
 * row's visible parts.
 */
package com.obtanex.ui.company;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.contact.ContactDialogOperation;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.company.group.GroupMemberTask;

final class ItemClickListener implements View.OnClickListener{
	final CompContactAdapter adapter;

	ItemClickListener(CompContactAdapter adapter){
		this.adapter=adapter;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public synchronized void onClick(View v) {				
		if(v.getId()==R.id.inline_btn){
			// The call goes ahead only when the SIP client is registered under the account equal
			// to the stored phone setting; otherwise the relogin dialog is shown.
			if(SipClientHolder.getSipClient().isRegistered() && adapter.fragment.userManager.getSetting("phone").equals(SipClientHolder.getSipClient().getAccount())){
				CompanyMember contact=(CompanyMember)v.getTag();
				adapter.fragment.startSipCall(contact);
			} else {
				CompManageActivity.showReloginDialog(adapter.fragment.getActivity());
			}
		} else if(v.getId()==R.id.msg_btn){
			CompanyMember contact=(CompanyMember)v.getTag();
			Intent intent=new Intent(adapter.fragment.getActivity(),NewDialogActivity.class);
			intent.putExtra("style", 0);
			intent.putExtra("dialog_user_vo", adapter.fragment.buildDialogUser(contact));
			intent.putExtra("operation_class_name",  ContactDialogOperation.class.getName());
			intent.putExtra("topic_type",  0);
			adapter.fragment.getActivity().startActivity(intent);
			
			//将新消息清零
			if(contact.newMsgCount>0){//有未读消息
				// Unread counts are cleared both on the contact record, when one exists, and on
				// the company member row, and the list is then rebound.
				contactinfo contactInfo = adapter.fragment.userManager.getContact(contact.uid);
				if(contactInfo!=null){
					adapter.fragment.userManager.setContactFlag(contactInfo.id, 0);
				}
				
				adapter.fragment.userManager.companyManager.updateCompanyUser(contact.compId,contact.uid, 0);
			}
			
			adapter.notifyDataSetChanged();
		} else if(v.getId()==R.id.remove_btn){
			CompanyMember contact=(CompanyMember)v.getTag();
			GroupMemberTask.addMemberToGroup(adapter.fragment.getActivity(), adapter.fragment.currentGroup, contact, new DeleteMemberCallback(this));
		} else if(v.getId()==R.id.menu_btn){
			// The id is added at most once, so repeated taps before a rebind leave a single entry.
			if(!adapter.menuShownIds.contains((Integer)v.getTag())){
				adapter.menuShownIds.add((Integer)v.getTag());
			}
			ObjectAnimator animator = ObjectAnimator.ofFloat(v.getParent().getParent(), "rotationX", new float[]{0, 90}).setDuration(300);
			animator.addListener(new MenuShownAnimListener(this));
			animator.start();
		} else if(v.getId()==R.id.close_menu_btn){
			Integer userId=(Integer)v.getTag();
			if(userId.intValue()!=adapter.fragment.userManager.getUserId()){
				boolean add=true;
				// Toggles the id; add ends up true when the id was removed, and
				// MenuToggleAnimListener then shows the name again, so an id already listed is
				// removed and its name returns.
				if(adapter.menuShownIds.contains(userId)){
					adapter.menuShownIds.remove(userId);
				} else {
					adapter.menuShownIds.add(userId);
					add=false;
				}
				ObjectAnimator animator = ObjectAnimator.ofFloat(v.getParent().getParent(), "rotationX", new float[]{0, 90}).setDuration(300);
				animator.addListener(new MenuToggleAnimListener(this, add));
				animator.start();
			}
		}
	}
}
