/*
 * Holds four int IDs for animation resources as compile-time constants; their values run one
 * apart, from 2130968587 to 2130968590.
 */
package com.obtanex.resources;

/**
 * 动画资源表
 */
public final class AnimRes {

	static public final int comp_inline_call_anim1 = 2130968587;
	static public final int	comp_inline_call_anim2 = 2130968588;
	static public final int	comp_inline_call_anim3 = 2130968589;
	static public final int	comp_inline_call_anim4 = 2130968590;
}
