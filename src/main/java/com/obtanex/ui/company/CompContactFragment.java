/*
 * Shows, inside R.id.fragment, either the company detail screen or the create-or-join screen,
 * depending on whether the company manager holds a company record. The record is refreshed from
 * the server by FetchCurrentStringTask, whose callback rereads it and swaps the child. Two content
 * observers keep the screen current: the reload observer lives from attach to detach and starts a
 * fetch, while the company observer lives from start to stop and calls syncCompanyInfo.
 */
package com.obtanex.ui.company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.TypedFragment;
import com.obtanex.util.DialogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class CompContactFragment extends TypedFragment{
	UserManager userManager;
	CompanyInfo companyInfo;
	boolean fetching=false;
	boolean observing=false;
	
	private ContentObserver companyObserver=new CompInfoObserver(this, new Handler());
	
	private ContentObserver reloadObserver=new ReloadObserver(this, new Handler());

	/**
	 * A fetch starts when fetching is set, the last company time is unset, or that time is over an
	 * hour old; with the time 30 minutes back, 1,800,000 ms is under 3,600,000 ms, so nothing is
	 * fetched unless fetching is true.
	 */
	void loadCompanyInfo(ProgressDialog dialog) {
		long lastTime=userManager.companyManager.getCompTime();
		if(fetching || lastTime<=0 || System.currentTimeMillis()-lastTime>60*60*1000L){
			new FetchCurrentStringTask(getActivity()).setCallback(new CompInfoReloadCallback(this, dialog)).execute();
		}
	}
	
	/**
	 * Replaces the child only when the company record appears or disappears; a changed record that
	 * stays non-null leaves the current child in place.
	 */
	final void syncCompanyInfo(){
		CompanyInfo newVal=userManager.companyManager.getCompanyById(1);
		if(companyInfo==null && newVal!=null){
			companyInfo=newVal;
			showChildFragment();
		} else if(companyInfo!=null && newVal==null){
			companyInfo=null;
			showChildFragment();
		}
	}
	
	final void showChildFragment(){
		if(companyInfo!=null){
			// commitAllowingStateLoss does not throw when the swap comes after the activity state
			// is saved, as it can from observer and task callbacks.
			getFragmentManager().beginTransaction().replace(R.id.fragment, CompanyDetailFragment.newInstance(companyInfo.compId, fetching)).commitAllowingStateLoss();
		} else {
			getFragmentManager().beginTransaction().replace(R.id.fragment, CreateOrJoinFragment.newInstance()).commitAllowingStateLoss();
		}
	}

	private void registerObserver() {
		// The URI needs a company id, so with no company at onStart the company observer stays
		// unregistered until a later onStart.
		if(!observing && companyInfo!=null){
			getActivity().getContentResolver().registerContentObserver(
					Uri.withAppendedPath(lingxiprovider.adCompanyUri, ""+companyInfo.compId), true,
					companyObserver);
			observing=true;
		}
	}

	private void unregisterObserver() {
		if(observing){
			getActivity().getContentResolver().unregisterContentObserver(companyObserver);
			observing=false;
		}
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		companyInfo=userManager.companyManager.getCompanyById(1);
		showChildFragment();
		
		// Setting fetching first makes loadCompanyInfo fetch whatever the last time is; without a
		// forced reload, a fetch is tried, if stale, only when no company is stored.
		if(userManager.companyManager.isCompanyReloadNeeded()){
			fetching=true;
			ProgressDialog dialog=DialogUtils.createProgressDialog(getActivity(),
					getString(R.string.cp_get_comp_info_loading));
			dialog.show();
			loadCompanyInfo(dialog);
		} else if(companyInfo==null) {
			loadCompanyInfo(null);
		}
        
        // Shortcut errors are printed and swallowed, so they cannot stop the fragment's setup.
        try{
             CompContactActivity.addShortcut(getActivity());
        }catch(Exception q){
       	 q.printStackTrace();
        }

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Forwards the result to the fragment that showChildFragment placed. Throws if there is
		// none.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment);
        
        fragment.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		userManager=((LingxiApplication)activity.getApplication()).getUserManager();
		getActivity().getContentResolver().registerContentObserver(Uri.parse("content://adcompany/reload"), true,
				reloadObserver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cp_contact_fragment, null);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		getActivity().getContentResolver().unregisterContentObserver(reloadObserver);
		
		// Clears the support Fragment's private child manager field by reflection, in a library
		// that has one; the served support library (r7) has none, so the lookup fails quietly.
		try {  
			Field childFMField = Fragment.class.getDeclaredField("mChildFragmentManager");  
			childFMField.setAccessible(true);
			childFMField.set(this, null);  
	           
		} catch (NoSuchFieldException e) {  
		} catch (IllegalAccessException e) {  
			throw new RuntimeException(e);  
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		syncCompanyInfo();
		registerObserver();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterObserver();
	}
	
}
