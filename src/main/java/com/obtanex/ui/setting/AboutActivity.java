/*
 * Shows the about screen: the installed version name, a web address that opens in a browser, and
 * an image that opens SkinSwitchActivity. The activity is itself the click listener for the
 * address and the image. A long press on the title and the title bar's back action go to separate
 * listener objects.
 */
package com.obtanex.ui.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.web_url)
        {
            Uri uri = Uri.parse((new StringBuilder("http://")).append(((TextView)view).getText().toString()).toString());
            startActivity(new Intent("android.intent.action.VIEW", uri));
        }
        // A separate if, not an else; the two ids differ, so at most one branch runs per click.
        if(view.getId() == R.id.image)
            startActivity(new Intent(this, SkinSwitchActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.about);
        TextView textview = (TextView)findViewById(R.id.version);
        ImageView imageview = (ImageView)findViewById(R.id.image);
        PackageManager packagemanager = getPackageManager();
        PackageInfo packageinfo;
        try
        {
            // Flags of 0 request only the basic package data, which already includes versionName.
            packageinfo = packagemanager.getPackageInfo(getPackageName(), 0);
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
            packageinfo = null;
        }
        String versionName;
        // If this app's own package lookup fails, the version view is given null text.
        if(packageinfo != null)
            versionName = packageinfo.versionName;
        else
            versionName = null;
        textview.setText(versionName);
        findViewById(R.id.web_url).setOnClickListener(this);
        imageview.setOnClickListener(this);
        // Long press on the title goes to its own listener, separate from the short-click handling
        // above.
        findViewById(R.id.title).setOnLongClickListener(new AboutLongClickListener(this));
        ((TitleBarRelativeLayout)findViewById(R.id.title_layout)).setOnClickBackListener(new AboutCloseListener(this));
    }
}
