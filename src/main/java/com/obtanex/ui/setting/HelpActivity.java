/*
 * Shows help content from the helpurl configuration entry in a WebView. A note layout is shown and
 * the web view hidden at first, and the attached web client and download listener both receive
 * this activity. The title bar's back action steps through web history before closing, while the
 * hardware back key closes the screen at once.
 */
package com.obtanex.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.util.ConfigReader;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;//html显示控件
    LinearLayout noteInfoLayout;//提示布局

    /**
     * 打开指定的 URI
     */
    public void call(String phoneNumber) {
        // Any URI string works, not only a phone number; a tel: string, for example, is handed to
        // whichever app handles viewing it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phoneNumber)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back://标题栏的返回操作
            if (webView.canGoBack())
                webView.goBack();
            else
                finish();
            break;
        // The title bar's set action reloads the current page.
        case R.id.set:
            webView.reload();
            break;
        }

    }

    
    /**
     * 创建方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);//帮助信息显示
        final String url = ConfigReader.getProperty("helpurl");//获取帮助链接
        TitleBarRelativeLayout titleLayout = (TitleBarRelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setOnClickListener(this);
        titleLayout.setTitle(R.string.help);
        
        noteInfoLayout = (LinearLayout) findViewById(R.id.note_info_layout);//提示布局
        webView = (WebView) findViewById(R.id.web_view);//html页面显示控件
        
        noteInfoLayout.setVisibility(View.VISIBLE);//先显示提示布局
        webView.setVisibility(View.GONE);//使html的页面隐藏
        /**
         * webview控件设置
         */
            webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);//支持JavaScript脚本
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setDownloadListener(new HelpDownloadListener(this));
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and finishes without consulting the WebView history, unlike the
        // title bar's back action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
