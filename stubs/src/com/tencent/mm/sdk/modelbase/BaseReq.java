// Stand-in for the WeChat SDK's BaseReq (WeChat sharing is not rebuilt).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
