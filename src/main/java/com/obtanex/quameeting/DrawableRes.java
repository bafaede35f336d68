/*
 * Holds named int constants and nothing else: a final class whose every member is a public static
 * final int set to a literal, with no methods and no state that changes. The names run in
 * ascending character order, and the values climb by one from entry to entry, from 2130837504 at
 * the top to 2130838832 at the bottom, so 2130838832 − 2130837504 + 1 = 1329 constants. Each field
 * is a compile-time constant, so Java copies its value into every class that reads it when that
 * class is compiled. A change to a value here reaches other classes only after they are recompiled
 * too.
 */
package com.obtanex.quameeting;

/**
 * Callers read the fields statically, as DrawableRes.accept and so on. Because the values are
 * constant expressions, they can serve as case labels in a switch. Because no two values are
 * equal, such a switch has no duplicate labels. If an added or edited entry repeated a value, a
 * switch naming both constants would fail to compile, and any code comparing values could no
 * longer tell the two names apart. The class is final, so it cannot be extended, and it declares
 * no constructor.
 */
public final class DrawableRes {
	/**
	 * This is the first and smallest value. In the current listing, each later field equals
	 * 2130837504 plus its zero-based position in name order. For example, add_call is third, at
	 * position 2, so its value is 2130837504 + 2 = 2130837506, which matches the literal below.
	 */
	public static final int accept=
			2130837504;
	public static final int add_alarm=
			2130837505;
	/**
	 * Because the order is by character, this name comes before add_call_more_default, since a
	 * string sorts ahead of any longer string it begins. The three add_call_more_ entries then
	 * follow at 2130837507 to 2130837509, before add_contact at 2130837510.
	 */
	public static final int add_call=
			2130837506;
	public static final int add_call_more_default=
			2130837507;
	public static final int add_call_more_disable=
			2130837508;
	public static final int add_call_more_over=
			2130837509;
	public static final int add_contact=
			2130837510;
	public static final int add_contact_btn=
			2130837511;
	public static final int add_contact_btn_focused=
			2130837512;
	public static final int add_contact_btn_unfocused=
			2130837513;
	public static final int add_contact_default=
			2130837514;
	public static final int add_contact_disabled=
			2130837515;
	public static final int add_contact_over=
			2130837516;
	public static final int add_friend_icon=
			2130837517;
	public static final int add_huifu=
			2130837518;
	public static final int addressbar_bg=
			2130837519;
	public static final int agreen_invite_btn_normal_bg=
			2130837520;
	public static final int agreen_invite_btn_pressl_bg=
			2130837521;
	public static final int air_homepage_focus=
			2130837522;
	public static final int airmeet_actor_focus=
			2130837523;
	public static final int airmeet_actor_show=
			2130837524;
	public static final int airmeet_adduser=
			2130837525;
	public static final int airmeet_bar_layout_bg=
			2130837526;
	public static final int airmeet_btn_layout_bg=
			2130837527;
	public static final int airmeet_exchange_bg=
			2130837528;
	public static final int airmeet_exchange_focus=
			2130837529;
	public static final int airmeet_exchange_share=
			2130837530;
	public static final int airmeet_homepage=
			2130837531;
	public static final int airmeet_homepage_bg=
			2130837532;
	public static final int airmeet_homepage_focus=
			2130837533;
	public static final int airmeet_homepage_show=
			2130837534;
	public static final int airmeet_opmeet_launch=
			2130837535;
	public static final int airmeet_opmeet_shrink=
			2130837536;
	/**
	 * The eight ampN names sit on consecutive values, from amp0 = 2130837537 to amp7 = 2130837544.
	 * With the values as they stand, amp0 + n equals the ampn constant for n from 0 to 7. Any code
	 * that indexes them by offset in that way depends on the block staying contiguous and in this
	 * order.
	 */
	public static final int amp0=
			2130837537;
	public static final int amp1=
			2130837538;
	public static final int amp2=
			2130837539;
	public static final int amp3=
			2130837540;
	public static final int amp4=
			2130837541;
	public static final int amp5=
			2130837542;
	public static final int amp6=
			2130837543;
	public static final int amp7=
			2130837544;
	public static final int angle_right=
			2130837545;
	public static final int app_logo_comp_inline=
			2130837546;
	public static final int arrow_down=
			2130837547;
	public static final int arrow_down_green=
			2130837548;
	public static final int arrow_right_green=
			2130837549;
	public static final int arrow_up=
			2130837550;
	public static final int arrow_up_green=
			2130837551;
	public static final int avatar_shadow=
			2130837552;
	public static final int avatar_shadow_left=
			2130837553;
	public static final int avatar_shadow_right=
			2130837554;
	/**
	 * The back_ group runs back_default, back_disabled, back_icon, back_over. Only then comes
	 * background, at 2130837559, because the underscore character sorts before the letter g. So
	 * background directly follows back_over (2130837558), not back.
	 */
	public static final int back_default=
			2130837555;
	public static final int back_disabled=
			2130837556;
	public static final int back_icon=
			2130837557;
	public static final int back_over=
			2130837558;
	public static final int background=
			2130837559;
	public static final int backspace=
			2130837560;
	public static final int backspace_default=
			2130837561;
	public static final int backspace_over=
			2130837562;
	public static final int bill_list_bg=
			2130837563;
	public static final int bill_radio_bg_normal=
			2130837564;
	public static final int bill_rechage_bg=
			2130837565;
	/**
	 * Numeric suffixes sort as text, not as numbers. After bq_1 (2130837566) come bq_10, bq_11 and
	 * bq_12, and only then bq_2 at 2130837570, four above bq_1. The order continues through bq_9
	 * at 2130837577. Code that adds a number to bq_1 to reach bq_N would therefore land on the
	 * wrong name for every N from 2 up.
	 */
	public static final int bq_1=
			2130837566;
	public static final int bq_10=
			2130837567;
	public static final int bq_11=
			2130837568;
	public static final int bq_12=
			2130837569;
	public static final int bq_2=
			2130837570;
	public static final int bq_3=
			2130837571;
	public static final int bq_4=
			2130837572;
	public static final int bq_5=
			2130837573;
	public static final int bq_6=
			2130837574;
	public static final int bq_7=
			2130837575;
	public static final int bq_8=
			2130837576;
	public static final int bq_9=
			2130837577;
	public static final int break_guide=
			2130837578;
	public static final int bt_blue_bg=
			2130837579;
	public static final int bt_gray_bg=
			2130837580;
	public static final int bt_green_bg=
			2130837581;
	public static final int bt_reset_green_bg_normal=
			2130837582;
	public static final int bt_reset_green_bg_press=
			2130837583;
	public static final int btn_bg_black=
			2130837584;
	public static final int btn_check_off_disable=
			2130837585;
	public static final int btn_check_off_normal=
			2130837586;
	public static final int btn_check_on_disable=
			2130837587;
	public static final int btn_check_on_normal=
			2130837588;
	public static final int btn_in_call_round_disable=
			2130837589;
	public static final int btn_in_call_round_disable_focused=
			2130837590;
	public static final int btn_in_call_round_normal=
			2130837591;
	public static final int btn_in_call_round_pressed=
			2130837592;
	public static final int btn_in_call_round_selected=
			2130837593;
	public static final int btn_strip_trans_left=
			2130837594;
	public static final int btn_strip_trans_left_normal=
			2130837595;
	public static final int btn_strip_trans_left_pressed=
			2130837596;
	public static final int btn_strip_trans_left_selected=
			2130837597;
	public static final int btn_strip_trans_middle=
			2130837598;
	public static final int btn_strip_trans_middle_normal=
			2130837599;
	public static final int btn_strip_trans_middle_pressed=
			2130837600;
	public static final int btn_strip_trans_middle_selected=
			2130837601;
	public static final int btn_strip_trans_right=
			2130837602;
	public static final int btn_strip_trans_right_normal=
			2130837603;
	public static final int btn_strip_trans_right_pressed=
			2130837604;
	public static final int btn_strip_trans_right_selected=
			2130837605;
	public static final int btn_style_alert_dialog_background=
			2130837606;
	public static final int btn_style_alert_dialog_button=
			2130837607;
	public static final int btn_style_alert_dialog_button_normal=
			2130837608;
	public static final int btn_style_alert_dialog_button_pressed=
			2130837609;
	public static final int btn_style_alert_dialog_cancel=
			2130837610;
	public static final int btn_style_alert_dialog_cancel_normal=
			2130837611;
	public static final int btn_style_alert_dialog_special=
			2130837612;
	public static final int btn_style_alert_dialog_special_normal=
			2130837613;
	public static final int btn_style_alert_dialog_special_pressed=
			2130837614;
	public static final int btn_style_one=
			2130837615;
	public static final int btn_style_one_disabled=
			2130837616;
	public static final int btn_style_one_focused=
			2130837617;
	public static final int btn_style_one_normal=
			2130837618;
	public static final int btn_style_one_pressed=
			2130837619;
	public static final int business_group_default_icon=
			2130837620;
	public static final int business_group_empty_logo=
			2130837621;
	public static final int business_title_icon_bg=
			2130837622;
	public static final int button_green_small=
			2130837623;
	public static final int by_talker_send_msg=
			2130837624;
	/**
	 * A shorter name sorts before the same name with a suffix. So calendar_title_left_btn is
	 * 2130837625 and calendar_title_left_btn1 is 2130837626. The right pair then takes 2130837627
	 * and 2130837628.
	 */
	public static final int calendar_title_left_btn=
			2130837625;
	public static final int calendar_title_left_btn1=
			2130837626;
	public static final int calendar_title_right_btn=
			2130837627;
	public static final int calendar_title_right_btn1=
			2130837628;
	public static final int call=
			2130837629;
	public static final int call_add_user_guide=
			2130837630;
	public static final int call_bottom_bg=
			2130837631;
	public static final int call_bottom_chatroom_icon=
			2130837632;
	public static final int call_bottom_detail_icon=
			2130837633;
	public static final int call_bottom_detail_icon_b=
			2130837634;
	public static final int call_bottom_group_icon=
			2130837635;
	public static final int call_bottom_mamage_icon=
			2130837636;
	public static final int call_bottom_meeting_icon=
			2130837637;
	public static final int call_bottom_query_icon=
			2130837638;
	public static final int call_bottom_record_icon=
			2130837639;
	public static final int call_choose_complay_defalut_icon=
			2130837640;
	public static final int call_clear_btn=
			2130837641;
	public static final int call_clear_btn_a=
			2130837642;
	public static final int call_clear_btn_b=
			2130837643;
	public static final int call_create_guide=
			2130837644;
	public static final int call_create_summary=
			2130837645;
	public static final int call_current_complay_mark_icon_checked=
			2130837646;
	public static final int call_current_complay_mark_icon_unchecked=
			2130837647;
	public static final int call_default=
			2130837648;
	public static final int call_disabled=
			2130837649;
	public static final int call_input_num_btn_bg=
			2130837650;
	public static final int call_input_num_edittext_bg=
			2130837651;
	public static final int call_meeting_speak=
			2130837652;
	public static final int call_meeting_speak_disable=
			2130837653;
	public static final int call_meeting_unspeak=
			2130837654;
	public static final int call_over=
			2130837655;
	public static final int call_recode_clink_set_group_name_icon=
			2130837656;
	public static final int call_record_avatar_bg=
			2130837657;
	public static final int call_record_btn=
			2130837658;
	public static final int call_record_btn_focused=
			2130837659;
	public static final int call_record_btn_unfocused=
			2130837660;
	public static final int call_record_item_press_bg=
			2130837661;
	public static final int call_record_state_over=
			2130837662;
	public static final int call_record_state_pressing=
			2130837663;
	/**
	 * The lettered variants follow the plain name in alphabet order. call_round_bottom_btn is
	 * 2130837664, _b is 2130837665, and _k is 2130837674, nine above _b, which matches the nine
	 * letters from b to k. _selecter comes right after, at 2130837675.
	 */
	public static final int call_round_bottom_btn=
			2130837664;
	public static final int call_round_bottom_btn_b=
			2130837665;
	public static final int call_round_bottom_btn_c=
			2130837666;
	public static final int call_round_bottom_btn_d=
			2130837667;
	public static final int call_round_bottom_btn_e=
			2130837668;
	public static final int call_round_bottom_btn_f=
			2130837669;
	public static final int call_round_bottom_btn_g=
			2130837670;
	public static final int call_round_bottom_btn_h=
			2130837671;
	public static final int call_round_bottom_btn_i=
			2130837672;
	public static final int call_round_bottom_btn_j=
			2130837673;
	public static final int call_round_bottom_btn_k=
			2130837674;
	public static final int call_round_bottom_btn_selecter=
			2130837675;
	public static final int call_round_left_btn=
			2130837676;
	public static final int call_round_left_btn_b=
			2130837677;
	public static final int call_round_left_btn_c=
			2130837678;
	public static final int call_round_left_btn_d=
			2130837679;
	public static final int call_round_right_btn=
			2130837680;
	public static final int call_round_right_btn_b=
			2130837681;
	public static final int call_round_right_friend_btn=
			2130837682;
	public static final int call_round_right_friend_btn_b=
			2130837683;
	public static final int call_round_right_friend_btn_c=
			2130837684;
	public static final int call_round_right_friend_btn_d=
			2130837685;
	public static final int call_round_top_btn=
			2130837686;
	public static final int call_round_top_btn_b=
			2130837687;
	public static final int call_round_top_btn_c=
			2130837688;
	public static final int call_round_top_btn_d=
			2130837689;
	public static final int call_send_invite_bg=
			2130837690;
	public static final int callfun_bar_btn_layout_bg=
			2130837691;
	public static final int camera_icon=
			2130837692;
	public static final int cancel=
			2130837693;
	public static final int cancel_btn_normal=
			2130837694;
	public static final int cancel_btn_press=
			2130837695;
	public static final int cell_call=
			2130837696;
	public static final int cell_call_first=
			2130837697;
	public static final int chat_icon_over=
			2130837698;
	public static final int chatfrom_bg_normal=
			2130837699;
	public static final int chatroom_alter_contact_icon=
			2130837700;
	public static final int chatroom_create_guide=
			2130837701;
	public static final int chatroom_detail_title_handle_bg=
			2130837702;
	public static final int chatroom_join_user=
			2130837703;
	public static final int chatroom_list_content_icon=
			2130837704;
	public static final int chatroom_list_line_bg=
			2130837705;
	public static final int chatroom_listview_divider=
			2130837706;
	public static final int chatroom_logo=
			2130837707;
	public static final int chatroom_new_message_bg=
			2130837708;
	public static final int chatroom_newdialog_title=
			2130837709;
	public static final int chatroom_phone_meet=
			2130837710;
	public static final int chatroom_users_icon_bg=
			2130837711;
	public static final int chatto_bg_normal=
			2130837712;
	public static final int checkbox_checked=
			2130837713;
	public static final int checkbox_contact=
			2130837714;
	public static final int checkbox_gray=
			2130837715;
	public static final int checkbox_gray_checked=
			2130837716;
	public static final int checkbox_gray_unchecked=
			2130837717;
	public static final int checkbox_icon_checked=
			2130837718;
	public static final int checkbox_icon_unchecked=
			2130837719;
	public static final int checkbox_unchecked=
			2130837720;
	public static final int choose_call_contact_add_btn_bg=
			2130837721;
	public static final int choose_call_contact_add_number_bg=
			2130837722;
	public static final int choose_call_contact_scroll_name_bg=
			2130837723;
	public static final int choose_file_file_icon=
			2130837724;
	public static final int choose_file_folder=
			2130837725;
	public static final int choose_file_path_division=
			2130837726;
	public static final int clear_edittext_content=
			2130837727;
	public static final int clear_notification_btn=
			2130837728;
	public static final int clock=
			2130837729;
	public static final int clock_launcher=
			2130837730;
	public static final int clock_selector=
			2130837731;
	public static final int comp_adduser_item_bg=
			2130837732;
	public static final int comp_emp_checkbox=
			2130837733;
	/**
	 * The four numbered round entries are contiguous, from round_1 = 2130837734 to round_4 =
	 * 2130837737. Because each suffix is a single digit, text order and numeric order agree here,
	 * so round_1 + 3 gives round_4.
	 */
	public static final int comp_inline_call_top_anim_view_round_1=
			2130837734;
	public static final int comp_inline_call_top_anim_view_round_2=
			2130837735;
	public static final int comp_inline_call_top_anim_view_round_3=
			2130837736;
	public static final int comp_inline_call_top_anim_view_round_4=
			2130837737;
	public static final int comp_inline_call_top_float_window_bg=
			2130837738;
	public static final int comp_inline_call_top_float_window_btn_green=
			2130837739;
	public static final int comp_inline_call_top_float_window_btn_green_a=
			2130837740;

	/**
	 * The blank line above does not affect the sequence. This value, 2130837741, is still exactly
	 * one more than comp_inline_call_top_float_window_btn_green_a just before it.
	 */
	public static final int comp_inline_call_top_float_window_btn_green_b=
			2130837741;
	public static final int comp_inline_call_top_float_window_btn_red=
			2130837742;
	public static final int comp_inline_call_top_float_window_btn_red_a=
			2130837743;
	public static final int comp_inline_call_top_float_window_btn_red_b=
			2130837744;
	public static final int comp_meeting_bottom_btn=
			2130837745;
	public static final int comp_meeting_bottom_center_icon=
			2130837746;
	public static final int comp_meeting_bottom_left_icon=
			2130837747;
	public static final int comp_meeting_bottom_right_icon=
			2130837748;
	public static final int comp_round_bottom_btn=
			2130837749;
	public static final int comp_share_account_textview_color=
			2130837750;
	public static final int comp_share_account_view_round_bg=
			2130837751;
	public static final int complay_defualt_logo=
			2130837752;
	public static final int composer_button=
			2130837753;
	public static final int composer_camera=
			2130837754;
	public static final int composer_icn_plus=
			2130837755;
	public static final int composer_music=
			2130837756;
	public static final int composer_nonw=
			2130837757;
	public static final int composer_place=
			2130837758;
	public static final int composer_sleep=
			2130837759;
	public static final int composer_sun=
			2130837760;
	public static final int composer_thought=
			2130837761;
	public static final int composer_with=
			2130837762;
	public static final int conf_status_paused=
			2130837763;
	public static final int conf_unhook=
			2130837764;
	public static final int conf_video=
			2130837765;
	public static final int conference=
			2130837766;
	public static final int conference_default=
			2130837767;
	public static final int conference_over=
			2130837768;
	public static final int confirm_btn_bg=
			2130837769;
	public static final int confirm_btn_left_bg=
			2130837770;
	public static final int confirm_btn_right_bg=
			2130837771;
	public static final int confirm_btn_split_line=
			2130837772;
	public static final int confirm_send_dialog_bg=
			2130837773;
	public static final int confirm_send_dialog_line=
			2130837774;
	public static final int contact_add_arrow=
			2130837775;
	public static final int contact_add_item=
			2130837776;
	public static final int contact_add_item_focused=
			2130837777;
	public static final int contact_add_item_unfocused=
			2130837778;
	public static final int contact_add_title_bg=
			2130837779;
	public static final int contact_checkbox=
			2130837780;
	public static final int contact_checkbox_checked=
			2130837781;
	public static final int contact_checkbox_unchecked=
			2130837782;
	public static final int contact_facebook=
			2130837783;
	public static final int contact_info_facebook=
			2130837784;
	public static final int contact_info_fun_btn_bg=
			2130837785;
	public static final int contact_info_fun_layout_bg=
			2130837786;
	public static final int contact_info_fun_layout_bg_disable=
			2130837787;
	public static final int contact_info_fun_layout_bg_focused=
			2130837788;
	public static final int contact_info_fun_layout_bg_unfocused=
			2130837789;
	public static final int contact_info_invaite_layout_bg=
			2130837790;
	public static final int contact_info_line=
			2130837791;
	public static final int contact_info_many_call_small_icon=
			2130837792;
	public static final int contact_info_many_call_small_icon_unable=
			2130837793;
	public static final int contact_info_menu_btn=
			2130837794;
	public static final int contact_info_mobile_small_icon=
			2130837795;
	public static final int contact_info_mobile_small_icon_unable=
			2130837796;
	public static final int contact_info_msg_btn=
			2130837797;
	public static final int contact_info_msg_small_icon=
			2130837798;
	public static final int contact_info_msg_small_icon_unable=
			2130837799;
	public static final int contact_info_phone_btn=
			2130837800;
	public static final int contact_info_phone_icon=
			2130837801;
	public static final int contact_info_phone_icon_unable=
			2130837802;
	public static final int contact_info_phone_small_icon=
			2130837803;
	public static final int contact_info_phone_small_icon_unable=
			2130837804;
	public static final int contact_info_tran_btn=
			2130837805;
	public static final int contact_info_tran_small_icon=
			2130837806;
	public static final int contact_info_tran_small_icon_unable=
			2130837807;
	public static final int contact_item_bg=
			2130837808;
	public static final int contact_list_line=
			2130837809;
	public static final int contact_listview_line=
			2130837810;
	public static final int contact_relation_bg=
			2130837811;
	public static final int contact_relation_phone=
			2130837812;
	public static final int contact_relation_qua=
			2130837813;
	public static final int contact_title_bg=
			2130837814;
	public static final int content_bottom_bg=
			2130837815;
	public static final int content_top_bg=
			2130837816;
	public static final int cp_arrow_bottom=
			2130837817;
	public static final int cp_arrow_right=
			2130837818;
	public static final int cp_arrow_right_white=
			2130837819;
	public static final int cp_blue_btn=
			2130837820;
	public static final int cp_btn_bg=
			2130837821;
	public static final int cp_btn_bg_a=
			2130837822;
	public static final int cp_btn_bg_b=
			2130837823;
	public static final int cp_btn_bg_gray=
			2130837824;
	public static final int cp_btn_bg_gray_a=
			2130837825;
	public static final int cp_btn_bg_gray_b=
			2130837826;
	public static final int cp_btn_red_1=
			2130837827;
	public static final int cp_btn_red_1_a=
			2130837828;
	public static final int cp_btn_red_1_b=
			2130837829;
	public static final int cp_btn_red_bg=
			2130837830;
	public static final int cp_btn_red_bg_a=
			2130837831;
	public static final int cp_btn_red_bg_b=
			2130837832;
	public static final int cp_checkbox_checked=
			2130837833;
	public static final int cp_checkbox_unchecked=
			2130837834;
	public static final int cp_comp_item_inline_icon=
			2130837835;
	public static final int cp_comp_item_menu_icon=
			2130837836;
	public static final int cp_comp_item_msg_icon=
			2130837837;
	public static final int cp_gray_btn=
			2130837838;
	public static final int cp_group_btn_bg=
			2130837839;
	public static final int cp_group_btn_bg_a=
			2130837840;
	public static final int cp_group_btn_bg_b=
			2130837841;
	public static final int cp_input_edittext_bg=
			2130837842;
	public static final int cp_invite_user=
			2130837843;
	public static final int cp_invite_user_focus=
			2130837844;
	public static final int cp_manage_comp_account_icon=
			2130837845;
	public static final int cp_manage_comp_edittext_bg=
			2130837846;
	public static final int cp_manage_comp_group_icon=
			2130837847;
	public static final int cp_manage_comp_increment_icon=
			2130837848;
	public static final int cp_manage_comp_name_icon=
			2130837849;
	public static final int cp_manage_comp_quit_icon=
			2130837850;
	public static final int cp_manage_comp_usr_icon=
			2130837851;
	public static final int cp_menu_notice_clear_btn=
			2130837852;
	public static final int cp_priv_copy=
			2130837853;
	public static final int cp_priv_qq=
			2130837854;
	public static final int cp_priv_weixin=
			2130837855;
	public static final int cp_user_icon_round_bg=
			2130837856;
	public static final int customer_services_layout=
			2130837857;
	public static final int default_input_pic=
			2130837858;
	public static final int default_ptr_flip=
			2130837859;
	public static final int default_ptr_rotate=
			2130837860;
	public static final int default_user_icon=
			2130837861;
	public static final int del_btn_normal=
			2130837862;
	/**
	 * The four delay_ entries are in alphabetical order: fifteen_minute at 2130837863, one_hour,
	 * three_hour, then tomorrow at 2130837866. This is not the order of the spans of time the
	 * names mention. Any mapping from a duration to one of these constants therefore has to name
	 * each constant, not count from the first.
	 */
	public static final int delay_fifteen_minute_icon=
			2130837863;
	public static final int delay_one_hour_icon=
			2130837864;
	public static final int delay_three_hour_icon=
			2130837865;
	public static final int delay_tomorrow_icon=
			2130837866;
	public static final int dialer_address_background=
			2130837867;
	/**
	 * dialer_alt comes before all its suffixed forms. Inside the _back_ entries,
	 * dialer_alt_background (2130837872) follows dialer_alt_back_over (2130837871), because
	 * underscore sorts before g. The _default, _disabled and _over entries follow after that.
	 */
	public static final int dialer_alt=
			2130837868;
	public static final int dialer_alt_back=
			2130837869;
	public static final int dialer_alt_back_default=
			2130837870;
	public static final int dialer_alt_back_over=
			2130837871;
	public static final int dialer_alt_background=
			2130837872;
	public static final int dialer_alt_default=
			2130837873;
	public static final int dialer_alt_disabled=
			2130837874;
	public static final int dialer_alt_over=
			2130837875;
	public static final int dialog=
			2130837876;
	public static final int dialog_content_state_bg=
			2130837877;
	public static final int dialog_cooperation_btn=
			2130837878;
	public static final int dialog_divider_horizontal_light=
			2130837879;
	public static final int dialog_drawer_handle_btn_bg=
			2130837880;
	public static final int dialog_drawer_handle_btn_img=
			2130837881;
	public static final int dialog_left=
			2130837882;
	public static final int dialog_left_blue_bg=
			2130837883;
	public static final int dialog_left_green_bg=
			2130837884;
	public static final int dialog_phone_btn=
			2130837885;
	public static final int dialog_right=
			2130837886;
	public static final int dialog_right_gray_bg=
			2130837887;
	public static final int dialog_state_bg=
			2130837888;
	public static final int dialog_time_bg=
			2130837889;
	public static final int divider_vertical_dark=
			2130837890;
	public static final int dock=
			2130837891;
	public static final int dynamic_num_bg=
			2130837892;
	public static final int dynamic_num_bg1=
			2130837893;
	public static final int edit_group_bottom_btn_bg=
			2130837894;
	public static final int edittext=
			2130837895;
	/**
	 * A digit sorts before a letter. So edittext (2130837895) is followed by edittext_1
	 * (2130837896) and then edittext_bg (2130837897).
	 */
	public static final int edittext_1=
			2130837896;
	public static final int edittext_bg=
			2130837897;
	public static final int empty_pic=
			2130837898;
	public static final int enter_qua_btn=
			2130837899;
	public static final int err_msg=
			2130837900;
	public static final int error=
			2130837901;
	public static final int excel_h=
			2130837902;
	public static final int exchang_num_img=
			2130837903;
	public static final int fabu_btn=
			2130837904;
	public static final int face_applaud_icon=
			2130837905;
	public static final int face_apple_icon=
			2130837906;
	public static final int face_bless_icon=
			2130837907;
	public static final int face_cake_icon=
			2130837908;
	public static final int face_cry_icon=
			2130837909;
	public static final int face_delete_icon=
			2130837910;
	public static final int face_dig_nostril_icon=
			2130837911;
	public static final int face_doubt_icon=
			2130837912;
	public static final int face_good_bye_icon=
			2130837913;
	public static final int face_happy_icon=
			2130837914;
	public static final int face_heart_icon=
			2130837915;
	public static final int face_pitiful_icon=
			2130837916;
	public static final int face_praise_icon=
			2130837917;
	public static final int face_sad_icon=
			2130837918;
	public static final int face_se_icon=
			2130837919;
	public static final int face_shy_icon=
			2130837920;
	public static final int face_suprise_icon=
			2130837921;
	public static final int face_sweat_icon=
			2130837922;
	public static final int facebook_function_bg=
			2130837923;
	public static final int facebook_image=
			2130837924;
	public static final int facebook_image_550=
			2130837925;
	public static final int facebook_title_bg=
			2130837926;
	public static final int facebook_user_icon=
			2130837927;
	public static final int facebook_user_icon_frame=
			2130837928;
	public static final int feel_icon=
			2130837929;
	public static final int file=
			2130837930;
	public static final int file_h=
			2130837931;
	public static final int folder_h=
			2130837932;
	public static final int format_app_h=
			2130837933;
	public static final int format_media_h=
			2130837934;
	public static final int format_music_h=
			2130837935;
	public static final int format_picture_h=
			2130837936;
	public static final int fun_bar_bg=
			2130837937;
	public static final int fun_bar_bg_img=
			2130837938;
	public static final int fun_bar_btn_layout_bg=
			2130837939;
	public static final int fun_bar_call_btn=
			2130837940;
	public static final int fun_bar_call_btn_green=
			2130837941;
	public static final int fun_bar_callout_btn=
			2130837942;
	public static final int fun_bar_chatroom_btn=
			2130837943;
	public static final int fun_bar_icon=
			2130837944;
	public static final int fun_bar_line=
			2130837945;
	public static final int fun_bar_msg_btn=
			2130837946;
	public static final int fun_bar_open=
			2130837947;
	public static final int fun_bar_phone_btn=
			2130837948;
	public static final int fun_bar_send_btn=
			2130837949;
	public static final int fun_bar_tran_btn=
			2130837950;
	public static final int fun_bg=
			2130837951;
	public static final int fun_btn_bg=
			2130837952;
	public static final int fun_file=
			2130837953;
	public static final int fun_file_focused=
			2130837954;
	public static final int fun_file_unfocused=
			2130837955;
	public static final int fun_friend=
			2130837956;
	public static final int fun_friend_focused=
			2130837957;
	public static final int fun_friend_unfocused=
			2130837958;
	public static final int fun_msg=
			2130837959;
	public static final int fun_msg_focused=
			2130837960;
	public static final int fun_msg_num=
			2130837961;
	public static final int fun_msg_num_focused=
			2130837962;
	public static final int fun_msg_num_unfocused=
			2130837963;
	public static final int fun_msg_unfocused=
			2130837964;
	public static final int fun_phone=
			2130837965;
	public static final int fun_phone_focused=
			2130837966;
	public static final int fun_phone_unfocused=
			2130837967;
	public static final int fun_sip_phone=
			2130837968;
	public static final int fun_sip_phone_focused=
			2130837969;
	public static final int fun_sip_phone_unfocused=
			2130837970;
	public static final int fun_swap=
			2130837971;
	public static final int fun_swap_focused=
			2130837972;
	public static final int fun_swap_unfocused=
			2130837973;
	public static final int function_bar_bg=
			2130837974;
	public static final int function_bar_line=
			2130837975;
	public static final int function_contact=
			2130837976;
	public static final int function_phone=
			2130837977;
	public static final int function_send_file=
			2130837978;
	public static final int function_sms=
			2130837979;
	public static final int function_sms_green=
			2130837980;
	public static final int green_btn=
			2130837981;
	public static final int group_chatroom_defualt_icon=
			2130837982;
	public static final int group_contact_fun_bg=
			2130837983;
	public static final int group_default_icon=
			2130837984;
	public static final int group_edit_add_user_icon=
			2130837985;
	public static final int group_edit_btn_icon_1=
			2130837986;
	public static final int group_edit_btn_icon_2=
			2130837987;
	public static final int group_edit_remove_group_icon=
			2130837988;
	public static final int group_edit_remove_icon=
			2130837989;
	public static final int group_edit_remove_user_icon=
			2130837990;
	public static final int group_item_edit_icon=
			2130837991;
	public static final int guanyu_logo=
			2130837992;
	public static final int guide_bg=
			2130837993;
	public static final int hangup=
			2130837994;
	public static final int hangup_default=
			2130837995;
	public static final int hangup_over=
			2130837996;
	public static final int home=
			2130837997;
	public static final int home_bg=
			2130837998;
	public static final int home_item_ext_btn=
			2130837999;
	public static final int home_item_ext_btn_a=
			2130838000;
	public static final int home_item_ext_btn_b=
			2130838001;
	public static final int home_item_ext_btn_icon=
			2130838002;
	public static final int home_item_his_btn_icon=
			2130838003;
	public static final int hot_line_note_bg=
			2130838004;
	public static final int huifu=
			2130838005;
	public static final int huifu_btn_bg=
			2130838006;
	public static final int huifu_content_bg=
			2130838007;
	public static final int huifu_del_btn=
			2130838008;
	public static final int huifu_gone=
			2130838009;
	public static final int huifu_hf_btn=
			2130838010;
	public static final int huifu_num_bg=
			2130838011;
	public static final int huifu_zan_btn=
			2130838012;
	public static final int ic_background=
			2130838013;
	public static final int ic_clock_add_alarm=
			2130838014;
	public static final int ic_clock_add_alarm_selected=
			2130838015;
	public static final int ic_clock_alarm_off=
			2130838016;
	public static final int ic_clock_alarm_on=
			2130838017;
	public static final int ic_clock_alarm_selected=
			2130838018;
	public static final int ic_clock_strip_desk_clock=
			2130838019;
	public static final int ic_dialog_alert=
			2130838020;
	public static final int ic_dialog_long_click=
			2130838021;
	public static final int ic_dialog_time=
			2130838022;
	public static final int ic_fun_delete=
			2130838023;
	public static final int ic_fun_edit=
			2130838024;
	public static final int ic_fun_flush=
			2130838025;
	public static final int ic_fun_sort=
			2130838026;
	public static final int ic_indicator_off=
			2130838027;
	public static final int ic_indicator_on=
			2130838028;
	public static final int ic_launcher=
			2130838029;
	public static final int ic_menu_add=
			2130838030;
	public static final int ic_menu_alarms=
			2130838031;
	public static final int ic_menu_clock_face=
			2130838032;
	public static final int ic_menu_desk_clock=
			2130838033;
	public static final int ic_preference_first_normal=
			2130838034;
	public static final int ic_preference_first_pressed=
			2130838035;
	public static final int ic_preference_last_normal=
			2130838036;
	public static final int ic_preference_last_pressed=
			2130838037;
	public static final int ic_preference_normal=
			2130838038;
	public static final int ic_preference_one_normal=
			2130838039;
	public static final int ic_preference_one_pressed=
			2130838040;
	public static final int ic_preference_pressed=
			2130838041;
	public static final int ic_preference_single_normal=
			2130838042;
	public static final int ic_preference_single_pressed=
			2130838043;
	public static final int ic_preference_top_normal=
			2130838044;
	public static final int ic_preference_top_pressed=
			2130838045;
	public static final int ic_pulltorefresh_arrow=
			2130838046;
	public static final int ic_tray_collapse=
			2130838047;
	public static final int image_logo=
			2130838048;
	public static final int import_contact_img=
			2130838049;
	public static final int import_contact_note_bg=
			2130838050;
	public static final int incall_round_button=
			2130838051;
	public static final int indicator=
			2130838052;
	public static final int indicator_arrow=
			2130838053;
	public static final int indicator_bg_bottom=
			2130838054;
	public static final int indicator_bg_top=
			2130838055;
	public static final int indicator_clock_onoff=
			2130838056;
	/**
	 * introduction_1 through introduction_4 are contiguous, from 2130838057 to 2130838060. The
	 * next two values, 2130838061 and 2130838062, belong to two further introduction_ names whose
	 * suffixes begin with a letter. That is why they sort after the digit-suffixed ones.
	 */
	public static final int introduction_1=
			2130838057;
	public static final int introduction_2=
			2130838058;
	public static final int introduction_3=
			2130838059;
	public static final int introduction_4=
			2130838060;
	public static final int introduction_xiaomi_2=
			2130838061;
	public static final int introduction_xiaomi_4=
			2130838062;
	public static final int invite_msg_in=
			2130838063;
	public static final int invite_msg_out=
			2130838064;
	public static final int journal_reply_line_1=
			2130838065;
	public static final int launcher_icon=
			2130838066;
	public static final int line_c6c3be=
			2130838067;
	public static final int list_item_bg=
			2130838068;
	public static final int list_selector_background=
			2130838069;
	public static final int list_selector_background_pressed=
			2130838070;
	public static final int list_selector_empty=
			2130838071;
	public static final int login_btn_bg=
			2130838072;
	public static final int login_logo=
			2130838073;
	public static final int login_password_icon=
			2130838074;
	public static final int login_qua_logo=
			2130838075;
	public static final int login_username_icon=
			2130838076;
	public static final int logo_360=
			2130838077;
	public static final int logo_linphone_57x57=
			2130838078;
	public static final int main_add_contact=
			2130838079;
	public static final int main_msg=
			2130838080;
	public static final int main_phone=
			2130838081;
	public static final int main_search=
			2130838082;
	public static final int main_web=
			2130838083;
	public static final int main_web_red=
			2130838084;
	public static final int mainicon_browser=
			2130838085;
	public static final int mainicon_call=
			2130838086;
	public static final int mainicon_contact=
			2130838087;
	public static final int mainicon_sms=
			2130838088;
	public static final int meeting_invite_dialog_bg=
			2130838089;
	public static final int meeting_invite_into_normal_shape=
			2130838090;
	public static final int meeting_invite_into_passed_shape=
			2130838091;
	public static final int meeting_invite_new=
			2130838092;
	public static final int meeting_invite_new_btn_s=
			2130838093;
	public static final int meeting_invite_new_into_s=
			2130838094;
	public static final int meeting_invite_new_tran_s=
			2130838095;
	public static final int meeting_invite_normal_shape=
			2130838096;
	public static final int meeting_invite_normal_shape_tran=
			2130838097;
	public static final int meeting_invite_passed_shape=
			2130838098;
	public static final int meeting_invite_passed_shape_tran=
			2130838099;
	public static final int meeting_summary_create_guide=
			2130838100;
	public static final int meeting_summary_new_msg_icon=
			2130838101;
	public static final int memo_alarm_big_icon=
			2130838102;
	public static final int memo_delay_bg=
			2130838103;
	public static final int memo_delay_icon=
			2130838104;
	public static final int memo_delay_shadow=
			2130838105;
	public static final int memo_exit_icon=
			2130838106;
	public static final int memo_expand_vertical_division_line=
			2130838107;
	public static final int memo_exrechage_icon=
			2130838108;
	public static final int memo_finish_icon=
			2130838109;
	public static final int menu_add_contact_icon=
			2130838110;
	public static final int menu_add_contact_search_id_icon=
			2130838111;
	public static final int menu_arrow_icon=
			2130838112;
	public static final int menu_bar_item_bg=
			2130838113;
	public static final int menu_bg=
			2130838114;
	public static final int menu_btn=
			2130838115;
	public static final int menu_btn_focused=
			2130838116;
	public static final int menu_btn_unfocused=
			2130838117;
	public static final int menu_business_group_icon=
			2130838118;
	public static final int menu_business_group_icon1=
			2130838119;
	public static final int menu_button_bg_normal=
			2130838120;
	public static final int menu_button_bg_press=
			2130838121;
	public static final int menu_calendar_icon=
			2130838122;
	public static final int menu_call_icon=
			2130838123;
	public static final int menu_clear_notification_icon=
			2130838124;
	public static final int menu_contact_icon=
			2130838125;
	public static final int menu_divider_line=
			2130838126;
	public static final int menu_item_bg=
			2130838127;
	public static final int menu_line=
			2130838128;
	public static final int menu_meet_bar=
			2130838129;
	public static final int menu_navigation_bar_bg_press=
			2130838130;
	public static final int menu_navigation_bg=
			2130838131;
	public static final int menu_new_notifaction_big_bg=
			2130838132;
	public static final int menu_new_notifaction_small_bg=
			2130838133;
	public static final int menu_notification_prompt_bg=
			2130838134;
	public static final int menu_right_shadow=
			2130838135;
	public static final int menu_set_icon=
			2130838136;
	public static final int menu_theme_discuss_icon=
			2130838137;
	public static final int micro_off=
			2130838138;
	public static final int micro_off_default=
			2130838139;
	public static final int micro_off_disabled=
			2130838140;
	public static final int micro_off_over=
			2130838141;
	public static final int micro_on=
			2130838142;
	public static final int micro_on_default=
			2130838143;
	public static final int micro_on_disabled=
			2130838144;
	public static final int micro_on_over=
			2130838145;
	public static final int mm_checkbox_btn=
			2130838146;
	public static final int mm_checkbox_mini=
			2130838147;

	/**
	 * This value, 2130838148, follows mm_checkbox_mini at 2130838147 without a gap. The mini
	 * entries run plain, then _checked, then _normal.
	 */
	public static final int mm_checkbox_mini_checked=
			2130838148;
	public static final int mm_checkbox_mini_normal=
			2130838149;
	public static final int mm_edit=
			2130838150;
	public static final int mm_edit_focused=
			2130838151;
	public static final int mm_edit_normal=
			2130838152;
	public static final int mm_listitem_disable=
			2130838153;
	public static final int mm_listitem_normal=
			2130838154;
	public static final int mm_listitem_pressed=
			2130838155;
	public static final int mm_submenu=
			2130838156;
	public static final int mm_submenu_normal=
			2130838157;
	public static final int mm_submenu_pressed=
			2130838158;
	public static final int mm_title_act_btn_disable=
			2130838159;
	public static final int mm_title_act_btn_focused=
			2130838160;
	public static final int mm_title_act_btn_normal=
			2130838161;
	public static final int mm_title_act_btn_pressed=
			2130838162;
	public static final int mm_title_back_focused=
			2130838163;
	public static final int mm_title_back_normal=
			2130838164;
	public static final int mm_title_back_pressed=
			2130838165;
	public static final int mm_title_bg=
			2130838166;
	public static final int mm_title_btn_back=
			2130838167;
	public static final int mm_title_btn_focused=
			2130838168;
	public static final int mm_title_btn_normal=
			2130838169;
	public static final int mm_title_btn_pressed=
			2130838170;
	public static final int mm_title_btn_right=
			2130838171;
	public static final int mm_trans=
			2130838172;
	public static final int more_app_divider=
			2130838173;
	public static final int msg_bg=
			2130838174;
	public static final int new_indicator=
			2130838175;
	public static final int new_msg_add_contact_btn=
			2130838176;
	public static final int new_msg_contact_sms_bg=
			2130838177;
	public static final int new_msg_contact_talker_bg=
			2130838178;
	public static final int new_msg_count_bg_red=
			2130838179;
	public static final int new_tip_button=
			2130838180;
	public static final int new_version_prompt_bg=
			2130838181;
	public static final int new_versions_introduction_page_indicator=
			2130838182;
	public static final int new_versions_introduction_page_indicator_off=
			2130838183;
	public static final int new_versions_introduction_page_indicator_on=
			2130838184;
	public static final int newcomer_add=
			2130838185;
	public static final int newcomer_address=
			2130838186;
	public static final int newcomer_choiceaddress=
			2130838187;
	public static final int newcomer_create=
			2130838188;
	public static final int newcomer_meetingdata=
			2130838189;
	public static final int newcomer_no_start=
			2130838190;
	public static final int newcomer_start=
			2130838191;
	public static final int newcomer_theme=
			2130838192;
	public static final int note_user_update_qua=
			2130838193;
	public static final int notification_item_click_bg=
			2130838194;
	public static final int notification_new_friend_prompt_icon=
			2130838195;
	/**
	 * The numpad keys sort by the spelled-out word, not by digit. The order is eight, five, four,
	 * nine, one, seven, sharp, six, star, three, two, zero. Each key takes three consecutive
	 * values: the plain name, then _default at one above it, then _over at two above. For example,
	 * numpad_one is 2130838208, numpad_one_default is 2130838209 and numpad_one_over is
	 * 2130838210. So there are 12 keys × 3 = 36 values, from 2130838196 to 2130838231.
	 */
	public static final int numpad_eight=
			2130838196;
	public static final int numpad_eight_default=
			2130838197;
	public static final int numpad_eight_over=
			2130838198;
	public static final int numpad_five=
			2130838199;
	public static final int numpad_five_default=
			2130838200;
	public static final int numpad_five_over=
			2130838201;
	public static final int numpad_four=
			2130838202;
	public static final int numpad_four_default=
			2130838203;
	public static final int numpad_four_over=
			2130838204;
	public static final int numpad_nine=
			2130838205;
	public static final int numpad_nine_default=
			2130838206;
	public static final int numpad_nine_over=
			2130838207;
	public static final int numpad_one=
			2130838208;
	public static final int numpad_one_default=
			2130838209;
	public static final int numpad_one_over=
			2130838210;
	public static final int numpad_seven=
			2130838211;
	public static final int numpad_seven_default=
			2130838212;
	public static final int numpad_seven_over=
			2130838213;
	public static final int numpad_sharp=
			2130838214;
	public static final int numpad_sharp_default=
			2130838215;
	public static final int numpad_sharp_over=
			2130838216;
	public static final int numpad_six=
			2130838217;
	public static final int numpad_six_default=
			2130838218;
	public static final int numpad_six_over=
			2130838219;
	public static final int numpad_star=
			2130838220;
	public static final int numpad_star_default=
			2130838221;
	public static final int numpad_star_over=
			2130838222;
	/**
	 * numpad_three (2130838223) sorts before numpad_two (2130838226) because "th" precedes "tw".
	 * The distance between the two is 3 and not −3. A digit cannot be turned into its constant by
	 * arithmetic on these values.
	 */
	public static final int numpad_three=
			2130838223;
	public static final int numpad_three_default=
			2130838224;
	public static final int numpad_three_over=
			2130838225;
	public static final int numpad_two=
			2130838226;
	public static final int numpad_two_default=
			2130838227;
	public static final int numpad_two_over=
			2130838228;
	/**
	 * numpad_zero is last in the numpad block, at 2130838229, with _default at 2130838230 and
	 * _over at 2130838231. The next value, 2130838232, starts the options block.
	 */
	public static final int numpad_zero=
			2130838229;
	public static final int numpad_zero_default=
			2130838230;
	public static final int numpad_zero_over=
			2130838231;
	/**
	 * options is the shortest name in its group, so it takes the lowest value there, 2130838232.
	 * All the options_add_ entries sort before options_alt, because the d in "add" precedes the l
	 * in "alt".
	 */
	public static final int options=
			2130838232;
	public static final int options_add_call=
			2130838233;
	public static final int options_add_call_alt=
			2130838234;
	public static final int options_add_default=
			2130838235;
	public static final int options_add_default_alt=
			2130838236;
	public static final int options_add_disabled=
			2130838237;
	public static final int options_add_disabled_alt=
			2130838238;
	public static final int options_add_over=
			2130838239;
	public static final int options_add_over_alt=
			2130838240;
	public static final int options_alt=
			2130838241;
	public static final int options_default=
			2130838242;
	public static final int options_default_alt=
			2130838243;
	public static final int options_disabled=
			2130838244;
	public static final int options_disabled_alt=
			2130838245;
	public static final int options_over=
			2130838246;
	public static final int options_over_alt=
			2130838247;
	public static final int options_selected=
			2130838248;
	public static final int options_selected_alt=
			2130838249;
	public static final int options_transfer=
			2130838250;
	public static final int options_transfer_default=
			2130838251;
	public static final int options_transfer_disabled=
			2130838252;
	public static final int options_transfer_over=
			2130838253;
	public static final int org_topic_user_btn_a=
			2130838254;
	public static final int org_topic_user_btn_b=
			2130838255;
	public static final int overlay_layout_bg=
			2130838256;
	public static final int pause=
			2130838257;
	public static final int pause_default=
			2130838258;
	public static final int pause_off=
			2130838259;
	public static final int pause_off_default=
			2130838260;
	public static final int pause_off_disabled=
			2130838261;
	public static final int pause_off_over=
			2130838262;
	public static final int pause_on=
			2130838263;
	public static final int pause_on_default=
			2130838264;
	public static final int pause_on_over=
			2130838265;
	public static final int pause_over=
			2130838266;
	public static final int pdf_h=
			2130838267;
	public static final int pegroup_call_icon=
			2130838268;
	public static final int pegroup_create_edittext_bg=
			2130838269;
	public static final int pegroup_create_fail=
			2130838270;
	public static final int pegroup_pic_border=
			2130838271;
	public static final int pegroup_remove_user=
			2130838272;
	public static final int pegroup_ring_icon=
			2130838273;
	public static final int pegroup_we_chat_icon=
			2130838274;
	public static final int peuser_add=
			2130838275;
	public static final int phone_blue_solid=
			2130838276;
	public static final int phone_icon=
			2130838277;
	public static final int phone_meet_creat=
			2130838278;
	public static final int phone_meet_empty_prompt=
			2130838279;
	public static final int photo_bg=
			2130838280;
	public static final int photo_icon=
			2130838281;
	public static final int photo_image_icon=
			2130838282;
	public static final int photo_logo=
			2130838283;
	public static final int photo_upload=
			2130838284;
	public static final int ppt_h=
			2130838285;
	public static final int preference_first_item=
			2130838286;
	public static final int preference_item=
			2130838287;
	public static final int preference_last_item=
			2130838288;
	public static final int preference_one_item=
			2130838289;
	public static final int pw_bg=
			2130838290;
	public static final int pw_up_bg=
			2130838291;
	public static final int qm_abstract_icon=
			2130838292;
	public static final int qm_add_contact_icon=
			2130838293;
	public static final int qm_alarm_icon=
			2130838294;
	public static final int qm_alarm_logo=
			2130838295;
	public static final int qm_alarm_pw_title_bg=
			2130838296;
	public static final int qm_alarm_title=
			2130838297;
	public static final int qm_alram_bg=
			2130838298;
	public static final int qm_back_icon=
			2130838299;
	public static final int qm_board_bg_img=
			2130838300;
	public static final int qm_board_btn_bg=
			2130838301;
	public static final int qm_board_btn_bg_click=
			2130838302;
	public static final int qm_board_btn_clear=
			2130838303;
	public static final int qm_board_btn_color_bg=
			2130838304;
	public static final int qm_board_btn_edit=
			2130838305;
	public static final int qm_board_btn_edit_click=
			2130838306;
	public static final int qm_board_btn_pen=
			2130838307;
	public static final int qm_board_btn_pen_click=
			2130838308;
	public static final int qm_board_btn_zoom=
			2130838309;
	public static final int qm_board_btn_zoom_checked=
			2130838310;
	public static final int qm_board_color_img=
			2130838311;

	public static final int qm_board_pen_size_pw_bg=
			2130838312;
	public static final int qm_board_seekbar_progress_bg=
			2130838313;
	public static final int qm_board_seekbar_progrss=
			2130838314;
	public static final int qm_board_seekbar_thumb=
			2130838315;
	public static final int qm_box=
			2130838316;
	public static final int qm_box_clicked=
			2130838317;
	public static final int qm_box_close_btn=
			2130838318;
	public static final int qm_box_item_img_icon=
			2130838319;
	public static final int qm_box_item_text_icon=
			2130838320;
	public static final int qm_box_main_bg=
			2130838321;
	public static final int qm_box_meeting_empty=
			2130838322;
	public static final int qm_box_msg_empty=
			2130838323;
	public static final int qm_box_normal=
			2130838324;
	public static final int qm_box_num_bg=
			2130838325;
	public static final int qm_calendar_down=
			2130838326;
	public static final int qm_calendar_hui_blue=
			2130838327;
	public static final int qm_calendar_meeting_item_bg=
			2130838328;
	public static final int qm_calendar_meeting_item_bg_white=
			2130838329;
	public static final int qm_calendar_up=
			2130838330;
	public static final int qm_calender_hui_gray=
			2130838331;
	public static final int qm_callin_top_logo=
			2130838332;
	public static final int qm_callout_add_contact_icon=
			2130838333;
	public static final int qm_cancel_icon=
			2130838334;
	public static final int qm_checkbox_checked=
			2130838335;
	public static final int qm_checkbox_unchecked=
			2130838336;
	public static final int qm_choose_radio=
			2130838337;
	public static final int qm_choose_radio_checked=
			2130838338;
	public static final int qm_choose_radio_unchecked=
			2130838339;
	public static final int qm_comp_defalut=
			2130838340;
	public static final int qm_comp_mark_checked=
			2130838341;
	public static final int qm_comp_mark_unchecked=
			2130838342;
	public static final int qm_contact_checkbox=
			2130838343;
	public static final int qm_create_rec_bg=
			2130838344;
	public static final int qm_create_rec_ready_btn_start=
			2130838345;
	public static final int qm_create_rec_ready_btn_stop=
			2130838346;
	public static final int qm_create_rec_ready_btn_yellow=
			2130838347;
	public static final int qm_create_rec_ready_signal_blue=
			2130838348;
	public static final int qm_create_rec_ready_signal_green=
			2130838349;
	public static final int qm_create_rec_ready_signal_red=
			2130838350;
	public static final int qm_create_rec_ready_signal_yellow=
			2130838351;
	public static final int qm_create_rec_time_pro_bg=
			2130838352;
	public static final int qm_create_rec_time_pro_img=
			2130838353;
	public static final int qm_create_rec_top_bg=
			2130838354;
	public static final int qm_create_rec_volume_bg=
			2130838355;
	public static final int qm_create_rec_volume_progress_bar=
			2130838356;
	public static final int qm_create_record_top_bg_1=
			2130838357;
	public static final int qm_create_record_top_bg_2=
			2130838358;
	public static final int qm_create_record_volume_progress_bar_1=
			2130838359;
	public static final int qm_create_title_edittext=
			2130838360;
	public static final int qm_created_send_right=
			2130838361;
	public static final int qm_created_send_wrong=
			2130838362;
	public static final int qm_created_sendsms_pw_bg=
			2130838363;
	/**
	 * These three names differ only at the end. qm_default_user_icon is 2130838364.
	 * qm_default_user_icon1 is 2130838365, because a longer string follows its prefix.
	 * qm_default_usericon is 2130838366, because the underscore after "user" sorts before the i.
	 */
	public static final int qm_default_user_icon=
			2130838364;
	public static final int qm_default_user_icon1=
			2130838365;
	public static final int qm_default_usericon=
			2130838366;
	public static final int qm_detail_home_bg=
			2130838367;
	public static final int qm_detail_home_bg_xml=
			2130838368;
	public static final int qm_detail_home_play=
			2130838369;
	public static final int qm_detail_option_home_checked=
			2130838370;
	public static final int qm_detail_option_home_unchecked=
			2130838371;
	public static final int qm_detail_option_item_bg=
			2130838372;
	public static final int qm_detail_option_msg_checked=
			2130838373;
	public static final int qm_detail_option_msg_unchecked=
			2130838374;
	public static final int qm_detail_option_user_checked=
			2130838375;
	public static final int qm_detail_option_user_unchecked=
			2130838376;
	public static final int qm_detail_pw_abstract_checkbox=
			2130838377;
	public static final int qm_detail_pw_airuser_checkbox=
			2130838378;
	public static final int qm_detail_pw_home_checkbox=
			2130838379;
	public static final int qm_detail_pw_msg_checkbox=
			2130838380;
	public static final int qm_detail_pw_setting_checkbox=
			2130838381;
	public static final int qm_detail_pw_user_checkbox=
			2130838382;
	public static final int qm_express_call_icon=
			2130838383;
	public static final int qm_grid_item_bg=
			2130838384;
	public static final int qm_grid_item_bg_focused=
			2130838385;
	public static final int qm_grid_item_bg_unfocused=
			2130838386;
	public static final int qm_grid_item_bg_unfocused_black=
			2130838387;
	public static final int qm_headset_icon=
			2130838388;
	public static final int qm_home_btn_bg=
			2130838389;
	public static final int qm_incall_anim_circle=
			2130838390;
	public static final int qm_incall_break_btn_bg=
			2130838391;
	public static final int qm_incall_pw_bg=
			2130838392;
	public static final int qm_incall_pw_bg_line=
			2130838393;
	public static final int qm_incall_top_user_logo=
			2130838394;
	public static final int qm_input_contact_add_icon=
			2130838395;
	public static final int qm_invite_bg=
			2130838396;
	public static final int qm_invite_icon_1=
			2130838397;
	public static final int qm_invite_icon_2=
			2130838398;
	public static final int qm_invite_icon_3=
			2130838399;
	public static final int qm_invite_incall_angle_green=
			2130838400;
	public static final int qm_invite_incall_angle_red=
			2130838401;
	public static final int qm_invite_incall_answer=
			2130838402;
	public static final int qm_invite_incall_hangup=
			2130838403;
	public static final int qm_invite_incall_line_left=
			2130838404;
	public static final int qm_invite_incall_line_right=
			2130838405;
	public static final int qm_invite_title=
			2130838406;
	public static final int qm_logo=
			2130838407;
	public static final int qm_logo_92=
			2130838408;
	public static final int qm_meet_add_friend=
			2130838409;
	public static final int qm_meet_calling_user=
			2130838410;
	public static final int qm_meet_remove_user=
			2130838411;
	public static final int qm_meet_user_mute=
			2130838412;
	public static final int qm_meet_user_remute=
			2130838413;
	public static final int qm_meeting_add_contact_bg=
			2130838414;
	public static final int qm_meeting_bottom_btn=
			2130838415;
	public static final int qm_meeting_create_remove_user_icon=
			2130838416;
	public static final int qm_meeting_detail_users_callout_bg=
			2130838417;
	public static final int qm_meeting_detail_users_callout_btn=
			2130838418;
	public static final int qm_meeting_detail_users_callout_btn_a=
			2130838419;
	public static final int qm_meeting_detail_users_callout_btn_b=
			2130838420;
	public static final int qm_meeting_detail_users_callout_icon_bg=
			2130838421;
	public static final int qm_meeting_detail_users_callout_icon_top=
			2130838422;
	public static final int qm_meeting_detail_users_callout_icon_top_line=
			2130838423;
	public static final int qm_meeting_input_item_bg=
			2130838424;
	public static final int qm_meeting_invite_dialog_btn=
			2130838425;
	public static final int qm_meeting_item_black=
			2130838426;
	public static final int qm_meeting_item_blue=
			2130838427;
	public static final int qm_meeting_item_blue_cbebf8=
			2130838428;
	public static final int qm_meeting_item_blue_cc=
			2130838429;
	public static final int qm_meeting_item_blue_radius_lb_rb=
			2130838430;
	public static final int qm_meeting_item_blue_radius_rb=
			2130838431;
	public static final int qm_meeting_item_gray=
			2130838432;
	public static final int qm_meeting_item_gray_e1e3e3=
			2130838433;
	public static final int qm_meeting_item_gray_f0f0f0=
			2130838434;
	public static final int qm_meeting_item_gray_f6f8fa=
			2130838435;
	public static final int qm_meeting_item_gray_radius_lb=
			2130838436;
	public static final int qm_meeting_item_gray_radius_lb_rb=
			2130838437;
	public static final int qm_meeting_item_orange=
			2130838438;
	public static final int qm_meeting_item_red=
			2130838439;
	public static final int qm_meeting_item_shapge_blue=
			2130838440;
	public static final int qm_meeting_item_shapge_gray=
			2130838441;
	public static final int qm_meeting_item_shapge_green=
			2130838442;
	public static final int qm_meeting_item_white=
			2130838443;
	public static final int qm_meeting_item_yellow=
			2130838444;
	public static final int qm_meeting_noreguser_blue_radius_btn=
			2130838445;
	public static final int qm_meeting_type_num_bg=
			2130838446;
	public static final int qm_meeting_type_num_bg1=
			2130838447;

	public static final int qm_menu_icon=
			2130838448;
	public static final int qm_menu_icon_normal=
			2130838449;
	public static final int qm_menu_icon_press=
			2130838450;
	public static final int qm_msg_add_alarm_icon=
			2130838451;
	public static final int qm_msg_add_camera_icon=
			2130838452;
	public static final int qm_msg_add_file_icon=
			2130838453;
	public static final int qm_msg_add_icon=
			2130838454;
	public static final int qm_msg_add_image_icon=
			2130838455;
	public static final int qm_msg_alarm_checkbox=
			2130838456;
	public static final int qm_msg_alarm_checkbox_checked=
			2130838457;
	public static final int qm_msg_alarm_checkbox_unchecked=
			2130838458;
	public static final int qm_msg_btn_icon_phone=
			2130838459;
	public static final int qm_msg_btn_icon_phone2=
			2130838460;
	public static final int qm_msg_btn_icon_phone_blue=
			2130838461;
	public static final int qm_msg_btn_icon_phone_gary=
			2130838462;
	public static final int qm_msg_btn_icon_phone_hangup=
			2130838463;
	public static final int qm_msg_default_usericon=
			2130838464;
	public static final int qm_msg_edit_img=
			2130838465;
	public static final int qm_msg_edittext_bg=
			2130838466;
	public static final int qm_msg_expr_icon=
			2130838467;
	public static final int qm_msg_file=
			2130838468;
	public static final int qm_msg_item_left_bg=
			2130838469;
	public static final int qm_msg_item_pw_above_bg=
			2130838470;
	public static final int qm_msg_item_pw_below_bg=
			2130838471;
	public static final int qm_msg_item_pw_bg=
			2130838472;
	public static final int qm_msg_item_right_bg=
			2130838473;
	public static final int qm_msg_set_meeting_icon=
			2130838474;
	public static final int qm_msg_sys_state_bg=
			2130838475;
	public static final int qm_msg_voice_icon=
			2130838476;
	public static final int qm_msg_white_board_empty=
			2130838477;
	public static final int qm_msg_white_board_image=
			2130838478;
	public static final int qm_msg_white_board_image_b=
			2130838479;
	public static final int qm_msg_white_board_image_camera=
			2130838480;
	public static final int qm_msg_white_board_image_select=
			2130838481;
	public static final int qm_msg_white_board_title=
			2130838482;
	public static final int qm_msg_white_borad_close_icon=
			2130838483;
	public static final int qm_msg_white_borad_open_icon=
			2130838484;
	public static final int qm_new_msg_icon=
			2130838485;
	public static final int qm_new_msg_num_bg=
			2130838486;
	public static final int qm_option_btn_gary=
			2130838487;
	public static final int qm_options_icon=
			2130838488;
	public static final int qm_overview_meeting_state_bg_blue=
			2130838489;
	public static final int qm_overview_meeting_state_bg_gray=
			2130838490;
	public static final int qm_overview_meeting_state_bg_red=
			2130838491;
	public static final int qm_pegroup_default_pic=
			2130838492;
	public static final int qm_pegroup_item_btn_img=
			2130838493;
	public static final int qm_pen_icon=
			2130838494;
	public static final int qm_radio_tab=
			2130838495;
	public static final int qm_radio_tab_black=
			2130838496;
	public static final int qm_radio_tab_calendar_week=
			2130838497;
	public static final int qm_radio_tab_focus_bg=
			2130838498;
	public static final int qm_radio_tab_focus_bg_black=
			2130838499;
	public static final int qm_radio_tab_meeting=
			2130838500;
	public static final int qm_radio_tab_unfocus_bg=
			2130838501;
	public static final int qm_radio_tab_unfocus_bg_black=
			2130838502;
	public static final int qm_recharge_btn=
			2130838503;
	public static final int qm_restart_record_icon=
			2130838504;
	public static final int qm_round_bottom_btn=
			2130838505;

	public static final int qm_round_bottom_normal=
			2130838506;
	public static final int qm_round_bottom_press=
			2130838507;
	public static final int qm_search_contact_icon=
			2130838508;
	public static final int qm_search_phone_contact_icon=
			2130838509;
	public static final int qm_select_type_bg=
			2130838510;
	public static final int qm_select_type_button_green=
			2130838511;
	public static final int qm_select_type_button_green_a=
			2130838512;
	public static final int qm_select_type_button_green_b=
			2130838513;
	public static final int qm_select_type_button_img=
			2130838514;

	public static final int qm_select_type_button_img1=
			2130838515;
	public static final int qm_select_type_button_orange=
			2130838516;
	public static final int qm_select_type_button_orange_a=
			2130838517;
	public static final int qm_select_type_button_orange_b=
			2130838518;
	public static final int qm_select_type_img1=
			2130838519;
	public static final int qm_select_type_img2=
			2130838520;
	public static final int qm_select_type_img3=
			2130838521;
	public static final int qm_setting_icon=
			2130838522;
	public static final int qm_speaker_off=
			2130838523;
	public static final int qm_speaker_on=
			2130838524;
	public static final int qm_start_talking=
			2130838525;
	public static final int qm_stop_talking=
			2130838526;
	public static final int qm_toggle_blue=
			2130838527;
	public static final int qm_toggle_blue_checked=
			2130838528;
	public static final int qm_white_board_bg=
			2130838529;
	public static final int qm_white_board_edit_radiobtn=
			2130838530;
	public static final int qm_white_board_seekbar_progress=
			2130838531;
	public static final int qm_white_board_seekbar_thumb=
			2130838532;
	public static final int qm_white_board_zoom_radiobtn=
			2130838533;
	public static final int qua_call_logo=
			2130838534;
	public static final int qua_load=
			2130838535;
	public static final int qua_logo=
			2130838536;

	public static final int qua_logo_upload=
			2130838537;
	public static final int radio_checkbox_selecter=
			2130838538;
	public static final int recharge_bg=
			2130838539;
	public static final int recharge_btn_press_alone_bg=
			2130838540;
	public static final int recharge_btn_press_center_bg=
			2130838541;
	public static final int recharge_dianxin=
			2130838542;
	public static final int recharge_niantong=
			2130838543;
	public static final int recharge_yidong=
			2130838544;
	/**
	 * record_guide_1 to record_guide_4 are contiguous, from 2130838545 to 2130838548.
	 * record_guide_start follows at 2130838549, because digits sort before letters.
	 */
	public static final int record_guide_1=
			2130838545;
	public static final int record_guide_2=
			2130838546;
	public static final int record_guide_3=
			2130838547;
	public static final int record_guide_4=
			2130838548;
	public static final int record_guide_start=
			2130838549;
	/**
	 * record_image_left_1 to _3 take 2130838550 to 2130838552, and record_image_right_1 to _3 take
	 * 2130838553 to 2130838555. So each right entry is exactly three above the left entry with the
	 * same digit.
	 */
	public static final int record_image_left_1=
			2130838550;
	public static final int record_image_left_2=
			2130838551;
	public static final int record_image_left_3=
			2130838552;
	public static final int record_image_right_1=
			2130838553;
	public static final int record_image_right_2=
			2130838554;
	public static final int record_image_right_3=
			2130838555;
	public static final int record_round_btn_bg=
			2130838556;
	public static final int record_round_play_btn=
			2130838557;
	public static final int record_round_stop_btn=
			2130838558;
	public static final int refuse_new_bg_zwc=
			2130838559;
	public static final int reg_code_btn_bg=
			2130838560;
	public static final int reg_code_voice_btn_bg=
			2130838561;
	public static final int reg_getvcodebtn=
			2130838562;
	public static final int regist_avatar_bg=
			2130838563;
	public static final int regist_camera_icon=
			2130838564;
	public static final int register_btn_bg=
			2130838565;
	public static final int role_account_comm_icon=
			2130838566;
	public static final int role_account_ext_icon=
			2130838567;
	public static final int route_bluetooth_off=
			2130838568;
	public static final int route_bluetooth_on=
			2130838569;
	public static final int route_receiver_off=
			2130838570;
	public static final int route_receiver_on=
			2130838571;
	public static final int route_speaker_off=
			2130838572;

	public static final int route_speaker_on=
			2130838573;
	/**
	 * routes comes after every route_ name, at 2130838574, one above route_speaker_on. The reason
	 * is that the underscore in "route_" sorts before the s in "routes". All the routes_ entries
	 * then follow.
	 */
	public static final int routes=
			2130838574;
	public static final int routes_bluetooth_off_default=
			2130838575;
	public static final int routes_bluetooth_off_disabled=
			2130838576;
	public static final int routes_bluetooth_off_over=
			2130838577;
	public static final int routes_bluetooth_on_default=
			2130838578;
	public static final int routes_bluetooth_on_disabled=
			2130838579;
	public static final int routes_bluetooth_on_over=
			2130838580;
	public static final int routes_default=
			2130838581;
	public static final int routes_disabled=
			2130838582;
	public static final int routes_over=
			2130838583;
	public static final int routes_phone_off_default=
			2130838584;
	public static final int routes_phone_off_disabled=
			2130838585;
	public static final int routes_phone_off_over=
			2130838586;
	public static final int routes_phone_on_default=
			2130838587;
	public static final int routes_phone_on_disabled=
			2130838588;

	public static final int routes_phone_on_over=
			2130838589;
	public static final int routes_selected=
			2130838590;
	public static final int routes_speaker_off_default=
			2130838591;
	public static final int routes_speaker_off_disabled=
			2130838592;
	public static final int routes_speaker_off_over=
			2130838593;
	public static final int routes_speaker_on_default=
			2130838594;
	public static final int routes_speaker_on_disabled=
			2130838595;
	public static final int routes_speaker_on_over=
			2130838596;
	public static final int scan_code_img=
			2130838597;
	public static final int search_clear_btn=
			2130838598;
	public static final int search_edit_bg=
			2130838599;
	public static final int search_title_line=
			2130838600;
	public static final int seekbar_test_bg=
			2130838601;
	public static final int select_down_arrow=
			2130838602;
	public static final int select_group_arrow_down=
			2130838603;
	public static final int select_group_arrow_up=
			2130838604;
	public static final int select_up_arrow=
			2130838605;
	public static final int selector_call_record_item_onclick=
			2130838606;
	public static final int selector_choose_recharge_type_bg=
			2130838607;
	public static final int selector_click_group_member_bg=
			2130838608;
	public static final int selector_green_button_bg=
			2130838609;
	public static final int selector_invite_btn_onclick=
			2130838610;
	public static final int selector_navigation_bar_click=
			2130838611;
	public static final int selector_navigation_meet_bt_click=
			2130838612;
	public static final int selector_notification_item_onclick=
			2130838613;
	public static final int selector_set_cancel_btn_onclick=
			2130838614;
	public static final int selector_set_tab_bg=
			2130838615;
	public static final int selector_theme_add_contact_bg=
			2130838616;
	public static final int selector_theme_create_emoj_seleted=
			2130838617;
	public static final int selector_theme_create_file_seleted=
			2130838618;
	public static final int selector_theme_create_other_content_btn_click=
			2130838619;
	public static final int selector_theme_create_picture_seleted=
			2130838620;
	public static final int selector_theme_create_voice_seleted=
			2130838621;
	public static final int selector_theme_discuss_choose_contact_chat_type=
			2130838622;
	public static final int selector_theme_voice_play_btn=
			2130838623;
	public static final int selector_theme_voice_playing_btn=
			2130838624;
	public static final int send_bar_add_btn=
			2130838625;
	public static final int send_bar_add_btn_a=
			2130838626;
	public static final int send_bar_add_white_btn=
			2130838627;
	public static final int send_bar_bg=
			2130838628;
	public static final int send_bar_image=
			2130838629;
	public static final int send_bar_record_white_btn=
			2130838630;
	public static final int send_bar_sendbtn=
			2130838631;
	public static final int send_bar_sendbtn_bg=
			2130838632;
	public static final int send_bar_talk_btn=
			2130838633;
	public static final int send_bar_text_btn=
			2130838634;
	public static final int send_bar_voice_btn=
			2130838635;
	public static final int send_bar_voice_btn_a=
			2130838636;
	public static final int send_bar_white_add_btn_bg=
			2130838637;
	public static final int send_bar_white_bg=
			2130838638;
	public static final int send_bar_white_camera_img=
			2130838639;
	public static final int send_bar_white_edittext=
			2130838640;
	public static final int send_bar_white_emoj_icon=
			2130838641;
	public static final int send_bar_white_file_img=
			2130838642;
	public static final int send_bar_white_photo_img=
			2130838643;
	public static final int send_bar_white_record_btn=
			2130838644;

	public static final int send_bar_white_record_btn_a=
			2130838645;
	public static final int send_bar_white_record_btn_b=
			2130838646;
	public static final int send_bar_white_sendbtn_disable=
			2130838647;
	public static final int send_bar_white_sendbtn_enable=
			2130838648;
	public static final int send_btn_bg=
			2130838649;
	public static final int send_img=
			2130838650;
	public static final int send_method_btn_gray_bg=
			2130838651;
	public static final int send_method_btn_green_bg=
			2130838652;
	public static final int send_method_radio_btn_checked=
			2130838653;
	public static final int send_method_radio_btn_unchecked=
			2130838654;
	public static final int send_msg_layout_bg=
			2130838655;
	public static final int send_music_thumb=
			2130838656;
	public static final int set_arrow=
			2130838657;
	public static final int set_arrow_press=
			2130838658;
	public static final int set_default_avatar=
			2130838659;
	public static final int set_devider_lin=
			2130838660;
	public static final int setting_alipay_recharge_btn_bg=
			2130838661;
	public static final int setting_call_recharge_edittext_focused_show=
			2130838662;
	public static final int setting_edittext=
			2130838663;
	public static final int setting_edittext_focused_show=
			2130838664;
	public static final int setting_fun_btn=
			2130838665;
	public static final int setting_group_bg=
			2130838666;
	public static final int setting_input_bg=
			2130838667;
	public static final int setting_input_focused_bg=
			2130838668;
	public static final int setting_line=
			2130838669;
	public static final int setting_list_item_bg=
			2130838670;
	public static final int setting_nav_bg=
			2130838671;
	public static final int setting_recharge_btn_bg=
			2130838672;
	public static final int setting_save_btn=
			2130838673;
	public static final int setting_shoose_recharge_type_bt_checked=
			2130838674;
	public static final int setting_user_icon_btn=
			2130838675;
	public static final int setting_yinlian_btn_bg=
			2130838676;
	public static final int shape_call_recode_icon_rim=
			2130838677;
	public static final int shape_circular_bead_bg=
			2130838678;
	public static final int shape_delay_bg=
			2130838679;
	public static final int shape_delay_btn_bg=
			2130838680;
	public static final int shape_dotted_line=
			2130838681;
	public static final int shape_invate_dialog=
			2130838682;
	public static final int shape_login_bg=
			2130838683;
	public static final int shape_rechage_round_red_rim=
			2130838684;
	public static final int shape_round_gray_bg=
			2130838685;
	public static final int shape_round_white_bg=
			2130838686;
	public static final int shape_set_press_down=
			2130838687;
	public static final int shape_set_press_top=
			2130838688;
	public static final int shapge_1=
			2130838689;
	public static final int share_via_barcode=
			2130838690;
	public static final int show_detail=
			2130838691;
	public static final int sign_icon=
			2130838692;
	public static final int sign_pic=
			2130838693;
	public static final int slider_left=
			2130838694;
	public static final int slider_right=
			2130838695;
	public static final int slip_line=
			2130838696;
	public static final int speaker_off=
			2130838697;
	public static final int speaker_off_default=
			2130838698;
	public static final int speaker_off_disabled=
			2130838699;
	public static final int speaker_off_over=
			2130838700;
	public static final int speaker_on=
			2130838701;
	public static final int speaker_on_default=
			2130838702;
	public static final int speaker_on_disabled=
			2130838703;
	public static final int speaker_on_over=
			2130838704;
	public static final int spinner_background_holo_light=
			2130838705;
	public static final int spinner_default_holo_light=
			2130838706;
	public static final int spinner_disabled_holo_light=
			2130838707;
	public static final int spinner_focused_holo_light=
			2130838708;
	public static final int spinner_pressed_holo_light=
			2130838709;
	public static final int start_logo=
			2130838710;
	public static final int start_logo_1=
			2130838711;
	public static final int stat_notify_alarm=
			2130838712;
	public static final int status_green=
			2130838713;
	public static final int status_level=
			2130838714;
	public static final int status_level_new=
			2130838715;
	public static final int status_offline=
			2130838716;
	public static final int status_orange=
			2130838717;
	public static final int status_red=
			2130838718;
	public static final int switch_camera=
			2130838719;
	public static final int switch_camera_default=
			2130838720;
	public static final int switch_camera_over=
			2130838721;
	public static final int sym_presence_available=
			2130838722;
	public static final int sym_presence_away=
			2130838723;
	public static final int sym_presence_idle=
			2130838724;
	public static final int sym_presence_offline=
			2130838725;
	public static final int text_h=
			2130838726;
	public static final int text_incall_button_color=
			2130838727;
	public static final int text_url_icon=
			2130838728;
	public static final int theme_create_add_cantacts_bg=
			2130838729;
	public static final int theme_create_add_cantacts_btn=
			2130838730;
	public static final int theme_create_chat_type=
			2130838731;
	public static final int theme_create_chat_type_checked=
			2130838732;
	public static final int theme_create_choose_cantact_title_arrow=
			2130838733;
	public static final int theme_create_emoj=
			2130838734;
	public static final int theme_create_file=
			2130838735;
	public static final int theme_create_file_checked=
			2130838736;
	public static final int theme_create_file_choose=
			2130838737;
	public static final int theme_create_msg_type=
			2130838738;
	public static final int theme_create_msg_type_checked=
			2130838739;
	public static final int theme_create_other_content_bg=
			2130838740;
	public static final int theme_create_picture=
			2130838741;
	public static final int theme_create_picture_btn_bg_mormal=
			2130838742;
	public static final int theme_create_picture_btn_bg_press=
			2130838743;
	public static final int theme_create_picture_camera=
			2130838744;
	public static final int theme_create_picture_delete_btn=
			2130838745;
	public static final int theme_create_picture_no_choose=
			2130838746;
	public static final int theme_create_picture_photo=
			2130838747;
	public static final int theme_create_picture_press=
			2130838748;
	public static final int theme_create_theme_discuss_bg_mormal=
			2130838749;
	public static final int theme_create_vertical_divider_line=
			2130838750;
	public static final int theme_create_voice=
			2130838751;
	public static final int theme_create_voice_bg=
			2130838752;
	public static final int theme_create_voice_btn_bg_mormal=
			2130838753;
	public static final int theme_create_voice_checked=
			2130838754;
	public static final int theme_create_voice_point_bg=
			2130838755;
	public static final int theme_create_voice_recode_after_btn=
			2130838756;
	public static final int theme_create_voice_recode_after_btn_bg=
			2130838757;
	public static final int theme_create_voice_recode_after_btn_pressing=
			2130838758;
	public static final int theme_create_voice_recode_after_playing_btn=
			2130838759;
	public static final int theme_create_voice_recode_before_btn=
			2130838760;
	public static final int theme_create_voice_recode_before_btn_prseeing=
			2130838761;
	public static final int theme_cursor_icon=
			2130838762;
	public static final int theme_dicuess_defualt_icon=
			2130838763;
	public static final int theme_discuss_add_contact_icon=
			2130838764;
	public static final int theme_discuss_creat=
			2130838765;
	public static final int theme_discuss_create_user_default_icon=
			2130838766;
	public static final int theme_discuss_empty_prompt=
			2130838767;
	public static final int theme_manage_contact_delete_btn_bg=
			2130838768;
	public static final int theme_we_chat_new_msg_prompt_icon=
			2130838769;
	public static final int title_back=
			2130838770;
	public static final int title_back_btn=
			2130838771;
	public static final int title_bar_new_message_prompt=
			2130838772;
	public static final int title_bg=
			2130838773;
	public static final int title_green_bg=
			2130838774;
	public static final int title_select_pw_bg=
			2130838775;
	public static final int title_submit_btn=
			2130838776;
	public static final int toggle_button=
			2130838777;
	public static final int toggle_button_false=
			2130838778;
	public static final int toggle_button_true=
			2130838779;
	public static final int toggle_off=
			2130838780;
	public static final int toggle_on=
			2130838781;
	public static final int toolbar_back=
			2130838782;
	public static final int toolbar_bg_2=
			2130838783;
	public static final int toolbar_divider=
			2130838784;
	public static final int toolbar_select=
			2130838785;
	public static final int toolbar_select_focus=
			2130838786;
	public static final int toolbar_submit=
			2130838787;
	public static final int toolbar_uninstall=
			2130838788;
	public static final int toolbar_uplevel=
			2130838789;
	public static final int topic_send_fail=
			2130838790;
	public static final int transfer_call=
			2130838791;
	public static final int transfer_call_default=
			2130838792;
	public static final int transfer_call_disabled=
			2130838793;
	public static final int transfer_call_over=
			2130838794;
	public static final int ui_main_chatroom=
			2130838795;
	public static final int ui_main_chatroom_fouces=
			2130838796;
	public static final int ui_main_contact=
			2130838797;
	public static final int ui_main_contact_fouces=
			2130838798;
	public static final int ui_main_group=
			2130838799;
	public static final int ui_main_group_fouces=
			2130838800;
	public static final int ui_main_setting=
			2130838801;
	public static final int ui_main_setting_fouces=
			2130838802;
	public static final int umeng_xp_new_tip=
			2130838803;
	public static final int unknown_small=
			2130838804;
	public static final int upload_contact_btn=
			2130838805;
	public static final int user_icon_frame=
			2130838806;
	public static final int user_icon_frame_1=
			2130838807;
	public static final int user_icon_frame_green=
			2130838808;
	public static final int user_icon_white_bg=
			2130838809;
	public static final int user_info_sign_bg=
			2130838810;
	public static final int user_info_update_btn=
			2130838811;
	public static final int video_off=
			2130838812;
	public static final int video_off_default=
			2130838813;
	public static final int video_off_disabled=
			2130838814;
	public static final int video_off_over=
			2130838815;
	public static final int video_on=
			2130838816;
	public static final int video_on_default=
			2130838817;
	public static final int video_on_disabled=
			2130838818;
	public static final int video_on_over=
			2130838819;
	public static final int web_control_bg=
			2130838820;
	public static final int wheel_bg=
			2130838821;
	public static final int wheel_val=
			2130838822;
	public static final int white_btn=
			2130838823;
	public static final int white_btn_foused=
			2130838824;
	public static final int white_btn_unfoused=
			2130838825;
	public static final int word_h=
			2130838826;
	public static final int wx_btn_bg=
			2130838827;
	/**
	 * x comes after every wx_ name, because "w" precedes "x" at the first character. It takes
	 * 2130838828, and only zan and its two suffixed forms and zip_h follow.
	 */
	public static final int x=
			2130838828;
	public static final int zan=
			2130838829;
	public static final int zan_txt_bg1=
			2130838830;
	public static final int zan_txt_bg2=
			2130838831;
	/**
	 * This is the last and largest value, 2130838832. The int type tops out at 2147483647, so
	 * 2147483647 − 2130838832 = 16644815 further values would still fit. An entry added after this
	 * one in the same pattern would take 2130838833.
	 */
	public static final int zip_h=
			2130838832;
}
