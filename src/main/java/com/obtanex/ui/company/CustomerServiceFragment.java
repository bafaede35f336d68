/*
 * Customer service tab: it holds a phone number set by its host through setPhone and, when one of
 * the call controls is tapped, dials it or shows a toast if no number is known.
 */
package com.obtanex.ui.company;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StatsFragment;
import com.obtanex.util.ContactInfoCopier;
import com.obtanex.util.PhoneUtils;

public class CustomerServiceFragment extends StatsFragment implements
		View.OnClickListener {
	public String phone;
	private UserManager manager;

	public void callService(String num) {
		String tel = num;
		// Both null and empty count as missing, so a tab shown before the host has a number only
		// shows a toast.
		if (tel == null || tel.equals("")) {
			Toast.makeText(getActivity(), "未获取到客服电话", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(getActivity(), "已调用系统电话，请稍等", Toast.LENGTH_SHORT)
					.show();
			PhoneUtils.dialNumber(getActivity(), tel);
		}
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The controls are looked up through the activity, which finds them because the fragment's
		// view is already in the hierarchy once onActivityCreated runs.
		getActivity().findViewById(R.id.call_service_layout)
				.setOnClickListener(this);
		getActivity().findViewById(R.id.call_service).setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		manager = ((LingxiApplication) activity.getApplication())
				.getUserManager();
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.call_service_layout:
		case R.id.call_service:
			// Taps are ignored entirely while ContactInfoCopier reports it is busy.
			if (!ContactInfoCopier.isBusy()) {
				callService(phone);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view to the
		// container.
		return inflater.inflate(
				R.layout.comp_share_account_customer_service, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
