/*
 * Shows the installed version, checks for a newer one, and downloads and installs it. onCreate
 * reads the installed version name and code, saves the code in newVersionCode and starts
 * VersionCheckTask. The submit button starts VersionDownloadTask only when external storage is
 * mounted, and disables itself first. installApk copies the downloaded package from apkDir into
 * app-private storage. It accepts the copy only if its package name and signatures match this app,
 * then hands it to the system installer through a VIEW intent. Most fields are package-visible, so
 * other classes in this package can read and change them.
 */
package com.obtanex.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.FileUtils;

import java.io.File;
import java.util.Arrays;

public class AppVersionActivity extends BaseActivity
    implements View.OnClickListener
{

    /**
     * Download folder: the external storage root followed by a fixed folder name and "/apk";
     * installApk expects the downloaded package here.
     */
    final String apkDir = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()))).append("/\u4E00\u523B\u4F1A\u8BAE/apk").toString();
    /**
     * The same file name is used in the download folder and in the private files directory.
     */
    private final String apkFileName = "Quameeting.apk";
    UserManager appDataManager;
    boolean downloading;
    /**
     * Starts as the installed versionCode, or 0 when the package lookup in onCreate fails.
     */
    int newVersionCode;
    TextView newVersionView;
    Button submitButton;
    TextView infoView;
    View buttonLayout;
    View newVersionLayout;
    String latestVersion;
    /**
     * Becomes true once showCancelUpdateDialog has displayed its dialog.
     */
    boolean updateDialogShown;

    public AppVersionActivity()
    {
        downloading = false;
        updateDialogShown = false;
    }

    void installApk()
    {
        File source = new File(apkDir, apkFileName);
        // The package is copied to app-private storage so the checked file is the installed file;
        // a copy that failed midway doesn't parse and fails the check.
        File file = new File(getFilesDir(), apkFileName);
        // With no downloaded file present, the method does nothing.
        if(source.exists())
        {
            FileUtils.copyFile(source, file);
            // On a failed check both the download and the private copy are deleted, so the same
            // package is not offered to the installer again.
            if(!isSignedLikeThisApp(file))
            {
                source.delete();
                file.delete();
                return;
            }
            // make the downloaded package readable for the installer
            try
            {
                // The false argument grants read access to every user, not only the owner; the
                // copy lives in this app's private directory.
                file.setReadable(true, false);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            Intent intent = new Intent();
            // NEW_TASK lets the installer start as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse((new StringBuilder("file://")).append(file.toString()).toString()), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the file parses as a package with at least one signature, its package
     * name equals this app's, and the signature arrays are equal element by element in the same
     * order. A package of the right name signed with a different key, or a truncated file that
     * doesn't parse, returns false.
     */
    private boolean isSignedLikeThisApp(File file)
    {
        PackageManager packagemanager = getPackageManager();
        // Returns null for a file that cannot be parsed as a package.
        PackageInfo archiveInfo = packagemanager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if(archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0)
            return false;
        try
        {
            PackageInfo ownInfo = packagemanager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares length, order and each Signature's equals.
            return getPackageName().equals(archiveInfo.packageName) && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
            return false;
        }
    }

    /**
     * Synchronized on the activity, so two callers cannot build the dialog at the same moment; the
     * yes and no buttons go to separate listener objects.
     */
    synchronized void showCancelUpdateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.submit_cancel_update_version);
        builder.setTitle(R.string.note);
        builder.setPositiveButton(R.string.yes, new AppVersionUpdateClickListener(this));
        builder.setNegativeButton(R.string.no, new AppVersionCancelClickListener(this));
        builder.create().show();
        updateDialogShown = true;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.cancel_btn: 
            finish();
            break;

        case R.id.submit_btn: 
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if(Environment.getExternalStorageState().equals("mounted"))
            {
                // Disabling the button keeps a second tap from starting another download task.
                submitButton.setEnabled(false);
                (new VersionDownloadTask(this)).execute(new Void[0]);
            } else
            {
                Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.app_version);
        appDataManager = ((LingxiApplication)getApplication()).getUserManager();
        TextView textview = (TextView)findViewById(R.id.cur_version);
        newVersionView = (TextView)findViewById(R.id.new_version);
        infoView = (TextView)findViewById(R.id.info);
        Button button = (Button)findViewById(R.id.cancel_btn);
        submitButton = (Button)findViewById(R.id.submit_btn);
        newVersionLayout = findViewById(R.id.new_version_layout);
        buttonLayout = findViewById(R.id.btn_layout);
        submitButton.setOnClickListener(this);
        button.setOnClickListener(this);
        ((TitleBarRelativeLayout)findViewById(R.id.title_layout)).setOnClickBackListener(new AppVersionCloseListener(this));
        PackageManager packagemanager = getPackageManager();
        PackageInfo packageinfo = null;
        try
        {
            packageinfo = packagemanager.getPackageInfo(getPackageName(), 0);
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
        }
        String versionName;
        if(packageinfo != null)
            versionName = packageinfo.versionName;
        else
            versionName = null;
        int code;
        // Falls back to 0 when the lookup failed, matching the null version name above.
        if(packageinfo != null)
            code = packageinfo.versionCode;
        else
            code = 0;
        newVersionCode = code;
        // The check task starts only after every view field and newVersionCode have been set.
        textview.setText(versionName);
        (new VersionCheckTask(this)).execute(new Void[0]);
    }
}
