package com.obtanex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces emoticon keys such as "bq_3" in a text with the drawable of that name.
 */
public class EmotionUtil {
	private static final String PATTERN = "bq_[0-9]{1,2}";

	public static SpannableString getExpressionString(Context context, String text, String pattern) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(span);
		while (matcher.find()) {
			int resId = context.getResources().getIdentifier(matcher.group(), "drawable",
					context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			span.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	public static SpannableString toSpannable(Context context, String text) {
		return getExpressionString(context, text, PATTERN);
	}

	public static SpannableString parseEmotions(Context context, String text) {
		return getExpressionString(context, text, PATTERN);
	}
}
