package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StatsFragment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Meeting detail home: radio tabs kept in step with a ViewPager. The setting tab exists only for
 * meetingType 0.
 */
public class MeetingHomeFragment extends StatsFragment implements View.OnClickListener {
	UserManager userManager;
	RadioGroup tabGroup;
	RadioButton overviewTab;
	RadioButton abstractTab;
	RadioButton settingTab;
	ViewPager viewPager;
	MeetingDetailActivity activity;
	MeetingPagerAdapter pagerAdapter;
	
	int tabCount = 3;
	
	/**
	 * Null gives "". For the same year and month, a day difference of 0, 1 or 2 gives a relative
	 * label with hour and padded minute, so 9:05 prints as "9:05". Anything else, including a later
	 * day this month (negative difference), uses the full date format.
	 */
	public static String formatMeetingTime(Date startTime) {
		if(startTime == null) return "";
		Date now = new Date();
		int nowYear = now.getYear();
		int nowMonth = now.getMonth();
		int nowDate = now.getDate();
		int startYear = startTime.getYear();
		int startMonth = startTime.getMonth();
		int startDate = startTime.getDate();
		int raito = nowDate - startDate;
		int hour = startTime.getHours();
		String minute = (startTime.getMinutes() < 10 ? "0" : "") + startTime.getMinutes();
		String timeStr = null;
		if(nowYear == startYear && nowMonth == startMonth) {
			switch(raito) {
			case 0:
				timeStr = "今天 " + hour + ":" + minute;
				break;
			case 1:
				timeStr = "昨天 " + hour + ":" + minute;
				break;
			case 2:
				timeStr = "前天 " + hour + ":" + minute;
				break;
			default:
				timeStr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(startTime);
			}
		} else {
			timeStr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(startTime);
		}
		return timeStr;
	}
	
	public void refreshPages() {
		if(pagerAdapter != null) {
			pagerAdapter.refreshOverviewFragment();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pages live in the activity's fragment manager (support-v4 r7 has no child manager),
		// which is still adding this fragment here: the adapter is set once it is done. viewPager
		// was found in onCreateView, which runs first.
		pagerAdapter = new MeetingPagerAdapter(this, getFragmentManager());
		viewPager.post(new Runnable() {
			public void run() {
				viewPager.setAdapter(pagerAdapter);
			}
		});
		// Checking the overview tab fires MeetingTabCheckListener, which colours the tab and moves
		// the pager to page 0.
		overviewTab.setChecked(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a MeetingDetailActivity, or this cast throws.
		this.activity = (MeetingDetailActivity) activity;
		super.onAttach(activity);
		userManager = ((LingxiApplication) this.activity.getApplication()).getUserManager();
	}

	@Override
	public synchronized void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.meeting_detail_home_fragment, null);

		// activity.meeting must already be set when the view is built. Type 0 gets three tabs,
		// other types get two.
		tabCount = activity.meeting.placeType == 0 ? 3 : 2;
		tabGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		overviewTab = (RadioButton) view.findViewById(R.id.radio_overview);
		abstractTab = (RadioButton) view.findViewById(R.id.radio_abstract);
		settingTab = (RadioButton) view.findViewById(R.id.radio_setting);
		if(tabCount == 2) settingTab.setVisibility(View.GONE);
		
		tabGroup.setOnCheckedChangeListener(new MeetingTabCheckListener(this));
		viewPager = (ViewPager) view.findViewById(R.id.viewPager1);
		viewPager.setOnPageChangeListener(new MeetingPageListener(this));

		return view;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// The pages go with this fragment when it is removed, so attaching it again builds them
		// afresh in its new pager.
		if (isRemoving()) {
			FragmentTransaction pages = getFragmentManager().beginTransaction();
			for (int i = 0; i < tabCount; i++) {
				Fragment page = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager1 + ":" + i);
				if (page != null)
					pages.remove(page);
			}
			pages.commit();
		}
		// Reset the support fragment's child fragment manager through reflection
		try {
	        // Clears the support library's private child manager so that a later attach does not
	        // reuse one tied to the old activity, in a library that has one; the served support
	        // library (r7) has none, so the lookup fails quietly.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);
	    } catch (NoSuchFieldException e) {
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
}
