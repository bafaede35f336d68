/*
 * Confirms a login requested through a scanned code. The url extra is read in onCreate, and a
 * submit click sends it through ScanCodeLoginTask with a finish callback, while cancel closes the
 * screen. Tapping the checkbox keeps it checked and opens a confirmation dialog.
 */
package com.obtanex.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.obtanex.common.config.MeetingConfig;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ContactDialog;

/**
 * 二维码登录，提示是否确认登录
 */
public class ScanCodeLoginActivity extends BaseActivity implements View.OnClickListener {
    String loginUrl;

    CheckBox loginCheckBox;

    /**
     * 点击登录，请求登录
     */
    private void requestLogin(final String loginUrl) {
        if (CommonUtils.isEmpty(loginUrl) || !loginUrl.startsWith("http://")) {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 调登录的接口
        new ScanCodeLoginTask(this).setCallback(new LoginFinishCallback(this)).execute(loginUrl);
    }

    /**
     * 弹出是否允许登录的对话框
     */
    public void showScanDialog() {
        final ContactDialog dialog = new ContactDialog(this, R.style.Dialog);
        // The dialog is MeetingConfig.state minus 80 pixels wide, and its height wraps the
        // content.
        dialog.getWindow().setLayout(MeetingConfig.state - 80, ViewGroup.LayoutParams.WRAP_CONTENT);
        View dialogView = getLayoutInflater().inflate(R.layout.meeting_scan_code_dialog, null);
        // The dialog's submit button gets a listener holding both this activity and the dialog.
        dialogView.findViewById(R.id.submit_btn).setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit_btn:
            requestLogin(loginUrl);
            break;
        case R.id.cancel_btn:
            finish();
            break;
        case R.id.checkbox:
            // 保持勾选并弹出登录确认
            loginCheckBox.setChecked(true);
            showScanDialog();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_scan_code_login);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        loginCheckBox = (CheckBox) findViewById(R.id.checkbox);
        loginCheckBox.setOnClickListener(this);
        loginUrl = getIntent().getStringExtra("url");


    }

}
