/*
 * Shares a web page to WeChat and reports WeChat's reply. On creation it registers with the WeChat
 * API and lets the API handle the incoming intent; a WeChat callback is dispatched to onReq or
 * onResp, and onResp shows a toast and finishes. Otherwise the share extras are read and
 * shareWebpage runs on a new thread. It builds a webpage message with an optional 150×150
 * thumbnail downloaded from the image URL and sends it to a chat session or the timeline.
 * Callbacks that arrive while the activity is alive come in through onNewIntent.
 */
package com.obtanex.quameeting.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.obtanex.util.CommonUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	/**
	 * Picks the scene in shareWebpage: true sends to the timeline, and false (the starting value)
	 * sends to a single chat session.
	 */
	boolean useTimeline = false;

	// 以类型前缀加当前时间生成 transaction 标识
	private String buildTransaction(final String type) {
		// Example: type "img" at a clock of 12345 ms gives "img12345"; a null type gives just
		// "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Encodes the bitmap as PNG, which is lossless, so the quality value has no effect. With
	 * needRecycle true the bitmap is recycled after encoding, so the caller must not draw it
	 * again.
	 */
	public static byte[] toThumbBytes(Bitmap image, boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (needRecycle) {
			image.recycle();
		}

		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Runs off the main thread (the thumbnail is downloaded). Other failures land in the outer
	 * catch; they are only printed, and finish is skipped.
	 */
	public void shareWebpage(String title, String desc, String webpageUrl, String imgUrl) {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);

			if (CommonUtils.isNotEmpty(title)) {
				msg.title = title;
			}
			if (CommonUtils.isNotEmpty(desc)) {
				msg.description = desc;
			}

			// A thumbnail that cannot be fetched is left out; the link is shared without it.
			try {
				URL imgURL = new URL(imgUrl);
				InputStream is = imgURL.openStream();
				Bitmap bmp;
				try {
					bmp = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				// Scales to exactly 150×150, so non-square images are stretched. If decoding
				// returned null, this call throws and the inner catch drops the thumbnail.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				msg.thumbData = toThumbBytes(thumbBmp, true);
				// thumbBmp was already recycled inside toThumbBytes; this line frees the
				// downloaded bitmap as well.
				bmp.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = useTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
			this.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

		api.registerApp("YOUR_WX_APP_ID");
		// handleIntent returns true when the intent is a WeChat callback, which it dispatches to
		// onReq or onResp; no new share starts in that case.
		if (api.handleIntent(getIntent(), this)) {
			return;
		}

		final String title = getIntent().getStringExtra("wx_share_name");
		final String desc = getIntent().getStringExtra("wx_share_desc");
		final String url = getIntent().getStringExtra("wx_share_content");
		final String picurl = getIntent().getStringExtra("wx_share_pic");

		new Thread(new Runnable() {
			public void run() {
				shareWebpage(title, desc, url, picurl);
			}
		}).start();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		// Callbacks delivered to the running activity are routed here, and setIntent keeps
		// getIntent current for them.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = null;

		// Every branch sets result, so the toast below is always shown; error codes not listed get
		// a generic "returned" message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		default:
			result = "发送返回";
			break;
		}
		if (result != null) {
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		}

		// Closes the activity after any response, whether success, cancel or error.
		finish();
	}
}
