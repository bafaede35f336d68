// Stand-in for the WeChat SDK's WXWebpageObject: a link to share (WeChat sharing is not rebuilt).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
