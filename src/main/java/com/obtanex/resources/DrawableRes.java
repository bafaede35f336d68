/*
 * Names each drawable resource by an int ID held in a compile-time constant, which Java inlines
 * into callers, so a changed value needs callers to be recompiled. An image family shares a stem
 * and adds suffixes such as _default, _disabled, _over, _selected or _alt. In the shown families,
 * values ascend in the alphabetical order of the full names, which often differs from the
 * declaration order. Reordering lines therefore changes nothing, but a value has to be checked
 * against its neighbours by number, not by position.
 */
package com.obtanex.resources;

/**
 * Drawable资源表
 */
public final class DrawableRes {
	
	static public final int cancel 							= 2130837693;
	/**
	 * The transfer_call values sit one apart, 2130838791 to 2130838794: the plain name takes the
	 * lowest, and default, disabled and over follow in that order.
	 */
	static public final int transfer_call					= 2130838791;
	static public final int transfer_call_default			= 2130838792;
	static public final int transfer_call_disabled			= 2130838793;
	static public final int transfer_call_over				= 2130838794;
	
	/**
	 * add_call_more runs from 2130837507 to 2130837509, directly after add_call (2130837506,
	 * declared further down), so the two groups form one run.
	 */
	static public final int add_call_more_default			= 2130837507;
	static public final int add_call_more_disable			= 2130837508;
	static public final int add_call_more_over				= 2130837509;
	
	/**
	 * add_contact is 2130837510, but its state variants start at 2130837514, so 2130837511 to
	 * 2130837513 are not named in this table; the variants themselves stay consecutive.
	 */
	static public final int add_contact						= 2130837510;
	static public final int add_contact_default				= 2130837514;
	static public final int add_contact_disabled			= 2130837515;
	static public final int add_contact_over				= 2130837516;
	
	/**
	 * backspace (2130837560 to 2130837562) continues straight on from background at 2130837559.
	 */
	static public final int backspace						= 2130837560;
	static public final int backspace_default				= 2130837561;
	static public final int backspace_over					= 2130837562;
	
	/**
	 * hangup is 2130837994; hangup_default and hangup_over, declared further down, take 2130837995
	 * and 2130837996.
	 */
	static public final int hangup							= 2130837994;
	
	/**
	 * The six route_ values pair off and on per output, 2130838568 to 2130838573, with off always
	 * one below on, and routes then takes 2130838574.
	 */
	static public final int route_bluetooth_off 			= 2130838568;
	static public final int route_bluetooth_on 				= 2130838569;
	static public final int route_receiver_off 				= 2130838570;
	static public final int route_receiver_on 				= 2130838571;
	static public final int route_speaker_off 				= 2130838572;
	static public final int route_speaker_on 				= 2130838573;
	
	/**
	 * Together with routes_default, routes_disabled, routes_over and routes_selected, declared
	 * further down, the routes names cover every value from 2130838574 to 2130838596 with no gap.
	 */
	static public final int routes							= 2130838574;
	
	/**
	 * Each routes state group steps default, disabled, over by one: for example, bluetooth_off
	 * uses 2130838575, 576 and 577, and bluetooth_on starts at 578.
	 */
	static public final int routes_bluetooth_off_default	= 2130838575;
	static public final int routes_bluetooth_off_disabled	= 2130838576;
	static public final int routes_bluetooth_off_over		= 2130838577;
	
	static public final int routes_bluetooth_on_default		= 2130838578;
	static public final int routes_bluetooth_on_disabled	= 2130838579;
	static public final int routes_bluetooth_on_over		= 2130838580;

	/**
	 * The phone group starts at 2130838584 rather than 581, because routes_default,
	 * routes_disabled and routes_over take 581 to 583.
	 */
	static public final int routes_phone_off_default		= 2130838584;
	static public final int routes_phone_off_disabled		= 2130838585;
	static public final int routes_phone_off_over			= 2130838586;

	static public final int routes_phone_on_default			= 2130838587;
	static public final int routes_phone_on_disabled		= 2130838588;
	static public final int routes_phone_on_over			= 2130838589;

	/**
	 * The speaker groups start at 2130838591, one above routes_selected at 590, and end the routes
	 * run at 596.
	 */
	static public final int routes_speaker_off_default		= 2130838591;
	static public final int routes_speaker_off_disabled		= 2130838592;
	static public final int routes_speaker_off_over			= 2130838593;

	static public final int routes_speaker_on_default		= 2130838594;
	static public final int routes_speaker_on_disabled		= 2130838595;
	static public final int routes_speaker_on_over			= 2130838596;
	
	/**
	 * add_call holds 2130837506, the lowest value in this table.
	 */
	static public final int add_call						= 2130837506;

	/**
	 * avatar_shadow, _left and _right take 2130837552 to 2130837554, directly below back_default
	 * at 555.
	 */
	static public final int avatar_shadow					= 2130837552;
	static public final int avatar_shadow_left				= 2130837553;
	static public final int avatar_shadow_right				= 2130837554;

	static public final int back_default 					= 2130837555;
	static public final int back_disabled 					= 2130837556;
	/**
	 * back_over is 2130837558, two above back_disabled, so 557 is not named here; background
	 * follows at 559.
	 */
	static public final int back_over 						= 2130837558;
	static public final int background 						= 2130837559;
	
	/// 默认人员图像
	static public final int default_user_icon 				= 2130837861;

	/**
	 * The call states are not contiguous: default 2130837648 and disabled 649 are one apart, while
	 * over is 655, and the plain call entry further down is 629.
	 */
	static public final int call_default					= 2130837648;
	static public final int call_disabled					= 2130837649;
	static public final int call_over						= 2130837655;

	/**
	 * chat_icon_over (2130837698) follows cell_call at 696 and cell_call_first at 697.
	 */
	static public final int chat_icon_over					= 2130837698;
	
	/**
	 * The four round frames take 2130837734 to 737, and the float-window entries continue the run
	 * from 738 to 744.
	 */
	static public final int comp_inline_call_top_anim_view_round_1			= 2130837734;
	static public final int comp_inline_call_top_anim_view_round_2			= 2130837735;
	static public final int comp_inline_call_top_anim_view_round_3			= 2130837736;
	static public final int comp_inline_call_top_anim_view_round_4			= 2130837737;
		
	static public final int comp_inline_call_top_float_window_bg			= 2130837738;
	/**
	 * Each button colour has a plain, _a and _b entry one apart: green uses 2130837739 to 741, and
	 * red uses 742 to 744.
	 */
	static public final int comp_inline_call_top_float_window_btn_green		= 2130837739;
	static public final int comp_inline_call_top_float_window_btn_green_a	= 2130837740;
	static public final int comp_inline_call_top_float_window_btn_green_b	= 2130837741;
	
	static public final int comp_inline_call_top_float_window_btn_red 			= 2130837742;
	static public final int comp_inline_call_top_float_window_btn_red_a			= 2130837743;
	static public final int comp_inline_call_top_float_window_btn_red_b			= 2130837744;
	
	/**
	 * The three conf_ entries (2130837763 to 765) run straight into conference, default and over
	 * (766 to 768).
	 */
	static public final int conf_status_paused				= 2130837763;
	static public final int conf_unhook						= 2130837764;
	static public final int conf_video						= 2130837765;

	static public final int conference						= 2130837766;
	static public final int conference_default				= 2130837767;
	static public final int conference_over					= 2130837768;
	
	/**
	 * These two follow dialer_alt_back (2130837869, declared below) at 870 and 871, before
	 * dialer_alt_background at 872.
	 */
	static public final int dialer_alt_back_default			= 2130837870;
	static public final int dialer_alt_back_over			= 2130837871;

	/**
	 * The dialer names fill 2130837867 to 2130837875 with no gap, ordered alphabetically rather
	 * than as declared.
	 */
	static public final int dialer_address_background 		= 2130837867;
		
	static public final int dialer_alt						= 2130837868;
	static public final int dialer_alt_back					= 2130837869;
	static public final int dialer_alt_background 			= 2130837872;

		
	static public final int dialer_alt_default				= 2130837873;
	static public final int dialer_alt_disabled				= 2130837874;
	static public final int dialer_alt_over					= 2130837875;

	
	static public final int hangup_default					= 2130837995;
	static public final int hangup_over						= 2130837996;
	/**
	 * The pause names fill 2130838257 to 2130838266: pause 257, pause_default 258, pause_off and
	 * its states 259 to 262, pause_on and its states 263 to 265, and pause_over 266. pause_on has
	 * no disabled entry.
	 */
	static public final int pause_default					= 2130838258;
	static public final int pause_on_default				= 2130838264;
	static public final int pause_on_over					= 2130838265;
	static public final int pause_over						= 2130838266;
	static public final int pause_off						= 2130838259;
	static public final int pause_off_default				= 2130838260;
	static public final int pause_off_disabled				= 2130838261;
	static public final int pause_off_over					= 2130838262;
		
	static public final int logo_linphone_57x57 			= 2130838078;
	/**
	 * cell_call_first (2130837697) is one above cell_call (696), although it is declared first.
	 */
	static public final int cell_call_first 				= 2130837697;
	static public final int cell_call 						= 2130837696;
		

	/**
	 * The status values ascend alphabetically: green 2130838713, level 714, level_new 715, offline
	 * 716, orange 717, red 718. switch_camera (719 to 721) and sym_presence (722 to 725) extend
	 * the same run.
	 */
	static public final int status_level 					= 2130838714;
	static public final int status_orange 					= 2130838717;
	static public final int status_green 					= 2130838713;
	static public final int status_offline 					= 2130838716;
	static public final int status_red 						= 2130838718;

	static public final int sym_presence_available 			= 2130838722;
	static public final int sym_presence_away 				= 2130838723;
	static public final int sym_presence_idle 				= 2130838724;
	static public final int sym_presence_offline 			= 2130838725;
	
	static public final int ic_launcher 					= 2130838029;
	/**
	 * speaker_off and its states (2130838697 to 700) sit below speaker_on (701 to 704), although
	 * they are declared after them.
	 */
	static public final int speaker_on 						= 2130838701;
	static public final int speaker_on_default 				= 2130838702;
	static public final int speaker_on_disabled 			= 2130838703;
	static public final int speaker_on_over 				= 2130838704;
	static public final int speaker_off 					= 2130838697;
	static public final int speaker_off_default 			= 2130838698;
	static public final int speaker_off_disabled 			= 2130838699;
	static public final int speaker_off_over 				= 2130838700;
	
	
	/**
	 * The options names fill 2130838232 to 2130838253. Each _alt entry is one above its plain
	 * partner: options_default is 242 and options_default_alt is 243.
	 */
	static public final int options 						= 2130838232;
	static public final int options_over 					= 2130838246;
	static public final int options_default 				= 2130838242;
	static public final int options_disabled 				= 2130838244;
	
	/**
	 * options_alt is 2130838241, one above options_add_over_alt at 240 and one below
	 * options_default at 242.
	 */
	static public final int options_alt 					= 2130838241;
	static public final int options_over_alt 				= 2130838247;
	static public final int options_default_alt 			= 2130838243;
	static public final int options_disabled_alt 			= 2130838245;
	static public final int options_selected_alt 			= 2130838249;
	
	
	/**
	 * options_selected (2130838248) and options_selected_alt (249) sit just below options_transfer
	 * at 250.
	 */
	static public final int options_selected 				= 2130838248;
	/**
	 * routes_over is 2130838583, the last of the three routes state entries (581 to 583) that sit
	 * inside the routes run.
	 */
	static public final int routes_over 					= 2130838583;
	
	static public final int routes_selected 				= 2130838590;
	static public final int routes_default 					= 2130838581;
	static public final int routes_disabled 				= 2130838582;
	
	
	/**
	 * micro_off and its states take 2130838138 to 141, below micro_on at 142 to 145.
	 */
	static public final int micro_on 						= 2130838142;
	static public final int micro_on_default 				= 2130838143;
	static public final int micro_on_disabled 				= 2130838144;
	static public final int micro_on_over 					= 2130838145;
	static public final int micro_off 						= 2130838138;
	static public final int micro_off_default 				= 2130838139;
	static public final int micro_off_disabled 				= 2130838140;
	static public final int micro_off_over 					= 2130838141;
	

	/**
	 * The options_add entries alternate plain and _alt from 2130838233 to 240: for example,
	 * options_add_default is 235 and options_add_default_alt is 236.
	 */
	static public final int options_add_call 				= 2130838233;
	static public final int options_add_call_alt 			= 2130838234;
	static public final int options_add_default 			= 2130838235;
	static public final int options_add_default_alt 		= 2130838236;
	static public final int options_add_disabled 			= 2130838237;
	static public final int options_add_disabled_alt 		= 2130838238;
	static public final int options_add_over 				= 2130838239;
	static public final int options_add_over_alt 			= 2130838240;
	
	/**
	 * options_transfer (2130838250 to 253) ends the options run and has values unrelated to the
	 * transfer_call entries at 791 to 794.
	 */
	static public final int options_transfer 				= 2130838250;
	static public final int options_transfer_default 		= 2130838251;
	static public final int options_transfer_disabled 		= 2130838252;
	static public final int options_transfer_over 			= 2130838253;

	
	/**
	 * video_off and its states take 2130838812 to 815, and video_on follows at 816 to 819.
	 */
	static public final int video_off 						= 2130838812;
	static public final int video_off_default 				= 2130838813;
	static public final int video_off_disabled 				= 2130838814;
	static public final int video_off_over 					= 2130838815;
	static public final int video_on 						= 2130838816;
	static public final int video_on_default 				= 2130838817;
	static public final int video_on_disabled 				= 2130838818;
	static public final int video_on_over 					= 2130838819;
	/**
	 * pause (2130838257) and pause_on (263) fill the two places the block above leaves open in the
	 * pause run.
	 */
	static public final int pause 							= 2130838257;
	static public final int pause_on 						= 2130838263;
		

	/**
	 * slider_left (2130838694) is one below slider_right (695), and speaker_off starts two above
	 * at 697.
	 */
	static public final int slider_right 					= 2130838695;
	static public final int slider_left 					= 2130838694;
	static public final int unknown_small 					= 2130838804;
	/**
	 * call is 2130837629, well below call_default at 648.
	 */
	static public final int call 							= 2130837629;
	
	
	static public final int qm_incall_top_user_logo			= 2130838394;
	
	
	/**
	 * status_level_new (2130838715) falls between status_level at 714 and status_offline at 716.
	 */
	static public final int status_level_new				= 2130838715;
	
	static public final int switch_camera					= 2130838719;
	static public final int switch_camera_default			= 2130838720;
	static public final int switch_camera_over				= 2130838721;
	
	/**
	 * text_incall_button_color is 2130838727, two above the last sym_presence entry at 725.
	 */
	static public final int text_incall_button_color		= 2130838727;
	
	/**
	 * The numpad holds 36 values, 2130838196 to 231: twelve keys in alphabetical order of the key
	 * word, three entries each. For example, numpad_one is the fifth key, so it takes 196 + 4 × 3
	 * = 208, and its default and over entries take 209 and 210.
	 */
	static public final int numpad_eight					= 2130838196;
	static public final int numpad_eight_default			= 2130838197;
	static public final int numpad_eight_over				= 2130838198;
	static public final int numpad_five						= 2130838199;
	static public final int numpad_five_default				= 2130838200;
	static public final int numpad_five_over				= 2130838201;
	static public final int numpad_four						= 2130838202;
	static public final int numpad_four_default				= 2130838203;
	static public final int numpad_four_over				= 2130838204;
	static public final int numpad_nine						= 2130838205;
	static public final int numpad_nine_default				= 2130838206;
	static public final int numpad_nine_over				= 2130838207;
	static public final int numpad_one						= 2130838208;
	static public final int numpad_one_default				= 2130838209;
	static public final int numpad_one_over					= 2130838210;
	static public final int numpad_seven					= 2130838211;
	static public final int numpad_seven_default			= 2130838212;
	static public final int numpad_seven_over				= 2130838213;
	static public final int numpad_sharp					= 2130838214;
	static public final int numpad_sharp_default			= 2130838215;
	static public final int numpad_sharp_over				= 2130838216;
	static public final int numpad_six						= 2130838217;
	static public final int numpad_six_default				= 2130838218;
	static public final int numpad_six_over					= 2130838219;
	static public final int numpad_star						= 2130838220;
	static public final int numpad_star_default				= 2130838221;
	static public final int numpad_star_over				= 2130838222;
	static public final int numpad_three					= 2130838223;
	static public final int numpad_three_default			= 2130838224;
	static public final int numpad_three_over				= 2130838225;
	static public final int numpad_two						= 2130838226;
	static public final int numpad_two_default				= 2130838227;
	static public final int numpad_two_over					= 2130838228;
	static public final int numpad_zero						= 2130838229;
	static public final int numpad_zero_default				= 2130838230;
	static public final int numpad_zero_over				= 2130838231;
}
