package com.obtanex.util;

import android.content.Intent;

/**
 * Activity返回结果监听器
 */
public interface ActivityResultListener {


/**
 * 接收结果成功
 * 
 * @param requestCode
 * @param action
 * @param resultCode
 * @param data
 */
public abstract void onResultOk(int requestCode, String action, int resultCode, Intent data);

/**
 * 接收结果失败
 * 
 * @param requestCode
 * @param action
 * @param resultCode
 * @param data
 */
public abstract void onResultError(int requestCode, String action, int resultCode, Intent data);


}
