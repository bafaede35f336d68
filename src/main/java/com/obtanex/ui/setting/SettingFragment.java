package com.obtanex.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.MarkerInterface;
import com.obtanex.ui.StatsFragment;

public class SettingFragment extends StatsFragment {
	private SettingView settingView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		settingView = (SettingView) getView().findViewById(R.id.setting_view);
		settingView.reload();
		TitleBarRelativeLayout tbLayout = (TitleBarRelativeLayout) this.getView().findViewById(R.id.title_layout);
		tbLayout.setOnClickBackListener(new SettingBackCallback(this));
		settingView.reload();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		View view = getView().findViewById(R.id.setting_view);
		if (view instanceof MarkerInterface) {
			SettingView sv = (SettingView) view;
			sv.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_set, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		settingView.save(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		settingView.refresh();
		((MainActivity) getActivity()).showCurrentMenu();
	}

}
