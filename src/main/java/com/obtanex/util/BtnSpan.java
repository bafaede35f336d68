/*
 * Draws its span as white text on a fixed green background and ignores clicks; the null URL means
 * the span carries no link target.
 */
package com.obtanex.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

// 带背景色的文字按钮样式，点击时不做处理
public class BtnSpan extends URLSpan {
	 @Override
	public void onClick(View widget) { 
	 }
	 
	 @Override
	public void updateDrawState(TextPaint ds) {
		 ds.bgColor = Color.parseColor("#4EAC8E");
		 ds.setColor(Color.WHITE );
		 super.updateDrawState(ds);
	}
	 protected BtnSpan() {    
		 super((String) null);
	}
	 
	 
}
