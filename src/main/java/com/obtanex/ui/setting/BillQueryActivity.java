/*
 * Shows the account balance and two tabbed, pull-to-refresh lists: recharge records and
 * consumption records. onCreate wires the views and refresh listeners and calls loadData. loadData
 * shows cached balance, charge unit and overdue values read from preferences keyed by a prefix
 * plus the user id. It starts AccountBalanceTask, fills both adapters from the local note
 * database, and then clears unread counts on type 97 notifications. currentTab holds which tab is
 * shown. The two clear actions save the first row's time in preferences, empty the list and its
 * database table, and disable pulling. After the first resume, onResume switches to the recharge
 * tab and refreshes when this user's preferences flag a recent recharge.
 */
package com.obtanex.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CacheRecord;
import com.obtanex.dal.model.ChatRecord;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.util.List;

public class BillQueryActivity extends BaseActivity
    implements View.OnClickListener
{

    Activity activity;
    UserManager userManager;
    /**
     * Per-user preferences file; in this class it is only read, for the "latelyHasRacharge" flag
     * in onResume.
     */
    SharedPreferences rechargeHistoryPrefs;
    TextView moneyView;
    private View rechargeRedDot;
    private View consumptionRedDot;
    private View consumptionNote;
    private View rechargeNote;
    private View rechargeNotesLayout;
    private View consumptionNotesLayout;
    TextView rechargeMethodPrompt;
    PullToRefreshListView rechargeHistoryList;
    PullToRefreshListView consumptionHistoryList;
    BillAdapter rechargeAdapter;
    BillAdapter consumptionAdapter;
    /**
     * Paging positions; the clear handlers reset the matching pair to 0.
     */
    int rechargeStart;
    int rechargeEnd;
    int consumeStart;
    int consumeEnd;
    private final int pageSize = 10;
    /**
     * True from onCreate until the end of the first onResume, so the refresh in onResume is
     * skipped on the resume that directly follows creation.
     */
    private boolean firstLaunch;

    TextView notDatePrompt;
    TextView consumeNotDatePrompt;
    TextView clearRechargeHistoryNote;
    TextView clearConsumptionHistoryNote;
    /**
     * Starts as consumption. It changes through tab taps and through onResume, and guards each tab
     * switch so the views change only on a real switch.
     */
    private BillType currentTab;
    private TextView timePrompt1;
    private TextView timePrompt2;

    public BillQueryActivity()
    {
        currentTab = BillType.consumption;
    }

    /**
     * Loads every type 97 notification for the current user and zeroes newMessageNumber on each
     * one above 0, saving each change. One broadcast follows only if at least one changed. For
     * entries with counts 2, 0 and 5 there are two saves and one broadcast; a null list does
     * nothing.
     */
    private void markNotificationsRead()
    {
        List list = DaoManager.getNotificationDao().findAllByTypeAndFxId(97, userManager.getUserId());
        if(list != null)
        {
            boolean changed = false;
            for(NotificationInfo notificationinfo : (List<NotificationInfo>)list)
            {
                if(notificationinfo.newMessageNumber > 0)
                {
                    changed = true;
                    notificationinfo.newMessageNumber = 0;
                    DaoManager.getNotificationDao().save(notificationinfo, false);
                }
            }

            if(changed)
                activity.sendBroadcast(new Intent("broadcast_receiver_new_notification"));
        }
    }

    /**
     * Sets the first prompt from an HTML string resource and the second from a plain string at
     * text size 11.
     */
    final void showOverdueInfo(int overdueTime, int overTime)
    {
        if(overdueTime != 0)
        {
            timePrompt1.setText(Html.fromHtml(getString(R.string.setting_bill_unexist_out_of_date_prompt3)));
            timePrompt2.setText(getString(R.string.setting_bill_unexist_out_of_date_prompt4));
            timePrompt2.setTextSize(11F);
        } else
        {
            timePrompt1.setText(Html.fromHtml(getString(R.string.setting_bill_unexist_out_of_date_prompt3)));
            timePrompt2.setText(getString(R.string.setting_bill_unexist_out_of_date_prompt4));
            timePrompt2.setTextSize(11F);
        }
    }

    /**
     * Must run before loadData and initRefreshListeners, which use the list and text fields found
     * here. The activity itself handles clicks on the recharge entry, both tab headers and both
     * clear notes.
     */
    private void initViews()
    {
        ((TitleBarRelativeLayout)findViewById(R.id.title_layout)).setOnClickBackListener(new BillQueryCloseListener(this));
        moneyView = (TextView)findViewById(R.id.tv_lasttime);
        findViewById(R.id.rechage_layout).setOnClickListener(this);
        rechargeNote = findViewById(R.id.rechage_note);
        consumptionNote = findViewById(R.id.consumption_note);
        rechargeRedDot = findViewById(R.id.red_bottom_rechage);
        consumptionRedDot = findViewById(R.id.red_bottom_consumption);
        rechargeNotesLayout = findViewById(R.id.rechage_notes_layout);
        consumptionNotesLayout = findViewById(R.id.consumption_notes_layout);
        notDatePrompt = (TextView)findViewById(R.id.not_date_prompt);
        consumeNotDatePrompt = (TextView)findViewById(R.id.consume_not_date_prompt);
        clearRechargeHistoryNote = (TextView)findViewById(R.id.clear_rechage_history_note);
        clearConsumptionHistoryNote = (TextView)findViewById(R.id.clear_consumption_history_note);
        timePrompt1 = (TextView)findViewById(R.id.time_prompt1);
        timePrompt2 = (TextView)findViewById(R.id.time_prompt2);
        clearRechargeHistoryNote.setOnClickListener(this);
        clearConsumptionHistoryNote.setOnClickListener(this);
        rechargeNote.setOnClickListener(this);
        consumptionNote.setOnClickListener(this);
        rechargeHistoryList = (PullToRefreshListView)findViewById(R.id.rechage_history_list);
        consumptionHistoryList = (PullToRefreshListView)findViewById(R.id.consumption_history_list);
        rechargeMethodPrompt = (TextView)findViewById(R.id.rechage_bill_method_prompt);
    }

    private void initRefreshListeners()
    {
        // Each list has its own listener class: one for recharge and one for consumption.
        rechargeHistoryList.setOnRefreshListener(new BillQueryPullListener(this));
        consumptionHistoryList.setOnRefreshListener(new BillQueryRefreshListener(this));
    }

    private void loadData()
    {
        String money;
        try
        {
            // The cached balance is stored under "money_" plus the user id; any exception counts
            // as no value, and the view keeps its layout text.
            money = (String)DaoManager.getPreferenceStore().getPreference(String.class, (new StringBuilder("money_")).append(userManager.getUserId()).toString());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            money = null;
        }
        if(CommonUtils.isNotEmpty(money))
        {
            moneyView.setText(money);
        }
        // An empty default leaves the prompt's existing text in place.
        String chargeUnit = (String)DaoManager.getPreferenceStore().getPreference(String.class, (new StringBuilder("chargeunit_")).append(userManager.getUserId()).toString(), "");
        if(CommonUtils.isNotEmpty(chargeUnit))
            rechargeMethodPrompt.setText(chargeUnit);
        // The overdue and overtime values both default to 0 when never stored.
        int overdueTime = ((Integer)DaoManager.getPreferenceStore().getPreference(Integer.TYPE, (new StringBuilder("overduetime_")).append(userManager.getUserId()).toString(), Integer.valueOf(0))).intValue();
        showOverdueInfo(overdueTime, ((Integer)DaoManager.getPreferenceStore().getPreference(Integer.TYPE, (new StringBuilder("overtime_")).append(userManager.getUserId()).toString(), Integer.valueOf(0))).intValue());
        (new AccountBalanceTask(this)).execute();
        // Both lists are filled synchronously from the local note database on the main thread
        // before the user can interact.
        List list = DaoManager.getNoteDatabase().queryRecharges(1, 10);
        rechargeAdapter = new BillAdapter(this, BillType.rechage);
        rechargeAdapter.setItems(list);
        ((ListView)rechargeHistoryList.getRefreshableView()).setAdapter(rechargeAdapter);
        // PULL_FROM_START enables the pull gesture from the top of the list; the clear handlers
        // switch it off again.
        rechargeHistoryList.setMode(PullMode.PULL_FROM_START);
        rechargeHistoryList.setRefreshing(false);
        List list1 = DaoManager.getNoteDatabase().queryConsumes(1, 10);
        consumptionAdapter = new BillAdapter(this, BillType.consumption);
        consumptionAdapter.setItems(list1);
        ((ListView)consumptionHistoryList.getRefreshableView()).setAdapter(consumptionAdapter);
        consumptionHistoryList.setMode(PullMode.PULL_FROM_START);
        consumptionHistoryList.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 101 comes from the recharge entry in onClick. If that screen returns
        // "finish_bill_query" as true, this screen closes as well; super is still called for every
        // request code.
        switch(requestCode)
        {
        case 101: 
            if(data != null && data.getBooleanExtra("finish_bill_query", false))
                finish();
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view)
    {
        List list;
        switch(view.getId())
        {
        case R.id.rechage_layout: 
            Intent intent = new Intent(this, CallIncrementActivity.class);
            // The request code 101 must match the case in onActivityResult for the close-through
            // to work.
            startActivityForResult(intent, 101);
            break;

        case R.id.rechage_note: 
            // The views change only when the tab actually switches, so repeated taps do nothing.
            if(currentTab != BillType.rechage)
            {
                currentTab = BillType.rechage;
                rechargeRedDot.setVisibility(View.VISIBLE);
                rechargeNote.setBackgroundResource(R.color.vf8f8f6);
                consumptionNote.setBackgroundResource(R.drawable.bill_radio_bg_normal);
                consumptionRedDot.setVisibility(View.GONE);
                rechargeNotesLayout.setVisibility(View.VISIBLE);
                consumptionNotesLayout.setVisibility(View.GONE);
                rechargeNotesLayout.postInvalidate();
            }
            break;

        case R.id.consumption_note: 
            if(currentTab != BillType.consumption)
            {
                currentTab = BillType.consumption;
                consumptionRedDot.setVisibility(View.VISIBLE);
                rechargeNote.setBackgroundResource(R.drawable.bill_radio_bg_normal);
                consumptionNote.setBackgroundResource(R.color.vf8f8f6);
                rechargeRedDot.setVisibility(View.GONE);
                rechargeNotesLayout.setVisibility(View.GONE);
                consumptionNotesLayout.setVisibility(View.VISIBLE);
            }
            break;

        case R.id.clear_rechage_history_note: 
            // Runs only when the recharge list has rows. It saves the first row's cacheTime under
            // "clearRechageNoteTime_" plus the user id, then empties the in-memory list and the
            // recharge table, resets paging and shows a fixed empty-list message.
            list = rechargeAdapter.getItems();
            if(list.size() > 0)
            {
                // The recharge adapter's rows are cast to CacheRecord, while the consumption
                // adapter's rows are ChatRecord.
                CacheRecord cacherecord = (CacheRecord)list.get(0);
                DaoManager.getPreferenceStore().putPreference(Long.TYPE, (new StringBuilder("clearRechageNoteTime_")).append(userManager.getUserId()).toString(), Long.valueOf(cacherecord.cacheTime));
                list.clear();
                rechargeAdapter.notifyDataSetChanged();
                DaoManager.getNoteDatabase().clearRecharge();
                rechargeEnd = 0;
                rechargeStart = 0;
                // Pull stays off until onResume sees the recharge flag and sets PULL_FROM_START
                // again.
                rechargeHistoryList.setMode(PullMode.DISABLED);
                notDatePrompt.setText("\u5145\u503C\u8BB0\u5F55\u4E3A\u7A7A");
            }
            break;

        case R.id.clear_consumption_history_note: 
            List list1 = consumptionAdapter.getItems();
            if(list1.size() > 0)
            {
                // The first row's recordTime is saved under clearConsumeNoteTime_<userId>
                // before the list is cleared, in the same way as the recharge side.
                ChatRecord chatrecord = (ChatRecord)list1.get(0);
                DaoManager.getPreferenceStore().putPreference(Long.TYPE, (new StringBuilder("clearConsumeNoteTime_")).append(userManager.getUserId()).toString(), Long.valueOf(chatrecord.recordTime));
                list1.clear();
                consumptionAdapter.notifyDataSetChanged();
                DaoManager.getNoteDatabase().clearConsume();
                consumeStart = 0;
                consumeEnd = 0;
                // In this class only loadData enables pulling on the consumption list, so after a
                // clear it stays off for the rest of this activity's life.
                consumptionHistoryList.setMode(PullMode.DISABLED);
                consumeNotDatePrompt.setText("\u6D88\u8D39\u8BB0\u5F55\u4E3A\u7A7A");
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.bill_query);
        // Kept so markNotificationsRead can send its broadcast through this activity.
        activity = this;
        userManager = ((LingxiApplication)getApplication()).getUserManager();
        // There is one preferences file per user, named "rechargehistory" plus the user id.
        rechargeHistoryPrefs = getSharedPreferences((new StringBuilder("rechargehistory")).append(userManager.getUserId()).toString(), MODE_PRIVATE);
        // Set before any resume so the first onResume skips its refresh.
        firstLaunch = true;
        // Order matters: views first, then listeners that use them, then data that fills them,
        // then the notification reset.
        initViews();
        initRefreshListeners();
        loadData();
        markNotificationsRead();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The refresh runs only after the first resume, when this user's preferences hold
        // "latelyHasRacharge" as true; a missing key counts as false.
        if(!firstLaunch && rechargeHistoryPrefs.getBoolean("latelyHasRacharge", false))
        {
            // Same view changes as tapping the recharge tab, applied only if another tab is
            // showing.
            if(currentTab != BillType.rechage)
            {
                currentTab = BillType.rechage;
                rechargeRedDot.setVisibility(View.VISIBLE);
                rechargeNote.setBackgroundResource(R.color.vf8f8f6);
                consumptionNote.setBackgroundResource(R.drawable.bill_radio_bg_normal);
                consumptionRedDot.setVisibility(View.GONE);
                rechargeNotesLayout.setVisibility(View.VISIBLE);
                consumptionNotesLayout.setVisibility(View.GONE);
            }
            (new AccountBalanceTask(this)).execute();
            rechargeHistoryList.setMode(PullMode.PULL_FROM_START);
            rechargeHistoryList.setRefreshing(true);
        }
        // Cleared here, so every later resume can trigger the recharge refresh.
        firstLaunch = false;
    }
}
