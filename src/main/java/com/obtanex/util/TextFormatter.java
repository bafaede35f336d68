package com.obtanex.util;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns a string resource holding simple HTML markup (colours, bold) into styled text.
 */
public class TextFormatter {

	public static Spanned format(String text) {
		return Html.fromHtml(text);
	}
}
