package com.obtanex.quameeting;

/**
 * The attribute arrays of the custom views (res/values/attrs_common.xml), read by position.
 */
public final class Styleables {
	public static final int[] title_info = R.styleable.title_info;
	public static final int[] qm_bottom_btn = R.styleable.qm_bottom_btn;
	public static final int[] RecordView = R.styleable.RecordView;
}
