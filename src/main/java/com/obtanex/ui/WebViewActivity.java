package com.obtanex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;

/**
 * Shows the page from the "url" extra, with the "title" extra in the title bar.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener{

    WebView webView;
    LinearLayout noteInfoLayout;

    String currentUrl = "";

    /**
     * Opens the string as a URI with ACTION_VIEW; which app handles it depends on the scheme.
     */
    public void call(String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phoneNumber)));
    }


    /**
     * Back closes the activity whatever the page history. Other keys go to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        // Both back controls close the activity on every page, whatever the history.
        switch (v.getId()) {

            case R.id.back_text:
            case R.id.back:
                if(currentUrl.startsWith("http://wappaygw.alipay.com/cashier/wapcashier_login.htm")){
                    this.finish();
                }else{
                    if(webView.canGoBack()){
                        this.finish();
                    }else{
                        this.finish();
                    }

                }

                break;
            case R.id.set:
                webView.reload();
                break;
            default:
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        TitleBarRelativeLayout titleBarLayout = (TitleBarRelativeLayout)findViewById(R.id.title_layout);
        titleBarLayout.setOnClickListener(this);
        titleBarLayout.setTitle(title);

        noteInfoLayout = (LinearLayout)findViewById(R.id.note_info_layout);
        webView = (WebView)findViewById(R.id.web_view);

        // The note layout is shown and the web view hidden at start.
        noteInfoLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        // true also clears cached files on disk, so the page is fetched again.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setDownloadListener(new PopupDismissListener(this));
        webView.setWebViewClient(new WebViewActivityClient(this));
        webView.loadUrl(url);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }
}
