/*
 * Lets the user top up call credit through phone-bill, prepaid-card, Alipay or bank-transfer
 * sections, each with its own layout, operator buttons, amount choices and submit button. onCreate
 * loads the user manager, a per-user preferences file and the input method service. It then calls
 * initViews, which looks up and labels the widgets, and bindListeners, which attaches listener
 * objects that are each given this activity. Fields left without an access modifier are
 * package-visible, so those listener classes in the same package can read and change them. Results
 * from a payment client arrive in onActivityResult, which reports them in a dialog and records a
 * successful payment in the preferences.
 */
package com.obtanex.ui.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.util.CommonUtils;

/**
 * 通话充值，有手机话费充值、充值卡充值、支付宝充值和银行转账几种方式
 */
public class CallIncrementActivity extends BaseActivity {
    final String className = getClass().getSimpleName();

    UserManager userManager;
    int selectedIndex = -1;
    int defaultIndex = 0;
    int defaultAmount = 30;
    String defaultCode = "D030";
    /**
     * Per-user preferences opened in onCreate; a successful payment result sets latelyHasRacharge
     * to true in this file.
     */
    SharedPreferences prefs;
    InputMethodManager inputMethodManager;
    /**
     * Simple class name of the launching activity, read from the intent_last_activity extra; it is
     * only compared against MainActivity when request 1002 returns OK.
     */
    private String lastActivity;
    /**
     * Set to this activity in onCreate and used as the Context for the contact broadcast and the
     * bill-query intent.
     */
    Context context;

    /**
     * Must run after userManager is set, because the advert lookup uses it, and before
     * bindListeners, which dereferences the fields assigned here; reversing that order would throw
     * a NullPointerException.
     */
    private void initViews() {
        ((TitleBarRelativeLayout) findViewById(R.id.title_layout)).setOnClickBackListener(new ActivityFinishCallback(this));

        // 充值广告
        TextView ad = (TextView) findViewById(R.id.increment_ad);
        // The advert text is the second array element; when the lookup returns null or that
        // element is empty, the text from the layout is kept.
        String[] adInfo = userManager.getAdByCode(107);
        if (adInfo != null && CommonUtils.isNotEmpty(adInfo[1]))
            ad.setText(adInfo[1]);

        rechargeTypeGroup = (RadioGroup) findViewById(R.id.rechage_type_raido_group);
        mobileHuafeiRechargeRadio = (RadioButton) findViewById(R.id.mobile_huafei_recharge);
        mobileCardRechargeRadio = (RadioButton) findViewById(R.id.mobile_card_recharge);
        alipayRechargeRadio = (RadioButton) findViewById(R.id.alipay_recharge);
        bankTransferRadio = (RadioButton) findViewById(R.id.bank_transfer_accounts);

        mobileHuafeiLayout = findViewById(R.id.mobile_huafei_recharge_layout);
        mobileRechargeLayout = findViewById(R.id.mobile_recharge_layout);
        alipayLayout = findViewById(R.id.alipay_recharge_layout);
        bankLayout = (LinearLayout) findViewById(R.id.bank_rechage_layout);
        // 话费充值
        huafeiYidongTypeButton = (ImageButton) findViewById(R.id.huafei_recharge_type_yidong);
        huafeiDianxinTypeButton = (ImageButton) findViewById(R.id.huafei_recharge_type_dianxin);
        yidongDenominationGroup = (RadioGroup) findViewById(R.id.huafei_yidong_recharge_denomination);
        dianxinDenominationGroup = (RadioGroup) findViewById(R.id.huafei_dianxin_recharge_denomination);
        huafeiYidongOption1 = (RadioButton) findViewById(R.id.huafei_yidong_recharge1);
        // Amount labels all come from one format string filled with a number; the three
        // operator-one options get 30, 50 and 95, and the other operator's first option gets 3.
        huafeiYidongOption1.setText(getString(R.string.setting_recharge_money, 30));
        mobileHuafeiRadio2 = (RadioButton) findViewById(R.id.huafei_yidong_recharge2);
        mobileHuafeiRadio2.setText(getString(R.string.setting_recharge_money, 50));
        mobileHuafeiRadio3 = (RadioButton) findViewById(R.id.huafei_yidong_recharge3);
        mobileHuafeiRadio3.setText(getString(R.string.setting_recharge_money, 95));
        RadioButton dianxin1 = (RadioButton) findViewById(R.id.huafei_dianxin_recharge1);
        dianxin1.setText(getString(R.string.setting_recharge_money, 3));

        huafeiRechargeButton = (Button) findViewById(R.id.bt_huafei_recharge);
        // 卡充值
        yidongTypeButton = (ImageButton) findViewById(R.id.rb_recharge_type_yidong);
        niantongTypeButton = (ImageButton) findViewById(R.id.rb_recharge_type_niantong);
        dianxinTypeButton = (ImageButton) findViewById(R.id.rb_recharge_type_dianxin);
        denominationGroup = (RadioGroup) findViewById(R.id.rg_recharge_denomination);
        rechargeOption30 = (RadioButton) findViewById(R.id.rb_recharge_30);
        // Card-recharge options are labelled the same way, with 30, 50 and 100.
        rechargeOption30.setText(getString(R.string.setting_recharge_money, 30));
        rechargeOption50 = (RadioButton) findViewById(R.id.rb_recharge_50);
        rechargeOption50.setText(getString(R.string.setting_recharge_money, 50));
        rechargeOption100 = (RadioButton) findViewById(R.id.rb_recharge_100);
        rechargeOption100.setText(getString(R.string.setting_recharge_money, 100));

        cardNumberEdit = (EditText) findViewById(R.id.et_card_number);
        cardPasswordEdit = (EditText) findViewById(R.id.et_card_password);

        rechargeButton = (Button) findViewById(R.id.bt_recharge);

        // 网上充值
        rechargeMoneyEdit = (EditText) findViewById(R.id.recharge_money);
        alipayButton = (Button) findViewById(R.id.alipay_recharge_btn);

        // 银联充值
        yinlianMoneyEdit = (EditText) findViewById(R.id.yinlian_recharge_money);
        yinlianButton = (Button) findViewById(R.id.yinlian_recharge_btn);
        
        //邀请好友
        inviteButton = (Button) findViewById(R.id.invate_friend_add_call_time);
    }

    /**
     * 选择充值方式
     */
    RadioGroup rechargeTypeGroup;
    /**
     * Created in a field initializer, so a single shared instance exists before onCreate and is
     * attached to all four type radios in bindListeners; it has to tell those radios apart itself.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new RechargeTypeCheckListener(this);
    private RadioButton mobileHuafeiRechargeRadio;
    private RadioButton mobileCardRechargeRadio;
    private RadioButton alipayRechargeRadio;
    RadioButton bankTransferRadio;
    /**
     * 各充值方式对应的布局
     */
    View mobileHuafeiLayout;
    View mobileRechargeLayout;
    View alipayLayout;
    LinearLayout bankLayout;

    /**
     * 切换运营商
     */
    private final View.OnClickListener clickListener = new RechargeTypeClickListener(this);
    /**
     * 选择充值通道
     */
    // 话费充值
    ImageButton huafeiYidongTypeButton;
    ImageButton huafeiDianxinTypeButton;
    RadioGroup yidongDenominationGroup;
    RadioGroup dianxinDenominationGroup;
    RadioButton huafeiYidongOption1;
    RadioButton mobileHuafeiRadio2;
    RadioButton mobileHuafeiRadio3;
    private Button huafeiRechargeButton;
    // 卡充值
    ImageButton yidongTypeButton;
    ImageButton niantongTypeButton;
    ImageButton dianxinTypeButton;
    RadioGroup denominationGroup;
    RadioButton rechargeOption30;
    RadioButton rechargeOption50;
    RadioButton rechargeOption100;
    /**
     * 卡充值输入
     */
    ProgressDialog progressDialog;
    EditText cardNumberEdit;
    EditText cardPasswordEdit;
    private Button rechargeButton;
    int selectedAmount;

    /**
     * 网络充值
     */
    EditText rechargeMoneyEdit;
    private Button alipayButton;

    /**
     * 银联充值
     */
    EditText yinlianMoneyEdit;
    private Button yinlianButton;
    private Button inviteButton;

    /**
     * Maps a payment status code to display text; any code not listed, for example 0, falls back
     * to the waiting message 请稍等....
     */
    final String paymentStatusText(int status) {
        String mStr = "请稍等...";
        switch (status) {
        case 101:
            mStr = "支付请求中...";
            break;
        case 102:
            mStr = "支付待确认";
            break;
        case 200:
            mStr = "支付完成";
            break;
        case 301:
            mStr = "支付请求失败";
            break;
        case 302:
            mStr = "支付确认失败";
            break;
        case 401:
            mStr = "正在绑定手机号";
            break;
        }
        return mStr;
    }

    /**
     * 弹出对话框
     * 
     * @param result
     * @param message
     */
    final void showResultDialog(boolean result, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        String positiveText = null;
        if (result) {
            message = getString(R.string.setting_recharge_state_success);
            positiveText = getString(R.string.setting_recharge_continue_recharge);
        } else {
            if (message == null)
                message = getString(R.string.setting_recharge_state_code_error);
            positiveText = getString(R.string.setting_recharge_confirm);
        }
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveText, new ClearInputListener(this, result));
        if (result)
            dialog.setNegativeButton(getString(R.string.setting_recharge_back), new FinishDialogListener(this));
        dialog.create().show();
    }

    /**
     * Returns null for any code not listed, such as 999; passing that null to showResultDialog
     * with result false shows the generic code-error string instead.
     */
    final String errorMessage(int error) {
        String message = null;
        switch (error) {
        case 0:
            message = "没有错误";
            break;

        case 1:
            message = "参数错误";
            break;

        case 2:
            message = "网络错误";
            break;

        case 3:
            message = "计费短信发送错误";
            break;

        case 101:
            message = "帐号簿存在 或 用户名/密码 错误";
            break;

        case 102:
            message = "帐号已停用";
            break;

        case 201:
            message = "计费代码已禁用";
            break;

        case 301:
            message = "应用无效";
            break;

        case 401:
            message = "费用套系已停用";
            break;

        case 501:
            message = "费用代码已停用";
            break;

        case 502:
            message = "没有适用的扣费代码";
            break;

        case 601:
            message = "订单不存在";
            break;

        case 701:
            message = "超过流量限制";
            break;

        case 900:
            message = "适配程序异常";
            break;

        default:
            break;
        }
        return message;
    }

    /**
     * Wires the widgets found by initViews; the phone-bill operator-one button is marked selected
     * here, so that operator starts out highlighted.
     */
    private void bindListeners() {
        // 选择充值方式
        mobileHuafeiRechargeRadio.setOnCheckedChangeListener(checkedChangeListener);
        mobileCardRechargeRadio.setOnCheckedChangeListener(checkedChangeListener);
        alipayRechargeRadio.setOnCheckedChangeListener(checkedChangeListener);
        bankTransferRadio.setOnCheckedChangeListener(checkedChangeListener);

        // 话费充值
        huafeiYidongTypeButton.setOnClickListener(clickListener);
        huafeiYidongTypeButton.setSelected(true);
        huafeiDianxinTypeButton.setOnClickListener(clickListener);
        // 卡充值
        yidongTypeButton.setOnClickListener(clickListener);
        niantongTypeButton.setOnClickListener(clickListener);
        dianxinTypeButton.setOnClickListener(clickListener);
        yidongDenominationGroup.setOnCheckedChangeListener(new DenominationCheckListener(this));
        denominationGroup.setOnCheckedChangeListener(new AmountCheckListener(this));

        huafeiRechargeButton.setOnClickListener(new PayClickListener(this));

        rechargeButton.setOnClickListener(new RechargeClickListener(this));

        // 网上充值
        alipayButton.setOnClickListener(new AlipayRechargeClickListener(this));
        // 银联充值
        yinlianButton.setOnClickListener(new UnionPayClickListener(this));
        // 隐藏键盘
        findViewById(R.id.scrollView).setOnTouchListener(new HideKeyboardTouchListener(this));
        
        //邀请好友
        inviteButton.setOnClickListener(new ImportContactClickListener(this));
    }

    /**
     * The requestCode switch and the pay_result check are independent, so a pay_result extra is
     * handled whatever the request code was. Request 1001 with RESULT_OK broadcasts the contact
     * flush action. Request 1002 with RESULT_OK finishes this screen, first opening
     * BillQueryActivity when lastActivity equals MainActivity's simple name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
        case 1001:
            if (resultCode == RESULT_OK)
                context.sendBroadcast(new Intent("com.obtanex.quameeting.ui.contact.flush.action"));
            break;
        case 1002:
            if (resultCode == RESULT_OK) {
                if (MainActivity.class.getSimpleName().equals(lastActivity)) {
                    startActivity(new Intent(context, BillQueryActivity.class));
                }
                finish();
            }
            break;
        }
        // 处理支付客户端回调事件
        if (intent != null && intent.hasExtra("pay_result")) {
            String status = intent.getExtras().getString("pay_result");
            String resultInfo = null;
            // Statuses are compared ignoring case, so SUCCESS also counts; any other value leaves
            // resultInfo null and no dialog is shown.
            if (status.equalsIgnoreCase("success")) {
                resultInfo = "支付成功！";
                // commit writes synchronously, so the flag is stored before the dialog appears.
                prefs.edit().putBoolean("latelyHasRacharge", true).commit();
            }
            else
                if (status.equalsIgnoreCase("fail")) {
                resultInfo = "支付失败！";
            }
            else
                    if (status.equalsIgnoreCase("cancel")) {
                        resultInfo = "用户取消了支付";
                    }
                
            if (resultInfo != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("支付结果通知").setMessage(resultInfo);
                builder.setInverseBackgroundForced(true);
                // The listener receives the raw status string, so when the button is pressed it
                // can tell success from failure or cancel.
                builder.setNegativeButton("确定", new ExitResultListener(this, status));
                builder.create().show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_increment);
        context = this;

        userManager = ((LingxiApplication) getApplication()).getUserManager();
        // Preferences are per user, so a user id of 42 opens the file rechargehistory42, and mode
        // 0 is MODE_PRIVATE; userManager has to be assigned on the line above first.
        prefs = getSharedPreferences("rechargehistory" + userManager.getUserId(), 0);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        lastActivity = getIntent().getStringExtra("intent_last_activity");

        initViews();
        bindListeners();
    }
}
