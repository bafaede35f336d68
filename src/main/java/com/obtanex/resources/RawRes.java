/*
 * Maps raw resource names to int IDs held as inlined compile-time constants; the values are
 * distinct but not contiguous.
 */
package com.obtanex.resources;

/**
 * RAW资源表
 */
public final class RawRes {

	static public final int linphonerc_default                = 2131099656;
	static public final int linphonerc_factory                = 2131099657;

	static public final int lpconfig                		  = 2131099658;

	/**
	 * incoming_chat has the lowest value here, 2131099652, although it is declared after the
	 * linphonerc and lpconfig entries.
	 */
	static public final int incoming_chat               		= 2131099652;
	
	static public final int oldphone_mono                     = 2131099660;
	static public final int ringback                          = 2131099662;
	static public final int toy_mono                          = 2131099663;
}
