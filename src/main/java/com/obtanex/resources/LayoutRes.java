/*
 * Maps layout names to int resource IDs as compile-time constants that are inlined into callers.
 * The values are distinct but not contiguous, and the declaration order differs from the value
 * order.
 */
package com.obtanex.resources;

/**
 * 布局资源表
 */
public final class LayoutRes {
	static public final int active_call_control_row = 2130903042;
	static public final int active_call_image_row = 2130903043;
	

	static public final int activity_test = 2130903047;
	
	
	static public final int audio = 2130903068;
	static public final int avatar = 2130903069;

	static public final int comp_inline_call_top_anim_view = 2130903112;

	static public final int dialer 								= 2130903164;
	
	
	static public final int incall = 2130903211;
	static public final int incall_new = 2130903212;
	static public final int incoming = 2130903213;

	static public final int main 								= 2130903224;

	static public final int numpad 								= 2130903338;

	static public final int video = 2130903414;
	
	/**
	 * activity_main (2130903044) and activity_main1 (045) fall between active_call_image_row at
	 * 043 and activity_test at 047.
	 */
	static public final int activity_main = 2130903044;
	static public final int activity_main1 = 2130903045;
	
	/**
	 * incoming_header (2130903214) directly follows incoming at 213.
	 */
	static public final int incoming_header = 2130903214;
}
