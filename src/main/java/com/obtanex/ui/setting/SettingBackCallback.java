package com.obtanex.ui.setting;

import com.obtanex.common.widget.CompletionListener;
import com.obtanex.ui.MainActivity;

final class SettingBackCallback implements CompletionListener {
	final SettingFragment fragment;

	SettingBackCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		if (fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).getSlidingMenu().toggle();
		}
	}

}
