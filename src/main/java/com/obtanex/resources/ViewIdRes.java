/*
 * Maps view names to int IDs as inlined compile-time constants. Several names also appear in other
 * tables with different values, for example numpad and video in the layout table and options,
 * pause and conference in the drawable table. Callers must therefore qualify a name with its
 * class, because an unqualified static import could resolve to the wrong table.
 */
package com.obtanex.resources;

/**
 * ID资源表
 */
public final class ViewIdRes {
	
	static public final int dont = 2131230736;
	static public final int play = 2131230737;

	/**
	 * From topLayout (2131231478) to sliding_widget (2131231503), the IDs fill one run with no
	 * gap, even though the fields are spread over the rest of the class.
	 */
	static public final int topLayout 							= 2131231478;
	static public final int fragmentContainer 					= 2131231479;
	static public final int calls 								= 2131231480;

	static public final int switchCamera 						= 2131231481;

	/**
	 * numpad here is 2131231482, not the layout table's numpad at 2130903338; the two classes keep
	 * separate values under the same name.
	 */
	static public final int numpad 								= 2131231482;
	static public final int menu = 2131231483;
	
	/**
	 * Dialer (2131231320) and the lowercase dialer (2131231497) are separate fields, because Java
	 * names are case-sensitive.
	 */
	static public final int Dialer = 2131231320;
	/**
	 * Digit1 to Digit9 run one apart from 2131231798 to 806. DigitStar then takes 807, Digit00
	 * takes 808 and DigitHash takes 809.
	 */
	static public final int Digit1 = 2131231798;
	
	static public final int Digit2 = 2131231799;
	static public final int Digit3 = 2131231800;
	static public final int Digit4 = 2131231801;
	static public final int Digit5 = 2131231802;
	static public final int Digit6 = 2131231803;
	static public final int Digit7 = 2131231804;
	static public final int Digit8 = 2131231805;
	static public final int Digit9 = 2131231806;
	
	static public final int Digit00 = 2131231808;
	static public final int DigitStar = 2131231807;
	static public final int DigitHash = 2131231809;
	
	/**
	 * Adress, controls, addContact, Call, Erase and Dialer together fill 2131231315 to 320, with
	 * Erase at 319.
	 */
	static public final int Adress = 2131231315;
	static public final int Erase = 2131231319;
	static public final int controls = 2131231316;
	static public final int addContact = 2131231317;

	
	static public final int Call = 2131231318;

	static public final int video_frame 						= 2131231992;
	static public final int videoSurface 						= 2131231993;
	static public final int videoCaptureSurface 				= 2131231994;
	
	
	/**
	 * contactNameOrNumber, callStatus, callTimer and status run from 2131230830 to 833; picture
	 * stands apart at 922.
	 */
	static public final int contactNameOrNumber = 2131230830;

	static public final int status = 2131230833;
	static public final int callStatus = 2131230831;
	static public final int callTimer = 2131230832;
	static public final int picture = 2131230922;

	
	public static final int addCall = 2131231487;
	public static final int audioRoute = 2131231492;
	public static final int codec = 2131231499;
	public static final int conference = 2131231495;

	public static final int dialer = 2131231497;
	public static final int hangUp = 2131231496;

	public static final int options = 2131231493;
	public static final int pause = 2131231494;
	public static final int micro = 2131231490;

	
	public static final int stats = 2131231498;
	public static final int speaker = 2131231491;
	
	
	public static final int transfer = 2131231265;
	
	public static final int user_icon = 2131230983;
	public static final int user_name = 2131230986;
	
	public static final int incoming_caller_number = 2131231500;
	public static final int incoming_caller_name = 2131231502;
	
	public static final int incoming_picture = 2131231501;

	public static final int sliding_widget = 2131231503;

	public static final int routeReceiver = 2131231485;
	public static final int routeSpeaker = 2131231486;
	public static final int routeBluetooth = 2131231484;

	public static final int videoInProgress = 2131231489;
	public static final int video = 2131231488;

	public static final int hangup_btn 											= 2131231129;
	public static final int hangup_layout 										= 2131231128;
	public static final int call_state 											= 2131231127;

	public static final int answer_layout 										= 2131231130;

	
	/**
	 * imp_top, call_state, hangup_layout, hangup_btn, answer_layout and answer_btn together fill
	 * 2131231126 to 131.
	 */
	public static final int imp_top = 2131231126;
	
	
	/**
	 * img1 is 2131231093, far below img2 and img3 at 124 and 125, which adjoin imp_top at 126.
	 */
	public static final int img1 = 2131231093;
	public static final int img2 = 2131231124;
	public static final int img3 = 2131231125;
	
	public static final int answer_btn 											= 2131231131;
}
