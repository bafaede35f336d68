package com.obtanex.ui.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.contact.ContactUploadThread;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

/**
 * 登陆任务
 * 
 */
public class ScanCodeLoginTask extends AsyncTask {
	private Context context;
	private ResultCallback callback;

	private ProgressDialog progressDialog;

	public ScanCodeLoginTask(Context context) {
		super();
		this.context = context;
	}
	/**
	 * 登陆回调
	 * @param callback 登录成功后的回调
	 * @return 当前任务
	 */
	public ScanCodeLoginTask setCallback(ResultCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * 请求登陆处理
	 * 
	 * @param params
	 *            参数列表：第一个为登录请求地址
	 */
	protected HttpResult requestLogin(String... params) {
		// 参数
		UserManager userManager = LingxiApplication.getInstance().getUserManager();
		return HttpClient.get(params[0] + "&uid="
				+ userManager.getUserId() + "&passwd="
				+ userManager.getSetting("scan_pd") + "&phonenum="
				+ userManager.getSetting("phone") + "&plat="
				+ "1");
	}

	/**
	 * 处理登陆返回结果
	 * 
	 * @param result
	 *            返回结果
	 */
	protected void handleResult(HttpResult result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if(result==null){
			Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
		}else{
		try {
			// 通过返回码等来判断是否登陆成功 ..
			if (result.errorType == 1) {
				// 请求成功
				JSONObject jsonObj = new JSONObject(result.errorMessage);
				if (jsonObj.getInt("st") == 1) {
					Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT).show();
					int hasup = jsonObj.getJSONObject("info").getInt("hasup");
					String uploadUrl=null;
					if(jsonObj.getJSONObject("info").has("url")){
						uploadUrl = jsonObj.getJSONObject("info").getString("url");
					}
					// 如果没有导入过通讯录，那么在后台线程上传通讯录
					if(hasup != 1){
						new ContactUploadThread(uploadUrl).start();
					}
					if (callback != null) {
						callback.onResult(null);
					}
				}else{
					Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(context, "二维码错误！\n"+ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestLogin((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((HttpResult) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(context, "正在登录...");
		}
		progressDialog.show();
	}
}
