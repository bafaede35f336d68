/*
 * Offers the two ways onward when no company record exists: one button opens CreateCompActivity
 * and the other JoinCompActivity, both dispatched by view id in onClick. Views are looked up in
 * onActivityCreated, after onCreateView has inflated the layout, so getView is not null there. The
 * title bar's back action goes to ShareFragmentRefreshListener.
 */
package com.obtanex.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.util.TextFormatter;

public class CreateOrJoinFragment extends Fragment implements View.OnClickListener{
	public static CreateOrJoinFragment newInstance(){
		return new CreateOrJoinFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		TitleBarRelativeLayout titleView=(TitleBarRelativeLayout)getView().findViewById(R.id.title_layout);
		titleView.setOnClickBackListener(new ShareFragmentRefreshListener(this));

		TextView textView=(TextView)getView().findViewById(R.id.text1);
		// The explanatory text passes through TextFormatter before display rather than being set
		// as the raw string resource.
		textView.setText(TextFormatter.format(getString(R.string.cp_comp_contact_text2)));
		
		getView().findViewById(R.id.create_comp_btn).setOnClickListener(this);
		getView().findViewById(R.id.join_comp_btn).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.create_comp_btn:
				startActivity(new Intent(getActivity(), CreateCompActivity.class));
				break;
			case R.id.join_comp_btn:
				startActivity(new Intent(getActivity(), JoinCompActivity.class));
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cp_create_or_join_comp_fragment, null);
	}
}
