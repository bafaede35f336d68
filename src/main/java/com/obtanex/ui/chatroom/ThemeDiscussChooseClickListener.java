/*
 * Handles clicks on the contact chooser screen. Back closes the activity. Confirm returns the
 * selected contacts as a parcelable list under "request_choose_contacts" with RESULT_OK. The title
 * bar opens a drop-down list of company groups. The company list is read from the DAO only while
 * the activity's field is null; the list view and popup window are built on first use and reused,
 * and a fresh adapter is set on every opening.
 */
package com.obtanex.ui.chatroom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.quameeting.R;
import com.obtanex.util.DensityUtil;

import java.util.ArrayList;

final class ThemeDiscussChooseClickListener implements View.OnClickListener {
    final ThemeDiscussChooseContactActivityNew activity;
    /**
     * Created the first time the group list opens and reused on later openings.
     */
    PopupWindow dropdownWindow;
    private ListView groupListView;
    private AlphaAnimation fadeAnimation;

    ThemeDiscussChooseClickListener(ThemeDiscussChooseContactActivityNew activity) {
        this.activity = activity;
        fadeAnimation = new AlphaAnimation(0f, 1.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                activity.finish();
                break;
            }
            case R.id.confrom: {
                Bundle data = new Bundle();
                // The values of selectedContactMap are copied into a new ArrayList because the
                // Bundle stores an ArrayList of parcelables; the map's iteration order decides the
                // list order.
                data.putParcelableArrayList("request_choose_contacts", new ArrayList<>(activity.selectedContactMap.values()));
                Intent intent = new Intent();
                intent.putExtras(data);
                activity.setResult(ThemeDiscussChooseContactActivityNew.RESULT_OK, intent);
                activity.finish();
                break;
            }
            //选择群组
            case R.id.title_layout: {
                // Once loaded, even an empty list is kept on the activity, so this branch queries
                // the DAO only while the field is still null.
                if (activity.companies == null) {
                    activity.companies = DaoManager.getCompanyGroupDao().listCompanies();
                }
                // With no companies a toast is shown and the popup is not opened at all.
                if (activity.companies.size() <= 0) {
                    Toast.makeText(activity, "没有其他企业成员可选", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The list view is built with the application context and styled once; item taps
                // go to GroupPopupItemClickListener, which receives this listener.
                if (groupListView == null) {
                    groupListView = new ListView(activity.getApplicationContext());
                    groupListView.setCacheColorHint(Color.TRANSPARENT);
                    // 设置标题栏下方下拉列表的背景色
                    groupListView.setBackgroundDrawable(new ColorDrawable(0xfff0f0f0));
                    groupListView.setDivider(activity.getResources().getDrawable(R.drawable.chatroom_list_line_bg));
                    // 设置标题栏下方下拉列表的分隔线高度
                    groupListView.setDividerHeight(2);
                    groupListView.setVerticalScrollBarEnabled(false);
                    // 设置标题栏下方下拉列表点击时的背景
                    groupListView.setSelector(R.drawable.selector_call_record_item_onclick);
                    groupListView.setOnItemClickListener(new GroupPopupItemClickListener(this));
                }
                GroupPopupAdapter adapter = new GroupPopupAdapter(activity);
                groupListView.setAdapter(adapter);

                if (dropdownWindow == null) {
                    // The popup is 207 dp wide, converted to pixels, and focusable (the last
                    // constructor argument); with a background drawable set, touching outside
                    // dismisses it.
                    int dataWidth = DensityUtil.dip2px(activity.context, 207f);
                    dropdownWindow = new PopupWindow(groupListView, dataWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    dropdownWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_select_pw_bg));
                    dropdownWindow.setOnDismissListener(new GroupPopupDismissListener(this));
                }
                // Centers the popup under the title bar. For example, a 1080 px title and 207 dp
                // at density 3 (621 px) give (1080 - 621) / 2 = 229 px, and the popup sits 7 px
                // below the title.
                int xOffset = (activity.titleLayout.getWidth() - DensityUtil.dip2px(activity.context, 207f)) / 2;

                dropdownWindow.showAsDropDown(activity.titleLayout, xOffset, 7);
                // While the popup is open the arrow points up, and a dimming background view fades
                // in together with the list over 200 ms, both sharing one animation object.
                activity.arrowView.setImageResource(R.drawable.select_group_arrow_up);
                fadeAnimation.setDuration(200);
                groupListView.startAnimation(fadeAnimation);
                activity.popupBgView.setVisibility(View.VISIBLE);
                activity.popupBgView.startAnimation(fadeAnimation);
                break;
            }
        }
    }
}
