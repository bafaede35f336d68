/*
 * Shows the company address book screen. It has a privilege description and either the user's
 * company, with its code picture and share buttons, or join and create buttons when there is no
 * company. onAttach fetches the user manager that the other methods rely on. Background task
 * callbacks write missing data into this fragment's package-visible fields and call
 * refreshCompView. Create and join run as child activities with request code 0, and their
 * RESULT_OK triggers a reload.
 */
package com.obtanex.ui.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.quameeting.R;
import com.obtanex.quameeting.wxapi.WXEntryActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.FileDownloadTask;
import com.obtanex.util.StorageUtils;
import com.obtanex.util.TextFormatter;

public class GetPrivilegeFragment extends Fragment implements View.OnClickListener 
{	
	UserManager userManager;
	TextView privInfoText;
	TextView compText;
	Button joinButton;
	Button createButton;
	ImageView compCodePic;
	View shareLayout;
	/**
	 * The company with id 1 as last loaded; null means the user has none yet and selects the
	 * join/create layout.
	 */
	CompanyInfo company;
	
	/**
	 * Passed to the QQ share call and to the handler for request code 10103.
	 */
	com.tencent.tauth.b shareListener = new ShareCallback(this);
	
	private void loadPrivInfo()
	{
		// Uses the locally stored privilege text when it exists. Otherwise it downloads the text,
		// and PrivilegeTextCallback fills the view when the download finishes.
		String text = userManager.companyManager.getPrivilegeShow();
		
		if(CommonUtils.isNotEmpty(text))
		{
			privInfoText.setText(TextFormatter.format(text));
		}
		else
		{
			//本地并没有权限介绍的文本资料，因此下载
			FetchStringTask task = new FetchStringTask();
			task.setCallback(new PrivilegeTextCallback(this));
			task.execute(new Void[0]);
		}		
	}
	
	/**
	 * With no company, shows the no-company text and the join and create buttons. With a company,
	 * shows its name, code picture and share buttons.
	 */
	final void refreshCompView() 
	{
		if(company == null)
		{
			compText.setText(getString(R.string.cp_no_comp));
			compCodePic.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
			
			joinButton.setVisibility(View.VISIBLE);
			createButton.setVisibility(View.VISIBLE);
		}
		else
		{
			compText.setText(getString(R.string.cp_comp_privilege_text1, company.compName));

			// The cached picture is reused only if its file name starts with the current user's id
			// and an underscore and the file still exists, so one user's cached file is never
			// shown to another.
			if(!CommonUtils.isEmpty(company.compCodePath) && company.compCodePath.substring(company.compCodePath.lastIndexOf('/') + 1).startsWith(userManager.getUserId() + "_") && StorageUtils.pathExists(company.compCodePath))
			{
				compCodePic.setImageDrawable(Drawable.createFromPath(company.compCodePath));
			}
			else
			{
				// Builds the cache name from the last URL segment: a URL ending in /qr.png for
				// user 42 gives 42_qr.png. CompCodePicCallback then saves the path and shows the
				// image.
				String fileName = company.compCodeUrl.substring(company.compCodeUrl.lastIndexOf('/') + 1);
				fileName = userManager.getUserId() + "_" + fileName;
				new FileDownloadTask(getActivity()).setCallback(new CompCodePicCallback(this)).execute(new String[] {company.compCodeUrl, "/一刻会议/piccache", fileName});
			}
			
			compCodePic.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.VISIBLE);
			
			joinButton.setVisibility(View.GONE);
			createButton.setVisibility(View.GONE);			
		}		
	}
		
	/**
	 * Shares with the company's share URL plus "&qq" as the target and the code picture URL as the
	 * image, so company must already be loaded.
	 */
	public void shareToQq()
	{
		final Bundle params = new Bundle();
		params.putString("title", "请大家赶紧点击加入我们的企业通讯录");
		params.putString("targetUrl", company.compShareUrl + "&qq");
		params.putString("imageUrl", company.compCodeUrl);
		params.putString("appName", getString(R.string.app_name));
		params.putInt("req_type", 1);
		((GetPrivilegeActivity)getActivity()).tencentApi.a(getActivity(), params, shareListener);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		View backButton = getView().findViewById(R.id.title_layout);
		backButton.setOnClickListener(this);
		privInfoText = (TextView) getView().findViewById(R.id.priv_info_text);
		loadPrivInfo();
		
		compText = (TextView) getView().findViewById(R.id.comp_text);
		joinButton = (Button) getView().findViewById(R.id.join_comp_btn);
		joinButton.setOnClickListener(this);
		createButton = (Button) getView().findViewById(R.id.create_comp_btn);
		createButton.setOnClickListener(this);
		compCodePic = (ImageView) getView().findViewById(R.id.comp_code_pic);
		shareLayout = getView().findViewById(R.id.share_btn_layout);
		getView().findViewById(R.id.share_wx).setOnClickListener(this);
		getView().findViewById(R.id.share_qq).setOnClickListener(this);
		getView().findViewById(R.id.copy_url).setOnClickListener(this);		
		
		company = userManager.companyManager.getCompanyById(1);
		
		// Only a missing local company triggers a fetch. Until CompInfoCallback decides, a loading
		// text shows and the join and create buttons stay hidden.
		if(company == null)
		{
			compText.setText(getString(R.string.cp_get_comp_info_loading));
			joinButton.setVisibility(View.GONE);
			createButton.setVisibility(View.GONE);
			
			FetchCurrentStringTask task = new FetchCurrentStringTask(getActivity());
			task.setCallback(new CompInfoCallback(this));
			task.execute(new Void[0]);
		}
		else
		{
			refreshCompView();
		}
	}
	
	/**
	 * Handles two kinds of result: the QQ share response, and completion of the create or join
	 * activities started from onClick.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// For 10103, data goes to the share listener only when resultCode is RESULT_OK.
		if (requestCode == 10103) 
		{
			if(resultCode == Activity.RESULT_OK)
			{
				//成功接收TencentApi的请求
				com.tencent.tauth.c.a(data, shareListener);				
			}
		}
		else if(requestCode == 0 && resultCode == Activity.RESULT_OK)
		{
			//接收来自CreateCompActivity或者joinCompActivity的请求
			company = userManager.companyManager.getCompanyById(1);
			refreshCompView();
		}
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// Set here so it is ready before onActivityCreated and the task callbacks use it.
		userManager = ((LingxiApplication)(activity.getApplication())).getUserManager();
	}
	
	@Override
	public void onClick(View v)
	{	
		switch(v.getId())
		{
		case R.id.back:
		case R.id.back_text:
			getActivity().finish();
			break;	
		case R.id.create_comp_btn:
			// Request code 0 sends the outcome to onActivityResult, which reloads the company on
			// RESULT_OK.
			startActivityForResult(new Intent(getActivity(), CreateCompActivity.class), 0);
			break;
		case R.id.join_comp_btn:
			startActivityForResult(new Intent(getActivity(), JoinCompActivity.class), 0);
			break;
		case R.id.share_wx:
			Intent intent = new Intent(getActivity(), WXEntryActivity.class);
			intent.putExtra("wx_share_desc", "请大家赶紧点击加入我们的企业通讯录");
			intent.putExtra("wx_share_pic", company.compCodeUrl);
			intent.putExtra("wx_share_content", company.compShareUrl);

			startActivity(intent);
			break;
		case R.id.share_qq:
			shareToQq();
			break;
		case R.id.copy_url:
			// Copying needs a loaded company; without one the click does nothing.
			if(company != null)
			{
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(company.compShareUrl);
				Toast.makeText(getActivity(), R.string.INFO_COPY_CLIPBOARD, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.cp_get_privilege_fragment, null);
	}
}
